/*
 * Lets the user place, move and delete hinges on the structure's elements with the mouse, keeping
 * a list of Hinge_object in step with each Element's own hinge data. A toolbar toggle switches
 * control into hinge mode. In that mode a click adds a hinge projected onto the element axis and
 * mouse movement highlights hinges under the cursor. A press selects a hinge, a drag slides it
 * along its element or onto another, and Delete or Backspace removes the one at the last cursor
 * position. The handlers share SelectedHinge, findPoint and ElementFound, so a press must come
 * before a drag. transferHinges hands hinges to the parts of divided elements, generate rebuilds
 * the list from the elements, and represent draws a case.
 */
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JToggleButton;

/**********************************************/
//  HINGES
/**********************************************/
public class HingeManager extends RepresentableAdapter implements ActionListener {
	/**
	 * Written to control.which_manager when the toggle turns on. The key handler and most mouse
	 * handlers return early unless which_manager matches it.
	 */
	String description = "hinges"; 
	int chosencase = 0;
	EasyStatics parent;

	String[] icons ={ProgramStrings.image[25]};
	String[] state_value= {"hinge"};
	int[] flags = {Control.Designflags[11]};

	int buttons_width = Init.buttons_width;
	int buttons_height = Init.buttons_height;
	MyJToggleButton buttons[]= new MyJToggleButton[icons.length];
	Control control;
	Element ElementFound=null; 
	/**
	 * set_case replaces this with the case's own Vector, so adds and removes here change
	 * control.models_hinges directly.
	 */
	Vector  hinges = new Vector();
	/**
	 * Set by mousePressedListener; drags act only on this hinge.
	 */
	Hinge_object SelectedHinge=null;
	boolean pickablePointpressed=false;
	/**
	 * Last cursor position from mouseMovedListener. The delete key acts on the hinge found here.
	 */
	Point findPoint=new Point();
	/**
	 * Index of the dragged hinge within its element, as returned by SearchHinge.
	 */
	int  num_hinge=0;
	LeftToolBar leftToolBar;
	
	//************************************
	//    constructor
	//************************************
	public HingeManager(Control control,
			LeftToolBar leftToolBar,
			EasyStatics parent){
		super(leftToolBar);
		this.control = control;
		
		this.parent = parent;
		this.leftToolBar = leftToolBar;
		for (int i = 0; i < buttons.length; i++){
			buttons[i] = new MyJToggleButton(new ImageIcon(getClass().getResource(icons[i])), flags[i], 7);
			buttons[i].addActionListener(this);
		}
		
		// The buttons go into toolbar container 1, the same container that actionPerformed walks
		// to deselect other buttons.
		leftToolBar.addButtons(buttons, 1);
	}
    //************************************
	//    choose between the cases	
	//************************************
	public void set_case(int _case) { 
		// Accepts 0 up to numberOfModels inclusive. Out-of-range values leave the current case and
		// list in place.
		if (_case < 0 || _case > control.numberOfModels) return;
		chosencase = _case;
		hinges = control.models_hinges[chosencase];
	}
	
	//************************************
	//    Interface
	//************************************
	public String getName() {
		return "HingeManager";
	}
	
	//************************************
	//            hinge manager 
	//************************************
	//  delete the hinge under the cursor
	public void addKeyPressed(KeyEvent e){
		int keyCode = e.getKeyCode();
		if((keyCode == KeyEvent.VK_BACK_SPACE) || (keyCode == KeyEvent.VK_DELETE)){
			if (!control.which_manager.equals(description)) return;
			// Only the first hinge under findPoint is removed. It is taken off its element through
			// the element's own index lookup at that point, and the list removal waits until the
			// enumeration has finished.
			Enumeration h = hinges.elements();
			Hinge_object hi = null;
			while (h.hasMoreElements()) {
				Hinge_object hinge = (Hinge_object)h.nextElement();
				if(hinge.SearchPickablePoint(findPoint.getX(),findPoint.getY())){
					//erase hinge in element
					hi = hinge;
					Element el = hi.get_element(); 
					if(el!=null)el.DeleteHinge(el.SearchHinge(findPoint.getX(),findPoint.getY()));
					break;
				}
			}
			if(hi != null)hinges.removeElement(hi);
		}
	}

    //************************************
	//    actionPerformed
	//************************************	
	public void actionPerformed(ActionEvent e){
		// In preferences mode the toggle does nothing.
		if (Control.prefMode) return;
		if (e.getSource() == buttons[0]) {
			if (buttons[0].isSelected()) {
				((Model)parent.r()[0]).modellOff();
				// deselect the other selected buttons except button 7
				for (int i = 0; i < leftToolBar.ButtonsContainer(1).size(); i++){
					// doClick toggles each other selected button and fires its action listeners,
					// as a user click would.
					JToggleButton tb = (JToggleButton)leftToolBar.ButtonsContainer(1).elementAt(i);
					if (tb == buttons[0]) continue;
					else if(i != 7 && tb.isSelected()) tb.doClick();
				}
				control.which_manager = description;
				control.state = state_value[0];
				Control.message = ProgramStrings.getMessage(9);
				parent.repaintMessagePanel();
			} else {	
				// Turning the toggle off restores control's default state, manager and message.
				control.state = control.default_state;
				control.which_manager = control.default_manager;
				Control.message = control.default_message;
				parent.repaintMessagePanel();
			}				
		}
	}
    

    //************************************
	//    mouse clicked
	//************************************
	public void mouseClickedListener(MouseEvent e){
		// In line-creation state a click may have divided elements, so hinges are handed to the
		// parts. In hinge state the click adds a hinge.
		if (control.state.equals("create_line"))  transferHinges(e);
		else if (control.state.equals(state_value[0]))add_hinge_on_element(e.getX(), e.getY());	
	}
	
    //************************************
	//    mouse moved
	//************************************
	public void mouseMovedListener(MouseEvent e){
		// findPoint is updated before the mode check, so it always holds the latest cursor
		// position.
		findPoint.move(e.getX(), e.getY());
		if (!control.which_manager.equals(description)) return;

		Enumeration h=null;
		h=hinges.elements();
		boolean pick=false;
		// Every hinge under the cursor gets icon 1 and all others get icon 0, so the highlight
		// follows the pointer.
		while (h.hasMoreElements()){
			Hinge_object hinge = (Hinge_object)h.nextElement();
			if(hinge.SearchPickablePoint(e.getX(),e.getY())){
				hinge.numberIcon=1;
				pick=true;
			}
			else if(hinge.numberIcon!=0)hinge.numberIcon=0;
		}
	}
    //************************************
	//    mouse pressed
	//************************************
	public void mousePressedListener(MouseEvent e){
		if (!control.which_manager.equals(description)) return;
		SelectedHinge=null;
		Enumeration h=null;
		h=hinges.elements();
		pickablePointpressed=false;
		// The first hinge whose pickable area contains the press is selected. If none does,
		// SelectedHinge stays null and dragging is blocked.
		while (h.hasMoreElements()){
			Hinge_object hinge = (Hinge_object)h.nextElement();
			if(hinge.SearchPickablePoint(e.getX(),e.getY())){
				SelectedHinge=hinge;
				pickablePointpressed=true;
				break;
			}
		}
	}
	
    //************************************
	//    mouse dragged
	//************************************
	public void mouseDraggedListener(MouseEvent e){
		if (!control.which_manager.equals(description)) return;
		if(SelectedHinge==null)return;
		if(pickablePointpressed==false)return;
		hinge_dragged_on_element(e.getX(), e.getY());
	}
	
    //************************************
	//    mouse released
	//************************************
	public void mouseReleasedListener(MouseEvent e){
		// A node dropped onto a node or a line divides elements as a click does.
		if (control.state.equals("create_line"))  transferHinges(e);
		if (!control.which_manager.equals(description)) return;
		pickablePointpressed=true;
	}
	
	//************************************
	//  Find the element where the get a point into
	//************************************ 
	boolean point_in_Structure_elements(double x, double y){
		// The first element containing the point wins. ElementFound is written only on a hit, so
		// after a false result it still holds an older element; callers read it only after a true
		// result.
		Enumeration el_enum= control.elements.elements();
		boolean search_state=false;
		while (el_enum.hasMoreElements()) {
			Element el = (Element)(el_enum.nextElement());
			if(el.SearchElement(x,y)==true){
				search_state=true;
				ElementFound = el;
				break;
			}
		}
		return search_state;
	}
     
	//************************************
	//    move pickablePoint on element axis 
	//************************************	
	void move_on_ElementAxis(Point Pixel_pt, Element element){
		// Projects the point onto the line through the element's first and second nodes: u =
		// d·(p−f) / |d|², with |d|² taken as (L·ScaleG)² for the current model, and the point
		// moves to f + u·d. With f=(0,0), s=(100,0), L·ScaleG=100 and p=(30,20), u = 3000/10000 =
		// 0.3 and the point becomes (30,0). u is not clamped, and the result is truncated to int.
		double pX, pY, dx, dy, u;
		pX = (Pixel_pt.getX());
		pY = (Pixel_pt.getY());
		dx = element.getsN().GetpX() - element.getfN().GetpX();
		dy = element.getsN().GetpY() - element.getfN().GetpY();
		u = dx * (pX - element.getfN().GetpX()) + dy * (pY - element.getfN().GetpY());
		u = u / (element.L * element.L *
				Control.States[Control.numberOfModel].ScaleG *
				Control.States[Control.numberOfModel].ScaleG);
		pX = element.getfN().GetpX() + u * dx; 
		pY = element.getfN().GetpY() + u * dy;
		//////////////
		Pixel_pt.move((int)pX, (int)pY);	
	}

	//************************************
	//    add the selected hinge on the Element
	//************************************	
	boolean add_hinge_on_element(double x,double y){
		Hinge_object Hinge;
		if(point_in_Structure_elements(x,y)==true){
			// An element takes at most two hinges. A click on a full element adds nothing and
			// returns false.
			if(ElementFound.N_hinges<2){
				Point  Pixel_pt = new Point((int)x,(int)y);
				move_on_ElementAxis(Pixel_pt, ElementFound);
				Hinge= new Hinge_object(Pixel_pt, ElementFound);
				// The element records the hinge's distance along it, and the list gets the
				// drawable object, so both hold the new hinge.
				ElementFound.SetHinge(Hinge.distance());
				hinges.add(Hinge);
				return true;
			}
		}
		return false;
	}

	//************************************
	//    transfer an hinge on divided st after dimensioning
	//************************************ 
	boolean transferHinges(MouseEvent e){
		// Right-button and middle-button events are ignored. The test compares the exact modifier
		// value.
		if(e.getModifiers()==InputEvent.BUTTON3_MASK)return false;
		if(e.getModifiers()==InputEvent.BUTTON2_MASK)return false;
		Enumeration el_enum=control.dividedElements.elements();
		while (el_enum.hasMoreElements()){
			Element el = (Element)(el_enum.nextElement());

			if( el.N_hinges==0) { 
				continue;
			} else if( el.N_hinges>=1) {
				// H_dist1 and the shearing point are compared as fractions of el.L. A hinge before
				// the split goes to the first part, rescaled by el.L over that part's length;
				// otherwise it goes to the second part. With el.L 10, a split at 0.4 and parts of
				// length 4 and 6, H_dist1 0.2 becomes 0.2·10/4 = 0.5 on the first part, and
				// H_dist1 0.7 becomes (0.7−0.4)·10/6 = 0.5 on the second.
				if(el.H_dist1<=el.rdistanceShearingPoint()){ 
					el.FirstIntElement().SetHinge(el.H_dist1*el.L/el.FirstIntElement().L);
					Enumeration h=hinges.elements();
					// An empty hinge list returns at once, so later divided elements are not
					// processed.
					if(!h.hasMoreElements())return false;

				 	// The first Hinge_object still on el is moved to the part, its distance is
				 	// recomputed, and the current model's stiffness is flagged as changed.
				 	while (h.hasMoreElements()){
				 		Hinge_object hinge = (Hinge_object)h.nextElement();
				 		if(hinge.get_element()==el){
				 			hinge.set_element(el.FirstIntElement());
							hinge.compute_Rdistance_fromP1();
				 			Control.States[Control.numberOfModel].StiffnessChange=true;
				 			break;
				 		}
				 	}
				}
				else{
					el.SecondIntElement().SetHinge((el.H_dist1-el.rdistanceShearingPoint())*el.L/el.SecondIntElement().L);
					Enumeration h=hinges.elements();
					if(!h.hasMoreElements())return false;

				 	while (h.hasMoreElements()){
				 		Hinge_object hinge = (Hinge_object)h.nextElement();
				 		if(hinge.get_element()==el){
				 			hinge.set_element(el.SecondIntElement());
							hinge.compute_Rdistance_fromP1();
				 			Control.States[Control.numberOfModel].StiffnessChange=true;
				 			break;
				 		} 
				 	}
				}  
				// For a second hinge the same search runs again. The first hinge's object already
				// points to a part, so the loop finds the other object still on el.
				if(el.N_hinges==2){
				 
					if(el.H_dist2<=el.rdistanceShearingPoint()){ 
						el.FirstIntElement().SetHinge(el.H_dist2*el.L/el.FirstIntElement().L);
						Enumeration h=hinges.elements();
						if(!h.hasMoreElements())return false;
						
					 	while (h.hasMoreElements()){
					 		Hinge_object hinge = (Hinge_object)h.nextElement();
					 		
					 		if(hinge.get_element()==el){
					 			hinge.set_element(el.FirstIntElement());
								hinge.compute_Rdistance_fromP1();
					 			Control.States[Control.numberOfModel].StiffnessChange=true;
					 			break;
					 		}
					 	}
					}
					else{
						el.SecondIntElement().SetHinge((el.H_dist2-el.rdistanceShearingPoint())*el.L/el.SecondIntElement().L);
						Enumeration h=hinges.elements();
						if(!h.hasMoreElements())return false;						
					 	while (h.hasMoreElements()){
					 		Hinge_object hinge = (Hinge_object)h.nextElement();
					 		if(hinge.get_element()==el){
					 			hinge.set_element(el.SecondIntElement());
								hinge.compute_Rdistance_fromP1();
					 			Control.States[Control.numberOfModel].StiffnessChange=true;
					 			break;
					 		} 
					 	}
					} 
		  		}	
		  	}	
		}
		// Every path returns false.
		return false;
	}

	//************************************
	//    moving a pickablePoint vers un autre element
	//************************************
	boolean hinge_dragged_on_element1(double x, double y){
		if(SelectedHinge.get_element().SearchElement(x,y)==true){
			num_hinge=SelectedHinge.get_element().SearchHinge( SelectedHinge.get_pickable_Point().getX(),SelectedHinge.get_pickable_Point().getY());
			SelectedHinge.get_pickable_Point().setLocation(x,y);
			move_on_ElementAxis(SelectedHinge.get_pickable_Point(),SelectedHinge.get_element());
			SelectedHinge.compute_Rdistance_fromP1();
			SelectedHinge.get_element().MoveHinge(SelectedHinge.distance(), num_hinge);
			return true;
		}
		else if(point_in_Structure_elements(x,y)==true){
			if(ElementFound.N_hinges<2){
				SelectedHinge.get_element().DeleteHinge(num_hinge);
				SelectedHinge.set_element(ElementFound);
				SelectedHinge.get_pickable_Point().setLocation(x,y);
				move_on_ElementAxis(SelectedHinge.get_pickable_Point(),SelectedHinge.get_element());
				SelectedHinge.compute_Rdistance_fromP1();
				SelectedHinge.get_element().SetHinge(SelectedHinge.distance());
				SelectedHinge.get_element().MoveHinge(SelectedHinge.distance(), num_hinge);
				return true;	
			}
			else return false;
		}

		return false;
	}
	
	//************************************
	//    collapse 2 hinges 
	//************************************
	boolean collapse_hinges(Hinge_object hing){ 
		// Snaps hing onto the first hinge of the same element whose pickable area contains hing's
		// point and returns true; returns false if no hinge does.
		Enumeration h=hinges.elements();
 		while (h.hasMoreElements()){
 			Hinge_object hinge = (Hinge_object)h.nextElement();
 			if(hinge.get_element()==hing.get_element()&&hinge.SearchPickablePoint(hing.get_pickable_Point().getX(), hing.get_pickable_Point().getY())==true){
 				hing.get_pickable_Point().setLocation(hinge.get_pickable_Point().getX(),hinge.get_pickable_Point().getY());
 				return true;
 			}	 
 		}	
		return false;
	}
	//************************************
	//    moving a pickable point vers un autre element
	//************************************
	boolean hinge_dragged_on_element(double x, double y){
		boolean pointONnode = false;
		// snap to an end node of the element
		if(SelectedHinge.get_element().getfN().SearchNode(x,y)==true){
			x=SelectedHinge.get_element().getfN().GetpX();
			y=SelectedHinge.get_element().getfN().GetpY();	
			pointONnode = true;
		} else if(SelectedHinge.get_element().getsN().SearchNode(x,y)==true){
			x=SelectedHinge.get_element().getsN().GetpX();
			y=SelectedHinge.get_element().getsN().GetpY();	
			pointONnode = true;
		}

		if(SelectedHinge.get_element().SearchElement(x,y)==true){	
			// The hinge's index on its element is looked up at its old position before the point
			// moves, because SearchHinge locates it by coordinates.
			num_hinge=SelectedHinge.get_element().SearchHinge(SelectedHinge.get_pickable_Point().getX(), SelectedHinge.get_pickable_Point().getY());
			SelectedHinge.get_pickable_Point().setLocation(x,y);
			if(pointONnode == false) move_on_ElementAxis(SelectedHinge.get_pickable_Point(), SelectedHinge.get_element());
			SelectedHinge.compute_Rdistance_fromP1();
			// MoveHinge updates that entry on the element, so its stored distance follows the
			// dragged object.
			SelectedHinge.get_element().MoveHinge(SelectedHinge.distance(), num_hinge);

			return true;	
		} else if(point_in_Structure_elements(x,y)==true){	
			// Crossing onto another element is allowed only if it has fewer than two hinges;
			// num_hinge is looked up on the old element before the hinge leaves it.
			if(ElementFound.N_hinges<2){		 
				num_hinge=SelectedHinge.get_element().SearchHinge(SelectedHinge.get_pickable_Point().getX(), SelectedHinge.get_pickable_Point().getY());
				SelectedHinge.get_element().DeleteHinge(num_hinge);		
				SelectedHinge.set_element(ElementFound);
				SelectedHinge.get_pickable_Point().setLocation(x,y);
				move_on_ElementAxis(SelectedHinge.get_pickable_Point(),SelectedHinge.get_element());
				SelectedHinge.compute_Rdistance_fromP1();
				// Unlike the same-element path, the new element gets a new entry through SetHinge.
				SelectedHinge.get_element().SetHinge(SelectedHinge.distance());
				return true;	
			} else  return false;
		}

		return  false;
	}

    //************************************
	//    erase all hinges of the current model
	//************************************
	
	public  void destroyAll() {
		// Clears the list of the model at Control.numberOfModel. That is the list held in hinges
		// only when set_case last chose the same model.
		if (!control.models_hinges[Control.numberOfModel].isEmpty()) {
			control.models_hinges[Control.numberOfModel].removeAllElements();
		}
	}
	
	//************************************
	//    generate
	//************************************
	public boolean generate(){
		// Clears the current model's list, then creates one Hinge_object for each hinge recorded
		// on each element. Each is placed at the start pixel plus pXd or pYd times H_dist1 or
		// H_dist2; with pX1=100, pXd=50 and H_dist1=0.5 the hinge sits at x=125. The method
		// returns false only when there are no elements.
		if(!hinges.isEmpty()) destroyAll();
		if(control.elements.size()==0) return false;
			for(int i = 0; i < control.elements.size(); i++) {
				Element el = (Element)control.elements.elementAt(i); 
				if (el.N_hinges>0) {
					Point Pixel_pt = new Point(
						(int)(el.pX1 + el.pXd*el.H_dist1),
						(int)(el.pY1 + el.pYd*el.H_dist1));
					Hinge_object Hinge = new Hinge_object(Pixel_pt, el);
					hinges.add(Hinge);
					if (el.N_hinges == 2) {
						System.out.println("hinge 2" + el.H_dist2);
						Pixel_pt = new Point(
							(int)(el.pX1 + el.pXd*el.H_dist2),
							(int)(el.pY1 + el.pYd*el.H_dist2));
						Hinge = new Hinge_object(Pixel_pt, el);
						hinges.add(Hinge);
					}
				}
			}
			return true;
	}
	
	//************************************
	//    draw the hinges of a case
	//************************************
	public void represent(Graphics2D g, int _case) { 
		// Nothing is drawn for a truss state or when AnalysisType is 6.
		State s= Control.States[_case];
		if (s.Truss) return;
		if (s.AnalysisType == 6) return;
		// Iterating a clone lets the loop remove entries from the case's list without disturbing
		// the enumeration. Hinges with no element are skipped but kept.
		Enumeration e = ((Vector) control.models_hinges[_case].clone()).elements();
		while (e.hasMoreElements()) {
			Hinge_object h = (Hinge_object)e.nextElement();
			// A hinge whose element is no longer in this case is not drawn and is removed from the
			// case's list.
			if (h.get_element() != null) {
				if (control.models_elements[_case].contains(h.get_element()))
					h.represent(g);
				else control.models_hinges[_case].remove(h);
			}
		}
	}

}
