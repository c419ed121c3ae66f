/*
 * Gives the report code more names for the inherited column padding. Each method only forwards:
 * the value and number names right-justify through padLeft, and the label names left-justify
 * through padRight.
 */
package OSWGraph;

public class OSWGraphFormat extends OSWGraph {
    public static String padValue(String s, int width) { return padLeft(s, width); }
    public static String formatValue(String s, int width) { return padLeft(s, width); }
    public static String padNumber(String s, int width) { return padLeft(s, width); }
    public static String padLabel(String s, int width) { return padRight(s, width); }
    public static String formatLabel(String s, int width) { return padRight(s, width); }
}
