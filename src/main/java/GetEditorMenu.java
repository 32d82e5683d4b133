/*
 * Adds a top-bar menu with no items whose header acts as a button: a mouse click on it, outside
 * preference mode, opens a new `IOStyledEditor` internal frame at (50, 50) on desk layer 1. The
 * second `addEditor` rebuilds an editor from saved frame info. It uses the saved width and height,
 * scales the saved position by `factor` and shows the saved document.
 */
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

public class GetEditorMenu implements TopBarMenu, MouseListener {

	EasyStatics parent;
	Control control;
	Representable[] r;

	TopBarJMenu menu;
	TopBarJMenu PrefMenu;

	public GetEditorMenu(EasyStatics easyStatics, Control control,
			Representable[] r) {
		parent = easyStatics;
		this.control = control;
		this.r = r;

		// A mouse listener is used instead of an action listener because this menu has no items to
		// fire actions.
		menu = new TopBarJMenu(30, Control.Menuflags[6]);
		menu.addMouseListener(this);
		PrefMenu = new TopBarJMenu(30, Control.Menuflags[6]);
	}

	public TopBarJMenu getMenu() {
		return menu;
	}
	public TopBarJMenu getPrefMenu() {
		return PrefMenu;
	}

	public void mouseClicked(MouseEvent ev) {
		
		if (!control.prefMode) {
		if (ev.getSource() == menu) {
			addEditor();
		}
		}
	}

	public void mouseEntered(MouseEvent ev) {
	}

	public void mouseExited(MouseEvent ev) {
	}

	public void mousePressed(MouseEvent ev) {
	}

	public void mouseReleased(MouseEvent ev) {
	}

	public void addEditor() {

		IOStyledEditor myIOtextPane = new IOStyledEditor();
		parent.desk().add(myIOtextPane, new Integer(1));
		parent.desk().getLocationOnScreen();
		myIOtextPane.setLocation(50, 50);
		parent.desk().validate();
	}

	public void addEditor(InternalFrameInfoAndDocument myIFiandDoc,
			double factor) {
		IOStyledEditor myIOtextPane = new IOStyledEditor();
		myIOtextPane.setSize(myIFiandDoc.iFi.W, myIFiandDoc.iFi.H);
		// Only the position is scaled, not the size: with `factor` 1.5, a saved x of 100 becomes
		// 150.
		myIOtextPane.setLocation((int) (factor * myIFiandDoc.iFi.x),
				(int) (factor * myIFiandDoc.iFi.y));
		myIOtextPane.getTextComponent().setDocument(myIFiandDoc.doc
				.getDocument());
		parent.desk().add(myIOtextPane, new Integer(1));
		parent.desk().validate();
	}

}
