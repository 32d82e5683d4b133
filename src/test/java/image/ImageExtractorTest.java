/*
 * Tests ImageExtractor, which writes a painted component to image files and records frames of it
 * into a movie. Still images are saved and read back with ImageIO. The movie path opens a "Save
 * Image as.." chooser, which a daemon thread finds among the showing windows and answers on the
 * event thread, noting which filter was proposed. The movie files are then checked: frame count,
 * size, and the chunk layout of the MNG. Two gradient components give the test images.
 */
package image;

import static java.time.Duration.ofSeconds;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.*;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Needs a display for the file chooser of the movie path (DISPLAY, e.g. Xvfb). */
class ImageExtractorTest {

    /** 40x30 pixels in 1200 colours, more than a GIF holds. */
    static JComponent gradient() {
        // Red is x·6 (0 to 234) and green y·8 (0 to 232), so each of the 40×30 pixels has its own
        // colour, 1200 in all.
        JComponent c = new JComponent() {
            public void paint(Graphics g) {
                for (int x = 0; x < 40; x++)
                    for (int y = 0; y < 30; y++) {
                        g.setColor(new Color(x * 6, y * 8, (x * 30 + y) % 256));
                        g.fillRect(x, y, 1, 1);
                    }
            }
        };
        // The component is in no layout, so its size is set here; the saved images must come back
        // at 40×30.
        c.setSize(40, 30);
        return c;
    }

    @Test
    void savesComponentAsPngBmpGif(@TempDir Path dir) throws Exception {
        ImageExtractor extractor = new ImageExtractor(gradient());
        for (String name : new String[] {"c.png", "c.bmp", "c.GIF"}) {
            File f = dir.resolve(name).toFile();
            // All three files are written with type PNG whatever their extension, and ImageIO.read
            // detects the format from the content, so only the size is checked.
            extractor.saveImage(f, ImageFile.PNG);
            BufferedImage back = ImageIO.read(f);
            assertEquals(40, back.getWidth(), name);
            assertEquals(30, back.getHeight(), name);
        }
    }

    @Test
    void movieGivesAnimatedGifAndMng(@TempDir Path dir) throws Exception {
        for (String name : new String[] {"clip.gif", "clip.MNG"}) {
            File target = dir.resolve(name).toFile();
            ImageExtractor extractor = new ImageExtractor(gradient());
            // The chooser answerer must run before the movie starts, because the movie path opens
            // the chooser and waits for it.
            CompletableFuture<Integer> proposed = answerChooser(target, ImageFile.getType(target));
            assertTimeoutPreemptively(ofSeconds(30), () -> {
                for (int i = 0; i < 3; i++) assertTrue(extractor.addMovieFrame(5));
                assertTrue(extractor.finishMovie());
            });
            // For both targets, .gif and .MNG, the chooser must open with the GIF filter selected;
            // the answerer then switches to the target's own type.
            assertEquals(ImageFile.GIF, proposed.get()); // the chooser opens with the proposed filter
            // No leftover working file may remain beside the target.
            assertFalse(new File(target + "_tmp").exists());
        }
        ImageReader gif = ImageIO.getImageReadersByFormatName("gif").next();
        gif.setInput(ImageIO.createImageInputStream(dir.resolve("clip.gif").toFile()));
        // getNumImages(true) reads the whole file, so it counts all three frames.
        assertEquals(3, gif.getNumImages(true));
        assertEquals(40, gif.getWidth(0));
        // the MNG holds 3 PNG datastreams; the first one reads back at 40x30
        byte[] mng = Files.readAllBytes(dir.resolve("clip.MNG"));
        String text = new String(mng, StandardCharsets.ISO_8859_1);
        // The MNG signature is followed by an MHDR chunk whose length field is 28.
        assertTrue(text.startsWith("\u008aMNG\r\n\u001a\n\0\0\0\u001cMHDR"));
        // MEND carries no data, so only its 4 type bytes and 4 CRC bytes follow it: the type
        // starts 8 bytes before the end.
        assertEquals(text.length() - 8, text.indexOf("MEND"));
        // split with limit −1 keeps a trailing empty piece, so the number of pieces minus one is
        // the number of IHDR chunks.
        assertEquals(3, text.split("IHDR", -1).length - 1);
        // start backs up 4 bytes to include IHDR's length field. end moves past IEND's 4 type
        // bytes and 4 CRC bytes, so the slice covers the first PNG datastream.
        int start = text.indexOf("IHDR") - 4, end = text.indexOf("IEND") + 8;
        byte[] png = new byte[8 + end - start];
        // The PNG signature goes in front so that ImageIO reads the slice as a standalone PNG
        // file.
        System.arraycopy(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'}, 0, png, 0, 8);
        System.arraycopy(mng, start, png, 8, end - start);
        BufferedImage first = ImageIO.read(new ByteArrayInputStream(png));
        assertEquals(40, first.getWidth());
        assertEquals(30, first.getHeight());
    }

    /** Waits for the "Save Image as.." chooser, notes the type of its selected filter, then saves as target. */
    static CompletableFuture<Integer> answerChooser(File target, int type) {
        // The returned future carries the type of the filter selected when the chooser opened, or
        // −1 if that filter is not an ImageFileFilter. Any error in the thread completes it
        // exceptionally, so get() rethrows it.
        CompletableFuture<Integer> proposed = new CompletableFuture<>();
        Thread t = new Thread(() -> {
            try {
                JFileChooser chooser = null;
                // Polls every 50 ms without limit; the 30-second timeout around the movie calls
                // bounds the test.
                while (chooser == null) {
                    Thread.sleep(50);
                    for (Window w : Window.getWindows()) if (w.isShowing() && chooser == null) chooser = find(w);
                }
                JFileChooser c = chooser;
                // Swing state is read and changed on the event thread, and invokeAndWait returns
                // only after the chooser has been approved.
                SwingUtilities.invokeAndWait(() -> {
                    FileFilter selected = c.getFileFilter();
                    proposed.complete(selected instanceof ImageFileFilter ? ((ImageFileFilter) selected).getType() : -1);
                    for (FileFilter f : c.getChoosableFileFilters())
                        if (f instanceof ImageFileFilter && ((ImageFileFilter) f).getType() == type) c.setFileFilter(f);
                    c.setSelectedFile(target);
                    c.approveSelection();
                });
            } catch (Exception ex) {
                proposed.completeExceptionally(ex);
            }
        });
        // A daemon thread, so a chooser that never shows cannot keep the JVM alive.
        t.setDaemon(true);
        t.start();
        return proposed;
    }

    /**
     * Depth-first search through the container tree, returning the first JFileChooser found, or
     * null.
     */
    static JFileChooser find(Container c) {
        if (c instanceof JFileChooser) return (JFileChooser) c;
        for (Component child : c.getComponents()) {
            JFileChooser found = child instanceof Container ? find((Container) child) : null;
            if (found != null) return found;
        }
        return null;
    }
}
