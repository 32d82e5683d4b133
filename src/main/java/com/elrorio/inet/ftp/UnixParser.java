package com.elrorio.inet.ftp;

import java.io.BufferedReader;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Vector;

/**
 * Implementation of FtpFileParser that parses directory list
 * output in the commonly used Unix file list format.
 */
public class UnixParser implements FtpFileParser {

    public Enumeration parse( BufferedReader in ) throws IOException {
        Vector files = new Vector();
        String line = "";
        while ( true ) {
        	line = in.readLine();
        	

        	if ( line != null ) {
        		FtpFile f = parseLine( line );
        		if ( f == null ) {
        			continue;
        		}
        		files.addElement( f );
        	}
            else {
                break; 
            }
        }
        return files.elements();
    }

    /**
     * Returns the date and time of the specified FTP file,
     * in the specified time zone and locale.
     * @param zone time zone, Unix doesn't include time zone in listing
     * @param locale user's locale
     */
    public Date getDateTime( FtpFile file, TimeZone zone, Locale locale ) throws ParseException {
        SimpleDateFormat sdf = null;
        Date d = null;
        try {
            if ( locale != null ) {
                sdf = new SimpleDateFormat( decode( "" ), locale );
            }
            else {
                sdf = new SimpleDateFormat( decode( "" ), Locale.US );
            }

            if ( zone != null ) {
                sdf.setTimeZone( zone );
            }
            Date temp = sdf.parse( file.getDate() + " " + file.getTime() );

            Calendar now = new GregorianCalendar();

            int year = now.get( Calendar.YEAR );
            // a listing shows the time instead of the year for the last months, so a date
            // more than a day ahead of today is from the year before
            now.add( Calendar.DATE, 1 );
            Date tomorrow = now.getTime();
            now.setTime( temp );
            now.set( Calendar.YEAR, year );
            if ( now.getTime().after( tomorrow ) ) {
                now.add( Calendar.YEAR, -1 );
            }

            d = now.getTime();
        }
        catch ( ParseException e ) {
            if ( locale != null ) {
                sdf = new SimpleDateFormat( decode( "" ), locale );
                d = sdf.parse( file.getDate() + " " + file.getTime() );
                return d;
            }
            sdf = new SimpleDateFormat( decode( "" ), Locale.US );
            d = sdf.parse( file.getDate() + " " + file.getTime() );
        }
        return d;
    }

    /**
     * Returns the date and time of the specified FTP file.
     */
    public Date getDateTime( FtpFile file ) throws ParseException {
        return getDateTime( file, null, null );
    }

    /**
     * Parses a line from a UNIX-style directory listing
     * and creates an FtpFile object.
     * @param line a line from a UNIX-style directory listing
     */
    private FtpFile parseLine( String line ) {

        StringTokenizer st = new StringTokenizer( line );
        int tokencount = st.countTokens();
        if ( tokencount < 8 ) {
        	// Invalid UNIX-style directory entry
            return null;
        }

        FtpFile file = new FtpFile( "", line, this );

        int idx = -1;

        file.setPermission( st.nextToken() );

        st.nextToken();

        String token = st.nextToken();
        file.setOwner( token );

        token = st.nextToken();
        if ( tokencount < 9 ) {
        	// this must be the file size and can immediately check since the
        	    // parser doesn't rely on the locale for this
        	try {
        	    Long.parseLong( token );
        	    file.setGroup( "" );
        	    file.setFilesize( token );
        	} catch( NumberFormatException ase ) {
        	    file.setGroup( token );
        	    file.setFilesize( st.nextToken() );
        	}
        } else {
            file.setGroup( token );
        	file.setFilesize( st.nextToken() );
        }

        String tmpdate = st.nextToken() + " " + st.nextToken();

        token = st.nextToken();
        if ( token.indexOf( "" ) != -1 ) {
            file.setTime( token );
        }
        else {
        	tmpdate += " " + token;
        	file.setTime( decode( "" ) );
        }
        file.setDate( tmpdate );

        // find where the file name starts: after the 8th field,
        // or after the 7th field when the listing has no group
        StringTokenizer filenameST = new StringTokenizer( line, " ", true );
        int offset = 0;
        int pastTokens = 0;
        while ( filenameST.hasMoreTokens() ) {
            String part = filenameST.nextToken();
            if ( !part.equals( " " ) ) {
                pastTokens++;
            }
            offset += part.length();
            if ( pastTokens == 8 || ( pastTokens == 7 && file.getGroup().equals( "" ) ) ) {
                // skip the spaces in front of the file name
                while ( filenameST.hasMoreTokens() ) {
                    if ( filenameST.nextToken().equals( " " ) ) {
                        offset++;
                    }
                    else {
                        break;
                    }
                }
                break;
            }
        }
        String remain = line.substring( offset );

        if ( ( idx = remain.indexOf( decode( "" ) ) ) != -1 ) {
            file.setLinkTarget( remain.substring( idx + 3 ).trim() );
            remain = remain.substring( 0,idx );
        }

        file.setFilename( remain );
        return file;
    }

    // Restores a string literal that is stored in encoded form.
    private static String decode( String s ) {
        char[] chars = s.toCharArray();
        for ( int i = 0; i < chars.length; i++ ) {
            int key;
            switch ( i % 5 ) {
                case 0:
                    key = 48;
                    break;
                case 1:
                    key = 4;
                    break;
                case 2:
                    key = 26;
                    break;
                case 3:
                    key = 119;
                    break;
                default:
                    key = 102;
                    break;
            }
            chars[i] = ( char ) ( chars[i] ^ key );
        }
        return new String( chars );
    }

}
