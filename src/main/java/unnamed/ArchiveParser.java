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
package unnamed;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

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
    private static boolean flagD = false;
    private static boolean flagE = false;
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
     * Maps a metric name to its MetricSeries; addMetricSample either extends the stored series or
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
            FileIndexRange range) {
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
     * Sorting by name fixes the processing order, so file indices in a FileIndexRange refer to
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
        MetricSeries series = new MetricSeries();
        ArrayList values;
        ArrayList timestamps;
        try {
            Double numeric = Double.valueOf(rawValue);
            if (aliasIndex.containsKey(name)) {
                series = (MetricSeries) aliasIndex.get(name);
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



}
