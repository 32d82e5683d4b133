/*
 * A Swing panel that draws one model's view and turns mouse and key input into edits and
 * re-solves. paintComponent draws the grid, axes, optional background image, structure dimensions,
 * selection border, results, every Representable and a status message, in that order. Mouse and
 * key events go to every Representable in r; most handlers then call activeRightSolver, which
 * picks a solver by the model's AnalysisType and repaints. Much state is shared through static
 * fields of Control: the States array indexed by numberOfModel, the image and its corners, and the
 * panel size. setImage loads an image and calls fitImage() to store its corners in model
 * coordinates, which fitImage(Graphics) maps back to pixels on each paint.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Stroke;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JPanel;

/**
 * Panel for model render.
 */
public class DrawingArea extends JPanel  implements MouseListener, MouseMotionListener, KeyListener {
	
	/**
	 * Set true in mouseDragged and cleared in mouseReleased.
	 */
	boolean mousedragged = false;
	public boolean selected = false;
	public boolean showgrid = false;
	
	static Ellipse2D circle = new Ellipse2D.Double();
	
    EasyStatics anchestor; // Used for callback for Refresh MESSAGE_PANEL
	DrawingArea parent;
    /**
     * The paint and event loops visit every element, and paintComponent also reads r[2] and r[3],
     * so at least four elements are needed.
     */
    Representable[] r;
    /**
     * activeRightSolver indexes s[0] to s[4], so five solvers are needed for every analysis type
     * it handles.
     */
    Solver[] s;
    DisplayResults res;
    Control control;
    Zooming zooming;
    Grid grid;
    
    
    boolean exitPrefAdded = false;
    
    /**
     * Mouse handlers forward events only while this is true; the key handlers do not check it.
     */
    boolean active = false;
    /**
     * Index into Control.States and Control.models_nodes that selects which model this panel draws
     * and solves.
     */
    public int numberOfModel = 0;
    
    PanelInternalFrame panelInternalFrame;
    LeftToolBar leftToolBar;
    static Rectangle2D.Double SelectionIcon = new Rectangle2D.Double();
    /**
     * Static, so shared by every panel; the width is 2 * Init.factor truncated to an int.
     */
    static Stroke selection_stroke = new BasicStroke((int) (2 * Init.factor), BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
    /**
     * Zero-width stroke that selecte sets after drawing the border, so later drawing does not
     * inherit the thick stroke.
     */
    static Stroke zero_stroke = new BasicStroke((float) 0.0, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
    static Rectangle2D.Double selectionrect = new Rectangle2D.Double();
    
    ImageUtilities imageUtilities;
    
    /**
     * Three spaces mark "no image"; setImage writes the same value when the image is hidden.
     */
    String imageName = "   ";
    int wI, hI, xI, yI;
    int wIOr, hIOr, xIOr, yIOr;
    
    
    public DrawingArea(EasyStatics anchestor, Zooming zooming, Grid grid,
    		Representable[] r, Solver[] s,  Control control, LeftToolBar leftToolBar, TopToolBar bar, DisplayResults res) {
    	
    	// Fields are assigned before PanelInternalFrame is built because it receives this panel
    	// and the same arrays; listeners are registered last.
    	super();
    	this.imageUtilities = new ImageUtilities();
    	this.anchestor = anchestor;
    	this.control = control;
        this.parent = this;
        this.r = r;
        this.zooming = zooming;
        this.grid = grid;
        this.leftToolBar = leftToolBar;
        this.s = s;
        this.res = res;
       
  	    
	    setSize(Init.drawingArea_width, Init.drawingArea_height);
        setPreferredSize(new Dimension(Init.drawingArea_width, Init.drawingArea_height));
        Control.panelWidth = Init.drawingArea_width;
        Control.panelHeight = Init.drawingArea_height;
        
        this.setOpaque(false);
        this.setBackground(Init.BACKGROUND);
        
        // The model count at construction becomes this panel's index, so the panel created while
        // the count is n shows model n.
        numberOfModel = Control.numberOfModels;
        System.out.println(" DRAWINGAREA this.numberOfModel " + numberOfModel);
       
        // Each Representable is given the current model count as its case, then the full solver
        // array.
        for (int i=0; i<r.length; i++) {
        	this.r[i].set_case( Control.numberOfModels);
        }
        for (int i=0; i<r.length; i++) {
        	r[i].addSolver(s);
        }
        panelInternalFrame = new PanelInternalFrame(anchestor, this, this.control, this.r, this.s, zooming);
        addMouseListener(this);
        addMouseMotionListener(this);
        addKeyListener(this);
    }
    
    /**
     * Change the panel number of model.
     * @param nMod the case number
     */
    public void setNumberOfModel(int nMod){
        this.numberOfModel = nMod;
        // Keeps the internal frame's index equal to the panel's index.
        panelInternalFrame.numberOfModel = nMod;
    }
    
    public int getNumberOfModel() {
		return numberOfModel;
	}
    
    /**
*	Get the current background image name.
*/
    public String imageName () {
    	return imageName;
    }
    
    /**
*	Set the image to the background of the drawing area.
*	@param imageName the name of the loaded (external) image
*	@param show Set the visibility of the Image
*/
    public void  setImage(String imageName, boolean show) {
    	if (show) {
    	
        	this.imageName = imageName;
        	// The image and its pixel data live in static Control fields, so every panel reads the
        	// same background.
        	Control.image = imageUtilities.getBufferedImage(imageName, this);           

        	// definition of the ORIGINAL image dimension in pixels    
        	Control.wI = Control.image.getWidth( this );		// vodorovna sirka obrazku
        	Control.hI = Control.image.getHeight( this );		// svisla vyska obrazku
        	Control.xI = Control.image.getMinX();                  // minX
        	Control.yI = Control.image.getMinY();                  // minY
   		    
        	// If the image dimensions are known, read in the pixels into imagePixels array ...
        	if ((Control.wI != -1) && (Control.hI != -1)) {
        		Control.paintImage = true;
        		// Sized width * height; getRGB fills it row by row with a scan length of wI.
        		int[] imagePixels = new int[Control.wI*Control.hI];
            
        		// read in the imagePixels array
        		Control.rgb = Control.image.getRGB(Control.xI, Control.yI, Control.wI, Control.hI, imagePixels, 0, Control.wI);		
        		// compute the image corners according to the window size
        		fitImage();     
        	} else {
        		Control.paintImage = false;
        	}
        	
        	repaint();
        }
    	else { // Hide the background image
    		this.imageName = "   ";
    		Control.image = null;
    		Control.paintImage = false;
    		repaint();
    	}
    }
    
    /**
*	Fit the backgroud image to the drawing area taking into account user defined image corners.
*	@param g the graphics for the drawing.
*/
    public void fitImage( Graphics g ) {   	
    	
    	// Maps the stored model-coordinate corners to pixels with x = X * ScaleG + pX0 and y = -Y
    	// * ScaleG + pY0, so the y axis points up in the model. It reads States[0] whatever
    	// numberOfModel is. Example: ScaleG 10, pX0 100, ImageLtCxReal 5 gives x1 = 150.
    	if ((Control.image != null)  && Control.paintImage) {    
    int x1, y1, w, h; 
    
	State state = Control.States[0];   
    	x1 = (int)(Control.ImageLtCxReal*state.ScaleG + state.pX0);        
    	y1 = (int)(-Control.ImageLtCyReal*state.ScaleG + state.pY0);
    	// numbers of pixels in the image display window as image_width and image_height
    	w = (int)(state.ScaleG*Math.abs(Control.ImageRbCxReal-Control.ImageLtCxReal));
    	h = (int)(state.ScaleG*Math.abs(Control.ImageRbCyReal-Control.ImageLtCyReal));

        g.drawImage( Control.image, x1, y1, w, h, this );       	
    	}
    }
    
    /**
*	Fit the background image to the drawing area displaying full image extent without user defined image corners.
**/
    
    public void fitImage() {
    
    // The zoom is the smaller of the width and height ratios, so the whole image fits inside the
    // panel minus a 100 * Init.factor margin. Example at factor 1 in an 800x600 panel: wIn = 700,
    // hIn = 500; a 350x200 image gives zxv 2, zyv 2.5, zom 2, so it is drawn 700x400 at (50, 100).
    double zxv=1.0, zyv=1.0, zom=1.0;
    double resize; // the ratio between new and original image dimensions
    int wIn, hIn, wI1, hI1, wIs, hIs, xI1, yI1, xI2, yI2;
    
    // screen window reduced by a margin around the image
    wIn = getWidth() - (int) (100 * Init.factor);
    hIn = getHeight() - (int)(100 * Init.factor);
    
    wI1 = Control.wI;
    hI1 = Control.hI;

   	// compute new size of the image according the screen window
   	if ((wI1 <= wIn) &&  (hI1 <= hIn)) 
   	{
   		zxv = (double)wIn/wI1;
   		zyv = (double)hIn/hI1;
   		if (zxv>zyv) {
   		   	zom=zyv;
   		}
   		else {
   		   	zom=zxv;      	
   		}
   	} else if ((wI1 >= wIn) || ((hI1 >= hIn) && ((wI1 != wIn) || (hI1 != hIn)))) {
   		zxv = (double)wIn/wI1;
   		zyv = (double)hIn/hI1;
   		if (zxv>zyv) {
   		   	zom = zyv;
   		}
   		else {
   		   	zom = zxv;      	
   		   }	  	
   	}
   	       		
   	resize = zom;
   	wIs = (int)(wI1*resize); 
   	hIs = (int)(hI1*resize);  
   				              
   	// define the left top corner of image on screen
   	xI1 = (getWidth() - wIs)/2;
   	yI1 = (getHeight()- hIs)/2;
   		  		
   	// define the right bottom corners of image  
   	xI2 = xI1 + wIs;
   	yI2 = yI1 + hIs;
       	      				
   	// corners of image in the model coordinates
   		State state = Control.States[0];
   	    // The inverse of the mapping in fitImage(Graphics), so the next paint places the image at
   	    // exactly these pixels while ScaleG and the origin stay the same.
   	    Control.ImageLtCxReal = ((double)xI1 - state.pX0)/state.ScaleG;
   	 	Control.ImageLtCyReal = ((double)state.pY0 - yI1)/state.ScaleG;
   	    Control.ImageRbCxReal = ((double)xI2 - state.pX0)/state.ScaleG;
   	  	Control.ImageRbCyReal = ((double)state.pY0 - yI2)/state.ScaleG;
   	    System.out.println(" RxL RyL RxR RyR " + Control.ImageLtCxReal + " " + Control.ImageLtCyReal + " " + Control.ImageRbCxReal + " " + Control.ImageRbCyReal);
       
   		// These pixel corners are recomputed from the model corners only for the console output.
   		int x1 =  (int)(Control.ImageLtCxReal*state.ScaleG + state.pX0);        
   		int y1 =  (int)(-Control.ImageLtCyReal*state.ScaleG + state.pY0);
   		int x2 =  (int)(Control.ImageRbCxReal*state.ScaleG + state.pX0);      
   		int y2 =  (int)(-Control.ImageRbCyReal*state.ScaleG + state.pY0);
   		
   		System.out.println(" x1 y1 x2 y2 " + x1 + " " + y1 + " " + x2 + " " + y2);
    }
    
    /**
*	Reset the panel to the default drawing area size.
*/
      
    public void setDefaultSize(){
        // Also resets the shared Control panel size that the constructor set.
        int width = Init.drawingArea_width;
        int height = Init.drawingArea_height;
        setSize(width, height);
        setPreferredSize(new Dimension(width,height));
        Control.panelWidth = width;
        Control.panelHeight = height;
    }
    
            
    /**
    *  Draws the horizontal and vertical dimensions of the structure
    *  @param  g2  Java2 graphical context
    *  @param  index  index of window/model
    */
    
    void drawDimension (Graphics2D g2, int index) {
        
        // Dimensions are drawn only when the model has at least two nodes. The horizontal one lies
        // on grid row nv_points - 3 and the vertical one on column 2, and either is skipped when
        // its span is under 5 pixels. Pixel lengths are divided by ScaleG, so 200 pixels at ScaleG
        // 50 is written as 4.0.
        Dimension dminmax;
        Point p;
        double wd, hd;
        double x, y, xs, ys;
	
	State state = Control.States[index];
	dminmax = zooming.DimensionOfStructure (Control.models_nodes[index]);
	p = zooming.OriginStructure (Control.models_nodes[index]);
				    
	if (Control.models_nodes[index].size() >=2) {	

		wd = Math.abs (dminmax.getWidth());
		hd = Math.abs (dminmax.getHeight());
		    
		x = p.getX();
		y = p.getY();
		xs = x + wd;
		ys = y + hd;    
	
		x = grid.xoffset + 2*grid.unit;
		y = grid.yoffset + (grid.nv_points-3)*grid.unit;
		
	    	// horizontal line

		if (Math.abs (p.getX() - xs) >= 5.0) {  
                    	MyFormat.WriteLength (g2, p.getX(), y, xs, y, wd*(1.0/state.ScaleG));	
		}
		if (Math.abs (p.getY() - ys) >= 5.0) {
                    	MyFormat.WriteLength (g2, x, ys, x, p.getY(), hd*(1.0/state.ScaleG));
		}
		
	}
    
    }
    
    public void setactive(boolean active) {
    	this.active = active;
    }

    

    /**
    * Update the objects on the drawing area and show the preferences box.
    * @param graphics the graphics context
    */
    public void paintComponent(final Graphics graphics) {
       
    	Graphics2D g2=(Graphics2D)graphics;
    	
        // Drawing order sets stacking: the background image is drawn after the grid and axes and
        // covers them, and the Representables and texts are drawn over everything before them.
        super.paintComponent(graphics);
        
        if (!Control.prefMode) {
            // The flag ensures the exit button is hidden and removed once after preference mode
            // ends.
            if (exitPrefAdded) {
                Preferences.getInstance().exitPrefButton().setVisible(false);
                remove(Preferences.getInstance().exitPrefButton());
                exitPrefAdded = false;
            }
            
// Representation of finite element grid
	    if (grid.active){
		grid.represent(g2);

	    }
	    
// draw origin and length axis
		grid.paintAxis(numberOfModel, g2);

// draw background image
		fitImage(graphics);
		
// draw geometrical dimensions

		drawDimension (g2, numberOfModel);
		
		
// representation of the selection
		selecte(selected,g2);
		

    		res.represent(g2, numberOfModel);
    		
// FORALL Representable elements of natural sequence		
    		for (int i=0; i<r.length; i++) {	
                    	r[i].represent(g2, numberOfModel);	
    		}

    		// Value labels come from r[2] if it reports drawing them, otherwise r[3]; only when
    		// neither does are the result labels placed.
    		if (r[2].showValue(g2, numberOfModel)) {

    		} else if (r[3].showValue(g2, numberOfModel)) {

    		} else {
    			res.set_showlabel_pos (g2, numberOfModel);
    		}

		writeOnScreen(g2);
		
        } else {
            // In preference mode only a centred message and the exit button below the centre are
            // shown, and no model is drawn.
            MyFormat.Write(g2, ProgramStrings.getLabel1(28), "", -1, -1,
            		getWidth()/2.0, getHeight()/2.0  - 25*Init.factor, 'L', 'c');
            Preferences.getInstance().exitPrefButton().setVisible(true);
            int w = (int) (300 * Init.factor), h = (int) (50 * Init.factor);
            Preferences.getInstance().exitPrefButton().setBounds(getWidth() / 2 - w / 2, (int) (getHeight() / 2.0 + 50 * Init.factor), w, h);
            add(Preferences.getInstance().exitPrefButton());
            exitPrefAdded = true;
        }
    }
    
/** writes relevant info to the screen
*   @param g2 graphics
*/ 
    void writeOnScreen (Graphics2D g2) {
    	
	// The first matching branch wins. Instability outranks every other message, has a separate
	// text when Truss is set, and also refreshes the message panel. The analysis-type errors come
	// next, and the value messages last.
	State state = Control.States[numberOfModel];

	if (state.Instability) {
		if (! state.Truss) {
			MyFormat.Write(g2, ProgramStrings.getWrite(0), "", 0, -1, grid.unit * 2, grid.unit, 'm', 'A');
		} else {
			MyFormat.Write(g2, ProgramStrings.getWrite(1), "", 0, -1, grid.unit * 2, grid.unit, 'm', 'A');
		}
    		anchestor.repaintMessagePanel();
	} else {
					
	    	if (((state.AnalysisType == 3) || ((state.AnalysisType == 5) && (state.Eigenmodes_2nd))) && (state.Error)) {
			MyFormat.Write(g2, ProgramStrings.getWrite(11), "", 0, -1, grid.unit * 2, grid.unit, 'm', 'A');
	    	} else if ((state.AnalysisType == 4) && (state.Error)) {
			MyFormat.Write(g2, ProgramStrings.getWrite(12), "", 0, -1, grid.unit * 2, grid.unit, 'm', 'A');
	    	} else if ((state.AnalysisType < 4) && (state.Show_Mpl || state.Show_Npl)) {
			MyFormat.Write(g2, ProgramStrings.getWrite(10), "", state.ColapseFactor, 5, grid.unit * 2, grid.unit, 'm', 'A');
	    	} else if (state.I_Line == 1) {
			MyFormat.Write(g2, ProgramStrings.getWrite(4), "", 0, -1, grid.unit * 2, grid.unit, 'm', 'A');
	    	} else if (state.I_Line == 2) {
			MyFormat.Write(g2, ProgramStrings.getWrite(2), "", 0, -1, grid.unit * 2, grid.unit, 'm', 'A');
	    	} else if (state.I_Line == 3) {
			MyFormat.Write(g2, ProgramStrings.getWrite(3), "", 0, -1, grid.unit * 2, grid.unit, 'm', 'A');
	    	} else if (state.AnalysisType == 6) {
			MyFormat.Write(g2, ProgramStrings.getWrite(9), "", state.ColapseFactor, 5, grid.unit * 2, grid.unit, 'm', 'A');
	    	} else if (state.AnalysisType == 5) {
			// Frequency on the first line and period 1 / Eigenfreq on a line at 35 * Init.factor;
			// 2.5 Hz gives 0.4 s.
			MyFormat.Write(g2, state.N_Eigenmode + " " + ProgramStrings.getWrite(7), " Hz", state.Eigenfreq, 5, grid.unit * 2, grid.unit, 'm', 'A');
			MyFormat.Write(g2, ProgramStrings.getWrite(8), " s", 1.0/state.Eigenfreq, 5, grid.unit * 2, 35*Init.factor, 'm', 'A');
	    	} else if ((state.AnalysisType == 4) && (state.StabilityFactor != 0.0)) {
			MyFormat.Write(g2, ProgramStrings.getWrite(5), "", state.StabilityFactor, 5, grid.unit * 2, grid.unit, 'm', 'A');
	    	}
	}
    }    
    
    public Grid grid() {
        return grid;
    }
    
    /**
     * Draws a green border inset about 3 * Init.factor, only when selec is true and at least one
     * model exists; it ends by setting the zero-width stroke.
     */
    public void selecte(boolean selec, Graphics2D g2) {
    	if (selec){
            if (Control.numberOfModels != 0){
                g2.setStroke(selection_stroke); 
                selectionrect.setRect((int)(3* Init.factor), (int)(3* Init.factor), getWidth()-(int)(10* Init.factor), getHeight()-(int)(6* Init.factor));
		g2.setPaint(Color.green);  // nutno nastavit specifickou barvu, jinak se pouzije implicitni !!
                g2.draw(selectionrect);
                g2.setStroke(zero_stroke); 
	    }
        } 
    }
    
    public void selecteArea(boolean selecte) {
        this.selected = selecte;
    }
    
    /**
     * Marks the work unsaved, then acts only when Control.FireEvent is set and the panel is
     * active: every Representable gets the click, then the solver runs and the panel repaints.
     */
    public void mouseClicked(MouseEvent event){
        
    	State state;
    	int i;
        if (!Control.prefMode) {
            Control.Saved = false;
            if (Control.FireEvent) {
            	state = Control.States[numberOfModel];
            	if (active) {
            	
            		int calc = 0;
		
			for (i=0; i<r.length; i++) {
				r[i].mouseClickedListener (event) ;
			}
		
            		if (state.SystemChange || state.StiffnessChange || state.LoadChange) { calc = 1; }
		    	activeRightSolver();
            		repaint();
	    }
        }
    }
    }
    
    
    
    /**
     * Same gating as mouseClicked; the drag flag is cleared after the Representables and the
     * solver have run.
     */
    public void mouseReleased(MouseEvent event){
        
    	State state;
    	int i;
        if (!Control.prefMode) {
            Control.Saved = false;
            if (Control.FireEvent) {
            	state = Control.States[numberOfModel];
            	if (active) {
            		for (i=0; i<r.length; i++) {
			        r[i].mouseReleasedListener (event) ;
		        }

		    	activeRightSolver();
	            	if ((mousedragged == true)) mousedragged = false;
                	repaint();
		    }
		}
        }
    }
    
    public void mouseEntered(MouseEvent event) {
    }
    
    public void mouseExited(MouseEvent event) {
    }
    
    /**
     * Only forwards the press; solving and repainting wait for the drag or release.
     */
    public void mousePressed(MouseEvent event){
        
            
        State state;
        int i;
        if (!Control.prefMode) {
            Control.Saved = false;
            if (Control.FireEvent) {
            	state = Control.States[numberOfModel];
            	if (active) {
			for (i=0; i<r.length; i++) {
					r[i].mousePressedListener (event);
			}
	            }
		}
        }
    }
    
    /**
     * The drag flag is set before forwarding, so the Representables see it as true during this
     * drag.
     */
    public void mouseDragged(MouseEvent event){
        State state;
        int i;

        if (!Control.prefMode) {
            Control.Saved = false;
            if (Control.FireEvent) {        
            	state = Control.States[numberOfModel];
            	
            	if (active) {
            	
        		int calc = 0;
                
        		mousedragged = true;
                
			for (i=0; i<r.length; i++) {
				r[i].mouseDraggedListener (event);
			}
		
        		if (state.SystemChange || state.StiffnessChange || state.LoadChange) { calc = 1; }    
 				activeRightSolver();
                		repaint();
	            }
                }
        }
    }
    
  
    public void mouseMoved(MouseEvent event){
	// A KeyListener gets events only when its component has focus, so moving the mouse over the
	// panel lets the key handlers below receive keys.
	requestFocusInWindow();
        
        State state;
		int i;

		// Unlike the other mouse handlers, this does not check Control.FireEvent or mark the work
		// unsaved, and it also forwards to the results display.
		if (!Control.prefMode) {
            	state = Control.States[numberOfModel];
           
			if (active) {

	            		for (i=0; i<r.length; i++) {
	   				r[i].mouseMovedListener (event);
				}
	       			res.mouseMovedListener (event);
				repaint();
			}    
		}    
    }
    
    /**
     * The key handlers check only preference mode, not active or FireEvent; of the three, only
     * keyPressed re-solves.
     */
    public void keyPressed(KeyEvent event) {

        int i;
		if (!Control.prefMode) {
            Control.Saved = false;
            			
			for (i=0; i<r.length; i++) {
				r[i].addKeyPressed (event);
			}

				activeRightSolver();
				repaint();
			
		}
    }
    
    public void keyReleased(KeyEvent event) {

        int i;
		if (!Control.prefMode) {
           Control.Saved = false;
            			
			for (i=0; i<r.length; i++) {
				r[i].addKeyReleased (event);
			}

				repaint();
			
		}
    }
    
    public void keyTyped(KeyEvent event) {
        
        int i;
		if (!Control.prefMode) {
           Control.Saved = false;
            			
			for (i=0; i<r.length; i++) {
				r[i].addKeyTyped (event);
			}

				repaint();
			
		}
    }
         
    
    
    /**
     * Writes this panel's index into the shared Control.numberOfModel, then runs one solver by
     * AnalysisType: 1 uses s[0], 4 uses s[1], 3 uses s[2], 6 uses s[3] and 5 uses s[4]. Any other
     * value solves nothing but still repaints.
     */
    public void activeRightSolver () {
        
    	State state = Control.States[numberOfModel];
    	
    	Control.numberOfModel = numberOfModel;
        if (state.AnalysisType != 0){
            switch (state.AnalysisType){
            case 1:
                s[0].solve();
            	break;
            case 4:
                s[1].solve();
            	break;
            case 3:
                s[2].solve();
            	break;
            case 6:
                s[3].solve();
            	break;
            case 5:
                s[4].solve();
            	break;
            }
	    }		
            repaint();
    }
    
    

    
    /**
     * Returns the configured default size, not the panel's current size.
     */
    public int getwidth () { return Init.drawingArea_width;}
    
    public int getheight () {return Init.drawingArea_height;}
    /**
     * Get the panelInternalFrame.
     * @return the panelInternalFrame
     */
    public PanelInternalFrame panelInternalFrame () {
    	return panelInternalFrame;
    }
    
}
