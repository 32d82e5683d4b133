/*
 * Abstract base for internal frames that fills the content pane with Init.InternalFrameBackground
 * and can track its own geometry: the inner listener, on events from this frame while active is
 * true, copies the location into x and y and the size into W and H, printing each move to standard
 * output.
 */
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.JInternalFrame;

public abstract class MyJInternalFrame extends JInternalFrame {

ComponentListenerClass  action = new ComponentListenerClass();

protected boolean active = true;

/**
 * Lets the inner listener compare event sources with the enclosing frame.
 */
final MyJInternalFrame parent = this;

protected int x=0;
protected int y=0;
protected int W=0;
protected int H=0;

public MyJInternalFrame(String titel, boolean resizable, boolean closable, boolean maximizable, boolean iconable) {
      super(titel,resizable, closable, maximizable,iconable);
      
      getContentPane().setBackground(Init.InternalFrameBackground);       
}    


/**
 * Does nothing here; subclasses may override it.
 */
public void addInfoInternalFrame() {} 
// to be implemented in each extended class 


class ComponentListenerClass implements ComponentListener {
 
public void componentHidden(ComponentEvent pEE) {    }

public void componentMoved(ComponentEvent pEE) {
   if (pEE.getSource() == parent && parent.active) {
     Point p = pEE.getComponent().getLocation() ;    
     x = (int)p.getX();
     y = (int)p.getY();
     System.out.println(" frame x "+x+" frame y "+y) ; 
}
}

public void componentResized(ComponentEvent pEE) {            
  if ( (pEE.getSource() == parent) && (parent.active)) {  
      Dimension dim = pEE.getComponent().getSize();
      W = (int)dim.getWidth();
      H = (int)dim.getHeight();  
  }
}

public void componentShown(ComponentEvent pEE) {                          
}

}
}
