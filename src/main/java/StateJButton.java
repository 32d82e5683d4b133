import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Observable;
import java.util.Observer;

import javax.swing.Icon;
import javax.swing.JToggleButton;

/**
 * Button of the states toolbar. Its flag is its bit in Control.StatesBits (-1: always offered).
 * TopToolBar finds it by this exact class name: do not subclass it.
 */
class StateJButton extends JToggleButton implements ActionListener, Observer {

  int flag, explain;

  public StateJButton(Icon icon, int flag, int explainIndex) {
    super(icon);
    this.flag = flag;
    explain = explainIndex;
    MyJToggleButton.setSize(this, Init.buttons_width, Init.buttons_height);
    setBackground(Init.BUTTON_BACKGROUND);
    MyJToggleButton.listen(this);
  }

  public int flag() {
    return flag;
  }

  public void actionPerformed(ActionEvent e) {
    if (Control.prefMode)
      Control.StatesBits = MyJToggleButton.prefToggle(this, flag, Control.StatesBits);
  }

  public void update(Observable o, Object arg) {
    setToolTipText(ProgramStrings.getExplain(explain));
  }
}
