package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.util.Map;

/**
 * A text with its colour, font and optional text attributes; fontMetrics is filled in by the
 * measuring code before plain (attribute-less) text is measured.
 */
public class LabelText
{
	private String text;
	private Color color = Color.black;
	private Font font = new Font("Dialog", Font.PLAIN, 12);
	private Map attributes = null;
	public FontMetrics fontMetrics;

	public String getText()
	{
		return text;
	}

	public Color getColor()
	{
		return color;
	}

	public Font getFont()
	{
		return font;
	}

	public Map getAttributes()
	{
		return attributes;
	}
}
