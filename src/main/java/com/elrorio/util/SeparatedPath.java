/*
 * Holds an absolute directory path as a string, which the constructor and changeTo end with its
 * separator, and resolves other paths against it. Subclasses supply the separator and decide what
 * is absolute and which roots are valid. changeTo and resolve both go through joinPaths. There an
 * absolute argument replaces the base, one starting with the hasPrefix sequence climbs to the
 * parent and recurses, and one starting with BLANK or a letter or digit is appended after
 * stripPrefix. changeTo stores the joined result, while resolve only returns it.
 */
package com.elrorio.util;

public abstract class SeparatedPath
{
    public static final String EMPTY = "";
    public static final String BLANK = "";

    protected String path;
    protected final char separator;

    protected SeparatedPath(String path, char separator)
    {
        // Set first because subclass checkRoot implementations may call isSeparatorAt, which reads
        // it.
        this.separator = separator;
        // Null is checked before trim, and trim runs before the emptiness check, so
        // whitespace-only input is rejected.
        checkNotNull(path);
        path = path.trim();
        checkNotEmpty(path);
        if (!isAbsolute(path))
            throw new IllegalArgumentException(decodeString(""));
        checkRoot(path);
        // For example, WindowsPath "C:\data" is stored as "C:\data\", so later joins can
        // concatenate directly.
        if(path.charAt(path.length()-1) != this.separator)
            path += this.separator;
        this.path = path;
    }

    public void changeTo(String v)
    {
        checkNotNull(v);
        v = v.trim();
        checkNotEmpty(v);
        String joined = joinPaths(path, v);
        if(joined.charAt(joined.length()-1) != this.separator)
            joined += this.separator;
        path = joined;
    }

    public String toString()
    {
        return path;
    }

    /**
     * Unlike changeTo, blank input is not rejected here: joinPaths trims it and returns the base
     * path unchanged.
     */
    public String resolve(String path)
    {
        checkNotNull(path);
        return joinPaths(this.path, path);
    }

    protected void checkNotNull(String path)
    {
        if (path == null)
            throw new NullPointerException();
    }

    protected void checkNotEmpty(String path)
    {
        if (path.length() == 0)
            throw new IllegalArgumentException(decodeString(""));
    }

    protected abstract boolean isAbsolute(String path);

    protected abstract void checkRoot(String path);

    // True when neither of the separator-led sequences occurs from pos onwards
    protected boolean isSeparatorAt(String v, int pos)
    {
        String s1 = separator + EMPTY;
        String s2 = separator + decodeString("");
        return v.indexOf(s1, pos) == -1 && v.indexOf(s2, pos) == -1;
    }

    private String joinPaths(String p1, String p2)
    {
        p1 = p1.trim();
        p2 = p2.trim();
        checkNotEmpty(p1);
        // An empty relative part after trimming leaves the base path as the result.
        if (p2.length() == 0)
            return p1;
        // An absolute second path replaces the base entirely once its root passes the subclass
        // check.
        if (isAbsolute(p2))
        {
            checkRoot(p2);
            return p2;
        }
        if (hasPrefix(p2))
        {
            checkThirdSeparator(p2);
            // Each prefix removes three characters and moves the base up one level, so repeated
            // prefixes climb repeatedly; climbing past the root makes parentPath return an empty
            // string, which the recursive checkNotEmpty rejects.
            return joinPaths(parentPath(p1), dropFirstThree(p2));
        }
        if (isValidStart(p2))
        {
            checkSecondSeparator(p2);
            p2 = stripPrefix(p2);
            // p1 always ends with the separator here, either as the stored path or from
            // parentPath, so plain concatenation forms the joined path.
            return p1 + p2;
        }
        return EMPTY;
    }

    private boolean isValidStart(String p2)
    {
        return p2.startsWith(BLANK) || Character.isLetterOrDigit(p2.charAt(0));
    }

    private void checkSecondSeparator(String p2)
    {
        if ((p2.length() > 1 && p2.startsWith(EMPTY) && p2.charAt(1) != separator) || !isSeparatorAt(p2, 1))
            throw new IllegalArgumentException(decodeString("") + p2);
    }

    private String stripPrefix(String p2)
    {
        if (p2.startsWith(EMPTY))
            p2 = p2.length() < 3 ? EMPTY : p2.substring(2, p2.length());
        return p2;
    }

    private boolean hasPrefix(String p2)
    {
        return p2.startsWith(decodeString(""));
    }

    private void checkThirdSeparator(String p2)
    {
        // The character at index 2 must be the separator when present, and isSeparatorAt is also
        // required to hold from index 2 onwards.
        if ((p2.length() > 2 && p2.charAt(2) != separator) || !isSeparatorAt(p2, 2))
            throw new IllegalArgumentException(decodeString("") + p2);
    }

    private String dropFirstThree(String p2)
    {
        return p2.length() < 4 ? EMPTY : p2.substring(3, p2.length());
    }

    private String parentPath(String p1)
    {
        // The search starts at length-2 to skip the trailing separator: "C:\a\b\" (length 7) finds
        // index 4 and yields "C:\a\", while "C:\" finds none and yields "".
        return p1.substring(0, p1.lastIndexOf(separator, p1.length() - 2) + 1);
    }

    /**
     * XORs each character with one of five fixed values chosen by position modulo 5; applying it
     * twice restores the input.
     */
    private static String decodeString(String s)
    {
        char[] chars = s.toCharArray();
        for (int i = 0, len = chars.length; i < len; i++)
        {
            char c = chars[i];
            int mod = i % 5;
            switch (mod)
            {
                case 0:
                    c ^= 0x33;
                    break;
                case 1:
                    c ^= 0x05;
                    break;
                case 2:
                    c ^= 0x5c;
                    break;
                case 3:
                    c ^= 0x79;
                    break;
                default:
                    c ^= 0x0b;
                    break;
            }
            chars[i] = c;
        }
        return new String(chars);
    }
}
