package unnamed;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.MediaTracker;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

public abstract class AbstractChartRenderer extends ChartComponent {

    private Color axisColor            = Color.black;
    private Color gridColor            = Color.gray;
    private Color gridColor2           = Color.gray;
    private AxisLabelLayout dateAxis        = new AxisLabelLayout(locale);
    private boolean hasShadow          = false;

    private int currentTrack = 0; 
    private boolean layoutDirty = false;
    private LayoutHelper calendar = new LayoutHelper();
 
    private Vector dataSets;
 
    private double []barOffsets;
    private int []indices;
    private Color fillColor = new Color(0.8f, 0.8f, 0.8f);
    private Color darkColor = new Color(0.3f, 0.3f, 0.3f);
    private Color borderColor = Color.black;
    private MediaTracker mediaTracker = new MediaTracker(this);
    private AxisTitles axisTitles    = new AxisTitles();
    private boolean legendVisible    = true;
    private boolean enabled = true;
    private int labelCount;
    private int maxIndex;
    private int baseOffset;
    private boolean hasCursor;
    private BasicStroke normalStroke;
    private BasicStroke barStroke;
    private BasicStroke dashedStroke;
    private BasicStroke dottedStroke;
    PlotContext currentGroup;
    PlotContext baseTrack;
    ChartSettings axis;

 
    /**
     * Returns the position within the matching group's series, not a position across all groups.
     * Groups and series are searched in order, so the first name match wins.
     */
    protected final int findEntryIndex(String name) {
        for (int i = 0 ; i < axis.groups.size(); i++) {
            PlotContext group = (PlotContext) axis.groups.elementAt(i);
            for (int j = 0 ; j < group.series.size() ; j++) {
                SeriesData series = (SeriesData) group.series.elementAt(j);
                if (series.name.equals(name)) {
                    // remembers the group holding the matching entry
                    currentGroup = group;
                    return j;
                }
            }
        }                
        // currentGroup is left unchanged when nothing matches, so a -1 result must not be paired
        // with currentGroup.
        return -1;                   
    }
    
 
    private void updateFieldValues() {
        // If the first date is null, the calendar keeps whatever time it was last given.
        if (axis.dates[0]!=null) calendar.setTime(axis.dates[0]);
        for (int i = 0 ; i < dataSets.size() ; i++) {
            DateTick tick = (DateTick) dataSets.elementAt(i); 
            tick.value = calendar.get(tick.field);
            tick.subValue = calendar.get(tick.subField);
            int hour;
            // pmFlag is only ever set to 1 here and never cleared, so a tick keeps an earlier
            // afternoon flag.
            if (tick.field == Calendar.HOUR && (hour = calendar.get(Calendar.HOUR_OF_DAY)) >= 12) {
                tick.pmFlag = 1;
            }
        }
    }
 
    
    // Formats a fixed afternoon time and checks the length of the result.
    private boolean usesLongTimeFormat() {
        // With a 12-hour short format the result looks like "2:00 PM" (7 chars, true). A 24-hour
        // format gives "14:00" (5 chars, false).
        Timestamp d = Timestamp.valueOf("2005-05-23 14:00:00.000000000");
        DateFormat dateFormat = DateFormat.getTimeInstance(DateFormat.SHORT, locale );
        String dateString = dateFormat.format(d);
        if (dateString.length() >= 7) {
            return true;
        }
        else
            return false;
    }
 

    private void initTimeFields() {
        dataSets = new Vector();
        dataSets.addElement(new DateTick("SECOND", Calendar.SECOND, 1));
        dataSets.addElement(new DateTick("MINUTE", Calendar.MINUTE, 2));
        int hourField;
        // A long, 12-hour style result selects Calendar.HOUR, which makes updateFieldValues track
        // pmFlag. Otherwise HOUR_OF_DAY is used.
        if (usesLongTimeFormat()) {
            hourField = Calendar.HOUR;
        } else {
            hourField = Calendar.HOUR_OF_DAY;
        }
        // resetFieldValues reaches this tick as element 2 and the next one as element 3, so the
        // insertion order here must stay fixed.
        dataSets.addElement(new DateTick("HOUR", hourField, 3));
        dataSets.addElement(new DateTick("DAY_OF_MONTH", Calendar.DAY_OF_MONTH, 4));
        dataSets.addElement(new DateTick("MONTH", Calendar.MONTH, AxisLabelLayout.MONTH_LEVEL));
        dataSets.addElement(new DateTick("YEAR", Calendar.YEAR, AxisLabelLayout.YEAR_LEVEL));
    }

 
    private void resetFieldValues() { 
        // Fallback used only when the axis has no dates at all.
        Date date = java.sql.Date.valueOf("1996-01-01");        
        if (axis.dates.length>0) {
            date = axis.dates[0];
        }
        for (int i = 0 ; i < dataSets.size() ; i++) {
            DateTick tick = (DateTick) dataSets.elementAt(i);           
            tick.locale = locale;
            calendar.setTime(date);
            tick.value = calendar.get(tick.field);
            tick.subValue = calendar.get(tick.subField);
            tick.resetValue();
        }
        DateTick tmpTick;
        // Element 2 is the HOUR tick, following the order in initTimeFields.
        tmpTick = (DateTick) dataSets.elementAt(2);
        tmpTick.advance();
        tmpTick = (DateTick) dataSets.elementAt(3);
        // Element 3 is the DAY_OF_MONTH tick. Its subValue above was read with the old subField,
        // so DAY_OF_WEEK only applies from the next value update.
        tmpTick.subField = Calendar.DAY_OF_WEEK;
    }
  

    private void addLabelSpacing(Graphics2D g) {
        int titleBlock = super.getTitleBlock().getHeight();
        // Two thirds of the base track's measure. For example, a measure of 30 gives 20, and with
        // a title block of 15 currentY advances by 35 while the view shifts by -35.
        int trackSpacing = 2 * baseTrack.view.measure(g) / 3;
        axis.currentY += titleBlock + trackSpacing;
        baseTrack.view.shift(-titleBlock - trackSpacing);
    }

    
    private static Double lowerBound(AxisScale scale) {
        // Double.MIN_VALUE and Double.MAX_VALUE act as "not set" markers, and the scale's range is
        // used then. MIN_VALUE is the smallest positive double, not the most negative.
        return (scale.label.format.minValue() != Double.MIN_VALUE) ? 
            new Double(scale.label.format.minValue()) : new Double(scale.range.low);
    }

    
    private static Double upperBound(AxisScale scale) {
        return (scale.label.format.maxValue() != Double.MAX_VALUE) ? 
            new Double(scale.label.format.maxValue()) : new Double(scale.range.high);
    }
     
    private int maxNumericWidth(boolean horizontal) {
        int maxLabelWidth = 0;
        for (int i = 0 ; i < axis.groups.size() ; i++) {
            PlotContext group = (PlotContext) axis.groups.elementAt(i);
            AxisScale scale = group.scale;
            // Grouped plots measure their alternate scale for the vertical direction.
            if (group.grouped && !horizontal) {
                scale = group.altScale;
            }
            // labelMode 2 counts in both directions, 0 only horizontally and 1 only vertically.
            if (scale.label.format.labelMode() == 2 ||
                (scale.label.format.labelMode() == 0 && horizontal) ||
                (scale.label.format.labelMode() == 1 && !horizontal)) {
                int lowerWidth;
                int upperWidth;
                // A fixed width replaces both measured strings, and the upper side then
                // contributes 0.
                if (scale.label.format.fixedWidth() >= 0) {
                    lowerWidth = scale.label.format.fixedWidth();
                    upperWidth = 0;
                } else {
                    Double lower = lowerBound(scale);
                    Double upper = upperBound(scale);
                    // The value is truncated to int and then formatted as a double. For example,
                    // 12.7 becomes "12.0". Prefix and suffix are added only to the lower string.
                    String lstr = Double.toString(lower.intValue());
                    String ustr = Double.toString(upper.intValue());
                    lstr = scale.label.format.prefix() + lstr + scale.label.format.suffix();
                    lowerWidth = scale.label.metrics.stringWidth(lstr);
                    upperWidth = scale.label.metrics.stringWidth(ustr); 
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
 
    private int maxLabelWidth(boolean horizontal) {
        int maxLabelWidth = 0;
        for (int i = 0 ; i < axis.groups.size() ; i++) {
            PlotContext group = (PlotContext) axis.groups.elementAt(i);
            AxisScale scale = group.scale;
            if (group.grouped && !horizontal) {
                scale = group.altScale;
            }
            AxisFormat format = scale.format;           
            // The first group with a fixed width ends the search and returns that width, and later
            // groups are not examined.
            if (scale.label.format.fixedWidth() >= 0) {
                return scale.label.format.fixedWidth();
            }             
            if ((scale.label.format.maxValue() != Double.MAX_VALUE) || scale.label.format.minValue() != Double.MIN_VALUE) 
            {             
                Double lower = lowerBound(scale);
                Double upper = upperBound(scale);
                String lstr = ScaleUtil.formatAxisValue(locale, scale.label.format, lower);
                String ustr = ScaleUtil.formatAxisValue(locale, scale.label.format, upper);
                int lowerWidth = scale.label.metrics.stringWidth(lstr);
                int upperWidth = scale.label.metrics.stringWidth(ustr);
                maxLabelWidth = Math.max(lowerWidth, upperWidth);
            }
            else  if (scale.label.format.isSet() && 
                  (scale.label.format.labelMode() == 2 || 
                   (scale.label.format.labelMode() == 0 && horizontal) ||
                   (scale.label.format.labelMode() == 1 && !horizontal))) {
                for (int j = 0 ; j < format.labelList.size() ; j++) { 
                    format.labelList.elementAt(j);
                    String ms = (String) format.labelTexts.elementAt(j);
                    // Prefix and suffix are added only to the last label in the list.
                    if (j == (format.labelList.size() - 1)) {
                        ms = scale.label.format.prefix() + ms + scale.label.format.suffix();
                    }
                    int width;
                    if ((width = scale.label.metrics.stringWidth(ms)) > maxLabelWidth) {
                        maxLabelWidth = width; 
                    }
                }                 
            }
        }
        return maxLabelWidth;
    }
 

    private void layoutAxisWidth(Graphics2D g, boolean fixedWidth, int vertLabels) {
      // Both early returns skip layoutTracks, unlike the hidden-axis path in layoutAxisHeight.
      if(!axis.visible) {
            return;
        }
        if (super.isSuppressed()) {
            return;
        }
        int maxLabelWidth = vertLabels;
        boolean drawScales = false;
        for (int i = 0 ; i < axis.groups.size() ; i++) {
            PlotContext group = (PlotContext) axis.groups.elementAt(i);
            // Only modes 1 and 2 (or grouping) count here. layoutAxisHeight uses 0 and 2 instead.
            if (group.grouped || 
                group.scale.label.format.labelMode() == 1 ||
                group.scale.label.format.labelMode() == 2) 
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
                    // Cursor kinds 3 and 10 add the primary height to the width, and kind 11 adds
                    // the rows height. Other kinds leave the width as measured.
                    if (baseTrack.view.settings().kind() == 3 || baseTrack.view.settings().kind() == 10) { 
 
                        axis.axisWidth += measurePrimaryHeight(g);
                        axis.labelWidth = baseTrack.view.measureHeight(g);                            
 
                    } else if (baseTrack.view.settings().kind() == 11) { 
                       axis.labelWidth = measureRowsHeight(g);
                       axis.axisWidth += axis.labelWidth; 
                        
                    }  
                }         
            } 
            else {   
                  // omitMinutes takes priority over omitHours. For example, if "00:00:00" measures
                  // 48 the minimum width is 48/2 + 5 = 29, and vertLabels is used when it is
                  // larger.
                  if( dateAxis.omitHours || dateAxis.omitMinutes) { 
                  int valueforSecond = 0 ;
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
                 if (!baseTrack.view.isCollapsed() && hasCursor) {
                     if (baseTrack.view.settings().kind() == 3 || baseTrack.view.settings().kind() == 10) {
                        // In this branch the cursor height replaces the width instead of adding to
                        // it.
                        axis.axisWidth = 3 + measurePrimaryHeight(g);
                    } else if (baseTrack.view.settings().kind() == 11) {
                        axis.labelWidth = measureRowsHeight(g);
                        axis.axisWidth = axis.labelWidth;
                    }
                }
            }
     

           // The superclass only receives the width in fixed-width layout, while axis.axisWidth is
           // updated either way.
           if (fixedWidth) {
                 super.setAxisWidth(axis.axisWidth); 
                 
             }
        }
      layoutTracks();
   }


    private void layoutRowWidth(Graphics2D g, PlotContext plot, AxisScale axisScale) {
        // All work, including computeAvailableWidth, happens only when the axis is hidden.
        if(!axis.visible) {
        int baseWidth = measureBoundWidth(true, axisScale);
        // About half the lower-label width. For example, 41 gives (41 + 3) / 2 = 22. The width
        // only grows here.
        int maxLabelWidth = (baseWidth + 3) / 2;
        if(axis.axisWidth < maxLabelWidth) {
            axis.axisWidth = maxLabelWidth;
            super.setAxisWidth(axis.axisWidth);
        }
        if (hasCursor) {
            // These cursor kinds override the width even when it would shrink.
            if (baseTrack.view.settings().kind() == 3 || baseTrack.view.settings().kind() == 10) {
                axis.axisWidth = 3 + measurePrimaryHeight(g);
                super.setAxisWidth(axis.axisWidth); 
            } else if (baseTrack.view.settings().kind() == 11) {
                axis.axisWidth = 3+ measureRowsHeight(g);
                super.setAxisWidth(axis.axisWidth); 
            }
            }
            computeAvailableWidth(plot);
        return;
        }
    }


   private void layoutRowHeight(PlotContext plot, AxisScale axisScale) {
        if(!axis.visible) {
        int baseWidth = measureBoundWidth(false, axisScale);
        // Grows the height to half the upper-label width. The bottom title half is added only when
        // this growth happens.
        if(axis.axisHeight < baseWidth/2) {
        axis.axisHeight = baseWidth/2; 
        if(axisTitles.bottomLabel.getText() != "") {
            int bottomTitleHeight = axisTitles.bottomTitle.getHeight();
            axis.axisHeight = axis.axisHeight + bottomTitleHeight /2 ;
            }
            super.setAxisHeight(axis.axisHeight);
        }
       computeAvailableWidth(plot);
        return;
        }
    } 

 private void layoutAxisPosition(Graphics2D g, int baseWidth, boolean horizontal) {
        // With a legend nothing is positioned and layoutTracks is not called.
        if (super.hasLegend()) { 

            return;
        }
        int labelWidth = baseWidth / 2;
        if (horizontal) { 
            // Horizontal layout starts at one and a half base widths. For example, 40 gives 60.
            int base = baseWidth + labelWidth; 
            if (hasCursor && baseTrack.view.settings().kind() == 4) {
                // The cursor depth for kind 4 moves currentY but not baselineY.
                axis.currentY = getLabelOffset() + base ;
            } else {
                axis.currentY = base;
            }
            axis.baselineY = base;
        } else { 
            axis.currentY = baseWidth;
            axis.baselineY = baseWidth;
            if (hasCursor && baseTrack.view.settings().kind() == 4) { 
                axis.currentY = getLabelOffset() + baseWidth ; 
            }
        }
        // A top title shifts both currentY and baselineY by its height.
        if (axisTitles.topLabel.getText() != "") {
            int labelHeight = axisTitles.topTitle.getHeight(); 
            axis.currentY += labelHeight ;      
            axis.baselineY += labelHeight; 
            axisTitles.titleOffset = baseWidth; 
        }        
        if (super.getTitleBlock().getSubtitle() != "") {
            if (hasCursor && baseTrack.view.settings().kind() == 4) {
                if (axis.pendingGap > 0) {
                    addLabelSpacing(g);
                }
                // For cursor kind 4 the base width is taken back out before the title block height
                // is added.
                axis.currentY -= baseWidth; 
                
            }           
            int titleBlockHeight = super.getTitleBlock().getHeight();
            axis.currentY += titleBlockHeight ; 
        }
        // Set only after every title and cursor adjustment has been applied to currentY.
        super.setPlotTop(axis.currentY);
        layoutTracks();
           
    }
       private void layoutAxisHeight(boolean fixedHeight, int axisLabels) {
        // A hidden axis still lays out the tracks, unlike layoutAxisWidth.
        if(!axis.visible) {
            layoutTracks();
            return;
        }
        // A pending layout returns without calling layoutTracks.
        if (super.isLayoutPending()) {
            return;
        }
        boolean drawScales = false;
        for (int i = 0 ; i < axis.groups.size() ; i++) {
            PlotContext group = (PlotContext) axis.groups.elementAt(i);
            if (group.grouped || 
                group.scale.label.format.labelMode() == 0 ||
                group.scale.label.format.labelMode() == 2) 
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
                // The measured label width is added to the height that was passed in, and the
                // bottom title is added only when scales are drawn.
                axis.axisHeight = maxLabelWidth + axisLabels;
                if (axisTitles.bottomLabel.getText() != "") {
                    int bottomTitleHeight = axisTitles.bottomTitle.getHeight();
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
     * Text is formatted with the format passed in, while isSet is checked on the scale's own label
     * format. Mode 0 measures both bounds, 1 only the lower and 2 only the upper. No prefix or
     * suffix is added.
     */
    private int measureLabelWidth(AxisScale scale, 
                                  NumberFormatOptions format,
                                  int labelMode) {
        int valueWidth  = 0;
        String lstr = ""; 
        String ustr = "";
        AxisLabel label = scale.label; 
        if (!label.format.isSet()) {
            return 0;
        }
        if (label.format.isSet()) {
            Double lower = new Double(scale.range.low);
            Double upper = new Double(scale.range.high);  
            
 
            if (labelMode == 0 ||  labelMode == 1)  lstr = ScaleUtil.formatAxisValue(locale, format, lower);
            if (labelMode == 0 ||  labelMode == 2)  ustr = ScaleUtil.formatAxisValue(locale, format, upper);
                
            if (labelMode == 0 || labelMode == 1) {
                int lowerWidth = scale.label.metrics.stringWidth(lstr);
                if (lowerWidth > 0) { 
                    valueWidth = lowerWidth;
                }
            }
            if (labelMode == 0 || labelMode == 2) {
                 int upperWidth = scale.label.metrics.stringWidth(ustr);  
                if (valueWidth < upperWidth) {
                    valueWidth = upperWidth;
                }
            }    
      } 

        return valueWidth;
    }
    
    /**
     * The parameter named axis hides the field of the same name inside this method.
     */
    private int measureBoundWidth(boolean horizontal, AxisScale axis) {  
        AxisLabel label = axis.label;
        if (!label.format.isSet()) {
            return 0;
        }
        Double lower = new Double(axis.range.low);
        Double upper = new Double(axis.range.high);
        String ustr = ScaleUtil.formatAxisValue(locale, label.format, upper);
        String lstr = ScaleUtil.formatAxisValue(locale, label.format, lower);
        // Prefix and suffix go only on the lower string, so only horizontal results include them.
        lstr = label.format.prefix() + lstr + label.format.suffix();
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
 
 
    private int measureRowsHeight(Graphics2D g) {
        int maxHeight = 0;
        for (int i = 0 ; i < axis.groups.size() ; i++) {
            PlotContext group = (PlotContext) axis.groups.elementAt(i);
            group.view.measureHeight(g);
            int layoutHeight = group.view.measureHeight(g);
            maxHeight = layoutHeight;
        }
        return maxHeight;
    } 
}
