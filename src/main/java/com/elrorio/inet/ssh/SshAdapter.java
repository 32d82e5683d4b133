package com.elrorio.inet.ssh;

/**
 * Adapter for SshListener with empty implementations of all callbacks;
 * extend it and override only the callbacks you need.
 */

public class SshAdapter implements SshListener 
{
    public static boolean enabled = false;

    /**
     * This method will be called when the session is connected to the SSH server
     *
     * @param event SshConnectedEvent fired by source
     */
    public void connected(SshConnectedEvent event) {}
    
    /**
     * This method is called once the session has disconnected from the SSH server
     *
     * @param event SshDisconnectedEvent fired by source
     */
    public void disconnected(SshDisconnectedEvent event) {}
    
    /**
     * Any data sent or received across this session will be passed to the listener via this method as a String
     * 
     * @param event SshDataReceivedEvent fired by source
     */
    public void dataReceived(SshDataReceivedEvent event) {}

    
}
