package unnamed;

/**
 * A tick mark at a point index of the x axis.
 */
public class TickMark
{
	public int index;

	public TickMark(AxisLabelLayout owner, int index)
	{
		this.index = index;
	}
}
