/*
 * Holds a one-byte boolean: on reading, any nonzero byte from an array counts as true, and writing
 * always produces 0 or 1.
 */
package com.elrorio.inet.ssh.types;

import com.elrorio.inet.ssh.util.SshArgumentChecker;

import java.io.IOException;
import java.io.InputStream;

public final class SshBoolean extends SshType {
	public static int LENGTH = 1;

	private final boolean value;

	public SshBoolean(boolean value) {
		this.value = value;
	}

	/**
	 * The bounds checks keep offset within 0 to data.length - 1, so the single byte read lies
	 * inside the array.
	 */
	public SshBoolean(byte[] data, int offset) {
		SshArgumentChecker.assertNotNull(data);
		SshArgumentChecker.assertInRange(LENGTH, 0, data.length);
		SshArgumentChecker.assertInRange(offset, 0, data.length - LENGTH);

		// Any nonzero byte, for example 0x02, reads as true.
		this.value = data[offset] != 0;
	}

	public SshBoolean(InputStream in) throws IOException {
		SshArgumentChecker.assertNotNull(in);
		// A byte above zero gives true; zero, and -1 at end of stream, give false.
		this.value = (in.read() > 0 ? 1 : 0 & 1) != 0;
	}

	public boolean getValue() {
		return value;
	}

	public byte[] toByteArray() {
		byte[] data = new byte[LENGTH];
		data[0] = (byte) (this.value ? 1 : 0);
		return data;
	}

	public int length() {
		return LENGTH;
	}

	/**
	 * Equality and hashCode depend only on the boolean value, so they stay consistent.
	 */
	public boolean equals(Object o) {
		return this == o ? true : o instanceof SshBoolean && ((SshBoolean) o).value == this.value;
	}

	private static String decode(String s) {
		char[] ca = s.toCharArray();
		for(int i=0; i<ca.length; i++ ) {
			int z;
			switch(i % 5) {
				case 0 : z = 98; break;
				case 1 : z = 105; break;
				case 2 : z = 56; break;
				case 3 : z = 19; break;
				default : z = 6; break;
			}
			ca[i] = (char) ( ca[i] ^(char) z  );
		}
		return new String(ca);
	}

	public int hashCode() {
		return value ? 1 : 0;
	}

	public String toString() {
		return value ? decode("") : decode("");
	}
}
