/*
 * Runs the stub document server as a separate Java process on a temporary copy of stubs/data and
 * routes the program's HTTP through it by setting the proxy properties. Tests then use File > Open
 * from server and Save on server. Since a file item keeps the test thread waiting while its
 * dialogs are open, each test first schedules how the expected dialogs are handled with on, which
 * polls from a daemon thread and acts on the event thread, and only then clicks the item.
 * Documents are planted straight into the data folder with put, and results are checked in the
 * model, the window title and the folders' Log files. The static message and shown hand what the
 * handlers saw back to the test.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Stream;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The document server: File > Open from server and Save on server, against stubs/DocumentServer.java on a copy of stubs/data. */
class ServerTest {
    /**
     * The stub's process, started once for the class and destroyed after all tests.
     */
    static Process server;
    static Path data;
    /**
     * Written by a handler on the event thread and read by the test after file returns; reset
     * before each test.
     */
    static String message;
    /**
     * The last list dialog seen, kept so its lists can be checked after it has closed.
     */
    static DokumentsListFromServer shown;
    EasyStatics es;
    FileMenu fm;

    @BeforeAll
    static void startServer() throws IOException {
        Path src = Paths.get("stubs/data");
        data = Files.createTempDirectory("stubdata");
        // skip(1) drops the source root itself; the walk lists each folder before its contents, so
        // copying a folder creates it before its files are copied.
        try (Stream<Path> s = Files.walk(src)) {
            for (Path p : (Iterable<Path>) s.skip(1)::iterator) Files.copy(p, data.resolve(src.relativize(p).toString()));
        }
        // The same JDK runs the stub as a single source file, with port 0 and the data folder as
        // arguments.
        server = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
            "stubs/DocumentServer.java", "0", data.toString()).redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
        // Split on spaces and commas, that line gives [DocumentServer, listening, on, <port>,
        // data, <dir>], so token 3 is the port.
        String first = out.readLine();   // DocumentServer listening on <port>, data <dir>
        // The rest of the server's output is read and discarded so its pipe never fills.
        Thread drain = new Thread(() -> out.lines().count());
        drain.setDaemon(true);
        drain.start();
        // HTTP connections made through java.net go through this proxy, so every request reaches
        // the stub.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", first.split("[ ,]+")[3]);
    }

    @AfterAll
    static void stopServer() throws IOException {
        server.destroy();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        // Reverse order deletes files before the folders that hold them.
        try (Stream<Path> s = Files.walk(data)) { s.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete()); }
    }

    @BeforeEach
    void open() {
        es = Program.start();
        // Menu class 0 is the file menu.
        fm = (FileMenu) es.getMenusChooser().getMenuClass(0);
        message = null;
    }

    /** Does act, later on the event thread, to the first showing window of exactly this class (waiting up to 10 s). */
    static void on(Class<?> type, Consumer<Window> act) {
        Thread t = new Thread(() -> {
            // 200 polls of 50 ms each; windows are matched by exact class.
            for (int i = 0; i < 200; i++) {
                for (Window w : Window.getWindows())
                    if (w.getClass() == type && w.isShowing()) { SwingUtilities.invokeLater(() -> act.accept(w)); return; }
                try { Thread.sleep(50); } catch (InterruptedException e) { return; }
            }
            // it never came: close the dialogs that did, so that the job returns and the test fails
            SwingUtilities.invokeLater(() -> { for (Window w : Window.getWindows()) if (w instanceof JDialog) w.dispose(); });
        });
        t.setDaemon(true);
        t.start();
    }

    static void login(String user, String password) {
        on(EntryDataFrame.class, w -> {
            EntryDataFrame f = (EntryDataFrame) w;
            f.usernameText.setText(user);
            f.passwordText.setText(password);
            f.userConnect.doClick();
        });
    }

    /** The next message box: its text goes to message, and it is closed. */
    static void onMessage() {
        // The message box's first content component is the JOptionPane holding the text.
        on(JDialog.class, w -> { message = (String) ((JOptionPane) ((JDialog) w).getContentPane().getComponent(0)).getMessage(); w.dispose(); });
    }

    static void onList(Consumer<DokumentsListFromServer> act) {
        // shown is set before act, so it stays set even if act closes the dialog.
        on(DokumentsListFromServer.class, w -> { shown = (DokumentsListFromServer) w; act.accept(shown); });
    }

    /** File menu item i (2 Open from server, 5 Save on server); returns when its dialogs are closed. */
    void file(int i) { Program.edt(() -> fm.filemenus[i].doClick()); }

    void bar(double x1, double y1, double x2, double y2) {
        // Clicks the draw tool, then places the two ends of a bar.
        Program.edt(() -> ((JToggleButton) es.leftToolBar.ButtonsContainer(1).elementAt(0)).doClick());
        Program.click(es, x1, y1, 1);
        Program.click(es, x2, y2, 1);
    }

    /** The open document, saved earlier into this folder of the server's data. */
    void put(String folder, String name) throws IOException {
        // The document is written as writeState bytes, and its name is appended to the folder's
        // Log, which lists the folder's documents one per line.
        Files.write(data.resolve(folder + "/" + name), fm.readWrite.writeState());
        Files.write(data.resolve(folder + "/Log"), (name + "\n").getBytes(), StandardOpenOption.APPEND);
    }

    int bars() { return Control.models_elements[0].size(); }

    @Test
    void guestOpensADemo() throws IOException {
        // Saved with one bar; a second bar is added so that reopening shows up as the count
        // returning to 1.
        bar(0, 0, 4, 0);
        put("Demos", "demo.est");
        bar(4, 0, 4, 3);
        // A file that holds no document, listed in the demos Log like a real one.
        Files.write(data.resolve("Demos/note.est"), "not a document".getBytes());
        Files.write(data.resolve("Demos/Log"), "note.est\n".getBytes(), StandardOpenOption.APPEND);
        String title = es.getTitle();
        for (String name : new String[] { "note.est", "demo.est" }) {   // first a file that holds no document
            on(EntryDataFrame.class, w -> ((EntryDataFrame) w).userConnect.doClick());   // guest, guest filled in
            // Selects the named entry by its index in demosDoc and opens it.
            onList(d -> { d.demosList.setSelectedIndex(d.demosDoc.indexOf(name)); d.demosButton.doClick(); });
            file(2);
            // The title is unchanged after the file that holds no document.
            if (name.equals("note.est")) assertEquals(title, es.getTitle());
        }
        assertNull(shown.groupList);   // only the demos
        assertEquals(1, bars());
        assertTrue(es.getTitle().endsWith("[ demo.est ] "), es.getTitle());
    }

    @Test
    void registeredUserOpensFromHerLists() throws IOException {
        bar(0, 0, 4, 0);
        // One document each in the group folder and in one user's personal and received folders.
        put("Mustergruppe/Group", "group.est");
        put("Mustergruppe/anna/Personal", "own.est");
        put("Mustergruppe/anna/Received", "got.est");
        bar(4, 0, 4, 3);
        login("anna", "anna-pw");
        onList(d -> { d.personalList.setSelectedIndex(d.personalDoc.indexOf("own.est")); d.personalButton.doClick(); });
        file(2);
        // All three of that user's lists are filled, not only the personal one.
        assertTrue(shown.groupDoc.contains("group.est") && shown.receivedDoc.contains("got.est"));
        assertEquals(1, bars());
        assertTrue(es.getTitle().endsWith("[ own.est ] "), es.getTitle());
    }

    @Test
    void savesInOwnFolderAndSendsToAnotherUser() throws IOException {
        bar(0, 0, 4, 0);
        // Opens the comments editor so that its text is saved with the document.
        Program.edt(() -> ((GetEditorMenu) es.getMenusChooser().getMenuClass(4)).addEditor());
        Program.edt(() -> comments().setText("note"));
        login("anna", "anna-pw");
        // Not yet logged in: the login dialog comes first, then the save dialog.
        on(SaveOnServer.class, w -> { SaveOnServer s = (SaveOnServer) w; s.nameText.setText("mine"); s.personalButton.doClick(); });
        file(5);
        on(SaveOnServer.class, w -> {   // logged in now: the dialog comes at once
            SaveOnServer s = (SaveOnServer) w;
            s.nameText.setText("for ben");
            s.usersList.setSelectedValue("ben", false);
            s.sendButton.doClick();
        });
        file(5);
        assertTrue(Files.readAllLines(data.resolve("Mustergruppe/anna/Personal/Log")).contains("mine.est"));
        // The spaces in the typed name become underscores and .est is added: "for ben" becomes
        // for_ben.est.
        assertEquals(List.of("for_ben.est"), Files.readAllLines(data.resolve("Mustergruppe/ben/Received/Log")));
        assertEquals("note", comments().getText());   // the comments stay open after the first save

        // A new window for the second user, who opens the sent document and gets its comments
        // back.
        open();
        login("ben", "ben-pw");
        onList(d -> d.receivedButton.doClick());   // nothing chosen: the first one
        file(2);
        assertEquals(1, bars());
        assertTrue(es.getTitle().endsWith("[ for_ben.est ] "), es.getTitle());
        assertEquals("note", comments().getText());
    }

    javax.swing.text.JTextComponent comments() {
        for (javax.swing.JInternalFrame f : es.desk().getAllFrames())
            if (f instanceof IOStyledEditor) return ((IOStyledEditor) f).getTextComponent();
        return null;
    }

    @Test
    void wrongPasswordAndUnknownUserAreRefused() {
        // Wrong password, another user's password, unknown user: each must give label 12 and leave
        // UserName null.
        for (String[] entry : new String[][] {{"anna", "ben"}, {"anna", "ben-pw"}, {"carl", "anna-pw"}}) {
            login(entry[0], entry[1]);
            onMessage();
            file(2);
            assertEquals(ProgramStrings.getLabelServer(12), message);
            assertNull(fm.UserName);
        }
    }

    @Test
    void noServerRunning() throws IOException {
        String port = System.getProperty("http.proxyPort");
        // A port that was free a moment ago and is closed again, so nothing answers and both items
        // must give label 11.
        try (ServerSocket s = new ServerSocket(0)) { System.setProperty("http.proxyPort", "" + s.getLocalPort()); }
        try {
            on(EntryDataFrame.class, w -> ((EntryDataFrame) w).userConnect.doClick());
            onMessage();
            file(2);
            assertEquals(ProgramStrings.getLabelServer(11), message);
            message = null;
            login("anna", "anna-pw");
            onMessage();
            file(5);
            assertEquals(ProgramStrings.getLabelServer(11), message);
        } finally {
            // The real port is restored even if an assertion fails.
            System.setProperty("http.proxyPort", port);
        }
        // Editing still works after the failed connections.
        bar(0, 0, 4, 0);   // the program goes on
        assertEquals(1, bars());
    }
}
