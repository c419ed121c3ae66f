package unnamed;

/**
 * Repaints a renderer; it is made with the renderer and not started.
 */
public class RepaintTimer
{
	private AbstractChartRenderer renderer;

	public RepaintTimer() {}

	public RepaintTimer(AbstractChartRenderer renderer, byte kind) { this.renderer = renderer; }
}
