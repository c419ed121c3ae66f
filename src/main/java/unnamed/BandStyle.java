package unnamed;

import java.awt.image.BufferedImage;

/**
 * How a time band is filled: a bevelled fill, a border, an icon and the icon alignment
 * (0 left, 1 centre, 3 right, 4 and 5 sticking out left and right).
 */
public class BandStyle
{
	private PlotData fill;
	private PlotData border;
	private BufferedImage image;
	private int align = 0;

	public BandStyle() {}

	public PlotData getFill() { return fill; }
	public PlotData getBorder() { return border; }
	public BufferedImage getImage() { return image; }
	public int getAlign() { return align; }
}
