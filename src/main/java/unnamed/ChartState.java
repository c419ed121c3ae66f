package unnamed;

/**
 * The drawing state of a renderer; it holds nothing the renderer reads yet.
 */
public class ChartState
{
	public ChartState() {}
}
