/*
 * Holds the program's shared settings as mutable public static fields: section dimensions,
 * per-material constants, a table of standard steel profiles, pixel sizes for panels, frames,
 * buttons and diagrams, line strokes and a palette of colors. Pixel sizes start from a base laid
 * out for a screen 1024 pixels wide, and setDipendency recomputes them from those base numbers
 * times a scale factor. An instance, once built, listens to the Preferences singleton and copies
 * its colors and language into the fields on each notification. updatePrefColor lets callers
 * replace any Color field by its name through reflection.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Stroke;
import java.awt.Toolkit;
import java.lang.reflect.Field;
import java.util.Observable;
import java.util.Observer;

/**
 * Instances hold no state of their own; they exist only to receive Preferences notifications and
 * write them into the static fields.
 */
public class Init implements Observer {

	public Init(){
		// Registering here ties update to Preferences notifications, so each notification rewrites
		// the color fields and the language below.
		Preferences.getInstance().addObserver(this);
	}
	
	/**
	 * Program version
	 */
	public static String[] Version = {
		"EasyStatics Version  0.2.0 ", // all languages
		"EasyStatics Version 0.2.0", //English
		"EasyStatics Versione 0.2.0",//Italian
		"EasyStatics Version 0.2.0" //German
	};

	/**
	 * Section variables
	 */
	public static int
	SectionType = 0; // Rectangle / Section

	public static double 
	h = 0.6, //Rectangular h
	w = 0.5, //Rectangular w
	h1 = 0.0, //Section
	w1 = 0.5; //Section
	
	/**
	 * Material variables
	 */	
	public static int	
	MaterialType = 0; // Wood / Steel / Concreate

	/**
	 * Each array has one entry per material, indexed by MaterialType in the order of the trailing
	 * comment, so MaterialType 1 reads E 2.1e8 and Syt 6.0e5; compressive strengths in Syc are
	 * stored as negative values and tensile ones in Syt as positive.
	 */
	public static double[] 
	                		E =     {1.0e7,   2.1e8,   3.0e7},
	                		Syt =   {5.0e4,   6.0e5,   4.0e3},
	                		Syc =   {-5.0e4,  -6.0e5,  -4.0e4},
	                		Mass =  {0.8,     7.8,     2.4}; //Wood,Steel,Concreate
	
	
	/**
	 * Section profile variables
	 */
	public static int
	ProfilNr = 2,
	N_Profiles = 15; //IPE80,IPE100,IPE200,IPE300,IPE400,IPE500,IPE600
	//HEB100,HEB200,HEB300,HEB400,HEB500,HEB600,HEB800,HEB1000
	
	public static String[] Profil = {"IPE80","IPE100","IPE200","IPE300","IPE400","IPE500","IPE600","HEB100","HEB200","HEB300","HEB400","HEB500","HEB600","HEB800","HEB1000"};
	/**
	 * Profil_h, Profil_w, Profil_h1 and Profil_w1 run parallel to Profil and must keep its 15
	 * entries in the same order, matching N_Profiles; index 2, the ProfilNr default, gives IPE200
	 * with h 0.200 and w 0.100.
	 */
	public static double[] Profil_h =  {0.080, 0.100, 0.200, 0.300, 0.400, 0.500, 0.600, 0.1, 0.2, 0.3, 0.4, 0.5, 0.6, 0.8, 1.0}, //  Side h section 
	Profil_w =  {0.046, 0.055, 0.100, 0.150, 0.180, 0.200, 0.220, 0.1, 0.2, 0.3, 0.3, 0.3, 0.3, 0.3, 0.3}, //  Side w section
	Profil_h1 = {0.0052,0.0057,0.0085,0.0107,0.0135,0.0160,0.0190,0.01,0.015,0.019,0.024,0.028,0.030,0.033,0.036},
	Profil_w1 = {0.0038,0.0041,0.0056,0.0071,0.0086,0.0102,0.0120,0.006,0.009,0.011,0.0135,0.0145,0.0155,0.0175,0.0190};
	
	/**
	 * Global
	 */
	public static double factor = (Toolkit.getDefaultToolkit().getScreenSize().getWidth())/1024;

	/**
	 * Menu setting
	 */
	public static int
	numeberOfMenus = 7;
	public static String
	backgroundImage = new String();
	/**
	 * Number of languages: all, English, Italian, German
	 */
	public static int
	numLanguages = 4;
	/**
	 * Starts as 'E' and is overwritten by update whenever Preferences reports a different language
	 * character.
	 */
	public static char
	Language = 'E';
	/**
	 * Drawing area setting
	 */
	public static int
	searchdistance = (int)(10*factor),
	Toolkitsize = 1;
	
	/**
	 * Setting main frame
	 */
	public static int
	xmain_frame = 0,
	ymain_frame = 00;

	/**
	 * Concentrated load internal frame
	 */
	public static int 
	CLoad_InternalFrame_width = 210,
	CLoad_InternalFrame_height = 130,
	xCLoad_InternalFrame = 50,
	yCLoad_InternalFrame = 100;
	
	/**
	 * Variables displaying information as point selection (draworaspect, structure)
	 */
	public static int
	sideSquareSelectionPoint = 15,
	assignment_icon_side = 6;
	/**
	 * Built once at class load with a fixed width of 2.0; setDipendency does not rebuild it, so
	 * this stroke does not follow the scale factor.
	 */
	public static Stroke assignment_icon_stroke = new BasicStroke(2.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
	public static int
	DLoad_distance = 5;
	
	/**
	 * Support internal frame
	 */
	public static int 
	Support_InternalFrame_width = 260,
	Support_InternalFrame_height = 140,
	xSupport_InternalFrame = 50,
	ySupport_InternalFrame = 100;

	/**
	 * Message panel
	 */
	public static int
	messagePanel_height = 25,
	messagePanel_width = 930;

	/**
	 * Drawing area
	 */
	public static int 
	drawingArea_width = 900,
	drawingArea_height = 630;

	/**
	 * Spectrum bar
	 */
	public static int
	spectrum_width = 30;
	
	/**
	 * Area selection
	 */
	public static int SelectionIcon_tickness = 2;
	/**
	 * Created from the initial SelectionIcon_tickness of 2; setDipendency later rescales that int
	 * but leaves this stroke at width 2.
	 */
	public static Stroke SelectionIcon_stroke = new BasicStroke(SelectionIcon_tickness, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);

	/**
	 * Structure setting
	 */
	public static int
	NodeSide = 6,
	LineThickness = 3;
	/**
	 * Likewise keeps the unscaled LineThickness of 3, even after setDipendency has changed
	 * LineThickness.
	 */
	public static Stroke structure_lines_stroke = new BasicStroke(LineThickness, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
	/**
	 * A BasicStroke of width 0 draws the thinnest line the output device can render, whatever the
	 * scale factor.
	 */
	public static Stroke zerotickness_stroke = new BasicStroke(0, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
	
	/**
	 * Button graphics
	 */
	public static int
	buttons_width = 30,
	buttons_height = 30,
	side_line = 4;

	/**
	 * Internal frame variables
	 */
	public static int 
	InternalFrame_hindent = 10,
	InternalFrame_vindent = 10;
	
	/**
	 * Support buttons
	 */
	public static int
	xsupportButtons_InternalFrame = 10,
	ysupportButtons_InternalFrame = 52,
	support_px_value = 30,
	SupportL = 25;
	
	
	/**
	 * Concentrated load buttons 
	 */
	public static int
	CloadL = 20,
	xcLoadButtons_InternalFrame = 10,
	ycLoadButtons_InternalFrame = 80,
	DLoadHeight = 30,
	LoadArrowSide = 6,
	cLoadlinethickness = 2;
	
	
	/**
	 * Hinge buttons
	 */
	public static int
	xhingeButtons_InternalFrame = 10,
	yhingeButtons_InternalFrame = 80,
	hingethickness = 3,
	HingeCircle_D = 8;
	
	
	/**
	 * Grid setting
	 */
	public static int
	xGrid_InternalFrame = 400,
	yGrid_InternalFrame = 50,
	Grid_InternalFrame_width = 280,
	Grid_InternalFrame_height = 60;

	/**
	 * Scale setting
	 */
	public static int
	xScale_InternalFrame = 400,
	yScale_InternalFrame = 50,
	Scale_InternalFrame_width = 200,
	Scale_InternalFrame_height = 130,
	labelWidth = 80,
	labelHeight = 20;
	
	/**
	 * Material button
	 */
	public static int
	xmaterialButtons_InternalFrame = 10,
	ymaterialButtons_InternalFrame = 150,
	Material_InternalFrane_width = 200,
	Material_InternalFrane_height = 170,
	xMaterial_InternalFrame = 200,
	yMaterial_InternalFrame = 130,
	materialbuttons_width = 80,
	materialbuttons_height = 20;

	/**
	 * Default section during start up
	 */
	public static double
	defaultSecH = 0.6,
	defaultSecW = 0.3,
	defaultSecA = 0,
	defaultSecB = defaultSecW,
	defaultSecAc = 0.2,
	defaultSecR = 0.6;
	
	/**
	 * Materials Strings panel
	 */
		public static int
		matSPWidth = 360,
		matSPHeight = 160,
		matSPborder = 9,
		matLabelW = 75,
		matLabelH = 20,
		matTextW = 70,
		matElementH = 20,
		matElementW = 70,
		matRadioButtonsW = 30,
		matRadioButtonsH = 30,
		SectionPictureButtonW = 100,
		SectionPictureButtonH = 100;
	
	/**
	* Max section height
	*/
	public static double
	maxSectionH = 1.8;
	
	/**
	* Stress panel
	*/
	public static int
	StressPanelW = 350,
	StressPanelH = 50,
	SecPropTopLabelW = 60,
	SecPropTopLabelH = 20;

	/**
	 * Number of pixel on diagram
	 */
	public static int
	MaxDisplOut = 50,
	MaxMomentOut = 45,
	MaxForceOut = 45,
	NPixelMoment = 15,
	NPixelForce = 80;

	/**
	 * selection_point_color and assignment_icon_color start with the same magenta value but are
	 * separate objects, so replacing one through updatePrefColor leaves the other unchanged.
	 */
	public static Color
	selection_point_color = new Color(255, 0, 255),
	selection_AllLoad_color = new Color(255, 200, 0),
	assignment_icon_color = new Color(255, 0, 255);
	
	/**
	 * Color setting
	 */
	public static Color
	Buttons_InternalFrameColor = new Color(0, 0, 0),
	drawingareaSelectionColor = new Color(255, 0, 0),
	NODE_COLOR = new Color(0, 0 ,255),
	ElementSelectedColor = new Color(204, 51, 255),
	force_line_color = new Color(189, 92, 75),
	grid_color = new Color(0, 0, 0);
	
	
	/**
	 * From this group, update writes the load, support, elastic displacement, moment, normal
	 * force, shearing force, buckling, instability and collapse colors from Preferences; the
	 * reaction, label, material and toolbar colors are not touched there, and
	 * materialSetButton_color keeps the object materialcolor held at class load even if
	 * materialcolor is replaced later.
	 */
	public static Color
	LOADLANCE_COLOR = new Color(255, 153, 0),
	LOADARROW_COLOR = new Color(255, 153, 0),
	SUPPORT_COLOR = new Color(51, 51, 51),
	REACTION_COLOR = new Color(255, 0, 0),
	ELASTICDISPLACEMENTS_COLOR = new Color(255, 192, 192),
	MOMENT_COLOR = new Color(0, 255, 0),
	NORMALFORCE_COLOR = new Color(255, 175, 175),
	SHEARINGFORCE_COLOR = new Color(255, 200, 0),
	xReaction_color = new Color(255, 255, 0),
	yReaction_color = new Color(255, 255, 0),
	rReaction_color = new Color(255, 255, 0),
	FLOATINGLABEL_COLOR = new Color(255, 0, 0),
	label_color = new Color(192, 192, 192), 
	materialFramecolor = new Color(192, 192, 192),
	materialcolor = new Color(0, 175, 175),
	materialAllButton_color = new Color(255, 175, 175),
	materialOkButton_color = new Color(0, 255, 255),
	materialSetButton_color = materialcolor,  //Cyan 
	SolverToolBarColor = new Color(192, 192, 192),
	BUCKLINGSHAPE_COLOR = new Color(204, 0, 153),
	INSTABILITYMECHANISM_COLOR = new Color(255, 51, 51),
	COLLAPSE_COLOR = new Color(240, 25, 46);
	
	public static Color
	wood = new Color(255, 255, 0), //yellow
	concrete = new Color(255, 255, 255), //white
	steel = new Color(64, 64, 64); //grey

	public static Color
	quoteColor = new Color(255, 0, 0), //red
	SectFrameColorOff = new Color(64, 64, 64),
	SectFrameColorOn = new Color(255, 0, 0),
	QuitColor = new Color(255, 175, 175),
	SpectrumBarBackground = new Color(192, 192, 192),
	ElementFrameColor = new Color(255, 255, 0),
	ElementFrameColorIn = new Color(255, 255, 0),
	
	BUTTON_BACKGROUND = new Color(192, 192, 192),
	InternalFrameBackground = new Color(192, 192, 192),
	MENU_BACKGROUND = new Color(192, 192, 192),
	BACKGROUND = new Color(230, 230, 230),
	InflLineColor = new Color(255, 200, 0),
	StateBarBackground = new Color(192, 192, 192),
	ELEMENT_COLOR = new Color(0, 153, 153),
	StateBarMessageColor = new Color(255, 0, 0),
	StateBarCoordColor = new Color(0, 0, 0),
	HINGE_COLOR = new Color(255, 0, 0), //red
	SECTIONBUTTONCOLOR = new Color(50, 50, 50); //grey
	
	
	/**
	 * X_Y_Background and X_Y_Write copy the objects that BACKGROUND and grid_color hold at class
	 * load; assigning those two fields later, for instance through updatePrefColor, does not carry
	 * over to these.
	 */
	public static Color
	M_Background = new Color(150,  0,   0),  // Background Color Default Moment Setting Panel
	M_Write = new Color(255,255, 255),  //Writing Color Default Moment Setting Panel 
	F_Background = new Color(  0,130,   0),  // Background Color Default Force Setting Panel 
	F_Write = new Color(255,255,255),  //Writing Color Default Force Setting Panel 
	U_V_Background = new Color(  0, 0, 255),  // Background Color Default Displacements Setting Panel 
	U_V_Write = new Color(255,255,255),  // Writing Color Default Displacements Setting Panel 
	sigma_Background = new Color(190,190,190),  // Background Color Default Stress Setting Panel 
	sigma_Write = new Color(  0,  0,  0),  // Writing Color Default Stress Setting Panel 
	X_Y_Background = BACKGROUND,  // Background Color Default Message Setting Panel 
	X_Y_Write = grid_color,  // Writing Color Default Message Setting Panel 
	default_Background = new Color(30,30,30),
	default_Write = new Color(255,255,255);
	
	

	/**
	 * Sets the global scale factor and recomputes the pixel sizes as a base value times fa,
	 * truncated toward zero by the int cast. Because each size starts again from its literal base
	 * rather than its current value, repeated calls do not compound. With fa 1.25, as for a
	 * 1280-pixel-wide screen, CLoad_InternalFrame_width becomes (int) 262.5 = 262 and NodeSide
	 * (int) 7.5 = 7. Strokes, searchdistance, Toolkitsize, colors and the section and material
	 * values are left as they were.
	 */
	public static void setDipendency(double fa){
		 factor = fa;
		 
		 int
		 R_black = Color.black.getRed(),
		 G_black = Color.black.getGreen(),
		 B_black = Color.black.getBlue(),
		 A_black = Color.black.getAlpha(),
		 R_white = Color.white.getRed(),
		 G_white = Color.white.getGreen(),
		 B_white = Color.white.getBlue(),
		 A_white = Color.white.getAlpha(),
		 R_red = Color.red.getRed(),
		 G_red = Color.red.getGreen(),
		 B_red = Color.red.getBlue(),
		 A_red = Color.red.getAlpha(),
		 R_green = Color.green.getRed(),
		 G_green = Color.green.getGreen(),
		 B_green = Color.green.getBlue(),
		 A_green = Color.green.getAlpha(),
		 R_blue = Color.blue.getRed(),
		 G_blue = Color.blue.getGreen(),
		 B_blue = Color.blue.getBlue(),
		 A_blue = Color.blue.getAlpha();
		
		 CLoad_InternalFrame_width = (int) (210*factor);
		 CLoad_InternalFrame_height = (int) (130*factor);
		 xCLoad_InternalFrame = (int) (50*factor);
		 yCLoad_InternalFrame = (int) (100*factor);
		 sideSquareSelectionPoint = (int) (15*factor);
		assignment_icon_side = (int) (6*factor);
		DLoad_distance = (int) (5*factor);
		Support_InternalFrame_width = (int) (260*factor);
		Support_InternalFrame_height =(int) (140*factor);
		xSupport_InternalFrame = (int) (50*factor);
		 ySupport_InternalFrame = (int)(100*factor);
		 messagePanel_height = (int) (25*factor);
		 // The bases used here, 980 and 950, differ from the field initialisers 930 and 900, so
		 // after a call with fa 1.0 these two widths are larger than they were at start-up.
		 messagePanel_width = (int) (980*factor);
		 drawingArea_width = (int) (950*factor);
		 drawingArea_height = (int) (630*factor);
		 spectrum_width = (int) (30*factor);
		 SelectionIcon_tickness = (int) (2*factor);
			 NodeSide = (int) (6*factor);
		LineThickness = (int) (3*factor);
		 buttons_width = (int) (30*factor);
		   buttons_height = (int) (30*factor);
		   side_line = (int) (4*factor);
		  xsupportButtons_InternalFrame = (int) (10*factor);
		   // The base here is 50 while the initialiser is 52, so with fa 1.0 this offset moves up
		   // by 2 pixels.
		   ysupportButtons_InternalFrame = (int) (50*factor);
		   support_px_value = (int) (30*factor);
		  SupportL = (int) (25*factor);
		   CloadL = (int) (20*factor);
		   xcLoadButtons_InternalFrame = (int) (10*factor);
		   ycLoadButtons_InternalFrame = (int) (80*factor);
		   DLoadHeight = (int) (30*factor);
		  LoadArrowSide = (int) (6*factor);
		   // Small bases lose most to truncation: with fa 0.8 this becomes (int) 1.6 = 1, and any
		   // fa below 0.5 drives this value and SelectionIcon_tickness to 0.
		   cLoadlinethickness = (int) (2*factor);
		  xhingeButtons_InternalFrame = (int) (10*factor);
		   yhingeButtons_InternalFrame = (int) (80*factor);
		   hingethickness = (int) (3*factor);
		  HingeCircle_D = (int) (8*factor);
		   xGrid_InternalFrame = (int) (400*factor);
		   yGrid_InternalFrame = (int) (50*factor);
		   Grid_InternalFrame_width = (int) (280*factor);
		  Grid_InternalFrame_height = (int) (60*factor);
		   xScale_InternalFrame = (int) (400*factor);
		  yScale_InternalFrame = (int) (50*factor);
		   Scale_InternalFrame_width = (int) (200*factor);
		  Scale_InternalFrame_height = (int) (130*factor);
		   labelWidth = (int) (80*factor);
		   labelHeight = (int) (20*factor);
		   xmaterialButtons_InternalFrame = (int) (10*factor);
		   ymaterialButtons_InternalFrame = (int) (150*factor);
		   Material_InternalFrane_width = (int) (200*factor);
		   Material_InternalFrane_height = (int) (170*factor);
		   xMaterial_InternalFrame = (int) (200*factor);
		   yMaterial_InternalFrame = (int) (130*factor);
		   materialbuttons_width = (int) (80*factor);
		   materialbuttons_height = (int) (20*factor);
		 
		   
		   // Si potrebbe usare il reflection per ottimizzare il filesize
		   
		   matSPWidth = (int) (360*factor);
		   matSPHeight = (int) (160*factor);
		   matSPborder = (int) (9*factor);
		   // The base here is 72 while the initialiser is 75, so with fa 1.0 the label width
		   // shrinks by 3 pixels.
		   matLabelW = (int) (72*factor);
		   matLabelH = (int) (20*factor);
		   matTextW = (int) (70*factor);
		   matElementH = (int) (20*factor);
		   matElementW = (int) (70*factor);
		   matRadioButtonsW = (int) (30*factor);
		   matRadioButtonsH = (int) (30*factor);
		   SectionPictureButtonW = (int) (100*factor);
		   SectionPictureButtonH = (int) (100*factor);
		   StressPanelW = (int) (350*factor);
		   StressPanelH = (int) (50*factor);
		   SecPropTopLabelW = (int) (60*factor);
		   SecPropTopLabelH = (int) (20*factor);
			
		   InternalFrame_hindent = (int) (10*factor);
		   InternalFrame_vindent = (int) (10*factor);
		   
		   // The diagram limits scale as well, so with fa 2.0 MaxDisplOut becomes 100 pixels and
		   // NPixelForce 160.
		   MaxDisplOut = (int) (50*factor);
		   MaxMomentOut = (int) (45*factor);
		   MaxForceOut = (int) (45*factor);
		   NPixelMoment = (int) (15*factor);
		   NPixelForce = (int) (80*factor);
	
	}
	
	/**
	 * Replaces a public Color field of Init, looked up by its exact name. A name that is not
	 * found, or a field that is not accessible, only prints the exception name and leaves every
	 * field unchanged.
	 */
	public static void updatePrefColor(String fieldName, Color newColor){
		
		Class init = Init.class;
		Field f;
			
			try {
				// getField finds only public fields, inherited ones included; every Color field of
				// Init is public static.
				f = init.getField(fieldName);
				// For a static field the object passed to get is ignored, so any object works; an
				// int field such as NodeSide comes back boxed as an Integer.
				Object obj = f.get(new Object());
				// The check compares the exact runtime class name, so a non-Color field is skipped
				// without any message, and a field holding a Color subclass would be skipped too.
				if(obj.getClass().getName().equals("java.awt.Color")){
					
					// The field is static, so the first argument of set is ignored and every later
					// read of the named Init field sees newColor.
					f.set(obj,newColor);
				}
			} catch (IllegalArgumentException e) {
				// Raised by get or set when the object or value does not fit the field; like the
				// other cases it is only printed.
				System.out.println("IllegalArgumentException");
			} catch (IllegalAccessException e) {
				System.out.println("IllegalAccessException");
			} catch (NoSuchFieldException e) {
				System.out.println("NoSuchFieldException");
			}
			
		
	}
	
	/**
	 * Reads the indexed colors from Preferences and assigns them through the switch, then syncs
	 * Language; notifications from any other Observable are ignored.
	 */
	public void update(Observable arg0, Object arg1) {
		if(arg0 instanceof Preferences){
			// The pass count is a quarter of the length of the ProgramStrings color-preference
			// array, and each pass i fetches the color stored under
			// Preferences.getColorVariable(i).
			for(int i=0; i < ProgramStrings.getColorsPref().length/4;i++){
			Color c = Preferences.getInstance().getColorProperty(Preferences.getColorVariable(i));
				// The cases have no break, so pass i writes c to its own field and to the field of
				// every higher case, and later passes overwrite those again. With 13 passes each
				// field ends with the color of its own index: NODE_COLOR takes c from pass 0, then
				// 1, then 2 and keeps that. With only 5 passes, MOMENT_COLOR and every field after
				// it keep the color of index 4.
				switch(i){
					case 0: LOADLANCE_COLOR = c;
							LOADARROW_COLOR = c;
					case 1:	ELEMENT_COLOR = c;
					case 2:	NODE_COLOR = c;
					case 3:	SUPPORT_COLOR = c;
					case 4:	MOMENT_COLOR = c;
					case 5:	NORMALFORCE_COLOR = c;
					case 6:	SHEARINGFORCE_COLOR = c;
					case 7: BUCKLINGSHAPE_COLOR = c;
					case 8: INSTABILITYMECHANISM_COLOR = c;
					case 9: COLLAPSE_COLOR = c;
					case 10:ELASTICDISPLACEMENTS_COLOR = c;
					case 11:HINGE_COLOR = c;
					case 12:InflLineColor = c;
					default:break;
				}
			}
			if(Language != Preferences.getInstance().language()){
				Language = Preferences.getInstance().language();
		}
	}
	}
}
