/*
 * Lets the user place, move, resize, inspect and delete distributed loads on structural elements,
 * and keeps each load's drawing (DLoad_object) in step with the load values stored on its Element.
 * Pointer and key events reach the *Listener methods and addKeyPressed; two clicks on one element
 * create a load, and a press picks a load part that the following drags then move. The manager
 * shares state through Control: the active manager name, the edit state string, the per-model
 * State objects and the per-model load vectors. Every edit writes the load back with
 * Element.SetDistributedLoad and sets the current State's LoadChange. Zooming notifications
 * rescale all loads, and represent draws them.
 */
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.Line2D;
import java.util.Enumeration;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JToggleButton;

/**
 * Acts as a toolbar tool, an action and mouse listener for its own buttons, and an observer of
 * zooming. It only reacts to canvas events while control.which_manager equals description.
 */
public class DLoadManager extends RepresentableAdapter implements
		ActionListener, MouseListener, Observer {

	/**
	 * Written into control.which_manager when the load button is selected; most handlers compare
	 * against it to decide whether this tool is active.
	 */
	String description = "dloads";

	int chosencase = 0;

	EasyStatics parent;
	/**
	 * One entry per toolbar button; the buttons array is sized from this, and flags must have the
	 * same length.
	 */
	String[] icons = { ProgramStrings.image[21], ProgramStrings.image[37] };

	/**
	 * state_value[0] is written into control.state when the load tool is turned on, and
	 * mouseClickedListener checks for it before placing loads.
	 */
	String[] state_value = { "dload" };

	int[] flags = { Control.Designflags[9], Control.Designflags[10] };

	int buttons_width = Init.buttons_width;

	int buttons_height = Init.buttons_height;

	Control control;

	/**
	 * Alternates between the first and the second placement click in add_load_on_element.
	 */
	boolean firstclick = true;

	/**
	 * Set by a double click on the load button; while set, the next placement keeps the angle
	 * chosen in the dialog instead of deriving it from the element's orientation.
	 */
	boolean twoclicks = false;

	Point point1 = null;

	Point point2 = null;

	Element ElementFound = null;

	Point point = new Point();

	MyJToggleButton buttons[] = new MyJToggleButton[icons.length];

	/**
	 * Starts empty; once set_case runs it refers to the vector stored in control.models_dloads for
	 * the chosen case, so adds and removes here change that model's load list.
	 */
	Vector dloads = new Vector();

	double[] p = new double[3];

	/**
	 * The load hit by the last press; the drag methods act on it.
	 */
	DLoad_object SelectedDLoad = null;

	boolean pickablePoint1pressed = false;

	boolean pickablePoint2pressed = false;

	/**
	 * The four drag-mode flags are set in mousePressedListener and cleared in
	 * mouseReleasedListener. A press sets at most one of them, because that method returns after
	 * the first hit.
	 */
	boolean mousepressedonLoad = false;

	boolean movepoint1 = false;

	boolean movepoint2 = false;

	boolean movepoint3 = false;

	Point draggedPoint = new Point();

	/**
	 * Last pointer position of a whole-load drag; load_dragged_on_element moves it forward after
	 * each step, so every drag event applies only the offset since the previous one.
	 */
	Point pressedPoint = new Point();

	Point assignmentPoint1 = new Point();

	Point assignmentPoint2 = new Point();

	/**
	 * A value of 1 means representIcon draws a cross at the matching assignment point.
	 */
	public int assignmentIcon1 = 0;

	public int assignmentIcon2 = 0;

	/**
	 * A single shared line object, reused for every cross segment drawn.
	 */
	public static Line2D.Double assignmentLine = new Line2D.Double();

	/**
	 * Last pointer position from a move or drag; key deletion and showValue hit-test here because
	 * key events carry no position.
	 */
	double xmouse = 0;

	double ymouse = 0;

	/**
	 * When true, the next setforce_value also recomputes the drawing scale from the new value.
	 */
	boolean DLdefault_value = false;

	double DLdefault_angle = -Math.PI / 2;

	double DLangle = DLdefault_angle;

	LeftToolBar leftToolBar;

	public DLoadManager(Control control, LeftToolBar leftToolBar,
			EasyStatics parent) {
		super(leftToolBar);
		this.control = control;
		this.parent = parent;
		this.leftToolBar = leftToolBar;
		for (int i = 0; i < 3; i++) {
			p[i] = 0;
		}

		// Each button loads its icon from the classpath and gets an id of 5 + i. This object
		// registers as both mouse and action listener, so toggles reach actionPerformed and double
		// clicks reach mouseClicked.
		for (int i = 0; i < buttons.length; i++) {
			buttons[i] = new MyJToggleButton(new ImageIcon(getClass()
					.getResource(icons[i])), flags[i], 5 + i);
			buttons[i].addMouseListener(this);
			buttons[i].addActionListener(this);
		}
		// Puts the buttons into toolbar group 1, which actionPerformed later scans to deselect the
		// other tools.
		leftToolBar.addButtons(buttons, 1);
		// Registers for zoom changes so update can rescale the loads.
		parent.zooming.addObserver(this);
	}

	/**
	 * Accepts case indices from 0 to numberOfModels inclusive, and ignores any other value.
	 */
	public void set_case(int newcase) {
		if (newcase >= 0 && newcase <= control.numberOfModels) {
			chosencase = newcase;
			dloads = control.models_dloads[chosencase];
		}
	}

	public String getName() {
		return "DLoadManager";
	}

	/**
	 * Delete or Backspace removes the first load, in vector order, whose shape lies under the last
	 * pointer position, and also clears that load from its element. The removal waits until after
	 * the loop so the vector is not changed during the enumeration.
	 */
	public void addKeyPressed(KeyEvent e) {
		int keyCode = e.getKeyCode();
		if ((keyCode == KeyEvent.VK_DELETE || keyCode == KeyEvent.VK_BACK_SPACE)
				&& control.which_manager.equals(description)) {
			DLoad_object dloadSearched = null;
			for (Enumeration e1 = dloads.elements(); e1.hasMoreElements();) {
				DLoad_object dloadfound = (DLoad_object) e1.nextElement();
				if (dloadfound.SearchShape(xmouse, ymouse)) {
					dloadSearched = dloadfound;
					Element element = dloadSearched.get_element();
					if (element != null)
						element.DeleteDistributedLoad();
					break;
				}
			}
			if (dloadSearched != null)
				dloads.removeElement(dloadSearched);
			return;
		}
	}

	/**
	 * Does nothing in preference mode. Button 0 turns the placement tool on or off, and button 1
	 * toggles self weight on the current model.
	 */
	public void actionPerformed(ActionEvent e) {
		if (!control.prefMode) {
			// Clicking on the Button Distributed Load
			JToggleButton b;
			if (e.getSource() == buttons[0]) {
				if (buttons[0].isSelected()) {
					((Model) parent.r()[0]).modellOff();
					// The doClick calls deselect every other selected tool in group 1, except the
					// one at index 7, and fire each tool's own action handling.
					for (int z = 0; z < leftToolBar.ButtonsContainer(1).size(); z++) {
						b = (JToggleButton) leftToolBar.ButtonsContainer(1)
								.elementAt(z);
						if (b != buttons[0] && z != 7 && b.isSelected()) {
							b.doClick();
						}
					}
					control.which_manager = description;
					control.state = state_value[0];
					Control.message = ProgramStrings.getMessage(6);
					parent.repaintMessagePanel();
				} else {
					Control.message = Control.default_message;
					control.which_manager = control.default_manager;
					parent.repaintMessagePanel();
					control.state = control.default_state;
				}
			}
			// Including load - self weight
			else if (e.getSource() == buttons[1]) {
				// Toggling self weight marks the loads as changed and re-runs the solver picked by
				// AnalysisType: 1 uses solver 0, 3 uses 2, 4 uses 1, 5 uses 4 and 6 uses 3. A
				// value of 0, or any other value, runs no solver.
				State state = Control.States[Control.numberOfModel];
				if (buttons[1].isSelected()) {
					((Model) parent.r()[0]).modellOff();
					state.SelfWeight = true;
					state.LoadChange = true;
					if (state.AnalysisType != 0) {
						switch (state.AnalysisType) {
						case 1:
							parent.getSolver()[0].solve();
							break;
						case 3:
							parent.getSolver()[2].solve();
							break;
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
					parent.desk().repaint();
					Control.message = ProgramStrings.getMessage(7);
					parent.repaintMessagePanel();
				} else {
					state.SelfWeight = false;
					state.LoadChange = true;
					if (state.AnalysisType != 0) {
						switch (state.AnalysisType) {
						case 1:
							parent.getSolver()[0].solve();
							break;
						case 3:
							parent.getSolver()[2].solve();
							break;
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

					Control.message = ProgramStrings.getMessage(8);
					parent.repaintMessagePanel();
					control.which_manager = control.default_manager;
					control.state = control.default_state;
					parent.desk().repaint();
				}
			}
		}
	}

	public void mousePressed(MouseEvent evt) {
	}

	/**
	 * A double click on the load button opens the default-value dialog and arms twoclicks and
	 * DLdefault_value for the next value entry and placement.
	 */
	public void mouseClicked(MouseEvent evt) {
		if (!control.prefMode) {
			// Clicking with the only goal to view the dialog panel
			if (evt.getSource() == buttons[0] && evt.getClickCount() > 1) {
				twoclicks = true;
				DLdefault_value = true;
				display_InternalFrame(new Integer(1), true, 0, 0, 0, 0);
			}
		}
	}

	public void mouseExited(MouseEvent evt) {
	}

	public void mouseEntered(MouseEvent evt) {
	}

	public void mouseReleased(MouseEvent evt) {
	}

	/**
	 * In create_line state, moves loads onto newly divided elements. In load state, a double click
	 * cancels the pending placement and opens an info frame for every load under the pointer; the
	 * loop does not stop at the first hit. A single click feeds add_load_on_element.
	 */
	public void mouseClickedListener(MouseEvent evt) {
		State state = Control.States[Control.numberOfModel];
		if (control.state.equals("create_line")) {
			transferDLoads(evt);
		}
		if (control.state.equals(state_value[0])) {
			if (state.I_Line == 0) {
				// AWT reports clickCount 1 before clickCount 2, so the first click of a double
				// click has already been taken as a placement point; it is dropped here.
				if (evt.getClickCount() == 2) {
					firstclick = true;
					assignmentIcon1 = 0;
					for (Enumeration e1 = dloads.elements(); e1
							.hasMoreElements();) {
						DLoad_object load_object = (DLoad_object) e1
								.nextElement();
						// Checking if the given point is on a distributed load
						if (load_object.SearchShape(evt.getX(), evt.getY())) {
							display_InternalFrame(load_object, true, 0, 0, 0,
									0);
						}
					}
				} else if (evt.getClickCount() == 1) {
					add_load_on_element(evt.getX(), evt.getY());
					DLdefault_value = false;
				}

			}
		}
	}

	/**
	 * Hit-tests parts in a fixed priority: start point, end point, middle point, then the shape.
	 * It stores the result in numberIcon as 1 to 4, or 0 when nothing is hit. When a load has just
	 * been completed, with both crosses showing, the first move clears the crosses.
	 */
	public void mouseMovedListener(MouseEvent evt) {
		xmouse = evt.getX();
		ymouse = evt.getY();
		if (Control.States[Control.numberOfModel].I_Line == 0) {
			if (control.state.equals(state_value[0])) {
				if (assignmentIcon1 == 1 && assignmentIcon2 == 1) {
					assignmentIcon1 = 0;
					assignmentIcon2 = 0;
				}
			}
			if (control.which_manager.equals(description)) {
				DLoad_object load_object;
				boolean Point1Found = false;
				boolean Point2Found = false;
				boolean Point3Found = false;
				boolean DLoadFound = false;

				for (Enumeration e1 = dloads.elements(); e1.hasMoreElements();) {
					load_object = (DLoad_object) e1.nextElement();
					if (control.which_manager.equals(description)) {
						if (load_object.SearchPickablePoint1(evt.getX(), evt
								.getY())) {
							load_object.numberIcon = 1;
							Point1Found = true;
						} else if (load_object.SearchPickablePoint2(evt.getX(),
								evt.getY())) {
							load_object.numberIcon = 2;
							Point2Found = true;
						} else if (load_object.SearchPickablePoint3(evt.getX(),
								evt.getY())) {
							load_object.numberIcon = 3;
							Point3Found = true;
						} else if (load_object.SearchShape(evt.getX(), evt
								.getY())) {
							load_object.numberIcon = 4;
							DLoadFound = true;
						} else if (load_object.numberIcon != 0) {
							load_object.numberIcon = 0;
						}
					}
				}
			}
		}
	}

	/**
	 * Ignored while a drag is already in progress. The first load in vector order wins, using the
	 * same part priority as hovering, and the press position becomes the base for whole-load
	 * drags.
	 */
	public void mousePressedListener(MouseEvent evt) {
		if (Control.States[Control.numberOfModel].I_Line != 0)
			return;
		if (control.which_manager.equals(description) && !movepoint1
				&& !movepoint2 && !mousepressedonLoad && !movepoint3) {
			DLoad_object load_object;
			for (int i = 0; i < dloads.size(); i++) {
				load_object = (DLoad_object) dloads.get(i);
				if (load_object.SearchPickablePoint1(evt.getX(), evt.getY())) {
					movepoint1 = true;
					pressedPoint.move(evt.getX(), evt.getY());
					SelectedDLoad = load_object;
					return;
				} else if (load_object.SearchPickablePoint2(evt.getX(), evt
						.getY())) {
					movepoint2 = true;
					pressedPoint.move(evt.getX(), evt.getY());
					SelectedDLoad = load_object;
					return;
				} else if (load_object.SearchPickablePoint3(evt.getX(), evt
						.getY())) {
					movepoint3 = true;
					pressedPoint.move(evt.getX(), evt.getY());
					SelectedDLoad = load_object;
					return;
				} else if (load_object.SearchShape(evt.getX(), evt.getY())) {
					mousepressedonLoad = true;
					pressedPoint.move(evt.getX(), evt.getY());
					SelectedDLoad = load_object;
					return;
				}
			}
		}
	}

	public void mouseDraggedListener(MouseEvent evt) {
		if (Control.States[Control.numberOfModel].I_Line != 0)
			return;
		xmouse = evt.getX();
		ymouse = evt.getY();
		if (control.which_manager.equals(description)) {
			if (movepoint1)
				load_dragged_on_startDLoad(evt.getX(), evt.getY());
			if (movepoint2)
				load_dragged_on_endDLoad(evt.getX(), evt.getY());
			// The middle point takes precedence over a whole-load drag; the two end-point modes
			// are checked independently.
			if (movepoint3)
				load_dragged_on_midDLoad(evt.getX(), evt.getY());
			else if (mousepressedonLoad)
				load_dragged_on_element(evt.getX(), evt.getY());
		}
	}

	/**
	 * Ends any drag. The crosses are cleared only once the second placement point has been shown.
	 */
	public void mouseReleasedListener(MouseEvent evt) {
		// A node dropped onto a node or a line divides elements as a click does.
		if (control.state.equals("create_line"))
			transferDLoads(evt);
		if (Control.States[Control.numberOfModel].I_Line != 0)
			return;
		if (control.which_manager.equals(description)) {
			mousepressedonLoad = false;
			movepoint1 = false;
			movepoint2 = false;
			movepoint3 = false;
			if (assignmentIcon2 == 1) {
				assignmentIcon1 = 0;
				assignmentIcon2 = 0;
			}
		}
	}

	// The following method transfer the distributed loads that are defined on
	// the original element to
	// the broken subelements of the original.
	boolean transferDLoads(MouseEvent evt) {
		// Right or middle click on the stage state
		if (evt.getModifiers() == InputEvent.BUTTON3_MASK
				|| evt.getModifiers() == InputEvent.BUTTON2_MASK)
			return false;

		// For each divided element that carries a load, the load is placed on the sub-elements
		// according to where ap and bp fall relative to the split point. ap, bp and the split
		// point are all fractions of the original element's length.
		for (Enumeration e = control.dividedElements.elements(); e
				.hasMoreElements();) {
			Element el = (Element) e.nextElement();
			if (!el.DistributedLoad)
				continue;
			// The following if establishes the right positioning of the
			// distributed load in case
			// the original load was on the left side of the shear line
			else if (el.ap < el.rdistanceShearingPoint()
					&& el.bp <= el.rdistanceShearingPoint()) {
				// Rescales the fractions to the first sub-element: a fraction times L divided by
				// the sub-element's L. For example, with L = 10 and a split at 0.4 (sub-length 4),
				// ap = 0.1 and bp = 0.3 become 0.25 and 0.75.
				el.FirstIntElement().SetDistributedLoad(
						el.px,
						el.py,
						el.ap * el.L / el.FirstIntElement().L,
						el.bp * el.L / el.FirstIntElement().L);
				for (Enumeration e1 = dloads.elements(); e1.hasMoreElements();) {
					DLoad_object load = (DLoad_object) e1.nextElement();
					if (load.get_element() == el) {
						load.set_element(el.FirstIntElement());
						load.computeRdistance_of_P1();
						load.computeRdistance_of_P2();
						Control.States[Control.numberOfModel].LoadChange = true;
						break;
					}
				}
				continue;
			} else if (el.ap >= el.rdistanceShearingPoint()
					&& el.bp > el.rdistanceShearingPoint()) {
				// Shifts the fractions by the split point, then rescales them to the second
				// sub-element. For example, with L = 10, a split at 0.4 (sub-length 6), ap = 0.5
				// and bp = 0.9 become about 0.167 and 0.833.
				el.SecondIntElement().SetDistributedLoad(
						el.px,
						el.py,
						(el.ap - el.rdistanceShearingPoint()) * el.L
								/ el.SecondIntElement().L,
						(el.bp - el.rdistanceShearingPoint()) * el.L
								/ el.SecondIntElement().L);
				for (Enumeration e1 = dloads.elements(); e1.hasMoreElements();) {
					DLoad_object load = (DLoad_object) e1.nextElement();
					if (load.get_element() == el) {
						load.set_element(el.SecondIntElement());
						load.computeRdistance_of_P1();
						load.computeRdistance_of_P2();
						Control.States[Control.numberOfModel].LoadChange = true;
						break;
					}
				}
				continue;
			} else if (el.ap < el.rdistanceShearingPoint()
					&& el.bp > el.rdistanceShearingPoint()) {
				// A load that straddles the split runs from the rescaled ap to the end (1) of the
				// first part, and from the start (0) to the rescaled bp of the second part. For
				// example, ap = 0.2 and bp = 0.7 with a split at 0.4 give 0.5 to 1 and 0 to 0.5.
				el.FirstIntElement().SetDistributedLoad(
						el.px,
						el.py,
						el.ap * el.L / el.FirstIntElement().L,
						1);
				el.SecondIntElement().SetDistributedLoad(
						el.px,
						el.py,
						0,
						(el.bp - el.rdistanceShearingPoint()) * el.L
								/ el.SecondIntElement().L);
				for (Enumeration e1 = dloads.elements(); e1.hasMoreElements();) {
					DLoad_object load = (DLoad_object) e1.nextElement();
					if (load.get_element() == el) {
						// Screen end points are rebuilt from each sub-element's start point plus
						// its direction vector times the fraction, and the old load object is
						// replaced by two new ones that keep its value, scale and angle.
						int l1 = (int) (el.FirstIntElement().pX1 + el
								.FirstIntElement().pXd
								* el.FirstIntElement().ap);
						int h1 = (int) (el.FirstIntElement().pY1 + el
								.FirstIntElement().pYd
								* el.FirstIntElement().ap);
						int l2 = (int) (el.FirstIntElement().pX1 + el
								.FirstIntElement().pXd
								* el.FirstIntElement().bp);
						int h2 = (int) (el.FirstIntElement().pY1 + el
								.FirstIntElement().pYd
								* el.FirstIntElement().bp);
						DLoad_object loadInt1 = new DLoad_object(
								new Point(l1, h1), new Point(l2, h2), el
										.FirstIntElement(), load.scaled_value(),
								load.get_scale(), load.angle());

						dloads.add(loadInt1);

						l1 = (int) (el.SecondIntElement().pX1 + el
								.SecondIntElement().pXd
								* el.SecondIntElement().ap);
						h1 = (int) (el.SecondIntElement().pY1 + el
								.SecondIntElement().pYd
								* el.SecondIntElement().ap);
						l2 = (int) (el.SecondIntElement().pX1 + el
								.SecondIntElement().pXd
								* el.SecondIntElement().bp);
						h2 = (int) (el.SecondIntElement().pY1 + el
								.SecondIntElement().pYd
								* el.SecondIntElement().bp);
						DLoad_object loadInt2 = new DLoad_object(new Point(l1,
								h1), new Point(l2, h2), el.SecondIntElement(),
								load.scaled_value(), load.get_scale(), load
										.angle());

						dloads.add(loadInt2);
						dloads.remove(load);
					}
				}
			} 
		}
		return false;
	}

	// It returns the Element that contains the point (x,y) of the structure
	Element point_in_Structure_elements(double x, double y) {
		Element searchedelement = null;
		for (Enumeration e = control.elements.elements(); e.hasMoreElements();) {
			Element element = (Element) e.nextElement();
			if (element.SearchElement(x, y)) {
				searchedelement = element;
				break;
			} else if (element.getfN().SearchNode(x, y)) {
				searchedelement = element;
				break;
			} else if (element.getsN().SearchNode(x, y)) {
				searchedelement = element;
				break;
			}
		}
		return searchedelement;
	}

	// Returns the Element that contains the points (x,y) and the point (x1,y1)
	// of the structure
	Element point_in_Structure_elements(double x, double y, double x1, double y1) {
		Element searchedelement = null;
		for (Enumeration e = control.elements.elements(); e.hasMoreElements();) {
			Element element = (Element) e.nextElement();
			if ((element.SearchElement(x, y) || element.getfN().SearchNode(x, y) || element
					.getsN().SearchNode(x, y))
					&& (element.SearchElement(x1, y1)
							|| element.getfN().SearchNode(x1, y1) || element
							.getsN().SearchNode(x1, y1))) {
				searchedelement = element;
				break;
			}
		}
		return searchedelement;
	}

	// Moves the point to an element axis
	private void move_on_ElementAxis(Point p, Element el) {
		double x = p.getX();
		double y = p.getY();
		double v1 = el.getsN().GetpX() - el.getfN().GetpX();
		double v2 = el.getsN().GetpY() - el.getfN().GetpY();
		double dist = (v1 * (x - el.getfN().GetpX()) + v2
				* (y - el.getfN().GetpY()))
				/ (el.L * el.L * Control.States[Control.numberOfModel].ScaleG
						* Control.States[Control.numberOfModel].ScaleG);
		p.move((int) (el.getfN().GetpX() + dist * v1), (int) (el.getfN().GetpY() + dist * v2));
	}

	/**
	 * Snaps p to the first node if it is within that node's hit area, otherwise to the second
	 * node. It returns whether a snap happened.
	 */
	private boolean pointOnNode(Element el, Point p) {
		if (el.getfN().SearchNode(p.getX(), p.getY())) {
			p.move((int) el.getfN().GetpX(), (int) el.getfN().GetpY());
			return true;
		} else if (el.getsN().SearchNode(p.getX(), p.getY())) {
			p.move((int) el.getsN().GetpX(), (int) el.getsN().GetpY());
			return true;
		}
		return false;
	}

	/**
	 * The first click only records point1 and shows a cross at its snapped position. firstclick
	 * flips even off any element, so the second click must find one element holding both points or
	 * the placement is dropped.
	 */
	public void add_load_on_element(double x, double y) {
		if (firstclick) {
			firstclick = false;
			point1 = new Point((int) x, (int) y);

			// Checking if the point given is on an element
			Element element;
			element = point_in_Structure_elements(point1.getX(), point1.getY());
			if (element != null) {
				assignmentIcon1 = 1;
				assignmentPoint1.move((int) x, (int) y);
				if (!pointOnNode(element, assignmentPoint1))
					move_on_ElementAxis(assignmentPoint1, element);
			}
		} else {
			State state = Control.States[Control.numberOfModel];
			firstclick = true;
			point2 = new Point((int) x, (int) y);

			// Checking if the points given are on an element
			Element element;
			element = point_in_Structure_elements(point2.getX(), point2.getY(),
					point1.getX(), point1.getY());
			if (element != null) {
				// The automatic direction is perpendicular to mostly horizontal elements (-π/2)
				// and 0 for mostly vertical ones.
				if (!twoclicks) {
					if (Math.abs(element.pXd) >= Math.abs(element.pYd))
						DLangle = -Math.PI / 2;
					else
						DLangle = 0;
				} else {
					twoclicks = false;
				}

				if (!pointOnNode(element, point1))
					// Moving point1 on the element
					move_on_ElementAxis(point1, element);
				if (!pointOnNode(element, point2))
					// Moving point2 on the element
					move_on_ElementAxis(point2, element);

				assignmentIcon2 = 1;
				assignmentPoint2.move((int) point2.getX(), (int) point2.getY());

				// The drawn object stores the negated angle, while the element gets the force
				// components. For example, a force of 10 at -π/2 gives px ≈ 0 and py = -10. Only
				// an element without a load receives one.
				DLoad_object load_object = new DLoad_object(point1, point2,
						element, state.DLforce_value * state.DLscale,
						state.DLscale, -DLangle);
				if (!element.DistributedLoad) {
					dloads.add(load_object);
					// Putting the distributed load into element
					element.SetDistributedLoad(state.DLforce_value
							* Math.cos(DLangle), state.DLforce_value
							* Math.sin(DLangle), load_object
							.Rdistance_of_P1(), load_object.Rdistance_of_P2());
				}
			} else {
				assignmentIcon1 = 0;
			}
		}
	}

	// It returns true if the load was moved along its element
	boolean load_dragged_on_element(double x, double y) {
		State state = Control.States[Control.numberOfModel];
		boolean found = false;

		draggedPoint.move((int) x, (int) y);

		// Vector connecting two points that have been dragged
		double ax = (draggedPoint.getX() - pressedPoint.getX());
		double ay = (draggedPoint.getY() - pressedPoint.getY());

		Element element = SelectedDLoad.get_element();

		// Projection of this vector on the element axis
		double prescaledproj = (ax * element.pXd + ay * element.pYd)
				/ (element.L * Control.States[Control.numberOfModel].ScaleG);

		double x1 = SelectedDLoad.get_pickable_Point1().getX() + prescaledproj
				* element.cos;
		double y1 = SelectedDLoad.get_pickable_Point1().getY() - prescaledproj
				* element.sin;
		double x2 = SelectedDLoad.get_pickable_Point2().getX() + prescaledproj
				* element.cos;
		double y2 = SelectedDLoad.get_pickable_Point2().getY() - prescaledproj
				* element.sin;
		if (element != null && element.SearchElement(x1, y1)
				&& element.SearchElement(x2, y2)) {

			SelectedDLoad.get_pickable_Point1().move((int) x1, (int) y1);
			SelectedDLoad.get_pickable_Point2().move((int) x2, (int) y2);

			// Moving the points on element axis
			move_on_ElementAxis(SelectedDLoad.get_pickable_Point1(), element);
			move_on_ElementAxis(SelectedDLoad.get_pickable_Point2(), element);

			SelectedDLoad.computeRdistance_of_P1();
			SelectedDLoad.computeRdistance_of_P2();

			// scaled_value / DLscale recovers the force; sin uses the negated angle because the
			// load object stores -angle.
			element.SetDistributedLoad(SelectedDLoad.scaled_value()
					/ state.DLscale
					* Math.cos(SelectedDLoad.angle()), SelectedDLoad
					.scaled_value()
					/ state.DLscale * Math.sin(-SelectedDLoad.angle()),
					SelectedDLoad.Rdistance_of_P1(), SelectedDLoad
							.Rdistance_of_P2());
			Control.States[Control.numberOfModel].LoadChange = true;
			found = true;
		}
		// Advances the base point even when the move was rejected, so motion that was refused does
		// not build up.
		pressedPoint.move((int) draggedPoint.getX(), (int) draggedPoint.getY());
		return found;
	}

	// Changes the load value by dragging its middle point
	void load_dragged_on_midDLoad(double x, double y) {
		if (SelectedDLoad != null) {
			// The load object computes its new value from the pointer position itself, given this
			// manager.
			SelectedDLoad.change_value_by_mouse((int) x, (int) y, this);
			Control.States[Control.numberOfModel].LoadChange = true;
		}
	}

	// Moves the start point of the selected load along its element
	void load_dragged_on_startDLoad(double x, double y) {
		if (SelectedDLoad != null) {
			State state = Control.States[Control.numberOfModel];
			if (SelectedDLoad.get_element().SearchElement(x, y)) {
				SelectedDLoad.get_pickable_Point1().setLocation(x, y);
				if (!pointOnNode(SelectedDLoad.get_element(), SelectedDLoad
						.get_pickable_Point1()))
					move_on_ElementAxis(SelectedDLoad.get_pickable_Point1(),
							SelectedDLoad.get_element());
				SelectedDLoad.computeRdistance_of_P1();
				SelectedDLoad.get_element().SetDistributedLoad(
						SelectedDLoad.scaled_value() / state.DLscale
								* Math.cos(SelectedDLoad.angle()),
						SelectedDLoad.scaled_value() / state.DLscale
								* Math.sin(-SelectedDLoad.angle()),
						SelectedDLoad.Rdistance_of_P1(),
						SelectedDLoad.Rdistance_of_P2());
				Control.States[Control.numberOfModel].LoadChange = true;
			}
		}
	}

	// Moves the end point of the selected load along its element
	void load_dragged_on_endDLoad(double x, double y) {
		if (SelectedDLoad != null) {
			State state = Control.States[Control.numberOfModel];
			if (SelectedDLoad.get_element().SearchElement(x, y)) {
				SelectedDLoad.get_pickable_Point2().setLocation(x, y);
				if (!pointOnNode(SelectedDLoad.get_element(), SelectedDLoad
						.get_pickable_Point2()))
					move_on_ElementAxis(SelectedDLoad.get_pickable_Point2(),
							SelectedDLoad.get_element());
				SelectedDLoad.computeRdistance_of_P2();
				SelectedDLoad.get_element().SetDistributedLoad(
						SelectedDLoad.scaled_value() / state.DLscale
								* Math.cos(SelectedDLoad.angle()),
						SelectedDLoad.scaled_value() / state.DLscale
								* Math.sin(-SelectedDLoad.angle()),
						SelectedDLoad.Rdistance_of_P1(),
						SelectedDLoad.Rdistance_of_P2());
				Control.States[Control.numberOfModel].LoadChange = true;
			}
		}
	}

	/**
	 * A zero scale is ignored; DLscale is used as a divisor when the drag methods recover forces.
	 */
	public void setscale(double scale) {
		State state = Control.States[Control.numberOfModel];
		if (scale != 0)
			state.DLscale = scale;
	}

	/**
	 * In default-value mode, chooses a scale at which a load of this value is drawn
	 * Init.DLoadHeight tall. For example, a height of 40 and a value of 20 give a scale of 2. A
	 * value of 0 keeps the old scale, but the loads are still rescaled and repainted.
	 */
	public void setforce_value(double value) {
		State state = Control.States[Control.numberOfModel];
		state.DLdefault_force_value = value;
		state.DLforce_value = value;
		if (DLdefault_value) {
			if (value != 0)
				state.DLscale = Init.DLoadHeight / state.DLforce_value;
			updateScale();
			parent.drawingarea(Control.numberOfModel).repaint();
			DLdefault_value = false;
		}
	}

	public void setangle(double angle) {
		DLangle = angle;
	}

	/**
	 * Runs only when the flag is clear, and leaves it set; it restores the default force, angle
	 * and scale.
	 */
	void set_default_value() {
		State state = Control.States[Control.numberOfModel];
		if (!DLdefault_value) {
			DLdefault_value = true;
			state.DLforce_value = state.DLdefault_force_value;
			DLangle = DLdefault_angle;
			state.DLscale = Init.DLoadHeight / state.DLforce_value;
		}
	}

	public void destroyAll() {
		if (!Control.models_dloads[Control.numberOfModel].isEmpty())
			Control.models_dloads[Control.numberOfModel].removeAllElements();
		set_default_value();
	}

	/**
	 * Chooses the frame by runtime class name: a load opens its info frame, and Integer 1 opens
	 * the default-value dialog with the angle in degrees (-π/2 shows as -90). The frame goes into
	 * desktop layer 2.
	 */
	public void display_InternalFrame(Object o, boolean defaultBounds,
			double x, double y, double width, double height) {
		DLoad_InternalFrame frame = null;
		if (o.getClass().getName().equals("DLoad_object")) {
			frame = new ShowDLoad_InternalFrame(this, (DLoad_object) o, parent);
		} else if (o.getClass().getName().equals("java.lang.Integer")
				&& ((Integer) o).intValue() == 1) {
			State state = Control.States[Control.numberOfModel];
			frame = new DLoad_InternalFrame(this, state.DLforce_value, DLangle
					/ Math.PI * 180);
		}
		if (!defaultBounds) {
			frame.setSize((int) width, (int) height);
			frame.setLocation((int) x, (int) y);
		}
		parent.desk().add(frame, new Integer(2));
		parent.desk().validate();
		frame.setVisible(true);
	}

	// Rebuilds the load objects from the distributed loads stored in the
	// elements
	public boolean generate() {
		if (!dloads.isEmpty())
			destroyAll();
		set_default_value();
		if (control.elements.size() == 0)
			return false;

		double maxvalue = 0;
		for (int i = 0; i < control.elements.size(); i++) {
			Element element = (Element) control.elements.elementAt(i);
			if (element.DistributedLoad) {
				double value = Math.abs(Math.sqrt(element.px * element.px
						+ element.py * element.py));
				if (value > maxvalue)
					maxvalue = value;
			}
		}
		if (maxvalue > 0) setforce_value(maxvalue);

		for (int i = 0; i < control.elements.size(); i++) {
			Element element = (Element) control.elements.elementAt(i);
			if (element.DistributedLoad) {
				State state = Control.States[Control.numberOfModel];
				Point start = new Point((int) (element.pX1 + element.pXd
						* element.ap), (int) (element.pY1 + element.pYd
						* element.ap));
				Point end = new Point((int) (element.pX1 + element.pXd
						* element.bp), (int) (element.pY1 + element.pYd
						* element.bp));
				// Recovers the direction as acos(px / value), signed by py. For example, px = 0
				// and py = -10 give -π/2, and the object stores +π/2, matching the convention in
				// add_load_on_element. A zero magnitude gives a NaN cosine and the element is
				// skipped.
				double value = Math.sqrt(element.px * element.px + element.py
						* element.py);
				double cosine = element.px / value;
				if (!Double.isNaN(cosine)) {
					double angle;
					if (element.py >= 0)
						angle = Math.acos(cosine);
					else
						angle = -Math.acos(cosine);
					DLoad_object load_object = new DLoad_object(start, end,
							element, value * state.DLscale, state.DLscale,
							-angle);
					dloads.add(load_object);
				}
			}
		}
		return true;
	}

	/**
	 * Draws nothing while I_Line is nonzero or AnalysisType is 5. It iterates a clone so that
	 * loads whose element is gone can be removed from the real vector mid-loop.
	 */
	public void represent(Graphics2D g, int model) {
		State state = Control.States[model];
		if (state.I_Line == 0 && state.AnalysisType != 5) {
			for (Enumeration e = ((Vector) Control.models_dloads[model].clone()).elements(); e
					.hasMoreElements();) {
				DLoad_object load_object = (DLoad_object) e.nextElement();
				if (Control.models_elements[model].contains(load_object
						.get_element()))
					load_object.represent(g);
				else
					// The element of this load does not exist anymore
					Control.models_dloads[model].remove(load_object);
			}
			representIcon(g);
		}
	}

	/**
	 * Stops at the first load that shows its value at the last pointer position.
	 */
	public boolean showValue(Graphics2D g, int model) {
		if (Control.States[model].I_Line == 0) {
			for (Enumeration e = Control.models_dloads[model].elements(); e
					.hasMoreElements();) {
				if (((DLoad_object) e.nextElement()).searchValue(g, xmouse,
						ymouse))
					return true;
			}
		}
		return false;
	}

	// Draws the cross marking the points chosen while assigning a load
	void representIcon(Graphics2D g) {
		if (assignmentIcon1 == 1 || assignmentIcon2 == 1) {
			g.setPaint(Init.assignment_icon_color);
			g.setStroke(Init.assignment_icon_stroke);
			if (assignmentIcon1 == 1) {
				double x = assignmentPoint1.getX();
				double y = assignmentPoint1.getY();
				assignmentLine.setLine(x, y - Init.assignment_icon_side, x, y
						+ Init.assignment_icon_side);
				g.draw(assignmentLine);
				assignmentLine.setLine(x - Init.assignment_icon_side, y, x
						+ Init.assignment_icon_side, y);
				g.draw(assignmentLine);
				g.setStroke(Init.zerotickness_stroke);
			}
			if (assignmentIcon2 == 1) {
				double x = assignmentPoint2.getX();
				double y = assignmentPoint2.getY();
				assignmentLine.setLine(x, y - Init.assignment_icon_side, x, y
						+ Init.assignment_icon_side);
				g.draw(assignmentLine);
				assignmentLine.setLine(x - Init.assignment_icon_side, y, x
						+ Init.assignment_icon_side, y);
				g.draw(assignmentLine);
				g.setStroke(Init.zerotickness_stroke);
			}
		}
	}

	public void updateScale() {
		State state = Control.States[Control.numberOfModel];
		for (Enumeration e = Control.models_dloads[Control.numberOfModel]
				.elements(); e.hasMoreElements();) {
			((DLoad_object) e.nextElement()).setScale(state.DLscale);
		}
	}

	/**
	 * Scale = zoom factor * Init.DLoadHeight / current force. For example, factor 2, height 40 and
	 * force 20 give 4. The new scale is then applied to every load of that model.
	 */
	public void updateForZooming(int model) {
		State state = Control.States[model];
		state.DLscale = Control.States[model].factor * Init.DLoadHeight
				/ state.DLforce_value;
		for (Enumeration e = Control.models_dloads[model].elements(); e
				.hasMoreElements();) {
			((DLoad_object) e.nextElement()).setScale(state.DLscale);
		}
		parent.drawingarea(model).repaint();
	}

	/**
	 * Responds only to Zooming notifications, and always rescales the current model.
	 */
	public void update(Observable observable, Object o) {
		if (observable instanceof Zooming) {
			updateForZooming(Control.numberOfModel);
		}
	}
}
