/*
 * Dialog for editing an existing concentrated load: it opens with the load's value and angle and,
 * on OK, writes the parsed values back and re-runs the analysis that the current model has active.
 */
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.beans.PropertyVetoException;

class ShowCLoad_InternalFrame extends CLoad_InternalFrame {
	
	EasyStatics parent;
    
    public ShowCLoad_InternalFrame (CLoadManager m, CLoad_object l, EasyStatics _parent) {
	
	// Stored angles are radians with the opposite sign to the degrees shown, so a stored -π/2
	// opens as 90 degrees, and OK reverses the conversion.
	super(m, l.value(), -(l.angle()/Math.PI)*180, l.code(), true);
	
	parent = _parent;
	
	cl = l;
	
	super.setTitle(ProgramStrings.getLabelL(0));
	 
        }
         
    // ********************** actionPerformed **********************************
    public void actionPerformed(ActionEvent e) {
        
    	double F = 0;
    	
        if (e.getSource() == ok) {
            
            double angle_c = 0;
            
            try {
                
                State m = Control.States[Control.numberOfModel];
                
                // This flag is set before parsing, so it stays set even when the input is
                // rejected.
                m.LoadChange = true;
        	
                F = Double.parseDouble( (force_text.getText()).trim() );
                
                // Loads with code 4 read no angle and store an angle of 0.
                if (cl.code() != 4) {
	                
	                angle_c = (Double.parseDouble( (angle_text.getText()).trim() ));
	                
	                cl.change_value(F, -(angle_c/180)*Math.PI, cLoadManager);
	                
	                // if there's an active analysis, recall it
		    		if (m.AnalysisType != 0) {
				    	// AnalysisType maps to solver index 1→0, 3→2, 4→1, 5→4 and 6→3; type 2 or
				    	// any other value re-runs nothing.
				    	switch (m.AnalysisType) {
				    			// linear elastic analysis
				    	    	case 1:
				    				parent.getSolver()[0].solve();
				    				break;
				    	    	// second order analysis	
				    	    	case 3:
				    	    		parent.getSolver()[2].solve();
				    	    		break;
				    			// stability analysis
				    	    	case 4:
				    				parent.getSolver()[1].solve();
				    				break;
				    	    	case 5:
				    	    		parent.getSolver()[4].solve();
				    				break;
				    	    	case 6:
				    				parent.getSolver()[3].solve();
				    				break;
				    	    	}
		    			}
				    		
		    		} else {
		    			
		    			cl.change_value(F, 0, cLoadManager);
		    			
		    			// if there's an active analysis, recall it
			    		if (m.AnalysisType != 0) {
					    	switch (m.AnalysisType) {
					    			// linear elastic analysis
					    	    	case 1:
					    				parent.getSolver()[0].solve();
					    				break;
					    	    	// second order analysis	
					    	    	case 3:
					    	    		parent.getSolver()[2].solve();
					    	    		break;
					    			// stability analysis
					    	    	case 4:
					    				parent.getSolver()[1].solve();
					    				break;
					    	    	case 5:
					    	    		parent.getSolver()[4].solve();
					    				break;
					    	    	case 6:
					    				parent.getSolver()[3].solve();
					    				break;
					    	    	}
			    			}
			    		
		    		}
		    		parent.desk().repaint();
                
            } catch (NumberFormatException ex) {
                // Unparsable input only beeps and leaves the load unchanged, and the frame still
                // closes below.
                java.awt.Toolkit.getDefaultToolkit().beep();
                }
                        
            try {
                setClosed(true);
                setVisible(false);
            } catch (PropertyVetoException ex) {};
            
            }
        
        }
    
    }
