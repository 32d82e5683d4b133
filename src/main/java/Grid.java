import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.image.BufferedImage;

/**
 * The mesh of points shared by all drawing areas; unit is the mesh width in pixels. It spans
 * width x height, the size of one drawing area (all areas of a layout have the same size).
 */
public class Grid {

    /** Draw the points and snap the nodes to them. */
    public boolean active = true;
    /** Mesh width in pixels. */
    public int unit;
    /** Pixel position of the first grid column and row. */
    public int xoffset, yoffset;
    /** Number of grid columns and rows. */
    public int nh_points, nv_points;
    /** Initial model origin in pixels, always on a grid point. */
    public int pX0Init, pY0Init;
    /** Size of the drawing areas, set by EasyStatics when the layout changes. */
    public int width = Init.drawingArea_width, height = Init.drawingArea_height;

    BufferedImage bufferedImage = null;

    public Grid() {
        setunit(Control.gridUnit);
        set_Grid_points();
        setpX0pY0Init();
    }

    public int getunit() {
        return unit;
    }

    /** The first row and column lie one unit in from the top left corner. */
    public void setunit(int unit) {
        this.unit = unit;
        xoffset = unit;
        yoffset = unit;
    }

    public void set_Grid_points() {
        nh_points = (width - xoffset) / unit;
        nv_points = (height - yoffset) / unit;
    }

    /** Moves the origin of every model onto the nearest point of the current mesh. */
    public void adjustpY0() {
        for (int i = 0; i < Control.States.length; i++) {
            State s = Control.States[i];
            s.pX0fix = s.pX0 = snap(s.pX0fix, xoffset);
            s.pY0fix = s.pY0 = snap(s.pY0fix, yoffset);
        }
    }

    int snap(int p, int offset) {
        return offset + Math.round((float) (p - offset) / unit) * unit;
    }

    /**
     * The origin lies four units right of the first column and four units above the last row of the
     * full size mesh, which leaves room for the dimension lines of DrawingArea and for the supports.
     * Every model starts there.
     */
    public void setpX0pY0Init() {
        pX0Init = xoffset + 4 * unit;
        pY0Init = yoffset + ((Init.drawingArea_height - yoffset) / unit - 5) * unit;
        for (int i = 0; i < Control.States.length; i++) {
            State s = Control.States[i];
            s.pX0fix = s.pX0 = pX0Init;
            s.pY0fix = s.pY0 = pY0Init;
        }
    }

    public void reset_bufferedImage() {
        bufferedImage = null;
    }

    /** Draws the grid points from a cached transparent image. */
    public void represent(Graphics2D g2) {
        if (bufferedImage == null) {
            bufferedImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
            int rgb = Init.grid_color.getRGB();
            for (int i = 0; i < nh_points; i++)
                for (int j = 0; j < nv_points; j++)
                    bufferedImage.setRGB(xoffset + i * unit, yoffset + j * unit, rgb);
        }
        g2.drawImage(bufferedImage, 0, 0, null);
    }

    /**
     * Draws the origin of the model and its x and y axes, each as long as one grid unit in the
     * model's scale, with the length in metres that the unit stands for.
     */
    public void paintAxis(int model, Graphics2D g2) {
        State s = Control.States[model];
        double l = Control.metersProUnit * s.ScaleG, a = 4 * Init.factor;
        double x = s.pX0, y = s.pY0;
        g2.setPaint(Init.grid_color);
        g2.setStroke(MyFormat.stroke1);
        g2.draw(new Line2D.Double(x, y, x + l, y));
        g2.draw(new Line2D.Double(x + l, y, x + l - a, y - a));
        g2.draw(new Line2D.Double(x + l, y, x + l - a, y + a));
        g2.draw(new Line2D.Double(x, y, x, y - l));
        g2.draw(new Line2D.Double(x, y - l, x - a, y - l + a));
        g2.draw(new Line2D.Double(x, y - l, x + a, y - l + a));
        g2.draw(new Ellipse2D.Double(x - a / 2, y - a / 2, a, a));
        MyFormat.Write(g2, "", " m", Control.metersProUnit, 5, x + a, y + a, 's', 'a');
    }
}
