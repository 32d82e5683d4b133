package utils;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

/**
 * A text field that takes only a whole number.
 */
public class WholeNumberField extends DoubleField {

  public WholeNumberField(int columns) {
    super(columns);
  }

  String pattern() {
    return "-?\\d*";
  }

  /** editor of Integer table cells */
  public static TableCellEditor setupIntegerEditor() {
    final WholeNumberField field = new WholeNumberField(0);
    field.setHorizontalAlignment(JTextField.RIGHT);
    return new DefaultCellEditor(field) {
      public Object getCellEditorValue() {
        return Integer.valueOf((int) field.getValue());
      }
    };
  }
}
