package unnamed;

/**
 * The x (date) axis as the callers see it: its label is the x-axis title of the chart.
 */
public class DomainAxis
{
	private TitleText label;

	public DomainAxis() { this(new TitleText()); }

	DomainAxis(TitleText label) { this.label = label; }

	public void setLabel(String text) { label.setText(text); }
}
