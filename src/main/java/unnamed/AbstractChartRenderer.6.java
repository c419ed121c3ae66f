package unnamed;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.text.AttributedString;

/**
* Base class for chart renderers: draws bars, stacked areas and their labels.
*/
public abstract class AbstractChartRenderer extends ChartComponent {

    /**
    * The chart's axis settings.
    */
    AxisSettings axis;

    private Color axisColor = Color.black;
    private double barWidth = 10.0D;
    private int[] intervalIndexes;
    private RenderingHints renderingHints = new RenderingHints(RenderingHints.KEY_ANTIALIASING, 
            RenderingHints.VALUE_ANTIALIAS_ON);
    private boolean enabled = true;
    private int barOffset;
    private BasicStroke normalStroke;
    private BasicStroke hairlineStroke;
    private BasicStroke barStroke;
    private LabelStyle labelStyle;
    private Scroller scroller;
    private double[] history;
    private int roundedBarWidth;

    private void fillStackedBars(Graphics2D g, BarGroup group, Bar[] bars) {
        int leafCount;
        // All layers share the first bar's value count; with no values nothing is drawn. An empty
        // bars array fails here instead.
        if ((leafCount = bars[0].values.length) <= 0) {
            return;
        }
        int[] buffer1 = new int[bars.length];
        int[] cursors = new int[bars.length];
        int[] ends = new int[bars.length];
        int[] counts = new int[bars.length];
        // The pixel of the scale minimum is the floor that the first layer's area closes down to.
        int baseOffset = scaleToPixels(group, group.scale.extent.min);
        Composite previousComposite = null;
        g.setRenderingHints(renderingHints);
        for (int barIdx = 0; barIdx < bars.length; barIdx++) {
            int pointCount = bars[barIdx].positions.length;
            g.setColor(bars[barIdx].positiveColor);
            // Translucent layers use source-over blending (rule 3). The previous composite is
            // restored after the fill, so the outline is drawn opaque.
            if (bars[barIdx].alpha < 1.0F) {
                previousComposite = g.getComposite();
                g.setComposite(AlphaComposite.getInstance(3, bars[barIdx].alpha));
            }
            if (barIdx == 0) {
                // The first layer needs two extra vertices on the baseline, one at each end, to
                // close the area. Three points give five vertices.
                int[] xPoints = new int[pointCount + 2];
                int[] yPoints = new int[pointCount + 2];
                yPoints[0] = baseOffset;
                yPoints[pointCount + 1] = baseOffset;
                xPoints[0] = ((int[]) null)[0];
                xPoints[pointCount + 1] = ((int[]) null)[pointCount - 1] + 1;
                for (int i = 0; i < pointCount; i++) {
                    yPoints[i + 1] = bars[0].positions[i];
                    xPoints[i + 1] = ((int[]) null)[i];
                }
                paintState.begin();
                g.fillPolygon(xPoints, yPoints, pointCount + 2);
            } else {
                // Every lower layer's merge cursor is reset before each new layer is walked.
                for (int b2 = barIdx - 1; b2 >= 0; b2--) {
                    cursors[b2] = 0;
                    ends[b2] = ((Object[]) null).length;
                    counts[b2] = bars[b2].positions.length;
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
                                // Stacks this layer on the one below by adding the lower point's
                                // distance from the baseline, so the positions arrays are changed
                                // in place and a second pass would stack them twice. With baseline
                                // 200, lower point 150 and this value 180, the result is 180 +
                                // (150 - 200) = 130.
                                bars[barIdx].positions[ii] += bars[barIdx - 1].positions[cursors[k3]] - baseOffset;
                                bars[barIdx].scaledPositions[ii] += bars[barIdx - 1].scaledPositions[cursors[k3]] - baseOffset;
                            }
                            cursors[k3]++;
                            break;
                        }
                    }
                }
                int startCount = bars[barIdx].positions.length;
                // The polygon runs along this layer's top edge left to right, then back along the
                // lower layer's edge right to left, plus one closing vertex that repeats the
                // first, hence counts + startCount + 1 slots.
                int[] xs = new int[counts[barIdx - 1] + startCount + 1];
                int[] ys = new int[counts[barIdx - 1] + startCount + 1];
                for (int i = 0; i < startCount; i++) {
                    xs[i] = ((int[]) null)[i];
                    ys[i] = bars[barIdx].positions[i];
                }
                int offset = 0;
                for (int i2 = counts[barIdx - 1] - 1; i2 >= 0; i2--) {
                    xs[startCount + offset] = ((int[]) null)[i2];
                    ys[startCount + offset] = bars[barIdx - 1].positions[i2];
                    offset++;
                }
                xs[startCount + counts[barIdx - 1]] = xs[0];
                ys[startCount + counts[barIdx - 1]] = ys[0];
                g.setColor(bars[barIdx].positiveColor);
                paintState.begin();
                g.fillPolygon(xs, ys, xs.length);
            }
            if (bars[barIdx].alpha < 1.0F) {
                g.setComposite(previousComposite);
            }
            // The outline goes on top of the fill in the series color.
            g.setColor(bars[barIdx].color);
            drawSeriesOutline(g, group, null, null, 
                    bars[barIdx], 0);
        }
    }

    private void fillBarRects(Graphics2D g, int[] xPositions, int[] tops, int[] bottoms, int[] bottoms2, Bar bar) {
        if (bar.hidden) {
            return;
        }
        double barWidth;
        int pointCount = bar.count;
        // The truncated bar width is reused as the height of the second, cap-like rectangle.
        int intHeight = (int) (barWidth = bar.barWidth);
        int w = 0;
        int xOffset = 0;
        // Horizontal layouts center each bar in its slot, and the slot width is taken from the
        // first two positions. A slot of 20 and bar of 10 give an offset of 5. With fewer than two
        // positions the offset is negative.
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
        // A labelIndex of -1 means no label; otherwise the label is centered on that bar.
        if (bar.labelIndex != -1) {
            int labelX = xPositions[bar.labelIndex] + xOffset + (int) (barWidth / 2.0);
            layoutTopLabel(g, bar.labelIndex, bar, labelX);
        }
    }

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
        // Each end mark is as tall as the bar is wide and is centered on its edge by shifting up
        // half of that.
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

    private void drawBarsWithOutline(Graphics2D g, int[] xPositions, int[] xPositions2, int[] xPositions3, int[] xPositions4, int[] xPositions5, Bar bar) {
        if (bar.hidden) {
            return;
        }
        int verticalOffset = bar.borderWidth;
        // The wick is borderWidth wide and centered on the slot. A width of 3 starts it one pixel
        // left of center.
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
            // Pixel y grows downward, so xPositions5 below xPositions2 picks the positive color.
            // The body always starts at the upper of the two.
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
            // Wicks are drawn first so the body and its outline cover them.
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
     * Returns where text must start so that it ends half an "@" width before start, or 0 if it
     * would not fit. A width of 40 with "@" 10 gives a gap of 45, so start 100 returns 55 and
     * start 30 returns 0.
     */
    private int computeLabelOffset(String text, int start) {
        int start2;
        int gap = (int) ((start2 = this.labelStyle.metrics.stringWidth(text)) + this.labelStyle.metrics.stringWidth("@") * 0.5D);
        if (start > gap) {
            return start - gap;
        }
        return 0;
    }

    private int measureTemplateHeight(Graphics2D g, BarGroup group) {
        double half = computeHalfStep(group);
        FontRenderContext frc = g.getFontRenderContext();
        int templateExtent = OsWatcherReportWriter.measureStringHeight("Template", this.labelStyle.text, frc, this.labelStyle.metrics);
        // The height added to the half step is the "Template" text extent divided by 2.7.
        int barHeight = (int) (templateExtent / 2.7D);
        return (int) Math.round(half) + barHeight;
    }

    private void drawLabel(Graphics2D g, BarGroup group, int[] xPositions, int index, int row, int column) {
        int rowIndex = index;
        // Unless the axis is reversed, rows are mirrored as in the bar drawing.
        if (!axis.reversed) {
            rowIndex = xPositions.length - index - 1;
        }
        int labelX = 0;
        // Left-aligned axes ignore the given column and start at the group bounds plus the label
        // gap.
        if (axis.leftAligned) {
            column = group.bounds.start + axis.labelGap;
        }
        switch (labelStyle.text.alignment()) {
            case 0:
                labelX = column - group.bounds.left;
                break;
            case 1:
                labelX = computeLabelOffset((String) null, column);
                break;
            // Any other alignment leaves the label at x = 0.
            default:
                break;
        }
        paintState.begin();
        AttributedString as;
        // Styled text is drawn through a TextLayout. The else branch sets the label color and font
        // itself.
        if ((as = OsWatcherReportWriter.styledString(null, labelStyle.text)) != null) {
            TextLayout tl = new TextLayout(as.getIterator(), g.getFontRenderContext());
            tl.draw(g, labelX, xPositions[rowIndex] + row);
        }
        else {
            g.setColor(labelStyle.text.color());
            g.setFont(labelStyle.text.font());
            g.drawString((String) null, labelX, xPositions[rowIndex] + row);
        }
        paintState.begin();
    }

    private void drawRightAlignedLabel(Graphics2D g, BarGroup group, int[] xPositions, int index, int row, int column) {
        int rowIndex = index;
        if (!axis.reversed) {
            rowIndex = xPositions.length - index - 1;
        }
        int labelX = 0;
        // Alignment 0 starts the label half an "@" width after the column.
        int enddelta = (int) (this.labelStyle.metrics.stringWidth("@") * 0.5D);
        switch (labelStyle.text.alignment()) {
            case 0:
                labelX = column + enddelta;
                break;
            case 1:
                labelX = column + group.bounds.right - this.labelStyle.metrics.stringWidth(null);
                break;
            default:
                break;
        }
        paintState.begin();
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
        paintState.begin();
    }

    private void fillSegmentRect(Graphics2D g, int x, int y, int w, int h, PlotData plotData, int index) {
        boolean useDots;
        // The paint state begins and ends only when the plot data has items at this index, so the
        // calls stay paired.
        if (useDots = OsWatcherReportWriter.hasItems(plotData, index)) {
            paintState.begin(plotData.getIndices()[index]);
        }
        g.fillRect(x, y, w, h);
        if (useDots) {
            paintState.end();
        }
    }

    private void drawMarkers(Graphics2D g, int pointCount, int[] xPositions, int[] yPositions, int radius, PlotData plotData) {
        if (plotData == null) {
            return;
        }
        // Only as many markers as both the point count and the index list allow are drawn.
        int k = pointCount;
        if (plotData.getIndices().length < pointCount) {
            k = plotData.getIndices().length;
        }
        double diameter;
        // Dots are half the radius wide and shifted by a quarter radius so they stay centered.
        // Radius 8 gives a 4-pixel dot offset by 2.
        int dotSize = (int) Math.round((diameter = radius) / 2.0);
        int dotOffset = (int) Math.round(diameter / 4.0);
        // Dots use the hairline stroke, and the normal stroke is restored afterward.
        g.setStroke(this.hairlineStroke);
        for (int m = 0; m < k; m++) {
            paintState.begin(plotData.getIndices()[m]);
            int cx = xPositions[m];
            int cy = yPositions[m];
            paintState.drawDot(cx - dotOffset, cy - dotOffset, dotSize, dotSize);
            paintState.end();
        }
        g.setStroke(this.normalStroke);
    }

    private void drawPositiveBar(Graphics2D g, BarGroup group, BarShape shape, int[] xPositions, Bar bar, int index, double barWidth, double adjust, int requestedDepth, int topEdge, int bottomEdge, int baseOffset, boolean flagA, int phase) {
        // Rows are counted from the opposite end of the positions array: with 5 positions, index 0
        // uses row 4.
        int j = xPositions.length - index - 1;
        int pixelWidth = bar.positions[index] - baseOffset;
        int intHeight = (int) barWidth;
        g.setColor(bar.color);
        if (bar.selectedIndex == j) {
            g.setColor(null);
        }
        if (!flagA) {
            fillSegmentRect(g, baseOffset, xPositions[j] + (int) Math.round(adjust), pixelWidth, intHeight, null, j);
        }
        // Style 2 always draws the shaded shape; style 1 draws it only in the shape-only pass
        // (flagA), and style 0 never does.
        if (bar.style != 0 && ((bar.style == 2) || (bar.style == 1 && flagA))) {
            scroller.drawShape(g, shape, baseOffset, xPositions[j] + (int) Math.round(adjust), pixelWidth, intHeight, true, true, true);
        }
        // The shape-only pass draws no fill and no labels. Labels come only from phase 0.
        if (flagA) {
            return;
        }
        if (phase == 0) {
            drawLabel(g, group, xPositions, index, topEdge + requestedDepth, baseOffset);
        }
    }

    private void drawNegativeBar(Graphics2D g, BarGroup group, BarShape shape, int[] xPositions, Bar bar, int index, double barWidth, double adjust, int requestedDepth, int topEdge, int bottomEdge, int baseOffset, boolean flagA, int phase) {
        int j = xPositions.length - index - 1;
        int pixelWidth = baseOffset - bar.positions[index];
        int intHeight = (int) barWidth;
        Color color = bar.color;
        // Flipped bars show negative values in the positive color.
        if (bar.flipped) {
            color = bar.positiveColor;
        }
        if (bar.selectedIndex == j) {
            g.setColor(null);
        } else {
            g.setColor(color);
        }
        if (!flagA) {
            fillSegmentRect(g, bar.positions[index], xPositions[j] + (int) Math.round(adjust), pixelWidth, intHeight, null, index);
        }
        if (bar.style != 0 && ((bar.style == 2) || (bar.style == 1 && flagA))) {
            scroller.drawShape(g, shape, bar.positions[index], xPositions[j] + (int) Math.round(adjust), pixelWidth, intHeight, false, true, true);
        }
        if (flagA) {
            return;
        }
        // Left-aligned axes keep the plain label placement for negative bars. Otherwise the label
        // is placed past the baseline.
        if (phase == 0) {
            if (axis.leftAligned) {
                drawLabel(g, group, xPositions, index, topEdge + requestedDepth, baseOffset);
                return;
            }
            drawRightAlignedLabel(g, group, xPositions, index, topEdge + requestedDepth, baseOffset);
        }
    }

    /**
     * The baseline sits at zero when the range spans it, at the minimum when all values are
     * positive and at the maximum when all are negative. A range of 5 to 20 puts it at 5.
     */
    private int computeBaseOffset(BarGroup group) {
        int baseOffset;
        double value = 0.0D;
        if (group.scale.extent.min > 0.0D) {
            value = group.scale.extent.min;
        }
        else if (group.scale.extent.max < 0.0D) {
            value = group.scale.extent.max;
        }
        baseOffset = scaleToPixels(group, value);
        return baseOffset;
    }

    private int computeOffsetAt(BarGroup group, double value) {
        int baseOffset = scaleToPixels(group, value);
        return baseOffset;
    }

    /**
     * Spacing is given in category units and is converted with the pixel length of one category. A
     * spacing of 0 gives 0.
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
        // Called only to update this.barWidth, which computeBarPosition and the later drawing
        // read.
        computeBarWidth(bar.barWidth, bar.maxWidth, numSeries);
        double halfStep = computeHalfStep(group);
        double rawVertPos = computeBarPosition(bar, numSeries - index - 1, numSeries, halfStep);
        // flagC and flagD add fixed shifts of 2 and 1 pixels, which drawSeriesBars subtracts.
        if (group.flagC) {
            rawVertPos += 2.0;
        }
        if (group.flagD) {
            rawVertPos += 1.0;
        }
        int gapPixels = this.axis.spacing;
        int barSpacing = computeSpacing(group);
        if (gapPixels != 0) {
            rawVertPos += barSpacing;
        }
        int labelAscent;
        int labelHeadroom = (int) ((labelAscent = group.scale.fonts.metrics.getAscent()) / 2.7);
        int tickAscent;
        int labelHeadroom2 = (int) ((tickAscent = bar.metrics.getAscent()) / 2.4);
        int initialRightEdge = (int) Math.round(halfStep) + labelHeadroom;
        int initialLabelY = (int) Math.round(rawVertPos) + (int) Math.round(this.barWidth / 2.0) + labelHeadroom2;
        g.setFont(group.scale.fonts.style.font());
        int baseOffset = computeBaseOffset(group);
        BarShape posShape = new BarShape();
        if (bar.style != 0) {
            posShape.configure(bar.color, bar.shadeA, bar.shadeB);
        }
        BarShape negShape = new BarShape();
        if (bar.flipped) {
            if (bar.style != 0) {
                negShape.configure(bar.positiveColor, bar.shadeA, bar.shadeB);
            }
        } else if (bar.style != 0) {
            negShape.configure(bar.color, bar.shadeA, bar.shadeB);
        }
        // Only a range that spans zero picks the drawing direction per value. Otherwise every
        // value uses the one direction that fits the range's sign.
        if (group.scale.extent.min < 0.0D && group.scale.extent.max > 0.0D) {
            for (int i = 0; i < bar.count; i++) {
                if (bar.values[i] >= 0.0D) {
                    drawPositiveBar(g, group, posShape, xPositions, bar, i, this.barWidth, rawVertPos, barSpacing, initialRightEdge, initialLabelY, baseOffset, flagA, index);
                } else {
                    drawNegativeBar(g, group, negShape, xPositions, bar, i, this.barWidth, rawVertPos, barSpacing, initialRightEdge, initialLabelY, baseOffset, flagA, index);
                }
            }
        } else if (group.scale.extent.max > 0.0D) {
            if (group.scale.extent.min != 0.0D) {
                baseOffset = computeOffsetAt(group, group.scale.extent.min);
            }
            g.setColor(bar.color);
            for (int i = 0; i < bar.count; i++) {
                drawPositiveBar(g, group, posShape, xPositions, bar, i, this.barWidth, rawVertPos, barSpacing, initialRightEdge, initialLabelY, baseOffset, flagA, index);
            }
        } else {
            if (group.scale.extent.max != 0.0D) {
                baseOffset = computeOffsetAt(group, group.scale.extent.max);
            }
            for (int i = 0; i < bar.count; i++) {
                drawNegativeBar(g, group, negShape, xPositions, bar, i, this.barWidth, rawVertPos, barSpacing, initialRightEdge, initialLabelY, baseOffset, flagA, index);
            }
        }
        if (bar.labelIndex != -1) {
            // The end label goes at the vertical middle of the bar's row.
            int labelY = xPositions[xPositions.length - bar.labelIndex - 1] + (int) Math.round(rawVertPos) + (int) Math.round(this.barWidth / 2.0);
            layoutEndLabel(g, bar.labelIndex, bar, labelY);
        }
    }

    /**
     * Splits the width evenly among the series. A share under one pixel is raised to 2. Only the
     * returned value is capped at maxBarWidth; the field keeps the uncapped share. 30 over 4
     * series gives 7.5, and with max 5 it returns 5. A count of zero or less returns the input and
     * leaves the field unchanged.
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
     * The reversed orientation measures categories with widthB, the other with widthA.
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
     * A vertical axis gets no half-category shift.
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
     * Centers the bar on baseShift. With more than one series, each index moves right by the
     * current field width, so computeBarWidth must run first. Only indexes 0 to 29 are recorded in
     * history.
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

    private void drawSeriesBars(Graphics2D g, BarGroup group, int[] xPositions, Bar bar, int index, int numSeries) {
        if (bar.hidden) {
            return;
        }
        double barWidth = bar.barWidth;
        double wid = computeBarWidth(barWidth, bar.maxWidth, numSeries);
        // The truncated width is kept in roundedBarWidth, because barWidth is widened per point
        // below.
        this.barWidth = (int) wid;
        this.roundedBarWidth = (int) wid;
        if (bar.style != 0) {
            this.scroller.setWidth(this.barWidth);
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
        if (group.flagC) {
            position -= 2.0;
        }
        if (group.flagD) {
            position -= 1.0;
        }
        int baseOffset = computeBaseOffset(group);
        BarShape posShape = new BarShape();
        if (bar.style != 0) {
            posShape.configure(bar.color, bar.shadeA, bar.shadeB);
        }
        BarShape negShape = new BarShape();
        Color positiveColor = bar.color;
        Color negativeColor = bar.color;
        if (bar.flipped && numSeries == 1) {
            positiveColor = bar.positiveColor;
            if (bar.style != 0) {
                negShape.configure(positiveColor, bar.shadeA, bar.shadeB);
            }
        } else if (bar.style != 0) {
            negShape.configure(negativeColor, bar.shadeA, bar.shadeB);
        }
        for (int j = 0; j < bar.count; j++) {
            // NaN values are skipped only when skipNaN is set.
            if (!bar.skipNaN || !Double.isNaN(bar.values[j])) {
                // widen the bar when the gap to the next position differs from the expected spacing
                if (!this.axis.isVertical() && numSeries == 1 && j + 1 < xPositions.length
                        && xPositions[j + 1] - xPositions[j] != this.barOffset) {
                    // Widening starts from the truncated width again on every point. With
                    // roundedBarWidth 8, expected gap 20 and actual gap 23, the width becomes 8 +
                    // 23 - 20 = 11.
                    this.barWidth = this.roundedBarWidth + (xPositions[j + 1] - xPositions[j]) - this.barOffset;
                }
                // Positions at or past the baseline pixel are drawn from the baseline to the
                // value. Smaller positions are drawn from the value back to the baseline.
                if (bar.positions[j] >= baseOffset) {
                    int pixelWidth = bar.positions[j] - baseOffset;
                    if (bar.style != 0) {
                        this.scroller.drawShape(g, negShape, xPositions[j] + (int) Math.round(position), baseOffset, this.barWidth, pixelWidth, false, true, true, true, 0);
                    }
                    g.setColor(positiveColor);
                    if (bar.selectedIndex == j) {
                        g.setColor(null);
                    }
                    fillSegmentRect(g, xPositions[j] + (int) Math.round(position), baseOffset, (int) Math.round(this.barWidth), pixelWidth, null, j);
                } else {
                    int pixelWidth = baseOffset - bar.positions[j];
                    if (bar.style != 0) {
                        this.scroller.drawShape(g, posShape, xPositions[j] + (int) Math.round(position), bar.positions[j], this.barWidth, pixelWidth, true, true, true, true, 0);
                    }
                    g.setColor(negativeColor);
                    if (bar.selectedIndex == j) {
                        g.setColor(null);
                    }
                    fillSegmentRect(g, xPositions[j] + (int) Math.round(position), bar.positions[j], (int) Math.round(this.barWidth), pixelWidth, null, j);
                }
            }
        }
        if (bar.labelIndex != -1) {
            int labelX = xPositions[bar.labelIndex] + (int) Math.round(position) + (int) (this.barWidth / 2.0D);
            layoutLabel(g, bar.labelIndex, bar, labelX, 0);
        }
    }
}
