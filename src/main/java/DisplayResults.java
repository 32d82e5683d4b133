/*
 * Handles the result buttons of the structural analysis view and draws or hit-tests the computed
 * results of a model. actionPerformed maps the four result toggles to the active model's State:
 * the displacements flag, or a resultTyp code of 1, 2 or 4. It then repaints that model's
 * DrawingArea. The compare toggle sets Compare and SystemChange on every State and re-runs the
 * matching solver for each model. mouseMovedListener stores the cursor position, which
 * set_showlabel_pos then tests against elements and nodes. represent paints force polygons,
 * resistances and deformed axes in colours chosen from the State. deselecteWithoutTriggerEvents
 * and triggerActive bracket programmatic button changes, so actionPerformed ignores events while
 * triggerActive is false.
 */
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ImageIcon;

         /** 
        * Zust‰ndig f¸r
        *  -Auf Mausfragen der Modelle antworten.
        *  - set Variablen definieren
        *  - Aktions auf Input Ergebnisse buttons.
        */ 
 
public class DisplayResults implements ActionListener {

   
    /**
     * Owner window; it supplies the drawing areas, the solvers, the desk and the message panel
     * used by actionPerformed.
     */
    EasyStatics parent;
    Control control;
    /**
     * While false, actionPerformed does nothing at all. deselecteWithoutTriggerEvents clears it,
     * and only triggerActive() sets it back.
     */
    boolean triggerActive=true;
    
    /**
     * Last cursor position in the drawing area's pixel coordinates. It is stored only while
     * showvalue is true, and set_showlabel_pos uses it as the search point.
     */
    double xmouse=0.0,ymouse=0.0;
    
    
    //description of buttons 
     //construction of buttons
     String[] icons={ProgramStrings.image[47],
                     ProgramStrings.image[48],
                     ProgramStrings.image[49],
                     ProgramStrings.image[50]};
  
     //buttons to set results: displacements, M, Q, N 
     protected SolverOutputJButton[] results_buttons = new SolverOutputJButton[4];
    
    
    //results with the second model
     SolverOutputJButton compare = new SolverOutputJButton(new ImageIcon(getClass().getResource(ProgramStrings.image[53])),
                                                        Control.SolverOutputflags[18],29); 
    
 
    double[] R=new double[4];
    
    
    //support object
     Support_object r0=new Support_object (new Point (0,0),0,0,1,1);
     Support_object r1=new Support_object (new Point (0,0),0,0,2,1);
     Support_object r2=new Support_object (new Point (0,0),0,0,4,1);
    
    Rectangle showlabel=new Rectangle ();
    /**
     * When false, mouseMovedListener leaves xmouse and ymouse at their last values, so label
     * searches keep using the old point.
     */
    boolean showvalue=true;
    
    
    
    
    /**************************************************************************************
    *                                                                                     *
    *                       Constructor                                                   *
    *                                                                                     *
    ***************************************************************************************/ 

	public DisplayResults (Control control,EasyStatics parent)
	{
		
		
		this.control=control;
		this.parent=parent;
		
	    //options for result buttons (Disp,M,Q,N)
        compare.addActionListener (this);
          // Button i gets icons[i], output flag SolverOutputflags[6+i] and number 14+i. For
          // example, button 2 uses image[49], flag 8 and number 16. icons must have at least as
          // many entries as results_buttons.
          for (int i=0;i<results_buttons.length;i++){
            results_buttons[i]=new SolverOutputJButton(new ImageIcon(getClass().getResource(icons[i])),
            								 Control.SolverOutputflags[6+i], 14+i);
		
            // Registering this object routes every result-button click into actionPerformed, where
            // the source is compared by identity.
            results_buttons[i].addActionListener(this);
          }
         
          // The three support objects are switched to result painting once, here, before any
          // drawing takes place.
          r0.paintresults=true;
	      r1.paintresults=true;
	      r2.paintresults=true;
}
    
    
    
    
         
    /**************************************************************************************
   *                                                                                    *
   *                      deselectWithoutTriggerEvents  results_buttons                 *
   *                                                                                    *
   * deselects without trigger events                                                   *
   **************************************************************************************/
		

		public void deselecteWithoutTriggerEvents(){
		    // The flag is cleared before the selections change, so any action these changes might
		    // cause is ignored. The caller must call triggerActive() afterwards, or every result
		    // and compare button stays inert.
		    triggerActive=false;
		    for (int i=0;i<results_buttons.length;i++)
                   results_buttons[i].setSelected(false);      
        }
                                        
	/**************************************************************************************
   *                                                                                    *
   *                       triggerActive()                                                *
   *					                                                                   *
   *  Set triggerEvents to active                                                        *
   **************************************************************************************/
		
        public void triggerActive(){
		    // Re-enables handling in actionPerformed after a programmatic deselection.
		    triggerActive=true;
		}
         
    

		    /** ******************************************************************************
		    *                                                                              *
		    *                      actionPerformed															   *
		    * Triggert bei Drucken eines Buttons hier antwortet das Program auf erkl‰rungen *
		    *                                                                               *      
		    ********************************************************************************/ 
		    public void actionPerformed (ActionEvent e){
		    
		        
		       // The active model's State is read once. The branches below write through
		       // Control.States[Control.numberOfModel], which is the same object, so the
		       // AnalysisType checks see that model.
		       State state=Control.States[Control.numberOfModel];    
		      // Clicks do nothing in preference mode or while triggers are suspended. The button's
		      // own selected state still changes, but the State is left as it was.
		      if(Control.prefMode==false && triggerActive){
                                       
      		   // holt DrawingAreas
               
               Vector drawingAreas =parent.drawingareas();
               // Drawing areas are looked up by the active model index, so the vector order must
               // match the model numbering.
               DrawingArea aktDrawingArea =(DrawingArea) drawingAreas.elementAt(Control.numberOfModel);
                                
                
                // Results_buttons
                if (e.getSource ()==results_buttons[0]){
                   // Displacements are independent of the force buttons. No other button is
                   // deselected, so a deformed shape can be shown together with M, Q or N.
                   if (results_buttons[0].isSelected()){
                       Control.States[Control.numberOfModel].displacements=true;
                       aktDrawingArea.repaint();
                       // For analysis type 0 no solver runs, so represent draws nothing. Instead,
                       // message 31 is put into Control.message and the message panel is redrawn.
                       if(state.AnalysisType==0){
                            Control.message=ProgramStrings.getMessage(31);
                            parent.repaintMessagePanel();
                       }
                      }    
                         else{state.displacements=false;         
                               aktDrawingArea.repaint();
                         }      
                     }
                
                // Moment button. Selecting it clears Q and N and stores code 1; deselecting it
                // resets resultTyp to 0.
                if (e.getSource ()==results_buttons[1]){
                   if (results_buttons[1].isSelected()){
                       deselect_other_results_buttons(1);
                       // resultTyp is a bit code tested with masks in represent and
                       // set_showlabel_pos. Here 1 gives (1&7)=1, which is above 0, so the moment
                       // colour is chosen.
                       Control.States[Control.numberOfModel].resultTyp=1;
                       aktDrawingArea.repaint();
                       if(state.AnalysisType==0){
                            Control.message=ProgramStrings.getMessage(31);
                            parent.repaintMessagePanel();
                       }
                       }    
                         else{Control.States[Control.numberOfModel].resultTyp=0;         
                               aktDrawingArea.repaint();
                         }      
                     }    
                     
                 // Shear button; code 2 matches the mask &2 and the shear colour in represent.
                 if (e.getSource ()==results_buttons[2]){
                   if (results_buttons[2].isSelected()){
                       deselect_other_results_buttons(2);
                       Control.States[Control.numberOfModel].resultTyp= 2;
                       aktDrawingArea.repaint();
                       if(state.AnalysisType==0){
                            Control.message=ProgramStrings.getMessage(31);
                            parent.repaintMessagePanel();
                       }
                   }
                     
                    else{Control.States[Control.numberOfModel].resultTyp=0;        
                          aktDrawingArea.repaint();
                     }      
               }              
                     
               // Normal-force button. Its code is 4, not 3, so that it matches the &4 tests: 4&7 =
               // 4 and 4&4 = 4.
               if (e.getSource ()==results_buttons[3]){
                   if (results_buttons[3].isSelected()){
                       deselect_other_results_buttons(3);
                       Control.States[Control.numberOfModel].resultTyp= 4;
                       aktDrawingArea.repaint();
                       if(state.AnalysisType==0){
                            Control.message=ProgramStrings.getMessage(31);
                            parent.repaintMessagePanel();
                       }
                       }
                   else         
                     {Control.States[Control.numberOfModel].resultTyp=0;
                     aktDrawingArea.repaint();
                   }                  
                 }
                      
                 // compare the results of the models and solve them again
                 	  if (e.getSource ()==compare){
                    	   // The compare switch changes every model's State, not just the active
                    	   // one. SystemChange is set in both branches, so every model counts as
                    	   // changed.
                    	   if (compare.isSelected()){
                    	     for (int i=0;i<Control.States.length;i++){
                    	      Control.States[i].Compare=true;
                    	      Control.States[i].SystemChange=true;
                    	     }}
                    	   else {
                    	     for (int i=0;i<Control.States.length;i++){
                    	     Control.States[i].Compare=false;
                    	     Control.States[i].SystemChange=true;
                    	     }}   
                    	     // Solver index by AnalysisType: 1 uses 0, 4 uses 1, 3 uses 2, 6 uses
                    	     // 3, 5 uses 4. Types 0 and 2 run no solver. This runs whether compare
                    	     // was switched on or off. Each model is solved as the active one.
                    	     int active = Control.numberOfModel;
                    	     // The loop runs up to and including numberOfModels, so that value is
                    	     // the highest model index. Control.States must therefore hold at
                    	     // least numberOfModels+1 entries.
                    	     for (int i=0;i<=Control.numberOfModels;i++) {
                    	     // Makes model i the active one while its solver runs, because solvers
                    	     // and states are reached through Control.numberOfModel.
                    	     Control.numberOfModel = i;
                    	     switch (Control.States[i].AnalysisType){
           						case 1:
           							parent.getSolver()[0].solve();break;
           							        						
           						case 3:
           							parent.getSolver()[2].solve();break;
           						case 4:
           							parent.getSolver()[1].solve();break;
           						case 5:	
           							parent.getSolver()[4].solve();break;	
           						case 6:	
           							parent.getSolver()[3].solve();break;  							
           							
           					
           						}    
                    	     }
           					// Restores the model that was active before the loop. Without this,
           					// the last solved index would stay active.
           					Control.numberOfModel = active;
           					// The whole desk is repainted, since the results of every model may
           					// have changed.
           					parent.desk().repaint();
                   		          
                     }
                 
                          
    /** **************************************************************************************************
    *                                                                         						*                                                        
    *                  Triggert bei Drucken eines Buttons hier MouseListener wird gehƒrt 				*
    ********************************************************************************************"********/

      }}

         /**
          * A plain method called with mouse-move events from elsewhere; the int pixel coordinates
          * are widened to double.
          */
         public void mouseMovedListener(MouseEvent e) {
             if (showvalue){
                         xmouse = e.getX();
                         ymouse = e.getY();
             }               
         }
      


     /** ******************************************************************************
     *                                                                               *
     *                     DeselecteAllButtons                                       *
     * deselects all other buttons of results_buttons                                *			
     *                                                                               *      
     ********************************************************************************/    
       
		void deselect_other_results_buttons(int x){
		    // Starts at 1, so button 0 (displacements) is never cleared here; only M, Q and N
		    // exclude each other. For example, x=2 clears buttons 1 and 3.
		    for (int i=1;i<4;i++){
		        if (i!=x) results_buttons[i].setSelected(false);   
		}       }

		/**
		 * Unlike deselecteWithoutTriggerEvents, this uses doClick on each selected button, so each
		 * click goes through actionPerformed when triggers are active. That path resets resultTyp
		 * or displacements in the State and repaints.
		 */
		void deselect_All_results_buttons(){
		     for (int i=0;i<results_buttons.length;i++)
		         if (results_buttons[i].isSelected()) 
		                 results_buttons[i].doClick();
		   }

 	   /** ******************************************************************************
      *                                                                               *
      *                   set_show_label_pos(Graphics2D g2, int number)               *
      *                                                                               *      
      ********************************************************************************/
 
        public boolean set_showlabel_pos(Graphics2D g2, int number){
        // Returns true on the first hit under the mouse and false when nothing matches. Searching
        // needs the active model (the mouse position is in its area), an analysis type, no error,
        // instability only with type 1, and for type 4 a nonzero StabilityFactor.
        State state=Control.States[number];
        if (number==Control.numberOfModel && state.AnalysisType!=0 &&
           !state.Error &&
                 (!state.Instability||state.AnalysisType==1)&&
                 (state.StabilityFactor!=0||state.AnalysisType!=4))
            {  int resultTyp=state.resultTyp;
               boolean displacements=state.displacements;
               
               //do search
               if ((resultTyp&7)>0||displacements){
                  //_elements				
			
				  Enumeration e=Control.models_elements[number].elements();
                   // For each element, a displacement hit is tried before a force hit. The first
                   // element that reports a hit ends the whole search with true.
                   while (e.hasMoreElements() ) 
                   {
                    
                    Element element=(Element) e.nextElement();	
                    
                    if (displacements){
                      if (element.SearchForDisplacements(g2,xmouse,ymouse))
                      return true;
                      }
                     
                     // The mask 7 covers codes 1, 2 and 4. For example, resultTyp 2 gives 2&7 = 2,
                     // so the force search runs, while 0 skips it.
                     if ((resultTyp&7)>0) 			
                             if (element.SearchFor(g2,resultTyp,xmouse,ymouse)) 
                               	 return true;
        } } 
        
        //search for SupportReactions
               
               Enumeration e=Control.models_nodes[number].elements();
                   // Support reactions are searched whenever the outer conditions hold, even with
                   // no result button selected. Elements are checked first, so an element hit
                   // takes priority over a node.
                   while (e.hasMoreElements() ) 
                    {
                   	Node aktnode = (Node) e.nextElement();
                   	if(aktnode.SearchForSupportReaction(g2,xmouse,ymouse))	return true;                
                 }
                 }
            // Reached for inactive models, failed conditions, or when no element or node reports a
            // hit.
            return false;
        
        }
	
	    /** ******************************************************************************
	    *                                                                               *
	    *                      represent                                                *
	    * depends on model and shape applies font,stroke,paint,constraints for drawing  *			
	    *                                                                               *      
	    ********************************************************************************/ 
	       
	   
	    public void represent(Graphics2D g2,int number){
	         // Draws results for model number. Unlike set_showlabel_pos, it does not require the
	         // active model, ignores StabilityFactor and accepts instability for analysis types 1
	         // and 6.
	         State state=Control.States[number];
	         // For an error, type 0, or instability outside types 1 and 6, nothing is painted.
	         if (state.AnalysisType!=0 &&
	              !state.Error &&
	               (!state.Instability||(state.AnalysisType==1||state.AnalysisType==6))){
	         	   	    // holt die zeichenspezifische Variablen
	               int resultTyp=state.resultTyp;                   
	               boolean displacements=state.displacements;           
                    
	               if ((resultTyp&7)>0){
	                  Enumeration e=Control.models_elements[number].elements(); 
	                  //Set colors depending of result type selected
	                  if ((resultTyp&1)==1)
	                     g2.setPaint(Init.MOMENT_COLOR);
	                  // The colour tests run in the order moment, normal force, shear, and the
	                  // last match wins. With the single codes 1, 2 or 4 only one test matches.
	                  if ((resultTyp&4)==4)
	                     g2.setPaint(Init.NORMALFORCE_COLOR);
	                  if ((resultTyp&2)==2)
	                     g2.setPaint(Init.SHEARINGFORCE_COLOR);
	      		  
	      			    // This loop exhausts the enumeration, so the resistance pass below fetches
	      			    // a fresh one. Resistances are drawn only for types 1 or 6 without
	      			    // instability, with moment and Show_Mpl or normal force and Show_Npl.
	      			    while (e.hasMoreElements() ) 
	      				 	  ((Element)e.nextElement()).paintForcePolygone(number,resultTyp,g2);
	      	        
	      			    //draw Resistances 
	      			    if ((state.AnalysisType==6||
	      			         state.AnalysisType==1 ) && 
	      			         !state.Instability &&
	      			          ((resultTyp&1)==1 && state.Show_Mpl ||
	      			          (resultTyp&4)==4 && state.Show_Npl ))
	      			    {  
               	   
                        //_elements
                        e=Control.models_elements[number].elements();
                        
                        while (e.hasMoreElements() ) ((Element)e.nextElement()).paintResistances(number,resultTyp,g2);

			         } } 
	      
	                 // The deformed axis also needs ShowResults. Its colour is picked by priority:
	                 // instability mechanism, then influence line (I_Line nonzero), then type 4,
	                 // then type 6, and otherwise elastic displacements.
	                 if (displacements && state.ShowResults)
	               {  Enumeration e=Control.models_elements[number].elements();
	      		        
	      		    // Paint Results Line   
                    g2.setStroke(Init.structure_lines_stroke);
                    
                    //Set Color depending on analysis type  
                    if (state.Instability)  
                      g2.setPaint(Init.INSTABILITYMECHANISM_COLOR);
                     else if (state.I_Line!=0) 
                     g2.setPaint(Init.InflLineColor);
                       else if (state.AnalysisType==4) 
                     		    g2.setPaint(Init.BUCKLINGSHAPE_COLOR);
                     	  else if (state.AnalysisType==6) 
                     		    g2.setPaint(Init.COLLAPSE_COLOR);
                     	    else g2.setPaint(Init.ELASTICDISPLACEMENTS_COLOR);

	      		    // Each element draws its own deformed axis from the model's State, using the
	      		    // stroke and paint set just above.
	      		    while (e.hasMoreElements() ) 	
	      		 	       ((Element)e.nextElement()).paintDeformedAxis(number,Control.States[number],g2);
	        } 
	     
	      		
	        
	    
	      	    
}}
    
   

  

      /** *********************************************************************************
      *                                                                                  *
      *                      getters                                                     *    
      *                                                                                  *
	   **********************************************************************************/ 
       
    public SolverOutputJButton[] resultsButs(){return results_buttons;}
    /**
     * Exposes the compare toggle so other code can place it. Its clicks still arrive in
     * actionPerformed, since this object is its listener.
     */
    public SolverOutputJButton compareBox(){return compare;}
       
}
