/**
 * Closes the colour dialog of the preferences by its title-bar button, as LanguageDialogListener
 * does for the language dialog; nothing is changed.
 */
public class ColorDialogListener extends LanguageDialogListener {

  public ColorDialogListener(Preferences pref) {
    super(pref);
  }
}
