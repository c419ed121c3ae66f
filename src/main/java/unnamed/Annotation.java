package unnamed;

import java.awt.Color;

/**
 * A horizontal line at a value of a track, with an optional label above it.
 */
public class Annotation
{
	private Color color = Color.red;
	private double position = 0;
	private int thickness = 1;
	private LabelText label;

	public Annotation() {}

	public Color getColor() { return color; }
	public double getPosition() { return position; }
	public int getThickness() { return thickness; }
	public LabelText getLabel() { return label; }
}
