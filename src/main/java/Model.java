/*
 * Handles the create-line tool of a structural model editor. A toolbar toggle puts the shared
 * Control into the create_line state, and mouse and key events then add, join, split, move and
 * delete the nodes and elements held in control.nodes and control.elements. A first left click
 * fixes LastNode, and each later left click adds an element from LastNode and moves LastNode on,
 * so lines chain until ALT, ENTER, a middle or right click, a drag or modellOff resets firstClick.
 * A clicked point snaps, in order, to an existing node, onto an existing element (which is split
 * there) or, when the grid is active, to the nearest grid point. A press picks SelectedNode, a
 * drag moves it, and the release either merges it into a node it lies on or splits the elements it
 * lies on; generate rebuilds both lists from a token stream and represent draws them with hover
 * highlights and a rubber-band line.
 */
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.io.StreamTokenizer;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JToggleButton;

public class Model extends RepresentableAdapter
                   implements  ActionListener
{
	String description = "model";
	/**
	 * Index of the model case whose node and element lists set_case made current; modellOff
	 * repaints the drawing area at this index.
	 */
	int chosencase = 0;
	public EasyStatics parent;
	     
    /**
     * Icons, flags and buttons are matched by index, so the buttons array gets one toggle per
     * icon; here there is one, handled as buttons[0] in actionPerformed.
     */
    String icons[] = {ProgramStrings.image[5]};
    int    buttons_width  = Init.buttons_width;
    int    buttons_height = Init.buttons_height;

    int flags[] = {Control.Designflags[3]};
    MyJToggleButton   buttons[] = new MyJToggleButton[icons.length];
    /**
     * state_value[0] is written to control.state when the toggle is selected, and
     * mouseClickedListener builds lines only while control.state equals it.
     */
    String state_value[] = {"create_line"};

	Control       control;
	Grid          grid;
	Scale         scale;
	Zooming       zooming;
	
    
    // Saving Point from MousePressed();
    boolean firstClick = true;
    boolean firstLine  = true;
    /**
     * firstClick true means the next left click starts a line; once it is false, MouseMoved and
     * PointfromMove record the cursor so represent can draw the red line from LastNode to it.
     */
    boolean MouseMoved = false;
    Point   PointfromMove = null;

    Point   pressedPoint  = new Point(0, 0);
    Point   draggedPoint  = new Point(0, 0);
    boolean MouseDragged  = false;
    
    /**
     * Start node of the next element; fire_first_click sets it, and fire_second_click moves it to
     * the second end after each element.
     */
    Node    LastNode = new Node();
    /**
     * Node under the cursor at the last press, or null; drags move it, and the release merges or
     * splits with it.
     */
    Node    SelectedNode = null;
    
    /**
     * Set by point_in_Structure_points to the first node hit; a search with no hit leaves the old
     * value in place, so callers read it only after a true result.
     */
    Node    NodeFound = null;
    /**
     * Last cursor position from mouseMovedListener; key deletion and the hover highlights in
     * represent test against it.
     */
    Point   findPoint = new Point();

    LeftToolBar leftToolBar;

   public Model(Grid grid, Scale scale, Zooming zooming, Control control, LeftToolBar leftToolBar, EasyStatics parent)
   {
       super(leftToolBar);

       this.control = control;
       this.parent  = parent;

       this.grid = grid; 
       this.scale = scale;
       this.zooming = zooming;
       this.leftToolBar = leftToolBar;

       for(int i = 0; i < buttons.length; i ++ )
       {
           // Each icon is loaded as a class-path resource relative to this class, and this
           // listener is attached so the toggle drives actionPerformed.
           buttons[i] = new MyJToggleButton( new ImageIcon( getClass().getResource(icons[i])),
                                             flags[i],
                                             34);
           buttons[i].addActionListener(this);
       }

       // The buttons join toolbar group 1, the same group actionPerformed walks to clear the other
       // toggles.
       leftToolBar.addButtons(buttons, 1);
   }
      
   public void actionPerformed(ActionEvent e)
   {    
       JToggleButton temp_button = null;
       // Don't produce ane event when run in a prefMode:
       if (!control.prefMode)
       {           
            // State of the current model; its I_Line field tells whether an influence line is
            // being shown.
            State state =  control.States[control.numberOfModel];
            
            //=============== actions for buttons[0]: 
            if ((e.getSource() == buttons[0]))
            {   
               // Select  case of model Button: create_line
               if (buttons[0].isSelected())
                  {
                      // With an influence line active, the solver in slot 5 of the parent's solver
                      // array is switched off before editing starts.
                      if (state.I_Line!=0)
                      {
                      ((InflLinesSolver)parent.getSolver()[5]).turnOffSolve();
                      }
                      // Clears every other toggle in group 1 so only this tool stays active; the
                      // entry at position 7 of that group also keeps its state.
                      for (int i = 0; i <leftToolBar.ButtonsContainer(1).size(); i++)
                      {
                          temp_button = (JToggleButton) leftToolBar.ButtonsContainer(1).elementAt(i);
                          if ((temp_button != buttons[0])&&(i!=7))
                             temp_button.setSelected(false);
                      }
                      // Claiming which_manager makes the drag, release, press and key handlers of
                      // this class act, since each checks it against description.
                      control.which_manager = description;
                      control.state = state_value[0];
                      
                      control.message = ProgramStrings.getMessage(0);
                      parent.repaintMessagePanel();
                  }
                // Deselect case of model button 
               else{
                  // Deselecting hands control back to the default state, manager and message,
                  // which stops line input because mouseClickedListener requires create_line.
                  control.state = control.default_state;
                  control.which_manager = control.default_manager;
                  
                  control.message = control.default_message;
                  parent.repaintMessagePanel();
                  }
              
            }
       }// End of if prefMode
   }
   public void set_case(int chosencase)
   {
          // Cases 0 through numberOfModels inclusive are accepted; any other value leaves the
          // current case unchanged.
          if ((chosencase>=0)&&(chosencase<=control.numberOfModels))
              {
                  this.chosencase = chosencase;
                  // The Control fields are pointed at the case's own vectors rather than filled
                  // from them, so later edits through control.nodes and control.elements change
                  // that case directly.
                  control.nodes         = control.models_nodes[chosencase];
                  control.elements      = control.models_elements[chosencase];
                  control.dividedElements = control.models_dividedElements[chosencase];
              }
   }

   public String getName(){ return "Model";}
       
   public Zooming   zooming(){return zooming;}
      
   public void addKeyPressed(KeyEvent e)
       {
           // DELETE or BACKSPACE removes what lies under findPoint; ALT or ENTER only ends the
           // line in progress.
           int toptioneffects = e.getKeyCode();
           // Delete   Element  or   Node  by  key action
          if ((toptioneffects == KeyEvent.VK_DELETE)||(toptioneffects == KeyEvent.VK_BACK_SPACE))
               {
               if (control.which_manager.equals(description))
                   {
                  	// Both run at the same spot: first an element hit there is removed, then a
                  	// node hit there is removed along with its remaining elements. Each call
                  	// deletes at most one item.
                  	destroyelement(findPoint.getX(), findPoint.getY());
                  	destroynode(findPoint.getX(), findPoint.getY());
                  	}
              // Deletion also ends any line in progress, so the next click starts a fresh line
              // rather than joining from LastNode.
              firstClick = true;
          	  MouseMoved = false;
               }
          // Cancel the current line input
          if ((toptioneffects == KeyEvent.VK_ALT)||(toptioneffects == KeyEvent.VK_ENTER))
              {
              	firstClick = true;
              	MouseMoved = false;
              }
       }
       
   public void mouseMovedListener(MouseEvent e)
       {               
          // findPoint follows the cursor even outside the drawing area, so hover highlights track
          // it everywhere.
          findPoint.move(e.getX(), e.getY());
          if (!outside_boundarys(e))
              {
                  // The rubber-band end point is stored only mid-line, after a first click.
                  if (!firstClick)
                  {
	                  MouseMoved = true;
	                  PointfromMove = e.getPoint();
                  }
                  // The coordinate readout always shows the nearest grid point, whether or not
                  // grid.active is set.
                  moveMouseonGridPoint(e.getX(), e.getY());
              }
       }

   void moveMouseonGridPoint(int x, int y)
       {
           int  nearTo_pX = 0;
           int  nearTo_pY = 0; 
           // Rounds to the nearest grid line by adding half a unit before integer division.
           // Example: unit 20, xoffset 5, x 37 gives (37+10-5)/20 = 2, so 2*20+5 = 45, the grid
           // point closer to 37 than 25 is.
           nearTo_pX = ((x + grid.getunit()/2 - grid.xoffset)/grid.getunit())*grid.getunit()+grid.xoffset; 
           nearTo_pY = ((y + grid.getunit()/2 - grid.yoffset)/grid.getunit())*grid.getunit()+grid.yoffset;

           updateMassagePanel(nearTo_pX,  nearTo_pY);
       }

   public void updateMassagePanel(int x, int y)
   {
   	 double xp, yp;
     String strx, stry;
     // Converts pixels to model units about the origin pX0, pY0 and flips y so it grows upward.
     // Example: pX0 100, pY0 400, ScaleG 50 and pixel (200, 300) give x = 2 and y = 2.
     xp = (x - control.States[Control.numberOfModel].pX0) / control.States[Control.numberOfModel].ScaleG;
     yp = (control.States[Control.numberOfModel].pY0 - y) / control.States[Control.numberOfModel].ScaleG;
     strx = MyFormat.DoubleToString(xp, 5);
     stry = MyFormat.DoubleToString(yp, 5);
     control.coordinates = "x = "+strx+"    y = "+stry;
     parent.repaintMessagePanel();
   }


   public void mouseDraggedListener(MouseEvent e)
       {
           // Acts only when this tool owns which_manager. Any drag ends the line in progress and
           // marks the drag so the release handler processes it.
           if (control.which_manager.equals(description))
               {
           firstClick = true;
           MouseMoved = false;
                  MouseDragged = true;
                  // Snap targets are tried in order: another node under the cursor, then an
                  // element not attached to the node, then the grid or free cursor position; the
                  // first that applies stops the chain.
                  if(!dragged_on_existing_point(SelectedNode, e))
                  if(!dragged_on_existing_line(SelectedNode, e))
                  dragged_on_grid_point(SelectedNode, e);  
                  }
      }
   public  void mouseClickedListener(MouseEvent e)
   {
       // Clicks outside the drawing area, or made while another state is set, are ignored.
       if ((!outside_boundarys(e))&&(control.state.equals(state_value[0])))
       {
          // Initial Setting when elements size==0;
          if (!control.elements.elements().hasMoreElements()) firstLine = true;
          // Only a click whose modifiers equal the middle or right button mask alone cancels;
          // every other click counts as line input.
          if ( (e.getModifiers() !=MouseEvent.BUTTON2_MASK)&&(e.getModifiers() !=MouseEvent.BUTTON3_MASK))
          {
	          MouseMoved = false;
	          // The first click of a line only fixes its start node; each later click adds an
	          // element and chains on from its end.
	          if (firstClick)
	              {
	                  firstClick = false;
	                  fire_first_click(e.getX(), e.getY());
	              }
	          else
	              {
	                  fire_second_click(e.getX(), e.getY());
	              }
      	  }
          // For the middle or right click
          else
    	  {
	          // A middle or right click ends the chain; the nodes and elements already made stay.
	          firstClick = true;
        	  MouseMoved = false;
          }
      }
   }
   public void mouseReleasedListener(MouseEvent e)
   {
      if (control.which_manager.equals(description))
       {
          // A press and release without motion leaves MouseDragged false, so nothing is merged or
          // split.
          if (MouseDragged)
              {
                  if (SelectedNode!=null)
                  {
                      // Merging into a node under the released node takes priority; only if none
                      // is there are elements under it split at its position.
                      if (released_on_existing_point(SelectedNode)==false)
                      pointinsideLine(SelectedNode);
                  }
                  MouseDragged = false;
              }
      }
   }
      
   public void mousePressedListener(MouseEvent e)
   {
      // Each press forgets the previous selection and hides the rubber-band line.
      SelectedNode = null;
          MouseMoved = false;
      
      if (control.which_manager.equals(description))
          {    
      // A press starts a new click or drag, so the elements divided before are handed on already.
      control.dividedElements.removeAllElements();
      // The loop runs over all nodes without stopping, so when several nodes contain the press
      // point, the one latest in the list is selected.
      for(int i=0; i<control.nodes.size(); i++)
                  if(((Node)control.nodes.elementAt(i)).SearchNode(e.getX(), e.getY()))
                    {
                  SelectedNode = (Node)control.nodes.elementAt(i);
                  }
           }
   }
      
   /* Searching a point inside am element
      Between the two ends Nodes of the element
      ================================================================ */
   boolean pointinsideLine(Node pressedPoint)
   {
       // define  boolean state
       boolean captured_on_line = false;
       //====================================
       // Check if pressed point is inside an element between the End Nodes
       // Make the point coordinates be on the element's axis
       // Connect now the elements
       control.dividedElements.removeAllElements();
       // The first pass collects every element whose body contains the point but neither of whose
       // end nodes does, so a point on a node never splits the elements meeting there.
       for(Enumeration e = control.elements.elements(); e.hasMoreElements();)
           {
           Element element_i = (Element)e.nextElement();
           if(  (element_i.SearchElement(pressedPoint.GetpX(), pressedPoint.GetpY()))&&
                ( !((element_i.getfN()).SearchNode(pressedPoint.GetpX(), pressedPoint.GetpY())))&&
                ( !((element_i.getsN()).SearchNode(pressedPoint.GetpX(), pressedPoint.GetpY())))
             )
             {
             // The point is projected onto the axis first, so ShearingPoint receives coordinates
             // lying on the element.
             move_on_ElementAxis(pressedPoint, element_i);

             element_i.ShearingPoint(pressedPoint.GetpX(), pressedPoint.GetpY());
             control.dividedElements.add(element_i);
             }
           }
       //====================================
       // Diviede  the elements and  change the state of model.
       Element element_i;
       Element first_element;
       Element second_element;
       Node    fN;
       Node    sN;
       for(Enumeration e = control.dividedElements.elements(); e.hasMoreElements();)
           {
           // On the first divided element only, the point becomes a structure node, added once; a
           // node already in the list, as on release of a dragged node, is not added again.
           if (captured_on_line==false)
           {
           captured_on_line   = true;
           if (control.nodes.contains(pressedPoint)== false )
               {
               control.nodes.add(pressedPoint);
               pressedPoint.SetIndex(control.nodes);
               }
           }
           element_i = (Element)e.nextElement();
           fN =  element_i.getfN();
           sN =  element_i.getsN();

           // Each divided element is detached from both end nodes and from the element list, then
           // replaced by up to two new elements meeting at the point.
           fN.RemoveElement(element_i);
           sN.RemoveElement(element_i);
           control.elements.remove(element_i);

           first_element   = new Element();
           second_element  = new Element();

           // Put each new element into elements
           // with nodes incidence to pressedPoint
           // new lentgth and position
           if (createLine(fN, pressedPoint, control.elements)==true)
               {
               // A part is created only if createLine allows it, so a part that would repeat an
               // existing element or have both ends at one spot is skipped. The old element keeps
               // references to its parts through AddFirstIntElement and AddSecondIntElement.
               first_element.SetNodesAndIncidences(fN, pressedPoint);
               control.elements.add(first_element);
               element_i.AddFirstIntElement(first_element);
               }
           if (createLine(pressedPoint, sN, control.elements)==true)
               {
               second_element.SetNodesAndIncidences(pressedPoint,sN);
               control.elements.add(second_element);
               element_i.AddSecondIntElement(second_element);
               }
          }
       // A split resets firstClick, so a first click that splits an element does not start a line,
       // and the following click acts as a first click again.
       if (captured_on_line)
       {
       firstClick = true;
       MouseMoved = false;
       }
       return captured_on_line;
   }
       
   /* Ensure there is neither a line nor an element
      connect the two input points
      ================================================================ */
   boolean createLine(Node first_point, Node second_point, Vector Elements_lines)
   {
          Element elem_i;
          // Fails when the second point lies within the first node's hit area, so an element never
          // gets both ends at one spot.
          if(first_point.SearchNode(second_point.GetpX(), second_point.GetpY())) return false;
          // Ends are matched by hit test in both directions, so A to B and B to A count as the
          // same line.
          for(Enumeration el = Elements_lines.elements(); el.hasMoreElements();)
              {
              elem_i = (Element)el.nextElement();
              if((elem_i.getfN().SearchNode(first_point.GetpX(),  first_point.GetpY())==true)&&
                 (elem_i.getsN().SearchNode(second_point.GetpX(),second_point.GetpY())==true))
                                 return false;
              if((elem_i.getfN().SearchNode(second_point.GetpX(),  second_point.GetpY())==true)&&
                 (elem_i.getsN().SearchNode(first_point.GetpX(),first_point.GetpY())==true))
                                  return false;
              }
          return true;
   }
      
   /*  Check if a point inside a stucture Node
       ================================================================ */
   boolean point_in_Structure_points(Node current_point)
   {
          Node elem_N = null;
          boolean point_is_Node = false;
          // The labelled break leaves the search at the first node hit, and NodeFound keeps that
          // node.
          state:{
          for(Enumeration m = control.nodes.elements(); m.hasMoreElements();)
              {
              elem_N = (Node)m.nextElement();
              if(elem_N.SearchNode(current_point.GetpX(),current_point.GetpY()))
                 {
                 point_is_Node=true;
                 NodeFound=elem_N;
                 break state;
                 }
              }
          }
          return point_is_Node;
   } 
   /* Move point on axis of the arg element
      ================================================================ */
   void move_on_ElementAxis(Node currentPoint, Element element_i)
   {
       double pX = currentPoint.GetpX();
       double pY = currentPoint.GetpY();
       double dx =  (element_i.getsN()).GetpX()-(element_i.getfN()).GetpX();
       double dy =  (element_i.getsN()).GetpY()-(element_i.getfN()).GetpY();
       // t is the projection parameter of the point along the axis from the first node: the dot
       // product divided by the squared pixel length, taken as L times ScaleG. Example: ends (0,0)
       // and (100,0), L*ScaleG = 100 and point (40,7) give t = 4000/10000 = 0.4 and distance 40.
       double t = (dx*(pX - (element_i.getfN()).GetpX()) + dy*(pY-(element_i.getfN()).GetpY()))/(element_i.L * element_i.L*control.States[control.numberOfModel].ScaleG*control.States[control.numberOfModel].ScaleG);
       double distance = Math.sqrt(t * dx * t * dx+t * dy * t * dy);
       // The point moves onto the axis only when its projected distance from the first node is at
       // most pL; in the example it becomes (40,0).
       if ((distance >= 0)&&(distance <= element_i.pL))
           currentPoint.SetCoordinates((element_i.getfN()).GetpX()+t*dx ,(element_i.getfN()).GetpY()+t*dy);
       
   }
   /*  Move point on a grid point
       ================================================================ */
   void move_point_on_a_grid_point(Node current_point)
   {
       // Uses the same half-unit rounding as moveMouseonGridPoint, applied to the node after
       // truncating its coordinates to int.
       current_point.SetCoordinates(((int)current_point.GetpX() + grid.getunit()/2 - grid.xoffset)/grid.getunit()*grid.getunit() + grid.xoffset,
                                    ((int)current_point.GetpY() + grid.getunit()/2 - grid.yoffset)/grid.getunit()*grid.getunit() + grid.yoffset);
   }
   /*  Draged inside an exisited point like if it is pasted there
       ================================================================ */
   boolean released_on_existing_point(Node selectedPoint)
   {
          Node elem_i;
          Node first_point;
          Node second_point;
          boolean point_is_Node = false;
          Vector Node_found = new Vector();
          Element con_elem;
          state:{
          // Every other node at the released node's position is merged into it: its elements are
          // rebuilt to end at the released node, then the found node is dropped.
          for(Enumeration m = control.nodes.elements(); m.hasMoreElements();)
              {
              elem_i = (Node)m.nextElement();
              if(elem_i.SearchNode(selectedPoint.GetpX(),selectedPoint.GetpY()))
                 {
                 // The released node always hits itself, so it is skipped.
                 if (elem_i!=selectedPoint)
                     {
                 point_is_Node=true;
                 Node_found.add(elem_i);
                 control.dividedElements.removeAllElements();
                 for(Enumeration oe = elem_i.GetConnectedElements().elements(); oe.hasMoreElements();)
                     {
                     con_elem  = (Element)oe.nextElement();
                     // The rebuilt element stands for both parts, cut at its second end, so the
                     // managers hand all of con_elem's section, loads and hinges on to it.
                     con_elem.rdistanceShearingPoint = 1;
                     // Whichever end of con_elem was the found node, the replacement keeps the
                     // other end and puts the released node in its place, keeping the end order.
                     if(con_elem.getfN()==elem_i)
                     {
                      Element first_element = new Element();
                      first_point = selectedPoint;
                     (con_elem.getsN()).RemoveElement(con_elem);
                     // Only the kept end's incidence list is updated here; the found node leaves
                     // control.nodes after the loop.
                     control.elements.removeElement(con_elem);
                       // No replacement is made when createLine refuses, for instance when the
                       // released node is already joined to the kept end or lies on it; con_elem
                       // is then gone without a successor.
                       if (createLine(first_point, (con_elem.getsN()), control.elements)==true)
                        {
                         first_element.SetNodesAndIncidences(first_point, (con_elem.getsN()));
                         control.elements.add(first_element);
                         // Only elements that got a replacement enter dividedElements.
                         control.dividedElements.add(con_elem);
                         con_elem.AddFirstIntElement(first_element);
                         con_elem.AddSecondIntElement(first_element);
                        }
                         }
                     if(con_elem.getsN()==elem_i)
                     {
                      Element first_element = new Element();
                      second_point  = selectedPoint;
                     (con_elem.getfN()).RemoveElement(con_elem);
                     control.elements.removeElement(con_elem);
                     if (createLine((con_elem.getfN()), second_point, control.elements)==true)
                       {
                         first_element.SetNodesAndIncidences((con_elem.getfN()), second_point);
                         control.elements.add(first_element);
                         control.dividedElements.add(con_elem);
                         con_elem.AddFirstIntElement(first_element);
                         con_elem.AddSecondIntElement(first_element);
                        }
                     }
                     }// End of For oe
                    }// End of If !=selectedPoint
                    } // End of If Node inside a point
                }// End of For nodes
          } // End of state
          // The found nodes are removed only after their elements have been moved. The renumbering
          // runs even when nothing was merged.
          for(int i = 0; i < Node_found.size(); i++) control.nodes.removeElement(Node_found.elementAt(i));
          // Renumbering runs after the removals, so node indices and element incidences follow the
          // updated lists.
          resetNodesIncidences();
          return  point_is_Node;
   }
      
   /*  Update Element length after Draging selected Node
       ================================================================ */
   void dragged_on_grid_point(Node selectedPoint, MouseEvent e)
   {
       int  pX = e.getX(); 
       int  pY = e.getY(); 
       // Without the grid the node follows the cursor exactly; with it the node goes to the
       // nearest grid point, and the readout shows whichever position was used.
       if (grid.active == false)
       {
        if(selectedPoint != null)
          {    
          selectedPoint.SetCoordinates(e.getX(),e.getY());
          }  
       }
       else
       {
           pX = ((pX + grid.getunit()/2 - grid.xoffset)/grid.getunit())*grid.getunit()+grid.xoffset; 
           pY = ((pY + grid.getunit()/2 - grid.yoffset)/grid.getunit())*grid.getunit()+grid.yoffset;
           if(selectedPoint != null)
              {    
              selectedPoint.SetCoordinates(pX, pY);
              }  
       }           
           updateMassagePanel(pX,  pY);
   }
   /*  Update Element endpoint after Draging one of its Nodes
       ================================================================ */
   boolean dragged_on_existing_point(Node selectedPoint, MouseEvent e)
   {
          Node elem_i;
          boolean point_is_Node = false;
          Node Node_found  = null;
          // Searches for the first node other than the dragged one under the cursor; the dragged
          // node then takes that node's exact coordinates so the release can merge them.
          for(Enumeration m = control.nodes.elements(); m.hasMoreElements();)
              {
              elem_i = (Node)m.nextElement();
              if(elem_i!=selectedPoint)
              if(elem_i.SearchNode(e.getX(), e.getY()))
                  {
                  point_is_Node=true;
                  Node_found  =  elem_i;
                  break;
                  }
              }
          if ( (point_is_Node == true)&&(Node_found != null) )
              {
              if(selectedPoint!=null)
              selectedPoint.SetCoordinates(Node_found.GetpX(), Node_found.GetpY());
              updateMassagePanel((int)Node_found.GetpX(),  (int)Node_found.GetpY());
              }
          return  point_is_Node;
   }
   /*  Update Element endpoint after Draging one of its Nodes
       ================================================================ */
   boolean dragged_on_existing_line(Node selectedPoint, MouseEvent e)
   {
          Element elem_i;
          boolean point_is_Node = false;
          for(Enumeration m = control.elements.elements(); m.hasMoreElements();)
              {
              elem_i = (Element)m.nextElement();
              // Elements attached to the dragged node are ignored, since the node always lies on
              // them.
              if((elem_i.getfN()!=selectedPoint)&&(elem_i.getsN()!=selectedPoint))
                  if(elem_i.SearchElement(e.getX(), e.getY()))
                     {
                     point_is_Node=true;
                     break;
                     }
              }
          // Over another element the node follows the cursor unsnapped, so the release can split
          // that element at the cursor.
          if (point_is_Node == true)
              {
              if(selectedPoint!=null)
              selectedPoint.SetCoordinates(e.getX(), e.getY());
              updateMassagePanel(e.getX(),  e.getY());
              }
          return  point_is_Node;
   }
   /*  Create first Node for the first left click
       ================================================================ */
   void fire_first_click(double x, double y)
   {
        // A fresh node is made for each first click; it enters control.nodes only if it is not an
        // existing node.
        LastNode = new Node();
        LastNode.SetCoordinates(x, y);
          // An existing node under the click is reused as the start; otherwise an element under it
          // is split there, the new node joining control.nodes inside pointinsideLine; otherwise a
          // new node is added.
          if(point_in_Structure_points(LastNode)== false)
          {
                  if(pointinsideLine(LastNode)== false)
                     {
                        // With the grid active the point is snapped and both searches are repeated
                        // at the snapped position, since snapping may land on a node or an
                        // element.
                        if (grid.active==false)
                        {
                        control.nodes.add(LastNode);
                        LastNode.SetIndex(control.nodes);
                        // SystemChange flags the current State's model as edited.
                        control.States[control.numberOfModel].SystemChange = true;
                        }
                        else
                        {
                           move_point_on_a_grid_point(LastNode);
                           if(point_in_Structure_points(LastNode)== false)
                           {
                           if (pointinsideLine(LastNode)==false)
                             {
                             control.nodes.add(LastNode);
                             LastNode.SetIndex(control.nodes);
                             control.States[control.numberOfModel].SystemChange = true;
                              }
                           }
                           else
                           {
                             // A snapped point on an existing node reuses that node. A snapped
                             // point that splits an element keeps LastNode, which pointinsideLine
                             // has already added.
                             LastNode = NodeFound;
                           }
                        }
                     }
          }
          else  if(NodeFound!=null)
                   LastNode = NodeFound;
   }
   /*  Create second Node for the second left click
       ================================================================ */
   void
   fire_second_click(double x, double y)
   {
      // The second end is resolved like the first, but without setting SystemChange.
      Node secondPoint=new Node();
      secondPoint.SetCoordinates(x, y);
          if(point_in_Structure_points(secondPoint)==false)
              {
              if(pointinsideLine(secondPoint)==false)
                  {
                  if (grid.active==false)
                  {
                      control.nodes.add(secondPoint);
                                  secondPoint.SetIndex(control.nodes);
                  }
                  else
                  {
                      move_point_on_a_grid_point(secondPoint);
                          if(point_in_Structure_points(secondPoint)==false)
                          {
                          if(pointinsideLine(secondPoint)==false)
                            {
                              control.nodes.add(secondPoint);
                              secondPoint.SetIndex(control.nodes);
                              }
                          }
                          else
                              secondPoint = NodeFound;
                  }
                  }// end of if pointinsideLine
              } // end of if point_in_Structure_points
          else
              secondPoint = NodeFound;
          Element new_element = new Element();
          // An element is added from LastNode only if createLine allows it, so clicking the start
          // node again or retracing an existing element adds nothing.
          if (createLine(LastNode, secondPoint, control.elements))
              {
              new_element.SetNodesAndIncidences(LastNode, secondPoint);
              control.elements.add(new_element);
              }
          // LastNode moves on even if no element was added, so the next click continues from this
          // end.
          LastNode = secondPoint;
   }
      
   /*  Destroy element by key action
   ================================================================ */
   void destroyelement(double x, double y)
   {
      Element elem_i;
      // Destroy   the   Element
      Enumeration e = control.elements.elements();
         // Removes only the first element under the point, then stops, so one key press deletes at
         // most one element.
         while (e.hasMoreElements())
          {
             elem_i = (Element)e.nextElement();
             if(elem_i.SearchElement(x, y))
              {
              Node first_node  = elem_i.getfN();
              Node second_node = elem_i.getsN();
              // The element is detached from both end nodes before leaving the list, so neither
              // node keeps it as an incidence.
              first_node.RemoveElement(elem_i);     
              second_node.RemoveElement(elem_i);
              control.elements.removeElement(elem_i);
              control.States[control.numberOfModel].SystemChange = true;
              break;
          }
      }
      // updateILine runs even when nothing was deleted.
      updateILine();
   }
   /*  Destroy node by key action
   ================================================================ */
   void destroynode(double x, double y)
   {
      // Destroy   the   Node
      Node elem_i;
      Enumeration m = control.nodes.elements();
         while (m.hasMoreElements())
      {
         elem_i = (Node)m.nextElement();
         // The first node under the point is removed; every element attached to it is dropped from
         // control.elements and from the incidence list of its other end.
         if(elem_i.SearchNode(x, y))
          {
              Enumeration k = elem_i.GetConnectedElements().elements();
                 while (k.hasMoreElements())
              {
                     Element element = (Element)k.nextElement();
                 if(element.getfN()==elem_i)
                  {
                  element.getsN().RemoveElement(element);
                  }
                 else
                  {
                   if(element.getsN()==elem_i)
                   element.getfN().RemoveElement(element);
                  }
             control.elements.removeElement(element);
                     }
             control.nodes.removeElement(elem_i);
             // Renumbering brings node indices and element incidences in line with the shortened
             // node list.
             resetNodesIncidences();
             break;
        }
     }
     updateILine();
   }

   /**
   * Destroy all nodes and their connected elements
   */
   public void destroyAll()
   {
	  Enumeration  elements, nodes; 
      Node         node; 
      Element      element; 
       
      // Walks the nodes of model slot 0, detaching each attached element from its other end and
      // from control.elements; control.nodes is emptied afterwards.
      nodes = control.models_nodes[0].elements();
      while (nodes.hasMoreElements())
      {
         node = (Node)nodes.nextElement();
         elements = node.GetConnectedElements().elements();
         while  (elements.hasMoreElements())
         {
            element = (Element)elements.nextElement();
            if (element.getfN()==node)
                {
                element.getsN().RemoveElement(element);
                }
            else{
                 if(element.getsN()==node)
                 element.getfN().RemoveElement(element);
                }
            control.elements.removeElement(element);
         }
      }
      control.nodes.removeAllElements();
   }
   
   /*  Reset the incidences in each node and each Element
         after one of themis deleted
   ================================================================ */
   void resetNodesIncidences()
   {
       // SetIndex is called on each node with the whole node list, then each element refreshes its
       // incidences against the current State.
       for(Enumeration mi = control.nodes.elements(); mi.hasMoreElements();)
           { ((Node)mi.nextElement()).SetIndex(control.nodes);}
       for(Enumeration ei = control.elements.elements(); ei.hasMoreElements();)
           ((Element)ei.nextElement()).SetIncidences(control.States[control.numberOfModel]);
   }
//    =============================================
//    Comprise the elements and nodes with arbitrary IDs
//    and update the drawing, by erasing or
//    including new element of the influnce lines;
   public void updateILine()
   {
       Element currentElement; 
       int     currentIndex;
       State state = control.States[control.numberOfModel];
       int i = 0;
       // Only the element at position 0 is looked at, and indexOf gives 0 for it. So with an
       // influence line shown and at least one element, I_Elem is reset to 0 and LoadChange is set
       // when it held another value; an empty list changes nothing.
       if (i < control.elements.size())
       {
            currentElement = (Element)control.elements.elementAt(i);   
            currentIndex   = control.elements.indexOf(currentElement);
          if ( (state.I_Line!=0))
                {
                if (currentIndex != state.I_Elem)
                    {
                       state.I_Elem = currentIndex;
                       state.LoadChange = true;
                    }
                }
        }   
   }
   //==============================================
   // Cancel the input, when mouse is outside of the panel;
   //==============================================
   boolean outside_boundarys(MouseEvent e)
   {
   	  boolean outside = false;
   	  // The bounds come from the drawing area of the current model; a point exactly on the right
   	  // or bottom edge still counts as inside.
   	  Vector drAreas = parent.drawingareas();
   	  DrawingArea drArea =(DrawingArea) drAreas.elementAt(control.numberOfModel);
      if ((e.getX()<0)||(e.getX() > drArea.getWidth())||
          (e.getY()<0)||(e.getY() > drArea.getHeight()))
      {
          outside = true;
      }
      return outside;
   }
   //=======================================
   // Generate and represent the model
   //=======================================
   public void display_InternalFrame(Integer layer, boolean S,
               double vX, double vY, double vW, double vH)
   {
   }
   
   /**
    * Reads *N_DATA blocks, each followed by a skipped *N_RES block, then *B_DATA blocks, each
    * followed by a skipped *B_RES block, up to *END or the end of the stream. Returns false on an
    * IOException, a failed node or element read, or a missing marker.
    */
   public boolean generate(MyStreamTokenizer stk)
   {
      // Both lists are cleared first, so after a failure they hold only what was read before it.
      control.elements.removeAllElements();
      control.nodes.removeAllElements();
      Node        node;
      Element     element;
      try
      {
          int nextToken = stk.nextToken();
          if ((nextToken != StreamTokenizer.TT_WORD)||(!stk.sval.equals("*N_DATA"))) return false;
          
          // read nodes
          while ( (nextToken == StreamTokenizer.TT_WORD)&&stk.sval.equals("*N_DATA"))
          {
              node  = new Node();
              // ReadNodeData has to leave the tokenizer on the word *N_RES; nextToken still holds
              // the word type of the earlier read, so the check below effectively tests stk.sval.
              if (node.ReadNodeData(stk))
                  {
                  control.nodes.add(node);
                  node.SetIndex(control.nodes);
                  }
              else
                  return false;
              // Skip the node's results
              if ((nextToken != StreamTokenizer.TT_WORD)||(!stk.sval.equals("*N_RES"))) return false;
              // Skips result tokens until the next *N_DATA, a *B_DATA or the end of the stream,
              // which the outer loop condition then tests.
              while   ((nextToken!= StreamTokenizer.TT_EOF)&&
                       (  (nextToken!= StreamTokenizer.TT_WORD)||
                          (  (!stk.sval.equals("*N_DATA"))&&
                             (!stk.sval.equals("*B_DATA") ))
                )) 
                     nextToken = stk.nextToken();
          }   
          // Elements are read only after all nodes, and ReadElementData receives the finished node
          // list.
          while ( (nextToken == StreamTokenizer.TT_WORD)&&stk.sval.equals("*B_DATA"))
          {
              element  = new Element();
              if (element.ReadElementData(stk, control.nodes))
                  control.elements.add(element);
              else
                  return false;
              // Skip the element's results
              if ((nextToken != StreamTokenizer.TT_WORD)||(!stk.sval.equals("*B_RES"))) return false;
              
              // Element results are skipped up to the next *B_DATA, the *END marker or the end of
              // the stream.
              while   ((nextToken!= StreamTokenizer.TT_EOF)&&
                       (  (nextToken!= StreamTokenizer.TT_WORD)||
                          (  (!stk.sval.equals("*B_DATA"))&&
                             (!stk.sval.equals("*END") ))
                )) 
                     nextToken = stk.nextToken();
          }   
      }
      catch (IOException io) {return false;} 
      // zoom 
      if (  !zooming.fitStructure(control.nodes, 
                                  (double)Control.panelWidth/2.0, (double)Control.panelHeight/2.0, 
                                  Control.panelWidth, Control.panelHeight))
         return true;
      // The zoom fits the structure around the panel centre, and true is returned whether or not
      // fitStructure succeeds.
      return true; 
   }

   public void represent(Graphics2D g2d, int zselected)
   {
    // Three passes draw the element axes, then the hovered element, then the nodes, so nodes are
    // painted over element lines.
    g2d.setStroke(Init.structure_lines_stroke);
    for(Enumeration m = control.models_elements[zselected].elements(); m.hasMoreElements();)
    {
        	 g2d.setPaint(Init.ELEMENT_COLOR); 
        	
        	Element element = (Element)m.nextElement();
            // Selected elements are drawn in the selection colour.
            if (element.selected)
            {
        		g2d.setPaint(Init.ElementSelectedColor);
            }
            else
        	{
	        	g2d.setPaint(Init.ELEMENT_COLOR);
        	}
	        	element.DrawAxis(g2d);
      }
    g2d.setPaint(Init.selection_point_color);
    g2d.setStroke(Init.zerotickness_stroke);
    for(Enumeration m = control.models_elements[zselected].elements(); m.hasMoreElements();)
    {
        	Element element = (Element)m.nextElement();
	        // An element is highlighted only when this tool owns which_manager and the cursor is
	        // on its body away from both end nodes, the same test that decides a split.
	        if (element.SearchElement(findPoint.getX(), findPoint.getY())&&
	                control.which_manager.equals(description)&&
	                (!element.getfN().SearchNode(findPoint.getX(), findPoint.getY()))&&
	                (!element.getsN().SearchNode(findPoint.getX(), findPoint.getY())))
	                {
	           	 	 element.paintShapeElement(g2d);
	           	 	 g2d.setPaint(Init.selection_point_color);
	                }
      }
      Node   Node_i;
      for(Enumeration m = control.models_nodes[zselected].elements(); m.hasMoreElements();)
      {
          Node_i = (Node)m.nextElement();          
          g2d.setPaint(Init.NODE_COLOR); 
          Node_i.PaintNode(g2d);
          // The hovered node gets a ring drawn around it while this tool is active.
          if (Node_i.SearchNode(findPoint.getX(), findPoint.getY())&&
              control.which_manager.equals(description))
            {
             g2d.setPaint(Init.selection_point_color);// envirement point
             Node_i.PaintAroundNode(g2d); // envirement point
             g2d.setPaint(Init.selection_point_color);
            }
      }
      // The red line from the line's start to the cursor appears only after a cursor move in the
      // middle of a line.
      if ((MouseMoved)&&(LastNode!=null)&&(PointfromMove!=null))
      {
              g2d.setPaint(Color.red);
              g2d.drawLine((int)LastNode.GetpX(), (int)LastNode.GetpY(), 
                            (int)PointfromMove.getX(), (int)PointfromMove.getY());
      }
          
   }

   public void updateForZooming(int z)
   {
   }
   
   public void modellOff()
   {
       // Ends the line in progress and repaints the drawing area of the chosen case, so the
       // rubber-band line disappears.
       firstClick      = true;
       MouseMoved      = false;
       ((DrawingArea)parent.drawingareas().
            elementAt(chosencase)).repaint();
   }
   
}
