package unnamed;

/**
 * The corner points of one polygon.
 */
public class PolygonPoints
{
	public int[] xs;
	public int[] ys;

	public PolygonPoints() {}
}
