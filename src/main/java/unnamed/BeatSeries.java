package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * One analysed set of series as the data-file and dashboard writers read it. startIndex and endIndex
 * are the window over the per-sample lists (endIndex exclusive, 0 = all rows). The value lists hold
 * Doubles (written with "%.0f"); an empty list writes an empty column. sharedData holds the netstat
 * rows of nic.data, udp.data, tcp.data and ip.data.
 */
public class BeatSeries {

	public static ReportData sharedData = new ReportData();

	public int startIndex;
	public int endIndex;
	public ArrayList entries = new ArrayList();
	public ArrayList dateLabels = new ArrayList();
	public ArrayList cpuQueueValues = new ArrayList();
	public ArrayList blockedValues = new ArrayList();
	public ArrayList waitQueueValues = new ArrayList();
	public ArrayList usageValues = new ArrayList();
	public ArrayList systemValues = new ArrayList();
	public ArrayList userValues = new ArrayList();
	public ArrayList ioWaitValues = new ArrayList();
	public ArrayList stealValues = new ArrayList();
	public ArrayList interruptValues = new ArrayList();
	public ArrayList freeMemValues = new ArrayList();
	public ArrayList scanRateValues = new ArrayList();
	public ArrayList swapInValues = new ArrayList();
	public ArrayList swapOutValues = new ArrayList();
	public ArrayList swapTotalValues = new ArrayList();
	public ArrayList availMemValues = new ArrayList();
	public ArrayList hugePageTotalValues = new ArrayList();
	public ArrayList hugePageFreeValues = new ArrayList();
	public ArrayList hugePageSizeValues = new ArrayList();
	public String osName;
	public int cores;
	public int vcpus;
	public ArrayList iostatRows = new ArrayList();
	public ArrayList nfsRows = new ArrayList();
	public ArrayList processRows = new ArrayList();
	public Map rttSeriesMap = new HashMap();
	public Map rttLevelMap = new HashMap();
	public ArrayList xValues = new ArrayList();
	public String graphDir;

	public BeatSeries() {
	}
}
