import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

/**
 * The stress-field view (r()[7]), the sibling of BarTrussModelManager: the normal stresses of the
 * chosen bars as coloured panels (StressPanels, Spectrum), with the tension/compression and the
 * total resultants, shown in place of the drawing area. While bars are chosen,
 * control.which_manager is description and control.state is state_value[0].
 */
public class ViewStressManager extends RepresentableAdapter implements ActionListener {
  String description = "viewStressPanels";
  String state_value[] = {"StrP"};
  EasyStatics parent;
  Control control;
  public boolean select = false;
  SolverOutputJButton ViewStress_button, stress, tc, res;
  MyJToggleButton quit;
  public StressDialogPanel sdp;
  public StressPanel stressPanel;
  Spectrum spectrum = new Spectrum();

  /** Message for the shown parts: bit 1 stresses, 2 tension/compression, 4 total resultants. */
  static final int[] MSG = {47, 20, 23, 21, 26, 25, 24, 22};

  public ViewStressManager(Control control, LeftToolBar leftToolBar, EasyStatics parent) {
    super(leftToolBar);
    this.control = control;
    this.parent = parent;
    ViewStress_button = button(51, 13, 18);
    stress = button(60, 14, 20);
    tc = button(58, 15, 21);
    res = button(59, 16, 22);
    stress.setSelected(true);
    quit = new MyJToggleButton(new ImageIcon(getClass().getResource(ProgramStrings.image[62])), -1, 31);
    quit.addActionListener(this);
    sdp = new StressDialogPanel();
    stressPanel = new StressPanel();
  }

  SolverOutputJButton button(int image, int flag, int explain) {
    SolverOutputJButton b = new SolverOutputJButton(new ImageIcon(getClass().getResource(ProgramStrings.image[image])),
        Control.SolverOutputflags[flag], explain);
    b.addActionListener(this);
    return b;
  }

  public void actionPerformed(ActionEvent evt) {
    if (Control.prefMode) return;
    Object source = evt.getSource();
    State m = Control.States[Control.numberOfModel];
    Vector elements = Control.models_elements[Control.numberOfModel];
    if (source == quit) {
      fireQuitAction();
    } else if (source != ViewStress_button) {
      stressPanel.showMessage();
      stressPanel.repaint();
    } else if (!ViewStress_button.isSelected()) {
      AnalysisSolver.close(sdp);
      m.ViewStress = false;
      reset();
    } else if (m.Truss) {
      ViewStress_button.setSelected(false);
      Control.message = ProgramStrings.getMessage(27);
      parent.repaintMessagePanel();
    } else {
      // the stresses come from a first-order analysis
      if (!parent.getSolver()[0].getSolverButton().isSelected()) parent.getSolver()[0].getSolverButton().doClick();
      control.which_manager = description;
      control.state = state_value[0];
      if (elements.size() == 1) {
        ((Element) elements.elementAt(0)).selected = true;
        stressPanel.ViewStressesAfterPressingOk(true);
      } else if (elements.size() > 1 && !m.Instability) {
        sdp = new StressDialogPanel();
        parent.desk().add(sdp, Integer.valueOf(2));
        parent.desk().validate();
      } else {
        ViewStress_button.setSelected(false);
        reset();
      }
    }
  }

  /** Back: the normal drawing area again. */
  public void fireQuitAction() {
    Control.States[control.numberOfModel].ViewStress = false;
    State.ButtonPressedForStressView = 0;
    reset();
    quit.setSelected(false);
    ViewStress_button.setSelected(false);
    updateLayoutAfterQuit();
  }

  /** Takes the stress panel off the desk and puts back the normal toolbars and drawing areas. */
  public void updateLayoutAfterQuit() {
    stressPanel.setVisible(false);
    parent.remove_StressPanel(stressPanel);
    // the same layout as after the truss model view
    ((BarTrussModelManager) parent.r()[8]).updateLayoutAfterQuit();
  }

  /** No bar chosen, default state and message. */
  void reset() {
    select = false;
    for (Enumeration e = Control.models_elements[control.numberOfModel].elements(); e.hasMoreElements();)
      ((Element) e.nextElement()).selected = false;
    control.state = control.default_state;
    control.which_manager = control.default_manager;
    Control.message = Control.default_message;
    parent.repaintMessagePanel();
  }

  /** After "Selection", a click on a bar chooses it or releases it. */
  public void mouseClickedListener(MouseEvent evt) {
    if (!control.state.equals(state_value[0]) || !select) return;
    for (Enumeration e = Control.models_elements[control.numberOfModel].elements(); e.hasMoreElements();) {
      Element el = (Element) e.nextElement();
      if (el.SearchElement(evt.getX(), evt.getY())) el.selected = !el.selected;
    }
  }

  public SolverOutputJButton ViewStress_button() {
    return ViewStress_button;
  }

  /** The top-toolbar buttons of the stress view: stresses, tension/compression, resultants, back. */
  public JComponent[] stressButtons() {
    return new JComponent[] {stress, tc, res, quit};
  }

  /** The dialog that chooses the bars: Selection, All, Cancel, OK. */
  class StressDialogPanel extends MyJInternalFrame implements ActionListener {
    public JToggleButton selecteButton, allButton, okButton;

    StressDialogPanel() {
      super("  ", false, false, false, false);
      putClientProperty("JInternalFrame.isPalette", Boolean.TRUE);
      JPanel buttons = new JPanel(new GridLayout(1, 4, 0, 0));
      selecteButton = button(3, buttons);
      allButton = button(4, buttons);
      button(5, buttons); // Cancel
      okButton = button(2, buttons);
      getContentPane().setLayout(new GridLayout(2, 1, 0, 0));
      getContentPane().add(new JLabel(ProgramStrings.getMessage(43)));
      getContentPane().add(buttons);
      setLocation(300, 100);
      pack();
      setVisible(true);
    }

    JToggleButton button(int label, JPanel panel) {
      JToggleButton b = new JToggleButton(ProgramStrings.getLabelG(label));
      b.setBackground(Init.InternalFrameBackground);
      b.addActionListener(this);
      panel.add(b);
      return b;
    }

    public void actionPerformed(ActionEvent e) {
      if (e.getSource() == selecteButton) {
        State.ButtonPressedForStressView = 1;
        select = true;
        allButton.setSelected(false);
      } else if (e.getSource() == allButton) {
        State.ButtonPressedForStressView = 2;
        select = false;
        selecteButton.setSelected(false);
        for (Enumeration en = Control.models_elements[control.numberOfModel].elements(); en.hasMoreElements();)
          ((Element) en.nextElement()).selected = true;
      } else if (e.getSource() == okButton) {
        stressPanel.ViewStressesAfterPressingOk(true);
      } else {
        State.ButtonPressedForStressView = 0;
        ViewStress_button.doClick();
      }
      ViewStressManager.this.parent.desk().repaint();
    }
  }

  /** The panel that paints the stress fields of the chosen bars and a colour scale. */
  class StressPanel extends JPanel implements MouseMotionListener {
    double mX, mY;

    StressPanel() {
      setSize(Init.drawingArea_width, Init.drawingArea_height);
      setPreferredSize(new Dimension(Init.drawingArea_width, Init.drawingArea_height));
      setBackground(Init.BACKGROUND);
      addMouseMotionListener(this);
    }

    /**
     * Shows the chosen bars in place of the drawing area; with none, or an unstable structure, the
     * view is left. fromUser is false when ReadWrite restores a stored state.
     */
    public void ViewStressesAfterPressingOk(boolean fromUser) {
      AnalysisSolver.close(sdp);
      select = false;
      State m = Control.States[control.numberOfModel];
      boolean any = false;
      for (Enumeration e = Control.models_elements[control.numberOfModel].elements(); e.hasMoreElements();)
        any |= ((Element) e.nextElement()).selected;
      if (!any || m.Instability) {
        ViewStress_button.setSelected(false);
        m.ViewStress = false;
        reset();
        if (!any) Control.message = ProgramStrings.getMessage(45);
        parent.repaintMessagePanel();
        return;
      }
      ((OptionsMenu) parent.menuschooser.getMenuClass(1)).updateMenu(false);
      m.ViewStress = true;
      m.BarTrussModel = false;
      parent.disposeTopToolBarforStress(false, ViewStressManager.this);
      parent.remove_leftToolBar();
      parent.remove_completeDrawArea();
      setVisible(true);
      parent.add_StressPanel(this);
      showMessage();
    }

    int shown() {
      return (stress.isSelected() ? 1 : 0) | (tc.isSelected() ? 2 : 0) | (res.isSelected() ? 4 : 0);
    }

    void showMessage() {
      Control.message = ProgramStrings.getMessage(MSG[shown()]);
      parent.repaintMessagePanel();
    }

    public void paintComponent(Graphics g) {
      super.paintComponent(g);
      Graphics2D g2 = (Graphics2D) g;
      int sw = Init.spectrum_width;
      // all panels are built first: the extents and scale of the last build hold for all of them
      Vector built = new Vector();
      StressPanels.Initialize();
      for (Enumeration e = Control.models_elements[control.numberOfModel].elements(); e.hasMoreElements();) {
        Element el = (Element) e.nextElement();
        if (el.selected && el.BuildStressPanel(getWidth() - 4 * sw, getHeight(), 0, 0)) built.add(el);
      }
      if (built.isEmpty()) return;
      StressPanels.PaintAxisAndTitle(g2);
      boolean[] show = {(shown() & 1) != 0, (shown() & 2) != 0, (shown() & 4) != 0};
      for (int i = 0; i < built.size(); i++) {
        Element el = (Element) built.elementAt(i);
        if (show[0]) el.PaintStressPanel(g2, spectrum);
        else el.RectangularFrame(g2);
        if (show[1]) el.PaintTractionCompression(g2);
        if (show[2]) el.PaintForceResultant(g2);
      }
      for (int i = 0; i < built.size(); i++) ((Element) built.elementAt(i)).SearchFor(g2, mX, mY, show);
      if (!show[0]) return;
      // colour scale from sigma(max) at the top to sigma(min) at the bottom
      int x = getWidth() - 2 * sw, y = getHeight() / 6, h = 2 * getHeight() / 3;
      g2.setColor(Init.SpectrumBarBackground);
      g2.fillRect(x - 3, y - 3, sw + 6, h + 6);
      for (int j = 0; j < h; j++) {
        g2.setColor(spectrum.getColor(1.0 - j / (double) h));
        g2.drawLine(x, y + j, x + sw, y + j);
      }
      MyFormat.Write(g2, ProgramStrings.getLabelStress(10) + " = ", " N/mm^2", StressPanels.Smax / 1000., 3,
          x + sw + 3, y - 30 * Init.factor, 's', 'B');
      MyFormat.Write(g2, ProgramStrings.getLabelStress(11) + " = ", " N/mm^2", StressPanels.Smin / 1000., 3,
          x + sw + 3, y + h + 8, 's', 'B');
    }

    public void mouseMoved(MouseEvent e) {
      mX = e.getX();
      mY = e.getY();
      repaint();
    }

    public void mouseDragged(MouseEvent e) {
    }
  }
}
