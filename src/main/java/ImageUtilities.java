import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Loads the background image of a drawing area.
 */
public class ImageUtilities {

    /**
     * Reads an image file (gif, jpeg, png, bmp) into a TYPE_INT_RGB image.
     * Returns null if the file cannot be read as an image.
     */
    public BufferedImage getBufferedImage(String file, Component observer) {
        try {
            BufferedImage in = ImageIO.read(new File(file));
            if (in == null) {
                System.out.println("No image: " + file);
                return null;
            }
            BufferedImage out = new BufferedImage(in.getWidth(), in.getHeight(), BufferedImage.TYPE_INT_RGB);
            Graphics2D g = out.createGraphics();
            g.drawImage(in, 0, 0, observer);
            g.dispose();
            return out;
        } catch (IOException e) {
            System.out.println(e.toString());
            return null;
        }
    }
}
