package unnamed;

import java.util.Calendar;

/**
 * The length in milliseconds of one unit of a calendar field (months as 31 days, years as 366
 * days, so that one step always covers a whole unit).
 */
public class TimeSteps
{
	public TimeSteps() {}

	public static long stepMillis(int calendarField)
	{
		switch (calendarField)
		{
			case Calendar.MILLISECOND: return 1L;
			case Calendar.SECOND: return 1000L;
			case Calendar.MINUTE: return 60L * 1000L;
			case Calendar.HOUR:
			case Calendar.HOUR_OF_DAY: return 60L * 60L * 1000L;
			case Calendar.DAY_OF_MONTH:
			case Calendar.DAY_OF_WEEK:
			case Calendar.DAY_OF_YEAR: return 24L * 60L * 60L * 1000L;
			case Calendar.WEEK_OF_YEAR: return 7L * 24L * 60L * 60L * 1000L;
			case Calendar.MONTH: return 31L * 24L * 60L * 60L * 1000L;
			case Calendar.YEAR: return 366L * 24L * 60L * 60L * 1000L;
			default: return Long.MAX_VALUE;
		}
	}
}
