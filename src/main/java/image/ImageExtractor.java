package image;

import com.sun.j3d.utils.universe.SimpleUniverse;

import image.gif.AnimatedGifEncoder;
import image.mng.MngEncoder;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileOutputStream;

import javax.imageio.ImageIO;
import javax.media.j3d.Canvas3D;
import javax.media.j3d.ImageComponent;
import javax.media.j3d.ImageComponent2D;
import javax.media.j3d.Raster;
import javax.media.j3d.Screen3D;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.vecmath.Point3f;

/**
 * A class to extract  java.awt.image.BufferedImage from
 * a JComponent-, java.awt.image.BufferedImage-, or javax.media.j3d.Canvas3D
 * and then to save it to a image file.
 */

public class ImageExtractor implements ImageObserver, Printable {

    /**
     * The extracted java.awt.image.BufferedImage
     */
    private BufferedImage bImage = null;

    /**
     * If the source of the image is not a BufferedImage we need a JComponent
     * that it can be drawn.
     */
    private JComponent jComponent = null;

    /**
     * If we are extracting from a Java 3D Canvas3D,
     * we need that Canvas3D.
     */
    private Canvas3D canvas = null;
    private ImageComponent2D image2d = null;
    private Raster raster = null;
    
    /**
     * If some movie frames are added by addMovieFrame,
     * the image is set up..
     */
    private AnimatedGifEncoder movie;
    
    /**
     * .. which is then saved to this temporary file [before conversion
     * to mng if desired].
     */
    private File movieFile;

    /**
     * Returning false tells AWT that no further updates are wanted.
     */
    public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height) {
	return false;
    }
    
    
    public BufferedImage getImage() { return bImage; }

    public ImageExtractor(BufferedImage bImage) {
	this.bImage = bImage;
    }

    public ImageExtractor(JComponent jComponent) {
	this.jComponent = jComponent;
    }

    public ImageExtractor(Canvas3D canvas) {
	this.canvas = canvas;
	// The raster keeps the canvas size as of construction; later resizes of the canvas do not
	// change it.
	image2d = new ImageComponent2D(ImageComponent.FORMAT_RGB, this.canvas.getWidth(), this.canvas.getHeight());
	raster = new Raster(new Point3f(), Raster.RASTER_COLOR, 0, 0, 
			    this.canvas.getWidth(), this.canvas.getHeight(), image2d, null);
    }


    /**
     * Scale the size of the source Canvas3D by a factor scale
     * (when saving the Canvas3Ds offscreenbuffer is rendered to
     * a BufferedImage, that is injected into the actual saving
     * stream/method).
     */
    public ImageExtractor(Canvas3D sourceCanvas, double scale) {
	// The second argument makes this an off-screen canvas, so updateImage takes the
	// renderOffScreenBuffer branch for it.
	canvas = new Canvas3D(SimpleUniverse.getPreferredConfiguration(),true);
	Screen3D screen3D = sourceCanvas.getScreen3D();
	Screen3D canvasScreen3D = canvas.getScreen3D();
	Dimension dimension = screen3D.getSize();
	// The compound assignment truncates the double product back to int, e.g. 333*1.5 = 499.5 gives
	// 499.
	dimension.width*=scale;
	dimension.height*=scale;
	canvasScreen3D.setSize(dimension);
	canvasScreen3D.setPhysicalScreenWidth(screen3D.getPhysicalScreenWidth()*scale);
	canvasScreen3D.setPhysicalScreenHeight(screen3D.getPhysicalScreenHeight()*scale);
	// Attaching to the source canvas's view makes the off-screen canvas render the same scene.
	sourceCanvas.getView().addCanvas3D(canvas);
	Dimension canvasSize = sourceCanvas.getSize();
	// The buffer is sized from the source canvas's pixel size, not its screen size, e.g. 400x300
	// at scale 2 gives 800x600.
	canvas.setOffScreenBuffer (new ImageComponent2D(ImageComponent.FORMAT_RGB,
							new BufferedImage((int)(canvasSize.getWidth()*scale),
									  (int)(canvasSize.getHeight()*scale),
									  BufferedImage.TYPE_INT_BGR)));
    }

    
    public void scaleCanvasSize(double scale) {
	// Only an off-screen canvas has a buffer to resize; anything else is left unchanged.
	if(canvas==null || !canvas.isOffScreen()) return;
	// else
	Dimension canvasSize = canvas.getSize();
	canvas.setOffScreenBuffer (new ImageComponent2D(ImageComponent.FORMAT_RGB,
							new BufferedImage((int)(canvasSize.getWidth()*scale),
									  (int)(canvasSize.getHeight()*scale),
									  BufferedImage.TYPE_INT_BGR)));
    }

    
    /**
     * With a BufferedImage source neither branch runs and the image passed to the constructor is
     * used as is. A component takes precedence over a canvas.
     */
    private void updateImage() {
	if(jComponent!=null) {
	    bImage = new BufferedImage(jComponent.getWidth(), jComponent.getHeight(), BufferedImage.TYPE_INT_RGB);
	    Graphics bGraphics = bImage.createGraphics();
	    jComponent.paint(bGraphics);
	    bGraphics.dispose();
	}else if(canvas!=null) { // snapshot 3D canvas
	    if(canvas.isOffScreen()) {
		canvas.renderOffScreenBuffer();
		// The buffer must not be read before rendering finishes, or it may hold an incomplete
		// frame.
		canvas.waitForOffScreenRendering();
		bImage = canvas.getOffScreenBuffer().getImage();
	    }else{
		canvas.getGraphicsContext3D().readRaster(raster);
		bImage = raster.getImage().getImage();
	    }
	}
    }

    /**
     * Method for adding a movie frame to the movie file. Please note that
     * the finishing method finishMovie should be called to close the movie file
     * and release all resources.
     * @return true if a movie file was chosen and the frame was added (i.e. all is ok)
     */
    public boolean addMovieFrame(double frameRate) {
	if(movie==null) {
	    movieFile = new ImageFile(ImageFile.GIF+ImageFile.MNG).chooseImageFile(ImageFile.GIF);
	    if(movieFile==null) return false;
	    // Frames are always written as GIF into "<name>_tmp"; finishMovie uses that suffix to pick
	    // the final format, e.g. "clip.mng" becomes "clip.mng_tmp".
	    movieFile = new File(movieFile.getPath()+"_tmp");
	    movie = new AnimatedGifEncoder();
	    movie.start(movieFile.getPath());
	    // Frame rate and repeat are only set for the first frame, so frameRate on later calls has
	    // no effect.
	    movie.setFrameRate((float)frameRate);
	    movie.setRepeat(0); // 0==forever
	}

	updateImage();
	
	if(!movie.addFrame(bImage)) {
	    System.out.println("Error while adding movie frame.");
	    Toolkit.getDefaultToolkit().beep();
	    return false;
	}

	return true;
    }

    /**
     * Completes a recorded movie. Does nothing if no movie
     * frame was ever added.
     * Also see addMovieFrame.
     * @return true if the movie was saved (i.e. all is ok)
     */
    public boolean finishMovie() {
	if(movie==null) return false;

	if(!movie.finish()) {
	    Toolkit.getDefaultToolkit().beep();
	    System.out.println("Error while saving image.");
	    return false;
	}
	
	// An MNG target is built from the temporary GIF, which is then removed.
	if(movieFile.getPath().toLowerCase().endsWith(".mng_tmp")) {
	    MngEncoder menc = new MngEncoder();
	    menc.amort(movieFile, false);
	    movieFile.delete();
	}else{
	    movieFile.renameTo(new File(movieFile.getPath().replaceFirst("(?i)(\\.gif)_tmp$","$1")));
	}
	
	// Clearing both lets the next addMovieFrame start a new movie with a new file choice.
	movie = null;
	movieFile = null;
	return true;
    }

    /**
     * Save the source to a image file. If no file is given, the user
     * chooses one, with proposedType as proposed format.
     * On canceling the dialog, nothing happens.
     */
    public void saveImage(File f, int proposedType) {
									      
	// The snapshot is taken before the file dialog, so it shows the source as it was when saving
	// was requested.
	updateImage();

	if(f==null)
	    f = new ImageFile(ImageFile.BMP+ImageFile.GIF+ImageFile.JPG+ImageFile.PNG).chooseImageFile(proposedType);
	if(f==null) return;

	try{
	    switch(ImageFile.getType(f)) {
	    case ImageFile.BMP:
		FileOutputStream fos = new FileOutputStream(f);
		try {
		    new BMP(bImage).write(fos);
		} finally {
		    fos.close();
		}
		break;

	    case ImageFile.GIF:
		FileOutputStream gos = new FileOutputStream(f);
		try {
		    // GIF holds at most 256 colors, so the image is reduced first.
		    QuantizeBI.quantizeImage(bImage,256);
		    if(GIFOutputStream.writeGIF(gos,bImage)==2) { // too many colors
			JOptionPane.showMessageDialog(null, "Sorry, too many colors for saving image in GIF format.\n"+
						      " Chosen file will be deleted.");
			gos.close(); // closed before it is deleted
			f.delete();
		    }
		} finally {
		    gos.close();
		}
		break;

	    case ImageFile.PNG:
		ImageIO.write(bImage,"png",f);
		break;

	    case ImageFile.JPG:
		ImageIO.write(bImage,"jpg",f);
		break;

	    default:
		// The chooser already created the file, so it is removed again when its format cannot be
		// written.
		JOptionPane.showMessageDialog(null, "Image format not supported yet."); f.delete();
	    }
	}catch(Exception e) {
	    Toolkit.getDefaultToolkit().beep();
	    System.out.println("Error while saving image: "+e.toString());
	}
    }
    
    /**
     * Print the source image.
     */
    public void printImage(PageFormat pf) {
	updateImage();
	PrinterJob job = PrinterJob.getPrinterJob();
	job.setPrintable(this, job.validatePage(pf));

	if (job.printDialog()) {
	    try {
		job.print();
	    } catch (PrinterException ex) {
		//Handle Printing error
		ex.printStackTrace();
	    }
	}
    }

    public void printImage() {
	updateImage();
	PrinterJob job = PrinterJob.getPrinterJob();
	// If the page dialog is cancelled, the default page is used.
	job.setPrintable(this, job.validatePage(job.pageDialog(job.defaultPage())));

	if (job.printDialog()) {
	    try {
		job.print();
	    } catch (PrinterException ex) {
		//Handle Printing error
		ex.printStackTrace();
	    }
	}
    }
      
    public int print(Graphics g, PageFormat pf, int pi) throws PrinterException {
	// The whole image fits on one page, so only page index 0 exists.
	if(pi>=1) return Printable.NO_SUCH_PAGE;
	//else
	double scale = Math.min(pf.getImageableWidth() / bImage.getWidth(),
				pf.getImageableHeight() / bImage.getHeight());
	
	AffineTransform at = new AffineTransform();
	at.translate(pf.getImageableX(),pf.getImageableY());
	at.scale(scale,scale);

	try{
	    ((Graphics2D)g).drawImage(bImage,at,this);
	    return Printable.PAGE_EXISTS;
	}catch(Exception e) {
	    System.out.println("Error while printing image.");
	    Toolkit.getDefaultToolkit().beep();
	    e.printStackTrace();
	    return Printable.NO_SUCH_PAGE;
	}
    }
}
