package unnamed;

import java.util.Date;
import java.util.Vector;

/**
 * The time bands of the x axis: their start and end dates, their places in the date span and
 * their pixel columns (bandBounds, pairs of start and end).
 */
public class ChartLayout
{
	public LayoutResult result;
	public Vector intervals;
	public int[] positions;
	public Vector labelLayer;
	public int[] pixelPositions;
	public int[] bandBounds;

	public ChartLayout() {}

	public void allocate(int bands)
	{
		pixelPositions = new int[bands * 2];
		bandBounds = pixelPositions;
	}

	// the place of each band edge in the date span
	public void compute()
	{
		labelLayer = new Vector();
		for (int i = 0; i < intervals.size(); i++)
		{
			labelLayer.addElement(new Double(result.source.valueAt((Date) intervals.elementAt(i))));
		}
	}
}
