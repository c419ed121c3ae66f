package unnamed;

import java.awt.Font;
import java.awt.FontMetrics;

/**
 * The x-axis title drawn under the date labels and the y-axis title drawn up the left side.
 */
public class AxisTitles
{
	public TitleText xTitle = new TitleText();
	public TitleText yTitle = new TitleText();
	public FontMetrics metrics;
	public FontMetrics yMetrics;
	// distance of the x title below the plot
	public int xTitleGap = 0;
	public int titleOffset = 0;

	public AxisTitles()
	{
		xTitle.setFont(new Font("SansSerif", Font.PLAIN, 12));
		yTitle.setFont(new Font("SansSerif", Font.PLAIN, 12));
	}
}
