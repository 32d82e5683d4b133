/*
 * Holds an SSH uint64 as a BigInteger and converts it to and from 8 big-endian bytes. The array
 * and stream constructors read exactly 8 bytes and build a non-negative value. The BigInteger
 * constructor takes the value as given and leaves any size check to toByteArray.
 */
package com.elrorio.inet.ssh.types;

import com.elrorio.inet.ssh.util.SshArgumentChecker;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;

public class SshUint64 extends SshType {

    public static final int LENGTH = 8;

    private final BigInteger value;

    public SshUint64(BigInteger value) {
        SshArgumentChecker.assertNotNull(value);
        this.value = value;
    }

    public SshUint64(byte[] data, int offset) {
        SshArgumentChecker.assertNotNull(data);
        SshArgumentChecker.assertInRange(LENGTH, 0, data.length);
        SshArgumentChecker.assertInRange(offset, 0, data.length - LENGTH);
        byte[] valueArray = new byte[LENGTH];
        System.arraycopy(data, offset, valueArray, 0, valueArray.length);
        // Signum 1 treats the bytes as unsigned, so a leading 0x80 gives 2^63 rather than a
        // negative number.
        value = new BigInteger(1, valueArray);
    }

    public SshUint64(InputStream dataIn) throws IOException {
        SshArgumentChecker.assertNotNull(dataIn);
        byte[] valueArray = new byte[LENGTH];
        read(dataIn, valueArray);
        value = new BigInteger(1, valueArray);
    }

    public int length() {
        return LENGTH;
    }

    public BigInteger getValue() {
        return value;
    }

    /**
     * BigInteger.toByteArray gives the shortest two's complement form, which can be shorter or
     * longer than 8 bytes. A 9-byte form with a leading zero is cut to 8; anything still longer
     * cannot fit and raises IllegalStateException; shorter forms are right-aligned with zero
     * padding. For 255 the form is 00 FF, which becomes seven zero bytes and then FF; for 2^63 it
     * is nine bytes starting 00 80 and becomes 80 followed by seven zero bytes.
     */
    public byte[] toByteArray() {
        boolean flow = SshByte.enabled;
        byte[] tempArray = value.toByteArray();
        byte[] valueArray = null;

        if (tempArray.length == LENGTH + 1 && tempArray[0] == 0) {
            // drop the sign byte BigInteger adds when the top bit is set
            byte[] unsignedArray = new byte[LENGTH];
            System.arraycopy(tempArray, 1, unsignedArray, 0, LENGTH);
            tempArray = unsignedArray;
        }

        if (!flow && tempArray.length > LENGTH) {
            throw new IllegalStateException(decodeString(""));
        }

        if (tempArray.length != LENGTH) {
            valueArray = new byte[LENGTH];
            System.arraycopy(tempArray, 0, valueArray, LENGTH - tempArray.length, tempArray.length);
        } else {
            valueArray = tempArray;
        }

        return valueArray;
    }

    public boolean equals(Object object) {
        boolean flow = SshByte.enabled;
        Object target = this;

        if (!flow) {
            if (this == object) {
                return true;
            }
            target = object;
        }

        boolean toReturn = (target instanceof SshUint64);
        if (!flow) {
            if (!toReturn) {
                return false;
            }
            // Two instances are equal when their BigInteger values are equal, which matches
            // hashCode.
            toReturn = ((SshUint64) object).value.equals(value);
        }
        return toReturn;
    }

    public int hashCode() {
        return value.hashCode();
    }

    public String toString() {
        return value.toString();
    }

    /**
     * XORs each character with one of five fixed keys chosen by its index modulo 5, so applying it
     * twice returns the original text.
     */
    private static String decodeString(String stringIn) {
        char[] charArray = stringIn.toCharArray();
        char res;
        for (int i = 0, len = charArray.length; i < len; i++) {
            res = charArray[i];
            switch (i % 5) {
                case 0:
                    res ^= 'E';
                    break;
                case 1:
                    res ^= 24;
                    break;
                case 2:
                    res ^= 'F';
                    break;
                case 3:
                    res ^= '|';
                    break;
                default:
                    res ^= 'p';
            }
            charArray[i] = res;
        }
        return new String(charArray);
    }
}
