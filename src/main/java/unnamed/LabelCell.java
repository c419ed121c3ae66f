package unnamed;

/**
 * One label of a row: it covers the points from end (the first point of the run) up to start
 * (the first point of the next run).
 */
public class LabelCell
{
	public int end;
	public int start;
	public String text;
	public boolean skip = false;
	public boolean dividerFlag = false;

	public LabelCell(AxisLabelLayout owner, int end, int start, String text)
	{
		this.end = end;
		this.start = start;
		this.text = text;
	}

	// no divider line before a hidden cell
	public void hide()
	{
		skip = true;
	}

	// the last cell of a row: its divider is drawn as a major line
	public void close()
	{
		dividerFlag = true;
	}
}
