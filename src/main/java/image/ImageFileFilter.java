package image;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter for a set of ImageFile types; a set with the ALL bit offers all its types at once.
 */
public class ImageFileFilter extends FileFilter {

    private int types;

    public ImageFileFilter(int types) {
	this.types = types;
    }

    /**
     * @return ImageFile.ALL for a set with the ALL bit, else the types
     */
    public int getType() {
	return (types&ImageFile.ALL)!=0 ? ImageFile.ALL : types;
    }

    public boolean accept(File f) {
	return f.isDirectory() || (ImageFile.getType(f)&types)!=0;
    }

    public String getDescription() {
	String extensions = "";
	for(int i=ImageFile.BMP; i<=ImageFile.MNG; i*=2)
	    if((types&i)!=0) extensions += " *."+ImageFile.getTypeExtensions(i).replace(" ", " *.");
	return ((types&ImageFile.ALL)!=0 ? "Image files" : ImageFile.getDescription(types))+" ("+extensions.trim()+")";
    }
}
