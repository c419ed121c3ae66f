package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.RenderingHints;
import java.util.Locale;

/**
 * Base component of the charts: holds the size and the margins the layout asks for, the
 * titles, the drawing settings and the tag writer that records image-map areas.
 */
public abstract class ChartComponent extends Component
{
	static final int DEFAULT_WIDTH = 400;
	static final int DEFAULT_HEIGHT = 300;

	protected Locale locale = Locale.getDefault();
	protected HeaderBuilder frameWriter = new HeaderBuilder();

	private TitleText title = new TitleText();
	private TitleText subtitle = new TitleText();
	private TitleText footnote = new TitleText();

	// margins requested by the layout; a margin that was never set keeps the renderer's own
	private int leftMargin = -1;
	private int rightMargin = -1;
	private int topMargin = -1;
	private int bottomMargin = -1;
	private int axisHeight = 0;
	private int layoutHeight = 0;
	private boolean layoutPending = false;
	private boolean suppressed = false;
	private boolean legendShown = false;
	// labels placed before (above) or after (right of) the plot
	private boolean leadingLabels = false;
	private boolean trailingLabels = false;
	private Color outline = Color.black;
	private boolean antialiased = true;
	private RenderingHints hints = new RenderingHints(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

	public ChartComponent()
	{
		setBackground(Color.white);
		super.setForeground(Color.black);
		subtitle.setFont(subtitle.getFont().deriveFont(12.0f));
		footnote.setFont(footnote.getFont().deriveFont(10.0f));
	}

	// ---- size ----
	protected final void setSizeInternal(int width, int height)
	{
		super.setBounds(getX(), getY(), width, height);
	}

	protected final void setWidthOnly(int width)
	{
		super.setBounds(getX(), getY(), width, getHeight());
	}

	protected final void setHeightOnly(int height)
	{
		super.setBounds(getX(), getY(), getWidth(), height);
	}

	// ---- margins ----
	protected final boolean hasLeftMargin() { return leftMargin >= 0; }
	protected final boolean hasRightMargin() { return rightMargin >= 0; }
	protected final boolean hasTopMargin() { return topMargin >= 0; }
	protected final boolean hasBottomMargin() { return bottomMargin >= 0; }
	protected final int getLeftMargin() { return leftMargin; }
	protected final int getRightMargin() { return rightMargin; }
	protected final int getTopMargin() { return topMargin; }
	protected final int getBottomMargin() { return bottomMargin; }
	protected final int getTopInset() { return Math.max(topMargin, 0); }
	protected final int getBottomInset() { return Math.max(bottomMargin, 0); }

	// the width of the value axis labels is the left margin
	protected final void setAxisWidth(int width) { leftMargin = width; }

	// the x axis and the rows below the plot together make the bottom margin
	protected final void setAxisHeight(int height)
	{
		axisHeight = height;
		bottomMargin = axisHeight + layoutHeight;
	}

	protected final void setLayoutHeight(int height)
	{
		layoutHeight = height;
		bottomMargin = axisHeight + layoutHeight;
	}

	protected final void setTopOffset(int top) { topMargin = top; }
	protected final void setPlotTop(int top) { topMargin = top; }

	// ---- state ----
	protected final boolean isLayoutPending() { return layoutPending; }
	protected final boolean isSuppressed() { return suppressed; }
	protected final boolean hasLegend() { return legendShown; }

	// ---- drawing settings ----
	protected final void applyForeground(Color color) { super.setForeground(color); }
	protected final RenderingHints renderHints() { return hints; }
	protected final Color outlineColor() { return outline; }
	protected final boolean isAntialiased() { return antialiased; }

	// ---- titles ----
	public TitleText getTitle() { return title; }
	public TitleText getSubtitle() { return subtitle; }
	public TitleText getTitleBlock() { return footnote; }
	protected final TitleText topTitle() { return title; }
	protected final TitleText sideTitle() { return subtitle; }
	protected final TitleText bottomTitle() { return footnote; }
	protected final TitleText titleBlock() { return footnote; }

	// ---- static helpers on a renderer ----
	static int initialWidth(ChartComponent c) { return c.getWidth() > 0 ? c.getWidth() : DEFAULT_WIDTH; }
	static int initialHeight(ChartComponent c) { return c.getHeight() > 0 ? c.getHeight() : DEFAULT_HEIGHT; }
	static int initialLeftMargin(ChartComponent c) { return c.hasLeftMargin() ? c.leftMargin : 50; }
	static int initialRightMargin(ChartComponent c) { return c.hasRightMargin() ? c.rightMargin : 20; }
	static int initialTopMargin(ChartComponent c) { return c.hasTopMargin() ? c.topMargin : 20; }
	static int initialBottomMargin(ChartComponent c) { return c.hasBottomMargin() ? c.bottomMargin : 40; }
	// nothing to lay out while the component has no area
	static boolean isEmptyLayout(ChartComponent c) { return c.getWidth() <= 0 || c.getHeight() <= 0; }
	static boolean isEmptyPlot(ChartComponent c) { return isEmptyLayout(c); }
	static boolean hasLeadingLabels(ChartComponent c) { return c.leadingLabels; }
	static boolean hasTrailingLabels(ChartComponent c) { return c.trailingLabels; }
	static TitleText titleBlock(ChartComponent c) { return c.footnote; }
	static TitleText headerBlock(ChartComponent c) { return c.footnote; }
	static TitleText footerBlock(ChartComponent c) { return c.footnote; }
}
