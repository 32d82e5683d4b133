/*
 * A sequence counter limited to the unsigned 32-bit range 0 to 4294967295, with the bounds passed
 * to SshSequence.
 */
package com.elrorio.inet.ssh.types;

public final class SshPacketSequence extends SshSequence {

	/**
	 * -1 lies below LOW_BOUND, so it can never be a valid sequence value.
	 */
	public static final long IMPOSSIBLE_VALUE = -1;
	public static final long LOW_BOUND        = 0;
	public static final long HIGH_BOUND       = 4294967295L;

	public SshPacketSequence() {
		super(LOW_BOUND, HIGH_BOUND);
	}
}
