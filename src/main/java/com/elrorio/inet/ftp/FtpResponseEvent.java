package com.elrorio.inet.ftp;

public class FtpResponseEvent extends com.elrorio.inet.ftp.FtpEvent {

    private String response;


    public FtpResponseEvent(Object source, String response) {
        super(source);
        this.response = response;
    }


    public String getResponse() {
        return response;
    }


    public void accept(FtpListener fl) {
        if (FtpEvent.flag == 0 && fl == null) {
            return;
        }

        fl.responseReceived(this);
    }
}
