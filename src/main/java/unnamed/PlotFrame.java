package unnamed;

import java.awt.BasicStroke;
import java.awt.Graphics2D;

/**
 * The plot frame of a track: its size and margins, its baseline and the grid drawn in it.
 */
public class PlotFrame
{
	public Bounds bounds = new Bounds();
	public GridPainter painter = new GridPainter();
	private BarGroup group;
	private boolean visible = true;
	private int width;
	private int height;
	private int baseline;

	public PlotFrame() {}

	PlotFrame(BarGroup group) { this.group = group; }

	/** The horizontal extent of the plot inside the frame. */
	public static class Bounds
	{
		public int start = 0;
		public int end = 0;
		public int left = 0;
		public int right = 0;
	}

	public AxisView getScale() { return group.primaryAxis; }

	public void reset()
	{
		bounds = new Bounds();
		baseline = 0;
	}

	public void setVisible(boolean visible) { this.visible = visible; }

	public void setSize(int width, int height)
	{
		this.width = width;
		this.height = height;
		bounds.end = width - bounds.right;
	}

	public void setMargins(int left, int right, int top, int bottom)
	{
		bounds.left = left;
		bounds.right = right;
		bounds.start = left;
		bounds.end = width - right;
	}

	public void setBaseline(int y) throws ChartException
	{
		if (y < 0 || y > height)
		{
			OsWatcherReportWriter.throwReportError("setBaseline()", Messages.getMessage("CHT-104"));
		}
		baseline = y;
	}

	/** Draws the grid lines of the track at the tick positions of its value axis. */
	public class GridPainter
	{
		// a vertical track: horizontal grid lines from left to left + width
		public void draw(Graphics2D g, HeaderBuilder writer, int left, int width, int top, int height, int start, int end,
						 BasicStroke solid, BasicStroke dashed, BasicStroke dotted, boolean leftEdge, boolean rightEdge)
		{
			java.util.Vector ticks = group.primaryAxis.tickLayer.items;
			g.setColor(group.renderer.getForeground());
			g.setStroke(solid);
			if (leftEdge) g.drawLine(left, top, left, top + height);
			if (rightEdge) g.drawLine(left + width, top, left + width, top + height);
			g.setColor(java.awt.Color.gray);
			g.setStroke(dotted);
			for (int i = 0; i < ticks.size(); i++)
			{
				int y = (int) Math.round(((Double) ticks.elementAt(i)).doubleValue());
				if (y > top && y < top + height) g.drawLine(left, y, left + width, y);
			}
			g.setStroke(solid);
		}

		// a horizontal track: vertical grid lines from top to top + height between start and end
		public void draw(Graphics2D g, HeaderBuilder writer, int top, int height, int start, int end,
						 BasicStroke solid, BasicStroke dashed)
		{
			java.util.Vector ticks = group.primaryAxis.tickLayer.items;
			g.setColor(java.awt.Color.gray);
			g.setStroke(dashed);
			for (int i = 0; i < ticks.size(); i++)
			{
				int x = (int) Math.round(((Double) ticks.elementAt(i)).doubleValue());
				if (x > start && x < end) g.drawLine(x, top, x, top + height);
			}
			g.setStroke(solid);
		}
	}
}
