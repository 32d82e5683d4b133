/*
 * Echoes received SSH data to a debug stream. For each dataReceived call, session's isDebug
 * decides whether anything is printed. The stream comes from SshSession.debugStreamOf(outer), and
 * any failure while printing is rethrown unchecked.
 */
package com.elrorio.inet.ssh;

class SshSessionListener extends SshAdapter {

    private SshSession session;
    /**
     * Used only to look up the debug stream; it need not be the same object as session.
     */
    final private SshSession outer;
    
    public SshSessionListener(SshSession outer, SshSession session) {
        this.outer = outer;
        this.session = session;
    }
    
    /**
     * Overrides only the data callback; if debug mode is off, the event is ignored.
     */
    public void dataReceived(SshDataReceivedEvent event) {
            if (session.isDebug()) {
            try {
                SshSession.debugStreamOf(outer).print(event.getData());
            }
                catch(Exception ex) {
                        // Every exception, checked or not, becomes a RuntimeException carrying
                        // only the cause's message text, not the cause object.
                        throw new RuntimeException(xorString("") + ex.getMessage());
                }

    }

    }


    /**
     * XORs each char with a key picked by its index modulo 5, so index 5 reuses the key of index
     * 0; running the result through again restores the input.
     */
    private static String xorString(String input) {
        char[] inputChars = input.toCharArray();
        int length = inputChars.length;
        for (int pos = 0; pos < length; pos++) {
            char ch = inputChars[pos];
            int key;
            switch(pos % 5) {
                case 0:
                    key= 35;
                    break;
                case 1:
                    key= 102;
                    break;
                case 2:
                    key= 38;
                    break;
                case 3:
                    key= 37;
                    break;
                default:
                    key= 16;
            }
            inputChars[pos] = (char)(ch ^ key);
        }
        return new String(inputChars);
    }

}
