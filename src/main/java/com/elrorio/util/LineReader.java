/*
 * Reads delimiter-terminated lines from a byte stream, by default CR LF, and returns each line as
 * a String without its delimiter. readLine pulls bytes one at a time into a ByteBuffer and tracks
 * how many delimiter characters the latest bytes have matched. It stops on a full match or at end
 * of stream, and hasDelimiter then reports which of the two ended the last call. After end of
 * stream has been seen once, every later readLine returns null.
 */
package com.elrorio.util;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class LineReader extends FilterInputStream
{
    /**
     * The constructor taking a delimiter stores the given array reference in place of this
     * default.
     */
    private char[] delim = {'\r', '\n'};
    private boolean hasDelimiter = false;
    private boolean endOfStream = false;

    public LineReader(InputStream in)
    {
        super(in);
    }

    public LineReader(InputStream in, char[] delim)
    {
        this(in);
        this.delim = delim;
    }

    public boolean hasDelimiter()
    {
        return hasDelimiter;
    }

    public String readLine(String enc) throws IOException
    {
        hasDelimiter = false;
        if (endOfStream)
            return null;
        ByteBuffer buf = new ByteBuffer();
        int c;
        int pos = 0;

        for (;;)
        {
            c = in.read();
            if (c == -1)
            {
                endOfStream = true;
                break;
            }
            buf.append((byte) c);
            // pos counts delimiter characters matched so far; on a mismatch it resets and tests
            // the current byte against the first character, so "\r\r\n" still ends at the second
            // CR LF (pos goes 1, then 1 again, then 2).
            if (c == delim[pos])
                ++pos;
            else
            {
                if (pos != 0)
                    pos = 0;
                if (c == delim[pos])
                    ++pos;
            }
            if (pos == delim.length)
            {
                hasDelimiter = true;
                break;
            }
        }

        byte[] res;

        // The matched delimiter bytes sit at the end of the buffer, so the copy leaves them off; a
        // bare "\r\n" line gives a two-byte buffer and an empty result string.
        if (hasDelimiter)
        {
            if (endOfStream)
            {
                if(buf.length() != delim.length)
                    res = new byte[buf.length() - delim.length];
                else
                    return null;
            }
            else
            {
                res = new byte[buf.length() - delim.length];
            }
        }
        else if (buf.length() == 0)
            return null;
        else
            res = new byte[buf.length()];

        System.arraycopy(buf.toByteArray(), 0, res, 0, res.length);
        // A null encoding decodes with the platform default charset; an unknown charset name
        // throws UnsupportedEncodingException.
        return (enc != null) ? new String(res, enc) : new String(res);
    }

    public String readLine() throws IOException
    {
        return readLine(null);
    }
}
