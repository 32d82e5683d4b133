package com.elrorio.inet.ftp;

import java.util.Vector;

public class FtpListingEvent extends com.elrorio.inet.ftp.FtpEvent {

    private Vector files;


    public FtpListingEvent(Object source, Vector files) {
        super(source);
        this.files = files;
    }


    public Vector getFiles() {
        return files;
    }


    public void accept(FtpListener fl) {
        if (FtpEvent.flag == 0 && fl == null) {
            return;
        }

        fl.listing(this);
    }
}
