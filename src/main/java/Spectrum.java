import java.awt.Color;

/**
 * Colour scale of the stress panels: 0 (most compressive) blue, through cyan, green and yellow,
 * to 1 (most tensile) red.
 */
public class Spectrum
{
	public Color getColor(double t)
	{
		if (t < 0.) t = 0.;
		if (t > 1.) t = 1.;
		return Color.getHSBColor((float)((1.-t)*2./3.), 1.f, 1.f);
	}
}
