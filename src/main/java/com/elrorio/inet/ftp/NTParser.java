/*
 * Turns an MS-DOS style directory listing into FtpFile entries. parse reads the listing line by
 * line and hands each line to parseLine, which splits it on whitespace into date, time, size or
 * directory marker, and name. getDateTime later joins an entry's stored date and time and parses
 * them with a pattern from decodeText, in the given locale and time zone.
 */
package com.elrorio.inet.ftp;

import java.io.BufferedReader;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Vector;

public class NTParser implements FtpFileParser {

    /**
     * While FtpEvent.flag is 0, the loop alternates reading and parsing, so each line is read once
     * and parsed once. Lines that parseLine rejects are dropped, and an empty reader gives an
     * empty enumeration.
     */
    public Enumeration parse(BufferedReader in) throws IOException {
        Vector v = new Vector();
        String line = "";
        boolean readNext = FtpEvent.flag == 0;
        do {
            if (readNext) {
                if ((line = in.readLine()) == null) {
                    break;
                }
                readNext = false;
            } else {
                FtpFile file = parseLine(line);
                if (file != null) {
                    v.addElement(file);
                }
                readNext = true;
            }
        } while (true);
        return v.elements();
    }


    /**
     * The text parsed is the date, one space, then the time. A null locale falls back to US, and a
     * null zone keeps the formatter's default zone. Text the pattern does not accept raises
     * ParseException.
     */
    public Date getDateTime(FtpFile file, TimeZone tz, Locale locale)
            throws ParseException {
        SimpleDateFormat format;
        if (locale != null) {
            format = new SimpleDateFormat(decodeText(""), locale);
        } else {
            format = new SimpleDateFormat(decodeText(""), Locale.US);
        }
        if (tz != null) {
            format.setTimeZone(tz);
        }
        return format.parse((new StringBuffer()).append(file.getDate()).append(" ").append(file.getTime()).toString());
    }


    public Date getDateTime(FtpFile file) throws ParseException {
        return getDateTime(file, null, null);
    }


    private FtpFile parseLine(String line) {
        boolean gflag = FtpEvent.flag != 0;
        StringTokenizer st = new StringTokenizer(line);
        // a blank or short line holds no entry: date, time, size or directory mark, name
        if (st.countTokens() < 4) {
            return null;
        }
        // The name is set only after all tokens are read, so an empty placeholder is passed first.
        FtpFile file = new FtpFile("", line, this);
        file.setDate(st.nextToken());
        file.setTime(st.nextToken());
        String token = st.nextToken();
        // Any third token other than the directory marker is taken as the size; for example, 2048
        // gives size 2048.
        if (gflag || !token.equalsIgnoreCase(decodeText(""))) {
            file.setFilesize(token);
        } else {
            file.setDirectory(true);
        }
        // The remaining tokens are rejoined with single spaces because the tokenizer drops the
        // original spacing, so a name written with three spaces between my and old comes out as my
        // old.
        StringBuffer filename = new StringBuffer(st.nextToken());
        boolean checkEnd = !gflag;
        while (true) {
            if (checkEnd) {
                if (!st.hasMoreElements()) {
                    file.setFilename(filename.toString());
                    file.setStyle(FtpFile.MSDOS_STYLE);
                    return file;
                }
                checkEnd = false;
            } else {
                filename.append((new StringBuffer()).append(" ").append(st.nextToken()).toString());
                checkEnd = true;
            }
        }
    }

    /**
     * XORs each character with one of five keys that cycle every five positions; the output length
     * equals the input length.
     */
    private static String decodeText(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0, len = chars.length; i < len; i++) {
            char c = chars[i];
            int key;
            switch (i % 5) {
                case 0:
                    key = 27;
                    break;
                case 1:
                    key = 93;
                    break;
                case 2:
                    key = 30;
                    break;
                case 3:
                    key = 73;
                    break;
                default:
                    key = 105;
            }
            chars[i] = (char) (c ^ key);
        }
        return new String(chars);
    }
}
