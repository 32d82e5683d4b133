import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Enumeration;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JToggleButton;

/**scales mean the values that corresponds to a pixel and value represents the values of the load
*scalef scale for force load
*scaleM scale for a moment load*/

public class CLoadManager extends RepresentableAdapter implements ActionListener, MouseListener, Observer{
//Properties---------------------------------------------------------------------------------------------------------------
	String description = "cloads";
	
	//Properties
	//
	int chosencase=0;				//indicates the case 
	EasyStatics parent;				//reference to the parent
	Control control;				// reference to the Control
	/**String with the names of the respective image*/
	String[] icons = {ProgramStrings.image[0], ProgramStrings.image[1]};
	/**String with the states of the respective button*/
	String[] state_value = {"cload","rload"};	
	/**buttons width and height */
	int buttons_width = Init.buttons_width;							//size of the buttons
	int buttons_height = Init.buttons_height;
	/**code for the state*/
	int[] flags = {Control.Designflags[7], Control.Designflags[8]};	//DesignMode for code	
	MyJToggleButton[] buttons = new MyJToggleButton[icons.length];	//Buttons for concentrated load
	boolean firstClick = true;

	/**
	 * Output of the search methods. A failed search leaves the last found object in place.
	 */
	Element ElementFound = null;
	Node NodeFound = null;
	
	Point point = new Point();
	Vector cloads = new Vector();		//elements of the CloadsManager

	 /**array containing the Loads of a Node	nodeLoads[0]= x_value , nodeLoads[1]= z_value,  nodeLoads[2]= momentum*/
	double[] nodeLoads = new double[3];	

	/**
	 * Set by a mouse press and cleared on release. Dragging acts only while it is not null.
	 */
	CLoad_object SelectedCLoad = null;

	boolean pickablePoint1pressed = false;
	boolean pickablePoint2pressed = false;
	boolean mouseOnLoad = false;		//used for see whether the mouse is on a center part of the a load shape and then dragging it.
	
	/**Initial pressed point*/
	Point pressedPoint = new Point();
	/**Dragged to Point*/
	Point draggedPoint = new Point();
	/**Point found after some searching*/
	Point findPoint = new Point();

	/**x-axis value of the last mouse moved event*/
	double xmouse=0;
	/**y-axis value of the last mouse moved event*/
	double ymouse=0;

	public boolean CLdefault_valueF = false;	//shows if the values are default or or edited from the user(MUST BE FALSE FOR ENTERING THE DEFAULT VALUES MODEL)
	public boolean CLdefault_valueM = false;	//shows if the values are default or or edited from the user(MUST BE FALSE FOR ENTERING THE DEFAULT VALUES MODEL)
	/**
	 * -90° expressed as -π/2 radians.
	 */
	public double CLdefaultA = -90 * Math.PI/180;		//default angle (in RAD)
	/**current angle for the load*/
	public double CLangle=CLdefaultA;
	
	
	public double CLscalef = 1;//scale for force
	public double CLscalem = 1;//scale for moment

	public int CLcode=0;	//code of the load (4 for a moment)
	/**
	 * 0 means the scale is not yet set.
	 */
	double ScaleForce;
	double ScaleMoment;
	
	LeftToolBar leftToolBar;

	//Constructor-----------------------------------------------------------------------------------------------------------
	//LeftToolBar receives the buttons
	//Parent
	public CLoadManager(Control control, LeftToolBar leftToolBar, EasyStatics parent) {
		super(leftToolBar);
		this.control = control;
		this.parent = parent;
		this.leftToolBar = leftToolBar;
		

		for(int i=0; i<3; i++) nodeLoads[i] = 0;

		//buttons and their actions
		for(int i=0; i<buttons.length; i++) {
			buttons[i] = new MyJToggleButton(new ImageIcon(getClass().getResource(icons[i])), flags[i], 3+i);
			buttons[i].addMouseListener(this);
			buttons[i].addActionListener(this);
		}

		//add all the buttons to the LeftToolBar
		leftToolBar.addButtons(buttons, 1);
		// Zoom changes call update and rescale the loads.
		parent.zooming.addObserver(this);

	}

	//Methods --------------------------------------------------------------------------------------------------------------
	

	/** Sets model. Set the proper Models_cloads based on the numberOfModel.
	 * 
	 * @param numberOfModel
	 */
	public void set_case(int numberOfModel) {
		// Out-of-range numbers are ignored and the previous case stays. cloads then becomes the
		// model's own Vector, so adding or removing loads here changes Control.models_cloads
		// directly.
		if ((numberOfModel >= 0) && (numberOfModel <= Control.numberOfModels)) {
			chosencase = numberOfModel;
			cloads = Control.models_cloads[numberOfModel];
		}
	}



	public String getName() {
		return "CLoadManager";
	}


	public void actionPerformed(ActionEvent e) {
		if(Control.prefMode){return;}


		int nobuttonSelected = 0;
		if(e.getSource() == buttons[0]) {
			if(buttons[0].isSelected()){
				//turn off all the Modelling Buttons
				((Model) parent.r()[0]).modellOff();
				
				// deselect the other buttons of the group, except the one at index 7
				for(int i = 0; i < leftToolBar.ButtonsContainer(1).size(); i++){
					JToggleButton button = (JToggleButton) leftToolBar.ButtonsContainer(1).elementAt(i);
					if((button == buttons[0]) || i == 7) continue;	//then go to next button
					// setSelected fires no action events, so the released buttons' listeners are
					// not notified. This differs from the moment button below.
					button.setSelected(false);
				}
				control.which_manager = description;
				control.state = state_value[0];
				// CLcode 0 marks forces and 4 marks moments. Hit tests compare it with
				// load.code(), so only loads of the active kind can be picked.
				CLcode = 0;
				nobuttonSelected = 1;
				Control.message = ProgramStrings.getMessage(4);
				parent.repaintMessagePanel();
			}
		}

		if(e.getSource() == buttons[1]) {
			if(buttons[1].isSelected()) {
				//turn off all the Modelling Buttons
				((Model) parent.r()[0]).modellOff();
				
				// release the other selected buttons, except the one at index 7
				for(int i = 0; i < leftToolBar.ButtonsContainer(1).size(); i++){
					JToggleButton button = (JToggleButton) leftToolBar.ButtonsContainer(1).elementAt(i);
					if((button == buttons[1]) || i == 7) continue;	//then go to next button
					// doClick fires each released button's action listeners, so their handlers run
					// before this manager takes over the state.
					if(button.isSelected())
						button.doClick();
				} 
				nobuttonSelected = 1;
				Control.message = ProgramStrings.getMessage(5);
				control.which_manager = description;
				control.state = state_value[1];
				CLcode = 4;	
				parent.repaintMessagePanel();
			}
		}



		//no button selected: restore the default state and message
		if (nobuttonSelected == 0) {
			control.state = control.default_state;
			control.which_manager = control.default_manager;
			Control.message = Control.default_message;
			parent.repaintMessagePanel();
		}
	} 

	/**DELETE or BACK_SPACE removes the load under the mouse*/
	public void addKeyPressed(KeyEvent e) {
		int keyCode = e.getKeyCode();
		// Only the first load whose shape contains the last moved or dragged mouse position is
		// removed. The Vector is changed after the loop has stopped.
		if((keyCode == KeyEvent.VK_DELETE || keyCode == KeyEvent.VK_BACK_SPACE) && control.which_manager.equals(description)) {
			Enumeration en = cloads.elements();
			CLoad_object found = null;
			while(en.hasMoreElements()) {
				CLoad_object cload = (CLoad_object) en.nextElement();
				if(!cload.SearchShape(xmouse, ymouse)) {
					continue;
				}
				found = cload;
				Element element = found.get_associated_element();
				if(element != null) {
					element.DeleteConcentratedLoad(Control.States[Control.numberOfModel], cload);
				}
				break;
			}
			if(found != null) {
				cloads.removeElement(found);
			}
		}
	}



	/**mouse pressed*/
	public void mousePressed(MouseEvent e) {		
	}

	public void mouseClicked(MouseEvent e) {	
		if(Control.prefMode){return;}



		if(e.getSource() == buttons[0]) {
			if(e.getClickCount() > 1) {				
				// Setting the flag makes the next setforce_valueF also recompute the force scale.
				CLdefault_valueF = true;
				display_InternalFrame(new Integer(1), true,0,0,0,0);
			}
		}
		if(e.getSource() == buttons[1]) {			
			//double click opens the dialog
			if(e.getClickCount() > 1) {
				CLdefault_valueM = true;
				display_InternalFrame(new Integer(2), true,0,0,0,0);
			}
		}
	
	
	}

	public void mouseExited(MouseEvent e){}
	public void mouseEntered(MouseEvent e){}
	public void mouseReleased(MouseEvent evt){}
	

	
	public void mouseClickedListener(MouseEvent e) {	
		State State = Control.States[Control.numberOfModel];
		

		/*while creating a line, transfer the loads to the divided elements;
		//otherwise a double click on a load shows the CLoad_InternalFrame
		//and a single click adds a concentrated load */
		
		if(control.state.equals("create_line"))
		{
			// The line's loads are split first, then one node-only load is attached to an element.
			// That load can then belong to a new element.
			transferCLoads(e);											//and it's associated method
			transfer_from_node_to_element();
		}
		else if ((State.I_Line == 0) && (control.state.equals(state_value[0]) || control.state.equals(state_value[1]))) {
			
				// No break here, so every load under the pointer opens its own frame.
				if (e.getClickCount() == 2) {		
					Enumeration en = cloads.elements();
					while (en.hasMoreElements()) {
						CLoad_object cload = (CLoad_object) en.nextElement();
						if(cload.SearchShape(e.getX(), e.getY())) {
							display_InternalFrame(cload, true, 0, 0, 0, 0);
						}
					}
				} else if ((e.getClickCount() == 1)	&& !inCLoad(e.getX(), e.getY())) {
					//try to add a load on a node, otherwise on an element
					if (!add_load_on_point(e.getX(), e.getY())) {		
						add_load_on_element(e.getX(), e.getY());
					}
					if (control.state.equals(state_value[0])) {
						// Clearing the flag stops later value edits from rescaling the loads
						// already placed.
						CLdefault_valueF = false;
					} else if (control.state.equals(state_value[1])) {
						CLdefault_valueM = false;
					}
				}
			
		}		
	}

	//searches whether a point is inside a CLoad
	boolean inCLoad(double xPos, double yPos) {
		boolean inCloadBool = false;

		//search if mouse is on the CLoad
		Enumeration en = cloads.elements();
		for(CLoad_object load; en.hasMoreElements();) {
			load = (CLoad_object) en.nextElement();
			// Forces are hit-tested on their whole shape, moments only on their pickable point 1.
			if(CLcode == load.code() && load.code() != 4) {
				if (load.SearchShape(xPos, yPos)) {
					inCloadBool = true;
					break;
				}
			}
			else if(CLcode == load.code() && load.code() == 4) {
				if (load.SearchPickablePoint1(xPos,yPos)) {
					inCloadBool= true;
					break;
				}
			}
		}
		return inCloadBool;
	}

	//MouseMovedListener listener
	public void mouseMovedListener(MouseEvent e) {
		// Stored so that the delete key and showValue can act on the last pointer position.
		xmouse = e.getX();
		ymouse = e.getY();
		State State = Control.States[Control.numberOfModel];
	
		if ((State.I_Line == 0) && control.which_manager.equals(description)) {
			boolean mouseonload = false;
		
			Enumeration en = cloads.elements();
			for(CLoad_object load; en.hasMoreElements();) {
				load = (CLoad_object) en.nextElement();
				//mouse on the end point of the load
				if(load.SearchPickablePoint2(e.getX(), e.getY()) && CLcode == load.code()) {
					load.numberIcon = 2;		//2 means hoverIcon1
					mouseonload=true;
				}
				//mouse on the load shape
				else if(load.SearchShape(e.getX(), e.getY()) && CLcode == load.code()) {
					load.numberIcon = 3;		//3 means hoverIcon2
					mouseonload=true;
				}
				else {
					if(load.numberIcon != 0) {
						load.numberIcon = 0;
					}
				}
			}
		}
	}
	


	/**Selects the load under the mouse and records whether its end point,
	 * its application point or its shape was pressed, for the dragging.*/	
	public void mousePressedListener(MouseEvent e) {		
		State State = Control.States[Control.numberOfModel];
	
		if(	(State.I_Line == 0) && 
				control.which_manager.equals(description)) {
			SelectedCLoad = null;
			Enumeration en = cloads.elements();
			pickablePoint1pressed = false;
			pickablePoint2pressed = false;

			// No break here, so the last matching load in Vector order becomes the selection. For
			// each load, point 2 wins over point 1, and point 1 wins over the shape.
			for(CLoad_object load; en.hasMoreElements();) {
				load = (CLoad_object) en.nextElement();

				if(load.SearchPickablePoint2(e.getX(), e.getY()) && CLcode == load.code()) {
					SelectedCLoad = load;
					pickablePoint2pressed = true;
					pickablePoint1pressed = false;
					mouseOnLoad = false;
				}
				else if(load.SearchPickablePoint1(e.getX(), e.getY()) && CLcode == load.code()) {
					SelectedCLoad = load;
					pickablePoint1pressed = true;
					pickablePoint2pressed = false;
					mouseOnLoad = true;
				}
				else if(load.SearchShape(e.getX(), e.getY()) && CLcode == load.code()) {
					SelectedCLoad = load;
					mouseOnLoad = true;
					pickablePoint2pressed = false;
					pickablePoint1pressed = false;
					// pressedPoint is recorded only for a press on the shape.
					pressedPoint.move(e.getX(), e.getY());
				}
			}
		}			
	}

	/**Moves the selected load, or changes its value when its end point was pressed.*/
	public void mouseDraggedListener(MouseEvent e) {
		State State = Control.States[Control.numberOfModel];
	
		if(State.I_Line == 0){
			//move event
			xmouse = e.getX();
			ymouse = e.getY();
		
			if(control.which_manager.equals(description) && (SelectedCLoad != null)) {
				// A press on point 1 or on the shape moves the load. A press on point 2 changes
				// its value instead.
				if (mouseOnLoad) {//if mouse is on the shape
					load_dragged_on_element(e.getX(), e.getY());
				}
				else if(pickablePoint2pressed){
					load_dragged_on_endCLoad(e.getX(), e.getY());
				}
			}
		}
	}

	/**A release event can not actually search for a selected load. 
	 * It just finishes the dragging and changed the booleans*/
	public void mouseReleasedListener(MouseEvent e) {
		State State = Control.States[Control.numberOfModel];
		// A node dropped onto a node or a line divides elements as a click does.
		if(control.state.equals("create_line")) transferCLoads(e);
	
		if((State.I_Line == 0) && (control.which_manager.equals(description))){
			mouseOnLoad =false;
			// The pickable-point flags are kept, but dragging needs SelectedCLoad, so they have no
			// effect until the next press.
			SelectedCLoad = null; 
		}
	}

	/**When the lines are divided into elements, then all the loads for the line
	 * has to be transfered to some of the element's members which divided into*/
	boolean transferCLoads(MouseEvent e) {
		// The modifiers are compared for equality, so a middle or right click with another
		// modifier held is not rejected here.
		if((e.getModifiers() == InputEvent.BUTTON2_MASK) || 
				(e.getModifiers() == InputEvent.BUTTON3_MASK)) {
			return false;  //BUTTON2 or BUTTON3, middle or right click
		}
		//first, get the divided elements of the CREATED_LINE
		Element divEl;
		CLoad_object cload = null;
		Enumeration en = control.dividedElements.elements();
		// Every divided element hands its loads to its parts. The method returns false only when
		// there were no divided elements.
		if(en.hasMoreElements()) {
			while(en.hasMoreElements()) {
				divEl = (Element) en.nextElement();
				//second, get each cloads of the elements
				Enumeration enu = divEl.CLoads().elements();
				if(enu.hasMoreElements()) {
					while(enu.hasMoreElements()) {
						cload = (CLoad_object) enu.nextElement();
						//compute the Rdistance from point1 to decide in which element
						if(cload.distance_fromP1() <= Math.abs(divEl.rdistanceShearingPoint())) {
							cload.add_Structure_Element(divEl.FirstIntElement());
							// Recomputed once the load is attached to its new part.
							cload.compute_Rdistance_fromP1();
							(divEl.FirstIntElement()).AddConcentratedLoad(cload);
							control.States[Control.numberOfModel].LoadChange = true;
						}
						else {
							cload.add_Structure_Element(divEl.SecondIntElement());
							cload.compute_Rdistance_fromP1();
							(divEl.SecondIntElement()).AddConcentratedLoad(cload);
							control.States[Control.numberOfModel].LoadChange = true;
						}
					}
					divEl.CLoads().removeAllElements(); // moved, so a later click with the same dividedElements adds nothing twice
				}
				else {
					continue;	//no cloads were found
				}
			}
		}
		else {
			return false;	//no divided elements were found
		}
		return true;
	}

	/*searches an element (or one of its nodes) at the point and stores it in ElementFound*/
	boolean point_in_Structure_elements(double xp, double yp) {
		boolean return_value = false;
		Enumeration enu = control.elements.elements();
		Element el;
		while(enu.hasMoreElements()) {
			el = (Element) enu.nextElement();
			// A hit on either end node also selects the element. The first element in
			// control.elements wins, and ElementFound keeps its old value when nothing is hit.
			if(el.SearchElement(xp, yp) || el.getfN().SearchNode(xp, yp) || el.getsN().SearchNode(xp, yp)) {
				return_value = true;
				ElementFound = el;
				break;
			}
		}
		return return_value;
	}

	/*searches a node at the point and stores it in NodeFound*/
	boolean point_in_Structure_points(double xp, double yp) {
		boolean return_value = false;
		Enumeration enu = control.nodes.elements();
		Node no;
		while(enu.hasMoreElements()) {
			no = (Node) enu.nextElement();
			// The first node hit wins, and NodeFound is unchanged on a miss.
			if(no.SearchNode(xp, yp)){
				return_value = true;
				NodeFound = no;
				break;
			}
		}
		return return_value;
	}

	/**moves the point onto the axis of an element
	 * @param p Point
	 * @param el Element*/
	private void move_on_ElementAxis(Point p, Element el) {
		double x0 = p.getX(), y0 = p.getY();
		double d11 = el.getsN().GetpX() - el.getfN().GetpX();
		double d12 = el.getsN().GetpY() - el.getfN().GetpY();
		// t0 is the projection parameter of the point on the element axis: the dot product with
		// the axis vector, divided by the squared pixel length L·ScaleG. For example, with an axis
		// from (0,0) to (100,0), L·ScaleG = 100 and a point at (30,40), t0 = 3000/10000 = 0.3, so
		// the point moves to (30,0).
		double t0 = (d11 * (x0 - el.getfN().GetpX()) + d12 * (y0 - el.getfN().GetpY())) / (el.L * el.L * 
				Control.States[Control.numberOfModel].ScaleG * Control.States[Control.numberOfModel].ScaleG); 
		//control if the point is on the element 
		double d0 = Math.sqrt((t0 * d11) * (t0 * d11) + (t0 * d12) * (t0 * d12));
		// The point is moved only when the projected distance from the first node is within el.pL;
		// otherwise it keeps its clicked position.
		if(d0 >= 0 && d0 <= el.pL) {
			p.move((int)(el.getfN().GetpX() + t0 * d11), (int)(el.getfN().GetpY() + t0 * d12));
		}
	}

	/**moves the point to the projection of (x0, y0) on the axis of an element
	 * @param p Point
	 * @param x0 double
	 * @param y0 double
	 * @param el Element*/
	private void move_on_ElementAxis(Point p, double x0, double y0, Element el) {
		double t0;
		double d11 = el.pXd;
		double d12 = el.pYd; 
		// Same projection as above, but along el.pXd/el.pYd and with no length check, so the point
		// is always moved, even beyond the element ends. The int casts truncate toward zero.
		t0 = (d11 * (x0 - el.getfN().GetpX()) + d12 * (y0 - el.getfN().GetpY())) / (el.L * el.L * 
				Control.States[Control.numberOfModel].ScaleG * Control.States[Control.numberOfModel].ScaleG);
		p.move((int)(el.getfN().GetpX() + t0 * d11), (int)(el.getfN().GetpY() + t0 * d12));		
	}
	
	/**add a concentrated load (on the Structure point).*/
	boolean add_load_on_point(double xp, double yp) {		
		boolean returnBool = false;
		if(point_in_Structure_points(xp, yp)){
			double xlp = 0, ylp = 0;
			State State = Control.States[Control.numberOfModel];
			double ScaleValue = 0;
			double CLScale = 0;
		
			// point_in_Structure_points matched this node at this point, so the load snaps to the
			// node position.
			if(NodeFound.SearchNode(xp, yp)) {
				xlp = NodeFound.GetpX();
				ylp = NodeFound.GetpY();
			}
			else {
				xlp = xp;
				ylp = yp;
			}

			Point lp = new Point((int)xlp, (int)ylp);
			if (CLcode != 4) {
				//sets the global scale factor for the structure
				ScaleValue = State.CLforce_valueF;
				// The scale is taken from the current value only while ScaleForce is 0, which
				// happens after set_default_value or a zero value. setscaleF also pushes the new
				// scale to every load of the current model.
				if(ScaleForce == 0){
					setscaleF(ScaleValue);
				}
				//sets the local scale factor for the load
				CLScale = CLscalef;
			}
			else {
				ScaleValue = State.CLforce_valueM;
				// The same rule applies to the moment scale while ScaleMoment is 0.
				if(ScaleMoment == 0){
					setscaleM(ScaleValue);
				}
				CLScale = CLscalem;
			}
			/*attach the load to the first connected element, or to the node if it has none */
			CLoad_object cload = new CLoad_object(lp, ScaleValue, CLScale, -CLangle, CLcode);
			// A node with connected elements gives the load to its first element. Only isolated
			// nodes keep a node link.
			if(!NodeFound.GetConnectedElements().isEmpty()) {
				Element element1 = (Element)NodeFound.GetConnectedElements().elementAt(0);
				cload.add_Structure_Element(element1);
				element1.AddConcentratedLoad(cload);	
			}
			else {
				cload.add_Structure_Node(NodeFound);
			}
			cloads.add(cload);
			returnBool = true;
		}
		return returnBool; 
	}

	/**add a concentrated load (on the Structure lines, elements).*/
	boolean add_load_on_element(double xp, double yp) {
		double xlp = 0., ylp = 0;
		boolean returnBool = false;
		if(point_in_Structure_elements(xp, yp)){
			State State = Control.States[Control.numberOfModel];
			double ScaleValue = 0;
			double CLScale = 0;
			
			if(ElementFound.getfN().SearchNode(xp, yp)) {
				xlp = ElementFound.getfN().GetpX();
				ylp = ElementFound.getfN().GetpY();
			}
			else if(ElementFound.getsN().SearchNode(xp, yp)) {
				xlp = ElementFound.getsN().GetpX();
				ylp = ElementFound.getsN().GetpY();
			}
			else {
				xlp = xp;
				ylp = yp;
			}
			Point lp = new Point((int)xlp, (int)ylp);
			move_on_ElementAxis(lp, ElementFound);

			if (CLcode != 4) {
				//sets the global scale factor for the structure
				ScaleValue = State.CLforce_valueF;
				if(ScaleForce == 0){
					setscaleF(ScaleValue);
				}
				//sets the local scale factor for the load
				CLScale = CLscalef;
			} else {
				ScaleValue = State.CLforce_valueM;
				if(ScaleMoment == 0){
					setscaleM(ScaleValue);
				}
				CLScale = CLscalem;
			}
			CLoad_object cload = new CLoad_object(lp, ScaleValue, CLScale, -CLangle, CLcode);
			cload.add_Structure_Element(ElementFound);
			ElementFound.AddConcentratedLoad(cload);
			cloads.add(cload);			
			returnBool = true;
		}
		return returnBool;
	}
	
	/*This handles the case when a CLoad is on a point (Node):
	* it attaches the first such load to an element connected to its node.
	*/
	public boolean transfer_from_node_to_element(){
		Node node;
		Element element;
		Enumeration enu = cloads.elements();
		for (CLoad_object cload; enu.hasMoreElements();) {
			cload = (CLoad_object) enu.nextElement();
			if(cload.get_associated_element() == null){
				node = cload.get_associated_node();
				if(node != null){
					if(!node.GetConnectedElements().isEmpty()) {
						element = (Element)node.GetConnectedElements().elementAt(0);
						cload.add_Structure_Element(element);
						element.AddConcentratedLoad(cload);
						return true;
					}
				}
			}
		}
		return false;
	}
	

	/**loads can be dragged and moved at the appropriate point (Rdistance)
	 * find the new Rdistance for the load
	 * set the LoadChange State boolean */
	boolean load_dragged_on_element(double xp, double yp) {
		double xlp = 0, ylp = 0;
		Element element;
		draggedPoint.move((int)xp, (int)yp);
		boolean searchOK = false;
		boolean return_value = false;
		
		// Dropping on a node takes precedence. Point 1 snaps to the node while the element
		// association is left unchanged. A load on a node alone has no element.
		if(point_in_Structure_points(xp, yp)) {
			xlp = NodeFound.GetpX();
			ylp = NodeFound.GetpY();
			SelectedCLoad.get_pickable_Point1().move((int)xlp, (int)ylp);
			if(SelectedCLoad.get_associated_element() != null) SelectedCLoad.compute_Rdistance_fromP1();
			control.States[Control.numberOfModel].LoadChange = true; 
			return_value = true;
		} else {
			element  = SelectedCLoad.get_associated_element();	//this is the original
			
			//test if we are at the same element or not and than
			//act accordingly
			if(element != null && element.SearchElement(xp, yp)) {
				searchOK = true;
				for(int i = 0; i < control.elements.size(); i++) {
					Element el = (Element) control.elements.elementAt(i);
					control.elements.indexOf(el);
				}
			}
			else if(point_in_Structure_elements(xp, yp)){
				//stop caring from the last SelectedCLoad, and start to care about the new
				if(element != null) element.DeleteConcentratedLoad(Control.States[Control.numberOfModel], 
						SelectedCLoad);
				//this is the new
				element = ElementFound;
				//add the load to the new element
				element.AddConcentratedLoad(SelectedCLoad);
				SelectedCLoad.add_Structure_Element(element);
				searchOK = true;
			}
			
			// With no element under the pointer, the load stays where it was and false is
			// returned.
			if(searchOK) {
				move_on_ElementAxis(SelectedCLoad.get_pickable_Point1(), xp, yp, element);
				SelectedCLoad.compute_Rdistance_fromP1();
				control.States[Control.numberOfModel].LoadChange = true; 
				return_value = true;
			}
		}
		// pressedPoint follows the drag, so it always holds the last drag position.
		pressedPoint.move((int)draggedPoint.getX(), (int)draggedPoint.getY());
		return return_value;
	}

	/**This occurs when pickablePoint2 is pressed and dragged:
	 * the value of the selected load is changed by the mouse.*/
	void load_dragged_on_endCLoad(double xp, double yp) {
	
		SelectedCLoad.change_value_by_mouse((int)xp, (int)yp, this);

		control.States[Control.numberOfModel].LoadChange = true; 

	}

	/*
	 * sets the force scale from the given value
	 */
	public void setscaleF(double f)
	{
		if(f != 0){
			// ScaleForce is pixels per unit of force. For example, factor 1 and NPixelForce 50
			// with f = 10 give 5. A negative f gives a negative scale.
			ScaleForce = Init.factor * Init.NPixelForce/f;
		}
		else{
			// A scale of 0 means "not set", so the next load added on a node or element recomputes
			// it.
			ScaleForce = 0;
		}

		// CLscalef mirrors ScaleForce, so loads created afterwards get the same scale.
		CLscalef = ScaleForce;
		updateScale();
		parent.drawingarea(Control.numberOfModel).repaint();
	}

	/*
	 * sets the moment scale from the given value
	 */
	public void setscaleM(double f)
	{
		if(f != 0){
			ScaleMoment = Init.factor * Init.NPixelMoment/f;
		}
		else{
			ScaleMoment = 0;
		}
		CLscalem = ScaleMoment;
		updateScale();
		parent.drawingarea(Control.numberOfModel).repaint();
	}

	public double getscaleF()
	{
		return ScaleForce;
	}

	public double getscaleM()
	{
		return ScaleMoment;
	}

	/**
	 * Stores both the default and the current value. The scale changes only when CLdefault_valueF
	 * is set.
	 */
	public void setforce_valueF(double F)
	{
		State State = Control.States[Control.numberOfModel];
		State.CLdefaultF = F;
		State.CLforce_valueF = F;
		if(CLdefault_valueF)
		{
			//this will change the scalef
			setscaleF(State.CLforce_valueF);
			CLdefault_valueF = false;
		}
	}
	
	public void setforce_valueM(double M)
	{
		State State = Control.States[Control.numberOfModel];
		State.CLdefaultM = M;
		State.CLforce_valueM = M;
		if(CLdefault_valueM)
		{
			//this will change the scalem
			setscaleM(State.CLforce_valueM);
			CLdefault_valueM = false;
		}
	}


	public void setangle(double A)
	{
		CLangle = A;
	}

	//sets the default values for the variables and does not deal with the buttons
	void set_default_value() {		
		State State = Control.States[Control.numberOfModel];

		if(!CLdefault_valueF){
			CLdefault_valueF = true;
			State.CLforce_valueF = State.CLdefaultF;
			CLangle = CLdefaultA;
			// Zeroing the scale makes the next added load or generate recompute it.
			ScaleForce = 0;
		}
		if(!CLdefault_valueM){
			CLdefault_valueM = true;
			State.CLforce_valueM = State.CLdefaultM;
			CLangle = 0;
			ScaleMoment = 0;
		}	
	}

	//destroys the loads of the current model in the Models_cloads and
	//set the default values
	public void destroyAll() {

		if(!control.models_cloads[Control.numberOfModel].isEmpty()){
			control.models_cloads[Control.numberOfModel].removeAllElements();
		}
		set_default_value();
	}

	/**object can be 	(i)  CLoad_object -> show the values for the load that we have double clicked
	 * 					(ii) integer -> 1 = new F , 2 = new M*/
	public void display_InternalFrame(Object object, boolean location, double x,  double y,  double width,  double height) {

		State State = Control.States[Control.numberOfModel];
		
		CLoad_InternalFrame frame = null;
		
		//we have a shape object or a new object
		if(object.getClass().getName().equals("CLoad_object")) {
			frame = new ShowCLoad_InternalFrame(this, (CLoad_object)object, parent);
		}
		else if(object.getClass().getName().equals("java.lang.Integer")) {		
			// new force !
			if(((Integer) object).intValue() == 1) {
				frame = new CLoad_InternalFrame(
						this,
						State.CLforce_valueF,
						((CLangle / Math.PI) * 180),
						0);
			}
			//new Moment
			else if(((Integer) object).intValue() == 2) {
				frame = new CLoad_InternalFrame(this, State.CLforce_valueM, 0, 4);
			}
		}

		if(frame != null) {
			// When location is true, the frame keeps its own size and position and the numbers are
			// ignored.
			if(!location) {
				frame.setSize((int)width, (int)height);
				frame.setLocation((int)x, (int)y);
			}
			frame.setVisible(true);
			parent.desk().add(frame, new Integer(2));
			parent.desk().validate();
		}
	}

	/*
	 * it will work on numberOfModel; collects the loads of the elements
	 * and creates the loads of the nodes.
	 */
	public boolean generate() {

		//first check if the vector is empty, if not, then destroy it
		if(!cloads.isEmpty()){
			destroyAll();
		}
		// Must run before the loads are rebuilt, so the force and moment scales start at 0.
		set_default_value();
		
		//this means the structure model is not generated yet or it is not created at all
		if((control.elements.size() == 0) || (control.nodes.size() == 0))
			return false;
		
		Element element;
		CLoad_object cload;
		
		for(int i = 0; i < control.elements.size(); i++) {
			element = (Element)control.elements.elementAt(i);
			for(int j = 0; j < element.CLoads().size(); j++) {
				cload = (CLoad_object) element.CLoads().elementAt(j);
				cloads.add(cload);
			}
		}
		
		//for all the NODES
		Node node;
		double nodeUlPx= 0., nodeUlPz = 0., nodeUlM = 0., mod = 0.;
		double fi = 0.;
		
		for(int i = 0; i < control.nodes.size(); i++) {
			node = (Node)control.nodes.elementAt(i);
			
			// The shared nodeLoads array is refilled for each node: x force, z force, moment.
			if(node.GetNodeLoads(nodeLoads)) {
				nodeUlPx = nodeLoads[0];
				nodeUlPz = nodeLoads[1];
				nodeUlM = nodeLoads[2];
				
				
				if(nodeUlPx != 0 || nodeUlPz != 0) {
					mod = Math.sqrt(nodeUlPx * nodeUlPx + nodeUlPz * nodeUlPz);	//module
					// Only the first nonzero node force sets the scale. Later nodes reuse it.
					if(mod != 0 && ScaleForce == 0) {
						ScaleForce =(Init.factor * Init.NPixelForce) / mod;
					}
					
					//calculate the angle from the x and z components
					fi = 0;
					if(mod != 0) {
						// acos gives an angle in [0, π] and the sign is taken from z. For example,
						// (3, 4) gives mod 5 and fi ≈ 0.927, and (0, -5) gives fi = -π/2. The
						// constructor below then receives -fi.
						fi = Math.acos(nodeUlPx / mod);
					}
					if(nodeUlPz<0) {
						fi *= (-1);
					}
					
					cload = new CLoad_object(new Point((int)node.GetpX(), (int)node.GetpY()), mod, ScaleForce, -fi, 0);
					
					cload.add_Structure_Node(node);
					if(!node.GetConnectedElements().isEmpty()) {
						element = (Element)node.GetConnectedElements().elementAt(0);
						cload.add_Structure_Element(element);
					}
					cloads.add(cload);
				}

				//Moment
				if(nodeUlM != 0) {
					if(ScaleMoment == 0) {
						// A negative moment gives a negative ScaleMoment.
						ScaleMoment =(Init.factor * Init.NPixelMoment) / nodeUlM;
					}
					
					cload = new CLoad_object(new Point((int)node.GetpX(), (int)node.GetpY()), nodeUlM, ScaleMoment, 0, 4);
					
					cload.add_Structure_Node(node);
					if(!node.GetConnectedElements().isEmpty()) {
						element = (Element)node.GetConnectedElements().elementAt(0);
						cload.add_Structure_Element(element);
					}
					cloads.add(cload);
				}
			}
		}
		
		//set the default value for the input box
		boolean firstCL_F=false;
		boolean firstCL_M=false;
		double check_new_value_value=0;
		double CLF=0;
		double CLM=0;
		
		if(cloads.elements().hasMoreElements()) {
			//walk through the vector_cloads
			for(int k = 0; k < cloads.size(); k++) {
				//found a force
				cload = (CLoad_object) cloads.elementAt(k);
				if(cload.code() != 4) {
					firstCL_F=true;
					//search for the largest value of force & moment
					check_new_value_value = Math.abs(cload.value());
					if(check_new_value_value > Math.abs(CLF)) {
						CLF = cload.value();
					}
				}
				else {					//found moment
					firstCL_M = true;
					check_new_value_value = Math.abs(cload.value());
					if(check_new_value_value > Math.abs(CLM)) {
						CLM = cload.value();
					}
				}
			}
		
		
			//set the default value for force or moment
			if(firstCL_F) {
				// set_default_value above always leaves CLdefault_valueF true, so this call also
				// recomputes the force scale from CLF and clears the flag.
				setforce_valueF(CLF);
			}
			// Likewise, this call recomputes the moment scale from CLM.
			if(firstCL_M) {
				setforce_valueM(CLM);
			}
		
		
		
		
			//set the respective scale
			for(int k = 0; k < cloads.size(); k++) {
				cload = (CLoad_object)cloads.elementAt(k);
				if(cload.code() != 4) {
					cload.setscale(CLscalef);
				}
				else {
					cload.setscale(CLscalem);
				}
			}
		}
		
		return true;
	}


	////////////// implements the Represesntable interface /////////////////////
	
	public void represent(Graphics2D g, int numberOfModel) {
		
		// draw nothing unless I_Line is 0 and the analysis type is not 5
		State state = Control.States[numberOfModel];
		if(state.I_Line != 0 || state.AnalysisType == 5)
			return;
		
		
		Enumeration en;
		CLoad_object cload;
		
		/* draws the loads whose element or node still exists in the model;
		 * the others are removed.
		 * */

		en = ((Vector) Control.models_cloads[numberOfModel].clone()).elements();
		while (en.hasMoreElements()) {
			cload = (CLoad_object) en.nextElement();
			
			// A load with neither an element nor a node is kept in the list but not drawn.
			if(cload.get_associated_element() != null) {
				if(control.models_elements[numberOfModel].contains(cload.get_associated_element())){
					cload.represent(g);
				}else{
					Control.models_cloads[numberOfModel].remove(cload);
				}
			} else if(cload.get_associated_node() != null) {
				if(control.models_nodes[numberOfModel].contains(cload.get_associated_node())){
					cload.represent(g);
				}else{
					Control.models_cloads[numberOfModel].remove(cload);
				}
			}
		}
		// Once a model has no loads, the inputs go back to defaults, but only for the halves whose
		// default flags are false.
		if((Control.models_cloads[numberOfModel].size()) == 0) {
			if((state.CLforce_valueF != state.CLdefaultF) || (state.CLforce_valueM != state.CLdefaultM) ||
					CLangle != CLdefaultA){
				set_default_value();
			}
		}
	}
	
	
	public boolean showValue(Graphics2D g, int numberOfModel) {
		
		State state = Control.States[numberOfModel];
		if(state.I_Line != 0)
			return false;
		
		Enumeration en = Control.models_cloads[numberOfModel].elements();
		while (en.hasMoreElements()){
			CLoad_object cload = (CLoad_object) en.nextElement();
			// The first load whose value label matches the mouse ends the search.
			if(cload.searchValue(g,xmouse,ymouse)){
				return true;
			}
		}
		return false;
	}
	
	public void updateScale() {
				
		Enumeration en;
		CLoad_object cload;
		
		en = Control.models_cloads[Control.numberOfModel].elements();
		while(en.hasMoreElements()) {
			cload = (CLoad_object)en.nextElement();
			// Forces and moments get separate scales, chosen by code.
			if(cload.code() != 4) {
				cload.setscale(ScaleForce);
			} else {
				cload.setscale(ScaleMoment);
			}
		}
			
		parent.drawingarea(Control.numberOfModel).repaint();
	}

	
	
	
	public void updateForZooming(int numberOfModel) {
						
		State state = Control.States[numberOfModel];
		
		Enumeration en;
		CLoad_object cload;
		
		// If CLforce_valueF or CLforce_valueM is 0, this double division yields infinity or NaN
		// instead of throwing.
		ScaleForce = (Control.States[numberOfModel].factor * Init.factor * Init.NPixelForce) / state.CLforce_valueF;
		CLscalef = ScaleForce;
		ScaleMoment = (Control.States[numberOfModel].factor * Init.factor * Init.NPixelMoment) / state.CLforce_valueM;
		CLscalem = ScaleMoment;
		
		en = Control.models_cloads[numberOfModel].elements();
		while(en.hasMoreElements()) {
			cload = (CLoad_object)en.nextElement();
			cload.setscale(cload.code() != 4 ? ScaleForce : ScaleMoment);
		}
		
		parent.drawingarea(numberOfModel).repaint();		
	}
	
	public void update(Observable obs, Object obj) { 
		
		// Only zoom notifications rescale. The registration is made in the constructor.
		if (obs instanceof Zooming)
			updateForZooming(Control.numberOfModel);
		
	}
	
	

}
