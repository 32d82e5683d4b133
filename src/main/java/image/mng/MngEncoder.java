package image.mng;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageInputStream;

/**
 * Converts an animated GIF into a minimal MNG: MHDR, TERM (loop for ever), one PNG datastream per
 * frame (written by javax.imageio), MEND. Every frame lasts one tick; the ticks per second come from
 * the GIF's first frame delay.
 */
public class MngEncoder {

    private static final byte[] SIGNATURE = {(byte)0x8A, 'M', 'N', 'G', '\r', '\n', 0x1A, '\n'};

    /**
     * Writes gif's frames to the MNG file named like gif without a trailing "_tmp".
     * @param flag not used
     * @return the MNG file, or null when it could not be written
     */
    public File amort(File gif, boolean flag) {
	File mng = new File(gif.getPath().replaceFirst("_tmp$", ""));
	ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
	ImageInputStream in = null;
	DataOutputStream out = null;
	try {
	    in = ImageIO.createImageInputStream(gif);
	    out = new DataOutputStream(new FileOutputStream(mng));
	    reader.setInput(in);
	    int frames = reader.getNumImages(true);
	    IIOMetadataNode control = (IIOMetadataNode) ((IIOMetadataNode) reader.getImageMetadata(0)
		.getAsTree("javax_imageio_gif_image_1.0")).getElementsByTagName("GraphicControlExtension").item(0);
	    int delay = control==null ? 0 : Integer.parseInt(control.getAttribute("delayTime")); // 1/100 s
	    out.write(SIGNATURE);
	    // width, height, ticks per second, layers, frames, play time (ticks), simplicity profile
	    chunk(out, "MHDR", new int[] {reader.getWidth(0), reader.getHeight(0), delay>0 ? Math.max(1, Math.round(100f/delay)) : 1,
		  0, frames, frames, 0});
	    chunk(out, "TERM", new byte[] {3, 0, 0, 0, 0, 0, 0x7F, -1, -1, -1}); // repeat, no delay, 2^31-1 times
	    for(int i=0; i<frames; i++) {
		BufferedImage frame = reader.read(i);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(frame, "png", png);
		out.write(png.toByteArray(), 8, png.size()-8); // the PNG chunks without the PNG signature
	    }
	    chunk(out, "MEND", new byte[0]);
	} catch(IOException e) {
	    System.out.println("Error while saving image: "+e);
	    return null;
	} finally {
	    reader.dispose();
	    try {
		if(in!=null) in.close();
		if(out!=null) out.close();
	    } catch(IOException e) {
		System.out.println("Error while saving image: "+e);
	    }
	}
	return mng;
    }

    private static void chunk(DataOutputStream out, String type, int[] values) throws IOException {
	ByteArrayOutputStream data = new ByteArrayOutputStream();
	DataOutputStream d = new DataOutputStream(data);
	for(int i=0; i<values.length; i++) d.writeInt(values[i]);
	chunk(out, type, data.toByteArray());
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
	CRC32 crc = new CRC32();
	crc.update(type.getBytes("US-ASCII"));
	crc.update(data);
	out.writeInt(data.length);
	out.writeBytes(type);
	out.write(data);
	out.writeInt((int) crc.getValue());
    }
}
