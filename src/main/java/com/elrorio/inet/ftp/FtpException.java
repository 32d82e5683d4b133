package com.elrorio.inet.ftp;

/**
 * A failure of an FTP connection.
 */
public class FtpException extends Exception {

    public FtpException(String message) {
        super(message);
    }

    public FtpException(String message, Throwable cause) {
        super(message, cause);
    }
}
