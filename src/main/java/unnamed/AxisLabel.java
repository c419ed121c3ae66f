package unnamed;

import java.awt.FontMetrics;
import java.awt.Graphics2D;

/**
 * The tick labels of a value axis: their source settings (font, colour, number format), the
 * font metrics and the drawing of the labels beside the plot.
 */
public class AxisLabel
{
	public AxisSource source = new AxisSource();
	public FontMetrics metrics;
	// the axis title beside the labels
	public TitleText labelComponent = new TitleText();
	private AxisView view;

	public AxisLabel() {}

	AxisLabel(AxisView view) { this.view = view; }

	// the pixel position of tick i, which the renderer put into the tick layer
	private int position(int i)
	{
		return (int) Math.round(((Double) view.tickLayer.items.elementAt(i)).doubleValue());
	}

	/**
	 * Draws the tick labels of a vertical axis at the pixel rows of the ticks, right-aligned
	 * against the left edge of the plot (side 0) or left-aligned after its right edge.
	 */
	public void draw(Graphics2D g, HeaderBuilder writer, AxisSettings axis, AxisTitles titles, int side,
					 int startPos, int endPos, int width)
	{
		if (view == null) return;
		g.setFont(source.font());
		if (metrics == null) metrics = g.getFontMetrics(source.font());
		g.setColor(source.getColor());
		for (int i = 0; i < view.format.labelTexts.size() && i < view.tickLayer.items.size(); i++)
		{
			String text = (String) view.format.labelTexts.elementAt(i);
			int y = position(i);
			int w = metrics.stringWidth(text);
			if (side == 0)
			{
				int x = axis.leftMargin;
				g.drawLine(x - 4, y, x - 1, y);
				g.drawString(text, x - 6 - w, y + metrics.getAscent() / 2 - 1);
			}
			else
			{
				int x = axis.width - axis.rightMargin;
				g.drawLine(x, y, x + 3, y);
				g.drawString(text, x + 6, y + metrics.getAscent() / 2 - 1);
			}
		}
	}

	/** Draws the tick labels of a horizontal axis below the pixel row base. */
	public void drawAt(Graphics2D g, AxisSettings axis, int base, int origin, int start, int end)
	{
		if (view == null) return;
		g.setFont(source.font());
		if (metrics == null) metrics = g.getFontMetrics(source.font());
		g.setColor(source.getColor());
		for (int i = 0; i < view.format.labelTexts.size() && i < view.tickLayer.items.size(); i++)
		{
			String text = (String) view.format.labelTexts.elementAt(i);
			int x = position(i);
			g.drawLine(x, base, x, base + 3);
			g.drawString(text, x - metrics.stringWidth(text) / 2, base + 4 + metrics.getAscent());
		}
	}
}
