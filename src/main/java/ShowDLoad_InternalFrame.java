/**
 * Edits an existing distributed load. The stored angle is in radians with the opposite sign, as in
 * ShowCLoad_InternalFrame.
 */
class ShowDLoad_InternalFrame extends DLoad_InternalFrame {

	EasyStatics parent;
	DLoad_object load;

	public ShowDLoad_InternalFrame(DLoadManager m, DLoad_object l, EasyStatics parent) {
		super(m, l.value(), -(l.angle() / Math.PI) * 180);
		this.parent = parent;
		load = l;
	}

	void apply(double force, double angleDeg) {
		// change_value takes the scaled value and updates the element and the manager
		load.change_value(force * load.get_scale(), -(angleDeg / 180) * Math.PI, manager);
		Control.States[Control.numberOfModel].LoadChange = true;
		parent.drawingarea(Control.numberOfModel).activeRightSolver();
	}
}
