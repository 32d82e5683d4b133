package com.elrorio.inet.ftp;

import static org.junit.jupiter.api.Assertions.*;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.Enumeration;

import org.junit.jupiter.api.Test;

/** The FTP listing parsers on plain listings; their hidden texts are blank, so only what needs none is read. */
class ListingParserTest {

    @Test
    void ntListingWithABlankLine() throws IOException {
        Enumeration files = new NTParser().parse(new BufferedReader(new StringReader(
            "01-15-24  10:30AM              1234 plan.est\r\n\r\n03-02-24  09:05PM               56 my notes.txt\r\n")));
        assertEquals("plan.est", ((FtpFile) files.nextElement()).getFilename());
        FtpFile second = (FtpFile) files.nextElement();
        assertEquals("my notes.txt", second.getFilename());
        assertEquals(56, second.getFilesize());
        assertFalse(files.hasMoreElements());
    }
}
