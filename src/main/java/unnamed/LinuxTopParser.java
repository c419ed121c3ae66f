/*
 * parseNetstatFiles lists one collector directory, reads each chosen file whole through
 * readFileLines, and scans it line by line. Phrase and name matches load local counter variables,
 * and section headings hand them to putTcpRecord, putIpRecord and putUdpRecord, which key one
 * record per snapshot timestamp. Rows under an "Iface" header go through insertInterfaceStats to
 * addInterfaceSample, which grows per-interface lists. After the last file, the four compute
 * methods turn the stored records into per-interval delta lists and latch the finding flags, and
 * the result is wrapped in a ReportData. The report methods read those same static lists and
 * flags.
 */
package unnamed;

import OSWGraph.OSWGraphFormat;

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
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * Parses netstat snapshot files into per-snapshot counters. Each snapshot is opened by a "zzz"
 * line, and a file may hold several. Consecutive snapshots are turned into per-interval deltas,
 * which feed the text reports. All state lives in static fields that parseNetstatFiles fills and
 * the report methods read. The report methods therefore describe only the most recent parse, and
 * two parses must not run at the same time.
 */
public final class LinuxTopParser {

    /**
     * Zero-based index of the line being read in the current file, used only in console messages.
     */
    private static int currentLine = 0;
    /**
     * Snapshot dates in read order, returned as snapshotTimes.
     */
    private static ArrayList timestamps = new ArrayList();
    /**
     * UDP delta series, each filled by computeUdpDeltas with one value per interval between
     * consecutive stored UDP records and handed to ReportData by reference. Example: three stored
     * UDP records give two entries in each of these lists.
     */
    private static ArrayList udpPacketsSent;
    private static ArrayList udpPacketsReceived;
    private static ArrayList udpNoSocket;
    private static ArrayList udpBcastNoSocket;
    private static ArrayList udpBufferOverflows;
    private static ArrayList udpBadChecksum;
    private static ArrayList udpRecvErrors;
    /**
     * TCP delta series, filled by computeTcpDeltas in step with one another: each interval after
     * the first stored record appends exactly one value to every one of these lists.
     */
    private static ArrayList tcpSegmentsReceived;
    private static ArrayList tcpSegmentsSent;
    private static ArrayList tcpRetransmitted;
    private static ArrayList tcpResetsReceived;
    private static ArrayList tcpResetsSent;
    private static ArrayList tcpFailedAttempts;
    private static ArrayList ipOutgoingDropped;
    private static ArrayList tcpRetransRate;
    /**
     * One retransmission percentage per TCP interval, with 0.0 for an interval in which nothing
     * was sent. Its length therefore always equals that of tcpSegmentsSent, and reportTcp averages
     * it and counts entries above 10.
     */
    private static ArrayList tcpRetransPercent;
    /**
     * IP delta series from computeIpDeltas. Of these, ipIncomingDiscarded and ipReassembleFailed
     * are read by reportIp but are the only two not copied into ReportData.
     */
    private static ArrayList ipPacketsSent;
    private static ArrayList ipPacketsReceived;
    private static ArrayList ipUnknownProtos;
    private static ArrayList ipFragDroppedDup;
    private static ArrayList ipFragCreated;
    private static ArrayList ipFragReceived;
    private static ArrayList ipFragTimeout;
    /**
     * Percentages rather than counts: fragments received over packets received, and fragments
     * created over packets sent, per interval. Each entry is 0.0 when its denominator delta was
     * not positive.
     */
    private static ArrayList ipFragRatioRecv;
    private static ArrayList ipFragRatioCreated;
    private static ArrayList ipIncomingDiscarded;
    private static ArrayList ipReassembleFailed;
    /**
     * Text rows for the tables, one "timestamp, values..." string per stored record or interface
     * row. tcpRows and interfaceRows hold tokens as they appeared in the file. udpRows holds
     * parsed doubles besides the UdpNoPorts token. ipRows holds tokens in unfiltered runs but
     * doubles when a start date is given.
     */
    private static ArrayList ipRows;
    private static ArrayList tcpRows;
    private static ArrayList udpRows;
    private static ArrayList interfaceRows;
    private static String defaultValue;
    /**
     * Shared by parseNetstatFiles, which clears it at each "zzz" line, and addInterfaceSample,
     * which compares each row's interface with it and then overwrites it.
     */
    private static String lastInterface;
    /**
     * Read by reportInterfaces to choose between its two closing texts and exported as
     * ReportData.interfaceIssueSeen. Once set, it stays true for the rest of the parse.
     */
    private static boolean interfaceIssue;
    private static boolean udpHeaderSeen;
    /**
     * IP finding flags, set only inside computeIpDeltas and never cleared there. A *Seen flag
     * means at least one interval's delta was above 0.0, and each one except ipUnknownProtosSeen
     * decides whether its row appears in reportIp. The ratio and discard flags mean a percentage
     * passed its limit in some interval.
     */
    private static boolean fragTimeoutSeen;
    private static boolean reassemblyFailedSeen;
    private static boolean fragRecvRatioHigh;
    private static boolean fragCreatedRatioHigh;
    private static boolean ipPacketsSentSeen;
    private static boolean ipPacketsReceivedSeen;
    private static boolean ipUnknownProtosSeen;
    private static boolean fragmentsCreatedSeen;
    private static boolean fragmentsReceivedSeen;
    private static boolean fragmentsDroppedDupSeen;
    private static boolean incomingDiscardedSeen;
    private static boolean discardRateHigh;
    /**
     * Set by computeUdpDeltas whenever a socket, checksum or overflow delta is positive or the
     * discard rate passes 3. It is exported as ReportData.udpFindingsSeen.
     */
    private static boolean anyFindings;
    /**
     * UDP flags latched by computeUdpDeltas. udpReceivedSeen and udpSentSeen only add table rows
     * in reportUdp, while the other *Seen flags also open its findings section.
     */
    private static boolean socketOverflowSeen;
    private static boolean noSocketSeen;
    private static boolean bcastNoSocketSeen;
    private static boolean udpReceivedSeen;
    private static boolean udpSentSeen;
    private static boolean badChecksumSeen;
    private static boolean recvErrorsSeen;
    private static boolean udpDiscardRateHigh;
    private static boolean ipHdrErrorsSeen;
    /**
     * Both can end up true over one run when different intervals fall in different bands.
     * reportTcp treats either one as a finding and prints its high-rate line once.
     */
    private static boolean retransRateHigh;
    private static boolean retransRateElevated;
    /**
     * TCP *Seen flags from computeTcpDeltas, one per delta series, each making reportTcp print
     * that series' row. tcpRetransSeen, tcpFailedSeen and tcpConnResetsSeen are also exported to
     * ReportData under other names; the rest are read only by reportTcp.
     */
    private static boolean tcpSegmentsReceivedSeen;
    private static boolean tcpSegmentsSentSeen;
    private static boolean tcpRetransSeen;
    private static boolean tcpReservedFlag;
    private static boolean tcpResetsSentSeen;
    private static boolean tcpFailedSeen;
    private static boolean unusedFlagG;
    private static boolean unusedFlagH;
    private static boolean unusedFlagI;
    private static boolean tcpConnResetsSeen;
    /**
     * Per-interface sample lists keyed by interface name. This is a plain HashMap, so interfaces
     * are iterated and reported in no defined order.
     */
    private static HashMap interfaceStats;
    /**
     * Keyed by the snapshot timestamp string. Iteration follows insertion order, which is file and
     * line order. A repeated timestamp replaces the stored values but keeps its first position.
     */
    private static HashMap ipRecords;
    /**
     * Both are assigned LinkedHashMaps, like ipRecords. computeUdpDeltas and computeTcpDeltas
     * therefore walk snapshots in the order they were stored, and a repeated timestamp string
     * keeps its first position.
     */
    private static HashMap udpRecords;
    private static HashMap tcpRecords;
    private static double scratchA;
    private static double scratchB;
    private static double scratchC;

    static {
        // The static block sets the same start values as resetState, so the first parse and later
        // ones begin alike.
        udpPacketsSent = new ArrayList();
        udpPacketsReceived = new ArrayList();
        udpNoSocket = new ArrayList();
        udpBcastNoSocket = new ArrayList();
        udpBufferOverflows = new ArrayList();
        udpBadChecksum = new ArrayList();
        udpRecvErrors = new ArrayList();
        tcpSegmentsReceived = new ArrayList();
        tcpSegmentsSent = new ArrayList();
        tcpRetransmitted = new ArrayList();
        tcpResetsReceived = new ArrayList();
        tcpResetsSent = new ArrayList();
        tcpFailedAttempts = new ArrayList();
        ipOutgoingDropped = new ArrayList();
        tcpRetransRate = new ArrayList();
        tcpRetransPercent = new ArrayList();
        ipPacketsSent = new ArrayList();
        ipPacketsReceived = new ArrayList();
        ipUnknownProtos = new ArrayList();
        ipFragDroppedDup = new ArrayList();
        ipFragCreated = new ArrayList();
        ipFragReceived = new ArrayList();
        ipFragTimeout = new ArrayList();
        ipFragRatioRecv = new ArrayList();
        ipFragRatioCreated = new ArrayList();
        ipIncomingDiscarded = new ArrayList();
        ipReassembleFailed = new ArrayList();
        defaultValue = "UNKNOWN";
        lastInterface = null;
        interfaceIssue = false;
        ipRows = new ArrayList();
        tcpRows = new ArrayList();
        udpRows = new ArrayList();
        interfaceRows = new ArrayList();
        udpHeaderSeen = false;
        fragTimeoutSeen = false;
        reassemblyFailedSeen = false;
        fragRecvRatioHigh = false;
        fragCreatedRatioHigh = false;
        ipPacketsSentSeen = false;
        ipPacketsReceivedSeen = false;
        ipUnknownProtosSeen = false;
        fragmentsCreatedSeen = false;
        fragmentsReceivedSeen = false;
        fragmentsDroppedDupSeen = false;
        incomingDiscardedSeen = false;
        discardRateHigh = false;
        anyFindings = false;
        socketOverflowSeen = false;
        noSocketSeen = false;
        bcastNoSocketSeen = false;
        udpReceivedSeen = false;
        udpSentSeen = false;
        badChecksumSeen = false;
        recvErrorsSeen = false;
        udpDiscardRateHigh = false;
        ipHdrErrorsSeen = false;
        retransRateHigh = false;
        retransRateElevated = false;
        tcpSegmentsReceivedSeen = false;
        tcpSegmentsSentSeen = false;
        tcpRetransSeen = false;
        tcpReservedFlag = false;
        tcpResetsSentSeen = false;
        tcpFailedSeen = false;
        unusedFlagG = false;
        unusedFlagH = false;
        unusedFlagI = false;
        tcpConnResetsSeen = false;
        // The only map whose iteration order is left undefined. Each interface's deltas are
        // computed on its own lists, so map order affects just the order of lines in
        // reportInterfaces.
        interfaceStats = new HashMap();
        ipRecords = new LinkedHashMap();
        udpRecords = new LinkedHashMap();
        tcpRecords = new LinkedHashMap();
        scratchA = 0.0;
        scratchB = 0.0;
        scratchC = 0.0;
    }

    /**
     * Restores every static field to its start value so each call to parseNetstatFiles begins
     * empty. New list and map objects are created rather than cleared, so lists handed out earlier
     * keep their contents.
     */
    private static void resetState() {
        // currentLine and timestamps have field initializers and are absent from the static block,
        // so this method is where they go back to their start values between calls.
        currentLine = 0;
        timestamps = new ArrayList();
        interfaceRows = new ArrayList();
        udpRows = new ArrayList();
        tcpRows = new ArrayList();
        ipRows = new ArrayList();
        udpPacketsSent = new ArrayList();
        udpPacketsReceived = new ArrayList();
        udpNoSocket = new ArrayList();
        udpBcastNoSocket = new ArrayList();
        udpBufferOverflows = new ArrayList();
        udpBadChecksum = new ArrayList();
        udpRecvErrors = new ArrayList();
        tcpSegmentsReceived = new ArrayList();
        tcpSegmentsSent = new ArrayList();
        tcpRetransmitted = new ArrayList();
        tcpResetsReceived = new ArrayList();
        tcpResetsSent = new ArrayList();
        tcpFailedAttempts = new ArrayList();
        ipOutgoingDropped = new ArrayList();
        tcpRetransRate = new ArrayList();
        tcpRetransPercent = new ArrayList();
        ipPacketsSent = new ArrayList();
        ipPacketsReceived = new ArrayList();
        ipUnknownProtos = new ArrayList();
        ipFragDroppedDup = new ArrayList();
        ipFragCreated = new ArrayList();
        ipFragReceived = new ArrayList();
        ipFragTimeout = new ArrayList();
        ipFragRatioRecv = new ArrayList();
        ipFragRatioCreated = new ArrayList();
        ipIncomingDiscarded = new ArrayList();
        ipReassembleFailed = new ArrayList();
        defaultValue = "UNKNOWN";
        lastInterface = null;
        interfaceIssue = false;
        udpHeaderSeen = false;
        fragTimeoutSeen = false;
        reassemblyFailedSeen = false;
        fragRecvRatioHigh = false;
        fragCreatedRatioHigh = false;
        ipPacketsSentSeen = false;
        ipPacketsReceivedSeen = false;
        ipUnknownProtosSeen = false;
        fragmentsCreatedSeen = false;
        fragmentsReceivedSeen = false;
        fragmentsDroppedDupSeen = false;
        incomingDiscardedSeen = false;
        discardRateHigh = false;
        anyFindings = false;
        socketOverflowSeen = false;
        noSocketSeen = false;
        bcastNoSocketSeen = false;
        udpReceivedSeen = false;
        udpSentSeen = false;
        badChecksumSeen = false;
        recvErrorsSeen = false;
        udpDiscardRateHigh = false;
        ipHdrErrorsSeen = false;
        retransRateHigh = false;
        retransRateElevated = false;
        tcpSegmentsReceivedSeen = false;
        tcpSegmentsSentSeen = false;
        tcpRetransSeen = false;
        tcpReservedFlag = false;
        tcpResetsSentSeen = false;
        tcpFailedSeen = false;
        unusedFlagG = false;
        unusedFlagH = false;
        unusedFlagI = false;
        tcpConnResetsSeen = false;
        // A new interface map is needed on each call because computeInterfaceDeltas appends to the
        // delta lists of every SignalStore in the map. Reusing stores from an earlier parse would
        // add a second set of deltas to them.
        interfaceStats = new HashMap();
        ipRecords = new LinkedHashMap();
        udpRecords = new LinkedHashMap();
        tcpRecords = new LinkedHashMap();
        scratchA = 0.0;
        scratchB = 0.0;
        scratchC = 0.0;
    }

    /**
     * Reads every netstat file in the chosen range and builds per-snapshot IP, TCP, UDP and
     * interface records. It then derives deltas and flags and returns them in a ReportData.
     * useLinuxTools selects "/" or "\\" as the path separator.
     */
    public static ReportData parseNetstatFiles(String baseDir, boolean useLinuxTools,
            NetstatOptions snapStatus, Date startDate, Date endDate,
            FileRange snapRange, boolean isExaWatcher) {
        // Must come first: every compute method appends to the static series and latches static
        // flags. Reusing the previous call's lists would let its intervals and flags leak into
        // this result.
        resetState();
        // Null until the first "zzz" line. Counters completed before that line are stored under a
        // null key in unfiltered runs, which LinkedHashMap allows, and the text rows then start
        // with "null".
        String currentTimestamp = null;
        Map headerFieldMap = new HashMap();
        // Stays empty until the first "Iface" header copies the column positions in. No interface
        // row can reach insertInterfaceStats earlier, because row capture only starts at such a
        // header.
        Map counterFieldMap = new HashMap();
        ArrayList counterTokens = new ArrayList();
        // Holds the tokens of the current line while inside an interface block. In the usual case
        // this list itself is the row passed to insertInterfaceStats.
        ArrayList interfaceTokens = new ArrayList();
        boolean needHeaderMap = true;
        ReportData reportData = new ReportData();
        boolean firstTcpSegLine = true;
        // All counters and labels are declared outside the file loop and start at 0.0 or null once
        // per call. A counter whose line never appears anywhere in the run is therefore stored as
        // 0.0 in every record, and its label prints as "null" in the text rows.
        double ipOutRequests = 0.0;
        double ipInDiscards = 0.0;
        double ipReasmFails = 0.0;
        double ipInReceives = 0.0;
        double udpInDatagrams = 0.0;
        double udpInErrors = 0.0;
        double udpOutDatagrams = 0.0;
        double tcpInSegs = 0.0;
        double tcpOutSegs = 0.0;
        double tcpRetransSegs = 0.0;
        double ipFragOKs = 0.0;
        double ipFragCreates = 0.0;
        double ipReasmTimeouts = 0.0;
        double tcpConnResetsReceived = 0.0;
        double tcpOutRsts = 0.0;
        double tcpInErrs = 0.0;
        double ipInHdrErrors = 0.0;
        double ipInAddrErrors = 0.0;
        double ipInUnknownProtos = 0.0;
        double ipFragFails = 0.0;
        boolean isCompressedFile = false;
        lastInterface = null;
        String tcpInErrsLabel = null;
        String tcpOutRstsLabel = null;
        String tcpRetransSegsLabel = null;
        String tcpInSegsLabel = null;
        String tcpOutSegsLabel = null;
        String udpNoPortsLabel = null;
        String ipInHdrErrorsLabel = null;
        String ipInAddrErrorsLabel = null;
        String ipInUnknownProtosLabel = null;
        String ipReasmFailsLabel = null;
        String ipFragFailsLabel = null;
        String ipInReceivesLabel = null;
        String ipOutLabel = null;
        interfaceIssue = false;
        udpHeaderSeen = false;
        anyFindings = false;
        interfaceStats = new HashMap();
        ipRecords = new LinkedHashMap();
        udpRecords = new LinkedHashMap();
        tcpRecords = new LinkedHashMap();
        scratchA = 0.0;
        scratchB = 0.0;
        scratchC = 0.0;
        // Outlives each file. Lines at the start of a new file, before its first "zzz" line, are
        // therefore judged against the last snapshot time of the previous file.
        Date currentDate = null;
        try {
            String listDir;
            // The input directory under baseDir depends on the collector: Netstat.ExaWatcher or
            // oswnetstat.
            if (isExaWatcher) {
                if (useLinuxTools) {
                    listDir = baseDir + "/Netstat.ExaWatcher";
                } else {
                    listDir = baseDir + "\\Netstat.ExaWatcher";
                }
            } else {
                if (useLinuxTools) {
                    listDir = baseDir + "/oswnetstat";
                } else {
                    listDir = baseDir + "\\oswnetstat";
                }
            }
            // The sorted listing fixes the index space for snapRange and findFileIndexRange, since
            // both results are used as positions in this array.
            String[] fileList = listDirectory(listDir);
            // True when no snap files were named, so every file inside the index range is read.
            // Otherwise the start and stop names switch it on and off.
            boolean collectingMode = true;
            String rangeStartName = null;
            String rangeEndName = null;
            // With an active snap, files are skipped until the one named like the snap's start
            // file appears, with "vmstat" replaced by "netstat". Files are then collected through
            // the one named like its stop file.
            if (snapStatus.filesSpecified == true) {
                collectingMode = false;
                // replaceFirst takes a regular expression, but "vmstat" holds no special
                // characters, so only its first literal occurrence is replaced. A name without
                // "vmstat" is used unchanged, and the scan then waits for a file of exactly that
                // name.
                rangeStartName = snapStatus.startFile.replaceFirst("vmstat", "netstat");
                rangeEndName = snapStatus.endFile.replaceFirst("vmstat", "netstat");
            }
            int startIdx;
            int endIdx;
            // Without a start date every file is read. Otherwise the index range comes from
            // snapRange, and ExaWatcher input below replaces it with its own date lookup.
            if (startDate == null) {
                startIdx = 0;
                endIdx = fileList.length;
            } else {
                // Both indices are positions in the sorted listing. The end is exclusive, because
                // the file loop runs only while fileIndex is below it.
                startIdx = snapRange.startIndex;
                endIdx = snapRange.endIndex;
            }
            // An empty directory gives no iterations, whatever the snap range says.
            if (fileList.length == 0) {
                endIdx = 0;
            }
            if (isExaWatcher) {
                if (startDate == null) {
                    startIdx = 0;
                    endIdx = fileList.length;
                } else {
                    // Its result replaces snapRange for this input and is read the same way: start
                    // included, end excluded.
                    FileIndexRange indexRange = FileRangeFinder.findFileIndexRange(fileList, startDate, endDate);
                    startIdx = indexRange.startIndex;
                    endIdx = indexRange.endIndex;
                    // When the finder returns an empty range, the one file at startIdx is still
                    // read.
                    if (startIdx == endIdx) {
                        endIdx += 1;
                    }
                }
            }
            // Only files inside the index range are compared with the snap start and stop names.
            // If the start file lies outside that range, collection never switches on and nothing
            // is parsed.
            for (int fileIndex = startIdx; fileIndex < endIdx; fileIndex++) {
                String currentFile = fileList[fileIndex];
                // Collection switches on before the file is read, so the start file itself is
                // included.
                if (currentFile.equals(rangeStartName)) {
                    collectingMode = true;
                }
                if (collectingMode == true) {
                    // Refreshed only for files being collected. For a skipped file it keeps the
                    // last value, which has no effect because the parse test below also requires
                    // collectingMode.
                    isCompressedFile = ArchiveParser.isNotDat(currentFile);
                    if (isCompressedFile == true) {
                        // Printed for every collected file, parsed or not, so the console lists
                        // exactly the files that passed the range and snap tests.
                        System.out.println("Compressed file found. Ignoring  " + currentFile + " ...");
                    } else {
                        System.out.println("Parsing file " + currentFile + " ...");
                    }
                }
                // Compressed files are announced above but never parsed.
                if ((currentFile != null) && (isCompressedFile == false) && (collectingMode == true)) {
                    String filePath;
                    // The directory part repeats the choice made for listDir, so each listed name
                    // is opened from the folder it was listed in.
                    if (isExaWatcher) {
                        if (useLinuxTools) {
                            filePath = baseDir + "/Netstat.ExaWatcher/" + currentFile;
                        } else {
                            filePath = baseDir + "\\Netstat.ExaWatcher\\" + currentFile;
                        }
                    } else {
                        if (useLinuxTools) {
                            filePath = baseDir + "/oswnetstat/" + currentFile;
                        } else {
                            filePath = baseDir + "\\oswnetstat\\" + currentFile;
                        }
                    }
                    // The whole file is in memory and its reader closed before any line is
                    // examined. The per-line state below therefore depends only on fileLines and
                    // on the variables carried over from earlier files.
                    String[] fileLines = readFileLines(filePath);
                    // Declared per file, so an interface block never continues into the next file,
                    // even when a file ends inside a table.
                    boolean captureInterfaceBlock = false;
                    // Every line is tested against all the patterns below, so one line can set
                    // more than one value when phrases overlap.
                    for (int lineIdx = 0; lineIdx < fileLines.length; lineIdx++) {
                        // Counts from 0 again in each file, so the console messages give a
                        // position within the file announced just before them.
                        currentLine = lineIdx;
                        // unsupportedIdx is consulted only for interface rows.
                        int unsupportedIdx = fileLines[lineIdx].indexOf("- no statistics available -");
                        try {
                            // Each line is split on whitespace into a map from token to position,
                            // and a repeated token keeps its last position. The map is rebuilt for
                            // every line, so the section and "zzz" checks below see only the
                            // current line.
                            StringTokenizer tokenizer = new StringTokenizer(fileLines[lineIdx]);
                            headerFieldMap.clear();
                            int tokenIdx = 0;
                            while (tokenizer.hasMoreTokens()) {
                                String token = tokenizer.nextToken();
                                headerFieldMap.put(token, new Integer(tokenIdx));
                                tokenIdx++;
                            }
                        } catch (NoSuchElementException nse) {
                            System.out.println("An exception occured in parseNetstat on line "
                                    + currentLine);
                        }
                        // A line with a "zzz" token opens a new snapshot. Counter values are not
                        // cleared here, so a snapshot missing a counter line carries the previous
                        // snapshot's value forward, and that counter's delta for the interval is
                        // 0.
                        if (headerFieldMap.containsKey("zzz") == true) {
                            // Both helpers receive the whole "zzz" line. Whatever text they return
                            // must match the date pattern chosen below, or the snapshot time is
                            // not updated.
                            if (isExaWatcher) {
                                currentTimestamp = ArchiveParser.extractTimestamp(fileLines[lineIdx]);
                            } else {
                                currentTimestamp = ArchiveParser.parseTimeStamp(fileLines[lineIdx]);
                            }
                            captureInterfaceBlock = false;
                            // Resetting here gives each snapshot its own first "segments received"
                            // line, even when its TCP section never reached a "Udp:" heading.
                            firstTcpSegLine = true;
                            // each snapshot's interface table starts afresh, so one interface
                            // is stored once per snapshot
                            lastInterface = null;
                            // The timestamp layout depends on the source: "MMM dd HH:mm:ss yyyy"
                            // for oswnetstat and "MM/dd/yyyy HH:mm:ss" for ExaWatcher. Month names
                            // are parsed in the JVM default locale.
                            SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd HH:mm:ss yyyy");
                            if (isExaWatcher) {
                                dateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                            }
                            // On ParseException currentDate keeps its previous value, so the range
                            // checks below use the last snapshot time that parsed.
                            try {
                                currentDate = dateFormat.parse(currentTimestamp);
                                if (startDate == null) {
                                    // In an unfiltered run, every "zzz" line whose time parses
                                    // adds an entry, repeats included. The record maps hold one
                                    // entry per distinct timestamp string, so the two can differ
                                    // in length.
                                    timestamps.add(currentDate);
                                } else {
                                    // The range is inclusive at both ends. In filtered mode a
                                    // timestamp is recorded only after an "Iface" header has been
                                    // seen, so snapshots before the first interface table add no
                                    // timestamp.
                                    if (((currentDate.after(startDate)) || (currentDate.equals(startDate)))
                                            && ((currentDate.before(endDate)) || (currentDate.equals(endDate)))
                                            && (needHeaderMap == false)) {
                                        timestamps.add(currentDate);
                                    }
                                }
                            } catch (ParseException pe) {
                                System.out.println("An exception occured in insertVmstatLists on line "
                                        + currentLine);
                            }
                        }
                        // Interface rows are read until a line with exactly one token ends the
                        // block. A "zzz" line also ends it, because the snapshot check above has
                        // already cleared the flag in the same pass.
                        if (captureInterfaceBlock == true) {
                            try {
                                interfaceTokens.clear();
                                StringTokenizer tokenizer = new StringTokenizer(fileLines[lineIdx]);
                                while (tokenizer.hasMoreTokens()) {
                                    interfaceTokens.add(tokenizer.nextToken());
                                }
                            } catch (NoSuchElementException nse) {
                                System.out.println("An exception occured in parseIOstat on line "
                                        + currentLine);
                            }
                            // An empty line has no tokens, so it does not end the block. It is
                            // passed on as a row, and insertInterfaceStats then reports it on the
                            // console and stores nothing, because reading the interface column
                            // fails.
                            if (interfaceTokens.size() == 1) {
                                captureInterfaceBlock = false;
                            } else {
                                if (interfaceTokens.size() == 1) {
                                    StringTokenizer tokenizer2 = new StringTokenizer(fileLines[lineIdx]);
                                    while (tokenizer2.hasMoreTokens()) {
                                        counterTokens.add(tokenizer2.nextToken());
                                    }
                                } else {
                                    if (counterTokens.size() == 1) {
                                        StringTokenizer tokenizer2 = new StringTokenizer(fileLines[lineIdx]);
                                        while (tokenizer2.hasMoreTokens()) {
                                            counterTokens.add(tokenizer2.nextToken());
                                        }
                                        if (startDate == null) {
                                            // unsupportedIdx is -1 when the phrase is absent and 0
                                            // when it starts the line. Both pass, so only rows
                                            // where "- no statistics available -" follows other
                                            // text are skipped.
                                            if (unsupportedIdx <= 0) {
                                                insertInterfaceStats(counterFieldMap, counterTokens, currentTimestamp, currentLine);
                                            }
                                        } else {
                                            if (((currentDate.after(startDate)) || (currentDate.equals(startDate)))
                                                    && ((currentDate.before(endDate)) || (currentDate.equals(endDate)))) {
                                                if (unsupportedIdx <= 0) {
                                                    insertInterfaceStats(counterFieldMap, counterTokens, currentTimestamp, currentLine);
                                                }
                                            }
                                        }
                                        counterTokens.clear();
                                    } else if (startDate == null) {
                                        if (unsupportedIdx <= 0) {
                                            insertInterfaceStats(counterFieldMap, interfaceTokens, currentTimestamp, currentLine);
                                        }
                                    } else {
                                        // In a filtered run, a row is kept when the snapshot
                                        // holding it lies in range. This is the same inclusive
                                        // test used for timestamps and records.
                                        if (((currentDate.after(startDate)) || (currentDate.equals(startDate)))
                                                && ((currentDate.before(endDate)) || (currentDate.equals(endDate)))) {
                                            if (unsupportedIdx <= 0) {
                                                insertInterfaceStats(counterFieldMap, interfaceTokens, currentTimestamp, currentLine);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // This check runs after the interface-row block above, so the "Iface"
                        // header line itself is never read as a data row; only the rows after it
                        // are. Column positions come from the first header seen in the whole call,
                        // so later files must use the same column layout.
                        int indexIface = fileLines[lineIdx].indexOf("Iface");
                        // Both tests are needed. The token check requires a whitespace-separated
                        // word that is exactly "Iface", and indexOf requires the line to open with
                        // it with no leading blank. A line starting "Ifaces" or one with "Iface"
                        // further along is therefore not a header.
                        if ((headerFieldMap.containsKey("Iface") == true) && (indexIface == 0)) {
                            if (needHeaderMap == true) {
                                // Only the first header sets the column positions. needHeaderMap
                                // is local, so each call starts over.
                                counterFieldMap = ArchiveParser.copyMap(headerFieldMap);
                                needHeaderMap = false;
                            }
                            // Set at every "Iface" header, not just the first, so each snapshot's
                            // table is captured while the column map stays the one from the first
                            // header.
                            captureInterfaceBlock = true;
                        }
                        // These IP counters are matched only when the name starts the line, unlike
                        // the phrase matches further down.
                        int indexHdrErrors = fileLines[lineIdx].indexOf("IpInHdrErrors");
                        if (indexHdrErrors == 0) {
                            // The counter name is cut off and the first remaining token is the
                            // value. Example: "IpInHdrErrors   5" leaves "   5", giving the label
                            // "5" and the value 5.0. ipInHdrErrors, ipInAddrErrors and ipFragFails
                            // reach only the ipRows text, while ipInUnknownProtos is also written
                            // into each IP record.
                            ipInHdrErrorsLabel = parseLeadingToken(fileLines[lineIdx].substring("IpInHdrErrors".length()), 0);
                            ipInHdrErrors = parseLeadingDouble(fileLines[lineIdx].substring("IpInHdrErrors".length()), 0);
                        }
                        int indexAddrErrors = fileLines[lineIdx].indexOf("IpInAddrErrors");
                        if (indexAddrErrors == 0) {
                            ipInAddrErrorsLabel = parseLeadingToken(fileLines[lineIdx].substring("IpInAddrErrors".length()), 0);
                            ipInAddrErrors = parseLeadingDouble(fileLines[lineIdx].substring("IpInAddrErrors".length()), 0);
                        }
                        int indexUnknownProtos = fileLines[lineIdx].indexOf("IpInUnknownProtos");
                        if (indexUnknownProtos == 0) {
                            ipInUnknownProtosLabel = parseLeadingToken(fileLines[lineIdx].substring("IpInUnknownProtos".length()), 0);
                            ipInUnknownProtos = parseLeadingDouble(fileLines[lineIdx].substring("IpInUnknownProtos".length()), 0);
                        }
                        int indexFragFails = fileLines[lineIdx].indexOf("IpFragFails");
                        if (indexFragFails == 0) {
                            ipFragFailsLabel = parseLeadingToken(fileLines[lineIdx].substring("IpFragFails".length()), 0);
                            ipFragFails = parseLeadingDouble(fileLines[lineIdx].substring("IpFragFails".length()), 0);
                        }
                        // From here on a counter line is found by a phrase that must sit after
                        // position 0, because the count leads the line. The first
                        // whitespace-separated token is taken as the value, so "    2048 requests
                        // sent out" yields 2048.0.
                        int indexRequestsSent = fileLines[lineIdx].indexOf("requests sent out");
                        if (indexRequestsSent > 0) {
                            ipOutLabel = parseLeadingToken(fileLines[lineIdx], 0);
                            ipOutRequests = parseLeadingDouble(fileLines[lineIdx], 0);
                        }
                        int indexOutgoingDropped = fileLines[lineIdx].indexOf("outgoing packets dropped");
                        if (indexOutgoingDropped > 0) {
                            parseLeadingDouble(fileLines[lineIdx], 0);
                        }
                        int indexFragReceivedOk = fileLines[lineIdx].indexOf("fragments received ok");
                        if (indexFragReceivedOk > 0) {
                            // Stored as fragReceived, the numerator of the received-fragmentation
                            // percentage in computeIpDeltas.
                            ipFragOKs = parseLeadingDouble(fileLines[lineIdx], 0);
                        }
                        int indexFragTimeout = fileLines[lineIdx].indexOf("fragments dropped after timeout");
                        if (indexFragTimeout > 0) {
                            // Stored as fragTimeout, whose deltas drive fragTimeoutSeen and the
                            // "fragments dropped after timeout" row.
                            ipReasmTimeouts = parseLeadingDouble(fileLines[lineIdx], 0);
                        }
                        int indexFragCreated = fileLines[lineIdx].indexOf("fragments created");
                        if (indexFragCreated > 0) {
                            // Stored as fragCreated, the numerator of the created-fragmentation
                            // percentage, whose denominator is the "requests sent out" count.
                            ipFragCreates = parseLeadingDouble(fileLines[lineIdx], 0);
                        }
                        int indexTotalReceived = fileLines[lineIdx].indexOf("total packets received");
                        if (indexTotalReceived > 0) {
                            ipInReceivesLabel = parseLeadingToken(fileLines[lineIdx], 0);
                            // Stored as packetsReceived, the denominator of both the
                            // received-fragmentation and the discard percentages in
                            // computeIpDeltas.
                            ipInReceives = parseLeadingDouble(fileLines[lineIdx], 0);
                        }
                        int indexIncomingDiscarded = fileLines[lineIdx].indexOf("incoming packets discarded");
                        if (indexIncomingDiscarded > 0) {
                            // Stored as incomingDiscarded, the numerator of the discard percentage
                            // that can set discardRateHigh.
                            ipInDiscards = parseLeadingDouble(fileLines[lineIdx], 0);
                        }
                        int indexReasmFailed = fileLines[lineIdx].indexOf("packet reassembles failed");
                        if (indexReasmFailed > 0) {
                            ipReasmFailsLabel = parseLeadingToken(fileLines[lineIdx], 0);
                            // Stored as reassembleFailed, whose deltas set reassemblyFailedSeen
                            // and open the findings section of reportIp.
                            ipReasmFails = parseLeadingDouble(fileLines[lineIdx], 0);
                        }
                        // Matching is by substring, so this also fires on the IP "total packets
                        // received" line and overwrites udpInDatagrams. The UDP section's own line
                        // comes later and overwrites it again before "TcpExt:" stores the UDP
                        // record. Every phrase match below works the same way: the last matching
                        // line before the storing header wins.
                        int indexPacketsReceived = fileLines[lineIdx].indexOf("packets received");
                        if (indexPacketsReceived > 0) {
                            parseLeadingToken(fileLines[lineIdx], 0);
                            udpInDatagrams = parseLeadingDouble(fileLines[lineIdx], 0);
                        }
                        int indexReceiveErrors = fileLines[lineIdx].indexOf("packet receive errors");
                        if (indexReceiveErrors > 0) {
                            parseLeadingToken(fileLines[lineIdx], 0);
                            // Receive errors become the numerator of the UDP discard rate in
                            // computeUdpDeltas, against datagrams received.
                            udpInErrors = parseLeadingDouble(fileLines[lineIdx], 0);
                        }
                        int indexNoPorts = fileLines[lineIdx].indexOf("UdpNoPorts");
                        if (indexNoPorts > 0) {
                            udpNoPortsLabel = parseLeadingToken(fileLines[lineIdx], 0);
                            parseLeadingDouble(fileLines[lineIdx], 0);
                        }
                        int indexPacketsSent = fileLines[lineIdx].indexOf("packets sent");
                        if (indexPacketsSent > 0) {
                            parseLeadingToken(fileLines[lineIdx], 0);
                            udpOutDatagrams = parseLeadingDouble(fileLines[lineIdx], 0);
                        }
                        // The phrase can occur on more than one line of a snapshot, so only the
                        // first hit is kept. The flag is set back to true at each "zzz" line and
                        // when the TCP record is stored at "Udp:".
                        int indexSegsReceived = fileLines[lineIdx].indexOf("segments received");
                        if (indexSegsReceived > 0) {
                            // only the first "segments received" line of a snapshot counts
                            if (firstTcpSegLine == true) {
                                tcpInSegsLabel = parseLeadingToken(fileLines[lineIdx], 0);
                                tcpInSegs = parseLeadingDouble(fileLines[lineIdx], 0);
                            }
                            firstTcpSegLine = false;
                        }
                        // The phrase is matched literally, so a line spelled any other way leaves
                        // tcpOutSegs at its previous value.
                        int indexSegsSent = fileLines[lineIdx].indexOf("segments send out");
                        if (indexSegsSent > 0) {
                            tcpOutSegsLabel = parseLeadingToken(fileLines[lineIdx], 0);
                            tcpOutSegs = parseLeadingDouble(fileLines[lineIdx], 0);
                        }
                        int indexSegsRetrans = fileLines[lineIdx].indexOf("segments retransmited");
                        if (indexSegsRetrans > 0) {
                            tcpRetransSegsLabel = parseLeadingToken(fileLines[lineIdx], 0);
                            tcpRetransSegs = parseLeadingDouble(fileLines[lineIdx], 0);
                        }
                        int indexConnResets = fileLines[lineIdx].indexOf("connection resets received");
                        if (indexConnResets > 0) {
                            // Feeds resetsReceived and so tcpConnResetsSeen. It has no label
                            // string, so it appears in no text row.
                            tcpConnResetsReceived = parseLeadingDouble(fileLines[lineIdx], 0);
                        }
                        int indexResetsSent = fileLines[lineIdx].indexOf("resets sent");
                        if (indexResetsSent > 0) {
                            tcpOutRstsLabel = parseLeadingToken(fileLines[lineIdx], 0);
                            tcpOutRsts = parseLeadingDouble(fileLines[lineIdx], 0);
                        }
                        int indexFailedAttempts = fileLines[lineIdx].indexOf("failed connection attempts");
                        if (indexFailedAttempts > 0) {
                            tcpInErrsLabel = parseLeadingToken(fileLines[lineIdx], 0);
                            // Stored as failedAttempts. Its label takes the tcpInErrsLabel
                            // position in tcpRows.
                            tcpInErrs = parseLeadingDouble(fileLines[lineIdx], 0);
                        }
                        // Without a start date every snapshot is stored; with one, only snapshots
                        // in range are.
                        if (startDate == null) {
                            // A section's counters are stored only when the header of the section
                            // after it appears. Reaching "Udp:" stores the TCP counters read above
                            // it, "Icmp:" stores the IP counters and "TcpExt:" stores the UDP
                            // counters. A snapshot that lacks the following header stores nothing
                            // for that section.
                            if ((headerFieldMap.containsKey("Udp:") == true)) {
                                putTcpRecord(tcpInSegs, tcpOutSegs, tcpRetransSegs, tcpConnResetsReceived, tcpOutRsts, tcpInErrs, currentTimestamp);
                                // The row uses the label strings, so it shows the counters exactly
                                // as printed rather than as parsed doubles.
                                tcpRows.add(currentTimestamp + ", " + tcpInErrsLabel + ", " + tcpOutRstsLabel
                                        + ", " + tcpRetransSegsLabel + ", " + tcpInSegsLabel + ", " + tcpOutSegsLabel);
                                firstTcpSegLine = true;
                            }
                            if ((headerFieldMap.containsKey("Icmp:") == true)) {
                                putIpRecord(ipOutRequests, ipInReceives, ipReasmTimeouts, ipFragCreates, ipFragOKs, ipInDiscards, ipReasmFails, currentTimestamp);
                                ((IpStats) ipRecords.get(currentTimestamp)).unknownProtos = ipInUnknownProtos;
                                ipRows.add(currentTimestamp + ", " + ipInHdrErrorsLabel + ", " + ipInAddrErrorsLabel
                                        + ", " + ipInUnknownProtosLabel + ", " + ipReasmFailsLabel + ", " + ipFragFailsLabel
                                        + ", " + ipInReceivesLabel + ", " + ipOutLabel);
                            }
                            if ((headerFieldMap.containsKey("TcpExt:") == true)) {
                                putUdpRecord(udpInDatagrams, udpOutDatagrams, udpInErrors, currentTimestamp);
                                // Concatenating a double uses Double.toString, so a count of 2048
                                // shows as "2048.0" in this row.
                                udpRows.add(currentTimestamp + ", " + udpInErrors + ", " + udpInDatagrams
                                        + ", " + udpOutDatagrams + ", " + udpNoPortsLabel);
                            }
                        } else {
                            // In filtered mode records are stored only for snapshots whose time
                            // lies within startDate..endDate, inclusive. Nothing is stored before
                            // the first timestamp has parsed.
                            if (currentDate != null) {
                                if (((currentDate.after(startDate)) || (currentDate.equals(startDate)))
                                        && ((currentDate.before(endDate)) || (currentDate.equals(endDate)))) {
                                    if ((headerFieldMap.containsKey("Udp:") == true)) {
                                        putTcpRecord(tcpInSegs, tcpOutSegs, tcpRetransSegs, tcpConnResetsReceived, tcpOutRsts, tcpInErrs, currentTimestamp);
                                        tcpRows.add(currentTimestamp + ", " + tcpInErrsLabel + ", " + tcpOutRstsLabel
                                                + ", " + tcpRetransSegsLabel + ", " + tcpInSegsLabel + ", " + tcpOutSegsLabel);
                                        firstTcpSegLine = true;
                                    }
                                    if ((headerFieldMap.containsKey("Icmp:") == true)) {
                                        putIpRecord(ipOutRequests, ipInReceives, ipReasmTimeouts, ipFragCreates, ipFragOKs, ipInDiscards, ipReasmFails, currentTimestamp);
                                        ((IpStats) ipRecords.get(currentTimestamp)).unknownProtos = ipInUnknownProtos;
                                        // Unlike the unfiltered branch, this row prints the parsed
                                        // doubles, so the same input appears as "5.0" here and "5"
                                        // there.
                                        ipRows.add(currentTimestamp + ", " + ipInHdrErrors + ", " + ipInAddrErrors
                                                + ", " + ipInUnknownProtos + ", " + ipReasmFails + ", " + ipFragFails
                                                + ", " + ipInReceives + ", " + ipOutRequests);
                                    }
                                    if ((headerFieldMap.containsKey("TcpExt:") == true)) {
                                        putUdpRecord(udpInDatagrams, udpOutDatagrams, udpInErrors, currentTimestamp);
                                        udpRows.add(currentTimestamp + ", " + udpInErrors + ", " + udpInDatagrams
                                                + ", " + udpOutDatagrams + ", " + udpNoPortsLabel);
                                    }
                                }
                            }
                        }
                    }
                }
                // Collection switches off only after the file is read, so the stop file is
                // included too.
                if (currentFile.equals(rangeEndName)) {
                    collectingMode = false;
                }
            }
        } catch (IOException ioe) {
            // An IOException abandons all remaining files. The deltas below are still computed
            // from whatever was gathered before it.
            System.out.println("A IO exception occured in parseIOstat on line "
                    + currentLine);
        }
        // Deltas are computed only after every file is read, because each series needs all of its
        // snapshots in order.
        computeInterfaceDeltas();
        // The four compute calls do not depend on one another. Each reads only its own map and
        // writes only its own lists and flags, so their order does not change the result.
        computeIpDeltas();
        computeUdpDeltas();
        computeTcpDeltas();
        // ReportData receives references to the static lists and maps. resetState assigns new
        // objects on the next parse, so a ReportData returned earlier keeps the lists of its own
        // parse.
        reportData.interfaceIssueSeen = interfaceIssue;
        reportData.nicRows = interfaceRows;
        reportData.udpRows = udpRows;
        reportData.tcpRows = tcpRows;
        reportData.ipRows = ipRows;
        reportData.optionFlagB = false;
        reportData.fragTimeoutSeen = fragTimeoutSeen;
        reportData.fragRecvRatioHigh = fragRecvRatioHigh;
        reportData.fragCreatedRatioHigh = fragCreatedRatioHigh;
        reportData.ipUnknownProtosSeen = ipUnknownProtosSeen;
        reportData.fragmentsDroppedDupSeen = fragmentsDroppedDupSeen;
        reportData.discardRateHigh = discardRateHigh;
        reportData.reassemblyFailedSeen = reassemblyFailedSeen;
        // anyFindings is set only in computeUdpDeltas, so this flag reflects UDP results alone.
        reportData.udpFindingsSeen = anyFindings;
        reportData.socketOverflowSeen = socketOverflowSeen;
        reportData.noSocketSeen = noSocketSeen;
        reportData.bcastNoSocketSeen = bcastNoSocketSeen;
        reportData.badChecksumSeen = badChecksumSeen;
        reportData.recvErrorsSeen = recvErrorsSeen;
        reportData.udpDiscardRateHigh = udpDiscardRateHigh;
        reportData.flagBigJ = false;
        reportData.tcpRetransRateHigh = retransRateHigh;
        reportData.tcpRetransRateElevated = retransRateElevated;
        reportData.tcpRetransmitsSeen = tcpRetransSeen;
        reportData.tcpConnFailuresSeen = tcpFailedSeen;
        reportData.flagBigG = false;
        reportData.tcpConnResetsSeen = tcpConnResetsSeen;
        // snapshotIndex receives the map from interface name to SignalStore, with the delta lists
        // that computeInterfaceDeltas has just filled.
        reportData.snapshotIndex = interfaceStats;
        reportData.udpPacketsSent = udpPacketsSent;
        reportData.udpPacketsReceived = udpPacketsReceived;
        reportData.udpNoSocket = udpNoSocket;
        reportData.udpRecvErrors = udpRecvErrors;
        reportData.udpBcastNoSocket = udpBcastNoSocket;
        reportData.udpBufferOverflows = udpBufferOverflows;
        // snapshotTimes holds the parsed snapshot dates, not the record keys, so its length can
        // differ from the number of stored records.
        reportData.snapshotTimes = timestamps;
        reportData.udpBadChecksum = udpBadChecksum;
        reportData.tcpSegmentsReceived = tcpSegmentsReceived;
        reportData.tcpSegmentsSent = tcpSegmentsSent;
        reportData.tcpRetransmitted = tcpRetransmitted;
        reportData.tcpResetsReceived = tcpResetsReceived;
        reportData.tcpResetsSent = tcpResetsSent;
        reportData.tcpFailedAttempts = tcpFailedAttempts;
        reportData.ipOutgoingDropped = ipOutgoingDropped;
        reportData.tcpRetransRate = tcpRetransRate;
        reportData.tcpRetransPercent = tcpRetransPercent;
        reportData.ipPacketsSent = ipPacketsSent;
        reportData.ipPacketsReceived = ipPacketsReceived;
        reportData.ipUnknownProtos = ipUnknownProtos;
        reportData.ipFragDroppedDup = ipFragDroppedDup;
        reportData.ipFragCreated = ipFragCreated;
        reportData.ipFragReceived = ipFragReceived;
        reportData.ipFragTimeout = ipFragTimeout;
        reportData.ipFragRatioRecv = ipFragRatioRecv;
        reportData.ipFragRatioCreated = ipFragRatioCreated;
        return reportData;
    }

    /**
     * File.list returns null when the path is not a directory or cannot be read, and that becomes
     * an empty array. Names are sorted lexicographically, which sets the order in which files, and
     * so snapshots, are read.
     */
    private static String[] listDirectory(String dirPath) {
        String[] names = new File(dirPath).list();
        if (names == null) {
            return new String[0];
        }
        // String ordering compares UTF-16 code units, so uppercase sorts before lowercase and
        // numbers are not compared by value: "f10" comes before "f9".
        Arrays.sort(names);
        return names;
    }

    /**
     * Holds the whole file in memory. The reader is closed even when reading fails, and the
     * IOException goes to the caller.
     */
    private static String[] readFileLines(String filePath) throws IOException {
        List lines = new ArrayList();
        // FileReader decodes the bytes with the JVM's default charset.
        BufferedReader reader = new BufferedReader(new FileReader(filePath));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
        } finally {
            reader.close();
        }
        // Passing a String array of the right size makes toArray return a String[], so the cast
        // cannot fail.
        return (String[]) lines.toArray(new String[lines.size()]);
    }

    /**
     * Returns the first whitespace-separated token of the line as a double; fieldIndex is not
     * used. A blank line gives 0.0. A non-numeric first token throws NumberFormatException, which
     * parseNetstatFiles does not catch. Example: "  17 segments retransmited" gives 17.0.
     */
    private static double parseLeadingDouble(String tokenLine, int fieldIndex) {
        double parsedValue = 0.0;
        ArrayList tokenList = new ArrayList();
        int tokenIndex = 0;
        tokenList.clear();
        StringTokenizer tokenizer = new StringTokenizer(tokenLine);
        while (tokenizer.hasMoreTokens()) {
            String token = tokenizer.nextToken();
            if (tokenIndex == 0) {
                // Double.parseDouble accepts forms such as "1e3" (1000.0) and a leading sign, but
                // a value written as "1,024" throws NumberFormatException.
                parsedValue = Double.parseDouble(token);
            }
            tokenIndex++;
        }
        return parsedValue;
    }

    /**
     * Same token as parseLeadingDouble, kept as text; null for a blank line.
     */
    private static String parseLeadingToken(String tokenLine, int fieldIndex) {
        String firstToken = null;
        ArrayList tokenList = new ArrayList();
        int tokenIndex = 0;
        tokenList.clear();
        StringTokenizer tokenizer = new StringTokenizer(tokenLine);
        while (tokenizer.hasMoreTokens()) {
            String token = tokenizer.nextToken();
            if (tokenIndex == 0) {
                firstToken = token;
            }
            tokenIndex++;
        }
        return firstToken;
    }

    /**
     * Picks the columns named in the first "Iface" header out of one interface row. A missing
     * column leaves its string null, which addInterfaceSample stores as 0.0. A row shorter than
     * the header, or one with no interface name, is reported on the console and dropped.
     */
    private static void insertInterfaceStats(Map headerFieldMap, ArrayList counterTokens,
            String currentTimestamp, int currentLine) {
        String interfaceName = null;
        String rxErrStr = null;
        String rxDrpStr = null;
        String rxOvrStr = null;
        String rxOkStr = null;
        String txErrStr = null;
        String txDrpStr = null;
        String txOvrStr = null;
        String txOkStr = null;
        try {
            if (headerFieldMap.containsKey("Iface")) {
                // Each value is taken from the column position recorded for its header name. A row
                // with fewer tokens than that position throws IndexOutOfBoundsException, and the
                // catch below then drops the whole row, including the columns already read.
                interfaceName = (String) counterTokens.get(((Integer) headerFieldMap.get("Iface")).intValue());
            }
            if (headerFieldMap.containsKey("RX-ERR")) {
                rxErrStr = (String) counterTokens.get(((Integer) headerFieldMap.get("RX-ERR")).intValue());
            }
            if (headerFieldMap.containsKey("RX-DRP")) {
                rxDrpStr = (String) counterTokens.get(((Integer) headerFieldMap.get("RX-DRP")).intValue());
            }
            if (headerFieldMap.containsKey("RX-OVR")) {
                rxOvrStr = (String) counterTokens.get(((Integer) headerFieldMap.get("RX-OVR")).intValue());
            }
            if (headerFieldMap.containsKey("TX-ERR")) {
                txErrStr = (String) counterTokens.get(((Integer) headerFieldMap.get("TX-ERR")).intValue());
            }
            if (headerFieldMap.containsKey("TX-DRP")) {
                txDrpStr = (String) counterTokens.get(((Integer) headerFieldMap.get("TX-DRP")).intValue());
            }
            if (headerFieldMap.containsKey("TX-OVR")) {
                txOvrStr = (String) counterTokens.get(((Integer) headerFieldMap.get("TX-OVR")).intValue());
            }
            if (headerFieldMap.containsKey("RX-OK")) {
                rxOkStr = (String) counterTokens.get(((Integer) headerFieldMap.get("RX-OK")).intValue());
            }
            if (headerFieldMap.containsKey("TX-OK")) {
                txOkStr = (String) counterTokens.get(((Integer) headerFieldMap.get("TX-OK")).intValue());
            }
            // interface aliases such as eth0:1 are skipped
            int colonIndex = interfaceName.indexOf(":");
            if (colonIndex == -1) {
                addInterfaceSample(interfaceName, rxErrStr, rxDrpStr, rxOvrStr, txErrStr, txDrpStr, txOvrStr, rxOkStr, txOkStr);
                // The text row keeps the strings as read, so a column missing from the header
                // prints "null" here while the stored sample is 0.0.
                interfaceRows.add(currentTimestamp + ", " + interfaceName + ", " + rxOkStr + ", " + rxErrStr
                        + ", " + rxDrpStr + ", " + txOkStr + ", " + txErrStr + ", " + txDrpStr);
            }
        } catch (Exception e) {
            // interfaceName is null in this message when the Iface column itself could not be
            // read.
            System.out.println("Invalid data found on line " + currentLine + " for iface = " + interfaceName);
            e.printStackTrace();
        }
    }

    /**
     * Appends one sample to each of the interface's eight counter lists. Every list gets exactly
     * one entry per stored row, with 0.0 for a null or non-numeric value. This keeps the lists the
     * same length, which computeInterfaceDeltas relies on when it indexes them together.
     */
    private static void addInterfaceSample(String interfaceName, String rxErrStr, String rxDrpStr,
            String rxOvrStr, String txErrStr, String txDrpStr, String txOvrStr,
            String rxOkStr, String txOkStr) {
        // A row is stored only when its interface differs from the one handled just before it.
        // lastInterface is cleared at every "zzz" line, so each snapshot stores its rows.
        if (interfaceName.equals(lastInterface) == false) {
            // A new store is made on every call but used only for an interface not yet in the map.
            // For a known interface it is replaced by the existing store.
            SignalStore linkStats = new SignalStore();
            if (interfaceStats.containsKey(interfaceName) == true) {
                linkStats = (SignalStore) interfaceStats.get(interfaceName);
            }
            try {
                // Double.valueOf throws NullPointerException for a null string and
                // NumberFormatException for text such as "-". The catch-all turns both into 0.0,
                // so "1234" is stored as 1234.0 and "-" as 0.0.
                linkStats.rxOk.add(Double.valueOf(rxOkStr));
            } catch (Exception e) {
                Double missingValue = new Double(0.0);
                linkStats.rxOk.add(missingValue);
            }
            try {
                linkStats.txOk.add(Double.valueOf(txOkStr));
            } catch (Exception e) {
                Double missingValue = new Double(0.0);
                linkStats.txOk.add(missingValue);
            }
            try {
                linkStats.rxErr.add(Double.valueOf(rxErrStr));
            } catch (Exception e) {
                Double missingValue = new Double(0.0);
                linkStats.rxErr.add(missingValue);
            }
            try {
                linkStats.rxDrp.add(Double.valueOf(rxDrpStr));
            } catch (Exception e) {
                Double missingValue = new Double(0.0);
                linkStats.rxDrp.add(missingValue);
            }
            try {
                linkStats.rxOvr.add(Double.valueOf(rxOvrStr));
            } catch (Exception e) {
                Double missingValue = new Double(0.0);
                linkStats.rxOvr.add(missingValue);
            }
            try {
                linkStats.txErr.add(Double.valueOf(txErrStr));
            } catch (Exception e) {
                Double missingValue = new Double(0.0);
                linkStats.txErr.add(missingValue);
            }
            try {
                linkStats.txDrp.add(Double.valueOf(txDrpStr));
            } catch (Exception e) {
                Double missingValue = new Double(0.0);
                linkStats.txDrp.add(missingValue);
            }
            try {
                linkStats.txOvr.add(Double.valueOf(txOvrStr));
            } catch (Exception e) {
                Double missingValue = new Double(0.0);
                linkStats.txOvr.add(missingValue);
            }
            // Needed for a first-seen interface; for a known one it puts back the same object.
            interfaceStats.put(interfaceName, linkStats);
        }
        // Set whether or not the row was stored, so three consecutive rows for the same interface
        // in one snapshot store only the first.
        lastInterface = interfaceName;
    }

    /**
     * Stores one snapshot's IP counters under its timestamp. The caller passes "requests sent out"
     * as packetsSent, "total packets received" as packetsReceived, "fragments created" as
     * fragCreated and "fragments received ok" as fragReceived.
     */
    private static void putIpRecord(double packetsSent, double packetsReceived, double fragTimeout,
            double fragCreated, double fragReceived, double incomingDiscarded,
            double reassembleFailed, String currentTimestamp) {
        // Every IpStats field not assigned here, such as fragDroppedDup, keeps its default 0.0.
        // unknownProtos is filled in by the caller right after the put.
        IpStats ipStats = new IpStats();
        ipStats.incomingDiscarded = incomingDiscarded;
        ipStats.reassembleFailed = reassembleFailed;
        ipStats.packetsSent = packetsSent;
        ipStats.packetsReceived = packetsReceived;
        ipStats.fragTimeout = fragTimeout;
        ipStats.fragCreated = fragCreated;
        ipStats.fragReceived = fragReceived;
        ipRecords.put(currentTimestamp, ipStats);
    }

    /**
     * Argument order is datagrams received, datagrams sent, then receive errors.
     */
    private static void putUdpRecord(double packetsReceived, double packetsSent,
            double recvErrors, String currentTimestamp) {
        UdpStats udpStats = new UdpStats();
        udpStats.packetsReceived = packetsReceived;
        udpStats.packetsSent = packetsSent;
        udpStats.recvErrors = recvErrors;
        udpRecords.put(currentTimestamp, udpStats);
    }

    /**
     * Stores one snapshot's TCP counters under its timestamp. A later snapshot with the same
     * timestamp replaces them.
     */
    private static void putTcpRecord(double segmentsReceived, double segmentsSent, double retransmitted,
            double resetsReceived, double resetsSent, double failedAttempts,
            String currentTimestamp) {
        TcpStats tcpStats = new TcpStats();
        tcpStats.segmentsReceived = segmentsReceived;
        tcpStats.segmentsSent = segmentsSent;
        tcpStats.retransmitted = retransmitted;
        tcpStats.resetsReceived = resetsReceived;
        tcpStats.resetsSent = resetsSent;
        tcpStats.failedAttempts = failedAttempts;
        tcpRecords.put(currentTimestamp, tcpStats);
    }

    /**
     * Walks the UDP records in insertion order. The first record only seeds the previous values,
     * so N records give N-1 entries in each UDP delta list, one per interval.
     */
    private static void computeUdpDeltas() {
        Set udpEntries = udpRecords.entrySet();
        Iterator udpIter = udpEntries.iterator();
        double prevPacketsReceived = 0.0;
        double prevPacketsSent = 0.0;
        double prevNoSocket = 0.0;
        double prevBcastNoSocket = 0.0;
        double prevBufferOverflows = 0.0;
        double prevBadChecksum = 0.0;
        double prevRecvErrors = 0.0;
        boolean skipFirst = true;
        while (udpIter.hasNext()) {
            Map.Entry entry = (Map.Entry) udpIter.next();
            UdpStats udpRecord = (UdpStats) entry.getValue();
            if (skipFirst == true) {
                skipFirst = false;
            } else {
                // deltaOrAverage receives the current and previous readings plus the series built
                // so far. At this point that series holds only the earlier intervals of the same
                // counter.
                double deltaRecvErrors = FileRangeFinder.deltaOrAverage(udpRecord.recvErrors, prevRecvErrors, udpRecvErrors);
                if (deltaRecvErrors > 0.0) {
                    recvErrorsSeen = true;
                }
                udpRecvErrors.add(new Double(deltaRecvErrors));
                double deltaPacketsSent = FileRangeFinder.deltaOrAverage(udpRecord.packetsSent, prevPacketsSent, udpPacketsSent);
                if (deltaPacketsSent > 0.0) {
                    udpSentSeen = true;
                }
                udpPacketsSent.add(new Double(deltaPacketsSent));
                double deltaPacketsReceived = FileRangeFinder.deltaOrAverage(udpRecord.packetsReceived, prevPacketsReceived, udpPacketsReceived);
                if (deltaPacketsReceived > 0.0) {
                    udpReceivedSeen = true;
                }
                udpPacketsReceived.add(new Double(deltaPacketsReceived));
                double deltaNoSocket = FileRangeFinder.deltaOrAverage(udpRecord.noSocket, prevNoSocket, udpNoSocket);
                if (deltaNoSocket > 0.0) {
                    anyFindings = true;
                    noSocketSeen = true;
                }
                udpNoSocket.add(new Double(deltaNoSocket));
                double deltaBcastNoSocket = FileRangeFinder.deltaOrAverage(udpRecord.bcastNoSocket, prevBcastNoSocket, udpBcastNoSocket);
                if (deltaBcastNoSocket > 0.0) {
                    anyFindings = true;
                    bcastNoSocketSeen = true;
                }
                udpBcastNoSocket.add(new Double(deltaBcastNoSocket));
                double deltaBadChecksum = FileRangeFinder.deltaOrAverage(udpRecord.badChecksum, prevBadChecksum, udpBadChecksum);
                if (deltaBadChecksum > 0.0) {
                    anyFindings = true;
                    badChecksumSeen = true;
                }
                udpBadChecksum.add(new Double(deltaBadChecksum));
                double deltaBufferOverflows = FileRangeFinder.deltaOrAverage(udpRecord.bufferOverflows, prevBufferOverflows, udpBufferOverflows);
                if (deltaBufferOverflows > 0.0) {
                    anyFindings = true;
                    socketOverflowSeen = true;
                }
                udpBufferOverflows.add(new Double(deltaBufferOverflows));
                // Receive errors as a percentage of datagrams received in the interval; anything
                // above 3 sets the high-discard flag. Example: 4 errors over 100 received is 4%.
                double discardRate = (deltaRecvErrors / deltaPacketsReceived) * 100.0;
                // If no datagrams arrived in the interval, the division is by 0.0. Any receive
                // errors then give Infinity, which is above 3 and sets the flag, while 0 errors
                // give NaN, which compares false and sets nothing.
                if (discardRate > 3.0) {
                    udpDiscardRateHigh = true;
                    anyFindings = true;
                }
            }
            // The previous values are updated for every record, including the first, which is what
            // makes the first record a baseline.
            prevPacketsReceived = udpRecord.packetsReceived;
            prevPacketsSent = udpRecord.packetsSent;
            prevNoSocket = udpRecord.noSocket;
            prevBcastNoSocket = udpRecord.bcastNoSocket;
            prevBufferOverflows = udpRecord.bufferOverflows;
            prevBadChecksum = udpRecord.badChecksum;
            prevRecvErrors = udpRecord.recvErrors;
        }
    }

    /**
     * Same baseline rule as for UDP: the first record seeds the previous values, and each later
     * record adds one delta to every TCP list.
     */
    private static void computeTcpDeltas() {
        Set tcpEntries = tcpRecords.entrySet();
        Iterator tcpIter = tcpEntries.iterator();
        double prevSegmentsReceived = 0.0;
        double prevSegmentsSent = 0.0;
        double prevRetransmitted = 0.0;
        double prevResetsReceived = 0.0;
        double prevResetsSent = 0.0;
        double prevFailedAttempts = 0.0;
        boolean skipFirst = true;
        while (tcpIter.hasNext()) {
            Map.Entry entry = (Map.Entry) tcpIter.next();
            TcpStats tcpRecord = (TcpStats) entry.getValue();
            if (skipFirst == true) {
                skipFirst = false;
            } else {
                double deltaSegmentsReceived = FileRangeFinder.deltaOrAverage(tcpRecord.segmentsReceived, prevSegmentsReceived, tcpSegmentsReceived);
                if (deltaSegmentsReceived > 0.0) {
                    tcpSegmentsReceivedSeen = true;
                }
                tcpSegmentsReceived.add(new Double(deltaSegmentsReceived));
                double deltaSegmentsSent = FileRangeFinder.deltaOrAverage(tcpRecord.segmentsSent, prevSegmentsSent, tcpSegmentsSent);
                if (deltaSegmentsSent > 0.0) {
                    tcpSegmentsSentSeen = true;
                }
                tcpSegmentsSent.add(new Double(deltaSegmentsSent));
                double deltaRetransmitted = FileRangeFinder.deltaOrAverage(tcpRecord.retransmitted, prevRetransmitted, tcpRetransmitted);
                if (deltaRetransmitted > 0.0) {
                    tcpRetransSeen = true;
                }
                tcpRetransmitted.add(new Double(deltaRetransmitted));
                double deltaResetsReceived = FileRangeFinder.deltaOrAverage(tcpRecord.resetsReceived, prevResetsReceived, tcpResetsReceived);
                if (deltaResetsReceived > 0.0) {
                    // A rise in resets received sets tcpConnResetsSeen, which reportTcp uses for
                    // the "connection resets received" row and ReportData exports under the same
                    // name.
                    tcpConnResetsSeen = true;
                }
                tcpResetsReceived.add(new Double(deltaResetsReceived));
                double deltaResetsSent = FileRangeFinder.deltaOrAverage(tcpRecord.resetsSent, prevResetsSent, tcpResetsSent);
                if (deltaResetsSent > 0.0) {
                    tcpResetsSentSeen = true;
                }
                tcpResetsSent.add(new Double(deltaResetsSent));
                double deltaFailedAttempts = FileRangeFinder.deltaOrAverage(tcpRecord.failedAttempts, prevFailedAttempts, tcpFailedAttempts);
                if (deltaFailedAttempts > 0.0) {
                    tcpFailedSeen = true;
                }
                tcpFailedAttempts.add(new Double(deltaFailedAttempts));
                double denom = FileRangeFinder.deltaOrAverage(tcpRecord.retransmitted, prevRetransmitted, tcpRetransmitted);
                double numer = FileRangeFinder.deltaOrAverage(tcpRecord.segmentsSent, prevSegmentsSent, tcpSegmentsSent);
                // The guard skips the division when nothing was sent, so neither Infinity nor NaN
                // can reach tcpRetransPercent, unlike the UDP discard rate.
                if (numer > 0.0) {
                    // Retransmitted delta over sent delta, as a percentage. Example: 12
                    // retransmitted of 100 sent is 12%, which is elevated. A value of 15 or more
                    // is high, and exactly 10 sets neither flag.
                    double pctx = (denom / numer) * 100.0;
                    if (pctx >= 15.0) {
                        retransRateHigh = true;
                    }
                    if ((pctx > 10.0) && (pctx < 15.0)) {
                        retransRateElevated = true;
                    }
                    tcpRetransPercent.add(new Double(pctx));
                } else {
                    // With no segments sent the interval still records 0.0, so tcpRetransPercent
                    // keeps one entry per interval.
                    tcpRetransPercent.add(new Double(0.0));
                }
            }
            // Updated after the deltas for every record, including the first, so each interval
            // compares a record with the one stored just before it.
            prevSegmentsReceived = tcpRecord.segmentsReceived;
            prevSegmentsSent = tcpRecord.segmentsSent;
            prevRetransmitted = tcpRecord.retransmitted;
            prevResetsReceived = tcpRecord.resetsReceived;
            prevResetsSent = tcpRecord.resetsSent;
            prevFailedAttempts = tcpRecord.failedAttempts;
        }
    }

    /**
     * IP deltas follow the same baseline rule. prevValuesNeedInit seeds the previous values from
     * the first record, which the update at the end of the loop would also do.
     */
    private static void computeIpDeltas() {
        Set ipEntries = ipRecords.entrySet();
        Iterator ipIter = ipEntries.iterator();
        double prevReassembleFailed = 0.0;
        double prevIncomingDiscarded = 0.0;
        double prevPacketsSent = 0.0;
        double prevPacketsReceived = 0.0;
        double prevUnknownProtos = 0.0;
        double prevFragDroppedDup = 0.0;
        double prevFragCreated = 0.0;
        double prevFragReceived = 0.0;
        double prevFragTimeout = 0.0;
        boolean prevValuesNeedInit = true;
        boolean skipFirst = true;
        while (ipIter.hasNext()) {
            Map.Entry entry = (Map.Entry) ipIter.next();
            IpStats ipRecord = (IpStats) entry.getValue();
            if (prevValuesNeedInit == true) {
                prevPacketsSent = ipRecord.packetsSent;
                prevPacketsReceived = ipRecord.packetsReceived;
                prevUnknownProtos = ipRecord.unknownProtos;
                prevFragDroppedDup = ipRecord.fragDroppedDup;
                prevFragCreated = ipRecord.fragCreated;
                prevFragReceived = ipRecord.fragReceived;
                prevFragTimeout = ipRecord.fragTimeout;
                prevIncomingDiscarded = ipRecord.incomingDiscarded;
                prevReassembleFailed = ipRecord.reassembleFailed;
                prevValuesNeedInit = false;
            }
            if (skipFirst == true) {
                skipFirst = false;
            } else {
                double deltaPacketsSent = FileRangeFinder.deltaOrAverage(ipRecord.packetsSent, prevPacketsSent,
                        ipPacketsSent);
                if (deltaPacketsSent > 0.0) {
                    ipPacketsSentSeen = true;
                }
                ipPacketsSent.add(new Double(deltaPacketsSent));
                double deltaPacketsReceived = FileRangeFinder.deltaOrAverage(ipRecord.packetsReceived, prevPacketsReceived,
                        ipPacketsReceived);
                if (deltaPacketsReceived > 0.0) {
                    ipPacketsReceivedSeen = true;
                }
                ipPacketsReceived.add(new Double(deltaPacketsReceived));
                double deltaUnknownProtos = FileRangeFinder.deltaOrAverage(ipRecord.unknownProtos, prevUnknownProtos,
                        ipUnknownProtos);
                // ipUnknownProtosSeen is exported to ReportData but adds no row and no finding in
                // reportIp.
                if (deltaUnknownProtos > 0.0) {
                    ipUnknownProtosSeen = true;
                }
                ipUnknownProtos.add(new Double(deltaUnknownProtos));
                double deltaIncomingDiscarded = FileRangeFinder.deltaOrAverage(ipRecord.incomingDiscarded, prevIncomingDiscarded,
                        ipIncomingDiscarded);
                if (deltaIncomingDiscarded > 0.0) {
                    incomingDiscardedSeen = true;
                }
                ipIncomingDiscarded.add(new Double(deltaIncomingDiscarded));
                double deltaReassembleFailed = FileRangeFinder.deltaOrAverage(ipRecord.reassembleFailed, prevReassembleFailed,
                        ipReassembleFailed);
                if (deltaReassembleFailed > 0.0) {
                    reassemblyFailedSeen = true;
                }
                ipReassembleFailed.add(new Double(deltaReassembleFailed));
                double deltaFragDroppedDup = FileRangeFinder.deltaOrAverage(ipRecord.fragDroppedDup, prevFragDroppedDup,
                        ipFragDroppedDup);
                if (deltaFragDroppedDup > 0.0) {
                    fragmentsDroppedDupSeen = true;
                }
                ipFragDroppedDup.add(new Double(deltaFragDroppedDup));
                double deltaFragCreated = FileRangeFinder.deltaOrAverage(ipRecord.fragCreated, prevFragCreated,
                        ipFragCreated);
                if (deltaFragCreated > 0.0) {
                    fragmentsCreatedSeen = true;
                }
                ipFragCreated.add(new Double(deltaFragCreated));
                double deltaFragReceived = FileRangeFinder.deltaOrAverage(ipRecord.fragReceived, prevFragReceived,
                        ipFragReceived);
                if (deltaFragReceived > 0.0) {
                    fragmentsReceivedSeen = true;
                }
                ipFragReceived.add(new Double(deltaFragReceived));
                double deltaFragTimeout = FileRangeFinder.deltaOrAverage(ipRecord.fragTimeout, prevFragTimeout,
                        ipFragTimeout);
                if (deltaFragTimeout > 0.0) {
                    fragTimeoutSeen = true;
                }
                ipFragTimeout.add(new Double(deltaFragTimeout));
                double ratioRecv = 0.0;
                if (deltaPacketsReceived > 0.0) {
                    // Share of received packets that arrived as fragments, where anything over 20
                    // sets fragRecvRatioHigh. Example: 30 fragments among 150 packets is exactly
                    // 20% and is not flagged, while 31 is about 20.7% and is.
                    ratioRecv = (deltaFragReceived / deltaPacketsReceived) * 100.0;
                    if (ratioRecv > 20.0) {
                        fragRecvRatioHigh = true;
                    }
                }
                // 0.0 is recorded when no packets were received, keeping one ratio per interval.
                ipFragRatioRecv.add(new Double(ratioRecv));
                double ratioCreated = 0.0;
                // Example: 50 fragments created while 200 packets were sent gives 25.0, which is
                // above 20 and sets fragCreatedRatioHigh.
                if (deltaPacketsSent > 0.0) {
                    // Fragments created as a share of packets sent, with the same limit of 20.
                    ratioCreated = (deltaFragCreated / deltaPacketsSent) * 100.0;
                    if (ratioCreated > 20.0) {
                        fragCreatedRatioHigh = true;
                    }
                }
                ipFragRatioCreated.add(new Double(ratioCreated));
                if (deltaPacketsReceived > 0.0) {
                    // Discarded incoming packets as a percentage of packets received. Above 3 sets
                    // discardRateHigh, but no list entry is added.
                    double discardedRatio = (deltaIncomingDiscarded / deltaPacketsReceived) * 100.0;
                    // Example: 4 discarded among 100 received gives 4.0, which is above 3 and sets
                    // the flag. 3 among 100 gives exactly 3.0 and does not.
                    if (discardedRatio > 3.0) {
                        discardRateHigh = true;
                    }
                }
            }
            prevPacketsSent = ipRecord.packetsSent;
            prevPacketsReceived = ipRecord.packetsReceived;
            prevUnknownProtos = ipRecord.unknownProtos;
            prevFragDroppedDup = ipRecord.fragDroppedDup;
            prevFragCreated = ipRecord.fragCreated;
            prevFragReceived = ipRecord.fragReceived;
            prevFragTimeout = ipRecord.fragTimeout;
            prevIncomingDiscarded = ipRecord.incomingDiscarded;
            prevReassembleFailed = ipRecord.reassembleFailed;
        }
    }

    /**
     * Appends the IP table and findings to reportLines and returns that same list. It reads the
     * static series, so it must follow parseNetstatFiles.
     */
    public static List reportIp(List reportLines) {
        // The (int) cast drops the fraction, and a value beyond int range becomes
        // Integer.MAX_VALUE or Integer.MIN_VALUE.
        int totalPacketsSent = (int) FileRangeFinder.average(ipPacketsSent);
        // These are FileRangeFinder.average results over per-interval series, so the table shows a
        // value per interval, whatever the variable names say.
        int totalPacketsReceived = (int) FileRangeFinder.average(ipPacketsReceived);
        int totalIncomingDiscarded = (int) FileRangeFinder.average(ipIncomingDiscarded);
        int totalFragDroppedDup = (int) FileRangeFinder.average(ipFragDroppedDup);
        int totalFragCreated = (int) FileRangeFinder.average(ipFragCreated);
        int totalFragReceived = (int) FileRangeFinder.average(ipFragReceived);
        int totalFragTimeout = (int) FileRangeFinder.average(ipFragTimeout);
        int totalReassembleFailed = (int) FileRangeFinder.average(ipReassembleFailed);
        double avgFragRatioRecv = FileRangeFinder.average(ipFragRatioRecv);
        double avgFragRatioCreated = FileRangeFinder.average(ipFragRatioCreated);
        // Math.round then Double.toString, so 12.6 prints as "13.0".
        double roundedFragRatioRecv = (double) Math.round(avgFragRatioRecv);
        double roundedFragRatioCreated = (double) Math.round(avgFragRatioCreated);
        String totalPacketsSentString = Integer.toString(totalPacketsSent);
        totalPacketsSentString = OSWGraphFormat.padNumber(totalPacketsSentString, 10);
        String totalPacketsReceivedString = Integer.toString(totalPacketsReceived);
        totalPacketsReceivedString = OSWGraphFormat.padNumber(totalPacketsReceivedString, 10);
        String totalIncomingDiscardedString = Integer.toString(totalIncomingDiscarded);
        totalIncomingDiscardedString = OSWGraphFormat.padNumber(totalIncomingDiscardedString, 10);
        String totalFragDroppedDupString = Integer.toString(totalFragDroppedDup);
        totalFragDroppedDupString = OSWGraphFormat.padNumber(totalFragDroppedDupString, 10);
        String totalFragCreatedString = Integer.toString(totalFragCreated);
        totalFragCreatedString = OSWGraphFormat.padNumber(totalFragCreatedString, 10);
        String totalFragReceivedString = Integer.toString(totalFragReceived);
        totalFragReceivedString = OSWGraphFormat.padNumber(totalFragReceivedString, 10);
        String totalFragTimeoutString = Integer.toString(totalFragTimeout);
        totalFragTimeoutString = OSWGraphFormat.padNumber(totalFragTimeoutString, 10);
        String roundedFragRatioRecvString = Double.toString(roundedFragRatioRecv);
        roundedFragRatioRecvString = OSWGraphFormat.padNumber(roundedFragRatioRecvString, 10);
        String roundedFragRatioCreatedString = Double.toString(roundedFragRatioCreated);
        roundedFragRatioCreatedString = OSWGraphFormat.padNumber(roundedFragRatioCreatedString, 10);
        // Double.toString of an int widens it first, so this count prints with a trailing ".0",
        // such as "3.0", unlike the other counts in the table.
        String totalReassembleFailedString = Double.toString(totalReassembleFailed);
        totalReassembleFailedString = OSWGraphFormat.padNumber(totalReassembleFailedString, 10);
        // Each line carries its own leading newline, and some headings a trailing one too, so the
        // list is meant to be joined without separators.
        reportLines.add("\nThe following IP statistics were found to have incremented over this analysis period:\n");
        reportLines.add("\n");
        reportLines.add("\nPARAMETER               AVERAGE VALUE PER SNAP   THRESHOLD   SAMPLES>THRESHOLD");
        reportLines.add("\n--------------------------------------------------------------------------------------------------");
        // A row appears only when its counter rose in at least one interval. Rows printed with N/A
        // pass -1.0 to thresholdCount.
        if (fragmentsReceivedSeen == true) {
            reportLines.add("\nfragments received                  " + totalFragReceivedString
                    + "         N/A               " + FileRangeFinder.countAbove(ipFragReceived, -1.0));
        }
        if (fragmentsCreatedSeen == true) {
            reportLines.add("\nfragments created                   " + totalFragCreatedString
                    + "         N/A               " + FileRangeFinder.countAbove(ipFragCreated, -1.0));
        }
        if (fragTimeoutSeen == true) {
            reportLines.add("\nfragments dropped after timeout     " + totalFragTimeoutString
                    + "           1               " + FileRangeFinder.countAbove(ipFragTimeout, 1.0));
        }
        if (fragmentsDroppedDupSeen == true) {
            reportLines.add("\nfragments dropped dup               " + totalFragDroppedDupString
                    + "           1               " + FileRangeFinder.countAbove(ipFragDroppedDup, 1.0));
        }
        if (incomingDiscardedSeen == true) {
            reportLines.add("\nincoming packets discarded          " + totalIncomingDiscardedString
                    + "           1               " + FileRangeFinder.countAbove(ipIncomingDiscarded, 1.0));
        }
        if (ipPacketsReceivedSeen == true) {
            reportLines.add("\ntotal packets received              " + totalPacketsReceivedString
                    + "         N/A               " + FileRangeFinder.countAbove(ipPacketsReceived, -1.0));
        }
        if (ipPacketsSentSeen == true) {
            reportLines.add("\npackets sent from this host         " + totalPacketsSentString
                    + "         N/A               " + FileRangeFinder.countAbove(ipPacketsSent, -1.0));
        }
        if (reassemblyFailedSeen == true) {
            reportLines.add("\npacket reassembles failed           " + totalReassembleFailedString
                    + "           1               " + FileRangeFinder.countAbove(ipReassembleFailed, 1.0));
        }
        // The two fragmentation-rate rows are always printed, even when every ratio is 0.
        reportLines.add("\nfragmentation rate  (fr/pq)         " + roundedFragRatioRecvString
                + "         20%               " + FileRangeFinder.countAbove(ipFragRatioRecv, 20.0));
        reportLines.add("\nfragmentation rate  (fc/rs)         " + roundedFragRatioCreatedString
                + "         20%               " + FileRangeFinder.countAbove(ipFragRatioCreated, 20.0));
        reportLines.add("\n");
        reportLines.add("\n");
        // Only these flags open the findings section. ipUnknownProtosSeen or incomingDiscardedSeen
        // on their own do not.
        boolean anySignif = fragTimeoutSeen
                || fragRecvRatioHigh
                || fragCreatedRatioHigh
                || fragmentsDroppedDupSeen
                || discardRateHigh
                || reassemblyFailedSeen;
        if (anySignif == true) {
            reportLines.add("\n");
            reportLines.add("\nWhat are the important findings:");
            reportLines.add("\n");
            if (fragmentsDroppedDupSeen == true) {
                // With both fragment flags set, this line is printed twice: once here and once for
                // fragTimeoutSeen.
                reportLines.add("\n*Fragments are being dropped. Check your vendors netstat documentation for more details.");
                reportLines.add("\n");
            }
            if (fragTimeoutSeen == true) {
                reportLines.add("\n*Fragments are being dropped. Check your vendors netstat documentation for more details.");
                reportLines.add("\n");
            }
            if (reassemblyFailedSeen == true) {
                reportLines.add("\n*Packet reassemblies happen after fragmentation. Check your vendors netstat documentation for more details.");
                reportLines.add("\n");
            }
            if ((fragRecvRatioHigh == true) || (fragCreatedRatioHigh == true)) {
                reportLines.add("\n*The ratio of fragments received/total packets received  > 20% - Increase MTU. ");
                reportLines.add("\nThis number indicates what % of packet received is fragmented.");
            }
            if (discardRateHigh == true) {
                reportLines.add("\n*The ratio of fragments incoming packets discarded/total packets received  > 0.03% - Increase MTU. ");
                reportLines.add("\nThis number indicates what % of packet received is fragmented.");
            }
            reportLines.add("\n");
        } else {
            reportLines.add("\nNo significant findings. The ip statistics are good.");
            reportLines.add("\n");
        }
        return reportLines;
    }

    /**
     * Appends the UDP table and findings to reportLines and returns that same list; it must follow
     * parseNetstatFiles.
     */
    public static List reportUdp(List reportLines) {
        // Averages per interval, as in reportIp, truncated toward zero by the cast, so 2.9 becomes
        // 2.
        int totalNoSocket = (int) FileRangeFinder.average(udpNoSocket);
        int totalBufferOverflows = (int) FileRangeFinder.average(udpBufferOverflows);
        int totalBcastNoSocket = (int) FileRangeFinder.average(udpBcastNoSocket);
        int totalPacketsReceived = (int) FileRangeFinder.average(udpPacketsReceived);
        int totalPacketsSent = (int) FileRangeFinder.average(udpPacketsSent);
        int totalBadChecksum = (int) FileRangeFinder.average(udpBadChecksum);
        int totalRecvErrors = (int) FileRangeFinder.average(udpRecvErrors);
        String totalNoSocketString = Integer.toString(totalNoSocket);
        totalNoSocketString = OSWGraphFormat.padNumber(totalNoSocketString, 10);
        String totalBufferOverflowsString = Integer.toString(totalBufferOverflows);
        totalBufferOverflowsString = OSWGraphFormat.padNumber(totalBufferOverflowsString, 10);
        String totalBcastNoSocketString = Integer.toString(totalBcastNoSocket);
        totalBcastNoSocketString = OSWGraphFormat.padNumber(totalBcastNoSocketString, 10);
        String totalPacketsReceivedString = Integer.toString(totalPacketsReceived);
        totalPacketsReceivedString = OSWGraphFormat.padNumber(totalPacketsReceivedString, 10);
        String totalPacketsSentString = Integer.toString(totalPacketsSent);
        totalPacketsSentString = OSWGraphFormat.padNumber(totalPacketsSentString, 10);
        String totalBadChecksumString = Integer.toString(totalBadChecksum);
        totalBadChecksumString = OSWGraphFormat.padNumber(totalBadChecksumString, 10);
        String totalRecvErrorsString = Integer.toString(totalRecvErrors);
        totalRecvErrorsString = OSWGraphFormat.padNumber(totalRecvErrorsString, 10);
        reportLines.add("\nThe following UDP statistics were found to have incremented over this analysis period.");
        reportLines.add("\n");
        reportLines.add("\nPARAMETER                                   AVERAGE VALUE PER SNAP   THRESHOLD   SAMPLES>THRESHOLD");
        reportLines.add("\n--------------------------------------------------------------------------------------------------");
        // Each row appears only when computeUdpDeltas latched its flag, so the table can be just
        // the header when no UDP counter rose.
        if (noSocketSeen == true) {
            reportLines.add("\ndropped due to no socket                                " + totalNoSocketString
                    + "           1               " + FileRangeFinder.countAbove(udpNoSocket, 1.0));
        }
        if (socketOverflowSeen == true) {
            reportLines.add("\nsocket buffer overflows                                 " + totalBufferOverflowsString
                    + "           1               " + FileRangeFinder.countAbove(udpBufferOverflows, 1.0));
        }
        if (bcastNoSocketSeen == true) {
            reportLines.add("\nbroadcast/multicast datagrams dropped due to no socket  " + totalBcastNoSocketString
                    + "           1               " + FileRangeFinder.countAbove(udpBcastNoSocket, 1.0));
        }
        if (udpReceivedSeen == true) {
            reportLines.add("\npackets received                                        " + totalPacketsReceivedString
                    + "         N/A               " + FileRangeFinder.countAbove(udpPacketsReceived, -1.0));
        }
        if (udpSentSeen == true) {
            reportLines.add("\npackets sent                                            " + totalPacketsSentString
                    + "         N/A               " + FileRangeFinder.countAbove(udpPacketsSent, -1.0));
        }
        if (badChecksumSeen == true) {
            reportLines.add("\nbad checksum                                            " + totalBadChecksumString
                    + "           1               " + FileRangeFinder.countAbove(udpBadChecksum, 1.0));
        }
        if (recvErrorsSeen == true) {
            reportLines.add("\npacket receive errors                                   " + totalRecvErrorsString
                    + "           1               " + FileRangeFinder.countAbove(udpRecvErrors, 1.0));
        }
        reportLines.add("\n");
        reportLines.add("\n");
        // udpDiscardRateHigh is not part of this test, so its finding is printed only when one of
        // these flags is also set.
        boolean anySignif = noSocketSeen
                || bcastNoSocketSeen
                || recvErrorsSeen
                || socketOverflowSeen
                || badChecksumSeen;
        if (anySignif == true) {
            reportLines.add("\n");
            reportLines.add("\nWhat are the important findings:");
            reportLines.add("\n");
            if (recvErrorsSeen == true) {
                reportLines.add("\n*Dropped UDP packets were observed during this analysis.");
                reportLines.add("\nYou should avoid any dropped packets in UDP protocol");
                reportLines.add("\n");
            }
            if (socketOverflowSeen == true) {
                reportLines.add("\n*Socket overflows were observed during this analysis.");
                reportLines.add("\nUDP socket receive buffer on the local machine is too small.");
                reportLines.add("\nThis may indicate inadequate udp recv/send buffer size, or sb_max");
                reportLines.add("\nYou should also check if the application is not reading the data fast enough");
                reportLines.add("\n");
            }
            if (badChecksumSeen == true) {
                reportLines.add("\n*Bad checksums were observed during this analysis.");
                reportLines.add("\nBad checksums could happen due to hardware card or cable failure.");
                reportLines.add("\n");
            }
            if (udpDiscardRateHigh == true) {
                reportLines.add("\n*The udp discard rate was observed to be high during this analysis. The udp discard rate is calculated as:");
                reportLines.add("\nDiscard rate = packet receive errors / packets received. This ratio should be less than 3 %");
                reportLines.add("\n");
            }
        } else {
            reportLines.add("\nNo significant findings. The udp statistics are good.");
            reportLines.add("\n");
        }
        return reportLines;
    }

    /**
     * Appends the TCP table and findings to reportLines and returns that same list. The rate row
     * and the findings heading are always written. The "acceptable" and "no significant findings"
     * lines appear only when neither rate flag is set.
     */
    public static List reportTcp(List reportLines) {
        int totalSegmentsReceived = (int) FileRangeFinder.average(tcpSegmentsReceived);
        int totalSegmentsSent = (int) FileRangeFinder.average(tcpSegmentsSent);
        int totalRetransmitted = (int) FileRangeFinder.average(tcpRetransmitted);
        int totalResetsReceived = (int) FileRangeFinder.average(tcpResetsReceived);
        int totalResetsSent = (int) FileRangeFinder.average(tcpResetsSent);
        int totalFailedAttempts = (int) FileRangeFinder.average(tcpFailedAttempts);
        // The rounded value is printed twice: in the table and in the findings text.
        double totalRetransRate = FileRangeFinder.average(tcpRetransPercent);
        // Math.round returns a long, which is cast back to double. An average of 11.6 therefore
        // becomes 12.0 and prints as "12.0" in the row and "12.0%" in the findings text.
        double roundedRetransPercent = (double) Math.round(totalRetransRate);
        String totalSegmentsReceivedString = Integer.toString(totalSegmentsReceived);
        totalSegmentsReceivedString = OSWGraphFormat.padNumber(totalSegmentsReceivedString, 10);
        String totalSegmentsSentString = Integer.toString(totalSegmentsSent);
        totalSegmentsSentString = OSWGraphFormat.padNumber(totalSegmentsSentString, 10);
        String totalRetransmittedString = Integer.toString(totalRetransmitted);
        totalRetransmittedString = OSWGraphFormat.padNumber(totalRetransmittedString, 10);
        String totalResetsReceivedString = Integer.toString(totalResetsReceived);
        totalResetsReceivedString = OSWGraphFormat.padNumber(totalResetsReceivedString, 10);
        String totalResetsSentString = Integer.toString(totalResetsSent);
        totalResetsSentString = OSWGraphFormat.padNumber(totalResetsSentString, 10);
        String totalRetransPercentString = Double.toString(roundedRetransPercent);
        totalRetransPercentString = OSWGraphFormat.padNumber(totalRetransPercentString, 10);
        String totalFailedAttemptsString = Integer.toString(totalFailedAttempts);
        totalFailedAttemptsString = OSWGraphFormat.padNumber(totalFailedAttemptsString, 10);
        reportLines.add("\nThe following TCP statistics were found to have incremented over this analysis period:\n");
        reportLines.add("\n");
        reportLines.add("\nPARAMETER               AVERAGE VALUE PER SNAP   THRESHOLD   SAMPLES>THRESHOLD");
        reportLines.add("\n--------------------------------------------------------------------------------------------------");
        if (tcpSegmentsReceivedSeen == true) {
            reportLines.add("\nsegments received                    " + totalSegmentsReceivedString
                    + "         N/A               " + FileRangeFinder.countAbove(tcpSegmentsReceived, -1.0));
        }
        if (tcpSegmentsSentSeen == true) {
            reportLines.add("\nsegments send out                    " + totalSegmentsSentString
                    + "         N/A               " + FileRangeFinder.countAbove(tcpSegmentsSent, -1.0));
        }
        if (tcpRetransSeen == true) {
            reportLines.add("\nsegments retransmited                " + totalRetransmittedString
                    + "         N/A               " + FileRangeFinder.countAbove(tcpRetransmitted, 1.0));
        }
        if (tcpConnResetsSeen == true) {
            reportLines.add("\nconnection resets received           " + totalResetsReceivedString
                    + "         N/A               " + FileRangeFinder.countAbove(tcpResetsReceived, -1.0));
        }
        if (tcpResetsSentSeen == true) {
            reportLines.add("\nresets sent                          " + totalResetsSentString
                    + "           1               " + FileRangeFinder.countAbove(tcpResetsSent, 1.0));
        }
        if (tcpFailedSeen == true) {
            reportLines.add("\nfailed connection attempts           " + totalFailedAttemptsString
                    + "           1               " + FileRangeFinder.countAbove(tcpFailedAttempts, 1.0));
        }
        reportLines.add("\nretransmission rate                  " + totalRetransPercentString
                + "         10%               " + FileRangeFinder.countAbove(tcpRetransPercent, 10.0));
        reportLines.add("\n");
        reportLines.add("\nWhat are the important findings:");
        reportLines.add("\n");
        reportLines.add("\n*Retransmission Rate. The retransmission rate is computed as follows:");
        reportLines.add("\nRetransmission Rate = packets retransmitted / total packets sent. The average retransmission ");
        reportLines.add("\nrate captured during this analysis was " + roundedRetransPercent + "%");
        reportLines.add("\nValues over 10% are considered high. Values over 15% are problems that need to be addressed.");
        if ((retransRateHigh == true) || (retransRateElevated == true)) {
            // Both branches print the same line, and at most one runs, because the first requires
            // retransRateHigh to be false.
            if ((retransRateElevated == true) && (retransRateHigh == false)) {
                reportLines.add("\n*The value for retransmission rate was high.");
                reportLines.add("\n");
            }
            if (retransRateHigh == true) {
                reportLines.add("\n*The value for retransmission rate was high.");
                reportLines.add("\n");
            }
        } else {
            reportLines.add("\nDuring this analysis period the retransmission rate is acceptable.");
        }
        boolean noFindings = (retransRateHigh == false) && (retransRateElevated == false);
        if (noFindings == true) {
            reportLines.add("\n");
            reportLines.add("\nNo significant findings. The tcp statistics are good.");
            reportLines.add("\n");
        }
        reportLines.add("\n");
        return reportLines;
    }

    /**
     * For each interface, index 0 seeds the previous value of all eight counters, and each later
     * index adds one delta to the list of the counter's name with "Deltas" after it, RX-OK to
     * rxOkDeltas and so on. The loop runs to rxErr's size, which matches the other seven lists
     * because addInterfaceSample grows them together.
     */
    private static void computeInterfaceDeltas() {
        // Declared outside the interface loop but reseeded at index 0, so no previous value
        // carries from one interface to the next.
        double prevRx = 0.0;
        double prevTx = 0.0;
        double prevErr = 0.0;
        double prevDrp = 0.0;
        double prevOvr = 0.0;
        double prevxErr = 0.0;
        double prevxDrp = 0.0;
        double prevxOvr = 0.0;
        Set interfaceEntries = interfaceStats.entrySet();
        // Interfaces are visited in HashMap order. Because each one's previous values are reseeded
        // at index 0, that order does not change any delta.
        for (Iterator interfaceIter = interfaceEntries.iterator(); interfaceIter.hasNext();) {
            Map.Entry entry = (Map.Entry) interfaceIter.next();
            SignalStore linkSignals = (SignalStore) entry.getValue();
            // An interface stored in only one row has no later index, so all eight of its delta
            // lists stay empty.
            for (int idx = 0; idx < linkSignals.rxErr.size(); idx++) {
                if (idx == 0) {
                    prevRx = ((Double) linkSignals.rxOk.get(idx))
                            .doubleValue();
                } else {
                    double derivedVal = 0.0;
                    Double snapshotVal = (Double) linkSignals.rxOk.get(idx);
                    double snapshotDouble = snapshotVal.doubleValue();
                    // deltaOrAverage gets this interface's own delta list, so one interface's
                    // earlier intervals never mix with another's.
                    derivedVal = FileRangeFinder.deltaOrAverage(snapshotDouble,
                            prevRx,
                            linkSignals.rxOkDeltas);
                    linkSignals.rxOkDeltas.add(new Double(derivedVal));
                    prevRx = snapshotDouble;
                }
                if (idx == 0) {
                    prevTx = ((Double) linkSignals.txOk.get(idx))
                            .doubleValue();
                } else {
                    double derivedVal = 0.0;
                    Double snapshotVal = (Double) linkSignals.txOk.get(idx);
                    double snapshotDouble = snapshotVal.doubleValue();
                    derivedVal = FileRangeFinder.deltaOrAverage(snapshotDouble,
                            prevTx,
                            linkSignals.txOkDeltas);
                    linkSignals.txOkDeltas.add(new Double(derivedVal));
                    prevTx = snapshotDouble;
                }
                if (idx == 0) {
                    prevErr = ((Double) linkSignals.rxErr.get(idx))
                            .doubleValue();
                } else {
                    double derivedVal = 0.0;
                    Double snapshotVal = (Double) linkSignals.rxErr.get(idx);
                    double snapshotDouble = snapshotVal.doubleValue();
                    derivedVal = FileRangeFinder.deltaOrAverage(snapshotDouble,
                            prevErr,
                            linkSignals.rxErrDeltas);
                    linkSignals.rxErrDeltas.add(new Double(derivedVal));
                    prevErr = snapshotDouble;
                    // Any rise in an ERR, DRP or OVR counter, RX or TX, sets interfaceIssue; the
                    // OK counters never do.
                    if (derivedVal > 0.0) {
                        interfaceIssue = true;
                    }
                }
                if (idx == 0) {
                    prevxErr = ((Double) linkSignals.txErr.get(idx))
                            .doubleValue();
                } else {
                    double derivedVal = 0.0;
                    Double snapshotVal = (Double) linkSignals.txErr.get(idx);
                    double snapshotDouble = snapshotVal.doubleValue();
                    derivedVal = FileRangeFinder.deltaOrAverage(snapshotDouble,
                            prevxErr,
                            linkSignals.txErrDeltas);
                    linkSignals.txErrDeltas.add(new Double(derivedVal));
                    prevxErr = snapshotDouble;
                    if (derivedVal > 0.0) {
                        interfaceIssue = true;
                    }
                }
                if (idx == 0) {
                    prevDrp = ((Double) linkSignals.rxDrp.get(idx))
                            .doubleValue();
                } else {
                    double derivedVal = 0.0;
                    Double snapshotVal = (Double) linkSignals.rxDrp.get(idx);
                    double snapshotDouble = snapshotVal.doubleValue();
                    derivedVal = FileRangeFinder.deltaOrAverage(snapshotDouble,
                            prevDrp,
                            linkSignals.rxDrpDeltas);
                    linkSignals.rxDrpDeltas.add(new Double(derivedVal));
                    prevDrp = snapshotDouble;
                    if (derivedVal > 0.0) {
                        interfaceIssue = true;
                    }
                }
                if (idx == 0) {
                    prevxDrp = ((Double) linkSignals.txDrp.get(idx))
                            .doubleValue();
                } else {
                    double derivedVal = 0.0;
                    Double snapshotVal = (Double) linkSignals.txDrp.get(idx);
                    double snapshotDouble = snapshotVal.doubleValue();
                    derivedVal = FileRangeFinder.deltaOrAverage(snapshotDouble,
                            prevxDrp,
                            linkSignals.txDrpDeltas);
                    linkSignals.txDrpDeltas.add(new Double(derivedVal));
                    prevxDrp = snapshotDouble;
                    if (derivedVal > 0.0) {
                        interfaceIssue = true;
                    }
                }
                if (idx == 0) {
                    prevOvr = ((Double) linkSignals.rxOvr.get(idx))
                            .doubleValue();
                } else {
                    double derivedVal = 0.0;
                    Double snapshotVal = (Double) linkSignals.rxOvr.get(idx);
                    double snapshotDouble = snapshotVal.doubleValue();
                    derivedVal = FileRangeFinder.deltaOrAverage(snapshotDouble,
                            prevOvr,
                            linkSignals.rxOvrDeltas);
                    linkSignals.rxOvrDeltas.add(new Double(derivedVal));
                    prevOvr = snapshotDouble;
                    if (derivedVal > 0.0) {
                        interfaceIssue = true;
                    }
                }
                if (idx == 0) {
                    prevxOvr = ((Double) linkSignals.txOvr.get(idx))
                            .doubleValue();
                } else {
                    double derivedVal = 0.0;
                    Double snapshotVal = (Double) linkSignals.txOvr.get(idx);
                    double snapshotDouble = snapshotVal.doubleValue();
                    derivedVal = FileRangeFinder.deltaOrAverage(snapshotDouble,
                            prevxOvr,
                            linkSignals.txOvrDeltas);
                    linkSignals.txOvrDeltas.add(new Double(derivedVal));
                    prevxOvr = snapshotDouble;
                    if (derivedVal > 0.0) {
                        interfaceIssue = true;
                    }
                }
            }
        }
    }

    /**
     * Writes one RX and one TX line per interface, each holding the per-interval average truncated
     * to an integer. Interface order follows the HashMap and is not defined.
     */
    public static List reportInterfaces(List reportLines) {
        Set interfaceEntries = interfaceStats.entrySet();
        Iterator interfaceIter = interfaceEntries.iterator();
        reportLines.add("\nAll Network Interface statistics over this analysis period.");
        reportLines.add("\n");
        reportLines.add("\nLINK                         OK              ERR              DRP              OVR");
        reportLines.add("\n----------------------------------------------------------------------------------");
        while (interfaceIter.hasNext()) {
            Map.Entry entry = (Map.Entry) interfaceIter.next();
            SignalStore linkSignals = (SignalStore) entry.getValue();
            String interfaceName = (String) entry.getKey();
            interfaceName = OSWGraphFormat.padLabel(interfaceName, 10);
            double avgRx = FileRangeFinder.average(linkSignals.rxOkDeltas);
            // The cast truncates toward zero, so an average of 7.9 packets per interval prints as
            // 7.
            int intVal = (int) avgRx;
            String avgRxString = Integer.toString(intVal);
            avgRxString = OSWGraphFormat.padNumber(avgRxString, 10);
            double avgErr = FileRangeFinder.average(linkSignals.rxErrDeltas);
            intVal = (int) avgErr;
            String avgErrString = Integer.toString(intVal);
            avgErrString = OSWGraphFormat.padNumber(avgErrString, 10);
            double avgDrp = FileRangeFinder.average(linkSignals.rxDrpDeltas);
            intVal = (int) avgDrp;
            String avgDrpString = Integer.toString(intVal);
            avgDrpString = OSWGraphFormat.padNumber(avgDrpString, 10);
            double avgOvr = FileRangeFinder.average(linkSignals.rxOvrDeltas);
            intVal = (int) avgOvr;
            String avgOvrString = Integer.toString(intVal);
            // The OVR columns use a width of 12, where the other columns use 10.
            avgOvrString = OSWGraphFormat.padNumber(avgOvrString, 12);
            double avgTX = FileRangeFinder.average(linkSignals.txOkDeltas);
            intVal = (int) avgTX;
            String avgTXString = Integer.toString(intVal);
            avgTXString = OSWGraphFormat.padNumber(avgTXString, 10);
            double avgxErr = FileRangeFinder.average(linkSignals.txErrDeltas);
            intVal = (int) avgxErr;
            String avgxErrString = Integer.toString(intVal);
            avgxErrString = OSWGraphFormat.padNumber(avgxErrString, 10);
            double avgxDrp = FileRangeFinder.average(linkSignals.txDrpDeltas);
            intVal = (int) avgxDrp;
            String avgxDrpString = Integer.toString(intVal);
            avgxDrpString = OSWGraphFormat.padNumber(avgxDrpString, 10);
            double avgxOVR = FileRangeFinder.average(linkSignals.txOvrDeltas);
            intVal = (int) avgxOVR;
            String avgxOVRString = Integer.toString(intVal);
            avgxOVRString = OSWGraphFormat.padNumber(avgxOVRString, 12);
            // RX and TX lines share the same padded name, so each interface appears as a pair of
            // lines followed by a blank one.
            reportLines.add("\n" + interfaceName + " RX        " + avgRxString + "       " + avgErrString
                    + "       " + avgDrpString + "     " + avgOvrString);
            reportLines.add("\n" + interfaceName + " TX        " + avgTXString + "       " + avgxErrString
                    + "       " + avgxDrpString + "     " + avgxOVRString);
            reportLines.add("\n");
        }
        // The findings text depends only on interfaceIssue, which computeInterfaceDeltas sets.
        if (interfaceIssue == false) {
            reportLines.add("\n");
            reportLines.add("\nNo significant findings. The network interfaces are good.");
            reportLines.add("\n");
        } else {
            reportLines.add("\n");
            reportLines.add("\nWhat are the important findings:");
            reportLines.add("\n");
            reportLines.add("\n*If the \u201cERR\u201d, \u201cDRP\u201d and/or \u201cOVR\u201d have incremented check for interference and/or bad switches or routers.");
            reportLines.add("\nYou should any of these values incrementing.");
            reportLines.add("\n");
        }
        return reportLines;
    }
}
