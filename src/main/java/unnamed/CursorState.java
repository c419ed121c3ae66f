package unnamed;

import java.awt.Color;

/**
 * A marker over a value range of a track (kind 0 between start and end, 1 above end, 2 below
 * start), with optional edge segments and the label blocks beside the plot.
 */
public class CursorState
{
	private Color color = Color.yellow;
	private double start = 0;
	private double end = 0;
	private int kind = 0;
	private int[] segments = new int[2];
	private Color[] segmentColors = { Color.black, Color.black };
	private int offset = 0;
	private int labelWidth = 0;
	private BandStyle leftStyle;
	private BandStyle rightStyle;
	private int leftAlign = 0;
	private int rightAlign = 0;

	public CursorState() {}

	public Color getColor() { return color; }
	public double getStart() { return start; }
	public double getEnd() { return end; }
	public int getKind() { return kind; }
	public int getSegment(int i) { return segments[i]; }
	public Color getSegmentColor(int i) { return segmentColors[i]; }
	public int getOffset() { return offset; }
	public int getLabelWidth() { return labelWidth; }
	public BandStyle getLeftStyle() { return leftStyle; }
	public BandStyle getRightStyle() { return rightStyle; }
	public int getLeftAlign() { return leftAlign; }
	public int getRightAlign() { return rightAlign; }
}
