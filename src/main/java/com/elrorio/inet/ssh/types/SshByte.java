/*
 * Holds an unsigned byte in the range 0 to 255, kept as an int and written as one byte.
 */
package com.elrorio.inet.ssh.types;

import com.elrorio.inet.ssh.util.SshArgumentChecker;

import java.io.IOException;
import java.io.InputStream;

public final class SshByte extends SshType {
	public static final int LENGTH     = 1;
	public static final int LOW_BOUND  = 0;
	public static final int HIGH_BOUND = 255;

	private final int value;

	public static boolean enabled;

	public SshByte(int value) {
		// Values outside 0..255 are rejected here, so the cast in toByteArray loses no
		// information.
		SshArgumentChecker.assertInRange(value, LOW_BOUND, HIGH_BOUND);
		this.value = value;
	}

	public SshByte(byte[] data, int offset) {
		SshArgumentChecker.assertNotNull(data);
		SshArgumentChecker.assertInRange(LENGTH, 0, data.length);
		SshArgumentChecker.assertInRange(offset, 0, data.length - LENGTH);

		// The mask makes byte 0xFF read as 255 rather than -1.
		this.value = data[offset] & 0xFF;
	}

	public SshByte(InputStream in) throws IOException {
		SshArgumentChecker.assertNotNull(in);
		this.value = in.read();
	}

	public int getValue() {
		return this.value;
	}

	public byte[] toByteArray() {
		byte[] data = new byte[LENGTH];
		// The cast stores 255 as 0xFF; reading it back masks it to 255 again.
		data[0] = (byte) this.value;
		return data;
	}

	public int length() {
		return LENGTH;
	}

	public boolean equals(Object o) {
		return this == o ? true : o instanceof SshByte && ((SshByte) o).value == this.value;
	}

	public int hashCode() {
		return this.value;
	}

	public String toString() {
		return Integer.toString(value);
	}
}
