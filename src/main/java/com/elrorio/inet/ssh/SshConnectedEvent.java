/*
 * Immutable event object that carries a connection's host and port, with the object that fired it
 * as its source.
 */
package com.elrorio.inet.ssh;

import java.util.EventObject;

public class SshConnectedEvent extends EventObject
{
    private String host;
    private int port;
    
    public SshConnectedEvent(Object source, String host, int port)
    {
        // EventObject throws IllegalArgumentException on a null source.
        super(source);
        this.host = host;
        this.port = port;
    }

    public String getHost() {
        return host;
    }
    
    public int getPort() {
        return port;
    }
}
