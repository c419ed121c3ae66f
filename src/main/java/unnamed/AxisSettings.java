package unnamed;

import java.util.Date;
import java.util.Vector;

/**
 * The chart-wide model: the dates, the tracks (groups), the component size and margins, and
 * the layout flags and sizes the renderer and the date-axis layout share.
 */
public class AxisSettings
{
	// data
	public Date[] dates = new Date[0];
	public int count = 0;
	public int pointCount = 0;
	public int endIndex = 0;
	public Vector groups = new Vector();
	public boolean dataLoaded = false;
	public boolean ready = false;
	public boolean hasBars = false;
	public double dataStart = 0;
	public int intervalUnit = -1;
	public int intervalStep = -1;
	// 0 no date axis, 1 date axis under the plot
	public int timeAxisMode = 0;
	public boolean pixelMode = false;

	// size and margins of the component
	public int width = 0;
	public int height = 0;
	public int leftMargin = 0;
	public int rightMargin = 0;
	public int topMargin = 0;
	public int bottomMargin = 0;
	public int top = 0;
	public int bottom = 0;
	public int right = 0;
	public int margin = 0;

	// layout flags
	public boolean multiTrack = false;
	public boolean stacked = true;
	public boolean vertical = true;
	public boolean reversed = false;
	public boolean grouped = false;
	public boolean visible = true;
	public boolean leftAligned = false;
	public boolean stackedBars = false;
	public boolean compactAxis = false;
	public boolean needsLayout = false;
	public AxisLine axisLine = new AxisLine();

	// layout sizes
	public int trackGap = 10;
	public int titleGap = 0;
	public int titleHeight = 0;
	public int titleEnd = 0;
	public int axisWidth = 0;
	public int axisHeight = 0;
	public int labelWidth = 0;
	public int labelWidthOverride = 0;
	public int labelGap = 4;
	public int tickLength = 4;
	public int rowHeight = 0;
	public int rowOffset = 0;
	public int extraRows = 0;
	public int currentY = 0;
	public int baseline = 0;
	public int baselineY = 0;
	public int pendingGap = 0;
	public int pendingLabels = 0;
	public int percentOffset = 0;
	public int spacing = 0;
	public int stepCount = 0;
	public double scale = 1.0;
	public int xAxisHeight = 0;
	public int xAxisOffset = 0;
	// image-map areas written so far
	public StringBuffer labelBuilder = new StringBuffer();

	public AxisSettings() {}

	/** The axis line along the bottom and left edge of the plot. */
	public static class AxisLine
	{
		public boolean visible = true;
		public boolean isVisible() { return visible; }
	}

	// the last date is a point of its own rather than the end of the previous interval
	public boolean includesLast() { return false; }
	public boolean isPixelMode() { return pixelMode; }
	public boolean isStacked() { return stacked; }
	public boolean isVertical() { return vertical; }
	public boolean isReversed() { return reversed; }
	public boolean isGrouped() { return grouped; }
	public boolean isMultiAxis() { return multiTrack && groups.size() > 1; }
	public boolean isDual() { return groups.size() > 1 && ((BarGroup) groups.elementAt(0)).hasSecondaryAxis; }
	public boolean isWideMode() { return width > 2 * height; }
	// bars are offset by half a category
	public boolean hasOffsets() { return hasBars; }
	public boolean hasValues() { return pointCount > 0; }
}
