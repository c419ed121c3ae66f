package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.font.TextLayout;
import java.awt.image.BufferedImage;
import java.text.AttributedString;
import java.util.Vector;

public abstract class AbstractChartRenderer extends ChartComponent {
    private Color axisColor = Color.black;
    private Color axisLineColor = Color.black;
    private Color gridColor = Color.gray;
    private boolean legendVisible = false;
    private Color gridColor2 = Color.gray;
    private boolean plotTitleVisible = false;
    private BufferedImage offscreenImage = null;
    private AxisLabelLayout dateAxis = new AxisLabelLayout(canvas);
    private boolean tracksLaidOut = false;
    private double[] barOffsets;
    private int[] indices;
    private Color fillColor = new Color(0.8F, 0.8F, 0.8F);
    private Color shadowColor = new Color(0.3F, 0.3F, 0.3F);
    private Color borderColor = Color.black;
    private ChartLayout layout = new ChartLayout();
    private AxisTitles axisTitles = new AxisTitles();
    private DataSpec dataSpec = new DataSpec();
    private boolean layoutValid = true;
    private boolean layoutChanged = false;
    private boolean enabled = true;
    private BasicStroke frameStroke = new BasicStroke(2.0F, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL);
    /**
     * Holds the negative half icon width from the last band drawn with icon alignment 4.
     * paintMarkerLabels uses it to shift left-margin blocks. Nothing shown resets it, so it keeps
     * the last value set.
     */
    private int labelCount;
    /**
     * Holds the half icon width from the last band drawn with icon alignment 5. paintMarkerLabels
     * uses it to shift right-margin blocks. Like labelCount, it is only ever overwritten, never
     * cleared.
     */
    private int maxIndex;
    private boolean canScroll;
    private BasicStroke barStroke;
    PlotContext baseTrack;
    ChartSettings axis;
    private boolean invalidated;
    private Vector itemList;

    private void paintLabel(Graphics2D g) {
        super.titleBlock().draw(g);
        if (axis.inverted && !isEmptyPlot(this)) {
            layoutTitle(g, true);
        }
        paintTitles(g);
        layoutTracks();
        if (super.titleBlock().getText() != "") {
            TitleLabel title = super.titleBlock();
            int titleHeight = title.getHeight();
            FontMetrics titleMetrics = title.getMetrics();
            int ascent = titleMetrics.getAscent();
            // Places the title at the bottom: height 300, title height 20 and ascent 12 give y
            // 268.
            title.setLocation(0, axis.height - titleHeight - ascent);
            title.setTop(axis.width);
        }
        // Extra rows change the track layout, so the tracks are laid out again.
        if (axis.extraRows != 0) {
            layoutTracks();
        }
    }

    private void paintSeries(Graphics2D g) {
        for (int i = 0; i < axis.tracks.size(); i++) {
            PlotContext track = (PlotContext) axis.tracks.elementAt(i);
            int tickHeight = track.axisTicks.tickSource.tickMetrics.getHeight();
            if (axis.inverted) {
                track.axisTicks.tickPainter.draw(axis.inverted, track.trackId, track.trackOffset, false, track.trackMetrics.left, track.trackMetrics.top, tickHeight, 0, track.axisTicks.valueScale,
                        track.axisTicks.tickSource.tickValues.getMin(), track.axisTicks.tickSource.tickValues.getMax(), track.axisTicks.tickSource.tickValues.getStep());
                if (track.hasSecondary) {
                    int secondaryHeight = track.secondaryTick.tickSource.tickMetrics.getHeight();
                    track.secondaryTick.tickPainter.draw(axis.inverted, track.trackId, track.trackOffset, false, track.trackMetrics.left, track.trackMetrics.top, secondaryHeight, 0, track.secondaryTick.valueScale,
                            track.secondaryTick.tickSource.tickValues.getMin(), track.secondaryTick.tickSource.tickValues.getMax(), track.secondaryTick.tickSource.tickValues.getStep());
                }
                double plotHeight = axis.height - axis.bottomMargin - axis.topEdge;
                track.axisTicks.tickLayer.setCanvas(canvas);
                track.axisTicks.tickLayer.draw(track.seriesList, track.axisTicks.valueScale, track.axisTicks.tickPainter.leftX, track.axisTicks.tickPainter.topY, track.axisTicks.tickPainter.extent, track.axisTicks.tickSource.tickValues, null,
                        plotHeight, track.trackOffset, track.trackId, false, false, track.trackMetrics, axis.inverted);
                if (track.hasSecondary) {
                    track.secondaryTick.tickLayer.setCanvas(canvas);
                    track.secondaryTick.tickLayer.draw(track.seriesList, track.secondaryTick.valueScale, track.secondaryTick.tickPainter.leftX, track.secondaryTick.tickPainter.topY, track.secondaryTick.tickPainter.extent, track.secondaryTick.tickSource.tickValues,
                            null, plotHeight, track.trackOffset, track.trackId, false, false, track.trackMetrics, axis.inverted);
                }
            } else {
                // Only the non-inverted layout offsets the primary tick labels; the inverted
                // branch passes 0 and also draws secondary ticks.
                int tickOffset = computeTickOffset(track.axisTicks, track.axisTicks.tickSource.tickValues, 0);
                track.axisTicks.tickLayer.setCanvas(canvas);
                track.axisTicks.tickPainter.draw(axis.inverted, track.trackId, track.trackOffset, false, track.trackMetrics.left, track.trackMetrics.top, tickHeight, tickOffset, track.axisTicks.valueScale,
                        track.axisTicks.tickSource.tickValues.getMin(), track.axisTicks.tickSource.tickValues.getMax(), track.axisTicks.tickSource.tickValues.getStep());
                double plotWidth = track.trackMetrics.width;
                track.axisTicks.tickLayer.draw(track.seriesList, track.axisTicks.valueScale, track.axisTicks.tickPainter.leftX, track.axisTicks.tickPainter.topY, track.axisTicks.tickPainter.extent, track.axisTicks.tickSource.tickValues, null,
                        plotWidth, track.trackOffset, track.trackId, false, false, track.trackMetrics, axis.inverted);
            }
        }
        // Track 0 and its first series must exist. Axis sizes and the percent adjustment are taken
        // from them.
        PlotContext first = (PlotContext) axis.tracks.elementAt(0);
        int tickHeight = first.axisTicks.tickSource.tickMetrics.getHeight();
        layoutAxisHeight(true, tickHeight);
        if (axis.inverted) {
            if (first.hasSecondary) {
                // With a secondary axis the width layout uses the secondary tick height.
                layoutAxisWidth(g, true, first.secondaryTick.tickSource.tickMetrics.getHeight());
            } else {
                layoutAxisWidth(g, true, tickHeight);
            }
        }
        if (!axis.inverted) {
            layoutValueAxis(g, tickHeight, first.axisTicks.tickSource.tickValues.getTextSpan());
        }
        PlotContext firstTrack = (PlotContext) axis.tracks.elementAt(0);
        adjustForPercent(((SeriesData) firstTrack.seriesList.elementAt(0)).percent);
        if (!axis.isFlipped()) {
            scaleValues(barOffsets, indices.length, firstTrack.baseValue);
        } else {
            computeValuePixels();
        }
        if (layout.labelLayer != null) {
            paintLabelLayer(layout.labelLayer);
        }
        for (int i = 0; i < axis.tracks.size(); i++) {
            PlotContext track = (PlotContext) axis.tracks.elementAt(i);
            for (int j = 0; j < track.seriesList.size(); j++) {
                SeriesData series = (SeriesData) track.seriesList.elementAt(j);
                if (axis.isFlipped()) {
                    computeMarkerPositions(series);
                }
                // Each series is scaled by the axis it belongs to, primary or secondary.
                if (series.isPrimary) {
                    computePointCoords(track, series, track.axisTicks.valueScale.scale(isInverted(track)), track.axisTicks.valueScale.origin);
                } else {
                    computePointCoords(track, series, track.secondaryTick.valueScale.scale(isInverted(track)), track.secondaryTick.valueScale.origin);
                }
            }
            if (axis.inverted) {
                drawTrackBand(track, axis.inverted, track.axisTicks.tickLayer.count, track.axisTicks.tickLayer.items.size(), track.axisTicks);
                if (track.hasSecondary) {
                    drawTrackBand(track, axis.inverted, track.secondaryTick.tickLayer.count, track.secondaryTick.tickLayer.items.size(), track.secondaryTick);
                }
            } else {
                drawTrackBand(track, axis.inverted, track.axisTicks.tickLayer.count, track.axisTicks.tickLayer.items.size(), track.axisTicks);
            }
        }
        refreshItems();
    }

    private int computeVisibleCount(int availableWidth) {
        int step = baseTrack.axisScale.getStep();
        int total = baseTrack.axisScale.getSteps();
        // For example, width 400 and step 30 give 13 visible steps, and a total of 10 is returned
        // as is.
        int visibleSteps = availableWidth / step;
        if (total < visibleSteps) {
            return total;
        }
        return ScaleUtil.clampInt(total, ScaleUtil.clampInt(total, visibleSteps));
    }

    // Style 0 draws a lowered box, style 1 a raised one.
    private void drawBevelBox(Graphics2D g, PlotData fill, int left, int top, int right, int bottom) {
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
        // Edges are drawn on the last pixel inside the box, so right and bottom are exclusive.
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
        // Ends with barStroke set again, because callers draw later lines without setting a
        // stroke.
        g.setStroke(barStroke);
    }

    /**
     * Draws a one-pixel closed outline on the inner edge of the box in the border color. right and
     * bottom are exclusive.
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

    private void paintPlotArea(Graphics2D g, boolean clipped) {
        for (int i = 0; i < axis.tracks.size(); i++) {
            axis.tracks.elementAt(i);
        }
        axis.tracks.size();
        // With clipped set, no background is filled; only the inverted overlays are drawn.
        if (!axis.inverted && !clipped) {
            g.setColor(super.getBackground());
            g.fillRect(0, 0, axis.width, axis.height);
        }
        PlotContext track = (PlotContext) axis.tracks.elementAt(0);
        int plotHeight = axis.height - axis.bottomMargin - axis.topEdge;
        if (!clipped) {
            g.setColor(getPlotBackground());
            if (axis.inverted) {
                g.fillRect(axis.leftEdge, axis.topEdge, (int) track.trackWidth + 1, plotHeight + 1);
                // The clip covers the same area as the fill, so bands, markers and annotations
                // drawn after it stay inside the plot.
                ScaleUtil.clipTo(profiler, axis, "cb_plotWindowClip", axis.leftEdge, axis.topEdge, (int) track.trackWidth + 1, plotHeight + 1);
                if (!dateAxis.textStyle.isEmpty()) {
                    paintTimeBands(g);
                }
                if (enabled) {
                    int x = 0;
                    int y = 0;
                    int w = 0;
                    int h = 0;
                    for (int i = 0; i < track.markers.size(); i++) {
                        CursorState marker = (CursorState) track.markers.elementAt(i);
                        g.setColor(marker.getColor());
                        // Y grows downward, so end maps above start. Kind 0 spans end to start,
                        // kind 1 the top edge to end, and kind 2 start to the bottom of the track.
                        switch (marker.getKind()) {
                            case 0: {
                                int startY = computeOffsetAt(track, marker.getStart());
                                int endY = computeOffsetAt(track, marker.getEnd());
                                x = axis.leftEdge;
                                y = endY;
                                w = (int) track.trackWidth + 1;
                                h = startY - endY;
                                g.fillRect(x, y, w, h);
                                break;
                            }
                            case 1: {
                                int endY = computeOffsetAt(track, marker.getEnd());
                                x = axis.leftEdge;
                                y = axis.topEdge;
                                w = (int) track.trackWidth + 1;
                                h = endY - axis.topEdge;
                                g.fillRect(x, y, w, h);
                                break;
                            }
                            case 2: {
                                int startY = computeOffsetAt(track, marker.getStart());
                                x = axis.leftEdge;
                                y = startY;
                                w = (int) track.trackWidth + 1;
                                h = (int) track.trackOffset + axis.topEdge - startY;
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
                for (int i = 0; i < track.annotations.size(); i++) {
                    Annotation annotation = (Annotation) track.annotations.elementAt(i);
                    g.setColor(annotation.getColor());
                    int lineY = computeOffsetAt(track, annotation.getPosition());
                    int lineX = axis.leftEdge;
                    g.fillRect(lineX, lineY, (int) track.trackWidth + 1, annotation.getThickness());
                    if (annotation.getLabel() != null && annotation.getLabel().getText() != null && annotation.getLabel().getText() != "") {
                        // lineY is the text baseline, so the label sits just above the line,
                        // indented by a third of the font height, for example 5 for height 15.
                        int indent = annotation.getLabel().metrics.getHeight() / 3;
                        // With attributes the text takes its color from them; otherwise it takes
                        // the label color.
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
                // Inverted mode ends here and never reaches the non-inverted fill below.
                return;
            }
            g.setColor(getPlotBackground());
            g.fillRect(track.trackMetrics.left + axis.leftEdge - 1, axis.topEdge, (int) track.trackMetrics.width + 1, plotHeight);
            ScaleUtil.clipTo(profiler, axis, "cb_plotWindowClip", track.trackMetrics.left + axis.leftEdge - 1, axis.topEdge, (int) track.trackMetrics.width + 1, plotHeight);
        }
    }

    private void paintMarkerLabels(Graphics2D g) {
        if (layout.labelLayer != null) {
            CursorState marker = dataSpec.getMarker();
            g.setColor(dateAxis.textStyle.getColor());
            if (marker != null) {
                int plotHeight = axis.height - axis.bottomMargin - axis.topEdge;
                BandStyle leftStyle = marker.getLeftStyle();
                BandStyle rightStyle = marker.getRightStyle();
                int labelWidth = marker.getLabelWidth();
                if (leftStyle != null) {
                    int x0 = 0;
                    int top = axis.topEdge;
                    // The left block spans from 0 to the left edge minus the marker offset. The
                    // alignment cases narrow it only when it is wider than the label.
                    int x1 = axis.leftEdge - marker.getOffset();
                    int bottom = top + plotHeight + 1;
                    switch (marker.getLeftAlign()) {
                        case 0:
                        case 2:
                            if (x1 > labelWidth) {
                                // labelCount is zero or negative, so this slides the narrowed
                                // block left by half an icon.
                                x0 = x1 - labelWidth + labelCount;
                                x1 += labelCount;
                            }
                            break;
                        case 1:
                            if (x1 > labelWidth) {
                                // Centers the label in the margin: x1 100 and labelWidth 40 give
                                // 30 to 70.
                                x0 = (x1 - labelWidth) / 2;
                                x1 = x0 + labelWidth;
                            }
                            break;
                        case 3:
                            x0 = 0;
                            if (labelWidth < axis.leftEdge) {
                                x1 = labelWidth;
                            }
                            break;
                        default:
                            break;
                    }
                    drawBandBlock(g, x0, top, x1, bottom, leftStyle);
                }
                if (rightStyle != null) {
                    // The right block spans from the right margin plus the offset to the full
                    // width.
                    int x0 = axis.width - axis.rightMargin + marker.getOffset();
                    int top = axis.topEdge;
                    int x1 = axis.width;
                    int bottom = top + plotHeight + 1;
                    switch (marker.getRightAlign()) {
                        case 0:
                        case 3:
                            if (x1 - x0 > labelWidth) {
                                // maxIndex is zero or positive, so this slides the left-aligned
                                // block right by half an icon.
                                x1 = x0 + labelWidth + maxIndex;
                                x0 += maxIndex;
                            }
                            break;
                        case 1:
                            if (x1 - x0 > labelWidth) {
                                // Centers the label in the span: width 500, x0 440 and labelWidth
                                // 40 give spare 20 and a block from 450 to 490.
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

    private void paintTimeBands(Graphics2D g) {
        int plotHeight = axis.height - axis.bottomMargin - axis.topEdge;
        if (layout.labelLayer != null) {
            // begin and end are both guarded by isEnabled, so the profiler calls stay paired.
            if (profiler.isEnabled()) {
                profiler.begin("cb_timeband");
            }
            BandIntervals[] bands = dataSpec.getBands();
            g.setColor(dateAxis.textStyle.getColor());
            // bandBounds holds start/end pairs
            for (int i = 0; i < layout.bandBounds.length; i += 2) {
                int left = layout.bandBounds[i];
                int top = axis.topEdge;
                int right = layout.bandBounds[i + 1];
                int bottom = top + plotHeight + 1;
                // Reset on every pass because drawBandBlock leaves its own fill or edge color
                // behind.
                g.setColor(dateAxis.textStyle.getColor());
                BandStyle style = null;
                if (bands != null && bands[i / 2] != null) {
                    style = bands[i / 2].getStyle();
                }
                drawBandBlock(g, left, top, right, bottom, style);
            }
            if (profiler.isEnabled()) {
                profiler.end();
            }
        }
    }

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
        if (fill == null) {
            if (stroke != null) {
                g.setColor(stroke.getFillColor());
            }
            // With no fill style the rectangle takes the color the caller last set, or the stroke
            // fill color. The width includes both shifts: left 10, right 50 and leftShift -4 give
            // x 6 and width 44.
            g.fillRect(left + leftShift, top, right - (left + leftShift) + rightShift, bottom - top);
            if (stroke != null) {
                drawInnerBevel(g, stroke, left + leftShift, top, right + rightShift, bottom);
            }
        } else {
            g.setColor(fill.getBaseColor());
            // drawBevelBox fills with the current color, so the base color must be set first.
            drawBevelBox(g, fill, left + leftShift, top, right + rightShift, bottom);
        }
        if (icon != null) {
            int iconWidth = icon.getWidth();
            int iconHeight = icon.getHeight();
            int areaWidth = right - left;
            int areaHeight = bottom - top;
            int iconX = left;
            // Icons are placed against the unshifted area, except alignments 4 and 5, which start
            // at the shifted edges. Vertically the icon is centered only when it is shorter than
            // the band.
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

    private void paintXAxis(Graphics2D g) {
        int plotHeight = axis.height - axis.bottomMargin - axis.topEdge;
        int sumHeights = 0;
        for (int i = 0; i < axis.tracks.size(); i++) {
            sumHeights += ((PlotContext) axis.tracks.elementAt(i)).trackOffset;
        }
        // Track heights plus one gap between each pair: three tracks of 100 with gap 10 give 320.
        int totalHeight = sumHeights + axis.trackGap * (axis.tracks.size() - 1);
        g.setStroke(barStroke);
        g.setColor(getAxisColor());
        PlotContext track = (PlotContext) axis.tracks.elementAt(0);
        int left;
        int top;
        int bottom;
        int right;
        if (axis.inverted) {
            left = axis.leftEdge - 1;
            top = axis.topEdge;
            bottom = axis.topEdge + totalHeight;
            // Two pixels wider than the track because left starts one pixel before the left edge.
            right = left + (int) track.trackWidth + 2;
        } else {
            left = track.trackMetrics.left + axis.leftEdge;
            top = axis.topEdge;
            bottom = axis.topEdge + plotHeight;
            right = left + (int) track.trackMetrics.width;
        }
        // plot frame
        if (getAxisColor() != null && getAxisColor() != getBackground()) {
            if (profiler.isEnabled()) {
                profiler.begin("cb_plotedge");
            }
            g.drawLine(left, bottom, left, top);
            g.drawLine(left, bottom, right, bottom);
            g.drawLine(right, bottom, right, top);
            g.drawLine(left, top, right, top);
            if (profiler.isEnabled()) {
                profiler.end();
            }
        }
        if (axis.axisLine.isVisible()) {
            if (profiler.isEnabled()) {
                profiler.begin("cb_axisline");
            }
            // The axis line is drawn over the frame's bottom and left edges in its own color.
            g.setColor(axisLineColor);
            g.drawLine(left, bottom, right, bottom);
            g.drawLine(left, bottom, left, top);
            if (profiler.isEnabled()) {
                profiler.end();
            }
        }
        // The clip is moved below the plot for the x-axis labels drawn afterward.
        ScaleUtil.clipTo(profiler, axis, "cb_XAxisClip", 0, bottom + axis.xAxisOffset, axis.width, axis.xAxisHeight);
    }

    private void adjustLabelPosition(Graphics2D g) {
        // Label placement is recomputed only while the axis state is inactive.
        if (!baseTrack.axisScale.getState().isActive()) {
            switch (baseTrack.axisScale.getState().getMode()) {
                case 3:
                case 10:
                case 11:
                    baseTrack.axisScale.setOffset(-1);
                    return;
                case 4: {
                    // right edge of the title, if there is one
                    int titleRight = 0;
                    if (super.titleBlock().getText() != "") {
                        titleBlock().draw(g);
                        int titleAlign = super.titleBlock().getAlign();
                        // One "#" width is added as padding after the title text.
                        int titleWidth = super.titleBlock().getTextWidth() + titleBlock().getMetrics().stringWidth("#");
                        // Alignments 1 and 4 center the title: width 600 and title width 100 give
                        // a right edge of 350.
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
                    int dateLabelWidth = dateAxis.measureLabel(getAxisRange());
                    int labelsStart = titleRight;
                    // Labels start after the date label instead only when there is no axis title
                    // and the date label reaches further.
                    if (axisTitles.title.getText() == "" && dateLabelWidth > titleRight) {
                        labelsStart = dateLabelWidth;
                    }
                    int availableWidth = axis.width - labelsStart;
                    int visibleCount = computeVisibleCount(availableWidth);
                    baseTrack.axisScale.setSpan(visibleCount);
                    baseTrack.axisScale.setActive(-1);
                    int useFullWidth = 0;
                    if (labelsStart > 0) {
                        int labelsWidth = baseTrack.axisScale.measureWidth(g);
                        int centeredStart = axis.width / 2 - labelsWidth / 2;
                        if (super.titleBlock().getText() != "") {
                            if (availableWidth <= labelsWidth) {
                                useFullWidth = 1;
                            }
                            int titleLength = super.titleBlock().getLength();
                            if (dateLabelWidth > 0) {
                                // A visible date label counts as one more unit of title length.
                                titleLength++;
                            }
                            int shownCount = baseTrack.axisScale.countFor(visibleCount);
                            int step = baseTrack.axisScale.getStep();
                            // Shift binds tighter than comparison, so this asks whether two steps
                            // fit in the width.
                            if (shownCount > titleLength && step << 1 < axis.width) {
                                useFullWidth = 1;
                            }
                            if (useFullWidth != 0) {
                                int fullCount = computeVisibleCount(axis.width - dateLabelWidth);
                                baseTrack.axisScale.setSpan(fullCount);
                                int fullShownCount = baseTrack.axisScale.countFor(fullCount);
                                int fullWidth = baseTrack.axisScale.measureWidth(g);
                                int fullStart = axis.width / 2 - fullWidth / 2;
                                // Records how many labels are shown when they spread over the full
                                // width.
                                axis.labelWidthOverride = fullShownCount;
                                if (fullStart < dateLabelWidth) {
                                    // If the centered run would start under the date label, it is
                                    // moved right by half the date label width.
                                    baseTrack.axisScale.setOffset(dateLabelWidth / 2);
                                    break;
                                }
                            } else if (centeredStart < titleRight) {
                                baseTrack.axisScale.setOffset(titleRight / 2);
                            }
                            return;
                        }
                        // With no title, labels that do not fit beside the date label take the
                        // full width with no offset.
                        if (availableWidth < labelsWidth) {
                            int fullCount = computeVisibleCount(axis.width);
                            baseTrack.axisScale.setSpan(fullCount);
                            baseTrack.axisScale.countFor(fullCount);
                            baseTrack.axisScale.setOffset(0);
                            return;
                        }
                        if (axisTitles.title.getText() == "" && centeredStart < dateLabelWidth) {
                            baseTrack.axisScale.setOffset(dateLabelWidth / 2 - axis.leftEdge / 2);
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }
}
