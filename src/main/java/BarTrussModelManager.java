/*
 * Manages the stress view for bar and truss models. A toggle button puts the program into
 * stress-view state. An element is then chosen either directly, when the model has one element, or
 * through a dialog plus mouse clicks. A full-size panel then draws that element's truss model and
 * shows values under the cursor. Control state, which_manager, the per-model State flags and the
 * elements' selected flags are shared with the rest of the program, and are saved, set and
 * restored here. A smaller overview panel in a closable internal frame shows the whole model
 * rescaled to fit; quitting through fireQuitAction restores the saved state and rebuilds the
 * normal layout and drawing areas.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyVetoException;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JDesktopPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

/**
 * Acts as the listener for the quit, model-overview and stress toggle buttons; the nested classes
 * reach back through their owner reference for its control, parent and buttons.
 */
public class BarTrussModelManager extends RepresentableAdapter implements ActionListener {
  /**
   * Written into control.which_manager while stress view is active.
   */
  String description = "viewStressFields";
    EasyStatics parent;
    StressPanel stressPanel = null;
    ModelPanel modelPanel = null;
    SolverOutputJButton BarTruss_button;

    String icons[] = { ProgramStrings.image[52] };    
    MyJToggleButton quit = new MyJToggleButton(0);
    MyJToggleButton viewModel = new MyJToggleButton(new ImageIcon(getClass().getResource(ProgramStrings.image[61])),-1,32);
    
    Structure_InternalFrame structurePanel = null;
    /**
     * Its single entry is the control.state value for stress view; mouseClickedListener picks
     * elements only while the state equals it.
     */
    String state_value[] = {"StrW"};
    /**
     * Hold the state and manager from before the last stress-view entry; they start empty, so a
     * quit before any entry restores empty strings.
     */
    String previousState = "";
    String previousManager = "";
    Control control;
    /**
     * Set by the dialog's Select button and cleared by Cancel, OK and the direct view; while true,
     * clicks on the drawing area mark elements.
     */
    public boolean select = false;
    public StressDialogPanel sdp;
    /**
     * The element chosen for stress view, or null after Cancel or OK.
     */
    Element ElementFound = null;
    
    public BarTrussModelManager(Control control, LeftToolBar leftToolBar, EasyStatics parent)    	
              {
          super(leftToolBar);
		this.control = control;
              this.parent = parent;
	// This dialog is built here, but display_InternalFrame creates a fresh one for each selection.
	this.sdp = new StressDialogPanel(this, this, parent);
    	quit.addActionListener(this);
	viewModel.addActionListener(this);
     
   	BarTruss_button = new SolverOutputJButton(new ImageIcon(getClass().getResource(icons[0])),
	                                   Control.SolverOutputflags[17], 19);

	BarTruss_button.addActionListener(this);
              }

    
	public void actionPerformed(ActionEvent evt) {
 	
 	       // While preferences mode is on, every button is ignored.
 	       if(control.prefMode)
    	          return;
        	
             if(evt.getSource() == quit)		
		fireQuitAction();
             else
             if(evt.getSource() == viewModel)
		display_InternalFrame(new Integer(2), true, 0.0, 0, 0.0, 0.0);
	     else
	    	     if(evt.getSource() == BarTruss_button)
           		{
           		// Only a pressed toggle on a non-truss model enters stress view; a truss model
           		// falls to the else branch, which only shows message 29 whether or not the toggle
           		// is pressed.
           		if(BarTruss_button.isSelected() && Control.States[control.numberOfModel].Truss == false)
              			{
                 	// Saved so fireQuitAction, or a refusal on an unstable model, can restore the
                 	// state and manager that were active before stress view.
                 	previousState = new String(control.state);
		     	previousManager = new String(control.which_manager);
			 
			  // Clicks the solver button to run an analysis first, unless there is no solver
			  // button or the analysis type is 1.
			  if(!(parent.getSolver()[0].getSolverButton() == null) && Control.States[control.numberOfModel].AnalysisType != 1) 
			    parent.getSolver()[0].getSolverButton().doClick();
			
	        	// Manager and state are switched before the branches below, so the refusal branch
	        	// must put both back.
	        	control.which_manager = description;        
			control.state = state_value[0];
			
			// More than one element in a stable model opens the selection dialog, and an unstable
			// one releases the toggle and restores the previous state and manager. A single element
			// goes straight to its stress view.
			// With no elements none of the branches runs.
			if(control.models_elements[control.numberOfModel].size() > 1 && !Control.States[control.numberOfModel].Instability)
			    display_InternalFrame(new Integer(1), true, 0.0, 0, 0.0, 0.0);
			else
			  if(control.models_elements[control.numberOfModel].size() > 1 && Control.States[control.numberOfModel].Instability)
			    {
			      if(BarTruss_button.isSelected())
			        BarTruss_button.setSelected(false);
			      control.state = previousState;
			      control.which_manager = previousManager;
			    }
			   else  
			  if(control.models_elements[control.numberOfModel].size() == 1)
			     ViewStresses((Element)control.models_elements[control.numberOfModel].elementAt(0));
			}	
		else
		    {
		      // Runs when the toggle was released, including by the doClick calls in
		      // fireQuitAction and in the dialog's empty-selection path.
		      if(!BarTruss_button.isSelected())
			  {
        		  State bm = Control.States[control.numberOfModel];
        		  bm.ViewStress = false;
        
		 	control.state = control.default_state;
        
        		  bm.BarTrussModel = false;
		  }	  
       	
       		if(Control.States[control.numberOfModel].Truss)
			    {
       		    Control.message = ProgramStrings.getMessage(29);
               	    	parent.repaintMessagePanel();
		    } 		
                  	}
           		}
	}
       
   /**
    * Undoes stress view: it clears the model's view flags, restores the saved state and manager,
    * closes the overview frame, deselects every element and rebuilds the normal layout.
    */
   public void fireQuitAction()
     {
       State m = Control.States[control.numberOfModel];
         
         m.ViewStress = false;
         m.BarTrussModel = false;
   	control.state = previousState;
    	control.which_manager = previousManager;

          if(structurePanel != null)
      try
       {
         // Closing fires internalFrameClosed, which restores the overview's saved zoom and
         // releases the viewModel toggle; a veto is only printed.
         structurePanel.setClosed(true);
       }
       catch(PropertyVetoException e)
       {
          System.out.println(" An error has occured while closing");
       }

	if(!control.models_elements[control.numberOfModel].isEmpty())
           for(Enumeration eL = control.models_elements[control.numberOfModel].elements(); eL.hasMoreElements();)
            {
    
             Element tempE = (Element)eL.nextElement();
             tempE.selected = false;
           }
    

	updateLayoutAfterQuit();
	// Unless preferences mode is on, the click releases the toggle through actionPerformed, whose
	// deselect branch sets control.state to the default state after the restore above.
	if(BarTruss_button.isSelected())
	    BarTruss_button.doClick();   
     }
     
  /**
   * Puts the normal editing layout back: it restores the overview's zoom if one is open, removes
   * the stress panel, re-adds the toolbars and draw area, and rebuilds one drawing area per model.
   */
  public void updateLayoutAfterQuit()
    {
     ((OptionsMenu) parent.menuschooser.getMenuClass(1)).updateMenu(true);
	    
     if(stressPanel!= null)
        {
	  // initializeStateAferQuit must run before modelPanel is dropped, because it holds the zoom
	  // values saved when the overview opened.
	  if(modelPanel != null)
	    {
	      modelPanel.initializeStateAferQuit();
	      modelPanel = null;
	    }	
        stressPanel.setVisible(false);
       	parent.remove_StressPanel(stressPanel); 
        }

 
     parent.disposeTopToolBarNormal();
     parent.add_leftToolBar();
     parent.add_completeDrawArea();
     parent.validate();
 
	   for(int n=0; n<leftToolBar.ButtonsContainer(1).size(); n++)
	   {
	     MyJToggleButton tbi = (MyJToggleButton)leftToolBar.ButtonsContainer(1).elementAt(n);
	     // Buttons with flag 1024 or 4096 keep their selection; only setSelected is guarded, so
	     // the default state, manager and message are written on every pass of the loop.
	     if(tbi.isSelected() && tbi.flag() != 1024 && tbi.flag() != 4096)
	       tbi.setSelected(false);
          	
          	  control.state = control.default_state;
          	  control.which_manager = control.default_manager;
  	          Control.message = Control.default_message;
	        }	 
            parent.removeDrawingareasFromDesk(parent.drawingareas());
            parent.drawingareas().removeAllElements();
              parent.numberOfInstance = 0;
           // The bound is inclusive, so numberOfModels is the highest model index: with
           // numberOfModels 2 the loop makes three areas, numbered 0, 1 and 2, each read back at
           // its index.
           for(int number=0;number <= control.numberOfModels;number++)
           {
              parent.numberOfInstance++;
              parent.instance_drawingarea();
              ((DrawingArea)parent.drawingareas().elementAt(number)).setNumberOfModel(number);                  
           }                 
          
          parent.disposeDefaultComplexPanelLayout();
	  
	  parent.disposeDrawingareas();
	  parent.resetGridSetting();
	   parent.repaintMessagePanel(); 
    }     
  
   
  public String getName() {
    return "BarTrussModelManager";	
  }

  /**
   * Marks elements under the click only while in stress-view state with picking enabled.
   */
  public void mouseClickedListener(MouseEvent evt) {
     if(control.state.equals(state_value[0]) && select)
  	{
  	  // The first pass notes whether any element is already selected; if one is, the click marks
  	  // nothing, so the first pick stands until Cancel clears it.
  	  boolean selected = false;
          for (Enumeration e = control.models_elements[control.numberOfModel].elements(); e.hasMoreElements();) {
              Element tempEl = (Element)e.nextElement();
               if(tempEl.selected)
          	 {
          	   selected = true;
          	   break;
          	 }	 
          }   
    	          	
       for (Enumeration e = control.models_elements[control.numberOfModel].elements(); e.hasMoreElements();) {
              Element tempEl = (Element)e.nextElement();
             	 
             // Every element hit by this click is marked, and when hits overlap ElementFound keeps
             // the last one in enumeration order.
             if(tempEl.SearchElement(evt.getX(), evt.getY()))
                { 
         	   if(!selected)
         	    {
         	       tempEl.selected = true;
         	       ElementFound = tempEl;
         	    }
              }	 
          } 
               
          
    	 } 
    	}
    	
    /**
     * Used directly when the model has exactly one element. An unstable model only releases the
     * toggle and the element and restores the previous state and manager.
     */
    public void ViewStresses(Element el)
          {
          	  ((OptionsMenu) parent.menuschooser.getMenuClass(1)).updateMenu(false);
     		if(Control.States[control.numberOfModel].Instability)
		    {
			if(BarTruss_button.isSelected())
			   BarTruss_button.setSelected(false);
			select = false;
                        el.selected = false;
			control.state = previousState;
			control.which_manager = previousManager;
		    }
		    else
		    {
                 // Marks the element and installs a StressPanel for it in place of the left
                 // toolbar and the draw area.
                 el.selected = true;
                 ElementFound = el;
                 select = false;
                 Control.message = Control.default_message;
               	 parent.repaintMessagePanel();

                 State m = Control.States[control.numberOfModel];
	         m.ViewStress = true;
		 m.BarTrussModel = true;

	        parent.disposeTopToolBarforStress(true, this);
		       
                parent.remove_leftToolBar();
                parent.remove_completeDrawArea();
                       
		stressPanel = new StressPanel(this, el);
                parent.add_StressPanel(stressPanel);
 
                // Set back to 0, the value Cancel writes; the Select button sets it to 1.
                State.ButtonPressedForStressView = 0;
	   	}
           } 
   
   /**
    * Both represent overloads draw nothing; the stress drawing is done in
    * StressPanel.paintComponent.
    */
   public void represent(Graphics2D g2, int index) {
	represent(g2);
   }
		
	

public void represent(Graphics2D g2) {
  } 

 public SolverOutputJButton BarTruss_button() {
    		return BarTruss_button;
    	}
 public JToggleButton quit() {
    		return quit;
    	}		   
 
 public JToggleButton viewModel() {
    		return viewModel;
    	}  
	   	      
  // 1 opens the element selection dialog, 2 opens the model overview frame
  public void display_InternalFrame(Object dim, boolean maximum, double pointX, double pointY, double Width, double Height)
      {          
       // Only an Integer key is handled; any other object, or any value other than 1 and 2, does
       // nothing.
       if(dim.getClass().getName().equals("java.lang.Integer"))
	  {
           if(((Integer)dim).intValue() == 1)
 	     {
	        // Each call makes a new dialog. With maximum false it takes the given size and
	        // position; otherwise it keeps its packed size and the location set in its
	        // constructor.
	        StressDialogPanel dialog = new StressDialogPanel(this, this, parent);
		 if(maximum == false)
		     {
		         dialog.setSize((int)Width, (int)Height);
                         dialog.setLocation((int)pointX, (int)pointY);
		     }
               	  parent.desk().add(dialog, new Integer(2));
      	          parent.desk().validate();
		  dialog.setVisible(true);
      		}
	     else
		  if(((Integer)dim).intValue() == 2)
		  {
		    // While the overview is up, reopening it does nothing; internalFrameClosed and the
		    // quit path clear modelPanel so it can be shown again.
		    if(modelPanel == null)
		       {
			 // modelPanel must be set before the frame is built, because the frame's constructor
			 // adds it and positions itself from it.
			 modelPanel = new ModelPanel(this);
               		 structurePanel = new Structure_InternalFrame(this);
        
		         parent.desk().add(structurePanel, new Integer(2));
                         parent.desk().validate();
		       }
		  }
          }
       }
 

	/**
	 * Palette frame with a message and Select, Cancel and OK buttons that drives element picking
	 * and the opening of the stress view.
	 */
	static class StressDialogPanel extends MyJInternalFrame implements ActionListener
	  {
	    
	    BarTrussModelManager str;
	    EasyStatics parent;
	    JLabel message;
	    public JToggleButton okButton;
	    public JToggleButton selecteButton;
	    public JToggleButton cancelButton;
	    JPanel subPanel;
	    JDesktopPane desk;
	    /**
	     * Every construction in this file passes the same manager as owner and as str, so both
	     * refer to one object.
	     */
	    private final BarTrussModelManager owner;

	    public StressDialogPanel(BarTrussModelManager owner, BarTrussModelManager manager, EasyStatics parent)
	      {
	        super("  ", false, false, false, false);
	        this.owner = owner;
		message = new JLabel(ProgramStrings.getMessage(44));
	        okButton = new JToggleButton(ProgramStrings.getLabelG(2));
		selecteButton = new JToggleButton(ProgramStrings.getLabelG(3));
		cancelButton = new JToggleButton(ProgramStrings.getLabelG(5));
	        subPanel = new JPanel();
	        desk = new JDesktopPane();
		this.addComponentListener(action);
		this.putClientProperty("JInternalFrame.isPalette", Boolean.TRUE);
		// The content pane is a desktop pane with a two-row grid: the message on top and the three
		// buttons below, in Select, Cancel, OK order.
		this.setContentPane(desk);
		str = manager;
	   	this.parent = parent;
	      this.getContentPane().setBackground(Init.InternalFrameBackground);
              setPreferredSize(new Dimension(Init.StressPanelW, Init.StressPanelH));
              this.getContentPane().setLayout(new GridLayout(2, 1, 0, 0));
                subPanel.setBackground(Init.BACKGROUND);
		subPanel.setLayout(new GridLayout(1, 3, 0, 0));
		
		okButton.setBackground(Init.InternalFrameBackground);
		selecteButton.setBackground(Init.InternalFrameBackground);
		okButton.addActionListener(this);
		selecteButton.addActionListener(this);
		cancelButton.setBackground(Init.InternalFrameBackground);
		cancelButton.addActionListener(this);
		 
                subPanel.add(selecteButton);
                subPanel.add(cancelButton);
                subPanel.add(okButton);
                this.getContentPane().add(message);
                this.getContentPane().add(subPanel);        
                this.setVisible(true);
		this.setLocation(300,100);

                this.pack();
	   }
	   
	   
          public void actionPerformed(java.awt.event.ActionEvent evt)
           {	 
            if(evt.getSource() == selecteButton)
               {

                // Value 1 records that Select was pressed; the picking itself happens in
                // mouseClickedListener once select is true.
                State.ButtonPressedForStressView = 1;
        	fireSelecteAction();
		} 
	     else
	      if(evt.getSource() == cancelButton)
		  {

		State.ButtonPressedForStressView = 0;
		fireCancelAction();
		}
              else 
              if(evt.getSource() == okButton)
         	{	 
		    // A truss model is refused: message 29 is shown, all selections are cleared and the
		    // dialog closes without opening the stress view.
		    if(Control.States[owner.control.numberOfModel].Truss == false)
                     	fireOkAction(true);
		    else
		    	if(Control.States[owner.control.numberOfModel].Truss)
				{
				 Control.message = ProgramStrings.getMessage(29);
               			 parent.repaintMessagePanel();
					
          		for (Enumeration e = owner.control.models_elements[owner.control.numberOfModel].elements(); e.hasMoreElements();) 
            			 {
              				((Element)e.nextElement()).selected = false;
            			 }
				  try
      				    {
        				this.setClosed(true);
      				    }
      				catch(PropertyVetoException f) 
      				    {
      				    }
				}
       		}
          }

	public void fireSelecteAction()
	    {
        	 
		  str.select = true;
	    }	
	/**
	 * Ends picking, clears every selection and ElementFound, and repaints the current model's
	 * drawing area so the marks disappear; then it closes the dialog, ignoring a veto.
	 */
	public void fireCancelAction()
	    {
		 str.select = false;
		 for (Enumeration e = owner.control.models_elements[owner.control.numberOfModel].elements(); e.hasMoreElements();) 
	        	{
          			  Element tempE = (Element)e.nextElement();
          			  if(tempE.selected)
					tempE.selected = false;
          		 }
		   owner.ElementFound = null;	
		   ((DrawingArea)parent.drawingareas.elementAt(owner.control.numberOfModel)).repaint();
	            try
      		       {
        			this.setClosed(true);
      		       }
      		      catch(PropertyVetoException f) 
      		       {
      		       }
	    }

        /**
         * ViewStresses runs before ElementFound is cleared; the StressPanel it may build keeps its
         * own element reference, so clearing the field does not change the view.
         */
        public void fireOkAction(boolean inc)
          {
		Control.message = Control.default_message;
               	 parent.repaintMessagePanel();
	       ViewStresses(inc);
              owner.ElementFound = null;
        	((OptionsMenu) parent.menuschooser.getMenuClass(1)).updateMenu(false);
            
            try
      		    {
        			this.setClosed(true);
      		    }
      		catch(PropertyVetoException f) 
      		    {
      		    }
         } 
 	
 /**
  * Uses the first selected element in enumeration order; on an unstable model it only releases the
  * toggle and unmarks the first selected element.
  */
 public void ViewStresses(boolean inc)
          {
     		if(Control.States[owner.control.numberOfModel].Instability)
		    {
			if(owner.BarTruss_button.isSelected())
			  owner.BarTruss_button.setSelected(false);
			
			owner.select = false;
                	for (Enumeration e = owner.control.models_elements[owner.control.numberOfModel].elements(); e.hasMoreElements();) 
            			 {
              				Element el = (Element)e.nextElement();
              				if(el.selected)
              				  {
						  el.selected = false;
                                                  break;
					  }  
            			 }
		    }
		    else
		    {
		         ((OptionsMenu) parent.menuschooser.getMenuClass(1)).updateMenu(true);	
                	State m = Control.States[owner.control.numberOfModel];
			str.select = false;
                	m.ViewStress = true;
	        	m.BarTrussModel = true;
        		owner.ElementFound = null;
        	// ElementFound is recomputed here from the selected flags rather than taken from the
        	// click handler.
        	for (Enumeration e = owner.control.models_elements[owner.control.numberOfModel].elements(); e.hasMoreElements();) 
            			 {
              				Element el = (Element)e.nextElement();
              				if(el.selected)
              				  {
						   owner.ElementFound = el;
						   break;
					  }  
            			 }
		
		if(owner.ElementFound != null)
		 {	
			parent.disposeTopToolBarforStress(true, str);
		       
                	parent.remove_leftToolBar();
                	parent.remove_completeDrawArea();
                       
			owner.stressPanel = new StressPanel(owner, owner.ElementFound);
                	parent.add_StressPanel(owner.stressPanel);
 
               		 State.ButtonPressedForStressView = 0;
		  }
		   else
		    {
		      // With nothing selected, unless preferences mode is on, the click releases a pressed
		      // toggle, and actionPerformed clears the ViewStress and BarTrussModel flags set
		      // above; message 45 then replaces the status text.
		      owner.BarTruss_button.doClick();
                      Control.message =  ProgramStrings.getMessage(45);
                      parent.repaintMessagePanel();
		    } 	 
		}	 
         }


    }    	
	
    /**
     * Full draw-area panel that draws the chosen element's truss model and the values each
     * element's SearchForBar finds at the mouse position.
     */
    static class StressPanel extends JPanel implements MouseListener, MouseMotionListener
     {
      int width, height, reductedW, reductedH;
      double pX0 , pY0, mX, mY; 
      int pX0_Pre, pY0_Pre; 
      double scale_Pre;
      Element e;
      private final BarTrussModelManager owner;

       public StressPanel(BarTrussModelManager owner, Element el)
         {
          this.owner = owner;
          width = height = 0;
          reductedW = reductedH = 0;
          pX0 = pY0 = mX = mY = 0; 
          pX0_Pre = pY0_Pre = 0; 
          scale_Pre = 0;
	  e = el;
	  
          width = Init.drawingArea_width;
          height = Init.drawingArea_height;
                  
          setSize(width, height);
          setPreferredSize(new Dimension(width, height));
          setOpaque(false);
          setBackground(Init.BACKGROUND);
          this.addMouseListener(this);
          this.addMouseMotionListener(this);
          // Message 28 is shown as soon as the panel is made.
          Control.message = (ProgramStrings.getMessage(28));
    	  owner.parent.repaintMessagePanel();
         }
	 
	
          public void showValue(Graphics2D g2)
           {
	      // Searches every element of the current model, not only the one drawn, using the last
	      // mouse position stored by mouseMoved.
	      for (Enumeration e = owner.control.models_elements[owner.control.numberOfModel].elements(); e.hasMoreElements();) 
          	 {
                   Element el = (Element)e.nextElement();
		     
		     el.SearchForBar(g2, mX, mY);
		     
               }   
           
	   }    

	  public void paintComponent(Graphics g) 
	   {
	        super.paintComponent(g);
                Graphics2D g2 = (Graphics2D)g;

		if(e != null)
		   e.BuildTrussModel(g2, width, height, 0, 0); 
		   
			showValue(g2);
			// The quit button is positioned and added on each paint, scaled by Init.factor: with a
			// factor of 1.5 it is 300 by 45 at y 3.
			owner.quit.setBounds(0, (int)(2*Init.factor), (int)(200*Init.factor), (int)(30*Init.factor));
 			
			this.add(owner.quit);
	   }
	   
	    
	public void mouseClicked(MouseEvent e) 
           {
           }

       public void mouseReleased(MouseEvent e)
       {
       }

       public void mouseEntered(MouseEvent e) 
       {
       }

       public void mouseExited(MouseEvent e) 
       {
       }

       public void mousePressed(MouseEvent e) 
       {
       }

       public void mouseDragged(MouseEvent e) 
       {
       }
	
	
       /**
        * Only motion is used: it stores the cursor position and repaints, so showValue reads the
        * new position.
        */
       public void mouseMoved(MouseEvent e) 
       {
	  mX = e.getX();
          mY = e.getY();

          repaint();
      }
   }


/**
 * Overview panel one third the size of the draw area. It refits the model's nodes into itself,
 * re-solves and draws the results, and it remembers the zoom it replaced.
 */
static class ModelPanel extends JPanel implements MouseListener, MouseMotionListener
     {
      int border, Fborder, width, height;
      double pX0 , pY0, mX, mY; 
      int pX0_Pre, pY0_Pre; 
      double scale_Pre;
      private final BarTrussModelManager owner;

       public ModelPanel(BarTrussModelManager owner)
         {
          this.owner = owner;
          border = 0; Fborder = 10;
	  width = 0; height = 0;
          pX0 = pY0 = mX = mY = 0; 
          pX0_Pre = pY0_Pre = 0; 
          scale_Pre = 0;
	  width = Init.drawingArea_width/3;
          height = Init.drawingArea_height/3;
          
          setSize(width, height);
          setPreferredSize(new Dimension(width, height));
          setBackground(Init.BACKGROUND);
          this.addMouseListener(this);
          this.addMouseMotionListener(this);
	  
	   // border becomes the largest of the three output margins: with 20, 35 and 10 it is 35.
	   border = Init.MaxDisplOut;
	   
	    if(border < Init.MaxMomentOut)
		border = Init.MaxMomentOut;
		
	    if(border < Init.MaxForceOut)
		border = Init.MaxForceOut;
	  
	  fitStructure();
         }
	 
	 /**
	  * Moves the shared node coordinates of the current model, so the zoom saved in pX0_Pre,
	  * pY0_Pre and scale_Pre is what initializeStateAferQuit later puts back.
	  */
	 void fitStructure()
         {
          State bm = Control.States[owner.control.numberOfModel];
	  pX0_Pre = bm.pX0;
          pY0_Pre = bm.pY0;
          scale_Pre = bm.ScaleG;
	  int iWidth = width;
          int iHeight = height;
          double iScale = 0;

          int modelWidth = 0;
         int modelHeight = 0;
          Dimension structDim = owner.parent.zooming.DimensionOfStructure(owner.control.models_nodes[owner.control.numberOfModel]);
        
           int moveToX = iWidth / 2;
           int moveToY = iHeight / 2;
           
           Point center = owner.parent.zooming.findCenterOfStructure(owner.control.models_nodes[owner.control.numberOfModel]);

           double xc = center.getX();
           double yc = center.getY();
           // Shifts the nodes so the structure's center lands on the panel's center, the point the
           // zoom below scales about.
           owner.parent.zooming.translate(moveToX-xc, moveToY -yc, owner.control.models_nodes[owner.control.numberOfModel]);
          
          // Room left after both margins on each side: a 300 by 200 panel with border 35 and
          // Fborder 10 leaves 210 by 110.
          modelWidth = iWidth - (2*border + 2*Fborder);
          modelHeight = iHeight - (2*border + 2*Fborder);
          
          // The smaller ratio fits both directions: a 420 by 110 structure gives 0.5 and 1.0, so
          // the scale is 0.5. A zero-width structure with positive room gives an infinite width
          // ratio, so the height ratio is taken.
          if((double)modelWidth/structDim.getWidth() < (double)modelHeight/structDim.getHeight())
             iScale = (double)modelWidth/structDim.getWidth();
           else
             iScale = (double)modelHeight/structDim.getHeight();
	
          owner.parent.zooming.zoomForSubdivision(moveToX, moveToY, iScale, owner.control.models_nodes[owner.control.numberOfModel]);
   	 
         // Marks the loads as changed so the solve below recomputes with the moved nodes before
         // the repaint.
         bm.LoadChange = true;
        
          owner.parent.getSolver()[0].solve();
          owner.parent.repaint();
    }   
           
         
           
        /**
         * Puts the saved pan and scale back, re-solves for the restored coordinates and clears the
         * manager's modelPanel; callers also set it to null afterwards.
         */
        public void initializeStateAferQuit()
         {
		      owner.parent.zooming.initialize(owner.control.numberOfModel, pX0_Pre, pY0_Pre, scale_Pre);

                     owner.parent.getSolver()[0].solve();
               if(owner.modelPanel != null)
	     	 owner.modelPanel = null;
                  owner.parent.repaint();
         }
   
    
    	/**
    	 * Draws the displayed results first and then each entry of r() over them, all for the
    	 * current model.
    	 */
    	public void drawModel(Graphics2D g2D)
         {
          owner.parent.displayResults().represent(g2D, owner.control.numberOfModel);
           
            for(int n=0;n<owner.parent.r().length; n++)
              (owner.parent.r()[n]).represent(g2D, owner.control.numberOfModel);   
         }
   
	  public void paintComponent(Graphics g) 
	   {
	        super.paintComponent(g);
                Graphics2D g2 = (Graphics2D)g;
		
		drawModel(g2);
	   }
	   
	    
	public void mouseClicked(MouseEvent e) 
           {
           }

       public void mouseReleased(MouseEvent e)
       {
       }

       public void mouseEntered(MouseEvent e) 
       {
       }

       public void mouseExited(MouseEvent e) 
       {
       }

       public void mousePressed(MouseEvent e) 
       {
       }

       public void mouseDragged(MouseEvent e) 
       {
       }
	
	
       public void mouseMoved(MouseEvent e) 
       {
      }
   }
    
   
   public void updateForZooming(int flag)
    {
    }  
   
   /**
    * Frame holding the ModelPanel; its close event is where the model's zoom is restored.
    */
   static class Structure_InternalFrame extends MyJInternalFrame implements InternalFrameListener
           {
             
             JDesktopPane desk;
             private final BarTrussModelManager owner;
             public Structure_InternalFrame(BarTrussModelManager owner)
              {
                super("", false, true, false, false);
                this.owner = owner;
                desk = new JDesktopPane();
		this.putClientProperty("JInternalFrame.isPalette", Boolean.TRUE);
		this.addInternalFrameListener(this);
 		this.addComponentListener(action);
		this.setContentPane(desk);
		this.getContentPane().setLayout(new BorderLayout(0,0));
                desk.add(owner.modelPanel, BorderLayout.CENTER);
		
               // Placed at a quarter of the panel's width and height from the desktop corner,
               // before pack sizes it around the panel.
               this.setLocation(owner.modelPanel.getWidth()/4, owner.modelPanel.getHeight()/4);  	     		
               this.pack();
                this.setVisible(true);
           }


           public void internalFrameActivated(InternalFrameEvent e)
           {
           }
    
           public void internalFrameClosed(InternalFrameEvent e)
           {
              // Restores the zoom and re-solves, then releases the viewModel toggle so the button
              // shows the overview is gone.
              owner.modelPanel.initializeStateAferQuit();
	      owner.modelPanel = null;
		owner.viewModel.setSelected(false);
           }
    
           public void internalFrameClosing(InternalFrameEvent e)
           {
           }
    
           public void internalFrameDeactivated(InternalFrameEvent e)
           {
           }
    
           public void internalFrameDeiconified(InternalFrameEvent e)
           {
           }
    
           public void internalFrameIconified(InternalFrameEvent e)
           {
           }
    
           public void internalFrameOpened(InternalFrameEvent e)
           {
           }
        }

    }
