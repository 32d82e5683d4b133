package com.elrorio.inet.ssh;

/**
 * This class attempts to erase characters used in echoing to the console.
 * This is crucial for prompting passwords.
 *
*/
public class MaskingThread extends Thread {
    private volatile boolean stop = false;
    private int count = 0;
    private String prompt;

    /**
     * Begin masking until asked to stop.
     *
     * @param prompt The prompt displayed to the user
     */
    public MaskingThread(String prompt) {
        this.prompt = prompt;
    }

    /**
     * Begin masking until asked to stop.
     */
    public void run() {

        while(!stop) {
            try {
                // attempt masking at this rate
                Thread.sleep(1);
            }
            catch (InterruptedException iex) {
                iex.printStackTrace();
            }

            if (!stop) {
                System.out.print("\r" +prompt+ xorString("") + prompt);
            }

            System.out.flush();
        }
    }

    /**
     * Instruct the thread to stop masking.
     */
    public void stopMasking() {
        this.stop = true;
    }

    private static String xorString(String input) {
        char[] inputChars = input.toCharArray();
        int length = inputChars.length;
        for (int pos = 0; pos < length; pos++) {
            char ch = inputChars[pos];
            int key;
            switch(pos % 5) {
                case 0:
                    key= 10;
                    break;
                case 1:
                    key= 71;
                    break;
                case 2:
                    key= 91;
                    break;
                case 3:
                    key= 94;
                    break;
                default:
                    key= 28;
            }
            inputChars[pos] = (char)(ch ^ key);
        }
        return new String(inputChars);
    }
}
