/*
 * Holds the output of one archive pass as public fields with no initializers, so object fields
 * start null, numbers start at zero and flags start false until a caller assigns them. The
 * instance fields belong to one result. The static fields at the end are shared by every instance:
 * building a new ArchiveData does not reset them, so they keep whatever an earlier pass stored
 * until it is overwritten. All lists and maps are raw types, so every read needs a cast, and a
 * wrong element type fails only at that cast.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * What ArchiveParser.collect and ArchiveParser.buildReport hand back: the parser store's lists and maps
 * of one archive window, attached by reference, with the vmstat header values and the flags the passes
 * set. The static fields hold the values of the most recent run.
 */
public class ArchiveData {

	// sample dates and per-tool date lists
	public ArrayList dates;
	/**
	 * Raw ArrayList fields accept any element. A value of the wrong type is stored without error
	 * and only throws ClassCastException when a reader casts it.
	 */
	public ArrayList dateListF;
	public ArrayList dateListD;
	public ArrayList dateListE;
	public ArrayList groupLines;
	public ArrayList dateListH;
	public ArrayList indexList;
	public ArrayList countList;
	public ArrayList dateList;

	// vmstat series (ArchiveParser.addRecord)
	public ArrayList firstValues;
	public ArrayList archiveFileList;
	public ArrayList compressedFileList;
	public ArrayList parsedFileList;
	public ArrayList intervals;
	public ArrayList fourthValues;
	public ArrayList fifthValues;
	public ArrayList countLines;
	public ArrayList cpuList;
	public ArrayList avgLines;
	public ArrayList diffs;
	public ArrayList columnList;
	public ArrayList loadValues;
	public ArrayList cpuValues;
	public ArrayList percentages;
	public ArrayList interruptValues;
	public ArrayList contextSwitchValues;
	public ArrayList intervalsInSecondsList;

	/**
	 * Like every object field here, these lists are null until assigned, so readers should check
	 * for null before calling size or get.
	 */
	public ArrayList alertList;
	public ArrayList errorList;
	public ArrayList availableMemKbList;
	public ArrayList compressedFiles;
	public ArrayList pendingRows;
	public ArrayList detailList;
	public ArrayList sampleRows;
	public ArrayList summaryRows;
	public ArrayList rankedRows;
	public ArrayList peakRows;
	public ArrayList residualRows;
	public ArrayList cpuRows;
	public ArrayList memRows;
	public ArrayList ioRows;
	public ArrayList waitRows;
	public ArrayList processRows;
	public ArrayList dbProcessRows;
	public ArrayList highUserCpuRows;
	public ArrayList pendingSampleList;
	public ArrayList fourthList;
	public ArrayList fifthList;
	public ArrayList sixthList;
	public ArrayList seventhList;
	public ArrayList eighthList;
	public ArrayList ninthList;
	public ArrayList tenthList;
	public ArrayList messageList;
	public ArrayList noteList;
	public ArrayList serviceStates;
	public ArrayList ports;
	public ArrayList boundIps;
	public ArrayList offsets;
	public ArrayList weights;

	// meminfo sample lists (buildReport)
	public ArrayList mappedSamples;
	public ArrayList slabSamples;
	public ArrayList anonPagesSamples;
	public ArrayList pageTablesSamples;
	public ArrayList buffersSamples;
	public ArrayList swapSamples;
	public ArrayList sharedSamples;
	public ArrayList cachedSamples;
	public ArrayList dirtySamples;

	// meminfo samples of the window (ArchiveParser.recordMemSample), index i of each list is one sample
	public ArrayList memSampleDates;
	/**
	 * Index i must mean the same sample in every list of this group. Appending to one list without
	 * the others shifts every later pairing, and a shorter list throws IndexOutOfBoundsException
	 * at the first index it lacks.
	 */
	public ArrayList availableMemKbSamples;
	public ArrayList totalMemKbSamples;
	public ArrayList hugePagesTotalSamples;
	public ArrayList hugePagesFreeSamples;
	public ArrayList hugePageSizeSamples;

	// index lists of the classify passes
	public ArrayList highIndices;
	public ArrayList pendingNames;
	public ArrayList adjacentHighIndices;
	public ArrayList pendingHosts;
	public ArrayList lowIndices;
	public ArrayList lowRunBreaks;
	public ArrayList midIndices;
	public ArrayList highOnlyIndices;
	public ArrayList midRunBreaks;
	public ArrayList peakIndices;
	public ArrayList peakRunBreaks;
	public ArrayList mediumIndices;
	public ArrayList overIndices;
	public ArrayList overRatioIndices;
	public ArrayList rowMinList;
	public ArrayList lowHundredIndices;
	public ArrayList highHundredIndices;
	public ArrayList fastRunBreaks;
	public ArrayList rowDeltaList;
	public ArrayList loadIndices;

	/**
	 * HashMap iteration order is unspecified. Code that must list entries in a stable order should
	 * use the LinkedHashMap fields below instead.
	 */
	public HashMap aliasIndex;
	public HashMap dataByKey;
	public HashMap alertedNames;
	public HashMap statsByKey;
	public HashMap columnWidthMap;
	public HashMap columnAlignMap;
	public HashMap peakValueMap;
	public HashMap extendedStats;
	public HashMap bucketStats;
	public HashMap bandResultsS;
	public HashMap bandResultsU;
	public HashMap bandResultsT;
	public HashMap doubleByDate;

	/**
	 * LinkedHashMap iterates in insertion order, so output built by walking these maps follows the
	 * order in which keys were first put.
	 */
	public LinkedHashMap avgEByKeyE;
	public LinkedHashMap avgFByKeyE;
	public LinkedHashMap avgEByKeyD;
	public LinkedHashMap avgFByKeyD;
	public LinkedHashMap anonPagesByNode;
	public LinkedHashMap avgBByKeyD;
	public LinkedHashMap avgCByKeyD;
	public LinkedHashMap avgDByKeyD;
	public LinkedHashMap avgCByKeyS;
	public LinkedHashMap aAverages;
	public LinkedHashMap bAverages;
	public LinkedHashMap cacheMap;
	public LinkedHashMap anonPagesMap;
	public LinkedHashMap committedMap;

	/**
	 * Flags read false until a pass sets them, so an unset flag cannot be told apart from one that
	 * was found false.
	 */
	public boolean fullRange;
	public boolean hasLayout;
	public boolean iostatFound;
	public boolean tracerouteFound;
	public boolean hasHugePages;
	public boolean anyExceeded;
	public boolean useLabels;

	/**
	 * Counts and kinds start at 0, so a zero here may mean either nothing was counted or the field
	 * was never assigned.
	 */
	public int vmstatCountA;
	public int vmstatCountB;
	public int cpuKind;
	public int batchKind;
	public int coreCount;
	public int vcpuCount;
	public int sampleCount;
	public int levelIndex;
	public int flushCount;
	public int processKind;
	public int errorCount;
	public int issueCount;

	/**
	 * Header strings stay null until assigned. Concatenating them gives "null" and calling a
	 * method on them throws NullPointerException.
	 */
	public String version;
	public String release;
	public String osLabel;
	public String osUpper;
	public String platform;
	public String firstTimestamp;
	public String lastTimestamp;
	public String rangeStartTimestamp;
	public String rangeEndTimestamp;
	public String headerField;

	/**
	 * Starts at 0.0 when no average has been stored.
	 */
	public double averageValue;

	/**
	 * One copy of each static field exists for the whole JVM. Two passes running at the same time
	 * read and overwrite the same values, and one pass sees the values the previous pass left
	 * behind.
	 */
	public static MemPageStats memStats;
	public static HashMap hugePages;
	public static int sampleBatchSize;
	public static ReportData psData;
	public static NetstatReport netstatReport;
	public static String osKernelLabel;
	public static ArrayList changedFirst;
	public static ArrayList cachedList;
	public static ArrayList buffersList;
	public static ArrayList extraListD;
	public static ArrayList trailingRows;
	public static ArrayList cutoffDates;
	public static ArrayList columnHeaderList;
	public static LinkedHashMap currentSamples;
	public static LinkedHashMap previousSamples;
	public static LinkedHashMap gAverages;
	public static HashMap flagsByIndex;
	public static HashMap firstPassRecords;
	public static boolean adjusted;
	public static boolean flagA;
	public static boolean flagB;
	public static boolean interconnectDelayed;
	public static boolean interconnectUnreachable;
	public static boolean interconnectNoResponse;
	public static boolean hasExtremeHigh;
	public static boolean debug;
	public static boolean hasIostatData;

	/**
	 * Assigns nothing, so every instance field keeps its Java default.
	 */
	public ArchiveData() {
	}
}
