import utils.DoubleField;

/**
 * A text field for a number; getValue() gives 0 for text that is no number.
 */
public class MyDoubleTextField extends DoubleField {

  public MyDoubleTextField(int columns) {
    super(columns);
  }
}
