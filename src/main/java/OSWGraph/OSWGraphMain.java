/*
 * Reads the command line in run and checks it, then sends an archive or a CHM dump through
 * ArchiveParser.collect into an ArchiveData. That ArchiveData goes to report, which writes charts,
 * data files, the HTML dashboard and analysis.txt. report copies list references from the
 * ArchiveData into a BeatSeries for the data-file writers. It draws only the charts whose series
 * hold one value per date, and writes the dashboard through writePage and writeNetworkFindings.
 * Besides the ArchiveData fields, the writers read static fields of ArchiveData and
 * BeatSeries.sharedData, so each request's collect call comes before its report. The output
 * folders are created before anything is written into them.
 */
package OSWGraph;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.AnalysisFileWriter;
import unnamed.ArchiveData;
import unnamed.ArchiveParser;
import unnamed.AshReport;
import unnamed.BeatSeries;
import unnamed.ChartExporter;
import unnamed.DataRow;
import unnamed.FileRange;
import unnamed.FileRangeFinder;
import unnamed.HpuxPsParser;
import unnamed.LinuxTopParser;
import unnamed.NetstatAnalyzer;
import unnamed.NetstatOptions;
import unnamed.NetstatParser;
import unnamed.NetstatReport;
import unnamed.NetstatReport2;
import unnamed.NetworkStats;
import unnamed.OsWatcherReportWriter;
import unnamed.ParsedTimestamp;
import unnamed.ProcessSnapshotFormatter;
import unnamed.ProcessTrend;
import unnamed.ReportData;
import unnamed.SampleSeries;
import unnamed.SignalGroups;

/*
 * The start: reads the command line, checks it and hands each request on to the parts that do the work.
 *   -i <archive dir>   an archive of osw* folders or of *.ExaWatcher folders (told apart by its folders)
 *   -B <date> -E <date> begin and end of the time window, both or none, "MMM dd HH:mm:ss yyyy" (e.g. "Jan 02 10:00:00 2023")
 *   -chm <file>        a CHM dump instead of an archive
 *   -ash               the ASH report of clean_ash_agencia.csv and examplecorp_sqltext.csv in the working folder
 * The results go below the working folder: gif/<stamp>/ (analysis.txt, profile/dashboard.html and the charts in
 * profile/generated_files) and data/<host>/ (the .data files).
 */
public class OSWGraphMain extends OSWGraph {

	/**
	 * System.exit is called only for a nonzero code, so a successful run simply returns from main.
	 */
	public static void main(String[] args) {
		int rc = run(args);
		if (rc != 0)
			System.exit(rc);
	}

	/* Does what the arguments ask and returns the exit code: 0 when all went well, 2 for a usage error. */
	public static int run(String[] args) {
		// Each setting stays null or false unless its flag appears; a flag given twice keeps its
		// last value.
		String archive = null;
		String chmFile = null;
		boolean ash = false;
		Date begin = null;
		Date end = null;
		try {
			// A flag that takes a value advances i with ++i, so the value is never read again as a
			// flag; a value flag at the very end makes args[++i] throw, which is caught below.
			for (int i = 0; i < args.length; i++) {
				if (args[i].equals("-i"))
					archive = args[++i];
				else if (args[i].equals("-chm"))
					chmFile = args[++i];
				else if (args[i].equals("-B"))
					begin = stamp(args[++i]);
				else if (args[i].equals("-E"))
					end = stamp(args[++i]);
				else if (args[i].equals("-ash"))
					ash = true;
				else
					return usage("unknown argument " + args[i]);
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			// Only the final argument can run past the end, so it names the flag missing its
			// value; e.g. the arguments -B x -i report "a value is missing after -i".
			return usage("a value is missing after " + args[args.length - 1]);
		} catch (ParseException e) {
			// Thrown by stamp when the archive parser marks the date text invalid.
			return usage("a date must read like \"Jan 02 10:00:00 2023\"");
		}
		// At least one of -i, -chm or -ash is required, so an empty command line ends here with
		// code 2.
		if (archive == null && chmFile == null && !ash)
			return usage("nothing to do");
		// The comparison is true when exactly one date is set; e.g. -B alone gives true != false,
		// a usage error.
		if ((begin == null) != (end == null))
			return usage("a window needs both -B and -E");
		// The archive must be an existing, readable directory; a plain file or a missing path
		// fails here.
		if (archive != null && !(new File(archive).isDirectory() && new File(archive).canRead()))
			return usage("the archive folder " + archive + " cannot be read");
		// canRead is false for a path that does not exist, so a missing CHM file is caught here
		// too.
		if (chmFile != null && !new File(chmFile).canRead())
			return usage("the CHM file " + chmFile + " cannot be read");
		// This one flag is handed to every parser and writer that follows.
		boolean unix = ArchiveParser.hasUnameCommand();
		// Several requests can run in one call, in the order archive, CHM dump, then ASH.
		if (archive != null)
			analyseArchive(archive, unix, begin, end);
		if (chmFile != null)
			analyseChm(chmFile, unix, begin, end);
		if (ash)
			AshReport.printAshReport(); // prints the report and ends the program
		return 0;
	}

	/* A -B or -E date, checked by the archive parser's own date check. */
	private static Date stamp(String text) throws ParseException {
		ParsedTimestamp t = ArchiveParser.parseTimestamp(text);
		// An invalid parse becomes a ParseException at offset 0, which run turns into a usage
		// message.
		if (!t.valid)
			throw new ParseException(text, 0);
		return t.date;
	}

	private static int usage(String why) {
		System.out.println("Error: " + why);
		System.out.println("Usage: OSWGraphMain -i <archive dir> [-B <begin> -E <end>] | -chm <file> [-B <begin> -E <end>] | -ash");
		System.out.println("       dates read like \"Jan 02 10:00:00 2023\"");
		// Every usage error returns 2, so main exits with that code.
		return 2;
	}

	/**
	 * True only for an existing directory of that name under dir; a plain file of that name does
	 * not count.
	 */
	private static boolean has(File dir, String folder) {
		return new File(dir, folder).isDirectory();
	}

	/* Parses an archive of osw* or *.ExaWatcher folders, then writes what it found. */
	static void analyseArchive(String archive, boolean unix, Date begin, Date end) {
		File dir = new File(archive);
		// The archive is read as ExaWatcher only when it lacks oswvmstat and has
		// Vmstat.ExaWatcher; an archive with both folders, or with neither, is read as osw.
		boolean exa = !has(dir, "oswvmstat") && has(dir, "Vmstat.ExaWatcher");
		System.out.println("Archive " + archive + (exa ? " (ExaWatcher)" : " (osw)"));
		// Its statusText and hostName are passed on to collect below.
		OsWatcherReportWriter info = exa ? ArchiveParser.parseExaWatcher(archive, unix) : ArchiveParser.parseVmstat(archive, unix);
		// The start/stop logs go both to collect and later to the process data file.
		NetstatOptions files = ArchiveParser.readStartStopLogs(unix);
		// begin and end may both be null here, when no window was given.
		FileRange range = exa ? FileRangeFinder.findVmstatTimeRange(archive, unix, begin, end)
				: FileRangeFinder.findOswvmstatTimeRange(archive, unix, begin, end);
		String netstatDir = exa ? "Netstat.ExaWatcher" : "oswnetstat";
		// Most boolean arguments test whether a source folder exists, choosing the osw or
		// ExaWatcher folder name by the archive kind; both pidstat arguments are false for
		// ExaWatcher, and the rest are constants.
		ArchiveData ad = ArchiveParser.collect(archive, unix, info.statusText, info.hostName, files, begin, end, info,
				!exa && has(dir, "oswpidstat"), false, !exa && has(dir, "oswpidstatd"),
				has(dir, exa ? "Iostat.ExaWatcher" : "oswiostat"), has(dir, exa ? "Top.ExaWatcher" : "oswtop"),
				has(dir, exa ? "RDSinfo.ExaWatcher" : "oswprvtnet"), true, has(dir, netstatDir),
				has(dir, exa ? "Ps.ExaWatcher" : "oswps"), has(dir, exa ? "Meminfo.ExaWatcher" : "oswmeminfo"), range, exa, true);
		// When the window held nothing, nothing below runs and no output folder is made.
		if (noSamples(ad, begin, end))
			return;
		System.out.println("Parsed " + ad.dates.size() + " vmstat samples of host " + ad.osLabel + " (" + ad.platform + ", "
				+ ad.version + "), " + ad.statsByKey.size() + " disks, " + ad.dateListH.size() + " process samples");
		// Stays empty without a netstat folder, which later makes the dashboard's net flag false.
		List findings = new ArrayList();
		if (has(dir, netstatDir))
			netstatFindings(findings, archive, unix, ad.platform, exa);
		// ArchiveData.psData serves as the ReportData whose flags the network findings read.
		report(ad, ad.version, ad.coreCount, ad.vcpuCount, findings, ArchiveData.psData, unix, archive, files, begin, end, range, exa);
	}

	/* True, after saying so, when the window holds no samples: nothing is written then. */
	private static boolean noSamples(ArchiveData ad, Date begin, Date end) {
		// The check needs a window; with no window, an empty archive still goes on to report,
		// which then stamps its folder from the current time.
		boolean none = ad.dates.isEmpty() && begin != null;
		if (none)
			System.out.println("The window " + ArchiveParser.formatShortDate(begin) + " to " + ArchiveParser.formatShortDate(end)
					+ " holds no samples.");
		return none;
	}

	/* The findings text of the netstat parser that collect chose for this OS. */
	private static void netstatFindings(List t, String archive, boolean unix, String os, boolean exa) {
		// ExaWatcher archives, and Linux archives whose netstat config code is 0, use the Linux
		// top parser. In every chain the innermost call runs first, so interfaces, IP, UDP and TCP
		// are reported in that order. An OS matching none of the names adds no findings.
		if (exa || os.equals("Linux") && FileRangeFinder.determineNetstatConfig(archive, unix) == 0)
			LinuxTopParser.reportTcp(LinuxTopParser.reportUdp(LinuxTopParser.reportIp(LinuxTopParser.reportInterfaces(t))));
		else if (os.equals("Linux"))
			NetstatReport2.addTcpFindings(NetstatReport2.addUdpFindings(NetstatReport2.addIpFindings(NetstatReport2.addInterfaceFindings(t))));
		else if (os.equals("SunOS"))
			NetstatParser.appendTcpFindings(NetstatParser.appendUdpFindings(NetstatParser.appendIpFindings(NetstatParser.appendInterfaceFindings(t))));
		else if (os.equals("AIX"))
			NetstatAnalyzer.appendTcpFindings(NetstatAnalyzer.appendUdpFindings(NetstatAnalyzer.appendIpFindings(NetstatAnalyzer.appendInterfaceFindings(t))));
		else if (os.equals("HP-UX"))
			HpuxPsParser.appendTcpFindings(HpuxPsParser.appendUdpFindings(HpuxPsParser.appendIpFindings(HpuxPsParser.appendInterfaceFindings(t))));
	}

	/* Reads a CHM dump: collect, given the dump file and no archive parser, parses the dump in place of the vmstat
	 * files and runs its passes on the dump's samples. */
	static void analyseChm(String chmFile, boolean unix, Date begin, Date end) {
		System.out.println("CHM dump " + chmFile);
		// With a window, the dump's times are checked against it; otherwise the dump's whole time
		// range is used.
		FileRange range = begin != null && end != null ? OsWatcherReportWriter.checkArchiveTimes(chmFile, unix, begin, end)
				: OsWatcherReportWriter.findArchiveTimeRange(chmFile, unix);
		// This blank writer only carries the host name into collect.
		OsWatcherReportWriter info = new OsWatcherReportWriter();
		info.hostName = "CHM";
		// Every source flag is false; the CHM branches in report and writePage come from the
		// version "CHM" passed to report below, not from collect.
		ArchiveData ad = ArchiveParser.collect(chmFile, unix, "Linux", "CHM", new NetstatOptions(), begin, end, info, false,
				false, false, false, false, false, false, false, false, false, range, false, false);
		if (noSamples(ad, begin, end))
			return;
		System.out.println("Parsed " + ad.dates.size() + " CHM samples of host " + ad.osLabel + " from "
				+ ArchiveParser.formatShortDate((Date) ad.dates.get(0)) + " to "
				+ ArchiveParser.formatShortDate((Date) ad.dates.get(ad.dates.size() - 1)));
		// A CHM dump's network flags come from NetworkStats, not from a netstat parser. Findings
		// are built UDP first, then TCP, then IP, and the interface findings are added last, once
		// the NIC error check below has run.
		ReportData nd = NetworkStats.buildReportData();
		List findings = NetworkStats.appendIpFindings(NetworkStats.appendTcpFindings(NetworkStats.appendUdpFindings(new ArrayList())));
		// Or-ing keeps the flag true once any row's metricD sum is positive.
		for (Iterator it = ad.dataByKey.values().iterator(); it.hasNext();)
			nd.interfaceIssueSeen |= FileRangeFinder.sum(((DataRow) it.next()).metricD) > 0; // NIC errors
		NetworkStats.appendInterfaceFindings(findings, ad.dataByKey, nd.interfaceIssueSeen);
		// archive and files are null, so report skips the process data file.
		report(ad, "CHM", ad.coreCount, ad.vcpuCount, findings, nd, unix, null, null, begin, end, range, false);
	}

	/* Writes the charts, the data files, the dashboard and the text analysis of the parsed data. */
	private static void report(ArchiveData ad, String version, int cores, int vcpus, List findings, ReportData nd,
			boolean unix, String archive, NetstatOptions files, Date begin, Date end, FileRange range, boolean exa) {
		String host = ad.osLabel;
		String os = ad.platform;
		// The folder stamp comes from the sample dates; only when there are none is the current
		// time passed instead.
		String out = "gif/" + ArchiveParser.buildTimestampName(true, ad.dates, 0, ad.dates.isEmpty() ? new Date() : null, false);
		String charts = out + "/profile/generated_files";
		// substring(4) drops the leading "gif/", so createGifDirectory gets only the stamp; the
		// folders must exist before the profile file is copied and before any chart is written.
		ArchiveParser.createGifDirectory(unix, out.substring(4));
		ArchiveParser.makeDirectory(unix, out + "/profile");
		ArchiveParser.makeDirectory(unix, charts);
		ArchiveParser.copyProfileFile(unix, charts);
		ArchiveParser.createDirectories(unix, host, false);
		String data = "data/" + host;

		// bs receives references to ad's lists rather than copies, so bs and ad share the same
		// list objects.
		BeatSeries bs = new BeatSeries();
		for (int i = 0; i < ad.dates.size(); i++)
			bs.dateLabels.add(ArchiveParser.formatShortDate((Date) ad.dates.get(i)));
		// entries and dateLabels are the same list object.
		bs.entries = bs.dateLabels;
		bs.cpuQueueValues = ad.firstValues;
		bs.blockedValues = ad.compressedFileList;
		bs.waitQueueValues = ad.parsedFileList;
		bs.usageValues = ad.cpuList;
		bs.userValues = ad.fourthValues;
		bs.systemValues = ad.fifthValues;
		bs.ioWaitValues = ad.intervals;
		bs.stealValues = ad.avgLines;
		bs.interruptValues = ad.interruptValues;
		bs.freeMemValues = ad.columnList;
		bs.scanRateValues = ad.loadValues;
		bs.swapInValues = ad.cpuValues;
		bs.swapOutValues = ad.percentages;
		bs.swapTotalValues = ad.diffs;
		// Lines the meminfo samples up with the vmstat dates, one value per date.
		bs.availMemValues = atOrBefore(ad.dates, ad.memSampleDates, ad.availableMemKbSamples);
		bs.hugePageTotalValues = atOrBefore(ad.dates, ad.memSampleDates, ad.hugePagesTotalSamples);
		bs.hugePageFreeValues = atOrBefore(ad.dates, ad.memSampleDates, ad.hugePagesFreeSamples);
		bs.hugePageSizeValues = atOrBefore(ad.dates, ad.memSampleDates, ad.hugePageSizeSamples);
		bs.nfsRows = ad.availableMemKbList;
		bs.osName = os;
		bs.cores = cores;
		bs.vcpus = vcpus;
		bs.iostatRows = ad.compressedFiles;
		bs.processRows = ad.processRows;
		bs.graphDir = host;
		// The network data go into a static field, so every BeatSeries shares them rather than bs
		// holding its own.
		BeatSeries.sharedData = nd;
		// Each alias gets its series and an alert level, which is 0 when the alias is not in
		// alertedNames; writePage treats level 1 as an interconnect delay.
		for (Iterator it = ad.aliasIndex.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			bs.rttSeriesMap.put(e.getKey(), e.getValue());
			bs.rttLevelMap.put(e.getKey(), ad.alertedNames.containsKey(e.getKey()) ? ad.alertedNames.get(e.getKey()) : Integer.valueOf(0));
		}
		bs.xValues = ad.groupLines;

		// the charts of the page; a chart is drawn when the archive has all its series
		ArrayList d = ad.dates;
		// Each chart is drawn only when full confirms that its series match the date count.
		if (full(d, new ArrayList[] { ad.firstValues, ad.compressedFileList, ad.archiveFileList }))
			ChartExporter.renderThreeSeries(host, "OSWg_OS_Run_Queue.jpg", d, ad.firstValues, ad.compressedFileList,
					ad.archiveFileList, "runnable", "blocked", "runnable per cpu", "OS Run Queue", false, true, 0, 0, charts, false,
					false, unix);
		// run queue per vcpu above 3: highIndices up to 6, pendingNames above
		ArrayList high = new ArrayList(ad.highIndices);
		// The two index lists are merged and sorted so the earliest high sample marks the
		// incident.
		high.addAll(ad.pendingNames);
		Collections.sort(high);
		// e.g. indices 12, 4 and 30 sort to 4, 12, 30, so sample 4 is the incident; an empty list
		// gives -1, which means no incident.
		int incident = high.isEmpty() ? -1 : ((Integer) high.get(0)).intValue();
		// The incident time goes to the chart as epoch seconds, getTime() divided by 1000 and cast
		// to int.
		if (full(d, new ArrayList[] { ad.archiveFileList }))
			ChartExporter.renderSeriesWithIncident(host, "OSWg_OS_Run_Queue_Per_Cpu.jpg", d, ad.archiveFileList,
					"run queue per cpu", "OS Run Queue per CPU", false, false, 0, 0, charts, false, false, unix, incident >= 0,
					incident >= 0 ? (int) (((Date) d.get(incident)).getTime() / 1000) : 0);
		// The CPU chart falls back from five series to four (no steal) to three (no iowait); only
		// the first branch that passes writes the file.
		if (full(d, new ArrayList[] { ad.cpuList, ad.fourthValues, ad.fifthValues, ad.intervals, ad.avgLines }))
			ChartExporter.renderFiveSeries(host, "OSWg_OS_Cpu_Util.jpg", d, ad.cpuList, ad.fourthValues, ad.fifthValues,
					ad.intervals, ad.avgLines, "usage", "user", "system", "iowait", "steal", "OS CPU Utilization", true, false, 0, 0,
					charts, false, false, unix);
		else if (full(d, new ArrayList[] { ad.cpuList, ad.fourthValues, ad.fifthValues, ad.intervals }))
			ChartExporter.renderFourSeries(host, "OSWg_OS_Cpu_Util.jpg", d, ad.cpuList, ad.fourthValues, ad.fifthValues,
					ad.intervals, "usage", "user", "system", "iowait", "OS CPU Utilization", true, false, 0, 0, charts, false, false,
					unix);
		else if (full(d, new ArrayList[] { ad.cpuList, ad.fourthValues, ad.fifthValues }))
			ChartExporter.renderThreeSeries(host, "OSWg_OS_Cpu_Util.jpg", d, ad.cpuList, ad.fourthValues, ad.fifthValues,
					"usage", "user", "system", "OS CPU Utilization", true, true, 0, 0, charts, false, false, unix);
		if (full(d, new ArrayList[] { ad.countLines, ad.cpuList }))
			ChartExporter.renderTwoSeries(host, "OSWg_OS_Cpu_Idle.jpg", d, ad.countLines, ad.cpuList, "idle", "usage",
					"OS CPU Idle", true, true, 0, 0, charts, false, false, unix);
		if (full(d, new ArrayList[] { ad.interruptValues, ad.contextSwitchValues }))
			ChartExporter.renderTwoSeriesSaved(host, "OSWg_OS_Interrupts.jpg", d, ad.interruptValues, ad.contextSwitchValues,
					"interrupts", "context switches", "OS Interrupts", false, false, 0, 0, charts, false, false, unix);
		if (full(d, new ArrayList[] { ad.columnList }))
			ChartExporter.renderSingleSeries(host, "OSWg_OS_Memory_Free.jpg", d, ad.columnList, "free", "OS Free Memory",
					false, false, 0, 0, charts, false, false, unix);
		if (full(d, new ArrayList[] { ad.cpuValues, ad.percentages }))
			ChartExporter.renderTwoSeriesSaved(host, "OSWg_OS_Memory_Swap.jpg", d, ad.cpuValues, ad.percentages, "swap in",
					"swap out", "OS Swapping", false, false, 0, 0, charts, false, false, unix);
		if (full(d, new ArrayList[] { ad.loadValues }))
			ChartExporter.renderThresholdSeries(host, "OSWg_OS_Memory_Scan_Rate.jpg", d, ad.loadValues, "scan rate",
					"OS Page Scan Rate", false, false, 0, 0, charts, false, false, unix);
		// The heartbeat chart needs only a non-empty interval list, not one value per date.
		if (!ad.intervalsInSecondsList.isEmpty())
			ChartExporter.renderSingleSeries(host, "OSWg_OS_HB.jpg", d, ad.intervalsInSecondsList, "seconds",
					"OS Heartbeat (seconds between samples)", false, false, 0, 0, charts, false, true, unix);
		boolean chm = version.equals("CHM");
		Map procs = chm ? ad.doubleByDate : ad.extendedStats; // a CHM dump's #procs go by date to doubleByDate
		ArrayList psDates = new ArrayList(procs.keySet());
		// The keys are sorted so the counts follow them in order; each count becomes a Double
		// whatever its Number type.
		Collections.sort(psDates);
		ArrayList psCounts = new ArrayList();
		for (int i = 0; i < psDates.size(); i++)
			psCounts.add(Double.valueOf(((Number) procs.get(psDates.get(i))).doubleValue()));
		if (!psDates.isEmpty())
			ChartExporter.renderSingleSeriesOptionalSave(host, "OSWg_PS_Processes.jpg", psDates, psCounts, "processes",
					"PS Process Count", false, true, 0, 0, charts, false, false, unix);
		// Disk samples use dateListD for ExaWatcher archives and CHM dumps, and dateListE for osw
		// archives.
		ArrayList ioDates = exa || chm ? ad.dateListD : ad.dateListE;
		for (Iterator it = ad.statsByKey.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			SignalGroups g = (SignalGroups) e.getValue();
			// a CHM disk record holds read and write KB/s (groups E and F), no operation counts
			ArrayList reads = chm ? g.groupE : g.groupA, writes = chm ? g.groupF : g.groupB;
			// A disk chart needs reads, writes, groupD and groupH to each match ioDates in length;
			// its file name carries the disk key.
			if (full(ioDates, new ArrayList[] { reads, writes, g.groupD, g.groupH }))
				ChartExporter.renderFourSeries(host, "OSWg_IO_" + e.getKey() + ".jpg", ioDates, reads, writes, g.groupD,
						g.groupH, chm ? "read KB/s" : "r/s", chm ? "write KB/s" : "w/s", "%util", "await", "IO " + e.getKey(),
						false, false, 0, 0, charts, false, false, unix);
		}

		// the data files
		OsWatcherReportWriter.writeCpuDataFile(bs, data + "/cpu", unix);
		// The four network writers all write under data/<host>/net.
		OsWatcherReportWriter.writeMemoryDataFile(bs, data + "/memory", unix);
		OsWatcherReportWriter.writeIostatDataFile(bs, data + "/disk", unix);
		OsWatcherReportWriter.writeNfsiostatDataFile(bs, data + "/nfs", unix);
		OsWatcherReportWriter.writeNicDataFile(bs, data + "/net", unix);
		OsWatcherReportWriter.writeUdpDataFile(bs, data + "/net", unix);
		OsWatcherReportWriter.writeTcpDataFile(bs, data + "/net", unix);
		OsWatcherReportWriter.writeIpDataFile(bs, data + "/net", unix);
		// Only an archive run writes the process data file; a CHM run passes a null archive.
		if (archive != null)
			OsWatcherReportWriter.writeProcessDataFile(bs, data, unix, archive, files, begin, end, range, exa);
		AnalysisFileWriter.writeAnalysisFile(bs, data, unix);
		ChartExporter.exportDataFile(psDates, psCounts, "processes", 0, 0, data, unix);

		// the dashboard
		try {
			FileWriter fw = new FileWriter(out + "/profile/dashboard.html");
			writePage(fw, ad, bs, version, os, cores, vcpus, nd, !findings.isEmpty(), !psDates.isEmpty(), charts, unix, exa);
			fw.close();
		} catch (IOException e) {
			System.out.println("Cannot write the dashboard: " + e.getMessage());
		}
		ChartExporter.closeFrames();

		// the text analysis
		try {
			FileWriter fw = new FileWriter(out + "/analysis.txt");
			fw.write("Analysis of host " + host + " (" + os + ", " + version + "), " + d.size() + " samples\n");
			for (int i = 0; i < findings.size(); i++)
				fw.write((String) findings.get(i));
			fw.write("\n");
			// Each high run-queue sample, in sorted index order, lists the process snapshot
			// closest to it and then the pidstat top readers and writers.
			for (int i = 0; i < high.size(); i++) {
				Date when = (Date) d.get(((Integer) high.get(i)).intValue());
				fw.write("\nRun queue high at " + ArchiveParser.formatShortDate(when) + "\n");
				writeLines(fw, ProcessSnapshotFormatter.formatProcessRows(ArchiveData.buffersList,
						ProcessSnapshotFormatter.findClosestDate(ad.dateListH, when), os == null ? "" : os));
				// A null date leaves the two pidstat lists out for this sample.
				Date pid = ProcessTrend.findClosestDate(ad.countList, when);
				if (pid != null) {
					fw.write("Processes reading most (pidstat kB_rd/s):\n");
					writeLines(fw, ProcessTrend.buildTopProcessLines(ad.columnWidthMap, ad.countList, pid, true));
					fw.write("Processes writing most (pidstat kB_wr/s):\n");
					writeLines(fw, ProcessTrend.buildTopProcessLines(ad.columnWidthMap, ad.countList, pid, false));
				}
			}
			fw.close();
		} catch (IOException e) {
			System.out.println("Cannot write the analysis: " + e.getMessage());
		}
		System.out.println("Wrote " + out + "/analysis.txt, " + out + "/profile/dashboard.html, the charts in " + charts
				+ " and the data files in " + data);
	}

	/**
	 * Each element is written through string concatenation, so a non-String element appears
	 * through its toString.
	 */
	private static void writeLines(FileWriter fw, List lines) throws IOException {
		for (int i = 0; i < lines.size(); i++)
			fw.write(lines.get(i) + "\n");
	}

	/* True when every list holds one value per date. */
	private static boolean full(ArrayList dates, ArrayList[] lists) {
		// A null or empty list fails, so a missing source draws no chart; e.g. 100 dates with a
		// 99-value list also fail.
		for (int i = 0; i < lists.length; i++)
			if (lists[i] == null || lists[i].isEmpty() || lists[i].size() != dates.size())
				return false;
		return true;
	}

	/* Per date, the value of the meminfo sample at or before it (0 before the first one); empty without meminfo. */
	private static ArrayList atOrBefore(ArrayList dates, ArrayList memDates, ArrayList values) {
		ArrayList out = new ArrayList();
		// m only moves forward, so with both date lists in time order the scan is linear; an empty
		// values list ends the loop at once and gives an empty result.
		for (int i = 0, m = -1; i < dates.size() && !values.isEmpty(); i++) {
			// after() is false for an equal time, so a meminfo sample taken at the same moment
			// counts. e.g. meminfo at 10:00 and 10:05 against dates 09:59, 10:00 and 10:03 gives
			// 0, v0, v0.
			while (m + 1 < memDates.size() && !((Date) memDates.get(m + 1)).after((Date) dates.get(i)))
				m++;
			out.add(m < 0 ? Double.valueOf(0) : values.get(m));
		}
		return out;
	}

	/* A gallery tile for a chart that was drawn. */
	private static void tile(FileWriter fw, String charts, String label, String file, String body) {
		// A chart that full() skipped has no file, so it gets no tile.
		if (new File(charts, file).isFile())
			OsWatcherReportWriter.writeGalleryItem(fw, label, file, body);
	}

	/* One table row per device with its average, in the order of the map. */
	private static ArrayList deviceRows(Map averages) {
		// The map's own iteration order sets the row order, and %.2f rounds each average to two
		// decimals.
		ArrayList rows = new ArrayList();
		for (Iterator it = averages.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			rows.add(String.format("<tr><td>%s</td><td>%.2f</td></tr>", e.getKey(), e.getValue()));
		}
		return rows;
	}

	/**
	 * The comparison is strictly greater and each value is cast to Double; e.g. a threshold of 0
	 * is met by 0.5 but not by 0, and an empty list gives false.
	 */
	private static boolean any(List values, double above) {
		for (int i = 0; i < values.size(); i++)
			if (((Double) values.get(i)).doubleValue() > above)
				return true;
		return false;
	}

	/* The dashboard sections in their order, with the findings the parsed flags show. */
	private static void writePage(FileWriter fw, ArchiveData ad, BeatSeries bs, String version, String os, int cores,
			int vcpus, ReportData nd, boolean net, boolean hasPs, String charts, boolean unix, boolean exa) throws IOException {
		// The same list that became bs.nfsRows decides whether the NFS section is written.
		boolean nfs = !ad.availableMemKbList.isEmpty();
		OsWatcherReportWriter.writeHtmlHead(fw, nfs, exa);
		// The last total-memory sample, truncated to a whole number, is what the page shows; e.g.
		// 16384000.7 becomes "16384000", and no samples give null.
		List total = ad.totalMemKbSamples;
		OsWatcherReportWriter.writeProperties(fw, os, ad.dates.size(), cores, vcpus,
				total.isEmpty() ? null : String.valueOf(((Double) total.get(total.size() - 1)).longValue()), version, "1.0", null);
		OsWatcherReportWriter.writeHomeGallery(fw, hasPs);
		ArrayList slow = new ArrayList();
		// Each firstPassRecords value becomes one slowdown row, with the gap length shown in both
		// the seconds and the description columns.
		for (Iterator it = ArchiveData.firstPassRecords.entrySet().iterator(); it.hasNext();) {
			unnamed.PidWaitInfo gap = (unnamed.PidWaitInfo) ((Map.Entry) it.next()).getValue();
			slow.add("<tr><td>" + ArchiveParser.formatShortDate(gap.gapStart) + "</td><td>" + gap.gapSeconds
					+ "</td><td>OS</td><td>samples " + gap.gapSeconds + " s apart</td></tr>");
		}
		if (slow.isEmpty())
			OsWatcherReportWriter.writeNoSlowdowns(fw);
		else
			OsWatcherReportWriter.writeSlowdownTable(fw, slow);

		// Matches the high list in report: any sample with a high run queue per vcpu.
		boolean runQueue = !ad.highIndices.isEmpty() || !ad.pendingNames.isEmpty();
		boolean blocked = false;
		// blocked is set when some sample's blocked count exceeds its runnable count; the loop
		// stops at the shorter list.
		for (int i = 0; i < ad.compressedFileList.size() && i < ad.firstValues.size(); i++)
			blocked |= ((Double) ad.compressedFileList.get(i)).doubleValue() > ((Double) ad.firstValues.get(i)).doubleValue();
		// CPU usage above 90 and system CPU above 30 raise findings; the findings are written in a
		// fixed order that is independent of the order of these checks.
		boolean over90 = any(ad.cpuList, 90);
		boolean kernel = any(ad.fifthValues, 30);
		if (runQueue || blocked || over90 || kernel) {
			OsWatcherReportWriter.writeCpuCriticalHeader(fw);
			if (runQueue)
				OsWatcherReportWriter.writeRunQueueHigh(fw);
			if (kernel)
				OsWatcherReportWriter.writeKernelCpuHigh(fw);
			if (over90)
				OsWatcherReportWriter.writeCpuOver90(fw);
			if (blocked)
				OsWatcherReportWriter.writeBlockedQueueHigh(fw);
			OsWatcherReportWriter.closeCpuCritical(fw);
		} else
			OsWatcherReportWriter.writeCpuNoneSection(fw);
		tile(fw, charts, "Run Queue", "OSWg_OS_Run_Queue.jpg", "Processes runnable, blocked and waiting.");
		tile(fw, charts, "Run Queue per CPU", "OSWg_OS_Run_Queue_Per_Cpu.jpg", "Runnable processes per CPU core.");
		tile(fw, charts, "CPU Utilization", "OSWg_OS_Cpu_Util.jpg", "CPU usage, user, system, iowait and steal.");
		tile(fw, charts, "CPU Idle", "OSWg_OS_Cpu_Idle.jpg", "CPU idle and usage.");
		tile(fw, charts, "Interrupts", "OSWg_OS_Interrupts.jpg", "Interrupts and context switches.");
		OsWatcherReportWriter.writeDetailsButtonFooter(fw);

		// Any positive scan rate, swap-out or swap-in value raises a finding; low free memory is
		// flagged whenever rowDeltaList holds anything.
		boolean scan = any(ad.loadValues, 0);
		boolean paging = any(ad.percentages, 0);
		boolean swapper = any(ad.cpuValues, 0);
		boolean lowFree = !ad.rowDeltaList.isEmpty();
		if (scan || paging || swapper || lowFree) {
			OsWatcherReportWriter.writeMemoryCriticalHeader(fw);
			if (scan)
				OsWatcherReportWriter.writeScanRateFinding(fw);
			if (swapper)
				OsWatcherReportWriter.writeSwapperFinding(fw);
			if (paging)
				OsWatcherReportWriter.writePagingFinding(fw);
			if (lowFree)
				OsWatcherReportWriter.writeLowFreeMemoryFinding(fw);
			OsWatcherReportWriter.closeMemoryCritical(fw);
		} else
			OsWatcherReportWriter.writeMemoryNone(fw);
		tile(fw, charts, "Free Memory", "OSWg_OS_Memory_Free.jpg", "Free memory.");
		tile(fw, charts, "Swapping", "OSWg_OS_Memory_Swap.jpg", "Pages swapped in and out.");
		tile(fw, charts, "Scan Rate", "OSWg_OS_Memory_Scan_Rate.jpg", "Pages scanned.");
		OsWatcherReportWriter.writeMemoryFooter(fw);

		// With no disks parsed, a no-data section replaces the whole IO block.
		if (ad.statsByKey.isEmpty())
			OsWatcherReportWriter.writeIoNoData(fw, os);
		else {
			boolean util = !ad.bandResultsS.isEmpty(); // %util above 80
			boolean service = !ad.bandResultsU.isEmpty(); // service time above 10 ms
			boolean wait = !ad.bandResultsT.isEmpty(); // average wait above 20 ms
			boolean busy = any(ad.intervals, 10); // vmstat iowait above 10 %
			boolean slowService = false;
			// slowService becomes true when any disk has a groupC value above 500; it only shapes
			// the service-time finding.
			for (Iterator it = ad.statsByKey.values().iterator(); it.hasNext();)
				slowService |= any(((SignalGroups) it.next()).groupC, 500);
			if (util || service || wait || busy) {
				OsWatcherReportWriter.writeIoCriticalHeader(fw);
				if (service)
					OsWatcherReportWriter.writeServiceTimeFinding(fw, slowService);
				if (wait)
					OsWatcherReportWriter.writeAvgWaitFinding(fw, ArchiveData.debug);
				if (util)
					OsWatcherReportWriter.writeDeviceUtilFinding(fw);
				if (busy)
					OsWatcherReportWriter.writeDiskBusyFinding(fw);
				OsWatcherReportWriter.closeIoCritical(fw);
			} else
				OsWatcherReportWriter.writeIoNone(fw);
			OsWatcherReportWriter.writeServiceTimeTable(fw, deviceRows(ad.avgCByKeyS));
			OsWatcherReportWriter.writeWaitTimeTable(fw, deviceRows(ad.anonPagesMap));
			for (Iterator it = ad.statsByKey.keySet().iterator(); it.hasNext();) {
				String disk = (String) it.next();
				tile(fw, charts, "Disk " + disk, "OSWg_IO_" + disk + ".jpg", "Reads, writes, busy and wait of " + disk + ".");
			}
			OsWatcherReportWriter.writeIoFooter(fw);
		}

		// The no-data section appears only when there are neither netstat findings nor
		// interconnect series.
		if (!net && bs.rttSeriesMap.isEmpty())
			OsWatcherReportWriter.writeNetworkNoData(fw);
		else {
			// an interconnect delay: a traceroute hop above 5 ms or an RDS ping above 5000 usec (level 1)
			if (writeNetworkFindings(fw, os, nd, version.equals("CHM"),
					ArchiveData.interconnectDelayed || bs.rttLevelMap.containsValue(Integer.valueOf(1)), ArchiveData.interconnectUnreachable, ArchiveData.interconnectNoResponse))
				OsWatcherReportWriter.closeNetworkTabs(fw);
			else
				OsWatcherReportWriter.writeNetworkHeader(fw);
			fw.write("\n<div class=\"tab-content\">");
			// Four empty panes are written, and the first is the one marked active.
			String[] panes = { "netint", "netip", "netudp", "nettcp" };
			for (int i = 0; i < panes.length; i++)
				fw.write("\n<div id=\"" + panes[i] + "\" class=\"tab-pane fade" + (i == 0 ? " in active" : "") + "\"></div>");
			boolean usec = false;
			// One SampleSeries among the interconnect series is enough to switch all of them to
			// the microsecond graphs.
			for (Iterator it = bs.rttSeriesMap.values().iterator(); it.hasNext();)
				usec |= it.next() instanceof SampleSeries;
			if (usec)
				OsWatcherReportWriter.writeNetworkRttUsecGraphs(bs, charts, unix, false, false, fw);
			else
				OsWatcherReportWriter.writeNetworkRttGraphs(bs, charts, unix, false, false, fw);
		}
		if (nfs) {
			OsWatcherReportWriter.writeNfsHeader(fw);
			OsWatcherReportWriter.writeNfsFooter(fw);
		}
		fw.write("\n</div>");
		OsWatcherReportWriter.writeHtmlFooter(fw);
	}

	/* Writes the network findings header and items from the netstat parser's flags and the interconnect levels;
	 * false when there are none. A traceroute hop time holding "H" (!H) is an unreachable host, one holding "*" no response. */
	private static boolean writeNetworkFindings(FileWriter fw, String os, ReportData nd, boolean chm, boolean delay,
			boolean unreachable, boolean noResponse) {
		// The writers read the flag arrays by position, seven IP flags and eight UDP flags; a
		// source that lacks a check puts false at that position.
		boolean iface, tcpRate, tcpHigh, tcpOther = false;
		boolean[] ip, udp;
		// The NetstatReport type is tested before the CHM flag, so its flags win whenever nd is of
		// that type.
		if (nd instanceof NetstatReport) {
			NetstatReport r = (NetstatReport) nd;
			iface = r.interfaceWarning || r.interfaceIssueFound; // the verdicts of the interface findings text
			ip = new boolean[] { r.ipFragDroppedDupSeen || r.ipFragFailsUp, r.ipFragDroppedTimeoutSeen,
					r.reasmFailIncremented || r.ipReasmFindings, r.ipFragRatioPqHigh || r.ipFragRatioFcHigh || r.fragInHigh || r.fragOutHigh,
					r.ipDiscardRatioHigh, r.ipBadHeaderSeen || r.ipInHdrErrorsUp, r.reasmRatioHigh };
			udp = new boolean[] { r.udpNoSocketSeen || r.udpDroppedSeen || r.udpNoPortsUp, r.udpBroadcastSeen || r.udpDroppedAltSeen,
					r.udpInErrIncremented || r.udpInErrorsUp, r.udpOverflowSeen || r.udpRcvbufUp,
					r.udpBadChecksumSeen || r.udpCksumIncremented || r.udpCsumUp, r.udpInErrorRatioHigh,
					r.udpCksumRateHigh || r.udpCsumRatioHigh, r.udpOverflowRateHigh || r.udpBufferRatioHigh };
			tcpRate = r.tcpRateElevated || r.retransRateElevated || r.tcpRetransMid;
			tcpHigh = r.tcpRateHigh || r.retransRateHigh || r.tcpRetransHigh;
		} else if (chm) {
			iface = nd.interfaceIssueSeen;
			ip = new boolean[] { nd.ipFragFailFound, false, false, false, nd.ipDiscardedFound,
					nd.ipInvalidAddrFound || nd.ipUnknownProtoFound, nd.ipReassemblyFound };
			udp = new boolean[] { nd.udpUnknownPortSeen, false, nd.udpRecvErrorsSeen, false, false, false, false, false };
			tcpRate = nd.tcpRetransmitsSeen;
			tcpHigh = false;
			// Only the CHM branch sets tcpOther; it makes the TCP section appear, but
			// writeTcpFindings receives only tcpRate and tcpHigh.
			tcpOther = nd.tcpConnResetsSeen || nd.tcpConnFailuresSeen;
		} else {
			iface = nd.interfaceIssueSeen;
			ip = new boolean[] { nd.fragmentsDroppedDupSeen, nd.fragTimeoutSeen, nd.fragRecvRatioHigh, nd.fragCreatedRatioHigh,
					nd.discardRateHigh, nd.ipUnknownProtosSeen, nd.reassemblyFailedSeen };
			udp = new boolean[] { nd.noSocketSeen, nd.bcastNoSocketSeen, nd.recvErrorsSeen, nd.socketOverflowSeen,
					nd.badChecksumSeen, nd.udpDiscardRateHigh, false, false };
			tcpRate = nd.tcpRetransRateElevated;
			tcpHigh = nd.tcpRetransRateHigh;
		}
		boolean anyIp = false, anyUdp = false;
		for (int i = 0; i < ip.length; i++)
			anyIp |= ip[i];
		for (int i = 0; i < udp.length; i++)
			anyUdp |= udp[i];
		boolean tcp = tcpRate || tcpHigh || tcpOther;
		// With no flag at all, nothing is written, and false tells the caller to write the plain
		// header.
		if (!(iface || anyIp || anyUdp || tcp || delay || unreachable || noResponse))
			return false;
		OsWatcherReportWriter.writeNetworkCriticalHeader(fw);
		if (iface)
			OsWatcherReportWriter.writeInterfaceFindings(fw, os);
		if (anyIp)
			OsWatcherReportWriter.writeIpFindings(fw, os, ip[0], ip[1], ip[2], ip[3], ip[4], ip[5], ip[6]);
		if (tcp)
			OsWatcherReportWriter.writeTcpFindings(fw, tcpRate, tcpHigh);
		if (anyUdp)
			OsWatcherReportWriter.writeUdpFindings(fw, udp[0], udp[1], udp[2], udp[3], udp[4], udp[5], udp[6], udp[7]);
		if (delay)
			OsWatcherReportWriter.writeInterconnectDelay(fw);
		if (unreachable)
			OsWatcherReportWriter.writeInterconnectUnreachable(fw);
		if (noResponse)
			OsWatcherReportWriter.writeInterconnectNoResponse(fw);
		return true;
	}
}
