package com.elrorio.inet.ssh;

import com.elrorio.inet.ssh.connection.SshChannelException;
import com.elrorio.inet.ssh.transport.SshTransportException;

import com.jcraft.jsch.ChannelShell;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Logger;
import com.jcraft.jsch.Session;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.util.EventObject;
import java.util.Vector;

/**
 * A client connection to an SSH server with an interactive shell, logged in by password.
 * The SSH protocol itself is done by JSch (com.jcraft.jsch). From connect() on, a thread hands the
 * shell's output to the listeners; a listener that must see the first output (the prompt) is added
 * before connect().
 */
public class Ssh
{
    private static final int TIMEOUT = 30000; // ms for the login and for opening the shell

    private String host;
    private int port;
    private String user;
    private String password;

    private Session session;
    private ChannelShell channel;
    private InputStream input;
    private OutputStream output;

    private Vector listeners = new Vector();

    /**
     * Stores the values only; connect() opens the connection.
     */
    public Ssh(String host, int port, String user, String password) {
        this.host = host;
        this.port = port;
        this.user = user;
        this.password = password;
    }

    /**
     * The port that the next connect() uses.
     */
    public void setPort(int port) {
        this.port = port;
    }

    /**
     * Logs in and opens the shell.
     * @exception SshTransportException when the server cannot be reached or refuses the login
     * @exception SshChannelException when the shell cannot be opened
     */
    public void connect() throws SshTransportException, SshChannelException {
        try {
            session = new JSch().getSession(user, host, port);
            session.setPassword(password);
            session.setConfig("StrictHostKeyChecking", "no");
            session.connect(TIMEOUT);
        } catch (JSchException ex) {
            throw new SshTransportException(ex.getMessage(), ex);
        }
        try {
            channel = (ChannelShell) session.openChannel("shell");
            input = channel.getInputStream();
            output = channel.getOutputStream();
            channel.connect(TIMEOUT);
        } catch (Exception ex) {
            session.disconnect();
            throw new SshChannelException(ex.getMessage(), ex);
        }
        fire(new SshConnectedEvent(this, host, port));
        Thread reader = new Thread(new Runnable() {
            public void run() {
                readShell();
            }
        }, "ssh-reader " + host);
        reader.setDaemon(true);
        reader.start();
    }

    /**
     * The shell's input; valid after connect().
     */
    public OutputStream getOutputStream() {
        return output;
    }

    /**
     * Logs a text that was sent (JSch's logger, level DEBUG).
     */
    public void debug(String sent) {
        Logger logger = JSch.getLogger();
        if (logger.isEnabled(Logger.DEBUG)) {
            logger.log(Logger.DEBUG, "sent: " + sent);
        }
    }

    /**
     * Closes the shell and the connection.
     */
    public void disconnect() {
        if (session == null) return;
        try {
            output.close(); // later writes fail
        } catch (IOException ex) {
            // closed already
        }
        channel.disconnect();
        session.disconnect();
        session = null;
        fire(new SshDisconnectedEvent(this, host, port));
    }

    /**
     * May be called from inside a callback: events go to a copy of the listeners.
     */
    public void addSshListener(SshListener listener) {
        listeners.addElement(listener);
    }

    public void removeSshListener(SshListener listener) {
        listeners.removeElement(listener);
    }

    /* Hands each chunk of the shell's output to the listeners until the shell closes. */
    private void readShell() {
        char[] buf = new char[4096];
        try {
            Reader in = new InputStreamReader(input);
            int n;
            while ((n = in.read(buf)) != -1) {
                fire(new SshDataReceivedEvent(this, new String(buf, 0, n)));
            }
        } catch (IOException ex) {
            // the shell was closed
        }
    }

    private void fire(EventObject event) {
        Object[] toNotify = listeners.toArray();
        for (int i = 0; i < toNotify.length; i++) {
            SshListener listener = (SshListener) toNotify[i];
            if (event instanceof SshDataReceivedEvent) listener.dataReceived((SshDataReceivedEvent) event);
            else if (event instanceof SshConnectedEvent) listener.connected((SshConnectedEvent) event);
            else listener.disconnected((SshDisconnectedEvent) event);
        }
    }
}
