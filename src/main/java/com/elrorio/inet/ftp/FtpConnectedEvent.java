/*
 * Event carrying a connection's host name; accept hands it to the listener's connected callback
 * and skips a null listener only while FtpEvent.flag is 0.
 */
package com.elrorio.inet.ftp;

public class FtpConnectedEvent extends com.elrorio.inet.ftp.FtpEvent {

    private String hostname;


    public FtpConnectedEvent(Object source, String hostname) {
        super(source);
        this.hostname = hostname;
    }


    public String getHostname() {
        return hostname;
    }


    public void accept(FtpListener fl) {
        if (FtpEvent.flag == 0 && fl == null) {
            return;
        }

        fl.connected(this);
    }
}
