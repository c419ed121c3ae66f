package unnamed;

import java.awt.FontMetrics;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

/**
 * One level of the date axis (SECOND, MINUTE, HOUR, DAY_OF_MONTH, MONTH, YEAR): the calendar
 * field it follows, its label kind (1 second, 2 minute, 3 hour, 4 day, 6/62/61 month with long,
 * short and number names, 8/81 year), the label step found by the layout and the running values.
 */
public class DateTick
{
	public String name;
	public int calendarField;
	public int subField = Calendar.AM_PM;
	public int kind;
	public int value;
	public int subValue;
	public int pmFlag;
	public int index;
	public int step = 1;
	public int phase = 0;
	public int lineStyle = 1;
	public boolean startsGroup = false;
	public Locale locale = Locale.getDefault();
	public String[] names;
	public String[] amPmNames;
	public int amPmIndex;

	public DateTick(String name, int calendarField, int kind)
	{
		this.name = name;
		this.calendarField = calendarField;
		this.kind = kind;
		reset();
	}

	// name tables for the kind, in the tick's locale
	public void reset()
	{
		DateFormatSymbols symbols = new DateFormatSymbols(locale);
		amPmNames = symbols.getAmPmStrings();
		switch (kind)
		{
			case 4 :
				names = symbols.getWeekdays();
				break;
			case 6 :
				names = symbols.getMonths();
				break;
			case 62 :
				names = symbols.getShortMonths();
				break;
			case 61 :
				rebuildLabels();
				break;
		}
	}

	// month numbers 1 to 12, the shortest month names
	public void rebuildLabels()
	{
		names = new String[12];
		for (int i = 0; i < 12; i++)
		{
			names[i] = Integer.toString(i + 1);
		}
	}

	// starts a new labelling pass from the values read at the first date
	public void resetValue()
	{
		reset();
		phase = 0;
	}

	// moves the label phase on by one value of the calendarField
	public void advance()
	{
		phase = (phase + 1) % step;
	}

	public void apply(Calendar c)
	{
		value = c.get(calendarField);
	}

	public void applyAmPm(Calendar c)
	{
		subValue = c.get(subField);
	}

	// day names that do not fit the width are cut to their short form, then to one letter
	public void fitWidth(int width, FontMetrics fm)
	{
		if (names == null) return;
		int widest = 0;
		for (int i = 0; i < names.length; i++)
		{
			widest = Math.max(widest, fm.stringWidth(names[i]));
		}
		if (widest <= width) return;
		String[] shortNames = new DateFormatSymbols(locale).getShortWeekdays();
		for (int i = 0; i < names.length; i++)
		{
			names[i] = (fm.stringWidth(shortNames[i]) <= width || shortNames[i].length() == 0) ? shortNames[i] : shortNames[i].substring(0, 1);
		}
	}
}
