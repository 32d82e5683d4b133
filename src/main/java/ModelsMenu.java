/*
 * Builds a two-item menu whose clicks change the models shown on the parent's desktop. The first
 * item clones the model into new drawing areas, the second closes every internal frame and resets
 * the drawing areas and grid, and afterwards the options menu from getMenuClass(1) is refreshed.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JInternalFrame;

public class ModelsMenu implements ActionListener,TopBarMenu { 

int[] modelsmenusTitles = { 21,22 };
 
TopBarJMenuItem[] modelsmenus = new TopBarJMenuItem[modelsmenusTitles.length];

EasyStatics parent;

Control control;

ReadWrite readWrite;

Representable[] representables;

TopBarJMenu menu;    

TopBarJMenu PrefMenu; 

int[] selectedModels;

public ModelsMenu(EasyStatics parent, Control control, Representable[] representables) { 

 selectedModels = new int[4];
 selectedModels[0] = 0;
 selectedModels[1] = 0;
 selectedModels[2] = 0;
 selectedModels[3] = 0;     
       
 this.parent = parent;

 this.control = control;
 
 this.representables = representables;
 
 this.readWrite = new ReadWrite(control,parent);

 menu = new TopBarJMenu(9,Control.Menuflags[4]);
 
 PrefMenu = new TopBarJMenu(9,Control.Menuflags[4]); 

 // Each item reports to this object, so actionPerformed tells them apart by comparing the event
 // source with the array entries.
 for(int i = 0; i < modelsmenus.length; i++) {
  modelsmenus[i] = new TopBarJMenuItem(modelsmenusTitles[i]);
  modelsmenus[i].addActionListener(this);
 } 

 for(int i = 0; i < modelsmenus.length; i++) {
  menu.add(modelsmenus[i]);
 }
} 


public TopBarJMenu getMenu() {
  return this.menu;
}


public TopBarJMenu getPrefMenu() {
  return this.PrefMenu;
}

public void actionPerformed(ActionEvent e) {

 // While Control.prefMode is set, clicks on either item do nothing.
 if(Control.prefMode) return;

   // Acts only while fewer than three models exist and the node list at index numberOfModels is
   // non-empty; the old drawing areas leave the desk before the clone, and updateMenu(false) runs
   // only in this case.
   if (e.getSource() == modelsmenus[0] && Control.numberOfModels < 3 && Control.models_nodes[Control.numberOfModels].size() > 0 ) {
    parent.removeDrawingareasFromDesk(parent.drawingareas());
    parent.clone_model(); 
    parent.instance_drawingarea(); 
    parent.disposeDrawingareas(); 

    ((OptionsMenu)(parent.menuschooser.getMenuClass(1))).updateMenu(false);
   }

   if (e.getSource() == modelsmenus[1]) {
    if (Control.numberOfModels>=1) {

    // close all internal frames
    JInternalFrame[] frames =  parent.desk().getAllFrames();  
    try {
    for (int i = 0;i<frames.length ; i++) ((MyJInternalFrame)frames[i]).setClosed(true);
    } catch (java.beans.PropertyVetoException excp) {};

    parent.initialize_drawingareas();     
    parent.resetGridSetting();
    }
    ((OptionsMenu)(parent.menuschooser.getMenuClass(1))).updateMenu(true);
   }

}



}
