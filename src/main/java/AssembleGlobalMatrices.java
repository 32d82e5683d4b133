/*
 * Builds a two-node plane frame element's 6x6 stiffness, geometric stiffness and mass matrices and
 * adds them to the global system through FE_Solver. It also writes the element's columns and yield
 * rows into the limit-analysis LP. Each Assemble method clears the shared static scratch dscr and
 * fills it in local axes. When the element is not along global x, RotateFrameMatrix turns it to
 * global axes before it is passed with the node pair in iscr. Any solver failure copies
 * FE_Solver's error into the current model State. Because dscr and iscr are static, assembly calls
 * must not interleave.
 */
import java.io.Serializable;

class AssembleGlobalMatrices extends ElementData implements Cloneable, Serializable {
	protected static transient int[] iscr=new int[2];
	/**
	 * Row-major 6x6 with DOFs u, v, θ at node 1 then node 2, so entry (r,c) is r*6+c. Only entries
	 * with c>=r are ever written; for example, 21 is (3,3) and 29 is (4,5).
	 */
	protected static transient double[] dscr=new double[36];

	/**
	 * On failure the solver's error is copied into the active model state; nothing is thrown.
	 */
	public void DefineElementConnectivity() {
		iscr[0]=index1;
		iscr[1]=index2;
		if (!FE_Solver.DefineConnectivity(2,iscr)) {
			System.out.println("Program error at define connectivity. Element nodes: "+index1+"  "+index2);
			State state=Control.States[Control.numberOfModel];
			state.Error=FE_Solver.Error;
			state.ErrorString=FE_Solver.ErrorString;
			return;
		}
	}
	
	public void Assemble_K() {
		State state=Control.States[Control.numberOfModel];
		int i;
		for (i=0;i<36;i++) {
			dscr[i]=0;
		}
		// Axial terms: EA/L on (0,0) and (3,3), -EA/L on (0,3).
		dscr[ 0]=dscr[21]=E*A/L;
		dscr[ 3]=-dscr[0];
		double EIl=E*I/L;
		// In truss mode the rotational diagonals get 1e100, which holds rotations at zero and
		// leaves only axial stiffness.
		if(state.Truss) {
			dscr[14]=dscr[35]=1.0e100;
		} else if(N_hinges==0) {
			dscr[14]=dscr[35]=4*EIl;
			dscr[17]=0.5*dscr[14];
			dscr[8]=dscr[11]=1.50*dscr[14]/L;
			dscr[16]=dscr[29]=-dscr[8];
			dscr[7]=dscr[28]=2.0*dscr[8]/L;
			dscr[10]=-dscr[7];
		} else if(N_hinges==1) {
			double a=L*H_dist1, b=L-a;
			double k=3.0*E*I/(a*a*a+b*b*b);
			dscr[28]=dscr[7]=k;
			dscr[ 8]=a*k;
			dscr[10]=-k;
			dscr[11]=b*k;
			dscr[14]=a*a*k;
			dscr[16]=-a*k;
			dscr[17]=a*b*k;
			dscr[29]=-b*k;
			dscr[35]=b*b*k;
		} 
		// Running maxima over all elements are kept in the state; EAL_Max also takes the
		// transverse term dscr[7].
		if(dscr[0]>state.EAL_Max) state.EAL_Max=dscr[0];
		if(dscr[7]>state.EAL_Max) state.EAL_Max=dscr[7];
		if(EIl>state.EIL_Max) state.EIL_Max=EIl;
		// The rotation is skipped for elements already along global x (sin 0, cos 1).
		if(sin!=0.0 || cos!=1.0) RotateFrameMatrix(sin,cos);
		iscr[0]=index1;
		iscr[1]=index2;
		if (!FE_Solver.Assemble(2,iscr,dscr)) {
			System.out.println("Program Error at element stiffness assembly. Element nodes: "+index1+"  "+index2);
		state.Error=FE_Solver.Error;
		state.ErrorString=FE_Solver.ErrorString;
			return;
		}
	}

	public void Assemble_KG() {
		State state=Control.States[Control.numberOfModel];
		int i;
		for (i=0;i<36;i++) {
			dscr[i]=0;
		}
		double N=Ninit * state.NinitFactor;
		System.out.println(" Ninit  State.NinitFactor "+Ninit+"  "+state.NinitFactor);
		// Truss or hinged elements get only the string term N/L. Otherwise the terms are 6N/5L,
		// N/10, 2NL/15 and -NL/30.
		if(state.Truss || N_hinges>0) {
			dscr[7]=dscr[28]=N/L;
			dscr[10]=-dscr[7];
		} else {
			dscr[7]=dscr[28]=1.20*N/L;
			dscr[10]=-dscr[7];
			dscr[8]=dscr[11]=0.1*N;
			dscr[16]=dscr[29]=-dscr[8];
			dscr[14]=dscr[35]=2.0*N*L/15.0;
			dscr[17]=-N*L/30.0;
		}
		if(sin!=0.0 || cos!=1.0) RotateFrameMatrix(sin,cos);
		iscr[0]=index1;
		iscr[1]=index2;
		boolean bb;
		// Analysis type 4 sends kG to the second global matrix through Assemble2; other types add
		// it to the same matrix as K.
		if(state.AnalysisType==4) {
			bb= FE_Solver.Assemble2(2,iscr,dscr);
		} else {
			bb= FE_Solver.Assemble(2,iscr,dscr);
		}
		if (!bb) {
			System.out.println("Program error at element kG assembly. Element nodes: "+index1+"  "+index2);
			state.Error=FE_Solver.Error;
			state.ErrorString=FE_Solver.ErrorString;
		}
	}

	public void Assemble_M() {
		State state=Control.States[Control.numberOfModel];
		int i;
		for (i=0;i<36;i++) {
			dscr[i]=0;
		}
		// m is the total element mass. Axial terms use m/3 on the diagonal and m/6 coupling.
		double m=A*Mass*L;
		dscr[0]=dscr[21]=m/3.0;
		dscr[3]=m/6.0;
		if(state.Truss || N_hinges>0) {
			dscr[7]=dscr[28]=dscr[0];
			dscr[10]=dscr[3];
		} else {
			dscr[ 7]=dscr[28]=13.0*m/35.0;
			dscr[ 8]=11.0*L*m/210.0;
			dscr[10]=9.0*m/70.0;
			dscr[11]=-13.0*L*m/420.0;
			dscr[14]=dscr[35]=L*L*m/105.0;
			dscr[16]=-dscr[11];
			dscr[17]=-L*L*m/140.0;
			dscr[29]=-dscr[8];
		} 
		if(sin!=0.0 || cos!=1.0) RotateFrameMatrix(sin,cos);
		iscr[0]=index1;
		iscr[1]=index2;
		// Mass always goes to the second matrix.
		if (!FE_Solver.Assemble2(2,iscr,dscr)) {
			System.out.println("Error at element mass matrix assembly. Element nodes: "+index1+"  "+index2);
			state.Error=FE_Solver.Error;
			state.ErrorString=FE_Solver.ErrorString;
		}
	}

	/**
	 * Maps the local upper triangle to global axes using c and s. Every source entry is read
	 * before any output overwrites it. Entries 14, 17 and 35 stay as they are, since θ is
	 * unchanged by an in-plane rotation.
	 */
	private void RotateFrameMatrix(double s,double c) {
		double k0=dscr[ 0];
		double k3=dscr[ 3];
		double k21=dscr[21];
		double k7=dscr[ 7];
		double k8=dscr[ 8];
		double k10=dscr[10];
		double k11=dscr[11];
		double k16=dscr[16];
		double k28=dscr[28];
		double k29=dscr[29];
		double cc=c*c;
		double ss=s*s;
		double sc=c*s;
		dscr[0]=k0*cc+k7*ss;
		dscr[1]=(k0-k7)*sc;
		dscr[2]=-k8*s;
		dscr[3]=k3*cc+k10*ss;
		dscr[4]=(k3-k10)*sc;
		dscr[5]=-k11*s;
		dscr[7]=k0*ss+k7*cc;
		dscr[8]=k8*c;
		dscr[9]=(k3-k10)*sc;
		dscr[10]=k3*ss+k10*cc;
		dscr[11]=k11*c;
		dscr[15]=-k16*s;
		dscr[16]=k16*c;
		dscr[21]=k21*cc+k28*ss;
		dscr[22]=(k21-k28)*sc;
		dscr[23]=-k29*s;
		dscr[28]=k21*ss+k28*cc;
		dscr[29]=k29*c;
	}
	
	/**
	 * Sets LP coefficients through LP_Maximize.A_ij(row, col, value), with column 0 taking
	 * capacities. Equilibrium rows start at 1 with 2 (truss) or 3 (frame) rows per node. The
	 * element's force columns start at pj: axial force, plus end moments at pj+1 and pj+2 for
	 * frames. Yield rows start at pi and are spaced m apart. For example, a truss with index1=0,
	 * index2=1 and n=0 gives ui=1, vi=2, uj=3, vj=4 and pj=1.
	 */
	public void LP_Assemble(int n,int m, int nf) {
		State state=Control.States[Control.numberOfModel];
		int ui,uj,pi,vi,vj,theta,pj;
		if(state.Truss) {
			ui=2*index1+1;
			uj=2*index2+1;
			pi=2*nf+n+1;
			pj=n+1;
		} else {
			ui=3*index1+1;
			uj=3*index2+1;
			pi=3*nf+n+1;
			pj=n*3+1;
		}
		vi=ui+1;
		vj=uj+1;
		theta=vi+1;
		LP_Maximize.A_ij(ui,pj,cos);
		LP_Maximize.A_ij(uj,pj,-cos);		
		LP_Maximize.A_ij(vi,pj,sin);
		LP_Maximize.A_ij(vj,pj,-sin);		
		// Rows pi and pi+m tie the axial force column to the tension capacity Nyt and compression
		// capacity Nyc.
		LP_Maximize.A_ij(pi,0,Nyt);
		LP_Maximize.A_ij(pi,pj,-1);
		LP_Maximize.A_ij(pi+1*m,0,-Nyc);
		LP_Maximize.A_ij(pi+1*m,pj,1);
		
		if(!state.Truss) {
			// End moments add shear (Mi-Mj)/L to transverse equilibrium, projected by sin and cos.
			// They also enter the rotation rows directly, with +1 at node 1 and -1 at node 2.
			LP_Maximize.A_ij(ui,pj+1,-sin/L);		
			LP_Maximize.A_ij(ui,pj+2,+sin/L);		
			LP_Maximize.A_ij(vi,pj+1,cos/L);		
			LP_Maximize.A_ij(vi,pj+2,-cos/L);		
			LP_Maximize.A_ij(theta,pj+1,1.0);		
			LP_Maximize.A_ij(uj,pj+1,sin/L);		
			LP_Maximize.A_ij(uj,pj+2,-sin/L);		
			LP_Maximize.A_ij(vj,pj+1,-cos/L);		
			LP_Maximize.A_ij(vj,pj+2,+cos/L);		
			LP_Maximize.A_ij(vj+1,pj+2,-1.0);		
			// Four rows pair each end moment with Myp and Myn, using the sign from ElSign.
			double sig=ElSign();
			LP_Maximize.A_ij(pi+2*m,0,Myp);
			LP_Maximize.A_ij(pi+2*m,pj+1,-sig);
			LP_Maximize.A_ij(pi+3*m,0,-Myn);
			LP_Maximize.A_ij(pi+3*m,pj+1,sig);
			LP_Maximize.A_ij(pi+4*m,0,Myp);
			LP_Maximize.A_ij(pi+4*m,pj+2,-sig);
			LP_Maximize.A_ij(pi+5*m,0,-Myn);
			LP_Maximize.A_ij(pi+5*m,pj+2,sig);			
		}
	}
	
}
