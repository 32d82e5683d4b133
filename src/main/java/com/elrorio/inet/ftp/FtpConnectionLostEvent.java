/*
 * Visitor-style event: accept hands it to the listener's connectionLost. A null listener is
 * skipped while FtpEvent.flag is 0.
 */
package com.elrorio.inet.ftp;

public class FtpConnectionLostEvent extends com.elrorio.inet.ftp.FtpEvent {

    public FtpConnectionLostEvent(Object source) {
        super(source);
    }


    public void accept(FtpListener fl) {
        if (FtpEvent.flag == 0 && fl == null) {
            return;
        }

        fl.connectionLost(this);
    }
}
