package unnamed;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;

/**
 * Measures a value label and keeps where its text and its box go.
 */
public class LabelMetrics
{
	private Font font = new Font("SansSerif", Font.PLAIN, 10);
	private FontMetrics metrics;
	private int width = 0;
	private int height = 0;
	public int textX, textY, boxX, boxY;

	public LabelMetrics() {}

	public void setStyle(Font font) { this.font = font; metrics = null; }
	public Font getFont() { return font; }
	public void bind(Graphics2D g) { metrics = g.getFontMetrics(font); }

	public void measureText(Graphics2D g, String text)
	{
		if (metrics == null) bind(g);
		width = metrics.stringWidth(text);
		height = metrics.getHeight();
	}

	public int getWidth() { return width; }
	public int getHeight() { return height; }
	public int getAscent() { return metrics == null ? 0 : metrics.getAscent(); }

	// the text is centred on textX with its baseline at textY
	public void placeText(String text, int anchorX, int anchorY, int textX, int textY)
	{
		this.textX = textX - width / 2;
		this.textY = textY;
	}

	// the box around the text
	public void placeBox(String text, int anchorX, int anchorY, int textX, int textY)
	{
		boxX = textX - width / 2 - 2;
		boxY = textY - height + 2;
	}
}
