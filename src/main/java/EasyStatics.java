import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;

/**
 * The main window: menus on top, the top toolbar (solvers, results, states) below them, the left
 * toolbar (drawing tools), the desk with one drawing area per model and the message panel.
 */
public class EasyStatics extends JFrame {

    Zooming zooming;
    Grid grid;
    Scale scale;
    MenusChooser menuschooser;
    LeftToolBar leftToolBar;
    StatesButtons statesButtons;
    /** The drawing areas; the index is the model number. */
    Vector drawingareas = new Vector();
    /** Number of drawing areas that exist or are being built. */
    int numberOfInstance;

    private Control control;
    private Representable[] representables;
    private Solver[] solvers;
    private DisplayResults res;
    private TopToolBar bar;
    private MessagePanel messagePanel;
    private JDesktopPane desk;
    ReadWrite readWrite;

    public EasyStatics() {
        control = new Control();
        grid = new Grid();
        scale = new Scale();
        zooming = new Zooming();
        leftToolBar = new LeftToolBar();
        bar = new TopToolBar();
        messagePanel = new MessagePanel();
        desk = new JDesktopPane();
        desk.setBackground(Init.BACKGROUND);
        desk.setPreferredSize(new Dimension(Init.drawingArea_width, Init.drawingArea_height));
        res = new DisplayResults(control, this);
        readWrite = new ReadWrite(control, this);

        // The order fixes the left toolbar and the casts of r()[0], [7] and [8].
        InflLinesSolver infl = new InflLinesSolver(control, leftToolBar, this, res);
        representables = new Representable[] {
                new Model(grid, scale, zooming, control, leftToolBar, this),
                new SupportManager(control, leftToolBar, this),
                new CLoadManager(control, leftToolBar, this),
                new DLoadManager(control, leftToolBar, this),
                new HingeManager(control, leftToolBar, this),
                new MaterialManager(control, leftToolBar, this),
                infl,
                new ViewStressManager(control, leftToolBar, this),
                new BarTrussModelManager(control, leftToolBar, this) };
        // Indexed by AnalysisType: 1 -> 0, 4 -> 1, 3 -> 2, 6 -> 3, 5 -> 4; influence lines 5.
        solvers = new Solver[] {
                new FirstOrderSolver(control, this, res),
                new StabilitySolver(control, this, res),
                new SecondOrderSolver(control, this, res),
                new PlasticSolver(control, this, res),
                new DynamicSolver(control, this, res),
                infl };
        statesButtons = new StatesButtons(this, control, readWrite);
        menuschooser = new MenusChooser(this, control, representables, readWrite);
        setJMenuBar(menuschooser.createMenuBar());

        numberOfInstance = 1;
        instance_drawingarea();
        disposeDrawingareas();
        disposeTopToolBarNormal();
        bar.addVersionAndLogo();

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(bar, BorderLayout.NORTH);
        getContentPane().add(leftToolBar, BorderLayout.WEST);
        getContentPane().add(desk, BorderLayout.CENTER);
        getContentPane().add(messagePanel, BorderLayout.SOUTH);
        setTitle(Init.Version[Math.max(0, "EDIF".indexOf(Init.Language))]);
        setIconImage(new ImageIcon(getClass().getResource(ProgramStrings.image[63])).getImage());
        setLocation(Init.xmain_frame, Init.ymain_frame);
        // Closing the window is File > Quit, which asks to save unsaved work.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                FileMenu f = (FileMenu) menuschooser.getMenuClass(0);
                f.actionPerformed(new ActionEvent(f.filemenus[8], ActionEvent.ACTION_PERFORMED, ""));
            }
        });
        // the preferences were built before main set Init.Language
        Preferences.getInstance().updatePrefMenuAndExitButton();
        // Control starts with every bit set; the preferences decide what is shown.
        Preferences.getInstance().trigger();
        pack();
        setVisible(true);
    }

    public static void main(String[] args) {
        Init.setDipendency(Init.factor);
        new Init();
        Init.Language = Preferences.getInstance().language();
        EasyStatics es = new EasyStatics();
        if (args.length > 0) ((FileMenu) es.getMenusChooser().getMenuClass(0)).readDocument(args[0]);
        else es.showGridScale(es);
    }

    public Representable[] r() {
        return representables;
    }

    public Solver[] getSolver() {
        return solvers;
    }

    public JDesktopPane desk() {
        return desk;
    }

    public DrawingArea drawingarea() {
        return drawingarea(Control.numberOfModel);
    }

    public DrawingArea drawingarea(int i) {
        return (DrawingArea) drawingareas.elementAt(i);
    }

    public Vector drawingareas() {
        return drawingareas;
    }

    public void repaintMessagePanel() {
        messagePanel.repaint();
    }

    public DisplayResults displayResults() {
        return res;
    }

    public MenusChooser getMenusChooser() {
        return menuschooser;
    }

    /** The modal grid and scale dialog (it sets grid and scale itself), then the views are rebuilt. */
    public void showGridScale(EasyStatics owner) {
        new GridScale_InternalFrame(grid, scale, owner);
        resetGridSetting();
        fitViews();
    }

    /** Adds a drawing area for model Control.numberOfModels; it is put on the desk by disposeDrawingareas. */
    public void instance_drawingarea() {
        drawingareas.add(new DrawingArea(this, zooming, grid, representables, solvers, control, leftToolBar, bar, res));
    }

    /**
     * Lays out the drawing areas on the desk: one fills it, two are stacked (a structure wider than
     * high) or side by side, three or four share it 2 x 2. Each model's view is fitted to its area,
     * and the area of Control.numberOfModel becomes the active one.
     */
    public void disposeDrawingareas() {
        add_completeDrawArea();
        fitViews();
        PanelInternalFrame p = drawingarea(Control.numberOfModel).panelInternalFrame();
        p.activate();
        try {
            p.setSelected(true);
        } catch (PropertyVetoException e) {
        }
        desk.validate();
        desk.repaint();
    }

    Rectangle areaBounds(int i) {
        int W = Init.drawingArea_width, H = Init.drawingArea_height;
        if (Control.numberOfModels == 0) return new Rectangle(0, 0, W, H);
        if (Control.numberOfModels > 1) return new Rectangle(i % 2 * W / 2, i / 2 * H / 2, W / 2, H / 2);
        Dimension d = zooming.DimensionOfStructure(Control.models_nodes[0]);
        return d.height <= d.width ? new Rectangle(0, i * H / 2, W, H / 2) : new Rectangle(i * W / 2, 0, W / 2, H);
    }

    /**
     * Fits the grid to the size of the areas and shows each model in its fixed view. In a split
     * layout the origin keeps its place relative to the bottom left grid point, and the scale is
     * halved (again, until every node lies inside the area).
     */
    void fitViews() {
        Rectangle b = areaBounds(0);
        if (grid.width != b.width || grid.height != b.height) {
            grid.width = b.width;
            grid.height = b.height;
            grid.reset_bufferedImage();
            grid.set_Grid_points();
        }
        int dy = ((Init.drawingArea_height - grid.yoffset) / grid.unit - grid.nv_points) * grid.unit;
        int m = Control.numberOfModel;
        for (int n = 0; n < drawingareas.size(); n++) {
            State s = Control.States[n];
            double f = 1;
            if (Control.numberOfModels > 0)
                for (f = 0.5; f > 0.01 && !fits(n, s.pX0fix, s.pY0fix - dy, s.ScaleGfix * f, b); f /= 2);
            zooming.initialize(n, s.pX0fix, s.pY0fix - dy, s.ScaleGfix * f);
            for (int i = 0; i < representables.length; i++) representables[i].updateForZooming(n);
            // the result curves keep the pixels of the old view until they are solved again
            if (s.AnalysisType != 0) drawingarea(n).activeRightSolver();
        }
        Control.numberOfModel = m;
    }

    /** True if every node of model n lies at least one grid unit inside an area of size b. */
    boolean fits(int n, int x0, int y0, double scaleG, Rectangle b) {
        for (int i = 0; i < Control.models_nodes[n].size(); i++) {
            Node k = (Node) Control.models_nodes[n].elementAt(i);
            double x = x0 + k.GetX() * scaleG, y = y0 - k.GetY() * scaleG;
            if (x < grid.unit || y < grid.unit || x > b.width - grid.unit || y > b.height - grid.unit) return false;
        }
        return true;
    }

    public void removeDrawingareasFromDesk(Vector v) {
        for (int i = 0; i < v.size(); i++) desk.remove(((DrawingArea) v.elementAt(i)).panelInternalFrame());
        desk.validate();
        desk.repaint();
    }

    /** Copies the last model into a new one, at most four models. */
    public void clone_model() {
        if (Control.numberOfModels >= 3) return;
        Control.CloneModel();
        numberOfInstance = Control.numberOfModels + 1;
    }

    /** Back to model 0 alone in one drawing area. */
    public void initialize_drawingareas() {
        removeDrawingareasFromDesk(drawingareas);
        control.initialize();
        drawingareas.removeAllElements();
        numberOfInstance = 1;
        instance_drawingarea();
        drawingarea(0).setDefaultSize();
        disposeDrawingareas();
    }

    /** Rebuilds the grid; the other callers run it right after disposeDrawingareas, which fitted the views. */
    public void resetGridSetting() {
        grid.reset_bufferedImage();
        grid.set_Grid_points();
        desk.repaint();
    }

    public void disposeTopToolBarNormal() {
        bar.removeAllElements();
        for (int i = 0; i < solvers.length; i++)
            if (solvers[i].getSolverButton() != null) bar.addToContainer(0, solvers[i].getSolverButton());
        for (int i = 0; i < res.resultsButs().length; i++) bar.addToContainer(1, res.resultsButs()[i]);
        bar.addToContainer(2, ((ViewStressManager) representables[7]).ViewStress_button());
        bar.addToContainer(2, ((BarTrussModelManager) representables[8]).BarTruss_button());
        bar.addToContainer(2, res.compareBox());
        addStatesButtons();
        bar.dispose();
        validate();
        repaint();
    }

    /** truss: m is the BarTrussModelManager, else the ViewStressManager. */
    public void disposeTopToolBarforStress(boolean truss, Representable m) {
        bar.removeAllElements();
        if (truss) bar.addToContainer(0, ((BarTrussModelManager) m).viewModel());
        else {
            JComponent[] c = ((ViewStressManager) m).stressButtons();
            for (int i = 0; i < c.length; i++) bar.addToContainer(0, c[i]);
        }
        addStatesButtons();
        bar.disposeForStress();
        validate();
        repaint();
    }

    private void addStatesButtons() {
        JComponent[] c = statesButtons.components();
        for (int i = 0; i < c.length; i++) bar.addToContainer(3, c[i]);
    }

    public void remove_leftToolBar() {
        getContentPane().remove(leftToolBar);
        validate();
        repaint();
    }

    public void add_leftToolBar() {
        if (leftToolBar.getParent() != getContentPane()) getContentPane().add(leftToolBar, BorderLayout.WEST);
        validate();
    }

    /** Takes the drawing areas off the desk; the desk stays. */
    public void remove_completeDrawArea() {
        removeDrawingareasFromDesk(drawingareas);
    }

    /** Puts the drawing areas on the desk, layer 0, each at its place. */
    public void add_completeDrawArea() {
        for (int i = 0; i < drawingareas.size(); i++) {
            PanelInternalFrame p = drawingarea(i).panelInternalFrame();
            p.setBounds(areaBounds(i));
            if (p.getParent() != desk) desk.add(p, JLayeredPane.DEFAULT_LAYER);
        }
        desk.validate();
        desk.repaint();
    }

    public void add_StressPanel(JPanel p) {
        p.setBounds(0, 0, Init.drawingArea_width, Init.drawingArea_height);
        desk.add(p, JLayeredPane.DEFAULT_LAYER);
        desk.validate();
        desk.repaint();
    }

    public void remove_StressPanel(JPanel p) {
        desk.remove(p);
        desk.validate();
        desk.repaint();
    }

    /** The normal layout: left toolbar, no stress panel, drawing areas on the desk, normal top toolbar. */
    public void disposeDefaultComplexPanelLayout() {
        add_leftToolBar();
        Component[] c = desk.getComponents();
        for (int i = 0; i < c.length; i++)
            if (c[i] instanceof JPanel) desk.remove(c[i]);
        add_completeDrawArea();
        disposeTopToolBarNormal();
    }
}
