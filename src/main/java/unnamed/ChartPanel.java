package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.Date;

/**
 * The time-series chart the exporter draws: dates on the x axis, one line per series, a value
 * axis, a title, an x-axis label and a legend.
 */
public class ChartPanel extends AbstractChartRenderer
{
	private DomainAxis domainAxis;

	public ChartPanel()
	{
		super();
		domainAxis = new DomainAxis(axisTitles.xTitle);
	}

	public void setDates(Date[] dates) throws ChartException
	{
		axis.dates = new Date[dates.length];
		axis.count = dates.length;
		axis.pointCount = dates.length;
		axis.endIndex = dates.length;
		axis.timeAxisMode = 1;
		setDates("setDates()", dates, dates.length);
		if (dates.length > 0)
		{
			dataSource = new ChartDataSource(dates[0], dates[dates.length - 1]);
		}
		allocateArrays();
	}

	// one value per date; NaN marks a missing value
	public void addSeries(String name, double[] values) throws ChartException
	{
		if (values.length != axis.pointCount)
		{
			fail("addSeries()", name);
		}
		Bar bar = new Bar();
		bar.name = name;
		bar.values = values;
		bar.count = values.length;
		bar.ys = new int[values.length];
		bar.scaledValues = new double[values.length];
		for (int i = 0; i < values.length; i++)
		{
			currentGroup.primaryAxis.range.include(values[i]);
		}
		currentGroup.bars.addElement(bar);
		axis.dataLoaded = true;
		axis.ready = true;
	}

	public void setBackgroundColor(Color color)
	{
		setBackground(color);
	}

	public void setYAxis(AxisSource source) throws ChartException
	{
		updateAxis(currentGroup.primaryAxis, source);
	}

	public void setSeriesStyle(String name, ItemSpec spec) throws ChartException
	{
		applyItemSpec(findSeries(name), spec);
	}

	// drawn as a plain line (type 1)
	public void setLineSeries(String name) throws ChartException
	{
		findSeries(name).type = 1;
	}

	private Bar findSeries(String name) throws ChartException
	{
		int index = findEntryIndex(name);
		if (index < 0)
		{
			fail("findSeries()", name);
		}
		return (Bar) currentGroup.bars.elementAt(index);
	}

	public Legend getLegend()
	{
		return legend;
	}

	public DomainAxis getDomainAxis()
	{
		return domainAxis;
	}

	public void paintTo(Graphics2D g) throws ChartException
	{
		drawBuffer2(g);
	}
}
