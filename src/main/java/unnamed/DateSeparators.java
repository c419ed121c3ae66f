package unnamed;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The separators of the locale's time format: first between hours and minutes, second between
 * minutes and seconds (":" and ":" in most locales).
 */
public class DateSeparators
{
	public String first = ":";
	public String second = ":";

	public void setLocale(Locale loc)
	{
		DateFormat df = DateFormat.getTimeInstance(DateFormat.MEDIUM, loc);
		if (!(df instanceof SimpleDateFormat)) return;
		String p = ((SimpleDateFormat) df).toPattern();
		int h = Math.max(p.lastIndexOf('H'), p.lastIndexOf('h'));
		int m1 = p.indexOf('m');
		int m2 = p.lastIndexOf('m');
		int s = p.indexOf('s');
		if (h >= 0 && m1 > h + 1) first = p.substring(h + 1, m1);
		if (m2 >= 0 && s > m2 + 1) second = p.substring(m2 + 1, s);
	}
}
