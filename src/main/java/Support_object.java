import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;

/**
 * The symbol of a support tied to a node: code 1 (x) a bar along the support's local -x, code 2
 * (y) along local -y (below the node at angle 0), code 4 (rotation) along local +y (above the
 * node), each ending on a hatched ground line. Point 1 is the node, point 2 the symbol's end,
 * which is also the handle for dragging (point 3 of a rotational support is the same point).
 * angle is the screen angle in radians; the node's support angle is -angle.
 */
public class Support_object implements Cloneable, Serializable {
 static transient Line2D.Double line = new Line2D.Double();
 static transient Rectangle2D.Double SquareIcon = new Rectangle2D.Double();
 public int numberIcon = 0;         // 2 or 3: the handle is highlighted
 public boolean paintresults = false;
 Point pickable_Point1 = null, pickable_Point2 = new Point();
 double length, lengthFix, angle, stiffness;
 int code;
 Node node = null;

 /** p is stored, not copied. */
 public Support_object(Point p, double length, double angle, int code, double stiffness) {
  this.pickable_Point1 = p;
  this.length = this.lengthFix = length;
  this.angle = angle;
  this.code = code;
  this.stiffness = stiffness;
  createShape();
 }

 /** Shallow copy with its own points, tied to node n. */
 public Object clone(Node n) {
  try {
   Support_object cl = (Support_object)super.clone();
   cl.node = n;
   cl.pickable_Point1 = (Point)pickable_Point1.clone();
   cl.pickable_Point2 = (Point)pickable_Point2.clone();
   return cl;
  } catch (CloneNotSupportedException exc) {
   throw new InternalError(exc.toString());
  }
 }

 public int code() { return code; }
 public double angle() { return angle; }
 public void set_angle(double a) { angle = a; createShape(); }
 public double stiffness() { return stiffness; }
 public Node get_associated_node() { return node; }
 public void add_Structure_Node(Node n) { node = n; }

 // screen direction from the node towards the symbol
 private double dirX() { return code == 1 ? -Math.cos(angle) : code == 2 ? -Math.sin(angle) : Math.sin(angle); }
 private double dirY() { return code == 1 ? -Math.sin(angle) : code == 2 ? Math.cos(angle) : -Math.cos(angle); }

 private void createShape() {
  pickable_Point2.move((int)(pickable_Point1.getX()+length*dirX()), (int)(pickable_Point1.getY()+length*dirY()));
 }

 /** Within 10 px of the symbol's bar. */
 public boolean SearchShape(double x, double y) {
  double dx = pickable_Point2.getX()-pickable_Point1.getX(), dy = pickable_Point2.getY()-pickable_Point1.getY();
  double px = x-pickable_Point1.getX(), py = y-pickable_Point1.getY();
  double l2 = dx*dx+dy*dy, u = px*dx+py*dy;
  if (u < 0. || u > l2) return false;
  double d = px*dy-py*dx;      // distance times the length
  return d*d <= 100.*l2;
 }

 public boolean SearchPickablePoint2(double x, double y) {
  return Math.abs(x-pickable_Point2.getX()) <= 10 && Math.abs(y-pickable_Point2.getY()) <= 10;
 }

 public boolean SearchPickablePoint3(double x, double y) { return SearchPickablePoint2(x, y); }

 /** Turns the symbol so that its end points at (x,y); the manager takes the angle as default. */
 public void change_value_by_mouse(int x, int y, SupportManager m) {
  double dx = x-pickable_Point1.getX(), dy = y-pickable_Point1.getY();
  if (dx == 0 && dy == 0) return;
  angle = code == 1 ? Math.atan2(-dy, -dx) : code == 2 ? Math.atan2(-dx, dy) : Math.atan2(dx, -dy);
  createShape();
  m.setangle(-angle);
 }

 public void scaleScales(double factor) {
  length = lengthFix*factor;
  createShape();
 }

 public void represent(Graphics2D g, int caseNo) {
  if (node != null) pickable_Point1.move((int)node.GetpX(), (int)node.GetpY());
  createShape();
  double x1 = pickable_Point1.getX(), y1 = pickable_Point1.getY();
  double x2 = pickable_Point2.getX(), y2 = pickable_Point2.getY();
  double ux = dirX(), uy = dirY(), h = length/3.;
  g.setPaint(Init.SUPPORT_COLOR);
  g.setStroke(Init.structure_lines_stroke);
  line.setLine(x1, y1, x2, y2);
  g.draw(line);
  line.setLine(x2-h*uy, y2+h*ux, x2+h*uy, y2-h*ux);    // ground line across the bar
  g.draw(line);
  if (code == 4) {                                     // a second ground line: clamped
   line.setLine(x2-h*uy-0.2*h*ux, y2+h*ux-0.2*h*uy, x2+h*uy-0.2*h*ux, y2-h*ux-0.2*h*uy);
   g.draw(line);
  }
  g.setStroke(Init.zerotickness_stroke);
  for (int i = -1; i <= 1; i++) {                      // hatching beyond the ground line
   double bx = x2+i*h*uy, by = y2-i*h*ux;
   line.setLine(bx, by, bx+0.5*h*(ux-uy), by+0.5*h*(uy+ux));
   g.draw(line);
  }
  if (numberIcon != 0) {
   g.setPaint(Init.selection_point_color);
   SquareIcon.setFrame(x2-Init.sideSquareSelectionPoint/2.0, y2-Init.sideSquareSelectionPoint/2.0,
     Init.sideSquareSelectionPoint, Init.sideSquareSelectionPoint);
   g.draw(SquareIcon);
  }
 }
}
