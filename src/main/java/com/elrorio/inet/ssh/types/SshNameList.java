/*
 * Holds a comma-separated list of names as a single SshString. The array constructor joins the
 * names with commas, and getValue splits them again.
 */
package com.elrorio.inet.ssh.types;

import com.elrorio.inet.ssh.util.SshArgumentChecker;

import java.io.IOException;
import java.io.InputStream;
import java.util.StringTokenizer;

public final class SshNameList extends SshType {

	private static final String SEPARATOR = ",";

	private final SshString value;

	public SshNameList(String[] names) {

		SshArgumentChecker.assertNotNull(names);

		// Joins without a trailing comma: {"a","b"} gives "a,b", and an empty array gives "". A
		// name that itself contains a comma comes back split into two names.
		StringBuffer sb = new StringBuffer("");

		for (int i = 0; i < names.length; i++) {
			sb.append(names[i]);
			if (i < names.length - 1) {
				sb.append(SEPARATOR);
			}
		}

		this.value = new SshString(sb.toString());
	}

	public SshNameList(String names) {

		SshArgumentChecker.assertNotNull(names);

		this.value = new SshString(names);
	}

	public SshNameList(byte[] data, int offset) {

		SshArgumentChecker.assertNotNull(data);
		this.value = new SshString(data, offset);
	}

	public SshNameList(InputStream in) throws IOException {

		SshArgumentChecker.assertNotNull(in);
		this.value = new SshString(in);
	}

	public String[] getValue() {

		// StringTokenizer skips empty tokens, so "a,,b" gives {"a","b"} and "" gives an empty
		// array.
		StringTokenizer st = new StringTokenizer(this.value.toString(), SEPARATOR);
		String[] result = new String[st.countTokens()];
		for (int i = 0; st.hasMoreTokens(); i++) {
			result[i] = st.nextToken();
		}
		return result;
	}

	public byte[] toByteArray() {
		return this.value.toByteArray();
	}

	public int length() {
		return this.value.length();
	}

	public boolean equals(Object o) {
		return this == o ? true : o instanceof SshNameList && ((SshNameList) o).value.equals(this.value);
	}

	public int hashCode() {
		return this.value.hashCode();
	}

	public String toString() {
		return this.value.toString();
	}
}
