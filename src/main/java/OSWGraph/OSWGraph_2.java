/*
 * The inherited padding under value and label names: values right-justified, labels
 * left-justified.
 */
package OSWGraph;

public class OSWGraph_2 extends OSWGraph {
    public static String padValue(String s, int width) { return padLeft(s, width); }
    public static String padLabel(String s, int width) { return padRight(s, width); }
}
