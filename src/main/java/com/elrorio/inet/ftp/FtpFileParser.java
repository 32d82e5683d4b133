package com.elrorio.inet.ftp;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Serializable;
import java.text.ParseException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Turns the reply of a LIST command into FtpFile entries (one per line it understands).
 * Serializable because every FtpFile keeps its parser.
 */
public interface FtpFileParser extends Serializable {

    public Enumeration parse(BufferedReader in) throws IOException;

    /** Date and time of the entry; a null zone or locale means the default zone and Locale.US. */
    public Date getDateTime(FtpFile file, TimeZone zone, Locale locale) throws ParseException;

    public Date getDateTime(FtpFile file) throws ParseException;
}
