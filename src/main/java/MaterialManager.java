/*
 * Keeps section and material data for elements and the controls that edit it. There are three
 * section shapes with seven geometry values each, three materials with a modulus and a mass value
 * each, and six yield values per material. completeArrays derives areas, moments and yield forces
 * from Init once, then shares the per-shape arrays by reference through SecGeometry, SecMaterial
 * and SecYieldStresses. The current section and material indices pick the rows that are flattened
 * into the 16-slot property array. A toolbar toggle puts Control into the material-setting state,
 * in which mouse events mark elements and open a SectionPropertiesPanel.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Enumeration;

import javax.swing.ImageIcon;
import javax.swing.JToggleButton;

public class MaterialManager  extends RepresentableAdapter implements ActionListener, MouseListener {    

    /**
     * Flattened properties: slots 0-6 hold the current section's geometry, 7-8 the current
     * material's modulus and mass, 9-14 its yield values and 15 the weight. The slot ranges are
     * computed from the lengths 7, 2 and 6 of geometryR, woodMP and woodYP, so every row of each
     * kind must keep those lengths.
     */
    double [] property = new double [16];
    double Weight = 0;

    /**
     * Geometry row: height, width, two further dimensions, then area, w*h^3/12 and w*h^2/8, the
     * last three filled in by completeArrays.
     */
    double [] geometryR = {Init.h, Init.w, Init.h1, Init.w1, 0,0,0};
    /**
     * Slot 2 takes the profile's w1 and slot 3 its h1, the reverse of the rectangle's order;
     * completeArrays subtracts slot 3 twice from the height.
     */
    double [] geometryI = {Init.Profil_h[Init.ProfilNr], Init.Profil_w[Init.ProfilNr], Init.Profil_w1[Init.ProfilNr],
                 Init.Profil_h1[Init.ProfilNr], 0,0,0};
    /**
     * Outer value h and inner value w of a ring; slots 2 and 3 stay zero.
     */
    double [] geometryC = {Init.h, Init.w, 0,0,0,0,0};
    /**
     * Material rows: modulus E, then the Mass value that the weight formulas read as slot 1.
     */
    double [] woodMP = {Init.E[0], Init.Mass[0]};
    double [] steelMP = {Init.E[1], Init.Mass[1]};
    double [] concreteMP = {Init.E[2], Init.Mass[2]};
    /**
     * Yield rows: tensile and compressive stress, then area times each, then geometry slot 6 times
     * their difference, then its negative.
     */
    double [] woodYP = {Init.Syt[0], Init.Syc[0], 0., -0., 0., 0.};
    double [] steelYP = {Init.Syt[1], Init.Syc[1], 0., -0., 0., -0.};
    double [] concreteYP = {Init.Syt[2], Init.Syc[2], 0., -0., 0., -0.};

    public  int section = Init.SectionType;
    public  int material = Init.MaterialType;

    /**
     * Row index is the section or material type; completeArrays points the rows at the arrays
     * above, so writes through either name change the same data.
     */
    double [][] SecGeometry = new double[3][7];
    double [][] SecMaterial = new double[3][2];
    double [][] SecYieldStresses = new double[3][6];

    String description="material";

    EasyStatics parent;
    String [] icons = {ProgramStrings.image[36]};
    String  [] state_value  = {"setMat."};

    int buttons_width=Init.buttons_width, buttons_height=Init.buttons_height;
    int  [] flags={Control.Designflags[12]};
    MyJToggleButton  []  buttons= new MyJToggleButton [icons.length];

    Control control;
    public boolean select=false;
    Element ElementFound=null;
    LeftToolBar leftToolBar; 

    /**
     * completeArrays has to run before the toggle is built; its single button goes into toolbar
     * container 1, with this object receiving both its mouse and action events.
     */
    public MaterialManager (Control control, LeftToolBar leftToolBar, EasyStatics parent) {  
        super (leftToolBar);
    this.control=control;
    this.parent = parent;
    this.leftToolBar=leftToolBar;
        completeArrays ();

    for (int i=0;i<buttons.length;i++){
            buttons [i]=  new MyJToggleButton (new ImageIcon  (getClass().getResource(icons[i])),flags[i],33);
            buttons [i].addMouseListener (this);
            buttons [i].addActionListener (this);
    }
    leftToolBar.addButtons (buttons,1);
}

/**
 * Example for a rectangle with h=0.2 and w=0.1: area 0.02, slot 5 = 0.1*0.008/12 ≈ 6.67e-5, slot 6
 * = 0.1*0.04/8 = 0.0005.
 */
void completeArrays () {
    geometryR[4] = geometryR[0] * geometryR[1];
    geometryR[5] = (geometryR[1] * geometryR[0] * geometryR [0] * geometryR[0]) / 12.;
    geometryR[6] = (geometryR[1] * geometryR[0] * geometryR [0]) / 8.;
    // Area is the full h*w box minus a rectangle of (h - 2*slot3) by (w - w1).
    geometryI[4] = geometryI[0] * geometryI[1] - (geometryI[0] - (2 * geometryI[3])) *
                                                                              (geometryI[1] - geometryI[2]);
    geometryI[5] = (geometryI[1] * geometryI[0] * geometryI [0] * geometryI[0]) / 12. - 
                              ((geometryI[0] - (2 * geometryI[3])) * (geometryI[0] - (2 * geometryI[3]))
                              * (geometryI[0] - (2 * geometryI[3])) * (geometryI[1] - geometryI[2]))/12.;
    geometryI[6] = ((geometryI[0] * geometryI[0]) * geometryI[1]) / 8. - ((geometryI[0] - (2 * geometryI[3])) * 
                  (geometryI[0] - (2 * geometryI[3]))* (geometryI[1] - geometryI[2])) / 8.;
    // Area of a ring with outer value h and inner value w; w = 0 gives a full disc.
    geometryC[4] = Math.PI / 4 * (geometryC[0] * geometryC[0] - geometryC[1] * geometryC[1]);
    geometryC[5] = Math.PI / 64 * (geometryC[0]*geometryC[0]*geometryC[0]*geometryC[0] - 
                                   geometryC[1]*geometryC[1]*geometryC[1]*geometryC[1]);
    geometryC[6] = (geometryC[0]*geometryC[0]*geometryC[0] - geometryC[1]*geometryC[1]*geometryC[1]) / 12.;

    // Each material's yield forces start from its own row's shape: wood with the rectangle, steel
    // with the profile, concrete with the ring. setYieldStresses later recomputes the current
    // material's row with the current section.
    woodYP[2] = geometryR[4] * Init.Syt[0];
    woodYP[3] = geometryR[4] * Init.Syc[0];
    woodYP[4] = geometryR[6] * (Init.Syt[0] - Init.Syc[0]);
    woodYP[5] = -  woodYP[4];
    steelYP[2] = geometryI[4] * Init.Syt[1];
    steelYP[3] = geometryI[4] * Init.Syc[1];
    steelYP[4] = geometryI[6] * (Init.Syt[1] - Init.Syc[1]);
    steelYP[5] = -  steelYP[4];
    concreteYP[2] = geometryC[4] * Init.Syt[2];
    concreteYP[3] = geometryC[4] * Init.Syc[2];
    concreteYP[4] = geometryC[6] * (Init.Syt[2] - Init.Syc[2]);
    concreteYP[5] = -  concreteYP[4];

    SecGeometry [0] = geometryR;
    SecGeometry [1] = geometryI;
    SecGeometry [2] = geometryC;

    SecMaterial [0] = woodMP;
    SecMaterial [1] = steelMP;
    SecMaterial [2] = concreteMP;

    SecYieldStresses [0] = woodYP;
    SecYieldStresses [1] = steelYP;
    SecYieldStresses [2] = concreteYP;

    // Weight = Mass * 10 * area, e.g. Mass 500 and area 0.02 give 100; a section type outside 0-2
    // leaves Weight at 0.
    switch (Init.SectionType) {
     case 0: //Can only be Wood here
     Weight = Init.Mass[Init.MaterialType] * 10.0 * geometryR[4];
     break;
     case 1: // Steel here with different profile
     Weight = Init.Mass[Init.MaterialType] * 10.0 * geometryI[4];
     break;
     case 2: // Concrete
     Weight = Init.Mass[Init.MaterialType] * 10.0 * geometryC[4];
     break;
    default:
    break;
}

setYieldStresses();
}

public String getName () {return "MaterialManager";}

/**
 * Selecting the toggle enters the material state; deselecting it restores the default state,
 * manager and message.
 */
public void actionPerformed (ActionEvent e) {    
    if (!Control.prefMode && e.getSource()==buttons[0]) {        
    if (buttons[0].isSelected()) {
       ((Model)parent.r()[0]).modellOff(); 
           // Other selected toggles in container 1 are released through doClick so that their own
           // listeners reset their state; position 7 is left alone.
           for (int i=0; i<leftToolBar.ButtonsContainer(1).size(); i++) {
                JToggleButton but = (JToggleButton)((leftToolBar.ButtonsContainer(1)).elementAt(i));
                if (!(but==buttons[0]) && i!=7 && but.isSelected()) {
                    but.doClick();
                }
           }
           // From here mouseClickedListener acts on elements, because the state now equals
           // state_value[0].
           control.which_manager=description;
           control.state=state_value[0];
           Control.message=ProgramStrings.getMessage(46);
           parent.repaintMessagePanel();

    } else {
           control.state=control.default_state;
           control.which_manager=control.default_manager;
           Control.message=Control.default_message;
           parent.repaintMessagePanel();
    }            
}     
}

public void mousePressed (MouseEvent e) {}

/**
 * A double click on the button selects it without releasing other toggles and opens the panel for
 * the current section and material; Integer 1 means no element is attached.
 */
public void mouseClicked (MouseEvent e) {
    if (!Control.prefMode) {
    if (e.getSource()==buttons[0]) {
        if (e.getClickCount()>1) {
           buttons[0].setSelected (true);
           control.which_manager=description;
           control.state=state_value[0];
           display_InternalFrame (new Integer (1),true,0,0,0,0);
         }
      }    
}
}

public void mouseExited (MouseEvent ev) {}
public void mouseEntered (MouseEvent ev) {}
public void mouseReleased (MouseEvent ev) {}

public void mouseReleasedListener (MouseEvent ev) {
    // A node dropped onto a node or a line divides elements as a click does.
    if (control.state.equals("create_line")) {
        transferMaterial (ev);
    }
}

/**
 * Also called for clicks on the drawing area; the material state and the line-creation state are
 * handled separately.
 */
public void mouseClickedListener (MouseEvent ev) {
    if (control.state.equals("create_line")) {
        transferMaterial (ev);
    }
    
    // With select set, a single click marks every element under the cursor and does not stop at
    // the first hit.
    if (control.state.equals(state_value[0]) && select) {  
        if (ev.getClickCount()==1) {
       for (Enumeration e = control.elements.elements(); e.hasMoreElements() ;) {
              Element element=(Element)e.nextElement();
              if (element.SearchElement(ev.getX(),ev.getY())) {
              element.selected=true;
          }
      }
    }
}
    else {
        // Otherwise a double click marks the first element hit, opens its panel and stops
        // searching.
        if (control.state.equals(state_value[0]) && ev.getClickCount()>1) {
       for (Enumeration e = control.elements.elements(); e.hasMoreElements() ;) {
              Element element=(Element)e.nextElement();
              if (element.SearchElement(ev.getX(),ev.getY())) {
                  element.selected=true;
                  display_InternalFrame (element,true,0,0,0,0);
            break;
        }
      }                   
 }
}       
} 

/**
 * Right- and middle-button events do nothing. Each divided element hands its properties to both of
 * its parts, and the result is true only when at least one divided element existed.
 */
boolean transferMaterial (MouseEvent ev) {
  if (!(ev.getModifiers()==MouseEvent.BUTTON3_MASK || ev.getModifiers()==MouseEvent.BUTTON2_MASK)) {
       Enumeration divEl = control.dividedElements.elements();
       if (divEl.hasMoreElements()) {
           while (divEl.hasMoreElements()) {
               Element el= (Element)divEl.nextElement();
               el.FirstIntElement().setPropertiesFromElement (el);
               el.SecondIntElement().setPropertiesFromElement (el);
           }
           return true;
        } 
       return false;
    } else return false;
}
    
/**
 * Only the current material's row is recomputed, from the current section's slots 4 and 6, so the
 * row depends on both indices. Example: Syt 10, Syc 8, area 0.02, slot 6 0.0005 give 0.2, 0.16,
 * 0.001 and -0.001. The row is then copied into property slots 9-14.
 */
public void setYieldStresses() {
     SecYieldStresses [material][2] = SecGeometry[section][4] *SecYieldStresses [material][0];
     SecYieldStresses [material][3] = SecGeometry[section][4] * SecYieldStresses [material][1];
     SecYieldStresses [material][4] = SecGeometry[section][6] * (SecYieldStresses [material][0] -
                                           SecYieldStresses [material][1]);
     SecYieldStresses [material][5] = -SecYieldStresses [material][4];

   for (int i=geometryR.length+woodMP.length; i <geometryR.length+woodMP.length
                                                                      +woodYP.length;i++) {
       property [i] = SecYieldStresses [material][i-(geometryR.length+woodMP.length)];
   }
}

/**
 * Rebuilds all 16 slots from the current indices and returns the property array itself, so a later
 * call overwrites what earlier callers hold.
 */
public double [] CombinedProperties () {
    for (int i=0;i<geometryR.length;i++) {
            property [i] = SecGeometry [section][i];
    }
    for (int i=geometryR.length;i<geometryR.length+woodMP.length;i++) {
            property [i] = SecMaterial [material][i-(geometryR.length)];
    }
    setYieldStresses ();
    property [15] = Weight;
    return property;
}
    
/**
 * Returns the array as last filled, without rebuilding it.
 */
public double [] properties  () {return property;}
/**
 * Weight ends as property slot 15, which is prop[15] when prop has 16 entries. The indices are
 * changed before the row copies, and writing SecGeometry rows also changes geometryR, geometryI or
 * geometryC. prop needs between 15 and 16 entries, or an index goes out of range.
 */
public void setProperties (double [] prop, int Material, int Section) {
    for (int i=0;i<prop.length;i++) {
            property [i] = prop[i];
            Weight = property [property.length-1]; 
    }
    material = Material;
    section = Section;
    for (int i=0;i<geometryR.length;i++) {
            SecGeometry [section][i] = prop[i];
    }
    for (int i=geometryR.length;i<geometryR.length+woodMP.length;i++) {
            SecMaterial [material][i-(geometryR.length)] = prop[i];
    }
    for (int i=geometryR.length+woodMP.length;i<geometryR.length+woodMP.length+woodYP.length;i++) {
            SecYieldStresses [material][i-((geometryR.length+woodMP.length))] = prop[i];
    }
}

/**
 * index must be 0-2, because SecGeometry is read before the switch. The new weight combines the
 * current material's mass with the area of the shape's own array, and setYieldStresses refills
 * slots 9-14.
 */
void setSectionProperties (int index) {
    section = index;
    for (int i=0;i<geometryR.length;i++) {
            property [i] = SecGeometry [section][i];        
      }
    switch (index) {
     case 0 : //Can only be Wood here
     Weight = SecMaterial[material][1] * 10.0 * geometryR[4];
     break;
     case 1: // Steel here with different profile
     Weight = SecMaterial[material][1] * 10.0 * geometryI[4];
     break;
     case 2: // Concrete
     Weight = SecMaterial[material][1] * 10.0 * geometryC[4];
     break;
    default:
    break;
}
    property [15] = Weight;
    setYieldStresses ();
    for (int i=geometryR.length+woodMP.length;i<geometryR.length+woodMP.length+woodYP.length-1;i++) {
            property [i] = SecYieldStresses [material][i-(geometryR.length+woodMP.length)];
    } 
}

/**
 * Weight = new mass in slot 8 * the area already in slot 4 * 10, so slot 4 must already hold the
 * current section's area.
 */
void setMaterialProperties (int index) {
    material=index;
    for (int i=geometryR.length;i<geometryR.length+woodMP.length;i++) {
            property [i] = SecMaterial [index][i-(geometryR.length)];
    }
    property [15] = property [8] * property[4]*10.0;
    Weight = property [15];
    setYieldStresses ();
}

/**
 * Copies each element's properties of the second-newest model onto the element at the same
 * enumeration position in the newest model. With fewer than two models nothing happens, and the
 * walk ends when the newest model runs out of elements.
 */
public void duplicate () {
    Element element, dupElement;
    int num=Control.numberOfModel;// damit es lokal ist.
    if (num>1) {
       Enumeration en= Control.models_elements[num-2].elements();
       Enumeration en_dup= Control.models_elements[num-1].elements();
       while (en_dup.hasMoreElements()) {
           element=(Element)en.nextElement();
           dupElement=(Element)en_dup.nextElement();
           dupElement.SetProperties (element.GetProperties());
       }
   }
}

public void updateForZooming (int value) {}

 /**
  * Picks the panel by runtime class name: an Element gets a panel seeded from its own section and
  * material types, and Integer 1 gets one for the current indices. With wstate false the given
  * size and position are applied, otherwise the panel keeps its own. It is then added to the desk
  * with constraint 2.
  */
 public void display_InternalFrame (Object ret,boolean wstate,double x, double y, double width, double height){
    SectionPropertiesPanel internalFrame = null;
    if (ret.getClass().getName().equals("Element"))
        internalFrame=new SectionPropertiesPanel ( ((Element)ret).SectionType,((Element)ret).MaterialType,this,parent, (Element)ret); 
    else if (ret.getClass().getName().equals("java.lang.Integer")) 
           if (((Integer)ret).intValue() == 1)
               internalFrame=new SectionPropertiesPanel (section,material,this,parent,null); 
      
      if (!wstate) {
        internalFrame.setSize ((int)width, (int)height);
        internalFrame.setLocation ((int)x, (int)y);
    }
    parent.desk().add (internalFrame,new Integer (2));
    parent.desk().validate();
}

}
