import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * Rigid-plastic collapse analysis (AnalysisType 6), solver 3: the mechanism, the plastic hinges
 * and a dialog with the collapse factor, which YES takes as load factor of a first-order analysis.
 */
public class PlasticSolver extends AnalysisSolver {

  JLabel value = new JLabel();
  JButton yes = new JButton();

  public PlasticSolver(Control control, EasyStatics parent, DisplayResults dis) {
    super(control, parent, dis, 3, 6, 10, 14);
    yes.setBackground(Init.InternalFrameBackground);
    yes.addActionListener(this);
  }

  JComponent[][] rows() {
    yes.setText(ProgramStrings.getLabel2(11));
    return new JComponent[][] {{label(8), value}, {label(9)}, {label(10), yes}};
  }

  void update(State s) {
    value.setText(MyFormat.DoubleToString(s.ColapseFactor, 5) + " ");
  }

  void action(Object source, State s) {
    s.UseAsElasticFactor = true;
    parent.getSolver()[0].getSolverButton().doClick();
  }
}
