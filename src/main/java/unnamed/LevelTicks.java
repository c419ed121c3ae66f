package unnamed;

import java.util.Vector;

/**
 * The tick marks of one date level, one mark every step changes of the field.
 */
public class LevelTicks
{
	public int level;
	public int step = 1;
	public int phase = 0;
	public Vector marks = new Vector();

	public LevelTicks(AxisLabelLayout owner, int level)
	{
		this.level = level;
	}
}
