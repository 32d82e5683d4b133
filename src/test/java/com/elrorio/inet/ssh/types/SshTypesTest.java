/*
 * Round-trips the SSH wire types. One array of values is encoded with SshType.toByteArray and read
 * back in the same order from one stream, each constructor taking just its own bytes. Single
 * values are also decoded from a byte array, an out-of-range byte is rejected, and SshATTRS is
 * encoded with its flags and extensions.
 */
package com.elrorio.inet.ssh.types;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.util.Hashtable;

import org.junit.jupiter.api.Test;

class SshTypesTest {

    @Test
    void typesRoundTrip() throws IOException {
        // 2^64 − 1, the largest unsigned 64-bit value, just as 4294967295 is 2^32 − 1 for
        // SshUint32.
        BigInteger big = new BigInteger("18446744073709551615");
        byte[] data = SshType.toByteArray(new SshType[] {
            new SshByte(200), new SshBoolean(true), new SshUint32(4294967295L), new SshUint64(big),
            new SshString("abc"), new SshMpint(BigInteger.valueOf(-1234567)), new SshNameList(new String[] {"a", "b"}),
            new SshByteArray(new byte[] {1, 2})});
        InputStream in = new ByteArrayInputStream(data);
        assertEquals(200, new SshByte(in).getValue());
        assertTrue(new SshBoolean(in).getValue());
        assertEquals(4294967295L, new SshUint32(in).getValue());
        assertEquals(big, new SshUint64(in).getValue());
        assertEquals("abc", new String(new SshString(in).getValue()));
        assertEquals(BigInteger.valueOf(-1234567), new SshMpint(in).getValue());
        assertArrayEquals(new String[] {"a", "b"}, new SshNameList(in).getValue());
        // Has no length of its own in the stream, so it is read with an explicit length of 2.
        assertArrayEquals(new byte[] {1, 2}, new SshByteArray(in, 2).getValue());
        // Every byte has been consumed, so one more read hits the end of the data.
        assertThrows(IOException.class, () -> SshType.read(in)); // end of data
        // decoded from an array: bytes 0x80-0xFF are 128-255, and true
        assertEquals(200, new SshByte(new byte[] {(byte) 200}, 0).getValue());
        // 0x80 is negative as a Java byte, yet it still decodes as true.
        assertTrue(new SshBoolean(new byte[] {(byte) 0x80}, 0).getValue());
        assertThrows(IllegalArgumentException.class, () -> new SshByte(256));
    }

    @Test
    void attrsRoundTripWithExtensions() {
        Hashtable<String, String> ext = new Hashtable<>();
        ext.put("name", "value");
        SshATTRS attrs = new SshATTRS(1234, 5, 6, 0644, 100, 200, ext);
        SshATTRS back = new SshATTRS(attrs.toByteArray(), 0);
        // All six fields are set, so the SFTP attribute flags for size, uid/gid, permissions and
        // times (0xF) are joined by the extended bit 0x80000000.
        assertEquals(0x8000000F, back.getFlags());
        assertEquals(1234, back.getSize());
        assertEquals(6, back.getGid());
        assertEquals(0644, back.getPermissions());
        assertEquals(200, back.getMtime());
        assertEquals(ext, back.getExtensions());
        // With every field at −1 and no extensions, only the 4-byte flags word is written.
        assertEquals(4, new SshATTRS(-1, -1, -1, -1, -1, -1, new Hashtable<>()).length()); // flags only
    }
}
