package unnamed;

import java.awt.BasicStroke;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;

/**
 * The legend of a chart: one entry (a short line in the series colour and the series name)
 * per shown series of the first group, laid out in rows under the chart.
 */
public class Legend
{
	private static final int SWATCH = 24;
	private static final int GAP = 16;

	// the group whose series are listed
	BarGroup group;
	private Font font = new Font("SansSerif", Font.PLAIN, 12);
	private boolean hidden = false;
	private FontMetrics metrics;
	private int top = 0;
	private int left = 0;
	private int perRow = Integer.MAX_VALUE;
	private int lastTop = 0;

	public Legend() {}

	public void setFont(Font font) { this.font = font; }
	public Font getStyle() { return font; }
	public void hide() { hidden = true; }
	public boolean isHidden() { return hidden; }

	// ---- settings the renderer asks for ----
	public Legend scale() { return this; }
	// drawn outside the plot, below it (position 4)
	public boolean isVisible() { return false; }
	public int type() { return 4; }
	public double ratio() { return 1.0; }
	public double scaleFactor() { return 1.0; }
	public boolean isLocked() { return false; }
	public boolean isBar() { return false; }
	// a hidden legend has no entries to show
	public boolean isEmpty() { return hidden || getSteps() == 0; }
	public boolean isFixed() { return isLocked(); }
	// a single series gets a legend entry as well
	public boolean isMulti() { return true; }

	// ---- layout ----
	public void reset()
	{
		top = 0;
		left = 0;
		perRow = Integer.MAX_VALUE;
	}

	public void paintAxis(Graphics2D g)
	{
		metrics = g.getFontMetrics(font);
	}

	public void prepare() { lastTop = top; }
	public void rollback() { top = lastTop; }
	public void stepBy(int steps) { }
	public void shiftBy(int y) { top = y; }
	public void offsetBy(int dy) { top += dy; }
	public boolean finishStep() { return true; }
	public void setOffset(int x) { left = Math.max(x, 0); }
	public void setSpan(int count) { perRow = Math.max(count, 1); }
	public void setActive(int index) { }
	public boolean fits(int width) { return getStep() * Math.min(getSteps(), perRow) <= width; }

	// the number of entries
	public int getSteps()
	{
		if (group == null) return 0;
		int n = 0;
		for (int i = 0; i < group.bars.size(); i++)
		{
			if (!((Bar) group.bars.elementAt(i)).hidden) n++;
		}
		return n;
	}

	// the width of the widest entry
	public int getStep()
	{
		if (group == null || metrics == null) return 1;
		int w = 1;
		for (int i = 0; i < group.bars.size(); i++)
		{
			Bar bar = (Bar) group.bars.elementAt(i);
			if (bar.hidden) continue;
			w = Math.max(w, SWATCH + 4 + metrics.stringWidth(bar.name) + GAP);
		}
		return w;
	}

	// the number of entries in a row of count places
	public int countFor(int count) { return Math.min(getSteps(), Math.max(count, 1)); }

	public int measureWidth(Graphics2D g)
	{
		paintAxis(g);
		return getStep() * countFor(perRow);
	}

	private int rows()
	{
		int n = getSteps();
		int each = countFor(perRow);
		return (n + each - 1) / each;
	}

	public int measureHeight(Graphics2D g)
	{
		paintAxis(g);
		if (hidden || getSteps() == 0) return 0;
		return rows() * (metrics.getHeight() + 2) + 4;
	}

	public int getDepth()
	{
		if (hidden || metrics == null || getSteps() == 0) return 0;
		return rows() * (metrics.getHeight() + 2) + 4;
	}

	// draws the entries in rows at the bottom of the renderer, centred
	public void draw(Graphics2D g, HeaderBuilder writer, boolean inPlot)
	{
		if (hidden || group == null || getSteps() == 0) return;
		paintAxis(g);
		int each = countFor(perRow);
		int width = group.renderer.getWidth();
		int rowHeight = metrics.getHeight() + 2;
		int y = group.renderer.getHeight() - getDepth() + 2;
		int step = getStep();
		int x0 = Math.max(left, (width - step * each) / 2);
		int k = 0;
		for (int i = 0; i < group.bars.size(); i++)
		{
			Bar bar = (Bar) group.bars.elementAt(i);
			if (bar.hidden) continue;
			int x = x0 + (k % each) * step;
			int yy = y + (k / each) * rowHeight;
			int mid = yy + rowHeight / 2;
			g.setColor(bar.color);
			g.setStroke(new BasicStroke((float) Math.max(bar.lineWidth, 2.0)));
			g.drawLine(x, mid, x + SWATCH, mid);
			g.setColor(group.renderer.getForeground());
			g.setFont(font);
			g.drawString(bar.name, x + SWATCH + 4, yy + metrics.getAscent());
			k++;
		}
	}
}
