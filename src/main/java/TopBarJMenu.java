import java.awt.event.MouseEvent;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JMenu;

/**
 * Menu of the menu bar. Its flag is its bit in Control.MenuBits. In preference mode a press on a
 * selectable menu switches its bit and its selected look, and the menu does nothing else.
 */
class TopBarJMenu extends JMenu implements Observer {

  int label, flag;
  boolean selectable = true;

  public TopBarJMenu(int label1Index, int flag) {
    super(ProgramStrings.getLabel1(label1Index));
    label = label1Index;
    this.flag = flag;
    setBackground(Init.MENU_BACKGROUND);
    Preferences.getInstance().addObserver(this);
  }

  public int flag() {
    return flag;
  }

  public void setSelectable(boolean b) {
    selectable = b;
  }

  protected void processMouseEvent(MouseEvent e) {
    if (!Control.prefMode) {
      super.processMouseEvent(e);
      return;
    }
    if (e.getID() == MouseEvent.MOUSE_PRESSED && selectable && flag > 0) {
      Control.MenuBits ^= flag;
      setSelected((Control.MenuBits & flag) > 0);
    }
  }

  public void update(Observable o, Object arg) {
    setText(ProgramStrings.getLabel1(label));
  }
}
