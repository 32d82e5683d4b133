/*
 * Shows and edits the cross-section and material data of beam elements in an internal frame,
 * keeping every value in the 16-entry array property. A constructor fills property, then builds
 * the rows of fields, colours them, lays them out and attaches listeners, in that order, because
 * each step indexes components made by the one before. Field edits are taken on Enter or on focus
 * loss. Each is checked and written into property, then passed through setJoinedProperties, which
 * recomputes area, inertia, section modulus, weight and, while ModifResist is true, the
 * resistances; the dependent fields and the section drawing are then refreshed. Material and
 * section toggles reload property from materialManager and swap the geometry rows, while the
 * bottom buttons select all elements, set the manager's select flag, apply the validated values to
 * selected elements and rerun a solver, or cancel and close.
 */
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyVetoException;
import java.util.Enumeration;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;

//===============================================================================================
//===============================================================================================
//===============================================================================================
public class SectionPropertiesPanel extends MyJInternalFrame implements ActionListener,MouseListener,FocusListener{	
	/**
	 * Same object as this; the apply and cancel branches of actionPerformed hide and close the
	 * frame through it.
	 */
	SectionPropertiesPanel thisclass=this;
	/**
	 * Source of default properties and receiver of applied ones; left null by the array
	 * constructor, so the material and section toggles and the apply and cancel buttons need the
	 * first constructor.
	 */
	MaterialManager materialManager;
	/**
	 * Only read by the first constructor to seed property; the apply branch declares its own local
	 * element variable.
	 */
	Element element;
	/**
	 * Gives access to the drawing areas repainted after selection changes and to the solvers rerun
	 * on apply.
	 */
	EasyStatics parent;
	/**
	 * Section shape index: 0 rectangle, 1 I-section, 2 hollow circle; it decides which geometry
	 * rows are shown, which formulas setJoinedProperties uses and what the picture draws.
	 */
	int section=0;
	/**
	 * Index of the selected material, matching one of the first three top toggles.
	 */
	int material=0;
	/**
	 * Three shape buttons whose array index equals the section number they select.
	 */
	SectionButton[] sectionPictureButtons=new SectionButton[3];
	/**
	 * Four labels: the first three toggles pick a material, and the last one opens the profile
	 * popup menu through the mouse listener.
	 */
	String[] TopLabels={ProgramStrings.getLabelS(0),ProgramStrings.getLabelS(1),ProgramStrings.getLabelS(2),ProgramStrings.getLabelS(3)};
	JToggleButton[] TopButtons=new JToggleButton[TopLabels.length];
	/**
	 * One popup item per entry of Init.Profil, at the same index as the Profil_h, Profil_w,
	 * Profil_h1 and Profil_w1 dimension tables.
	 */
	TopBarJMenuItem[] profiles=new TopBarJMenuItem[Init.Profil.length];
	JPopupMenu jMenu=new JPopupMenu();
	/**
	 * Full-width button that shows or hides the derived-value rows held in mainBoxes[8].
	 */
	JButton popUp=new JButton(new ImageIcon(getClass().getResource(ProgramStrings.image[46]))); 
	/**
	 * True while mainBoxes[8] is added to mainBox; each popUp click flips it.
	 */
	boolean oneclick=false;
	/**
	 * Labels for the four bottom buttons in mainBoxes[9]; actionPerformed treats button 0 as
	 * select all, 1 as setting the manager's select flag, 2 as apply and 3 as cancel.
	 */
	String[] BottomLabels={ProgramStrings.getLabelG(4),ProgramStrings.getLabelG(3),ProgramStrings.getLabelG(2),ProgramStrings.getLabelG(5)};
	/**
	 * Field rows: 0 width, 1 height, 2 and 3 the two circle radii, 4 and 5 the I-section
	 * dimensions stored in property[3] and property[2], 6 elastic modulus, 7 density, 8 area and
	 * inertia, 9 yield stresses, 10 axial resistances, 11 moment resistances, 12 section modulus
	 * and weight.
	 */
	BoxLayeredPanel[] boxes=new BoxLayeredPanel[13];
	/**
	 * Entries: 0 height or outer diameter, 1 width or inner diameter, 2 thickness, 3 second width,
	 * 4 area, 5 inertia, 6 section modulus, 7 elastic modulus, 8 density, 9 and 10 tension and
	 * compression yield stress, 11 and 12 axial resistances, 13 and 14 moment resistances, 15
	 * weight; entries 7, 9 and 10 hold a thousand times the value their fields show.
	 */
	double[] property=new double[16];
	SectionPicture sectionPicture;
	String widthLabel=ProgramStrings.getLabelS(4) + " = ";	
	/**
	 * Each info array alternates a label and its unit; the two-pair arrays below become rows with
	 * two text fields.
	 */
	String[] widthInfo={widthLabel,"m"};
	String heightLabel=ProgramStrings.getLabelS(5) + " = ";
	String[] heightInfo={heightLabel,"m"};
	String halfHeightLabel=ProgramStrings.getLabelS(6) + " = ";
	String[] halfHeightInfo={halfHeightLabel,"m"};
	String halfWidthLabel=ProgramStrings.getLabelS(7) + " = ";
	String[] halfWidthInfo={halfWidthLabel,"m"};
	String[] halfWidthInfo2={halfWidthLabel,"m"};
	String webThicknessLabel=ProgramStrings.getLabelS(8) + " = ";
	String[] webThicknessInfo={webThicknessLabel,"m"};
	String elasticModulusLabel=ProgramStrings.getLabelS(12) + " = ";
	String[] elasticModulusInfo={elasticModulusLabel,"N/mm^2"};
	String densityLabel=ProgramStrings.getLabelS(20) + " = ";
	String[] densityInfo={densityLabel,"t/m^3"};
	String areaLabel=ProgramStrings.getLabelS(9) + " = ";
	String inertiaLabel=ProgramStrings.getLabelS(10) + " = ";
	String[] areaAndInertiaInfo={areaLabel,"m^2",inertiaLabel,"m^4"};
	String yieldStressTensionLabel=ProgramStrings.getLabelS(13) + " = ";
	String yieldStressCompressionLabel=ProgramStrings.getLabelS(14) + " = ";
	String[] yieldStressInfo={yieldStressTensionLabel,"N/mm^2",yieldStressCompressionLabel,"N/mm^2"};
	String axialTensionLabel=ProgramStrings.getLabelS(15) + " = ";
	String axialCompressionLabel=ProgramStrings.getLabelS(16) + " = ";
	String[] axialForceInfo={axialTensionLabel,"kN",axialCompressionLabel,"kN"};
	String momentTensionLabel=ProgramStrings.getLabelS(17) + " = ";
	String momentCompressionLabel=ProgramStrings.getLabelS(18) + " = ";
	String[] momentInfo={momentTensionLabel,"kNm",momentCompressionLabel,"kNm"};
	String sectionModulusLabel=ProgramStrings.getLabelS(11) + " = ";
	String weightLabel=ProgramStrings.getLabelS(19) + " = ";
	String[] sectionModulusWeightInfo={sectionModulusLabel,"m^3",weightLabel,"kN/m"};
	JDesktopPane desk=new JDesktopPane();
	Box mainBox=new Box(BoxLayout.Y_AXIS);
	/**
	 * Layout groups: 0 top toggles, 1 shape buttons, 2 to 5 pairs of field rows, 6 the field
	 * column, 7 picture beside that column, 8 derived values, 9 bottom buttons, 10 popUp, 11 shape
	 * buttons beside group 7.
	 */
	Box[] mainBoxes=new Box[12];
	/**
	 * Total width in pixels set by setWidth; top and bottom buttons each take a quarter of it and
	 * popUp all of it.
	 */
	int thisWidth=0;
	/**
	 * One-row spacers that pad the field column for the rectangle and the circle, which show one
	 * pair of geometry rows where the I-section shows two; panel1 goes above the geometry rows and
	 * panel2 at the bottom, so the column keeps the I-section's six-row height.
	 */
	JPanel panel1=new JPanel();
	JPanel panel2=new JPanel();
	// when true, the axial and moment resistances are recomputed from the yield stresses
	boolean ModifResist=false;
	//===============================================================================================
	public SectionPropertiesPanel(int Section,int Material,MaterialManager MaterialManager,EasyStatics parent,Element element){
		// First constructor, for editing elements: property comes from the given element, or from
		// the manager when element is null.
		super("  ",false,false,false,false);
		addComponentListener(action);			
		putClientProperty( "JInternalFrame.isPalette", Boolean.TRUE );
		setContentPane(desk);
		getContentPane().setBackground(Init.InternalFrameBackground);
		desk.setLayout(new FlowLayout());
		section=Section;
		material=Material;
		materialManager=MaterialManager;		
		this.element=element;
		this.parent=parent;
		if (element!=null){
			for (int i=0;i<property.length;i++)
				property[i]=element.properties()[i];
			// Hands the copied values, with the current material and section, to the manager; the
			// call goes through the parameter named MaterialManager, which takes precedence over
			// the type of the same name. The loop above needs element.properties() to hold at
			// least 16 entries.
			MaterialManager.setProperties(property,material,section);
		}else{
			// Without an element, starts from the manager's combined properties, which must hold
			// at least 16 entries.
			double[] dArray=MaterialManager.CombinedProperties();
			for (int i=0;i<property.length;i++)
				property[i]=dArray[i];
		}
		// Order matters: setWidth fixes thisWidth for the button sizes, and instanceMainBoxes
		// creates every box. setComponentsColor, setLayout and setListeners then index those
		// arrays, so none of them may run earlier.
		setWidth();
		instanceMainBoxes();
		setComponentsColor();		
		setLayout();
		setListeners();
		// Marks the toggle of the starting material; Material must lie in 0 to 3 or the index is
		// out of range.
		TopButtons[Material].setSelected(true);
		setVisible(true);
		setLocation(300,100);
		pack();
	}
	//===============================================================================================
	public SectionPropertiesPanel(double[] props,int Section,int Material){
		// Second constructor, used by main, takes a ready property array and leaves
		// materialManager, parent and element null.
		super("  ",false,false,false,false);
		addComponentListener(action);			
		putClientProperty( "JInternalFrame.isPalette", Boolean.TRUE );
		setContentPane(desk);
		getContentPane().setBackground(Init.InternalFrameBackground);
		desk.setLayout(new FlowLayout());
		section=Section;
		material=Material;		
		// Copies props.length entries, so props may hold at most 16; entries beyond its length
		// stay at zero.
		for (int i=0;i<props.length;i++)
			property[i]=props[i];
		setWidth();
		instanceMainBoxes();
		setComponentsColor();		
		setLayout();
		setListeners();
		TopButtons[Material].setSelected(true);
		setVisible(true);
		setLocation(300,100);
		pack();
	}
	//===============================================================================================
	void setWidth(){
		// Four label widths plus two text widths, which is also the width of the four top toggles
		// side by side.
		thisWidth=4*Init.matLabelW+2*Init.matTextW;
	}
	//===============================================================================================
	void instanceMainBoxes(){
		// Top row of four equal toggles, each fixed at a quarter of thisWidth by setting the
		// preferred, minimum and maximum size alike.
		mainBoxes[0]=new Box(BoxLayout.X_AXIS);
		for (int i=0;i<TopButtons.length;i++){
			TopButtons[i]=new JToggleButton(TopLabels[i]);
			TopButtons[i].setBackground(Init.InternalFrameBackground);
			TopButtons[i].setPreferredSize(new Dimension(thisWidth/4,Init.SecPropTopLabelH));
			TopButtons[i].setMaximumSize(new Dimension(thisWidth/4,Init.SecPropTopLabelH));
			TopButtons[i].setMinimumSize(new Dimension(thisWidth/4,Init.SecPropTopLabelH));
			mainBoxes[0].add(TopButtons[i]);			
		}
		jMenu.setBackground(Init.MENU_BACKGROUND);
		for(int i=0;i<profiles.length;i++){
			profiles[i]=new TopBarJMenuItem(Init.Profil[i]);
			jMenu.add(profiles[i]);
		}		
		for (int i=0;i<sectionPictureButtons.length;i++) 
			sectionPictureButtons[i]=new SectionButton(2*Init.matLabelH,2*Init.matLabelH);
		sectionPictureButtons[0].setShape_Colors(0,0);
		sectionPictureButtons[1].setShape_Colors(1,0);
		sectionPictureButtons[2].setShape_Colors(2,0);
		// Only the button of the starting section begins selected, both as toggle state and
		// through selecte.
		for (int i=0;i<sectionPictureButtons.length;i++)
			if (section==i){
				sectionPictureButtons[i].setSelected(true);
				sectionPictureButtons[i].selecte();
			}
		mainBoxes[1]=new BoxLayeredPanel(sectionPictureButtons,false);
		// instance_boxes must run before the groups below, which add field rows by index.
		instance_boxes();
		// Group 2 pairs width and height, group 3 the two I-section dimensions, group 4 the two
		// radii, and group 5 elastic modulus and density.
		mainBoxes[2]=new Box(BoxLayout.Y_AXIS);
		mainBoxes[2].add(boxes[0]);
		mainBoxes[2].add(boxes[1]);
		mainBoxes[3]=new Box(BoxLayout.Y_AXIS);
		mainBoxes[3].add(boxes[4]);
		mainBoxes[3].add(boxes[5]);
		mainBoxes[4]=new Box(BoxLayout.Y_AXIS);
		mainBoxes[4].add(boxes[2]);
		mainBoxes[4].add(boxes[3]);
		mainBoxes[5]=new Box(BoxLayout.Y_AXIS);
		mainBoxes[5].add(boxes[6]);
		mainBoxes[5].add(boxes[7]);		
		mainBoxes[6]=new Box(BoxLayout.Y_AXIS);		
		// Spacers get all three size hints alike so BoxLayout cannot stretch or shrink them.
		panel1.setBackground(Init.InternalFrameBackground);
		panel1.setSize(2*Init.matLabelW+Init.matTextW,Init.matLabelH);
		panel1.setPreferredSize(new Dimension(2*Init.matLabelW+Init.matTextW,Init.matLabelH));
		panel1.setMinimumSize(new Dimension(2*Init.matLabelW+Init.matTextW,Init.matLabelH));
		panel1.setMaximumSize(new Dimension(2*Init.matLabelW+Init.matTextW,Init.matLabelH));
		panel2.setBackground(Init.InternalFrameBackground);
		panel2.setSize(Init.matLabelW+Init.matTextW,Init.matLabelH);
		panel2.setPreferredSize(new Dimension(Init.matLabelW+Init.matTextW,Init.matLabelH));
		panel2.setMinimumSize(new Dimension(Init.matLabelW+Init.matTextW,Init.matLabelH));
		panel2.setMaximumSize(new Dimension(Init.matLabelW+Init.matTextW,Init.matLabelH));
		// Field column per section: the rectangle gets spacer, width and height; the I-section
		// gets width, height and its two dimensions; the circle gets spacer and radii. Group 5
		// and, for rectangle and circle, the bottom spacer follow, and updateLayoutWithSection
		// must rebuild this same arrangement.
		switch(section){
			case 0:mainBoxes[6].add(panel1);
				   mainBoxes[6].add(mainBoxes[2]);
				   break;	
			case 1:mainBoxes[6].add(mainBoxes[2]);
				   mainBoxes[6].add(mainBoxes[3]);
				   break;
			case 2:mainBoxes[6].add(panel1);
				   mainBoxes[6].add(mainBoxes[4]);
					break;
		}
		mainBoxes[6].add(mainBoxes[5]);
		if (section==0 || section==2)
			mainBoxes[6].add(panel2);
		// The picture reads property and the profile items, both ready by now.
		instanceSectionPicture();		
		mainBoxes[7]=new Box(BoxLayout.X_AXIS);
		mainBoxes[7].add(sectionPicture);
		mainBoxes[7].add(mainBoxes[6]);
		// Derived values: area and inertia, section modulus and weight, yield stresses, axial and
		// moment resistances; built here, but added to mainBox only by the first popUp click.
		mainBoxes[8]=new Box(BoxLayout.Y_AXIS);
		mainBoxes[8].add(boxes[8]);
		mainBoxes[8].add(boxes[12]);
		mainBoxes[8].add(boxes[9]);
		mainBoxes[8].add(boxes[10]);
		mainBoxes[8].add(boxes[11]);		
		// Bottom row of four buttons, each a quarter of thisWidth wide.
		mainBoxes[9]=new BoxLayeredPanel(BottomLabels,4,Init.matElementH,thisWidth/4);
		popUp.setPreferredSize(new Dimension(thisWidth,Init.SecPropTopLabelH));
		popUp.setMinimumSize(new Dimension(thisWidth,Init.SecPropTopLabelH));
		popUp.setMaximumSize(new Dimension(thisWidth,Init.SecPropTopLabelH));
		mainBoxes[10]=new Box(BoxLayout.X_AXIS);
		mainBoxes[10].add(popUp);
		// Filled in setLayout with the shape buttons and group 7.
		mainBoxes[11]=new Box(BoxLayout.X_AXIS);		
	}
	//===============================================================================================
	// Instances all boxes used in this class
	//===============================================================================================
	private void instance_boxes(){
		// Creates the 13 field rows and fills them from property, converting stored values to
		// shown ones; setBoxesAndProperties repeats the same mapping and must stay in step with
		// it.
		boxes[0]=new BoxLayeredPanel(widthInfo,1,true,Init.matLabelH,Init.matLabelW,Init.matTextW,Init.matRadioButtonsW);
		boxes[0].setTextField(property[1],0);
		boxes[1]=new BoxLayeredPanel(heightInfo,1,true,Init.matLabelH,Init.matLabelW,Init.matTextW,Init.matRadioButtonsW);
		boxes[1].setTextField(property[0],0);
		boxes[2]=new BoxLayeredPanel(halfHeightInfo,1,true,Init.matLabelH,Init.matLabelW,Init.matTextW,Init.matRadioButtonsW);
		// Circle rows show radii: the outer one is property[0]/2 and the inner one property[1]/2,
		// so diameters 0.4 and 0.2 show as 0.2 and 0.1.
		boxes[2].setTextField(property[0]/2.00,0);
		boxes[3]=new BoxLayeredPanel(halfWidthInfo,1,true,Init.matLabelH,Init.matLabelW,Init.matTextW,Init.matRadioButtonsW);
		boxes[3].setTextField(property[1]/2.00,0);
		boxes[4]=new BoxLayeredPanel(halfWidthInfo2,1,true,Init.matLabelH,Init.matLabelW,Init.matTextW,Init.matRadioButtonsW);
		boxes[4].setTextField(property[3],0);
		boxes[5]=new BoxLayeredPanel(webThicknessInfo,1,true,Init.matLabelH,Init.matLabelW,Init.matTextW,Init.matRadioButtonsW);
		boxes[5].setTextField(property[2],0);
		boxes[6]=new BoxLayeredPanel(elasticModulusInfo,1,true,Init.matLabelH,Init.matLabelW,Init.matTextW,Init.matRadioButtonsW);	
		// Shows property[7] divided by 1000; setProperties multiplies by 1000 on the way back.
		boxes[6].setTextField(property[7]/1000.00,0);
		boxes[7]=new BoxLayeredPanel(densityInfo,1,true,Init.matLabelH,Init.matLabelW,Init.matTextW,Init.matRadioButtonsW);	
		boxes[7].setTextField(property[8],0);
		boxes[8]=new BoxLayeredPanel(areaAndInertiaInfo,2,true,Init.matLabelH,Init.matLabelW,Init.matTextW,Init.matRadioButtonsW);
		boxes[8].setTextField(property[4],0);
		boxes[8].setTextField(property[5],1);
		// Area and inertia are only computed, so their fields are read-only.
		boxes[8].textField(0).setEditable(false);
		boxes[8].textField(1).setEditable(false);
		boxes[9]=new BoxLayeredPanel(yieldStressInfo,2,true,Init.matLabelH,Init.matLabelW,Init.matTextW,Init.matRadioButtonsW);
		boxes[9].setTextField(property[9]/1000.00,0);
		boxes[9].setTextField(property[10]/1000.00,1);
		boxes[10]=new BoxLayeredPanel(axialForceInfo,2,true,Init.matLabelH,Init.matLabelW,Init.matTextW,Init.matRadioButtonsW);
		boxes[10].setTextField(property[11],0);
		boxes[10].setTextField(property[12],1);
		boxes[11]=new BoxLayeredPanel(momentInfo,2,true,Init.matLabelH,Init.matLabelW,Init.matTextW,Init.matRadioButtonsW);
		boxes[11].setTextField(property[13],0);
		boxes[11].setTextField(property[14],1);
		boxes[12]=new BoxLayeredPanel(sectionModulusWeightInfo,2,true,Init.matLabelH,Init.matLabelW,Init.matTextW,Init.matRadioButtonsW);
		boxes[12].setTextField(property[6],0);
		boxes[12].setTextField(property[15],1);		
		// Section modulus is read-only; the weight field beside it stays editable.
		boxes[12].textField(0).setEditable(false);
	}
	//===============================================================================================
	void instanceSectionPicture(){
		// The picture gets the width left over after the shape buttons (2*matLabelH) and the field
		// column (2*matLabelW+matTextW); its height is six label rows.
		int width=thisWidth-2*Init.matLabelH-2*Init.matLabelW-Init.matTextW;
		sectionPicture=new SectionPicture(width,6*Init.matLabelH);
		// Rectangle and I-section share the polygon parameters width, height, property[3] and
		// property[2], differing only in the flag; the circle gets its two radii.
		if (section!=2)
			if (section==0)
				sectionPicture.setPolygonPar(property[1],property[0],property[3],property[2],true);
			else
				sectionPicture.setPolygonPar(property[1],property[0],property[3],property[2],false);
		else
			sectionPicture.seteCirclPar(property[0]/2.00,property[1]/2.00);
		sectionPicture.setShape_Colors(section,material);
		// The name under the picture is set only when paintProfile finds a matching standard
		// profile, and is cleared otherwise.
		int res=paintProfile();
		if (res!=-1)
			sectionPicture.setProfileName(profiles[res].getText());
		else
			sectionPicture.setProfileName(null);
	}
	//===============================================================================================
	// returns the number of the standard section profile if the geometry properties in "property"
	// representing a standard profile, otherwise it returns -1
	//===============================================================================================
	int paintProfile(){
		// Returns -1 at once for anything but the I-section, the only shape with profile tables.
		if (section!=1)
			return -1;
		double width=property[1];
		double height=property[0];
		double secondWidth=property[3];
		double thickness=property[2];
		// Requires exact double equality on all four dimensions and returns the first match.
		// Profil_w1 is compared with property[2] and Profil_h1 with property[3]; a width typed as
		// 0.2000001 instead of 0.2 finds no profile.
		for (int i=0;i<Init.Profil.length;i++)
			if (Init.Profil_h[i]==height && Init.Profil_w[i]==width && Init.Profil_w1[i]==thickness && Init.Profil_h1[i]==secondWidth)
				return i;
		return -1;
	}
	//===============================================================================================
	// updates boxes and properties
	//===============================================================================================
	private void setBoxesAndProperties(double[] property){
		// The parameter shadows the field: the loop copies it into this.property, and the field
		// updates below read the parameter, whose length must not exceed 16.
		for (int i=0;i<property.length;i++)
			this.property[i]=property[i];
		boxes[0].setTextField(property[1],0);
		boxes[1].setTextField(property[0],0);
		boxes[2].setTextField(property[0]/2.00,0);
		boxes[3].setTextField(property[1]/2.00,0);
		boxes[4].setTextField(property[3],0);
		boxes[5].setTextField(property[2],0);
		boxes[6].setTextField(property[7]/1000.00,0);
		boxes[7].setTextField(property[8],0);
		boxes[8].setTextField(property[4],0);
		boxes[8].setTextField(property[5],1);
		boxes[9].setTextField(property[9]/1000.00,0);
		boxes[9].setTextField(property[10]/1000.00,1);
		boxes[10].setTextField(property[11],0);
		boxes[10].setTextField(property[12],1);
		boxes[11].setTextField(property[13],0);
		boxes[11].setTextField(property[14],1);
		boxes[12].setTextField(property[6],0);
		boxes[12].setTextField(property[15],1);		
	}
	//===============================================================================================
	// updates boxes depending on geometry and stress properties
	//===============================================================================================
	private void setGeometryStressDependBoxes(boolean geometry){
		// Area, inertia and section modulus change only with geometry, so stress edits pass false
		// and skip them; resistances and weight are rewritten from property in every case.
		if (geometry){
			boxes[8].setTextField(property[4],0);
			boxes[8].setTextField(property[5],1);
			boxes[12].setTextField(property[6],0);
		}
		boxes[10].setTextField(property[11],0);
		boxes[10].setTextField(property[12],1);
		boxes[11].setTextField(property[13],0);
		boxes[11].setTextField(property[14],1);
		boxes[12].setTextField(property[15],1);
	}	
	//===============================================================================================
	void setComponentsColor(){
		// Every entry of boxes and mainBoxes must already exist, so this runs after
		// instanceMainBoxes.
		for (int i=0;i<TopButtons.length;i++)
			TopButtons[i].setBackground(Init.InternalFrameBackground);
		for (int i=0;i<boxes.length;i++)
			boxes[i].setBackground(Init.InternalFrameBackground);
		for (int i=0;i<mainBoxes.length;i++)
			mainBoxes[i].setBackground(Init.InternalFrameBackground);
		popUp.setBackground(Init.InternalFrameBackground);
	}
	//===============================================================================================
	private void setLayout(){
		// Stacks, from top to bottom: the toggles, the shape buttons beside the picture and field
		// column, the bottom buttons and popUp; mainBoxes[8] is appended later by popUp.
		mainBox.add(mainBoxes[0]);
		mainBoxes[11].add(mainBoxes[1]);
		mainBoxes[11].add(mainBoxes[7]);
		mainBox.add(mainBoxes[11]);
		mainBox.add(mainBoxes[9]);
		mainBox.add(mainBoxes[10]);
		desk.add(mainBox);
	}
	//===============================================================================================
	// updates layout when the number section change
	//===============================================================================================
	private void updateLayoutWithSection(int newNumberOfSection,double[] properties){
		// first remove old stuff
		if (newNumberOfSection!=section){
			// Removal follows the old section and insertion the new one, so this must run while
			// section still holds the old value; actionPerformed assigns section only after the
			// call.
			if (section==0 || section==2){
				panel1.setVisible(false);
				mainBoxes[6].remove(panel1);	
			}
			if (section==1 || section==0){
				mainBoxes[2].setVisible(false);
				mainBoxes[6].remove(mainBoxes[2]);
				if (section==1){
					mainBoxes[3].setVisible(false);
					mainBoxes[6].remove(mainBoxes[3]);
				}
			}else if (section==2){
				mainBoxes[4].setVisible(false);
				mainBoxes[6].remove(mainBoxes[4]);
			}
			// Group 5 is removed and re-added so that it stays below the new geometry rows.
			mainBoxes[5].setVisible(false);
			mainBoxes[6].remove(mainBoxes[5]);
			if (section==0 || section==2){			
				panel2.setVisible(false);
				mainBoxes[6].remove(panel2);		
			}			
			// insert the new stuff
			if (newNumberOfSection==0 || newNumberOfSection==1){
				// Rebuilds the same arrangement as instanceMainBoxes does for the new section.
				if (newNumberOfSection==0){
					panel1.setVisible(true);
					mainBoxes[6].add(panel1);
					mainBoxes[2].setVisible(true);
					mainBoxes[6].add(mainBoxes[2]);
				}else{
					mainBoxes[2].setVisible(true);
					mainBoxes[6].add(mainBoxes[2]);
					mainBoxes[3].setVisible(true);
					mainBoxes[6].add(mainBoxes[3]);
				}
			}else if (newNumberOfSection==2){
				panel1.setVisible(true);
				mainBoxes[6].add(panel1);
				mainBoxes[4].setVisible(true);
				mainBoxes[6].add(mainBoxes[4]);
			}			
			mainBoxes[5].setVisible(true);
			mainBoxes[6].add(mainBoxes[5]);
			// The picture is redrawn from the passed array, which holds the manager's values for
			// the new section.
			if (newNumberOfSection==0 || newNumberOfSection==2){
				panel2.setVisible(true);
				mainBoxes[6].add(panel2);
				if (newNumberOfSection==0)
					sectionPicture.setPolygonPar(properties[1],properties[0],properties[3],properties[2],true);
				else
					sectionPicture.seteCirclPar(properties[0]/2.00,properties[1]/2.00);
			}else		
				sectionPicture.setPolygonPar(properties[1],properties[0],properties[3],properties[2],false);
			// Picture colours use the new section and the current material.
			sectionPicture.setShape_Colors(newNumberOfSection,material);
			sectionPicture.repaint();				
			// validate and pack resize the frame to the new column height.
			desk.validate();
			pack();
		}	
	}
	//===============================================================================================
	void setListeners(){
		// Toggles, profile items, shape buttons, editable fields, popUp and bottom buttons all
		// report to this one object, which tells them apart by event source.
		for (int i=0;i<TopButtons.length;i++)
			TopButtons[i].addActionListener(this);
		for (int i=0;i<profiles.length;i++)
			profiles[i].addActionListener(this);
		// Only the last toggle gets a mouse listener; pressing or clicking it opens the profile
		// menu.
		TopButtons[TopButtons.length-1].addMouseListener(this);
		for (int i=0;i<sectionPictureButtons.length;i++)
			sectionPictureButtons[i].addActionListener(this);		
		// Text fields get both listeners so a value is taken on Enter and on leaving the field.
		// The elastic modulus field, the area and inertia fields and the section modulus field get
		// none and are read only by setProperties.
		boxes[0].textField(0).addActionListener(this);
		boxes[0].textField(0).addFocusListener(this);
		boxes[1].textField(0).addActionListener(this);
		boxes[1].textField(0).addFocusListener(this);
		boxes[2].textField(0).addActionListener(this);
		boxes[2].textField(0).addFocusListener(this);
		boxes[3].textField(0).addActionListener(this);
		boxes[3].textField(0).addFocusListener(this);
		boxes[4].textField(0).addActionListener(this);
		boxes[4].textField(0).addFocusListener(this);
		boxes[5].textField(0).addActionListener(this);
		boxes[5].textField(0).addFocusListener(this);
		boxes[9].textField(0).addActionListener(this);
		boxes[9].textField(0).addFocusListener(this);
		// This field gets only an action listener, so its value is taken on Enter or by
		// setProperties.
		boxes[9].textField(1).addActionListener(this);
		boxes[7].textField(0).addActionListener(this);
		boxes[7].textField(0).addFocusListener(this);
		boxes[10].textField(0).addActionListener(this);
		boxes[10].textField(0).addFocusListener(this);
		boxes[10].textField(1).addActionListener(this);
		boxes[10].textField(1).addFocusListener(this);
		boxes[11].textField(0).addActionListener(this);
		boxes[11].textField(0).addFocusListener(this);
		boxes[11].textField(1).addActionListener(this);
		boxes[11].textField(1).addFocusListener(this);
		boxes[12].textField(1).addActionListener(this);
		boxes[12].textField(1).addFocusListener(this);
		popUp.addActionListener(this);
		// One listener per bottom button, with the count taken from the panel itself.
		for (int i=0;i<((BoxLayeredPanel) mainBoxes[9]).buttons().length;i++)
			((BoxLayeredPanel) mainBoxes[9]).button(i).addActionListener(this);
	}
	//===============================================================================================
	// computes area, inertia moment, section modulus and weight from the geometry
	//===============================================================================================
	void setJoinedProperties(){
		// These stay 1 for a section index outside 0 to 2.
		double I_local=1.00;
		double A_local=1.00;
		double W_local=1.00;
		switch(section){
			case 0 :{
				double width=property[1];
				double high=property[0];
				// Rectangle with w=0.4 and h=0.8: A=0.32, I=0.4*0.8^3/12≈0.01707,
				// W=0.4*0.8^2/8=0.032.
				A_local=width*high;
				I_local=width*high*high*high/12.00;
				W_local=width*high*high/8.00;
			}break;
			case 1 :{
				double width=property[1];
				double high=property[0];	 		// high
				double secondwidth=property[3];
				double thickness=property[2];
				// I-section: the full rectangle minus the (h-2a) by (w-t) block beside the web,
				// with a=property[3] and t=property[2]. For w=0.4, h=0.8, a=t=0.1:
				// A=0.32-0.6*0.3=0.14, I≈0.01707-0.6^3*0.3/12≈0.01167, W=0.032-0.3*0.36/8=0.0185.
				A_local=high*width-((high-2*secondwidth)*(width-thickness));
				I_local=width*high*high*high/12.00-(high-2*secondwidth)*(high-2*secondwidth)*(high-2*secondwidth)*(width-thickness)/12.00;
				W_local=width*high*high/8.00 -(width-thickness)*(high-2*secondwidth)*(high-2*secondwidth)/8.00;
			} break;
			case 2 :{			
				double outerdiam=property[0];
				double innerdiam=property[1];
				// Hollow circle with outer diameter D=property[0] and inner d=property[1]; D=0.4
				// and d=0.2 give A=π/4*0.12≈0.0942, I=π*0.024/64≈0.00118 and
				// W=(0.064-0.008)/12≈0.00467.
				A_local=(Math.PI/4)*(outerdiam*outerdiam-innerdiam*innerdiam);
				I_local=Math.PI*(outerdiam*outerdiam*outerdiam*outerdiam-innerdiam*innerdiam*innerdiam*innerdiam)/64.00;
				W_local=(outerdiam*outerdiam*outerdiam-innerdiam*innerdiam*innerdiam)/12.00;
			} break;
		}
		// Weight is then always recomputed as density times area times 10, e.g.
		// 7.85*0.14*10=10.99, so a typed weight lasts only until the next call.
		property[4]=A_local;
		property[5]=I_local;
		property[6]=W_local;
		// update weight
		property[15]=property[8]*property[4]*10.00;
		// Only while ModifResist is true are resistances derived from the yield stresses. With
		// A=0.14, W=0.0185 and stresses 235000 and -235000, axial gives 32900 and -32900, and
		// moment gives 0.0185*470000=8695 and -8695; otherwise typed resistances stay.
		if (ModifResist){
			property[11]=property[4]*property[9];
			property[12]=property[4]*property[10];
			property[13]=property[6]*(property[9]-property[10]);
			property[14]=-property[13];
		}
	}
	//===============================================================================================
	// return true if all properties are set
	//===============================================================================================
	boolean setProperties(){		
		// Every field is read in a fixed order and written into property. The method returns false
		// at the first value that fails to parse or breaks its sign or range rule, and values read
		// before it stay written. Derived values are recomputed after each geometry or stress
		// field, so the later reads of boxes[8] and of the section modulus in boxes[12] see current
		// numbers. The weight field is read before those recomputations overwrite it, so a typed
		// weight is kept.
		double value=0.00;
		String weight=boxes[12].textField(1).getText();
		try{
			// Rectangle and I-section read width and height; the circle reads its two radii and
			// stores diameters (a radius of 0.2 stores 0.4). The inner radius must be at least 0
			// and below the outer radius just stored.
			if (section!=2){
				value=Double.parseDouble(boxes[0].textField(0).getText());
				if (value>0.00)
					property[1]=value;
				else return(false);
				setJoinedProperties();
				setGeometryStressDependBoxes(true);
				value=Double.parseDouble(boxes[1].textField(0).getText());
				if (value>0.00)
					property[0]=value;
				else return (false);
				setJoinedProperties();
				setGeometryStressDependBoxes(true);				
			}else{
				value=Double.parseDouble(boxes[2].textField(0).getText());
				if (value>0.00)
					property[0]=2.00*value;
				else return (false);
				setJoinedProperties();
				setGeometryStressDependBoxes(true);
				value=Double.parseDouble(boxes[3].textField(0).getText());
				if (value>=0.00 && value<property[0]/2.00)
					property[1]=2.00*value;
				else return (false);
				setJoinedProperties();
				setGeometryStressDependBoxes(true);
			}
			// These two rows are read for every section; for the rectangle and the circle they are
			// hidden but still hold the values last written from property.
			value=Double.parseDouble(boxes[4].textField(0).getText());
			// an I-section keeps the checks of the field handlers: 2*a below h, b up to w
			if (value>=0.00 && (section!=1 || 2.00*value<property[0]))
				property[3]=value;
			else return (false);
			setJoinedProperties();
			setGeometryStressDependBoxes(true);
			value=Double.parseDouble(boxes[5].textField(0).getText());
			if (value>=0.00 && (section!=1 || value<=property[1]))
				property[2]=value;
			else return (false);
			setJoinedProperties();
			setGeometryStressDependBoxes(true);
			// Area and inertia fields are read-only and were just refreshed, so this reads the
			// computed values back.
			value=Double.parseDouble(boxes[8].textField(0).getText());			
			if (value>=0.00)
				property[4]=value;
			else return (false);
			value=Double.parseDouble(boxes[8].textField(1).getText());			
			if (value>=0.00)
				property[5]=value;
			else return (false);
			// Shown values are multiplied by 1000 back to the stored scale, the inverse of the
			// division in instance_boxes.
			value=1000.00*Double.parseDouble(boxes[6].textField(0).getText());			
			if (value>=0.00)
				property[7]=value;
			else return (false);
			value=Double.parseDouble(boxes[7].textField(0).getText());            
			if (value>=0.00)
				property[8]=value;
			else return (false);
			setJoinedProperties();
			setGeometryStressDependBoxes(true);
			value=1000.00*Double.parseDouble(boxes[9].textField(0).getText());			
			if (value>=0.00)
				property[9]=value;
			else return (false);
			setJoinedProperties();
			setGeometryStressDependBoxes(false);
			value=1000.00*Double.parseDouble(boxes[9].textField(1).getText());			
			if (value<=0.00)
				property[10]=value;
			else return (false);
			setJoinedProperties();
			setGeometryStressDependBoxes(false);
			// These fields were just rewritten from property: while ModifResist is true they hold
			// computed resistances, otherwise the values the handlers last accepted.
			value=Double.parseDouble(boxes[10].textField(0).getText());
			if (value>=0.00)
				property[11]=value;
			else return (false);
			value=Double.parseDouble(boxes[10].textField(1).getText());
			if (value<=0.00)
				property[12]=value;
			else return (false);
			value=Double.parseDouble(boxes[11].textField(0).getText());
			if (value>=0.00)
				property[13]=value;
			else return (false);
			value=Double.parseDouble(boxes[11].textField(1).getText());
			if (value<=0.00)
				property[14]=value;
			else return (false);
			value=Double.parseDouble(boxes[12].textField(0).getText());
			if (value>=0.00)
				property[6]=value;
			else return (false);
			value=Double.parseDouble(weight);
			if (value>=0.00)
				property[15]=value;
			else return (false);
			return (true);
		}catch(IllegalArgumentException e){
			return (false);
		}
	}	
	//===============================================================================================
	public void actionPerformed(ActionEvent e){		
		// Set when the material or section changes, so that all fields are reloaded from the
		// manager after both loops.
		int updateBoxes=0;
		// update material when one of the topButtons is hitted
		for (int i=0;i<TopButtons.length-1;i++){
			// Only the first three toggles are materials; the last one is left to the mouse
			// listener.
			if (e.getSource()==TopButtons[i]){
				// Set on any material click, even when the material does not change.
				ModifResist=true;
				if (material!=i){
					if (updateBoxes==0)
						updateBoxes=1;
					material=i;
					// The manager switches material here; its properties() array is copied in
					// after the loops.
					materialManager.setMaterialProperties(material);
					// Clears every other toggle so that only the chosen one stays selected.
					for (int j=0;j<TopButtons.length;j++)
						if (j!=i)
							TopButtons[j].setSelected(false);
					for (int j=0;j<sectionPictureButtons.length;j++){
						sectionPictureButtons[j].setColors(i);
						sectionPictureButtons[j].repaint();
					}					
					sectionPicture.setShape_Colors(section,material);
					sectionPicture.repaint();				
				}
			}
		}
		// updates section when one of the sectionPictureButtons is hitted
		for (int i=0;i<sectionPictureButtons.length;i++)
			if (e.getSource()==sectionPictureButtons[i]){
				ModifResist=true;
				if (section!=i){
					sectionPictureButtons[i].selecte();
					sectionPictureButtons[i].setSelected(true);
					sectionPictureButtons[i].repaint();
					for (int j=0;j<sectionPictureButtons.length;j++)
						if (j!=i){
							sectionPictureButtons[j].setSelected(false);
							sectionPictureButtons[j].deselecte();
							sectionPictureButtons[j].repaint();
						}
					if (updateBoxes==0)
						updateBoxes=1;
					// The manager switches first so updateLayoutWithSection draws with the new
					// section's values; section is assigned after the call because the call
					// removes rows by the old section.
					materialManager.setSectionProperties(i);
					updateLayoutWithSection(i,materialManager.properties());
					section=i;
				}				
			}
		// Replaces all of property and every field with the manager's values for the new material
		// or section, discarding edits not yet applied.
		if (updateBoxes!=0)
			setBoxesAndProperties(materialManager.properties());
		try{
			double value=0.00;
			// update profiles when a profile is select from profiles jpopUpMenu
			for (int i=0;i<profiles.length;i++){
				if (e.getSource()==profiles[i]){
					ModifResist=true;
					// doClick fires this same handler at once, so material 1 and the I-section are
					// selected, and property reloaded, before the profile's dimensions are written
					// below.
					if (!TopButtons[1].isSelected())
						TopButtons[1].doClick();
					if (!sectionPictureButtons[1].isSelected()){
						sectionPictureButtons[1].doClick(); 
						sectionPictureButtons[1].setSelected(true);
					}
					// Writes the profile dimensions into the fields and parses them back, so
					// property holds the values parsed from the fields' text.
					boxes[0].setTextField(Init.Profil_w[i],0);
					boxes[1].setTextField(Init.Profil_h[i],0);
					boxes[4].setTextField(Init.Profil_h1[i],0);
					boxes[5].setTextField(Init.Profil_w1[i],0);
					// Each parsed value must be positive; a failing one beeps and leaves its entry
					// unchanged.
					value=Double.parseDouble(boxes[0].textField(0).getText());
					if (value>0.00)
						property[1]=value;
					else
						Toolkit.getDefaultToolkit().beep();
					value=Double.parseDouble(boxes[1].textField(0).getText());
					if (value>0.00)
						property[0]=value;
					else
						Toolkit.getDefaultToolkit().beep();
					value=Double.parseDouble(boxes[5].textField(0).getText());
					if (value>0.00)
						property[2]=value;
					else
						Toolkit.getDefaultToolkit().beep();
					value=Double.parseDouble(boxes[4].textField(0).getText());
					if (value>0.00)
						property[3]=value;	
					else
						Toolkit.getDefaultToolkit().beep();
					setJoinedProperties();
					// Always drawn as an I-section, which the doClick calls above ensured.
					sectionPicture.setPolygonPar(property[1],property[0],property[3],property[2],false);
					sectionPicture.setProfileName(profiles[i].getText());
					sectionPicture.repaint();									
					setGeometryStressDependBoxes(true);
				}
			}						
			// update section when one value in boxes[0] has changed 
			if (e.getSource()==boxes[0].textField(0)){
				// The width, height and I-section handlers below all redraw the polygon, look the
				// shape up among the profiles and refresh area, inertia, modulus, weight and
				// resistances.
				boolean rectangular=false;
				if (section==0)
					rectangular=true;
				value=Double.parseDouble(boxes[0].textField(0).getText());
				// Width must be positive; zero or a negative value beeps and leaves property
				// unchanged.
				if (value>0.00){
					ModifResist=true;
					property[1]=value;
					setJoinedProperties();
					sectionPicture.setPolygonPar(property[1],property[0],property[3],property[2],rectangular);				
					int res=paintProfile();
					if (res!=-1)
						sectionPicture.setProfileName(profiles[res].getText());
					else
						sectionPicture.setProfileName(null);
					sectionPicture.repaint();									
					setGeometryStressDependBoxes(true);
				}else
					Toolkit.getDefaultToolkit().beep();
			}
			// update section properties when one value in boxes[2] has changed 
			if (e.getSource()==boxes[2].textField(0)){
				value=Double.parseDouble(boxes[2].textField(0).getText());
				// The outer radius must be positive and larger than the inner one: with inner
				// diameter 0.2, 0.15 is accepted and stored as 0.3, while 0.1 beeps.
				if (value>0.00 && value>property[1]/2.00){
					ModifResist=true;
					property[0]=2.00*value;
					setJoinedProperties();
					sectionPicture.seteCirclPar(property[0]/2.00,property[1]/2.00);
					sectionPicture.repaint();
					setGeometryStressDependBoxes(true);
				}else
					Toolkit.getDefaultToolkit().beep();			
			}
			// update section properties when one value in boxes[1] has changed 
			if (e.getSource()==boxes[1].textField(0)){
				boolean rectangular=false;
				if (section==0)
					rectangular=true;
				value=Double.parseDouble(boxes[1].textField(0).getText());
				if (value>0.00){
					ModifResist=true;
					property[0]=value;
					setJoinedProperties();
					sectionPicture.setPolygonPar(property[1],property[0],property[3],property[2],rectangular);
					int res=paintProfile();
					if (res!=-1)
						sectionPicture.setProfileName(profiles[res].getText());
					else
						sectionPicture.setProfileName(null);
					sectionPicture.repaint();
					setGeometryStressDependBoxes(true);
				}else 
					Toolkit.getDefaultToolkit().beep();
			}
			// update section properties when one value in boxes[3] has changed 
			if (e.getSource()==boxes[3].textField(0)){
				value=Double.parseDouble(boxes[3].textField(0).getText());
				// The inner radius may be zero, giving a solid circle, but must stay below the
				// outer radius; with outer diameter 0.4, an input of 0.2 beeps.
				if (value>=0.00 && value<property[0]/2.00){
					ModifResist=true;			
					property[1]=2.00*value;
					setJoinedProperties();
					sectionPicture.seteCirclPar(property[0]/2.00,property[1]/2.00);
					sectionPicture.repaint();
					setGeometryStressDependBoxes(true);
				}else
					Toolkit.getDefaultToolkit().beep();			
			}
			// update section properties when one value in boxes[4] has changed 
			if (e.getSource()==boxes[4].textField(0)){
				boolean rectangular=false;
				if (section==0)
					rectangular=true;
				value=Double.parseDouble(boxes[4].textField(0).getText());
				// The value goes to property[3] and must be positive, with twice it below the
				// height: at height 0.8, 0.39 passes and 0.4 beeps.
				if (value>0.00 && 2.00*value<property[0]){
					ModifResist=true;
					property[3]=value;
					setJoinedProperties();
					sectionPicture.setPolygonPar(property[1],property[0],property[3],property[2],rectangular);
					int res=paintProfile();
					if (res!=-1)
						sectionPicture.setProfileName(profiles[res].getText());
					else
						sectionPicture.setProfileName(null);
					sectionPicture.repaint();
					setGeometryStressDependBoxes(true);
				}else
					Toolkit.getDefaultToolkit().beep();
			}
			// update section properties when one value in boxes[5] has changed 
			if (e.getSource()==boxes[5].textField(0)){			
				boolean rectangular=false;
				if (section==0)
					rectangular=true;
				value=Double.parseDouble(boxes[5].textField(0).getText());
				// Thickness goes to property[2], must be positive and may not exceed the width.
				if (value>0.00 && value<=property[1]){
					ModifResist=true;
					property[2]=value;
					setJoinedProperties();
					sectionPicture.setPolygonPar(property[1],property[0],property[3],property[2],rectangular);
					int res=paintProfile();
					if (res!=-1)
						sectionPicture.setProfileName(profiles[res].getText());
					else
						sectionPicture.setProfileName(null);
					sectionPicture.repaint();
					setGeometryStressDependBoxes(true);
				}else
					Toolkit.getDefaultToolkit().beep();
			}
			// update section weight
			if (e.getSource()==boxes[12].textField(1)){
				value=Double.parseDouble(boxes[12].textField(1).getText());
				// Only stores the weight, which the next setJoinedProperties call overwrites.
				if (value>0.00){
					ModifResist=true;
					property[15]=value;
				}else
					Toolkit.getDefaultToolkit().beep();
			}
			// update density when one value in boxes[7] has changed 
			if (e.getSource()==boxes[7].textField(0)){
				value=Double.parseDouble(boxes[7].textField(0).getText());
				// Density alters the weight, so the geometry-dependent fields are refreshed too.
				if (value>0.00){
					ModifResist=true;
					property[8]=value;
					setJoinedProperties();
					setGeometryStressDependBoxes(true);
				}else
					Toolkit.getDefaultToolkit().beep();
			}
			// update positive yield stress when one value in boxes[9] has changed 
			if (e.getSource()==boxes[9].textField(0)){
				value=Double.parseDouble(boxes[9].textField(0).getText());
				if  (value>=0.00){
					ModifResist=true;
					// Stored as 1000 times the shown value; with ModifResist just set, the
					// resistances follow the new stress.
					property[9]=1000.00*value;
					setJoinedProperties();
					setGeometryStressDependBoxes(false);
				}else
					Toolkit.getDefaultToolkit().beep();
			}
			// update negative yield stress when one value in boxes[9] has changed 			
			if (e.getSource()==boxes[9].textField(1)){
				value=Double.parseDouble(boxes[9].textField(1).getText());
				if  (value<=0.00){
					ModifResist=true;
					// The compression yield stress must be zero or negative.
					property[10]=1000.00*value;
					setJoinedProperties();
					setGeometryStressDependBoxes(false);
				}else
					Toolkit.getDefaultToolkit().beep();
			}
			// update positive axial resistance when one value in boxes[10] has changed 			
			if (e.getSource()==boxes[10].textField(0)){
				value=Double.parseDouble(boxes[10].textField(0).getText());
				if  (value>=0.00){
					// Editing a resistance turns ModifResist off, so setJoinedProperties keeps the
					// typed value until a geometry, density, stress, material or section change
					// turns it back on.
					ModifResist=false;
					property[11]=value;
				}else
					Toolkit.getDefaultToolkit().beep();
			}
			// update negative axial resistance when one value in boxes[10] has changed 			
			if (e.getSource()==boxes[10].textField(1)){
				value=Double.parseDouble(boxes[10].textField(1).getText());
				if  (value<=0.00){
					property[12]=value;
					ModifResist=false;
				}else
					Toolkit.getDefaultToolkit().beep();
			}			
			// update positive moment resistance when one value in boxes[11] has changed 			
			if (e.getSource()==boxes[11].textField(0)){
				value=Double.parseDouble(boxes[11].textField(0).getText());
				if  (value>=0.00){
					property[13]=value;
					ModifResist=false;
				}else
					Toolkit.getDefaultToolkit().beep();
			}			
			// update negative moment resistance when one value in boxes[11] has changed 			
			if (e.getSource()==boxes[11].textField(1)){
				value=Double.parseDouble(boxes[11].textField(1).getText());
				if  (value<=0.00){
					ModifResist=false;
					property[14]=value;
				}else
					Toolkit.getDefaultToolkit().beep();
			}
		}catch(IllegalArgumentException ex){
			// A failed parse in any field branch beeps; the branches before it in this event have
			// already run.
			Toolkit.getDefaultToolkit().beep();
		}		
		// Toggles the derived-value rows by adding or removing mainBoxes[8] at the bottom of
		// mainBox and repacking.
		if (e.getSource()==popUp) 
			if (!oneclick){
				oneclick=true;
				mainBoxes[8].setVisible(true);
				mainBox.add(mainBoxes[8]);
				desk.validate();
				pack();	
			}else{
				oneclick=false;
				mainBoxes[8].setVisible(false);
				mainBox.remove(mainBoxes[8]);
				desk.validate();
				pack();
			}
		// Marks every element of the current model selected and redraws its drawing area.
		if (e.getSource()==((BoxLayeredPanel) mainBoxes[9]).button(0)){
			Enumeration elements=Control.models_elements[Control.numberOfModel].elements();
			while(elements.hasMoreElements())
				((Element) elements.nextElement()).selected=true;
			((DrawingArea) parent.drawingareas().elementAt(Control.numberOfModel)).repaint();
		}
		// Only sets the manager's select flag.
		if (e.getSource()==((BoxLayeredPanel) mainBoxes[9]).button(1))
			materialManager.select=true;
		// Apply runs only if setProperties accepts every field; otherwise it beeps, and the frame
		// stays open with the values read so far kept in property.
		if (e.getSource()==((BoxLayeredPanel) mainBoxes[9]).button(2 ))
			if (setProperties()){
			   try{
					// Each selected element receives the material, section and properties and is
					// deselected; the state's SystemChange flag is set first.
					materialManager.setProperties(property,material,section);
					State thisState=Control.States[Control.numberOfModel];
					thisState.SystemChange=true;
					Enumeration elements=Control.models_elements[Control.numberOfModel].elements();
					while(elements.hasMoreElements()){
						Element element=(Element) elements.nextElement();
						if (element.selected){ 
							element.MaterialType=material;
							element.SectionType=section;
							element.setProperties(property);
							element.selected=false;
						}
					}
					// Reruns the solver for the current analysis type: 1 uses solver 0, 3 uses 2,
					// 4 uses 1, 5 uses 4 and 6 uses 3; 0 and other values run none.
					int analysis=thisState.AnalysisType;		
					if (analysis!=0){
						switch(analysis){
						 	case 1:parent.getSolver()[0].solve();
												 break;
							case 3: parent.getSolver()[2].solve();
												break;
						 	case 4:parent.getSolver()[1].solve();
												 break;
						 	case 5:parent.getSolver()[4].solve();
												 break;
						 	case 6:parent.getSolver()[3].solve();
						}
					}
					materialManager.select=false;
					thisclass.setVisible(false);
					// If setClosed is vetoed, the exception is swallowed and the repaint and
					// oneclick reset after it are skipped.
					thisclass.setClosed(true);
					((DrawingArea) parent.drawingareas().elementAt(Control.numberOfModel)).repaint();
					oneclick=false;
				}catch(PropertyVetoException e1){
				} 
			}else
				Toolkit.getDefaultToolkit().beep();
		// Cancel clears the manager flag and every element's selection, then hides and closes the
		// frame without touching any element's properties.
		if (e.getSource()==((BoxLayeredPanel) mainBoxes[9]).button(3))
		   try{
				materialManager.select=false;
				Enumeration elements=Control.models_elements[Control.numberOfModel].elements();
				while(elements.hasMoreElements()){
					Element el=(Element) elements.nextElement();
					if (el.selected) 
						el.selected=false;
				}
				thisclass.setVisible(false);
				thisclass.setClosed(true);
				((DrawingArea) parent.drawingareas().elementAt(Control.numberOfModel)).repaint();
				oneclick=false;
			}catch(PropertyVetoException e1){
			}
	}
	//===============================================================================================
	public void focusGained(FocusEvent e){
		// Entering a resistance field turns ModifResist off so that a typed resistance is not
		// overwritten by recomputation.
		if (e.getSource()==boxes[10].textField(0) || e.getSource()==boxes[10].textField(1) || e.getSource()==boxes[11].textField(0) || e.getSource()==boxes[11].textField(1))
			ModifResist=false;		
	}
	//===============================================================================================
	public void focusLost(FocusEvent e){
		// Leaving any other field turns ModifResist on before its value is handled below, so the
		// recomputation includes the resistances.
		if (e.getSource()!=boxes[10].textField(0) && e.getSource()!=boxes[10].textField(1) && e.getSource()!=boxes[11].textField(0) && e.getSource()!=boxes[11].textField(1))
			ModifResist=true;
		// The branches repeat the checks of actionPerformed; only the ModifResist handling
		// differs, being done once above.
		try{
			double value=0.00;
			// update section when one value in boxes[0] has changed 
			if (e.getSource()==boxes[0].textField(0)){
				boolean rectangular=false;
				if (section==0)
					rectangular=true;
				value=Double.parseDouble(boxes[0].textField(0).getText());
				if (value>0.00){
					property[1]=value;
					setJoinedProperties();
					sectionPicture.setPolygonPar(property[1],property[0],property[3],property[2],rectangular);				
					int res=paintProfile();
					if (res!=-1)
						sectionPicture.setProfileName(profiles[res].getText());
					else
						sectionPicture.setProfileName(null);
					sectionPicture.repaint();									
					setGeometryStressDependBoxes(true);
				}else
					Toolkit.getDefaultToolkit().beep();
			}
			// update section properties when one value in boxes[2] has changed 
			if (e.getSource()==boxes[2].textField(0)){
				value=Double.parseDouble(boxes[2].textField(0).getText());
				if (value>0.00 && value>property[1]/2.00){
					property[0]=2.00*value;
					setJoinedProperties();
					sectionPicture.seteCirclPar(property[0]/2.00,property[1]/2.00);
					sectionPicture.repaint();
					setGeometryStressDependBoxes(true);
				}else
					Toolkit.getDefaultToolkit().beep();			
			}
			// update section properties when one value in boxes[1] has changed 
			if (e.getSource()==boxes[1].textField(0)){
				boolean rectangular=false;
				if (section==0)
					rectangular=true;
				value=Double.parseDouble(boxes[1].textField(0).getText());
				if (value>0.00){
					property[0]=value;
					setJoinedProperties();
					sectionPicture.setPolygonPar(property[1],property[0],property[3],property[2],rectangular);
					int res=paintProfile();
					if (res!=-1)
						sectionPicture.setProfileName(profiles[res].getText());
					else
						sectionPicture.setProfileName(null);
					sectionPicture.repaint();
					setGeometryStressDependBoxes(true);
				}else 
					Toolkit.getDefaultToolkit().beep();
			}
			// update section properties when one value in boxes[3] has changed 
			if (e.getSource()==boxes[3].textField(0)){
				value=Double.parseDouble(boxes[3].textField(0).getText());
				if (value>=0.00 && value<property[0]/2.00){
					property[1]=2.00*value;
					setJoinedProperties();
					sectionPicture.seteCirclPar(property[0]/2.00,property[1]/2.00);
					sectionPicture.repaint();
					setGeometryStressDependBoxes(true);
				}else
					Toolkit.getDefaultToolkit().beep();			
			}
			// update section properties when one value in boxes[4] has changed 
			if (e.getSource()==boxes[4].textField(0)){
				boolean rectangular=false;
				if (section==0)
					rectangular=true;
				value=Double.parseDouble(boxes[4].textField(0).getText());
				if (value>0.00 && 2.00*value<property[0]){
					property[3]=value;
					setJoinedProperties();
					sectionPicture.setPolygonPar(property[1],property[0],property[3],property[2],rectangular);
					int res=paintProfile();
					if (res!=-1)
						sectionPicture.setProfileName(profiles[res].getText());
					else
						sectionPicture.setProfileName(null);
					sectionPicture.repaint();
					setGeometryStressDependBoxes(true);
				}else
					Toolkit.getDefaultToolkit().beep();
			}
			// update section properties when one value in boxes[5] has changed 
			if (e.getSource()==boxes[5].textField(0)){			
				boolean rectangular=false;
				if (section==0)
					rectangular=true;
				value=Double.parseDouble(boxes[5].textField(0).getText());
				if (value>0.00 && value<=property[1]){
					property[2]=value;
					setJoinedProperties();
					sectionPicture.setPolygonPar(property[1],property[0],property[3],property[2],rectangular);
					int res=paintProfile();
					if (res!=-1)
						sectionPicture.setProfileName(profiles[res].getText());
					else
						sectionPicture.setProfileName(null);
					sectionPicture.repaint();
					setGeometryStressDependBoxes(true);
				}else
					Toolkit.getDefaultToolkit().beep();
			}
			// update section weight
			if (e.getSource()==boxes[12].textField(1)){
				value=Double.parseDouble(boxes[12].textField(1).getText());
				if (value>0.00)
					property[15]=value;
				else
					Toolkit.getDefaultToolkit().beep();
			}
			// update density when one value in boxes[7] has changed 
			if (e.getSource()==boxes[7].textField(0)){
				value=Double.parseDouble(boxes[7].textField(0).getText());
				if (value>0.00){
					property[8]=value;
					setJoinedProperties();
					setGeometryStressDependBoxes(true);
				}else
					Toolkit.getDefaultToolkit().beep();
			}
			// update positive yield stress when one value in boxes[9] has changed 
			if (e.getSource()==boxes[9].textField(0)){
				value=Double.parseDouble(boxes[9].textField(0).getText());
				if (value>=0.00){
					property[9]=1000.00*value;
					setJoinedProperties();
					setGeometryStressDependBoxes(false);
				}else
					Toolkit.getDefaultToolkit().beep();
			}
			// update negative yield stress when one value in boxes[9] has changed 			
			if (e.getSource()==boxes[9].textField(1)){
				value=Double.parseDouble(boxes[9].textField(1).getText());
				if  (value<=0.00){
					property[10]=1000.00*value;
					setJoinedProperties();
					setGeometryStressDependBoxes(false);
				}else
					Toolkit.getDefaultToolkit().beep();
			}
			// update positive axial resistance when one value in boxes[10] has changed 			
			if (e.getSource()==boxes[10].textField(0)){
				value=Double.parseDouble(boxes[10].textField(0).getText());
				if  (value>=0.00){
					property[11]=value;
				}else
					Toolkit.getDefaultToolkit().beep();
			}
			// update negative axial resistance when one value in boxes[10] has changed 			
			if (e.getSource()==boxes[10].textField(1)){
				value=Double.parseDouble(boxes[10].textField(1).getText());
				if  (value<=0.00){
					property[12]=value;
				}else
					Toolkit.getDefaultToolkit().beep();
			}			
			// update positive moment resistance when one value in boxes[11] has changed 			
			if (e.getSource()==boxes[11].textField(0)){
				value=Double.parseDouble(boxes[11].textField(0).getText());
				if  (value>=0.00){
					property[13]=value;
				}else
					Toolkit.getDefaultToolkit().beep();
			}			
			// update negative moment resistance when one value in boxes[11] has changed 			
			if (e.getSource()==boxes[11].textField(1)){
				value=Double.parseDouble(boxes[11].textField(1).getText());
				if  (value<=0.00){
					property[14]=value;
				}else
					Toolkit.getDefaultToolkit().beep();
			}
		}catch(IllegalArgumentException ex){
			Toolkit.getDefaultToolkit().beep();
		}		
	}
	//===============================================================================================
	public static void main(String args[]){
		// 0 h
		// 1 w
		// 2 w1
		// 3 h1
		// 4 A
		// 5 I
		// 6 W
		// 7 E
		// 8 Peso Specifico
		// 9 pos
		// 10 neg 
		// 11 pos
		// 12 neg
		// 13 pos Pressoflessione
		// 14 neg pressoflessione
		double[] props={0.80,0.40,0.10,0.10,0.70,0.90,0.60,0.40,0.20,0.90,0.80,0.70,0.5,0.5};	
		JFrame frame=new JFrame("provaBox");
		frame.getContentPane().setBackground(Init.InternalFrameBackground);
		// Test frame: an I-section with material 1, built from a 14-entry array so that entries 14
		// and 15 start at zero.
		SectionPropertiesPanel sectionPropertiesPanel=new SectionPropertiesPanel(props,1,1);
		frame.getContentPane().setLayout(new FlowLayout());
		frame.getContentPane().add(sectionPropertiesPanel);
		frame.pack();
		frame.show();
	}
	//===============================================================================================
	public void mouseClicked(MouseEvent e){
		// Shows the profile menu at the pointer, in the coordinates of the last toggle;
		// mousePressed does the same.
		jMenu.show(TopButtons[TopButtons.length-1],e.getX(),e.getY());
	}
	//===============================================================================================
	public void mouseEntered(MouseEvent e){
	}
	//===============================================================================================
	public void mouseExited(MouseEvent e){
	}
	//===============================================================================================
	public void mousePressed(MouseEvent e){
		jMenu.show(TopButtons[TopButtons.length-1],e.getX(),e.getY());
	}
	//===============================================================================================
	public void mouseReleased(MouseEvent e){
	}
	//==============================================================================================
}
