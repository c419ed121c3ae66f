package unnamed;

import java.awt.Color;

/**
 * The grid the date axis draws into the plot: its colour, whether the label dividers are drawn,
 * and the dashes of the minor and major lines.
 */
public class ChartOverlay
{
	private Color style = Color.gray;
	private boolean mode = true;
	private Color lineColor = Color.gray;

	public ChartOverlay() {}

	public Color getStyle() { return style; }
	public boolean getMode() { return mode; }
	public Color lineColor() { return lineColor; }
	// the strokes of the grid lines, by number: 1 solid, 2 dashed, 3 dotted
	public int defaultDash() { return 3; }
	public int boldDash() { return 2; }
}
