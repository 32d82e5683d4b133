/*
 * Event from an SshScript source that marks the start of one SshTask; getTask returns that task.
 */
package com.elrorio.inet.ssh;

import java.util.EventObject;

public class SshTaskStartEvent extends EventObject
{
    private SshTask task;

    public SshTaskStartEvent(SshScript source, SshTask task)
    {
        super(source);
        this.task = task;
    }

    public SshTask getTask() {
        return task;
    }
}
