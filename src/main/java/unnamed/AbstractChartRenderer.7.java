package unnamed;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.MediaTracker;
import java.awt.font.FontRenderContext;

public abstract class AbstractChartRenderer extends ChartComponent {

    private Color foregroundColor = Color.black;
    private Color secondaryColor = Color.gray;
    private boolean layoutValid = false;
    private AxisLabelLayout dateAxis = new AxisLabelLayout(chartData);
    private int selectedIndex = 0;
    private boolean dirty = false;
    private double barWidth = 10.0;
    private double[] barOffsets;
    private Color fillColor = new Color(0.8F, 0.8F, 0.8F);
    private Color outlineColor = Color.black;
    private MediaTracker mediaTracker = new MediaTracker(this);

    /** Axis title text configuration; see {@link AxisTitles} */
    private AxisTitles axisTitles = new AxisTitles();

    private boolean enabled = true;

    /** Legend whose style is applied to the value labels. */
    Legend legend = new Legend();

    private boolean showLabels = true;
    private int labelPixelSize;
    private boolean cursorActive;
    private int slotSpacing;
    private BasicStroke outlineStroke;
    private LabelStyle labelStyle;

    /** Bar drawing delegate */
    private Scroller scroller;

    private ValueLabel valueLabel;
    BarGroup currentGroup;
    BarGroup baseTrack;
    PlotLayout axis;

    private void layoutLabel(Graphics2D g, int columnIndex, Bar bar, int slot, int value)
    {
        // -1 means the bar has no label here; valueLabel is then left as it was.
        if (columnIndex == -1) {
            return;
        }

        int row = columnIndex;
        int baseline = computeBarBaseline(currentGroup);
        LabelMetrics metrics = valueLabel.labelMetrics;
        metrics.setStyle(legend.getStyle());
        metrics.bind(g);

        int offsetDir = -10;
        String text = "";
        int anchorX = slot;
        int textX = slot;
        int anchorY = 0;
        int textY = 0;

        switch (bar.kind) {
            case 0:
            case 1:
            case 4:
            case 5:
                text = Double.toString(bar.values[row]);
                metrics.measureText(g, text);
                // Pixel y grows downward, so a bar end at or below the baseline puts its label 10
                // px below; otherwise the label goes 10 px above.
                if (bar.positions[row] >= baseline) {
                    offsetDir = 10;
                }
                // Kind 5 anchors at the passed stack position rather than at the bar's own end.
                if (bar.kind == 5) {
                    anchorY = value;
                } else {
                    anchorY = bar.positions[row];
                }
                textY = anchorY + offsetDir;
                break;
            case 7:
            case 8:
            case 9:
                text = Double.toString(((double[]) null)[row]);
                metrics.measureText(g, text);
                anchorY = ((int[]) null)[row];
                textY = ((int[]) null)[row] - 10;
                break;
            default:
                break;
        }

        int plotHeight = axis.plotHeight;
        int textHeight = metrics.getHeight();
        metrics.placeText(text, anchorX, anchorY, textX, textY);
        metrics.placeBox(text, anchorX, anchorY, textX, textY);
        int plotWidth = axis.plotWidth;
        int textWidth = metrics.getWidth();

        // Placement code: 2 is the default, 0 when the text would cross the right edge, and 1 when
        // it would cross the left edge. The left check comes last, so it wins when both apply.
        short offset = 2;
        if (anchorX + textWidth / 2 >= plotWidth) {
            offset = 0;
        }

        if (anchorX - textWidth / 2 <= 0) {
            offset = 1;
        }

        // If the label would leave the plot vertically, it moves to the other side of the bar end.
        if (anchorY + offsetDir + textHeight >= plotHeight || anchorY + offsetDir - textHeight <= 0) {
            switch (bar.kind) {
                case 0:
                case 1:
                case 4:
                case 5:
                    textY = bar.positions[row] + -offsetDir;
                    break;
                case 7:
                case 8:
                case 9:
                    textY = ((int[]) null)[row] + -offsetDir;
                    break;
                default:
                    break;
            }
        }

        valueLabel.text = text;
        valueLabel.plotX = anchorX;
        valueLabel.plotY = anchorY;
        valueLabel.pixelX = textX;
        valueLabel.pixelY = textY;
        valueLabel.rotation = offset;
    }

    private void layoutTopLabel(Graphics2D g, int index, Bar bar, int yPos)
    {
        if (index == -1) {
            return;
        }

        int row = index;
        LabelMetrics metrics = valueLabel.labelMetrics;
        metrics.setStyle(legend.getStyle());
        metrics.bind(g);

        String text = Double.toString(((double[]) null)[row]);
        metrics.measureText(g, text);
        int height = metrics.getHeight();

        int offset = 10;
        int anchorX = yPos;
        int textX = yPos + offset;
        int anchorY = ((int[]) null)[row];
        int textY = ((int[]) null)[row] + height / 2;

        int pos = axis.plotWidth;
        int anchorType = 4;
        // Type 4 puts text 10 px right of the anchor. When that would reach the plot width, it
        // switches to type 3, 10 px to the left.
        if (anchorX + offset + metrics.getWidth() >= pos) {
            anchorType = 3;
            textX = yPos - offset;
        }

        valueLabel.text = text;
        valueLabel.plotX = anchorX;
        valueLabel.plotY = anchorY;
        valueLabel.pixelX = textX;
        valueLabel.pixelY = textY;
        valueLabel.rotation = (short)anchorType;
    }

    private void layoutEndLabel(Graphics2D g, int columnIndex, Bar bar, int slot)
    {
        if (columnIndex == -1) {
            return;
        }

        int row = columnIndex;
        LabelMetrics metrics = valueLabel.labelMetrics;
        metrics.setStyle(legend.getStyle());
        metrics.bind(g);

        int offsetDir = 10;
        String text = Double.toString(bar.values[row]);
        metrics.measureText(g, text);
        int anchorType = 4;
        int textHeight = metrics.getHeight();
        int anchorY = slot;
        int textY = slot + textHeight / 2;
        // Zero and negative values are labelled to the left (type 3).
        if (bar.values[row] <= 0.0) {
            offsetDir = -10;
            anchorType = 3;
        }

        int anchorX = bar.positions[row];
        int textX = bar.positions[row] + offsetDir;
        int plotWidth = axis.plotWidth;
        int textWidth = metrics.getWidth();
        // If the label would leave the plot horizontally, it moves to the other side and the
        // anchor type flips.
        if (anchorX + offsetDir + textWidth >= plotWidth || anchorX + offsetDir - textWidth <= 0) {
            textX = bar.positions[row] + -offsetDir;
            if (anchorType == 4) {
                anchorType = 3;
            } else {
                anchorType = 4;
            }
        }

        valueLabel.text = text;
        valueLabel.plotX = anchorX;
        valueLabel.plotY = anchorY;
        valueLabel.pixelX = textX;
        valueLabel.pixelY = textY;
        valueLabel.rotation = (short)anchorType;
    }

    private double computeBarOffset(Bar bar, BarGroup group, int columnIndex, int columnCount)
    {
        // The bar width is pushed to scroller only for styled bars. Shading is on only for style
        // mode 2 and is reset otherwise.
        if (bar.styleMode != 0) {
            scroller.setBarWidth(barWidth);
        }

        if (bar.styleMode == 2) {
            scroller.shaded = true;
        } else {
            scroller.shaded = false;
        }

        double pos = computeSeriesOffset(group, bar);
        // Without axis values the series offset is ignored.
        if (!axis.hasValues())
        {
            pos = 0.0;
        }

        double pos2 = computeBarPosition(bar, columnIndex, columnCount, pos);
        if (!axis.vertical)
        {
            pos2 += (double) computeSpacing(group);
        }

        // flipA and flipB nudge the bar by 2 and 1 px and can add up to 3. The nudge goes toward
        // lower coordinates on a vertical axis and higher ones otherwise.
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
        Bar bar = bars[0];
        if (!axis.vertical) {
            computeSpacing(group);
        }

        double barPos = computeBarOffset(bar, group, 0, 0);
        int baseline = computeBarBaseline(group);

        BarIterator iter = new BarIterator(this, bars);

        boolean hasNext = true;
        // The batch returned by the call where next() reports false is still drawn.
        while (hasNext) {
            hasNext = iter.next();
            if (iter.count > 0) {
                drawPositiveBars(g, null, bars, iter.count, iter.indices1, iter.indices2, iter.position, baseline, barPos);
            }
        }
    }

    private void drawGroupStacked(Graphics2D g, BarGroup group, int[] slotPositions, Bar[] bars, int columnIndex, int columnWidth)
    {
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
        int baseline = computeBarBaseline(group);

        int count = axis.stepCount;
        if (count == 0) {
            count = 0;
        }

        // The positive pass runs only when the scale reaches above 0, and the negative pass only
        // when it reaches below 0. Positive bars are always drawn first.
        if (group.view.scale.maxValue > 0.0) {
            for (int slot = 0; slot < count; ++slot) {
                int pos = 0;

                for (int x = 0; x < bars.length; ++x) {
                    // rowOffset shifts a bar's data right by that many slots. With rowOffset 2 and
                    // 3 values, slots 2..4 read rows 0..2, and slots 0, 1 and 5 onward read
                    // nothing (-1).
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

                    // Zero values count as positive, so they are drawn only in the positive pass.
                    if (position != -1 && bars[x].values[position] >= 0.0) {
                        positives[pos] = bars[x].positions[position];
                        positiveIdx[pos] = x;
                        ++pos;
                    }
                }

                drawPositiveBars(g, slotPositions, bars, pos, positives, positiveIdx, slot, baseline, barPos);
                if (!axis.vertical) {
                    drawLeftAlignedLabel(g, group, slotPositions, slot, measureTemplateHeight(g, group) + bandOffset, baseline);
                }
            }
        }

        if (group.view.scale.minValue < 0.0) {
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
                        negatives[pos] = bars[x].positions[position];
                        negativeIdx[pos] = x;
                        ++pos;
                    }
                }

                drawNegativeBars(g, slotPositions, bars, pos, negatives, negativeIdx, slot, baseline, barPos);
                if (!axis.vertical) {
                    int labelOffset = measureTemplateHeight(g, group) + bandOffset;
                    // Negative-side labels are left aligned when bars are stacked and right
                    // aligned otherwise.
                    if (axis.stackedBars) {
                        drawLeftAlignedLabel(g, group, slotPositions, slot, labelOffset, baseline);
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

        int slotIndex = slot;
        if (!axis.vertical) {
            // On a horizontal axis slots are counted from the far end. With 5 slot positions, slot
            // 0 uses index 4.
            slotIndex = slotPositions.length - slot - 1;
        }

        Bar bar;
        double barPx = (bar = bars[0]).width;
        // maxWidth caps the width only when it is positive; 0 or below means no cap.
        if (bar.maxWidth > 0.0 && bar.width > bar.maxWidth) {
            barPx = bar.maxWidth;
        }
        // Widens the bar by however much this slot's gap to the next slot differs from
        // slotSpacing, so uneven slots stay filled. For example, slots at 100 and 114 with spacing
        // 12 add 2 px. This is skipped on the last slot and on a reversed axis.
        if (!axis.isReversed() && slotIndex + 1 < slotPositions.length && slotPositions[slotIndex + 1] - slotPositions[slotIndex] != slotSpacing) {
            barPx += (double) (slotPositions[slotIndex + 1] - slotPositions[slotIndex] - slotSpacing);
        }

        int topY = baseline;
        int rightStackY = baseline;

        BarShape shape = new BarShape();
        int total = 0;
        int lastPositiveIndex = 0;
        int firstPositiveIndex = -1;

        if (bar.styleMode != 0) {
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

            // Negative segments stack away from the baseline. Vertically each one starts where the
            // previous ended and grows down; horizontally the stack moves left.
            if (axis.vertical) {
                rightStackY = topY;
                topY += barLen;
            } else {
                topY = rightStackY;
                rightStackY -= barLen;
            }

            // Despite the names, isFirstSegment marks the last segment with a positive length and
            // isLastSegment the first one. The pre-pass only runs when bars[0] is styled;
            // otherwise these stay 0 and -1.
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

            if (b.styleMode != 0) {
                shape.setStyle(b.color, b.highlight, b.shadow);
                if (axis.vertical) {
                    scroller.drawBar(g, shape, x, y, n, r, false, true, isFirstSegment, isLastSegment, total);
                } else {
                    scroller.drawBar(g, shape, x, y, n, r, false, isFirstSegment, isLastSegment);
                }
            }

            g.setColor(b.color);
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

            // Zero-length segments are not filled, but they still took part in stacking and
            // labelling above.
            if (barLen > 0) {
                fillSegmentRect(g, x, y, n, r, null, slot);
            }
        }
    }

    private void drawPositiveBars(Graphics2D g, int[] slotPositions, Bar[] bars, int count, int[] barEnds, int[] barIndices, int slot, int baseline, double barOffset)
    {
        if (count <= 0) {
            return;
        }

        int slotIndex = slot;
        if (!axis.vertical) {
            // Horizontal axis: slot 0 maps to the last slot position, as in drawNegativeBars.
            slotIndex = slotPositions.length - slot - 1;
        }

        Bar bar;
        double barPx = (bar = bars[0]).width;
        if (bar.maxWidth > 0.0 && bar.width > bar.maxWidth) {
            barPx = bar.maxWidth;
        }
        // Same widening as for negative bars: the extra gap between this slot and the next one,
        // beyond slotSpacing, is added to the bar width.
        if (!axis.isReversed() && slotIndex + 1 < slotPositions.length && slotPositions[slotIndex + 1] - slotPositions[slotIndex] != slotSpacing) {
            barPx += (double) (slotPositions[slotIndex + 1] - slotPositions[slotIndex] - slotSpacing);
        }

        int leftStackX = baseline;

        BarShape shape = new BarShape();
        int total = 0;
        int index = 0;
        int firstPositiveIndex = -1;
        if (bar.styleMode != 0) {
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
                // Positive vertical segments grow upward from the baseline. With baseline 200 and
                // lengths 30 then 20, the segment tops are 170 and 150.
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

            // As in drawNegativeBars, "first" is the highest index with positive length and "last"
            // the lowest.
            boolean isFirstSegment = k == index;
            boolean isLastSegment = k == firstPositiveIndex;

            // Positive segments get the styled bar only when they have length, while negative
            // segments are styled even at zero length.
            if (b.styleMode != 0 && barLen > 0) {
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
        // The width left for bars is the plot width minus both margins and both label
        // reservations.
        group.layout.available = axis.plotWidth - axis.leftMargin - axis.rightMargin - group.layout.negativeShift - group.layout.positiveShift;
    }

    private static int scaleToPixels(BarGroup group, double value)
    {
        // The sign is dropped, so negative values map to positive pixel lengths. For example, -25
        // with 400 px available over a span of 100 gives 100 px. span must be non-zero.
        return (int)Math.round(Math.abs(value) * group.layout.available / group.view.scale.span);
    }

    private static int countSpecialBars(BarGroup group)
    {
        int count = 0;

        for (int k = 0; k < group.bars.size(); ++k) {
            Bar data = (Bar)group.bars.elementAt(k);
            switch (data.kind) {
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
        // Only the first group drives the layout.
        BarGroup group = (BarGroup)axis.groups.elementAt(0);
        boolean positiveOnly = false;
        boolean negativeOnly = false;
        if (group.view.scale.maxValue > 0.0 && group.view.scale.minValue >= 0.0) {
            positiveOnly = true;
        }

        if (group.view.scale.minValue < 0.0 && group.view.scale.maxValue <= 0.0) {
            negativeOnly = true;
        }

        int specialCount;
        // A mixed-sign scale with two or more kind 4/5 bars is laid out as positive-only, and
        // stackedBars is turned on. The count is only taken when neither one-sided flag is set.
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

        // The negative side is sized first, and the positive side below reads the positiveShift
        // left here. Keep this order.
        if (group.view.scale.minValue < 0.0) {
            group.layout.leadingNeg = measureLeadingMargin(false);
            group.layout.trailingNeg = measureTrailingMargin(false);
            group.layout.positiveShift = 0;
            computeAvailableWidth(group);
            int pixels = scaleToPixels(group, group.view.scale.minValue);
            // The positive label room shrinks in proportion to the scale. For example, spare 300,
            // min -20 and max 60 give a shift of 100, so a positiveWidth of 120 leaves
            // positiveShift 20.
            if (group.layout.positiveWidth > pixels) {
                int spare = axis.plotWidth - group.layout.positiveWidth - group.layout.negativeShift - super.getBottomInset() - super.getTopInset();
                // maxValue is above 0 here, because a negative minimum that is not negative-only
                // implies a positive maximum.
                double shift = spare * Math.abs(group.view.scale.minValue) / group.view.scale.maxValue;
                group.layout.positiveShift = group.layout.positiveWidth - (int)shift;
            } else {
                group.layout.positiveShift = 0;
            }
        }

        if (group.view.scale.maxValue > 0.0) {
            group.layout.leadingPos = measureLeadingMargin(true);
            group.layout.trailingPos = measureTrailingMargin(true);
            // negativeShift is cleared before computeAvailableWidth so the available width does
            // not include it.
            group.layout.negativeShift = 0;
            computeAvailableWidth(group);
            int pixels = scaleToPixels(group, group.view.scale.maxValue);
            if (group.layout.negativeWidth > pixels) {
                int spare = axis.plotWidth - group.layout.negativeWidth - group.layout.positiveShift - super.getBottomInset() - super.getTopInset();
                // minValue is below 0 here, because a positive maximum that is not positive-only
                // implies a negative minimum, so the divisor is non-zero.
                double shift = spare * group.view.scale.maxValue / Math.abs(group.view.scale.minValue);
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
        ScaleUtil.measure(null, labelStyle.text, renderCtx, labelStyle.fontMetrics);

        for (int k = 0; k < g.bars.size(); ++k) {
            Bar bar = (Bar)g.bars.elementAt(k);
            int endIndex = Math.min(0, bar.values.length);

            for (int iv = 0; iv < endIndex; ++iv) {
                int widthValue = ScaleUtil.measure(null, labelStyle.text, renderCtx, labelStyle.fontMetrics);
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
        // Padding is added only when some label was measured, so a side with no labels keeps width
        // 0.
        if (g.layout.positiveWidth > 0) {
            g.layout.positiveWidth += g.layout.labelPadding;
        }

        if (g.layout.negativeWidth > 0) {
            g.layout.negativeWidth += g.layout.labelPadding;
        }
    }

    private void layoutTitle(Graphics2D g, boolean drawLabels)
    {
        if (!dateAxis.style.isVisible()) {
            return;
        }

        g.setFont(dateAxis.style.getFont());
        int fontHeight = dateAxis.fontMetrics.getAscent();
        int labelHeight = dateAxis.fontMetrics.getHeight();
        // The axis baseline sits at half the font ascent.
        axis.baseline = fontHeight / 2;

        if (dateAxis.style.getPlacement() == 1) {
            int pixels = countLabelRows();
            // Placement 1 reserves one font height per label row, and the title block sits below
            // them. For example, 3 rows of 14 px put titleY at 42.
            axis.titleHeight = pixels * labelHeight;

            if (axisTitles.labelBlock.getText() != "") {
                int labelH = axisTitles.titleBlock.getHeight();
                axis.titleHeight += labelH;
                axisTitles.titleY = pixels * labelHeight;
            }

            axis.titleEnd = axis.titleHeight;
        }

        int physH = 0;
        if (drawLabels) {
            if (cursorActive && baseTrack.track.getCurrent().getKind() == 4) {
                boolean labelFits = true;
                int labelY = dateAxis.getLastLabelEnd(getBaseOffset());
                int padding = axis.plotWidth - labelY;
                // The cursor label is treated as fitting only if its height fits in the space
                // after the last date label.
                if (measurePrimaryHeight(g) > padding) {
                    labelFits = false;
                }

                if (labelFits && labelY != -1 && axisTitles.labelBlock.getText() == "") {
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
            if (cursorActive && baseTrack.track.getCurrent().getKind() == 4) {
                if (axis.pendingLabels > 0) {
                    addLabelSpacing(g);
                } else {
                    int padding;
                    // Only a positive remainder is added, so the height never shrinks here.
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
     * If {@link TextStyle#hasSpacing} is set and {@link AxisLabelLayout#forceLayout} is
     * <code>true</code>, adds 1.
     *
     * @return the number of label rows
     */
    private int countLabelRows()
    {
        int labels = dateAxis.rows.size();
        // The row count is at least gap, plus one for spacing with forceLayout. For example, 1 row
        // with gap 3 gives 3, or 4 with the extra row.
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
        BarGroup group = (BarGroup)axis.groups.elementAt(0);
        double extent;
        if (axis.vertical) {
            extent = group.endValue;
        } else {
            extent = group.startValue;
        }

        double width;
        // Normally the width is extent / scale * scaleFactor; for example, 600 / 30 * 0.5 gives
        // 10. A reversed axis uses the value range times weight instead.
        if (!axis.isReversed()) {
            width = extent / axis.scale * bar.scaleFactor;
        } else {
            double range = group.endValue - axis.dataStart;
            width = range * bar.weight * bar.scaleFactor;
        }

        // Bars are never narrower than 2 px.
        if (width < 2.0) {
            width = 2.0;
        }

        bar.width = width;
    }

}
