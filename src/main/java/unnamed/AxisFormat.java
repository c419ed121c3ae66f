package unnamed;

import java.util.Vector;

/**
 * The number format of a value axis, and the tick values with their label texts.
 */
public class AxisFormat
{
	public boolean custom = false;
	public int style = 0;
	public boolean styled = false;
	public int decimals = 0;
	public Vector labelList = new Vector();
	public Vector labelTexts = new Vector();

	public AxisFormat() {}
}
