import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;

/**
 * A distributed load drawn on one element. Two base points sit on the element, and a handle sits
 * at the middle of the lance tips. The drawn lance length and the scale factors convert between
 * screen pixels and the load value that is passed to the element.
 */
public class DLoad_object implements Cloneable, Serializable {

    /**
     * Drawn lance length in pixels; value() divides it by scale to get the load intensity.
     */
    public double scaled_value = 0.;
    public double scaled_valueFix = 0.; // damit die Freihandbewegungen bez. der Grundlast relativ bleiben, auch wenn man die Krafteinheiten umstellt.
    /**
     * Multiplies the arrow head size in createLoad_from_P1_P2; it is set by scaleScales and
     * setScale, not by the constructor.
     */
    double factor = 1.;
    /**
     * These static shapes are scratch objects shared by every instance and overwritten on each
     * draw or hit test, so their contents only hold until the next such call on any load.
     */
    static transient Line2D.Double line = new Line2D.Double();
    static transient Polygon searchPolygon = new Polygon();
    static transient Polygon arrow = new Polygon();
    static transient Stroke line_stroke = new BasicStroke(Init.cLoadlinethickness, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
    static transient Rectangle2D.Double SquareIcon = new Rectangle2D.Double();    // fuer Squares
    /**
     * represent reads this selection code: 1 to 3 frame the matching pickable point with a square,
     * and 4 outlines the whole load.
     */
    public int numberIcon = 0; //  0 = nicht markiert,
    //  1 = Node1-angeklickblich,
    //  2 = Node2-angeklickblich,
    //  3 = Node3-angeklickblich,
    //  4 = Line-angeklickt,
    Point point1 = new Point();	  // Hilspunkte 1 fuer die Lastlance
    /**
     * point1 and point2 are the free lance ends above pickable_Point1 and pickable_Point2;
     * createLoad_from_P1_P2 recomputes them on each draw, and SearchShape and SearchLine use them.
     */
    Point point2 = new Point();   // Hilspunkte 2 fuer die Lastlance
    Point point3 = new Point();   // Hilspunkte 3 fuer die Lastlance
    /**
     * The base points on the element, ordered so that going from point 1 to point 2 runs the same
     * way as going from fN to sN; pickable_Point3 is the drag handle for size and direction.
     */
    Point pickable_Point1 = null;
    Point pickable_Point2 = null;
    Point pickable_Point3 = null;
    /**
     * In radians; a lance tip is its base point minus scaled_value times (cos angle, sin angle),
     * so the angle points from tip to base.
     */
    double angle = 0.;// Winkel der Verdrehlast zur Horizontalen
    double scale = 1.0;
    double scaleFix = 1.;// damit die Freihandbewegungen bez. der Grundlast relativ bleiben, auch wenn man die Krafteinheiten umstellt.
    /**
     * Element the load belongs to; hit tests, drawing and the relative positions all read its
     * nodes and geometry.
     */
    Element element = null;
    /**
     * Node coordinates seen at the last base point update; update_pickable_point1_2 compares
     * against them to detect that a node has moved.
     */
    double elementfNlastx, elementfNlasty, elementsNlastx, elementsNlasty;
    /**
     * Relative positions of the base points along the element: 0 at fN, 1 at sN, otherwise
     * distance from fN divided by element.L times the model's ScaleG.
     */
    double Rdistance1 = 0.;
    double Rdistance2 = 0.;
 //--------------- Ctor --------------------------------

    public DLoad_object(Point pickable_Point1beginn,
            Point pickable_Point2beginn,
            Element EL,
            double scaled_value,
            double scaleOfRefrence,
            double Rotationswinkel) {
        element = EL;
        scale = scaleOfRefrence;
        scaleFix = scale;
        // A dot product of the element direction with the picked direction decides the order; for
        // an element from (0,0) to (100,0) and picks (80,0) then (20,0) it is 100*(20-80) = -6000,
        // so the points are swapped and pickable_Point1 becomes (20,0).
        double faktor = EL.getsN().GetpX() - EL.getfN().GetpX();
        double faktor1 = EL.getsN().GetpY() - EL.getfN().GetpY();
        // Innerstalb des Elementes die Lage von p1 und p2 aendern, damit p1 und p2 gleich hinter fN und sN liegt:
        if (faktor * (pickable_Point2beginn.getX() - pickable_Point1beginn.getX()) + faktor1 * (pickable_Point2beginn.getY() - pickable_Point1beginn.getY()) >= 0) {
            pickable_Point1 = pickable_Point1beginn;
            pickable_Point2 = pickable_Point2beginn;
        } else {
            pickable_Point1 = pickable_Point2beginn;
            pickable_Point2 = pickable_Point1beginn;
        }

        // Uses the unsorted inputs, which is harmless because the midpoint is the same either way;
        // with angle 0, scaled_value 30 and midpoint (50,0) the handle lands at (20,0).
        pickable_Point3 = new Point((int) ((pickable_Point1beginn.getX() + pickable_Point2beginn.getX()) / 2. - scaled_value * Math.cos(Rotationswinkel)),
                (int) ((pickable_Point1beginn.getY() + pickable_Point2beginn.getY()) / 2. - scaled_value * Math.sin(Rotationswinkel)));

        // Die Hilschnittstelle zur Demarkierrung ( bzw.  zur correction=Element.move(...)):
        elementfNlastx = EL.getfN().GetpX();
        elementfNlasty = EL.getfN().GetpY();
        elementsNlastx = EL.getsN().GetpX();
        elementsNlasty = EL.getsN().GetpY();
        this.scaled_value = scaled_value;
        angle = Rotationswinkel;
        scaled_valueFix = this.scaled_value;
        // Must come after the element and both base points are set, since both computations read
        // them.
        computeRdistance_of_P1();
        computeRdistance_of_P2();




    }

    //-----------------clone-----------------------------------

    public Object clone(Element newelement) {// Handelt sich nur um eine "Kopieumgebung", deswegen neuberechnung von scodaled_valueFix nicnotwendig, obweh beibehalten.
        try {
            // super.clone copies fields shallowly, so every Point is cloned below; dragging the
            // copy's handles then leaves this load's points alone, and the copy is attached to
            // newelement.
            DLoad_object pn = (DLoad_object) super.clone();
            pn.element = newelement;
            pn.point1 = (Point) point1.clone();
            pn.point2 = (Point) point2.clone();
            pn.point3 = (Point) point3.clone();
            pn.pickable_Point1 = (Point) pickable_Point1.clone();
            pn.pickable_Point2 = (Point) pickable_Point2.clone();
            pn.pickable_Point3 = (Point) pickable_Point3.clone();
            return pn;
        } catch (CloneNotSupportedException e) {
            // Not expected in practice, since the class implements Cloneable.
            throw new InternalError(e.toString());
        }
    }

    //-----------------get_scale-----------------------------------

    public double get_scale() {
        return scale;
    }

    
    /**
     * Works from the Fix baselines, so repeated calls do not compound and value() stays the same;
     * for example factor 2 with scaleFix 10 and scaled_valueFix 50 gives scale 20, scaled_value
     * 100 and value 5 as before.
     */
    public void scaleScales(double factor) {
        this.factor = factor;
        scale = (factor * scaleFix);
        scaled_value = factor * scaled_valueFix;

    }    
    
    
//------------------set_scale----------
    public void setScale(double Skalierung) {
        // Keeps the load value fixed while changing the drawing scale: value 5 with Skalierung 4
        // gives a lance length of 20.
        double val = value();
        scale = Skalierung;
        scaled_value = val * Skalierung;
        scaled_valueFix = scaled_value;
        scaleFix = scale;   // value() ist so immer konstant.
        // The new Fix values are the baseline at the current model factor, and factor is taken
        // from the current model's state.
        factor = Control.States[Control.numberOfModel].factor;// wird in verwendung von scaleFix verrechnet.
    }

    //-----------------get_element-----------------------------------

    Element get_element() {
        return element;
    }

    //-----------------set_element-----------------------------------
    void set_element(Element element) {
        this.element = element;
    }

    //-----------------angle-----------------------------------

    public double angle() {
        return angle;
    }

//-----------------get_pickable_Point1-----------------------------------
    public Point get_pickable_Point1() {
        return pickable_Point1;
    }

//-----------------get_pickable_Point2-----------------------------------
    public Point get_pickable_Point2() {
        return pickable_Point2;
    }

//-----------------get_pickable_Point3-----------------------------------
    public Point get_pickable_Point3() {
        return pickable_Point3;
    }

//----------------compute_Rdistance_of_P1----------------------------
    public void computeRdistance_of_P1() {
        // A base point inside a node's search area snaps to exactly 0 or 1. Otherwise this is the
        // straight distance from fN over the element's drawn length; for example L 5 and ScaleG 20
        // give 100 pixels, so a point 40 pixels from fN yields 0.4.
        Node fN = element.getfN();
        Node sN = element.getsN();
        if (fN.SearchNode(pickable_Point1.getX(), pickable_Point1.getY())) {
            Rdistance1 = 0.;
        } else if (sN.SearchNode(pickable_Point1.getX(), pickable_Point1.getY())) {
            Rdistance1 = 1.;
        } else {
            Rdistance1 = Math.sqrt((pickable_Point1.getX() - fN.GetpX()) * (pickable_Point1.getX() - fN.GetpX()) + (pickable_Point1.getY() - fN.GetpY()) * (pickable_Point1.getY() - fN.GetpY())) / (element.L * Control.States[Control.numberOfModel].ScaleG);
        }
    }

//----------------compute_Rdistance_of_P2----------------------------
    public void computeRdistance_of_P2() {
        // Same rule as computeRdistance_of_P1, applied to the second base point.
        Node fN = element.getfN();
        Node sN = element.getsN();
        if (fN.SearchNode(pickable_Point2.getX(), pickable_Point2.getY())) {
            Rdistance2 = 0.;
        } else if (sN.SearchNode(pickable_Point2.getX(), pickable_Point2.getY())) {
            Rdistance2 = 1.;
        } else {
            Rdistance2 = Math.sqrt((pickable_Point2.getX() - fN.GetpX()) * (pickable_Point2.getX() - fN.GetpX()) + (pickable_Point2.getY() - fN.GetpY()) * (pickable_Point2.getY() - fN.GetpY())) / (element.L * Control.States[Control.numberOfModel].ScaleG);
        }
    }

//----------------Rdistance_of_P1----------wirft das Ergebniss einer compute-Berechnung nur zurÃ¼ck-------------------
    public double Rdistance_of_P1() {
        // Returns the cached value; after a base point moves, the matching compute method must run
        // first, or the element receives stale positions.
        return Rdistance1;
    }

//----------------Rdistance_of_P2----------------------
    public double Rdistance_of_P2() {
        return Rdistance2;
    }




//------------------SearchShape------------------------------------------ 

    public boolean SearchShape(double x, double y) {
        // Tries the tip line first, then the quadrilateral made of the two base points and the two
        // lance tips; both use the positions from the last draw.
        boolean onshape = SearchLine(x, y);
        if (!(onshape) && (searchPolygon != null)) {
            searchPolygon.reset();
            searchPolygon.addPoint((int) pickable_Point1.getX(), (int) pickable_Point1.getY());
            searchPolygon.addPoint((int) point1.getX(), (int) point1.getY());
            searchPolygon.addPoint((int) point2.getX(), (int) point2.getY());
            searchPolygon.addPoint((int) pickable_Point2.getX(), (int) pickable_Point2.getY());
            if (searchPolygon.contains(x, y)) {
                onshape = true;
            }
        }
        return (onshape);
    }
//-----------------SearchPickabel_Point1-----------------------------------

    public boolean SearchPickablePoint1(double xpos, double ypos) {
        // Box test, not a circle: true only when both x and y lie within 10 units of the point, so
        // (108, 109) hits a point at (100, 100).
        double a = 10.0;
        boolean locate = true;
        if (Math.abs(xpos - pickable_Point1.getX()) > a) {
            locate = false;
        } else {
            if (Math.abs(ypos - pickable_Point1.getY()) > a) {
                locate = false;
            }
        }
        return (locate);
    }

//-----------------SearchPickabel_Point2-----------------------------------
    public boolean SearchPickablePoint2(double xpos, double ypos) {
        double a = 10.0;      // Fangbreich in Workspaceeinheiten.
        boolean locate = true;
        if (Math.abs(xpos - pickable_Point2.getX()) > a) {
            locate = false;
        } else {
            if (Math.abs(ypos - pickable_Point2.getY()) > a) {
                locate = false;
            }
        }
        return (locate);
    }
//-----------------SearchPickabel_Point3-----------------------------------

    public boolean SearchPickablePoint3(double xpos, double ypos) {
        // Same 10 unit box test as the other pickable points, applied to the drag handle.
        double a = 10.0;// Fangbreich in Workspaceeinheiten.
        boolean locate = true;
        if (Math.abs(xpos - pickable_Point3.getX()) > a) {
            locate = false;
        } else {
            if (Math.abs(ypos - pickable_Point3.getY()) > a) {
                locate = false;
            }
        }
        return (locate);
    }



    //------------------SearchLine_On------------------------------------------

    public boolean SearchLine(double xpos, double ypos) {
        // Projection test: ff lies between 0 and ll2 only when the foot of the perpendicular falls
        // on the segment between the tips.
        double xx2 = point2.getX() - point1.getX();
        double yy2 = point2.getY() - point1.getY();
        double ll2 = xx2 * xx2 + yy2 * yy2;
        double dd02 = ll2 * 10.0 * 10.0;// Fangbreite 10, quadriert und mit der Linienlaenge zum Quadrat gewichtet.
        double xx1 = xpos - point1.getX();
        double yy1 = ypos - point1.getY();
        double ff = xx1 * xx2 + yy1 * yy2;
        if ((ff < 0.) || (ff > ll2)) {
            return false;
        }
        // The cross product squared over ll2 is the squared distance, so comparing with 100 times
        // ll2 avoids a division. For tips (0,0) and (100,0) and a click at (50,8), ff is -800 and
        // 640000 is at most 1000000, so it hits.
        ff = xx1 * yy2 - yy1 * xx2;
        if (ff * ff > dd02) {
            return false;
        } else {
            return true;
        }
    }

//----------------change_value--------------------------------
    public void change_value(double newvalue,
            double newRotationswinkel,
            DLoadManager MutterDLoadManager) {
        // Both Fix and live value become the new value; the element and manager get the angle
        // negated, and the element also gets the relative base positions. When scale is 0 nothing
        // is sent, to avoid dividing by zero.
        scaled_value = newvalue;
        angle = newRotationswinkel;// Notwendig, bei einem Update der Verdrehlastpfeildarstellung.
        scaled_valueFix = this.scaled_value;
        if (scale != 0.0) {
            element.SetDistributedLoad((scaled_value / scale) * Math.cos(-angle),
                    (scaled_value / scale) * Math.sin(-angle),
                    Rdistance_of_P1(), Rdistance_of_P2());
            MutterDLoadManager.setangle(-angle);
            MutterDLoadManager.setforce_value(value());
        }
    }
//----------------change_value_by_mouse--------------------------------

    public void change_value_by_mouse(int xm, int ym,
            DLoadManager MutterDLoadManager) {
        // The drag handle follows the mouse; its distance from the base midpoint becomes the lance
        // length.
        pickable_Point3.move(xm, ym);
        double xmid = (pickable_Point1.getX() + pickable_Point2.getX()) / 2.;
        double ymid = (pickable_Point1.getY() + pickable_Point2.getY()) / 2.;
        scaled_value = Math.sqrt((pickable_Point3.getX() - xmid) * (pickable_Point3.getX() - xmid) + (pickable_Point3.getY() - ymid) * (pickable_Point3.getY() - ymid));
        if (scaled_value != 0.0) {
            double sine = (ymid - pickable_Point3.getY()) / scaled_value;
            // acos gives 0 to pi, and the sign of the sine picks the half plane. For midpoint
            // (50,0) and mouse (50,-30): length 30, sine 1, angle pi/2. The tips then lie 30
            // pixels toward negative y.
            angle = Math.acos((xmid - pickable_Point3.getX()) / scaled_value);
            if (sine < 0.) {
                angle = -1. * angle;
            }
        }
        // Reuses the cached relative positions, since dragging the handle does not move the base
        // points.
        if (scale != 0.0) {
            element.SetDistributedLoad((scaled_value / scale) * Math.cos(-angle),
                    (scaled_value / scale) * Math.sin(-angle),
                    Rdistance_of_P1(), Rdistance_of_P2());
            MutterDLoadManager.setangle(-angle);
            MutterDLoadManager.setforce_value(value());
        }
    }
    //---------------- scaled_value --------------------------------

    public double scaled_value() {
        return scaled_value;
    }

    //---------------- value --------------------------------

    public double value() {
        // Converts the drawn length back to load intensity by dividing by the scale.
        return scaled_value / scale;
    }

    //----------------- repraesent ----------------------------------
    public void represent(Graphics2D gcd) {
        // Base points are brought up to date before drawing, and drawing recomputes the tips and
        // handle that the hit tests later read, so this must run before searching.
        update_pickable_point1_2();
        createLoad_from_P1_P2(gcd);

        double xpos = 0.;
        double ypos = 0.;
        if (numberIcon == 1 || numberIcon == 2 || numberIcon == 3) {
            gcd.setPaint(Init.selection_point_color);
            gcd.setStroke(Init.zerotickness_stroke);
            if (numberIcon == 1) {
                xpos = pickable_Point1.getX();
                ypos = pickable_Point1.getY();
            }

            if (numberIcon == 2) {
                xpos = pickable_Point2.getX();
                ypos = pickable_Point2.getY();
            }

            if (numberIcon == 3) {
                xpos = pickable_Point3.getX();
                ypos = pickable_Point3.getY();
            }

            // Square of side sideSquareSelectionPoint centered on the chosen point.
            SquareIcon.setFrame(xpos - Init.sideSquareSelectionPoint / 2.,
                    ypos - Init.sideSquareSelectionPoint / 2.,
                    Init.sideSquareSelectionPoint,
                    Init.sideSquareSelectionPoint);
            gcd.setStroke(Init.zerotickness_stroke);
            gcd.draw(SquareIcon);
        }
        // Builds the same quadrilateral as SearchShape and draws its outline to mark the whole
        // load.
        if (numberIcon == 4) {
            gcd.setPaint(Init.selection_AllLoad_color);
            gcd.setStroke(Init.zerotickness_stroke);
            // aufbau eines Polygons aus den Ecken.
            searchPolygon.reset();
            searchPolygon.addPoint((int) pickable_Point1.getX(), (int) pickable_Point1.getY());
            searchPolygon.addPoint((int) point1.getX(), (int) point1.getY());
            searchPolygon.addPoint((int) point2.getX(), (int) point2.getY());
            searchPolygon.addPoint((int) pickable_Point2.getX(), (int) pickable_Point2.getY());
            gcd.setStroke(Init.zerotickness_stroke);
            gcd.draw(searchPolygon);
        }

    }



//-----------------searchValue------------------------------------

    public boolean searchValue(Graphics2D gcd, double xpos, double ypos) {
        boolean found = false;
        if (SearchShape(xpos, ypos)) {
            String einheit = " kN/m ";
            double wert = value();
            State actualState = Control.States[Control.numberOfModel];
            // If either Show_Mpl or Show_Npl of the current state is set, the shown value is
            // multiplied by ColapseFactor.
            if (actualState.Show_Mpl || actualState.Show_Npl) {
                wert = wert * actualState.ColapseFactor;
            }

            double x = pickable_Point3.getX();
            double y = pickable_Point3.getY();

            // The label anchor is chosen by angle sector. Bounds are inclusive, so the first
            // matching branch wins, and exactly 45 degrees gives 'U'. Angles that match no range
            // fall through to 'D'.
            if ((angle >= 45. / 180. * Math.PI) && (angle <= 135. / 180. * Math.PI)) {
                MyFormat.Write(gcd, "", einheit, wert, 5, x, y, 's', 'U');
            } else if ((angle >= -45. / 180. * Math.PI) && (angle <= 45. / 180. * Math.PI)) {
                MyFormat.Write(gcd, "", einheit, wert, 5, x, y, 's', 'L');
            } else if ((angle >= 135. / 180. * Math.PI) && (angle <= 180. / 180. * Math.PI)) {
                MyFormat.Write(gcd, "", einheit, wert, 5, x, y, 's', 'R');
            } else if ((angle >= -180. / 180. * Math.PI) && (angle <= -135 / 180. * Math.PI)) {
                MyFormat.Write(gcd, "", einheit, wert, 5, x, y, 's', 'R');
            } else {
                MyFormat.Write(gcd, "", einheit, wert, 5, x, y, 's', 'D');
            }
            found = true;
        }
        return (found);
    }



//-----------------update_pickable_point1_2------------------------------------

    public void update_pickable_point1_2() {
        // Hilschnittstelle zur Demarkierrung ( bzw.  zur correction=Element.move(...)):
        if (elementfNlastx != element.getfN().GetpX()
                || elementfNlasty != element.getfN().GetpY()
                || elementsNlastx != element.getsN().GetpX()
                || elementsNlasty != element.getsN().GetpY()) {
            // Runs only when a node has moved since the last call. Each base point is rebuilt from
            // fN plus its relative distance times the element's pXd and pYd, and truncated to
            // whole pixels.
            double x1 = element.getfN().GetpX() + Rdistance1 * element.pXd;
            double y1 = element.getfN().GetpY() + Rdistance1 * element.pYd;
            pickable_Point1.move((int) x1, (int) y1);
            x1 = element.getfN().GetpX() + Rdistance2 * element.pXd;
            y1 = element.getfN().GetpY() + Rdistance2 * element.pYd;
            pickable_Point2.move((int) x1, (int) y1);
            //Hilfschnittstelle zur Markierrung ( bzw. zur correction=Element.move(...)).
            elementfNlastx = element.getfN().GetpX();
            // Storing the current node coordinates makes the next call skip the update until a
            // node moves again.
            elementfNlasty = element.getfN().GetpY();
            elementsNlastx = element.getsN().GetpX();
            elementsNlasty = element.getsN().GetpY();

        }
    }

//------- createLoad_from_P1_P2 ----------------------------------------
    private void createLoad_from_P1_P2(Graphics2D gc) {
        // hier nur die Position der Last relativ der Knoten nachbezeichnen.

        double x0 = pickable_Point1.getX();
        // Base points are read here; the tips and the handle follow from scaled_value and angle,
        // so a change of value or angle shows on the next draw.
        double y0 = pickable_Point1.getY();
        double x1 = pickable_Point2.getX();
        double y1 = pickable_Point2.getY();
        // die Lage muss durch die Gewhkel(mit Vorzeichen=Orientierung) und aber auch durch die Elementelage bestimmmt werden.
        point1.move((int) (x0 - scaled_value * Math.cos(angle)),
                (int) (y0 - scaled_value * Math.sin(angle)));
        point2.move((int) (x1 - scaled_value * Math.cos(angle)),
                (int) (y1 - scaled_value * Math.sin(angle)));
        // Recomputed from the sorted base points, so the handle sits at the lance tip midpoint
        // after each draw.
        pickable_Point3.move((int) ((x0 + x1) / 2.0 - scaled_value * Math.cos(angle)),
                (int) ((y0 + y1) / 2.0 - scaled_value * Math.sin(angle)));

        //------------alz Grundlinie-----------------
        double length =
                Math.sqrt((x1 - x0) * (x1 - x0) + (y1 - y0) * (y1 - y0));
        // The lances are spaced by DLoad_distance and the leftover length is centered. For length
        // 100 and spacing 30, number is 3 and dist0 is 5, so lances stand at 5, 35, 65 and 95
        // (number plus one of them).
        int number = (int) length / Init.DLoad_distance;
        double dist0 = (length - number * Init.DLoad_distance) / 2.;
        gc.setPaint(Init.LOADLANCE_COLOR);
        gc.setStroke(line_stroke);
        for (int i = 0; i <= number; i++) {
            // Lance bases step from pickable_Point1 along element.cos and minus element.sin, not
            // along the vector between the base points.
            line.setLine(x0 + (dist0 + Init.DLoad_distance * i) * element.cos,
                    y0 + (dist0 + Init.DLoad_distance * i) * (-1.) * element.sin,
                    x0 + (dist0 + Init.DLoad_distance * i) * element.cos - scaled_value * Math.cos(angle),
                    y0 + (dist0 + Init.DLoad_distance * i) * (-1.) * element.sin - scaled_value * Math.sin(angle));
            gc.draw(line);
        }

        gc.setPaint(Init.LOADARROW_COLOR);
        // Each arrow head is drawn pointing along positive x, with its tip at the lance base, then
        // rotated about that base by angle; its size scales with factor.
        for (int i = 0; i <= number; i++) {
            arrow.reset();
            arrow.addPoint((int) (x0 + (dist0 + Init.DLoad_distance * i) * element.cos) - (int) (factor * Init.LoadArrowSide),
                    (int) (y0 + (dist0 + Init.DLoad_distance * i) * (-1.) * element.sin) - (int) (factor * Init.LoadArrowSide) / 2);
            arrow.addPoint((int) (x0 + (dist0 + Init.DLoad_distance * i) * element.cos) - (int) (factor * Init.LoadArrowSide),
                    (int) (y0 + (dist0 + Init.DLoad_distance * i) * (-1.) * element.sin) + (int) (factor * Init.LoadArrowSide) / 2);
            arrow.addPoint((int) (x0 + (dist0 + Init.DLoad_distance * i) * element.cos),
                    (int) (y0 + (dist0 + Init.DLoad_distance * i) * (-1.) * element.sin));
            AffineTransform oldAt = AffineTransform.getRotateInstance(angle,
                    x0 + (dist0 + Init.DLoad_distance * i) * element.cos,
                    y0 + (dist0 + Init.DLoad_distance * i) * (-1.) * element.sin);
            gc.transform(oldAt);
            gc.fill(arrow);
            try {
                // Applying the inverse undoes the rotation, so the next arrow and the tip line are
                // drawn untransformed. A pure rotation is always invertible, which is why the
                // catch is empty.
                gc.transform(oldAt.createInverse());
            } catch (NoninvertibleTransformException e) {
            };
        }


        //----------------quer Grundlinie---------------------------------------------------------------
        line.setLine(point1.getX(),
                point1.getY(),
                point2.getX(),
                point2.getY());
        // Joins the two outer lance tips with the shared scratch line.
        gc.draw(line);
    }
}
