package unnamed;

import java.util.GregorianCalendar;

/**
 * The calendar the date axis steps through the dates with.
 */
public class ChartCursor extends GregorianCalendar
{
	public ChartCursor() {}
}
