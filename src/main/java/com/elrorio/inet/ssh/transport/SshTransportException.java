package com.elrorio.inet.ssh.transport;

/**
 * A problem related to a transport of an SSH connection.
 */
public class SshTransportException extends Exception {

    public SshTransportException(String message, Throwable cause) {
        super(message, cause);
    }
}
