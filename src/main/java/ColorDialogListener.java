import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closes the colour dialog of the preferences by its title-bar button; nothing is changed.
 */
public class ColorDialogListener extends WindowAdapter {

  Preferences pref;

  public ColorDialogListener(Preferences pref) {
    this.pref = pref;
  }

  public void windowClosing(WindowEvent e) {
    pref.dialog.dispose();
  }
}
