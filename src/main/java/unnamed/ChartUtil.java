package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.util.Map;

/**
 * Text settings of a label: alignment, colour, font and optional text attributes (a null map
 * means plain FontMetrics measuring).
 */
public class ChartUtil
{
	private int alignment = 0;
	private Color color = Color.black;
	private Font font = new Font("Dialog", Font.PLAIN, 12);
	private Map attributes = null;

	public ChartUtil()
	{
	}

	public Map getAttributes()
	{
		return attributes;
	}

	public int alignment()
	{
		return alignment;
	}

	public Color color()
	{
		return color;
	}

	public Font font()
	{
		return font;
	}
}
