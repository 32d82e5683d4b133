/*
 * Saves and restores the program's list of model states and switches the interface between them.
 * Each OneState in the states vector holds one snapshot. writeState serialises the whole vector to
 * a stream or a byte array. The readState overloads either load a vector from a stream or make one
 * stored state current. Making a state current copies its fields into the static Control fields,
 * rebuilds the desktop layout from them, and then reselects buttons and reopens editors, so the
 * later steps of readState(int, boolean) depend on updateControl running first. The stressPanel
 * and stressBar flags record which stress manager is showing and steer disposeLayout.
 */
import java.beans.PropertyVetoException;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JInternalFrame;

/**
 * Writes the data of a model in an open file or returns data in a bytearray
 */

class ReadWrite {

  Control control;

  /**
   * Holds the OneState snapshots and grows by five entries when full; the entry at stateNr is the
   * one currently shown.
   */
  public Vector states = new Vector(5,5);

  EasyStatics parent;

  /**
   * if true manager is active ..... this is used for size of dialog
   */
  boolean stressPanel = false;

  boolean stressBar = false;

  /**
   * this indicates which state is open
   */
  int stateNr = 0;

  public ReadWrite(Control control,EasyStatics parent){
    this.control  = control;
    this.parent = parent;
  }


  /**
   * actions for saving a model in a file
   * The states of the models are written to the given stream.
   *
   * @param out
   */
  public void writeState(ObjectOutput out) throws IOException {
    // With no stored state yet, the current model is captured as state 0 and reloaded, so the
    // written vector is never empty. Otherwise the open state's updateNoReferenceVars and
    // updateEditor run, with the frame list saved between them. The stream is closed here, so
    // callers cannot write to it afterwards; an IOException is printed and rethrown.
    try {
      Control.states = true;
      if (states.size()==0) {
        saveInternalFrameStatus(); // before readState closes the editors
        addState(0);
        readState(0,true);
        ((OneState)states.elementAt(0)).updateEditor(control);
        parent.statesButtons.selectedState = 0;
      }
      else {
        ((OneState)states.elementAt(stateNr)).updateNoReferenceVars(control);
        saveInternalFrameStatus();
        ((OneState)states.elementAt(stateNr)).updateEditor(control);
      }

      out.writeObject(states);
      out.flush();
      out.close();
    }//end try
    catch (IOException e) {
      System.out.println(e.toString()+" something was wrong during writing");
      throw e;
    }
  }//end writeState

  /**
   * Does the same preparation as writeState(ObjectOutput) but serialises the vector into memory;
   * an IOException is only printed and null is returned instead of the bytes.
   */
  public byte [] writeState() {
    Control.states = true;
    if (states.size()==0) {
      saveInternalFrameStatus(); // before readState closes the editors
      addState(0);
      readState(0,true);
      ((OneState)states.elementAt(0)).updateEditor(control);
      parent.statesButtons.selectedState = 0;
    }
    else {
      ((OneState)states.elementAt(stateNr)).updateNoReferenceVars(control);
      saveInternalFrameStatus();
      ((OneState)states.elementAt(stateNr)).updateEditor(control);
    }

    byte [] b = null;
    try{
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(bos);
        oos.writeObject(states);
        oos.flush();
        oos.close();
        b = bos.toByteArray();
    }
    catch(IOException io){
         System.out.println(io.toString());
    }
    return b;
  }


  /**
   * Replaces states with the single object read, but only when available() reports buffered bytes
   * and the object is not null; otherwise states keeps its old contents. Read and class-lookup
   * errors are printed and not passed on.
   */
  void copyFromFileToFile (ObjectInput ois ) {
    try{
      if (ois.available() != 0){
        Object read = ois.readObject();
        if (read != null) {
          states = (Vector)read;
          ois.close();
        }
      }
      ois.close();
    } //end try
    catch (IOException e) {
      System.out.println(e.toString());
    }
    catch (ClassNotFoundException e) {
      System.out.println(e.toString());
    }
  }


  /**
   * Reads the states from a file.
   *
   * @param in preference file
   */
  public void readState(ObjectInputStream in) {
    try {
      // read first: a stream that holds no document changes nothing
      Vector read = (Vector)in.readObject();
      // Every internal frame is removed from the desktop before the new vector is taken, but this
      // method does not load any state into Control or reopen frames.
      JInternalFrame frames [] = parent.desk().getAllFrames();
      for (int i = 0;i < frames.length;i++) {
        parent.desk().remove(frames[i]);
        parent.desk().validate();
      }
      states = read;
      Control.states = true;
      in.close();
    }// end try
    catch (IOException e) {
      System.out.println(e.toString()+"error in reading");
    }
    catch (ClassNotFoundException e) {
      System.out.println(e.toString());
    }
  }


  /**
   * Inserts a fresh snapshot of the current model at index i, shifting later states up by one, and
   * makes i the open state.
   */
  public void addState(int i) {
    stateNr= i;
    OneState oneState = new OneState(control);
    states.add(i,oneState);
    // Checks the first four model slots. A stress view sets stressPanel for a model that is not a
    // BarTrussModel and stressBar for one that is; neither flag is cleared here.
    for(int m = 0; m < 4;m++) {
      if (oneState.States[m].ViewStress) {
        if (!oneState.States[m].BarTrussModel) {
          stressPanel = true;
        }
        else {
          stressBar = true;
        }
      }
    }
  }

  public void saveInternalFrameStatus() {
    // Control.documents is emptied first, then addInfoInternalFrame is called on each frame. Every
    // frame on the desktop must be a MyJInternalFrame or the cast fails.
    Control.documents.removeAllElements();
    JInternalFrame[] frames = parent.desk().getAllFrames();
    for (int i = 0; i < frames.length;i++) {
      ((MyJInternalFrame)frames[i]).addInfoInternalFrame();
    }
  }

  public void clearInternalFrameStatus() {
    JInternalFrame[] frames = parent.desk().getAllFrames();
    // The try surrounds the whole loop, so a vetoed close stops it and the later frames stay open.
    try {
      for (int i = 0; i < frames.length;i++) {
        ((MyJInternalFrame)frames[i]).setClosed(true);
      }
    }
    catch (PropertyVetoException e){}
  }

  public void readState(int i,boolean fromUser) {
    stateNr= i;

    // Order matters: frames are closed while the old state is still current. updateControl then
    // loads Control.States and Control.documents, which disposeLayout, resetManagers,
    // showInternalFrame and the button and system steps all read.
    clearInternalFrameStatus();
    updateControl(i);
    disposeLayout(fromUser);
    resetManagers();
    showInternalFrame(i);
    activeButtonsOnTheTop();
    activeSystem();

    parent.desk().repaint();
  }


  /**
   * transfers the data of a stored state into the control-class
   */
  public void updateControl(int i) {

    OneState oneState = (OneState) states.elementAt(i);
    // Builds the state label; for i = 1 with three states it is label1(5) + " 2" + labelG(7) + "
    // 3".
    Control.stateNr = ProgramStrings.getLabel1(5)+ " " + (i+1) + ProgramStrings.getLabelG(7)+ " " +states.size();
    // These are plain assignments, so Control's vectors and arrays become the same objects the
    // OneState holds, and later edits made through Control change the stored state too.
    Control.numberOfModels = oneState.numberOfModels;
    Control.numberOfModel = oneState.numberOfModel;
    Control.MenuBits = oneState.MenuBits;
    Control.DesignBits = oneState.DesignBits;
    Control.SolverOutputBits = oneState.SolverOutputBits;
    Control.StatesBits = oneState.StatesBits;
    Control.models_nodes = oneState.models_nodes;
    Control.models_elements = oneState.models_elements;
    Control.models_cloads = oneState.models_cloads;
    Control.models_dloads = oneState.models_dloads;
    Control.models_supports = oneState.models_supports;
    Control.models_hinges = oneState.models_hinges;
    Control.models_inflLines = oneState.models_inflLines;
    Control.documents = oneState.documents;
    Control.States = oneState.States;
    for (int m = 0; m < Control.States.length;m++) {
      // View scale and origin are reset from the current scale and grid settings; a scale of 2
      // gives both ScaleG values 0.5. The origin finally takes grid.pX0Init and grid.pY0Init.
      Control.States[m].ScaleGfix = 1.0/parent.scale.scale();
      Control.States[m].ScaleG = Control.States[m].ScaleGfix;
      Control.States[m].pX0fix = parent.grid.xoffset;
      Control.States[m].pX0 = Control.States[m].pX0fix;
      Control.States[m].pY0fix = parent.grid.unit*(parent.grid.nv_points-1)+parent.grid.yoffset;
      Control.States[m].pY0 = Control.States[m].pY0fix;
      Control.States[m].pX0fix = parent.grid.pX0Init;
      Control.States[m].pX0 = Control.States[m].pX0fix;
      Control.States[m].pY0fix = parent.grid.pY0Init;
      Control.States[m].pY0 = Control.States[m].pY0fix;
      Control.States[m].NPixelD = Init.MaxDisplOut;
      Control.States[m].NPixelM = Init.MaxMomentOut;
      Control.States[m].NPixelF = Init.MaxForceOut;

      Control.States[m].factor = 1;
    }
    // SpaceTransform
    for (int m = 0; m <= Control.numberOfModels;m++) {
     Enumeration e = Control.models_nodes[m].elements();
     while(e.hasMoreElements()) {
      Node node = (Node)e.nextElement();
      node.SetPixelCoordinates();
     }
    }//end convert coordinates

    Control.wI = oneState.wI;
    Control.hI = oneState.hI;
    Control.xI = oneState.xI;
    Control.yI = oneState.yI;
    Control.paintImage = oneState.paintImage;
    Control.ImageLtCxReal = oneState.ImageLtCxReal;
    Control.ImageLtCyReal = oneState.ImageLtCyReal;
    Control.ImageRbCxReal = oneState.ImageRbCxReal;
    Control.ImageRbCyReal = oneState.ImageRbCyReal;
    Control.rgb = oneState.rgb;
    // The buffered image is rebuilt only when the state carries rgb data.
    if(Control.rgb != null) {
      Control.setBufferedImage();
    }


  } //end updateControl

  void activeButtonsOnTheTop() {
    State s = Control.States[Control.numberOfModel];
    // Buttons are cleared without firing events, then selected to match the state: resultTyp 1, 2
    // and 4 pick result buttons 1 to 3, and reactions 1, 2 and 4 pick buttons 4 to 6. Any other
    // value leaves those buttons unselected, and triggerActive runs once at the end.
    parent.displayResults().deselecteWithoutTriggerEvents();
    if (s.displacements) {
      parent.displayResults().resultsButs()[0].setSelected(true);
    }
    switch ( s.resultTyp) {
      case 1: {
        parent.displayResults().resultsButs()[1].setSelected(true);
        break;
      }
      case 2: {
        parent.displayResults().resultsButs()[2].setSelected(true);
        break;
      }
      case 4: {
        parent.displayResults().resultsButs()[3].setSelected(true);
        break;
      }
    }//end switch

    switch (s.reactions) {
      case 1: {
        parent.displayResults().resultsButs()[4].setSelected(true);
        break;
      }
      case 2: {
        parent.displayResults().resultsButs()[5].setSelected(true);
        break;
      }
      case 4: {
        parent.displayResults().resultsButs()[6].setSelected(true);
        break;
      }
    }//end switch

    // AnalysisType maps to solver slots 1→0, 4→1, 3→2, 6→3 and 5→4, the same table startSolver
    // uses; any other value selects no solver.
    switch (s.AnalysisType) {
      case 1: {
        parent.getSolver()[0].getSolverButton().setSelected(true);
        break;
      }
      case 3: {
        parent.getSolver()[2].getSolverButton().setSelected(true);
        break;
      }
      case 4: {
        parent.getSolver()[1].getSolverButton().setSelected(true);
        break;
      }
      case 5: {
        parent.getSolver()[4].getSolverButton().setSelected(true);
        break;
      }
      case 6: {
        parent.getSolver()[3].getSolverButton().setSelected(true);
        break;
      }
    }//end switch
    parent.displayResults().triggerActive();
  }//end activeButtonsOnTheTop

  void activeSystem() {
    // Selects the structural system in menu class 2 from the current model's Truss value.
    State s = Control.States[Control.numberOfModel];
    SystemMenu menu = (SystemMenu)(parent.menuschooser.getMenuClass(2));
    menu.selectsystem(s.Truss);
  }//end void

  /**
   * removes a manager or a drawarea from desktop
   * removes an already used manager from desk
   * @param fromUser
   */
  public void disposeLayout(boolean fromUser) {
    // One drawing instance per model, because numberOfModels is the index of the last model.
    parent.numberOfInstance = Control.numberOfModels + 1;


    // find out if some model has an active stress view
    boolean anyStress = false;
    boolean anyBar = false;
    // anyBar is set only for a model that also views stresses.
    for (int i = 0; i <= Control.numberOfModels;i++) {
      if (Control.States[i].ViewStress) {
        anyStress = true;
        if (Control.States[i].BarTrussModel ) {
          anyBar = true;
        }
      }
    }

    if (anyStress) {
      // When exactly one flag is set, the manager it names is quit first. Then the panel stress
      // view is rebuilt if no stress-viewing model is a bar truss, otherwise the bar-truss view is
      // rebuilt, each after forcing an analysis with solver 0.
      if (stressPanel && !stressBar) {
        ((ViewStressManager)parent.r()[7]).updateLayoutAfterQuit();
      }
      else if (stressBar && !stressPanel) {
        ((BarTrussModelManager)parent.r()[8]).updateLayoutAfterQuit();
      }
      // initilize the panel or bar model manager
      if (!anyBar) {
        Control.States[Control.numberOfModel].AnalysisTypeChange = true;
        parent.getSolver()[0].solve();
        ((ViewStressManager)parent.r()[7]).
          stressPanel.ViewStressesAfterPressingOk(fromUser);

        stressPanel = true;
      }
      else  {
        if (anyStress && anyBar) {
          Control.States[Control.numberOfModel].AnalysisTypeChange = true;
          parent.getSolver()[0].solve();
          ((BarTrussModelManager)parent.r()[8]).sdp.
            fireOkAction(fromUser);
          stressBar = true;
        }
      }
    }
    else if (stressPanel || stressBar || anyStress) {
      // only one of the two managers may have been active
      if (!anyStress && (!stressBar && stressPanel || stressBar && !stressPanel)) {
        // Reached only when no model views stresses: the single active manager is quit and both
        // flags are cleared. When both flags are set, nothing changes.
        if (stressPanel) {
          ((ViewStressManager)parent.r()[7]).updateLayoutAfterQuit();
        }
        else if (stressBar)  {
          ((BarTrussModelManager)parent.r()[8]).updateLayoutAfterQuit();
        }
        if (stressPanel)
          stressPanel = false;
        if (stressBar)
          stressBar = false;
      }
    }

    else  {
    // removes all drawingareas for each model
     parent.removeDrawingareasFromDesk(parent.drawingareas());
      // removes all elements from drawingareas vector
     parent.drawingareas().removeAllElements();
     parent.numberOfInstance = 0; // sets the number of instances equal to number of models

    //initilazes drawingareas
    for (int i = 0;i <= Control.numberOfModels;i++) {
      // With numberOfModels = 1, two drawing areas are created and numbered 0 and 1, leaving
      // numberOfInstance at 2.
      parent.numberOfInstance++;
      parent.instance_drawingarea();
      ((DrawingArea)parent.drawingareas().elementAt(i)).setNumberOfModel(i);
    }


        //dispose from dispative desk the complex manager
       parent.disposeDefaultComplexPanelLayout();
       parent.disposeDrawingareas();

       // The options menu is updated only when more than one model exists.
       if (Control.numberOfModels > 0) {
         ((OptionsMenu)(parent.menuschooser.getMenuClass(1))).updateMenu(false);
       }
     } //end if manager

  }//end disposeLayout


   /**
    * Recomputes both flags from the models alone. stressBar is set when a stress-viewing model is
    * a bar truss, and stressPanel only when stresses are viewed and none of those models is; at
    * most one flag ends true.
    */
   public void setStressPanelVar() {
    stressBar = false;
    stressPanel = false;
    boolean anyStress = false;
    for (int i = 0; i <= Control.numberOfModels;i++) {
      if (Control.States[i].ViewStress) {
        anyStress = true;
        if (Control.States[i].BarTrussModel) {
          stressBar = true;
        }
      }
    }
    if (!stressBar && anyStress) {
      stressPanel = true;
    }
    else if (stressBar && anyStress) {
      stressPanel = false;
    }
  }





  public void resetManagers() {
    // ButtonPressedForStressView is read through the State class, so all states share it. Bit 0
    // selects the selection button and wins over bit 1, which selects the all button; a value of 3
    // selects only the selection button.
    State s = Control.States[Control.numberOfModel];
    // set true for buttons of stress view
    if ((State.ButtonPressedForStressView &0x3) > 0) {
      s = Control.States[Control.numberOfModel];
      if (((State.ButtonPressedForStressView &0x1) ==  1)) {
        ((ViewStressManager)parent.r()[7]).sdp.selecteButton.setSelected(true);
      }
      else if  (((s.ButtonPressedForStressView &0x2) == 2)) {
        ((ViewStressManager)parent.r()[7]).sdp.allButton.setSelected(true);
      }
    }//end stress view
  }//end managers

   void showInternalFrame(int numberOfState){
      OneState oneState = (OneState) states.elementAt(numberOfState);
      // Editors are scaled by the current factor divided by the one stored with the state;
      // Init.factor 2 and a stored 1 give 2. Documents of any other type are not reopened here.
      double factor = Init.factor/oneState.factor;
      for (int i = 0;i < Control.documents.size();i++) {
        InternalFrameInfoAndDocument iD = (InternalFrameInfoAndDocument)
          Control.documents.elementAt(i);

        // text documents are reopened in an editor
        if (iD.iFi.type == 16384) {

          ((GetEditorMenu)(parent.getMenusChooser().getMenuClass(4))).addEditor(iD,factor);
        }
      }
  }

}//end class
