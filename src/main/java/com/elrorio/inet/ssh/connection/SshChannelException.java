package com.elrorio.inet.ssh.connection;

/**
 * A problem related to a channel of an SSH connection.
 */
public class SshChannelException extends Exception {

    public SshChannelException(String message, Throwable cause) {
        super(message, cause);
    }
}
