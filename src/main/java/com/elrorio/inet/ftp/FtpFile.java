/*
 * Holds one parsed directory-listing entry. A parser builds it, with or without the raw line, and
 * fills in name, size, owner, group, permissions, date, time and link data through the protected
 * setters, while callers read them through the getters. The raw line and the creating parser stay
 * attached, so NTParser.getDateTime can later parse the stored date and time.
 */
package com.elrorio.inet.ftp;

import java.io.Serializable;

public class FtpFile
        implements
        Serializable {

    public final static int UNIX_STYLE = 0;
    public final static int MSDOS_STYLE = 1;

    private String filename;
    private long filesize;
    private String owner;
    private String group;
    private String permission;
    private String date;
    private String time;
    private boolean directory;
    private boolean link;
    private String linkTarget;
    private int style = UNIX_STYLE;
    private FtpFileParser fileParser;
    private String line;


    protected FtpFile(String filename) {
        this.filename = filename;
    }


    protected FtpFile(String filename, String line, FtpFileParser parser) {
        this(filename);
        this.line = line;
        fileParser = parser;
    }


    protected FtpFile(String filename, FtpFileParser parser) {
        this(filename);
        fileParser = parser;
    }


    protected void setFilename(String s) {
        filename = s;
    }


    public String getFilename() {
        return filename;
    }


    /**
     * Non-numeric or null text prints a trace and leaves the size at 0; for example, 12a gives 0.
     */
    protected void setFilesize(String s) {
        try {
            filesize = Long.parseLong(s);
        } catch (NumberFormatException nfe) {
            nfe.printStackTrace();
            filesize = 0L;
        }
    }


    public long getFilesize() {
        return filesize;
    }


    protected void setOwner(String s) {
        owner = s;
    }


    public String getOwner() {
        return owner;
    }


    protected void setGroup(String s) {
        group = s;
    }


    public String getGroup() {
        return group;
    }


    /**
     * While FtpEvent.flag is 0, a d anywhere in the text marks a directory and an l anywhere marks
     * a link. So drwxr-xr-x sets directory and lrwxrwxrwx sets link. Neither flag is cleared by
     * this method.
     */
    protected void setPermission(String s) {
        int index = s.indexOf('d');
        if (FtpEvent.flag == 0) {
            if (index != -1) {
                directory = true;
            }
            index = s.indexOf('l');
        }
        if (index != -1) {
            link = true;
        }
        permission = s;
    }


    public String getPermission() {
        return permission;
    }


    public boolean isDirectory() {
        return directory;
    }


    protected void setDirectory(boolean directory) {
        this.directory = directory;
    }


    public boolean isLink() {
        return link;
    }


    protected void setLinkTarget(String s) {
        linkTarget = new String(s);
    }


    public String getLinkTarget() {
        return linkTarget;
    }


    protected void setDate(String s) {
        date = s;
    }


    public String getDate() {
        return date;
    }


    protected void setTime(String s) {
        time = s;
    }


    public String getTime() {
        return time;
    }


    protected void setStyle(int i) {
        style = i;
    }


    public int getStyle() {
        return style;
    }


    /**
     * Returns the raw listing line, which stays null for entries built without one until setLine
     * runs.
     */
    public String toString() {
        return line;
    }


    /**
     * A leading dot counts as hidden; a null name throws.
     */
    public boolean isHidden() {
        return getFilename().startsWith(".");
    }


    public FtpFileParser getFtpFileParser() {
        return fileParser;
    }


    public void setLine(String s) {
        line = s;
    }


    public String getLine() {
        return line;
    }
}
