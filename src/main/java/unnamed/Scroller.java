package unnamed;

import java.awt.Graphics2D;

/**
 * Draws bars with a shaded, raised look: a lit edge on the top and left, a shadow on the
 * bottom and right.
 */
public class Scroller
{
	public boolean shaded = false;
	private double barWidth = 10.0;

	public Scroller() {}

	public void setBarWidth(double width) { barWidth = width; }

	private void bevel(Graphics2D g, BarShape shape, int x, int y, int w, int h)
	{
		if (w <= 0 || h <= 0) return;
		g.setColor(shape.base);
		g.fillRect(x, y, w, h);
		if (!shaded) return;
		g.setColor(shape.light);
		g.drawLine(x, y, x + w - 1, y);
		g.drawLine(x, y, x, y + h - 1);
		g.setColor(shape.dark);
		g.drawLine(x + w - 1, y, x + w - 1, y + h - 1);
		g.drawLine(x, y + h - 1, x + w - 1, y + h - 1);
	}

	// a horizontal bar
	public void drawShape(Graphics2D g, BarShape shape, int x, int y, int w, int h, boolean positive, boolean top, boolean bottom)
	{
		bevel(g, shape, x, y, w, h);
	}

	// a vertical bar
	public void drawShape(Graphics2D g, BarShape shape, int x, int y, double w, int h, boolean positive, boolean left, boolean right, boolean top, int depth)
	{
		bevel(g, shape, x, y, (int) Math.round(w), h);
	}

	// one segment of a stacked vertical bar
	public void drawBar(Graphics2D g, BarShape shape, int x, int y, int w, int h, boolean positive, boolean vertical, boolean first, boolean last, int total)
	{
		bevel(g, shape, x, y, w, h);
	}

	// one segment of a stacked horizontal bar
	public void drawBar(Graphics2D g, BarShape shape, int x, int y, int w, int h, boolean positive, boolean first, boolean last)
	{
		bevel(g, shape, x, y, w, h);
	}
}
