package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;

/**
 * One data series of a track: its values, their pixel positions and how it is drawn.
 * Types: 0 and 1 lines, 2 and 3 areas, 4 and 5 bars, 7 to 9 high/low series.
 */
public class Bar
{
	public String name = "";
	public int type = 0;
	public double[] values = new double[0];
	public int count = 0;
	public int offsetIndex = 0;
	public int rowOffset = 0;
	// pixel rows of the values, exact and rounded
	public double[] scaledValues = new double[0];
	public int[] ys = new int[0];
	public boolean isPrimary = true;
	public double percent = 1.0;

	// look
	public Color color = Color.black;
	public Color fillColor = Color.lightGray;
	public Color outlineColor = Color.black;
	public Color positiveColor = Color.black;
	public Color negativeColor = Color.red;
	public Color highlight = Color.white;
	public Color shadow = Color.darkGray;
	public Color markerColor = Color.black;
	public boolean autoFill = true;
	public float alpha = 1.0f;
	public double markerAlpha = 1.0;
	public double lineWidth = 1.0;
	public int lineStyle = 0;
	public BasicStroke stroke = new BasicStroke(1.0f);
	public int drawMode = 1;
	public boolean smooth = false;
	public boolean skipNaN = true;
	public int style = 0;
	public int marker = 0;
	public int markerSize = 0;
	public Font font = new Font("SansSerif", Font.PLAIN, 10);
	public FontMetrics metrics;

	// bars
	public boolean fixedWidth = false;
	public double widthRatio = 1.0;
	public double barWidth = 10.0;
	public double maxWidth = 0;
	public int borderWidth = 1;
	public double scaleFactor = 1.0;
	public double weight = 1.0;
	public boolean flipped = false;

	// labels and selection
	public int labelIndex = -1;
	public int leadingLabel = -1;
	public int trailingLabel = -1;
	public int highlightIndex = -1;
	public int selectedIndex = -1;
	public Object hintValue = null;
	public String label = "";
	public String tooltip = "";
	public String caption = "";
	public String legendEntry = "";
	public boolean shown = true;
	public boolean hidden = false;
	public int axisSide = 0;

	// high/low series (types 7 to 9): the values and their pixel rows
	public double[] opens = new double[0];
	public double[] highs = new double[0];
	public double[] lows = new double[0];
	public double[] closes = new double[0];
	public int[] openYs = new int[0];
	public int[] highYs = new int[0];
	public int[] lowYs = new int[0];
	public int[] closeYs = new int[0];

	// interval series
	public boolean interval = false;
	public int[] rangeIndexes = new int[0];

	public Bar() {}

	public boolean isAtStart() { return offsetIndex == 0; }

	public boolean isAtEnd(int lastIndex) { return offsetIndex + count - 1 >= lastIndex; }

	/**
	 * The index pairs (first, last) of the runs of present values. The first call (fill false)
	 * counts the runs and sizes rangeIndexes, the second fills it from cursor[0] on.
	 */
	public void collectRanges(boolean fill, int[] cursor)
	{
		int runs = 0;
		int start = -1;
		for (int i = 0; i <= values.length; i++)
		{
			boolean present = i < values.length && !Double.isNaN(values[i]);
			if (present && start < 0)
			{
				start = i;
			}
			else if (!present && start >= 0)
			{
				if (fill)
				{
					rangeIndexes[cursor[0]++] = start;
					rangeIndexes[cursor[0]++] = i - 1;
				}
				runs++;
				start = -1;
			}
		}
		if (!fill)
		{
			rangeIndexes = new int[runs * 2];
		}
	}

	/**
	 * The number of baseline points a filled series needs around its gaps: one where a run of
	 * values starts after a gap and one where it ends before a gap. last[0] receives the index of
	 * the last present value.
	 */
	public int countGapPoints(boolean fromLast, int[] last)
	{
		int points = 0;
		boolean priorNaN = values.length > 0 && Double.isNaN(values[0]);
		for (int i = 0; i < values.length; i++)
		{
			boolean nan = Double.isNaN(values[i]);
			if (nan != priorNaN) points++;
			if (!nan) last[0] = i;
			priorNaN = nan;
		}
		return points;
	}
}
