/**
 * Scale of the drawing: metres per grid unit and the grid unit in pixels.
 */
public class Scale
{
	private double metersProUnit = 1.0;
	private int gridUnit = Control.gridUnit;

	/**
	 * Also makes Control's scale and every model's view scale (pixels per metre) current.
	 */
	public void setScale(double metersProUnit, int unitPx)
	{
		this.metersProUnit = metersProUnit;
		gridUnit = unitPx;
		Control.setScaleParameters(this);
		for (int i = 0; i < Control.States.length; i++)
		{	Control.States[i].ScaleG = Control.States[i].ScaleGfix = 1.0/scale();
			Control.States[i].factor = 1;
		}
	}

	/** Metres per pixel. */
	public double scale() { return metersProUnit/gridUnit; }

	public double metersProUnit() { return metersProUnit; }

	public int gridUnit() { return gridUnit; }
}
