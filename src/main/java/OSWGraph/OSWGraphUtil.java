/*
 * Gives the padding other names: right alignment goes through padLeft, left alignment through
 * padRight.
 */
package OSWGraph;

public class OSWGraphUtil extends OSWGraph {
    public static String alignRight(String s, int width) { return padLeft(s, width); }
    public static String alignLeft(String s, int width) { return padRight(s, width); }
}
