package unnamed;

import java.awt.Color;

/**
 * Fill, border and button settings of a drawn element: colours for the plain, light and dark
 * shades, a style, a label, a preferred size (negative = from the text) and the point indices it
 * applies to.
 */
public class PlotData
{
	private LabelText label = null;
	private Color color = Color.lightGray;
	private Color baseColor = Color.lightGray;
	private Color fillColor = Color.lightGray;
	private Color border = Color.black;
	private Color light = Color.white;
	private Color dark = Color.darkGray;
	private Object highlight = null;
	private int style = 0;
	private int prefWidth = -1;
	private int prefHeight = -1;
	private int[] items = new int[0];

	public LabelText getLabel()
	{
		return label;
	}

	public Color getColor()
	{
		return color;
	}

	public Color getBaseColor()
	{
		return baseColor;
	}

	public Color getFillColor()
	{
		return fillColor;
	}

	public Color getBorder()
	{
		return border;
	}

	public Color getLight()
	{
		return light;
	}

	public Color getDark()
	{
		return dark;
	}

	public Object getHighlight()
	{
		return highlight;
	}

	public int getStyle()
	{
		return style;
	}

	public int getPrefWidth()
	{
		return prefWidth;
	}

	public int getPrefHeight()
	{
		return prefHeight;
	}

	public int[] getItems()
	{
		return items;
	}
}
