/*
 * Declares what a module must provide to be driven by the program: solver hookup, menus, drawing
 * on a Graphics2D, key and mouse event handling, building from a token stream, internal-frame
 * display and zoom updates. RepresentableAdapter implements every method with a default.
 */
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JInternalFrame;

/**
 * Interface that has to be inplemented from representable modules
 */

interface Representable {
  public void set_case(int i);
  public String getName();
  public void addSolver(Solver[] solver);
  public void startSolver();
  public TopBarJMenuItem [] getMenuOptionsItems();
  public TopBarJMenu getMenu();
  public TopBarJMenuItem [] getMenuViewItems();
  public void TopToolbarListener(DrawingArea d);
  public void represent(Graphics2D g2,int i);
  public boolean showValue(Graphics2D g2,int i);
  public JInternalFrame getInternalFrame();
  public void addKeyPressed(KeyEvent e);
  public void addKeyReleased(KeyEvent e);
  public void addKeyTyped(KeyEvent e);
  public void mouseMovedListener(MouseEvent e);
  public void mouseDraggedListener(MouseEvent e);
  public void mouseClickedListener(MouseEvent e);
  public void mouseReleasedListener(MouseEvent e);
  public void mousePressedListener(MouseEvent e);
  public void destroyAll();
  /**
   * The adapter's defaults return true from both generate overloads.
   */
  public boolean generate(MyStreamTokenizer in);
  public boolean generate();
  public void display_InternalFrame(Object o,boolean fromKeyBoard,double x,double y,double z,double p);
  public void updateForZooming(int numberOfModel);
}
