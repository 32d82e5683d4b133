package com.elrorio.inet.ssh.util;

/**
 * Argument checks of the SSH types; each throws IllegalArgumentException when its condition fails.
 */
public final class SshArgumentChecker {

    private SshArgumentChecker() {
    }

    public static void assertNotNull(Object o) {
        if (o == null) {
            throw new IllegalArgumentException("null argument");
        }
    }

    public static void assertNotNull(Object o1, Object o2) {
        assertNotNull(o1);
        assertNotNull(o2);
    }

    /** low and high are both allowed. */
    public static void assertInRange(long value, long low, long high) {
        if (value < low || value > high) {
            throw new IllegalArgumentException(value + " not in [" + low + "," + high + "]");
        }
    }

    public static void assertGreater(long value, long bound) {
        if (value <= bound) {
            throw new IllegalArgumentException(value + " not greater than " + bound);
        }
    }
}
