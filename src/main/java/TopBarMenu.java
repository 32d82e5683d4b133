/**
 * A menu of the menu bar: the normal menu and its item-less copy for the preference-mode bar.
 */
interface TopBarMenu {
  public TopBarJMenu getMenu();
  public TopBarJMenu getPrefMenu();
}
