package unnamed;

/**
 * The style of one explicitly given time band.
 */
public class BandIntervals
{
	private BandStyle style = new BandStyle();

	public BandIntervals() {}

	public BandStyle getStyle() { return style; }
}
