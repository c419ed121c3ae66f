/*
 * Holds one chart track: its series, annotations, markers, two value axes, bar layout and plot
 * geometry. The renderer-taking constructor links the track to its renderer, creates its frame,
 * shares the renderer's legend and gives both axes the renderer's locale for tick labels.
 */
package unnamed;

import java.awt.Rectangle;
import java.util.Vector;

/**
 * One track of the chart: its series, its value axes, its place in the plot area and its frame.
 */
public class BarGroup
{
	AbstractChartRenderer renderer;
	public String title = "";
	public Vector bars = new Vector();
	public Vector annotations = new Vector();
	public Vector markers = new Vector();
	public AxisView primaryAxis = new AxisView();
	public AxisView secondaryAxis = new AxisView();
	public boolean hasSecondaryAxis = false;
	public PlotFrame frame;
	public Legend view;
	public BarLayout layout = new BarLayout();
	public Rectangle trackMetrics = new Rectangle();
	public int trackId = 0;

	// place and size in the plot area
	public int top = 0;
	public double height = 0;
	public double heightRatio = 1.0;
	public double width = 0;
	public double plotWidth = 0;
	public double extent = 0;
	public double stackOffset = 0;
	public int lastIndex = 0;

	// categories and bars
	public int count = 1;
	public double barSpan = 0;
	public double widthA = 0;
	public double widthB = 0;
	public double scaleFactor = 1.0;
	public double startValue = 0;
	public double endValue = 0;
	public boolean grouped = false;
	public boolean flipA = false;
	public boolean flipB = false;
	public boolean hasLeadMarker = false;
	public boolean hasLeftItems = false;
	public boolean hasRightItems = false;
	public boolean intervalMode = false;

	/**
	 * Leaves renderer, frame and view null, and the axes keep the default locale.
	 */
	public BarGroup() {}

	public BarGroup(AbstractChartRenderer renderer)
	{
		this.renderer = renderer;
		frame = new PlotFrame(this);
		// renderer.legend must be non-null, otherwise the next line throws NullPointerException.
		view = renderer.legend;
		// Only the first group built against this legend claims it. Groups built later leave the
		// legend pointing at that first group.
		if (view.group == null)
		{
			view.group = this;
		}
		// Without this call, tick labels keep the JVM default locale that TickLayer starts with,
		// not the renderer's locale.
		primaryAxis.tickLayer.setLocale(renderer.locale);
		secondaryAxis.tickLayer.setLocale(renderer.locale);
	}
}
