package unnamed;

import OSWGraph.OSWGraphMain;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * Reads the collector archive directories (OSWatcher and ExaWatcher formats), works out which files
 * fall into a requested time window and feeds the parsed samples to {@link ArchiveParser}.
 */
public final class FileRangeFinder {
    /**
     * Index of the line being handled in the current file, written by most loops and shared by
     * every method; it appears only in console messages, counts from zero and is not updated by
     * parseAixIostat, so that method's messages show whatever index an earlier loop left behind.
     */
    private static int lineNumber;
    /**
     * First token of the first line of a vmstat, iostat or nfsiostat file, written by the vmstat
     * readers and the determine*Config methods; parseOswIostat branches on "AIX" and "HP-UX",
     * parseNfsiostat compares it with the literal "AAIX", and parseVmstatDetails strips a prefix
     * from the virtual cpu value when it equals "AIX".
     */
    private static String osName = "UNKNOWN";
    /**
     * Platform name written by determineIostatConfig, determineHpuxIostatConfig and
     * determineNfsiostatConfig, which decide support from it; several row parsers also set it to
     * "UNKNOWN" when a row has fewer tokens than they read, so after a parse it can reflect the
     * last short row rather than the file header.
     */
    private static String platform = "UNKNOWN";
    /**
     * Counts "zzz" snapshot markers seen by the vmstat range finders and vmstat parsers over all
     * calls in the process; it starts at -1 so the first marker makes it 0, and nothing in this
     * class resets it.
     */
    private static int snapshotCount;
    /**
     * Device names found by determineHpuxIostatConfig, each mapped to a new DeviceStats;
     * parseSarOrMpstatFiles reads only the keys, so an HP-UX sar or mpstat parse finds no device
     * lines unless that detection ran earlier in the same process.
     */
    private static HashMap hpuxDevices;

    static {
        snapshotCount = -1;
        hpuxDevices = new HashMap<>();
    }

    /**
     * Reads NFS iostat snapshots: every "zzz" line opens a sample and records its date, the line
     * two above an "rpc bklog" header supplies the mount point, and the lines right after a
     * "read:" and a "write:" header supply two value lists that go with that mount point and
     * timestamp to ArchiveParser.processVmstatData. Nothing is sent until the write values are
     * read, so a read block is only reported when a write block follows it in the same snapshot.
     * With a date window only files inside fileRange are opened and only samples inside the window
     * are recorded.
     */
    public static void parseNfsiostat(String archiveDir, boolean isUnix, NetstatOptions options, Date startDate,
            Date endDate, FileRange fileRange) {
        String timestamp = null;
        String mountPoint = null;
        Map columns = new HashMap<>();
        ArrayList readValues = new ArrayList<>();
        ArrayList writeValues = new ArrayList<>();
        boolean firstHeader = true;
        boolean readPending = false;
        boolean writePending = false;
        boolean compressed = false;
        String startFile = null;
        Date sampleDate = null;
        // When osName holds the literal "AAIX" the whole NFS parse is replaced by parseAixIostat
        // over the oswiostat directory, and nothing below runs.
        if (osName.equals("AAIX")) {
            parseAixIostat(archiveDir, isUnix, options, startDate, endDate, fileRange);
        } else {
            try {
                String listCommand;
                if (isUnix) {
                    listCommand = "ls " + archiveDir + "/oswnfsiostat";
                } else {
                    listCommand = "cmd /c dir /b " + archiveDir + "\\oswnfsiostat";
                }
                // Each element of the returned array is one file name of the listing, in the order
                // the command printed them, and the index range below is applied to that order.
                String[] files = ArchiveParser.runCommand(listCommand, 0);
                boolean active;
                // With named files, reading stays off until the listing reaches the start name
                // with "vmstat" replaced by "nfsiostat", so "a_vmstat_b.dat" becomes
                // "a_nfsiostat_b.dat"; once switched on, nothing in this loop switches it off
                // again.
                if (options.filesSpecified) {
                    startFile = options.startFile.replaceFirst("vmstat", "nfsiostat");
                    options.endFile.replaceFirst("vmstat", "nfsiostat");
                    active = false;
                } else {
                    active = true;
                }
                int first;
                int last;
                // Without a window every file is read; with one, fileRange gives a half-open range
                // [startIndex, endIndex) that a range finder computed over the vmstat files and
                // that is applied here by position to the nfsiostat listing.
                if (startDate == null) {
                    first = 0;
                    last = files.length;
                } else {
                    first = fileRange.startIndex;
                    last = fileRange.endIndex;
                }
                if (files.length == 0) {
                    last = 0;
                }
                // Because the range was computed on another directory it is cut to this listing's
                // length; for example endIndex 7 over five files becomes 5, so the loop never
                // indexes past the array.
                if (last > files.length) {
                    last = files.length;
                }
                for (int fileIndex = first; fileIndex < last; fileIndex++) {
                    String fileName = files[fileIndex];
                    if (fileName.equals(startFile)) {
                        active = true;
                    }
                    if (active) {
                        // isNotDat decides which files are reported and skipped as compressed; the
                        // flag keeps the value from the last active file, so files before the
                        // start name are kept out by the active test rather than by this flag.
                        compressed = ArchiveParser.isNotDat(fileName);
                        if (compressed) {
                            System.out.println("Compressed file found. Ignoring  " + fileName + " ...");
                        } else {
                            System.out.println("Parsing file " + fileName + " ...");
                        }
                    }
                    if (fileName != null && !compressed && active) {
                        String readCommand;
                        if (isUnix) {
                            readCommand = "cat " + archiveDir + "/oswnfsiostat/" + fileName;
                        } else {
                            readCommand = "cmd /c type " + archiveDir + "\\oswnfsiostat\\" + fileName;
                        }
                        String[] lines = ArchiveParser.runCommand(readCommand, 0);
                        // One pass per line: the token map is rebuilt for every line, and the
                        // order of the checks below matters because a header flag set on one line
                        // is consumed by the next.
                        for (int lineIndex = 0; lineIndex < lines.length; lineIndex++) {
                            lineNumber = lineIndex;
                            try {
                                // Tokens are split on whitespace and mapped to their position; a
                                // token that occurs twice on a line keeps the position of its last
                                // occurrence.
                                StringTokenizer tokenizer = new StringTokenizer(lines[lineIndex]);
                                columns.clear();
                                int position = 0;
                                while (tokenizer.hasMoreTokens()) {
                                    columns.put(tokenizer.nextToken(), new Integer(position));
                                    position++;
                                }
                            } catch (NoSuchElementException ex) {
                                System.out.println("An exception occured in parseIOstat on line " + lineNumber);
                            }
                            // A "zzz" line opens a snapshot and clears both pending flags, so a
                            // header seen at the end of the previous snapshot cannot take the
                            // first line of the new one as its values.
                            if (columns.containsKey("zzz")) {
                                timestamp = ArchiveParser.parseTimeStamp(lines[lineIndex]);
                                readPending = false;
                                writePending = false;
                                // The parsed date decides window membership for this marker and
                                // for the write block handled later under it; if the text does not
                                // parse, sampleDate keeps the previous snapshot's date.
                                SimpleDateFormat format = new SimpleDateFormat("MMM dd HH:mm:ss yyyy");
                                try {
                                    sampleDate = format.parse(timestamp);
                                    // The window check is inclusive at both ends, written as
                                    // after-or-equal and before-or-equal; without a window every
                                    // marker date is recorded.
                                    if (startDate == null) {
                                        ArchiveParser.addDateToListD(timestamp);
                                    } else if ((sampleDate.after(startDate) || sampleDate.equals(startDate))
                                            && (sampleDate.before(endDate) || sampleDate.equals(endDate))) {
                                        ArchiveParser.addDateToListD(timestamp);
                                    }
                                } catch (ParseException ex) {
                                    System.out.println("An exception occured in insertVmstatLists on line " + lineNumber);
                                } catch (NullPointerException ex) {
                                    System.out.println("NullPointerException thrown!");
                                }
                            }
                            // the mount point is printed two lines above the rpc backlog header
                            if (lines[lineIndex].contains("rpc bklog")) {
                                // The mount point stays in force until the next "rpc bklog"
                                // header, so every read and write pair below it is reported under
                                // the same name.
                                mountPoint = lines[lineIndex - 2];
                            }
                            // The pending checks run before the header checks, so a "read:" header
                            // line itself is never taken as values; the line right after it is.
                            if (readPending) {
                                try {
                                    readValues.clear();
                                    StringTokenizer tokenizer = new StringTokenizer(lines[lineIndex]);
                                    while (tokenizer.hasMoreTokens()) {
                                        String token = tokenizer.nextToken();
                                        // Tokens containing a closing parenthesis are dropped, so
                                        // only bare value tokens enter the list.
                                        if (!token.contains(")")) {
                                            readValues.add(token);
                                        }
                                    }
                                    // The flag is cleared after one line, so only the single line
                                    // under the header is captured.
                                    readPending = false;
                                } catch (NoSuchElementException ex) {
                                    System.out.println("An exception occured in parseIOstat on line " + lineNumber);
                                }
                            }
                            // The write block triggers the report: the read values kept from the
                            // earlier block and these write values are sent together.
                            if (writePending) {
                                try {
                                    writeValues.clear();
                                    StringTokenizer tokenizer = new StringTokenizer(lines[lineIndex]);
                                    while (tokenizer.hasMoreTokens()) {
                                        String token = tokenizer.nextToken();
                                        if (!token.contains(")")) {
                                            writeValues.add(token);
                                        }
                                    }
                                    writePending = false;
                                    // The date tested is that of the most recent "zzz" line, so a
                                    // read and write pair is kept or dropped together with its
                                    // snapshot.
                                    if (startDate == null) {
                                        ArchiveParser.processVmstatData(readValues, writeValues, mountPoint, timestamp);
                                    } else if ((sampleDate.after(startDate) || sampleDate.equals(startDate))
                                            && (sampleDate.before(endDate) || sampleDate.equals(endDate))) {
                                        ArchiveParser.processVmstatData(readValues, writeValues, mountPoint, timestamp);
                                    }
                                } catch (NoSuchElementException ex) {
                                    System.out.println("An exception occured in parseIOstat on line " + lineNumber);
                                }
                            }
                            if (columns.containsKey("read:")) {
                                // Only the first "read:" header of the call is passed to
                                // ArchiveParser.copyMap; the returned map is not kept here.
                                if (firstHeader) {
                                    ArchiveParser.copyMap(columns);
                                    firstHeader = false;
                                }
                                readPending = true;
                            }
                            // A "write:" header arms the capture of the next line as write values
                            // and cancels any read capture, so a line carrying both headers leads
                            // to write values only.
                            if (columns.containsKey("write:")) {
                                writePending = true;
                                readPending = false;
                            }
                        }
                    }
                }
            } catch (IOException ex) {
                ex.printStackTrace();
                System.out.println("A IO exception occured in parseIOstat on line " + lineNumber);
            }
        }
        System.out.println();
    }

    /**
     * Scans every file of Vmstat.ExaWatcher, whatever the window, and finds the file indices that
     * hold the window's ends. Each file is tested with fileHasExadataTimestamps: in that layout
     * every "zzz" line carries a full date, otherwise the date comes from the first "Starting"
     * line and each sample line adds its time of day, with a day added whenever the time goes
     * backwards. startIndex is the last file with a sample at or before startDate and endIndex one
     * past the last file with a sample at or before endDate; with files holding 10:00-10:59,
     * 11:00-11:59 and 12:00-12:59 and a window 11:30 to 12:10 the result is [1, 3), so files 1 and
     * 2 are parsed.
     */
    public static FileRange findVmstatTimeRange(String archiveDir, boolean isUnix, Date startDate, Date endDate) {
        String timestamp = null;
        Map columns = new HashMap<>();
        String dayPrefix = null;
        Date sampleDate = null;
        Date previousDate = null;
        Date rangeStart = null;
        Date rangeEnd = null;
        int startIndex = 0;
        int endIndex = 0;
        boolean startFound = false;
        boolean endFound = false;
        FileRange result = new FileRange();
        boolean startAfterRequested = false;
        boolean firstSample = true;
        String firstTimestamp = null;
        String startTimestamp = null;
        String endTimestamp = null;
        boolean firstStartingLine = true;
        int badDateCount = 0;
        try {
            System.out.println();
            String listCommand;
            if (isUnix) {
                listCommand = "ls " + archiveDir + "/Vmstat.ExaWatcher";
            } else {
                listCommand = "cmd /c dir /b " + archiveDir + "\\Vmstat.ExaWatcher";
            }
            String[] files = ArchiveParser.runCommand(listCommand, 0);
            System.out.println("Validating times in the archive...");
            System.out.println();
            // With no end date the loops below never change endIndex, so the whole listing stays
            // in range.
            endIndex = files.length;
            for (int fileIndex = 0; fileIndex < files.length; fileIndex++) {
                String fileName = files[fileIndex];
                // inSample is reset for every file, so a line counts as a sample only after that
                // file's own header or marker; dayPrefix, previousDate and firstSample carry over
                // from file to file.
                boolean inSample = false;
                boolean compressed = ArchiveParser.isNotDat(fileName);
                if (compressed) {
                    System.out.println("Compressed file found. Ignoring  " + fileName + " ...");
                }
                if (fileName != null && !compressed) {
                    String readCommand;
                    String filePath;
                    if (isUnix) {
                        readCommand = "cat " + archiveDir + "/Vmstat.ExaWatcher/" + fileName;
                        filePath = archiveDir + "/Vmstat.ExaWatcher/" + fileName;
                    } else {
                        readCommand = "cmd /c type " + archiveDir + "\\Vmstat.ExaWatcher\\" + fileName;
                        filePath = archiveDir + "\\Vmstat.ExaWatcher\\" + fileName;
                    }
                    String[] lines = ArchiveParser.runCommand(readCommand, 0);
                    // The file is read a second time by fileHasExadataTimestamps; more than two
                    // "zzz" tokens select the dated-marker branch for this file alone, so one
                    // listing can mix both layouts.
                    boolean exadataFormat = fileHasExadataTimestamps(filePath, isUnix);
                    for (int lineIndex = 0; lineIndex < lines.length; lineIndex++) {
                        lineNumber = lineIndex;
                        try {
                            StringTokenizer tokenizer = new StringTokenizer(lines[lineIndex]);
                            columns.clear();
                            int position = 0;
                            while (tokenizer.hasMoreTokens()) {
                                columns.put(tokenizer.nextToken(), new Integer(position));
                                position++;
                            }
                        } catch (NoSuchElementException ex) {
                            System.out.println("An exception occured in insertVmstatLists on line " + lineNumber);
                        }
                        if (exadataFormat) {
                            // In the dated layout each "zzz" line yields a full timestamp, and
                            // inSample stays true for the rest of the file, so the window checks
                            // below run on every later line against the latest marker's date.
                            if (columns.containsKey("zzz")) {
                                snapshotCount++;
                                inSample = true;
                                timestamp = ArchiveParser.extractTimestamp(lines[lineIndex]);
                                SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                                try {
                                    sampleDate = format.parse(timestamp);
                                } catch (ParseException ex) {
                                    System.out.println("An exception occured in insertVmstatLists on line " + lineNumber);
                                }
                                // Only the archive's very first sample can set
                                // startAfterRequested: when it is already later than startDate the
                                // window begins before the data, the first file becomes the start
                                // and startFound stays false.
                                if (firstSample) {
                                    firstTimestamp = timestamp;
                                    if (startDate != null && startDate.before(sampleDate)) {
                                        rangeStart = sampleDate;
                                        startIndex = fileIndex;
                                        startFound = false;
                                        startAfterRequested = true;
                                    }
                                    firstSample = false;
                                }
                            }
                            // startIndex keeps moving forward while samples are at or before
                            // startDate, so it ends on the last such file; once
                            // startAfterRequested is set it never moves again.
                            if (inSample && startDate != null && endDate != null) {
                                if ((sampleDate.before(startDate) || sampleDate.equals(startDate)) && !startAfterRequested) {
                                    rangeStart = sampleDate;
                                    startTimestamp = timestamp;
                                    startIndex = fileIndex;
                                    startFound = true;
                                }
                                // The end follows the same rule: the last file holding a sample at
                                // or before endDate, which the result turns into an exclusive
                                // bound by adding one.
                                if (sampleDate.before(endDate) || sampleDate.equals(endDate)) {
                                    rangeEnd = sampleDate;
                                    endTimestamp = timestamp;
                                    endIndex = fileIndex;
                                    endFound = true;
                                }
                            }
                        }
                        if (inSample && !exadataFormat) {
                            // sample lines only carry the time of day; the date comes from the "Starting" line
                            timestamp = lines[lineIndex].substring(0, Math.min(8, lines[lineIndex].length())); // a blank or short line must not throw
                            // Joined with the current day, a sample time such as "10:15:02"
                            // becomes a full MM/dd/yyyy HH:mm:ss string; before any "Starting"
                            // line has been seen dayPrefix is null and the joined text cannot
                            // parse.
                            timestamp = dayPrefix + " " + timestamp;
                            SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                            try {
                                // A line that does not parse leaves sampleDate at the previous
                                // sample's value, and that value is still used in the range checks
                                // below; only the first failure of the call is printed.
                                sampleDate = format.parse(timestamp);
                            } catch (ParseException ex) {
                                if (++badDateCount == 1) {
                                    System.out.println("Bad date format exception found on line " + lineNumber + " in "
                                            + fileName);
                                }
                            }
                            if (!exadataFormat) {
                                // time of day went backwards, so the samples crossed midnight
                                if (sampleDate.before(previousDate)) {
                                    // Example: a previous time of 23:59:58 followed by 00:00:03
                                    // under the same day prefix parses as earlier, so one day is
                                    // added and the prefix is rebuilt from the first ten
                                    // characters of the new date for this and all later lines and
                                    // files.
                                    Calendar calendar = Calendar.getInstance();
                                    calendar.setTime(sampleDate);
                                    calendar.add(Calendar.DATE, 1);
                                    sampleDate = calendar.getTime();
                                    dayPrefix = format.format(sampleDate).substring(0, 10);
                                }
                                // previousDate has to follow every sample, rolled forward or not,
                                // so the next comparison is against the latest time.
                                previousDate = sampleDate;
                                if (firstSample) {
                                    firstTimestamp = timestamp;
                                    if (startDate != null && startDate.before(sampleDate)) {
                                        rangeStart = sampleDate;
                                        startIndex = fileIndex;
                                        startFound = false;
                                        startAfterRequested = true;
                                    }
                                    firstSample = false;
                                }
                            }
                            // Same start and end rules as in the dated branch, applied to each
                            // plain sample line.
                            if (startDate != null && endDate != null) {
                                if ((sampleDate.before(startDate) || sampleDate.equals(startDate)) && !startAfterRequested) {
                                    rangeStart = sampleDate;
                                    startTimestamp = timestamp;
                                    startIndex = fileIndex;
                                    startFound = true;
                                }
                                if (sampleDate.before(endDate) || sampleDate.equals(endDate)) {
                                    rangeEnd = sampleDate;
                                    endTimestamp = timestamp;
                                    endIndex = fileIndex;
                                    endFound = true;
                                }
                            }
                        }
                        if (!exadataFormat) {
                            // A header holding both "swpd" and "free" switches sample reading on
                            // from the next line; this check comes after the sample step so the
                            // header itself is never read as a time.
                            if (columns.containsKey("swpd") && columns.containsKey("free")) {
                                inSample = true;
                            }
                            // Only the first "Starting" line of the whole scan is used: its fourth
                            // token is the date and its fifth the time, which seed dayPrefix and
                            // previousDate. The flag is cleared before the tokens are read, so a
                            // short first "Starting" line is never retried on a later one.
                            if (columns.containsKey("Starting") && firstStartingLine) {
                                firstStartingLine = false;
                                try {
                                    StringTokenizer tokenizer = new StringTokenizer(lines[lineIndex]);
                                    tokenizer.nextToken();
                                    tokenizer.nextToken();
                                    tokenizer.nextToken();
                                    dayPrefix = tokenizer.nextToken();
                                    String time = tokenizer.nextToken();
                                    timestamp = dayPrefix + " " + time;
                                    SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                                    try {
                                        previousDate = format.parse(timestamp);
                                    } catch (ParseException ex) {
                                        System.out.println("An exception occured in insertVmstatLists on line " + lineNumber);
                                    }
                                } catch (NoSuchElementException ex) {
                                }
                            }
                        }
                    }
                }
            }
        } catch (IOException ex) {
            System.out.println("An IOexception occured in parseVmstat on line " + lineNumber);
        }
        // The result takes the dates of the chosen start and end samples; without a window both
        // stay null.
        result.startDate = rangeStart;
        result.endDate = rangeEnd;
        // Without a start date the range starts at file 0 and the archive's first timestamp stands
        // as the start.
        if (startDate == null) {
            result.startIndex = 0;
            result.startFound = true;
            result.startTimestamp = firstTimestamp;
        } else {
            result.startIndex = startIndex;
            result.startFound = startFound;
            result.startTimestamp = startTimestamp;
        }
        // Without an end date endIndex is the listing length and the end timestamp is the last one
        // read in the scan.
        if (endDate == null) {
            result.endIndex = endIndex;
            result.endFound = true;
            result.endTimestamp = timestamp;
        } else {
            // no sample at or before the end: the window lies before the archive and no file is read
            result.endIndex = endFound ? endIndex + 1 : 0;
            result.endFound = endFound;
            result.endTimestamp = endTimestamp;
        }
        // firstTimestamp and lastTimestamp describe the whole scan, independent of the window.
        result.firstTimestamp = firstTimestamp;
        result.lastTimestamp = timestamp;
        // An end later than the last sample means the window runs past the archive; this is
        // reported by clearing endFound even though endIndex was set.
        if (endDate != null && endDate.after(sampleDate)) {
            result.endFound = false;
        }
        return result;
    }

    /**
     * Parses one plain-layout vmstat file already read into lines: header lines give osName, the
     * host name and the sample interval, the first "Starting" line gives the date, and every line
     * after a "swpd"/"free" header is taken as a sample whose first eight characters are its time
     * of day. Each row whose time parses is tokenized and handed with the column map to
     * ArchiveParser.addRecordFromMap, filtered by the inclusive window, and dates roll forward one
     * day when the time goes backwards.
     */
    private static ParseResult parseVmstatLines(String[] lines, String archiveDir, Date startDate, Date endDate,
            int cpuCount) {
        String timestamp = null;
        Map columns = new HashMap<>();
        Map columnIndex = new HashMap<>();
        ArrayList values = new ArrayList<>();
        String lastToken = null;
        boolean inData = false;
        String dayPrefix = null;
        ParseResult result = new ParseResult();
        Date sampleDate = null;
        Date previousDate = null;
        boolean firstSample = true;
        String firstTimestamp = null;
        boolean firstStartingLine = true;
        boolean firstHeader = true;
        boolean validDate = true;
        int badDateCount = 0;
        if (lines.length > 0) {
            try {
                // The first line's first token becomes the shared osName and its fourth token the
                // host name; a first line with one to three tokens changes osName but leaves
                // hostName unset.
                StringTokenizer tokenizer = new StringTokenizer(lines[0]);
                osName = tokenizer.nextToken();
                tokenizer.nextToken();
                tokenizer.nextToken();
                result.hostName = tokenizer.nextToken();
            } catch (NoSuchElementException ex) {
            }
        }
        if (lines.length > 0) {
            try {
                try {
                    // The last token of the third line is taken as the sample interval; a file
                    // with fewer than three lines, an empty third line or a non-numeric last token
                    // ends in one of the catches and leaves sampleInterval as it was.
                    StringTokenizer tokenizer = new StringTokenizer(lines[2]);
                    while (tokenizer.hasMoreTokens()) {
                        lastToken = tokenizer.nextToken();
                    }
                } catch (NoSuchElementException ex) {
                    System.out.println("An exception occured in parseVmstatExadata on line " + lineNumber);
                }
                result.sampleInterval = Integer.parseInt(lastToken);
            } catch (NoSuchElementException ex) {
            } catch (Exception ex) {
            }
        }
        for (int lineIndex = 0; lineIndex < lines.length; lineIndex++) {
            lineNumber = lineIndex;
            try {
                StringTokenizer tokenizer = new StringTokenizer(lines[lineIndex]);
                columns.clear();
                int position = 0;
                while (tokenizer.hasMoreTokens()) {
                    columns.put(tokenizer.nextToken(), new Integer(position));
                    position++;
                }
            } catch (NoSuchElementException ex) {
                System.out.println("An exception occured in parseVmstat on line " + lineNumber);
            }
            // Row handling comes before header detection so the "swpd"/"free" header never counts
            // as a row; every later line of the file is then treated as a row.
            if (inData) {
                String time = lines[lineIndex].substring(0, Math.min(8, lines[lineIndex].length())); // a blank or short line must not throw
                timestamp = dayPrefix + " " + time;
                SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                try {
                    sampleDate = format.parse(timestamp);
                    validDate = true; // one bad time skips only its own row
                } catch (ParseException ex) {
                    // Only the first failure of the call is printed; any later line whose first
                    // eight characters are not a time, a blank line for instance, is skipped the
                    // same way without stopping the parse.
                    if (++badDateCount == 1) {
                        System.out.println("Bad date format exception found on line " + lineNumber + " in " + archiveDir);
                    }
                    validDate = false;
                }
                if (validDate) {
                    // Example: a previous row at 23:59:58 and this row at 00:00:03 under the same
                    // prefix: one day is added and dayPrefix moves on, so following rows are dated
                    // on the new day.
                    if (sampleDate.before(previousDate)) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(sampleDate);
                        calendar.add(Calendar.DATE, 1);
                        sampleDate = calendar.getTime();
                        dayPrefix = format.format(sampleDate).substring(0, 10);
                    }
                    previousDate = sampleDate;
                    // firstTimestamp is the first row that parsed, whether or not it lies in the
                    // window; it becomes the range start when a window is given.
                    if (firstSample) {
                        firstTimestamp = timestamp;
                        firstSample = false;
                    }
                    try {
                        values.clear();
                        StringTokenizer tokenizer = new StringTokenizer(lines[lineIndex]);
                        while (tokenizer.hasMoreTokens()) {
                            values.add(tokenizer.nextToken());
                        }
                        // Rows are sent only inside the inclusive window; without a window every
                        // parsed row is sent.
                        if (startDate == null) {
                            ArchiveParser.addRecordFromMap(columnIndex, values, timestamp, cpuCount, sampleDate);
                        } else if ((sampleDate.after(startDate) || sampleDate.equals(startDate))
                                && (sampleDate.before(endDate) || sampleDate.equals(endDate))) {
                            ArchiveParser.addRecordFromMap(columnIndex, values, timestamp, cpuCount, sampleDate);
                        }
                    } catch (NoSuchElementException ex) {
                        System.out.println("An exception occured in parseVmstat on line " + lineNumber);
                    }
                }
            }
            // Only the first such header's map, passed through ArchiveParser.incrementValues, is
            // kept as the column index for every row of this call.
            if (columns.containsKey("swpd") && columns.containsKey("free")) {
                inData = true;
                if (firstHeader) {
                    columnIndex = ArchiveParser.incrementValues(columns);
                    firstHeader = false;
                }
            }
            // The first "Starting" line gives the date as its fourth token and the time as its
            // fifth, which seed dayPrefix and previousDate; it is tried only once.
            if (columns.containsKey("Starting") && firstStartingLine) {
                firstStartingLine = false;
                try {
                    StringTokenizer tokenizer = new StringTokenizer(lines[lineIndex]);
                    tokenizer.nextToken();
                    tokenizer.nextToken();
                    tokenizer.nextToken();
                    dayPrefix = tokenizer.nextToken();
                    String time = tokenizer.nextToken();
                    timestamp = dayPrefix + " " + time;
                    SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                    try {
                        previousDate = format.parse(timestamp);
                    } catch (ParseException ex) {
                        System.out.println("An exception occured in insertVmstatLists2 on line " + lineNumber);
                    }
                } catch (NoSuchElementException ex) {
                }
            }
        }
        // firstTimestamp is left null in both cases; with a window the range runs from the first
        // parsed row with no end set, without one it ends at the last row read. parseVmstatExadata
        // replaces all four with null afterwards.
        if (startDate == null) {
            result.firstTimestamp = null;
            result.lastTimestamp = timestamp;
            result.rangeStartTimestamp = null;
            result.rangeEndTimestamp = timestamp;
        } else {
            result.firstTimestamp = null;
            result.lastTimestamp = timestamp;
            result.rangeStartTimestamp = firstTimestamp;
            result.rangeEndTimestamp = null;
        }
        return result;
    }

    /**
     * Parses Vmstat.ExaWatcher files within the chosen range, testing each with
     * fileHasExadataTimestamps and passing its lines to parseVmstatSnapshots for dated "zzz"
     * markers or to parseVmstatLines for time-of-day rows. Each call returns a fresh ParseResult
     * that replaces the previous one, so the cpu count, interval and restart times returned are
     * those of the last file parsed; the timestamps are then cleared and the host name is replaced
     * by the node name taken from the first matching file name.
     */
    public static ParseResult parseVmstatExadata(String archiveDir, boolean isUnix, NetstatOptions options, Date startDate,
            Date endDate, FileRange fileRange, int cpuCount) {
        String nodeName = "Unknown";
        ParseResult result = new ParseResult();
        boolean compressed = false;
        boolean nodeNameMissing = true;
        try {
            String listCommand;
            if (isUnix) {
                listCommand = "ls " + archiveDir + "/Vmstat.ExaWatcher";
            } else {
                listCommand = "cmd /c dir /b " + archiveDir + "\\Vmstat.ExaWatcher";
            }
            String[] files = ArchiveParser.runCommand(listCommand, 0);
            boolean active;
            // With named files reading starts when the listing reaches options.startFile exactly,
            // with no name rewriting, and stays on to the end of the range.
            if (options.filesSpecified) {
                active = false;
            } else {
                active = true;
            }
            int first;
            int last;
            // Same range rule as the other parsers: the whole listing without a start date,
            // otherwise fileRange's half-open index range.
            if (startDate == null) {
                first = 0;
                last = files.length;
            } else {
                first = fileRange.startIndex;
                last = fileRange.endIndex;
            }
            if (files.length == 0) {
                last = 0;
            }
            for (int fileIndex = first; fileIndex < last; fileIndex++) {
                String fileName = files[fileIndex];
                if (fileName.equals(options.startFile)) {
                    active = true;
                }
                if (active) {
                    compressed = ArchiveParser.isNotDat(fileName);
                    if (compressed) {
                        System.out.println("Compressed file found. Ignoring  " + fileName + " ...");
                    } else {
                        System.out.println("Parsing file " + fileName + " ...");
                    }
                }
                // the node name sits between "VmstatExaWatcher_" and ".dat" in the file name
                int nameStart = fileName.indexOf("VmstatExaWatcher");
                // Example: in "abc_VmstatExaWatcher_n1.dat" the word starts at 4, the node name at
                // 4 + 17 = 21 and ".dat" at 23, giving "n1"; a name with the word at position 0 or
                // without ".dat" is passed over, and only the first match is used.
                int nameEnd = fileName.indexOf(".dat");
                if (nameStart > 0 && nameEnd > 0 && nodeNameMissing) {
                    nodeName = fileName.substring(nameStart + 17, nameEnd);
                    nodeNameMissing = false;
                }
                if (fileName != null && !compressed && active) {
                    String readCommand;
                    String filePath;
                    if (isUnix) {
                        readCommand = "cat " + archiveDir + "/Vmstat.ExaWatcher/" + fileName;
                        filePath = archiveDir + "/Vmstat.ExaWatcher/" + fileName;
                    } else {
                        readCommand = "cmd /c type " + archiveDir + "\\Vmstat.ExaWatcher\\" + fileName;
                        filePath = archiveDir + "\\Vmstat.ExaWatcher\\" + fileName;
                    }
                    String[] lines = ArchiveParser.runCommand(readCommand, 0);
                    // The layout is decided per file, so one range can mix dated-marker and
                    // time-of-day files.
                    boolean exadataFormat = fileHasExadataTimestamps(filePath, isUnix);
                    if (exadataFormat) {
                        result = parseVmstatSnapshots(lines, archiveDir, options, startDate, endDate, cpuCount);
                    } else {
                        result = parseVmstatLines(lines, archiveDir, startDate, endDate, cpuCount);
                    }
                }
            }
        } catch (IOException ex) {
            System.out.println("An IOexception occured in parseVmstat on line " + lineNumber);
        }
        // The per-file timestamps are cleared, so callers get the counts, interval, restart times
        // and node name while the samples themselves have already gone to ArchiveParser.
        result.firstTimestamp = null;
        result.lastTimestamp = null;
        result.rangeStartTimestamp = null;
        result.rangeEndTimestamp = null;
        result.hostName = nodeName;
        System.out.println();
        return result;
    }

    /**
     * Estimates how densely pidstat snapshots are written: only the first file of oswpidstat is
     * read, and the average number of lines between consecutive "zzz" markers is computed. The
     * returned list holds three Integers: a flag that is 0 when that average is below 501 lines
     * and fewer than five files lie in the range and 1 otherwise, the number of files in the
     * range, and the average gap. An empty listing returns 1, 0, 0 at once.
     */
    public static ArrayList checkPidstatSampling(String archiveDir, boolean isUnix, NetstatOptions options, Date startDate,
            FileRange fileRange) {
        Map columns = new HashMap<>();
        ArrayList result = new ArrayList<>();
        boolean compressed = false;
        boolean firstSample = true;
        String startFile = null;
        int totalGap = 0;
        int previousLine = 1;
        int sampleCount = 0;
        int fileCount = 0;
        try {
            String listCommand;
            if (isUnix) {
                listCommand = "ls " + archiveDir + "/oswpidstat";
            } else {
                listCommand = "cmd /c dir /b " + archiveDir + "\\oswpidstat";
            }
            String[] files = ArchiveParser.runCommand(listCommand, 0);
            boolean active;
            if (options.filesSpecified) {
                startFile = options.startFile.replaceFirst("vmstat", "pidstat");
                options.endFile.replaceFirst("vmstat", "pidstat");
                active = false;
            } else {
                active = true;
            }
            int first;
            int last;
            if (startDate == null) {
                first = 0;
                last = files.length;
            } else {
                first = fileRange.startIndex;
                last = fileRange.endIndex;
            }
            if (files.length == 0) {
                last = 0;
            }
            // fileCount is the size of the range, not of the listing; startIndex 2 and endIndex 6
            // give 4.
            fileCount = last - first;
            if (files.length == 0) {
                result.add(Integer.valueOf(1));
                result.add(Integer.valueOf(0));
                result.add(Integer.valueOf(0));
                return result;
            }
            // Only files[0] is read, whatever the range; when named files are given and the first
            // file is not the start name, nothing is read and the average gap stays 0.
            String fileName = files[0];
            if (fileName.equals(startFile)) {
                active = true;
            }
            if (active) {
                compressed = ArchiveParser.isNotDat(fileName);
            }
            if (fileName != null && !compressed && active) {
                String readCommand;
                if (isUnix) {
                    readCommand = "cat " + archiveDir + "/oswpidstat/" + fileName;
                } else {
                    readCommand = "cmd /c type " + archiveDir + "\\oswpidstat\\" + fileName;
                }
                String[] lines = ArchiveParser.runCommand(readCommand, 0);
                for (int lineIndex = 0; lineIndex < lines.length; lineIndex++) {
                    lineNumber = lineIndex;
                    try {
                        StringTokenizer tokenizer = new StringTokenizer(lines[lineIndex]);
                        columns.clear();
                        int position = 0;
                        while (tokenizer.hasMoreTokens()) {
                            columns.put(tokenizer.nextToken(), new Integer(position));
                            position++;
                        }
                    } catch (NoSuchElementException ex) {
                        System.out.println("An exception occured in parseIOstat on line " + lineNumber);
                    }
                    if (columns.containsKey("zzz")) {
                        int gap = lineNumber - previousLine;
                        previousLine = lineNumber;
                        sampleCount++;
                        if (firstSample) {
                            firstSample = false;
                        } else {
                            totalGap += gap;
                        }
                    }
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            System.out.println("A IO exception occured in buildPidstatMap on line " + lineNumber);
        }
        // Integer division truncates, so a total of 1001 over three markers gives 1001 / 2 = 500,
        // which still counts as below 501.
        int averageGap;
        // no zzz sample (compressed or empty first file) gives an average gap of 0
        if ((averageGap = sampleCount <= 1 ? 0 : totalGap / (sampleCount - 1)) < 501 && fileCount < 5) {
            result.add(Integer.valueOf(0));
        } else {
            result.add(Integer.valueOf(1));
        }
        result.add(Integer.valueOf(fileCount));
        result.add(Integer.valueOf(averageGap));
        return result;
    }

    /**
     * Reads only the first file listed in the given subdirectory and reports whether it holds more
     * than two "zzz" tokens; an empty listing, a compressed first file or a read failure gives
     * false.
     */
    public static boolean hasExadataTimestamps(String archiveDir, boolean isUnix, String subdir) {
        boolean found = false;
        int zzzCount = 0;
        try {
            String listCommand;
            if (isUnix) {
                listCommand = "ls " + archiveDir + "/" + subdir;
            } else {
                listCommand = "cmd /c dir /b " + archiveDir + "\\" + subdir;
            }
            String[] files = ArchiveParser.runCommand(listCommand, 0);
            if (files.length > 0) {
                // The loop bound fileIndex <= 0 limits the scan to index 0, and the listing is
                // known to be non-empty here.
                for (int fileIndex = 0; fileIndex <= 0; fileIndex++) {
                    lineNumber = fileIndex;
                    String fileName = files[fileIndex];
                    boolean compressed = ArchiveParser.isNotDat(fileName);
                    if (fileName != null && !compressed) {
                        String readCommand;
                        if (isUnix) {
                            readCommand = "cat " + archiveDir + "/" + subdir + "/" + fileName;
                        } else {
                            readCommand = "cmd /c type " + archiveDir + "\\" + subdir + "\\" + fileName;
                        }
                        String[] lines = ArchiveParser.runCommand(readCommand, 0);
                        for (int lineIndex = 0; lineIndex < lines.length; lineIndex++) {
                            try {
                                StringTokenizer tokenizer = new StringTokenizer(lines[lineIndex]);
                                while (tokenizer.hasMoreTokens()) {
                                    if (tokenizer.nextToken().equals("zzz")) {
                                        zzzCount++;
                                    }
                                }
                            } catch (NoSuchElementException ex) {
                                System.out.println("An exception occured in determineExadataTimestampFormat on line "
                                        + fileIndex);
                            }
                        }
                        // The threshold counts "zzz" tokens anywhere in the file, across all
                        // lines; three marker lines with one "zzz" each already give true.
                        if (zzzCount > 2) {
                            found = true;
                        }
                    }
                }
            }
        } catch (IOException ex) {
            System.out.println("An IOexception occured in determineExadataTimestampFormat on line " + lineNumber);
        }
        return found;
    }

    /**
     * Same test as hasExadataTimestamps for one file given by its full path: more than two "zzz"
     * tokens anywhere in it mean the dated-marker layout. The compressed check is applied to the
     * whole path, and a read failure gives false.
     */
    private static boolean fileHasExadataTimestamps(String filePath, boolean isUnix) {
        boolean found = false;
        int zzzCount = 0;
        try {
            boolean compressed = ArchiveParser.isNotDat(filePath);
            if (filePath != null && !compressed) {
                String readCommand;
                if (isUnix) {
                    readCommand = "cat " + filePath;
                } else {
                    readCommand = "cmd /c type " + filePath;
                }
                String[] lines = ArchiveParser.runCommand(readCommand, 0);
                for (int lineIndex = 0; lineIndex < lines.length; lineIndex++) {
                    try {
                        StringTokenizer tokenizer = new StringTokenizer(lines[lineIndex]);
                        while (tokenizer.hasMoreTokens()) {
                            if (tokenizer.nextToken().equals("zzz")) {
                                zzzCount++;
                            }
                        }
                    } catch (NoSuchElementException ex) {
                        System.out.println("An exception occured in determineExadataTimestampFormat on line ");
                    }
                }
                if (zzzCount > 2) {
                    found = true;
                }
            }
        } catch (IOException ex) {
            System.out.println("An IOexception occured in determineExadataTimestampFormat on line " + lineNumber);
        }
        return found;
    }

    /**
     * Maps a date window to a half-open range of positions in a listing whose names begin with
     * year_month_day_hour_minute_second, walking the names in listing order. The first file dated
     * inside the window pulls in the file before it, every file inside extends the end past
     * itself, and a window lying between two file dates selects only the earlier file. Example
     * with files at 10:00, 11:00, 12:00 and 13:00: a window 11:30-12:30 gives [1, 3), 11:10-11:20
     * gives [1, 2), 14:00-15:00 gives [3, 4), and 08:00-09:00 gives the empty range [0, 0).
     */
    public static FileIndexRange findFileIndexRange(String[] files, Date startDate, Date endDate) {
        Date fileDate = null;
        String dateText = null;
        int startIndex = 0;
        int endIndex = 0;
        boolean firstMatch = true;
        FileIndexRange range = new FileIndexRange();
        for (int fileIndex = 0; fileIndex < files.length; fileIndex++) {
            try {
                // file names carry the date as year_month_day_hour_minute_second
                StringTokenizer tokenizer = new StringTokenizer(files[fileIndex], "_");
                // Names are split on "_" only and the first six pieces are used, anything after
                // them is ignored; if the seconds piece carries trailing text such as an
                // extension, DateFormat.parse stops at the end of the pattern and ignores the
                // rest.
                String year = tokenizer.nextToken();
                String month = tokenizer.nextToken();
                String day = tokenizer.nextToken();
                String hour = tokenizer.nextToken();
                String minute = tokenizer.nextToken();
                String second = tokenizer.nextToken();
                dateText = year + "-" + month + "-" + day + "-" + hour + ":" + minute + ":" + second;
            } catch (NoSuchElementException ex) {
                // A name with fewer than six pieces keeps the date text of the previous name.
                System.out.println("An exception occured in insertNodeIpMap on line " + lineNumber);
            }
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
            try {
                fileDate = format.parse(dateText);
            } catch (ParseException ex) {
                System.out.println("Invalid date:" + dateText);
            }
            // A file is outside the window when its date is before startDate or after endDate.
            if (!fileDate.after(startDate) && !fileDate.equals(startDate)
                    || !fileDate.before(endDate) && !fileDate.equals(endDate)) {
                // A file at or after both ends, met before any file inside, means the window falls
                // in the gap before it, so only the previous file is chosen.
                if ((fileDate.after(startDate) || fileDate.equals(startDate))
                        && (fileDate.after(endDate) || fileDate.equals(endDate)) && firstMatch) {
                    firstMatch = false;
                    startIndex = fileIndex - 1;
                    endIndex = fileIndex;
                }
            } else {
                // The first file inside also takes the one before it, whose samples may run up to
                // this file's start; every inside file moves the end past itself.
                if (firstMatch) {
                    firstMatch = false;
                    startIndex = fileIndex - 1;
                }
                endIndex = fileIndex + 1;
            }
        }
        // a file covers the time up to the next file's start, the last one the rest
        if (firstMatch && fileDate != null && fileDate.before(startDate)) {
            // No file at or after startDate was seen and the last one is earlier, so the window
            // starts after the last file began and only that last file is chosen.
            startIndex = files.length - 1;
            endIndex = files.length;
        }
        // A startIndex of -1 comes from a first match at position 0 and is raised to 0; the end is
        // cut to the listing length.
        if (startIndex < 0) {
            startIndex = 0;
        }
        if (endIndex > files.length) {
            endIndex = files.length;
        }
        range.startIndex = startIndex;
        range.endIndex = endIndex;
        return range;
    }

    /**
     * Reads RDSinfo.ExaWatcher files chosen by findFileIndexRange and turns every line containing
     * both "rds-ping" and "INFO" into one latency sample stored through
     * ArchiveParser.addMetricSample under a key built from the address and the lane. Returns true
     * when at least one such line was seen, whether or not it fell inside the window.
     */
    public static boolean parseRdsInfo(String archiveDir, boolean isUnix, Date startDate, Date endDate) {
        boolean found = false;
        ArrayList tokens = new ArrayList<>();
        Date pingDate = null;
        try {
            String listCommand;
            if (isUnix) {
                listCommand = "ls " + archiveDir + "/RDSinfo.ExaWatcher";
            } else {
                listCommand = "cmd /c dir /b " + archiveDir + "\\RDSinfo.ExaWatcher";
            }
            String[] files = ArchiveParser.runCommand(listCommand, 0);
            int first;
            int last;
            if (startDate == null) {
                first = 0;
                last = files.length;
            } else {
                FileIndexRange range = findFileIndexRange(files, startDate, endDate);
                first = range.startIndex;
                last = range.endIndex;
            }
            for (int fileIndex = first; fileIndex < last; fileIndex++) {
                String fileName = files[fileIndex];
                boolean compressed = ArchiveParser.isNotDat(fileName);
                if (compressed) {
                    System.out.println("Compressed file found. Ignoring  " + fileName + " ...");
                } else {
                    System.out.println("Parsing file " + fileName + " ...");
                }
                if (fileName != null && !compressed) {
                    String readCommand;
                    if (isUnix) {
                        readCommand = "cat " + archiveDir + "/RDSinfo.ExaWatcher/" + fileName;
                    } else {
                        readCommand = "cmd /c type " + archiveDir + "\\RDSinfo.ExaWatcher\\" + fileName;
                    }
                    String[] lines = ArchiveParser.runCommand(readCommand, 0);
                    for (int lineIndex = 0; lineIndex < lines.length; lineIndex++) {
                        lineNumber = lineIndex;
                        if (lines[lineIndex].contains("rds-ping") && lines[lineIndex].contains("INFO")) {
                            try {
                                tokens.clear();
                                StringTokenizer tokenizer = new StringTokenizer(lines[lineIndex]);
                                while (tokenizer.hasMoreTokens()) {
                                    tokens.add(tokenizer.nextToken());
                                }
                            } catch (NoSuchElementException ex) {
                                System.out.println("An exception occured in insertNodeIpMap on line " + lineNumber);
                            }
                            // Fields are counted from the end of the line: the latency is second
                            // to last, the address fourth to last and the lane seventh to last; an
                            // address "a:b" and lane "3" give the key "a_bLane_3".
                            int size = tokens.size();
                            String latency = (String) tokens.get(size - 2);
                            String address = (String) tokens.get(size - 4);
                            String addressKey = address.replace(":", "_");
                            String lane = (String) tokens.get(size - 7);
                            String key = addressKey + "Lane_" + lane;
                            // The date sits in the first token between its first ":" and its last
                            // "]", so a token shaped "[X:yyyy-MM-dd-HH:mm:ss]" yields the text
                            // after "X:".
                            String stamp = (String) tokens.get(0);
                            int colon = stamp.indexOf(":");
                            String dateText = stamp.substring(colon + 1, stamp.lastIndexOf("]"));
                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
                            try {
                                pingDate = format.parse(dateText);
                            } catch (ParseException ex) {
                                System.out.println("An exception occured in insertNodeIpMap on line " + lineNumber);
                            }
                            found = true;
                            // Without a window every matching line is stored; if the date did not
                            // parse, pingDate keeps the value from the previous matching line.
                            if (startDate == null || (pingDate.after(startDate) || pingDate.equals(startDate))
                                    && (pingDate.before(endDate) || pingDate.equals(endDate))) {
                                ArchiveParser.addMetricSample(key, pingDate, latency);
                            }
                        }
                    }
                }
            }
            System.out.println();
        } catch (IOException ex) {
            System.out.println("An IOexception occured in insertNodeIpMap on line " + lineNumber);
        }
        return found;
    }

    /**
     * Reads Iostat.ExaWatcher files chosen by findFileIndexRange. A sample begins at an "avg-cpu:
     * %user   %nice" header whose preceding line holds a 12-hour timestamp with AM/PM; device rows
     * follow each "r/s" header until a blank line, and rows inside the window go to
     * ArchiveParser.processIostatData with the running sample count. Returns whether the last
     * device header seen had an "rkB/s" column, and true when none was seen.
     */
    public static boolean parseIostatExadata(String archiveDir, boolean isUnix, Date startDate, Date endDate,
            boolean extendedFormat) {
        String timestamp = null;
        Map columns = new HashMap<>();
        Map columnIndex = new HashMap<>();
        ArrayList values = new ArrayList<>();
        ArrayList splitValues = new ArrayList<>();
        boolean firstHeader = true;
        boolean compressed = false;
        int sampleCount = 0;
        boolean active = true;
        Date sampleDate = null;
        boolean kilobytes = true;
        try {
            String listCommand;
            if (isUnix) {
                listCommand = "ls " + archiveDir + "/Iostat.ExaWatcher";
            } else {
                listCommand = "cmd /c dir /b " + archiveDir + "\\Iostat.ExaWatcher";
            }
            String[] files = ArchiveParser.runCommand(listCommand, 0);
            int first;
            int last;
            if (startDate == null) {
                first = 0;
                last = files.length;
            } else {
                FileIndexRange range = findFileIndexRange(files, startDate, endDate);
                first = range.startIndex;
                last = range.endIndex;
            }
            for (int fileIndex = first; fileIndex < last; fileIndex++) {
                String fileName = files[fileIndex];
                if (fileName.equals(null)) {
                    active = true;
                }
                if (active) {
                    compressed = ArchiveParser.isNotDat(fileName);
                    if (compressed) {
                        System.out.println("Compressed file found. Ignoring  " + fileName + " ...");
                    } else {
                        System.out.println("Parsing file " + fileName + " ...");
                    }
                }
                if (fileName != null && !compressed && active) {
                    String readCommand;
                    if (isUnix) {
                        readCommand = "cat " + archiveDir + "/Iostat.ExaWatcher/" + fileName;
                    } else {
                        readCommand = "cmd /c type " + archiveDir + "\\Iostat.ExaWatcher\\" + fileName;
                    }
                    String[] lines = ArchiveParser.runCommand(readCommand, 0);
                    boolean inData = false;
                    for (int lineIndex = 0; lineIndex < lines.length; lineIndex++) {
                        lineNumber = lineIndex;
                        try {
                            StringTokenizer tokenizer = new StringTokenizer(lines[lineIndex]);
                            columns.clear();
                            int position = 0;
                            while (tokenizer.hasMoreTokens()) {
                                columns.put(tokenizer.nextToken(), new Integer(position));
                                position++;
                            }
                        } catch (NoSuchElementException ex) {
                            System.out.println("An exception occured in parseIOstat on line " + lineNumber);
                        }
                        // the line above the cpu header holds the sample time
                        if (lines[lineIndex].contains("avg-cpu:  %user   %nice") && lines[lineIndex - 1].indexOf("zzz") < 0) {
                            // The header starts a sample only when its previous line has no "zzz";
                            // that line is parsed with "MM/dd/yyyy hh:mm:ss aa", so a time
                            // "10:15:02 PM" becomes 22:15:02.
                            timestamp = lines[lineIndex - 1];
                            // sampleCount grows with every such header in every file, including
                            // those outside the window, so sample numbers are positions in the
                            // whole scan.
                            sampleCount++;
                            // A new sample closes any open device block until the next "r/s"
                            // header.
                            inData = false;
                            SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss aa");
                            try {
                                sampleDate = format.parse(timestamp);
                                if (startDate == null) {
                                    ArchiveParser.addTimestamp(sampleDate);
                                } else if ((sampleDate.after(startDate) || sampleDate.equals(startDate))
                                        && (sampleDate.before(endDate) || sampleDate.equals(endDate))) {
                                    ArchiveParser.addTimestamp(sampleDate);
                                }
                            } catch (ParseException ex) {
                                System.out.println("An exception occured in insertVmstatLists on line " + lineNumber);
                            }
                        }
                        // Row handling comes before header detection, so the "r/s" header itself
                        // is never taken as a row.
                        if (inData) {
                            try {
                                values.clear();
                                StringTokenizer tokenizer = new StringTokenizer(lines[lineIndex]);
                                while (tokenizer.hasMoreTokens()) {
                                    values.add(tokenizer.nextToken());
                                }
                            } catch (NoSuchElementException ex) {
                                System.out.println("An exception occured in parseIOstat on line " + lineNumber);
                            }
                            // a lone device name means its values continue on the next line
                            if (values.size() == 0) {
                                inData = false;
                            } else if (values.size() == 1) {
                                // Example: a row holding only "sda" starts the split list, and the
                                // next row "0.00 1.50 ..." is appended to it, giving one row "sda
                                // 0.00 1.50 ..." that is processed and then cleared.
                                StringTokenizer tokenizer = new StringTokenizer(lines[lineIndex]);
                                while (tokenizer.hasMoreTokens()) {
                                    splitValues.add(tokenizer.nextToken());
                                }
                            } else if (splitValues.size() == 1) {
                                StringTokenizer tokenizer = new StringTokenizer(lines[lineIndex]);
                                while (tokenizer.hasMoreTokens()) {
                                    splitValues.add(tokenizer.nextToken());
                                }
                                if (startDate == null || (sampleDate.after(startDate) || sampleDate.equals(startDate))
                                        && (sampleDate.before(endDate) || sampleDate.equals(endDate))) {
                                    ArchiveParser.processIostatData(columnIndex, splitValues, sampleCount, timestamp,
                                            extendedFormat);
                                }
                                splitValues.clear();
                            } else if (startDate == null || (sampleDate.after(startDate) || sampleDate.equals(startDate))
                                    && (sampleDate.before(endDate) || sampleDate.equals(endDate))) {
                                // A complete row on one line is sent directly when its sample lies
                                // in the window.
                                ArchiveParser.processIostatData(columnIndex, values, sampleCount, timestamp, extendedFormat);
                            }
                        }
                        if (columns.containsKey("r/s")) {
                            // the kB columns are in the device header, not on the avg-cpu line
                            kilobytes = columns.containsKey("rkB/s");
                            // Only the first header's map is kept as the column index, for every
                            // file of this call.
                            if (firstHeader) {
                                columnIndex = ArchiveParser.copyMap(columns);
                                firstHeader = false;
                            }
                            inData = true;
                        }
                    }
                }
                if (fileName.equals(null)) {
                    active = false;
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            System.out.println("A IO exception occured in parseIOstat on line " + lineNumber);
        }
        return kilobytes;
    }

    /**
     * Same scan as findVmstatTimeRange restricted to the time-of-day layout: no file is tested for
     * dated "zzz" markers, and every sample line's date is its time of day joined to the day from
     * the first "Starting" line, with a day added when the time goes backwards. The start and end
     * rules and the result fields match findVmstatTimeRange; this version does not touch
     * snapshotCount and prints an extra blank line at the end.
     */
    public static FileRange findVmstatTimeBounds(String archiveDir, boolean isUnix, Date startDate, Date endDate) {
        String timestamp = null;
        Map columns = new HashMap<>();
        String dayPrefix = null;
        Date sampleDate = null;
        Date previousDate = null;
        Date rangeStart = null;
        Date rangeEnd = null;
        int startIndex = 0;
        int endIndex = 0;
        boolean startFound = false;
        boolean endFound = false;
        FileRange result = new FileRange();
        boolean startAfterRequested = false;
        boolean firstSample = true;
        String firstTimestamp = null;
        String startTimestamp = null;
        String endTimestamp = null;
        boolean firstStartingLine = true;
        int badDateCount = 0;
        try {
            System.out.println();
            String listCommand;
            if (isUnix) {
                listCommand = "ls " + archiveDir + "/Vmstat.ExaWatcher";
            } else {
                listCommand = "cmd /c dir /b " + archiveDir + "\\Vmstat.ExaWatcher";
            }
            String[] files = ArchiveParser.runCommand(listCommand, 0);
            System.out.println("Validating times in the archive...");
            System.out.println();
            endIndex = files.length;
            for (int fileIndex = 0; fileIndex < files.length; fileIndex++) {
                String fileName = files[fileIndex];
                boolean inSample = false;
                boolean compressed = ArchiveParser.isNotDat(fileName);
                if (compressed) {
                    System.out.println("Compressed file found. Ignoring  " + fileName + " ...");
                }
                if (fileName != null && !compressed) {
                    String readCommand;
                    if (isUnix) {
                        readCommand = "cat " + archiveDir + "/Vmstat.ExaWatcher/" + fileName;
                    } else {
                        readCommand = "cmd /c type " + archiveDir + "\\Vmstat.ExaWatcher\\" + fileName;
                    }
                    String[] lines = ArchiveParser.runCommand(readCommand, 0);
                    for (int lineIndex = 0; lineIndex < lines.length; lineIndex++) {
                        lineNumber = lineIndex;
                        try {
                            StringTokenizer tokenizer = new StringTokenizer(lines[lineIndex]);
                            columns.clear();
                            int position = 0;
                            while (tokenizer.hasMoreTokens()) {
                                columns.put(tokenizer.nextToken(), new Integer(position));
                                position++;
                            }
                        } catch (NoSuchElementException ex) {
                            System.out.println("An exception occured in insertVmstatLists on line " + lineNumber);
                        }
                        if (inSample) {
                            timestamp = lines[lineIndex].substring(0, Math.min(8, lines[lineIndex].length())); // a blank or short line must not throw
                            timestamp = dayPrefix + " " + timestamp;
                            SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                            try {
                                // A line that does not parse keeps the previous sample's date for
                                // the checks below; only the first failure is printed.
                                sampleDate = format.parse(timestamp);
                            } catch (ParseException ex) {
                                if (++badDateCount == 1) {
                                    System.out.println("Bad date format exception found on line " + lineNumber + " in "
                                            + fileName);
                                }
                            }
                            // A time that goes backwards, such as 23:59:58 then 00:00:03, moves
                            // the date on one day and rebuilds dayPrefix for the following lines.
                            if (sampleDate.before(previousDate)) {
                                Calendar calendar = Calendar.getInstance();
                                calendar.setTime(sampleDate);
                                calendar.add(Calendar.DATE, 1);
                                sampleDate = calendar.getTime();
                                dayPrefix = format.format(sampleDate).substring(0, 10);
                            }
                            previousDate = sampleDate;
                            if (firstSample) {
                                firstTimestamp = timestamp;
                                // If the archive's first sample is already after startDate, the
                                // first file is the start and later samples cannot move it.
                                if (startDate != null && startDate.before(sampleDate)) {
                                    rangeStart = sampleDate;
                                    startIndex = fileIndex;
                                    startFound = false;
                                    startAfterRequested = true;
                                }
                                firstSample = false;
                            }
                            // startIndex ends on the last file with a sample at or before
                            // startDate and endIndex on the last with one at or before endDate.
                            if (startDate != null && endDate != null) {
                                if ((sampleDate.before(startDate) || sampleDate.equals(startDate)) && !startAfterRequested) {
                                    rangeStart = sampleDate;
                                    startTimestamp = timestamp;
                                    startIndex = fileIndex;
                                    startFound = true;
                                }
                                if (sampleDate.before(endDate) || sampleDate.equals(endDate)) {
                                    rangeEnd = sampleDate;
                                    endTimestamp = timestamp;
                                    endIndex = fileIndex;
                                    endFound = true;
                                }
                            }
                        }
                        // The "swpd"/"free" header enables sample reading from the next line of
                        // this file.
                        if (columns.containsKey("swpd") && columns.containsKey("free")) {
                            inSample = true;
                        }
                        // The first "Starting" line of the whole scan seeds the day and the
                        // previous time; it is tried only once.
                        if (columns.containsKey("Starting") && firstStartingLine) {
                            firstStartingLine = false;
                            try {
                                StringTokenizer tokenizer = new StringTokenizer(lines[lineIndex]);
                                tokenizer.nextToken();
                                tokenizer.nextToken();
                                tokenizer.nextToken();
                                dayPrefix = tokenizer.nextToken();
                                String time = tokenizer.nextToken();
                                timestamp = dayPrefix + " " + time;
                                SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                                try {
                                    previousDate = format.parse(timestamp);
                                } catch (ParseException ex) {
                                    System.out.println("An exception occured in insertVmstatLists on line " + lineNumber);
                                }
                            } catch (NoSuchElementException ex) {
                            }
                        }
                    }
                }
            }
        } catch (IOException ex) {
            System.out.println("An IOexception occured in parseVmstat on line " + lineNumber);
        }
        result.startDate = rangeStart;
        result.endDate = rangeEnd;
        if (startDate == null) {
            result.startIndex = 0;
            result.startFound = true;
            result.startTimestamp = firstTimestamp;
        } else {
            result.startIndex = startIndex;
            result.startFound = startFound;
            result.startTimestamp = startTimestamp;
        }
        if (endDate == null) {
            result.endIndex = endIndex;
            result.endFound = true;
            result.endTimestamp = timestamp;
        } else {
            // no sample at or before the end: the window lies before the archive and no file is read
            result.endIndex = endFound ? endIndex + 1 : 0;
            result.endFound = endFound;
            result.endTimestamp = endTimestamp;
        }
        result.firstTimestamp = firstTimestamp;
        result.lastTimestamp = timestamp;
        // An end later than the last sample clears endFound, telling the caller the window runs
        // past the archive.
        if (endDate != null && endDate.after(sampleDate)) {
            result.endFound = false;
        }
        System.out.println();
        return result;
    }

    /**
     * Reads Ps.ExaWatcher files chosen by findFileIndexRange and counts process rows per sample. A
     * line with both "zzz" and "subcount:" opens a sample, a "PID" header starts its table, and
     * each later row is counted and, when the sample is inside the window, passed to
     * ArchiveParser.processTopData. The count of a sample is stored under its date when the next
     * sample opens or after the last file, in a LinkedHashMap so dates keep file order; a sample
     * whose last row fell outside the window is not stored.
     */
    public static HashMap parsePsCounts(String archiveDir, boolean isUnix, Date startDate, Date endDate) {
        String timestamp = null;
        Map columns = new HashMap<>();
        Map columnIndex = new HashMap<>();
        ArrayList values = new ArrayList<>();
        boolean firstHeader = true;
        int sampleIndex = -1;
        boolean compressed = false;
        boolean active = true;
        Date sampleDate = null;
        int processCount = 0;
        boolean lastInRange = false;
        HashMap counts = new LinkedHashMap<>();
        boolean firstInRange = true;
        try {
            System.out.println();
            String listCommand;
            if (isUnix) {
                listCommand = "ls " + archiveDir + "/Ps.ExaWatcher";
            } else {
                listCommand = "cmd /c dir /b " + archiveDir + "\\Ps.ExaWatcher";
            }
            String[] files = ArchiveParser.runCommand(listCommand, 0);
            int first;
            int last;
            if (startDate == null) {
                first = 0;
                last = files.length;
            } else {
                FileIndexRange range = findFileIndexRange(files, startDate, endDate);
                first = range.startIndex;
                last = range.endIndex;
            }
            for (int fileIndex = first; fileIndex < last; fileIndex++) {
                String fileName = files[fileIndex];
                if (fileName.equals(null)) {
                    active = true;
                }
                if (active) {
                    compressed = ArchiveParser.isNotDat(fileName);
                    if (compressed) {
                        System.out.println("Compressed file found. Ignoring  " + fileName + " ...");
                    } else {
                        System.out.println("Parsing file " + fileName + " ...");
                    }
                }
                if (fileName != null && !compressed && active) {
                    String readCommand;
                    if (isUnix) {
                        readCommand = "cat " + archiveDir + "/Ps.ExaWatcher/" + fileName;
                    } else {
                        readCommand = "cmd /c type " + archiveDir + "\\Ps.ExaWatcher\\" + fileName;
                    }
                    String[] lines = ArchiveParser.runCommand(readCommand, 0);
                    int rowIndex = -1;
                    boolean inTable = false;
                    for (int lineIndex = 0; lineIndex < lines.length; lineIndex++) {
                        // rowIndex counts lines since the last "PID" header, which sets it to 0,
                        // so table rows are those with rowIndex above 0.
                        rowIndex++;
                        lineNumber = lineIndex;
                        try {
                            StringTokenizer tokenizer = new StringTokenizer(lines[lineIndex]);
                            columns.clear();
                            int position = 0;
                            while (tokenizer.hasMoreTokens()) {
                                columns.put(tokenizer.nextToken(), new Integer(position));
                                position++;
                            }
                        } catch (NoSuchElementException ex) {
                            System.out.println("An exception occured in parseVmstat on line " + lineNumber);
                        }
                        if (columns.containsKey("zzz") && columns.containsKey("subcount:")) {
                            // The count stored here belongs to the sample now closing, so it is
                            // keyed by sampleDate before that field is replaced below.
                            if (processCount > 0 && lastInRange) {
                                counts.put(sampleDate, new Double(processCount));
                                ArchiveParser.addSlashDateToListH(timestamp);
                            }
                            processCount = 0;
                            timestamp = ArchiveParser.extractTimestamp(lines[lineIndex]);
                            // sampleIndex starts at -1 so the first sample is 0; it is set back to
                            // 0 at the first row inside the window, so in-range samples are
                            // numbered from 0 upward.
                            sampleIndex++;
                            inTable = false;
                            SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                            try {
                                sampleDate = format.parse(timestamp);
                            } catch (ParseException ex) {
                                System.out.println("An exception occured in insertVmstatLists on line " + lineNumber);
                            }
                        }
                        if (columns.containsKey("PID")) {
                            inTable = true;
                            rowIndex = 0;
                            if (firstHeader) {
                                // Only the first header's map is used as the column index for
                                // every row of the call.
                                columnIndex = ArchiveParser.copyMap(columns);
                                firstHeader = false;
                            }
                        }
                        if (inTable && rowIndex > 0) {
                            try {
                                values.clear();
                                StringTokenizer tokenizer = new StringTokenizer(lines[lineIndex]);
                                while (tokenizer.hasMoreTokens()) {
                                    values.add(tokenizer.nextToken());
                                }
                                // lastInRange reflects the latest row only, so storing a count
                                // needs the sample's last row to be inside the window;
                                // processCount counts every row, in range or not.
                                lastInRange = false;
                                processCount++;
                                if (startDate == null) {
                                    ArchiveParser.processTopData(columnIndex, values, timestamp, sampleIndex,
                                            lines[lineIndex], false);
                                    lastInRange = true;
                                } else if (!sampleDate.after(startDate) && !sampleDate.equals(startDate)
                                        || !sampleDate.before(endDate) && !sampleDate.equals(endDate)) {
                                    lastInRange = false;
                                } else {
                                    if (firstInRange) {
                                        sampleIndex = 0;
                                        firstInRange = false;
                                    }
                                    ArchiveParser.processTopData(columnIndex, values, timestamp, sampleIndex,
                                            lines[lineIndex], false);
                                    lastInRange = true;
                                }
                            } catch (NoSuchElementException ex) {
                                System.out.println("An exception occured in parseVmstat on line " + lineNumber);
                            }
                        }
                    }
                }
                if (fileName.equals(null)) {
                    active = false;
                }
            }
            // After the loop the last open sample is stored by the same rule as at a marker.
            if (processCount > 0 && lastInRange) {
                counts.put(sampleDate, new Double(processCount));
                ArchiveParser.addSlashDateToListH(timestamp);
                // the last row was stored when it was read; storing it again with a blank line gave it the command "?"
            }
            // A closing call with index -1 and a one-space line follows; it needs a non-empty
            // listing and a last file that was not skipped as compressed.
            if (files.length > 0 && !compressed) {
                ArchiveParser.processTopData(columnIndex, values, timestamp, -1, " ", false);
            }
            System.out.println();
        } catch (IOException ex) {
            System.out.println("An IOexception occured in parseVmstat on line " + lineNumber);
        }
        return counts;
    }

    /**
     * Works out the cpu count from the last line of the first file in Mpstat.ExaWatcher: the cpu
     * number found there plus one. On a line holding "Average:" the number is the second token,
     * otherwise the third; for example "10:15:02 AM 7 ..." gives 8 and "Average: 7 ..." also gives
     * 8. Returns 2 when no file, no line or no parsable number is found.
     */
    public static int getCpuCount(String archiveDir, boolean isUnix, Date startDate, FileRange fileRange) {
        int cpuCount = 2;
        ArrayList tokens = new ArrayList<>();
        try {
            String listCommand;
            if (isUnix) {
                listCommand = "ls " + archiveDir + "/Mpstat.ExaWatcher";
            } else {
                listCommand = "cmd /c dir /b " + archiveDir + "\\Mpstat.ExaWatcher";
            }
            String[] files = ArchiveParser.runCommand(listCommand, 0);
            // an empty listing (no Mpstat.ExaWatcher) keeps the default
            for (int fileIndex = 0; fileIndex <= 0 && fileIndex < files.length; fileIndex++) {
                String fileName = files[fileIndex];
                boolean compressed = ArchiveParser.isNotDat(fileName);
                if (compressed) {
                    System.out.println("Compressed file found.  " + fileName + " ...");
                    System.out.println("Warning cpu count can not be determined. Defaulting to 1 cpu");
                } else {
                    System.out.println("Parsing file " + fileName + " ...");
                }
                if (fileName != null && !compressed) {
                    String readCommand;
                    if (isUnix) {
                        readCommand = "cat " + archiveDir + "/Mpstat.ExaWatcher/" + fileName;
                    } else {
                        readCommand = "cmd /c type " + archiveDir + "\\Mpstat.ExaWatcher\\" + fileName;
                    }
                    String[] lines = ArchiveParser.runCommand(readCommand, 0);
                    int lineCount = lines.length;
                    // A file with no lines leaves the token list empty and the default in place.
                    if (lineCount > 0) try {
                        // the last line of the file carries the highest cpu number
                        StringTokenizer tokenizer = new StringTokenizer(lines[lineCount - 1]);
                        tokens.clear();
                        while (tokenizer.hasMoreTokens()) {
                            tokens.add(tokenizer.nextToken());
                        }
                    } catch (NoSuchElementException ex) {
                        System.out.println("An exception occured in parseMpstatExadata on line " + lineNumber);
                    }
                }
            }
        } catch (IOException ex) {
            System.out.println("An IOexception occured in parseMpstatExadata on line " + lineNumber);
        }
        boolean averageLine = false;
        if (tokens.contains("Average:")) {
            averageLine = true;
        }
        // Each position is visited, but only position 1 or 2 is used depending on the "Average:"
        // test; a non-numeric token there sets the count back to 2.
        for (int tokenIndex = 0; tokenIndex < tokens.size(); tokenIndex++) {
            String token = (String) tokens.get(tokenIndex);
            if (!averageLine && tokenIndex == 2) {
                try {
                    cpuCount = Integer.parseInt(token) + 1;
                } catch (Exception ex) {
                    cpuCount = 2;
                }
            }
            if (averageLine && tokenIndex == 1) {
                try {
                    cpuCount = Integer.parseInt(token) + 1;
                } catch (Exception ex) {
                    cpuCount = 2;
                }
            }
        }
        System.out.println();
        return cpuCount;
    }

    /**
     * Same walk as parseIostatExadata over Iostat.ExaWatcher: samples start at "avg-cpu" headers
     * dated by the line above, device rows after each "r/s" header go to
     * ArchiveParser.processIostatData when inside the window, and a device name alone on a line is
     * joined with the next line. It does not look at the kB columns, and it returns true whenever
     * it returns.
     */
    public static boolean parseIostatRecords(String archiveDir, boolean isUnix, Date startDate, Date endDate,
            boolean extendedFormat) {
        String timestamp = null;
        Map columns = new HashMap<>();
        Map columnIndex = new HashMap<>();
        ArrayList values = new ArrayList<>();
        ArrayList splitValues = new ArrayList<>();
        boolean firstHeader = true;
        boolean compressed = false;
        int sampleCount = 0;
        boolean active = true;
        Date sampleDate = null;
        try {
            String listCommand;
            if (isUnix) {
                listCommand = "ls " + archiveDir + "/Iostat.ExaWatcher";
            } else {
                listCommand = "cmd /c dir /b " + archiveDir + "\\Iostat.ExaWatcher";
            }
            String[] files = ArchiveParser.runCommand(listCommand, 0);
            int first;
            int last;
            if (startDate == null) {
                first = 0;
                last = files.length;
            } else {
                FileIndexRange range = findFileIndexRange(files, startDate, endDate);
                first = range.startIndex;
                last = range.endIndex;
            }
            for (int fileIndex = first; fileIndex < last; fileIndex++) {
                String fileName = files[fileIndex];
                if (fileName.equals(null)) {
                    active = true;
                }
                if (active) {
                    compressed = ArchiveParser.isNotDat(fileName);
                    if (compressed) {
                        System.out.println("Compressed file found. Ignoring  " + fileName + " ...");
                    } else {
                        System.out.println("Parsing file " + fileName + " ...");
                    }
                }
                if (fileName != null && !compressed && active) {
                    String readCommand;
                    if (isUnix) {
                        readCommand = "cat " + archiveDir + "/Iostat.ExaWatcher/" + fileName;
                    } else {
                        readCommand = "cmd /c type " + archiveDir + "\\Iostat.ExaWatcher\\" + fileName;
                    }
                    String[] lines = ArchiveParser.runCommand(readCommand, 0);
                    boolean inData = false;
                    for (int lineIndex = 0; lineIndex < lines.length; lineIndex++) {
                        lineNumber = lineIndex;
                        try {
                            StringTokenizer tokenizer = new StringTokenizer(lines[lineIndex]);
                            columns.clear();
                            int position = 0;
                            while (tokenizer.hasMoreTokens()) {
                                columns.put(tokenizer.nextToken(), new Integer(position));
                                position++;
                            }
                        } catch (NoSuchElementException ex) {
                            System.out.println("An exception occured in parseIOstat on line " + lineNumber);
                        }
                        // A sample starts at an "avg-cpu" header whose previous line has no "zzz";
                        // that line is parsed as a 12-hour time with AM/PM.
                        if (lines[lineIndex].contains("avg-cpu:  %user   %nice") && lines[lineIndex - 1].indexOf("zzz") < 0) {
                            timestamp = lines[lineIndex - 1];
                            sampleCount++;
                            inData = false;
                            SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss aa");
                            try {
                                sampleDate = format.parse(timestamp);
                                if (startDate == null) {
                                    ArchiveParser.addTimestamp(sampleDate);
                                } else if ((sampleDate.after(startDate) || sampleDate.equals(startDate))
                                        && (sampleDate.before(endDate) || sampleDate.equals(endDate))) {
                                    ArchiveParser.addTimestamp(sampleDate);
                                }
                            } catch (ParseException ex) {
                                System.out.println("An exception occured in insertVmstatLists on line " + lineNumber);
                            }
                        }
                        if (inData) {
                            try {
                                values.clear();
                                StringTokenizer tokenizer = new StringTokenizer(lines[lineIndex]);
                                while (tokenizer.hasMoreTokens()) {
                                    values.add(tokenizer.nextToken());
                                }
                            } catch (NoSuchElementException ex) {
                                System.out.println("An exception occured in parseIOstat on line " + lineNumber);
                            }
                            // A blank line ends the device block; a single token starts a split
                            // row that the next multi-token line completes.
                            if (values.size() == 0) {
                                inData = false;
                            } else if (values.size() == 1) {
                                StringTokenizer tokenizer = new StringTokenizer(lines[lineIndex]);
                                while (tokenizer.hasMoreTokens()) {
                                    splitValues.add(tokenizer.nextToken());
                                }
                            } else if (splitValues.size() == 1) {
                                StringTokenizer tokenizer = new StringTokenizer(lines[lineIndex]);
                                while (tokenizer.hasMoreTokens()) {
                                    splitValues.add(tokenizer.nextToken());
                                }
                                if (startDate == null || (sampleDate.after(startDate) || sampleDate.equals(startDate))
                                        && (sampleDate.before(endDate) || sampleDate.equals(endDate))) {
                                    ArchiveParser.processIostatData(columnIndex, splitValues, sampleCount, timestamp,
                                            extendedFormat);
                                }
                                splitValues.clear();
                            } else if (startDate == null || (sampleDate.after(startDate) || sampleDate.equals(startDate))
                                    && (sampleDate.before(endDate) || sampleDate.equals(endDate))) {
                                ArchiveParser.processIostatData(columnIndex, values, sampleCount, timestamp, extendedFormat);
                            }
                        }
                        // The first "r/s" header fixes the column index for the whole call, and
                        // every such header opens a device block.
                        if (columns.containsKey("r/s")) {
                            if (firstHeader) {
                                columnIndex = ArchiveParser.copyMap(columns);
                                firstHeader = false;
                            }
                            inData = true;
                        }
                    }
                }
                if (fileName.equals(null)) {
                    active = false;
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            System.out.println("A IO exception occured in parseIOstat on line " + lineNumber);
        }
        return true;
    }

    // processes started by the collector itself are left out of the reports
    private static boolean isOswProcess(String command) {
        // Matching is exact and case-sensitive on the whole command token, so "java" is excluded
        // but a longer name such as "javaw" is not.
        boolean collectorProcess = false;
        if (command.equals("java") || command.equals("pidstat") || command.equals("OSWatcher.sh")
                || command.equals("piddsub.sh") || command.equals("pidsub.sh") || command.equals("nfssub.sh")
                || command.equals("nfsiostat")) {
            collectorProcess = true;
        }
        return collectorProcess;
    }

    /**
     * Registers the targets traced in the first file of oswprvtnet: every "traceroute to" line
     * before the file's second "zzz" marker passes its third token to ArchiveParser.registerKey2.
     * Only one file is read; with named files it is read only when it equals the start name with
     * "vmstat" replaced by "prvtnet".
     */
    public static void collectTracerouteTargets(String archiveDir, boolean isUnix, NetstatOptions options) {
        Map columns = new HashMap<>();
        ArrayList tokens = new ArrayList<>();
        int zzzCount = 0;
        String startFile = null;
        try {
            String listCommand;
            if (isUnix) {
                listCommand = "ls " + archiveDir + "/oswprvtnet";
            } else {
                listCommand = "cmd /c dir /b " + archiveDir + "\\oswprvtnet";
            }
            String[] files = ArchiveParser.runCommand(listCommand, 0);
            boolean active;
            if (options.filesSpecified) {
                startFile = options.startFile.replaceFirst("vmstat", "prvtnet");
                options.endFile.replaceFirst("vmstat", "prvtnet");
                active = false;
            } else {
                active = true;
            }
            // fileLimit is 0 or 1, so at most files[0] is read.
            int fileLimit;
            if (files.length == 0) {
                fileLimit = 0;
            } else {
                fileLimit = 1;
            }
            for (int fileIndex = 0; fileIndex < fileLimit; fileIndex++) {
                String fileName = files[fileIndex];
                if (fileName.equals(startFile)) {
                    active = true;
                }
                if (fileName != null && active) {
                    String readCommand;
                    if (isUnix) {
                        readCommand = "cat " + archiveDir + "/oswprvtnet/" + fileName;
                    } else {
                        readCommand = "cmd /c type " + archiveDir + "\\oswprvtnet\\" + fileName;
                    }
                    String[] lines = ArchiveParser.runCommand(readCommand, 0);
                    for (int lineIndex = 0; lineIndex < lines.length; lineIndex++) {
                        lineNumber = lineIndex;
                        try {
                            StringTokenizer tokenizer = new StringTokenizer(lines[lineIndex]);
                            tokens.clear();
                            columns.clear();
                            int position = 0;
                            while (tokenizer.hasMoreTokens()) {
                                String token = tokenizer.nextToken();
                                token.contains("ms");
                                columns.put(token, new Integer(position));
                                position++;
                                tokens.add(token);
                            }
                        } catch (NoSuchElementException ex) {
                            System.out.println("An exception occured in parseIOstat on line " + lineNumber);
                        }
                        if (columns.containsKey("zzz")) {
                            zzzCount++;
                        }
                        // only the first snapshot is needed to learn the targets
                        if (zzzCount > 1) {
                            // Setting the index to the array length ends the line loop at the
                            // second marker.
                            lineIndex = lines.length;
                        } else if (lines[lineIndex].contains("traceroute to")) {
                            // For a line whose tokens begin "traceroute", "to", "t", the
                            // registered target is "t".
                            ArchiveParser.registerKey2((String) tokens.get(2));
                        }
                    }
                }
            }
            return;
        } catch (IOException ex) {
            return;
        }
    }

    /**
     * Same search as findVmstatTimeRange for oswvmstat files, where every "zzz" line carries a
     * date read by ArchiveParser.parseTimeStamp in "MMM dd HH:mm:ss yyyy" form, so no time-of-day
     * rows or day rollover are involved. The first readable file also sets osName. startIndex is
     * the last file with a sample at or before startDate, and endIndex one past the last file with
     * a sample at or before endDate.
     */
    public static FileRange findOswvmstatTimeRange(String archiveDir, boolean isUnix, Date startDate, Date endDate) {
        String timestamp = null;
        Map columns = new HashMap<>();
        boolean firstFile = true;
        ParseResult header = new ParseResult();
        Date sampleDate = null;
        Date rangeStart = null;
        Date rangeEnd = null;
        int startIndex = 0;
        int endIndex = 0;
        boolean startFound = false;
        boolean endFound = false;
        FileRange result = new FileRange();
        boolean startAfterRequested = false;
        boolean firstSample = true;
        String firstTimestamp = null;
        String startTimestamp = null;
        String endTimestamp = null;
        try {
            System.out.println();
            String listCommand;
            if (isUnix) {
                listCommand = "ls " + archiveDir + "/oswvmstat";
            } else {
                listCommand = "cmd /c dir /b " + archiveDir + "\\oswvmstat";
            }
            String[] files = ArchiveParser.runCommand(listCommand, 0);
            System.out.println("Validating times in the archive...");
            System.out.println();
            endIndex = files.length;
            for (int fileIndex = 0; fileIndex < files.length; fileIndex++) {
                String fileName = files[fileIndex];
                boolean compressed = ArchiveParser.isNotDat(fileName);
                if (compressed) {
                    System.out.println("Compressed file found. Ignoring  " + fileName + " ...");
                }
                if (fileName != null && !compressed) {
                    String readCommand;
                    if (isUnix) {
                        readCommand = "cat " + archiveDir + "/oswvmstat/" + fileName;
                    } else {
                        readCommand = "cmd /c type " + archiveDir + "\\oswvmstat\\" + fileName;
                    }
                    String[] lines = ArchiveParser.runCommand(readCommand, 0);
                    // The header is taken from the first file whose first line has at least four
                    // tokens; a shorter first line keeps the search going on later files, though
                    // osName may already have been overwritten by it.
                    if (firstFile && lines.length > 0) {
                        try {
                            StringTokenizer tokenizer = new StringTokenizer(lines[0]);
                            osName = tokenizer.nextToken();
                            tokenizer.nextToken();
                            tokenizer.nextToken();
                            header.hostName = tokenizer.nextToken();
                            firstFile = false;
                        } catch (NoSuchElementException ex) {
                        }
                    }
                    for (int lineIndex = 0; lineIndex < lines.length; lineIndex++) {
                        lineNumber = lineIndex;
                        try {
                            StringTokenizer tokenizer = new StringTokenizer(lines[lineIndex]);
                            columns.clear();
                            int position = 0;
                            while (tokenizer.hasMoreTokens()) {
                                columns.put(tokenizer.nextToken(), new Integer(position));
                                position++;
                            }
                        } catch (NoSuchElementException ex) {
                            System.out.println("An exception occured in parseVmstat on line " + lineNumber);
                        }
                        if (columns.containsKey("zzz")) {
                            // snapshotCount grows with every marker scanned, including those
                            // outside any window.
                            snapshotCount++;
                            timestamp = ArchiveParser.parseTimeStamp(lines[lineIndex]);
                            SimpleDateFormat format = new SimpleDateFormat("MMM dd HH:mm:ss yyyy");
                            try {
                                // A date that fails to parse leaves sampleDate at the previous
                                // marker's value for the checks below.
                                sampleDate = format.parse(timestamp);
                            } catch (ParseException ex) {
                                System.out.println("An exception occured in insertVmstatLists on line " + lineNumber);
                            }
                            if (firstSample) {
                                firstTimestamp = timestamp;
                                // If the first marker is already after startDate, the first file
                                // is the start and startFound stays false.
                                if (startDate != null && startDate.before(sampleDate)) {
                                    rangeStart = sampleDate;
                                    startIndex = fileIndex;
                                    startFound = false;
                                    startAfterRequested = true;
                                }
                                firstSample = false;
                            }
                            // startIndex moves to each file with a marker at or before startDate
                            // and endIndex to each with one at or before endDate, so both end on
                            // the last such file.
                            if (startDate != null && endDate != null) {
                                if ((sampleDate.before(startDate) || sampleDate.equals(startDate)) && !startAfterRequested) {
                                    rangeStart = sampleDate;
                                    startTimestamp = timestamp;
                                    startIndex = fileIndex;
                                    startFound = true;
                                }
                                if (sampleDate.before(endDate) || sampleDate.equals(endDate)) {
                                    rangeEnd = sampleDate;
                                    endTimestamp = timestamp;
                                    endIndex = fileIndex;
                                    endFound = true;
                                }
                            }
                        }
                    }
                }
            }
        } catch (IOException ex) {
            System.out.println("An IOexception occured in parseVmstat on line " + lineNumber);
        }
        result.startDate = rangeStart;
        result.endDate = rangeEnd;
        if (startDate == null) {
            result.startIndex = 0;
            result.startFound = true;
            result.startTimestamp = firstTimestamp;
        } else {
            result.startIndex = startIndex;
            result.startFound = startFound;
            result.startTimestamp = startTimestamp;
        }
        if (endDate == null) {
            result.endIndex = endIndex;
            result.endFound = true;
            result.endTimestamp = timestamp;
        } else {
            // no sample at or before the end: the window lies before the archive and no file is read
            result.endIndex = endFound ? endIndex + 1 : 0;
            result.endFound = endFound;
            result.endTimestamp = endTimestamp;
        }
        result.firstTimestamp = firstTimestamp;
        result.lastTimestamp = timestamp;
        // An end later than the last marker clears endFound, so callers can tell the window runs
        // past the archive.
        if (endDate != null && endDate.after(sampleDate)) {
            result.endFound = false;
        }
        return result;
    }

    /**
     * Counts process rows per snapshot in oswps files like parsePsCounts does for Ps.ExaWatcher:
     * "zzz" lines open samples, rows after each "PID" header go to ArchiveParser.processTopLine
     * when inside the window, and counts are stored per date in file order. Files come from
     * fileRange; with named files reading runs from the start name to the end name, both with
     * "vmstat" replaced by "ps".
     */
    public static HashMap parseOswPs(String archiveDir, boolean isUnix, NetstatOptions options, Date startDate,
            Date endDate, FileRange fileRange) {
        String timestamp = null;
        Map columns = new HashMap<>();
        Map columnIndex = new HashMap<>();
        ArrayList values = new ArrayList<>();
        boolean firstHeader = true;
        int sampleIndex = -1;
        boolean compressed = false;
        Date sampleDate = null;
        int processCount = 0;
        boolean lastInRange = false;
        HashMap counts = new LinkedHashMap<>();
        String startFile = null;
        String endFile = null;
        boolean firstInRange = true;
        try {
            System.out.println();
            String listCommand;
            if (isUnix) {
                listCommand = "ls " + archiveDir + "/oswps";
            } else {
                listCommand = "cmd /c dir /b " + archiveDir + "\\oswps";
            }
            String[] files = ArchiveParser.runCommand(listCommand, 0);
            boolean active;
            if (options.filesSpecified) {
                startFile = options.startFile.replaceFirst("vmstat", "ps");
                endFile = options.endFile.replaceFirst("vmstat", "ps");
                active = false;
            } else {
                active = true;
            }
            int first;
            int last;
            if (startDate == null) {
                first = 0;
                last = files.length;
            } else {
                first = fileRange.startIndex;
                last = fileRange.endIndex;
            }
            if (files.length == 0) {
                last = 0;
            }
            // The range comes from the vmstat listing, so its end is cut to this listing's length.
            if (last > files.length) {
                last = files.length;
            }
            for (int fileIndex = first; fileIndex < last; fileIndex++) {
                String fileName = files[fileIndex];
                if (fileName.equals(startFile)) {
                    active = true;
                }
                if (active) {
                    compressed = ArchiveParser.isNotDat(fileName);
                    if (compressed) {
                        System.out.println("Compressed file found. Ignoring  " + fileName + " ...");
                    } else {
                        System.out.println("Parsing file " + fileName + " ...");
                    }
                }
                if (fileName != null && !compressed && active) {
                    String readCommand;
                    if (isUnix) {
                        readCommand = "cat " + archiveDir + "/oswps/" + fileName;
                    } else {
                        readCommand = "cmd /c type " + archiveDir + "\\oswps\\" + fileName;
                    }
                    String[] lines = ArchiveParser.runCommand(readCommand, 0);
                    int rowIndex = -1;
                    boolean inTable = false;
                    for (int lineIndex = 0; lineIndex < lines.length; lineIndex++) {
                        rowIndex++;
                        lineNumber = lineIndex;
                        try {
                            StringTokenizer tokenizer = new StringTokenizer(lines[lineIndex]);
                            columns.clear();
                            int position = 0;
                            while (tokenizer.hasMoreTokens()) {
                                columns.put(tokenizer.nextToken(), new Integer(position));
                                position++;
                            }
                        } catch (NoSuchElementException ex) {
                            System.out.println("An exception occured in parseVmstat on line " + lineNumber);
                        }
                        if (columns.containsKey("zzz")) {
                            // The count stored belongs to the sample now closing and is keyed by
                            // its date before the date is replaced.
                            if (processCount > 0 && lastInRange) {
                                counts.put(sampleDate, new Double(processCount));
                                ArchiveParser.addDateToListG(timestamp);
                            }
                            processCount = 0;
                            timestamp = ArchiveParser.parseTimeStamp(lines[lineIndex]);
                            // sampleIndex counts markers from 0 and is set back to 0 at the first
                            // row inside the window.
                            sampleIndex++;
                            inTable = false;
                            SimpleDateFormat format = new SimpleDateFormat("MMM dd HH:mm:ss yyyy");
                            try {
                                sampleDate = format.parse(timestamp);
                            } catch (ParseException ex) {
                                System.out.println("An exception occured in insertVmstatLists on line " + lineNumber);
                            }
                        }
                        if (columns.containsKey("PID")) {
                            inTable = true;
                            rowIndex = 0;
                            if (firstHeader) {
                                columnIndex = ArchiveParser.copyMap(columns);
                                firstHeader = false;
                            }
                        }
                        if (inTable && rowIndex > 0) {
                            try {
                                values.clear();
                                StringTokenizer tokenizer = new StringTokenizer(lines[lineIndex]);
                                while (tokenizer.hasMoreTokens()) {
                                    values.add(tokenizer.nextToken());
                                }
                                // lastInRange follows the latest row, so a count is stored only
                                // when its sample's last row was inside the window.
                                lastInRange = false;
                                processCount++;
                                if (startDate == null) {
                                    ArchiveParser.processTopLine(columnIndex, values, timestamp, sampleIndex, lines[lineIndex],
                                            false);
                                    lastInRange = true;
                                } else if (!sampleDate.after(startDate) && !sampleDate.equals(startDate)
                                        || !sampleDate.before(endDate) && !sampleDate.equals(endDate)) {
                                    lastInRange = false;
                                } else {
                                    if (firstInRange) {
                                        sampleIndex = 0;
                                        firstInRange = false;
                                    }
                                    ArchiveParser.processTopLine(columnIndex, values, timestamp, sampleIndex, lines[lineIndex],
                                            false);
                                    lastInRange = true;
                                }
                            } catch (NoSuchElementException ex) {
                                System.out.println("An exception occured in parseVmstat on line " + lineNumber);
                            }
                        }
                    }
                }
                // The end file is still read in full; reading stops from the next file on.
                if (fileName.equals(endFile)) {
                    active = false;
                }
            }
            if (processCount > 0 && lastInRange) {
                counts.put(sampleDate, new Double(processCount));
                ArchiveParser.addDateToListG(timestamp);
                // the last row was stored when it was read; storing it again with a blank line gave it the command "?"
            }
            // A closing call with index -1 and a one-space line follows whenever the listing is
            // non-empty.
            if (files.length > 0) {
                ArchiveParser.processTopLine(columnIndex, values, timestamp, -1, " ", false);
            }
            System.out.println();
        } catch (IOException ex) {
            System.out.println("An IOexception occured in parseVmstat on line " + lineNumber);
        }
        return counts;
    }

    public static ParseResult parseOswVmstat(String archiveDir, boolean isUnix, NetstatOptions options, Date startDate,
            Date endDate, FileRange fileRange) {
        String timestamp = null;
        Map columns = new HashMap<>();
        Map columnIndex = new HashMap<>();
        ArrayList values = new ArrayList<>();
        boolean firstHeader = true;
        boolean firstFile = true;
        boolean readCpuCount = true;
        boolean readInterval = true;
        ParseResult result = new ParseResult();
        boolean readHeaderField = true;
        boolean firstInRange = true;
        boolean compressed = false;
        Date sampleDate = null;
        String lastInRangeTimestamp = null;
        String firstInRangeTimestamp = null;
        boolean firstSample = true;
        String firstTimestamp = null;
        try {
            String listCommand;
            if (isUnix) {
                listCommand = "ls " + archiveDir + "/oswvmstat";
            } else {
                listCommand = "cmd /c dir /b " + archiveDir + "\\oswvmstat";
            }
            String[] files = ArchiveParser.runCommand(listCommand, 0);
            boolean active;
            if (options.filesSpecified) {
                active = false;
            } else {
                active = true;
            }
            int first;
            int last;
            if (startDate == null) {
                first = 0;
                last = files.length;
            } else {
                first = fileRange.startIndex;
                last = fileRange.endIndex;
            }
            if (files.length == 0) {
                last = 0;
            }
            for (int fileIndex = first; fileIndex < last; fileIndex++) {
                // restartCount is reset for every file, so the first "SNAP_INTERVAL" line of each
                // file is not recorded as a restart.
                int restartCount = 0;
                String fileName = files[fileIndex];
                if (fileName.equals(options.startFile)) {
                    active = true;
                }
                if (active) {
                    compressed = ArchiveParser.isNotDat(fileName);
                    if (compressed) {
                        System.out.println("Compressed file found. Ignoring  " + fileName + " ...");
                    } else {
                        System.out.println("Parsing file " + fileName + " ...");
                    }
                }
                if (fileName != null && !compressed && active) {
                    String readCommand;
                    if (isUnix) {
                        readCommand = "cat " + archiveDir + "/oswvmstat/" + fileName;
                    } else {
                        readCommand = "cmd /c type " + archiveDir + "\\oswvmstat\\" + fileName;
                    }
                    String[] lines = ArchiveParser.runCommand(readCommand, 0);
                    int rowIndex = -1;
                    if (firstFile && lines.length > 0) {
                        try {
                            StringTokenizer tokenizer = new StringTokenizer(lines[0]);
                            osName = tokenizer.nextToken();
                            tokenizer.nextToken();
                            tokenizer.nextToken();
                            result.hostName = tokenizer.nextToken();
                            firstFile = false;
                        } catch (NoSuchElementException ex) {
                        }
                    }
                    // The flag is cleared before parsing, so the cpu count is tried only on the
                    // first file read; a missing or non-numeric value sets it to 1.
                    if (readCpuCount && lines.length > 0) {
                        try {
                            readCpuCount = false;
                            StringTokenizer tokenizer = new StringTokenizer(lines[2]);
                            tokenizer.nextToken();
                            result.cpuCount = Integer.parseInt(tokenizer.nextToken());
                        } catch (NoSuchElementException ex) {
                            result.cpuCount = 1;
                        } catch (Exception ex) {
                            result.cpuCount = 1;
                        }
                    }
                    if (readInterval && lines.length > 0) {
                        try {
                            readInterval = false;
                            StringTokenizer tokenizer = new StringTokenizer(lines[1]);
                            tokenizer.nextToken();
                            result.sampleInterval = Integer.parseInt(tokenizer.nextToken());
                        } catch (NoSuchElementException ex) {
                        } catch (Exception ex) {
                        }
                    }
                    if (readHeaderField && lines.length > 0) {
                        try {
                            readHeaderField = false;
                            StringTokenizer tokenizer = new StringTokenizer(lines[3]);
                            tokenizer.nextToken();
                            result.headerField = tokenizer.nextToken();
                        } catch (NoSuchElementException ex) {
                        } catch (Exception ex) {
                        }
                    }
                    boolean inTable = false;
                    for (int lineIndex = 0; lineIndex < lines.length; lineIndex++) {
                        rowIndex++;
                        lineNumber = lineIndex;
                        try {
                            StringTokenizer tokenizer = new StringTokenizer(lines[lineIndex]);
                            columns.clear();
                            int position = 0;
                            while (tokenizer.hasMoreTokens()) {
                                columns.put(tokenizer.nextToken(), new Integer(position));
                                position++;
                            }
                        } catch (NoSuchElementException ex) {
                            System.out.println("An exception occured in parseVmstat on line " + lineNumber);
                        }
                        if (columns.containsKey("zzz")) {
                            snapshotCount++;
                            timestamp = ArchiveParser.parseTimeStamp(lines[lineIndex]);
                            if (firstSample) {
                                firstTimestamp = timestamp;
                                firstSample = false;
                            }
                            SimpleDateFormat format = new SimpleDateFormat("MMM dd HH:mm:ss yyyy");
                            try {
                                sampleDate = format.parse(timestamp);
                            } catch (ParseException ex) {
                                System.out.println("An exception occured in insertVmstatLists on line " + lineNumber);
                            }
                            // Without a window the first marker is the range start; with one, the
                            // first and last markers inside the window bound the range.
                            if (startDate == null) {
                                if (firstInRange) {
                                    firstInRangeTimestamp = timestamp;
                                    firstInRange = false;
                                }
                            } else if ((sampleDate.after(startDate) || sampleDate.equals(startDate))
                                    && (sampleDate.before(endDate) || sampleDate.equals(endDate))) {
                                lastInRangeTimestamp = timestamp;
                                if (firstInRange) {
                                    firstInRangeTimestamp = timestamp;
                                    firstInRange = false;
                                }
                            }
                        }
                        if (columns.containsKey("r")) {
                            inTable = true;
                            rowIndex = 0;
                            if (firstHeader) {
                                columnIndex = ArchiveParser.copyMap(columns);
                                firstHeader = false;
                            }
                        }
                        // every SNAP_INTERVAL line after the first marks a collector restart
                        if (columns.containsKey("SNAP_INTERVAL") && ++restartCount > 1) {
                            // Each restart is keyed by the date of the latest marker before it,
                            // with 0.0 as its value.
                            result.restartTimes.put(sampleDate, new Double(0.0));
                        }
                        if (rowIndex == 3 && inTable) {
                            try {
                                values.clear();
                                StringTokenizer tokenizer = new StringTokenizer(lines[lineIndex]);
                                while (tokenizer.hasMoreTokens()) {
                                    values.add(tokenizer.nextToken());
                                }
                                // The cpu count passed with every row is the one read from the
                                // first file.
                                if (startDate == null) {
                                    ArchiveParser.addRecordFromMap(columnIndex, values, timestamp, result.cpuCount, sampleDate);
                                } else if ((sampleDate.after(startDate) || sampleDate.equals(startDate))
                                        && (sampleDate.before(endDate) || sampleDate.equals(endDate))) {
                                    ArchiveParser.addRecordFromMap(columnIndex, values, timestamp, result.cpuCount, sampleDate);
                                }
                            } catch (NoSuchElementException ex) {
                                System.out.println("An exception occured in parseVmstat on line " + lineNumber);
                            }
                            // inTable is cleared after the row so nothing else of the snapshot is
                            // read until the next header.
                            inTable = false;
                        }
                    }
                }
                // The end file is read in full, and reading stops from the next file.
                if (fileName.equals(options.endFile)) {
                    active = false;
                }
            }
        } catch (IOException ex) {
            System.out.println("An IOexception occured in parseVmstat on line " + lineNumber);
        }
        // Without a window the range timestamps equal the overall first and last ones; with one
        // they stay null when no snapshot fell inside.
        if (startDate == null) {
            result.firstTimestamp = firstTimestamp;
            result.lastTimestamp = timestamp;
            result.rangeStartTimestamp = firstTimestamp;
            result.rangeEndTimestamp = timestamp;
        } else {
            result.firstTimestamp = firstTimestamp;
            result.lastTimestamp = timestamp;
            result.rangeStartTimestamp = firstInRangeTimestamp;
            result.rangeEndTimestamp = lastInRangeTimestamp;
        }
        return result;
    }

    /**
     * Same parse as parseOswVmstat over oswvmstat with three differences: the range end is cut to
     * the listing length, the fourth line also yields a virtual cpu count while the header field
     * comes from the fifth line, and the range start falls back to the archive's first timestamp
     * when no snapshot lies inside the window.
     */
    public static ParseResult parseVmstatDetails(String archiveDir, boolean isUnix, NetstatOptions options,
            Date startDate, Date endDate, FileRange fileRange) {
        String timestamp = null;
        Map columns = new HashMap<>();
        Map columnIndex = new HashMap<>();
        ArrayList values = new ArrayList<>();
        boolean firstHeader = true;
        boolean firstFile = true;
        boolean readCpuCount = true;
        boolean readInterval = true;
        ParseResult result = new ParseResult();
        boolean readHeaderField = true;
        boolean firstInRange = true;
        boolean compressed = false;
        Date sampleDate = null;
        String lastInRangeTimestamp = null;
        boolean firstZzz = true;
        String firstInRangeTimestamp = null;
        boolean firstSample = true;
        String firstTimestamp = null;
        try {
            String listCommand;
            if (isUnix) {
                listCommand = "ls " + archiveDir + "/oswvmstat";
            } else {
                listCommand = "cmd /c dir /b " + archiveDir + "\\oswvmstat";
            }
            String[] files = ArchiveParser.runCommand(listCommand, 0);
            boolean active;
            if (options.filesSpecified) {
                active = false;
            } else {
                active = true;
            }
            int first;
            int last;
            if (startDate == null) {
                first = 0;
                last = files.length;
            } else {
                first = fileRange.startIndex;
                last = fileRange.endIndex;
            }
            if (files.length == 0) {
                last = 0;
            }
            // The range end is cut to the listing length so the loop never indexes past the array.
            if (last > files.length) {
                last = files.length;
            }
            for (int fileIndex = first; fileIndex < last; fileIndex++) {
                int restartCount = 0;
                String fileName = files[fileIndex];
                if (fileName.equals(options.startFile)) {
                    active = true;
                }
                if (active) {
                    compressed = ArchiveParser.isNotDat(fileName);
                    if (compressed) {
                        System.out.println("Compressed file found. Ignoring  " + fileName + " ...");
                    } else {
                        System.out.println("Parsing file " + fileName + " ...");
                    }
                }
                if (fileName != null && !compressed && active) {
                    String readCommand;
                    if (isUnix) {
                        readCommand = "cat " + archiveDir + "/oswvmstat/" + fileName;
                    } else {
                        readCommand = "cmd /c type " + archiveDir + "\\oswvmstat\\" + fileName;
                    }
                    String[] lines = ArchiveParser.runCommand(readCommand, 0);
                    int rowIndex = -1;
                    if (firstFile && lines.length > 0) {
                        try {
                            StringTokenizer tokenizer = new StringTokenizer(lines[0]);
                            osName = tokenizer.nextToken();
                            tokenizer.nextToken();
                            tokenizer.nextToken();
                            result.hostName = tokenizer.nextToken();
                            firstFile = false;
                        } catch (NoSuchElementException ex) {
                        }
                    }
                    // Both the cpu count and the virtual cpu count are read from the first file
                    // only, since the flag is cleared on the first attempt.
                    if (readCpuCount) {
                        if (lines.length > 0) {
                            try {
                                readCpuCount = false;
                                StringTokenizer tokenizer = new StringTokenizer(lines[2]);
                                tokenizer.nextToken();
                                result.cpuCount = Integer.parseInt(tokenizer.nextToken());
                            } catch (NoSuchElementException ex) {
                                result.cpuCount = 1;
                            } catch (Exception ex) {
                                result.cpuCount = 1;
                            }
                        }
                        if (lines.length > 0) {
                            try {
                                StringTokenizer tokenizer = new StringTokenizer(lines[3]);
                                tokenizer.nextToken();
                                String vcpus = tokenizer.nextToken();
                                // AIX prefixes the value with five characters
                                if (osName.equals("AIX")) {
                                    // Example: a token "ABCDE8" gives 8; a token of five
                                    // characters or fewer, or one whose rest is not a number,
                                    // leaves vcpuCount unchanged through the catches.
                                    result.vcpuCount = Integer.parseInt(vcpus.substring(5, vcpus.length()));
                                } else {
                                    result.vcpuCount = Integer.parseInt(vcpus);
                                }
                            } catch (NoSuchElementException ex) {
                            } catch (Exception ex) {
                            }
                        }
                    }
                    if (readInterval && lines.length > 0) {
                        try {
                            readInterval = false;
                            StringTokenizer tokenizer = new StringTokenizer(lines[1]);
                            tokenizer.nextToken();
                            result.sampleInterval = Integer.parseInt(tokenizer.nextToken());
                        } catch (NoSuchElementException ex) {
                        } catch (Exception ex) {
                        }
                    }
                    if (readHeaderField && lines.length > 0) {
                        try {
                            readHeaderField = false;
                            StringTokenizer tokenizer = new StringTokenizer(lines[4]);
                            tokenizer.nextToken();
                            result.headerField = tokenizer.nextToken();
                        } catch (NoSuchElementException ex) {
                        } catch (Exception ex) {
                        }
                    }
                    boolean inTable = false;
                    for (int lineIndex = 0; lineIndex < lines.length; lineIndex++) {
                        rowIndex++;
                        lineNumber = lineIndex;
                        try {
                            StringTokenizer tokenizer = new StringTokenizer(lines[lineIndex]);
                            columns.clear();
                            int position = 0;
                            while (tokenizer.hasMoreTokens()) {
                                columns.put(tokenizer.nextToken(), new Integer(position));
                                position++;
                            }
                        } catch (NoSuchElementException ex) {
                            System.out.println("An exception occured in parseVmstat on line " + lineNumber);
                        }
                        if (columns.containsKey("zzz")) {
                            snapshotCount++;
                            timestamp = ArchiveParser.parseTimeStamp(lines[lineIndex]);
                            if (firstSample) {
                                firstTimestamp = timestamp;
                                firstSample = false;
                            }
                            SimpleDateFormat format = new SimpleDateFormat("MMM dd HH:mm:ss yyyy");
                            try {
                                sampleDate = format.parse(timestamp);
                            } catch (ParseException ex) {
                                System.out.println("An exception occured in insertVmstatLists on line " + lineNumber);
                            }
                            // The first marker of the whole call seeds the range start, so with a
                            // window and no snapshot inside it the start is still the first
                            // timestamp read while the end stays null.
                            if (firstZzz) {
                                firstZzz = false;
                                firstInRangeTimestamp = timestamp;
                            }
                            if (startDate == null) {
                                if (firstInRange) {
                                    firstInRangeTimestamp = timestamp;
                                    firstInRange = false;
                                }
                            } else if ((sampleDate.after(startDate) || sampleDate.equals(startDate))
                                    && (sampleDate.before(endDate) || sampleDate.equals(endDate))) {
                                lastInRangeTimestamp = timestamp;
                                if (firstInRange) {
                                    firstInRangeTimestamp = timestamp;
                                    firstInRange = false;
                                }
                            }
                        }
                        if (columns.containsKey("r")) {
                            inTable = true;
                            rowIndex = 0;
                            if (firstHeader) {
                                columnIndex = ArchiveParser.copyMap(columns);
                                firstHeader = false;
                            }
                        }
                        if (columns.containsKey("SNAP_INTERVAL") && ++restartCount > 1) {
                            result.restartTimes.put(sampleDate, new Double(0.0));
                        }
                        if (rowIndex == 3 && inTable) {
                            try {
                                values.clear();
                                StringTokenizer tokenizer = new StringTokenizer(lines[lineIndex]);
                                while (tokenizer.hasMoreTokens()) {
                                    values.add(tokenizer.nextToken());
                                }
                                if (startDate == null) {
                                    ArchiveParser.addRecordFromMap(columnIndex, values, timestamp, result.cpuCount, sampleDate);
                                } else if ((sampleDate.after(startDate) || sampleDate.equals(startDate))
                                        && (sampleDate.before(endDate) || sampleDate.equals(endDate))) {
                                    ArchiveParser.addRecordFromMap(columnIndex, values, timestamp, result.cpuCount, sampleDate);
                                }
                            } catch (NoSuchElementException ex) {
                                System.out.println("An exception occured in parseVmstat on line " + lineNumber);
                            }
                            inTable = false;
                        }
                    }
                }
                if (fileName.equals(options.endFile)) {
                    active = false;
                }
            }
        } catch (IOException ex) {
            System.out.println("An IOexception occured in parseVmstat on line " + lineNumber);
        }
        if (startDate == null) {
            result.firstTimestamp = firstTimestamp;
            result.lastTimestamp = timestamp;
            result.rangeStartTimestamp = firstTimestamp;
            result.rangeEndTimestamp = timestamp;
        } else {
            result.firstTimestamp = firstTimestamp;
            result.lastTimestamp = timestamp;
            result.rangeStartTimestamp = firstInRangeTimestamp;
            result.rangeEndTimestamp = lastInRangeTimestamp;
        }
        return result;
    }

    /**
     * Reads oswiostat files line by line through a DataInputStream; this is the branch taken for
     * AIX. Each device block has header lines naming its columns and the values under each header
     * on the line that follows: a "bread" header starts a block and names the disk, the lines
     * after the rps, wps, bread, bwrtn, avgserv, %tm_act and avgtime headers fill the matching
     * fields, and the values under "avgtime" complete the record. The record goes to
     * ArchiveParser.addStatSample with the higher of the two service times seen when its snapshot
     * lies in the window.
     */
    private static void parseAixIostat(String archiveDir, boolean isUnix, NetstatOptions options, Date startDate,
            Date endDate, FileRange fileRange) {
        Map columns = new HashMap<>();
        ArrayList values = new ArrayList<>();
        boolean firstHeader = true;
        boolean inData = false;
        Date sampleDate = null;
        String deviceHeader = null;
        String readOps = "0";
        String writeOps = "0";
        String tmAct = "0";
        String diskName = "0";
        String bytesRead = "0";
        String bytesWritten = "0";
        String avgTime = "0";
        boolean pendingReadOps = false;
        boolean pendingWriteOps = false;
        boolean pendingServiceTime = false;
        boolean pendingTmAct = false;
        boolean pendingBytesRead = false;
        boolean pendingBytesWritten = false;
        boolean pendingAvgTime = false;
        boolean queueRead = false;
        double serviceTime = 0.0;
        double previousServiceTime = 0.0;
        boolean compressed = false;
        int sampleCount = 0;
        String startFile = null;
        String endFile = null;
        try {
            String listCommand;
            if (isUnix) {
                listCommand = "ls " + archiveDir + "/oswiostat";
            } else {
                listCommand = "cmd /c dir /b " + archiveDir + "\\oswiostat";
            }
            String[] files = ArchiveParser.runCommand(listCommand, 0);
            boolean active;
            if (options.filesSpecified) {
                startFile = options.startFile.replaceFirst("vmstat", "iostat");
                endFile = options.endFile.replaceFirst("vmstat", "iostat");
                active = false;
            } else {
                active = true;
            }
            int first;
            int last;
            if (startDate == null) {
                first = 0;
                last = files.length;
            } else {
                first = fileRange.startIndex;
                last = fileRange.endIndex;
            }
            if (files.length == 0) {
                last = 0;
            }
            for (int fileIndex = first; fileIndex < last; fileIndex++) {
                String filePath;
                if (isUnix) {
                    filePath = archiveDir + "/oswiostat/" + files[fileIndex];
                } else {
                    filePath = archiveDir + "\\oswiostat\\" + files[fileIndex];
                }
                if (files[fileIndex].equals(startFile)) { // startFile and endFile are bare names
                    active = true;
                }
                if (active) {
                    // The compressed check is applied to the full path here.
                    compressed = ArchiveParser.isNotDat(filePath);
                    if (compressed) {
                        System.out.println("Compressed file found. Ignoring  " + filePath + " ...");
                    } else {
                        System.out.println("Parsing file " + files[fileIndex] + " ...");
                    }
                }
                if (filePath != null && !compressed && active) {
                    File file;
                    if (isUnix) {
                        file = new File(filePath);
                    } else {
                        file = new File(filePath);
                    }
                    // Three stream objects wrap the same file and are closed together at the end
                    // of the file.
                    FileInputStream fileStream = new FileInputStream(file);
                    BufferedInputStream bufferedStream = new BufferedInputStream(fileStream);
                    DataInputStream dataStream = new DataInputStream(bufferedStream);
                    boolean firstBreadLine = true;
                    // Reading continues while available() reports unread bytes, and each readLine
                    // returns one line without its terminator.
                    while (dataStream.available() != 0) {
                        String line = dataStream.readLine();
                        try {
                            StringTokenizer tokenizer = new StringTokenizer(line);
                            columns.clear();
                            int position = 0;
                            while (tokenizer.hasMoreTokens()) {
                                columns.put(tokenizer.nextToken(), new Integer(position));
                                position++;
                            }
                        } catch (NoSuchElementException ex) {
                            System.out.println("An exception occured in parseIOstat on line " + lineNumber);
                        }
                        // A marker closes the open device block and dates the snapshot;
                        // sampleCount runs across all files of the call.
                        if (columns.containsKey("zzz")) {
                            String timestamp = ArchiveParser.parseTimeStamp(line);
                            inData = false;
                            sampleCount++;
                            SimpleDateFormat format = new SimpleDateFormat("MMM dd HH:mm:ss yyyy");
                            try {
                                sampleDate = format.parse(timestamp);
                                if (startDate == null) {
                                    ArchiveParser.addDateToListE(timestamp);
                                } else if ((sampleDate.after(startDate) || sampleDate.equals(startDate))
                                        && (sampleDate.before(endDate) || sampleDate.equals(endDate))) {
                                    ArchiveParser.addDateToListE(timestamp);
                                }
                            } catch (ParseException ex) {
                                System.out.println("An exception occured in insertVmstatLists on line " + lineNumber);
                            }
                        }
                        // the first column name of the first "bread" header identifies the device header lines
                        if (columns.containsKey("bread") && firstBreadLine) {
                            // firstBreadLine is reset per file, so each file fixes its own marker
                            // token; afterwards any line containing that token switches data
                            // reading on.
                            firstBreadLine = false;
                            try {
                                StringTokenizer tokenizer = new StringTokenizer(line);
                                deviceHeader = tokenizer.nextToken();
                            } catch (NoSuchElementException ex) {
                                System.out.println("An exception occured in parseIOstat on line " + lineNumber);
                            }
                        }
                        // Before the first "bread" line deviceHeader is null, which no token map
                        // contains.
                        if (columns.containsKey(deviceHeader)) {
                            if (firstHeader) {
                                ArchiveParser.copyMap(columns);
                                firstHeader = false;
                            }
                            inData = true;
                        }
                        if (inData) {
                            try {
                                values.clear();
                                StringTokenizer tokenizer = new StringTokenizer(line);
                                while (tokenizer.hasMoreTokens()) {
                                    values.add(tokenizer.nextToken());
                                }
                            } catch (NoSuchElementException ex) {
                                System.out.println("An exception occured in parseIOstat on line " + lineNumber);
                            }
                            // A blank line closes the block, and continue skips the header checks
                            // for it.
                            if (values.size() == 0) {
                                inData = false;
                                continue;
                            }
                            // The pending checks come before the header checks, so values are read
                            // from the line after each header, never from the header itself;
                            // positions are fixed: bread at index 3, bwrtn at 4, avgserv at 1 and
                            // the others at 0.
                            if (pendingBytesRead) {
                                bytesRead = (String) values.get(3);
                                pendingBytesRead = false;
                            }
                            if (pendingBytesWritten) {
                                bytesWritten = (String) values.get(4);
                                pendingBytesWritten = false;
                            }
                            if (pendingReadOps) {
                                readOps = (String) values.get(0);
                                pendingReadOps = false;
                            }
                            if (pendingWriteOps) {
                                writeOps = (String) values.get(0);
                                pendingWriteOps = false;
                            }
                            // Two "avgserv" headers per record keep their values in serviceTime
                            // and previousServiceTime; a value that does not parse counts as 0.0.
                            if (pendingServiceTime) {
                                previousServiceTime = serviceTime;
                                String serviceText = (String) values.get(1);
                                try {
                                    serviceTime = Double.parseDouble(serviceText);
                                } catch (Exception ex) {
                                    serviceTime = 0.0;
                                }
                                pendingServiceTime = false;
                            }
                            if (pendingTmAct) {
                                tmAct = (String) values.get(0);
                                pendingTmAct = false;
                            }
                            if (pendingAvgTime) {
                                avgTime = (String) values.get(0);
                                pendingAvgTime = false;
                                queueRead = true;
                            }
                            // the record is complete once the values under the queue: header (avgtime) are read
                            if (queueRead) {
                                queueRead = false;
                                double maxServiceTime;
                                // Example: 2.5 under the first avgserv header and 4.0 under the
                                // second give "4.0"; both are reset to 0.0 after the record.
                                if (serviceTime >= previousServiceTime) {
                                    maxServiceTime = serviceTime;
                                } else {
                                    maxServiceTime = previousServiceTime;
                                }
                                String serviceText = Double.toString(maxServiceTime);
                                if (startDate == null || (sampleDate.after(startDate) || sampleDate.equals(startDate))
                                        && (sampleDate.before(endDate) || sampleDate.equals(endDate))) {
                                    ArchiveParser.addStatSample(sampleCount, readOps, writeOps, serviceText, tmAct,
                                            diskName, bytesRead, bytesWritten, avgTime);
                                }
                                serviceTime = 0.0;
                                previousServiceTime = 0.0;
                            }
                            // A "bread" header resets every field to "0" before the new block is
                            // read, so a block lacking one of the headers reports 0 for that
                            // field; the header's first token becomes the disk name.
                            if (columns.containsKey("bread")) {
                                readOps = "0";
                                writeOps = "0";
                                tmAct = "0";
                                diskName = "0";
                                bytesRead = "0";
                                bytesWritten = "0";
                                avgTime = "0";
                                try {
                                    StringTokenizer tokenizer = new StringTokenizer(line);
                                    diskName = tokenizer.nextToken();
                                } catch (NoSuchElementException ex) {
                                    System.out.println("An exception occured in xparseIOstat on line " + lineNumber);
                                }
                            }
                            // a header naming a column means its value follows on the next line
                            if (columns.containsKey("rps")) {
                                ((Integer) columns.get("rps")).intValue();
                                pendingReadOps = true;
                            }
                            if (columns.containsKey("wps")) {
                                ((Integer) columns.get("wps")).intValue();
                                pendingWriteOps = true;
                            }
                            if (columns.containsKey("bread")) {
                                ((Integer) columns.get("bread")).intValue();
                                pendingBytesRead = true;
                            }
                            if (columns.containsKey("bwrtn")) {
                                ((Integer) columns.get("bwrtn")).intValue();
                                pendingBytesWritten = true;
                            }
                            if (columns.containsKey("avgserv")) {
                                ((Integer) columns.get("avgserv")).intValue();
                                pendingServiceTime = true;
                            }
                            if (columns.containsKey("avgtime")) {
                                ((Integer) columns.get("avgtime")).intValue();
                                pendingAvgTime = true;
                            }
                            if (columns.containsKey("%tm_act")) {
                                ((Integer) columns.get("%tm_act")).intValue();
                                pendingTmAct = true;
                            }
                        }
                    }
                    // The streams are closed only when the file was read to its end without an
                    // exception.
                    fileStream.close();
                    bufferedStream.close();
                    dataStream.close();
                }
                // The end file is read in full; reading stops from the next file.
                if (files[fileIndex].equals(endFile)) {
                    active = false;
                }
            }
            return;
        } catch (IOException ex) {
            System.out.println("A IO exception occured in xparseIOstat on line " + lineNumber);
            return;
        }
    }

    /**
     * Parses oswiostat files, first handing AIX to parseAixIostat and HP-UX to
     * parseSarOrMpstatFiles according to the shared osName. For other platforms every "zzz" line
     * dates a snapshot, device rows after each "r/s" header are collected per device name, and at
     * the next marker and at each file end the collected rows go to
     * ArchiveParser.processIostatData through addLastReport. version selects the HP-UX
     * subdirectory and extendedFormat is passed through unchanged.
     */
    public static void parseOswIostat(String archiveDir, boolean isUnix, String version, NetstatOptions options,
            Date startDate, Date endDate, FileRange fileRange, boolean extendedFormat) {
        String timestamp = null;
        Map columns = new HashMap<>();
        Map columnIndex = new HashMap<>();
        ArrayList values = new ArrayList<>();
        ArrayList splitValues = new ArrayList<>();
        boolean firstHeader = true;
        boolean compressed = false;
        int sampleCount = 0;
        String startFile = null;
        String endFile = null;
        Date sampleDate = null;
        // each snapshot holds several reports, the first since boot: a device keeps its row of the last one
        Map lastReport = new LinkedHashMap<>();
        if (osName.equals("AIX")) {
            parseAixIostat(archiveDir, isUnix, options, startDate, endDate, fileRange);
            return;
        }
        if (osName.equals("HP-UX")) {
            String subdir;
            // HP-UX with a version starting "v8.1" to "v8.4" or "v9" reads oswsar, any other
            // version oswmpstat; "v8.3.2" gives oswsar, while "v8.0" or "v7.3" give oswmpstat.
            if (!version.startsWith("v8.1") && !version.startsWith("v8.2") && !version.startsWith("v8.3")
                    && !version.startsWith("v8.4") && !version.startsWith("v9")) {
                subdir = "oswmpstat";
            } else {
                subdir = "oswsar";
            }
            parseSarOrMpstatFiles(archiveDir, subdir, isUnix, options, startDate, endDate, fileRange);
            return;
        }
        try {
            String listCommand;
            if (isUnix) {
                listCommand = "ls " + archiveDir + "/oswiostat";
            } else {
                listCommand = "cmd /c dir /b " + archiveDir + "\\oswiostat";
            }
            String[] files = ArchiveParser.runCommand(listCommand, 0);
            boolean active;
            if (options.filesSpecified) {
                startFile = options.startFile.replaceFirst("vmstat", "iostat");
                endFile = options.endFile.replaceFirst("vmstat", "iostat");
                active = false;
            } else {
                active = true;
            }
            int first;
            int last;
            if (startDate == null) {
                first = 0;
                last = files.length;
            } else {
                first = fileRange.startIndex;
                last = fileRange.endIndex;
            }
            if (files.length == 0) {
                last = 0;
            }
            if (last > files.length) {
                last = files.length;
            }
            for (int fileIndex = first; fileIndex < last; fileIndex++) {
                String fileName = files[fileIndex];
                if (fileName.equals(startFile)) {
                    active = true;
                }
                if (active) {
                    compressed = ArchiveParser.isNotDat(fileName);
                    if (compressed) {
                        System.out.println("Compressed file found. Ignoring  " + fileName + " ...");
                    } else {
                        System.out.println("Parsing file " + fileName + " ...");
                    }
                }
                if (fileName != null && !compressed && active) {
                    String readCommand;
                    if (isUnix) {
                        readCommand = "cat " + archiveDir + "/oswiostat/" + fileName;
                    } else {
                        readCommand = "cmd /c type " + archiveDir + "\\oswiostat\\" + fileName;
                    }
                    String[] lines = ArchiveParser.runCommand(readCommand, 0);
                    boolean inData = false;
                    for (int lineIndex = 0; lineIndex < lines.length; lineIndex++) {
                        lineNumber = lineIndex;
                        try {
                            StringTokenizer tokenizer = new StringTokenizer(lines[lineIndex]);
                            columns.clear();
                            int position = 0;
                            while (tokenizer.hasMoreTokens()) {
                                columns.put(tokenizer.nextToken(), new Integer(position));
                                position++;
                            }
                        } catch (NoSuchElementException ex) {
                            System.out.println("An exception occured in parseIOstat on line " + lineNumber);
                        }
                        if (columns.containsKey("zzz")) {
                            // The previous snapshot is flushed before the new timestamp and count
                            // are set, so its rows carry their own snapshot's values; at the first
                            // marker the map is empty and nothing is sent.
                            addLastReport(lastReport, columnIndex, sampleCount, timestamp, extendedFormat);
                            timestamp = ArchiveParser.parseTimeStamp(lines[lineIndex]);
                            // sampleCount counts markers across all files of the call.
                            sampleCount++;
                            inData = false;
                            SimpleDateFormat format = new SimpleDateFormat("MMM dd HH:mm:ss yyyy");
                            try {
                                sampleDate = format.parse(timestamp);
                                if (startDate == null) {
                                    ArchiveParser.addDateToListE(timestamp);
                                } else if ((sampleDate.after(startDate) || sampleDate.equals(startDate))
                                        && (sampleDate.before(endDate) || sampleDate.equals(endDate))) {
                                    ArchiveParser.addDateToListE(timestamp);
                                }
                            } catch (ParseException ex) {
                                System.out.println("An exception occured in insertVmstatLists on line " + lineNumber);
                            }
                        }
                        if (inData) {
                            try {
                                values.clear();
                                StringTokenizer tokenizer = new StringTokenizer(lines[lineIndex]);
                                while (tokenizer.hasMoreTokens()) {
                                    values.add(tokenizer.nextToken());
                                }
                            } catch (NoSuchElementException ex) {
                                System.out.println("An exception occured in parseIOstat on line " + lineNumber);
                            }
                            if (values.size() == 0) {
                                inData = false;
                            } else if (values.size() == 1) {
                                StringTokenizer tokenizer = new StringTokenizer(lines[lineIndex]);
                                while (tokenizer.hasMoreTokens()) {
                                    splitValues.add(tokenizer.nextToken());
                                }
                            } else if (splitValues.size() == 1) {
                                StringTokenizer tokenizer = new StringTokenizer(lines[lineIndex]);
                                while (tokenizer.hasMoreTokens()) {
                                    splitValues.add(tokenizer.nextToken());
                                }
                                if (startDate == null || (sampleDate.after(startDate) || sampleDate.equals(startDate))
                                        && (sampleDate.before(endDate) || sampleDate.equals(endDate))) {
                                    // Rows are copied because values and splitValues are reused
                                    // for every line; a later row of the same device in the
                                    // snapshot replaces the earlier copy.
                                    lastReport.put(ArchiveParser.getDeviceName(columnIndex, splitValues), new ArrayList(splitValues));
                                }
                                splitValues.clear();
                            } else if (startDate == null || (sampleDate.after(startDate) || sampleDate.equals(startDate))
                                    && (sampleDate.before(endDate) || sampleDate.equals(endDate))) {
                                lastReport.put(ArchiveParser.getDeviceName(columnIndex, values), new ArrayList(values));
                            }
                        }
                        if (columns.containsKey("r/s")) {
                            if (firstHeader) {
                                columnIndex = ArchiveParser.copyMap(columns);
                                firstHeader = false;
                            }
                            inData = true;
                        }
                    }
                    // The end of a file flushes its last snapshot, so the next file's first marker
                    // finds an empty map.
                    addLastReport(lastReport, columnIndex, sampleCount, timestamp, extendedFormat);
                }
                if (fileName.equals(endFile)) {
                    active = false;
                }
            }
            return;
        } catch (IOException ex) {
            ex.printStackTrace();
            System.out.println("A IO exception occured in parseIOstat on line " + lineNumber);
            return;
        }
    }

    /* Hands on the device rows of the snapshot's last report and empties the map for the next snapshot. */
    private static void addLastReport(Map lastReport, Map columnIndex, int sampleCount, String timestamp,
            boolean extendedFormat) {
        // A LinkedHashMap keeps each device at the position of its first row in the snapshot even
        // after its value is replaced, so devices are sent in first-seen order.
        for (Iterator iterator = lastReport.values().iterator(); iterator.hasNext();) {
            ArchiveParser.processIostatData(columnIndex, (ArrayList) iterator.next(), sampleCount, timestamp, extendedFormat);
        }
        lastReport.clear();
    }

    /**
     * Reads HP-UX sar or mpstat files from the named subdirectory and turns the "Average" lines of
     * devices listed in hpuxDevices into samples for ArchiveParser.addStatSampleResizing. Only
     * samples whose "zzz" date lies in the window are read, and with a window their numbering
     * restarts at 1 with the first such sample; the write count and both byte counts are always
     * sent as "0".
     */
    private static void parseSarOrMpstatFiles(String archiveDir, String subdir, boolean isUnix, NetstatOptions options,
            Date startDate, Date endDate, FileRange fileRange) {
        Map columns = new HashMap<>();
        boolean compressed = false;
        int sampleCount = 0;
        String startFile = null;
        String writeOps = "0";
        String bytesRead = "0";
        String bytesWritten = "0";
        boolean firstInRange = true;
        try {
            String listCommand;
            if (isUnix) {
                listCommand = "ls " + archiveDir + "/" + subdir;
            } else {
                listCommand = "cmd /c dir /b " + archiveDir + "\\" + subdir;
            }
            String[] files = ArchiveParser.runCommand(listCommand, 0);
            boolean active;
            // The start name replaces "vmstat" with "sar" or "mpstat" to match the directory being
            // read.
            if (subdir.equals("oswsar")) {
                if (options.filesSpecified) {
                    startFile = options.startFile.replaceFirst("vmstat", "sar");
                    options.endFile.replaceFirst("vmstat", "sar");
                    active = false;
                } else {
                    active = true;
                }
            } else if (options.filesSpecified) {
                startFile = options.startFile.replaceFirst("vmstat", "mpstat");
                options.endFile.replaceFirst("vmstat", "mpstat");
                active = false;
            } else {
                active = true;
            }
            int first;
            int last;
            if (startDate == null) {
                first = 0;
                last = files.length;
            } else {
                first = fileRange.startIndex;
                last = fileRange.endIndex;
            }
            if (files.length == 0) {
                last = 0;
            }
            for (int fileIndex = first; fileIndex < last; fileIndex++) {
                String fileName = files[fileIndex];
                if (fileName.equals(startFile)) {
                    active = true;
                }
                if (active) {
                    compressed = ArchiveParser.isNotDat(fileName);
                    if (compressed) {
                        System.out.println("Compressed file found. Ignoring  " + fileName + " ...");
                    } else {
                        System.out.println("Parsing file " + fileName + " ...");
                    }
                }
                if (fileName != null && !compressed && active) {
                    String readCommand;
                    if (isUnix) {
                        readCommand = "cat " + archiveDir + "/" + subdir + "/" + fileName;
                    } else {
                        readCommand = "cmd /c type " + archiveDir + "\\" + subdir + "\\" + fileName;
                    }
                    String[] lines = ArchiveParser.runCommand(readCommand, 0);
                    boolean inSample = false;
                    for (int lineIndex = 0; lineIndex < lines.length; lineIndex++) {
                        lineNumber = lineIndex;
                        try {
                            StringTokenizer tokenizer = new StringTokenizer(lines[lineIndex]);
                            columns.clear();
                            int position = 0;
                            while (tokenizer.hasMoreTokens()) {
                                columns.put(tokenizer.nextToken(), new Integer(position));
                                position++;
                            }
                        } catch (NoSuchElementException ex) {
                            System.out.println("An exception occured in parseIOstat on line " + lineNumber);
                        }
                        // A marker closes the previous sample; inSample is set again only when the
                        // new date lies inside the window.
                        if (columns.containsKey("zzz")) {
                            String timestamp = ArchiveParser.parseTimeStamp(lines[lineIndex]);
                            sampleCount++;
                            inSample = false;
                            SimpleDateFormat format = new SimpleDateFormat("MMM dd HH:mm:ss yyyy");
                            try {
                                Date sampleDate = format.parse(timestamp);
                                if (startDate == null) {
                                    ArchiveParser.addDateToListE(timestamp);
                                    inSample = true;
                                    firstInRange = false;
                                } else if ((sampleDate.after(startDate) || sampleDate.equals(startDate))
                                        && (sampleDate.before(endDate) || sampleDate.equals(endDate))) {
                                    // The first in-range sample is numbered 1, and later markers
                                    // count up from there whether in range or not.
                                    if (firstInRange) {
                                        firstInRange = false;
                                        sampleCount = 1;
                                    }
                                    ArchiveParser.addDateToListE(timestamp);
                                    inSample = true;
                                }
                            } catch (ParseException ex) {
                                System.out.println("An exception occured in insertVmstatLists on line " + lineNumber);
                            }
                        }
                        // only the "Average" lines of the known devices are used
                        if (inSample && lines[lineIndex].indexOf("Average") >= 0) {
                            // Each known device is tested against the line by substring search,
                            // and a match reads tokens by position: the second is the device, the
                            // third the value the code names busy, the fifth ops, the seventh
                            // avgWait, and the eighth is passed as the fourth argument.
                            Set entries = hpuxDevices.entrySet();
                            for (Iterator iterator = entries.iterator(); iterator.hasNext();) {
                                Map.Entry entry = (Map.Entry) iterator.next();
                                String device = (String) entry.getKey();
                                if (lines[lineIndex].indexOf(device) >= 0) {
                                    try {
                                        StringTokenizer tokenizer = new StringTokenizer(lines[lineIndex]);
                                        tokenizer.nextToken();
                                        String deviceName = tokenizer.nextToken();
                                        String busy = tokenizer.nextToken();
                                        tokenizer.nextToken();
                                        String ops = tokenizer.nextToken();
                                        tokenizer.nextToken();
                                        String avgWait = tokenizer.nextToken();
                                        ArchiveParser.addStatSampleResizing(sampleCount, ops, writeOps, tokenizer.nextToken(),
                                                busy, deviceName, bytesRead, bytesWritten, avgWait);
                                    } catch (NoSuchElementException ex) {
                                        // A line with fewer than eight tokens is skipped and marks
                                        // platform "UNKNOWN".
                                        platform = "UNKNOWN";
                                    }
                                }
                            }
                        }
                    }
                }
            }
            return;
        } catch (IOException ex) {
            ex.printStackTrace();
            System.out.println("A IO exception occured in parseIOstat on line " + lineNumber);
            return;
        }
    }

    /**
     * Collects the process ids seen in oswpidstat snapshots inside the window: each in-range "zzz"
     * line records its date, and table rows after the second "# Time PID" header of a snapshot add
     * their pid through ArchiveParser.addPidEntry, except rows of collector processes and rows
     * starting with "#". Files come from fileRange; with named files reading starts at the start
     * name with "vmstat" replaced by "pidstat".
     */
    public static void buildPidstatMap(String archiveDir, boolean isUnix, NetstatOptions options, Date startDate,
            Date endDate, FileRange fileRange) {
        Map columns = new HashMap<>();
        boolean compressed = false;
        boolean hasUid = false;
        String startFile = null;
        int headerCount = 0;
        boolean inRange = false;
        try {
            String listCommand;
            if (isUnix) {
                listCommand = "ls " + archiveDir + "/oswpidstat";
            } else {
                listCommand = "cmd /c dir /b " + archiveDir + "\\oswpidstat";
            }
            String[] files = ArchiveParser.runCommand(listCommand, 0);
            boolean active;
            if (options.filesSpecified) {
                startFile = options.startFile.replaceFirst("vmstat", "pidstat");
                options.endFile.replaceFirst("vmstat", "pidstat");
                active = false;
            } else {
                active = true;
            }
            int first;
            int last;
            if (startDate == null) {
                first = 0;
                last = files.length;
            } else {
                first = fileRange.startIndex;
                last = fileRange.endIndex;
            }
            if (files.length == 0) {
                last = 0;
            }
            for (int fileIndex = first; fileIndex < last; fileIndex++) {
                String fileName = files[fileIndex];
                if (fileName.equals(startFile)) {
                    active = true;
                }
                if (active) {
                    compressed = ArchiveParser.isNotDat(fileName);
                }
                if (fileName != null && !compressed && active) {
                    String readCommand;
                    if (isUnix) {
                        readCommand = "cat " + archiveDir + "/oswpidstat/" + fileName;
                    } else {
                        readCommand = "cmd /c type " + archiveDir + "\\oswpidstat\\" + fileName;
                    }
                    String[] lines = ArchiveParser.runCommand(readCommand, 0);
                    boolean inTable = false;
                    for (int lineIndex = 0; lineIndex < lines.length; lineIndex++) {
                        lineNumber = lineIndex;
                        try {
                            StringTokenizer tokenizer = new StringTokenizer(lines[lineIndex]);
                            columns.clear();
                            int position = 0;
                            while (tokenizer.hasMoreTokens()) {
                                columns.put(tokenizer.nextToken(), new Integer(position));
                                position++;
                            }
                        } catch (NoSuchElementException ex) {
                            System.out.println("An exception occured in parseIOstat on line " + lineNumber);
                        }
                        if (columns.containsKey("zzz")) {
                            String timestamp = ArchiveParser.parseTimeStamp(lines[lineIndex]);
                            SimpleDateFormat format = new SimpleDateFormat("MMM dd HH:mm:ss yyyy");
                            try {
                                Date sampleDate = format.parse(timestamp);
                                // A snapshot inside the window resets the table state; one outside
                                // only clears inRange, which alone keeps its rows out.
                                if (startDate == null) {
                                    ArchiveParser.addDateToListK(timestamp);
                                    inTable = false;
                                    headerCount = 0;
                                    inRange = true;
                                } else if (!sampleDate.after(startDate) && !sampleDate.equals(startDate)
                                        || !sampleDate.before(endDate) && !sampleDate.equals(endDate)) {
                                    inRange = false;
                                } else {
                                    ArchiveParser.addDateToListK(timestamp);
                                    inTable = false;
                                    headerCount = 0;
                                    inRange = true;
                                }
                            } catch (ParseException ex) {
                                System.out.println("An exception occured in insertVmstatLists on line " + lineNumber);
                            }
                        }
                        // the rows after the second header of a sample are read
                        if (inTable && headerCount > 1 && inRange) {
                            try {
                                StringTokenizer tokenizer = new StringTokenizer(lines[lineIndex]);
                                // Positions: the first token, then UID when the header had one,
                                // the pid, thirteen skipped tokens and the command; without UID
                                // the command is the sixteenth token and with UID the seventeenth.
                                String firstToken = tokenizer.nextToken();
                                if (hasUid) {
                                    tokenizer.nextToken();
                                }
                                String pid = tokenizer.nextToken();
                                tokenizer.nextToken();
                                tokenizer.nextToken();
                                tokenizer.nextToken();
                                tokenizer.nextToken();
                                tokenizer.nextToken();
                                tokenizer.nextToken();
                                tokenizer.nextToken();
                                tokenizer.nextToken();
                                tokenizer.nextToken();
                                tokenizer.nextToken();
                                tokenizer.nextToken();
                                tokenizer.nextToken();
                                tokenizer.nextToken();
                                String command = tokenizer.nextToken();
                                // Rows whose first token is "#" and rows of collector processes
                                // are not recorded.
                                if (!isOswProcess(command) && !firstToken.equals("#")) {
                                    ArchiveParser.addPidEntry(pid);
                                }
                            } catch (NoSuchElementException ex) {
                                // Rows with too few tokens, blank lines included, are skipped and
                                // mark platform "UNKNOWN".
                                platform = "UNKNOWN";
                            }
                        }
                        // Each header sets the UID layout for the rows that follow and counts
                        // toward the two headers needed before rows are read.
                        if (columns.containsKey("#") && columns.containsKey("Time") && columns.containsKey("PID")) {
                            if (columns.containsKey("UID")) {
                                hasUid = true;
                            } else {
                                hasUid = false;
                            }
                            inTable = true;
                            headerCount++;
                        }
                    }
                }
            }
            return;
        } catch (IOException ex) {
            ex.printStackTrace();
            System.out.println("A IO exception occured in buildPidstatMap on line " + lineNumber);
            return;
        }
    }

    /**
     * Reads the same oswpidstat snapshots as buildPidstatMap and records per-process values: for
     * rows after the second header of an in-range snapshot, the pid, the command and values at
     * fixed positions go to ArchiveParser.recordPidSample with the index of the snapshot among
     * those read. Snapshots outside the window are ignored completely, header counting included.
     */
    public static void parsePidstat(String archiveDir, boolean isUnix, NetstatOptions options, Date startDate,
            Date endDate, FileRange fileRange) {
        Map columns = new HashMap<>();
        boolean compressed = false;
        String startFile = null;
        boolean hasUid = false;
        int sampleIndex = -1;
        boolean inRange = false;
        boolean sampleActive = false;
        int headerCount = 0;
        try {
            String listCommand;
            if (isUnix) {
                listCommand = "ls " + archiveDir + "/oswpidstat";
            } else {
                listCommand = "cmd /c dir /b " + archiveDir + "\\oswpidstat";
            }
            String[] files = ArchiveParser.runCommand(listCommand, 0);
            boolean active;
            if (options.filesSpecified) {
                startFile = options.startFile.replaceFirst("vmstat", "pidstat");
                options.endFile.replaceFirst("vmstat", "pidstat");
                active = false;
            } else {
                active = true;
            }
            int first;
            int last;
            if (startDate == null) {
                first = 0;
                last = files.length;
            } else {
                first = fileRange.startIndex;
                last = fileRange.endIndex;
            }
            if (files.length == 0) {
                last = 0;
            }
            for (int fileIndex = first; fileIndex < last; fileIndex++) {
                String fileName = files[fileIndex];
                if (fileName.equals(startFile)) {
                    active = true;
                }
                if (active) {
                    compressed = ArchiveParser.isNotDat(fileName);
                    if (compressed) {
                        System.out.println("Compressed file found. Ignoring  " + fileName + " ...");
                    } else {
                        System.out.println("Parsing file " + fileName + " ...");
                    }
                }
                if (fileName != null && !compressed && active) {
                    String readCommand;
                    if (isUnix) {
                        readCommand = "cat " + archiveDir + "/oswpidstat/" + fileName;
                    } else {
                        readCommand = "cmd /c type " + archiveDir + "\\oswpidstat\\" + fileName;
                    }
                    String[] lines = ArchiveParser.runCommand(readCommand, 0);
                    boolean inTable = false;
                    for (int lineIndex = 0; lineIndex < lines.length; lineIndex++) {
                        lineNumber = lineIndex;
                        try {
                            StringTokenizer tokenizer = new StringTokenizer(lines[lineIndex]);
                            columns.clear();
                            int position = 0;
                            while (tokenizer.hasMoreTokens()) {
                                columns.put(tokenizer.nextToken(), new Integer(position));
                                position++;
                            }
                        } catch (NoSuchElementException ex) {
                            System.out.println("An exception occured in parseIOstat on line " + lineNumber);
                        }
                        if (columns.containsKey("zzz")) {
                            String timestamp = ArchiveParser.parseTimeStamp(lines[lineIndex]);
                            SimpleDateFormat format = new SimpleDateFormat("MMM dd HH:mm:ss yyyy");
                            try {
                                Date sampleDate = format.parse(timestamp);
                                if (startDate == null) {
                                    sampleActive = true;
                                    inTable = false;
                                    headerCount = 0;
                                    // sampleIndex starts at -1 and grows only for snapshots that
                                    // are read, so the first one read is 0.
                                    sampleIndex++;
                                    inRange = true;
                                } else if (!sampleDate.after(startDate) && !sampleDate.equals(startDate)
                                        || !sampleDate.before(endDate) && !sampleDate.equals(endDate)) {
                                    sampleActive = false;
                                    inRange = false;
                                } else {
                                    inRange = true;
                                    sampleActive = true;
                                    inTable = false;
                                    headerCount = 0;
                                    sampleIndex++;
                                }
                            } catch (ParseException ex) {
                                System.out.println("An exception occured in insertVmstatLists on line " + lineNumber);
                            }
                        }
                        if (sampleActive) {
                            if (inTable && headerCount > 1 && inRange) {
                                try {
                                    // Positions without UID: pid 2nd, the values the code names
                                    // userCpu and systemCpu 3rd and 4th, totalCpu 6th,
                                    // memoryPercent 12th, kbRead and kbWritten 13th and 14th, and
                                    // the command 16th; a UID column shifts each of them by one.
                                    StringTokenizer tokenizer = new StringTokenizer(lines[lineIndex]);
                                    String firstToken = tokenizer.nextToken();
                                    if (hasUid) {
                                        tokenizer.nextToken();
                                    }
                                    String pid = tokenizer.nextToken();
                                    String userCpu = tokenizer.nextToken();
                                    String systemCpu = tokenizer.nextToken();
                                    tokenizer.nextToken();
                                    String totalCpu = tokenizer.nextToken();
                                    tokenizer.nextToken();
                                    tokenizer.nextToken();
                                    tokenizer.nextToken();
                                    tokenizer.nextToken();
                                    tokenizer.nextToken();
                                    String memoryPercent = tokenizer.nextToken();
                                    String kbRead = tokenizer.nextToken();
                                    String kbWritten = tokenizer.nextToken();
                                    tokenizer.nextToken();
                                    String command = tokenizer.nextToken();
                                    if (!isOswProcess(command) && !firstToken.equals("#")) {
                                        ArchiveParser.recordPidSample(sampleIndex, pid, command, kbRead, kbWritten, userCpu,
                                                systemCpu, totalCpu, memoryPercent);
                                    }
                                } catch (NoSuchElementException ex) {
                                    platform = "UNKNOWN";
                                }
                            }
                            if (columns.containsKey("#") && columns.containsKey("Time") && columns.containsKey("PID")) {
                                if (columns.containsKey("UID")) {
                                    hasUid = true;
                                } else {
                                    hasUid = false;
                                }
                                inTable = true;
                                headerCount++;
                            }
                        }
                    }
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            System.out.println("A IO exception occured in parsePidstat on line " + lineNumber);
        }
        System.out.println();
    }

    /**
     * Decides whether oswiostat data can be parsed and records the platform: the first
     * non-compressed file's first token becomes osName and platform. SunOS and Linux are
     * supported, and their device names are registered through ArchiveParser.registerKey from that
     * file's data rows; AIX defers to ArchiveParser.isAixIostat and HP-UX to
     * determineHpuxIostatConfig, which also fills hpuxDevices; other platforms give false.
     */
    public static boolean determineIostatConfig(String archiveDir, boolean isUnix) {
        Map columns = new HashMap<>();
        Map columnIndex = new HashMap<>();
        ArrayList values = new ArrayList<>();
        boolean firstHeader = true;
        boolean inData = false;
        boolean supported = false;
        boolean previousSingle = false;
        boolean fileRead = false;
        try {
            String listCommand;
            if (isUnix) {
                listCommand = "ls " + archiveDir + "/oswiostat";
            } else {
                listCommand = "cmd /c dir /b " + archiveDir + "\\oswiostat";
            }
            String[] files = ArchiveParser.runCommand(listCommand, 0);
            System.out.println("Scanning file headers for version and platform info...");
            for (int fileIndex = 0; fileIndex < files.length; fileIndex++) {
                String fileName = files[fileIndex];
                boolean compressed = ArchiveParser.isNotDat(fileName);
                if (compressed) {
                    System.out.println("Compressed file found. Ignoring  " + fileName + " ...");
                }
                // fileRead makes the first usable file the only one examined.
                if (fileName != null && !compressed && !fileRead) {
                    fileRead = true;
                    String readCommand;
                    if (isUnix) {
                        readCommand = "cat " + archiveDir + "/oswiostat/" + fileName;
                    } else {
                        readCommand = "cmd /c type " + archiveDir + "\\oswiostat\\" + fileName;
                    }
                    String[] lines = ArchiveParser.runCommand(readCommand, 0);
                    if (lines.length > 0) {
                        try {
                            StringTokenizer tokenizer = new StringTokenizer(lines[0]);
                            // Both fields take the first token before the next two are read, so a
                            // first line of one or two tokens leaves osName set while platform
                            // becomes "UNKNOWN".
                            osName = platform = tokenizer.nextToken();
                            tokenizer.nextToken();
                            tokenizer.nextToken();
                        } catch (NoSuchElementException ex) {
                            platform = "UNKNOWN";
                        }
                    }
                    if (!platform.equals("SunOS") && !platform.equals("Linux")) {
                        supported = false;
                    } else {
                        supported = true;
                        for (int lineIndex = 0; lineIndex < lines.length; lineIndex++) {
                            try {
                                StringTokenizer tokenizer = new StringTokenizer(lines[lineIndex]);
                                columns.clear();
                                int position = 0;
                                while (tokenizer.hasMoreTokens()) {
                                    columns.put(tokenizer.nextToken(), new Integer(position));
                                    position++;
                                }
                            } catch (NoSuchElementException ex) {
                                System.out.println("An exception occured in determineIOStatConfig on line " + lineNumber);
                            }
                            if (columns.containsKey("zzz")) {
                                inData = false;
                            }
                            if (inData) {
                                try {
                                    values.clear();
                                    StringTokenizer tokenizer = new StringTokenizer(lines[lineIndex]);
                                    while (tokenizer.hasMoreTokens()) {
                                        values.add(tokenizer.nextToken());
                                    }
                                } catch (NoSuchElementException ex) {
                                    System.out.println("An exception occured in determineIOStatConfig on line " + lineNumber);
                                }
                                if (values.size() == 0) {
                                    inData = false;
                                } else {
                                    String device = ArchiveParser.getDeviceName(columnIndex, values);
                                    // A row holding only a device name sets previousSingle, so the
                                    // continuation line after it, whose first token is a value, is
                                    // not registered; names for which getDeviceName returns
                                    // "INVALID" are skipped.
                                    if (!previousSingle && !device.equals("INVALID")) {
                                        ArchiveParser.registerKey(device);
                                    }
                                    if (values.size() == 1) {
                                        previousSingle = true;
                                    } else {
                                        previousSingle = false;
                                    }
                                }
                            }
                            if (columns.containsKey("r/s")) {
                                if (firstHeader) {
                                    columnIndex = ArchiveParser.copyMap(columns);
                                    firstHeader = false;
                                }
                                inData = true;
                            }
                        }
                    }
                }
            }
            System.out.println();
            // These checks use the platform left by the loop and replace the result decided there.
            if (platform.equals("AIX")) {
                supported = ArchiveParser.isAixIostat(archiveDir, isUnix);
            }
            if (platform.equals("HP-UX")) {
                supported = determineHpuxIostatConfig(archiveDir, isUnix);
            }
        } catch (IOException ex) {
            supported = false;
        }
        return supported;
    }

    /**
     * Registers device names from the first non-compressed Iostat.ExaWatcher file, reading rows
     * after each "r/s" header until a blank line or the next "avg-cpu" header, with the same
     * single-token rule as determineIostatConfig. Support needs no platform check: it is true as
     * soon as a file is read and false when no usable file exists or reading fails.
     */
    public static boolean determineExadataIostatConfig(String archiveDir, boolean isUnix) {
        Map columns = new HashMap<>();
        Map columnIndex = new HashMap<>();
        ArrayList values = new ArrayList<>();
        boolean firstHeader = true;
        boolean inData = false;
        boolean supported = false;
        boolean previousSingle = false;
        boolean fileRead = false;
        try {
            String listCommand;
            if (isUnix) {
                listCommand = "ls " + archiveDir + "/Iostat.ExaWatcher";
            } else {
                listCommand = "cmd /c dir /b " + archiveDir + "\\Iostat.ExaWatcher";
            }
            String[] files = ArchiveParser.runCommand(listCommand, 0);
            for (int fileIndex = 0; fileIndex < files.length; fileIndex++) {
                String fileName = files[fileIndex];
                boolean compressed = ArchiveParser.isNotDat(fileName);
                if (fileName != null && !compressed && !fileRead) {
                    fileRead = true;
                    String readCommand;
                    if (isUnix) {
                        readCommand = "cat " + archiveDir + "/Iostat.ExaWatcher/" + fileName;
                    } else {
                        readCommand = "cmd /c type " + archiveDir + "\\Iostat.ExaWatcher\\" + fileName;
                    }
                    String[] lines = ArchiveParser.runCommand(readCommand, 0);
                    supported = true;
                    for (int lineIndex = 0; lineIndex < lines.length; lineIndex++) {
                        try {
                            StringTokenizer tokenizer = new StringTokenizer(lines[lineIndex]);
                            columns.clear();
                            int position = 0;
                            while (tokenizer.hasMoreTokens()) {
                                columns.put(tokenizer.nextToken(), new Integer(position));
                                position++;
                            }
                        } catch (NoSuchElementException ex) {
                            System.out.println("An exception occured in determineIOStatConfig on line " + lineNumber);
                        }
                        // An "avg-cpu" header ends the device block, so its cpu value line is
                        // never read as a device.
                        if (lines[lineIndex].contains("avg-cpu:  %user   %nice")) {
                            inData = false;
                        }
                        if (inData) {
                            try {
                                values.clear();
                                StringTokenizer tokenizer = new StringTokenizer(lines[lineIndex]);
                                while (tokenizer.hasMoreTokens()) {
                                    values.add(tokenizer.nextToken());
                                }
                            } catch (NoSuchElementException ex) {
                                System.out.println("An exception occured in determineIOStatConfig on line " + lineNumber);
                            }
                            if (values.size() == 0) {
                                inData = false;
                            } else {
                                String device = ArchiveParser.getDeviceName(columnIndex, values);
                                if (!previousSingle && !device.equals("INVALID")) {
                                    ArchiveParser.registerKey(device);
                                }
                                if (values.size() == 1) {
                                    previousSingle = true;
                                } else {
                                    previousSingle = false;
                                }
                            }
                        }
                        // The first "r/s" header fixes the column index used by getDeviceName, and
                        // every such header opens a device block.
                        if (columns.containsKey("r/s")) {
                            if (firstHeader) {
                                columnIndex = ArchiveParser.copyMap(columns);
                                firstHeader = false;
                            }
                            inData = true;
                        }
                    }
                }
            }
        } catch (IOException ex) {
            supported = false;
        }
        return supported;
    }

    /**
     * Reads files[0] of oswiostat; when its first token is "HP-UX", every non-blank line after the
     * first "zzz" marker that is not itself a marker has its first token registered as a device
     * through ArchiveParser.registerKeyFlagged and stored in hpuxDevices. The result is true only
     * for HP-UX files.
     */
    private static boolean determineHpuxIostatConfig(String archiveDir, boolean isUnix) {
        String deviceName = null;
        int sampleCount = 0;
        Map columns = new HashMap<>();
        ArrayList values = new ArrayList<>();
        boolean inSample = false;
        boolean supported = false;
        try {
            String listCommand;
            if (isUnix) {
                listCommand = "ls " + archiveDir + "/oswiostat";
            } else {
                listCommand = "cmd /c dir /b " + archiveDir + "\\oswiostat";
            }
            String[] files = ArchiveParser.runCommand(listCommand, 0);
            for (int fileIndex = 0; fileIndex <= 0; fileIndex++) {
                String fileName = files[fileIndex];
                boolean compressed = ArchiveParser.isNotDat(fileName);
                if (compressed) {
                    System.out.println("Compressed file found. Ignoring  " + fileName + " ...");
                } else {
                    System.out.println("Parsing file " + fileName + " ...");
                }
                if (fileName != null && !compressed) {
                    String readCommand;
                    if (isUnix) {
                        readCommand = "cat " + archiveDir + "/oswiostat/" + fileName;
                    } else {
                        readCommand = "cmd /c type " + archiveDir + "\\oswiostat\\" + fileName;
                    }
                    String[] lines = ArchiveParser.runCommand(readCommand, 0);
                    if (lines.length > 0) {
                        try {
                            StringTokenizer tokenizer = new StringTokenizer(lines[0]);
                            osName = platform = tokenizer.nextToken();
                            tokenizer.nextToken();
                            tokenizer.nextToken();
                        } catch (NoSuchElementException ex) {
                            platform = "UNKNOWN";
                        }
                    }
                    if (platform.equals("HP-UX")) {
                        supported = true;
                        for (int lineIndex = 0; lineIndex < lines.length; lineIndex++) {
                            try {
                                StringTokenizer tokenizer = new StringTokenizer(lines[lineIndex]);
                                columns.clear();
                                int position = 0;
                                while (tokenizer.hasMoreTokens()) {
                                    columns.put(tokenizer.nextToken(), new Integer(position));
                                    position++;
                                }
                            } catch (NoSuchElementException ex) {
                                System.out.println("An exception occured in determineIOStatConfig on line " + lineNumber);
                            }
                            // inSample is never cleared once set, so all later lines of the file
                            // count, not only those of the first snapshot; registering a name
                            // again replaces its DeviceStats with a new one.
                            if (columns.containsKey("zzz")) {
                                sampleCount++;
                                inSample = true;
                            } else {
                                try {
                                    values.clear();
                                    StringTokenizer tokenizer = new StringTokenizer(lines[lineIndex]);
                                    int position = 0;
                                    while (tokenizer.hasMoreTokens()) {
                                        String token = tokenizer.nextToken();
                                        if (position == 0) {
                                            deviceName = token;
                                        }
                                        values.add(token);
                                        position++;
                                    }
                                } catch (NoSuchElementException ex) {
                                    System.out.println("An exception occured in determineIOStatConfig on line " + lineNumber);
                                }
                                if (inSample) {
                                    if (values.size() == 0) {
                                        inSample = true;
                                    } else if (sampleCount > 0) {
                                        ArchiveParser.registerKeyFlagged(deviceName);
                                        hpuxDevices.put(deviceName, new DeviceStats());
                                    }
                                }
                            }
                        }
                    } else {
                        supported = false;
                    }
                }
            }
        } catch (IOException ex) {
            supported = false;
        }
        System.out.println();
        return supported;
    }

    /**
     * Decides whether oswnfsiostat data can be parsed: the first non-compressed file sets osName
     * and platform, SunOS and Linux are supported, and for them the first token of each row after
     * a "rMB_nor/s" or "rkB_nor/s" header is registered through ArchiveParser.registerCounter. A
     * "zzz" line or a blank line ends the rows, and a row following a single-token row is not
     * registered.
     */
    public static boolean determineNfsiostatConfig(String archiveDir, boolean isUnix) {
        Map columns = new HashMap<>();
        ArrayList values = new ArrayList<>();
        boolean firstHeader = true;
        boolean inData = false;
        boolean supported = false;
        boolean previousSingle = false;
        boolean fileRead = false;
        try {
            String listCommand;
            if (isUnix) {
                listCommand = "ls " + archiveDir + "/oswnfsiostat";
            } else {
                listCommand = "cmd /c dir /b " + archiveDir + "\\oswnfsiostat";
            }
            String[] files = ArchiveParser.runCommand(listCommand, 0);
            System.out.println();
            for (int fileIndex = 0; fileIndex < files.length; fileIndex++) {
                String fileName = files[fileIndex];
                boolean compressed = ArchiveParser.isNotDat(fileName);
                if (compressed) {
                    System.out.println("Compressed file found. Ignoring  " + fileName + " ...");
                }
                if (fileName != null && !compressed && !fileRead) {
                    fileRead = true;
                    String readCommand;
                    if (isUnix) {
                        readCommand = "cat " + archiveDir + "/oswnfsiostat/" + fileName;
                    } else {
                        readCommand = "cmd /c type " + archiveDir + "\\oswnfsiostat\\" + fileName;
                    }
                    String[] lines = ArchiveParser.runCommand(readCommand, 0);
                    if (lines.length > 0) {
                        try {
                            StringTokenizer tokenizer = new StringTokenizer(lines[0]);
                            osName = platform = tokenizer.nextToken();
                            tokenizer.nextToken();
                            tokenizer.nextToken();
                        } catch (NoSuchElementException ex) {
                            platform = "UNKNOWN";
                        }
                    }
                    if (!platform.equals("SunOS") && !platform.equals("Linux")) {
                        supported = false;
                    } else {
                        supported = true;
                        for (int lineIndex = 0; lineIndex < lines.length; lineIndex++) {
                            try {
                                StringTokenizer tokenizer = new StringTokenizer(lines[lineIndex]);
                                columns.clear();
                                int position = 0;
                                while (tokenizer.hasMoreTokens()) {
                                    columns.put(tokenizer.nextToken(), new Integer(position));
                                    position++;
                                }
                            } catch (NoSuchElementException ex) {
                                System.out.println("An exception occured in determineIOStatConfig on line " + lineNumber);
                            }
                            if (columns.containsKey("zzz")) {
                                inData = false;
                            }
                            if (inData) {
                                try {
                                    values.clear();
                                    StringTokenizer tokenizer = new StringTokenizer(lines[lineIndex]);
                                    while (tokenizer.hasMoreTokens()) {
                                        values.add(tokenizer.nextToken());
                                    }
                                } catch (NoSuchElementException ex) {
                                    System.out.println("An exception occured in determineIOStatConfig on line " + lineNumber);
                                }
                                if (values.size() == 0) {
                                    inData = false;
                                } else {
                                    String device = (String) values.get(0);
                                    if (!previousSingle && !device.equals("INVALID")) {
                                        ArchiveParser.registerCounter(device);
                                    }
                                    if (values.size() == 1) {
                                        previousSingle = true;
                                    } else {
                                        previousSingle = false;
                                    }
                                }
                            }
                            // Either header unit opens the data rows; only the first such header
                            // is passed to copyMap.
                            if (columns.containsKey("rMB_nor/s") || columns.containsKey("rkB_nor/s")) {
                                if (firstHeader) {
                                    ArchiveParser.copyMap(columns);
                                    firstHeader = false;
                                }
                                inData = true;
                            }
                        }
                    }
                }
            }
            if (platform.equals("AIX")) {
                supported = false;
            }
        } catch (IOException ex) {
            supported = false;
        }
        return supported;
    }

    /**
     * Classifies oswnetstat from its first file: 2 when the listing is empty or a read fails, 1
     * when any line holds a "#kernel" token, and 0 otherwise, a compressed first file included.
     */
    public static int determineNetstatConfig(String archiveDir, boolean isUnix) {
        Map columns = new HashMap<>();
        int config = 0;
        try {
            String listCommand;
            if (isUnix) {
                listCommand = "ls " + archiveDir + "/oswnetstat";
            } else {
                listCommand = "cmd /c dir /b " + archiveDir + "\\oswnetstat";
            }
            String[] files = ArchiveParser.runCommand(listCommand, 0);
            if (files.length == 0) {
                config = 2;
            } else {
                // The bound fileIndex <= 0 limits the check to the first file, and the listing is
                // known non-empty here.
                for (int fileIndex = 0; fileIndex <= 0; fileIndex++) {
                    String fileName = files[fileIndex];
                    boolean compressed = ArchiveParser.isNotDat(fileName);
                    if (fileName != null && !compressed) {
                        String readCommand;
                        if (isUnix) {
                            readCommand = "cat " + archiveDir + "/oswnetstat/" + fileName;
                        } else {
                            readCommand = "cmd /c type " + archiveDir + "\\oswnetstat\\" + fileName;
                        }
                        String[] lines = ArchiveParser.runCommand(readCommand, 0);
                        for (int lineIndex = 0; lineIndex < lines.length; lineIndex++) {
                            try {
                                StringTokenizer tokenizer = new StringTokenizer(lines[lineIndex]);
                                columns.clear();
                                int position = 0;
                                while (tokenizer.hasMoreTokens()) {
                                    columns.put(tokenizer.nextToken(), new Integer(position));
                                    position++;
                                }
                            } catch (NoSuchElementException ex) {
                                System.out.println("An exception occured in determineNetstatConfig on line " + lineNumber);
                            }
                            // One matching line anywhere in the file is enough; later lines cannot
                            // set the value back.
                            if (columns.containsKey("#kernel")) {
                                config = 1;
                            }
                        }
                    }
                }
            }
        } catch (IOException ex) {
            config = 2;
        }
        return config;
    }

    // a negative difference (counter reset) is replaced by the average of the history
    public static double deltaOrAverage(double current, double previous, ArrayList history) {
        // Example: current 100 and previous 150 give -50, which is replaced by the mean of a
        // history [10, 20, 30], that is 20; an empty history gives NaN from 0.0 / 0, while a zero
        // difference is kept.
        double delta;
        if ((delta = current - previous) < 0.0) {
            double total = 0.0;
            for (int i = 0; i < history.size(); i++) {
                total += (Double) history.get(i);
            }
            delta = total / history.size();
        }
        return delta;
    }

    /**
     * Adds the list's elements, each of which has to be a Double for the cast; an empty list gives
     * 0.0.
     */
    public static double sum(ArrayList values) {
        double total = 0.0;
        for (int i = 0; i < values.size(); i++) {
            total += (Double) values.get(i);
        }
        return total;
    }

    /**
     * The total is truncated toward zero to an int before OSWGraphMain.padLeft widens it to 10, so
     * 12.9 becomes "12"; totals beyond the int range are clamped by the cast.
     */
    public static String formatSum(ArrayList values, int decimals) {
        double total = 0.0;
        for (int i = 0; i < values.size(); i++) {
            total += (Double) values.get(i);
        }
        return OSWGraphMain.padLeft(Integer.toString((int) total), 10);
    }

    /**
     * The mean is truncated toward zero to an int before padding to 10; an empty list gives NaN,
     * which the int cast turns into 0.
     */
    public static String formatAverage(ArrayList values, int decimals) {
        double total = 0.0;
        for (int i = 0; i < values.size(); i++) {
            total += (Double) values.get(i);
        }
        return OSWGraphMain.padLeft(Integer.toString((int) (total / values.size())), 10);
    }

    /**
     * An empty list gives NaN, since 0.0 / 0 is not an error in double arithmetic.
     */
    public static double average(ArrayList values) {
        double total = 0.0;
        for (int i = 0; i < values.size(); i++) {
            total += (Double) values.get(i);
        }
        return total / values.size();
    }

    /**
     * Counts values strictly greater than the threshold and pads the count to width 5 with
     * OSWGraphMain.padLeft; for [5, 10, 15] and 10 the count is 1. A threshold of 0 or less
     * returns the zero text without counting.
     */
    public static String countAbove(ArrayList values, double threshold) {
        int count = 0;
        String text;
        if (threshold > 0.0) {
            for (int i = 0; i < values.size(); i++) {
                if ((Double) values.get(i) > threshold) {
                    count++;
                }
            }
            if (count > 0) {
                text = OSWGraphMain.padLeft(Integer.toString(count), 5);
            } else {
                text = "    0";
            }
        } else {
            text = "    0";
        }
        return text;
    }

    /**
     * Collects process ids from oswpidstatd files: every "zzz" line records its date through
     * ArchiveParser.addDateToListL without a window test, and every row after an "Average:" header
     * containing "PID" passes its pid to ArchiveParser.addOtherEntry unless it belongs to a
     * collector process. The window only selects files, through fileRange.
     */
    public static void buildPidstatdMap(String archiveDir, boolean isUnix, NetstatOptions options, Date startDate,
            FileRange fileRange) {
        Map columns = new HashMap<>();
        boolean compressed = false;
        boolean hasUid = false;
        String startFile = null;
        boolean headerLine = true;
        try {
            String listCommand;
            if (isUnix) {
                listCommand = "ls " + archiveDir + "/oswpidstatd";
            } else {
                listCommand = "cmd /c dir /b " + archiveDir + "\\oswpidstatd";
            }
            String[] files = ArchiveParser.runCommand(listCommand, 0);
            boolean active;
            if (options.filesSpecified) {
                startFile = options.startFile.replaceFirst("vmstat", "pidstatd");
                options.endFile.replaceFirst("vmstat", "pidstatd");
                active = false;
            } else {
                active = true;
            }
            int first;
            int last;
            if (startDate == null) {
                first = 0;
                last = files.length;
            } else {
                first = fileRange.startIndex;
                last = fileRange.endIndex;
            }
            if (files.length == 0) {
                last = 0;
            }
            for (int fileIndex = first; fileIndex < last; fileIndex++) {
                String fileName = files[fileIndex];
                if (fileName.equals(startFile)) {
                    active = true;
                }
                if (active) {
                    compressed = ArchiveParser.isNotDat(fileName);
                    if (compressed) {
                        System.out.println("Compressed file found. Ignoring  " + fileName + " ...");
                    } else {
                        System.out.println("Parsing file " + fileName + " ...");
                    }
                }
                if (fileName != null && !compressed && active) {
                    String readCommand;
                    if (isUnix) {
                        readCommand = "cat " + archiveDir + "/oswpidstatd/" + fileName;
                    } else {
                        readCommand = "cmd /c type " + archiveDir + "\\oswpidstatd\\" + fileName;
                    }
                    String[] lines = ArchiveParser.runCommand(readCommand, 0);
                    boolean inTable = false;
                    for (int lineIndex = 0; lineIndex < lines.length; lineIndex++) {
                        lineNumber = lineIndex;
                        try {
                            StringTokenizer tokenizer = new StringTokenizer(lines[lineIndex]);
                            columns.clear();
                            int position = 0;
                            while (tokenizer.hasMoreTokens()) {
                                columns.put(tokenizer.nextToken(), new Integer(position));
                                position++;
                            }
                        } catch (NoSuchElementException ex) {
                            System.out.println("An exception occured in parseIOstat on line " + lineNumber);
                        }
                        if (columns.containsKey("zzz")) {
                            ArchiveParser.addDateToListL(ArchiveParser.parseTimeStamp(lines[lineIndex]));
                            inTable = false;
                        }
                        if (columns.containsKey("Average:") && columns.containsKey("PID")) {
                            if (columns.containsKey("UID")) {
                                hasUid = true;
                            } else {
                                hasUid = false;
                            }
                            inTable = true;
                            headerLine = true;
                        }
                        // headerLine is cleared at the end of the header's own iteration, so rows
                        // are read from the next line on until the next marker.
                        if (inTable && !headerLine) {
                            try {
                                // Positions: the first token is skipped, UID too when present,
                                // then the pid, three skipped tokens and the command; without UID
                                // the command is the sixth token.
                                StringTokenizer tokenizer = new StringTokenizer(lines[lineIndex]);
                                tokenizer.nextToken();
                                if (hasUid) {
                                    tokenizer.nextToken();
                                }
                                String pid = tokenizer.nextToken();
                                tokenizer.nextToken();
                                tokenizer.nextToken();
                                tokenizer.nextToken();
                                String command = tokenizer.nextToken();
                                if (!isOswProcess(command)) {
                                    ArchiveParser.addOtherEntry(pid);
                                }
                            } catch (NoSuchElementException ex) {
                                platform = "UNKNOWN";
                            }
                        }
                        if (inTable && headerLine) {
                            headerLine = false;
                        }
                    }
                }
            }
            return;
        } catch (IOException ex) {
            ex.printStackTrace();
            System.out.println("A IO exception occured in parsePidstatd on line " + lineNumber);
            return;
        }
    }

    /**
     * Reads the same oswpidstatd tables as buildPidstatdMap and records, for each row of a
     * non-collector process, its pid, its command and the two values the code names kbRead and
     * kbWritten with the index of its snapshot through ArchiveParser.recordSample. Snapshots are
     * numbered from 0 over all markers read, with no window test on their dates.
     */
    public static void parsePidstatd(String archiveDir, boolean isUnix, NetstatOptions options, Date startDate,
            FileRange fileRange) {
        Map columns = new HashMap<>();
        boolean compressed = false;
        boolean hasUid = false;
        String startFile = null;
        int sampleIndex = -1;
        boolean headerLine = true;
        try {
            String listCommand;
            if (isUnix) {
                listCommand = "ls " + archiveDir + "/oswpidstatd";
            } else {
                listCommand = "cmd /c dir /b " + archiveDir + "\\oswpidstatd";
            }
            String[] files = ArchiveParser.runCommand(listCommand, 0);
            boolean active;
            if (options.filesSpecified) {
                startFile = options.startFile.replaceFirst("vmstat", "pidstatd");
                options.endFile.replaceFirst("vmstat", "pidstatd");
                active = false;
            } else {
                active = true;
            }
            int first;
            int last;
            if (startDate == null) {
                first = 0;
                last = files.length;
            } else {
                first = fileRange.startIndex;
                last = fileRange.endIndex;
            }
            if (files.length == 0) {
                last = 0;
            }
            for (int fileIndex = first; fileIndex < last; fileIndex++) {
                String fileName = files[fileIndex];
                if (fileName.equals(startFile)) {
                    active = true;
                }
                if (active) {
                    compressed = ArchiveParser.isNotDat(fileName);
                    if (compressed) {
                        System.out.println("Compressed file found. Ignoring  " + fileName + " ...");
                    } else {
                        System.out.println("Parsing file " + fileName + " ...");
                    }
                }
                if (fileName != null && !compressed && active) {
                    String readCommand;
                    if (isUnix) {
                        readCommand = "cat " + archiveDir + "/oswpidstatd/" + fileName;
                    } else {
                        readCommand = "cmd /c type " + archiveDir + "\\oswpidstatd\\" + fileName;
                    }
                    String[] lines = ArchiveParser.runCommand(readCommand, 0);
                    boolean inTable = false;
                    for (int lineIndex = 0; lineIndex < lines.length; lineIndex++) {
                        lineNumber = lineIndex;
                        try {
                            StringTokenizer tokenizer = new StringTokenizer(lines[lineIndex]);
                            columns.clear();
                            int position = 0;
                            while (tokenizer.hasMoreTokens()) {
                                columns.put(tokenizer.nextToken(), new Integer(position));
                                position++;
                            }
                        } catch (NoSuchElementException ex) {
                            System.out.println("An exception occured in parseIOstat on line " + lineNumber);
                        }
                        if (columns.containsKey("zzz")) {
                            // The parsed timestamp is not kept; only the marker count matters
                            // here.
                            ArchiveParser.parseTimeStamp(lines[lineIndex]);
                            sampleIndex++;
                            inTable = false;
                        }
                        if (columns.containsKey("Average:") && columns.containsKey("PID")) {
                            if (columns.containsKey("UID")) {
                                hasUid = true;
                            } else {
                                hasUid = false;
                            }
                            inTable = true;
                            headerLine = true;
                        }
                        if (inTable && !headerLine) {
                            try {
                                // Without UID the pid is the second token, kbRead and kbWritten
                                // the third and fourth, and the command the sixth.
                                StringTokenizer tokenizer = new StringTokenizer(lines[lineIndex]);
                                tokenizer.nextToken();
                                if (hasUid) {
                                    tokenizer.nextToken();
                                }
                                String pid = tokenizer.nextToken();
                                String kbRead = tokenizer.nextToken();
                                String kbWritten = tokenizer.nextToken();
                                tokenizer.nextToken();
                                String command = tokenizer.nextToken();
                                if (!isOswProcess(command)) {
                                    ArchiveParser.recordSample(sampleIndex, pid, command, kbRead, kbWritten);
                                }
                            } catch (NoSuchElementException ex) {
                                platform = "UNKNOWN";
                            }
                        }
                        if (inTable && headerLine) {
                            headerLine = false;
                        }
                    }
                }
            }
            return;
        } catch (IOException ex) {
            ex.printStackTrace();
            System.out.println("A IO exception occured in parsePidstatd on line " + lineNumber);
            return;
        }
    }

    /**
     * Reads oswprvtnet files in the chosen range and records one hop time per fully answered hop
     * line under the current traceroute target through ArchiveParser.recordValue. Markers ("zzz"
     * lines without "spanning") date the samples, "traceroute to" lines set the target, and a line
     * with exactly three "ms" tokens is a hop line. Any exception while reading a target or hop
     * line ends the parse with false; otherwise the result is true once any line was read.
     */
    public static boolean parseTraceroute(String archiveDir, boolean isUnix, NetstatOptions options, Date startDate,
            Date endDate, FileRange fileRange) {
        boolean found = false;
        Map columns = new HashMap<>();
        ArrayList tokens = new ArrayList<>();
        boolean compressed = false;
        String startFile = null;
        Date sampleDate = null;
        String target = null;
        int msCount = 0;
        boolean warnMultipleInterfaces = true;
        try {
            String listCommand;
            if (isUnix) {
                listCommand = "ls " + archiveDir + "/oswprvtnet";
            } else {
                listCommand = "cmd /c dir /b " + archiveDir + "\\oswprvtnet";
            }
            String[] files = ArchiveParser.runCommand(listCommand, 0);
            boolean active;
            if (options.filesSpecified) {
                startFile = options.startFile.replaceFirst("vmstat", "prvtnet");
                options.endFile.replaceFirst("vmstat", "prvtnet");
                active = false;
            } else {
                active = true;
            }
            int first;
            int last;
            if (startDate == null) {
                first = 0;
                last = files.length;
            } else {
                first = fileRange.startIndex;
                last = fileRange.endIndex;
            }
            if (files.length == 0) {
                last = 0;
            }
            if (last > files.length) {
                last = files.length;
            }
            for (int fileIndex = first; fileIndex < last; fileIndex++) {
                String fileName = files[fileIndex];
                if (fileName.equals(startFile)) {
                    active = true;
                }
                if (active) {
                    compressed = ArchiveParser.isNotDat(fileName);
                    if (compressed) {
                        System.out.println("Compressed file found. Ignoring  " + fileName + " ...");
                    } else {
                        System.out.println("Parsing file " + fileName + " ...");
                    }
                }
                if (fileName == null || compressed || !active) {
                    continue;
                }
                String readCommand;
                if (isUnix) {
                    readCommand = "cat " + archiveDir + "/oswprvtnet/" + fileName;
                } else {
                    readCommand = "cmd /c type " + archiveDir + "\\oswprvtnet\\" + fileName;
                }
                String[] lines = ArchiveParser.runCommand(readCommand, 0);
                for (int lineIndex = 0; lineIndex < lines.length; lineIndex++) {
                    lineNumber = lineIndex;
                    // The warning text must not start the line, since indexOf has to be above 0,
                    // and it is printed once per call.
                    if (warnMultipleInterfaces && lines[lineIndex].indexOf("Warning: Multiple interfaces found") > 0) {
                        System.out.println("Warning: Multiple interfaces found for same IP. Interface data will not be analyzed.");
                        warnMultipleInterfaces = false;
                    }
                    // found turns true on the first line read, whatever its content.
                    found = true;
                    try {
                        StringTokenizer tokenizer = new StringTokenizer(lines[lineIndex]);
                        tokens.clear();
                        columns.clear();
                        int position = 0;
                        msCount = 0;
                        while (tokenizer.hasMoreTokens()) {
                            String token = tokenizer.nextToken();
                            if (token.equals("ms")) {
                                msCount++;
                            }
                            token.contains("!H");
                            token.equals("*");
                            columns.put(token, new Integer(position));
                            position++;
                            tokens.add(token);
                        }
                    } catch (NoSuchElementException ex) {
                        System.out.println("An exception occured in parseTraceroute on line " + lineNumber);
                    }
                    // Marker lines containing "spanning" do not start a sample.
                    if (columns.containsKey("zzz") && !columns.containsKey("spanning")) {
                        String timestamp = ArchiveParser.parseTimeStamp(lines[lineIndex]);
                        SimpleDateFormat format = new SimpleDateFormat("MMM dd HH:mm:ss yyyy");
                        try {
                            sampleDate = format.parse(timestamp);
                            if (startDate == null) {
                                ArchiveParser.addDateToListG2(timestamp);
                            } else if ((sampleDate.after(startDate) || sampleDate.equals(startDate))
                                    && (sampleDate.before(endDate) || sampleDate.equals(endDate))) {
                                ArchiveParser.addDateToListG2(timestamp);
                            }
                        } catch (ParseException ex) {
                            System.out.println("An exception occured in parseTraceroute on line " + lineNumber);
                        }
                    }
                    try {
                        if (lines[lineIndex].contains("traceroute to")) {
                            // The target is the third token, "t" in a line whose tokens begin
                            // "traceroute", "to", "t".
                            target = (String) tokens.get(2);
                        }
                        // a hop line with all three probe times answered
                        if (msCount == 3) {
                            // For a hop line with tokens "1", "h", "(a)", "0.5", "ms", "0.4",
                            // "ms", "0.3", "ms" the value at index 7 is "0.3", the third probe
                            // time.
                            String hopTime = (String) tokens.get(7);
                            if (startDate == null) {
                                ArchiveParser.recordValue(target, hopTime);
                            } else if ((sampleDate.after(startDate) || sampleDate.equals(startDate))
                                    && (sampleDate.before(endDate) || sampleDate.equals(endDate))) {
                                ArchiveParser.recordValue(target, hopTime);
                            }
                        }
                    } catch (Exception ex) {
                        // Any exception in this block, such as a "traceroute to" line with fewer
                        // than three tokens, returns false at once even when earlier lines were
                        // already recorded.
                        System.out.println("Invalid file parse exception inside parseTraceroute.");
                        found = false;
                        return false;
                    }
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            System.out.println("A IO exception occured in parseIOstat on line " + lineNumber);
        }
        System.out.println();
        return found;
    }

    /**
     * Parses one dated-marker vmstat file already read into lines: host and osName from the first
     * line, the sample interval from the last token of the third, and snapshots from "zzz" lines
     * that also contain "Count:" after their start. The second line after each "r" header is the
     * snapshot's row, sent to ArchiveParser.addRecordFromMap when inside the window; repeated
     * "SNAP_INTERVAL" lines are recorded as restarts.
     */
    private static ParseResult parseVmstatSnapshots(String[] lines, String archiveDir, NetstatOptions options,
            Date startDate, Date endDate, int cpuCount) {
        String timestamp = null;
        int restartCount = 0;
        Map columns = new HashMap<>();
        Map columnIndex = new HashMap<>();
        ArrayList values = new ArrayList<>();
        String lastToken = null;
        boolean firstHeader = true;
        ParseResult result = new ParseResult();
        boolean firstInRange = true;
        Date sampleDate = null;
        String lastInRangeTimestamp = null;
        boolean firstZzz = true;
        String firstInRangeTimestamp = null;
        boolean firstSample = true;
        String firstTimestamp = null;
        boolean validDate = true;
        int badDateCount = 0;
        int rowIndex = -1;
        if (lines.length > 0) {
            try {
                StringTokenizer tokenizer = new StringTokenizer(lines[0]);
                osName = tokenizer.nextToken();
                tokenizer.nextToken();
                tokenizer.nextToken();
                result.hostName = tokenizer.nextToken();
            } catch (NoSuchElementException ex) {
            }
        }
        if (lines.length > 0) {
            try {
                try {
                    StringTokenizer tokenizer = new StringTokenizer(lines[2]);
                    while (tokenizer.hasMoreTokens()) {
                        lastToken = tokenizer.nextToken();
                    }
                } catch (NoSuchElementException ex) {
                    System.out.println("An exception occured in parseVmstatExadata on line " + lineNumber);
                }
                result.sampleInterval = Integer.parseInt(lastToken);
            } catch (NoSuchElementException ex) {
            } catch (Exception ex) {
            }
        }
        boolean inTable = false;
        for (int lineIndex = 0; lineIndex < lines.length; lineIndex++) {
            rowIndex++;
            lineNumber = lineIndex;
            try {
                StringTokenizer tokenizer = new StringTokenizer(lines[lineIndex]);
                columns.clear();
                int position = 0;
                while (tokenizer.hasMoreTokens()) {
                    columns.put(tokenizer.nextToken(), new Integer(position));
                    position++;
                }
            } catch (NoSuchElementException ex) {
                System.out.println("An exception occured in parseVmstat on line " + lineNumber);
            }
            int countIndex = lines[lineIndex].indexOf("Count:");
            // countIndex has to be above 0, so a line starting with "Count:" does not qualify as a
            // marker.
            if (columns.containsKey("zzz") && countIndex > 0) {
                snapshotCount++;
                timestamp = ArchiveParser.extractTimestamp(lines[lineIndex]);
                if (firstSample) {
                    firstTimestamp = timestamp;
                    firstSample = false;
                }
                SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                try {
                    sampleDate = format.parse(timestamp);
                } catch (ParseException ex) {
                    // Only the first failure is printed, and sampleDate keeps the previous
                    // snapshot's date.
                    if (++badDateCount == 1) {
                        System.out.println("Bad date format exception found on line " + lineNumber + " in " + archiveDir);
                    }
                    validDate = false;
                }
                // The first marker of the file seeds the range start, which an in-range marker may
                // then replace.
                if (firstZzz) {
                    firstZzz = false;
                    firstInRangeTimestamp = timestamp;
                }
                if (validDate) {
                    if (startDate == null) {
                        if (firstInRange) {
                            firstInRangeTimestamp = timestamp;
                            firstInRange = false;
                        }
                    } else if ((sampleDate.after(startDate) || sampleDate.equals(startDate))
                            && (sampleDate.before(endDate) || sampleDate.equals(endDate))) {
                        lastInRangeTimestamp = timestamp;
                        if (firstInRange) {
                            firstInRangeTimestamp = timestamp;
                            firstInRange = false;
                        }
                    }
                }
            }
            if (columns.containsKey("r")) {
                inTable = true;
                rowIndex = 0;
                if (firstHeader) {
                    columnIndex = ArchiveParser.copyMap(columns);
                    firstHeader = false;
                }
            }
            // restartCount is local to this call, that is to one file, so the first
            // "SNAP_INTERVAL" line of each file is not a restart.
            if (columns.containsKey("SNAP_INTERVAL") && ++restartCount > 1) {
                result.restartTimes.put(sampleDate, new Double(0.0));
            }
            if (rowIndex == 2 && inTable) {
                try {
                    values.clear();
                    StringTokenizer tokenizer = new StringTokenizer(lines[lineIndex]);
                    while (tokenizer.hasMoreTokens()) {
                        values.add(tokenizer.nextToken());
                    }
                    if (startDate == null) {
                        ArchiveParser.addRecordFromMap(columnIndex, values, timestamp, cpuCount, sampleDate);
                    } else if ((sampleDate.after(startDate) || sampleDate.equals(startDate))
                            && (sampleDate.before(endDate) || sampleDate.equals(endDate))) {
                        ArchiveParser.addRecordFromMap(columnIndex, values, timestamp, cpuCount, sampleDate);
                    }
                } catch (NoSuchElementException ex) {
                    System.out.println("An exception occured in parseVmstat on line " + lineNumber);
                }
                inTable = false;
            }
            archiveDir.equals(options.endFile);
        }
        // Without a window the range timestamps equal the first and last ones read; with one they
        // come from the markers inside it.
        if (startDate == null) {
            result.firstTimestamp = firstTimestamp;
            result.lastTimestamp = timestamp;
            result.rangeStartTimestamp = firstTimestamp;
            result.rangeEndTimestamp = timestamp;
        } else {
            result.firstTimestamp = firstTimestamp;
            result.lastTimestamp = timestamp;
            result.rangeStartTimestamp = firstInRangeTimestamp;
            result.rangeEndTimestamp = lastInRangeTimestamp;
        }
        return result;
    }
}
