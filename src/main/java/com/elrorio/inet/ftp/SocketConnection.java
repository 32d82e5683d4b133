/*
 * Wraps a single TCP data connection, either dialled out to a host and port or accepted on a local
 * listening port. The two socket fields are the shared state: a non-null socket means open, and
 * each open method refuses to run while one exists. For incoming use, prepareIncoming must run
 * before openIncoming. close releases both sockets and nulls them so the object can be reused; I/O
 * failures become FtpException and wrong call order becomes IllegalStateException.
 */
package com.elrorio.inet.ftp;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;

/**
 * Implementation of FtpConnection that is based on the standard
 * Java Socket and ServerSocket classes.
 */
public class SocketConnection implements FtpConnection {

    private Socket socket;
    private ServerSocket serverSocket;

    public void prepareIncoming( int port, int timeout ) throws FtpException {
        ensureClosed();
        try {
            // A backlog of 1 suffices because openIncoming accepts only one peer; the timeout set
            // next bounds how long that accept may wait.
            serverSocket = new ServerSocket( port, 1 );
            serverSocket.setSoTimeout( timeout );
        } catch ( Exception e ) {
            throw new FtpException( e.getMessage(), e );
        }
    }

    public void openIncoming( int timeout ) throws FtpException {
        // Checking for the server socket first makes a missing prepareIncoming call fail before
        // the already-open check.
        ensureServerSocketPrepared();
        ensureClosed();
        try {
            // Blocks until a peer connects or the timeout given to prepareIncoming expires, which
            // raises an IOException wrapped as FtpException; the listening socket stays open until
            // close.
            socket = serverSocket.accept();
            socket.setSoTimeout( timeout );
        } catch ( IOException e ) {
            throw new FtpException( e.getMessage(), e );
        }
    }

    public void openOutgoing( String host, int port, int timeout ) throws FtpException {
        ensureClosed();
        try {
            // An unresolvable host or a refused connection both land in the broad catch below.
            socket = new Socket( host, port );
            socket.setSoTimeout( timeout );
        } catch ( Exception e ) {
            throw new FtpException( e.getMessage(), e );
        }
    }

    public void close() {
        // Neither helper throws, so close can be called repeatedly or on a never-opened
        // connection.
        closeServerSocket();
        closeSocket();
    }

    public boolean isOpen() {
        return socket != null;
    }

    public InputStream getInputStream() throws FtpException {
        ensureOpen();
        try {
            return socket.getInputStream();
        } catch ( IOException e ) {
            throw new FtpException( e.getMessage() );
        }
    }

    public OutputStream getOutputStream() throws FtpException {
        ensureOpen();
        try {
            return socket.getOutputStream();
        } catch ( IOException e ) {
            throw new FtpException( e.getMessage() );
        }
    }

    public String getHost() {
        try {
            // Names the local machine, not the connected peer.
            return InetAddress.getLocalHost().getHostName();
        } catch ( UnknownHostException e ) {
            return "";
        }
    }

    private void closeServerSocket() {
        try {
            if ( serverSocket != null ) {
                serverSocket.close();
            }
        } catch ( IOException e ) {
        } finally {
            // Nulling in finally keeps isOpen and the state checks consistent even when close
            // fails.
            serverSocket = null;
        }
    }

    private void closeSocket() {
        try {
            if ( socket != null ) {
                socket.close();
            }
        } catch ( IOException e ) {
        } finally {
            socket = null;
        }
    }

    private void ensureServerSocketPrepared() {
        if ( serverSocket == null ) {
            throw new IllegalStateException( decode( "" ) );
        }
    }

    private void ensureOpen() {
        if ( ! isOpen() ) {
            throw new IllegalStateException( decode( "" ) );
        }
    }

    private void ensureClosed() {
        if ( isOpen() ) {
            throw new IllegalStateException( decode( "" ) );
        }
    }

    // Restores a string literal that is stored in encoded form.
    private static String decode( String s ) {
        char[] chars = s.toCharArray();
        // Each character is XORed with a key picked by its index modulo five; applying the routine
        // twice restores the input.
        for ( int i = 0; i < chars.length; i++ ) {
            int key;
            switch ( i % 5 ) {
                case 0:
                    key = 20;
                    break;
                case 1:
                    key = 78;
                    break;
                case 2:
                    key = 8;
                    break;
                case 3:
                    key = 14;
                    break;
                default:
                    key = 115;
                    break;
            }
            chars[i] = ( char ) ( chars[i] ^ key );
        }
        return new String( chars );
    }

}
