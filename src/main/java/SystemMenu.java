import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Observable;
import java.util.Observer;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * System menu: the active model is analysed as a plane frame or as a plane truss.
 */
public class SystemMenu implements TopBarMenu, ActionListener, Observer, MenuListener {

  EasyStatics parent;
  TopBarJMenu menu, PrefMenu;
  JRadioButtonMenuItem frame = new JRadioButtonMenuItem(ProgramStrings.getLabel1(3), true),
      truss = new JRadioButtonMenuItem(ProgramStrings.getLabel1(4));

  public SystemMenu(EasyStatics parent, Control control) {
    this.parent = parent;
    menu = new TopBarJMenu(8, Control.Menuflags[3]);
    PrefMenu = new TopBarJMenu(8, Control.Menuflags[3]);
    ButtonGroup group = new ButtonGroup();
    group.add(frame);
    group.add(truss);
    frame.setBackground(Init.MENU_BACKGROUND);
    truss.setBackground(Init.MENU_BACKGROUND);
    frame.addActionListener(this);
    truss.addActionListener(this);
    menu.add(frame);
    menu.add(truss);
    menu.addMenuListener(this);
    Preferences.getInstance().addObserver(this);
  }

  public TopBarJMenu getMenu() {
    return menu;
  }

  public TopBarJMenu getPrefMenu() {
    return PrefMenu;
  }

  /** shows the system of a loaded state, without running the action */
  public void selectsystem(boolean t) {
    truss.setSelected(t);
    frame.setSelected(!t);
  }

  public void actionPerformed(ActionEvent e) {
    State s = Control.States[Control.numberOfModel];
    boolean t = e.getSource() == truss;
    if (Control.prefMode || t == s.Truss) {
      selectsystem(s.Truss);
      return;
    }
    s.Truss = t;
    s.SystemChange = true;
    Control.Saved = false;
    // re-run the analysis shown, as the managers do after a change
    parent.r()[0].startSolver();
    parent.desk().repaint();
    parent.repaintMessagePanel();
  }

  /** the items show the system of the active model */
  public void menuSelected(MenuEvent e) {
    selectsystem(Control.States[Control.numberOfModel].Truss);
  }

  public void menuDeselected(MenuEvent e) {
  }

  public void menuCanceled(MenuEvent e) {
  }

  public void update(Observable o, Object arg) {
    frame.setText(ProgramStrings.getLabel1(3));
    truss.setText(ProgramStrings.getLabel1(4));
  }
}
