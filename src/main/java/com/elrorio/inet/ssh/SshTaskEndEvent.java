/*
 * Event from an SshScript source that marks the end of one SshTask, which getTask returns.
 */
package com.elrorio.inet.ssh;

import java.util.EventObject;

public class SshTaskEndEvent extends EventObject
{
    private SshTask task;

    public SshTaskEndEvent(SshScript source, SshTask task)
    {
        super(source);
        this.task = task;
    }

    public SshTask getTask() {
        return task;
    }
}
