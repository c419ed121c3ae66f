package unnamed;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.StringTokenizer;

    // ---- from ArchiveParser.java ----
    /*
     * Reads memory-statistics archive files from an "oswmeminfo" folder under a root path and turns
     * each block of lines into one timestamped sample, spread across parallel static lists.
     * parseMemInfo lists the folder's files in sorted order and reads each one whole. For every line
     * it rebuilds a map of the line's tokens, tracks the latest timestamp and memory values, and
     * treats a "Hugepagesize:" line as the end of a block. At that point it passes the collected
     * strings to recordMemSample, but only if the timestamp falls inside the optional date window. All
     * state is static, so every call adds to lists filled by earlier calls and nothing here clears
     * them. addMetricSample is a separate entry point that builds numeric series keyed by name.
     */
/**
 * Holds only static members, so the shared lists and maps below act as one global store that every
 * method in this class reads and appends to.
 */
public final class ArchiveParser {
    private static Date lastDate = null;
    private static String archiveDir = null;
    /**
     * Zero-based index of the line being scanned within the current file; parseMemInfo sets it on
     * every line so its error messages can name the position.
     */
    private static int lineNumber;
    private static int sampleCount = 0;
    private static String unknownLabel = "UNKNOWN";
    private static String osName = "UNKNOWN";
    private static boolean collectEnabled = true;
    private static boolean debugMode = false;
    private static boolean collectEnabled2 = true;
    private static int initialCpuCount = 1;
    private static int stepSize = 1;
    /**
     * Set by recordMemSample to the MemTotal of the most recent recorded sample, or 0.0 when that
     * sample had none.
     */
    private static double totalValue = 0.0D;
    private static String fallbackOs = "?";
    /**
     * parseMemInfo overwrites this with the raw MemTotal token each time a MemTotal line is seen,
     * whether or not the block is later recorded.
     */
    private static String linuxOs = "?";
    private static int processKind = 0;
    private static int batchSize = 1;
    private static int lastWindow = 0;
    private static Date epochDate;
    private static int errorCount = 0;
    private static int selectedIndex = -1;
    private static String currentFile = null;
    private static int cpuIndex = 0;
    private static int missCount = 0;
    private static boolean hasHugePages = false;
    private static boolean anyExceeded = false;
    private static int levelIndex = 0;
    private static boolean hasExtremeHigh = false;
    private static boolean debug = false;
    private static int flushCount = 0;
    private static boolean hasAlert = false;
    private static boolean flagA = false;
    private static boolean flagB = false;
    /**
     * Turns true the first time addMetricSample stores a value above 5000 and is never reset here.
     */
    private static boolean largeMetricSeen = false;
    private static boolean interconnectUnreachable = false;
    private static boolean interconnectNoResponse = false;
    private static ArrayList compressedFiles = new ArrayList();
    private static ArrayList availableMemKbList = new ArrayList();
    private static ArrayList dates = new ArrayList();
    private static ArrayList dateListD = new ArrayList();
    private static ArrayList dateListE = new ArrayList();
    private static ArrayList dateListF = new ArrayList();
    private static ArrayList dateListG = new ArrayList();
    private static ArrayList dateListH = new ArrayList();
    private static ArrayList indexList = new ArrayList();
    /**
     * Index i of this list and of the *SampleList lists filled by recordMemSample together
     * describe one sample, so they must always grow together.
     */
    private static ArrayList memSampleDates = new ArrayList();
    private static ArrayList countList = new ArrayList();
    private static ArrayList dateList = new ArrayList();
    private static ArrayList firstValues = new ArrayList();
    private static ArrayList archiveFileList = new ArrayList();
    private static ArrayList compressedFileList = new ArrayList();
    private static ArrayList parsedFileList = new ArrayList();
    private static ArrayList intervals = new ArrayList();
    private static ArrayList fourthValues = new ArrayList();
    private static ArrayList fifthValues = new ArrayList();
    private static ArrayList countLines = new ArrayList();
    private static ArrayList cpuList = new ArrayList();
    private static ArrayList avgLines = new ArrayList();
    private static ArrayList diffs = new ArrayList();
    private static ArrayList columnList = new ArrayList();
    private static ArrayList loadValues = new ArrayList();
    private static ArrayList cpuValues = new ArrayList();
    private static ArrayList percentages = new ArrayList();
    private static ArrayList alertList = new ArrayList();
    private static ArrayList errorList = new ArrayList();
    private static ArrayList pendingRowList = new ArrayList();
    private static ArrayList detailList = new ArrayList();
    private static ArrayList highUserCpuRows = new ArrayList();
    private static ArrayList pendingSampleList = new ArrayList();
    private static ArrayList sarHeaderParts = new ArrayList();
    private static ArrayList dbProcessRows = new ArrayList();
    private static ArrayList firstList = new ArrayList();
    private static ArrayList cachedSamples = new ArrayList();
    private static ArrayList pendingNameList = new ArrayList();
    private static ArrayList fourthList = new ArrayList();
    private static ArrayList fifthList = new ArrayList();
    private static ArrayList pendingIndexList = new ArrayList();
    private static ArrayList pendingOffsetList = new ArrayList();
    private static ArrayList eighthList = new ArrayList();
    private static ArrayList ninthList = new ArrayList();
    private static LinkedHashMap previousSamples = new LinkedHashMap();
    private static LinkedHashMap currentSamples = new LinkedHashMap();
    private static LinkedHashMap colorMap = new LinkedHashMap();
    private static ArrayList changedFirst = new ArrayList();
    private static ArrayList cachedList = new ArrayList();
    private static ArrayList buffersList = new ArrayList();
    private static ArrayList extraListD = new ArrayList();
    private static LinkedHashMap avgEByKeyD = new LinkedHashMap();
    private static LinkedHashMap avgFByKeyD = new LinkedHashMap();
    private static LinkedHashMap anonPagesByNode = new LinkedHashMap();
    private static LinkedHashMap avgBByKeyD = new LinkedHashMap();
    private static LinkedHashMap avgCByKeyD = new LinkedHashMap();
    private static LinkedHashMap avgDByKeyD = new LinkedHashMap();
    private static HashMap hashIndex = new HashMap();
    private static HashMap hashBuckets = new HashMap();
    private static LinkedHashMap avgEByKeyE = new LinkedHashMap();
    private static LinkedHashMap avgFByKeyE = new LinkedHashMap();
    private static HashMap sumEByKeyD = new HashMap();
    private static HashMap kindMap = new HashMap();
    private static HashMap cachedMap = new HashMap();
    private static HashMap buffersMap = new HashMap();
    private static HashMap flagMap = new HashMap();
    private static HashMap dirtyMap = new HashMap();
    private static LinkedHashMap avgCByKeyS = new LinkedHashMap();
    private static LinkedHashMap anonPagesMap = new LinkedHashMap();
    private static LinkedHashMap gAverages = new LinkedHashMap();
    private static LinkedHashMap aAverages = new LinkedHashMap();
    private static LinkedHashMap bAverages = new LinkedHashMap();
    private static LinkedHashMap cacheMap = new LinkedHashMap();
    private static LinkedHashMap committedMap = new LinkedHashMap();
    private static HashMap hugePageRowMap = new HashMap();
    private static HashMap hAverageMap = new HashMap();
    private static HashMap aAverageMap = new HashMap();
    private static HashMap bAverageMap = new HashMap();
    private static HashMap dAverageMap = new HashMap();
    private static HashMap gAverageMap = new HashMap();
    private static HashMap doubleByDate = new HashMap();
    private static HashMap dataByKey = new HashMap();
    /**
     * Maps a metric name to its SampleSeries; addMetricSample either extends the stored series or
     * stores a new one.
     */
    private static HashMap aliasIndex = new HashMap();
    /**
     * Names whose series has ever received a value above 5000; the Integer stored is always 1, so
     * only the presence of a key matters.
     */
    private static HashMap alertedMetricNames = new HashMap();
    private static HashMap statsByKey = new HashMap();
    private static HashMap dirtyByKey = new HashMap();
    private static HashMap peakValueMap = new HashMap();
    private static HashMap flagsByIndex = new HashMap();
    private static HashMap firstPassRecords = new HashMap();
    private static HashMap averageMap = new HashMap();
    private static HashMap countMap = new HashMap();
    private static ArrayList cutoffDates = new ArrayList();
    private static ArrayList columnHeaderList = new ArrayList();
    private static ArrayList columnIndexList = new ArrayList();
    private static HashMap bandResultsU = new HashMap();
    private static HashMap bandResultsS = new HashMap();
    private static HashMap bandResultsT = new HashMap();
    private static HashMap bucketStats = new HashMap();
    private static HashMap columnWidthMap = new HashMap();
    private static HashMap columnAlignMap = new HashMap();
    private static ArrayList highIndices = new ArrayList();
    private static ArrayList pendingNames = new ArrayList();
    private static ArrayList adjacentHighIndices = new ArrayList();
    private static ArrayList lowIndices = new ArrayList();
    private static ArrayList pendingHosts = new ArrayList();
    private static ArrayList lowRunBreaks = new ArrayList();
    private static ArrayList midIndices = new ArrayList();
    private static ArrayList highOnlyIndices = new ArrayList();
    private static ArrayList midRunBreaks = new ArrayList();
    private static ArrayList peakIndices = new ArrayList();
    private static ArrayList peakRunBreaks = new ArrayList();
    private static ArrayList mediumIndices = new ArrayList();
    private static ArrayList overIndices = new ArrayList();
    private static ArrayList overRatioIndices = new ArrayList();
    private static ArrayList rowMinList = new ArrayList();
    private static ArrayList lowHundredIndices = new ArrayList();
    private static ArrayList highHundredIndices = new ArrayList();
    private static ArrayList fastRunBreaks = new ArrayList();
    private static ArrayList rowDeltaList = new ArrayList();
    private static ArrayList loadIndices = new ArrayList();
    private static ArrayList availableMemKbSampleList = new ArrayList();
    private static ArrayList freeMemKbSampleList = new ArrayList();
    private static ArrayList totalMemKbSampleList = new ArrayList();
    private static ArrayList availablePercentSampleList = new ArrayList();
    private static ArrayList hugePagesTotalSampleList = new ArrayList();
    private static ArrayList hugePagesFreeSampleList = new ArrayList();
    private static ArrayList hugePagesRsvdSampleList = new ArrayList();
    private static ArrayList hugePageSizeSampleList = new ArrayList();
    private static ArrayList pageTablesSampleList = new ArrayList();
    private static ArrayList swapSampleList = new ArrayList();
    private static ArrayList cachedSampleList = new ArrayList();
    private static ArrayList buffersSampleList = new ArrayList();
    private static ArrayList sharedSampleList = new ArrayList();
    private static ArrayList dirtySampleList = new ArrayList();
    private static ArrayList allRows = new ArrayList();
    private static ArrayList anonPagesSampleList = new ArrayList();
    private static ArrayList mappedSampleList = new ArrayList();
    private static ArrayList slabSampleList = new ArrayList();
    private static boolean cutoffReached = false;
    private static int lastSample = -2;
    private static boolean isFlushed = false;


    /**
     * Returns a MemPageStats holding the PageTables and HugePages values from the last block seen
     * in the scanned files, including blocks outside the date window. When fromDate is non-null,
     * range and toDate must be non-null, because the file bounds come from range and the window
     * test dereferences toDate.
     */
    private static MemPageStats parseMemInfo(String rootPath, boolean isLinux, Date fromDate, Date toDate,
            FileRange range) {
        // Maps each token of the current line to its position, but only key membership is ever
        // tested. A repeated token keeps its last position.
        Map fieldIndex = new HashMap();
        // Works as a flag: 1 means a block has just ended on this line and must be recorded, 0
        // means a block is still being collected.
        int parsed = 0;
        // These values are never reset between blocks, so a block that lacks, say, a MemAvailable
        // line reuses the previous block's value.
        String memFree = null;
        String memAvailable = null;
        String memTotal = null;
        String hugeTotal = null;
        String hugeFree = null;
        String hugeRsvd = null;
        String hugeSize = null;
        MemPageStats info = new MemPageStats();
        // Carries over across blocks and files too; a "zzz" line that fails to parse leaves the
        // previous timestamp in place.
        Date timestamp = null;
        System.out.println();
        try {
            File memInfoDir = new File(rootPath, "oswmeminfo");
            String[] fileList = listArchiveFiles(memInfoDir);
            int startIndex;
            int endIndex;
            // With no start date every file is scanned; otherwise range gives positions in the
            // sorted file list.
            if (fromDate == null) {
                startIndex = 0;
                endIndex = fileList.length;
            } else {
                startIndex = range.startIndex;
                endIndex = range.endIndex;
            }
            // An empty or missing folder forces an empty loop, whatever bounds range supplied.
            if (fileList.length == 0) {
                endIndex = 0;
            }
            // Clamps the upper bound so a range built for a longer listing cannot index past the
            // array.
            if (endIndex > fileList.length) {
                endIndex = fileList.length;
            }
            for (int fileIndex = startIndex; fileIndex < endIndex; fileIndex++) {
                String fileName = fileList[fileIndex];
                boolean compressed;
                // Files that the isNotDat check flags are only reported and never read.
                if (compressed = isNotDat(fileName)) {
                    System.out.println(new StringBuilder("Compressed file found. Ignoring  ").append(fileName)
                            .append(" ...").toString());
                } else {
                    System.out.println(new StringBuilder("Parsing file ").append(fileName).append(" ...").toString());
                }
                if (fileName != null && !compressed) {
                    String[] fileLines = readArchiveLines(new File(memInfoDir, fileName));
                    for (int lineIdx = 0; lineIdx < fileLines.length; lineIdx++) {
                        lineNumber = lineIdx;
                        try {
                            // The token map is cleared and rebuilt for every line, so each
                            // "contains" check below looks only at the current line.
                            StringTokenizer parts = new StringTokenizer(fileLines[lineIdx]);
                            fieldIndex.clear();
                            int tokenIndex = 0;
                            while (parts.hasMoreTokens()) {
                                fieldIndex.put(parts.nextToken(), new Integer(tokenIndex));
                                tokenIndex++;
                            }
                        } catch (NoSuchElementException ex) {
                            System.out.println(new StringBuilder("An exception occured in parseLinuxMemInfo on line ")
                                    .append(lineNumber).toString());
                        }
                        // A line containing the token "zzz" carries the sample time. The text from
                        // parseTimeStamp is read with the pattern month-name, day, time, year.
                        if (fieldIndex.containsKey("zzz")) {
                            String timeText = parseTimeStamp(fileLines[lineIdx]);
                            SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd HH:mm:ss yyyy");
                            try {
                                timestamp = dateFormat.parse(timeText);
                            } catch (ParseException ex) {
                                System.out.println(new StringBuilder("An exception occured in insertNodeIpMap on line ")
                                        .append(lineNumber).toString());
                            } catch (NullPointerException ex) {
                                System.out.println("NullPointerException thrown!");
                            }
                        }
                        // Each field takes the second whitespace token, the value after the label,
                        // so a unit suffix is ignored; for example "MemFree:   123456 kB" gives
                        // "123456".
                        if (fieldIndex.containsKey("MemFree:")) {
                            StringTokenizer statTokens;
                            (statTokens = new StringTokenizer(fileLines[lineIdx])).nextToken();
                            memFree = statTokens.nextToken();
                        }
                        if (fieldIndex.containsKey("MemAvailable:")) {
                            StringTokenizer statTokens;
                            (statTokens = new StringTokenizer(fileLines[lineIdx])).nextToken();
                            memAvailable = statTokens.nextToken();
                        }
                        if (fieldIndex.containsKey("MemTotal:")) {
                            StringTokenizer statTokens;
                            (statTokens = new StringTokenizer(fileLines[lineIdx])).nextToken();
                            // The MemTotal value is kept in the local for the sample and also
                            // copied into the static linuxOs.
                            linuxOs = memTotal = statTokens.nextToken();
                        }
                        // parsed is reset to 0 on the same line that sets it, so this branch runs
                        // on every line that reaches it.
                        if (parsed == 0) {
                            if (fieldIndex.containsKey("PageTables:")) {
                                StringTokenizer statTokens;
                                (statTokens = new StringTokenizer(fileLines[lineIdx])).nextToken();
                                // PageTables keeps the value and its unit joined by one space, for
                                // example "2048 kB", unlike the other fields, which keep only the
                                // number.
                                String piece1 = statTokens.nextToken();
                                String piece2 = statTokens.nextToken();
                                info.pageTables = new StringBuilder(piece1).append(" ").append(piece2).toString();
                            }
                            // HugePages counts go both into locals for the sample lists and into
                            // info, so info ends up holding the last values read.
                            if (fieldIndex.containsKey("HugePages_Total:")) {
                                StringTokenizer statTokens;
                                (statTokens = new StringTokenizer(fileLines[lineIdx])).nextToken();
                                hugeTotal = statTokens.nextToken();
                                info.hugePagesTotal = hugeTotal;
                            }
                            if (fieldIndex.containsKey("HugePages_Free:")) {
                                StringTokenizer statTokens;
                                (statTokens = new StringTokenizer(fileLines[lineIdx])).nextToken();
                                hugeFree = statTokens.nextToken();
                                info.hugePagesFree = hugeFree;
                            }
                            if (fieldIndex.containsKey("HugePages_Rsvd:")) {
                                StringTokenizer statTokens;
                                (statTokens = new StringTokenizer(fileLines[lineIdx])).nextToken();
                                hugeRsvd = statTokens.nextToken();
                                info.hugePagesRsvd = hugeRsvd;
                            }
                            // Hugepagesize closes one sample block
                            if (fieldIndex.containsKey("Hugepagesize:")) {
                                StringTokenizer statTokens;
                                (statTokens = new StringTokenizer(fileLines[lineIdx])).nextToken();
                                hugeSize = statTokens.nextToken();
                                // Setting the flag here lets the check just below record the
                                // sample on this same line. Fields that follow Hugepagesize in a
                                // file are therefore counted toward the next block.
                                parsed = 1;
                            }
                        }
                        if (parsed != 0) {
                            // Both ends of the window are inclusive: a timestamp equal to fromDate
                            // or toDate is recorded. With fromDate null every completed block is
                            // recorded.
                            if (fromDate == null || (timestamp.after(fromDate) || timestamp.equals(fromDate)) && (timestamp.before(toDate) || timestamp.equals(toDate))) {
                                recordMemSample(timestamp, memFree, memAvailable, memTotal, hugeTotal, hugeFree,
                                        hugeRsvd, hugeSize);
                            }
                            // Reset whether or not the sample fell inside the window, so the next
                            // block starts afresh; the field values themselves are not cleared.
                            parsed = 0;
                        }
                    }
                }
            }
        } catch (IOException ex) {
            System.out.println(new StringBuilder("An IOexception occured in parseMemInfo on line ").append(lineNumber)
                    .toString());
        }
        System.out.println();
        return info;
    }

    /**
     * Sorting by name fixes the processing order, so file indices in a FileRange refer to
     * this sorted order. File.list returns null when the path is not a readable directory; that
     * case becomes an empty array.
     */
    private static String[] listArchiveFiles(File dir) {
        String[] names = dir.list();
        if (names == null) {
            return new String[0];
        }
        Arrays.sort(names);
        return names;
    }

    /**
     * Loads the whole file into memory as lines read through FileReader with the platform default
     * charset. The finally block closes the reader even when a read fails.
     */
    private static String[] readArchiveLines(File file) throws IOException {
        ArrayList lines = new ArrayList();
        BufferedReader reader = new BufferedReader(new FileReader(file));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
        } finally {
            reader.close();
        }
        return (String[]) lines.toArray(new String[lines.size()]);
    }

    /**
     * Appends exactly one entry to each of the nine sample lists, starting with memSampleDates, so
     * all of them keep the same length. A null field becomes 0.0. A non-numeric token makes
     * Double.valueOf throw NumberFormatException, which the IOException handler in parseMemInfo
     * does not catch.
     */
    private static void recordMemSample(Date timestamp, String memFree, String memAvailable, String memTotal,
            String hugeTotal, String hugeFree, String hugeRsvd, String hugeSize) {
        Double pagesRsvd = new Double(0.0D);
        Double pageTables = new Double(0.0D);
        Double hugeFreeK = new Double(0.0D);
        Double hugeTotalK = new Double(0.0D);
        memSampleDates.add(timestamp);
        Double free = memFree != null ? Double.valueOf(memFree) : new Double(0.0D);
        freeMemKbSampleList.add(free);
        Double available = memAvailable != null ? Double.valueOf(memAvailable) : new Double(0.0D);
        availableMemKbSampleList.add(available);
        Double total = memTotal != null ? Double.valueOf(memTotal) : new Double(0.0D);
        // Records the latest total both as a number and as the raw string, which may be null when
        // no MemTotal line was seen.
        totalValue = total.doubleValue();
        fallbackOs = memTotal;
        totalMemKbSampleList.add(total);
        // The available share is available divided by total, scaled to a percentage; for example
        // 4000000 available of 16000000 total gives 0.25, then 25.0. A zero or missing total
        // yields 0.0 instead of dividing by zero.
        Double percent = total.doubleValue() > 0.0D ? available.doubleValue() / total.doubleValue() : new Double(0.0D);
        percent = percent.doubleValue() * 100.0D;
        availablePercentSampleList.add(percent);
        Double hugeKb = hugeTotal != null ? Double.valueOf(hugeTotal) : new Double(0.0D);
        hugePagesTotalSampleList.add(hugeKb);
        Double hugeFreeVal = hugeFree != null ? Double.valueOf(hugeFree) : new Double(0.0D);
        hugePagesFreeSampleList.add(hugeFreeVal);
        Double hugeRsvdVal = hugeRsvd != null ? Double.valueOf(hugeRsvd) : new Double(0.0D);
        hugePagesRsvdSampleList.add(hugeRsvdVal);
        Double hugeSizeVal = hugeSize != null ? Double.valueOf(hugeSize) : new Double(0.0D);
        hugePageSizeSampleList.add(hugeSizeVal);
    }

    /**
     * Appends one value and its timestamp to the series stored under name, creating a series when
     * the name is new. If rawValue is not numeric or is null, Double.valueOf throws, the exception
     * is swallowed below, and nothing is stored.
     */
    public static void addMetricSample(String name, Date timestamp, String rawValue) {
        // This fresh series is used only when the name is not yet in aliasIndex; otherwise it is
        // replaced by the stored one.
        SampleSeries series = new SampleSeries();
        ArrayList values;
        ArrayList timestamps;
        try {
            Double numeric = Double.valueOf(rawValue);
            if (aliasIndex.containsKey(name)) {
                series = (SampleSeries) aliasIndex.get(name);
                values = series.values;
                timestamps = series.timestamps;
                values.add(numeric);
                // The threshold is strictly greater: 5000.0 is not flagged, 5000.1 is. A flagged
                // name stays flagged for every later call.
                if (numeric.doubleValue() > 5000.0D) {
                    largeMetricSeen = true;
                    alertedMetricNames.put(name, new Integer(1));
                }
                // Values and timestamps are appended in the same call, so index i in both lists
                // belongs to the same sample.
                timestamps.add(timestamp);
                aliasIndex.put(name, series);
                return;
            }
            // New-name path: the same steps as above, applied to the freshly built series before
            // it is stored.
            values = series.values;
            timestamps = series.timestamps;
            values.add(numeric);
            if (numeric.doubleValue() > 5000.0D) {
                largeMetricSeen = true;
                alertedMetricNames.put(name, new Integer(1));
            }
            timestamps.add(timestamp);
            aliasIndex.put(name, series);
            return;
        } catch (Exception e) {
        }
    }



    // ---- from ArchiveParser.2.java ----
    /*
     * Reads the text logs kept under a root path, in the Top.ExaWatcher and Meminfo.ExaWatcher
     * subdirectories, and turns them into process and memory samples. parseVmstat goes through the top
     * files in sorted name order. It builds a full timestamp from each "Starting" line and each "top
     * ... up" line, then passes every process row that follows a VIRT/COMMAND header to
     * processTopData. parseMemInfo collects memory and huge-page fields between "zzz" sample markers
     * and returns the page statistics. processTopData keeps the current and previous sample in static
     * fields, so its calls must arrive in sample order and must not overlap.
     */
    /**
     * Zero-based index of the line being parsed in the current file. Both parsers set it, and it
     * appears only in error messages, including those printed by processTopData.
     */
    /**
     * Starts true and is cleared the first time processTopData sees sample index 1, so the
     * one-time rotation of the sample maps happens only once per run.
     */
    /**
     * Holds the timestamp string of the last row handled by processTopData, which is passed to
     * findExitingProcesses when a sample is closed.
     */
    private static ArrayList cellList = new ArrayList();
    private static ArrayList ipList = new ArrayList(); 
    private static ArrayList oswSamples;
    /**
     * Together with currentSamples and previousSamples, this holds per-pid ProcessSample maps:
     * currentSamples is the sample being filled, previousSamples the one before it and colorMap
     * the first sample.
     */
    /**
     * Keyed by Integer sample index. Like firstPassRecords, countMap, cutoffDates, columnIndexList
     * and allRows, it has no initializer, so it must be assigned before processTopData runs or the
     * first use throws NullPointerException.
     */
    /**
     * Keyed by "sampleIndex pid", for example "3 1234". A hit makes processTopData emit an extra
     * row that uses the cached CPU value.
     */
    /**
     * A row counts only when at least one of these dates is at or after its timestamp.
     */
    /**
     * Sample index from the previous processTopData call. A different value on the next call means
     * a new sample has started.
     */

    /**
     * Returns the entry names of a directory in ascending lexicographic order. File.list returns
     * null when the path is not a directory or cannot be read, and that becomes an empty array so
     * callers simply loop zero times. The sort matters: callers choose files by index range and
     * depend on name order matching time order.
     */
    private static String[] listDirectory(String dir)
    {
        String[] names = new File(dir).list();
        if ( names == null )
            return new String[0];
        Arrays.sort(names);
        return names;
    }

    /**
     * Reads a whole file into memory with line terminators removed. The reader is closed in the
     * finally block even when readLine throws, and any IOException reaches the caller.
     */
    private static String[] readFileLines(String file) throws IOException
    {
        ArrayList result = new ArrayList();
        BufferedReader reader = new BufferedReader(new FileReader(file));
        try
        {
            String line;
            while ( ( line = reader.readLine() ) != null )
                result.add(line);
        }
        finally
        {
            reader.close();
        }
        return (String[]) result.toArray(new String[result.size()]);
    }
    
    /**
     * Parses every selected top file under path. When date1 is null all files are used. Otherwise
     * FileRangeFinder supplies a start index and an exclusive end index, and rows outside [date1,
     * date2] are dropped. Rows are handed to processTopLine with the snapshot timestamp; filter is
     * passed through unchanged. Any IOException stops the remaining files, and its message shows
     * the last line index.
     */
    private static void parseVmstat(String path, boolean isUnix, Date date1, Date date2,
                                    String filter)
    {
        String[] allFiles = null;
        String[] lines;
        int startRange;
        int endRange;        
        String line;
        String value = null;
        boolean headerFound = false;
        Map headerMap = new HashMap();
        int topIndex;
        int k = 0;
        int snapshot = 0;
        Map topMap = new HashMap();
        ArrayList values = new ArrayList();
        boolean insert;
        String data = null;
        String inputFile = null;
        String command = null;
        String prefix = null;        
        boolean topLine = false;
        boolean firstHeader = true;
        FileIndexRange range = new FileIndexRange();
        boolean compressed;
        Date d1 = null;
        Date d2 = null;
        StringTokenizer st;
        SimpleDateFormat formatter;
        int i;
        
        try
        {
            // isUnix only chooses the path separator; the directory layout is the same on both.
            if ( isUnix )
                command = path + "/Top.ExaWatcher";
            else
                command = path + "\\Top.ExaWatcher";
                
            allFiles = listDirectory(command);   
                                 
            if ( allFiles.length > 0 )
            {       
                // No start date means every file is read; endRange is exclusive, matching the < in
                // the loop below.
                if ( date1 == null )
                {
                    startRange = 0;
                    endRange = allFiles.length;            
                }
                else
                {            
                    range = FileRangeFinder.findFileIndexRange(allFiles, date1, date2); 
                    startRange = range.startIndex;
                    endRange = range.endIndex;            
                }
            
                for ( k = startRange; k < endRange; k++ )
                {
                    inputFile = allFiles[k];              
                    topLine = false;
                
                    inputFile.equals(null);
                        
                    // Files that isNotDat flags are reported and skipped; only the others are
                    // read.
                    if ( isNotDat(inputFile) )
                    {
                        compressed = true;
                        System.out.println("Compressed file found. Ignoring "
                                           + " "
                                           + inputFile
                                           + " "
                                           + "...");
                    }
                    else
                    {
                        compressed = false;
                        System.out.println("Parsing file"
                                           + " "
                                           + inputFile
                                           + " "
                                           + "...");                   
                    }

                    if ( inputFile == null )
                        continue;
                    if ( compressed )
                        continue;
                    if ( isUnix )
                        command =  path + "/Top.ExaWatcher/" + inputFile;
                    else
                        command =  path + "\\Top.ExaWatcher\\" + inputFile;       
                                                      
                    lines = readFileLines(command); 
                    
                    for ( i = 0; i < lines.length; i++ )
                    {
                        lineNumber = i;
                        line = lines[i];              
                        try
                        {
                            // Maps each whitespace-separated token of the line to its position.
                            // For example, "PID USER PR" gives PID→0, USER→1, PR→2; a repeated
                            // token keeps its last position. The map is cleared first, so the
                            // containsKey checks below test only the current line.
                            st = new StringTokenizer(line);
                            headerMap.clear();  
                            topIndex = 0;
                        
                            while ( st.hasMoreTokens() )
                            {
                                value = st.nextToken();
                                headerMap.put(value, new Integer(topIndex));
                                topIndex++;
                            }      
                        }
                        catch ( NoSuchElementException ex )
                        {
                            System.out.println("An exception occured in "
                                               + "parseVmstat"
                                               + " "
                                               + "on"
                                               + " "
                                               + "line"
                                               + " "
                                               + lineNumber);                      
                        }
                
                        // This check runs before the header test further down, so the header line
                        // itself, which turns topLine on, is never passed on as a process row.
                        if ( topLine )
                        {
                            try
                            {
                                values.clear();
                                st = new StringTokenizer(lines[i]);  
                                // A row with an "[INFO]" token anywhere in it is collected but not
                                // passed on.
                                insert = true;
                        
                                while ( st.hasMoreTokens() )
                                {
                                    value = st.nextToken();
                                    
                                    if ( value.equals("[INFO]") ) 
                                        insert = false;                            
                                       
                                    values.add(value);
                                }
                        
                                if ( insert )
                                {  
                                // After the token loop, value holds the row's last token; a row
                                // ending in "--" closes the process block until the next header.
                                if ( value.equals("--") ) 
                                     topLine = false;
                                else
                                {              
                                // d1 is the time of the latest top snapshot. With a date window,
                                // only rows whose snapshot falls within date1 to date2, both ends
                                // included, are processed.
                                if ( date1 == null )                
                                {
                                    processTopData(topMap, values, data, snapshot, 0.0, filter, true);        
                                }
                                else
                                {
                                    if ( d1 != null && ( d1.after(date1) || d1.equals(date1) )  
                                        && ( d1.before(date2) || d1.equals(date2) ) )
                                    {
                                        processTopData(topMap, values, data, snapshot, 0.0, filter, true);                                
                                    }
                                }
                                }
                                }
                            }
                            catch ( NoSuchElementException ex )
                            {
                                System.out.println("An exception occured in "
                                                   + "parseVmstat"
                                                   + " "
                                                   + "on"
                                                   + " "
                                                   + "line"
                                                   + " "
                                                   + lineNumber);                      
                            }
                        }
                        
                        // A "top - 10:15:02 up 3 days, ..." line begins a snapshot. The two
                        // skipped tokens are "top" and "-", and the third, "10:15:02", is the
                        // clock time; the "up" token is there whatever the uptime.
                        if ( headerMap.containsKey("top") && headerMap.containsKey("up") )
                        {                    
                            try
                            {
                                st = new StringTokenizer(lines[i]);  
                                st.nextToken();
                                st.nextToken();
                                data = st.nextToken();
                                snapshot++;
                            }
                            catch ( NoSuchElementException ex )
                            {                                    
                            }
                            // Joins the MM/dd/yyyy prefix from the latest Starting line or
                            // midnight rollover with the clock time, giving "MM/dd/yyyy 10:15:02".
                            data = prefix 
                                   + " "
                                   + data;
         
                            formatter =
                            new SimpleDateFormat ("MM/dd/yyyy HH:mm:ss");                                 
           
                            try
                            {
                                d1 = formatter.parse(data);
                            }
                            catch ( ParseException e )
                            {
                                 System.out.println("An exception occured in "
                                                    + "insertVmstatLists"
                                                    + " "
                                                    + "on"
                                                    + " "
                                                    + "line"
                                                    + " "
                                                    + lineNumber);
                            }                                 

                            // the clock passed midnight: move the sample time and the date prefix to the next day
                            if ( d1 != null && d2 != null && d1.before(d2) )
                            {                                                 
                                // d2 is the previous snapshot time. For example, 23:59:50 followed
                                // by 00:00:05 parses as earlier on the same date, so one day is
                                // added; Calendar also carries the change into month and year.
                                Calendar cal = Calendar.getInstance();                                               
                                cal.setTime(d1);
                                cal.add(Calendar.DATE, 1);                               
                                d1 = cal.getTime();                                 
                                String nextDay = formatter.format(d1);    
                                // The first 10 characters of the "MM/dd/yyyy HH:mm:ss" output are
                                // the date, which becomes the prefix for the following snapshots.
                                prefix = nextDay.substring(0, 10);
                            }
        
                            // d2 always holds the latest snapshot time, which is the baseline for
                            // the next rollover check.
                            d2 = d1;                        
                        }              

                        // A header line with VIRT and COMMAND columns starts a block of process
                        // rows on the lines that follow.
                        if ( headerMap.containsKey("VIRT") && headerMap.containsKey("COMMAND") )
                        {                                
                            topLine = true;     
                            
                            // the column layout is taken from the first header line only
                            if ( firstHeader )                            
                            {
                                topMap = copyMap(headerMap);                                    
                                firstHeader = false;
                            }
                        }  
                    
                        // In a "Starting" line, the fourth and fifth tokens are taken as date and
                        // time. The date becomes the prefix and the full time becomes d2, the
                        // rollover baseline. Lines too short to supply these tokens are ignored
                        // without a message.
                        if ( headerMap.containsKey("Starting") )
                        {
                            try
                            {
                                st = new StringTokenizer(lines[i]);  
                                st.nextToken(); 
                                st.nextToken();
                                st.nextToken();
                                prefix = st.nextToken();
                                String time = st.nextToken();
                                data = prefix 
                                       + " "
                                       + time;
                                formatter = new SimpleDateFormat ("MM/dd/yyyy HH:mm:ss");
                        
                                try
                                {
                                    d2 = formatter.parse(data);
                                }
                                catch ( ParseException e )
                                {
                                System.out.println("An exception occured in "
                                                    + "insertVmstatLists2"
                                                    + " "
                                                    + "on"
                                                    + " "
                                                    + "line"
                                                    + " "
                                                    + lineNumber);                      
                                }       
                            }
                            catch ( NoSuchElementException ex )
                            {
                            }
                        }             
                    }           
                }
                inputFile.equals(null);
            }
        
            return;      
        }
        catch ( IOException ex )
        {
            System.out.println("An IOexception occured in "
                               + "parseVmstat"
                               + " "
                               + "on"
                               + " "
                               + "line"
                               + " "
                               + lineNumber);  
        }   
    }

    /**
     * Parses the selected meminfo files and returns the page statistics. Each "zzz <timestamp>"
     * line sets the current sample time. MemFree, MemAvailable and MemTotal are tracked on every
     * line. PageTables and the HugePages fields are stored in the returned object only until a
     * Hugepagesize line sets add to 1. From the first "zzz" marker on, each Hugepagesize line
     * passes the block's values and time to recordMemSample, subject to the date window.
     */
    private static MemPageStats parseMemInfo(String path,
                                             boolean isUnix,
                                             Date date1,
                                             Date date2)
    {
        String[] allFiles = null;
        String[] lines;
        String inputFile = null;
        int startRange;
        int endRange;        
        String line;
        String header;
        Map headerMap = new HashMap();        
        int k = 0;
        int meminfoIndex;
        StringTokenizer st;
        String value;
        String value2;
        String d;
        String command;
        int i;
        int start;
        int end;
        boolean compressed;
        FileIndexRange range = new FileIndexRange();
        SimpleDateFormat formatter;
        Date d1 = null;
        String memFree = null;
        String memAvailable = null;
        String memTotal = null;
        String hugePagesTotal = null;
        String hugePagesFree = null;
        String hugePagesRsvd = null;
        String hugePagesSize = null;
        int binarySearchIndex = 0;        
        MemPageStats memPageUtil = new MemPageStats();
        // 0 while page fields are still being collected, 1 after a Hugepagesize line. It returns
        // to 0 only on lines handled once multipleLoads is set.
        int add = 0;   
        boolean multipleLoads = false;

        try
        {
            if ( isUnix )
            {
                command = path + "/Meminfo.ExaWatcher";
            }
            else
            {
                command = path + "\\Meminfo.ExaWatcher";
            }
            
            allFiles = listDirectory(command);
        
            // Same file selection as parseVmstat: all files when there is no start date, otherwise
            // the FileRangeFinder range with an exclusive end.
            if ( date1 == null )
            {
                startRange = 0;
                endRange = allFiles.length;            
            }
            else
            {
                range = FileRangeFinder.findFileIndexRange(allFiles, date1, date2); 
                startRange = range.startIndex;
                endRange = range.endIndex;            
            }
        
            for ( int j = startRange; j < endRange; j++ )
            {                
            inputFile = allFiles[j];                
        
            if ( isNotDat(inputFile) )
            {
                compressed = true;
                System.out.println("Compressed file found. Ignoring "
                                   + " "
                                   + inputFile
                                   + " "
                                   + "...");
            }
            else
            {
                compressed = false;
                System.out.println("Parsing file"
                                   + " "
                                   + inputFile
                                   + " "
                                   + "...");                   
            }        

            // Skips null names and files flagged by isNotDat; the status message above is printed
            // for both kinds.
            if ( inputFile != null && !compressed )
            {    
            if ( isUnix )
                command =  path + "/Meminfo.ExaWatcher/" + inputFile;
            else
                command =  path + "\\Meminfo.ExaWatcher\\" + inputFile;       
        
            lines = readFileLines(command);
        
            for ( i = 0; i < lines.length; i++ )
            {    
                lineNumber = i;
                line = lines[i];              
                try
                {
                    st = new StringTokenizer(line);
                    headerMap.clear();  
                    meminfoIndex = 0;
                    
                    while ( st.hasMoreTokens() )
                    {
                        header = st.nextToken();
                        headerMap.put(header, new Integer(meminfoIndex));
                        meminfoIndex++;
                    }
                }
                catch ( NoSuchElementException ex )
                {
                    System.out.println("An exception occured in "
                                       + "parseExadataMemInfo"
                                       + " "
                                       + "on"
                                       + " "
                                       + "line"
                                       + " "
                                       + lineNumber);                        

                }        
                
                // a "zzz <timestamp>" line starts a new sample
                if ( headerMap.containsKey("zzz") )
                {
                    k++;
                      
                    // Recording is enabled from the first marker on: each block is recorded at its
                    // own Hugepagesize line, so the first block is complete too.
                    multipleLoads = true;
                         
                    // Takes the text between the first "<" and the last ">". For example, "zzz
                    // <MM/dd/yyyy HH:mm:ss> extra" yields the bracketed timestamp. A parse failure
                    // leaves d1 at the previous sample's time.
                    start = line.indexOf("<");
                    end = line.lastIndexOf(">");
                    d = line.substring(start + 1, end);                                
                    formatter =
                    new SimpleDateFormat ("MM/dd/yyyy HH:mm:ss");     
 
                    try
                    {
                        d1 = formatter.parse(d);
                    }
                    catch ( ParseException e )
                    {
                        System.out.println("An exception occured in "
                                           + "insertNodeIpMap"
                                           + " "
                                           + "on"
                                           + " "
                                           + "line"
                                           + " "
                                           + lineNumber);
                    }                    
                }
                        
                // For lines such as "MemFree: 123456 kB", only the number token is kept; the unit
                // is dropped.
                if ( headerMap.containsKey("MemFree:") )
                { 
                        st = new StringTokenizer(lines[i]);      
                        header = st.nextToken();
                        memFree = st.nextToken();
                                      
                }
                if ( headerMap.containsKey("MemAvailable:") )
                { 
                        st = new StringTokenizer(lines[i]);      
                        header = st.nextToken();
                        memAvailable = st.nextToken();
                }
                if ( headerMap.containsKey("MemTotal:") )
                {
                        st = new StringTokenizer(lines[i]);      
                        header = st.nextToken();
                        memTotal = st.nextToken();
                }                
                // Page fields are refreshed only while add is 0, and Hugepagesize is the last
                // field read before add is set.
                if ( add == 0 )
                {
                if ( headerMap.containsKey("PageTables:") )
                { 
                    st = new StringTokenizer(lines[i]);      
                    header = st.nextToken();
                    value = st.nextToken();
                    value2 = st.nextToken();
                    // PageTables keeps its unit, so "PageTables: 5120 kB" is stored as "5120 kB",
                    // unlike the HugePages fields, which keep only the number.
                    memPageUtil.pageTables = value 
                                             + " "
                                             + value2;                      
                }
                      
                if ( headerMap.containsKey("HugePages_Total:") )
                { 
                    st = new StringTokenizer(lines[i]);      
                    header = st.nextToken();
                    hugePagesTotal = st.nextToken();
                    memPageUtil.hugePagesTotal = hugePagesTotal;                      
                }     
                
                if ( headerMap.containsKey("HugePages_Free:") )
                {
                    st = new StringTokenizer(lines[i]);      
                    header = st.nextToken();
                    hugePagesFree = st.nextToken();
                    memPageUtil.hugePagesFree = hugePagesFree;                      
                }     
                
                if ( headerMap.containsKey("HugePages_Rsvd:") )
                {
                    st = new StringTokenizer(lines[i]);      
                    header = st.nextToken();
                    hugePagesRsvd = st.nextToken();
                    memPageUtil.hugePagesRsvd = hugePagesRsvd;                      
                }        
                
                if ( headerMap.containsKey("Hugepagesize:") )
                { 
                    st = new StringTokenizer(lines[i]);      
                    header = st.nextToken();
                    hugePagesSize = st.nextToken();
                    add = 1;
                }  
                }                
                
                if ( add == 1 )
                {
                    // A block is recorded once, at its Hugepagesize line, from the first marker
                    // on; with no date window every such block records.
                    if ( multipleLoads && ( ( date1 != null )
                        && (( d1.after(date1) || d1.equals(date1) )  
                            && ( d1.before(date2) || d1.equals(date2) ) ) 
                        || ( date1 == null ) ) )
                    {
                             recordMemSample(d1,
                                             memFree,
                                             memAvailable,
                                             memTotal,
                                             hugePagesTotal,
                                             hugePagesFree,
                                             hugePagesRsvd,                        
                                             hugePagesSize);    
                    }                    
                    add = 0;
                }    
             }
          }
       }
    }
  catch ( IOException ex )
  {
        System.out.println("An IOexception occured in "
                           + "parseMemInfo"
                           + " "
                           + "on"
                           + " "
                           + "line"
                           + " "
                           + lineNumber);
  }
  
  // A blank line is printed after all files, including when an IOException ended the run early.
  System.out.println(); 
  
  return memPageUtil;
}
    
    /**
     * Handles one process row of sample topIndex and returns true when the row's state is D, T or
     * W. data is the "MM/dd/yyyy time" snapshot string and value is the raw row text, used for the
     * command. A change of topIndex from the previous call closes the earlier sample. The closed
     * sample is compared with the one before it through computeDeltas and
     * findExitingProcesses, then becomes the new previous sample. topIndex -1 runs that
     * comparison without rotating, and the row data is then ignored. Index 0 rows are stored but
     * never compared.
     */
    public static boolean processTopData(Map topMap,
                                         ArrayList values,
                                         String data,
                                         int topIndex,
                                         String value,
                                         boolean isVmstat)
    {
        // A flush when no row was stored, as with a window that holds no samples, has nothing to do.
        if ( topIndex == -1 && currentFile == null )
            return false;
        double memPercent = 0;        
        String user = "";
        String pid = "";
        double rssKb = 0.0;
        double vszKb = 0.0;
        String extraText = "";
        SimpleDateFormat outFormatter;
        ProcessSample procObj = null;        
        double cpu = 0.0;
        String extraText2 = "";        
        boolean wait = false;
        String command = "";        
        SimpleDateFormat formatter;
        Date d = null;
                
        // A timestamp that fails to parse leaves d null, which skips the cutoff test below.
        formatter =
        new SimpleDateFormat ("MM/dd/yyyy HH:mm:ss");                                 
   
        try
        {
            d = formatter.parse(data);
        }
        catch ( ParseException e )
        {
            System.out.println("An exception occured in "
                               + "processTopData"
                               + " "
                               + "on"
                               + " "
                               + "line"
                               + " "
                               + lineNumber);
        }        
        
        // When index 1 first appears, whatever was gathered under index 0 becomes the previous
        // sample and a fresh current map is started; collectEnabled keeps this from repeating.
        if ( collectEnabled )
        {
            if ( topIndex == 1 )
            {
                collectEnabled = false;
                previousSamples = currentSamples;
                previousSamples = currentSamples;
                currentSamples = new LinkedHashMap();
                colorMap = previousSamples;
            }
        }
        // a new sample started: compare it with the previous one
        if ( topIndex != lastSample )
        {
            // Index 1 has nothing before it to compare with, so comparing starts when index 2
            // arrives. computeDeltas runs with 1 and then 2 before the filtered collection, and
            // afterwards the finished map becomes the previous sample.
            if ( topIndex > 1 )
            {
                computeDeltas(currentSamples, previousSamples, 1);      
                computeDeltas(currentSamples,
                              previousSamples,
                              2); 
                findExitingProcesses(currentFile,
                                         currentSamples,
                                         previousSamples,
                                         1,
                                         true);                      
                previousSamples = currentSamples;
                currentSamples = new LinkedHashMap();
            }
        }
        // Used to flush the last sample: the same comparison runs, but the maps are not rotated.
        if ( topIndex == -1 )                                                 
        {        
            computeDeltas(currentSamples, previousSamples, 1);      
            computeDeltas(currentSamples,
                          previousSamples,
                          2); 
            findExitingProcesses(currentFile,
                                     currentSamples,
                                     previousSamples,
                                     1,
                                     true); 
        }
        // Rows with 7 or fewer tokens or a negative index get no field extraction. Each column is
        // looked up by its position in topMap, and a missing or unparsable value falls back to 0
        // or "".
        if ( values.size() > 7 && topIndex >= 0 )
        {    
        String date2 = "";                                                                                                                     
        int colon2;
        
        try
        {
            if ( topMap.containsKey("PID") )
            {
                try
                {
                    pid = (String) values.get(((Integer) topMap.get("PID")).intValue());                    
                }
                catch ( Exception ex )
                {
                    pid = "";
                }
            }            
            if ( topMap.containsKey("%CPU") )
            {
                String cpu1 = (String) values.get(((Integer) topMap.get("%CPU")).intValue());

                try
                {
                    cpu = Double.parseDouble(cpu1);                    
                }
                catch ( Exception ex )
                {
                    cpu = 0;                   
                }
            }                        
            if ( topMap.containsKey("%MEM") )
            {
                String cpu2 = (String) values.get(((Integer) topMap.get("%MEM")).intValue());

                try
                {
                    memPercent = Double.parseDouble(cpu2);
                }
                catch ( Exception ex )
                {
                    memPercent = 0 ;
                }
            }                        
            if ( topMap.containsKey("WIDE-WCHAN-COLUMN") )
            {
                try
                {
                    extraText = (String) values.get(((Integer) topMap.get("WIDE-WCHAN-COLUMN")).intValue());
                }
                catch ( Exception ex )
                {
                    extraText = "";
                }
                if ( extraText == null )
                    extraText = "";
            }                                    
            if ( topMap.containsKey("RUSER") )
            {
                try
                {
                    user = (String) values.get(((Integer) topMap.get("RUSER")).intValue());
                }
                catch ( Exception ex )
                {
                    user = "";
                }
            }                                    
            if ( topMap.containsKey("VSZ") )
            {
                try
                {
                    String vsz = (String) values.get(((Integer) topMap.get("VSZ")).intValue());                      
                    vszKb = Double.parseDouble(vsz);                    
                }
                catch ( Exception ex )
                {
                    vszKb = 0;
                }
            }                                                                    
            if ( topMap.containsKey("RSS") )
            {
                try
                {
                    String rss = (String) values.get(((Integer) topMap.get("RSS")).intValue());                     
                    rssKb = Double.parseDouble(rss);                    
                }
                catch ( Exception ex )
                {
                    rssKb = 0;
                }   
            }                                                                    
            if ( topMap.containsKey("S") )
            {
                try
                {
                    extraText2 = (String) values.get(((Integer) topMap.get("S")).intValue());                   
                }
                catch ( Exception ex )
                {
                    extraText2 = "";
                }
            }                                                                    
            // When a header has both S and ST, the ST value wins because it is read second.
            if ( topMap.containsKey("ST") )
            {
                try
                {
                    extraText2 = (String) values.get(((Integer) topMap.get("ST")).intValue());                          
                }
                catch ( Exception ex )
                {
                    extraText2 = "";
                }
            }                                                                    
            if ( topMap.containsKey("STARTED") )
            {
                try
                {
                    String started = (String) values.get(((Integer) topMap.get("STARTED")).intValue());    
                }
                catch ( Exception ex )
                {
                }                  
            }                                                                    
            if ( topMap.containsKey("TIME") )
            {
                try
                {
                    String time = (String) values.get(((Integer) topMap.get("TIME")).intValue());                         
                }
                catch ( Exception ex )
                {
                }  
            }                                                                            
            topMap.containsKey("COMMAND");
            // Only a CMD column triggers command extraction; under a COMMAND-only header, command
            // stays "". The command is the raw row text starting 4 characters after its last
            // colon. For example, "... 00:01:23 /usr/bin/java" has its last colon before "23", so
            // skipping ":23 " leaves "/usr/bin/java". If the text is too short, "?" is used.
            if ( topMap.containsKey("CMD") )
            {
                colon2 = value.lastIndexOf(":");
                
                try
                {
                    command = value.substring(colon2 + 4, value.length());
                }
                catch ( Exception ex )
                {
                    command = "?";
                }
            }                                                                
    }
    catch ( Exception ex )
    {
        // Any other failure in the extraction is reported with the timestamp and raw row, and the
        // row is still handled with whatever fields were read.
        System.out.println("Ignoring this line at time"
                           + " "
                           + data
                           + " "
                           + "with"
                           + " "
                           + "a value of ="
                           + " "
                           + value);
    } 

        // process in uninterruptible sleep, stopped or paging: translate its wait channel
        if ( extraText2.equals("D") || extraText2.equals("T") || extraText2.equals("W") )
        {
                // Wait-channel codes not listed here are kept as they are.
                if ( extraText.equals("sync_p") )
                    extraText = "Waiting for a page to be written to disk or waiting on a page lock";
                else if ( extraText.equals("nfs_wait") )
                    extraText = "Waiting on NFS related call";
                else if ( extraText.equals("wait") )
                    extraText = "Wait for child process";
                else if ( extraText.equals("swread") )
                    extraText = "read in from swap";
                else if ( extraText.equals("stopev") )
                    extraText = "process is stopped because of a debugging event";
                else if ( extraText.equals("ucond") )
                    extraText = "process is blocked until a phread mutex is released";
                else if ( extraText.equals("asm_wait") )
                    extraText = "process is waiting on Oracle ASMLIB call";
                else if ( extraText.equals("getblk") )
                    extraText = "get block ( Generated by tar generally)";    
                else if ( extraText.equals("biord") )
                    extraText = "block on io read";   
                
                wait = true;  
     
                // Each waiting row becomes a ProcessSample in allRows. If the timestamp fails to
                // parse, the sample is still added with its fields left unset.
                procObj = new ProcessSample();          
          
                try
                {

                    d = formatter.parse(data);
                    procObj.timestamp = d;
                    procObj.cpuPercent = cpu;
                    procObj.pid = pid;
                    procObj.user = user;
                    procObj.state = extraText2;
                    procObj.command = command;    
                    procObj.waitChannel = extraText;                           
                }
                catch ( ParseException e )
                {
                System.out.println("An exception occured in "
                                   + "processTopData"
                                   + " "
                                   + "on"
                                   + " "
                                   + "line"
                                   + " "
                                   + lineNumber);
       
                }    
           
                allRows.add(procObj);
                        
                PidWaitInfo info = new PidWaitInfo();
             
                // Adds an empty PidWaitInfo for a new sample index and leaves an existing entry as
                // it is. An entry in firstPassRecords for the same index then replaces it.
                if ( flagsByIndex.containsKey(new Integer(topIndex)) )
                {
                    PidWaitInfo value2 = (PidWaitInfo) flagsByIndex.get(new Integer(topIndex));                   
                    flagsByIndex.put(new Integer(topIndex), value2);
                }
                else
                    flagsByIndex.put(new Integer(topIndex),
                                     info);
      
                if ( firstPassRecords.containsKey(new Integer(topIndex)) )
                {
                PidWaitInfo value3 = (PidWaitInfo) firstPassRecords.get(new Integer(topIndex));                                                              
                flagsByIndex.put(new Integer(topIndex), value3);     
                }    
        }        
                        
        // Sets cutoffReached when any cutoff date is at or after the row time. For example, with
        // cutoffs 10:00 and 11:00, a row at 10:30 qualifies through 11:00, and a row at 11:30 does
        // not. If d is null, cutoffReached keeps its value from the previous call.
        if ( d != null )
        {              
            cutoffReached = false;
            
            for ( int j = 0; ( j < cutoffDates.size()
                  && ( cutoffReached == false ) ); j++ )
            {
                Date temp = (Date) cutoffDates.get(j);
                if (( temp.after(d)) || ( temp.equals(d) ) )
                {                    
                    cutoffReached = true;   
                    outFormatter = new SimpleDateFormat("MMM dd HH:mm:ss yyyy");     
                    date2 = outFormatter.format(d);
                }
            }
        }
               
        if ( cutoffReached == true )
        {
            CachedSample stats;
            // Same "index pid" key format as countMap; a row with no PID column gives a key such
            // as "3 ".
            String key = String.valueOf(topIndex);            
            key = key + " " + pid;  
            
            // A cached entry adds a second sample to columnIndexList that carries the cached CPU
            // instead of the row's own value.
            if ( countMap.containsKey(key) )
            {      
                    stats = (CachedSample) countMap.get(key);
                    procObj = new ProcessSample();
            
                try 
                {
                    procObj.timestamp = formatter.parse(data);
                    procObj.cpuPercent = stats.cpuPercent;
                    procObj.pid = pid;
                    procObj.state = extraText2;
                    procObj.command = command;
                    procObj.waitChannel = extraText;
                    procObj.user = user;
                } 
                catch (ParseException e)
                {
                    System.out.println("An exception occured in "
                                       + "processTopData"
                                       + " "
                                       + "on"
                                       + " "
                                       + "line"
                                       + " "
                                       + lineNumber);
                }                           
    
                columnIndexList.add(procObj);                 
                } 
            }

            // Every row inside the cutoff is stored in currentSamples under its pid; a repeated
            // pid within one sample replaces the earlier entry.
            procObj = new ProcessSample();
            
            try 
            {
                procObj.timestamp = formatter.parse(data);
                procObj.cpuPercent = cpu;
                procObj.pid = pid;
                procObj.memPercent = memPercent;
                procObj.rssKb = rssKb;                
                procObj.command = command;
                procObj.vszKb = vszKb;
                procObj.user = user;
            } 
            catch (ParseException e)
            {
                System.out.println("An exception occured in "
                                   + "processTopData"
                                   + " "
                                   + "on"
                                   + " "
                                   + "line"
                                   + " "
                                   + lineNumber);
            }                               
   
            currentSamples.put(pid, procObj);     
        }                
        
        // These are updated last so the next call compares against this row's index and passes
        // this timestamp when it closes the sample.
        lastSample = topIndex;
        currentFile = data;
        return wait;               
}

    /**
     * Returns the text between the first "<" and the first ">". For example, "zzz <ts> rest" gives
     * "ts". It returns null when either marker is missing or "<" is the first character, because
     * index 0 fails the > 0 test.
     */
    public static String extractTimestamp(String line)
    {
        int startIndex;
        int endIndex;        
        String ret = null;        
        
        try
        {
            startIndex = line.indexOf("<");
            endIndex = line.indexOf(">");
                            
            if ( ( startIndex > 0 ) && ( endIndex > 0 ) )
                ret = line.substring(startIndex + 1, endIndex);
        }
        catch ( NoSuchElementException ex )
        {
            System.out.println("An invalid timeStamp was found"
                               + " "
                               + ret);
        }   
        return ret;
    }    
    // ---- from ArchiveParser.3.java ----
    /*
     * Builds the data directory tree for an archive, lists and reads vmstat and ExaWatcher data files
     * to fill an OsWatcherReportWriter, and keeps per-process series and snapshot differences in
     * static maps and lists. Directory and file helpers (createDirectory, listEntries, readLines) sit
     * under the public parsers, which fold what they find into the report object they return. The
     * process part shares state across calls: series must be sized by initializeSeries before
     * recordPidSample writes into them, and computeDeltas fills extraListD, changedFirst and
     * buffersList, which must already hold lists. Static fields persist between calls, so values from
     * an earlier archive can carry over.
     */

	private static int sampleCounter = 0;
	/**
	 * Holds the first token of the last vmstat header read; it is static, so a later parse with no
	 * readable header reports the label from an earlier call.
	 */
	private static ArrayList cpuValues2 = new ArrayList();
	private static ArrayList recordList = new ArrayList();
	private static ArrayList seriesList = new ArrayList();
	private static ArrayList itemList = new ArrayList();
	private static ArrayList resultList = new ArrayList();
	/**
	 * Receives the changed samples of a count comparison (selection 1) in the order of the sorted
	 * differences; must hold a list before computeDeltas runs.
	 */
	/**
	 * Receives the changed samples of a kilobyte comparison (selection 2); must hold a list before
	 * computeDeltas runs.
	 */
	/**
	 * Receives processes that appear only in the newer snapshot and are not the collector's own
	 * commands; must hold a list before computeDeltas runs.
	 */
	/**
	 * Maps pid to its ProcessTrend series; it starts null, so it must be assigned before
	 * addPidEntry, initializeSeries or recordPidSample are called.
	 */
	/**
	 * Maps a timestamp key to a ProcessTrend; it starts null and must be assigned before
	 * addOtherEntry runs.
	 */

	/**
	 * createDirectories() creates the data directory for the archive and,
	 * unless processList is set, its cpu, memory, disk, net and nfs
	 * subdirectories
	 */

	public static void createDirectories(boolean runningonUnix, String dirname,
			boolean processList) {

		String dataPath = null;

		try {

			if (runningonUnix) {
				dataPath = "data/" + dirname;
			} else {
				dataPath = "data\\" + dirname;
			}

			// Parents are created too, so a missing data directory is made along with the archive
			// directory.
			createDirectory(dataPath, true);
			// All subdirectory calls share one try block, so the first failure skips every
			// directory after it and only the failing path is printed.
			if (!processList) {
				if (runningonUnix) {
					dataPath = "data/" + dirname + "/cpu";
				} else {
					dataPath = "data\\" + dirname + "\\cpu";
				}
				createDirectory(dataPath, true);
				if (runningonUnix) {
					dataPath = "data/" + dirname + "/memory";
				} else {
					dataPath = "data\\" + dirname + "\\memory";
				}
				createDirectory(dataPath, true);
				if (runningonUnix) {
					dataPath = "data/" + dirname + "/disk";
				} else {
					dataPath = "data\\" + dirname + "\\disk";
				}
				createDirectory(dataPath, true);
				if (runningonUnix) {
					dataPath = "data/" + dirname + "/net";
				} else {
					dataPath = "data\\" + dirname + "\\net";
				}
				createDirectory(dataPath, true);
				if (runningonUnix) {
					dataPath = "data/" + dirname + "/nfs";
				} else {
					dataPath = "data\\" + dirname + "\\nfs";
				}
				createDirectory(dataPath, true);

			}
		} catch (IOException IOE) {
			System.out.println("Create directory " + dataPath + " failed.");
		}
	}

	/**
	 * makeDirectory() creates a directory with the given name.
	 */

	public static void makeDirectory(boolean runningonUnix, String dirname) {

		try {
			// Parent directories are created only on the non-Unix branch; on Unix a missing parent
			// makes the call fail and print the message.
			createDirectory(dirname, !runningonUnix);
		} catch (IOException IOE) {
			System.out.println("Create directory " + dirname + " failed.");
		}
	}

	private static void createDirectory(String dirname, boolean parents)
			throws IOException {
		File dir = new File(dirname);
		// A directory that already exists is not an error: mkdir returns false, but isDirectory
		// then holds, so no exception is thrown.
		boolean created = parents ? dir.mkdirs() : dir.mkdir();
		if (!created && !dir.isDirectory()) {
			throw new IOException("Cannot create directory " + dirname);
		}
	}

	/**
	 * Returns only the name of a plain file, the sorted names of a directory, and an empty array
	 * when the path is missing or cannot be listed (File.list returns null then).
	 */
	private static String[] listEntries(String name) throws IOException {
		File target = new File(name);
		if (target.isFile()) {
			return new String[] { target.getName() };
		}
		String[] names = target.list();
		if (names == null) {
			return new String[0];
		}
		// Sorting makes the order alphabetical, so the loops that keep "the last" matching entry
		// always see the same file win.
		Arrays.sort(names);
		return names;
	}

	private static String[] readLines(String filename) throws IOException {
		File file = new File(filename);
		// A missing path or a directory yields no lines instead of an exception, so callers treat
		// it as an empty file.
		if (!file.isFile()) {
			return new String[0];
		}
		ArrayList lines = new ArrayList();
		BufferedReader reader = new BufferedReader(new FileReader(file));
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				lines.add(line);
			}
		} finally {
			// Closing in finally releases the file even when a read throws.
			reader.close();
		}
		return (String[]) lines.toArray(new String[lines.size()]);
	}

	/**
	 * parseVmstat() lists the vmstat files of the archive and reads the first
	 * line of each .dat file to capture essential information about who
	 * collected the data. It also detects whether the archive holds files of
	 * more than one host.
	 */

	public static OsWatcherReportWriter parseVmstat(String filename,
			boolean runningonUnix) {

		String hostName = "Unknown";
		String fileNameTemp = null;
		String archivePrefix = null;
		OsWatcherReportWriter reportIn = new OsWatcherReportWriter();
		boolean hasFindings = false;
		boolean hasVcpus = false;
		boolean multipleOSWARchive = false;
		boolean filenameFormat = true;
		// Only the archive's existence is checked here; a missing archive clears useFullRange but
		// parsing still goes on and simply finds no entries.
		File file = new File(filename);

		// check to see that the archive exists
		if (file.exists()) {
		} else {
			// Set before the try, so it survives both the normal path and the IOException path.
			reportIn.useFullRange = false;
		}

		// get the complete list of data files
		try {

			String commandRun = null;

			if (runningonUnix) {
				commandRun = filename + "/oswvmstat";
			} else {
				commandRun = filename + "\\oswvmstat";
			}

			String[] heading = listEntries(commandRun);

			// Every entry, .dat or not, marks hasVcpus, so it is true whenever the oswvmstat path
			// lists anything.
			for (int i = 0; i < heading.length; i++) {
				String aString = heading[i];
				hasVcpus = true;
				int len = aString.length();
				int index = aString.lastIndexOf(".dat");
				// lastIndexOf gives the position of the final ".dat"; the name ends with it only
				// when that position plus 4 equals the length, e.g. "h_vmstat.dat" has length 12
				// and index 8. Here false means "ends in .dat", and any entry that does not end so
				// sets hasFindings.
				if (index + 4 == len) {
					filenameFormat = false;
				} else {
					filenameFormat = true;
				}
				if (filenameFormat) {
					hasFindings = true;
				}
				// Only .dat files are opened; each one overwrites fileNameTemp, hostName and
				// unknownLabel, so after the loop they come from the last .dat name in sorted
				// order.
				if (aString != null && filenameFormat == false) {
					int index1 = aString.indexOf("_vmstat");
					fileNameTemp = aString.substring(0, index1);
					String command;
					if (runningonUnix) {
						command = filename + "/oswvmstat/" + aString;
					} else {
						command = filename + "\\oswvmstat\\"
								+ aString;
					}
					// Only the first line is used; it is split on whitespace, its first token
					// becomes unknownLabel and its third token becomes hostName.
					String[] vmstatLine = readLines(command);
					if (vmstatLine.length > 0) {
						String line = vmstatLine[0];
						try {

							StringTokenizer st = new StringTokenizer(line);
							// When the line has fewer than three tokens, the tokens read before
							// the failure are kept and the rest stay as before.
							String token0 = st.nextToken();
							unknownLabel = token0;
							String token1 = st.nextToken();
							String token2 = st.nextToken();
							hostName = token2;
						}

						catch (NoSuchElementException NSEE) {
							// header line too short, keep the values read so far
						}

					}
				}

			}
			if (runningonUnix) {
				commandRun = filename + "/oswvmstat";
			} else {
				commandRun = filename + "\\oswvmstat";
			}

			// A second listing compares every entry's text before "_vmstat" with the prefix kept
			// from the last .dat file; one mismatch marks the archive as holding several prefixes.
			String[] heading2 = listEntries(commandRun);
			for (int i = 0; i < heading2.length; i++) {
				String fName = heading2[i];
				int index2 = fName.indexOf("_vmstat");
				if (index2 > 0) {
					archivePrefix = fName.substring(0, index2);

				}
				// archivePrefix keeps its previous value for entries without "_vmstat" at a
				// position above 0, so such names are compared under the prefix of an earlier
				// entry.
				if (archivePrefix.equals(fileNameTemp) == false) {
					multipleOSWARchive = true;

				}

			}

		} catch (IOException IOE) {
			System.out.println("An IOexception occured in xparseVmstat on line "
					+ lineNumber);
			reportIn.hostName = hostName;
			reportIn.hasFindings = filenameFormat;
			reportIn.hasVcpus = hasVcpus;
			reportIn.statusText = unknownLabel;
		}
		// A host name containing "AHF" is moved to description and replaced by a fixed string;
		// otherwise it is reported as read.
		if (hostName.contains("AHF")) {
			reportIn.description = hostName;
			reportIn.hostName = "v9.0.8";
		} else {
			reportIn.hostName = hostName;
		}
		reportIn.hasFindings = hasFindings;
		reportIn.hasVcpus = hasVcpus;
		reportIn.statusText = unknownLabel;
		// enabled carries the multiple-prefix flag found by the second listing.
		reportIn.enabled = multipleOSWARchive;
		reportIn.reportTitle = fileNameTemp;

		return reportIn;
	}

	/**
	 * parseExaWatcher() lists the ExaWatcher vmstat files of the archive and
	 * reports whether any were found and whether any are not .dat files.
	 */

	public static OsWatcherReportWriter parseExaWatcher(String filename,
			boolean runningonUnix) {

		OsWatcherReportWriter reportIn = new OsWatcherReportWriter();
		boolean hasFindings = false;
		boolean hasVcpus = false;
		boolean filenameFormat = true;
		File file = new File(filename);

		// check to see that the archive exists
		if (file.exists()) {
		} else {
			reportIn.useFullRange = false;
		}

		// get the complete list of data files
		try {

			String commandRun = null;

			if (runningonUnix) {
				commandRun = filename + "/Vmstat.ExaWatcher";
			} else {
				commandRun = filename + "\\Vmstat.ExaWatcher";
			}

			String[] heading = listEntries(commandRun);

			// Same suffix test as parseVmstat: hasVcpus means anything was listed, and hasFindings
			// means at least one entry does not end in .dat; no file contents are read.
			for (int i = 0; i < heading.length; i++) {
				String aString = heading[i];
				hasVcpus = true;
				int len = aString.length();
				int index = aString.lastIndexOf(".dat");
				if (index + 4 == len) {
					filenameFormat = false;
				} else {
					filenameFormat = true;
				}
				if (filenameFormat) {
					hasFindings = true;
				}
			}

		} catch (IOException IOE) {
			System.out.println("An IOexception occured in xparseVmstat on line "
					+ lineNumber);
			reportIn.hostName = "ExaWatcher";
			reportIn.hasFindings = filenameFormat;
			reportIn.hasVcpus = hasVcpus;
			reportIn.statusText = "Linux";
		}

		// These fixed values are set after the try, so they also replace whatever the catch block
		// assigned.
		reportIn.hostName = "ExaWatcher";
		reportIn.hasFindings = hasFindings;
		reportIn.hasVcpus = hasVcpus;
		reportIn.statusText = "Linux";
		reportIn.enabled = false;
		reportIn.reportTitle = null;

		return reportIn;
	}

	/**
	 * readStartStopLogs() reads the last line of start.log and, if there was
	 * one, the last line of stop.log.
	 */

	public static NetstatOptions readStartStopLogs(boolean runningonUnix) {

		NetstatOptions report = new NetstatOptions();

		try {

			String commandRun = null;
			report.filesSpecified = false;
			if (runningonUnix) {
				commandRun = "cat start.log";
			} else {
				commandRun = "cmd /c type start.log";
			}
			String[] heading2 = runCommand(commandRun, 0);
			// Each returned line overwrites startFile, so only the last one is kept, and filesSpecified
			// is true only when there was at least one line.
			for (int i = 0; i < heading2.length; i++) {
				String line = heading2[i];
				report.startFile = line;
				report.filesSpecified = true;
			}

			// check if the stop log exist
			if (report.filesSpecified) {
				// without a stop.log line no file is the last one: the name "" matches none, so the
				// parsers read to the end
				report.endFile = "";
				if (runningonUnix) {
					commandRun = "cat stop.log";
				} else {
					commandRun = "cmd /c type stop.log";
				}
				String[] heading3 = runCommand(commandRun, 0);
				// As with the start log, the last returned line wins.
				for (int i = 0; i < heading3.length; i++) {
					String line = heading3[i];
					report.endFile = line;

				}

			}

		} catch (IOException IOE) {
			System.out.println("An IOexception occured in checkFileSubset on line "
					+ lineNumber);

			report.filesSpecified = false;
		}
		return report;
	}

	/**
	 * checkFileExists() is used to verify that the user input matches an
	 * existing vmstat data file.
	 */

	public static boolean checkFileExists(String filename, String path,
			boolean runningonUnix) {

		boolean returnValue = false;

		try {

			String commandRun = null;

			// list the requested file
			if (runningonUnix) {
				commandRun = path + "/oswvmstat/" + filename;
			} else {
				commandRun = path + "\\oswvmstat\\" + filename;
			}
			// True when at least one entry comes back: the path is a file, or a directory that is
			// not empty; a missing path gives an empty array and the warning.
			String[] heading2 = listEntries(commandRun);
			for (int i = 0; i < heading2.length; i++) {
				returnValue = true;

			}

			if (!returnValue) {
				System.out.println("Warning filename " + filename
						+ " not found. Ignoring your start/stop parameter...");
			}

		} catch (IOException IOE) {

			System.out.println("Filename " + filename + " not found.");

		}

		return returnValue;
	}

	/**
	 * parseTimeStamp() builds a timestamp from the third, fourth, fifth and
	 * seventh tokens of a line; returns null when the line is too short.
	 */

	public static String parseTimeStamp(String aLine) {

		String timeStamp = null;

		try {

			// Tokens are split on whitespace and indexed from 0; a line "a b c d e f g" yields "c
			// d e g", with the second, the third-to-last and later tokens dropped.
			StringTokenizer st = new StringTokenizer(aLine);
			String token0 = st.nextToken();
			String token1 = st.nextToken();
			String token2 = st.nextToken();
			String token3 = st.nextToken();
			String token4 = st.nextToken();
			String token5 = st.nextToken();
			String token6 = st.nextToken();
			// A line with fewer than seven tokens throws before this assignment, so the method
			// prints a warning and returns null.
			timeStamp = token2 + " " + token3 + " " + token4 + " " + token6;

		} catch (NoSuchElementException NSEE) {
			System.out
					.println("An invalid timeStamp was found on line " + lineNumber);
		}

		return timeStamp;
	}

	/**
	 * incrementValues() returns a copy of the map with every count increased
	 * by one
	 */

	public static Map incrementValues(Map incomingMap) {

		// A new map is built, so the caller's map is left unchanged; e.g. {k=2} gives {k=3}.
		Map mappingTable = new HashMap();
		Set set = incomingMap.entrySet();
		Map.Entry entry = null;
		int valueA = 0;

		for (Iterator it = set.iterator(); it.hasNext();) {
			entry = (Map.Entry) it.next();
			// Every value must be an Integer, otherwise the cast throws ClassCastException.
			valueA = ((Integer) (entry.getValue())).intValue();
			valueA = valueA + 1;
			mappingTable.put(entry.getKey(), Integer.valueOf(valueA));
		}
		return mappingTable;
	}

	/**
	 * copyMap() duplicates information captured from one map into another
	 */

	public static Map copyMap(Map incomingMap) {

		Map mappingTable = new HashMap();
		Set set = incomingMap.entrySet();
		Map.Entry entry = null;

		for (Iterator it = set.iterator(); it.hasNext();) {
			entry = (Map.Entry) it.next();
			// Keys and values are put as they are, so both maps refer to the same value objects;
			// only the map itself is new.
			mappingTable.put(entry.getKey(), (entry.getValue()));
		}
		return mappingTable;
	}

	/*
	 * Setting up the data structures: every known pid gets zeroed series, one
	 * value per entry of countList.
	 */

	private static void initializeSeries() {

		Map.Entry entry = null;
		Set set = null;
		set = columnWidthMap.entrySet();
		for (Iterator it = set.iterator(); it.hasNext();) {
			entry = (Map.Entry) it.next();
			String processName = (String) entry.getKey();
			ProcessTrend ss = new ProcessTrend();
			// Each series gets one zero per entry of countList, so recordPidSample can later set
			// any index from 0 to countList.size() - 1.
			for (int i = 0; i < countList.size(); i++) {
				ss.cpuTrendA.add(Double.valueOf(0));
				ss.memoryTrendB.add(Double.valueOf(0));
				ss.memoryTrendA.add(Double.valueOf(0));
				ss.cpuTrendB.add(Double.valueOf(0));
				ss.memoryDeltas.add(Double.valueOf(0));
				ss.cpuDeltas.add(Double.valueOf(0));

			}
			// Putting under a key that is already present is not a structural change, so the
			// iterator over the same map stays valid.
			columnWidthMap.put(processName, ss);

		}
	}

	/**
	 * addOtherEntry() registers an empty series under the given key
	 */

	public static void addOtherEntry(String timeStamp) {

		ProcessTrend ss = new ProcessTrend();

		// A later call with the same key replaces the earlier series.
		columnAlignMap.put(timeStamp, ss);

	}

	/**
	 * addPidEntry() registers an empty series for the process
	 */

	public static void addPidEntry(String pid) {

		ProcessTrend ss = new ProcessTrend();
		// Registering a pid again replaces its series, losing any values recorded for it.
		columnWidthMap.put(pid, ss);

	}

	/**
	 * recordPidSample() stores the values of one snapshot in the series of the
	 * process; values that cannot be parsed are stored as 0
	 */

	public static void recordPidSample(int timeStampCounter, String pid,
			String command, String pidv1, String pidv2, String pidv3,
			String pidv4, String pidv5, String pidv6) {

		ProcessTrend ss = new ProcessTrend();
		Double tm1 = Double.valueOf(0.0);
		Double tm2 = Double.valueOf(0.0);
		Double tm3 = Double.valueOf(0.0);
		Double tm4 = Double.valueOf(0.0);
		Double tm5 = Double.valueOf(0.0);
		Double tm6 = Double.valueOf(0.0);
		// Each value is parsed on its own; a bad one prints a message and leaves 0.0 in its slot
		// while the others are still stored.
		try {
			tm1 = Double.parseDouble(pidv1);
		} catch (Exception e) {
			System.out.println("Invalid data for pid " + pid + " found for "
					+ "timeStampCounter" + " " + timeStampCounter);
		}
		try {
			tm2 = Double.parseDouble(pidv2);
		} catch (Exception e) {
			System.out.println("Invalid data for pid " + pid + " found for "
					+ "timeStampCounter" + " " + timeStampCounter);
		}
		try {
			tm3 = Double.parseDouble(pidv3);
		} catch (Exception e) {
			System.out.println("Invalid data for pid " + pid + " found for "
					+ "timeStampCounter" + " " + timeStampCounter);
		}
		try {
			tm4 = Double.parseDouble(pidv4);
		} catch (Exception e) {
			System.out.println("Invalid data for pid " + pid + " found for "
					+ "timeStampCounter" + " " + timeStampCounter);
		}
		try {
			tm5 = Double.parseDouble(pidv5);
		} catch (Exception e) {
			System.out.println("Invalid data for pid " + pid + " found for "
					+ "timeStampCounter" + " " + timeStampCounter);
		}
		try {
			tm6 = Double.parseDouble(pidv6);
		} catch (Exception e) {
			System.out.println("Invalid data for pid " + pid + " found for "
					+ "timeStampCounter" + " " + timeStampCounter);
		}
		// The pid must already be in columnWidthMap, otherwise ss is null and the set calls throw.
		ss = (ProcessTrend) (columnWidthMap.get(pid));
		// List.set only replaces an existing slot, so each series must already hold more than
		// timeStampCounter entries. The mapping is pidv1 to memoryDeltas, pidv2 to cpuDeltas,
		// pidv3 to memoryTrendA, pidv4 to memoryTrendB, pidv5 to cpuTrendA and pidv6 to cpuTrendB.
		ss.memoryDeltas.set(timeStampCounter, tm1);
		ss.cpuDeltas.set(timeStampCounter, tm2);
		ss.memoryTrendA.set(timeStampCounter, tm3);
		ss.memoryTrendB.set(timeStampCounter, tm4);
		ss.cpuTrendA.set(timeStampCounter, tm5);
		ss.cpuTrendB.set(timeStampCounter, tm6);
		ss.command = command;
		columnWidthMap.put(pid, ss);

	}

	/**
	 * Checks the file format: returns false when the name ends in .dat
	 */

	public static boolean isNotDat(String fileName) {

		boolean filenameFormat = true;
		int len = fileName.length();
		int index = fileName.lastIndexOf(".dat");
		// lastIndexOf gives -1 when ".dat" is absent, so the test compares 3 with the length in
		// that case.
		if (index + 4 == len)
			filenameFormat = false;
		return filenameFormat;
	}

	/**
	 * Compares a newer snapshot (processN) with an older one (processO), both keyed by process
	 * name. whichSelection 1 compares cpuPercent and 2 compares rssKb; any other value
	 * leaves both operands at their previous values and adds nothing to the lists.
	 */
	private static void computeDeltas(HashMap processN, HashMap processO,
			int whichSelection) {

		LinkedHashMap processDifferences = new LinkedHashMap();
		// allows sorting
		LinkedHashMap sortedDifferences;
		ProcessSample vmm = new ProcessSample();
		LinkedHashMap changesMap = new LinkedHashMap();
		Set setN = processN.entrySet();
		Map.Entry entryN = null;
		ProcessSample vmsn = new ProcessSample();
		double ma = 0;
		double mb = 0;
		double div = 0;
		double pcntDiff = 0;
		// check if the process exists in the last snapshot
		for (Iterator it = setN.iterator(); it.hasNext();) {
			entryN = (Map.Entry) it.next();
			vmsn = (ProcessSample) entryN.getValue();
			String name = (String) entryN.getKey();
			// read in the variables based on the type of collection
			if (whichSelection == 1) {
				ma = vmsn.cpuPercent;
			}
			if (whichSelection == 2) {
				ma = vmsn.rssKb;
			}

			mb = 0;
			// Only processes present in both snapshots get a difference; the continue keeps them
			// out of the new-process test below.
			if (processO.containsKey(name)) {

				// yes
				vmm = (ProcessSample) processO.get(name);
				// read in the variables based on the type of collection
				if (whichSelection == 1) {
					mb = vmm.cpuPercent;
				}
				if (whichSelection == 2) {
					mb = vmm.rssKb;
				}

				// proceed to highlight
				div = ma - mb;
				// The change is taken relative to the older value: old 200 and new 250 give div 50
				// and 25%. An older value of 0 gives an infinite percentage under double
				// arithmetic.
				pcntDiff = (div / mb) * 100;
				// Unchanged processes are dropped, so only nonzero differences reach the sorted
				// pass.
				if (div != 0) {
					processDifferences.put(name, Double.valueOf(div));
					// set the variables based on the type of collection
					if (whichSelection == 1) {
						vmsn.cpuChangePercent = pcntDiff;
						vmsn.cpuChange = div;
					}
					if (whichSelection == 2) {
						vmsn.changePercent = pcntDiff;
						vmsn.changeCount = div;
					}
					changesMap.put(name, vmsn);

				}
				continue;
			}

			// a new process: keep it unless it is one of the collector's own
			// commands
			if (whichSelection == 1) {
				int oswbbIndex = vmsn.command.indexOf("oswbb");
				int vmstatIndex = vmsn.command.indexOf("vmstat");
				int iostatIndex = vmsn.command.indexOf("iostat");
				int xtopIndex = vmsn.command.indexOf("xtop");
				int mpstatIndex = vmsn.command.indexOf("mpstat");
				int psIndex = vmsn.command.indexOf("ps -ae");
				int sortIndex = vmsn.command.indexOf("sort -nr -k");
				int psUserIndex = vmsn.command.indexOf("ps -e -o user,pid,");
				int sarIndex = vmsn.command.indexOf("sar -d 1 3");
				int ifconfigIndex = vmsn.command.indexOf("ifconfig -a");
				int topIndex = vmsn.command.indexOf("top -d2 -s1");
				int topBatchIndex = vmsn.command.indexOf("top -b -n2 -d1");
				int osWatcherIndex = vmsn.command.indexOf("OSWatcher");
				// A process is kept only when its command contains none of these collector command
				// strings.
				if (oswbbIndex < 0 && vmstatIndex < 0 && iostatIndex < 0
						&& xtopIndex < 0 && mpstatIndex < 0 && psIndex < 0
						&& sortIndex < 0 && psUserIndex < 0 && sarIndex < 0
						&& ifconfigIndex < 0 && topIndex < 0
						&& topBatchIndex < 0 && osWatcherIndex < 0) {
					extraListD.add(vmsn);
				}
			}

		}

		// walk the sorted differences and collect the changed samples
		sortedDifferences = sortByValue(processDifferences, false);
		Set setS = sortedDifferences.entrySet();
		Map.Entry entryS = null;
		for (Iterator it = setS.iterator(); it.hasNext();) {
			entryS = (Map.Entry) it.next();
			double resultA = ((Double) entryS.getValue()).doubleValue();
			String name = (String) entryS.getKey();
			if (changesMap.containsKey(name)) {
				// yes
				vmsn = (ProcessSample) changesMap.get(name);
				// set the variables based on the type of collection
				if (whichSelection == 1) {
					vmsn.cpuChange = resultA;
				}
				if (whichSelection == 2) {
					vmsn.changeCount = resultA;
				}
				// Selection 1 appends to changedFirst and selection 2 appends to buffersList; both
				// lists grow across calls.
				if (whichSelection == 1) {
					changedFirst.add(vmsn);
				}

				if (whichSelection == 2) {
					buffersList.add(vmsn);
				}
			}
		}

	}

    // ---- from ExaWatcherParser.java ----
    /*
     * Reads process-listing text files from a "Top.ExaWatcher" subdirectory and gathers per-sample
     * statistics into static lists and maps that other code reads. parseVmstatDirectory lists the
     * files in name order and can narrow them to a date window. It then tokenizes each line: "zzz"
     * lines set the current timestamp, a "PID" line gives the column positions, and the rows after
     * that line go to processTopData. processTopLine turns one process row into a ProcessSample keyed
     * by pid, and rotates the current and previous sample maps whenever the sample number changes.
     * addRecord and addScaledRecord append parsed numeric columns to the lists, and the register
     * methods seed keyed maps. Every field is static and shared, so calls from different threads or
     * parse runs see and change the same state.
     */
/**
 * Holds only static state and static methods, so the class is never instantiated by the code here.
 * Maps declared without an initializer stay null until something assigns them, and must be
 * assigned before the methods that use them are called.
 */

    private static String oswBaseDir = null;
    /**
     * Index of the line being scanned in the current file; both parse methods quote it in their
     * error messages.
     */
    private static int fileNo = 0;
    /**
     * One-shot switch: processTopLine clears it on the first call with topLine 1, and nothing here
     * sets it back, so the baseline swap happens once.
     */
    private static int pos = 1;
    private static int iteration = 0;
    /**
     * Holds the timestamp string of the row processTopLine handled last. findExitingProcesses
     * therefore receives the time of the sample that has just finished.
     */
    /**
     * Largest key length registered through the registerKey methods; for example, registering
     * "eth0" raises it to at least 4.
     */
    private static int fNo = 0;
    /**
     * Largest title length registered through registerCounter.
     */
    private static int _max = 0;
    private static int maxDisk = 0;
    private static ArrayList sampleList = new ArrayList();
    /**
     * Gets one Date per addRecord or addScaledRecord call. The value lists below grow only when
     * their argument is non-null, so an index lines up with this list only if the same columns are
     * always supplied.
     */
    private static ArrayList firstDStatsC = new ArrayList();
    private static ArrayList firstDStatsD = new ArrayList();
    private static ArrayList auxList;
    /**
     * processTopLine points this at the first baseline map, at the moment that map becomes
     * previousSamples.
     */
    /**
     * currentSamples maps pid to the ProcessSample rows of the sample being read; previousSamples
     * holds the sample before it. computeDeltas compares the two.
     */
    private static HashMap vmstatStatsMap = new HashMap();
    /**
     * Keyed by the Integer sample number (topLine); holds one PidWaitInfo per sample that had a
     * row in state D, T or W.
     */
    /**
     * Keyed by the string "topLine pid", for example "3 1234". A hit while a cutoff date applies
     * copies the cached value into columnIndexList.
     */
    /**
     * Set on each row whose date parsed; if a later row's date fails to parse, it keeps the
     * previous row's result.
     */
    /**
     * Sample number of the previous processTopLine call. A different value on the next call closes
     * the pending sample.
     */
    
    /**
     * Scans each selected file and sends every process row to processTopData. firstSaveDate and
     * lastSaveDate, when given, limit both the files chosen and the rows passed on, and both
     * bounds count as inside the window. State that persists across files includes the timestamp,
     * the sample counter, the load value and the header map.
     */
    private static void parseVmstatDirectory( String dirName, boolean parsing, Date firstSaveDate, Date lastSaveDate, String vmstatPath ) {

        String timeStamp = null;
        Map vmInfoLine = new HashMap();
        Map headerColumns = new HashMap();
        ArrayList vmValuesLine = new ArrayList();
        boolean firstHeader = true;
        boolean processed = false;
        int sampleCount = 0;
        Date extraDate = null;
        double load0 = 0;

        try {
            System.out.println();
            
            
            File topDir = new File( dirName, "Top.ExaWatcher" );
            
            // Returns an empty array when the directory is missing, so the loop below simply does
            // nothing.
            String[] vmstats = listDirectory( topDir );

            boolean firstTop = true;
            int start_index;
            int end_index;
            // With no start date every file is read. Otherwise FileRangeFinder picks the range,
            // and endIndex is treated as exclusive by the loop bound.
            if ( firstSaveDate == null ) {
                start_index = 0;
                end_index = vmstats.length;
            } else {
                FileIndexRange dyRange = FileRangeFinder.findFileIndexRange( vmstats, firstSaveDate, lastSaveDate );
                start_index = dyRange.startIndex;
                end_index = dyRange.endIndex;
            }
            boolean compressedFound = false;
            boolean firstLine = true;
            for(int j=start_index; j<end_index; j++) {
                String theLine = vmstats[j];

                if ( theLine.equals( null ) ) {
                    firstTop = true;
                }

                if ( firstTop ) {
                    // isNotDat decides whether the file is skipped; a skipped file is only
                    // reported, never opened.
                    compressedFound = isNotDat(theLine);
                    if ( compressedFound ) {
                        System.out.println("Compressed file found. Ignoring  " + theLine+" ...");
                    } else {
                        System.out.println("Parsing file " + theLine+" ...");
                    }
                }


                if ( theLine != null && !compressedFound && firstTop ) {
                    String[] topLines = readFileLines( new File( topDir, theLine ) );


                    // rows counted from the last PID header line
                    int rowIndex = -1;
                    // True from a PID header line until the next "zzz" marker, or until
                    // processTopData returns false for a row.
                    boolean loadNextInfoLine = false;

                    for ( int i=0; i<topLines.length; i++ ) {
                        rowIndex++;
                        lineNumber = i;

                        try {
                            // Maps each whitespace token of the line to its position; for example,
                            // "PID USER PR" gives PID=0, USER=1, PR=2. A repeated token keeps its
                            // last position.
                            StringTokenizer token = new StringTokenizer( topLines[i] );
                            vmInfoLine.clear();
                            int t = 0;
                            while( token.hasMoreTokens() ) {
                                vmInfoLine.put( token.nextToken(), new Integer(t) );
                                t++;
                            }
                        }
                        catch ( NoSuchElementException nsee ) { // Catch NoSuchElementException
                            System.out.println( "An exception occured in parseVmstat on line " + lineNumber );
                        }

                        // A line with a "zzz" token starts a new sample. The counter rises once
                        // per marker and is passed on as the sample number for the rows that
                        // follow.
                        if ( vmInfoLine.containsKey( "zzz" ) ) {
                            timeStamp = extractTimestamp( topLines[i] );
                            sampleCount++;
                            loadNextInfoLine = false;
                            firstLine = true;

                            SimpleDateFormat formatter = new SimpleDateFormat( "MM/dd/yyyy HH:mm:ss" );
                            try {
                                // If parsing fails, extraDate keeps the previous sample's date and
                                // dateListF gets nothing for this marker.
                                extraDate = (Date)formatter.parse( timeStamp );
                                dateListF.add( extraDate );
                            }
                            catch ( ParseException pe ) { // Catch ParseException
                                System.out.println( "An exception occured in insertTopExadata on line " + lineNumber );
                            }
                        }

                        // LOAD
                        if ( firstLine ) {
                            // On lines between a marker and the next header, takes the text
                            // between "ni," and one character before "id,". For example, "0.0 ni,
                            // 98.5 id," gives " 98.5", which parseDouble trims to 98.5. If the
                            // labels are absent, load0 keeps its earlier value; a parse failure
                            // sets it to 0.
                            int idIndex = topLines[i].indexOf("id,");
                            int niIndex = topLines[i].indexOf("ni,");
                            int memIndex1 = topLines[i].indexOf("Mem :");
                            int memIndex2 = topLines[i].indexOf("+total");
                            try {
                                if(idIndex>= 0 && niIndex > 0 && idIndex>niIndex){
                                    String memVal =topLines[i].substring(niIndex+3,idIndex-1);
                                    load0 = Double.parseDouble(memVal);
                                }
                            }
                            catch (Exception e) {
                                load0 = 0;
                            }
                        }

                        // Header line found: the following lines hold the process values.
                        if ( vmInfoLine.containsKey( "PID" ) ) {
                            loadNextInfoLine = true;
                            rowIndex = 0;
                            firstLine = false;
                            if ( firstHeader ) {
                                // Only the first PID header seen in the whole run fixes the column
                                // positions; later headers only restart the row count.
                                headerColumns = copyMap(vmInfoLine);
                                firstHeader = false;
                            }
                        }

                        // rowIndex is 0 on the header itself, so only the rows after it are
                        // processed.
                        if( loadNextInfoLine & rowIndex > 0 ) {
                            try {
                                vmValuesLine.clear();
                                StringTokenizer token = new StringTokenizer( topLines[i] );
                                boolean ok = true;
                                while( token.hasMoreTokens() ) {
                                    String coreValue = token.nextToken();
                                    // A row with an "[INFO]" token is still tokenized but never
                                    // passed on.
                                    if ( coreValue.equals("[INFO]") ) {
                                        ok = false;
                                    }
                                    vmValuesLine.add( coreValue );
                                }
                                if ( ok ) {
                                    // Both bounds are inclusive, so a sample stamped exactly at
                                    // firstSaveDate or lastSaveDate is kept. When the row is
                                    // outside the window, processed keeps the result of the last
                                    // row that was sent.
                                    if (firstSaveDate == null || (extraDate.after(firstSaveDate) || extraDate.equals(firstSaveDate)) && (extraDate.before(lastSaveDate) || extraDate.equals(lastSaveDate)) )
                                        processed = processTopData( headerColumns, vmValuesLine, timeStamp, sampleCount, load0, vmstatPath, true );
                                    // Once processTopData returns false, the rest of the rows are
                                    // skipped until the next PID header.
                                    if (!processed)
                                        loadNextInfoLine = false;
                                }
                            }
                            catch ( NoSuchElementException nsee ) { // Catch NoSuchElementException
                                System.out.println( "An exception occured in parseVmstat on line " + lineNumber );
                            }
                        }
                    }
                } // consider compressed files

                if ( theLine.equals( null ) ) {
                    firstTop = false;
                }
            }           // consider all directories (files)
        } catch( IOException ioe ) { // Catch IOException
            System.out.println( "An IOexception occured in parseVmstat on line " + lineNumber );
        }
        
    }
    
    /**
     * File.list returns null for a path that is not a readable directory; an empty array is
     * returned instead. Names are sorted lexicographically, so files are handled in name order.
     */
    private static String[] listDirectory( File dir ) {
        String[] names = dir.list();
        if ( names == null ) {
            return new String[0];
        }
        Arrays.sort( names );
        return names;
    }

    /**
     * Returns an empty array for a path that is not a regular file. Lines are decoded with the
     * platform default charset, and the reader is closed even when reading fails.
     */
    private static String[] readFileLines( File file ) throws IOException {
        ArrayList al = new ArrayList();
        if ( !file.isFile() ) {
            return new String[0];
        }
        BufferedReader reader =
                new BufferedReader( new InputStreamReader( new FileInputStream( file ) ) );
        try {
            String line;
            while ( ( line = reader.readLine() ) != null ) {
                al.add( line );
            }
        } finally {
            reader.close();
        }
        return (String[])al.toArray( new String[0] );
    }

 	/**
 	 * Appends the date to dateListD as given, with no parsing or format check.
 	 */
 	public static void addTimestamp( Date theDate ) {
        try { 
            dateListD.add( theDate );
        } catch (Exception dde) {
            System.out.println("Timestamp Error. Expected format: May 3 16:11:12 2006." );
            System.out.println("Timestamp Error. Found format: " + theDate  );
        }
    }

    /**
     * Runtime.exec splits commandLine on whitespace and runs it without a shell. Standard output
     * is read to the end before waitFor, and the collected lines are returned in order.
     */
    public static String[] runCommand( String commandLine, int num ) throws IOException {
    	String[] stringArray;
    	
        ArrayList al = new ArrayList();

        Process cmdProc = Runtime.getRuntime().exec(commandLine);
        final InputStream stderrStream = cmdProc.getErrorStream();
        Thread stderrDrain = new Thread() {
            public void run() {
                try {
                    byte[] skip = new byte[1024];
                    while ( stderrStream.read(skip) != -1 ) {
                    }
                } catch (IOException e) {
                } finally {
                    try {
                        stderrStream.close();
                    } catch (IOException e) {
                    }
                }
            }
        };
        stderrDrain.setDaemon(true);
        stderrDrain.start();

        BufferedReader stdoutBuffered =
                          new BufferedReader(
                                  new InputStreamReader( cmdProc.getInputStream() ) );
        String line;
       
        try {
        while ( ( line = stdoutBuffered.readLine() ) != null ) {
            al.add(line);
        }
        
        try {
           // An interrupt during the wait is only reported; the method still goes on and returns
           // the lines it has already read.
           cmdProc.waitFor();
        } catch (InterruptedException ie) {
           System.err.println("process was interrupted");
        }
        int exitValue = cmdProc.exitValue();
        } finally {
            stdoutBuffered.close();
        }

        stringArray = (String[])al.toArray(new String[0]);

        return stringArray;
    }

	/**
	 * doubleByDate must be assigned before this is called; a second value for an equal Date
	 * replaces the first.
	 */
	public static void addSampleValue( Date theDate, int value ) {
        doubleByDate.put( theDate, new Double(value) );
    }

    /**
     * Turns one tokenized process row into samples. topLine is the sample number, and -1 flushes
     * the pending sample without storing a row. columnNumbers maps header names to token
     * positions. With parsing false, the command text is cut from theLine instead of taken as a
     * single token. Returns true only when the row's S or ST value is D, T or W.
     */
    public static boolean processTopLine( Map columnNumbers, ArrayList values, String theDate, int topLine, String theLine, boolean parsing ) {
    	String user = "";
        String s = "";
        String pid = "";
        double rss = 0.0;
        double vsz = 0.0;
        String command = "";
        double cpu = 0;
        double mem = 0;
        String wchan = "";

        boolean addToTable = false;
        Date topDateFull = null;
        // A flush when no row was stored, as with a window that holds no samples, has nothing to do.
        if (topLine == -1 && currentFile == null)
            return false;
        // Expects dates such as "May 03 16:11:12 2006", with month names in the default locale. If
        // parsing fails, topDateFull stays null and the cutoff check below is skipped.
        SimpleDateFormat formatter = new SimpleDateFormat("MMM dd HH:mm:ss yyyy");
            try {
                topDateFull = (Date)formatter.parse(theDate);
            }
            catch ( ParseException pe ) { // Catch ParseException
                System.out.println( "An exception occured in processTopData on line " + lineNumber );
            }

        // First sample: the current samples become the baseline.
        if (collectEnabled && topLine == 1) {
            // Clearing the flag makes this swap run once only, so later samples numbered 1 do not
            // reset the baseline.
            collectEnabled = false;
            previousSamples = currentSamples;
            previousSamples = currentSamples;
            currentSamples = new LinkedHashMap();
            colorMap = previousSamples;
        }

        // Closes a sample when the sample number changes. For example, the first row with topLine
        // 3 compares sample 2 with sample 1, then makes sample 2 the previous sample before row 3
        // is stored.
        if (topLine != lastSample  && topLine > 1) {

            computeDeltas(currentSamples,previousSamples,1);
            computeDeltas(currentSamples,previousSamples,2);
            findExitingProcesses( currentFile, currentSamples, previousSamples, 1, false);

            previousSamples = currentSamples;
            currentSamples = new LinkedHashMap();
        }

                    // End of data: process the pending sample.
                    if ( topLine == -1 ) {
                        computeDeltas(currentSamples,previousSamples,1);
                        computeDeltas(currentSamples,previousSamples,2);
                        findExitingProcesses( currentFile, currentSamples, previousSamples, 1, false);
                    }

            // Rows with seven or fewer tokens, or with topLine -1, store nothing, but they still
            // update lastSample and currentFile below.
            if ( values.size() > 7 && topLine >= 0 ) {

                try {

                    // Each field below is read only if its header was present; a missing column or
                    // bad number leaves the default ("" or 0.0).
                    if ( columnNumbers.containsKey( "PID" ) ) {
                        String pidt = null;
                        try{
                            pidt = (String)values.get( ((Integer)columnNumbers.get("PID")).intValue() );
                            pid = pidt;
                        }
                        catch(Exception ex){
                            pid="";
                        }
                    }

                    if ( columnNumbers.containsKey( "%CPU" ) ) {
                        String cput = (String)values.get( ((Integer)columnNumbers.get("%CPU")).intValue() );
                        double cpuVal;
                        try{
                            cpuVal = Double.parseDouble(cput);
                        }
                        catch(Exception ex){
                            cpuVal=0.0;
                        }
                        cpu = cpuVal;
                    }

                    if ( columnNumbers.containsKey( "%MEM" ) ) {
                        String memt = (String)values.get( ((Integer)columnNumbers.get("%MEM")).intValue() );
                        double memVal;
                        try{
                            memVal = Double.parseDouble(memt);
                        }
                        catch(Exception ex){
                            memVal=0.0;
                        }
                        mem = memVal;
                    }

                    if ( columnNumbers.containsKey( "WCHAN" ) ) {
                        try{
                            wchan = (String)values.get( ((Integer)columnNumbers.get("WCHAN")).intValue() );
                        }
                        catch(Exception ex){
                            wchan="";
                        }
                        
                        if(wchan==null){
                            wchan="";
                        }
                    }

                    if ( columnNumbers.containsKey( "USER" ) ) {
                        try{
                            user = (String)values.get( ((Integer)columnNumbers.get("USER")).intValue() );
                        }
                        catch(Exception ex){
                            user="";
                        }
                    }

                    
                    if ( columnNumbers.containsKey( "VSZ" ) ) {
                        String vszt = null;
                        try{
                            vszt=(String)values.get( ((Integer)columnNumbers.get("VSZ")).intValue() );
                            // Whatever parsing is, a value that cannot be parsed ends as 0.0,
                            // because the outer catch also sets 0.0.
                            if ( parsing ) { vsz = Double.parseDouble(vszt); }
                            else{
                                try{
                                    vsz = Double.parseDouble(vszt);
                                }
                                catch(Exception ex){
                                    vsz=0.0;
                                }
                            }
                        }
                        catch(Exception ex){
                            vsz=0.0;
                        }
                    }

                    if ( columnNumbers.containsKey( "RSS" ) ) {
                        String rsst=null;
                        try{
                            rsst = (String)values.get( ((Integer)columnNumbers.get("RSS")).intValue());
                            if ( parsing ) { rss = Double.parseDouble(rsst); }
                            else{
                                try{
                                    rss = Double.parseDouble(rsst);
                                }
                                catch(Exception ex){
                                    rss=0.0;
                                }
                            }
                        }
                        catch(Exception ex){
                            rss=0.0;
                        }
                    }
                    
                    if ( columnNumbers.containsKey( "S" ) ) {
                        try{
                            s = (String)values.get( ((Integer)columnNumbers.get("S")).intValue() );
                        }catch(Exception ex){
                            s="";
                        }
                    }
                    
                    
                    // When a header has both S and ST, the ST value replaces the S value.
                    if ( columnNumbers.containsKey( "ST" ) ) {
                        try{
                            s = (String)values.get( ((Integer)columnNumbers.get("ST")).intValue() );
                        }catch(Exception ex){
                            s="";
                        }
                    }

                    // An SZ column also writes rss, replacing any value taken from RSS.
                    if ( columnNumbers.containsKey( "SZ" ) ) {
                        String szt=null;
                        try{
                            szt=(String)values.get( ((Integer)columnNumbers.get("SZ")).intValue());
                            if ( parsing ) { rss = Double.parseDouble(szt); }
                            else{
                                try{
                                    rss = Double.parseDouble(szt);
                                }
                                catch(Exception ex){
                                    rss=0.0;
                                }
                            }
                        }
                        catch(Exception ex){
                            rss=0.0;
                        }
                    }
                    
                    if ( columnNumbers.containsKey( "STARTED" ) ) {
                        try{
                            String start = (String)values.get( ((Integer)columnNumbers.get("STARTED")).intValue() );
                        } catch (Exception e) {
                        }
                    }



                    if ( columnNumbers.containsKey( "TIME" ) ) {
                        try{
                            String time = (String)values.get( ((Integer)columnNumbers.get("TIME")).intValue() );
                        } catch (Exception e) {
                        }
                    }


                    // With parsing true, only the single token at the COMMAND position is kept, so
                    // later words of the command are dropped.
                    if ( columnNumbers.containsKey( "COMMAND" ) && parsing ) {
                        command = (String)values.get( ((Integer)columnNumbers.get("COMMAND")).intValue() );
                    }

                    if ( columnNumbers.containsKey( "COMMAND" ) && !parsing ) {
                        // Takes the text from 4 characters past the last colon in the line. For
                        // example, "... 0:00 java -jar x" gives "java -jar x". A colon inside the
                        // command itself moves the cut point.
                        int normalColon = theLine.lastIndexOf(":");
                        try{
                            command = theLine.substring(normalColon + 4, theLine.length());
                        }
                        catch(Exception ex){
                            command = "?";
                        }
                    }
                }catch (Exception e) {
                    System.out.println("Ignoring this line at time " + theDate + " with a value of = " + theLine );
                }
                
                
                if(!pid.equals("x")){
                	command.contains("dbw0");
                }

                // Processes in state D, T or W are recorded with a readable wait channel.
                if ( s.equals("D")||s.equals("T")||s.equals("W") ){
                	
                    // Known wait-channel codes are replaced by a readable text; other codes are
                    // kept unchanged.
                    if (wchan.equals("sync_p")) {
                        wchan = "Waiting for a page to be written to disk or waiting on a page lock";
                    } else if (wchan.equals("nfs_wait")) {
                        wchan = "Waiting on NFS related call";
                    } else if (wchan.equals("wait")) {
                        wchan = "Wait for child process";
                    } else if (wchan.equals("swread")) {
                        wchan = "read in from swap";
                    } else if (wchan.equals("stopev")) {
                        wchan = "process is stopped because of a debugging event";
                    } else if (wchan.equals("ucond")) {
                        wchan = "process is blocked until a phread mutex is released";
                    } else if (wchan.equals("asm_wait")) {
                        wchan = "process is waiting on Oracle ASMLIB call";
                    } else if (wchan.equals("getblk")) {
                        wchan = "get block ( Generated by tar generally)";
                    } else if (wchan.equals("biord")) {
                        wchan = "block on io read";
                    }
                    
                    addToTable=true;

                    // This sample records cpu, user, state and wait channel; mem, rss and vsz are
                    // left out.
                    ProcessSample ps = new ProcessSample();
                    try {
                        topDateFull = (Date)formatter.parse(theDate);
                        ps.timestamp = topDateFull;
                        ps.cpuPercent = cpu;
                        ps.pid = pid;
                        ps.user = user;
                        ps.state = s;
                        ps.command = command;
                        ps.waitChannel = wchan;
                    }
                    catch ( ParseException pe ) { // Catch ParseException
                        System.out.println( "An exception occured in processTopData on line " + lineNumber );
                    }

                    allRows.add(ps);

                    PidWaitInfo pwi = new PidWaitInfo();
                    // The first row in state D, T or W for a sample number adds a new PidWaitInfo;
                    // later rows keep the stored one. A firstPassRecords entry for the same number
                    // always replaces it.
                    if (flagsByIndex.containsKey(new Integer(topLine))) {
                        PidWaitInfo pw = (PidWaitInfo)flagsByIndex.get(new Integer(topLine));
                        flagsByIndex.put( new Integer(topLine), pw);
                    }else{
                        flagsByIndex.put( new Integer(topLine), pwi);
                    }

                    if (firstPassRecords.containsKey(new Integer(topLine))) {
                        PidWaitInfo pw = (PidWaitInfo)firstPassRecords.get(new Integer(topLine));
                        flagsByIndex.put( new Integer(topLine), pw);
                    }
                }

                if (topDateFull != null) {
                    cutoffReached = false;
                    Date tempDate;
                    // Stops at the first cutoff date on or after this row's date. For example,
                    // with cutoffs 10:00 and 10:10, a row at 10:05 matches the 10:10 entry.
                    for (int k1 = 0; (k1 < cutoffDates.size()) && (!cutoffReached); k1++){
                        tempDate = (Date)cutoffDates.get(k1);
                        if (tempDate.after(topDateFull) || tempDate.equals(topDateFull)) {
                            cutoffReached = true;
                            SimpleDateFormat tempDateFormatter = new SimpleDateFormat("MMM dd HH:mm:ss yyyy");
                            tempDateFormatter.format (topDateFull);
                        }
                    }
                }
                

                if (cutoffReached) {

                    String tl = String.valueOf(topLine);
                    tl += " " + pid;
                    // A row that has a cached entry under the key "sampleNumber pid" goes into
                    // columnIndexList with its cpu set to the cached value.
                    if (countMap.containsKey(tl)){
                        CachedSample cs = (CachedSample)countMap.get(tl);

                        ProcessSample ps = new ProcessSample();

                        SimpleDateFormat formatter2 = new SimpleDateFormat("MMM dd HH:mm:ss yyyy");
                        try {
                            ps.timestamp = (Date)formatter2.parse(theDate);
                            ps.cpuPercent = cs.cpuPercent;
                            ps.pid = pid;
                            ps.user = user;
                            ps.state = s;
                            ps.command = command;
                            ps.waitChannel = wchan;
                        }
                        catch ( ParseException pe ) { // Catch ParseException
                            System.out.println( "An exception occured in processTopData on line " + lineNumber );
                        }
                        columnIndexList.add(ps);
                    }
                }

            // Every stored row, whatever its state, goes into currentSamples under its pid. A
            // repeated pid in the same sample replaces the earlier row, and a row without a pid is
            // stored under "".
            ProcessSample ps = new ProcessSample();

            SimpleDateFormat formatter2 = new SimpleDateFormat("MMM dd HH:mm:ss yyyy");
            try {
                ps.timestamp = (Date)formatter2.parse(theDate);
                ps.cpuPercent = cpu;
                ps.pid = pid;
                ps.memPercent = mem;
                ps.rssKb = rss;
                ps.command = command;
                ps.vszKb = vsz;
                ps.user = user;
            }
                catch ( ParseException pe ) { // Catch ParseException
                System.out.println( "An exception occured in processTopData on line " + lineNumber );
            }
            currentSamples.put(pid, ps);
        }
        // Updated on every call, so the next call can detect a change of sample number.
        lastSample = topLine;
        currentFile = theDate;

        return addToTable;
    }

    /**
     * Appends one record's columns to the lists. A date earlier than the last record's date is
     * reported but still appended. Each non-null string goes through Double.valueOf; a
     * NumberFormatException stops the call, and lists already appended stay appended.
     */
    private static void addRecord(String obDate, String keySize, String xlAvgLatency, String intValueStr, String str_running, String str_queued, String sumCPU, String avg1CPU, String sec5CPU, String sec1CPU, String min5CPU, String min15CPU, String RC, String DIS, String VLAN, String VNIC, int res_mult, Date theDate ) {
        if (theDate.before(epochDate)) {
           System.out.println("Bad date found on " + obDate);
        }
        dates.add(theDate);
        epochDate = theDate;
        // Converting the string to a number.
        if (keySize!=null) {
            firstValues.add(Double.valueOf(keySize)) ;
        }
        if (keySize!=null) {
            double cntVal = Double.valueOf(keySize).doubleValue();
            // Scales the count by res_mult; for example, "120" with res_mult 60 gives 2.0. Double
            // division means res_mult 0 gives Infinity rather than an exception.
            double cntInMinute = cntVal / res_mult;
            archiveFileList.add(new Double(cntInMinute));
        }
        if (xlAvgLatency!=null) {
            compressedFileList.add(Double.valueOf(xlAvgLatency));
        }
        if (intValueStr!=null) {
            parsedFileList.add(Double.valueOf(intValueStr));
        }
        if (VLAN!=null) {
            intervals.add(Double.valueOf(VLAN));
        }
        if (DIS!=null) {
            countLines.add(Double.valueOf(DIS));
        }
        if (VNIC!=null) {
            avgLines.add(Double.valueOf(VNIC));
        }
        if (DIS!=null) {
            // Stores the complement of DIS; for example, "12.5" gives 87.5 in cpuList.
            double idle = 100 - Double.valueOf(DIS).doubleValue();
            cpuList.add(Double.valueOf(idle));
        }
        if (min15CPU!=null) {
            fourthValues.add(Double.valueOf(min15CPU));
        }
        if (RC!=null) {
            fifthValues.add(Double.valueOf(RC));
        }
        if (str_running!=null) {
            diffs.add(Double.valueOf(str_running));
        }
        if (str_queued!=null) {
            columnList.add(Double.valueOf(str_queued));
        }
        if (sumCPU!=null) {
            loadValues.add(Double.valueOf(sumCPU));
        }
        if (avg1CPU!=null) {
            cpuValues.add(Double.valueOf(avg1CPU));
        }
        if (sec5CPU!=null) {
            percentages.add(Double.valueOf(sec5CPU));
        }
        if (sec1CPU!=null) {
            firstDStatsC.add(Double.valueOf(sec1CPU));
        }
        if (min5CPU!=null) {
            firstDStatsD.add(Double.valueOf(min5CPU));
        }
    }
	
    /**
     * Works like addRecord except that there is no check on the order of dates, and parsedFileList,
     * avgLines and loadValues are not touched.
     */
    public static void addScaledRecord(Date theDate, String keySize, String xlAvgLatency, String intValueStr, String str_running, String str_queued, String sumCPU, String avg1CPU, String sec5CPU, String sec1CPU, String min5CPU, String min15CPU, String RC, String DIS, String VLAN, String VNIC, int res_mult ) {
        dates.add(theDate);
        epochDate = theDate;
        // Converting the string to a number.
        if (keySize!=null){
            firstValues.add(Double.valueOf(keySize)) ;
        }
        if (keySize!=null) {
            double cntVal = Double.valueOf(keySize).doubleValue();
            double cntInMinute = cntVal / res_mult;
            archiveFileList.add(new Double(cntInMinute));
        }
        if (xlAvgLatency!=null) {
            compressedFileList.add(Double.valueOf(xlAvgLatency));
        }
        if (VLAN!=null) {
            intervals.add(Double.valueOf(VLAN));
        }
        if (DIS!=null) {
            countLines.add(Double.valueOf(DIS));
        }
        if (min15CPU!=null) {
            fourthValues.add(Double.valueOf(min15CPU));
        }
        if (RC!=null) {
            fifthValues.add(Double.valueOf(RC));
        }
        if (DIS!=null) {
            double idle = 100 - Double.valueOf(DIS).doubleValue();
            cpuList.add(Double.valueOf(idle));
        }
        if (str_running!=null) {
            diffs.add(Double.valueOf(str_running));
        }
        if (str_queued!=null) {
            columnList.add(Double.valueOf(str_queued));
        }
        if (avg1CPU!=null) {
            cpuValues.add(Double.valueOf(avg1CPU));
        }
        if (sec5CPU!=null) {
            percentages.add(Double.valueOf(sec5CPU));
        }
        if (sec1CPU!=null) {
            firstDStatsC.add(Double.valueOf(sec1CPU));
        }
        if (min5CPU!=null) {
            firstDStatsD.add(Double.valueOf(min5CPU));
        }
    }

   /**
    * Returns the position of the last element, in list order, whose date is on or before d. For
    * example, [10:00, 10:05, 10:10] with d = 10:07 gives 1. If nothing matches or the list is
    * empty, it also returns 0, and every element is printed along the way.
    */
   public static int findIndexBefore(Date d, ArrayList theList){
        int r = 0;
        Date d2;
        for(int x=0; x < theList.size(); x++) {
            d2 = (Date)theList.get(x);
            System.out.println("i=" + x + " " + d2);

            if(d2.before(d) || d2.equals(d) ) {
                    r = x;
             }
        }
        return r;
   }

	/**
	 * Always puts a new bean, replacing any existing one for the key, and sets the key's entry in
	 * dirtyByKey to false.
	 */
	public static void registerKeyFlagged(String keyword) {

        ArchiveParser.statsByKey.put(keyword, new SignalGroups());
        ArchiveParser.dirtyByKey.put(keyword, false);

        int key = keyword.length();
        if ( key > fNo ) {
            fNo = key;
        }
    }

	/**
	 * Like registerKeyFlagged but leaves dirtyByKey untouched; an existing bean is still
	 * replaced.
	 */
	public static void registerKey(String keyword) {
		ArchiveParser.statsByKey.put(keyword, new SignalGroups());

        int key = keyword.length();
        if ( key > fNo ) {
            fNo = key;
        }
    }

	/**
	 * Keeps an existing bean, so counts already gathered under the key survive a second
	 * registration.
	 */
	public static void registerKeyIfAbsent(String keyword) {
		if (!ArchiveParser.statsByKey.containsKey(keyword)) {
			ArchiveParser.statsByKey.put(keyword, new SignalGroups());

			int key = keyword.length();
			if ( key > fNo ) {
				fNo = key;
			}
		}
    }

	
	/**
	 * Adds an DataRow only for a new key; key length is not tracked here.
	 */
	public static void registerEntry(String keyword) {
		if (!ArchiveParser.dataByKey.containsKey(keyword)) {
			ArchiveParser.dataByKey.put(keyword, new DataRow());
		}
    }

	/**
	 * Replaces any existing VMStatBean for the title and raises _max to the longest title seen.
	 */
	public static void registerCounter(String title) {
		ArchiveParser.vmstatStatsMap.put(title, new VMStatBean());

		int key = title.length();
		if ( key > _max ) {
			_max = key;
		}
    }
	
    // ---- from ExaWatcherParser.2.java ----
    /*
     * Collects per-key numeric samples and timestamps, parsed from text, into static lists and maps,
     * and provides helpers that name output folders and run shell commands. Timestamp strings are
     * parsed into one of several Date lists. Numeric fields are appended as one row per call to the
     * SignalGroups or DataRow stored under an existing key; fields that fail to parse become 0.
     * findDateRange turns a time span into index positions in the dates list. Every member is static,
     * so all callers share one copy of this state; nothing is synchronized, and none of the lists is
     * cleared in this class.
     */
/**
 * Only static members are declared, so the class is used through its name and all state lives for
 * the life of the class.
 */

    private static Date prev = null;
    private static int slices;
    private static int lineCount = 0;
    private static String defaultName = "UNKNOWN";
    private static boolean newHour = true;
    /**
     * Starts false and is switched on by addDataRow when the fourth metric of any row is positive;
     * no code in this class sets it back to false.
     */
    private static boolean DEBUG = false;
    private static int minInterval = 1;
    private static double msTotal = 0.0;
    private static int level = 1;
    /**
     * The max passed to the previous addStatSampleResizing call. It starts at 0, so the first call
     * with a max above 1 counts as a window change and triggers padding.
     */
    private static int rowCount = 0;
    private static int lastIndex = -1;
    private static int totalsCount = 0;
    private static int eventCount = 0;
    private static int idTime = 0;
    private static int snapshotCount = 0;

    /**
     * Read only by findDateRange, which casts every element to Date.
     */
    private static ArrayList xtimeList = new ArrayList();
    private static ArrayList eventList2;

    /**
     * The five maps have no initializer, so they must be assigned before registerKey2 or any add
     * method runs. Keys are the host or aString values passed in. statsByKey holds SignalGroups,
     * dataByKey holds DataRow, and dirtyByKey holds the Boolean flags that initMissingStats reads
     * and clears.
     */

    /**
     * Gives the host an empty list in aliasIndex and a zero counter in alertedMetricNames.
     * Registering the same host again replaces both, which resets them.
     */
    public static void registerKey2(String host) {
        aliasIndex.put(host, new ArrayList());
        alertedMetricNames.put(host, new Integer(0));
    }

    /**
     * Replaces every '/' and then every ':' with '_' by rebuilding the string around each match
     * and searching again. For example, "dev/sda:1" becomes "dev_sda:1" after the first loop and
     * "dev_sda_1" after the second.
     */
    public static String sanitizeName(String disk) {
        String position = "/";
        String replacement = "_";
        int x = 0;
        x = disk.indexOf(position);

        int t = disk.length();
        // t is re-read after each splice because the next substring call needs the current length.
        while (x >= 0) {
            String tmpString = disk.substring(0, x) + replacement;
            disk = tmpString + disk.substring(x + 1, t);
            t = disk.length();
            x = disk.indexOf(position);
        }

        position = ":";
        x = disk.indexOf(position);
        t = disk.length();

        while (x >= 0) {
            String tmpString = disk.substring(0, x) + replacement;
            disk = tmpString + disk.substring(x + 1, t);
            t = disk.length();
            x = disk.indexOf(position);
        }

        return disk;
    }

    /**
     * clear() zeroes every field, including hour, minute, second and millisecond, before the date
     * fields are set. Without it, the time of day from getInstance would carry into epochDate. The
     * result is midnight in the default time zone.
     */
    private static void initEpochDate() {
        Calendar epochCal = Calendar.getInstance();
        // Jan 1, 2000
        epochCal.clear();
        epochCal.set(Calendar.YEAR, 2000);
        epochCal.set(Calendar.MONTH, Calendar.JANUARY);
        epochCal.set(Calendar.DATE, 1);
        epochDate = epochCal.getTime();
    }
    
    /**
     * Validates in two stages. First the tokenizer needs at least three whitespace-separated
     * tokens, and the third, the time, must be exactly 8 characters. Only then does
     * SimpleDateFormat parse the whole string. The year is not checked by the tokenizer, so a
     * missing year is caught only by the parse step. When either stage fails, valid is false, a
     * message is printed and date is not assigned.
     */
    public static ParsedTimestamp parseTimestamp(String timestamp) {
        ParsedTimestamp result = new ParsedTimestamp();
        result.valid = true;
        try {
            StringTokenizer st = new StringTokenizer(timestamp);
            st.nextToken(); // month
            st.nextToken(); //day
            String temp = st.nextToken(); //time
            // "May 3 16:11:12 2006" passes because "16:11:12" has 8 characters. "May 3 6:11:12
            // 2006" fails here because "6:11:12" has only 7.
            if (temp.length() != 8) {
                result.valid = false;
                System.out.println("Please enter date in expected format: MMM dd HH:mm:ss yyyy");
            }
        } catch (NoSuchElementException nse) {
            result.valid = false;
            System.out.println("Please enter date in expected format: MMM dd HH:mm:ss yyyy");
        }
        // convert to date if tokenize worked
        if (result.valid) {
            // The month name is matched against the default locale. SimpleDateFormat is lenient by
            // default, so out-of-range fields roll over instead of failing.
            SimpleDateFormat DF = new SimpleDateFormat("MMM dd HH:mm:ss yyyy");
            Date d = null;
            try {
                d = DF.parse(timestamp);
                result.valid = true;
                result.date = d;
            } catch (ParseException pe) {
                result.valid = false;
                System.out.println("Timestamp Error. Expected format: Mon D HH:MM:SS YYYY.");
                System.out.println("Timestamp Error. Found format: " + timestamp);
            }
        }
        return result;
    }

    /**
     * Appends a 0.0 to all eight groups of every key whose dirty flag is false, then clears every
     * flag. A key that received no addStatSampleResizing call since the last pass therefore still
     * grows by one entry, keeping its groups the same length as those of keys that did. Each key
     * in dirtyByKey needs a SignalGroups in statsByKey; otherwise the group access fails.
     */
    private static void initMissingStats() {
        Iterator dit = dirtyByKey.entrySet().iterator();

        while (dit.hasNext()) {
            Map.Entry de = (Map.Entry) dit.next();
            String host = (String) de.getKey();
            Boolean dirty = (Boolean) de.getValue();

            // Unboxes the flag, so a null value stored in dirtyByKey would throw here.
            if (dirty == false) {
                SignalGroups sg = null;
                sg = (SignalGroups) statsByKey.get(host);
                sg = (SignalGroups) statsByKey.get(host);

                Double value = new Double(0);
                sg.groupA.add(value);
                sg.groupD.add(value);
                sg.groupE.add(value);
                sg.groupC.add(value);
                sg.groupG.add(value);
                sg.groupH.add(value);
                sg.groupB.add(value);
                sg.groupF.add(value);

                statsByKey.put(host, sg);
            }

            // The key already exists, so this put only changes a value and does not structurally
            // modify the map. The entry-set iteration therefore continues without a
            // ConcurrentModificationException.
            dirtyByKey.put(host, false);
        }
    }

    /**
     * Appends to dateListH, not dateListG, so it shares its list with addSlashDateToListH. A
     * string that does not parse prints two lines and adds nothing.
     */
    public static void addDateToListG(String aStr) {
        SimpleDateFormat CDF = new SimpleDateFormat("MMM dd HH:mm:ss yyyy");

        try {
            java.util.Date d2 = CDF.parse(aStr);
            dateListH.add(d2);
        } catch (ParseException pe) {
            System.out.println("Timestamp Error. Expected format: May 3 16:11:12 2006.");
            System.out.println("Timestamp Error. Found format: " + aStr);
        }
    }

    /**
     * Parses a numeric, slash-separated form such as month/day/year followed by a 24-hour time,
     * then appends to dateListH.
     */
    public static void addSlashDateToListH(String aStr) {
        SimpleDateFormat CDF = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");

        try {
            java.util.Date d2 = CDF.parse(aStr);
            dateListH.add(d2);
        } catch (ParseException pe) {
            System.out.println("Timestamp Error. Expected format: May 3 16:11:12 2006.");
            System.out.println("Timestamp Error. Found format: " + aStr);
        }
    }

    /**
     * Appends to dateListD. Like the other add-date methods, it builds its own SimpleDateFormat on
     * each call, so no formatter instance is shared between calls. A failed parse leaves the list
     * one entry shorter than the number of calls.
     */
    public static void addDateToListD(String aStr) {
        SimpleDateFormat CDF = new SimpleDateFormat("MMM dd HH:mm:ss yyyy");

        try {
            java.util.Date d2 = CDF.parse(aStr);
            dateListD.add(d2);
        } catch (ParseException pe) {
            System.out.println("Timestamp Error. Expected format: May 3 16:11:12 2006.");
            System.out.println("Timestamp Error. Found format: " + aStr);
        }
    }

    /**
     * Appends to dateListE; failures are reported and skipped.
     */
    public static void addDateToListE(String aStr) {

        SimpleDateFormat CDF = new SimpleDateFormat("MMM dd HH:mm:ss yyyy");

        try {
            java.util.Date d2 = CDF.parse(aStr);
            dateListE.add(d2);
        } catch (ParseException pe) {
            System.out.println("Timestamp Error. Expected format: May 3 16:11:12 2006.");
            System.out.println("Timestamp Error. Found format: " + aStr);
        }
    }

    /**
     * Appends to dateListF; failures are reported and skipped.
     */
    private static void addDateToListF(String aStr) {

        SimpleDateFormat CDF = new SimpleDateFormat("MMM dd HH:mm:ss yyyy");

        try {
            java.util.Date d2 = CDF.parse(aStr);
            dateListF.add(d2);
        } catch (ParseException pe) {
            System.out.println("Timestamp Error. Expected format: May 3 16:11:12 2006.");
            System.out.println("Timestamp Error. Found format: " + aStr);
        }
    }

    /**
     * Appends to dateList.
     */
    public static void addDateToListL(String aStr) {
        SimpleDateFormat CDF = new SimpleDateFormat("MMM dd HH:mm:ss yyyy");

        try {
            java.util.Date d2 = CDF.parse(aStr);
            dateList.add(d2);
        } catch (ParseException pe) {
            System.out.println("Timestamp Error. Expected format: May 3 16:11:12 2006.");
            System.out.println("Timestamp Error. Found format: " + aStr);
        }
    }

    /**
     * Appends the parsed Date to countList.
     */
    public static void addDateToListK(String aStr) {
        SimpleDateFormat CDF = new SimpleDateFormat("MMM dd HH:mm:ss yyyy");

        try {
            java.util.Date d2 = CDF.parse(aStr);
            countList.add(d2);
        } catch (ParseException pe) {
            System.out.println("Timestamp Error. Expected format: May 3 16:11:12 2006.");
            System.out.println("Timestamp Error. Found format: " + aStr);
        }
    }

    /**
     * Appends to dateListG.
     */
    public static void addDateToListG2(String aStr) {
        SimpleDateFormat CDF2 = new SimpleDateFormat("MMM dd HH:mm:ss yyyy");

        try {
            java.util.Date d2 = CDF2.parse(aStr);
            dateListG.add(d2);
        } catch (ParseException pe) {
            System.out.println("Timestamp Error. Expected format: May 3 16:11:12 2006.");
            System.out.println("Timestamp Error. Found format: " + aStr);
        }
    }

    /**
     * Scans dates in list order and records the first index whose date is at or after b and the
     * first index at or after e. If no date reaches a bound, its index stays 0. The passed-in
     * timeData object is modified and returned.
     */
    public static FileIndexRange findDateRange(Date b, Date e, FileIndexRange timeData) {
        boolean doIt = true;
        boolean doIt2 = true;
        int currentSamples = 0;
        int previousSamples = 0;

        for (int i = 0; i < dates.size(); i++) {
            Date d = (Date) dates.get(i);
            if ((d.after(b) || d.equals(b)) && (doIt == true)) {
                currentSamples = i;
                doIt = false;
            }

            if ((d.after(e) || d.equals(e)) && (doIt2 == true)) {
                previousSamples = i;
                doIt2 = false;
            }
        }

        // The index found for b goes into startIndex and the index for e into endIndex.
        // For dates of 10:00, 10:01, 10:02 and 10:03 with b at 10:01 and e at 10:03,
        // startIndex is 1 and endIndex is 3.
        timeData.startIndex = currentSamples;
        timeData.endIndex = previousSamples;
        return timeData;
    }

    /**
     * Appends one value to each of the eight groups of the SignalGroups stored under aString, but
     * only if that key exists and its groupA holds fewer than max entries. Unknown keys and full
     * windows are ignored.
     */
    public static void addStatSample(int max, String a, String b, String c,
                                     String d, String aString, String i, String j, String k) {
        int flag = 0;
        Double aValue = new Double(0);
        Double dValue = new Double(0);

        if (statsByKey.containsKey(aString)) {
            SignalGroups sg = null;
            sg = (SignalGroups) statsByKey.get(aString);
            int mySize = -1;
            mySize = sg.groupA.size();
            // With max 3, a key whose groupA already has 3 entries is skipped, so groupA size is
            // the row count that caps all groups.
            if (mySize < max) {
                flag = 1;
            } else {
                flag = 0;
            }
        }

        if (statsByKey.containsKey(aString) && flag != 0) {
            SignalGroups sg = null;
            sg = (SignalGroups) statsByKey.get(aString);

            try {
                // Any exception from the conversion, including a null or non-numeric string, is
                // caught and 0 is stored instead.
                Double value = new Double(a);
                sg.groupA.add(value);
            } catch (Exception e) {
                Double value = new Double(0);
                sg.groupA.add(value);
            }

            try {
                Double value = new Double(b);
                sg.groupB.add(value);
            } catch (Exception e) {
                Double value = new Double(0);
                sg.groupB.add(value);
            }

            try {
                Double value = new Double(c);
                sg.groupC.add(value);
            } catch (Exception e) {
                Double value = new Double(0);
                sg.groupC.add(value);
            }

            try {
                Double value = new Double(d);
                sg.groupD.add(value);
            } catch (Exception e) {
                Double value = new Double(0);
                sg.groupD.add(value);
            }

            try {
                Double value = new Double(k);
                sg.groupH.add(value);
            } catch (Exception e) {
                Double value = new Double(0);
                sg.groupH.add(value);
            }

            // A null i is treated as "0" so that it parses normally.
            try {
                if (i == null) {
                    i = "0";
                }
                aValue = new Double(i);
            } catch (Exception e) {

                // Parsing something like 59K

                boolean doneK = false;
                aValue = new Double(0);
                // Accepts an upper-case K or M suffix. "59K" gives 59 × 1000 = 59000 and "2M"
                // gives 2000000. A lower-case suffix such as "59k" matches neither and gives 0.
                int t = i.indexOf("K");

                if (t >= 0) {
                    String tmp1 = i.substring(0, t);
                    double a1 = new Double(tmp1).doubleValue();
                    a1 = a1 * 1000;
                    aValue = new Double(a1);
                    doneK = true;
                }
                t = i.indexOf("M");
                if (t >= 0) {
                    String tmp1 = i.substring(0, t);
                    double a1 = new Double(tmp1).doubleValue();
                    a1 = a1 * 1000000;
                    aValue = new Double(a1);
                    doneK = true;
                }

                if (doneK == false) {
                    aValue = new Double(0);
                }
            }

            sg.groupE.add(aValue);

            try {
                if (j == null) {
                    j = "0";
                }
                dValue = new Double(j);
            } catch (Exception e) {

                // Parsing something like 59K

                boolean doneK = false;
                int t = j.indexOf("K");
                dValue = new Double(0);

                if (t >= 0) {
                    String tmp1 = j.substring(0, t);
                    double d1 = new Double(tmp1).doubleValue();
                    d1 = d1 * 1000;
                    dValue = new Double(d1);
                    doneK = true;
                }
                t = j.indexOf("M");
                if (t >= 0) {
                    String tmp1 = j.substring(0, t);
                    double d1 = new Double(tmp1).doubleValue();
                    d1 = d1 * 1000000;
                    dValue = new Double(d1);
                    doneK = true;
                }

                if (doneK == false) {
                    dValue = new Double(0);
                }
            }
            sg.groupF.add(dValue);

            // groupG stores the sum of the E and F values, so "1K" and "500" give 1500.
            double tmp = dValue.doubleValue() + aValue.doubleValue();
            sg.groupG.add(new Double(tmp));
            statsByKey.put(aString, sg);

        }
    }

    /**
     * Same append logic as addStatSample, with dirty tracking added. Whenever max differs from the
     * previous call and is above 1, initMissingStats first pads any key not marked dirty since the
     * last padding pass. Unlike addStatSample, null i or j values are not replaced by "0" before
     * parsing.
     */
    public static void addStatSampleResizing(int max, String a, String b, String c,
                                             String d, String aString, String i, String j, String k) {
        int flag = 0;
        Double aValue = new Double(0);
        Double dValue = new Double(0);

        // Padding runs before this call marks its own key dirty. A window of 1, including the
        // first call when it uses 1, never triggers padding.
        if (max != lastWindow) {
            if (max > 1) {
                initMissingStats();
            }
        }

        if (statsByKey.containsKey(aString)) {
            SignalGroups sg = null;
            sg = (SignalGroups) statsByKey.get(aString);
            int mySize = -1;
            mySize = sg.groupA.size();
            if (mySize < max) {
                flag = 1;
            } else {
                flag = 0;
            }
            // The key is marked dirty whenever it exists, even when the size check blocks this
            // row.
            dirtyByKey.put(aString, true);
        }

        if (statsByKey.containsKey(aString) && flag != 0) {
            SignalGroups sg = (SignalGroups) statsByKey.get(aString);

            try {
                Double value = new Double(a);
                sg.groupA.add(value);
            } catch (Exception e) {
                Double value = new Double(0);
                sg.groupA.add(value);
            }
            try {
                Double value = new Double(b);
                sg.groupB.add(value);
            } catch (Exception e) {
                Double value = new Double(0);
                sg.groupB.add(value);
            }
            try {
                Double value = new Double(c);
                sg.groupC.add(value);
            } catch (Exception e) {
                Double value = new Double(0);
                sg.groupC.add(value);
            }
            try {
                Double value = new Double(d);
                sg.groupD.add(value);
            } catch (Exception e) {
                Double value = new Double(0);
                sg.groupD.add(value);
            }
            try {
                Double value = new Double(k);
                sg.groupH.add(value);
            } catch (Exception e) {
                Double value = new Double(0);
                sg.groupH.add(value);
            }
            try {
                aValue = new Double(i);
            } catch (Exception e) {
                // Parsing something like 59K
                boolean doneK = false;
                aValue = new Double(0);
                int t = i.indexOf("K");
                if (t >= 0) {
                    String tmp1 = i.substring(0, t);
                    double a1 = new Double(tmp1).doubleValue();
                    a1 = a1 * 1000;
                    aValue = new Double(a1);
                    doneK = true;
                }
                t = i.indexOf("M");
                if (t >= 0) {
                    String tmp1 = i.substring(0, t);
                    double a1 = new Double(tmp1).doubleValue();
                    a1 = a1 * 1000000;
                    aValue = new Double(a1);
                    doneK = true;
                }
                if (doneK == false) {
                    aValue = new Double(0);
                }
            }

            sg.groupE.add(aValue);

            try {
                dValue = new Double(j);
            } catch (Exception e) {
                // Parsing something like 59K
                boolean doneK = false;
                int t = j.indexOf("K");
                dValue = new Double(0);
                if (t >= 0) {
                    String tmp1 = j.substring(0, t);
                    double d1 = new Double(tmp1).doubleValue();
                    d1 = d1 * 1000;
                    dValue = new Double(d1);
                    doneK = true;
                }
                t = j.indexOf("M");
                if (t >= 0) {
                    String tmp1 = j.substring(0, t);
                    double d1 = new Double(tmp1).doubleValue();
                    d1 = d1 * 1000000;
                    dValue = new Double(d1);
                    doneK = true;
                }
                if (doneK == false) {
                    dValue = new Double(0);
                }
            }
            sg.groupF.add(dValue);
            double tmp = dValue.doubleValue() + aValue.doubleValue();
            sg.groupG.add(new Double(tmp));
            statsByKey.put(aString, sg);
        }

        // Recorded on every call, including calls for unknown keys, so the next change is measured
        // from this max.
        lastWindow = max;
    }

    /**
     * Appends six parsed values, a to f, to metricA through metricF of the DataRow under aString.
     * Unknown keys are ignored, and any value that fails to parse becomes 0. The catch variables
     * are named e1 because e is already a parameter.
     */
    public static void addDataRow(String aString, String a, String b, String c,
                                  String d, String e, String f) {

        if (dataByKey.containsKey(aString)) {
            DataRow rowData = null;
            rowData = (DataRow) dataByKey.get(aString);
            try {
                Double value = new Double(a);
                rowData.metricA.add(value);
            } catch (Exception e1) {
                Double value = new Double(0);
                rowData.metricA.add(value);
            }
            try {
                Double value = new Double(b);
                rowData.metricB.add(value);
            } catch (Exception e1) {
                Double value = new Double(0);
                rowData.metricB.add(value);
            }
            try {
                Double value = new Double(c);
                rowData.metricC.add(value);
            } catch (Exception e1) {
                Double value = new Double(0);
                rowData.metricC.add(value);
            }
            try {
                Double testval = new Double(0);
                testval = new Double(d);
                rowData.metricD.add(testval);
                // A positive d, such as "0.5", turns on the static DEBUG flag for all later
                // callers. "0", NaN and unparseable values leave it unchanged.
                if (testval > 0) {
                    DEBUG = true;
                }
            } catch (Exception e1) {
                Double value = new Double(0);
                rowData.metricD.add(value);
            }
            try {
                Double value = new Double(e);
                rowData.metricE.add(value);
            } catch (Exception e1) {
                Double value = new Double(0);
                rowData.metricE.add(value);
            }
            try {
                Double value = new Double(f);
                rowData.metricF.add(value);
            } catch (Exception e1) {
                Double value = new Double(0);
                rowData.metricF.add(value);
            }
            dataByKey.put(aString, rowData);
        }
    }

    /**
     * Runs /bin/uname and falls back to /usr/bin/uname. The result reflects only whether
     * runCommand threw an IOException for both paths.
     */
    public static boolean hasUnameCommand() {
        boolean ok = true;
        String command = "/bin/uname";

        try {
            runCommand(command, 0);
        } catch (IOException e) {
            ok = false;
        }
        if (!ok) {
            // test with other location
            ok = true;
            command = "/usr/bin/uname";
            try {
                runCommand(command, 0);
            } catch (IOException e) {
                ok = false;
            }
        }
        return ok;
    }

    // Builds a name from the date (e.g. Feb11060845) and the current epoch seconds
    public static String buildTimestampName(boolean uniqueStamp, ArrayList dateList,
                                            int i, Date aDate, boolean pstimestamp) {
        String timeStamp = "";
        // Integer division of milliseconds, so 1234567 ms gives "1234".
        String sysNow = System.currentTimeMillis() / 1000 + "";
        Date now = null;

        if (aDate == null) {
            now = (Date) dateList.get(i);
        } else {
            now = aDate;
        }

        // Relies on Date.toString using the layout "EEE MMM dd HH:mm:ss zzz yyyy". The time token
        // is cut at offsets 0-2, 3-5 and 6-8 to get hour, minute and second. If aDate is null, i
        // must be a valid index into the dateList parameter, which hides the static field of the
        // same name.
        String dateNow = now.toString();
        try {
            StringTokenizer st = new StringTokenizer(dateNow);
            st.nextToken(); // day of week
            String month = st.nextToken();
            String day = st.nextToken();
            String theTime = st.nextToken();
            String hour = theTime.substring(0, 2);
            String min = theTime.substring(3, 5);
            String sec = theTime.substring(6, 8);
            timeStamp = month + day + hour + min + sec + "_" + sysNow;
        } catch (NoSuchElementException nse) {
            // Only a short toString output reaches this path, in which case the name is just the
            // epoch seconds.
            timeStamp = sysNow;
        }
        return timeStamp;
    }

    /**
     * Rebuilds Date.toString into month, day, time and year, dropping the weekday and zone. That
     * is the same "MMM dd HH:mm:ss yyyy" layout that parseTimestamp and the add-date methods
     * parse. Returns null if tokenizing fails.
     */
    public static String formatShortDate(Date dateToFormat) {
        String returnThis = null;

        String dateNow = dateToFormat.toString();

        try {
            StringTokenizer st = new StringTokenizer(dateNow);
            st.nextToken(); // day of week
            String month = st.nextToken();
            String day = st.nextToken();
            String theTime = st.nextToken();
            st.nextToken(); // time zone
            String year = st.nextToken();
            returnThis = month + " " + day + " " + theTime + " " + year;
        } catch (NoSuchElementException e) {
            System.out.println(">>> Tokenizer Error: " + e.getMessage());
            e.printStackTrace();
        }
        return returnThis;
    }

    /**
     * With ispux3 true, it runs "mkdir -p gif/<timeStamp>", which also creates gif if it is
     * absent. Otherwise it runs "cmd /c mkdir" with a backslash path. The path is relative, so it
     * depends on the working directory, and a failure is only printed.
     */
    public static void createGifDirectory(boolean ispux3, String timeStamp) {
        String createThis = null;
        try {
            if (ispux3) {
                createThis = "gif/" + timeStamp;
                String command = "mkdir -p " + createThis;
                runCommand(command, 0);
            } else {
                createThis = "gif\\" + timeStamp;
                String command = "cmd /c mkdir " + createThis;
                runCommand(command, 0);
            }
        } catch (IOException e) {
            System.out.println("Create directory " + createThis + " failed.");
        }
    }

    /**
     * Copies src/pro.htm, relative to the working directory, into tmpDirectoryName using cp or cmd
     * /c copy depending on ispux. Only an IOException from runCommand is reported.
     */
    public static void copyProfileFile(boolean ispux, String tmpDirectoryName) {
        String command = null;
        try {
            if (ispux) {
                command = "cp src/pro.htm " + tmpDirectoryName;
                runCommand(command, 0);
            } else {
                command = "cmd /c copy src\\pro.htm " + tmpDirectoryName;
                runCommand(command, 0);
            }
        } catch (IOException e) {
            System.out.println("Copy profile file failed. ");
        }
    }

    // ---- from ExaWatcherParser.3.java ----
    /*
     * Reads a monitoring archive made of plain-text snapshot files, each snapshot opening with a "zzz"
     * timestamp line. parseTopFiles walks the sorted files under the oswtop subdirectory and reads a
     * per-snapshot CPU idle figure from the summary lines, using rules chosen by the OS name on the
     * first line. It then hands each process-table row that follows a "PID" header to processTopData.
     * isAixIostat checks the first oswiostat file and registers the keys of its AIX "bread" lines.
     * addRecordFromMap turns one tokenised vmstat row into a call to addRecord. The static fields keep
     * parse progress and SunOS memory totals between calls.
     */
  /**
   * Holds the SunOS memory text from the "Memory:" line, so it is overwritten during top parsing
   * and not only at setup.
   */
  /**
   * Index of the line being parsed in the current file, used only in error messages.
   */
  /**
   * Total SunOS memory in bytes, from the "G phys mem" figure times 1,000,000,000, or 0.0 after a
   * SunOS parse error.
   */
  /**
   * Raw SunOS memory text, the same string that is stored in archiveDir; reset to "?" when the
   * SunOS branch throws.
   */
  /**
   * Per-snapshot CPU figures read as Double by index sampleNumber - 1 when the SunOS process
   * header carries PROCESS/NLWP, so it must already hold one entry per snapshot.
   */

  /**
   * Names starting with "." are dropped and the rest sorted lexicographically, so file order and
   * snapshot indexes follow file names. A null from File.list (not a directory or an I/O error)
   * becomes an empty array.
   */
  private static String[] listVisibleFiles(File dir)
  {
    String[] names = dir.list();
    if (names == null)
    {
      return new String[0];
    }
    ArrayList visible = new ArrayList();
    for (int i = 0; i < names.length; i++)
    {
      if (!names[i].startsWith("."))
      {
        visible.add(names[i]);
      }
    }
    String[] result = (String[]) visible.toArray(new String[visible.size()]);
    Arrays.sort(result);
    return result;
  }

  /**
   * Loads the whole file into memory; the finally block closes the reader even when a read throws.
   */
  private static String[] readVisibleFileLines(File file) throws IOException
  {
    ArrayList lines = new ArrayList();
    BufferedReader reader = new BufferedReader(new FileReader(file));
    try
    {
      String text;
      while ((text = reader.readLine()) != null)
      {
        lines.add(text);
      }
    }
    finally
    {
      reader.close();
    }
    return (String[]) lines.toArray(new String[lines.size()]);
  }

  /**
   * Only files from startFile to endFile (vmstat names mapped to top names) are parsed when
   * paramLogStatus.filesSpecified is true. When iostatStart is non-null, only rows whose snapshot time
   * lies in the inclusive range iostatStart..iostatEnd are passed on. The osName argument is
   * replaced by the first token of the first file that has a first line.
   */
  private static void parseTopFiles(String archiveDir, boolean isLinux, NetstatOptions paramLogStatus, Date iostatStart, Date iostatEnd, FileRange snapRange, String osName)
  {
    String currentPageOutDate = null;
    Map columns = new HashMap();
    Map processColumns = new HashMap();
    ArrayList tokens = new ArrayList();
    boolean isHeader = true;
    boolean readOsName = true;
    boolean rowAccepted = false;
    int sampleNumber = 0;
    boolean isCompressedFile = false;
    String prevPageOutC = null;
    String currentPageOutC = null;
    Date parsedPageOutDate = null;
    double dVmlimit = 0.0D;
    boolean isThreadStart = true;
    boolean isVmstat = false;
    boolean needMemInit = true;
    boolean pidSeen = false;
    try
    {
      System.out.println();

      // The separator is picked from isLinux rather than File.separator, so a wrong flag gives a
      // directory that does not exist and, through listDirectory, no files.
      File topDir = new File(isLinux ? archiveDir + "/oswtop" : archiveDir + "\\oswtop");
      String[] topFiles = listVisibleFiles(topDir);

      boolean prevPageOutDateLineFound = true;

      int startIndex = 0;
      int endIndex = 0;

      // The gate starts closed and opens only when the loop reaches the file named by startFile
      // with "vmstat" replaced once by "top".
      if (paramLogStatus.filesSpecified)
      {
        prevPageOutC = paramLogStatus.startFile.replaceFirst("vmstat", "top");
        currentPageOutC = paramLogStatus.endFile.replaceFirst("vmstat", "top");
        prevPageOutDateLineFound = false;
      }

      // The snapRange indexes are used only when a time window is given; endIndex is clamped to
      // the file count, but startIndex is not checked.
      if (iostatStart == null)
      {
        startIndex = 0;
        endIndex = topFiles.length;
      }
      else
      {
        startIndex = snapRange.startIndex;
        endIndex = snapRange.endIndex;
      }
      if (topFiles.length == 0)
      {
        endIndex = 0;
      }
      else if (endIndex > topFiles.length)
      {
        endIndex = topFiles.length;
      }
      
      for (int l = startIndex; l < endIndex; l++)
      {
        String topFilename = topFiles[l];

        if (topFilename.equals(prevPageOutC))
        {
          prevPageOutDateLineFound = true;
        }
        if (prevPageOutDateLineFound)
        {
          // Files that isNotDat reports are announced and skipped; they are never read.
          isCompressedFile = isNotDat(topFilename);

          if (isCompressedFile)
          {
            System.out.println("Compressed file found. Ignoring  " + topFilename + " ...");
          }
          else
          {
            System.out.println("Parsing file " + topFilename + " ...");
          }
        }

        if ((topFilename != null) && (!isCompressedFile) && (prevPageOutDateLineFound))
        {
          String[] vmstatLines = readVisibleFileLines(new File(topDir, topFilename));

          int specNum = -1;
          // the first line of the first file read names the OS
          if (readOsName)
          {
            if (vmstatLines.length > 0)
            {
              try
              {
                // If the line has fewer than three tokens, osName still takes the first token, but
                // readOsName stays true, so the next file's first line is tried again.
                StringTokenizer vmTokenizer = new StringTokenizer(vmstatLines[0]);
                osName = vmTokenizer.nextToken();
                vmTokenizer.nextToken();
                vmTokenizer.nextToken();

                readOsName = false;
              }
              catch (NoSuchElementException vmError)
              {
              }
            }
          }

          boolean cont = false;
          for (int line = 0; line < vmstatLines.length; line++)
          {
            // specNum counts lines since the last "PID" header, which resets it to 0, so it is
            // positive only on rows below that header.
            specNum++;

            lineNumber = line;
            try
            {
              StringTokenizer vmStartTokenizer = new StringTokenizer(vmstatLines[line]);
              // The map is rebuilt for every line and maps each token to its column, the last one
              // winning for repeats; the "zzz", "PID" and "avg" checks all test this map.
              columns.clear();
              int col = 0;
              while (vmStartTokenizer.hasMoreTokens())
              {
                columns.put(vmStartTokenizer.nextToken(), new Integer(col));
                col++;
              }
            }
            catch (NoSuchElementException vmStartTok)
            {
              System.out.println("An exception occured in parseVmstat on line " + lineNumber);
            }
            boolean containsDateStarter = columns.containsKey("zzz");

            // a "zzz" line starts a new snapshot
            if (containsDateStarter)
            {
              // A new snapshot resets the per-snapshot state. If the timestamp does not parse with
              // the "MMM dd HH:mm:ss yyyy" pattern, parsedPageOutDate keeps the previous
              // snapshot's date.
              currentPageOutDate = parseTimeStamp(vmstatLines[line]);
              addDateToListF(currentPageOutDate);

              sampleNumber++;
              pidSeen = false;

              isThreadStart = true;

              cont = false;
              SimpleDateFormat vmDateFormat = new SimpleDateFormat("MMM dd HH:mm:ss yyyy");
              try
              {
                parsedPageOutDate = vmDateFormat.parse(currentPageOutDate);
              }
              catch (ParseException dateParseError)
              {
                System.out.println("An exception occured in parseTop on line " + lineNumber);
              }
            }
            // summary lines before the process table carry the CPU figure
            if (isThreadStart)
            {
              if (osName.equals("Linux"))
              {
                // Only the "id," and "ni," positions are used below.
                int[] indexes = { vmstatLines[line].indexOf("id,"), 
                	vmstatLines[line].indexOf("ni,"), 
                	vmstatLines[line].indexOf("Mem:"), 
                	vmstatLines[line].indexOf("k"), 
                	vmstatLines[line].indexOf("Mem :"), 
                	vmstatLines[line].indexOf("+total") };
                try
                {
                  if ((indexes[0] >= 0) && (indexes[1] > 0) && (indexes[0] > indexes[1]))
                  {
                    // The idle value sits between "ni," and "id,", less the character just before
                    // "id,". For example "0.0 ni, 93.5 id," gives " 93.5", and parseDouble ignores
                    // the spaces to return 93.5. A failed parse sets 0.
                    String cpuIdleStr = vmstatLines[line].substring(indexes[1] + 3, indexes[0] - 1);
                    dVmlimit = Double.parseDouble(cpuIdleStr);
                  }
                }
                catch (Exception cpuLinuxE) {
                  dVmlimit = 0;
                }
              }
              if (osName.equals("SunOS"))
              {
                try
                {
                  if (isVmstat)
                  {
                    // In this mode the CPU figure comes from cpuList, not from the top text; an
                    // index or cast failure lands in the catch and gives 0.0.
                    dVmlimit = (Double)cpuList.get(sampleNumber - 1);
                  }
                  else
                  {
                    int[] indexes = { vmstatLines[line].indexOf("%"), vmstatLines[line].indexOf(":"), vmstatLines[line].indexOf("Memory:"), vmstatLines[line].indexOf("G phys mem,"), vmstatLines[line].indexOf("PID") };

                    if (indexes[4] > 0) { pidSeen = true; }
                    String cpuIdleStr;
                    // The CPU figure is read only once a "PID" has appeared in this snapshot, on
                    // this line or an earlier one, and a ':' comes before the first '%'. It is
                    // token 10 as returned by getTokenValue, with its last character removed.
                    if ((indexes[0] >= 0) && (indexes[1] > 0) && (indexes[0] > indexes[1]) && (pidSeen == true))
                    {
                      cpuIdleStr = OsWatcherReportWriter.getTokenValue(vmstatLines[line], 10);
                      dVmlimit = Double.parseDouble(cpuIdleStr.substring(0, cpuIdleStr.length() - 1));
                    }
                    String memtot;
                    if ((indexes[2] >= 0) && (indexes[3] > 0) && (needMemInit == true))
                    {
                      // Text from offset 8 to "G phys mem," is the size in gigabytes. For example
                      // "Memory: 64G phys mem," gives "64" and a totalValue of 64,000,000,000.
                      // needMemInit limits this to the first such line in the call.
                      memtot = vmstatLines[line].substring(8, indexes[3]);
                      fallbackOs = ArchiveParser.archiveDir = memtot;
                      totalValue = Double.parseDouble(ArchiveParser.archiveDir);
                      totalValue *= 1000000000;
                      needMemInit = false;
                    }
                  }
                }
                catch (Exception sunE)
                {
                    sunE.printStackTrace();
                  dVmlimit = 0.0D;
                  totalValue = 0.0D;
                  fallbackOs = "?";
                }
              }
              if (osName.equals("AIX"))
              {
                try
                {
                  int[] indexes = { vmstatLines[line].indexOf("%"), vmstatLines[line].indexOf(":") };

                  if ((indexes[0] >= 0) && (indexes[1] > 0) && (indexes[0] > indexes[1]))
                  {
                    // The number is the text between the first ':' and the first '%'. For example
                    // "Idle: 87.0%" gives " 87.0", which parses as 87.0.
                    String cpuIdleStr = vmstatLines[line].substring(indexes[1] + 1, indexes[0]);
                    dVmlimit = Double.parseDouble(cpuIdleStr);
                  }
                  
                }
                catch (Exception aixE) {
                  dVmlimit = 0.0D;
                }
              }
              if (osName.equals("HP-UX"))
              {
                // Only lines holding an "avg" token are read, and the CPU figure is the sixth
                // token with its last character removed. For example, a sixth token "12%" gives
                // 12.0. When a line has fewer than six tokens, columnVal stays null and the catch
                // sets 0.
                boolean hasAvmHeader = columns.containsKey("avg");
                if (hasAvmHeader)
                {
                  try
                  {
                	  String columnVal = null;
                	  try {
	                	  StringTokenizer columnReader = new StringTokenizer(vmstatLines[line]);
		                  columns.clear();
		                  int col = 0;
		                  while (columnReader.hasMoreTokens())
		                  {
		                	  String token = columnReader.nextToken();
		                      columns.put(token, new Integer(col));
		                      col++;
		                      if (col == 6) {
		                    	  columnVal = token;
		                      }
		                  }
                	  } catch (NoSuchElementException avmTok) {
                		  System.out.println("An exception occured in parseVmstat on line " + lineNumber);
                	  }
                	  dVmlimit = Double.parseDouble(columnVal.substring(0, columnVal.length() - 1));
                  } catch (Exception avmE) {
                	  dVmlimit = 0;
                  }
                }
              }
            }
            containsDateStarter = columns.containsKey("PID");
            // the "PID" header starts the process table
            if (containsDateStarter)
            {
            	// From the header on, summary parsing stops until the next "zzz" line, and the
            	// lines below become candidate rows.
            	cont = true;
            	specNum = 0;
            	isThreadStart = false;
            	if (isHeader)
            	{
            		// Only the first "PID" header seen in the whole call sets the row layout;
            		// later headers in other files or snapshots reuse it.
            		processColumns = copyMap(columns);
            		isHeader = false;

            		// This switches every later SunOS snapshot in the call to take its CPU figure
            		// from cpuList.
            		if (columns.containsKey("PROCESS/NLWP")) {
            			isVmstat = true;
            		}
            	}
            }
            if (((cont ? 1 : 0) & (specNum > 0 ? 1 : 0)) != 0)
            {
              try
              {
                tokens.clear();

                StringTokenizer pagePropertiesTokenizer = new StringTokenizer(vmstatLines[line]);
                while (pagePropertiesTokenizer.hasMoreTokens())
                {
                  tokens.add(pagePropertiesTokenizer.nextToken());
                }
                // Lines containing "OSWbb v" past position 0 are skipped unless they are among the
                // first two lines of the file. With a time window, the snapshot date must fall
                // within the inclusive range.
                if (((vmstatLines[line].indexOf("OSWbb v") <= 0) || (line <= 1)) && ((iostatStart == null) || (((parsedPageOutDate.after(iostatStart)) || (parsedPageOutDate.equals(iostatStart))) && ((
                  (parsedPageOutDate.before(iostatEnd)) || (parsedPageOutDate.equals(iostatEnd)))))))
                {
                  rowAccepted = processTopData(processColumns, tokens, currentPageOutDate, sampleNumber, dVmlimit, osName, false);
                }

                // A rejected row ends the table for this snapshot. A line that the filter skipped
                // reuses the previous result, so it does not end the table by itself.
                if (!rowAccepted)
                  cont = false;
              }
              catch (NoSuchElementException vmerror)
              {
                System.out.println("An exception occured in parseVmstat on line " + lineNumber);
              }

            }
          }
        }

        // The end file is still parsed in full before the gate closes, so the range includes both
        // boundary files.
        if (topFilename.equals(currentPageOutC)) prevPageOutDateLineFound = false;
      }
    }
    catch (IOException vmerror) {
      // One IOException stops all remaining files, because the try wraps the whole file loop.
      System.out.println("An IOexception occured in parseVmstat on line " + lineNumber);
    }
    System.out.println();
  }

  /**
   * Only the first sorted file in oswiostat is read. The result starts true and becomes false only
   * when an IOException occurs, so an empty directory or a non-AIX first token still returns true.
   */
  public static boolean isAixIostat(String paramString, boolean isLinux)
  {
    String osName = "UNKNOWN";
    int lineCount = 0;
    Map columns = new HashMap();
    boolean isHeader = true;
    boolean isAix = true;
    boolean done = false;
    boolean firstBread = true;
    String columnKey = null;
    try
    {
      String iostatCommandSunOs = isLinux ? "cat " + paramString + "/oswiostat/" + (String) null : "cmd /c type " + paramString + "\\oswiostat\\" + (String) null;

      String[] iostatFiles = listVisibleFiles(new File(isLinux ? paramString + "/oswiostat" : paramString + "\\oswiostat"));
      if (iostatFiles.length > 0)
      {
        String iostatFilename = isLinux ? paramString + "/oswiostat/" + iostatFiles[0] : paramString + "\\oswiostat\\" + iostatFiles[0];

        if (iostatFilename != null)
        {
          File iostatFile = isLinux ? new File(iostatFilename) : new File(iostatFilename);

          FileInputStream iostatFileIn = new FileInputStream(iostatFile);
          BufferedInputStream iostatDataIn = new BufferedInputStream(iostatFileIn);

          DataInputStream iostatData = new DataInputStream(iostatDataIn);
          // Lines are read with DataInputStream.readLine while available() is non-zero. Reading
          // stops at the end of data or when done is set.
          while ((iostatData.available() != 0) && (!done))
          {
            String iostatLine = iostatData.readLine();

            lineCount++;

            if (lineCount == 1)
              try
              {
                String text = iostatLine;
                StringTokenizer lineTokenizer = new StringTokenizer(text);
                osName = lineTokenizer.nextToken();
              }
              catch (NoSuchElementException e)
              {
                osName = "UNKNOWN";
              }
            if (osName.equals("AIX"))
            {
              isAix = true;

              try
              {
                StringTokenizer tokenizer = new StringTokenizer(iostatLine);
                columns.clear();
                int tokenIndex = 0;
                while (tokenizer.hasMoreTokens())
                {
                  columns.put(tokenizer.nextToken(), new Integer(tokenIndex));
                  tokenIndex++;
                }
              }
              catch (NoSuchElementException tokE)
              {
                System.out.println("An exception occured in determineIOStatConfig on line " + lineNumber);
              }

              boolean containsUserStarter = columns.containsKey("bread");

              // The first token of the first line containing "bread" becomes the key that marks
              // header lines.
              if ((containsUserStarter) && (firstBread))
              {
                firstBread = false;
                try
                {
                  StringTokenizer iostatVal = new StringTokenizer(iostatLine);
                  columnKey = iostatVal.nextToken();
                }
                catch (NoSuchElementException iostatColErr)
                {
                  System.out.println("An exception occured in parseIOstat on line " + lineNumber);
                }
              }
              boolean containsHash = columns.containsKey(columnKey);

              // the second header line ends the scan
              if (containsHash)
              {
                // The first line holding that key is taken as the header, and the second one ends
                // the scan, so only the first block of the file is read.
                if (isHeader)
                {
                  copyMap(columns);
                  isHeader = false;
                }
                else
                {
                  done = true;
                }
              }
              boolean containsIostatKey = columns.containsKey("bread");
              if (containsIostatKey)
                try
                {
                  StringTokenizer iostatKeyTokenizer = new StringTokenizer(iostatLine);

                  String iostatDate = iostatKeyTokenizer.nextToken();
                  // Every line that holds a "bread" token registers its first token, including the
                  // header lines that set or end the scan.
                  registerKey(iostatDate);
                }
                catch (NoSuchElementException ioStatErr)
                {
                  System.out.println("An exception occured in parseIOstat on line " + lineNumber);
                }
            }
          }
          iostatFileIn.close();
          iostatDataIn.close();
          iostatData.close();
        }
      }
    }
    catch (IOException iostatIOErr)
    {
      isAix = false;
    }
    return isAix;
  }

  /**
   * paramMap maps header names to token positions in paramArrayList, and each recognised column
   * fills a fixed slot passed to addRecord. Absent columns stay null. With a header "r b swpd free
   * buff cache si so ...", "swpd" at index 2 fills the swap slot from token 2.
   */
  public static void addRecordFromMap(Map paramMap, ArrayList paramArrayList, String paramString, int paramInt, Date paramDate)
  {
    String str1 = null;
    String str2 = null;
    String str3 = null;
    String str4 = null;
    String str5 = null;
    String str6 = null;
    String str7 = null;
    String str8 = null;
    String str9 = null;
    String str10 = null;
    String str11 = null;
    String str12 = null;
    String str13 = null;
    String str14 = null;
    String str15 = null;
    try
    {
      if (paramMap.containsKey("r"))
        str1 = (String)paramArrayList.get(((Integer)paramMap.get("r")).intValue());
      if (paramMap.containsKey("b"))
        str2 = (String)paramArrayList.get(((Integer)paramMap.get("b")).intValue());
      if (paramMap.containsKey("w"))
      {
        str3 = (String)paramArrayList.get(((Integer)paramMap.get("w")).intValue());
      }
      // Several header names share one slot, and a later test overwrites an earlier match: swpd
      // over avm over swap, fre over free, pi over si, and po over so.
      if (paramMap.containsKey("swap"))
      {
        str4 = (String)paramArrayList.get(((Integer)paramMap.get("swap")).intValue());
      }
      if (paramMap.containsKey("avm"))
        str4 = (String)paramArrayList.get(((Integer)paramMap.get("avm")).intValue());
      if (paramMap.containsKey("swpd"))
      {
        str4 = (String)paramArrayList.get(((Integer)paramMap.get("swpd")).intValue());
      }

      if (paramMap.containsKey("free"))
      {
        str5 = (String)paramArrayList.get(((Integer)paramMap.get("free")).intValue());
      }
      if (paramMap.containsKey("fre"))
      {
        str5 = (String)paramArrayList.get(((Integer)paramMap.get("fre")).intValue());
      }
      if (paramMap.containsKey("in"))
        str9 = (String)paramArrayList.get(((Integer)paramMap.get("in")).intValue());
      if (paramMap.containsKey("cs"))
        str10 = (String)paramArrayList.get(((Integer)paramMap.get("cs")).intValue());
      if (paramMap.containsKey("wa"))
        str14 = (String)paramArrayList.get(((Integer)paramMap.get("wa")).intValue());
      if (paramMap.containsKey("us"))
        str11 = (String)paramArrayList.get(((Integer)paramMap.get("us")).intValue());
      if (paramMap.containsKey("sy"))
        str12 = (String)paramArrayList.get(((Integer)paramMap.get("sy")).intValue());
      if (paramMap.containsKey("id"))
        str13 = (String)paramArrayList.get(((Integer)paramMap.get("id")).intValue());
      if (paramMap.containsKey("sr"))
      {
        str6 = (String)paramArrayList.get(((Integer)paramMap.get("sr")).intValue());
      }
      if (paramMap.containsKey("si"))
      {
        str7 = (String)paramArrayList.get(((Integer)paramMap.get("si")).intValue());
      }
      if (paramMap.containsKey("pi"))
      {
        str7 = (String)paramArrayList.get(((Integer)paramMap.get("pi")).intValue());
      }
      if (paramMap.containsKey("so"))
      {
        str8 = (String)paramArrayList.get(((Integer)paramMap.get("so")).intValue());
      }
      if (paramMap.containsKey("po"))
      {
        str8 = (String)paramArrayList.get(((Integer)paramMap.get("po")).intValue());
      }
      if (paramMap.containsKey("st"))
        str15 = (String)paramArrayList.get(((Integer)paramMap.get("st")).intValue());

      // Argument order matters: in, cs, us, sy, id, wa and st go to the slots after the paging
      // values, followed by paramInt and paramDate.
      addRecord(paramString, str1, str2, str3, str4, str5, str6, str7, str8, str9, str10, str11, str12, str13, str14, str15, paramInt, paramDate);
    }
    catch (Exception localException)
    {
    }
  }

    // ---- from ExaWatcherParser.4.java ----
    /*
     * Turns rows of top, iostat and vmstat output into sample records and CSV lines, and averages
     * per-key series into ranked maps. All state lives in static fields, so every call adds to
     * collections shared across the whole run. processTopData sorts a top row into up to four lists by
     * its CPU value, user and command, and flags its snapshot in flagsByIndex. processIostatData and
     * processVmstatData pick named or fixed columns and either append a CSV line or hand the values
     * on. Each computeAverages method reads one series from every ProcessTrend or SignalGroups entry,
     * stores its mean by key, and keeps the result of sortByValue on that map.
     */
/**
 * Every method is static and works on the fields below, and no method here clears the lists, so
 * results build up for as long as the class is loaded.
 */
    /**
     * Gets one entry for each top row recorded by the low-limit branch of processTopData, in
     * arrival order; the entry is null when that row's time failed to parse.
     */
    


    /**
     * Holds the CSV lines built by processIostatData when isCalm is true, one per device row.
     */

    /**
     * Only read in this class, to label error messages; no method here advances it.
     */
    /**
     * Counts the rows recorded by the low-limit branch of processTopData for the current snapshot,
     * and is reset to 0 whenever a new snap value arrives.
     */
    /**
     * Holds the snap of the previous processTopData call; starting at -1 makes the first call
     * always count as a new snapshot.
     */
    
    
    /**
     * Set to 1 at the start of every processTopData call, and to 2 when a non-root high-CPU
     * command contains "_lms" after its first character, so it describes only the latest row.
     */
    
    
    
    
    

    
    
    /**
     * Holds PidWaitInfo flags keyed by the snap number as an Integer, so all rows of one snapshot
     * share one entry.
     */
    

        
    
    /**
     * Holds the CSV lines built by processVmstatData, one per accepted pair of rows.
     */
    

    /**
     * Records one row of top output and returns whether it should be displayed.
     */
    private static boolean processTopData(Map headerData, ArrayList rowData, String csvTime, int snap, double cpuSampleStart, String platform, boolean isNewFormat) {
        // Every column is found by header name through headerData, which maps a name to its index
        // in rowData; a column missing from the header leaves its variable null, or "" for state.
        String userName = null;
        String process = null;
        String state = "";
        String command = null;
        boolean display = false;

        Date rawDate = null;
        // Both patterns use HH, the 24-hour field; the chosen pattern parses csvTime in every
        // branch below.
        SimpleDateFormat formatter = new SimpleDateFormat ("MMM dd HH:mm:ss yyyy");

        if (isNewFormat) {
            formatter = new SimpleDateFormat ("MM/dd/yyyy HH:mm:ss");
        }
        processKind = 1;
        double tmCPU = 0.0;

        // A change of snap restarts the count, so the limit of ten recorded rows below applies per
        // snapshot, not per run.
        if (snap != selectedIndex) {
            errorCount = 0;
        }
        
        if (rowData.size() > 0) {
            try {
                if (headerData.containsKey("PID")) {
                    process = (String) rowData.get(((Integer) headerData.get("PID")).intValue());
                }
                if (headerData.containsKey("USER")) {
                    userName = (String) rowData.get(((Integer) headerData.get("USER")).intValue());
                }
                // %CPU is read only for HP-UX and Linux; a non-numeric value throws into the outer
                // catch and the rest of the row is skipped.
                if ((platform.equals("HP-UX") || (platform.equals("Linux"))) && (headerData.containsKey("%CPU"))) {
                    String cpu = (String) rowData.get(((Integer) headerData.get("%CPU")).intValue());
                    tmCPU = Double.parseDouble(cpu);
                }

                // When both USER and USERNAME are present, USERNAME wins because it is read later;
                // PROCESS/NLWP overrides COMMAND in the same way.
                if (headerData.containsKey("USERNAME")) {
                    userName = (String) rowData.get(((Integer) headerData.get("USERNAME")).intValue());
                }

                if (headerData.containsKey("S")) {
                    state = (String) rowData.get(((Integer) headerData.get("S")).intValue());
                }

                if (headerData.containsKey("COMMAND")) {
                    command = (String) rowData.get(((Integer) headerData.get("COMMAND")).intValue());
                }

                if (headerData.containsKey("PROCESS/NLWP")) {
                    command = (String) rowData.get(((Integer) headerData.get("PROCESS/NLWP")).intValue());
                }

                // SunOS and AIX may report CPU with a percent sign, which is cut off here: "12.5%"
                // becomes "12.5" and parses to 12.5. A failure is caught locally, so tmCPU stays
                // 0.0 and the row goes on.
                if ((platform.equals("SunOS") || (platform.equals("AIX"))) && (headerData.containsKey("CPU"))) {
                    try {
                        String value = (String) rowData.get(((Integer) headerData.get("CPU")).intValue());
                        int PercentIndex = value.indexOf("%");

                        if (PercentIndex >= 0) {
                            value = value.substring(0, PercentIndex);
                        }

                        tmCPU = Double.parseDouble(value);
                    } catch (Exception ex) {
                        System.out.println(">>>Error: " + ex.getMessage());
                        ex.printStackTrace();
                    }
                }

                // Rows with cpuSampleStart of 30 or less are recorded until ten have been kept for
                // this snapshot: errorCount climbs from 0 to 10, and the eleventh such row fails
                // errorCount < 10.
                if ((cpuSampleStart <= 30.0) && errorCount < 10) {
                    CachedSample cs = new CachedSample();

                    try {
                        rawDate = formatter.parse(csvTime);
                        
                        cs.sampleTime = rawDate;
                        cs.cpuPercent = tmCPU;
                        cs.cpuLimit = cpuSampleStart;
                        cs.pid = process;
                        cs.state = state;
                        cs.user = userName;
                        cs.command = command;
                    } catch (ParseException p) {
                        // When the parse throws, none of the sample's fields are set, yet the
                        // sample is still added below, and cutoffDates gets a null date.
                        System.out.println("An exception occured in processTopData on line " + lineNumber);
                    }
                    // The count rises even when the time failed to parse, so rows with bad times
                    // still use up the ten slots.
                    errorCount++;
                    cutoffDates.add(rawDate);
                    columnHeaderList.add(cs);

                    // The key joins snap and pid with a space: snap 3 and pid "1234" give "3
                    // 1234". A second row with the same pid in the same snapshot replaces the
                    // first.
                    String groupD = String.valueOf(snap);
                    String key = groupD + " " + process;

                    countMap.put(key, (CachedSample) cs);
                }

                // At 75 or more the row is always displayed. Root rows go to pendingSampleList and
                // non-root rows are checked for a database command. If the header has neither USER
                // nor USERNAME, userName is null and this line throws into the outer catch, so the
                // row also misses the 50 percent check.
                if (tmCPU >= 75.0) {
                    if (userName.equals("root")) {
                        CachedSample cs = new CachedSample();

                        try {
                            rawDate = formatter.parse(csvTime);
                            cs.sampleTime = rawDate;
                            cs.cpuPercent = tmCPU;
                            cs.cpuLimit = cpuSampleStart;
                            cs.pid = process;
                            cs.user = userName;
                            cs.command = command;
                        } catch (ParseException p) {
                            System.out.println("An exception occured in processTopData on line " + lineNumber);
                        }

                        pendingSampleList.add(cs);

                        // Flags are keyed by snapshot, not by process: this Integer holds snap
                        // even though it is named pid.
                        Integer pid = new Integer(snap);
                        PidWaitInfo pwi = new PidWaitInfo();

                        // An existing entry is updated in place, so flags set by earlier rows of
                        // the snapshot, such as dbProcess, are kept.
                        if (flagsByIndex.containsKey(pid)) {
                            pwi = (PidWaitInfo) flagsByIndex.get(pid);
                            pwi.rootCpu = true;
                            flagsByIndex.put(pid, pwi);
                        } else {
                            pwi.rootCpu = true;
                            flagsByIndex.put(pid, pwi);
                        }

                        // When firstPassRecords has an entry for this snap, that object gets the
                        // flag and is stored in flagsByIndex in place of the one just put there.
                        if (firstPassRecords.containsKey(new Integer(snap))) {
                            pwi = (PidWaitInfo) firstPassRecords.get(new Integer(snap));
                            pwi.rootCpu = true;
                            flagsByIndex.put(pid, pwi);
                        }
                    } else {
                        int iPMON = 0;
                        boolean isDBProcess = false;

                        // Oracle background process names mark a database process
                        if (command != null) {
                            // Each name counts only when found after the first character, because
                            // indexOf returns 0 for a match at the start: "ora_pmon_X" matches at
                            // 4, but a command that is just "pmon" does not. Short names such as
                            // "gen", "arc" and "dia" match inside any longer word.
                            int PMONLoc = command.indexOf("pmon");
                            if (PMONLoc > 0) {
                                isDBProcess = true;
                            }

                            int SMONLoc = command.indexOf("smon");
                            if (SMONLoc > 0) {
                                isDBProcess = true;
                            }

                            int MMONLoc = command.indexOf("mmon");
                            if (MMONLoc > 0) {
                                isDBProcess = true;
                            }

                            int MMNLoc = command.indexOf("mmn");
                            if (MMNLoc > 0) {
                                isDBProcess = true;
                            }

                            int inspLoc = command.indexOf("psp");
                            if (inspLoc > 0) {
                                isDBProcess = true;
                            }

                            int vktmLoc = command.indexOf("vktm");

                            if (vktmLoc > 0) {
                                isDBProcess = true;
                            }

                            int rvwrLoc = command.indexOf("rvwr");

                            if (rvwrLoc > 0) {
                                isDBProcess = true;
                            }

                            int genLoc = command.indexOf("gen");
                            if (genLoc > 0) {
                                isDBProcess = true;
                            }

                            int arcLoc = command.indexOf("arc");
                            if (arcLoc > 0) {
                                isDBProcess = true;
                            }

                            int diaLoc = command.indexOf("dia");
                            if (diaLoc > 0) {
                                isDBProcess = true;
                            }

                            int qLoc = command.indexOf("q00");
                            if (qLoc > 0) {
                                isDBProcess = true;
                            }

                            int dbrmLoc = command.indexOf("dbrm");
                            if (dbrmLoc > 0) {
                                isDBProcess = true;
                            }

                            int mmonLoc = command.indexOf("mman");
                            if (mmonLoc > 0) {
                                isDBProcess = true;
                            }

                            int qmnCLoc = command.indexOf("qmnc");
                            if (qmnCLoc > 0) {
                                isDBProcess = true;
                            }

                            int dbwLoc = command.indexOf("dbw");
                            if (dbwLoc > 0) {
                                isDBProcess = true;
                            }

                            int cjqLoc = command.indexOf("cjq");
                            if (cjqLoc > 0) {
                                isDBProcess = true;
                            }

                            int lgwrLoc = command.indexOf("lgwr");
                            if (lgwrLoc > 0) {
                                isDBProcess = true;
                            }

                            int ckptLoc = command.indexOf("ckpt");
                            if (ckptLoc > 0) {
                                isDBProcess = true;
                            }

                            int smonLoc = command.indexOf("smon");
                            if (smonLoc > 0) {
                                isDBProcess = true;
                            }

                            int recoLoc = command.indexOf("reco");

                            if (recoLoc > 0) {
                                isDBProcess = true;
                            }
                            // Besides marking a database process, "_lms" sets processKind to 2,
                            // the only place that field becomes anything but 1.
                            iPMON = command.indexOf("_lms");

                            if (iPMON > 0) {
                                isDBProcess = true;
                                processKind = 2;
                            }
                        }

                        if (iPMON > 0) {
                            isDBProcess = true;
                        }

                        // As in the root branch, the snapshot's PidWaitInfo is updated or created,
                        // then replaced in flagsByIndex by the firstPassRecords entry if one
                        // exists.
                        if (isDBProcess) {
                            PidWaitInfo wi = new PidWaitInfo();

                            if (flagsByIndex.containsKey(new Integer(snap))) {
                                wi = (PidWaitInfo) flagsByIndex.get(new Integer(snap));
                                wi.dbProcess = true;
                                flagsByIndex.put(new Integer(snap), wi);
                            } else {
                                wi.dbProcess = true;
                                flagsByIndex.put(new Integer(snap), wi);
                            }

                            if (firstPassRecords.containsKey(new Integer(snap))) {
                                wi = (PidWaitInfo) firstPassRecords.get(new Integer(snap));
                                wi.dbProcess = true;
                                flagsByIndex.put(new Integer(snap), wi);
                            }

                            // Unlike the other three lists, samples here get no cpuLimit, and no
                            // state.
                            CachedSample cs = new CachedSample();

                            try {
                                rawDate = formatter.parse(csvTime);
                                cs.sampleTime = rawDate;
                                cs.cpuPercent = tmCPU;
                                cs.pid = process;
                                cs.user = userName;
                                cs.command = command;
                            } catch (ParseException p) {
                                System.out.println("An exception occured in processTopData on line " + lineNumber);
                            }

                            dbProcessRows.add(cs);
                        }
                    }
                    display = true;
                }

                // This check is separate from the 75 percent branch, so a non-root row at 80
                // percent can land both in dbProcessRows and here, while root rows never reach
                // this list.
                if ((tmCPU >= 50.00)
                        && (userName.equals("root") != true)) {
                    CachedSample cs = new CachedSample();

                    try {
                        rawDate = formatter.parse(csvTime);
                        cs.sampleTime = rawDate;
                        cs.cpuPercent = tmCPU;
                        cs.cpuLimit = cpuSampleStart;
                        cs.pid = process;
                        cs.user = userName;
                        cs.command = command;
                    } catch (ParseException p) {
                        System.out.println("An exception occured in processTopData on line " + lineNumber);
                    }

                    highUserCpuRows.add(cs);
                }
            } catch (Exception ex) {
                // Any failure above, such as a column index past the end of the row or a bad
                // number, ends work on this row but not the call; the snapshot update and the
                // display check below still run.
                ex.printStackTrace();
                System.out.println("Invalid data found on line "
                        + lineNumber);
            }
        }
        // The next call compares its snap with this one to tell whether it starts a new snapshot.
        selectedIndex = snap;

        // Compares against the count after its increment: in one snapshot with a low limit, rows 1
        // to 10 are recorded and rows 1 to 11 are displayed, because the eleventh row still sees
        // errorCount at 10. An empty rowData passes this test as well.
        if ((cpuSampleStart <= 30.0) && errorCount < 11) {
            display = true;
        }
        return display;
    }

    /**
     * Reads one iostat device row as a stat sample and, when isCalm is set, also as a CSV line.
     */
    public static void processIostatData(Map headerData, ArrayList deviceData, int command, String timestamp, boolean isCalm) {
        // headerData maps column names to indexes in deviceData. iostat variants name the same
        // value differently, so several names are tried for each value, and the later check wins
        // when both names are present.
        String device = null;
        String reads = null;
        String writes = null;
        String service_time = null;
        String data_util = null;
         
        
        String reads_KB_s = null;
        String writes_KB_s = null;
        String await = null;
        String avgqu_sz = null;
        
        try {
            if (headerData.containsKey("r/s")) {
                reads = (String) deviceData.get(((Integer) headerData.get("r/s")).intValue());
            }

            if (headerData.containsKey("w/s")) {
                writes = (String) deviceData.get(((Integer) headerData.get("w/s")).intValue());
            }
               if (headerData.containsKey("avgqu-sz")) {
                avgqu_sz = (String) deviceData.get(((Integer) headerData.get("avgqu-sz")).intValue());
            }

            // svctm overrides asvc_t, %util overrides %b, "Device:" overrides "Device", which
            // overrides "device", rkB/s and wkB/s override kr/s and kw/s, and wsvc_t overrides
            // await.
            if (headerData.containsKey("asvc_t")) {
                service_time = (String) deviceData.get(((Integer) headerData.get("asvc_t")).intValue());
            }

            if (headerData.containsKey("svctm")) {
                service_time = (String) deviceData.get(((Integer) headerData.get("svctm")).intValue());
            }

            if (headerData.containsKey("%b")) {
                data_util = (String) deviceData.get(((Integer) headerData.get("%b")).intValue());
            }

            if (headerData.containsKey("%util")) {
                data_util = (String) deviceData.get(((Integer) headerData.get("%util")).intValue());
            }

            if (headerData.containsKey("device")) {
                device = (String) deviceData.get(((Integer) headerData.get("device")).intValue());
            }
            
            if (headerData.containsKey("Device")) {
                device = (String) deviceData.get(((Integer) headerData.get("Device")).intValue());
            }
            
              if (headerData.containsKey("Device:")) {
                device = (String) deviceData.get(((Integer) headerData.get("Device:")).intValue());
            }
            
            if (headerData.containsKey("kr/s")) {
                reads_KB_s = (String) deviceData.get(((Integer) headerData.get("kr/s")).intValue());
            }
            
              if (headerData.containsKey("rkB/s")) {
                reads_KB_s = (String) deviceData.get(((Integer) headerData.get("rkB/s")).intValue());
            }
            
            if (headerData.containsKey("kw/s")) {
                writes_KB_s = (String) deviceData.get(((Integer) headerData.get("kw/s")).intValue());
            }
            
             if (headerData.containsKey("wkB/s")) {
                writes_KB_s = (String) deviceData.get(((Integer) headerData.get("wkB/s")).intValue());
            }
            
              if (headerData.containsKey("await")) {
                await = (String) deviceData.get(((Integer) headerData.get("await")).intValue());
            }
              
               if (headerData.containsKey("wsvc_t")) {
                await = (String) deviceData.get(((Integer) headerData.get("wsvc_t")).intValue());
            }

            // Missing columns are joined as the text "null". The fields are timestamp, device,
            // read KB/s, write KB/s, avgqu-sz, await, service time and utilisation; r/s and w/s go
            // only to addStatSample, and avgqu-sz only to this line.
            if (isCalm) {
                compressedFiles.add(timestamp + ", " + device + ", "
                    + reads_KB_s + ", " + writes_KB_s + ", " + avgqu_sz + ", "
                    + await + ", " +  service_time + ", " + data_util);
            }
            addStatSample(command, reads, writes, service_time, data_util, device, reads_KB_s, writes_KB_s, await);
        } catch (Exception ex) {
            // Any failure drops the whole row, so nothing is appended or passed on for it.
            System.out.println("Invalid data found on line "
                    + lineNumber);
        }
        return;
    }

    /**
     * Joins two six-column vmstat rows into one CSV line.
     */
    public static void processVmstatData(ArrayList rowA, ArrayList rowB, String threshold, String csvTime) {
         
        String r = null;
        String b = null;
        String si = null;
        String so = null;
        String bi = null;
        String bo = null;

        String vr = null;
        String vb = null;
        String vsi = null;
        String vso = null;
        String vbi = null;
        String vbo = null;
        try {
            // A pair is accepted only when both rows have exactly six values; otherwise nothing is
            // appended and no message is printed.
            if (rowA.size() == 6 && rowB.size() == 6) {
                r = (String) rowA.get(0);
                b = (String) rowA.get(1);
                // The value at index 2 is fetched but not kept, so the CSV leaves out the third
                // column of each row.
                rowA.get(2);
                si = (String) rowA.get(3);
                so = (String) rowA.get(4);
                bi = (String) rowA.get(5);

                vr = (String) rowB.get(0);
                vb = (String) rowB.get(1);
                rowB.get(2);
                vsi = (String) rowB.get(3);
                vso = (String) rowB.get(4);
                vbi = (String) rowB.get(5);

                // Builds twelve fields: csvTime, threshold, then columns 0, 1, 3, 4 and 5 of rowA,
                // then the same columns of rowB. Rows [1,0,x,0,0,5] and [2,1,x,0,0,7] give "t, th,
                // 1, 0, 0, 0, 5, 2, 1, 0, 0, 7".
                String csv = csvTime + ", " + threshold + ", "
                        + r + ", " + b + ", " + si + ", " + so + ", " + bi + ", "
                        + vr + ", " + vb + ", " + vsi + ", " + vso + ", "
                        + vbi;
                availableMemKbList.add(csv);
            }
        } catch (Exception ex) {
            System.out.println("Invalid data found on line "
                    + lineNumber);
        }
        return;
    }

    /**
     * Returns the device column of an iostat row, or "INVALID" if it cannot be read.
     */
    public static String getDeviceName(Map headerData, ArrayList deviceData) {
        // Uses the same order as processIostatData, so "Device:" beats "Device", which beats
        // "device"; null is returned when the header has none of them.
        String device = null;

        try {
            if (headerData.containsKey("device")) {
                device = (String) deviceData.get(((Integer) headerData.get("device")).intValue());
            }

            if (headerData.containsKey("Device")) {
                device = (String) deviceData.get(((Integer) headerData.get("Device")).intValue());
            }

            if (headerData.containsKey("Device:")) {
                device = (String) deviceData.get(((Integer) headerData.get("Device:")).intValue());
            }
        } catch (Exception ex) {
            // Any lookup failure, such as an index past the end of the row or a cell that is not a
            // String, gives the marker "INVALID" instead of null.
            device = "INVALID";
        }
        return device;
    }

     /**
      * Rebuilds statsByKey as a new HashMap that keeps only keys whose SignalGroups has a
      * non-empty groupC. Filling a fresh map avoids removing entries from the map being iterated.
      * If this runs before computeAveragesCS, that method sees only non-empty groupC lists.
      */
     private static void pruneEmptyProcesses() {
        HashMap sortedHash = new HashMap();
        
        Set set = statsByKey.entrySet();
        Iterator iterator = set.iterator();

        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            SignalGroups dpdata = (SignalGroups) entry.getValue();
            String process = (String) entry.getKey();

            if (dpdata.groupC.size() > 0) {
                sortedHash.put(process, dpdata);
            }
        }
        
        statsByKey = sortedHash;
    } 


    /**
     * Stores in hashIndex the mean of memoryDeltas for each key of columnAlignMap, then keeps the
     * result of sortByValue(hashIndex, false) as avgEByKeyE. tmAvg is reset after each key; [2.0,
     * 4.0, 0.0] sums to 6.0 and stores 2.0. hashIndex is never cleared, so keys from earlier calls
     * stay in it and in the sorted result.
     */
    private static void computeAveragesE() {
        double tmAvg = 0.0;
        Set set = columnAlignMap.entrySet();
        Iterator iterator = set.iterator();

        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            ProcessTrend h = (ProcessTrend) entry.getValue();
            String secondPass = (String) entry.getKey();

            for (int i = 0; i < h.memoryDeltas.size(); i++) {
                tmAvg = tmAvg + ((Double) h.memoryDeltas.get(i)).doubleValue();
            }

            // A zero sum stores 0 directly, so an empty list gives 0 instead of 0.0/0, which is
            // NaN; [3.0, -3.0] also stores 0, which equals its mean.
            if (tmAvg == 0.0) {
                hashIndex.put(secondPass, new Double(0));
            } else {
                double median = tmAvg / h.memoryDeltas.size();

                hashIndex.put(secondPass, new Double(median));
            }
            tmAvg = 0.0;
        }
        avgEByKeyE = sortByValue(hashIndex, false);
    }

    /**
     * Works like computeAveragesE, but over the cpuDeltas of each columnAlignMap entry: means go
     * into hashBuckets and the sorted result into avgFByKeyE.
     */
    private static void computeAveragesF() {
        double tmAvg = 0.0;
        Set set = columnAlignMap.entrySet();
        Iterator iterator = set.iterator();

        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            ProcessTrend h = (ProcessTrend) entry.getValue();
            String secondPass = (String) entry.getKey();

            for (int i = 0; i < h.cpuDeltas.size(); i++) {
                tmAvg = tmAvg + ((Double) h.cpuDeltas.get(i)).doubleValue();
            }

            if (tmAvg == 0.0) {
                hashBuckets.put(secondPass, new Double(0));
            } else {
                double median = tmAvg / h.cpuDeltas.size();
                hashBuckets.put(secondPass, new Double(median));
            }
            tmAvg = 0.0;
        }

        avgFByKeyE = sortByValue(hashBuckets, false);
    }

    /**
     * Works like computeAveragesE, but over the memoryDeltas of each columnWidthMap entry;
     * sumEByKeyD holds the per-key means, and the sorted result goes into avgEByKeyD.
     */
    private static void computeAveragesD() {
        double tmAvg = 0.0;
        Set set = columnWidthMap.entrySet();
        Iterator iterator = set.iterator();

        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            ProcessTrend h = (ProcessTrend) entry.getValue();
            String secondPass = (String) entry.getKey();

            for (int i = 0; i < h.memoryDeltas.size(); i++) {
                tmAvg = tmAvg + ((Double) h.memoryDeltas.get(i)).doubleValue();
            }

            if (tmAvg == 0.0) {
                sumEByKeyD.put(secondPass, new Double(0));
            } else {
                double median = tmAvg / h.memoryDeltas.size();
                sumEByKeyD.put(secondPass, new Double(median));
            }

            tmAvg = 0.0;
        }

        avgEByKeyD = sortByValue(sumEByKeyD, false);
    }

    /**
     * Averages the cpuDeltas of each columnWidthMap entry into kindMap by key and keeps the sorted
     * result in avgFByKeyD, with the same zero-sum rule as the other averages.
     */
    private static void computeAveragesFD() {
        double tmAvg = 0.0;
        Set set = columnWidthMap.entrySet();
        Iterator iterator = set.iterator();

        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            ProcessTrend h = (ProcessTrend) entry.getValue();
            String key = (String) entry.getKey();

            for (int i = 0; i < h.cpuDeltas.size(); i++) {
                tmAvg = tmAvg + ((Double) h.cpuDeltas.get(i)).doubleValue();
            }

            if (tmAvg == 0.0) {
                kindMap.put(key, new Double(0));
            } else {
                double output = tmAvg / h.cpuDeltas.size();
                kindMap.put(key, new Double(output));
            }

            tmAvg = 0.0;
        }

        avgFByKeyD = sortByValue(kindMap, false);
    }

    /**
     * Averages memoryTrendA for each columnWidthMap key into cachedMap and keeps the sorted result
     * in anonPagesByNode; an empty or zero-sum list stores 0.
     */
    private static void computeAveragesAD() {
        double tmAvg = 0.0;
        Set set = columnWidthMap.entrySet();
        Iterator iterator = set.iterator();

        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            ProcessTrend h = (ProcessTrend) entry.getValue();
            String secondPass = (String) entry.getKey();
            for (int i = 0; i < h.memoryTrendA.size(); i++) {
                tmAvg = tmAvg + ((Double) h.memoryTrendA.get(i)).doubleValue();
            }

            if (tmAvg == 0.0) {
                cachedMap.put(secondPass, new Double(0));
            } else {
                double median = tmAvg / h.memoryTrendA.size();
                cachedMap.put(secondPass, new Double(median));
            }tmAvg = 0.0;
        }

        anonPagesByNode = sortByValue(cachedMap, false);
    }

    /**
     * Averages memoryTrendB for each columnWidthMap key into buffersMap and keeps the sorted
     * result in avgBByKeyD; [1.5, 2.5] sums to 4.0 and stores 2.0.
     */
    private static void computeAveragesBD() {
        double tmAvg = 0.0;
        Set set = columnWidthMap.entrySet();
        Iterator iterator = set.iterator();

        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            ProcessTrend h = (ProcessTrend) entry.getValue();
            String key = (String) entry.getKey();

            for (int i = 0; i < h.memoryTrendB.size(); i++) {
                tmAvg = tmAvg + ((Double) h.memoryTrendB.get(i)).doubleValue();
            }

            if (tmAvg == 0.0) {
                buffersMap.put(key, new Double(0));
            } else {
                double tmCPU = tmAvg / h.memoryTrendB.size();
                buffersMap.put(key, new Double(tmCPU));
            }

            tmAvg = 0.0;
        }
        avgBByKeyD = sortByValue(buffersMap, false);
    }

    /**
     * Averages cpuTrendA for each columnWidthMap key into flagMap and keeps the sorted result in
     * avgCByKeyD; the map keeps keys from earlier calls.
     */
    private static void computeAveragesCD() {
        double tmAvg = 0.0;
        Set set = columnWidthMap.entrySet();
        Iterator iterator = set.iterator();

        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            ProcessTrend h = (ProcessTrend) entry.getValue();
            String secondPass = (String) entry.getKey();

            for (int i = 0; i < h.cpuTrendA.size(); i++) {
                tmAvg = tmAvg + ((Double) h.cpuTrendA.get(i)).doubleValue();
            }
            if (tmAvg == 0.0) {
                flagMap.put(secondPass, new Double(0));
            } else {
                double sample = tmAvg / h.cpuTrendA.size();
                flagMap.put(secondPass, new Double(sample));
            }
            tmAvg = 0.0;
        }
        avgCByKeyD = sortByValue(flagMap, false);
    }

    /**
     * Averages cpuTrendB for each columnWidthMap key into dirtyMap and keeps the sorted result in
     * avgDByKeyD.
     */
    private static void computeAveragesDD() {
        double tmAvg = 0.0;
        Set set = columnWidthMap.entrySet();
        Iterator iterator = set.iterator();

        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            ProcessTrend h = (ProcessTrend) entry.getValue();
            String key = (String) entry.getKey();

            for (int i = 0; i < h.cpuTrendB.size(); i++) {
                tmAvg = tmAvg + ((Double) h.cpuTrendB.get(i)).doubleValue();
            }
            if (tmAvg == 0.0) {
                dirtyMap.put(key, new Double(0));
            } else {
                double sample = tmAvg / h.cpuTrendB.size();
                dirtyMap.put(key, new Double(sample));
            }
            tmAvg = 0.0;
        }
        avgDByKeyD = sortByValue(dirtyMap, false);
    }

    /**
     * Averages the groupC list of each SignalGroups in statsByKey into hugePageRowMap and keeps
     * the sorted result in avgCByKeyS. The zero-sum rule also covers an empty groupC when
     * pruneEmptyProcesses has not run first.
     */
    private static void computeAveragesCS() {
        double tmAvg = 0.0;
        Set set = statsByKey.entrySet();
        Iterator iterator = set.iterator();

        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            SignalGroups pw = (SignalGroups) entry.getValue();
            String threadID = (String) entry.getKey();

            for (int i = 0; i < pw.groupC.size(); i++) {
                tmAvg = tmAvg + ((Double) pw.groupC.get(i)).doubleValue();
            }
            if (tmAvg == 0.0) {
                hugePageRowMap.put(threadID, new Double(0));
            } else {
                double sample = tmAvg / pw.groupC.size();
                hugePageRowMap.put(threadID, new Double(sample));
            }
            tmAvg = 0.0;
        }
        avgCByKeyS = sortByValue(hugePageRowMap, false);
    }

    // ---- from ExaWatcherParser.5.java ----
    /*
     * Analyses numeric samples held in static state. recordValue appends readings to per-name lists in
     * aliasIndex and raises a per-name alert level. The private passes read each key's SignalGroups
     * from statsByKey: the averaging passes divide a group's sum by that key's C count and hand the
     * map to sortByValue, the banding passes record which sample positions fall in threshold ranges,
     * flag those positions in flagsByIndex and set class-wide booleans, and computeBucketStats
     * summarises E and F by D range. Every result map starts as null and must be assigned before the
     * pass that writes it, and passes add to these shared maps rather than clearing them.
     */
	/**
	 * Overwritten by every banding and bucket pass with the current key's sample count, so
	 * afterwards it holds the count for whichever key was visited last.
	 */
	/**
	 * Set to true by a banding pass when the upper band holds too large a share of a key's
	 * samples; no shown code sets it back to false.
	 */
	/**
	 * Holds 1 or 2 for the band of the most recent C sample that landed in a band; samples outside
	 * both bands leave it unchanged.
	 */
	/**
	 * Set once any C sample reaches 100.
	 */
	/**
	 * Set by classifyHBands when an H sample exceeds 500.
	 */
	/**
	 * Set to 2 when any H sample exceeds 20.
	 */
	/**
	 * Set by recordValue: interconnectDelayed for a parsed value above 5, interconnectUnreachable for a value containing "H",
	 * interconnectNoResponse for a value containing "*".
	 */
	private static boolean interconnectDelayed = false;

	private static ArrayList rawFields = null;
	/**
	 * Per-key averages written by the compute passes, keyed like statsByKey.
	 */
	/**
	 * Key to BandIndices for the D samples; bandResultsT and bandResultsU hold the H and C
	 * results. A key appears only if at least one of its samples landed in a band.
	 */
	/**
	 * Tracked name to an ArrayList of Double samples; only names already present here accept
	 * values.
	 */
	/**
	 * Name to an Integer alert level from 0 to 3; every name in aliasIndex needs an entry here.
	 */
	/**
	 * Key to SignalGroups; every pass reads its lists from here.
	 */
	/**
	 * Sample position to PidWaitInfo. It is keyed by position only, so the same position from
	 * different keys and different passes shares one record.
	 */
	/**
	 * Only read here: when a position is present, its record receives the same band flag and then
	 * replaces the entry in flagsByIndex.
	 */
	/**
	 * Key to a LinkedHashMap from bucket floor (50 to 100) to BucketSummary.
	 */

	/**
	 * Sums each key's H samples and divides by the size of its C list, not its H list; e.g. H =
	 * [4, 6] with 4 C samples gives 10 / 4 = 2.5. The filled map goes to sortByValue and the
	 * result is kept in anonPagesMap.
	 */
	private static void computeHAverages() {
		Set mapEntries = null;
		mapEntries = statsByKey.entrySet();
		Iterator iter82 = mapEntries.iterator();

		while(iter82.hasNext()){
			Map.Entry entry82= (Map.Entry) iter82.next();
			SignalGroups gp = (SignalGroups) entry82.getValue();
			String k = (String) entry82.getKey();
			double sum = 0;

			for(int i=0; i < gp.groupH.size(); i++) {
				sum = sum + ((Double) gp.groupH.get(i)).doubleValue();
			}

			// A zero sum is stored as 0 directly, which also covers a key with an empty C list,
			// where 0 / 0 would give NaN.
			if(sum == 0) {
				hAverageMap.put(k, new Double(0));
			}else {
				hAverageMap.put(k, new Double(sum / gp.groupC.size()));
			}

		}

		anonPagesMap = sortByValue(hAverageMap, false);
	}

	/**
	 * Same scheme as computeHAverages for the G list, without the zero-sum guard, so a key with no
	 * C samples yields NaN for a zero sum or an infinite average otherwise.
	 */
	private static void computeGAverages() {
		Set mapEntries = null;
		mapEntries = statsByKey.entrySet();
		Iterator iter82 = mapEntries.iterator();

		while(iter82.hasNext()){
			Map.Entry entry82= (Map.Entry) iter82.next();
			SignalGroups gp = (SignalGroups) entry82.getValue();
			String k = (String) entry82.getKey();
			double sum = 0;

			for(int i=0; i < gp.groupG.size(); i++) {
				sum = sum + ((Double) gp.groupG.get(i)).doubleValue();
			}

			gAverageMap.put(k, new Double(sum / gp.groupC.size()));
		}

		gAverages = sortByValue(gAverageMap, false);
	}

	/**
	 * Same scheme for the A list, divided by the C count; the sorted result goes to aAverages.
	 */
	private static void computeAAverages() {
		Set mapEntries = null;
		mapEntries = statsByKey.entrySet();
		Iterator iter82 = mapEntries.iterator();

		while(iter82.hasNext()){
			Map.Entry entry82= (Map.Entry) iter82.next();
			SignalGroups gp = (SignalGroups) entry82.getValue();
			String k = (String) entry82.getKey();
			double sum = 0;

			for(int i=0; i < gp.groupA.size(); i++) {
				sum = sum + ((Double) gp.groupA.get(i)).doubleValue();
			}

			aAverageMap.put(k, new Double(sum / gp.groupC.size()));
		}

		aAverages = sortByValue(aAverageMap, false);
	}

	/**
	 * Same scheme for the B list, divided by the C count; the sorted result goes to bAverages.
	 */
	private static void computeBAverages() {
		Set mapEntries = null;
		mapEntries = statsByKey.entrySet();
		Iterator iter82 = mapEntries.iterator();

		while(iter82.hasNext()){
			Map.Entry entry82= (Map.Entry) iter82.next();
			SignalGroups gp = (SignalGroups) entry82.getValue();
			String k = (String) entry82.getKey();
			double sum = 0;

			for(int i=0; i < gp.groupB.size(); i++) {
				sum = sum + ((Double) gp.groupB.get(i)).doubleValue();
			}

			bAverageMap.put(k, new Double(sum / gp.groupC.size()));
		}

		bAverages = sortByValue(bAverageMap, false);
	}

	/**
	 * Same scheme for the D list, divided by the C count; the sorted result goes to cacheMap.
	 */
	private static void computeDAverages() {
		Set mapEntries = null;
		mapEntries = statsByKey.entrySet();
		Iterator iter82 = mapEntries.iterator();

		while(iter82.hasNext()){
			Map.Entry entry82= (Map.Entry) iter82.next();
			SignalGroups gp = (SignalGroups) entry82.getValue();
			String k = (String) entry82.getKey();
			double sum = 0;

			for(int i=0; i < gp.groupD.size(); i++) {
				sum = sum + ((Double) gp.groupD.get(i)).doubleValue();
			}

			dAverageMap.put(k, new Double(sum / gp.groupC.size()));
		}

		cacheMap = sortByValue(dAverageMap, false);
	}

	/**
	 * Walks each key's D samples; contigIdx always equals the loop index. Values strictly between
	 * 80 and 90 go to band1, values of 90 or more to band2, and 80 or below ends a run. A position
	 * also joins contiguous when the sample before it was in either band, so 85, 95, 88 at
	 * positions 3 to 5 adds 4 and 5.
	 */
	private static void classifyDBands() {
		Set mapEntries = null;
		mapEntries = statsByKey.entrySet();

		Iterator iter82 = mapEntries.iterator();

		while(iter82.hasNext()){
			Map.Entry entry82= (Map.Entry) iter82.next();
			SignalGroups gp = (SignalGroups) entry82.getValue();
			String k = (String) entry82.getKey();
			int contigIdx = 0;
			boolean lastWasTarget = false;
			ArrayList idxBand1 = new ArrayList();
			ArrayList idxBand2 = new ArrayList();
			ArrayList idxContig = new ArrayList();
			sampleCount = gp.groupD.size();

			for(int i=0; i < gp.groupD.size(); i++) {

				Double val = (Double)gp.groupD.get(i);
				if(val.doubleValue() > 80 && val.doubleValue() < 90){
					if(lastWasTarget) {idxContig.add(new Integer(contigIdx));}
					idxBand1.add(new Integer(contigIdx));
					lastWasTarget = true;
					PidWaitInfo dVals = new PidWaitInfo();

					// Reuses the existing record so flags set at this position by other passes or
					// keys are kept; a new PidWaitInfo is stored only when the position is absent.
					if(flagsByIndex.containsKey(new Integer(contigIdx))){
						dVals = (PidWaitInfo) flagsByIndex.get(new Integer(contigIdx));
						dVals.dBand1=true;
						flagsByIndex.put(new Integer(contigIdx), dVals);
					}else {
						dVals.dBand1 = true;
						flagsByIndex.put(new Integer(contigIdx), dVals);
					}

					// When firstPassRecords has this position, its record gets the same flag and
					// is then stored in flagsByIndex, replacing the record updated just above.
					if(firstPassRecords.containsKey(new Integer(contigIdx))){
						dVals = (PidWaitInfo) firstPassRecords.get(new Integer(contigIdx));
						dVals.dBand1=true;
						flagsByIndex.put(new Integer(contigIdx), dVals);
					}
				}else if(val.doubleValue() >= 90){
					if(lastWasTarget) {idxContig.add(new Integer(contigIdx));}
					idxBand2.add(new Integer(contigIdx));
					lastWasTarget = true;
					PidWaitInfo dVals = new PidWaitInfo();
					if(flagsByIndex.containsKey(new Integer(contigIdx))){
						dVals = (PidWaitInfo) flagsByIndex.get(new Integer(contigIdx));
						dVals.dBand2=true;
						flagsByIndex.put(new Integer(contigIdx), dVals);
					}else {
						dVals.dBand2 = true;
						flagsByIndex.put(new Integer(contigIdx), dVals);
					}

					if(firstPassRecords.containsKey(new Integer(contigIdx))){
						dVals = (PidWaitInfo) firstPassRecords.get(new Integer(contigIdx));
						dVals.dBand2=true;
						flagsByIndex.put(new Integer(contigIdx), dVals);
					}
				}else {
					// A sample outside both bands breaks the run, so the next banded sample is not
					// added to contiguous.
					lastWasTarget = false;
				}

				contigIdx++;
			}

			// Keys with no banded sample get no entry in bandResultsS.
			if(idxBand1.size() > 0 || idxBand2.size() > 0) {
				BandIndices bvals = new BandIndices();
				bvals.band1 = idxBand1;
				bvals.band2 = idxBand2;
				bvals.contiguous = idxContig;

				// Upper-band share above 5%: with 40 samples the limit is 0.05 * 40 = 2.0, so 3
				// band2 hits are needed.
				if(idxBand2.size() > (contigIdx * 0.05)) {hasHugePages=true;}
				bandResultsS.put(k, bvals);
			}
		}
	}

	/**
	 * Marks H samples above 20 as band1 in bandResultsT and sets hBand1 on the per-position
	 * records, with the same run and record handling as classifyDBands.
	 */
	private static void classifyHBands() {
		Set mapEntries = null;
		mapEntries = statsByKey.entrySet();

		Iterator iter82 = mapEntries.iterator();

		while(iter82.hasNext()){
			Map.Entry entry82= (Map.Entry) iter82.next();
			SignalGroups gp = (SignalGroups) entry82.getValue();
			String k = (String) entry82.getKey();
			int contigIdx = 0;
			boolean lastWasTarget = false;
			ArrayList idxBand1 = new ArrayList();
			ArrayList idxBand2 = new ArrayList();
			ArrayList idxContig = new ArrayList();
			sampleCount = gp.groupD.size();

			for(int i=0; i < gp.groupH.size(); i++) {
				Double val = (Double)gp.groupH.get(i);

				// Checked before banding, so a value over 500 sets debug and is also banded.
				if(val.doubleValue() > 500){debug=true;}

				if(val.doubleValue() > 20){
					flushCount = 2;
					if(lastWasTarget) {idxContig.add(new Integer(contigIdx));}
					idxBand1.add(new Integer(contigIdx));
					lastWasTarget = true;
					PidWaitInfo dVals = new PidWaitInfo();

					if(flagsByIndex.containsKey(new Integer(contigIdx))){
						dVals = (PidWaitInfo) flagsByIndex.get(new Integer(contigIdx));
						dVals.hBand1=true;
						flagsByIndex.put(new Integer(contigIdx), dVals);
					}else {
						dVals.hBand1 = true;
						flagsByIndex.put(new Integer(contigIdx), dVals);
					}

					if(firstPassRecords.containsKey(new Integer(contigIdx))){
						dVals = (PidWaitInfo) firstPassRecords.get(new Integer(contigIdx));
						dVals.hBand1=true;
						flagsByIndex.put(new Integer(contigIdx), dVals);
					}
				}else {
					lastWasTarget = false;
				}

				contigIdx++;
			}

			if(idxBand1.size() > 0 || idxBand2.size() > 0) {
				BandIndices bvals = new BandIndices();
				bvals.band1 = idxBand1;
				bvals.band2 = idxBand2;
				bvals.contiguous = idxContig;
				if(idxBand2.size() > (contigIdx * 0.30)) {hasHugePages=true;}
				bandResultsT.put(k, bvals);
			}
		}
	}

	// Adds a sample for a tracked name; values that do not parse are stored as -100 (when marked with "*") or -200.
	public static void recordValue(String name, String val){
		// Marks a value containing "*"; such a string can never parse as a double, so it always
		// reaches the catch block and is stored as -100.
		boolean isFailed = false;

		// Names absent from aliasIndex are ignored. A present name must also have an Integer in
		// alertedMetricNames, since it is unboxed just below.
		if(aliasIndex.containsKey(name)) {
			ArrayList vals = (ArrayList) aliasIndex.get(name);
			// Alert level read once before this sample. Levels only rise: 1 for a parsed value
			// above 5, 2 for an unparsable "*" value, 3 for any other unparsable value. E.g. level
			// 1 followed by "*5" becomes 2, and a later 7.5 leaves it at 2.
			int dupCount = ((Integer) alertedMetricNames.get(name)).intValue();
			if(val.contains("H")) {
				interconnectUnreachable=true;
			}
			if(val.contains("*")) {
				interconnectNoResponse=true;
				isFailed=true;
			}

			// Double.valueOf throws NumberFormatException for any text it cannot parse, which the
			// catch below turns into a marker value.
			try {
				Double g = Double.valueOf(val);
				if(g.doubleValue() > 5) {
					interconnectDelayed=true;
					if(dupCount == 0) {
						alertedMetricNames.put(name, new Integer(1));
					}
				}
				vals.add(g);
			}catch(Exception e) {
				// A failed reading still adds one entry, -100 or -200, so a tracked name's list
				// always grows by exactly one per call.
				Double g;
				if(isFailed) {
					g = new Double(-100);
					if(dupCount < 2) {
						alertedMetricNames.put(name, new Integer(2));
					}
				}else {
					g = new Double(-200);
					if(dupCount < 3) {
						alertedMetricNames.put(name, new Integer(3));
					}
				}

				vals.add(g);

			}
			// vals is the same list changed above, so this only stores it again.
			aliasIndex.put(name, vals);
		}
	}
	/**
	 * Bands C samples: strictly between 10 and 20 is band1, 20 or more is band2, and 10 or less
	 * ends a run. Results go to bandResultsU and the cBand1 and cBand2 flags on the per-position
	 * records, with the same run and record handling as classifyDBands.
	 */
	private static void classifyCBands() {
		Set mapEntries = null;
		mapEntries = statsByKey.entrySet();

		Iterator iter82 = mapEntries.iterator();

		while(iter82.hasNext()){
			Map.Entry entry82= (Map.Entry) iter82.next();
			SignalGroups gp = (SignalGroups) entry82.getValue();
			String k = (String) entry82.getKey();
			int contigIdx = 0;
			boolean lastWasTarget = false;
			ArrayList idxBand1 = new ArrayList();
			ArrayList idxBand2 = new ArrayList();
			ArrayList idxContig = new ArrayList();
			sampleCount = gp.groupC.size();

			for(int i=0; i < gp.groupC.size(); i++) {
				Double val = (Double)gp.groupC.get(i);
				// Checked before banding, so a value of 100 both sets hasExtremeHigh and counts as
				// band2.
				if(val.doubleValue() >= 100) {
					hasExtremeHigh=true;
				}

				if(val.doubleValue() > 10 && val.doubleValue() < 20){
					// Overwritten on every banded sample across all keys, so only the last hit
					// decides its value.
					levelIndex = 1;
					if(lastWasTarget) {idxContig.add(new Integer(contigIdx));}
					idxBand1.add(new Integer(contigIdx));
					lastWasTarget = true;
					PidWaitInfo dVals = new PidWaitInfo();

					if(flagsByIndex.containsKey(new Integer(contigIdx))){
						dVals = (PidWaitInfo) flagsByIndex.get(new Integer(contigIdx));
						dVals.cBand1=true;
						flagsByIndex.put(new Integer(contigIdx), dVals);
					}else {
						dVals.cBand1 = true;
						flagsByIndex.put(new Integer(contigIdx), dVals);
					}

					if(firstPassRecords.containsKey(new Integer(contigIdx))){
						dVals = (PidWaitInfo) firstPassRecords.get(new Integer(contigIdx));
						dVals.cBand1=true;
						flagsByIndex.put(new Integer(contigIdx), dVals);
					}
				}else if(val.doubleValue() >= 20){
					levelIndex = 2;
					if(lastWasTarget) {idxContig.add(new Integer(contigIdx));}
					idxBand2.add(new Integer(contigIdx));
					lastWasTarget = true;
					PidWaitInfo dVals = new PidWaitInfo();
					if(flagsByIndex.containsKey(new Integer(contigIdx))){
						dVals = (PidWaitInfo) flagsByIndex.get(new Integer(contigIdx));
						dVals.cBand2=true;
						flagsByIndex.put(new Integer(contigIdx), dVals);
					}else {
						dVals.cBand2 = true;
						flagsByIndex.put(new Integer(contigIdx), dVals);
					}

					if(firstPassRecords.containsKey(new Integer(contigIdx))){
						dVals = (PidWaitInfo) firstPassRecords.get(new Integer(contigIdx));
						dVals.cBand2=true;
						flagsByIndex.put(new Integer(contigIdx), dVals);
					}
				}else {
					lastWasTarget = false;
				}

				contigIdx++;
			}

			if(idxBand1.size() > 0 || idxBand2.size() > 0) {
				BandIndices bvals = new BandIndices();
				bvals.band1 = idxBand1;
				bvals.band2 = idxBand2;
				bvals.contiguous = idxContig;
				// Upper-band share above 30%: with 10 samples the limit is 3.0, so 4 band2 hits
				// are needed.
				if(idxBand2.size() > (contigIdx * 0.30)) {hasHugePages=true;}
				bandResultsU.put(k, bvals);
			}
		}

	}

	// Per key, buckets the D samples into ranges of 10 from 50 up to 100 and above,
	// and keeps the count and min/max/average of E and F for each bucket.
	private static void computeBucketStats() {
		Set mapEntries = null;

		mapEntries = statsByKey.entrySet();

		Iterator iter82 = mapEntries.iterator();

		while(iter82.hasNext()){
			Map.Entry entry82= (Map.Entry) iter82.next();
			SignalGroups gp = (SignalGroups) entry82.getValue();
			String k = (String) entry82.getKey();

			// E values are tracked in the CPU-named variables and F values in the Mem-named ones.
			// Each min starts at the 1000000 sentinel and each max at 0, so a bucket whose values
			// are all negative keeps max 0.
			double minCPU50 = 1000000;
			double maxCPU50 = 0;
			double avgTotal50 = 0;
			double avgSamples50 = 0;
			double minMem50 = 1000000;
			double maxMem50 = 0;
			double avgTotalMem50 = 0;

			double minCPU60 = 1000000;
			double maxCPU60 = 0;
			double avgTotal60 = 0;
			double avgSamples60 = 0;
			double minMem60 = 1000000;
			double maxMem60 = 0;
			double avgTotalMem60 = 0;

			double minCPU70 = 1000000;
			double maxCPU70 = 0;
			double avgTotal70 = 0;
			double avgSamples70 = 0;
			double minMem70 = 1000000;
			double maxMem70 = 0;
			double avgTotalMem70 = 0;

			double minCPU80 = 1000000;
			double maxCPU80 = 0;
			double avgTotal80 = 0;
			double avgSamples80 = 0;
			double minMem80 = 1000000;
			double maxMem80 = 0;
			double avgTotalMem80 = 0;

			double minCPU90 = 1000000;
			double maxCPU90 = 0;
			double avgTotal90 = 0;
			double avgSamples90 = 0;
			double minMem90 = 1000000;
			double maxMem90 = 0;
			double avgTotalMem90 = 0;

			double minCPU100 = 1000000;
			double maxCPU100 = 0;
			double avgTotal100 = 0;
			double avgSamples100 = 0;
			double minMem100 = 1000000;
			double maxMem100 = 0;
			double avgTotalMem100 = 0;

			sampleCount = gp.groupD.size();

			// Position i is read from the D, F and E lists alike, so F and E must be at least as
			// long as D or get throws IndexOutOfBoundsException. D values below 50 fall in no
			// bucket.
			for(int i=0; i < gp.groupD.size(); i++) {
				Double val = (Double)gp.groupD.get(i);
				Double memVal = (Double)gp.groupF.get(i);
				Double mem2Val = (Double)gp.groupE.get(i);

				// Lower bound inclusive, upper exclusive: 59.9 lands in bucket 50 and 60 in bucket
				// 60.
				if(val.doubleValue() >= 50 && val.doubleValue() < 60){
					avgSamples50++;

					if(memVal.doubleValue() > maxMem50) {maxMem50 = memVal.doubleValue();}
					if(memVal.doubleValue() < minMem50) {minMem50 = memVal.doubleValue();}
					avgTotalMem50 = avgTotalMem50 + memVal.doubleValue();
					if(mem2Val.doubleValue() > maxCPU50) {maxCPU50 = mem2Val.doubleValue();}
					if(mem2Val.doubleValue() < minCPU50) {minCPU50 = mem2Val.doubleValue();}
					avgTotal50 = avgTotal50 + mem2Val.doubleValue();
				}else if(val.doubleValue() >= 60 && val.doubleValue() < 70){
					avgSamples60++;

					if(memVal.doubleValue() > maxMem60) {maxMem60 = memVal.doubleValue();}
					if(memVal.doubleValue() < minMem60) {minMem60 = memVal.doubleValue();}
					avgTotalMem60 = avgTotalMem60 + memVal.doubleValue();
					if(mem2Val.doubleValue() > maxCPU60) {maxCPU60= mem2Val.doubleValue();}
					if(mem2Val.doubleValue() < minCPU60) {minCPU60= mem2Val.doubleValue();}
					avgTotal60 = avgTotal60 + mem2Val.doubleValue();

				}else if(val.doubleValue() >= 70 && val.doubleValue() < 80){
					avgSamples70++;
					if(memVal.doubleValue() > maxMem70) {maxMem70 = memVal.doubleValue();}
					if(memVal.doubleValue() < minMem70) {minMem70 = memVal.doubleValue();}
					avgTotalMem70 = avgTotalMem70 + memVal.doubleValue();
					if(mem2Val.doubleValue() > maxCPU70) {maxCPU70= mem2Val.doubleValue();}
					if(mem2Val.doubleValue() < minCPU70) {minCPU70= mem2Val.doubleValue();}
					avgTotal70 = avgTotal70 + mem2Val.doubleValue();

				}else if(val.doubleValue() >= 80 && val.doubleValue() < 90){
					avgSamples80++;
					if(memVal.doubleValue() > maxMem80) {maxMem80 = memVal.doubleValue();}
					if(memVal.doubleValue() < minMem80) {minMem80 = memVal.doubleValue();}
					avgTotalMem80 = avgTotalMem80 + memVal.doubleValue();
					if(mem2Val.doubleValue() > maxCPU80) {maxCPU80= mem2Val.doubleValue();}
					if(mem2Val.doubleValue() < minCPU80) {minCPU80= mem2Val.doubleValue();}
					avgTotal80 = avgTotal80 + mem2Val.doubleValue();

				}else if(val.doubleValue() >= 90 && val.doubleValue() < 100){
					avgSamples90++;
					if(memVal.doubleValue() > maxMem90) {maxMem90 = memVal.doubleValue();}
					if(memVal.doubleValue() < minMem90) {minMem90 = memVal.doubleValue();}
					avgTotalMem90 = avgTotalMem90 + memVal.doubleValue();
					if(mem2Val.doubleValue() > maxCPU90) {maxCPU90= mem2Val.doubleValue();}
					if(mem2Val.doubleValue() < minCPU90) {minCPU90= mem2Val.doubleValue();}
					avgTotal90 = avgTotal90 + mem2Val.doubleValue();

				}else if(val.doubleValue() >= 100){
					avgSamples100++;
					if(memVal.doubleValue() > maxMem100) {maxMem100 = memVal.doubleValue();}
					if(memVal.doubleValue() < minMem100) {minMem100 = memVal.doubleValue();}
					avgTotalMem100 = avgTotalMem100 + memVal.doubleValue();
					if(mem2Val.doubleValue() > maxCPU100) {maxCPU100= mem2Val.doubleValue();}
					if(mem2Val.doubleValue() < minCPU100) {minCPU100= mem2Val.doubleValue();}
					avgTotal100 = avgTotal100 + mem2Val.doubleValue();

				}
			}

			// A key gets an entry only if some D sample is 50 or more; once it does, all six
			// buckets are written, empty ones with count 0 and all figures 0.
			if(avgSamples50 > 0 || avgSamples60 > 0 || avgSamples70 > 0 || avgSamples80 > 0 || avgSamples90 > 0 || avgSamples100 > 0) {
				// Insertion order keeps the buckets as 50, 60, 70, 80, 90, 100. E.g. D = [55, 58,
				// 72] with E = [10, 20, 30] gives bucket 50 count 2, minE 10, maxE 20, avgE 15,
				// and bucket 70 count 1 with every E figure 30.
				LinkedHashMap bCount = new LinkedHashMap();
				BucketSummary uVals = new BucketSummary();
				uVals.count = avgSamples50;
				// A min still at the sentinel means the bucket was empty, so it is reported as 0.
				if(minCPU50 == 1000000) {minCPU50=0;};
				uVals.minE = minCPU50;
				uVals.maxE = maxCPU50;
				// Averages are divided only when the bucket has samples; an empty bucket reports 0
				// rather than 0 / 0.
				if(avgSamples50 > 0) {
					uVals.avgE = avgTotal50/avgSamples50;
				}else {
					uVals.avgE = 0;
				}

				if(minMem50 == 1000000) {minMem50=0;};
				uVals.minF = minMem50;
				uVals.maxF = maxMem50;

				if(avgSamples50 > 0) {
					uVals.avgF = avgTotalMem50/avgSamples50;
				}else {
					uVals.avgF = 0;
				}
				bCount.put(new Integer(50), uVals);

				uVals = new BucketSummary();
				uVals.count = avgSamples60;
				if(minCPU60 == 1000000) {minCPU60=0;};
				uVals.minE = minCPU60;
				uVals.maxE = maxCPU60;
				if(avgSamples60 > 0) {
					uVals.avgE = avgTotal60/avgSamples60;
				}else {
					uVals.avgE = 0;
				}

				if(minMem60 == 1000000) {minMem60=0;};
				uVals.minF = minMem60;
				uVals.maxF = maxMem60;

				if(avgSamples60 > 0) {
					uVals.avgF = avgTotalMem60/avgSamples60;
				}else {
					uVals.avgF = 0;
				}
				bCount.put(new Integer(60), uVals);

				uVals = new BucketSummary();
				uVals.count = avgSamples70;
				if(minCPU70 == 1000000) {minCPU70=0;};
				uVals.minE = minCPU70;
				uVals.maxE = maxCPU70;
				if(avgSamples70 > 0) {
					uVals.avgE = avgTotal70/avgSamples70;
				}else {
					uVals.avgE = 0;
				}

				if(minMem70 == 1000000) {minMem70=0;};
				uVals.minF = minMem70;
				uVals.maxF = maxMem70;

				if(avgSamples70 > 0) {
					uVals.avgF = avgTotalMem70/avgSamples70;
				}else {
					uVals.avgF = 0;
				}
				bCount.put(new Integer(70), uVals);

				uVals = new BucketSummary();
				uVals.count = avgSamples80;
				if(minCPU80 == 1000000) {minCPU80=0;};
				uVals.minE = minCPU80;
				uVals.maxE = maxCPU80;
				if(avgSamples80 > 0) {
					uVals.avgE = avgTotal80/avgSamples80;
				}else {
					uVals.avgE = 0;
				}

				if(minMem80 == 1000000) {minMem80=0;};
				uVals.minF = minMem80;
				uVals.maxF = maxMem80;

				if(avgSamples80 > 0) {
					uVals.avgF = avgTotalMem80/avgSamples80;
				}else {
					uVals.avgF = 0;
				}
				bCount.put(new Integer(80), uVals);

				uVals = new BucketSummary();
				uVals.count = avgSamples90;
				if(minCPU90 == 1000000) {minCPU90=0;};
				uVals.minE = minCPU90;
				uVals.maxE = maxCPU90;

				if(avgSamples90 > 0) {
					uVals.avgE = avgTotal90/avgSamples90;
				}else {
					uVals.avgE = 0;
				}

				if(minMem90 == 1000000) {minMem90=0;};
				uVals.minF = minMem90;
				uVals.maxF = maxMem90;

				if(avgSamples90 > 0) {
					uVals.avgF = avgTotalMem90/avgSamples90;
				}else {
					uVals.avgF = 0;
				}
				bCount.put(new Integer(90), uVals);
				uVals = new BucketSummary();
				uVals.count = avgSamples100;
				if(minCPU100 == 1000000) {minCPU100=0;};
				uVals.minE = minCPU100;
				uVals.maxE = maxCPU100;

				if(avgSamples100 > 0) {
					uVals.avgE = avgTotal100/avgSamples100;
				}else {
					uVals.avgE = 0;
				}

				if(minMem100 == 1000000) {minMem100=0;};
				uVals.minF = minMem100;
				uVals.maxF = maxMem100;

				if(avgSamples100 > 0) {
					uVals.avgF = avgTotalMem100/avgSamples100;
				}else {
					uVals.avgF = 0;
				}
				bCount.put(new Integer(100), uVals);
				// Replaces any earlier summary for this key; keys not reached in this call keep
				// their previous entries.
				bucketStats.put(k, bCount);
			}
		}
	}
    // ---- from ExaWatcherParser.6.java ----
    /*
     * Scans per-sample value lists and timestamp lists against fixed thresholds, collects the indices
     * of matching samples in index lists, and merges per-index PidWaitInfo flags into flagsByIndex. flagsByIndex and
     * firstPassRecords must be assigned before any classify pass runs; computeGaps creates them when
     * batchSize is 1, and otherwise fills them with over-long intervals. In every pass, an index that
     * continues a run of flagged samples is also added to the matching Inter list. resetSeries
     * zero-fills each keyed series to the length of dateList before recordSample writes parsed values by
     * position, and findExitingProcesses compares the pid maps of two samples. All state is static and
     * is never cleared here, so results build up across calls.
     */

	/* All the Class Globals */

	private static Date timeStampCounter = null;
	private static int argsLength = 0;
	private static String hostName = "UNKNOWN";
	private static int countColumn = 1;
	private static int countRatio = 0;
	private static int linCount = 0;
	private static boolean collectMoreData = false;
	private static boolean swappingEx = false;
	private static boolean memFd = false;
	private static ArrayList<Double> intervalsInSecondsList = new ArrayList<Double>();
	private static ArrayList<Double> loadP = new ArrayList<Double>();
	private static ArrayList<Double> cpuPercTotal=new ArrayList<Double>();
	private static ArrayList<Double> rssTotal=new ArrayList<Double>();
	private static ArrayList<Double> cpuPerc=new ArrayList<Double>();
	private static ArrayList<Double> arraySingle = new ArrayList<Double>();
	private static ArrayList<Double> tailValues = new ArrayList<Double>();
	private static ArrayList<Double> percentDifferentList = new ArrayList<Double>();
	private static ArrayList<Double> cpuTotalValues = new ArrayList<Double>();

	private static HashMap hm;
	private static LinkedHashMap hmTemp03;
	private static HashMap hmTemp02 = new HashMap();

	/**
	 * The Inter lists (fifthList, sixthList and the store's other run lists) hold only indices
	 * whose previous sample was also flagged by the same pass, so they mark the continuation of runs.
	 */
	private static ArrayList seventhList = new ArrayList();
	private static ArrayList sixthList = new ArrayList();


	/* Marks samples whose value per cpu is above 3 (and above 6) */
	private static void classifyRatios(ArrayList values) {
		// counter is the position in the list and serves as the key into flagsByIndex and firstPassRecords; flag
		// records whether the previous sample was flagged.
		int counter = 0;
		boolean flag = false;
		Iterator q = values.iterator();
		while (q.hasNext()) {
			double val = ((Double) q.next()).doubleValue();
			// With cpuCount 4, a value of 28 gives 7 and goes to the super-high list, and 16
			// gives 4 and goes to the high list. A per-cpu value of 3 or less ends the run.
			double prcnt = val / cpuCount;
			if (prcnt > 3) {
				if (flag) adjacentHighIndices.add(new Integer(counter));
				if (prcnt > 6)
					pendingNames.add(new Integer(counter));
				else
					highIndices.add(new Integer(counter));
				flag = true;
				PidWaitInfo pio = new PidWaitInfo();
				if (flagsByIndex.containsKey(new Integer(counter))){
					pio = (PidWaitInfo) flagsByIndex.get(new Integer(counter));
					if (prcnt > 6) pio.aboveSix = true; else pio.belowSix = true;
					flagsByIndex.put(new Integer(counter), pio);
				}
				else {
					if (prcnt > 6) pio.aboveSix = true; else pio.belowSix = true;
					flagsByIndex.put(new Integer(counter), pio);
				}
				// When a gap record exists for this index, it gets the same flag and is stored in
				// flagsByIndex. It usually replaces the entry just written, because computeGaps put the
				// same object in both maps.
				if (firstPassRecords.containsKey(new Integer(counter))){
					pio = (PidWaitInfo) firstPassRecords.get(new Integer(counter));
					if (prcnt > 6) pio.aboveSix = true; else pio.belowSix = true;
					flagsByIndex.put(new Integer(counter), pio);
				}
			}
			else {
				flag = false;
			}
			counter++;
		}
	}

	/* Finds gaps between consecutive timestamps that are longer than the expected interval */
	private static void computeGaps(ArrayList list, HashMap alerts) {
		// With a one-second interval, fresh maps are created and no gaps are computed, so hmTemp03
		// is left unchanged.
		if(batchSize == 1) {
			firstPassRecords = new HashMap();
			flagsByIndex = new HashMap();
			hmTemp02 = new HashMap();
			return;
		}
		else {
			// The allowed ratio of actual to expected interval is 1.15, or 1.30 for intervals
			// under 30 seconds.
			double gap = 1.15;
			if (batchSize < 30) gap = 1.30;
			// This placeholder is never compared; the first pass only sets flag, and d1 then takes
			// the first timestamp.
			Date d1 = new Date();
			Date[] actual = (Date[]) list.toArray(new Date[0]);
			boolean flag = true;
			long difference2;
			double difference;
			double outside = batchSize * 1000;
			for(int i=0; i<actual.length;i ++){
				Date d2 = actual[i];
				if(flag) {
					flag = false;

				}
				else{
					difference2 = d2.getTime() - d1.getTime();
					difference = difference2;
					// The cast binds before the division, so 25999 ms becomes 25 whole seconds.
					int differenceInt = (int)difference / 1000;
					difference = difference / outside;
					// The list gains one entry per consecutive pair, so it has one fewer entry
					// than the timestamp list.
					intervalsInSecondsList.add(new Double(differenceInt));
					// Trace with batchSize 15 and timestamps 25 seconds apart: the ratio is 25000
					// / 15000 = 1.67, which exceeds 1.30, so a gap is recorded.
					if(difference > gap) {
						PidWaitInfo piw = new PidWaitInfo();
						piw.gapSeconds = differenceInt;
						piw.ratio = difference;
						piw.gapStart = d1;
						if(alerts.containsKey(d1)) piw.flagged = true;
						// Gaps are keyed by i-1, the index of the earlier timestamp of the pair.
						firstPassRecords.put(new Integer(i-1), piw);
						hmTemp02.put(new Integer(i-1), new Double(difference));
						flagsByIndex.put(new Integer(i-1), piw);
					}
				}
				d1=d2;
			}
			// The gap ratios are ordered largest first, and sortByValue empties the entries it
			// matches from hmTemp02.
			hmTemp03 = sortByValue(hmTemp02, false);
		}
	}

	private static void classifyRange(ArrayList values) {
		int counter = 0;
		boolean flag = false;
		Iterator q = values.iterator();
		while (q.hasNext()) {
			double val = ((Double) q.next()).doubleValue();
			// Values strictly between 0 and 5 count as low, and exactly 0 counts as zero. Both
			// share one run flag, so a run may mix them; negative values and values of 5 or more
			// end the run.
			if(val < 5 && val > 0) {
				if(flag)
					lowRunBreaks.add(new Integer(counter));
				lowIndices.add(new Integer(counter));
				flag = true;
				PidWaitInfo lo = new PidWaitInfo();
				if(flagsByIndex.containsKey(new Integer(counter))){
					lo = (PidWaitInfo) flagsByIndex.get(new Integer(counter));
					lo.lowRange = true;
					flagsByIndex.put(new Integer(counter), lo);
				}
				else{
					lo.lowRange = true;
					flagsByIndex.put(new Integer(counter), lo);
				}
				if(firstPassRecords.containsKey(new Integer(counter))){
					lo = (PidWaitInfo) firstPassRecords.get(new Integer(counter));
					lo.lowRange = true;
					flagsByIndex.put(new Integer(counter), lo);
				}
			}
			else if(val == 0) {
				if(flag)
					lowRunBreaks.add(new Integer(counter));
				pendingHosts.add(new Integer(counter));
				flag = true;
				PidWaitInfo lo2 = new PidWaitInfo();
				if(flagsByIndex.containsKey(new Integer(counter))){
					lo2 = (PidWaitInfo) flagsByIndex.get(new Integer(counter));
					lo2.zeroValue = true;
					flagsByIndex.put(new Integer(counter), lo2);
				}
				else{
					lo2.zeroValue = true;
					flagsByIndex.put(new Integer(counter), lo2);
				}
				if(firstPassRecords.containsKey(new Integer(counter))){
					lo2 = (PidWaitInfo) firstPassRecords.get(new Integer(counter));
					lo2.zeroValue = true;
					flagsByIndex.put(new Integer(counter), lo2);
				}
			}
			else {
				flag = false;
			}
			counter++;
		}
	}

	private static void classifyMid(ArrayList values) {
		int counter = 0;
		boolean flag = false;
		Iterator q = values.iterator();
		while (q.hasNext()) {
			double val = ((Double) q.next()).doubleValue();
			// A value of exactly 29 falls in neither band and ends the run, while 50 and above
			// count as high.
			if(val > 29 && val < 50) {
				if(flag)
					midRunBreaks.add(new Integer(counter));
				midIndices.add(new Integer(counter));
				flag = true;
				PidWaitInfo lo3 = new PidWaitInfo();
				if(flagsByIndex.containsKey(new Integer(counter))){
					lo3 = (PidWaitInfo) flagsByIndex.get(new Integer(counter));
					lo3.midRange = true;
					flagsByIndex.put(new Integer(counter), lo3);
				}
				else{
					lo3.midRange = true;
					flagsByIndex.put(new Integer(counter), lo3);
				}
				if(firstPassRecords.containsKey(new Integer(counter))){
					lo3 = (PidWaitInfo) firstPassRecords.get(new Integer(counter));
					lo3.midRange = true;
					flagsByIndex.put(new Integer(counter), lo3);
				}
			}
			else if(val >= 50) {
				if(flag)
					midRunBreaks.add(new Integer(counter));
				highOnlyIndices.add(new Integer(counter));
				flag = true;
				PidWaitInfo lo4 = new PidWaitInfo();
				if(flagsByIndex.containsKey(new Integer(counter))){
					lo4 = (PidWaitInfo) flagsByIndex.get(new Integer(counter));
					lo4.highRange = true;
					flagsByIndex.put(new Integer(counter), lo4);
				}
				else{
					lo4.highRange = true;
					flagsByIndex.put(new Integer(counter), lo4);
				}
				if(firstPassRecords.containsKey(new Integer(counter))){
					lo4 = (PidWaitInfo) firstPassRecords.get(new Integer(counter));
					lo4.highRange = true;
					flagsByIndex.put(new Integer(counter), lo4);
				}
			}
			else {
				flag = false;
			}
			counter++;
		}
	}

	/* Returns the average of the values and marks those between 8 and 10 and from 10 up */
	private static double computeAverage(ArrayList values) {
		double avg = 0;
		int counter = 0;
		boolean flag = false;
		Iterator q = values.iterator();
		// On an empty list the average stays 0, which avoids dividing by zero.
		if(values.size() > 0) {

			while (q.hasNext()) {
				double val = ((Double) q.next()).doubleValue();
				avg = avg + val;
				// A value of exactly 8 ends the run, and exactly 10 counts as high.
				if(val > 8 && val < 10) {
					if(flag)
						peakRunBreaks.add(new Integer(counter));
					mediumIndices.add(new Integer(counter));
					flag = true;
					PidWaitInfo mi = new PidWaitInfo();
					if(flagsByIndex.containsKey(new Integer(counter))){
						mi = (PidWaitInfo) flagsByIndex.get(new Integer(counter));
						mi.midBand = true;
						flagsByIndex.put(new Integer(counter), mi);
					}
					else{
						mi.midBand = true;
						flagsByIndex.put(new Integer(counter), mi);
					}
					if(firstPassRecords.containsKey(new Integer(counter))){
						mi = (PidWaitInfo) firstPassRecords.get(new Integer(counter));
						mi.midBand = true;
						flagsByIndex.put(new Integer(counter), mi);
					}
				}
				else if(val >= 10) {
					if(flag)
						peakRunBreaks.add(new Integer(counter));
					peakIndices.add(new Integer(counter));
					flag = true;
					PidWaitInfo hi = new PidWaitInfo();
					if(flagsByIndex.containsKey(new Integer(counter))){
						hi = (PidWaitInfo) flagsByIndex.get(new Integer(counter));
						hi.highBand = true;
						flagsByIndex.put(new Integer(counter), hi);
					}
					else{
						hi.highBand = true;
						flagsByIndex.put(new Integer(counter), hi);
					}
					if(firstPassRecords.containsKey(new Integer(counter))){
						hi = (PidWaitInfo) firstPassRecords.get(new Integer(counter));
						hi.highBand = true;
						flagsByIndex.put(new Integer(counter), hi);
					}
				}
				else {
					flag = false;
				}
				counter++;
			}
			// counter equals the list size here, so this is the plain arithmetic mean of all
			// values, flagged or not.
			avg = avg / counter;
		}
		return avg;
	}


	/* Flags that more data is needed when a value exceeds the first-row value at the same index */
	private static void checkThresholds(ArrayList values) {
		int counter = 0;
		Iterator q = values.iterator();
		if(values.size() > 0) {
			while (q.hasNext()) {
				double val = ((Double) q.next()).doubleValue();
				// firstValues must hold at least as many entries as values, or the get throws
				// IndexOutOfBoundsException.
				double threshold = ((Double) firstValues.get(counter)).doubleValue();
				if(val > threshold) {
					// The flag is only ever set here, so a single exceeding value leaves it true
					// for later calls.
					collectMoreData = true;
				}
				counter++;
			}
		}
	}

	private static void classifyOver(ArrayList values) {
		int counter = 0;
		boolean flag = false;
		Iterator q = values.iterator();
		while (q.hasNext()) {
			double val = ((Double) q.next()).doubleValue();
			// The per-cpu value is compared to cpuCount itself, so with 4 cpus a raw value must
			// exceed 16.
			double prcnt = val / cpuCount;
			if(prcnt > cpuCount) {
				if(flag)
					overIndices.add(new Integer(counter));
				overRatioIndices.add(new Integer(counter));
				flag = true;
				PidWaitInfo ov = new PidWaitInfo();
				if(flagsByIndex.containsKey(new Integer(counter))){
					ov = (PidWaitInfo) flagsByIndex.get(new Integer(counter));
					ov.overRatio = true;
					flagsByIndex.put(new Integer(counter), ov);
				}
				else{
					ov.overRatio = true;
					flagsByIndex.put(new Integer(counter), ov);
				}
				if(firstPassRecords.containsKey(new Integer(counter))){
					ov = (PidWaitInfo) firstPassRecords.get(new Integer(counter));
					ov.overRatio = true;
					flagsByIndex.put(new Integer(counter), ov);
				}
			}
			else {
				flag = false;
			}
			counter++;
		}
	}

	private static void classifyHundred() {
		int counter = 0;
		boolean flag = false;
		// This pass reads the cpuPerc field instead of taking a parameter.
		Iterator q = cpuPerc.iterator();
		while (q.hasNext()) {
			double val = ((Double) q.next()).doubleValue();
			// Values strictly between 0 and 100 are low, 100 and above are high, and zero or
			// negative values end the run.
			if(val > 0 && val < 100) {
				if(flag)
					rowMinList.add(new Integer(counter));
				lowHundredIndices.add(new Integer(counter));
				flag = true;
				PidWaitInfo hu = new PidWaitInfo();
				if(flagsByIndex.containsKey(new Integer(counter))){
					hu = (PidWaitInfo) flagsByIndex.get(new Integer(counter));
					hu.lowPct = true;
					flagsByIndex.put(new Integer(counter), hu);
				}
				else{
					hu.lowPct = true;
					flagsByIndex.put(new Integer(counter), hu);
				}
				if(firstPassRecords.containsKey(new Integer(counter))){
					hu = (PidWaitInfo) firstPassRecords.get(new Integer(counter));
					hu.lowPct = true;
					flagsByIndex.put(new Integer(counter), hu);
				}
			}
			else if(val >= 100) {
				if(flag)
					rowMinList.add(new Integer(counter));
				highHundredIndices.add(new Integer(counter));
				flag = true;
				PidWaitInfo hu2 = new PidWaitInfo();
				if(flagsByIndex.containsKey(new Integer(counter))){
					hu2 = (PidWaitInfo) flagsByIndex.get(new Integer(counter));
					hu2.highPct = true;
					flagsByIndex.put(new Integer(counter), hu2);
				}
				else{
					hu2.highPct = true;
					flagsByIndex.put(new Integer(counter), hu2);
				}
				if(firstPassRecords.containsKey(new Integer(counter))){
					hu2 = (PidWaitInfo) firstPassRecords.get(new Integer(counter));
					hu2.highPct = true;
					flagsByIndex.put(new Integer(counter), hu2);
				}
			}
			else {
				flag = false;
			}
			counter++;
		}
	}

	/* Converts each memory value to a percentage of the total and marks the low ones */
	private static void estimatePercent() {
		double prcnt = 0;
		int counter = 0;
		boolean flag = false;
		Iterator q;
		// An exact "Linux" host name selects the free-memory list; any other name uses rssTotal.
		if(hostName.equals("Linux")) q = columnList.iterator();
		else q = rssTotal.iterator();
		while (q.hasNext()) {
			double val = ((Double) q.next()).doubleValue();
			// When totalValue is not positive, prcnt keeps the last computed value, starting at 0,
			// so those samples fall into the at-or-below-2 branch.
			if(totalValue > 0) {
				prcnt = val / totalValue * 100;
				Math.round(prcnt);
				// arraySingle receives one percentage per sample, but only while totalValue is
				// positive.
				arraySingle.add(new Double(prcnt));
			}
			// With totalValue 16000, a value of 1200 gives 7.5 and sets lowLoad and swappingEx,
			// while 200 gives 1.25 and sets lowLoadTwo and memFd. Values above 2 and up to 5, or
			// above 10, end the run.
			if(prcnt <= 10 && prcnt > 5) {
				swappingEx = true;
				if(flag)
					fastRunBreaks.add(new Integer(counter));
				rowDeltaList.add(new Integer(counter));
				flag = true;
				PidWaitInfo mr = new PidWaitInfo();
				if(flagsByIndex.containsKey(new Integer(counter))){
					mr = (PidWaitInfo) flagsByIndex.get(new Integer(counter));
					mr.lowLoad = true;
					mr.load = prcnt;
					flagsByIndex.put(new Integer(counter), mr);
				}
				else{
					mr.lowLoad = true;
					mr.load = prcnt;
					flagsByIndex.put(new Integer(counter), mr);
				}
				if(firstPassRecords.containsKey(new Integer(counter))){
					mr = (PidWaitInfo) firstPassRecords.get(new Integer(counter));
					mr.lowLoad = true;
					mr.load = prcnt;
					flagsByIndex.put(new Integer(counter), mr);
				}
			}
			else if(prcnt <= 2) {
				memFd = true;
				if(flag)
					fastRunBreaks.add(new Integer(counter));
				rowDeltaList.add(new Integer(counter));
				flag = true;
				PidWaitInfo mr2 = new PidWaitInfo();
				if(flagsByIndex.containsKey(new Integer(counter))){
					mr2 = (PidWaitInfo) flagsByIndex.get(new Integer(counter));
					mr2.lowLoadTwo = true;
					mr2.load = prcnt;
					flagsByIndex.put(new Integer(counter), mr2);
				}
				else{
					mr2.lowLoadTwo = true;
					flagsByIndex.put(new Integer(counter), mr2);
				}
				if(firstPassRecords.containsKey(new Integer(counter))){
					mr2 = (PidWaitInfo) firstPassRecords.get(new Integer(counter));
					mr2.lowLoadTwo = true;
					mr2.load = prcnt;
					flagsByIndex.put(new Integer(counter), mr2);
				}
			}

			else {
				flag = false;
			}
			counter++;
		}
	}

	private static void classifyTail() {
		int counter = 0;
		boolean flag = false;
		Iterator q = tailValues.iterator();
		while (q.hasNext()) {
			double val = ((Double) q.next()).doubleValue();
			// Values of 25 and above are flagged; exactly 25 is included.
			if(val >= 25) {
				if(flag)
					fifthList.add(new Integer(counter));
				seventhList.add(new Integer(counter));
				flag = true;
				PidWaitInfo tail = new PidWaitInfo();
				if(flagsByIndex.containsKey(new Integer(counter))){
					tail = (PidWaitInfo) flagsByIndex.get(new Integer(counter));
					tail.over25 = true;
					flagsByIndex.put(new Integer(counter), tail);
				}
				else{
					tail.over25 = true;
					flagsByIndex.put(new Integer(counter), tail);
				}
				if(firstPassRecords.containsKey(new Integer(counter))){
					tail = (PidWaitInfo) firstPassRecords.get(new Integer(counter));
					tail.over25 = true;
					flagsByIndex.put(new Integer(counter), tail);
				}
			}
			else {
				flag = false;
			}
			counter++;
		}
	}

	/**
	 * i must be a valid position in the series stored under output, which resetSeries sets up. If
	 * the key is missing, the get returns null and the set calls fail.
	 */
	public static void recordSample(int i, String output, String task, String singlePid, String combo) {
		ProcessTrend vs = new ProcessTrend();
		Double cpuPercentage = new Double(0);
		Double memPercentage = new Double(0);
		// A value that cannot be parsed is reported and recorded as 0, so one bad field does not
		// drop the other.
		try {
			cpuPercentage = (double) Double.parseDouble(singlePid);
		} catch (Exception e) {
			System.out.println("Invalid data for pid " + output + " found for timeStampCounter " + i);
		}
		try {
			memPercentage = (double) Double.parseDouble(combo);
		} catch (Exception e) {
			System.out.println("Invalid data for pid " + output + " found for timeStampCounter " + i);
		}
		vs = (ProcessTrend)columnAlignMap.get(output);
		vs.memoryDeltas.set(i, cpuPercentage);
		vs.cpuDeltas.set(i, memPercentage);
		// The label is overwritten on every call, so the task from the last recorded sample wins.
		vs.command = task;
		columnAlignMap.put(output,vs);
	}

	/* Replaces every series with one zero-filled entry per timestamp */
	private static void resetSeries() {
		// Only values of existing keys are replaced, which is not a structural change, so the
		// entry-set iteration stays valid.
		Set set2 = columnAlignMap.entrySet();
		for(Iterator iter=set2.iterator(); iter.hasNext();){
			Map.Entry me=(Map.Entry)iter.next();
			String key = (String)me.getKey();
			ProcessTrend vsManip= new ProcessTrend();
			// Each new series has one zero per timestamp in dateList, so dateList must be complete before
			// this runs.
			for (int i=0;i<dateList.size();i++){
				vsManip.memoryDeltas.add(new Double(0));
				vsManip.cpuDeltas.add(new Double(0));
			}
			columnAlignMap.put(key,vsManip);
		}
	}

	private static void classifyPositive() {
		int counter = 0;
		boolean flag = false;
		Iterator q = percentDifferentList.iterator();
		while (q.hasNext()) {
			double val = ((Double) q.next()).doubleValue();
			// Only strictly positive values are flagged; zero and negative values end the run.
			if(val > 0) {
				if(flag)
					sixthList.add(new Integer(counter));
				tenthList.add(new Integer(counter));
				flag = true;
				PidWaitInfo pt = new PidWaitInfo();
				if(flagsByIndex.containsKey(new Integer(counter))){
					pt = (PidWaitInfo) flagsByIndex.get(new Integer(counter));
					pt.positive = true;
					flagsByIndex.put(new Integer(counter), pt);
				}
				else{
					pt.positive = true;
					flagsByIndex.put(new Integer(counter), pt);
				}
				if(firstPassRecords.containsKey(new Integer(counter))){
					pt = (PidWaitInfo) firstPassRecords.get(new Integer(counter));
					pt.positive = true;
					flagsByIndex.put(new Integer(counter), pt);
				}
			}
			else {
				flag = false;
			}
			counter++;
		}
	}

	/* Returns the entries ordered by value; matched entries are removed from the given map */
	public static LinkedHashMap sortByValue(HashMap map, boolean ascending) {
		// Keys are sorted so that, among equal values, the smallest key is matched first. Both
		// lists must hold mutually comparable elements.
		List keys = new ArrayList(map.keySet());
		List values = new ArrayList(map.values());
		Collections.sort(values);
		Collections.sort(keys);
		if (!ascending) {
			Collections.reverse(values);
		}
		LinkedHashMap sorted = new LinkedHashMap();
		for (Object value : values) {
			for (Object key : keys) {
				// Values are matched by their string form. For a descending sort of {3=1.5, 7=2.0,
				// 1=1.5}, the result is 7=2.0, 1=1.5, 3=1.5.
				if (map.get(key).toString().equals(value.toString())) {
					map.remove(key);
					// Removing the matched key before the break keeps the for-each valid and stops
					// one key from matching twice.
					keys.remove(key);
					sorted.put(key, value);
					break;
				}
			}
		}
		return sorted;
	}

	/* Records processes of the previous sample that are gone from the current one */
	private static void findExitingProcesses(String timeStamp, HashMap currentPids, HashMap previousPids, int counter, boolean numericDate) {
		Set set = previousPids.entrySet();
		Iterator iter = set.iterator();
		Date exitDate = new Date();
		SimpleDateFormat format;
		// numericDate selects between a slash-separated numeric format and a month-name format;
		// both must match the timestamp text exactly.
		if (numericDate) {
			format = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
		} else {
			format = new SimpleDateFormat("MMM dd HH:mm:ss yyyy");
		}
		try {
			exitDate = format.parse(timeStamp);
		} catch (ParseException e) {
			// When parsing fails, the exit time stays at the moment of this call.
			System.out.println("An exception occured in findExitingProcesses");
		}
		while (iter.hasNext()) {
			Map.Entry me = (Map.Entry) iter.next();
			ProcessSample value = (ProcessSample) me.getValue();
			String key = (String) me.getKey();
			// A pid counts as exited only when it appears in previousPids and its key is absent
			// from currentPids.
			if (!currentPids.containsKey(key)) {
				// commands of the monitoring tools themselves are not reported
				int indexOf = value.command.indexOf("oswbb");
				int indexOf1 = value.command.indexOf("vmstat");
				int indexOf2 = value.command.indexOf("iostat");
				int indexOf3 = value.command.indexOf("xtop");
				int indexOf4 = value.command.indexOf("mpstat");
				int indexOf5 = value.command.indexOf("ps -ae");
				int indexOf6 = value.command.indexOf("sort -nr -k");
				int indexOf7 = value.command.indexOf("ps -e -o user,pid,");
				int indexOf8 = value.command.indexOf("sar -d 1 3");
				int indexOf9 = value.command.indexOf("ifconfig -a");
				int indexOf10 = value.command.indexOf("top -d2 -s1");
				int indexOf11 = value.command.indexOf("top -b -n2 -d1");
				int indexOf12 = value.command.indexOf("OSWatcher");
				// The command is reported only when it contains none of the listed strings.
				if (indexOf < 0 && indexOf1 < 0 && indexOf2 < 0 && indexOf3 < 0 && indexOf4 < 0 && indexOf5 < 0
						&& indexOf6 < 0 && indexOf7 < 0 && indexOf8 < 0 && indexOf9 < 0 && indexOf10 < 0
						&& indexOf11 < 0 && indexOf12 < 0) {
					// A new record is built so the entry in previousPids is not changed, and it
					// adds the exit time. trailingRows must already be assigned.
					ProcessSample ep = new ProcessSample();
					ep.pid = key;
					ep.command = value.command;
					ep.user = value.user;
					ep.timestamp = value.timestamp;
					ep.state = value.state;
					ep.exitTime = exitDate;
					trailingRows.add(ep);
				}
			}
		}
	}

    // ---- from ExaWatcherParser.7.java ----
    /*
     * Gathers monitoring data from one archive directory and returns it as a single ArchiveData
     * object. collect first replaces every static counter, flag, list and map it uses. It then calls
     * FileRangeFinder and the per-OS ps parsers according to its boolean flags, the OS name and the
     * vmstat version prefix, and runs each group's averaging steps after that group's parse calls. The
     * static collections are attached to the result by reference, and more post-processing follows
     * before the return. All state is static, so each call replaces the collections of the previous
     * call, and concurrent calls would share them.
     */
/**
 * Runs the enabled monitoring-data parsers and collects their results into an ArchiveData object.
 */
    private static Date referenceDate = null;
    /**
     * Set back to null in collect before any parser runs, together with lineNumber.
     */
    private static String currentLine = null;
    /**
     * osName keeps "UNKNOWN" until collect copies the host name from the vmstat parse result, which
     * then feeds both osLabel and osUpper.
     */
    private static boolean firstFile = true;
    private static boolean verbose = false;
    /**
     * Set true at the start of every collect call and assigned only on the duplicateFiles iostat
     * path; it decides whether computeBucketStats runs.
     */
    private static boolean hasIostatData = true;
    /**
     * coreCount and cpuCount come from the vmstat result's cpuCount (CPU_CORES) and vcpuCount
     * (VCPUS). On the duplicateFiles path, collect derives them from getCpuCount instead and writes
     * them back into that result. cpuCount is the per-cpu divisor of classifyRatios/classifyOver.
     */
    private static int coreCount = 1;
    private static int cpuCount = 1;
    /**
     * collect never assigns this. estimatePercent runs only while it is above 0.0.
     */
    private static double thresholdValue = 0.0;
    /**
     * The Linux label or the Unix label becomes ArchiveData.osKernelLabel, chosen by an exact
     * match of the os argument against "Linux".
     */
    private static String unixLabel = "?";
    private static String linuxLabel = "?";
    private static int issueCount = 0;
    /**
     * Mirrors vmStatReturn.sampleInterval, the same value that collect stores in
     * ArchiveData.sampleBatchSize.
     */
    private static int groupCount = 0;
    private static Date lastSampleDate;
    private static int headerCount = 0;
    private static int currentIndex = -1;
    /**
     * messageList and noteList are created only here and are not replaced in collect, so later
     * calls hand the same list objects to each result.
     */
    private static ArrayList messageList = new ArrayList<>();
    private static ArrayList noteList = new ArrayList<>();
    /**
     * These collections are created at declaration and created again at the start of every collect
     * call.
     */
    /**
     * These have no initializer and stay null until the first collect call creates them.
     */
    private static ArrayList sampleRows;
    private static ArrayList summaryRows;
    private static ArrayList rankedRows;
    private static ArrayList peakRows;
    private static ArrayList cpuSamples;
    private static ArrayList memSamples;
    private static ArrayList ioSamples;
    private static ArrayList netSamples;
    private static ArrayList swapSamples;
    private static ArrayList pageSamples;
    private static ArrayList runQueueSamples;
    private static ArrayList blockedSamples;
    private static ArrayList contextSwitchSamples;
    private static HashMap extendedStats;
    private static ArrayList headerRows;
    /**
     * Exited processes (findExitingProcesses adds to it outside collect too); collect replaces it.
     */
    private static ArrayList trailingRows = new ArrayList<>();
    private static boolean exaWatcherFormat = false;
    private static ArrayList residualRows = new ArrayList<>();
    private static ArrayList cpuRows = new ArrayList<>();
    private static ArrayList memRows = new ArrayList<>();
    private static ArrayList ioRows = new ArrayList<>();
    private static ArrayList waitRows = new ArrayList<>();

    /**
     * Orchestrate all enabled parsers and collect results into an ArchiveData object.
     */
    @SuppressWarnings("unchecked")
    public static ArchiveData collect(String dir, boolean firstError, String os, String menuOption, NetstatOptions po,
            Date dateFrom, Date dateTo, OsWatcherReportWriter vmStat, boolean computeCacheMetrics, boolean runNFSIOstat,
            boolean memInfoOption3, boolean parseIostat, boolean parseTopFiles, boolean traceroute,
            boolean showTopOutput, boolean hasSgaData, boolean parseExtended, boolean showGlobenames,
            FileRange range, boolean duplicateFiles, boolean isRDS)
    {
        // Reset the state left over from a previous run
        currentLine = null;
        currentFile = null;
        // Counters and flags go back to their starting values so that totals such as sampleCount
        // and errorCount cover only this call's files.
        lineNumber = 0;
        sampleCount = 0;
        batchSize = 1;
        processKind = 0;
        errorCount = 0;
        hasHugePages = false;
        anyExceeded = false;
        levelIndex = 0;
        flushCount = 0;
        hasExtremeHigh = false;
        debug = false;
        hasAlert = false;
        flagA = false;
        flagB = false;
        interconnectDelayed = false;
        interconnectUnreachable = false;
        interconnectNoResponse = false;
        hasIostatData = true;
        // Each collection gets a new instance instead of being cleared. An ArchiveData returned by
        // an earlier call still holds the old lists, and reusing them would let this run's data
        // change that earlier result.
        dates = new java.util.ArrayList<>();
        dateListF = new java.util.ArrayList<>();
        dateListD = new java.util.ArrayList<>();
        dateListE = new java.util.ArrayList<>();
        dateListG = new java.util.ArrayList<>();
        intervalsInSecondsList = new ArrayList<Double>();
        dataByKey = new HashMap();
        dateListH = new java.util.ArrayList<>();
        indexList = new java.util.ArrayList<>();
        countList = new java.util.ArrayList<>();
        dateList = new java.util.ArrayList<>();
        firstValues = new java.util.ArrayList<>();
        fourthValues = new java.util.ArrayList<>();
        archiveFileList = new java.util.ArrayList<>();
        compressedFileList = new java.util.ArrayList<>();
        parsedFileList = new java.util.ArrayList<>();
        intervals = new java.util.ArrayList<>();
        fifthValues = new java.util.ArrayList<>();
        countLines = new java.util.ArrayList<>();
        cpuList = new java.util.ArrayList<>();
        avgLines = new java.util.ArrayList<>();
        diffs = new java.util.ArrayList<>();
        columnList = new java.util.ArrayList<>();
        loadValues = new java.util.ArrayList<>();
        cpuValues = new java.util.ArrayList<>();
        percentages = new java.util.ArrayList<>();
        alertList = new java.util.ArrayList<>();
        errorList = new java.util.ArrayList<>();
        availableMemKbList = new java.util.ArrayList<>();
        memSampleDates = new java.util.ArrayList<>();
        freeMemKbSampleList = new java.util.ArrayList<>();
        availableMemKbSampleList = new java.util.ArrayList<>();
        totalMemKbSampleList = new java.util.ArrayList<>();
        availablePercentSampleList = new java.util.ArrayList<>();
        hugePagesTotalSampleList = new java.util.ArrayList<>();
        hugePagesFreeSampleList = new java.util.ArrayList<>();
        hugePagesRsvdSampleList = new java.util.ArrayList<>();
        hugePageSizeSampleList = new java.util.ArrayList<>();
        compressedFiles = new java.util.ArrayList<>();
        pendingRowList = new java.util.ArrayList<>();
        detailList = new java.util.ArrayList<>();
        pendingSampleList = new java.util.ArrayList<>();
        highUserCpuRows = new java.util.ArrayList<>();
        dbProcessRows = new java.util.ArrayList<>();
        fourthList = new java.util.ArrayList<>();
        fifthList = new java.util.ArrayList<>();
        seventhList = new java.util.ArrayList<>();
        sixthList = new java.util.ArrayList<>();
        tenthList = new java.util.ArrayList<>();
        firstDStatsC = new java.util.ArrayList<>();
        firstDStatsD = new java.util.ArrayList<>();
        ninthList = new java.util.ArrayList<>();
        sampleRows = new java.util.ArrayList<>();
        summaryRows = new java.util.ArrayList<>();
        allRows = new java.util.ArrayList<>();
        rankedRows = new java.util.ArrayList<>();
        peakRows = new java.util.ArrayList<>();
        eighthList = new java.util.ArrayList<>();
        // Stays an empty ReportData unless a ps parser below replaces it. That is the case when
        // hasSgaData is false, when the OS name matches no branch, or when the Linux kernel check
        // returns neither 0 nor 1.
        ReportData rangeB = new ReportData();
        avgEByKeyD = new LinkedHashMap<>();
        avgFByKeyD = new LinkedHashMap<>();
        anonPagesByNode = new LinkedHashMap<>();
        avgBByKeyD = new LinkedHashMap<>();
        avgCByKeyD = new LinkedHashMap<>();
        avgDByKeyD = new LinkedHashMap<>();
        avgEByKeyE = new LinkedHashMap<>();
        avgFByKeyE = new LinkedHashMap<>();
        hashIndex = new HashMap<>();
        hashBuckets = new HashMap<>();
        sumEByKeyD = new HashMap<>();
        kindMap = new HashMap<>();
        cachedMap = new HashMap<>();
        buffersMap = new HashMap<>();
        flagMap = new HashMap<>();
        dirtyMap = new HashMap<>();
        columnWidthMap = new HashMap<>();
        columnAlignMap = new HashMap<>();
        anonPagesMap = new LinkedHashMap<>();
        avgCByKeyS = new LinkedHashMap<>();
        aAverages = new LinkedHashMap<>();
        bAverages = new LinkedHashMap<>();
        cacheMap = new LinkedHashMap<>();
        committedMap = new LinkedHashMap<>();
        gAverages = new LinkedHashMap<>();
        bAverageMap = new HashMap<>();
        hAverageMap = new HashMap<>();
        aAverageMap = new HashMap<>();
        dAverageMap = new HashMap<>();
        hugePageRowMap = new HashMap<>();
        gAverageMap = new HashMap<>();
        statsByKey = new HashMap<>();
        aliasIndex = new LinkedHashMap<>();
        alertedMetricNames = new HashMap<>();
        peakValueMap = new HashMap<>();
        doubleByDate = new HashMap<>();
        extendedStats = new HashMap<>();
        cutoffDates = new java.util.ArrayList<>();
        columnHeaderList = new java.util.ArrayList<>();
        flagsByIndex = new HashMap<>();
        firstPassRecords = new HashMap<>();
        averageMap = new HashMap<>();
        bandResultsU = new HashMap<>();
        bucketStats = new HashMap<>();
        bandResultsS = new HashMap<>();
        bandResultsT = new HashMap<>();
        highIndices = new java.util.ArrayList<>();
        pendingNames = new java.util.ArrayList<>();
        pendingHosts = new java.util.ArrayList<>();
        adjacentHighIndices = new java.util.ArrayList<>();
        lowIndices = new java.util.ArrayList<>();
        lowRunBreaks = new java.util.ArrayList<>();
        midIndices = new java.util.ArrayList<>();
        midRunBreaks = new java.util.ArrayList<>();
        highOnlyIndices = new java.util.ArrayList<>();
        peakIndices = new java.util.ArrayList<>();
        peakRunBreaks = new java.util.ArrayList<>();
        mediumIndices = new java.util.ArrayList<>();
        overIndices = new java.util.ArrayList<>();
        overRatioIndices = new java.util.ArrayList<>();
        rowMinList = new java.util.ArrayList<>();
        lowHundredIndices = new java.util.ArrayList<>();
        highHundredIndices = new java.util.ArrayList<>();
        fastRunBreaks = new java.util.ArrayList<>();
        rowDeltaList = new java.util.ArrayList<>();
        loadIndices = new java.util.ArrayList<>();
        changedFirst = new java.util.ArrayList<>();
        buffersList = new java.util.ArrayList<>();
        extraListD = new java.util.ArrayList<>();
        trailingRows = new java.util.ArrayList<>();
        previousSamples = new LinkedHashMap<>();
        currentSamples = new LinkedHashMap<>();
        colorMap = new LinkedHashMap<>();
        // The ps and top recorders take the first sample of this call as their baseline again.
        collectEnabled = true;
        lastSample = -2;
        // Runs after every collection is fresh and before the first parser call.
        initEpochDate();
        // A CHM dump (dir names the dump file) fills the vmstat, disk, process and network stores
        // in place of the archive's files, before the steps below read them.
        ParseResult chmData = new File(dir).isFile() ? OsWatcherReportWriter.parseChmData(dir, firstError, dateFrom, dateTo) : null;
        // Becomes true only when parseIostat is set and a detection routine succeeds. It then
        // gates the whole iostat block and is reported as iostatFound.
        boolean ExadataTarIosN = false;
        boolean tracerouteFound = false;
        boolean filesFound = false;
        // Filled from the pidstat summary list. Only vmNumLogs and rdsCount reach the result, as
        // vmstatCountA and vmstatCountB.
        int vmLastSnapshotDate = 0;
        int vmNumLogs = 0;
        int rdsCount = 0;
        // Route to platform-specific parser module
        if (parseIostat)
        {
            // duplicateFiles steers every pair of branches in collect. Here it picks
            // determineExadataIostatConfig over determineIostatConfig; both take only the directory and the
            // firstError flag.
            if (duplicateFiles)
            {
                ExadataTarIosN = FileRangeFinder.determineExadataIostatConfig(dir, firstError);
            }
            else
            {
                ExadataTarIosN = FileRangeFinder.determineIostatConfig(dir, firstError);
            }
        }
        if (duplicateFiles)
        {
            if (traceroute)
            {
                // On this path only the ping log is read, filtered by the date window, and its
                // boolean becomes tracerouteFound.
                tracerouteFound = FileRangeFinder.parseRdsInfo(dir, firstError, dateFrom, dateTo);
            }
        }
        // Route to platform-specific parser module
        else
        {
            if (traceroute)
            {
                // The private-network trace parse runs first and its return value is ignored. Only
                // parseTraceroute, which also receives the FileRange, decides
                // tracerouteFound.
                FileRangeFinder.collectTracerouteTargets(dir, firstError, po);
                tracerouteFound = FileRangeFinder.parseTraceroute(dir, firstError, po, dateFrom, dateTo, range);
            }
        }
        // Route to platform-specific parser module
        if (!duplicateFiles)
        {
            if (computeCacheMetrics)
            {
                // The os argument must match "Linux" exactly, case included. Any other value skips
                // the whole cache-metrics block, and hasLayout stays false.
                if ((os.equals("Linux")))
                {
                    ArrayList mpstat;
                    // A zero first element means no data was found; the next two elements are counts
                    if ((vmLastSnapshotDate = ((Integer) (mpstat = FileRangeFinder.checkPidstatSampling(dir, firstError, po, dateFrom, range)).get(0)).intValue()) == 0)
                    {
                        filesFound = false;
                    }
                    else
                    {
                        filesFound = true;
                    }
                    vmNumLogs = (Integer) mpstat.get(1);
                    rdsCount = (Integer) mpstat.get(2);
                    if (runNFSIOstat)
                    {
                        // runNFSIOstat forces the detailed parse even when the summary found data.
                        // In that case hasLayout is reported as false.
                        filesFound = false;
                    }
                    // The detailed pidstat parse runs only when the summary reported nothing or
                    // runNFSIOstat forced it. It reads the files first, then resets the series,
                    // then parses details, and only then computes the six averages in a fixed
                    // order.
                    if (!filesFound)
                    {
                        FileRangeFinder.buildPidstatMap(dir, firstError, po, dateFrom, dateTo, range);
                        // Sits between the two parse calls, so the series start empty before
                        // parsePidstat adds to them.
                        initializeSeries();
                        FileRangeFinder.parsePidstat(dir, firstError, po, dateFrom, dateTo, range);
                        // The averages run after both parses because they read what those parses
                        // collected. Changing their order would change which maps are filled
                        // before the next one runs.
                        computeAveragesD();
                        computeAveragesFD();
                        computeAveragesAD();
                        computeAveragesBD();
                        computeAveragesCD();
                        computeAveragesDD();
                    }
                }// end if Linux
            }
        }
        // Route to platform-specific parser module
        if (!duplicateFiles)
        {
            if (memInfoOption3)
            {
                if ((os.equals("Linux")))
                {
                    // Follows the same pattern as the pidstat block: summarize, reset the series,
                    // parse records, then compute the E and F averages into the ...ByKeyE maps.
                    FileRangeFinder.buildPidstatdMap(dir, firstError, po, dateFrom, range);
                    resetSeries();
                    FileRangeFinder.parsePidstatd(dir, firstError, po, dateFrom, range);
                    computeAveragesE();
                    computeAveragesF();
                }
            }
        }
        // Route to platform-specific parser module
        if (ExadataTarIosN || chmData != null)
        {
            if (duplicateFiles)
            {
                // On the duplicateFiles path, a timestamp check on the Iostat file chooses between
                // the record parser and the device parser. Either one's boolean becomes
                // hasIostatData.
                exaWatcherFormat = FileRangeFinder.hasExadataTimestamps(dir, firstError, "Iostat.ExaWatcher");
                if (exaWatcherFormat)
                {
                    hasIostatData = FileRangeFinder.parseIostatRecords(dir, firstError, dateFrom, dateTo, isRDS);
                }
                else
                {
                    hasIostatData = FileRangeFinder.parseIostatExadata(dir, firstError, dateFrom, dateTo, isRDS);
                }
            }
            // Route to platform-specific parser module
            else if (chmData == null)
            {
                // This path leaves hasIostatData unchanged and instead passes menuOption and the
                // parse options to the file parser.
                FileRangeFinder.parseOswIostat(dir, firstError, menuOption, po, dateFrom, dateTo, range, isRDS);
            }
            // This post-processing chain runs after whichever iostat parser ran, and only when
            // iostat was detected. Each step runs after the one before it because they build on
            // the same static maps.
            computeDAverages();
            computeAveragesCS();
            computeAAverages();
            computeBAverages();
            pruneEmptyProcesses();
            computeGAverages();
            computeHAverages();
        }
        // Route to platform-specific parser module
        boolean hasNfsiostat = FileRangeFinder.determineNfsiostatConfig(dir, firstError);
        if (hasNfsiostat)
        {
            FileRangeFinder.parseNfsiostat(dir, firstError, po, dateFrom, dateTo, range);
        }
        // Route to platform-specific parser module
        ParseResult vmStatReturn = new ParseResult();
        if (chmData != null)
        {
            vmStatReturn = chmData;
            osName = vmStatReturn.hostName;
        }
        else if (!duplicateFiles)
        {
            // Parse output from collection utility
            if ((vmStat.hostName.startsWith("v8")) || (vmStat.hostName.startsWith("v9")))
            {
                vmStatReturn = FileRangeFinder.parseVmstatDetails(dir, firstError, po, dateFrom, dateTo, range);
            }
            else
            {
                vmStatReturn = FileRangeFinder.parseOswVmstat(dir, firstError, po, dateFrom, dateTo, range);
                // A v7 header has one cpu count and no VCPUS line: it is also the per-cpu divisor.
                vmStatReturn.vcpuCount = vmStatReturn.cpuCount;
            }
            coreCount = vmStatReturn.cpuCount;
            cpuCount = vmStatReturn.vcpuCount;
            osName = vmStatReturn.hostName;
        }
        // Route to platform-specific parser module
        else
        {
            // On this path the CPU count comes from its own routine instead of from the vmstat
            // parse.
            cpuCount = FileRangeFinder.getCpuCount(dir, firstError, dateFrom, range);
            // avoid divide by zero
            if (cpuCount < 2)
            {
                // The minimum of 2 keeps the halving below at 1 or more. For example, a detected
                // count of 1 gives cpuCount 2 and coreCount 1, and 16 gives cpuCount 16 and
                // coreCount 8.
                cpuCount = 2;
            }
            coreCount = cpuCount / 2;
            // coreCount must be derived before this call because it is passed into the vmstat
            // parser.
            vmStatReturn = FileRangeFinder.parseVmstatExadata(dir, firstError, po, dateFrom, dateTo, range, coreCount);
            osName = vmStatReturn.hostName;
            // Writes the parsed host name into the caller's descriptor (reportTitle), so the caller
            // sees the new title after collect returns.
            vmStat.reportTitle = vmStatReturn.hostName;
            // Storing the derived counts back into the result lets the later copy from
            // vmStatReturn produce the same values on both paths.
            vmStatReturn.cpuCount = coreCount;
            vmStatReturn.vcpuCount = cpuCount;
        }
        MemPageStats memInfo = new MemPageStats();
        // Memory info is parsed only when showTopOutput, showGlobenames and an OS of "Linux" all
        // hold. Otherwise memStats receives an empty MemPageStats.
        if (showTopOutput)
        {
            if ((showGlobenames))
            {
                if ((os.equals("Linux")))
                {
                    if (!duplicateFiles)
                    {
                        memInfo = parseMemInfo(dir, firstError, dateFrom, dateTo, range);
                    }
                    else
                    {
                        memInfo = parseMemInfo(dir, firstError, dateFrom, dateTo);
                    }
                }
            }
        }
        // Becomes false only when the Linux kernel check selects NetstatReport2. It is reported
        // as fullRange.
        boolean startsBefore = true;
        if (hasSgaData)
        {
            if (duplicateFiles)
            {
                rangeB = LinuxTopParser.parseNetstatFiles(dir, firstError, po, dateFrom, dateTo, range, true);
            }
            else
            {
                if (os.equals("SunOS"))
                {
                    rangeB = NetstatParser.parseNetstat(dir, firstError, po, dateFrom, dateTo, range);
                }
                else
                {
                    if (os.equals("Linux"))
                    {
                        // Only the results 0 and 1 lead to a netstat parser. Any other value leaves
                        // rangeB empty and startsBefore true.
                        int showPlotOption = FileRangeFinder.determineNetstatConfig(dir, firstError);
                        if (showPlotOption == 0)
                        {
                            rangeB = LinuxTopParser.parseNetstatFiles(dir, firstError, po, dateFrom, dateTo, range, false);
                        }
                        else if (showPlotOption == 1)
                        {
                            startsBefore = false;
                            rangeB = NetstatReport2.parseNetstat(dir, firstError, po, dateFrom, dateTo, range);
                        }
                    }
                    else
                    {
                        if (os.equals("AIX"))
                        {
                            rangeB = NetstatAnalyzer.analyzeNetstat(dir, firstError, po, dateFrom, dateTo, range);
                        }
                        else
                        {
                            if (os.equals("HP-UX"))
                            {
                                rangeB = HpuxPsParser.analyzeNetstat(dir, firstError, po, dateFrom, dateTo, range);
                            }
                        }
                    }
                }
            }
        }
        // From here on, lists and maps are assigned by reference. Anything the later steps in
        // collect add to them still appears in this result.
        ArchiveData returnVector = new ArchiveData();
        returnVector.dates = dates;
        returnVector.dateListF = dateListF;
        returnVector.dateListD = dateListD;
        returnVector.dateListE = dateListE;
        returnVector.groupLines = dateListG;
        returnVector.intervalsInSecondsList = intervalsInSecondsList;
        returnVector.dataByKey = dataByKey;
        returnVector.dateListH = dateListH;
        returnVector.indexList = indexList;
        returnVector.countList = countList;
        returnVector.dateList = dateList;
        returnVector.firstValues = firstValues;
        returnVector.version = vmStat.hostName;
        returnVector.release = vmStat.description;
        // memStats is a static field of ArchiveData, so every ArchiveData sees the memory info of
        // the most recent call.
        ArchiveData.memStats = memInfo;
        returnVector.memSampleDates = memSampleDates;
        returnVector.availableMemKbSamples = availableMemKbSampleList;
        returnVector.totalMemKbSamples = totalMemKbSampleList;
        returnVector.hugePagesTotalSamples = hugePagesTotalSampleList;
        returnVector.hugePagesFreeSamples = hugePagesFreeSampleList;
        returnVector.hugePageSizeSamples = hugePageSizeSampleList;
        returnVector.fullRange = startsBefore;
        returnVector.fourthValues = fourthValues;
        returnVector.archiveFileList = archiveFileList;
        returnVector.compressedFileList = compressedFileList;
        returnVector.parsedFileList = parsedFileList;
        returnVector.fifthValues = fifthValues;
        returnVector.intervals = intervals;
        returnVector.diffs = diffs;
        returnVector.columnList = columnList;
        returnVector.loadValues = loadValues;
        returnVector.cpuValues = cpuValues;
        returnVector.percentages = percentages;
        returnVector.countLines = countLines;
        returnVector.cpuList = cpuList;
        returnVector.avgLines = avgLines;
        returnVector.interruptValues = firstDStatsC;
        returnVector.contextSwitchValues = firstDStatsD;
        returnVector.hasLayout = filesFound;
        returnVector.vmstatCountA = vmNumLogs;
        returnVector.vmstatCountB = rdsCount;
        returnVector.alertList = alertList;
        returnVector.errorList = errorList;
        returnVector.availableMemKbList = availableMemKbList;
        returnVector.compressedFiles = compressedFiles;
        returnVector.pendingRows = pendingRowList;
        returnVector.detailList = detailList;
        returnVector.sampleRows = sampleRows;
        returnVector.summaryRows = summaryRows;
        returnVector.aliasIndex = aliasIndex;
        returnVector.alertedNames = alertedMetricNames;
        returnVector.statsByKey = statsByKey;
        returnVector.columnWidthMap = columnWidthMap;
        returnVector.peakValueMap = peakValueMap;
        returnVector.columnAlignMap = columnAlignMap;
        returnVector.avgEByKeyE = avgEByKeyE;
        returnVector.avgFByKeyE = avgFByKeyE;
        returnVector.avgEByKeyD = avgEByKeyD;
        returnVector.avgFByKeyD = avgFByKeyD;
        returnVector.anonPagesByNode = anonPagesByNode;
        returnVector.avgBByKeyD = avgBByKeyD;
        returnVector.avgCByKeyD = avgCByKeyD;
        returnVector.avgDByKeyD = avgDByKeyD;
        returnVector.avgCByKeyS = avgCByKeyS;
        returnVector.aAverages = aAverages;
        returnVector.bAverages = bAverages;
        returnVector.cacheMap = cacheMap;
        returnVector.anonPagesMap = anonPagesMap;
        returnVector.committedMap = committedMap;
        returnVector.iostatFound = ExadataTarIosN;
        returnVector.tracerouteFound = tracerouteFound;
        returnVector.osLabel = osName;
        // osName cannot still be null here, because it starts as "UNKNOWN" and is only replaced by
        // a vmstat parse's hostName.
        returnVector.osUpper = osName.toUpperCase();
        returnVector.platform = os;
        // collect always sets cpuKind and batchKind to 0.
        returnVector.cpuKind = 0;
        returnVector.batchKind = 0;
        returnVector.firstTimestamp = vmStatReturn.firstTimestamp;
        returnVector.lastTimestamp = vmStatReturn.lastTimestamp;
        returnVector.rangeStartTimestamp = vmStatReturn.rangeStartTimestamp;
        returnVector.rangeEndTimestamp = vmStatReturn.rangeEndTimestamp;
        returnVector.headerField = vmStatReturn.headerField;
        returnVector.coreCount = vmStatReturn.cpuCount;
        returnVector.vcpuCount = vmStatReturn.vcpuCount;
        ArchiveData.hugePages = vmStatReturn.restartTimes;
        // Re-reads the counts from vmStatReturn. On both vmstat paths these equal the values set
        // earlier.
        coreCount = vmStatReturn.cpuCount;
        cpuCount = vmStatReturn.vcpuCount;
        ArchiveData.sampleBatchSize = vmStatReturn.sampleInterval;
        batchSize = vmStatReturn.sampleInterval;
        // Runs after the vmstat parse so that the huge-page series exists before it is merged
        // against the dates list.
        computeGaps(dates, vmStatReturn.restartTimes);
        if (parseTopFiles)
        {
            if (!duplicateFiles)
            {
                // The top parse also receives the os argument. On the duplicateFiles path, a
                // timestamp check on the Top file chooses between the two other parsers.
                parseTopFiles(dir, firstError, po, dateFrom, dateTo, range, os);
            }
            else
            {
                exaWatcherFormat = FileRangeFinder.hasExadataTimestamps(dir, firstError, "Top.ExaWatcher");
                if (exaWatcherFormat)
                {
                    parseVmstatDirectory(dir, firstError, dateFrom, dateTo, os);
                }
                else
                {
                    parseVmstat(dir, firstError, dateFrom, dateTo, os);
                }
            }
        }
        // Replaced with an empty map so that extendedStats holds no data from an earlier call. It
        // stays empty unless parseExtended is set and, off the duplicateFiles path, the version
        // starts with v7, v8 or v9.
        extendedStats = new HashMap<>();
        if (parseExtended)
        {
            if (!duplicateFiles)
            {
                if (vmStat.hostName.startsWith("v7") || vmStat.hostName.startsWith("v8") || vmStat.hostName.startsWith("v9"))
                {
                    extendedStats = FileRangeFinder.parseOswPs(dir, firstError, po, dateFrom, dateTo, range);
                }
            }
            else
            {
                extendedStats = FileRangeFinder.parsePsCounts(dir, firstError, dateFrom, dateTo);
            }
        }
        returnVector.extendedStats = extendedStats;
        returnVector.processRows = allRows;
        // These six values go onto static ArchiveData fields rather than onto the returned
        // instance, so each call overwrites them for all readers.
        ArchiveData.changedFirst = changedFirst;
        ArchiveData.buffersList = buffersList;
        ArchiveData.extraListD = extraListD;
        ArchiveData.trailingRows = trailingRows;
        ArchiveData.currentSamples = currentSamples;
        ArchiveData.previousSamples = previousSamples;
        // Each processing step runs after its input list has already been attached to the result.
        // Whatever a step derives from that input shows up in the result through the shared static
        // collections.
        classifyRatios(firstValues);
        checkThresholds(compressedFileList);
        returnVector.highIndices = highIndices;
        returnVector.pendingNames = pendingNames;
        returnVector.pendingHosts = pendingHosts;
        // The average of fourthValues is stored as averageValue. The passes read the same lists as
        // in buildReport (firstValues is the vmstat run queue).
        double average = computeAverage(fourthValues);
        returnVector.overRatioIndices = overRatioIndices;
        returnVector.rowMinList = rowMinList;
        returnVector.averageValue = average;
        classifyRange(cpuList);
        // collect always resets ArchiveData.adjusted to false, and sampleBatchSize is written
        // again with the same sampleInterval.
        ArchiveData.adjusted = false;
        ArchiveData.sampleBatchSize = vmStatReturn.sampleInterval;
        returnVector.lowIndices = lowIndices;
        returnVector.adjacentHighIndices = adjacentHighIndices;
        returnVector.lowRunBreaks = lowRunBreaks;
        classifyMid(countLines);
        returnVector.peakRunBreaks = peakRunBreaks;
        returnVector.peakIndices = peakIndices;
        returnVector.mediumIndices = mediumIndices;
        returnVector.rankedRows = rankedRows;
        returnVector.peakRows = peakRows;
        returnVector.eighthList = eighthList;
        classifyHundred();
        // estimatePercent runs only with a positive threshold. It runs after classifyHundred and
        // before classifyTail and classifyPositive.
        if (thresholdValue > 0.0)
        {
            estimatePercent();
        }
        classifyTail();
        classifyPositive();
        classifyOver(parsedFileList);
        returnVector.lowHundredIndices = lowHundredIndices;
        returnVector.highHundredIndices = highHundredIndices;
        returnVector.fastRunBreaks = fastRunBreaks;
        returnVector.rowDeltaList = rowDeltaList;
        returnVector.loadIndices = loadIndices;
        returnVector.fifthList = fifthList;
        returnVector.seventhList = seventhList;
        returnVector.sixthList = sixthList;
        returnVector.tenthList = tenthList;
        returnVector.midRunBreaks = midRunBreaks;
        returnVector.highOnlyIndices = highOnlyIndices;
        returnVector.midIndices = midIndices;
        returnVector.residualRows = residualRows;
        returnVector.ninthList = ninthList;
        ArchiveData.flagA = flagA;
        ArchiveData.flagB = flagB;
        returnVector.dbProcessRows = dbProcessRows;
        returnVector.highUserCpuRows = highUserCpuRows;
        returnVector.pendingSampleList = pendingSampleList;
        returnVector.fourthList = fourthList;
        returnVector.cpuRows = cpuRows;
        returnVector.memRows = memRows;
        returnVector.ioRows = ioRows;
        returnVector.waitRows = waitRows;
        // An exact "Linux" match selects the Linux label. Every other OS name, including an
        // unrecognized one, gets the Unix label.
        if (os.equals("Linux"))
        {
            ArchiveData.osKernelLabel = linuxLabel;
        }
        else
        {
            ArchiveData.osKernelLabel = unixLabel;
        }
        returnVector.overIndices = overIndices;
        // Load statistics are computed after the load, column and parsed-file lists have been
        // processed.
        classifyDBands();
        ArchiveData.hasIostatData = hasIostatData;
        // computeBucketStats depends on hasIostatData. bucketStats is attached to the result
        // either way, as an empty map when the step is skipped.
        if (hasIostatData)
        {
            computeBucketStats();
        }
        returnVector.bucketStats = bucketStats;
        // The band and per-date results are computed just before they are attached. Their maps
        // were created empty at the start of collect.
        classifyCBands();
        returnVector.bandResultsU = bandResultsU;
        classifyHBands();
        returnVector.bandResultsT = bandResultsT;
        returnVector.doubleByDate = doubleByDate;
        ArchiveData.interconnectDelayed = interconnectDelayed;
        ArchiveData.interconnectUnreachable = interconnectUnreachable;
        ArchiveData.interconnectNoResponse = interconnectNoResponse;
        // The counters and flags copied here hold whatever values the parse and processing steps
        // of this call left in them.
        returnVector.sampleCount = sampleCount;
        returnVector.hasHugePages = hasHugePages;
        returnVector.anyExceeded = anyExceeded;
        returnVector.levelIndex = levelIndex;
        returnVector.flushCount = flushCount;
        ArchiveData.hasExtremeHigh = hasExtremeHigh;
        ArchiveData.debug = debug;
        returnVector.processKind = processKind;
        returnVector.errorCount = errorCount;
        returnVector.bandResultsS = bandResultsS;
        ArchiveData.flagsByIndex = flagsByIndex;
        ArchiveData.firstPassRecords = firstPassRecords;
        ArchiveData.gAverages = gAverages;
        ArchiveData.cutoffDates = cutoffDates;
        // The ps data chosen earlier, or the default empty ReportData, is stored on the static psData
        // field.
        ArchiveData.psData = rangeB;
        returnVector.issueCount = issueCount;
        returnVector.messageList = messageList;
        returnVector.noteList = noteList;
        // The returned object shares its collections with the static fields until the next collect
        // call replaces those fields with new instances.
        return returnVector;
    }
    // ---- from ExaWatcherParser.8.java ----
    /*
     * Builds one ArchiveData report from an archive source, using state held in static fields.
     * buildReport first gives every working list and map a fresh empty instance and clears the
     * counters and flags. It then calls parseArchive (an ExaWatcher vmstat parse) and runs the
     * averaging and classification passes. Finally it hands the same collections, the parse result's scalar values
     * and the final counters to the report, several static fields of ArchiveData and a NetstatReport.
     * All working state is static, so one run must finish before the next starts, and each run's reset
     * drops the previous run's working collections.
     */
    /**
     * Has no initializer, so it starts at 0, and buildReport sets it back to 0 before every parse.
     */
    /**
     * buildReport never resets this flag, and its value at the end of a run becomes the
     * NetstatReport's enabled flag.
     */
    private static boolean reportEnabled = false;
    /**
     * Both hold 1 until a run finishes parsing, when buildReport overwrites them with the parse
     * result's cpuCount and vcpuCount.
     */
    /**
     * buildReport never resets this field, so each report gets whatever value it holds when the
     * run ends, even a value left from an earlier run.
     */
    /**
     * Set back to 1 at the start of each run, then replaced by parsed.sampleInterval once parsing
     * is done.
     */
    private static int warningCount = 0;
    /**
     * These counters are zeroed when a run starts and copied to the report only near its end, so
     * they reflect every step in between.
     */
    /**
     * These flags are cleared per run. hasHugePages and anyExceeded go onto the report, and
     * hasExtremeHigh goes onto ArchiveData's static field, once all passes have run.
     */
    /**
     * flagA and flagB are cleared per run and end up as ArchiveData.flagA and ArchiveData.flagB.
     * buildReport does not touch interconnectDelayed, interconnectUnreachable or interconnectNoResponse.
     */
    /**
     * These lists start empty, and buildReport replaces all of them except lineBuffer,
     * valueBuffer, indexBuffer and entryBuffer with new instances on every run.
     */
    private static ArrayList lineBuffer = new ArrayList<>();
    private static ArrayList valueBuffer = new ArrayList<>();
    private static ArrayList groupLines = new ArrayList<>();
    private static ArrayList indexBuffer = new ArrayList<>();
    private static ArrayList entryBuffer = new ArrayList<>();
    /**
     * Created empty at its declaration, since classifyPositive adds to it outside buildReport too.
     */
    private static ArrayList tenthList = new ArrayList<>();
    /**
     * buildReport fills these through insertion-ordered maps, and they surface as
     * ArchiveData.previousSamples and ArchiveData.currentSamples respectively, so readers see keys
     * in the order the passes added them.
     */
    private static HashMap valueMap;
    private static LinkedHashMap orderedValues;
    private static LinkedHashMap orderedCounts;
    /**
     * The field is declared as a HashMap, but each run ends up with a LinkedHashMap in it, so the
     * report's doubleByDate keeps insertion order.
     */
    /**
     * Reset each run and handed to the NetstatReport as its bucketMap, not to the ArchiveData
     * report.
     */
    private static ArrayList rowBuffer;

    // The vmstat parse behind buildReport: the Vmstat.ExaWatcher files of the window, with the cpu
    // counts taken from Mpstat.ExaWatcher the way collect's ExaWatcher path takes them.
    private static ParseResult parseArchive(String source, boolean enabled, Date from, Date to) {
        FileRange range = FileRangeFinder.findVmstatTimeRange(source, enabled, from, to);
        int cpus = FileRangeFinder.getCpuCount(source, enabled, from, range);
        if (cpus < 2) {
            cpus = 2;
        }
        ParseResult parsed = FileRangeFinder.parseVmstatExadata(source, enabled, new NetstatOptions(), from, to, range, cpus / 2);
        parsed.cpuCount = cpus / 2;
        parsed.vcpuCount = cpus;
        return parsed;
    }

    // Resets the collected state, parses the input and gathers all results into one report.
    public static ArchiveData buildReport(String source, boolean enabled, Date from, Date to) {
        // Every counter and flag is static, so zeroing them first keeps values from a previous run
        // out of this report.
        lineNumber = 0;
        sampleCount = 0;
        batchSize = 1;
        processKind = 0;
        errorCount = 0;
        hasHugePages = false;
        anyExceeded = false;
        levelIndex = 0;
        flushCount = 0;
        hasExtremeHigh = false;
        debug = false;
        hasAlert = false;
        flagA = false;
        flagB = false;
        // Each collection gets a new instance rather than being cleared, because a report returned
        // by an earlier run still references the old lists and maps, and clearing them in place
        // would empty that report too.
        dates = new ArrayList<>();
        dateListF = new ArrayList<>();
        dateListD = new ArrayList<>();
        dateListE = new ArrayList<>();
        dateListG = new ArrayList<>();
        dateListH = new ArrayList<>();
        indexList = new ArrayList<>();
        countList = new ArrayList<>();
        dateList = new ArrayList<>();
        firstValues = new ArrayList<>();
        archiveFileList = new ArrayList<>();
        compressedFileList = new ArrayList<>();
        parsedFileList = new ArrayList<>();
        intervals = new ArrayList<>();
        fourthValues = new ArrayList<>();
        fifthValues = new ArrayList<>();
        countLines = new ArrayList<>();
        cpuList = new ArrayList<>();
        diffs = new ArrayList<>();
        avgLines = new ArrayList<>();
        columnList = new ArrayList<>();
        loadValues = new ArrayList<>();
        cpuValues = new ArrayList<>();
        alertList = new ArrayList<>();
        errorList = new ArrayList<>();
        pageTablesSampleList = new ArrayList<>();
        buffersSampleList = new ArrayList<>();
        pendingRowList = new ArrayList<>();
        detailList = new ArrayList<>();
        allRows = new ArrayList<>();
        highUserCpuRows = new ArrayList<>();
        pendingSampleList = new ArrayList<>();
        dbProcessRows = new ArrayList<>();
        hashBuckets = new HashMap<>();
        avgEByKeyD = new LinkedHashMap<>();
        avgFByKeyD = new LinkedHashMap<>();
        anonPagesByNode = new LinkedHashMap<>();
        avgBByKeyD = new LinkedHashMap<>();
        avgCByKeyD = new LinkedHashMap<>();
        avgDByKeyD = new LinkedHashMap<>();
        sumEByKeyD = new HashMap<>();
        kindMap = new HashMap<>();
        cachedMap = new HashMap<>();
        buffersMap = new HashMap<>();
        flagMap = new HashMap<>();
        dirtyMap = new HashMap<>();
        columnWidthMap = new HashMap<>();
        anonPagesMap = new LinkedHashMap<>();
        avgCByKeyS = new LinkedHashMap<>();
        aAverages = new LinkedHashMap<>();
        bAverages = new LinkedHashMap<>();
        cacheMap = new LinkedHashMap<>();
        gAverages = new LinkedHashMap<>();
        committedMap = new LinkedHashMap<>();
        hAverageMap = new HashMap<>();
        hugePageRowMap = new HashMap<>();
        aAverageMap = new HashMap<>();
        bAverageMap = new HashMap<>();
        dAverageMap = new HashMap<>();
        gAverageMap = new HashMap<>();
        statsByKey = new HashMap<>();
        aliasIndex = new HashMap<>();
        peakValueMap = new HashMap<>();
        bandResultsT = new HashMap<>();
        doubleByDate = new HashMap<>();
        columnHeaderList = new ArrayList<>();
        columnIndexList = new ArrayList<>();
        flagsByIndex = new HashMap<>();
        firstPassRecords = new HashMap<>();
        averageMap = new HashMap<>();
        bandResultsU = new HashMap<>();
        bandResultsS = new HashMap<>();
        bucketStats = new HashMap<>();
        firstList = new ArrayList<>();
        cachedSamples = new ArrayList<>();
        pendingNameList = new ArrayList<>();
        fourthList = new ArrayList<>();
        fifthList = new ArrayList<>();
        pendingIndexList = new ArrayList<>();
        pendingOffsetList = new ArrayList<>();
        eighthList = new ArrayList<>();
        ninthList = new ArrayList<>();
        tenthList = new ArrayList<>();
        highIndices = new ArrayList<>();
        pendingNames = new ArrayList<>();
        adjacentHighIndices = new ArrayList<>();
        lowIndices = new ArrayList<>();
        pendingHosts = new ArrayList<>();
        lowRunBreaks = new ArrayList<>();
        cachedSampleList = new ArrayList<>();
        dirtySampleList = new ArrayList<>();
        midIndices = new ArrayList<>();
        highOnlyIndices = new ArrayList<>();
        midRunBreaks = new ArrayList<>();
        mediumIndices = new ArrayList<>();
        peakRunBreaks = new ArrayList<>();
        peakIndices = new ArrayList<>();
        overIndices = new ArrayList<>();
        overRatioIndices = new ArrayList<>();
        rowMinList = new ArrayList<>();
        lowHundredIndices = new ArrayList<>();
        highHundredIndices = new ArrayList<>();
        changedFirst = new ArrayList<>();
        cachedList = new ArrayList<>();
        buffersList = new ArrayList<>();
        extraListD = new ArrayList<>();
        previousSamples = new LinkedHashMap<>();
        currentSamples = new LinkedHashMap<>();
        colorMap = new LinkedHashMap<>();
        // This second assignment replaces the HashMap made above, so every later step and
        // report.doubleByDate share this insertion-ordered map.
        doubleByDate = new LinkedHashMap<>();
        initEpochDate();
        // The parse runs only after the full reset, and every averaging and classify pass below
        // comes after it, as do all scalar fields copied from its result.
        ParseResult parsed = parseArchive(source, enabled, from, to);
        pruneEmptyProcesses();
        computeAveragesCS();
        computeAAverages();
        computeBAverages();
        computeDAverages();
        computeHAverages();
        computeGAverages();
        ArchiveData report = new ArchiveData();
        // The report receives references to the live static collections, not copies, so entries
        // that later passes add still appear in it. The report's field names differ from the
        // source fields: groupLines is dateListG.
        report.dates = dates;
        report.dateListF = dateListF;
        report.dateListD = dateListD;
        report.dateListE = dateListE;
        report.groupLines = dateListG;
        report.dateListH = dateListH;
        report.indexList = indexList;
        report.countList = countList;
        report.dateList = dateList;
        // memStats is a static field rebuilt on every run, so every ArchiveData object sees
        // the instance from the most recent run.
        ArchiveData.memStats = new MemPageStats();
        report.firstValues = firstValues;
        report.archiveFileList = archiveFileList;
        report.compressedFileList = compressedFileList;
        report.parsedFileList = parsedFileList;
        report.fourthValues = fourthValues;
        report.intervals = intervals;
        report.fifthValues = fifthValues;
        report.countLines = countLines;
        report.cpuList = cpuList;
        report.diffs = diffs;
        report.avgLines = avgLines;
        report.anonPagesSamples = anonPagesSampleList;
        report.mappedSamples = mappedSampleList;
        report.slabSamples = slabSampleList;
        report.columnList = columnList;
        report.loadValues = loadValues;
        report.cpuValues = cpuValues;
        report.alertList = alertList;
        report.errorList = errorList;
        report.pendingRows = pendingRowList;
        report.detailList = detailList;
        report.serviceStates = firstList;
        report.ports = cachedSamples;
        report.boundIps = pendingNameList;
        report.fourthList = fourthList;
        report.fifthList = fifthList;
        report.offsets = pendingIndexList;
        report.weights = pendingOffsetList;
        report.eighthList = eighthList;
        report.ninthList = ninthList;
        report.tenthList = tenthList;
        report.aliasIndex = aliasIndex;
        report.statsByKey = statsByKey;
        report.columnWidthMap = columnWidthMap;
        report.peakValueMap = peakValueMap;
        report.avgEByKeyD = avgEByKeyD;
        report.avgFByKeyD = avgFByKeyD;
        report.anonPagesByNode = anonPagesByNode;
        report.avgBByKeyD = avgBByKeyD;
        report.avgCByKeyD = avgCByKeyD;
        report.avgDByKeyD = avgDByKeyD;
        report.avgCByKeyS = avgCByKeyS;
        report.aAverages = aAverages;
        report.bAverages = bAverages;
        report.cacheMap = cacheMap;
        report.anonPagesMap = anonPagesMap;
        ArchiveData.gAverages = gAverages;
        report.useLabels = false;
        // osUpper is copied from osLabel, so both hold parsed.hostName.
        report.osLabel = parsed.hostName;
        report.osUpper = report.osLabel;
        report.platform = "Linux";
        report.cpuKind = 0;
        report.batchKind = 0;
        report.firstTimestamp = parsed.firstTimestamp;
        report.lastTimestamp = parsed.lastTimestamp;
        report.rangeStartTimestamp = parsed.rangeStartTimestamp;
        report.rangeEndTimestamp = parsed.rangeEndTimestamp;
        report.headerField = parsed.headerField;
        report.coreCount = parsed.cpuCount;
        report.vcpuCount = parsed.vcpuCount;
        // Static ArchiveData fields like this one are shared by every report, so a later run
        // overwrites what an earlier report reads through them.
        ArchiveData.hugePages = parsed.restartTimes;
        // coreCount, cpuCount and batchSize are refreshed from the parse result before computeGaps
        // and the classify passes, so anything from here on that reads them sees this archive's
        // values rather than the default of 1.
        coreCount = parsed.cpuCount;
        cpuCount = parsed.vcpuCount;
        ArchiveData.sampleBatchSize = parsed.sampleInterval;
        batchSize = parsed.sampleInterval;
        computeGaps(dates, parsed.restartTimes);
        report.doubleByDate = doubleByDate;
        report.processRows = allRows;
        ArchiveData.changedFirst = changedFirst;
        ArchiveData.cachedList = cachedList;
        ArchiveData.buffersList = buffersList;
        ArchiveData.extraListD = extraListD;
        ArchiveData.currentSamples = currentSamples;
        ArchiveData.previousSamples = previousSamples;
        // The index lists wired after each classify call are the same static instances the calls
        // work on, so the report sees their final contents whatever the order of wiring.
        classifyRatios(firstValues);
        report.highIndices = highIndices;
        report.pendingNames = pendingNames;
        report.adjacentHighIndices = adjacentHighIndices;
        // Unlike the lists, the limit is a copied double, so it reflects fourthValues only as the
        // list stands at this point in the run.
        double limit = computeAverage(fourthValues);
        report.peakRunBreaks = peakRunBreaks;
        report.peakIndices = peakIndices;
        report.averageValue = limit;
        classifyRange(cpuList);
        ArchiveData.adjusted = false;
        // Storing parsed.sampleInterval again means ArchiveData.sampleBatchSize leaves this method
        // holding the parse result's value, whatever the passes since the first store did.
        ArchiveData.sampleBatchSize = parsed.sampleInterval;
        report.pendingHosts = pendingHosts;
        report.lowIndices = lowIndices;
        report.lowRunBreaks = lowRunBreaks;
        classifyMid(countLines);
        report.highOnlyIndices = highOnlyIndices;
        report.midIndices = midIndices;
        report.midRunBreaks = midRunBreaks;
        report.highUserCpuRows = highUserCpuRows;
        report.pendingSampleList = pendingSampleList;
        report.dbProcessRows = dbProcessRows;
        classifyHundred();
        classifyTail();
        classifyPositive();
        classifyOver(parsedFileList);
        // flagA and flagB were cleared at the start, so these stay false unless one of the passes
        // since then set them.
        ArchiveData.flagA = flagA;
        ArchiveData.flagB = flagB;
        report.overIndices = overIndices;
        report.overRatioIndices = overRatioIndices;
        report.rowMinList = rowMinList;
        report.lowHundredIndices = lowHundredIndices;
        report.highHundredIndices = highHundredIndices;
        report.pageTablesSamples = pageTablesSampleList;
        report.buffersSamples = buffersSampleList;
        report.swapSamples = swapSampleList;
        report.sharedSamples = sharedSampleList;
        report.cachedSamples = cachedSampleList;
        report.dirtySamples = dirtySampleList;
        report.mediumIndices = mediumIndices;
        // Each band map is wired right after its call. classifyDBands pairs with bandResultsS,
        // classifyCBands with bandResultsU and classifyHBands with bandResultsT, so go by these
        // assignments rather than by the letters.
        classifyDBands();
        report.bandResultsS = bandResultsS;
        classifyCBands();
        report.bandResultsU = bandResultsU;
        classifyHBands();
        report.bandResultsT = bandResultsT;
        // The NetstatReport is created here and is stored in ArchiveData's static
        // netstatReport, not on this report object. It carries this run's hashBuckets and the
        // current reportEnabled value.
        NetstatReport netstat = new NetstatReport();
        netstat.bucketMap = hashBuckets;
        netstat.enabled = reportEnabled;
        // Scalar counters are copied by value only now, after the classify and band passes, so the
        // report holds their values from this point and later changes to the statics do not reach
        // it.
        report.sampleCount = sampleCount;
        report.hasHugePages = hasHugePages;
        report.anyExceeded = anyExceeded;
        report.levelIndex = levelIndex;
        report.flushCount = flushCount;
        ArchiveData.hasExtremeHigh = hasExtremeHigh;
        ArchiveData.debug = debug;
        report.processKind = processKind;
        report.errorCount = errorCount;
        // computeBucketStats runs after the counters above were copied, so any change it makes to
        // them is not in this report, while its bucketStats map is wired after the call.
        computeBucketStats();
        report.bucketStats = bucketStats;
        ArchiveData.flagsByIndex = flagsByIndex;
        ArchiveData.firstPassRecords = firstPassRecords;
        report.committedMap = committedMap;
        ArchiveData.columnHeaderList = columnHeaderList;
        ArchiveData.netstatReport = netstat;
        report.processKind = processKind;
        return report;
    }
}
