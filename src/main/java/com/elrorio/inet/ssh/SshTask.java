package com.elrorio.inet.ssh;

import java.io.OutputStream;
import java.io.Serializable;

/**
 * This class will contain a single line of a script.  A group of lines
 * make up the full script.
 *
*/

public class SshTask extends SshAdapter implements Serializable
{
    /* Reference to the SshScript this task is attached to */
    private SshScript script = null;
    
    /* Pointer to the next sequential task */
    SshTask next = null;
    /* Pointer to the previously executed task */
    SshTask previous = null;
    /* List of potential states of an SshTask */
    public static final int PENDING = 0;
    public static final int ACTIVE = 1;
    public static final int RUNNING = 2;
    public static final int COMPLETE = 3;
    
    private String startPrompt;
    private String command;
    private String endPrompt;
    
    /* Buffer of pending information (in case we don't match the start prompt) */
    private StringBuffer inputBuffer = new StringBuffer();
    /* Actual response from the last command that was executed */
    private StringBuffer response = new StringBuffer();
    /* Current status of this task */
    private int status = PENDING;

    /* Name of the task */
    private String name;
    /* Text we will append to a command to make it complete */
    private String terminator = xorString("");
    
    /**
     * Default constructor
     * @param startPrompt Prompt that must be seen before the command is sent
     * @param command Command that we'll send in this task
     * @param endPrompt Indicator that our task has completed
     */    
    public SshTask(String startPrompt, String command, String endPrompt) {

        //  check for the exception here
        if ((command == null) || (endPrompt == null)) {
            throw new IllegalArgumentException(xorString(""));
        }
        
        // these are our command and desired prompts
        this.startPrompt = startPrompt;
        this.command = command;
        this.endPrompt = endPrompt;
    }

    /**
     * Extended constructor with name
     * @param name Name of this task
     * @param startPrompt Prompt that must be seen before the command is sent
     * @param command Command that we'll send in this task
     * @param endPrompt Indicator that our task has completed
     */  
    public SshTask(String name, String startPrompt,String command, String endPrompt) {
        this(startPrompt,command,endPrompt);
        this.name = name;
    }
    
    /**
     * Retrieve next task in the chain.
     *
     * @return next SshTask
     */
    public SshTask getNextTask() {
        return next;
    }
    
    /**
     * Retrieve previous task that should have completed before this task
     *  was executed.
     *
     * @return previous SshTask (should be complete before this one starts)
     */
    public SshTask getPreviousTask() {
        return previous;
    }
    
    /**
     * Set the script we belong to, used to communicate execution a
     * start as well as task end information
     *
     * @param script SshScript where we should report start and end information
     */
    protected void setScript(SshScript script) {
        this.script = script;
    }

    /**
     * Get our script.
     *
     * @return SshScript where we should report start and end information
     */
    public SshScript getScript() {
        return script;
    }

    /**
     * SshListener method invoked when we have received input from a connection 
     */
    public synchronized void dataReceived(SshDataReceivedEvent event) {
        
        if (isActive()) {
            // if we have a start prompt to match
            if (startPrompt != null) {
                inputBuffer.append(event.getData());
                if (inputBuffer.toString().indexOf(startPrompt) != -1) {
                    execute();
                }
            }
        } else if (isRunning()) {
            // buffer this response
            response.append(event.getData());
            // look for the prompt we expect to see at the end of this command
            if (response.toString().indexOf(endPrompt) != -1) {
                // we're complete!
                setStatus(SshTask.COMPLETE);
                script.connection.removeSshListener(this);
            }
        }
    }
    
    /**
     * Actually execute stored command, first notifying the next task
     */
    protected void execute() {
        if (next != null) {
            next.setStatus(SshTask.ACTIVE);
            script.connection.addSshListener(next);
        }        
        setStatus(SshTask.RUNNING);
        
        OutputStream output = script.connection.getOutputStream();

        try {
            String line = command + terminator;
            output.write(line.getBytes());
            output.flush();
            script.connection.debug(line);
        } catch(Exception ex) {
            // fire failed event
            script.fireTaskFailed(this, ex);
        }

    }
    
    /**
     * Retrieve the command that is associated with this task
     * @return Command we will execute
     */
    public String getCommand() {
        return command;
    }

    /**
     * Retrieve the start prompt that is associated with this task
     * @return Start prompt text
     */
    public String getStartPrompt() {
        return startPrompt;
    }
    
    /**
     * Retrieve the end prompt that is associated with this task
     * @return End prompt text
     */
    public String getEndPrompt() {
        return endPrompt;
    }
    
    /**
     * This method will return the current status of this task
     * @return Integer constants relating to this tasks status
     */
    public int getStatus() {
        return status;
    }
    
    /**
     * Retrieve the response from the last command we just received.
     *
     * @return String containing the response
     */
    public String getResponse() {
        return response.toString();
    }
    
    /* Internal method for setting the current status of this task */
    protected void setStatus(int status) {
        this.status = status;
        
        // fire notification event here (based on status)
        if (status == SshTask.RUNNING) {
            script.fireTaskStart(this);
        }

        if (status == SshTask.COMPLETE) {
            script.fireTaskEnd(this);
        }
    }

    /**
     * Indicates if task is pending (ready to accept data)
     *
     * @return True if PENDING, false otherwise
     */
    public boolean isPending() {
        return status == PENDING;
    }

    /**
     * Indicates if task is active (will listen for input exiting the channel)
     * 
     * @return True if ACTIVE, false otherwise
     */
    public boolean isActive() {
        return status == ACTIVE;
    }

    /**
     * Indicates if task is running (receiving output from the channel)
     *
     * @return True if RUNNING, false otherwise
     */
    public boolean isRunning() {
        return status == RUNNING;
    }
    
    /**
     * Indicates if task is complete (no longer running/not active)
     *
     * @return True if COMPLETE, false otherwise
     */
     public boolean isComplete() {
        return status == COMPLETE;
     }

    /**
     * Get the friendly name of this task that may be referenced in an SshScript.
     *
     * @return String containing the name of the task
     */
    public String getName() {
        return name;
    }

    /**
     * Retrieve the command terminator.
     *
     * @return String representing the command terminator
     */
    public String getTerminator() {
        return terminator;
    }

    /**
     * Set the command terminator.
     *
     * @param terminator String representing the command terminator
     */
    public void setTerminator(String terminator) {
        this.terminator = terminator;
    }

    private static String xorString(String input) {
        char[] inputChars = input.toCharArray();
        int length = inputChars.length;
        for (int pos = 0; pos < length; pos++) {
            char ch = inputChars[pos];
            int key;
            switch(pos % 5) {
                case 0:
                    key= 5;
                    break;
                case 1:
                    key= 121;
                    break;
                case 2:
                    key= 34;
                    break;
                case 3:
                    key= 27;
                    break;
                default:
                    key= 56;
            }
            inputChars[pos] = (char)(ch ^ key);
        }
        return new String(inputChars);
    }

}
