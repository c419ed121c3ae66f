package unnamed;

import java.awt.Color;

/**
 * The time bands of the chart: explicit ranges or intervals, their styles, the colour of the
 * bands and the marker beside the plot.
 */
public class DataSpec
{
	private DateRange[] ranges;
	private IntervalBar[] intervals;
	private BandIntervals[] bands;
	private CursorState marker;
	private boolean intervalMode = false;
	private Color color = new Color(0.9f, 0.9f, 1.0f);
	private int lineStyle = 0;
	private double lineWidth = 1.0;

	public DataSpec() {}

	public DateRange[] getRanges() { return ranges; }
	public IntervalBar[] getIntervals() { return intervals; }
	public BandIntervals[] getBands() { return bands; }
	public CursorState getMarker() { return marker; }
	public boolean isIntervalMode() { return intervalMode; }
	public Color getColor() { return color; }
	public int getLineStyle() { return lineStyle; }
	public double getLineWidth() { return lineWidth; }
	public boolean isEmpty() { return ranges == null && intervals == null; }
	public boolean hasText() { return !isEmpty(); }
}
