/*
 * Places, edits and removes x, y and rotation supports on structure nodes, driven by three toolbar
 * toggle buttons and by mouse and key events forwarded from the drawing area. A button press sets
 * control.which_manager and control.state. Later graph clicks, drags and the delete key then act
 * only on supports whose code matches that state: 1 for x, 2 for y, 4 for rotation. Changes are
 * mirrored on the Node through SetFixedSupport and RemoveFixedSupport, and deletions and drags
 * also raise StiffnessChange on the current model's State. The S-prefixed fields hold the
 * properties for the next added support, and supports is the active model's list once set_case has
 * bound it.
 */
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Enumeration;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JToggleButton;

public class SupportManager extends RepresentableAdapter implements ActionListener , MouseListener, Observer {
        /**
         * Compared with control.which_manager to tell whether this manager owns the current input.
         */
        String description = "supports";
	EasyStatics parent;
        SupportManager root = this;
        Control control;
        int chosencase=0;
	/**
	 * icons, state_value and flags run parallel to buttons: index 0 is the x support, 1 the y
	 * support and 2 the rotation support, whose support code is 4 rather than 3.
	 */
	String [] icons={ProgramStrings.image[11], ProgramStrings.image[12], ProgramStrings.image[13] };
	String [] state_value={"x_support", "y_support", "r_support"};
	int [] flags={Control.Designflags[4], Control.Designflags[5], Control.Designflags[6]};
	
	int buttons_width=Init.buttons_width;
	int buttons_height=Init.buttons_height;
	int[] rgb_colr_systemscale=new int[] {192,192,192};
        Color buttons_color=new Color(rgb_colr_systemscale[0], rgb_colr_systemscale[1],rgb_colr_systemscale[2]);
	MyJToggleButton[] buttons= new MyJToggleButton[icons.length];
	boolean firstClick=true;
        /**
         * Set as a side effect of point_in_Structure_nodes and read only right after that call
         * returns true.
         */
        Node NodeFound = null;
        /**
         * Starts as an empty Vector of its own; set_case replaces it with the model's Vector from
         * Control.models_supports, so later adds and removes change that shared list directly.
         */
        Vector supports = new Vector();
        /**
         * Support grabbed by mousePressedListener and moved by mouseDraggedListener;
         * pickablePoint2pressed records that the press hit its handle.
         */
        Support_object SelectedSupport = null;
        boolean pickablePoint2pressed = false;
        /**
         * Scratch buffer filled by GetPrescribedNodeDisplacements in display_InternalFrame: index
         * 0 is x, 1 is y, 2 is rotation.
         */
        double[] d = new double[3];
        /**
         * Last cursor position from mouseMovedListener; the delete key removes the support under
         * this point, because key events carry no position.
         */
        Point findPoint = new Point();
        
 //variables to hold current Support data info each time

 int Scode = 1;             // x, y or  rotation support ?
 /**
  * Together with Scode, these hold the properties of the next support a single click adds. Each
  * button press resets all four, while setangle, setstiffness and setprescribed change them one by
  * one.
  */
 double Sprescribed = 0.0;  // prescribed displacement
 double Sangle = 0.0;
 double Sstiffness = 1E102;
 LeftToolBar leftToolBar;
 /**
  * Builds one toggle button per entry of icons and listens to both its clicks, for double-click
  * frames, and its actions, for tool selection. It places the buttons in toolbar group 1 and
  * subscribes to zoom changes so supports get rescaled.
  */
 public SupportManager(final Control control, final LeftToolBar leftToolBar, EasyStatics p)
    {
      super(leftToolBar);
      this.control = control;
      this.parent = p;
      this.leftToolBar = leftToolBar;
      for (int i=0; i<buttons.length; i++)
      {
		buttons[i]= new MyJToggleButton(new ImageIcon(getClass().getResource(icons[i])), 
			flags[i], i);
		
		buttons[i].addMouseListener(this);
		buttons[i].addActionListener(this);
      }
      leftToolBar.addButtons(buttons, 1);
      parent.zooming.addObserver(this);
    }
    
    /**
     * Switches to model caseNo by aliasing supports to that model's Vector; values outside
     * 0..Control.numberOfModels, inclusive at both ends, are ignored and leave the previous list
     * bound.
     */
    public void set_case(int caseNo)
    {
	if (caseNo>=0 && caseNo <= Control.numberOfModels)
	{
	    chosencase=caseNo;
	    supports = Control.models_supports[chosencase];
	}
    }
    
    public String getName()// to denote the class by name
    { return "SupportManager"; }
    
    /**
     * Deletes only the first support in list order that matches the active tool's code and
     * contains findPoint; its fixed support is removed from the node before the support leaves the
     * list.
     */
    public void addKeyPressed(KeyEvent e) {// remove from consideration a support object
    int c = e.getKeyCode();
    
        if ( (c == KeyEvent.VK_DELETE ||c == KeyEvent.VK_BACK_SPACE )&& control.which_manager.equals(description) ) {   
          Enumeration enumeration = supports.elements();
          Support_object tempSupport_object = null; 
          
          while (enumeration.hasMoreElements()) {
            Support_object tmp = (Support_object)enumeration.nextElement();
            // Maps the active state to the one support code it may delete: x_support to 1,
            // y_support to 2, r_support to 4.
            if ((tmp.code()==1 && control.state.equals(state_value[0]))||
               (tmp.code()==2 && control.state.equals(state_value[1]))||
              (tmp.code()==4 && control.state.equals(state_value[2]))) 
              if(tmp.SearchShape(findPoint.getX(), findPoint.getY())) {
                  tempSupport_object = tmp;
                  Node node = tempSupport_object.get_associated_node();
                  if (node!=null)                      
                     node.RemoveFixedSupport(control.States[control.numberOfModel], tempSupport_object.code());
                  break;                  
              }
          }
          // StiffnessChange is raised only when a support was actually found and removed.
          if(tempSupport_object!=null) {
            control.States[control.numberOfModel].StiffnessChange = true;
            supports.removeElement(tempSupport_object);
          }            
          
        }// end if 
    }
    
  /**
   * Selecting a tool button calls modellOff on the Model and releases the other buttons of toolbar
   * group 1 except position 7. It also makes this manager current with the matching state and
   * resets the next-support defaults. Deselecting a button restores the control's default state,
   * message and manager.
   */
  public void actionPerformed(ActionEvent e)
  {
	if (!Control.prefMode)
	{
		// associate input manager with this the program State of the
		// current manager
		boolean other_is_selected=false;
                
          // check source of events : state only changes if x,y,r is pressed
		if (e.getSource()==buttons[0])
		{
			if (buttons[0].isSelected())
                        {
                          //setting model off
                          ((Model)parent.r()[0]).modellOff();
				for (int i=0; i<leftToolBar.ButtonsContainer(1).size(); i++)
				{
					JToggleButton tempJToggleButton= (JToggleButton)leftToolBar.ButtonsContainer(1).elementAt(i);
					// setSelected only changes the look and fires no ActionEvent, so the released
					// buttons do not run their own handlers.
					if (tempJToggleButton!=buttons[0] && i!=7)
						tempJToggleButton.setSelected(false);
				}
				control.which_manager=description;
				control.state=state_value[0];
                                
                                //set default supports properties
                                Scode=1; Sangle=0.; Sstiffness=1E102; Sprescribed=0.;
                                control.message = ProgramStrings.getMessage(1);
                                parent.repaintMessagePanel();
				other_is_selected=true;
			}
		}
		else if (e.getSource()==buttons[1])
		{
			if (buttons[1].isSelected())
                        {
			       //setting model off
                              ((Model)parent.r()[0]).modellOff();
				for (int i=0; i<leftToolBar.ButtonsContainer(1).size(); i++)
				{
					JToggleButton tempJToggleButton= (JToggleButton)leftToolBar.ButtonsContainer(1).elementAt(i);
					if (tempJToggleButton!=buttons[1] && i!=7)
						tempJToggleButton.setSelected(false);
				}
                                control.which_manager=description;
				control.state=state_value[1];
				//set default supports properties
                                Scode=2; Sangle=0.; Sstiffness=1E102; Sprescribed=0.;  
				other_is_selected=true;
                                control.message = ProgramStrings.getMessage(2);
                                parent.repaintMessagePanel();
			}
		}

		else if (e.getSource()==buttons[2])
		{
			if (buttons[2].isSelected())
                        {
                               //setting model off
                              ((Model)parent.r()[0]).modellOff();
				
				for (int i=0; i<leftToolBar.ButtonsContainer(1).size(); i++)
				{
					JToggleButton tempJToggleButton= (JToggleButton)leftToolBar.ButtonsContainer(1).elementAt(i);
					if (tempJToggleButton!=buttons[2] && i!=7)
					{
						if (tempJToggleButton.isSelected())
						{//release the other selected buttons
                                                    // Unlike the x and y branches, this releases buttons
                                                    // with doClick, which runs their handlers; for this
                                                    // manager's own buttons the nested call resets
                                                    // control to its defaults, which is why the state is
                                                    // assigned only after this loop.
                                                    tempJToggleButton.doClick();
                                                }
					}
				}
                                control.which_manager=description;
                                control.state=state_value[2];
				//set default supports properties
				Scode=4; Sangle=0.; Sstiffness=1E102; Sprescribed=0.; 
                                other_is_selected=true;
                                control.message = ProgramStrings.getMessage(3);
                                parent.repaintMessagePanel();
			}
		}
                
               
                // Reached when the source button has just been deselected, so leaving the tool
                // hands control back to the default manager.
                if(!other_is_selected) {
                    control.state=control.default_state;				
                    control.message = control.default_message;
                    control.which_manager = control.default_manager;
                    parent.repaintMessagePanel();
                }
            }//!prefsmode
            
	}//end of actionPerformed method
        
  
    
    public void mousePressed(MouseEvent e){
    }
  
    /**
     * A double click on a tool button opens the default-properties frame for that support type;
     * the Integer passed is the button position plus one, not the support code.
     */
    public void mouseClicked(MouseEvent e)
    { 
      
	if (!Control.prefMode)
        {
          if (e.getSource()==buttons[0])
		  if (e.getClickCount()>1)//perform double click action
                     display_InternalFrame(new Integer(1), true, 0., 0., 0., 0.);                     
          if (e.getSource()==buttons[1])
		  if (e.getClickCount()>1)
                  display_InternalFrame(new Integer(2), true, 0., 0., 0., 0.);
          if (e.getSource()==buttons[2])
	          if (e.getClickCount()>1)
                  display_InternalFrame(new Integer(3), true, 0., 0., 0., 0.);
          
        }
        
    }
    
    public void mouseExited(MouseEvent e) {}
    
    public void mouseEntered(MouseEvent e) {}
    
    public void mouseReleased(MouseEvent e) {}
    
 
    
      /** This method is called upon mouse clicked
      * @param me gets the mouse event
      */
    public void mouseClickedListener(MouseEvent me) {
      // Acts only while one of the three support states is active.
      if (control.state.equals(state_value[0]) || control.state.equals(state_value[1]) || 
        control.state.equals(state_value[2]) ){ 
	if (me.getClickCount() == 2) { // double-click
         
          Support_object support;
          Enumeration enumeration = supports.elements();
          // Every matching support under the cursor opens its own frame, because the loop does not
          // stop at the first hit.
          while (enumeration.hasMoreElements()) {
            support = (Support_object)enumeration.nextElement();
            if ((support.code() == 1 && control.state.equals(state_value[0]) )|| (support.code() == 2 && control.state.equals(state_value[1] )) || (support.code() == 4 && control.state.equals(state_value[2]) )) {
	      if (support.SearchShape(me.getX(), me.getY())) {
                //then show support_object internal frame  
		display_InternalFrame(support, true, 0., 0., 0., 0.);
	      }//end if SearchShape()
            }//end if code()
          }//end loop
        } //end if double-click
	//single_click, add a support to node
	else if (me.getClickCount() == 1) {
          // A throwaway Node carries the click position to point_in_Structure_nodes, which sets
          // NodeFound on a hit.
          Node SearchForNode = new Node();
          SearchForNode.SetCoordinates(me.getX(), me.getY());
	  if (point_in_Structure_nodes(SearchForNode)) {
                Point point = new Point((int)NodeFound.GetpX(), (int)NodeFound.GetpY());
                // The support stores the negated Sangle, so an Sangle of π/4 gives an object angle
                // of -π/4.
                Support_object tempSupport_object = new Support_object (point, 
                   Init.SupportL, -Sangle, Scode, Sstiffness);
                tempSupport_object.add_Structure_Node(NodeFound);
		// check_before_adding may rewrite the new support's angle to match an x or y support
		// already on the node, so sc has to be built after it.
		if (check_before_adding(tempSupport_object, NodeFound)) {
                  // sc[3] and sc[4] are the sine and cosine of the direction; for object angle
                  // -π/4 both come to about 0.707, and cosine is even, so its sign choice makes no
                  // difference.
                  double[] sc = {0, 0, 0, Math.sin(-tempSupport_object.angle()), Math.cos(tempSupport_object.angle())};
                  if (Scode == 4) NodeFound.GetSupportData(sc, new int[2]); // a rotational support keeps the node's x/y angle
                  NodeFound.SetFixedSupport(Scode, sc[3], sc[4]);
                  NodeFound.SetPrescribedNodeDisplacements(Sprescribed, tempSupport_object.code());
                  supports.add(tempSupport_object);
                }
                // Runs whether or not the support was added, keeping the drawing scaled to the
                // current zoom factor.
                updateForZooming(control.numberOfModel);
	  }//if the seachforNode is in Structure_Nodes
	}//single click
      }//if a state support movement
    }
    
    /**
     * Returns false when a support of the same code already sits on the node; otherwise returns
     * true after any angle alignment.
     */
    private boolean check_before_adding(Support_object tempSupport_object, Node node) {
      
       Support_object tempSupport_object1;
       Enumeration enumeration = supports.elements();
          while (enumeration.hasMoreElements()) {
             tempSupport_object1 = (Support_object)enumeration.nextElement();	
             // The same support type on the same node is refused. A different x or y type on that
             // node takes over the existing x or y support's angle, so both share one direction. A new
             // rotation support (code 4) keeps its own angle.
             if (tempSupport_object.code()==tempSupport_object1.code() && tempSupport_object.get_associated_node()==tempSupport_object1.get_associated_node()) {
               return false;
             }
             else {
                 if(tempSupport_object.code()!=tempSupport_object1.code() && tempSupport_object.code()!=4 && tempSupport_object1.code()!=4
                 && tempSupport_object.get_associated_node()==tempSupport_object1.get_associated_node()) {
                   // Sangle is updated too, so later supports added with this tool start from the
                   // shared angle: -Sangle equals the existing angle.
                   Sangle = -tempSupport_object1.angle();
                   tempSupport_object.set_angle(tempSupport_object1.angle());  
                 }
             }
             
          }
                 return true;
    }
    
    
    /**
    listen mouse moved from Graph
    */
    public void mouseMovedListener(MouseEvent me) {
      // Updated on every move, whichever manager is active.
      findPoint.move(me.getX(), me.getY());
      if (control.which_manager.equals(description) ){ 
          
          //first check if mouse is over a pickable Points of Support_object
          Support_object support;
          boolean changed = false;
          Enumeration enumeration = supports.elements();
          while (enumeration.hasMoreElements()) {
              support = (Support_object)enumeration.nextElement();
              
              // Only supports matching the active tool change their highlight. numberIcon 2 marks
              // a hovered x or y handle and 3 a hovered rotation handle, while 0 clears it;
              // supports of other codes keep their icon.
              if((support.code()==1 && control.state.equals(state_value[0]) )|| (support.code()==2 && control.state.equals(state_value[1]))) {
                if (support.SearchPickablePoint2( me.getX(),  me.getY())){
                    support.numberIcon=2;
                    changed = true;
                } else {
                    if(support.numberIcon!=0) {
                        support.numberIcon=0;
                    }
                }
              } else if (control.state.equals(state_value[2]) && support.code()==4 ){
                if (support.SearchPickablePoint3( me.getX(),  me.getY())){
                    support.numberIcon=3;
                    changed = true;
                } else {
                    if(support.numberIcon!=0) {
                        support.numberIcon=0;
                    }
                }
              }
          }// end support while
       
       }//which_manager
   
  }
  
  
   /**
   listen mouse Pressed from Graph
   */
    public void mousePressedListener(MouseEvent me) { 
      // Any earlier selection is dropped first. When several handles lie under the cursor, the
      // last support in the list wins because the loop does not break. The press is not filtered
      // by code; mouseDraggedListener applies that check.
      if (control.which_manager.equals(description)  ) { 
          if(SelectedSupport!=null) SelectedSupport=null;
	  Support_object support;
	  Enumeration enumeration = supports.elements();
          pickablePoint2pressed = false;
	  while (enumeration.hasMoreElements()) {
            support = (Support_object)enumeration.nextElement();
            if  (support.SearchPickablePoint2(me.getX(), me.getY())) { //it's pressed on one of pickable point2
              SelectedSupport = support;
              pickablePoint2pressed = true;             
            }
          }//end loop supports
      }//which_manager
    }
    
    
  /**
   listen mouse Dragged from Graph
   */
    public void mouseDraggedListener(MouseEvent me) {
      // A drag edits a support only when this manager is active, the grabbed support's code
      // matches the active tool and the press landed on its handle.
      if ((control.which_manager.equals(description) &&  SelectedSupport!=null ) && 
        (( SelectedSupport.code() ==1 && control.state.equals(state_value[0]) ) || 
        (  SelectedSupport.code() ==2 && control.state.equals(state_value[1]) ) ||
        (  SelectedSupport.code() ==4 && control.state.equals(state_value[2]) )) 
       && pickablePoint2pressed )
      { 
        load_dragged_on_endSupport( me.getX(),  me.getY());                
      }//which_manager
        
    }
      
    /**
     * Lets the support update itself from the mouse position, then re-registers the node's fixed
     * support with the new direction by removing and setting it again. It then copies the angle to
     * partner supports on the same node and marks stiffness for rebuilding.
     */
    void load_dragged_on_endSupport(double pointX, double pointY) {
      
      SelectedSupport.change_value_by_mouse((int)pointX, (int) pointY, this);//change_value
      SelectedSupport.get_associated_node().RemoveFixedSupport(control.States[control.numberOfModel], SelectedSupport.code());
      // Passes the sine and cosine of the negated angle, matching the sc values that
      // mouseClickedListener hands to SetFixedSupport.
      SelectedSupport.get_associated_node().SetFixedSupport(SelectedSupport.code(), Math.sin(-SelectedSupport.angle()), Math.cos(-SelectedSupport.angle()));
      check_supports_condition(SelectedSupport, SelectedSupport.get_associated_node()); //change angles
      control.States[control.numberOfModel].StiffnessChange = true;
      
    }
    
    /**
     * Gives every x or y support of a different code on the same node the angle of
     * tempSupport_object and re-registers it on the node, so a node's translational supports share
     * one direction; rotation supports are never changed here.
     */
    void check_supports_condition(Support_object tempSupport_object, Node node) {
        Support_object tempSupport_object1; 
          Enumeration enumeration = supports.elements();
          while (enumeration.hasMoreElements()) {
             tempSupport_object1 = (Support_object)enumeration.nextElement();	
             if (tempSupport_object.code()!=tempSupport_object1.code() && tempSupport_object1.code()!=4 && 
                tempSupport_object.get_associated_node()==tempSupport_object1.get_associated_node()) { //found the second to change value
               tempSupport_object1.set_angle(tempSupport_object.angle());  
               tempSupport_object1.get_associated_node().RemoveFixedSupport(control.States[control.numberOfModel], tempSupport_object1.code());
               tempSupport_object1.get_associated_node().SetFixedSupport(tempSupport_object1.code(), Math.sin(-tempSupport_object.angle()), Math.cos(-tempSupport_object.angle()));
             }
          }
    }
    
       /**
        * Returns true for the first node in control.nodes whose SearchNode test accepts the given
        * position, and stores that node in NodeFound; on a miss NodeFound keeps its previous
        * value.
        */
       boolean point_in_Structure_nodes(Node node)
        {
                boolean found_the_point = false;
                Enumeration enumeration = control.nodes.elements();
                while (enumeration.hasMoreElements())
                {
                        Node temp_node = (Node)enumeration.nextElement();
                        if (temp_node.SearchNode(node.GetpX(),node.GetpY()))
                        {
                                found_the_point = true;
                                NodeFound = temp_node;
                                break;
                        }
                }
                return found_the_point;
        }
        
   
        
    /**
     * Takes effect on the next single click and is overwritten when a tool button is pressed
     * again.
     */
    public void setangle(double angle) {
      Sangle=angle;
   }
   public void setstiffness(double stiffness) {
      Sstiffness=stiffness;
   }
   public void setprescribed(double prescribed) {
      Sprescribed=prescribed;
   }
    
   /**
    * Resets stiffness to its default and sets the next angle to π/4 radians, unlike the button
    * handlers, which reset the angle to 0.
    */
   void set_default_value() {
      Sstiffness = 1E102;
      Sangle =  Math.PI*0.25;
   } 
    
   /**
    * Empties the current model's support list; when set_case has bound supports to that same
    * Vector, supports is emptied as well.
    */
   public void destroyAll(){   
     // The supports of the current model are cleared.
     if (!control.models_supports[Control.numberOfModel].isEmpty())                        
       control.models_supports[Control.numberOfModel].removeAllElements(); 
     set_default_value();
   }
   
   //method to display an internal frame
    public void display_InternalFrame(Object ob, boolean def, double x, double y, double w, double h) {
      String classname;
      Support_InternalFrame inFrame = null;
      classname = ob.getClass().getName();
      
      if (classname.equals("Support_object")) { 
        double val = 0.0; 
        // val stays 0.0 when the node reports no prescribed displacements; support code 1, 2 or 4
        // picks index 0, 1 or 2 of d.
        if(((Support_object) ob).get_associated_node().GetPrescribedNodeDisplacements (d)) {
          if(((Support_object) ob).code()==1) val = d[0];
          if(((Support_object) ob).code()==2) val = d[1];
          if(((Support_object) ob).code()==4) val = d[2];
        }
        inFrame = new ShowSupport_InternalFrame(this, (Support_object) ob, val, parent);
      } else if (classname.equals("java.lang.Integer")) {
        // the tool stays on: selecting it later would reset the defaults set in this frame
        if (!buttons[((Integer)ob).intValue()-1].isSelected()) buttons[((Integer)ob).intValue()-1].doClick();
        // Position 3 maps to support code 4; each frame starts from the current Sstiffness.
        if (((Integer)ob).intValue()==1)
	  inFrame = new Support_InternalFrame(this, 1, Sstiffness, 0., 0.);
	if (((Integer)ob).intValue()==2)
	  inFrame = new Support_InternalFrame(this, 2, Sstiffness, 0., 0.);
	if (((Integer)ob).intValue()==3)
	  inFrame = new Support_InternalFrame(this, 4, Sstiffness, 0., 0.);
      }
      
      if(!def) {
        inFrame.setSize((int)w, (int)h);	
        inFrame.setLocation((int)x, (int)y);
      }
      // Placed on layer 2 of the desktop, and the desktop is validated so the frame shows at once.
      parent.desk().add(inFrame,  new Integer(2));//add the internal frame on desktop
      parent.desk().validate(); 
  }
    
    
     //generate method
    public boolean generate() {        
          // Rebuilds the support list from the support data stored on each node. Any existing list
          // is emptied first, and false is returned when the control holds no nodes.
          if( !supports.isEmpty() ) destroyAll();  
                if (control.nodes.size()==0) //if there are no nodes, there is nothing to generate
                        return false;							
			Node node;
              
                        for (int var=0;var<control.nodes.size();var++){
				node = (Node) control.nodes.elementAt(var);
                                double data[] = new double[5], sup_angle=0.;
                                int buffer[] = new int[2];
                                // GetSupportData fills data[0..2], the stiffness argument for the
                                // x, y and rotation supports, and data[3] and data[4], the
                                // direction's sine and cosine. It also sets buffer[0], a bit mask
                                // of fixed directions.
                                if (node.GetSupportData(data, buffer)) {
                                        double y = 0.0, x = 0.0;
                                        // acos alone yields 0..π, so the sign of the sine picks
                                        // the half: sine -0.707 with cosine 0.707 gives sup_angle
                                        // -π/4, and the supports are built with angle π/4.
                                        if (data[3]>=0)
                                          sup_angle = Math.acos(data[4]);
                                        else
                                          sup_angle = -Math.acos(data[4]);
                                           
                                        // Bits 1, 2 and 4 match the support codes, so a buffer[0]
                                        // of 5 creates an x and a rotation support on the node.
                                        if ((buffer[0]&1)>0) {
                                           Support_object tempSupport_object = new Support_object 
					     (new Point((int)node.GetpX(), (int)node.GetpY()), Init.SupportL, -sup_angle, 1, data[0]);
                                           tempSupport_object.add_Structure_Node(node);
                                           supports.add(tempSupport_object);
					}
                                        if ((buffer[0]&2)>0){
                                           Support_object tempSupport_object1 = new Support_object 
					     (new Point((int)node.GetpX(),(int)node.GetpY()), Init.SupportL, -sup_angle, 2, data[1]);
                                           tempSupport_object1.add_Structure_Node(node);
                                           supports.add(tempSupport_object1);
					}
                                        if ((buffer[0]&4)>0){
                                           Support_object tempSupport_object2 = new Support_object 
					     (new Point((int)node.GetpX(),(int)node.GetpY()), Init.SupportL, -sup_angle, 4, data[2]);
                                           tempSupport_object2.add_Structure_Node(node);
                                           supports.add(tempSupport_object2);
                                        }
                                }
                        
                        }		
		return true;//it's OK
      
   }//generate
    

    /**
     * Reads Control.models_supports rather than supports, so any model can be drawn, not only the
     * one bound by set_case.
     */
    public void represent(Graphics2D graph, int caseNo) 
  {
     
     
     // The walk runs over a copy, so a support dropped below does not hide the next one.
     Enumeration enumeration = ((Vector)control.models_supports[caseNo].clone()).elements();
     while (enumeration.hasMoreElements())
     { 
        Support_object tempSupport_object = (Support_object)enumeration.nextElement();
        // Supports whose node is no longer in the model's nodes are not drawn and are dropped from
        // that model's supports. Supports with no node are skipped.
        if(tempSupport_object.get_associated_node() !=null) {
          if ( control.models_nodes[caseNo].contains(tempSupport_object.get_associated_node()) ) 
          {
                tempSupport_object.represent(graph, caseNo);
          } else {
            control.models_supports[caseNo].remove(tempSupport_object);
          }
        } 
     }
    
  }
    
    /**
     implementation of Zooming Observable changes
     */
    public void updateForZooming(int caseNo) {
     
	// Supports are rescaled only while the zoom factor is at most 1.0; at larger factors they keep
	// the scale from the last such update.
	if (control.States[caseNo].factor<=1.0)
	{
		State state=control.States[caseNo];
		Enumeration enumeration = control.models_supports[caseNo].elements();
                while (enumeration.hasMoreElements())
                { 
                  Support_object tempSupport_object = (Support_object)enumeration.nextElement();
		  tempSupport_object.scaleScales(state.factor);	
                }
	}
        
    }
    
    /**
     Observable implementation
     */	
    public void update(Observable o, Object arg) {
      // Only Zooming notifications trigger rescaling, and always for the current model.
      if (o instanceof Zooming)
        updateForZooming(control.numberOfModel);
    }
    
    
}//end SupportManager
