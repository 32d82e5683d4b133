/*
 * Computes and draws stress results for one frame element. BuildStressPanel samples normal force
 * and bending moment at stations along the element, turns them into top and bottom fibre stresses,
 * tension and compression resultants, and their lever arms, and appends them to static arrays
 * shared by every instance. It also widens shared extents and recomputes a common screen transform
 * (Scale, pX0, pY0), which the paint methods and SearchFor then read. Initialize has to run before
 * a set of elements is built, because it rewinds the write cursor iS and resets the extrema used
 * to scale colours and band widths.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Stroke;
import java.awt.geom.Line2D;
import java.io.Serializable;

/**
 * Each instance owns only nS and iS0, which locate its stations in the shared static arrays.
 * Results of every element built since Initialize therefore sit side by side in those arrays.
 */
class StressPanels extends ElementResults implements Serializable
{	private static transient Stroke stroke2      = new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
	private static transient Stroke zeroStroke   = new BasicStroke(0, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
	private static transient   Polygon    P      = new Polygon();
	private static transient   Line2D.Double Line 	= new Line2D.Double();
	/**
	 * These are the extrema over all elements built since Initialize. Smax and Smin bound the
	 * fibre stresses, Tmax is the largest tension resultant, Cmin the most negative compression
	 * resultant, and Fmax the largest absolute normal force.
	 */
	public static transient double Smax, Smin, Tmax, Cmin, Fmax;
	public static transient double Xmax, Xmin, Ymax, Ymin;
	public static transient double SmaxLimit = 1.e+101, SminLimit = -1.e+101;
	/**
	 * Next free slot in the station arrays; each BuildStressPanel call advances it by nS.
	 */
	private static transient int iS=0;
    /**
     * The 1000 slots are shared by all elements built since Initialize, and each element uses at
     * least 8 of them.
     */
    protected static transient double r[]   = new double[1000];
    protected static transient double Ms[]  = new double[1000];
    protected static transient double Ns[]  = new double[1000];
    protected static transient double St[]  = new double[1000], Sb[] = new double[1000];
    protected static transient double  T[]  = new double[1000], eT[]  = new double[1000];
    protected static transient double  C[]  = new double[1000], eC[]  = new double[1000];
    protected static transient double  F[]  = new double[1000], eF[]  = new double[1000];
    /**
     * Scratch vertex buffers reused by every paint method; a band stores two points per station,
     * edge points at even indices and opposite-edge points at odd ones.
     */
    protected static transient double  x[]  = new double[2000], y[]  = new double[2000];
    private static transient int hx[] = new int[4], hy[] = new int[4];
	/**
	 * nS is this element's station count and iS0 its first slot in the shared arrays.
	 */
	private transient int nS, iS0;
	/**
	 * Screen x is pX0 + X*Scale and screen y is pY0 - Y*Scale, so y is flipped. ScaleT scales
	 * section depth and lever arms and is set equal to Scale.
	 */
	private static transient double pX0, pY0, Scale, ScaleT;

	public static void Initialize()
	{	iS=0;
		Ymax=-1.e+100; Xmax=-1.e+100; Smax=-1.e+100;
		Ymin= 1.e+100; Xmin= 1.e+100; Smin= 1.e+100; Fmax=0.; Cmin=0.; Tmax=0.;
	}

	public boolean BuildStressPanel(double clientWidth, double clientHeight, double displacement_x, double displacement_y)
	{
		final double pi = 3.1415926536;
		int  jN,jM,k;
		double  N, Nm,Np, M,Mm,Mp, Nd,Md,Ndm, Mdm, r1,r2,r1p,r2p,r1m,r2m, pos, delta;
		double t,hw, a,b,c,d,e, l, l0;
		double tWA,tWMe,tWIe,tZ0;
		// Returning false tells the caller that this element has no panel: analysis types above 3,
		// an empty force or moment table, or pL below 10.
		if(Control.States[Control.numberOfModel].AnalysisType>3 || nN==0 || nM==0) return false;
		if(pL < 10.) return false;
		// Example: pL = 100 with Init.factor 1 gives (int)(25 + 2.5) = 27 stations.
		nS  = (int)(pL/(4.*Init.factor)+2.5);
		if(nS<8) nS=8;
		// The first step is delta and later steps are 2*delta, so interior stations sit at the
		// centres of nS-2 equal segments. With nS = 8 and delta = L/12, stations fall at 0, L/12,
		// 3L/12, …, 11L/12 and L.
		delta   = L/(2*(nS-2));
		iS0     = iS;
		// Table point j has its coordinates at iN+j and iN+nN+j and its value at iN+2nN+j. Np and
		// Nm are the values at the two ends of the current segment, and r1p and r1 are those ends'
		// distances from (XS, YS).
		Np  	= Buffer[iN +2*nN];
		Nm  	= Buffer[iN +2*nN +1];
		Mp  	= Buffer[iM +2*nM];
		Mm  	= Buffer[iM +2*nM +1];
		Nd  	= Buffer[iN +1]  -XS;
		Ndm 	= Buffer[iN +nN  +1]-YS;
		r1p  	= 0.;
		r1     	= Math.sqrt(Nd*Nd+Ndm*Ndm);
		r1m    	= r1 - r1p;
		Md  	= Buffer[iM +1]  -XS;
		Mdm 	= Buffer[iM +nM  +1]-YS;
		r2p  	= 0.;
		r2  	= Math.sqrt(Md*Md+Mdm*Mdm);
		r2m 	= r2 - r2p;
		pos 	= 0.;
		jN = jM = 1;
		for(k = 0; k < nS; k++, iS++)
		{	r[iS] = pos;
			// linear interpolation of the normal force at the current position
	    	while(pos > r1+0.0001*L)
			{	jN++;
	    		// Moves forward through table points until one lies beyond pos. The 1e-4 L
	    		// tolerance stops a station that lies on a point from skipping past it.
	    		Nd      = Buffer[iN +jN] -XS;
				Ndm     = Buffer[iN +nN+jN]-YS;
				r1p     = r1;
				r1      = Math.sqrt(Nd*Nd+Ndm*Ndm);
				r1m     = r1-r1p;
				Np      = Nm;
				Nm      = Buffer[iN +2*nN +jN];
			}
			// The first station takes the value at point 0. A segment shorter than 1e-4 L, such as
			// a jump, takes the far value, which avoids dividing by a near-zero length.
			if(k==0) 		N = Np;
			else if(r1m < 0.0001*L) 	N = Nm;
			else           	N = Np*(r1-pos)/r1m+Nm*(pos-r1p)/r1m;
			// linear interpolation of the bending moment at the current position
			while(pos > r2+0.0001*L)
			{	jM++;
	    		Md      = Buffer[iM +jM] -XS;
				Mdm     = Buffer[iM +nM+jM]-YS;
				r2p     = r2;
				r2      = Math.sqrt(Md*Md+Mdm*Mdm);
				r2m     = r2-r2p;
				Mp      = Mm;
				Mm      = Buffer[iM +2*nM +jM];
			}
			// Same rules as for N, applied to the moment table.
			if(k==0)			M = Mp;
			else if(r2m < 0.0001*L)	M = Mm;
			else                 	M = Mp*(r2-pos)/r2m + Mm*(pos-r2p)/r2m;
			Ms[iS] = M;
			Ns[iS] = N;
			// Stress varies linearly as N/A - t*z/I, so St is the value at z = +h/2 and Sb the
			// value at z = -h/2.
			t 		= M*ElSign();
			St[iS] 	= N/A - t*h/(2.*I);
			Sb[iS] 	= N/A + t*h/(2.*I);
			if (Smax < St[iS]) Smax = St[iS];
			if (Smin > St[iS]) Smin = St[iS];
			if (Smax < Sb[iS]) Smax = Sb[iS];
			if (Smin > Sb[iS]) Smin = Sb[iS];

			// The whole section is in tension. The resultant is N, and its lever arm is -t/N
			// because the integral of stress times z over the section is -t.
			if( St[iS] >= 0.  &&  Sb[iS] >= 0.)
			{	T[iS] = N;
				eT[iS] = (N != 0) ? -t/N : 0.;
				C[iS] = eC[iS] = 0.;
			}
			else if( St[iS] <= 0.  &&  Sb[iS] <= 0.)
			{	C[iS] = N;
				eC[iS] = (N != 0) ? -t/N : 0.;
				T[iS] = eT[iS] = 0.;
			}
			else
			{	// neutral axis inside the section: split into tension and compression resultants
				// tZ0 is the z where the stress is zero. Example: St = -10, Sb = 30, h = 2 gives
				// tZ0 = 1*20/40 = 0.5. Opposite signs keep |tZ0| below h/2.
				tZ0 = h/2.*(Sb[iS]+St[iS])/(Sb[iS]-St[iS]);
				// Area, first moment and second moment about the centroid of the part of a w-wide
				// rectangle lying between tZ0 and h/2.
				tWA  = w*(h/2.-tZ0);
				tWMe = w*(h*h/8. - 0.5*tZ0*tZ0);
				tWIe = w*(h*h*h/24. - tZ0*tZ0*tZ0/3.);
    			switch(SectionType)
    			{
    			case 1:
	    			// Takes away width w-w1 over the central depth hw. Nothing is removed when tZ0
	    			// is above hw/2, the strip above tZ0 is removed when tZ0 is inside, and the
	    			// whole strip is removed when tZ0 is below; the whole strip's first moment is
	    			// zero by symmetry.
	    			hw 	= h - 2.*h1;
	    			if(tZ0 > hw/2.) break;
    				else if(tZ0 > -hw/2.)
    				{	tWA	-= (w-w1)*(0.5*hw - tZ0);
	    				tWMe-= (w-w1)*(hw*hw/8. - tZ0*tZ0/2.);
	    				tWIe-= (w-w1)*(hw*hw*hw/24. - tZ0*tZ0*tZ0/3.);
    				}
    				else
    				{   tWA -= (w-w1)*hw;
    					tWIe-= (w-w1)*hw*hw*hw/12.;
	    			}
    				break;
	    		case 2:
					// Closed-form circular segment of a disc of diameter h beyond tZ0; a*pi/8 is
					// the half-disc area.
					a 	= h*h;
					b 	= h*a;
					c 	= a*a;
	    			d 	= tZ0*tZ0;
    				e 	= d*tZ0;
					l 	= Math.sqrt(1.-4.*d/a);
					l0 	= Math.asin(2.*tZ0/h);
    				tWA	= -h*l*tZ0/2. + a*pi/8. - a*l0/4.;
    				tWMe= -h*d*l/3. + b*l/12.;
    				tWIe= -h*e*l/4. + b*l*tZ0/32. + c*pi/128. - c*l0/64.;
    				// Subtracts the segment of a concentric disc of diameter w when tZ0 cuts it,
    				// or the whole disc's area and second moment when it lies entirely beyond tZ0.
    				if(Math.abs(tZ0) < w/2.)
    				{double wa; double  wb; double  wc; double  wd; double  we;
    					wa = w*w;
    					wb = w*wa;
    					wc = wa*wa;
    					wd = tZ0*tZ0;
    					we = wd*tZ0;
	    				l = Math.sqrt(1.-4.*wd/wa);
						l0= Math.asin(2.*tZ0/w);
    					tWA		-= -w*l*tZ0/2. + wa*pi/8. - wa*l0/4.;
    					tWMe	-= -w*wd*l/3. + wb*l/12.;
    					tWIe	-= -w*we*l/4. + wb*l*tZ0/32. + wc*pi/128. - wc*l0/64.;
    				}
    				if((tZ0<=-w/2.))
    				{	tWA  -= w*w*(pi/4.);
    					tWIe -= w*w*w*w*pi/64.;
    				}

    				break;
    			default:break;
    			}
    			// With a positive top fibre, tension is the part from tZ0 to h/2, and T integrates
    			// stress over that part. Otherwise tension is the complement.
    			if(St[iS] > 0.) {
					T[iS]  	= N*tWA/A - t*tWMe/I;
					C[iS]  	= N - T[iS];
					eT[iS] 	= (N*tWMe/A - t*tWIe/I)/T[iS];
					// The compression lever arm uses the rest of the section, taking its total
					// first moment as zero and its total second moment as I.
					eC[iS] 	= (-N*tWMe/A - t*(I-tWIe)/I) /C[iS];
				}
				else
				{	T[iS]   = N*(A-tWA)/A + t*tWMe/I;
					C[iS]   = N - T[iS];
					eT[iS]  = (-N*tWMe/A - t*(I-tWIe)/I) /T[iS];
					eC[iS]  = (N*tWMe/A - t*tWIe/I)/C[iS];
				}
			}
			if( Tmax<T[iS] ) Tmax = T[iS];
			if( Cmin>C[iS] ) Cmin = C[iS];
			F[iS]  	= N;
			// The tiny term keeps the division finite when N is zero but t is not. The resulting
			// huge offset is filtered out by the 600-pixel test in PaintForceResultant.
			eF[iS] 	= (t != 0.) ? -t/(N+1.2345e-124) : 0.;
			if(Fmax < Math.abs(F[iS])) Fmax = Math.abs(F[iS]);
			pos   += delta;
			if(k==0) delta *= 2.;
			// Forces the last station to exactly L whatever rounding occurred in the summed steps.
			if(k==nS-2) pos = L;
		}
		// The element's ends, widened by half the projected depth, extend the shared bounding box.
		t = XS+L*cos;
		l = 0.5*Math.abs(h*sin);
		if(Xmax < XS+l) Xmax = XS+l;
		if(Xmax < t+l) 	Xmax = t+l;
		if(Xmin > XS-l) Xmin = XS-l;
		if(Xmin > t-l) 	Xmin = t-l;

		t = YS+L*sin;
		l = 0.5*Math.abs(h*cos);
		if(Ymax < YS+l) Ymax = YS+l;
		if(Ymax < t+l) 	Ymax = t+l;
		if(Ymin > YS-l) Ymin = YS-l;
		if(Ymin > t-l) 	Ymin = t-l;

		// The tighter direction gets 80% of the client area. Example: 800x600 pixels with extents
		// 10x5 gives 80 < 120, so Scale = 64 and Xmin sits at a 10% margin with the box centred
		// vertically.
		if(clientWidth/(Xmax-Xmin) < clientHeight/(Ymax-Ymin))
		{	Scale  = ScaleT = 0.8*clientWidth/(Xmax-Xmin);
			pX0 = displacement_x+0.1*clientWidth-Scale*Xmin;
			pY0 = displacement_y+0.5*clientHeight+Scale*(Ymax+Ymin)/2.;
		}
		else
		{	Scale = ScaleT = 0.8*clientHeight/(Ymax-Ymin);
			pY0 = displacement_y+0.1*clientHeight+Scale*Ymax;
			pX0 = displacement_x+0.5*clientWidth- Scale*(Xmax+Xmin)/2.;
		}
		// Stresses are passed on divided by 1000, the same factor SearchFor uses for its N/mm^2
		// labels.
		MyFormat.TypeFormat(Smax/1000., Smin/1000., 3);
		return true;
	}

	public static void PaintAxisAndTitle(Graphics2D buffContext)
	{	double l4;
		MyFormat.Write(buffContext, ProgramStrings.getLabelStress(0),"", 0., -1, pX0+.5*(Xmax+Xmin)*Scale, pY0-Ymax*Scale-40.*Init.factor, 'L', 'C');
        // l4 is 100 pixels in model units (at Scale 64, about 1.56). Dimension lines are drawn
        // only for extents wider than that.
        l4 = 100./Scale;
	    if(Xmax > Xmin+l4)
	    	MyFormat.WriteLength(buffContext, pX0+Xmin*Scale, pY0-Ymin*Scale+ 20.*Init.factor, pX0+Xmax*Scale, pY0-Ymin*Scale+ 20.*Init.factor, Xmax-Xmin);
	    if(Ymax > Ymin+l4)
	    	MyFormat.WriteLength(buffContext, pX0+Xmin*Scale-20.*Init.factor, pY0-Ymax*Scale, pX0+Xmin*Scale-20.*Init.factor, pY0-Ymin*Scale, Ymax-Ymin);
	}

	public void PaintStressPanel(Graphics2D buffContext, Spectrum spc)
	{
		double x1,x2,x3,y1,y2,y3,St1,St2,Sb1,Sb2, cTop,cBot, dx,dy,t, Stl,Sbl,Str,Sbr;
		int  i, j, k;
		for(i = 0; i < nS-1; i++)
		{
		// Corners 0 and 3 lie on one face and corners 1 and 2 on the other, each offset by h/2
		// perpendicular to the axis, from station i to station i+1.
		x1  		= pX0+(XS+r[iS0+i]*cos)*Scale+0.5*h*sin*ScaleT;
		y1  		= pY0-(YS+r[iS0+i]*sin)*Scale+0.5*h*cos*ScaleT;
		x[0]   		= x1;
		y[0]   		= y1;
		x2  		= pX0+(XS+r[iS0+i]*cos)*Scale-0.5*h*sin*ScaleT;
		y2  		= pY0-(YS+r[iS0+i]*sin)*Scale-0.5*h*cos*ScaleT;
		x[1]   		= x2;
		y[1]   		= y2;
		x3  		= pX0+(XS+r[iS0+i+1]*cos)*Scale-0.5*h*sin*ScaleT;
		y3  		= pY0-(YS+r[iS0+i+1]*sin)*Scale-0.5*h*cos*ScaleT;
		x[2]   		= x3;
		y[2]   		= y3;
		x[3]   		= pX0+(XS+r[iS0+i+1]*cos)*Scale+0.5*h*sin*ScaleT;
		y[3]   		= pY0-(YS+r[iS0+i+1]*sin)*Scale+0.5*h*cos*ScaleT;
		// End intervals use the end stations' stresses, and interior intervals average their two
		// bounding stations.
		if(i==0) 	  { St1=St[iS0];      St2=Sb[iS0];      }
		else if(i==nS-2){ St1=St[iS0+nS-1];St2=Sb[iS0+nS-1];}
		else          { St1=0.5*(St[iS0+i]+St[iS0+i+1]); St2=0.5*(Sb[iS0+i]+Sb[iS0+i+1]); }
		// At most 20 stripes, fewer for a section under 20 pixels deep, so stripes stay about 2
		// pixels wide.
		k = (Scale*h > 20.)?20:(int)(Scale*h/2.);
		dx=(x[1]-x[0])/k; Stl=x[0]; Str=x[3];dy = (y[1]-y[0])/(k);
		// Maps stresses onto 0..1 over Smin..Smax. A near-zero range sets both to 0 to avoid an
		// unbounded ratio.
		Sbl = y[0]; Sbr = y[3];    cTop = (St1-Smin)/(Smax-Smin);  cBot = (St2-Smin)/(Smax-Smin);
		if(Math.abs(Smax-Smin)<1.e-12){cBot = cTop = 0.;}
		if(Math.abs(cBot)<1.e-12) cBot = 0.;
		if(Math.abs(cTop)<1.e-12) cTop = 0.;
		// color stripes across the section depth
		for(j=0; j<k; j++, Stl+=dx, Str+=dx, Sbl+=dy, Sbr+=dy)
		{
			hx[0] = (int)Stl;			hy[0] = (int)Sbl;
			hx[1] = (int)(Stl+dx);	hy[1] = (int)(Sbl+dy);
			hx[2] = (int)(Str+dx);	hy[2] = (int)(Sbr+dy);
			hx[3] = (int)Str;			hy[3] = (int)Sbr;
			// Colour moves linearly from cBot at the stripe next to corner 0 toward cTop at corner
			// 1.
			buffContext.setColor(spc.getColor(cBot+(j/(1.0*k))*(cTop-cBot)));
			buffContext.fillPolygon(hx,hy,4);
		}
		// draw the neutral axis when the sign changes over the depth
		if(!(St1*St2 < 0.)) continue;
 		// The neutral axis position uses the raw station stresses, not the averages. It is skipped
 		// when a fibre stress is near zero.
 		St1 = St[iS0+i];					 Sb1=Sb[iS0+i];
		if(Math.abs(St1)<0.01 || Math.abs(Sb1)<0.01) continue;
		buffContext.setPaint(Color.black);
		dx = x[1]-x[0];	dy = y[1]-y[0];
		// t is the fraction of the depth from corner 0 to the zero-stress point. The tiny term
		// avoids dividing by zero.
		t=St1/(St1-Sb1+1.234567e-24); if(t<0. || t>1.) continue;
		Stl = x[0]+dx*t;
		Sbl = y[0]+dy*t;
		St2=St[iS0+i+1];Sb2=Sb[iS0+i+1];
		if(Math.abs(St2)<0.01 || Math.abs(Sb2)<0.01) continue;
		t=St2/(St2-Sb2+1.234567e-24);if(t<0. || t>1.) continue;
		// The opposite end edge is parallel, so the same dx and dy measured from corner 3 locate
		// the second point.
		Str = x[3]+dx*t;
		Sbr = y[3]+dy*t;
		Line.setLine((int)Stl,(int)Sbl,(int)Str,(int)Sbr);
		buffContext.draw(Line);
		}
    }

	/**
	 * Draws the element outline with a 2-pixel stroke, then restores the zero-width stroke for
	 * later drawing.
	 */
	public void RectangularFrame(Graphics2D buffContext)
	{
		int  i;
		x[0]   = pX0+XS*Scale+0.5*h*sin*ScaleT;
		y[0]   = pY0-YS*Scale+0.5*h*cos*ScaleT;
		x[1]   = pX0+XS*Scale-0.5*h*sin*ScaleT;
		y[1]   = pY0-YS*Scale-0.5*h*cos*ScaleT;
		x[2]   = pX0+(XS+L*cos)*Scale-0.5*h*sin*ScaleT;
		y[2]   = pY0-(YS+L*sin)*Scale-0.5*h*cos*ScaleT;
		x[3]   = pX0+(XS+L*cos)*Scale+0.5*h*sin*ScaleT;
		y[3]   = pY0-(YS+L*sin)*Scale+0.5*h*cos*ScaleT;
		P.reset();
		for(i = 0; i < 4; i++)	P.addPoint((int)x[i], (int)y[i]);
		buffContext.setPaint(Init.ElementFrameColor);
        buffContext.setStroke(stroke2);
		buffContext.draw(P);
        buffContext.setStroke(zeroStroke);
	}

	public void PaintTractionCompression(Graphics2D buffContext)
	{ int l, k, j, tw;
		double t,Tyk, Cyk;
		// Runs start at 5% of the larger resultant magnitude, so tension and compression share one
		// threshold.
		t = (Tmax > -Cmin)?Tmax:-Cmin;
		for(l = iS0, k=-1; l < iS0+nS; l++)
		{
			if(Tmax > 0.) if(T[l]>0.05*t)
			{
				if(k<0) k=0;
				// Band width grows linearly from 1 to 10 times Init.factor pixels as T goes from 0
				// to Tmax.
				tw = (int)((1.+9.*T[l]/Tmax)*Init.factor);
				// The band is centred on the tension lever arm, offset perpendicular to the axis.
				Tyk = eT[l]*ScaleT+0.5*tw;
				Cyk = eT[l]*ScaleT-0.5*tw;
				x[k]   = 0.5+pX0+(XS+r[l]*cos)*Scale-Tyk*sin;
				y[k++] = 0.5+pY0-(YS+r[l]*sin)*Scale-Tyk*cos;
				x[k]   = 0.5+pX0+(XS+r[l]*cos)*Scale-Cyk*sin;
				y[k++] = 0.5+pY0-(YS+r[l]*sin)*Scale-Cyk*cos;
			}
			if(k<=0) continue;
			// A run closes once T falls to 5% of Tmax or the last station is reached. k = -1 then
			// marks that no run is open.
			if(T[l] <= 0.05*Tmax || (l==iS0+nS-1))
			{
				P.reset();
				// Even points go forward and odd points backward, so the outline closes into one
				// band.
				for(j=0; j<k; j+=2) P.addPoint((int)x[j], (int)y[j]);
				for(j=k-1; j>0; j-=2) P.addPoint((int)x[j], (int)y[j]);
				buffContext.setPaint(Color.red);
				buffContext.fill(P);
				k = -1;
			}
		}
		for(l = iS0,k=-1; l < iS0+nS; l++)
		{
			if(Cmin < 0.) if(C[l]< -0.05*t)
			{
				if(k<0) k=0;
				// Both C and Cmin are negative, so the ratio is positive and the width again runs
				// from 1 to 10 times Init.factor.
				tw = (int)((1.+9.*C[l]/Cmin)*Init.factor);
				Tyk = eC[l]*ScaleT+0.5*tw;
				Cyk = eC[l]*ScaleT-0.5*tw;
				x[k]   = 0.5+pX0+(XS+r[l]*cos)*Scale-Tyk*sin;
				y[k++] = 0.5+pY0-(YS+r[l]*sin)*Scale-Tyk*cos;
				x[k]   = 0.5+pX0+(XS+r[l]*cos)*Scale-Cyk*sin;
				y[k++] = 0.5+pY0-(YS+r[l]*sin)*Scale-Cyk*cos;
      		}
			if(k<=0) continue;
			if(C[l] >= -0.05*t || (l==iS0+nS-1))
			{
				P.reset();
				for(j=0; j<k; j+=2) P.addPoint((int)x[j], (int)y[j]);
				for(j=k-1; j>0; j-=2) P.addPoint((int)x[j], (int)y[j]);
				buffContext.setPaint(Color.blue);
				buffContext.fill(P);
				k = -1;
			}
		}
		// The outline is redrawn so it stays visible over the filled bands.
		x[0]   = pX0+XS*Scale+0.5*h*sin*ScaleT;
		y[0]   = pY0-YS*Scale+0.5*h*cos*ScaleT;
		x[1]   = pX0+XS*Scale-0.5*h*sin*ScaleT;
		y[1]   = pY0-YS*Scale-0.5*h*cos*ScaleT;
		x[2]   = pX0+(XS+L*cos)*Scale-0.5*h*sin*ScaleT;
		y[2]   = pY0-(YS+L*sin)*Scale-0.5*h*cos*ScaleT;
		x[3]   = pX0+(XS+L*cos)*Scale+0.5*h*sin*ScaleT;
		y[3]   = pY0-(YS+L*sin)*Scale+0.5*h*cos*ScaleT;
		P.reset();
		for(j = 0; j < 4; j++)
			P.addPoint((int)x[j], (int)y[j]);
		buffContext.setPaint(Init.ElementFrameColor);
        buffContext.setStroke(stroke2);
		buffContext.draw(P);
        buffContext.setStroke(zeroStroke);
	}

	public void PaintForceResultant(Graphics2D buffContext)
	{ int l, k;
		double Fyk,Fy;
		int  tl;
		Fyk = 0.;
		for(l = iS0, k=-1; l < iS0+nS; l++)
		{	if(F[l]>0.02*Fmax)
			{	if(k<0) k=0;
				tl = (int)((1.+9.*F[l]/Fmax)*Init.factor);
				Fyk  = eF[l]*ScaleT+0.5*tl;
				Fy = eF[l]*ScaleT-0.5*tl;
				// Stations whose band edge would lie 600 pixels or more off the axis are left out
				// without closing the run.
				if(Math.abs(Fyk) < 600)
				{   x[k]   = 0.5+pX0+(XS+r[l]*cos)*Scale-Fyk*sin;
					y[k++] = 0.5+pY0-(YS+r[l]*sin)*Scale-Fyk*cos;
					x[k]   = 0.5+pX0+(XS+r[l]*cos)*Scale-Fy*sin;
					y[k++] = 0.5+pY0-(YS+r[l]*sin)*Scale-Fy*cos;
				}
			}
			if(k>0)if(F[l] <=0.02*Fmax || (l==iS0+nS-1))
			{
				P.reset();
				for(tl=0; tl<k; tl+=2) P.addPoint((int)x[tl], (int)y[tl]);
				for(tl=k-1; tl>0; tl-=2) P.addPoint((int)x[tl], (int)y[tl]);
				buffContext.setPaint(Color.red);
				buffContext.fill(P);
				k = -1;
			}
		}
		for(l = iS0,k=-1; l < iS0+nS; l++)
		{
			if(-F[l]>0.02*Fmax)
			{
				if(k<0) k=0;
				// F is negative here, so the width again grows from 1 to 10 times Init.factor.
				tl = (int)((1.-9.*F[l]/Fmax)*Init.factor);
				Fyk  = eF[l]*ScaleT+0.5*tl;
				Fy = eF[l]*ScaleT-0.5*tl;
				if(Math.abs(Fyk) < 600)
				{   x[k]   = 0.5+pX0+(XS+r[l]*cos)*Scale-Fyk*sin;
					y[k++] = 0.5+pY0-(YS+r[l]*sin)*Scale-Fyk*cos;
					x[k]   = 0.5+pX0+(XS+r[l]*cos)*Scale-Fy*sin;
					y[k++] = 0.5+pY0-(YS+r[l]*sin)*Scale-Fy*cos;
				}
      		}
			// A compression run closes once -F drops to 5% of Fmax or the last station is reached.
			if(k>0)if((-F[l]) <=0.05*Fmax || (l==iS0+nS-1))
			{
				P.reset();
				for(tl=0; tl<k; tl+=2) P.addPoint((int)x[tl], (int)y[tl]);
				for(tl=k-1; tl>0; tl-=2) P.addPoint((int)x[tl], (int)y[tl]);
				buffContext.setPaint(Color.blue);
				buffContext.fill(P);
				k = -1;
			}
		}
		x[0]   = pX0+XS*Scale+0.5*h*sin*ScaleT;
		y[0]   = pY0-YS*Scale+0.5*h*cos*ScaleT;
		x[1]   = pX0+XS*Scale-0.5*h*sin*ScaleT;
		y[1]   = pY0-YS*Scale-0.5*h*cos*ScaleT;
		x[2]   = pX0+(XS+L*cos)*Scale-0.5*h*sin*ScaleT;
		y[2]   = pY0-(YS+L*sin)*Scale-0.5*h*cos*ScaleT;
		x[3]   = pX0+(XS+L*cos)*Scale+0.5*h*sin*ScaleT;
		y[3]   = pY0-(YS+L*sin)*Scale+0.5*h*cos*ScaleT;
		P.reset();
		for(k=0; k<4; k++) P.addPoint((int)x[k], (int)y[k]);
		buffContext.setPaint(Init.ElementFrameColor);
        buffContext.setStroke(stroke2);
		buffContext.draw(P);
        buffContext.setStroke(zeroStroke);
	}

	/**
	 * Writes labels for the station nearest the screen point (x0, y0). The first set flag in
	 * auszug selects stresses, resultants or normal force.
	 */
	void SearchFor(Graphics2D buffContext, double x0, double y0, boolean auszug[])
	{	int  k, k0;
		double  G, l, x, y, maxdist;
		x  = x0-(pX0+XS*Scale);
		y  = y0-(pY0-YS*Scale);
		// l is the distance in pixels along the element axis; the y sign is flipped to match
		// screen coordinates.
		l  = x*cos-y*sin;
		if(l < -0.04*L*Scale || l > 1.04*L*Scale) return;
		// Points farther than 0.58 h from the axis are ignored, except when only the normal-force
		// mode is set, since that resultant can lie outside the section.
		if(Math.abs(x*sin+y*cos) > 0.58*h*ScaleT
		&& (auszug[0] || auszug[1] || !auszug[2])) return;
		k0     	= iS0;
		x      	= 0.;
		y      	= 0.;
		maxdist = 1.e+100;
		// nearest panel station along the element
		for(k = 0; k < nS; k++)
			if(Math.abs(r[iS0+k]*Scale-l ) < maxdist)
		{ 	k0      = iS0+k;
			maxdist = Math.abs(r[k0]*Scale-l );
		}

		if(auszug[0])
		{	G 	= St[k0]/1000.0;
			x 	= pX0+(XS+r[k0]*cos)*Scale - 0.5*h*sin*ScaleT;
			y 	= pY0-(YS+r[k0]*sin)*Scale - 0.5*h*cos*ScaleT;
			// k holds a direction code 'U', 'D', 'L' or 'R', chosen from the element's
			// orientation, which is passed to MyFormat.Write.
			k 	= (int)((Math.abs(sin)<Math.abs(cos))?((cos>0.)?'U':'D'):((sin>0.)?'L':'R'));
			MyFormat.Write(buffContext, "\u03C3 = ", " N/mm^2 ",G, 3, x, y, 's', (char)k);
      		if(k=='U') {x-=35.*Init.factor; y-=15.*Init.factor;}
      		if(k=='R') {x+=5.*Init.factor; y-=5.*Init.factor;}
     		G 	= Sb[k0]/1000.0;
			x 	= pX0+(XS+r[k0]*cos)*Scale + 0.5*h*sin*ScaleT;
			y 	= pY0-(YS+r[k0]*sin)*Scale + 0.5*h*cos*ScaleT;
			k 	= (int)((Math.abs(sin)<Math.abs(cos))?((cos>0.)?'D':'U'):((sin>0.)?'R':'L'));
			MyFormat.Write(buffContext, "\u03C3 = ", " N/mm^2 ",G, 3, x, y, 's', (char)k);
      		if(k=='D') {x-=45.*Init.factor; y+=60.*Init.factor;}
      		if(k=='U') {x-=45.*Init.factor; y-=22.*Init.factor;}
      		if(k=='R') {x+=10.0*Init.factor; y-=5.*Init.factor;}
      		if(k=='L') {x+=25.*Init.factor; y-=15.*Init.factor;}
     		// Moment and normal force are written above the bottom-fibre label position.
     		MyFormat.Write(buffContext, "M = "," kN m",Ms[k0], 0, x, y-32.*Init.factor, 's', 'A');
			MyFormat.Write(buffContext, "N = "," kN",Ns[k0], 1, x, y-18.*Init.factor, 's', 'A');
      		return;
		}
		if(auszug[1])
		{   G   = T[k0];
			if(G > 0.02*Tmax)
			{	x 	= pX0+(XS+r[k0]*cos)*Scale - eT[k0]*sin*ScaleT;
				y 	= pY0-(YS+r[k0]*sin)*Scale - eT[k0]*cos*ScaleT;
				// The label direction follows the sign of the lever arm, so the label sits on the
				// resultant's side of the axis.
				k 	= (int)((Math.abs(sin)<Math.abs(cos))?((eT[k0]*cos>0.)?'U':'D'):((eT[k0]*sin>0.)?'L':'R'));
				MyFormat.Write(buffContext, " ", " kN  ",G, 1, x, y, 's', (char)k);
			}
			G 	= C[k0];
			if(G < 0.02*Cmin)
			{	x 	= pX0+(XS+r[k0]*cos)*Scale - eC[k0]*sin*ScaleT;
				y 	= pY0-(YS+r[k0]*sin)*Scale - eC[k0]*cos*ScaleT;
				k 	= (int)((Math.abs(sin)<Math.abs(cos))?((-eC[k0]*cos>0.)?'D':'U'):((-eC[k0]*sin>0.)?'R':'L'));
				MyFormat.Write(buffContext, " ", " kN  ",G, 1, x, y, 's', (char)k);
			}
			return;
		}
		if(auszug[2])
		{
			G   = F[k0];
			if(Math.abs(G) > 0.02*Math.abs(Fmax))
			{	x 	= pX0+(XS+r[k0]*cos)*Scale - eF[k0]*sin*ScaleT;
				y 	= pY0-(YS+r[k0]*sin)*Scale - eF[k0]*cos*ScaleT;
				// The normal-force label appears only when the cursor is within 20 pixels of the
				// resultant point in both x and y.
				if(Math.abs(x-x0)>20) return;
				if(Math.abs(y-y0)>20) return;
				k 	= (int)((Math.abs(sin)<Math.abs(cos))?((cos>0.)?'U':'D'):((sin>0.)?'L':'R'));
				MyFormat.Write(buffContext, " ", " kN  ",G, 1, x, y, 's', (char)k);
			}
			return;
		}
	}
}
