/*
 * Runs SshSession, Ssh and SshScript against an Apache SSHD server started once for the class on a
 * loopback port. The server accepts only the password login "user"/"secret", and its shell echoes
 * each line. The session test sends lines in three ways, reads the untracked echoes through the
 * debug stream, and checks that a wrong password fails. The script test records listener events
 * from several threads and checks their order, including a task added after the disconnect.
 */
package com.elrorio.inet.ssh;

import static java.time.Duration.ofSeconds;
import static org.junit.jupiter.api.Assertions.*;

import com.elrorio.inet.ssh.transport.SshTransportException;

import java.io.*;
import java.util.List;
import java.util.Vector;

import org.apache.sshd.server.Environment;
import org.apache.sshd.server.ExitCallback;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.channel.ChannelSession;
import org.apache.sshd.server.command.Command;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** SshSession and SshScript against an SSH server on loopback (password "secret", an echo shell). */
class SshSessionTest {

    static SshServer sshd;

    @BeforeAll
    static void startServer() throws IOException {
        sshd = SshServer.setUpDefaultServer();
        sshd.setHost("127.0.0.1");
        // Port 0 lets the server pick a free port; the tests read it back with sshd.getPort()
        // after start.
        sshd.setPort(0);
        sshd.setKeyPairProvider(new SimpleGeneratorHostKeyProvider());
        // Only this pair logs in, which is why the "wrong" session at the end of the first test
        // must fail.
        sshd.setPasswordAuthenticator((user, password, session) -> "user".equals(user) && "secret".equals(password));
        sshd.setShellFactory(channel -> new EchoShell());
        sshd.start();
    }

    @AfterAll
    static void stopServer() throws IOException {
        sshd.stop(true);
    }

    /** Shows the prompt "$ " and answers each line with "echo: line" and the prompt. */
    static class EchoShell implements Command {
        InputStream in;
        OutputStream out;
        ExitCallback exit;

        public void setInputStream(InputStream in) { this.in = in; }
        public void setOutputStream(OutputStream out) { this.out = out; }
        public void setErrorStream(OutputStream err) { }
        public void setExitCallback(ExitCallback exit) { this.exit = exit; }
        public void destroy(ChannelSession channel) { }

        /**
         * start must return to the server, so the echo loop runs on a thread of its own. readLine
         * gives null when the channel's input ends, which ends the loop.
         */
        public void start(ChannelSession channel, Environment env) {
            new Thread(() -> {
                try {
                    BufferedReader lines = new BufferedReader(new InputStreamReader(in));
                    out.write("$ ".getBytes());
                    out.flush();
                    for (String line; (line = lines.readLine()) != null; ) {
                        out.write(("echo: " + line + "\r\n$ ").getBytes());
                        out.flush();
                    }
                } catch (IOException ex) {
                    // channel closed
                }
                // Reached both at end of input and after an IOException, so the server is always
                // told exit status 0.
                exit.onExit(0);
            }).start();
        }
    }

    @Test
    void sessionConnectSendDisconnect() throws Exception {
        SshSession session = new SshSession("127.0.0.1", sshd.getPort(), "user", "secret");
        ByteArrayOutputStream seen = new ByteArrayOutputStream();
        // sendNoWait and sendRaw return no answer, so their echoes are checked only through this
        // captured debug output.
        session.setDebugStream(new PrintStream(seen, true));
        session.setDebug(true);
        // The preemptive timeout runs the block on another thread and aborts it after 30 seconds,
        // so a hung connect or read fails the test instead of stalling it.
        assertTimeoutPreemptively(ofSeconds(30), () -> {
            session.connect();
            assertTrue(session.send("hello\n").startsWith("echo: hello\r\n$"));
            session.sendNoWait("again\n");
            session.sendRaw("raw\n");
            while (!seen.toString().contains("echo: raw")) Thread.sleep(20);
            session.disconnect();
        });
        assertTrue(seen.toString().contains("echo: again"));
        SshSession wrong = new SshSession("127.0.0.1", sshd.getPort(), "user", "wrong");
        assertThrows(SshTransportException.class, wrong::connect);
    }

    @Test
    void scriptRunsTasksInOrder() throws Exception {
        Ssh ssh = new Ssh("127.0.0.1", sshd.getPort(), "user", "secret");
        SshScript script = new SshScript(ssh);
        // A Vector, because the listeners may be called from connection threads while the test
        // thread waits.
        List<String> events = new Vector<>();
        script.addSshScriptListener(new SshScriptListener() {
            public void taskStart(SshTaskStartEvent e) { events.add("start " + e.getTask().getName()); }
            public void taskEnd(SshTaskEndEvent e) { events.add("end " + e.getTask().getName()); }
            public void taskFailed(SshTaskFailedEvent e) { events.add("failed " + e.getTask().getName()); }
        });
        ssh.addSshListener(new SshAdapter() {
            public void connected(SshConnectedEvent e) { events.add("connected"); }
            public void disconnected(SshDisconnectedEvent e) { events.add("disconnected"); }
        });
        script.addTask(new SshTask("one", "$", "first\n", "$"));
        script.addTask(new SshTask("two", "$", "second\n", "$"));
        assertTimeoutPreemptively(ofSeconds(30), () -> {
            ssh.connect();
            while (!script.isComplete()) Thread.sleep(20);
            ssh.disconnect();
        });
        assertTrue(script.getTask("two").getResponse().startsWith("echo: second\r\n$"));
        // a task after the disconnect cannot write its command
        script.addTask(new SshTask("three", null, "third\n", "$"));
        // The expected sequence: the connect comes first, both tasks run one after the other, and
        // the disconnect comes before task three, which then fails.
        assertEquals(List.of("connected", "start one", "end one", "start two", "end two", "disconnected",
                "start three", "failed three"), events);
    }

    @Test
    void sessionConnectsToThePortSetBeforeConnect() throws Exception {
        // This constructor has no port; setPort before connect must decide where the session
        // connects.
        SshSession session = new SshSession("127.0.0.1", "user", "secret");   // port 22
        session.setPort(sshd.getPort());
        assertTimeoutPreemptively(ofSeconds(30), () -> {
            session.connect();
            assertTrue(session.send("hello\n").startsWith("echo: hello\r\n$"));
            session.disconnect();
        });
    }
}
