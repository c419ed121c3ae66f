package unnamed;

import java.awt.Color;

/**
 * The style of a line series: colour, line width and line style (0 solid, 1 dashed, 2 dotted).
 */
public class ItemSpec extends ItemBase
{
	private int index = 0;
	private Color color = Color.black;
	private double width = 1.0;
	private int lineStyle = 0;

	public ItemSpec() {}

	public void setIndex(int index) { this.index = index; }
	public void setColor(Color color) { this.color = color; }
	public void setWidth(double width) { this.width = width; }
	public Color getColor() { return color; }
	public double getLineWidth() { return width; }
	public int getLineStyle() { return lineStyle; }
}
