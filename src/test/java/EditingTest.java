/*
 * Drives the main window through simulated tool clicks, mouse and key events on the drawing area,
 * and dialog buttons, then checks the model collections held in Control (elements, nodes,
 * supports, loads, hinges) and the solved reactions. Each test gets a new window from
 * Program.start and disposes it afterwards. Every action helper goes through edt, which runs the
 * action on the event thread and then repaints, so pickable points read afterwards match the new
 * state. Positions are given in metres and turned into pixels with the active State's scale and
 * origin; m turns pixels back into metres. Helpers such as draw and portal build the structures
 * that most tests start from.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;
import javax.swing.JInternalFrame;
import javax.swing.JToggleButton;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The structure edited with the left toolbar's tools, the mouse on the drawing area and the dialogs. */
class EditingTest {
    /**
     * The window under test; replaced before each test.
     */
    EasyStatics es;

    /**
     * Program.start sets up Init only once for the whole run; each call builds a new EasyStatics
     * on the event thread.
     */
    @BeforeEach
    void start() { es = Program.start(); }

    /**
     * Disposed on the event thread, like every other Swing call in these tests.
     */
    @AfterEach
    void stop() { Program.edt(() -> es.dispose()); }

    /**
     * Element i of the left toolbar's second button container; the indices are those listed for
     * use.
     */
    JToggleButton tool(int i) { return (JToggleButton) es.leftToolBar.ButtonsContainer(1).elementAt(i); }

    /** Turns tool i on: 0 draw, 1-3 x/y/rotational support, 4 force, 5 moment, 6 distributed load, 8 hinge, 9 material. */
    void use(int i) { edt(() -> { if (!tool(i).isSelected()) tool(i).doClick(); }); }

    /** A double click on tool i as the mouse gives it: the button toggles twice, then a click counted 2. */
    void dblTool(int i) {
        // c is the click count of each round, so the second round's MOUSE_CLICKED carries 2;
        // modifiers are 0 and (5,5) lies inside the button.
        JToggleButton b = tool(i);
        edt(() -> {
            for (int c = 1; c <= 2; c++)
                for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED})
                    b.dispatchEvent(new MouseEvent(b, id, System.currentTimeMillis(), 0, 5, 5, c, false, MouseEvent.BUTTON1));
        });
    }

    /** Runs r and paints the drawing area, as the program does before the user acts again (loads take their shapes there). */
    void edt(Runnable r) {
        // The action runs first and the repaint second; both calls wait for the event thread, so
        // the painting is complete when edt returns.
        Program.edt(r);
        // paintImmediately paints synchronously rather than queueing a repaint, so the shapes are
        // updated before the next line of the test.
        Program.edt(() -> { DrawingArea d = es.drawingarea(); d.paintImmediately(0, 0, d.getWidth(), d.getHeight()); });
    }

    /**
     * A single click at the model point (x, y), followed by a repaint.
     */
    void click(double x, double y) { edt(() -> Program.click(es, x, y, 1)); }

    /**
     * A real double click arrives as a click counted 1 and then one counted 2, so both are sent,
     * each followed by a repaint.
     */
    void dbl(double x, double y) { click(x, y); edt(() -> Program.click(es, x, y, 2)); }

    /**
     * The mouse is moved to (x, y) and the key pressed there, then the area is repainted.
     */
    void key(double x, double y, int code) { edt(() -> Program.key(es, x, y, code)); }

    /** Model point (metres) of a pixel. */
    static double[] m(Point p) {
        // Always reads model 0's State, while Program.px uses the active model's, so m is meant
        // for model 0's view; example: pX0 = 100, ScaleG = 50, pixel x = 400 gives (400 - 100) /
        // 50 = 6 m.
        State s = Control.States[0];
        // Pixel y grows downwards and model y upwards, hence pY0 - p.y rather than p.y - pY0.
        return new double[] {(p.x - s.pX0) / s.ScaleG, (s.pY0 - p.y) / s.ScaleG};
    }

    /**
     * Integer division truncates, so the midpoint may lie half a pixel short.
     */
    static Point mid(Point a, Point b) { return new Point((a.x + b.x) / 2, (a.y + b.y) / 2); }

    /**
     * Program.drag takes metres and turns them back into pixels with px; the round trip returns
     * the same pixels while model 0 is the active view.
     */
    void drag(Point a, Point b) { double[] p = m(a), q = m(b); edt(() -> Program.drag(es, p[0], p[1], q[0], q[1])); }

    <T extends JInternalFrame> T dialog(Class<T> c) {
        // Only an exact class match counts, so subclasses are not found; returns null if no such
        // frame is showing.
        for (JInternalFrame f : es.desk().getAllFrames())
            if (f.getClass() == c && f.isVisible()) return c.cast(f);
        return null;
    }

    /**
     * The bars of model 0, as raw objects that the helpers cast to Element.
     */
    static Vector els() { return Control.models_elements[0]; }

    static Element el(double x, double y) {   // the bar through the model point
        // Returns the first match in vector order, so at a shared node it returns whichever of the
        // meeting bars comes first.
        for (Object o : els()) {
            Element e = (Element) o;
            // Ends of the bar: first node (x1, y1), second node (x2, y2).
            double x1 = e.getfN().GetX(), y1 = e.getfN().GetY(), x2 = e.getsN().GetX(), y2 = e.getsN().GetY();
            // The cross product checks that the point lies on the bar's line, and the dot product
            // of the vectors to both ends being at most 0 checks that it lies between them, ends
            // included. Example: bar (0,4)-(6,4) and point (3,4): cross = 6·0 - 0·3 = 0 and dot =
            // 3·(-3) + 0 = -9, so the bar is returned.
            if (Math.abs((x2 - x1) * (y - y1) - (y2 - y1) * (x - x1)) < 1e-6 && (x - x1) * (x - x2) + (y - y1) * (y - y2) <= 0) return e;
        }
        return null;
    }

    static Node node(double x, double y) {
        // A node matches when the summed x and y differences are below 1e-6; null if none does.
        for (Object o : Control.models_nodes[0])
            if (Math.abs(((Node) o).GetX() - x) + Math.abs(((Node) o).GetY() - y) < 1e-6) return (Node) o;
        return null;
    }

    /**
     * Fills a 5-slot array and a 2-slot int array; the tests compare slot 3 with the sine of the
     * support's angle, for example 0.5 for 30 degrees.
     */
    static double[] supportData(Node n) { double[] d = new double[5]; n.GetSupportData(d, new int[2]); return d; }

    static double sumRy() {   // vertical reactions (supports without skew)
        // r receives a node's three reactions; slot 1 is added only when GetSupportReactions
        // returns true.
        double s = 0, r[] = new double[3];
        // The tests compare the sum's absolute value with the total vertical load, for example 10
        // for the default 10 kN force.
        for (Object o : Control.models_nodes[0]) if (((Node) o).GetSupportReactions(r)) s += r[1];
        return s;
    }

    void draw(double... xy) {
        // The draw tool is switched on only if it is off, so repeated calls leave it on.
        use(0);
        // Each pair of values is one click at (x, y); a single pair places a lone node.
        for (int i = 0; i < xy.length; i += 2) click(xy[i], xy[i + 1]);
        // Enter is pressed at the first point to end the pending line.
        key(xy[0], xy[1], KeyEvent.VK_ENTER);
    }

    /** Portal 6 x 4: clamped at (0,0), on a y roller at (6,0). */
    void portal() {
        // Three bars: column (0,0)-(0,4), beam (0,4)-(6,4) and column (6,4)-(6,0).
        draw(0, 0, 0, 4, 6, 4, 6, 0);
        // Tools 1 to 3 at (0,0) give the x, y and rotational supports of the clamp.
        for (int t = 1; t <= 3; t++) { use(t); click(0, 0); }
        use(2);
        click(6, 0);
    }

    /**
     * Clicks the first solver's button directly, without the repaint that edt adds.
     */
    void firstOrder() { Program.edt(() -> es.getSolver()[0].getSolverButton().doClick()); }

    @Test
    void drawSplitMoveMergeDropDeleteAndCancel() {
        // Two bars from the first draw and one from the second: 3 in all, none through (7.5, 3).
        draw(0, 0, 0, 4, 6, 4);                 // Enter cancels the pending line
        draw(9, 0, 9, 2);
        assertEquals(3, els().size());
        assertNull(el(7.5, 3));
        // A click on the middle of the beam divides it into (0,4)-(3,4) and (3,4)-(6,4).
        click(3, 4);                            // split
        assertEquals(4, els().size());
        assertNotNull(el(1, 4));
        // The node at (3,4) is dragged to (3,5), taking both beam halves with it.
        drag(Program.px(3, 4), Program.px(3, 5));
        assertNotNull(node(3, 5));
        // The end (9,2) dropped onto (6,4) is merged there, leaving nodes (0,0), (0,4), (3,5),
        // (6,4), (9,0) and a bar (9,0)-(6,4) through (7.5,2).
        drag(Program.px(9, 2), Program.px(6, 4)); // merge
        assertEquals(5, Control.models_nodes[0].size());
        assertNotNull(el(7.5, 2));
        // Dropped at (0,2), the end splits the column, and the bar now running (0,2)-(6,4) passes
        // through (3,3); the node count stays 5.
        drag(Program.px(9, 0), Program.px(0, 2)); // drop onto the column: split
        assertEquals(5, els().size());
        assertNotNull(el(0, 1));
        assertNotNull(el(3, 3));
        key(3, 3, KeyEvent.VK_DELETE);          // a bar
        assertNull(el(3, 3));
        // Deleting node (3,5) removes its two bars, leaving 2 of the 4.
        key(3, 5, KeyEvent.VK_DELETE);          // a node and its bars
        assertNull(node(3, 5));
        assertEquals(2, els().size());
    }

    @Test
    void aNodeDrawnAloneWhileResultsAreShownJoinsTheSystem() {
        portal();
        use(4);
        click(3, 4);
        // Solving first means the lone node below is drawn while results are shown.
        firstOrder();
        draw(9, 6);                             // the system is built anew with the node (a free node: a mechanism)
        assertNotNull(node(9, 6));
        assertTrue(Control.States[0].Instability);
    }

    @Test
    void supportsPlaceDefaultsEditRotateDelete() {
        portal();
        use(4);
        click(3, 4);
        firstOrder();
        // Support holds one bit per support type on the node: x 1, y 2, rotation 4, so the clamp
        // gives 7 and the roller 2.
        assertEquals(7, node(0, 0).Support);
        assertEquals(2, node(6, 0).Support);
        // Three support objects at (0,0) and one at (6,0); the default 10 kN force gives 10 kN of
        // vertical reaction.
        assertEquals(4, Control.models_supports[0].size());
        assertEquals(10, Math.abs(sumRy()), 1e-6);

        dblTool(1);                             // defaults of the next x supports
        Support_InternalFrame d = dialog(Support_InternalFrame.class);
        // The angle is typed in degrees: 30 degrees gives a slot 3 of sin 30° = 0.5 on the next x
        // support.
        edt(() -> { d.angle_text.setText("30"); d.ok.doClick(); });
        assertFalse(d.isVisible());
        click(6, 4);
        assertEquals(0.5, supportData(node(6, 4))[3], 1e-9);

        Support_object x = null, y = null;
        // Finds the x support (code 1) at (0,0) and the support at (6,0).
        for (Object o : Control.models_supports[0]) {
            Support_object s = (Support_object) o;
            if (s.get_associated_node() == node(0, 0) && s.code() == 1) x = s;
            if (s.get_associated_node() == node(6, 0)) y = s;
        }
        // The midpoint of the support's two pickable points, in metres, is where the double click
        // picks it.
        double[] p = m(mid(x.pickable_Point1, x.pickable_Point2));
        dbl(p[0], p[1]);                        // edit: the y support on that node turns with it
        ShowSupport_InternalFrame e = dialog(ShowSupport_InternalFrame.class);
        edt(() -> { e.angle_text.setText("20"); e.ok.doClick(); });
        // 20 degrees is π/9, so slot 3 becomes sin 20°.
        assertEquals(Math.sin(Math.PI / 9), supportData(node(0, 0))[3], 1e-9);
        for (Object o : Control.models_supports[0])
            if (((Support_object) o).get_associated_node() == node(0, 0) && ((Support_object) o).code() == 2) assertEquals(x.angle(), ((Support_object) o).angle());

        use(2);                                 // rotate the roller by its handle, 45 degrees
        // The handle goes 20 pixels right and 20 down from the first pickable point, a 45 degree
        // direction, hence the slot 3 of sin 45° = √0.5.
        drag(y.pickable_Point2, new Point(y.pickable_Point1.x + 20, y.pickable_Point1.y + 20));
        assertEquals(Math.sqrt(0.5), supportData(node(6, 0))[3], 1e-9);

        use(1);
        p = m(mid(x.pickable_Point1, x.pickable_Point2));
        // The x support at (0,0) is deleted: bit 1 is cleared and Support goes from 7 to 6.
        key(p[0], p[1], KeyEvent.VK_DELETE);
        assertEquals(6, node(0, 0).Support);
        // Five support objects after the x support added at (6,4), four after this deletion.
        assertEquals(4, Control.models_supports[0].size());
    }

    @Test
    void pointLoadsPlaceDefaultsEditDragMoveDelete() {
        portal();
        use(4);
        click(3, 4);
        use(5);
        click(6, 4);
        firstOrder();
        Element beam = el(3, 4);
        CLoad_object f = (CLoad_object) beam.CLoads().elementAt(0);
        // The force on the beam and the moment at (6,4); the force has the default value 10.
        assertEquals(2, Control.models_cloads[0].size());
        assertEquals(10, f.value());
        assertEquals(10, Math.abs(sumRy()), 1e-6);

        dblTool(4);                             // defaults: 20 kN at -45 degrees
        CLoad_InternalFrame d = dialog(CLoad_InternalFrame.class);
        edt(() -> { d.force_text.setText("20"); d.angle_text.setText("-45"); d.ok.doClick(); });
        use(4);
        // The force lands on the column (0,0)-(0,4) with the defaults just set.
        click(0, 2);
        CLoad_object g = (CLoad_object) el(0, 2).CLoads().elementAt(0);
        assertEquals(20, g.value());
        // The typed -45 degrees is stored as the angle π/4.
        assertEquals(Math.PI / 4, g.angle(), 1e-9);

        double[] p = m(mid(f.get_pickable_Point1(), f.get_pickable_Point2()));
        dbl(p[0], p[1]);                        // edit: 5 kN, solved again
        ShowCLoad_InternalFrame e = dialog(ShowCLoad_InternalFrame.class);
        edt(() -> { e.force_text.setText("5"); e.ok.doClick(); });
        assertEquals(5, f.value());
        // The edited 5 kN plus the vertical part of the 20 kN force at 45 degrees: 5 + 20·√0.5 ≈
        // 19.14.
        assertEquals(5 + 20 * Math.sqrt(0.5), Math.abs(sumRy()), 1e-6);

        Point a = f.get_pickable_Point1(), b = f.get_pickable_Point2();
        // The tip is moved to 2b - a, doubling the arrow's length, and the value follows from 5 to
        // about 10.
        drag(b, new Point(2 * b.x - a.x, 2 * b.y - a.y)); // twice as long
        assertEquals(10, f.value(), 0.3);
        // The first pickable point is moved to (2,4) on the beam and stays at 2 m.
        drag(f.get_pickable_Point1(), Program.px(2, 4)); // along the bar
        assertEquals(2, m(f.get_pickable_Point1())[0], 0.1);
        p = m(mid(f.get_pickable_Point1(), f.get_pickable_Point2()));
        key(p[0], p[1], KeyEvent.VK_DELETE);
        assertFalse(beam.CLoads().contains(f));
        // Two loads remain: the force on the column and the moment.
        assertEquals(2, Control.models_cloads[0].size());
    }

    @Test
    void distributedLoadsAndSelfWeight() {
        portal();
        use(6);
        // Two clicks set the start and end of the load: from 1 m to 5 m on the 6 m beam, so ap =
        // 1/6; the default -10 kN/m over 4 m gives 40 kN of vertical reaction.
        click(1, 4);
        click(5, 4);
        firstOrder();
        Element beam = el(3, 4);
        assertTrue(beam.DistributedLoad);
        assertEquals(-10, beam.py, 1e-9);
        assertEquals(1 / 6.0, beam.ap, 0.01);
        assertEquals(40, Math.abs(sumRy()), 0.5);

        dblTool(6);                             // defaults: 5 kN/m at -60 degrees
        DLoad_InternalFrame d = dialog(DLoad_InternalFrame.class);
        edt(() -> { d.force_text.setText("5"); d.angle_text.setText("-60"); d.ok.doClick(); });
        use(6);
        click(0, 1);
        click(0, 3);
        // 5 kN/m at -60 degrees splits into px = 5·cos 60° = 2.5 and py = -5·sin 60°.
        assertEquals(2.5, el(0, 2).px, 1e-9);
        assertEquals(-5 * Math.sin(Math.PI / 3), el(0, 2).py, 1e-9);

        DLoad_object l = null;
        // The load whose element is the beam.
        for (Object o : Control.models_dloads[0]) if (((DLoad_object) o).get_element() == beam) l = (DLoad_object) o;
        // The load is picked between its pickable points 1 and 3.
        double[] p = m(mid(l.get_pickable_Point1(), l.get_pickable_Point3()));
        dbl(p[0], p[1]);                        // edit: 2 kN/m
        ShowDLoad_InternalFrame e = dialog(ShowDLoad_InternalFrame.class);
        edt(() -> { e.force_text.setText("2"); e.angle_text.setText("-90"); e.ok.doClick(); });
        // 2 kN/m at -90 degrees gives py = -2.
        assertEquals(-2, beam.py, 1e-6);
        click(6, 1);                            // the next load takes two clicks again
        click(6, 3);
        assertTrue(el(6, 2).DistributedLoad);

        // The start moved to 2 m: ap = 2/6.
        drag(l.get_pickable_Point1(), Program.px(2, 4)); // the start
        assertEquals(2 / 6.0, beam.ap, 0.01);
        p = m(mid(l.get_pickable_Point1(), l.get_pickable_Point3()));
        // Moving the body 1 m to the right shifts both ends: start 2 → 3 m and end 5 → 6 m, so ap
        // = 3/6 and bp = 6/6.
        drag(Program.px(p[0], p[1]), Program.px(p[0] + 1, p[1])); // the body
        assertEquals(3 / 6.0, beam.ap, 0.01);
        assertEquals(6 / 6.0, beam.bp, 0.01);
        Point v = l.get_pickable_Point3();
        // Dragging the value handle 20 pixels upwards makes the load larger than 2.5 kN/m.
        drag(v, new Point(v.x, v.y - 20));      // the value, upwards
        assertTrue(beam.py < -2.5, "py " + beam.py);
        p = m(mid(l.get_pickable_Point1(), l.get_pickable_Point3()));
        key(p[0], p[1], KeyEvent.VK_DELETE);
        assertFalse(beam.DistributedLoad);

        double without = sumRy();
        // Tool 7 toggles self weight; turning it off again must restore the earlier reactions
        // exactly.
        edt(() -> tool(7).doClick());   // self weight on
        assertTrue(Control.States[0].SelfWeight);
        assertTrue(Math.abs(sumRy()) > Math.abs(without) + 1);
        edt(() -> tool(7).doClick());   // and off
        assertEquals(without, sumRy(), 1e-9);
    }

    @Test
    void hingesPlaceMoveDelete() {
        portal();
        use(4);
        click(3, 4);
        firstOrder();
        use(8);
        // The hinge at 2 m of the 6 m beam is stored as H_dist1 = 2/6.
        click(2, 4);
        Element beam = el(3, 4), column = el(0, 2);
        assertEquals(1, beam.N_hinges);
        assertEquals(2 / 6.0, beam.H_dist1, 0.01);
        // One hinge in the clamped portal leaves it stable and free of errors.
        assertFalse(Control.States[0].Error || Control.States[0].Instability);
        Hinge_object h = (Hinge_object) Control.models_hinges[0].elementAt(0);
        drag(h.get_pickable_Point(), Program.px(4, 4));
        assertEquals(4 / 6.0, beam.H_dist1, 0.01);
        // Dropped on the column, the hinge moves from the beam to the column.
        drag(h.get_pickable_Point(), Program.px(0, 2)); // onto the column
        assertEquals(0, beam.N_hinges);
        assertEquals(1, column.N_hinges);
        key(0, 2, KeyEvent.VK_DELETE);
        assertEquals(0, column.N_hinges);
        assertEquals(0, Control.models_hinges[0].size());
    }

    /**
     * The panel's tenth box; the tests click its button 2 to apply and close, and its buttons 0
     * and 1 before choosing for all bars or for a selection.
     */
    static BoxLayeredPanel bottom(SectionPropertiesPanel p) { return (BoxLayeredPanel) p.mainBoxes[9]; }

    @Test
    void materialAndSectionPanel() {
        portal();
        use(4);
        click(3, 4);
        firstOrder();
        // The displacement at (0,4) before the change, to show later that the structure was solved
        // again.
        double v = node(0, 4).GetV();
        use(9);
        dbl(3, 4);                              // one bar: steel IPE300
        SectionPropertiesPanel s = dialog(SectionPropertiesPanel.class);
        // k indexes the profile tables, so Init.Profil_h[k] is the height expected in
        // properties()[0].
        int k = java.util.Arrays.asList(Init.Profil).indexOf("IPE300");
        // Top button 1 gives steel, material type 1; the profile sets section type 1.
        edt(() -> { s.TopButtons[1].doClick(); s.profiles[k].doClick(); bottom(s).button(2).doClick(); });
        Element beam = el(3, 4);
        assertEquals(1, beam.MaterialType);
        assertEquals(1, beam.SectionType);
        assertEquals(Init.Profil_h[k], beam.properties()[0], 1e-12);
        assertFalse(s.isVisible());
        assertNotEquals(v, node(0, 4).GetV(), 1e-9);   // solved again

        dbl(0, 2);                              // a selection: both columns become concrete tubes
        SectionPropertiesPanel t = dialog(SectionPropertiesPanel.class);
        edt(() -> bottom(t).button(1).doClick());
        click(6, 2);
        // Top button 2 and picture 2 give material type 2 and section type 2 on both columns; the
        // beam keeps steel.
        edt(() -> { t.TopButtons[2].doClick(); t.sectionPictureButtons[2].doClick(); bottom(t).button(2).doClick(); });
        assertEquals(2, el(0, 2).SectionType);
        assertEquals(2, el(6, 2).MaterialType);
        assertEquals(1, beam.MaterialType);

        dbl(3, 4);                              // all bars: wood rectangle
        SectionPropertiesPanel u = dialog(SectionPropertiesPanel.class);
        edt(() -> { bottom(u).button(0).doClick(); u.TopButtons[0].doClick(); u.sectionPictureButtons[0].doClick(); bottom(u).button(2).doClick(); });
        // A sum of 0 is expected from wood, type 0, and the rectangle, type 0, on every bar.
        for (Object o : els()) assertEquals(0, ((Element) o).SectionType + ((Element) o).MaterialType);

        dblTool(9);                             // the defaults: density 0.6
        SectionPropertiesPanel w = dialog(SectionPropertiesPanel.class);
        // Box 7's first field gets the density, which appears as slot 8 of the material manager's
        // combined properties.
        edt(() -> { w.boxes[7].textField(0).setText("0.6"); bottom(w).button(2).doClick(); });
        assertFalse(w.isVisible());
        assertEquals(0.6, ((MaterialManager) es.r()[5]).CombinedProperties()[8], 1e-12);
        assertFalse(Control.States[0].Error);
    }

    @Test
    void aSecondSupportOfOneTypeOnANodeIsRefused() {
        draw(0, 0, 4, 0);
        use(1);
        click(0, 0);
        use(2);
        // A second y support is clicked onto the same node.
        click(0, 0);
        click(0, 0);
        assertEquals(2, Control.models_supports[0].size());
        // Only x (1) and one y (2) remain: 2 objects and Support 3.
        assertEquals(3, node(0, 0).Support);
    }

    /** Loads, the distributed load and the hinge go to the halves; a later click on a node moves nothing twice. */
    @Test
    void aSplitBarHandsItsLoadsToItsHalvesOnce() {
        draw(0, 0, 6, 0);
        for (int t = 1; t <= 3; t++) { use(t); click(0, 0); }
        use(2);
        click(6, 0);
        use(4);
        click(4, 0);
        use(6);
        click(2, 0);
        click(5, 0);
        use(8);
        click(1, 0);
        // Beam 0 to 6 m: clamp at 0, roller at 6, force at 4 m, distributed load from 2 to 5 m,
        // hinge at 1 m.
        firstOrder();
        use(0);
        // The draw tool's click at (3,0) splits the bar into 0-3 m and 3-6 m; the click at (0,0)
        // and Enter follow on an existing node.
        click(3, 0);
        click(0, 0);
        key(0, 0, KeyEvent.VK_ENTER);
        Element l = el(1.5, 0), r = el(4.5, 0);
        assertEquals(1, l.N_hinges);
        // The hinge at 1 m of the 3 m left half: 1/3.
        assertEquals(1 / 3.0, l.H_dist1, 0.01);
        assertEquals(0, r.N_hinges);
        assertEquals(0, l.CLoads().size());
        assertEquals(1, r.CLoads().size());
        // The load's 2 to 3 m part stays on the left half (ap 2/3, bp 1) and its 3 to 5 m part
        // goes to the right half (ap 0, bp 2/3).
        assertEquals(2 / 3.0, l.ap, 0.01);
        assertEquals(1, l.bp, 0.01);
        assertEquals(0, r.ap, 0.01);
        assertEquals(2 / 3.0, r.bp, 0.01);
        assertEquals(2, Control.models_dloads[0].size());
        // The default 10 kN/m over 3 m plus the 10 kN force: 40 kN.
        assertEquals(40, Math.abs(sumRy()), 0.5);
    }

    @Test
    void aNumberWrittenWronglyChangesNothing() {
        draw(0, 0, 6, 0);
        use(6);
        click(1, 0);
        click(5, 0);
        DLoad_object l = (DLoad_object) Control.models_dloads[0].elementAt(0);
        double[] p = m(mid(l.get_pickable_Point1(), l.get_pickable_Point3()));
        dbl(p[0], p[1]);
        ShowDLoad_InternalFrame e = dialog(ShowDLoad_InternalFrame.class);
        // "2x" is not a number, so OK leaves the dialog open.
        edt(() -> { e.force_text.setText("2x"); e.angle_text.setText("-45"); e.ok.doClick(); });
        assertTrue(e.isVisible());
        // The load keeps the default -10 kN/m vertical and no horizontal part.
        assertEquals(-10, el(3, 0).py, 1e-9);
        assertEquals(0, el(3, 0).px, 1e-9);
    }

    @Test
    void thePanelRefusesAnImpossibleSection() {
        SectionPropertiesPanel s = barPanel();
        // Picture 1 is chosen and box 4's field is set to box 1's value before OK.
        edt(() -> { s.sectionPictureButtons[1].doClick(); s.boxes[4].textField(0).setText(s.boxes[1].textField(0).getText()); bottom(s).button(2).doClick(); });
        assertTrue(s.isVisible());
        // The bar stays a rectangle, section type 0.
        assertEquals(0, el(3, 0).SectionType);
    }

    /** The section panel of a bar from (0,0) to (6,0), opened by a double click with the material tool. */
    SectionPropertiesPanel barPanel() {
        // One bar, the material tool, and a double click on the bar's middle.
        draw(0, 0, 6, 0);
        use(9);
        dbl(3, 0);
        return dialog(SectionPropertiesPanel.class);
    }

    /** Concrete, then a tube: the weight is the concrete's; a weight typed over it reaches the bar on OK. */
    @Test
    void theWeightFollowsTheMaterialAndATypedWeightIsKept() {
        SectionPropertiesPanel s = barPanel();
        edt(() -> { s.TopButtons[2].doClick(); s.sectionPictureButtons[2].doClick(); });
        // The weight equals Init.Mass for material 2 times property 4 times 10.
        assertEquals(Init.Mass[2] * s.property[4] * 10, s.property[15], 1e-9);
        // A value typed into box 12's second field replaces the computed weight.
        edt(() -> { s.boxes[12].textField(1).setText("3.5"); bottom(s).button(2).doClick(); });
        assertFalse(s.isVisible());
        assertEquals(3.5, el(3, 0).properties()[15], 1e-12);
    }

    /** Bars crossing at (2,2): one without anything, then two each with a distributed load and a hinge on one side of the point, the last also with a force. */
    @Test
    void aPointOnSeveralBarsHandsEachBarsLoadAndHingeToItsParts() {
        // Three bars through (2,2): two diagonals and the vertical x = 2.
        draw(0, 0, 4, 4);
        draw(0, 4, 4, 0);
        draw(2, 0, 2, 4);
        use(6);
        // Two clicks per load: one on the second diagonal from (3,1) to (3.5,0.5), one on the
        // vertical from (2,2.5) to (2,3.5).
        click(3, 1);
        click(3.5, 0.5);
        click(2, 2.5);
        click(2, 3.5);
        use(8);
        // Hinges at (1,3) on the second diagonal and at (2,3) on the vertical.
        click(1, 3);
        click(2, 3);
        use(4);
        click(2, 1);
        use(0);
        // A draw click at the crossing splits all three bars: 6 in all.
        click(2, 2);
        key(2, 2, KeyEvent.VK_ENTER);
        assertEquals(6, els().size());
        assertTrue(el(3.25, 0.75).DistributedLoad);
        assertTrue(el(2, 3).DistributedLoad);
        assertEquals(1, el(1, 3).N_hinges);
        assertEquals(1, el(2, 3).N_hinges);
        assertEquals(1, el(2, 1).CLoads().size());
        assertEquals(2, Control.models_dloads[0].size());
        // Each distributed load must point at a bar that is still in the model.
        for (Object o : Control.models_dloads[0]) assertTrue(els().contains(((DLoad_object) o).get_element()));
    }

    /** generate on the active copy rebuilds that copy's supports, loads and hinges and leaves the first model's alone. */
    @Test
    void generateRebuildsTheActiveCopyOnly() {
        portal();
        for (double[] v : new double[][] {{-20, 0}, {5, 6}}) {   // moments of -20 kNm at (0,4) and 5 kNm at (6,4)
            dblTool(5);
            CLoad_InternalFrame d = dialog(CLoad_InternalFrame.class);
            // force_text takes the moment's value in kNm.
            edt(() -> { d.force_text.setText("" + v[0]); d.ok.doClick(); });
            use(5);
            click(v[1], 4);
        }
        use(6);
        click(1, 4);
        click(5, 4);
        use(8);
        click(2, 4);
        // Menu class 3 is the models menu; item 0 makes the copy.
        ModelsMenu mm = (ModelsMenu) es.getMenusChooser().getMenuClass(3);
        edt(() -> mm.modelsmenus[0].doClick());
        // Activating the copy's view makes model 1 the current one.
        edt(() -> es.drawingarea(1).panelInternalFrame().activate());
        assertEquals(1, Control.numberOfModel);
        // Each of r()[1] to r()[4] rebuilds its part of the active copy and must report success.
        edt(() -> { for (int i = 1; i <= 4; i++) assertTrue(es.r()[i].generate()); });
        for (int m = 0; m <= 1; m++) {
            // Both models hold 4 supports, the 2 moments, 1 distributed load and 1 hinge.
            assertEquals(4, Control.models_supports[m].size());
            assertEquals(2, Control.models_cloads[m].size());
            assertEquals(1, Control.models_dloads[m].size());
            assertEquals(1, Control.models_hinges[m].size());
        }
        assertEquals(-20, Control.States[1].CLforce_valueM);   // the largest moment gives the default
    }

    /** Models > Copy shrinks the views: moments are drawn smaller by the same factor as forces. */
    @Test
    void momentsFollowTheViewLikeForces() {
        portal();
        use(4);
        click(3, 4);
        use(5);
        click(6, 4);
        CLoad_object f = (CLoad_object) el(3, 4).CLoads().elementAt(0), m = (CLoad_object) el(3, 4).CLoads().elementAt(1);
        // The scales before the copy; both must shrink by the same factor k.
        double sf = f.scale(), sm = m.scale();
        ModelsMenu mm = (ModelsMenu) es.getMenusChooser().getMenuClass(3);
        edt(() -> mm.modelsmenus[0].doClick());
        double k = Control.States[0].factor;
        assertTrue(k < 1);
        assertEquals(k * sf, f.scale(), 1e-9);
        assertEquals(k * sm, m.scale(), 1e-9);
    }

    /** A force on a node drawn alone is grabbed at the node, dragged into the empty, then onto a bar. */
    @Test
    void aLoadOnALoneNodeIsDraggedOntoABar() {
        draw(0, 0, 6, 0);
        // A lone node at (3,3) away from the bar.
        draw(3, 3);
        use(4);
        click(3, 3);
        CLoad_object f = (CLoad_object) Control.models_cloads[0].elementAt(0);
        // The force sits on the lone node, so it has no element.
        assertNull(f.get_associated_element());
        Point a = f.get_pickable_Point1();
        // A drag of 3 pixels, then a drag to (4,3); the first pickable point stays at 3 m.
        drag(a, new Point(a.x + 3, a.y));
        drag(f.get_pickable_Point1(), Program.px(4, 3));
        assertEquals(3, m(f.get_pickable_Point1())[0], 0.1);
        drag(f.get_pickable_Point1(), Program.px(2, 0));
        // Dropped on the bar at (2,0), the force belongs to the bar and sits at 2 m.
        assertTrue(el(2, 0).CLoads().contains(f));
        assertEquals(2, m(f.get_pickable_Point1())[0], 0.1);
    }

    /** A node dropped onto the end of a tube bar with a force: the rebuilt bar keeps both; a node dropped onto it splits it, and the force goes to its half. */
    @Test
    void aBarRebuiltByADropKeepsItsSectionAndLoads() {
        SectionPropertiesPanel s = barPanel();
        // Concrete (top button 2) tube (picture 2), applied with button 2.
        edt(() -> { s.TopButtons[2].doClick(); s.sectionPictureButtons[2].doClick(); bottom(s).button(2).doClick(); });
        for (int t = 1; t <= 3; t++) { use(t); click(0, 0); }
        use(2);
        click(6, 0);
        use(4);
        click(4, 0);
        draw(8, 3, 8, 1);
        // The end (8,1) dropped onto (6,0) rebuilds the bar ending there, which keeps section type
        // 2 and its force.
        drag(Program.px(8, 1), Program.px(6, 0));
        assertEquals(2, el(3, 0).SectionType);
        assertEquals(1, el(3, 0).CLoads().size());
        // A click at (0,0) and Enter end the draw tool's pending line.
        click(0, 0);
        key(0, 0, KeyEvent.VK_ENTER);
        draw(2, 3, 2, 5);
        // The end (2,3) dropped at (2,0) splits the bar; the 0-2 m half keeps the tube and the
        // force at 4 m goes to the 2-6 m half.
        drag(Program.px(2, 3), Program.px(2, 0));
        assertEquals(2, el(1, 0).SectionType);
        assertEquals(1, el(4, 0).CLoads().size());
        firstOrder();
        // The force's 10 kN still reaches the supports after the split.
        assertEquals(10, Math.abs(sumRy()), 0.5);
    }
}
