package com.elrorio.inet.ftp;

public class FtpConnectionLostEvent extends com.elrorio.inet.ftp.FtpEvent {

    private String hostname;


    public FtpConnectionLostEvent(Object source, String hostname) {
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

        fl.connectionLost(this);
    }
}
