package com.elrorio.inet.ssh;

import java.io.Serializable;
import java.util.Vector;

/**
 * This class will contain and execute a script consisting of SshTask objects.
 *
*/

public class SshScript implements Serializable {
    SshTask head = null;
    SshTask tail = null;

    Ssh connection = null;

    private transient Vector listeners = new Vector();

    private boolean started = false;
    
    /**
     * Default constructor
     * @param connection Ssh connection
     */
    public SshScript(Ssh connection) {
        this.connection = connection;
    }

    /**
     * Indicates whether the script is empty or not.
     *
     * @return True if the script has no tasks defined, false otherwise
     */
    public boolean isEmpty() {
        return head == null;
    }
    
    /**
     * Function for adding a pre-defined SshTask to our script
     * @param task Pre-defined SshTask
     */
    public void addTask(SshTask task) {
        task.setScript(this);
        
        // if the task is the first in the chain
        if (isEmpty()) {
            // this task is now the head and the tail
            head = task;
            tail = head;
            // head is active, no prev or next, add to self and execute
            head.setStatus(SshTask.ACTIVE);
            connection.addSshListener(head);
            
        } else {
            // attach the task to the existing tail
            task.previous = tail;
            task.next = null;
            // now you _are_ the tail
            tail = task;
            // set your predecessors successor
            tail.previous.next = tail;

            // add to listeners if previous is complete, otherwise leave as inactive
            if (tail.previous.isComplete()) {
                tail.setStatus(SshTask.ACTIVE);
                connection.addSshListener(tail);
                // if we have no start condition, begin executing
                if (tail.getStartPrompt() == null) {
                    tail.execute();
                }
            }
            
        }
    }
    
    /**
     * Retrieve a particular SshTask by its name.
     *
     * @param name The name of the desired SshTask
     * @return The desired SshTask
     */
    public SshTask getTask(String name) {

        SshTask current = head;
        SshTask value = null;
        
        // crawl the list looking for a match in our tasks
        while (current != null) {
            if ((current.getName() != null) && (current.getName().equals(name))) {
                // this is a hit
                value = current;
                break;
            }
            current = current.next;
        }

        return value;
    }
    
    /**
     * Add an SshScriptListener that will be notified at different stages in the task execution.
     *
     * @param listener The SshScriptListener that will wish to receive events
     */
    public synchronized void addSshScriptListener(SshScriptListener listener) {
        // add this to our listeners
        listeners.addElement(listener);
    }
    
    /**
     * Remove an SshScriptListener that should no longer be notified at different stages in the task execution.
     *
     * @param listener The SshScriptListener that will wish to receive events
     */
    public synchronized void removeSshScriptListener(SshScriptListener listener) {
        // remove this from our listeners
        if (listeners.contains(listener)) {
            listeners.removeElement(listener);
        }
    }
    
    /**
     * Send the taskStart event
     *
     * @param task The SshTask that is starting
     */
    protected void fireTaskStart(SshTask task) {
        Vector toNotify = new Vector();
            
        // set our event
        SshTaskStartEvent event = new SshTaskStartEvent(this, task);
        
        // make a copy of the listeners
        synchronized (this)
        {
            toNotify = (Vector)listeners.clone();
        }
        
        // call this on all of the listeners
        for (int i= 0; i < toNotify.size(); i++) {
            SshScriptListener current = (SshScriptListener)toNotify.elementAt(i);
            current.taskStart(event);
        }
        
    }
    
    /**
     * Send the taskEnd event
     *
     * @param task The SshTask that is ending
     */
    protected void fireTaskEnd(SshTask task) {
        Vector toNotify = new Vector();
        
        // set our event
        SshTaskEndEvent event = new SshTaskEndEvent(this, task);
        
        // make a copy of the listeners
        synchronized (this)
        {
            toNotify = (Vector)listeners.clone();
        }
        
        // call this on all of the listeners
        for (int i= 0; i < toNotify.size(); i++) {
            SshScriptListener current = (SshScriptListener)toNotify.elementAt(i);
            current.taskEnd(event);
        }
    }
   
    /**
     * Send the most recent taskFailed event
     *
     * @param task The SshTask that has failed
     * @param ex The Exception that caused this failure
     */
    protected void fireTaskFailed(SshTask task, Exception ex) 
    {
        Vector toNotify = new Vector();
        
        // set our event
        SshTaskFailedEvent event = new SshTaskFailedEvent(this, task, ex);
        
        // make a copy of the listeners
        synchronized (this)
        {
            toNotify = (Vector)listeners.clone();
        }
        
        // call this on all of the listeners
        for (int i= 0; i < toNotify.size(); i++) {
            SshScriptListener current = (SshScriptListener)toNotify.elementAt(i);
            current.taskFailed(event);
        }
    }

    /**
     * Checks the status of the most recently added SshTask.
     *
     * @return True when the script is empty or the most recently added SshTask is complete
     */
    public boolean isComplete() {
        if (tail == null) {
            // empty script
            return true;
        }
        return tail.isComplete();
    }

}
