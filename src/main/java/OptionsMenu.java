import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * Preferences menu: language, colours, grid and scale, and the "Buttons" item of Preferences,
 * which switches preference mode on.
 */
public class OptionsMenu implements TopBarMenu, ActionListener, MenuListener {

  EasyStatics parent;

  TopBarJMenu menu, PrefMenu;
  TopBarJMenuItem language = new TopBarJMenuItem(16), colors = new TopBarJMenuItem(17),
      grid = new TopBarJMenuItem(18);
  JMenuItem buttons = Preferences.getInstance().menus()[0];
  /** false while several models or a stress view are shown */
  boolean usual = true;

  public OptionsMenu(EasyStatics parent, Control control, Representable[] representables) {
    this.parent = parent;
    menu = new TopBarJMenu(1, Control.Menuflags[1]);
    menu.setSelectable(false);
    PrefMenu = new TopBarJMenu(1, Control.Menuflags[1]);
    PrefMenu.setSelectable(false);
    language.addActionListener(this);
    colors.addActionListener(this);
    grid.addActionListener(this);
    menu.add(language);
    menu.add(colors);
    menu.add(grid);
    menu.addSeparator();
    menu.add(buttons);
    menu.addMenuListener(this);
  }

  public TopBarJMenu getMenu() {
    return menu;
  }

  public TopBarJMenu getPrefMenu() {
    return PrefMenu;
  }

  public void actionPerformed(ActionEvent e) {
    if (Control.prefMode)
      return;
    if (e.getSource() == language)
      Preferences.getInstance().showLDialog(parent);
    else if (e.getSource() == colors)
      Preferences.getInstance().showColDialog(parent);
    else if (e.getSource() == grid) {
      if (Control.numberOfModels == 0 && Control.models_nodes[0].size() == 0)
        parent.showGridScale(parent);
      else {
        Control.message = ProgramStrings.getMessage(42);
      }
    }
    // the drawing and the messages show the new colours and language
    parent.desk().repaint();
    parent.repaintMessagePanel();
  }

  /**
   * Preference mode is offered only with one state and one model on the usual drawing area:
   * enable false when that no longer holds, true when it holds again.
   */
  public void updateMenu(boolean enable) {
    usual = enable;
    menuSelected(null);
  }

  /** the states may have changed since (e.g. a file was opened) */
  public void menuSelected(MenuEvent e) {
    boolean enable = usual && parent.readWrite.states.size() <= 1;
    buttons.setEnabled(enable);
    buttons.setToolTipText(enable ? null : ProgramStrings.getMessage(48));
  }

  public void menuDeselected(MenuEvent e) {
  }

  public void menuCanceled(MenuEvent e) {
  }
}
