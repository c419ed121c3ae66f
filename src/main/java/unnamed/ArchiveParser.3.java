/*
 * Builds the data directory tree for an archive, lists and reads vmstat and ExaWatcher data files
 * to fill an OsWatcherReportWriter, and keeps per-process series and snapshot differences in
 * static maps and lists. Directory and file helpers (createDirectory, listEntries, readLines) sit
 * under the public parsers, which fold what they find into the report object they return. The
 * process part shares state across calls: series must be sized by initializeSeries before
 * recordPidSample writes into them, and computeDeltas fills newProcessList, changedFirst and
 * cachedList, which must already hold lists. Static fields persist between calls, so values from
 * an earlier archive can carry over.
 */
package unnamed;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.StringTokenizer;

public final class ArchiveParser {

	private static Date lastDate = null;
	private static int lineNumber;
	private static int sampleCounter = 0;
	/**
	 * Holds the first token of the last vmstat header read; it is static, so a later parse with no
	 * readable header reports the label from an earlier call.
	 */
	private static String unknownLabel = "UNKNOWN";
	private static boolean collectEnabled2 = true;
	private static ArrayList cpuValues = new ArrayList();
	private static ArrayList countList = new ArrayList();
	private static ArrayList cpuValues2 = new ArrayList();
	private static ArrayList recordList = new ArrayList();
	private static ArrayList seriesList = new ArrayList();
	private static ArrayList itemList = new ArrayList();
	private static ArrayList resultList = new ArrayList();
	private static ArrayList detailList;
	/**
	 * Receives the changed samples of a count comparison (selection 1) in the order of the sorted
	 * differences; must hold a list before computeDeltas runs.
	 */
	private static ArrayList changedFirst;
	/**
	 * Receives the changed samples of a kilobyte comparison (selection 2); must hold a list before
	 * computeDeltas runs.
	 */
	private static ArrayList cachedList;
	/**
	 * Receives processes that appear only in the newer snapshot and are not the collector's own
	 * commands; must hold a list before computeDeltas runs.
	 */
	private static ArrayList newProcessList;
	/**
	 * Maps pid to its ProcessTrend series; it starts null, so it must be assigned before
	 * addPidEntry, initializeSeries or recordPidSample are called.
	 */
	private static HashMap columnWidthMap;
	/**
	 * Maps a timestamp key to a ProcessTrend; it starts null and must be assigned before
	 * addOtherEntry runs.
	 */
	private static HashMap columnAlignMap;

	/**
	 * createDirectories() creates the data directory for the archive and,
	 * unless processList is set, its cpu, memory, disk, net and nfs
	 * subdirectories
	 */

	public static void createDirectories(boolean runningonUnix, String dirname,
			boolean processList) {

		String dataPath = null;

		try {

			if (runningonUnix) {
				dataPath = "data/" + dirname;
			} else {
				dataPath = "data\\" + dirname;
			}

			// Parents are created too, so a missing data directory is made along with the archive
			// directory.
			createDirectory(dataPath, true);
			// All subdirectory calls share one try block, so the first failure skips every
			// directory after it and only the failing path is printed.
			if (!processList) {
				if (runningonUnix) {
					dataPath = "data/" + dirname + "/cpu";
				} else {
					dataPath = "data\\" + dirname + "\\cpu";
				}
				createDirectory(dataPath, true);
				if (runningonUnix) {
					dataPath = "data/" + dirname + "/memory";
				} else {
					dataPath = "data\\" + dirname + "\\memory";
				}
				createDirectory(dataPath, true);
				if (runningonUnix) {
					dataPath = "data/" + dirname + "/disk";
				} else {
					dataPath = "data\\" + dirname + "\\disk";
				}
				createDirectory(dataPath, true);
				if (runningonUnix) {
					dataPath = "data/" + dirname + "/net";
				} else {
					dataPath = "data\\" + dirname + "\\net";
				}
				createDirectory(dataPath, true);
				if (runningonUnix) {
					dataPath = "data/" + dirname + "/nfs";
				} else {
					dataPath = "data\\" + dirname + "\\nfs";
				}
				createDirectory(dataPath, true);

			}
		} catch (IOException IOE) {
			System.out.println("Create directory " + dataPath + " failed.");
		}
	}

	/**
	 * makeDirectory() creates a directory with the given name.
	 */

	public static void makeDirectory(boolean runningonUnix, String dirname) {

		try {
			// Parent directories are created only on the non-Unix branch; on Unix a missing parent
			// makes the call fail and print the message.
			createDirectory(dirname, !runningonUnix);
		} catch (IOException IOE) {
			System.out.println("Create directory " + dirname + " failed.");
		}
	}

	private static void createDirectory(String dirname, boolean parents)
			throws IOException {
		File dir = new File(dirname);
		// A directory that already exists is not an error: mkdir returns false, but isDirectory
		// then holds, so no exception is thrown.
		boolean created = parents ? dir.mkdirs() : dir.mkdir();
		if (!created && !dir.isDirectory()) {
			throw new IOException("Cannot create directory " + dirname);
		}
	}

	/**
	 * Returns only the name of a plain file, the sorted names of a directory, and an empty array
	 * when the path is missing or cannot be listed (File.list returns null then).
	 */
	private static String[] listEntries(String name) throws IOException {
		File target = new File(name);
		if (target.isFile()) {
			return new String[] { target.getName() };
		}
		String[] names = target.list();
		if (names == null) {
			return new String[0];
		}
		// Sorting makes the order alphabetical, so the loops that keep "the last" matching entry
		// always see the same file win.
		Arrays.sort(names);
		return names;
	}

	private static String[] readLines(String filename) throws IOException {
		File file = new File(filename);
		// A missing path or a directory yields no lines instead of an exception, so callers treat
		// it as an empty file.
		if (!file.isFile()) {
			return new String[0];
		}
		ArrayList lines = new ArrayList();
		BufferedReader reader = new BufferedReader(new FileReader(file));
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				lines.add(line);
			}
		} finally {
			// Closing in finally releases the file even when a read throws.
			reader.close();
		}
		return (String[]) lines.toArray(new String[lines.size()]);
	}

	/**
	 * parseVmstat() lists the vmstat files of the archive and reads the first
	 * line of each .dat file to capture essential information about who
	 * collected the data. It also detects whether the archive holds files of
	 * more than one host.
	 */

	public static OsWatcherReportWriter parseVmstat(String filename,
			boolean runningonUnix) {

		String hostName = "Unknown";
		String fileNameTemp = null;
		String archivePrefix = null;
		OsWatcherReportWriter reportIn = new OsWatcherReportWriter();
		boolean hasFindings = false;
		boolean hasVcpus = false;
		boolean multipleOSWARchive = false;
		boolean filenameFormat = true;
		// Only the archive's existence is checked here; a missing archive clears useFullRange but
		// parsing still goes on and simply finds no entries.
		File file = new File(filename);

		// check to see that the archive exists
		if (file.exists()) {
		} else {
			// Set before the try, so it survives both the normal path and the IOException path.
			reportIn.useFullRange = false;
		}

		// get the complete list of data files
		try {

			String commandRun = null;

			if (runningonUnix) {
				commandRun = filename + "/oswvmstat";
			} else {
				commandRun = filename + "\\oswvmstat";
			}

			String[] heading = listEntries(commandRun);

			// Every entry, .dat or not, marks hasVcpus, so it is true whenever the oswvmstat path
			// lists anything.
			for (int i = 0; i < heading.length; i++) {
				String aString = heading[i];
				hasVcpus = true;
				int len = aString.length();
				int index = aString.lastIndexOf(".dat");
				// lastIndexOf gives the position of the final ".dat"; the name ends with it only
				// when that position plus 4 equals the length, e.g. "h_vmstat.dat" has length 12
				// and index 8. Here false means "ends in .dat", and any entry that does not end so
				// sets hasFindings.
				if (index + 4 == len) {
					filenameFormat = false;
				} else {
					filenameFormat = true;
				}
				if (filenameFormat) {
					hasFindings = true;
				}
				// Only .dat files are opened; each one overwrites fileNameTemp, hostName and
				// unknownLabel, so after the loop they come from the last .dat name in sorted
				// order.
				if (aString != null && filenameFormat == false) {
					int index1 = aString.indexOf("_vmstat");
					fileNameTemp = aString.substring(0, index1);
					String command;
					if (runningonUnix) {
						command = filename + "/oswvmstat/" + aString;
					} else {
						command = filename + "\\oswvmstat\\"
								+ aString;
					}
					// Only the first line is used; it is split on whitespace, its first token
					// becomes unknownLabel and its third token becomes hostName.
					String[] vmstatLine = readLines(command);
					if (vmstatLine.length > 0) {
						String line = vmstatLine[0];
						try {

							StringTokenizer st = new StringTokenizer(line);
							// When the line has fewer than three tokens, the tokens read before
							// the failure are kept and the rest stay as before.
							String token0 = st.nextToken();
							unknownLabel = token0;
							String token1 = st.nextToken();
							String token2 = st.nextToken();
							hostName = token2;
						}

						catch (NoSuchElementException NSEE) {
							// header line too short, keep the values read so far
						}

					}
				}

			}
			if (runningonUnix) {
				commandRun = filename + "/oswvmstat";
			} else {
				commandRun = filename + "\\oswvmstat";
			}

			// A second listing compares every entry's text before "_vmstat" with the prefix kept
			// from the last .dat file; one mismatch marks the archive as holding several prefixes.
			String[] heading2 = listEntries(commandRun);
			for (int i = 0; i < heading2.length; i++) {
				String fName = heading2[i];
				int index2 = fName.indexOf("_vmstat");
				if (index2 > 0) {
					archivePrefix = fName.substring(0, index2);

				}
				// archivePrefix keeps its previous value for entries without "_vmstat" at a
				// position above 0, so such names are compared under the prefix of an earlier
				// entry.
				if (archivePrefix.equals(fileNameTemp) == false) {
					multipleOSWARchive = true;

				}

			}

		} catch (IOException IOE) {
			System.out.println("An IOexception occured in xparseVmstat on line "
					+ lineNumber);
			reportIn.hostName = hostName;
			reportIn.hasFindings = filenameFormat;
			reportIn.hasVcpus = hasVcpus;
			reportIn.statusText = unknownLabel;
		}
		// A host name containing "AHF" is moved to description and replaced by a fixed string;
		// otherwise it is reported as read.
		if (hostName.contains("AHF")) {
			reportIn.description = hostName;
			reportIn.hostName = "v9.0.8";
		} else {
			reportIn.hostName = hostName;
		}
		reportIn.hasFindings = hasFindings;
		reportIn.hasVcpus = hasVcpus;
		reportIn.statusText = unknownLabel;
		// enabled carries the multiple-prefix flag found by the second listing.
		reportIn.enabled = multipleOSWARchive;
		reportIn.reportTitle = fileNameTemp;

		return reportIn;
	}

	/**
	 * parseExaWatcher() lists the ExaWatcher vmstat files of the archive and
	 * reports whether any were found and whether any are not .dat files.
	 */

	public static OsWatcherReportWriter parseExaWatcher(String filename,
			boolean runningonUnix) {

		OsWatcherReportWriter reportIn = new OsWatcherReportWriter();
		boolean hasFindings = false;
		boolean hasVcpus = false;
		boolean filenameFormat = true;
		File file = new File(filename);

		// check to see that the archive exists
		if (file.exists()) {
		} else {
			reportIn.useFullRange = false;
		}

		// get the complete list of data files
		try {

			String commandRun = null;

			if (runningonUnix) {
				commandRun = filename + "/Vmstat.ExaWatcher";
			} else {
				commandRun = filename + "\\Vmstat.ExaWatcher";
			}

			String[] heading = listEntries(commandRun);

			// Same suffix test as parseVmstat: hasVcpus means anything was listed, and hasFindings
			// means at least one entry does not end in .dat; no file contents are read.
			for (int i = 0; i < heading.length; i++) {
				String aString = heading[i];
				hasVcpus = true;
				int len = aString.length();
				int index = aString.lastIndexOf(".dat");
				if (index + 4 == len) {
					filenameFormat = false;
				} else {
					filenameFormat = true;
				}
				if (filenameFormat) {
					hasFindings = true;
				}
			}

		} catch (IOException IOE) {
			System.out.println("An IOexception occured in xparseVmstat on line "
					+ lineNumber);
			reportIn.hostName = "ExaWatcher";
			reportIn.hasFindings = filenameFormat;
			reportIn.hasVcpus = hasVcpus;
			reportIn.statusText = "Linux";
		}

		// These fixed values are set after the try, so they also replace whatever the catch block
		// assigned.
		reportIn.hostName = "ExaWatcher";
		reportIn.hasFindings = hasFindings;
		reportIn.hasVcpus = hasVcpus;
		reportIn.statusText = "Linux";
		reportIn.enabled = false;
		reportIn.reportTitle = null;

		return reportIn;
	}

	/**
	 * readStartStopLogs() reads the last line of start.log and, if there was
	 * one, the last line of stop.log.
	 */

	public static LogStatus readStartStopLogs(boolean runningonUnix) {

		LogStatus report = new LogStatus();

		try {

			String commandRun = null;
			report.started = false;
			if (runningonUnix) {
				commandRun = "cat start.log";
			} else {
				commandRun = "cmd /c type start.log";
			}
			String[] heading2 = runCommand(commandRun, 0);
			// Each returned line overwrites startLine, so only the last one is kept, and started
			// is true only when there was at least one line.
			for (int i = 0; i < heading2.length; i++) {
				String line = heading2[i];
				report.startLine = line;
				report.started = true;
			}

			// check if the stop log exist
			if (report.started) {
				if (runningonUnix) {
					commandRun = "cat stop.log";
				} else {
					commandRun = "cmd /c type stop.log";
				}
				String[] heading3 = runCommand(commandRun, 0);
				// As with the start log, the last returned line wins.
				for (int i = 0; i < heading3.length; i++) {
					String line = heading3[i];
					report.stopLine = line;

				}

			}

		} catch (IOException IOE) {
			System.out.println("An IOexception occured in checkFileSubset on line "
					+ lineNumber);

			report.started = false;
		}
		return report;
	}

	/**
	 * checkFileExists() is used to verify that the user input matches an
	 * existing vmstat data file.
	 */

	public static boolean checkFileExists(String filename, String path,
			boolean runningonUnix) {

		boolean returnValue = false;

		try {

			String commandRun = null;

			// list the requested file
			if (runningonUnix) {
				commandRun = path + "/oswvmstat/" + filename;
			} else {
				commandRun = path + "\\oswvmstat\\" + filename;
			}
			// True when at least one entry comes back: the path is a file, or a directory that is
			// not empty; a missing path gives an empty array and the warning.
			String[] heading2 = listEntries(commandRun);
			for (int i = 0; i < heading2.length; i++) {
				returnValue = true;

			}

			if (!returnValue) {
				System.out.println("Warning filename " + filename
						+ " not found. Ignoring your start/stop parameter...");
			}

		} catch (IOException IOE) {

			System.out.println("Filename " + filename + " not found.");

		}

		return returnValue;
	}

	/**
	 * parseTimeStamp() builds a timestamp from the third, fourth, fifth and
	 * seventh tokens of a line; returns null when the line is too short.
	 */

	public static String parseTimeStamp(String aLine) {

		String timeStamp = null;

		try {

			// Tokens are split on whitespace and indexed from 0; a line "a b c d e f g" yields "c
			// d e g", with the second, the third-to-last and later tokens dropped.
			StringTokenizer st = new StringTokenizer(aLine);
			String token0 = st.nextToken();
			String token1 = st.nextToken();
			String token2 = st.nextToken();
			String token3 = st.nextToken();
			String token4 = st.nextToken();
			String token5 = st.nextToken();
			String token6 = st.nextToken();
			// A line with fewer than seven tokens throws before this assignment, so the method
			// prints a warning and returns null.
			timeStamp = token2 + " " + token3 + " " + token4 + " " + token6;

		} catch (NoSuchElementException NSEE) {
			System.out
					.println("An invalid timeStamp was found on line " + lineNumber);
		}

		return timeStamp;
	}

	/**
	 * incrementValues() returns a copy of the map with every count increased
	 * by one
	 */

	public static Map incrementValues(Map incomingMap) {

		// A new map is built, so the caller's map is left unchanged; e.g. {k=2} gives {k=3}.
		Map mappingTable = new HashMap();
		Set set = incomingMap.entrySet();
		Map.Entry entry = null;
		int valueA = 0;

		for (Iterator it = set.iterator(); it.hasNext();) {
			entry = (Map.Entry) it.next();
			// Every value must be an Integer, otherwise the cast throws ClassCastException.
			valueA = ((Integer) (entry.getValue())).intValue();
			valueA = valueA + 1;
			mappingTable.put(entry.getKey(), Integer.valueOf(valueA));
		}
		return mappingTable;
	}

	/**
	 * copyMap() duplicates information captured from one map into another
	 */

	public static Map copyMap(Map incomingMap) {

		Map mappingTable = new HashMap();
		Set set = incomingMap.entrySet();
		Map.Entry entry = null;

		for (Iterator it = set.iterator(); it.hasNext();) {
			entry = (Map.Entry) it.next();
			// Keys and values are put as they are, so both maps refer to the same value objects;
			// only the map itself is new.
			mappingTable.put(entry.getKey(), (entry.getValue()));
		}
		return mappingTable;
	}

	/*
	 * Setting up the data structures: every known pid gets zeroed series, one
	 * value per entry of countList.
	 */

	private static void initializeSeries() {

		Map.Entry entry = null;
		Set set = null;
		set = columnWidthMap.entrySet();
		for (Iterator it = set.iterator(); it.hasNext();) {
			entry = (Map.Entry) it.next();
			String processName = (String) entry.getKey();
			ProcessTrend ss = new ProcessTrend();
			// Each series gets one zero per entry of countList, so recordPidSample can later set
			// any index from 0 to countList.size() - 1.
			for (int i = 0; i < countList.size(); i++) {
				ss.cpuTrendA.add(Double.valueOf(0));
				ss.memoryTrendB.add(Double.valueOf(0));
				ss.memoryTrendA.add(Double.valueOf(0));
				ss.cpuTrendB.add(Double.valueOf(0));
				ss.memoryDeltas.add(Double.valueOf(0));
				ss.cpuDeltas.add(Double.valueOf(0));

			}
			// Putting under a key that is already present is not a structural change, so the
			// iterator over the same map stays valid.
			columnWidthMap.put(processName, ss);

		}
	}

	/**
	 * addOtherEntry() registers an empty series under the given key
	 */

	public static void addOtherEntry(String timeStamp) {

		ProcessTrend ss = new ProcessTrend();

		// A later call with the same key replaces the earlier series.
		columnAlignMap.put(timeStamp, ss);

	}

	/**
	 * addPidEntry() registers an empty series for the process
	 */

	public static void addPidEntry(String pid) {

		ProcessTrend ss = new ProcessTrend();
		// Registering a pid again replaces its series, losing any values recorded for it.
		columnWidthMap.put(pid, ss);

	}

	/**
	 * recordPidSample() stores the values of one snapshot in the series of the
	 * process; values that cannot be parsed are stored as 0
	 */

	public static void recordPidSample(int timeStampCounter, String pid,
			String command, String pidv1, String pidv2, String pidv3,
			String pidv4, String pidv5, String pidv6) {

		ProcessTrend ss = new ProcessTrend();
		Double tm1 = Double.valueOf(0.0);
		Double tm2 = Double.valueOf(0.0);
		Double tm3 = Double.valueOf(0.0);
		Double tm4 = Double.valueOf(0.0);
		Double tm5 = Double.valueOf(0.0);
		Double tm6 = Double.valueOf(0.0);
		// Each value is parsed on its own; a bad one prints a message and leaves 0.0 in its slot
		// while the others are still stored.
		try {
			tm1 = Double.parseDouble(pidv1);
		} catch (Exception e) {
			System.out.println("Invalid data for pid " + pid + " found for "
					+ "timeStampCounter" + " " + timeStampCounter);
		}
		try {
			tm2 = Double.parseDouble(pidv2);
		} catch (Exception e) {
			System.out.println("Invalid data for pid " + pid + " found for "
					+ "timeStampCounter" + " " + timeStampCounter);
		}
		try {
			tm3 = Double.parseDouble(pidv3);
		} catch (Exception e) {
			System.out.println("Invalid data for pid " + pid + " found for "
					+ "timeStampCounter" + " " + timeStampCounter);
		}
		try {
			tm4 = Double.parseDouble(pidv4);
		} catch (Exception e) {
			System.out.println("Invalid data for pid " + pid + " found for "
					+ "timeStampCounter" + " " + timeStampCounter);
		}
		try {
			tm5 = Double.parseDouble(pidv5);
		} catch (Exception e) {
			System.out.println("Invalid data for pid " + pid + " found for "
					+ "timeStampCounter" + " " + timeStampCounter);
		}
		try {
			tm6 = Double.parseDouble(pidv6);
		} catch (Exception e) {
			System.out.println("Invalid data for pid " + pid + " found for "
					+ "timeStampCounter" + " " + timeStampCounter);
		}
		// The pid must already be in columnWidthMap, otherwise ss is null and the set calls throw.
		ss = (ProcessTrend) (columnWidthMap.get(pid));
		// List.set only replaces an existing slot, so each series must already hold more than
		// timeStampCounter entries. The mapping is pidv1 to memoryDeltas, pidv2 to cpuDeltas,
		// pidv3 to memoryTrendA, pidv4 to memoryTrendB, pidv5 to cpuTrendA and pidv6 to cpuTrendB.
		ss.memoryDeltas.set(timeStampCounter, tm1);
		ss.cpuDeltas.set(timeStampCounter, tm2);
		ss.memoryTrendA.set(timeStampCounter, tm3);
		ss.memoryTrendB.set(timeStampCounter, tm4);
		ss.cpuTrendA.set(timeStampCounter, tm5);
		ss.cpuTrendB.set(timeStampCounter, tm6);
		ss.command = command;
		columnWidthMap.put(pid, ss);

	}

	/**
	 * Checks the file format: returns false when the name ends in .dat
	 */

	public static boolean isNotDat(String fileName) {

		boolean filenameFormat = true;
		int len = fileName.length();
		int index = fileName.lastIndexOf(".dat");
		// lastIndexOf gives -1 when ".dat" is absent, so the test compares 3 with the length in
		// that case.
		if (index + 4 == len)
			filenameFormat = false;
		return filenameFormat;
	}

	/**
	 * Compares a newer snapshot (processN) with an older one (processO), both keyed by process
	 * name. whichSelection 1 compares rssChangeCount and 2 compares rssChangeKb; any other value
	 * leaves both operands at their previous values and adds nothing to the lists.
	 */
	private static void computeDeltas(HashMap processN, HashMap processO,
			int whichSelection) {

		LinkedHashMap processDifferences = new LinkedHashMap();
		// allows sorting
		LinkedHashMap sortedDifferences;
		ProcessSample vmm = new ProcessSample();
		LinkedHashMap changesMap = new LinkedHashMap();
		Set setN = processN.entrySet();
		Map.Entry entryN = null;
		ProcessSample vmsn = new ProcessSample();
		double ma = 0;
		double mb = 0;
		double div = 0;
		double pcntDiff = 0;
		// check if the process exists in the last snapshot
		for (Iterator it = setN.iterator(); it.hasNext();) {
			entryN = (Map.Entry) it.next();
			vmsn = (ProcessSample) entryN.getValue();
			String name = (String) entryN.getKey();
			// read in the variables based on the type of collection
			if (whichSelection == 1) {
				ma = vmsn.rssChangeCount;
			}
			if (whichSelection == 2) {
				ma = vmsn.rssChangeKb;
			}

			mb = 0;
			// Only processes present in both snapshots get a difference; the continue keeps them
			// out of the new-process test below.
			if (processO.containsKey(name)) {

				// yes
				vmm = (ProcessSample) processO.get(name);
				// read in the variables based on the type of collection
				if (whichSelection == 1) {
					mb = vmm.rssChangeCount;
				}
				if (whichSelection == 2) {
					mb = vmm.rssChangeKb;
				}

				// proceed to highlight
				div = ma - mb;
				// The change is taken relative to the older value: old 200 and new 250 give div 50
				// and 25%. An older value of 0 gives an infinite percentage under double
				// arithmetic.
				pcntDiff = (div / mb) * 100;
				// Unchanged processes are dropped, so only nonzero differences reach the sorted
				// pass.
				if (div != 0) {
					processDifferences.put(name, Double.valueOf(div));
					// set the variables based on the type of collection
					if (whichSelection == 1) {
						vmsn.valueH = pcntDiff;
						vmsn.valueG = div;
					}
					if (whichSelection == 2) {
						vmsn.changePercent = pcntDiff;
						vmsn.changeCount = div;
					}
					changesMap.put(name, vmsn);

				}
				continue;
			}

			// a new process: keep it unless it is one of the collector's own
			// commands
			if (whichSelection == 1) {
				int oswbbIndex = vmsn.command.indexOf("oswbb");
				int vmstatIndex = vmsn.command.indexOf("vmstat");
				int iostatIndex = vmsn.command.indexOf("iostat");
				int xtopIndex = vmsn.command.indexOf("xtop");
				int mpstatIndex = vmsn.command.indexOf("mpstat");
				int psIndex = vmsn.command.indexOf("ps -ae");
				int sortIndex = vmsn.command.indexOf("sort -nr -k");
				int psUserIndex = vmsn.command.indexOf("ps -e -o user,pid,");
				int sarIndex = vmsn.command.indexOf("sar -d 1 3");
				int ifconfigIndex = vmsn.command.indexOf("ifconfig -a");
				int topIndex = vmsn.command.indexOf("top -d2 -s1");
				int topBatchIndex = vmsn.command.indexOf("top -b -n2 -d1");
				int osWatcherIndex = vmsn.command.indexOf("OSWatcher");
				// A process is kept only when its command contains none of these collector command
				// strings.
				if (oswbbIndex < 0 && vmstatIndex < 0 && iostatIndex < 0
						&& xtopIndex < 0 && mpstatIndex < 0 && psIndex < 0
						&& sortIndex < 0 && psUserIndex < 0 && sarIndex < 0
						&& ifconfigIndex < 0 && topIndex < 0
						&& topBatchIndex < 0 && osWatcherIndex < 0) {
					newProcessList.add(vmsn);
				}
			}

		}

		// walk the sorted differences and collect the changed samples
		sortedDifferences = sortByValue(processDifferences, false);
		Set setS = sortedDifferences.entrySet();
		Map.Entry entryS = null;
		for (Iterator it = setS.iterator(); it.hasNext();) {
			entryS = (Map.Entry) it.next();
			double resultA = ((Double) entryS.getValue()).doubleValue();
			String name = (String) entryS.getKey();
			if (changesMap.containsKey(name)) {
				// yes
				vmsn = new ProcessSample();
				vmsn = (ProcessSample) changesMap.get(name);
				// set the variables based on the type of collection
				if (whichSelection == 1) {
					vmsn.valueG = resultA;
				}
				if (whichSelection == 2) {
					vmsn.changeCount = resultA;
				}
				// Selection 1 appends to changedFirst and selection 2 appends to cachedList; both
				// lists grow across calls.
				if (whichSelection == 1) {
					changedFirst.add(vmsn);
				}

				if (whichSelection == 2) {
					cachedList.add(vmsn);
				}
			}
		}

	}

}
