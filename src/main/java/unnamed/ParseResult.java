package unnamed;

import java.util.HashMap;

/**
 * What a vmstat parse reports beside the samples: the host, the CPU counts and the sample interval
 * from the file header, the first/last timestamps of the archive and of the window, and the times at which
 * the collector was restarted (Date to Double). A parse that finds no header leaves the host "UNKNOWN".
 */
public class ParseResult {

	public String hostName = "UNKNOWN";
	public String headerField;
	public String firstTimestamp;
	public String lastTimestamp;
	public String rangeStartTimestamp;
	public String rangeEndTimestamp;
	public String secondTimestamp;
	public int sampleInterval;
	public int cpuCount;
	public int vcpuCount;
	public HashMap restartTimes = new HashMap();

	public ParseResult() {
	}
}
