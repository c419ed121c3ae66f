package unnamed;

/**
 * Room reserved beside horizontal bars for their value labels.
 */
public class BarLayout
{
	public int available = 0;
	public int counter = 0;
	public int labelPadding = 4;
	public int leadingNeg = 0;
	public int leadingPos = 0;
	public int trailingNeg = 0;
	public int trailingPos = 0;
	public int negativeShift = 0;
	public int negativeWidth = 0;
	public int positiveShift = 0;
	public int positiveWidth = 0;

	public BarLayout() {}
}
