import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JTextField;

/**
 * Defaults for the next distributed loads: value and angle in degrees (counter-clockwise, y up).
 * A number written wrongly, or 0, beeps and changes nothing.
 */
class DLoad_InternalFrame extends MyJInternalFrame implements ActionListener {

	DLoadManager manager;
	JTextField force_text, angle_text;
	JButton ok = new JButton(ProgramStrings.getLabelG(2));

	public DLoad_InternalFrame(DLoadManager m, double force, double angleDeg) {
		super(ProgramStrings.getLabelL(1), false, true, false, false);
		manager = m;
		JTextField[] t = BoxLayeredPanel.dialog(this, new String[] {
				ProgramStrings.getLabelL(4), "kN/m", ProgramStrings.getLabelL(2), ProgramStrings.getLabelL(3)},
				new double[] {force, angleDeg}, ok,
				Init.CLoad_InternalFrame_width, Init.xCLoad_InternalFrame, Init.yCLoad_InternalFrame);
		force_text = t[0];
		angle_text = t[1];
	}

	public void actionPerformed(ActionEvent e) {
		double[] v = BoxLayeredPanel.values(new JTextField[] {force_text, angle_text});
		if (v == null)
			Toolkit.getDefaultToolkit().beep();
		else {
			apply(v[0], v[1]);
			dispose();
		}
	}

	/** Sets the defaults; the manager rescales the loads (it set DLdefault_value and twoclicks). */
	void apply(double force, double angleDeg) {
		manager.setforce_value(force);
		manager.setangle(angleDeg / 180 * Math.PI);
	}
}
