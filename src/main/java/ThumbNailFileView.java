/*
 * Gives the background-image chooser a thumbnail for gif, jpg, jpeg and png files, judged by the
 * lowercased name; directories and other files get null, so the chooser keeps its default icon.
 * Each thumbnail is made once per File and kept in the table.
 */
import java.awt.Image;
import java.io.File;
import java.util.Hashtable;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.filechooser.FileView;

/**
 * File view of the background-image chooser: image files show a small thumbnail.
 */
public class ThumbNailFileView extends FileView {

  EasyStatics parent;
  /** each image is read once */
  Hashtable icons = new Hashtable();
  /**
   * Side of the square thumbnail: 16 px times Init.factor. Images that are not square are
   * stretched to fit.
   */
  int size = (int)(16*Init.factor);

  public ThumbNailFileView(EasyStatics parent) {
    this.parent = parent;
  }

  public Icon getIcon(File f) {
    String name = f.getName().toLowerCase();
    if (f.isDirectory() || !(name.endsWith(".gif") || name.endsWith(".jpg")
        || name.endsWith(".jpeg") || name.endsWith(".png")))
      return null;
    Icon icon = (Icon) icons.get(f);
    if (icon == null) {
      Image image = new ImageIcon(f.getPath()).getImage().getScaledInstance(size, size, Image.SCALE_FAST);
      ImageIcon thumb = new ImageIcon(image);
      // The scaled image may still be loading, so the parent gets its image-update calls.
      thumb.setImageObserver(parent);
      icons.put(f, icon = thumb);
    }
    return icon;
  }
}
