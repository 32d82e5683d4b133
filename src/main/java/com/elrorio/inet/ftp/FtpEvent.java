/*
 * Base FTP event: each subclass routes itself to one listener callback through accept; the static
 * flag steers branches elsewhere.
 */
package com.elrorio.inet.ftp;

import java.util.EventObject;

public abstract class FtpEvent
        extends EventObject {
    public static int flag;

    public FtpEvent(Object source) {
        super(source);
    }

    public abstract void accept(FtpListener listener);
}
