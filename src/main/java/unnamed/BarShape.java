package unnamed;

import java.awt.Color;

/**
 * The colours of a shaded bar: its body, its lit edge and its shadowed edge.
 */
public class BarShape
{
	public Color base = Color.gray;
	public Color light = Color.white;
	public Color dark = Color.darkGray;

	public BarShape() {}

	public void setStyle(Color base, Color light, Color dark)
	{
		this.base = base;
		this.light = light;
		this.dark = dark;
	}
}
