/**
 * An analysis offered on the top toolbar. EasyStatics.getSolver() holds six of them, indexed by
 * AnalysisType as 1 -> 0, 4 -> 1, 3 -> 2, 6 -> 3, 5 -> 4, and the influence lines at 5.
 */
interface Solver {
  /** Solves model Control.numberOfModel; returns false when it was solved without error. */
  boolean solve();
  /** The solver's top-toolbar button. */
  SolverOutputJButton getSolverButton();
  /** Closes the solver's dialog, if one is open. */
  void removeRelatedFrame();
}
