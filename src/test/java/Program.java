import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import javax.swing.SwingUtilities;

/** Test helper: builds the main window as EasyStatics.main does and drives its active drawing area as the mouse and keyboard would. */
class Program {
    private static boolean initialized;

    /** A new main window (without the modal grid and scale dialog that main opens next). */
    static EasyStatics start() {
        if (!initialized) { Init.setDipendency(Init.factor); new Init(); initialized = true; }
        Init.Language = Preferences.getInstance().language();
        EasyStatics[] es = new EasyStatics[1];
        edt(() -> es[0] = new EasyStatics());
        return es[0];
    }

    static void edt(Runnable r) {
        try { if (SwingUtilities.isEventDispatchThread()) r.run(); else SwingUtilities.invokeAndWait(r); }
        catch (Exception e) { throw new RuntimeException(e.getCause() != null ? e.getCause() : e); }
    }

    /** Pixel of the model point (x, y) in metres, in the active model's view. */
    static Point px(double x, double y) {
        State s = Control.States[Control.numberOfModel];
        return new Point((int) Math.round(x * s.ScaleG + s.pX0), (int) Math.round(-y * s.ScaleG + s.pY0));
    }

    private static MouseEvent ev(DrawingArea d, int id, Point p, int clicks) {
        int mod = id == MouseEvent.MOUSE_MOVED ? 0 : InputEvent.BUTTON1_DOWN_MASK;
        return new MouseEvent(d, id, System.currentTimeMillis(), mod, p.x, p.y, clicks, false, MouseEvent.BUTTON1);
    }

    /** A click (clicks = 2 for a double click) at model point (x, y). */
    static void click(EasyStatics es, double x, double y, int clicks) {
        Point p = px(x, y);
        edt(() -> {
            DrawingArea d = es.drawingarea();
            d.mouseMoved(ev(d, MouseEvent.MOUSE_MOVED, p, 0));
            d.mousePressed(ev(d, MouseEvent.MOUSE_PRESSED, p, clicks));
            d.mouseReleased(ev(d, MouseEvent.MOUSE_RELEASED, p, clicks));
            d.mouseClicked(ev(d, MouseEvent.MOUSE_CLICKED, p, clicks));
        });
    }

    /** Press at (x1, y1), drag to (x2, y2) and release there. */
    static void drag(EasyStatics es, double x1, double y1, double x2, double y2) {
        Point a = px(x1, y1), b = px(x2, y2);
        edt(() -> {
            DrawingArea d = es.drawingarea();
            d.mouseMoved(ev(d, MouseEvent.MOUSE_MOVED, a, 0));
            d.mousePressed(ev(d, MouseEvent.MOUSE_PRESSED, a, 1));
            for (int i = 1; i <= 4; i++)
                d.mouseDragged(ev(d, MouseEvent.MOUSE_DRAGGED, new Point(a.x + (b.x - a.x) * i / 4, a.y + (b.y - a.y) * i / 4), 1));
            d.mouseReleased(ev(d, MouseEvent.MOUSE_RELEASED, b, 1));
        });
    }

    /** The mouse rests at (x, y) and the key is pressed, as Delete on the item under the cursor. */
    static void key(EasyStatics es, double x, double y, int keyCode) {
        Point p = px(x, y);
        edt(() -> {
            DrawingArea d = es.drawingarea();
            d.mouseMoved(ev(d, MouseEvent.MOUSE_MOVED, p, 0));
            d.keyPressed(new KeyEvent(d, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, keyCode, KeyEvent.CHAR_UNDEFINED));
        });
    }
}
