
/**
 * Edits an existing support: its angle (shown as -angle() in degrees, as ShowCLoad_InternalFrame
 * does) and the prescribed displacement of its node. The stiffness is only shown.
 */
class ShowSupport_InternalFrame extends Support_InternalFrame {

	EasyStatics parent;
	Support_object support;

	public ShowSupport_InternalFrame(SupportManager m, Support_object s, double prescribed, EasyStatics parent) {
		super(m, s.code(), s.stiffness(), -(s.angle() / Math.PI) * 180, prescribed);
		this.parent = parent;
		support = s;
		stiffness_text.setEditable(false);
	}

	void apply(double stiffness, double angleDeg, double prescribed) {
		Node node = support.get_associated_node();
		support.set_angle(-(angleDeg / 180) * Math.PI);
		// The node has one angle for its x and y supports, so the partner turns too. A rotational
		// support's angle is only drawn: the node keeps the angle of its x/y supports.
		if (code != 4) {
			node.SetFixedSupport(code, Math.sin(angleDeg / 180 * Math.PI), Math.cos(angleDeg / 180 * Math.PI));
			manager.check_supports_condition(support, node);
		}
		// sets LoadChange
		node.SetPrescribedNodeDisplacements(prescribed, code);
		parent.drawingarea(Control.numberOfModel).activeRightSolver();
	}
}
