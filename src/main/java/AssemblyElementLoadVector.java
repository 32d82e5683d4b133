/*
 * Turns an element's span loads (distributed, point forces, point moments and self weight) into
 * equivalent nodal loads, and can impose hinges and unit jumps for influence lines. LocalFEModel
 * splits the element into segments at load points, hinges and the influence-line point, and writes
 * consistent segment loads into shared static arrays. SolveForSectionDisplacements then solves an
 * axial tridiagonal system and a bending banded system over those points, with the ends held by
 * 1e100 penalties. Assemble_Element_Loads runs both steps with clamped ends and adds the penalty
 * forces, rotated to global axes, into P.
 */
import java.io.Serializable;
import java.util.Enumeration;

class AssemblyElementLoadVector extends AssembleGlobalMatrices implements Cloneable, Serializable {
	
	/**
	 * nS indexes the last point, x[nS]=L. Since x[nS+1] and 2nS+2 rows of H are used, nS can be at
	 * most 37.
	 */
	protected static transient int nS;
	/**
	 * Per-point codes: -1 marks an applied moment, 7 a hinge, and another positive value an
	 * influence-line code. Any positive code makes the following segment a gap with no element
	 * stiffness.
	 */
	protected static transient int[] Disc=new int[38];
	protected static transient double[] x=new double[39];
	protected static transient double[] u =new double[38];
	/**
	 * Even index 2i holds transverse displacement or load; odd index 2i+1 holds rotation or
	 * moment.
	 */
	protected static transient double[] v =new double[76];
	protected static transient double[] pu =new double[38];  // distributed loads
	protected static transient double[] pv =new double[38];
	protected static transient double[] Pu =new double[38];   // point loads
	protected static transient double[] Pv =new double[38];
	protected static transient double[] Pm =new double[38];
	/**
	 * Band storage: H[r][k] holds matrix entry (r, r+k).
	 */
	protected static transient double[][] H =new double[76][4];
	
	protected transient int Disc_N_Q=0;

	public void Assemble_Element_Loads(double[] P) {
		if(!Loaded && !I_Line && !Control.States[Control.numberOfModel].SelfWeight) return;
		LocalFEModel();  //  local element data are put into global scratches
		SolveForSectionDisplacements(false);
		// With clamped ends, each solved end value times 1e100 is the penalty force, i.e. the
		// share of span load carried to that node.
		dscr[0]=u[0]*1.0e100;
		dscr[3]=u[nS]*1.0e100;
		dscr[1]=v[0]*1.0e100;
		dscr[4]=v[2*nS]*1.0e100;
		if(Control.States[Control.numberOfModel].Truss) {dscr[5] =dscr[2]=0.0;}
		else {
			dscr[2]=v[1]*1.0e100;
			dscr[5]=v[2*nS+1]*1.0e100;
		}
		// P has three entries per node; the local axial and transverse pairs are rotated by cos
		// and sin.
		int i1=3*index1;
		int i2=3*index2;
		P[i1]+=dscr[0]*cos-dscr[1]*sin;
		P[i1+1]+=dscr[1]*cos+dscr[0]*sin;
		P[i1+2]+=dscr[2];
		P[i2]+=dscr[3]*cos-dscr[4]*sin;
		P[i2+1]+=dscr[4]*cos+dscr[3]*sin;
		P[i2+2]+=dscr[5];	
	}
	
	protected void LocalFEModel() {
		State state=Control.States[Control.numberOfModel];
		double P,V;
		// Clean up scratches and initialize variables
		P=V=0.0;
		for (int i=0;i<38;i++) {
			Pm[i]=Pv[i]=Pu[i]=pv[i]=pu[i]=0.0;
			Disc[i]=0;
		}
		nS=1;
		x[0]=0.0;
		// A hinge becomes two points 1e-7*L apart. Code 7 on the first point stops them merging
		// and leaves the gap between them without bending coupling.
		if (N_hinges>0 && !state.Truss) {
			Disc[nS]=7;       // regular code for pinned connection
			x[nS++]=H_dist1*L;
			x[nS++]=(H_dist1+1.0e-7)*L;
		}
		if(N_hinges==2 && (Math.abs(H_dist1-H_dist2)>0.001) && !state.Truss) {
			Disc[nS]=7;             // regular code that is used for pinned connection
			x[nS++]=H_dist2*L;
			x[nS++]=(H_dist2+1.0e-7)*L;
		}
		if(I_Line && state.I_Line!=0 && !state.Instability) {   // code is introduced for the actual combination
			Disc[nS]=state.I_Line;
			x[nS++]=state.I_Dist*L;
			x[nS++]=(state.I_Dist+1e-6)*L;
		} else if (state.I_Line==0 && (state.AnalysisType<4 || state.AnalysisType==6)) {
			if (DistributedLoad) {  // distributed loads
				// Global px and py are projected to local axial P and transverse V.
				x[nS++] = (ap > 0.001) ? ap * L : 0.0;
				x[nS++] = (bp < 0.999) ? bp * L : L;
				P = px * cos + py * sin;
				V = py * cos - px * sin;
			}
			for (Enumeration e = CLoads.elements(); e.hasMoreElements();) {
				CLoad_object c = (CLoad_object)e.nextElement();
				double t = c.angle();
				double f = c.value();
				double tx = Math.cos(t);
				double tz = Math.sin(t);
				// Moments get code -1, so they can still merge with coincident points.
				if (c.code() == 0) { // code(0->force, 1->moment)
					Pu[nS] = f * tx * cos - tz * f * sin;
					Pv[nS] = -tz * f * cos - tx * f * sin;
				} else {
					Pm[nS] = -f;
					Disc[nS] = -1;
				}
				x[nS++] = c.distance_fromP1() * L;
			}
		}

		x[nS] = L;	
		// Now we have to sort x together with the point loads and discontinuity codes
		int n=0;
		// Selection sort over interior points only; x[0]=0 and x[nS]=L stay fixed. Loads and codes
		// move with their points.
		for (int i=1;i<nS;i++) {    // sort data
			n=i;
			for (int j=i+1;j<nS;j++) if (x[j]<x[n]) n=j;
			if (n>i) {
				double temp=x[i]; x[i]=x[n]; x[n]=temp;
				temp=Pu[i]; Pu[i]=Pu[n]; Pu[n]=temp;
				temp=Pv[i]; Pv[i]=Pv[n]; Pv[n]=temp;
				temp=Pm[i]; Pm[i]=Pm[n]; Pm[n]=temp;
				int k=Disc[i]; Disc[i]=Disc[n]; Disc[n]=k;
			}
		}
		// jesteśmy prawie gotowi by obliczać dla segmentów [x(i)-x(i+1)]
		// ale trzeba uporządkować dane dla identycznych osi
		double ss=L*0.001;  // tolerance for coincident points
		// The sentinel keeps the last point from merging. A point within L/1000 of the next one
		// with code <= 0 passes its point loads forward and is dropped, compacting the arrays into
		// index n.
		x[nS+1]=1e100;
		n=0;
		for (int i=0;i<=nS;i++) {
			x[n]=x[i];
			Disc[n]=Disc[i];
			Pu[n]=Pu[i];
			Pv[n]=Pv[i];
			Pm[n]=Pm[i];
			if((x[i+1]-x[i])<ss && Disc[i]<=0) {
				Pu[i+1]+=Pu[n];
				Pv[i+1]+=Pv[n];
				Pm[i+1]+=Pm[n];
			} else n++;
		}
		// n counts the kept points, so the last index is n-1, reset to exactly L.
		nS=n-1;
		x[nS]=L;
		if(DistributedLoad && (state.AnalysisType<4 || state.AnalysisType==6)) {
			for (int i=0;i<nS;i++) {
				if((x[i]+ss)>ap*L && (x[i+1]-ss)<bp*L) {
					pu[i]=P;
					pv[i]=V;
				}
			}
		}
		if(state.SelfWeight && state.I_Line==0 && (state.AnalysisType<4 || state.AnalysisType==6)) {
			for (int i=0;i<nS;i++) {
				pu[i]-=sin*Weight;
				pv[i]-=cos*Weight;
			}
		}
		    
		// Each segment of length 2a gives half its load to each end, plus end moments ±pv·a²/3
		// (pv·l²/12). For example, l=2 and pv=3 give a=1, a load of 3 at each end, and moments +1
		// and -1. Setting x[nS+1]=x[nS] makes the final pass zero length, so it only adds the last
		// right-end share.
		double ll=0.0;
		P=V=0.0;
		x[nS+1]=x[nS];
		for (int i=0;i<=nS;i++) {
			double a=0.5*(x[i+1]-x[i]);
			double P1=pu[i]*a;
			double P2=pv[i]*a;
			u[i]=P+Pu[i]+P1;
			v[2*i]=V+Pv[i]+P2;
			v[2*i+1]=Pm[i]-(V*ll-P2*a)/3.0;
			ll=a;
			P=P1;
			V=P2;
		}		// loads are now in u,v arrays and are independent of boundary conditions
	}
	
	/**
	 * fr true prescribes the ends from the nodes' current displacements; false clamps them.
	 */
	protected void SolveForSectionDisplacements(boolean fr) {
		State state=Control.States[Control.numberOfModel];
		int i,j,k,n,m,nn;
		double ss,s1,s2,s3;
		Disc_N_Q=0;
		for (i=0;i<=nS;i++) {
			for (j=0;j<2;j++) H[i][j]=0.0;
		}
		// create axial stiffness matrix H and right-hand side u
		for (i=0;i<nS;i++) {
			k=i+1;
			s1=x[k]-x[i];
			if(Disc[i]>0) continue;
			s3=E*A/s1;
			H[i][0]+=s3;
			H[i][1]-=s3;
			H[k][0]+=s3;
		}
		if(N_hinges>0 || I_Line) {
			for (i=0;i<nS;i++) {
				if(Disc[i]<=0) continue;
				// The gap spring is 1000 times the neighbouring diagonals. Code 1 applies ±ss
				// across it, giving a relative axial shift near 1.
				ss=(H[i][0]+H[i+1][0])*1000.0; // hinge stiffnes
				H[i][0]+=ss;
				H[i+1][0]+=ss;
				H[i][1]-=ss;
				if (Disc[i]==1) {
					u[i]=ss;
					u[i+1]=-ss;
					Disc_N_Q=i+1;
				}
			}
		}
		// With fr false the end rows keep their load values, so the solved end displacement is
		// about zero.
		s1=1.0e100;
		H[0][0]=H[nS][0]=s1;
		if(fr) {
			double u_1=node1.GetU();
			double u_2=node2.GetU();
			double v_1=node1.GetV();
			double v_2=node2.GetV();
			u[0]=(u_1*cos+v_1*sin)*s1;
			u[nS]=(u_2*cos+v_2*sin)*s1;
		}
		// Thomas elimination; symmetry lets H[i][1] serve as both the upper and the lower entry.
		for (i=0;i<nS;i++) {  // Solve tridiagonal system
			H[i+1][0]-=H[i][1]*H[i][1]/H[i][0];
			u[i+1]-=H[i][1]*u[i]/H[i][0];
		}
		for (i=nS;i>=0;i--) {
			u[i]/=H[i][0];
			if(i>0) u[i-1]-=H[i-1][1]*u[i];
		}
		// Solution of the axial problem ends here
		for (i=0;i<(2*nS+2);i++) {
			for (j=0;j<4;j++) H[i][j]=0.0;
		}	
		// Per segment: ss=12EI/l³, s2=6EI/l², s3=4EI/l and s3/2=2EI/l.
		for (i=0;i<nS;i++) {
			j=i+1;
			s1=x[j]-x[i];
			if(Disc[i]<=0) {
				nn=2*i;
				m=nn+1;
				s3=4.0*E*I/s1;
				s2=1.5*s3/s1;
				ss=2.0*s2/s1;
				H[nn][0]+=ss;
				H[nn][1]+=s2;
				H[nn][2]-=ss;
				H[nn][3]+=s2;
				nn=m;
				H[nn][0]+=s3;
				H[nn][1]-=s2;
				H[nn][2]+=s3*0.5;
				nn=nn+1;
				H[nn][0]+=ss;
				H[nn][1]-=s2;
				nn+=1;
				H[nn][0]+=s3;
			}
		}
		// Bending problem with hinges

		if(N_hinges>0 || (I_Line && !state.Instability)) {
			for (i=0;i<nS;i++) {
				if(Disc[i]<=0) continue;
				ss=(H[2*i][0]+H[2*i+2][0])*1000.0; // hinge stiffnes
				H[2*i][0]+=ss;
				H[2*i+2][0]+=ss;
				H[2*i][2]-=ss;
				// Codes above 3 (hinge 7) or instability stop after the transverse spring, leaving
				// rotation uncoupled across the gap.
				if(Disc[i]>3 || state.Instability) {
					continue;
				}
				// Code 3 gives a unit transverse jump and code 2 a rotation jump signed by ElSign.
				// Code 1 gets both springs but no bending jump.
				if (Disc[i]==3) {
					v[2*i]=ss;
					v[2*i+2]=-ss;
					Disc_N_Q=i+1;
				}
				n=2*i+1;   // kat
				double s0=(H[n][0]+H[n+2][0])*1000.0; // hinge stiffnes
				H[2*i+1][0]+=s0;
				H[n+2][0]+=s0;
				H[n][2]-=s0;
				if (Disc[i]==2) {
					v[n]=-s0*ElSign();
					v[n+2]= s0*ElSign();
				}
			}
		}
		s1=1.0e100;
		H[0][0]=H[2*nS][0]=s1;
		if(!state.Truss) {
			H[1][0]=H[2*nS+1][0]=s1;
		}		
		if(fr) {
			double u_1=node1.GetU();
			double u_2=node2.GetU();
			double v_1=node1.GetV();
			double v_2=node2.GetV();
			v[0]=(v_1*cos-u_1*sin)*s1;
			v[2*nS]=(v_2*cos-u_2*sin)*s1;
			if(!state.Truss) {
				v[1]=node1.GetR()*s1;
				v[2*nS+1]=node2.GetR()*s1;
			} 
		}
		// Now solve banded system of bending equations
		nn=2*nS+1;
		for (i=0;i<nn;i++) {
			for (j=1;j<4;j++) {
				if ((i+j)>nn) {break;   // stay inside the matrix
				}		
				s1=H[i][j]/H[i][0];
				if (s1!=0.0) {
					for (k=0;k+j<4;k++) {
						m=k+j;
						if ((i+m)>nn) break; /* n also can't go beyond the limit */
						H[i+j][k]-=s1*H[i][m];
					}
					v[i+j]-=s1*v[i];
				}
			}
		}
		for (i=nn;i>=0;i--) {
			v[i]/=H[i][0];
			for (k=1;k<4;k++) {
				if (k>i) {
					break;
				}
				v[i-k]-=H[i-k][k]*v[i];
			}
		}
	}
}
