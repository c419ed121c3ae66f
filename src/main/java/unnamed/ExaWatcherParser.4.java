/*
 * Turns rows of top, iostat and vmstat output into sample records and CSV lines, and averages
 * per-key series into ranked maps. All state lives in static fields, so every call adds to
 * collections shared across the whole run. processTopData sorts a top row into up to four lists by
 * its CPU value, user and command, and flags its snapshot in flagsByIndex. processIostatData and
 * processVmstatData pick named or fixed columns and either append a CSV line or hand the values
 * on. Each computeAverages method reads one series from every ProcessTrend or SignalGroups entry,
 * stores its mean by key, and keeps the result of sortByValue on that map.
 */
package unnamed;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Every method is static and works on the fields below, and no method here clears the lists, so
 * results build up for as long as the class is loaded.
 */
public final class ExaWatcherParser {
    /**
     * Gets one entry for each top row recorded by the low-limit branch of processTopData, in
     * arrival order; the entry is null when that row's time failed to parse.
     */
    private static ArrayList cutoffDates;
    
    private static int lastWindow = 0;

    private static HashMap hashIndex = null;
    private static HashMap hashBuckets = null;

    /**
     * Holds the CSV lines built by processIostatData when isCalm is true, one per device row.
     */
    private static ArrayList compressedFiles = new ArrayList();

    private static Date lastDate = null;
    /**
     * Only read in this class, to label error messages; no method here advances it.
     */
    private static int lineNumber;
    private static ArrayList columnHeaderList;
    /**
     * Counts the rows recorded by the low-limit branch of processTopData for the current snapshot,
     * and is reset to 0 whenever a new snap value arrives.
     */
    private static int errorCount = 0;
    /**
     * Holds the snap of the previous processTopData call; starting at -1 makes the first call
     * always count as a new snapshot.
     */
    private static int selectedIndex = -1;
    
    private static int stepSize = 1;
    
    private static ArrayList highUserCpuRows = null;
    private static ArrayList pendingSampleList = null;
    /**
     * Set to 1 at the start of every processTopData call, and to 2 when a non-root high-CPU
     * command contains "_lms" after its first character, so it describes only the latest row.
     */
    private static int processKind = 0;
    
    private static ArrayList dbProcessRows = null;
    
    private static HashMap countMap = null;
    
    private static ArrayList cachedSamples = null;
    
    private static LinkedHashMap avgEByKeyE = null;
    private static LinkedHashMap avgFByKeyE = null;
    
    private static LinkedHashMap avgEByKeyD = null;
    private static LinkedHashMap avgFByKeyD = null;

    private static LinkedHashMap avgBByKeyD = null;
    private static LinkedHashMap avgCByKeyD = null;
    
    private static LinkedHashMap avgDByKeyD = null;
    private static LinkedHashMap anonPagesByNode = null;
    private static HashMap kindMap = null;
    
    private static HashMap hugePageRowMap = null;
    private static HashMap cachedMap = null;
    private static HashMap buffersMap = null;
    /**
     * Holds PidWaitInfo flags keyed by the snap number as an Integer, so all rows of one snapshot
     * share one entry.
     */
    private static HashMap flagsByIndex = null;
    
    private static HashMap firstPassRecords = null;
    private static LinkedHashMap avgCByKeyS = null;

    private static HashMap statsByKey = null;
    private static HashMap sumEByKeyD = null;
        
    private static ArrayList columnList = new ArrayList();
    private static HashMap flagMap = null;
    private static HashMap dirtyMap = null;
    private static HashMap columnWidthMap = null;
    private static HashMap columnAlignMap = null;
    private static ArrayList alertList = new ArrayList();
    
    /**
     * Holds the CSV lines built by processVmstatData, one per accepted pair of rows.
     */
    private static ArrayList availableMemKbList = new ArrayList();
    private static ArrayList cpuValues = new ArrayList();
    
    private static int batchSize = 1;
    private static int cpuIndex = 0;
    private static int missCount = 0;
    private static int levelIndex = 0;
    private static int flushCount = 0;

    /**
     * Records one row of top output and returns whether it should be displayed.
     */
    private static boolean processTopData(Map headerData, ArrayList rowData, String csvTime, int snap, double cpuSampleStart, String platform, boolean isNewFormat) {
        // Every column is found by header name through headerData, which maps a name to its index
        // in rowData; a column missing from the header leaves its variable null, or "" for state.
        String userName = null;
        String process = null;
        String state = "";
        String command = null;
        boolean display = false;

        Date rawDate = null;
        // HH is the 24-hour field in this pattern, while the new-format pattern uses hh, the
        // 12-hour field, with no AM/PM marker; the chosen pattern parses csvTime in every branch
        // below.
        SimpleDateFormat formatter = new SimpleDateFormat ("MMM dd HH:mm:ss yyyy");

        if (isNewFormat) {
            formatter = new SimpleDateFormat ("MM/dd/yyyy hh:mm:ss");
        }
        processKind = 1;
        double tmCPU = 0.0;

        // A change of snap restarts the count, so the limit of ten recorded rows below applies per
        // snapshot, not per run.
        if (snap != selectedIndex) {
            errorCount = 0;
        }
        
        if (rowData.size() > 0) {
            try {
                if (headerData.containsKey("PID")) {
                    process = (String) rowData.get(((Integer) headerData.get("PID")).intValue());
                }
                if (headerData.containsKey("USER")) {
                    userName = (String) rowData.get(((Integer) headerData.get("USER")).intValue());
                }
                // %CPU is read only for HP-UX and Linux; a non-numeric value throws into the outer
                // catch and the rest of the row is skipped.
                if ((platform.equals("HP-UX") || (platform.equals("Linux"))) && (headerData.containsKey("%CPU"))) {
                    String cpu = (String) rowData.get(((Integer) headerData.get("%CPU")).intValue());
                    tmCPU = Double.parseDouble(cpu);
                }

                // When both USER and USERNAME are present, USERNAME wins because it is read later;
                // PROCESS/NLWP overrides COMMAND in the same way.
                if (headerData.containsKey("USERNAME")) {
                    userName = (String) rowData.get(((Integer) headerData.get("USERNAME")).intValue());
                }

                if (headerData.containsKey("S")) {
                    state = (String) rowData.get(((Integer) headerData.get("S")).intValue());
                }

                if (headerData.containsKey("COMMAND")) {
                    command = (String) rowData.get(((Integer) headerData.get("COMMAND")).intValue());
                }

                if (headerData.containsKey("PROCESS/NLWP")) {
                    command = (String) rowData.get(((Integer) headerData.get("PROCESS/NLWP")).intValue());
                }

                // SunOS and AIX may report CPU with a percent sign, which is cut off here: "12.5%"
                // becomes "12.5" and parses to 12.5. A failure is caught locally, so tmCPU stays
                // 0.0 and the row goes on.
                if ((platform.equals("SunOS") || (platform.equals("AIX"))) && (headerData.containsKey("CPU"))) {
                    try {
                        String value = (String) rowData.get(((Integer) headerData.get("CPU")).intValue());
                        int PercentIndex = value.indexOf("%");

                        if (PercentIndex >= 0) {
                            value = value.substring(0, PercentIndex);
                        }

                        tmCPU = Double.parseDouble(value);
                    } catch (Exception ex) {
                        System.out.println(">>>Error: " + ex.getMessage());
                        ex.printStackTrace();
                    }
                }

                // Rows with cpuSampleStart of 30 or less are recorded until ten have been kept for
                // this snapshot: errorCount climbs from 0 to 10, and the eleventh such row fails
                // errorCount < 10.
                if ((cpuSampleStart <= 30.0) && errorCount < 10) {
                    CachedSample cs = new CachedSample();

                    try {
                        rawDate = formatter.parse(csvTime);
                        
                        cs.sampleTime = rawDate;
                        cs.cpuPercent = tmCPU;
                        cs.cpuLimit = cpuSampleStart;
                        cs.pid = process;
                        cs.state = state;
                        cs.user = userName;
                        cs.command = command;
                    } catch (ParseException p) {
                        // When the parse throws, none of the sample's fields are set, yet the
                        // sample is still added below, and cutoffDates gets a null date.
                        System.out.println("An exception occured in processTopData on line " + lineNumber);
                    }
                    // The count rises even when the time failed to parse, so rows with bad times
                    // still use up the ten slots.
                    errorCount++;
                    cutoffDates.add(rawDate);
                    columnHeaderList.add(cs);

                    // The key joins snap and pid with a space: snap 3 and pid "1234" give "3
                    // 1234". A second row with the same pid in the same snapshot replaces the
                    // first.
                    String groupD = String.valueOf(snap);
                    String key = groupD + " " + process;

                    countMap.put(key, (CachedSample) cs);
                }

                // At 75 or more the row is always displayed. Root rows go to pendingSampleList and
                // non-root rows are checked for a database command. If the header has neither USER
                // nor USERNAME, userName is null and this line throws into the outer catch, so the
                // row also misses the 50 percent check.
                if (tmCPU >= 75.0) {
                    if (userName.equals("root")) {
                        CachedSample cs = new CachedSample();

                        try {
                            rawDate = formatter.parse(csvTime);
                            cs.sampleTime = rawDate;
                            cs.cpuPercent = tmCPU;
                            cs.cpuLimit = cpuSampleStart;
                            cs.pid = process;
                            cs.user = userName;
                            cs.command = command;
                        } catch (ParseException p) {
                            System.out.println("An exception occured in processTopData on line " + lineNumber);
                        }

                        pendingSampleList.add(cs);

                        // Flags are keyed by snapshot, not by process: this Integer holds snap
                        // even though it is named pid.
                        Integer pid = new Integer(snap);
                        PidWaitInfo pwi = new PidWaitInfo();

                        // An existing entry is updated in place, so flags set by earlier rows of
                        // the snapshot, such as dbProcess, are kept.
                        if (flagsByIndex.containsKey(pid)) {
                            pwi = (PidWaitInfo) flagsByIndex.get(pid);
                            pwi.rootCpu = true;
                            flagsByIndex.put(pid, pwi);
                        } else {
                            pwi.rootCpu = true;
                            flagsByIndex.put(pid, pwi);
                        }

                        // When firstPassRecords has an entry for this snap, that object gets the
                        // flag and is stored in flagsByIndex in place of the one just put there.
                        if (firstPassRecords.containsKey(new Integer(snap))) {
                            pwi = (PidWaitInfo) firstPassRecords.get(new Integer(snap));
                            pwi.rootCpu = true;
                            flagsByIndex.put(pid, pwi);
                        }
                    } else {
                        int iPMON = 0;
                        boolean isDBProcess = false;

                        // Oracle background process names mark a database process
                        if (command != null) {
                            // Each name counts only when found after the first character, because
                            // indexOf returns 0 for a match at the start: "ora_pmon_X" matches at
                            // 4, but a command that is just "pmon" does not. Short names such as
                            // "gen", "arc" and "dia" match inside any longer word.
                            int PMONLoc = command.indexOf("pmon");
                            if (PMONLoc > 0) {
                                isDBProcess = true;
                            }

                            int SMONLoc = command.indexOf("smon");
                            if (SMONLoc > 0) {
                                isDBProcess = true;
                            }

                            int MMONLoc = command.indexOf("mmon");
                            if (MMONLoc > 0) {
                                isDBProcess = true;
                            }

                            int MMNLoc = command.indexOf("mmn");
                            if (MMNLoc > 0) {
                                isDBProcess = true;
                            }

                            int inspLoc = command.indexOf("psp");
                            if (inspLoc > 0) {
                                isDBProcess = true;
                            }

                            int vktmLoc = command.indexOf("vktm");

                            if (vktmLoc > 0) {
                                isDBProcess = true;
                            }

                            int rvwrLoc = command.indexOf("rvwr");

                            if (rvwrLoc > 0) {
                                isDBProcess = true;
                            }

                            int genLoc = command.indexOf("gen");
                            if (genLoc > 0) {
                                isDBProcess = true;
                            }

                            int arcLoc = command.indexOf("arc");
                            if (arcLoc > 0) {
                                isDBProcess = true;
                            }

                            int diaLoc = command.indexOf("dia");
                            if (diaLoc > 0) {
                                isDBProcess = true;
                            }

                            int qLoc = command.indexOf("q00");
                            if (qLoc > 0) {
                                isDBProcess = true;
                            }

                            int dbrmLoc = command.indexOf("dbrm");
                            if (dbrmLoc > 0) {
                                isDBProcess = true;
                            }

                            int mmonLoc = command.indexOf("mman");
                            if (mmonLoc > 0) {
                                isDBProcess = true;
                            }

                            int qmnCLoc = command.indexOf("qmnc");
                            if (qmnCLoc > 0) {
                                isDBProcess = true;
                            }

                            int dbwLoc = command.indexOf("dbw");
                            if (dbwLoc > 0) {
                                isDBProcess = true;
                            }

                            int cjqLoc = command.indexOf("cjq");
                            if (cjqLoc > 0) {
                                isDBProcess = true;
                            }

                            int lgwrLoc = command.indexOf("lgwr");
                            if (lgwrLoc > 0) {
                                isDBProcess = true;
                            }

                            int ckptLoc = command.indexOf("ckpt");
                            if (ckptLoc > 0) {
                                isDBProcess = true;
                            }

                            int smonLoc = command.indexOf("smon");
                            if (smonLoc > 0) {
                                isDBProcess = true;
                            }

                            int recoLoc = command.indexOf("reco");

                            if (recoLoc > 0) {
                                isDBProcess = true;
                            }
                            // Besides marking a database process, "_lms" sets processKind to 2,
                            // the only place that field becomes anything but 1.
                            iPMON = command.indexOf("_lms");

                            if (iPMON > 0) {
                                isDBProcess = true;
                                processKind = 2;
                            }
                        }

                        if (iPMON > 0) {
                            isDBProcess = true;
                        }

                        // As in the root branch, the snapshot's PidWaitInfo is updated or created,
                        // then replaced in flagsByIndex by the firstPassRecords entry if one
                        // exists.
                        if (isDBProcess) {
                            PidWaitInfo wi = new PidWaitInfo();

                            if (flagsByIndex.containsKey(new Integer(snap))) {
                                wi = (PidWaitInfo) flagsByIndex.get(new Integer(snap));
                                wi.dbProcess = true;
                                flagsByIndex.put(new Integer(snap), wi);
                            } else {
                                wi.dbProcess = true;
                                flagsByIndex.put(new Integer(snap), wi);
                            }

                            if (firstPassRecords.containsKey(new Integer(snap))) {
                                wi = (PidWaitInfo) firstPassRecords.get(new Integer(snap));
                                wi.dbProcess = true;
                                flagsByIndex.put(new Integer(snap), wi);
                            }

                            // Unlike the other three lists, samples here get no cpuLimit, and no
                            // state.
                            CachedSample cs = new CachedSample();

                            try {
                                rawDate = formatter.parse(csvTime);
                                cs.sampleTime = rawDate;
                                cs.cpuPercent = tmCPU;
                                cs.pid = process;
                                cs.user = userName;
                                cs.command = command;
                            } catch (ParseException p) {
                                System.out.println("An exception occured in processTopData on line " + lineNumber);
                            }

                            dbProcessRows.add(cs);
                        }
                    }
                    display = true;
                }

                // This check is separate from the 75 percent branch, so a non-root row at 80
                // percent can land both in dbProcessRows and here, while root rows never reach
                // this list.
                if ((tmCPU >= 50.00)
                        && (userName.equals("root") != true)) {
                    CachedSample cs = new CachedSample();

                    try {
                        rawDate = formatter.parse(csvTime);
                        cs.sampleTime = rawDate;
                        cs.cpuPercent = tmCPU;
                        cs.cpuLimit = cpuSampleStart;
                        cs.pid = process;
                        cs.user = userName;
                        cs.command = command;
                    } catch (ParseException p) {
                        System.out.println("An exception occured in processTopData on line " + lineNumber);
                    }

                    highUserCpuRows.add(cs);
                }
            } catch (Exception ex) {
                // Any failure above, such as a column index past the end of the row or a bad
                // number, ends work on this row but not the call; the snapshot update and the
                // display check below still run.
                ex.printStackTrace();
                System.out.println("Invalid data found on line "
                        + lineNumber);
            }
        }
        // The next call compares its snap with this one to tell whether it starts a new snapshot.
        selectedIndex = snap;

        // Compares against the count after its increment: in one snapshot with a low limit, rows 1
        // to 10 are recorded and rows 1 to 11 are displayed, because the eleventh row still sees
        // errorCount at 10. An empty rowData passes this test as well.
        if ((cpuSampleStart <= 30.0) && errorCount < 11) {
            display = true;
        }
        return display;
    }

    /**
     * Reads one iostat device row, either as a CSV line or as a stat sample.
     */
    public static void processIostatData(Map headerData, ArrayList deviceData, int command, String timestamp, boolean isCalm) {
        // headerData maps column names to indexes in deviceData. iostat variants name the same
        // value differently, so several names are tried for each value, and the later check wins
        // when both names are present.
        String device = null;
        String reads = null;
        String writes = null;
        String service_time = null;
        String data_util = null;
         
        
        String reads_KB_s = null;
        String writes_KB_s = null;
        String await = null;
        String avgqu_sz = null;
        
        try {
            if (headerData.containsKey("r/s")) {
                reads = (String) deviceData.get(((Integer) headerData.get("r/s")).intValue());
            }

            if (headerData.containsKey("w/s")) {
                writes = (String) deviceData.get(((Integer) headerData.get("w/s")).intValue());
            }
               if (headerData.containsKey("avgqu-sz")) {
                avgqu_sz = (String) deviceData.get(((Integer) headerData.get("avgqu-sz")).intValue());
            }

            // svctm overrides asvc_t, %util overrides %b, "Device:" overrides "Device", which
            // overrides "device", rkB/s and wkB/s override kr/s and kw/s, and wsvc_t overrides
            // await.
            if (headerData.containsKey("asvc_t")) {
                service_time = (String) deviceData.get(((Integer) headerData.get("asvc_t")).intValue());
            }

            if (headerData.containsKey("svctm")) {
                service_time = (String) deviceData.get(((Integer) headerData.get("svctm")).intValue());
            }

            if (headerData.containsKey("%b")) {
                data_util = (String) deviceData.get(((Integer) headerData.get("%b")).intValue());
            }

            if (headerData.containsKey("%util")) {
                data_util = (String) deviceData.get(((Integer) headerData.get("%util")).intValue());
            }

            if (headerData.containsKey("device")) {
                device = (String) deviceData.get(((Integer) headerData.get("device")).intValue());
            }
            
            if (headerData.containsKey("Device")) {
                device = (String) deviceData.get(((Integer) headerData.get("Device")).intValue());
            }
            
              if (headerData.containsKey("Device:")) {
                device = (String) deviceData.get(((Integer) headerData.get("Device:")).intValue());
            }
            
            if (headerData.containsKey("kr/s")) {
                reads_KB_s = (String) deviceData.get(((Integer) headerData.get("kr/s")).intValue());
            }
            
              if (headerData.containsKey("rkB/s")) {
                reads_KB_s = (String) deviceData.get(((Integer) headerData.get("rkB/s")).intValue());
            }
            
            if (headerData.containsKey("kw/s")) {
                writes_KB_s = (String) deviceData.get(((Integer) headerData.get("kw/s")).intValue());
            }
            
             if (headerData.containsKey("wkB/s")) {
                writes_KB_s = (String) deviceData.get(((Integer) headerData.get("wkB/s")).intValue());
            }
            
              if (headerData.containsKey("await")) {
                await = (String) deviceData.get(((Integer) headerData.get("await")).intValue());
            }
              
               if (headerData.containsKey("wsvc_t")) {
                await = (String) deviceData.get(((Integer) headerData.get("wsvc_t")).intValue());
            }

            // Missing columns are joined as the text "null". The fields are timestamp, device,
            // read KB/s, write KB/s, avgqu-sz, await, service time and utilisation; r/s and w/s go
            // only to addStatSample, and avgqu-sz only to this line.
            if (isCalm) {
                compressedFiles.add(timestamp + ", " + device + ", "
                    + reads_KB_s + ", " + writes_KB_s + ", " + avgqu_sz + ", "
                    + await + ", " +  service_time + ", " + data_util);
            } else {
                addStatSample(command, reads, writes, service_time, data_util, device, reads_KB_s, writes_KB_s, await);
            }
        } catch (Exception ex) {
            // Any failure drops the whole row, so nothing is appended or passed on for it.
            System.out.println("Invalid data found on line "
                    + lineNumber);
        }
        return;
    }

    /**
     * Joins two six-column vmstat rows into one CSV line.
     */
    public static void processVmstatData(ArrayList rowA, ArrayList rowB, String threshold, String csvTime) {
         
        String r = null;
        String b = null;
        String si = null;
        String so = null;
        String bi = null;
        String bo = null;

        String vr = null;
        String vb = null;
        String vsi = null;
        String vso = null;
        String vbi = null;
        String vbo = null;
        try {
            // A pair is accepted only when both rows have exactly six values; otherwise nothing is
            // appended and no message is printed.
            if (rowA.size() == 6 && rowB.size() == 6) {
                r = (String) rowA.get(0);
                b = (String) rowA.get(1);
                // The value at index 2 is fetched but not kept, so the CSV leaves out the third
                // column of each row.
                rowA.get(2);
                si = (String) rowA.get(3);
                so = (String) rowA.get(4);
                bi = (String) rowA.get(5);

                vr = (String) rowB.get(0);
                vb = (String) rowB.get(1);
                rowB.get(2);
                vsi = (String) rowB.get(3);
                vso = (String) rowB.get(4);
                vbi = (String) rowB.get(5);

                // Builds twelve fields: csvTime, threshold, then columns 0, 1, 3, 4 and 5 of rowA,
                // then the same columns of rowB. Rows [1,0,x,0,0,5] and [2,1,x,0,0,7] give "t, th,
                // 1, 0, 0, 0, 5, 2, 1, 0, 0, 7".
                String csv = csvTime + ", " + threshold + ", "
                        + r + ", " + b + ", " + si + ", " + so + ", " + bi + ", "
                        + vr + ", " + vb + ", " + vsi + ", " + vso + ", "
                        + vbi;
                availableMemKbList.add(csv);
            }
        } catch (Exception ex) {
            System.out.println("Invalid data found on line "
                    + lineNumber);
        }
        return;
    }

    /**
     * Returns the device column of an iostat row, or "INVALID" if it cannot be read.
     */
    public static String getDeviceName(Map headerData, ArrayList deviceData) {
        // Uses the same order as processIostatData, so "Device:" beats "Device", which beats
        // "device"; null is returned when the header has none of them.
        String device = null;

        try {
            if (headerData.containsKey("device")) {
                device = (String) deviceData.get(((Integer) headerData.get("device")).intValue());
            }

            if (headerData.containsKey("Device")) {
                device = (String) deviceData.get(((Integer) headerData.get("Device")).intValue());
            }

            if (headerData.containsKey("Device:")) {
                device = (String) deviceData.get(((Integer) headerData.get("Device:")).intValue());
            }
        } catch (Exception ex) {
            // Any lookup failure, such as an index past the end of the row or a cell that is not a
            // String, gives the marker "INVALID" instead of null.
            device = "INVALID";
        }
        return device;
    }

     /**
      * Rebuilds statsByKey as a new HashMap that keeps only keys whose SignalGroups has a
      * non-empty groupC. Filling a fresh map avoids removing entries from the map being iterated.
      * If this runs before computeAveragesCS, that method sees only non-empty groupC lists.
      */
     private static void pruneEmptyProcesses() {
        HashMap sortedHash = new HashMap();
        
        Set set = statsByKey.entrySet();
        Iterator iterator = set.iterator();

        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            SignalGroups dpdata = (SignalGroups) entry.getValue();
            String process = (String) entry.getKey();

            if (dpdata.groupC.size() > 0) {
                sortedHash.put(process, dpdata);
            }
        }
        
        statsByKey = sortedHash;
    } 


    /**
     * Stores in hashIndex the mean of memoryDeltas for each key of columnAlignMap, then keeps the
     * result of sortByValue(hashIndex, false) as avgEByKeyE. tmAvg is reset after each key; [2.0,
     * 4.0, 0.0] sums to 6.0 and stores 2.0. hashIndex is never cleared, so keys from earlier calls
     * stay in it and in the sorted result.
     */
    private static void computeAveragesE() {
        double tmAvg = 0.0;
        Set set = columnAlignMap.entrySet();
        Iterator iterator = set.iterator();

        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            ProcessTrend h = (ProcessTrend) entry.getValue();
            String secondPass = (String) entry.getKey();

            for (int i = 0; i < h.memoryDeltas.size(); i++) {
                tmAvg = tmAvg + ((Double) h.memoryDeltas.get(i)).doubleValue();
            }

            // A zero sum stores 0 directly, so an empty list gives 0 instead of 0.0/0, which is
            // NaN; [3.0, -3.0] also stores 0, which equals its mean.
            if (tmAvg == 0.0) {
                hashIndex.put(secondPass, new Double(0));
            } else {
                double median = tmAvg / h.memoryDeltas.size();

                hashIndex.put(secondPass, new Double(median));
            }
            tmAvg = 0.0;
        }
        avgEByKeyE = sortByValue(hashIndex, false);
    }

    /**
     * Works like computeAveragesE, but over the cpuDeltas of each columnAlignMap entry: means go
     * into hashBuckets and the sorted result into avgFByKeyE.
     */
    private static void computeAveragesF() {
        double tmAvg = 0.0;
        Set set = columnAlignMap.entrySet();
        Iterator iterator = set.iterator();

        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            ProcessTrend h = (ProcessTrend) entry.getValue();
            String secondPass = (String) entry.getKey();

            for (int i = 0; i < h.cpuDeltas.size(); i++) {
                tmAvg = tmAvg + ((Double) h.cpuDeltas.get(i)).doubleValue();
            }

            if (tmAvg == 0.0) {
                hashBuckets.put(secondPass, new Double(0));
            } else {
                double median = tmAvg / h.cpuDeltas.size();
                hashBuckets.put(secondPass, new Double(median));
            }
            tmAvg = 0.0;
        }

        avgFByKeyE = sortByValue(hashBuckets, false);
    }

    /**
     * Works like computeAveragesE, but over the memoryDeltas of each columnWidthMap entry;
     * sumEByKeyD holds the per-key means, and the sorted result goes into avgEByKeyD.
     */
    private static void computeAveragesD() {
        double tmAvg = 0.0;
        Set set = columnWidthMap.entrySet();
        Iterator iterator = set.iterator();

        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            ProcessTrend h = (ProcessTrend) entry.getValue();
            String secondPass = (String) entry.getKey();

            for (int i = 0; i < h.memoryDeltas.size(); i++) {
                tmAvg = tmAvg + ((Double) h.memoryDeltas.get(i)).doubleValue();
            }

            if (tmAvg == 0.0) {
                sumEByKeyD.put(secondPass, new Double(0));
            } else {
                double median = tmAvg / h.memoryDeltas.size();
                sumEByKeyD.put(secondPass, new Double(median));
            }

            tmAvg = 0.0;
        }

        avgEByKeyD = sortByValue(sumEByKeyD, false);
    }

    /**
     * Averages the cpuDeltas of each columnWidthMap entry into kindMap by key and keeps the sorted
     * result in avgFByKeyD, with the same zero-sum rule as the other averages.
     */
    private static void computeAveragesFD() {
        double tmAvg = 0.0;
        Set set = columnWidthMap.entrySet();
        Iterator iterator = set.iterator();

        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            ProcessTrend h = (ProcessTrend) entry.getValue();
            String key = (String) entry.getKey();

            for (int i = 0; i < h.cpuDeltas.size(); i++) {
                tmAvg = tmAvg + ((Double) h.cpuDeltas.get(i)).doubleValue();
            }

            if (tmAvg == 0.0) {
                kindMap.put(key, new Double(0));
            } else {
                double output = tmAvg / h.cpuDeltas.size();
                kindMap.put(key, new Double(output));
            }

            tmAvg = 0.0;
        }

        avgFByKeyD = sortByValue(kindMap, false);
    }

    /**
     * Averages memoryTrendA for each columnWidthMap key into cachedMap and keeps the sorted result
     * in anonPagesByNode; an empty or zero-sum list stores 0.
     */
    private static void computeAveragesAD() {
        double tmAvg = 0.0;
        Set set = columnWidthMap.entrySet();
        Iterator iterator = set.iterator();

        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            ProcessTrend h = (ProcessTrend) entry.getValue();
            String secondPass = (String) entry.getKey();
            for (int i = 0; i < h.memoryTrendA.size(); i++) {
                tmAvg = tmAvg + ((Double) h.memoryTrendA.get(i)).doubleValue();
            }

            if (tmAvg == 0.0) {
                cachedMap.put(secondPass, new Double(0));
            } else {
                double median = tmAvg / h.memoryTrendA.size();
                cachedMap.put(secondPass, new Double(median));
            }tmAvg = 0.0;
        }

        anonPagesByNode = sortByValue(cachedMap, false);
    }

    /**
     * Averages memoryTrendB for each columnWidthMap key into buffersMap and keeps the sorted
     * result in avgBByKeyD; [1.5, 2.5] sums to 4.0 and stores 2.0.
     */
    private static void computeAveragesBD() {
        double tmAvg = 0.0;
        Set set = columnWidthMap.entrySet();
        Iterator iterator = set.iterator();

        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            ProcessTrend h = (ProcessTrend) entry.getValue();
            String key = (String) entry.getKey();

            for (int i = 0; i < h.memoryTrendB.size(); i++) {
                tmAvg = tmAvg + ((Double) h.memoryTrendB.get(i)).doubleValue();
            }

            if (tmAvg == 0.0) {
                buffersMap.put(key, new Double(0));
            } else {
                double tmCPU = tmAvg / h.memoryTrendB.size();
                buffersMap.put(key, new Double(tmCPU));
            }

            tmAvg = 0.0;
        }
        avgBByKeyD = sortByValue(buffersMap, false);
    }

    /**
     * Averages cpuTrendA for each columnWidthMap key into flagMap and keeps the sorted result in
     * avgCByKeyD; the map keeps keys from earlier calls.
     */
    private static void computeAveragesCD() {
        double tmAvg = 0.0;
        Set set = columnWidthMap.entrySet();
        Iterator iterator = set.iterator();

        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            ProcessTrend h = (ProcessTrend) entry.getValue();
            String secondPass = (String) entry.getKey();

            for (int i = 0; i < h.cpuTrendA.size(); i++) {
                tmAvg = tmAvg + ((Double) h.cpuTrendA.get(i)).doubleValue();
            }
            if (tmAvg == 0.0) {
                flagMap.put(secondPass, new Double(0));
            } else {
                double sample = tmAvg / h.cpuTrendA.size();
                flagMap.put(secondPass, new Double(sample));
            }
            tmAvg = 0.0;
        }
        avgCByKeyD = sortByValue(flagMap, false);
    }

    /**
     * Averages cpuTrendB for each columnWidthMap key into dirtyMap and keeps the sorted result in
     * avgDByKeyD.
     */
    private static void computeAveragesDD() {
        double tmAvg = 0.0;
        Set set = columnWidthMap.entrySet();
        Iterator iterator = set.iterator();

        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            ProcessTrend h = (ProcessTrend) entry.getValue();
            String key = (String) entry.getKey();

            for (int i = 0; i < h.cpuTrendB.size(); i++) {
                tmAvg = tmAvg + ((Double) h.cpuTrendB.get(i)).doubleValue();
            }
            if (tmAvg == 0.0) {
                dirtyMap.put(key, new Double(0));
            } else {
                double sample = tmAvg / h.cpuTrendB.size();
                dirtyMap.put(key, new Double(sample));
            }
            tmAvg = 0.0;
        }
        avgDByKeyD = sortByValue(dirtyMap, false);
    }

    /**
     * Averages the groupC list of each SignalGroups in statsByKey into hugePageRowMap and keeps
     * the sorted result in avgCByKeyS. The zero-sum rule also covers an empty groupC when
     * pruneEmptyProcesses has not run first.
     */
    private static void computeAveragesCS() {
        double tmAvg = 0.0;
        Set set = statsByKey.entrySet();
        Iterator iterator = set.iterator();

        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            SignalGroups pw = (SignalGroups) entry.getValue();
            String threadID = (String) entry.getKey();

            for (int i = 0; i < pw.groupC.size(); i++) {
                tmAvg = tmAvg + ((Double) pw.groupC.get(i)).doubleValue();
            }
            if (tmAvg == 0.0) {
                hugePageRowMap.put(threadID, new Double(0));
            } else {
                double sample = tmAvg / pw.groupC.size();
                hugePageRowMap.put(threadID, new Double(sample));
            }
            tmAvg = 0.0;
        }
        avgCByKeyS = sortByValue(hugePageRowMap, false);
    }

}
