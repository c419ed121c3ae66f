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
package unnamed;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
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
 * Holds only static state and static methods, so the class is never instantiated by the code here.
 * Maps declared without an initializer stay null until something assigns them, and must be
 * assigned before the methods that use them are called.
 */
final public class ExaWatcherParser
{

    private static Date lastDate = null;
    private static String oswBaseDir = null;
    /**
     * Index of the line being scanned in the current file; both parse methods quote it in their
     * error messages.
     */
    private static int lineNumber;
    private static int fileNo = 0;
    /**
     * One-shot switch: processTopLine clears it on the first call with topLine 1, and nothing here
     * sets it back, so the baseline swap happens once.
     */
    private static boolean collectEnabled = true;
    private static int pos = 1;
    private static int iteration = 0;
    private static Date epochDate;
    /**
     * Holds the timestamp string of the row processTopLine handled last. collectFilteredProcesses
     * therefore receives the time of the sample that has just finished.
     */
    private static String currentFile = null;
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
    private static ArrayList dates = new ArrayList();
    private static ArrayList dateListD = new ArrayList();
    private static ArrayList dateListF = new ArrayList();
    /**
     * firstValues holds keySize as given; scaledValues holds keySize divided by res_mult.
     */
    private static ArrayList firstValues = new ArrayList();
    private static ArrayList scaledValues = new ArrayList();
    private static ArrayList DateListA = new ArrayList();
    private static ArrayList DateListP = new ArrayList();
    private static ArrayList dateListR = new ArrayList();
    private static ArrayList dateListS = new ArrayList();
    private static ArrayList dateListT = new ArrayList();
    private static ArrayList dateListU = new ArrayList();
    /**
     * Holds 100 minus the DIS value for each record that has DIS.
     */
    private static ArrayList dateListV = new ArrayList();
    private static ArrayList dateListW = new ArrayList();
    private static ArrayList dateListX = new ArrayList();
    private static ArrayList dateListY = new ArrayList();
    private static ArrayList firstDStats = new ArrayList();
    private static ArrayList firstDStatsA = new ArrayList();
    private static ArrayList firstDStatsB = new ArrayList();
    /**
     * These two lists have no initializer. They must be assigned before addRecord or
     * addScaledRecord is given a non-null sec1CPU or min5CPU, or the add throws
     * NullPointerException.
     */
    private static ArrayList firstDStatsC;
    private static ArrayList firstDStatsD;
    private static ArrayList auxList;
    /**
     * processTopLine points this at the first baseline map, at the moment that map becomes
     * previousSamples.
     */
    private static LinkedHashMap colorMap;
    /**
     * currentSamples maps pid to the ProcessSample rows of the sample being read; previousSamples
     * holds the sample before it. computeDeltas compares the two.
     */
    private static LinkedHashMap currentSamples;
    private static LinkedHashMap previousSamples;
    private static HashMap doubleByDate;
    private static HashMap interfaceMap;
    private static HashMap statsByKeyMap;
    private static HashMap backToZeroByKey;
    private static HashMap vmstatStatsMap;
    /**
     * Keyed by the Integer sample number (topLine); holds one PidWaitInfo per sample that had a
     * row in state D, T or W.
     */
    private static HashMap firstPassRecords;
    private static HashMap flagsByIndex;
    /**
     * Keyed by the string "topLine pid", for example "3 1234". A hit while a cutoff date applies
     * copies the cached value into cpuIncreaseList.
     */
    private static HashMap countMap;
    private static ArrayList cutoffDates;
    private static ArrayList cpuIncreaseList;
    private static ArrayList topData;
    /**
     * Set on each row whose date parsed; if a later row's date fails to parse, it keeps the
     * previous row's result.
     */
    private static boolean cutoffReached;
    /**
     * Sample number of the previous processTopLine call. A different value on the next call closes
     * the pending sample.
     */
    private static int lastSample;
    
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

        new IndexRange();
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
                IndexRange dyRange = FileRangeFinder.findFileIndexRange( vmstats, firstSaveDate, lastSaveDate );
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

                            SimpleDateFormat formatter = new SimpleDateFormat( "MM/dd/yyyy hh:mm:ss" );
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

        BufferedReader stdoutBuffered =
                          new BufferedReader(
                                  new InputStreamReader( cmdProc.getInputStream() ) );
        String line;
       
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
        stdoutBuffered.close();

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
            new LinkedHashMap();
        }

        // Closes a sample when the sample number changes. For example, the first row with topLine
        // 3 compares sample 2 with sample 1, then makes sample 2 the previous sample before row 3
        // is stored.
        if (topLine != lastSample  && topLine > 1) {

            computeDeltas(currentSamples,previousSamples,1);
            computeDeltas(currentSamples,previousSamples,2);
            collectFilteredProcesses( currentFile, currentSamples, previousSamples, 1, false);

            previousSamples = currentSamples;
            currentSamples = new LinkedHashMap();
        }

                    // End of data: process the pending sample.
                    if ( topLine == -1 ) {
                        computeDeltas(currentSamples,previousSamples,1);
                        computeDeltas(currentSamples,previousSamples,2);
                        collectFilteredProcesses( currentFile, currentSamples, previousSamples, 1, false);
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
                        ps.theDate = topDateFull;
                        ps.cpu = cpu;
                        ps.pid = pid;
                        ps.user = user;
                        ps.s = s;
                        ps.command = command;
                        ps.wchan = wchan;
                    }
                    catch ( ParseException pe ) { // Catch ParseException
                        System.out.println( "An exception occured in processTopData on line " + lineNumber );
                    }

                    topData.add(ps);

                    PidWaitInfo pwi = new PidWaitInfo();
                    // The first row in state D, T or W for a sample number adds a new PidWaitInfo;
                    // later rows keep the stored one. A flagsByIndex entry for the same number
                    // always replaces it.
                    if (firstPassRecords.containsKey(new Integer(topLine))) {
                        PidWaitInfo pw = (PidWaitInfo)firstPassRecords.get(new Integer(topLine));
                        firstPassRecords.put( new Integer(topLine), pw);
                    }else{
                        firstPassRecords.put( new Integer(topLine), pwi);
                    }

                    if (flagsByIndex.containsKey(new Integer(topLine))) {
                        PidWaitInfo pw = (PidWaitInfo)flagsByIndex.get(new Integer(topLine));
                        firstPassRecords.put( new Integer(topLine), pw);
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
                    // cpuIncreaseList with its cpu set to the cached value.
                    if (countMap.containsKey(tl)){
                        CachedSample cs = new CachedSample();
                        cs = (CachedSample)countMap.get(tl);

                        ProcessSample ps = new ProcessSample();

                        SimpleDateFormat formatter2 = new SimpleDateFormat("MMM dd HH:mm:ss yyyy");
                        try {
                            ps.theDate = (Date)formatter2.parse(theDate);
                            ps.cpu = cs.cachedValue;
                            ps.pid = pid;
                            ps.user = user;
                            ps.s = s;
                            ps.command = command;
                            ps.wchan = wchan;
                        }
                        catch ( ParseException pe ) { // Catch ParseException
                            System.out.println( "An exception occured in processTopData on line " + lineNumber );
                        }
                        cpuIncreaseList.add(ps);
                    }
                }

            // Every stored row, whatever its state, goes into currentSamples under its pid. A
            // repeated pid in the same sample replaces the earlier row, and a row without a pid is
            // stored under "".
            ProcessSample ps = new ProcessSample();

            SimpleDateFormat formatter2 = new SimpleDateFormat("MMM dd HH:mm:ss yyyy");
            try {
                ps.theDate = (Date)formatter2.parse(theDate);
                ps.cpu = cpu;
                ps.pid = pid;
                ps.mem = mem;
                ps.rss = rss;
                ps.command = command;
                ps.vsz = vsz;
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
            scaledValues.add(new Double(cntInMinute));
        }
        if (xlAvgLatency!=null) {
            DateListA.add(Double.valueOf(xlAvgLatency));
        }
        if (intValueStr!=null) {
            DateListP.add(Double.valueOf(intValueStr));
        }
        if (VLAN!=null) {
            dateListR.add(Double.valueOf(VLAN));
        }
        if (DIS!=null) {
            dateListU.add(Double.valueOf(DIS));
        }
        if (VNIC!=null) {
            dateListW.add(Double.valueOf(VNIC));
        }
        if (DIS!=null) {
            // Stores the complement of DIS; for example, "12.5" gives 87.5 in dateListV.
            double idle = 100 - Double.valueOf(DIS).doubleValue();
            dateListV.add(Double.valueOf(idle));
        }
        if (min15CPU!=null) {
            dateListS.add(Double.valueOf(min15CPU));
        }
        if (RC!=null) {
            dateListT.add(Double.valueOf(RC));
        }
        if (str_running!=null) {
            dateListX.add(Double.valueOf(str_running));
        }
        if (str_queued!=null) {
            dateListY.add(Double.valueOf(str_queued));
        }
        if (sumCPU!=null) {
            firstDStats.add(Double.valueOf(sumCPU));
        }
        if (avg1CPU!=null) {
            firstDStatsA.add(Double.valueOf(avg1CPU));
        }
        if (sec5CPU!=null) {
            firstDStatsB.add(Double.valueOf(sec5CPU));
        }
        if (sec1CPU!=null) {
            firstDStatsC.add(Double.valueOf(sec1CPU));
        }
        if (min5CPU!=null) {
            firstDStatsD.add(Double.valueOf(min5CPU));
        }
    }
	
    /**
     * Works like addRecord except that there is no check on the order of dates, and DateListP,
     * dateListW and firstDStats are not touched.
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
            scaledValues.add(new Double(cntInMinute));
        }
        if (xlAvgLatency!=null) {
            DateListA.add(Double.valueOf(xlAvgLatency));
        }
        if (VLAN!=null) {
            dateListR.add(Double.valueOf(VLAN));
        }
        if (DIS!=null) {
            dateListU.add(Double.valueOf(DIS));
        }
        if (min15CPU!=null) {
            dateListS.add(Double.valueOf(min15CPU));
        }
        if (RC!=null) {
            dateListT.add(Double.valueOf(RC));
        }
        if (DIS!=null) {
            double idle = 100 - Double.valueOf(DIS).doubleValue();
            dateListV.add(Double.valueOf(idle));
        }
        if (str_running!=null) {
            dateListX.add(Double.valueOf(str_running));
        }
        if (str_queued!=null) {
            dateListY.add(Double.valueOf(str_queued));
        }
        if (avg1CPU!=null) {
            firstDStatsA.add(Double.valueOf(avg1CPU));
        }
        if (sec5CPU!=null) {
            firstDStatsB.add(Double.valueOf(sec5CPU));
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
	 * backToZeroByKey to false.
	 */
	public static void registerKeyFlagged(String keyword) {

        ExaWatcherParser.statsByKeyMap.put(keyword, new VNICBean());
        ExaWatcherParser.backToZeroByKey.put(keyword, false);

        int key = keyword.length();
        if ( key > fNo ) {
            fNo = key;
        }
    }

	/**
	 * Like registerKeyFlagged but leaves backToZeroByKey untouched; an existing bean is still
	 * replaced.
	 */
	public static void registerKey(String keyword) {
		ExaWatcherParser.statsByKeyMap.put(keyword, new VNICBean());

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
		if (!ExaWatcherParser.statsByKeyMap.containsKey(keyword)) {
			ExaWatcherParser.statsByKeyMap.put(keyword, new VNICBean());

			int key = keyword.length();
			if ( key > fNo ) {
				fNo = key;
			}
		}
    }

	
	/**
	 * Adds an InterfaceBean only for a new key; key length is not tracked here.
	 */
	public static void registerEntry(String keyword) {
		if (!ExaWatcherParser.interfaceMap.containsKey(keyword)) {
			ExaWatcherParser.interfaceMap.put(keyword, new InterfaceBean());
		}
    }

	/**
	 * Replaces any existing VMStatBean for the title and raises _max to the longest title seen.
	 */
	public static void registerCounter(String title) {
		ExaWatcherParser.vmstatStatsMap.put(title, new VMStatBean());

		int key = title.length();
		if ( key > _max ) {
			_max = key;
		}
    }
	
}
