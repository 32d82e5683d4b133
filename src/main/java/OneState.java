import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Vector;

/**
 * One state of a document: a snapshot of the four model slots, their States, the open comments,
 * the background image and the offered buttons. A .est file is a Vector of OneState.
 */
public class OneState implements Serializable {

  public int numberOfModels, numberOfModel;
  public int MenuBits, DesignBits, SolverOutputBits, StatesBits;

  public Vector[] models_nodes, models_elements, models_cloads, models_dloads, models_supports, models_hinges;
  public InflLine_object[] models_inflLines;
  public State[] States;

  /** InternalFrameInfoAndDocument of the open text editors */
  public Vector documents;

  public int wI, hI, xI, yI;
  public boolean paintImage;
  public double ImageLtCxReal, ImageLtCyReal, ImageRbCxReal, ImageRbCyReal;
  public int[] rgb;

  /** Init.factor at save time */
  public double factor;
  public double metersProUnit;
  public Integer gridUnit;

  /**
   * The model data is copied (one serialization round trip keeps all cross references),
   * so that each state can be changed on its own.
   */
  public OneState(Control control) {
    updateNoReferenceVars(control);
    Object[] models = { Control.models_nodes, Control.models_elements, Control.models_cloads,
        Control.models_dloads, Control.models_supports, Control.models_hinges,
        Control.models_inflLines, Control.States };
    try {
      ByteArrayOutputStream bos = new ByteArrayOutputStream();
      ObjectOutputStream oos = new ObjectOutputStream(bos);
      oos.writeObject(models);
      oos.close();
      models = (Object[]) new ObjectInputStream(new ByteArrayInputStream(bos.toByteArray())).readObject();
    } catch (IOException e) {
      System.out.println(e.toString()+" state keeps the references");
    } catch (ClassNotFoundException e) {
      System.out.println(e.toString()+" state keeps the references");
    }
    models_nodes = (Vector[]) models[0];
    models_elements = (Vector[]) models[1];
    models_cloads = (Vector[]) models[2];
    models_dloads = (Vector[]) models[3];
    models_supports = (Vector[]) models[4];
    models_hinges = (Vector[]) models[5];
    models_inflLines = (InflLine_object[]) models[6];
    States = (State[]) models[7];
    updateEditor(control);
  }

  /**
   * Copies the values that are not shared with Control (numbers, bits, image, scale).
   */
  public void updateNoReferenceVars(Control control) {
    numberOfModels = Control.numberOfModels;
    numberOfModel = Control.numberOfModel;
    MenuBits = Control.MenuBits;
    DesignBits = Control.DesignBits;
    SolverOutputBits = Control.SolverOutputBits;
    StatesBits = Control.StatesBits;
    wI = Control.wI;
    hI = Control.hI;
    xI = Control.xI;
    yI = Control.yI;
    paintImage = Control.paintImage;
    ImageLtCxReal = Control.ImageLtCxReal;
    ImageLtCyReal = Control.ImageLtCyReal;
    ImageRbCxReal = Control.ImageRbCxReal;
    ImageRbCyReal = Control.ImageRbCyReal;
    rgb = Control.rgb;
    factor = Init.factor;
    metersProUnit = Control.metersProUnit;
    gridUnit = Integer.valueOf(Control.gridUnit);
  }

  /**
   * Takes the editor frames that saveInternalFrameStatus() put into Control.documents.
   */
  public void updateEditor(Control control) {
    documents = new Vector(5,5);
    for (int i = 0; i < Control.documents.size(); i++)
      documents.add(((InternalFrameInfoAndDocument) Control.documents.elementAt(i)).clone());
  }
}
