package OSWGraph;

/* The column padding that the reports use: the two functions that every OSWGraph name calls. */
public class OSWGraph {
    /* Right-justifies s in a column of the width; a longer s comes back unchanged. */
    public static String padLeft(String s, int width) {
        return String.format("%" + width + "s", s);
    }

    /* Left-justifies s in a column of the width; a longer s comes back unchanged. */
    public static String padRight(String s, int width) {
        return String.format("%-" + width + "s", s);
    }
}
