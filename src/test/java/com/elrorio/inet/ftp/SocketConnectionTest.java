/*
 * Runs SocketConnection through a loopback exchange. The passive side prepares a listener, the
 * active side connects, and openIncoming accepts; then one byte travels each way. Calls made out
 * of order or on a closed connection throw IllegalStateException. A connect with no listener, and
 * an accept that gets no client within the timeout, throw FtpException.
 */
package com.elrorio.inet.ftp;

import static org.junit.jupiter.api.Assertions.*;

import java.net.ServerSocket;

import org.junit.jupiter.api.Test;

class SocketConnectionTest {

    @Test
    void passiveAndActiveSidesTalkOnLoopback() throws Exception {
        int port;
        // Binding port 0 makes the operating system hand out a free port, which is released at
        // once for prepareIncoming.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        SocketConnection passive = new SocketConnection(), active = new SocketConnection();
        assertThrows(IllegalStateException.class, () -> passive.openIncoming(1000)); // not prepared
        passive.prepareIncoming(port, 5000);
        // The connect succeeds only because prepareIncoming already listens; openIncoming then
        // takes the waiting connection.
        active.openOutgoing("127.0.0.1", port, 5000);
        passive.openIncoming(5000);
        assertThrows(IllegalStateException.class, () -> active.openOutgoing("127.0.0.1", port, 5000)); // open already
        active.getOutputStream().write(42);
        assertEquals(42, passive.getInputStream().read());
        passive.getOutputStream().write(7);
        assertEquals(7, active.getInputStream().read());
        passive.close();
        active.close();
        assertFalse(active.isOpen());
        assertThrows(IllegalStateException.class, active::getInputStream);
        // nobody listens any more, and nobody connects within the timeout
        assertThrows(FtpException.class, () -> active.openOutgoing("127.0.0.1", port, 1000));
        passive.prepareIncoming(port, 200);
        assertThrows(FtpException.class, () -> passive.openIncoming(200));
        passive.close();
    }
}
