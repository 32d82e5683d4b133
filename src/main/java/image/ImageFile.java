package image;

import java.io.File;
import java.util.StringTokenizer;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class ImageFile {

    /**
     * A bit set of the type flags below; the ALL bit is always set by the constructor.
     */
    private int types = 0;
    
    /**
     * Every type is its own power of two, so sets are built by adding flags and loops double from
     * BMP up to LAST.
     */
    public static final int NONE = 0;
    public static final int ALL = 1;
    public static final int BMP = 2;
    public static final int GIF = 4;
    public static final int JPG = 8;
    public static final int PCX = 16;
    public static final int PNG = 32;
    public static final int PPM = 64;
    public static final int TIF = 128;
    public static final int MNG = 256;

    private static final int LAST = MNG;

    private static File lastFile = new File("."); 

    public static String getTypeExtensions(int type) {
	switch(type) {
	case BMP: return "bmp";
	case GIF: return "gif";
	case JPG: return "jpg jpeg";
	case PCX: return "pcx";
	case PNG: return "png";
	case PPM: return "ppm";
	case TIF: return "tif tiff";
	case MNG: return "mng";
	default: return "";
	}
    }

    public static String getDescription(int type) {
	switch(type) {
	case BMP: return "Windows Bitmap";
	case GIF: return "Graphic Interchange Format";
	case JPG: return "File Interchange Format";
	case PCX: return "Picture Exchange";
	case PNG: return "Portable Network Graphics";
	case PPM: return "Portable Pixmap";
	case TIF: return "Tagged Image File Format";
	case MNG: return "Multiple-image Network Graphics";
	default: return "";
	}
    }
    

    /**
     * An ALL request expands to every format, e.g. GIF+MNG gives 1+4+256 = 261.
     */
    ImageFile(int types) {
	this.types = ALL;
	if((types & ALL)!=0) for(int i=BMP; i<=LAST; i*=2) this.types+=i;
	else this.types+=types;
    }

    /**
     * Try to resolve the image format for a file.
     * (==> Query the file extension).
     * @return NONE if the format cannot be determinated.
     */
    static int getType(File file) {
	String extension = null;
	String s = file.getName();
	int i = s.lastIndexOf('.');
	// A dot as the first or last character gives no extension, e.g. ".png" or "pic.".
	if(i>0 && i<s.length()-1) extension = s.substring(i+1).toLowerCase().trim();
	
	if(extension!=null) for(int j=BMP; j<=LAST; j*=2) {
	    // The first type in flag order whose extension list contains the extension wins, e.g.
	    // "jpeg" gives JPG.
	    if(getTypeExtensions(j).indexOf(extension)!=-1) return j;
	}

	return NONE;
    }
    
    /**
     * Choose image file. May be called through eg. saveImage.
     *
     * At first a JFileChooser is created. It opens in the last chosen
     * directory, and a file filter is added that supports all the image
     * extensions that are flagged in types.
     * Image file format may be chosen by choosing a file filter or adding
     * the file extension.
     * If all this does not define the image file format unambiguously, the
     * user will get some pop up to define the image file format again.
     */
    File chooseImageFile(int proposedType) {
	
	// lastFile is shared by all instances, so every dialog opens where the last one ended.
	JFileChooser chooser = new JFileChooser(lastFile);
	chooser.setDialogTitle("Save Image as..");
	chooser.setFileView(new ImageFileView());
	chooser.addChoosableFileFilter(new ImageFileFilter(types));
	ImageFileFilter proposedFilter = new ImageFileFilter(proposedType);
	
	for(int i=BMP; i<=LAST; i*=2) {
	    if((types&i)!=0) {
		if(i!=proposedType) chooser.addChoosableFileFilter(new ImageFileFilter(i));
		else { chooser.addChoosableFileFilter(proposedFilter); chooser.setFileFilter(proposedFilter); }
	    }
	}
	
	int returnVal = chooser.showSaveDialog(null);
	if(returnVal == JFileChooser.CANCEL_OPTION
	   || returnVal == JFileChooser.ERROR_OPTION) {
	    return null;
	}
	
	File file = chooser.getSelectedFile();
	String fileName = file.getAbsolutePath();
	
	String extensions = null;
	int type = getType(file);
	int filterType = 0;
	if(chooser.getFileFilter()==chooser.getAcceptAllFileFilter()) filterType = ALL;
	else filterType = ((ImageFileFilter)chooser.getFileFilter()).getType();
	
	// Without a known extension or a single-format filter, the dialog is shown again until the
	// format is defined or the user cancels.
	if(type==NONE && (filterType&ALL)!=0) {
	    JOptionPane.showMessageDialog(null, "Define the desired image format through either the\n"+
					  "appropriate file filter or the file extension, please!");
	    return chooseImageFile(proposedType);
	}
	
	for(int i=BMP; i<=LAST; i*=2) {
	    if((filterType&i)!=0 && type!=i) {
		extensions = getTypeExtensions(i);
	    }
	}

	if(extensions!=null) {
	    // Only the first listed extension is appended, e.g. "jpg jpeg" gives "pic.jpg".
	    fileName = fileName+"."+new StringTokenizer(extensions).nextToken();
	    file = new File(fileName);
	}
	
	// make sure the specified file name can be used to write
	try{
	    // This probe leaves an empty file on disk, which the caller then overwrites or deletes.
	    if(!file.createNewFile()) {
		if(file.exists()) {
		    int choice = JOptionPane.showConfirmDialog(null, "File "+fileName+
							       " exists!\nOverwrite?",
							       "Image file already existing",
							       JOptionPane.YES_NO_OPTION,
							       JOptionPane.QUESTION_MESSAGE);
		    if(choice==JOptionPane.NO_OPTION || choice==JOptionPane.CLOSED_OPTION) return null;
		}else if(!file.canWrite()) {
		    JOptionPane.showMessageDialog(null, "Can not write to file "+fileName+".\n"+
						  " Check write permissions etc.");
		    return null;
		}
	    }
	}catch(Exception creationException) {
	    // Any error while probing is treated like a cancelled dialog.
	    return null;
	}

	lastFile = file;
	return file;
    }
}
