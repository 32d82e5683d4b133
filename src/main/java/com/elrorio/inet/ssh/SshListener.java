package com.elrorio.inet.ssh;

import java.util.EventListener;

/**
 * Receives the events of an Ssh connection.
 */
public interface SshListener extends EventListener {

    public void connected(SshConnectedEvent event);

    public void disconnected(SshDisconnectedEvent event);

    public void dataReceived(SshDataReceivedEvent event);
}
