import java.util.Arrays;

import org.apache.commons.math3.linear.Array2DRowRealMatrix;
import org.apache.commons.math3.linear.EigenDecomposition;

/**
 * Static finite-element solver shared by all models. Matrix 1 is K (or K+KG), matrix 2 is KG
 * (stability) or M (dynamics); both dense and symmetric, 3 dofs per node at 3*node+k. Matrix 1 is
 * factorized as L D L^T; a zero or negative pivot marks the system unstable.
 */
public class FE_Solver
{
	public static double[] X = new double[0];   // loads in; displacements, mechanism or mode out
	public static boolean Error = false;
	public static String ErrorString = "No error";
	public static boolean RepeatSubspaceIteration = true;   // recompute the dynamic eigenpairs
	/** State of the model the system was built for: a solve of another model must rebuild it. */
	public static State BuiltFor = null;

	private static int N = 0, singular = -1;
	private static double[][] K, K2, F;   // F holds L below its diagonal (unit diagonal)
	private static double[] D;            // pivots
	private static double rho = 0;        // critical load factor of the last Eigenmode
	private static double[] freq;         // dynamic eigenfrequencies [Hz], lowest first
	private static double[][] modes;

	public static void Initialize(int nodes, int dofPerNode, boolean secondMatrix)
	{
		N = nodes*dofPerNode;
		K = new double[N][N];
		K2 = secondMatrix ? new double[N][N] : null;
		D = null;
		singular = -1;
		if (X.length < N) X = new double[N];
		BuiltFor = Control.States[Control.numberOfModel];
	}

	private static boolean fail(String s)
	{
		Error = true;
		ErrorString = s;
		return false;
	}

	public static boolean DefineConnectivity(int n, int[] nodes)
	{
		for (int k = 0; k < n; k++)
			if (nodes[k] < 0 || nodes[k] >= N/3) return fail("Node index out of range");
		return true;
	}

	public static boolean Assemble(int n, int[] nodes, double[] a) { return add(K, n, nodes, a); }

	public static boolean Assemble2(int n, int[] nodes, double[] a) { return add(K2, n, nodes, a); }

	/** Adds the upper triangle of the row-major (3n)x(3n) block a, symmetrically. */
	private static boolean add(double[][] M, int n, int[] nodes, double[] a)
	{
		if (M == null) return fail("Matrix not initialized");
		if (!DefineConnectivity(n, nodes)) return false;
		int m = 3*n;
		for (int r = 0; r < m; r++)
		{	int gr = 3*nodes[r/3]+r%3;
			for (int c = r; c < m; c++)
			{	int gc = 3*nodes[c/3]+c%3;
				M[gr][gc] += a[r*m+c];
				if (gr != gc) M[gc][gr] += a[r*m+c];
			}
		}
		return true;
	}

	public static boolean AddScalar(int dof, double v)
	{
		if (dof < 0 || dof >= N) return fail("Dof out of range");
		K[dof][dof] += v;
		return true;
	}

	public static void Reset()
	{
		for (int i = 0; i < N; i++)
		{	Arrays.fill(K[i], 0.);
			if (K2 != null) Arrays.fill(K2[i], 0.);
		}
	}

	/**
	 * A pivot not above 1e-9 of its diagonal is singular: it is replaced so that the factorization
	 * goes on, Error is set and the first such equation is kept for the mechanism in Solve.
	 */
	public static boolean Factorize()
	{
		if (K == null) return fail("System not initialized");
		F = new double[N][N];
		D = new double[N];
		singular = -1;
		double[] w = new double[N];
		for (int j = 0; j < N; j++)
		{	double d = K[j][j];
			for (int k = 0; k < j; k++) { w[k] = F[j][k]*D[k]; d -= F[j][k]*w[k]; }
			if (!(d > 1e-9*Math.abs(K[j][j])))
			{	if (singular < 0) { singular = j; Error = true; ErrorString = "System unstable"; }
				d = (K[j][j] != 0.) ? Math.abs(K[j][j]) : 1.;
			}
			D[j] = d;
			for (int i = j+1; i < N; i++)
			{	double s = K[i][j];
				for (int k = 0; k < j; k++) s -= F[i][k]*w[k];
				F[i][j] = s/d;
			}
		}
		return true;
	}

	/** X = K^-1 X; after a singular factorization X = the mechanism (null vector), max 1. */
	public static boolean Solve(int nrhs)
	{
		if (D == null) return fail("System not factorized");
		if (singular >= 0)
		{	Arrays.fill(X, 0, N, 0.);
			X[singular] = 1.;
			backward(X);
			normalize(X);
			return true;
		}
		forward(X);
		for (int i = 0; i < N; i++) X[i] /= D[i];
		backward(X);
		return true;
	}

	private static void forward(double[] x)    // x = L^-1 x
	{
		for (int i = 0; i < N; i++)
			for (int k = 0; k < i; k++) x[i] -= F[i][k]*x[k];
	}

	private static void backward(double[] x)   // x = L^-T x
	{
		for (int i = N-1; i >= 0; i--)
			for (int k = i+1; k < N; k++) x[i] -= F[k][i]*x[k];
	}

	private static void normalize(double[] x)
	{
		double m = 0.;
		for (int i = 0; i < N; i++) m = Math.max(m, Math.abs(x[i]));
		if (m > 0.) for (int i = 0; i < N; i++) x[i] /= m;
	}

	/** Eigenpairs of D^-1/2 L^-1 (sign*B) L^-T D^-1/2 = 1/(eigenvalues of (K, sign*B)). */
	private static EigenDecomposition reduced(double[][] B, double sign)
	{
		double[][] Z = new double[N][], C = new double[N][N];
		for (int c = 0; c < N; c++)
		{	Z[c] = new double[N];
			for (int i = 0; i < N; i++) Z[c][i] = sign*B[i][c];
			forward(Z[c]);                    // column c of L^-1 B
		}
		double[] y = new double[N];
		for (int c = 0; c < N; c++)
		{	for (int i = 0; i < N; i++) y[i] = Z[i][c];
			forward(y);
			for (int i = 0; i < N; i++) C[i][c] = y[i]/(Math.sqrt(D[i])*Math.sqrt(D[c]));
		}
		for (int i = 0; i < N; i++)
			for (int j = 0; j < i; j++) C[i][j] = C[j][i] = 0.5*(C[i][j]+C[j][i]);
		return new EigenDecomposition(new Array2DRowRealMatrix(C, false));
	}

	/** x = L^-T D^-1/2 y (the eigenvector in the dofs), max 1. */
	private static void mode(double[] y, double[] x)
	{
		for (int i = 0; i < N; i++) x[i] = y[i]/Math.sqrt(D[i]);
		backward(x);
		normalize(x);
	}

	/** Buckling: smallest positive rho with (K + rho*KG) phi = 0; phi into X. */
	public static boolean Eigenmode()
	{
		if (D == null || K2 == null) return fail("System not factorized");
		EigenDecomposition e = reduced(K2, -1.);
		double[] mu = e.getRealEigenvalues();
		int best = 0;
		double big = 0.;
		for (int i = 0; i < N; i++)
		{	if (mu[i] > mu[best]) best = i;
			big = Math.max(big, Math.abs(mu[i]));
		}
		rho = 0.;
		if (!(mu[best] > 1e-12*big)) return fail("No compressive forces");
		rho = 1./mu[best];
		mode(e.getEigenvector(best).toArray(), X);
		return true;
	}

	public static double rho() { return rho; }

	/**
	 * Dynamic eigenmodes K phi = omega^2 M phi, recomputed when RepeatSubspaceIteration is set.
	 * The model's N_Eigenmode (clamped) goes into X and its frequency into Eigenfreq.
	 */
	public static boolean Eigenmodes()
	{
		if (RepeatSubspaceIteration || freq == null)
		{	if (D == null || K2 == null) return fail("System not factorized");
			EigenDecomposition e = reduced(K2, 1.);
			double[] mu = e.getRealEigenvalues();
			double big = 0.;
			for (int i = 0; i < N; i++) big = Math.max(big, Math.abs(mu[i]));
			int[] order = new int[N];
			int p = 0;
			for (int i = 0; i < N; i++)       // positive ones (massless dofs give 0), largest first
				if (mu[i] > 1e-12*big)
				{	int k = p++;
					for (; k > 0 && mu[order[k-1]] < mu[i]; k--) order[k] = order[k-1];
					order[k] = i;
				}
			if (p == 0) return fail("No masses");
			freq = new double[p];
			modes = new double[p][N];
			for (int k = 0; k < p; k++)
			{	freq[k] = Math.sqrt(1./mu[order[k]])/(2.*Math.PI);
				mode(e.getEigenvector(order[k]).toArray(), modes[k]);
			}
			RepeatSubspaceIteration = false;
		}
		State state = Control.States[Control.numberOfModel];
		state.N_Eigenmode = Math.max(1, Math.min(state.N_Eigenmode, freq.length));
		state.Eigenfreq = freq[state.N_Eigenmode-1];
		System.arraycopy(modes[state.N_Eigenmode-1], 0, X, 0, N);
		return true;
	}
}
