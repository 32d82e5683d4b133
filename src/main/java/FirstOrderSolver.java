/**
 * Elastic first-order analysis (AnalysisType 1), solver 0. The influence lines run through it too.
 */
public class FirstOrderSolver extends AnalysisSolver {

  public FirstOrderSolver(Control control, EasyStatics parent, DisplayResults dis) {
    super(control, parent, dis, 0, 1, 8, 10);
  }
}
