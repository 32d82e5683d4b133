/*
 * Turns a text directory listing, read line by line, into an enumeration of FtpFile entries. parse
 * joins entries that span several lines, hands each one to parseLine, and keeps only non-null
 * results. parseLine walks one entry from left to right: name and directory flag, version digits,
 * block count, date, time, the group and owner token, and permission. Each step starts from the
 * text the previous step left over. getDateTime later reads the stored date and time strings back
 * as a Date.
 */
package com.elrorio.inet.ftp;

import java.io.BufferedReader;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

public class VMSParser implements FtpFileParser {
  /**
   * Multiplier that turns the listed block count into the byte size stored on each entry.
   */
  private static final int BLOCK_SIZE = 512;

  public VMSParser() {
  }

  public Enumeration parse(BufferedReader reader) throws IOException {
    Vector files = new Vector();
    String line;

    while ((line = reader.readLine()) != null) {
      if (line.equals("") || line.startsWith(xorDecode("")) || line.startsWith(xorDecode("")) || line.endsWith("")) {
        continue;
      }

      FtpFile file;
      // An entry without the end marker is built by appending the following lines with no
      // separator, until a line ends with the marker or input runs out.
      if (line.endsWith("") || line.endsWith("")) {
        file = this.parseLine(line);
      } else {
        // the entry continues on the following lines
        StringBuffer buffer = new StringBuffer(line);
        String next;

        while ((next = reader.readLine()) != null) {
          buffer.append(next);
          if (next.endsWith("")) {
            break;
          }
        }

        file = this.parseLine(buffer.toString());
      }

      if (file != null) {
        files.addElement(file);
      }
    }

    return files.elements();
  }

  /**
   * Returns null unless both date and time were stored. Without a locale, US rules are used, and
   * the formatter keeps its default zone when none is given. An unmatched text throws
   * ParseException.
   */
  public Date getDateTime(FtpFile file, TimeZone zone, Locale locale) throws ParseException {
    SimpleDateFormat format = null;
    String pattern = xorDecode("");
    String date = file.getDate();
    String time = file.getTime();

    if (date != null && time != null) {
      if (locale != null) {
        format = new SimpleDateFormat(pattern, locale);
      } else {
        format = new SimpleDateFormat(pattern, Locale.US);
      }

      if (zone != null) {
        format.setTimeZone(zone);
      }

      return format.parse(file.getDate() + " " + file.getTime());
    } else {
      return null;
    }
  }

  public Date getDateTime(FtpFile file) throws ParseException {
    return this.getDateTime(file, null, null);
  }

  /**
   * Returns null when the separator is absent. When the block count cannot be read, it returns the
   * entry with only name and directory flag set.
   */
  private FtpFile parseLine(String line) {
    FtpFile file = null;
    boolean directory = false;
    int separatorIndex = line.indexOf("");
    if (separatorIndex == -1) {
      return null;
    }

    try {
      String name = line.substring(0, separatorIndex);
      // A name with the directory suffix is cut at the first occurrence of that suffix and flagged
      // as a directory.
      if (name.trim().endsWith(xorDecode(""))) {
        directory = true;
        name = name.substring(0, name.indexOf(xorDecode("")));
      }

      file = new FtpFile(name, line, this);
      file.setDirectory(directory);
    } catch (Exception e) {
    }

    // version digits directly after the separator
    String rest = line.substring(separatorIndex + 1);
    String version = "";
    int versionEnd = 0;
    // versionEnd lands one past the first non-digit, so the size scan starts after it. For rest "3
    // 12/15", version is "3" and versionEnd is 1.
    for (int index = 0; index < rest.length(); ++index) {
      char c = rest.charAt(index);
      if (!Character.isDigit(c)) {
        versionEnd = index + 1;
        break;
      }
      version = version + c;
    }
    if (versionEnd == 0) {
      versionEnd = rest.length() - 1;
    }

    // size in blocks, optionally followed by an allocation part
    String sizePart = rest.substring(versionEnd);
    String blocks = "";
    boolean allocationPart = false;
    int sizeEnd = 0;
    // Leading whitespace and stray non-digits are skipped. Digits before '/' form the block count,
    // and anything after '/' runs to the next whitespace. For " 12/15 ", blocks is "12".
    for (int index = 0; index < sizePart.length(); ++index) {
      char c = sizePart.charAt(index);
      if (!allocationPart) {
        if (c == '/') {
          allocationPart = true;
        } else if (Character.isWhitespace(c)) {
          if (blocks.length() > 0) {
            sizeEnd = index;
            break;
          }
        } else if (Character.isDigit(c)) {
          blocks = blocks + c;
        }
      } else if (Character.isWhitespace(c)) {
        sizeEnd = index;
        break;
      }
    }

    try {
      // The cast comes before the multiply, so large counts don't overflow int. For example,
      // 5000000 blocks give 2560000000 bytes. For "12" the size is 6144.
      long size = (long) BLOCK_SIZE * Integer.parseInt(blocks);
      file.setFilesize(Long.toString(size));
    } catch (Exception e) {
      return file;
    }

    String datePart = sizePart.substring(sizeEnd);
    String date = "";
    int dateEnd = 0;
    // As in the later scans, leading whitespace is skipped and the next token up to whitespace is
    // taken.
    for (int index = 0; index < datePart.length(); ++index) {
      char c = datePart.charAt(index);
      if (Character.isWhitespace(c)) {
        if (date.length() > 0) {
          dateEnd = index;
          break;
        }
      } else {
        date = date + c;
      }
    }

    file.setDate(date);

    String timePart = datePart.substring(dateEnd);
    String time = "";
    int timeEnd = 0;
    for (int index = 0; index < timePart.length(); ++index) {
      char c = timePart.charAt(index);
      if (Character.isWhitespace(c)) {
        if (time.length() > 0) {
          timeEnd = index;
          break;
        }
      } else {
        time = time + c;
      }
    }

    file.setTime(time);

    String ownerPart = timePart.substring(timeEnd);
    String ownerToken = "";
    int ownerEnd = 0;
    try {
      for (int index = 0; index < ownerPart.length(); ++index) {
        char c = ownerPart.charAt(index);
        if (Character.isWhitespace(c)) {
          if (ownerToken.length() > 0) {
            ownerEnd = index;
            break;
          }
        } else {
          ownerToken = ownerToken + c;
        }
      }

      // drop the enclosing characters, then split into group and owner
      ownerToken = ownerToken.substring(1, ownerToken.length() - 1);
      String group = ownerToken.substring(0, ownerToken.indexOf(""));
      String owner = ownerToken.substring(ownerToken.indexOf("") + 1);
      file.setGroup(group);
      file.setOwner(owner);
    } catch (Exception e) {
      // malformed owner field: continue with the permissions
    }

    String permissionPart = ownerPart.substring(ownerEnd);
    String permission = "";
    int permissionEnd = 0;
    for (int index = 0; index < permissionPart.length(); ++index) {
      char c = permissionPart.charAt(index);
      if (Character.isWhitespace(c)) {
        if (permission.length() > 0) {
          permissionEnd = index;
          break;
        }
      } else {
        permission = permission + c;
      }
    }

    file.setPermission(permission);
    permissionPart.substring(permissionEnd);
    return file;
  }

  /**
   * Each character is XORed with one of five keys chosen by its position mod 5, so decoding the
   * result again gives back the input.
   */
  private static String xorDecode(String value) {
    char[] chars = value.toCharArray();
    int length = chars.length;

    for(int index = 0; index < length; ++index) {
      int key;
      switch(index % 5) {
      case 0:
        key = 25;
        break;
      case 1:
        key = 115;
        break;
      case 2:
        key = 97;
        break;
      case 3:
        key = 59;
        break;
      default:
        key = 55;
      }

      chars[index] = (char)(chars[index] ^ key);
    }

    return new String(chars);
  }
}
