/*
 * Holds a multiple-precision integer as an SshString of its two's-complement big-endian bytes.
 * Length and encoding are delegated to that string, so the integer is written exactly as the
 * string would be.
 */
package com.elrorio.inet.ssh.types;

import com.elrorio.inet.ssh.util.SshArgumentChecker;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;

public final class SshMpint extends SshType {

	private final SshString value;

	public SshMpint(BigInteger value) {

		SshArgumentChecker.assertNotNull(value);

		// BigInteger.toByteArray gives the minimal two's-complement form, so 128 becomes 00 80 and
		// keeps a positive sign. Zero becomes the single byte 00.
		this.value = new SshString(value.toByteArray());
	}

	/**
	 * The bytes are taken to be the integer's encoding already and become the string's content
	 * unchanged.
	 */
	public SshMpint(byte[] data) {

		SshArgumentChecker.assertNotNull(data);
		this.value = new SshString(data);
	}

	public SshMpint(byte[] data, int offset) {
		this.value = new SshString(data, offset);
	}

	public SshMpint(InputStream in) throws IOException {

		SshArgumentChecker.assertNotNull(in);
		this.value = new SshString(in);
	}

	/**
	 * The BigInteger constructor reads two's complement, so a first byte of 0x80 or above gives a
	 * negative value.
	 */
	public BigInteger getValue() {
		// zero is sent with no bytes
		return this.value.getValue().length == 0 ? BigInteger.ZERO : new BigInteger(this.value.getValue());
	}

	public byte[] toByteArray() {
		return this.value.toByteArray();
	}

	public int length() {
		return this.value.length();
	}

	public boolean equals(Object o) {
		return this == o ? true : o instanceof SshMpint && ((SshMpint) o).value.equals(this.value);
	}

	public int hashCode() {
		return this.value.hashCode();
	}

	public String toString() {
		return getValue().toString();
	}
}
