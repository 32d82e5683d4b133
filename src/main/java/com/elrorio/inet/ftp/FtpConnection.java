/*
 * Contract for one FTP connection endpoint: prepare and open an incoming side by port and timeout,
 * or open an outgoing one to a host, then use its streams; failures raise FtpException.
 */
package com.elrorio.inet.ftp;

import java.io.InputStream;
import java.io.OutputStream;

public interface FtpConnection {

    public void prepareIncoming(int port, int timeout) throws FtpException;


    public void openIncoming(int timeout) throws FtpException;


    public void openOutgoing(String host, int port, int timeout) throws FtpException;


    public void close();


    public boolean isOpen();


    public InputStream getInputStream() throws FtpException;


    public OutputStream getOutputStream() throws FtpException;


    public String getHost();
}
