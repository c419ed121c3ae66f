package unnamed;

/**
 * Detail holder that ReportData creates in its constructor; no report section reads or fills it yet.
 */
public class ReportDetails {
}
