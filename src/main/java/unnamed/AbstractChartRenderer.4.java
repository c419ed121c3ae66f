package unnamed;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Vector;

public abstract class AbstractChartRenderer extends ChartComponent
{
	private Color axisColor = Color.black;
	private Color gridColor = Color.gray;
	private boolean autoRange = false;
	private BufferedImage offscreenImage = null;
	private AxisLabelLayout dateAxis = new AxisLabelLayout(locale);
	private boolean layoutDirty = false;
	private ChartCursor calendar = new ChartCursor();
	private double barWidth = 10.0;
	private int[] indices;
	private double[] scaledValues;
	private int[] intervalIndexes;
	ChartBounds dataSource = null;
	private ChartLayout layout = new ChartLayout();
	private AxisTitles axisTitles = new AxisTitles();
	private DataSpec dataSpec = new DataSpec();
	private boolean showLabels = true;
	private ChartOverlay legendBox = new ChartOverlay();
	private boolean legendVisible = true;
	private boolean needsResize = false;
	private boolean enabled = true;
	private boolean hasCursor;
	private int barOffset;
	private boolean autoFit;
	private LabelStyle labelStyle;
	private LabelData labelData;
	BarGroup currentGroup;
	BarGroup baseTrack;
	AxisSettings axis;
	private boolean hasLegend;
	private Vector dataSets;
	/**
	 * Orientation 2 draws a view on both sides, 0 on the left only and 1 on the right only. Each
	 * side is padded to the widest label on that side.
	 */
	private void drawDataSeries(Graphics2D g) {
		if(tracer.isActive()) tracer.begin("cb_yaxis"); // $NON-NLS-1$
		BarGroup group;
		int leftWidth = maxLabelWidth(true);
		int rightWidth = maxLabelWidth(false);
		for(int d=0; d<axis.groups.size(); d++) {
			group = (BarGroup)axis.groups.elementAt(d);
			if(group.axisInfo.primaryView.source.orientation() == 2 || 
				group.axisInfo.primaryView.source.orientation() == 0) {
				group.axisInfo.primaryView.draw(
					g,
					tracer,
					axis,
					axisTitles,
					0,
					group.axisInfo.span.startPos,
					group.axisInfo.span.endPos,
					leftWidth);
			}
			if(group.axisInfo.primaryView.source.orientation() == 2 || 
				group.axisInfo.primaryView.source.orientation() == 1) {
				group.axisInfo.primaryView.draw(
					g,
					tracer,
					axis,
					axisTitles,
					0,
					group.axisInfo.span.startPos,
					group.axisInfo.span.endPos,
					rightWidth);
			}
			if(group.hasSecondaryAxis) {
				if(group.secondaryAxis.primaryView.source.orientation()
					== 2 || group.secondaryAxis.primaryView
					.source.orientation() == 0) {
					group.secondaryAxis.primaryView.draw(
						g,
						tracer,
						axis,
						axisTitles,
						0,
						group.secondaryAxis.span.startPos,
						group.secondaryAxis.span.endPos,
						leftWidth);
				}
				if(group.secondaryAxis.primaryView.source.orientation()
					== 2 || group.secondaryAxis.primaryView
					.source.orientation() == 1) {
					group.secondaryAxis.primaryView.draw(
						g,
						tracer,
						axis,
						axisTitles,
						0,
						group.secondaryAxis.span.startPos,
						group.secondaryAxis.span.endPos,
						rightWidth);
				}
			}
		}
		if(tracer.isActive())
		tracer.end();
	}
	/**
	 * Uses group 0, so at least one group must exist.
	 */
	private void drawBaseline(Graphics2D g) {
		if(tracer.isActive()) tracer.begin("cb_yaxis");
		BarGroup group =
			(BarGroup)axis.groups.elementAt(0);
		group.axisInfo.primaryView.drawAt(
			g,
			axis,
			computeBaseOffset(group),
			group.axisInfo.span.origin,
			group.axisInfo.span.startPos,
			group.axisInfo.span.endPos);
		// The colours are compared with ==, which tests reference identity, so an equal but
		// separate Color instance does not match.
		if(axisColor == Color.black ||
			group.axisInfo.labelInfo.source
				.color() == axisColor)
			paintPlotArea(g, true);
		if(tracer.isActive())
		tracer.end();
	}
	private void drawSymbols(Graphics2D g) {
		Bar bar;
		BarGroup group;
		for (int gidx = 0; gidx < axis.groups.size(); gidx++) {
			group = (BarGroup) axis.groups.elementAt(gidx);
			for (int idx = 0; idx < group.bars.size(); idx++) {
				if ((bar = (Bar) group.bars.elementAt(idx)).markerIndex != -1)
					labelData.draw(g);
			}
		}
	}
	/**
	 * Margins are repainted in the background colour only for vertical charts. The left strip is
	 * one pixel wider than leftMargin.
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
	private void updateMultiAxis() {
		if(baseTrack.trackLayout.primary().isEmpty())
			return;
		if(baseTrack.trackLayout.primary().isFixed())
			return;
		int cumulative = 0;
		for(int cti=0; cti<axis.groups.size(); cti++) {
			currentGroup =
				(BarGroup)axis.groups.elementAt(cti);
			cumulative += currentGroup.bars.size();
		}
		// hasCursor is only ever set to true here. More than one bar across all groups, or a multi
		// primary layout, enables it.
		if(cumulative > 1 || baseTrack.trackLayout.primary().isMulti())
			hasCursor = true;
	}
	/**
	 * Counts first so the array has the exact size. Matches keep their order in group.bars, and
	 * the result is empty when none match.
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
			if (bar.kind == markerType)
				arraySize++;
		}
		Bar[] result = new Bar[arraySize];
		int filterCount = 0;
		for (m = 0; m < group.bars.size(); m++)
		{
			bar = (Bar) group.bars.elementAt(m);
			if (bar.kind == markerType)
				result[filterCount++] = bar;
		}
		return result;
	}
	private void drawBoxes() {
		if(showLabels)
			setDataSpec(dataSpec);
		if(legendVisible)
			setRangeSpec(legendBox);
	}
	/**
	 * The offscreen buffer is rebuilt only on the first paint or after needsResize is set. At zero
	 * size, nothing is drawn and the buffer stays null.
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
			// TYPE_INT_RGB has no alpha, so the buffer is fully opaque.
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
	private static int countSteps(double step, int target) {
		double div = (target / step);
		int tg = (int)div + 1;
		return tg;
		}
	/**
	 * Fits date-axis levels from the finest (lastLevel) down toward firstLevel. Where a level's
	 * labels do not fit, it either picks a coarser step or a shorter label kind and retries the
	 * same level, or it drops that level and every level below it by moving firstLevel to ll + 1.
	 */
	private void layoutDateAxis() {
		int firstStable;
		dateAxis.forceLayout = false;
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(axis.dates[0]);
		dateAxis.firstLevel = dateAxis.firstVisible;
		if((firstStable = dateAxis.findFirstStableLevel()) >= 0)
			dateAxis.firstLevel = firstStable;
		dateAxis.lastLevel = dateAxis.levelCount;
		DateTick tick;
		boolean more = true;
		int levelIter = dateAxis.lastLevel;
		// Every level is first reset to step 1, and its date-type kinds are normalised, so that
		// each fitting pass starts from the same state.
		for (int ll = dateAxis.firstLevel; ll <= dateAxis.lastLevel; ll++)
		{
			tick = (DateTick) dataSets.elementAt(ll);
			tick.step = 1;
			tick.locale = locale;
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
		for (int ll = levelIter; (ll >= dateAxis.firstLevel) && more; ll--)
		{
			tick = (DateTick) dataSets.elementAt(ll);
			label = dateAxis.getLabel(ll,1);
			lw = dateAxis.fontMetrics.stringWidth(label);
			// Month levels are measured by the longest month name rather than the current label,
			// so the fit holds for every month.
			if (tick.kind == 6)
			{
				lw = dateAxis.fontMetrics.stringWidth(dateAxis.getLongestMonthName());
			}
			else
				lw = dateAxis.fontMetrics.stringWidth(label);
			if ((tick.kind == 3 || tick.kind == 1) && label.length() == 1)
				lw = lw << 1;
			// For these kinds a fixed sample string sets the width, whatever the label measured.
			// While this level is being tested, the hour and minute parts are marked as omitted;
			// both branches below clear the flag again.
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
			double width = dateAxis.measurePeriod(ll);
			width = width * tick.step;
			if ((dateAxis.style.isCompact() || dateAxis.style.isTruncated())
				&& tick.kind == 4)
			{
				int w = (int) Math.round(width);
				tick.fitWidth(w - 10, dateAxis.fontMetrics);
				dateAxis.forceLayout = true;
			}
			// The label needs its width plus 10 px of padding. A level that fits with an enlarged
			// step becomes the first level and ends the search.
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
						// The step is the number of periods one label needs. For example, width 12
						// and lw 30 give ceil(40 / 12) = 4, so the table entry 4 is used. A
						// computed step of 1 uses entry 2.
						step = (int)Math.ceil((wa = (lw + 10) / width));
						if(axis.intervalUnit == 10 && axis.intervalStep != -1)
							step *= axis.intervalStep;
						// The step must stay below 9, which bounds the index into monthStepTable.
						// Larger steps drop the level instead.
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
							// This cancels the loop's ll--, so the same level is measured again
							// with its new step.
							ll++;
							}
						break;
					case 4 :
						if (tick.step != 1)
						{
							more = false;
							break;
						}
						step = (int)Math.ceil((wa = (lw + 10) / width));
						// Weekly steps of 4 or more drop the level, which keeps weekStepTable
						// indexed at 3 or below.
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
							step = (int)Math.ceil((wa = (lw + 10) / width));
							int levelSpan = dateAxis.getLevelSpan(ll);
							int n = 0;
							if((axis.intervalStep != -1 && tick.kind == 2 && axis.intervalUnit == 12) ||
									(tick.kind == 1 && axis.intervalUnit == 13))
								step *= axis.intervalStep;
							// The day table is consulted only for steps below 31 and level spans
							// of at most 2. Otherwise n stays 0 and the level is dropped.
							if(step < 31 && levelSpan <= 2)
								n = AxisLabelLayout.dayStepTable[step];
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
							// countSteps gives (int)(target / step) + 1, which is one more than
							// ceil on exact multiples: 36 / 12 gives 4, while 40 / 12 also gives
							// 4. A step of 100 or more, or above pointCount, leaves this level
							// unchanged, and the loop moves on to the next level.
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

					// Month labels degrade in stages: full names, then short names (62), then
					// rebuilt labels (61), and at 61 the level is dropped. Each change retries the
					// same level.
					case 6 :
						tick.kind = 62;
						tick.labels = (new DateFormatSymbols(locale)).getShortMonths();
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
	 * layoutDirty acts as an "already cached" flag. Metrics are taken once from the first Graphics
	 * until the flag is cleared. Annotations without a label are skipped.
	 */
	private void cacheFontMetrics(Graphics2D g) {
		if(layoutDirty)
			return;
		BarGroup group;
		Bar bar;
		Annotation annot;
		for(int gp=0; gp<axis.groups.size(); gp++) {
			(group = (BarGroup)axis.groups.elementAt(gp)).axisInfo.primaryView.metrics =
				g.getFontMetrics(group.axisInfo.primaryView.source.font());
			if(group.hasSecondaryAxis) {
				group.secondaryAxis.primaryView.metrics =
					g.getFontMetrics(group.secondaryAxis.primaryView.source.font());
				}
			for(int cr=0; cr<group.bars.size(); cr++) {
				bar = (Bar)group.bars.elementAt(cr);
				bar.metrics = g.getFontMetrics(bar.font);
				}
			for(int cra=0; cra<group.annotations.size(); cra++) {
				annot = (Annotation)group.annotations.elementAt(cra);
				if(annot.label() != null)
					annot.label().metrics =
						g.getFontMetrics(annot.label().font());
				}
			}
		dateAxis.fontMetrics = g.getFontMetrics(dateAxis.style.font());
		labelStyle.metrics = g.getFontMetrics(labelStyle.textStyle.font());
		axisTitles.topMetrics = g.getFontMetrics(axisTitles.topStyle.font());
		axisTitles.bottomMetrics = g.getFontMetrics(axisTitles.bottomStyle.font());
		layoutDirty = true;
		}
	/**
	 * Also updates barOffset as a side effect.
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
				result = axis.topMargin + group.topOffset;
		return result;
	}
	private double getScale(double rangeSpan) {
		BarGroup group = (BarGroup)axis.groups.elementAt(0);
		double result;
		// A zero span returns 0, so every value maps onto the base offset instead of dividing by
		// zero.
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
				result = group.altExtent / rangeSpan;
		return result;
	}
	/**
	 * count must not exceed the length of values, scaledValues or indices. With extent 400, span
	 * 50 and base 40, the value 12.5 maps to 12.5 * 8 + 40 = 140.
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
	private void computeValuePixels() {
		BarGroup group = (BarGroup)axis.groups.elementAt(0);
		double base = getBaseOffset();
		double sx;
		for(int i=0; i<axis.pointCount; i++) {
			double value = dataSource.valueAt(axis.dates[i]);
			// The source value is multiplied by the full extent. For example, 0.25 * 400 + 40 =
			// 140.
			sx = (value * group.extent) + base;
			indices[i] = (int)Math.round(sx);
			scaledValues[i] = sx;
			}
		}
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
	 * layout.pixelPositions must hold at least dataPoints.size() entries.
	 */
	private void computeSeriesPoints(Vector dataPoints) {
		if(dataPoints == null) return;
		BarGroup group = (BarGroup)axis.groups.elementAt(0);
		double base = getStartOffset();
		double adjustment = group.extent;
		Bar bar;
		double value;
		double px;
		if (axis.hasOffsets() && !axis.isFlipped())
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
					px = axis.leftMargin + group.trailingSpace;
					layout.pixelPositions[dataPoints.size() -1] = (int) Math.round(px);
				}
			}
		}
	}
	/**
	 * factor is the used fraction of the extent. For factor 0.8 and extent 500: roff = 100, extent
	 * = trailingSpace - 100, and stackOffset = 50, which centres the shrunken range.
	 */
	private void adjustForPercent(double factor) {
		if (axis.isStacked())
		{
			BarGroup group = (BarGroup) axis.groups.elementAt(0);
			double roff = (1.0 - factor) * group.extent;
			axis.percentOffset = (int) Math.round(roff);
			int coff = (int) Math.round(roff);
			group.extent = group.trailingSpace - coff;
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
	 * The value is subtracted, so larger values land at smaller pixel coordinates.
	 */
	private double valueToPixel(double value) {
		double pos = axis.leftMargin +
			currentGroup.labelScale.offset -
			(value * currentGroup.axisInfo.scale.pixelsPerUnit);
		return pos;
	}
	private void computePointCoords(BarGroup bg, Bar bar, double maxTotal, double span) {
		double baseValue, scale;
		// On vertical charts the value is measured down from span, so the largest value sits at
		// the top. With span 100, value 30, scale 2 and base 20, the pixel is 70 * 2 + 20 = 160.
		// Inverted groups use log10 for both span and value.
		if (axis.vertical)
		{
			if (isInverted(bg))
				span = ChartMath.log10(span);
			baseValue = axis.topMargin + bg.topOffset;
			scale = bg.altExtent / maxTotal;
		}
		else
		{
			scale = bg.labelScale.span / maxTotal;
			baseValue = valueToPixel(scale);
		}
		double value;
		double result;
		switch (bar.kind)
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
							value = span - ChartMath.log10(bar.values[k]);
					}
					else
						value = bar.values[k];
					result = value * scale;
					result += baseValue;
					bar.scaledValues[k] = result;
					bar.pixels[k] = (int) Math.round(result);
				}
				break;
	
			case 7 :
				valueCount = ((int[])null).length;
				for (int k = 0; k < valueCount; k++)
				{
					if(isInverted(bg))
						value = span - ChartMath.log10(((double[])null)[k]);
					else
						value = span - ((double[])null)[k];
					result = value * scale;
					((int[])null)[k] = (int) Math.round(result + baseValue);
					if(isInverted(bg))
						value = span - ChartMath.log10(((double[])null)[k]);
					else
						value = span - ((double[])null)[k];
					result = value * scale;
					((int[])null)[k] = (int) Math.round(result + baseValue);
					if(isInverted(bg))
						value = span - ChartMath.log10(((double[])null)[k]);
					else
						value = span - ((double[])null)[k];
					result = value * scale;
					((int[])null)[k] = (int) Math.round(result + baseValue);
				}
				break;
	
			case 8 :
			case 9 :
				valueCount = ((int[])null).length;
				for (int k = 0; k < valueCount; k++)
				{
					if(isInverted(bg))
						value = ChartMath.log10(span) - ChartMath.log10(((double[])null)[k]);
					else
						value = span - ((double[])null)[k];
					result = value * scale;
					((int[])null)[k] = (int) Math.round(result + baseValue);
					if(isInverted(bg))
						value = span - ChartMath.log10(((double[])null)[k]);
					else
						value = span - ((double[])null)[k];
					result = value * scale;
					((int[])null)[k] = (int) Math.round(result + baseValue);
					if(isInverted(bg))
						value = span - ChartMath.log10(((double[])null)[k]);
					else
						value = span - ((double[])null)[k];
					result = value * scale;
					((int[])null)[k] = (int) Math.round(result + baseValue);
					if(isInverted(bg))
						value = span - ChartMath.log10(((double[])null)[k]);
					else
						value = span - ((double[])null)[k];
					result = value * scale;
					((int[])null)[k] = (int) Math.round(result + baseValue);
				}
				break;
			default :
				break;
		}
	}
	// true when the group's primary axis uses the transformed value scale
	private static boolean isInverted(BarGroup group) {
		if(group.axisInfo.primaryView.source.isReversed())
			return true;
		return false;
		}
}
