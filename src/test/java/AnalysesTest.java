import static org.junit.jupiter.api.Assertions.*;

import java.awt.Point;
import java.awt.image.BufferedImage;
import java.awt.event.MouseEvent;
import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JToggleButton;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The analyses and their results through the top toolbar, on structures drawn with the left-toolbar tools. */
class AnalysesTest {
    EasyStatics es;

    @BeforeEach
    void setUp() { es = Program.start(); }

    void press(AbstractButton b) { Program.edt(b::doClick); }

    JToggleButton tool(int i) { return (JToggleButton) es.leftToolBar.ButtonsContainer(1).elementAt(i); }

    /** Draws the polyline through (x,y) pairs with the bar tool. */
    void draw(double... p) {
        press(tool(0));
        for (int i = 0; i < p.length; i += 2) Program.click(es, p[i], p[i + 1], 1);
        press(tool(0));
    }

    /** Tool t (1 x, 2 y, 3 rotational support, 4 point load, 5 moment) clicked at each (x,y). */
    void place(int t, double... p) {
        press(tool(t));
        for (int i = 0; i < p.length; i += 2) Program.click(es, p[i], p[i + 1], 1);
        press(tool(t));
    }

    /** Simple beam of 4 m in two bars, pinned at 0 and on rollers at 4, 10 kN down at mid span. */
    void beam(boolean xSupport) {
        draw(0, 0, 2, 0, 4, 0);
        if (xSupport) place(1, 0, 0);
        place(2, 0, 0, 4, 0);
        place(4, 2, 0);
    }

    /** Cantilever column of 4 m under 10 kN on its top. */
    void column() {
        draw(0, 0, 0, 4);
        place(1, 0, 0);
        place(2, 0, 0);
        place(3, 0, 0);
        place(4, 0, 4);
    }

    Solver solver(int i) { return es.getSolver()[i]; }

    State state() { return Control.States[Control.numberOfModel]; }

    Node node(int i) { return (Node) Control.models_nodes[Control.numberOfModel].elementAt(i); }

    Element el(int i) { return (Element) Control.models_elements[Control.numberOfModel].elementAt(i); }

    double[] reaction(int i) { double[] r = new double[3]; node(i).GetSupportReactions(r); return r; }

    String text(JComponent[][] rows, int r, int c) { return ((JLabel) rows[r][c]).getText().trim(); }

    /** Whether the area of model m writes a value label with the mouse resting at pixel p of the active area. */
    boolean valueShown(Point p, int m) {
        DrawingArea d = es.drawingarea();
        es.displayResults().mouseMovedListener(new MouseEvent(d, MouseEvent.MOUSE_MOVED, 0, 0, p.x, p.y, 0, false));
        return es.displayResults().set_showlabel_pos(new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB).createGraphics(), m);
    }

    @Test
    void firstOrderDeformationReactionsAndForces() {
        beam(true);
        press(solver(0).getSolverButton());
        State s = state();
        assertEquals(1, s.AnalysisType);
        assertFalse(s.Error || s.Instability);
        assertTrue(es.displayResults().resultsButs()[0].isSelected() && s.displacements);
        assertEquals(-5, reaction(0)[1], 1e-6);
        assertEquals(-5, reaction(2)[1], 1e-6);
        assertTrue(node(1).GetV() < 0);
        press(es.displayResults().resultsButs()[1]);
        assertEquals(1, s.resultTyp);
        assertEquals(10, s.MaxM, 1e-6);
        assertEquals(ProgramStrings.getMessage(10), Control.message);
        Point p = Program.px(4, 0);
        assertTrue(valueShown(new Point(p.x, p.y + 20), 0));         // the reaction below the roller
    }

    /** Paints c at its size (at least the drawing area's) into an image. */
    void paint(JComponent c) {
        Program.edt(() -> {
            if (c.getWidth() == 0) c.setSize(Init.drawingArea_width, Init.drawingArea_height);
            c.paint(new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB).createGraphics());
        });
    }

    @Test
    void stabilityFactorAndBucklingShape() {
        column();
        StabilitySolver st = (StabilitySolver) solver(1);
        press(st.getSolverButton());
        State s = state();
        assertEquals(4, s.AnalysisType);
        assertTrue(s.StabilityFactor > 1 && !s.Error);
        assertEquals(MyFormat.DoubleToString(s.StabilityFactor, 5), text(st.rows(), 0, 1));
        assertNotNull(st.frame);
        assertEquals(1, Math.abs(node(1).GetU()), 1e-9);
        assertEquals(ProgramStrings.getMessage(11), Control.message);
    }

    @Test
    void secondOrderThroughItsDialog() {
        column();
        place(5, 0, 4);
        press(solver(0).getSolverButton());
        double r1 = node(1).GetR();
        press(solver(1).getSolverButton());              // its dialog closes when the next solver starts
        SecondOrderSolver so = (SecondOrderSolver) solver(2);
        press(so.getSolverButton());
        assertTrue(so.getSolverButton().isSelected() && !solver(0).getSolverButton().isSelected());
        assertEquals(4, state().AnalysisType);           // the silent stability run, results hidden until OK
        assertFalse(state().ShowResults);
        assertEquals("1.0", so.Dialog_InternalFrame.factor.getText());
        Program.edt(so.Dialog_InternalFrame.ok::doClick);
        State s = state();
        assertNull(so.Dialog_InternalFrame);
        assertEquals(3, s.AnalysisType);
        assertFalse(s.Error || s.Instability);
        assertTrue(Math.abs(node(1).GetR()) > Math.abs(r1));
        assertEquals(ProgramStrings.getMessage(12), Control.message);
    }

    @Test
    void rigidPlasticCollapseTakenAsElasticFactor() {
        beam(true);
        PlasticSolver ps = (PlasticSolver) solver(3);
        press(ps.getSolverButton());
        State s = state();
        double lambda = 4 * el(0).Myp / (10 * 4);        // hinge under the load of a simple beam
        assertEquals(lambda, s.ColapseFactor, 1e-9 * lambda);
        assertEquals(MyFormat.DoubleToString(lambda, 5), ps.value.getText().trim());
        assertTrue(node(1).GetV() < 0);
        assertTrue(((el(0).RP_Hinge_Bitmap | el(1).RP_Hinge_Bitmap) & 6) != 0 && s.Show_Mpl);
        press(ps.yes);
        assertTrue(solver(0).getSolverButton().isSelected() && !ps.getSolverButton().isSelected());
        assertEquals(1, s.AnalysisType);
        assertEquals(-5 * lambda, reaction(0)[1], 1e-6 * lambda);
        assertTrue(s.Show_Mpl);
    }

    @Test
    void dynamicEigenmodesNextAndPrevious() {
        beam(true);
        DynamicSolver d = (DynamicSolver) solver(4);
        press(d.getSolverButton());
        State s = state();
        double f1 = s.Eigenfreq;
        assertTrue(f1 > 0);
        assertEquals(ProgramStrings.getLabel2(23), d.mode.getText().trim());
        assertEquals(MyFormat.DoubleToString(1 / f1, 5) + " s", d.period.getText().trim());
        press(d.next);
        assertEquals(2, s.N_Eigenmode);
        assertTrue(s.Eigenfreq > f1);
        press(d.back);
        assertEquals(1, s.N_Eigenmode);
        assertEquals(f1, s.Eigenfreq, 1e-9 * f1);
        for (int i = 0; i < 4; i++) press(d.next);
        assertEquals(4, s.N_Eigenmode);
        assertEquals(ProgramStrings.getMessage(33), Control.message);
        press(d.getSolverButton());                      // switched off: its dialog closes, the button stays released
        assertFalse(d.getSolverButton().isSelected());
        assertEquals(0, s.AnalysisType);
    }

    @Test
    void influenceLinesOfMomentAndShear() {
        beam(true);
        InflLinesSolver il = (InflLinesSolver) solver(5);
        press(il.getSolverButton());
        press(il.kinds[0]);
        Program.click(es, 1.25, 0, 1);
        State s = state();
        assertEquals(2, s.I_Line);
        assertEquals(0.625, Math.abs(node(1).GetV()), 1e-3);  // M at a = 1.25: a (L - x) / L at x = 2
        press(il.kinds[1]);
        assertEquals(3, s.I_Line);
        assertEquals(0.5, Math.abs(node(1).GetV()), 1e-3);    // V: (L - x) / L
        press(il.getSolverButton());
        assertEquals(0, s.I_Line);
        assertNull(Control.models_inflLines[0]);
        assertFalse(solver(0).getSolverButton().isSelected());
    }

    @Test
    void stressFieldsOfAChosenBar() {
        beam(true);
        ViewStressManager v = (ViewStressManager) es.r()[7];
        press(v.ViewStress_button());
        assertTrue(solver(0).getSolverButton().isSelected());
        press(v.sdp.selecteButton);
        Program.click(es, 1, 0, 1);
        press(v.sdp.okButton);
        assertTrue(state().ViewStress && el(0).selected && !el(1).selected);
        assertSame(es.desk(), v.stressPanel.getParent());
        paint(v.stressPanel);
        assertEquals(10 * el(0).h / 2 / el(0).I, StressPanels.Smax, 1e-6);   // M = 10 kNm at the end of bar 0
        press((JToggleButton) v.stressButtons()[1]);
        assertEquals(ProgramStrings.getMessage(21), Control.message);
        press((JToggleButton) v.stressButtons()[3]);
        assertFalse(state().ViewStress);
        assertNull(v.stressPanel.getParent());
        assertSame(es.desk(), es.drawingarea().panelInternalFrame().getParent());
    }

    /** Opens the truss model view of the bar under (x, y) through its dialog. */
    void trussView(BarTrussModelManager b, double x, double y) {
        press(b.BarTruss_button());
        BarTrussModelManager.StressDialogPanel dialog = null;
        for (JInternalFrame f : es.desk().getAllFrames())
            if (f instanceof BarTrussModelManager.StressDialogPanel) dialog = (BarTrussModelManager.StressDialogPanel) f;
        press(dialog.selecteButton);
        Program.click(es, x, y, 1);
        press(dialog.okButton);
    }

    @Test
    void trussModelOfABarAndTheOverview() {
        draw(0, 0, 4, 0);                                 // one bar of 4 m, 10 kN down at its middle
        draw(4, 0, 4, 2);                                 // a post on the roller, 10 kN down on its top
        place(1, 0, 0);
        place(2, 0, 0, 4, 0);
        place(4, 2, 0, 4, 2);
        BarTrussModelManager b = (BarTrussModelManager) es.r()[8];
        trussView(b, 1, 0);
        State s = state();
        assertTrue(s.ViewStress && s.BarTrussModel);
        assertSame(el(0), b.stressPanel.e);
        paint(b.stressPanel);
        assertTrue(StressPanels.Tmax > 0 && StressPanels.Cmin < 0);
        double[] r = StressPanels.r;
        int n = BarTrussModel.nP;
        for (int k = 0; k < n; k++) {
            if (r[k] < 2 && r[k + 1] > 2) continue;       // the panel across the load
            assertEquals(5, BarTrussModel.Vt[k], 1e-6);   // V = P/2
            assertTrue(BarTrussModel.D[k] < -5);
            assertEquals(r[k] < 2, BarTrussModel.zb[k] > BarTrussModel.za[k]);
        }
        // the struts start on the tension chord at the supports
        assertEquals(StressPanels.eT[1], BarTrussModel.za[0], 1e-12);
        assertEquals(StressPanels.eT[n - 1], BarTrussModel.zb[n - 1], 1e-12);
        double px = node(2).GetpX();
        press(b.viewModel());
        assertNotNull(b.modelPanel);
        press(b.quit());
        assertFalse(s.ViewStress || s.BarTrussModel);
        assertNull(b.modelPanel);
        assertEquals(px, node(2).GetpX(), 1e-9);                // the overview gave the view back
        trussView(b, 4, 1);                               // the post carries only its normal force
        paint(b.stressPanel);
        assertTrue(StressPanels.Cmin < 0);
        for (int k = 0; k < BarTrussModel.nP; k++) assertEquals(0, Math.abs(BarTrussModel.Vt[k]) + Math.abs(BarTrussModel.D[k]));
    }

    @Test
    void unstableStructureShowsItsMechanism() {
        beam(false);
        press(solver(0).getSolverButton());
        State s = state();
        assertTrue(s.Instability && s.displacements);
        assertFalse(s.Error);
        assertNotEquals(0, node(0).GetU());
        assertEquals(node(0).GetU(), node(2).GetU(), 1e-6);     // the rigid sideways shift
    }

    @Test
    void stabilityWithoutCompression() {
        beam(true);
        press(solver(1).getSolverButton());
        State s = state();
        assertTrue(s.Error);
        assertEquals(0, s.StabilityFactor);
        assertEquals(ProgramStrings.getMessage(32), Control.message);
    }

    @Test
    void secondOrderAboveTheCriticalFactor() {
        column();
        press(solver(1).getSolverButton());
        double critical = state().StabilityFactor;
        SecondOrderSolver so = (SecondOrderSolver) solver(2);
        press(so.getSolverButton());
        so.Dialog_InternalFrame.factor.setText(Double.toString(2 * critical));
        Program.edt(so.Dialog_InternalFrame.ok::doClick);
        assertEquals(3, state().AnalysisType);
        assertTrue(state().Error);
    }

    @Test
    void compareTwoModelsAtOneScale() {
        beam(true);
        press(solver(0).getSolverButton());
        press(es.displayResults().resultsButs()[1]);
        ModelsMenu models = (ModelsMenu) es.getMenusChooser().getMenuClass(3);
        press(models.modelsmenus[0]);
        press(es.displayResults().compareBox());
        Program.edt(() -> es.drawingarea(1).panelInternalFrame().activate());
        place(5, 2, 0);                                   // a moment on the mid node of model 1
        Point p = Program.px(4, 0);
        assertTrue(valueShown(new Point(p.x, p.y + 20), 1));
        assertFalse(valueShown(new Point(p.x, p.y + 20), 0));   // not in the other area
        State s0 = Control.States[0], s1 = Control.States[1];
        assertTrue(s0.Compare && s1.Compare);
        assertEquals(10, s0.MaxM, 1e-6);
        assertTrue(s1.MaxM > s0.MaxM + 1);
        assertEquals(s0.ScaleM, s1.ScaleM, 0);
    }

    /** Unstable, with one bar and then two: the toggle is released and the bar tool stays at work. */
    @Test
    void trussModelOfAnUnstableStructure() {
        BarTrussModelManager b = (BarTrussModelManager) es.r()[8];
        draw(0, 0, 4, 0);
        place(2, 0, 0, 4, 0);                             // no horizontal support
        press(tool(0));
        for (int bars = 1; bars <= 2; bars++) {
            String state = b.control.state, manager = b.control.which_manager;
            press(b.BarTruss_button());
            assertTrue(state().Instability && !b.BarTruss_button().isSelected());
            assertEquals(state, b.control.state);
            assertEquals(manager, b.control.which_manager);
            if (bars == 1) { Program.click(es, 4, 0, 1); Program.click(es, 4, 2, 1); }   // a post on the roller
        }
        assertEquals(2, Control.models_elements[0].size());
    }

    /** After the view of a lone bar, OK with no bar chosen shows message 45 and no view. */
    @Test
    void trussModelDialogWithoutAChosenBar() {
        draw(0, 0, 4, 0);
        place(1, 0, 0);
        place(2, 0, 0, 4, 0);
        place(4, 2, 0);
        BarTrussModelManager b = (BarTrussModelManager) es.r()[8];
        press(b.BarTruss_button());
        assertTrue(state().ViewStress);
        press(b.quit());
        draw(4, 0, 4, 2);
        trussView(b, 9, 9);                               // a click beside the bars
        assertFalse(state().ViewStress || b.BarTruss_button().isSelected());
        assertEquals(ProgramStrings.getMessage(45), Control.message);
    }

    /** A simple beam drawn 1000 pixels long: its tension and compression bands are painted. */
    @Test
    void tensionAndCompressionOfALongBar() {
        double l = 1000 / state().ScaleG;
        draw(0, 0, l, 0);
        place(1, 0, 0);
        place(2, 0, 0, l, 0);
        place(4, l / 2, 0);
        ViewStressManager v = (ViewStressManager) es.r()[7];
        press(v.ViewStress_button());
        press((JToggleButton) v.stressButtons()[1]);
        paint(v.stressPanel);
        assertTrue(StressPanels.Tmax > 0 && StressPanels.Cmin < 0);
    }
}
