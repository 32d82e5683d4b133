import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Observable;
import java.util.Observer;

import javax.swing.Icon;
import javax.swing.JToggleButton;

/**
 * Button of the top toolbar (solvers, results, stress views). Its flag is its bit in
 * Control.SolverOutputBits. TopToolBar finds it by this exact class name: do not subclass it.
 */
class SolverOutputJButton extends JToggleButton implements ActionListener, Observer {

  int flag, explain, label = -1;

  public SolverOutputJButton(Icon icon, int flag, int explainIndex) {
    super(icon);
    this.flag = flag;
    explain = explainIndex;
    MyJToggleButton.setSize(this, Init.buttons_width, Init.buttons_height);
    setBackground(Init.BUTTON_BACKGROUND);
    MyJToggleButton.listen(this);
  }

  /** text button labelled getLabel2(label2Index), width in pixels at Init.factor 1 */
  public SolverOutputJButton(int label2Index, int flag, int explainIndex, int width) {
    super(ProgramStrings.getLabel2(label2Index));
    this.flag = flag;
    explain = explainIndex;
    label = label2Index;
    MyJToggleButton.setSize(this, (int) (width * Init.factor), Init.buttons_height);
    setBackground(Init.BUTTON_BACKGROUND);
    MyJToggleButton.listen(this);
  }

  public int flag() {
    return flag;
  }

  public void actionPerformed(ActionEvent e) {
    if (Control.prefMode)
      Control.SolverOutputBits = MyJToggleButton.prefToggle(this, flag, Control.SolverOutputBits);
  }

  public void update(Observable o, Object arg) {
    setToolTipText(ProgramStrings.getExplain(explain));
    if (label >= 0)
      setText(ProgramStrings.getLabel2(label));
  }
}
