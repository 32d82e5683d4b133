import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JLabel;

/**
 * Drives the second-order analysis (AnalysisType 3) for the current model. Its button sits at
 * index 2 of the parent's solver array, so the select loop keeps only i == 2 selected.
 */
public class SecondOrderSolver implements Solver,  ActionListener {

	EasyStatics parent;

	Control control;

	SolverOutputJButton solver_button;
	
	DisplayResults disR;
	
	/**
	 * Shares its name with the nested class. It is non-null only while the load-factor dialog is
	 * open, and both close paths set it back to null.
	 */
	Dialog_InternalFrame Dialog_InternalFrame = null;

	/**
	 * The button reads its initial flag from slot 2 of Control.SolverOutputflags, matching this
	 * solver's index.
	 */
	public SecondOrderSolver (Control _control, EasyStatics _parent, DisplayResults dis) {

		control = _control;

		parent = _parent;
		
		disR = dis;

		// Create the JButton
		solver_button = new SolverOutputJButton(2, Control.SolverOutputflags[2], 11, 85);
		solver_button.setBackground(Init.MENU_BACKGROUND);

		// Add the action listener
		solver_button.addActionListener(this);
	}
	
	/**
	 * The I_Line check runs before the source test, so any event reaching this listener switches
	 * off solver 5 when I_Line is set.
	 */
	public void actionPerformed (ActionEvent event) {
		// ignore if preference mode is selected
		if (Control.prefMode) return;
		
		// get model and the associated state
		State state = Control.States[Control.numberOfModel];
		
		// if inflection points solver is activated, turn it off
		if (state.I_Line != 0) ((InflLinesSolver)parent.getSolver()[5]).turnOffSolve();
		
		// Find the source
		if (event.getSource() == solver_button) {
			// get the drawing-area
			Vector drawingareas = parent.drawingareas();
	    		// Assumes drawingareas holds one element per model, indexed like Control.States.
	    		DrawingArea drawingArea = (DrawingArea)drawingareas.elementAt(Control.numberOfModel);
	    		
	    		// the solver buttons is pressed
	    		if (solver_button.isSelected()) {
	    			// remove other opened frames, if any
	    			for (int i = 0; i < parent.getSolver().length; i++) parent.getSolver()[i].removeRelatedFrame();
	    		
		    		// select only this solve button (closing a frame above may have reset them), only for the current model
		    		for (int i = 0; i < parent.getSolver().length; i++) 
		    			if (parent.getSolver()[i].getSolverButton() != null) 
		    					parent.getSolver()[i].getSolverButton().setSelected(i == 2);
		    		// select the default visualization
		    		boolean zero = true;
		    		// Picks the first results view only when none is selected; doClick fires that
		    		// button's own listeners.
		    		for (int d = 0; d < disR.resultsButs().length; d++) if (disR.resultsButs()[d].isSelected()) {
		    			zero = false;
		    			break;
		    		}
		    		if (zero) disR.resultsButs()[0].doClick();
	    			// call the linear stability analysis
	    			if (!recallStabilityAnalysis()) {
	    				// ask for the weights
	    				Dialog_InternalFrame = new Dialog_InternalFrame(this, parent);
	    				// The palette layer keeps the dialog above frames on the default layer.
	    				// validate lays out the newly added frame.
	    				parent.desk().add(Dialog_InternalFrame, JDesktopPane.PALETTE_LAYER);
	    				parent.desk().validate();
	    			} else {
	       				// AnalysisType must be 3 so that later load edits in
	       				// ShowCLoad_InternalFrame re-run solver 2.
	       				state.AnalysisTypeChange = true;
	       				state.AnalysisType = 3;
	    				solve();
	       				Control.message = ProgramStrings.getMessage(38);
	    				parent.repaintMessagePanel();
	    				drawingArea.repaint();
	    			}
	    		} else {
	       				// the solver button is released: reset the analysis and the message
	    				state.AnalysisType = 0;
	    				state.AnalysisTypeChange = false;
	    				Control.message = Control.default_message;
	    				parent.repaintMessagePanel();
	    				drawingArea.repaint();
	    		}
            	}
	}
	
	// solve the system
	public boolean solve () {
		Vector drawingareas;
    		DrawingArea drawingArea;

		drawingareas = parent.drawingareas();
    		drawingArea = (DrawingArea)drawingareas.elementAt(Control.numberOfModel);
    		
    		// get the model and the associated state
		State state = Control.States[Control.numberOfModel];
	
		// activates the numerical solver
		state.ShowResults = true;
		// ShowResults is set first so the numeric solution is run with results shown.
		NumericSolver.ElasticSolution();
		// When Instability is set, the displacements are drawn. Otherwise the message reports
		// NinitFactor, the factor typed in the dialog.
		if (state.Instability) {
    			state.displacements = true;
    			drawingArea.repaint();
    		} else {
    			Control.message = ProgramStrings.getMessage(12) +
    			    ProgramStrings.getMessage(17) +
    			    MyFormat.DoubleToString(state.NinitFactor, 5);
    			parent.repaintMessagePanel();
    		}
    		// return false if the solution has been computed without errors 
    		return state.Instability;
	}
	
	// return the solve button
	public SolverOutputJButton getSolverButton() {
	    	return solver_button;
	}
	
	// active the shadowed button, if needed
	public void activeShadowedButton(int l) {}
	
	/**
	 * setClosed may be vetoed. The field is cleared only after a successful close, so a vetoed
	 * frame stays referenced and is retried on the next call.
	 */
	public void removeRelatedFrame() {
		if (Dialog_InternalFrame != null) {
			try {
				Dialog_InternalFrame.setClosed(true);
				Dialog_InternalFrame = null;
			} catch (PropertyVetoException ex) {
			};
		}
	}
	
	/**
	 * Runs solver 1 (stability) with results hidden before the second-order step. Until a later step sets
	 * AnalysisType to 3, the state keeps AnalysisType 4.
	 */
	boolean recallStabilityAnalysis() {
		State state = Control.States[Control.numberOfModel];
		state.AnalysisTypeChange = true;
	    	state.AnalysisType = 4;
	    	state.ShowResults = false;
	    	if (!parent.getSolver()[1].solve()) {
	    		// A zero StabilityFactor gets message 32. Otherwise the message depends on whether
	    		// the model is a truss.
	    		if (state.StabilityFactor != 0) {
	    			if (!state.Truss) {
	    				Control.message = ProgramStrings.getMessage(11);
	    			} else {
	    				Control.message = ProgramStrings.getMessage(16);
	    				}
	    			parent.repaintMessagePanel();
	    		} else {
	    			Control.message = ProgramStrings.getMessage(32);
	    			parent.repaintMessagePanel();
	    			}
	    		}
	       // Returns state.Error, not the result of solve, and the caller branches on it.
	       return state.Error;
	    }
	
// ********************** Dialog_InternalFrame *************************************
 static class Dialog_InternalFrame extends MyJInternalFrame implements ActionListener  {
        
        // the JDeskPane containing the content pane
        JDesktopPane desk;
        
        // some labels
        JLabel label1, label2;
        
        // the textfield aimed at get the weights on the loads 
        MyDoubleTextField factor;
        
        // an OK button 
        JButton ok;
	
	int width, height;
          
        EasyStatics parent;

        // the solver that opened this frame
        private final SecondOrderSolver solver;
    
        /**
         * Two rows of 280 x 20. Labels get 2*280/3 = 186 px and the field and button get 280/3 =
         * 93 px, so each row's children total 279 px.
         */
        public Dialog_InternalFrame (SecondOrderSolver solver, EasyStatics _parent) {       
            super("", false, true, false, false);
            this.solver = solver;
            desk = new JDesktopPane ();
            label1 = new JLabel(" "+ProgramStrings.getLabel2(6));
            factor = new MyDoubleTextField(5);
            label2 = new JLabel(" "+ProgramStrings.getLabel2(7));
            ok = new JButton("OK");
            width = 280;
            height = 40;
            parent = _parent;
            // Asks the look and feel to draw this frame in its palette style.
            this.putClientProperty("JInternalFrame.isPalette", Boolean.TRUE);
  	    this.setContentPane(desk);
            (this.getContentPane()).setBackground(Init.InternalFrameBackground);
            label1.setPreferredSize(new Dimension (2*width/3, height/2));
   	    label1.setMinimumSize(new Dimension (2*width/3, height/2));
  	    label1.setMaximumSize(new Dimension (2*width/3, height/2));
  	    label1.setBackground(Init.InternalFrameBackground);
            // The default load factor offered to the user is 1.0.
            factor.setText("1.0");
            factor.setPreferredSize(new Dimension (width/3, height/2));
   	    factor.setMinimumSize(new Dimension (width/3, height/2));
  	    factor.setMaximumSize(new Dimension (width/3, height/2));
  	    Box box1 = new Box (BoxLayout.X_AXIS);
            box1.setPreferredSize(new Dimension (width, height/2));
   	    box1.setMinimumSize(new Dimension (width, height/2));
  	    box1.setMaximumSize(new Dimension (width, height/2));
  	    box1.setBackground(Init.InternalFrameBackground);
  	    box1.add(label1);
  	    box1.add(factor);  	    
            label2.setPreferredSize(new Dimension (2*width/3, height/2));
   	    label2.setMinimumSize(new Dimension (2*width/3, height/2));
  	    label2.setMaximumSize(new Dimension (2*width/3, height/2));
  	    label2.setBackground(Init.InternalFrameBackground);
  	    ok.setPreferredSize(new Dimension (width/3, height/2));
            ok.setMinimumSize(new Dimension (width/3, height/2));
   	    ok.setMaximumSize(new Dimension (width/3, height/2));
   	    ok.setBackground(Init.InternalFrameBackground);
   	    ok.addActionListener(this); 
  	    Box box2 = new Box (BoxLayout.X_AXIS);
            box2.setPreferredSize(new Dimension (width, height/2));
   	    box2.setMinimumSize(new Dimension (width, height/2));
  	    box2.setMaximumSize(new Dimension (width, height/2));
  	    box2.setBackground(Color.red);
  	    box2.add(label2);
  	    box2.add(ok); 	    
  	    Box box = new Box (BoxLayout.Y_AXIS);
  	    box.setBackground(Init.InternalFrameBackground);
  	    box.add(box1); 
  	    box.add(box2); 
  	    desk.setLayout (new BorderLayout(0, 0));
            desk.add (box, BorderLayout.CENTER);
            // Positioned before pack so the frame appears at the corner of the current model's
            // drawing area.
            setLocation();
	    this.pack();
	    this.setVisible(true);	
         }
         
        /**
         * Places the dialog near the top-left of the current model's region, offset by 25 and 40
         * times Init.factor. With two models, model 0's structure picks the split: stacked when
         * height <= width, side by side otherwise. With more models it uses a 2x2 grid; for
         * example, with factor 1 and drawingArea_width 800, model 1 goes to (425, 40). Model
         * numbers outside the handled range leave the location unchanged.
         */
        void setLocation() {
            int H_orientation=0;
            int type = Control.numberOfModels;
    	    int number = Control.numberOfModel;
	    int mX = (int)(25*Init.factor);
	    int mY = (int)(40*Init.factor);
	    // Orientation always comes from the first model, matching how the areas are split.
	    Zooming z = ((Model)(parent.r() [0])).zooming();	    
	    Dimension dimension = z.DimensionOfStructure(Control.models_nodes[0]);
	    if (dimension.getHeight() <= dimension.getWidth()) H_orientation = 1;
	    if (type == 0) {
	        this.setLocation(mX, mY);
	    } else if (type == 1) {
		if (H_orientation != 0) {
		    if (number == 0)  this.setLocation((int)(25*Init.factor), (int)(40*Init.factor));
		    else if (number == 1) this.setLocation((int)(25*Init.factor), Init.drawingArea_height/2+(int)(40*Init.factor));
		    } else {
		    if (number == 0) this.setLocation((int)(25*Init.factor), (int)(40*Init.factor));
		    else if (number == 1) this.setLocation(Init.drawingArea_width/2+(int)(25*Init.factor), mY);
		    }
	 	} else if (type > 1) {
		if (number == 0) {
		    this.setLocation((int)(25*Init.factor), (int)(40*Init.factor));
		    }
	        else if (number == 1) {
		    this.setLocation(Init.drawingArea_width/2+(int)(25*Init.factor), (int)(40*Init.factor));
		    }
		else if (number == 2) {
		    this.setLocation((int)(25*Init.factor), Init.drawingArea_height/2+(int)(40*Init.factor));
		    }
		else if (number == 3) {
		    this.setLocation(Init.drawingArea_width/2+(int)(25*Init.factor), Init.drawingArea_height/2+(int)(40*Init.factor));
		    }
 		}
	}
         
         public void addInfoInternalFrame() {
         }
            
// ********************** actionPerformed **********************************
        public void actionPerformed(ActionEvent e) {
		try  {
			    // Get the vector of drawingareas
			    Vector drawingareas = parent.drawingareas();
			    // Get the current drawingarea
			    DrawingArea drawingArea = 
		    		(DrawingArea)drawingareas.elementAt(Control.numberOfModel);
			    // AnalysisType and NinitFactor must be set before solve, which reads the factor
			    // for its message.
			    State state = Control.States[Control.numberOfModel];
			    state.AnalysisTypeChange = true;
	        	    state.AnalysisType = 3;
			    // gets the factor from text area 
			    state.NinitFactor = factor.getValue();
			    state.ShowResults = true;
		            // solve the system
		            solver.solve();
	        	   // repaint the object
		            drawingArea.repaint();
		            // This message replaces any message set inside solve.
		            if (!state.Truss)
		                Control.message = ProgramStrings.getMessage(12);
		    	    else
		       	        Control.message = ProgramStrings.getMessage(17);
	   		parent.repaintMessagePanel();
	        	setClosed(true);
   		        setVisible(false);
	        	// Clearing the owner's reference stops removeRelatedFrame from closing this frame
	        	// again. A veto skips it.
	        	solver.Dialog_InternalFrame = null;            
           		} catch (PropertyVetoException ex) {};
         }
     }
}
