package unnamed;

/**
 * Turns an axis value into its label text.
 */
public interface ValueFormatter
{
	String format(double value);
}
