package unnamed;

import java.awt.RenderingHints;

/**
 * Rendering hint keys that carry chart data to a tag-writing Graphics2D: the series hint, the
 * series point values, the element text and its style.
 */
public final class HintKeys extends RenderingHints.Key
{
	public static final HintKeys SERIES_HINT = new HintKeys(1);
	public static final HintKeys SERIES_POINTS = new HintKeys(2);
	public static final HintKeys TEXT_KEY = new HintKeys(3);
	public static final HintKeys STYLE_KEY = new HintKeys(4);

	private HintKeys(int key)
	{
		super(key);
	}

	public boolean isCompatibleValue(Object value)
	{
		return true;
	}
}
