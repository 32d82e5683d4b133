package com.elrorio.inet.ftp;

public class FtpCommandEvent extends com.elrorio.inet.ftp.FtpEvent {

    private String command;


    public FtpCommandEvent(Object source, String command) {
        super(source);
        this.command = command;
    }


    public String getCommand() {
        return command;
    }


    public void accept(FtpListener fl) {
        if (FtpEvent.flag == 0 && fl == null) {
            return;
        }

        fl.commandSent(this);
    }
}
