/*
 * Wraps raw bytes with no length prefix, so length() is simply the byte count. Bytes are copied
 * both on the way in and on the way out, so no caller shares the internal array.
 */
package com.elrorio.inet.ssh.types;

import com.elrorio.inet.ssh.util.SshArgumentChecker;

import java.io.IOException;
import java.io.InputStream;

public final class SshByteArray extends SshType {

	private final byte[] data;

	public SshByteArray(byte[] data) {

		this(data, 0);
	}

	/**
	 * Copies from offset to the end of the array; an offset equal to data.length yields an empty
	 * array.
	 */
	public SshByteArray(byte[] data, int offset) {

		SshArgumentChecker.assertNotNull(data);
		SshArgumentChecker.assertInRange(offset, 0, data.length);

		this.data = new byte[data.length - offset];
		System.arraycopy(data, offset, this.data, 0, this.data.length);
	}

	/**
	 * The offset is bounded by data.length - length; for example, 10 bytes and length 4 allow
	 * offsets 0 through 6.
	 */
	public SshByteArray(byte[] data, int offset, int length) {

		SshArgumentChecker.assertNotNull(data);
		SshArgumentChecker.assertInRange(length, 0, data.length);
		SshArgumentChecker.assertInRange(offset, 0, data.length - length);

		this.data = new byte[length];
		System.arraycopy(data, offset, this.data, 0, this.data.length);
	}

	/**
	 * Requires a positive length and fills the whole buffer through SshType.read.
	 */
	public SshByteArray(InputStream in, int length) throws IOException {

		SshArgumentChecker.assertNotNull(in);
		SshArgumentChecker.assertGreater(length, 0);

		data = new byte[length];
		SshType.read(in, data);
	}

	public byte[] getValue() {
		return toByteArray();
	}

	/**
	 * Returns a fresh copy so callers cannot change the stored bytes.
	 */
	public byte[] toByteArray() {

		byte[] result = new byte[data.length];
		System.arraycopy(data, 0, result, 0, result.length);

		return result;
	}

	public int length() {
		return data.length;
	}

	public String toString() {
		// Uses the platform default charset to decode.
		return new String(data);
	}
}
