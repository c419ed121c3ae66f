package unnamed;

import java.util.Vector;

/**
 * One row of date labels under the x axis, for the DateTick at level.
 */
public class LabelRow
{
	public int level;
	public int index;
	public String name;
	public Vector cells = new Vector();
	public Vector minorCells = new Vector();
	public boolean divider = false;
	public boolean primary = false;

	public LabelRow(AxisLabelLayout owner, int level, int index)
	{
		this.level = level;
		this.index = index;
		this.name = ((DateTick) owner.fields.elementAt(level)).name;
	}
}
