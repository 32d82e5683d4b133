package utils;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Renderer and editor of a Color cell: the cell is painted in its colour, a click opens a colour
 * chooser and the chosen Color becomes the cell value.
 */
public class ColorTableCell extends AbstractCellEditor implements TableCellRenderer, TableCellEditor, ActionListener {

  JLabel label = new JLabel();
  JButton button = new JButton();
  Color color;

  public ColorTableCell() {
    label.setOpaque(true);
    button.setBorderPainted(false);
    button.addActionListener(this);
  }

  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
      boolean hasFocus, int row, int column) {
    label.setBackground((Color) value);
    return label;
  }

  public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,
      int row, int column) {
    color = (Color) value;
    button.setBackground(color);
    return button;
  }

  public Object getCellEditorValue() {
    return color;
  }

  public void actionPerformed(ActionEvent e) {
    Color c = JColorChooser.showDialog(button, "", color);
    if (c != null) color = c;
    fireEditingStopped();
  }
}
