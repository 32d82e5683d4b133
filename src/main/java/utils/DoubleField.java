package utils;

import java.awt.Toolkit;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * A text field that takes only a number such as -1.5 or 2.1E8.
 */
public class DoubleField extends JTextField {

  public DoubleField(int columns) {
    super(columns);
  }

  protected Document createDefaultModel() {
    return new PlainDocument() {
      public void insertString(int offs, String s, AttributeSet a) throws BadLocationException {
        String t = getText(0, getLength());
        if ((t.substring(0, offs) + s + t.substring(offs)).matches(pattern()))
          super.insertString(offs, s, a);
        else
          Toolkit.getDefaultToolkit().beep();
      }
    };
  }

  /** what the text may be while it is typed */
  String pattern() {
    return "[-+]?\\d*\\.?\\d*([eE][-+]?\\d*)?";
  }

  /** the number typed, 0 if the text is no number */
  public double getValue() {
    try {
      return Double.parseDouble(getText());
    } catch (NumberFormatException e) {
      return 0;
    }
  }

  /** editor of Double table cells */
  public static TableCellEditor setupDoubleEditor() {
    final DoubleField field = new DoubleField(0);
    field.setHorizontalAlignment(JTextField.RIGHT);
    return new DefaultCellEditor(field) {
      public Object getCellEditorValue() {
        return Double.valueOf(field.getValue());
      }
    };
  }
}
