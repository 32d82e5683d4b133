/*
 * Builds a File menu of nine items and turns each item's action into a document operation: a new
 * window, opening or saving `.est` files through `readWrite`, opening or saving on a server,
 * setting or clearing a background image, and quitting. Three fields are shared across actions and
 * calls. `filename` holds the current document's absolute path, and `dir` holds the last chosen
 * file, which is where the next chooser starts. The `quit` flag is set by Quit when there are
 * unsaved changes and is read by Save and by the confirmation dialog. Every action is ignored
 * while `control.prefMode` is true.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JToggleButton;

public class FileMenu implements ActionListener, TopBarMenu {

	/**
	 * All three stay null until assigned. While `UserGroup` or `UserName` is null, the server-open
	 * item shows an `EntryDataFrame` instead of the server list. The server-save item also
	 * requires `Permission`.
	 */
	protected String UserGroup;
	protected String UserName;
	protected String Permission;

	/**
	 * This is the only extension offered by the choosers, and it is appended to save names that
	 * lack it.
	 */
	String[] extension = { ".est" };
	EasyStatics parent;
	Control control;
	protected ReadWrite readWrite;

	TopBarJMenu menu;
	TopBarJMenu PrefMenu;
	/**
	 * Each number is passed to the `TopBarJMenuItem` constructor for one item. The position in
	 * this array, not the number, decides what `actionPerformed` does with that item.
	 */
	int[] filemenusTitles = {31, 11, 35, 14, 15, 36, 12, 13,
			7 };
	TopBarJMenuItem[] filemenus = new TopBarJMenuItem[filemenusTitles.length];
	/**
	 * Null until a document is opened or saved. It decides whether Save asks for a name.
	 */
	String filename = null;
	/**
	 * Set by Quit while the document is unsaved. When it is set, Save ends the program after
	 * writing.
	 */
	boolean quit = false;
	File dir = new File(".");

	public FileMenu(EasyStatics easyStatics, Control control,
			ReadWrite readWrite) {
		parent = easyStatics;
		this.control = control;
		this.readWrite = readWrite;

		menu = new TopBarJMenu(0, Control.Menuflags[0]);
		menu.setSelectable(false);
		// Never filled here. `getPrefMenu` returns it as an empty, non-selectable menu.
		PrefMenu = new TopBarJMenu(0, Control.Menuflags[0]);
		PrefMenu.setSelectable(false);
		for (int i = 0; i < filemenus.length; i++) {
			filemenus[i] = new TopBarJMenuItem(filemenusTitles[i]);
			filemenus[i].addActionListener(this);
		}
		for (int i = 0; i < filemenus.length; i++) {
			menu.add(filemenus[i]);
			// Separators after indexes 2, 5 and 7 split the nine items into the groups 0–2, 3–5,
			// 6–7 and 8.
			if (i == 2 || i == 5 || i == 7)
				menu.addSeparator();
		}
	}

	public TopBarJMenu getMenu() {
		return menu;
	}
	
	public TopBarJMenu getPrefMenu() {
		return PrefMenu;
	}

	public void actionPerformed(ActionEvent ev) {
		if (!control.prefMode) {
		if (ev.getSource() == filemenus[0]) {
			clearDocument();
		}
		if (ev.getSource() == filemenus[1]) {
			JFileChooser fc = new JFileChooser(dir);
			fc.setMultiSelectionEnabled(false);
			fc.addChoosableFileFilter(new SimpleFileFilter(extension, "*.est"));
			int option = fc.showOpenDialog(parent.desk());
			if (option == JFileChooser.APPROVE_OPTION) {
				if (fc.getSelectedFile() != null) {
					dir = fc.getSelectedFile();
					try {
						String name = fc.getSelectedFile().getAbsolutePath();
						// `filename`, `dir` and the title change only when a document was really
						// loaded. A failed read keeps the previous name.
						if (readDocument(new FileInputStream(name))) {
							filename = name;
							completeTitle(filename);
						}
					} catch (IOException ex) {
						System.out.println(ex.toString());
					}
				}
			}
		}

		if (ev.getSource() == filemenus[6]) {

			JFileChooser fc = new JFileChooser(dir);
			// `ThumbNailFileView` shows file icons as previews in the image chooser.
			fc.setFileView(new ThumbNailFileView(parent));
			int option = fc.showOpenDialog(parent);
			if (option == JFileChooser.APPROVE_OPTION) {
				parent.drawingarea().setImage(
						fc.getSelectedFile().getAbsolutePath(), true);
			}
		}

		if (ev.getSource() == filemenus[7]) {
			// Passes a blank path with false, whereas item 6 passes the chosen path with true.
			parent.drawingarea().setImage("  ", false);
		}
		if (ev.getSource() == filemenus[3]) {

			// With no current file, Save behaves like Save As. If the overwrite is refused,
			// `filename` goes back to null so the next Save asks again.
			if (filename == null) {
				JFileChooser fc = new JFileChooser(dir);
				fc.addChoosableFileFilter(new SimpleFileFilter(extension,
						"*.est"));
				int option = fc.showSaveDialog(parent);
				if (option == JFileChooser.APPROVE_OPTION) {
					if (fc.getSelectedFile() != null) {
						filename = fc.getSelectedFile().getAbsolutePath();
						if (filename != null)
							dir = fc.getSelectedFile();
						// The check is case-sensitive: "plan" becomes "plan.est" and "plan.EST"
						// becomes "plan.EST.est".
						if (!filename.endsWith(extension[0])) {
							filename += extension[0];
						}
						if (keepSaving(filename)) {
							try {
								FileOutputStream fos = new FileOutputStream(
										filename);
								ObjectOutputStream oos = new ObjectOutputStream(
										fos);
								FileInputStream fis = new FileInputStream(
										filename);
								ObjectInputStream ois = new ObjectInputStream(
										fis);
								readWrite.copyFromFileToFile(ois);
								readWrite.writeState(oos);
								// `Saved` is set only when neither stream call threw an
								// `IOException`.
								control.Saved = true;
								completeTitle(filename);
							} catch (IOException ex) {
								System.out.println(ex.toString());
							}
						} else
							filename = null;
					}
				}
			} else {
				// An existing current file is overwritten without asking `keepSaving`.
				if (filename != null) {
					try {
						FileOutputStream fos = new FileOutputStream(filename);
						ObjectOutputStream oos = new ObjectOutputStream(fos);
						FileInputStream fis = new FileInputStream(filename);
						ObjectInputStream ois = new ObjectInputStream(fis);
						readWrite.copyFromFileToFile(ois);
						readWrite.writeState(oos);
						control.Saved = true;
					} catch (IOException ex) {
						System.out.println(ex.toString());
					}
				}
			}
			if (quit)
				System.exit(0);
		}
		if (ev.getSource() == filemenus[4]) {
			// Keeps the previous name so a cancelled chooser or a refused overwrite restores it.
			String old = filename;
			JFileChooser fc = new JFileChooser(dir);
			fc.addChoosableFileFilter(new SimpleFileFilter(extension, "*.est"));
			int option = fc.showSaveDialog(parent);
			if (option == JFileChooser.APPROVE_OPTION) {
				if (fc.getSelectedFile() != null) {
					dir = fc.getSelectedFile();
					filename = fc.getSelectedFile().getAbsolutePath();
					if (!filename.endsWith(extension[0])) {
						filename += extension[0];
					}
				}
			}
			// The same chain of checks also covers a chooser that returned no file, in which case
			// `filename` is still `old`.
			if (option == JFileChooser.APPROVE_OPTION && filename != null && keepSaving(filename)) {
				completeTitle(filename);
				try {
					FileOutputStream fos = new FileOutputStream(filename);
					ObjectOutputStream oos = new ObjectOutputStream(fos);
					FileInputStream fis = new FileInputStream(filename);
					ObjectInputStream ois = new ObjectInputStream(fis);
					readWrite.copyFromFileToFile(ois);
					readWrite.writeState(oos);
					control.Saved = true;
				} catch (IOException ex) {
					System.out.println(ex.toString());
				}
			} else
				filename = old;
		}
		if (ev.getSource() == filemenus[2]) {

			// `DokumentsListFromServer` is used only with both user fields set, otherwise
			// `EntryDataFrame` with true.
			if (UserGroup != null && UserName != null) {
				new DokumentsListFromServer(parent, this, false, UserGroup,
						UserName);
			} else {
				new EntryDataFrame(parent, this, true);
			}
		}
		if (ev.getSource() == filemenus[5]) {
			// Saving to the server also needs `Permission`, otherwise `EntryDataFrame` with false.
			if (UserGroup != null && UserName != null && Permission != null) {
				new SaveOnServer(parent, this, UserGroup, UserName);
			} else {
				new EntryDataFrame(parent, this, false);
			}
		}
		if (ev.getSource() == filemenus[8]) {
			// Exits at once when everything is saved. Otherwise it sets `quit` and shows
			// `Dialog_InternalFrame` on the palette layer, which decides whether to save, exit or
			// stay.
			if (control.Saved)
				System.exit(0);
			else {
				quit = true;
				parent.desk().add(
						new Dialog_InternalFrame(this, parent),
						JDesktopPane.PALETTE_LAYER);
				((DrawingArea) parent.drawingareas().elementAt(0)).repaint();
				parent.desk().validate();
			}
		}
		}
	}

	/**
	 * Removes every internal frame from the desk, disposes the current window and puts a new
	 * `EasyStatics` into `parent`. Later actions of this menu act on the new window.
	 */
	private void clearDocument() {
		JInternalFrame[] tempjInternal;
		tempjInternal = parent.desk().getAllFrames();
		for (int i = 0; i < tempjInternal.length; i++) {
			parent.desk().remove(tempjInternal[i]);
			parent.desk().validate();
		}

		parent.dispose();
		parent = new EasyStatics();
		parent.showGridScale(parent);
	}

	/**
	 * Resets the existing window instead of replacing it. It resets the state buttons and the
	 * stress or truss layout, re-creates the drawing areas, destroys every representable,
	 * deselects the solver and toolbar buttons, then removes all internal frames.
	 */
	private void clearDocument2() {
		JInternalFrame[] tempjInternal;

		parent.statesButtons.initialize();

		boolean ViewStressOn = false;
		boolean TrussIsOn = false;
		// The bound is inclusive, so `numberOfModels + 1` states are checked. A truss model counts
		// only in a state that also has `ViewStress`.
		for (int k = 0; k <= control.numberOfModels; k++) {
			if (control.States[k].ViewStress) {
				ViewStressOn = true;
				if (control.States[k].BarTrussModel)
					TrussIsOn = true;
			}
		}

		// Stress view without any truss restores the layout through `r()[7]`. Any truss restores
		// it through `r()[8]`.
		if (ViewStressOn && !TrussIsOn) {
			((ViewStressManager) parent.r()[7]).updateLayoutAfterQuit();
		} else if (TrussIsOn) {
			((BarTrussModelManager) parent.r()[8]).updateLayoutAfterQuit();
		}

		if (control.numberOfModels > 0) {
			parent.initialize_drawingareas();
			parent.resetGridSetting();
		}

		for (int i = 0; i < parent.r().length; i++) {
			parent.r()[i].destroyAll();
		}

		if (control.States[0].AnalysisType != 0) {
			for (int i = 0; i < parent.getSolver().length; i++) {
				if ((parent.getSolver()[i]).getSolverButton() != null)
					(parent.getSolver()[i]).getSolverButton().setSelected(false);
			}
		}

		// `doClick` on a selected toggle both deselects it and fires its listeners, so each active
		// tool can undo itself.
		for (int i = 0; i < parent.leftToolBar.ButtonsContainer(1).size(); i++) {
			JToggleButton jb = (JToggleButton) parent.leftToolBar
					.ButtonsContainer(1).elementAt(i);
			if (jb.isSelected())
				jb.doClick();
		}

		parent.desk().repaint();
		((OptionsMenu) (parent.menuschooser
				.getMenuClass(1))).updateMenu(true);

		tempjInternal = parent.desk().getAllFrames();
		for (int i = 0; i < tempjInternal.length; i++) {

			parent.desk().remove(tempjInternal[i]);
			parent.desk().validate();

		}
		parent.showGridScale(parent);
	}

	/**
	 * Opens the named file, and on success records it in `dir` and the title. Unlike the Open
	 * item, it leaves `filename` unchanged.
	 */
	public void readDocument(String filename) {
		try {
			if (readDocument(new FileInputStream(filename))) {
				dir = new File(filename);
				completeTitle(filename);
			}
		} catch (IOException ex) {
			System.out.println(ex.toString());
		}
	}

	/** false if the stream holds no document; then nothing changes */
	protected boolean readDocument(InputStream is) {
		try {
			// The `ObjectInputStream` constructor reads the serialization header, so a file that
			// isn't serialized throws `StreamCorruptedException`, an `IOException`. That is caught
			// below and gives false.
			ObjectInputStream ois = new ObjectInputStream(is);
			parent.grid.reset_bufferedImage();
			Object old = readWrite.states;
			readWrite.readState(ois);
			is.close();
			// Success is judged by identity. If `readState` left the same `states` object in
			// place, no document counts as read.
			if (readWrite.states == old)
				return false;
			// The grid is adjusted first, then the preferences are taken from `Control`, then the
			// top buttons are reactivated.
			adjustGridWhenFileOpened();
			Preferences.getInstance().setPropertiesFromControl(false);
			// the observers of the preferences deselect the top buttons: show the analysis again
			readWrite.activeButtonsOnTheTop();
			return true;
		} catch (IOException ex) {
			System.out.println(ex.toString());
			return false;
		}
	}

	/**
	 * The language letters 'E', 'D', 'I' and 'F' pick `Init.Version` entries 0 to 3. Any other
	 * letter leaves the version empty, giving just " [ name ] ".
	 */
	public void completeTitle(String filename) {
		String version = "";
		switch (Init.Language) {
		case 'E': {
			version = Init.Version[0];
			break;
		}
		case 'D': {
			version = Init.Version[1];
			break;
		}
		case 'I': {
			version = Init.Version[2];
			break;
		}
		case 'F': {
			version = Init.Version[3];
			break;
		}
		}
		String title = version + " [ " + filename + " ] ";
		parent.setTitle(title);
	}

	/**
	 * Returns true for a new file. For an existing file, only a Yes answer returns true, so No or
	 * closing the dialog returns false.
	 */
	boolean keepSaving(String filename) {
		if (!(new File(filename)).exists())
			return true;
		int n = JOptionPane.showConfirmDialog(parent.desk(), ProgramStrings
				.getLabel1(33), ProgramStrings.getLabel1(34),
				JOptionPane.YES_NO_OPTION);
		if (n == JOptionPane.YES_OPTION)
			return true;
		else
			return false;
	}

	void adjustGridWhenFileOpened() {
			parent.grid.reset_bufferedImage();
			OneState state = (OneState) readWrite.states.elementAt(0);
			// The saved grid unit is rescaled from the file's factor to the current one. With
			// `Init.factor` 1.5, `state.factor` 1.0 and `gridUnit` 25, `dif` is 1.5 and `unit` is
			// 37. `screenRatio` is then recomputed as 37/25 = 1.48 to match the truncated unit.
			double dif = Init.factor / state.factor;
			Control.screenRatio = dif;
			double m = state.metersProUnit;
			int unit = (int) (dif * state.gridUnit.intValue());
			parent.grid.setunit(unit);
			Control.screenRatio = (double) unit / state.gridUnit.intValue();
			parent.scale.setScale(m, parent.grid.unit);
			parent.grid.set_Grid_points();
			parent.grid.setpX0pY0Init();
			if (readWrite.states.size() > 0) {
				// Loads state 0 into the model and marks it selected in the state buttons.
				readWrite.readState(0, true);
				parent.statesButtons.selectedState = 0;
			}
			((DrawingArea) parent.drawingareas.elementAt(0)).repaint();
	}

	/**
	 * A palette internal frame asking whether to save before quitting. Yes, No and Cancel each
	 * clear `fmenu.quit` and close the frame.
	 */
	static class Dialog_InternalFrame extends MyJInternalFrame implements
			ActionListener {
		JDesktopPane desk;
		JLabel label;
		JButton yes, no, cancel;

		int width, height;
		EasyStatics parent;
		private final FileMenu fmenu;

		public Dialog_InternalFrame(final FileMenu fmenu,
				EasyStatics easyStatics) {
			super("", false, true, false, false);
			this.fmenu = fmenu;
			desk = new JDesktopPane();
			label = new JLabel(" " + ProgramStrings.getMessage(39));
			yes = new JButton(ProgramStrings.getLabelG(6));
			no = new JButton("NO");
			cancel = new JButton(ProgramStrings.getLabelG(5));
			// Each row is 260 by 20 pixels, and each of the three buttons is 86 by 20 (260/3,
			// 40/2).
			width = 260;
			height = 40;
			parent = easyStatics;

			putClientProperty("JInternalFrame.isPalette", Boolean.TRUE);

			setContentPane(desk);
			getContentPane().setBackground(Init.InternalFrameBackground);

			label.setPreferredSize(new Dimension(width, height / 2));
			label.setMinimumSize(new Dimension(width, height / 2));
			label.setMaximumSize(new Dimension(width, height / 2));
			label.setBackground(Init.InternalFrameBackground);
			Box b1 = new Box(BoxLayout.X_AXIS);
			b1.setPreferredSize(new Dimension(width, height / 2));
			b1.setMinimumSize(new Dimension(width, height / 2));
			b1.setMaximumSize(new Dimension(width, height / 2));
			b1.setBackground(Init.InternalFrameBackground);
			b1.add(label);

			yes.setPreferredSize(new Dimension(width / 3, height / 2));
			yes.setMinimumSize(new Dimension(width / 3, height / 2));
			yes.setMaximumSize(new Dimension(width / 3, height / 2));
			yes.setBackground(Init.InternalFrameBackground);
			no.setPreferredSize(new Dimension(width / 3, height / 2));
			no.setMinimumSize(new Dimension(width / 3, height / 2));
			no.setMaximumSize(new Dimension(width / 3, height / 2));
			no.setBackground(Init.InternalFrameBackground);
			cancel.setPreferredSize(new Dimension(width / 3, height / 2));
			cancel.setMinimumSize(new Dimension(width / 3, height / 2));
			cancel.setMaximumSize(new Dimension(width / 3, height / 2));
			cancel.setBackground(Init.InternalFrameBackground);
			yes.addActionListener(this);
			no.addActionListener(this);
			cancel.addActionListener(this);
			Box b2 = new Box(BoxLayout.X_AXIS);
			b2.setPreferredSize(new Dimension(width, height / 2));
			b2.setMinimumSize(new Dimension(width, height / 2));
			b2.setMaximumSize(new Dimension(width, height / 2));
			b2.setBackground(Color.red);
			b2.add(yes);
			b2.add(no);
			b2.add(cancel);

			Box b = new Box(BoxLayout.Y_AXIS);
			b.setBackground(Init.InternalFrameBackground);
			b.add(b1);
			b.add(b2);
			desk.setLayout(new BorderLayout(0, 0));
			desk.add(b, BorderLayout.CENTER);

			// The offset scales with `Init.factor`, e.g. (75, 90) at factor 1.5.
			this.setLocation((int) (50 * Init.factor),
					(int) (60 * Init.factor));
			this.pack();
			this.setVisible(true);

		}

		public void addInfoInternalFrame() {
		}

		public void actionPerformed(ActionEvent ev) {
			try {
				// Yes runs Save As through `filemenus[4]` and exits only if that save set `Saved`.
				// A cancelled or failed save leaves the program running.
				if (ev.getSource() == yes) {
					setClosed(true);
					setVisible(false);
					fmenu.filemenus[4].doClick();
					fmenu.quit = false;
					if (Control.Saved)
						System.exit(0);
				} else if (ev.getSource() == no) {
					fmenu.quit = false;
					setClosed(true);
					setVisible(false);
					System.exit(0);
				} else if (ev.getSource() == cancel) {
					fmenu.quit = false;
					setClosed(true);
					setVisible(false);
				}
			} catch (PropertyVetoException ex) {
			}
		}
	}
}
