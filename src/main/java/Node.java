/*
 * Models one node of a plane frame or truss: its model and screen coordinates, the elements
 * attached to it, its support (fixed or elastic, possibly rotated), its loads and prescribed
 * displacements, and the results read back after a solve. Every method reaches the active model
 * through Control.States[Control.numberOfModel], and a method that alters what the solver must
 * rebuild raises that state's StiffnessChange, LoadChange or SystemChange flag. During assembly
 * AssembleSupport adds spring stiffnesses to the system matrix and
 * AssembleNodeLoadsAndDisplacements adds to the right-hand vector, both at offset 3*index, so
 * SetIndex must run first. StoreDisplacements then reads the solution back, and
 * GetSupportReactions derives reactions from it. ReadNodeData and WriteNodeData share one text
 * layout, with 1E100 marking a fixed direction.
 */
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

  public class Node implements Cloneable, Serializable {

  //-------------------------------------------------------------------------------------
  //  metoda   clone 
  //           klon klase
  //-------------------------------------------------------------------------------------
  public Object clone() {
    try {
      // super.clone copies every field shallowly, so the four arrays are cloned again to give the
      // copy its own springs, loads, prescribed values and results. The element Vector is cloned
      // too, but Vector.clone copies only the list, so both nodes still refer to the same Element
      // objects.
      Node copy = (Node)super.clone();
      copy.Spring = Spring.clone();
      copy.P = P.clone();
      copy.D = D.clone();
      copy.U = U.clone();
      copy.connEls = (Vector)connEls.clone();
      return copy;
      } catch(CloneNotSupportedException e) {throw new InternalError(e.toString());}
    }

  /**
   * One rectangle reused by PaintNode and PaintAroundNode for every node; it is reframed before
   * each draw.
   */
  private static Rectangle2D.Double NodeIcon = new Rectangle2D.Double();
  /**
   * Position of this node in the model's node Vector, set by SetIndex. Solver offsets are derived
   * from it: 3*index for the frame matrix and vector, and 2*index or 3*index for the LP numbering.
   */
  private int index; 
  /**
   * Model coordinates, with Y growing upward.
   */
  private double X, Y;
  /**
   * Screen coordinates in pixels, with pY growing downward; they follow X and Y through ScaleG and
   * the origin pX0, pY0.
   */
  private double pX, pY;
  /**
   * Elements attached to this node, each held once; moving the node updates their geometry.
   */
  private Vector connEls = new Vector(10,5);
  /**
   * Bit mask of supported directions: 1 the first translation, 2 the second, 4 the rotation. The
   * bits pick degrees of freedom i, i+1 and i+2 in assembly, and zero means the node has no
   * support.
   */
  public int Support = 0;
  /**
   * Sine and cosine of the support's rotation angle; SinS 0 with CosS 1 is the unrotated case.
   */
  private double SinS, CosS;
  /**
   * True when the support is rigid; AssembleSupport then overwrites Spring from the model's
   * largest stiffness.
   */
  private boolean Fixed;
  /**
   * Spring stiffnesses for the three directions, in the support's own axes.
   */
  private double Spring[] = new double[3];
  /**
   * Node load components, used only while Loaded is true.
   */
  private double P[] = new double[3];
  private boolean Loaded = false;;
  /**
   * Prescribed displacement components, used only while Prescribed is true; they act through the
   * springs.
   */
  private double D[] = new double[3];
  private boolean Prescribed = false;
  /**
   * Displacements from the last solve, in global axes.
   */
  private double U[] = new double[3];
  /**
   * Reactions stored by StoreLP_Reactions and returned in place of spring reactions when
   * AnalysisType is 6.
   */
  private double LP_Ru = 0;
  private double LP_Rw = 0;
  private double LP_Rm = 0;
  /**
   * Scratch arrays shared by all nodes. AssembleSupport packs a 3x3 block into dscr, and
   * GetSupportReactions leaves intermediates and results there, so their contents last only until
   * the next call that writes them.
   */
  private static int iscr[] = new int[2];
  private static double dscr[] = new double[9];

  //*************************************************************************************
  //                          PUBLIC METHODS
  //*************************************************************************************



  //-------------------------------------------------------------------------------------
  //  graphics
  //-------------------------------------------------------------------------------------

  //-------------------------------------------------------------------------------------
  //  method  SetCoordinates - sets node coordinates
  //-------------------------------------------------------------------------------------
  public void SetCoordinates(double pixelX, double pixelY){
  // Converts a screen point to model coordinates, inverting the pixel mapping and flipping Y
  // because screen y grows downward. For example, with pX0 100, pY0 400 and ScaleG 20, the pixel
  // (300, 200) gives X 10 and Y 10.
  State state = Control.States[Control.numberOfModel];
    pX = pixelX; pY = pixelY;
    X = (pX - state.pX0)/state.ScaleG;
    Y = (state.pY0 - pY)/state.ScaleG;;
    // Each attached element recomputes its geometry from the moved node, and the stiffness flag
    // then asks for a new system matrix.
    Enumeration elms = connEls.elements();
    while(elms.hasMoreElements())	((Element)elms.nextElement()).SetElementGeometry();
    state.StiffnessChange = true;
  }

  //-------------------------------------------------------------------------------------
  //  method  SetPixelCoordinates - Sets display coordinates using Coordinates X & Y. 
  //                            Notice that coordinates X & Y remain unchanged.
  //  state.ScaleG
  //  pX0, pY0   
  //-------------------------------------------------------------------------------------
  public void SetPixelCoordinates(){
  // Forward mapping from model to screen, the inverse of SetCoordinates. It changes only pX and pY
  // and raises no flag, so it can run whenever ScaleG or the origin changes without marking the
  // model changed.
  State state = Control.States[Control.numberOfModel];        
    pX = X * state.ScaleG + state.pX0;
    pY = - Y * state.ScaleG + state.pY0;
    // Each attached element is told to take up the new pixel position of its nodes.
    Enumeration elms = connEls.elements();
    while(elms.hasMoreElements()) ((Element)elms.nextElement()).setNodesPixelCoordinates();
    }  

  //-------------------------------------------------------------------------------------
  //  method  SetPixelCoordinates - Sets display coordinates using Coordinates X & Y. 
  //                            Notice that coordinates X & Y remain unchanged.
  //  scaleG
  //  pX0, pY0   
  //-------------------------------------------------------------------------------------
  public void SetPixelCoordinates(double scaleG, int pX0, int pY0){
    // Same mapping with an explicit scale and origin instead of the active state's; X and Y stay
    // unchanged.
    pX = X * scaleG + pX0;
    pY = - Y * scaleG + pY0;
    Enumeration elms = connEls.elements();
    while(elms.hasMoreElements()) ((Element)elms.nextElement()).setNodesPixelCoordinates();
    }  

  //-------------------------------------------------------------------------------------
  //  method  SetX, SetY, GetX, GetY
  //  Returns absolute X or Y Coordinate                
  //-------------------------------------------------------------------------------------
  public void SetX(double x){X = x;}
  //
  public void SetY(double y){Y = y;}
  //
  public double GetX(){ return X; }
  //
  public double GetY(){ return Y; }

  //-------------------------------------------------------------------------------------
  //  method  GetpX, GetpY
  //  Returns display X or Y Coordinate                
  //-------------------------------------------------------------------------------------
  public double GetpX(){ return pX; }
  //
  public double GetpY(){ return pY; }
  //-------------------------------------------------------------------------------------
  //  method  SearchNode  search if node (pX, pY) is on mouse click.
  //          within 10 pixels around each node
  //-------------------------------------------------------------------------------------
  public boolean SearchNode(double  pX_, double  pY_){
    // Hit test against a square reaching 10 pixels on each side of the node, edges included, so a
    // click at (pX+10, pY-10) still hits.
    return Math.abs(pX-pX_)<=10 && Math.abs(pY-pY_) <= 10;
  }	
  //-------------------------------------------------------------------------------------
  //  method  SetIndex
  //-------------------------------------------------------------------------------------
  public void SetIndex(Vector nodes){ index = nodes.indexOf(this); }
  //
  public int GetIndex(){ return index; }

  //-------------------------------------------------------------------------------------
  //  method  AddElement
  //  Nodes keep track of their connected elements.
  //-------------------------------------------------------------------------------------
  public void AddElement(Element element){
    // The duplicate check compares references, so the same Element is never listed twice even if
    // AddElement is called again for it.
    Enumeration elems = connEls.elements();
    while(elems.hasMoreElements()) if (((Element)elems.nextElement()) == element) return;
    connEls.addElement(element);   
  }
  //-------------------------------------------------------------------------------------
  //  method  RemoveElement
  //-------------------------------------------------------------------------------------
  public void RemoveElement(Element element){
     // Vector.removeElement drops only the first entry equal to the element; because AddElement
     // keeps entries unique, one call removes it fully.
     connEls.removeElement(element);
    Control.States[Control.numberOfModel].SystemChange = true;
  }
  //-------------------------------------------------------------------------------------
  //  method  DeleteConnectedElements
  //-------------------------------------------------------------------------------------
  public void DeleteConnectedElements(){
     // Only this node's list is emptied; the elements themselves are not touched.
     connEls.removeAllElements();
     Control.States[Control.numberOfModel].SystemChange = true;
  }
  //-------------------------------------------------------------------------------------
  //  method  GetConnectedElements
  //-------------------------------------------------------------------------------------
  public Vector GetConnectedElements(){return connEls;}	
  //-------------------------------------------------------------------------------------
  //  method  SetFixedSupport(int s, double SisK, double CisK)
  //          fixed supports get their stiffnesses stored as Spring[0,1,2]
  //          in AssembleSupport.
  //-------------------------------------------------------------------------------------
  public void SetFixedSupport(int s, double SisK, double CisK){
     // Adds bit s only when it is absent, so repeating a direction keeps Support unchanged; for
     // example, Support 1 with s 4 gives 5. The spring values are filled in later by
     // AssembleSupport.
     if((Support & s)==0) Support = Support + s;
     SinS = SisK; CosS = CisK;
     Fixed = true;
     Control.States[Control.numberOfModel].StiffnessChange = true;	
  }
  //--------------------------------------------------------------------------------
  //  method  SetElasticSupport(int s, double SinS_, double CosS_, double[] Spring_){
  //          Elastic supports use assembly of system matrices.
  //--------------------------------------------------------------------------------
  public void SetElasticSupport(int s, 
                                double SinS_, double CosS_, double[] Spring_)
    {
    Support = s;
    SinS = SinS_; CosS = CosS_;
    Fixed = false;
    Support = 0;
    // The mask is rebuilt from the springs: each non-zero stiffness sets its bit, so springs {500,
    // 0, 20} give Support 1 + 4 = 5.
    if((Spring[0] = Spring_[0]) != 0) Support = Support + 1;
    if((Spring[1] = Spring_[1]) != 0) Support = Support + 2;
    if((Spring[2] = Spring_[2]) != 0) Support = Support + 4;
    Control.States[Control.numberOfModel].StiffnessChange = true;
    }
  //------------------------------------------------------------------------------
  //  method  GetSupportData(double SCd[], int SCi[]){
  //------------------------------------------------------------------------------
  public boolean GetSupportData(double SCd[], int SCi[])
  {
     // Returns false without touching the arrays for an unsupported node. Otherwise SCd needs five
     // slots (three springs, sine, cosine) and SCi needs two (the mask, and 1 for fixed).
     if(Support == 0) return false;
     SCd[0] = Spring[0];
     SCd[1] = Spring[1];
     SCd[2] = Spring[2];
     SCd[3] = SinS;
     SCd[4] = CosS;
     SCi[0] = Support;
     SCi[1] = Fixed ? 1 : 0; 
     return true;
     }
  //------------------------------------------------------------------------------
  //  metoda   RemoveFixedSupport
  //------------------------------------------------------------------------------
  public void RemoveFixedSupport(State  state, int s)
  { 
    // Subtracts s from the mask, so the caller must pass a single bit that is currently set.
    Support = Support - s;
    Control.States[Control.numberOfModel].StiffnessChange = true;
  }
  //------------------------------------------------------------------------------
  //  metoda   LP_SetSupport  postavlja rubne uslove
  //------------------------------------------------------------------------------
  public void LP_SetSupport()
    { State state = Control.States[Control.numberOfModel];
    // LP variables are numbered from 1, with two per node for a truss and three for a frame, so
    // node 4 of a frame owns variables 13, 14 and 15. A supported direction is left free and an
    // unsupported one is set to zero.
    int i = state.Truss ? 2 * index: 3 * index;
    if ((Support & 1) >0) LP_Maximize.X_Free(i+1); else LP_Maximize.X_Zero(i+1);
    if ((Support & 2) >0) LP_Maximize.X_Free(i+2); else LP_Maximize.X_Zero(i+2);
    // Trusses have no rotation variable, so the third direction is skipped.
    if (state.Truss) return;
    if ((Support & 4) >0) LP_Maximize.X_Free(i+3); else LP_Maximize.X_Zero(i+3);
    }
  //------------------------------------------------------------------------------
  //  metoda   LP_RotateSupport  predstavlja vektor pomeranja Ui u lokaliziranom
  //           koordinatnom system.
  //------------------------------------------------------------------------------
  public void LP_RotateSupport()
    {  if ((Support == 0) || (SinS == 0)) return;
    // Only supports with a non-zero sine are passed on; the solver receives the 1-based number of
    // the node's first variable together with the angle.
    int NDF = Control.States[Control.numberOfModel].Truss ? 2 : 3;
    LP_Maximize.RotateSupport(index*NDF+1, SinS,CosS);
    }
  //------------------------------------------------------------------------------
  //  metoda  SearchForSupportReaction(Graphics2D g, double pX_, double pY_) 
  //------------------------------------------------------------------------------
  public boolean SearchForSupportReaction(Graphics2D g, double pX_, double pY_) {
    State state = Control.States[Control.numberOfModel];
    // l is the drawn length of a support arrow in pixels, scaled by the display factor; clicks are
    // matched against where each reaction value is drawn.
    double l = 5 + Init.SupportL * Init.factor;
    if(Support == 0) return false;
    // Reactions land in the shared dscr array and are read below before anything else writes it.
    GetSupportReactions(dscr); 
    // dpX is positive for a click left of the node, and dpY is positive for a click below it,
    // because screen y grows downward.
    double dpX = pX-pX_ , dpY = pY_-pY;
    // Horizontal reaction: the click is 5 to l pixels to the left and within 10 pixels vertically.
    // The tests run in this order, and the first match draws its value and returns.
    if(((Support & 1) > 0) && (dpX < l) && (dpX > 5)  && (Math.abs(dpY) < 10))
       { MyFormat.Write(g,""," kN ",dscr[0], 5, pX-l+10, pY, 's', 'U'); return true;}	
    // Vertical reaction: the click is 5 to l pixels below and within 10 pixels horizontally.
    if(((Support & 2) > 0) && (dpY < l) && (dpY > 5)  && (Math.abs(dpX) < 10))
       { MyFormat.Write(g,""," kN ",dscr[1], 5, pX, pY+l-10, 's', 'L'); return true;}	
    // Moment: the click is more than 5 pixels above the node and inside a circle of radius
    // sqrt(l*l + 100); with l 25 that radius is about 26.9 pixels.
    if(((Support & 4) > 0) && (dpY < -5) && ((dpX*dpX +dpY*dpY -l*l) < 100)) 	
       {MyFormat.Write(g,""," kN m ",dscr[2], 5, pX, pY-l, 's', 'U'); return true;}	
    return false;
  }
  //------------------------------------------------------------------------------
  //  metoda  SetSupportToZero
  //------------------------------------------------------------------------------
  public void SetSupportToZero(){
      // Clears every support bit; the spring values stay stored but are ignored while the mask is
      // zero.
      Support = 0;
      Control.States[Control.numberOfModel].StiffnessChange = true;
  }

  //------------------------------------------------------------------------------
  //  metoda  AssembleSupport
  //          Fixed == true   -> fixed supports - stiffnesses set to 1000 * max EA/L or EI/L
  //          then all supports are assembled into system matrices
  //------------------------------------------------------------------------------
  public void AssembleSupport()
  { State state = Control.States[Control.numberOfModel];
    if(Support == 0) return;
    // Rigid directions get a stiffness 1000 times the model's largest axial (EAL_Max) or bending
    // (EIL_Max) stiffness, and free directions get zero. Spring must be refreshed here before
    // GetSupportReactions uses it for a fixed node.
    if(Fixed)  
    // fixed supports - store stiffnesses
    { if((Support & 1) > 0) Spring[0] = state.EAL_Max * 1000; else Spring[0] = 0;	
      if((Support & 2) > 0) Spring[1] = state.EAL_Max * 1000; else Spring[1] = 0;	
      if((Support & 4) > 0) Spring[2] = state.EIL_Max * 1000; else Spring[2] = 0;	
    }
    // supports added directly on the diagonal
    if((SinS == 0)&&(CosS != 1))
      { int i = 3 * index;
      // Each supported direction adds its spring straight onto the diagonal entry of its degree of
      // freedom, 3*index to 3*index+2.
      if((Support & 1) > 0) FE_Solver.AddScalar(i, Spring[0]);
      if((Support & 2) > 0) FE_Solver.AddScalar(i+1, Spring[1]);
      if((Support & 4) > 0) FE_Solver.AddScalar(i+2, Spring[2]);
      // A solver error is copied into the state, and assembly of this support stops.
      if(FE_Solver.Error) 
        { state.Error = FE_Solver.Error;
          state.ErrorString  = FE_Solver.ErrorString; return;}
    }
    else
    // supports assembled as a rotated 3x3 node block
    {
    // The two translational springs are rotated into global axes: k_xx = k0 c² + k1 s², k_xy = (k0
    // - k1) c s, k_yy = k0 s² + k1 c². At 90 degrees (s 1, c 0) the two springs simply swap axes;
    // the rotational spring is unaffected.
    double S2 = SinS * SinS, C2 = CosS * CosS;
    dscr[0] = Spring[0]*C2 + Spring[1]*S2;
    dscr[1] = (Spring[0]-Spring[1])*CosS*SinS;
    // Slots 0, 1, 2, 4, 5 and 8 are, in a row-major 3x3 layout, the diagonal and the entries above
    // it; the couplings between translation and rotation are zero.
    dscr[2] = 0.;
    dscr[4] = Spring[0]*S2 + Spring[1]*C2;
    dscr[5] = 0.;
    dscr[8] = Spring[2];
    // The block is assembled for one node, whose index is passed in iscr[0].
    iscr[0] = index;
    if (!FE_Solver.Assemble(1, iscr, dscr)) 
      { 
      state.Error = FE_Solver.Error;
      state.ErrorString  = FE_Solver.ErrorString; 
      return;
      }
    }
  }
  //-------------------------------------------------------------------------------------
  //                            Node loads
  //-------------------------------------------------------------------------------------
  //
  //------------------------------------------------------------------------------
  //  method  SetNodeLoads - stores node loads in array P[]
  //------------------------------------------------------------------------------
  public void SetNodeLoads(double ND[]){
    // ND must hold at least three values; they are copied, so later changes to ND do not reach the
    // node.
    P[0] = ND[0]; P[1] = ND[1]; P[2] = ND[2];
    //  set Loaded on and LoadChange on 
    State state = Control.States[Control.numberOfModel];
    Loaded = true;
    state.LoadChange = true;
    }   
  //------------------------------------------------------------------------------
  //  GetNodeLoad - returns all data about already stored node load 
  //------------------------------------------------------------------------------
  public boolean GetNodeLoads(double ND[])
  {
     // Returns false and leaves ND as it is when no load is stored.
     if(!Loaded) return false;
     ND[0] = P[0];
     ND[1] = P[1];
     ND[2] = P[2];
     return true;
  }
  //------------------------------------------------------------------------------
  //  DeleteNodeLoads
  //------------------------------------------------------------------------------
  public void DeleteNodeLoads(){
    // Only the flag is cleared; P keeps its values, which matter again only if Loaded is set anew.
    Loaded = false;
    Control.States[Control.numberOfModel].LoadChange = true;
  }

  //--------------------------------------------------------------------------
  //                   Prescribed displacements
  //--------------------------------------------------------------------------
  //
  //--------------------------------------------------------------------------
  //  metoda  SetPrescribedNodeDisplacements - stores prescribed node displacement  
  //--------------------------------------------------------------------------
  public void SetPrescribedNodeDisplacements(double value, int S){
    // Prescribed and LoadChange are set before any check, so they stay set when an error is
    // reported below.
    State state = Control.States[Control.numberOfModel];
    Prescribed = true;
    state.LoadChange = true;
    // Only fixed supports accept prescribed displacements, because the value is imposed through
    // their stiff springs.
    if (!Fixed) 
     { state.Error = true; 
       state.ErrorString  = "No prescribed displacements for non-fixed node"; 
       return; }
    // S picks one component using the same codes as the Support bits, and the value is stored
    // before the check. A non-zero value for a direction without its support bit is reported as an
    // error, while a zero value is accepted for any direction.
    if (S == 1) { D[0] = value; if ((value != 0) && ((Support & 1)==0)) 
                                  {state.Error = true; 
  state.ErrorString  = "Wrong prescribed node displacements";   
  return; } }
    if (S == 2) { D[1] = value; if ((value != 0) && ((Support & 2)==0)) 
                                  {state.Error = true; 
  state.ErrorString  = "Wrong prescribed node displacements";    
  return; } }
    if (S == 4) { D[2] = value; if ((value != 0) && ((Support & 4)==0)) 
                                  {state.Error = true; 
  state.ErrorString  = "Wrong prescribed node displacements";    
  return; } }
    }   
  //------------------------------------------------------------------------------
  //  metoda  GetPrescribedNodeDisplacements
  //------------------------------------------------------------------------------
  public boolean GetPrescribedNodeDisplacements(double supportData[])
  {
     // supportData needs three slots; it is left untouched when nothing is prescribed.
     if(!Prescribed) return false;
     supportData[0] = D[0];
     supportData[1] = D[1];
     supportData[2] = D[2];
     return true;
  }
  //------------------------------------------------------------------------------
  //  DeletePrescribedNodeDisplacements - deletes prescribed displacements
  //------------------------------------------------------------------------------
  public void DeletePrescribedNodeDisplacements(){
    // D keeps its values; only the flag is cleared.
    Prescribed = false;
    Control.States[Control.numberOfModel].LoadChange = true;
    }

  //--------------------------------------------------------------------------
  // method  AssembleNodeLoadsAndDisplacements
  //--------------------------------------------------------------------------
  public void AssembleNodeLoadsAndDisplacements(double X[])
  {
  // Adds this node's contribution to the right-hand vector X at offset 3*index. Loads are added
  // directly, and each prescribed displacement is added as the spring force k*d that drives the
  // stiff support to that value.
  State state = Control.States[Control.numberOfModel];
  if ((!Loaded) && (!Prescribed) ) return;
  int off = 3 * index;
  if (Loaded) {
	X[off]   += P[0];
	X[off+1] += P[1];
	X[off+2] += P[2]; }
  // In analysis type 6, prescribed displacements are not added here.
  if ((Prescribed) && (state.AnalysisType != 6))
    { if((SinS == 0) && (CosS == 1))
         { 
		 if ((Support & 1)>0) X[off+0] += Spring[0] * D[0];
           if ((Support & 2)>0) X[off+1] += Spring[1] * D[1];
           }
      else
         { 
		 // The force k*d is formed in the support's axes and turned into global axes. For example,
		 // k0 d0 = 10 and k1 d1 = 0 at 30 degrees give 8.66 and 5.0 for the two components.
		 if ((Support & 1)>0) X[off+0] += Spring[0]*D[0]*CosS - 
                                                          Spring[1]*D[1]*SinS;
           if ((Support & 2)>0) X[off+1] += Spring[1]*D[1]*CosS + 
                                                          Spring[0]*D[0]*SinS;
           }
      // The rotation has no angle to apply, so its spring force is added as it is.
      if ((Support & 4)>0) X[off+2] += Spring[2] * D[2]; 
	}
  }

  //-------------------------------------------------------------------------------------
  //                         Node results
  //-------------------------------------------------------------------------------------
  //------------------------------------------------------------------------------
  //  metoda   StoreDisplacements
  //------------------------------------------------------------------------------
  public void StoreDisplacements(){
    // Reads the three solved values for this node from the global solution at 3*index, 3*index+1
    // and 3*index+2; index must match the numbering used in assembly.
    int i3 = index*3;
    U[0] = FE_Solver.X[  i3];
    U[1] = FE_Solver.X[++i3];
    U[2] = FE_Solver.X[++i3]; 
  }
  //------------------------------------------------------------------------------
  //  metoda   ClearNodeResults
  //------------------------------------------------------------------------------
  public void ClearNodeResults(){ U[0] = U[1] = U[2] = 0; }
  //------------------------------------------------------------------------------
  //  metoda   GetDisplacements
  //------------------------------------------------------------------------------
  public void GetDisplacements(double Ui[]){ Ui[0] = U[0]; Ui[1] = U[1]; Ui[2] = U[2]; }
  //------------------------------------------------------------------------------
  //  metoda   GetU, GetV, GetR
  //------------------------------------------------------------------------------
  public double GetU(){ return U[0]; }
  //
  public double GetV(){ return U[1]; }
  //
  public double GetR(){ return U[2]; }

  //------------------------------------------------------------------------------
  //  metoda   StoreLP_Reactions - store node's reaction coming from LP solver
  //------------------------------------------------------------------------------
  public void StoreLP_Reactions(double ru, double rw, double rm )
    {
    // These values are kept until overwritten and are used by GetSupportReactions only in analysis
    // type 6.
    LP_Ru = ru ;
    LP_Rw = rw ;
    LP_Rm = rm ;
    }

  //------------------------------------------------------------------------------
  //  metoda   GetSupportReactions(double Ri[])
  //------------------------------------------------------------------------------
  public boolean GetSupportReactions(double Ri[]){ 
    // Returns false and leaves Ri untouched for an unsupported node.
    if ( Support == 0 ) return false;
    State state = Control.States[Control.numberOfModel];
    // Each reaction is spring * displacement in the support's axes, where the global (u, v) become
    // u' = c u + s v and v' = c v - s u. Ri may be dscr itself, which works because each slot is
    // read before it is overwritten.
    if (state.AnalysisType != 6){
      if((SinS == 0)&&(CosS == 1.))
       { dscr[0] = U[0]; dscr[1] = U[1]; }
      else{ dscr[0] = CosS*U[0] + SinS*U[1]; dscr[1]=CosS*U[1] - SinS*U[0]; }
      Ri[0] = Spring[0]*dscr[0];
      Ri[1] = Spring[1]*dscr[1];
      Ri[2] = Spring[2]*U[2];
      // Subtracting k*d leaves only the force that holds the support at the prescribed value; for
      // example, k 1000, u 0.012 and d 0.01 give a reaction of 2.
      if(Prescribed){
        if((Support & 1 ) > 0) { Ri[0] -= (Spring[0] * D[0]); }
        if((Support & 2 ) > 0) { Ri[1] -= (Spring[1] * D[1]); }
        if((Support & 4 ) > 0) { Ri[2] -= (Spring[2] * D[2]); }
      }
      // When plastic diagrams are shown, the reactions are scaled by the state's ColapseFactor.
      if (state.Show_Mpl || state.Show_Npl)
         for (int i = 0; i<3; i++) Ri[i] = Ri[i] * state.ColapseFactor;
    }
    else{
      // Analysis type 6 returns the reactions stored by StoreLP_Reactions, with zero for
      // unsupported directions and always zero moment for a truss.
      if((Support & 1) > 0) Ri[0] = LP_Ru ; else Ri[0] = 0;
      if((Support & 2) > 0) Ri[1] = LP_Rw ; else Ri[1] = 0;
      if (!state.Truss){
        if((Support & 4) > 0) Ri[2] = LP_Rm ; else Ri[2] = 0; }
        else Ri[2] = 0;
      }
    return true;
    }

  //-------------------------------------------------------------------------------------
  //  method  GetDisplacedNode(double pXY[])
  //          Returns deformed node coordinates.
  //-------------------------------------------------------------------------------------
  public void GetDisplacedNode(double pXY[]){
    // Offsets the screen position by the displacement scaled by ScaleD; the vertical term is
    // subtracted because screen y grows downward.
    pXY[0] = pX+Control.States[Control.numberOfModel].ScaleD*U[0];
    pXY[1] = pY-Control.States[Control.numberOfModel].ScaleD*U[1];
  }
  //-------------------------------------------------------------------------------------
  //  method  PaintNode
  //-------------------------------------------------------------------------------------
  public void PaintNode(Graphics2D g){
    // Fills a NodeSide square centred on the node's pixel position.
    NodeIcon.setFrame(pX-Init.NodeSide/2.0, pY-Init.NodeSide/2.0,
                      Init.NodeSide, Init.NodeSide);
    g.fill(NodeIcon);
  }
  //-------------------------------------------------------------------------------------
  //  method  PaintAroundNode
  //-------------------------------------------------------------------------------------
  public void PaintAroundNode(Graphics2D g){
     // Outlines a square 3*factor pixels larger on each side, drawn around the filled node icon.
     NodeIcon.setFrame(pX-Init.NodeSide/2.0-3*Init.factor, pY-Init.NodeSide/2.0-3*Init.factor,
                       Init.NodeSide+6*Init.factor,Init.NodeSide+6*Init.factor);
      g.draw(NodeIcon);
  }
  //-------------------------------------------------------------------------------------
  //                             File Write & Read 
  //-------------------------------------------------------------------------------------
  //
  //-------------------------------------------------------------------------------------
  //  method  ReadNodeData
  //          returns true if successfull
  //-------------------------------------------------------------------------------------
  public boolean ReadNodeData(MyStreamTokenizer st){
  // Reads one node record in a fixed order: X and Y, three springs, the support angle in radians,
  // three loads and three prescribed displacements. The record must then be followed by *N_RES,
  // which is left for the caller to read.
  State state = Control.States[Control.numberOfModel];
  double ALPHA;
  
  // x != x holds only for NaN
  if((X=nextNumber(st)) != X) return false;
  if((Y=nextNumber(st)) != Y) return false;
    // Pixel coordinates follow from the active state's scale and origin, as in
    // SetPixelCoordinates, but attached elements are not notified.
    pX = X * state.ScaleG + state.pX0;
    pY = -Y * state.ScaleG + state.pY0;
  if((Spring[0]=nextNumber(st)) != Spring[0]) return false;
  if((Spring[1]=nextNumber(st)) != Spring[1]) return false;
  if((Spring[2]=nextNumber(st)) != Spring[2]) return false; 
  if((ALPHA=nextNumber(st)) != ALPHA) return false;
  SinS = Math.sin(ALPHA);
  CosS = Math.cos(ALPHA);
  // A spring of at least 1E100, the value WriteNodeData uses for a rigid direction, marks that
  // direction fixed. The 1E100 stays in Spring until AssembleSupport replaces it.
  if(Spring[0] >= 1E100 ) SetFixedSupport(1, SinS, CosS); 
  if(Spring[1] >= 1E100 ) SetFixedSupport(2, SinS, CosS);
  if(Spring[2] >= 1E100 ) SetFixedSupport(4, SinS, CosS);
  // Finite springs are an elastic support; its bits follow the non-zero springs.
  if(!Fixed) SetElasticSupport(0, SinS, CosS, Spring);
  //
  if((P[0]=nextNumber(st)) != P[0]) return false;
  if((P[1]=nextNumber(st)) != P[1]) return false;
  if((P[2]=nextNumber(st)) != P[2]) return false; 
  // just to see if node is loaded
  if(P[0] != 0 || P[1] != 0 || P[2] != 0) Loaded = true;
  //
  if((D[0]=nextNumber(st)) != D[0]) return false;
  if((D[1]=nextNumber(st)) != D[1]) return false;
  if((D[2]=nextNumber(st)) != D[2]) return false;
  // As with the loads above, a non-zero component turns the flag on, while all-zero values leave
  // the flag as it was before the read.
  if(D[0] != 0 || D[1] != 0 || D[2] != 0) Prescribed = true;
  // The record is accepted only if *N_RES comes next.
  return check_if_ALL_Right(st);
}
  //-------------------------------------------------------------------------------------
  //  method  WriteNodeData
  //-------------------------------------------------------------------------------------
  public void WriteNodeData( StringBuffer sB ){
	// Writes the record in the layout ReadNodeData expects, followed by the *N_RES block with
	// displacements and reactions.
	sB.append("\n*N_DATA "); 
  sB.append(" ").append(Double.toString(X)).append(" ").append(Double.toString(Y));
    // A fixed direction is written as 1.0E100 rather than its assembled stiffness, so reading the
    // file back marks it fixed again; a free direction writes its stored spring.
    if(Fixed && (Support & 1)>0)  sB.append("\n").append(Double.toString(1.0E100)); 
       else  sB.append("\n").append(Double.toString(Spring[0]));
    if(Fixed && (Support & 2)>0)  sB.append("  ").append(Double.toString(1.0E100)); 
       else  sB.append("  ").append(Double.toString(Spring[1]));
    if(Fixed && (Support & 4)>0)  sB.append("  ").append(Double.toString(1.0E100)); 
       else  sB.append("  ").append(Double.toString(Spring[2]));
  // The angle is rebuilt from the cosine, with the sign of the sine, which recovers any angle in
  // [-π, π]. For example, an angle of -0.5 has cos 0.8776 and a negative sine, giving
  // -acos(0.8776) = -0.5.
  if(SinS >= 0) sB.append("\n").append(Double.toString(Math.acos(CosS))); 
      else sB.append("\n").append(Double.toString(-Math.acos(CosS)));
  sB.append("\n").append(Double.toString(P[0]));
  sB.append("  ").append(Double.toString(P[1]));
  sB.append("  ").append(Double.toString(P[2]));
  sB.append("\n").append(Double.toString(D[0])).append("  ").append(Double.toString(D[1])).append("  ").append(Double.toString(D[2]));
  //
  sB.append("\n").append("*N_RES").append("  ").append(Double.toString(U[0])).append("  ").append(Double.toString(U[1])).append("  ").append(Double.toString(U[2])); 
  // Reactions are computed into dscr and written after the displacements; a node without support has none.
  if(!GetSupportReactions(dscr)) dscr[0] = dscr[1] = dscr[2] = 0;
  sB.append("\n").append("  ").append(Double.toString(dscr[0])).append("  ").append(Double.toString(dscr[1])).append("  ").append(Double.toString(dscr[2])); 
  }
 ///////////////////////////////////////////////////
 //           metoda nextNumber
 ///////////////////////////////////////////////////
  public double nextNumber(MyStreamTokenizer st){
    // Reads one number and always looks one token ahead. A following number is pushed back for the
    // next call, a word starting with E or e is taken as this number's exponent, and *N_RES is
    // pushed back to end the record. Any other token, or a missing number, yields NaN, which
    // callers detect with x != x.
    try {
    if(st.nextToken() != st.TT_NUMBER )
        return Double.NaN;
        double value = st.nval;
        int nextToken = st.nextToken();
        if (nextToken == st.TT_NUMBER ) {
            st.pushBack();
          return value;
        } else if (nextToken == st.TT_WORD) {
        if (st.sval.charAt(0) == 'E' || st.sval.charAt(0) == 'e') {
                 // exponent part read as a separate word token
                 try{
                  // For example, 2.5 followed by the word E3 gives 2.5 * 10^3 = 2500; the exponent
                  // word is consumed, so nothing is pushed back.
                  return value*Math.pow(10, Integer.parseInt(st.sval.substring(1)));
                 } catch(NumberFormatException e){
                     // A malformed exponent, such as a bare E, makes parseInt fail, and the method
                     // returns NaN.
                     return Double.NaN; } catch (IllegalArgumentException e){};
                 return Double.NaN;
        } else if (st.sval.equals("*N_RES")) {
                 st.pushBack();
               return value; }
             else return Double.NaN;
           } else return Double.NaN;
    } catch (IOException e){
       // A read failure is reported the same way as bad input.
       return Double.NaN; }
    }
  ///////////////////////////////////////////////////
  //           metoda check_if_ALL_Right
  ///////////////////////////////////////////////////
  public boolean check_if_ALL_Right(MyStreamTokenizer st){
      try{
      // Succeeds only when the next token is the word *N_RES, which is pushed back so that the
      // reader of results can consume it.
      int nextToken = st.nextToken();
      if( nextToken  != st.TT_WORD ||
         (nextToken == st.TT_WORD && !st.sval.equals("*N_RES"))) return false;
      st.pushBack(); return true;
     } catch (IOException e){
       return false;
     }
    } 

 }	// end Node Class
