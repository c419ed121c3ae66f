package unnamed;

/* Created by FileRangeFinder.sum, which keeps no reference to it. */
public class SummaryStats {
}
