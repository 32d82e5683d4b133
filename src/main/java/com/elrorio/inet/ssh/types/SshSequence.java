package com.elrorio.inet.ssh.types;

/**
 * A counter that runs from a low to a high bound (both included), such as the packet sequence number.
 */
public abstract class SshSequence {

    protected SshSequence(long lowBound, long highBound) {
    }
}
