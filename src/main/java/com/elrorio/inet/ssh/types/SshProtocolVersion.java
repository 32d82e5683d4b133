/*
 * Represents an SSH version identification line as three parts: protocol version, software version
 * and comments. One constructor takes the software version and comments, fixes the protocol
 * version, and joins everything into the full line with buildVersionString. The other constructor
 * takes a full line, checks its prefix, and cuts it apart with splitFields and getField.
 * isCompatibleTo decides whether two instances match by comparing their protocol versions.
 */
package com.elrorio.inet.ssh.types;

import com.elrorio.inet.ssh.util.SshArgumentChecker;

import java.util.StringTokenizer;
import java.util.Vector;

public final class SshProtocolVersion {

  public static final String PREFIX = "";
  public static final String STANDART_VERSION = "";
  public static final String COMPATIBLE_VERSION = "";

  /**
   * A single delimiter is used both to join fields in buildVersionString and to cut them in
   * splitFields, so the two stay inverse only while they share it.
   */
  private static final String separator = "";

  /**
   * Only the leading prefix is checked, and the rest of the line may be anything; a null argument
   * is rejected before any string work.
   */
  public static boolean isVersionString(String version) {
    SshArgumentChecker.assertNotNull(version);
    return version.startsWith(decodeString(""));
  }

  private String fullVersion;
  private final String protocolVersion;
  private final String softwareVersion;
  private final String comments;

  public SshProtocolVersion(String softwareVersion, String comments) {
    SshArgumentChecker.assertNotNull(softwareVersion, comments);
    // The protocol version is not taken from the caller; it is fixed from an encoded constant.
    this.protocolVersion = decodeString("");
    this.softwareVersion = softwareVersion;
    this.comments = comments;
    this.fullVersion = buildVersionString();
  }

  public SshProtocolVersion(String fullVersion) {
    SshArgumentChecker.assertNotNull(fullVersion);
    if (!SshByte.enabled) {
      if (isVersionString(fullVersion)) {
        this.fullVersion = fullVersion;
      } else {
        throw new IllegalArgumentException(decodeString(""));
      }
    }
    // Field 0 is whatever comes before the first separator, so the three parts are read from
    // positions 1 to 3, and any position the line does not reach comes back as an empty string.
    Vector versionFields = splitFields(fullVersion);
    protocolVersion = getField(versionFields, 1);
    softwareVersion = getField(versionFields, 2);
    comments = getField(versionFields, 3);
  }

  public String getProtocolVersion() {
    return protocolVersion;
  }

  public String getSoftwareVersion() {
    return softwareVersion;
  }

  public String getComments() {
    return comments;
  }

  /**
   * Returns true when both protocol versions are equal; otherwise it accepts only certain fixed
   * pairs of this side's and the other side's version, held as encoded constants, and returns
   * false for every other combination. The argument must not be null, since its field is read
   * directly.
   */
  public boolean isCompatibleTo(com.elrorio.inet.ssh.types.SshProtocolVersion version) {
    boolean flow = SshByte.enabled;
    boolean result = false;

    result = this.protocolVersion.equals(version.protocolVersion);
    if (!flow) {
      if (result) {
        return true;
      }
      result = this.protocolVersion.equals(decodeString(""));
    }

    if (!flow) {
      if (result) {
        result = version.protocolVersion.equals(decodeString(""));
        if (!flow) {
          if (result) {
            return true;
          }
          result = this.protocolVersion.equals(decodeString(""));
        }
      } else {
        result = this.protocolVersion.equals(decodeString(""));
      }
    }

    if (!flow) {
      if (result) {
        result = version.protocolVersion.equals(decodeString(""));
        if (flow) {
          return result;
        }
        if (result) {
          return true;
        }
      }
      result = false;
    }
    return result;
  }

  public String toString() {
    return fullVersion;
  }

  /**
   * Lays out prefix, separator, protocol, separator, software, separator, comments, which is the
   * layout splitFields reads back with the parts at positions 1, 2 and 3.
   */
  private String buildVersionString() {
    StringBuffer fullVer = new StringBuffer(decodeString(""));

    fullVer.append(separator);
    fullVer.append(protocolVersion);
    fullVer.append(separator);
    fullVer.append(softwareVersion);
    fullVer.append(separator);
    fullVer.append(comments);
    return fullVer.toString();
  }

  /**
   * Tokenizes with separators returned as tokens so that empty fields can be seen: with S as the
   * separator, "aSSb" gives a (size 1), then S (count 1, no pad), then S (count 2, size 1, so ""
   * is added), then b, giving [a, "", b]. An empty input gives an empty vector.
   */
  private Vector splitFields(String fullVersion) {
    boolean flow = SshByte.enabled;
    StringTokenizer versionFields = new StringTokenizer(fullVersion, separator, true);
    Vector fieldsVector = new Vector();
    int separatorCount = 0;
    boolean checkTokens = !flow;

    while (!checkTokens || versionFields.hasMoreTokens()) {
      checkTokens = true;
      String nextToken = versionFields.nextToken();
      if (flow) {
        continue;
      }
      if (!nextToken.equals(separator)) {
        fieldsVector.add(nextToken);
      } else {
        separatorCount++;
        // an empty field keeps its position in the vector
        if (fieldsVector.size() < separatorCount) {
          fieldsVector.add(new String(""));
        }
      }
    }
    return fieldsVector;
  }

  /**
   * Vector.elementAt throws ArrayIndexOutOfBoundsException past the end, and catching it lets a
   * line with fewer fields give empty strings instead of failing.
   */
  private String getField(Vector versionFields, int position) {
    String field = null;
    try {
      field = (String) versionFields.elementAt(position);
    } catch (ArrayIndexOutOfBoundsException e) {
      field = "";
    }

    return field;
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
          res ^= 'I';
          break;
        case 1:
          res ^= '{';
          break;
        case 2:
          res ^= '$';
          break;
        case 3:
          res ^= 27;
          break;
        default:
          res ^= '9';
      }
      charArray[i] = res;
    }
    return new String(charArray);
  }
}
