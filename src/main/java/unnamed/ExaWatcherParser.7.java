/*
 * Gathers monitoring data from one archive directory and returns it as a single ArchiveData
 * object. collect first replaces every static counter, flag, list and map it uses. It then calls
 * FileRangeFinder and the per-OS ps parsers according to its boolean flags, the OS name and the
 * vmstat version prefix, and runs each group's averaging steps after that group's parse calls. The
 * static collections are attached to the result by reference, and more post-processing follows
 * before the return. All state is static, so each call replaces the collections of the previous
 * call, and concurrent calls would share them.
 */
package unnamed;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Runs the enabled monitoring-data parsers and collects their results into an ArchiveData object.
 */
public final class ExaWatcherParser {
    private static Date referenceDate = null;
    /**
     * Set back to null in collect before any parser runs, together with lineNumber.
     */
    private static String currentLine = null;
    private static int lineNumber;
    private static int sampleCount = 0;
    /**
     * osName keeps "UNKNOWN" until collect copies the OS name from the vmstat parse result, which
     * then feeds both osLabel and osUpper.
     */
    private static String hostName = "UNKNOWN";
    private static String osName = "UNKNOWN";
    private static boolean firstFile = true;
    private static boolean verbose = false;
    /**
     * Starts true and is assigned only on the duplicateFiles iostat path. On every other path it
     * keeps whatever value it already held, and that value decides whether computeIostatStats
     * runs.
     */
    private static boolean hasIostatData = true;
    /**
     * coreCount and cpuCount come from the vmstat result's cpuCountA and stepSizeB. On the
     * duplicateFiles path, collect derives them from determineCpuCount instead and writes them
     * back into that result.
     */
    private static int coreCount = 1;
    private static int cpuCount = 1;
    /**
     * collect never assigns this. scaleTotals runs only while it is above 0.0.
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
     * Mirrors vmStatReturn.batchSizeValue, the same value that collect stores in
     * ArchiveData.sampleBatchSize.
     */
    private static int batchSize = 1;
    private static int groupCount = 0;
    private static Date lastSampleDate;
    private static int headerCount = 0;
    private static int currentIndex = -1;
    private static String currentFile = null;
    private static int processKind = 0;
    private static int errorCount = 0;
    private static boolean hasHugePages = false;
    private static boolean anyExceeded = false;
    private static int levelIndex = 0;
    private static boolean hasExtremeHigh = false;
    private static boolean debug = false;
    private static int flushCount = 0;
    private static boolean hasAlert = false;
    private static boolean flagA = false;
    private static boolean flagB = false;
    private static boolean flagC = false;
    private static boolean flagD = false;
    private static boolean flagE = false;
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
    private static ArrayList dates = new ArrayList<>();
    private static ArrayList dateListD = new ArrayList<>();
    private static ArrayList dateListE = new ArrayList<>();
    private static ArrayList dateListF = new ArrayList<>();
    private static ArrayList dateListG = new ArrayList<>();
    private static ArrayList dateListH = new ArrayList<>();
    private static ArrayList indexList = new ArrayList<>();
    private static ArrayList countList = new ArrayList<>();
    private static ArrayList firstValues = new ArrayList<>();
    private static ArrayList dateList = new ArrayList<>();
    private static ArrayList fourthValues = new ArrayList<>();
    private static ArrayList archiveFileList = new ArrayList<>();
    private static ArrayList compressedFileList = new ArrayList<>();
    private static ArrayList parsedFileList = new ArrayList<>();
    private static ArrayList intervals = new ArrayList<>();
    private static ArrayList fifthValues = new ArrayList<>();
    private static ArrayList diffs = new ArrayList<>();
    private static ArrayList columnList = new ArrayList<>();
    private static ArrayList loadValues = new ArrayList<>();
    private static ArrayList percentages = new ArrayList<>();
    private static ArrayList cpuValues = new ArrayList<>();
    private static ArrayList alertList = new ArrayList<>();
    private static ArrayList errorList = new ArrayList<>();
    private static ArrayList compressedFiles = new ArrayList<>();
    private static ArrayList availableMemKbList = new ArrayList<>();
    private static ArrayList pendingRowList = new ArrayList<>();
    private static ArrayList detailList = new ArrayList<>();
    /**
     * These have no initializer and stay null until the first collect call creates them.
     */
    private static ArrayList sampleRows;
    private static ArrayList summaryRows;
    private static ArrayList rankedRows;
    private static ArrayList peakRows;
    private static ArrayList eighthList;
    private static ArrayList cpuSamples;
    private static ArrayList memSamples;
    private static ArrayList ioSamples;
    private static ArrayList netSamples;
    private static ArrayList swapSamples;
    private static ArrayList pageSamples;
    private static ArrayList runQueueSamples;
    private static ArrayList blockedSamples;
    private static ArrayList contextSwitchSamples;
    private static LinkedHashMap previousSamples;
    private static LinkedHashMap currentSamples;
    private static LinkedHashMap colorMap;
    private static ArrayList changedFirst;
    private static ArrayList buffersList;
    private static ArrayList extraListD;
    private static ArrayList trailingRows;
    private static LinkedHashMap avgEByKeyD;
    private static LinkedHashMap avgFByKeyD;
    private static LinkedHashMap anonPagesByNode;
    private static LinkedHashMap avgBByKeyD;
    private static LinkedHashMap avgCByKeyD;
    private static LinkedHashMap avgDByKeyD;
    private static HashMap hashIndex;
    private static HashMap hashBuckets;
    private static LinkedHashMap avgEByKeyE;
    private static LinkedHashMap avgFByKeyE;
    private static HashMap sumEByKeyD;
    private static HashMap kindMap;
    private static HashMap cachedMap;
    private static HashMap buffersMap;
    private static HashMap flagMap;
    private static HashMap dirtyMap;
    private static LinkedHashMap avgCByKeyS;
    private static LinkedHashMap anonPagesMap;
    private static LinkedHashMap committedMap;
    private static LinkedHashMap aAverages;
    private static LinkedHashMap bAverages;
    private static LinkedHashMap cacheMap;
    private static LinkedHashMap gAverages;
    private static HashMap hAverageMap;
    private static HashMap bAverageMap;
    private static HashMap aAverageMap;
    private static HashMap dAverageMap;
    private static HashMap hugePageRowMap;
    private static HashMap gAverageMap;
    private static HashMap extendedStats;
    private static HashMap aliasIndex;
    private static HashMap alertedMetricNames;
    private static HashMap statsByKey;
    private static HashMap peakValueMap;
    private static HashMap flagsByIndex;
    private static HashMap firstPassRecords;
    private static HashMap averageMap;
    private static ArrayList headerRows;
    private static ArrayList cutoffDates;
    private static ArrayList columnHeaderList;
    private static HashMap bandResultsU;
    private static HashMap bucketStats;
    private static HashMap doubleByDate;
    private static HashMap bandResultsS;
    private static HashMap columnWidthMap;
    private static HashMap columnAlignMap;
    private static ArrayList highIndices;
    private static ArrayList pendingNames;
    private static ArrayList pendingHosts;
    private static ArrayList adjacentHighIndices;
    private static ArrayList lowIndices;

    /**
     * Orchestrate all enabled parsers and collect results into an ArchiveData object.
     */
    @SuppressWarnings("unchecked")
    public static ArchiveData collect(String dir, boolean firstError, String os, String menuOption, ParseOptions po,
            Date dateFrom, Date dateTo, ScaleUtil vmStat, boolean computeCacheMetrics, boolean runNFSIOstat,
            boolean memInfoOption3, boolean parseIostat, boolean parseTopFiles, boolean traceroute,
            boolean showTopOutput, boolean hasSgaData, boolean parseExtended, boolean showGlobenames,
            NetstatData range, boolean duplicateFiles, boolean isRDS)
    {
        // Reset the state left over from a previous run
        currentLine = null;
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
        flagC = false;
        flagD = false;
        flagE = false;
        // Each collection gets a new instance instead of being cleared. An ArchiveData returned by
        // an earlier call still holds the old lists, and reusing them would let this run's data
        // change that earlier result.
        dates = new java.util.ArrayList<>();
        dateListF = new java.util.ArrayList<>();
        dateListD = new java.util.ArrayList<>();
        dateListE = new java.util.ArrayList<>();
        dateListG = new java.util.ArrayList<>();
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
        compressedFiles = new java.util.ArrayList<>();
        pendingRowList = new java.util.ArrayList<>();
        detailList = new java.util.ArrayList<>();
        pendingSampleList = new java.util.ArrayList<>();
        highUserCpuRows = new java.util.ArrayList<>();
        dbProcessRows = new java.util.ArrayList<>();
        fourthList = new java.util.ArrayList<>();
        fifthList = new java.util.ArrayList<>();
        seventhList = new java.util.ArrayList<>();
        ninthList = new java.util.ArrayList<>();
        sampleRows = new java.util.ArrayList<>();
        summaryRows = new java.util.ArrayList<>();
        processRows = new java.util.ArrayList<>();
        rankedRows = new java.util.ArrayList<>();
        peakRows = new java.util.ArrayList<>();
        new java.util.ArrayList();
        eighthList = new java.util.ArrayList<>();
        // Stays an empty PsData unless a ps parser below replaces it. That is the case when
        // hasSgaData is false, when the OS name matches no branch, or when the Linux kernel check
        // returns neither 0 nor 1.
        PsData rangeB = new PsData();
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
        new HashMap<>();
        new HashMap<>();
        gAverageMap = new HashMap<>();
        new HashMap<>();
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
        // Runs after every collection is fresh and before the first parser call.
        initEpochDate();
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
            // detectIostatConfig over detectPlatform; both take only the directory and the
            // firstError flag.
            if (duplicateFiles)
            {
                ExadataTarIosN = FileRangeFinder.detectIostatConfig(dir, firstError);
            }
            else
            {
                ExadataTarIosN = FileRangeFinder.detectPlatform(dir, firstError);
            }
        }
        if (duplicateFiles)
        {
            if (traceroute)
            {
                // On this path only the ping log is read, filtered by the date window, and its
                // boolean becomes tracerouteFound.
                tracerouteFound = FileRangeFinder.parseRdsPingLog(dir, firstError, dateFrom, dateTo);
            }
        }
        // Route to platform-specific parser module
        else
        {
            if (traceroute)
            {
                // The private-network trace parse runs first and its return value is ignored. Only
                // parseTraceroute, which also receives the NetstatData range, decides
                // tracerouteFound.
                FileRangeFinder.parsePrivateNetTraces(dir, firstError, po);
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
                    new java.util.ArrayList();
                    ArrayList mpstat;
                    // A zero first element means no data was found; the next two elements are counts
                    if ((vmLastSnapshotDate = ((Integer) (mpstat = FileRangeFinder.summarizePidstat(dir, firstError, po, dateFrom, range)).get(0)).intValue()) == 0)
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
                        FileRangeFinder.parsePidstatFiles(dir, firstError, po, dateFrom, dateTo, range);
                        // Sits between the two parse calls, so the series start empty before
                        // parsePidstatDetails adds to them.
                        initializeSeries();
                        FileRangeFinder.parsePidstatDetails(dir, firstError, po, dateFrom, dateTo, range);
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
                    FileRangeFinder.summarizePidstatd(dir, firstError, po, dateFrom, range);
                    resetSeries();
                    FileRangeFinder.parsePidstatdRecords(dir, firstError, po, dateFrom, range);
                    computeAveragesE();
                    computeAveragesF();
                }
            }
        }
        // Route to platform-specific parser module
        if (ExadataTarIosN)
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
                    hasIostatData = FileRangeFinder.parseIostatDevices(dir, firstError, dateFrom, dateTo, isRDS);
                }
            }
            // Route to platform-specific parser module
            else
            {
                // This path leaves hasIostatData unchanged and instead passes menuOption and the
                // parse options to the file parser.
                FileRangeFinder.parseIostatFiles(dir, firstError, menuOption, po, dateFrom, dateTo, range, isRDS);
            }
            // This post-processing chain runs after whichever iostat parser ran, and only when
            // iostat was detected. Each step runs after the one before it because they build on
            // the same static maps.
            computeIostatAverages();
            computeAveragesCS();
            classifyCBands();
            computeBAverages();
            pruneEmptyProcesses();
            computeGAverages();
            computeIostatTotals();
        }
        // Route to platform-specific parser module
        boolean hasNfsiostat = FileRangeFinder.isExadataTimestampFile(dir, firstError);
        if (hasNfsiostat)
        {
            FileRangeFinder.parseNfsiostat(dir, firstError, po, dateFrom, dateTo, range);
        }
        // Route to platform-specific parser module
        ParseResult vmStatReturn = new ParseResult();
        if (!duplicateFiles)
        {
            // Parse output from collection utility
            if ((vmStat.version.startsWith("v8")) || (vmStat.version.startsWith("v9")))
            {
                vmStatReturn = FileRangeFinder.parseVmstatDetails(dir, firstError, po, dateFrom, dateTo, range);
            }
            else
            {
                vmStatReturn = FileRangeFinder.parseVmstatSummary(dir, firstError, po, dateFrom, dateTo, range);
            }
            coreCount = vmStatReturn.cpuCountA;
            cpuCount = vmStatReturn.stepSizeB;
            osName = vmStatReturn.osName;
        }
        // Route to platform-specific parser module
        else
        {
            // On this path the CPU count comes from its own routine instead of from the vmstat
            // parse.
            cpuCount = FileRangeFinder.determineCpuCount(dir, firstError, dateFrom, range);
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
            vmStatReturn = FileRangeFinder.parseVmstatFiles(dir, firstError, po, dateFrom, dateTo, range, coreCount);
            osName = vmStatReturn.osName;
            // Writes the parsed OS name into the caller's ScaleUtil object, so the caller sees the
            // new title after collect returns.
            vmStat.title = vmStatReturn.osName;
            // Storing the derived counts back into the result lets the later copy from
            // vmStatReturn produce the same values on both paths.
            vmStatReturn.cpuCountA = coreCount;
            vmStatReturn.stepSizeB = cpuCount;
        }
        MEMPageStats memInfo = new MEMPageStats();
        // Memory info is parsed only when showTopOutput, showGlobenames and an OS of "Linux" all
        // hold. Otherwise memStats receives an empty MEMPageStats.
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
                        memInfo = parseExaWatcherMemInfo(dir, firstError, dateFrom, dateTo);
                    }
                }
            }
        }
        // Becomes false only when the Linux kernel check selects NetstatAnalyzer. It is reported
        // as fullRange.
        boolean startsBefore = true;
        if (hasSgaData)
        {
            if (duplicateFiles)
            {
                rangeB = LinuxTopParser.parseOswPs(dir, firstError, po, dateFrom, dateTo, range, true);
            }
            else
            {
                if (os.equals("SunOS"))
                {
                    rangeB = NetstatParser.parseOswPs(dir, firstError, po, dateFrom, dateTo, range);
                }
                else
                {
                    if (os.equals("Linux"))
                    {
                        // Only the results 0 and 1 lead to a ps parser. Any other value leaves
                        // rangeB empty and startsBefore true.
                        int showPlotOption = FileRangeFinder.detectNetstatKernel(dir, firstError);
                        if (showPlotOption == 0)
                        {
                            rangeB = LinuxTopParser.parseOswPs(dir, firstError, po, dateFrom, dateTo, range, false);
                        }
                        else if (showPlotOption == 1)
                        {
                            startsBefore = false;
                            rangeB = NetstatAnalyzer.parseOswPs(dir, firstError, po, dateFrom, dateTo, range);
                        }
                    }
                    else
                    {
                        if (os.equals("AIX"))
                        {
                            rangeB = AixPsParser.parseOswPs(dir, firstError, po, dateFrom, dateTo, range);
                        }
                        else
                        {
                            if (os.equals("HP-UX"))
                            {
                                rangeB = HpuxPsParser.parseOswPs(dir, firstError, po, dateFrom, dateTo, range);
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
        returnVector.dateListH = dateListH;
        returnVector.indexList = indexList;
        returnVector.countList = countList;
        returnVector.dateList = dateList;
        returnVector.firstValues = firstValues;
        returnVector.version = vmStat.version;
        returnVector.release = vmStat.release;
        // memStats is a static field of ArchiveData, so every ArchiveData sees the memory info of
        // the most recent call.
        ArchiveData.memStats = memInfo;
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
        // a parser's osName.
        returnVector.osUpper = osName.toUpperCase();
        returnVector.platform = os;
        // collect always sets cpuKind and batchKind to 0.
        returnVector.cpuKind = 0;
        returnVector.batchKind = 0;
        returnVector.summaryA = vmStatReturn.seriesA;
        returnVector.summaryB = vmStatReturn.seriesB;
        returnVector.summaryC = vmStatReturn.seriesC;
        returnVector.summaryD = vmStatReturn.seriesD;
        returnVector.summaryE = vmStatReturn.seriesE;
        returnVector.cpuCountA = vmStatReturn.cpuCountA;
        returnVector.cpuStepB = vmStatReturn.stepSizeB;
        ArchiveData.hugePages = vmStatReturn.hugeSeries;
        // Re-reads the counts from vmStatReturn. On both vmstat paths these equal the values set
        // earlier.
        coreCount = vmStatReturn.cpuCountA;
        cpuCount = vmStatReturn.stepSizeB;
        ArchiveData.sampleBatchSize = vmStatReturn.batchSizeValue;
        batchSize = vmStatReturn.batchSizeValue;
        // Runs after the vmstat parse so that the huge-page series exists before it is merged
        // against the dates list.
        mergeHugePages(dates, vmStatReturn.hugeSeries);
        if (parseTopFiles)
        {
            if (!duplicateFiles)
            {
                // The top parse also receives the os argument. On the duplicateFiles path, a
                // timestamp check on the Top file chooses between the two other parsers.
                parseTop(dir, firstError, po, dateFrom, dateTo, range, os);
            }
            else
            {
                exaWatcherFormat = FileRangeFinder.hasExadataTimestamps(dir, firstError, "Top.ExaWatcher");
                if (exaWatcherFormat)
                {
                    parseExaWatcherTop(dir, firstError, dateFrom, dateTo, os);
                }
                else
                {
                    parseMemInfoBoth(dir, firstError, dateFrom, dateTo, os);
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
                if (vmStat.version.startsWith("v7") || vmStat.version.startsWith("v8") || vmStat.version.startsWith("v9"))
                {
                    extendedStats = FileRangeFinder.parseExtendedStats(dir, firstError, po, dateFrom, dateTo, range);
                }
            }
            else
            {
                extendedStats = FileRangeFinder.parseExaWatcherExtendedStats(dir, firstError, dateFrom, dateTo);
            }
        }
        returnVector.extendedStats = extendedStats;
        returnVector.processRows = processRows;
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
        processFourthValues(fourthValues);
        processCompressedFileList(compressedFileList);
        returnVector.highIndices = highIndices;
        returnVector.pendingNames = pendingNames;
        returnVector.pendingHosts = pendingHosts;
        // The average of fifthValues is stored as averageValue.
        double average = computeAverage(fifthValues);
        returnVector.overRatioIndices = overRatioIndices;
        returnVector.rowMinList = rowMinList;
        returnVector.averageValue = average;
        processLoadValues(loadValues);
        // collect always resets ArchiveData.adjusted to false, and sampleBatchSize is written
        // again with the same batchSizeValue.
        ArchiveData.adjusted = false;
        ArchiveData.sampleBatchSize = vmStatReturn.batchSizeValue;
        returnVector.lowIndices = lowIndices;
        returnVector.adjacentHighIndices = adjacentHighIndices;
        returnVector.lowRunBreaks = lowRunBreaks;
        processColumnList(columnList);
        returnVector.peakRunBreaks = peakRunBreaks;
        returnVector.peakIndices = peakIndices;
        returnVector.mediumIndices = mediumIndices;
        returnVector.rankedRows = rankedRows;
        returnVector.peakRows = peakRows;
        returnVector.eighthList = eighthList;
        computeTotals();
        // scaleTotals runs only with a positive threshold. It runs after computeTotals and before
        // computeRates, so the rates and peaks use the scaled totals.
        if (thresholdValue > 0.0)
        {
            scaleTotals();
        }
        computeRates();
        computePeaks();
        processParsedFileList(parsedFileList);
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
        computeLoadStats();
        ArchiveData.hasIostatData = hasIostatData;
        // computeIostatStats depends on hasIostatData. bucketStats is attached to the result
        // either way, as an empty map when the step is skipped.
        if (hasIostatData)
        {
            computeIostatStats();
        }
        returnVector.bucketStats = bucketStats;
        // The band and per-date results are computed just before they are attached. Their maps
        // were created empty at the start of collect.
        computeBandResultsU();
        returnVector.bandResultsU = bandResultsU;
        computeDoubleByDate();
        returnVector.doubleByDate = doubleByDate;
        ArchiveData.flagC = flagC;
        ArchiveData.flagD = flagD;
        ArchiveData.flagE = flagE;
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
        // The ps data chosen earlier, or the default empty PsData, is stored on the static psData
        // field.
        ArchiveData.psData = rangeB;
        returnVector.issueCount = issueCount;
        returnVector.messageList = messageList;
        returnVector.noteList = noteList;
        // The returned object shares its collections with the static fields until the next collect
        // call replaces those fields with new instances.
        return returnVector;
    }
}
