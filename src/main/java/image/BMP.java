package image;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

/**
 * Writes an image as a Windows Bitmap (javax.imageio does the work).
 */
public class BMP {

    private BufferedImage image;

    public BMP(BufferedImage image) {
	this.image = image;
    }

    public void write(OutputStream out) throws IOException {
	if(ImageIO.write(image, "bmp", out)) return;
	// the BMP writer takes no alpha channel: write the image on an RGB copy
	BufferedImage rgb = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
	Graphics g = rgb.createGraphics();
	g.drawImage(image, 0, 0, null);
	g.dispose();
	ImageIO.write(rgb, "bmp", out);
    }
}
