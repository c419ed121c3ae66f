/*
 * Reads the text logs kept under a root path, in the Top.ExaWatcher and Meminfo.ExaWatcher
 * subdirectories, and turns them into process and memory samples. parseVmstat goes through the top
 * files in sorted name order. It builds a full timestamp from each "Starting" line and each "top
 * ... days," line, then passes every process row that follows a VIRT/COMMAND header to
 * processTopLine. parseMemInfo collects memory and huge-page fields between "zzz" sample markers
 * and returns the page statistics. processTopData keeps the current and previous sample in static
 * fields, so its calls must arrive in sample order and must not overlap.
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
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

public final class ArchiveParser
{
    private static Date lastDate = null;
    /**
     * Zero-based index of the line being parsed in the current file. Both parsers set it, and it
     * appears only in error messages, including those printed by processTopData.
     */
    private static int lineNumber;
    private static int sampleCount = 0;    
    /**
     * Starts true and is cleared the first time processTopData sees sample index 1, so the
     * one-time rotation of the sample maps happens only once per run.
     */
    private static boolean collectEnabled = true;
    /**
     * Holds the timestamp string of the last row handled by processTopData, which is passed to
     * collectFilteredProcesses when a sample is closed.
     */
    private static String currentFile = null;
    private static int missCount = 0;
    private static ArrayList compressedFiles = new ArrayList();
    private static ArrayList compressedFileList = new ArrayList();
    private static ArrayList cellList = new ArrayList();
    private static ArrayList columnList = new ArrayList();   
    private static ArrayList ipList = new ArrayList(); 
    private static ArrayList oswSamples;
    /**
     * Together with currentSamples and aliasMap, this holds per-pid ProcessSample maps:
     * currentSamples is the sample being filled and aliasMap is the one before it.
     */
    private static LinkedHashMap previousSamples;
    private static LinkedHashMap currentSamples;
    private static LinkedHashMap aliasMap;
    /**
     * Keyed by Integer sample index. Like firstPassRecords, countMap, cutoffDates, columnIndexList
     * and allRows, it has no initializer, so it must be assigned before processTopData runs or the
     * first use throws NullPointerException.
     */
    private static HashMap flagsByIndex;
    private static HashMap firstPassRecords;
    /**
     * Keyed by "sampleIndex pid", for example "3 1234". A hit makes processTopData emit an extra
     * row that uses the cached CPU value.
     */
    private static HashMap countMap; 
    /**
     * A row counts only when at least one of these dates is at or after its timestamp.
     */
    private static ArrayList cutoffDates;
    private static ArrayList columnIndexList;
    private static ArrayList allRows;
    private static boolean cutoffReached;
    /**
     * Sample index from the previous processTopData call. A different value on the next call means
     * a new sample has started.
     */
    private static int lastSample;

    /**
     * Returns the entry names of a directory in ascending lexicographic order. File.list returns
     * null when the path is not a directory or cannot be read, and that becomes an empty array so
     * callers simply loop zero times. The sort matters: callers choose files by index range and
     * depend on name order matching time order.
     */
    private static String[] listDirectory(String dir)
    {
        String[] names = new File(dir).list();
        if ( names == null )
            return new String[0];
        Arrays.sort(names);
        return names;
    }

    /**
     * Reads a whole file into memory with line terminators removed. The reader is closed in the
     * finally block even when readLine throws, and any IOException reaches the caller.
     */
    private static String[] readFileLines(String file) throws IOException
    {
        ArrayList result = new ArrayList();
        BufferedReader reader = new BufferedReader(new FileReader(file));
        try
        {
            String line;
            while ( ( line = reader.readLine() ) != null )
                result.add(line);
        }
        finally
        {
            reader.close();
        }
        return (String[]) result.toArray(new String[result.size()]);
    }
    
    /**
     * Parses every selected top file under path. When date1 is null all files are used. Otherwise
     * FileRangeFinder supplies a start index and an exclusive end index, and rows outside [date1,
     * date2] are dropped. Rows are handed to processTopLine with the snapshot timestamp; filter is
     * passed through unchanged. Any IOException stops the remaining files, and its message shows
     * the last line index.
     */
    private static void parseVmstat(String path, boolean isUnix, Date date1, Date date2,
                                    String filter)
    {
        String[] allFiles = null;
        String[] lines;
        int startRange;
        int endRange;        
        String line;
        String value = null;
        boolean headerFound = false;
        Map headerMap = new HashMap();
        int topIndex;
        int k = 0;
        Map topMap = new HashMap();
        ArrayList values = new ArrayList();
        boolean insert;
        String data = null;
        String inputFile = null;
        String command = null;
        String prefix = null;        
        boolean topLine = false;
        boolean firstHeader = true;
        IndexRange range = new IndexRange();
        boolean compressed;
        Date d1 = null;
        Date d2 = null;
        StringTokenizer st;
        SimpleDateFormat formatter;
        int i;
        
        try
        {
            // isUnix only chooses the path separator; the directory layout is the same on both.
            if ( isUnix )
                command = path + "/Top.ExaWatcher";
            else
                command = path + "\\Top.ExaWatcher";
                
            allFiles = listDirectory(command);   
                                 
            if ( allFiles.length > 0 )
            {       
                // No start date means every file is read; endRange is exclusive, matching the < in
                // the loop below.
                if ( date1 == null )
                {
                    startRange = 0;
                    endRange = allFiles.length;            
                }
                else
                {            
                    range = FileRangeFinder.findFileIndexRange(allFiles, date1, date2); 
                    startRange = range.startIndex;
                    endRange = range.endIndex;            
                }
            
                for ( k = startRange; k < endRange; k++ )
                {
                    inputFile = allFiles[k];              
                    topLine = false;
                
                    inputFile.equals(null);
                        
                    // Files that isNotDat flags are reported and skipped; only the others are
                    // read.
                    if ( isNotDat(inputFile) )
                    {
                        compressed = true;
                        System.out.println("Compressed file found. Ignoring "
                                           + " "
                                           + inputFile
                                           + " "
                                           + "...");
                    }
                    else
                    {
                        compressed = false;
                        System.out.println("Parsing file"
                                           + " "
                                           + inputFile
                                           + " "
                                           + "...");                   
                    }

                    if ( inputFile == null )
                        continue;
                    if ( compressed )
                        continue;
                    if ( isUnix )
                        command =  path + "/Top.ExaWatcher/" + inputFile;
                    else
                        command =  path + "\\Top.ExaWatcher\\" + inputFile;       
                                                      
                    lines = readFileLines(command); 
                    
                    for ( i = 0; i < lines.length; i++ )
                    {
                        lineNumber = i;
                        line = lines[i];              
                        try
                        {
                            // Maps each whitespace-separated token of the line to its position.
                            // For example, "PID USER PR" gives PID→0, USER→1, PR→2; a repeated
                            // token keeps its last position. The map is cleared first, so the
                            // containsKey checks below test only the current line.
                            st = new StringTokenizer(line);
                            headerMap.clear();  
                            topIndex = 0;
                        
                            while ( st.hasMoreTokens() )
                            {
                                value = st.nextToken();
                                headerMap.put(value, new Integer(topIndex));
                                topIndex++;
                            }      
                        }
                        catch ( NoSuchElementException ex )
                        {
                            System.out.println("An exception occured in "
                                               + "parseVmstat"
                                               + " "
                                               + "on"
                                               + " "
                                               + "line"
                                               + " "
                                               + lineNumber);                      
                        }
                
                        // This check runs before the header test further down, so the header line
                        // itself, which turns topLine on, is never passed on as a process row.
                        if ( topLine )
                        {
                            try
                            {
                                values.clear();
                                st = new StringTokenizer(lines[i]);  
                                // A row with an "[INFO]" token anywhere in it is collected but not
                                // passed on.
                                insert = true;
                        
                                while ( st.hasMoreTokens() )
                                {
                                    value = st.nextToken();
                                    
                                    if ( value.equals("[INFO]") ) 
                                        insert = false;                            
                                       
                                    values.add(value);
                                }
                        
                                if ( insert )
                                {  
                                // After the token loop, value holds the row's last token; a row
                                // ending in "--" closes the process block until the next header.
                                if ( value.equals("--") ) 
                                     topLine = false;
                                else
                                {              
                                // d1 is the time of the latest top snapshot. With a date window,
                                // only rows whose snapshot falls within date1 to date2, both ends
                                // included, are processed.
                                if ( date1 == null )                
                                {
                                    processTopLine(topMap, values, data, 0, 0.0, filter, true);        
                                }
                                else
                                {
                                    if ( ( d1.after(date1) || d1.equals(date1) )  
                                        && ( d1.before(date2) || d1.equals(date2) ) )
                                    {
                                        processTopLine(topMap, values, data, 0, 0.0, filter, true);                                
                                    }
                                }
                                }
                                }
                            }
                            catch ( NoSuchElementException ex )
                            {
                                System.out.println("An exception occured in "
                                                   + "parseVmstat"
                                                   + " "
                                                   + "on"
                                                   + " "
                                                   + "line"
                                                   + " "
                                                   + lineNumber);                      
                            }
                        }
                        
                        // A "top - 10:15:02 up 3 days, ..." line begins a snapshot. The two
                        // skipped tokens are "top" and "-", and the third, "10:15:02", is the
                        // clock time. Only lines with a "days," token are recognized here.
                        if ( headerMap.containsKey("top") && headerMap.containsKey("days,") )
                        {                    
                            try
                            {
                                st = new StringTokenizer(lines[i]);  
                                st.nextToken();
                                st.nextToken();
                                data = st.nextToken();
                            }
                            catch ( NoSuchElementException ex )
                            {                                    
                            }
                            // Joins the MM/dd/yyyy prefix from the latest Starting line or
                            // midnight rollover with the clock time, giving "MM/dd/yyyy 10:15:02".
                            data = prefix 
                                   + " "
                                   + data;
         
                            formatter =
                            new SimpleDateFormat ("MM/dd/yyyy HH:mm:ss");                                 
           
                            try
                            {
                                d1 = formatter.parse(data);
                            }
                            catch ( ParseException e )
                            {
                                 System.out.println("An exception occured in "
                                                    + "insertVmstatLists"
                                                    + " "
                                                    + "on"
                                                    + " "
                                                    + "line"
                                                    + " "
                                                    + lineNumber);
                            }                                 

                            // the clock passed midnight: move the sample time and the date prefix to the next day
                            if ( d1.before(d2) )
                            {                                                 
                                // d2 is the previous snapshot time. For example, 23:59:50 followed
                                // by 00:00:05 parses as earlier on the same date, so one day is
                                // added; Calendar also carries the change into month and year.
                                Calendar cal = Calendar.getInstance();                                               
                                cal.setTime(d1);
                                cal.add(Calendar.DATE, 1);                               
                                d1 = cal.getTime();                                 
                                String nextDay = formatter.format(d1);    
                                // The first 10 characters of the "MM/dd/yyyy HH:mm:ss" output are
                                // the date, which becomes the prefix for the following snapshots.
                                prefix = nextDay.substring(0, 10);
                            }
        
                            // d2 always holds the latest snapshot time, which is the baseline for
                            // the next rollover check.
                            d2 = d1;                        
                        }              

                        // A header line with VIRT and COMMAND columns starts a block of process
                        // rows on the lines that follow.
                        if ( headerMap.containsKey("VIRT") && headerMap.containsKey("COMMAND") )
                        {                                
                            topLine = true;     
                            
                            // the column layout is taken from the first header line only
                            if ( firstHeader )                            
                            {
                                topMap = copyMap(headerMap);                                    
                                firstHeader = false;
                            }
                        }  
                    
                        // In a "Starting" line, the fourth and fifth tokens are taken as date and
                        // time. The date becomes the prefix and the full time becomes d2, the
                        // rollover baseline. Lines too short to supply these tokens are ignored
                        // without a message.
                        if ( headerMap.containsKey("Starting") )
                        {
                            try
                            {
                                st = new StringTokenizer(lines[i]);  
                                st.nextToken(); 
                                st.nextToken();
                                st.nextToken();
                                prefix = st.nextToken();
                                String time = st.nextToken();
                                data = prefix 
                                       + " "
                                       + time;
                                formatter = new SimpleDateFormat ("MM/dd/yyyy HH:mm:ss");
                        
                                try
                                {
                                    d2 = formatter.parse(data);
                                }
                                catch ( ParseException e )
                                {
                                System.out.println("An exception occured in "
                                                    + "insertVmstatLists2"
                                                    + " "
                                                    + "on"
                                                    + " "
                                                    + "line"
                                                    + " "
                                                    + lineNumber);                      
                                }       
                            }
                            catch ( NoSuchElementException ex )
                            {
                            }
                        }             
                    }           
                }
                inputFile.equals(null);
            }
        
            return;      
        }
        catch ( IOException ex )
        {
            System.out.println("An IOexception occured in "
                               + "parseVmstat"
                               + " "
                               + "on"
                               + " "
                               + "line"
                               + " "
                               + lineNumber);  
        }   
    }

    /**
     * Parses the selected meminfo files and returns the page statistics. Each "zzz <timestamp>"
     * line sets the current sample time. MemFree, MemAvailable and MemTotal are tracked on every
     * line. PageTables and the HugePages fields are stored in the returned object only until a
     * Hugepagesize line sets add to 1. From the second "zzz" marker on, which can be in a later
     * file because k is never reset, every line passes the latest values and time to
     * recordMemSample, subject to the date window.
     */
    private static MemPageStats parseMemInfo(String path,
                                             boolean isUnix,
                                             Date date1,
                                             Date date2)
    {
        String[] allFiles = null;
        String[] lines;
        String inputFile = null;
        int startRange;
        int endRange;        
        String line;
        String header;
        Map headerMap = new HashMap();        
        int k = 0;
        int meminfoIndex;
        StringTokenizer st;
        String value;
        String value2;
        String d;
        String command;
        int i;
        int start;
        int end;
        boolean compressed;
        IndexRange range = new IndexRange();
        SimpleDateFormat formatter;
        Date d1 = null;
        String memFree = null;
        String memAvailable = null;
        String memTotal = null;
        String hugePagesTotal = null;
        String hugePagesFree = null;
        String hugePagesRsvd = null;
        String hugePagesSize = null;
        int binarySearchIndex = 0;        
        MemPageStats memPageUtil = new MemPageStats();
        // 0 while page fields are still being collected, 1 after a Hugepagesize line. It returns
        // to 0 only on lines handled once multipleLoads is set.
        int add = 0;   
        boolean multipleLoads = false;

        try
        {
            if ( isUnix )
            {
                command = path + "/Meminfo.ExaWatcher";
            }
            else
            {
                command = path + "\\Meminfo.ExaWatcher";
            }
            
            allFiles = listDirectory(command);
        
            // Same file selection as parseVmstat: all files when there is no start date, otherwise
            // the FileRangeFinder range with an exclusive end.
            if ( date1 == null )
            {
                startRange = 0;
                endRange = allFiles.length;            
            }
            else
            {
                range = FileRangeFinder.findFileIndexRange(allFiles, date1, date2); 
                startRange = range.startIndex;
                endRange = range.endIndex;            
            }
        
            for ( int j = startRange; j < endRange; j++ )
            {                
            inputFile = allFiles[j];                
        
            if ( isNotDat(inputFile) )
            {
                compressed = true;
                System.out.println("Compressed file found. Ignoring "
                                   + " "
                                   + inputFile
                                   + " "
                                   + "...");
            }
            else
            {
                compressed = false;
                System.out.println("Parsing file"
                                   + " "
                                   + inputFile
                                   + " "
                                   + "...");                   
            }        

            // Skips null names and files flagged by isNotDat; the status message above is printed
            // for both kinds.
            if ( inputFile != null && !compressed )
            {    
            if ( isUnix )
                command =  path + "/Meminfo.ExaWatcher/" + inputFile;
            else
                command =  path + "\\Meminfo.ExaWatcher\\" + inputFile;       
        
            lines = readFileLines(command);
        
            for ( i = 0; i < lines.length; i++ )
            {    
                lineNumber = i;
                line = lines[i];              
                try
                {
                    st = new StringTokenizer(line);
                    headerMap.clear();  
                    meminfoIndex = 0;
                    
                    while ( st.hasMoreTokens() )
                    {
                        header = st.nextToken();
                        headerMap.put(header, new Integer(meminfoIndex));
                        meminfoIndex++;
                    }
                }
                catch ( NoSuchElementException ex )
                {
                    System.out.println("An exception occured in "
                                       + "parseExadataMemInfo"
                                       + " "
                                       + "on"
                                       + " "
                                       + "line"
                                       + " "
                                       + lineNumber);                        

                }        
                
                // a "zzz <timestamp>" line starts a new sample
                if ( headerMap.containsKey("zzz") )
                {
                    k++;
                      
                    // The first marker only sets the time; from the second on, a full earlier
                    // sample exists, so recording is enabled.
                    if ( k > 1 )
                        multipleLoads = true;
                         
                    // Takes the text between the first "<" and the last ">". For example, "zzz
                    // <MM/dd/yyyy HH:mm:ss> extra" yields the bracketed timestamp. A parse failure
                    // leaves d1 at the previous sample's time.
                    start = line.indexOf("<");
                    end = line.lastIndexOf(">");
                    d = line.substring(start + 1, end);                                
                    formatter =
                    new SimpleDateFormat ("MM/dd/yyyy HH:mm:ss");     
 
                    try
                    {
                        d1 = formatter.parse(d);
                    }
                    catch ( ParseException e )
                    {
                        System.out.println("An exception occured in "
                                           + "insertNodeIpMap"
                                           + " "
                                           + "on"
                                           + " "
                                           + "line"
                                           + " "
                                           + lineNumber);
                    }                    
                }
                        
                // For lines such as "MemFree: 123456 kB", only the number token is kept; the unit
                // is dropped.
                if ( headerMap.containsKey("MemFree:") )
                { 
                        st = new StringTokenizer(lines[i]);      
                        header = st.nextToken();
                        memFree = st.nextToken();
                                      
                }
                if ( headerMap.containsKey("MemAvailable:") )
                { 
                        st = new StringTokenizer(lines[i]);      
                        header = st.nextToken();
                        memAvailable = st.nextToken();
                }
                if ( headerMap.containsKey("MemTotal:") )
                {
                        st = new StringTokenizer(lines[i]);      
                        header = st.nextToken();
                        memTotal = st.nextToken();
                }                
                // Page fields are refreshed only while add is 0, and Hugepagesize is the last
                // field read before add is set.
                if ( add == 0 )
                {
                if ( headerMap.containsKey("PageTables:") )
                { 
                    st = new StringTokenizer(lines[i]);      
                    header = st.nextToken();
                    value = st.nextToken();
                    value2 = st.nextToken();
                    // PageTables keeps its unit, so "PageTables: 5120 kB" is stored as "5120 kB",
                    // unlike the HugePages fields, which keep only the number.
                    memPageUtil.pageTables = value 
                                             + " "
                                             + value2;                      
                }
                      
                if ( headerMap.containsKey("HugePages_Total:") )
                { 
                    st = new StringTokenizer(lines[i]);      
                    header = st.nextToken();
                    hugePagesTotal = st.nextToken();
                    memPageUtil.hugePagesTotal = hugePagesTotal;                      
                }     
                
                if ( headerMap.containsKey("HugePages_Free:") )
                {
                    st = new StringTokenizer(lines[i]);      
                    header = st.nextToken();
                    hugePagesFree = st.nextToken();
                    memPageUtil.hugePagesFree = hugePagesFree;                      
                }     
                
                if ( headerMap.containsKey("HugePages_Rsvd:") )
                {
                    st = new StringTokenizer(lines[i]);      
                    header = st.nextToken();
                    hugePagesRsvd = st.nextToken();
                    memPageUtil.hugePagesRsvd = hugePagesRsvd;                      
                }        
                
                if ( headerMap.containsKey("Hugepagesize:") )
                { 
                    st = new StringTokenizer(lines[i]);      
                    header = st.nextToken();
                    hugePagesSize = st.nextToken();
                    add = 1;
                }  
                }                
                
                if ( multipleLoads )
                {
                    // By Java precedence this reads as (date1 set and d1 within [date1, date2]) or
                    // date1 null, so no date window means every call records.
                    if (( date1 != null )
                        && (( d1.after(date1) || d1.equals(date1) )  
                            && ( d1.before(date2) || d1.equals(date2) ) ) 
                        || ( date1 == null ) )
                    {
                             recordMemSample(d1,
                                             memFree,
                                             memAvailable,
                                             memTotal,
                                             hugePagesTotal,
                                             hugePagesFree,
                                             hugePagesRsvd,                        
                                             hugePagesSize);    
                    }                    
                    add = 0;
                }    
             }
          }
       }
    }
  catch ( IOException ex )
  {
        System.out.println("An IOexception occured in "
                           + "parseMemInfo"
                           + " "
                           + "on"
                           + " "
                           + "line"
                           + " "
                           + lineNumber);
  }
  
  // A blank line is printed after all files, including when an IOException ended the run early.
  System.out.println(); 
  
  return memPageUtil;
}
    
    /**
     * Handles one process row of sample topIndex and returns true when the row's state is D, T or
     * W. data is the "MM/dd/yyyy time" snapshot string and value is the raw row text, used for the
     * command. A change of topIndex from the previous call closes the earlier sample. The closed
     * sample is compared with the one before it through computeDeltas and
     * collectFilteredProcesses, then becomes the new previous sample. topIndex -1 runs that
     * comparison without rotating, and the row data is then ignored. Index 0 rows are stored but
     * never compared.
     */
    public static boolean processTopData(Map topMap,
                                         ArrayList values,
                                         String data,
                                         int topIndex,
                                         String value,
                                         boolean isVmstat)
    {
        double memPercent = 0;        
        String user = "";
        String pid = "";
        double rssKb = 0.0;
        double vszKb = 0.0;
        String extraText = "";
        SimpleDateFormat outFormatter;
        ProcessSample procObj = null;        
        double cpu = 0.0;
        String extraText2 = "";        
        boolean wait = false;
        String command = "";        
        SimpleDateFormat formatter;
        Date d = null;
                
        // A timestamp that fails to parse leaves d null, which skips the cutoff test below.
        formatter =
        new SimpleDateFormat ("MM/dd/yyyy hh:mm:ss");                                 
   
        try
        {
            d = formatter.parse(data);
        }
        catch ( ParseException e )
        {
            System.out.println("An exception occured in "
                               + "processTopData"
                               + " "
                               + "on"
                               + " "
                               + "line"
                               + " "
                               + lineNumber);
        }        
        
        // When index 1 first appears, whatever was gathered under index 0 becomes the previous
        // sample and a fresh current map is started; collectEnabled keeps this from repeating.
        if ( collectEnabled )
        {
            if ( topIndex == 1 )
            {
                collectEnabled = false;
                aliasMap = currentSamples;
                aliasMap = currentSamples;
                currentSamples = new LinkedHashMap();
                previousSamples = aliasMap;
                new LinkedHashMap();     
            }
        }
        // a new sample started: compare it with the previous one
        if ( topIndex != lastSample )
        {
            // Index 1 has nothing before it to compare with, so comparing starts when index 2
            // arrives. computeDeltas runs with 1 and then 2 before the filtered collection, and
            // afterwards the finished map becomes the previous sample.
            if ( topIndex > 1 )
            {
                computeDeltas(currentSamples, aliasMap, 1);      
                computeDeltas(currentSamples,
                              aliasMap,
                              2); 
                collectFilteredProcesses(currentFile,
                                         currentSamples,
                                         aliasMap,
                                         1,
                                         true);                      
                aliasMap = currentSamples;
                currentSamples = new LinkedHashMap();
            }
        }
        // Used to flush the last sample: the same comparison runs, but the maps are not rotated.
        if ( topIndex == -1 )                                                 
        {        
            computeDeltas(currentSamples, aliasMap, 1);      
            computeDeltas(currentSamples,
                          aliasMap,
                          2); 
            collectFilteredProcesses(currentFile,
                                     currentSamples,
                                     aliasMap,
                                     1,
                                     true); 
        }
        // Rows with 7 or fewer tokens or a negative index get no field extraction. Each column is
        // looked up by its position in topMap, and a missing or unparsable value falls back to 0
        // or "".
        if ( values.size() > 7 && topIndex >= 0 )
        {    
        String date2 = "";                                                                                                                     
        int colon2;
        
        try
        {
            if ( topMap.containsKey("PID") )
            {
                try
                {
                    pid = (String) values.get(((Integer) topMap.get("PID")).intValue());                    
                }
                catch ( Exception ex )
                {
                    pid = "";
                }
            }            
            if ( topMap.containsKey("%CPU") )
            {
                String cpu1 = (String) values.get(((Integer) topMap.get("%CPU")).intValue());

                try
                {
                    cpu = Double.parseDouble(cpu1);                    
                }
                catch ( Exception ex )
                {
                    cpu = 0;                   
                }
            }                        
            if ( topMap.containsKey("%MEM") )
            {
                String cpu2 = (String) values.get(((Integer) topMap.get("%MEM")).intValue());

                try
                {
                    memPercent = Double.parseDouble(cpu2);
                }
                catch ( Exception ex )
                {
                    memPercent = 0 ;
                }
            }                        
            if ( topMap.containsKey("WIDE-WCHAN-COLUMN") )
            {
                try
                {
                    extraText = (String) values.get(((Integer) topMap.get("WIDE-WCHAN-COLUMN")).intValue());
                }
                catch ( Exception ex )
                {
                    extraText = "";
                }
                if ( extraText == null )
                    extraText = "";
            }                                    
            if ( topMap.containsKey("RUSER") )
            {
                try
                {
                    user = (String) values.get(((Integer) topMap.get("RUSER")).intValue());
                }
                catch ( Exception ex )
                {
                    user = "";
                }
            }                                    
            if ( topMap.containsKey("VSZ") )
            {
                try
                {
                    String vsz = (String) values.get(((Integer) topMap.get("VSZ")).intValue());                      
                    vszKb = Double.parseDouble(vsz);                    
                }
                catch ( Exception ex )
                {
                    vszKb = 0;
                }
            }                                                                    
            if ( topMap.containsKey("RSS") )
            {
                try
                {
                    String rss = (String) values.get(((Integer) topMap.get("RSS")).intValue());                     
                    rssKb = Double.parseDouble(rss);                    
                }
                catch ( Exception ex )
                {
                    rssKb = 0;
                }   
            }                                                                    
            if ( topMap.containsKey("S") )
            {
                try
                {
                    extraText2 = (String) values.get(((Integer) topMap.get("S")).intValue());                   
                }
                catch ( Exception ex )
                {
                    extraText2 = "";
                }
            }                                                                    
            // When a header has both S and ST, the ST value wins because it is read second.
            if ( topMap.containsKey("ST") )
            {
                try
                {
                    extraText2 = (String) values.get(((Integer) topMap.get("ST")).intValue());                          
                }
                catch ( Exception ex )
                {
                    extraText2 = "";
                }
            }                                                                    
            if ( topMap.containsKey("STARTED") )
            {
                try
                {
                    String started = (String) values.get(((Integer) topMap.get("STARTED")).intValue());    
                }
                catch ( Exception ex )
                {
                }                  
            }                                                                    
            if ( topMap.containsKey("TIME") )
            {
                try
                {
                    String time = (String) values.get(((Integer) topMap.get("TIME")).intValue());                         
                }
                catch ( Exception ex )
                {
                }  
            }                                                                            
            topMap.containsKey("COMMAND");
            // Only a CMD column triggers command extraction; under a COMMAND-only header, command
            // stays "". The command is the raw row text starting 4 characters after its last
            // colon. For example, "... 00:01:23 /usr/bin/java" has its last colon before "23", so
            // skipping ":23 " leaves "/usr/bin/java". If the text is too short, "?" is used.
            if ( topMap.containsKey("CMD") )
            {
                colon2 = value.lastIndexOf(":");
                
                try
                {
                    command = value.substring(colon2 + 4, value.length());
                }
                catch ( Exception ex )
                {
                    command = "?";
                }
            }                                                                
    }
    catch ( Exception ex )
    {
        // Any other failure in the extraction is reported with the timestamp and raw row, and the
        // row is still handled with whatever fields were read.
        System.out.println("Ignoring this line at time"
                           + " "
                           + data
                           + " "
                           + "with"
                           + " "
                           + "a value of ="
                           + " "
                           + value);
    } 

        // process in uninterruptible sleep, stopped or paging: translate its wait channel
        if ( extraText2.equals("D") || extraText2.equals("T") || extraText2.equals("W") )
        {
                // Wait-channel codes not listed here are kept as they are.
                if ( extraText.equals("sync_p") )
                    extraText = "Waiting for a page to be written to disk or waiting on a page lock";
                else if ( extraText.equals("nfs_wait") )
                    extraText = "Waiting on NFS related call";
                else if ( extraText.equals("wait") )
                    extraText = "Wait for child process";
                else if ( extraText.equals("swread") )
                    extraText = "read in from swap";
                else if ( extraText.equals("stopev") )
                    extraText = "process is stopped because of a debugging event";
                else if ( extraText.equals("ucond") )
                    extraText = "process is blocked until a phread mutex is released";
                else if ( extraText.equals("asm_wait") )
                    extraText = "process is waiting on Oracle ASMLIB call";
                else if ( extraText.equals("getblk") )
                    extraText = "get block ( Generated by tar generally)";    
                else if ( extraText.equals("biord") )
                    extraText = "block on io read";   
                
                wait = true;  
     
                // Each waiting row becomes a ProcessSample in allRows. If the timestamp fails to
                // parse, the sample is still added with its fields left unset.
                procObj = new ProcessSample();          
          
                try
                {

                    d = formatter.parse(data);
                    procObj.timestamp = d;
                    procObj.cpuPercent = cpu;
                    procObj.pid = pid;
                    procObj.user = user;
                    procObj.state = extraText2;
                    procObj.command = command;    
                    procObj.waitChannel = extraText;                           
                }
                catch ( ParseException e )
                {
                System.out.println("An exception occured in "
                                   + "processTopData"
                                   + " "
                                   + "on"
                                   + " "
                                   + "line"
                                   + " "
                                   + lineNumber);
       
                }    
           
                allRows.add(procObj);
                        
                PidWaitInfo info = new PidWaitInfo();
             
                // Adds an empty PidWaitInfo for a new sample index and leaves an existing entry as
                // it is. An entry in firstPassRecords for the same index then replaces it.
                if ( flagsByIndex.containsKey(new Integer(topIndex)) )
                {
                    PidWaitInfo value2 = (PidWaitInfo) flagsByIndex.get(new Integer(topIndex));                   
                    flagsByIndex.put(new Integer(topIndex), value2);
                }
                else
                    flagsByIndex.put(new Integer(topIndex),
                                     info);
      
                if ( firstPassRecords.containsKey(new Integer(topIndex)) )
                {
                PidWaitInfo value3 = (PidWaitInfo) firstPassRecords.get(new Integer(topIndex));                                                              
                flagsByIndex.put(new Integer(topIndex), value3);     
                }    
        }        
                        
        // Sets cutoffReached when any cutoff date is at or after the row time. For example, with
        // cutoffs 10:00 and 11:00, a row at 10:30 qualifies through 11:00, and a row at 11:30 does
        // not. If d is null, cutoffReached keeps its value from the previous call.
        if ( d != null )
        {              
            cutoffReached = false;
            
            for ( int j = 0; ( j < cutoffDates.size()
                  && ( cutoffReached == false ) ); j++ )
            {
                Date temp = (Date) cutoffDates.get(j);
                if (( temp.after(d)) || ( temp.equals(d) ) )
                {                    
                    cutoffReached = true;   
                    outFormatter = new SimpleDateFormat("MMM dd HH:mm:ss yyyy");     
                    date2 = outFormatter.format(d);
                }
            }
        }
               
        if ( cutoffReached == true )
        {
            CachedSample stats;
            // Same "index pid" key format as countMap; a row with no PID column gives a key such
            // as "3 ".
            String key = String.valueOf(topIndex);            
            key = key + " " + pid;  
            
            // A cached entry adds a second sample to columnIndexList that carries the cached CPU
            // instead of the row's own value.
            if ( countMap.containsKey(key) )
            {      
                    stats = new CachedSample();  
                    stats = (CachedSample) countMap.get(key);
                    procObj = new ProcessSample();
            
                try 
                {
                    procObj.timestamp = formatter.parse(data);
                    procObj.cpuPercent = stats.cpuPercent;
                    procObj.pid = pid;
                    procObj.state = extraText2;
                    procObj.command = command;
                    procObj.waitChannel = extraText;
                    procObj.user = user;
                } 
                catch (ParseException e)
                {
                    System.out.println("An exception occured in "
                                       + "processTopData"
                                       + " "
                                       + "on"
                                       + " "
                                       + "line"
                                       + " "
                                       + lineNumber);
                }                           
    
                columnIndexList.add(procObj);                 
                } 
            }

            // Every row inside the cutoff is stored in currentSamples under its pid; a repeated
            // pid within one sample replaces the earlier entry.
            procObj = new ProcessSample();
            
            try 
            {
                procObj.timestamp = formatter.parse(data);
                procObj.cpuPercent = cpu;
                procObj.pid = pid;
                procObj.memPercent = memPercent;
                procObj.rssKb = rssKb;                
                procObj.command = command;
                procObj.vszKb = vszKb;
                procObj.user = user;
            } 
            catch (ParseException e)
            {
                System.out.println("An exception occured in "
                                   + "processTopData"
                                   + " "
                                   + "on"
                                   + " "
                                   + "line"
                                   + " "
                                   + lineNumber);
            }                               
   
            currentSamples.put(pid, procObj);     
        }                
        
        // These are updated last so the next call compares against this row's index and passes
        // this timestamp when it closes the sample.
        lastSample = topIndex;
        currentFile = data;
        return wait;               
}

    /**
     * Returns the text between the first "<" and the first ">". For example, "zzz <ts> rest" gives
     * "ts". It returns null when either marker is missing or "<" is the first character, because
     * index 0 fails the > 0 test.
     */
    public static String extractTimestamp(String line)
    {
        int startIndex;
        int endIndex;        
        String ret = null;        
        
        try
        {
            startIndex = line.indexOf("<");
            endIndex = line.indexOf(">");
                            
            if ( ( startIndex > 0 ) && ( endIndex > 0 ) )
                ret = line.substring(startIndex + 1, endIndex);
        }
        catch ( NoSuchElementException ex )
        {
            System.out.println("An invalid timeStamp was found"
                               + " "
                               + ret);
        }   
        return ret;
    }    
}
