import java.awt.Dimension;
import java.awt.Point;
import java.util.Enumeration;
import java.util.Observable;
import java.util.Vector;

/**
 * Moves and scales the view of a model: a node is drawn at pX = X*ScaleG + pX0, pY = -Y*ScaleG + pY0.
 * translate and zoomForSubdivision change the state of Control.numberOfModel. After every change
 * State.factor is ScaleG/ScaleGfix and the observers (the load and support managers) are notified.
 */
public class Zooming extends Observable {

    /** Width and height of the pixel bounding box of the nodes; 0 x 0 without nodes. */
    public Dimension DimensionOfStructure(Vector nodes) {
        double[] b = bounds(nodes);
        return new Dimension((int) Math.round(b[2] - b[0]), (int) Math.round(b[3] - b[1]));
    }

    /** Top left corner of the bounding box. */
    public Point OriginStructure(Vector nodes) {
        double[] b = bounds(nodes);
        return new Point((int) Math.round(b[0]), (int) Math.round(b[1]));
    }

    public Point findCenterOfStructure(Vector nodes) {
        double[] b = bounds(nodes);
        return new Point((int) Math.round((b[0] + b[2]) / 2), (int) Math.round((b[1] + b[3]) / 2));
    }

    /** {minX, minY, maxX, maxY} of the node pixels, all 0 without nodes. */
    double[] bounds(Vector nodes) {
        if (nodes == null || nodes.isEmpty()) return new double[4];
        double[] b = {Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE};
        for (Enumeration e = nodes.elements(); e.hasMoreElements();) {
            Node n = (Node) e.nextElement();
            b[0] = Math.min(b[0], n.GetpX());
            b[1] = Math.min(b[1], n.GetpY());
            b[2] = Math.max(b[2], n.GetpX());
            b[3] = Math.max(b[3], n.GetpY());
        }
        return b;
    }

    public void translate(double dx, double dy, Vector nodes) {
        State s = Control.States[Control.numberOfModel];
        s.pX0 += (int) Math.round(dx);
        s.pY0 += (int) Math.round(dy);
        changed(s, nodes);
    }

    /** Scales the view by f about the pixel (cx, cy). */
    public void zoomForSubdivision(int cx, int cy, double f, Vector nodes) {
        State s = Control.States[Control.numberOfModel];
        s.ScaleG *= f;
        s.pX0 = (int) Math.round(cx + (s.pX0 - cx) * f);
        s.pY0 = (int) Math.round(cy + (s.pY0 - cy) * f);
        changed(s, nodes);
    }

    /** Gives model the view origin (pX0, pY0) and scale ScaleG. */
    public void initialize(int model, int pX0, int pY0, double ScaleG) {
        State s = Control.States[model];
        s.pX0 = pX0;
        s.pY0 = pY0;
        s.ScaleG = ScaleG;
        for (Enumeration e = Control.models_nodes[model].elements(); e.hasMoreElements();)
            ((Node) e.nextElement()).SetPixelCoordinates(ScaleG, pX0, pY0);
        notify(s);
    }

    /**
     * Centres the structure on (cx, cy) and scales it to fill 80% of w x h.
     * Returns false, leaving the view as it is, for fewer than two nodes or a structure of no size.
     */
    public boolean fitStructure(Vector nodes, double cx, double cy, int w, int h) {
        Dimension d = DimensionOfStructure(nodes);
        if (nodes.size() < 2 || (d.width == 0 && d.height == 0)) return false;
        Point c = findCenterOfStructure(nodes);
        translate(cx - c.x, cy - c.y, nodes);
        double f = 0.8 * Math.min(d.width > 0 ? w / (double) d.width : Double.MAX_VALUE,
                d.height > 0 ? h / (double) d.height : Double.MAX_VALUE);
        zoomForSubdivision((int) cx, (int) cy, f, nodes);
        return true;
    }

    void changed(State s, Vector nodes) {
        for (Enumeration e = nodes.elements(); e.hasMoreElements();)
            ((Node) e.nextElement()).SetPixelCoordinates(s.ScaleG, s.pX0, s.pY0);
        notify(s);
    }

    void notify(State s) {
        if (s.ScaleGfix != 0) s.factor = s.ScaleG / s.ScaleGfix;
        setChanged();
        notifyObservers();
    }
}
