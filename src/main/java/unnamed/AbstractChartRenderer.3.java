package unnamed;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.util.Vector;

/**
 * Base chart renderer that lays out and draws axes, titles and data series
 * onto a <code>Graphics2D</code> object.
 */
public abstract class AbstractChartRenderer extends ChartComponent {

	private Color axisColor = Color.black;
	private Color gridColor2 = Color.gray;
	private AxisLabelLayout dateAxis = new AxisLabelLayout(textColor);
	private boolean hasShadow = false;
	private ChartCursor calendar = new ChartCursor();

	private int[] indices;

	private double[] scaledValues;

	private int[] intervalIndexes;

	private double[] rawValues;

	private Color fillColor = new Color(.8f, .8f, .8f);
	private Color darkColor = new Color(0.3f, 0.3f, 0.3f);
	private Color borderColor = Color.black;

	ChartBounds bounds = null;

	private AxisTitles axisTitles = new AxisTitles();
	private ChartOverlay legendBox = new ChartOverlay();
	private RenderingHints renderingHints = new RenderingHints(
		RenderingHints.KEY_ANTIALIASING,
		RenderingHints.VALUE_ANTIALIAS_ON);
	private boolean enabled = true;
	private int labelCount;
	private boolean hasCursor;
	private boolean dirty;

	private BasicStroke normalStroke;
	private BasicStroke barStroke;
	private BasicStroke dashedStroke;
	private BasicStroke dottedStroke;
	private boolean autoFit;

	// the current trackGroup
	BarGroup currentGroup;

	// the first trackGroup
	BarGroup baseTrack;
	AxisSettings axis;

	private boolean hasLegend;
	private Vector dataSets;

	// fits the axis of the first track into the space left by labels and titles
	private void paintXAxis(Graphics2D g) {

		baseTrack.view.measureHeight(g);
		if (!baseTrack.view.scale().isVisible()) {
			baseTrack.view.prepare();

			int type = baseTrack.view.scale().type();
			switch (type) {
				case 3 :
				case 10 :
				case 11 : {
					// check to see if axis fits at axis step distance
					double available = axis.rightEdge - (axis.leftMargin + labelWidth);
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

			if (!baseTrack.view.isHidden()) {
				switch (type) {
					case 3 : {
						double available = axis.rightEdge - (axis.leftMargin + labelWidth);
						double needed = baseTrack.view.measureHeight(g);
						double check = available * baseTrack.view.scale().ratio();
						// When the axis does not fit, a successful fits() leaves it unshifted;
						// otherwise the step is rolled back and nothing more is done.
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
						super.topTitle().measure(g);
						if (super.topTitle().text() != "") {
							super.topTitle().measure(g);
							titleHeight = super.topTitle().getHeight() + axis.titleGap;
						}

						double pos = axis.plotHeight - titleHeight;
						baseTrack.view.shiftBy((int) Math.round(pos));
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
						if (super.topTitle().text() != "") {
							super.topTitle().measure(g);
							titleHeight = super.topTitle().getHeight() + axis.titleGap;
						}

						if (super.bottomTitle().text() != "") {
							super.bottomTitle().measure(g);
							titleHeight += super.bottomTitle().getHeight();
						}

						// Example: plotHeight 400, bottomMargin 40, top title 20 + gap 5, bottom
						// title 15 gives pos 320. A scaleFactor of 0.5 then shifts by 160.
						double pos = axis.plotHeight - axis.bottomMargin - titleHeight;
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
						super.topTitle().measure(g);
						int titleHeight = 0;
						if (super.topTitle().text() != "") {
							super.topTitle().measure(g);
							titleHeight = super.topTitle().getHeight() + axis.titleGap;
						}
						double pos = axis.plotHeight - axis.bottomMargin - titleHeight;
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

	private void drawSeriesBackground(Graphics2D g) {
		if (!axis.stacked) {
			BarGroup primary = (BarGroup) axis.groups.elementAt(0);
			// The counter is reset before label widths are measured, and only for unstacked
			// charts.
			primary.state.counter = 0;
			measureLabelWidths(g);
			computeGroupLayout();
			computeAvailableWidth(primary);
		}
	}

	private void drawPrimaryAxis(Graphics2D g) throws ChartException {

		int type = baseTrack.view.scale().type();

		if (baseTrack.view.scale().isVisible()) {
			baseTrack.view.prepare();

			// Types 3, 5 and 8 step forward and 6 and 9 step back before the shift.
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
		// The axis is painted whether or not the scale is visible.
		baseTrack.view.paintAxis(g);
	}

	private void drawSeriesMarkers(Graphics2D g) {
		axis.groups.elementAt(0);
	}

	private void drawGridBands(Graphics2D g) {
		if (axis.stacked) {
			axis.groups.elementAt(0);
			// Each stacked group after the first gets a rowHeight band above its top painted in
			// the background colour. The extra pixel of width covers the last column.
			for (int i = 1; i < axis.groups.size(); i++) {
				BarGroup grp = (BarGroup) axis.groups.elementAt(i);
				g.setColor(super.getBackground());
				g.fillRect(0 + axis.leftMargin, axis.topOffset + grp.top - axis.rowHeight, (int) grp.width + 1, axis.rowHeight);
			}
		}
	}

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
					axis.topOffset + grp.top,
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
		// Unstacked charts draw a single frame, from the first group only.
		BarGroup grp = (BarGroup) axis.groups.elementAt(0);

		grp.frame.painter.draw(
			g,
			frameWriter,
			axis.topOffset,
			(int) grp.height,
			grp.frame.bounds.start,
			grp.frame.bounds.end,
			barStroke,
			dashedStroke);
	}

	/**
	 * Clears per-draw layout state so repeated draws start from zero gaps and offsets.
	 */
	private void resetLayout() {
		baseTrack.view.reset();

		axis.titleGap = 0;
		axis.rowOffset = 0;
		axis.needsLayout = false;
	}

	private void applyStyles() {
		dateAxis.setModel(axis);
		dateAxis.setXPositions(indices);

		BarGroup grp = (BarGroup) axis.groups.elementAt(0);
		dateAxis.setLabelText(grp.labelText);
		dateAxis.setExtent(grp.labelOffset, grp.height);
		dateAxis.setFields(dataSets);
		dateAxis.setCalendar(calendar);
	}

	private void checkPreconditions(Graphics2D g, String id) throws ChartException {
		if (g == null) {
			ScaleUtil.fail(id, MessageBundle.getMessage("CHT-105"));
		}
		// A zero width or height fails without reaching the readiness check.
		if (getHeight() != 0 && getWidth() != 0) {
			if (!axis.ready) {
				ScaleUtil.fail(id, MessageBundle.getMessage("CHT-142"));
			}
			return;
		}
		ScaleUtil.fail(id, MessageBundle.getMessage("CHT-104"));
	}

	/**
	 * Order matters here: series are drawn before the outlines, titles, axis labels and cursor, so
	 * those stay on top. When frameWriter is active it replaces g, so every later call draws
	 * through it.
	 */
	public final void drawBuffer2(Graphics2D g) throws ChartException {

		String id = "drawBuffer()";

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

		BarGroup primary = (BarGroup) axis.groups.elementAt(0);
		if (primary.bars.size() <= 0) {
			System.out.println("no y values!");
			ScaleUtil.fail(id, MessageBundle.getMessage("CHT-143"));
		}

		buildIntervals();

		cacheFontMetrics(g);
		validateBuffer();

		updateMultiAxis();

		RenderingHints trueHints = null;

		// When the chart is not antialiased, the current hints are kept in trueHints. drawSeries
		// switches antialiasing on for line series and then puts these hints back.
		if (isAntialiased()) {
			g.setRenderingHints(super.renderHints());
		} else {
			trueHints = g.getRenderingHints();
		}

		drawBoxes();
		drawSeriesBackground(g);
		updateTrackIndices();
		prepareTracks();
		paintHeaders(g);
		applyStyles();
		prepareLabels();
		adjustLabelPosition(g);
		paintXAxis(g);
		paintLabel(g);
		paintSeries(g);
		drawSeriesMarkers(g);

		if (frameWriter.isActive() && frameWriter.isTagged()) {
			frameWriter.tag("cb_chart");
		}

		if (frameWriter.isActive()) {
			frameWriter.tag("cb_background");
		}

		paintBackground(g, false);
		drawPrimaryAxis(g);

		drawSeriesLines(g, axis.stacked);

		// First dateAxis pass, with the flag false, drawn before the series. drawXAxis repeats it
		// later with true, after the data.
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

		// Tags close in reverse order of opening: cb_background first, then cb_chart. cb_chart is
		// only opened when the writer is both active and tagged, so its close must test the same
		// two conditions.
		if (frameWriter.isActive()) {
			frameWriter.endTag();
		}

		if (frameWriter.isActive() && frameWriter.isTagged()) {
			frameWriter.endTag();
		}

		// drawSeries returns the largest series count of any group. The primary axis view is only
		// drawn over the plot when that count is at least 2 or the scale is a bar scale.
		paintPlotArea(g, drawSeries(g, trueHints));

		g.setStroke(barStroke);

		if (frameWriter.isActive()) {
			frameWriter.tag("cb_frameoutline");
		}

		fillBackgroundMargins(g);

		if (dateAxis.textStyle.hasText()) {
			paintTimeBands(g);
		}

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

		paintAxisLines(g);
		drawGridBands(g);

		g.setColor(borderColor);

		if (frameWriter.isActive()) {
			frameWriter.tag("cb_titles");
		}

		drawTitles(g);

		if (frameWriter.isActive()) {
			frameWriter.endTag();
		}

		drawXAxis(g, primary.labelText, (int) primary.labelOffset);

		if (axis.stacked) {
			drawDataSeries(g);
		} else {
			drawBaseline(g);
		}

		drawAxisTitles(g);

		drawTrackLabel(g, primary, true);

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
			frameWriter.writeBounds("timeaxisdimensions", 0, 0, bounds.width, bounds.height);
		}
	}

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

	private void drawPlotOutline(Graphics2D g) {

		g.setColor(super.outlineColor());
		if (super.outlineColor() != getBackground()) {
			// Lines sit one pixel inside rightEdge and plotHeight so the whole outline falls
			// within the area.
			int rtMargin1 = axis.rightEdge - 1;
			int topMargin1 = axis.plotHeight - 1;
			g.drawLine(0, 0, 0, topMargin1);
			g.drawLine(0, 0, rtMargin1, 0);
			g.drawLine(0, topMargin1, rtMargin1, topMargin1);
			g.drawLine(rtMargin1, 0, rtMargin1, topMargin1);
		}
	}

	private void drawAxisTitles(Graphics2D g) {
		g.setColor(Color.black);

		if (axisTitles.xTitle.text() != "") {

			int xWid = axisTitles.metrics.stringWidth(axisTitles.xTitle.text());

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

			int xPos = axis.plotHeight - axis.bottomMargin + axisTitles.xTitleGap + axisTitles.metrics.getHeight();

			// center to remaining space
			int x = axis.leftMargin + (axis.rightEdge - axis.leftMargin - xOff - xWid) / 2;

			g.setColor(axisTitles.xTitle.color());
			g.setFont(axisTitles.xTitle.font());
			g.drawString(axisTitles.xTitle.text(), x, xPos);
		}

		if (axisTitles.yTitle.text() != "") {

			int titleWidth = axisTitles.yMetrics.stringWidth(axisTitles.yTitle.text());

			int lf;
			// The title is centred on the span between topOffset and plotHeight - bottomMargin,
			// falling back to the full height. Example: plotHeight 400, bottomMargin 40, topOffset
			// 20, width 100 gives smaller 340 and lf = 360 - 120 = 240. The rotated text then runs
			// up from 240 to 140, centred on 190.
			int smaller = axis.plotHeight - axis.bottomMargin - axis.topOffset;

			if (titleWidth < smaller) {
				lf = axis.plotHeight - axis.bottomMargin - (smaller - titleWidth) / 2;
			} else if (titleWidth < axis.plotHeight) {
				lf = axis.plotHeight - (axis.plotHeight - titleWidth) / 2;
			} else {
				lf = axis.plotHeight;
			}

			int xPos = axisTitles.yMetrics.getHeight();

			// Transform and hints are saved here and restored below, so later drawing is neither
			// rotated nor forced to antialias.
			AffineTransform at = g.getTransform();

			// rotate, draw string, rotate back
			g.transform(AffineTransform.getRotateInstance(-Math.PI / 2, xPos, lf));

			RenderingHints hints = g.getRenderingHints();

			g.setRenderingHints(renderingHints);

			g.setColor(axisTitles.yTitle.color());
			g.setFont(axisTitles.yTitle.font());
			g.drawString(axisTitles.yTitle.text(), xPos, lf);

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

	private void paintPlotArea(Graphics2D g, int count) {

		if (baseTrack.view.scale().isVisible() && (count >= 2 || baseTrack.view.scale().isBar())) {
			if (!baseTrack.view.scale().isLocked() && !baseTrack.view.isHidden()) {
				baseTrack.view.draw(g, frameWriter, false);
			}
		}
	}

	// draws all series of all groups, returns the largest series count of a group
	private int drawSeries(Graphics2D g, RenderingHints trueHints) {

		if (frameWriter.isActive()) {
			frameWriter.tag("cb_coords");
			frameWriter.writeCoords(axis.leftMargin, axis.plotHeight - axis.bottomMargin, axis.rightEdge - axis.leftMargin - axis.rightMargin);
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
				Bar[] data = computeSeriesPoints(group, 5, true);
				if (!axis.isMultiAxis()) {
					drawNegativeBars(g, group, indices, data, 0, 0);
				} else {
					drawNegativeBarsMultiAxis(g, group, data, 0, 0);
				}
			}

			// Two or more type 3 series are filled together as a block. The first loop then skips
			// them, and the second pass draws their lines only when areaCount is 1.
			if (areaCount > 1) {
				Bar[] data = computeSeriesPoints(group, 3, true);
				if (!axis.isMultiAxis()) {
					drawPositiveBars(g, group, indices, scaledValues, data);
				} else {
					drawPositiveBarsMultiAxis(g, group, data);
				}
			}

			int barIndex = 0;
			int lineIndex = 0;

			if (group.bars.size() > drawCount) {
				drawCount = group.bars.size();
			}

			boolean antialiasOn = false;

			// dataSet level
			for (int handleCount = 0; handleCount < group.bars.size(); handleCount++) {

				Bar bar = (Bar) group.bars.elementAt(handleCount);

				// The series tag is skipped for types 5 and 3. The endTag below uses the identical
				// test, so opens and closes stay balanced.
				if (bar.type != 5 && bar.type != 3 && frameWriter.isActive()) {
					frameWriter.tag(new StringBuffer("cb_series_").append(bar.name).toString());
				}

				g.setColor(bar.color);

				// if specific indices, use those values as these n-values
				int offset = bar.offsetIndex;
				if (offset != 0) {
					for (int n = 0; n < bar.count; n++) {
						intervalIndexes[n] = indices[n + offset];
						rawValues[n] = scaledValues[n + offset];
					}
				}

				// Line and area types (0 to 3) turn antialiasing on, and bar and label types turn
				// it off again. Hints are only reset when the state actually changes.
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

					g.setStroke(barStroke);

					switch (bar.type) {
						case 0 :
						case 1 :
							if (!axis.isMultiAxis()) {
								if (offset == 0) {
									drawBarSegments(g, group, indices, scaledValues, bar, lineIndex);
								} else {
									drawBarSegments(g, group, intervalIndexes, rawValues, bar, lineIndex);
								}
							} else {
								drawBarSegments(g, group, null, null, bar, lineIndex);
							}
							// lineIndex counts only type 0 and 1 series. The second pass reads it
							// without incrementing, so every area line there gets the count of
							// line series as its index.
							lineIndex++;
							break;

						case 2 :
						case 3 :
							// drawn as a block already
							if (bar.type == 3 && areaCount > 1) {
								break;
							}
							g.setColor(bar.outlineColor);

							if (!axis.isMultiAxis()) {
								if (offset == 0) {
									fillBarRects(g, group, bar, indices, bar.spacing, bar.count, bar.clipWidth);
								} else {
									fillBarRects(g, group, bar, intervalIndexes, bar.spacing, bar.count,
									bar.clipWidth);
								}
							} else {
								fillBarRects(g, group, bar, null, bar.spacing, bar.count, bar.clipWidth);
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
								drawRightAlignedLabel(g, (offset == 0 ? indices : intervalIndexes), null, null, null, bar);
							} else {
								drawRightAlignedLabel(g, null, null, null, null, bar);
							}
							break;

						case 8 :
							if (!axis.isMultiAxis()) {
								drawLeftAlignedLabel(g, (offset == 0 ? indices : intervalIndexes), null, null, null, null, bar);
							} else {
								drawLeftAlignedLabel(g, null, null, null, null, null, bar);
							}
							break;

						case 9 :
							if (!axis.isMultiAxis()) {
								drawBarsWithOutline(g, (offset == 0 ? indices : intervalIndexes), null, null, null, null, bar);
							} else {
								drawBarsWithOutline(g, null, null, null, null, null, bar);
							}
							break;

						default :
							System.out.println(new StringBuffer(" Chart Error: lineType invalid ").append(bar.type).toString());
							break;
					}
				} else {
					switch (bar.type) {
						case 4 :
						case 5 :
							if (stackCount <= 1) {
								// In the unstacked first pass only drawMode 1 bars are filled.
								// barIndex still advances for every unstacked bar, so indices
								// match outlineIndex in the second pass.
								if (bar.drawMode == 1) {
									if (offset == 0) {
										drawNegativeBar(g, group, indices, bar, barIndex, barCount, true);
									} else {
										drawNegativeBar(g, group, intervalIndexes, bar, barIndex, barCount, true);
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
					// && binds tighter than ||, so this is true for every type 2 series, and for
					// type 3 only when the group has a single area series.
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
										drawBarSegments(g, group, indices, scaledValues, bar, lineIndex);
									} else {
										drawBarSegments(g, group, intervalIndexes, rawValues, bar, lineIndex);
									}
								} else {
									drawBarSegments(g, group, null, null, bar, lineIndex);
								}
								break;

							default :
								System.out.println(new StringBuffer(" Chart Error: lineType invalid ").append(bar.type).toString());
								break;
						}
					}
				} else {
					switch (bar.type) {
						case 4 :
						case 5 :
							if (stackCount <= 1) {
								if (offset == 0) {
									drawNegativeBar(g, group, indices, bar, outlineIndex, barCount, false);
								} else {
									drawNegativeBar(g, group, intervalIndexes, bar, outlineIndex, barCount, false);
								}
								outlineIndex++;
							}
							break;
						default :
							break;
					}
				}
			}

			// antialiasOn is per group, so the base hints are restored before the next group
			// starts.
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
}
