import java.awt.image.BufferedImage;
import java.util.Vector;

    /**
     * Program-wide state, mostly static. It keeps up to four model slots, indexed 0 to 3, each
     * with its own vectors, State and influence line.
     */
    public class Control

  {
  // a aqueixa classe incloem definicions que cal passar a tots els
  // absordint totes les variables globals


    public static boolean movie=false;

    public static int panelWidth=0,panelHeight=0;

    /**
     * numberOfModels is the index of the last filled slot, not a count. It starts at 0 with one
     * model, and CloneModel raises it. numberOfModel is the slot being shown.
     */
    public static int numberOfModels=0,numberOfModel=0,activecase=0;

    public static State[] States=new State[4];


    // loads, elements and nodes
    public Vector elements=new Vector<>();//Vectors de punters de objectes 
    public Vector dividedElements=new Vector<>(); 
    public Vector nodes=new Vector<>();
    public static Vector[] models_elements=new Vector[4];
    public static Vector[] models_nodes=new Vector[4];
    public static Vector[] models_dividedElements=new Vector[4];

    public static Vector[] models_cloads=new Vector[4];
    public static Vector[] models_dloads=new Vector[4];
    public static Vector[] models_hinges=new Vector[4];
    public static Vector[] models_supports=new Vector[4];

    public static InflLine_object[] models_inflLines=new InflLine_object[4];

    
    
    
    //and vector documents contains the pointers to the documents that the user is
    //working with
    public static Vector documents=new Vector<>(5,5);







    public String default_state="no_state";
    public String state=default_state;

    public String default_manager="no_manager";

    public static boolean FireEvent=true;   // cambia_estat           fer aixo per reduir computacio
    public String which_manager =default_manager;

    public int side_for_finding_node=10;     // control del mouse animation
                                             // aixo determina l area on es cerca el node a la vecindat del clic del mouse
    public int side_for_finding_line=4;      // control del mouse animation
                                             // aixo determina l area on es cerca l element a la vecindat del clic del mouse



    public static String default_message=ProgramStrings.getMessage(47);
    public static String message=default_message;  // message that user see in the left information box

    public static String stateNr=ProgramStrings.getLabel1(5);

    // aixo controla si ensenyem els labels, scales i planes a Show(Graphics g2)
    public static boolean states=false;

    // control d espai ocupat per positionLabel
    public static String coordinates="  ";


    // === Preference Mode
     public static boolean prefMode =false;


    public static double metersProUnit=1.0; //scale number expreses how many unit lenghts (length in pixels that
                //is used as reference in the session) are
                //correspond to 1 meter.

    public static double factor=Init.factor;   // if 1 the drawings have the standard size.
    /**
     * Rounded down to an even number of pixels. Example: factor 1 gives 14, 1.1 gives 14 and 1.5
     * gives 20.
     */
    public static int gridUnit=(int)(14.0*factor/2.0)*2;

    // to avoid salling if the scene has been modified
    public static boolean Saved=false;

    /**
     * Copies the unit scale and grid into statics shared by all models.
     */
    public static void setScaleParameters(Scale escala)
    {
      metersProUnit=escala.metersProUnit();
      gridUnit=escala.gridUnit();
    }


    /**
     * Each construction allocates fresh vectors and states for all four slots and resets the
     * statics. Model data held from an earlier Control is no longer referenced here.
     */
    public Control() // function constructor. It is called while the objects are being initialized. 
    {
      intializeStaticVariables();
       for (int i=0;i<4;i++) // dels quatre posibles models
        {
            // per cadascun genera els vectors d elements i loads:
            models_elements[i]=new Vector<>(5,5);
            models_dividedElements[i]=new Vector<>(5,5);
            models_nodes[i]=new Vector<>(5,5);
            models_cloads[i]=new Vector<>(5,5);
            models_dloads[i]=new Vector<>(5,5);
            models_hinges[i]=new Vector<>(5,5);
            models_supports[i]=new Vector<>(5,5);
            States[i]=new State();

        }
     }



    public void start_models_vectors() // inicialitzacio 
     {
       numberOfModels=0;
       numberOfModel= numberOfModels;
    }


    /**
     * Slot 0 keeps its contents. Afterwards both indexes point to slot 0.
     */
    public void initialize() // restart
    {
      int i;

      //first model is not cleared

      for (i=1;i<=numberOfModels;i++)
      {
         models_elements[i].removeAllElements();
         models_dividedElements[i].removeAllElements();
         models_nodes[i].removeAllElements();
         models_cloads[i].removeAllElements();
         models_dloads[i].removeAllElements();
         models_hinges[i].removeAllElements();
         models_supports[i].removeAllElements();
      }

      start_models_vectors();
    }



    /**
     * Resets several instance fields too, along with the background image settings.
     */
    public void intializeStaticVariables()
    {
      panelWidth=0;
      panelHeight=0;

      numberOfModels=0;
      numberOfModel=0;
      activecase=0;

      default_state="no_state";
      state= default_state;
      default_manager ="no_manager";
      FireEvent=true;   // cambia_estat           fer aixo per reduir computacio
      which_manager = default_manager;

      side_for_finding_node=10;     // control del mouse animation
                                    // aixo determina l area on es cerca el node a la vecindat del clic del mouse
      side_for_finding_line=4;      // control del mouse animation
                                    // aixo determina l area on es cerca l element a la vecindat del clic del mouse



      default_message=ProgramStrings.getMessage(47);
      message=default_message;  // message que surt a l esquerra

      stateNr=ProgramStrings.getLabel1(5);

      // aixo controla si ensenyem els labels, scales i planes a Show(Graphics g2)
      states=false;

      // control d espai ocupat per positionLabel
      coordinates="  ";


      //  ===== Preference Mode
      prefMode=false;



      metersProUnit=1.0; //escala inicial; per defecte s escala 1-1

      factor=Init.factor;   // if 1 the drawings have the standard size.
      gridUnit=(int)(14.0*factor/2.0)*2;

      // to aboid salling if the scene has been modified

      Saved=false;

      wI=0;
      hI=0;
      xI=0;
      yI=0;

      ImageLtCxReal=0.0;  // the cx coordinate is in the frame of reference of the screen
      ImageLtCyReal=0.0;

      ImageRbCxReal=0.0;
      ImageRbCyReal=0.0;

      paintImage=false;

      screenRatio=1.0;
    }






 public static transient java.awt.image.BufferedImage image=null;
 public static int rgb[];
 public static int wI=0,hI=0,xI=0,yI=0;

 /**
  * rgb must hold at least wI*hI values in rows wI wide. wI and hI must be positive or
  * BufferedImage throws. With paintImage false the previous image is kept.
  */
 public static void setBufferedImage()
 {
   if (paintImage)
   {
     image=new java.awt.image.BufferedImage(wI,hI,
           java.awt.image.BufferedImage.TYPE_INT_RGB);
     image.setRGB(xI,yI,wI,hI,rgb,0,wI);
   }
 }


 public static double ImageLtCxReal=0.0,ImageLtCyReal=0; // axis are set la displacement of the screen
                                            // and the ratio of the scale is taken into account
 // Left top coordinates

 public static double ImageRbCxReal=0.0,ImageRbCyReal=0; // Right bottom coordinates

 public static boolean paintImage=false;


 public static double screenRatio=1.0;



 
 /**
  * Each flag is one bit, and MenuBits has all seven set.
  */
 public static int Menuflags[]= {1,2,4,8,16,32,64};

 public static int MenuBits=127;



 /**
  * Both state flags set.
  */
 public static int Statesflags[]= {1,2};
 public static int StatesBits=3;


 public static int Designflags[]={1,2,4,8,16,32,64,128,256,512,1024,2048,4096};

 /**
  * 2^13-1: all thirteen design flags set.
  */
 public static int DesignBits=8191;


 /**
  * Entries 10 and 11 hold 2048 then 1024, so the flag at those indexes is not 2 to the index.
  */
 public static int SolverOutputflags[]={1,2,4,8,16,32,64,128,256,512,2048,1024,4096,8192,16384,
                                    32768,65536,131072,262144};

/**
 * 2^19-1: all nineteen solver output flags set.
 */
public static int SolverOutputBits=524287;


/**
 * Copies slot numberOfModels, not the active numberOfModel, into the next slot. Objects are cloned
 * and their cross references are rewired by index, so equal positions in the old and new vectors
 * must hold matching objects. Does nothing once slot 3 is filled.
 */
public static void CloneModel()
{
  // do nothing if no space is left
  if (!(numberOfModels>=0&&numberOfModels<3)) return;

  States[numberOfModels+1]=(State)States[numberOfModels].clone();
    //==============NODES==================
  models_nodes[numberOfModels+1]=(Vector)models_nodes[numberOfModels].clone();
  int i,j;
  // Vector.clone copies only references, so each entry is replaced by a cloned node.
  for (i=0;i<models_nodes[numberOfModels].size();i++)
    {
      models_nodes[numberOfModels+1].setElementAt(
              ((Node)models_nodes[numberOfModels].elementAt(i)).clone(),i);
    }
  //=============Elements===============
  models_elements[numberOfModels+1]=(Vector)models_elements[numberOfModels].clone();
  for (i=0;i<models_elements[numberOfModels].size();i++)
  {
    models_elements[numberOfModels+1].setElementAt(
            ((Element)models_elements[numberOfModels].elementAt(i)).clone(),i);
  }

  //============Prepare the new plane for the ConnectedElements of the nodes of the new plane
  for (i=0;i<models_nodes[numberOfModels].size();i++)
  {
      // Points the cloned nodes' connected-element lists at the cloned elements with the same
      // indexes. A connected element missing from models_elements gives index -1, and elementAt
      // throws.
      Vector connectedElements=((Node)models_nodes[numberOfModels].elementAt(i)).GetConnectedElements();
    //============Search the ConnectedElements of the nodes  of the present active plane
      for (j=0;j<connectedElements.size();j++)
      {
          Element MyConnectedElement=(Element)connectedElements.elementAt(j);
          int k=models_elements[numberOfModels].indexOf(MyConnectedElement);

          Node myNode=(Node)models_nodes[numberOfModels+1].elementAt(i);
          Vector ConnectingElements=myNode.GetConnectedElements();

          //=====Asigna al clone del nodo la relacion con el clone del elemento
          ConnectingElements.setElementAt((Element)models_elements[numberOfModels+1].elementAt(k),j);
      }
  }

  //=============CLOADS========================
  //Loads of the elements = Vector with the references to the loads

  models_cloads[numberOfModels+1]=(Vector) models_cloads[numberOfModels].clone();

  //=============build again the new vector of LoadInElements===============
  for ( i=0;i<models_elements [numberOfModels].size();i++)
  {
      // Only loads in some element's CLoads list are swapped for the cloned element's load at the
      // same position. Any other entry stays shared with the source model. A listed load missing
      // from models_cloads gives k of -1, and setElementAt throws.
      Element myElement=(Element) models_elements[numberOfModels].elementAt(i);
      for(j=0;j<myElement.CLoads().size();j++)
      {
          //=============Associate with a new pointer to the new loads
          int k=models_cloads[numberOfModels].indexOf((CLoad_object)myElement.CLoads().elementAt(j));
          CLoad_object new_myCload=(CLoad_object)
                  ((Element)models_elements[numberOfModels+1].elementAt(i)).CLoads().elementAt(j);

          models_cloads[numberOfModels+1].setElementAt(new_myCload,k);
      }
  }
  //==============DLOADS====================================================
  models_dloads[numberOfModels+1]=(Vector) models_dloads[numberOfModels].clone();
  // Distributed loads and hinges are cloned onto the new element at their old element's index,
  // supports onto the new node.
  for (i=0;i<models_dloads[numberOfModels].size();i++)
  {
     int k=models_elements[numberOfModels].indexOf(
             ((DLoad_object)models_dloads[numberOfModels].elementAt(i)).get_element());
     models_dloads[numberOfModels+1].setElementAt(
             ((DLoad_object)models_dloads[numberOfModels].
             elementAt(i)).clone(
             (Element)models_elements[numberOfModels+1].elementAt(k)),i);
  }
    //=============HINGES======================================================
  models_hinges[numberOfModels+1]=(Vector) models_hinges[numberOfModels].clone();
  for (i=0;i<models_hinges[numberOfModels].size();i++)
  {
      int k=models_elements[numberOfModels].indexOf(
              ((Hinge_object)models_hinges[numberOfModels].elementAt(i)).get_element());
      models_hinges[numberOfModels+1].setElementAt(
              ((Hinge_object)models_hinges[numberOfModels].
                  elementAt(i)).clone(
                      (Element)models_elements[numberOfModels+1].elementAt(k)),i);
  }
    //=============SUPPORTS======================================================
  models_supports[numberOfModels+1]=(Vector) models_supports[numberOfModels].clone();
  for (i=0;i<models_supports[numberOfModels].size();i++)
  {
      int k=models_nodes[numberOfModels].indexOf(
          ((Support_object)models_supports[numberOfModels].elementAt(i)).get_associated_node());
      models_supports[numberOfModels+1].setElementAt(
          ((Support_object)models_supports[numberOfModels].
          //new Support_object for the new design plane:
        elementAt(i)).clone(
          (Node)models_nodes[numberOfModels+1].elementAt(k)),i);
  }

 //===========Influence Lines=============================================
  //If a infllines exist for my (old) model and if an element has been
  //assigned to it
  if (models_inflLines[numberOfModels]!=null&&models_inflLines[numberOfModels].get_element()!=null)
  {
      // If no assigned element is found in the vector, the new slot's influence line keeps its
      // earlier value.
      i=models_elements[numberOfModels].indexOf(
          models_inflLines[numberOfModels].get_element());
      if (i>=0)
        models_inflLines[numberOfModels+1]=
          (InflLine_object)models_inflLines[numberOfModels].clone(
          (Element) models_elements[numberOfModels+1].elementAt(i));
  }

  // Must come last: every step above reaches the source slot through numberOfModels.
  numberOfModels++;
}









  }// Final Classe
