package unnamed;

import java.awt.Color;

/**
 * The settings a series takes from its source: axis side (1 right, 2 left), colours, label,
 * width (0 = from widthRatio), style, marker and tooltip.
 */
public interface ItemSource
{
	int getAxisSide();
	boolean isAutoFill();
	Color getFillColor();
	Color getColor();
	String getLabel();
	double getLineWidth();
	double getWidthRatio();
	int getStyle();
	int getMarker();
	int getMarkerSize();
	String getTooltip();
}
