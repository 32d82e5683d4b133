/*
 * Marks a point on an element and keeps it at a fixed fraction of the way along the element, then
 * draws it as a filled disc. The constructor records the element's node coordinates and derives
 * Rdistance from where the point was picked. Each call to represent first calls
 * update_shape_around_pickable_point, which moves the point only when a node has moved since the
 * last recorded position. SearchPickablePoint hit-tests the point, and clone(Element) rebinds a
 * copy to another element.
 */
import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Stroke;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;

/** A hinge placed on an element at a pickable point,
 *  kept at a fixed relative distance from the element's first node.
*/

public class Hinge_object implements Cloneable, Serializable {
 /**
  * Shared by every instance and given a new frame before each fill, so no per-object shape state
  * survives between draws.
  */
 static transient Ellipse2D circle = new Ellipse2D.Double();
 static transient Stroke circle_stroke = new BasicStroke(Init.hingethickness,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND);
 static transient Rectangle2D.Double SquareIcon = new Rectangle2D.Double();
 public int numberIcon = 0; 
 Point pickable_Point = null;
 Element element = null;
 double elementfNlastx = 0,elementfNlasty = 0,elementsNlastx = 0,elementsNlasty = 0;
 public double Rdistance = 0; //relative distance from first point. Used for computation and for representation

 public Hinge_object( Point pa , Element e ) {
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
	 * Shallow copy that is attached to e; the Point is duplicated so moving the copy's point
	 * leaves this one in place. CloneNotSupportedException cannot arise because the class is
	 * Cloneable.
	 */
	public Object clone ( Element e ) {
		try {
			Hinge_object cl = (Hinge_object)super.clone();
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
  // A point within the first node's SearchNode range gives 0 and one within the second's gives 1.
  // Otherwise the Euclidean distance is divided by the scaled length, e.g. fN at (0,0), point
  // (30,40) and L*ScaleG of 100 give 0.5.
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
  * Square hit box, inclusive at 10 on each axis: with the point at (100,100), (110,95) hits and
  * (111,100) misses.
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
    g.setPaint( Init.HINGE_COLOR );
    g.setStroke(circle_stroke);
	// Disc radius as a fraction of the scaled element length, e.g. diameter 10 over a length of
	// 100 gives 0.05.
	double relRadius=Init.HingeCircle_D/2.0/(element.L*Control.States[Control.numberOfModel].ScaleG);	
	double x=this.pickable_Point.getX();
	double y=this.pickable_Point.getY();
	// Near either end the centre is shifted inward by relRadius along pXd/pYd, so with 0.05 a
	// point at Rdistance 0.02 is drawn 0.05 further along.
	if (this.Rdistance<relRadius) {x=x+element.pXd*relRadius; y=y+element.pYd*relRadius;}
	if (this.Rdistance>1.0-relRadius) {x=x-element.pXd*relRadius; y=y-element.pYd*relRadius;}
    circle.setFrame(x - Init.HingeCircle_D/2 , y - Init.HingeCircle_D/2 , Init.HingeCircle_D, Init.HingeCircle_D);
    g.fill(circle);
    // A nonzero numberIcon adds a square selection outline around the same shifted centre.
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
  // The cached node coordinates act as a change check, so the point is only rewritten after a node
  // moves.
  if ( this.element != null &&
  	   ( this.elementfNlastx != element.getfN().GetpX()
	   ||
  		 this.elementfNlasty != element.getfN().GetpY()
	   ||
		 this.elementsNlastx != element.getsN().GetpX()
	   ||
		 this.elementsNlasty != element.getsN().GetpY() )
  ) {
   // New position is the first node plus Rdistance times pXd/pYd, truncated to int.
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
