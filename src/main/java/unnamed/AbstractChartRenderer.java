/*
 * Renders a chart of one or more track groups, each holding bar, line, area and
 * open/high/low/close series, against a date axis, into an offscreen image. paint sizes a
 * BufferedImage to the component and calls drawBuffer2, which checks its preconditions and caches
 * font metrics, then runs a fixed layout pass (ranges, axis widths and heights, title offsets,
 * date label levels, pixel positions) and finally draws background, series, frame, titles and axis
 * labels in that order. Layout steps share state through axis (margins, groups, flags), dateAxis
 * and the scratch position arrays sized by allocateArrays, and most of them call layoutTracks to
 * recompute track geometry after changing a margin. When frameWriter is active, drawing goes
 * through it and each section is wrapped in a matching tag and endTag pair.
 */
package unnamed;
import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Graphics;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.sql.Timestamp;
import java.text.AttributedString;
import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

/**
 * Base chart renderer that lays out and draws axes, titles and data series
 * onto a <code>Graphics2D</code> object.
 * Draws the chart by using calculated positions, fills, labels, et cetera. Handles
 * the logic for drawing the grouped and stacked layouts.
 * Base class for chart renderers: draws bars, stacked areas and their labels.
 */
public abstract class AbstractChartRenderer extends ChartComponent
{
	// ---- from AbstractChartRenderer.java ----
	private Color plotBackground = new Color(240, 240, 240);
	/**
	 * Plot frame colour for paintAxisLines; the frame, and the left edge in drawSeriesLines, are
	 * skipped when this is the same object as the background colour.
	 */
	private Color axisColor = Color.black;
	/**
	 * Colour of the bottom and left axis lines, which are drawn only while axis.axisLine is
	 * visible.
	 */
	private Color axisLineColor = Color.black;
	private Color gridColor = Color.gray;
	private boolean autoRange = false;
	private Color gridColor2 = Color.gray;
	private boolean fillEnabled = false;
	/**
	 * Image that paint renders into; paint replaces it when it is null or after setSize has set
	 * needsResize, so its size follows the component.
	 */
	private BufferedImage offscreenImage = null;

	/**
	 * Date axis label layout. Its style colour follows setForeground, and drawBoxes hands it the
	 * data spec text style and the overlay's grid style and divider mode.
	 */
	private AxisLabelLayout dateAxis = new AxisLabelLayout(locale);
	private boolean bufferReady = false;
	private int currentTrack = 0;
	/**
	 * Set once cacheFontMetrics has run; while it stays true the metrics are not read again, even
	 * from a different Graphics.
	 */
	private boolean layoutDone = false;
	private ChartState chartState = new ChartState();
	/**
	 * Working bar width in pixels. computeBarWidth and drawSeriesBars overwrite it for each
	 * series, and computeBarPosition and the label layout read it, so it holds the value of the
	 * series processed last.
	 */
	private double barWidth = 10.0;
	/**
	 * Unscaled point positions 0, 1, 2 and so on, filled by allocateArrays; scaleValues turns them
	 * into pixels.
	 */
	private double[] barOffsets;
	/**
	 * Rounded pixel position of each point along the date axis, written by scaleValues or
	 * computeValuePixels and read by every series drawer.
	 */
	private int[] indices;
	/**
	 * Unrounded counterpart of indices, passed to the line drawers as the double positions.
	 */
	private double[] scaledValues;
	/**
	 * Scratch copy of indices for a series whose offsetIndex is non-zero, so its first value lines
	 * up with point offsetIndex.
	 */
	private int[] intervalIndexes;
	/**
	 * Scratch copy of scaledValues for the same offset series.
	 */
	private double[] rawValues;
	private Color lightShade = new Color(0.8f, 0.8f, 0.8f);
	private Color darkShade = new Color(0.3f, 0.3f, 0.3f);
	/**
	 * Foreground colour set by setForeground and returned by getForeground; drawBuffer2 also
	 * selects it before drawing the titles.
	 */
	private Color borderColor = Color.black;
	/**
	 * Blocks layoutItems until the interval style images are loaded, so their sizes are known when
	 * bands are drawn.
	 */
	private MediaTracker mediaTracker = new MediaTracker(this);
	/**
	 * Supplies value positions in pixel mode and the size written for the time axis output.
	 */
	ChartDataSource dataSource = null;

	/**
	 * Interval layout: the intervals built from ranges, interval bars or the axis, their
	 * positions, the band bounds, the label layer and the pixel positions used by the band
	 * painters.
	 */
	private ChartLayout layout = new ChartLayout();
    /** Axis title text configuration; see {@link AxisTitles} */
	AxisTitles axisTitles = new AxisTitles();
	/**
	 * Source of explicit ranges, interval bars, band styles and the marker whose label blocks are
	 * drawn beside the plot.
	 */
	private DataSpec dataSpec = new DataSpec();
	/**
	 * When true, drawBoxes reapplies the data spec to the date axis before every draw.
	 */
	private boolean showLabels = true;
	/**
	 * Overlay whose style and mode become the date axis grid settings; it is also passed to
	 * dateAxis.layoutRows and dateAxis.draw.
	 */
	private ChartOverlay legendBox = new ChartOverlay();
	/**
	 * When true, drawBoxes reapplies legendBox to the date axis before every draw.
	 */
	private boolean legendVisible = true;
	private boolean paintPending = false;
	/**
	 * Set by setSize and cleared by paint, which then recreates the offscreen image at the new
	 * size.
	 */
	private boolean needsResize = false;
    /** Legend whose style is applied to the value labels. */
	Legend legend = new Legend();

	/** Antialiasing hints applied before the series fills are drawn. */
	private RenderingHints renderingHints = new RenderingHints(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
	/**
	 * When true, paintPlotArea draws the track's marker bands in the stacked layout.
	 */
	private boolean antialiasing = true;
	/**
	 * Two-pixel stroke for the top, right and bottom edges of bevelled band boxes.
	 */
	private BasicStroke frameStroke = new BasicStroke(2.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL);
	/**
	 * Left shift recorded by drawBandBlock for icon alignment 4 (minus half the icon width, so
	 * zero or negative); paintMarkerLabels adds it to the left label block, using the value from
	 * the most recent such block.
	 */
	private int labelCount;
	/**
	 * Right shift recorded by drawBandBlock for icon alignment 5 (half the icon width);
	 * paintMarkerLabels adds it to the right label block.
	 */
	private int maxIndex;
	private int baseOffset;
	private CursorState cursor;
	/**
	 * Set by updateMultiAxis when the chart holds more than one series or the base scale is multi;
	 * it gates the base axis view in drawBuffer2 and the extra label room in the layout methods.
	 * Nothing in this class sets it back to false.
	 */
	private boolean hasCursor;
	private Vector pendingItems;
	private boolean dirty;
	/**
	 * Expected pixel distance between neighbouring points, the rounded unit length stored by
	 * getBaseOffset and computeSeriesPoints; bar drawers widen a bar by the difference when an
	 * actual gap differs from it.
	 */
	private int barOffset;
	/**
	 * 2.5 px stroke that the marker stroke factory starts from and that drawMarkers leaves
	 * selected.
	 */
	private BasicStroke normalStroke;
	/** Creates marker strokes and draws the markers. */
	private StrokeFactory strokeFactory;
	/**
	 * Zero-width stroke, the thinnest line the device draws, selected while marker dots are
	 * filled.
	 */
	private BasicStroke hairlineStroke;
	/** Stroke restored after a series has been drawn. */
	private BasicStroke barStroke;
	/**
	 * Dash pattern one on, one off, passed to the frame painter and the date axis.
	 */
	private BasicStroke dashedStroke;
	/**
	 * Dash pattern two on, one off, passed to the frame painter and the date axis.
	 */
	private BasicStroke dottedStroke;
	private boolean autoFit;
	/**
	 * Default marker stroke width; drawSeriesLine doubles it as the dot radius for tagged output.
	 */
	private int strokeWidth;
	private LabelStyle labelStyle;
    /** Bar drawing delegate */
	private Scroller scroller;
	/**
	 * Bar positions by series index, recorded by computeBarPosition for indexes 0 to 29 only,
	 * matching the 30 slots allocated in the constructor.
	 */
	private double[] history;
	private int activeIndex;
	/**
	 * Holds one laid-out value label (text, anchor, text position, placement code); the label
	 * layout methods overwrite it and drawSymbols draws it.
	 */
	private LabelData labelData;
	// the current trackGroup
	BarGroup currentGroup;
	// the first trackGroup
	BarGroup baseTrack;
    /**
    * The chart's axis settings.
    */
	AxisSettings axis;
	private boolean hasLegend;
	/**
	 * Time field ticks in the order built by initTimeFields, finest first; date label levels in
	 * layoutDateAxis index into it.
	 */
	private Vector dataSets;

	/**
	 * Sets up strokes and helpers, seeds the axis size and margins from the parent's initial
	 * values, creates the first track group and sets up its frame, then builds the time field
	 * ticks. The seeded size stands until setSize or paint supplies the real one.
	 */
	public AbstractChartRenderer()
	{
		labelCount = 0;
		maxIndex = 0;
		baseOffset = 0;
		cursor = null;
		hasCursor = false;
		pendingItems = new Vector<>();
		dirty = false;
		barOffset = 0;
		normalStroke = new BasicStroke(2.5f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL);
		// The marker stroke factory starts from the 2.5 px stroke, and the default marker width is
		// read back from it a few lines below.
		strokeFactory = new StrokeFactory(normalStroke);
		hairlineStroke = new BasicStroke(0.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL);
		barStroke = new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL);
		dashedStroke = new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 1.0f, new float[]{1.0f, 1.0f}, 0.0f);
		dottedStroke = new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 1.0f, new float[]{2.0f, 1.0f}, 0.0f);
		this.autoFit = false;
		strokeWidth = strokeFactory.getDefaultWidth();
		labelStyle = new LabelStyle(this);
		scroller = new Scroller();
		history = new double[30];
		activeIndex = 1;
		labelData = new LabelData(this, (byte) 0);
		new RepaintTimer(this, (byte) 0);
		axis = new AxisSettings();
		hasLegend = false;
		dataSets = new Vector<>();

		// Initial size and margins come from static helpers of the parent; layoutTracks later
		// replaces the size with the component's real one and the margins wherever the parent has
		// explicit values.
		axis.height = initialHeight(this);
		axis.width = initialWidth(this);
		axis.leftMargin = initialLeftMargin(this);
		axis.rightMargin = initialRightMargin(this);
		axis.topMargin = initialTopMargin(this);
		axis.bottomMargin = initialBottomMargin(this);

		// At least one group always exists: currentGroup and baseTrack both start as this group,
		// and much of the layout reads element 0 without checking the count.
		BarGroup group = new BarGroup(this);
		axis.groups.addElement(group);
		currentTrack = 0;
		group.title = "";
		currentGroup = (BarGroup)axis.groups.elementAt(0);
		baseTrack = (BarGroup)axis.groups.elementAt(0);
		try
		{
			// A ChartException during this frame setup leaves the frame as far as it got; the
			// constructor does not rethrow it.
			baseTrack.frame.getScale().setStyle(4);
			baseTrack.frame.reset();
			baseTrack.frame.setVisible(false);
			baseTrack.frame.setSize(axis.width, axis.height);
			baseTrack.frame.setMargins(axis.leftMargin, axis.rightMargin, axis.topMargin, axis.bottomMargin);
			// The frame's baseline is the bottom of the plot area, the height minus the bottom
			// margin.
			baseTrack.frame.setBaseline(axis.height - axis.bottomMargin);
		}
		catch (ChartException ignored) {}
		// The dithering hint joins the antialiasing hint in the set used for line and area drawing
		// and for the rotated y title.
		renderingHints.put(RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_DISABLE);
		// Replaces the empty Vector created above with the six time field ticks; the hour tick's
		// calendar field depends on the locale's short time format.
		initTimeFields();
	}

	/**
	 * The three month-label kinds: layoutDateAxis resets any of them to AxisLabelLayout.padY and
	 * then walks a tick through 6, 62 and 61 as labels get too wide.
	 */
	private static boolean isDateType(int type)
	{
		return (type == 6) || (type == 62) || (type == 61);
	}

	/**
	 * Kinds drawn as bars or bar-like shapes: 4 and 5 by the bar drawers, 7, 8 and 9 by
	 * fillBarRects, drawBarSegments and drawBarsWithOutline. normalizeRanges uses this to set
	 * axis.hasBars.
	 */
	protected static boolean isBarType(int type)
	{
		return (type == 4) || (type == 5) ||
				(type == 9) || (type == 7) || (type == 8);
	}

	/**
	 * Must be called once axis.pointCount and the dates are set and before drawing, since every
	 * scratch array is sized to pointCount. barOffsets starts as 0, 1, ..., pointCount - 1, e.g. 4
	 * points give 0, 1, 2, 3, which scaleValues later spreads over the plot.
	 */
	protected final void allocateArrays()
	{
		// Resets the time ticks from the first date before the arrays are rebuilt.
		resetFieldValues();
		barOffsets = new double[axis.pointCount];
		for (int j=0; j<axis.pointCount; j++)
		{
			barOffsets[j] = j;
		}
		indices = new int[axis.pointCount];
		scaledValues = new double[axis.pointCount];
		rawValues = new double[axis.pointCount];
		intervalIndexes = new int[axis.pointCount];

		configureTrack(currentGroup);
	}

	/**
	 * The custom-colour flag is read from currentGroup while the colour is written to the given
	 * group's view; allocateArrays passes currentGroup, so both refer to the same axis there.
	 */
	private void configureTrack(BarGroup group)
	{
		AxisView view = group.primaryAxis;
		if (!currentGroup.primaryAxis.customColor)
		{
			view.header.source.setColor(getForeground());
		}
		updateAxisFlags(view, view.header.source);
	}

	/**
	 * Stores the source on the view and lets explicit limits only widen the range. With a data
	 * maximum of 80, an explicit maximum of 100 sets dataMax and max to 100 and clears autoMax; an
	 * explicit maximum of 50 is ignored because it would cut data off. Minimums work the same way
	 * downward.
	 */
	protected final void updateAxis(AxisView view, AxisSource source)
	{
		view.header.source = source;
		double dataMax = 0.0f;
		double dataMin = 0.0f;

		// widen the data range by explicitly given limits
		if ((!source.isMaxAuto()) && ((dataMax = source.getMax()) >= view.range.dataMax))
		{
			view.range.dataMax = dataMax;
			view.range.max     = dataMax;
			view.range.autoMax = false;
		}
		if ((!source.isMinAuto()) && ((dataMin = source.getMin()) <= view.range.dataMin))
		{
			view.range.dataMin = dataMin;
			view.range.min     = dataMin;
			view.range.autoMin = false;
		}
		updateAxisFlags(view, source);
	}

	/**
	 * Copies the number format: a custom format stores its style, and a non-zero style also sets
	 * styled, which is never cleared here; without a custom format only the decimal count is
	 * taken.
	 */
	private static void updateAxisFlags(AxisView view, AxisSource source)
	{
		view.format.custom = source.hasCustomFormat();
		if (view.format.custom)
		{
			view.format.style = source.getFormatStyle();
			if (view.format.style != 0)
			{
				view.format.styled = true;
			}
		}
		else
		{
			view.format.decimals = source.getDecimals();
		}
	}

	/**
	 * Builds the date intervals in priority order: explicit ranges, then explicit interval bars
	 * (waiting for their images), then intervals derived from the axis when the date style is
	 * compact or truncated. isSmallData marks a first group made of exactly one interval series;
	 * buildIntervals handles that case.
	 */
	protected final void layoutItems()
	{
		boolean isSmallData = false;
		BarGroup group = (BarGroup)axis.groups.elementAt(0);
		if (group.bars.size() == 1)
		{
			Bar item = (Bar)group.bars.elementAt(0);
			if (item.interval)
			{
				isSmallData = true;
			}
		}
		layout.result = new LayoutResult(dataSource);

		if (dataSpec.getRanges() != null)
		{
			layout.intervals = layout.result.buildFromRanges(dataSpec.getRanges());
		}
		else
		if (dataSpec.getIntervals() != null)
		{
			layout.intervals = layout.result.buildFromIntervals(dataSpec.getIntervals());
			IntervalBar[] intervals = dataSpec.getIntervals();

			// wait for the interval images to load
			for (int i=0; i<intervals.length; i++)
			{
				if ((intervals[i] != null) && (intervals[i].getStyle().getImage() != null))
				{
					// Image IDs start at 1000 so each interval's image has its own ID in the
					// tracker.
					mediaTracker.addImage(intervals[i].getStyle().getImage(), i+1000);
				}
			}
			try
			{
				// Blocks until all added images have loaded; an interrupt ends the wait early and
				// layout continues with whatever has loaded.
				mediaTracker.waitForAll();
			}
			catch (InterruptedException ie) {}
		}
		else
		if (!dataSpec.isIntervalMode() || !isSmallData)
		{
			if ( (dateAxis.style.isCompact() ) || (dateAxis.style.isTruncated()) )
			{
				layout.intervals = layout.result.buildFromAxis(axis);
			}
		}

		// Nothing more happens when no interval source applied and layout.intervals is still null.
		if (layout.intervals != null)
		{
			// Positions are sized to the full entry count and the layout to half of it, e.g. 6
			// entries give 3 slots; compute then fills them.
			layout.positions = new int[layout.intervals.size()];
			layout.allocate(layout.intervals.size()>>1);
			layout.compute();
		}
	}

	public final AxisView getViewport()
	{
		return baseTrack.frame.getScale();
	}

	/**
	 * Validates and stores count dates. Each must be non-null and not earlier than the one before;
	 * equal neighbours pass because before is strict. The report for an out-of-order date names
	 * its 1-based position and both dates. Entries before a rejected one have already been stored.
	 * axis.dates must hold at least count entries.
	 */
	protected final void setDates(String caller, Date[] data, int count) throws ChartException
	{
		for (int j=0; j<count; j++)
		{
			if (data[j] == null)
			{
				// A null entry is reported with the caller's name before any comparison touches
				// it.
				OsWatcherReportWriter.throwReportError(caller, Messages.getMessage("CHT-146"));
			}
			if ((j > 0) && data[j].before(data[j-1]))
			{
				OsWatcherReportWriter.throwReportError(caller, Messages.getMessage("CHT-148")+" #"+(""+(j+1))+
									  "  ("+data[j-1]+", "+data[j]+")");
			}
			axis.dates[j] = data[j];
		}
	}

	/**
	 * Applies the colour to both header sources of every group and to the date axis style,
	 * regardless of the customColor flag that configureTrack checks; each group must therefore
	 * have a secondary axis view.
	 */
	public void setForeground(Color color)
	{
		borderColor = color;
		super.applyForeground(color);
		for (int j=0; j<axis.groups.size(); j++)
		{
			BarGroup group = (BarGroup)axis.groups.elementAt(j);
			AxisView view = group.primaryAxis;
			AxisView view2 = group.secondaryAxis;
			view.header.source.setColor(borderColor);
			view2.header.source.setColor(borderColor);
		}
		dateAxis.style.setColor(borderColor);
	}

	public Color getForeground() { return borderColor; }

	public final void setPlotBackground(Color headerColor) { this.plotBackground = headerColor; }
	private Color getPlotBackground() {return plotBackground;}
	private Color getAxisColor() { return axisColor; }

	/**
	 * Recomputes the width of every bar-kind series (4, 5 and 9) whose width is not fixed;
	 * applyItemSource marks a width fixed when an explicit line width is given.
	 */
	private void refreshItems()
	{
		for (int j=0; j<axis.groups.size(); j++)
		{
			BarGroup group = (BarGroup)axis.groups.elementAt(j);
			for (int k=0; k<group.bars.size(); k++)
			{
				Bar item;
				// Series with an explicit line width keep it; only derived widths follow the
				// current extent.
				if (!(item = (Bar)group.bars.elementAt(k)).fixedWidth)
				{
					switch (item.type)
					{
						case 4:
						case 5:
							updateBarWidth(item);
							break;
						case 9:
							updateBarWidth(item);
							break;
						default:
							break;
					}
				}
			}
		}
	}

	/**
	 * Copies display settings from the source to a series and records on currentGroup whether it
	 * uses the left (side 2) or right (side 1) axis, so currentGroup must be the series' own
	 * group, as findEntryIndex leaves it. A fill colour is taken only when automatic fill is off.
	 */
	final void applyItemSource(Bar bar, ItemSource source)
	{
		bar.axisSide = source.getAxisSide();
		if (bar.axisSide == 2)
		{
			currentGroup.hasLeftItems = true;
		}
		else
		if (bar.axisSide == 1)
		{
			currentGroup.hasRightItems = true;
		}
		if (!source.isAutoFill())
		{
			bar.autoFill = false;
			bar.fillColor = source.getFillColor();
		}
		bar.color = source.getColor();
		bar.label = source.getLabel();
		bar.lineWidth = source.getLineWidth();
		// A zero line width means the width is derived from the width ratio and recomputed by
		// refreshItems; any other value stays as given.
		if (bar.lineWidth == 0)
		{
			bar.fixedWidth = false;
			bar.widthRatio = source.getWidthRatio();
		}
		else
		{
			bar.fixedWidth = true;
		}
		bar.style = source.getStyle();
		bar.marker = source.getMarker();
		bar.markerSize = source.getMarkerSize();
		bar.tooltip = source.getTooltip();
	}

	/**
	 * Sets colour, line width and line style and builds the matching stroke, then copies the
	 * caption, visibility and legend entry shared with other item kinds.
	 */
	final void applyItemSpec(Bar bar, ItemSpec spec)
	{
		bar.color = spec.getColor();
		bar.lineWidth = spec.getLineWidth();
		bar.lineStyle = spec.getLineStyle();
		bar.stroke = StrokeFactory.createStroke(bar.lineStyle, (float)bar.lineWidth);
		applyItemBase(bar, (ItemBase)spec);
	}

	private static void applyItemBase(Bar bar, ItemBase base)
	{
		bar.caption = base.getCaption();
		bar.shown = base.isShown();
		bar.legendEntry = base.getLegendEntry();
	}

	/**
	 * Always throws: the message wraps the caller name and the quoted message in three localized
	 * text pieces.
	 */
	protected static void fail(String caller, String message) throws ChartException
	{
		throw new ChartException(Messages.getMessage("CHT-500")+ caller + ": " + Messages.getMessage("CHT-102") + " \"" + message + "\" "+ Messages.getMessage("CHT-103"));
	}

	/**
	 * The date axis text style and dataSpec become the same object, so later changes to the spec
	 * reach both.
	 */
	private void setDataSpec(DataSpec spec)
	{
		dateAxis.textStyle = spec;
		dataSpec = spec;
	}

	/**
	 * Takes the overlay's style as the date axis grid colour and its mode as the divider setting,
	 * then keeps the overlay itself.
	 */
	private void setRangeSpec(ChartOverlay overlay)
	{
		dateAxis.gridColor = overlay.getStyle();
		dateAxis.showDividers  = overlay.getMode();
		legendBox = overlay;
	}

	/**
	 * Recomputes track geometry from the component size and margins; most layout steps call it
	 * again after changing a margin. Margins are replaced only where the parent has an explicit
	 * value, so the constructor defaults otherwise remain.
	 */
	private void layoutTracks()
	{
		// Size comes from the component each time, so setSize must update the parent before
		// calling this.
		axis.width = super.getWidth();
		axis.height = super.getHeight();

		if (super.hasLeftMargin()) axis.leftMargin = super.getLeftMargin();
		if (super.hasRightMargin()) axis.rightMargin = super.getRightMargin();
		if (super.hasTopMargin()) axis.topMargin = super.getTopMargin();
		if (super.hasBottomMargin()) axis.bottomMargin = super.getBottomMargin();

		baseTrack.frame.setSize(axis.width, axis.height);
		baseTrack.frame.setMargins(axis.leftMargin, axis.rightMargin, axis.topMargin, axis.bottomMargin);
		// the plot edges the date axis is drawn against
		axis.top = axis.topMargin;
		// The bottom edge lies a tick length below the plot so the date axis ticks are included.
		axis.bottom = axis.height - axis.bottomMargin + axis.tickLength;
		axis.right = axis.width - axis.rightMargin;

		if (axis.multiTrack)
		{
			// Each track gets its height ratio of the plot height minus its share of the gaps.
			// With three tracks of ratio 1/3, a 300 px plot and a 10 px gap: 20 px of gaps give 6
			// px each by integer division, heights become 94 and tops 0, 104 and 208.
			int top = 0;
			int totalGap = 0;
			if (axis.groups.size() > 1)
			{
				int n = axis.groups.size();
				int totalOffset = axis.trackGap * (n - 1); //the total height of vertical gaps between tracks
				totalGap = totalOffset / n; //each track's share of the gaps
			}

			for (int j=0; j<axis.groups.size(); j++)
			{
				BarGroup group = (BarGroup)axis.groups.elementAt(j);
				group.height = group.heightRatio*
								  (axis.height - (axis.bottomMargin + axis.topMargin)) - totalGap;
				group.width = axis.width - (axis.leftMargin + axis.rightMargin);
				group.plotWidth = group.width;

				group.top = top;

				top = (int)(top + (group.height + axis.trackGap));
			}

			if (axis.groups.size() > 1)
			{
				// the last track ends at the bottom of the plot area
				BarGroup lastGroup = (BarGroup)axis.groups.elementAt(axis.groups.size() - 1);
				// In the example above this gives 300 - 94 = 206, so the rounding of the gap
				// shares is absorbed above the last track and its bottom meets the plot bottom.
				lastGroup.top = axis.height - (axis.bottomMargin + axis.topMargin) - (int)lastGroup.height;
			}
		}
		else
		{
			BarGroup group = (BarGroup)axis.groups.elementAt(0);
			group.height = axis.height - (axis.bottomMargin + axis.topMargin);
			group.width = axis.width - (axis.leftMargin + axis.rightMargin);
			group.plotWidth = group.width;

			group.top = 0;
		}

		BarGroup group = (BarGroup)axis.groups.elementAt(0);

		// The date axis is scaled to the first group's last index and sized to its plot area,
		// whatever the track mode.
		dateAxis.setScale(group.lastIndex);
		dateAxis.setExtent(group.plotWidth, group.height);
	}

	/**
	 * A positive width or height runs setSize first, so the track layout is redone before the
	 * parent moves the component.
	 */
	public void setBounds(int x, int y, int width, int height)
	{
		if ( (width>0) || (height>0) )
		{
			setSize(width, height);
		}
		super.setBounds(x, y, width, height);
	}

	public void setBounds(Rectangle r)
	{
		if ( (r.width>0) || (r.height>0) )
		{
			setSize(r.width, r.height);
		}

		super.setBounds(r);
	}

	/**
	 * Forwards a dimension with a positive side to setSize(int, int); a dimension with no positive
	 * side is ignored.
	 */
	public void setSize(Dimension d)
	{
		if ( (d.width>0) || (d.height>0) )
		{
			setSize(d.width, d.height);
		}
	}

	/**
	 * Both sizes non-positive is a no-op. A zero width changes only the height and a zero height
	 * only the width. After the parent size is updated, tracks are laid out again and every
	 * group's ranges invalidated so the next draw recomputes them.
	 */
	public void setSize(int width, int height)
	{
		if ((width <= 0) && (height <= 0))
		{
			return;
		}

		// paint reads this flag and recreates its image at the new size.
		needsResize = true;

		if (width == 0)
		{
			setHeightOnly(height);
		}
		else
		if (height == 0)
		{
			setWidthOnly(width);
		}
		else
		{
			super.setSizeInternal(width, height);
		}

		// Tracks are recomputed from the size just stored, before the ranges are invalidated.
		layoutTracks();

		for (int j=0; j<axis.groups.size(); j++)
		{
			BarGroup group = (BarGroup)axis.groups.elementAt(j);

			group.primaryAxis.range.invalidate();
			group.secondaryAxis.range.invalidate();
		}
	}

	private int drawTrackLabel(Graphics2D g, BarGroup group, boolean scaleMark)
	{
		return 0;
	}

	/**
	 * For charts without explicit ranges or interval bars, turns a group made of a single interval
	 * series into intervals. collectRanges is called twice with a shared cursor, and the resulting
	 * rangeIndexes are read in pairs of date indexes: {0, 3, 5, 7} gives intervals dates[0] to
	 * dates[3] and dates[5] to dates[7].
	 */
	private void buildIntervals()
	{
		if ( (dataSpec.getRanges() == null) && (dataSpec.getIntervals() == null) )
		{
		for (int j=0; j<axis.groups.size(); j++)
		{
			BarGroup group = (BarGroup)axis.groups.elementAt(j);

			group.intervalMode = false;
			if (group.bars.size() == 1)
			{
				Bar item = (Bar)group.bars.elementAt(0);
				if (item.interval)
				{
					group.intervalMode = true;
					// One shared cursor is passed to both collectRanges calls.
					int[] cursors = new int[1];
					cursors[0] = 0;
					item.collectRanges(false, cursors);
					item.collectRanges(true, cursors);
				}
				if (item.interval)
				{
					// With no points no new intervals are built, and whatever layout.intervals
					// already holds is laid out below.
					if (axis.pointCount != 0)
					{
					// one interval per pair of date indexes
					IntervalBar[] intervals = new IntervalBar[item.rangeIndexes.length / 2];
					for (int i=0; i<item.rangeIndexes.length; i+=2)
					{
						Date d1 = axis.dates[item.rangeIndexes[i]];
						Date d2 = axis.dates[item.rangeIndexes[i+1]];

						intervals[i/2] = new IntervalBar(new DateRange(d1, d2));
					}
					layout.intervals = layout.result.buildFromIntervals(intervals);
					}

					if (layout.intervals != null)
					{
						layout.positions = new int[layout.intervals.size()];
						layout.allocate(layout.intervals.size()>>1);
						layout.compute();
					}
				}
			}
		}
		}
	}

	/**
	 * Prepares each group's ranges for scaling. In single-track mode every range is stretched to
	 * include zero, and a flat range (max equal to min) also moves its data limits with it. Then
	 * every span is made non-zero, and axis.hasBars records whether any series is a bar kind.
	 */
	private void normalizeRanges()
	{
		axis.hasBars = false;

		for (int j=0; j<axis.groups.size(); j++)
		{
			BarGroup group = (BarGroup)axis.groups.elementAt(j);

			if (!axis.multiTrack)
			{
				// extend each range to include zero
				int pin = 0;
				// pin marks a flat range. For 5..5, min becomes 0 along with dataMin, giving 0..5;
				// for 0..0 neither move applies and max and dataMax become 1.
				if (group.primaryAxis.range.max == group.primaryAxis.range.min)
				{
					pin = 1;
				}
				if (group.primaryAxis.range.max < 0)
				{
					group.primaryAxis.range.max = 0.0f;
					if (pin != 0)
					{
						group.primaryAxis.range.dataMax = 0.0f;
					}
				}
				if (group.primaryAxis.range.min > 0)
				{
					group.primaryAxis.range.min = 0.0f;
					if (pin != 0)
					{
						group.primaryAxis.range.dataMin = 0.0f;
					}
				}
				if (group.primaryAxis.range.max == group.primaryAxis.range.min)
				{
					group.primaryAxis.range.max = 1.0f;
					if (pin != 0)
					{
						group.primaryAxis.range.dataMax = 1.0f;
					}
				}
				if (group.hasSecondaryAxis)
				{
					pin = 0;
					if (group.secondaryAxis.range.max == group.secondaryAxis.range.min)
					{
						pin = 1;
					}
					if (group.secondaryAxis.range.max < 0)
					{
						group.secondaryAxis.range.max = 0.0f;
						if (pin != 0)
						{
							group.secondaryAxis.range.dataMax = 0.0f;
						}
					}
					if (group.secondaryAxis.range.min > 0)
					{
						group.secondaryAxis.range.min = 0.0f;
						if (pin != 0)
						{
							group.secondaryAxis.range.dataMin = 0.0f;
						}
					}
					if (group.secondaryAxis.range.max == group.secondaryAxis.range.min)
					{
						group.secondaryAxis.range.max = 1.0f;
						if (pin != 0)
						{
							group.secondaryAxis.range.dataMax = 1.0f;
						}
					}
				}
			}

			// keep the span of each range non-zero
			group.primaryAxis.range.span = group.primaryAxis.range.max - group.primaryAxis.range.min;
			// adjust runs on the primary range between computing and testing its span; the
			// secondary range is not adjusted.
			group.primaryAxis.range.adjust();
			// A zero span is widened from zero: a positive value becomes 0..max, a negative one
			// min..0, and zero becomes 0..1 with automatic maximum turned off. The span is then
			// set to 1 regardless of the new limits.
			if (group.primaryAxis.range.span == 0)
			{
				if (group.primaryAxis.range.max > 0)
				{
					group.primaryAxis.range.min = 0.0f;
					group.primaryAxis.range.dataMin = 0.0f;
				}
				else
				if (group.primaryAxis.range.max < 0)
				{
					group.primaryAxis.range.max = 0.0f;
					group.primaryAxis.range.dataMax = 0.0f;
				}
				else
				{
					group.primaryAxis.range.max = 1.0f;
					group.primaryAxis.range.dataMax = 1.0f;
					group.primaryAxis.range.autoMax = false;
				}
				group.primaryAxis.range.span = 1;
			}

			if (group.hasSecondaryAxis)
			{
				group.secondaryAxis.range.span = group.secondaryAxis.range.max - group.secondaryAxis.range.min;
				if (group.secondaryAxis.range.span == 0)
				{
					if (group.secondaryAxis.range.max > 0)
					{
						group.secondaryAxis.range.min = 0.0f;
						group.secondaryAxis.range.dataMin = 0.0f;
					}
					else
					if (group.secondaryAxis.range.max < 0)
					{
						group.secondaryAxis.range.max = 0.0f;
						group.secondaryAxis.range.dataMax = 0.0f;
					}
					else
					{
						group.secondaryAxis.range.max = 1.0f;
						group.secondaryAxis.range.dataMax = 1.0f;
						group.secondaryAxis.range.autoMax = false;
					}
					group.secondaryAxis.range.span = 1;
				}
			}

			// note whether any track holds bar items
			for (int k=0; k<group.bars.size(); k++)
			{
				Bar item;
				if (isBarType((item = (Bar)group.bars.elementAt(k)).type))
				{
					axis.hasBars = true;
				}
			}
		}
	}

	/**
	 * Requires loaded data, refreshes the time tick values from the first date and rejects any
	 * group whose primary dataMin still equals Double.MAX_VALUE.
	 */
	private void validateBuffer() throws ChartException
	{
		if (!axis.dataLoaded)
		{
			// The report names drawBuffer as the caller, since this check runs inside it.
			OsWatcherReportWriter.throwReportError("drawBuffer()", Messages.getMessage("CHT-145"));
		}

		if (axis.pointCount != 0)
		{
			updateFieldValues();
		}

		for (int j=0; j<axis.groups.size(); j++)
		{
			BarGroup group = (BarGroup)axis.groups.elementAt(j);
			if (group.primaryAxis.range.dataMin == Double.MAX_VALUE)
			{
				OsWatcherReportWriter.throwReportError("drawBuffer()", Messages.getMessage("CHT-141"));
			}
		}
	}

	/**
	 * Sets every group's last point index to the axis end index, or one less when the axis does
	 * not include its last point.
	 */
	private void updateTrackIndices()
	{
		for (int j=0; j<axis.groups.size(); j++)
		{
			BarGroup group = (BarGroup)axis.groups.elementAt(j);

			if (axis.includesLast())
			{
				group.lastIndex = axis.endIndex;
			}
			else
			{
				group.lastIndex = axis.endIndex - 1;
			}
		}
	}

	/**
	 * Fits the axis height to the first group's header label, then either the axis width
	 * (multi-track, using the secondary label when one exists) or, for a single track, the row
	 * width and height.
	 */
	private void paintHeaders(Graphics2D g)
	{
		BarGroup group = (BarGroup)axis.groups.elementAt(0);

		int labelHeight = group.primaryAxis.header.labelComponent.getHeight();
		layoutAxisHeight(false, labelHeight);

		if (axis.multiTrack)
		{
			if (group.hasSecondaryAxis)
			{
				layoutAxisWidth(g, false, group.secondaryAxis.header.labelComponent.getHeight());
			}
			else
			{
				layoutAxisWidth(g, false, labelHeight);
			}
		}
		else
		{
			// Single-track sizing only acts when the axis is hidden; see layoutRowWidth and
			// layoutRowHeight.
			layoutRowWidth(g, group, group.primaryAxis);
			layoutRowHeight(group, group.primaryAxis);
		}
	}

	/**
	 * Places the points along the date axis and builds its labels. In pixel mode positions come
	 * from the data source; otherwise points are spread evenly over the first group's lastIndex.
	 */
	private void repaintData()
	{
		if ((axis.pointCount != 0) && dateAxis.style.isVisible())
		{
			updateFieldValues();
			layoutDateAxis();
		}

		BarGroup group = (BarGroup)axis.groups.elementAt(0);

		if (!axis.isPixelMode())
		{
			// barOffsets holds 0 to pointCount - 1, so dividing by lastIndex puts point 0 at the
			// origin and point lastIndex at the far end of the extent.
			scaleValues(barOffsets, indices.length, group.lastIndex);
		}
		else
		{
			computeValuePixels();
		}

		if ((axis.pointCount != 0) && dateAxis.style.isVisible())
		{
			updateFieldValues();

			dateAxis.buildLabels();

			// Label formatting starts from the bottom. With firstLevel 1 and lastLevel 4 there are
			// 4 steps: formatFirstLabel runs for 0, steps drops to 3, or 2 when hours are omitted,
			// and the loop calls it for 1 up to steps - 1. When minutes are omitted steps becomes
			// 1 and the loop does nothing.
			int steps = dateAxis.lastLevel - dateAxis.firstLevel + 1; //the number of labels
			if (steps >= 2)
			{
				dateAxis.formatFirstLabel(0);
			}
			if (steps > 2)
			{
				steps--;
				if (dateAxis.omitHours)
				{
					steps--;
				}
				else
				if (dateAxis.omitMinutes)
				{
					steps -= 2;
				}

				for (int j=1; j<steps; j++)
				{
					dateAxis.formatFirstLabel(j);
				}
			}
			// When minutes are omitted the two lowest rows are merged, otherwise when hours are
			// omitted the leading row is merged, before rows are laid out against the overlay and
			// ticks built.
			if (dateAxis.omitMinutes)
			{
				dateAxis.mergeTwoLevels(0);
			}
			else
			if (dateAxis.omitHours)
			{
				dateAxis.mergeLeadingRow(0);
			}
			dateAxis.layoutRows(legendBox);

			dateAxis.buildTicks();
		}
	}

	/**
	 * Measures title and subtitle and sets the top margin to their heights plus, with label
	 * placement 0, the date label rows, plus titleGap. Two rows of 12 px and a 20 px title give 44
	 * + titleGap. The margin stays unchanged for an empty layout or when the total is 0.
	 */
	private void paintTitles(Graphics2D g)
	{
		super.getTitle().prepare(g);
		super.getSubtitle().prepare(g);

		int panelHeight = 0;
		if (dateAxis.style.getPlacement() == 0)
		{
			panelHeight = countLabelRows() * dateAxis.fontMetrics.getHeight();
		}

		//adjust the top offset to the height of the titles
		if (!"".equals(super.getTitle().getText()))
		{
		 	panelHeight += super.getTitle().getHeight();
			super.getTitle().setLocation(0, 0);
			super.getTitle().fitWidth(axis.width);
		}
		if (!"".equals(super.getSubtitle().getText()))
		{
		 	panelHeight += super.getSubtitle().getHeight();
		 	if (!"".equals(super.getTitle().getText()))
		 	{
			 	// The subtitle sits directly below the title, or at the top when there is no
			 	// title.
			 	super.getSubtitle().setLocation(0,  super.getTitle().getHeight());
			}
			else
			{
			 	super.getSubtitle().setLocation(0, 0);
			}
			super.getSubtitle().fitWidth(axis.width);
		}
		// The new margin is also handed to the parent as its top offset.
		if ( (! isEmptyLayout(this)) && (panelHeight != 0) )
		{
			axis.topMargin = panelHeight + axis.titleGap;
			this.setTopOffset(axis.topMargin);
		}
	}
	// ---- from AbstractChartRenderer.2.java ----

    private void paintLabel(Graphics2D g) {
        // Draws the title block, reserves room for date labels in stacked layouts, lays out top
        // titles and tracks, then moves a non-empty title block to the bottom edge at the height
        // minus its height and ascent. Tracks are laid out once more when extra rows exist.
        super.titleBlock().draw(g);
        if (axis.stacked && !isEmptyPlot(this)) {
            layoutTitle(g, true);
        }
        paintTitles(g);
        layoutTracks();
        if (super.titleBlock().getText() != "") {
            TitleText title = super.titleBlock();
            int titleHeight = title.getHeight();
            FontMetrics titleMetrics = title.getMetrics();
            int ascent = titleMetrics.getAscent();
            title.setLocation(0, axis.height - titleHeight - ascent);
            title.fitWidth(axis.width);
        }
        if (axis.extraRows != 0) {
            layoutTracks();
        }
    }

    /**
     * Draws each track's value axis ticks and tick labels, fixes the axis size, scales the date
     * positions, then converts every series value and tick item of every track into pixels.
     * Stacked layouts also handle secondary axes; the unstacked layout offsets primary ticks by
     * the widest bound label. The first track's first series must exist since its percent is read.
     */
    private void paintSeries(Graphics2D g) {
        for (int i = 0; i < axis.groups.size(); i++) {
            BarGroup track = (BarGroup) axis.groups.elementAt(i);
            int tickHeight = track.primaryAxis.header.metrics.getHeight();
            if (axis.stacked) {
                track.primaryAxis.tickPainter.draw(axis.stacked, track.trackId, track.height, false, track.trackMetrics.x, track.trackMetrics.y, tickHeight, 0, track.primaryAxis.scale,
                        track.primaryAxis.ticks.getMin(), track.primaryAxis.ticks.getMax(), track.primaryAxis.ticks.getStep());
                if (track.hasSecondaryAxis) {
                    int secondaryHeight = track.secondaryAxis.header.metrics.getHeight();
                    track.secondaryAxis.tickPainter.draw(axis.stacked, track.trackId, track.height, false, track.trackMetrics.x, track.trackMetrics.y, secondaryHeight, 0, track.secondaryAxis.scale,
                            track.secondaryAxis.ticks.getMin(), track.secondaryAxis.ticks.getMax(), track.secondaryAxis.ticks.getStep());
                }
                // Plot height excludes both margins and is passed to the tick layers.
                double plotHeight = axis.height - axis.bottomMargin - axis.topMargin;
                track.primaryAxis.tickLayer.setLocale(locale);
                track.primaryAxis.tickLayer.draw(track.bars, track.primaryAxis.scale, track.primaryAxis.tickPainter.leftX, track.primaryAxis.tickPainter.topY, track.primaryAxis.tickPainter.extent, track.primaryAxis.ticks, null,
                        plotHeight, track.height, track.trackId, false, false, track.trackMetrics, axis.stacked);
                if (track.hasSecondaryAxis) {
                    track.secondaryAxis.tickLayer.setLocale(locale);
                    track.secondaryAxis.tickLayer.draw(track.bars, track.secondaryAxis.scale, track.secondaryAxis.tickPainter.leftX, track.secondaryAxis.tickPainter.topY, track.secondaryAxis.tickPainter.extent, track.secondaryAxis.ticks,
                            null, plotHeight, track.height, track.trackId, false, false, track.trackMetrics, axis.stacked);
                }
            } else {
                // In the unstacked layout ticks start after the widest of the two formatted range
                // bounds.
                int tickOffset = measureLabelWidth(track.primaryAxis, track.primaryAxis.header.source, 0);
                track.primaryAxis.tickLayer.setLocale(locale);
                track.primaryAxis.tickPainter.draw(axis.stacked, track.trackId, track.height, false, track.trackMetrics.x, track.trackMetrics.y, tickHeight, tickOffset, track.primaryAxis.scale,
                        track.primaryAxis.ticks.getMin(), track.primaryAxis.ticks.getMax(), track.primaryAxis.ticks.getStep());
                double plotWidth = track.trackMetrics.width;
                track.primaryAxis.tickLayer.draw(track.bars, track.primaryAxis.scale, track.primaryAxis.tickPainter.leftX, track.primaryAxis.tickPainter.topY, track.primaryAxis.tickPainter.extent, track.primaryAxis.ticks, null,
                        plotWidth, track.height, track.trackId, false, false, track.trackMetrics, axis.stacked);
            }
        }
        // With all ticks drawn, the axis height and, in stacked layouts, the width are fixed from
        // the first group's label heights; the unstacked layout positions the plot top instead.
        BarGroup first = (BarGroup) axis.groups.elementAt(0);
        int tickHeight = first.primaryAxis.header.metrics.getHeight();
        layoutAxisHeight(true, tickHeight);
        if (axis.stacked) {
            if (first.hasSecondaryAxis) {
                layoutAxisWidth(g, true, first.secondaryAxis.header.metrics.getHeight());
            } else {
                layoutAxisWidth(g, true, tickHeight);
            }
        }
        if (!axis.stacked) {
            layoutAxisPosition(g, tickHeight + first.primaryAxis.ticks.getTextSpan(), true);
        }
        BarGroup firstTrack = (BarGroup) axis.groups.elementAt(0);
        // Shrinks a stacked extent to the first series' percent before positions are scaled, so
        // the points use the reduced width.
        adjustForPercent(((Bar) firstTrack.bars.elementAt(0)).percent);
        if (!axis.isPixelMode()) {
            scaleValues(barOffsets, indices.length, firstTrack.lastIndex);
        } else {
            computeValuePixels();
        }
        // Label layer values are placed after the date positions so they use the same base and
        // extent.
        if (layout.labelLayer != null) {
            computeSeriesPoints(layout.labelLayer);
        }
        for (int i = 0; i < axis.groups.size(); i++) {
            BarGroup track = (BarGroup) axis.groups.elementAt(i);
            for (int j = 0; j < track.bars.size(); j++) {
                Bar series = (Bar) track.bars.elementAt(j);
                if (axis.isPixelMode()) {
                    computeMarkerPositions(series);
                }
                // Primary series use the primary scale's range and value, others the secondary's;
                // range takes the reversed flag so reversed axes get their transformed span.
                if (series.isPrimary) {
                    computePointCoords(track, series, track.primaryAxis.scale.range(isInverted(track)), track.primaryAxis.scale.value);
                } else {
                    computePointCoords(track, series, track.secondaryAxis.scale.range(isInverted(track)), track.secondaryAxis.scale.value);
                }
            }
            // Tick items are turned into pixels in place; stacked layouts use the baseline mapping
            // and convert both axes, the unstacked one only the primary.
            if (axis.stacked) {
                transformPoints(track, axis.stacked, track.primaryAxis.tickLayer.items, track.primaryAxis.tickLayer.items.size(), track.primaryAxis);
                if (track.hasSecondaryAxis) {
                    transformPoints(track, axis.stacked, track.secondaryAxis.tickLayer.items, track.secondaryAxis.tickLayer.items.size(), track.secondaryAxis);
                }
            } else {
                transformPoints(track, axis.stacked, track.primaryAxis.tickLayer.items, track.primaryAxis.tickLayer.items.size(), track.primaryAxis);
            }
        }
        // Bar widths are recomputed last, from the extents fixed above.
        refreshItems();
    }

    /**
     * Chooses how many steps of the base axis view to show in availableWidth: all of them when
     * they fit, otherwise a count obtained through two ceilDiv calls, first with the visible step
     * count and then with that result. The view's step must be non-zero because it divides the
     * width.
     */
    private int computeVisibleCount(int availableWidth) {
        int step = baseTrack.view.getStep();
        int total = baseTrack.view.getSteps();
        int visibleSteps = availableWidth / step;
        if (total < visibleSteps) {
            return total;
        }
        return OsWatcherReportWriter.ceilDiv(total, OsWatcherReportWriter.ceilDiv(total, visibleSteps));
    }

    // Style 0 draws a lowered box, style 1 a raised one.
    private void drawBevelBox(Graphics2D g, PlotData fill, int left, int top, int right, int bottom) {
        // Fills with the colour already set by the caller, style 1 leaving the top and bottom rows
        // unfilled, then draws a one-pixel left edge and, for styles 0 and 1, two-pixel top, right
        // and bottom edges inside the box, since x1 and y1 are right - 1 and bottom - 1. The right
        // and bottom edges use the shade opposite to the left and top. Any other style fills
        // nothing, keeps the current colour for the left edge and skips the top edge. The stroke
        // is left as barStroke.
        if (fill == null) {
            return;
        }
        int width = right - left;
        int height = bottom - top;
        switch (fill.getStyle()) {
            case 0:
                g.fillRect(left, top, width, height);
                break;
            case 1:
                g.fillRect(left, top + 1, width, height - 2);
                break;
            default:
                break;
        }
        switch (fill.getStyle()) {
            case 0:
                g.setColor(fill.getLight());
                break;
            case 1:
                g.setColor(fill.getDark());
                break;
            default:
                break;
        }
        int x0 = left;
        int y0 = top;
        int x1 = right - 1;
        int y1 = bottom - 1;
        // left
        g.setStroke(barStroke);
        g.drawLine(x0, y0, x0, y1);
        // top
        switch (fill.getStyle()) {
            case 0:
                g.setStroke(frameStroke);
                g.drawLine(x0, y0, x1, y0);
                break;
            case 1:
                g.setStroke(frameStroke);
                g.drawLine(x0, y0 + 1, x1, y0 + 1);
                break;
            default:
                break;
        }
        switch (fill.getStyle()) {
            case 0:
                g.setStroke(frameStroke);
                break;
            case 1:
                g.setStroke(frameStroke);
                break;
            default:
                break;
        }
        // right and bottom
        if (fill.getStyle() == 1) {
            g.setColor(fill.getLight());
        } else {
            g.setColor(fill.getDark());
        }
        g.drawLine(x1, y1, x1, y0);
        g.drawLine(x0, y1, x1, y1);
        g.setStroke(barStroke);
    }

    /**
     * Outlines the box in the border colour with one-pixel lines whose right and bottom sides lie
     * at right - 1 and bottom - 1, inside the filled area; a null argument draws nothing.
     */
    private static void drawInnerBevel(Graphics2D g, PlotData stroke, int left, int top, int right, int bottom) {
        if (stroke == null) {
            return;
        }
        g.setColor(stroke.getBorder());
        int x0 = left;
        int y0 = top;
        int x1 = right - 1;
        int y1 = bottom - 1;
        g.drawLine(x0, y0, x0, y1);
        g.drawLine(x0, y0, x1, y0);
        g.drawLine(x1, y1, x1, y0);
        g.drawLine(x1, y1, x0, y1);
    }

    /**
     * Paints the backgrounds under the series; with clipped true nothing is filled. The unstacked
     * layout clears the whole component and fills only the plot window of the first track, offset
     * by its metrics. The stacked layout fills the plot, records the plot clip region, then draws
     * time bands, marker bands and annotation lines and returns.
     */
    private void paintPlotArea(Graphics2D g, boolean clipped) {
        for (int i = 0; i < axis.groups.size(); i++) {
            axis.groups.elementAt(i);
        }
        if (!axis.stacked && !clipped) {
            g.setColor(super.getBackground());
            g.fillRect(0, 0, axis.width, axis.height);
        }
        BarGroup track = (BarGroup) axis.groups.elementAt(0);
        int plotHeight = axis.height - axis.bottomMargin - axis.topMargin;
        if (!clipped) {
            g.setColor(getPlotBackground());
            if (axis.stacked) {
                // The fill is one pixel wider and taller than the plot so it reaches the frame
                // lines.
                g.fillRect(axis.leftMargin, axis.topMargin, (int) track.width + 1, plotHeight + 1);
                OsWatcherReportWriter.appendLabel(frameWriter, axis, "cb_plotWindowClip", axis.leftMargin, axis.topMargin, (int) track.width + 1, plotHeight + 1);
                if (!dateAxis.textStyle.isEmpty()) {
                    paintTimeBands(g);
                }
                if (antialiasing) {
                    int x = 0;
                    int y = 0;
                    int w = 0;
                    int h = 0;
                    for (int i = 0; i < track.markers.size(); i++) {
                        CursorState marker = (CursorState) track.markers.elementAt(i);
                        g.setColor(marker.getColor());
                        // Marker kind 0 covers the band between its start and end values, kind 1
                        // runs from the plot top down to its end, kind 2 from its start down to
                        // the bottom of the track.
                        switch (marker.getKind()) {
                            case 0: {
                                int startY = computeOffsetAt(track, marker.getStart());
                                int endY = computeOffsetAt(track, marker.getEnd());
                                x = axis.leftMargin;
                                y = endY;
                                w = (int) track.width + 1;
                                h = startY - endY;
                                g.fillRect(x, y, w, h);
                                break;
                            }
                            case 1: {
                                int endY = computeOffsetAt(track, marker.getEnd());
                                x = axis.leftMargin;
                                y = axis.topMargin;
                                w = (int) track.width + 1;
                                h = endY - axis.topMargin;
                                g.fillRect(x, y, w, h);
                                break;
                            }
                            case 2: {
                                int startY = computeOffsetAt(track, marker.getStart());
                                x = axis.leftMargin;
                                y = startY;
                                w = (int) track.width + 1;
                                h = (int) track.height + axis.topMargin - startY;
                                g.fillRect(x, y, w, h);
                                break;
                            }
                            default:
                                break;
                        }
                        // optional edge segments at the top and bottom of the band
                        switch (marker.getKind()) {
                            case 0:
                            case 1:
                            case 2:
                                // Segment 0 is a strip at the top of the band and segment 1 at its
                                // bottom; for a band at y 50 with height 30 and a 4 px bottom
                                // segment, the strip covers y 76 to 80.
                                if (marker.getSegment(0) > 0) {
                                    g.setColor(marker.getSegmentColor(0));
                                    g.fillRect(x, y, w, marker.getSegment(0));
                                }
                                if (marker.getSegment(1) > 0) {
                                    int bottomSegment = marker.getSegment(1);
                                    g.setColor(marker.getSegmentColor(1));
                                    g.fillRect(x, y + h - bottomSegment, w, bottomSegment);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }
                // Each annotation is a horizontal bar of its thickness at its value across the
                // plot, with an optional label drawn at the line's y.
                for (int i = 0; i < track.annotations.size(); i++) {
                    Annotation annotation = (Annotation) track.annotations.elementAt(i);
                    g.setColor(annotation.getColor());
                    int lineY = computeOffsetAt(track, annotation.getPosition());
                    int lineX = axis.leftMargin;
                    g.fillRect(lineX, lineY, (int) track.width + 1, annotation.getThickness());
                    if (annotation.getLabel() != null && annotation.getLabel().getText() != null && annotation.getLabel().getText() != "") {
                        // The label is indented by a third of its font height and drawn with its
                        // text attributes when it has them, otherwise plainly in its colour.
                        int indent = annotation.getLabel().fontMetrics.getHeight() / 3;
                        if (annotation.getLabel().getAttributes() != null) {
                            AttributedString attrString = new AttributedString(annotation.getLabel().getText(), annotation.getLabel().getAttributes());
                            TextLayout textLayout = new TextLayout(attrString.getIterator(), g.getFontRenderContext());
                            textLayout.draw(g, lineX + indent, lineY);
                        } else {
                            g.setColor(annotation.getLabel().getColor());
                            g.drawString(annotation.getLabel().getText(), lineX + indent, lineY);
                        }
                    }
                }
                return;
            }
            g.setColor(getPlotBackground());
            // The unstacked plot window starts one pixel left of the first track's x offset.
            g.fillRect(track.trackMetrics.x + axis.leftMargin - 1, axis.topMargin, (int) track.trackMetrics.width + 1, plotHeight);
            OsWatcherReportWriter.appendLabel(frameWriter, axis, "cb_plotWindowClip", track.trackMetrics.x + axis.leftMargin - 1, axis.topMargin, (int) track.trackMetrics.width + 1, plotHeight);
        }
    }

    /**
     * Draws the marker's label blocks beside the plot, the left block in the left margin and the
     * right block in the right margin, each as tall as the plot plus one pixel. Nothing is drawn
     * without a label layer or a marker.
     */
    private void paintMarkerLabels(Graphics2D g) {
        if (layout.labelLayer != null) {
            CursorState marker = dataSpec.getMarker();
            g.setColor(dateAxis.textStyle.getColor());
            if (marker != null) {
                int plotHeight = axis.height - axis.bottomMargin - axis.topMargin;
                BandStyle leftStyle = marker.getLeftStyle();
                BandStyle rightStyle = marker.getRightStyle();
                int labelWidth = marker.getLabelWidth();
                if (leftStyle != null) {
                    int x0 = 0;
                    int top = axis.topMargin;
                    int x1 = axis.leftMargin - marker.getOffset();
                    int bottom = top + plotHeight + 1;
                    // Left alignments 0 and 2 keep the block against the plot gap and shift it by
                    // labelCount, 1 centres it in the margin, 3 puts it at the left edge. With
                    // leftMargin 80, offset 5, labelWidth 40 and alignment 1, x1 starts at 75, x0
                    // becomes 17 and x1 57.
                    switch (marker.getLeftAlign()) {
                        case 0:
                        case 2:
                            if (x1 > labelWidth) {
                                x0 = x1 - labelWidth + labelCount;
                                x1 += labelCount;
                            }
                            break;
                        case 1:
                            if (x1 > labelWidth) {
                                x0 = (x1 - labelWidth) / 2;
                                x1 = x0 + labelWidth;
                            }
                            break;
                        case 3:
                            x0 = 0;
                            if (labelWidth < axis.leftMargin) {
                                x1 = labelWidth;
                            }
                            break;
                        default:
                            break;
                    }
                    drawBandBlock(g, x0, top, x1, bottom, leftStyle);
                }
                if (rightStyle != null) {
                    int x0 = axis.width - axis.rightMargin + marker.getOffset();
                    int top = axis.topMargin;
                    int x1 = axis.width;
                    int bottom = top + plotHeight + 1;
                    // Right alignments 0 and 3 start the block at the plot gap and shift it by
                    // maxIndex, 1 centres it in the remaining space, 2 puts it flush with the
                    // right edge; each applies only when the margin is wider than the label.
                    switch (marker.getRightAlign()) {
                        case 0:
                        case 3:
                            if (x1 - x0 > labelWidth) {
                                x1 = x0 + labelWidth + maxIndex;
                                x0 += maxIndex;
                            }
                            break;
                        case 1:
                            if (x1 - x0 > labelWidth) {
                                int spare = x1 - x0 - labelWidth;
                                x1 = axis.width - spare / 2;
                                x0 = x1 - labelWidth;
                            }
                            break;
                        case 2:
                            if (x1 - x0 > labelWidth) {
                                x0 = x1 - labelWidth;
                            }
                            break;
                        default:
                            break;
                    }
                    drawBandBlock(g, x0, top, x1, bottom, rightStyle);
                }
            }
        }
    }

    /**
     * Draws one band per start and end pair in layout.bandBounds, the plot height plus one pixel
     * tall. bandBounds {10, 40, 60, 90} gives two bands, styled by bands[0] and bands[1] when the
     * spec has them.
     */
    private void paintTimeBands(Graphics2D g) {
        int plotHeight = axis.height - axis.bottomMargin - axis.topMargin;
        if (layout.labelLayer != null) {
            // begin and end are both guarded by isEnabled, so the frameWriter calls stay paired.
            if (frameWriter.isActive()) {
                frameWriter.tag("cb_timeband");
            }
            BandIntervals[] bands = dataSpec.getBands();
            g.setColor(dateAxis.textStyle.getColor());
            // bandBounds holds start/end pairs
            for (int i = 0; i < layout.bandBounds.length; i += 2) {
                int left = layout.bandBounds[i];
                int top = axis.topMargin;
                int right = layout.bandBounds[i + 1];
                int bottom = top + plotHeight + 1;
                g.setColor(dateAxis.textStyle.getColor());
                BandStyle style = null;
                if (bands != null && bands[i / 2] != null) {
                    style = bands[i / 2].getStyle();
                }
                drawBandBlock(g, left, top, right, bottom, style);
            }
            if (frameWriter.isActive()) {
                frameWriter.endTag();
            }
        }
    }

    /**
     * Draws one band box from the style's fill, border and icon; without a style it fills with the
     * current colour. Icon alignment 4 moves the left edge out by half the icon width and 5 the
     * right edge, recording the shift in labelCount or maxIndex for paintMarkerLabels.
     */
    private void drawBandBlock(Graphics2D g, int left, int top, int right, int bottom, BandStyle style) {
        PlotData fill = null;
        PlotData stroke = null;
        BufferedImage icon = null;
        if (style != null) {
            fill = style.getFill();
            stroke = style.getBorder();
            icon = style.getImage();
        }
        int leftShift = 0;
        int rightShift = 0;
        if (icon != null) {
            int iconWidth = icon.getWidth();
            // alignments 4 and 5 let the icon stick out by half its width
            switch (style.getAlign()) {
                case 4:
                    leftShift = -iconWidth / 2;
                    labelCount = leftShift;
                    break;
                case 5:
                    rightShift = iconWidth / 2;
                    maxIndex = rightShift;
                    break;
                default:
                    break;
            }
        }
        // Without a fill the box is filled in the border's fill colour, or the current colour
        // without a border, and outlined; with a fill the bevel box is drawn in its base colour.
        if (fill == null) {
            if (stroke != null) {
                g.setColor(stroke.getFillColor());
            }
            g.fillRect(left + leftShift, top, right - (left + leftShift) + rightShift, bottom - top);
            if (stroke != null) {
                drawInnerBevel(g, stroke, left + leftShift, top, right + rightShift, bottom);
            }
        } else {
            g.setColor(fill.getBaseColor());
            drawBevelBox(g, fill, left + leftShift, top, right + rightShift, bottom);
        }
        if (icon != null) {
            int iconWidth = icon.getWidth();
            int iconHeight = icon.getHeight();
            int areaWidth = right - left;
            int areaHeight = bottom - top;
            int iconX = left;
            // Icon alignment 1 centres the icon when it is narrower than the band, 3 puts it flush
            // right, 4 at the widened left edge, 5 at right minus half its width so it straddles
            // the edge: a 20 px icon starts 10 px left of the right edge and the box extends 10 px
            // past it. It is centred vertically when shorter than the band.
            switch (style.getAlign()) {
                case 1:
                    if (iconWidth < areaWidth) {
                        iconX += (areaWidth - iconWidth) / 2;
                    }
                    break;
                case 3:
                    iconX = right - iconWidth;
                    break;
                case 4:
                    iconX = left + leftShift;
                    break;
                case 5:
                    iconX = right - rightShift;
                    break;
                default:
                    break;
            }
            int iconY = top;
            if (iconHeight < areaHeight) {
                iconY += (areaHeight - iconHeight) / 2;
            }
            g.drawImage(icon, null, iconX, iconY);
        }
    }

    /**
     * Draws the plot frame and the axis lines and records the x-axis clip region. In stacked
     * layouts the frame spans all tracks and the gaps between them: two 100 px tracks with a 10 px
     * gap give 210 px. The unstacked frame covers the first track's window over the plot height.
     * The frame is skipped when the axis colour is null or the background object.
     */
    private void paintAxisLines(Graphics2D g) {
        int plotHeight = axis.height - axis.bottomMargin - axis.topMargin;
        int sumHeights = 0;
        for (int i = 0; i < axis.groups.size(); i++) {
            sumHeights += ((BarGroup) axis.groups.elementAt(i)).height;
        }
        int totalHeight = sumHeights + axis.trackGap * (axis.groups.size() - 1);
        g.setStroke(barStroke);
        g.setColor(getAxisColor());
        BarGroup track = (BarGroup) axis.groups.elementAt(0);
        int left;
        int top;
        int bottom;
        int right;
        if (axis.stacked) {
            left = axis.leftMargin - 1;
            top = axis.topMargin;
            bottom = axis.topMargin + totalHeight;
            right = left + (int) track.width + 2;
        } else {
            left = track.trackMetrics.x + axis.leftMargin;
            top = axis.topMargin;
            bottom = axis.topMargin + plotHeight;
            right = left + (int) track.trackMetrics.width;
        }
        // plot frame
        if (getAxisColor() != null && getAxisColor() != getBackground()) {
            if (frameWriter.isActive()) {
                frameWriter.tag("cb_plotedge");
            }
            g.drawLine(left, bottom, left, top);
            g.drawLine(left, bottom, right, bottom);
            g.drawLine(right, bottom, right, top);
            g.drawLine(left, top, right, top);
            if (frameWriter.isActive()) {
                frameWriter.endTag();
            }
        }
        // Axis lines are drawn over the frame's bottom and left sides in their own colour.
        if (axis.axisLine.isVisible()) {
            if (frameWriter.isActive()) {
                frameWriter.tag("cb_axisline");
            }
            g.setColor(axisLineColor);
            g.drawLine(left, bottom, right, bottom);
            g.drawLine(left, bottom, left, top);
            if (frameWriter.isActive()) {
                frameWriter.endTag();
            }
        }
        // The x-axis region starts below the frame by the axis offset and spans the full width.
        OsWatcherReportWriter.appendLabel(frameWriter, axis, "cb_XAxisClip", 0, bottom + axis.xAxisOffset, axis.width, axis.xAxisHeight);
    }

    /**
     * Fits the base axis view beside the title when its scale is not visible. Types 3, 10 and 11
     * just get offset -1. Type 4 spans as many steps as fit right of the title and date labels,
     * falls back to the full width when they do not fit, and shifts the view to clear the title or
     * date labels.
     */
    private void adjustLabelPosition(Graphics2D g) {
        if (!baseTrack.view.scale().isVisible()) {
            switch (baseTrack.view.scale().type()) {
                case 3:
                case 10:
                case 11:
                    baseTrack.view.setOffset(-1);
                    return;
                case 4: {
                    // right edge of the title, if there is one
                    int titleRight = 0;
                    if (super.titleBlock().getText() != "") {
                        titleBlock().draw(g);
                        int titleAlign = super.titleBlock().getAlign();
                        // The width is padded by one '#' character. Left alignment puts the right
                        // edge at that width, alignments 1 and 4 at half the chart plus half the
                        // width, e.g. 400 for a 200 px title on a 600 px chart, and alignment 2 at
                        // the chart's right edge.
                        int titleWidth = super.titleBlock().getTextWidth() + titleBlock().getMetrics().stringWidth("#");
                        switch (titleAlign) {
                            case 0:
                                titleRight = titleWidth;
                                break;
                            case 1:
                                titleRight = axis.width / 2 + titleWidth / 2;
                                break;
                            case 2:
                                titleRight = axis.width;
                                break;
                            case 4:
                                titleRight = axis.width / 2 + titleWidth / 2;
                                break;
                            default:
                                break;
                        }
                    }
                    // When there is no x title and the date labels end further right, the labels
                    // start after them instead of after the title.
                    int dateLabelWidth = dateAxis.getLastLabelEnd(getBaseOffset());
                    int labelsStart = titleRight;
                    if (axisTitles.xTitle.getText() == "" && dateLabelWidth > titleRight) {
                        labelsStart = dateLabelWidth;
                    }
                    int availableWidth = axis.width - labelsStart;
                    int visibleCount = computeVisibleCount(availableWidth);
                    baseTrack.view.setSpan(visibleCount);
                    baseTrack.view.setActive(-1);
                    int useFullWidth = 0;
                    // A start of 0, with no title and no date labels, keeps the span chosen above.
                    if (labelsStart > 0) {
                        int labelsWidth = baseTrack.view.measureWidth(g);
                        int centeredStart = axis.width / 2 - labelsWidth / 2;
                        if (super.titleBlock().getText() != "") {
                            if (availableWidth <= labelsWidth) {
                                useFullWidth = 1;
                            }
                            int titleLength = super.titleBlock().getLength();
                            if (dateLabelWidth > 0) {
                                titleLength++;
                            }
                            int shownCount = baseTrack.view.countFor(visibleCount);
                            int step = baseTrack.view.getStep();
                            // Full width is also chosen when more steps show than the title has
                            // characters (plus one with date labels) and two steps fit across the
                            // chart.
                            if (shownCount > titleLength && step << 1 < axis.width) {
                                useFullWidth = 1;
                            }
                            if (useFullWidth != 0) {
                                int fullCount = computeVisibleCount(axis.width - dateLabelWidth);
                                baseTrack.view.setSpan(fullCount);
                                int fullShownCount = baseTrack.view.countFor(fullCount);
                                int fullWidth = baseTrack.view.measureWidth(g);
                                int fullStart = axis.width / 2 - fullWidth / 2;
                                axis.labelWidthOverride = fullShownCount;
                                // If the centred full-width labels would overlap the date labels,
                                // the view is shifted by half their width and the switch is left
                                // with that span.
                                if (fullStart < dateLabelWidth) {
                                    baseTrack.view.setOffset(dateLabelWidth / 2);
                                    break;
                                }
                            } else if (centeredStart < titleRight) {
                                baseTrack.view.setOffset(titleRight / 2);
                            }
                            return;
                        }
                        // Without a title the view uses the whole width with no offset when the
                        // labels do not fit beside the date labels.
                        if (availableWidth < labelsWidth) {
                            int fullCount = computeVisibleCount(axis.width);
                            baseTrack.view.setSpan(fullCount);
                            baseTrack.view.countFor(fullCount);
                            baseTrack.view.setOffset(0);
                            return;
                        }
                        if (axisTitles.xTitle.getText() == "" && centeredStart < dateLabelWidth) {
                            baseTrack.view.setOffset(dateLabelWidth / 2 - axis.leftMargin / 2);
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }
	// ---- from AbstractChartRenderer.3.java ----

	private ChartCursor calendar = new ChartCursor();







	private boolean enabled = true;





	// fits the axis of the first track into the space left by labels and titles
	private void paintXAxis(Graphics2D g) {

		baseTrack.view.measureHeight(g);
		// Only an invisible base scale is fitted here. Types 3, 10 and 11 first roll the view back
		// when the needed height exceeds the available width times the scale ratio and the view
		// does not fit that size; a 600 px chart with margin 50, label width 30 and ratio 0.5
		// gives a limit of 260.
		if (!baseTrack.view.scale().isVisible()) {
			baseTrack.view.prepare();

			int type = baseTrack.view.scale().type();
			switch (type) {
				case 3 :
				case 10 :
				case 11 : {
					// check to see if axis fits at axis step distance
					double available = axis.width - (axis.leftMargin + axis.labelWidth);
					double needed = baseTrack.view.measureHeight(g);
					double check = available * baseTrack.view.scale().ratio();
					if (needed > check && !baseTrack.view.fits((int) check)) {
						baseTrack.view.rollback();
					}
					break;
				}
				default :
					break;
			}

			// Unless the view is hidden, it is shifted to its place: type 3 to the height minus
			// the top title, type 4 above the bottom margin and both titles scaled by the scale
			// factor, types 10 and 11 above the bottom margin and top title.
			if (!baseTrack.view.isHidden()) {
				switch (type) {
					case 3 : {
						double available = axis.width - (axis.leftMargin + axis.labelWidth);
						double needed = baseTrack.view.measureHeight(g);
						double check = available * baseTrack.view.scale().ratio();
						// A type 3 view over the limit is either rolled back, when it does not
						// fit, or left unshifted; only a view within the limit is positioned.
						if (needed > check) {
							boolean fits = baseTrack.view.fits((int) check);
							if (!fits) {
								baseTrack.view.rollback();
								return;
							}
							break;
						}

						// adjust for size of title
						int titleHeight = 0;
						super.topTitle().prepare(g);
						if (super.topTitle().getText() != "") {
							super.topTitle().prepare(g);
							titleHeight = super.topTitle().getHeight() + axis.titleGap;
						}

						double pos = axis.height - titleHeight;
						baseTrack.view.shiftBy((int) Math.round(pos));
						// When the step completes, the view is moved back by half the title height
						// and the method ends.
						boolean done = baseTrack.view.finishStep();
						if (done) {
							baseTrack.view.offsetBy(titleHeight / 2);
							return;
						}
						break;
					}
					case 4 : {
						// calc space taken up at bottom or top for title
						if (axis.stacked && !hasLeadingLabels(this)) {
							layoutTitle(g, false);
						}
						int titleHeight = 0;
						if (super.topTitle().getText() != "") {
							super.topTitle().prepare(g);
							titleHeight = super.topTitle().getHeight() + axis.titleGap;
						}

						if (super.bottomTitle().getText() != "") {
							super.bottomTitle().prepare(g);
							titleHeight += super.bottomTitle().getHeight();
						}

						// The position is the bottom of the plot less the titles, then scaled:
						// height 400, margin 40, titles 30 and factor 0.5 give 165.
						double pos = axis.height - axis.bottomMargin - titleHeight;
						pos *= baseTrack.view.scale().scaleFactor();
						baseTrack.view.shiftBy((int) Math.round(pos));
						baseTrack.view.finishStep();
						break;
					}
					case 10 :
					case 11 : {
						if (axis.stacked && !hasTrailingLabels(this)) {
							layoutTitle(g, false);
						}
						super.topTitle().prepare(g);
						int titleHeight = 0;
						if (super.topTitle().getText() != "") {
							super.topTitle().prepare(g);
							titleHeight = super.topTitle().getHeight() + axis.titleGap;
						}
						double pos = axis.height - axis.bottomMargin - titleHeight;
						baseTrack.view.shiftBy((int) Math.round(pos));
						baseTrack.view.finishStep();
						return;
					}
					default :
						break;
				}
			}
		}
	}

	/**
	 * For the unstacked layout, measures value label widths, derives the label shifts from the
	 * first group's range and then the width left for bars; each step reads what the previous one
	 * wrote.
	 */
	private void drawSeriesBackground(Graphics2D g) {
		if (!axis.stacked) {
			BarGroup primary = (BarGroup) axis.groups.elementAt(0);
			primary.layout.counter = 0;
			measureLabelWidths(g);
			computeGroupLayout();
			computeAvailableWidth(primary);
		}
	}

	/**
	 * Steps a visible base scale by +1 (types 3, 5, 8) or -1 (types 6, 9), shifts it by the
	 * current group's height times the scale factor, e.g. 200 px at 0.5 shifts 100, and finishes
	 * the step; the axis is painted whether or not the scale is visible.
	 */
	private void drawPrimaryAxis(Graphics2D g) throws ChartException {

		int type = baseTrack.view.scale().type();

		if (baseTrack.view.scale().isVisible()) {
			baseTrack.view.prepare();

			switch (type) {
				case 3 :
					baseTrack.view.stepBy(1);
					break;
				case 5 :
					baseTrack.view.stepBy(1);
					break;
				case 6 :
					baseTrack.view.stepBy(-1);
					break;
				case 8 :
					baseTrack.view.stepBy(1);
					break;
				case 9 :
					baseTrack.view.stepBy(-1);
					break;
				default :
					break;
			}

			// the height to offset from the starting point
			double realOff = currentGroup.height * baseTrack.view.scale().scaleFactor();
			baseTrack.view.shiftBy((int) Math.round(realOff));
			baseTrack.view.finishStep();
		}
		baseTrack.view.paintAxis(g);
	}

	private void drawSeriesMarkers(Graphics2D g) {
		axis.groups.elementAt(0);
	}

	/**
	 * In stacked layouts, clears a rowHeight strip above every track after the first in the
	 * background colour, across the track width plus one; with top margin 40, track top 120 and
	 * row height 15 the strip covers y 145 to 160.
	 */
	private void drawGridBands(Graphics2D g) {
		if (axis.stacked) {
			axis.groups.elementAt(0);
			for (int i = 1; i < axis.groups.size(); i++) {
				BarGroup grp = (BarGroup) axis.groups.elementAt(i);
				g.setColor(super.getBackground());
				g.fillRect(0 + axis.leftMargin, axis.topMargin + grp.top - axis.rowHeight, (int) grp.width + 1, axis.rowHeight);
			}
		}
	}

	/**
	 * With fill (the stacked layout) each group's frame is drawn at its own top and height; only
	 * the first may draw a left edge, skipped when axisColor is the background object, and only
	 * the last a right edge. Otherwise only the first group's frame is drawn over its height from
	 * the top margin.
	 */
	private void drawSeriesLines(Graphics2D g, boolean fill) {
		if (fill) {
			boolean doLeft = true;
			boolean doRight = false;

			// no left edge when it would not show against the background
			if (axisColor == getBackground()) {
				doLeft = false;
			}

			for (int i = 0; i < axis.groups.size(); i++) {
				if (i > 0)
					doLeft = false;
				if (i == axis.groups.size() - 1)
					doRight = true;
				BarGroup grp = (BarGroup) axis.groups.elementAt(i);

				grp.frame.painter.draw(
					g,
					frameWriter,
					axis.leftMargin,
					(int) grp.width,
					axis.topMargin + grp.top,
					(int) grp.height,
					grp.frame.bounds.start,
					grp.frame.bounds.end,
					barStroke,
					dashedStroke,
					dottedStroke,
					doLeft,
					doRight);
			}
			return;
		}
		BarGroup grp = (BarGroup) axis.groups.elementAt(0);

		grp.frame.painter.draw(
			g,
			frameWriter,
			axis.topMargin,
			(int) grp.height,
			grp.frame.bounds.start,
			grp.frame.bounds.end,
			barStroke,
			dashedStroke);
	}

	/**
	 * Clears per-draw layout state before drawBuffer2 lays out again: the view, the title gap, the
	 * row offset and the needs-layout flag.
	 */
	private void resetLayout() {
		baseTrack.view.reset();

		axis.titleGap = 0;
		axis.rowOffset = 0;
		axis.needsLayout = false;
	}

	/**
	 * Hands the date axis the model, the point positions, the first group's scale and extent, the
	 * time ticks and the calendar before repaintData builds labels.
	 */
	private void applyStyles() {
		dateAxis.setModel(axis);
		dateAxis.setXPositions(indices);

		BarGroup grp = (BarGroup) axis.groups.elementAt(0);
		dateAxis.setScale(grp.lastIndex);
		dateAxis.setExtent(grp.plotWidth, grp.height);
		dateAxis.setFields(dataSets);
		dateAxis.setCalendar(calendar);
	}

	/**
	 * Reports a null Graphics first, then a zero width or height, and readiness only when both
	 * sizes are non-zero.
	 */
	private void checkPreconditions(Graphics2D g, String id) throws ChartException {
		if (g == null) {
			OsWatcherReportWriter.throwReportError(id, Messages.getMessage("CHT-105"));
		}
		if (getHeight() != 0 && getWidth() != 0) {
			if (!axis.ready) {
				OsWatcherReportWriter.throwReportError(id, Messages.getMessage("CHT-142"));
			}
			return;
		}
		OsWatcherReportWriter.throwReportError(id, Messages.getMessage("CHT-104"));
	}

	/**
	 * Draws the whole chart into g; the layout calls must run in this order because each reads
	 * what the previous ones wrote.
	 */
	public final void drawBuffer2(Graphics2D g) throws ChartException {

		String id = "drawBuffer()";

		// When the frame writer is active it is given the original Graphics and later calls draw
		// through the writer instead.
		if (frameWriter.isActive()) {
			frameWriter.beginDraw(g);
			g = frameWriter;
		}

		resetLayout();

		baseTrack.view.paintAxis(g);

		checkPreconditions(g, id);

		if (frameWriter.isActive()) {
			frameWriter.reset();
		}

		// The first group needs at least one series; paintSeries reads its first series.
		BarGroup primary = (BarGroup) axis.groups.elementAt(0);
		if (primary.bars.size() <= 0) {
			System.out.println("no y values!");
			OsWatcherReportWriter.throwReportError(id, Messages.getMessage("CHT-143"));
		}

		// Interval bands for a single interval series are built before fonts and ranges are
		// prepared.
		buildIntervals();

		// Font metrics are needed by every width and height calculation that follows.
		cacheFontMetrics(g);
		validateBuffer();

		updateMultiAxis();

		// trueHints keeps the caller's hints when the chart is not antialiased, so drawSeries can
		// restore them after switching to the line hints.
		RenderingHints trueHints = null;

		if (isAntialiased()) {
			g.setRenderingHints(super.renderHints());
		} else {
			trueHints = g.getRenderingHints();
		}

		// Layout pass: refresh the specs, label widths, indices, ranges, axis sizes, date labels,
		// label placement, x axis, titles and series pixels.
		drawBoxes();
		drawSeriesBackground(g);
		updateTrackIndices();
		normalizeRanges();
		paintHeaders(g);
		applyStyles();
		repaintData();
		adjustLabelPosition(g);
		paintXAxis(g);
		paintLabel(g);
		paintSeries(g);
		drawSeriesMarkers(g);

		// Tags opened here close in reverse order after the date axis: cb_background first, then
		// cb_chart.
		if (frameWriter.isActive() && frameWriter.isTagged()) {
			frameWriter.tag("cb_chart");
		}

		if (frameWriter.isActive()) {
			frameWriter.tag("cb_background");
		}

		paintPlotArea(g, false);
		drawPrimaryAxis(g);

		drawSeriesLines(g, axis.stacked);

		// Stacked charts with a time axis draw it here with the flag false; drawXAxis later draws
		// it again with true.
		if (axis.stacked && axis.timeAxisMode != 0) {
			dateAxis.draw(
				g,
				frameWriter,
				false,
				legendBox,
				barStroke,
				dashedStroke,
				dottedStroke);
		}

		if (frameWriter.isActive()) {
			frameWriter.endTag();
		}

		if (frameWriter.isActive() && frameWriter.isTagged()) {
			frameWriter.endTag();
		}

		// Series go on top of the background; the largest series count decides whether the base
		// axis view is drawn over them.
		paintPlotArea(g, drawSeries(g, trueHints));

		g.setStroke(barStroke);

		if (frameWriter.isActive()) {
			frameWriter.tag("cb_frameoutline");
		}

		// In vertical mode the margins are repainted in the background colour over anything drawn
		// past the plot edges.
		fillBackgroundMargins(g);

		if (dateAxis.textStyle.hasText()) {
			paintTimeBands(g);
		}

		// Marker label blocks are drawn after the margins are repainted, so they stay visible in
		// the margins.
		paintMarkerLabels(g);

		if (frameWriter.isActive()) {
			frameWriter.endTag();
		}

		// outline must be written after data
		if (frameWriter.isActive()) {
			frameWriter.tag("cb_plotoutline");
		}

		drawPlotOutline(g);

		if (frameWriter.isActive()) {
			frameWriter.endTag();
		}

		// Frame, axis lines and the strips between stacked tracks follow the outline.
		paintAxisLines(g);
		drawGridBands(g);

		g.setColor(borderColor);

		if (frameWriter.isActive()) {
			frameWriter.tag("cb_titles");
		}

		// Titles come after the plot outline, in the foreground colour selected just above.
		drawTitles(g);

		if (frameWriter.isActive()) {
			frameWriter.endTag();
		}

		drawXAxis(g, primary.lastIndex, (int) primary.plotWidth);

		// Stacked charts draw every group's value axis labels; the unstacked one draws the first
		// group's baseline labels.
		if (axis.stacked) {
			drawDataSeries(g);
		} else {
			drawBaseline(g);
		}

		drawAxisTitles(g);

		drawTrackLabel(g, primary, true);

		// Value labels are drawn last among the data so nothing covers them.
		drawSymbols(g);

		// draw baseTrack cursor if active, only the first group
		if (hasCursor) {
			for (int i = 0; i < axis.groups.size(); i++) {
				BarGroup grp = (BarGroup) axis.groups.elementAt(i);
				if (i > 0) {
					break;
				}

				if (!grp.view.scale().isLocked() && !grp.view.isHidden()) {
					grp.view.draw(g, frameWriter, false);
				}
			}
		}

		// do tagging for time axis
		if (axis.timeAxisMode != 0 && frameWriter.isActive()) {
			// With a time axis the data source's width and height are recorded in the output.
			frameWriter.writeBounds("timeaxisdimensions", 0, 0, dataSource.width, dataSource.height);
		}
	}

	/**
	 * Draws the stacked time axis a second time with its flag true, tagged as the x axis; does
	 * nothing when the date axis is hidden or the layout is not stacked.
	 */
	private void drawXAxis(Graphics2D g, double width, int left) {

		if (!dateAxis.style.isVisible()) {
			return;
		}

		if (axis.stacked) {
			if (frameWriter.isActive()) {
				frameWriter.tag("cb_xaxis");
			}

			if (axis.timeAxisMode != 0) {
				dateAxis.draw(
					g,
					frameWriter,
					true,
					legendBox,
					barStroke,
					dashedStroke,
					dottedStroke);
			}

			if (frameWriter.isActive()) {
				frameWriter.endTag();
			}
		}
	}

	/**
	 * Outlines the component one pixel inside its edges, unless the outline colour is the
	 * background object.
	 */
	private void drawPlotOutline(Graphics2D g) {

		g.setColor(super.outlineColor());
		if (super.outlineColor() != getBackground()) {
			int rtMargin1 = axis.width - 1;
			int topMargin1 = axis.height - 1;
			g.drawLine(0, 0, 0, topMargin1);
			g.drawLine(0, 0, rtMargin1, 0);
			g.drawLine(0, topMargin1, rtMargin1, topMargin1);
			g.drawLine(rtMargin1, 0, rtMargin1, topMargin1);
		}
	}

	/**
	 * Draws the x title centred under the plot and the y title rotated along the left edge.
	 */
	private void drawAxisTitles(Graphics2D g) {
		g.setColor(Color.black);

		if (axisTitles.xTitle.getText() != "") {

			int xWid = axisTitles.metrics.stringWidth(axisTitles.xTitle.getText());

			// leave room for an axis drawn at the right
			int xOff = 0;
			if (!baseTrack.view.scale().isVisible()) {
				switch (baseTrack.view.scale().type()) {
					case 3 :
					case 10 :
					case 11 :
						xOff = baseTrack.view.measureHeight(g);
						break;
					default :
						break;
				}
			}

			// The x title baseline sits below the plot by the title gap plus one line height.
			int xPos = axis.height - axis.bottomMargin + axisTitles.xTitleGap + axisTitles.metrics.getHeight();

			// center to remaining space
			int x = axis.leftMargin + (axis.width - axis.leftMargin - xOff - xWid) / 2;

			// With width 600, left margin 60, no right-side axis and a 100 px title, x is 60 + 220
			// = 280.
			g.setColor(axisTitles.xTitle.getColor());
			g.setFont(axisTitles.xTitle.getFont());
			g.drawString(axisTitles.xTitle.getText(), x, xPos);
		}

		if (axisTitles.yTitle.getText() != "") {

			int titleWidth = axisTitles.yMetrics.stringWidth(axisTitles.yTitle.getText());

			int lf;
			int smaller = axis.height - axis.bottomMargin - axis.topMargin;

			// lf is where the rotated text starts, its lower end: centred on the plot when the
			// title fits in it, else centred on the whole height, else at the bottom. Height 400,
			// margins 60 and 40 and a 100 px title give lf 260, so the text covers 160 to 260
			// around the plot centre 210.
			if (titleWidth < smaller) {
				lf = axis.height - axis.bottomMargin - (smaller - titleWidth) / 2;
			} else if (titleWidth < axis.height) {
				lf = axis.height - (axis.height - titleWidth) / 2;
			} else {
				lf = axis.height;
			}

			int xPos = axisTitles.yMetrics.getHeight();

			AffineTransform at = g.getTransform();

			// rotate, draw string, rotate back
			g.transform(AffineTransform.getRotateInstance(-Math.PI / 2, xPos, lf));

			RenderingHints hints = g.getRenderingHints();

			// The line hints are swapped in only for the rotated text and restored afterwards
			// along with the transform.
			g.setRenderingHints(renderingHints);

			g.setColor(axisTitles.yTitle.getColor());
			g.setFont(axisTitles.yTitle.getFont());
			g.drawString(axisTitles.yTitle.getText(), xPos, lf);

			// restore old hints
			g.setRenderingHints(hints);

			// restore old transform
			g.setTransform(at);
		}
	}

	private void drawTitles(Graphics2D g) {
		super.topTitle().draw(g);
		super.bottomTitle().draw(g);
		super.sideTitle().draw(g);
	}

	/**
	 * Draws the base axis view over the series when its scale is visible and either a group has
	 * two or more series or the scale is a bar scale, unless it is locked or hidden.
	 */
	private void paintPlotArea(Graphics2D g, int count) {

		if (baseTrack.view.scale().isVisible() && (count >= 2 || baseTrack.view.scale().isBar())) {
			if (!baseTrack.view.scale().isLocked() && !baseTrack.view.isHidden()) {
				baseTrack.view.draw(g, frameWriter, false);
			}
		}
	}

	// draws all series of all groups, returns the largest series count of a group
	private int drawSeries(Graphics2D g, RenderingHints trueHints) {

		// The plot's coordinate frame, origin at the bottom-left and its width, is written to the
		// output before any series.
		if (frameWriter.isActive()) {
			frameWriter.tag("cb_coords");
			frameWriter.writeCoords(axis.leftMargin, axis.height - axis.bottomMargin, axis.width - axis.leftMargin - axis.rightMargin);
		}

		int drawCount = 0;

		// trackGroup level
		for (int i = 0; i < axis.groups.size(); i++) {
			BarGroup group = (BarGroup) axis.groups.elementAt(i);

			int barCount = 0;
			int stackCount = 0;
			int areaCount = 0;

			// count the series types in this trackGroup
			for (int k = 0; k < group.bars.size(); k++) {
				Bar bar = (Bar) group.bars.elementAt(k);

				switch (bar.type) {
					case 3 :
						areaCount++;
						break;
					case 4 :
						barCount++;
						break;
					case 5 :
						stackCount++;
						break;
					default :
						break;
				}
			}

			// several series of these types are drawn together as a block
			if (stackCount > 1) {
				// Several stacked-bar series (kind 5) are drawn as one block and several area
				// series (kind 3) as one stacked area; single ones fall through to the per-series
				// pass.
				Bar[] data = filterPoints(group, 5, true);
				if (!axis.isMultiAxis()) {
					drawGroupStacked(g, group, indices, data, 0, 0);
				} else {
					drawGroupSimple(g, group, data, 0, 0);
				}
			}

			if (areaCount > 1) {
				Bar[] data = filterPoints(group, 3, true);
				if (!axis.isMultiAxis()) {
					drawSeriesGroup(g, group, indices, scaledValues, data);
				} else {
					fillStackedBars(g, group, data);
				}
			}

			int barIndex = 0;
			int lineIndex = 0;

			// drawCount keeps the largest series count of any group, the method's result.
			if (group.bars.size() > drawCount) {
				drawCount = group.bars.size();
			}

			boolean antialiasOn = false;

			// dataSet level
			for (int handleCount = 0; handleCount < group.bars.size(); handleCount++) {

				Bar bar = (Bar) group.bars.elementAt(handleCount);

				// Each series except kinds 5 and 3 gets its own tag; area series drawn together
				// are tagged in drawSeriesGroup.
				if (bar.type != 5 && bar.type != 3 && frameWriter.isActive()) {
					frameWriter.tag(new StringBuffer("cb_series_").append(bar.name).toString());
				}

				g.setColor(bar.color);

				// if specific indices, use those values as these n-values
				int offset = bar.offsetIndex;
				if (offset != 0) {
					// For offsetIndex 2 and a count of 3, intervalIndexes gets indices 2, 3 and 4,
					// so the series' first value sits at point 2.
					for (int n = 0; n < bar.count; n++) {
						intervalIndexes[n] = indices[n + offset];
						rawValues[n] = scaledValues[n + offset];
					}
				}

				// Stacked layout: line and area kinds (0 to 3) switch to the line hints, bar kinds
				// restore the chart's own or the caller's hints; the switch happens only when the
				// state changes.
				if (axis.stacked) {
					switch (bar.type) {
						case 0 :
						case 1 :
						case 2 :
						case 3 :
							if (!antialiasOn) {
								antialiasOn = true;
								g.setRenderingHints(renderingHints);
							}
							break;

						case 4 :
						case 5 :
						case 7 :
						case 8 :
						case 9 :
							if (antialiasOn) {
								if (isAntialiased()) {
									g.setRenderingHints(super.renderHints());
								} else {
									g.setRenderingHints(trueHints);
								}
							}
							antialiasOn = false;
							break;

						default :
							break;
					}

					// Every series starts from the one-pixel stroke; line drawers replace it with
					// their own.
					g.setStroke(barStroke);

					switch (bar.type) {
						case 0 :
						case 1 :
							if (!axis.isMultiAxis()) {
								if (offset == 0) {
									drawSeriesLine(g, group, indices, scaledValues, bar, lineIndex);
								} else {
									drawSeriesLine(g, group, intervalIndexes, rawValues, bar, lineIndex);
								}
							} else {
								drawSeriesLine(g, group, null, null, bar, lineIndex);
							}
							lineIndex++;
							break;

						case 2 :
						case 3 :
							// drawn as a block already
							if (bar.type == 3 && areaCount > 1) {
								break;
							}
							// Area fills use the outline colour for the fill polygon.
							g.setColor(bar.outlineColor);

							if (!axis.isMultiAxis()) {
								if (offset == 0) {
									fillBandArea(g, group, bar, indices, bar.ys, bar.count, bar.alpha);
								} else {
									fillBandArea(g, group, bar, intervalIndexes, bar.ys, bar.count,
									bar.alpha);
								}
							} else {
								fillBandArea(g, group, bar, null, bar.ys, bar.count, bar.alpha);
							}
							break;

						case 4 :
							if (!axis.isMultiAxis()) {
								if (offset == 0) {
									drawSeriesBars(g, group, indices, bar, barIndex, barCount);
								} else {
									drawSeriesBars(g, group, intervalIndexes, bar, barIndex, barCount);
								}
							} else {
								drawSeriesBars(g, group, null, bar, barIndex, barCount);
							}
							barIndex++;
							break;

						case 5 :
							// A lone stacked-bar series is drawn like a plain bar; numSeries 0
							// makes computeBarWidth return the series' own width.
							if (stackCount <= 1) {
								if (!axis.isMultiAxis()) {
									if (offset == 0) {
										drawSeriesBars(g, group, indices, bar, barIndex, 0);
									} else {
										drawSeriesBars(g, group, intervalIndexes, bar, barIndex, 0);
									}
								} else {
									drawSeriesBars(g, group, null, bar, barIndex, barCount);
								}
							}
							break;

						case 7 :
							if (!axis.isMultiAxis()) {
								fillBarRects(g, (offset == 0 ? indices : intervalIndexes), bar.highYs, bar.lowYs, bar.closeYs, bar);
							} else {
								fillBarRects(g, null, null, null, null, bar);
							}
							break;

						case 8 :
							if (!axis.isMultiAxis()) {
								drawBarSegments(g, (offset == 0 ? indices : intervalIndexes), bar.openYs, bar.highYs, bar.lowYs, bar.closeYs, bar);
							} else {
								drawBarSegments(g, null, null, null, null, null, bar);
							}
							break;

						case 9 :
							if (!axis.isMultiAxis()) {
								drawBarsWithOutline(g, (offset == 0 ? indices : intervalIndexes), bar.openYs, bar.highYs, bar.lowYs, bar.closeYs, bar);
							} else {
								drawBarsWithOutline(g, null, null, null, null, null, bar);
							}
							break;

						default :
							System.out.println(new StringBuffer(" Chart Error: lineType invalid ").append(bar.type).toString());
							break;
					}
				} else {
					// Unstacked layout: only bar kinds 4 and 5 are drawn, as horizontal bars; this
					// first pass draws shaded shapes only for draw mode 1, and barIndex counts
					// every bar.
					switch (bar.type) {
						case 4 :
						case 5 :
							if (stackCount <= 1) {
								if (bar.drawMode == 1) {
									if (offset == 0) {
										drawSeries(g, group, indices, bar, barIndex, barCount, true);
									} else {
										drawSeries(g, group, intervalIndexes, bar, barIndex, barCount, true);
									}
								}
								barIndex++;
							}
							break;
						default :
							break;
					}
				}

				if (bar.type != 5 && bar.type != 3 && frameWriter.isActive()) {
					frameWriter.endTag();
				}
			}

			// second pass: area lines on top of the filled series
			int outlineIndex = 0;

			for (int handleCount = 0; handleCount < group.bars.size(); handleCount++) {

				Bar bar = (Bar) group.bars.elementAt(handleCount);

				int offset = bar.offsetIndex;
				if (offset != 0) {
					for (int n = 0; n < bar.count; n++) {
						intervalIndexes[n] = indices[n + offset];
					}
				}

				if (axis.stacked) {
					// Kind 2 lines and a single kind 3 area get their line drawn over the fill; &&
					// binds tighter than ||, so kind 2 is drawn whatever areaCount is.
					if (bar.type == 2 || bar.type == 3 && areaCount == 1) {
						if (!antialiasOn) {
							antialiasOn = true;
							g.setRenderingHints(renderingHints);
						}
						g.setColor(bar.color);
						g.setStroke(barStroke);

						switch (bar.type) {
							case 2 :
							case 3 :
								g.setColor(bar.color);

								if (!axis.isMultiAxis()) {
									if (offset == 0) {
										drawSeriesLine(g, group, indices, scaledValues, bar, lineIndex);
									} else {
										drawSeriesLine(g, group, intervalIndexes, rawValues, bar, lineIndex);
									}
								} else {
									drawSeriesLine(g, group, null, null, bar, lineIndex);
								}
								break;

							default :
								System.out.println(new StringBuffer(" Chart Error: lineType invalid ").append(bar.type).toString());
								break;
						}
					}
				} else {
					// The unstacked second pass draws each bar's rectangles and labels over the
					// shapes from the first pass.
					switch (bar.type) {
						case 4 :
						case 5 :
							if (stackCount <= 1) {
								if (offset == 0) {
									drawSeries(g, group, indices, bar, outlineIndex, barCount, false);
								} else {
									drawSeries(g, group, intervalIndexes, bar, outlineIndex, barCount, false);
								}
								outlineIndex++;
							}
							break;
						default :
							break;
					}
				}
			}

			// Hints are restored after each group so the next group starts from the chart's own.
			if (antialiasOn) {
				if (isAntialiased()) {
					g.setRenderingHints(super.renderHints());
				} else {
					g.setRenderingHints(trueHints);
				}
			}
		}

		if (frameWriter.isActive()) {
			frameWriter.endTag();
		}

		return drawCount;
	}
	// ---- from AbstractChartRenderer.4.java ----
	private void drawDataSeries(Graphics2D g) {
		// Draws the value axis labels of every group in the stacked layout. Orientation 0 draws at
		// the left, 1 at the right, 2 at both, using the widest left or right label width so all
		// groups line up.
		if(frameWriter.isActive()) frameWriter.tag("cb_yaxis"); // $NON-NLS-1$
		BarGroup group;
		int leftWidth = maxLabelWidth(true);
		int rightWidth = maxLabelWidth(false);
		for(int d=0; d<axis.groups.size(); d++) {
			group = (BarGroup)axis.groups.elementAt(d);
			if(group.primaryAxis.header.source.orientation() == 2 || 
				group.primaryAxis.header.source.orientation() == 0) {
				group.primaryAxis.header.draw(
					g,
					frameWriter,
					axis,
					axisTitles,
					0,
					group.primaryAxis.span.startPos,
					group.primaryAxis.span.endPos,
					leftWidth);
			}
			if(group.primaryAxis.header.source.orientation() == 2 || 
				group.primaryAxis.header.source.orientation() == 1) {
				group.primaryAxis.header.draw(
					g,
					frameWriter,
					axis,
					axisTitles,
					0,
					group.primaryAxis.span.startPos,
					group.primaryAxis.span.endPos,
					rightWidth);
			}
			if(group.hasSecondaryAxis) {
				if(group.secondaryAxis.header.source.orientation()
					== 2 || group.secondaryAxis.header
					.source.orientation() == 0) {
					group.secondaryAxis.header.draw(
						g,
						frameWriter,
						axis,
						axisTitles,
						0,
						group.secondaryAxis.span.startPos,
						group.secondaryAxis.span.endPos,
						leftWidth);
				}
				if(group.secondaryAxis.header.source.orientation()
					== 2 || group.secondaryAxis.header
					.source.orientation() == 1) {
					group.secondaryAxis.header.draw(
						g,
						frameWriter,
						axis,
						axisTitles,
						0,
						group.secondaryAxis.span.startPos,
						group.secondaryAxis.span.endPos,
						rightWidth);
				}
			}
		}
		if(frameWriter.isActive())
		frameWriter.endTag();
	}
	/**
	 * Draws the first group's value labels at its baseline pixel and along its span for the
	 * unstacked layout.
	 */
	private void drawBaseline(Graphics2D g) {
		if(frameWriter.isActive()) frameWriter.tag("cb_yaxis");
		BarGroup group =
			(BarGroup)axis.groups.elementAt(0);
		group.primaryAxis.header.drawAt(
			g,
			axis,
			computeBaseOffset(group),
			group.primaryAxis.span.origin,
			group.primaryAxis.span.startPos,
			group.primaryAxis.span.endPos);
		if(axisColor == Color.black ||
			group.primaryAxis.header.source.getColor() == axisColor)
			paintPlotArea(g, true);
		if(frameWriter.isActive())
		frameWriter.endTag();
	}
	/**
	 * labelData holds one label, the last one laid out, and it is drawn once for each series whose
	 * labelIndex is not -1.
	 */
	private void drawSymbols(Graphics2D g) {
		Bar bar;
		BarGroup group;
		for (int gidx = 0; gidx < axis.groups.size(); gidx++) {
			group = (BarGroup) axis.groups.elementAt(gidx);
			for (int idx = 0; idx < group.bars.size(); idx++) {
				if ((bar = (Bar) group.bars.elementAt(idx)).labelIndex != -1)
					labelData.draw(g);
			}
		}
	}
	/**
	 * Vertical mode only: repaints the bottom, top, left and right margins in the background
	 * colour; the left strip is one pixel wider than the margin.
	 */
	private void fillBackgroundMargins(Graphics2D g) {
		if(axis.vertical) {
			int w,h;
			w = axis.width;
			h = axis.height;
			g.setColor(super.getBackground());
			g.fillRect(0,axis.height-axis.bottomMargin,
				w,axis.bottomMargin);
			g.fillRect(0,0,w,axis.topMargin);
			g.fillRect(0,0,axis.leftMargin + 1,h);
			g.fillRect(axis.width-axis.rightMargin,0,axis.rightMargin,h);
			}
	}
	/**
	 * Turns on hasCursor when the chart holds more than one series in total or the base scale is
	 * multi; an empty or fixed scale leaves it unchanged.
	 */
	private void updateMultiAxis() {
		if(baseTrack.view.scale().isEmpty())
			return;
		if(baseTrack.view.scale().isFixed())
			return;
		int cumulative = 0;
		for(int cti=0; cti<axis.groups.size(); cti++) {
			BarGroup countedGroup =
				(BarGroup)axis.groups.elementAt(cti);
			cumulative += countedGroup.bars.size();
		}
		if(cumulative > 1 || baseTrack.view.scale().isMulti())
			hasCursor = true;
	}
	/**
	 * Returns the group's series of the given kind in group order, counting first to size the
	 * array. Kinds [5, 3, 5] asked for 5 give the first and third series.
	 */
	protected final Bar[] filterPoints(BarGroup group, int markerType, boolean asDate)
	{
		Bar bar;
		// collect all markers of given type
		int arraySize = 0;
		int m;
		for (m = group.bars.size() - 1; m >= 0; m--)
		{
			bar = (Bar) group.bars.elementAt(m);
			if (bar.type == markerType)
				arraySize++;
		}
		Bar[] result = new Bar[arraySize];
		int filterCount = 0;
		for (m = 0; m < group.bars.size(); m++)
		{
			bar = (Bar) group.bars.elementAt(m);
			if (bar.type == markerType)
				result[filterCount++] = bar;
		}
		return result;
	}
	/**
	 * Pushes the data spec and overlay to the date axis again when labels or legend are shown.
	 */
	private void drawBoxes() {
		if(showLabels)
			setDataSpec(dataSpec);
		if(legendVisible)
			setRangeSpec(legendBox);
	}
	/**
	 * Recreates the image when missing or after a resize and returns without drawing when either
	 * size is 0. A ChartException is printed and the image, as far as it was drawn, is still
	 * copied to the screen.
	 */
	public void paint(Graphics cg) {
		if(offscreenImage == null || needsResize) {
			needsResize = false;
			axis.width = getWidth();
			axis.height = getHeight();
			if(axis.width == 0 || axis.height == 0) {
				System.out.println(Messages.getMessage("CHT-104")); // $NON-NLS-1$
				return;
				}
			// An opaque RGB image; pixels nothing draws over stay black.
			offscreenImage = new BufferedImage(axis.width,axis.height,BufferedImage.TYPE_INT_RGB);
			}
		Graphics2D g = offscreenImage.createGraphics();
		try {
			drawBuffer2(g);
			}
		catch(ChartException cee) {
			System.out.println(cee.getMessage());
			}
		cg.drawImage(offscreenImage,0,0,this);
		}
	/**
	 * Steps of width step needed to pass target: target over step truncated, plus one, e.g. 60 /
	 * 25 = 2.4 gives 3.
	 */
	private static int countSteps(double step, int target) {
		double div = (target / step);
		int tg = (int)div + 1;
		return tg;
		}
	/**
	 * Chooses the date label levels and their steps. Levels from firstLevel to levelCount index
	 * dataSets; every tick restarts at step 1, then levels are walked from the coarsest down, and
	 * each whose widest label plus 10 px padding does not fit its period width gets a larger step
	 * from a table or ends the walk.
	 */
	private void layoutDateAxis() {
		int firstStable;
		dateAxis.forceLayout = false;
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(axis.dates[0]);
		// Starts at the first visible level, or at the first stable level when one is found.
		dateAxis.firstLevel = dateAxis.firstVisible;
		if((firstStable = dateAxis.findFirstStableLevel()) >= 0)
			dateAxis.firstLevel = firstStable;
		dateAxis.lastLevel = dateAxis.levelCount;
		DateTick tick;
		boolean more = true;
		int levelIter = dateAxis.lastLevel;
		for (int ll = dateAxis.firstLevel; ll <= dateAxis.lastLevel; ll++)
		{
			tick = (DateTick) dataSets.elementAt(ll);
			tick.step = 1;
			tick.locale = locale;
			// Month kinds are reset to AxisLabelLayout.padY and kinds 8 and 81 to padX before
			// measuring.
			if (isDateType(tick.kind))
			{
				tick.kind = AxisLabelLayout.padY;
				tick.reset();
			}
			switch (tick.kind)
			{
				case 8 :
				case 81 :
					tick.kind = AxisLabelLayout.padX;
					break;
			}
		}
		boolean compress = dateAxis.wrapped;
		String label;
		int lw;
		// ll++ inside the switch cancels the loop's ll--, so a level that just got a new step is
		// measured again; a second failure then ends the walk for most kinds because step is no
		// longer 1.
		for (int ll = levelIter; (ll >= dateAxis.firstLevel) && more; ll--)
		{
			tick = (DateTick) dataSets.elementAt(ll);
			label = dateAxis.getLabel(ll,1);
			lw = dateAxis.fontMetrics.stringWidth(label);
			// Width of the widest label: the longest month name for kind 6, a fixed sample time
			// for kinds 3, 2 and 1, otherwise the label at step 1. Kinds 2 and 1 also mark hours
			// or minutes as omitted until a step is found.
			if (tick.kind == 6)
			{
				lw = dateAxis.fontMetrics.stringWidth(dateAxis.getLongestMonthName());
			}
			else
				lw = dateAxis.fontMetrics.stringWidth(label);
			if ((tick.kind == 3 || tick.kind == 1) && label.length() == 1)
				lw = lw << 1;
			if (tick.kind == 3)
				lw = dateAxis.fontMetrics.stringWidth("12 AM");
			else
			if (tick.kind == 2)
			{
				lw = dateAxis.fontMetrics.stringWidth("12 AM");
				dateAxis.omitHours = true;
			}
			else
			if (tick.kind == 1)
			{
				lw = dateAxis.fontMetrics.stringWidth("11:00:00");
				dateAxis.omitMinutes = true;
			}
			double wa;
			boolean trimming = dateAxis.wrapped;
			// Period width in pixels times the current step is the room one label gets.
			double width = dateAxis.measurePeriod(ll);
			width = width * tick.step;
			// Compact or truncated styles shrink kind 4 labels to the period width minus 10 and
			// force a layout row.
			if ((dateAxis.style.isCompact() || dateAxis.style.isTruncated())
				&& tick.kind == 4)
			{
				int w = (int) Math.round(width);
				tick.fitWidth(w - 10, dateAxis.fontMetrics);
				dateAxis.forceLayout = true;
			}
			// A level that fits with a step above 1 becomes the first level and ends the walk.
			if (width >= (lw + 10))
			{
				if (tick.step > 1)
				{
					dateAxis.firstLevel = ll;
					break;
				}
			}
			else
			{
				int step = 1;
				switch (tick.kind)
				{
					case 3 :
						if (tick.step != 1)
						{
							more = false;
							break;
						}
						// The step is the room needed over the room given, rounded up: a 40 px
						// label and a 12 px period give 50 / 12, about 4.17, so 5, and the tick
						// takes monthStepTable[5]. A step of 9 or more drops this level.
						step = (int)Math.ceil((wa = (lw + 10) / width));
						if(axis.intervalUnit == 10 && axis.intervalStep != -1)
							step *= axis.intervalStep;
						if(step >= 9)
							{
							more = false;
							dateAxis.firstLevel = ll + 1;
							}
						else
							{
							if (step > 1)
							{
								tick.step = AxisLabelLayout.monthStepTable[step];
							}
							else
							{
								tick.step = AxisLabelLayout.monthStepTable[2];
							}
							ll++;
							}
						break;
					case 4 :
						if (tick.step != 1)
						{
							more = false;
							break;
						}
						// Kind 4 uses the same rule with weekStepTable and drops the level from a
						// step of 4.
						step = (int)Math.ceil((wa = (lw + 10) / width));
						if(step >= 4)
							{
							more = false;
							dateAxis.firstLevel = ll + 1;
							}
						else
							{
							if (step > 1)
							{
								tick.step = AxisLabelLayout.weekStepTable[step];
							}
							else
							{
								tick.step = AxisLabelLayout.weekStepTable[2];
							}
							ll++;
							}
						break;

					case 1 :
					case 2 :
						if (tick.step == 1)
						{
							// Kinds 1 and 2 scale the step by the interval step (kind 2 with unit
							// 12, kind 1 with unit 13) and look it up in secondStepTable only
							// below 31 and when the level's period gap is at most 2; a zero result
							// drops the level. Either way the omitted flag is cleared.
							step = (int)Math.ceil((wa = (lw + 10) / width));
							int levelSpan = dateAxis.getPeriodGap(ll);
							int n = 0;
							if((axis.intervalStep != -1 && tick.kind == 2 && axis.intervalUnit == 12) ||
									(tick.kind == 1 && axis.intervalUnit == 13))
								step *= axis.intervalStep;
							if(step < 31 && levelSpan <= 2)
								n = AxisLabelLayout.secondStepTable[step];
							if (n > 0)
							{
								tick.step = n;
								if (tick.kind == 2)
									dateAxis.omitHours = false;
								else
								if (tick.kind == 1)
									dateAxis.omitMinutes = false;
								ll++;
							}
							else
							{
								more = false;
								dateAxis.firstLevel = ll +1;
								if (tick.kind == 2)
									dateAxis.omitHours = false;
								else
								if (tick.kind == 1)
									dateAxis.omitMinutes = false;
							}
						}
						else
						{
							more = false;
							dateAxis.firstLevel = ll +1;
							if (tick.kind == 2)
								dateAxis.omitHours = false;
							else
							if (tick.kind == 1)
								dateAxis.omitMinutes = false;
						}
						break;

					case 81 :
						if (tick.step == 1)
						{
							// Kind 81 counts steps with countSteps; below 100 and at most the
							// point count it takes stepTable, otherwise nothing changes and the
							// walk moves to the next lower level.
							step = countSteps(width, lw + 10);
							if(step < 100 && 
								step <= axis.pointCount) {
								if (step > 1)
								{
									tick.step = AxisLabelLayout.stepTable[step];
								}
								else
									tick.step = AxisLabelLayout.stepTable[2];
								ll++;
								}
							}
						else
						{
							more = false;
							dateAxis.firstLevel = ll +1;
						}
						break;

					// Month kinds give way in turn: 6 switches to short month names as 62 and is
					// measured again, 62 rebuilds its labels as 61, and 61 that still does not fit
					// drops the level. Kind 8 becomes 81 and is measured again.
					case 6 :
						tick.kind = 62;
						tick.names = (new DateFormatSymbols(locale)).getShortMonths();
						ll++;
						break;

					case 61 :
						more = false;
						dateAxis.firstLevel = ll +1;
						break;

					case 62 :
						tick.kind = 61;
						tick.rebuildLabels();
						ll++;
						break;

					case 8 :
						tick.kind = 81;
						ll++;
						break;
					default :
						// Any other kind that does not fit drops its level and ends the walk.
						dateAxis.firstLevel = ll +1;
						more = false;
						break;
				}
			}
		}
		// double check the level values
		if(dateAxis.firstLevel >= dataSets.size())
			dateAxis.firstLevel = dataSets.size()-1;
		boolean compressed = dateAxis.wrapped;
	}
	/**
	 * layoutDone acts as an "already cached" flag. Metrics are taken once from the first Graphics
	 * until the flag is cleared. Annotations without a label are skipped.
	 */
	private void cacheFontMetrics(Graphics2D g) {
		if(layoutDone)
			return;
		BarGroup group;
		Bar bar;
		Annotation annot;
		for(int gp=0; gp<axis.groups.size(); gp++) {
			(group = (BarGroup)axis.groups.elementAt(gp)).primaryAxis.header.metrics =
				g.getFontMetrics(group.primaryAxis.header.source.font());
			if(group.hasSecondaryAxis) {
				group.secondaryAxis.header.metrics =
					g.getFontMetrics(group.secondaryAxis.header.source.font());
				}
			for(int cr=0; cr<group.bars.size(); cr++) {
				bar = (Bar)group.bars.elementAt(cr);
				bar.metrics = g.getFontMetrics(bar.font);
				}
			for(int cra=0; cra<group.annotations.size(); cra++) {
				annot = (Annotation)group.annotations.elementAt(cra);
				if(annot.getLabel() != null)
					annot.getLabel().fontMetrics =
						g.getFontMetrics(annot.getLabel().getFont());
				}
			}
		// Metrics shared by the whole chart: date axis labels, value labels and both axis titles.
		dateAxis.fontMetrics = g.getFontMetrics(dateAxis.style.font());
		labelStyle.metrics = g.getFontMetrics(labelStyle.text.font());
		axisTitles.yMetrics = g.getFontMetrics(axisTitles.yTitle.getFont());
		axisTitles.metrics = g.getFontMetrics(axisTitles.xTitle.getFont());
		layoutDone = true;
		}
	/**
	 * Pixel origin of the date positions: the left margin plus the stacked percent offset, the
	 * left margin when vertical, otherwise the group's top. Also stores the rounded unit length in
	 * barOffset.
	 */
	private double getBaseOffset() {
		BarGroup group = (BarGroup)axis.groups.elementAt(0);
		barOffset = (int)Math.round(computeUnitLength(group));
		double result;
		if (axis.isStacked())
			result = axis.leftMargin + group.stackOffset;
		else
			if (axis.vertical)
				result = axis.leftMargin;
			else
				result = axis.topMargin + group.top;
		return result;
	}
	/**
	 * Pixels per unit of rangeSpan: the extent for stacked or vertical layouts, the height
	 * otherwise. An extent of 500 over a span of 10 gives 50; a zero span gives 0, placing every
	 * point at the origin.
	 */
	private double getScale(double rangeSpan) {
		BarGroup group = (BarGroup)axis.groups.elementAt(0);
		double result;
		if (rangeSpan == 0)
			return 0.0;
		if (axis.isStacked())
		{
			result = group.extent / rangeSpan;
		}
		else
			if (axis.vertical)
				result = group.extent / rangeSpan;
			else
				result = group.height / rangeSpan;
		return result;
	}
	/**
	 * Maps each value to origin plus value times scale, storing both the exact and the rounded
	 * pixel; with origin 40 and scale 50, value 3 gives 190. count must not exceed values.length
	 * or the scratch arrays.
	 */
	private void scaleValues(double[] values, int count, double rangeSpan){
		double baseOffset = getBaseOffset();
		double multiplier = getScale(rangeSpan);
		for (int k = 0; k < count; k++) {
			double rawScaled = values[k] * multiplier;
			double shiftedScaled = rawScaled + baseOffset;
			scaledValues[k] = shiftedScaled;
			this.indices[k] = (int) Math.round(shiftedScaled);
		}
	}
	/**
	 * Pixel mode: each date's value from the data source is multiplied by the full extent and
	 * added to the origin, so a value of 0.5 lands halfway across.
	 */
	private void computeValuePixels() {
		BarGroup group = (BarGroup)axis.groups.elementAt(0);
		double base = getBaseOffset();
		double sx;
		for(int i=0; i<axis.pointCount; i++) {
			double value = dataSource.valueAt(axis.dates[i]);
			sx = (value * group.extent) + base;
			indices[i] = (int)Math.round(sx);
			scaledValues[i] = sx;
			}
		}
	/**
	 * Origin for label layer points: the left margin, plus the percent offset in stacked layouts.
	 */
	private double getStartOffset() {
		BarGroup group = (BarGroup)axis.groups.elementAt(0);
		double result;
		if (axis.isStacked())
			result = axis.leftMargin + group.stackOffset;
		else
			result = axis.leftMargin;
		return result;
	}
	/**
	 * Maps each label layer value, a fraction of the extent, to a pixel. With offsets outside
	 * pixel mode the origin moves half a unit in and the extent loses one unit, so 0 and 1 land on
	 * the first and last slot centres: extent 500 and unit 50 put 0 at +25 and 1 at +475.
	 */
	private void computeSeriesPoints(Vector dataPoints) {
		if(dataPoints == null) return;
		BarGroup group = (BarGroup)axis.groups.elementAt(0);
		double base = getStartOffset();
		double adjustment = group.extent;
		Bar bar;
		double value;
		double px;
		if (axis.hasOffsets() && !axis.isPixelMode())
		{
			// shift the base by a half step and shrink the extent by one unit
			base += computeHalfStep(group);
			barOffset = (int) Math.round(computeUnitLength(group));
			adjustment -= (double) barOffset;
		}
		for (int i = 0; i < dataPoints.size(); i++)
		{
			value = ((Double) dataPoints.elementAt(i)).doubleValue();
			px = (value * adjustment) + base;
			layout.pixelPositions[i] = (int) Math.round(px);
		}
		// With a lead marker the positions alternate half a step right (even) and left (odd), and
		// the first and last are pinned to the plot edges when the first series starts or ends
		// there.
		if (axis.hasOffsets() && group.hasLeadMarker)
		{
			bar = (Bar) group.bars.elementAt(0);
			// move every even shape right and every odd to the left
			for (int i = 0; i < dataPoints.size(); i++)
			{
				value = ((Double) dataPoints.elementAt(i)).doubleValue();
				px = value * adjustment + base;
				if (i % 2 == 0)
					px += computeHalfStep(group);
				else
					px -= computeHalfStep(group);
				layout.pixelPositions[i] = (int) Math.round(px);
			}
			if (dataPoints.size() > 0)
			{
				// if bar has 'start', set first point
				// to left margin
				if (bar.isAtStart())
				{
					px = axis.leftMargin;
					layout.pixelPositions[0] = (int) Math.round(px);
				}
				// if bar has 'end', set last point
				// to right
				if (bar.isAtEnd(axis.dates.length -1))
				{
					px = axis.leftMargin + group.width;
					layout.pixelPositions[dataPoints.size() -1] = (int) Math.round(px);
				}
			}
		}
	}
	/**
	 * factor is the used fraction of the extent. For factor 0.8 and extent 500: roff = 100, extent
	 * = width - 100, and stackOffset = 50, which centres the shrunken range.
	 */
	private void adjustForPercent(double factor) {
		if (axis.isStacked())
		{
			BarGroup group = (BarGroup) axis.groups.elementAt(0);
			double roff = (1.0 - factor) * group.extent;
			axis.percentOffset = (int) Math.round(roff);
			int coff = (int) Math.round(roff);
			group.extent = group.width - coff;
			group.stackOffset = coff / 2;
		}
	}
	private void computeMarkerPositions(Bar bar) {
		int[] coords = null;
		double[] scaledCoords = null;
		int markerCount = coords.length;
		double px;
		int lp;
		BarGroup group = (BarGroup) axis.groups.elementAt(0);
		lp = (int) (axis.leftMargin + group.stackOffset);
		double extent = group.extent;
		for (int k = 0; k < markerCount; k++)
		{
			px = scaledCoords[k] * extent;
			coords[k] = lp + (int) Math.round(px);
			px = scaledCoords[k] * extent;
			scaledCoords[k] = lp + px;
		}
	}
	/**
	 * Pixel of value along the current group's primary scale, measured back from its offset: left
	 * margin 50, offset 400, 2 px per unit and value 30 give 390.
	 */
	private double valueToPixel(double value) {
		double pos = axis.leftMargin +
			currentGroup.primaryAxis.scale.offset -
			(value * currentGroup.primaryAxis.scale.pixelsPerUnit);
		return pos;
	}
	/**
	 * Fills each series' pixel arrays. Vertical axes measure down from the scale value span at the
	 * track top: top 40, height 200, maxTotal 100, span 100 and value 25 give (100 - 25) × 2 + 40
	 * = 190. Reversed scales use log10 values. Non-vertical axes start from valueToPixel.
	 */
	private void computePointCoords(BarGroup bg, Bar bar, double maxTotal, double span) {
		double baseValue, scale;
		if (axis.vertical)
		{
			if (isInverted(bg))
				span = OsWatcherReportWriter.log10(span);
			baseValue = axis.topMargin + bg.top;
			scale = bg.height / maxTotal;
		}
		else
		{
			scale = bg.primaryAxis.scale.span / maxTotal;
			baseValue = valueToPixel(scale);
		}
		double value;
		double result;
		// Kinds 0 to 5 fill ys and scaledValues; 7 fills high, low and close pixels, and 8 and 9
		// also open pixels. These price kinds always measure from span, vertical or not.
		switch (bar.type)
		{
			case 0 :
			case 1 :
			case 2 :
			case 3 :
			case 4 :
			case 5 :
				int valueCount = bar.values.length;
				for (int k = 0; k < valueCount; k++)
				{
					if (axis.vertical)
					{
						value = span - bar.values[k];
						if(isInverted(bg))
							value = span - OsWatcherReportWriter.log10(bar.values[k]);
					}
					else
						value = bar.values[k];
					result = value * scale;
					result += baseValue;
					bar.scaledValues[k] = result;
					bar.ys[k] = (int) Math.round(result);
				}
				break;
	
			case 7 :
				valueCount = bar.highYs.length;
				for (int k = 0; k < valueCount; k++)
				{
					if(isInverted(bg))
						value = span - OsWatcherReportWriter.log10(bar.highs[k]);
					else
						value = span - bar.highs[k];
					result = value * scale;
					bar.highYs[k] = (int) Math.round(result + baseValue);
					if(isInverted(bg))
						value = span - OsWatcherReportWriter.log10(bar.lows[k]);
					else
						value = span - bar.lows[k];
					result = value * scale;
					bar.lowYs[k] = (int) Math.round(result + baseValue);
					if(isInverted(bg))
						value = span - OsWatcherReportWriter.log10(bar.closes[k]);
					else
						value = span - bar.closes[k];
					result = value * scale;
					bar.closeYs[k] = (int) Math.round(result + baseValue);
				}
				break;
	
			case 8 :
			case 9 :
				valueCount = bar.openYs.length;
				for (int k = 0; k < valueCount; k++)
				{
					if(isInverted(bg))
						value = OsWatcherReportWriter.log10(span) - OsWatcherReportWriter.log10(bar.opens[k]);
					else
						value = span - bar.opens[k];
					result = value * scale;
					bar.openYs[k] = (int) Math.round(result + baseValue);
					if(isInverted(bg))
						value = span - OsWatcherReportWriter.log10(bar.highs[k]);
					else
						value = span - bar.highs[k];
					result = value * scale;
					bar.highYs[k] = (int) Math.round(result + baseValue);
					if(isInverted(bg))
						value = span - OsWatcherReportWriter.log10(bar.lows[k]);
					else
						value = span - bar.lows[k];
					result = value * scale;
					bar.lowYs[k] = (int) Math.round(result + baseValue);
					if(isInverted(bg))
						value = span - OsWatcherReportWriter.log10(bar.closes[k]);
					else
						value = span - bar.closes[k];
					result = value * scale;
					bar.closeYs[k] = (int) Math.round(result + baseValue);
				}
				break;
			default :
				break;
		}
	}
	// true when the group's primary axis uses the transformed value scale
	private static boolean isInverted(BarGroup group) {
		if(group.primaryAxis.header.source.isReversed())
			return true;
		return false;
		}
	// ---- from AbstractChartRenderer.5.java ----











	/**
	 * Transforms the raw data points into pixel positions, in place.
	 * @param g		the parent bar group
	 * @param x		selects the baseline-offset mapping instead of the value-axis mapping
	 */
	private void transformPoints(BarGroup g, boolean x, Vector points, int count, AxisView view) {
		double totalRange = view.scale.range(isInverted(g));
		double origin;
		double scalor;

		// With x set, the origin is the track top and the scale the track height over the range:
		// top 40, height 200, range 100, scale value 100 and point 25 give (100 - 25) × 2 + 40 =
		// 190. Otherwise points are scaled from valueToPixel.
		if (x) {
			origin = axis.topMargin + g.top;
			scalor = (g.height / totalRange);
		} else {
			scalor = (g.primaryAxis.scale.span / totalRange);
			origin = valueToPixel(scalor);
		}

		if (x) {
			// Values are measured back from the scale value.
			for (int i = 0; i < count; i++) {
				double value = ((Double) points.elementAt(i)).doubleValue();
				double pixels;

				if (isInverted(g)) {
					pixels = OsWatcherReportWriter.log10(view.scale.value) - OsWatcherReportWriter.log10(value);
				} else {
					pixels = view.scale.value - value;
				}

				pixels = pixels * scalor;
				pixels += origin;

				points.setElementAt(new Double(pixels), i);
			}
			return;
		}

		for (int i = 0; i < count; i++) {
			double value = ((Double) points.elementAt(i)).doubleValue();
			double pixels = value;
			if (isInverted(g)) {
				pixels = OsWatcherReportWriter.log10(pixels);
			}

			pixels = pixels * scalor;
			pixels += origin;

			points.setElementAt(new Double(pixels), i);
		}
	}


	/**
	 * Rounded pixel of one value on the group's primary scale; fillBandArea and drawSeriesGroup
	 * use it for the baseline.
	 */
	private int pixelPosition(BarGroup g, double value) {
		AxisView view = g.primaryAxis;
		double totalRange = view.scale.range(isInverted(g));
		double pixels;
		double scalor;

		if (axis.vertical) {
			pixels = axis.topMargin + g.top;
			scalor = (g.height / totalRange);
		} else {
			scalor = (g.primaryAxis.scale.span / totalRange);
			pixels = valueToPixel(scalor);
		}

		// Same mapping as transformPoints, but the branch is chosen by axis.vertical and the
		// result is rounded to the nearest pixel.
		if (axis.vertical) {
			if (isInverted(g)) {
				value = OsWatcherReportWriter.log10(view.scale.value) - OsWatcherReportWriter.log10(value);
			} else {
				value = view.scale.value - value;
			}
		}

		return ((int) Math.round(value * scalor + pixels));
	}


	/**
	 * Draws the line, markers, any highlighted marker and the label of a series.
	 * @param g		the bar group holding the series
	 * @param xs	the x pixel positions
	 * @param ys	the y positions passed on as a rendering hint
	 * @param b		the series to draw
	 * @param group	index of the group
	 */
	private void drawSeriesLine(Graphics2D fbuf, BarGroup g, int[] xs, double[] ys,
			Bar b, int group) {
		// A hidden series draws nothing, neither line, markers nor label.
		if (b.hidden) return;

		int count = b.count;
		BasicStroke stroke = b.stroke;
		int ms = b.markerSize;

		double alpha = b.markerAlpha;

		fbuf.setStroke(stroke);

		int[] xsTemp;
		double[] ysTemp;

		// Grouped, unstacked series are shifted by half a bar width
		if (axis.isGrouped() && !axis.isStacked()) {
			xsTemp = new int[count];
			ysTemp = new double[count];

			// barSpan 60 over 3 series gives 20 px per slot, so points shift 10 px into the
			// series' slot.
			double horizontalOffset = (g.barSpan / g.count);
			int offset = (int) Math.round(horizontalOffset / 2);

			for (int i = 0; i < count; i++) {
				xsTemp[i] = xs[i] + offset;
				ysTemp[i] = ys[i] + (horizontalOffset / 2);
			}

		} else {
			xsTemp = xs;
			ysTemp = ys;
		}

		// Plot the traces
		if (b.drawMode != 0) {
			frameWriter.isActive();

			// Smoothed series skip NaN gaps by drawing segments; the others draw one polyline,
			// passing the shifted y values as rendering hints when the output is tagged.
			if (b.smooth) {
				drawPolylineSegments(fbuf, xsTemp, b);
			} else {
				if (frameWriter.isActive() && frameWriter.isTagged()) {
					RenderingHints rh = fbuf.getRenderingHints();
					rh.put(HintKeys.SERIES_POINTS, ysTemp);
					fbuf.setRenderingHints(rh);
					rh = fbuf.getRenderingHints();
					rh.put(HintKeys.SERIES_HINT, b.hintValue);
					fbuf.setRenderingHints(rh);
				}

				// The trace uses b.ys; ysTemp reaches the frameWriter only through the rendering
				// hints.
				fbuf.drawPolyline(xsTemp, b.ys, count);
			}
		}

		// A non-zero marker size draws a marker at every point in the marker colour.
		if (ms != 0) {
			fbuf.setStroke(strokeFactory.create(ms));
			fbuf.setColor(b.markerColor);

			for (int i = 0; i < count; i++) {
				strokeFactory.drawMarker(fbuf, ms,
						alpha, xsTemp[i], b.ys[i]);
			}
		}

		// The highlighted point gets one more marker, at least 1 px.
		if (b.highlightIndex != -1) {
			int highlightSize = 1;

			if (ms != 0) {
				highlightSize = ms;
			}

			for (int i = 0; i < count; i++) {
				if (b.highlightIndex == i) {
					fbuf.setColor(null);
					strokeFactory.drawMarker(fbuf, highlightSize,
							alpha, xsTemp[i], b.ys[i]);
				}
			}
		}

		if (frameWriter.isActive()) {
			drawMarkers(fbuf, count, xsTemp, b.ys, strokeWidth << 1, null);
		}

		// Show data value if requested
		if (b.labelIndex != -1) {
			fbuf.setStroke(barStroke);
			layoutLabel(fbuf, b.labelIndex, b, xsTemp[b.labelIndex], 0);
		}

		// The stroke is left as barStroke for the next drawer.
		fbuf.setStroke(barStroke);
	}

	/**
	 * Draw the polyline segments between NaN values.
	 * @param fbuf The graphics object to draw with.
	 * @param xsTemp The calculated x-values.
	 * @param b The bar whose values and y-positions are drawn.
	 */
	private static void drawPolylineSegments(Graphics2D fbuf, int[] xsTemp,
			Bar b) {
		// Values [NaN, 1, 2, NaN, 3, 4, 5] draw points 1 to 2 and 4 to 6; a segment of one point
		// is not drawn.
		int point = 0, dataCount = b.values.length;

		// Skip leading NaNs
		while ((point < dataCount) && (Double.isNaN(b.values[point]))) {
			point++;
		}

		int startPoint = point;

		while (point < dataCount) {
			if (!Double.isNaN(b.values[point]) && point != dataCount - 1) {
				point++;
				continue;
			}

			// This point is the end of a line segment, or the end of the data.
			int segmentLength = point + 1 - startPoint;
			if (Double.isNaN(b.values[point])) {
				segmentLength--;
			}

			// Draw this segment
			if (segmentLength >= 2) {
				int[] localYs = new int[segmentLength];
				int[] localXs = new int[segmentLength];
				System.arraycopy(b.ys, startPoint, localYs, 0, segmentLength);
				System.arraycopy(xsTemp, startPoint, localXs, 0, segmentLength);
				fbuf.drawPolyline(localXs, localYs, segmentLength);
			}

			// Move forward past all trailing NaNs to find the next starting point.
			point++;
			while ((point < dataCount) && (Double.isNaN(b.values[point]))) {
				point++;
			}

			startPoint = point;
		}
	}

	/**
	 * Fills the area between a series and the baseline.
	 */
	private void fillBandArea(Graphics2D fbuff, BarGroup group, Bar bar,
			int[] xs, int[] ys,
			int count,
			float alpha) {
		if (bar.hidden) {
			return;
		}
		if (count <= 0) {
			return;
		}

		// Allocate some extra elements for smoothed traces.
		int extraForSmoothing = 0;
		if (bar.smooth) {
			int[] lastNonNaN = new int[1];
			lastNonNaN[0] = 0;
			extraForSmoothing = bar.countGapPoints(false, lastNonNaN);
			bar.countGapPoints(true, lastNonNaN);
		}

		// The polygon holds the points, a baseline point at each end and the extra gap points
		// counted for smoothed series.
		int[] polyXs = new int[count + 2 + extraForSmoothing];
		int[] polyYs = new int[count + 2 + extraForSmoothing];
		Composite oldc = null;

		int yOrigin;

		// Calculate the initial and finishing points
		{
			int offset = 0;
			if (axis.isGrouped() && !axis.isStacked()) {
				double horizontalOffset = (group.barSpan / group.count);
				offset = (int) Math.round((horizontalOffset / 2.0));
			}

			polyXs[0] = xs[0] + offset;
			// The closing point sits one pixel right of the last point so the fill reaches its
			// column.
			polyXs[count + extraForSmoothing + 1] = xs[count - 1] + offset + 1;

			yOrigin = pixelPosition(group, group.primaryAxis.scale.baseline);
			polyYs[0] = yOrigin;
			polyYs[count + extraForSmoothing + 1] = yOrigin;

			if (axis.isGrouped() && !axis.isStacked()) {
				if (!bar.smooth) {
					for (int i = 0; i < count; i++) {
						polyXs[i + 1] = xs[i] + offset;
						polyYs[i + 1] = ys[i];
					}
				} else {
					fillBandPoints(bar, polyXs, polyYs, xs, ys, count, yOrigin, offset);
				}
			} else {
				if (!bar.smooth) {
					for (int i = 0; i < count; i++) {
						polyXs[i + 1] = xs[i];
						polyYs[i + 1] = ys[i];
					}
				} else {
					fillBandPoints(bar, polyXs, polyYs, xs, ys, count, yOrigin, 0);
				}
				// In the ungrouped layout the last data point also moves one pixel right, matching
				// the closing point.
				polyXs[count + extraForSmoothing]++;
			}
		}

		// Translucent fills swap in an alpha composite and restore the previous one afterwards.
		if (alpha < 1f) {
			oldc = fbuff.getComposite();
			fbuff.setComposite(AlphaComposite.getInstance(
					AlphaComposite.SRC_OVER, alpha));
		}

		frameWriter.isActive();
		fbuff.fillPolygon(polyXs, polyYs, polyXs.length);

		// Set previous alpha if necessary
		if (alpha < 1.0f) {
			fbuff.setComposite(oldc);
		}
	}

	/**
	 * Fills the polygon points of a smoothed series; NaN values are sent to the baseline.
	 * @param xsTemp The polygon x-values to fill.
	 * @param ysTemp The polygon y-values to fill.
	 */
	private static void fillBandPoints(Bar b, int[] xsTemp, int[] ysTemp, int[] xs, int[] ys, int count, int yOrigin, int offset) {
		// Values [1, NaN, 3] give (x0, y0), (x0, base), (x1, base), (x2, base), (x2, y2) in slots
		// 1 to 5: a drop to the baseline before the gap and a rise after it. The drop point uses
		// the previous x without the offset.
		if (b.values.length <= 0) return;

		boolean priorPointNaN = false;
		if (Double.isNaN(b.values[0])) {
			priorPointNaN = true;
		}
		int additionalPoints = 0;
		for (int point = 0; point < count; point++) {

			if ((priorPointNaN) && (!Double.isNaN(b.values[point]))) {
				// Start of a segment: rise from the baseline
				xsTemp[point + 1 + additionalPoints] = xs[point] + offset;
				ysTemp[point + 1 + additionalPoints] = yOrigin;
				additionalPoints++;
			} else if ((!priorPointNaN) && (Double.isNaN(b.values[point]))) {
				// End of a segment: drop to the baseline at the previous point
				xsTemp[point + 1 + additionalPoints] = xs[point - 1];
				ysTemp[point + 1 + additionalPoints] = yOrigin;
				additionalPoints++;
			}

			xsTemp[point + 1 + additionalPoints] = xs[point] + offset;
			ysTemp[point + 1 + additionalPoints] = ys[point];
			if (Double.isNaN(b.values[point])) {
				ysTemp[point + 1 + additionalPoints] = yOrigin;
			}
			if (Double.isNaN(b.values[point])) {
				priorPointNaN = true;
			} else {
				priorPointNaN = false;
			}
		}
	}

	/**
	 * Computes the points of one stacked segment polygon. With null output arrays
	 * only the number of extra points is counted.
	 * @param pointIsNaN true where the point is a gap
	 * @param priorPointNaN gap flags of the previous series, or null for the first
	 * @param nextPointNaN NaN flags of this series, or null for the first
	 * @param xPixelsOut receives the x-values, may be null
	 * @param yPixelsOut receives the y-values, may be null
	 * @param xPixels the x pixel positions
	 * @param yPixels the y pixel positions
	 * @param priorPy the y pixel positions of the previous series
	 * @param yOrigin the baseline in pixels
	 * @return The number of additional points needed for the discontinuities.
	 */
	private static int fillSegmentPoints(boolean[] pointIsNaN,
			boolean[] priorPointNaN,
			boolean[] nextPointNaN,
			int[] xPixelsOut,
			int[] yPixelsOut,
			int[] xPixels,
			int[] yPixels,
			int[] priorPy,
			int count,
			int yOrigin,
			int offset) {
		// buildStackPolygons calls this twice with the same inputs, first with null outputs to
		// count the extra points and size the arrays, then to fill them; the output arrays do not
		// affect the branches, so both passes agree.
		if (pointIsNaN.length <= 0) {
			return 0;
		}

		boolean priorPoint = false;
		if (pointIsNaN[0]) {
			priorPoint = true;
		}

		int additionalPoints = 0;

		for (int point = 0; point < count; point++) {
			if ((priorPoint) && (!pointIsNaN[point])) {
				// Last point was a gap: this starts a new segment.
				if (xPixelsOut != null) {
					xPixelsOut[point + additionalPoints] = xPixels[point];
					yPixelsOut[point + additionalPoints] = yOrigin;
				}
				additionalPoints++;
			} else if ((!priorPoint) && (pointIsNaN[point])) {
				// This point is a gap: this ends the segment.
				if (xPixelsOut != null) {
					xPixelsOut[point + additionalPoints] = xPixels[point - 1];
					yPixelsOut[point + additionalPoints] = yOrigin;
				}
				additionalPoints++;
			} else if ((!priorPoint) && (!pointIsNaN[point]) && (priorPointNaN != null) && point > 0) {
				// Neither point is a gap, but the neighbouring series change between them.
				if (((priorPointNaN[point]) && (!nextPointNaN[point]) && (!priorPointNaN[point - 1]) &&
						(nextPointNaN[point - 1])) ||
						((!priorPointNaN[point]) && (nextPointNaN[point]) && (priorPointNaN[point - 1]) &&
						(!nextPointNaN[point - 1]))) {
					// Drop to the baseline and rise again
					if (xPixelsOut != null) {
						xPixelsOut[point + additionalPoints] = xPixels[point - 1];
						yPixelsOut[point + additionalPoints] = yOrigin;
					}
					additionalPoints++;
					if (xPixelsOut != null) {
						xPixelsOut[point + additionalPoints] = xPixels[point];
						yPixelsOut[point + additionalPoints] = yOrigin;
					}
					additionalPoints++;
				} else if ((!priorPointNaN[point]) && (!nextPointNaN[point]) && (!priorPointNaN[point - 1]) &&
						(nextPointNaN[point - 1])) {
					// Step at the current point
					if (xPixelsOut != null) {
						xPixelsOut[point + additionalPoints] = xPixels[point];
						yPixelsOut[point + additionalPoints] = priorPy[point];
					}
					additionalPoints++;
				} else if ((!priorPointNaN[point - 1]) && (!nextPointNaN[point - 1]) && (!priorPointNaN[point]) &&
						(nextPointNaN[point])) {
					// Step at the previous point
					if (xPixelsOut != null) {
						xPixelsOut[point + additionalPoints] = xPixels[point - 1];
						yPixelsOut[point + additionalPoints] = priorPy[point - 1];
					}
					additionalPoints++;
				}
			}

			if (xPixelsOut != null) {
				xPixelsOut[point + additionalPoints] = xPixels[point];
				yPixelsOut[point + additionalPoints] = yPixels[point];
				if (pointIsNaN[point]) {
					yPixelsOut[point + additionalPoints] = yOrigin;
				}
			}

			if (pointIsNaN[point]) {
				priorPoint = true;
			} else {
				priorPoint = false;
			}
		}

		return additionalPoints;
	}

	/**
	 * Carries the gap flags and stacked y-positions from each series to the next.
	 */
	private static void propagateSegments(Bar[] bars,
			final SegmentState[] segStates,
			int yOrigin) {
		// The first series stacks on nothing. Each later one adds its height above the baseline to
		// the previous stack: baseline 300, previous stack 250 and this series at 280 give 250 +
		// (280 - 300) = 230.
		for (int point = 0; point < bars[0].values.length; point++) {
			segStates[0].gapFlags[point] = segStates[0].nanFlags[point];
			segStates[0].stackYs[point] = bars[0].ys[point];
		}

		for (int w = 0; w < segStates.length - 1; w++) {
			for (int point = 0; point < bars[w].values.length; point++) {
				if ((!segStates[w].gapFlags[point]) && (!segStates[w + 1].nanFlags[point])) {
					// Stack on top of the previous series.
					segStates[w + 1].gapFlags[point] = false;
					segStates[w + 1].stackYs[point] = segStates[w].stackYs[point] + (bars[w + 1].ys[point] - yOrigin);
				} else if ((segStates[w].gapFlags[point]) &&
						(segStates[w + 1].nanFlags[point])) {
					// Both are gaps: stay on the baseline.
					segStates[w + 1].gapFlags[point] = true;
					segStates[w + 1].stackYs[point] = yOrigin;
				} else if ((!segStates[w].gapFlags[point]) &&
						(segStates[w + 1].nanFlags[point])) {
					// This series is a gap: keep the previous height.
					segStates[w + 1].gapFlags[point] = false;
					segStates[w + 1].stackYs[point] = segStates[w].stackYs[point];
				} else if (segStates[w].gapFlags[point] && !segStates[w + 1].nanFlags[point]) {
					// The previous series is a gap: use this series' own height.
					segStates[w + 1].gapFlags[point] = false;
					segStates[w + 1].stackYs[point] = bars[w + 1].ys[point];
				}
			}
		}
	}

	/**
	 * Joins each segment with the reversed previous one into a closed polygon.
	 */
	private void mergeStackPolygons(PolygonPoints[] polyTransitions,
			PolygonPoints[] polyStacks) {
		// polyStacks[0] is left without points here; buildStackPolygons fills it. Each later
		// polygon is the previous outline forward then this one backward, e.g. 3 + 3 points
		// closing into one band.
		for (int w = 0; w < polyTransitions.length; w++) {
			polyStacks[w] = new PolygonPoints();
		}

		for (int w = 1; w < polyTransitions.length; w++) {
			polyStacks[w].xs = new int[polyTransitions[w - 1].xs.length + polyTransitions[w].xs.length];
			polyStacks[w].ys = new int[polyTransitions[w - 1].ys.length + polyTransitions[w].ys.length];
		}

		for (int w = 1; w < polyTransitions.length; w++) {
			for (int i = 0; i < polyTransitions[w - 1].xs.length; i++) {
				polyStacks[w].xs[i] = polyTransitions[w - 1].xs[i];
				polyStacks[w].ys[i] = polyTransitions[w - 1].ys[i];
			}
			int previousOffset = polyTransitions[w - 1].xs.length;

			// The current segment is appended in reverse order.
			for (int i = 0; i < polyTransitions[w].xs.length; i++) {
				polyStacks[w].xs[previousOffset + (polyTransitions[w].xs.length - 1 - i)] = polyTransitions[w].xs[i];
				polyStacks[w].ys[previousOffset + (polyTransitions[w].ys.length - 1 - i)] = polyTransitions[w].ys[i];
			}
		}
	}

	/**
	 * Builds the y-values of a series polygon closed at the baseline; for smoothed
	 * series NaN values lie on the baseline.
	 */
	private static int[] buildBaselinePoints(Bar b, int yOrigin) {
		// Points shift one slot right to make room for a baseline point at each end; smoothed
		// series send NaN points to the baseline.
		int[] yPoints = new int[b.ys.length + 2];

		// Copy the data point y-values
		if (b.smooth) {
			for (int point = 0; point < yPoints.length - 2; point++) {
				if (Double.isNaN(b.values[point])) {
					yPoints[point + 1] = yOrigin;
				} else {
					yPoints[point + 1] = b.ys[point];
				}
			}
		} else {
			System.arraycopy(b.ys, 0, yPoints, 1, yPoints.length - 2);
		}

		yPoints[0] = yOrigin;
		yPoints[yPoints.length - 1] = yOrigin;
		return yPoints;
	}

	/**
	 * First series forward then second reversed: [10, 20] and [5, 8] give [10, 20, 8, 5], the
	 * outline of the band between them; mirrorArray builds the matching x values.
	 */
	private static int[] mirrorPoints(Bar first, Bar second) {
		int[] yPoints = new int[first.ys.length << 1];

		System.arraycopy(first.ys, 0, yPoints, 0, first.ys.length);

		for (int i = 0; i < first.ys.length; i++) {
			yPoints[2 * first.ys.length - i - 1] = second.ys[i];
		}

		return yPoints;
	}

	/**
	 * Adds closing points around the x values: [10, 20, 30] with count 3 gives [10, 10, 20, 31,
	 * 31], moving the last data point and the closing point one pixel right.
	 */
	private static int[] extendLeft(int[] fromYPoints, int dataCount) {
		int[] yPoints = new int[dataCount + 2];
		yPoints[0] = fromYPoints[0];
		yPoints[dataCount + 1] = fromYPoints[dataCount - 1] + 1;
		System.arraycopy(fromYPoints, 0, yPoints, 1, dataCount);
		yPoints[dataCount]++;
		return yPoints;
	}

	/**
	 * Adds a baseline point before and after the values.
	 */
	private static int[] extendEnds(int[] fromYPoints, int yOrigin) {
		int[] yPoints = new int[fromYPoints.length + 2];
		yPoints[0] = yOrigin;
		yPoints[yPoints.length - 1] = yOrigin;
		System.arraycopy(fromYPoints, 0, yPoints, 1, fromYPoints.length);
		return yPoints;
	}

	/**
	 * In grouped layouts returns a copy shifted by half a series slot; otherwise the same array.
	 */
	private int[] shiftPoints(BarGroup g, int[] ys) {
		if (axis.isGrouped()) {
			int[] adjustedYs = new int[ys.length];
			int offset = computeHalfOffset(g);

			for (int i = 0; i < adjustedYs.length; i++) {
				adjustedYs[i] = ys[i] + offset;
			}

			return adjustedYs;
		}

		return ys;
	}

	/**
	 * x values forward then backward: [10, 20, 30] gives [10, 20, 30, 30, 20, 10], matching
	 * mirrorPoints' outline.
	 */
	private static int[] mirrorArray(int[] adjustedYs, int count) {
		int[] mirrorPoints = new int[count << 1];
		for (int point = 0; point < count; point++) {
			System.arraycopy(adjustedYs, 0, mirrorPoints, 0, count);
			mirrorPoints[(count << 1) - point - 1] = mirrorPoints[point];
		}
		return mirrorPoints;
	}

	/**
	 * Half of one series slot, barSpan over count, rounded; 0 outside grouped layouts.
	 */
	private int computeHalfOffset(BarGroup g) {
		int offset = 0;

		if (axis.isGrouped()) {
			double halfOffset = (g.barSpan / g.count);
			offset = (int) Math.round(halfOffset / 2.0);
		}

		return offset;
	}

	/**
	 * Builds stacked area polygons for smoothed series: stack heights and gap flags first, then
	 * each series' outline with extra points at gaps, then each band joined with the one below;
	 * the first band is closed at the baseline.
	 */
	private PolygonPoints[] buildStackPolygons(Bar series[],
			int[] filledXs,
			int yOrigin) {
		PolygonPoints polyStacks[] = new PolygonPoints[series.length];
		SegmentState[] segStates = new SegmentState[series.length];
		PolygonPoints polyTransitions[] = new PolygonPoints[series.length];

		int count = series[0].values.length;

		for (int w = 0; w < series.length; w++) {
			segStates[w] = new SegmentState();
			segStates[w].nanFlags = new boolean[count];
			segStates[w].gapFlags = new boolean[count];
			segStates[w].setValues(series[w].values);
			segStates[w].stackYs = new int[count];
		}

		propagateSegments(series, segStates, yOrigin);

		for (int w = 0; w < series.length; w++) {
			polyTransitions[w] = new PolygonPoints();

			boolean[] priorPointIsNaN = null;
			boolean[] nextPointIsNaN = null;
			int[] priorPy = null;

			if (w != 0) {
				priorPointIsNaN = segStates[w - 1].gapFlags;
				nextPointIsNaN = segStates[w].nanFlags;
				priorPy = segStates[w - 1].stackYs;
			}

			// Count the number of extra points
			int additionalPoints = fillSegmentPoints(segStates[w].gapFlags,
					priorPointIsNaN, nextPointIsNaN,
					null, null,
					filledXs, segStates[w].stackYs,
					priorPy,
					count, yOrigin, 0);

			// Allocate the points
			polyTransitions[w].xs = new int[count + additionalPoints];
			polyTransitions[w].ys = new int[count + additionalPoints];

			fillSegmentPoints(segStates[w].gapFlags, priorPointIsNaN,
					nextPointIsNaN,
					polyTransitions[w].xs, polyTransitions[w].ys,
					filledXs, segStates[w].stackYs,
					priorPy,
					count, yOrigin, 0);
		}

		mergeStackPolygons(polyTransitions, polyStacks);

		polyStacks[0].xs = extendLeft(polyTransitions[0].xs, polyTransitions[0].ys.length);
		polyStacks[0].ys = extendEnds(polyTransitions[0].ys, yOrigin);

		return polyStacks;
	}

	/**
	 * Draws several area series stacked, each filled between the previous series and its own line
	 * and then outlined. Stacking writes into each series' ys, so after this call they hold
	 * cumulative heights and the outline follows the stacked edge.
	 */
	private void drawSeriesGroup(Graphics2D fbuff,
			BarGroup group,
			int[] adjX,
			double[] adjY,
			Bar[] series) {
		// Quick check of settings to see if we smoothed the series
		boolean smoothed = false;
		for (int i = 0; i < series.length; i++) {
			if (series[i].smooth) {
				smoothed = true;
			}
		}

		if (series == null) return;
		if (series.length <= 0) return;

		int count = series[0].values.length;
		if (count <= 0) return;
		int[] baseXs = null;

		int[][] filledPolygons = new int[series.length][];

		int[] mirrorPoints = null;

		int yOrigin = pixelPosition(group, group.primaryAxis.scale.baseline);

		PolygonPoints[] polyStacks = null;

		if (smoothed) {
			polyStacks = buildStackPolygons(series, adjX, yOrigin);
		}

		if (!smoothed) {
			int ys[] = shiftPoints(group, adjX);
			mirrorPoints = mirrorArray(ys, count);
			baseXs = extendLeft(adjX, count);
		}

		Composite oldc = null;

		fbuff.setRenderingHints(renderingHints);

		// Fill each
		for (int w = 0; w < series.length; w++) {

			if (frameWriter.isActive()) {
				frameWriter.tag("cb_series_" + series[w].name);
			}

			// Fill
			fbuff.setColor(series[w].fillColor);

			float alpha = series[w].alpha;
			if (alpha < 1f) {
				oldc = fbuff.getComposite();
				fbuff.setComposite(AlphaComposite.getInstance(
						AlphaComposite.SRC_OVER, alpha));
			}

			int seriesCount = series[w].values.length;

			if (w != 0) {
				// Stack the current series on the previous one
				for (int i = 0; i < seriesCount; i++) {
					// A NaN point takes the previous series' height; a point above a NaN keeps its
					// own.
					if (!Double.isNaN(series[w].values[i])) {
						if (!Double.isNaN(series[w - 1].values[i]))
							series[w].ys[i] += (series[w - 1].ys[i] - yOrigin);
					} else
						series[w].ys[i] = series[w - 1].ys[i];
				}

				fbuff.setColor(series[w].fillColor);
				frameWriter.isActive();
				if (smoothed) {
					fbuff.fillPolygon(polyStacks[w].xs, polyStacks[w].ys, polyStacks[w].xs.length);
				} else {
					// Fill between the previous line and this one
					filledPolygons[w] = mirrorPoints(series[w - 1], series[w]);
					fbuff.fillPolygon(mirrorPoints, filledPolygons[w], seriesCount << 1);
				}
			} else {
				frameWriter.isActive();
				if (!smoothed) {
					// The first series closes at the baseline on both ends.
					filledPolygons[0] = buildBaselinePoints(series[0], yOrigin);
					fbuff.fillPolygon(baseXs, filledPolygons[0], filledPolygons[0].length);
				} else fbuff.fillPolygon(polyStacks[0].xs, polyStacks[0].ys, polyStacks[0].xs.length);
			}

			// Set previous alpha if necessary
			if (alpha < 1.0f) fbuff.setComposite(oldc);

			// Draw lines
			fbuff.setColor(series[w].outlineColor);
			drawSeriesLine(fbuff, group, adjX, adjY, series[w], 0);

			if (frameWriter.isActive()) {
				frameWriter.endTag();
			}
		}
	}

	// ---- from AbstractChartRenderer.6.java ----


    private int roundedBarWidth;

    private void fillStackedBars(Graphics2D g, BarGroup group, Bar[] bars) {
        int leafCount;
        if ((leafCount = bars[0].values.length) <= 0) {
            return;
        }
        int[] buffer1 = new int[bars.length];
        int[] cursors = new int[bars.length];
        int[] ends = new int[bars.length];
        int[] counts = new int[bars.length];
        int baseOffset = scaleToPixels(group, group.primaryAxis.range.min);
        Composite previousComposite = null;
        g.setRenderingHints(renderingHints);
        for (int barIdx = 0; barIdx < bars.length; barIdx++) {
            int pointCount = bars[barIdx].ys.length;
            g.setColor(bars[barIdx].positiveColor);
            if (bars[barIdx].alpha < 1.0F) {
                previousComposite = g.getComposite();
                g.setComposite(AlphaComposite.getInstance(3, bars[barIdx].alpha));
            }
            if (barIdx == 0) {
                int[] xPoints = new int[pointCount + 2];
                int[] yPoints = new int[pointCount + 2];
                yPoints[0] = baseOffset;
                yPoints[pointCount + 1] = baseOffset;
                xPoints[0] = ((int[]) null)[0];
                xPoints[pointCount + 1] = ((int[]) null)[pointCount - 1] + 1;
                for (int i = 0; i < pointCount; i++) {
                    yPoints[i + 1] = bars[0].ys[i];
                    xPoints[i + 1] = ((int[]) null)[i];
                }
                frameWriter.isActive();
                g.fillPolygon(xPoints, yPoints, pointCount + 2);
            } else {
                for (int b2 = barIdx - 1; b2 >= 0; b2--) {
                    cursors[b2] = 0;
                    ends[b2] = ((Object[]) null).length;
                    counts[b2] = bars[b2].ys.length;
                }
                for (int ii = 0; ii < pointCount; ii++) {
                    int center = ((int[]) null)[ii];
                    for (int k3 = barIdx - 1; k3 >= 0; k3--) {
                        buffer1[barIdx - 1] = ((int[]) null)[cursors[k3]];
                        while (buffer1[barIdx - 1] < center && cursors[k3] + 1 < ends[k3]) {
                            buffer1[barIdx - 1] = ((int[]) null)[cursors[k3]++];
                        }
                        if (buffer1[barIdx - 1] == center) {
                            if (cursors[k3] < counts[k3]) {
                                bars[barIdx].ys[ii] += bars[barIdx - 1].ys[cursors[k3]] - baseOffset;
                                bars[barIdx].scaledValues[ii] += bars[barIdx - 1].scaledValues[cursors[k3]] - baseOffset;
                            }
                            cursors[k3]++;
                            break;
                        }
                    }
                }
                int startCount = bars[barIdx].ys.length;
                int[] xs = new int[counts[barIdx - 1] + startCount + 1];
                int[] ys = new int[counts[barIdx - 1] + startCount + 1];
                for (int i = 0; i < startCount; i++) {
                    xs[i] = ((int[]) null)[i];
                    ys[i] = bars[barIdx].ys[i];
                }
                int offset = 0;
                for (int i2 = counts[barIdx - 1] - 1; i2 >= 0; i2--) {
                    xs[startCount + offset] = ((int[]) null)[i2];
                    ys[startCount + offset] = bars[barIdx - 1].ys[i2];
                    offset++;
                }
                xs[startCount + counts[barIdx - 1]] = xs[0];
                ys[startCount + counts[barIdx - 1]] = ys[0];
                g.setColor(bars[barIdx].positiveColor);
                frameWriter.isActive();
                g.fillPolygon(xs, ys, xs.length);
            }
            if (bars[barIdx].alpha < 1.0F) {
                g.setComposite(previousComposite);
            }
            g.setColor(bars[barIdx].color);
            drawSeriesLine(g, group, null, null, 
                    bars[barIdx], 0);
        }
    }

    /**
     * Draws a body from the top to the bottom pixel and a square block of the bar width at the
     * third array's pixel for each point. In horizontal-date layouts the bar is centred in the gap
     * between the first two positions: gap 20 and width 8 give offset 6.
     */
    private void fillBarRects(Graphics2D g, int[] xPositions, int[] tops, int[] bottoms, int[] bottoms2, Bar bar) {
        if (bar.hidden) {
            return;
        }
        double barWidth;
        int pointCount = bar.count;
        int intHeight = (int) (barWidth = bar.barWidth);
        int w = 0;
        int xOffset = 0;
        if (!axis.isVertical()) {
            if (xPositions.length >= 2) {
                w = xPositions[1] - xPositions[0];
            }
            xOffset = (w - (int) barWidth) / 2;
        }
        for (int k = 0; k < pointCount; k++) {
            int yDelta = bottoms[k] - tops[k];
            if (bar.selectedIndex == k) {
                g.setColor(null);
            }
            if (bar.selectedIndex == k - 1) {
                g.setColor(bar.color);
            }
            g.fillRect(xPositions[k] + xOffset, tops[k], (int) barWidth, yDelta);
            g.fillRect(xPositions[k] + xOffset, bottoms2[k], (int) barWidth, intHeight);
        }
        // The label goes at the centre of the labelled bar.
        if (bar.labelIndex != -1) {
            int labelX = xPositions[bar.labelIndex] + xOffset + (int) (barWidth / 2.0);
            layoutTopLabel(g, bar.labelIndex, bar, labelX);
        }
    }

    /**
     * drawSeries passes open, high, low and close pixels: the body runs from high to low, and
     * blocks as tall as the bar width are centred on the close and open pixels. Bars are centred
     * in the gap between the first two positions as in fillBarRects.
     */
    private void drawBarSegments(Graphics2D g, int[] xPositions, int[] top1, int[] top2, int[] bottom1, int[] bottom2, Bar bar) {
        if (bar.hidden) {
            return;
        }
        double barWidth = bar.barWidth;
        int pointCount = bar.count;
        int w = 0;
        int xOffset = 0;
        if (!axis.isVertical()) {
            if (xPositions.length >= 2) {
                w = xPositions[1] - xPositions[0];
            }
            xOffset = (w - (int) barWidth) / 2;
        }
        int intHeight;
        int rad = (intHeight = (int) bar.barWidth) / 2;
        for (int k = 0; k < pointCount; k++) {
            if (bar.selectedIndex == k) {
                g.setColor(null);
            }
            if (bar.selectedIndex == k - 1) {
                g.setColor(bar.color);
            }
            int h = bottom1[k] - top2[k];
            g.fillRect(xPositions[k] + xOffset, top2[k], (int) barWidth, h);
            g.fillRect(xPositions[k] + xOffset, bottom2[k] - rad, (int) barWidth, intHeight);
            g.fillRect(xPositions[k] + xOffset, top1[k] - rad, (int) barWidth, intHeight);
        }
        if (bar.labelIndex != -1) {
            int labelX = xPositions[bar.labelIndex] + xOffset + (int) (barWidth / 2.0);
            layoutTopLabel(g, bar.labelIndex, bar, labelX);
        }
    }

    /**
     * drawSeries passes open, high, low and close pixels. Two thin rectangles of borderWidth run
     * high to close and open to low; a box spans open to close, in the positive colour when the
     * close pixel is greater than the open pixel and the negative colour otherwise, outlined in
     * the series colour. Points sit half a gap right in horizontal-date layouts.
     */
    private void drawBarsWithOutline(Graphics2D g, int[] xPositions, int[] xPositions2, int[] xPositions3, int[] xPositions4, int[] xPositions5, Bar bar) {
        if (bar.hidden) {
            return;
        }
        int verticalOffset = bar.borderWidth;
        int halfLength = verticalOffset / 2;
        int width = (int) bar.barWidth;
        int halfWidth = width / 2;
        int barHeight = 0;
        int xOffset = 0;
        if (!axis.isVertical()) {
            if (xPositions.length >= 2) {
                barHeight = xPositions[1] - xPositions[0];
            }
            xOffset = barHeight / 2;
        }
        int pointCount = bar.count;
        for (int k = 0; k < pointCount; k++) {
            int leftX = xPositions[k] + xOffset - halfWidth;
            int rectX = xPositions[k] + xOffset - halfLength;
            int halfHeight;
            Color color2;
            int top;
            if (xPositions5[k] > xPositions2[k]) {
                halfHeight = xPositions5[k] - xPositions2[k];
                color2 = bar.positiveColor;
                top = xPositions2[k];
            } else {
                halfHeight = xPositions2[k] - xPositions5[k];
                color2 = bar.negativeColor;
                top = xPositions5[k];
            }
            g.setColor(bar.color);
            g.fillRect(rectX, xPositions3[k], verticalOffset, xPositions5[k] - xPositions3[k]);
            g.fillRect(rectX, xPositions2[k], verticalOffset, xPositions4[k] - xPositions2[k]);
            if (bar.selectedIndex == k) {
                g.setColor(null);
            } else {
                g.setColor(color2);
            }
            g.fillRect(leftX, top, width, halfHeight);
            g.setColor(bar.color);
            g.drawRect(leftX, top, width, halfHeight);
        }
        if (bar.labelIndex != -1) {
            int labelX = xPositions[bar.labelIndex] + xOffset;
            layoutTopLabel(g, bar.labelIndex, bar, labelX);
        }
    }

    /**
     * X left of start by the text width plus half an '@', clamped at 0: text 30 px, '@' 10 px and
     * start 100 give 65.
     */
    private int computeLabelOffset(String text, int start) {
        int start2;
        int gap = (int) ((start2 = this.labelStyle.metrics.stringWidth(text)) + this.labelStyle.metrics.stringWidth("@") * 0.5D);
        if (start > gap) {
            return start - gap;
        }
        return 0;
    }

    /**
     * Half a unit plus the height of "Template" divided by 2.7: a 40 px unit and a 27 px text give
     * 20 + 10 = 30.
     */
    private int measureTemplateHeight(Graphics2D g, BarGroup group) {
        double half = computeHalfStep(group);
        FontRenderContext frc = g.getFontRenderContext();
        int templateExtent = OsWatcherReportWriter.measureStringHeight("Template", this.labelStyle.text, frc, this.labelStyle.metrics);
        int barHeight = (int) (templateExtent / 2.7D);
        return (int) Math.round(half) + barHeight;
    }

    /**
     * The index counts from the far end unless the axis is reversed: with 5 positions, index 0
     * uses position 4. leftAligned moves the column to the frame start plus the label gap.
     */
    private void drawLabel(Graphics2D g, BarGroup group, int[] xPositions, int index, int row, int column) {
        int rowIndex = index;
        if (!axis.reversed) {
            rowIndex = xPositions.length - index - 1;
        }
        int labelX = 0;
        if (axis.leftAligned) {
            column = group.frame.bounds.start + axis.labelGap;
        }
        switch (labelStyle.text.alignment()) {
            case 0:
                labelX = column - group.frame.bounds.left;
                break;
            case 1:
                labelX = computeLabelOffset((String) null, column);
                break;
            default:
                break;
        }
        frameWriter.isActive();
        AttributedString as;
        if ((as = OsWatcherReportWriter.styledString(null, labelStyle.text)) != null) {
            TextLayout tl = new TextLayout(as.getIterator(), g.getFontRenderContext());
            tl.draw(g, labelX, xPositions[rowIndex] + row);
        }
        else {
            g.setColor(labelStyle.text.color());
            g.setFont(labelStyle.text.font());
            g.drawString((String) null, labelX, xPositions[rowIndex] + row);
        }
        frameWriter.isActive();
    }

    /**
     * Uses the same index reversal as drawLabel; alignment 0 places the text half an '@' after the
     * column.
     */
    private void drawRightAlignedLabel(Graphics2D g, BarGroup group, int[] xPositions, int index, int row, int column) {
        int rowIndex = index;
        if (!axis.reversed) {
            rowIndex = xPositions.length - index - 1;
        }
        int labelX = 0;
        int enddelta = (int) (this.labelStyle.metrics.stringWidth("@") * 0.5D);
        switch (labelStyle.text.alignment()) {
            case 0:
                labelX = column + enddelta;
                break;
            case 1:
                labelX = column + group.frame.bounds.right - this.labelStyle.metrics.stringWidth(null);
                break;
            default:
                break;
        }
        frameWriter.isActive();
        AttributedString as;
        if ((as = OsWatcherReportWriter.styledString(null, labelStyle.text)) != null) {
            TextLayout tl = new TextLayout(as.getIterator(), g.getFontRenderContext());
            tl.draw(g, labelX, xPositions[rowIndex] + row);
        }
        else {
            g.setColor(labelStyle.text.color());
            g.setFont(labelStyle.text.font());
            g.drawString((String) null, labelX, xPositions[rowIndex] + row);
        }
        frameWriter.isActive();
    }

    /**
     * Wraps the fill in a frame writer tag named after the item at index when the helper reports
     * one.
     */
    private void fillSegmentRect(Graphics2D g, int x, int y, int w, int h, PlotData plotData, int index) {
        boolean useDots;
        if (useDots = OsWatcherReportWriter.hasItems(plotData, index)) {
            frameWriter.tag(Integer.toString(plotData.getItems()[index]));
        }
        g.fillRect(x, y, w, h);
        if (useDots) {
            frameWriter.endTag();
        }
    }

    /**
     * Fills a dot at each point through the frame writer, tagged with its item, for as many points
     * as there are items. The dot is radius / 2 wide and offset by radius / 4, e.g. radius 8 gives
     * a 4 px dot starting 2 px up and left. The stroke is left as normalStroke.
     */
    private void drawMarkers(Graphics2D g, int pointCount, int[] xPositions, int[] yPositions, int radius, PlotData plotData) {
        if (plotData == null) {
            return;
        }
        int k = pointCount;
        if (plotData.getItems().length < pointCount) {
            k = plotData.getItems().length;
        }
        double diameter;
        int dotSize = (int) Math.round((diameter = radius) / 2.0);
        int dotOffset = (int) Math.round(diameter / 4.0);
        g.setStroke(this.hairlineStroke);
        for (int m = 0; m < k; m++) {
            frameWriter.tag(Integer.toString(plotData.getItems()[m]));
            int cx = xPositions[m];
            int cy = yPositions[m];
            frameWriter.fillOval(cx - dotOffset, cy - dotOffset, dotSize, dotSize);
            frameWriter.endTag();
        }
        g.setStroke(this.normalStroke);
    }

    /**
     * Draws one horizontal bar from the baseline pixel to the value, at the position counted from
     * the far end. The rectangle is filled in the second pass (flagA false); shaded style 2 draws
     * its shape in both passes, style 1 only in the first. Labels are drawn in the second pass
     * only for the first series (phase 0).
     */
    private void drawPositiveBar(Graphics2D g, BarGroup group, BarShape shape, int[] xPositions, Bar bar, int index, double barWidth, double adjust, int requestedDepth, int topEdge, int bottomEdge, int baseOffset, boolean flagA, int phase) {
        int j = xPositions.length - index - 1;
        int pixelWidth = bar.ys[index] - baseOffset;
        int intHeight = (int) barWidth;
        g.setColor(bar.color);
        if (bar.selectedIndex == j) {
            g.setColor(null);
        }
        if (!flagA) {
            fillSegmentRect(g, baseOffset, xPositions[j] + (int) Math.round(adjust), pixelWidth, intHeight, null, j);
        }
        if (bar.style != 0 && ((bar.style == 2) || (bar.style == 1 && flagA))) {
            scroller.drawShape(g, shape, baseOffset, xPositions[j] + (int) Math.round(adjust), pixelWidth, intHeight, true, true, true);
        }
        if (flagA) {
            return;
        }
        if (phase == 0) {
            drawLabel(g, group, xPositions, index, topEdge + requestedDepth, baseOffset);
        }
    }

    /**
     * Mirror of drawPositiveBar for values left of the baseline: the bar runs from the value to
     * the baseline, flipped series use the positive colour, and labels are left or right aligned
     * by axis.leftAligned.
     */
    private void drawNegativeBar(Graphics2D g, BarGroup group, BarShape shape, int[] xPositions, Bar bar, int index, double barWidth, double adjust, int requestedDepth, int topEdge, int bottomEdge, int baseOffset, boolean flagA, int phase) {
        int j = xPositions.length - index - 1;
        int pixelWidth = baseOffset - bar.ys[index];
        int intHeight = (int) barWidth;
        Color color = bar.color;
        if (bar.flipped) {
            color = bar.positiveColor;
        }
        if (bar.selectedIndex == j) {
            g.setColor(null);
        } else {
            g.setColor(color);
        }
        if (!flagA) {
            fillSegmentRect(g, bar.ys[index], xPositions[j] + (int) Math.round(adjust), pixelWidth, intHeight, null, index);
        }
        if (bar.style != 0 && ((bar.style == 2) || (bar.style == 1 && flagA))) {
            scroller.drawShape(g, shape, bar.ys[index], xPositions[j] + (int) Math.round(adjust), pixelWidth, intHeight, false, true, true);
        }
        if (flagA) {
            return;
        }
        if (phase == 0) {
            if (axis.leftAligned) {
                drawLabel(g, group, xPositions, index, topEdge + requestedDepth, baseOffset);
                return;
            }
            drawRightAlignedLabel(g, group, xPositions, index, topEdge + requestedDepth, baseOffset);
        }
    }

    /**
     * Baseline pixel: the value 0, or the range minimum when the whole range is positive, or the
     * maximum when it is negative. With min 20, max 120, a span of 100 and 400 px available this
     * gives 80. The pixel is measured from the plot start, without the margin.
     */
    private int computeBaseOffset(BarGroup group) {
        int baseOffset;
        double value = 0.0D;
        if (group.primaryAxis.range.min > 0.0D) {
            value = group.primaryAxis.range.min;
        }
        else if (group.primaryAxis.range.max < 0.0D) {
            value = group.primaryAxis.range.max;
        }
        baseOffset = scaleToPixels(group, value);
        return baseOffset;
    }

    private int computeOffsetAt(BarGroup group, double value) {
        int baseOffset = scaleToPixels(group, value);
        return baseOffset;
    }

    /**
     * Gap between series in pixels: the axis spacing in units times the unit length, rounded; 0.1
     * of a 50 px unit gives 5.
     */
    private int computeSpacing(BarGroup group) {
        double spacing;
        if ((spacing = this.axis.spacing) == 0.0D) {
            return 0;
        }
        int pixelSpacing;
        pixelSpacing = (int) Math.round(spacing * computeUnitLength(group));
        return pixelSpacing;
    }

    /**
     * Draws one horizontal bar series. Its width is split among the series, the bar's position is
     * offset by half a unit, by 1 or 2 px for each flip flag and by the spacing, then each value
     * is drawn from the baseline. A range crossing zero picks the side by sign; an all-positive
     * range measures from its minimum, an all-negative one from its maximum.
     */
    private void drawSeries(Graphics2D g, BarGroup group, int[] xPositions, Bar bar, int index, int numSeries, boolean flagA) {
        if (bar.hidden) {
            return;
        }
        g.setStroke(this.barStroke);
        if (bar.style == 2) {
            this.scroller.shaded = true;
        } else {
            this.scroller.shaded = false;
        }
        computeBarWidth(bar.barWidth, bar.maxWidth, numSeries);
        double halfStep = computeHalfStep(group);
        double rawVertPos = computeBarPosition(bar, numSeries - index - 1, numSeries, halfStep);
        if (group.flipA) {
            rawVertPos += 2.0;
        }
        if (group.flipB) {
            rawVertPos += 1.0;
        }
        int gapPixels = this.axis.spacing;
        int barSpacing = computeSpacing(group);
        if (gapPixels != 0) {
            rawVertPos += barSpacing;
        }
        int labelAscent;
        int labelHeadroom = (int) ((labelAscent = group.primaryAxis.header.metrics.getAscent()) / 2.7);
        int tickAscent;
        int labelHeadroom2 = (int) ((tickAscent = bar.metrics.getAscent()) / 2.4);
        // Labels start beyond half a unit plus a share of the header ascent, and are centred on
        // the bar with a share of the series ascent.
        int initialRightEdge = (int) Math.round(halfStep) + labelHeadroom;
        int initialLabelY = (int) Math.round(rawVertPos) + (int) Math.round(this.barWidth / 2.0) + labelHeadroom2;
        g.setFont(group.primaryAxis.header.source.font());
        int baseOffset = computeBaseOffset(group);
        BarShape posShape = new BarShape();
        if (bar.style != 0) {
            posShape.setStyle(bar.color, bar.highlight, bar.shadow);
        }
        BarShape negShape = new BarShape();
        if (bar.flipped) {
            if (bar.style != 0) {
                negShape.setStyle(bar.positiveColor, bar.highlight, bar.shadow);
            }
        } else if (bar.style != 0) {
            negShape.setStyle(bar.color, bar.highlight, bar.shadow);
        }
        if (group.primaryAxis.range.min < 0.0D && group.primaryAxis.range.max > 0.0D) {
            for (int i = 0; i < bar.count; i++) {
                if (bar.values[i] >= 0.0D) {
                    drawPositiveBar(g, group, posShape, xPositions, bar, i, this.barWidth, rawVertPos, barSpacing, initialRightEdge, initialLabelY, baseOffset, flagA, index);
                } else {
                    drawNegativeBar(g, group, negShape, xPositions, bar, i, this.barWidth, rawVertPos, barSpacing, initialRightEdge, initialLabelY, baseOffset, flagA, index);
                }
            }
        } else if (group.primaryAxis.range.max > 0.0D) {
            if (group.primaryAxis.range.min != 0.0D) {
                baseOffset = computeOffsetAt(group, group.primaryAxis.range.min);
            }
            g.setColor(bar.color);
            for (int i = 0; i < bar.count; i++) {
                drawPositiveBar(g, group, posShape, xPositions, bar, i, this.barWidth, rawVertPos, barSpacing, initialRightEdge, initialLabelY, baseOffset, flagA, index);
            }
        } else {
            if (group.primaryAxis.range.max != 0.0D) {
                baseOffset = computeOffsetAt(group, group.primaryAxis.range.max);
            }
            for (int i = 0; i < bar.count; i++) {
                drawNegativeBar(g, group, negShape, xPositions, bar, i, this.barWidth, rawVertPos, barSpacing, initialRightEdge, initialLabelY, baseOffset, flagA, index);
            }
        }
        if (bar.labelIndex != -1) {
            int labelY = xPositions[xPositions.length - bar.labelIndex - 1] + (int) Math.round(rawVertPos) + (int) Math.round(this.barWidth / 2.0);
            layoutEndLabel(g, bar.labelIndex, bar, labelY);
        }
    }

    /**
     * Splits barWidth over leafCount series into this.barWidth, raising results under 1 to 2, and
     * returns it capped at maxBarWidth: 30 over 4 gives 7.5, returned as 6 with a maximum of 6
     * while the field keeps 7.5. A count of 0 returns the input and leaves the field.
     */
    private double computeBarWidth(double barWidth, double maxBarWidth, int leafCount) {
        if (leafCount > 0) {
            this.barWidth = barWidth / leafCount;
            if (this.barWidth < 1.0D) {
                this.barWidth = 2.0D;
            }
            if (maxBarWidth > 0.0D && this.barWidth > maxBarWidth) {
                barWidth = maxBarWidth;
            } else {
                barWidth = this.barWidth;
            }
        }
        return barWidth;
    }

    private double computeHalfStep(BarGroup group) {
        double halfStep;
        double unit;
        halfStep = (unit = computeUnitLength(group)) / 2.0;
        return halfStep;
    }

    /**
     * Pixels per date unit: widthB on reversed axes, widthA otherwise, over the group's scale
     * factor.
     */
    private double computeUnitLength(BarGroup group) {
        double unit;
        if (this.axis.reversed) {
            unit = group.widthB / group.scaleFactor;
        } else {
            unit = group.widthA / group.scaleFactor;
        }
        return unit;
    }

    /**
     * Half a unit along a horizontal date axis, 0 on vertical ones.
     */
    private double computeSeriesOffset(BarGroup group, Bar bar) {
        double unit;
        if (!this.axis.isVertical()) {
            if (this.axis.reversed) {
                unit = group.widthB / group.scaleFactor;
            } else {
                unit = group.widthA / group.scaleFactor;
            }
        } else {
            unit = 0.0D;
        }
        return unit / 2.0;
    }

    /**
     * Offset of a bar from its point: a single series centres on baseShift, several step by
     * this.barWidth from the start. baseShift 25, width 30, index 2 and 7.5 per series give 25 -
     * 15 + 15 = 25.
     */
    private double computeBarPosition(Bar bar, int index, int seriesCount, double baseShift) {
        double barWidth = bar.barWidth;
        if (bar.maxWidth > 0.0D && bar.barWidth > bar.maxWidth) {
            barWidth = bar.maxWidth;
        }
        double position = baseShift - barWidth / 2.0D;
        if (seriesCount > 1) {
            position = baseShift - barWidth / 2.0D + index * this.barWidth;
        }
        if (index >= 0 && index < 30) {
            this.history[index] = position;
        }
        return position;
    }

    /**
     * Draws one vertical bar series. The width is split among series and truncated; the base shift
     * is half a unit only in stacked layouts, and each flip flag moves bars 1 or 2 px left. Bars
     * extend from the baseline pixel to the value, shaded first when styled, then filled.
     */
    private void drawSeriesBars(Graphics2D g, BarGroup group, int[] xPositions, Bar bar, int index, int numSeries) {
        if (bar.hidden) {
            return;
        }
        double barWidth = bar.barWidth;
        double wid = computeBarWidth(barWidth, bar.maxWidth, numSeries);
        this.barWidth = (int) wid;
        this.roundedBarWidth = (int) wid;
        if (bar.style != 0) {
            this.scroller.setBarWidth(this.barWidth);
        }
        if (bar.style == 2) {
            this.scroller.shaded = true;
        } else {
            this.scroller.shaded = false;
        }
        double base = computeSeriesOffset(group, bar);
        if (!this.axis.isStacked()) {
            base = 0.0D;
        }
        double position = computeBarPosition(bar, index, numSeries, base);
        if (group.flipA) {
            position -= 2.0;
        }
        if (group.flipB) {
            position -= 1.0;
        }
        int baseOffset = computeBaseOffset(group);
        BarShape posShape = new BarShape();
        if (bar.style != 0) {
            posShape.setStyle(bar.color, bar.highlight, bar.shadow);
        }
        BarShape negShape = new BarShape();
        Color positiveColor = bar.color;
        Color negativeColor = bar.color;
        if (bar.flipped && numSeries == 1) {
            positiveColor = bar.positiveColor;
            if (bar.style != 0) {
                negShape.setStyle(positiveColor, bar.highlight, bar.shadow);
            }
        } else if (bar.style != 0) {
            negShape.setStyle(negativeColor, bar.highlight, bar.shadow);
        }
        for (int j = 0; j < bar.count; j++) {
            if (!bar.skipNaN || !Double.isNaN(bar.values[j])) {
                // widen the bar when the gap to the next position differs from the expected spacing
                if (!this.axis.isVertical() && numSeries == 1 && j + 1 < xPositions.length
                        && xPositions[j + 1] - xPositions[j] != this.barOffset) {
                    this.barWidth = this.roundedBarWidth + (xPositions[j + 1] - xPositions[j]) - this.barOffset;
                }
                // Widening example: width 8, gap 22 and expected 20 give 10. A value pixel at or
                // past the baseline draws the bar from the baseline to it, otherwise from the
                // value to the baseline.
                if (bar.ys[j] >= baseOffset) {
                    int pixelWidth = bar.ys[j] - baseOffset;
                    if (bar.style != 0) {
                        this.scroller.drawShape(g, negShape, xPositions[j] + (int) Math.round(position), baseOffset, this.barWidth, pixelWidth, false, true, true, true, 0);
                    }
                    g.setColor(positiveColor);
                    if (bar.selectedIndex == j) {
                        g.setColor(null);
                    }
                    fillSegmentRect(g, xPositions[j] + (int) Math.round(position), baseOffset, (int) Math.round(this.barWidth), pixelWidth, null, j);
                } else {
                    int pixelWidth = baseOffset - bar.ys[j];
                    if (bar.style != 0) {
                        this.scroller.drawShape(g, posShape, xPositions[j] + (int) Math.round(position), bar.ys[j], this.barWidth, pixelWidth, true, true, true, true, 0);
                    }
                    g.setColor(negativeColor);
                    if (bar.selectedIndex == j) {
                        g.setColor(null);
                    }
                    fillSegmentRect(g, xPositions[j] + (int) Math.round(position), bar.ys[j], (int) Math.round(this.barWidth), pixelWidth, null, j);
                }
            }
        }
        if (bar.labelIndex != -1) {
            int labelX = xPositions[bar.labelIndex] + (int) Math.round(position) + (int) (this.barWidth / 2.0D);
            layoutLabel(g, bar.labelIndex, bar, labelX, 0);
        }
    }
	// ---- from AbstractChartRenderer.7.java ----








    private void layoutLabel(Graphics2D g, int columnIndex, Bar bar, int slot, int value)
    {
        // -1 means the bar has no label here; labelData is then left as it was.
        if (columnIndex == -1) {
            return;
        }

        // Line and bar kinds anchor at the point, stacked bars (5) at the passed stack end, price
        // kinds 7 to 9 at the close. Text sits 10 px above, or 10 px below when the point pixel is
        // at or past the baseline.
        int row = columnIndex;
        int baseline = computeBaseOffset(currentGroup);
        LabelMetrics metrics = labelData.labelMetrics;
        metrics.setStyle(legend.getStyle());
        metrics.bind(g);

        int offsetDir = -10;
        String text = "";
        int anchorX = slot;
        int textX = slot;
        int anchorY = 0;
        int textY = 0;

        switch (bar.type) {
            case 0:
            case 1:
            case 4:
            case 5:
                text = Double.toString(bar.values[row]);
                metrics.measureText(g, text);
                if (bar.ys[row] >= baseline) {
                    offsetDir = 10;
                }
                if (bar.type == 5) {
                    anchorY = value;
                } else {
                    anchorY = bar.ys[row];
                }
                textY = anchorY + offsetDir;
                break;
            case 7:
            case 8:
            case 9:
                text = Double.toString(bar.closes[row]);
                metrics.measureText(g, text);
                anchorY = bar.closeYs[row];
                textY = bar.closeYs[row] - 10;
                break;
            default:
                break;
        }

        int plotHeight = axis.height;
        int textHeight = metrics.getHeight();
        metrics.placeText(text, anchorX, anchorY, textX, textY);
        metrics.placeBox(text, anchorX, anchorY, textX, textY);
        int plotWidth = axis.width;
        int textWidth = metrics.getWidth();

        // Placement code 2 by default, 0 when the text would cross the right edge, 1 when it would
        // cross the left edge, which wins when both apply.
        short offset = 2;
        if (anchorX + textWidth / 2 >= plotWidth) {
            offset = 0;
        }

        if (anchorX - textWidth / 2 <= 0) {
            offset = 1;
        }

        // Text that would leave the top or bottom moves to the other side: anchor 8, direction -10
        // and height 12 reach below 0, so the text goes 10 px below the point instead.
        if (anchorY + offsetDir + textHeight >= plotHeight || anchorY + offsetDir - textHeight <= 0) {
            switch (bar.type) {
                case 0:
                case 1:
                case 4:
                case 5:
                    textY = bar.ys[row] + -offsetDir;
                    break;
                case 7:
                case 8:
                case 9:
                    textY = bar.closeYs[row] + -offsetDir;
                    break;
                default:
                    break;
            }
        }

        labelData.text = text;
        labelData.plotX = anchorX;
        labelData.plotY = anchorY;
        labelData.pixelX = textX;
        labelData.pixelY = textY;
        labelData.rotation = offset;
    }

    private void layoutTopLabel(Graphics2D g, int index, Bar bar, int yPos)
    {
        // Places a price label beside the close pixel, 10 px right and half a line lower with
        // placement 4, or 10 px left with placement 3 when it would cross the right edge.
        if (index == -1) {
            return;
        }

        int row = index;
        LabelMetrics metrics = labelData.labelMetrics;
        metrics.setStyle(legend.getStyle());
        metrics.bind(g);

        String text = Double.toString(bar.closes[row]);
        metrics.measureText(g, text);
        int height = metrics.getHeight();

        int offset = 10;
        int anchorX = yPos;
        int textX = yPos + offset;
        int anchorY = bar.closeYs[row];
        int textY = bar.closeYs[row] + height / 2;

        int pos = axis.width;
        int anchorType = 4;
        if (anchorX + offset + metrics.getWidth() >= pos) {
            anchorType = 3;
            textX = yPos - offset;
        }

        labelData.text = text;
        labelData.plotX = anchorX;
        labelData.plotY = anchorY;
        labelData.pixelX = textX;
        labelData.pixelY = textY;
        labelData.rotation = (short)anchorType;
    }

    private void layoutEndLabel(Graphics2D g, int columnIndex, Bar bar, int slot)
    {
        // Places a horizontal bar's label beyond its end, 10 px right (placement 4) or, for values
        // at or below 0, 10 px left (3); text crossing either edge moves to the other side and the
        // placement flips. A bar end at 590 on a 600 px chart with 30 px text moves it to 580.
        if (columnIndex == -1) {
            return;
        }

        int row = columnIndex;
        LabelMetrics metrics = labelData.labelMetrics;
        metrics.setStyle(legend.getStyle());
        metrics.bind(g);

        int offsetDir = 10;
        String text = Double.toString(bar.values[row]);
        metrics.measureText(g, text);
        int anchorType = 4;
        int textHeight = metrics.getHeight();
        int anchorY = slot;
        int textY = slot + textHeight / 2;
        if (bar.values[row] <= 0.0) {
            offsetDir = -10;
            anchorType = 3;
        }

        int anchorX = bar.ys[row];
        int textX = bar.ys[row] + offsetDir;
        int plotWidth = axis.width;
        int textWidth = metrics.getWidth();
        if (anchorX + offsetDir + textWidth >= plotWidth || anchorX + offsetDir - textWidth <= 0) {
            textX = bar.ys[row] + -offsetDir;
            if (anchorType == 4) {
                anchorType = 3;
            } else {
                anchorType = 4;
            }
        }

        labelData.text = text;
        labelData.plotX = anchorX;
        labelData.plotY = anchorY;
        labelData.pixelX = textX;
        labelData.pixelY = textY;
        labelData.rotation = (short)anchorType;
    }

    private double computeBarOffset(Bar bar, BarGroup group, int columnIndex, int columnCount)
    {
        // Bar offset for stacked blocks: computeBarPosition with no series count centres on half a
        // unit, or on 0 without values; horizontal layouts add the spacing, and flips move the bar
        // 1 or 2 px, left when vertical, right otherwise.
        if (bar.style != 0) {
            scroller.setBarWidth(barWidth);
        }

        if (bar.style == 2) {
            scroller.shaded = true;
        } else {
            scroller.shaded = false;
        }

        double pos = computeSeriesOffset(group, bar);
        if (!axis.hasValues())
        {
            pos = 0.0;
        }

        double pos2 = computeBarPosition(bar, columnIndex, columnCount, pos);
        if (!axis.vertical)
        {
            pos2 += (double) computeSpacing(group);
        }

        if (group.flipA) {
            if (axis.vertical) {
                pos2 -= 2.0;
            } else {
                pos2 += 2.0;
            }
        }

        if (group.flipB) {
            if (axis.vertical) {
                pos2 -= 1.0;
            } else {
                pos2 += 1.0;
            }
        }

        return pos2;
    }

    private void drawGroupSimple(Graphics2D g, BarGroup group, Bar[] bars, int columnIndex, int columnWidth)
    {
        // Draws the stacked blocks one batch at a time as BarIterator steps through the series,
        // each non-empty batch as a positive stack.
        Bar bar = bars[0];
        if (!axis.vertical) {
            computeSpacing(group);
        }

        double barPos = computeBarOffset(bar, group, 0, 0);
        int baseline = computeBaseOffset(group);

        BarIterator iter = new BarIterator(this, bars);

        boolean hasNext = true;
        while (hasNext) {
            hasNext = iter.next();
            if (iter.count > 0) {
                drawPositiveBars(g, null, bars, iter.count, iter.indices1, iter.indices2, iter.position, baseline, barPos);
            }
        }
    }

    private void drawGroupStacked(Graphics2D g, BarGroup group, int[] slotPositions, Bar[] bars, int columnIndex, int columnWidth)
    {
        // Draws several stacked-bar series slot by slot: for each slot the non-negative values of
        // all series are collected in series order and stacked from the baseline, then the
        // negative ones the other way, each pass only when the range reaches that side. Horizontal
        // layouts also label each slot.
        Bar bar = bars[0];
        int bandOffset = 0;
        if (!axis.vertical) {
            bandOffset = computeSpacing(group);
        }

        double barPos = computeBarOffset(bar, group, 0, 0);
        int[] positives = new int[bars.length];
        int[] positiveIdx = new int[bars.length];
        int[] negatives = new int[bars.length];
        int[] negativeIdx = new int[bars.length];
        int baseline = computeBaseOffset(group);

        int count = axis.stepCount;
        if (count == 0) {
            count = 0;
        }

        if (group.primaryAxis.range.max > 0.0) {
            for (int slot = 0; slot < count; ++slot) {
                int pos = 0;

                for (int x = 0; x < bars.length; ++x) {
                    // A series with rowOffset 2 has no value in slots 0 and 1 and uses value 1 in
                    // slot 3; slots at or past its length plus offset have no value either.
                    int position = slot;
                    int rowOffset = bars[x].rowOffset;
                    if (rowOffset > 0) {
                        if (rowOffset > slot) {
                            position = -1;
                        } else {
                            position = slot - rowOffset;
                        }
                    }

                    if (bars[x].values.length + rowOffset <= slot) {
                        position = -1;
                    }

                    if (position != -1 && bars[x].values[position] >= 0.0) {
                        positives[pos] = bars[x].ys[position];
                        positiveIdx[pos] = x;
                        ++pos;
                    }
                }

                drawPositiveBars(g, slotPositions, bars, pos, positives, positiveIdx, slot, baseline, barPos);
                if (!axis.vertical) {
                    drawLabel(g, group, slotPositions, slot, measureTemplateHeight(g, group) + bandOffset, baseline);
                }
            }
        }

        if (group.primaryAxis.range.min < 0.0) {
            for (int slot = 0; slot < count; ++slot) {
                int pos = 0;

                for (int x = 0; x < bars.length; ++x) {
                    int position = slot;
                    int rowOffset = bars[x].rowOffset;
                    if (rowOffset > 0) {
                        if (rowOffset > slot) {
                            position = -1;
                        } else {
                            position = slot - rowOffset;
                        }
                    }

                    if (bars[x].values.length + rowOffset <= slot) {
                        position = -1;
                    }

                    if (position != -1 && bars[x].values[position] < 0.0) {
                        negatives[pos] = bars[x].ys[position];
                        negativeIdx[pos] = x;
                        ++pos;
                    }
                }

                drawNegativeBars(g, slotPositions, bars, pos, negatives, negativeIdx, slot, baseline, barPos);
                if (!axis.vertical) {
                    int labelOffset = measureTemplateHeight(g, group) + bandOffset;
                    if (axis.stackedBars) {
                        drawLabel(g, group, slotPositions, slot, labelOffset, baseline);
                    } else {
                        drawRightAlignedLabel(g, group, slotPositions, slot, labelOffset, baseline);
                    }
                }
            }
        }
    }

    /**
     * Draws negative-value bars for the given slot, stacking them away from the baseline.
     *
     * @param g             the graphics context
     * @param slotPositions the slot array
     * @param bars          all bars in the group
     * @param count         number of negative bars in this slot
     * @param barEnds       positions of the negative bars
     * @param barIndices    indices of the negative bars
     * @param slot          slot index
     * @param baseline      baseline pixel
     * @param barOffset     bar offset at this slot
     */
    private void drawNegativeBars(Graphics2D g, int[] slotPositions, Bar[] bars, int count, int[] barEnds, int[] barIndices, int slot, int baseline, double barOffset)
    {
        if (count <= 0) {
            return;
        }

        // Horizontal layouts count slots from the far end.
        int slotIndex = slot;
        if (!axis.vertical) {
            slotIndex = slotPositions.length - slot - 1;
        }

        Bar bar;
        double barPx = (bar = bars[0]).barWidth;
        if (bar.maxWidth > 0.0 && bar.barWidth > bar.maxWidth) {
            barPx = bar.maxWidth;
        }
        // Widens the bar by however much this slot's gap to the next slot differs from
        // barOffset, so uneven slots stay filled. For example, slots at 100 and 114 with spacing
        // 12 add 2 px. This is skipped on the last slot and on a reversed axis.
        if (!axis.isReversed() && slotIndex + 1 < slotPositions.length && slotPositions[slotIndex + 1] - slotPositions[slotIndex] != barOffset) {
            barPx += (double) (slotPositions[slotIndex + 1] - slotPositions[slotIndex] - barOffset);
        }

        int topY = baseline;
        int rightStackY = baseline;

        BarShape shape = new BarShape();
        int total = 0;
        int lastPositiveIndex = 0;
        int firstPositiveIndex = -1;

        // For shaded styles, the total length and the first and last segments with positive length
        // are found first so the shape can draw its ends.
        if (bar.style != 0) {
            for (int k = 0; k < count; ++k) {
                int barLen;
                if (axis.vertical) {
                    barLen = barEnds[k] - baseline;
                } else {
                    barLen = baseline - barEnds[k];
                }

                total += barLen;
                if (barLen > 0) {
                    lastPositiveIndex = k;
                }

                if (firstPositiveIndex == -1 && barLen > 0) {
                    firstPositiveIndex = k;
                }
            }
        }

        for (int k = 0; k < count; ++k) {
            Bar b = bars[barIndices[k]];
            int barLen;
            if (axis.vertical) {
                barLen = barEnds[k] - baseline;
            } else {
                barLen = baseline - barEnds[k];
            }

            // Vertical stacks grow down from the baseline: lengths 30 and 20 at baseline 200 give
            // segments starting at 200 and 230; horizontal stacks grow left.
            if (axis.vertical) {
                rightStackY = topY;
                topY += barLen;
            } else {
                topY = rightStackY;
                rightStackY -= barLen;
            }

            boolean isFirstSegment = k == lastPositiveIndex;
            boolean isLastSegment = k == firstPositiveIndex;
            int x;
            int y;
            int n;
            int r;

            if (axis.vertical) {
                x = slotPositions[slotIndex] + (int)Math.round(barOffset);
                y = rightStackY;
                n = (int)barPx;
                r = barLen;
            } else {
                x = rightStackY;
                y = slotPositions[slotIndex] + (int)Math.round(barOffset);
                n = barLen;
                r = (int)barPx;
            }

            if (b.style != 0) {
                shape.setStyle(b.color, b.highlight, b.shadow);
                if (axis.vertical) {
                    scroller.drawBar(g, shape, x, y, n, r, false, true, isFirstSegment, isLastSegment, total);
                } else {
                    scroller.drawBar(g, shape, x, y, n, r, false, isFirstSegment, isLastSegment);
                }
            }

            g.setColor(b.color);
            // A series' leading label is laid out at the stack end of this slot.
            if (b.trailingLabel != -1 || b.leadingLabel != -1) {
                int labelSlot = slotIndex;
                if (b.leadingLabel == labelSlot) {
                    int labelX = slotPositions[slotIndex] + (int)Math.round(barOffset) + (int)(barPx / 2.0);
                    layoutLabel(g, b.leadingLabel, b, labelX, topY);
                }

                if (b.trailingLabel == labelSlot) {
                    g.setColor(null);
                }
            }

            // Only positive lengths are filled.
            if (barLen > 0) {
                fillSegmentRect(g, x, y, n, r, null, slot);
            }
        }
    }

    private void drawPositiveBars(Graphics2D g, int[] slotPositions, Bar[] bars, int count, int[] barEnds, int[] barIndices, int slot, int baseline, double barOffset)
    {
        // Mirror of drawNegativeBars with stacks growing up (vertical) or right: lengths 30 and 20
        // at baseline 200 give vertical segments starting at 170 and 150.
        if (count <= 0) {
            return;
        }

        int slotIndex = slot;
        if (!axis.vertical) {
            slotIndex = slotPositions.length - slot - 1;
        }

        Bar bar;
        double barPx = (bar = bars[0]).barWidth;
        if (bar.maxWidth > 0.0 && bar.barWidth > bar.maxWidth) {
            barPx = bar.maxWidth;
        }
        // Same widening as for negative bars: the extra gap between this slot and the next one,
        // beyond barOffset, is added to the bar width.
        if (!axis.isReversed() && slotIndex + 1 < slotPositions.length && slotPositions[slotIndex + 1] - slotPositions[slotIndex] != barOffset) {
            barPx += (double) (slotPositions[slotIndex + 1] - slotPositions[slotIndex] - barOffset);
        }

        int leftStackX = baseline;

        BarShape shape = new BarShape();
        int total = 0;
        int index = 0;
        int firstPositiveIndex = -1;
        if (bar.style != 0) {
            for (int k = 0; k < count; ++k) {
                int barLen;
                if (axis.vertical) {
                    barLen = baseline - barEnds[k];
                } else {
                    barLen = barEnds[k] - baseline;
                }

                total += barLen;
                if (barLen > 0) {
                    index = k;
                }

                if (firstPositiveIndex == -1 && barLen > 0) {
                    firstPositiveIndex = k;
                }
            }
        }

        for (int k = 0; k < count; ++k) {
            Bar b = bars[barIndices[k]];
            int barLen;
            int r;
            if (axis.vertical) {
                barLen = baseline - barEnds[k];
                leftStackX = r = leftStackX - barLen;
            } else {
                r = leftStackX;
                barLen = barEnds[k] - baseline;
                leftStackX = r + barLen;
            }

            int x;
            int y;
            int n;
            int height;
            if (axis.vertical) {
                x = slotPositions[slotIndex] + (int)Math.round(barOffset);
                y = leftStackX;
                n = (int)barPx;
                height = barLen;
            } else {
                x = r;
                y = slotPositions[slotIndex] + (int)Math.round(barOffset);
                n = barLen;
                height = (int)barPx;
            }

            boolean isFirstSegment = k == index;
            boolean isLastSegment = k == firstPositiveIndex;

            if (b.style != 0 && barLen > 0) {
                shape.setStyle(b.color, b.highlight, b.shadow);
                if (axis.vertical) {
                    scroller.drawBar(g, shape, x, y, n, height, true, true, isFirstSegment, isLastSegment, total);
                } else {
                    scroller.drawBar(g, shape, x, y, n, height, true, isFirstSegment, isLastSegment);
                }
            }

            g.setColor(b.color);
            if (b.trailingLabel != -1 || b.leadingLabel != -1) {
                int slotX = slotIndex;
                if (b.leadingLabel == slotX) {
                    int labelX = slotPositions[slotIndex] + (int)Math.round(barOffset) + (int)(barPx / 2.0);
                    layoutLabel(g, b.leadingLabel, b, labelX, leftStackX);
                }

                if (b.trailingLabel == slotX) {
                    g.setColor(null);
                }
            }

            if (barLen > 0) {
                fillSegmentRect(g, x, y, n, height, null, slot);
            }
        }
    }

    private void computeAvailableWidth(BarGroup group)
    {
        // Width left for bars: chart width less both margins and both label shifts, e.g. 600 - 50
        // - 20 - 30 - 0 = 500.
        group.layout.available = axis.width - axis.leftMargin - axis.rightMargin - group.layout.negativeShift - group.layout.positiveShift;
    }

    private static int scaleToPixels(BarGroup group, double value)
    {
        // Pixels for the absolute value: 25 with 500 px available over a span of 100 gives 125.
        // normalizeRanges keeps the span non-zero.
        return (int)Math.round(Math.abs(value) * group.layout.available / group.primaryAxis.range.span);
    }

    private static int countSpecialBars(BarGroup group)
    {
        // Counts series of bar kinds 4 and 5; computeGroupLayout treats two or more as stacked.
        int count = 0;

        for (int k = 0; k < group.bars.size(); ++k) {
            Bar data = (Bar)group.bars.elementAt(k);
            switch (data.type) {
                case 4:
                case 5:
                    ++count;
                    break;
                default:
                    break;
            }
        }

        return count;
    }

    private void computeGroupLayout()
    {
        // Reserves room for value labels beside horizontal bars. A one-sided range gives that side
        // the whole label width. A mixed range with two or more bar series is treated as
        // positive-only and marks stackedBars. Otherwise each side's label width is reduced by the
        // spare width times the ratio of the two range ends.
        BarGroup group = (BarGroup)axis.groups.elementAt(0);
        boolean positiveOnly = false;
        boolean negativeOnly = false;
        if (group.primaryAxis.range.max > 0.0 && group.primaryAxis.range.min >= 0.0) {
            positiveOnly = true;
        }

        if (group.primaryAxis.range.min < 0.0 && group.primaryAxis.range.max <= 0.0) {
            negativeOnly = true;
        }

        int specialCount;
        if (!positiveOnly && !negativeOnly && (specialCount = countSpecialBars(group)) >= 2) {
            positiveOnly = true;
            axis.stackedBars = true;
        }

        if (positiveOnly) {
            group.layout.positiveShift = group.layout.positiveWidth;
            group.layout.negativeShift = 0;
            group.layout.leadingPos = measureLeadingMargin(true);
            group.layout.trailingPos = measureTrailingMargin(true);
            return;
        }

        if (negativeOnly) {
            group.layout.negativeShift = group.layout.negativeWidth;
            group.layout.positiveShift = 0;
            group.layout.leadingNeg = measureLeadingMargin(false);
            group.layout.trailingNeg = measureTrailingMargin(false);
            return;
        }

        if (group.primaryAxis.range.min < 0.0) {
            group.layout.leadingNeg = measureLeadingMargin(false);
            group.layout.trailingNeg = measureTrailingMargin(false);
            group.layout.positiveShift = 0;
            computeAvailableWidth(group);
            int pixels = scaleToPixels(group, group.primaryAxis.range.min);
            // The positive shift is reduced only when the positive labels are wider than the
            // longest negative bar.
            if (group.layout.positiveWidth > pixels) {
                int spare = axis.width - group.layout.positiveWidth - group.layout.negativeShift - super.getBottomInset() - super.getTopInset();
                double shift = spare * Math.abs(group.primaryAxis.range.min) / group.primaryAxis.range.max;
                group.layout.positiveShift = group.layout.positiveWidth - (int)shift;
            } else {
                group.layout.positiveShift = 0;
            }
        }

        if (group.primaryAxis.range.max > 0.0) {
            group.layout.leadingPos = measureLeadingMargin(true);
            group.layout.trailingPos = measureTrailingMargin(true);
            group.layout.negativeShift = 0;
            computeAvailableWidth(group);
            int pixels = scaleToPixels(group, group.primaryAxis.range.max);
            // Likewise the negative shift, when the negative labels are wider than the longest
            // positive bar.
            if (group.layout.negativeWidth > pixels) {
                int spare = axis.width - group.layout.negativeWidth - group.layout.positiveShift - super.getBottomInset() - super.getTopInset();
                double shift = spare * group.primaryAxis.range.max / Math.abs(group.primaryAxis.range.min);
                group.layout.negativeShift = group.layout.negativeWidth - (int)shift;
                return;
            }
            group.layout.negativeShift = 0;
        }
    }

    private int measureLeadingMargin(boolean isPositive)
    {
        BarGroup group = (BarGroup)axis.groups.elementAt(0);

        for (int k = 0; k < group.bars.size(); ++k) {
            group.bars.elementAt(k);
        }

        return 0;
    }

    private int measureTrailingMargin(boolean isPositive)
    {
        BarGroup group = (BarGroup)axis.groups.elementAt(0);

        for (int k = 0; k < group.bars.size(); ++k) {
            group.bars.elementAt(k);
        }

        return 0;
    }

    /**
     * Measures the widest positive and negative value labels of the first group and stores
     * them, padded by the label padding when non-zero, in {@link BarLayout#positiveWidth}
     * and {@link BarLayout#negativeWidth}.
     *
     * @param graphics2D the graphics context used to measure label text
     */
    private void measureLabelWidths(Graphics2D graphics2D)
    {
        BarGroup g = (BarGroup)axis.groups.elementAt(0);
        int maxPos = 0;
        int maxNeg = 0;

        FontRenderContext renderCtx = graphics2D.getFontRenderContext();
        OsWatcherReportWriter.measureStringWidth(null, labelStyle.text, renderCtx, labelStyle.metrics);

        for (int k = 0; k < g.bars.size(); ++k) {
            Bar bar = (Bar)g.bars.elementAt(k);
            int endIndex = bar.values.length;

            for (int iv = 0; iv < endIndex; ++iv) {
                int widthValue = OsWatcherReportWriter.measureStringWidth(null, labelStyle.text, renderCtx, labelStyle.metrics);
                if (bar.values[iv] < 0.0) {
                    if (widthValue > maxNeg) {
                        maxNeg = widthValue;
                    }
                } else if (widthValue > maxPos) {
                    maxPos = widthValue;
                }
            }
        }

        g.layout.positiveWidth = maxPos;
        g.layout.negativeWidth = maxNeg;
        if (g.layout.positiveWidth > 0) {
            g.layout.positiveWidth += g.layout.labelPadding;
        }

        if (g.layout.negativeWidth > 0) {
            g.layout.negativeWidth += g.layout.labelPadding;
        }
    }

    private void layoutTitle(Graphics2D g, boolean drawLabels)
    {
        // Reserves height for the date labels and titles and lays the tracks out again. Below-plot
        // placement (1) takes rows times line height plus the x title, e.g. 2 rows of 14 px give
        // 28. With drawLabels the view depth is added, or one ascent without a type 4 cursor; a
        // header block adds the title block or footer height.
        if (!dateAxis.style.isVisible()) {
            return;
        }

        g.setFont(dateAxis.style.font());
        int fontHeight = dateAxis.fontMetrics.getAscent();
        int labelHeight = dateAxis.fontMetrics.getHeight();
        axis.baseline = fontHeight / 2;

        if (dateAxis.style.getPlacement() == 1) {
            int pixels = countLabelRows();
            axis.titleHeight = pixels * labelHeight;

            if (axisTitles.xTitle.getText() != "") {
                int labelH = axisTitles.xTitle.getHeight();
                axis.titleHeight += labelH;
                axisTitles.xTitleGap = pixels * labelHeight;
            }

            axis.titleEnd = axis.titleHeight;
        }

        int physH = 0;
        if (drawLabels) {
            // The view's depth is added with 5 px minus a line when it fits beside the date labels
            // and there is no x title, otherwise with 3 px.
            if (hasCursor && baseTrack.view.scale().type() == 4) {
                boolean labelFits = true;
                int labelY = dateAxis.getLastLabelEnd(getBaseOffset());
                int padding = axis.width - labelY;
                if (measurePrimaryHeight(g) > padding) {
                    labelFits = false;
                }

                if (labelFits && labelY != -1 && axisTitles.xTitle.getText() == "") {
                    physH = getLabelOffset() + 5 - labelHeight;
                    axis.titleHeight += physH;
                } else {
                    physH = getLabelOffset() + 3;
                    axis.titleHeight += physH;
                }
            } else {
                axis.titleHeight += fontHeight;
            }
        }

        if (headerBlock(this).getText() != "") {
            if (hasCursor && baseTrack.view.scale().type() == 4) {
                if (axis.pendingLabels > 0) {
                    addLabelSpacing(g);
                } else {
                    int padding;
                    if ((padding = titleBlock(this).getHeight() + fontHeight - physH) > 0) {
                        axis.titleHeight += padding;
                    }
                }
            } else {
                axis.titleHeight += footerBlock(this).getHeight();
            }
        }

        setLayoutHeight(axis.titleHeight);
        layoutTracks();
    }

    /**
     * Returns the number of label rows needed for the date/gantt axis. This is at least
     * the number of active label layouts, but also at least {@link AxisLabelLayout#gap}.
     * If {@link LabelStyle#hasSpacing} is set and {@link AxisLabelLayout#forceLayout} is
     * <code>true</code>, adds 1.
     *
     * @return the number of label rows
     */
    private int countLabelRows()
    {
        int labels = dateAxis.rows.size();
        if (labels < dateAxis.gap) {
            labels = dateAxis.gap;
        }

        if (dateAxis.style.hasSpacing() && dateAxis.forceLayout) {
            ++labels;
        }

        return labels;
    }

    private void updateBarWidth(Bar bar)
    {
        // Width of a bar series from the date scale: the extent over axis.scale times the series'
        // factor, e.g. 600 / 20 × 0.8 = 24; reversed axes use the span from the data start times
        // weight and factor. Never below 2 px.
        BarGroup group = (BarGroup)axis.groups.elementAt(0);
        double extent;
        if (axis.vertical) {
            extent = group.endValue;
        } else {
            extent = group.startValue;
        }

        double width;
        if (!axis.isReversed()) {
            width = extent / axis.scale * bar.scaleFactor;
        } else {
            double range = group.endValue - axis.dataStart;
            width = range * bar.weight * bar.scaleFactor;
        }

        if (width < 2.0) {
            width = 2.0;
        }

        bar.barWidth = width;
    }

	// ---- from AbstractChartRenderer.8.java ----


 
 

 
    protected final int findEntryIndex(String name) {
        // Index of the first series with the given name, searched group by group; the index is
        // within that group, and currentGroup is set to it. Without a match -1 is returned and
        // currentGroup is unchanged. Every series must have a non-null name.
        for (int i = 0 ; i < axis.groups.size(); i++) {
            BarGroup group = (BarGroup) axis.groups.elementAt(i);
            for (int j = 0 ; j < group.bars.size() ; j++) {
                Bar series = (Bar) group.bars.elementAt(j);
                if (series.name.equals(name)) {
                    // remembers the group holding the matching entry
                    currentGroup = group;
                    return j;
                }
            }
        }                
        return -1;                   
    }
    
 
    /**
     * Sets each tick's value and sub-value from the first date; the calendar keeps its previous
     * time when that date is null. pmFlag is set for afternoon hours on a 12-hour tick and not
     * cleared here.
     */
    private void updateFieldValues() {
        if (axis.dates[0]!=null) calendar.setTime(axis.dates[0]);
        for (int i = 0 ; i < dataSets.size() ; i++) {
            DateTick tick = (DateTick) dataSets.elementAt(i); 
            tick.value = calendar.get(tick.calendarField);
            tick.subValue = calendar.get(tick.subField);
            int hour;
            if (tick.calendarField == Calendar.HOUR && (hour = calendar.get(Calendar.HOUR_OF_DAY)) >= 12) {
                tick.pmFlag = 1;
            }
        }
    }
 
    
    // Formats a fixed afternoon time and checks the length of the result.
    private boolean usesLongTimeFormat() {
        Timestamp d = Timestamp.valueOf("2005-05-23 14:00:00.000000000");
        DateFormat dateFormat = DateFormat.getTimeInstance(DateFormat.SHORT, locale );
        String dateString = dateFormat.format(d);
        if (dateString.length() >= 7) {
            return true;
        }
        else
            return false;
    }
 

    /**
     * Builds the six time ticks from seconds to years; layoutDateAxis levels index this order, and
     * resetFieldValues reaches the hour and day ticks at positions 2 and 3.
     */
    private void initTimeFields() {
        dataSets = new Vector();
        dataSets.addElement(new DateTick("SECOND", Calendar.SECOND, 1));
        dataSets.addElement(new DateTick("MINUTE", Calendar.MINUTE, 2));
        int hourField;
        // A short time of 7 or more characters selects the 12-hour field Calendar.HOUR for the
        // hour tick, otherwise the 24-hour HOUR_OF_DAY.
        if (usesLongTimeFormat()) {
            hourField = Calendar.HOUR;
        } else {
            hourField = Calendar.HOUR_OF_DAY;
        }
        dataSets.addElement(new DateTick("HOUR", hourField, 3));
        dataSets.addElement(new DateTick("DAY_OF_MONTH", Calendar.DAY_OF_MONTH, 4));
        dataSets.addElement(new DateTick("MONTH", Calendar.MONTH, AxisLabelLayout.padY));
        dataSets.addElement(new DateTick("YEAR", Calendar.YEAR, AxisLabelLayout.padX));
    }

 
    /**
     * Resets each tick from the first date, or from a fixed fallback date when there are none,
     * then advances the hour tick and gives the day tick the day of week as its sub-field.
     */
    private void resetFieldValues() { 
        Date date = java.sql.Date.valueOf("1996-01-01");        
        if (axis.dates.length>0) {
            date = axis.dates[0];
        }
        for (int i = 0 ; i < dataSets.size() ; i++) {
            DateTick tick = (DateTick) dataSets.elementAt(i);           
            tick.locale = locale;
            calendar.setTime(date);
            tick.value = calendar.get(tick.calendarField);
            tick.subValue = calendar.get(tick.subField);
            tick.resetValue();
        }
        DateTick tmpTick;
        tmpTick = (DateTick) dataSets.elementAt(2);
        tmpTick.advance();
        tmpTick = (DateTick) dataSets.elementAt(3);
        tmpTick.subField = Calendar.DAY_OF_WEEK;
    }
  

    /**
     * Moves the plot top down by the title block height plus two thirds of the view height and
     * shifts the view up by the same amount: 20 + 2 × 30 / 3 = 40.
     */
    private void addLabelSpacing(Graphics2D g) {
        int titleBlock = super.getTitleBlock().getHeight();
        int trackSpacing = 2 * baseTrack.view.measureHeight(g) / 3;
        axis.currentY += titleBlock + trackSpacing;
        baseTrack.view.shiftBy(-titleBlock - trackSpacing);
    }

    
    /**
     * The explicit minimum unless it equals Double.MIN_VALUE, which is treated as no explicit
     * minimum; otherwise the range minimum.
     */
    private static Double lowerBound(AxisView scale) {
        return (scale.header.source.getMin() != Double.MIN_VALUE) ? 
            new Double(scale.header.source.getMin()) : new Double(scale.range.min);
    }

    
    /**
     * The explicit maximum unless it equals Double.MAX_VALUE; otherwise the range maximum.
     */
    private static Double upperBound(AxisView scale) {
        return (scale.header.source.getMax() != Double.MAX_VALUE) ? 
            new Double(scale.header.source.getMax()) : new Double(scale.range.max);
    }
     
    /**
     * Widest bound label over all groups whose label mode covers this direction (2 both, 0
     * horizontal, 1 vertical), using the secondary axis of grouped groups for the vertical
     * direction. Bounds show their whole part, e.g. 99.7 as "99.0", and only the lower gets prefix
     * and suffix; a fixed width replaces the measurement.
     */
    private int maxNumericWidth(boolean horizontal) {
        int maxLabelWidth = 0;
        for (int i = 0 ; i < axis.groups.size() ; i++) {
            BarGroup group = (BarGroup) axis.groups.elementAt(i);
            AxisView scale = group.primaryAxis;
            if (group.grouped && !horizontal) {
                scale = group.secondaryAxis;
            }
            if (scale.header.source.labelMode() == 2 ||
                (scale.header.source.labelMode() == 0 && horizontal) ||
                (scale.header.source.labelMode() == 1 && !horizontal)) {
                int lowerWidth;
                int upperWidth;
                if (scale.header.source.fixedWidth() >= 0) {
                    lowerWidth = scale.header.source.fixedWidth();
                    upperWidth = 0;
                } else {
                    Double lower = lowerBound(scale);
                    Double upper = upperBound(scale);
                    String lstr = Double.toString(lower.intValue());
                    String ustr = Double.toString(upper.intValue());
                    lstr = scale.header.source.prefix() + lstr + scale.header.source.suffix();
                    lowerWidth = scale.header.metrics.stringWidth(lstr);
                    upperWidth = scale.header.metrics.stringWidth(ustr); 
                }
                if (maxLabelWidth < lowerWidth) { 
                    maxLabelWidth = lowerWidth;
                }
                if (maxLabelWidth < upperWidth) {
                    maxLabelWidth = upperWidth; 
                }
            }
        }
        return maxLabelWidth;
    }
 
    /**
     * Widest formatted label over all groups; the first group with a fixed width returns it at
     * once. Groups with an explicit bound measure both formatted bounds; otherwise, when set and
     * the mode covers this direction, their label list is measured with prefix and suffix on the
     * last entry only.
     */
    private int maxLabelWidth(boolean horizontal) {
        int maxLabelWidth = 0;
        for (int i = 0 ; i < axis.groups.size() ; i++) {
            BarGroup group = (BarGroup) axis.groups.elementAt(i);
            AxisView scale = group.primaryAxis;
            if (group.grouped && !horizontal) {
                scale = group.secondaryAxis;
            }
            AxisFormat format = scale.format;           
            if (scale.header.source.fixedWidth() >= 0) {
                return scale.header.source.fixedWidth();
            }             
            if ((scale.header.source.getMax() != Double.MAX_VALUE) || scale.header.source.getMin() != Double.MIN_VALUE) 
            {             
                Double lower = lowerBound(scale);
                Double upper = upperBound(scale);
                String lstr = OsWatcherReportWriter.formatDouble(locale, scale.header.source, lower);
                String ustr = OsWatcherReportWriter.formatDouble(locale, scale.header.source, upper);
                int lowerWidth = scale.header.metrics.stringWidth(lstr);
                int upperWidth = scale.header.metrics.stringWidth(ustr);
                maxLabelWidth = Math.max(maxLabelWidth, Math.max(lowerWidth, upperWidth));
            }
            else  if (scale.header.source.isSet() && 
                  (scale.header.source.labelMode() == 2 || 
                   (scale.header.source.labelMode() == 0 && horizontal) ||
                   (scale.header.source.labelMode() == 1 && !horizontal))) {
                for (int j = 0 ; j < format.labelList.size() ; j++) { 
                    format.labelList.elementAt(j);
                    String ms = (String) format.labelTexts.elementAt(j);
                    if (j == (format.labelList.size() - 1)) {
                        ms = scale.header.source.prefix() + ms + scale.header.source.suffix();
                    }
                    int width;
                    if ((width = scale.header.metrics.stringWidth(ms)) > maxLabelWidth) {
                        maxLabelWidth = width; 
                    }
                }                 
            }
        }
        return maxLabelWidth;
    }
 

    /**
     * Sets the value axis width for a visible, unsuppressed axis: label width plus vertLabels when
     * any group needs side scales, else vertLabels or room for half a time string. A cursor adds
     * the base view height or replaces the width with it. The width goes to the parent only when
     * fixedWidth; tracks are laid out again either way.
     */
    private void layoutAxisWidth(Graphics2D g, boolean fixedWidth, int vertLabels) {
      if(!axis.visible) {
            return;
        }
        if (super.isSuppressed()) {
            return;
        }
        int maxLabelWidth = vertLabels;
        boolean drawScales = false;
        for (int i = 0 ; i < axis.groups.size() ; i++) {
            BarGroup group = (BarGroup) axis.groups.elementAt(i);
            if (group.grouped || 
                group.primaryAxis.header.source.labelMode() == 1 ||
                group.primaryAxis.header.source.labelMode() == 2) 
              { 
                drawScales = true;
                break;
            }
        }
        if (!super.isSuppressed()) {
            if (drawScales) {  
                if (fixedWidth) 
                    maxLabelWidth = maxLabelWidth(false);
                else {                
                    maxLabelWidth = maxNumericWidth(false);               
                }
                axis.axisWidth = maxLabelWidth + vertLabels;
                if (hasCursor) {
                    if (baseTrack.view.scale().type() == 3 || baseTrack.view.scale().type() == 10) { 
 
                        axis.axisWidth += measurePrimaryHeight(g);
                        axis.labelWidth = baseTrack.view.measureHeight(g);                            
 
                    } else if (baseTrack.view.scale().type() == 11) { 
                       axis.labelWidth = measureRowsHeight(g);
                       axis.axisWidth += axis.labelWidth; 
                        
                    }  
                }         
            } 
            else {   
                  if( dateAxis.omitHours || dateAxis.omitMinutes) { 
                  int valueforSecond = 0 ;
                       // Half of "00:00:00" plus 5 when minutes are omitted, half of "00:00" plus
                       // 5 when hours are; the larger of this and vertLabels is used.
                       if( dateAxis.omitMinutes)
                        valueforSecond =  dateAxis.fontMetrics.stringWidth("00:00:00")/2 + 5; 
                      else
                     { if( dateAxis.omitHours)
                           valueforSecond =  dateAxis.fontMetrics.stringWidth("00:00")/2 + 5;
                     } 
                   if(vertLabels < valueforSecond )
                    axis.axisWidth = valueforSecond;
                    else
                        axis.axisWidth = vertLabels;             
                } 
                else
                         axis.axisWidth = vertLabels;
                 if (!baseTrack.view.isHidden() && hasCursor) {
                     if (baseTrack.view.scale().type() == 3 || baseTrack.view.scale().type() == 10) {
                        axis.axisWidth = 3 + measurePrimaryHeight(g);
                    } else if (baseTrack.view.scale().type() == 11) {
                        axis.labelWidth = measureRowsHeight(g);
                        axis.axisWidth = axis.labelWidth;
                    }
                }
            }
     

           if (fixedWidth) {
                 super.setAxisWidth(axis.axisWidth); 
                 
             }
        }
      layoutTracks();
   }


    /**
     * For a hidden axis, widens the axis to half the lower bound label plus 3 or, with a cursor of
     * type 3, 10 or 11, sets it to the view height plus 3, then recomputes the width left for
     * bars. A visible axis is left alone.
     */
    private void layoutRowWidth(Graphics2D g, BarGroup plot, AxisView axisScale) {
        if(!axis.visible) {
        int baseWidth = measureBoundWidth(true, axisScale);
        int maxLabelWidth = (baseWidth + 3) / 2;
        if(axis.axisWidth < maxLabelWidth) {
            axis.axisWidth = maxLabelWidth;
            super.setAxisWidth(axis.axisWidth);
        }
        if (hasCursor) {
            if (baseTrack.view.scale().type() == 3 || baseTrack.view.scale().type() == 10) {
                axis.axisWidth = 3 + measurePrimaryHeight(g);
                super.setAxisWidth(axis.axisWidth); 
            } else if (baseTrack.view.scale().type() == 11) {
                axis.axisWidth = 3+ measureRowsHeight(g);
                super.setAxisWidth(axis.axisWidth); 
            }
            }
            computeAvailableWidth(plot);
        return;
        }
    }


   /**
    * For a hidden axis, raises the axis height to half the upper bound label width plus half the x
    * title, then recomputes the width left for bars.
    */
   private void layoutRowHeight(BarGroup plot, AxisView axisScale) {
        if(!axis.visible) {
        int baseWidth = measureBoundWidth(false, axisScale);
        if(axis.axisHeight < baseWidth/2) {
        axis.axisHeight = baseWidth/2; 
        if(axisTitles.xTitle.getText() != "") {
            int bottomTitleHeight = axisTitles.xTitle.getHeight();
            axis.axisHeight = axis.axisHeight + bottomTitleHeight /2 ;
            }
            super.setAxisHeight(axis.axisHeight);
        }
       computeAvailableWidth(plot);
        return;
        }
    } 

 /**
  * Sets the plot top from the axis label size unless a legend is present: horizontal layouts use
  * one and a half times baseWidth, e.g. 20 gives 30, others baseWidth; a type 4 cursor adds the
  * view depth, a y title adds its height, and a title block adds its height after the label
  * spacing.
  */
 private void layoutAxisPosition(Graphics2D g, int baseWidth, boolean horizontal) {
        if (super.hasLegend()) { 

            return;
        }
        int labelWidth = baseWidth / 2;
        if (horizontal) { 
            int base = baseWidth + labelWidth; 
            if (hasCursor && baseTrack.view.scale().type() == 4) {
                axis.currentY = getLabelOffset() + base ;
            } else {
                axis.currentY = base;
            }
            axis.baselineY = base;
        } else { 
            axis.currentY = baseWidth;
            axis.baselineY = baseWidth;
            if (hasCursor && baseTrack.view.scale().type() == 4) { 
                axis.currentY = getLabelOffset() + baseWidth ; 
            }
        }
        if (axisTitles.yTitle.getText() != "") {
            int labelHeight = axisTitles.yTitle.getHeight(); 
            axis.currentY += labelHeight ;      
            axis.baselineY += labelHeight; 
            axisTitles.titleOffset = baseWidth; 
        }        
        if (super.getTitleBlock().getText() != "") {
            if (hasCursor && baseTrack.view.scale().type() == 4) {
                if (axis.pendingGap > 0) {
                    addLabelSpacing(g);
                }
                axis.currentY -= baseWidth; 
                
            }           
            int titleBlockHeight = super.getTitleBlock().getHeight();
            axis.currentY += titleBlockHeight ; 
        }
        super.setPlotTop(axis.currentY);
        layoutTracks();
           
    }
       /**
        * Sets the axis height for a visible axis whose layout is not pending: label width plus
        * axisLabels and the x title when any group needs horizontal scales, else axisLabels. The
        * height goes to the parent only when fixedHeight; a hidden axis only lays out the tracks
        * again.
        */
       private void layoutAxisHeight(boolean fixedHeight, int axisLabels) {
        if(!axis.visible) {
            layoutTracks();
            return;
        }
        if (super.isLayoutPending()) {
            return;
        }
        boolean drawScales = false;
        for (int i = 0 ; i < axis.groups.size() ; i++) {
            BarGroup group = (BarGroup) axis.groups.elementAt(i);
            if (group.grouped || 
                group.primaryAxis.header.source.labelMode() == 0 ||
                group.primaryAxis.header.source.labelMode() == 2) 
              { 
                drawScales = true;
                break;
            }
        }
        if (!super.isLayoutPending()) {
            if (drawScales) {  
                int maxLabelWidth = 0;
                if (fixedHeight) 
                    maxLabelWidth = maxLabelWidth(true);
                else {                
                    maxLabelWidth = maxNumericWidth(true);               
                }
                axis.axisHeight = maxLabelWidth + axisLabels;
                if (axisTitles.xTitle.getText() != "") {
                    int bottomTitleHeight = axisTitles.xTitle.getHeight();
                    axis.axisHeight =  axis.axisHeight + bottomTitleHeight;
                    }
             } else {
                 axis.axisHeight = axisLabels;
             } 
            if (fixedHeight) {
                super.setAxisHeight(axis.axisHeight);        
            }         
        }
        layoutTracks();          
    }

    /**
     * Widest formatted bound of the range: mode 0 measures both, 1 the lower, 2 the upper; 0 when
     * the label source is not set.
     */
    private int measureLabelWidth(AxisView scale, 
                                  AxisSource format,
                                  int labelMode) {
        int valueWidth  = 0;
        String lstr = ""; 
        String ustr = "";
        AxisLabel label = scale.header; 
        if (!label.source.isSet()) {
            return 0;
        }
        if (label.source.isSet()) {
            Double lower = new Double(scale.range.min);
            Double upper = new Double(scale.range.max);  
            
 
            if (labelMode == 0 ||  labelMode == 1)  lstr = OsWatcherReportWriter.formatDouble(locale, format, lower);
            if (labelMode == 0 ||  labelMode == 2)  ustr = OsWatcherReportWriter.formatDouble(locale, format, upper);
                
            if (labelMode == 0 || labelMode == 1) {
                int lowerWidth = scale.header.metrics.stringWidth(lstr);
                if (lowerWidth > 0) { 
                    valueWidth = lowerWidth;
                }
            }
            if (labelMode == 0 || labelMode == 2) {
                 int upperWidth = scale.header.metrics.stringWidth(ustr);  
                if (valueWidth < upperWidth) {
                    valueWidth = upperWidth;
                }
            }    
      } 

        return valueWidth;
    }
    
    /**
     * Width of the lower bound label with prefix and suffix when horizontal, of the upper without
     * them otherwise; 0 when the source is not set.
     */
    private int measureBoundWidth(boolean horizontal, AxisView axis) {  
        AxisLabel label = axis.header;
        if (!label.source.isSet()) {
            return 0;
        }
        Double lower = new Double(axis.range.min);
        Double upper = new Double(axis.range.max);
        String ustr = OsWatcherReportWriter.formatDouble(locale, label.source, upper);
        String lstr = OsWatcherReportWriter.formatDouble(locale, label.source, lower);
        lstr = label.source.prefix() + lstr + label.source.suffix();
        int lowerWidth = label.metrics.stringWidth(lstr);
        int upperWidth = label.metrics.stringWidth(ustr);      
         
        if (horizontal) { 
            return lowerWidth; 
        } else {
            return upperWidth; 
        }
    }
    
    
    private int getLabelOffset() {
        return baseTrack.view.getDepth();
    }
 
 
    private int measurePrimaryHeight(Graphics2D g) {
        int labelHeight  = baseTrack.view.measureHeight(g);
        return labelHeight;
    }
 
 
    /**
     * Tallest base view over all groups; each group's view is measured twice and the second result
     * kept.
     */
    private int measureRowsHeight(Graphics2D g) {
        int maxHeight = 0;
        for (int i = 0 ; i < axis.groups.size() ; i++) {
            BarGroup group = (BarGroup) axis.groups.elementAt(i);
            group.view.measureHeight(g);
            int layoutHeight = group.view.measureHeight(g);
            maxHeight = Math.max(maxHeight, layoutHeight);
        }
        return maxHeight;
    } 
}
