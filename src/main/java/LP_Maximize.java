import java.util.Arrays;
import java.util.Vector;

import org.apache.commons.math3.exception.TooManyIterationsException;
import org.apache.commons.math3.optim.MaxIter;
import org.apache.commons.math3.optim.PointValuePair;
import org.apache.commons.math3.optim.linear.LinearConstraint;
import org.apache.commons.math3.optim.linear.LinearConstraintSet;
import org.apache.commons.math3.optim.linear.LinearObjectiveFunction;
import org.apache.commons.math3.optim.linear.NoFeasibleSolutionException;
import org.apache.commons.math3.optim.linear.NonNegativeConstraint;
import org.apache.commons.math3.optim.linear.PivotSelectionRule;
import org.apache.commons.math3.optim.linear.Relationship;
import org.apache.commons.math3.optim.linear.SimplexSolver;
import org.apache.commons.math3.optim.linear.UnboundedSolutionException;
import org.apache.commons.math3.optim.nonlinear.scalar.GoalType;

/**
 * Static LP of the rigid-plastic limit analysis, as a tableau with row 0 the objective and column
 * 0 the constant term:
 *   maximize z = a00 + sum_j a0j*y_j  subject to  x_i = ai0 + sum_j aij*y_j, i = 1..n1,
 * rows x_i >= 0 (default), = 0 (X_Zero) or free (X_Free); columns y_j >= 0 (default) or free
 * (Y_Free). The duals w_i = dz/dai0 (mechanism, plastic hinges) come from the dual LP.
 */
public class LP_Maximize
{
	public static int Error = 0;
	public static String ErrorString = "No error";

	private static double[][] a = new double[1][1];
	private static int n1, m1;
	private static int[] row;          // 0: x >= 0, 1: x = 0, 2: x free
	private static boolean[] yFree;
	private static Vector rotations = new Vector();   // {i, s, c}
	private static double z;
	private static double[] y, w;

	public static void Initialize(int nRows, int nCols)
	{
		n1 = nRows;
		m1 = nCols;
		a = new double[n1+1][m1+1];
		row = new int[n1+1];
		yFree = new boolean[m1+1];
		rotations.clear();
		z = 0.;
		y = new double[m1+1];
		w = new double[n1+1];
		Error = 0;
		ErrorString = "No error";
		// FE_Solver.X is the caller's I/O buffer for the duals, forces and rows
		if (FE_Solver.X.length < n1+m1+3) FE_Solver.X = new double[n1+m1+3];
	}

	private static boolean check(int i, int j)
	{
		if (i >= 0 && i <= n1 && j >= 0 && j <= m1) return true;
		Error = 1;
		ErrorString = "LP index out of range: "+i+", "+j;
		return false;
	}

	public static void A_ij(int i, int j, double v) { if (check(i, j)) a[i][j] = v; }

	public static void Y_Free(int j) { if (check(0, j)) yFree[j] = true; }

	public static void X_Free(int i) { if (check(i, 0)) row[i] = 2; }

	public static void X_Zero(int i) { if (check(i, 0)) row[i] = 1; }

	/** Rows i, i+1 (u, v of a node) into the axes of an inclined support. */
	public static void RotateSupport(int i, double s, double c)
	{
		if (!check(i+1, 0)) return;
		for (int j = 0; j <= m1; j++)
		{	double u = a[i][j], v = a[i+1][j];
			a[i][j] = c*u+s*v;
			a[i+1][j] = c*v-s*u;
		}
		rotations.add(new double[] {i, s, c});
	}

	/** 0: optimum; < 0: the structure is a mechanism (z = 0); > 0: failure, see ErrorString. */
	public static int Solve()
	{
		if (Error != 0) return Error;
		try
		{	// primal in y
			Vector cons = new Vector();
			for (int i = 1; i <= n1; i++)
				if (row[i] != 2)
					cons.add(new LinearConstraint(Arrays.copyOfRange(a[i], 1, m1+1),
						row[i] == 1 ? Relationship.EQ : Relationship.GEQ, -a[i][0]));
			for (int j = 1; j <= m1; j++)
				if (!yFree[j]) cons.add(new LinearConstraint(unit(m1, j-1), Relationship.GEQ, 0.));
			PointValuePair p = optimize(new LinearObjectiveFunction(Arrays.copyOfRange(a[0], 1, m1+1), a[0][0]),
				cons, GoalType.MAXIMIZE);
			z = p.getValue();
			System.arraycopy(p.getPoint(), 0, y, 1, m1);
			// dual in w (rows that are not free): minimize a00 + sum_i ai0*w_i subject to
			// a0j + sum_i aij*w_i = 0 (free y_j) or <= 0 (y_j >= 0); w_i >= 0 on rows x_i >= 0
			int[] idx = new int[n1];
			int nw = 0;
			for (int i = 1; i <= n1; i++) if (row[i] != 2) idx[nw++] = i;
			double[] cost = new double[nw];
			for (int k = 0; k < nw; k++) cost[k] = a[idx[k]][0];
			cons.clear();
			for (int j = 1; j <= m1; j++)
			{	double[] col = new double[nw];
				for (int k = 0; k < nw; k++) col[k] = a[idx[k]][j];
				cons.add(new LinearConstraint(col, yFree[j] ? Relationship.EQ : Relationship.LEQ, -a[0][j]));
			}
			for (int k = 0; k < nw; k++)
				if (row[idx[k]] == 0) cons.add(new LinearConstraint(unit(nw, k), Relationship.GEQ, 0.));
			double[] wk = optimize(new LinearObjectiveFunction(cost, a[0][0]), cons, GoalType.MINIMIZE).getPoint();
			Arrays.fill(w, 0.);
			for (int k = 0; k < nw; k++) w[idx[k]] = wk[k];
		}
		catch (UnboundedSolutionException e) { Error = 1; ErrorString = "LP unbounded: no effective load"; }
		catch (NoFeasibleSolutionException e) { Error = 2; ErrorString = "LP infeasible"; }
		catch (TooManyIterationsException e) { Error = 3; ErrorString = "LP iteration limit"; }
		if (Error != 0) return Error;
		return (z <= 1e-9) ? -1 : 0;
	}

	private static PointValuePair optimize(LinearObjectiveFunction f, Vector cons, GoalType g)
	{
		return new SimplexSolver().optimize(new MaxIter(20000), f, new LinearConstraintSet(cons), g,
			new NonNegativeConstraint(false), PivotSelectionRule.DANTZIG);
	}

	private static double[] unit(int n, int k)
	{
		double[] e = new double[n];
		e[k] = 1.;
		return e;
	}

	public static double Z() { return z; }

	/** b[j] = y_j, j = 1..m1 */
	public static void Y(double[] b) { System.arraycopy(y, 1, b, 1, m1); }

	/** b[i] = x_i, i = 1..n1 (support axes on rotated rows) */
	public static void X(double[] b)
	{
		for (int i = 1; i <= n1; i++)
		{	b[i] = a[i][0];
			for (int j = 1; j <= m1; j++) b[i] += a[i][j]*y[j];
		}
	}

	/** b[i] = w_i, i = 1..n1, rotated rows turned back to global axes */
	public static void X_Dual(double[] b)
	{
		System.arraycopy(w, 1, b, 1, n1);
		for (int r = rotations.size()-1; r >= 0; r--)
		{	double[] t = (double[]) rotations.elementAt(r);
			int i = (int)t[0];
			double u = b[i], v = b[i+1];
			b[i] = t[2]*u-t[1]*v;
			b[i+1] = t[1]*u+t[2]*v;
		}
	}

	public static String Error_String() { return ErrorString; }
}
