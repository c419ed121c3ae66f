package unnamed;

import java.util.Date;

/**
 * The time span the x axis covers in pixel mode, and the size of the time-axis area.
 */
public class ChartDataSource
{
	public Date start;
	public Date end;
	public int width = 0;
	public int height = 0;

	public ChartDataSource() {}

	public ChartDataSource(Date start, Date end)
	{
		this.start = start;
		this.end = end;
	}

	// the place of a date in the span, 0 at start and 1 at end
	public double valueAt(Date d)
	{
		double span = end.getTime() - start.getTime();
		if (span == 0) return 0;
		return (d.getTime() - start.getTime()) / span;
	}
}
