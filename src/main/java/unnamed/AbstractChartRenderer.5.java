package unnamed;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.Vector;

/**
 * Draws the chart by using calculated positions, fills, labels, et cetera. Handles 
 * the logic for drawing the grouped and stacked layouts.
 */
public abstract class AbstractChartRenderer extends ChartComponent {

	private Color axisColor = Color.black;

	private Color gridColor = Color.gray;

	private AxisLabelLayout dateAxis = new AxisLabelLayout(labelSource);

	private ChartCursor calendar = new ChartCursor();

	/** Antialiasing hints applied before the series fills are drawn. */
	private RenderingHints renderingHints = new RenderingHints(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

	private boolean enabled = true;

	/** Creates marker strokes and draws the markers. */
	private StrokeFactory strokeFactory;

	/** Stroke restored after a series has been drawn. */
	private BasicStroke barStroke;

	private int strokeWidth;

	AxisSettings axis;

	/**
	 * Transforms the raw data points into pixel positions, in place.
	 * @param g		the parent bar group
	 * @param x		selects the baseline-offset mapping instead of the value-axis mapping
	 */
	private void transformPoints(BarGroup g, boolean x, Vector points, int count, AxisView view) {
		double totalRange = view.scale.range(isInverted(g));
		double origin;
		double scalor;

		if (x) {
			origin = axis.baseline + g.offset;
			scalor = (g.width / totalRange);
		} else {
			scalor = (g.valueAxis.extent / totalRange);
			origin = valueToPixel(scalor);
		}

		// Baseline mapping: pixel = (scale value - value) × g.width / range + origin. Scale value
		// 100, value 40, width 300 and range 150 give 60 × 2 = 120 past origin. On an inverted
		// scale the difference of base-10 logs is used instead.
		if (x) {
			// Values are measured back from the scale value.
			for (int i = 0; i < count; i++) {
				double value = ((Double) points.elementAt(i)).doubleValue();
				double pixels;

				if (isInverted(g)) {
					pixels = ScaleUtil.log10(view.scale.value) - ScaleUtil.log10(value);
				} else {
					pixels = view.scale.value - value;
				}

				pixels = pixels * scalor;
				pixels += origin;

				// Overwrites the first count elements of points, each of which must already hold a
				// Double.
				points.setElementAt(new Double(pixels), i);
			}
			return;
		}

		for (int i = 0; i < count; i++) {
			double value = ((Double) points.elementAt(i)).doubleValue();
			double pixels = value;
			if (isInverted(g)) {
				pixels = ScaleUtil.log10(pixels);
			}

			pixels = pixels * scalor;
			pixels += origin;

			points.setElementAt(new Double(pixels), i);
		}
	}


	private int pixelPosition(BarGroup g, double value) {
		AxisView view = g.categoryAxis;
		double totalRange = view.scale.range(isInverted(g));
		double pixels;
		double scalor;

		if (axis.horizontal) {
			pixels = axis.baseline + g.offset;
			scalor = (g.width / totalRange);
		} else {
			scalor = (g.valueAxis.extent / totalRange);
			pixels = valueToPixel(scalor);
		}

		// Same mapping as transformPoints, but the branch is chosen by axis.horizontal and the
		// result is rounded to the nearest pixel.
		if (axis.horizontal) {
			if (isInverted(g)) {
				value = ScaleUtil.log10(view.scale.value) - ScaleUtil.log10(value);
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

			double horizontalOffset = (g.barSpan / g.count);
			// Grouped, unstacked bars sit side by side, so the line moves to the centre of its own
			// slot, half of barSpan / count.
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
			painter.isActive();

			if (b.smooth) {
				drawPolylineSegments(fbuf, xsTemp, b);
			} else {
				if (painter.isActive() && painter.isCached()) {
					RenderingHints rh = fbuf.getRenderingHints();
					rh.put(HintKeys.SERIES_POINTS, ysTemp);
					fbuf.setRenderingHints(rh);
					rh = fbuf.getRenderingHints();
					rh.put(HintKeys.SERIES_HINT, b.hintValue);
					fbuf.setRenderingHints(rh);
				}

				// The trace uses b.ys; ysTemp reaches the painter only through the rendering
				// hints.
				fbuf.drawPolyline(xsTemp, b.ys, count);
			}
		}

		if (ms != 0) {
			fbuf.setStroke(strokeFactory.create(ms));
			fbuf.setColor(b.markerColor);

			for (int i = 0; i < count; i++) {
				strokeFactory.drawMarker(fbuf, ms,
						alpha, xsTemp[i], b.ys[i]);
			}
		}

		if (b.highlightIndex != -1) {
			// Without markers the highlight is drawn at size 1.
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

		if (painter.isActive()) {
			// The marker size passed is twice the stroke width.
			drawMarkers(fbuf, count, xsTemp, b.ys, strokeWidth << 1, null);
		}

		// Show data value if requested
		if (b.labelIndex != -1) {
			fbuf.setStroke(barStroke);
			drawLeftAlignedLabel(fbuf, b.labelIndex, b, xsTemp[b.labelIndex], 0);
		}

		// Restores the bar stroke so that the marker strokes set above do not carry into later
		// drawing.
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
		int point = 0, dataCount = b.values.length;

		// Skip leading NaNs
		while ((point < dataCount) && (Double.isNaN(b.values[point]))) {
			point++;
		}

		int startPoint = point;

		// The line is split at NaN values, and only runs of at least two points are drawn, so an
		// isolated value gets no line. Values [NaN,1,2,NaN,3] draw one polyline over indices 1 and
		// 2; index 4 alone is skipped.
		while (point < dataCount) {
			if (!Double.isNaN(b.values[point]) && point != dataCount - 1) {
				point++;
				continue;
			}

			// This point is the end of a line segment, or the end of the data.
			int segmentLength = point + 1 - startPoint;
			// A run that ends at the last index includes it; a run that ends at a NaN excludes it.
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
			// Only the first call's result sizes the arrays.
			extraForSmoothing = bar.countGapPoints(false, lastNonNaN);
			bar.countGapPoints(true, lastNonNaN);
		}

		// Two slots beyond the data hold the baseline points that open and close the polygon. The
		// extra slots hold baseline points inserted around the gaps of a smoothed series.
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
			// The closing point sits one pixel right of the last data x.
			polyXs[count + extraForSmoothing + 1] = xs[count - 1] + offset + 1;

			yOrigin = pixelPosition(group, group.categoryAxis.scale.baseline);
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
				// Moves the last data vertex one pixel right as well, to the same x as the closing
				// point. This happens only in the branch without the group offset.
				polyXs[count + extraForSmoothing]++;
			}
		}

		// The composite is replaced only for partial alpha and is restored after the fill under
		// the same test.
		if (alpha < 1f) {
			oldc = fbuff.getComposite();
			fbuff.setComposite(AlphaComposite.getInstance(
					AlphaComposite.SRC_OVER, alpha));
		}

		painter.isActive();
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
		if (b.values.length <= 0) return;

		// Seeding from values[0] means point 0 never takes the segment-end branch, so xs[point -
		// 1] is never read at index -1.
		boolean priorPointNaN = false;
		if (Double.isNaN(b.values[0])) {
			priorPointNaN = true;
		}
		int additionalPoints = 0;
		// Inserted baseline vertices shift later points by additionalPoints, so the caller's
		// arrays must hold count + 2 plus that number.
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
		if (pointIsNaN.length <= 0) {
			return 0;
		}

		// Seeding from the first flag means point 0 never takes the segment-end branch, so
		// xPixels[point - 1] is never read at index -1.
		boolean priorPoint = false;
		if (pointIsNaN[0]) {
			priorPoint = true;
		}

		int additionalPoints = 0;

		// Each output index is point plus the vertices inserted so far, so every inserted vertex
		// moves the later data points one slot to the right.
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
						// The previous series switches between gap and data across these two
						// points. The outline therefore drops to the baseline at the previous x
						// and rises again at the current x, adding two vertices.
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
						// This series' own value was NaN at the previous point and is present
						// here. Its height there was carried over from the previous series, so the
						// outline first steps to the previous series' stack height at this x.
						xPixelsOut[point + additionalPoints] = xPixels[point];
						yPixelsOut[point + additionalPoints] = priorPy[point];
					}
					additionalPoints++;
				} else if ((!priorPointNaN[point - 1]) && (!nextPointNaN[point - 1]) && (!priorPointNaN[point]) &&
						(nextPointNaN[point])) {
					// Step at the previous point
					if (xPixelsOut != null) {
						// This series' own value is NaN here but was present at the previous
						// point. The outline steps to the previous series' stack height at the
						// previous x.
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

		// Number of vertices added beyond count; zero when pointIsNaN is empty.
		return additionalPoints;
	}

	/**
	 * Carries the gap flags and stacked y-positions from each series to the next.
	 */
	private static void propagateSegments(Bar[] bars,
			final SegmentState[] segStates,
			int yOrigin) {
		// Series 0 has nothing beneath it, so its gap flags are its NaN flags and its stack
		// heights are its own pixel positions. Every flag array must hold at least
		// bars[0].values.length entries.
		for (int point = 0; point < bars[0].values.length; point++) {
			segStates[0].gapFlags[point] = segStates[0].nanFlags[point];
			segStates[0].stackYs[point] = bars[0].ys[point];
		}

		// Must run in order of w, because each series reads the stack heights already computed for
		// the one below it.
		for (int w = 0; w < segStates.length - 1; w++) {
			for (int point = 0; point < bars[w].values.length; point++) {
				if ((!segStates[w].gapFlags[point]) && (!segStates[w + 1].nanFlags[point])) {
					// Stack on top of the previous series.
					segStates[w + 1].gapFlags[point] = false;
					// Heights accumulate as offsets from the baseline. With yOrigin 200, a stack
					// at 150 and this series at 180, the new top is 150 + (180 - 200) = 130.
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
		for (int w = 0; w < polyTransitions.length; w++) {
			polyStacks[w] = new PolygonPoints();
		}

		for (int w = 1; w < polyTransitions.length; w++) {
			// polyStacks[0] gets no arrays here; buildStackPolygons sets it afterwards.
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
				// Reversing the current outline makes the combined list run forward along one edge
				// and back along the other, giving one closed ring. Previous [a,b] and current
				// [c,d] give [a,b,d,c].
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
		// Two slots more than ys, for the baseline points at both ends.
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

	private static int[] mirrorPoints(Bar first, Bar second) {
		// Example with three points: [f0,f1,f2,s2,s1,s0]. second.ys must have at least as many
		// entries as first.ys.
		int[] yPoints = new int[first.ys.length << 1];

		System.arraycopy(first.ys, 0, yPoints, 0, first.ys.length);

		for (int i = 0; i < first.ys.length; i++) {
			yPoints[2 * first.ys.length - i - 1] = second.ys[i];
		}

		return yPoints;
	}

	private static int[] extendLeft(int[] fromYPoints, int dataCount) {
		// Example: [10,20,30] with dataCount 3 gives [10,10,20,31,31]. The first value is
		// repeated, and the last value and the closing value both move up by one. dataCount must
		// be at least 1.
		int[] yPoints = new int[dataCount + 2];
		yPoints[0] = fromYPoints[0];
		yPoints[dataCount + 1] = fromYPoints[dataCount - 1] + 1;
		System.arraycopy(fromYPoints, 0, yPoints, 1, dataCount);
		yPoints[dataCount]++;
		return yPoints;
	}

	/**
	 * Puts the baseline before and after the outline so that the fill closes down to it.
	 */
	private static int[] extendEnds(int[] fromYPoints, int yOrigin) {
		int[] yPoints = new int[fromYPoints.length + 2];
		yPoints[0] = yOrigin;
		yPoints[yPoints.length - 1] = yOrigin;
		System.arraycopy(fromYPoints, 0, yPoints, 1, fromYPoints.length);
		return yPoints;
	}

	private int[] shiftPoints(BarGroup g, int[] ys) {
		// The shift applies whenever the axis is grouped, stacked or not.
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

	private static int[] mirrorArray(int[] adjustedYs, int count) {
		// Example: [5,15,25] with count 3 gives [5,15,25,25,15,5], the same edge walked forward
		// and then back.
		int[] mirrorPoints = new int[count << 1];
		for (int point = 0; point < count; point++) {
			System.arraycopy(adjustedYs, 0, mirrorPoints, 0, count);
			mirrorPoints[(count << 1) - point - 1] = mirrorPoints[point];
		}
		return mirrorPoints;
	}

	private int computeHalfOffset(BarGroup g) {
		int offset = 0;

		if (axis.isGrouped()) {
			// Example: barSpan 60 over count 3 gives 20 per bar and an offset of 10.
			double halfOffset = (g.barSpan / g.count);
			offset = (int) Math.round(halfOffset / 2.0);
		}

		return offset;
	}

	private PolygonPoints[] buildStackPolygons(Bar series[],
			int[] filledXs,
			int yOrigin) {
		PolygonPoints polyStacks[] = new PolygonPoints[series.length];
		SegmentState[] segStates = new SegmentState[series.length];
		PolygonPoints polyTransitions[] = new PolygonPoints[series.length];

		// All series are assumed to have as many values as series[0].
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

		// Series 0 is closed against the baseline instead of against a previous series.
		polyStacks[0].xs = extendLeft(polyTransitions[0].xs, polyTransitions[0].ys.length);
		polyStacks[0].ys = extendEnds(polyTransitions[0].ys, yOrigin);

		return polyStacks;
	}

	private void drawSeriesGroup(Graphics2D fbuff,
			BarGroup group,
			int[] adjX,
			double[] adjY,
			Bar[] series) {
		// Quick check of settings to see if we smoothed the series
		boolean smoothed = false;
		// A single smoothed series switches the whole group to the gap-aware stacked polygons.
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

		int yOrigin = pixelPosition(group, group.categoryAxis.scale.baseline);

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

		// setRenderingHints replaces all current hints, leaving antialiasing as the only one set.
		fbuff.setRenderingHints(renderingHints);

		// Fill each
		for (int w = 0; w < series.length; w++) {

			if (painter.isActive()) {
				// beginGroup is matched by endGroup below under the same test.
				painter.beginGroup("cb_series_" + series[w].name);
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

			// This rewrites series[w].ys in place. Series w reads series w - 1 after it has
			// already been stacked, so w must rise from 0. A NaN value takes the height of the
			// series below, leaving a band of zero height.
			if (w != 0) {
				// Stack the current series on the previous one
				for (int i = 0; i < seriesCount; i++) {
					if (!Double.isNaN(series[w].values[i])) {
						if (!Double.isNaN(series[w - 1].values[i]))
							series[w].ys[i] += (series[w - 1].ys[i] - yOrigin);
					} else
						series[w].ys[i] = series[w - 1].ys[i];
				}

				fbuff.setColor(series[w].fillColor);
				painter.isActive();
				if (smoothed) {
					fbuff.fillPolygon(polyStacks[w].xs, polyStacks[w].ys, polyStacks[w].xs.length);
				} else {
					// Fill between the previous line and this one
					filledPolygons[w] = mirrorPoints(series[w - 1], series[w]);
					// Both lists hold 2 × seriesCount points: the x-values forward and back, and
					// the previous line forward with this line back.
					fbuff.fillPolygon(mirrorPoints, filledPolygons[w], seriesCount << 1);
				}
			} else {
				painter.isActive();
				if (!smoothed) {
					filledPolygons[0] = buildBaselinePoints(series[0], yOrigin);
					fbuff.fillPolygon(baseXs, filledPolygons[0], filledPolygons[0].length);
				} else fbuff.fillPolygon(polyStacks[0].xs, polyStacks[0].ys, polyStacks[0].xs.length);
			}

			// Set previous alpha if necessary
			if (alpha < 1.0f) fbuff.setComposite(oldc);

			// Draw lines
			fbuff.setColor(series[w].outlineColor);
			drawSeriesLine(fbuff, group, adjX, adjY, series[w], 0);

			if (painter.isActive()) {
				painter.endGroup();
			}
		}
	}

}
