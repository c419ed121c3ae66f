package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.text.NumberFormat;

/**
 * The user's settings for a value axis: fixed limits (Double.MIN_VALUE and Double.MAX_VALUE
 * mean "not set", so the data range is used), colour, font and label format.
 */
public class AxisSource
{
	private double min = Double.MIN_VALUE;
	private double max = Double.MAX_VALUE;
	private Color color = Color.black;
	private Font font = new Font("Dialog", Font.PLAIN, 12);
	private NumberFormat numberFormat = null;
	private ValueFormatter valueFormatter = null;
	private int formatStyle = 0;
	private int decimals = 0;
	private boolean durationAxis = false;
	private String unitName = null;
	private String unitSuffix = null;

	public AxisSource()
	{
	}

	public void setMinimum(double d)
	{
		min = d;
	}

	public void setMaximum(double d)
	{
		max = d;
	}

	public boolean isMinAuto()
	{
		return min == Double.MIN_VALUE;
	}

	public boolean isMaxAuto()
	{
		return max == Double.MAX_VALUE;
	}

	public double getMin()
	{
		return min;
	}

	public double getMax()
	{
		return max;
	}

	public void setColor(Color c)
	{
		color = c;
	}

	public Color getColor()
	{
		return color;
	}

	public Font font()
	{
		return font;
	}

	public boolean hasCustomFormat()
	{
		return numberFormat != null || valueFormatter != null;
	}

	public int getFormatStyle()
	{
		return formatStyle;
	}

	public int getDecimals()
	{
		return decimals;
	}

	public NumberFormat getNumberFormat()
	{
		return numberFormat;
	}

	public ValueFormatter getValueFormatter()
	{
		return valueFormatter;
	}

	public boolean isDurationAxis()
	{
		return durationAxis;
	}

	public String getUnitName()
	{
		return unitName;
	}

	public String getUnitSuffix()
	{
		return unitSuffix;
	}

	// where the labels go (0 left, 1 right, 2 both), the label direction they count for
	// (0 horizontal, 1 vertical, 2 both), no fixed label width (-1), linear scale, no prefix
	// or suffix, and the labels are numbers (set)
	private int orientation = 0;
	private int labelMode = 1;
	public int orientation() { return orientation; }
	public boolean isReversed() { return false; }
	public int labelMode() { return labelMode; }
	public int fixedWidth() { return -1; }
	public String prefix() { return ""; }
	public String suffix() { return ""; }
	public boolean isSet() { return true; }
}
