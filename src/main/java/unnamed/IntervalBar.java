package unnamed;

/**
 * A time band over a date range, with its style.
 */
public class IntervalBar
{
	public DateRange range;
	private BandStyle style = new BandStyle();

	public IntervalBar() {}

	public IntervalBar(DateRange range) { this.range = range; }

	public BandStyle getStyle() { return style; }
}
