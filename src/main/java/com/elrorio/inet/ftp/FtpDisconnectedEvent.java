/*
 * Event carrying a host name; accept hands it to the listener's disconnected callback and skips a
 * null listener only while FtpEvent.flag is 0.
 */
package com.elrorio.inet.ftp;

public class FtpDisconnectedEvent extends com.elrorio.inet.ftp.FtpEvent {

    private String hostname;


    public FtpDisconnectedEvent(Object source, String hostname) {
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

        fl.disconnected(this);
    }
}
