/*
 * Event giving one file's name, absolute path, mode and two byte counts, all as the creator passes
 * them. accept hands it to the listener's progress callback and skips a null listener only while
 * FtpEvent.flag is 0.
 */
package com.elrorio.inet.ftp;

public class FtpProgressEvent extends com.elrorio.inet.ftp.FtpEvent {

    /**
     * Values for mode: UPLOAD is 0 and DOWNLOAD is 1. The constructor does not check mode against
     * them.
     */
    public final static int UPLOAD = 0;
    public final static int DOWNLOAD = 1;

    private int state;
    private long bytes;
    private long totalBytes;

    private String filename;
    private String absolutePath;
    private int mode;


    public FtpProgressEvent(Object source, String filename,
                            String absolutePath, int mode, long bytes,
                            long totalBytes) {
        super(source);
        this.filename = filename;
        this.absolutePath = absolutePath;
        this.mode = mode;
        this.bytes = bytes;
        this.totalBytes = totalBytes;
    }


    public int getMode() {
        return mode;
    }


    public String getFilename() {
        return filename;
    }


    public String getAbsolutePath() {
        return absolutePath;
    }


    public long getBytes() {
        return bytes;
    }


    public long getTotalBytes() {
        return totalBytes;
    }


    public void accept(FtpListener fl) {
        if (FtpEvent.flag == 0 && fl == null) {
            return;
        }
        fl.progress(this);
    }
}
