/*
 * Pairs an InternalFrameInfo with a JTextComponent as one serializable unit; clone copies the info
 * through its own clone, while the shallow copy from super.clone leaves both objects sharing one
 * text component.
 */
import java.io.Serializable;

import javax.swing.text.JTextComponent;

public class InternalFrameInfoAndDocument implements Serializable,Cloneable{

	public InternalFrameInfo iFi;
	public JTextComponent doc;
	
	public InternalFrameInfoAndDocument(InternalFrameInfo iFi,JTextComponent doc) {
		this.iFi = iFi;
		this.doc = doc;
	}
	
	public Object clone() {
		try {
			InternalFrameInfoAndDocument o = (InternalFrameInfoAndDocument)super.clone();
			o.iFi = (InternalFrameInfo)iFi.clone();
			o.doc.setDocument(doc.getDocument());
			return o;
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e.toString());
		}
	}
	
}
