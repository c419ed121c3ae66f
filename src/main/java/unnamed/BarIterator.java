package unnamed;

/**
 * Walks the value slots of a set of bars: for each slot, the pixel ends (indices1) and the bar
 * numbers (indices2) of the bars with a value of zero or more there.
 */
public class BarIterator
{
	public int count = 0;
	public int[] indices1;
	public int[] indices2;
	public int position = -1;
	private Bar[] bars;
	private int slots = 0;

	public BarIterator() {}

	public BarIterator(AbstractChartRenderer renderer, Bar[] bars)
	{
		this.bars = bars;
		indices1 = new int[bars.length];
		indices2 = new int[bars.length];
		for (int i = 0; i < bars.length; i++)
		{
			slots = Math.max(slots, bars[i].values.length);
		}
	}

	// moves to the next slot; false when it is the last one
	public boolean next()
	{
		position++;
		count = 0;
		for (int x = 0; x < bars.length; x++)
		{
			if (position < bars[x].values.length && bars[x].values[position] >= 0.0)
			{
				indices1[count] = bars[x].ys[position];
				indices2[count] = x;
				count++;
			}
		}
		return position + 1 < slots;
	}
}
