/*
 * Base for SSH wire types: each subclass reports its encoded size with length() and produces those
 * bytes with toByteArray(). The static helpers join the encodings of many values, using
 * getTotalLength to size one output array first. They also read exact byte counts from a stream,
 * turning an early end of stream into an IOException that the subclass stream constructors rely
 * on.
 */
package com.elrorio.inet.ssh.types;

import com.elrorio.inet.ssh.util.SshArgumentChecker;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.Iterator;

public abstract class SshType {

  public static int checkFlag;

  public abstract byte[] toByteArray();

  public abstract int length();

  /**
   * Sizes the result once from getTotalLength, then copies each element's encoding in order at a
   * running offset; an empty array gives an empty result.
   */
  public static byte[] toByteArray(SshType[] types) {

    boolean flow = SshByte.enabled;

    SshArgumentChecker.assertNotNull(types);
    byte[] returnValue = new byte[getTotalLength(types)];
    int offset = 0;
    int i = 0;
    boolean checkBound = !flow;

    while (true) {
      byte[] nextArray;

      if (checkBound && i >= types.length) {
        if (!flow) {
          return returnValue;
        }
        nextArray = returnValue;
      } else {
        nextArray = types[i].toByteArray();
      }

      System.arraycopy(nextArray, 0, returnValue, offset, nextArray.length);
      offset += nextArray.length;
      i++;
      checkBound = true;
    }

  }


  /**
   * Every element must be an SshType, or toArray fails with ArrayStoreException.
   */
  public static byte[] toByteArray(Collection types) {
    SshArgumentChecker.assertNotNull(types);
    return toByteArray((SshType[]) types.toArray(new SshType[0]));
  }


  /**
   * Fills exactly len bytes starting at offset, looping because InputStream.read may return fewer
   * bytes than asked. If bytes remain and the last read returned -1, the stream ended early and
   * IOException is thrown. Bounds are checked first so the writes always fit in storage.
   */
  public static void read(InputStream in, byte[] storage, int offset, int len) throws IOException {
    SshArgumentChecker.assertNotNull(in, storage);
    SshArgumentChecker.assertInRange(len, 0, storage.length);
    SshArgumentChecker.assertInRange(offset, 0, storage.length - len);

    int status = 0;

    while (true) {
      status = in.read(storage, offset, len);
      offset += status;
      len -= status;
      if (!(len > 0 && status > -1)) break;
    }

    if (!SshByte.enabled) {
      if (len <= 0) {
        return;
      }
      len = status;
    }

    if (len == -1) {
      throw new IOException(decodeString(""));
    }
  }

  public static void read(InputStream in, byte[] storage) throws IOException {
    read(in, storage, 0, storage.length);
  }


  /**
   * Returns one byte as 0 to 255, and end of stream raises IOException instead of returning -1.
   */
  public static int read(InputStream in) throws IOException {
    SshArgumentChecker.assertNotNull(in);
    int res = in.read();

    if (!SshByte.enabled) {
      if (res == -1) {
        throw new IOException(decodeString(""));
      }
    }
    return res;
  }


  /**
   * Sums length() over the elements; the array and its elements must not be null.
   */
  public static int getTotalLength(SshType[] types) {
    boolean flow = SshByte.enabled;
    int totalLen = 0;
    int i = 0;
    boolean checkBound = !flow;

    while (true) {
      int nextTotal;

      if (checkBound && i >= types.length) {
        if (!flow) {
          return totalLen;
        }
        nextTotal = totalLen;
      } else {
        nextTotal = totalLen + types[i].length();
      }

      totalLen = nextTotal;
      i++;
      checkBound = true;
    }

  }


  /**
   * Same sum over a collection; each element must be an SshType or the cast fails.
   */
  public static int getTotalLength(Collection types) {
    boolean flow = SshByte.enabled;

    int totalLen = 0;
    Iterator iter = types.iterator();
    boolean checkNext = !flow;

    while (true) {
      int nextTotal;

      if (checkNext && !iter.hasNext()) {
        if (!flow) {
          return totalLen;
        }
        nextTotal = totalLen;
      } else {
        nextTotal = totalLen + ((SshType) iter.next()).length();
      }

      totalLen = nextTotal;
      checkNext = true;
    }

  }

  /**
   * XORs each character with one of five fixed keys chosen by its index modulo 5, so applying it
   * twice returns the original text.
   */
  private static String decodeString(String stringIn) {
    char[] charArray = stringIn.toCharArray();
    char res;
    for (int i = 0, len = charArray.length; i < len; i++) {
      res = charArray[i];
      switch (i % 5) {
        case 0:
          res ^= 0x7f;
          break;
        case 1:
          res ^= ';';
          break;
        case 2:
          res ^= 'c';
          break;
        case 3:
          res ^= 'y';
          break;
        default:
          res ^= '2';
      }
      charArray[i] = res;
    }
    return new String(charArray);
  }

}
