import java.awt.event.ActionEvent;

import javax.swing.Icon;

/**
 * Button of the states toolbar. Its flag is its bit in Control.StatesBits (-1: always offered).
 * TopToolBar finds it by this exact class name: do not subclass it.
 */
class StateJButton extends MyJToggleButton {

  public StateJButton(Icon icon, int flag, int explainIndex) {
    super(icon, flag, explainIndex);
  }

  public void actionPerformed(ActionEvent e) {
    if (Control.prefMode)
      Control.StatesBits = prefToggle(this, flag, Control.StatesBits);
  }
}
