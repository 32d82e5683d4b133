import java.util.Observable;
import java.util.Observer;

import javax.swing.JMenuItem;

/**
 * Menu item; one made from a label1 index follows the language of the preferences.
 */
class TopBarJMenuItem extends JMenuItem implements Observer {

  int label = -1;

  public TopBarJMenuItem(int label1Index) {
    this(ProgramStrings.getLabel1(label1Index));
    label = label1Index;
    Preferences.getInstance().addObserver(this);
  }

  public TopBarJMenuItem(String text) {
    super(text);
    setBackground(Init.MENU_BACKGROUND);
  }

  public void update(Observable o, Object arg) {
    setText(ProgramStrings.getLabel1(label));
  }
}
