import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JToggleButton;

/**
 * A toggle button showing a small section, as SectionPicture draws it: shape 0 rectangle, 1
 * I-profile, 2 tube, in the colour of the material. Its frame is red while selected.
 */
class SectionButton extends JToggleButton {

	int shape = 0;
	Color color = Init.wood;
	Color frame = Init.SectFrameColorOff;

	SectionButton(int w, int h) {
		BoxLayeredPanel.size(this, w, h);
		setBackground(Init.InternalFrameBackground);
	}

	void setShape_Colors(int shape, int material) {
		this.shape = shape;
		setColors(material);
	}

	/** material 0 wood, 1 steel, 2 concrete; another value keeps the colour, as in SectionPicture */
	void setColors(int material) {
		if (material >= 0 && material < 3)
			color = new Color[] {Init.wood, Init.steel, Init.concrete}[material];
	}

	void selecte() {
		frame = Init.SectFrameColorOn;
		repaint();
	}

	void deselecte() {
		frame = Init.SectFrameColorOff;
		repaint();
	}

	protected void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D) g;
		int w = getWidth(), h = getHeight(), s = Math.min(w, h) / 2, x = (w - s) / 2, y = (h - s) / 2, t = Math.max(2, s / 5);
		g2.setColor(getBackground());
		g2.fillRect(0, 0, w, h);
		g2.setColor(color);
		switch (shape) {
		case 0:
			g2.fillRect(x + s / 4, y, s / 2, s);
			break;
		case 1:
			g2.fillRect(x, y, s, t);
			g2.fillRect(x, y + s - t, s, t);
			g2.fillRect(x + (s - t) / 2, y, t, s);
			break;
		default:
			g2.setStroke(new BasicStroke(t));
			g2.drawOval(x + t / 2, y + t / 2, s - t, s - t);
		}
		g2.setColor(frame);
		g2.setStroke(new BasicStroke(2));
		g2.drawRect(1, 1, w - 3, h - 3);
	}
}
