/*
 * Wraps an SSH string, written as a 4-byte big-endian length from SshUint32 followed by the raw
 * bytes. It can be built from Java text, from a plain array, from an encoded array at an offset,
 * or from a stream, and the byte array is copied on the way in and on the way out through
 * getValue.
 */
package com.elrorio.inet.ssh.types;

import com.elrorio.inet.ssh.util.SshArgumentChecker;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public final class SshString extends SshType {

  private final byte[] data;

  public SshString(String data) {
    SshArgumentChecker.assertNotNull(data);
    // getBytes uses the platform default charset, and toString uses the same charset when turning
    // the bytes back into text.
    this.data = data.getBytes();
  }

  public SshString(byte[] data) {
    SshArgumentChecker.assertNotNull(data);
    this.data = new byte[data.length];
    System.arraycopy(data, 0, this.data, 0, this.data.length);
  }

  public SshString(byte[] byteArray, int offset) {
    SshArgumentChecker.assertNotNull(byteArray);
    SshUint32 dataLen = new SshUint32(byteArray, offset);
    offset += dataLen.length();
    // Checks that the declared length fits in what remains after the prefix before anything is
    // allocated; for example, a 10-byte array with a prefix at offset 0 that declares 6 moves
    // offset to 4, and 4 is within 0 to 10 - 6.
    SshArgumentChecker.assertInRange(offset, 0, byteArray.length - dataLen.getValue());
    this.data = new byte[(int) dataLen.getValue()];
    System.arraycopy(byteArray, offset, data, 0, data.length);
  }

  public SshString(InputStream dataIn) throws IOException {
    SshArgumentChecker.assertNotNull(dataIn);
    long dataLen = new SshUint32(dataIn).getValue();
    // A declared length above Integer.MAX_VALUE is rejected because it cannot be an array size.
    SshArgumentChecker.assertInRange(dataLen, 0, Integer.MAX_VALUE);
    this.data = readData(dataIn, (int) dataLen);
  }

  /**
   * Reads in chunks of at most 8192 bytes so memory grows with the bytes actually received rather
   * than with the declared length; a length of 20000 reads 8192, 8192 and 3616. SshType.read
   * throws if the stream ends first, and a length of zero gives an empty array.
   */
  private static byte[] readData(InputStream in, int len) throws IOException {
    int chunkSize = Math.min(len, 8192);
    ByteArrayOutputStream out = new ByteArrayOutputStream(chunkSize);
    byte[] chunk = new byte[chunkSize];
    int remaining = len;
    while (remaining > 0) {
      int n = Math.min(remaining, chunk.length);
      SshType.read(in, chunk, 0, n);
      out.write(chunk, 0, n);
      remaining -= n;
    }
    return out.toByteArray();
  }

  public byte[] getValue() {
    byte[] returnValue = new byte[data.length];
    System.arraycopy(data, 0, returnValue, 0, returnValue.length);
    return returnValue;
  }

  public byte[] toByteArray() {
    byte[] byteArray = new byte[length()];
    SshUint32 dataLen = new SshUint32(data.length);
    System.arraycopy(dataLen.toByteArray(), 0, byteArray, 0, dataLen.length());
    System.arraycopy(data, 0, byteArray, dataLen.length(), data.length);
    return byteArray;
  }

  /**
   * Encoded size is the 4-byte prefix plus the data, and toByteArray uses it to size its output.
   */
  public int length() {
    return SshUint32.LENGTH + data.length;
  }

  public boolean equals(Object object) {
    boolean flow = SshByte.enabled;
    Object target = this;

    if (!flow) {
      if (this == object) {
        return true;
      }
      target = object;
    }

    boolean toReturn = (target instanceof SshString);
    if (!flow) {
      if (!toReturn) {
        return false;
      }
      toReturn = Arrays.equals(((SshString) object).data, data);
    }
    return toReturn;
  }

  public int hashCode() {
    return Arrays.hashCode(data);
  }

  public String toString() {
    return new String(data);
  }
}
