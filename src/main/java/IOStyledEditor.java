import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.JToolBar;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.JTextComponent;
import javax.swing.text.StyledEditorKit;

/**
 * The "Comments" window: a styled text editor (bold, italic, underline, cut, copy, paste) that
 * also opens and saves text files. Its text is saved with the document.
 */
public class IOStyledEditor extends MyJInternalFrame implements ActionListener {

  JTextPane textPane = new JTextPane();
  /** icons image[38..45]: bold, copy, cut, italic, open, paste, save, underline */
  JButton[] buttons = new JButton[8];
  /** the editing actions in the order of the buttons; open (4) and save (6) are done here */
  Action[] actions = { new StyledEditorKit.BoldAction(), new DefaultEditorKit.CopyAction(),
      new DefaultEditorKit.CutAction(), new StyledEditorKit.ItalicAction(), null,
      new DefaultEditorKit.PasteAction(), null, new StyledEditorKit.UnderlineAction() };

  public IOStyledEditor() {
    super(ProgramStrings.getLabel1(30), true, true, true, true);
    addComponentListener(action);

    JToolBar bar = new JToolBar();
    bar.setFloatable(false);
    bar.setBackground(Init.InternalFrameBackground);
    for (int i = 0; i < buttons.length; i++) {
      buttons[i] = new JButton(new ImageIcon(getClass().getResource(ProgramStrings.image[38+i])));
      buttons[i].setFocusable(false);
      buttons[i].setBackground(Init.InternalFrameBackground);
      buttons[i].addActionListener(this);
      bar.add(buttons[i]);
    }
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(bar, BorderLayout.NORTH);
    getContentPane().add(new JScrollPane(textPane), BorderLayout.CENTER);

    setSize((int)(300*Init.factor), (int)(200*Init.factor));
    setVisible(true);
  }

  public JTextComponent getTextComponent() {
    return textPane;
  }

  /** for ReadWrite.saveInternalFrameStatus: this editor's bounds and text */
  public void addInfoInternalFrame() {
    Control.documents.add(new InternalFrameInfoAndDocument(
        new InternalFrameInfo(16384, x, y, W, H), getTextComponent()));
  }

  public void actionPerformed(ActionEvent e) {
    for (int i = 0; i < buttons.length; i++) {
      if (e.getSource() != buttons[i]) continue;
      if (actions[i] != null) {
        // the text actions work on the component that is the source of the event
        actions[i].actionPerformed(new ActionEvent(textPane, ActionEvent.ACTION_PERFORMED, null));
        textPane.requestFocusInWindow();
        return;
      }
      JFileChooser fc = new JFileChooser(new File("."));
      try {
        if (i == 4 && fc.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
          FileReader in = new FileReader(fc.getSelectedFile());
          textPane.read(in, null);
          in.close();
        }
        if (i == 6 && fc.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
          FileWriter out = new FileWriter(fc.getSelectedFile());
          textPane.write(out);
          out.close();
        }
      } catch (IOException ex) {
        System.out.println(ex.toString());
      }
    }
  }
}
