/*
 * Windows drive-letter paths using backslash as the separator: absolute means a letter followed by
 * a colon, and a valid root also needs a backslash at index 2. So "C:\x" passes, while "C:" or
 * "C:x" fail checkRoot with IllegalArgumentException.
 */
package com.elrorio.util;

public class WindowsPath extends SeparatedPath
{
    private static final char BACKSLASH = '\\';
    private static final char COLON = ':';

    public WindowsPath(String path)
    {
        super(path, BACKSLASH);
    }

    protected boolean isAbsolute(String path)
    {
        // The length test comes first so that charAt(1) cannot go out of range.
        return path.length() >= 2       &&
                Character.isLetter(path.charAt(0))  &&
                path.charAt(1) == COLON;
    }

    protected void checkRoot(String path)
    {
        // The length test guards charAt(2); the exception message is a decoded label followed by
        // the offending path.
        if (path.length() < 3 || path.charAt(2) != BACKSLASH || !isSeparatorAt(path, 0))
            throw new IllegalArgumentException(decodeString3("") + path);
    }

    /**
     * XORs each character with one of five fixed values chosen by position modulo 5.
     */
    private static String decodeString3(String s)
    {
        char[] chars = s.toCharArray();
        for (int i = 0, len = chars.length; i < len; i++)
        {
            char c = chars[i];
            int mod = i % 5;
            switch (mod) {
                case 0:
                    c ^= 0x0f;
                    break;
                case 1:
                    c ^= 0x41;
                    break;
                case 2:
                    c ^= 0x1e;
                    break;
                case 3:
                    c ^= 0x62;
                    break;
                default:
                    c ^= 0x51;
                    break;
            }
            chars[i] = c;
        }
        return new String(chars);
    }
}
