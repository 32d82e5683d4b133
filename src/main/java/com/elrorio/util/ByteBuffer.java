package com.elrorio.util;

import java.io.ByteArrayOutputStream;

/**
 * A growable array of bytes, filled by LineReader.
 */
public class ByteBuffer extends ByteArrayOutputStream {

    public void append(byte b) {
        write(b);
    }

    /** Number of bytes appended so far. */
    public int length() {
        return size();
    }
}
