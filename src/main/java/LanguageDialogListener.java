import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closes the language dialog of the preferences by its title-bar button; nothing is changed.
 */
public class LanguageDialogListener extends WindowAdapter {

  Preferences pref;

  public LanguageDialogListener(Preferences pref) {
    this.pref = pref;
  }

  public void windowClosing(WindowEvent e) {
    pref.dialog.dispose();
  }
}
