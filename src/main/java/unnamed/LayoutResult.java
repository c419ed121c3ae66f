package unnamed;

import java.util.Vector;

/**
 * Turns ranges, intervals or the axis dates into a flat list of start and end dates.
 */
public class LayoutResult
{
	ChartDataSource source;

	public LayoutResult() {}

	public LayoutResult(ChartDataSource source) { this.source = source; }

	public Vector buildFromRanges(DateRange[] ranges)
	{
		Vector v = new Vector();
		for (int i = 0; i < ranges.length; i++)
		{
			v.addElement(ranges[i].start);
			v.addElement(ranges[i].end);
		}
		return v;
	}

	public Vector buildFromIntervals(IntervalBar[] intervals)
	{
		Vector v = new Vector();
		for (int i = 0; i < intervals.length; i++)
		{
			if (intervals[i] == null) continue;
			v.addElement(intervals[i].range.start);
			v.addElement(intervals[i].range.end);
		}
		return v;
	}

	// one band from the first to the last date of the axis
	public Vector buildFromAxis(AxisSettings axis)
	{
		Vector v = new Vector();
		if (axis.dates.length > 0)
		{
			v.addElement(axis.dates[0]);
			v.addElement(axis.dates[axis.dates.length - 1]);
		}
		return v;
	}
}
