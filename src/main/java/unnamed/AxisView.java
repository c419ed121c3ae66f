package unnamed;

import java.awt.Rectangle;
import java.util.Locale;
import java.util.Vector;

/**
 * One value axis of a track: the data range and the displayed range, the number format, the
 * scale that maps values to pixels and the tick values with their labels.
 */
public class AxisView
{
	public AxisLabel header = new AxisLabel(this);
	public Range range = new Range();
	public AxisFormat format = new AxisFormat();
	public boolean customColor = false;
	public Scale scale = new Scale();
	public Span span = new Span();
	public Ticks ticks = new Ticks();
	public TickPainter tickPainter = new TickPainter();
	public TickLayer tickLayer = new TickLayer();

	public AxisView() {}

	public void setStyle(int style) { format.style = style; }

	/** The data limits and the displayed limits of the axis. */
	public static class Range
	{
		public double dataMax = -Double.MAX_VALUE;
		public double dataMin = Double.MAX_VALUE;
		public double max = -Double.MAX_VALUE;
		public double min = Double.MAX_VALUE;
		public double span = 0;
		public boolean autoMax = true;
		public boolean autoMin = true;

		// takes a data value into the range; NaN marks a missing value
		public void include(double value)
		{
			if (Double.isNaN(value)) return;
			if (value > dataMax) dataMax = value;
			if (value < dataMin) dataMin = value;
			if (autoMax) max = dataMax;
			if (autoMin) min = dataMin;
		}

		// the displayed limits follow the data again where they are automatic
		public void invalidate()
		{
			if (autoMax) max = dataMax;
			if (autoMin) min = dataMin;
		}

		// rounds the automatic limits out to a whole tick step
		public void adjust()
		{
			double step = niceStep(max - min);
			if (step > 0)
			{
				if (autoMax) max = Math.ceil(max / step - 1e-9) * step;
				if (autoMin) min = Math.floor(min / step + 1e-9) * step;
			}
			span = max - min;
		}
	}

	/** Maps values to pixels: value is the value at the top, baseline the one at the bottom. */
	public static class Scale
	{
		public double value = 0;
		public double baseline = 0;
		public double pixelsPerUnit = 0;
		public double offset = 0;
		public double span = 0;

		public double range(boolean log)
		{
			if (log) return OsWatcherReportWriter.log10(value) - OsWatcherReportWriter.log10(baseline);
			return value - baseline;
		}
	}

	/** Pixel positions of the axis ends. */
	public static class Span
	{
		public int startPos = 0;
		public int endPos = 0;
		public int origin = 0;
	}

	/** The tick values of the displayed range. */
	public class Ticks
	{
		public double getMin() { return range.min; }
		public double getMax() { return range.max; }
		public double getStep() { return niceStep(range.max - range.min); }

		// the width of the widest tick label
		public int getTextSpan()
		{
			int w = 0;
			if (header.metrics == null) return 0;
			for (int i = 0; i < format.labelTexts.size(); i++)
			{
				w = Math.max(w, header.metrics.stringWidth((String) format.labelTexts.elementAt(i)));
			}
			return w;
		}
	}

	/** Places the axis: its top-left corner and its length in pixels. */
	public class TickPainter
	{
		public int leftX = 0;
		public int topY = 0;
		public double extent = 0;

		public void draw(boolean vertical, int trackId, double trackLength, boolean log, int left, int top,
						 int tickHeight, int tickOffset, Scale s, double min, double max, double step)
		{
			leftX = left + tickOffset;
			topY = top;
			extent = trackLength;
			s.value = max;
			s.baseline = min;
			s.span = trackLength;
			double r = s.range(log);
			s.pixelsPerUnit = (r == 0) ? 0 : trackLength / r;
		}
	}

	/** Builds the tick values and their label texts. */
	public class TickLayer
	{
		public int count = 0;
		public Vector items = new Vector();
		private Locale locale = Locale.getDefault();

		public void setLocale(Locale locale) { this.locale = locale; }

		public void draw(Vector series, Scale s, int leftX, int topY, double extent, Ticks t, Object labels,
						 double plotLength, double trackLength, int trackId, boolean log, boolean reversed,
						 Rectangle bounds, boolean vertical)
		{
			items.removeAllElements();
			format.labelList.removeAllElements();
			format.labelTexts.removeAllElements();
			double step = t.getStep();
			double min = t.getMin();
			double max = t.getMax();
			if (step > 0)
			{
				for (int i = 0; min + i * step <= max + step * 1e-6; i++)
				{
					Double v = new Double(min + i * step);
					items.addElement(v);
					format.labelList.addElement(v);
					format.labelTexts.addElement(formatTick(v));
				}
			}
			count = items.size();
			span.startPos = topY;
			span.endPos = topY + (int) Math.round(extent);
			span.origin = span.endPos;
		}

		private String formatTick(Double v)
		{
			if (header.source != null && header.source.hasCustomFormat())
			{
				return OsWatcherReportWriter.formatDouble(locale, header.source, v);
			}
			double step = ticks.getStep();
			int decimals = format.decimals;
			// enough decimals to tell the ticks apart
			while (step > 0 && step < 1 && decimals < 6 && Math.abs(step * Math.pow(10, decimals) - Math.round(step * Math.pow(10, decimals))) > 1e-6)
			{
				decimals++;
			}
			java.text.NumberFormat nf = java.text.NumberFormat.getNumberInstance(locale);
			nf.setMaximumFractionDigits(decimals);
			nf.setMinimumFractionDigits(0);
			return nf.format(v.doubleValue());
		}
	}

	// a step of 1, 2 or 5 times a power of ten that gives about five ticks
	static double niceStep(double span)
	{
		if (!(span > 0) || Double.isInfinite(span)) return 0;
		double raw = span / 5;
		double mag = Math.pow(10, Math.floor(Math.log(raw) / Math.log(10)));
		double f = raw / mag;
		double nice;
		if (f <= 1) nice = 1;
		else if (f <= 2) nice = 2;
		else if (f <= 5) nice = 5;
		else nice = 10;
		return nice * mag;
	}
}
