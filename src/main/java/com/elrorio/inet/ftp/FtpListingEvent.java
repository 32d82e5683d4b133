/*
 * Visitor-style event: accept hands it to the listener's listing. A null listener is skipped while
 * FtpEvent.flag is 0.
 */
package com.elrorio.inet.ftp;

public class FtpListingEvent extends com.elrorio.inet.ftp.FtpEvent {

    public FtpListingEvent(Object source) {
        super(source);
    }


    public void accept(FtpListener fl) {
        if (FtpEvent.flag == 0 && fl == null) {
            return;
        }

        fl.listing(this);
    }
}
