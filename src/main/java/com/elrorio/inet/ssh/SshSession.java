package com.elrorio.inet.ssh;

import com.elrorio.inet.ssh.connection.SshChannelException;
import com.elrorio.inet.ssh.transport.SshTransportException;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;

/**
 * This class will allow the user to connect to an SSH server and interact at the shell.
 *
*/

public class SshSession
{
    private String shellPrompt= "$";
    private String commandTerminator = xorString("");
    
    private String user;
    private String password;
    
    private Ssh connection;
    private String name;
    private int port = 23;
    
    private SshScript script;
    
    private boolean debug;
    private PrintStream debugStream = System.out;
    
    /**
     * Default constructor
     * @param host Remote host we will be connecting to
     * @param user User for this SSH session
     * @param password Password for this SSH session
     * @exception com.elrorio.inet.ssh.connection.SshChannelException when there is a problem related to a channel
     * @exception com.elrorio.inet.ssh.transport.SshTransportException when there is a problem related to a transport
     */
    public SshSession(String host, String user, String password) throws SshChannelException, SshTransportException {
        this(host,22,user,password);
    }
    
    /**
     * Extended constructor with port specified.
     * @param host Remote host we will be connecting to
     * @param port Port we will connect to on the remote host
     * @param user User for this SSH session
     * @param password Password for this SSH session
     * @exception com.elrorio.inet.ssh.connection.SshChannelException when there is a problem related to a channel
     * @exception com.elrorio.inet.ssh.transport.SshTransportException when there is a problem related to a transport
     */
    public SshSession(String host,int port, String user, String password) throws SshChannelException, SshTransportException {
        connection = new Ssh(host,port,user,password);
        this.port = port;
        
        connection.addSshListener(new SshSessionListener(this, this));
        script = new SshScript(connection);
    }

    /**
     * Connects to the remote host and authenticates on that server.
     * @exception Exception when there is a connection problem
     */
    public void connect() throws Exception {
        // add the final prompt first, so that it sees the shell's first output (a failed connect left it waiting)
        SshTask task = new SshTask(shellPrompt,"",shellPrompt);
        if(script.isComplete()) script.addTask(task);

        // open the connection and wait for it to complete
        connection.connect();

        // wait for the shell's prompt; the empty command draws no second one, so that completes the task
        SshTask last = script.tail;
        while(last != null && last.isActive()) {
            try {
                Thread.sleep(100);
            } catch(InterruptedException ex) {
                // the caller stops waiting for the prompt
                throw ex;
            }
        }
        synchronized(last) {
            if(last.isRunning()) {
                last.setStatus(SshTask.COMPLETE);
                connection.removeSshListener(last);
            }
        }

    }
    
    /**
     * Send a single SSH command to the host.
     * @param command String to send to the console
     * @return String resulting from this command
     */
    public String send(String command) {

        // add the task, let it execute and wait for it to finish
        SshTask task = new SshTask(null, command, shellPrompt);
        script.addTask(task);
            
        while(task.isComplete() == false) {
            try {
                Thread.sleep(100);
            } catch(InterruptedException iex) {
                // the caller stops waiting: keep its interrupt and give the response so far
                Thread.currentThread().interrupt();
                break;
            }
        }
        // return the command response (to the prompt)
        return task.getResponse();
    }

    /**
     * Send a single command to the remote host but don't execute any tasks.
     * @param command String to send to the console
     * @exception IOException when there is a socket communication problem
     */
    public void sendNoWait(String command) throws IOException {
        OutputStream output = connection.getOutputStream();
        command = command + commandTerminator;
        output.write(command.getBytes());
        output.flush();
        
    }

    /**
     * Send a raw byte string over the socket connection.
     * @param buf The byte string to write
     * @exception IOException when there is a socket communication problem
     */
    public void sendRaw(String buf) throws IOException {
        OutputStream output = connection.getOutputStream();
        output.write(buf.getBytes());
        output.flush();
    }

    /**
     * Disconnect from the remote host
     */
    public void disconnect() {
        connection.disconnect();
    }

    /**
     * Get shell prompt for this session.
     * @return Shell prompt
     */
    public String getShellPrompt() {
        return shellPrompt;
    }

    /**
     * Set the shell prompt for this session.
     * @param shellPrompt Shell prompt
     */
    public void setShellPrompt(String shellPrompt) {
        this.shellPrompt = shellPrompt;
    }

    /**
     * Determine if this session will be debugging activity received.
     * @return true if in debug mode, false otherwise
     */
    public boolean isDebug() {
        return debug;
    }

    /**
     * Set whether or not the session will be debugging activity received.
     * @param debug true if in debug mode, false otherwise
     */
    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    /**
     * Provide a PrintStream to debug to.
     * @param debugStream stream to debug to
     */
    public void setDebugStream(PrintStream debugStream) {
        this.debugStream = debugStream;
    }

    /**
     * Retrieve the debugStream.
     * @return PrintStream debugging information is sent to
     */
    public PrintStream getDebugStream() {
        return this.debugStream;
    }

    /**
     * Retrieve the command terminator.
     *
     * @return String representing the command terminator
     */
    public String getCommandTerminator() {
        return commandTerminator;
    }

    /**
     * Set the command terminator.
     *
     * @param commandTerminator String representing the command terminator
     */
    public void setCommandTerminator(String commandTerminator) {
        this.commandTerminator = commandTerminator;
    }

    /**
     * Retrieve the port.
     *
     * @return port the port
     */
    public int getPort() {
        return port;
    }

    /**
     * Set the port.
     *
     * @param port the port
     */
    public void setPort(int port) {
        this.port = port;
        connection.setPort(port);
    }

    /* Accessor used by the session listener to reach the debug stream */
    static PrintStream debugStreamOf(SshSession session) {
        return session.debugStream;
    }

    private static String xorString(String input) {
        char[] inputChars = input.toCharArray();
        int length = inputChars.length;
        for (int pos = 0; pos < length; pos++) {
            char ch = inputChars[pos];
            int key;
            switch(pos % 5) {
                case 0:
                    key= 108;
                    break;
                case 1:
                    key= 31;
                    break;
                case 2:
                    key= 87;
                    break;
                case 3:
                    key= 56;
                    break;
                default:
                    key= 78;
            }
            inputChars[pos] = (char)(ch ^ key);
        }
        return new String(inputChars);
    }

}
