import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Enumeration;
import java.util.Observable;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import utils.ColorTableCell;
import utils.DoubleField;
import utils.WholeNumberField;

public class Preferences extends Observable implements ActionListener{

  private static Preferences instance = null;
  private Properties settings;
  private Properties defaults;
  JDialog dialog;
  private JButton ok = new JButton("OK");
  private TableModel LanguageSettings, ColorSettings, 
                                 DesignSettings, MenuSettings, SolverSettings,OutputSettings;
  JMenuItem prefModeMenu = new JMenuItem(ProgramStrings.getLabel1(6));
  JButton exitPref = new JButton(ProgramStrings.getLabel1(32));
  private int solverOutputBits = 0x0, designBits = 0xf, menuBits = 0x7, statesBits = 0x0;

  // names of the preference properties ...

  private static String colorName[] = { "LOADS", "ELEMENTS", "NODES",
      "SUPPORTS", "MOMENTS", "NORMAL_FORCES", "SHEAR_FORCES", 
      "BUCKLING_SHAPE", "UNSTABLE_DISPLACEMENTS", "COLLAPSE_MECHANISM", "ELASTIC_DISPLACEMENTS", "HINGES","INFL_LINE"};


  private static String buttonName[] = { "MOVE", "CANCEL", "CANCEL_ALL",
     "DRAW","HORIZONTAL_SUPPORT","VERTICAL_SUPPORT", "ROTATIONAL_SUPPORT", "CLOAD",
            "C_RLOAD", "D_LOAD", "SELF_WEIGHT", "HINGE", "MATERIAL"};

  private static String menuName[] = { "GRIDSCALE", "SYSTEM", "MODELS", "STATES","GETEDITOR"};
  private static String solverOutputName[] = { "1stORDER","2ndORDER","STABILITY","RIGID_PLASTIC","DYNAMIC","INFLUENCE_LINE","DISPLACEMENTS","BENDING_MOMENT",
  "SHEARING_STRESSES","NORMAL_STRESSES","HORIZONTAL_REACTION","VERTICAL_REACTION","ROTATIONAL_REACTION", "STRESS_VIEW","STRESS","T-C","RES", "BARTRUSS_MODEL", "COMPARE"};

  private static String statesName[] = {"NEW_STATE","CANCEL_STATE"};

  public static Preferences getInstance() {
    if ( instance == null ) {
      instance = new Preferences();
    }
    return instance;
  }

  private Preferences ( ) {
    defaults = new Properties();
    int t[] = {0,0,0,0};
    switch (Init.Language) {
    case 'E':
      t[0] = 1;break;
    case 'D':
      t[1] = 1;break;
    case 'F':
      t[3] = 1;break;
    case 'I':
      t[2] = 1;break;
    }
    for (int i = 0;i < 4;i++)
      defaults.setProperty(ProgramStrings.language[i],""+t[i]);

    defaults.setProperty(getColorVariable(0),""+Init.LOADLANCE_COLOR.getRGB());
    defaults.setProperty(getColorVariable(1),""+Init.ELEMENT_COLOR.getRGB());
    defaults.setProperty(getColorVariable(2),""+Init.NODE_COLOR.getRGB());
    defaults.setProperty(getColorVariable(3),""+Init.SUPPORT_COLOR.getRGB());
    defaults.setProperty(getColorVariable(4),""+Init.MOMENT_COLOR.getRGB());
    defaults.setProperty(getColorVariable(5),""+Init.NORMALFORCE_COLOR.getRGB());
    defaults.setProperty(getColorVariable(6),""+Init.SHEARINGFORCE_COLOR.getRGB());
    defaults.setProperty(getColorVariable(7),""+Init.BUCKLINGSHAPE_COLOR.getRGB());
    defaults.setProperty(getColorVariable(8),""+Init.INSTABILITYMECHANISM_COLOR.getRGB());
    defaults.setProperty(getColorVariable(9),""+Init.COLLAPSE_COLOR.getRGB());
    defaults.setProperty(getColorVariable(10),""+Init.ELASTICDISPLACEMENTS_COLOR.getRGB());
    defaults.setProperty(getColorVariable(11),""+Init.HINGE_COLOR.getRGB());
    defaults.setProperty(getColorVariable(12),""+Init.InflLineColor.getRGB());

     

    for (int i = 4;i < Control.Designflags.length;i++)
      defaults.setProperty(getButtonVariable(i),""+Control.Designflags[i]);

    for (int i = 3;i < Control.Menuflags.length;i++)
      defaults.setProperty(getMenuVariable(i-2),""+Control.Menuflags[i]);

    for (int i = 0;i < Control.Statesflags.length;i++)
      defaults.setProperty(getStatesVariable(i),""+Control.Statesflags[i]);

    for (int i = 0;i < solverOutputName.length;i++)
      defaults.setProperty(getSolverOutputVariable(i),""+Control.SolverOutputflags[i]);
 

    settings = new Properties(defaults);
    ok.addActionListener(this);
    prefModeMenu.addActionListener(this);
    exitPref.setSize((int)(300.0*Init.factor),(int)(50.0*Init.factor));
    exitPref.addActionListener(this);
    exitPref.setBackground(Init.BUTTON_BACKGROUND);
    prefModeMenu.setBackground(Init.MENU_BACKGROUND);
    loadPreferences();
    calculateBits();
  }

  private void calculateBits() {
    designBits = 0xf; menuBits = 0x7; solverOutputBits = 0x0; statesBits = 0x0;
    for(int i=4;i<getButtonName().length;i++) 
      if ( settings.getProperty(getButtonVariable(i)) != null) 
        designBits +=  Integer.parseInt(settings.getProperty(getButtonVariable(i))); 

    for (int i = 0; i < getMenuName().length; i++)
      if ( settings.getProperty(getMenuVariable(i)) != null)
        menuBits +=  Integer.parseInt(settings.getProperty(getMenuVariable(i)));

    for (int i = 0; i < getSolverOutputName().length; i++) 
      if ( settings.getProperty(getSolverOutputVariable(i)) != null)
       solverOutputBits +=  Integer.parseInt(settings.getProperty(getSolverOutputVariable(i)));

    for (int i = 0; i < getStatesName().length; i++) 
      if ( settings.getProperty(getStatesVariable(i)) != null)
        statesBits +=  Integer.parseInt(settings.getProperty(getStatesVariable(i)));
          
  }

  public int designBits() {return designBits;}
  public int menuBits() {return menuBits;}
  public int solverOutputBits() {return solverOutputBits;}
  public int statesBits() {return statesBits;}

  public int getIntProperty(String s) {
    return  Integer.parseInt(settings.getProperty(s));
  }

  public Color getColorProperty(String s) {
    return Color.decode(settings.getProperty(s));
  }

  public JDialog showLDialog ( JFrame frame ) {
    ColorTableCell cc = new ColorTableCell ();
    // get language table
   LanguageSettings = new TableModel ( this,"Language");
   JTable table = new JTable ( LanguageSettings );
   table.setPreferredScrollableViewportSize(new Dimension(250, 80));
   table.setDefaultRenderer(Color.class, cc);
   table.setDefaultEditor(Color.class, cc);
   table.setDefaultEditor(Integer.class, WholeNumberField.setupIntegerEditor());
   table.setDefaultEditor(Double.class, DoubleField.setupDoubleEditor());
   JScrollPane scrollPane =  new JScrollPane( table );
   JPanel pn = new JPanel( new BorderLayout() );
   pn.add ( scrollPane, BorderLayout.CENTER );

   JTabbedPane tabbedPane = new JTabbedPane();
   tabbedPane.addTab(ProgramStrings.PrefTabsTitle(1),null,pn,"");

   JPanel pn1 = new JPanel( new FlowLayout (FlowLayout.CENTER));
   pn1.add(ok);

   JPanel all = new JPanel( new BorderLayout() );
   all.add(tabbedPane,BorderLayout.CENTER);
    all.add(pn1,BorderLayout.SOUTH);

    dialog = new JDialog ( frame,"",true );
    dialog.addWindowListener ( new LanguageDialogListener(this));
    dialog.getContentPane().add( all);
    dialog.pack();
    dialog.show();

    return dialog;
  }

  public JDialog showColDialog ( JFrame frame ) {
    ColorTableCell cc = new ColorTableCell ();
    // get color table
   ColorSettings = new TableModel ( this,"Color");
   ColorSettings.updateColorName ( );
   JTable table = new JTable ( ColorSettings );
   table.setPreferredScrollableViewportSize(new Dimension((int)(270.0*Init.factor),(int)(210.0*Init.factor)));
   table.setDefaultRenderer(Color.class, cc);
   table.setDefaultEditor(Color.class, cc);
   table.setDefaultEditor(Integer.class, WholeNumberField.setupIntegerEditor());
   table.setDefaultEditor(Double.class, DoubleField.setupDoubleEditor());
    JScrollPane scrollPane =  new JScrollPane( table );
   JPanel pn = new JPanel( new BorderLayout() );
    pn.add ( scrollPane, BorderLayout.CENTER );

 //  prepare folders
   JTabbedPane tabbedPane = new JTabbedPane();
   tabbedPane.addTab(ProgramStrings.PrefTabsTitle(0),null,pn,"");

   JPanel pn1 = new JPanel( new FlowLayout (FlowLayout.CENTER));
    pn1.add(ok);

   JPanel all = new JPanel( new BorderLayout() );
    all.add(tabbedPane,BorderLayout.CENTER);
    all.add(pn1,BorderLayout.SOUTH);

    dialog = new JDialog ( frame,"",true );
    dialog.addWindowListener ( new ColorDialogListener(this));
    dialog.getContentPane().add( all);
    dialog.pack();
    dialog.show();

    return dialog;
  }
  private void loadPreferences() {
    // this function loads the preferences. 
    //If the EasyStatics registry-key exists, it will load using the
    //java.util.prefs 

    //however, if java.util.prefs fails, the Preferences load and save by reading and
    //printing files to and from  <home-dir>\.easystaticsrc on the user's system

    //try to load properties from registry
    System.out.print("Getting properties from registry...");
    try{
      java.util.prefs.Preferences p = java.util.prefs.Preferences.userRoot();
      
      if(p.nodeExists("Easystatics")) {
	//if the key exists, load its values using the Preferences API, 
	//otherwise, use the default properties

	java.util.prefs.Preferences prefs = p.node("Easystatics");
	String keys[] = prefs.keys();
	for(int i = 0; i < keys.length; i++){
	  settings.setProperty(keys[i], prefs.get(keys[i], defaults.getProperty(keys[i])));
	}
      }
      System.out.println("done");
    }catch(Exception e){
      System.out.println("exception");
      //try to load properties from ~/.easystaticsrc
      System.out.println("Getting properties from <home-dir>/.easystaticsrc");
      File prefsFile = new File(System.getProperty("user.home") + System.getProperty("file.separator")+".easystaticsrc");

      //Can we write to/read from the preferences file?
      boolean canWrite = true;

      try{
	if (!(prefsFile.exists() && prefsFile.canRead())) {
	  System.getProperty("can' t write or read");
	  canWrite = false;
	}
      }catch(SecurityException se){
	System.out.println("exception");
      }

      if(canWrite){
	try {
	  FileInputStream in = new FileInputStream(prefsFile);
	  settings = new Properties(defaults);
	  settings.load(in);
	  in.close();
	  setChanged();
	  notifyObservers();
	  clearChanged();

	}
	catch (Exception es) {
	  System.out.println("Can not load preferences from disk.");
	}
      }
    }
  }

  private void savePreferences() {
    //save current settings in a backing store, using the java.util.prefs API if possible
    System.out.print("Saving properties to registry...");
    try{
      Enumeration enumeration = settings.propertyNames();
      java.util.prefs.Preferences prefs = java.util.prefs.Preferences.userRoot().node("Easystatics");
      while (enumeration.hasMoreElements()) {
	String s = (String) enumeration.nextElement();
	prefs.put(s ,settings.getProperty(s));
      }
      prefs.flush(); //write to backing store
      System.out.println("done");

    }catch(Exception e){ //java.util.prefs.Preferences throws exceptions
      //if an error occurs, save to the file instead
      System.out.println("Saving properties to <home-dir>/.easystaticsrc");
      try {
	File prefsFile = new File(System.getProperty("user.home") + System.getProperty("file.separator")+".easystaticsrc");
	if (prefsFile.canWrite() || !prefsFile.exists()) {
	  FileOutputStream o = new FileOutputStream(prefsFile);
	  settings.store(o, "Generated Preferences for EasyStatics - Do not edit!");
	  o.close();
	  System.out.println("Preferences saved to <home-dir>/.easystaticsrc");
	}else
	  System.out.println("No write permission on "+prefsFile.toString());
      }catch (Exception ee) {
	System.out.println("Can not save preferences to disk.");
      }
    }
  }


  public void actionPerformed(ActionEvent ae ) {

    if ( ae.getSource() == ok ){
      if (ColorSettings != null) { 
       for (int i = 0;i < ColorSettings.getRowCount(); i++) {
         String colorName = getColorVariable(i);
         String colorValue = ""+((Color)ColorSettings.getValueAt(i,1)).getRGB();
         settings.setProperty(colorName,colorValue);
       }
      }
      if (LanguageSettings != null) { 
        for (int i = 0;i < 4; i++) {
          if (LanguageSettings.getValueAt(i,1)!=null ) {
            Boolean v = (Boolean)LanguageSettings.getValueAt(i,1);
            String language = (String)LanguageSettings.getValueAt(i,0); 
            int a = 1; if (!v) a = 0;
            settings.setProperty(language,""+a);
          }
        } 
      }
      Init.Language = language();
        
      updatePrefModeMenus();
      savePreferences();
      dialog.dispose();
      setChanged();
      notifyObservers();
      clearChanged();

    }

    if ( ae.getSource() == prefModeMenu) {
      Control.prefMode = true;
      setChanged();
      notifyObservers();
      clearChanged();
    }
    else if ( ae.getSource() == exitPref) {
      setPropertiesFromControl(true);
    }
  }

  public void setPropertiesFromControl (boolean exit) {
    Control.prefMode = false;
    setPropertiesFromControl();
    calculateBits();
    if (exit) savePreferences();
    setChanged();
    notifyObservers();
    clearChanged();
  }
  void updatePrefModeMenus() {
    prefModeMenu.setText(ProgramStrings.getLabel1(6));
    prefModeMenu.validate();
    exitPref.setText(ProgramStrings.getLabel1(32));
    exitPref.validate();
  }

  private Boolean getBooleanValue(String key) {
    int temp  =  Integer.parseInt(settings.getProperty(key));
    if (temp == 0) return new Boolean(false);
    else return new Boolean(true);
  }

  public static void main(String[] args) {
  Preferences preferences = Preferences.getInstance();
  JDialog dlg = preferences.showColDialog(null);
  dlg.addWindowListener ( new WindowAdapter() {
      public void windowClosed(WindowEvent ev ){
        System.exit(0);
      }
     });
}
   public void trigger() {
      calculateBits();
      setChanged();
      notifyObservers();
      clearChanged();
   }

   public JMenuItem [] menus() {
      JMenuItem [] mi = new JMenuItem[1];
      mi[0] = prefModeMenu;
      return mi;
   }
   public JButton exitPrefButton() {return exitPref;}


   public void setPropertiesFromControl() {
        for (int i = 4; i < Control.Designflags.length; i++) { 
          if ((Control.Designflags[i] & Control.DesignBits) > 0)
            settings.setProperty(getButtonVariable(i),Control.Designflags[i]+"");
          else settings.setProperty(getButtonVariable(i),"0");
        } 
        for (int i = 3; i < Control.Menuflags.length; i++) {
          if ((Control.Menuflags[i] & Control.MenuBits) > 0) 
            settings.setProperty(getMenuVariable(i-2),Control.Menuflags[i]+""); 
          else settings.setProperty(getMenuVariable(i-2),"0");
        }
       for (int i = 0; i < solverOutputName.length; i++) {
          if ((Control.SolverOutputflags[i] & Control.SolverOutputBits) > 0)
            settings.setProperty(getSolverOutputVariable(i),Control.SolverOutputflags[i]+"");
          else settings.setProperty(getSolverOutputVariable(i),"0");
        }
       for (int i = 0; i < statesName.length; i++) {
          if ((Control.Statesflags[i] & Control.StatesBits) > 0)
            settings.setProperty(getStatesVariable(i),Control.Statesflags[i]+"");
          else settings.setProperty(getStatesVariable(i),"0");
        }
   }

   public char language(){
      for (int i = 0;i < 4; i++) {
        if(settings.getProperty(ProgramStrings.language[i])!= null) {
          if (Integer.parseInt(settings.getProperty(ProgramStrings.language[i])) == 1) {
            if ( i == 0 ) return 'E';
            if ( i == 1 ) return 'D';
            if ( i == 2 ) return 'I';
            if ( i == 3 ) return 'F';
          }
        }
      }
      return 'E';
   }

   public static String [] getColorName() {return colorName;}
   public static String [] getButtonName() {return buttonName;}
   public static String [] getMenuName() {return menuName;}
   public static String [] getStatesName() {return statesName;}
   public static String [] getSolverOutputName() { return solverOutputName;}

   public static String getColorVariable(int index) {
     return colorName[index];
   }

  public static String getButtonVariable(int index) {
     return buttonName[index];
   }

  public static String getMenuVariable(int index) {
     return menuName[index];
   }

  public static String getStatesVariable(int index) {
     return statesName[index];
   }

  public static String getSolverOutputVariable(int index) {
     return solverOutputName[index];
   }

  public void updatePrefMenuAndExitButton() {
    prefModeMenu.setText(ProgramStrings.getLabel1(6));
    exitPref.setText(ProgramStrings.getLabel1(32));
  }
    

   static class TableModel extends AbstractTableModel {

      private String[] columnNames;

      private Object[][]  data;
      char chosenTable;

      private final Preferences preferences;
      public TableModel ( Preferences preferences,String whichTable ) {
         this.preferences = preferences;
         columnNames = null;
         data = null;
         chosenTable = 'L';
        // prepare the table from the settings 

        if (whichTable.equals("Language")) {
          chosenTable = 'L';
          columnNames = new String [] { "", "" };
          data = new Object [][] {
            {ProgramStrings.language[0],preferences.getBooleanValue(ProgramStrings.language[0])},
            {ProgramStrings.language[1],preferences.getBooleanValue(ProgramStrings.language[1])},
            {ProgramStrings.language[2],preferences.getBooleanValue(ProgramStrings.language[2])},
            {ProgramStrings.language[3],preferences.getBooleanValue(ProgramStrings.language[3])}}; 
        }
  else { // Color table

   chosenTable = 'C';
   columnNames = new String [] { "", "" };
   data = new Object [][] {
                         { ProgramStrings.getColorVariable ( 0 ), preferences.getColorProperty(getColorVariable(0))},
                         { ProgramStrings.getColorVariable ( 1 ), preferences.getColorProperty(getColorVariable(1))},
                         { ProgramStrings.getColorVariable ( 2 ), preferences.getColorProperty(getColorVariable(2))},
                         { ProgramStrings.getColorVariable ( 3 ), preferences.getColorProperty(getColorVariable(3))},
                         { ProgramStrings.getColorVariable ( 4 ), preferences.getColorProperty(getColorVariable(4))},
                         { ProgramStrings.getColorVariable ( 5 ), preferences.getColorProperty(getColorVariable(5))},
                         { ProgramStrings.getColorVariable ( 6 ), preferences.getColorProperty(getColorVariable(6))},
                         { ProgramStrings.getColorVariable ( 7 ), preferences.getColorProperty(getColorVariable(7))},
                         { ProgramStrings.getColorVariable ( 8 ), preferences.getColorProperty(getColorVariable(8))},
                         { ProgramStrings.getColorVariable ( 9 ), preferences.getColorProperty(getColorVariable(9))},
                         { ProgramStrings.getColorVariable ( 10), preferences.getColorProperty(getColorVariable(10))},
                         { ProgramStrings.getColorVariable ( 11 ), preferences.getColorProperty(getColorVariable(11))},
                         { ProgramStrings.getColorVariable ( 12 ), preferences.getColorProperty(getColorVariable(12))} };
   }
  }
    public String getRowName(int row) {
    return (String) data[row][0];
    }

      public int getColumnCount () {
         return columnNames.length;
      }

     public int getRowCount() {
          return data.length;
      }

      public String getColumnName ( int column ) {
         return columnNames [column];
      }

    public Object getValueAt ( int row, int column ) {
         return data [row][column];
      }

      public Class getColumnClass ( int column ) {
         return data [0][column].getClass();
      }

      public boolean isCellEditable ( int row, int column ) {
        if(column != 0 && data[row][column] != null)
           return true;
        else
           return false;
      }

      public void setValueAt ( Object value, int row, int column ) {
         data [row][column] = value;
         fireTableCellUpdated ( row, column );
         // If it is language that has been set, then reset others to false
         if (chosenTable == 'L') {
          if (value.getClass().getName().equals("java.lang.Boolean")) {
           if ((Boolean)value) {
            for (int i = 0; i < 4; i++) {
             if (i == row) continue; 
             else if ((Boolean)getValueAt(i,column))  setValueAt(new Boolean(false),i,column); 
           }}
          }
         }

      }
      
  public void updateColorName() {
        if (chosenTable == 'C') {
          for (int i = 0;i < data.length; i++)
            preferences.ColorSettings.setValueAt(ProgramStrings.getColorVariable(i),i,0);
        }       
  }
}
}
