/*
 * Turns lists of dated metric values into line-chart images, and also into plain-text data files.
 * The render methods share one path: pick a 1200x300 or 1000x250 size and, when end is greater
 * than start, cut every list to the half-open index range [start, end). They then unbox the Double
 * values into double arrays and load them with the dates into a ChartPanel. Finally they style and
 * title it, and either paint it into a BufferedImage written under outdir (or a default gif
 * directory) or show it on screen. Each render call that reaches chart building creates an AWT
 * Frame and appends it to the shared openFrames list, and only closeFrames disposes those frames
 * and empties the list. exportDataFile takes the same range rule but writes "date , value" text
 * lines instead of an image.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import javax.imageio.ImageIO;

/**
 * Final holder of static helpers only; the static openFrames list is the sole state, and every
 * render call in the JVM shares it.
 */
public final class ChartExporter
{
    /**
     * Each Frame created by a render method is appended here and stays referenced until
     * closeFrames disposes it and clears the list. Nothing else removes entries, so the list grows
     * by one for every chart built between two closeFrames calls.
     */
    private static ArrayList openFrames = new ArrayList();
    
    // Renders incident finder series with indicators
    public static void renderSeriesWithIncident(String host,
                                                String fileName,
                                                ArrayList dates,
                                                ArrayList values,
                                                String seriesName,
                                                String title,
                                                boolean useGlobalMinMax,
                                                boolean isCummulativeChart,
                                                int sstart,
                                                int send,
                                                String outdir,
                                                boolean smallsize,
                                                boolean nolegend,
                                                boolean linuxfilename,
                                                boolean isIncidentFinder,
                                                int sampleTimeSeconds)
    {
        // Determine chart size
        int chartHeight = 300;
        // Draws the metric series and, when isIncidentFinder is set, a second series named
        // "Incident Time" over the same dates, then always writes a JPEG through ImageIO. The
        // small size gives 1000x250 instead of 1200x300. The image always matches the chart size,
        // and only the frame gets extra room.
        int chartWidth = 1200;
        if (smallsize)
        {
            chartHeight = 250;
            chartWidth = 1000;
        }

        double[] d;
        // Stays null unless isIncidentFinder is set, and every later read of it sits behind that
        // same flag.
        double[] incVals = null;

        // Replaced by the result of prepareIncidentChart when isIncidentFinder is set; otherwise
        // it stays empty and is never read.
        ArrayList incVal = new ArrayList();

        // The chart title is "Host=" plus the host argument; string concatenation turns a null
        // host into "Host=null" rather than failing.
        String chartTitle = "Host=" + host;

        // The incident series is built from the full values list, before any range is cut. The
        // subset loop reads it at the same positions as values, so it must be at least send long.
        // sampleTimeSeconds is the incident time in seconds since 1970; the spike goes on the
        // first sample at or after it (the last sample when all are earlier).
        if (isIncidentFinder)
        {
             int incidentIndex = 0;
             // Seconds come from integer division of the millisecond time, so a date at 1015.9 s
             // compares as 1015. Example: dates at 1000, 1010 and 1020 s with sampleTimeSeconds
             // 1015 stop at index 2. The size() - 1 bound keeps the index inside the list, and
             // with an empty dates list the loop never runs and index 0 is passed on.
             while (incidentIndex < dates.size() - 1 && ((Date) dates.get(incidentIndex)).getTime() / 1000 < sampleTimeSeconds)
             {
                 incidentIndex++;
             }
             // The helper gets the untrimmed values together with an index in full-list positions,
             // which is why the search above runs before the range cut below.
             incVal = OsWatcherReportWriter.prepareIncidentChart(values, incidentIndex, useGlobalMinMax);
        }

        // use standard java array list for start and end points to subset per system resource
        ArrayList dsub = new ArrayList();
        ArrayList dval = new ArrayList();
        ArrayList ddates = new ArrayList();
        // The range is half-open: sstart 5 and send 8 keep positions 5, 6 and 7, three points.
        // When send is not greater than sstart the lists are drawn whole. A send beyond any list's
        // size makes get throw IndexOutOfBoundsException, which nothing in this method catches.
        if (send > sstart)
        {
            for (int x = sstart; x < send; x++)
            {
                dsub.add(values.get(x));
                if (isIncidentFinder)
                {
                    dval.add(incVal.get(x));
                }
                ddates.add(dates.get(x));
            }
            // Rebinding the parameters to the new lists leaves the caller's lists unchanged;
            // everything below reads only the trimmed copies.
            values = dsub;
            if (isIncidentFinder)
            {
                incVal = dval;
            }
            dates = ddates;
        }
        // convert metric values from arraylist to double []
        d = new double[values.size()];
        // d has exactly values.size() slots and ii advances once per element, so the loop fills
        // the array with no gaps and never runs past its end.
        Iterator i = values.iterator();
        int ii = 0;
        while (i.hasNext())
        {
            // Every element must be a Double: any other type throws ClassCastException, and a null
            // element throws NullPointerException at doubleValue.
            Double objDub = (Double) i.next();
            d[ii] = objDub.doubleValue();
            ii++;
        }
        // convert incident arraylist to double []
        if (isIncidentFinder)
        {
            // incVals is sized from the incident list alone, so its length follows
            // prepareIncidentChart's output (cut to the range) rather than d.
            incVals = new double[incVal.size()];
            Iterator iinc = incVal.iterator();
            int iii = 0;
            while (iinc.hasNext())
            {
                Double objDub = (Double) iinc.next();
                incVals[iii] = objDub.doubleValue();
                iii++;
            }
        }
        // Convert dates arraylist to java.util.Date []
        Date[] ddd = (Date[]) dates.toArray(new Date[0]);
        // The toArray call just above throws ArrayStoreException if an entry is not a Date.
        // Creating a java.awt.Frame needs a display, and in a headless JVM the constructor throws
        // HeadlessException.
        Frame frame = new Frame();
        // The frame is registered before the try block, so it stays tracked for closeFrames even
        // if a ChartException aborts the chart.
        openFrames.add(frame);
        // The frame is 10 pixels wider and 40 taller than the chart: 1210x340 at full size,
        // 1010x290 when small.
        frame.setSize(chartWidth+10, chartHeight+40);
        try
        {
            // Create the chart panel
            ChartPanel chp = new ChartPanel();
            // The panel is given exactly the dimensions of the BufferedImage created below, which
            // it is later painted into.
            chp.setSize(chartWidth, chartHeight);
            chp.setDates(ddd);
            chp.addSeries(seriesName, d);
            if (isIncidentFinder)
            {
                // The literal "Incident Time" is used again when the style is set below, and the
                // two strings must match for the style to reach this series.
                chp.addSeries("Incident Time", incVals);
            }
            chp.setBackgroundColor(Color.lightGray);

            // useGlobalMinMax pins the y axis from 0 to 100. Without it no AxisSource is passed,
            // and the panel chooses its own range.
            if (useGlobalMinMax)
            {
                AxisSource yaxis = new AxisSource();
                yaxis.setMinimum(0.0);
                yaxis.setMaximum(100.0);
                chp.setYAxis(yaxis);
            }

            // The metric series is drawn blue with width 2.0.
            ItemSpec chpi = new ItemSpec();
            chpi.setIndex(0);
            chpi.setColor(Color.blue);
            chpi.setWidth(2.0);
            chp.setSeriesStyle(seriesName, chpi);

            if (isIncidentFinder)
            {
                // The same ItemSpec object is reset to red and width 1.0 and passed again for the
                // incident series; no second ItemSpec is created.
                chpi.setIndex(0);
                chpi.setColor(Color.red);
                chpi.setWidth(1.0);
                chp.setSeriesStyle("Incident Time", chpi);
            }

            Legend l = chp.getLegend();
            // Legend text uses a plain 16 point Serif font, set whether or not the legend is
            // hidden afterwards.
            Font legFont = new Font("Serif", Font.PLAIN, 16);
            l.setFont(legFont);

            if (nolegend)
            {
                l.hide();
            }

            DomainAxis domainAxis = chp.getDomainAxis();
            // The caller's title labels the date axis, while the chart's own title is the "Host="
            // string built earlier.
            domainAxis.setLabel(title);

            TitleText ttl = chp.getTitle();
            ttl.setText(chartTitle);

            // Add chart panel to frame
            frame.add(chp);

            // Paint chart into an image and write it to file
            BufferedImage image = new BufferedImage(chartWidth, chartHeight, BufferedImage.TYPE_INT_RGB );
            // The image takes the chart size, not the frame size, and TYPE_INT_RGB carries no
            // alpha channel, so ImageIO's JPEG writer receives plain RGB pixels.
            Graphics2D g = image.createGraphics();
            chp.paintTo(g);

            // Every forward slash is removed, one per pass, until indexOf finds none:
            // "cpu/usr/sys.jpg" becomes "cpuusrsys.jpg". This stops the name from adding directory
            // levels under the output directory. Backslashes are not touched by this loop.
            int idx = fileName.indexOf("/");
            if (idx >= 0)
            {
                // strip any "/" chars from the filename
                boolean fileAnalyzed = false;
                // The flag flips only when a pass finds no slash, so the loop runs once per slash
                // plus one final check.
                while (fileAnalyzed == false)
                {
                    idx = fileName.indexOf("/");
                    if (idx >= 0)
                    {
                        int len = fileName.length();
                        String before = fileName.substring(0, idx);
                        String after = fileName.substring(idx + 1, len);
                        fileName = before + after;
                    }
                    else
                    {
                        fileAnalyzed = true;
                    }
                }
            }
            String fname = null;
            // The separator follows linuxfilename, not the running OS. Only the backslash branch
            // passes the name through ArchiveParser.sanitizeName. With no outdir, the file
            // goes under "gif" relative to the working directory, and that directory is not
            // created here. No extension is added, so fileName must already carry one.
            if (linuxfilename)
            {
                // use "/" to separate file dir and name for OSs that use forward slash
                if (outdir != null)
                {
                    fname = outdir + "/" + fileName;
                }
                else
                {
                    fname = "gif/" + fileName;
                }
            }
            else
            {
                // use "\" to separate file dir and name for OSs that use backward slash
                fileName = ArchiveParser.sanitizeName(fileName);
                if (outdir != null)
                {
                    fname = outdir + "\\" + fileName;
                }
                else
                {
                    fname = "gif\\" + fileName;
                }
            }
            // The path is printed before the write, so it appears even when the write then fails.
            System.out.println("Generating file " + fname);
            try
            {
            // ImageIO picks its writer by the format name "JPEG" and creates or replaces the file;
            // a path that cannot be opened ends in the IOException handled below.
            ImageIO.write(image, "JPEG", new File(fname));
            }
            catch (java.io.IOException ioex)
            {
                System.out.println("Exception encountered when trying to create new analysis file.");
                ioex.printStackTrace();
                // The early return only ends this method. The caller learns of the failure through
                // console output alone, and the frame stays in openFrames.
                return;
            }

        }
        catch (ChartException e)
        {
            // Chart errors print only their message, with no stack trace, and the method returns
            // normally without writing a file.
            System.out.println(e.getMessage());
        }
    }

    // Renders a chart with a single series of values
    public static void renderSingleSeries(String host,
                                          String fileName,
                                          ArrayList dates,
                                          ArrayList values,
                                          String seriesName,
                                          String title,
                                          boolean useGlobalMinMax,
                                          boolean isCummulativeChart,
                                          int sstart,
                                          int send,
                                          String outdir,
                                          boolean smallsize,
                                          boolean nolegend,
                                          boolean linuxfilename)
    {
        // The check looks at the full list before any range is cut. An empty list prints a message
        // and returns before any frame is created or added to openFrames.
        if (values.size() == 0)
        {
            System.out.println("Metric " + seriesName + " has insufficient data points and cannot be graphed.");
            return;
        }

        // Determine chart size
        int chartHeight = 300;
        // One series in blue, written as a JPEG through ImageIO. No y-axis range is set here.
        // Unlike the other render methods, it also lines up the dates with the values when their
        // counts differ, and it replaces "*" in the output path.
        int chartWidth = 1200;
        if (smallsize)
        {
            chartHeight = 250;
            chartWidth = 1000;
        }

        double[] d;
        String chartTitle = "Host=" + host;

        // use standard java array list for start and end points to subset per system resource
        ArrayList dsub = new ArrayList();
        ArrayList ddates = new ArrayList();
        // Collects the realigned dates when the dates and values counts differ; it is unused when
        // they are equal.
        ArrayList odates = new ArrayList();
        // After this cut, dates and values both hold send - sstart entries, so the alignment below
        // takes its equal-size branch. The other branches matter only when the whole lists are
        // drawn.
        if (send > sstart)
        {
            for (int x = sstart; x < send; x++)
            {
                dsub.add(values.get(x));
                ddates.add(dates.get(x));
            }
            values = dsub;
            dates = ddates;
        }
        // Convert dates from java arraylist to java.util.Date []
        // dates may hold more entries than values; drop the extra ones
        Date[] ddd;
        // Dates are matched to values by count. With equal sizes, every date is used. With one
        // extra date, the first is dropped: 11 dates and 10 values keep dates 1 to 10. With more
        // extra dates the first is dropped and the dates after the values' count too: 12 or 13
        // dates against 10 values keep dates 1 to 10.
        if (dates.size() == values.size())
        {
            ddd = (Date[]) dates.toArray(new Date[0]);
        }
        else
        {
            if ((dates.size() - values.size()) == 1)
            {
                // The loop visits every date and skips only position 0, so the result is one entry
                // shorter than dates and equal in length to values.
                for (int x = 0; x < dates.size(); x++)
                {
                    if (x > 0)
                    {
                       odates.add(dates.get(x));
                    }
                }
                ddd = (Date[]) odates.toArray(new Date[0]);
            }
            else
            {
                // The bound also drops the dates past the values' count, on top of skipping x == 0.
                for (int x = 0; x < (dates.size() - 1) && x <= values.size(); x++)
                {
                    if (x > 0)
                    {
                       odates.add(dates.get(x));
                    }
                }
                // Fewer dates than values also land in this branch. With 8 dates and 10 values the
                // size() - 1 bound stops first, keeping dates 1 to 6, so the date array ends up
                // shorter than the values.
                ddd = (Date[]) odates.toArray(new Date[0]);
            }
        }
        // convert metric value array list to a double [] array
        d = new double[values.size()];
        // Values are converted without the realignment applied to dates; the first value is kept
        // even when the first date was dropped.
        Iterator i = values.iterator();
        int ii = 0;
        while (i.hasNext())
        {
            Double objDub = (Double) i.next();
            d[ii] = objDub.doubleValue();
            ii++;
        }

        // Registered in openFrames like the other render methods; an empty input never gets this
        // far.
        Frame frame = new Frame();
        openFrames.add(frame);
        frame.setSize(chartWidth+10, chartHeight+40);
        try
        {
            // Create the chart panel
            ChartPanel chp = new ChartPanel();
            chp.setSize(chartWidth, chartHeight);
            chp.setDates(ddd);
            chp.addSeries(seriesName, d);
            // Unlike the incident variant, no AxisSource is attached here, so the y range is left
            // to the panel.
            chp.setBackgroundColor(Color.lightGray);

            ItemSpec chpi = new ItemSpec();
            chpi.setIndex(0);
            chpi.setColor(Color.blue);
            chpi.setWidth(2.0);
            // Blue, width 2.0, the same styling the other single-series methods use for their main
            // series.
            chp.setSeriesStyle(seriesName, chpi);

            Legend l = chp.getLegend();
            Font legFont = new Font("Serif", Font.PLAIN, 16);
            l.setFont(legFont);

            if (nolegend)
            {
                l.hide();
            }

            DomainAxis domainAxis = chp.getDomainAxis();
            domainAxis.setLabel(title);

            TitleText ttl = chp.getTitle();
            ttl.setText(chartTitle);

            // Add chart panel to frame
            frame.add(chp);

            // Paint chart into an image and write it to file
            BufferedImage image = new BufferedImage( chartWidth, chartHeight, BufferedImage.TYPE_INT_RGB );
            Graphics2D g = image.createGraphics();
            // Painting happens after every style, legend and title call, so the image reflects all
            // of them.
            chp.paintTo(g);

            // remove any "/" chars from the filename
            int idx = fileName.indexOf("/");
            // This removes slashes one at a time, as in the other render methods, before the
            // directory and separator are added.
            if (idx >= 0)
            {
                // strip any "/" chars from the filename
                boolean fileAnalyzed = false;
                while (fileAnalyzed == false)
                {
                    idx = fileName.indexOf("/");
                    if (idx >= 0)
                    {
                        int len = fileName.length();
                        String before = fileName.substring(0, idx);
                        String after = fileName.substring(idx + 1, len);
                        fileName = before + after;
                    }
                    else
                    {
                        fileAnalyzed = true;
                    }
                }
            }
            String fname;
            // The separator follows linuxfilename rather than the running OS. Only the backslash
            // branch runs the name through ArchiveParser.sanitizeName, and with no outdir the path
            // starts at a gif directory relative to the working directory.
            if (linuxfilename)
            {
                if (outdir != null)
                {
                    fname = outdir + "/" + fileName;
                }
                else
                {
                    fname = "gif/" + fileName;
                }
            }
            else
            {
                fileName = ArchiveParser.sanitizeName(fileName);
                if (outdir != null)
                {
                    fname = outdir + "\\" + fileName;
                }
                else
                {
                    fname = "gif\\" + fileName;
                }
            }
            // replace any "*" char in filenames for Windows or Linux
            if (fname.contains("*"))
            {
                fname = fname.replace("*", "_");
            }
            System.out.println("Generating file " + fname);
            try
            {
            // A write failure is handled by the IOException block below, which prints, dumps the
            // stack trace and returns.
            ImageIO.write(image, "JPEG", new File(fname));
            }
            catch (java.io.IOException ioex)
            {
                System.out.println("Exception encountered when trying to create new analysis file.");
                ioex.printStackTrace();
                return;
            }

        }
        catch (ChartException e)
        {
            // Chart errors print only their message, and the method returns without writing an
            // image.
            System.out.println(e.getMessage());
        }
    }

    // Renders a chart with a single series of values and optional 0-100 y axis
    public static void renderThresholdSeries(String host,
                                          String fileName,
                                          ArrayList dates,
                                          ArrayList values,
                                          String seriesName,
                                          String title,
                                          boolean useGlobalMinMax,
                                          boolean isCummulativeChart,
                                          int start,
                                          int end,
                                          String outdir,
                                          boolean smallsize,
                                          boolean nolegend,
                                          boolean linuxfilename)
    {
        // Determine chart size
        int chartHeight = 300;
        // Same flow as the incident variant without the incident series: one blue series, the
        // optional 0 to 100 y axis, and a JPEG written through ImageIO. start and end bound the
        // half-open window. Unlike renderSingleSeries, there is no empty-list check, no date
        // alignment and no "*" replacement.
        int chartWidth = 1200;
        if (smallsize)
        {
            chartHeight = 250;
            chartWidth = 1000;
        }

        double[] d;
        String chartTitle = "Host=" + host;

        // use standard java array list for start and end points to subset per time period
        ArrayList dsub = new ArrayList();
        ArrayList ddates = new ArrayList();
        // When end is not above start the full lists are drawn. An empty values list then reaches
        // ChartPanel as zero-length arrays, since nothing here rejects it.
        if (end > start)
        {
            for (int x = start; x < end; x++)
            {
                dsub.add(values.get(x));
                ddates.add(dates.get(x));
            }
            values = dsub;
            dates = ddates;
        }
        // Convert dates from java arraylist to java.util.Date []
        Date[] ddd = (Date[]) dates.toArray(new Date[0]);

        // Dates and values are converted separately. When no window is applied, any difference in
        // their lengths passes straight to ChartPanel.
        d = new double[values.size()];
        Iterator i = values.iterator();
        int ii = 0;
        while (i.hasNext())
        {
            Double objDub = (Double) i.next();
            d[ii] = objDub.doubleValue();
            ii++;
        }

        Frame frame = new Frame();
        openFrames.add(frame);
        // Frame geometry is the chart size plus 10 by 40 pixels, as in every render method.
        frame.setSize(chartWidth+10, chartHeight+40);
        try
        {
            // Create the chart panel
            ChartPanel chp = new ChartPanel();
            chp.setSize(chartWidth, chartHeight);
            chp.setDates(ddd);
            chp.addSeries(seriesName, d);
            chp.setBackgroundColor(Color.lightGray);

            // The only scaling choice: with useGlobalMinMax the axis runs from 0 to 100, otherwise
            // the panel sets the range.
            if (useGlobalMinMax)
            {
                AxisSource yaxis = new AxisSource();
                yaxis.setMinimum(0.0);
                yaxis.setMaximum(100.0);
                chp.setYAxis(yaxis);
            }

            ItemSpec chpi = new ItemSpec();
            chpi.setIndex(0);
            chpi.setColor(Color.blue);
            chpi.setWidth(2.0);
            chp.setSeriesStyle(seriesName, chpi);

            Legend l = chp.getLegend();
            Font legFont = new Font("Serif", Font.PLAIN, 16);
            l.setFont(legFont);

            if (nolegend)
            {
                l.hide();
            }

            DomainAxis domainAxis = chp.getDomainAxis();
            domainAxis.setLabel(title);

            TitleText ttl = chp.getTitle();
            ttl.setText(chartTitle);

            // Add chart panel to frame
            frame.add(chp);

            // Paint chart into an image and write it to file
            BufferedImage image = new BufferedImage( chartWidth, chartHeight, BufferedImage.TYPE_INT_RGB );
            Graphics2D g = image.createGraphics();
            // The chart is painted into an RGB image the size of the chart, which ImageIO then
            // encodes.
            chp.paintTo(g);

            // remove any "/" chars from the filename
            int idx = fileName.indexOf("/");
            if (idx >= 0)
            {
                // strip any "/" chars from the filename
                boolean fileAnalyzed = false;
                while (fileAnalyzed == false)
                {
                    idx = fileName.indexOf("/");
                    if (idx >= 0)
                    {
                        int len = fileName.length();
                        String before = fileName.substring(0, idx);
                        String after = fileName.substring(idx + 1, len);
                        fileName = before + after;
                    }
                    else
                    {
                        fileAnalyzed = true;
                    }
                }
            }
            String fname;
            // Same path rule as the other render methods: "/" or "\\" chosen by linuxfilename, and
            // sanitizeName only on the backslash branch.
            if (linuxfilename)
            {
                if (outdir != null)
                {
                    fname = outdir + "/" + fileName;
                }
                else
                {
                    fname = "gif/" + fileName;
                }
            }
            else
            {
                fileName = ArchiveParser.sanitizeName(fileName);
                if (outdir != null)
                {
                    fname = outdir + "\\" + fileName;
                }
                else
                {
                    fname = "gif\\" + fileName;
                }
            }
            // Printed before the write, so a failing path is still visible in the console.
            System.out.println("Generating file " + fname);
            try
            {
            ImageIO.write(image, "JPEG", new File(fname));
            }
            catch (java.io.IOException ioex)
            {
                System.out.println("Exception encountered when trying to create new analysis file.");
                ioex.printStackTrace();
                // Returning here skips nothing further, since this is the last step of the method.
                return;
            }

        }
        catch (ChartException e)
        {
            // Message-only report; the frame stays registered in openFrames either way.
            System.out.println(e.getMessage());
        }
    }

    /**
     * Writes img to fn through JpegEncoder; it serves the render methods that paint into
     * TYPE_BYTE_INDEXED images. Any failure to open or write the file ends the whole JVM with exit
     * status 1 instead of returning to the caller.
     */
    private static void writeJpeg(BufferedImage img, String fn)
    {
        FileOutputStream fileStream = null;
        try
        {
            File file = new File(fn);
            // FileOutputStream creates the file or truncates an existing one. A missing directory
            // or denied access throws FileNotFoundException, a subclass of IOException, which is
            // caught below.
            fileStream = new FileOutputStream(file);
        }
        catch(IOException cfe)
        {
            System.err.println("Cannot create " + fn);
            // System.exit stops the process here, so the encoding step never runs with a null
            // fileStream.
            System.exit(1);
        }

        // Write uncompressed buffer as JPEG image
        JpegEncoder jpegEncoder;
        try
        {
            // The encoder writes into the stream opened above, and close runs only after encode
            // returns normally.
            jpegEncoder = new JpegEncoder(fileStream);
            jpegEncoder.encode(img);
            fileStream.close();
        }
        catch(IOException ieo)
        {
            System.err.println("I/O exception");
            // An encode or close failure also exits the process; callers therefore never see a
            // partial-write failure returned to them.
            System.exit(1);
        }
    }

    // Renders a chart with two series of values
    public static void renderTwoSeries(String host,
                                       String fileName,
                                       ArrayList dates,
                                       ArrayList values1,
                                       ArrayList values2,
                                       String seriesName1,
                                       String seriesName2,
                                       String title,
                                       boolean useGlobalMinMax,
                                       boolean saveChart,
                                       int sstart,
                                       int send,
                                       String outdir,
                                       boolean smallsize,
                                       boolean nolegend,
                                       boolean linuxfilename)
    {
        // Determine chart size
        int chartHeight = 300;
        // Draws two series over one date array. With saveChart it paints into an indexed-colour
        // image and writes it with writeJpeg; without it the frame is shown on screen and nothing
        // is written. The y axis is always fixed at 0 to 100 in this method.
        int chartWidth = 1200;
        if (smallsize)
        {
            chartHeight = 250;
            chartWidth = 1000;
        }

        double[] d;
        double[] dd;
        String chartTitle = "Host=" + host;

        // use java arraylist for start and end points to subset per system resource
        ArrayList dsub = new ArrayList();
        ArrayList dsub2 = new ArrayList();
        ArrayList ddates = new ArrayList();

        // Both value lists and the dates are cut by the same window, so all three must be at least
        // send long or get throws.
        if (send > sstart)
        {
            for (int x = sstart; x < send; x++)
            {
                dsub.add(values1.get(x));
                dsub2.add(values2.get(x));
                ddates.add(dates.get(x));
            }
            values1 = dsub;
            values2 = dsub2;
            dates = ddates;
        }

        d = new double[values1.size()];
        Iterator i = values1.iterator();
        int ii = 0;
        while (i.hasNext())
        {
            Double objDub = (Double) i.next();
            d[ii] = objDub.doubleValue();
            ii++;
        }
        // values2 is converted on its own; its length is not checked against values1 or the dates.
        dd = new double[values2.size()];
        Iterator j = values2.iterator();
        int jj = 0;
        while (j.hasNext())
        {
            Double objDub = (Double) j.next();
            dd[jj] = objDub.doubleValue();
            jj++;
        }
        // Convert dates from arraylist to java.util.Date []
        Date[] ddd = (Date[]) dates.toArray(new Date[0]);

        Frame frame = new Frame();
        openFrames.add(frame);
        frame.setSize(chartWidth+10, chartHeight+40);
        try
        {
            // Create the chart panel
            ChartPanel chp = new ChartPanel();
            chp.setSize(chartWidth, chartHeight);
            chp.setDates(ddd);
            chp.addSeries(seriesName1, d);
            chp.addSeries(seriesName2, dd);
            chp.setBackgroundColor(Color.lightGray);

            // This axis is set unconditionally here, while most other render methods attach it
            // only when useGlobalMinMax is set.
            AxisSource yaxis = new AxisSource();
            yaxis.setMinimum(0.0);
            yaxis.setMaximum(100.0);
            chp.setYAxis(yaxis);

            ItemSpec chpi = new ItemSpec();
            chpi.setIndex(0);
            chpi.setColor(Color.blue);
            chpi.setWidth(2.0);
            chp.setSeriesStyle(seriesName1, chpi);

            // draw second series as a line
            chpi.setIndex(0);
            // The ItemSpec used for the first series is reset to green and width 2.0 and reused
            // for the second; no new object is created.
            chpi.setColor(Color.green);
            chpi.setWidth(2.0);
            // Only the second series is marked as a line series; the first series gets no such
            // call.
            chp.setLineSeries(seriesName2);
            chp.setSeriesStyle(seriesName2, chpi);

            Legend l = chp.getLegend();
            Font legFont = new Font("Serif", Font.PLAIN, 16);
            l.setFont(legFont);

            if (nolegend)
            {
                l.hide();
            }

            DomainAxis domainAxis = chp.getDomainAxis();
            domainAxis.setLabel(title);

            TitleText ttl = chp.getTitle();
            ttl.setText(chartTitle);

            // Add chart panel to frame
            frame.add(chp);

            // Paint chart into an image and write it to file
            if (saveChart)
            {
                // TYPE_BYTE_INDEXED stores each pixel as an index into a fixed default palette, so
                // drawn colours are mapped to the nearest palette entry before JpegEncoder sees
                // the image.
                BufferedImage image = new BufferedImage( chartWidth, chartHeight, BufferedImage.TYPE_BYTE_INDEXED);
                Graphics2D g = image.createGraphics();
                chp.paintTo(g);

                // Slash removal and path building run only when saving, since an on-screen chart
                // needs no file name.
                int idx = fileName.indexOf("/");
                if (idx >= 0)
                {
                    // strip any "/" chars from the filename
                    boolean fileAnalyzed = false;
                    while (fileAnalyzed == false)
                    {
                        idx = fileName.indexOf("/");
                        if (idx >= 0)
                        {
                            int len = fileName.length();
                            String before = fileName.substring(0, idx);
                            String after = fileName.substring(idx + 1, len);
                            fileName = before + after;
                        }
                        else
                        {
                            fileAnalyzed = true;
                        }
                    }
                }
                String fname = null;
                if (linuxfilename)
                {
                   if (outdir != null)
                   {
                      fname = outdir + "/" + fileName;
                   }
                   else
                   {
                      fname = "gif/" + fileName;
                   }
                }
                else
                {
                   fileName = ArchiveParser.sanitizeName(fileName);
                   if (outdir != null)
                   {
                      fname = outdir + "\\" + fileName;
                   }
                   else
                   {
                      fname = "gif\\" + fileName;
                   }
                }
                System.out.println("Generating file " + fname);
                // writeJpeg exits the JVM on failure, so a return from this call means the file
                // was written.
                writeJpeg(image, fname);
            }
        }
        catch (ChartException e)
        {
            System.out.println(e.getMessage());
            // This is the only render method that also prints the ChartException stack trace.
            e.printStackTrace();
        }
        // show the frame when the chart was not saved
        if (!saveChart)
        {
            // Frame.show is the older AWT form of setVisible(true). The frame opens even after a
            // caught ChartException, and it stays in openFrames until closeFrames disposes it.
            frame.show();
        }
    }
    // Writes values to data file
      public static void exportDataFile(ArrayList dates,
                                        ArrayList values,
                                        String fileName,
                                        int start,
                                        int end,
                                        String outdir,
                                        boolean linuxfilename)
      {
          // use java arraylist for start and end points to subset per system resource
          ArrayList dsub = new ArrayList();
          // Writes one text line per value: the Date's toString form, then " , ", then the number
          // as String.valueOf formats it, for example "... , 42.5". Only the window [start, end)
          // is written when end is greater than start; otherwise every value is written.
          ArrayList odates = new ArrayList();
          String fname = null;
          // Same half-open window rule as the render methods: start 2 and end 5 write positions 2,
          // 3 and 4.
          if (end > start)
          {
              for (int x = start; x < end; x++)
              {
                  dsub.add(values.get(x));
                  odates.add(dates.get(x));
              }
              values = dsub;
              dates = odates;
          }

          // Convert dates from java arraylist to java.util.Date []
          Date[] ddd = (Date[]) dates.toArray(new Date[0]);

          // convert values arraylist to array of doubles
          double[] d = new double[values.size()];
          // Each element must be a Double; other types throw ClassCastException here, before any
          // file is opened.
          Iterator i = values.iterator();
          int ii = 0;
          while (i.hasNext())
          {
              Double objDub = (Double) i.next();
              d[ii] = objDub.doubleValue();
              ii++;
          }

          // write data to file
          try
          {
              // ".data" is always appended. With no outdir the file goes under a data directory
              // relative to the working directory, which must already exist. Slashes in fileName
              // are not stripped in this method, so on the forward-slash branch they become
              // directory levels.
              if (linuxfilename)
              {
                 if (outdir != null)
                 {
                    fname = outdir + "/" + fileName + ".data";
                 }
                 else
                 {
                    fname = "data/" + fileName + ".data";
                 }
              }
              else
              {
                 fileName = ArchiveParser.sanitizeName(fileName);
                 if (outdir != null)
                 {
                    fname = outdir + "\\" + fileName + ".data";
                 }
                 else
                 {
                    fname = "data\\" + fileName + ".data";
                 }
              }
              File outFile = new File(fname);
              // FileWriter truncates an existing file, and it encodes text with the platform
              // default charset.
              FileWriter fw = new FileWriter(outFile);
              Iterator j = values.iterator();
              int jj = 0;
              while (j.hasNext())
              {
                  Double p = (Double)j.next();
                  double pp = p.doubleValue();
                  String strVal = String.valueOf(pp);
                  // Each value is paired with the date at the same position, so dates must be at
                  // least as long as values. A shorter dates list throws
                  // ArrayIndexOutOfBoundsException, which the IOException handler below does not
                  // catch.
                  String outLine = ddd[jj] + " , " + strVal;
                  fw.write(outLine);
                  // Lines end with "\n" on every platform, whatever separator linuxfilename chose
                  // for the path.
                  fw.write("\n");
                  jj++;
              }
              // Closing flushes the buffered text, so the file's contents are complete only after
              // this call.
              fw.close();
          }
          catch (java.io.IOException ioex)
          {
              // fname is assigned before the FileWriter is opened, so the message shows the path
              // that was attempted.
              System.out.println("Exception on filename= " + fname);
              ioex.printStackTrace();
              System.out.println("Exception encountered " +
                                 "when trying to create new analysis file.");
              return;
          }
    }
    // Renders a chart with a single series of values and optionally saves it as an image
    public static void renderSingleSeriesOptionalSave(String host,
                                          String fileName,
                                          ArrayList dates,
                                          ArrayList values,
                                          String seriesName,
                                          String title,
                                          boolean useGlobalMinMax,
                                          boolean saveChart,
                                          int sstart,
                                          int send,
                                          String outdir,
                                          boolean smallsize,
                                          boolean nolegend,
                                          boolean linuxfilename)
    {
        // Determine chart size
        int chartHeight = 300;
        // One blue series with the optional 0 to 100 axis. With saveChart it paints into an
        // indexed-colour image written by writeJpeg; otherwise it only shows the frame and writes
        // nothing.
        int chartWidth = 1200;
        if (smallsize)
        {
            chartHeight = 250;
            chartWidth = 1000;
        }

        double[] d;
        String chartTitle = "Host=" + host;

        // use java arraylist for start and end points to subset per system resource
        ArrayList dsub = new ArrayList();
        ArrayList ddates = new ArrayList();
        // Values and dates are cut together by the half-open window; with send not above sstart
        // the whole lists are charted.
        if (send > sstart)
        {
            for (int x = sstart; x < send; x++)
            {
                dsub.add(values.get(x));
                ddates.add(dates.get(x));
            }
            values = dsub;
            dates = ddates;
        }

        // Convert dates from java arraylist to java.util.Date []
        Date[] ddd = (Date[]) dates.toArray(new Date[0]);

        // convert values arraylist to array of doubles
        d = new double[values.size()];
        // Unboxing requires Double elements; a null or other type stops the method before any
        // frame is created.
        Iterator i = values.iterator();
        int ii = 0;
        while (i.hasNext())
        {
            Double objDub = (Double) i.next();
            d[ii] = objDub.doubleValue();
            ii++;
        }

        Frame frame = new Frame();
        openFrames.add(frame);
        frame.setSize(chartWidth+10, chartHeight+40);
        try
        {
            // Create the chart panel
            ChartPanel chp = new ChartPanel();
            chp.setSize(chartWidth, chartHeight);
            chp.setDates(ddd);
            chp.addSeries(seriesName, d);
            chp.setBackgroundColor(Color.lightGray);

            // With useGlobalMinMax the axis is pinned to 0 to 100; otherwise the panel chooses the
            // range.
            if (useGlobalMinMax)
            {
                AxisSource yaxis = new AxisSource();
                yaxis.setMinimum(0.0);
                yaxis.setMaximum(100.0);
                chp.setYAxis(yaxis);
            }

            ItemSpec chpi = new ItemSpec();
            chpi.setIndex(0);
            chpi.setColor(Color.blue);
            chpi.setWidth(2.0);
            chp.setSeriesStyle(seriesName, chpi);

            Legend l = chp.getLegend();
            Font legFont = new Font("Serif", Font.PLAIN, 16);
            l.setFont(legFont);

            if (nolegend)
            {
                l.hide();
            }

            DomainAxis domainAxis = chp.getDomainAxis();
            domainAxis.setLabel(title);

            TitleText ttl = chp.getTitle();
            ttl.setText(chartTitle);

            // Add chart panel to frame
            frame.add(chp);

            // Paint chart into an image and write it to file
            if (saveChart)
            {
                // The indexed palette image is painted only when saving, so an on-screen chart
                // never allocates it.
                BufferedImage image = new BufferedImage( chartWidth, chartHeight, BufferedImage.TYPE_BYTE_INDEXED);
                Graphics2D g = image.createGraphics();
                chp.paintTo(g);

                int idx = fileName.indexOf("/");
                if (idx >= 0)
                {
                    // strip any "/" chars from the filename
                    boolean fileAnalyzed = false;
                    while (fileAnalyzed == false)
                    {
                        idx = fileName.indexOf("/");
                        if (idx >= 0)
                        {
                            int len = fileName.length();
                            String before = fileName.substring(0, idx);
                            String after = fileName.substring(idx + 1, len);
                            fileName = before + after;
                        }
                        else
                        {
                            fileAnalyzed = true;
                        }
                    }
                }
                String fname = null;
                if (linuxfilename)
                {
                   if (outdir != null)
                   {
                      fname = outdir + "/" + fileName;
                   }
                   else
                   {
                      fname = "gif/" + fileName;
                   }
                }
                else
                {
                   fileName = ArchiveParser.sanitizeName(fileName);
                   if (outdir != null)
                   {
                      fname = outdir + "\\" + fileName;
                   }
                   else
                   {
                      fname = "gif\\" + fileName;
                   }
                }
                System.out.println("Generating file " + fname);
                // On failure writeJpeg ends the process, so nothing after this line runs for an
                // unwritable path.
                writeJpeg(image, fname);
            }
        }
        catch (ChartException e)
        {
            System.out.println(e.getMessage());
        }
        // show the frame when the chart was not saved
        if (!saveChart)
        {
            // The frame is shown only when saveChart is false, including after a caught
            // ChartException. A saved chart's frame stays hidden until closeFrames disposes it.
            frame.show();
        }
    }
    // Renders a chart with two series of values and writes it to file
    public static void renderTwoSeriesSaved(String host,
                                       String fileName,
                                       ArrayList dates,
                                       ArrayList values1,
                                       ArrayList values2,
                                       String seriesName1,
                                       String seriesName2,
                                       String title,
                                       boolean useGlobalMinMax,
                                       boolean isCummulativeChart,
                                       int sstart,
                                       int send,
                                       String outdir,
                                       boolean smallsize,
                                       boolean nolegend,
                                       boolean linuxfilename)
    {
        // Determine chart size
        int chartHeight = 300;
        // Like renderTwoSeries, but it always writes the file and never shows the frame. It
        // applies the 0 to 100 axis only with useGlobalMinMax, and it does not mark the second
        // series as a line series.
        int chartWidth = 1200;
        if (smallsize)
        {
            chartHeight = 250;
            chartWidth = 1000;
        }

        double[] d;
        double[] dd;
        String chartTitle = "Host=" + host;

        // use java arraylist for start and end points to subset per system resource
        ArrayList dsub = new ArrayList();
        ArrayList dsub2 = new ArrayList();
        ArrayList ddates = new ArrayList();

        // All three lists are cut by one shared window, so values1, values2 and dates must each
        // have at least send entries.
        if (send > sstart)
        {
            for (int x = sstart; x < send; x++)
            {
                dsub.add(values1.get(x));
                dsub2.add(values2.get(x));
                ddates.add(dates.get(x));
            }
            values1 = dsub;
            values2 = dsub2;
            dates = ddates;
        }

        // The two value arrays are built separately, with lengths taken from their own lists.
        d = new double[values1.size()];
        Iterator i = values1.iterator();
        int ii = 0;
        while (i.hasNext())
        {
            Double objDub = (Double) i.next();
            d[ii] = objDub.doubleValue();
            ii++;
        }
        dd = new double[values2.size()];
        Iterator j = values2.iterator();
        int jj = 0;
        while (j.hasNext())
        {
            Double objDub = (Double) j.next();
            dd[jj] = objDub.doubleValue();
            jj++;
        }
        // Convert dates from java arraylist to java.util.Date []
        Date[] ddd = (Date[]) dates.toArray(new Date[0]);

        Frame frame = new Frame();
        openFrames.add(frame);
        // The frame is never shown in this method; it exists only as the panel's container and is
        // released by closeFrames.
        frame.setSize(chartWidth+10, chartHeight+40);
        try
        {
            // Create the chart panel
            ChartPanel chp = new ChartPanel();
            chp.setSize(chartWidth, chartHeight);
            chp.setDates(ddd);
            chp.addSeries(seriesName1, d);
            chp.addSeries(seriesName2, dd);
            chp.setBackgroundColor(Color.lightGray);

            if (useGlobalMinMax)
            {
                AxisSource yaxis = new AxisSource();
                yaxis.setMinimum(0.0);
                yaxis.setMaximum(100.0);
                chp.setYAxis(yaxis);
            }

            ItemSpec chpi = new ItemSpec();
            chpi.setIndex(0);
            chpi.setColor(Color.blue);
            chpi.setWidth(2.0);
            chp.setSeriesStyle(seriesName1, chpi);

            // The ItemSpec from the first series is reused, reset to green and width 2.0.
            chpi.setIndex(0);
            chpi.setColor(Color.green);
            chpi.setWidth(2.0);
            chp.setSeriesStyle(seriesName2, chpi);

            Legend l = chp.getLegend();
            Font legFont = new Font("Serif", Font.PLAIN, 16);
            l.setFont(legFont);

            if (nolegend)
            {
                l.hide();
            }

            DomainAxis domainAxis = chp.getDomainAxis();
            domainAxis.setLabel(title);

            TitleText ttl = chp.getTitle();
            ttl.setText(chartTitle);

            // Add chart panel to frame
            frame.add(chp);

            // Paint chart into an image and write it to file
            BufferedImage image = new BufferedImage( chartWidth, chartHeight, BufferedImage.TYPE_BYTE_INDEXED);
            // The chart is painted into the indexed-colour image, which writeJpeg then encodes.
            Graphics2D g = image.createGraphics();
            chp.paintTo(g);

            int idx = fileName.indexOf("/");
            if (idx >= 0)
            {
                // strip any "/" chars from the filename
                boolean fileAnalyzed = false;
                while (fileAnalyzed == false)
                {
                    idx = fileName.indexOf("/");
                    if (idx >= 0)
                    {
                        int len = fileName.length();
                        String before = fileName.substring(0, idx);
                        String after = fileName.substring(idx + 1, len);
                        fileName = before + after;
                    }
                    else
                    {
                        fileAnalyzed = true;
                    }
                }
            }
            String fname = null;
            if (linuxfilename)
            {
               if (outdir != null)
               {
                  fname = outdir + "/" + fileName;
               }
               else
               {
                  fname = "gif/" + fileName;
               }
            }
            else
            {
               fileName = ArchiveParser.sanitizeName(fileName);
               if (outdir != null)
               {
                  fname = outdir + "\\" + fileName;
               }
               else
               {
                  fname = "gif\\" + fileName;
               }
            }
            System.out.println("Generating file " + fname);
            // writeJpeg exits the JVM if the file cannot be created or written.
            writeJpeg(image, fname);
        }
        catch (ChartException e)
        {
            // Message-only report; no file is written when the chart fails.
            System.out.println(e.getMessage());
        }
    }
    // Renders a chart with three series of values
    public static void renderThreeSeries(String host,
                                       String fileName,
                                       ArrayList dates,
                                       ArrayList values1,
                                       ArrayList values2,
                                       ArrayList values3,
                                       String seriesName1,
                                       String seriesName2,
                                       String seriesName3,
                                       String title,
                                       boolean useGlobalMinMax,
                                       boolean saveChart,
                                       int sstart,
                                       int send,
                                       String outdir,
                                       boolean smallsize,
                                       boolean nolegend,
                                       boolean linuxfilename)
    {
        // Determine chart size
        int chartHeight = 300;
        // Three series, coloured blue, green and red in parameter order, with the optional 0 to
        // 100 axis. saveChart chooses between writing the file through writeJpeg and showing the
        // frame on screen.
        int chartWidth = 1200;
        if (smallsize)
        {
            chartHeight = 250;
            chartWidth = 1000;
        }

        double[] d;
        double[] dd;
        // Here ddd holds the third value series, while the date array is dddd.
        double[] ddd;
        String chartTitle = "Host=" + host;

        // use java arraylist for start and end points to subset per system resource
        ArrayList dsub = new ArrayList();
        ArrayList dsub2 = new ArrayList();
        ArrayList dsub3 = new ArrayList();
        ArrayList ddates = new ArrayList();

        // All three value lists and the dates are cut by the same window, so each must be at least
        // send long.
        if (send > sstart)
        {
            for (int x = sstart; x < send; x++)
            {
                dsub.add(values1.get(x));
                dsub2.add(values2.get(x));
                dsub3.add(values3.get(x));
                ddates.add(dates.get(x));
            }
            values1 = dsub;
            values2 = dsub2;
            values3 = dsub3;
            dates = ddates;
        }

        d = new double[values1.size()];
        Iterator i = values1.iterator();
        int ii = 0;
        while (i.hasNext())
        {
            Double objDub = (Double) i.next();
            d[ii] = objDub.doubleValue();
            ii++;
        }
        dd = new double[values2.size()];
        Iterator j = values2.iterator();
        int jj = 0;
        while (j.hasNext())
        {
            Double objDub = (Double) j.next();
            dd[jj] = objDub.doubleValue();
            jj++;
        }
        // Each series keeps its own length; nothing here checks that the three arrays or the dates
        // agree.
        ddd = new double[values3.size()];
        Iterator k = values3.iterator();
        int kk = 0;
        while (k.hasNext())
        {
            Double objDub = (Double) k.next();
            ddd[kk] = objDub.doubleValue();
            kk++;
        }
        // Convert dates from java arraylist to java.util.Date []
        Date[] dddd = (Date[]) dates.toArray(new Date[0]);

        Frame frame = new Frame();
        openFrames.add(frame);
        frame.setSize(chartWidth+10, chartHeight+40);
        try
        {
            // Create the chart panel
            ChartPanel chp = new ChartPanel();
            chp.setSize(chartWidth, chartHeight);
            chp.setDates(dddd);
            chp.addSeries(seriesName1, d);
            chp.addSeries(seriesName2, dd);
            chp.addSeries(seriesName3, ddd);
            chp.setBackgroundColor(Color.lightGray);

            if (useGlobalMinMax)
            {
                AxisSource yaxis = new AxisSource();
                yaxis.setMinimum(0.0);
                yaxis.setMaximum(100.0);
                chp.setYAxis(yaxis);
            }

            ItemSpec chpi = new ItemSpec();
            chpi.setIndex(0);
            chpi.setColor(Color.blue);
            chpi.setWidth(2.0);
            chp.setSeriesStyle(seriesName1, chpi);

            // The one ItemSpec is reset before each setSeriesStyle call, first to green and then
            // to red.
            chpi.setIndex(0);
            chpi.setColor(Color.green);
            chpi.setWidth(2.0);
            chp.setSeriesStyle(seriesName2, chpi);

            chpi.setIndex(0);
            chpi.setColor(Color.red);
            chpi.setWidth(2.0);
            chp.setSeriesStyle(seriesName3, chpi);

            Legend l = chp.getLegend();
            Font legFont = new Font("Serif", Font.PLAIN, 16);
            l.setFont(legFont);

            if (nolegend)
            {
                l.hide();
            }

            DomainAxis domainAxis = chp.getDomainAxis();
            domainAxis.setLabel(title);

            TitleText ttl = chp.getTitle();
            ttl.setText(chartTitle);

            // Add chart panel to frame
            frame.add(chp);

            // Only the save branch paints and names a file; the show branch after the try block
            // handles saveChart false.
            if (saveChart)
            {
                // Paint chart into an image and write it to file
                BufferedImage image = new BufferedImage( chartWidth, chartHeight, BufferedImage.TYPE_BYTE_INDEXED);
                Graphics2D g = image.createGraphics();
                chp.paintTo(g);

                int idx = fileName.indexOf("/");
                if (idx >= 0)
                {
                    // strip any "/" chars from the filename
                    boolean fileAnalyzed = false;
                    while (fileAnalyzed == false)
                    {
                        idx = fileName.indexOf("/");
                        if (idx >= 0)
                        {
                            int len = fileName.length();
                            String before = fileName.substring(0, idx);
                            String after = fileName.substring(idx + 1, len);
                            fileName = before + after;
                        }
                        else
                        {
                            fileAnalyzed = true;
                        }
                    }
                }
                String fname = null;
                if (linuxfilename)
                {
                   if (outdir != null)
                   {
                      fname = outdir + "/" + fileName;
                   }
                   else
                   {
                      fname = "gif/" + fileName;
                   }
                }
                else
                {
                   fileName = ArchiveParser.sanitizeName(fileName);
                   if (outdir != null)
                   {
                      fname = outdir + "\\" + fileName;
                   }
                   else
                   {
                      fname = "gif\\" + fileName;
                   }
                }
                System.out.println("Generating file " + fname);
                writeJpeg(image, fname);
            }
        }
        catch (ChartException e)
        {
            System.out.println(e.getMessage());
        }
        // show the frame when the chart was not saved
        if (!saveChart)
        {
            // Shown only when not saving, and also after a caught ChartException; the frame stays
            // in openFrames until closeFrames.
            frame.show();
        }
    }
    // Renders a chart with four series of values
    public static void renderFourSeries(String host,
                                       String fileName,
                                       ArrayList dates,
                                       ArrayList values1,
                                       ArrayList values2,
                                       ArrayList values3,
                                       ArrayList values4,
                                       String seriesName1,
                                       String seriesName2,
                                       String seriesName3,
                                       String seriesName4,
                                       String title,
                                       boolean useGlobalMinMax,
                                       boolean isCummulativeChart,
                                       int sstart,
                                       int send,
                                       String outdir,
                                       boolean smallsize,
                                       boolean nolegend,
                                       boolean linuxfilename)
    {
        // Determine chart size
        int chartHeight = 300;
        // Four series in blue, green, red and cyan, in parameter order, always written through
        // writeJpeg. No y-axis range is set in this method, and the frame is never shown.
        int chartWidth = 1200;
        if (smallsize)
        {
            chartHeight = 250;
            chartWidth = 1000;
        }

        double[] d;
        double[] dd;
        double[] ddd;
        // Here dddd holds the fourth value series, while the date array is ddddd.
        double[] dddd;
        String chartTitle = "Host=" + host;

        // use java arraylist for start and end points to subset per system resource
        ArrayList dsub = new ArrayList();
        ArrayList dsub2 = new ArrayList();
        ArrayList dsub3 = new ArrayList();
        ArrayList dsub4 = new ArrayList();
        ArrayList ddates = new ArrayList();

        // One window cuts all four value lists and the dates, so each must hold at least send
        // entries.
        if (send > sstart)
        {
            for (int x = sstart; x < send; x++)
            {
                dsub.add(values1.get(x));
                dsub2.add(values2.get(x));
                dsub3.add(values3.get(x));
                dsub4.add(values4.get(x));
                ddates.add(dates.get(x));
            }
            values1 = dsub;
            values2 = dsub2;
            values3 = dsub3;
            values4 = dsub4;
            dates = ddates;
        }

        d = new double[values1.size()];
        Iterator i = values1.iterator();
        int ii = 0;
        while (i.hasNext())
        {
            Double objDub = (Double) i.next();
            d[ii] = objDub.doubleValue();
            ii++;
        }
        dd = new double[values2.size()];
        Iterator j = values2.iterator();
        int jj = 0;
        while (j.hasNext())
        {
            Double objDub = (Double) j.next();
            dd[jj] = objDub.doubleValue();
            jj++;
        }
        ddd = new double[values3.size()];
        Iterator k = values3.iterator();
        int kk = 0;
        while (k.hasNext())
        {
            Double objDub = (Double) k.next();
            ddd[kk] = objDub.doubleValue();
            kk++;
        }
        // The fourth list is converted like the others; a non-Double or null entry fails here
        // before the frame is created.
        dddd = new double[values4.size()];
        Iterator li = values4.iterator();
        int ll = 0;
        while (li.hasNext())
        {
            Double objDub = (Double) li.next();
            dddd[ll] = objDub.doubleValue();
            ll++;
        }
        // Convert dates from java arraylist to java.util.Date []
        Date[] ddddd = (Date[]) dates.toArray(new Date[0]);

        Frame frame = new Frame();
        openFrames.add(frame);
        frame.setSize(chartWidth+10, chartHeight+40);
        try
        {
            // Create the chart panel
            ChartPanel chp = new ChartPanel();
            chp.setSize(chartWidth, chartHeight);
            chp.setDates(ddddd);
            chp.addSeries(seriesName1, d);
            chp.addSeries(seriesName2, dd);
            chp.addSeries(seriesName3, ddd);
            chp.addSeries(seriesName4, dddd);
            chp.setBackgroundColor(Color.lightGray);

            ItemSpec chpi = new ItemSpec();
            chpi.setIndex(0);
            chpi.setColor(Color.blue);
            chpi.setWidth(2.0);
            chp.setSeriesStyle(seriesName1, chpi);

            chpi.setIndex(0);
            chpi.setColor(Color.green);
            chpi.setWidth(2.0);
            chp.setSeriesStyle(seriesName2, chpi);

            chpi.setIndex(0);
            chpi.setColor(Color.red);
            chpi.setWidth(2.0);
            chp.setSeriesStyle(seriesName3, chpi);

            // The last reuse of the shared ItemSpec sets cyan for the fourth series.
            chpi.setIndex(0);
            chpi.setColor(Color.cyan);
            chpi.setWidth(2.0);
            chp.setSeriesStyle(seriesName4, chpi);

            Legend l = chp.getLegend();
            Font legFont = new Font("Serif", Font.PLAIN, 16);
            l.setFont(legFont);

            if (nolegend)
            {
                l.hide();
            }

            DomainAxis domainAxis = chp.getDomainAxis();
            domainAxis.setLabel(title);

            TitleText ttl = chp.getTitle();
            ttl.setText(chartTitle);

            // Add chart panel to frame
            frame.add(chp);

            // Paint chart into an image and write it to file
            BufferedImage image = new BufferedImage( chartWidth, chartHeight, BufferedImage.TYPE_BYTE_INDEXED);
            Graphics2D g = image.createGraphics();
            // All series are painted into one indexed-colour image the size of the chart.
            chp.paintTo(g);

            int idx = fileName.indexOf("/");
            if (idx >= 0)
            {
                // strip any "/" chars from the filename
                boolean fileAnalyzed = false;
                while (fileAnalyzed == false)
                {
                    idx = fileName.indexOf("/");
                    if (idx >= 0)
                    {
                        int len = fileName.length();
                        String before = fileName.substring(0, idx);
                        String after = fileName.substring(idx + 1, len);
                        fileName = before + after;
                    }
                    else
                    {
                        fileAnalyzed = true;
                    }
                }
            }
            String fname = null;
            if (linuxfilename)
            {
               if (outdir != null)
               {
                  fname = outdir + "/" + fileName;
               }
               else
               {
                  fname = "gif/" + fileName;
               }
            }
            else
            {
               fileName = ArchiveParser.sanitizeName(fileName);
               if (outdir != null)
               {
                  fname = outdir + "\\" + fileName;
               }
               else
               {
                  fname = "gif\\" + fileName;
               }
            }
            System.out.println("Generating file " + fname);
            // A failed write ends the JVM inside writeJpeg.
            writeJpeg(image, fname);
        }
        catch (ChartException e)
        {
            System.out.println(e.getMessage());
        }
    }
    // Renders a chart with five series of values
    public static void renderFiveSeries(String host,
                                       String fileName,
                                       ArrayList dates,
                                       ArrayList values1,
                                       ArrayList values2,
                                       ArrayList values3,
                                       ArrayList values4,
                                       ArrayList values5,
                                       String seriesName1,
                                       String seriesName2,
                                       String seriesName3,
                                       String seriesName4,
                                       String seriesName5,
                                       String title,
                                       boolean useGlobalMinMax,
                                       boolean isCummulativeChart,
                                       int sstart,
                                       int send,
                                       String outdir,
                                       boolean smallsize,
                                       boolean nolegend,
                                       boolean linuxfilename)
    {
        // Determine chart size
        int chartHeight = 300;
        // Five series in blue, green, red, cyan and black, in parameter order, always written
        // through writeJpeg. Like the four-series method, it sets no y-axis range and never shows
        // the frame.
        int chartWidth = 1200;
        if (smallsize)
        {
            chartHeight = 250;
            chartWidth = 1000;
        }

        double[] d;
        double[] dd;
        double[] ddd;
        double[] dddd;
        // Here ddddd holds the fifth value series, while the date array is dddddd.
        double[] ddddd;
        String chartTitle = "Host=" + host;

        // use java arraylist for start and end points to subset per system resource
        ArrayList dsub = new ArrayList();
        ArrayList dsub2 = new ArrayList();
        ArrayList dsub3 = new ArrayList();
        ArrayList dsub4 = new ArrayList();
        ArrayList dsub5 = new ArrayList();
        ArrayList ddates = new ArrayList();

        // Five value lists and the dates are cut by one window; every one of them must be at least
        // send long.
        if (send > sstart)
        {
            for (int x = sstart; x < send; x++)
            {
                dsub.add(values1.get(x));
                dsub2.add(values2.get(x));
                dsub3.add(values3.get(x));
                dsub4.add(values4.get(x));
                dsub5.add(values5.get(x));
                ddates.add(dates.get(x));
            }
            values1 = dsub;
            values2 = dsub2;
            values3 = dsub3;
            values4 = dsub4;
            values5 = dsub5;
            dates = ddates;
        }

        d = new double[values1.size()];
        Iterator i = values1.iterator();
        int ii = 0;
        while (i.hasNext())
        {
            Double objDub = (Double) i.next();
            d[ii] = objDub.doubleValue();
            ii++;
        }
        dd = new double[values2.size()];
        Iterator j = values2.iterator();
        int jj = 0;
        while (j.hasNext())
        {
            Double objDub = (Double) j.next();
            dd[jj] = objDub.doubleValue();
            jj++;
        }
        ddd = new double[values3.size()];
        Iterator k = values3.iterator();
        int kk = 0;
        while (k.hasNext())
        {
            Double objDub = (Double) k.next();
            ddd[kk] = objDub.doubleValue();
            kk++;
        }
        dddd = new double[values4.size()];
        Iterator li = values4.iterator();
        int ll = 0;
        while (li.hasNext())
        {
            Double objDub = (Double) li.next();
            dddd[ll] = objDub.doubleValue();
            ll++;
        }
        // The fifth conversion follows the same rule as the others: Double elements only, with the
        // array sized from its own list.
        ddddd = new double[values5.size()];
        Iterator m = values5.iterator();
        int mm = 0;
        while (m.hasNext())
        {
            Double objDub = (Double) m.next();
            ddddd[mm] = objDub.doubleValue();
            mm++;
        }
        // Convert dates from java arraylist to java.util.Date []
        Date[] dddddd = (Date[]) dates.toArray(new Date[0]);

        Frame frame = new Frame();
        openFrames.add(frame);
        // Frame geometry is the same as in every render method: the chart size plus 10 by 40
        // pixels.
        frame.setSize(chartWidth+10, chartHeight+40);
        try
        {
            // Create the chart panel
            ChartPanel chp = new ChartPanel();
            chp.setSize(chartWidth, chartHeight);
            chp.setDates(dddddd);
            chp.addSeries(seriesName1, d);
            chp.addSeries(seriesName2, dd);
            chp.addSeries(seriesName3, ddd);
            chp.addSeries(seriesName4, dddd);
            chp.addSeries(seriesName5, ddddd);
            chp.setBackgroundColor(Color.lightGray);

            ItemSpec chpi = new ItemSpec();
            chpi.setIndex(0);
            chpi.setColor(Color.blue);
            chpi.setWidth(2.0);
            chp.setSeriesStyle(seriesName1, chpi);

            chpi.setIndex(0);
            chpi.setColor(Color.green);
            chpi.setWidth(2.0);
            chp.setSeriesStyle(seriesName2, chpi);

            chpi.setIndex(0);
            chpi.setColor(Color.red);
            chpi.setWidth(2.0);
            chp.setSeriesStyle(seriesName3, chpi);

            chpi.setIndex(0);
            chpi.setColor(Color.cyan);
            chpi.setWidth(2.0);
            chp.setSeriesStyle(seriesName4, chpi);

            // Black, width 2.0, goes to the fifth series through the same reused ItemSpec.
            chpi.setIndex(0);
            chpi.setColor(Color.black);
            chpi.setWidth(2.0);
            chp.setSeriesStyle(seriesName5, chpi);

            Legend l = chp.getLegend();
            Font legFont = new Font("Serif", Font.PLAIN, 16);
            l.setFont(legFont);

            if (nolegend)
            {
                l.hide();
            }

            DomainAxis domainAxis = chp.getDomainAxis();
            domainAxis.setLabel(title);

            TitleText ttl = chp.getTitle();
            ttl.setText(chartTitle);

            // Add chart panel to frame
            frame.add(chp);

            // Paint chart into an image and write it to file
            BufferedImage image = new BufferedImage( chartWidth, chartHeight, BufferedImage.TYPE_BYTE_INDEXED);
            Graphics2D g = image.createGraphics();
            chp.paintTo(g);

            // Slashes are removed from the name before the directory and separator are added, as
            // in the other render methods.
            int idx = fileName.indexOf("/");
            if (idx >= 0)
            {
                // strip any "/" chars from the filename
                boolean fileAnalyzed = false;
                while (fileAnalyzed == false)
                {
                    idx = fileName.indexOf("/");
                    if (idx >= 0)
                    {
                        int len = fileName.length();
                        String before = fileName.substring(0, idx);
                        String after = fileName.substring(idx + 1, len);
                        fileName = before + after;
                    }
                    else
                    {
                        fileAnalyzed = true;
                    }
                }
            }
            String fname = null;
            if (linuxfilename)
            {
               if (outdir != null)
               {
                  fname = outdir + "/" + fileName;
               }
               else
               {
                  fname = "gif/" + fileName;
               }
            }
            else
            {
               fileName = ArchiveParser.sanitizeName(fileName);
               if (outdir != null)
               {
                  fname = outdir + "\\" + fileName;
               }
               else
               {
                  fname = "gif\\" + fileName;
               }
            }
            System.out.println("Generating file " + fname);
            // writeJpeg ends the process if the file cannot be opened or written.
            writeJpeg(image, fname);
        }
        catch (ChartException e)
        {
            // Message-only report; no image is written when the chart fails.
            System.out.println(e.getMessage());
        }
    }
    /**
     * Disposes every frame registered by the render methods, in creation order, then empties
     * openFrames. With no frames registered it does nothing, and a second call in a row finds an
     * empty list.
     */
    public static void closeFrames()
    {
        for (int i=0; i < openFrames.size(); i++)
        {
            Frame frame = (Frame) openFrames.get(i);
            // Frame.dispose releases the native window resources of the frame and of the chart
            // panel added to it.
            frame.dispose();
        }
        // Clearing after the loop drops the references, so a later call does not dispose the same
        // frames again.
        openFrames.clear();
    }
}
