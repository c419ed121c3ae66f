/*
 * Looks up message text by key in a resource bundle for the default locale, loaded once when the
 * class is initialized.
 */
package unnamed;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public final class Messages
{

	private static ResourceBundle bundle = null;

	// falls back to the CHT-000 text followed by the key
	public static String getMessage(String s)
	{
		try
		{
			return bundle.getString(s);
		}
		catch (MissingResourceException e)
		{
			e.printStackTrace(System.err);
		}
		// If CHT-000 is also missing, this second lookup throws MissingResourceException to the
		// caller.
		return new StringBuffer().append(bundle.getString("CHT-000")).append(s).toString();
	}

	static
	{
		bundle = ResourceBundle.getBundle("oracle.charts.internal.Messages", Locale.getDefault());
	}
}
