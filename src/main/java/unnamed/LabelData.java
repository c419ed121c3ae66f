package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;

/**
 * The value label the renderer laid out last: its text, the point it belongs to (plotX, plotY),
 * where its text goes (pixelX, pixelY) and its placement (0 left of the point, 1 right of it,
 * 2 centred, 3 ending before it, 4 starting after it).
 */
public class LabelData
{
	public LabelMetrics labelMetrics = new LabelMetrics();
	public String text = null;
	public int plotX, plotY, pixelX, pixelY;
	public short rotation = 2;
	private AbstractChartRenderer renderer;

	public LabelData() {}

	public LabelData(AbstractChartRenderer renderer, byte kind) { this.renderer = renderer; }

	public void draw(Graphics2D g)
	{
		if (text == null) return;
		labelMetrics.measureText(g, text);
		int w = labelMetrics.getWidth();
		int x = pixelX;
		switch (rotation)
		{
			case 0:
			case 3:
				x = pixelX - w;
				break;
			case 2:
				x = pixelX - w / 2;
				break;
			default:
				break;
		}
		g.setFont(labelMetrics.getFont());
		g.setColor(renderer != null ? renderer.getForeground() : Color.black);
		g.drawLine(plotX, plotY, pixelX, pixelY);
		g.drawString(text, x, pixelY);
	}
}
