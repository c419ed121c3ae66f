/*
 * Reads netstat snapshot files from the oswnetstat folder of an analysis directory and pulls raw
 * per-interface, IP, UDP and TCP counters out of each snapshot. It turns consecutive snapshots
 * into per-interval deltas and rates, and raises warning flags when thresholds are crossed.
 * analyzeNetstat drives the flow: it resets the static state, parses files line by line into
 * timestamp-keyed maps and per-interface lists, runs the four compute methods, then copies flags
 * and sample lists into a NetstatReport. The append methods format text findings from the same
 * static fields, so they show only the most recent analyzeNetstat call and must run after it.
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
 * All state is static, so the class holds the results of one analysis at a time; a new
 * analyzeNetstat call replaces every list and map with new objects rather than clearing the old
 * ones.
 */
public final class NetstatAnalyzer {
 //NETSTAT STATS

    private static int currentLine = 0;

    /**
     * One parsed date per zzz line accepted by the date filter, appended in the order the files
     * and their lines are read.
     */
    private static ArrayList sampleDates = new ArrayList();
    /**
     * computeUdpRates appends one value per stored UDP snapshot after the first to this list and
     * to the received, no-socket, broadcast, overflow and bad-checksum lists, so n stored
     * snapshots give n-1 values in each.
     */
    private static ArrayList udpOutputSamples = new ArrayList();
    private static ArrayList udpReceivedSamples = new ArrayList();
    private static ArrayList udpNoSocketSamples = new ArrayList();
    private static ArrayList udpBroadcastDropSamples = new ArrayList();
    private static ArrayList udpOverflowSamples = new ArrayList();
    private static ArrayList udpBadChecksumSamples = new ArrayList();
    /**
     * computeTcpRates appends one value per stored TCP snapshot after the first to this list and
     * to the sent, retransmit, duplicate, timeout and retransmission-rate lists.
     */
    private static ArrayList tcpReceivedSamples = new ArrayList();
    private static ArrayList tcpSentSamples = new ArrayList();
    private static ArrayList tcpRetransmitSamples = new ArrayList();
    private static ArrayList udpExtraSamples = new ArrayList();
    private static ArrayList tcpExtraSamples = new ArrayList();
    private static ArrayList ipExtraSamples = new ArrayList();
    private static ArrayList tcpDuplicateSamples = new ArrayList();
    private static ArrayList tcpTimeoutSamples = new ArrayList();
    private static ArrayList tcpRetransmitRateSamples = new ArrayList();
    /**
     * computeIpRates fills this list and the other IP lists below, including the two
     * fragmentation-rate lists, with one value per stored IP snapshot after the first.
     */
    private static ArrayList ipSentFromHostSamples = new ArrayList();
    private static ArrayList ipTotalReceivedSamples = new ArrayList();
    private static ArrayList ipBadHeaderSamples = new ArrayList();
    private static ArrayList ipDroppedDupSamples = new ArrayList();
    private static ArrayList ipFragmentsCreatedSamples = new ArrayList();
    private static ArrayList ipFragmentsReceivedSamples = new ArrayList();
    private static ArrayList ipFragmentsDroppedTimeoutSamples = new ArrayList();
    private static ArrayList ipFragRatePqSamples = new ArrayList();
    private static ArrayList ipFragRateFcSamples = new ArrayList();
    private static String statusLabel = "UNKNOWN";
    /**
     * Name of the interface row handled last; recordInterfaceSample records only the first of
     * consecutive rows with the same name, and every zzz line clears it so each snapshot gets its
     * own row.
     */
    private static String lastInterfaceName = null;
    /**
     * Set when an interface's input errors or collisions grow between two snapshots; growth in
     * output errors sets outputErrorsSeen instead.
     */
    private static boolean ifaceErrorsIncreased = false;
    /**
     * Set when any interval's input errors divided by input packets exceed 0.025 on any interface.
     */
    private static boolean inputErrorRateHigh = false;
    /**
     * Set when (collisions + input errors + output errors) / (input + output packets) exceeds 0.02
     * for any interval of any interface.
     */
    private static boolean saturationHigh = false;
    /**
     * Set when collisions divided by output packets exceed 0.02 for any interval of any interface.
     */
    private static boolean preSaturationHigh = false;
    private static boolean outputErrorsSeen = false;
    private static boolean ipSpareFlag = false;
    private static boolean ipFragDroppedTimeoutSeen = false;
    private static boolean ipFragRatioPqHigh = false;
    private static boolean ipFragRatioFcHigh = false;
    private static boolean ipSentSeen = false;
    private static boolean ipReceivedSeen = false;
    private static boolean ipBadHeaderSeen = false;
    private static boolean ipFragCreatedSeen = false;
    private static boolean ipFragReceivedSeen = false;
    private static boolean ipFragDroppedDupSeen = false;
    /**
     * Set by a positive delta in any of the four UDP drop or error counters; the received and
     * output deltas do not set it.
     */
    private static boolean udpAnyIncremented = false;
    private static boolean udpOverflowSeen = false;
    private static boolean udpNoSocketSeen = false;
    private static boolean udpBroadcastSeen = false;
    private static boolean udpReceivedSeen = false;
    private static boolean udpOutputSeen = false;
    private static boolean udpBadChecksumSeen = false;
    /**
     * tcpTimeoutsSeen and tcpTimeoutsFlag are both set by a positive retransmit-timeout delta;
     * tcpTimeoutsFlag controls the table row in appendTcpFindings while tcpTimeoutsSeen controls
     * the findings text and the report.
     */
    private static boolean tcpTimeoutsSeen = false;
    /**
     * Set when any interval's retransmission rate reaches 15 percent; tcpRateElevated covers rates
     * strictly between 10 and 15.
     */
    private static boolean tcpRateHigh = false;
    private static boolean tcpRateElevated = false;
    private static boolean tcpReceivedSeen = false;
    private static boolean tcpSentSeen = false;
    private static boolean tcpRetransSeen = false;
    private static boolean tcpSpareFlag1 = false;
    private static boolean tcpSpareFlag2 = false;
    private static boolean tcpSpareFlag3 = false;
    private static boolean tcpDuplicatesSeen = false;
    private static boolean tcpTimeoutsFlag = false;
    private static boolean tcpSpareFlag4 = false;
    /**
     * Maps an interface name to its InterfaceStats; being a HashMap, its iteration order, and so
     * the row order in appendInterfaceFindings, does not follow the input.
     */
    private static HashMap interfaceStatsByName = new HashMap();
    /**
     * Keyed by the snapshot timestamp string in insertion order; the compute methods diff each
     * entry against the one before it, so this order defines the intervals. A repeated timestamp
     * replaces the stored counters without moving the entry.
     */
    private static HashMap ipStatsByTime = new LinkedHashMap(); //holds raw
                                                         // counters for every
                                                         // sample time
    private static HashMap udpStatsByTime = new LinkedHashMap(); //holds raw
                                                         // counters for every
                                                         // sample time
    private static HashMap tcpStatsByTime = new LinkedHashMap(); //holds raw
                                                         // counters for every
                                                         // sample time
    private static double ca = 0;
    private static double cb = 0;
    private static double cc = 0;

    /**
     * Reset all static state fields to their initial values.
     * Must be called at the start of every analyzeNetstat() invocation.
     */
    private static void resetStatics() {
        // Fresh list and map objects are created instead of clearing the old ones, so a
        // NetstatReport returned by an earlier call keeps its own data.
        currentLine = 0;
        sampleDates = new ArrayList();
        udpOutputSamples = new ArrayList();
        udpReceivedSamples = new ArrayList();
        udpNoSocketSamples = new ArrayList();
        udpBroadcastDropSamples = new ArrayList();
        udpOverflowSamples = new ArrayList();
        udpBadChecksumSamples = new ArrayList();
        tcpReceivedSamples = new ArrayList();
        tcpSentSamples = new ArrayList();
        tcpRetransmitSamples = new ArrayList();
        udpExtraSamples = new ArrayList();
        tcpExtraSamples = new ArrayList();
        ipExtraSamples = new ArrayList();
        tcpDuplicateSamples = new ArrayList();
        tcpTimeoutSamples = new ArrayList();
        tcpRetransmitRateSamples = new ArrayList();
        ipSentFromHostSamples = new ArrayList();
        ipTotalReceivedSamples = new ArrayList();
        ipBadHeaderSamples = new ArrayList();
        ipDroppedDupSamples = new ArrayList();
        ipFragmentsCreatedSamples = new ArrayList();
        ipFragmentsReceivedSamples = new ArrayList();
        ipFragmentsDroppedTimeoutSamples = new ArrayList();
        ipFragRatePqSamples = new ArrayList();
        ipFragRateFcSamples = new ArrayList();
        statusLabel = "UNKNOWN";
        lastInterfaceName = null;
        ifaceErrorsIncreased = false;
        inputErrorRateHigh = false;
        saturationHigh = false;
        preSaturationHigh = false;
        outputErrorsSeen = false;
        ipSpareFlag = false;
        ipFragDroppedTimeoutSeen = false;
        ipFragRatioPqHigh = false;
        ipFragRatioFcHigh = false;
        ipSentSeen = false;
        ipReceivedSeen = false;
        ipBadHeaderSeen = false;
        ipFragCreatedSeen = false;
        ipFragReceivedSeen = false;
        ipFragDroppedDupSeen = false;
        udpAnyIncremented = false;
        udpOverflowSeen = false;
        udpNoSocketSeen = false;
        udpBroadcastSeen = false;
        udpReceivedSeen = false;
        udpOutputSeen = false;
        udpBadChecksumSeen = false;
        tcpTimeoutsSeen = false;
        tcpRateHigh = false;
        tcpRateElevated = false;
        tcpReceivedSeen = false;
        tcpSentSeen = false;
        tcpRetransSeen = false;
        tcpSpareFlag1 = false;
        tcpSpareFlag2 = false;
        tcpSpareFlag3 = false;
        tcpDuplicatesSeen = false;
        tcpTimeoutsFlag = false;
        tcpSpareFlag4 = false;
        interfaceStatsByName = new HashMap();
        ipStatsByTime = new LinkedHashMap();
        udpStatsByTime = new LinkedHashMap();
        tcpStatsByTime = new LinkedHashMap();
        ca = 0;
        cb = 0;
        cc = 0;
    }

    /**
     * Resets static state, parses the netstat archive files and packages the
     * results into a NetstatReport.
     *
     * @param analysisDir path of the analysis directory
     * @param isUnix      true if the OS is Unix-like
     * @param params      optional file-range parameters
     * @param startDate   start date (null = use all files)
     * @param endDate     end date
     * @param range       file index range
     * @return populated NetstatReport
     */
    public static NetstatReport analyzeNetstat(String analysisDir,
            boolean isUnix, NetstatOptions params, Date startDate, Date endDate,
            FileRange range) {
        // Resetting first keeps values from an earlier call out of this report; every later step
        // writes into the fresh static lists and maps.
        resetStatics();
        String timestamp = null;
        // tokenPositions maps each token of the current line to its position and is rebuilt for
        // each line; a token that appears twice keeps the position of its last occurrence.
        // headerPositions holds the column layout taken from the first interface header.
        Map tokenPositions = new HashMap();
        Map headerPositions = new HashMap();
        ArrayList pendingTokens = new ArrayList();
        ArrayList lineTokens = new ArrayList();
        // True until the first line containing the token Name is seen; with a date window,
        // snapshot dates are recorded only after that point.
        boolean firstHeader = true;
        NetstatReport result = new NetstatReport();
        // 1 while the current snapshot's TCP packets-received count has not been taken yet; every
        // zzz line sets it back to 1.
        int firstPacketsReceived = 1;
        // Latest value read for each protocol counter. These persist across snapshots and files,
        // so a counter absent from a snapshot is stored with the value from an earlier snapshot
        // when its section is saved.
        double ipSentFromHost = 0;
        double ipFragDroppedTimeout = 0;
        double ipTotalReceived = 0;
        double udpOverflows = 0;
        double udpReceived = 0;
        double udpOutput = 0;
        double tcpReceived = 0;
        double tcpSent = 0;
        double tcpRetransmitted = 0;
        double tcpDuplicates = 0;
        double tcpTimeouts = 0;
        double ipBadHeader = 0;
        double ipFragDroppedDup = 0;
        double ipFragCreated = 0;
        double ipFragReceived = 0;
        double udpNoSocket = 0;
        double udpBroadcastDrops = 0;
        double udpBadChecksums = 0;
        boolean compressed = false;
        String d1str = null;
        String d2str = null;
        lastInterfaceName = null;
        ifaceErrorsIncreased = false;
        ipSpareFlag = false;
        ipFragDroppedTimeoutSeen = false;
        ipFragRatioPqHigh = false;
        ipFragRatioFcHigh = false;
        udpAnyIncremented = false;
        udpOverflowSeen = false;
        udpNoSocketSeen = false;
        udpBroadcastSeen = false;
        udpReceivedSeen = false;
        udpOutputSeen = false;
        tcpTimeoutsSeen = false;
        tcpRateHigh = false;
        tcpRateElevated = false;
        interfaceStatsByName = new HashMap();
        ipStatsByTime = new LinkedHashMap();
        udpStatsByTime = new LinkedHashMap();
        tcpStatsByTime = new LinkedHashMap();
        ca = 0;
        cb = 0;
        cc = 0;
        // Date of the most recent zzz line; the date-window checks on interface rows and protocol
        // headers use it, so those lines are filtered by the snapshot they follow.
        Date sampleDate = null;
        try {
            // Only the oswnetstat subfolder is read; if it is missing, the file list is empty and
            // the report holds no samples.
            File netstatDir = new File(analysisDir, "oswnetstat");
            String[] netstatFiles = listArchiveFiles(netstatDir, isUnix);
            System.out.println();
            // collecting works as a boolean: 1 while files are being parsed, 0 outside the named
            // file range.
            int collecting;
            // With a file range enabled, parsing starts at the file named like startFile with
            // "vmstat" swapped for "netstat". It stops after the file named like endFile. If the
            // start name never matches, no file is parsed. params must not be null.
            if (params.filesSpecified) {
                d1str = params.startFile.replaceFirst("vmstat", "netstat");
                d2str = params.endFile.replaceFirst("vmstat", "netstat");
                collecting = 0;
            } else {
                collecting = 1;
            }
            int rangeStart;
            int rangeEnd;
            // Without a start date every listed file is scanned; with one, the caller's FileRange
            // limits the loop to indices from startIndex up to but not including endIndex of the
            // sorted list.
            if (startDate == null) {
                rangeStart = 0;
                rangeEnd = netstatFiles.length;
            } else {
                rangeStart = range.startIndex;
                rangeEnd = range.endIndex;
            }
            // Stops the loop from indexing into an empty list even when the range passed in is not
            // empty.
            if (netstatFiles.length == 0) {
                rangeEnd = 0;
            }
            for (int k = rangeStart; k < rangeEnd; k++) {
                String fileName = netstatFiles[k];
                // When no file range is specified d1str and d2str stay null, so equals never
                // matches and collecting stays at 1 for every file.
                if (fileName.equals(d1str)) {
                    collecting = 1;
                }
                if (collecting != 0) {
                    // Files for which ArchiveParser.isNotDat returns true are reported and
                    // skipped; their contents are never read.
                    compressed = ArchiveParser.isNotDat(fileName);
                    if (compressed) {
                        System.out
                                .println("Compressed file found. Ignoring  "
                                        + fileName + " ...");
                    } else {
                        System.out.println("Parsing file " + fileName + " ...");
                    }
                }
                //compressed files are not parsed
                if (fileName != null && !compressed && collecting != 0) {
                    // The whole file is read into memory before parsing; a path that is not a
                    // regular file gives no lines.
                    String[] lines = readArchiveFile(new File(netstatDir, fileName));
                    boolean inInterfaceBlock = false;
                    for (int m = 0; m < lines.length; m++) {
                        currentLine = m;
                        String token = null;
                        StringTokenizer st1 = null;
                        try {
                            // StringTokenizer splits on whitespace, so a blank line leaves the map
                            // empty and none of the token checks below match.
                            st1 = new StringTokenizer(lines[m]);
                            // Cleared for every line so tokens from the previous line cannot
                            // trigger the zzz, Name or section-header checks.
                            tokenPositions.clear();
                            int n = 0;
                            while (st1.hasMoreTokens()) {
                                token = st1.nextToken();
                                tokenPositions.put(token, new Integer(n));
                                n++;
                            }
                        } catch (NoSuchElementException noSuchElementException) {
                            System.out
                                    .println("An exception occured in parseNetstat on line "
                                            + currentLine);
                        }
                        // A line with the token zzz starts a new snapshot. It ends any interface
                        // block, forgets the last interface name and re-arms the capture of the TCP
                        // "packets received" line.
                        if ((tokenPositions.containsKey("zzz"))) {
                            // The timestamp string becomes the key under which this snapshot's
                            // protocol counters are stored, and is parsed below only to test it
                            // against the date window.
                            timestamp = ArchiveParser.parseTimeStamp(lines[m]);
                            inInterfaceBlock = false;
                            lastInterfaceName = null;
                            firstPacketsReceived = 1;
                            String datePattern = "MMM dd HH:mm:ss yyyy";
                            SimpleDateFormat formatter = new SimpleDateFormat(datePattern);
                            // A timestamp that does not fit the pattern prints a message and
                            // leaves sampleDate at its previous value, so parsing continues with
                            // the earlier date.
                            try { //parse the timestamp
                                sampleDate = formatter.parse(timestamp);
                                // Without a window every snapshot date is kept; with one, both the
                                // start and end bounds are inclusive.
                                if (startDate == null) {
                                    sampleDates.add(sampleDate);
                                } else if ((sampleDate.after(startDate))
                                        || (sampleDate.equals(startDate))) {
                                    if ((sampleDate.before(endDate))
                                            || (sampleDate.equals(endDate))) {
                                        // With a window, dates are added only once the first Name
                                        // header has been seen, so snapshots read before it are
                                        // not listed even if they fall inside the window.
                                        if (!firstHeader) {
                                            sampleDates.add(sampleDate);
                                        }
                                    }
                                }
                            } //done with parse
                            catch (ParseException pe) {
                                if (pe != null) {
                                    System.out
                                            .println("An exception occured in insertVmstatLists on line "
                                                    + currentLine);
                                }
                            }
                        }
                        // Only lines after a Name header and before the single-token icmp: line
                        // are treated as interface rows.
                        if (inInterfaceBlock) { //if it is a line containing interface data
                            try {
                                lineTokens.clear();
                                StringTokenizer st2 = new StringTokenizer(lines[m]);
                                while (st2.hasMoreTokens()) {
                                    token = st2.nextToken();
                                    lineTokens.add(token);
                                }
                            } //end of try
                            catch (NoSuchElementException noSuchElementException) {
                                System.out
                                        .println("An exception occured in parseIOstat on line "
                                                + currentLine);
                            }
                            // token still holds the last token read from this line, so a line
                            // consisting of icmp: alone ends the interface block; other
                            // single-token and blank lines are passed over.
                            if ((lineTokens.size() == 1)
                                    && (token.equals("icmp:"))) {
                                inInterfaceBlock = false;
                            } else if (lineTokens.size() > 1) {
                                if (lineTokens.size() == 1) {
                                    StringTokenizer st4 = new StringTokenizer(
                                            lines[m]); //tokenize the line
                                    while (st4.hasMoreTokens()) {
                                        pendingTokens.add(st4.nextToken());
                                    }
                                } else {
                                    if (pendingTokens.size() == 1) {
                                        StringTokenizer st5 = new StringTokenizer(
                                                lines[m]);
                                        while (st5.hasMoreTokens()) {
                                            pendingTokens.add(st5.nextToken());
                                        }
                                        if (startDate == null) {
                                            addInterfaceSample(headerPositions,
                                                    pendingTokens, timestamp);
                                        } else if ((sampleDate.after(startDate))
                                                || (sampleDate.equals(startDate))) {
                                            if ((sampleDate.before(endDate))
                                                    || (sampleDate.equals(endDate))) {
                                                addInterfaceSample(headerPositions,
                                                        pendingTokens, timestamp);
                                            }
                                        }
                                        pendingTokens.clear();
                                    } else {
                                        // A normal interface row is mapped through the first
                                        // header's column layout and stored, provided the snapshot
                                        // date lies inside the inclusive window.
                                        if (startDate == null) {
                                            addInterfaceSample(headerPositions,
                                                    lineTokens, timestamp); //add stat
                                                                          // to
                                                                          // stats
                                                                          // map
                                        } else if ((sampleDate.after(startDate))
                                                || (sampleDate.equals(startDate))) {
                                            if ((sampleDate.before(endDate))
                                                    || (sampleDate.equals(endDate))) {
                                                addInterfaceSample(headerPositions,
                                                        lineTokens, timestamp);
                                            }
                                        }
                                    }
                                } //end of else if interfaceData.size()>1
                            } //end of else if interfaceData.size()>1
                        } //end of interface block
                        // Only the first Name header sets the column layout; later headers just
                        // reopen the interface block and reuse that layout.
                        if (tokenPositions.containsKey("Name")) { //if it is a "Name" line
                                                             // describing the
                                                             // fields of a iface
                                                             // block
                            if (firstHeader) { //if this is the first one
                                // headerPositions has to be a separate map from tokenPositions,
                                // because tokenPositions is cleared and refilled on every line.
                                headerPositions = ArchiveParser.copyMap(tokenPositions); //copy the map
                                firstHeader = false; //now no longer first time
                            } //end of if boolean
                            inInterfaceBlock = true;
                        }
                        // A counter is read only when its phrase appears after position 0. On
                        // these lines the count comes first, so a line that starts with the phrase
                        // is ignored. When several lines in a section contain the same phrase, the
                        // last one read wins. Phrases that sit inside longer phrases also match
                        // those longer lines, except "dropped due to no socket", which skips the
                        // broadcast/multicast line that contains it.
                        int m1 = lines[m].indexOf("fragments received");
                        if (m1 > 0) {
                            ipFragReceived = parseLeadingDouble(lines[m], 0);
                        }
                        int m2 = lines[m].indexOf("fragments created");
                        if (m2 > 0) {
                            ipFragCreated = parseLeadingDouble(lines[m], 0);
                        }
                        int m4 = lines[m].indexOf("total packets received");
                        if (m4 > 0) {
                            ipTotalReceived = parseLeadingDouble(lines[m], 0);
                        }
                        int m5 = lines[m].indexOf("packets sent from this host");
                        if (m5 > 0) {
                            ipSentFromHost = parseLeadingDouble(lines[m], 0);
                        }
                        int m6 = lines[m].indexOf("bad header checksum");
                        if (m6 > 0) {
                            ipBadHeader = parseLeadingDouble(lines[m], 0);
                        }
                        int md = lines[m].indexOf("fragments dropped (dup or out of space)");
                        if (md > 0) {
                            ipFragDroppedDup = parseLeadingDouble(lines[m], 0);
                        }
                        int mt = lines[m].indexOf("fragments dropped after timeout");
                        if (mt > 0) {
                            ipFragDroppedTimeout = parseLeadingDouble(lines[m], 0);
                        }
                        int m7 = lines[m].indexOf("socket buffer overflows");
                        if (m7 > 0) {
                            udpOverflows = parseLeadingDouble(lines[m], 0);
                        }
                        int ms = lines[m].indexOf("datagrams received");
                        if (ms > 0) {
                            udpReceived = parseLeadingDouble(lines[m], 0);
                        }
                        int m8 = lines[m].indexOf("dropped due to no socket");
                        if (m8 > 0 && lines[m].indexOf("broadcast/multicast") < 0) {
                            udpNoSocket = parseLeadingDouble(lines[m], 0);
                        }
                        int mb = lines[m].indexOf("broadcast/multicast datagrams dropped"
                                + " due to no socket");
                        if (mb > 0) {
                            udpBroadcastDrops = parseLeadingDouble(lines[m], 0);
                        }
                        int mo = lines[m].indexOf("datagrams output");
                        if (mo > 0) {
                            udpOutput = parseLeadingDouble(lines[m], 0);
                        }
                        int mc = lines[m].indexOf("bad checksums");
                        if (mc > 0) {
                            udpBadChecksums = parseLeadingDouble(lines[m], 0);
                        }
                        // The phrase also occurs inside other counters' lines, such as total
                        // packets received, so whichever matching line comes first after the zzz
                        // line supplies tcpReceived.
                        int mr = lines[m].indexOf("packets received");
                        if (mr > 0) { //if it is a tcp packets received line
                            if (firstPacketsReceived == 1) { //and if it is the first one
                                tcpReceived = parseLeadingDouble(lines[m], 0);
                                firstPacketsReceived = 0; //not first one anymore
                            }
                        }
                        int mtt = lines[m].indexOf("packets sent");
                        if (mtt > 0) {
                            tcpSent = parseLeadingDouble(lines[m], 0);
                        }
                        int mt1 = lines[m].indexOf("retransmitted");
                        if (mt1 > 0) {
                            tcpRetransmitted = parseLeadingDouble(lines[m], 0);
                        }
                        int mT = lines[m].indexOf("completely duplicate packets");
                        if (mT > 0) {
                            tcpDuplicates = parseLeadingDouble(lines[m], 0);
                        }
                        int mTO = lines[m].indexOf("retransmit timeouts");
                        if (mTO > 0) {
                            tcpTimeouts = parseLeadingDouble(lines[m], 0);
                        }
                        //the header of the next protocol section closes the previous one
                        if (startDate == null) { //if all files need to be included in the
                                          // analysis
                            if (tokenPositions.containsKey("udp:")) {
                                addTcpSample(tcpReceived, tcpSent, tcpRetransmitted,
                                        tcpDuplicates, tcpTimeouts, timestamp);
                            }
                            if (tokenPositions.containsKey("ipv6:")) {
                                addIpSample(ipSentFromHost, ipTotalReceived,
                                        ipFragDroppedTimeout, ipBadHeader,
                                        ipFragDroppedDup, ipFragCreated,
                                        ipFragReceived, timestamp);
                            }
                            if (tokenPositions.containsKey("ip:")) {
                                addUdpSample(udpOverflows, udpReceived,
                                        udpOutput, udpNoSocket, udpBroadcastDrops,
                                        udpBadChecksums, timestamp);
                            }
                        } else if (sampleDate != null) {
                            if ((sampleDate.after(startDate)) || (sampleDate.equals(startDate))) {
                                if ((sampleDate.before(endDate))
                                        || (sampleDate.equals(endDate))) {
                                    if (tokenPositions.containsKey("udp:")) {
                                        addTcpSample(tcpReceived, tcpSent,
                                                tcpRetransmitted, tcpDuplicates,
                                                tcpTimeouts, timestamp);
                                    }
                                    if (tokenPositions.containsKey("ipv6:")) {
                                        addIpSample(ipSentFromHost, ipTotalReceived,
                                                ipFragDroppedTimeout, ipBadHeader,
                                                ipFragDroppedDup, ipFragCreated,
                                                ipFragReceived, timestamp);
                                    }
                                    if (tokenPositions.containsKey("ip:")) {
                                        addUdpSample(udpOverflows,
                                                udpReceived, udpOutput,
                                                udpNoSocket, udpBroadcastDrops,
                                                udpBadChecksums, timestamp);
                                    }
                                }
                            }
                        }
                    }
                }
                // The end file is itself parsed before collecting switches off, so the named range
                // includes both the start and the end file.
                if (fileName.equals(d2str)) {
                    collecting = 0;
                }
            }
        } catch (IOException ioException) {
            // An IOException abandons the remaining files but not the analysis; rates and the
            // report are still built from what was read before it.
            System.out.println("A IO exception occured in parseIOstat on line "
                    + currentLine);
        }
        //passing the netstat results to appropriate methods
        computeInterfaceRates();
        computeIpRates();
        computeUdpRates();
        computeTcpRates();
        //setting the members of the report from the values computed above so
        // that the calls from other classes will work
        result.ifaceErrorsIncreased = ifaceErrorsIncreased;
        // interfaceWarning combines the four interface conditions; ifaceErrorsIncreased is passed
        // on separately.
        result.interfaceWarning = outputErrorsSeen || inputErrorRateHigh || saturationHigh || preSaturationHigh;
        result.spareFlagB = false;
        result.ipFragDroppedTimeoutSeen = ipFragDroppedTimeoutSeen;
        result.ipFragRatioPqHigh = ipFragRatioPqHigh;
        result.ipFragRatioFcHigh = ipFragRatioFcHigh;
        result.ipBadHeaderSeen = ipBadHeaderSeen;
        result.ipFragDroppedDupSeen = ipFragDroppedDupSeen;
        result.udpAnyIncremented = udpAnyIncremented;
        result.udpOverflowSeen = udpOverflowSeen;
        result.udpNoSocketSeen = udpNoSocketSeen;
        result.udpBroadcastSeen = udpBroadcastSeen;
        result.udpBadChecksumSeen = udpBadChecksumSeen;
        result.tcpTimeoutsSeen = tcpTimeoutsSeen;
        result.tcpRateHigh = tcpRateHigh;
        result.tcpRateElevated = tcpRateElevated;
        result.tcpRetransSeen = tcpRetransSeen;
        result.spareFlagL = false;
        result.spareFlagG = false;
        result.interfaceStatsByName = interfaceStatsByName;
        result.udpOutputSamples = udpOutputSamples;
        result.udpReceivedSamples = udpReceivedSamples;
        result.udpNoSocketSamples = udpNoSocketSamples;
        result.udpBroadcastDropSamples = udpBroadcastDropSamples;
        result.udpOverflowSamples = udpOverflowSamples;
        result.sampleDates = sampleDates;
        result.udpBadChecksumSamples = udpBadChecksumSamples;
        result.tcpReceivedSamples = tcpReceivedSamples;
        result.tcpSentSamples = tcpSentSamples;
        result.tcpRetransmitSamples = tcpRetransmitSamples;
        result.udpExtraSamples = udpExtraSamples;
        result.tcpExtraSamples = tcpExtraSamples;
        result.ipExtraSamples = ipExtraSamples;
        result.tcpDuplicateSamples = tcpDuplicateSamples;
        result.tcpTimeoutSamples = tcpTimeoutSamples;
        result.tcpRetransmitRateSamples = tcpRetransmitRateSamples;
        result.ipSentFromHostSamples = ipSentFromHostSamples;
        result.ipTotalReceivedSamples = ipTotalReceivedSamples;
        result.ipBadHeaderSamples = ipBadHeaderSamples;
        result.ipDroppedDupSamples = ipDroppedDupSamples;
        result.ipFragmentsCreatedSamples = ipFragmentsCreatedSamples;
        result.ipFragmentsReceivedSamples = ipFragmentsReceivedSamples;
        result.ipFragmentsDroppedTimeoutSamples = ipFragmentsDroppedTimeoutSamples;
        result.ipFragRatePqSamples = ipFragRatePqSamples;
        result.ipFragRateFcSamples = ipFragRateFcSamples;
        return result;
    }
    /////////////////////////////////////////////////////////////////////////

    private static String[] listArchiveFiles(File dir, boolean isUnix) {
        // File.list returns null when the folder is missing or is not a directory, which becomes
        // an empty array here.
        String[] names = dir.list();
        if (names == null) {
            return new String[0];
        }
        ArrayList visible = new ArrayList();
        for (int i = 0; i < names.length; i++) {
            // On Unix-like systems names starting with a dot are skipped; on other systems every
            // entry is kept.
            if (!(isUnix && names[i].startsWith("."))) {
                visible.add(names[i]);
            }
        }
        String[] result = (String[]) visible.toArray(new String[visible.size()]);
        // Sorted by name because snapshots are diffed in the order they are read; names that sort
        // in time order therefore give intervals in time order.
        Arrays.sort(result);
        return result;
    }

    private static String[] readArchiveFile(File file) throws IOException {
        ArrayList lines = new ArrayList();
        // A missing path or a directory yields an empty array instead of an exception.
        if (!file.isFile()) {
            return new String[0];
        }
        // FileReader decodes with the platform default character set.
        BufferedReader reader = new BufferedReader(new FileReader(file));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
        } finally {
            // Closed in finally so a read failure does not leave the file open; the IOException
            // itself still reaches analyzeNetstat.
            reader.close();
        }
        return (String[]) lines.toArray(new String[lines.size()]);
    }
    ////////////////////////////////////////////////////////////////////////

    private static double parseLeadingDouble(String line, int unused) {
        // Only the first whitespace-separated token is parsed: a line such as "   1520 fragments
        // received" gives 1520.0. A blank line gives 0, and a first token that is not a number
        // throws NumberFormatException to the caller.
        double value = 0;
        ArrayList tokens = new ArrayList();
        int counter = 0;
        tokens.clear();
        StringTokenizer st6 = new StringTokenizer(line);
        while (st6.hasMoreTokens()) {
            String token = st6.nextToken();
            if (counter == 0) {
                value = Double.parseDouble(token);
            }
            counter++;
        }
        return value;
    }
    ////////////////////////////////////////////////////////////////////////

    /**
     * Picks the interface columns out of a tokenized netstat -i line, using the
     * column positions of the header line.
     */
    private static void addInterfaceSample(Map columns, ArrayList fields,
            String timestamp) {
        // Each value is fetched by the position of its header token: with a header Name Mtu
        // Network Address Ipkts Ierrs, Ipkts maps to 4, so fields.get(4) is the input packet count
        // of the row.
        String name = null;
        String ipkts = null;
        String ierrs = null;
        String opkts = null;
        String oerrs = null;
        String colls = null;
        // A row shorter than the header throws IndexOutOfBoundsException, and a header with
        // neither Name nor Iface leaves name null; the catch below swallows both, so such rows are
        // dropped.
        try {
            if (columns.containsKey("Name")) {
                name = (String) fields.get((Integer) columns.get("Name"));
            }
            // When the header has both Name and Iface, the Iface column wins because it is read
            // second.
            if (columns.containsKey("Iface")) {
                name = (String) fields.get((Integer) columns.get("Iface"));
            }
            if (columns.containsKey("Ipkts")) {
                ipkts = (String) fields.get((Integer) columns.get("Ipkts"));
            }
            if (columns.containsKey("Ierrs")) {
                ierrs = (String) fields.get((Integer) columns.get("Ierrs"));
            }
            if (columns.containsKey("Opkts")) {
                opkts = (String) fields.get((Integer) columns.get("Opkts"));
            }
            if (columns.containsKey("Oerrs")) {
                oerrs = (String) fields.get((Integer) columns.get("Oerrs"));
            }
            if (columns.containsKey("Coll")) {
                colls = (String) fields.get((Integer) columns.get("Coll"));
            }
            if (name.indexOf(":") == -1) { //names containing ':' are skipped
                recordInterfaceSample(name, ipkts, ierrs, opkts, oerrs, colls);
            }
        } catch (Exception e) {
            //malformed lines are ignored
        }
    }

    /**
     * Appends one snapshot of raw counters to the stats of the named
     * interface. Values that cannot be parsed are stored as 0.
     */
    private static void recordInterfaceSample(String name, String ipkts,
            String ierrs, String opkts, String oerrs, String colls) {
        //consecutive lines for the same interface are recorded only once
        if (!name.equals(lastInterfaceName)) {
            InterfaceStats stats;
            // The first row for a name creates its stats object; later rows append to the same
            // object.
            if (interfaceStatsByName.containsKey(name)) {
                stats = (InterfaceStats) interfaceStatsByName.get(name);
            } else {
                stats = new InterfaceStats();
            }
            try {
                // Double.valueOf fails on a null column or a non-numeric value such as a dash, and
                // the catch stores 0 instead, which keeps the five lists the same length.
                stats.inputErrors.add(Double.valueOf(ierrs));
            } catch (Exception e) {
                stats.inputErrors.add(new Double(0));
            }
            try {
                stats.outputErrors.add(Double.valueOf(oerrs));
            } catch (Exception e) {
                stats.outputErrors.add(new Double(0));
            }
            try {
                stats.collisions.add(Double.valueOf(colls));
            } catch (Exception e) {
                stats.collisions.add(new Double(0));
            }
            try {
                stats.inputPackets.add(Double.valueOf(ipkts));
            } catch (Exception e) {
                stats.inputPackets.add(new Double(0));
            }
            try {
                stats.outputPackets.add(Double.valueOf(opkts));
            } catch (Exception e) {
                stats.outputPackets.add(new Double(0));
            }
            interfaceStatsByName.put(name, stats);
        }
        // This is updated even when the line was skipped, so a run of lines with the same name
        // records only the first. It is cleared at each zzz line, so every snapshot is recorded.
        lastInterfaceName = name;
    }
    ////////////////////////////////////////////////////////////////////////

    private static void addIpSample(double sentFromHost, double totalReceived,
            double fragDroppedTimeout, double badHeader, double fragDroppedDup,
            double fragCreated, double fragReceived, String timestamp) {
        // Stores one snapshot of the seven IP counters; a later call with the same timestamp
        // replaces it in place.
        IpStats ipStats = new IpStats();
        ipStats.sentFromHost = sentFromHost;
        ipStats.totalReceived = totalReceived;
        ipStats.fragmentsDroppedTimeout = fragDroppedTimeout;
        ipStats.badHeaderChecksum = badHeader;
        ipStats.fragmentsDroppedDup = fragDroppedDup;
        ipStats.fragmentsCreated = fragCreated;
        ipStats.fragmentsReceived = fragReceived;
        ipStatsByTime.put(timestamp, ipStats);
    }
    ////////////////////////////////////////////////////////////////////////

    private static void addUdpSample(double udpOverflow, double udpReceived,
            double udpOutput, double udpNoSocket, double udpBroadcast,
            double udpBadCks, String timestamp) {
        // Stores one snapshot of the six UDP counters under the timestamp, replacing any earlier
        // entry with the same key.
        UdpStats udpStats = new UdpStats();
        udpStats.datagramsReceived = udpReceived;
        udpStats.bufferOverflows = udpOverflow;
        udpStats.datagramsOutput = udpOutput;
        udpStats.droppedNoSocket = udpNoSocket;
        udpStats.badChecksums = udpBadCks;
        udpStats.broadcastDropped = udpBroadcast;
        udpStatsByTime.put(timestamp, udpStats);
    }
    ////////////////////////////////////////////////////////////////////////

    private static void addTcpSample(double recv, double sent, double retrans, double duplicates, double timeouts, String timestamp) {
        // Stores one snapshot of the five TCP counters under the timestamp, replacing any earlier
        // entry with the same key.
        TcpStats tcpStats = new TcpStats();
        tcpStats.packetsReceived = recv;
        tcpStats.packetsSent = sent;
        tcpStats.retransmitted = retrans;
        tcpStats.duplicatePackets = duplicates;
        tcpStats.retransmitTimeouts = timeouts;
        tcpStatsByTime.put(timestamp, tcpStats);
    }
    ////////////////////////////////////////////////////////////////////////

    private static void computeUdpRates() {
        // Walks the UDP snapshots in insertion order and diffs each against its predecessor; three
        // stored snapshots give two values in every UDP list.
        Set mapSet = udpStatsByTime.entrySet();
        Iterator it = mapSet.iterator();
        UdpStats udpStats;
        double localf = 0;
        double localMtran = 0;
        double localno = 0;
        double localBc = 0;
        double localOv = 0;
        double localBad = 0;
        boolean isFirst = true;
        while (it.hasNext()) {
            Map.Entry me = (Map.Entry) it.next();
            udpStats = (UdpStats) me.getValue();
            // The first snapshot produces no sample; its counters only become the previous values
            // further down.
            if (isFirst) {
                isFirst = false;
            } else {
                // Each delta comes from FileRangeFinder.deltaOrAverage given the current counter,
                // the previous counter and the samples collected so far for that counter.
                double deltaOutput = FileRangeFinder.deltaOrAverage(udpStats.datagramsOutput,
                        localMtran, udpOutputSamples);
                if (deltaOutput > 0) {
                    udpOutputSeen = true;
                }
                udpOutputSamples.add(new Double(deltaOutput));
                double tx = FileRangeFinder.deltaOrAverage(udpStats.datagramsReceived, localf,
                        udpReceivedSamples);
                if (tx > 0) {
                    udpReceivedSeen = true;
                }
                udpReceivedSamples.add(new Double(tx));
                double deltaNoSock = FileRangeFinder.deltaOrAverage(udpStats.droppedNoSocket,
                        localno, udpNoSocketSamples);
                if (deltaNoSock > 0) {
                    // The drop and error counters set udpAnyIncremented; the output and received
                    // deltas above set only their own flags.
                    udpAnyIncremented = true;
                    udpNoSocketSeen = true;
                }
                udpNoSocketSamples.add(new Double(deltaNoSock));
                double deltaBc = FileRangeFinder.deltaOrAverage(udpStats.broadcastDropped, localBc,
                        udpBroadcastDropSamples);
                if (deltaBc > 0) {
                    udpAnyIncremented = true;
                    udpBroadcastSeen = true;
                }
                udpBroadcastDropSamples.add(new Double(deltaBc));
                double deltaBad = FileRangeFinder.deltaOrAverage(udpStats.badChecksums,
                        localBad, udpBadChecksumSamples);
                if (deltaBad > 0) {
                    udpAnyIncremented = true;
                    udpBadChecksumSeen = true;
                }
                udpBadChecksumSamples.add(new Double(deltaBad));
                double deltaOv = FileRangeFinder.deltaOrAverage(udpStats.bufferOverflows, localOv,
                        udpOverflowSamples);
                if (deltaOv > 0) {
                    udpAnyIncremented = true;
                    udpOverflowSeen = true;
                }
                udpOverflowSamples.add(new Double(deltaOv));
            } //end of else that handles every snapshot after the first one
            // Previous values advance after every snapshot, the first included, so each iteration
            // compares adjacent snapshots.
            localMtran = udpStats.datagramsOutput;
            localf = udpStats.datagramsReceived;
            localno = udpStats.droppedNoSocket;
            localBc = udpStats.broadcastDropped;
            localOv = udpStats.bufferOverflows;
            localBad = udpStats.badChecksums;
        } //end of while loop
    }
    ////////////////////////////////////////////////////////////////////////

    private static void computeTcpRates() {
        // Walks the TCP snapshots in insertion order, producing per-interval deltas for each
        // counter and a retransmission percentage per interval.
        Set mapSet = tcpStatsByTime.entrySet();
        Iterator it = mapSet.iterator();
        TcpStats tcpStats;
        double f = 0;
        double recvspk = 0;
        double rs = 0;
        double md = 0;
        double tot = 0;
        boolean isFirst = true;
        boolean firstTcp = true;
        while (it.hasNext()) {
            Map.Entry me = (Map.Entry) it.next();
            tcpStats = (TcpStats) me.getValue();
            // The first snapshot seeds the previous values here and firstTcp then skips diffing
            // it, so it contributes no sample.
            if (isFirst) {
                f = tcpStats.packetsReceived;
                recvspk = tcpStats.packetsSent;
                rs = tcpStats.retransmitted;
                md = tcpStats.duplicatePackets;
                tot = tcpStats.retransmitTimeouts;
                isFirst = false;
            } //end of if boolean
            if (firstTcp) { //the first snapshot only seeds the previous values
                firstTcp = false;
            } else {
                double tx = FileRangeFinder.deltaOrAverage(tcpStats.packetsReceived, f,
                        tcpReceivedSamples);
                if (tx > 0) {
                    tcpReceivedSeen = true;
                }
                tcpReceivedSamples.add(new Double(tx));
                double ty = FileRangeFinder.deltaOrAverage(tcpStats.packetsSent, recvspk,
                        tcpSentSamples);
                if (ty > 0) {
                    tcpSentSeen = true;
                }
                tcpSentSamples.add(new Double(ty));
                double deltaPackets = FileRangeFinder.deltaOrAverage(
                        tcpStats.retransmitted, rs, tcpRetransmitSamples);
                if (deltaPackets > 0) {
                    tcpRetransSeen = true;
                }
                tcpRetransmitSamples.add(new Double(deltaPackets));
                double tD = FileRangeFinder.deltaOrAverage(tcpStats.duplicatePackets, md,
                        tcpDuplicateSamples);
                if (tD > 0) //if there were any duplicate packets
                {
                    tcpDuplicatesSeen = true;
                }
                tcpDuplicateSamples.add(new Double(tD)); //store one duplicate
                                                         // sample
                double tT = FileRangeFinder.deltaOrAverage(tcpStats.retransmitTimeouts, tot,
                        tcpTimeoutSamples);
                if (tT > 0) //if there were any Timeout samples
                {
                    tcpTimeoutsFlag = true;
                }
                tcpTimeoutSamples.add(new Double(tT));
                double dD = FileRangeFinder.deltaOrAverage(tcpStats.retransmitted, rs,
                        tcpRetransmitSamples);
                tT = FileRangeFinder.deltaOrAverage(tcpStats.packetsSent, recvspk,
                        tcpSentSamples);
                if (tT > 0) {
                    // Retransmission rate in percent for the interval: 30 retransmitted of 200
                    // sent gives 15, which sets tcpRateHigh; 24 of 200 gives 12, which sets
                    // tcpRateElevated; exactly 10 sets neither.
                    double rt = (dD / tT) * 100; //retransmission rate
                    if (rt >= 15) {
                        tcpRateHigh = true;
                    }
                    if (rt > 10 && rt < 15) {
                        tcpRateElevated = true;
                    }
                    tcpRetransmitRateSamples.add(new Double(rt));
                } else {
                    // With no packets sent in the interval a 0 is stored, so the rate list keeps
                    // one entry per interval.
                    tcpRetransmitRateSamples.add(new Double(0));
                }
                tT = FileRangeFinder.deltaOrAverage(tcpStats.retransmitTimeouts, tot,
                        tcpTimeoutSamples);
                // tcpTimeoutsSeen is set from a positive retransmit-timeout delta, as
                // tcpTimeoutsFlag is above.
                if (tT > 0) {
                    tcpTimeoutsSeen = true;
                }
            } //end of else
            // Previous values advance after every snapshot so the next interval compares
            // neighbouring snapshots.
            f = tcpStats.packetsReceived;
            recvspk = tcpStats.packetsSent;
            rs = tcpStats.retransmitted;
            md = tcpStats.duplicatePackets;
            tot = tcpStats.retransmitTimeouts;
        } //end of while
    }
    ////////////////////////////////////////////////////////////////////////
    private static void computeIpRates() {
        // Turns the stored IP snapshots into per-interval deltas for seven counters plus two
        // fragmentation percentages, one entry per snapshot after the first.
        Set mapSet = ipStatsByTime.entrySet();
        Iterator it = mapSet.iterator();
        double f = 0; //previous packets sent from this host
        double spk = 0;
        double totspk = 0;
        double md = 0;
        double tf = 0;
        double fc = 0;
        double fd = 0;
        IpStats ipStats;
        boolean isFirst = true;
        boolean firstIp = true;
        Double fpkq;
        while (it.hasNext()) {
            Map.Entry me = (Map.Entry) it.next();
            ipStats = (IpStats) me.getValue();
            if (isFirst) {
                f = ipStats.sentFromHost;
                spk = ipStats.totalReceived;
                totspk = ipStats.badHeaderChecksum;
                md = ipStats.fragmentsDroppedDup;
                tf = ipStats.fragmentsCreated;
                fc = ipStats.fragmentsReceived;
                fd = ipStats.fragmentsDroppedTimeout;
                isFirst = false;
            } //end of if boolean
            // The first snapshot seeds the previous values above and is skipped here, so it
            // contributes no sample.
            if (firstIp) { //the first snapshot only seeds the previous values
                firstIp = false;
            } else {
                double dT9 = FileRangeFinder.deltaOrAverage(ipStats.sentFromHost, f,
                        ipSentFromHostSamples);
                if (dT9 > 0) {
                    ipSentSeen = true;
                }
                ipSentFromHostSamples.add(new Double(dT9));
                double dTl = FileRangeFinder.deltaOrAverage(ipStats.totalReceived, spk,
                        ipTotalReceivedSamples);
                if (dTl > 0) {
                    ipReceivedSeen = true;
                }
                ipTotalReceivedSamples.add(new Double(dTl));
                double dTa = FileRangeFinder.deltaOrAverage(ipStats.badHeaderChecksum, totspk,
                        ipBadHeaderSamples);
                if (dTa > 0) {
                    ipBadHeaderSeen = true;
                }
                ipBadHeaderSamples.add(new Double(dTa));
                double dTb = FileRangeFinder.deltaOrAverage(ipStats.fragmentsDroppedDup, md,
                        ipDroppedDupSamples);
                if (dTb > 0) {
                    ipFragDroppedDupSeen = true;
                }
                ipDroppedDupSamples.add(new Double(dTb));
                double dTc = FileRangeFinder.deltaOrAverage(ipStats.fragmentsCreated, tf,
                        ipFragmentsCreatedSamples);
                if (dTc > 0) {
                    ipFragCreatedSeen = true;
                }
                ipFragmentsCreatedSamples.add(new Double(dTc));
                double dTd = FileRangeFinder.deltaOrAverage(ipStats.fragmentsReceived, fc,
                        ipFragmentsReceivedSamples);
                if (dTd > 0) {
                    ipFragReceivedSeen = true;
                }
                ipFragmentsReceivedSamples.add(new Double(dTd));
                double dTe = FileRangeFinder.deltaOrAverage(ipStats.fragmentsDroppedTimeout, fd,
                        ipFragmentsDroppedTimeoutSamples);
                if (dTe > 0) {
                    ipFragDroppedTimeoutSeen = true;
                }
                ipFragmentsDroppedTimeoutSamples.add(new Double(dTe));
                // Percentage of received packets that were fragments: 50 fragments received of 200
                // total received gives 25, above 20, so ipFragRatioPqHigh is set. A zero
                // denominator stores 0, keeping this list aligned with the others.
                if (dTl > 0) { //if total packets received is greater than zero
                    fpkq = new Double(((dTd / dTl) * 100));
                    if (fpkq.doubleValue() > 20) {
                        ipFragRatioPqHigh = true;
                    }
                } else {
                    fpkq = new Double(0);
                }
                ipFragRatePqSamples.add(fpkq);
                // Fragments created as a percentage of packets sent from this host: 30 of 300
                // gives 10, below 20, so the flag stays as it was.
                if (dT9 > 0) {
                    fpkq = new Double(((dTc / dT9) * 100));
                    if (fpkq.doubleValue() > 20) {
                        ipFragRatioFcHigh = true;
                    }
                } else {
                    fpkq = new Double(0);
                }
                ipFragRateFcSamples.add(fpkq);
            }
            f = ipStats.sentFromHost;
            spk = ipStats.totalReceived;
            totspk = ipStats.badHeaderChecksum;
            md = ipStats.fragmentsDroppedDup;
            tf = ipStats.fragmentsCreated;
            fc = ipStats.fragmentsReceived;
            fd = ipStats.fragmentsDroppedTimeout;
        } //end of while, all of the ip computations are done
    }

    /**
     * This method formats the ip findings. The formatted lines are appended to
     * the list supplied as an argument, and that list is returned.
     *
     * @param list the list where the ip findings will be inserted
     * @return the formatted findings list
     */
    public static List appendIpFindings(List list) {
        // Reads the lists and flags left by the last analyzeNetstat call. Counter averages are
        // truncated to int by the cast, so 12.9 shows as 12; the two fragmentation rates are
        // rounded instead, and Double.toString shows them with a decimal, such as 25.0.
        int fragReceivedAvg = (int) FileRangeFinder.average(ipFragmentsReceivedSamples);
        int fragCreatedAvg = (int) FileRangeFinder.average(ipFragmentsCreatedSamples);
        int totalRecvAvg = (int) FileRangeFinder.average(ipTotalReceivedSamples);
        int spkAvg = (int) FileRangeFinder.average(ipSentFromHostSamples);
        int fragDroppedTimeoutAvg = (int) FileRangeFinder.average(ipFragmentsDroppedTimeoutSamples);
        int fragDroppedDupAvg = (int) FileRangeFinder
                .average(ipDroppedDupSamples);
        int badCksumAvg = (int) FileRangeFinder
                .average(ipBadHeaderSamples);
        double pqMean = FileRangeFinder.average(ipFragRatePqSamples);
        double fcMean = FileRangeFinder.average(ipFragRateFcSamples);
        double pqRounded = Math.round(pqMean);
        double fcRounded = Math.round(fcMean);
        String localfragRecv = Integer.toString(fragReceivedAvg);
        localfragRecv = OSWGraphFormat.formatValue(localfragRecv, 10);
        String localfragCreate = Integer.toString(fragCreatedAvg);
        localfragCreate = OSWGraphFormat.formatValue(localfragCreate, 10);
        String localfragTimeout = Integer.toString(fragDroppedTimeoutAvg);
        localfragTimeout = OSWGraphFormat.formatValue(localfragTimeout, 10);
        String localfragDropDup = Integer.toString(fragDroppedDupAvg);
        localfragDropDup = OSWGraphFormat.formatValue(localfragDropDup, 10);
        String localbadCks = Integer.toString(badCksumAvg);
        localbadCks = OSWGraphFormat.formatValue(localbadCks, 10);
        String localtotReceived = Integer.toString(totalRecvAvg);
        localtotReceived = OSWGraphFormat.formatValue(localtotReceived, 10);
        String localSpk = Integer.toString(spkAvg);
        localSpk = OSWGraphFormat.formatValue(localSpk, 10);
        String localfragRatePq = Double.toString(pqRounded);
        localfragRatePq = OSWGraphFormat.formatValue(localfragRatePq, 10);
        String localfragRateFc = Double.toString(fcRounded);
        localfragRateFc = OSWGraphFormat.formatValue(localfragRateFc, 10);
        // The header lines are always written; each counter row appears only if its flag records a
        // positive delta in some interval.
        list.add("\nThe following IP statistics were found to have incremented over this analysis period:\n");
        list.add("\n");
        list.add("\nPARAMETER               AVERAGE VALUE PER SNAP   THRESHOLD   SAMPLES>THRESHOLD");
        list.add("\n--------------------------------------------------------------------------------------------------");
        if (ipFragReceivedSeen) {
            // -1 is passed for rows whose threshold column reads N/A; rows with a threshold of 1
            // pass 1.
            list.add("\n" + "fragments received                  "
                    + localfragRecv + "         N/A               "
                    + FileRangeFinder.countAbove(ipFragmentsReceivedSamples, -1));
        }
        if (ipFragCreatedSeen) {
            list.add("\n" + "fragments created                   "
                    + localfragCreate + "         N/A               "
                    + FileRangeFinder.countAbove(ipFragmentsCreatedSamples, -1));
        }
        if (ipFragDroppedTimeoutSeen) {
            list.add("\n" + "fragments dropped after timeout     "
                    + localfragTimeout + "           1               "
                    + FileRangeFinder.countAbove(ipFragmentsDroppedTimeoutSamples,
                    1));
        }
        if (ipFragDroppedDupSeen) {
            list.add("\n" + "fragments dropped dup               "
                    + localfragDropDup + "           1               "
                    + FileRangeFinder.countAbove(ipDroppedDupSamples, 1));
        }
        if (ipBadHeaderSeen) {
            list.add("\n" + "bad header checksum                 "
                    + localbadCks + "           1               "
                    + FileRangeFinder.countAbove(ipBadHeaderSamples, 1));
        }
        if (ipReceivedSeen) {
            list.add("\n" + "total packets received              "
                    + localtotReceived + "         N/A               "
                    + FileRangeFinder.countAbove(ipTotalReceivedSamples, -1));
        }
        if (ipSentSeen) {
            list.add("\n" + "packets sent from this host         "
                    + localSpk + "         N/A               "
                    + FileRangeFinder.countAbove(ipSentFromHostSamples, -1));
        }
        // The two rate rows are written whether or not any fragmentation occurred.
        list.add("\n" + "fragmentation rate  (fr/pq)         "
                + localfragRatePq + "         20%               "
                + FileRangeFinder.countAbove(ipFragRatePqSamples, 20.00));
        list.add("\n" + "fragmentation rate  (fc/rs)         "
                + localfragRateFc + "         20%               "
                + FileRangeFinder.countAbove(ipFragRateFcSamples, 20.00));
        list.add("\n");
        list.add("\n");
        // Only dropped fragments and high fragmentation ratios count as findings; bad header
        // checksums get a table row but no finding here.
        if (!ipFragDroppedTimeoutSeen && !ipFragRatioPqHigh && !ipFragRatioFcHigh && !ipFragDroppedDupSeen) {
            list.add("\nNo significant findings. The ip statistics are good.");
            list.add("\n");
        } else {
            list.add("\n");
            list.add("\nWhat are the important findings:");
            list.add("\n");
            if (ipFragDroppedDupSeen) {
                list.add("\n"
                        + "*Fragments are being dropped. Check your vendors netstat documentation for more details.");
                list.add("\n");
            }
            if (ipFragDroppedTimeoutSeen) {
                list.add("\n"
                        + "*Fragments are being dropped. Check your vendors netstat documentation for more details.");
                list.add("\n");
            }
            if (ipFragRatioPqHigh || ipFragRatioFcHigh) {
                list.add("\n"
                        + "*Fragments are being dropped. Check your vendors netstat documentation for more details.");
            }
            list.add("\n");
        }
        return list;
    }

    /**
     * This method formats the findings for udp values. The formatted lines are
     * appended to the list supplied as an argument, and that list is returned.
     *
     * @param list list where the udp findings will be inserted
     * @return the formatted findings
     */
    public static List appendUdpFindings(List list) {
        // Reads the UDP lists and flags left by the last analyzeNetstat call; averages are
        // truncated to whole numbers and passed to OSWGraphFormat.formatValue with 10.
        int udpNoSocketAvg = (int) FileRangeFinder.average(udpNoSocketSamples);
        int udpOverflowAvg = (int) FileRangeFinder
                .average(udpOverflowSamples);
        int udpBrdAvg = (int) FileRangeFinder
                .average(udpBroadcastDropSamples);
        int udpRcvAvg = (int) FileRangeFinder
                .average(udpReceivedSamples);
        int udpOutAvg = (int) FileRangeFinder
                .average(udpOutputSamples);
        int udpBadCksAvg = (int) FileRangeFinder
                .average(udpBadChecksumSamples);
        String udpNoSocket = Integer.toString(udpNoSocketAvg);
        udpNoSocket = OSWGraphFormat.formatValue(udpNoSocket, 10);
        String udpOverflow = Integer.toString(udpOverflowAvg);
        udpOverflow = OSWGraphFormat.formatValue(udpOverflow, 10);
        String udpBrd = Integer.toString(udpBrdAvg);
        udpBrd = OSWGraphFormat.formatValue(udpBrd, 10);
        String udpRcv = Integer.toString(udpRcvAvg);
        udpRcv = OSWGraphFormat.formatValue(udpRcv, 10);
        String udpOut = Integer.toString(udpOutAvg);
        udpOut = OSWGraphFormat.formatValue(udpOut, 10);
        String udpBadCks = Integer.toString(udpBadCksAvg);
        udpBadCks = OSWGraphFormat.formatValue(udpBadCks, 10);
        list.add("\nThe following UDP statistics were found to have "
                + "incremented over this analysis period.");
        list.add("\n");
        list.add("\nPARAMETER                                   AVERAGE"
                + " VALUE PER SNAP   THRESHOLD   SAMPLES>THRESHOLD");
        list.add("\n--------------------------------------------------------------------------------------------------");
        // Each row appears only for a counter with a positive delta in at least one interval.
        if (udpNoSocketSeen) {
            list.add("\n" + "dropped due to no socket                                "
                    + udpNoSocket + "           1               "
                    + FileRangeFinder.countAbove(udpNoSocketSamples, 1));
        }
        if (udpOverflowSeen) {
            list.add("\n" + "socket buffer overflows                                 "
                    + udpOverflow + "           1               "
                    + FileRangeFinder.countAbove(udpOverflowSamples, 1));
        }
        if (udpBroadcastSeen) {
            list.add("\n" + "broadcast/multicast datagrams dropped due to no socket  "
                    + udpBrd + "           1               "
                    + FileRangeFinder.countAbove(udpBroadcastDropSamples, 1));
        }
        if (udpReceivedSeen) {
            list.add("\n" + "datagrams received                                      "
                    + udpRcv + "         N/A               "
                    + FileRangeFinder.countAbove(udpReceivedSamples, -1));
        }
        if (udpOutputSeen) {
            list.add("\n" + "datagrams output                                        "
                    + udpOut + "         N/A               "
                    + FileRangeFinder.countAbove(udpOutputSamples, -1));
        }
        if (udpBadChecksumSeen) {
            list.add("\n" + "bad checksum                                            "
                    + udpBadCks + "           1               "
                    + FileRangeFinder.countAbove(udpBadChecksumSamples, 1));
        }
        list.add("\n");
        list.add("\n");
        // Received and output traffic never count as findings; only the four drop and error
        // counters do.
        if (!udpNoSocketSeen && !udpBroadcastSeen && !udpOverflowSeen
                && !udpBadChecksumSeen) {
            list.add("\nNo significant findings. The udp statistics are good.");
            list.add("\n");
        } else {
            list.add("\n");
            list.add("\nWhat are the important findings:");
            list.add("\n");
            // No-socket drops and broadcast drops share one message.
            if (udpNoSocketSeen || udpBroadcastSeen) {
                list.add("\n" + "*Dropped UDP packets were observed during "
                        + "this analysis.");
                list.add("\n" + "You should avoid any dropped packets in UDP"
                        + " protocol");
                list.add("\n");
            }
            if (udpOverflowSeen) {
                list.add("\n" + "*Socket overflows were observed during this "
                        + "analysis.");
                list.add("\n" + "UDP socket receive buffer on "
                        + "the local machine is too small.");
                list.add("\n" + "This may indicate inadequate"
                        + " udp recv/send buffer size, or sb_max");
                list.add("\n" + "You should also check if the "
                        + "application is not reading the data fast enough");
                list.add("\n");
            }
            if (udpBadChecksumSeen) {
                list.add("\n" + "*Bad checksums were observed during this "
                        + "analysis.");
                list.add("\n" + "Bad checksums could happen due to "
                        + "hardware card or cable failure.");
                list.add("\n");
            }
        }
        return list;
    }

    /**
     * Formats the TCP table and findings from the lists and flags set by computeTcpRates, appends
     * them to list and returns it. Counts are truncated averages; the rate is the mean of the
     * per-interval percentages rounded to a whole number, so intervals at 20 and 0 percent show
     * 10.0.
     */
    public static List appendTcpFindings(List list) {
        int recvAvg = (int) FileRangeFinder.average(tcpReceivedSamples);
        int sentAvg = (int) FileRangeFinder.average(tcpSentSamples);
        int retransAvg = (int) FileRangeFinder.average(tcpRetransmitSamples);
        int duplicAvg = (int) FileRangeFinder.average(tcpDuplicateSamples);
        int timeoutAvg = (int) FileRangeFinder.average(tcpTimeoutSamples);
        double rateMean = FileRangeFinder.average(tcpRetransmitRateSamples);
        double rateRounded = Math.round(rateMean);
        String localRcv = Integer.toString(recvAvg);
        localRcv = OSWGraphFormat.formatValue(localRcv, 10);
        String localSent = Integer.toString(sentAvg);
        localSent = OSWGraphFormat.formatValue(localSent, 10);
        String localRetrans = Integer.toString(retransAvg);
        localRetrans = OSWGraphFormat.formatValue(localRetrans, 10);
        String localDuplic = Integer.toString(duplicAvg);
        localDuplic = OSWGraphFormat.formatValue(localDuplic, 10);
        String localTimeout = Integer.toString(timeoutAvg);
        localTimeout = OSWGraphFormat.formatValue(localTimeout, 10);
        String localRtRate = Double.toString(rateRounded);
        localRtRate = OSWGraphFormat.formatValue(localRtRate, 10);
        list.add("\nThe following TCP statistics were found to have incremented over this analysis period:\n");
        list.add("\n");
        list.add("\nPARAMETER               AVERAGE VALUE PER SNAP   THRESHOLD   SAMPLES>THRESHOLD");
        list.add("\n--------------------------------------------------------------------------------------------------");
        if (tcpReceivedSeen) {
            list.add("\n" + "packets received                    "
                    + localRcv + "         N/A               "
                    + FileRangeFinder.countAbove(tcpReceivedSamples, -1));
        }
        if (tcpSentSeen) {
            list.add("\n" + "packets sent                        "
                    + localSent + "         N/A               "
                    + FileRangeFinder.countAbove(tcpSentSamples, -1));
        }
        if (tcpRetransSeen) {
            list.add("\n" + "retransmitted                       "
                    + localRetrans + "         N/A               "
                    + FileRangeFinder.countAbove(tcpRetransmitSamples, -1));
        }
        if (tcpDuplicatesSeen) {
            list.add("\n" + "completely duplicate packets        "
                    + localDuplic + "         N/A               "
                    + FileRangeFinder.countAbove(tcpDuplicateSamples, -1));
        }
        // The timeout row uses tcpTimeoutsFlag and a threshold of 1; the other counter rows pass
        // -1 and show N/A.
        if (tcpTimeoutsFlag) {
            list.add("\n" + "retransmit timeouts                 "
                    + localTimeout + "           1               "
                    + FileRangeFinder.countAbove(tcpTimeoutSamples, 1));
        }
        // The rate row and the explanation that follows are written every time, even with no TCP
        // samples.
        list.add("\n" + "retransmission rate                 "
                + localRtRate + "         10%               "
                + FileRangeFinder.countAbove(tcpRetransmitRateSamples, 10));
        list.add("\n");
        list.add("\nWhat are the important findings:");
        list.add("\n");
        list.add("\n"
                + "*Retransmission Rate. The retransmission rate is computed as follows:");
        list.add("\n"
                + "Retransmission Rate = packets retransmitted / total packets sent. The average retransmission ");
        // rateRounded is a double, so this prints a value such as 12.0%.
        list.add("\n" + "rate captured during this analysis was " + rateRounded + "%");
        list.add("\n"
                + "Values over 10% are considered high. Values over 15% are problems that need to be addressed.");
        // This line depends only on the two rate flags; timeouts can still produce findings below.
        if (!tcpRateHigh && !tcpRateElevated) {
            list.add("\n"
                    + "During this analysis period the retransmission rate is acceptable.");
        }
        // Timeouts alone are enough to skip the "good" message and reach the findings branch.
        if (!tcpRateHigh && !tcpRateElevated && !tcpTimeoutsSeen) {
            list.add("\n");
            list.add("\nNo significant findings. The tcp statistics are good.");
            list.add("\n");
        } else {
            // Exactly one of these two identical messages is written when either rate flag is set.
            if (tcpRateElevated && !tcpRateHigh) {
                list.add("\n*The value for retransmission rate was high.");
                list.add("\n");
            }
            if (tcpRateHigh) {
                list.add("\n*The value for retransmission rate was high.");
                list.add("\n");
            }
            if (tcpTimeoutsSeen) {
                list.add("\n");
                list.add("\n"
                        + "*Retransmission timeouts. Any non-zero value for retransmission timeout is considered high");
            }
        }
        list.add("\n");
        return list;
    }
    ////////////////////////////////////////////////////////////////////////

    /**
     * Computes the per-interval deltas and the error, saturation and collision
     * rates of every interface. The deltas start at 0 with each interface.
     */
    private static void computeInterfaceRates() {
        // The previous-value holders are shared across interfaces, but each interface seeds them
        // from its own first entry at j = 0 before any delta is taken.
        double localColls = 0;
        double localIErrs = 0;
        double localOErrs = 0;
        double localIPkts = 0;
        double localOPkts = 0;
        double deltaIErrs = 0;
        double deltaOErrs = 0;
        double deltaColls = 0;
        double deltaIPkts = 0;
        double deltaOPkts = 0;
        Set mapSet = interfaceStatsByName.entrySet();
        Iterator it = mapSet.iterator();
        while (it.hasNext()) {
            InterfaceStats myInterfaceStats;
            Map.Entry me = (Map.Entry) it.next();
            myInterfaceStats = (InterfaceStats) me.getValue();
            // Deltas restart at 0 for each interface, so the j = 0 pass computes rates from zeros
            // and stores 0 rates; n rows for an interface give n-1 entries in each delta list and
            // n in each rate list.
            deltaIErrs = deltaOErrs = deltaColls = deltaIPkts = deltaOPkts = 0;
            for (int j = 0; j < myInterfaceStats.inputErrors.size(); j++) {
                if (j != 0) {
                    Double localIErrsNow = (Double) myInterfaceStats.inputErrors
                            .get(j);
                    // The delta comes from FileRangeFinder.deltaOrAverage given the current value,
                    // the previous value and the deltas stored so far for this interface.
                    deltaIErrs = FileRangeFinder.deltaOrAverage(localIErrsNow.doubleValue(),
                            localIErrs, myInterfaceStats.inputErrorDeltas);
                    myInterfaceStats.inputErrorDeltas.add(new Double(deltaIErrs));
                    localIErrs = localIErrsNow.doubleValue();
                    if (deltaIErrs > 0) {
                        // Rising input errors and rising collisions both set ifaceErrorsIncreased;
                        // output errors set outputErrorsSeen below.
                        ifaceErrorsIncreased = true;
                    }
                } else {
                    localIErrs = ((Double) myInterfaceStats.inputErrors.get(j))
                            .doubleValue();
                }
                if (j != 0) {
                    Double localOErrsNow = (Double) myInterfaceStats.outputErrors
                            .get(j);
                    deltaOErrs = FileRangeFinder.deltaOrAverage(localOErrsNow.doubleValue(),
                            localOErrs, myInterfaceStats.outputErrorDeltas);
                    myInterfaceStats.outputErrorDeltas.add(new Double(deltaOErrs));
                    localOErrs = localOErrsNow.doubleValue();
                    if (deltaOErrs > 0) {
                        outputErrorsSeen = true;
                    }
                } else {
                    localOErrs = ((Double) myInterfaceStats.outputErrors.get(j))
                            .doubleValue();
                }
                if (j != 0) {
                    Double localCollsNow = (Double) myInterfaceStats.collisions
                            .get(j);
                    deltaColls = FileRangeFinder.deltaOrAverage(localCollsNow.doubleValue(),
                            localColls, myInterfaceStats.collisionDeltas);
                    myInterfaceStats.collisionDeltas.add(new Double(deltaColls));
                    localColls = localCollsNow.doubleValue();
                    if (deltaColls > 0) {
                        ifaceErrorsIncreased = true;
                    }
                } else {
                    localColls = ((Double) myInterfaceStats.collisions.get(j))
                            .doubleValue();
                }
                if (j != 0) {
                    Double localIPktsNow = (Double) myInterfaceStats.inputPackets
                            .get(j);
                    deltaIPkts = FileRangeFinder.deltaOrAverage(localIPktsNow.doubleValue(),
                            localIPkts, myInterfaceStats.inputPacketDeltas);
                    myInterfaceStats.inputPacketDeltas.add(new Double(deltaIPkts));
                    localIPkts = localIPktsNow.doubleValue();
                } else {
                    localIPkts = ((Double) myInterfaceStats.inputPackets.get(j))
                            .doubleValue();
                }
                if (j != 0) {
                    Double localOPktsNow = (Double) myInterfaceStats.outputPackets
                            .get(j);
                    deltaOPkts = FileRangeFinder.deltaOrAverage(localOPktsNow.doubleValue(),
                            localOPkts, myInterfaceStats.outputPacketDeltas);
                    myInterfaceStats.outputPacketDeltas.add(new Double(deltaOPkts));
                    localOPkts = localOPktsNow.doubleValue();
                } else {
                    localOPkts = ((Double) myInterfaceStats.outputPackets.get(j))
                            .doubleValue();
                }
                // Input error rate as a fraction: 3 errors over 100 input packets gives 0.03,
                // above 0.025, which sets inputErrorRateHigh. No input packets leave the rate at
                // 0.
                double ieRate = 0;
                if (deltaIPkts > 0) {
                    ieRate = (deltaIErrs / deltaIPkts);
                }
                if (ieRate > .025) {
                    inputErrorRateHigh = true;
                }
                myInterfaceStats.inputErrorRates.add(new Double(ieRate));
                double saturationRate = 0;
                // Collisions 2, input errors 1 and output errors 1 over 100 in and 100 out give
                // 0.02, which is not above 0.02; one more output error gives 0.025 and sets
                // saturationHigh.
                if ((deltaIPkts + deltaOPkts) > 0) {
                    saturationRate = ((deltaColls + deltaIErrs + deltaOErrs) / (deltaIPkts + deltaOPkts));
                }
                if (saturationRate > .02) {
                    saturationHigh = true;
                }
                myInterfaceStats.saturationRates.add(new Double(saturationRate));
                double preSaturationRate = 0;
                // Collisions per output packet: 5 over 200 gives 0.025 and sets preSaturationHigh.
                // With no output packets the rate stays 0.
                if (deltaOPkts > 0) {
                    preSaturationRate = (deltaColls / deltaOPkts);
                }
                if (preSaturationRate > .02) {
                    preSaturationHigh = true;
                }
                myInterfaceStats.collisionRates.add(new Double(preSaturationRate));
            }
        } //end of while
    } //end of computeInterfaceRates()
    ////////////////////////////////////////////////////////////////////////

    /**
     * This method formats the interface statistics and findings. The formatted
     * lines are appended to the list supplied as an argument, and that list is
     * returned.
     *
     * @param list the list where the interface findings will be inserted
     * @return the formatted findings list
     */
    public static List appendInterfaceFindings(List list) {
        // Writes one row per interface holding the truncated mean of each of its delta lists; rows
        // follow HashMap iteration order, not input order.
        Set rawStatsSet = interfaceStatsByName.entrySet();
        Iterator it = rawStatsSet.iterator();
        list.add("\nAll Network Interface statistics over this analysis period.");
        list.add("\n");
        list.add("\nLINK                    IPKTS              OPKTS            IERRS          OERRS           COLLIS   ");
        list.add("\n----------------------------------------------------------------------------------------------------");
        while (it.hasNext()) { //go through looking for averages
            InterfaceStats myInterfaceStats;
            Map.Entry me = (Map.Entry) it.next();
            myInterfaceStats = (InterfaceStats) me.getValue();
            String key = (String) me.getKey();
            // OSWGraphFormat.formatLabel receives width 10 for the name, while packet columns
            // below pass 12 and error columns 10.
            String name = OSWGraphFormat.formatLabel(key, 10);
            double avg = FileRangeFinder.average(myInterfaceStats.inputErrorDeltas);
            int avgInt = (int) avg;
            String IErrs = Integer.toString(avgInt);
            IErrs = OSWGraphFormat.formatValue(IErrs, 10);
            avg = FileRangeFinder.average(myInterfaceStats.outputErrorDeltas);
            avgInt = (int) avg;
            String OErrs = Integer.toString(avgInt);
            OErrs = OSWGraphFormat.formatValue(OErrs, 10);
            avg = FileRangeFinder.average(myInterfaceStats.collisionDeltas);
            avgInt = (int) avg;
            String Colls = Integer.toString(avgInt);
            Colls = OSWGraphFormat.formatValue(Colls, 10);
            avg = FileRangeFinder.average(myInterfaceStats.inputPacketDeltas);
            avgInt = (int) avg;
            String IPkts = Integer.toString(avgInt);
            IPkts = OSWGraphFormat.formatValue(IPkts, 12);
            avg = FileRangeFinder.average(myInterfaceStats.outputPacketDeltas);
            avgInt = (int) avg;
            String OPkts = Integer.toString(avgInt);
            OPkts = OSWGraphFormat.formatValue(OPkts, 12);
            list.add("\n" + name + "       " + IPkts + "       " + OPkts
                    + "       " + IErrs + "     " + OErrs + "       " + Colls);
            list.add("\n");
        } //end of bigger while
        // Uses the same four conditions as the report's interfaceWarning; ifaceErrorsIncreased
        // alone, such as collisions rising below the rate thresholds, produces no finding.
        if (!outputErrorsSeen && !inputErrorRateHigh && !saturationHigh && !preSaturationHigh) {
            list.add("\n");
            list.add("\nNo significant findings. The network interfaces are good.");
            list.add("\n");
        } else {
            list.add("\n");
            list.add("\nWhat are the important findings:");
            list.add("\n");
            if (outputErrorsSeen) {
                list.add("\n*Output errors were observed during this analysis.");
                list.add("\nYou should avoid output errors.");
                list.add("\n");
            }
            if (inputErrorRateHigh) {
                list.add("\n");
                list.add("\n"
                        + "*High Input Error Rate observed in some samples. The input error rate is computed as follows:");
                list
                .add("\nIE Rate = ierrs / ipkts. The average input error ");
                list.add("\nValues over 0.025% are considered high.");
                list
                .add("\nOften a shortage of buffers can lead to input errors.");
                list
                .add("\nYou may want to experiment with increasing the receive buffers to address this problem");
            }
            // Either saturation measure triggers the same message.
            if (saturationHigh || preSaturationHigh) {
                list.add("\n");
                list.add("\n*High Network Saturation Observed in some samples.");
                list
                .add("\nNetwork saturation can be investigated by looking at the collision rate over time.");
                list
                .add("\nCollision rate can be calculated as...");
                list.add("\n(Collis + Ierrs + Oerrs)/(Ipkts + Opkts) > 0.02 % or by");
                list.add("\nCollis/Opkts > 0.02 % ");
                list
                .add("\nYou may want to experiment with increasing the receive buffers to address this problem");
            }
        }
        return list;
    } //end of appendInterfaceFindings
} //end of class NetstatAnalyzer
