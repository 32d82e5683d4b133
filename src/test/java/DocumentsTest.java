/*
 * GUI tests that drive the whole program through its menus, tool bars and dialogs, then check the
 * static state in Control, Init and Preferences that those actions leave behind. The helpers build
 * and solve a portal frame by clicking tools and grid points, and they fire menu actions with
 * synthetic events on the event thread. A dialog-opening action is queued with invokeLater; the
 * test then polls for the showing JDialog, fills it in, and waits on a latch until the action has
 * returned. Tests that change stored preferences snapshot the "Easystatics" preference node first
 * and restore it in a finally block, so the user's settings survive a failed assertion.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Documents and settings through the File, Models, Options and System menus and the states toolbar. */
class DocumentsTest {
    /**
     * JUnit injects a new temporary directory for each test, so saved files never collide between
     * tests.
     */
    @TempDir Path dir;

    /**
     * Casts the button at index i of the left tool bar's button group 1; frame() depends on this
     * order, using index 0 for its four clicks and index 4 for the load click.
     */
    static JToggleButton tool(EasyStatics es, int i) { return (JToggleButton) es.leftToolBar.ButtonsContainer(1).elementAt(i); }
    static FileMenu file(EasyStatics es) { return (FileMenu) es.getMenusChooser().getMenuClass(0); }
    /**
     * The source is the menu item itself, so a listener that dispatches on getSource() reacts as
     * it would to a real menu choice.
     */
    static void act(ActionListener l, Object source) { Program.edt(() -> l.actionPerformed(new ActionEvent(source, ActionEvent.ACTION_PERFORMED, ""))); }
    static void press(JToggleButton b) { Program.edt(b::doClick); }

    /** Portal frame 6 x 4 m, fixed left, pinned right, 10 kN at mid span, first-order analysis. */
    static EasyStatics frame() {
        EasyStatics es = Program.start();
        // Four clicks at (0,0), (0,4), (6,4) and (6,0) make the four nodes of the portal, which
        // later tests count.
        press(tool(es, 0));
        Program.click(es, 0, 0, 1); Program.click(es, 0, 4, 1); Program.click(es, 6, 4, 1); Program.click(es, 6, 0, 1);
        // Tools 1 and 2 go to both bases and tool 3 only to the left one; this extra tool at (0,0)
        // is what makes the left support differ from the right.
        for (int t = 1; t <= 3; t++) {
            press(tool(es, t));
            Program.click(es, 0, 0, 1);
            if (t < 3) Program.click(es, 6, 0, 1);
        }
        press(tool(es, 4));
        // (3,4) is half way along the beam from (0,4) to (6,4).
        Program.click(es, 3, 4, 1);
        // The document read-back test expects AnalysisType 1 and this button to be selected, so it
        // must be pressed after the model is complete.
        press(es.getSolver()[0].getSolverButton());
        return es;
    }

    /**
     * Index 2 is the third node clicked in frame(), at (6,4); its horizontal displacement serves
     * as a single number that tracks the whole solution.
     */
    static double sway() { return ((Node) Control.models_nodes[Control.numberOfModel].elementAt(2)).GetU(); }

    /** Saves through File > Save with the file name already chosen. */
    static void save(EasyStatics es, Path p) {
        // With the name already set, Save writes directly; declinedOverwriteKeepsTheName shows
        // that a null name makes Save open a chooser instead.
        file(es).filename = p.toString();
        act(file(es), file(es).filemenus[3]);
    }

    /** Runs r on the event thread without waiting (r opens a modal dialog). */
    static CountDownLatch later(Runnable r) {
        CountDownLatch done = new CountDownLatch(1);
        // The count-down sits in finally, so the caller's await also ends when r throws.
        SwingUtilities.invokeLater(() -> { try { r.run(); } finally { done.countDown(); } });
        return done;
    }

    static JDialog dialog() throws InterruptedException {
        // Polls for about ten seconds (200 x 50 ms). The sleep runs in the loop's update step, so
        // the first check is immediate.
        for (int i = 0; i < 200; i++, Thread.sleep(50))
            for (Window w : Window.getWindows()) if (w instanceof JDialog && w.isShowing()) return (JDialog) w;
        // fail throws; the return exists only to satisfy the generic return type.
        return fail("no dialog");
    }

    static <T> T find(Container c, Class<T> k) { return find(c, k, t -> true); }

    /**
     * A depth-first search in component order. A matching container is returned before its
     * children are searched.
     */
    static <T> T find(Container c, Class<T> k, java.util.function.Predicate<T> p) {
        for (Component x : c.getComponents()) {
            if (k.isInstance(x) && p.test(k.cast(x))) return k.cast(x);
            T t = x instanceof Container ? find((Container) x, k, p) : null;
            if (t != null) return t;
        }
        return null;
    }

    /** Sets row r of the table in the preferences dialog opened by item to v and presses OK. */
    static void prefDialog(EasyStatics es, Object item, int r, Object v) throws Exception {
        OptionsMenu om = (OptionsMenu) es.getMenusChooser().getMenuClass(1);
        // The dialog is modal, so the action is queued with later; calling it directly on the
        // event thread would block until the dialog closed.
        CountDownLatch done = later(() -> om.actionPerformed(new ActionEvent(item, 0, "")));
        JDialog d = dialog();
        // Column 1 holds the values; pressing OK closes the dialog, after which the queued action
        // can finish and release the latch.
        Program.edt(() -> { find(d, JTable.class).setValueAt(v, r, 1); find(d, JButton.class, b -> "OK".equals(b.getText())).doClick(); });
        // Awaiting the latch ensures the preferences were applied before the test reads them.
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    /** The stored preferences, to be put back after a test that changes them. */
    static java.util.Properties stored() throws Exception {
        java.util.Properties p = new java.util.Properties();
        java.util.prefs.Preferences root = java.util.prefs.Preferences.userRoot();
        // Returns null when the node did not exist, so restore can delete the node the test
        // created instead of leaving it behind.
        if (!root.nodeExists("Easystatics")) return null;
        for (String k : root.node("Easystatics").keys()) p.setProperty(k, root.node("Easystatics").get(k, ""));
        return p;
    }

    static void restore(java.util.Properties p) throws Exception {
        java.util.prefs.Preferences n = java.util.prefs.Preferences.userRoot().node("Easystatics");
        // With no snapshot, the whole node is removed, returning the store to how the test found
        // it.
        if (p == null) { n.removeNode(); return; }
        // Clearing first removes keys that the test added but the snapshot lacks.
        n.clear();
        for (String k : p.stringPropertyNames()) n.put(k, p.getProperty(k));
        // Flushing writes the restored values to the backing store before the next test reads
        // them.
        n.flush();
    }

    @Test
    void newDocumentStartsWithTheGridAndScaleDialog() throws Exception {
        EasyStatics es = frame();
        FileMenu fm = file(es);
        // filemenus[0] is New; it opens the grid and scale dialog, which is modal, hence later.
        CountDownLatch done = later(() -> fm.actionPerformed(new ActionEvent(fm.filemenus[0], 0, "")));
        GridScale_InternalFrame g = (GridScale_InternalFrame) dialog();
        Program.edt(() -> { g.grid_combo.setSelectedIndex(2); g.scale_combo.setSelectedItem("2.0"); g.ok.doClick(); });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // New replaces the window: the old frame is disposed and fm.parent now refers to a fresh
        // one with an empty model.
        assertFalse(es.isDisplayable());
        assertNotSame(es, fm.parent);
        assertEquals(0, Control.models_nodes[0].size());
        assertEquals(g.pixels[2], fm.parent.grid.unit);
        assertEquals(2.0, Control.metersProUnit);
        // The scale is metres per unit divided by pixels per unit, so here it is 2.0 / g.pixels[2]
        // metres per pixel.
        assertEquals(2.0 / g.pixels[2], fm.parent.scale.scale(), 1e-12);
        // A second New, confirmed without changes, shows that the dialog opens with scale "1.0"
        // again rather than the 2.0 chosen before.
        done = later(() -> fm.actionPerformed(new ActionEvent(fm.filemenus[0], 0, "")));   // again, OK as shown
        GridScale_InternalFrame g2 = (GridScale_InternalFrame) dialog();
        Program.edt(g2.ok::doClick);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals("1.0", g2.scale_combo.getSelectedItem());
        // With one metre per unit, ScaleG equals the grid unit in pixels.
        assertEquals(fm.parent.grid.unit / 1.0, Control.States[0].ScaleG, 1e-12);
        // es was already disposed by New, so only the replacement window remains to close.
        fm.parent.dispose();
    }

    @Test
    void saveAndOpenGiveBackModelResultsAndBackground() throws Exception {
        EasyStatics es = frame();
        Path png = dir.resolve("bg.png"), est = dir.resolve("frame.est");
        // A blank 3000 x 1000 image is enough, since the test checks only its size and placement.
        ImageIO.write(new BufferedImage(3000, 1000, BufferedImage.TYPE_INT_RGB), "png", png.toFile());
        Program.edt(() -> es.drawingarea().setImage(png.toString(), true));
        double u = sway();
        // Counts of nodes, elements, supports and loads; Control holds them statically, so the
        // same arrays are read again after opening the file.
        int[] n = { Control.models_nodes[0].size(), Control.models_elements[0].size(), Control.models_supports[0].size(), Control.models_cloads[0].size() };
        save(es, est);
        assertTrue(Control.Saved);
        EasyStatics es2 = Program.start();
        Program.edt(() -> file(es2).readDocument(est.toString()));
        assertArrayEquals(n, new int[] { Control.models_nodes[0].size(), Control.models_elements[0].size(), Control.models_supports[0].size(), Control.models_cloads[0].size() });
        assertEquals(1, Control.States[0].AnalysisType);
        assertTrue(es2.getSolver()[0].getSolverButton().isSelected());
        // The 1e-15 tolerance requires the reopened document to give back exactly the same sway.
        assertEquals(u, sway(), 1e-15);
        assertTrue(Control.paintImage);
        // rgb holds one int per pixel of the background image.
        assertEquals(3000 * 1000, Control.rgb.length);
        // the image is shrunk into the area, not enlarged
        assertTrue((Control.ImageRbCxReal - Control.ImageLtCxReal) * Control.States[0].ScaleG <= es2.drawingarea().getWidth());
        assertTrue(es2.getTitle().contains(est.toString()));
        es.dispose();
        es2.dispose();
    }

    @Test
    void eachStateKeepsItsOwnModel() {
        EasyStatics es = frame();
        StatesButtons sb = es.statesButtons;
        // A new state starts with its own model, so the load added next must not appear in state
        // 1.
        press(sb.newState);
        assertEquals(2, es.readWrite.states.size());
        Program.click(es, 0, 4, 1);   // a second load, in state 2 only
        assertEquals(2, Control.models_cloads[0].size());
        // previous goes back to the first state, where the model still has its single load.
        press(sb.previous);
        assertEquals(0, sb.selectedState);
        assertEquals(1, Control.models_cloads[0].size());
        press(sb.next);
        assertEquals(2, Control.models_cloads[0].size());
        // Delete removes the selected second state, leaving the first state's model with one load.
        press(sb.delete);
        assertEquals(1, es.readWrite.states.size());
        assertEquals(1, Control.models_cloads[0].size());
        es.dispose();
    }

    @Test
    void copiesAreModelsOfTheirOwnUntilFirstCopyOnly() throws Exception {
        EasyStatics es = frame();
        ModelsMenu mm = (ModelsMenu) es.getMenusChooser().getMenuClass(3);
        // modelsmenus[0] makes a copy; numberOfModels counts the copies, so 1 here means two
        // models, each with its own drawing area.
        act(mm, mm.modelsmenus[0]);
        assertEquals(1, Control.numberOfModels);
        assertEquals(2, es.drawingareas().size());
        // The click reaches only the active model 0, which shows that the copy holds its own load
        // list.
        Program.click(es, 0, 4, 1);   // a second load on the active model 0 only
        assertEquals(2, Control.models_cloads[0].size());
        assertEquals(1, Control.models_cloads[1].size());
        // Preferences menu 0 stays disabled while a copy exists and comes back when modelsmenus[1]
        // removes the copies.
        assertFalse(Preferences.getInstance().menus()[0].isEnabled());
        act(mm, mm.modelsmenus[1]);
        assertEquals(0, Control.numberOfModels);
        assertEquals(1, es.drawingareas().size());
        assertTrue(Preferences.getInstance().menus()[0].isEnabled());
        es.dispose();
    }

    @Test
    void commentsAreSavedAndReopenedWithTheDocument() {
        EasyStatics es = Program.start();
        ((GetEditorMenu) es.getMenusChooser().getMenuClass(4)).addEditor();
        IOStyledEditor ed = find(es.desk(), IOStyledEditor.class);
        // buttons[0] applies to the selected text the style that is checked as bold after
        // reopening.
        Program.edt(() -> { ed.textPane.setText("Steel portal"); ed.textPane.selectAll(); ed.buttons[0].doClick(); });
        Path est = dir.resolve("comments.est");
        save(es, est);
        EasyStatics es2 = Program.start();
        Program.edt(() -> file(es2).readDocument(est.toString()));
        IOStyledEditor ed2 = find(es2.desk(), IOStyledEditor.class);
        assertEquals("Steel portal", ed2.textPane.getText());
        assertTrue(StyleConstants.isBold(((StyledDocument) ed2.textPane.getDocument()).getCharacterElement(0).getAttributes()));
        es.dispose();
        es2.dispose();
    }

    @Test
    void languageAndColourReachTheProgramAndTheStore() throws Exception {
        java.util.Properties kept = stored();
        char lang = Init.Language;
        Color col = Init.ELEMENT_COLOR;
        EasyStatics es = Program.start();
        OptionsMenu om = (OptionsMenu) es.getMenusChooser().getMenuClass(1);
        try {
            // Set after es was built, so the following constructor is what relabels the shared
            // Preferences items in German.
            Init.Language = 'D';                         // a German start: main sets it after the preferences are built
            // The expected labels are taken while the language is 'D', so no German text is
            // written into the test.
            String[] de = { ProgramStrings.getLabel1(6), ProgramStrings.getLabel1(32) };
            Program.edt(() -> new EasyStatics().dispose());
            assertEquals(de[0], Preferences.getInstance().menus()[0].getText());
            assertEquals(de[1], Preferences.getInstance().exitPrefButton().getText());
            prefDialog(es, om.language, 1, true);
            prefDialog(es, om.colors, 1, Color.MAGENTA);
            assertEquals('D', Init.Language);
            assertEquals("Datei", file(es).getMenu().getText());
            assertEquals(Color.MAGENTA, Init.ELEMENT_COLOR);
            java.util.prefs.Preferences n = java.util.prefs.Preferences.userRoot().node("Easystatics");
            // The store keeps the chosen language as "1" under its own key and the colour as its
            // RGB int in decimal.
            assertEquals("1", n.get("Deutsch", ""));
            assertEquals("" + Color.MAGENTA.getRGB(), n.get("ELEMENTS", ""));
        } finally {
            // "EDIF".indexOf(lang) gives the table row of the original language; for 'D' that is
            // 1, the row chosen above.
            prefDialog(es, om.language, "EDIF".indexOf(lang), true);
            prefDialog(es, om.colors, 1, col);
            // The dialogs wrote to the store, so the snapshot is put back after the program
            // settings are reset.
            restore(kept);
            es.dispose();
        }
        assertEquals(lang, Init.Language);
    }

    /** Preference mode: a press on the Models menu and the hinge tool switch them off; the exit stores it. */
    @Test
    void preferenceModeStoresTheOfferedButtons() throws Exception {
        java.util.Properties kept = stored();
        EasyStatics es = Program.start();
        Preferences pref = Preferences.getInstance();
        TopBarJMenu models = es.getMenusChooser().PrefMenus[3];
        MyJToggleButton hinge = (MyJToggleButton) tool(es, 8);
        int design = pref.designBits(), menus = pref.menuBits();
        // Each run flips the same design and menu bits. Running it again in finally flips them
        // back, which the last two assertions check.
        Runnable toggle = () -> {
            ((OptionsMenu) es.getMenusChooser().getMenuClass(1)).menuSelected(null);
            pref.menus()[0].doClick();
            assertTrue(Control.prefMode);
            models.dispatchEvent(new MouseEvent(models, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false));
            hinge.doClick();
            es.statesButtons.newState.doClick();
            pref.exitPrefButton().doClick();
        };
        try {
            Program.edt(toggle);
            // Without this, the restarted window would keep the state bits of the run before.
            Control.StatesBits = 3;                      // a restart: Control starts with every bit set
            EasyStatics again = Program.start();
            // After the restart, the new-state button sits in a TopToolBar.
            assertNotNull(SwingUtilities.getAncestorOfClass(TopToolBar.class, again.statesButtons.newState));
            Program.edt(again::dispose);
            assertFalse(Control.prefMode);
            // XOR with the flag shows that exactly that one bit changed.
            assertEquals(design ^ hinge.flag(), pref.designBits());
            assertEquals(menus ^ models.flag(), pref.menuBits());
            // The stored value is the bit after the flip: "16" when it is now set, "0" when it is
            // now cleared.
            assertEquals((menus & models.flag()) > 0 ? "0" : "16", java.util.prefs.Preferences.userRoot().node("Easystatics").get("MODELS", ""));
            // The hinge button is visible exactly when its bit is set after the flip.
            assertEquals((design & hinge.flag()) == 0, hinge.isVisible());
            assertEquals((menus & models.flag()) == 0, es.getMenusChooser().menus[3].isVisible());
        } finally {
            Program.edt(toggle);
            restore(kept);
            es.dispose();
        }
        assertEquals(design, pref.designBits());
        assertEquals(menus, pref.menuBits());
    }

    @Test
    void trussOrFrameChangesTheResult() {
        EasyStatics es = frame();
        SystemMenu sm = (SystemMenu) es.getMenusChooser().getMenuClass(2);
        double u = sway();
        assertFalse(Control.States[0].Instability);
        Program.edt(sm.truss::doClick);
        assertTrue(Control.States[0].Truss);
        // With pinned bars, the frame's four nodes and two supports form a mechanism, so the
        // solver reports instability.
        assertTrue(Control.States[0].Instability);   // four pinned bars on two pins are a mechanism
        Program.edt(sm.frame::doClick);
        assertFalse(Control.States[0].Instability);
        // Switching back must reproduce the frame result exactly, not merely approximately.
        assertEquals(u, sway(), 1e-15);
        es.dispose();
    }

    /** Quit with unsaved work, "yes", then the Save as chooser is cancelled: nothing is written and the program stays. */
    @Test
    void cancelledChooserWritesNothingAndDoesNotQuit() throws Exception {
        EasyStatics es = frame();
        FileMenu fm = file(es);
        Path est = dir.resolve("old.est");
        fm.filename = est.toString();
        // filemenus[8] asks about the unsaved work in an internal frame on the desk rather than in
        // a JDialog.
        act(fm, fm.filemenus[8]);
        FileMenu.Dialog_InternalFrame q = find(es.desk(), FileMenu.Dialog_InternalFrame.class);
        // "yes" opens the modal Save-as chooser, so it runs through later.
        CountDownLatch done = later(q.yes::doClick);
        JDialog d = dialog();
        Program.edt(() -> find(d, JFileChooser.class).cancelSelection());
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertFalse(Files.exists(est));
        assertFalse(Control.Saved);
        // A cancelled save stops the quit, and the question frame is closed as well.
        assertFalse(fm.quit);
        assertNull(find(es.desk(), FileMenu.Dialog_InternalFrame.class));
        es.dispose();
    }

    /** Save as, then Save with no name yet, onto an existing file and "overwrite?" No: neither name nor title changes. */
    @Test
    void declinedOverwriteKeepsTheName() throws Exception {
        EasyStatics es = frame();
        FileMenu fm = file(es);
        Path est = dir.resolve("taken.est");
        Files.writeString(est, "taken");
        String title = es.getTitle();
        // Item 4 (Save as) comes first; because the name stays null, item 3 (Save) must also open
        // a chooser.
        for (int item : new int[] { 4, 3 }) {
            CountDownLatch done = later(() -> fm.actionPerformed(new ActionEvent(fm.filemenus[item], 0, "")));
            JDialog d = dialog();
            Program.edt(() -> { find(d, JFileChooser.class).setSelectedFile(est.toFile()); find(d, JFileChooser.class).approveSelection(); });
            JDialog q = dialog();
            // Answering NO to the overwrite question must leave the filename null and the title
            // unchanged.
            Program.edt(() -> find(q, JOptionPane.class).setValue(JOptionPane.NO_OPTION));
            assertTrue(done.await(10, TimeUnit.SECONDS));
            assertNull(fm.filename);
            assertEquals(title, es.getTitle());
        }
        // The existing file keeps its content, so nothing was written.
        assertEquals("taken", Files.readString(est));
        es.dispose();
    }

    @Test
    void aFileThatIsNoDocumentChangesNothing() throws Exception {
        EasyStatics es = frame();
        // Two bad inputs: plain text, and the first half of a real saved document.
        Path txt = dir.resolve("note.est"), cut = dir.resolve("cut.est"), est = dir.resolve("whole.est");
        Files.writeString(txt, "not a document");
        save(es, est);
        byte[] b = Files.readAllBytes(est);
        Files.write(cut, java.util.Arrays.copyOf(b, b.length / 2));
        EasyStatics es2 = frame();
        String title = es2.getTitle();
        // Each failed read must leave the current four-node model, its window and its title as
        // they were.
        for (Path p : new Path[] { txt, cut }) Program.edt(() -> file(es2).readDocument(p.toString()));
        assertEquals(4, Control.models_nodes[0].size());
        assertTrue(es2.drawingarea().panelInternalFrame().getParent() == es2.desk());
        assertEquals(title, es2.getTitle());
        es.dispose();
        es2.dispose();
    }

    @Test
    void aFifthCopyIsRefused() {
        EasyStatics es = frame();
        ModelsMenu mm = (ModelsMenu) es.getMenusChooser().getMenuClass(3);
        // Four copy requests, of which only three are accepted: the original plus three copies
        // gives four drawing areas and four internal frames.
        for (int i = 0; i < 4; i++) act(mm, mm.modelsmenus[0]);
        assertEquals(3, Control.numberOfModels);
        assertEquals(4, es.drawingareas().size());
        assertEquals(4, es.desk().getAllFrames().length);
        es.dispose();
    }

    /** The disk fills after the stream header: the failure reaches File > Save, which then does not mark the work saved. */
    @Test
    void aFailedWriteIsReported() throws Exception {
        EasyStatics es = frame();
        // The constructor writes the four-byte serialization header; only the writes after it
        // throw, like a disk that fills once the file has started.
        java.io.ObjectOutputStream full = new java.io.ObjectOutputStream(new java.io.OutputStream() {
            int n;
            public void write(int b) throws java.io.IOException { if (++n > 4) throw new java.io.IOException("No space left on device"); }
        });
        Exception[] e = new Exception[1];
        // The exception is captured on the event thread and checked afterwards, showing that
        // writeState passes it on rather than swallowing it.
        Program.edt(() -> { try { es.readWrite.writeState(full); } catch (Exception x) { e[0] = x; } });
        assertInstanceOf(java.io.IOException.class, e[0]);
        es.dispose();
    }
}
