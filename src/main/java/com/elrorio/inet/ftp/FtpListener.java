/*
 * Callbacks a listener receives, one per event kind; each event's accept picks which one is
 * called, while update takes any FtpEvent.
 */
package com.elrorio.inet.ftp;

import java.util.EventListener;

public interface FtpListener extends EventListener {

    public abstract void connected(FtpConnectedEvent event);


    public abstract void disconnected(FtpDisconnectedEvent event);


    public abstract void upload(FtpUploadEvent event);


    public abstract void download(FtpDownloadEvent event);


    public abstract void progress(FtpProgressEvent event);


    public abstract void listing(FtpListingEvent event);


    public abstract void commandSent(FtpCommandEvent event);


    public abstract void responseReceived(FtpResponseEvent event);


    public abstract void connectionLost(FtpConnectionLostEvent connectionLostEvent);


    public abstract void update(FtpEvent ftpevent);
}
