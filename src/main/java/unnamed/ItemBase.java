package unnamed;

/**
 * The legend part of a series style: caption, visibility and legend text.
 */
public class ItemBase
{
	protected String caption = "";
	protected boolean shown = true;
	protected String legendEntry = "";

	public ItemBase() {}

	public String getCaption() { return caption; }
	public boolean isShown() { return shown; }
	public String getLegendEntry() { return legendEntry; }
}
