import java.io.Serializable;

/**
 * Kind and bounds of an internal frame at save time. type 16384 is a text editor (IOStyledEditor).
 */
public class InternalFrameInfo implements Serializable, Cloneable {

  public int type;
  public int x, y, W, H;

  public InternalFrameInfo(int type, int x, int y, int W, int H) {
    this.type = type;
    this.x = x;
    this.y = y;
    this.W = W;
    this.H = H;
  }

  public Object clone() {
    try {
      return super.clone();
    } catch (CloneNotSupportedException e) {
      throw new InternalError(e.toString());
    }
  }
}
