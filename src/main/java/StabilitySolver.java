import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * Elastic stability analysis (AnalysisType 4), solver 1: the buckling shape and a dialog with the
 * critical load factor.
 */
public class StabilitySolver extends AnalysisSolver {

  JLabel value = new JLabel();

  public StabilitySolver(Control control, EasyStatics parent, DisplayResults dis) {
    super(control, parent, dis, 1, 4, 9, 11);
  }

  JComponent[][] rows() {
    return new JComponent[][] {{label(5), value}};
  }

  void update(State s) {
    value.setText(MyFormat.DoubleToString(s.StabilityFactor, 5) + " ");
  }

  /** No compression gives no factor; section forces are not output for buckling. */
  int message(State s) {
    if (s.Error) return 32;
    return s.resultTyp != 0 ? 36 : super.message(s);
  }
}
