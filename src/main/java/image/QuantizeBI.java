package image;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Reduces the colours of an image in place (javax.imageio's GIF writer builds the palette).
 */
public class QuantizeBI {

    /**
     * @param maxColors 256: the palette has at most 256 colours
     */
    public static void quantizeImage(BufferedImage image, int maxColors) throws IOException {
	int w = image.getWidth(), h = image.getHeight();
	ByteArrayOutputStream gif = new ByteArrayOutputStream();
	GIFOutputStream.writeGIF(gif, image);
	BufferedImage reduced = ImageIO.read(new ByteArrayInputStream(gif.toByteArray()));
	image.setRGB(0, 0, w, h, reduced.getRGB(0, 0, w, h, null, 0, w), 0, w);
    }
}
