package unnamed;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.Date;
import java.util.Vector;

public abstract class AbstractChartRenderer extends ChartComponent
{
	private Color plotBackground = new Color(240, 240, 240);
	private Color axisColor = Color.black;
	private Color axisLineColor = Color.black;
	private Color gridColor = Color.gray;
	private boolean autoRange = false;
	private Color gridColor2 = Color.gray;
	private boolean fillEnabled = false;
	private BufferedImage offscreenImage = null;

	private AxisLabelLayout dateAxis = new AxisLabelLayout(labelSettings);
	private boolean bufferReady = false;
	private int currentTrack = 0;
	private boolean layoutDone = false;
	private ChartState chartState = new ChartState();
	private double barWidth = 10.0;
	private double[] barOffsets;
	private int[] indices;
	private double[] scaledValues;
	private int[] intervalIndexes;
	private double[] rawValues;
	private Color lightShade = new Color(0.8f, 0.8f, 0.8f);
	private Color darkShade = new Color(0.3f, 0.3f, 0.3f);
	private Color borderColor = Color.black;
	private MediaTracker mediaTracker = new MediaTracker(this);
	ChartDataSource dataSource = null;

	private ChartLayout layout = new ChartLayout();
	private AxisTitles axisTitles = new AxisTitles();
	private DataSpec dataSpec = new DataSpec();
	private boolean showLabels = true;
	private ChartOverlay legendBox = new ChartOverlay();
	private boolean legendVisible = true;
	private boolean paintPending = false;
	private boolean needsResize = false;
	Legend legend = new Legend();

	private RenderingHints renderingHints = new RenderingHints(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
	private boolean antialiasing = true;
	private BasicStroke frameStroke = new BasicStroke(2.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL);
	private int labelCount;
	private int maxIndex;
	private int baseOffset;
	private CursorState cursor;
	private boolean hasCursor;
	private Vector pendingItems;
	private boolean dirty;
	private int barOffset;
	private BasicStroke normalStroke;
	private StrokeFactory strokeFactory;
	private BasicStroke hairlineStroke;
	private BasicStroke barStroke;
	private BasicStroke dashedStroke;
	private BasicStroke dottedStroke;
	private boolean autoFit;
	private int strokeWidth;
	private LabelStyle labelStyle;
	private Scroller scroller;
	private double[] history;
	private int activeIndex;
	private LabelData labelData;
	BarGroup currentGroup;
	BarGroup baseTrack;
	AxisSettings axis;
	private boolean hasLegend;
	private Vector dataSets;

	public AbstractChartRenderer()
	{
		new BasicStroke(3.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL);
		labelCount = 0;
		maxIndex = 0;
		baseOffset = 0;
		cursor = null;
		hasCursor = false;
		pendingItems = new Vector<>();
		dirty = false;
		barOffset = 0;
		normalStroke = new BasicStroke(2.5f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL);
		strokeFactory = new StrokeFactory(normalStroke);
		hairlineStroke = new BasicStroke(0.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL);
		barStroke = new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL);
		dashedStroke = new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 1.0f, new float[]{1.0f, 1.0f}, 0.0f);
		dottedStroke = new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 1.0f, new float[]{2.0f, 1.0f}, 0.0f);
		this.autoFit = false;
		strokeWidth = strokeFactory.getDefaultWidth();
		new ChartUtil();
		labelStyle = new LabelStyle(this);
		scroller = new Scroller();
		history = new double[30];
		activeIndex = 1;
		labelData = new LabelData(this, (byte) 0);
		new RepaintTimer(this, (byte) 0);
		axis = new AxisSettings();
		hasLegend = false;
		dataSets = new Vector<>();

		axis.height = initialHeight(this);
		axis.width = initialWidth(this);
		axis.leftMargin = initialLeftMargin(this);
		axis.rightMargin = initialRightMargin(this);
		axis.topMargin = initialTopMargin(this);
		axis.bottomMargin = initialBottomMargin(this);

		BarGroup group = new BarGroup(this);
		axis.groups.addElement(group);
		currentTrack = 0;
		group.title = "";
		currentGroup = (BarGroup)axis.groups.elementAt(0);
		// currentGroup and baseTrack both start as the same first group.
		baseTrack = (BarGroup)axis.groups.elementAt(0);
		try
		{
			baseTrack.frame.getScale().setStyle(4);
			baseTrack.frame.reset();
			baseTrack.frame.setVisible(false);
			baseTrack.frame.setSize(axis.width, axis.height);
			baseTrack.frame.setMargins(axis.leftMargin, axis.rightMargin, axis.topMargin, axis.bottomMargin);
			// The baseline sits at the bottom of the plot area, e.g. 300 - 40 = 260.
			baseTrack.frame.setBaseline(axis.height - axis.bottomMargin);
		}
		catch (ChartException ignored) {}
		renderingHints.put(RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_DISABLE);
		initDefaults();
	}

	private static boolean isDateType(int type)
	{
		return (type == 6) || (type == 62) || (type == 61);
	}

	protected static boolean isBarType(int type)
	{
		return (type == 4) || (type == 5) ||
				(type == 9) || (type == 7) || (type == 8);
	}

	protected final void allocateArrays()
	{
		resetFieldValues();
		// Every per-point array is sized to pointCount, and bar offsets start as 0..pointCount-1.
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

	private void configureTrack(BarGroup group)
	{
		AxisView view = group.primaryAxis;
		// The foreground colour is applied only when the axis has no custom colour of its own.
		if (!currentGroup.primaryAxis.customColor)
		{
			view.header.source.setColor(getForeground());
		}
		updateAxisFlags(view, view.header.source);
	}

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

	private static void updateAxisFlags(AxisView view, AxisSource source)
	{
		view.format.custom = source.hasCustomFormat();
		if (view.format.custom)
		{
			view.format.style = source.getFormatStyle();
			// styled is only ever set to true here, never cleared.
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

	protected final void layoutItems()
	{
		boolean isSmallData = false;
		BarGroup group = (BarGroup)axis.groups.elementAt(0);
		if (group.items.size() == 1)
		{
			Bar item = (Bar)group.items.elementAt(0);
			if (item.interval)
			{
				isSmallData = true;
			}
		}
		layout.result = new LayoutResult(dataSource);

		// Explicit ranges win over explicit intervals. Axis-derived intervals are built only when
		// neither is given, and the chart is not a single interval item in interval mode.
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
					// Image ids are offset by 1000 from the interval index. waitForAll() blocks
					// until every image added here has finished loading. An interruption is
					// swallowed and layout carries on.
					mediaTracker.addImage(intervals[i].getStyle().getImage(), i+1000);
				}
			}
			try
			{
				mediaTracker.waitForAll();
			}
			catch (InterruptedException ie) {}
		}
		else
		if (!dataSpec.isIntervalMode() || !isSmallData)
		{
			if ( (dateAxis.format.isAutoLayout() ) || (dateAxis.format.isAutoScale()) )
			{
				layout.intervals = layout.result.buildFromAxis(axis);
			}
		}

		if (layout.intervals != null)
		{
			layout.positions = new int[layout.intervals.size()];
			// allocate() gets half the entry count, e.g. 6 entries give 3.
			layout.allocate(layout.intervals.size()>>1);
			layout.compute();
		}
	}

	public final AxisScale getViewport()
	{
		return baseTrack.frame.getScale();
	}

	protected final void setDates(String caller, Date[] data, int count) throws ChartException
	{
		// Each date must not be earlier than the previous one; equal neighbours pass. The position
		// in the message is 1-based, so j = 2 reports #3. The null check comes before the order
		// check, which calls before() on data[j].
		for (int j=1; j<count; j++)
		{
			if (data[j] == null)
			{
				ErrorReporter.throwError(caller, Messages.getMessage("CHT-146"));
			}
			if (data[j].before(data[j-1]))
			{
				ErrorReporter.throwError(caller, Messages.getMessage("CHT-148")+" #"+(""+(j+1))+
									  "  ("+data[j-1]+", "+data[j]+")");
			}
			axis.dates[j] = data[j];
		}
	}

	public void setForeground(Color color)
	{
		borderColor = color;
		super.applyForeground(color);
		// The new colour reaches both axes of every group and the date axis.
		for (int j=0; j<axis.groups.size(); j++)
		{
			BarGroup group = (BarGroup)axis.groups.elementAt(j);
			AxisView view = group.primaryAxis;
			AxisView view2 = group.secondaryAxis;
			view.header.source.setColor(borderColor);
			view2.header.source.setColor(borderColor);
		}
		dateAxis.format.setColor(borderColor);
	}

	public Color getForeground() { return borderColor; }

	public final void setPlotBackground(Color headerColor) { this.plotBackground = headerColor; }
	private Color getPlotBackground() {return plotBackground;}
	private Color getAxisColor() { return axisColor; }

	private void refreshItems()
	{
		for (int j=0; j<axis.groups.size(); j++)
		{
			BarGroup group = (BarGroup)axis.groups.elementAt(j);
			for (int k=0; k<group.items.size(); k++)
			{
				Bar item;
				if (!(item = (Bar)group.items.elementAt(k)).fixedWidth)
				{
					// Only types 4, 5 and 9 get their width recomputed here. Types 7 and 8 count
					// as bars in isBarType but keep their width.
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

	final void applyItemSource(Bar bar, ItemSource source)
	{
		bar.axisSide = source.getAxisSide();
		// Side 2 flags left-axis items and side 1 right-axis items, always on currentGroup.
		if (bar.axisSide == 2)
		{
			currentGroup.hasLeftItems = true;
		}
		else
		if (bar.axisSide == 1)
		{
			currentGroup.hasRightItems = true;
		}
		// The fill colour is copied only when fill is not automatic. Otherwise autoFill keeps its
		// current value.
		if (!source.isAutoFill())
		{
			bar.autoFill = false;
			bar.fillColor = source.getFillColor();
		}
		bar.color = source.getColor();
		bar.label = source.getLabel();
		bar.lineWidth = source.getLineWidth();
		// A line width of 0 means the width comes from widthRatio and is recomputed by
		// refreshItems(). Any other value is fixed.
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

	final void applyItemSpec(Bar bar, ItemSpec spec)
	{
		bar.color = spec.getColor();
		bar.lineWidth = spec.getLineWidth();
		bar.lineStyle = spec.getLineStyle();
		new StrokeFactory();
		bar.stroke = StrokeFactory.createStroke(bar.lineStyle, (float)bar.lineWidth);
		applyItemBase(bar, (ItemBase)spec);
	}

	private static void applyItemBase(Bar bar, ItemBase base)
	{
		bar.caption = base.getCaption();
		bar.shown = base.isShown();
		bar.legendEntry = base.getLegendEntry();
	}

	protected static void fail(String caller, String message) throws ChartException
	{
		throw new ChartException(Messages.getMessage("CHT-500")+ caller + ": " + Messages.getMessage("CHT-102") + " \"" + message + "\" "+ Messages.getMessage("CHT-103"));
	}

	private void setDataSpec(DataSpec spec)
	{
		dateAxis.dataSpec = spec;
		dataSpec = spec;
	}

	private void setRangeSpec(ChartOverlay overlay)
	{
		dateAxis.overlayStyle = overlay.getStyle();
		dateAxis.overlayMode  = overlay.getMode();
		legendBox = overlay;
	}

	private void layoutTracks()
	{
		axis.width = super.getWidth();
		axis.height = super.getHeight();

		// A margin set on the component replaces the current one. Unset margins keep their
		// previous values.
		if (super.hasLeftMargin()) axis.leftMargin = super.getLeftMargin();
		if (super.hasRightMargin()) axis.rightMargin = super.getRightMargin();
		if (super.hasTopMargin()) axis.topMargin = super.getTopMargin();
		if (super.hasBottomMargin()) axis.bottomMargin = super.getBottomMargin();

		baseTrack.frame.setSize(axis.width, axis.height);
		baseTrack.frame.setMargins(axis.leftMargin, axis.rightMargin, axis.topMargin, axis.bottomMargin);

		if (axis.multiTrack)
		{
			int top = 0;
			int totalGap = 0;
			if (axis.groups.size() > 1)
			{
				int n = axis.groups.size();
				// Each track gives up an equal share of the total gap height, by integer division.
				// With trackGap 10 and 3 tracks, totalOffset is 20 and totalGap is 6 per track.
				int totalOffset = axis.trackGap * (n - 1); //the total height of vertical gaps between tracks
				totalGap = totalOffset / n; //each track's share of the gaps
			}

			for (int j=0; j<axis.groups.size(); j++)
			{
				BarGroup group = (BarGroup)axis.groups.elementAt(j);
				// A track's height is its heightRatio share of the plot height less its gap share.
				// With a 300 pixel plot and heightRatio 0.5, this gives 150 - 6 = 144.
				group.height = group.heightRatio*
								  (axis.height - (axis.bottomMargin + axis.topMargin)) - totalGap;
				group.width = axis.width - (axis.leftMargin + axis.rightMargin);
				group.plotWidth = group.width;

				group.top = top;

				// The next top is truncated to int after adding this track's height and one full
				// trackGap, so fractional heights drift.
				top = (int)(top + (group.height + axis.trackGap));
			}

			if (axis.groups.size() > 1)
			{
				// the last track ends at the bottom of the plot area
				BarGroup lastGroup = (BarGroup)axis.groups.elementAt(axis.groups.size() - 1);
				// The last track is placed from the bottom of the plot area, not by the running
				// top. Any rounding drift ends up in the gap above it. With a 300 pixel plot and a
				// last height of 144, its top is 156.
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

		// The date axis is sized from the first group only.
		dateAxis.layoutLabel(group.lastIndex);
		dateAxis.setExtent(group.plotWidth, group.height);
	}

	public void setBounds(int x, int y, int width, int height)
	{
		// The component is resized only when at least one side is positive. The bounds are still
		// passed on either way.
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

	public void setSize(Dimension d)
	{
		if ( (d.width>0) || (d.height>0) )
		{
			setSize(d.width, d.height);
		}
	}

	public void setSize(int width, int height)
	{
		// A size with both sides zero or negative is ignored. A zero width changes only the height
		// and a zero height only the width.
		if ((width <= 0) && (height <= 0))
		{
			return;
		}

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

		// Tracks are laid out again for the new size, then every range is invalidated so it is
		// rescaled against it.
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

	private void buildIntervals()
	{
		// Intervals come from the data only when no explicit ranges or intervals were set. Only
		// groups holding exactly one interval item take part.
		if ( (dataSpec.getRanges() == null) && (dataSpec.getIntervals() == null) )
		{
		for (int j=0; j<axis.groups.size(); j++)
		{
			BarGroup group = (BarGroup)axis.groups.elementAt(j);

			group.intervalMode = false;
			if (group.items.size() == 1)
			{
				Bar item = (Bar)group.items.elementAt(0);
				if (item.interval)
				{
					group.intervalMode = true;
					int[] cursors = new int[1];
					cursors[0] = 0;
					// Both calls share one cursor array, so the second call continues from where
					// the first stopped.
					item.collectRanges(false, cursors);
					item.collectRanges(true, cursors);
				}
				if (item.interval)
				{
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
				// pin marks a flat range (max == min). Only then do the data limits follow the
				// display limits, so a flat range of 5..5 becomes 0..5 in both.
				if (group.primaryAxis.range.max == group.primaryAxis.range.min)
				{
					pin = 1;
				}
				// A range that is all negative or all positive is stretched to include zero. A
				// flat range at zero becomes 0..1.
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
			group.primaryAxis.range.adjust();
			// If the span is still zero after adjust(), it is forced to 1, so span is never left
			// at zero. When max is 0, max becomes 1 and stops being automatic.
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
			for (int k=0; k<group.items.size(); k++)
			{
				Bar item;
				if (isBarType((item = (Bar)group.items.elementAt(k)).type))
				{
					axis.hasBars = true;
				}
			}
		}
	}

	private void validateBuffer() throws ChartException
	{
		if (!axis.dataLoaded)
		{
			ErrorReporter.throwError("drawBuffer()", Messages.getMessage("CHT-145"));
		}

		if (axis.pointCount != 0)
		{
			updateFieldValues();
		}

		for (int j=0; j<axis.groups.size(); j++)
		{
			BarGroup group = (BarGroup)axis.groups.elementAt(j);
			// A group whose primary dataMin still equals Double.MAX_VALUE stops the buffer with
			// CHT-141.
			if (group.primaryAxis.range.dataMin == Double.MAX_VALUE)
			{
				ErrorReporter.throwError("drawBuffer()", Messages.getMessage("CHT-141"));
			}
		}
	}

	private void updateTrackIndices()
	{
		for (int j=0; j<axis.groups.size(); j++)
		{
			BarGroup group = (BarGroup)axis.groups.elementAt(j);

			// lastIndex is endIndex when the end is included, otherwise one less, e.g. 50 becomes
			// 49.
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

	private void paintHeaders(Graphics2D g)
	{
		BarGroup group = (BarGroup)axis.groups.elementAt(0);

		int labelHeight = group.primaryAxis.header.labelComponent.getHeight();
		layoutAxisHeight(false, labelHeight);

		if (axis.multiTrack)
		{
			// In multi-track mode, the secondary axis label height is used when the first group
			// has one.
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
			layoutRowWidth(g, group, group.primaryAxis);
			layoutRowHeight(group, group.primaryAxis);
		}
	}

	private void repaintData()
	{
		if ((axis.pointCount != 0) && dateAxis.format.isEnabled())
		{
			updateFieldValues();
			layoutDateAxis();
		}

		BarGroup group = (BarGroup)axis.groups.elementAt(0);

		if (!axis.isPixelMode())
		{
			scaleValues(barOffsets, indices.length, group.lastIndex);
		}
		else
		{
			computeValuePixels();
		}

		if ((axis.pointCount != 0) && dateAxis.format.isEnabled())
		{
			// Field values are refreshed again because scaling above may have changed them since
			// the first pass.
			updateFieldValues();

			dateAxis.prepareLabels();

			// The label count is inclusive, so first 0 and last 5 give 6 steps. Label 0 is laid
			// out first. The last label, plus one or two trailing labels, are then excluded from
			// the loop and the trailing ones are laid out separately. With a trailing label, the
			// loop covers 1..3.
			int steps = dateAxis.lastLabel - dateAxis.getFirstLabel() + 1; //the number of labels
			if (steps >= 2)
			{
				dateAxis.layoutLabel(0);
			}
			if (steps > 2)
			{
				steps--;
				if (dateAxis.trailingLabel)
				{
					steps--;
				}
				else
				if (dateAxis.doubleTrailingLabel)
				{
					steps -= 2;
				}

				for (int j=1; j<steps; j++)
				{
					dateAxis.layoutLabel(j);
				}
			}
			if (dateAxis.doubleTrailingLabel)
			{
				dateAxis.layoutDoubleTrailingLabel(0);
			}
			else
			if (dateAxis.trailingLabel)
			{
				dateAxis.layoutTrailingLabel(0);
			}
			dateAxis.applyOverlay(legendBox);

			dateAxis.finishLayout();
		}
	}

	private void paintTitles(Graphics2D g)
	{
		super.getTitle().prepare(g);
		super.getSubtitle().prepare(g);

		int panelHeight = 0;
		// Label rows add to the top panel only in scale mode 0.
		if (dateAxis.format.getScaleMode() == 0)
		{
			panelHeight = countLabelRows() * dateAxis.labelComponent.getHeight();
		}

		//adjust the top offset to the height of the titles
		if (super.getTitle().getText() != "")
		{
		 	panelHeight += super.getTitle().getHeight();
			super.getTitle().setLocation(0, 0);
			super.getTitle().fitWidth(axis.width);
		}
		if (super.getSubtitle().getText() != "")
		{
		 	panelHeight += super.getSubtitle().getHeight();
		 	// The subtitle sits directly below the title when there is one, otherwise at the top.
		 	if (super.getTitle().getText() != "")
		 	{
			 	super.getSubtitle().setLocation(0,  super.getTitle().getHeight());
			}
			else
			{
			 	super.getSubtitle().setLocation(0, 0);
			}
			super.getSubtitle().fitWidth(axis.width);
		}
		// The top margin changes only for a non-empty layout with something to show; otherwise the
		// previous margin is kept.
		if ( (! isEmptyLayout(this)) && (panelHeight != 0) )
		{
			axis.topMargin = panelHeight + axis.titleGap;
			this.setTopOffset(axis.topMargin);
		}
	}
}
