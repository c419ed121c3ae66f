/*
 * Reads the netstat snapshot files of one archive directory and turns their cumulative counters
 * into per-interval samples, threshold flags and report text. analyzeNetstat walks the directory
 * listing and tokenizes each line. By the tokens it finds, it notes the snapshot timestamp, reads
 * interface table rows through the column positions of the first header, and picks counter values
 * from phrase lines. The add methods store these raw values in static maps keyed by interface name
 * or by timestamp text. The compute methods then difference consecutive raw values, fill the
 * sample lists and set the flags, and analyzeNetstat hands those same objects to a NetstatReport.
 * The append methods read the static lists and flags afterwards, so they must be called after
 * analyzeNetstat and describe only its most recent run.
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
 * Parses netstat snapshot files from an archive's oswnetstat directory into per-snapshot counter
 * deltas, threshold flags and report text. All state is static, so one analysis runs at a time.
 * The append methods format the results of the most recent analyzeNetstat call.
 */
public final class HpuxPsParser {

    /**
     * Index of the line being parsed in the current file. It is used only in error messages.
     */
    private static int lineIndex = 0;

    //create lists for graphing
    private static ArrayList sampleDates = new ArrayList();
    /**
     * Each filled sample list holds one Double per interval between consecutive stored snapshots,
     * in the order their timestamp keys were first inserted.
     */
    private static ArrayList udpOutputSamples = new ArrayList();
    private static ArrayList udpReceivedSamples = new ArrayList();
    private static ArrayList udpNoSocketSamples = new ArrayList();
    private static ArrayList udpBroadcastDropSamples = new ArrayList();
    private static ArrayList udpOverflowSamples = new ArrayList();
    private static ArrayList udpBadChecksumSamples = new ArrayList();

    /**
     * TCP lists, filled by computeTcpRates from the counter groups stored at each udp: header
     * line.
     */
    private static ArrayList tcpReceivedSamples = new ArrayList();
    private static ArrayList tcpSentSamples = new ArrayList();
    private static ArrayList tcpRetransmitSamples = new ArrayList();

    private static ArrayList udpExtraSamples = new ArrayList();
    private static ArrayList tcpExtraSamples = new ArrayList();
    private static ArrayList ipExtraSamples = new ArrayList();
    private static ArrayList tcpDuplicateSamples = new ArrayList();
    private static ArrayList tcpTimeoutSamples = new ArrayList();
    /**
     * Gets one entry per TCP interval: the retransmit percentage, or 0 when the sent delta is not
     * positive.
     */
    private static ArrayList tcpRetransmitRateSamples = new ArrayList();
    /**
     * IP lists, filled by computeIpRates from the counter groups stored at each icmp: header line.
     */
    private static ArrayList ipSentFromHostSamples = new ArrayList();
    private static ArrayList ipTotalReceivedSamples = new ArrayList();
    private static ArrayList ipBadHeaderSamples = new ArrayList();
    private static ArrayList ipDroppedDupSamples = new ArrayList();
    private static ArrayList ipFragmentsCreatedSamples = new ArrayList();
    private static ArrayList ipFragmentsReceivedSamples = new ArrayList();
    private static ArrayList ipFragmentsDroppedTimeoutSamples = new ArrayList();
    /**
     * Both ratio lists hold percentages, e.g. 25.0 for a quarter, one per IP interval, with 0
     * wherever the divisor delta is not positive.
     */
    private static ArrayList ipFragRatePqSamples = new ArrayList();
    private static ArrayList ipFragRateFcSamples = new ArrayList();

    //local interface vars
    private static String defaultStatusText = "UNKNOWN";
    /**
     * Name of the last interface row seen; a row with the same name directly after it is dropped.
     * It is cleared at every timestamp line, so each snapshot records each interface again.
     */
    private static String lastInterfaceName = null;

    //defaults
    private static boolean ifaceErrorsIncreased = false;
    /**
     * Once computeInterfaceRates sets these to true, they stay true for the rest of the run,
     * however many interfaces or rows follow. They are cleared only by resetState and at the start
     * of analyzeNetstat.
     */
    private static boolean inputErrorRateHigh = false;
    private static boolean networkSaturated = false;
    private static boolean outputSaturated = false;
    private static boolean outputErrorsSeen = false;
    private static boolean ipSpareFlag = false;
    private static boolean ipFragDroppedTimeoutSeen = false;
    private static boolean ipFragRatioPqHigh = false;
    private static boolean ipFragRatioFcHigh = false;

    //ip flags
    private static boolean ipSentSeen = false;
    /**
     * The IP seen flags are set by computeIpRates on a positive delta and decide which counter
     * rows appendIpFindings prints.
     */
    private static boolean ipReceivedSeen = false;
    private static boolean ipBadHeaderSeen = false;
    private static boolean ipFragCreatedSeen = false;
    private static boolean ipFragReceivedSeen = false;
    private static boolean ipFragDroppedDupSeen = false;

    /**
     * Set together with either UDP seen flag whenever computeUdpRates finds a positive delta.
     */
    private static boolean udpAnyIncremented = false;
    private static boolean udpOverflowSeen = false;
    private static boolean udpNoSocketSeen = false;
    private static boolean udpBroadcastSeen = false;
    private static boolean udpReceivedSeen = false;
    private static boolean udpOutputSeen = false;
    private static boolean udpBadChecksumSeen = false;

    private static boolean tcpTimeoutsSeen = false;
    /**
     * Set from each interval's retransmit percentage: tcpRateHigh at 15 or more, tcpRateElevated
     * above 10 and below 15. Different intervals can set both in one run.
     */
    private static boolean tcpRateHigh = false;
    private static boolean tcpRateElevated = false;
    private static boolean tcpReceivedSeen = false;
    private static boolean tcpSentSeen = false;
    private static boolean tcpRetransSeen = false;
    private static boolean spareFlagC = false;
    private static boolean spareFlagD = false;
    private static boolean spareFlagE = false;
    private static boolean tcpDuplicatesSeen = false;
    private static boolean tcpTimeoutsFlag = false;
    private static boolean spareFlagH = false;


    /**
     * A HashMap, so the order of interfaces in the findings text is not fixed.
     */
    private static HashMap interfaceStatsByName = new HashMap();
    /**
     * The per-time maps are LinkedHashMaps because the compute methods difference consecutive
     * entries in insertion order. A repeated timestamp key replaces the bundle but keeps its
     * original position.
     */
    private static HashMap ipStatsByTime = new LinkedHashMap();
    private static HashMap udpStatsByTime = new LinkedHashMap();
    private static HashMap tcpStatsByTime = new LinkedHashMap();

    private static double prevIpValue = 0;
    private static double prevUdpValue = 0;
    private static double prevTcpValue = 0;

    /**
     * Replaces every list, map and flag with a fresh value, so a new analysis does not mix in
     * samples from an earlier one.
     */
    private static void resetState() {

        lineIndex = 0;

        //create lists for graphing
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

        //local interface vars
        defaultStatusText = "UNKNOWN";
        lastInterfaceName = null;

        //defaults
        ifaceErrorsIncreased = false;
        inputErrorRateHigh = false;
        networkSaturated = false;
        outputSaturated = false;
        outputErrorsSeen = false;
        ipSpareFlag = false;
        ipFragDroppedTimeoutSeen = false;
        ipFragRatioPqHigh = false;
        ipFragRatioFcHigh = false;

        //ip flags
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
        spareFlagC = false;
        spareFlagD = false;
        spareFlagE = false;
        tcpDuplicatesSeen = false;
        tcpTimeoutsFlag = false;
        spareFlagH = false;

        interfaceStatsByName = new HashMap();
        ipStatsByTime = new LinkedHashMap();
        udpStatsByTime = new LinkedHashMap();
        tcpStatsByTime = new LinkedHashMap();

        prevIpValue = 0;
        prevUdpValue = 0;
        prevTcpValue = 0;

    }

    /**
     * Parses the files in archiveDir/oswnetstat and returns a report of sample lists and flags.
     * When beginDate is non-null, only snapshots whose timestamp is within beginDate..endDate,
     * both ends inclusive, contribute samples.
     */
    public static NetstatReport analyzeNetstat(
        String archiveDir,
        boolean isUnix,
        NetstatOptions opts,
        Date beginDate,
        Date endDate,
        FileRange range) {

        // resetState clears everything, including the seen flags that the block below does not
        // repeat.
        resetState();

        // Text of the current snapshot's timestamp, used as the key of every stored counter group.
        // It stays null until the first zzz line, so without a window a group stored before then
        // is keyed by null.
        String b = null;
        String cmd;
        int i;
        String l;
        // Token-to-column map of the current line only, emptied and refilled for every line.
        Map statMap = new HashMap();
        // Column map of the first interface header, copied once and then used to read every
        // interface row of the run. Rows are read only after some header has set interfaceFont,
        // and the first header fills this map, so it is never empty when a row is read.
        Map statMap2 = new HashMap();
        ArrayList chunk = new ArrayList();
        ArrayList chunk2 = new ArrayList();
        // True until the first line with a Name token. It guards the one-time copy into statMap2
        // and, with a window, holds back sampleDates entries.
        boolean firstIntTime = true;
        NetstatReport reportOut = new NetstatReport();

        // While true, the next "packets received" match is taken as the TCP received count. It is
        // set again at each timestamp line and after each udp: header.
        boolean firstIpSent = true;
        // Each of these holds the most recent value parsed for its phrase and starts at 0, so a
        // group stored before a phrase has been seen holds 0 for that counter.
        double ipRec = 0;
        double tcpPktsRec = 0;
        double tcpPktsSent = 0;
        double tcpRetrans = 0;
        double ipBadHeader = 0;
        double ipDupFrags = 0;
        double ipDroppedAfterTime = 0;
        // Filled from "bad checksums" lines and passed to addUdpSample as the UDP bad-checksum
        // count.
        double ipBadChksum = 0;
        double udpSockOflow = 0;
        boolean udpFirstTime = true;
        double tcpConnectFull = 0;

        // Whether the current file name is one to skip. It is rechecked only while inArchive is
        // true.
        boolean compressed = false;
        // Netstat names of the range files. Without a range both stay null; n.equals(null) is
        // false, so inArchive stays true for every file.
        String vmstatBegin = null;
        String vmstatEnd = null;
        boolean inArchive = true;

        // These repeat part of resetState so the run starts from empty collections and cleared
        // flags.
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
        prevIpValue = 0;
        prevUdpValue = 0;
        prevTcpValue = 0;

        // Date of the latest timestamp that parsed, null until then. With a window, no counter
        // group or interface row is stored while it is null.
        Date snapDate = null;

        try {
            /* populate all the lists with data */
            cmd = (isUnix)
                ? "ls " + archiveDir + "/oswnetstat"
                : "cmd /c dir /b " + archiveDir + "\\oswnetstat";
            // Names are visited in the order the command returns them, so the file range and the
            // insertion order of the per-time maps both follow that order.
            String[] dirListing = ArchiveParser.runCommand(cmd, 0);
            //establish which files apply
            if (opts.filesSpecified) {
                // The range options name vmstat files. The matching netstat file names mark where
                // parsing is switched on and off within the directory listing order.
                vmstatBegin = opts.startFile.replaceFirst("vmstat", "netstat");
                // replaceFirst takes a regular expression, but "vmstat" has no special characters,
                // so only its first literal occurrence is swapped, e.g. "x_vmstat_1.dat" becomes
                // "x_netstat_1.dat".
                vmstatEnd = opts.endFile.replaceFirst("vmstat", "netstat");
                // With a range, parsing stays off until the begin file name is met in the listing.
                inArchive = false;
            } else {
                inArchive = true;
            }
            int startIndex = 0;
            int endIndex = dirListing.length;
            // A non-null beginDate requires range to be given. Its indexes must lie within the
            // listing, or the loop indexes past the array.
            if (beginDate != null) {
                // With both a window and a file range, the begin file name must lie between these
                // indexes, or inArchive never turns true and no file is parsed.
                startIndex = range.startIndex;
                endIndex = range.endIndex;
            }
            // An empty listing means no iterations, whatever range says.
            if (dirListing.length == 0) {
                endIndex = 0;
            }
            System.out.println();
            for (int o = startIndex; o < endIndex; o++) {
                String n = dirListing[o];
                // Checked before parsing, so the begin file itself is parsed.
                if (n.equals(vmstatBegin)) {
                    inArchive = true;
                }
                if (inArchive) {
                    // Only evaluated while inside the range. Files outside it are skipped by
                    // inArchive in any case.
                    compressed = ArchiveParser.isNotDat(n);
                    // A file for which ArchiveParser.isNotDat is true is only reported and then
                    // skipped by the test below.
                    if (compressed) {
                        System.out.println("Compressed file found. Ignoring  " + n + " ...");
                    } else {
                        System.out.println("Parsing file " + n + " ...");
                    }
                }
                if (n != null && !compressed && inArchive) {
                    // Builds the path with File, so the separator is the platform's own, while the
                    // listing command spells out "/" or "\\" for itself.
                    String[] fileContents =
                        readFileLines(new File(new File(archiveDir, "oswnetstat"), n));
                    // True while inside an interface table. It is set by a line with a "Name"
                    // token and cleared by a timestamp line or by a line with a single token.
                    boolean interfaceFont = false;
                    for (int line = 0; line < fileContents.length; line++) {
                        lineIndex = line;
                        try {
                            // Maps each token of the line to its position. A repeated token keeps
                            // its last position. The map is cleared per line, so every containsKey
                            // test below applies only to the current line.
                            StringTokenizer st = new StringTokenizer(fileContents[line]);
                            statMap.clear();
                            i = 0;
                            while (st.hasMoreTokens()) {
                                l = st.nextToken();
                                statMap.put(l, new Integer(i));
                                ++i;
                            }
                        } catch (NoSuchElementException e) {
                            System.out.println("An exception occured in parseNetstat on " +
                                "line " + lineIndex);
                        }

                        //capture time
                        if (statMap.containsKey("zzz")) {
                            // A line with a zzz token starts a new snapshot. It closes any open
                            // interface table, lets the next row of each interface be recorded
                            // again, and re-arms the "packets received" pick.
                            b = ArchiveParser.parseTimeStamp(fileContents[line]);
                            interfaceFont = false;
                            lastInterfaceName = null;
                            // Reset at each snapshot so that the first "packets received" line of
                            // the new snapshot is taken.
                            firstIpSent = true;
                            // MMM is matched against the month abbreviations of the default
                            // locale, so the timestamp text must use that locale's month names to
                            // parse.
                            SimpleDateFormat raf = new SimpleDateFormat("MMM dd HH:mm:ss yyyy");
                            java.util.Date sd;
                            try {
                                // DateFormat.parse reads from the start of b and ignores any
                                // trailing text. The format is lenient by default, so an
                                // out-of-range day rolls into the next month instead of failing.
                                sd = raf.parse(b);
                                // If the timestamp fails to parse, snapDate keeps the previous
                                // snapshot's date and later rows are filtered by that date.
                                snapDate = sd;
                                if (beginDate == null) {
                                    // Without a window every parsed timestamp is added, including
                                    // those seen before the first interface header.
                                    HpuxPsParser.sampleDates.add(sd);
                                } else {
                                    if ((sd.after(beginDate) || sd.equals(beginDate)) &&
                                        (sd.before(endDate) || sd.equals(endDate))) {
                                        // With a window, a timestamp is added to sampleDates only
                                        // after the first interface header of the run has been
                                        // seen. So sampleDates can hold fewer entries than there
                                        // are in-window snapshots.
                                        if (!firstIntTime) {
                                            HpuxPsParser.sampleDates.add(sd);
                                        }
                                    }
                                }
                            } catch (ParseException e) {
                                System.out.println("An exception occured in insertVmstatLists on "
                                    + "line " + lineIndex);
                            }
                        }

                        //capture stats
                        if (interfaceFont) {
                            // The Name test comes after this block, so the header line itself is
                            // never read as a row; only lines after it are.
                            try {
                                chunk.clear();
                                StringTokenizer st0 = new StringTokenizer(fileContents[line]);
                                while (st0.hasMoreTokens()) {
                                    l = st0.nextToken();
                                    chunk.add(l);
                                }
                            } catch (NoSuchElementException e) {
                                System.out.println("An exception occured in parseIOstat on " +
                                    "line " + lineIndex);
                            }
                            // A single-token line ends the interface table.
                            if (chunk.size() == 1) {
                                interfaceFont = false;
                            } else {
                                if (chunk.size() == 1) {
                                    StringTokenizer st8 = new StringTokenizer(fileContents[line]);
                                    while (st8.hasMoreTokens()) {
                                        l = st8.nextToken();
                                        chunk2.add(l);
                                    }
                                } else if (chunk2.size() == 1) {
                                    StringTokenizer st8 = new StringTokenizer(fileContents[line]);
                                    while (st8.hasMoreTokens()) {
                                        l = st8.nextToken();
                                        chunk2.add(l);
                                    }
                                    if (beginDate == null) {
                                        recordInterfaceLine(statMap2, chunk2, b);
                                    } else {
                                        if (snapDate != null && (snapDate.after(beginDate) ||
                                            snapDate.equals(beginDate)) &&
                                            (snapDate.before(endDate) ||
                                            snapDate.equals(endDate))) {
                                            recordInterfaceLine(statMap2, chunk2, b);
                                        }
                                    }
                                    chunk2.clear();
                                } else {
                                    // Rows are recorded only when the current snapshot's date lies
                                    // inside the inclusive window.
                                    if (beginDate == null) {
                                        recordInterfaceLine(statMap2, chunk, b);
                                    } else {
                                        if (snapDate != null && (snapDate.after(beginDate) ||
                                            snapDate.equals(beginDate)) &&
                                            (snapDate.before(endDate) ||
                                            snapDate.equals(endDate))) {
                                            recordInterfaceLine(statMap2, chunk, b);
                                        }
                                    }
                                }
                            }
                        }

                        //capture headers
                        if (statMap.containsKey("Name")) {
                            // Column positions come from the first header line seen in the whole
                            // run and are reused for every later file. Later headers only reopen
                            // the interface table.
                            if (firstIntTime) {
                                statMap2 = ArchiveParser.copyMap(statMap);
                                firstIntTime = false;
                            }
                            interfaceFont = true;
                        }

                        //pick up the counters from the statistic lines
                        int xy;
                        // Each phrase is matched anywhere after the first character, so the line
                        // must start with something else, normally its count. Phrases overlap: a
                        // "total packets received" line also matches the "packets received" test
                        // further down.
                        if ((xy = fileContents[line].indexOf("total packets received")) > 0) {
                            // Every phrase match reads the count from the first token of the line;
                            // xy only serves the > 0 test.
                            ipRec = parseLeadingDouble(fileContents[line], 0);
                        }
                        if ((xy =
                            fileContents[line].indexOf("fragments dropped (dup or out of space)")) > 0) {
                            ipDupFrags = parseLeadingDouble(fileContents[line], 0);
                        }
                        if ((xy = 
                            fileContents[line].indexOf("fragments dropped after timeout")) > 0) {
                            ipDroppedAfterTime =
                                parseLeadingDouble(fileContents[line], 0);
                        }
                        if ((xy = fileContents[line].indexOf("bad IP headers")) > 0) {
                            // Last value before the next icmp: header is the one stored as the IP
                            // bad-header count.
                            ipBadHeader = parseLeadingDouble(fileContents[line], 0);
                        }
                        if ((xy = fileContents[line].indexOf("bad checksums")) > 0) {
                            // Any line containing "bad checksums" overwrites this, whichever
                            // section it sits in. The value stored for UDP is the last one read
                            // before an ip: header line.
                            ipBadChksum = parseLeadingDouble(fileContents[line], 0);
                        }
                        if ((xy = fileContents[line].indexOf("socket overflows")) > 0) {
                            // Likewise stored as UDP buffer overflows when the next ip: header
                            // line is read.
                            udpSockOflow = parseLeadingDouble(fileContents[line], 0);
                        }
                        // Only the first "packets received" match after firstIpSent was reset is
                        // taken. That first match can be the "total packets received" line, which
                        // also matches this phrase.
                        if ((xy = fileContents[line].indexOf("packets received")) > 0) {
                            if (firstIpSent) tcpPktsRec = parseLeadingDouble(fileContents[line], 0);
                            firstIpSent = false;
                        }
                        if ((xy = fileContents[line].indexOf("data packets")) > 0) {
                            if (udpFirstTime) parseLeadingDouble(fileContents[line], 0);
                            udpFirstTime = false;
                        }
                        if ((xy = fileContents[line].indexOf("packets sent")) > 0) {
                            // Unlike "packets received", every match overwrites this value, so the
                            // TCP group stores the last "packets sent" line read before the udp:
                            // header.
                            tcpPktsSent = parseLeadingDouble(fileContents[line], 0);
                        }
                        if ((xy = fileContents[line].indexOf("retransmitted")) > 0) {
                            // Any line containing the word matches, so the stored retransmit count
                            // is the last such line read before the udp: header.
                            tcpRetrans = parseLeadingDouble(fileContents[line], 0);
                        }
                        if ((xy =
                            fileContents[line].indexOf("connect requests dropped due to full queue")) > 0) {
                            // Stored as connectDropped in the TCP group when the udp: header line
                            // is read.
                            tcpConnectFull = parseLeadingDouble(fileContents[line], 0);
                        }
                        // A counter group is stored only when the header token of another section
                        // appears. "udp:" stores the TCP counters, "icmp:" stores the IP counters
                        // and "ip:" stores the UDP counters. Each uses the values parsed so far,
                        // keyed by the timestamp text b. A counter line missing from a snapshot
                        // therefore carries over its value from the previous one.
                        if (beginDate == null) {
                            if (statMap.containsKey("udp:")) {
                                addTcpSample(tcpPktsRec, tcpPktsSent, tcpRetrans, tcpConnectFull, b);
                                // After the TCP values are stored, the first-match flags are reset
                                // so the next snapshot's first "packets received" line is picked
                                // up again.
                                firstIpSent = true;
                                udpFirstTime = true;
                            }
                            if (statMap.containsKey("icmp:")) {
                                // The first argument is not used by addIpSample, which stores 0 as
                                // packets sent.
                                addIpSample(0, ipRec, ipDroppedAfterTime, ipBadHeader, ipDupFrags,
                                    b);
                            }
                            if (statMap.containsKey("ip:")) {
                                addUdpSample(ipBadChksum, udpSockOflow, b);
                            }
                        } else {
                            // With a date window, nothing is stored before the first parsed
                            // timestamp. Stored samples must fall inside the inclusive window.
                            if (snapDate != null) {
                                if ((snapDate.after(beginDate) ||
                                    snapDate.equals(beginDate)) &&
                                    (snapDate.before(endDate) ||
                                    snapDate.equals(endDate))) {
                                    if (statMap.containsKey("udp:")) {
                                        addTcpSample(tcpPktsRec, tcpPktsSent, tcpRetrans, tcpConnectFull, b);
                                        firstIpSent = true;
                                        udpFirstTime = true;
                                    }
                                    if (statMap.containsKey("icmp:")) {
                                        addIpSample(0, ipRec, ipDroppedAfterTime, ipBadHeader,
                                            ipDupFrags, b);
                                    }
                                    if (statMap.containsKey("ip:")) {
                                        addUdpSample(ipBadChksum, udpSockOflow, b);
                                    }
                                }
                            }
                        }
                    }
                }
                // Checked after parsing, so the end file itself is included.
                if (n.equals(vmstatEnd)) {
                    // Once false, only meeting the begin name again can set it back, so names
                    // after the end file are skipped.
                    inArchive = false;
                }
            }
        } catch (IOException e) {
            // An IOException, such as one from reading a file, ends the whole loop. The compute
            // methods and the report below still run on what was stored before it.
            System.out.println("A IO exception occured in parseIOstat on line " + lineIndex);
        }

        // Rates must be computed before the flags and lists are copied into the report, because
        // the compute methods set the flags and fill the sample lists.
        computeInterfaceRates();
        computeIpRates();
        computeUdpRates();
        computeTcpRates();
        reportOut.ifaceErrorsIncreased = ifaceErrorsIncreased;
        // True if any of the four interface conditions held. ifaceErrorsIncreased is passed on
        // separately and is not part of it.
        reportOut.interfaceWarning = outputErrorsSeen || inputErrorRateHigh || networkSaturated || outputSaturated;
        // Report fields with no counterpart in this parser are set to false.
        reportOut.flagB = false;
        reportOut.ipFragDroppedTimeoutSeen = ipFragDroppedTimeoutSeen;
        reportOut.ipFragRatioPqHigh = ipFragRatioPqHigh;
        reportOut.ipFragRatioFcHigh = ipFragRatioFcHigh;
        reportOut.ipBadHeaderSeen = ipBadHeaderSeen;
        reportOut.ipFragDroppedDupSeen = ipFragDroppedDupSeen;
        reportOut.udpAnyIncremented = udpAnyIncremented;
        reportOut.udpOverflowSeen = udpOverflowSeen;
        reportOut.noSocketSeen = false;
        reportOut.bcastNoSocketSeen = false;
        reportOut.udpBadChecksumSeen = udpBadChecksumSeen;
        reportOut.flagJ = false;
        reportOut.tcpRateHigh = tcpRateHigh;
        reportOut.tcpRateElevated = tcpRateElevated;
        reportOut.tcpRetransSeen = tcpRetransSeen;
        reportOut.flagL = false;
        reportOut.flagG = false;
        // The report holds the same list and map objects as the static fields. resetState assigns
        // new objects rather than clearing, so a report from an earlier call keeps its data.
        reportOut.interfaceStatsByName = interfaceStatsByName;

        reportOut.udpOutputSamples = udpOutputSamples;
        reportOut.udpReceivedSamples = udpReceivedSamples;
        reportOut.udpNoSocketSamples = udpNoSocketSamples;
        reportOut.udpBroadcastDropSamples = udpBroadcastDropSamples;
        reportOut.udpOverflowSamples = udpOverflowSamples;
        reportOut.udpBadChecksumSamples = udpBadChecksumSamples;
        // sampleDates has one entry per accepted timestamp line, while each rate list has one
        // entry fewer than the groups stored in its map, so their lengths need not match.
        reportOut.sampleDates = HpuxPsParser.sampleDates;
        reportOut.tcpReceivedSamples = tcpReceivedSamples;
        reportOut.tcpSentSamples = tcpSentSamples;
        reportOut.tcpRetransmitSamples = tcpRetransmitSamples;
        reportOut.udpExtraSamples = udpExtraSamples;
        reportOut.tcpExtraSamples = tcpExtraSamples;
        reportOut.ipExtraSamples = ipExtraSamples;
        reportOut.tcpDuplicateSamples = tcpDuplicateSamples;
        reportOut.tcpTimeoutSamples = tcpTimeoutSamples;
        reportOut.tcpRetransmitRateSamples = tcpRetransmitRateSamples;
        reportOut.ipSentFromHostSamples = ipSentFromHostSamples;
        reportOut.ipTotalReceivedSamples = ipTotalReceivedSamples;
        reportOut.ipBadHeaderSamples = ipBadHeaderSamples;
        reportOut.ipDroppedDupSamples = ipDroppedDupSamples;
        reportOut.ipFragmentsCreatedSamples = ipFragmentsCreatedSamples;
        reportOut.ipFragmentsReceivedSamples = ipFragmentsReceivedSamples;
        reportOut.ipFragmentsDroppedTimeoutSamples = ipFragmentsDroppedTimeoutSamples;
        reportOut.ipFragRatePqSamples = ipFragRatePqSamples;
        reportOut.ipFragRateFcSamples = ipFragRateFcSamples;

        return reportOut;
       }

    /**
     * Reads the whole file into memory. The reader is closed in the finally block even when
     * reading fails. FileReader uses the platform default charset.
     */
    private static String[] readFileLines(File file) throws IOException {
        ArrayList lines = new ArrayList();
        BufferedReader reader = new BufferedReader(new FileReader(file));
        try {
            String s;
            while ((s = reader.readLine()) != null) {
                lines.add(s);
            }
        } finally {
            reader.close();
        }
        return (String[])lines.toArray(new String[lines.size()]);
    }

    /**
     * Returns the first whitespace-separated token as a double, for example "1234 total packets
     * received" gives 1234.0. It returns 0 for a line with no tokens. A non-numeric first token
     * throws NumberFormatException, which analyzeNetstat does not catch.
     */
    private static double parseLeadingDouble(String s, int off) {
        double out = 0;
        ArrayList gathered = new ArrayList();
        int index = 0;
        String token;
        double parsed;
        gathered.clear();
        // StringTokenizer skips leading whitespace, so an indented line such as "   12 bad IP
        // headers" still yields 12.0; later tokens are only counted.
        StringTokenizer st9 = new StringTokenizer(s);
        while (st9.hasMoreTokens()) {
            token = st9.nextToken();
            if (index == 0) {
                // Double.parseDouble also accepts forms like "1e3" and "-5", so such a first token
                // parses instead of throwing.
                parsed = Double.parseDouble(token);
                out = parsed;
            }
            index++;
        }
        return out;
    }

    /**
     * Picks the fields of one interface row by the column positions of the header map. "Iface"
     * overrides "Name" when both columns exist.
     */
    private static void recordInterfaceLine(Map statMap2, ArrayList chunk, String ct) {
        int i;
        String name = null;
        // A column absent from the header leaves its value null, and addInterfaceSample then
        // stores 0 for it.
        String inPkts = null;
        String inErrs = null;
        String outPkts = null;
        String outErrs = null;
        String coll = null;
        try {
            // For example, the header "Name Mtu Network Address Ipkts Ierrs Opkts Oerrs Coll"
            // gives Name 0, Ipkts 4, Ierrs 5, Opkts 6, Oerrs 7 and Coll 8. The row "lan0 1500 net
            // host 100 2 90 0 1" then passes lan0, 100, 2, 90, 0 and 1 on as strings.
            if (statMap2.containsKey("Name")) {
                i = (Integer)statMap2.get("Name");
                name = (String)chunk.get(i);
            }
            if (statMap2.containsKey("Iface")) {
                i = (Integer)statMap2.get("Iface");
                name = (String)chunk.get(i);
            }
            if (statMap2.containsKey("Ipkts")) {
                i = (Integer)statMap2.get("Ipkts");
                inPkts = (String)chunk.get(i);
            }
            if (statMap2.containsKey("Ierrs")) {
                i = (Integer)statMap2.get("Ierrs");
                inErrs = (String)chunk.get(i);
            }
            if (statMap2.containsKey("Opkts")) {
                i = (Integer)statMap2.get("Opkts");
                outPkts = (String)chunk.get(i);
            }
            if (statMap2.containsKey("Oerrs")) {
                i = (Integer)statMap2.get("Oerrs");
                outErrs = (String)chunk.get(i);
            }
            if (statMap2.containsKey("Coll")) {
                i = (Integer)statMap2.get("Coll");
                coll = (String)chunk.get(i);
            }
            int z;
            // Rows whose name contains ":" are not recorded.
            if ((z = name.indexOf(":")) == -1) {
                addInterfaceSample(name, inPkts, inErrs, outPkts, outErrs, coll);
            }
        } catch (Exception e) {
            // A row shorter than some header column index, or one whose name stays null because
            // the header has neither Name nor Iface, ends here. Only this message is printed and
            // nothing is stored.
            System.out.println("Invalid data found on line " + lineIndex);
        }
    }
    
    /**
     * Appends one row of raw counters to the interface's bundle. Only the first of consecutive
     * rows with the same name is kept; lastInterfaceName is cleared at each timestamp line.
     */
    private static void addInterfaceSample(
        String in_name,
        String in_ipkts,
        String in_ierrs,
        String in_opkts,
        String in_oerrs,
        String in_collis) {

        SignalStore isb;
        // For example, rows lan0, lan0, lan1, lan0 within one snapshot store the first lan0, then
        // lan1, then the last lan0; only a direct repeat is dropped.
        if (!in_name.equals(lastInterfaceName)) {
            if (interfaceStatsByName.containsKey(in_name)) {
                isb = (SignalStore)interfaceStatsByName.get(in_name);
                try {
                    // An unparsable or missing value (null) is stored as 0. This keeps inputErrors to
                    // outputPackets the same length, which computeInterfaceRates relies on when it indexes
                    // all five lists with one j.
                    isb.inputErrors.add(Double.valueOf(in_ierrs));
                } catch (Exception e) {
                    Double zero = new Double(0);
                    isb.inputErrors.add(zero);
                }
                try {
                    isb.outputErrors.add(Double.valueOf(in_oerrs));
                } catch (Exception e) {
                    Double zero = new Double(0);
                    isb.outputErrors.add(zero);
                }
                try {
                    isb.collisions.add(Double.valueOf(in_collis));
                } catch (Exception e) {
                    Double zero = new Double(0);
                    isb.collisions.add(zero);
                }
                try {
                    isb.inputPackets.add(Double.valueOf(in_ipkts));
                } catch (Exception e) {
                    Double zero = new Double(0);
                    isb.inputPackets.add(zero);
                }
                try {
                    isb.outputPackets.add(Double.valueOf(in_opkts));
                } catch (Exception e) {
                    Double zero = new Double(0);
                    isb.outputPackets.add(zero);
                }
                // The bundle taken from the map is the same object, so putting it back leaves the
                // map unchanged.
                interfaceStatsByName.put(in_name, isb);
            } else {
                // First row for this interface: a fresh bundle gets the same five values, in the
                // same order and with the same zero fallback, as the branch above.
                isb = new SignalStore();
                try {
                    isb.inputErrors.add(Double.valueOf(in_ierrs));
                } catch (Exception e) {
                    Double zero = new Double(0);
                    isb.inputErrors.add(zero);
                }
                try {
                    isb.outputErrors.add(Double.valueOf(in_oerrs));
                } catch (Exception e) {
                    Double zero = new Double(0);
                    isb.outputErrors.add(zero);
                }
                try {
                    isb.collisions.add(Double.valueOf(in_collis));
                } catch (Exception e) {
                    Double zero = new Double(0);
                    isb.collisions.add(zero);
                }
                try {
                    isb.inputPackets.add(Double.valueOf(in_ipkts));
                } catch (Exception e) {
                    Double zero = new Double(0);
                    isb.inputPackets.add(zero);
                }
                try {
                    isb.outputPackets.add(Double.valueOf(in_opkts));
                } catch (Exception e) {
                    Double zero = new Double(0);
                    isb.outputPackets.add(zero);
                }
                interfaceStatsByName.put(in_name, isb);
            }
        }
        // Updated for dropped rows too, so a run of three identical names keeps only the first.
        lastInterfaceName = in_name;
    }

    //sent (always 0) / received
    //bad IP headers
    //fragments dropped dup

    private static void addIpSample(
        double sent,
        double rec,
        double fragAfterTimeout,
        double badHeaderDropped,
        double fragDropDuplicate,
        String cp) {
        NetstatIpStatBundle ipsb;
        ipsb = new NetstatIpStatBundle();
        ipsb.packetsSent = 0;
        ipsb.packetsReceived = rec;
        ipsb.badHeaders = badHeaderDropped;
        ipsb.droppedDup = fragDropDuplicate;
        ipsb.fragDroppedTimeout = fragAfterTimeout;
        // A second icmp: header under the same timestamp text replaces this entry, so at most one
        // IP group is kept per timestamp key.
        ipStatsByTime.put(cp, ipsb);
    }

    //bad checksums
    //socket overflows
    private static void addUdpSample(
        double badChecksum,
        double socketOverflow,
        String cp) {
        NetstatUdpStatBundle udpsb;
        udpsb = new NetstatUdpStatBundle();
        udpsb.badChecksum = badChecksum;
        udpsb.bufferOverflows = socketOverflow;
        // Keyed the same way, so only the last ip: header of a timestamp keeps its UDP group.
        udpStatsByTime.put(cp, udpsb);
    }

    //packets received
    //packets sent
    //retransmitted
    //connect requests dropped

    private static void addTcpSample(
        double pkts,
        double snd1,
        double snd2,
        double datasnt,
        String cp)  {
        NetstatTcpStatBundle tcpsb;
        tcpsb = new NetstatTcpStatBundle();
        // Parameters map in order: pkts to packetsRecv, snd1 to packetsSent, snd2 to retransmitted
        // and datasnt to connectDropped, matching the received, sent, retransmitted and
        // connect-dropped counts analyzeNetstat passes.
        tcpsb.packetsRecv = pkts;
        tcpsb.packetsSent = snd1;
        tcpsb.retransmitted = snd2;
        tcpsb.connectDropped = datasnt;
        tcpStatsByTime.put(cp, tcpsb);
    }

    /**
     * Turns consecutive UDP snapshots into per-interval deltas. The first snapshot is only a
     * baseline, so n snapshots give n-1 samples per list. Any positive delta sets the matching
     * seen flag and udpAnyIncremented.
     */
    private static void computeUdpRates()  {
        Iterator it;
        Map.Entry me;
        NetstatUdpStatBundle udpsb;
        // Iterates in insertion order of the timestamp keys, which is the order the snapshots were
        // read.
        it = HpuxPsParser.udpStatsByTime.entrySet().iterator();
        udpsb = new NetstatUdpStatBundle();
        double difference;
        double oldCheck = 0;
        double oldOverflow = 0;
        double newCheck;
        double newOverflow;
        String clockText;
        boolean firstSample = true;

        //bad checksum
        //socket overflow                    
        while (it.hasNext()) {
            me = (Map.Entry)it.next();
            udpsb = (NetstatUdpStatBundle)me.getValue();
            clockText = (String)me.getKey();
            // The first group only supplies the old values set at the bottom of the loop.
            if (firstSample) {
                firstSample = false;
            } else {
                newCheck = udpsb.badChecksum;
                // deltaOrAverage gets the new raw value, the previous raw value and the list built
                // so far. Its result is both tested for the flags and appended to the list.
                difference = FileRangeFinder.deltaOrAverage(newCheck, oldCheck, udpBadChecksumSamples);
                if (difference > 0) {
                    udpAnyIncremented = true;
                    udpBadChecksumSeen = true;
                }
                udpBadChecksumSamples.add(new Double(difference));
                newOverflow = udpsb.bufferOverflows;
                difference = FileRangeFinder.deltaOrAverage(newOverflow, oldOverflow, udpOverflowSamples);
                if (difference > 0) {
                    udpAnyIncremented = true;
                    udpOverflowSeen = true;
                }
                udpOverflowSamples.add(new Double(difference));
            }
            // Updated for every group, the first included, so each delta is taken against the
            // directly preceding stored group.
            oldOverflow = udpsb.bufferOverflows;
            oldCheck = udpsb.badChecksum;
        }
    }

    //retransmits vs sent
    private static void computeTcpRates()  {
        Iterator it;
        Map.Entry me;
        NetstatTcpStatBundle tcpsb;
        it = HpuxPsParser.tcpStatsByTime.entrySet().iterator();
        tcpsb = new NetstatTcpStatBundle();
        double difference;
        double oldRec = 0;
        double oldSnd = 0;
        double oldRet = 0;
        double oldCn = 0;
        double newRec;
        double newSnd;
        double newRet;
        double newCn;
        String clockText;
        boolean firstSample = true;

        //packets received
        //packets sent
        //retransmitted
        //connect requests dropped
        while (it.hasNext()) {
            me = (Map.Entry)it.next();
            tcpsb = (NetstatTcpStatBundle)me.getValue();
            clockText = (String)me.getKey();
            // The first group is only a baseline, as in computeUdpRates.
            if (firstSample) {
                firstSample = false;
            } else {
                newRec = tcpsb.packetsRecv;
                // Each of the four counters gets its own delta, tested for its seen flag and
                // appended in the same way.
                difference = FileRangeFinder.deltaOrAverage(newRec, oldRec, tcpReceivedSamples);
                //mark seen
                if (difference > 0) {
                    tcpReceivedSeen = true;
                }
                tcpReceivedSamples.add(new Double(difference));
                newSnd = tcpsb.packetsSent;
                difference = FileRangeFinder.deltaOrAverage(newSnd, oldSnd, tcpSentSamples);
                if (difference > 0) {
                    tcpSentSeen = true;
                }
                tcpSentSamples.add(new Double(difference));
                newRet = tcpsb.retransmitted;
                difference = FileRangeFinder.deltaOrAverage(newRet, oldRet, tcpRetransmitSamples);
                if (difference > 0) {
                    tcpRetransSeen = true;
                }
                tcpRetransmitSamples.add(new Double(difference));
                newCn = tcpsb.connectDropped;
                // Connect-dropped deltas go into tcpDuplicateSamples and set tcpDuplicatesSeen.
                difference = FileRangeFinder.deltaOrAverage(newCn, oldCn, tcpDuplicateSamples);
                if (difference > 0) {
                    tcpDuplicatesSeen = true;
                }
                tcpDuplicateSamples.add(new Double(difference));
                // The retransmit and sent deltas are computed again here for the rate instead of
                // reusing the values appended above. The lists passed in now already hold this
                // interval's entry.
                newRet = tcpsb.retransmitted;
                difference = FileRangeFinder.deltaOrAverage(newRet, oldRet, tcpRetransmitSamples);
                newSnd = tcpsb.packetsSent;
                double scratch = FileRangeFinder.deltaOrAverage(newSnd, oldSnd, tcpSentSamples);
                // Rate = retransmitted delta / sent delta * 100. For example, 30 of 200 gives 15,
                // which sets tcpRateHigh, and 25 of 200 gives 12.5, which sets tcpRateElevated.
                // Exactly 10 sets neither.
                if (scratch > 0) {
                    double lastPerc = ((difference/scratch)*100);
                    if (lastPerc >= 15) {
                        tcpRateHigh = true;
                    }
                    if (lastPerc > 10 && lastPerc < 15) {
                        tcpRateElevated = true;
                    }
                    tcpRetransmitRateSamples.add(new Double(lastPerc));
                } else {
                    // A zero is still recorded, so this list keeps one entry per interval like the
                    // other TCP lists.
                    tcpRetransmitRateSamples.add(new Double(0));
                }
            }
            oldRec = tcpsb.packetsRecv;
            oldSnd = tcpsb.packetsSent;
            oldRet = tcpsb.retransmitted;
            oldCn = tcpsb.connectDropped;
        }
    }

    //per-snapshot deltas of the ip counters plus the fragmentation ratios
    
    private static void computeIpRates()  {
        Iterator it;
        Map.Entry me;
        NetstatIpStatBundle ipsb;
        it = HpuxPsParser.ipStatsByTime.entrySet().iterator();
        ipsb = new NetstatIpStatBundle();
        double difference;
        double oldSent = 0;
        double oldRecv = 0;
        double oldBadHeader = 0;
        double oldDroppedDup = 0;
        double oldFragCreated = 0;
        double oldFragReceived = 0;
        double oldFragDroppedTimeout = 0;
        double newSent;
        double newRecv;
        double newBadHeader;
        double newDroppedDup;
        double newFragCreated;
        double newFragReceived;
        double newFragDroppedTimeout;
        double recvRef;
        String clockText;
        boolean firstSample = true;
        boolean skipFirst = true;
        
        while (it.hasNext()) {
            me = (Map.Entry)it.next();
            ipsb = (NetstatIpStatBundle)me.getValue();
            clockText = (String)me.getKey();
            // The first group seeds the old values here and again at the bottom of the loop, and
            // skipFirst keeps it out of the deltas, so n groups give n - 1 entries in each list.
            if (firstSample) {
                oldSent = ipsb.packetsSent;
                oldRecv = ipsb.packetsReceived;
                oldBadHeader = ipsb.badHeaders;
                oldDroppedDup = ipsb.droppedDup;
                oldFragCreated = ipsb.fragCreated;
                oldFragReceived = ipsb.fragReceived;
                oldFragDroppedTimeout = ipsb.fragDroppedTimeout;
                firstSample = false;
            }
            if (skipFirst) {
                skipFirst = false;
            } else {
                newSent = ipsb.packetsSent;
                difference = FileRangeFinder.deltaOrAverage(newSent, oldSent, ipSentFromHostSamples);
                //mark seen
                if (difference > 0) {
                    ipSentSeen = true;
                }
                // Kept as the divisor of the created-fragment ratio computed below.
                double sentRef = difference;
                ipSentFromHostSamples.add(new Double(difference));
                newRecv = ipsb.packetsReceived;
                difference = FileRangeFinder.deltaOrAverage(newRecv, oldRecv, ipTotalReceivedSamples);
                //mark seen
                if (difference > 0) {
                    ipReceivedSeen = true;
                }
                // Kept as the divisor of the received-fragment ratio computed below.
                recvRef = difference;
                ipTotalReceivedSamples.add(new Double(difference));
                newBadHeader = ipsb.badHeaders;
                difference = FileRangeFinder.deltaOrAverage(newBadHeader, oldBadHeader, ipBadHeaderSamples);
                //mark seen
                if (difference > 0) {
                    ipBadHeaderSeen = true;
                }
                ipBadHeaderSamples.add(new Double(difference));
                newDroppedDup = ipsb.droppedDup;
                difference = FileRangeFinder.deltaOrAverage(newDroppedDup, oldDroppedDup, ipDroppedDupSamples);
                //mark seen
                if (difference > 0) {
                    ipFragDroppedDupSeen = true;
                }
                ipDroppedDupSamples.add(new Double(difference));
                newFragCreated = ipsb.fragCreated;
                difference = FileRangeFinder.deltaOrAverage(newFragCreated, oldFragCreated, ipFragmentsCreatedSamples);
                double fcRef;
                //mark seen
                if (difference > 0) {
                    ipFragCreatedSeen = true;
                }
                fcRef = difference;
                ipFragmentsCreatedSamples.add(new Double(difference));
                newFragReceived = ipsb.fragReceived;
                difference = FileRangeFinder.deltaOrAverage(newFragReceived, oldFragReceived, ipFragmentsReceivedSamples);
                //mark seen
                if (difference > 0) {
                    ipFragReceivedSeen = true;
                }
                double fR = difference;
                ipFragmentsReceivedSamples.add(new Double(difference));
                newFragDroppedTimeout = ipsb.fragDroppedTimeout;
                difference = FileRangeFinder.deltaOrAverage(newFragDroppedTimeout, oldFragDroppedTimeout, ipFragmentsDroppedTimeoutSamples);
                //mark seen
                if (difference > 0) {
                    ipFragDroppedTimeoutSeen = true;
                }
                ipFragmentsDroppedTimeoutSamples.add(new Double(difference));

                double fragPq;
                // Received-fragment ratio = fragments received delta / total received delta * 100.
                // For example, 30 of 120 gives 25, which is above 20 and sets ipFragRatioPqHigh. A
                // zero divisor records 0.
                if (recvRef > 0) {
                    fragPq = (fR/recvRef) * 100;
                    if (fragPq > 20) {
                        ipFragRatioPqHigh = true;
                    }
                } else {
                    fragPq = 0;
                }
                ipFragRatePqSamples.add(new Double(fragPq));
                double fragFc;
                // Created-fragment ratio = fragments created delta / sent delta * 100, with the
                // same 20 threshold and the same zero-divisor rule.
                if (sentRef > 0) {
                    fragFc = (fcRef/sentRef) * 100;
                    if (fragFc > 20) {
                        ipFragRatioFcHigh = true;
                    }
                } else {
                    fragFc = 0;
                }
                ipFragRateFcSamples.add(new Double(fragFc));
             }
            // Every group, the first included, becomes the baseline for the next one.
            oldSent = ipsb.packetsSent;
            oldRecv = ipsb.packetsReceived;
            oldBadHeader = ipsb.badHeaders;
            oldDroppedDup = ipsb.droppedDup;
            oldFragCreated = ipsb.fragCreated;
            oldFragReceived = ipsb.fragReceived;
            oldFragDroppedTimeout = ipsb.fragDroppedTimeout;
        }
    }

    /**
     * For each interface, differences consecutive raw counters into inputErrorDeltas (ierrs),
     * outputErrorDeltas (oerrs), collisionDeltas (collisions), inputPacketDeltas (ipkts) and
     * outputPacketDeltas (opkts). Index 0 is only a baseline.
     */
    private static void computeInterfaceRates()  {
        double newValue;
        double difference;
        double deltaA = 0;
        double deltaB = 0;
        double deltaC = 0;
        double deltaD = 0;
        double deltaE = 0;
        double oldA = 0;
        double oldB = 0;
        double oldC = 0;
        double oldD = 0;
        double oldE = 0;
        double iErrRate = 0;
        double outColRate = 0;
        double outCollRate = 0;

        Iterator z;
        Set s;
        Map.Entry me;
        SignalStore isb;
        s = HpuxPsParser.interfaceStatsByName.entrySet();
        for (z = s.iterator(); z.hasNext(); ) {
            me = (Map.Entry)z.next();
            isb = (SignalStore)me.getValue();
            // Reset per interface, so the last delta of one interface never feeds another's rates.
            deltaA = deltaB = deltaC = deltaD = deltaE = 0;
            // All five raw lists have the same length because addInterfaceSample always appends to
            // each of them.
            for (int j = 0; j < isb.inputErrors.size(); ++j) {
                // At j = 0 each branch below only records the baseline value, and the deltas keep
                // the 0 set above. The first entry of each rate list is therefore 0.
                if (j == 0) {
                    oldA = ((Double)isb.inputErrors.get(j)).doubleValue();
                } else {
                    newValue = ((Double)isb.inputErrors.get(j)).doubleValue();
                    difference = FileRangeFinder.deltaOrAverage(newValue, oldA, isb.inputErrorDeltas);
                    isb.inputErrorDeltas.add(new Double(difference));
                    deltaA = difference;
                    oldA = newValue;
                    if (difference > 0) {
                        // Both input-error and collision increases set ifaceErrorsIncreased.
                        // Output errors set outputErrorsSeen instead.
                        ifaceErrorsIncreased = true;
                    }
                }
                if (j == 0) {
                    oldB = ((Double)isb.outputErrors.get(j)).doubleValue();
                } else {
                    newValue = ((Double)isb.outputErrors.get(j)).doubleValue();
                    difference = FileRangeFinder.deltaOrAverage(newValue, oldB, isb.outputErrorDeltas);
                    isb.outputErrorDeltas.add(new Double(difference));
                    deltaB = difference;
                    oldB = newValue;
                    if (difference > 0) {
                        outputErrorsSeen = true;
                    }
                }
                if (j == 0) {
                    oldC = ((Double)isb.collisions.get(j)).doubleValue();
                } else {
                    newValue = ((Double)isb.collisions.get(j)).doubleValue();
                    difference = FileRangeFinder.deltaOrAverage(newValue, oldC, isb.collisionDeltas);
                    isb.collisionDeltas.add(new Double(difference));
                    deltaC = difference;
                    oldC = newValue;
                    if (difference > 0) {
                        ifaceErrorsIncreased = true;
                    }
                }
                if (j == 0) {
                    oldD = ((Double)isb.inputPackets.get(j)).doubleValue();
                } else {
                    newValue = ((Double)isb.inputPackets.get(j)).doubleValue();
                    difference = FileRangeFinder.deltaOrAverage(newValue, oldD, isb.inputPacketDeltas);
                    isb.inputPacketDeltas.add(new Double(difference));
                    deltaD = difference;
                    oldD = newValue;
                }
                if (j == 0) {
                    oldE = ((Double)isb.outputPackets.get(j)).doubleValue();
                } else {
                    newValue = ((Double)isb.outputPackets.get(j)).doubleValue();
                    difference = FileRangeFinder.deltaOrAverage(newValue, oldE, isb.outputPacketDeltas);
                    isb.outputPacketDeltas.add(new Double(difference));
                    deltaE = difference;
                    oldE = newValue;
                }
                // Input error rate = ierrs delta / ipkts delta as a plain fraction, not a percent.
                // For example, 3 errors over 100 packets gives 0.03, which is above 0.025.
                if (deltaD > 0) {
                    iErrRate = deltaA/deltaD;
                } else {
                    iErrRate = 0;
                }
                if (iErrRate > 0.025) {
                    inputErrorRateHigh = true;
                }
                // inputErrorRates, saturationRates and collisionRates get an entry for every row,
                // including j = 0, so each is one longer than inputErrorDeltas to outputPacketDeltas.
                isb.inputErrorRates.add(new Double(iErrRate));
                //coll + I + O / I + O
                if ((deltaD + deltaE) > 0) {
                    // For example, (1 + 1 + 1) / (50 + 50) = 0.03, which is above 0.02 and sets
                    // networkSaturated.
                    outColRate = (deltaC + deltaA + deltaB)/(deltaD + deltaE);
                } else {
                    outColRate = 0;
                }
                if (outColRate > 0.02) {
                    networkSaturated = true;
                }
                isb.saturationRates.add(new Double(outColRate));
                //coll/O
                if (deltaE > 0) {
                    // For example, 3 collisions over 100 output packets gives 0.03, which sets
                    // outputSaturated.
                    outCollRate = deltaC/deltaE;
                } else {
                    outCollRate = 0;
                }
                if (outCollRate > 0.02) {
                    outputSaturated = true;
                }
                isb.collisionRates.add(new Double(outCollRate));
            }
        }
   }

    //read files lists compute for ip warning
    public static List appendIpFindings(List textOutput) {
        int outputSent = 0;
        // The (int) cast truncates toward zero, so an average of 2.9 prints as 2.
        outputSent = (int)FileRangeFinder.average(ipSentFromHostSamples);
        int outputReceived = 0;
        outputReceived = (int)FileRangeFinder.average(ipTotalReceivedSamples);
        int outputHeader = 0;
        outputHeader = (int)FileRangeFinder.average(ipBadHeaderSamples);
        int outputDroppedDup = 0;
        outputDroppedDup = (int)FileRangeFinder.average(ipDroppedDupSamples);
        int outputFragCreated = 0;
        outputFragCreated = (int)FileRangeFinder.average(ipFragmentsCreatedSamples);
        int outputFragRec = 0;
        outputFragRec = (int)FileRangeFinder.average(ipFragmentsReceivedSamples);
        int outputFragDropped = 0;
        outputFragDropped = (int)FileRangeFinder.average(ipFragmentsDroppedTimeoutSamples);
        double outputFragRateA = 0;
        outputFragRateA = FileRangeFinder.average(ipFragRatePqSamples);
        double outputFragRateB = 0;
        outputFragRateB = FileRangeFinder.average(ipFragRateFcSamples);
        // Math.round gives the nearest whole number, for example 12.5 becomes 13 and prints as
        // "13.0".
        outputFragRateA = Math.round(outputFragRateA);
        outputFragRateB = Math.round(outputFragRateB);
        String sent = Integer.toString(outputSent);
        sent = OSWGraphFormat.padValue(sent, 10);
        String rec = Integer.toString(outputReceived);
        rec = OSWGraphFormat.padValue(rec, 10);
        String hdr = Integer.toString(outputHeader);
        hdr = OSWGraphFormat.padValue(hdr, 10);
        String dupDrop = Integer.toString(outputDroppedDup);
        dupDrop = OSWGraphFormat.padValue(dupDrop, 10);
        String fragCr = Integer.toString(outputFragCreated);
        fragCr = OSWGraphFormat.padValue(fragCr, 10);
        String fragRec = Integer.toString(outputFragRec);
        fragRec = OSWGraphFormat.padValue(fragRec, 10);
        String fragDrop = Integer.toString(outputFragDropped);
        fragDrop = OSWGraphFormat.padValue(fragDrop, 10);
        String fragRateA = Double.toString(outputFragRateA);
        fragRateA = OSWGraphFormat.padValue(fragRateA, 10);
        String fragRateB = Double.toString(outputFragRateB);
        fragRateB = OSWGraphFormat.padValue(fragRateB, 10);
        textOutput.add("\nThe following IP statistics were found to have incremented over this analysis period:\n");
        textOutput.add("\n");
        textOutput.add("\nPARAMETER               AVERAGE VALUE PER SNAP   THRESHOLD   SAMPLES>THRESHOLD");
        textOutput.add("\n--------------------------------------------------------------------------------------------------");
        // Counter rows appear only when their seen flag is set, and rows marked N/A pass -1 as the
        // threshold; the two ratio rows below are printed in every case.
        if (ipFragReceivedSeen) textOutput.add("\nfragments received                  " + fragRec + "         N/A               " + FileRangeFinder.countAbove(ipFragmentsReceivedSamples, -1));
        if (ipFragCreatedSeen) textOutput.add("\nfragments created                   " + fragCr + "         N/A               " + FileRangeFinder.countAbove(ipFragmentsCreatedSamples, -1));
        // The dropped and bad-header rows count samples against a threshold of 1.
        if (ipFragDroppedTimeoutSeen) textOutput.add("\nfragments dropped after timeout     " + fragDrop + "           1               " + FileRangeFinder.countAbove(ipFragmentsDroppedTimeoutSamples, 1));
        if (ipFragDroppedDupSeen) textOutput.add("\nfragments dropped dup               " + dupDrop + "           1               " + FileRangeFinder.countAbove(ipDroppedDupSamples, 1));
        if (ipBadHeaderSeen) textOutput.add("\nbad header checksum                 " + hdr + "           1               " + FileRangeFinder.countAbove(ipBadHeaderSamples, 1));
        if (ipReceivedSeen) textOutput.add("\ntotal packets received              " + rec + "         N/A               " + FileRangeFinder.countAbove(ipTotalReceivedSamples, -1));
        if (ipSentSeen) textOutput.add("\npackets sent from this host         " + sent + "         N/A               " + FileRangeFinder.countAbove(ipSentFromHostSamples, -1));
        textOutput.add("\nfragmentation rate  (fr/pq)         " + fragRateA + "         20%               " + FileRangeFinder.countAbove(ipFragRatePqSamples, 20));
        textOutput.add("\nfragmentation rate  (fc/rs)         " + fragRateB + "         20%               " + FileRangeFinder.countAbove(ipFragRateFcSamples, 20));
        textOutput.add("\n");
        textOutput.add("\n");
        // A bad-header increase adds a table row but is not among these conditions, so on its own
        // it still leads to the no-findings line.
        if (ipFragDroppedTimeoutSeen || ipFragRatioPqHigh || ipFragRatioFcHigh || ipFragDroppedDupSeen) {
            textOutput.add("\n");
            textOutput.add("\nWhat are the important findings:");
            textOutput.add("\n");
            // Both dropped-fragment flags add the same sentence, so it can appear twice.
            if (ipFragDroppedDupSeen) textOutput.add("\n*Fragments are being dropped. Check your vendors netstat documentation for more details.");
            if (ipFragDroppedTimeoutSeen) textOutput.add("\n*Fragments are being dropped. Check your vendors netstat documentation for more details.");
            // Either ratio flag adds this one sentence, whichever of the two ratios passed 20.
            if (ipFragRatioPqHigh || ipFragRatioFcHigh) textOutput.add("\n*The ratio of fragments received/total packets received  > 20% - Increase MTU. This number indicates what % of packet received is fragmented.");
            textOutput.add("\n");
        } else {
            textOutput.add("\nNo significant findings. The ip statistics are good.");
            textOutput.add("\n");
        }
        return textOutput;
    }

    /**
     * Appends the UDP table and findings. Rows and explanations appear only for counters that
     * increased in some interval.
     */
    public static List appendUdpFindings(List textOutput) {
        int ans = 0;
        // Averages are truncated to int for the table, as in the IP report.
        ans = (int)FileRangeFinder.average(udpOverflowSamples);
        int ans2 = 0;
        ans2 = (int)FileRangeFinder.average(udpBadChecksumSamples);
        String tab = Integer.toString(ans);
    	tab = OSWGraphFormat.padValue(tab, 10);
        String tab2 = Integer.toString(ans2);
    	tab2 = OSWGraphFormat.padValue(tab2, 10);
        textOutput.add("\nThe following UDP statistics were found to have incremented over this analysis period.");
        textOutput.add("\n");
        textOutput.add("\nPARAMETER                                   AVERAGE VALUE PER SNAP   THRESHOLD   SAMPLES>THRESHOLD");
        textOutput.add("\n--------------------------------------------------------------------------------------------------");
        // Each row appears only when its counter increased in some interval, and counts samples
        // against a threshold of 1.
        if (udpOverflowSeen) textOutput.add("\nsocket buffer overflows                                 " + tab + "           1               " + FileRangeFinder.countAbove(udpOverflowSamples, 1));
        if (udpBadChecksumSeen) textOutput.add("\nbad checksum                                            " + tab2 + "           1               " + FileRangeFinder.countAbove(udpBadChecksumSamples, 1));
        textOutput.add("\n");
        textOutput.add("\n");
        // The findings section opens exactly when at least one of the two rows above was printed.
        if (udpOverflowSeen || udpBadChecksumSeen) {
            textOutput.add("\n");
            textOutput.add("\nWhat are the important findings:");
            textOutput.add("\n");
            if (udpOverflowSeen) {
                textOutput.add("\n*Socket overflows were observed during this analysis.");
                textOutput.add("\nAccording to HP-UX documentation:");
                textOutput.add("\nA nonzero value here means that receiving UDP applications are not ");
                textOutput.add("\ndraining their socket buffers fast enough. It implies that either the ");
                textOutput.add("\nreceiving apps need to be tuned, or they need to have some form of ");
                textOutput.add("\nflow control implemented.");
                textOutput.add("\nIt would be best for UDP applications needing larger socket buffer");
                textOutput.add("\nsizes to get them via the programmatic interface setsockopt() socket call.");
                textOutput.add("\nRegardless, it should be noted that simply increasing the size of the");
                textOutput.add("\nsocket buffer is only going to work if the length of the overload");
                textOutput.add("\ncondition is short and the burst of traffic is less than the size of");
                textOutput.add("\nthe socket buffer. Increasing the socket buffer size will not help if the overload is sustained.");
                textOutput.add("\n");
            }
            if (udpBadChecksumSeen) {
                textOutput.add("\n*Bad checksums were observed during this analysis.");
                textOutput.add("\nAccording to HP-UX documentation:");
                textOutput.add("\nA nonzero value for this statistic means that either the network is ");
                textOutput.add("\ncorrupting data occasionally, or there is a high rate of IP datagrams ");
                textOutput.add("\nfragments being received and the 16-bit IP datagram ID between this ");
                textOutput.add("\nand one or other hosts is wrapping quickly enough to generate ");
                textOutput.add("\nFrankengrams.");
                textOutput.add("\nBad checksums could happen due to hardware card or cable failure.");
                textOutput.add("\n");
            }
        } else {
            textOutput.add("\nNo significant findings. The udp statistics are good.");
            textOutput.add("\n");
        }
        return textOutput;
    }

    /**
     * Appends the TCP table and findings. The rate row and the findings header always appear. The
     * explanation depends on tcpRateHigh and tcpRateElevated.
     */
    public static List appendTcpFindings(List textOutput) {
    	int recvTotal = 0;
        // Averages are truncated to int; each is over the per-interval deltas that computeTcpRates
        // appended.
        recvTotal = (int)FileRangeFinder.average(tcpReceivedSamples);
        int sentTotal = 0;
        sentTotal = (int)FileRangeFinder.average(tcpSentSamples);
        int retransTotal = 0;
        retransTotal = (int)FileRangeFinder.average(tcpRetransmitSamples);
        int droppedTotal = 0;
        // tcpDuplicateSamples holds the connect-dropped deltas, which is why this value fills the
        // connect requests dropped row.
        droppedTotal = (int)FileRangeFinder.average(tcpDuplicateSamples);
        double retransRate = 0;
        retransRate = FileRangeFinder.average(tcpRetransmitRateSamples);
        // Rounded like the IP rates, for example 12.5 prints as "13.0".
        retransRate = Math.round(retransRate);
        String recvText = Integer.toString(recvTotal);
    	recvText = OSWGraphFormat.padValue(recvText, 10);
        String sentText = Integer.toString(sentTotal);
    	sentText = OSWGraphFormat.padValue(sentText, 10);
        String retransText = Integer.toString(retransTotal);
    	retransText = OSWGraphFormat.padValue(retransText, 10);
        String droppedText = Integer.toString(droppedTotal);
    	droppedText = OSWGraphFormat.padValue(droppedText, 10);
        String rateText = Double.toString(retransRate);
    	rateText = OSWGraphFormat.padValue(rateText, 10);
        textOutput.add("\nThe following TCP statistics were found to have incremented over this analysis period:\n");
        textOutput.add("\n");
        textOutput.add("\nPARAMETER               AVERAGE VALUE PER SNAP   THRESHOLD   SAMPLES>THRESHOLD");
        textOutput.add("\n--------------------------------------------------------------------------------------------------");
        if (tcpReceivedSeen) textOutput.add("\npackets received                    " + recvText + "         N/A               " + FileRangeFinder.countAbove(tcpReceivedSamples, -1));
        if (tcpSentSeen) textOutput.add("\npackets sent                        " + sentText + "         N/A               " + FileRangeFinder.countAbove(tcpSentSamples, -1));
        if (tcpRetransSeen) textOutput.add("\nretransmitted                       " + retransText + "         N/A               " + FileRangeFinder.countAbove(tcpRetransmitSamples, -1));
        if (tcpDuplicatesSeen) textOutput.add("\nconnect requests dropped due to...  " + droppedText + "         N/A               " + FileRangeFinder.countAbove(tcpDuplicateSamples, -1));
        // Printed in every case, counting samples against the 10 percent threshold.
        textOutput.add("\nretransmission rate                 " + rateText + "         10%               " + FileRangeFinder.countAbove(tcpRetransmitRateSamples, 10));
        textOutput.add("\n");
        textOutput.add("\nWhat are the important findings:");
        if (!tcpRateHigh && !tcpRateElevated) textOutput.add("\nDuring this analysis period the retransmission rate is acceptable.");
        if (tcpRateHigh || tcpRateElevated) {
            textOutput.add("\n");
            textOutput.add("\n*Retransmission Rate. The retransmission rate is computed as follows:");
            textOutput.add("\nRetransmission Rate = packets retransmitted / total packets sent. The average retransmission ");
            textOutput.add("\nrate captured during this analysis was " + retransRate + "%");
            textOutput.add("\nValues over 10% are considered high. Values over 15% are problems that need to be addressed.");
        }
        // This block and the next are exclusive, so the high-rate line appears once whenever
        // either flag is set.
        if (tcpRateElevated && !tcpRateHigh) {
            textOutput.add("\n*The value for retransmission rate was high.");
            textOutput.add("\n");
        }
        if (tcpRateHigh) {
            textOutput.add("\n*The value for retransmission rate was high.");
            textOutput.add("\n");
        }
        // Same condition as the acceptable-rate line above, so both lines appear together.
        if (!tcpRateHigh && !tcpRateElevated) {
            textOutput.add("\n");
            textOutput.add("\nNo significant findings. The tcp statistics are good.");
            textOutput.add("\n");
        }

        textOutput.add("\n");
        return textOutput;
    }

    /**
     * Appends one row per interface from the delta lists, cast to int. Row order follows the
     * HashMap and is not fixed.
     */
    public static List appendInterfaceFindings(List textOutput) {
        Iterator z;
        Set s;

        Map.Entry me;
        String key;

        SignalStore isb;
        // Iterates the same map that computeInterfaceRates filled with delta and rate lists.
        s = HpuxPsParser.interfaceStatsByName.entrySet();
        textOutput.add("\nAll Network Interface statistics over this analysis period.");
        textOutput.add("\n");
        textOutput.add("\nLINK                    IPKTS              OPKTS            IERRS          OERRS           COLLIS   ");
        textOutput.add("\n----------------------------------------------------------------------------------------------------");
        for (z = s.iterator(); z.hasNext(); ) {
            me = (Map.Entry)z.next();
            isb = (SignalStore)me.getValue();
            key = (String)me.getKey();
            int avgA = 0;
            int avgB = 0;
            int avgC = 0;
            int avgD = 0;
            int avgE = 0;
            String ierrsText;
            String oerrsText;
            String collText;
            String ipktsText;
            String opktsText;
            // Averages of the delta lists, which leave out the baseline row, truncated to int as
            // in the other reports.
            avgA = (int)FileRangeFinder.average(isb.inputErrorDeltas);
            avgB = (int)FileRangeFinder.average(isb.outputErrorDeltas);
            avgC = (int)FileRangeFinder.average(isb.collisionDeltas);
            avgD = (int)FileRangeFinder.average(isb.inputPacketDeltas);
            avgE = (int)FileRangeFinder.average(isb.outputPacketDeltas);
            ierrsText = Integer.toString(avgA);
            oerrsText = Integer.toString(avgB);
            collText = Integer.toString(avgC);
            ipktsText = Integer.toString(avgD);
            opktsText = Integer.toString(avgE);
            // Pads the interface name for the LINK column.
            key = OSWGraphFormat.padLabel(key, 10);
            ierrsText = OSWGraphFormat.padValue(ierrsText, 10);
            oerrsText = OSWGraphFormat.padValue(oerrsText, 10);
            collText = OSWGraphFormat.padValue(collText, 10);
            // Packet columns are padded to 12 and the error and collision columns to 10.
            ipktsText = OSWGraphFormat.padValue(ipktsText, 12);
            opktsText = OSWGraphFormat.padValue(opktsText, 12);
            // Columns follow the header order ipkts, opkts, ierrs, oerrs and coll, which differs
            // from the order the averages were computed.
            textOutput.add("\n" + key + "       " + ipktsText + "       " + opktsText + 
                "       " + ierrsText + "     " + oerrsText + "       " + collText);
            textOutput.add("\n");
        }
        // The findings decision uses outputErrorsSeen and the three rate flags.
        // ifaceErrorsIncreased is not consulted here.
        if (!outputErrorsSeen && !inputErrorRateHigh && !networkSaturated && !outputSaturated) {
            textOutput.add("\n");
            textOutput.add("\nNo significant findings. The network interfaces are good.");
            textOutput.add("\n");
        } else {
            textOutput.add("\n");
            textOutput.add("\nWhat are the important findings:");
            textOutput.add("\n");
            if (outputErrorsSeen) {
                textOutput.add("\n*Output errors were observed during this analysis.");
                textOutput.add("\nYou should avoid output errors.");
                textOutput.add("\n");
            }
            if (inputErrorRateHigh) {
                textOutput.add("\n");
                textOutput.add("\n*High Input Error Rate observed in some samples. The input error rate is computed as follows:");
                textOutput.add("\nIE Rate = ierrs / ipkts. The average input error ");
                textOutput.add("\nValues over 0.025% are considered high.");
                textOutput.add("\nOften a shortage of buffers can lead to input errors.");
                textOutput.add("\nYou may want to experiment with increasing the receive buffers to address this problem");
            }
            // Either collision-based rate flag adds this one block.
            if (networkSaturated || outputSaturated) {
                textOutput.add("\n");
                textOutput.add("\n*High Network Saturation Observed in some samples.");
                textOutput.add("\nNetwork saturation can be investigated by looking at the collision rate over time.");
                textOutput.add("\nCollision rate can be calculated as...");
                textOutput.add("\n(Collis + Ierrs + Oerrs)/(Ipkts + Opkts) > 0.02 % or by");
                textOutput.add("\nCollis/Opkts > 0.02 % ");
                textOutput.add("\nYou may want to experiment with increasing the receive buffers to address this problem");
            }
        }
        return textOutput;
    }
}
