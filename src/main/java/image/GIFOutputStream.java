package image;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

/**
 * Writes an image as GIF (javax.imageio does the work and builds the palette itself).
 */
public class GIFOutputStream {

    /**
     * @return 0 when written; 2 (too many colours) does not occur, as the writer reduces the colours
     */
    public static int writeGIF(OutputStream out, BufferedImage image) throws IOException {
	if(!ImageIO.write(image, "gif", out)) throw new IOException("no GIF writer for this image");
	return 0;
    }
}
