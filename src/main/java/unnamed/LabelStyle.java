package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;

/**
 * Text settings of a label set: the date-axis labels (font, colour, alignment, placement below
 * the plot, whether they are shown) and, on the renderer side, the value labels of bars with
 * their text attributes and font metrics.
 */
public class LabelStyle
{
	private Font font = new Font("SansSerif", Font.PLAIN, 11);
	private Color color = Color.black;
	private boolean visible = true;
	// 1: the label rows go under the plot
	private int placement = 1;
	public ChartUtil text = new ChartUtil();
	public FontMetrics metrics;

	public LabelStyle() {}

	public LabelStyle(AbstractChartRenderer renderer) {}

	public Font font() { return font; }
	public Color color() { return color; }
	public void setColor(Color color) { this.color = color; }
	public int alignment() { return 1; }
	public boolean isVisible() { return visible; }
	public boolean isCompact() { return false; }
	public boolean isTruncated() { return false; }
	public int getPlacement() { return placement; }
	public boolean hasSpacing() { return false; }
	public boolean hasDayLabels() { return false; }
	public boolean isDayOnly() { return false; }
}
