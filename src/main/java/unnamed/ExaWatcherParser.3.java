/*
 * Reads a monitoring archive made of plain-text snapshot files, each snapshot opening with a "zzz"
 * timestamp line. parseTopFiles walks the sorted files under the oswtop subdirectory and reads a
 * per-snapshot CPU idle figure from the summary lines, using rules chosen by the OS name on the
 * first line. It then hands each process-table row that follows a "PID" header to processTopData.
 * isAixIostat checks the first oswiostat file and registers the keys of its AIX "bread" lines.
 * addRecordFromMap turns one tokenised vmstat row into a call to addRecord. The static fields keep
 * parse progress and SunOS memory totals between calls.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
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

public final class ExaWatcherParser
{
  private static Date lastDate = null;
  /**
   * Holds the SunOS memory text from the "Memory:" line, so it is overwritten during top parsing
   * and not only at setup.
   */
  private static String archiveDir = null;
  /**
   * Index of the line being parsed in the current file, used only in error messages.
   */
  private static int lineNumber;
  private static int sampleCount = 0;
  private static boolean collectEnabled2 = true;
  /**
   * Total SunOS memory in bytes, from the "G phys mem" figure times 1,000,000,000, or 0.0 after a
   * SunOS parse error.
   */
  private static double totalValue = 0.0D;
  /**
   * Raw SunOS memory text, the same string that is stored in archiveDir; reset to "?" when the
   * SunOS branch throws.
   */
  private static String fallbackOs = "?";
  private static ArrayList compressedFiles = new ArrayList();
  /**
   * Per-snapshot CPU figures read as Double by index sampleNumber - 1 when the SunOS process
   * header carries PROCESS/NLWP, so it must already hold one entry per snapshot.
   */
  private static ArrayList cpuList = new ArrayList();
  private static ArrayList columnList = new ArrayList();
  private static ArrayList detailList;
  private static ArrayList fifthList;
  private static LinkedHashMap previousSamples;

  /**
   * Names starting with "." are dropped and the rest sorted lexicographically, so file order and
   * snapshot indexes follow file names. A null from File.list (not a directory or an I/O error)
   * becomes an empty array.
   */
  private static String[] listDirectory(File dir)
  {
    String[] names = dir.list();
    if (names == null)
    {
      return new String[0];
    }
    ArrayList visible = new ArrayList();
    for (int i = 0; i < names.length; i++)
    {
      if (!names[i].startsWith("."))
      {
        visible.add(names[i]);
      }
    }
    String[] result = (String[]) visible.toArray(new String[visible.size()]);
    Arrays.sort(result);
    return result;
  }

  /**
   * Loads the whole file into memory; the finally block closes the reader even when a read throws.
   */
  private static String[] readFileLines(File file) throws IOException
  {
    ArrayList lines = new ArrayList();
    BufferedReader reader = new BufferedReader(new FileReader(file));
    try
    {
      String text;
      while ((text = reader.readLine()) != null)
      {
        lines.add(text);
      }
    }
    finally
    {
      reader.close();
    }
    return (String[]) lines.toArray(new String[lines.size()]);
  }

  /**
   * Only files from startFile to endFile (vmstat names mapped to top names) are parsed when
   * paramLogStatus.rangeSet is true. When iostatStart is non-null, only rows whose snapshot time
   * lies in the inclusive range iostatStart..iostatEnd are passed on. The osName argument is
   * replaced by the first token of the first file that has a first line.
   */
  private static void parseTopFiles(String archiveDir, boolean isLinux, LogStatus paramLogStatus, Date iostatStart, Date iostatEnd, SnapRange snapRange, String osName)
  {
    String currentPageOutDate = null;
    Map columns = new HashMap();
    Map processColumns = new HashMap();
    ArrayList tokens = new ArrayList();
    boolean isHeader = true;
    boolean readOsName = true;
    boolean rowAccepted = false;
    int sampleNumber = 0;
    boolean isCompressedFile = false;
    String prevPageOutC = null;
    String currentPageOutC = null;
    Date parsedPageOutDate = null;
    double dVmlimit = 0.0D;
    boolean isThreadStart = true;
    boolean isVmstat = false;
    boolean needMemInit = true;
    boolean pidSeen = false;
    try
    {
      System.out.println();

      // The separator is picked from isLinux rather than File.separator, so a wrong flag gives a
      // directory that does not exist and, through listDirectory, no files.
      File topDir = new File(isLinux ? archiveDir + "/oswtop" : archiveDir + "\\oswtop");
      String[] topFiles = listDirectory(topDir);

      boolean prevPageOutDateLineFound = true;

      int startIndex = 0;
      int endIndex = 0;

      // The gate starts closed and opens only when the loop reaches the file named by startFile
      // with "vmstat" replaced once by "top".
      if (paramLogStatus.rangeSet)
      {
        prevPageOutC = paramLogStatus.startFile.replaceFirst("vmstat", "top");
        currentPageOutC = paramLogStatus.endFile.replaceFirst("vmstat", "top");
        prevPageOutDateLineFound = false;
      }

      // The snapRange indexes are used only when a time window is given; endIndex is clamped to
      // the file count, but startIndex is not checked.
      if (iostatStart == null)
      {
        startIndex = 0;
        endIndex = topFiles.length;
      }
      else
      {
        startIndex = snapRange.startIndex;
        endIndex = snapRange.endIndex;
      }
      if (topFiles.length == 0)
      {
        endIndex = 0;
      }
      else if (endIndex > topFiles.length)
      {
        endIndex = topFiles.length;
      }
      
      for (int l = startIndex; l < endIndex; l++)
      {
        String topFilename = topFiles[l];

        if (topFilename.equals(prevPageOutC))
        {
          prevPageOutDateLineFound = true;
        }
        if (prevPageOutDateLineFound)
        {
          // Files that isNotDat reports are announced and skipped; they are never read.
          isCompressedFile = isNotDat(topFilename);

          if (isCompressedFile)
          {
            System.out.println("Compressed file found. Ignoring  " + topFilename + " ...");
          }
          else
          {
            System.out.println("Parsing file " + topFilename + " ...");
          }
        }

        if ((topFilename != null) && (!isCompressedFile) && (prevPageOutDateLineFound))
        {
          String[] vmstatLines = readFileLines(new File(topDir, topFilename));

          int specNum = -1;
          // the first line of the first file read names the OS
          if (readOsName)
          {
            if (vmstatLines.length > 0)
            {
              try
              {
                // If the line has fewer than three tokens, osName still takes the first token, but
                // readOsName stays true, so the next file's first line is tried again.
                StringTokenizer vmTokenizer = new StringTokenizer(vmstatLines[0]);
                osName = vmTokenizer.nextToken();
                vmTokenizer.nextToken();
                vmTokenizer.nextToken();

                readOsName = false;
              }
              catch (NoSuchElementException vmError)
              {
              }
            }
          }

          boolean cont = false;
          for (int line = 0; line < vmstatLines.length; line++)
          {
            // specNum counts lines since the last "PID" header, which resets it to 0, so it is
            // positive only on rows below that header.
            specNum++;

            lineNumber = line;
            try
            {
              StringTokenizer vmStartTokenizer = new StringTokenizer(vmstatLines[line]);
              // The map is rebuilt for every line and maps each token to its column, the last one
              // winning for repeats; the "zzz", "PID" and "avg" checks all test this map.
              columns.clear();
              int col = 0;
              while (vmStartTokenizer.hasMoreTokens())
              {
                columns.put(vmStartTokenizer.nextToken(), new Integer(col));
                col++;
              }
            }
            catch (NoSuchElementException vmStartTok)
            {
              System.out.println("An exception occured in parseVmstat on line " + lineNumber);
            }
            boolean containsDateStarter = columns.containsKey("zzz");

            // a "zzz" line starts a new snapshot
            if (containsDateStarter)
            {
              // A new snapshot resets the per-snapshot state. If the timestamp does not parse with
              // the "MMM dd HH:mm:ss yyyy" pattern, parsedPageOutDate keeps the previous
              // snapshot's date.
              currentPageOutDate = parseTimeStamp(vmstatLines[line]);
              addDateToListF(currentPageOutDate);

              sampleNumber++;
              pidSeen = false;

              isThreadStart = true;

              cont = false;
              SimpleDateFormat vmDateFormat = new SimpleDateFormat("MMM dd HH:mm:ss yyyy");
              try
              {
                parsedPageOutDate = vmDateFormat.parse(currentPageOutDate);
              }
              catch (ParseException dateParseError)
              {
                System.out.println("An exception occured in parseTop on line " + lineNumber);
              }
            }
            // summary lines before the process table carry the CPU figure
            if (isThreadStart)
            {
              if (osName.equals("Linux"))
              {
                // Only the "id," and "ni," positions are used below.
                int[] indexes = { vmstatLines[line].indexOf("id,"), 
                	vmstatLines[line].indexOf("ni,"), 
                	vmstatLines[line].indexOf("Mem:"), 
                	vmstatLines[line].indexOf("k"), 
                	vmstatLines[line].indexOf("Mem :"), 
                	vmstatLines[line].indexOf("+total") };
                try
                {
                  if ((indexes[0] >= 0) && (indexes[1] > 0) && (indexes[0] > indexes[1]))
                  {
                    // The idle value sits between "ni," and "id,", less the character just before
                    // "id,". For example "0.0 ni, 93.5 id," gives " 93.5", and parseDouble ignores
                    // the spaces to return 93.5. A failed parse sets 0.
                    String cpuIdleStr = vmstatLines[line].substring(indexes[1] + 3, indexes[0] - 1);
                    dVmlimit = Double.parseDouble(cpuIdleStr);
                  }
                }
                catch (Exception cpuLinuxE) {
                  dVmlimit = 0;
                }
              }
              if (osName.equals("SunOS"))
              {
                try
                {
                  if (isVmstat)
                  {
                    // In this mode the CPU figure comes from cpuList, not from the top text; an
                    // index or cast failure lands in the catch and gives 0.0.
                    dVmlimit = (Double)cpuList.get(sampleNumber - 1);
                  }
                  else
                  {
                    int[] indexes = { vmstatLines[line].indexOf("%"), vmstatLines[line].indexOf(":"), vmstatLines[line].indexOf("Memory:"), vmstatLines[line].indexOf("G phys mem,"), vmstatLines[line].indexOf("PID") };

                    if (indexes[4] > 0) { pidSeen = true; }
                    String cpuIdleStr;
                    // The CPU figure is read only once a "PID" has appeared in this snapshot, on
                    // this line or an earlier one, and a ':' comes before the first '%'. It is
                    // token 10 as returned by getTokenValue, with its last character removed.
                    if ((indexes[0] >= 0) && (indexes[1] > 0) && (indexes[0] > indexes[1]) && (pidSeen == true))
                    {
                      cpuIdleStr = OsWatcherReportWriter.getTokenValue(vmstatLines[line], 10);
                      dVmlimit = Double.parseDouble(cpuIdleStr.substring(0, cpuIdleStr.length() - 1));
                    }
                    String memtot;
                    if ((indexes[2] >= 0) && (indexes[3] > 0) && (needMemInit == true))
                    {
                      // Text from offset 8 to "G phys mem," is the size in gigabytes. For example
                      // "Memory: 64G phys mem," gives "64" and a totalValue of 64,000,000,000.
                      // needMemInit limits this to the first such line in the call.
                      memtot = vmstatLines[line].substring(8, indexes[3]);
                      fallbackOs = ExaWatcherParser.archiveDir = memtot;
                      totalValue = Double.parseDouble(ExaWatcherParser.archiveDir);
                      totalValue *= 1000000000;
                      needMemInit = false;
                    }
                  }
                }
                catch (Exception sunE)
                {
                    sunE.printStackTrace();
                  dVmlimit = 0.0D;
                  totalValue = 0.0D;
                  fallbackOs = "?";
                }
              }
              if (osName.equals("AIX"))
              {
                try
                {
                  int[] indexes = { vmstatLines[line].indexOf("%"), vmstatLines[line].indexOf(":") };

                  if ((indexes[0] >= 0) && (indexes[1] > 0) && (indexes[0] > indexes[1]))
                  {
                    // The number is the text between the first ':' and the first '%'. For example
                    // "Idle: 87.0%" gives " 87.0", which parses as 87.0.
                    String cpuIdleStr = vmstatLines[line].substring(indexes[1] + 1, indexes[0]);
                    dVmlimit = Double.parseDouble(cpuIdleStr);
                  }
                  
                }
                catch (Exception aixE) {
                  dVmlimit = 0.0D;
                }
              }
              if (osName.equals("HP-UX"))
              {
                // Only lines holding an "avg" token are read, and the CPU figure is the sixth
                // token with its last character removed. For example, a sixth token "12%" gives
                // 12.0. When a line has fewer than six tokens, columnVal stays null and the catch
                // sets 0.
                boolean hasAvmHeader = columns.containsKey("avg");
                if (hasAvmHeader)
                {
                  try
                  {
                	  String columnVal = null;
                	  try {
	                	  StringTokenizer columnReader = new StringTokenizer(vmstatLines[line]);
		                  columns.clear();
		                  int col = 0;
		                  while (columnReader.hasMoreTokens())
		                  {
		                	  String token = columnReader.nextToken();
		                      columns.put(token, new Integer(col));
		                      col++;
		                      if (col == 6) {
		                    	  columnVal = token;
		                      }
		                  }
                	  } catch (NoSuchElementException avmTok) {
                		  System.out.println("An exception occured in parseVmstat on line " + lineNumber);
                	  }
                	  dVmlimit = Double.parseDouble(columnVal.substring(0, columnVal.length() - 1));
                  } catch (Exception avmE) {
                	  dVmlimit = 0;
                  }
                }
              }
            }
            containsDateStarter = columns.containsKey("PID");
            // the "PID" header starts the process table
            if (containsDateStarter)
            {
            	// From the header on, summary parsing stops until the next "zzz" line, and the
            	// lines below become candidate rows.
            	cont = true;
            	specNum = 0;
            	isThreadStart = false;
            	if (isHeader)
            	{
            		// Only the first "PID" header seen in the whole call sets the row layout;
            		// later headers in other files or snapshots reuse it.
            		processColumns = copyMap(columns);
            		isHeader = false;

            		// This switches every later SunOS snapshot in the call to take its CPU figure
            		// from cpuList.
            		if (columns.containsKey("PROCESS/NLWP")) {
            			isVmstat = true;
            		}
            	}
            }
            if (((cont ? 1 : 0) & (specNum > 0 ? 1 : 0)) != 0)
            {
              try
              {
                tokens.clear();

                StringTokenizer pagePropertiesTokenizer = new StringTokenizer(vmstatLines[line]);
                while (pagePropertiesTokenizer.hasMoreTokens())
                {
                  tokens.add(pagePropertiesTokenizer.nextToken());
                }
                // Lines containing "OSWbb v" past position 0 are skipped unless they are among the
                // first two lines of the file. With a time window, the snapshot date must fall
                // within the inclusive range.
                if (((vmstatLines[line].indexOf("OSWbb v") <= 0) || (line <= 1)) && ((iostatStart == null) || (((parsedPageOutDate.after(iostatStart)) || (parsedPageOutDate.equals(iostatStart))) && ((
                  (parsedPageOutDate.before(iostatEnd)) || (parsedPageOutDate.equals(iostatEnd)))))))
                {
                  rowAccepted = processTopData(processColumns, tokens, currentPageOutDate, sampleNumber, dVmlimit, osName, false);
                }

                // A rejected row ends the table for this snapshot. A line that the filter skipped
                // reuses the previous result, so it does not end the table by itself.
                if (!rowAccepted)
                  cont = false;
              }
              catch (NoSuchElementException vmerror)
              {
                System.out.println("An exception occured in parseVmstat on line " + lineNumber);
              }

            }
          }
        }

        // The end file is still parsed in full before the gate closes, so the range includes both
        // boundary files.
        if (topFilename.equals(currentPageOutC)) prevPageOutDateLineFound = false;
      }
    }
    catch (IOException vmerror) {
      // One IOException stops all remaining files, because the try wraps the whole file loop.
      System.out.println("An IOexception occured in parseVmstat on line " + lineNumber);
    }
    System.out.println();
  }

  /**
   * Only the first sorted file in oswiostat is read. The result starts true and becomes false only
   * when an IOException occurs, so an empty directory or a non-AIX first token still returns true.
   */
  public static boolean isAixIostat(String paramString, boolean isLinux)
  {
    String osName = "UNKNOWN";
    int lineCount = 0;
    Map columns = new HashMap();
    new HashMap();
    boolean isHeader = true;
    boolean isAix = true;
    boolean done = false;
    boolean firstBread = true;
    String columnKey = null;
    try
    {
      String iostatCommandSunOs = isLinux ? "cat " + paramString + "/oswiostat/" + (String) null : "cmd /c type " + paramString + "\\oswiostat\\" + (String) null;

      String[] iostatFiles = listDirectory(new File(isLinux ? paramString + "/oswiostat" : paramString + "\\oswiostat"));
      if (iostatFiles.length > 0)
      {
        String iostatFilename = isLinux ? paramString + "/oswiostat/" + iostatFiles[0] : paramString + "\\oswiostat\\" + iostatFiles[0];

        if (iostatFilename != null)
        {
          File iostatFile = isLinux ? new File(iostatFilename) : new File(iostatFilename);

          FileInputStream iostatFileIn = new FileInputStream(iostatFile);
          BufferedInputStream iostatDataIn = new BufferedInputStream(iostatFileIn);

          DataInputStream iostatData = new DataInputStream(iostatDataIn);
          // Lines are read with DataInputStream.readLine while available() is non-zero. Reading
          // stops at the end of data or when done is set.
          while ((iostatData.available() != 0) && (!done))
          {
            String iostatLine = iostatData.readLine();

            lineCount++;

            if (lineCount == 1)
              try
              {
                String text = iostatLine;
                StringTokenizer lineTokenizer = new StringTokenizer(text);
                osName = lineTokenizer.nextToken();
              }
              catch (NoSuchElementException e)
              {
                osName = "UNKNOWN";
              }
            if (osName.equals("AIX"))
            {
              isAix = true;

              try
              {
                StringTokenizer tokenizer = new StringTokenizer(iostatLine);
                columns.clear();
                int tokenIndex = 0;
                while (tokenizer.hasMoreTokens())
                {
                  columns.put(tokenizer.nextToken(), new Integer(tokenIndex));
                  tokenIndex++;
                }
              }
              catch (NoSuchElementException tokE)
              {
                System.out.println("An exception occured in determineIOStatConfig on line " + lineNumber);
              }

              boolean containsUserStarter = columns.containsKey("bread");

              // The first token of the first line containing "bread" becomes the key that marks
              // header lines.
              if ((containsUserStarter) && (firstBread))
              {
                firstBread = false;
                try
                {
                  StringTokenizer iostatVal = new StringTokenizer(iostatLine);
                  columnKey = iostatVal.nextToken();
                }
                catch (NoSuchElementException iostatColErr)
                {
                  System.out.println("An exception occured in parseIOstat on line " + lineNumber);
                }
              }
              boolean containsHash = columns.containsKey(columnKey);

              // the second header line ends the scan
              if (containsHash)
              {
                // The first line holding that key is taken as the header, and the second one ends
                // the scan, so only the first block of the file is read.
                if (isHeader)
                {
                  copyMap(columns);
                  isHeader = false;
                }
                else
                {
                  done = true;
                }
              }
              boolean containsIostatKey = columns.containsKey("bread");
              if (containsIostatKey)
                try
                {
                  StringTokenizer iostatKeyTokenizer = new StringTokenizer(iostatLine);

                  String iostatDate = iostatKeyTokenizer.nextToken();
                  // Every line that holds a "bread" token registers its first token, including the
                  // header lines that set or end the scan.
                  registerKey(iostatDate);
                }
                catch (NoSuchElementException ioStatErr)
                {
                  System.out.println("An exception occured in parseIOstat on line " + lineNumber);
                }
            }
          }
          iostatFileIn.close();
          iostatDataIn.close();
          iostatData.close();
        }
      }
    }
    catch (IOException iostatIOErr)
    {
      isAix = false;
    }
    return isAix;
  }

  /**
   * paramMap maps header names to token positions in paramArrayList, and each recognised column
   * fills a fixed slot passed to addRecord. Absent columns stay null. With a header "r b swpd free
   * buff cache si so ...", "swpd" at index 2 fills the swap slot from token 2.
   */
  public static void addRecordFromMap(Map paramMap, ArrayList paramArrayList, String paramString, int paramInt, Date paramDate)
  {
    String str1 = null;
    String str2 = null;
    String str3 = null;
    String str4 = null;
    String str5 = null;
    String str6 = null;
    String str7 = null;
    String str8 = null;
    String str9 = null;
    String str10 = null;
    String str11 = null;
    String str12 = null;
    String str13 = null;
    String str14 = null;
    String str15 = null;
    try
    {
      if (paramMap.containsKey("r"))
        str1 = (String)paramArrayList.get(((Integer)paramMap.get("r")).intValue());
      if (paramMap.containsKey("b"))
        str2 = (String)paramArrayList.get(((Integer)paramMap.get("b")).intValue());
      if (paramMap.containsKey("w"))
      {
        str3 = (String)paramArrayList.get(((Integer)paramMap.get("w")).intValue());
      }
      // Several header names share one slot, and a later test overwrites an earlier match: swpd
      // over avm over swap, fre over free, pi over si, and po over so.
      if (paramMap.containsKey("swap"))
      {
        str4 = (String)paramArrayList.get(((Integer)paramMap.get("swap")).intValue());
      }
      if (paramMap.containsKey("avm"))
        str4 = (String)paramArrayList.get(((Integer)paramMap.get("avm")).intValue());
      if (paramMap.containsKey("swpd"))
      {
        str4 = (String)paramArrayList.get(((Integer)paramMap.get("swpd")).intValue());
      }

      if (paramMap.containsKey("free"))
      {
        str5 = (String)paramArrayList.get(((Integer)paramMap.get("free")).intValue());
      }
      if (paramMap.containsKey("fre"))
      {
        str5 = (String)paramArrayList.get(((Integer)paramMap.get("fre")).intValue());
      }
      if (paramMap.containsKey("in"))
        str9 = (String)paramArrayList.get(((Integer)paramMap.get("in")).intValue());
      if (paramMap.containsKey("cs"))
        str10 = (String)paramArrayList.get(((Integer)paramMap.get("cs")).intValue());
      if (paramMap.containsKey("wa"))
        str14 = (String)paramArrayList.get(((Integer)paramMap.get("wa")).intValue());
      if (paramMap.containsKey("us"))
        str11 = (String)paramArrayList.get(((Integer)paramMap.get("us")).intValue());
      if (paramMap.containsKey("sy"))
        str12 = (String)paramArrayList.get(((Integer)paramMap.get("sy")).intValue());
      if (paramMap.containsKey("id"))
        str13 = (String)paramArrayList.get(((Integer)paramMap.get("id")).intValue());
      if (paramMap.containsKey("sr"))
      {
        str6 = (String)paramArrayList.get(((Integer)paramMap.get("sr")).intValue());
      }
      if (paramMap.containsKey("si"))
      {
        str7 = (String)paramArrayList.get(((Integer)paramMap.get("si")).intValue());
      }
      if (paramMap.containsKey("pi"))
      {
        str7 = (String)paramArrayList.get(((Integer)paramMap.get("pi")).intValue());
      }
      if (paramMap.containsKey("so"))
      {
        str8 = (String)paramArrayList.get(((Integer)paramMap.get("so")).intValue());
      }
      if (paramMap.containsKey("po"))
      {
        str8 = (String)paramArrayList.get(((Integer)paramMap.get("po")).intValue());
      }
      if (paramMap.containsKey("st"))
        str15 = (String)paramArrayList.get(((Integer)paramMap.get("st")).intValue());

      // Argument order matters: in, cs, us, sy, id, wa and st go to the slots after the paging
      // values, followed by paramInt and paramDate.
      addRecord(paramString, str1, str2, str3, str4, str5, str6, str7, str8, str9, str10, str11, str12, str13, str14, str15, paramInt, paramDate);
    }
    catch (Exception localException)
    {
    }
  }

}
