import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Enumeration;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JToggleButton;

/**
 * Influence lines of N, M and V (solver 5 and r()[6]). Its dialog chooses the kind; a click on a
 * bar places the InflLine_object there and the first-order solver computes the line.
 */
public class InflLinesSolver extends RepresentableAdapter implements Solver, ActionListener {

  String description = "inflLines";
  Control control;
  EasyStatics parent;
  DisplayResults disR;
  SolverOutputJButton solver_button;
  AnalysisSolver.Frame frame = null;

  /** The M, V and N buttons and the State.I_Line each one selects. */
  JToggleButton[] kinds = new JToggleButton[3];
  static final int[] I_LINE = {2, 3, 1};
  ButtonGroup group = new ButtonGroup();
  int kind = 0;

  public InflLinesSolver(Control control, LeftToolBar leftToolBar, EasyStatics parent, DisplayResults dis) {
    super(leftToolBar);
    this.control = control;
    this.parent = parent;
    disR = dis;
    solver_button = new SolverOutputJButton(22, Control.SolverOutputflags[5], 13, 85);
    solver_button.setBackground(Init.MENU_BACKGROUND);
    solver_button.addActionListener(this);
    for (int i = 0; i < kinds.length; i++) {
      kinds[i] = new JToggleButton(new ImageIcon(getClass().getResource(ProgramStrings.image[33 + i])));
      kinds[i].setBackground(Init.InternalFrameBackground);
      kinds[i].addActionListener(this);
      group.add(kinds[i]);
    }
  }

  public void actionPerformed(ActionEvent event) {
    if (Control.prefMode) return;
    if (event.getSource() == solver_button) {
      if (solver_button.isSelected()) {
        AnalysisSolver.select(parent, disR, 5);
        kind = 0;
        group.clearSelection();
        Control.States[Control.numberOfModel].AnalysisType = 0;
        Control.States[Control.numberOfModel].ShowResults = true;
        for (int i = 0; i < kinds.length; i++) kinds[i].setText(ProgramStrings.getLabel2(27 + i));
        frame = new AnalysisSolver.Frame(parent, new JComponent[][] {kinds});
        frame.setFrameIcon(new ImageIcon(getClass().getResource(ProgramStrings.image[32])));
        Control.message = ProgramStrings.getExplain(13);
      } else {
        turnOffSolve();
        Control.message = Control.default_message;
      }
      parent.repaintMessagePanel();
    } else {
      for (int i = 0; i < kinds.length; i++) if (event.getSource() == kinds[i]) kind = I_LINE[i];
      // the left-toolbar tools give way to the picking of a bar
      for (int i = 0; i < leftToolBar.ButtonsContainer(1).size(); i++)
        if (i != 7) ((JToggleButton) leftToolBar.ButtonsContainer(1).elementAt(i)).setSelected(false);
      control.which_manager = description;
      control.state = description;
      if (Control.models_inflLines[Control.numberOfModel] != null) solve();
    }
    parent.drawingarea(Control.numberOfModel).repaint();
  }

  /** Solves the influence line of the placed point; true when there is none or it failed. */
  public boolean solve() {
    State s = Control.States[Control.numberOfModel];
    InflLine_object il = Control.models_inflLines[Control.numberOfModel];
    int i = il == null ? -1 : Control.models_elements[Control.numberOfModel].indexOf(il.get_element());
    if (kind == 0 || i < 0) return true;
    s.I_Line = kind;
    s.I_Elem = i;
    s.I_Dist = il.distance();
    s.LoadChange = true;
    // the first-order solver computes the line, but its button stays released
    parent.getSolver()[0].getSolverButton().setSelected(false);
    return parent.getSolver()[0].solve();
  }

  /** Switches the influence line off: no I_Line, no point, button and kind released. */
  public void turnOffSolve() {
    State s = Control.States[Control.numberOfModel];
    InflLine_object il = Control.models_inflLines[Control.numberOfModel];
    if (il != null && il.get_element() != null) il.get_element().ClearInfluenceLine();
    Control.models_inflLines[Control.numberOfModel] = null;
    s.I_Line = 0;
    s.AnalysisType = 0;
    s.LoadChange = true;
    kind = 0;
    group.clearSelection();
    solver_button.setSelected(false);
    removeRelatedFrame();
    if (control.which_manager.equals(description)) {
      control.which_manager = control.default_manager;
      control.state = control.default_state;
    }
  }

  public SolverOutputJButton getSolverButton() {
    return solver_button;
  }

  public void removeRelatedFrame() {
    AnalysisSolver.close(frame);
    frame = null;
  }

  /** A click on a bar places the point, projected on the bar's axis, and solves. */
  public void mouseClickedListener(MouseEvent e) {
    if (!solver_button.isSelected() || kind == 0 || !control.which_manager.equals(description)) return;
    for (Enumeration en = Control.models_elements[Control.numberOfModel].elements(); en.hasMoreElements();) {
      Element el = (Element) en.nextElement();
      if (el.SearchElement(e.getX(), e.getY())) {
        double t = ((e.getX() - el.pX1) * el.pXd + (e.getY() - el.pY1) * el.pYd) / el.pL2;
        InflLine_object old = Control.models_inflLines[Control.numberOfModel];
        if (old != null && old.get_element() != null) old.get_element().ClearInfluenceLine();
        Control.models_inflLines[Control.numberOfModel] =
            new InflLine_object(new Point((int) (el.pX1 + t * el.pXd), (int) (el.pY1 + t * el.pYd)), el);
        el.SetInfluenceLine();
        solve();
        return;
      }
    }
  }

  public void mouseMovedListener(MouseEvent e) {
    InflLine_object il = Control.models_inflLines[Control.numberOfModel];
    if (il != null) il.numberIcon = il.SearchPickablePoint(e.getX(), e.getY()) ? 1 : 0;
  }

  public void represent(Graphics2D g2, int i) {
    if (Control.models_inflLines[i] != null && Control.States[i].I_Line != 0) Control.models_inflLines[i].represent(g2);
  }
}
