package unnamed;

/**
 * A chart that cannot be drawn; the message is the Messages text of the fault.
 */
public class ChartException extends Exception
{
	public ChartException(String message)
	{
		super(message);
	}
}
