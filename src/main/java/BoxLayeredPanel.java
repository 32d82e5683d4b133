import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.math.MathContext;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * A Box of equal parts: the column of section buttons, a row of buttons, or a row of
 * label-field-unit triples. The static helpers build the support and load dialogs from such rows.
 */
class BoxLayeredPanel extends Box {

	JButton[] buttons;
	JTextField[] fields;

	/** The section buttons, in a column (a row when horizontal). */
	BoxLayeredPanel(SectionButton[] b, boolean horizontal) {
		super(horizontal ? BoxLayout.X_AXIS : BoxLayout.Y_AXIS);
		for (int i = 0; i < b.length; i++)
			add(b[i]);
	}

	/** A row of n buttons labelled labels[0..n-1], each width x height. */
	BoxLayeredPanel(String[] labels, int n, int height, int width) {
		super(BoxLayout.X_AXIS);
		buttons = new JButton[n];
		for (int i = 0; i < n; i++) {
			buttons[i] = new JButton(labels[i]);
			buttons[i].setBackground(Init.InternalFrameBackground);
			add(size(buttons[i], width, height));
		}
	}

	/**
	 * A row of n triples: label info[2k] and unit info[2k+1], each labelW wide, around field k,
	 * textW wide, all labelH high. b and unitW change nothing (every caller passes true and
	 * matRadioButtonsW).
	 */
	BoxLayeredPanel(String[] info, int n, boolean b, int labelH, int labelW, int textW, int unitW) {
		super(BoxLayout.X_AXIS);
		fields = new JTextField[n];
		for (int k = 0; k < n; k++) {
			add(size(new JLabel(info[2 * k]), labelW, labelH));
			add(size(fields[k] = new MyDoubleTextField(0), textW, labelH));
			add(size(new JLabel(" " + info[2 * k + 1]), labelW, labelH));
		}
	}

	JButton[] buttons() { return buttons; }

	JButton button(int i) { return buttons[i]; }

	JTextField textField(int k) { return fields[k]; }

	/** Writes v into field k, rounded to 10 digits so that Double.parseDouble reads it back. */
	void setTextField(double v, int k) {
		fields[k].setText(String.valueOf(new BigDecimal(v).round(new MathContext(10)).doubleValue()));
	}

	static JComponent size(JComponent c, int w, int h) {
		Dimension d = new Dimension(w, h);
		c.setPreferredSize(d);
		c.setMinimumSize(d);
		c.setMaximumSize(d);
		return c;
	}

	/**
	 * Fills dialog f, w wide at (x, y): a row per value with label info[2k], the value and unit
	 * info[2k+1], then ok, which calls f (an ActionListener). Returns the fields.
	 */
	static JTextField[] dialog(JInternalFrame f, String[] info, double[] values, JButton ok, int w, int x, int y) {
		Box box = new Box(BoxLayout.Y_AXIS);
		JTextField[] t = new JTextField[values.length];
		int tw = w / 4, lw = (w - tw) / 2 - 8;
		for (int k = 0; k < info.length; k++) // long labels (and other languages) widen the dialog
			lw = Math.max(lw, new JLabel(info[k] + "  ").getPreferredSize().width);
		for (int k = 0; k < t.length; k++) {
			BoxLayeredPanel row = new BoxLayeredPanel(new String[] {info[2 * k], info[2 * k + 1]}, 1, true, Init.matLabelH, lw, tw, lw);
			row.setTextField(values[k], 0);
			row.setAlignmentX(CENTER_ALIGNMENT);
			box.add(row);
			t[k] = row.textField(0);
		}
		ok.setBackground(Init.InternalFrameBackground);
		ok.setAlignmentX(CENTER_ALIGNMENT);
		ok.addActionListener((ActionListener) f);
		box.add(ok);
		f.getContentPane().add(box);
		f.pack();
		f.setLocation(x, y);
		return t;
	}

	/** The numbers written in the fields, or null when one is written wrongly. */
	static double[] values(JTextField[] f) {
		double[] v = new double[f.length];
		try {
			for (int i = 0; i < f.length; i++)
				v[i] = Double.parseDouble(f[i].getText().trim());
		} catch (NumberFormatException ex) {
			return null;
		}
		return v;
	}
}
