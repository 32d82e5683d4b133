package com.elrorio.inet.ftp;

import java.util.EventListener;

public interface FtpListener extends EventListener {

    public abstract void connected(FtpConnectedEvent ftpconnectedevent);


    public abstract void disconnected(FtpDisconnectedEvent ftpdisconnectedevent);


    public abstract void upload(FtpUploadEvent ftpuploadevent);


    public abstract void download(FtpDownloadEvent ftpdownloadevent);


    public abstract void progress(FtpProgressEvent ftpprogressevent);


    public abstract void listing(FtpListingEvent ftplistingevent);


    public abstract void commandSent(FtpCommandEvent ftpcommandevent);


    public abstract void responseReceived(FtpResponseEvent ftpresponseevent);


    public abstract void connectionLost(FtpConnectionLostEvent connectionLostEvent);


    public abstract void update(FtpEvent ftpevent);
}
