package image;

import java.io.File;

import javax.swing.filechooser.FileView;

/**
 * Shows the format name of image files in a file chooser.
 */
public class ImageFileView extends FileView {

    public String getTypeDescription(File f) {
	int type = f.isDirectory() ? ImageFile.NONE : ImageFile.getType(f);
	return type==ImageFile.NONE ? null : ImageFile.getDescription(type);
    }
}
