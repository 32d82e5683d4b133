package com.elrorio.inet.ssh;

/**
 * This interface defines a set of callback methods that allow an object to
 * receive events concerning its SSH tasks
 *
 *
*/
public interface SshScriptListener 
{

    /**
     * This method is called to inform the listener that SshTask execution
     *  has started
     *
     * @param event the SshTaskStartEvent related to a specific SshTask
     */    
    public void taskStart(SshTaskStartEvent event);
    
    /**
     * This method is called to inform the listener that SshTask execution
     *  has completed
     *
     * @param event the SshTaskEndEvent related to a specific SshTask
     */    
    public void taskEnd(SshTaskEndEvent event);
    
    /**
     * This method is called to inform the listener that SshTask execution
     *  has failed
     *
     * @param event the SshTaskFailedEvent related to a specific SshTask
     */    
    public void taskFailed(SshTaskFailedEvent event);
    
}
