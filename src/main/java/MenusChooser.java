/*
 * Builds the top menu bar from five menu classes, each supplying a normal menu and a preferences
 * menu at the same index of two parallel bars. createMenuBar fills both bars and returns the
 * normal one. dispose installs one bar on the parent frame according to Control.prefMode and uses
 * Control.MenuBits to show or hide the normal menus, or to tick the preference menus. As an
 * observer of Preferences, the class reloads MenuBits and reapplies all of this after every
 * change.
 */
import java.util.Observable;
import java.util.Observer;

import javax.swing.JMenu;
import javax.swing.JMenuBar;

public class MenusChooser implements Observer{
    JMenuBar menuBar=new JMenuBar (), Prefmb=new JMenuBar();
    EasyStatics parent;
    Control control;
    ReadWrite readWrite;
    Representable[] representables;
    /**
     * The same index i in menus, PrefMenus and menuclass refers to one menu class.
     */
    TopBarJMenu [] menus=new TopBarJMenu [5], PrefMenus=new TopBarJMenu [5];
    TopBarMenu  [] menuclass=new TopBarMenu [5];
    
    public MenusChooser (EasyStatics parent, Control control, Representable[] representables, ReadWrite readWrite) {
        Preferences.getInstance().addObserver(this);
        this.parent=parent;
        this.control=control;
        this.representables=representables;
        this.readWrite=readWrite;
        
        menuclass [0]=new  FileMenu (parent, control, readWrite);
        menus [0]=menuclass [0].getMenu();
        PrefMenus [0]=menuclass [0].getPrefMenu();
        
        menuclass [1]=new  OptionsMenu  (parent, control, representables);
        menus [1]=menuclass [1].getMenu();
        PrefMenus [1]=menuclass [1].getPrefMenu();
        
        menuclass [2] =new SystemMenu (parent,control);
        menus [2]=menuclass [2].getMenu();
        PrefMenus [2]=menuclass [2].getPrefMenu();
        
        menuclass [3]=new ModelsMenu (parent,control, representables);
        menus [3]=menuclass [3].getMenu();
        PrefMenus [3]=menuclass [3].getPrefMenu();
        
        menuclass [4]=   new  GetEditorMenu (parent,control,representables);
        menus [4]=menuclass[ 4].getMenu();
        PrefMenus [4]=menuclass [4].getPrefMenu();
        
        menuBar.setBackground(Init.MENU_BACKGROUND);  
        Prefmb.setBackground(Init.MENU_BACKGROUND);  
    }
    
    /**
     * Must run before dispose, because dispose only changes menus that already sit on the bars.
     */
    public JMenuBar createMenuBar () {
        for (int i=0; i<menus.length; i++) {
            menuBar.add(menus[i]);
            Prefmb.add(PrefMenus[i]);
        }
        return menuBar;
    }
    
    /**
     * A menu counts as enabled when its flag shares any bit with MenuBits. The bar is set on the
     * frame only when it is not already installed, so repeated calls just update visibility or
     * ticks.
     */
    public void dispose () {
        if (!Control.prefMode) {
        for (int i=0; i<menus.length; i++) {
            if ((menus [i].flag() & Control.MenuBits) > 0) 
                (menus[i]).setVisible(true);
            else  (menus [i]).setVisible(false);
        }
        menuBar.validate();
        if (parent.getJMenuBar() != menuBar) 
           parent.setJMenuBar(menuBar);
    }
      else {
        for (int i=0; i<PrefMenus.length; i++) {
            if ((PrefMenus [i].flag() & Control.MenuBits) > 0) 
                 (PrefMenus[i]).setSelected(true);
            else  (PrefMenus [i]).setSelected(false);
            Prefmb.validate();
        }
         if (parent.getJMenuBar() != Prefmb)
                   parent.setJMenuBar(Prefmb);

    }
}
    
    public JMenu[] getMenus() {
        return menus;
    }
    
    public JMenu getMenu(int index) {
        return menus[index];
    }
    
    public TopBarMenu getMenuClass(int index) {
        return menuclass[index];
    } 
    
    /**
     * Notifications from any other Observable are ignored.
     */
    public void update (Observable o, Object obj) {
    if (o instanceof Preferences) {
        Control.MenuBits=Preferences.getInstance().menuBits();
        dispose();
    }
}
}
