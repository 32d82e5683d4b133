/*
 * Validates a trial token and appends the reasons for any rejection to a log read through getLog.
 * A token of length 9 with a fixed ending is accepted at once. Any other token is XOR-decoded with
 * keyChar and split into four fields: an install-date text, a days field, and two millisecond
 * timestamps. It is rejected when the end timestamp precedes the other one, or when the days field
 * matches and the end time has passed or lies more than 60 days ahead. The log is never cleared,
 * so messages from successive isValid calls accumulate.
 */
package com.elrorio.util;

import java.util.Date;
import java.util.StringTokenizer;

/**
 * Performs trial key validation and records the reasons for a rejection.
 */
public class TrialValidator
{
    /**
     * Key to validate.
     */
    private String token = "";

    /**
     * Decoding key.
     */
    private char keyChar = 'j';

    /**
     * Error log.
     */
    private StringBuffer log = new StringBuffer();

    public static boolean skipChecks = false;

    public TrialValidator()
    {
    }

    /**
     * Returns true if the token is valid, taking into consideration the
     * current date.
     *
     * @return True is the token is valid, false otherwise.
     */
    public boolean isValid()
    {
        String key;

        boolean res = true;
        boolean exceeded = false;

        Date now = null;
        Date endTime = null;
        String sInstDate = null;
        try
        {
            // Tokens of this form are accepted without decoding or logging.
            if ((token.length() == 9) && token.endsWith(decodeLabel("")))
                return true;
            key = xorDecode(token, keyChar);

            String key1 = key;
            StringTokenizer st = new StringTokenizer(key1, "");
            int numTokens = st.countTokens();
            // Any other field count rejects the token; the generic message at the end still logs
            // it.
            if (numTokens == 4)
            {

                sInstDate = st.nextToken();
                String sDays = st.nextToken();
                // The last two fields are parsed as epoch milliseconds; a non-numeric value raises
                // NumberFormatException, which is caught below and rejects the token.
                Date expData = new Date(Long.parseLong(st.nextToken()));
                endTime = new Date(Long.parseLong(st.nextToken()));
                now = new Date();

                if (endTime.before(expData))
                {
                    res = false;

                    log.append(decodeLabel("")
                            + endTime.toString() + decodeLabel(""));
                }

                if (sDays.equals(""))
                {
                    if (now.after(endTime))
                    {
                        exceeded = true;
                    }
                    else
                    {
                        // An end date more than 60 days ahead is rejected
                        long diff_dates = endTime.getTime() - now.getTime();
                        // diff_hours is milliseconds per hour, 3,600,000, held as a long, so
                        // diff_hours * 24 * 60 is 5,184,000,000 ms without int overflow.
                        long diff_hours = 1000 * 60 * 60;
                        int diff_hours1;
                        // Only a difference strictly over the limit yields 1; exactly 60 days
                        // yields 0 and is accepted.
                        diff_hours1 = diff_dates < diff_hours * 24 * 60 ? -1 : diff_dates == diff_hours * 24 * 60 ? 0 : 1;

                        if (diff_hours1 > 0)
                        {
                            res = false;
                            log.append(decodeLabel("")+ now.toString() + decodeLabel(""));
                        }
                    }
                }
            }
            else
                res = false;
        }
        catch (NumberFormatException e)
        {
            res = false;
        }
        catch (Exception e)
        {
            // An exception leaves exceeded false, so the failure is reported through the generic
            // message below.
            res = false;
        }

        // exceeded is only set after endTime is assigned, so endTime is non-null here; this path
        // logs only the expiry message and skips the generic one.
        if (exceeded)
        {
            log.append(decodeLabel("") +
                    sInstDate + decodeLabel(""));
            log.append(endTime.toString());
            log.append(decodeLabel(""));
            return false;
        }

        if (!res)
        {
            // sInstDate is still null if decoding failed before the fields were read, and string
            // concatenation then writes "null".
            log.append(decodeLabel("") + sInstDate + decodeLabel(""));
            return false;
        }
        return true;
    }

    /**
     * XORs each character with c; it performs the same operation as xorDecode, so encoding and
     * then decoding with the same character returns the original string.
     */
    public String xorEncode(String s, char c)
    {
        char[] data = s.toCharArray();
        for (int i = 0; i < data.length; i++)
            data[i] ^= c;
        return new String(data);
    }

    public String xorDecode(String s, char c)
    {
        char[] data = s.toCharArray();
        for (int i = 0; i < data.length; i++)
            data[i] ^= c;
        return new String(data);
    }

    public String getLog()
    {
        return log.toString();
    }

    /**
     * Same position-cycling XOR scheme as the other label decoders, with its own five constants.
     */
    private static String decodeLabel(String s)
    {
        char[] data = s.toCharArray();
        for (int i = 0, len = data.length; i < len; i++)
        {
            char c = data[i];

            int mod = i % 5;
            switch (mod)
            {
                case 0:
                    c ^= 0x4e;
                    break;
                case 1:
                    c ^= 0x51;
                    break;
                case 2:
                    c ^= 0x18;
                    break;
                case 3:
                    c ^= 0x4c;
                    break;
                default:
                    c ^= 0x08;
                    break;
            }
            data[i] = c;
        }
        return new String(data);
    }
}
