import java.awt.Graphics2D;
import java.io.Serializable;

/**
 * The bar (truss) model of one element: its tension and compression chords, built from the
 * StressPanels stations and fitted into the panel.
 */
class BarTrussModel extends StressPanels implements Serializable
{
	// the element whose stations the shared StressPanels arrays hold
	private static transient BarTrussModel built = null;

	public void BuildTrussModel(Graphics2D g, int width, int height, int dx, int dy)
	{
		StressPanels.Initialize();
		built = BuildStressPanel(width, height, dx, dy) ? this : null;
		if (built == null) return;
		PaintAxisAndTitle(g);
		PaintTractionCompression(g);
	}

	/** Writes the chord forces at the station under the mouse, for the element last built only. */
	public void SearchForBar(Graphics2D g, double x, double y)
	{
		if (built == this) SearchFor(g, x, y, new boolean[] {false, true, false});
	}
}
