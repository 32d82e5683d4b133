import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.JToolBar;

/**
 * Vertical toolbar of the model buttons. Group 1 holds the managers' buttons in the order they
 * were added (Model, supports, point loads, distributed loads, hinge, material).
 */
class LeftToolBar extends JToolBar implements Observer {

  Vector[] Container = { new Vector(), new Vector() };

  /** buttons selected before preference mode, selected again after it */
  Vector kept = null;

  public LeftToolBar() {
    super(VERTICAL);
    setFloatable(false);
    setBackground(Init.SolverToolBarColor);
    Preferences.getInstance().addObserver(this);
    Control.DesignBits = Preferences.getInstance().designBits();
  }

  public Vector ButtonsContainer(int i) {
    return Container[i];
  }

  public void addButtons(MyJToggleButton[] b, int group) {
    for (int i = 0; i < b.length; i++) {
      Container[group].add(b[i]);
      b[i].setVisible(Control.prefMode || (b[i].flag() & Control.DesignBits) > 0);
      add(b[i]);
    }
  }

  /**
   * Normal mode shows the buttons whose flag is in Control.DesignBits; preference mode shows all,
   * selected when offered.
   */
  public void update(Observable o, Object arg) {
    Control.DesignBits = Preferences.getInstance().designBits();
    if (Control.prefMode && kept == null) {
      kept = new Vector();
      for (int g = 0; g < Container.length; g++)
        for (int i = 0; i < Container[g].size(); i++)
          if (((MyJToggleButton) Container[g].elementAt(i)).isSelected())
            kept.add(Container[g].elementAt(i));
    }
    for (int g = 0; g < Container.length; g++)
      for (int i = 0; i < Container[g].size(); i++) {
        MyJToggleButton b = (MyJToggleButton) Container[g].elementAt(i);
        boolean on = (b.flag() & Control.DesignBits) > 0;
        if (Control.prefMode)
          b.setSelected(on);
        else if (kept != null)
          b.setSelected(kept.contains(b));
        b.setVisible(Control.prefMode || on);
      }
    if (!Control.prefMode)
      kept = null;
    revalidate();
    repaint();
  }
}
