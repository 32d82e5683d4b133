/*
 * Provides a Representable whose methods do nothing or return null, false or true. The exceptions
 * are addSolver, which keeps the solver array it is given, and startSolver, which runs the solver
 * matching the current model's analysis type. Subclasses can override only the methods they need.
 */
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JInternalFrame;

/**
 * Implements the Represantable interface
 *
 */

public class RepresentableAdapter implements Representable {

  Solver [] solvers;
  LeftToolBar leftToolBar;

  public RepresentableAdapter(LeftToolBar leftToolBar) {
    this.leftToolBar = leftToolBar;
  }

  public void set_case(int i) {

  }

  /**
   * Returns null, so the default supplies no name.
   */
  public String getName() {
    return null;
  }

  public void addSolver(Solver [] solver) {
    // The array is kept by reference, not copied, so later changes to its slots are seen by
    // startSolver.
    solvers = solver;
  }

  public void startSolver() {
    State s = Control.States[Control.numberOfModel];
    // For example, AnalysisType 4 runs solvers[1]. Values 0, 2 and any unlisted value run nothing,
    // and a missing array or empty slot is skipped without error.
    if (s.AnalysisType != 0) {
      // each analysis type is handled by its own solver
      switch (s.AnalysisType) {
        case 1:
          if (solvers!=null && solvers[0] != null)
          solvers[0].solve();
          break;
        case 3:
          if (solvers!=null && solvers[2] != null)
            solvers[2].solve();
          break;
        case 4:
          if (solvers!=null && solvers[1] != null)
            solvers[1].solve();
          break;
        case 5:
          if (solvers!=null && solvers[4] != null)
            solvers[4].solve();
          break;
        case 6:
          if (solvers!=null && solvers[3] != null)
            solvers[3].solve();
          break;


      }//end switch
    }
  }//end startSolver()

  public void addKeyPressed(KeyEvent e){

  }

  public void addKeyReleased(KeyEvent e) {

  }
  public void addKeyTyped(KeyEvent e){

  }
  public TopBarJMenuItem [] getMenuOptionsItems() {
     return null;
  }
  public TopBarJMenu getMenu() {
    return null;
  }
  public TopBarJMenuItem [] getMenuViewItems() {
    return null;
  }
 public void TopToolbarListener(DrawingArea d){

 }
  public void represent(Graphics2D g2,int i){

  }

  public boolean showValue(Graphics2D g2,int i) {
    return false;
  }

  public JInternalFrame getInternalFrame(){
    return null;
  }

  public void  mouseMovedListener(MouseEvent e){

  }

  public void mouseDraggedListener(MouseEvent e) {

  }


  public void mouseClickedListener(MouseEvent e) {


  }

  public void mouseReleasedListener(MouseEvent e) {

  }


  public void mousePressedListener(MouseEvent e) {

  }

  /**
   * Reports success without reading any tokens.
   */
  public boolean generate(MyStreamTokenizer in) {
    return true;
  }

  public boolean generate() {
    return true;
  }

  public void destroyAll() {

  }

  public void display_InternalFrame(Object o,boolean fromKeyBoard,double x,double y,double z,double p) {

  }
  public void updateForZooming(int numberOfModel) {

  }

}
