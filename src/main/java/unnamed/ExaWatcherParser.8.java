/*
 * Builds one ArchiveData report from an archive source, using state held in static fields.
 * buildReport first gives every working list and map a fresh empty instance and clears the
 * counters and flags. It then calls ScaleUtil.parseArchive and runs the averaging and
 * classification passes. Finally it hands the same collections, the parse result's scalar values
 * and the final counters to the report, several static fields of ArchiveData and a NetstatReport.
 * All working state is static, so one run must finish before the next starts, and each run's reset
 * drops the previous run's working collections.
 */
package unnamed;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;

public final class ExaWatcherParser {
    private static Date lastDate = null;
    private static String archiveDir = null;
    /**
     * Has no initializer, so it starts at 0, and buildReport sets it back to 0 before every parse.
     */
    private static int lineNumber;
    private static int sampleCount = 0;
    private static String unknownLabel = "UNKNOWN";
    private static boolean collectEnabled = true;
    /**
     * buildReport never resets this flag, and its value at the end of a run becomes the
     * NetstatReport's enabled flag.
     */
    private static boolean reportEnabled = false;
    private static boolean collectEnabled2 = true;
    /**
     * Both hold 1 until a run finishes parsing, when buildReport overwrites them with the parse
     * result's parsedPoint and stepSize.
     */
    private static int cpuCount = 1;
    private static int stepSize = 1;
    private static double totalValue = 0.0;
    private static String fallbackOs = "?";
    /**
     * buildReport never resets this field, so each report gets whatever value it holds when the
     * run ends, even a value left from an earlier run.
     */
    private static int processKind = 0;
    /**
     * Set back to 1 at the start of each run, then replaced by parsed.total once parsing is done.
     */
    private static int batchSize = 1;
    private static int errorCount = 0;
    private static int warningCount = 0;
    private static int selectedIndex = -1;
    private static String currentFile = null;
    /**
     * These counters are zeroed when a run starts and copied to the report only near its end, so
     * they reflect every step in between.
     */
    private static int cpuIndex = 0;
    private static int missCount = 0;
    /**
     * These flags are cleared per run. hasHugePages and anyExceeded go onto the report, and
     * hasExtremeHigh goes onto ArchiveData's static field, once all passes have run.
     */
    private static boolean hasHugePages = false;
    private static boolean anyExceeded = false;
    private static int levelIndex = 0;
    private static boolean hasExtremeHigh = false;
    private static boolean debug = false;
    private static int flushCount = 0;
    private static boolean hasAlert = false;
    /**
     * flagA and flagB are cleared per run and end up as ArchiveData.mode and ArchiveData.grouped.
     * buildReport does not touch flagC, flagD or flagE.
     */
    private static boolean flagA = false;
    private static boolean flagB = false;
    private static boolean flagC = false;
    private static boolean flagD = false;
    private static boolean flagE = false;
    /**
     * These lists start empty, and buildReport replaces all of them except lineBuffer,
     * valueBuffer, indexBuffer and entryBuffer with new instances on every run.
     */
    private static ArrayList lineBuffer = new ArrayList<>();
    private static ArrayList dates = new ArrayList<>();
    private static ArrayList dateListD = new ArrayList<>();
    private static ArrayList valueBuffer = new ArrayList<>();
    private static ArrayList dateListF = new ArrayList<>();
    private static ArrayList dateListG = new ArrayList<>();
    private static ArrayList dateListH = new ArrayList<>();
    private static ArrayList indexList = new ArrayList<>();
    private static ArrayList groupLines = new ArrayList<>();
    private static ArrayList indexBuffer = new ArrayList<>();
    private static ArrayList dateList = new ArrayList<>();
    private static ArrayList firstValues = new ArrayList<>();
    private static ArrayList archiveFileList = new ArrayList<>();
    private static ArrayList compressedFileList = new ArrayList<>();
    private static ArrayList parsedFileList = new ArrayList<>();
    private static ArrayList intervals = new ArrayList<>();
    private static ArrayList fourthValues = new ArrayList<>();
    private static ArrayList fifthValues = new ArrayList<>();
    private static ArrayList countLines = new ArrayList<>();
    private static ArrayList cpuList = new ArrayList<>();
    private static ArrayList avgLines = new ArrayList<>();
    private static ArrayList diffs = new ArrayList<>();
    private static ArrayList columnList = new ArrayList<>();
    private static ArrayList loadValues = new ArrayList<>();
    private static ArrayList cpuValues = new ArrayList<>();
    private static ArrayList entryBuffer = new ArrayList<>();
    private static ArrayList alertList = new ArrayList<>();
    private static ArrayList errorList = new ArrayList<>();
    /**
     * These have no initializer, so each one that buildReport assigns is null until the first run
     * reaches its assignment.
     */
    private static ArrayList pendingRowList;
    private static ArrayList detailList;
    private static ArrayList highUserCpuRows;
    private static ArrayList pendingSampleList;
    private static ArrayList dbProcessRows;
    private static ArrayList firstList;
    private static ArrayList cachedSamples;
    private static ArrayList pendingNameList;
    private static ArrayList fourthList;
    private static ArrayList fifthList;
    private static ArrayList pendingIndexList;
    private static ArrayList pendingOffsetList;
    private static ArrayList eighthList;
    private static ArrayList ninthList;
    private static ArrayList tenthList;
    /**
     * buildReport fills these through insertion-ordered maps, and they surface as
     * ArchiveData.byDay and ArchiveData.byMonth respectively, so readers see keys in the order the
     * passes added them.
     */
    private static LinkedHashMap previousSamples;
    private static LinkedHashMap currentSamples;
    private static LinkedHashMap colorMap;
    private static ArrayList changedFirst;
    private static ArrayList cachedList;
    private static ArrayList buffersList;
    private static ArrayList extraListD;
    private static LinkedHashMap avgEByKeyD;
    private static LinkedHashMap avgFByKeyD;
    private static LinkedHashMap anonPagesByNode;
    private static LinkedHashMap avgBByKeyD;
    private static LinkedHashMap avgCByKeyD;
    private static LinkedHashMap avgDByKeyD;
    private static HashMap valueMap;
    private static HashMap countMap;
    private static LinkedHashMap orderedValues;
    private static LinkedHashMap orderedCounts;
    private static HashMap sumEByKeyD;
    private static HashMap kindMap;
    private static HashMap cachedMap;
    private static HashMap buffersMap;
    private static HashMap flagMap;
    private static HashMap dirtyMap;
    private static LinkedHashMap avgCByKeyS;
    private static LinkedHashMap anonPagesMap;
    private static LinkedHashMap gAverages;
    private static LinkedHashMap aAverages;
    private static LinkedHashMap bAverages;
    private static LinkedHashMap cacheMap;
    private static LinkedHashMap committedMap;
    private static HashMap hugePageRowMap;
    private static HashMap hAverageMap;
    private static HashMap aAverageMap;
    private static HashMap bAverageMap;
    private static HashMap dAverageMap;
    private static HashMap gAverageMap;
    /**
     * The field is declared as a HashMap, but each run ends up with a LinkedHashMap in it, so the
     * report's lookupMap keeps insertion order.
     */
    private static HashMap doubleByDate;
    /**
     * Reset each run and handed to the NetstatReport as its bucketMap, not to the ArchiveData
     * report.
     */
    private static HashMap hashBuckets;
    private static HashMap aliasIndex;
    private static HashMap statsByKey;
    private static HashMap peakValueMap;
    private static HashMap flagsByIndex;
    private static HashMap firstPassRecords;
    private static HashMap averageMap;
    private static ArrayList rowBuffer;
    private static ArrayList columnHeaderList;
    private static ArrayList columnIndexList;
    private static HashMap bandResultsU;
    private static HashMap bandResultsS;
    private static HashMap bandResultsT;
    private static HashMap bucketStats;
    private static HashMap columnWidthMap;
    private static ArrayList highIndices;
    private static ArrayList pendingNames;
    private static ArrayList adjacentHighIndices;
    private static ArrayList lowIndices;
    private static ArrayList pendingHosts;
    private static ArrayList lowRunBreaks;
    private static ArrayList midIndices;
    private static ArrayList highOnlyIndices;
    private static ArrayList midRunBreaks;
    private static ArrayList peakIndices;

    // Resets the collected state, parses the input and gathers all results into one report.
    public static ArchiveData buildReport(String source, boolean enabled, Date from, Date to) {
        // Every counter and flag is static, so zeroing them first keeps values from a previous run
        // out of this report.
        lineNumber = 0;
        sampleCount = 0;
        batchSize = 1;
        cpuIndex = 0;
        missCount = 0;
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
        ArrayList names = new ArrayList<>();
        dateListG = new ArrayList<>();
        dateListH = new ArrayList<>();
        indexList = new ArrayList<>();
        groupLines = new ArrayList<>();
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
        new ArrayList<>();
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
        new HashMap<>();
        new HashMap<>();
        gAverageMap = new HashMap<>();
        new HashMap<>();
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
        // report.lookupMap share this insertion-ordered map.
        doubleByDate = new LinkedHashMap<>();
        initEpochDate();
        new ParseResult();
        // The parse runs only after the full reset, and every averaging and classify pass below
        // comes after it, as do all scalar fields copied from its result.
        ParseResult parsed = ScaleUtil.parseArchive(source, enabled, from, to);
        pruneEmptyProcesses();
        computeAveragesCS();
        computeAAverages();
        computeBAverages();
        computeDAverages();
        computeHAverages();
        computeGAverages();
        new NetstatReport();
        ArchiveData report = new ArchiveData();
        // The report receives references to the live static collections, not copies, so entries
        // that later passes add still appear in it. The report's field names differ from the
        // source fields: timestamps is dates, rows is dateListG, and so on.
        report.timestamps = dates;
        report.fileNames = dateListF;
        report.perSampleLists = dateListD;
        // names is a local list, so the report holds the only reference to it.
        report.nameList = names;
        report.rows = dateListG;
        report.pointIds = dateListH;
        report.scores = indexList;
        report.pointClusters = groupLines;
        report.values = dateList;
        // memPageStats is a static field rebuilt on every run, so every ArchiveData object sees
        // the instance from the most recent run.
        ArchiveData.memPageStats = new MemPageStats();
        report.columns = firstValues;
        report.ranges = archiveFileList;
        report.processes = compressedFileList;
        report.points = parsedFileList;
        report.valuesB = fourthValues;
        report.distances = intervals;
        report.valuesA = fifthValues;
        report.sizes = countLines;
        report.pointsA = cpuList;
        report.linesB = diffs;
        report.linesA = avgLines;
        report.samples3 = anonPagesSampleList;
        report.samples = mappedSampleList;
        report.samples2 = slabSampleList;
        report.headers = columnList;
        report.fileUris = loadValues;
        report.fileNames2 = cpuValues;
        report.warnings = alertList;
        report.errors = errorList;
        report.resources = pendingRowList;
        report.parentGroups = detailList;
        report.serviceStates = firstList;
        report.ports = cachedSamples;
        report.boundIps = pendingNameList;
        report.protocols = fourthList;
        report.repeatCounts = fifthList;
        report.offsets = pendingIndexList;
        report.weights = pendingOffsetList;
        report.fileRefs = eighthList;
        report.targetRefs = ninthList;
        report.attrGroups = tenthList;
        report.valueIndex = aliasIndex;
        report.valueStats = statsByKey;
        report.columnWidths = columnWidthMap;
        report.stats = peakValueMap;
        report.bySample = avgEByKeyD;
        report.byFile = avgFByKeyD;
        report.byGroup = anonPagesByNode;
        report.byMetric = avgBByKeyD;
        report.bySlot = avgCByKeyD;
        report.byTime = avgDByKeyD;
        report.samples4 = avgCByKeyS;
        report.compressed = aAverages;
        report.uriMap = bAverages;
        report.tagMap = cacheMap;
        report.labelMap = anonPagesMap;
        report.lookupTable = gAverages;
        report.useLabels = false;
        // label is copied from size, so both hold parsed.range.
        report.size = parsed.range;
        report.label = report.size;
        report.rootName = "Linux";
        report.platform = 0;
        report.variant = 0;
        report.stepMs = parsed.stepMs;
        report.entryList = parsed.entryList;
        report.details = parsed.details;
        report.segments = parsed.segments;
        report.resourceName = parsed.resourceName;
        report.parsedPoint = parsed.parsedPoint;
        report.stepSize = parsed.stepSize;
        // Static ArchiveData fields like this one are shared by every report, so a later run
        // overwrites what an earlier report reads through them.
        ArchiveData.interval = parsed.interval;
        // cpuCount, stepSize and batchSize are refreshed from the parse result before computeGaps
        // and the classify passes, so anything from here on that reads them sees this archive's
        // values rather than the default of 1.
        cpuCount = parsed.parsedPoint;
        stepSize = parsed.stepSize;
        ArchiveData.total = parsed.total;
        batchSize = parsed.total;
        computeGaps(dates, parsed.interval);
        report.lookupMap = doubleByDate;
        report.entries = allRows;
        ArchiveData.valuesC = changedFirst;
        ArchiveData.valuesD = cachedList;
        ArchiveData.valuesE = buffersList;
        ArchiveData.valuesF = extraListD;
        ArchiveData.byMonth = currentSamples;
        ArchiveData.byDay = previousSamples;
        // The index lists wired after each classify call are the same static instances the calls
        // work on, so the report sees their final contents whatever the order of wiring.
        classifyRatios(firstValues);
        report.hostList = highIndices;
        report.groupList = pendingNames;
        report.otherHosts = adjacentHighIndices;
        // Unlike the lists, the limit is a copied double, so it reflects fourthValues only as the
        // list stands at this point in the run.
        double limit = computeAverage(fourthValues);
        report.indexes = peakRunBreaks;
        report.otherGroups = peakIndices;
        report.limit = limit;
        classifyRange(cpuList);
        ArchiveData.checksum = false;
        // Storing parsed.total again means ArchiveData.total leaves this method holding the parse
        // result's value, whatever the passes since the first store did.
        ArchiveData.total = parsed.total;
        report.groupList2 = pendingHosts;
        report.otherHosts2 = lowIndices;
        report.indexes2 = lowRunBreaks;
        classifyMid(countLines);
        report.hostList3 = highOnlyIndices;
        report.indexes3 = midIndices;
        report.otherGroups3 = midRunBreaks;
        report.data = highUserCpuRows;
        report.awrData = pendingSampleList;
        report.processRows = dbProcessRows;
        classifyHundred();
        classifyTail();
        classifyPositive();
        classifyOver(parsedFileList);
        // flagA and flagB were cleared at the start, so these stay false unless one of the passes
        // since then set them.
        ArchiveData.mode = flagA;
        ArchiveData.grouped = flagB;
        report.indexes4 = overIndices;
        report.otherGroups4 = overRatioIndices;
        report.gt100 = rowMinList;
        report.eq100 = lowHundredIndices;
        report.gt100bis = highHundredIndices;
        report.samples5 = pageTablesSampleList;
        report.samples6 = buffersSampleList;
        report.samples7 = swapSampleList;
        report.samples8 = sharedSampleList;
        report.samples9 = cachedSampleList;
        report.samples10 = dirtySampleList;
        report.indexes5 = mediumIndices;
        // Each band map is wired right after its call. classifyDBands pairs with bandResultsS,
        // classifyCBands with bandResultsU and classifyHBands with bandResultsT, so go by these
        // assignments rather than by the letters.
        classifyDBands();
        report.otherHosts3 = bandResultsS;
        classifyCBands();
        report.hostList4 = bandResultsU;
        classifyHBands();
        report.otherHosts4 = bandResultsT;
        // The NetstatReport comes from AdvmParser and is stored in ArchiveData's static
        // netstatReport, not on this report object. It carries this run's hashBuckets and the
        // current reportEnabled value.
        NetstatReport netstat = AdvmParser.createReport();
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
        report.cpuIndex = cpuIndex;
        report.missCount = missCount;
        // computeBucketStats runs after the counters above were copied, so any change it makes to
        // them is not in this report, while its bucketStats map is wired after the call.
        computeBucketStats();
        report.bucketStats = bucketStats;
        ArchiveData.flagsByIndex = flagsByIndex;
        ArchiveData.firstPassRecords = firstPassRecords;
        ArchiveData.committedMap = committedMap;
        ArchiveData.columnHeaderList = columnHeaderList;
        ArchiveData.netstatReport = netstat;
        report.processKind = processKind;
        return report;
    }
}
