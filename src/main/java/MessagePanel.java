/*
 * Shows a status strip: a fixed toolbar holding one panel that, each time it paints, writes the
 * current Control.coordinates and then Control.message at two horizontal offsets scaled by
 * Init.factor.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;
import javax.swing.JToolBar;

class  MessagePanel extends JToolBar  {
    MPanel panel = new MPanel (this);
    
    public MessagePanel ()  {
        setBackground(Init.StateBarBackground);    
        setFloatable(false);
        setOrientation (JToolBar.HORIZONTAL);
        add (panel);
    }
    
    
static class MPanel  extends JPanel {
	Color stringColor;
	Color coordColor;
        private final MessagePanel  outer;

	MPanel (MessagePanel  outer) {
                    this.outer=outer;
	    setPreferredSize (new Dimension (Init.messagePanel_width,Init.messagePanel_height));
	    setBackground (Init.StateBarBackground);
            stringColor=Init.StateBarMessageColor;
            coordColor=Init.StateBarCoordColor;
	}
	
        /**
         * Nothing is cached here, so changing the static strings and repainting is enough to
         * update the strip; the message starts at 120*factor, clear of the coordinates at
         * 10*factor.
         */
        public void paintComponent (Graphics g) {
            super.paintComponent (g);
            Graphics2D g2 =(Graphics2D) g;
            MyFormat.Write (g2, Control.coordinates,  " ", 0, -1, 10*Init.factor, 0,  's',  'A');
            MyFormat.Write (g2, Control.message, "",  0, -1, 120 * Init.factor, 0,  's',  'A');
   }
}
}
