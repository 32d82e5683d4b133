import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JTextField;

/**
 * Defaults for the next supports of one type (double click on a support tool): stiffness, angle
 * in degrees (counter-clockwise, y up) and prescribed displacement. A number written wrongly
 * beeps and changes nothing.
 */
class Support_InternalFrame extends MyJInternalFrame implements ActionListener {

	SupportManager manager;
	int code;
	JTextField stiffness_text, angle_text, prescribed_text;
	JButton ok = new JButton(ProgramStrings.getLabelG(2));

	public Support_InternalFrame(SupportManager m, int code, double stiffness, double angleDeg, double prescribed) {
		super(ProgramStrings.getLabelSup(0) + (code == 1 ? " x" : code == 2 ? " y" : " \u03c6"), false, true, false, false);
		manager = m;
		this.code = code;
		JTextField[] t = BoxLayeredPanel.dialog(this, new String[] {
				ProgramStrings.getLabelSup(1), code == 4 ? "kNm/rad" : "kN/m",
				ProgramStrings.getLabelSup(2), ProgramStrings.getLabelSup(3),
				ProgramStrings.getLabelSup(4), code == 4 ? "rad" : "m"},
				new double[] {stiffness, angleDeg, prescribed}, ok,
				Init.Support_InternalFrame_width, Init.xSupport_InternalFrame, Init.ySupport_InternalFrame);
		stiffness_text = t[0];
		angle_text = t[1];
		prescribed_text = t[2];
		// SupportManager only adds the frame to the desk
		setVisible(true);
	}

	public void actionPerformed(ActionEvent e) {
		double[] v = BoxLayeredPanel.values(new JTextField[] {stiffness_text, angle_text, prescribed_text});
		if (v == null)
			Toolkit.getDefaultToolkit().beep();
		else {
			apply(v[0], v[1], v[2]);
			dispose();
		}
	}

	/** Stores the defaults. */
	void apply(double stiffness, double angleDeg, double prescribed) {
		manager.setstiffness(stiffness);
		// new supports are drawn with -Sangle
		manager.setangle(angleDeg / 180 * Math.PI);
		manager.setprescribed(prescribed);
	}
}
