/*
 * Tests the program's start and its model switching by driving the real EasyStatics window. The
 * first test checks the menus, toolbars, message panel and the single active drawing area, then
 * closes the modal grid and scale dialog. A helper thread does this by polling Window.getWindows
 * and clicking OK on the event thread. The second test copies a model and selects the second
 * internal frame, which must move the static Control.numberOfModel and the mouse input to that
 * area. The third checks the order and contents of the static scale list. The window is disposed
 * after every test.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The start of the main window, and the active model of several copies, which rests on PanelInternalFrame. */
class StartTest {
    EasyStatics es;

    /**
     * Runs after every test and disposes the window that the test opened with Program.start,
     * through Program.edt like the other Swing calls here.
     */
    @AfterEach
    void close() { Program.edt(() -> es.dispose()); }

    @Test
    void startOpensTheWindowThenTheGridAndScaleDialog() throws Exception {
        es = Program.start();
        assertEquals(5, es.getJMenuBar().getMenuCount());                 // File, Preferences, System, Model, Comments
        for (int i = 0; i < 5; i++) assertTrue(es.getJMenuBar().getMenu(i).isShowing());
        // Tool group 1 must hold ten toggle buttons, and each must be a direct child of
        // leftToolBar, not of a nested panel.
        assertEquals(10, es.leftToolBar.ButtonsContainer(1).size());
        for (Object b : es.leftToolBar.ButtonsContainer(1)) assertSame(es.leftToolBar, ((JToggleButton) b).getParent());
        // getAncestorOfClass walks up the parent chain, so each results button may sit at any
        // depth inside a TopToolBar.
        for (JToggleButton b : es.displayResults().resultsButs()) assertNotNull(SwingUtilities.getAncestorOfClass(TopToolBar.class, b));
        assertTrue(java.util.Arrays.stream(es.getContentPane().getComponents()).anyMatch(c -> c instanceof MessagePanel && c.isShowing()));
        assertEquals(1, es.drawingareas().size());
        // The one area at start belongs to the current model: it is active and its numberOfModel
        // equals the static Control.numberOfModel.
        assertTrue(es.drawingarea().active && es.drawingarea().numberOfModel == Control.numberOfModel);
        // The area's internal frame hangs directly on the desk, which the frame activation in the
        // second test relies on.
        assertSame(es.desk(), es.drawingarea().panelInternalFrame().getParent());

        // main() goes on with the modal grid and scale dialog: find it from another thread and press OK
        GridScale_InternalFrame[] dialog = new GridScale_InternalFrame[1];
        Thread t = new Thread(() -> {
            for (int i = 0; i < 200 && dialog[0] == null; i++) {
                for (Window w : Window.getWindows())
                    if (w instanceof GridScale_InternalFrame && w.isShowing()) dialog[0] = (GridScale_InternalFrame) w;
                try { Thread.sleep(50); } catch (InterruptedException e) { return; }
            }
            if (dialog[0] != null) SwingUtilities.invokeLater(() -> dialog[0].ok.doClick());
        });
        t.start();
        Program.edt(() -> es.showGridScale(es));
        t.join();
        // Fails if the polling thread never saw the dialog showing.
        assertNotNull(dialog[0]);
        assertFalse(dialog[0].isShowing());
        assertTrue(es.drawingarea().active);
    }

    /** Models > Copy, then the second area's frame is activated: model 1 is active and only its area takes the mouse. */
    @Test
    void activatingTheFrameOfTheSecondModelMakesItActive() throws Exception {
        es = Program.start();
        // Selects the first button of tool group 1 before drawing.
        Program.edt(() -> ((JToggleButton) es.leftToolBar.ButtonsContainer(1).elementAt(0)).doClick());   // bars and nodes
        // These two clicks draw one bar, which gives model 0 exactly two nodes.
        Program.click(es, 0, 0, 1);
        Program.click(es, 4, 0, 1);
        assertEquals(2, Control.models_nodes[0].size());
        // Item 0 of the models menu (menu 3) makes the copy; the new area is added but model 0
        // stays current and only area 0 is active.
        Program.edt(() -> ((ModelsMenu) es.getMenusChooser().getMenuClass(3)).modelsmenus[0].doClick());
        assertEquals(2, es.drawingareas().size());
        assertEquals(0, Control.numberOfModel);
        assertTrue(es.drawingarea(0).active && !es.drawingarea(1).active);

        // setSelected throws a checked exception, which the lambda must wrap because it cannot
        // throw one.
        Program.edt(() -> {
            try { es.drawingarea(1).panelInternalFrame().setSelected(true); } catch (Exception e) { throw new RuntimeException(e); }
        });
        // Selecting the second frame must switch Control.numberOfModel to 1 and move both active
        // and selected from area 0 to area 1.
        assertEquals(1, Control.numberOfModel);
        assertTrue(es.drawingarea(1).active && es.drawingarea(1).selected);
        assertFalse(es.drawingarea(0).active || es.drawingarea(0).selected);
        // Clicks sent straight to the now inactive area 0 must leave model 0 at two nodes.
        clickOn(es.drawingarea(0), 50, 50);                          // the inactive area ignores a line
        clickOn(es.drawingarea(0), 150, 50);
        assertEquals(2, Control.models_nodes[0].size());
        // Program.click reaches the active area, so model 1 grows to four nodes while model 0
        // keeps its two.
        Program.click(es, 0, 2, 1);                                  // the active one draws it
        Program.click(es, 4, 2, 1);
        assertEquals(4, Control.models_nodes[1].size());
        assertEquals(2, Control.models_nodes[0].size());
    }

    /**
     * Calls the area's press, release and click handlers directly on the event thread, with button
     * 1 and a click count of 1. This skips the event queue, so only the area's own handling
     * decides whether anything is drawn.
     */
    static void clickOn(DrawingArea d, int x, int y) {
        MouseEvent e = new MouseEvent(d, MouseEvent.MOUSE_CLICKED, 0, InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1);
        Program.edt(() -> { d.mousePressed(e); d.mouseReleased(e); d.mouseClicked(e); });
    }

    /** Three scale choices in the grid and scale dialog: the last one leads the list that later dialogs show, and no entry is lost. */
    @Test
    void theScaleListKeepsEveryEntry() throws Exception {
        es = Program.start();
        // label_metersProUnit is a static array that the dialog reorders, so its entries are
        // copied into a set before the dialog opens.
        java.util.Set<String> entries = new java.util.HashSet<>(java.util.Arrays.asList(GridScale_InternalFrame.label_metersProUnit));
        String[] chosen = new String[1];
        Thread t = new Thread(() -> {
            GridScale_InternalFrame d = null;
            for (int i = 0; i < 200 && d == null; i++) {
                for (Window w : Window.getWindows()) if (w instanceof GridScale_InternalFrame && w.isShowing()) d = (GridScale_InternalFrame) w;
                try { Thread.sleep(50); } catch (InterruptedException e) { return; }
            }
            // Copies d into a variable the lambda can capture, because d is reassigned in the
            // loop.
            GridScale_InternalFrame g = d;
            if (g != null) SwingUtilities.invokeLater(() -> {
                // Starts from index 3, or from 4 if 3 is already selected, so every
                // setSelectedIndex changes the selection. The sequence a, 5, a then picks an entry
                // twice, which must not duplicate or drop anything.
                int a = g.scale_combo.getSelectedIndex() == 3 ? 4 : 3;
                for (int i : new int[] {a, 5, a}) g.scale_combo.setSelectedIndex(i);
                chosen[0] = (String) g.scale_combo.getSelectedItem();
                g.ok.doClick();
            });
        });
        t.start();
        Program.edt(() -> es.showGridScale(es));
        t.join();
        assertNotNull(chosen[0]);
        // The last choice must now lead the list that later dialogs show.
        assertEquals(chosen[0], GridScale_InternalFrame.label_metersProUnit[0]);
        // Comparing sets checks that every original entry survives and that no new ones appear,
        // whatever the order.
        assertEquals(entries, new java.util.HashSet<>(java.util.Arrays.asList(GridScale_InternalFrame.label_metersProUnit)));
    }
}
