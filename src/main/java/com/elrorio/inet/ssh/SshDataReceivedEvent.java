/*
 * Event object that carries the text received over an SSH connection, together with its source.
 */
package com.elrorio.inet.ssh;

import java.util.EventObject;

public class SshDataReceivedEvent extends EventObject
{
    private String data;

    public SshDataReceivedEvent(Object source, String data)
    {
        super(source);
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
