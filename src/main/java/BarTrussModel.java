import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.io.Serializable;

/**
 * The bar (truss) model of one element: its tension and compression chords, built from the
 * StressPanels stations, and in each panel between two stations a diagonal strut and a tie that
 * carry the panel's shear V = dM/dr, fitted into the panel.
 */
class BarTrussModel extends StressPanels implements Serializable
{
	// the element whose stations the shared StressPanels arrays hold
	private static transient BarTrussModel built = null;
	// Panel k runs from station k to k+1. Its diagonal of force D goes from offset za at station k
	// to offset zb at station k+1, its tie of force Vt stands at station sV from za to zb. A force
	// below 5% of the larger chord force is 0, and that member is neither drawn nor written.
	protected static transient double Vt[] = new double[1000], D[] = new double[1000];
	protected static transient double za[] = new double[1000], zb[] = new double[1000];
	protected static transient int sV[] = new int[1000];
	protected static transient int nP;
	// screen point of the start of the axis and pixels per metre, of the element last built
	private static transient double pXs, pYs, pS;

	public void BuildTrussModel(Graphics2D g, int width, int height, int dx, int dy)
	{	int k, s;
		double V, t, lo, hi;
		StressPanels.Initialize();
		built = BuildStressPanel(width, height, dx, dy) ? this : null;
		if (built == null) return;
		PaintAxisAndTitle(g);
		// the frame's corners give the start of the axis and the scale
		RectangularFrame(g);
		pXs = 0.5*(x[0]+x[1]);
		pYs = 0.5*(y[0]+y[1]);
		pS  = Math.sqrt((x[3]-x[0])*(x[3]-x[0])+(y[3]-y[0])*(y[3]-y[0]))/L;
		t = (Tmax > -Cmin)?Tmax:-Cmin;
		// The stations of the only element built start at 0 and end where r reaches L.
		for(k = 0; r[k] < L; k++)
		{	V = (Ms[k+1]-Ms[k])/(r[k+1]-r[k]);
			// The web spans the chords of the station of larger moment, or the whole depth where
			// that section is not split into tension and compression.
			s = (Math.abs(Ms[k+1]) > Math.abs(Ms[k]))?k+1:k;
			lo = (T[s] > 0. && C[s] < 0.)?Math.min(eT[s], eC[s]):-0.5*h;
			hi = (T[s] > 0. && C[s] < 0.)?Math.max(eT[s], eC[s]): 0.5*h;
			// Where M*ElSign grows along the axis the strut runs from lo at station k to hi at k+1,
			// else from hi to lo: from the tension chord at the smaller moment to the compression
			// chord at the larger, so that it carries the shear towards the supports. The ties
			// stand at the stations between the ends: each at its panel's station k+1, the last
			// one at k.
			za[k] = (V*ElSign() > 0.)?lo:hi;
			zb[k] = lo+hi-za[k];
			sV[k] = (r[k+1] < L)?k+1:k;
			Vt[k] = (Math.abs(V) > 0.05*t)?Math.abs(V):0.;
			// strut force V/sin θ, θ its angle to the axis
			D[k]  = -Math.abs(V)*Math.sqrt((hi-lo)*(hi-lo)+(r[k+1]-r[k])*(r[k+1]-r[k]))/(hi-lo);
			if(D[k] >= -0.05*t) D[k] = 0.;
			Member(g, D[k], r[k], za[k], r[k+1], zb[k], false, 0., 0.);
			Member(g, Vt[k], r[sV[k]], za[k], r[sV[k]], zb[k], false, 0., 0.);
		}
		nP = k;
		PaintTractionCompression(g);
	}

	/**
	 * The member of force F from offset z1 at r1 to offset z2 at r2. Unless search is set it is drawn
	 * as the chords are, red in tension and blue in compression, 1 to 10 times factor wide. With
	 * search set its force is written when (mx, my) lies on it, and true is returned.
	 */
	private boolean Member(Graphics2D g, double F, double r1, double z1, double r2, double z2, boolean search, double mx, double my)
	{	int tw;
		double x1, y1, ddx, ddy, u;
		if(F == 0.) return false;
		tw  = (int)((1.+9.*Math.abs(F)/((Tmax > -Cmin)?Tmax:-Cmin))*Init.factor);
		x1  = pXs+(r1*cos-z1*sin)*pS;
		y1  = pYs-(r1*sin+z1*cos)*pS;
		ddx = ((r2-r1)*cos-(z2-z1)*sin)*pS;
		ddy = -((r2-r1)*sin+(z2-z1)*cos)*pS;
		if(!search)
		{	g.setPaint((F > 0.)?Color.red:Color.blue);
			g.setStroke(new BasicStroke(tw, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND));
			g.draw(new Line2D.Double(x1, y1, x1+ddx, y1+ddy));
			return false;
		}
		// the foot of the mouse on the member, which must lie between its ends
		u = ((mx-x1)*ddx+(my-y1)*ddy)/(ddx*ddx+ddy*ddy);
		if(u < 0. || u > 1.) return false;
		if(Math.hypot(mx-x1-u*ddx, my-y1-u*ddy) > 0.5*tw+1.) return false;
		MyFormat.Write(g, " ", " kN  ", F, 1, x1+u*ddx, y1+u*ddy, 's', 'U');
		return true;
	}

	/**
	 * Writes the force of the diagonal or tie under the mouse, else the chord forces at the station
	 * under it, for the element last built only.
	 */
	public void SearchForBar(Graphics2D g, double x, double y)
	{	int k;
		if (built != this) return;
		for(k = 0; k < nP; k++)
			if(Member(g, D[k], r[k], za[k], r[k+1], zb[k], true, x, y)
			|| Member(g, Vt[k], r[sV[k]], za[k], r[sV[k]], zb[k], true, x, y)) return;
		SearchFor(g, x, y, new boolean[] {false, true, false});
	}
}
