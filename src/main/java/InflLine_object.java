/*
 * Marks an influence-line point on an element, with the same placement, hit-test, cloning and
 * drawing logic as Hinge_object except that the disc is painted in Init.InflLineColor. The
 * constructor caches the element's node coordinates and derives Rdistance once; represent then
 * calls update_shape_around_pickable_point, which recomputes the point from Rdistance only when
 * those nodes have moved.
 */
import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Stroke;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;

public class InflLine_object implements Cloneable, Serializable {
 /**
  * Static shapes shared by all instances; each draw resets their frames before use.
  */
 static transient Ellipse2D circle = new Ellipse2D.Double();
 static transient Stroke circle_stroke = new BasicStroke(Init.hingethickness,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND);
 static transient Rectangle2D.Double SquareIcon = new Rectangle2D.Double();
 public int numberIcon = 0; 
 Point pickable_Point = null;
 Element element = null;
 double elementfNlastx = 0,elementfNlasty = 0,elementsNlastx = 0,elementsNlasty = 0;
 public double Rdistance = 0; //relative distance from first point. Used for computation and for representation

 /**
  * The node coordinates are cached before Rdistance is computed, so the first redraw leaves the
  * picked point in place until a node actually moves.
  */
 public InflLine_object( Point pa , Element e ) {
  super();
  this.pickable_Point = pa;
  this.element = e;
  this.elementfNlastx = e.getfN().GetpX();
  this.elementfNlasty = e.getfN().GetpY();
  this.elementsNlastx = e.getsN().GetpX();
  this.elementsNlasty = e.getsN().GetpY();
  compute_Rdistance_fromP1();
 }

	/**
	 * The copy gets element e and its own Point, so later moves of one point leave the other
	 * unchanged.
	 */
	public Object clone ( Element e ) {
		try {
			InflLine_object cl = (InflLine_object)super.clone();
			cl.element = e;
			cl.pickable_Point = (Point)pickable_Point.clone();
			return cl;
		} catch( CloneNotSupportedException exc ) {
			throw new InternalError( exc.toString() );
		}
	}

 public Point get_pickable_Point() { return pickable_Point;}

 public Element get_element() { return element;}

 public void set_element(Element e) {this.element = e;}

 public void compute_Rdistance_fromP1() {
  Node fNode = element.getfN();
  Node sNode = element.getsN();
  // Snaps to 0 or 1 when the point falls on a node, else takes distance from the first node over
  // L*ScaleG, e.g. (60,80) from (0,0) over 200 gives 0.5.
  if ( fNode.SearchNode(this.pickable_Point.getX(),this.pickable_Point.getY()) ) this.Rdistance = 0;
  else if ( sNode.SearchNode(this.pickable_Point.getX(),this.pickable_Point.getY()) ) this.Rdistance = 1;
  else {
   this.Rdistance =
    Math.sqrt( (this.pickable_Point.getX()-fNode.GetpX())*(this.pickable_Point.getX()-fNode.GetpX()) +
               (this.pickable_Point.getY()-fNode.GetpY())*(this.pickable_Point.getY()-fNode.GetpY()) )
    / ( element.L * Control.States[Control.numberOfModel].ScaleG );
                                                      
  }
 }

 public double distance() {
  return this.Rdistance;
 }

 /**
  * True when both axis offsets are at most 10.
  */
 public boolean SearchPickablePoint( double x, double y ) {
  if (  ( Math.abs(x - this.pickable_Point.getX()) > 10) || ( Math.abs(y - this.pickable_Point.getY()) > 10) ) {
   return ( false );
  } else {
   return ( true );
  }
 }

 public void represent( Graphics2D g ) {
  if ( this.pickable_Point != null ) {
    this.update_shape_around_pickable_point();
    g.setPaint( Init.InflLineColor );
    g.setStroke(circle_stroke);
	// For a 10-unit diameter on an element of scaled length 50, relRadius is 0.1.
	double relRadius=Init.HingeCircle_D/2.0/(element.L*Control.States[Control.numberOfModel].ScaleG);	
	double x=this.pickable_Point.getX();
	double y=this.pickable_Point.getY();
	// A point within relRadius of either end has its drawn centre pushed inward by relRadius along
	// pXd/pYd, while the stored point stays unchanged.
	if (this.Rdistance<relRadius) {x=x+element.pXd*relRadius; y=y+element.pYd*relRadius;}
	if (this.Rdistance>1.0-relRadius) {x=x-element.pXd*relRadius; y=y-element.pYd*relRadius;}
    circle.setFrame(x - Init.HingeCircle_D/2 , y - Init.HingeCircle_D/2 , Init.HingeCircle_D, Init.HingeCircle_D);
    g.fill(circle);
    if (this.numberIcon != 0) {
     g.setPaint(Init.selection_point_color);
     g.setStroke(Init.zerotickness_stroke);
     SquareIcon.setFrame(x - Init.sideSquareSelectionPoint/2.0 , y - Init.sideSquareSelectionPoint/2.0 , Init.sideSquareSelectionPoint, Init.sideSquareSelectionPoint);
     g.setStroke(Init.zerotickness_stroke);
     g.draw(SquareIcon); 
    }
  }
 }

/** Update position of the point for the given distance from first point.
 *  Move the point only if the element's nodes moved.
 */
 public void update_shape_around_pickable_point() {
  // The comparison against the last recorded node coordinates skips work while the element is
  // unchanged.
  if ( this.element != null &&
  	   ( this.elementfNlastx != element.getfN().GetpX()
	   ||
  		 this.elementfNlasty != element.getfN().GetpY()
	   ||
		 this.elementsNlastx != element.getsN().GetpX()
	   ||
		 this.elementsNlasty != element.getsN().GetpY() )
  ) {
   // The fraction is applied to pXd/pYd from the first node and truncated when stored into the
   // integer Point.
   int px = (int)(element.getfN().GetpX()+this.Rdistance*element.pXd);
   int py = (int)(element.getfN().GetpY()+this.Rdistance*element.pYd);
   this.elementfNlastx = element.getfN().GetpX();
   this.elementfNlasty = element.getfN().GetpY();
   this.elementsNlastx = element.getsN().GetpX();
   this.elementsNlasty = element.getsN().GetpY();
   this.pickable_Point.move(px,py);
  }
 }

}
