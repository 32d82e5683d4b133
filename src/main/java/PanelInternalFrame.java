import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.plaf.basic.BasicInternalFrameUI;

/**
 * The frame of one drawing area on the desk (layer 0). It has no title bar and cannot be moved;
 * EasyStatics.disposeDrawingareas sets its bounds. Activating it (a click on it) makes its model
 * the active one.
 */
public class PanelInternalFrame extends MyJInternalFrame {

    public int numberOfModel;
    EasyStatics parent;
    DrawingArea drawingArea;
    Representable[] r;
    Solver[] s;

    public PanelInternalFrame(EasyStatics parent, DrawingArea drawingArea, Control control,
            Representable[] r, Solver[] s, Zooming zooming) {
        super("", false, false, false, false);
        this.parent = parent;
        this.drawingArea = drawingArea;
        this.r = r;
        this.s = s;
        numberOfModel = drawingArea.numberOfModel;
        if (getUI() instanceof BasicInternalFrameUI) ((BasicInternalFrameUI) getUI()).setNorthPane(null);
        setBorder(BorderFactory.createLineBorder(Init.SolverToolBarColor));
        getContentPane().setBackground(Init.BACKGROUND);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(drawingArea, BorderLayout.CENTER);
        setSize(Init.drawingArea_width, Init.drawingArea_height);
        addInternalFrameListener(new InternalFrameAdapter() {
            public void internalFrameActivated(InternalFrameEvent e) {
                activate();
            }
        });
        setVisible(true);
    }

    /**
     * Makes this frame's model the active one: the managers work on it, only its drawing area takes
     * the mouse and shows the selection frame, and the top toolbar shows its analysis and results.
     */
    public void activate() {
        Control.numberOfModel = numberOfModel;
        for (int i = 0; i < r.length; i++) r[i].set_case(numberOfModel);
        for (int i = 0; i < parent.drawingareas().size(); i++) {
            DrawingArea d = (DrawingArea) parent.drawingareas().elementAt(i);
            d.setactive(d == drawingArea);
            d.selecteArea(d == drawingArea);
        }
        for (int i = 0; i < 5; i++) s[i].getSolverButton().setSelected(false);
        parent.readWrite.activeButtonsOnTheTop();
        parent.readWrite.activeSystem();
        parent.repaintMessagePanel();
        parent.desk().repaint();
    }
}
