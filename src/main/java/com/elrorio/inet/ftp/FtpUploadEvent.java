/*
 * Event holding a file name, size and time exactly as given; accept hands it to the listener's
 * upload callback and skips a null listener only while FtpEvent.flag is 0.
 */
package com.elrorio.inet.ftp;

public class FtpUploadEvent extends com.elrorio.inet.ftp.FtpEvent {

    private String filename;
    private long size;
    private long time;


    public FtpUploadEvent(Object source, String filename, long size, long time) {
        super(source);
        this.filename = filename;
        this.size = size;
        this.time = time;
    }


    public String getFilename() {
        return filename;
    }


    public long getSize() {
        return size;
    }


    public long getTime() {
        return time;
    }


    public void accept(FtpListener fl) {
        if (FtpEvent.flag == 0 && fl == null) {
            return;
        }

        fl.upload(this);
    }
}
