/*
 * Standalone program that listens on TCP port 21, prints a line, blocks until one client connects
 * and prints again. It then sleeps 0x36ee80 ms, which is 3,600,000 ms or one hour, before
 * returning. A failure in the socket steps is only printed, so the sleep runs even if the port
 * cannot be bound.
 */
package com.elrorio.inet.ftp;

import java.net.ServerSocket;

public class FtpServer {


    public static void main(String[] args) {
        try {
            ServerSocket socket = new ServerSocket(21);
            System.out.println(decodeText(""));
            socket.accept();
            System.out.println(decodeText(""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Thread.sleep(0x36ee80);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * XORs each character with one of five keys that cycle by position.
     */
    private static String decodeText(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0, len = chars.length; i < len; i++) {
            char c = chars[i];
            int key;
            switch (i % 5) {
                case 0:
                    key = 58;
                    break;
                case 1:
                    key = 29;
                    break;
                case 2:
                    key = 60;
                    break;
                case 3:
                    key = 70;
                    break;
                default:
                    key = 37;
            }
            chars[i] = (char) (c ^ key);
        }
        return new String(chars);
    }
}
