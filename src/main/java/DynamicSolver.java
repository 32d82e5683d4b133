import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * Dynamic eigenmodes (AnalysisType 5), solver 4: the mode shape and a dialog with the mode number
 * (back and next), its eigenfrequency and period.
 */
public class DynamicSolver extends AnalysisSolver {

  JLabel mode = new JLabel(), freq = new JLabel(), period = new JLabel();
  JButton back = new JButton(new ImageIcon(getClass().getResource(ProgramStrings.image[54])));
  JButton next = new JButton(new ImageIcon(getClass().getResource(ProgramStrings.image[55])));

  public DynamicSolver(Control control, EasyStatics parent, DisplayResults dis) {
    super(control, parent, dis, 4, 5, 12, 13);
    back.addActionListener(this);
    next.addActionListener(this);
  }

  JComponent[][] rows() {
    return new JComponent[][] {{back, mode, next},
        {new JLabel(" " + ProgramStrings.getWrite(7)), freq}, {new JLabel(" " + ProgramStrings.getWrite(8)), period}};
  }

  void update(State s) {
    mode.setText(" " + ProgramStrings.getLabel2(22 + s.N_Eigenmode) + " ");
    freq.setText(MyFormat.DoubleToString(s.Eigenfreq, 5) + " Hz ");
    period.setText(MyFormat.DoubleToString(1.0 / s.Eigenfreq, 5) + " s ");
  }

  /** Section forces are not output for eigenmodes. */
  int message(State s) {
    return s.resultTyp != 0 ? 37 : super.message(s);
  }

  /** Back or next: the neighbouring mode, 1st to 4th; message 33 past the last one. */
  void action(Object source, State s) {
    int n = s.N_Eigenmode + (source == next ? 1 : -1);
    if (n < 1) return;
    if (n <= 4) {
      s.N_Eigenmode = n;
      solve();
    }
    if (n > 4 || s.Error || s.N_Eigenmode != n) {
      if (s.Error) {
        s.N_Eigenmode = n - 1;
        solve();
      }
      Control.message = ProgramStrings.getMessage(33);
      parent.repaintMessagePanel();
    }
    parent.drawingarea(Control.numberOfModel).repaint();
  }
}
