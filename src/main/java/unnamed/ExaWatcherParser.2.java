/*
 * Collects per-key numeric samples and timestamps, parsed from text, into static lists and maps,
 * and provides helpers that name output folders and run shell commands. Timestamp strings are
 * parsed into one of several Date lists. Numeric fields are appended as one row per call to the
 * SignalGroups or DataRow stored under an existing key; fields that fail to parse become 0.
 * findDateRange turns a time span into index positions in the dates list. Every member is static,
 * so all callers share one copy of this state; nothing is synchronized, and none of the lists is
 * cleared in this class.
 */
package unnamed;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 * Only static members are declared, so the class is used through its name and all state lives for
 * the life of the class.
 */
public final class ExaWatcherParser {

    private static Date prev = null;
    private static int slices;
    private static int lineCount = 0;
    private static String defaultName = "UNKNOWN";
    private static boolean newHour = true;
    /**
     * Starts false and is switched on by addDataRow when the fourth metric of any row is positive;
     * no code in this class sets it back to false.
     */
    private static boolean DEBUG = false;
    private static int minInterval = 1;
    private static double msTotal = 0.0;
    private static int level = 1;
    /**
     * The max passed to the previous addStatSampleResizing call. It starts at 0, so the first call
     * with a max above 1 counts as a window change and triggers padding.
     */
    private static int lastWindow = 0;
    private static Date epochDate;
    private static int rowCount = 0;
    private static int lastIndex = -1;
    private static int totalsCount = 0;
    private static int eventCount = 0;
    private static int idTime = 0;
    private static int snapshotCount = 0;

    /**
     * Read only by findDateRange, which casts every element to Date.
     */
    private static ArrayList dates = new ArrayList();
    private static ArrayList dateListD = new ArrayList();
    private static ArrayList dateListE = new ArrayList();
    private static ArrayList dateListF = new ArrayList();
    private static ArrayList dateListG = new ArrayList();
    private static ArrayList dateListH = new ArrayList();
    private static ArrayList countList = new ArrayList();
    private static ArrayList dateList = new ArrayList();
    private static ArrayList xtimeList = new ArrayList();
    private static ArrayList eventList2;

    /**
     * The five maps have no initializer, so they must be assigned before registerKey2 or any add
     * method runs. Keys are the host or aString values passed in. statsByKey holds SignalGroups,
     * dataByKey holds DataRow, and dirtyByKey holds the Boolean flags that initMissingStats reads
     * and clears.
     */
    private static HashMap dataByKey;
    private static HashMap aliasIndex;
    private static HashMap alertedMetricNames;
    private static HashMap statsByKey;
    private static HashMap dirtyByKey;

    /**
     * Gives the host an empty list in aliasIndex and a zero counter in alertedMetricNames.
     * Registering the same host again replaces both, which resets them.
     */
    public static void registerKey2(String host) {
        aliasIndex.put(host, new ArrayList());
        alertedMetricNames.put(host, new Integer(0));
    }

    /**
     * Replaces every '/' and then every ':' with '_' by rebuilding the string around each match
     * and searching again. For example, "dev/sda:1" becomes "dev_sda:1" after the first loop and
     * "dev_sda_1" after the second.
     */
    public static String sanitizeName(String disk) {
        String position = "/";
        String replacement = "_";
        int x = 0;
        x = disk.indexOf(position);

        int t = disk.length();
        // t is re-read after each splice because the next substring call needs the current length.
        while (x > 0) {
            String tmpString = disk.substring(0, x) + replacement;
            disk = tmpString + disk.substring(x + 1, t);
            t = disk.length();
            x = disk.indexOf(position);
        }

        position = ":";
        x = disk.indexOf(position);
        t = disk.length();

        while (x > 0) {
            String tmpString = disk.substring(0, x) + replacement;
            disk = tmpString + disk.substring(x + 1, t);
            t = disk.length();
            x = disk.indexOf(position);
        }

        return disk;
    }

    /**
     * clear() zeroes every field, including hour, minute, second and millisecond, before the date
     * fields are set. Without it, the time of day from getInstance would carry into epochDate. The
     * result is midnight in the default time zone.
     */
    private static void initEpochDate() {
        Calendar epochCal = Calendar.getInstance();
        // Jan 1, 2000
        epochCal.clear();
        epochCal.set(Calendar.YEAR, 2000);
        epochCal.set(Calendar.MONTH, Calendar.JANUARY);
        epochCal.set(Calendar.DATE, 1);
        epochDate = epochCal.getTime();
    }
    
    /**
     * Validates in two stages. First the tokenizer needs at least three whitespace-separated
     * tokens, and the third, the time, must be exactly 8 characters. Only then does
     * SimpleDateFormat parse the whole string. The year is not checked by the tokenizer, so a
     * missing year is caught only by the parse step. When either stage fails, valid is false, a
     * message is printed and date is not assigned.
     */
    public static ParsedTimestamp parseTimestamp(String timestamp) {
        ParsedTimestamp result = new ParsedTimestamp();
        result.valid = true;
        try {
            StringTokenizer st = new StringTokenizer(timestamp);
            st.nextToken(); // month
            st.nextToken(); //day
            String temp = st.nextToken(); //time
            // "May 3 16:11:12 2006" passes because "16:11:12" has 8 characters. "May 3 6:11:12
            // 2006" fails here because "6:11:12" has only 7.
            if (temp.length() != 8) {
                result.valid = false;
                System.out.println("Please enter date in expected format: MMM dd HH:mm:ss yyyy");
            }
        } catch (NoSuchElementException nse) {
            result.valid = false;
            System.out.println("Please enter date in expected format: MMM dd HH:mm:ss yyyy");
        }
        // convert to date if tokenize worked
        if (result.valid) {
            // The month name is matched against the default locale. SimpleDateFormat is lenient by
            // default, so out-of-range fields roll over instead of failing.
            SimpleDateFormat DF = new SimpleDateFormat("MMM dd HH:mm:ss yyyy");
            Date d = null;
            try {
                d = DF.parse(timestamp);
                result.valid = true;
                result.date = d;
            } catch (ParseException pe) {
                result.valid = false;
                System.out.println("Timestamp Error. Expected format: Mon D HH:MM:SS YYYY.");
                System.out.println("Timestamp Error. Found format: " + timestamp);
            }
        }
        return result;
    }

    /**
     * Appends a 0.0 to all eight groups of every key whose dirty flag is false, then clears every
     * flag. A key that received no addStatSampleResizing call since the last pass therefore still
     * grows by one entry, keeping its groups the same length as those of keys that did. Each key
     * in dirtyByKey needs a SignalGroups in statsByKey; otherwise the group access fails.
     */
    private static void initMissingStats() {
        Iterator dit = dirtyByKey.entrySet().iterator();

        while (dit.hasNext()) {
            Map.Entry de = (Map.Entry) dit.next();
            String host = (String) de.getKey();
            Boolean dirty = (Boolean) de.getValue();

            // Unboxes the flag, so a null value stored in dirtyByKey would throw here.
            if (dirty == false) {
                SignalGroups sg = null;
                sg = (SignalGroups) statsByKey.get(host);
                sg = new SignalGroups();
                sg = (SignalGroups) statsByKey.get(host);

                Double value = new Double(0);
                sg.groupA.add(value);
                sg.groupD.add(value);
                sg.groupE.add(value);
                sg.groupC.add(value);
                sg.groupG.add(value);
                sg.groupH.add(value);
                sg.groupB.add(value);
                sg.groupF.add(value);

                statsByKey.put(host, sg);
            }

            // The key already exists, so this put only changes a value and does not structurally
            // modify the map. The entry-set iteration therefore continues without a
            // ConcurrentModificationException.
            dirtyByKey.put(host, false);
        }
    }

    /**
     * Appends to dateListH, not dateListG, so it shares its list with addSlashDateToListH. A
     * string that does not parse prints two lines and adds nothing.
     */
    public static void addDateToListG(String aStr) {
        SimpleDateFormat CDF = new SimpleDateFormat("MMM dd HH:mm:ss yyyy");

        try {
            java.util.Date d2 = CDF.parse(aStr);
            dateListH.add(d2);
        } catch (ParseException pe) {
            System.out.println("Timestamp Error. Expected format: May 3 16:11:12 2006.");
            System.out.println("Timestamp Error. Found format: " + aStr);
        }
    }

    /**
     * Parses a numeric, slash-separated form such as month/day/year followed by a 24-hour time,
     * then appends to dateListH.
     */
    public static void addSlashDateToListH(String aStr) {
        SimpleDateFormat CDF = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");

        try {
            java.util.Date d2 = CDF.parse(aStr);
            dateListH.add(d2);
        } catch (ParseException pe) {
            System.out.println("Timestamp Error. Expected format: May 3 16:11:12 2006.");
            System.out.println("Timestamp Error. Found format: " + aStr);
        }
    }

    /**
     * Appends to dateListD. Like the other add-date methods, it builds its own SimpleDateFormat on
     * each call, so no formatter instance is shared between calls. A failed parse leaves the list
     * one entry shorter than the number of calls.
     */
    public static void addDateToListD(String aStr) {
        SimpleDateFormat CDF = new SimpleDateFormat("MMM dd HH:mm:ss yyyy");

        try {
            java.util.Date d2 = CDF.parse(aStr);
            dateListD.add(d2);
        } catch (ParseException pe) {
            System.out.println("Timestamp Error. Expected format: May 3 16:11:12 2006.");
            System.out.println("Timestamp Error. Found format: " + aStr);
        }
    }

    /**
     * Appends to dateListE; failures are reported and skipped.
     */
    public static void addDateToListE(String aStr) {

        SimpleDateFormat CDF = new SimpleDateFormat("MMM dd HH:mm:ss yyyy");

        try {
            java.util.Date d2 = CDF.parse(aStr);
            dateListE.add(d2);
        } catch (ParseException pe) {
            System.out.println("Timestamp Error. Expected format: May 3 16:11:12 2006.");
            System.out.println("Timestamp Error. Found format: " + aStr);
        }
    }

    /**
     * Appends to dateListF; failures are reported and skipped.
     */
    private static void addDateToListF(String aStr) {

        SimpleDateFormat CDF = new SimpleDateFormat("MMM dd HH:mm:ss yyyy");

        try {
            java.util.Date d2 = CDF.parse(aStr);
            dateListF.add(d2);
        } catch (ParseException pe) {
            System.out.println("Timestamp Error. Expected format: May 3 16:11:12 2006.");
            System.out.println("Timestamp Error. Found format: " + aStr);
        }
    }

    /**
     * Appends to dateList.
     */
    public static void addDateToListL(String aStr) {
        SimpleDateFormat CDF = new SimpleDateFormat("MMM dd HH:mm:ss yyyy");

        try {
            java.util.Date d2 = CDF.parse(aStr);
            dateList.add(d2);
        } catch (ParseException pe) {
            System.out.println("Timestamp Error. Expected format: May 3 16:11:12 2006.");
            System.out.println("Timestamp Error. Found format: " + aStr);
        }
    }

    /**
     * Appends the parsed Date to countList.
     */
    public static void addDateToListK(String aStr) {
        SimpleDateFormat CDF = new SimpleDateFormat("MMM dd HH:mm:ss yyyy");

        try {
            java.util.Date d2 = CDF.parse(aStr);
            countList.add(d2);
        } catch (ParseException pe) {
            System.out.println("Timestamp Error. Expected format: May 3 16:11:12 2006.");
            System.out.println("Timestamp Error. Found format: " + aStr);
        }
    }

    /**
     * Appends to dateListG.
     */
    public static void addDateToListG2(String aStr) {
        SimpleDateFormat CDF2 = new SimpleDateFormat("MMM dd HH:mm:ss yyyy");

        try {
            java.util.Date d2 = CDF2.parse(aStr);
            dateListG.add(d2);
        } catch (ParseException pe) {
            System.out.println("Timestamp Error. Expected format: May 3 16:11:12 2006.");
            System.out.println("Timestamp Error. Found format: " + aStr);
        }
    }

    /**
     * Scans dates in list order and records the first index whose date is at or after b and the
     * first index at or after e. If no date reaches a bound, its index stays 0. The passed-in
     * timeData object is modified and returned.
     */
    public static ArchiveData findDateRange(Date b, Date e, ArchiveData timeData) {
        boolean doIt = true;
        boolean doIt2 = true;
        int currentSamples = 0;
        int previousSamples = 0;

        for (int i = 0; i < dates.size(); i++) {
            Date d = (Date) dates.get(i);
            if ((d.after(b) || d.equals(b)) && (doIt == true)) {
                currentSamples = i;
                doIt = false;
            }

            if ((d.after(e) || d.equals(e)) && (doIt2 == true)) {
                previousSamples = i;
                doIt2 = false;
            }
        }

        // The index found for b goes into previousSamples and the index for e into currentSamples.
        // For dates of 10:00, 10:01, 10:02 and 10:03 with b at 10:01 and e at 10:03,
        // previousSamples is 1 and currentSamples is 3.
        timeData.previousSamples = currentSamples;
        timeData.currentSamples = previousSamples;
        return timeData;
    }

    /**
     * Appends one value to each of the eight groups of the SignalGroups stored under aString, but
     * only if that key exists and its groupA holds fewer than max entries. Unknown keys and full
     * windows are ignored.
     */
    public static void addStatSample(int max, String a, String b, String c,
                                     String d, String aString, String i, String j, String k) {
        int flag = 0;
        Double aValue = new Double(0);
        Double dValue = new Double(0);

        if (statsByKey.containsKey(aString)) {
            SignalGroups sg = null;
            sg = new SignalGroups();
            sg = (SignalGroups) statsByKey.get(aString);
            int mySize = -1;
            mySize = sg.groupA.size();
            // With max 3, a key whose groupA already has 3 entries is skipped, so groupA size is
            // the row count that caps all groups.
            if (mySize < max) {
                flag = 1;
            } else {
                flag = 0;
            }
        }

        if (statsByKey.containsKey(aString) && flag != 0) {
            SignalGroups sg = null;
            sg = new SignalGroups();
            sg = (SignalGroups) statsByKey.get(aString);

            try {
                // Any exception from the conversion, including a null or non-numeric string, is
                // caught and 0 is stored instead.
                Double value = new Double(a);
                sg.groupA.add(value);
            } catch (Exception e) {
                Double value = new Double(0);
                sg.groupA.add(value);
            }

            try {
                Double value = new Double(b);
                sg.groupB.add(value);
            } catch (Exception e) {
                Double value = new Double(0);
                sg.groupB.add(value);
            }

            try {
                Double value = new Double(c);
                sg.groupC.add(value);
            } catch (Exception e) {
                Double value = new Double(0);
                sg.groupC.add(value);
            }

            try {
                Double value = new Double(d);
                sg.groupD.add(value);
            } catch (Exception e) {
                Double value = new Double(0);
                sg.groupD.add(value);
            }

            try {
                Double value = new Double(k);
                sg.groupH.add(value);
            } catch (Exception e) {
                Double value = new Double(0);
                sg.groupH.add(value);
            }

            // A null i is treated as "0" so that it parses normally.
            try {
                if (i == null) {
                    i = "0";
                }
                aValue = new Double(i);
            } catch (Exception e) {

                // Parsing something like 59K

                boolean doneK = false;
                aValue = new Double(0);
                // Accepts an upper-case K or M suffix. "59K" gives 59 × 1000 = 59000 and "2M"
                // gives 2000000. A lower-case suffix such as "59k" matches neither and gives 0.
                int t = i.indexOf("K");

                if (t >= 0) {
                    String tmp1 = i.substring(0, t);
                    double a1 = new Double(tmp1).doubleValue();
                    a1 = a1 * 1000;
                    aValue = new Double(a1);
                    doneK = true;
                }
                t = i.indexOf("M");
                if (t >= 0) {
                    String tmp1 = i.substring(0, t);
                    double a1 = new Double(tmp1).doubleValue();
                    a1 = a1 * 1000000;
                    aValue = new Double(a1);
                    doneK = true;
                }

                if (doneK == false) {
                    aValue = new Double(0);
                }
            }

            sg.groupE.add(aValue);

            try {
                if (j == null) {
                    j = "0";
                }
                dValue = new Double(j);
            } catch (Exception e) {

                // Parsing something like 59K

                boolean doneK = false;
                int t = j.indexOf("K");
                dValue = new Double(0);

                if (t >= 0) {
                    String tmp1 = j.substring(0, t);
                    double d1 = new Double(tmp1).doubleValue();
                    d1 = d1 * 1000;
                    dValue = new Double(d1);
                    doneK = true;
                }
                t = j.indexOf("M");
                if (t >= 0) {
                    String tmp1 = j.substring(0, t);
                    double d1 = new Double(tmp1).doubleValue();
                    d1 = d1 * 1000000;
                    dValue = new Double(d1);
                    doneK = true;
                }

                if (doneK == false) {
                    dValue = new Double(0);
                }
            }
            sg.groupF.add(dValue);

            // groupG stores the sum of the E and F values, so "1K" and "500" give 1500.
            double tmp = dValue.doubleValue() + aValue.doubleValue();
            sg.groupG.add(new Double(tmp));
            statsByKey.put(aString, sg);

        }
    }

    /**
     * Same append logic as addStatSample, with dirty tracking added. Whenever max differs from the
     * previous call and is above 1, initMissingStats first pads any key not marked dirty since the
     * last padding pass. Unlike addStatSample, null i or j values are not replaced by "0" before
     * parsing.
     */
    public static void addStatSampleResizing(int max, String a, String b, String c,
                                             String d, String aString, String i, String j, String k) {
        int flag = 0;
        Double aValue = new Double(0);
        Double dValue = new Double(0);

        // Padding runs before this call marks its own key dirty. A window of 1, including the
        // first call when it uses 1, never triggers padding.
        if (max != lastWindow) {
            if (max > 1) {
                initMissingStats();
            }
        }

        if (statsByKey.containsKey(aString)) {
            SignalGroups sg = null;
            sg = new SignalGroups();
            sg = (SignalGroups) statsByKey.get(aString);
            int mySize = -1;
            mySize = sg.groupA.size();
            if (mySize < max) {
                flag = 1;
            } else {
                flag = 0;
            }
            // The key is marked dirty whenever it exists, even when the size check blocks this
            // row.
            dirtyByKey.put(aString, true);
        }

        if (statsByKey.containsKey(aString) && flag != 0) {
            SignalGroups sg = new SignalGroups();
            sg = (SignalGroups) statsByKey.get(aString);

            try {
                Double value = new Double(a);
                sg.groupA.add(value);
            } catch (Exception e) {
                Double value = new Double(0);
                sg.groupA.add(value);
            }
            try {
                Double value = new Double(b);
                sg.groupB.add(value);
            } catch (Exception e) {
                Double value = new Double(0);
                sg.groupB.add(value);
            }
            try {
                Double value = new Double(c);
                sg.groupC.add(value);
            } catch (Exception e) {
                Double value = new Double(0);
                sg.groupC.add(value);
            }
            try {
                Double value = new Double(d);
                sg.groupD.add(value);
            } catch (Exception e) {
                Double value = new Double(0);
                sg.groupD.add(value);
            }
            try {
                Double value = new Double(k);
                sg.groupH.add(value);
            } catch (Exception e) {
                Double value = new Double(0);
                sg.groupH.add(value);
            }
            try {
                aValue = new Double(i);
            } catch (Exception e) {
                // Parsing something like 59K
                boolean doneK = false;
                aValue = new Double(0);
                int t = i.indexOf("K");
                if (t >= 0) {
                    String tmp1 = i.substring(0, t);
                    double a1 = new Double(tmp1).doubleValue();
                    a1 = a1 * 1000;
                    aValue = new Double(a1);
                    doneK = true;
                }
                t = i.indexOf("M");
                if (t >= 0) {
                    String tmp1 = i.substring(0, t);
                    double a1 = new Double(tmp1).doubleValue();
                    a1 = a1 * 1000000;
                    aValue = new Double(a1);
                    doneK = true;
                }
                if (doneK == false) {
                    aValue = new Double(0);
                }
            }

            sg.groupE.add(aValue);

            try {
                dValue = new Double(j);
            } catch (Exception e) {
                // Parsing something like 59K
                boolean doneK = false;
                int t = j.indexOf("K");
                dValue = new Double(0);
                if (t >= 0) {
                    String tmp1 = j.substring(0, t);
                    double d1 = new Double(tmp1).doubleValue();
                    d1 = d1 * 1000;
                    dValue = new Double(d1);
                    doneK = true;
                }
                t = j.indexOf("M");
                if (t >= 0) {
                    String tmp1 = j.substring(0, t);
                    double d1 = new Double(tmp1).doubleValue();
                    d1 = d1 * 1000000;
                    dValue = new Double(d1);
                    doneK = true;
                }
                if (doneK == false) {
                    dValue = new Double(0);
                }
            }
            sg.groupF.add(dValue);
            double tmp = dValue.doubleValue() + aValue.doubleValue();
            sg.groupG.add(new Double(tmp));
            statsByKey.put(aString, sg);
        }

        // Recorded on every call, including calls for unknown keys, so the next change is measured
        // from this max.
        lastWindow = max;
    }

    /**
     * Appends six parsed values, a to f, to metricA through metricF of the DataRow under aString.
     * Unknown keys are ignored, and any value that fails to parse becomes 0. The catch variables
     * are named e1 because e is already a parameter.
     */
    public static void addDataRow(String aString, String a, String b, String c,
                                  String d, String e, String f) {

        if (dataByKey.containsKey(aString)) {
            DataRow rowData = null;
            rowData = new DataRow();
            rowData = (DataRow) dataByKey.get(aString);
            try {
                Double value = new Double(a);
                rowData.metricA.add(value);
            } catch (Exception e1) {
                Double value = new Double(0);
                rowData.metricA.add(value);
            }
            try {
                Double value = new Double(b);
                rowData.metricB.add(value);
            } catch (Exception e1) {
                Double value = new Double(0);
                rowData.metricB.add(value);
            }
            try {
                Double value = new Double(c);
                rowData.metricC.add(value);
            } catch (Exception e1) {
                Double value = new Double(0);
                rowData.metricC.add(value);
            }
            try {
                Double testval = new Double(0);
                testval = new Double(d);
                rowData.metricD.add(testval);
                // A positive d, such as "0.5", turns on the static DEBUG flag for all later
                // callers. "0", NaN and unparseable values leave it unchanged.
                if (testval > 0) {
                    DEBUG = true;
                }
            } catch (Exception e1) {
                Double value = new Double(0);
                rowData.metricD.add(value);
            }
            try {
                Double value = new Double(e);
                rowData.metricE.add(value);
            } catch (Exception e1) {
                Double value = new Double(0);
                rowData.metricE.add(value);
            }
            try {
                Double value = new Double(f);
                rowData.metricF.add(value);
            } catch (Exception e1) {
                Double value = new Double(0);
                rowData.metricF.add(value);
            }
            dataByKey.put(aString, rowData);
        }
    }

    /**
     * Runs /bin/uname and falls back to /usr/bin/uname. The result reflects only whether
     * runCommand threw an IOException for both paths.
     */
    public static boolean hasUnameCommand() {
        boolean ok = true;
        String command = "/bin/uname";

        try {
            runCommand(command, 0);
        } catch (IOException e) {
            ok = false;
        }
        if (!ok) {
            // test with other location
            ok = true;
            command = "/usr/bin/uname";
            try {
                runCommand(command, 0);
            } catch (IOException e) {
                ok = false;
            }
        }
        return ok;
    }

    // Builds a name from the date (e.g. Feb11060845) and the current epoch seconds
    public static String buildTimestampName(boolean uniqueStamp, ArrayList dateList,
                                            int i, Date aDate, boolean pstimestamp) {
        String timeStamp = "";
        // Integer division of milliseconds, so 1234567 ms gives "1234".
        String sysNow = System.currentTimeMillis() / 1000 + "";
        Date now = null;

        if (aDate == null) {
            now = (Date) dateList.get(i);
        } else {
            now = aDate;
        }

        // Relies on Date.toString using the layout "EEE MMM dd HH:mm:ss zzz yyyy". The time token
        // is cut at offsets 0-2, 3-5 and 6-8 to get hour, minute and second. If aDate is null, i
        // must be a valid index into the dateList parameter, which hides the static field of the
        // same name.
        String dateNow = now.toString();
        try {
            StringTokenizer st = new StringTokenizer(dateNow);
            st.nextToken(); // day of week
            String month = st.nextToken();
            String day = st.nextToken();
            String theTime = st.nextToken();
            String hour = theTime.substring(0, 2);
            String min = theTime.substring(3, 5);
            String sec = theTime.substring(6, 8);
            timeStamp = month + day + hour + min + sec + "_" + sysNow;
        } catch (NoSuchElementException nse) {
            // Only a short toString output reaches this path, in which case the name is just the
            // epoch seconds.
            timeStamp = sysNow;
        }
        return timeStamp;
    }

    /**
     * Rebuilds Date.toString into month, day, time and year, dropping the weekday and zone. That
     * is the same "MMM dd HH:mm:ss yyyy" layout that parseTimestamp and the add-date methods
     * parse. Returns null if tokenizing fails.
     */
    public static String formatShortDate(Date dateToFormat) {
        String returnThis = null;

        String dateNow = dateToFormat.toString();

        try {
            StringTokenizer st = new StringTokenizer(dateNow);
            st.nextToken(); // day of week
            String month = st.nextToken();
            String day = st.nextToken();
            String theTime = st.nextToken();
            st.nextToken(); // time zone
            String year = st.nextToken();
            returnThis = month + " " + day + " " + theTime + " " + year;
        } catch (NoSuchElementException e) {
            System.out.println(">>> Tokenizer Error: " + e.getMessage());
            e.printStackTrace();
        }
        return returnThis;
    }

    /**
     * With ispux3 true, it runs "mkdir -p gif/<timeStamp>", which also creates gif if it is
     * absent. Otherwise it runs "cmd /c mkdir" with a backslash path. The path is relative, so it
     * depends on the working directory, and a failure is only printed.
     */
    public static void createGifDirectory(boolean ispux3, String timeStamp) {
        String createThis = null;
        try {
            if (ispux3) {
                createThis = "gif/" + timeStamp;
                String command = "mkdir -p " + createThis;
                runCommand(command, 0);
            } else {
                createThis = "gif\\" + timeStamp;
                String command = "cmd /c mkdir " + createThis;
                runCommand(command, 0);
            }
        } catch (IOException e) {
            System.out.println("Create directory " + createThis + " failed.");
        }
    }

    /**
     * Copies src/pro.htm, relative to the working directory, into tmpDirectoryName using cp or cmd
     * /c copy depending on ispux. Only an IOException from runCommand is reported.
     */
    public static void copyProfileFile(boolean ispux, String tmpDirectoryName) {
        String command = null;
        try {
            if (ispux) {
                command = "cp src/pro.htm " + tmpDirectoryName;
                runCommand(command, 0);
            } else {
                command = "cmd /c copy src\\pro.htm " + tmpDirectoryName;
                runCommand(command, 0);
            }
        } catch (IOException e) {
            System.out.println("Copy profile file failed. ");
        }
    }

}
