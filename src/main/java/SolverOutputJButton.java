import java.awt.event.ActionEvent;

import javax.swing.Icon;

/**
 * Button of the top toolbar (solvers, results, stress views). Its flag is its bit in
 * Control.SolverOutputBits. TopToolBar finds it by this exact class name: do not subclass it.
 */
class SolverOutputJButton extends MyJToggleButton {

  public SolverOutputJButton(Icon icon, int flag, int explainIndex) {
    super(icon, flag, explainIndex);
  }

  /** text button labelled getLabel2(label2Index), width in pixels at Init.factor 1 */
  public SolverOutputJButton(int label2Index, int flag, int explainIndex, int width) {
    super(null, flag, explainIndex);
    label = label2Index;
    setText(text(label));
    setSize(this, (int) (width * Init.factor), Init.buttons_height);
  }

  String text(int i) {
    return ProgramStrings.getLabel2(i);
  }

  public void actionPerformed(ActionEvent e) {
    if (Control.prefMode)
      Control.SolverOutputBits = prefToggle(this, flag, Control.SolverOutputBits);
  }
}
