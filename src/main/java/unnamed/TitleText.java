package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;

/**
 * One line of title text: its font, colour and alignment, and the box it is centred in.
 */
public class TitleText
{
	private String text = "";
	private Font font = new Font("SansSerif", Font.BOLD, 14);
	private Color color = Color.black;
	// 0 left, 1 and 4 centre, 2 right
	private int align = 1;
	private FontMetrics metrics;
	private int x = 0;
	private int y = 0;
	private int width = 0;

	public TitleText() {}

	public void setText(String text) { this.text = (text == null) ? "" : text; }
	public String getText() { return text; }
	public int getLength() { return text.length(); }
	public void setFont(Font font) { this.font = font; }
	public Font getFont() { return font; }
	public Color getColor() { return color; }
	public int getAlign() { return align; }
	public FontMetrics getMetrics() { return metrics; }

	// takes the font metrics from the Graphics it will be drawn on
	public void prepare(Graphics2D g)
	{
		metrics = g.getFontMetrics(font);
	}

	// an empty title takes no room
	public int getHeight()
	{
		if (text.length() == 0 || metrics == null) return 0;
		return metrics.getHeight();
	}

	public int getTextWidth()
	{
		if (metrics == null) return 0;
		return metrics.stringWidth(text);
	}

	public void setLocation(int x, int y)
	{
		this.x = x;
		this.y = y;
	}

	// the width the text is aligned in
	public void fitWidth(int width)
	{
		this.width = width;
	}

	public void draw(Graphics2D g)
	{
		if (text == "") return;
		if (metrics == null) prepare(g);
		int tx = x;
		int w = metrics.stringWidth(text);
		if (align == 1 || align == 4) tx = x + (width - w) / 2;
		else if (align == 2) tx = x + width - w;
		g.setColor(color);
		g.setFont(font);
		g.drawString(text, tx, y + metrics.getAscent());
	}
}
