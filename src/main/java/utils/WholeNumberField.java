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
 * A text field that takes only a whole number.
 */
public class WholeNumberField extends JTextField {

  public WholeNumberField(int columns) {
    super(columns);
  }

  protected Document createDefaultModel() {
    return new PlainDocument() {
      public void insertString(int offs, String s, AttributeSet a) throws BadLocationException {
        String t = getText(0, getLength());
        if ((t.substring(0, offs) + s + t.substring(offs)).matches("-?\\d*"))
          super.insertString(offs, s, a);
        else
          Toolkit.getDefaultToolkit().beep();
      }
    };
  }

  /** the number typed, 0 if there is none */
  public int getValue() {
    try {
      return Integer.parseInt(getText());
    } catch (NumberFormatException e) {
      return 0;
    }
  }

  /** editor of Integer table cells */
  public static TableCellEditor setupIntegerEditor() {
    final WholeNumberField field = new WholeNumberField(0);
    field.setHorizontalAlignment(JTextField.RIGHT);
    return new DefaultCellEditor(field) {
      public Object getCellEditorValue() {
        return Integer.valueOf(field.getValue());
      }
    };
  }
}
