import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Observable;
import java.util.Observer;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * The states of a document (ReadWrite.states): new, previous, next and delete state, and a label
 * with Control.stateNr. Control always holds the objects of the shown state, selectedState.
 */
class StatesButtons implements ActionListener, Observer {

  EasyStatics parent;
  Control control;
  ReadWrite readWrite;

  /** index of the shown state */
  int selectedState = 0;

  StateJButton previous = button(54, -1, 25), next = button(55, -1, 26),
      newState = button(56, Control.Statesflags[0], 27), delete = button(57, Control.Statesflags[1], 28);

  JLabel label = new JLabel() {
    public String getText() {
      return Control.stateNr;
    }
  };

  public StatesButtons(EasyStatics parent, Control control, ReadWrite readWrite) {
    this.parent = parent;
    this.control = control;
    this.readWrite = readWrite;
    previous.addActionListener(this);
    next.addActionListener(this);
    newState.addActionListener(this);
    delete.addActionListener(this);
    Preferences.getInstance().addObserver(this);
  }

  StateJButton button(int image, int flag, int explain) {
    return new StateJButton(new ImageIcon(getClass().getResource(ProgramStrings.image[image])), flag, explain);
  }

  public JComponent[] components() {
    return new JComponent[] { previous, next, newState, delete, label };
  }

  /** forgets all states; the model shown stays */
  public void initialize() {
    readWrite.states.removeAllElements();
    selectedState = 0;
    Control.states = false;
    Control.stateNr = ProgramStrings.getLabel1(5);
    label.revalidate();
    label.repaint();
  }

  public void actionPerformed(ActionEvent e) {
    if (Control.prefMode)
      return;
    ((StateJButton) e.getSource()).setSelected(false);
    int n = readWrite.states.size();
    if (e.getSource() == newState) {
      if (n == 0) {
        selectedState = 0;
        readWrite.addState(0);
      }
      keep();
      readWrite.addState(selectedState + 1);
      show(selectedState + 1);
    } else if (e.getSource() == previous && selectedState > 0) {
      keep();
      show(selectedState - 1);
    } else if (e.getSource() == next && selectedState < n - 1) {
      keep();
      show(selectedState + 1);
    } else if (e.getSource() == delete && n > 1) {
      readWrite.states.removeElementAt(selectedState);
      show(Math.min(selectedState, n - 2));
    }
  }

  /** stores what Control holds beside the shown state's objects, as ReadWrite.writeState does */
  void keep() {
    OneState s = (OneState) readWrite.states.elementAt(selectedState);
    s.updateNoReferenceVars(control);
    readWrite.saveInternalFrameStatus();
    s.updateEditor(control);
  }

  void show(int i) {
    selectedState = i;
    Control.states = true;
    readWrite.readState(i, true);
    // readState tells OptionsMenu about several models or a stress view, not about their end
    if (Control.numberOfModels == 0 && !Control.States[0].ViewStress)
      ((OptionsMenu) parent.menuschooser.getMenuClass(1)).updateMenu(true);
    label.revalidate();
    label.repaint();
    parent.repaintMessagePanel();
  }

  public void update(Observable o, Object arg) {
    Control.StatesBits = Preferences.getInstance().statesBits();
    label.setToolTipText(ProgramStrings.getExplain(30));
  }
}
