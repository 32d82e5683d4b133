/*
 * Event from an SshScript source that reports a failed SshTask. It holds the task and the
 * exception given to the constructor, and returns each through its own getter.
 */
package com.elrorio.inet.ssh;

import java.util.EventObject;

public class SshTaskFailedEvent extends EventObject
{
    private SshTask task;
    private Exception exception;

    public SshTaskFailedEvent(SshScript source, SshTask task, Exception exception)
    {
        super(source);
        this.task = task;
        this.exception = exception;
    }

    public SshTask getTask() {
        return task;
    }

    public Exception getException() {
        return exception;
    }
}
