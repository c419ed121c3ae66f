package unnamed;

/**
 * Per point of a stacked series: its own NaN flags, the gap flags after stacking and the
 * stacked pixel rows.
 */
public class SegmentState
{
	public boolean[] nanFlags;
	public boolean[] gapFlags;
	public int[] stackYs;

	public SegmentState() {}

	public void setValues(double[] values)
	{
		for (int i = 0; i < values.length && i < nanFlags.length; i++)
		{
			nanFlags[i] = Double.isNaN(values[i]);
		}
	}
}
