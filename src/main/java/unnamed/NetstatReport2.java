/*
 * Reads the netstat snapshot files under the "oswnetstat" folder of an archive directory and turns
 * their cumulative network counters into per-interval deltas, rates and true/false findings.
 * parseNetstat is the entry point. It walks the sorted files line by line and splits them into
 * snapshots at each "zzz" line. It gathers interface RX/TX counters and the IP, UDP and TCP
 * counters, then stores one sample per snapshot through the store*Sample methods. When reading
 * ends, the compute*Deltas methods pair consecutive samples, and the results are copied into a
 * NetstatReport. All state is held in static fields, so the add*Findings text builders only show
 * the last parseNetstat call and must run after it.
 */
package unnamed;

import OSWGraph.OSWGraph;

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
 * Holds no per-instance state: every field and method is static, so one parse's results stay in
 * the class fields until the next parseNetstat call replaces them, and concurrent calls would
 * share the same fields.
 */
public final class NetstatReport2 {

    /**
     * Zero-based index of the line being read within the current file; it is used only to build
     * the exception messages.
     */
    private static int currentLine = 0;
    // Snapshot dates
    private static ArrayList snapDates = new ArrayList<>();
    /**
     * Each *Deltas list gets one entry per pair of consecutive stored snapshots, appended in
     * snapshot order by the matching compute*Deltas method, so n stored snapshots give n-1
     * entries.
     */
    private static ArrayList udpOutDeltas;
    private static ArrayList udpInDeltas;
    private static ArrayList udpRcvbufDeltas;
    private static ArrayList udpSndbufDeltas;
    private static ArrayList udpCsumDeltas;
    private static ArrayList udpInErrorDeltas;
    private static ArrayList tcpInDeltas;
    private static ArrayList tcpOutDeltas;
    private static ArrayList tcpRetransDeltas;
    private static ArrayList tcpOutRstDeltas;
    private static ArrayList tcpEstabResetDeltas;
    private static ArrayList tcpAttemptFailDeltas;
    private static ArrayList tcpResetRates;
    private static ArrayList retransRateValues;
    /**
     * One percentage per TCP snapshot pair: retransmitted segments over sent segments times 100.
     * It records 0.0 when no segments were sent in that interval.
     */
    private static ArrayList retransRates;
    // IP Lists
    private static ArrayList ipOutRequestDeltas;
    private static ArrayList ipInReceiveDeltas;
    private static ArrayList ipHdrErrorDeltas;
    private static ArrayList ipAddrErrorDeltas;
    private static ArrayList ipFragCreateDeltas;
    private static ArrayList ipFragOkDeltas;
    private static ArrayList ipFragFailDeltas;
    /**
     * Per-interval percentages of IpFragOKs over IpInReceives (in) and of IpFragCreates over
     * IpOutRequests (out); an interval whose divisor delta is not positive records 0.0.
     */
    private static ArrayList fragInRates;
    private static ArrayList fragOutRates;
    private static ArrayList ipInDiscardDeltas;
    private static ArrayList ipReasmFailDeltas;
    /**
     * Name of the interface last passed to storeInterfaceSample in the current snapshot; it is
     * used to drop a direct repeat of the same interface.
     */
    private static String previousInterfaceName;
    /**
     * Becomes true as soon as any interface shows a positive error, drop, overrun or collision
     * delta; packet deltas never set it.
     */
    private static boolean interfaceIssueFound;
    /**
     * The *Up, *High and *Findings flags start false and are only ever set to true by the
     * compute*Deltas methods; a single qualifying interval is enough. Only resetState clears them
     * again.
     */
    private static boolean ipInHdrErrorsUp;
    private static boolean ipInAddrErrorsUp;
    private static boolean ipReasmFindings;
    private static boolean fragInHigh;
    private static boolean fragOutHigh;
    private static boolean ipOutRequestsUp;
    private static boolean ipInReceivesUp;
    private static boolean ipInUnknownProtosUp;
    private static boolean ipFragCreatesUp;
    private static boolean ipFragOksUp;
    private static boolean ipFragFailsUp;
    private static boolean ipInDiscardsUp;
    private static boolean ipDiscardRatioHigh;
    private static boolean udpFindings;
    private static boolean udpNoPortsUp;
    private static boolean udpInErrorRatioHigh;
    private static boolean udpCsumRatioHigh;
    private static boolean udpInUp;
    private static boolean udpOutUp;
    private static boolean udpCsumUp;
    private static boolean udpInErrorsUp;
    private static boolean udpRcvbufUp;
    private static boolean udpSndbufUp;
    private static boolean udpBufferRatioHigh;
    private static boolean udpNoPortsRatioHigh;
    private static boolean tcpRetransHigh;
    private static boolean tcpRetransMid;
    private static boolean tcpInUp;
    private static boolean tcpOutUp;
    private static boolean tcpRetransUp;
    private static boolean tcpRetransLow;
    private static boolean tcpEstabUp;
    private static boolean tcpAttemptUp;
    private static boolean tcpConnectionIssueFound;
    private static boolean tcpResetRatioHigh;
    private static boolean tcpAttemptRatioHigh;
    private static boolean tcpOutRstUp;
    /**
     * Maps each interface name, as cut from the "qdisc" line, to its InterfaceStats, with one
     * value per stored snapshot in each counter list. It is a HashMap, so the order of interfaces
     * in the report tables is not insertion order.
     */
    private static HashMap interfaceStats;
    // Lists to capture netstat parsing info to send back to executive summary.
    private static ArrayList interfaceLines;
    /**
     * Comma-separated text rows, one per stored snapshot, starting with the timestamp and then the
     * raw counter tokens in the order built in parseNetstat; they are handed to the report as its
     * *Rows lists.
     */
    private static ArrayList udpLines;
    private static ArrayList tcpLines;
    private static ArrayList ipLines;
    /**
     * Keyed by snapshot timestamp text. LinkedHashMap keeps insertion order, which the
     * compute*Deltas methods rely on to pair each snapshot with the one before it. A repeated
     * timestamp replaces the earlier value but keeps its original position.
     */
    private static HashMap ipMap;
    private static HashMap udpMap;
    private static HashMap tcpMap;
    private static double tabCntr;
    private static double cntr1;
    private static double cntr2;

    static {
        // These starting values match resetState, so the add*Findings methods see empty lists and
        // false flags even if called before any parse.
        udpOutDeltas = new ArrayList<>();
        udpInDeltas = new ArrayList<>();
        udpRcvbufDeltas = new ArrayList<>();
        udpSndbufDeltas = new ArrayList<>();
        udpCsumDeltas = new ArrayList<>();
        udpInErrorDeltas = new ArrayList<>();
        tcpInDeltas = new ArrayList<>();
        tcpOutDeltas = new ArrayList<>();
        tcpRetransDeltas = new ArrayList<>();
        tcpOutRstDeltas = new ArrayList<>();
        tcpEstabResetDeltas = new ArrayList<>();
        tcpAttemptFailDeltas = new ArrayList<>();
        tcpResetRates = new ArrayList<>();
        retransRateValues = new ArrayList<>();
        retransRates = new ArrayList<>();
        ipOutRequestDeltas = new ArrayList<>();
        ipInReceiveDeltas = new ArrayList<>();
        ipHdrErrorDeltas = new ArrayList<>();
        ipAddrErrorDeltas = new ArrayList<>();
        ipFragCreateDeltas = new ArrayList<>();
        ipFragOkDeltas = new ArrayList<>();
        ipFragFailDeltas = new ArrayList<>();
        fragInRates = new ArrayList<>();
        fragOutRates = new ArrayList<>();
        ipInDiscardDeltas = new ArrayList<>();
        ipReasmFailDeltas = new ArrayList<>();
        previousInterfaceName = null;
        interfaceIssueFound = false;
        ipInHdrErrorsUp = false;
        ipInAddrErrorsUp = false;
        ipReasmFindings = false;
        fragInHigh = false;
        fragOutHigh = false;
        ipOutRequestsUp = false;
        ipInReceivesUp = false;
        ipInUnknownProtosUp = false;
        ipFragCreatesUp = false;
        ipFragOksUp = false;
        ipFragFailsUp = false;
        ipInDiscardsUp = false;
        ipDiscardRatioHigh = false;
        udpFindings = false;
        udpNoPortsUp = false;
        udpInErrorRatioHigh = false;
        udpCsumRatioHigh = false;
        udpInUp = false;
        udpOutUp = false;
        udpCsumUp = false;
        udpInErrorsUp = false;
        udpRcvbufUp = false;
        udpSndbufUp = false;
        udpBufferRatioHigh = false;
        udpNoPortsRatioHigh = false;
        tcpRetransHigh = false;
        tcpRetransMid = false;
        tcpInUp = false;
        tcpOutUp = false;
        tcpRetransUp = false;
        tcpRetransLow = false;
        tcpEstabUp = false;
        tcpAttemptUp = false;
        tcpConnectionIssueFound = false;
        tcpResetRatioHigh = false;
        tcpAttemptRatioHigh = false;
        tcpOutRstUp = false;
        interfaceStats = new HashMap<>();
        interfaceLines = new ArrayList<>();
        udpLines = new ArrayList<>();
        tcpLines = new ArrayList<>();
        ipLines = new ArrayList<>();
        ipMap = new LinkedHashMap<>();
        udpMap = new LinkedHashMap<>();
        tcpMap = new LinkedHashMap<>();
        tabCntr = 0.0;
        cntr1 = 0.0;
        cntr2 = 0.0;
    }

    /**
     * Replaces every list and map with a new object rather than clearing it. A NetstatReport
     * returned earlier keeps references to the old objects, so a later parse does not change its
     * data.
     */
    private static void resetState() {
        currentLine = 0;
        snapDates = new ArrayList<>();
        udpOutDeltas = new ArrayList<>();
        udpInDeltas = new ArrayList<>();
        udpSndbufDeltas = new ArrayList<>();
        udpRcvbufDeltas = new ArrayList<>();
        udpCsumDeltas = new ArrayList<>();
        udpInErrorDeltas = new ArrayList<>();
        tcpInDeltas = new ArrayList<>();
        tcpOutDeltas = new ArrayList<>();
        tcpRetransDeltas = new ArrayList<>();
        tcpOutRstDeltas = new ArrayList<>();
        tcpEstabResetDeltas = new ArrayList<>();
        tcpAttemptFailDeltas = new ArrayList<>();
        tcpResetRates = new ArrayList<>();
        retransRateValues = new ArrayList<>();
        retransRates = new ArrayList<>();
        ipOutRequestDeltas = new ArrayList<>();
        ipInReceiveDeltas = new ArrayList<>();
        ipHdrErrorDeltas = new ArrayList<>();
        ipAddrErrorDeltas = new ArrayList<>();
        ipFragCreateDeltas = new ArrayList<>();
        ipFragOkDeltas = new ArrayList<>();
        ipFragFailDeltas = new ArrayList<>();
        fragInRates = new ArrayList<>();
        fragOutRates = new ArrayList<>();
        ipInDiscardDeltas = new ArrayList<>();
        ipReasmFailDeltas = new ArrayList<>();
        previousInterfaceName = null;
        interfaceIssueFound = false;
        ipInHdrErrorsUp = false;
        ipInAddrErrorsUp = false;
        fragInHigh = false;
        fragOutHigh = false;
        ipOutRequestsUp = false;
        ipInReceivesUp = false;
        ipInUnknownProtosUp = false;
        ipFragCreatesUp = false;
        ipFragOksUp = false;
        ipFragFailsUp = false;
        ipInDiscardsUp = false;
        ipDiscardRatioHigh = false;
        ipReasmFindings = false;
        udpFindings = false;
        udpNoPortsUp = false;
        udpInErrorRatioHigh = false;
        udpCsumRatioHigh = false;
        udpInUp = false;
        udpOutUp = false;
        udpCsumUp = false;
        udpInErrorsUp = false;
        udpRcvbufUp = false;
        udpSndbufUp = false;
        udpBufferRatioHigh = false;
        udpNoPortsRatioHigh = false;
        tcpRetransHigh = false;
        tcpRetransMid = false;
        tcpInUp = false;
        tcpOutUp = false;
        tcpRetransUp = false;
        tcpRetransLow = false;
        tcpEstabUp = false;
        tcpAttemptUp = false;
        tcpConnectionIssueFound = false;
        tcpResetRatioHigh = false;
        tcpAttemptRatioHigh = false;
        tcpOutRstUp = false;
        interfaceStats = new HashMap<>();
        interfaceLines = new ArrayList<>();
        udpLines = new ArrayList<>();
        tcpLines = new ArrayList<>();
        ipLines = new ArrayList<>();
        ipMap = new LinkedHashMap<>();
        udpMap = new LinkedHashMap<>();
        tcpMap = new LinkedHashMap<>();
        tabCntr = 0.0;
        cntr1 = 0.0;
        cntr2 = 0.0;
    }

    // File System and File parsing methods
    public static NetstatReport parseNetstat(String archiveDir, boolean isUnix, NetstatOptions options, Date startDate,
            Date endDate, FileRange fileRange) {
        // Must run first, because the store and compute methods only append to the static lists
        // and maps and would otherwise mix in data from an earlier call.
        resetState();
        // Set by the most recent "qdisc" line and read when the TX counter line that follows is
        // stored, so one interface block's RX and TX values are stored together under this name.
        String interfaceName = null;
        String timestamp = null;
        // Raw counter tokens from the RX and TX lines; they are converted to numbers in
        // storeInterfaceSample, where a null or non-numeric token becomes 0.0.
        String rxPackets = null;
        String rxErrors = null;
        String rxDropped = null;
        String rxOverruns = null;
        String txPackets = null;
        String txErrors = null;
        String txDropped = null;
        String txCollisions = null;
        // Maps each whitespace token of the current line to the position of its last occurrence;
        // only whether a key is present is tested, to spot "zzz", "qdisc", "mcast" and "collsns"
        // lines.
        Map tokenMap = new HashMap<>();
        // The first "zzz" of each file skips storing: the snapshot before it was stored at the end
        // of the previous file.
        int firstSnapshot = 1;
        // Set to 1 by a header line so that the following line is parsed as RX or TX counters.
        // Each is cleared before that line is parsed, so only one line is consumed per header.
        int readRxLine = 0;
        int readTxLine = 0;
        NetstatReport report = new NetstatReport();
        // Latest value read for each counter. The values are not cleared between snapshots, so a
        // snapshot that lacks a counter line stores the previous snapshot's value again, and that
        // gives a zero change for that interval.
        double ipOutRequests = 0.0;
        double ipInDiscards = 0.0;
        double ipReasmFails = 0.0;
        double ipInReceives = 0.0;
        double udpInDatagrams = 0.0;
        double udpInErrors = 0.0;
        double udpOutDatagrams = 0.0;
        double udpRcvbufErrors = 0.0;
        double udpSndbufErrors = 0.0;
        double udpInCsumErrors = 0.0;
        double tcpInSegs = 0.0;
        double tcpOutSegs = 0.0;
        double tcpRetransSegs = 0.0;
        double ipFragCreates = 0.0;
        double ipFragOks = 0.0;
        double tcpOutRsts = 0.0;
        double tcpEstabResets = 0.0;
        double tcpAttemptFails = 0.0;
        // Set per file from ArchiveParser.isNotDat; a file it flags is reported and skipped
        // without being read.
        boolean compressed = false;
        // Raw second token of each counter line, kept only for the text rows; parseString yields
        // "0" when the line has no second token, and the value stays null until its line is first
        // seen.
        String tcpAttemptFailsText = null;
        String tcpEstabResetsText = null;
        String tcpRetransSegsText = null;
        String tcpInSegsText = null;
        String tcpOutSegsText = null;
        String udpRcvbufErrorsText = null;
        String udpInDatagramsText = null;
        String udpOutDatagramsText = null;
        String udpNoPortsText = null;
        String ipInHdrErrorsText = null;
        String ipInAddrErrorsText = null;
        String ipInUnknownProtosText = null;
        String ipReasmFailsText = null;
        String ipFragFailsText = null;
        String ipInReceivesText = null;
        String ipOutRequestsText = null;
        String firstFileName = null;
        String lastFileName = null;
        previousInterfaceName = null;
        interfaceIssueFound = false;
        ipInHdrErrorsUp = false;
        udpFindings = false;
        interfaceStats = new HashMap<>();
        ipMap = new LinkedHashMap<>();
        udpMap = new LinkedHashMap<>();
        tcpMap = new LinkedHashMap<>();
        tabCntr = 0.0;
        cntr1 = 0.0;
        cntr2 = 0.0;
        // Date of the latest "zzz" line. It stays null until one parses and keeps its previous
        // value if a later timestamp fails to parse; the date-range checks read it whenever
        // startDate is set.
        Date snapDate = null;

        try {
            // Netstat files are read from the "oswnetstat" folder of the archive directory.
            File netstatDir = new File(archiveDir, "oswnetstat");

            // Sorted names, so files are processed in string order; fileRange's indices refer to
            // positions in this sorted array.
            String[] fileNames = listFileNames(netstatDir);
            int inRange;
            // With filesSpecified, only the files from the netstat counterpart of startFile
            // through that of endFile are parsed, both inclusive. For example,
            // "host_vmstat_1.dat" becomes "host_netstat_1.dat". inRange starts at 0, turns on at
            // firstFileName and turns off only after lastFileName has been parsed.
            if (options.filesSpecified) {
                // The vmstat-to-netstat swap replaces only the first "vmstat" in each name, so a
                // name with no "vmstat" is used unchanged.
                firstFileName = options.startFile.replaceFirst("vmstat", "netstat");
                lastFileName = options.endFile.replaceFirst("vmstat", "netstat");
                inRange = 0;
            } else {
                inRange = 1;
            }

            // Without a startDate, every file in the folder is a candidate; with one, the caller's
            // FileRange narrows the loop to its index span and each snapshot is also checked
            // against the date window.
            int startIndex;
            int endIndex;
            if (startDate == null) {
                startIndex = 0;
                endIndex = fileNames.length;
            } else {
                startIndex = fileRange.startIndex;
                endIndex = fileRange.endIndex;
            }

            // Stops the loop from indexing an empty array even if fileRange carries nonzero
            // indices.
            if (fileNames.length == 0) {
                endIndex = 0;
            }

            for (int fileIndex = startIndex; fileIndex < endIndex; fileIndex++) {
                String fileName = fileNames[fileIndex];
                // firstFileName is null when no files were specified, and equals(null) is false,
                // so inRange then stays at its initial 1.
                if (fileName.equals(firstFileName)) {
                    inRange = 1;
                }

                if (inRange != 0) {
                    compressed = ArchiveParser.isNotDat(fileName);
                    if (compressed) {
                        System.out.println("Compressed file found. Ignoring  " + fileName + " ...");
                    } else {
                        System.out.println("Parsing file " + fileName + " ...");
                    }
                }

                // A file is read only when it is inside the range and not flagged; compressed
                // keeps its value from the last in-range file while inRange is 0.
                if (fileName != null && !compressed && inRange != 0) {
                    String[] fileLines = readFileLines(new File(netstatDir, fileName));

                    // Every line is checked against all the patterns below in turn, so one line
                    // can both end a snapshot and be read as counters; the order of the checks
                    // matters for the RX/TX lines, which are consumed before new header flags are
                    // set.
                    for (int lineIndex = 0; lineIndex < fileLines.length; lineIndex++) {
                        currentLine = lineIndex;
                        fileLines[lineIndex].indexOf("- no statistics available -");

                        try {
                            // The map is cleared before each line is tokenized, so a "zzz" or
                            // header key never carries over from the line before.
                            StringTokenizer tokenizer = new StringTokenizer(fileLines[lineIndex]);
                            tokenMap.clear();
                            int position = 0;
                            while (tokenizer.hasMoreTokens()) {
                                tokenMap.put(tokenizer.nextToken(), new Integer(position));
                                position++;
                            }
                        } catch (NoSuchElementException ex) {
                            System.out.println("An exception occured in parseNetstat on line " + currentLine);
                        }

                        // A "zzz" line starts a new snapshot; store the counters of the previous one.
                        if (tokenMap.containsKey("zzz")) {
                            // The first "zzz" of a file only arms storing; from the second on,
                            // each "zzz" stores the counters gathered since the previous one,
                            // provided that snapshot's date falls within the inclusive start/end
                            // window.
                            if (firstSnapshot != 0) {
                                firstSnapshot = 0;
                            } else if (startDate == null || (snapDate.after(startDate) || snapDate.equals(startDate))
                                    && (snapDate.before(endDate) || snapDate.equals(endDate))) {
                                // The third argument, a count of fragment failures, is passed as
                                // the constant 0.0.
                                storeIpSample(ipOutRequests, ipInReceives, 0.0, ipFragCreates, ipFragOks, ipInDiscards,
                                        ipReasmFails, timestamp);
                                ipLines.add(timestamp + ", " + ipInHdrErrorsText + ", " + ipInAddrErrorsText + ", "
                                        + ipInUnknownProtosText + ", " + ipReasmFailsText + ", " + ipFragFailsText + ", "
                                        + ipInReceivesText + ", " + ipOutRequestsText);
                                storeTcpSample(tcpInSegs, tcpOutSegs, tcpRetransSegs, tcpOutRsts, tcpEstabResets,
                                        tcpAttemptFails, timestamp);
                                tcpLines.add(timestamp + ", " + tcpAttemptFailsText + ", " + tcpEstabResetsText + ", "
                                        + tcpRetransSegsText + ", " + tcpInSegsText + ", " + tcpOutSegsText);
                                storeUdpSample(udpInDatagrams, udpOutDatagrams, udpInErrors, udpRcvbufErrors,
                                        udpSndbufErrors, udpInCsumErrors, timestamp);
                                udpLines.add(timestamp + ", " + udpRcvbufErrorsText + ", " + udpInDatagramsText + ", "
                                        + udpOutDatagramsText + ", " + udpNoPortsText);
                            }

                            // The new snapshot's timestamp replaces the old one only after the
                            // previous snapshot has been stored under it, so these steps cannot be
                            // swapped.
                            timestamp = ArchiveParser.parseTimeStamp(fileLines[lineIndex]);
                            // each snapshot lists every interface once, so the repeat check
                            // starts afresh
                            previousInterfaceName = null;
                            // The timestamp text is parsed with the pattern "MMM dd HH:mm:ss yyyy"
                            // in the default locale; a snapshot date joins snapDates only when it
                            // lies within the inclusive window, or always when no startDate is
                            // given.
                            SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd HH:mm:ss yyyy");

                            try {
                                snapDate = dateFormat.parse(timestamp);
                                if (startDate == null) {
                                    snapDates.add(snapDate);
                                } else if ((snapDate.after(startDate) || snapDate.equals(startDate))
                                        && (snapDate.before(endDate) || snapDate.equals(endDate))) {
                                    snapDates.add(snapDate);
                                }
                            } catch (ParseException ex) {
                                System.out.println("An exception occured in insertVmstatLists on line " + currentLine);
                            }
                        }

                        // The line after the RX header holds the receive counters.
                        if (readRxLine != 0) {
                            // Cleared first, so a malformed counter line is still consumed only
                            // once.
                            readRxLine = 0;

                            try {
                                // The first token is skipped, then the next four are taken in
                                // order. For the tokens A B C D E, B is packets, C errors, D
                                // dropped and E overruns. A short line throws
                                // NoSuchElementException, which is ignored, so the fields not yet
                                // read keep the previous interface's values.
                                StringTokenizer tokenizer = new StringTokenizer(fileLines[lineIndex]);
                                tokenizer.nextToken();
                                rxPackets = tokenizer.nextToken();
                                rxErrors = tokenizer.nextToken();
                                rxDropped = tokenizer.nextToken();
                                rxOverruns = tokenizer.nextToken();
                            } catch (NoSuchElementException ex) {
                            }
                        }

                        // The line after the TX header holds the transmit counters.
                        if (readTxLine != 0) {
                            // Cleared first, so only the one line after the TX header is read as
                            // transmit counters.
                            readTxLine = 0;

                            try {
                                StringTokenizer tokenizer = new StringTokenizer(fileLines[lineIndex]);
                                // Same layout as the RX line: the first column is skipped, then
                                // packets, errors, dropped, carrier (skipped) and collisions.
                                tokenizer.nextToken();
                                txPackets = tokenizer.nextToken();
                                txErrors = tokenizer.nextToken();
                                txDropped = tokenizer.nextToken();
                                tokenizer.nextToken();
                                txCollisions = tokenizer.nextToken();
                            } catch (NoSuchElementException ex) {
                            }

                            if (interfaceName.equals(" vif167.0-emu")) {
                                System.out.println();
                            }

                            // Interface samples are stored only for snapshots inside the date
                            // window. Storing happens on the TX line, so an interface block with
                            // an RX line but no TX line stores nothing.
                            if (startDate == null || (snapDate.after(startDate) || snapDate.equals(startDate))
                                    && (snapDate.before(endDate) || snapDate.equals(endDate))) {
                                // storeInterfaceSample may drop this sample as a repeat, but the
                                // text row below is added in every case.
                                storeInterfaceSample(interfaceName, rxErrors, rxDropped, rxOverruns, txErrors, txDropped,
                                        txCollisions, rxPackets, txPackets);
                                interfaceLines.add(timestamp + ", " + interfaceName + ", " + rxPackets + ", " + rxErrors
                                        + ", " + rxDropped + ", " + txPackets + ", " + txErrors + ", " + txDropped);
                            }
                        }

                        // The name is the text between the first and the last colon of the line.
                        // For "2: eth0: <UP> mtu 1500 qdisc mq" that is " eth0", leading space
                        // included, and the space stays part of the map key.
                        if (tokenMap.containsKey("qdisc")) {
                            int firstColon = fileLines[lineIndex].indexOf(":");
                            int lastColon = fileLines[lineIndex].lastIndexOf(":");
                            interfaceName = fileLines[lineIndex].substring(firstColon + 1, lastColon);
                        }

                        // A line containing "mcast" is treated as the RX header, and "collsns" as
                        // the TX header; each makes the next line the counter line.
                        if (tokenMap.containsKey("mcast")) {
                            readRxLine = 1;
                        }

                        if (tokenMap.containsKey("collsns")) {
                            readTxLine = 1;
                        }

                        // Counter lines are matched by prefix at column 0, so a line indented with
                        // whitespace is not matched, and any line starting with the name matches.
                        // Each value is the second whitespace token of the line.
                        if (fileLines[lineIndex].indexOf("IpOutRequests") == 0) {
                            ipOutRequestsText = parseString(fileLines[lineIndex]);
                            ipOutRequests = parseDouble(fileLines[lineIndex]);
                        }

                        if (fileLines[lineIndex].indexOf("IpFragOKs") == 0) {
                            ipFragOks = parseDouble(fileLines[lineIndex]);
                        }

                        if (fileLines[lineIndex].indexOf("IpFragCreates") == 0) {
                            ipFragCreates = parseDouble(fileLines[lineIndex]);
                        }

                        if (fileLines[lineIndex].indexOf("IpInReceives") == 0) {
                            ipInReceivesText = parseString(fileLines[lineIndex]);
                            ipInReceives = parseDouble(fileLines[lineIndex]);
                        }

                        if (fileLines[lineIndex].indexOf("IpInDiscards") == 0) {
                            ipInDiscards = parseDouble(fileLines[lineIndex]);
                        }

                        if (fileLines[lineIndex].indexOf("IpReasmFails") == 0) {
                            ipReasmFailsText = parseString(fileLines[lineIndex]);
                            ipReasmFails = parseDouble(fileLines[lineIndex]);
                        }

                        if (fileLines[lineIndex].indexOf("IpInHdrErrors") == 0) {
                            ipInHdrErrorsText = parseString(fileLines[lineIndex]);
                            parseDouble(fileLines[lineIndex]);
                        }

                        if (fileLines[lineIndex].indexOf("IpInAddrErrors") == 0) {
                            ipInAddrErrorsText = parseString(fileLines[lineIndex]);
                            parseDouble(fileLines[lineIndex]);
                        }

                        if (fileLines[lineIndex].indexOf("IpInUnknownProtos") == 0) {
                            ipInUnknownProtosText = parseString(fileLines[lineIndex]);
                            parseDouble(fileLines[lineIndex]);
                        }

                        if (fileLines[lineIndex].indexOf("IpFragFails") == 0) {
                            ipFragFailsText = parseString(fileLines[lineIndex]);
                            parseDouble(fileLines[lineIndex]);
                        }

                        if (fileLines[lineIndex].indexOf("UdpInDatagrams") == 0) {
                            udpInDatagramsText = parseString(fileLines[lineIndex]);
                            udpInDatagrams = parseDouble(fileLines[lineIndex]);
                        }

                        if (fileLines[lineIndex].indexOf("UdpInErrors") == 0) {
                            udpInErrors = parseDouble(fileLines[lineIndex]);
                        }

                        if (fileLines[lineIndex].indexOf("UdpOutDatagrams") == 0) {
                            udpOutDatagramsText = parseString(fileLines[lineIndex]);
                            udpOutDatagrams = parseDouble(fileLines[lineIndex]);
                        }

                        if (fileLines[lineIndex].indexOf("UdpNoPorts") == 0) {
                            udpNoPortsText = parseString(fileLines[lineIndex]);
                            parseDouble(fileLines[lineIndex]);
                        }

                        if (fileLines[lineIndex].indexOf("UdpRcvbufErrors") == 0) {
                            udpRcvbufErrorsText = parseString(fileLines[lineIndex]);
                            udpRcvbufErrors = parseDouble(fileLines[lineIndex]);
                        }

                        if (fileLines[lineIndex].indexOf("UdpSndbufErrors") == 0) {
                            udpSndbufErrors = parseDouble(fileLines[lineIndex]);
                        }

                        if (fileLines[lineIndex].indexOf("UdpInCsumErrors") == 0) {
                            udpInCsumErrors = parseDouble(fileLines[lineIndex]);
                        }

                        if (fileLines[lineIndex].indexOf("TcpInSegs") == 0) {
                            tcpInSegsText = parseString(fileLines[lineIndex]);
                            tcpInSegs = parseDouble(fileLines[lineIndex]);
                        }

                        if (fileLines[lineIndex].indexOf("TcpOutSegs") == 0) {
                            tcpOutSegsText = parseString(fileLines[lineIndex]);
                            tcpOutSegs = parseDouble(fileLines[lineIndex]);
                        }

                        if (fileLines[lineIndex].indexOf("TcpRetransSegs") == 0) {
                            tcpRetransSegsText = parseString(fileLines[lineIndex]);
                            tcpRetransSegs = parseDouble(fileLines[lineIndex]);
                        }

                        if (fileLines[lineIndex].indexOf("TcpOutRsts") == 0) {
                            tcpOutRsts = parseDouble(fileLines[lineIndex]);
                        }

                        if (fileLines[lineIndex].indexOf("TcpEstabResets") == 0) {
                            tcpEstabResetsText = parseString(fileLines[lineIndex]);
                            tcpEstabResets = parseDouble(fileLines[lineIndex]);
                        }

                        if (fileLines[lineIndex].indexOf("TcpAttemptFails") == 0) {
                            tcpAttemptFailsText = parseString(fileLines[lineIndex]);
                            tcpAttemptFails = parseDouble(fileLines[lineIndex]);
                        }
                    }

                    // Store the last snapshot of the file.
                    if (startDate == null || (snapDate.after(startDate) || snapDate.equals(startDate))
                            && (snapDate.before(endDate) || snapDate.equals(endDate))) {
                        // Stores the file's last snapshot, which no later "zzz" in this file will
                        // close; the same date window applies as for the earlier snapshots.
                        storeIpSample(ipOutRequests, ipInReceives, 0.0, ipFragCreates, ipFragOks, ipInDiscards,
                                ipReasmFails, timestamp);
                        ipLines.add(timestamp + ", " + ipInHdrErrorsText + ", " + ipInAddrErrorsText + ", "
                                + ipInUnknownProtosText + ", " + ipReasmFailsText + ", " + ipFragFailsText + ", "
                                + ipInReceivesText + ", " + ipOutRequestsText);
                        storeTcpSample(tcpInSegs, tcpOutSegs, tcpRetransSegs, tcpOutRsts, tcpEstabResets,
                                tcpAttemptFails, timestamp);
                        tcpLines.add(timestamp + ", " + tcpAttemptFailsText + ", " + tcpEstabResetsText + ", "
                                + tcpRetransSegsText + ", " + tcpInSegsText + ", " + tcpOutSegsText);
                        storeUdpSample(udpInDatagrams, udpOutDatagrams, udpInErrors, udpRcvbufErrors, udpSndbufErrors,
                                udpInCsumErrors, timestamp);
                        udpLines.add(timestamp + ", " + udpRcvbufErrorsText + ", " + udpInDatagramsText + ", "
                                + udpOutDatagramsText + ", " + udpNoPortsText);
                    }
                    // Re-arms the skip for the next file. Without it, that file's first "zzz"
                    // would store this file's last snapshot a second time: the maps would be
                    // overwritten under the same timestamp, but the text rows would gain a
                    // duplicate.
                    firstSnapshot = 1;
                }

                // Checked after the file is parsed, so the last named file is included;
                // lastFileName is null when no files were specified, so this never fires then.
                if (fileName.equals(lastFileName)) {
                    inRange = 0;
                }
            }
        } catch (IOException ex) {
            // An IOException ends the whole file loop, but the code below still computes deltas
            // from whatever was stored before it.
            System.out.println("A IO exception occured in parseIOstat on line " + currentLine);
        }

        // The four compute methods are independent of each other, but all must finish before the
        // flags are copied into the report.
        computeInterfaceDeltas();
        computeIpDeltas();
        computeUdpDeltas();
        computeTcpDeltas();
        report.interfaceIssueFound = interfaceIssueFound;
        report.ipInHdrErrorsUp = false;
        report.ipInAddrErrorsUp = false;
        report.fragInHigh = fragInHigh;
        report.fragOutHigh = fragOutHigh;
        report.ipInUnknownProtosUp = false;
        report.ipFragFailsUp = false;
        report.ipDiscardRatioHigh = ipDiscardRatioHigh;
        report.ipReasmFindings = ipReasmFindings;
        report.udpFindings = udpFindings;
        report.udpNoPortsUp = false;
        report.udpInErrorRatioHigh = false;
        report.udpCsumRatioHigh = false;
        report.udpCsumUp = udpCsumUp;
        report.udpInErrorsUp = udpInErrorsUp;
        report.udpRcvbufUp = udpRcvbufUp;
        report.udpSndbufUp = udpSndbufUp;
        report.udpBufferRatioHigh = false;
        report.tcpRetransLow = false;
        report.tcpRetransHigh = tcpRetransHigh;
        report.tcpRetransMid = tcpRetransMid;
        report.tcpRetransUp = tcpRetransUp;
        report.tcpAttemptUp = tcpAttemptUp;
        report.tcpConnectionIssueFound = false;
        report.tcpOutRstUp = tcpOutRstUp;
        // The report receives references to the static lists and map, not copies; resetState
        // replaces those objects on the next call, so this report's contents are not changed by
        // later parses.
        report.interfaceStats = interfaceStats;
        report.nicRows = interfaceLines;
        report.udpRows = udpLines;
        report.tcpRows = tcpLines;
        report.ipRows = ipLines;
        report.udpOutDeltas = udpOutDeltas;
        report.udpInDeltas = udpInDeltas;
        report.udpInErrorDeltas = udpInErrorDeltas;
        report.udpRcvbufDeltas = udpRcvbufDeltas;
        report.udpSndbufDeltas = udpSndbufDeltas;
        report.snapDates = snapDates;
        report.udpCsumDeltas = udpCsumDeltas;
        report.tcpInDeltas = tcpInDeltas;
        report.tcpOutDeltas = tcpOutDeltas;
        report.tcpRetransDeltas = tcpRetransDeltas;
        report.tcpOutRstDeltas = tcpOutRstDeltas;
        report.tcpEstabResetDeltas = tcpEstabResetDeltas;
        report.tcpAttemptFailDeltas = tcpAttemptFailDeltas;
        report.tcpResetRates = tcpResetRates;
        report.retransRateValues = retransRateValues;
        report.retransRates = retransRates;
        report.ipOutRequestDeltas = ipOutRequestDeltas;
        report.ipInReceiveDeltas = ipInReceiveDeltas;
        report.ipHdrErrorDeltas = ipHdrErrorDeltas;
        report.ipAddrErrorDeltas = ipAddrErrorDeltas;
        report.ipFragCreateDeltas = ipFragCreateDeltas;
        report.ipFragOkDeltas = ipFragOkDeltas;
        report.ipFragFailDeltas = ipFragFailDeltas;
        report.fragInRates = fragInRates;
        report.fragOutRates = fragOutRates;
        report.ipInDiscardDeltas = ipInDiscardDeltas;
        report.ipReasmFailDeltas = ipReasmFailDeltas;
        return report;
    }

    /**
     * File.list returns null when the folder is missing or is not a directory, and that is turned
     * into an empty array. Sorting is by string, so "host_10.dat" comes before "host_2.dat".
     */
    private static String[] listFileNames(File dir) {
        String[] names = dir.list();
        if (names == null) {
            return new String[0];
        }
        Arrays.sort(names);
        return names;
    }

    /**
     * A path that is not a regular file yields no lines instead of an exception. Lines are read
     * with FileReader's default charset, and each one has its line terminator removed.
     */
    private static String[] readFileLines(File file) throws IOException {
        List<String> lines = new ArrayList<>();
        if (!file.isFile()) {
            return new String[0];
        }
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
        }
        return lines.toArray(new String[0]);
    }

    /**
     * Returns the second whitespace token as a number, for example 12345.0 for "TcpInSegs 12345".
     * A line with fewer than two tokens gives 0.0, but a non-numeric token throws
     * NumberFormatException, which is not caught here and is not an IOException either.
     */
    private static double parseDouble(String line) {
        double value;
        try {
            StringTokenizer tokenizer = new StringTokenizer(line);
            tokenizer.nextToken();
            value = Double.parseDouble(tokenizer.nextToken());
        } catch (NoSuchElementException ex) {
            value = 0.0;
        }
        return value;
    }

    /**
     * Returns the second whitespace token as it stands, or "0" when the line has fewer than two
     * tokens.
     */
    private static String parseString(String line) {
        String value;
        try {
            StringTokenizer tokenizer = new StringTokenizer(line);
            tokenizer.nextToken();
            value = tokenizer.nextToken();
        } catch (NoSuchElementException ex) {
            value = "0";
        }
        return value;
    }

    /**
     * A sample is stored only when the interface name differs from the one stored just before. A
     * repeat of the same name directly after it is dropped, and previousInterfaceName is updated
     * either way; parseNetstat clears it at every "zzz" line.
     */
    private static void storeInterfaceSample(String interfaceName, String rxErrors, String rxDropped,
            String rxOverruns, String txErrors, String txDropped, String txCollisions, String rxPackets,
            String txPackets) {
        // Each counter is converted on its own and falls back to 0.0 on any failure, so all eight
        // lists of an interface grow by exactly one per stored sample and stay the same length,
        // which computeInterfaceDeltas relies on when it indexes them together.
        if (!interfaceName.equals(previousInterfaceName)) {
            InterfaceStats stats = new InterfaceStats();
            if (interfaceStats.containsKey(interfaceName)) {
                stats = (InterfaceStats) interfaceStats.get(interfaceName);
            }

            try {
                stats.rxPackets.add(Double.valueOf(rxPackets));
            } catch (Exception ex) {
                Double zero = new Double(0.0);
                stats.rxPackets.add(zero);
            }

            try {
                stats.txPackets.add(Double.valueOf(txPackets));
            } catch (Exception ex) {
                Double zero = new Double(0.0);
                stats.txPackets.add(zero);
            }

            try {
                stats.rxErrors.add(Double.valueOf(rxErrors));
            } catch (Exception ex) {
                Double zero = new Double(0.0);
                stats.rxErrors.add(zero);
            }

            try {
                stats.rxDropped.add(Double.valueOf(rxDropped));
            } catch (Exception ex) {
                Double zero = new Double(0.0);
                stats.rxDropped.add(zero);
            }

            try {
                stats.rxOverruns.add(Double.valueOf(rxOverruns));
            } catch (Exception ex) {
                Double zero = new Double(0.0);
                stats.rxOverruns.add(zero);
            }

            try {
                stats.txErrors.add(Double.valueOf(txErrors));
            } catch (Exception ex) {
                Double zero = new Double(0.0);
                stats.txErrors.add(zero);
            }

            try {
                stats.txDropped.add(Double.valueOf(txDropped));
            } catch (Exception ex) {
                Double zero = new Double(0.0);
                stats.txDropped.add(zero);
            }

            try {
                stats.txCollisions.add(Double.valueOf(txCollisions));
            } catch (Exception ex) {
                Double zero = new Double(0.0);
                stats.txCollisions.add(zero);
            }

            // The put is needed on first sight of a name; for a known name it puts back the same
            // object that was just updated.
            interfaceStats.put(interfaceName, stats);
        }

        // Updated whether or not the sample was stored, so only direct repeats are dropped: eth0,
        // eth0, eth1, eth0 stores eth0, eth1, eth0.
        previousInterfaceName = interfaceName;
    }

    /**
     * Builds one IpStats per snapshot under its timestamp; a second sample with the same timestamp
     * replaces the first while keeping the first's position in ipMap.
     */
    private static void storeIpSample(double outRequests, double inReceives, double fragFailCount, double fragCreates,
            double fragOks, double inDiscards, double reasmFails, String timestamp) {
        IpStats stats = new IpStats();
        stats.inDiscards = inDiscards;
        stats.reasmFails = reasmFails;
        stats.outRequests = outRequests;
        stats.inReceives = inReceives;
        stats.fragFails = 0.0;
        stats.fragCreates = fragCreates;
        stats.fragOks = fragOks;
        ipMap.put(timestamp, stats);
    }

    /**
     * One UdpStats per snapshot timestamp; ordering and replacement follow the same rules as
     * ipMap.
     */
    private static void storeUdpSample(double inDatagrams, double outDatagrams, double inErrors, double rcvbufErrors,
            double sndbufErrors, double inCsumErrors, String timestamp) {
        UdpStats stats = new UdpStats();
        stats.inDatagrams = inDatagrams;
        stats.outDatagrams = outDatagrams;
        stats.inErrors = inErrors;
        stats.rcvbufErrors = rcvbufErrors;
        stats.sndbufErrors = sndbufErrors;
        stats.inCsumErrors = inCsumErrors;
        udpMap.put(timestamp, stats);
    }

    /**
     * One TcpStats per snapshot timestamp; ordering and replacement follow the same rules as
     * ipMap.
     */
    private static void storeTcpSample(double inSegs, double outSegs, double retransSegs, double outRsts,
            double estabResets, double attemptFails, String timestamp) {
        TcpStats stats = new TcpStats();
        stats.inSegs = inSegs;
        stats.outSegs = outSegs;
        stats.retransSegs = retransSegs;
        stats.outRsts = outRsts;
        stats.estabResets = estabResets;
        stats.attemptFails = attemptFails;
        tcpMap.put(timestamp, stats);
    }

    /**
     * Walks udpMap in insertion order. The first entry only seeds the previous values, and each
     * later entry appends one value to each of the six UDP delta lists. Every deltaOrAverage call
     * gets the current value, the previous value and the list as it stands before this interval is
     * appended. A positive receive-buffer, send-buffer or checksum delta also sets udpFindings.
     */
    private static void computeUdpDeltas() {
        Set set = udpMap.entrySet();
        Iterator iterator = set.iterator();
        double prevInDatagrams = 0.0;
        double prevOutDatagrams = 0.0;
        double prevRcvbufErrors = 0.0;
        double prevSndbufErrors = 0.0;
        double prevInCsumErrors = 0.0;
        double prevInErrors = 0.0;
        int firstEntry = 1;
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            UdpStats stats = (UdpStats) entry.getValue();
            if (firstEntry != 0) {
                firstEntry = 0;
            } else {
                double inErrorDelta = FileRangeFinder.deltaOrAverage(stats.inErrors, prevInErrors, udpInErrorDeltas);
                if (inErrorDelta > 0.0) {
                    udpInErrorsUp = true;
                }
                udpInErrorDeltas.add(new Double(inErrorDelta));
                double outDelta = FileRangeFinder.deltaOrAverage(stats.outDatagrams, prevOutDatagrams, udpOutDeltas);
                if (outDelta > 0.0) {
                    udpOutUp = true;
                }
                udpOutDeltas.add(new Double(outDelta));
                double inDelta = FileRangeFinder.deltaOrAverage(stats.inDatagrams, prevInDatagrams, udpInDeltas);
                if (inDelta > 0.0) {
                    udpInUp = true;
                }
                udpInDeltas.add(new Double(inDelta));
                double rcvbufDelta = FileRangeFinder.deltaOrAverage(stats.rcvbufErrors, prevRcvbufErrors, udpRcvbufDeltas);
                if (rcvbufDelta > 0.0) {
                    udpFindings = true;
                    udpRcvbufUp = true;
                }
                udpRcvbufDeltas.add(new Double(rcvbufDelta));
                double sndbufDelta = FileRangeFinder.deltaOrAverage(stats.sndbufErrors, prevSndbufErrors, udpSndbufDeltas);
                if (sndbufDelta > 0.0) {
                    udpFindings = true;
                    udpSndbufUp = true;
                }
                udpSndbufDeltas.add(new Double(sndbufDelta));
                double csumDelta = FileRangeFinder.deltaOrAverage(stats.inCsumErrors, prevInCsumErrors, udpCsumDeltas);
                if (csumDelta > 0.0) {
                    udpFindings = true;
                    udpCsumUp = true;
                }
                udpCsumDeltas.add(new Double(csumDelta));
            }
            // The previous values are updated for every entry, the first included, so each delta
            // compares a snapshot only with the one directly before it.
            prevInDatagrams = stats.inDatagrams;
            prevOutDatagrams = stats.outDatagrams;
            prevRcvbufErrors = stats.rcvbufErrors;
            prevSndbufErrors = stats.sndbufErrors;
            prevInCsumErrors = stats.inCsumErrors;
            prevInErrors = stats.inErrors;
        }
    }

    /**
     * Same pairing as computeUdpDeltas, with six TCP delta lists. In addition, each interval adds
     * one retransmission percentage to retransRates, so all seven lists end with one entry per
     * pair.
     */
    private static void computeTcpDeltas() {
        Set set = tcpMap.entrySet();
        Iterator iterator = set.iterator();
        double prevInSegs = 0.0;
        double prevOutSegs = 0.0;
        double prevRetransSegs = 0.0;
        double prevOutRsts = 0.0;
        double prevEstabResets = 0.0;
        double prevAttemptFails = 0.0;
        int firstEntry = 1;
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            TcpStats stats = (TcpStats) entry.getValue();
            if (firstEntry != 0) {
                firstEntry = 0;
            } else {
                double inDelta = FileRangeFinder.deltaOrAverage(stats.inSegs, prevInSegs, tcpInDeltas);
                if (inDelta > 0.0) {
                    tcpInUp = true;
                }
                tcpInDeltas.add(new Double(inDelta));
                double outDelta = FileRangeFinder.deltaOrAverage(stats.outSegs, prevOutSegs, tcpOutDeltas);
                if (outDelta > 0.0) {
                    tcpOutUp = true;
                }
                tcpOutDeltas.add(new Double(outDelta));
                double retransDelta = FileRangeFinder.deltaOrAverage(stats.retransSegs, prevRetransSegs, tcpRetransDeltas);
                if (retransDelta > 0.0) {
                    tcpRetransUp = true;
                }
                tcpRetransDeltas.add(new Double(retransDelta));
                double outRstDelta = FileRangeFinder.deltaOrAverage(stats.outRsts, prevOutRsts, tcpOutRstDeltas);
                if (outRstDelta > 0.0) {
                    tcpOutRstUp = true;
                }
                tcpOutRstDeltas.add(new Double(outRstDelta));
                double estabResetDelta = FileRangeFinder.deltaOrAverage(stats.estabResets, prevEstabResets, tcpEstabResetDeltas);
                if (estabResetDelta > 0.0) {
                    tcpEstabUp = true;
                }
                tcpEstabResetDeltas.add(new Double(estabResetDelta));
                double attemptFailDelta = FileRangeFinder.deltaOrAverage(stats.attemptFails, prevAttemptFails, tcpAttemptFailDeltas);
                if (attemptFailDelta > 0.0) {
                    tcpAttemptUp = true;
                }
                tcpAttemptFailDeltas.add(new Double(attemptFailDelta));
                // Retransmission rate in percent of the segments sent.
                double retransCount = FileRangeFinder.deltaOrAverage(stats.retransSegs, prevRetransSegs, tcpRetransDeltas);
                double sentCount = FileRangeFinder.deltaOrAverage(stats.outSegs, prevOutSegs, tcpOutDeltas);
                // Worked example: 30 retransmitted out of 200 sent gives 15.0%, which sets
                // tcpRetransHigh; 24 of 200 gives 12.0%, which sets tcpRetransMid; exactly 10.0%
                // sets neither, since the mid band is above 10 and below 15.
                if (sentCount > 0.0) {
                    double retransRate = retransCount / sentCount * 100.0;
                    if (retransRate >= 15.0) {
                        tcpRetransHigh = true;
                    }
                    if (retransRate > 10.0 && retransRate < 15.0) {
                        tcpRetransMid = true;
                    }
                    retransRates.add(new Double(retransRate));
                } else {
                    retransRates.add(new Double(0.0));
                }
            }
            prevInSegs = stats.inSegs;
            prevOutSegs = stats.outSegs;
            prevRetransSegs = stats.retransSegs;
            prevOutRsts = stats.outRsts;
            prevEstabResets = stats.estabResets;
            prevAttemptFails = stats.attemptFails;
        }
    }

    /**
     * The first entry both seeds the previous values and, through skipDeltas, is skipped, so as in
     * the UDP and TCP methods n snapshots give n-1 entries in each IP delta list and in each rate
     * list.
     */
    private static void computeIpDeltas() {
        Set set = ipMap.entrySet();
        Iterator iterator = set.iterator();
        double prevReasmFails = 0.0;
        double prevInDiscards = 0.0;
        double prevOutRequests = 0.0;
        double prevInReceives = 0.0;
        double prevFragCreates = 0.0;
        double prevFragOks = 0.0;
        double ratio = 0.0;
        int firstEntry = 1;
        int skipDeltas = 1;
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            IpStats stats = (IpStats) entry.getValue();
            if (firstEntry != 0) {
                prevOutRequests = stats.outRequests;
                prevInReceives = stats.inReceives;
                prevFragCreates = stats.fragCreates;
                prevFragOks = stats.fragOks;
                prevInDiscards = stats.inDiscards;
                prevReasmFails = stats.reasmFails;
                firstEntry = 0;
            }
            if (skipDeltas != 0) {
                skipDeltas = 0;
            } else {
                double outRequestDelta = FileRangeFinder.deltaOrAverage(stats.outRequests, prevOutRequests, ipOutRequestDeltas);
                if (outRequestDelta > 0.0) {
                    ipOutRequestsUp = true;
                }
                ipOutRequestDeltas.add(new Double(outRequestDelta));
                double inReceiveDelta = FileRangeFinder.deltaOrAverage(stats.inReceives, prevInReceives, ipInReceiveDeltas);
                if (inReceiveDelta > 0.0) {
                    ipInReceivesUp = true;
                }
                ipInReceiveDeltas.add(new Double(inReceiveDelta));
                double inDiscardDelta = FileRangeFinder.deltaOrAverage(stats.inDiscards, prevInDiscards, ipInDiscardDeltas);
                if (inDiscardDelta > 0.0) {
                    ipInDiscardsUp = true;
                }
                ipInDiscardDeltas.add(new Double(inDiscardDelta));
                double reasmFailDelta = FileRangeFinder.deltaOrAverage(stats.reasmFails, prevReasmFails, ipReasmFailDeltas);
                if (reasmFailDelta > 0.0) {
                    ipReasmFindings = true;
                }
                ipReasmFailDeltas.add(new Double(reasmFailDelta));
                double fragCreateDelta = FileRangeFinder.deltaOrAverage(stats.fragCreates, prevFragCreates, ipFragCreateDeltas);
                if (fragCreateDelta > 0.0) {
                    ipFragCreatesUp = true;
                }
                ipFragCreateDeltas.add(new Double(fragCreateDelta));
                double fragOkDelta = FileRangeFinder.deltaOrAverage(stats.fragOks, prevFragOks, ipFragOkDeltas);
                if (fragOkDelta > 0.0) {
                    ipFragOksUp = true;
                }
                ipFragOkDeltas.add(new Double(fragOkDelta));
                // Ratios in percent; a zero divisor records 0.0.
                ratio = 0.0;
                // Short-circuit evaluation means the ratio is computed only when the divisor delta
                // is positive; otherwise the 0.0 set just before is recorded. Example: 50
                // fragments OK over 200 received is 25%, above 20, so fragInHigh is set.
                if (inReceiveDelta > 0.0 && (ratio = fragOkDelta / inReceiveDelta * 100.0) > 20.0) {
                    fragInHigh = true;
                }
                fragInRates.add(new Double(ratio));
                ratio = 0.0;
                if (outRequestDelta > 0.0 && (ratio = fragCreateDelta / outRequestDelta * 100.0) > 20.0) {
                    fragOutHigh = true;
                }
                fragOutRates.add(new Double(ratio));
                // The discard ratio is not stored in any list and only sets a flag; for example 7
                // discards over 200 received is 3.5%, above 3.0, which sets ipDiscardRatioHigh.
                if (inReceiveDelta > 0.0 && (ratio = inDiscardDelta / inReceiveDelta * 100.0) > 3.0) {
                    ipDiscardRatioHigh = true;
                }
            }
            prevOutRequests = stats.outRequests;
            prevInReceives = stats.inReceives;
            prevFragCreates = stats.fragCreates;
            prevFragOks = stats.fragOks;
            prevInDiscards = stats.inDiscards;
            prevReasmFails = stats.reasmFails;
        }
    }

    /**
     * Appends report text to the caller's list and returns that same list; it reads the static
     * state left by the last parseNetstat. Each entry starts with a newline. Math.round returns a
     * long that is widened to double, so an average of 24.6 prints as "25.0", padded on the left
     * to 10 characters.
     */
    public static List addIpFindings(List list) {
        double fragInAverage = FileRangeFinder.average(fragInRates);
        double fragOutAverage = FileRangeFinder.average(fragOutRates);
        double roundedFragIn = Math.round(fragInAverage);
        double roundedFragOut = Math.round(fragOutAverage);
        String fragInText = OSWGraph.padLeft(Double.toString(roundedFragIn), 10);
        String fragOutText = OSWGraph.padLeft(Double.toString(roundedFragOut), 10);
        list.add("\nThe following IP statistics were found to have incremented over this analysis period.");
        list.add("\n");
        list.add("\nPARAMETER             TOTAL  (TOTAL/#SNAPS)  THRESHOLD  (SAMPLES>THRESHOLD)");
        list.add("\n--------------------------------------------------------------------------------------------------");
        // A counter row is printed only when its flag shows at least one positive delta; the row
        // shows the formatted sum and average of that counter's deltas and a count against the
        // threshold -1.0.
        if (ipFragOksUp) {
            list.add("\nIpFragOKs        " + FileRangeFinder.formatSum(ipFragOkDeltas, 10) + "      "
                    + FileRangeFinder.formatAverage(ipFragOkDeltas, 10) + "        N/A                "
                    + FileRangeFinder.countAbove(ipFragOkDeltas, -1.0));
        }

        if (ipFragCreatesUp) {
            list.add("\nIpFragCreates    " + FileRangeFinder.formatSum(ipFragCreateDeltas, 10) + "      "
                    + FileRangeFinder.formatAverage(ipFragCreateDeltas, 10) + "        N/A                "
                    + FileRangeFinder.countAbove(ipFragCreateDeltas, -1.0));
        }

        if (ipInDiscardsUp) {
            list.add("\nIpInDiscards     " + FileRangeFinder.formatSum(ipInDiscardDeltas, 10) + "      "
                    + FileRangeFinder.formatAverage(ipInDiscardDeltas, 10) + "        N/A                "
                    + FileRangeFinder.countAbove(ipInDiscardDeltas, -1.0));
        }

        if (ipInReceivesUp) {
            list.add("\nIpInReceives     " + FileRangeFinder.formatSum(ipInReceiveDeltas, 10) + "      "
                    + FileRangeFinder.formatAverage(ipInReceiveDeltas, 10) + "        N/A                "
                    + FileRangeFinder.countAbove(ipInReceiveDeltas, -1.0));
        }

        if (ipOutRequestsUp) {
            list.add("\nIpOutRequests    " + FileRangeFinder.formatSum(ipOutRequestDeltas, 10) + "      "
                    + FileRangeFinder.formatAverage(ipOutRequestDeltas, 10) + "        N/A                "
                    + FileRangeFinder.countAbove(ipOutRequestDeltas, -1.0));
        }

        if (ipReasmFindings) {
            list.add("\nIpReasmFails     " + FileRangeFinder.formatSum(ipReasmFailDeltas, 10) + "      "
                    + FileRangeFinder.formatAverage(ipReasmFailDeltas, 10) + "        N/A                "
                    + FileRangeFinder.countAbove(ipReasmFailDeltas, -1.0));
        }

        if (fragInHigh) {
            list.add("\nFrag in rate                     " + fragInText + "        20%                "
                    + FileRangeFinder.countAbove(fragInRates, 20.0));
        }

        if (fragOutHigh) {
            list.add("\nFrag out rate                    " + fragOutText + "        20%                "
                    + FileRangeFinder.countAbove(fragOutRates, 20.0));
        }

        list.add("\n");
        // Only the two fragment-rate flags, the discard-ratio flag and the reassembly flag lead to
        // findings text; growth in the plain traffic counters alone gives the "good" message.
        if (!fragInHigh && !fragOutHigh && !ipDiscardRatioHigh && !ipReasmFindings) {
            list.add("\nNo significant findings. The ip statistics are good.");
            list.add("\n");
        } else {
            list.add("\n");
            list.add("\nWhat are the important findings:");
            list.add("\n");
            if (ipReasmFindings) {
                list.add("\n*Packet reassemblies happen after fragmentation. Check your vendors netstat documentation for more details.");
                list.add("\n");
            }

            if (fragInHigh) {
                list.add("\n*The ratio of fragments received/total packets received  > 20% - Increase MTU size. ");
                list.add("\nThis number indicates what % of total packets received is fragmented.");
            }

            if (fragOutHigh) {
                list.add("\n*The ratio of fragments created/total requests sent out  > 20% - Increase MTU size. ");
                list.add("\nThis number indicates what % of requests sent out is fragmented.");
            }

            if (ipDiscardRatioHigh) {
                list.add("\n*The ratio of fragments incoming packets discarded/total packets received  > 0.03% - Increase MTU size. ");
                list.add("\nThis number indicates what % of packet received is discarded.");
            }

            list.add("\n");
        }

        return list;
    }

    /**
     * Appends UDP report text to the caller's list and returns it. Any of the four error flags
     * leads to the findings header, but only receive errors and checksum errors add explanatory
     * text below it.
     */
    public static List addUdpFindings(List list) {
        list.add("\nThe following UDP statistics were found to have incremented over this analysis period.");
        list.add("\n");
        list.add("\nPARAMETER             TOTAL  (TOTAL/#SNAPS)  THRESHOLD  (SAMPLES>THRESHOLD)");
        list.add("\n--------------------------------------------------------------------------------------------------");
        if (udpInUp) {
            list.add("\nUdpInDatagrams   " + FileRangeFinder.formatSum(udpInDeltas, 10) + "      "
                    + FileRangeFinder.formatAverage(udpInDeltas, 10) + "        N/A                "
                    + FileRangeFinder.countAbove(udpInDeltas, -1.0));
        }

        if (udpOutUp) {
            list.add("\nUdpOutDatagrams  " + FileRangeFinder.formatSum(udpOutDeltas, 10) + "      "
                    + FileRangeFinder.formatAverage(udpOutDeltas, 10) + "        N/A                "
                    + FileRangeFinder.countAbove(udpOutDeltas, -1.0));
        }

        if (udpInErrorsUp) {
            list.add("\nUdpInErrors      " + FileRangeFinder.formatSum(udpInErrorDeltas, 10) + "      "
                    + FileRangeFinder.formatAverage(udpInErrorDeltas, 10) + "        N/A                "
                    + FileRangeFinder.countAbove(udpInErrorDeltas, -1.0));
        }

        if (udpCsumUp) {
            list.add("\nUdpInCsumErrors  " + FileRangeFinder.formatSum(udpCsumDeltas, 10) + "      "
                    + FileRangeFinder.formatAverage(udpCsumDeltas, 10) + "        N/A                "
                    + FileRangeFinder.countAbove(udpCsumDeltas, -1.0));
        }

        if (udpRcvbufUp) {
            list.add("\nUdpRcvbufErrors  " + FileRangeFinder.formatSum(udpRcvbufDeltas, 10) + "      "
                    + FileRangeFinder.formatAverage(udpRcvbufDeltas, 10) + "        N/A                "
                    + FileRangeFinder.countAbove(udpRcvbufDeltas, -1.0));
        }

        if (udpSndbufUp) {
            list.add("\nUdpSndbufErrors  " + FileRangeFinder.formatSum(udpSndbufDeltas, 10) + "      "
                    + FileRangeFinder.formatAverage(udpSndbufDeltas, 10) + "        N/A                "
                    + FileRangeFinder.countAbove(udpSndbufDeltas, -1.0));
        }

        list.add("\n");
        list.add("\n");
        if (!udpSndbufUp && !udpRcvbufUp && !udpInErrorsUp && !udpCsumUp) {
            list.add("\nNo significant findings. The udp statistics are good.");
            list.add("\n");
        } else {
            list.add("\n");
            list.add("\nWhat are the important findings:");
            list.add("\n");
            if (udpInErrorsUp) {
                list.add("\n*UDP packets could not be delivered.");
                list.add("\nYou should avoid any dropped packets in UDP protocol");
                list.add("\n");
            }

            if (udpCsumUp) {
                list.add("\n*Bad checksums were observed during this analysis.");
                list.add("\nBad checksums could happen due to hardware card or cable failure.");
                list.add("\n");
            }
        }

        return list;
    }

    /**
     * Appends TCP report text. The Retrans Rate row is always printed, with the rounded average of
     * retransRates shown like "12.0"; the findings section appears when any interval reached the
     * high or the mid retransmission band.
     */
    public static List addTcpFindings(List list) {
        double retransAverage = FileRangeFinder.average(retransRates);
        double roundedRetrans = Math.round(retransAverage);
        String retransText = OSWGraph.padLeft(Double.toString(roundedRetrans), 10);
        list.add("\nThe following TCP statistics were found to have incremented over this analysis period.");
        list.add("\n");
        list.add("\nPARAMETER             TOTAL  (TOTAL/#SNAPS)  THRESHOLD  (SAMPLES>THRESHOLD)");
        list.add("\n--------------------------------------------------------------------------------------------------");
        if (tcpInUp) {
            list.add("\nTcpInSegs        " + FileRangeFinder.formatSum(tcpInDeltas, 10) + "      "
                    + FileRangeFinder.formatAverage(tcpInDeltas, 10) + "        N/A                "
                    + FileRangeFinder.countAbove(tcpInDeltas, -1.0));
        }

        if (tcpOutUp) {
            list.add("\nTcpOutSegs       " + FileRangeFinder.formatSum(tcpOutDeltas, 10) + "      "
                    + FileRangeFinder.formatAverage(tcpOutDeltas, 10) + "        N/A                "
                    + FileRangeFinder.countAbove(tcpOutDeltas, -1.0));
        }

        if (tcpRetransUp) {
            // Unlike the other traffic rows, the retransmit row counts its deltas against a
            // threshold of 1.0.
            list.add("\nTcpRetransSegs   " + FileRangeFinder.formatSum(tcpRetransDeltas, 10) + "      "
                    + FileRangeFinder.formatAverage(tcpRetransDeltas, 10) + "         N/A                "
                    + FileRangeFinder.countAbove(tcpRetransDeltas, 1.0));
        }

        if (tcpOutRstUp) {
            list.add("\nTcpOutRsts       " + FileRangeFinder.formatSum(tcpOutRstDeltas, 10) + "      "
                    + FileRangeFinder.formatAverage(tcpOutRstDeltas, 10) + "        N/A                "
                    + FileRangeFinder.countAbove(tcpOutRstDeltas, -1.0));
        }

        if (tcpEstabUp) {
            list.add("\nTcpEstabResets   " + FileRangeFinder.formatSum(tcpEstabResetDeltas, 10) + "      "
                    + FileRangeFinder.formatAverage(tcpEstabResetDeltas, 10) + "          1                "
                    + FileRangeFinder.countAbove(tcpEstabResetDeltas, 1.0));
        }

        if (tcpAttemptUp) {
            list.add("\nTcpAttemptFails  " + FileRangeFinder.formatSum(tcpAttemptFailDeltas, 10) + "      "
                    + FileRangeFinder.formatAverage(tcpAttemptFailDeltas, 10) + "          1                "
                    + FileRangeFinder.countAbove(tcpAttemptFailDeltas, 1.0));
        }

        list.add("\nRetrans Rate                     " + retransText + "        20%                "
                + FileRangeFinder.countAbove(retransRates, 20.0));
        list.add("\n");
        if (!tcpRetransHigh && !tcpRetransMid) {
            list.add("\n");
            list.add("\nNo significant findings. The tcp statistics are good.");
            list.add("\n");
        } else {
            list.add("\n");
            list.add("\nWhat are the important findings:");
            if (tcpRetransHigh || tcpRetransMid) {
                list.add("\n");
                list.add("\n*Retransmission Rate. The retransmission rate is computed as follows:");
                list.add("\nRetransmission Rate = packets retransmitted / total packets sent. The average retransmission ");
                list.add("\nrate captured during this analysis was " + roundedRetrans + "%");
            }
        }

        return list;
    }

    /**
     * For each interface, the first sample seeds the previous values and each later sample appends
     * one value to each of the eight delta lists, so an interface with three samples gets two
     * deltas per list. The previous values are reseeded at index 0, which keeps one interface's
     * counters from being compared with another's.
     */
    private static void computeInterfaceDeltas() {
        double prevRxPackets = 0.0;
        double prevTxPackets = 0.0;
        double prevRxErrors = 0.0;
        double prevRxDropped = 0.0;
        double prevRxOverruns = 0.0;
        double prevTxErrors = 0.0;
        double prevTxDropped = 0.0;
        double prevTxCollisions = 0.0;
        Set set = interfaceStats.entrySet();
        for (Iterator iterator = set.iterator(); iterator.hasNext();) {
            Map.Entry entry = (Map.Entry) iterator.next();
            InterfaceStats stats = (InterfaceStats) entry.getValue();
            // The loop length comes from rxErrors alone, which is correct only because
            // storeInterfaceSample appends to all eight lists together.
            for (int index = 0; index < stats.rxErrors.size(); index++) {
                if (index == 0) {
                    prevRxPackets = (Double) stats.rxPackets.get(index);
                } else {
                    Double current = (Double) stats.rxPackets.get(index);
                    double delta = FileRangeFinder.deltaOrAverage(current.doubleValue(), prevRxPackets, stats.rxPacketDeltas);
                    stats.rxPacketDeltas.add(new Double(delta));
                    prevRxPackets = current;
                }

                if (index == 0) {
                    prevTxPackets = (Double) stats.txPackets.get(index);
                } else {
                    Double current = (Double) stats.txPackets.get(index);
                    double delta = FileRangeFinder.deltaOrAverage(current.doubleValue(), prevTxPackets, stats.txPacketDeltas);
                    stats.txPacketDeltas.add(new Double(delta));
                    prevTxPackets = current;
                }

                if (index == 0) {
                    prevRxErrors = (Double) stats.rxErrors.get(index);
                } else {
                    Double current = (Double) stats.rxErrors.get(index);
                    double delta = FileRangeFinder.deltaOrAverage(current.doubleValue(), prevRxErrors, stats.rxErrorDeltas);
                    stats.rxErrorDeltas.add(new Double(delta));
                    prevRxErrors = current;
                    // Error, drop, overrun and collision deltas set interfaceIssueFound when
                    // positive, on the RX or the TX side; the packet-delta blocks above never do.
                    if (delta > 0.0) {
                        interfaceIssueFound = true;
                    }
                }

                if (index == 0) {
                    prevTxErrors = (Double) stats.txErrors.get(index);
                } else {
                    Double current = (Double) stats.txErrors.get(index);
                    double delta = FileRangeFinder.deltaOrAverage(current.doubleValue(), prevTxErrors, stats.txErrorDeltas);
                    stats.txErrorDeltas.add(new Double(delta));
                    prevTxErrors = current;
                    if (delta > 0.0) {
                        interfaceIssueFound = true;
                    }
                }

                if (index == 0) {
                    prevRxDropped = (Double) stats.rxDropped.get(index);
                } else {
                    Double current = (Double) stats.rxDropped.get(index);
                    double delta = FileRangeFinder.deltaOrAverage(current.doubleValue(), prevRxDropped, stats.rxDroppedDeltas);
                    stats.rxDroppedDeltas.add(new Double(delta));
                    prevRxDropped = current;
                    if (delta > 0.0) {
                        interfaceIssueFound = true;
                    }
                }

                if (index == 0) {
                    prevTxDropped = (Double) stats.txDropped.get(index);
                } else {
                    Double current = (Double) stats.txDropped.get(index);
                    double delta = FileRangeFinder.deltaOrAverage(current.doubleValue(), prevTxDropped, stats.txDroppedDeltas);
                    stats.txDroppedDeltas.add(new Double(delta));
                    prevTxDropped = current;
                    if (delta > 0.0) {
                        interfaceIssueFound = true;
                    }
                }

                if (index == 0) {
                    prevRxOverruns = (Double) stats.rxOverruns.get(index);
                } else {
                    Double current = (Double) stats.rxOverruns.get(index);
                    double delta = FileRangeFinder.deltaOrAverage(current.doubleValue(), prevRxOverruns, stats.rxOverrunDeltas);
                    stats.rxOverrunDeltas.add(new Double(delta));
                    prevRxOverruns = current;
                    if (delta > 0.0) {
                        interfaceIssueFound = true;
                    }
                }

                if (index == 0) {
                    prevTxCollisions = (Double) stats.txCollisions.get(index);
                } else {
                    Double current = (Double) stats.txCollisions.get(index);
                    double delta = FileRangeFinder.deltaOrAverage(current.doubleValue(), prevTxCollisions, stats.txCollisionDeltas);
                    stats.txCollisionDeltas.add(new Double(delta));
                    prevTxCollisions = current;
                    if (delta > 0.0) {
                        interfaceIssueFound = true;
                    }
                }
            }
        }
    }

    /**
     * Builds the RX table and then the TX table from the same entry set of the unchanged map, so
     * both list the interfaces in the same order. Each cell is the sum of that interface's deltas,
     * cast to int, which drops any fraction.
     */
    public static List addInterfaceFindings(List list) {
        Set set = interfaceStats.entrySet();
        Iterator iterator = set.iterator();
        list.add("\nNetwork RX interface statistics incremented (deltas) over this analysis period:");
        list.add("\n");
        list.add("\nLINK                           PCKTS              ERR              DRP              OVR");
        list.add("\n---------------------------------------------------------------------------------------");
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            InterfaceStats stats = (InterfaceStats) entry.getValue();
            // The name is padded on the right to 15 characters; names cut from "qdisc" lines keep
            // their leading space, which counts toward that width.
            String link = OSWGraph.padRight((String) entry.getKey(), 15);
            String packets = OSWGraph.padLeft(Integer.toString((int) FileRangeFinder.sum(stats.rxPacketDeltas)), 10);
            String errors = OSWGraph.padLeft(Integer.toString((int) FileRangeFinder.sum(stats.rxErrorDeltas)), 10);
            String dropped = OSWGraph.padLeft(Integer.toString((int) FileRangeFinder.sum(stats.rxDroppedDeltas)), 10);
            String overruns = OSWGraph.padLeft(Integer.toString((int) FileRangeFinder.sum(stats.rxOverrunDeltas)), 12);
            list.add("\n" + link + " RX        " + packets + "       " + errors + "       " + dropped + "     "
                    + overruns);
        }

        list.add("\n");
        list.add("\nNetwork TX interface statistics incremented (deltas) over this analysis period:");
        list.add("\n");
        list.add("\nLINK                           PCKTS              ERR              DRP              COL");
        list.add("\n---------------------------------------------------------------------------------------");
        for (Map.Entry entry : (Set<Map.Entry>) set) {
            InterfaceStats stats = (InterfaceStats) entry.getValue();
            String link = OSWGraph.padRight((String) entry.getKey(), 15);
            String packets = OSWGraph.padLeft(Integer.toString((int) FileRangeFinder.sum(stats.txPacketDeltas)), 10);
            String errors = OSWGraph.padLeft(Integer.toString((int) FileRangeFinder.sum(stats.txErrorDeltas)), 10);
            String dropped = OSWGraph.padLeft(Integer.toString((int) FileRangeFinder.sum(stats.txDroppedDeltas)), 10);
            String collisions = OSWGraph.padLeft(Integer.toString((int) FileRangeFinder.sum(stats.txCollisionDeltas)), 12);
            list.add("\n" + link + " TX        " + packets + "       " + errors + "       " + dropped + "     "
                    + collisions);
        }

        // The closing text depends only on interfaceIssueFound, which computeInterfaceDeltas set
        // during the last parseNetstat.
        if (!interfaceIssueFound) {
            list.add("\n");
            list.add("\nNo significant findings. The network interfaces are good.");
            list.add("\n");
        } else {
            list.add("\n");
            list.add("\nWhat are the important findings:");
            list.add("\n");
            list.add("\n*The values for \u201cERR\u201d, \u201cDRP\u201d, \u201cOVR\u201d and/or \u201cCOL\u201d should not be incrementing over time.");
            list.add("\nCheck for interference and/or bad switches or routers.");
            list.add("\n");
        }

        return list;
    }
}
