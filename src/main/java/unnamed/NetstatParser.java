/*
 * Reads the netstat snapshots stored under an archive's oswnetstat directory, turns their
 * cumulative counters into per-interval deltas and threshold flags, and renders text findings from
 * them. parseNetstat walks the sorted files line by line. A "zzz" line sets the current snapshot
 * time. Rows after a "Name" header feed per-interface lists through recordInterfaceLine and
 * addInterfaceSample. Named IP, UDP and TCP counters are stored as one record per timestamp when a
 * later section header appears. The four compute methods then difference consecutive records in
 * file order and parseNetstat copies the results into a NetstatReport; all of this state is
 * static, so the append methods print the results of the latest parseNetstat call and must follow
 * it.
 */
package unnamed;

import OSWGraph.OSWGraph_2;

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
 * Every member is static, so each parseNetstat call overwrites the single shared set of records,
 * delta lists and flags that the append methods later read.
 */
public final class NetstatParser {
    /**
     * Returns a NetstatReport built from the files under archivePath. When startDate is null,
     * every file is read and every snapshot kept. Otherwise only files from fileRange.startIndex
     * up to, but not including, fileRange.endIndex are read, and only snapshots whose time lies in
     * the inclusive range startDate to endDate are kept. When options names files, the run is
     * further limited to the files from the start file to the end file. isUnix only picks the sort
     * order of the file names.
     */
    public static NetstatReport parseNetstat(String archivePath, boolean isUnix, NetstatOptions options, Date startDate, Date endDate, FileRange fileRange) {
        // Raw text of the latest "zzz" line as returned by ArchiveParser.parseTimeStamp. It keys
        // every IP, UDP and TCP record and every interface sample, and it stays null until the
        // first such line is seen.
        String timestamp = null;
        // Maps each whitespace token of the current line to its position. A token that occurs
        // twice keeps the later position. The map is cleared for every line, so the containsKey
        // tests below see only the current line.
        Map tokenIndex = new HashMap();
        // Column positions from the first interface header line, copied once so that later data
        // rows can be indexed by column name, such as Ipkts or Oerrs.
        Map columnIndex = new HashMap();
        // Tokens of the current interface row, refilled for each line inside a block.
        ArrayList lineTokens = new ArrayList();
        // Collects an interface row that is split over two lines: a lone name first, then the
        // counters, joined into one token list before it is recorded.
        ArrayList wrappedTokens = new ArrayList();
        // True until the first "Name" header line is seen. It gates the one-time column copy and,
        // when a date filter is set, the adding of timestamps.
        boolean needHeader = true;
        NetstatReport report = new NetstatReport();
        // Latest value read for each protocol counter. These persist across lines and files, so a
        // counter missing from a snapshot carries its previous value into that snapshot's record,
        // and a counter never seen stays at 0.0.
        double ipReasmReqds = 0.0D;
        double ipReasmOKs = 0.0D;
        double ipReasmFails = 0.0D;
        double rawipOutDatagrams = 0.0D;
        double rawipInErrors = 0.0D;
        double rawipInDatagrams = 0.0D;
        double udpInDatagrams = 0.0D;
        double udpInErrors = 0.0D;
        double udpOutDatagrams = 0.0D;
        double udpInOverflows = 0.0D;
        double udpOutErrors = 0.0D;
        double udpInCksumErrs = 0.0D;
        double tcpInSegs = 0.0D;
        double tcpOutSegs = 0.0D;
        double tcpRetransSegs = 0.0D;
        double tcpInInorderSegs = 0.0D;
        double tcpInUnorderSegs = 0.0D;
        double tcpInInorderBytes = 0.0D;
        double tcpInUnorderBytes = 0.0D;
        double tcpOutDataSegs = 0.0D;
        double tcpOutDataBytes = 0.0D;
        double tcpRetransBytes = 0.0D;
        double rawipInCksumErrs = 0.0D;
        // Set only for files inside the range. A file that ArchiveParser.isNotDat flags is
        // announced and skipped without being read.
        boolean compressed = false;
        // Names of the first and last files to read when options names them. While they are null,
        // the equals tests on file names never match and inRange keeps its initial value.
        String startFile = null;
        String endFile = null;
        // Resets the per-run maps, lists and flags, so each call starts from empty state.
        ipIncremented = false;
        lastInterface = null;
        timestamps = new ArrayList();
        interfaceSeen = new LinkedHashMap();
        inputErrorRateHigh = networkSaturated = outputSaturated = outputErrorsSeen = false;
        udpOutDeltas = new ArrayList();
        udpInDeltas = new ArrayList();
        recvErrDeltas = new ArrayList();
        sendErrDeltas = new ArrayList();
        overflowDeltas = new ArrayList();
        cksumDeltas = new ArrayList();
        inErrDeltas = new ArrayList();
        outErrDeltas = new ArrayList();
        tcpInSegDeltas = new ArrayList();
        tcpOutSegDeltas = new ArrayList();
        tcpRetransDeltas = new ArrayList();
        inorderSegDeltas = new ArrayList();
        unorderSegDeltas = new ArrayList();
        inorderBytesDeltas = new ArrayList();
        unorderBytesDeltas = new ArrayList();
        outDataSegDeltas = new ArrayList();
        outDataBytesDeltas = new ArrayList();
        retransBytesDeltas = new ArrayList();
        rawipInDeltas = new ArrayList();
        rawipErrDeltas = new ArrayList();
        rawipOutDeltas = new ArrayList();
        rawipCksumDeltas = new ArrayList();
        reasmReqDeltas = new ArrayList();
        reasmOkDeltas = new ArrayList();
        reasmFailDeltas = new ArrayList();
        reasmRatioDeltas = new ArrayList();
        retransRates = new ArrayList();
        retransRateElevated = ipRecvIncremented = ipOutIncremented = ipDiscardIncremented = retransRateHigh = false;
        inorderSegsIncremented = inorderBytesIncremented = unorderSegsIncremented = unorderBytesIncremented = false;
        outDataSegsIncremented = outDataBytesIncremented = retransBytesIncremented = false;
        unorderPctHigh = unorderBytesPctHigh = retransBytesPctHigh = retransPctHigh = false;
        rawipInIncremented = rawipErrIncremented = rawipOutIncremented = rawipCksumIncremented = false;
        reasmReqIncremented = reasmOkIncremented = reasmFailIncremented = reasmRatioHigh = false;
        udpOverflowSeen = udpDroppedSeen = udpDroppedAltSeen = udpInIncremented = udpOutIncremented = false;
        udpCksumIncremented = udpInErrIncremented = udpOutErrIncremented = udpCksumRateHigh = udpOverflowRateHigh = false;
        ipStatsFlag = false;
        anyIncremented = false;
        udpFlag = false;
        interfaceStats = new HashMap();
        ipRecords = new LinkedHashMap();
        udpRecords = new LinkedHashMap();
        tcpRecords = new LinkedHashMap();
        scratchA = 0.0D;
        scratchB = 0.0D;
        scratchC = 0.0D;
        // Parsed date of the latest "zzz" line. When a later timestamp fails to parse, it keeps
        // the previous date. With a date filter, rows and samples seen while it is still null are
        // not recorded.
        Date sampleDate = null;

        try {
            // Snapshot files are read from the oswnetstat subdirectory of archivePath.
            File netstatDirectory = new File(archivePath, "oswnetstat");
            // A missing or unreadable directory yields an empty array, so no file is read.
            String[] fileNames = listFileNames(netstatDirectory, isUnix);
            System.out.println();
            boolean inRange;
            // With named files, nothing is read until the loop reaches startFile.
            if(options.filesSpecified) {
                // The first "vmstat" in each name is replaced by "netstat". A name taken from the
                // vmstat side therefore matches a file here only when the two names differ in that
                // word alone.
                startFile = options.startFile.replaceFirst("vmstat", "netstat");
                endFile = options.endFile.replaceFirst("vmstat", "netstat");
                inRange = false;
            } else {
                inRange = true;
            }

            int firstFile;
            int lastFile;
            // Without a start date, every listed file is a candidate. With one, the fileRange
            // computed by the caller bounds the loop, and its endIndex is exclusive.
            if(startDate == null) {
                firstFile = 0;
                lastFile = fileNames.length;
            } else {
                firstFile = fileRange.startIndex;
                lastFile = fileRange.endIndex;
            }

            // With no files listed, the loop must not index into the empty array, whatever
            // endIndex says.
            if(fileNames.length == 0) {
                lastFile = 0;
            }

            for(int fileIndex = firstFile; fileIndex < lastFile; ++fileIndex) {
                String fileName;
                // The start test runs before the file is read and the end test runs after it, so
                // both the start file and the end file are included.
                if((fileName = fileNames[fileIndex]).equals(startFile)) {
                    inRange = true;
                }

                if(inRange) {
                    // compressed is assigned here and used in the read test below.
                    if(compressed = ArchiveParser.isNotDat(fileName)) {
                        System.out.println("Compressed file found. Ignoring  " + fileName + " ...");
                    } else {
                        System.out.println("Parsing file " + fileName + " ...");
                    }
                }

                // Only files inside the range that were not flagged are read, all lines at once
                // through readLines.
                if(fileName != null && !compressed && inRange) {
                    String[] fileContent = readLines(new File(netstatDirectory, fileName));
                    // A new file never starts inside an interface block, even if the previous file
                    // ended in one.
                    boolean inInterfaceBlock = false;

                    for(int i = 0; i < fileContent.length; ++i) {
                        // Kept in a static field so that the messages printed by the helper
                        // methods can report the line being handled.
                        lineIndex = i;

                        try {
                            StringTokenizer tokenizer = new StringTokenizer(fileContent[i]);
                            tokenIndex.clear();

                            for(int position = 0; tokenizer.hasMoreTokens(); ++position) {
                                tokenIndex.put(tokenizer.nextToken(), new Integer(position));
                            }
                        } catch (NoSuchElementException e) {
                            System.out.println("An exception occured in parseNetstat2 on line " + lineIndex);
                        }

                        // A line holding the token "zzz" starts a new snapshot, and its time
                        // becomes the key for the records that follow. Any open interface block is
                        // closed first, so this line is never read as an interface row.
                        if(tokenIndex.containsKey("zzz")) {
                            timestamp = ArchiveParser.parseTimeStamp(fileContent[i]);
                            inInterfaceBlock = false;
                            // The pattern reads month names through the default locale. A line
                            // that does not match goes to the ParseException handler, which leaves
                            // timestamp set to the new text but sampleDate at its previous value.
                            SimpleDateFormat format = new SimpleDateFormat("MMM dd HH:mm:ss yyyy");

                            try {
                                sampleDate = format.parse(timestamp);
                                System.out.println("found timestamp " + timestamp);
                                if (timestamp.equals("Mar 12 02:00:22 2023")){
                                    System.out.println();
                                }
                                // Without a date filter, every parsed time is kept. With one, the
                                // time must fall between startDate and endDate inclusive, and a
                                // time read before the first interface header is not kept.
                                if (startDate == null)
                                    timestamps.add(sampleDate);
                                else if ((sampleDate.after(startDate) || sampleDate.equals(startDate)) && (sampleDate.before(endDate) || sampleDate.equals(endDate)) && !needHeader) {
                                    timestamps.add(sampleDate);
                                }
                            } catch (ParseException e) {
                                System.out.println("An exception occured in insertVmstatLists on line " + lineIndex);
                                e.printStackTrace();
                            }
                        }

                        StringTokenizer lineTokenizer;
                        // Rows are read only between a "Name" header and the next blank line or
                        // "zzz" line.
                        if(inInterfaceBlock) {
                            try {
                                lineTokens.clear();
                                lineTokenizer = new StringTokenizer(fileContent[i]);

                                while(lineTokenizer.hasMoreTokens()) {
                                    lineTokens.add(lineTokenizer.nextToken());
                                }
                            } catch (NoSuchElementException e) {
                                System.out.println("An exception occured in parseIOstat on line " + lineIndex);
                            }

                            // A blank line ends the block.
                            if(lineTokens.size() == 0) {
                                inInterfaceBlock = false;
                            } else if(lineTokens.size() == 1) {
                                // interface name alone on a line; its counters follow on the next line
                                lineTokenizer = new StringTokenizer(fileContent[i]);

                                while(lineTokenizer.hasMoreTokens()) {
                                    wrappedTokens.add(lineTokenizer.nextToken());
                                }
                            } else if(wrappedTokens.size() == 1) {
                                lineTokenizer = new StringTokenizer(fileContent[i]);

                                while(lineTokenizer.hasMoreTokens()) {
                                    wrappedTokens.add(lineTokenizer.nextToken());
                                }

                                // Same inclusive date test as for timestamps. With a filter set,
                                // rows with no parsed snapshot time are dropped.
                                if(startDate == null || sampleDate != null && (sampleDate.after(startDate) || sampleDate.equals(startDate)) && (sampleDate.before(endDate) || sampleDate.equals(endDate))) {
                                    recordInterfaceLine(columnIndex, wrappedTokens, timestamp);
                                }

                                // Cleared after use so the next wrapped name starts a fresh row.
                                wrappedTokens.clear();
                            } else if(startDate == null || sampleDate != null && (sampleDate.after(startDate) || sampleDate.equals(startDate)) && (sampleDate.before(endDate) || sampleDate.equals(endDate))) {
                                recordInterfaceLine(columnIndex, lineTokens, timestamp);
                            }
                        }

                        // Checked after the block handling, so a header that opens a block is not
                        // itself read as a row; the block starts with the next line.
                        if(tokenIndex.containsKey("Name")) {
                            if(needHeader) {
                                // Only the first header's positions are kept, so rows of later
                                // snapshots are indexed by that first layout.
                                columnIndex = ArchiveParser.copyMap(tokenIndex);
                                needHeader = false;
                            }

                            inInterfaceBlock = true;
                        }

                        // Each counter is read from any line that contains its name as a whole
                        // token. parseFieldValue takes the number that follows the name.
                        if(tokenIndex.containsKey("ipReasmReqds")) {
                            ipReasmReqds = parseFieldValue(fileContent[i], "ipReasmReqds");
                        }

                        if(tokenIndex.containsKey("ipReasmOKs")) {
                            ipReasmOKs = parseFieldValue(fileContent[i], "ipReasmOKs");
                        }

                        if(tokenIndex.containsKey("ipReasmFails")) {
                            ipReasmFails = parseFieldValue(fileContent[i], "ipReasmFails");
                        }

                        if(tokenIndex.containsKey("rawipInCksumErrs")) {
                            rawipInCksumErrs = parseFieldValue(fileContent[i], "rawipInCksumErrs");
                        }

                        if(tokenIndex.containsKey("rawipInDatagrams")) {
                            rawipInDatagrams = parseFieldValue(fileContent[i], "rawipInDatagrams");
                        }

                        if(tokenIndex.containsKey("rawipInErrors")) {
                            rawipInErrors = parseFieldValue(fileContent[i], "rawipInErrors");
                        }

                        if(tokenIndex.containsKey("rawipOutDatagrams")) {
                            rawipOutDatagrams = parseFieldValue(fileContent[i], "rawipOutDatagrams");
                        }

                        if(tokenIndex.containsKey("rawipOutDatagrams")) {
                            rawipOutDatagrams = parseFieldValue(fileContent[i], "rawipOutDatagrams");
                        }

                        if(tokenIndex.containsKey("udpInCksumErrs")) {
                            udpInCksumErrs = parseFieldValue(fileContent[i], "udpInCksumErrs");
                        }

                        if(tokenIndex.containsKey("udpInOverflows")) {
                            udpInOverflows = parseFieldValue(fileContent[i], "udpInOverflows");
                        }

                        if(tokenIndex.containsKey("udpInDatagrams")) {
                            udpInDatagrams = parseFieldValue(fileContent[i], "udpInDatagrams");
                        }

                        if(tokenIndex.containsKey("udpInErrors")) {
                            udpInErrors = parseFieldValue(fileContent[i], "udpInErrors");
                        }

                        if(tokenIndex.containsKey("udpOutDatagrams")) {
                            udpOutDatagrams = parseFieldValue(fileContent[i], "udpOutDatagrams");
                        }

                        if(tokenIndex.containsKey("udpOutErrors")) {
                            udpOutErrors = parseFieldValue(fileContent[i], "udpOutErrors");
                        }

                        if(tokenIndex.containsKey("tcpInSegs")) {
                            tcpInSegs = parseFieldValue(fileContent[i], "tcpInSegs");
                        }

                        if(tokenIndex.containsKey("tcpOutSegs")) {
                            tcpOutSegs = parseFieldValue(fileContent[i], "tcpOutSegs");
                        }

                        if(tokenIndex.containsKey("tcpRetransSegs")) {
                            tcpRetransSegs = parseFieldValue(fileContent[i], "tcpRetransSegs");
                        }

                        if(tokenIndex.containsKey("tcpInInorderSegs")) {
                            tcpInInorderSegs = parseFieldValue(fileContent[i], "tcpInInorderSegs");
                        }

                        if(tokenIndex.containsKey("tcpInUnorderSegs")) {
                            tcpInUnorderSegs = parseFieldValue(fileContent[i], "tcpInUnorderSegs");
                        }

                        if(tokenIndex.containsKey("tcpInInorderBytes")) {
                            tcpInInorderBytes = parseFieldValue(fileContent[i], "tcpInInorderBytes");
                        }

                        if(tokenIndex.containsKey("tcpInUnorderBytes")) {
                            tcpInUnorderBytes = parseFieldValue(fileContent[i], "tcpInUnorderBytes");
                        }

                        if(tokenIndex.containsKey("tcpOutDataSegs")) {
                            tcpOutDataSegs = parseFieldValue(fileContent[i], "tcpOutDataSegs");
                        }

                        if(tokenIndex.containsKey("tcpOutDataBytes")) {
                            tcpOutDataBytes = parseFieldValue(fileContent[i], "tcpOutDataBytes");
                        }

                        if(tokenIndex.containsKey("tcpRetransBytes")) {
                            tcpRetransBytes = parseFieldValue(fileContent[i], "tcpRetransBytes");
                        }

                        // each section header closes the sample of the section before it
                        if(startDate == null) {
                            // The record is stored under the current timestamp. A second record
                            // with the same key replaces the values but keeps the first entry's
                            // position in the LinkedHashMap, so each snapshot yields at most one
                            // record per protocol.
                            if(tokenIndex.containsKey("IPv6")) {
                                addIpSample(rawipInDatagrams, rawipInErrors, rawipOutDatagrams, rawipInCksumErrs, ipReasmReqds, ipReasmOKs, ipReasmFails, timestamp);
                            }

                            // The UDP record takes whatever UDP counters have been read so far. It
                            // therefore holds this snapshot's values only if they appeared before
                            // the "TCP" line.
                            if(tokenIndex.containsKey("TCP")) {
                                addUdpSample(udpInDatagrams, udpInErrors, udpOutDatagrams, udpOutErrors, udpInOverflows, udpInCksumErrs, timestamp);
                            }

                            // The TCP record is written only when a line containing "IPv4" is met,
                            // under whatever timestamp is current at that moment.
                            if(tokenIndex.containsKey("IPv4")) {
                                addTcpSample(tcpInSegs, tcpOutSegs, tcpRetransSegs, tcpInInorderSegs, tcpInUnorderSegs, tcpInInorderBytes, tcpInUnorderBytes, tcpOutDataSegs, tcpOutDataBytes, tcpRetransBytes, timestamp);
                            }
                        } else if(sampleDate != null && (sampleDate.after(startDate) || sampleDate.equals(startDate)) && (sampleDate.before(endDate) || sampleDate.equals(endDate))) {
                            if(tokenIndex.containsKey("IPv6")) {
                                addIpSample(rawipInDatagrams, rawipInErrors, rawipOutDatagrams, rawipInCksumErrs, ipReasmReqds, ipReasmOKs, ipReasmFails, timestamp);
                            }

                            if(tokenIndex.containsKey("TCP")) {
                                addUdpSample(udpInDatagrams, udpInErrors, udpOutDatagrams, udpOutErrors, udpInOverflows, udpInCksumErrs, timestamp);
                            }

                            if(tokenIndex.containsKey("IPv4")) {
                                addTcpSample(tcpInSegs, tcpOutSegs, tcpRetransSegs, tcpInInorderSegs, tcpInUnorderSegs, tcpInInorderBytes, tcpInUnorderBytes, tcpOutDataSegs, tcpOutDataBytes, tcpRetransBytes, timestamp);
                            }
                        }
                    }
                }

                // Clearing inRange after the end file stops all reading, so the files after it are
                // passed over.
                if(fileName.equals(endFile)) {
                    inRange = false;
                }
            }
        } catch (IOException e) {
            System.out.println("A IO exception occured in parseIOstat on line " + lineIndex);
        }

        // Each compute method turns the ordered records into delta lists and flags. They must run
        // before the report copies the results and before any append method reads them.
        computeInterfaceDeltas();
        computeIpDeltas();
        computeUdpDeltas();
        computeTcpDeltas();
        // The report receives the list objects themselves, not copies. The next parseNetstat call
        // gives the static fields new lists, so an earlier report keeps its own data.
        report.ipIncremented = ipIncremented;
        report.interfaceWarning = false;
        report.anyIncremented = anyIncremented;
        report.interfaceWarning = false;
        report.rawipErrIncremented = rawipErrIncremented;
        report.rawipCksumIncremented = rawipCksumIncremented;
        report.reasmFailIncremented = reasmFailIncremented;
        report.reasmRatioHigh = reasmRatioHigh;
        report.rawipInDeltas = rawipInDeltas;
        report.rawipErrDeltas = rawipErrDeltas;
        report.rawipOutDeltas = rawipOutDeltas;
        report.rawipCksumDeltas = rawipCksumDeltas;
        report.reasmReqDeltas = reasmReqDeltas;
        report.reasmOkDeltas = reasmOkDeltas;
        report.reasmFailDeltas = reasmFailDeltas;
        report.reasmRatioDeltas = reasmRatioDeltas;
        report.anyIncremented = anyIncremented;
        report.udpOverflowSeen = udpOverflowSeen;
        report.udpDroppedSeen = udpDroppedSeen;
        report.udpDroppedAltSeen = udpDroppedAltSeen;
        report.udpCksumIncremented = udpCksumIncremented;
        report.udpInErrIncremented = udpInErrIncremented;
        report.udpOutErrIncremented = udpOutErrIncremented;
        report.udpCksumRateHigh = udpCksumRateHigh;
        report.udpOverflowRateHigh = udpOverflowRateHigh;
        report.tcpWarning = false;
        report.retransRateHigh = retransRateHigh;
        report.retransRateElevated = retransRateElevated;
        // Takes the flag that computeTcpDeltas raises when tcpRetransSegs grows in some interval.
        report.tcpRetransIncremented = ipDiscardIncremented;
        report.tcpAlert = false;
        report.udpWarning = false;
        report.udpOutDeltas = udpOutDeltas;
        report.udpInDeltas = udpInDeltas;
        report.recvErrDeltas = recvErrDeltas;
        report.sendErrDeltas = sendErrDeltas;
        report.overflowDeltas = overflowDeltas;
        report.timestamps = timestamps;
        report.cksumDeltas = cksumDeltas;
        report.inErrDeltas = inErrDeltas;
        report.outErrDeltas = outErrDeltas;
        report.interfaceStats = interfaceStats;
        // This is the last assignment to interfaceWarning, and it is raised by any of the four
        // flags that computeInterfaceDeltas sets.
        report.interfaceWarning = outputErrorsSeen || inputErrorRateHigh || networkSaturated || outputSaturated;
        report.tcpInSegDeltas = tcpInSegDeltas;
        report.tcpOutSegDeltas = tcpOutSegDeltas;
        report.tcpRetransDeltas = tcpRetransDeltas;
        report.inorderSegDeltas = inorderSegDeltas;
        report.unorderSegDeltas = unorderSegDeltas;
        report.inorderBytesDeltas = inorderBytesDeltas;
        report.unorderBytesDeltas = unorderBytesDeltas;
        report.outDataSegDeltas = outDataSegDeltas;
        report.outDataBytesDeltas = outDataBytesDeltas;
        report.retransBytesDeltas = retransBytesDeltas;
        report.timestamps = timestamps;
        report.retransRates = retransRates;
        return report;
    }

    /**
     * Returns the names in directory, sorted so that files are read in name order. The order is
     * case-sensitive String order when isUnix is true and case-insensitive otherwise. File.list
     * gives null when directory is not a directory or cannot be read, and that becomes an empty
     * array.
     */
    private static String[] listFileNames(File directory, boolean isUnix) {
        String[] names = directory.list();
        if(names == null) {
            return new String[0];
        }

        if(isUnix) {
            Arrays.sort(names);
        } else {
            Arrays.sort(names, String.CASE_INSENSITIVE_ORDER);
        }

        return names;
    }

    /**
     * Reads the whole file into memory, one string per line without line terminators, using
     * FileReader's default charset. The reader is closed in finally even when reading fails, and
     * the IOException then reaches parseNetstat.
     */
    private static String[] readLines(File file) throws IOException {
        ArrayList lines = new ArrayList();
        BufferedReader reader = new BufferedReader(new FileReader(file));

        try {
            String line;
            while((line = reader.readLine()) != null) {
                lines.add(line);
            }
        } finally {
            reader.close();
        }

        return (String[])lines.toArray(new String[lines.size()]);
    }

    // Returns the number that follows fieldName on the line; "name=value" tokens are reduced to their value.
    private static double parseFieldValue(String line, String fieldName) {
        // Stays 0.0 when fieldName is absent or is the last token.
        double value = 0.0D;
        ArrayList tokens;
        (tokens = new ArrayList()).clear();
        StringTokenizer tokenizer = new StringTokenizer(line);

        while(tokenizer.hasMoreTokens()) {
            String token;
            // A lone "=" is dropped, and a token containing "=" keeps only the text after the
            // first "=". Example: "udpInErrors =17" gives the tokens udpInErrors and 17, and
            // "udpInErrors = 17" gives the same two.
            if(!(token = tokenizer.nextToken()).equals("=")) {
                int length = token.length();
                int separator;
                if((separator = token.indexOf("=")) >= 0) {
                    token = token.substring(separator + 1, length);
                }

                tokens.add(token);
            }
        }

        boolean nameFound = false;
        boolean valueFound = false;

        // The name test comes after the value test, so the value is the token right after the
        // first occurrence of fieldName, and later occurrences are ignored. A non-numeric token in
        // that place makes Double.parseDouble throw NumberFormatException to the caller.
        for(int index = 0; index < tokens.size(); ++index) {
            if(!valueFound) {
                String current = (String)tokens.get(index);
                if(nameFound) {
                    value = Double.parseDouble(current);
                    valueFound = true;
                }

                if(current.equals(fieldName)) {
                    nameFound = true;
                }
            }
        }

        return value;
    }

    /**
     * Picks the name and the five counters out of a row by the positions recorded from the header,
     * then hands them on as strings. Columns that the header lacks stay null, and
     * addInterfaceSample turns those into 0.0.
     */
    private static void recordInterfaceLine(Map columnIndex, ArrayList readLineTokens, String timestamp) {
        String name = null;
        String ipkts = null;
        String ierrs = null;
        String opkts = null;
        String oerrs = null;
        String collis = null;

        try {
            if(columnIndex.containsKey("Name")) {
                name = (String)readLineTokens.get(((Integer)columnIndex.get("Name")).intValue());
            }

            // When the header has both columns, Iface wins because it is read last.
            if(columnIndex.containsKey("Iface")) {
                name = (String)readLineTokens.get(((Integer)columnIndex.get("Iface")).intValue());
            }

            if(columnIndex.containsKey("Ipkts")) {
                ipkts = (String)readLineTokens.get(((Integer)columnIndex.get("Ipkts")).intValue());
            }

            if(columnIndex.containsKey("Ierrs")) {
                ierrs = (String)readLineTokens.get(((Integer)columnIndex.get("Ierrs")).intValue());
            }

            if(columnIndex.containsKey("Opkts")) {
                opkts = (String)readLineTokens.get(((Integer)columnIndex.get("Opkts")).intValue());
            }

            if(columnIndex.containsKey("Oerrs")) {
                oerrs = (String)readLineTokens.get(((Integer)columnIndex.get("Oerrs")).intValue());
            }

            if(columnIndex.containsKey("Collis")) {
                collis = (String)readLineTokens.get(((Integer)columnIndex.get("Collis")).intValue());
            }

            // Names containing a colon are left out. A null name, or a row shorter than a header
            // position, throws and lands in the catch below, so a bad row is skipped with a
            // message instead of ending the parse.
            if(name.indexOf(":") == -1) {
                addInterfaceSample(name, ipkts, ierrs, opkts, oerrs, collis, timestamp);
            }
        } catch (Exception e) {
            System.out.println("Insert failed. Invalid data found on line " + lineIndex);
        }

    }

    /**
     * Appends one value to each of the five lists of an interface, keeping at most one sample per
     * interface per snapshot. interfaceSeen records which interfaces already have a sample for the
     * current timestamp, and lastInterface holds the timestamp of the previous call. All five
     * lists of an interface grow together, which computeInterfaceDeltas relies on when it indexes
     * them in step.
     */
    private static void addInterfaceSample(String name, String ipkts, String ierrs, String opkts, String oerrs, String collis, String timestamp) {
        boolean seen = false;
        // a new snapshot starts: no interface has been recorded for it yet
        if(!timestamp.equals(lastInterface)) {
            Set seenEntries;
            // Every known interface is reset, not removed, so the map keeps its keys across
            // snapshots.
            Iterator seenIterator = (seenEntries = interfaceSeen.entrySet()).iterator();

            while(seenIterator.hasNext()) {
                Map.Entry seenEntry;
                String key = (String)(seenEntry = (Map.Entry)seenIterator.next()).getKey();
                interfaceSeen.put(key, false);
            }
        }

        // A known interface gets new values only if it is not yet marked for this snapshot.
        if(interfaceStats.containsKey(name)) {
            InterfaceStats stats;
            if(interfaceSeen.containsKey(name)) {
                seen = ((Boolean)interfaceSeen.get(name)).booleanValue();
            }

            if(!seen) {
                stats = (InterfaceStats)interfaceStats.get(name);

                // The interface is marked seen only once its ierrs value parses. If it does not
                // parse, a zero is stored and the interface stays unmarked, so a later row with
                // the same name in the same snapshot is taken as well.
                try {
                    stats.inErrors.add(Double.valueOf(ierrs));
                    interfaceSeen.put(name, true);
                } catch (Exception e) {
                    // Any value that does not parse, null included, is stored as 0.0 so that the
                    // five lists keep the same length.
                    Double zero = new Double(0.0D);
                    stats.inErrors.add(zero);
                }

                try {
                    stats.outErrors.add(Double.valueOf(oerrs));
                } catch (Exception e) {
                    Double zero = new Double(0.0D);
                    stats.outErrors.add(zero);
                }

                try {
                    stats.collisions.add(Double.valueOf(collis));
                } catch (Exception e) {
                    Double zero = new Double(0.0D);
                    stats.collisions.add(zero);
                }

                try {
                    stats.inPackets.add(Double.valueOf(ipkts));
                } catch (Exception e) {
                    Double zero = new Double(0.0D);
                    stats.inPackets.add(zero);
                }

                try {
                    stats.outPackets.add(Double.valueOf(opkts));
                } catch (Exception e) {
                    Double zero = new Double(0.0D);
                    stats.outPackets.add(zero);
                }

                // stats is the same object already in the map, so putting it again leaves the map
                // unchanged.
                interfaceStats.put(name, stats);
            }
        } else {
            // On first sighting, a new InterfaceStats is filled the same way and marked seen for
            // this snapshot at once.
            InterfaceStats stats = new InterfaceStats();

            try {
                stats.inErrors.add(Double.valueOf(ierrs));
            } catch (Exception e) {
                Double zero = new Double(0.0D);
                stats.inErrors.add(zero);
            }

            try {
                stats.outErrors.add(Double.valueOf(oerrs));
            } catch (Exception e) {
                Double zero = new Double(0.0D);
                stats.outErrors.add(zero);
            }

            try {
                stats.collisions.add(Double.valueOf(collis));
            } catch (Exception e) {
                Double zero = new Double(0.0D);
                stats.collisions.add(zero);
            }

            try {
                stats.inPackets.add(Double.valueOf(ipkts));
            } catch (Exception e) {
                Double zero = new Double(0.0D);
                stats.inPackets.add(zero);
            }

            try {
                stats.outPackets.add(Double.valueOf(opkts));
            } catch (Exception e) {
                Double zero = new Double(0.0D);
                stats.outPackets.add(zero);
            }

            interfaceStats.put(name, stats);
            interfaceSeen.put(name, true);
        }

        // Remembered so that the next call can tell whether its row belongs to the same snapshot.
        lastInterface = timestamp;
    }

    /**
     * Copies the seven IP counter values into a new IpStats record keyed by timestamp in
     * ipRecords, which computeIpDeltas reads.
     */
    private static void addIpSample(double inDatagrams, double inErrors, double outDatagrams, double inCksumErrs, double reasmReqds, double reasmOks, double reasmFails, String timestamp) {
        IpStats sample;
        (sample = new IpStats()).inDatagrams = inDatagrams;
        sample.inErrors = inErrors;
        sample.outDatagrams = outDatagrams;
        sample.inCksumErrs = inCksumErrs;
        sample.reasmReqds = reasmReqds;
        sample.reasmOks = reasmOks;
        sample.reasmFails = reasmFails;
        ipRecords.put(timestamp, sample);
    }

    /**
     * Copies the six UDP counter values into a new UdpStats record keyed by timestamp in
     * udpRecords, which computeUdpDeltas reads.
     */
    private static void addUdpSample(double inDatagrams, double inErrors, double outDatagrams, double outErrors, double inOverflows, double inCksumErrs, String timestamp) {
        UdpStats sample;
        (sample = new UdpStats()).inDatagrams = inDatagrams;
        sample.inOverflows = inOverflows;
        sample.outDatagrams = outDatagrams;
        sample.inErrors = inErrors;
        sample.inCksumErrs = inCksumErrs;
        sample.outErrors = outErrors;
        udpRecords.put(timestamp, sample);
    }

    /**
     * Copies the ten TCP counter values into a new TcpStats record keyed by timestamp in
     * tcpRecords, which computeTcpDeltas reads.
     */
    private static void addTcpSample(double inSegs, double outSegs, double retransSegs, double inInorderSegs, double inUnorderSegs, double inInorderBytes, double inUnorderBytes, double outDataSegs, double outDataBytes, double retransBytes, String timestamp) {
        TcpStats sample;
        (sample = new TcpStats()).inSegs = inSegs;
        sample.outSegs = outSegs;
        sample.retransSegs = retransSegs;
        sample.inInorderSegs = inInorderSegs;
        sample.inUnorderSegs = inUnorderSegs;
        sample.inInorderBytes = inInorderBytes;
        sample.inUnorderBytes = inUnorderBytes;
        sample.outDataSegs = outDataSegs;
        sample.outDataBytes = outDataBytes;
        sample.retransBytes = retransBytes;
        tcpRecords.put(timestamp, sample);
    }

    /**
     * Walks udpRecords in insertion order, which is file order. For every record after the first,
     * it appends one delta per counter, each obtained from FileRangeFinder.deltaOrAverage with the
     * current value, the previous value and the list so far. With n records, every UDP delta list
     * ends with n - 1 entries; with zero or one record, the lists stay empty and no flag is
     * raised.
     */
    private static void computeUdpDeltas() {
        Set udpRecordSet;
        Iterator udpRecordIterator = (udpRecordSet = udpRecords.entrySet()).iterator();
        double previousUdpInDatagrams = 0.0D;
        double previousUdpOutDatagrams = 0.0D;
        double previousUdpRecvErrors = 0.0D;
        double previousUdpSendErrors = 0.0D;
        double previousUdpInOverflows = 0.0D;
        double previousUdpInCksumErrs = 0.0D;
        double previousUdpInErrors = 0.0D;
        double previousUdpOutErrors = 0.0D;
        boolean isFirstEntry = true;
        boolean isFirstDelta = true;

        while(udpRecordIterator.hasNext()) {
            Map.Entry udpRecordEntry;
            UdpStats udpRecord = (UdpStats)(udpRecordEntry = (Map.Entry)udpRecordIterator.next()).getValue();
            // The first record only seeds the previous values. isFirstDelta then skips its delta,
            // so no interval is measured against the starting zeros.
            if(isFirstEntry) {
                previousUdpInDatagrams = udpRecord.inDatagrams;
                previousUdpOutDatagrams = udpRecord.outDatagrams;
                previousUdpRecvErrors = udpRecord.inErrors;
                previousUdpSendErrors = udpRecord.outErrors;
                previousUdpInCksumErrs = udpRecord.inCksumErrs;
                previousUdpInOverflows = udpRecord.inOverflows;
                previousUdpInErrors = udpRecord.inErrors;
                previousUdpOutErrors = udpRecord.outErrors;
                isFirstEntry = false;
            }

            if (isFirstDelta) {
                isFirstDelta = false;
            } else {
                double udpOutGap;
                // A positive delta raises the matching flag, which decides whether
                // appendUdpFindings prints that counter's row.
                if((udpOutGap = FileRangeFinder.deltaOrAverage(udpRecord.outDatagrams, previousUdpOutDatagrams, udpOutDeltas)) > 0.0D) {
                    udpOutIncremented = true;
                }
                udpOutDeltas.add(new Double(udpOutGap));

                double udpInErrGap;
                if((udpInErrGap = FileRangeFinder.deltaOrAverage(udpRecord.inErrors, previousUdpInErrors, inErrDeltas)) > 0.0D) {
                    udpInErrIncremented = true;
                }
                inErrDeltas.add(new Double(udpInErrGap));

                double udpOutErrGap;
                if((udpOutErrGap = FileRangeFinder.deltaOrAverage(udpRecord.outErrors, previousUdpOutErrors, outErrDeltas)) > 0.0D) {
                    udpOutErrIncremented = true;
                }
                outErrDeltas.add(new Double(udpOutErrGap));

                double udpInGap;
                if((udpInGap = FileRangeFinder.deltaOrAverage(udpRecord.inDatagrams, previousUdpInDatagrams, udpInDeltas)) > 0.0D) {
                    udpInIncremented = true;
                }
                udpInDeltas.add(new Double(udpInGap));

                // recvErrDeltas and sendErrDeltas come from the same inErrors and outErrors values
                // as inErrDeltas and outErrDeltas. These two also raise anyIncremented and the
                // dropped-packet flags.
                double recvErrGap;
                if((recvErrGap = FileRangeFinder.deltaOrAverage(udpRecord.inErrors, previousUdpRecvErrors, recvErrDeltas)) > 0.0D) {
                    anyIncremented = true;
                    udpDroppedSeen = true;
                }
                recvErrDeltas.add(new Double(recvErrGap));

                double sendErrGap;
                if((sendErrGap = FileRangeFinder.deltaOrAverage(udpRecord.outErrors, previousUdpSendErrors, sendErrDeltas)) > 0.0D) {
                    anyIncremented = true;
                    udpDroppedAltSeen = true;
                }
                sendErrDeltas.add(new Double(sendErrGap));

                double cksumGap;
                if((cksumGap = FileRangeFinder.deltaOrAverage(udpRecord.inCksumErrs, previousUdpInCksumErrs, cksumDeltas)) > 0.0D) {
                    anyIncremented = true;
                    udpCksumIncremented = true;
                }
                cksumDeltas.add(new Double(cksumGap));

                double overflowGap;
                if((overflowGap = FileRangeFinder.deltaOrAverage(udpRecord.inOverflows, previousUdpInOverflows, overflowDeltas)) > 0.0D) {
                    anyIncremented = true;
                    udpOverflowSeen = true;
                }
                overflowDeltas.add(new Double(overflowGap));

                // Rates are fractions of the datagrams received in the interval and are skipped
                // when none arrived. Example: 3 overflows against 100 datagrams give 0.03, which
                // is above 0.02, so udpOverflowRateHigh is raised; 2 of 100 give exactly 0.02 and
                // do not.
                if(udpInGap > 0.0D) {
                    if(overflowGap / udpInGap > 0.02D) {
                        udpOverflowRateHigh = true;
                    }

                    if(cksumGap / udpInGap > 0.02D) {
                        udpCksumRateHigh = true;
                    }
                }
            }

            // The previous values move to this record on every pass, the first one included.
            previousUdpInDatagrams = udpRecord.inDatagrams;
            previousUdpOutDatagrams = udpRecord.outDatagrams;
            previousUdpRecvErrors = udpRecord.inErrors;
            previousUdpSendErrors = udpRecord.outErrors;
            previousUdpInOverflows = udpRecord.inOverflows;
            previousUdpInCksumErrs = udpRecord.inCksumErrs;
            previousUdpInErrors = udpRecord.inErrors;
            previousUdpOutErrors = udpRecord.outErrors;
        }
    }

    /**
     * Walks tcpRecords the same way as computeUdpDeltas. The first record seeds the previous
     * values, and each later record appends a delta per TCP counter and one retransmission rate.
     * With n records, each list, retransRates included, holds n - 1 entries.
     */
    private static void computeTcpDeltas() {
        boolean isFirstEntry = true;
        boolean isFirstDelta = true;
        double previousTcpInSegs = 0.0D;
        double previousTcpOutSegs = 0.0D;
        double previousTcpRetransSegs = 0.0D;
        double previousTcpInInorderSegs = 0.0D;
        double previousTcpInUnorderSegs = 0.0D;
        double previousTcpInInorderBytes = 0.0D;
        double previousTcpInUnorderBytes = 0.0D;
        double previousTcpOutDataSegs = 0.0D;
        double previousTcpOutDataBytes = 0.0D;
        double previousTcpRetransBytes = 0.0D;
        Set tcpRecordSet;
        Iterator tcpRecordIterator = (tcpRecordSet = tcpRecords.entrySet()).iterator();

        while(tcpRecordIterator.hasNext()) {
            Map.Entry tcpRecordEntry;
            TcpStats tcpRecord = (TcpStats)(tcpRecordEntry = (Map.Entry)tcpRecordIterator.next()).getValue();
            if(isFirstEntry) {
                previousTcpInSegs = tcpRecord.inSegs;
                previousTcpOutSegs = tcpRecord.outSegs;
                previousTcpRetransSegs = tcpRecord.retransSegs;
                previousTcpInInorderSegs = tcpRecord.inInorderSegs;
                previousTcpInUnorderSegs = tcpRecord.inUnorderSegs;
                previousTcpInInorderBytes = tcpRecord.inInorderBytes;
                previousTcpInUnorderBytes = tcpRecord.inUnorderBytes;
                previousTcpOutDataSegs = tcpRecord.outDataSegs;
                previousTcpOutDataBytes = tcpRecord.outDataBytes;
                previousTcpRetransBytes = tcpRecord.retransBytes;
                isFirstEntry = false;
            }

            if(isFirstDelta) {
                isFirstDelta = false;
            } else {
                double tcpInGap;
                if((tcpInGap = FileRangeFinder.deltaOrAverage(tcpRecord.inSegs, previousTcpInSegs, tcpInSegDeltas)) > 0.0D) {
                    ipRecvIncremented = true;
                }
                tcpInSegDeltas.add(new Double(tcpInGap));

                double tcpOutGap;
                if((tcpOutGap = FileRangeFinder.deltaOrAverage(tcpRecord.outSegs, previousTcpOutSegs, tcpOutSegDeltas)) > 0.0D) {
                    ipOutIncremented = true;
                }
                tcpOutSegDeltas.add(new Double(tcpOutGap));

                double retransGap;
                if((retransGap = FileRangeFinder.deltaOrAverage(tcpRecord.retransSegs, previousTcpRetransSegs, tcpRetransDeltas)) > 0.0D) {
                    ipDiscardIncremented = true;
                }
                tcpRetransDeltas.add(new Double(retransGap));

                double inorderSegGap;
                if((inorderSegGap = FileRangeFinder.deltaOrAverage(tcpRecord.inInorderSegs, previousTcpInInorderSegs, inorderSegDeltas)) > 0.0D) {
                    inorderSegsIncremented = true;
                }
                inorderSegDeltas.add(new Double(inorderSegGap));

                double unorderSegGap;
                if((unorderSegGap = FileRangeFinder.deltaOrAverage(tcpRecord.inUnorderSegs, previousTcpInUnorderSegs, unorderSegDeltas)) > 0.0D) {
                    unorderSegsIncremented = true;
                }
                unorderSegDeltas.add(new Double(unorderSegGap));

                double inorderBytesGap;
                if((inorderBytesGap = FileRangeFinder.deltaOrAverage(tcpRecord.inInorderBytes, previousTcpInInorderBytes, inorderBytesDeltas)) > 0.0D) {
                    inorderBytesIncremented = true;
                }
                inorderBytesDeltas.add(new Double(inorderBytesGap));

                double unorderBytesGap;
                if((unorderBytesGap = FileRangeFinder.deltaOrAverage(tcpRecord.inUnorderBytes, previousTcpInUnorderBytes, unorderBytesDeltas)) > 0.0D) {
                    unorderBytesIncremented = true;
                }
                unorderBytesDeltas.add(new Double(unorderBytesGap));

                double outDataSegGap;
                if((outDataSegGap = FileRangeFinder.deltaOrAverage(tcpRecord.outDataSegs, previousTcpOutDataSegs, outDataSegDeltas)) > 0.0D) {
                    outDataSegsIncremented = true;
                }
                outDataSegDeltas.add(new Double(outDataSegGap));

                double outDataBytesGap;
                if((outDataBytesGap = FileRangeFinder.deltaOrAverage(tcpRecord.outDataBytes, previousTcpOutDataBytes, outDataBytesDeltas)) > 0.0D) {
                    outDataBytesIncremented = true;
                }
                outDataBytesDeltas.add(new Double(outDataBytesGap));

                double retransBytesGap;
                if((retransBytesGap = FileRangeFinder.deltaOrAverage(tcpRecord.retransBytes, previousTcpRetransBytes, retransBytesDeltas)) > 0.0D) {
                    retransBytesIncremented = true;
                }
                retransBytesDeltas.add(new Double(retransBytesGap));

                // The rate is retransmitted segments as a percentage of the segments sent in the
                // interval. Example: 12 retransmits against 100 sent give 12.0, which is over 10
                // and under 15, so retransRateElevated is raised. 15 of 100 give 15.0 and raise
                // retransRateHigh instead. A rate of exactly 10.0 raises neither.
                if(tcpOutGap > 0.0D) {
                    double retransRate;
                    if((retransRate = retransGap / tcpOutGap * 100.0D) >= 15.0D) {
                        retransRateHigh = true;
                    }

                    if(retransRate > 10.0D && retransRate < 15.0D) {
                        retransRateElevated = true;
                    }

                    retransRates.add(new Double(retransRate));
                } else {
                    // An interval with no segments sent records 0.0, which keeps retransRates
                    // aligned with the delta lists.
                    retransRates.add(new Double(0.0D));
                }

                // Out-of-order share of the segments received, in percent. Example: 98 in order
                // and 2 out of order give 2 / 100 * 100 = 2.0, which meets the 2 percent limit.
                if(inorderSegGap + unorderSegGap > 0.0D && unorderSegGap / (inorderSegGap + unorderSegGap) * 100.0D >= 2.0D) {
                    unorderPctHigh = true;
                }

                if(inorderBytesGap + unorderBytesGap > 0.0D && unorderBytesGap / (inorderBytesGap + unorderBytesGap) * 100.0D >= 2.0D) {
                    unorderBytesPctHigh = true;
                }

                // Percentages of 2 or more raise these flags. Each division is skipped when its
                // denominator is zero.
                if(tcpOutGap > 0.0D && retransGap / tcpOutGap * 100.0D >= 2.0D) {
                    retransPctHigh = true;
                }

                if(outDataBytesGap > 0.0D && retransBytesGap / outDataBytesGap * 100.0D >= 2.0D) {
                    retransBytesPctHigh = true;
                }
            }

            previousTcpInSegs = tcpRecord.inSegs;
            previousTcpOutSegs = tcpRecord.outSegs;
            previousTcpRetransSegs = tcpRecord.retransSegs;
            previousTcpInInorderSegs = tcpRecord.inInorderSegs;
            previousTcpInUnorderSegs = tcpRecord.inUnorderSegs;
            previousTcpInInorderBytes = tcpRecord.inInorderBytes;
            previousTcpInUnorderBytes = tcpRecord.inUnorderBytes;
            previousTcpOutDataSegs = tcpRecord.outDataSegs;
            previousTcpOutDataBytes = tcpRecord.outDataBytes;
            previousTcpRetransBytes = tcpRecord.retransBytes;
        }
    }

    /**
     * Differences the ipRecords in file order the same way. For each record after the first, it
     * appends one delta per IP counter plus a reassembly failure ratio for the interval.
     */
    private static void computeIpDeltas() {
        Set ipRecordSet;
        Iterator ipRecordIterator = (ipRecordSet = ipRecords.entrySet()).iterator();
        boolean isFirstEntry = true;
        boolean isFirstDelta = true;
        double previousInDatagrams = 0.0D;
        double previousInErrors = 0.0D;
        double previousOutDatagrams = 0.0D;
        double previousInCksumErrs = 0.0D;
        double previousReasmReqds = 0.0D;
        double previousReasmOks = 0.0D;
        double previousReasmFails = 0.0D;

        while(ipRecordIterator.hasNext()) {
            Map.Entry ipRecordEntry;
            IpStats ipRecord = (IpStats)(ipRecordEntry = (Map.Entry)ipRecordIterator.next()).getValue();
            if(isFirstEntry) {
                previousInDatagrams = ipRecord.inDatagrams;
                previousInErrors = ipRecord.inErrors;
                previousOutDatagrams = ipRecord.outDatagrams;
                previousInCksumErrs = ipRecord.inCksumErrs;
                previousReasmReqds = ipRecord.reasmReqds;
                previousReasmOks = ipRecord.reasmOks;
                previousReasmFails = ipRecord.reasmFails;
                isFirstEntry = false;
            }

            if(isFirstDelta) {
                isFirstDelta = false;
            } else {
                double inGap;
                if((inGap = FileRangeFinder.deltaOrAverage(ipRecord.inDatagrams, previousInDatagrams, rawipInDeltas)) > 0.0D) {
                    rawipInIncremented = true;
                }
                rawipInDeltas.add(new Double(inGap));

                double errGap;
                if((errGap = FileRangeFinder.deltaOrAverage(ipRecord.inErrors, previousInErrors, rawipErrDeltas)) > 0.0D) {
                    rawipErrIncremented = true;
                }
                rawipErrDeltas.add(new Double(errGap));

                double outGap;
                if((outGap = FileRangeFinder.deltaOrAverage(ipRecord.outDatagrams, previousOutDatagrams, rawipOutDeltas)) > 0.0D) {
                    rawipOutIncremented = true;
                }
                rawipOutDeltas.add(new Double(outGap));

                double cksumGap;
                if((cksumGap = FileRangeFinder.deltaOrAverage(ipRecord.inCksumErrs, previousInCksumErrs, rawipCksumDeltas)) > 0.0D) {
                    rawipCksumIncremented = true;
                }
                rawipCksumDeltas.add(new Double(cksumGap));

                double reasmReqGap = FileRangeFinder.deltaOrAverage(ipRecord.reasmReqds, previousReasmReqds, reasmReqDeltas);
                if(reasmReqGap > 0.0D) {
                    reasmReqIncremented = true;
                }
                reasmReqDeltas.add(new Double(reasmReqGap));

                double reasmOkGap;
                if((reasmOkGap = FileRangeFinder.deltaOrAverage(ipRecord.reasmOks, previousReasmOks, reasmOkDeltas)) > 0.0D) {
                    reasmOkIncremented = true;
                }
                reasmOkDeltas.add(new Double(reasmOkGap));

                double reasmFailGap;
                if((reasmFailGap = FileRangeFinder.deltaOrAverage(ipRecord.reasmFails, previousReasmFails, reasmFailDeltas)) > 0.0D) {
                    reasmFailIncremented = true;
                }
                reasmFailDeltas.add(new Double(reasmFailGap));

                // Checks the reassembly failure ratio as a fraction. Example: 3 failures for 100
                // requests gives 0.03, which is over the 0.02 limit. The ratio is kept in percent
                // (3.0), 0.0 for an interval without requests.
                if(reasmReqGap > 0.0D && reasmFailGap / reasmReqGap > 0.02D) {
                    reasmRatioHigh = true;
                }
                reasmRatioDeltas.add(new Double(reasmReqGap > 0.0D ? reasmFailGap / reasmReqGap * 100.0D : 0.0D));
            }

            previousInDatagrams = ipRecord.inDatagrams;
            previousInErrors = ipRecord.inErrors;
            previousOutDatagrams = ipRecord.outDatagrams;
            previousInCksumErrs = ipRecord.inCksumErrs;
            previousReasmReqds = ipRecord.reasmReqds;
            previousReasmOks = ipRecord.reasmOks;
            previousReasmFails = ipRecord.reasmFails;
        }
    }

    /**
     * Appends the IP table and findings to lines and returns the same list. It reads the static
     * lists filled by the latest parseNetstat run, so it reflects only that run.
     */
    public static List appendIpFindings(List lines) {
        // Averages from FileRangeFinder.average are cast to int, which drops the fraction: an
        // average of 12.9 prints as 12.
        int inDatagramsAvg = (int)FileRangeFinder.average(rawipInDeltas);
        int inErrorsAvg = (int)FileRangeFinder.average(rawipErrDeltas);
        int outDatagramsAvg = (int)FileRangeFinder.average(rawipOutDeltas);
        int inCksumErrsAvg = (int)FileRangeFinder.average(rawipCksumDeltas);
        int reasmReqdsAvg = (int)FileRangeFinder.average(reasmReqDeltas);
        int reasmOksAvg = (int)FileRangeFinder.average(reasmOkDeltas);
        int reasmFailsAvg = (int)FileRangeFinder.average(reasmFailDeltas);
        double reasmRatioAvg = FileRangeFinder.average(reasmRatioDeltas);
        // Rounds the ratio average to two decimals. Example: 3.456 becomes Math.round(345.6) =
        // 346, then 3.46.
        reasmRatioAvg = (double)Math.round(reasmRatioAvg * 100.0D) / 100.0D;
        // Each value is passed to OSWGraph_2.padValue with width 10 before it is placed in the
        // fixed-spacing row text.
        String inDatagramsText = OSWGraph_2.padValue(Integer.toString(inDatagramsAvg), 10);
        String inErrorsText = OSWGraph_2.padValue(Integer.toString(inErrorsAvg), 10);
        String outDatagramsText = OSWGraph_2.padValue(Integer.toString(outDatagramsAvg), 10);
        String inCksumErrsText = OSWGraph_2.padValue(Integer.toString(inCksumErrsAvg), 10);
        String reasmReqdsText = OSWGraph_2.padValue(Integer.toString(reasmReqdsAvg), 10);
        String reasmOksText = OSWGraph_2.padValue(Integer.toString(reasmOksAvg), 10);
        String reasmFailsText = OSWGraph_2.padValue(Integer.toString(reasmFailsAvg), 10);
        String reasmRatioText = OSWGraph_2.padValue(Double.toString(reasmRatioAvg), 10);
        lines.add("\nThe following IP statistics were found to have incremented over this analysis period:\n");
        lines.add("\n");
        lines.add("\nPARAMETER               AVERAGE VALUE PER SNAP   THRESHOLD   SAMPLES>THRESHOLD");
        lines.add("\n--------------------------------------------------------------------------------------------------");
        // Each counter row appears only if that counter grew in at least one interval. Rows
        // without a threshold pass -1.0 to countAbove.
        if(rawipInIncremented) {
            lines.add("\nrawipInDatagrams                    " + inDatagramsText + "         " + "N/A" + "               " + FileRangeFinder.countAbove(rawipInDeltas, -1.0D));
        }

        if(rawipErrIncremented) {
            lines.add("\nrawipInErrors                       " + inErrorsText + "           " + "1" + "               " + FileRangeFinder.countAbove(rawipErrDeltas, 1.0D));
        }

        if(rawipOutIncremented) {
            lines.add("\nrawipOutDatagrams                   " + outDatagramsText + "         " + "N/A" + "               " + FileRangeFinder.countAbove(rawipOutDeltas, -1.0D));
        }

        if(rawipCksumIncremented) {
            lines.add("\nrawipInCksumErrs                    " + inCksumErrsText + "           " + "1" + "               " + FileRangeFinder.countAbove(rawipCksumDeltas, 1.0D));
        }

        if(reasmReqIncremented) {
            lines.add("\nipReasmReqds                        " + reasmReqdsText + "         " + "N/A" + "               " + FileRangeFinder.countAbove(reasmReqDeltas, -1.0D));
        }

        if(reasmOkIncremented) {
            lines.add("\nipReasmOKs                          " + reasmOksText + "         " + "N/A" + "               " + FileRangeFinder.countAbove(reasmOkDeltas, -1.0D));
        }

        if(reasmFailIncremented) {
            lines.add("\nipReasmFails                        " + reasmFailsText + "         " + "N/A" + "               " + FileRangeFinder.countAbove(reasmFailDeltas, -1.0D));
        }

        // The ratio row is printed in every run. Its threshold column shows 2%, and countAbove is
        // given 2.0 because reasmRatioDeltas holds percentages.
        lines.add("\nipReasmFails / ipReasmReqds         " + reasmRatioText + "          " + "2%" + "               " + FileRangeFinder.countAbove(reasmRatioDeltas, 2.0D));
        lines.add("\n");
        lines.add("\n");
        // The findings block opens when input errors, bad checksums or a high reassembly ratio
        // were seen. rawipErrIncremented alone opens it without adding a bullet of its own.
        if(rawipErrIncremented || reasmRatioHigh || rawipCksumIncremented) {
            lines.add("\n");
            lines.add("\nWhat are the important findings:");
            lines.add("\n");
            if(rawipCksumIncremented) {
                lines.add("\n*Fragments are being dropped which indicates either a network is corrupting packets or a device driver receive queue is not large enough.");
                lines.add("\n");
            }

            if(reasmRatioHigh) {
                lines.add("\n*The ratio of ipReasmFails / ipReasmReqds  > 2% - This indicates there is a high ratio for packet reassembly detected. ");
            }

            lines.add("\n");
        } else {
            lines.add("\nNo significant findings. The ip statistics are good.");
            lines.add("\n");
        }

        return lines;
    }

    /**
     * Appends the UDP table and findings for the latest run to lines and returns the same list.
     * Averages are cast to int as in the IP table, and a row appears only for a counter whose flag
     * computeUdpDeltas raised.
     */
    public static List appendUdpFindings(List lines) {
        int udpInAvg = (int)FileRangeFinder.average(udpInDeltas);
        int udpOutAvg = (int)FileRangeFinder.average(udpOutDeltas);
        int inErrAvg = (int)FileRangeFinder.average(inErrDeltas);
        int outErrAvg = (int)FileRangeFinder.average(outErrDeltas);
        int cksumAvg = (int)FileRangeFinder.average(cksumDeltas);
        int overflowAvg = (int)FileRangeFinder.average(overflowDeltas);
        String udpInText = OSWGraph_2.padValue(Integer.toString(udpInAvg), 10);
        String udpOutText = OSWGraph_2.padValue(Integer.toString(udpOutAvg), 10);
        String inErrText = OSWGraph_2.padValue(Integer.toString(inErrAvg), 10);
        String outErrText = OSWGraph_2.padValue(Integer.toString(outErrAvg), 10);
        String cksumText = OSWGraph_2.padValue(Integer.toString(cksumAvg), 10);
        String overflowText = OSWGraph_2.padValue(Integer.toString(overflowAvg), 10);
        lines.add("\nThe following UDP statistics were found to have incremented over this analysis period.");
        lines.add("\n");
        lines.add("\nPARAMETER                                   AVERAGE VALUE PER SNAP   THRESHOLD   SAMPLES>THRESHOLD");
        lines.add("\n--------------------------------------------------------------------------------------------------");
        if(udpInIncremented) {
            lines.add("\nudpInDatagrams                                          " + udpInText + "         " + "N/A" + "               " + FileRangeFinder.countAbove(udpInDeltas, -1.0D));
        }

        if(udpOutIncremented) {
            lines.add("\nudpOutDatagrams                                         " + udpOutText + "         " + "N/A" + "               " + FileRangeFinder.countAbove(udpOutDeltas, -1.0D));
        }

        if(udpInErrIncremented) {
            // Error rows show a threshold of 1 and pass 1.0 to countAbove, the same value printed
            // in that column.
            lines.add("\nudpInErrors                                             " + inErrText + "           " + "1" + "               " + FileRangeFinder.countAbove(inErrDeltas, 1.0D));
        }

        if(udpOutErrIncremented) {
            lines.add("\nudpOutErrors                                            " + outErrText + "           " + "1" + "               " + FileRangeFinder.countAbove(outErrDeltas, 1.0D));
        }

        if(udpCksumIncremented) {
            lines.add("\nudpInCksumErrs                                          " + cksumText + "           " + "1" + "               " + FileRangeFinder.countAbove(cksumDeltas, 1.0D));
        }

        if(udpOverflowSeen) {
            lines.add("\nudpInOverflows                                          " + overflowText + "           " + "1" + "               " + FileRangeFinder.countAbove(overflowDeltas, 1.0D));
        }

        lines.add("\n");
        lines.add("\n");
        // udpDroppedSeen and udpDroppedAltSeen follow udpInErrors and udpOutErrors, so this test
        // covers the dropped-packet note below.
        if(udpInErrIncremented || udpOutErrIncremented || udpOverflowSeen || udpCksumIncremented || udpCksumRateHigh || udpOverflowRateHigh) {
            lines.add("\n");
            lines.add("\nWhat are the important findings:");
            lines.add("\n");
            if(udpDroppedSeen || udpDroppedAltSeen) {
                lines.add("\n*Dropped UDP packets were observed during this analysis.");
                lines.add("\nYou should avoid any dropped packets in UDP protocol");
                lines.add("\n");
            }

            if(udpOverflowSeen) {
                lines.add("\n*Socket overflows were observed during this analysis.");
                lines.add("\nUDP socket receive buffer on the local machine is too small.");
                lines.add("\nThis may indicate inadequate udp recv/send buffer size, or sb_max");
                lines.add("\nYou should also check if the application is not reading the data fast enough");
                lines.add("\n");
            }

            if(udpCksumIncremented) {
                lines.add("\n*Bad checksums were observed during this analysis.");
                lines.add("\nBad checksums could happen due to hardware card or cable failure.");
                lines.add("\n");
            }

            // The two rate notes follow the 0.02 fraction tests in computeUdpDeltas, which the
            // text states as 2%.
            if(udpCksumRateHigh) {
                lines.add("\n*The checksums error rate was observed to be high during this analysis.");
                lines.add("\nThe error rate is computed by: ");
                lines.add("\nRate = udpInCksumErrs / udpInDatagrams. ");
                lines.add("\nThis value should be less than 2%.");
                lines.add("\n");
            }

            if(udpOverflowRateHigh) {
                lines.add("\n*The buffer overflow rate was observed to be high during this analysis.");
                lines.add("\nThe overflow rate is computed by: ");
                lines.add("\nRate = udpInOverflows / udpInDatagrams. ");
                lines.add("\nThis value should be less than 2%.");
                lines.add("\n");
            }
        } else {
            lines.add("\nNo significant findings. The udp statistics are good.");
            lines.add("\n");
        }

        return lines;
    }

    /**
     * Appends the TCP table and findings for the latest run. Unlike the IP and UDP tables, the
     * findings heading is always printed, followed by either the retransmission notes or the
     * acceptable-rate line.
     */
    public static List appendTcpFindings(List lines) {
        int tcpInSegsAvg = (int)FileRangeFinder.average(tcpInSegDeltas);
        int tcpOutSegsAvg = (int)FileRangeFinder.average(tcpOutSegDeltas);
        int tcpRetransSegsAvg = (int)FileRangeFinder.average(tcpRetransDeltas);
        int inorderSegsAvg = (int)FileRangeFinder.average(inorderSegDeltas);
        int inorderBytesAvg = (int)FileRangeFinder.average(inorderBytesDeltas);
        int unorderSegsAvg = (int)FileRangeFinder.average(unorderSegDeltas);
        int unorderBytesAvg = (int)FileRangeFinder.average(unorderBytesDeltas);
        int outDataSegsAvg = (int)FileRangeFinder.average(outDataSegDeltas);
        int outDataBytesAvg = (int)FileRangeFinder.average(outDataBytesDeltas);
        int retransBytesAvg = (int)FileRangeFinder.average(retransBytesDeltas);
        double retransRateAvg = FileRangeFinder.average(retransRates);
        double roundedRetransRate;
        // Two-decimal rounding as in appendIpFindings. Example: an average of 12.344 becomes
        // Math.round(1234.4) = 1234 and prints as 12.34.
        roundedRetransRate = (double)Math.round(retransRateAvg * 100.0D) / 100.0D;
        String retransRateText = OSWGraph_2.padValue(Double.toString(roundedRetransRate), 10);
        String tcpInSegsText = OSWGraph_2.padValue(Integer.toString(tcpInSegsAvg), 10);
        String tcpOutSegsText = OSWGraph_2.padValue(Integer.toString(tcpOutSegsAvg), 10);
        String tcpRetransSegsText = OSWGraph_2.padValue(Integer.toString(tcpRetransSegsAvg), 10);
        String inorderSegsText = OSWGraph_2.padValue(Integer.toString(inorderSegsAvg), 10);
        String inorderBytesText = OSWGraph_2.padValue(Integer.toString(inorderBytesAvg), 10);
        String unorderSegsText = OSWGraph_2.padValue(Integer.toString(unorderSegsAvg), 10);
        String unorderBytesText = OSWGraph_2.padValue(Integer.toString(unorderBytesAvg), 10);
        String outDataSegsText = OSWGraph_2.padValue(Integer.toString(outDataSegsAvg), 10);
        String outDataBytesText = OSWGraph_2.padValue(Integer.toString(outDataBytesAvg), 10);
        String retransBytesText = OSWGraph_2.padValue(Integer.toString(retransBytesAvg), 10);
        lines.add("\nThe following TCP statistics were found to have incremented over this analysis period:\n");
        lines.add("\n");
        lines.add("\nPARAMETER               AVERAGE VALUE PER SNAP   THRESHOLD   SAMPLES>THRESHOLD");
        lines.add("\n--------------------------------------------------------------------------------------------------");
        if(ipRecvIncremented) {
            lines.add("\ntcpInSegs                           " + tcpInSegsText + "         " + "N/A" + "               " + FileRangeFinder.countAbove(tcpInSegDeltas, -1.0D));
        }

        if(ipOutIncremented) {
            lines.add("\ntcpOutSegs                          " + tcpOutSegsText + "         " + "N/A" + "               " + FileRangeFinder.countAbove(tcpOutSegDeltas, -1.0D));
        }

        if (ipDiscardIncremented) {
            lines.add("\ntcpRetransSegs                      " + tcpRetransSegsText + "         " + "N/A" + "               " + FileRangeFinder.countAbove(tcpRetransDeltas, -1.0D));
        }

        if(inorderSegsIncremented) {
            lines.add("\ntcpInInorderSegs                    " + inorderSegsText + "         " + "N/A" + "               " + FileRangeFinder.countAbove(inorderSegDeltas, -1.0D));
        }

        if(inorderBytesIncremented) {
            lines.add("\ntcpInInorderBytes                   " + inorderBytesText + "         " + "N/A" + "               " + FileRangeFinder.countAbove(inorderBytesDeltas, -1.0D));
        }

        if(unorderSegsIncremented) {
            lines.add("\ntcpInUnorderSegs                    " + unorderSegsText + "         " + "N/A" + "               " + FileRangeFinder.countAbove(unorderSegDeltas, -1.0D));
        }

        if(unorderBytesIncremented) {
            lines.add("\ntcpInUnorderBytes                   " + unorderBytesText + "         " + "N/A" + "               " + FileRangeFinder.countAbove(unorderBytesDeltas, -1.0D));
        }

        if(outDataSegsIncremented) {
            lines.add("\ntcpOutDataSegs                      " + outDataSegsText + "         " + "N/A" + "               " + FileRangeFinder.countAbove(outDataSegDeltas, -1.0D));
        }

        if(outDataBytesIncremented) {
            lines.add("\ntcpOutDataBytes                     " + outDataBytesText + "         " + "N/A" + "               " + FileRangeFinder.countAbove(outDataBytesDeltas, -1.0D));
        }

        if(retransBytesIncremented) {
            lines.add("\ntcpRetransBytes                     " + retransBytesText + "         " + "N/A" + "               " + FileRangeFinder.countAbove(retransBytesDeltas, -1.0D));
        }

        // The rate row is always printed. countAbove gets 15.0, the level at which
        // computeTcpDeltas raises retransRateHigh.
        lines.add("\nretransmission rate                 " + retransRateText + "         " + "15%" + "               " + FileRangeFinder.countAbove(retransRates, 15.0D));
        lines.add("\n");
        lines.add("\nWhat are the important findings:");
        lines.add("\n");
        // The note quotes the same retransRateText, so it shows the rounded average, not the
        // interval that raised the flag.
        if(retransRateHigh || retransRateElevated) {
            lines.add("\n*Retransmission Rate. The retransmission rate is computed as follows:");
            lines.add("\nRetransmission Rate = packets retransmitted / total packets sent. The average retransmission ");
            lines.add("\nrate captured during this analysis was " + retransRateText + "%");
            lines.add("\nValues over 10% are considered high. Values over 15% are problems that need to be addressed.");
        }

        if(!retransRateHigh && !retransRateElevated) {
            lines.add("\nDuring this analysis period the retransmission rate is acceptable.");
        }

        if(retransRateHigh || retransRateElevated) {
            // Elevated and high print the same line. The elevated line is printed only when no
            // interval raised the high flag.
            if(retransRateElevated && !retransRateHigh) {
                lines.add("\n*The value for retransmission rate was high. ");
                lines.add("\n");
            }

            if(retransRateHigh) {
                lines.add("\n*The value for retransmission rate was high.");
                lines.add("\n");
            }

            // unorderPctHigh is consulted only inside this branch, so its line appears only when
            // the retransmission rate was also flagged.
            if(unorderPctHigh) {
                lines.add("\n");
                lines.add("\n*Any non-zero value for retransmission timeout is considered high");
            }
        } else {
            lines.add("\n");
            lines.add("\nNo significant findings. The tcp statistics are good.");
            lines.add("\n");
        }

        lines.add("\n");
        return lines;
    }

    /**
     * For every interface, walks its five value lists in step. Index 0 seeds the previous values,
     * and each later index appends a delta per counter plus rates built from those deltas. Index 0
     * adds rates but no deltas, so per interface the rate lists gain one entry more than the delta
     * lists. Any positive error or collision delta, or any rate over its limit, raises a flag
     * shared by all interfaces.
     */
    private static void computeInterfaceDeltas() {
        double previousCollisions = 0.0D;
        double previousInErrors = 0.0D;
        double previousOutErrors = 0.0D;
        double previousIpkts = 0.0D;
        double previousOpkts = 0.0D;
        double inErrorDelta = 0.0D;
        double outErrorDelta = 0.0D;
        double collisionDelta = 0.0D;
        double ipktsDelta = 0.0D;
        double opktsDelta = 0.0D;
        Set interfaceSet;
        for(Iterator interfaceIterator = (interfaceSet = interfaceStats.entrySet()).iterator(); interfaceIterator.hasNext(); ) {
            Map.Entry interfaceEntry;
            InterfaceStats stats = (InterfaceStats)(interfaceEntry = (Map.Entry)interfaceIterator.next()).getValue();
            // Resetting here keeps one interface's last deltas out of the next interface's first
            // rates, so those first rates come out as 0.0.
            inErrorDelta = outErrorDelta = collisionDelta = ipktsDelta = opktsDelta = 0.0D;

            // addInterfaceSample adds to all five lists together, so the size of stats.inErrors
            // also bounds the other four.
            for(int i = 0; i < stats.inErrors.size(); ++i) {
                if(i == 0) {
                    previousInErrors = ((Double)stats.inErrors.get(i)).doubleValue();
                } else {
                    Double current = (Double)stats.inErrors.get(i);
                    inErrorDelta = FileRangeFinder.deltaOrAverage(current.doubleValue(), previousInErrors, stats.inErrorDeltas);
                    stats.inErrorDeltas.add(new Double(inErrorDelta));
                    previousInErrors = current.doubleValue();
                    if(inErrorDelta > 0.0D) {
                        // ipIncremented is raised by input errors and by collisions, not by packet
                        // counts.
                        ipIncremented = true;
                    }
                }

                if(i == 0) {
                    previousOutErrors = ((Double)stats.outErrors.get(i)).doubleValue();
                } else {
                    Double current = (Double)stats.outErrors.get(i);
                    outErrorDelta = FileRangeFinder.deltaOrAverage(current.doubleValue(), previousOutErrors, stats.outErrorDeltas);
                    stats.outErrorDeltas.add(new Double(outErrorDelta));
                    previousOutErrors = current.doubleValue();
                    if(outErrorDelta > 0.0D) {
                        outputErrorsSeen = true;
                    }
                }

                if(i == 0) {
                    previousCollisions = ((Double)stats.collisions.get(i)).doubleValue();
                } else {
                    Double current = (Double)stats.collisions.get(i);
                    collisionDelta = FileRangeFinder.deltaOrAverage(current.doubleValue(), previousCollisions, stats.collisionDeltas);
                    stats.collisionDeltas.add(new Double(collisionDelta));
                    previousCollisions = current.doubleValue();
                    if(collisionDelta > 0.0D) {
                        ipIncremented = true;
                    }
                }

                if(i == 0) {
                    previousIpkts = ((Double)stats.inPackets.get(i)).doubleValue();
                } else {
                    Double current = (Double)stats.inPackets.get(i);
                    ipktsDelta = FileRangeFinder.deltaOrAverage(current.doubleValue(), previousIpkts, stats.inPacketDeltas);
                    stats.inPacketDeltas.add(new Double(ipktsDelta));
                    previousIpkts = current.doubleValue();
                }

                if(i == 0) {
                    previousOpkts = ((Double)stats.outPackets.get(i)).doubleValue();
                } else {
                    Double current = (Double)stats.outPackets.get(i);
                    opktsDelta = FileRangeFinder.deltaOrAverage(current.doubleValue(), previousOpkts, stats.outPacketDeltas);
                    stats.outPacketDeltas.add(new Double(opktsDelta));
                    previousOpkts = current.doubleValue();
                }

                double inputErrorRate;
                // The input error rate is a fraction of the packets received. Example: 3 errors
                // over 100 packets give 0.03, which is above 0.025, so inputErrorRateHigh is
                // raised.
                if(ipktsDelta > 0.0D) {
                    inputErrorRate = inErrorDelta / ipktsDelta;
                } else {
                    inputErrorRate = 0.0D;
                }

                if(inputErrorRate > 0.025D) {
                    inputErrorRateHigh = true;
                }

                stats.inErrorRates.add(new Double(inputErrorRate));
                double saturationRate;
                // Saturation adds the collision and both error deltas and divides by all packets
                // moved. Example: 1 collision, 1 input error and 1 output error over 60 packets in
                // and 40 out give 3 / 100 = 0.03, which is above 0.02.
                if(ipktsDelta + opktsDelta > 0.0D) {
                    saturationRate = (collisionDelta + inErrorDelta + outErrorDelta) / (ipktsDelta + opktsDelta);
                } else {
                    saturationRate = 0.0D;
                }

                if(saturationRate > 0.02D) {
                    networkSaturated = true;
                }

                stats.collisionRates.add(new Double(saturationRate));
                double collisionRate;
                // The collision rate uses packets sent only. Example: 3 collisions over 100 sent
                // give 0.03, which is above 0.02 and raises outputSaturated.
                if(opktsDelta > 0.0D) {
                    collisionRate = collisionDelta / opktsDelta;
                } else {
                    collisionRate = 0.0D;
                }

                if(collisionRate > 0.02D) {
                    outputSaturated = true;
                }

                stats.outCollisionRates.add(new Double(collisionRate));
            }
        }

    }

    /**
     * Appends one row per interface with the sum of its deltas, which is how much each counter
     * grew across the run, then the interface findings. interfaceStats is a HashMap, so the row
     * order does not follow the order in which interfaces appeared.
     */
    public static List appendInterfaceFindings(List lines) {
        Set interfaceSet;
        Iterator interfaceIterator = (interfaceSet = interfaceStats.entrySet()).iterator();
        lines.add("\nAll Network Interface statistics over this analysis period.");
        lines.add("\n");
        lines.add("\nLINK                    IPKTS              OPKTS            IERRS          OERRS           COLLIS   ");
        lines.add("\n----------------------------------------------------------------------------------------------------");

        while(interfaceIterator.hasNext()) {
            Map.Entry interfaceEntry;
            InterfaceStats stats = (InterfaceStats)(interfaceEntry = (Map.Entry)interfaceIterator.next()).getValue();
            String linkText = OSWGraph_2.padLabel((String)interfaceEntry.getKey(), 10);
            // Sums are cast to int, dropping any fraction. The packet columns use width 12 and the
            // others width 10.
            String inErrorsText = OSWGraph_2.padValue(Integer.toString((int)FileRangeFinder.sum(stats.inErrorDeltas)), 10);
            String outErrorsText = OSWGraph_2.padValue(Integer.toString((int)FileRangeFinder.sum(stats.outErrorDeltas)), 10);
            String collisionsText = OSWGraph_2.padValue(Integer.toString((int)FileRangeFinder.sum(stats.collisionDeltas)), 10);
            String inPacketsText = OSWGraph_2.padValue(Integer.toString((int)FileRangeFinder.sum(stats.inPacketDeltas)), 12);
            String outPacketsText = OSWGraph_2.padValue(Integer.toString((int)FileRangeFinder.sum(stats.outPacketDeltas)), 12);
            lines.add("\n" + linkText + "       " + inPacketsText + "       " + outPacketsText + "       " + inErrorsText + "     " + outErrorsText + "       " + collisionsText);
            lines.add("\n");
        }

        // parseNetstat sets report.interfaceWarning from the same four flags, so this text and the
        // report agree.
        if(!outputErrorsSeen && !inputErrorRateHigh && !networkSaturated && !outputSaturated) {
            lines.add("\n");
            lines.add("\nNo significant findings. The network interfaces are good.");
            lines.add("\n");
        } else {
            lines.add("\n");
            lines.add("\nWhat are the important findings:");
            lines.add("\n");
            if(outputErrorsSeen) {
                lines.add("\n*Output errors were observed during this analysis.");
                lines.add("\nYou should avoid output errors.");
                lines.add("\n");
            }

            if(inputErrorRateHigh) {
                lines.add("\n");
                lines.add("\n*High Input Error Rate observed in some samples. The input error rate is computed as follows:");
                lines.add("\nIE Rate = ierrs / ipkts. The average input error ");
                lines.add("\nValues over 0.025% are considered high.");
                lines.add("\nOften a shortage of buffers can lead to input errors.");
                lines.add("\nYou may want to experiment with increasing the receive buffers to address this problem");
            }

            if(networkSaturated || outputSaturated) {
                lines.add("\n");
                lines.add("\n*High Network Saturation Observed in some samples.");
                lines.add("\nNetwork saturation can be investigated by looking at the collision rate over time.");
                lines.add("\nCollision rate can be calculated as...");
                lines.add("\n(Collis + Ierrs + Oerrs)/(Ipkts + Opkts) > 0.02 % or by");
                lines.add("\nCollis/Opkts > 0.02 % ");
                lines.add("\nYou may want to experiment with increasing the receive buffers to address this problem");
            }
        }
        return lines;
    }

    /**
     * Index of the line being parsed in the current file, shared with the helper methods only for
     * their messages.
     */
    private static int lineIndex;
    private static String defaultStatusText = "UNKNOWN";
    /**
     * Timestamp passed to the previous addInterfaceSample call, compared there to detect a new
     * snapshot.
     */
    private static String lastInterface = null;
    /**
     * Dates of the snapshots kept by the parse, handed to the report.
     */
    private static ArrayList timestamps = new ArrayList();
    /**
     * Raised when an interface's input error or collision count grew in some interval.
     */
    private static boolean ipIncremented = false;
    /**
     * Raised when some interval had more than 0.025 input errors per packet received.
     */
    private static boolean inputErrorRateHigh = false;
    /**
     * Raised when some interval's collisions plus errors exceeded 0.02 of all packets moved.
     */
    private static boolean networkSaturated = false;
    /**
     * Raised when some interval's collisions exceeded 0.02 of packets sent.
     */
    private static boolean outputSaturated = false;
    /**
     * Raised when an interface's output error count grew in some interval.
     */
    private static boolean outputErrorsSeen = false;
    private static boolean ipStatsFlag = false;
    private static boolean udpFlag = false;
    /**
     * Per-interface samples keyed by interface name.
     */
    private static HashMap interfaceStats = new HashMap();
    /**
     * Declared as HashMap but built as LinkedHashMap, here and in parseNetstat, so iteration
     * follows insertion order. The compute methods depend on that to pair each record with the one
     * before it.
     */
    private static HashMap ipRecords = new LinkedHashMap();
    private static HashMap udpRecords = new LinkedHashMap();
    private static HashMap tcpRecords = new LinkedHashMap();
    /**
     * Marks which interfaces already have a sample in the current snapshot.
     */
    private static HashMap interfaceSeen = new LinkedHashMap();
    /**
     * Per-interval UDP deltas, one entry for each record after the first.
     */
    private static ArrayList udpOutDeltas = new ArrayList();
    private static ArrayList udpInDeltas = new ArrayList();
    private static ArrayList recvErrDeltas = new ArrayList();
    private static ArrayList sendErrDeltas = new ArrayList();
    private static ArrayList overflowDeltas = new ArrayList();
    private static ArrayList cksumDeltas = new ArrayList();
    private static ArrayList inErrDeltas = new ArrayList();
    private static ArrayList outErrDeltas = new ArrayList();
    /**
     * Per-interval TCP deltas, filled by computeTcpDeltas in step with retransRates.
     */
    private static ArrayList tcpInSegDeltas = new ArrayList();
    private static ArrayList tcpOutSegDeltas = new ArrayList();
    private static ArrayList tcpRetransDeltas = new ArrayList();
    private static ArrayList inorderSegDeltas = new ArrayList();
    private static ArrayList unorderSegDeltas = new ArrayList();
    private static ArrayList inorderBytesDeltas = new ArrayList();
    private static ArrayList unorderBytesDeltas = new ArrayList();
    private static ArrayList outDataSegDeltas = new ArrayList();
    private static ArrayList outDataBytesDeltas = new ArrayList();
    private static ArrayList retransBytesDeltas = new ArrayList();
    /**
     * Raised when some interval's retransmission rate was over 10 and under 15 percent.
     */
    private static boolean retransRateElevated = false;
    /**
     * Raised by growth in tcpInSegs, tcpOutSegs and tcpRetransSegs respectively, and used to show
     * those rows in the TCP table.
     */
    private static boolean ipRecvIncremented = false;
    private static boolean ipOutIncremented = false;
    private static boolean ipDiscardIncremented = false;
    private static boolean unusedFlagL = false;
    /**
     * Raised when some interval's retransmission rate reached 15 percent.
     */
    private static boolean retransRateHigh = false;
    private static boolean unusedFlagN = false;
    private static boolean unusedFlagO = false;
    private static boolean unusedFlagP = false;
    private static boolean unusedFlagQ = false;
    private static boolean unusedFlagR = false;
    private static boolean unusedFlagS = false;
    /**
     * Raised by growth in the matching TCP counter and used to show its row in the TCP table.
     */
    private static boolean inorderSegsIncremented = false;
    private static boolean inorderBytesIncremented = false;
    private static boolean unorderSegsIncremented = false;
    private static boolean unorderBytesIncremented = false;
    private static boolean outDataSegsIncremented = false;
    private static boolean outDataBytesIncremented = false;
    private static boolean retransBytesIncremented = false;
    /**
     * Raised when an interval's out-of-order or retransmitted share reached 2 percent.
     */
    private static boolean unorderPctHigh = false;
    private static boolean unorderBytesPctHigh = false;
    private static boolean retransBytesPctHigh = false;
    private static boolean retransPctHigh = false;
    /**
     * Raised by growth in the matching IP counter and used to show its row in the IP table.
     */
    private static boolean rawipInIncremented = false;
    private static boolean rawipErrIncremented = false;
    private static boolean rawipOutIncremented = false;
    private static boolean rawipCksumIncremented = false;
    private static boolean reasmReqIncremented = false;
    private static boolean reasmOkIncremented = false;
    private static boolean reasmFailIncremented = false;
    /**
     * Raised when some interval had more than 2 reassembly failures per 100 requests.
     */
    private static boolean reasmRatioHigh = false;
    /**
     * Per-interval IP deltas, one entry for each record after the first. reasmRatioDeltas holds
     * percentages.
     */
    private static ArrayList rawipInDeltas = new ArrayList();
    private static ArrayList rawipErrDeltas = new ArrayList();
    private static ArrayList rawipOutDeltas = new ArrayList();
    private static ArrayList rawipCksumDeltas = new ArrayList();
    private static ArrayList reasmReqDeltas = new ArrayList();
    private static ArrayList reasmOkDeltas = new ArrayList();
    private static ArrayList reasmFailDeltas = new ArrayList();
    private static ArrayList reasmRatioDeltas = new ArrayList();
    /**
     * Retransmission rate in percent for each interval, 0.0 where nothing was sent.
     */
    private static ArrayList retransRates = new ArrayList();
    private static ArrayList retransRateSamples = new ArrayList();
    /**
     * Raised by computeUdpDeltas when UDP errors, checksum errors or overflows grew.
     */
    private static boolean anyIncremented = false;
    /**
     * Raised when udpInOverflows grew in some interval.
     */
    private static boolean udpOverflowSeen = false;
    /**
     * Raised when udpInErrors grew, together with udpInErrIncremented.
     */
    private static boolean udpDroppedSeen = false;
    /**
     * Raised when udpOutErrors grew, together with udpOutErrIncremented.
     */
    private static boolean udpDroppedAltSeen = false;
    private static boolean udpInIncremented = false;
    private static boolean udpOutIncremented = false;
    private static boolean udpCksumIncremented = false;
    private static boolean udpInErrIncremented = false;
    private static boolean udpOutErrIncremented = false;
    /**
     * Raised when checksum errors or overflows exceeded 0.02 of the datagrams received in some
     * interval.
     */
    private static boolean udpCksumRateHigh = false;
    private static boolean udpOverflowRateHigh = false;
    private static double scratchA = 0.0D;
    private static double scratchB = 0.0D;
    private static double scratchC = 0.0D;
}
