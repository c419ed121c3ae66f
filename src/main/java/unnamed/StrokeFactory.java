package unnamed;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Stroke;

/**
 * Makes the strokes of the series lines and draws the point markers.
 */
public class StrokeFactory
{
	private BasicStroke base = new BasicStroke(1.0f);

	public StrokeFactory() {}

	public StrokeFactory(BasicStroke base) { this.base = base; }

	// line style 0 solid, 1 dashed, 2 dotted
	public static BasicStroke createStroke(int style, float width)
	{
		switch (style)
		{
			case 1:
				return new BasicStroke(width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 1.0f, new float[]{6.0f * width, 3.0f * width}, 0.0f);
			case 2:
				return new BasicStroke(width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 1.0f, new float[]{width, 2.0f * width}, 0.0f);
			default:
				return new BasicStroke(width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL);
		}
	}

	public int getDefaultWidth() { return Math.round(base.getLineWidth()); }

	// the outline stroke of a marker of the given size
	public Stroke create(int size)
	{
		return new BasicStroke(Math.max(1.0f, size / 4.0f));
	}

	// a filled square marker of the given size centred on x, y
	public void drawMarker(Graphics2D g, int size, double alpha, int x, int y)
	{
		Composite old = null;
		if (alpha < 1.0)
		{
			old = g.getComposite();
			g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float) alpha));
		}
		g.fillRect(x - size / 2, y - size / 2, size, size);
		if (old != null) g.setComposite(old);
	}
}
