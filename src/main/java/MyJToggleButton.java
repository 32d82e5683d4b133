import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Observable;
import java.util.Observer;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JToggleButton;

/**
 * Button of the left toolbar. Its flag is its bit in Control.DesignBits (-1: always offered).
 * The buttons of the top toolbar extend it with their own bits.
 */
class MyJToggleButton extends JToggleButton implements ActionListener, Observer {

  int flag, explain, label = -1;

  public MyJToggleButton(Icon icon, int flag, int explainIndex) {
    super(icon);
    this.flag = flag;
    explain = explainIndex;
    setSize(this, Init.buttons_width, Init.buttons_height);
    setBackground(Init.BUTTON_BACKGROUND);
    listen(this);
  }

  /** text button labelled getLabelG(labelGIndex), e.g. "Back" */
  public MyJToggleButton(int labelGIndex) {
    super(ProgramStrings.getLabelG(labelGIndex));
    flag = -1;
    explain = 31;
    label = labelGIndex;
    setBackground(Init.QuitColor);
    listen(this);
  }

  public int flag() {
    return flag;
  }

  public void actionPerformed(ActionEvent e) {
    if (Control.prefMode)
      Control.DesignBits = prefToggle(this, flag, Control.DesignBits);
  }

  public void update(Observable o, Object arg) {
    setToolTipText(ProgramStrings.getExplain(explain));
    if (label >= 0)
      setText(text(label));
  }

  /** the text of label index i */
  String text(int i) {
    return ProgramStrings.getLabelG(i);
  }

  /**
   * Preference mode: the selected look of a button tells whether it is offered. Returns bits with
   * the flag set or cleared; a button with flag <= 0 is always offered and keeps its look.
   */
  static int prefToggle(JToggleButton b, int flag, int bits) {
    if (flag <= 0) {
      b.setSelected(!b.isSelected());
      return bits;
    }
    return b.isSelected() ? bits | flag : bits & ~flag;
  }

  /** own listener for preference mode, labels follow the language of the preferences */
  static void listen(JToggleButton b) {
    b.addActionListener((ActionListener) b);
    Preferences.getInstance().addObserver((Observer) b);
    ((Observer) b).update(null, null);
  }

  static void setSize(JComponent c, int w, int h) {
    Dimension d = new Dimension(w, h);
    c.setPreferredSize(d);
    c.setMinimumSize(d);
    c.setMaximumSize(d);
  }
}
