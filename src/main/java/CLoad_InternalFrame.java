import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JTextField;

/**
 * Defaults for the next forces (code 0) or moments (code 4): value, and the angle in degrees
 * (counter-clockwise, y up) of a force. ShowCLoad_InternalFrame edits an existing load with it. A
 * number written wrongly, or 0, beeps and changes nothing.
 */
class CLoad_InternalFrame extends MyJInternalFrame implements ActionListener {

	CLoadManager cLoadManager;
	CLoad_object cl;
	int code;
	JTextField force_text, angle_text;
	JButton ok = new JButton(ProgramStrings.getLabelG(2));

	public CLoad_InternalFrame(CLoadManager m, double value, double angleDeg, int code) {
		this(m, value, angleDeg, code, false);
	}

	/** show is true when an existing load is edited. */
	public CLoad_InternalFrame(CLoadManager m, double value, double angleDeg, int code, boolean show) {
		super(ProgramStrings.getLabelL(0), false, true, false, false);
		cLoadManager = m;
		this.code = code;
		JTextField[] t = BoxLayeredPanel.dialog(this, new String[] {
				ProgramStrings.getLabelL(4), code == 4 ? "kNm" : "kN",
				ProgramStrings.getLabelL(2), ProgramStrings.getLabelL(3)},
				new double[] {value, angleDeg}, ok,
				Init.CLoad_InternalFrame_width, Init.xCLoad_InternalFrame, Init.yCLoad_InternalFrame);
		force_text = t[0];
		angle_text = t[1];
		angle_text.setEnabled(code != 4);
	}

	public void actionPerformed(ActionEvent e) {
		double[] v = BoxLayeredPanel.values(new JTextField[] {force_text, angle_text});
		if (v == null) {
			Toolkit.getDefaultToolkit().beep();
			return;
		}
		// the manager rescales the loads with the new default (it set CLdefault_valueF/M)
		if (code == 4)
			cLoadManager.setforce_valueM(v[0]);
		else {
			cLoadManager.setangle(v[1] / 180 * Math.PI);
			cLoadManager.setforce_valueF(v[0]);
		}
		dispose();
	}
}
