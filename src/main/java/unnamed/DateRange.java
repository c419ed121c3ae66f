package unnamed;

import java.util.Date;

/**
 * A span of time from start to end.
 */
public class DateRange
{
	public Date start;
	public Date end;

	public DateRange() {}

	public DateRange(Date start, Date end)
	{
		this.start = start;
		this.end = end;
	}
}
