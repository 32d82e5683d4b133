import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JDesktopPane;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * The part the first-order, stability, rigid-plastic and dynamic solvers share, made like
 * SecondOrderSolver: a top-toolbar button that selects one AnalysisType, its message and an
 * optional dialog of result rows.
 */
abstract class AnalysisSolver implements Solver, ActionListener {

  EasyStatics parent;
  DisplayResults disR;
  SolverOutputJButton solver_button;
  Frame frame = null;

  /** Index in getSolver() (also the label2 key of the button), AnalysisType, frame message (+5 for trusses). */
  int index, type, message;

  AnalysisSolver(Control control, EasyStatics parent, DisplayResults dis, int index, int type, int explain, int message) {
    this.parent = parent;
    disR = dis;
    this.index = index;
    this.type = type;
    this.message = message;
    solver_button = new SolverOutputJButton(index, Control.SolverOutputflags[index], explain, 85);
    solver_button.setBackground(Init.MENU_BACKGROUND);
    solver_button.addActionListener(this);
  }

  /** The rows of the result dialog, or null for none. */
  JComponent[][] rows() { return null; }

  /** A dialog label with label2 text k. */
  static JLabel label(int k) { return new JLabel(" " + ProgramStrings.getLabel2(k) + " "); }

  /** Writes the results of s into the dialog. */
  void update(State s) {}

  /** A button of the dialog was pressed. */
  void action(Object source, State s) {}

  /** Message key after a solve: ignored hinges, else the analysis of a frame or truss. */
  int message(State s) {
    if (s.HingesIgnored) return s.Truss ? 34 : 35;
    return s.Truss ? message + 5 : message;
  }

  public void actionPerformed(ActionEvent event) {
    if (Control.prefMode) return;
    State state = Control.States[Control.numberOfModel];
    if (event.getSource() != solver_button) {
      action(event.getSource(), state);
      return;
    }
    // read first: closing a dialog activates the drawing area, which resets the solver buttons
    boolean on = solver_button.isSelected();
    if (state.I_Line != 0) ((InflLinesSolver) parent.getSolver()[5]).turnOffSolve();
    if (on) {
      select(parent, disR, index);
      state.AnalysisTypeChange = true;
      state.ShowResults = true;
      solve();
      JComponent[][] rows = rows();
      if (rows != null) frame = new Frame(parent, rows);
    } else {
      state.AnalysisType = 0;
      state.AnalysisTypeChange = false;
      removeRelatedFrame();
      Control.message = Control.default_message;
      parent.repaintMessagePanel();
    }
    parent.drawingarea(Control.numberOfModel).repaint();
  }

  /**
   * Closes every solver's dialog, selects only solver index's button and, when no result button is
   * selected, clicks the displacements button.
   */
  static void select(EasyStatics parent, DisplayResults disR, int index) {
    Solver[] s = parent.getSolver();
    for (int i = 0; i < s.length; i++) s[i].removeRelatedFrame();
    for (int i = 0; i < s.length; i++) if (s[i].getSolverButton() != null) s[i].getSolverButton().setSelected(i == index);
    for (int d = 0; d < disR.resultsButs().length; d++) if (disR.resultsButs()[d].isSelected()) return;
    disR.resultsButs()[0].doClick();
  }

  public boolean solve() {
    State s = Control.States[Control.numberOfModel];
    if (s.AnalysisType != type) {
      s.AnalysisType = type;
      s.AnalysisTypeChange = true;
    }
    if (type == 6) NumericSolver.PlasticSolution();
    else NumericSolver.ElasticSolution();
    // an unstable structure shows its mechanism
    if (s.Instability) s.displacements = true;
    update(s);
    Control.message = ProgramStrings.getMessage(message(s));
    parent.repaintMessagePanel();
    return s.Error || s.Instability;
  }

  public SolverOutputJButton getSolverButton() {
    return solver_button;
  }

  public void removeRelatedFrame() {
    close(frame);
    frame = null;
  }

  /** Closes a solver's dialog, if one is open. */
  static void close(JInternalFrame f) {
    if (f != null) {
      try {
        f.setClosed(true);
      } catch (PropertyVetoException ex) {
      }
    }
  }

  /** A small palette dialog of rows, below the results written at the top left of the active drawing area. */
  static class Frame extends MyJInternalFrame {
    Frame(EasyStatics parent, JComponent[][] rows) {
      super("", false, true, false, false);
      putClientProperty("JInternalFrame.isPalette", Boolean.TRUE);
      Box box = new Box(BoxLayout.Y_AXIS);
      for (int i = 0; i < rows.length; i++) {
        Box row = new Box(BoxLayout.X_AXIS);
        for (int j = 0; j < rows[i].length; j++) row.add(rows[i][j]);
        box.add(row);
      }
      getContentPane().add(box);
      pack();
      setLocation(SwingUtilities.convertPoint(parent.drawingarea(Control.numberOfModel),
          (int) (25 * Init.factor), (int) (60 * Init.factor), parent.desk()));
      parent.desk().add(this, JDesktopPane.PALETTE_LAYER);
      parent.desk().validate();
      setVisible(true);
    }
  }
}
