/*
 * Reads monitoring data and turns it into report output. There is a line parser for one CHM dump,
 * CSV-like .data files, HTML fragments for a dashboard page, and small helpers for chart text,
 * buttons, numbers and colours. parseChmData walks the dump once and pushes samples into static
 * stores in ArchiveParser and NetworkStats. checkArchiveTimes and findArchiveTimeRange read only
 * the stamp lines, to see which part of the file a begin/end range covers. The write...DataFile
 * methods turn BeatSeries contents into a header line plus one row per sample. The HTML methods
 * append fixed fragments to a caller-owned FileWriter and open and close nested elements across
 * calls, so each section must be written as header, items, close, then footer, in that order.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.AttributedString;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 * Every method below is static and keeps no state between calls. Shared state lives elsewhere:
 * ArchiveParser and NetworkStats, which parseChmData fills, and BeatSeries.sharedData, which
 * several data-file writers read.
 */
public class OsWatcherReportWriter
{

	public String hostName = null;
	String description = null;
	public boolean hasFindings = false;
	public boolean hasVcpus = false;
	public boolean useFullRange = true;
	public String statusText = null;
	public boolean enabled = false;
	public String reportTitle = null;

	/**
	 * Single pass over the lines of one CHM file, which fills the shared ArchiveParser and
	 * NetworkStats stores and returns the host, core and sample details as a ParseResult. Several flags
	 * carry state from line to line. processData says whether the lines after the latest timestamp
	 * line are inside the begin/end range. process, disk, nic and protos say which section the
	 * current line belongs to. Each one is set by one header line and cleared only by another, so
	 * the order of section headers in the file controls what is gathered. Almost every value is
	 * read as the text after the last space on its line. Only IOException is caught, so a value
	 * that does not parse as a number throws NumberFormatException out of this method. isUnix is
	 * not read.
	 */
	public static ParseResult parseChmData(String chmDir, boolean isUnix,
			Date beginDate, Date endDate)
	{
		// timestamp keeps the raw stamp text of the current sample, and that raw text is what
		// NetworkStats.addSnapshot receives. lastTimeStamp holds the same moment reformatted as
		// "MMM dd HH:mm:ss yyyy"; it is the label passed to ArchiveParser and stored in the
		// result.
		String timestamp = null;
		String lastTimeStamp = null;
		// paramlist is the most recent process row. It is replaced by a fresh list at every state
		// line, and the PROCESS AGGREGATE line and the flush after the loop reuse whichever list
		// was built last.
		ArrayList paramlist = new ArrayList();
		// newMap maps ps column names to positions in paramlist. mapPsColumns fills it once before
		// the loop, and every processTopLine call receives this same map.
		HashMap newMap = new HashMap();

		// countD counts DISK headers seen inside the range: the first disk block is 1, the next 2,
		// and so on. Each disk record is added with the number of the block it belongs to, so all
		// disks of one sample share a number.
		int countD = 0;
		// These four section flags are not touched by a timestamp line. A section still open at
		// the end of one sample therefore carries into the next sample until its own closing
		// header appears.
		int process = 0;
		int disk = 0;
		int nic = 0;
		int protos = 0;
		Date timestampDate = null;

		// disk values, the first two are always passed as "0"
		String queueLen = "0";
		// The disk fields are never cleared between entries. A disk entry that lacks, for example,
		// its iow line is recorded with the previous entry's iow value, and diskName stays "0"
		// until the first diskname line.
		String ioWaitTime = "0";
		String avserv = "0";
		String diskName = "0";
		String ior = "0";
		String iow = "0";
		String avwait = "0";
		// lineNumber is the zero-based index of the current line. It is kept only for the error
		// messages.
		String lineNumber = null;
		String host = null;

		// housekeeping variables
		int cpus = 1;
		// ptotal is 100 minus the cpuusage value, so a line ending in 12.5 gives 87.5. It is
		// copied into pitotal only at a cpusys line. Within a sample the cpuuage line must
		// therefore come before the cpusys line, or the previous sample's figure is used.
		double ptotal = 0.0;
		// The cpu and memory strings start as null and are never reset. Each addScaledRecord call
		// therefore gets the latest value seen, which may come from an earlier sample if a line is
		// missing from this one.
		String runq = null;
		String blockedq = null;
		String totalswap = null;
		String freemem = null;
		String pagein = null;
		String pageout = null;
		String intr = null;
		String csw = null;
		String puser = null;
		String psys = null;
		String pitotal = null;
		String piowait = null;
		// cores and cpus stay at 1 when no #cores or #vcpus line falls inside the range. Both are
		// copied into the ParseResult after the loop.
		int cores = 1;
		// The process fields start empty rather than null, so a row built before a field's line
		// has been seen holds an empty string in that slot. pmem and wchan are not assigned below
		// and stay empty in every row.
		String pid = "";
		String user = "";
		String rss = "";
		String mem = "";
		String pri = "";
		String command = "";
		String wchan = "";
		String pmem = "";
		// processData decides whether the lines after the current timestamp line are collected. It
		// is recomputed at every timestamp line.
		boolean processData = false;
		// firstProcess makes sure rangeStartTimestamp is written only once, from the first stamp
		// that is accepted.
		boolean firstProcess = true;
		// mpCount starts at -1 so that the first timestamp line makes it 0 and the second makes it
		// 1, which is when secondTimestamp is stored. With a begin date it is reset to 0 at the
		// first accepted stamp, so it reaches 1 again one stamp later. Example: with stamps s0 to
		// s5 and a range starting at s3, s1 is stored first and then replaced by s4.
		int mpCount = -1;
		String timestamp2 = null;
		// firstLastIndex is a one-shot flag. It is 1 until the first in-range stamp resets
		// mpCount, then 0 for the rest of the file.
		int firstLastIndex = 1;
		// The NIC and protocol fields, like the disk ones, keep their last value until a later
		// line overwrites them.
		String sid = null;
		String netRr = null;
		String netWr = null;
		String netEff = null;
		String nicErrors = null;
		String rcvpk = null;
		String iphdrerr = null;
		String ipaderr = null;
		String ipunkproto = null;
		String ipreasmfail = null;
		String ipfragfail = null;
		String tcpfailedconn = null;
		String tcpestablishedreset = null;
		String tcpretranseg = null;
		String udpunkport = null;
		String udprcverr = null;
		// settings gets secondTimestamp and rangeStartTimestamp inside the loop and the remaining
		// fields after it. It is returned even when reading the file failed.
		ParseResult settings = new ParseResult();

		try
		{
			DateFormat sdf = new SimpleDateFormat("dd/MM/yy HH:mm:ss");
			Date d1 = new Date();
			System.out.println("Parsing CHM data..." + sdf.format(d1));
			System.out.println("Parsing file " + chmDir + " ...");

			// readFileLines returns an empty array for a path that is not a regular file. A
			// missing dump therefore yields no samples and a ParseResult with null stamps and the
			// default counts, not an exception.
			String[] infile = readFileLines(chmDir);
			mapPsColumns(newMap);

			for (int counter = 0; counter < infile.length; counter++)
			{
				String line = null;

				line = infile[counter];
				lineNumber = String.valueOf(counter);
				// Stripping quotes and commas turns a line such as "name": "value", into name:
				// value. The text after the last space is then the bare value, and commas inside
				// numbers are removed as well.
				line = line.replaceAll("\"", ""); // remove all double
													// quotation marks
				line = line.replaceAll(",", ""); // remove all commas
				// Any line containing hostname: sets host, whether or not it is inside the range.
				// When several such lines exist, the last one wins.
				int index = line.indexOf("hostname:");
				if (index >= 0)
				{
					host = line.substring(line.lastIndexOf(" ") + 1);
				}
				// Every line that contains the word timestamp anywhere starts a new sample and
				// ends the range decision of the previous one.
				int index1 = line.indexOf("timestamp");
				if (index1 >= 0)
				{
					// The stamp text runs from two characters after the first colon up to the last
					// hyphen. The line must therefore carry a hyphen after the stamp. The slice is
					// then parsed with the pattern "yyyy-MM-dd HH.mm.ss".
					int index2 = line.indexOf(":");
					int index3 = line.lastIndexOf("-");
					// Collection is switched off first, so a stamp outside the range stops
					// gathering until a later stamp is accepted.
					processData = false;
					timestamp = line.substring(index2 + 2, index3);
					mpCount = mpCount + 1;
					SimpleDateFormat chmDateFormat = new SimpleDateFormat(
							"yyyy-MM-dd HH.mm.ss");
					try
					{
						// If parsing fails, timestampDate and lastTimeStamp keep the previous
						// stamp's values. The new sample is then labelled and range-checked with
						// that earlier time.
						timestampDate = chmDateFormat.parse(timestamp);
						SimpleDateFormat outputFormat = new SimpleDateFormat(
								"MMM dd HH:mm:ss yyyy");
						lastTimeStamp = outputFormat.format(timestampDate);
						// mpCount is 1 at the second stamp of the file, and again one stamp after
						// the range reset. The later write wins.
						if (mpCount == 1)
						{
							settings.secondTimestamp = lastTimeStamp;
						}
					} catch (ParseException pe)
					{
						System.out.println(
								"An exception occured in parseChm on line "
										+ lineNumber);
					}

					// With no begin date every sample is collected and endDate is never consulted.
					// With a begin date the range is inclusive at both ends, and endDate must be
					// non-null too.
					if (beginDate == null)
					{
						processData = true;
						if (firstProcess)
						{
							// Without a range, the first stamp line of the file sets
							// rangeStartTimestamp; the value is null if that stamp failed to
							// parse.
							settings.rangeStartTimestamp = lastTimeStamp;
							firstProcess = false;
						}
					} else
					{
						if ((timestampDate.after(beginDate))
								|| (timestampDate.equals(beginDate)))
						{
							if ((timestampDate.before(endDate))
									|| (timestampDate.equals(endDate)))
							{
								// An accepted stamp turns collection on for every line up to the
								// next timestamp line.
								processData = true;
								// Holds the most recent in-range stamp. It becomes
								// settings.rangeEndTimestamp when a range is given.
								timestamp2 = lastTimeStamp;

								// restart the sample count at the first
								// timestamp inside the begin/end range
								if (firstLastIndex == 1)
								{
									// The reset makes the first in-range sample number 0. Sample
									// numbers passed to processTopLine therefore count from the
									// start of the range, not from the start of the file.
									mpCount = 0;
									firstLastIndex = 0;
								}

								if (firstProcess)
								{
									settings.rangeStartTimestamp = lastTimeStamp;
									firstProcess = false;
								}
							}
						}
					}
				}

				// continue processing data for between the begin and end dates
				if (processData)
				{
					// parse #cores
					int index2 = line.indexOf("#cores");
					// #cores and #vcpus are read only inside the range. If several accepted
					// samples repeat them, the last value read is the one returned.
					if (index2 >= 0)
					{
						// grab everything from the last blank to end of line
						cores = Integer
								.parseInt(line.substring(line.lastIndexOf(" ")
										+ 1, line.length()));

					}

					// parse #vcpus
					int index1C = line.indexOf("#vcpus");
					if (index1C >= 0)
					{
						cpus = Integer.parseInt(line.substring(
								line.lastIndexOf(" ") + 1, line.length()));
					}

					// extract cpu variable cpuusage
					int index3C = line.indexOf("cpuusage[%]");
					if (index3C >= 0)
					{
						ptotal = 100.0 - Double.parseDouble(line.substring(
								line.lastIndexOf(" ") + 1, line.length()));
					}

					// extract cpu variable cpusys
					int indexD = line.indexOf("cpusys[%]");
					if (indexD >= 0)
					{
						// Like the other cpu and memory values, cpusys is kept as text and passed
						// on unparsed. Only cpuusage is turned into a number here.
						psys = line.substring(line.lastIndexOf(" ") + 1,
								line.length());
						// pitotal takes a snapshot of ptotal at this point; see ptotal for why the
						// line order matters.
						pitotal = String.valueOf(ptotal);
					}

					// extract cpu variable cpuuser
					int index4B = line.indexOf("cpuuser[%]");
					if (index4B >= 0)
					{
						puser = line.substring(line.lastIndexOf(" ") + 1,
								line.length());
					}

					int indexCPUIO = line.indexOf("cpuiowait[%]");
					if (indexCPUIO >= 0)
					{
						piowait = line.substring(line.lastIndexOf(" ") + 1,
								line.length());
					}
					// extract cpu variable procsoncpu
					int index5 = line.indexOf("#procsoncpu");
					if (index5 >= 0)
					{
						runq = line.substring(line.lastIndexOf(" ") + 1,
								line.length());
					}

					// extract cpu variable procs_blocked
					int index5B = line.indexOf("#procs_blocked");
					if (index5B >= 0)
					{
						blockedq = line.substring(line.lastIndexOf(" ") + 1,
								line.length());
					}

					// extract memory variable pgin
					int index6 = line.indexOf("pgin[");
					if (index6 >= 0)
					{
						pagein = line.substring(line.lastIndexOf(" ") + 1,
								line.length());
					}

					// extract memory variable pgout
					int index7 = line.indexOf("pgout[");
					if (index7 >= 0)
					{
						pageout = line.substring(line.lastIndexOf(" ") + 1,
								line.length());
					}

					// extract memory variable Total Swap [kb]
					int indext2 = line.indexOf("swaptotal[KB]");
					if (indext2 >= 0)
					{
						totalswap = line.substring(line.lastIndexOf(" ") + 1,
								line.length());
					}

					// extract memory variable free physical memory [kb]
					int indext3 = line.indexOf("physmemfree[KB]");
					if (indext3 >= 0)
					{
						freemem = line.substring(line.lastIndexOf(" ") + 1,
								line.length());
					}

					// extract cpu data (INTR value)
					int index8 = line.indexOf("intr");
					// The match is on the substring intr anywhere in the line. Every later line of
					// the sample that contains it replaces the stored value.
					if (index8 >= 0)
					{
						intr = line.substring(line.lastIndexOf(" ") + 1,
								line.length());
					}

					// extract cpu data (CSW value)
					int index9 = line.indexOf("ctxswtch");
					if (index9 >= 0)
					{
						csw = line.substring(line.lastIndexOf(" ") + 1,
								line.length());
					}

					// extract processes data
					int index10 = line.indexOf("#procs");
					// The #procs match also hits the #procsoncpu and #procs_blocked lines, so
					// those two are excluded before the process count is recorded.
					if (index10 >= 0)
					{
						int index10B = line.indexOf("#procsoncpu");
						int index10C = line.indexOf("#procs_blocked");
						if ((index10 >= 0) && (index10B < 0) && (index10C < 0))
						{
							String procCount = line.substring(
									line.lastIndexOf(" ") + 1, line.length());
							// The count is stored against timestampDate, the parsed date of the
							// current sample, not the formatted label.
							ArchiveParser.addSampleValue(timestampDate,
									Integer.parseInt(procCount));
						}
					}

					// start of a per process section
					int indexPs0 = line.indexOf("PROCESS");
					// An aggregate line also contains PROCESS, so it sets process to 1 here and
					// the next block clears it again. Swapping the two checks would leave the
					// process section open after every aggregate line.
					if (indexPs0 >= 0)
					{
						process = 1;
					}

					int indexPs = line.indexOf("PROCESS AGGREGATE");
					if (indexPs >= 0)
					{
						// The aggregate line ends the per-process rows of the sample. It clears
						// the flag, adds the sample label, and hands processTopLine the unmodified
						// aggregate line.
						process = 0;
						// create a ts label
						ArchiveParser.addDateToListG(lastTimeStamp);
						// pid is appended to the list left by the last state line, or to the
						// initial empty list if no process row has been built yet. That list grows
						// by one entry per aggregate line until a state line replaces it.
						paramlist.add(pid);
						ArchiveParser.processTopLine(newMap, paramlist,
								lastTimeStamp, mpCount, infile[counter],
								true);
					}

					// See if disk data was reached
					int indexD1 = line.indexOf("DISK");
					// DISK must start the line (index 0), unlike the other headers, which match
					// anywhere. Each such header opens a disk block, bumps countD and adds a date
					// label for the disk series.
					if (indexD1 == 0)
					{
						disk = 1; // flag as a disk sample line
						countD = countD + 1; // iterate the disk line counter
						// create a label for the timestamp
						ArchiveParser.addDateToListD(lastTimeStamp);
					}

					// A NIC header both closes the disk section and opens the NIC one. Nothing
					// else clears the disk flag.
					int nicIndicator = line.indexOf("NIC");
					if (nicIndicator >= 0)
					{
						disk = 0;
						nic = 1;
					}

					// FILESYSTEM is the only header that closes the NIC section.
					int nicDiscontinue = line.indexOf("FILESYSTEM");
					if (nicDiscontinue >= 0)
					{
						nic = 0;
					}

					// PROTOERR opens the protocol section. It is closed only by an ADVM line that
					// also contains [{, and that line records the protocol values.
					int protoIndicator = line.indexOf("PROTOERR");
					if (protoIndicator >= 0)
					{
						protos = 1;
					}
					int advm1 = line.indexOf("ADVM");
					// The snapshot is taken at every such ADVM line in range, even when no
					// PROTOERR section came before it. In that case the values are null or left
					// over from an earlier sample.
					if ((advm1 >= 0) && (line.indexOf("[{") >= 0))
					{
						protos = 0;
						// The snapshot uses the raw timestamp text, not the reformatted
						// lastTimeStamp used by the other stores.
						NetworkStats.addSnapshot(iphdrerr, ipaderr, ipunkproto,
								ipreasmfail, ipfragfail,
								tcpfailedconn, tcpestablishedreset,
								tcpretranseg, udpunkport, udprcverr,
								timestamp);
					}

					// Gather process variables internally
					if (process == 1)
					{
						// A ppid line also contains pid, so it is excluded to keep the process id
						// from being overwritten by the parent id.
						int index0 = line.indexOf("pid");
						if (index0 >= 0)
						{
							int index01 = line.indexOf("ppid");
							if (index01 < 0)
							{
								pid = line.substring(line.lastIndexOf(" ") + 1,
										line.length());
							}
						}

						// vmem fills slot 1 of the row, which mapPsColumns names VSZ. privatemem
						// fills slot 2, named RSS.
						int index1B = line.indexOf("vmem");
						if (index1B >= 0)
						{
							mem = line.substring(line.lastIndexOf(" ") + 1,
									line.length());
						}

						int index1D = line.indexOf("privatemem");
						if (index1D >= 0)
						{
							rss = line.substring(line.lastIndexOf(" ") + 1,
									line.length());
						}

						// Inside the process section a cpuusage line fills slot 3 of the row,
						// which mapPsColumns names %CPU.
						int index1P = line.indexOf("cpuusage");
						if (index1P >= 0)
						{
							pri = line.substring(line.lastIndexOf(" ") + 1,
									line.length());
						}

						// name matches any key that contains those letters. This block only runs
						// while the process section is open, so only keys inside it are affected.
						int index1E = line.indexOf("name");
						if (index1E >= 0)
						{
							command = line.substring(line.lastIndexOf(" ") + 1,
									line.length());
						}

						// user matches any key containing those letters, so the last such line
						// before the state line decides the value.
						int index1U = line.indexOf("user");
						if (index1U >= 0)
						{
							user = line.substring(line.lastIndexOf(" ") + 1,
									line.length());
						}

						// A state line completes a process row, built from the values gathered so
						// far in the slot order mapPsColumns expects. state must therefore be the
						// last field of each process entry, or the row mixes in values left over
						// from the previous process.
						int index1F = line.indexOf("state");
						if (index1F >= 0)
						{
							String pstat = line.substring(
									line.lastIndexOf(" ") + 1, line.length());
							paramlist = new ArrayList();
							paramlist.add(pid);
							paramlist.add(mem);
							paramlist.add(rss);
							paramlist.add(pri);
							paramlist.add(pstat);
							paramlist.add(user);
							paramlist.add(pmem);
							paramlist.add(wchan);
							paramlist.add(command);
							ArchiveParser.processTopLine(newMap, paramlist,
									lastTimeStamp, mpCount, infile[counter],
									true);
						}
					}

					// Gather information for the disk data internally
					if (disk == 1)
					{
						// Each disk field simply overwrites its slot. The record is only sent once
						// the util line arrives, so util has to be the last field of a disk entry.
						int index0 = line.indexOf("diskname");
						if (index0 >= 0)
						{
							diskName = line.substring(
									line.lastIndexOf(" ") + 1, line.length());
						}
						int indexR = line.indexOf("ior[");
						if (indexR >= 0)
						{
							ior = line.substring(line.lastIndexOf(" ") + 1,
									line.length());
						}
						int indexW = line.indexOf("iow[");
						if (indexW >= 0)
						{
							iow = line.substring(line.lastIndexOf(" ") + 1,
									line.length());
						}
						int index3 = line.indexOf("wait[MSEC]");
						if (index3 >= 0)
						{
							avwait = line.substring(line.lastIndexOf(" ") + 1,
									line.length());
						}
						int index4 = line.indexOf("svctm[MSEC]");
						if (index4 >= 0)
						{
							avserv = line.substring(line.lastIndexOf(" ") + 1,
									line.length());
						}

						// % utilization completes the disk record
						int indexU = line.indexOf("util[");
						// util closes a disk record: the disk name is registered, then one sample
						// is added carrying the block number countD and the latest field values.
						if (indexU >= 0)
						{
							String util = line.substring(
									line.lastIndexOf(" ") + 1, line.length());
							ArchiveParser.registerKeyIfAbsent(diskName);
							ArchiveParser.addStatSample(countD, queueLen,
									ioWaitTime, avserv, util, diskName, ior,
									iow, avwait);
						}
					}

					// Gather information for the nic data internally
					if (nic == 1)
					{
						// id/name sets the interface id used by the next pktsout line. pktsout
						// closes a NIC record the same way util closes a disk record.
						int indexNic = line.indexOf("id/name");
						if (indexNic >= 0)
						{
							sid = line.substring(line.lastIndexOf(" ") + 1,
									line.length());
						}
						int indexNicRcvPk = line.indexOf("netrr[");
						if (indexNicRcvPk >= 0)
						{
							netRr = line.substring(line.lastIndexOf(" ") + 1,
									line.length());
						}
						int index2B = line.indexOf("netwr[");
						if (index2B >= 0)
						{
							netWr = line.substring(line.lastIndexOf(" ") + 1,
									line.length());
						}
						int indexNicUt = line.indexOf("neteff[");
						if (indexNicUt >= 0)
						{
							netEff = line.substring(line.lastIndexOf(" ") + 1,
									line.length());
						}
						int indexNicErrors = line.indexOf("nicerrors[");
						if (indexNicErrors >= 0)
						{
							nicErrors = line.substring(
									line.lastIndexOf(" ") + 1, line.length());
						}
						int indexPktsIn = line.indexOf("pktsin[");
						if (indexPktsIn >= 0)
						{
							rcvpk = line.substring(line.lastIndexOf(" ") + 1,
									line.length());
						}
						int indexPktsOut = line.indexOf("pktsout[");
						if (indexPktsOut >= 0)
						{
							String sendpk = line.substring(
									line.lastIndexOf(" ") + 1, line.length());
							// The interface id is registered at every record, so repeated ids are
							// passed again for each sample.
							ArchiveParser.registerEntry(sid);
							ArchiveParser.addDataRow(sid, netRr, netWr,
									netEff, nicErrors, rcvpk, sendpk);
						}
					}

					// Gather information for the protocol data internally
					if (protos == 1)
					{
						// Protocol counters are only held here. They reach NetworkStats when the
						// closing ADVM line is seen.
						int index0454 = line.indexOf("IPHdrErr");
						if (index0454 >= 0)
						{
							iphdrerr = line.substring(
									line.lastIndexOf(" ") + 1, line.length());
						}
						int index0454C = line.indexOf("IPAddrErr");
						if (index0454C >= 0)
						{
							ipaderr = line.substring(line.lastIndexOf(" ") + 1,
									line.length());
						}
						int index0454D = line.indexOf("IPUnkProto");
						if (index0454D >= 0)
						{
							ipunkproto = line.substring(
									line.lastIndexOf(" ") + 1, line.length());
						}
						int index0454E = line.indexOf("IPReasFail");
						if (index0454E >= 0)
						{
							ipreasmfail = line.substring(
									line.lastIndexOf(" ") + 1, line.length());
						}
						int index0454F = line.indexOf("IPFragFail");
						if (index0454F >= 0)
						{
							ipfragfail = line.substring(
									line.lastIndexOf(" ") + 1, line.length());
						}
						int index0455 = line.indexOf("TCPFailedConn");
						if (index0455 >= 0)
						{
							tcpfailedconn = line.substring(
									line.lastIndexOf(" ") + 1, line.length());
						}
						int index0456 = line.indexOf("TCPEstRst");
						if (index0456 >= 0)
						{
							tcpestablishedreset = line.substring(
									line.lastIndexOf(" ") + 1, line.length());
						}
						int index0457 = line.indexOf("TCPRetraSeg");
						if (index0457 >= 0)
						{
							tcpretranseg = line.substring(
									line.lastIndexOf(" ") + 1, line.length());
						}
						int index0458 = line.indexOf("UDPUnkPort");
						if (index0458 >= 0)
						{
							udpunkport = line.substring(
									line.lastIndexOf(" ") + 1, line.length());
						}
						int index0459 = line.indexOf("UDPRcvErr");
						if (index0459 >= 0)
						{
							udprcverr = line.substring(line.lastIndexOf(" ") + 1,
									line.length());
						}

					}

					// ASM instance line closes the cpu/memory sample
					int indexASMDB = line.indexOf("ASMINST_DB");
					// The cpu and memory record is built from the latest values gathered, with
					// null in the positions this input does not supply. It is keyed by the parsed
					// sample date.
					if (indexASMDB >= 0)
					{
						ArchiveParser.addScaledRecord(timestampDate, runq,
								blockedq, null, totalswap, freemem, null,
								pagein, pageout, intr, csw, puser, psys,
								pitotal, piowait, null, cores);
					}

				}
			}

			// When the file ends while collection is on, one more date label and processTopLine
			// call are made. They use a blank line in place of an aggregate line and the last list
			// built.
			if (processData)
			{
				// create a ts label
				ArchiveParser.addDateToListG(lastTimeStamp);
				ArchiveParser.processTopLine(newMap, paramlist,
						lastTimeStamp, mpCount, "  ", true);
			}

			Date d2 = new Date();
			System.out.println(
					"Parsing CHM data completed." + sdf.format(d2));

		} catch (IOException e)
		{
			e.printStackTrace();
			System.out.println(
					"A IO exception occured in parseChm on line " + lineNumber);
		}
		// These assignments run after the catch, so an IOException still returns a ParseResult
		// holding whatever was gathered before the failure.
		settings.hostName = host;
		settings.cpuCount = cores;
		settings.vcpuCount = cpus;
		// sampleInterval is a constant here; it is not derived from the spacing of the stamps.
		settings.sampleInterval = 5;

		// Without a range, rangeEndTimestamp is the last stamp in the file. With a range, it is the last
		// stamp inside the range, or null if no stamp fell inside it.
		if (beginDate == null)
		{
			settings.rangeEndTimestamp = lastTimeStamp;
		} else
		{
			settings.rangeEndTimestamp = timestamp2;
		}

		// lastTimestamp is the last stamp that parsed anywhere in the file, even when it lies
		// outside the range.
		settings.lastTimestamp = lastTimeStamp;

		return settings;
	}

	/**
	 * Names the slots of the rows parseChmData builds: each index equals the position at which
	 * that field is added to paramlist. For example, the vmem value in slot 1 is labelled VSZ and
	 * the cpuusage value in slot 3 is labelled %CPU. Adding or reordering fields there needs the
	 * same change here.
	 */
	private static void mapPsColumns(HashMap parameterMap)
	{
		// add entries to the ps map
		parameterMap.put("PID", 0);
		parameterMap.put("VSZ", 1);
		parameterMap.put("RSS", 2);
		parameterMap.put("%CPU", 3);
		parameterMap.put("S", 4);
		parameterMap.put("USER", 5);
		parameterMap.put("%MEM", 6);
		parameterMap.put("WCHAN", 7);
		parameterMap.put("COMMAND", 8);

	}

	/**
	 * Reads the whole file into memory, one element per line without line terminators, using the
	 * platform default charset. A path that is missing or names a directory yields an empty array.
	 * Read errors propagate as IOException, and the reader is closed in either case.
	 */
	private static String[] readFileLines(String path) throws IOException
	{
		File file = new File(path);
		if (!file.isFile())
		{
			return new String[0];
		}
		ArrayList lines = new ArrayList();
		BufferedReader reader = new BufferedReader(new FileReader(file));
		try
		{
			String line;
			while ((line = reader.readLine()) != null)
			{
				lines.add(line);
			}
		} finally
		{
			reader.close();
		}
		return (String[]) lines.toArray(new String[lines.size()]);
	}

	/**
	 * File.list returns null when the path is not a directory or cannot be read; that case becomes
	 * an empty array here. The names are sorted so that file indices, such as those in a
	 * FileRange, refer to a stable order.
	 */
	private static String[] listFileNames(String dirPath)
	{
		String[] names = new File(dirPath).list();
		if (names == null)
		{
			return new String[0];
		}
		Arrays.sort(names);
		return names;
	}

	/**
	 * Finds which stamps of the dump bracket beginDate and endDate, reading only the timestamp
	 * lines; both dates must be non-null because every stamp is compared with them. Example: with
	 * stamps t1 < t2 < t3, beginDate between t1 and t2, and endDate between t2 and t3, startDate
	 * is t1 with startFound true, and endDate is t2 with endFound true.
	 */
	public static FileRange checkArchiveTimes(String chmDir, boolean isUnix,
			Date beginDate, Date endDate)
	{
		String timestamp2 = null;
		Date timestampDate = null;
		Date beginDateF = null;
		Date endDateF = null;
		boolean beginFoundF = false;
		boolean endFoundF = false;
		boolean inRangeIndicatorF = false;
		int firstInd = 1;
		String firstTimeStamp = null;
		String lineNumber = null;

		FileRange archiveRange = new FileRange();

		try
		{
			DateFormat sdf = new SimpleDateFormat("dd/MM/yy HH:mm:ss");
			Date d1 = new Date();
			System.out.println(
					"Checking for valid begin/end times in the CHM file... "
							+ sdf.format(d1));

			String[] infile = readFileLines(chmDir);

			for (int counter = 0; counter < infile.length; counter++)
			{
				String line = null;

				line = infile[counter];
				// Every line of the file is echoed to standard output, so the output grows with
				// the size of the file.
				System.out.println("line=" + line);
				line = line.replaceAll("\"", ""); // remove all double
													// quotation marks
				line = line.replaceAll(",", ""); // remove all commas
				int index1 = line.indexOf("timestamp");
				if (index1 >= 0)
				{
					int index2 = line.indexOf(":");
					int index3 = line.lastIndexOf("-");
					// Same stamp extraction as parseChmData: from two characters past the first
					// colon to the last hyphen.
					String timestamp = line.substring(index2 + 2, index3);
					SimpleDateFormat chmDateFormat = new SimpleDateFormat(
							"yyyy-MM-dd HH.mm.ss");
					try
					{
						System.out.println("timestamp= " + timestamp);
						// On a parse failure, timestampDate keeps the previous stamp, and the
						// comparisons below run with that older value.
						timestampDate = chmDateFormat.parse(timestamp);
						SimpleDateFormat outputFormat = new SimpleDateFormat(
								"MMM dd HH:mm:ss yyyy");
						timestamp2 = outputFormat.format(timestampDate);
						outputFormat.format(beginDate);
						System.out.println("timestamp2= " + timestamp2);
					} catch (ParseException pe)
					{
						System.out.println(
								"An exception occured in parseChm on line "
										+ lineNumber);
					}

					// Only the first stamp runs this block. If the file starts after beginDate,
					// that first stamp becomes the begin and startFound stays false.
					// inRangeIndicatorF then stops the check below from replacing it.
					if (firstInd == 1)
					{
						// firstTimeStamp is the formatted first stamp whatever the range. It
						// becomes startTimestamp of the result.
						firstTimeStamp = timestamp2;
						// A first stamp equal to beginDate is not after it, so it skips this
						// block. The check below then picks it up and sets startFound true.
						if (beginDate.before(timestampDate) == true)
						{
							beginDateF = timestampDate;
							beginFoundF = false;
							inRangeIndicatorF = true;
						}
						firstInd = 0;
					}

					// see if the begin date corresponds to this data
					boolean t2 = timestampDate.before(beginDate);
					// A stamp at or before beginDate replaces the candidate each time. After the
					// loop, beginDateF is therefore the latest such stamp.
					boolean t = timestampDate.equals(beginDate);
					if (((t2 == true) || t) && (inRangeIndicatorF == false))
					{
						beginDateF = timestampDate;
						beginFoundF = true;
					}

					// test of end date
					if (timestampDate.before(endDate) == true)
					{
						// The end follows the same pattern: each stamp at or before endDate
						// overwrites endDateF, leaving the latest one.
						endDateF = timestampDate;
						endFoundF = true;
					} else if (timestampDate.equals(endDate) == true)
					{
						endDateF = timestampDate;
						endFoundF = true;
					}

				}
			}
		} catch (IOException e)
		{
			e.printStackTrace();
			System.out.println(
					"A IO exception occured in parseChm on line " + lineNumber);
		}

		// startDate is null only when no stamp parsed at all. endDate is null when every stamp
		// lies after endDate.
		archiveRange.startDate = beginDateF;
		archiveRange.endDate = endDateF;

		// The CHM dump is one file, so the file window is [0, 1) whatever the stamps found.
		archiveRange.startIndex = 0;
		archiveRange.endIndex = 1;
		archiveRange.startFound = beginFoundF;
		archiveRange.endFound = endFoundF;

		// timestampDate here is the last stamp in the file. When endDate lies beyond it, endFound
		// is cleared even though an end stamp was recorded above. With no stamp in the file it
		// stays false.
		if ((timestampDate != null) && endDate.after(timestampDate))
		{
			archiveRange.endFound = false;
		}
		archiveRange.startTimestamp = firstTimeStamp;
		// endTimestamp is the last stamp in the file, not the stamp chosen for endDate.
		archiveRange.endTimestamp = timestamp2;
		return archiveRange;
	}

	/**
	 * Returns only the first and last stamps of the file, formatted as "MMM dd HH:mm:ss yyyy". If
	 * a stamp fails to parse, timestamp2 keeps the previous value. If the first stamp fails,
	 * startTimestamp stays null.
	 */
	public static FileRange findArchiveTimeRange(String chmDir, boolean isUnix)
	{
		// timestamp2 ends as the last stamp that parsed, and firstTimeStamp as the value of
		// timestamp2 right after the first stamp line. Both stay null for a file without stamp
		// lines or a path that is not a regular file.
		String timestamp2 = null;
		int firstInd = 1;
		String firstTimeStamp = null;
		String lineNumber = null;

		FileRange archiveRange = new FileRange();

		try
		{
			DateFormat sdf = new SimpleDateFormat("dd/MM/yy HH:mm:ss");
			Date d1 = new Date();
			System.out.println(
					"Checking for valid begin/end times in the CHM file (chmCheckArchiveTimes)..."
							+ sdf.format(d1));

			String[] infile = readFileLines(chmDir);

			for (int counter = 0; counter < infile.length; counter++)
			{
				String line = null;
				line = infile[counter];
				line = line.replaceAll("\"", ""); // remove all double
													// quotation marks
				line = line.replaceAll(",", ""); // remove all commas
				int index1 = line.indexOf("timestamp");
				if (index1 >= 0)
				{
					int index2 = line.indexOf(":");
					int index3 = line.lastIndexOf("-");
					// Same stamp extraction as parseChmData, so the same line layout is required.
					String timestamp = line.substring(index2 + 2, index3);
					SimpleDateFormat chmDateFormat = new SimpleDateFormat(
							"yyyy-MM-dd HH.mm.ss");
					try
					{
						Date timestampDate = chmDateFormat.parse(timestamp);
						SimpleDateFormat outputFormat = new SimpleDateFormat(
								"MMM dd HH:mm:ss yyyy");
						timestamp2 = outputFormat.format(timestampDate);
					} catch (ParseException pe)
					{
						System.out.println(
								"An exception occured in parseChm on line "
										+ lineNumber);
					}

					if (firstInd == 1)
					{
						firstTimeStamp = timestamp2;
						firstInd = 0;
					}

				}
			}

		} catch (IOException e)
		{
			e.printStackTrace();
			System.out.println(
					"A IO exception occured in parseChm on line " + lineNumber);
		}

		archiveRange.startTimestamp = firstTimeStamp;
		archiveRange.endTimestamp = timestamp2;
		return archiveRange;
	}

	/**
	 * Opens the CPU section with a no-findings heading and leaves five elements open: section,
	 * container, row, well and inner row. writeCpuCriticalHeader followed by closeCpuCritical
	 * leaves the same nesting, so either path continues with gallery items and ends with
	 * writeDetailsButtonFooter.
	 */
	public static void writeCpuNoneSection(FileWriter fw)
	{
		try
		{
			fw.write("\n        <div class=\"content cpu\" id=\"menu-2\">");
			fw.write("\n            <div class=\"container\">");
			fw.write("\n                <div class=\"row\">");
			fw.write("\n                    <div class=\"col-md-12 col-sm-12\">");
			fw.write("\n                        <p style=\"font-size:20px\">");
			fw.write("\n                            <span style=\"color:green;\">");
			fw.write("\n                                <i class=\"fa fa-microchip\" aria-hidden=\"true\"></i>");
			fw.write("\n                            </span>");
			fw.write("\n                            CPU Findings: None");
			fw.write("\n                        </p><br>");
			fw.write("\n                    </div>");
			fw.write("\n                </div>");
			fw.write("\n                <div class=\"row\">");
			fw.write("\n                    <div class=\"well\">");
			fw.write("\n                        <div class=\"row\">");

		} catch (IOException ae)
		{
			System.out.println(
					"Exception encountered when trying to create new file under profile.");
		}
	}

	/**
	 * Opens the CPU section with a red critical heading and an expandable list whose ids end in 5.
	 * The CPU finding methods append li items into that list, and closeCpuCritical must follow
	 * them.
	 */
	public static void writeCpuCriticalHeader(FileWriter fw)
	{
		try
		{
			fw.write("\n        <div class=\"content cpu\" id=\"menu-2\">");
			fw.write("\n            <div class=\"container\">");
			fw.write("\n                <div class=\"row\">");
			fw.write("\n                    <div class=\"col-md-12 col-sm-12\">");
			fw.write("\n                       <p style=\"font-size:20px\">");
			fw.write("\n                         <span style=\"color:red;\">");
			fw.write("\n                           <i class=\"fa fa-microchip\" aria-hidden=\"true\"></i>");
			fw.write("\n                         </span>");
			fw.write("\n                         CPU Critical Findings:");
			fw.write("\n                       </p>");
			fw.write("\n\t\t\t     <!-- <p style=\"font-size:20px\"><span style=\"color:red;\">&#9888;</span>CPU Critical Findings:</p>-->");
			fw.write("\n                       <div id=\"listContainer5\">");
			fw.write("\n                         <div class=\"listControl5\">");
			fw.write("\n                            <a class=\"btn-sm btn-warning\" id=\"expandList5\">Expand All</a>");
			fw.write("\n                            <a class=\"btn-sm btn-warning\" id=\"collapseList5\">Collapse All</a>");
			fw.write("\n                         </div>");
			fw.write("\n                         <ul id=\"expList5\">");
		} catch (IOException ae)
		{
			System.out.println(
					"Exception encountered when trying to create new file under profile.");
		}
	}

	/**
	 * Closes the list, its container, the column and the row opened by writeCpuCriticalHeader. It
	 * then opens row, well and row for the gallery, ending in the same nesting as
	 * writeCpuNoneSection.
	 */
	public static void closeCpuCritical(FileWriter fw)
	{
		try
		{
			fw.write("\n\t\t\t\t\t\t\t</ul>");
			fw.write("\n\t\t\t\t\t\t</div>");
			fw.write("\n\t\t\t\t\t</div>");
			fw.write("\n\t\t\t\t\t<br>");
			fw.write("\n\t\t\t\t</div>");
			fw.write("\n                <div class=\"row\">");
			fw.write("\n                    <div class=\"well\">");
			fw.write("\n                        <div class=\"row\">");
		} catch (IOException ae)
		{
			System.out.println(
					"Exception encountered when trying to create new file under profile.");
		}
	}

	/**
	 * Closes the three gallery elements, adds a centred Show Details button, then closes the
	 * container and the section. The same script block is emitted by writeIoFooter,
	 * writeMemoryFooter, writeNfsFooter and writeSectionFooter, and every copy defines the same
	 * myFunction, which opens ../analysis.txt in a small window.
	 */
	public static void writeDetailsButtonFooter(FileWriter fw)
	{
		try
		{
			fw.write("\n\t\t\t\t\t\t</div>");
			fw.write("\n\t\t\t\t\t</div>");
			fw.write("\n\t\t\t\t</div>");
			fw.write("\n\t\t\t\t<div class=\"row\">");
			fw.write("\n\t\t\t\t\t<div align=\"center\">");
			fw.write("\n\t\t\t\t\t\t<button class=\"btn btn-info\" onclick=\"myFunction()\">Show Details</button>");
			fw.write("\n                        <script>");
			fw.write(
					"\n                            function myFunction() {");
			fw.write("\n                                window.open(\"../analysis.txt\", \"\", \"width=550,height=170,0,status=0,scrollbars=1\");");
			fw.write("\n                            }");
			fw.write("\n                        </script>");

			fw.write("\n                    </div>");
			fw.write("\n                </div>");
			fw.write("\n            </div>");
			fw.write("\n        </div>");
			fw.write("\n");
			fw.write("\n");

		} catch (IOException ae)
		{
			System.out.println(
					"Exception encountered when trying to create new file under profile.");
		}
	}

	/**
	 * Appends one finding item with a nested checklist. It must be written between
	 * writeCpuCriticalHeader and closeCpuCritical so that the li lands inside that list.
	 */
	public static void writeRunQueueHigh(FileWriter fw)
	{
		try
		{
			fw.write(
					"\n                <li>");
			fw.write(
					"\n                    Run Queue was observed to be high. The number of active processes greater than 3 times the number of physical cpu. System is approaching or exceeding cpu capacity.");
			fw.write(
					"\n                    <ul>");
			fw.write(
					"\n                        <li>");
			fw.write(
					"\n                            Check for an unexpectedly high number of processes to be running concurrently.");
			fw.write(
					"\n                        </li>");
			fw.write(
					"\n                        <li>");
			fw.write(
					"\n                            Check for a possible login storm.");
			fw.write(
					"\n                        </li>");
			fw.write(
					"\n                        <li>");
			fw.write(
					"\n                            Check AWR report for high mutex or latch waits.");
			fw.write(
					"\n                        </li>");
			fw.write(
					"\n                    </ul>");
			fw.write("\n                </li>");
		} catch (IOException ae)
		{
			System.out.println(
					"Exception encountered when trying to create new file under profile.");
		}
	}

	/**
	 * Same item structure as writeRunQueueHigh, for CPU time spent in system mode.
	 */
	public static void writeKernelCpuHigh(FileWriter fw)
	{
		try
		{
			fw.write(
					"\n                <li>");
			fw.write(
					"\n                    The amount of CPU being run in system (kernal) mode is considered high. The system may be approaching or exceeding cpu capacity or doing too much kernal management.");
			fw.write(
					"\n                    <ul>");
			fw.write(
					"\n                        <li>");
			fw.write(
					"\n                            Check why large amount of cpu is running in kernel mode.");
			fw.write(
					"\n                        </li>");
			fw.write(
					"\n                        <li>");
			fw.write(
					"\n                            Check top utility to identify top cpu consumers.");
			fw.write(
					"\n                        </li>");
			fw.write(
					"\n                        <li>");
			fw.write(
					"\n                            Check if system is undersized with respect to cpu capacity.");
			fw.write(
					"\n                        </li>");
			fw.write(
					"\n                    </ul>");
			fw.write("\n                </li>");
		} catch (IOException ae)
		{
			System.out.println(
					"Exception encountered when trying to create new file under profile.");
		}
	}

	/**
	 * Same item structure, with a single check under the utilisation finding.
	 */
	public static void writeCpuOver90(FileWriter fw)
	{
		try
		{
			fw.write(
					"\n                <li>");
			fw.write(
					"\n                    CPU utilization is over 90%.");
			fw.write(
					"\n                    <ul>");
			fw.write(
					"\n                        <li>");
			fw.write(
					"\n                            Check top utility to identify top cpu consumers.");
			fw.write(
					"\n                        </li>");
			fw.write(
					"\n                    </ul>");
			fw.write("\n                </li>");
		} catch (IOException ae)
		{
			System.out.println(
					"Exception encountered when trying to create new file under profile.");
		}
	}

	/**
	 * Same item structure, for a blocked queue larger than the run queue.
	 */
	public static void writeBlockedQueueHigh(FileWriter fw)
	{
		try
		{
			fw.write(
					"\n                <li>");
			fw.write(
					"\n                    The number of processes on the cpu blocked queue exceeded the number of processes on the cpu run queue.");
			fw.write(
					"\n                    <ul>");
			fw.write(
					"\n                        <li>");
			fw.write(
					"\n                            Check alert.log for oracle trace files being created.");
			fw.write(
					"\n                        </li>");
			fw.write(
					"\n                        <li>");
			fw.write(
					"\n                            Check for a large amount of trace files being created in the Oracle trace directory.");
			fw.write(
					"\n                        </li>");
			fw.write(
					"\n                    </ul>");
			fw.write("\n                </li>");
		} catch (IOException ae)
		{
			System.out.println(
					"Exception encountered when trying to create new file under profile.");
		}
	}

	/**
	 * Writes the NIC rows held in BeatSeries.sharedData, not in bs, to nic.data: a header line,
	 * then each preformatted row as-is. bs only supplies the window: with endIndex 0 every row is
	 * written, otherwise rows startIndex to endIndex - 1. Example: startIndex 2 and endIndex 5
	 * write rows 2, 3 and 4. An endIndex beyond the row count throws IndexOutOfBoundsException,
	 * which this method does not catch.
	 */
	public static void writeNicDataFile(BeatSeries bs, String outputPath,
			boolean isUnix)
	{
		String fileName = null;
		int strtx = 0;
		int stpx = 0;
		if (bs.endIndex == 0)
		{
			strtx = 0;
			stpx = BeatSeries.sharedData.nicRows.size();
		} else
		{
			strtx = bs.startIndex;
			stpx = bs.endIndex;
		}

		try
		{
			// generate a nic data file for use by report
			fileName = null;

			// The separator follows isUnix, not the running platform. A null outputPath falls back
			// to a relative data directory, resolved against the working directory.
			if (isUnix)
			{
				if (outputPath != null)
				{
					fileName = outputPath + "/nic.data";
				} else
				{
					fileName = "data/nic.data";
				}
			} else
			{ // windows
				if (outputPath != null)
				{
					fileName = outputPath + "\\nic.data";
				} else
				{
					fileName = "data\\nic.data";
				}
			}
			File nicDataFile = new File(fileName);
			// FileWriter replaces any existing file of that name. A missing directory raises an
			// IOException, which is reported below.
			FileWriter nicwr = new FileWriter(nicDataFile);

			// write the header line
			nicwr.write(
					"date, name, rxPkt [#/s], rxErr [#/s], rxDscrd [#/s], txPkt [#/s], txErr [#/s], txDscrd [#/s]");
			nicwr.write("\n");

			// The guard skips the loop when the window is empty or reversed, leaving a file that
			// holds only the header.
			if (stpx > strtx)
			{
				for (int i = strtx; i < stpx; i++)
				{
					nicwr.write(BeatSeries.sharedData.nicRows.get(i) + "\n");
				}
			}

			// close fileWriter
			nicwr.close();
		} catch (IOException e)
		{
			System.out.println("Exception on filename= " + fileName);
			e.printStackTrace();
			System.out.println("Exception encountered.");
		}
	}

	/**
	 * Writes one comma-separated row per date label in the window, pairing dateLabels entry i with
	 * entry i of each value list. Every non-empty list must therefore reach the end of the window.
	 * A list that is empty for this host leaves its column blank, so the column count stays fixed.
	 */
	public static void writeCpuDataFile(BeatSeries bs, String outputPath,
			boolean isUnix)
	{
		String fileName = null;
		int strtx = 0;
		int stpx = 0;
		// With endIndex 0 the window is every date label. Otherwise it is [startIndex, endIndex),
		// and the value lists are indexed by the same positions.
		if (bs.endIndex == 0)
		{
			strtx = 0;
			stpx = bs.dateLabels.size();
		} else
		{
			strtx = bs.startIndex;
			stpx = bs.endIndex;
		}

		try
		{
			// generate a cpu data file for use by report
			fileName = null;

			if (isUnix)
			{
				if (outputPath != null)
				{
					fileName = outputPath + "/cpu.data";
				} else
				{
					fileName = "data/cpu.data";
				}
			} else
			{ // windows
				if (outputPath != null)
				{
					fileName = outputPath + "\\cpu.data";
				} else
				{
					fileName = "data\\cpu.data";
				}
			}
			File cpuDataFile = new File(fileName);
			FileWriter cpuwr = new FileWriter(cpuDataFile);
			// The inner try/finally closes the file even when a row fails, including on an
			// unchecked exception from a list that is too short.
			try
			{

			// write the header line
			cpuwr.write("Date, cpuQ [#], procsBlocked [#] , WaitQueue, usage [%], system [%], user [%] , ioWait [%], Steal [%], Intr [#/s], osName, Cores [#], vCpus [#] ");
			cpuwr.write("\n");

			if (stpx > strtx)
			{
				for (int i = strtx; i < stpx; i++)
				{
					// The date label is always the first field; the remaining columns follow the
					// order of the header above.
					cpuwr.write(bs.dateLabels.get(i) + ", ");

					if (bs.cpuQueueValues.isEmpty() != true)
					{
						// Values are printed with no decimals, rounding half up: 2.5 prints as 3
						// and 0.4 as 0.
						String value = String.format("%.0f",
								bs.cpuQueueValues.get(i));
						cpuwr.write(value + ", ");
					} else
					{
						cpuwr.write(", ");
					}

					if (bs.blockedValues.isEmpty() != true)
					{
						String value = String.format("%.0f",
								bs.blockedValues.get(i));
						cpuwr.write(value + ", ");
					} else
					{
						cpuwr.write(", ");
					}

					if (bs.waitQueueValues.isEmpty() != true)
					{
						String value = String.format("%.0f",
								bs.waitQueueValues.get(i));
						cpuwr.write(value + ", ");
					} else
					{
						cpuwr.write(", ");
					}

					if (bs.usageValues.isEmpty() != true)
					{
						String value = String.format("%.0f",
								bs.usageValues.get(i));
						cpuwr.write(value + ", ");
					} else
					{
						cpuwr.write(", ");
					}

					if (bs.systemValues.isEmpty() != true)
					{
						String value = String.format("%.0f",
								bs.systemValues.get(i));
						cpuwr.write(value + ", ");
					} else
					{
						cpuwr.write(", ");
					}

					if (bs.userValues.isEmpty() != true)
					{
						String value = String.format("%.0f",
								bs.userValues.get(i));
						cpuwr.write(value + ", ");
					} else
					{
						cpuwr.write(", ");
					}

					if (bs.ioWaitValues.isEmpty() != true)
					{
						String value = String.format("%.0f",
								bs.ioWaitValues.get(i));
						cpuwr.write(value + ", ");
					} else
					{
						cpuwr.write(", ");
					}

					if (bs.stealValues.isEmpty() != true)
					{
						String value = String.format("%.0f",
								bs.stealValues.get(i));
						cpuwr.write(value + ", ");
					} else
					{
						cpuwr.write(", ");
					}

					if (bs.interruptValues.isEmpty() != true)
					{
						String value = String.format("%.0f",
								bs.interruptValues.get(i));
						cpuwr.write(value + ", ");
					} else
					{
						cpuwr.write(", ");
					}

					// osName, cores and vcpus are per-host values, so the same figures repeat on
					// every row. A null name or a zero count is written as an empty field.
					if (bs.osName != null)
					{
						cpuwr.write(bs.osName + ", ");
					} else
					{
						cpuwr.write(", ");
					}

					if (bs.cores != 0)
					{
						cpuwr.write(bs.cores + ", ");
					} else
					{
						cpuwr.write(", ");
					}

					// The last field ends with a space instead of a comma, matching the trailing
					// space in the header line.
					if (bs.vcpus != 0)
					{
						cpuwr.write(bs.vcpus + " ");
					} else
					{
						cpuwr.write(" ");
					}

					cpuwr.write("\n");
				}
			}

			} finally
			{
				// close fileWriter
				cpuwr.close();
			}
		} catch (IOException e)
		{
			System.out.println("Exception on filename= " + fileName);
			e.printStackTrace();
			System.out.println(
					"Exception encountered when trying to create new analysis file.");
		}
	}

	/**
	 * Writes the preformatted rows of bs.iostatRows under an iostat header, one per line.
	 */
	public static void writeIostatDataFile(BeatSeries bs, String outputPath,
			boolean isUnix)
	{
		String fileName = null;
		int strtx = 0;
		int stpx = 0;
		if (bs.endIndex == 0)
		{
			strtx = 0;
			stpx = bs.iostatRows.size();
		} else
		{
			strtx = bs.startIndex;
			stpx = bs.endIndex;
		}

		try
		{
			// generate an iostat data file for use by report
			fileName = null;

			if (isUnix)
			{
				if (outputPath != null)
				{
					fileName = outputPath + "/iostat.data";
				} else
				{
					fileName = "data/iostat.data";
				}
			} else
			{ // windows
				if (outputPath != null)
				{
					fileName = outputPath + "\\iostat.data";
				} else
				{
					fileName = "data\\iostat.data";
				}
			}
			File ioDataFile = new File(fileName);
			FileWriter iowr = new FileWriter(ioDataFile);

			// write the header line
			iowr.write(
					"date, name, ioR [KB/s], ioW [KB/s], qLen [#], aWait [msec], svcTm [msec], util [%]");
			iowr.write("\n");

			// all rows are written regardless of the start/end index
			for (int i = 0; i < bs.iostatRows.size(); i++)
			{
				iowr.write(bs.iostatRows.get(i) + "\n");
			}

			// close fileWriter
			iowr.close();
		} catch (IOException e)
		{
			System.out.println("Exception on filename= " + fileName);
			e.printStackTrace();
			System.out.println("Exception encountered.");
		}
	}

	/**
	 * Same layout rules as writeCpuDataFile for the five required memory columns: each non-empty
	 * list is indexed by the row position, and an empty one gives a blank field.
	 */
	public static void writeMemoryDataFile(BeatSeries bs, String outputPath,
			boolean isUnix)
	{
		String fileName = null;
		int strtx = 0;
		int stpx = 0;
		// With endIndex 0 the window covers every date label; the value lists must be at least
		// that long.
		if (bs.endIndex == 0)
		{
			strtx = 0;
			stpx = bs.dateLabels.size();
		} else
		{
			strtx = bs.startIndex;
			stpx = bs.endIndex;
		}

		try
		{
			// generate a memory data file for use by report
			fileName = null;
			if (isUnix)
			{
				if (outputPath != null)
				{
					fileName = outputPath + "/memory.data";
				} else
				{
					fileName = "data/memory.data";
				}
			} else
			{ // windows
				if (outputPath != null)
				{
					fileName = outputPath + "\\memory.data";
				} else
				{
					fileName = "data\\memory.data";
				}
			}
			File memoryDataFile = new File(fileName);
			FileWriter memwr = new FileWriter(memoryDataFile);

			// write the header line
			memwr.write(
					"Date, freeMem [KB], MemScanRate, swpIn [KB/s], swpOut [KB/s], swapTotal [KB], avblMem [KB], hugePageTotal [#], hugePageFree [KB], hugePageSize [KB]");
			memwr.write("\n");

			if (stpx > strtx)
			{
				for (int i = strtx; i < stpx; i++)
				{
					memwr.write(bs.dateLabels.get(i) + ", ");

					if (bs.freeMemValues.isEmpty() != true)
					{
						String value = String.format("%.0f",
								bs.freeMemValues.get(i));
						memwr.write(value + ", ");
					} else
					{
						memwr.write(", ");
					}

					if (bs.scanRateValues.isEmpty() != true)
					{
						String value = String.format("%.0f",
								bs.scanRateValues.get(i));
						memwr.write(value + ", ");
					} else
					{
						memwr.write(", ");
					}

					if (bs.swapInValues.isEmpty() != true)
					{
						String value = String.format("%.0f",
								bs.swapInValues.get(i));
						memwr.write(value + ", ");
					} else
					{
						memwr.write(", ");
					}

					if (bs.swapOutValues.isEmpty() != true)
					{
						String value = String.format("%.0f",
								bs.swapOutValues.get(i));
						memwr.write(value + ", ");
					} else
					{
						memwr.write(", ");
					}

					if (bs.swapTotalValues.isEmpty() != true)
					{
						String value = String.format("%.0f",
								bs.swapTotalValues.get(i));
						memwr.write(value + ", ");
					} else
					{
						memwr.write(", ");
					}

					// optional items

					try
					{

						// The four optional columns share one try. If any of them is shorter than
						// the window, the exception ends the optional fields for that row, but the
						// row is still terminated below. Example: with availMem holding 10 values
						// and a 12-row window, rows 10 and 11 stop after swapTotal. Write failures
						// on these four fields are swallowed as well.
						if (bs.availMemValues.isEmpty() != true)
						{

							String value = String.format("%.0f",
									bs.availMemValues.get(i));

							memwr.write(value + ", ");
						} else
						{
							memwr.write(", ");
						}

						if (bs.hugePageTotalValues.isEmpty() != true)
						{
							String value = String.format("%.0f",
									bs.hugePageTotalValues.get(i));

							memwr.write(value + ", ");
						} else
						{
							memwr.write(", ");
						}

						if (bs.hugePageFreeValues.isEmpty() != true)
						{
							String value = String.format("%.0f",
									bs.hugePageFreeValues.get(i));

							memwr.write(value + ", ");
						} else
						{
							memwr.write(", ");
						}

						// When hugePageSize has no values nothing is written, not even a
						// separator, so such rows end with the comma after hugePageFree.
						if (bs.hugePageSizeValues.isEmpty() != true)
						{
							String value = String.format("%.0f",
									bs.hugePageSizeValues.get(i));

							memwr.write(value + " ");
						}
					} catch (Exception e)
					{
						// no optional items
					}
					// The newline runs outside the optional try, so every row ends here however
					// many optional fields it got.
					memwr.write("\n");
				}
			}

			// close fileWriter
			memwr.close();
		} catch (IOException e)
		{
			System.out.println("Exception on filename= " + fileName);
			e.printStackTrace();
			System.out.println(
					"Exception encountered when trying to create new analysis file.");
		}
	}

	/**
	 * Same pattern as writeNicDataFile for the UDP rows in BeatSeries.sharedData: the window comes
	 * from bs, and the rows come from the shared store.
	 */
	public static void writeUdpDataFile(BeatSeries bs, String outputPath,
			boolean isUnix)
	{
		String fileName = null;
		int strtx = 0;
		int stpx = 0;
		if (bs.endIndex == 0)
		{
			strtx = 0;
			stpx = BeatSeries.sharedData.udpRows.size();
		} else
		{
			strtx = bs.startIndex;
			stpx = bs.endIndex;
		}

		try
		{
			// generate a udp data file for use by report
			fileName = null;

			if (isUnix)
			{
				if (outputPath != null)
				{
					fileName = outputPath + "/udp.data";
				} else
				{
					fileName = "data/udp.data";
				}
			} else
			{ // windows
				if (outputPath != null)
				{
					fileName = outputPath + "\\udp.data";
				} else
				{
					fileName = "data\\udp.data";
				}
			}
			File udpDataFile = new File(fileName);
			FileWriter udpwr = new FileWriter(udpDataFile);

			// write the header line
			udpwr.write("date, rxErr [#], rxPkt [#], txPkt [#], unkPortErr [#]");
			udpwr.write("\n");

			if (stpx > strtx)
			{
				for (int i = strtx; i < stpx; i++)
				{
					udpwr.write(BeatSeries.sharedData.udpRows.get(i) + "\n");
				}
			}

			// close fileWriter
			udpwr.close();
		} catch (IOException e)
		{
			System.out.println("Exception on filename= " + fileName);
			e.printStackTrace();
			System.out.println("Exception encountered.");
		}
	}

	/**
	 * Same pattern for the TCP rows in BeatSeries.sharedData, under a five-value header.
	 */
	public static void writeTcpDataFile(BeatSeries bs, String outputPath,
			boolean isUnix)
	{
		String fileName = null;
		int strtx = 0;
		int stpx = 0;
		if (bs.endIndex == 0)
		{
			strtx = 0;
			stpx = BeatSeries.sharedData.tcpRows.size();
		} else
		{
			strtx = bs.startIndex;
			stpx = bs.endIndex;
		}

		try
		{
			// generate a tcp data file for use by report
			fileName = null;

			if (isUnix)
			{
				if (outputPath != null)
				{
					fileName = outputPath + "/tcp.data";
				} else
				{
					fileName = "data/tcp.data";
				}
			} else
			{ // windows
				if (outputPath != null)
				{
					fileName = outputPath + "\\tcp.data";
				} else
				{
					fileName = "data\\tcp.data";
				}
			}
			File tcpDataFile = new File(fileName);
			FileWriter tcpwr = new FileWriter(tcpDataFile);

			// write the header line
			tcpwr.write(
					"date, failedConnErr [#], estResetErr [#], segRetransErr [#], rxSeg [#], txSeg [#]");
			tcpwr.write("\n");

			if (stpx > strtx)
			{
				for (int i = strtx; i < stpx; i++)
				{
					tcpwr.write(BeatSeries.sharedData.tcpRows.get(i) + "\n");
				}
			}

			// close fileWriter
			tcpwr.close();
		} catch (IOException e)
		{
			System.out.println("Exception on filename= " + fileName);
			e.printStackTrace();
			System.out.println("Exception encountered.");
		}
	}

	/**
	 * Same pattern for the IP rows in BeatSeries.sharedData, under a seven-value header.
	 */
	public static void writeIpDataFile(BeatSeries bs, String outputPath,
			boolean isUnix)
	{
		String fileName = null;
		int strtx = 0;
		int stpx = 0;
		if (bs.endIndex == 0)
		{
			strtx = 0;
			stpx = BeatSeries.sharedData.ipRows.size();
		} else
		{
			strtx = bs.startIndex;
			stpx = bs.endIndex;
		}

		try
		{
			// generate an ip data file for use by report
			fileName = null;

			if (isUnix)
			{
				if (outputPath != null)
				{
					fileName = outputPath + "/ip.data";
				} else
				{
					fileName = "data/ip.data";
				}
			} else
			{ // windows
				if (outputPath != null)
				{
					fileName = outputPath + "\\ip.data";
				} else
				{
					fileName = "data\\ip.data";
				}
			}
			File ipDataFile = new File(fileName);
			FileWriter ipwr = new FileWriter(ipDataFile);

			// write the header line
			ipwr.write(
					"date, ipHdrErr [#], addrErr [#], unkProtoErr [#], reasFailErr [#], fragFailErr [#], rxPkt [#], txPkt [#]");
			ipwr.write("\n");

			if (stpx > strtx)
			{
				for (int i = strtx; i < stpx; i++)
				{
					ipwr.write(BeatSeries.sharedData.ipRows.get(i) + "\n");
				}
			}

			// close fileWriter
			ipwr.close();
		} catch (IOException e)
		{
			System.out.println("Exception on filename= " + fileName);
			e.printStackTrace();
			System.out.println("Exception encountered.");
		}
	}

	/**
	 * Writes every NFS row in bs. Unlike the other writers it applies no window.
	 */
	public static void writeNfsiostatDataFile(BeatSeries bs, String outputPath,
			boolean isUnix)
	{
		String fileName = null;

		try
		{
			// generate an nfsiostat data file for use by report
			fileName = null;

			if (isUnix)
			{
				if (outputPath != null)
				{
					fileName = outputPath + "/nfsiostat.data";
				} else
				{
					fileName = "data/nfsiostat.data";
				}
			} else
			{ // windows
				if (outputPath != null)
				{
					fileName = outputPath + "\\nfsiostat.data";
				} else
				{
					fileName = "data\\nfsiostat.data";
				}
			}
			File nfsDataFile = new File(fileName);
			FileWriter nfsWr = new FileWriter(nfsDataFile);

			// write the header line
			nfsWr.write(
					"date, deviceName, readOp[#/s], readBytes[KB/s], readReTrans[%] , readRtt[s], readExe[s], writeOp[#/s], writeBytes[KB/s], writeReTrans[%], writeRtt[s], writeExe[s]");
			nfsWr.write("\n");

			for (int i = 0; i < bs.nfsRows.size(); i++)
			{
				nfsWr.write(bs.nfsRows.get(i) + "\n");
			}

			// close fileWriter
			nfsWr.close();
		} catch (IOException e)
		{
			System.out.println("Exception on filename= " + fileName);
			e.printStackTrace();
			System.out.println("Exception encountered.");
		}
	}

	// writes one ps data row
	private static void writePsRow(FileWriter efw, Map newMap, ArrayList list,
			String timestamp, String line, boolean isExa)
	{
		// Each field starts empty and is filled only when the header map names that column and the
		// row has a token at that position. A short row or a missing column leaves the field empty
		// instead of failing. Example: with a header PID PPID %CPU, a row 4242 1 0.5 gives pid
		// 4242, ppid 1 and cpu 0.5.
		String pid = "";
		String eproc = "";
		String wchan = "";
		String vsz = "";
		String rss = "";
		String pri = "";
		String ppid = "";
		String nice = "";

		if (newMap.containsKey("PID"))
		{
			try
			{
				pid = (String) list.get(((Integer) newMap.get("PID")).intValue());
			} catch (Exception e)
			{
				pid = "";
			}
		}

		if (newMap.containsKey("PPID"))
		{
			try
			{
				ppid = (String) list.get(((Integer) newMap.get("PPID")).intValue());
			} catch (Exception e)
			{
				ppid = "";
			}
		}

		if (newMap.containsKey("%CPU"))
		{
			try
			{
				eproc = (String) list.get(((Integer) newMap.get("%CPU")).intValue());
			} catch (Exception e)
			{
				eproc = "";
			}
		}

		if (newMap.containsKey("%MEM"))
		{
			try
			{
				list.get(((Integer) newMap.get("%MEM")).intValue());
			} catch (Exception e)
			{
			}
		}

		if (newMap.containsKey("PRI"))
		{
			try
			{
				pri = (String) list.get(((Integer) newMap.get("PRI")).intValue());
			} catch (Exception e)
			{
				pri = "";
			}
		}

		if (newMap.containsKey("WCHAN"))
		{
			try
			{
				wchan = (String) list.get(((Integer) newMap.get("WCHAN")).intValue());
			} catch (Exception e)
			{
				wchan = "";
			}
			if (wchan == null)
			{
				wchan = "";
			}
		}

		// WIDE-WCHAN-COLUMN is checked after WCHAN, so when a header has both, the wide column's
		// value is written.
		if (newMap.containsKey("WIDE-WCHAN-COLUMN"))
		{ // alt wchan
			try
			{
				wchan = (String) list.get(((Integer) newMap.get("WIDE-WCHAN-COLUMN")).intValue());
			} catch (Exception e)
			{
				wchan = "";
			}
			if (wchan == null)
			{
				wchan = "";
			}
		}

		if (newMap.containsKey("USER"))
		{
			try
			{
				list.get(((Integer) newMap.get("USER")).intValue());
			} catch (Exception e)
			{
			}
		}

		if (newMap.containsKey("RUSER"))
		{
			try
			{
				list.get(((Integer) newMap.get("RUSER")).intValue());
			} catch (Exception e)
			{
			}
		}

		if (newMap.containsKey("VSZ"))
		{
			try
			{
				vsz = (String) list.get(((Integer) newMap.get("VSZ")).intValue());
			} catch (Exception e)
			{
				vsz = "";
			}
		}

		if (newMap.containsKey("RSS"))
		{
			try
			{
				rss = (String) list.get(((Integer) newMap.get("RSS")).intValue());
			} catch (Exception e)
			{
				rss = "";
			}
		}

		if (newMap.containsKey("S"))
		{
			try
			{
				list.get(((Integer) newMap.get("S")).intValue());
			} catch (Exception e)
			{
			}
		}

		if (newMap.containsKey("ST"))
		{
			try
			{
				list.get(((Integer) newMap.get("ST")).intValue());
			} catch (Exception e)
			{
			}
		}

		// SZ is checked after RSS, so when both columns exist the rss field holds the SZ value.
		if (newMap.containsKey("SZ"))
		{
			try
			{
				rss = (String) list.get(((Integer) newMap.get("SZ")).intValue());
			} catch (Exception e)
			{
				rss = "";
			}
		}

		if (newMap.containsKey("NI"))
		{
			try
			{
				nice = (String) list.get(((Integer) newMap.get("NI")).intValue());
			} catch (Exception e)
			{
				nice = "";
			}
		}

		if (newMap.containsKey("STARTED"))
		{
			try
			{
				list.get(((Integer) newMap.get("STARTED")).intValue());
			} catch (Exception e)
			{
			}
		}

		if (newMap.containsKey("TIME"))
		{
			try
			{
				list.get(((Integer) newMap.get("TIME")).intValue());
			} catch (Exception e)
			{
			}
		}

		if (newMap.containsKey("COMMAND"))
		{
			int commandIndex = line.lastIndexOf(":");
			try
			{
				line.substring(commandIndex + 4, line.length());
			} catch (Exception e)
			{
				// nothing to do
			}
		}

		// write the data row
		try
		{
			// Exa rows carry a ninth field, nice, matching the nine-column header that
			// writeProcessRows writes in that mode.
			if (isExa)
			{
				efw.write(timestamp + ", " + pid + ", " + pri + ", " + ppid
						+ ", " + wchan + ", " + eproc + ", " + vsz + ", "
						+ rss + ", " + nice);
			} else
			{
				efw.write(timestamp + ", " + pid + ", " + pri + ", " + ppid
						+ ", " + wchan + ", " + eproc + ", " + vsz + ", "
						+ rss);
			}

			efw.write("\n");
		} catch (IOException e)
		{
		} // write errors are ignored
	}

	/**
	 * Copies process rows from every ps file in Ps.ExaWatcher (when isExa is set) or oswps under
	 * outputPath into efw. Files are taken in sorted name order. With a beginDate, only files from
	 * snapRange.startIndex up to, but not including, endIndex are read, and only rows whose sample
	 * time falls inside the inclusive range are kept.
	 */
	private static void writeProcessRows(FileWriter efw, String outputPath,
			boolean isUnix, NetstatOptions statusSettings, Date beginDate,
			Date endDate, FileRange snapRange, boolean isExa)
	{

		// vmstatTimeStamp and mpTimestampD hold the stamp of the latest zzz line and persist
		// across files. Rows before the first zzz line of a file are therefore dated with the
		// previous file's last stamp.
		String vmstatTimeStamp = null;
		String line = null;
		int irow = 0;
		// strMap is rebuilt for every line and maps each token to its column. newMap is the copy
		// taken from the first PID header and is used for all later rows.
		Map strMap = new HashMap();
		Map newMap = new HashMap();
		ArrayList al = new ArrayList();
		boolean firstHeader = true;
		boolean bDataCompressed = false;
		Date mpTimestampD = null;

		// housekeeping
		boolean processingCheck = false;
		// firstProcessFile and lastProcessFile are the requested start and end vmstat file names,
		// with the first occurrence of vmstat replaced by ps. Example: a start file
		// host_vmstat_a.dat becomes host_ps_a.dat. With files specified, processing switches on at
		// that name and off after the end name.
		String firstProcessFile = null;
		String lastProcessFile = null;

		try
		{
			String filters[] = null;
			String dirPath = null;
			if (isExa)
			{
				if (isUnix)
				{
					dirPath = outputPath + "/Ps.ExaWatcher";
				} else
				{
					dirPath = outputPath + "\\Ps.ExaWatcher";
				}
			} else
			{
				if (isUnix)
				{
					dirPath = outputPath + "/oswps";
				} else
				{
					dirPath = outputPath + "\\oswps";
				}
			}
			// Files are read in sorted name order, so snapRange indices and the start and end
			// names refer to that order.
			filters = listFileNames(dirPath);

			int startFile = 0;
			int endFile = 0;

			// See if we have to limit the files specifically
			if (statusSettings.filesSpecified == true)
			{
				processingCheck = false;
				firstProcessFile = statusSettings.startFile.replaceFirst("vmstat",
						"ps");
				lastProcessFile = statusSettings.endFile.replaceFirst("vmstat", "ps");
			} else
			{
				processingCheck = true;
			}

			// Without a begin date every file is visited. With one, only files startIndex to
			// endIndex - 1 of snapRange are visited, and an empty directory overrides both so that
			// nothing is visited.
			if (beginDate == null)
			{
				startFile = 0;
				endFile = filters.length;
			} else
			{
				startFile = snapRange.startIndex;
				endFile = snapRange.endIndex;
			}

			if (filters.length == 0)
			{
				endFile = 0;
			}

			for (int vr = startFile; vr < endFile; vr++)
			{
				String filename = filters[vr];
				// The start-name check comes before the processing test and the end-name check
				// comes after the file is read, so both the first and the last named files are
				// processed.
				if (filename.equals(firstProcessFile))
				{
					processingCheck = true;
				}
				if (processingCheck)
				{
					// Files flagged by ArchiveParser.isNotDat are reported as compressed and
					// skipped; the check runs only while processing is on.
					bDataCompressed = ArchiveParser.isNotDat(filename);
					if (bDataCompressed)
					{
						System.out.println(
								"Compressed file found. Ignoring  " + filename
										+ " ...");
					} else
					{
						System.out.println(
								"Parsing file " + filename + " ...");
					}
				}
				if ((filename != null) && (bDataCompressed == false))
				{
					if (processingCheck)
					{
						// open the next PS file
						String psFilePath = null;
						if (isExa)
						{
							if (isUnix)
							{
								psFilePath = outputPath
										+ "/Ps.ExaWatcher/" + filename;
							} else
							{
								psFilePath = outputPath
										+ "\\Ps.ExaWatcher\\" + filename;
							}
						} else
						{
							if (isUnix)
							{
								psFilePath = outputPath + "/oswps/"
										+ filename;
							} else
							{
								psFilePath = outputPath
										+ "\\oswps\\" + filename;
							}
						}
						// A file that cannot be found reads as empty, so nothing is written for
						// it, not even a header.
						String[] strFile = readFileLines(psFilePath);

						int headerIndex = -1;
						boolean psHeaderProcessed = false;
						// A column header is written once per non-empty ps file, not once per
						// output file, so the data file can hold several header lines.
						if (strFile.length > 0)
						{
							if (isExa)
							{
								efw.write(
										"Date, pid, pri, pPid, state, cpu [%], vmem [KB], rss [KB], nice");
							} else
							{
								efw.write(
										"Date, pid, pri, pPid, state, cpu [%], vmem [KB], rss [KB]");
							}
							efw.write("\n");

						}
						for (irow = 0; irow < strFile.length; irow++)
						{
							// headerIndex counts lines since the last PID header. It is reset to 0
							// on the header, so the first data line after it has 1 and the header
							// itself is never written as data.
							headerIndex = headerIndex + 1;
							line = strFile[irow];
							try
							{ // split the string into a array of strings
								StringTokenizer st = new StringTokenizer(line);
								strMap.clear();
								int icolumn = 0;
								while (st.hasMoreTokens())
								{
									// value is the token's column position
									strMap.put(st.nextToken(),
											new Integer(icolumn));
									// A token that repeats keeps the column of its last
									// occurrence.
									icolumn = icolumn + 1;
								}
							} catch (NoSuchElementException e)
							{
								System.out.println(
										"An exception occured in parseVmstat on line "
												+ irow);
							}

							// process the timestamp line
							if (strMap.containsKey("zzz"))
							{
								// A line with the token zzz starts a snapshot. Exa stamps come
								// from extractTimestamp and are parsed as MM/dd/yyyy HH:mm:ss; the
								// other layout uses parseTimeStamp and MMM dd HH:mm:ss yyyy.
								if (isExa)
								{
									vmstatTimeStamp = ArchiveParser
											.extractTimestamp(strFile[irow]);
								} else
								{
									vmstatTimeStamp = ArchiveParser
											.parseTimeStamp(strFile[irow]);
								}
								// Clearing the header flag means rows are written only after the
								// next PID header of the snapshot.
								psHeaderProcessed = false;
								SimpleDateFormat stampFormat = null;
								if (isExa)
								{
									stampFormat = new SimpleDateFormat(
											"MM/dd/yyyy HH:mm:ss");
								} else
								{
									stampFormat = new SimpleDateFormat(
											"MMM dd HH:mm:ss yyyy");
								}
								try
								{
									mpTimestampD = stampFormat
											.parse(vmstatTimeStamp);
								} catch (ParseException pe)
								{
									// On a bad stamp, mpTimestampD keeps the previous snapshot's
									// date, and the range filter uses that date.
									System.out.println(
											"bad timestamp=" + vmstatTimeStamp);
									System.out.println(
											"An exception occured on line "
													+ irow);
								}
							}

							if (strMap.containsKey("PID"))
							{
								psHeaderProcessed = true;
								headerIndex = 0;
								// Only the first header of the whole run defines the column map.
								// Later headers just re-enable row output, so every file is read
								// with the first file's column layout.
								if (firstHeader)
								{
									// the first header defines the column map
									newMap = ArchiveParser
											.copyMap(strMap);
									firstHeader = false;
								}
							}

							// The non-short-circuit & evaluates both sides, which gives the same
							// result as && here because both operands are plain booleans.
							if (psHeaderProcessed
									& (headerIndex > 0)) // i.e. we are in a
														 // PS data line
							{
								try
								{
									// al is cleared and reused for every row, so writePsRow must
									// finish with the list before the next row is read.
									al.clear();
									StringTokenizer st = new StringTokenizer(
											strFile[irow]);
									while (st.hasMoreTokens())
									{
										String str2 = st.nextToken();
										al.add(str2);
									}
									// write the row
									if (beginDate == null)
									{
										writePsRow(efw, newMap, al,
												vmstatTimeStamp, strFile[irow],
												isExa);
									} else
									{
										// The filter is inclusive at both ends and uses the stamp
										// of the enclosing snapshot, not a time taken from the
										// row.
										if ((mpTimestampD.after(beginDate))
												|| (mpTimestampD
														.equals(beginDate)))
										{
											if ((mpTimestampD.before(endDate))
													|| (mpTimestampD
															.equals(endDate)))
											{
												writePsRow(efw, newMap, al,
														vmstatTimeStamp,
														strFile[irow], isExa);
											}
										}
									}
								} catch (NoSuchElementException e)
								{
									System.out.println(
											"An exception occured in parseVmstat on line "
													+ irow);
								}
							}

						}

					}
				}
				// This runs even for a compressed or skipped file, so reaching the end name always
				// ends processing.
				if (filename.equals(lastProcessFile))
				{
					processingCheck = false;
				}
			}

			System.out
					.println();

		} catch (IOException e)
		{
			System.out.println(
					"An IOexception occured in parseVmstat on line "
							+ irow);
		}
	}

	/**
	 * Creates process.data under outputPath but reads the ps directories under statusPath, which
	 * writeProcessRows receives as its base path. Row selection happens inside writeProcessRows,
	 * by file range and by snapshot time.
	 */
	public static void writeProcessDataFile(BeatSeries bs, String outputPath,
			boolean isUnix, String statusPath, NetstatOptions statusSettings,
			Date beginDate, Date endDate, FileRange snapRange, boolean isExa)
	{
		String fileName = null;
		int strtx = 0;
		int stpx = 0;
		if (bs.endIndex == 0)
		{
			strtx = 0;
			stpx = bs.processRows.size();
		} else
		{
			strtx = bs.startIndex;
			stpx = bs.endIndex;
		}

		try
		{
			// generate a process data file for use by report
			fileName = null;

			if (isUnix)
			{
				if (outputPath != null)
				{
					fileName = outputPath + "/process.data";
				} else
				{
					fileName = "data/process.data";
				}
			} else
			{ // windows
				if (outputPath != null)
				{
					fileName = outputPath + "\\process.data";
				} else
				{
					fileName = "data\\process.data";
				}
			}
			File ioDataFile = new File(fileName);
			FileWriter ps = new FileWriter(ioDataFile);
			// The finally closes the file even if writeProcessRows fails with an unchecked
			// exception.
			try
			{
				// write the data
				writeProcessRows(ps, statusPath, isUnix, statusSettings, beginDate,
						endDate, snapRange, isExa);
			} finally
			{
				// close fileWriter
				ps.close();
			}
		} catch (IOException e)
		{
			System.out.println("Exception on filename= " + fileName);
			e.printStackTrace();
			System.out.println(
					"Exception encountered when trying to create new analysis file.");
		}
	}

	// Interconnect section that displays Traceroute data
	public static void writeNetworkRttGraphs(BeatSeries bs, String outputPath,
			boolean hasRacInstances, boolean clusterWarning,
			boolean interconnectWarning, FileWriter fw)
	{
		// Writes the interconnect pane: for each key in rttSeriesMap, one chart is rendered and
		// one gallery tile added; then the pane and one enclosing element are closed, and
		// writeSectionFooter ends the section. The map values must be ArrayLists, and every key
		// needs a level in rttLevelMap because the level is unboxed directly.
		try
		{
			fw.write("\n                                           <div id=\"netc\" class=\"tab-pane fade\">");

			// iterate list and create file record
			Iterator it = bs.rttSeriesMap.entrySet().iterator();
			ArrayList al = null;
			String key;
			while (it.hasNext())
			{
				Map.Entry pairs = (Map.Entry) it.next();
				al = (ArrayList) pairs.getValue();
				key = (String) pairs.getKey();

				// extract entry
				int iconnect = (Integer) bs.rttLevelMap.get(key);

				// create graph image
				String cleanKey= key.replace(".","_");
				// Dots in the key become underscores in the image name, so a key node1.priv yields
				// OSWg_node1_priv.jpg; the tile refers to the same name.
				ChartExporter.renderSingleSeries(bs.graphDir,"OSWg_"+cleanKey+".jpg", bs.xValues,
						al, "RTT", "OSWatcher "+key+" RTT (msec)", false, true,
						bs.startIndex, bs.endIndex, outputPath, interconnectWarning,
						clusterWarning, hasRacInstances);

				// create a gallery item
				if (iconnect == 0)
				{
					// Level 0 gives a plain tile, 1 a tile whose warning sign is drawn in #ebeb00,
					// and any other level a red sign. The header and body texts are the same for
					// all three.
					String header = key + " Interconnect RTT (msec)";
					String body = "Round trip time in msec. The round trip time (RTT) is the time it takes for a packet to reach the other node of the cluster and get acknowledged. This value should be less than 5 msec. A negative number indicates packet loss or the packet was not acknowledged (traceroute asterisk). This can result in high cluster gc wait times.";
					writeGalleryItem(fw, header, "OSWg_"+cleanKey+".jpg", body);
				} else if (iconnect == 1)
				{
					String header = key + " Interconnect RTT (msec)";
					String body = "Round trip time in msec. The round trip time (RTT) is the time it takes for a packet to reach the other node of the cluster and get acknowledged. This value should be less than 5 msec. A negative number indicates packet loss or the packet was not acknowledged (traceroute asterisk). This can result in high cluster gc wait times.";
					writeWarningGalleryItem(fw, header, "OSWg_"+cleanKey+".jpg", body, "#ebeb00");
				} else
				{
					String header = key + " Interconnect RTT (msec)";
					String body = "Round trip time in msec. The round trip time (RTT) is the time it takes for a packet to reach the other node of the cluster and get acknowledged. This value should be less than 5 msec. A negative number indicates packet loss or the packet was not acknowledged (traceroute asterisk). This can result in high cluster gc wait times.";
					writeWarningGalleryItem(fw, header, "OSWg_"+cleanKey+".jpg", body, "red");
				}
			}

			// write the network section footer
			fw.write("\n                                           </div>");
			fw.write("\n                                           </div>");
			fw.write(
					"\n");
			writeSectionFooter(fw);

		} catch (IOException ae)
		{
			System.out.println(
					"Exception encountered when trying to create new file under profile.");
		}
	}

	/**
	 * Same pane as writeNetworkRttGraphs, but each map value is a SampleSeries that supplies its
	 * own x values. A key missing from rttLevelMap counts as level 0, and the labels say usec.
	 */
	public static void writeNetworkRttUsecGraphs(BeatSeries bs,
			String outputPath, boolean hasRacInstances, boolean clusterWarning,
			boolean interconnectWarning, FileWriter fw)
	{
		try
		{
			fw.write("\n                                           <div id=\"netc\" class=\"tab-pane fade\">");

			// iterate list and create file record
			Iterator it = bs.rttSeriesMap.entrySet().iterator();
			SampleSeries ss = new SampleSeries();
			String key;

			while (it.hasNext())
			{
				Map.Entry pairs = (Map.Entry) it.next();
				ss = (SampleSeries) pairs.getValue();
				key = (String) pairs.getKey();

				// extract the warning level
				int iconnect = 0;
				if (bs.rttLevelMap.containsKey(key))
				{
					iconnect = (Integer) bs.rttLevelMap.get(key);
				}

				// create graph image
				String cleanKey= key.replace(".","_");
				ChartExporter.renderSingleSeries(bs.graphDir,"OSWg_"+cleanKey+".jpg", ss.timestamps,
						ss.values, "RTT", "OSWatcher "+key+" RTT (usec)", false, true,
						bs.startIndex, bs.endIndex, outputPath, interconnectWarning,
						clusterWarning, hasRacInstances);

				// create a gallery item
				if (iconnect == 0)
				{
					String header = key + " RTT (usec)";
					String body = "Round trip time in usec. The round trip time (RTT) is the time it takes for a packet to reach the other node of the cluster and get acknowledged. This value should be less than 5 msec. A negative number indicates packet loss or the packet was not acknowledged (traceroute asterisk). This can result in high cluster gc wait times.";
					writeGalleryItem(fw, header, "OSWg_"+cleanKey+".jpg", body);
				} else if (iconnect == 1)
				{
					String header = key + " RTT (usec)";
					String body = "Round trip time in usec. The round trip time (RTT) is the time it takes for a packet to reach the other node of the cluster and get acknowledged. This value should be less than 5 msec. A negative number indicates packet loss or the packet was not acknowledged (traceroute asterisk). This can result in high cluster gc wait times.";
					writeWarningGalleryItem(fw, header, "OSWg_"+cleanKey+".jpg", body, "#ebeb00");
				} else
				{
					String header = key + " RTT (usec)";
					String body = "Round trip time in usec. The round trip time (RTT) is the time it takes for a packet to reach the other node of the cluster and get acknowledged. This value should be less than 5 msec. A negative number indicates packet loss or the packet was not acknowledged (traceroute asterisk). This can result in high cluster gc wait times.";
					writeWarningGalleryItem(fw, header, "OSWg_"+cleanKey+".jpg", body, "red");
				}
			}

			// write the network section footer
			fw.write("\n                                           </div>");
			fw.write("\n                                           </div>");
			fw.write(
					"\n");
			writeSectionFooter(fw);

		} catch (IOException ae)
		{
			System.out.println(
					"Exception encountered when trying to create new file under profile.");
		}
	}

	/**
	 * Builds a series the same length as al: zero everywhere except at warningLevel, which holds
	 * the largest value in al, or 100 when warningStrong is set. Example: [3.0, 9.0, 4.0] with
	 * warningLevel 1 gives [0.0, 9.0, 0.0]. al must hold Doubles and must not be empty, and
	 * warningLevel must be a valid index, or the call throws. Each stage is printed to standard
	 * output.
	 */
	public static ArrayList prepareIncidentChart(ArrayList al,
			int warningLevel, boolean warningStrong)
	{
		// copy the original al to a working array
		ArrayList workArray = (ArrayList) al.clone();
		ArrayList chartArray;
		System.out
				.println(
						"step 1 array passed into get incident info ");
		for (int p = 0; p < workArray.size(); p++)
		{
			System.out.println(workArray.get(p));
		}

		// Sorting puts the maximum last. The original order of al does not affect the result,
		// because every slot is overwritten next.
		Collections.sort(workArray); // sort ascending order
		System.out
				.println(
						"step 2 sorted array  ");

		for (int p = 0; p < workArray.size(); p++)
		{
			System.out.println(workArray.get(p));
		}

		double max = (Double) workArray.get(workArray.size() - 1); // get the
																   // max
																   // value
		System.out.println("max=" + max);

		// strong warning uses 100 as the max
		if (warningStrong == true)
		{
			max = 100;
		}

		// fill the array
		Collections.fill(workArray, new Double(0)); // populate array with 0
		workArray.set(warningLevel, max); // update the max item

		System.out
				.println("step 3 collections filled array ");
		for (int p = 0; p < workArray.size(); p++)
		{
			System.out.println(workArray.get(p));
		}
		chartArray = workArray; // assign returned array
		return (chartArray);
	}

	/**
	 * I/O counterpart of writeCpuCriticalHeader, with list ids ending in 3. closeIoCritical must
	 * follow the finding items.
	 */
	public static void writeIoCriticalHeader(FileWriter fw)
	{
		try
		{
			fw.write("\n        <div class=\"content io\" id=\"menu-4\">");
			fw.write("\n            <div class=\"container\">");
			fw.write("\n                <div class=\"row\">");
			fw.write("\n                    <div class=\"col-md-12 col-sm-12\">");
			fw.write("\n                       <p style=\"font-size:20px\">");
			fw.write("\n                         <span style=\"color:red;\">");
			fw.write("\n                           <i class=\"fa fa-server\" aria-hidden=\"true\"></i>");
			fw.write("\n                         </span>");
			fw.write("\n                         I/O Critical Findings:");
			fw.write("\n                       </p>");
			fw.write("\n\t\t\t     <!-- <p style=\"font-size:20px\"><span style=\"color:red;\">&#9888;</span>I/O Critical Findings:</p>-->");
			fw.write("\n                       <div id=\"listContainer3\">");
			fw.write("\n                         <div class=\"listControl3\">");
			fw.write("\n                            <a class=\"btn-sm btn-warning\" id=\"expandList3\">Expand All</a>");
			fw.write("\n                            <a class=\"btn-sm btn-warning\" id=\"collapseList3\">Collapse All</a>");
			fw.write("\n                         </div>");
			fw.write("\n                         <ul id=\"expList3\">");
		} catch (IOException ae)
		{
			System.out.println(
					"Exception encountered when trying to create new file under profile.");
		}
	}

	/**
	 * Writes a complete I/O section that closes every element it opens, so unlike writeIoNone it
	 * needs no footer. os must not be null, since equals is called on it.
	 */
	public static void writeIoNoData(FileWriter fw, String os)
	{
		try
		{
			fw.write("\n        <div class=\"content io\" id=\"menu-4\">");
			fw.write("\n            <div class=\"container\">");
			fw.write("\n                <div class=\"row\">");
			fw.write("\n                    <div class=\"col-md-12 col-sm-12\">");
			fw.write("\n                        <p style=\"font-size:20px\">");
			fw.write("\n                            <span style=\"color:blue;\">");
			fw.write("\n                                <i class=\"fa fa-server\" aria-hidden=\"true\"></i>");
			fw.write("\n                            </span>");
			if (os.equals("HP-UX"))
			{
				fw.write("\n                            No useful iostat data is available for HP-UX. Look instead at the sar data in the oswmpstat files.");
			} else
			{
				fw.write("\n                            No iostat data was available.");
			}

			fw.write("\n                        </p><br>");
			fw.write("\n                    </div>");
			fw.write("\n                </div>");
			fw.write("\n            </div>");
			fw.write("\n         </div>");
		} catch (IOException ae)
		{
			System.out.println(
					"Exception encountered when trying to create new file under profile.");
		}
	}

	/**
	 * Same closing sequence as closeCpuCritical, leaving the gallery row open for writeIoFooter.
	 */
	public static void closeIoCritical(FileWriter fw)
	{
		try
		{
			fw.write("\n\t\t\t\t\t\t\t</ul>");
			fw.write("\n\t\t\t\t\t\t</div>");
			fw.write("\n\t\t\t\t\t</div>");
			fw.write("\n\t\t\t\t\t<br>");
			fw.write("\n\t\t\t\t</div>");
			fw.write("\n                <div class=\"row\">");
			fw.write("\n                    <div class=\"well\">");
			fw.write("\n                        <div class=\"row\">");
		} catch (IOException ae)
		{
			System.out.println(
					"Exception encountered when trying to create new file under profile.");
		}
	}

	/**
	 * Same nesting as writeCpuNoneSection, for the I/O section; writeIoFooter closes it.
	 */
	public static void writeIoNone(FileWriter fw)
	{
		try
		{
			fw.write("\n        <div class=\"content io\" id=\"menu-4\">");
			fw.write("\n            <div class=\"container\">");
			fw.write("\n                <div class=\"row\">");
			fw.write("\n                    <div class=\"col-md-12 col-sm-12\">");
			fw.write("\n                        <p style=\"font-size:20px\">");
			fw.write("\n                            <span style=\"color:green;\">");
			fw.write("\n                                <i class=\"fa fa-server\" aria-hidden=\"true\"></i>");
			fw.write("\n                            </span>");
			fw.write("\n                            I/O Findings: None");
			fw.write("\n                        </p><br>");
			fw.write("\n                    </div>");
			fw.write("\n                </div>");
			fw.write("\n                <div class=\"row\">");
			fw.write("\n                    <div class=\"well\">");
			fw.write("\n                        <div class=\"row\">");
		} catch (IOException ae)
		{
			System.out.println(
					"Exception encountered when trying to create new file under profile.");
		}
	}

	/**
	 * Same closing markup as writeDetailsButtonFooter, for the I/O section.
	 */
	public static void writeIoFooter(FileWriter fw)
	{
		try
		{
			fw.write("\n\t\t\t\t\t\t</div>");
			fw.write("\n\t\t\t\t\t</div>");
			fw.write("\n\t\t\t\t</div>");
			fw.write("\n\t\t\t\t<div class=\"row\">");
			fw.write("\n\t\t\t\t\t<div align=\"center\">");
			fw.write("\n\t\t\t\t\t\t<button class=\"btn btn-info\" onclick=\"myFunction()\">Show Details</button>");
			fw.write("\n                        <script>");
			fw.write(
					"\n                            function myFunction() {");
			fw.write("\n                                window.open(\"../analysis.txt\", \"\", \"width=550,height=170,0,status=0,scrollbars=1\");");
			fw.write("\n                            }");
			fw.write("\n                        </script>");

			fw.write("\n                    </div>");
			fw.write("\n                </div>");
			fw.write("\n            </div>");
			fw.write("\n        </div>");
			fw.write("\n");
			fw.write("\n");
		} catch (IOException ae)
		{
			System.out.println(
					"Exception encountered when trying to create new file under profile.");
		}
	}

	/**
	 * Adds one item to the I/O findings list. The flag only picks the lead sentence; the checklist
	 * is the same in both cases.
	 */
	public static void writeServiceTimeFinding(FileWriter fw,
			boolean serviceTimeCritical)
	{
		try
		{
			// check if the unacceptable threshold was exceeded
			fw.write("\n                           <li>");
			if (serviceTimeCritical == true)
			{
				fw.write("\n                             Unacceptably high service times ( >500 msec) are being observed on some devices. This can significantly impact database performance.");
			} else
			{
				fw.write("\n                             High service times are being observed on some devices.");
			}
			fw.write("\n                             <ul>");
			fw.write("\n                               <li>");
			fw.write("\n                                 Check to see if device utilization is also high. On some platforms disk utilization can affect service times.");
			fw.write("\n                               </li>");
			fw.write("\n                               <li>");
			fw.write("\n                                 Check i/o distribution. Hot disk.");
			fw.write("\n                               </li>");
			fw.write("\n                               <li>");
			fw.write("\n                                 Check for defective device");
			fw.write("\n                               </li>");
			fw.write("\n                             </ul>");
			fw.write("\n                           </li>");
		} catch (IOException ae)
		{
			System.out.println(
					"Exception encountered when trying to create new file under profile.");
		}
	}

	/**
	 * Same pattern as writeServiceTimeFinding, for average wait times, with a four-entry
	 * checklist.
	 */
	public static void writeAvgWaitFinding(FileWriter fw,
			boolean avgWaitCritical)
	{
		try
		{
			fw.write("\n                           <li>");
			if (avgWaitCritical == true)
			{
				fw.write("\n                             Unacceptably high average wait times ( >500 msec) are being observed on some devices. This can significantly impact database performance.");
			} else
			{
				fw.write("\n                             High average wait times are being observed on some devices.");
			}

			fw.write("\n                             <ul>");
			fw.write("\n                               <li>");
			fw.write("\n                                 Check to see if device utilization is also high. On some platforms disk utilization can affect average wait times.");
			fw.write("\n                               </li>");
			fw.write("\n                               <li>");
			fw.write("\n                                 Check why I/O requests are taking too long to be serviced.");
			fw.write("\n                               </li>");
			fw.write("\n                               <li>");
			fw.write("\n                                 Check the application. Are there more read/write requests to this disk than normal? Refer to AWR baseline for comparison.");
			fw.write("\n                               </li>");
			fw.write("\n                               <li>");
			fw.write("\n                                 Check service time. If service time is also high the device may be defective.");
			fw.write("\n                               </li>");
			fw.write("\n                             </ul>");
			fw.write("\n                           </li>");
		} catch (IOException ae)
		{
			System.out.println(
					"Exception encountered when trying to create new file under profile.");
		}
	}

	/**
	 * Fixed utilisation item for the I/O findings list.
	 */
	public static void writeDeviceUtilFinding(FileWriter fw)
	{
		try
		{
			fw.write("\n                           <li>");
			fw.write("\n                             Some devices show very high levels of utilization which can affect scalability and throughput.");
			fw.write("\n                              <ul>");
			fw.write("\n                                <li>");
			fw.write("\n                                  Check hot disk. I/O distribution should be evaluated.");
			fw.write("\n                                </li>");
			fw.write("\n                                <li>");
			fw.write("\n                                  Check if system is undersized with respect to I/O capacity.");
			fw.write("\n                                </li>");
			fw.write("\n                                <li>");
			fw.write("\n                                 Check AWR for SQL regression causing more I/O.");
			fw.write("\n                                </li>");
			fw.write("\n                              </ul>");
			fw.write("\n                            </li>");

		} catch (IOException ae)
		{
			System.out.println(
					"Exception encountered when trying to create new file under profile.");
		}
	}

	/**
	 * Fixed item about CPU time waiting on disk, for the I/O findings list.
	 */
	public static void writeDiskBusyFinding(FileWriter fw)
	{
		try
		{
			fw.write("\n                           <li>");
			fw.write("\n                             High percent cpu waiting on disk reported from vmstat. Values above 10 percent can indicate significant waits on i/o");
			fw.write("\n                              <ul>");
			fw.write("\n                                <li>");
			fw.write("\n                                  Check individual devices to determine which devices may be problematic.");
			fw.write("\n                                </li>");
			fw.write("\n                                <li>");
			fw.write("\n                                  Check for i/o saturation.");
			fw.write("\n                                </li>");
			fw.write("\n                                <li>");
			fw.write("\n                                  Check AWR for regressed SQL");
			fw.write("\n                                </li>");
			fw.write("\n                              </ul>");
			fw.write("\n                           </li>");

		} catch (IOException ae)
		{
			System.out.println(
					"Exception encountered when trying to create new file under profile.");
		}
	}

	/**
	 * Writes a device table whose rows are the elements of al, each written verbatim on its own
	 * line in list order. Any markup and ordering the rows need must already be in the list.
	 */
	public static void writeServiceTimeTable(FileWriter fw, ArrayList al)
	{
		try
		{
			fw.write("\n                            <div class=\"col-md-12 col-sm-12\">");
			fw.write("\n                              <p style=\"font-size:20px\">");
			fw.write("\n                                <span style=\"color:green;\">");
			fw.write("\n                                <i class=\"fa fa-check-square-o\" aria-hidden=\"true\"></i>");
			fw.write("\n                                </span>");
			fw.write("\n                                List All Devices Ordered By Average Service Time:");
			fw.write("\n                              </p>");
			fw.write("\n                              <br>");
			fw.write("\n                              <table class=\"table1\">");
			fw.write("\n                                <tr>");
			fw.write("\n                                  <th>Device</th>");
			fw.write("\n                                  <th>Average Service Time</th>");
			fw.write("\n                                </tr>");
			for (int i = 0; i < al.size(); i++)
			{
				fw.write("\n                   " + al.get(i));
			}
			fw.write("\n                              </table>");
			fw.write("\n                            </div>");
		} catch (IOException ae)
		{
			System.out.println(
					"Exception encountered when trying to create new file under profile.");
		}

	}

	/**
	 * Same table as writeServiceTimeTable, headed for average wait time.
	 */
	public static void writeWaitTimeTable(FileWriter fw, ArrayList al)
	{
		try
		{
			fw.write("\n                            <div class=\"col-md-12 col-sm-12\">");
			fw.write("\n                              <p style=\"font-size:20px\">");
			fw.write("\n                                <span style=\"color:green;\">");
			fw.write("\n                                <i class=\"fa fa-check-square-o\" aria-hidden=\"true\"></i>");
			fw.write("\n                                </span>");
			fw.write("\n                                List All Devices Ordered By Average Wait Time:");
			fw.write("\n                              </p>");
			fw.write("\n                              <br>");
			fw.write("\n                              <table class=\"table1\">");
			fw.write("\n                                <tr>");
			fw.write("\n                                  <th>Device</th>");
			fw.write("\n                                  <th>Average Wait Time</th>");
			fw.write("\n                                </tr>");
			for (int i = 0; i < al.size(); i++)
			{
				fw.write("\n                   " + al.get(i));
			}
			fw.write("\n                              </table>");
			fw.write("\n                            </div>");

		} catch (IOException ae)
		{
			System.out.println(
					"Exception encountered when trying to create new file under profile.");
		}
	}

	/**
	 * Same nesting as writeCpuNoneSection, for the memory section; writeMemoryFooter closes it.
	 */
	public static void writeMemoryNone(FileWriter fw)
	{
		try
		{
			fw.write("\n        <div class=\"content memory\" id=\"menu-3\">");
			fw.write("\n            <div class=\"container\">");
			fw.write("\n                <div class=\"row\">");
			fw.write("\n                    <div class=\"col-md-12 col-sm-12\">");
			fw.write("\n                        <p style=\"font-size:20px\">");
			fw.write("\n                            <span style=\"color:green;\">");
			fw.write("\n                                <i class=\"fa fa-flash\" aria-hidden=\"true\"></i>");
			fw.write("\n                            </span>");
			fw.write("\n                            Memory Findings: None");
			fw.write("\n                        </p><br>");
			fw.write("\n                    </div>");
			fw.write("\n                </div>");
			fw.write("\n                <div class=\"row\">");
			fw.write("\n                    <div class=\"well\">");
			fw.write("\n                        <div class=\"row\">");
		} catch (IOException ae)
		{
			System.out.println(
					"Exception encountered when trying to create new file under profile.");
		}
	}

	/**
	 * Memory counterpart of writeCpuCriticalHeader, with list ids ending in 2. closeMemoryCritical
	 * must follow the items.
	 */
	public static void writeMemoryCriticalHeader(FileWriter fw)
	{
		try
		{
			fw.write("\n        <div class=\"content memory\" id=\"menu-3\">");
			fw.write("\n            <div class=\"container\">");
			fw.write("\n                <div class=\"row\">");
			fw.write("\n                    <div class=\"col-md-12 col-sm-12\">");
			fw.write("\n                       <p style=\"font-size:20px\">");
			fw.write("\n                         <span style=\"color:red;\">");
			fw.write("\n                           <i class=\"fa fa-flash\" aria-hidden=\"true\"></i>");
			fw.write("\n                         </span>");
			fw.write("\n                         Memory Critical Findings:");
			fw.write("\n                       </p>");
			fw.write("\n\t\t\t     <!-- <p style=\"font-size:20px\"><span style=\"color:red;\">&#9888;</span>CPU Critical Findings:</p>-->");
			fw.write("\n                       <div id=\"listContainer2\">");
			fw.write("\n                         <div class=\"listControl2\">");
			fw.write("\n                            <a class=\"btn-sm btn-warning\" id=\"expandList2\">Expand All</a>");
			fw.write("\n                            <a class=\"btn-sm btn-warning\" id=\"collapseList2\">Collapse All</a>");
			fw.write("\n                         </div>");
			fw.write("\n                         <ul id=\"expList2\">");
		} catch (IOException ae)
		{
			System.out.println(
					"Exception encountered when trying to create new file under profile.");
		}
	}

	/**
	 * Same closing sequence as closeCpuCritical, leaving the gallery row open for
	 * writeMemoryFooter.
	 */
	public static void closeMemoryCritical(FileWriter fw)
	{
		try
		{
			fw.write("\n\t\t\t\t\t\t\t</ul>");
			fw.write("\n\t\t\t\t\t\t</div>");
			fw.write("\n\t\t\t\t\t</div>");
			fw.write("\n\t\t\t\t\t<br>");
			fw.write("\n\t\t\t\t</div>");
			fw.write("\n                <div class=\"row\">");
			fw.write("\n                    <div class=\"well\">");
			fw.write("\n                        <div class=\"row\">");
		} catch (IOException ae)
		{
			System.out.println(
					"Exception encountered when trying to create new file under profile.");
		}
	}

	/**
	 * Same closing markup as writeDetailsButtonFooter, for the memory section.
	 */
	public static void writeMemoryFooter(FileWriter fw)
	{
		try
		{
			fw.write("\n\t\t\t\t\t\t</div>");
			fw.write("\n\t\t\t\t\t</div>");
			fw.write("\n\t\t\t\t</div>");
			fw.write("\n\t\t\t\t<div class=\"row\">");
			fw.write("\n\t\t\t\t\t<div align=\"center\">");
			fw.write("\n\t\t\t\t\t\t<button class=\"btn btn-info\" onclick=\"myFunction()\">Show Details</button>");
			fw.write("\n                        <script>");
			fw.write(
					"\n                            function myFunction() {");
			fw.write("\n                                window.open(\"../analysis.txt\", \"\", \"width=550,height=170,0,status=0,scrollbars=1\");");
			fw.write("\n                            }");
			fw.write("\n                        </script>");

			fw.write("\n                    </div>");
			fw.write("\n                </div>");
			fw.write("\n            </div>");
			fw.write("\n        </div>");
			fw.write("\n");
			fw.write("\n");
		} catch (IOException ae)
		{
			System.out.println(
					"Exception encountered when trying to create new file under profile.");
		}
	}

	/**
	 * Memory finding item; like the others it belongs between the memory critical header and
	 * closeMemoryCritical.
	 */
	public static void writeScanRateFinding(FileWriter fw)
	{
		try
		{
			fw.write("\n                <li>");
			fw.write("\n                    Scan Rate was observed to be high. The OS is low on free memory. Scan rate is the most important indicator of memory shortage on Solaris.");
			fw.write("\n                    <ul>");
			fw.write("\n                        <li>");
			fw.write("\n                            Check for an unexpectedly high number of processes to be running concurrently.");
			fw.write("\n                        </li>");
			fw.write("\n                        <li>");
			fw.write("\n                            Check for top memory consumers in the ps data.");
			fw.write("\n                        </li>");
			fw.write("\n                        <li>");
			fw.write("\n                            Check for memory leaks in the ps data.");
			fw.write("\n                        </li>");
			fw.write("\n                    </ul>");
			fw.write("\n                </li>");
		} catch (IOException ae)
		{
			System.out.println(
					"Exception encountered when trying to create new file under profile.");
		}
	}

	/**
	 * Single-sentence memory finding with no nested checklist.
	 */
	public static void writeSwapperFinding(FileWriter fw)
	{
		try
		{
			fw.write("\n                <li>");
			fw.write("\n                    The swapper process was found to be active for a period of time. The OS may be low on free memory. ");
			fw.write("\n                </li>");
		} catch (IOException ae)
		{
			System.out.println(
					"Exception encountered when trying to create new file under profile.");
		}
	}

	/**
	 * Memory finding with a one-entry checklist.
	 */
	public static void writePagingFinding(FileWriter fw)
	{
		try
		{
			fw.write("\n                <li>");
			fw.write("\n                    Paging is occurring at a high rate. The OS may be low on free memory.");
			fw.write("\n                    <ul>");
			fw.write("\n                        <li>");
			fw.write("\n                            Check to see if free memory is also low. If free memory is also low follow the checklist under free memory. ");
			fw.write("\n                        </li>");
			fw.write("\n                    </ul>");
			fw.write("\n                </li>");
		} catch (IOException ae)
		{
			System.out.println(
					"Exception encountered when trying to create new file under profile.");
		}
	}

	/**
	 * Memory finding with a four-entry checklist pointing at sections of the analysis file.
	 */
	public static void writeLowFreeMemoryFinding(FileWriter fw)
	{
		try
		{
			fw.write("\n                <li>");
			fw.write("\n                    Free memory is critically low and swapping will occur. This will negatively impact the performance on your system. Follow the checklist below to determine why this is happening.");
			fw.write("\n                    <ul>");
			fw.write("\n                        <li>");
			fw.write("\n                            Check to see if the number of OS processes suddenly increased just prior to the decrease in free memory. This information is visible on the dashboard homepage. This should also be reflected in the number of processes on the run queue suddenly increasing just prior just prior to the decrease in free memory.");
			fw.write("\n                        </li>");
			fw.write("\n                        <li>");
			fw.write("\n                            Check to see if these new OS processes are new database processes. This information is visible in the analysis file in section 8.6. Look at the time intervals just prior to the decrease in free memory. This will show the owner of the process along with other information about the process.");
			fw.write("\n                        </li>");
			fw.write("\n                        <li>");
			fw.write("\n                            Check to see which processes are consuming the most memory during this time. This information is visible in the analysis file in section 8.5. Look at the sample intervals just prior to the decrease in free memory. This section will show which processes consumed the most memory in each snapshot before the decrease in free memory. ");
			fw.write("\n                        </li>");
			fw.write("\n                        <li>");
			fw.write("\n                            If the issue is not related to new processes consuming more memory look at which existing proceses are consuming the most memory. This information is visible in the analysis file in section 8.5. Each process change in size is recorded per snapshot. ");
			fw.write("\n                        </li>");
			fw.write("\n                    </ul>");
			fw.write("\n                </li>");
		} catch (IOException ae)
		{
			System.out.println(
					"Exception encountered when trying to create new file under profile.");
		}
	}

	/**
	 * Opens the network section with a no-findings heading and the five-tab navigation, leaving
	 * section, container, row and column open. The tab panes are written by later calls.
	 */
	public static void writeNetworkHeader(FileWriter fw)
	{
		try
		{
			fw.write("\n        <div class=\"content network\" id=\"menu-5\">");
			fw.write("\n            <div class=\"container\">");
			fw.write("\n                <div class=\"row\">");
			fw.write("\n                    <div class=\"col-md-12 col-sm-12\">");
			fw.write("\n                        <p style=\"font-size:20px\">");
			fw.write("\n                            <span style=\"color:green;\">");
			fw.write("\n                                <i class=\"fa fa-rss\" aria-hidden=\"true\"></i>");
			fw.write("\n                            </span>");
			fw.write("\n                            Network Findings: None");
			fw.write("\n                        </p><br>");
			fw.write("\n\t\t\t\t\t<ul class=\"nav nav-tabs\">");
			fw.write("\n\t\t\t\t\t\t<li class=\"active\"><a href=\"#netint\" data-toggle=\"tab\">Network Interface Graphs</a></li>");
			fw.write("\n\t\t\t\t\t\t<li><a href=\"#netip\" data-toggle=\"tab\">Network IP Graphs</a></li>");
			fw.write("\n\t\t\t\t\t\t<li><a href=\"#netudp\" data-toggle=\"tab\">Network UDP Graphs</a></li>");
			fw.write("\n\t\t\t\t\t\t<li><a href=\"#nettcp\" data-toggle=\"tab\">Network TCP Graphs</a></li>");
			fw.write("\n                                               <li><a href=\"#netc\" data-toggle=\"tab\">Private Interconnect Graphs</a></li>");
			fw.write("\n\t\t\t\t\t</ul>");
		} catch (IOException ae)
		{
			System.out.println(
					"Exception encountered when trying to create new file under profile.");
		}
	}

	/**
	 * Writes a complete network section for the no-data case; it needs no footer.
	 */
	public static void writeNetworkNoData(FileWriter fw)
	{
		try
		{
			fw.write("\n        <div class=\"content network\" id=\"menu-5\">");
			fw.write("\n            <div class=\"container\">");
			fw.write("\n                <div class=\"row\">");
			fw.write("\n                    <div class=\"col-md-12 col-sm-12\">");
			fw.write("\n                        <p style=\"font-size:20px\">");
			fw.write("\n                            <span style=\"color:blue;\">");
			fw.write("\n                                <i class=\"fa fa-server\" aria-hidden=\"true\"></i>");
			fw.write("\n                            </span>");
			fw.write("\n                            No netstat/traceroute/rds-ping data was available.");
			fw.write("\n                        </p><br>");
			fw.write("\n                    </div>");
			fw.write("\n                </div>");
			fw.write("\n            </div>");
			fw.write("\n         </div>");
		} catch (IOException ae)
		{
			System.out.println(
					"Exception encountered when trying to create new file under profile.");
		}
	}

	/**
	 * Network counterpart of the critical headers, with list ids ending in 4. closeNetworkTabs or
	 * writeNetworkTabsFooter must follow the items.
	 */
	public static void writeNetworkCriticalHeader(FileWriter fw)
	{
		try
		{
			fw.write("\n        <div class=\"content network\" id=\"menu-5\">");
			fw.write("\n            <div class=\"container\">");
			fw.write("\n                <div class=\"row\">");
			fw.write("\n                    <div class=\"col-md-12 col-sm-12\">");
			fw.write("\n                        <p style=\"font-size:20px\">");
			fw.write("\n                            <span style=\"color:red;\">");
			fw.write("\n                                <i class=\"fa fa-rss\" aria-hidden=\"true\"></i>");
			fw.write("\n                            </span>");
			fw.write("\n                            Network Critical Findings:");
			fw.write("\n                        </p><br>");
			fw.write("\n                       <div id=\"listContainer4\">");
			fw.write("\n                         <div class=\"listControl4\">");
			fw.write("\n                            <a class=\"btn-sm btn-warning\" id=\"expandList4\">Expand All</a>");
			fw.write("\n                            <a class=\"btn-sm btn-warning\" id=\"collapseList4\">Collapse All</a>");
			fw.write("\n                         </div>");
			fw.write("\n                         <ul id=\"expList4\">");

		} catch (IOException ae)
		{
			System.out.println(
					"Exception encountered when trying to create new file under profile.");
		}
	}

	/**
	 * Closes the findings list and its container, then writes the same five tabs as
	 * writeNetworkHeader, so both paths end in the same nesting.
	 */
	public static void closeNetworkTabs(FileWriter fw)
	{
		try
		{
			fw.write("\n\t\t\t\t\t\t\t</ul>");
			fw.write("\n\t\t\t\t\t\t</div>");
			fw.write("\n\t\t\t\t\t<ul class=\"nav nav-tabs\">");
			fw.write("\n\t\t\t\t\t\t<li class=\"active\"><a href=\"#netint\" data-toggle=\"tab\">Network Interface Graphs</a></li>");
			fw.write("\n\t\t\t\t\t\t<li><a href=\"#netip\" data-toggle=\"tab\">Network IP Graphs</a></li>");
			fw.write("\n\t\t\t\t\t\t<li><a href=\"#netudp\" data-toggle=\"tab\">Network UDP Graphs</a></li>");
			fw.write("\n\t\t\t\t\t\t<li><a href=\"#nettcp\" data-toggle=\"tab\">Network TCP Graphs</a></li>");
			fw.write("\n                                               <li><a href=\"#netc\" data-toggle=\"tab\">Private Interconnect Graphs</a></li>");
			fw.write("\n\t\t\t\t\t</ul>");
		} catch (IOException ae)
		{
			System.out.println(
					"Exception encountered when trying to create new file under profile.");
		}
	}

	/**
	 * Closing for the critical path that offers only the interconnect tab. It then opens a
	 * tab-content container for the pane that follows.
	 */
	public static void writeNetworkTabsFooter(FileWriter fw)
	{
		try
		{
			fw.write("\n                                                       </ul>");
			fw.write("\n                                               </div>");
			fw.write("\n                                       <ul class=\"nav nav-tabs\">");
			fw.write("\n                                               <li><a href=\"#netc\" data-toggle=\"tab\">Private Interconnect Graphs</a></li>");
			fw.write("\n                                       </ul>");
			fw.write("\n                                  <div class=\"tab-content\" id=\"mytabs\">");

		} catch (IOException ae)
		{
			System.out.println(
					"Exception encountered when trying to create new file under profile.");
		}
	}

	/**
	 * Closes two elements, writes the Show Details button and its script, then closes four more.
	 * The interconnect graph methods call it after their pane.
	 */
	public static void writeSectionFooter(FileWriter fw)
	{
		try
		{
			fw.write("\n\t\t\t\t\t</div>");
			fw.write("\n\t\t\t\t</div>");
			fw.write("\n\t\t\t\t<div class=\"row\">");
			fw.write("\n\t\t\t\t\t<div align=\"center\">");
			fw.write("\n\t\t\t\t\t\t<button class=\"btn btn-info\" onclick=\"myFunction()\">Show Details</button>");
			fw.write("\n                        <script>");
			fw.write(
					"\n                            function myFunction() {");
			fw.write("\n                                window.open(\"../analysis.txt\", \"\", \"width=550,height=170,0,status=0,scrollbars=1\");");
			fw.write("\n                            }");
			fw.write("\n                        </script>");

			fw.write("\n                    </div>");
			fw.write("\n                </div>");
			fw.write("\n            </div>");
			fw.write("\n        </div>");
			fw.write("\n");
			fw.write("\n");
		} catch (IOException ae)
		{
			System.out.println(
					"Exception encountered when trying to create new file under profile.");
		}
	}

	/**
	 * Writes one network item whose nested list gets a line for each flag that is set, in this
	 * fixed order whatever the order of the flags. ratioReassembleFail feeds the MTU line shared
	 * with ratioFragment, and on SunOS only, the reassembly-ratio line. With no flag set the
	 * nested list is empty. os is read only when ratioReassembleFail is true, and then it must not
	 * be null.
	 */
	public static void writeIpFindings(FileWriter fw, String os,
			boolean fragmentsDroppedBool, boolean ratioFragmentTimeOut,
			boolean ratioReassembleFail, boolean ratioFragment,
			boolean ratioDiscard, boolean fragmentsDroppedBool2,
			boolean ratioReassembleFail2)
	{
		try
		{
			fw.write("\n                <li>");
			fw.write("\n                    Network IP errors were observed. ");
			fw.write("\n                    <ul>");
			if (ratioReassembleFail2 == true)
			{
				fw.write("\n                        <li>");
				fw.write("\n                            There may not be enough memory to reassemble the IP fragments are being dropped which indicates either a network is corrupting packets or a device driver receive queue is not large enough.");
				fw.write("\n                            There may be a timeout occuring while waiting for the remaining ip fragments.");
				fw.write("\n                            IP fragments are getting dropped or corrupted.");
				fw.write("\n                            Check Oracle Doc #2498633.1. Netstat Shows High and Climbing packet reassembles failed.");
				fw.write("\n                            Check Oracle Doc #2008933.1. RHEL 6.6: IPC Send timeout/node eviction etc with high packet reassembles failure.");
				fw.write("\n                        </li>");
			}
			if (fragmentsDroppedBool == true)
			{
				fw.write("\n                        <li>");
				fw.write("\n                            Fragments are being dropped which indicates either a network is corrupting packets or a device driver receive queue is not large enough.");
				fw.write("\n                        </li>");
			}
			if (ratioFragmentTimeOut == true)
			{
				fw.write("\n                        <li>");
				fw.write("\n                            Fragments dropped after timeout is greater than zero. The time to life counter of the ip fragments expired due to a busy network before all fragments of the datagram arrived. To avoid this, use the no command to increase the value of the ipfragttl network parameter.");
				fw.write("\n                        </li>");
				fw.write("\n                        <li>");
				fw.write("\n                            Possible lack of MBUFS. To increase the number of MBUFS, increase the value of the wall. This is effectively the max. amount of memory allocated to networking.");
				fw.write("\n                        </li>");
			}

			if ((ratioReassembleFail == true) || (ratioFragment == true))
			{
				fw.write("\n                        <li>");
				fw.write("\n                             The ratio of fragments received/total packets received  > 20% - Increase MTU size.");
				fw.write("\n                        </li>");
			}
			if (ratioDiscard == true)
			{
				fw.write("\n                        <li>");
				fw.write("\n                             The ratio of fragments incoming packets discarded/total packets received  > 0.03% - Increase MTU size.");
				fw.write("\n                        </li>");
			}
			if (fragmentsDroppedBool2 == true)
			{
				fw.write("\n                        <li>");
				fw.write("\n                             Fragments are being dropped which indicates either a network is corrupting packets or a device driver receive queue is not large enough.");
				fw.write("\n                        </li>");
			}

			if ((ratioReassembleFail == true) && os.equals("SunOS"))
			{
				fw.write("\n                        <li>");
				fw.write("\n                             The ratio of ipReasmFails / ipReasmReqds  > 2% - This indicates there is a high ratio for packet reassembly detected.");
				fw.write("\n                        </li>");
			}
			fw.write("\n                    </ul>");
			fw.write("\n                </li>");
		} catch (IOException ae)
		{
			System.out.println(
					"Exception encountered when trying to create new file under profile.");
		}
	}

	/**
	 * os Linux gets a single line of advice; any other value gets the three-line rate checklist.
	 * os must not be null.
	 */
	public static void writeInterfaceFindings(FileWriter fw, String os)
	{
		try
		{
			fw.write("\n                <li>");
			fw.write("\n                    Network interface errors were observed. ");
			fw.write("\n                    <ul>");
			if (os.equals("Linux"))
			{
				fw.write("\n                        <li>");
				fw.write("\n                            If ERRORS, DROPPED, OVERRUN/COLLISIONS have incremented, check interference for bad switches or routers.");
				fw.write("\n                        </li>");
			} else
			{
				fw.write("\n                        <li>");
				fw.write("\n                            Check for high input error rate.(Rate = ierrs / ipkts). Values over 0.025% are considered high. ");
				fw.write("\n                        </li>");
				fw.write("\n                        <li>");
				fw.write("\n                            Check for a shortage of buffers which can lead to input errors. You may want to experiment with increasing the receive buffers to address this problem. ");
				fw.write("\n                        </li>");
				fw.write("\n                        <li>");
				fw.write("\n                            Check for high network saturation. Network saturation can be investigated by looking at the collision rate over time. Collision rate can be calculated as: (Collis + Ierrs + Oerrs)/(Ipkts + Opkts) > 0.02 % or by Collis/Opkts > 0.02 %. You may want to experiment with increasing the receive buffers to address this problem. ");
				fw.write("\n                        </li>");
			}
			fw.write("\n                    </ul>");
			fw.write("\n                </li>");
		} catch (IOException ae)
		{
			System.out.println(
					"Exception encountered when trying to create new file under profile.");
		}
	}

	/**
	 * tcpRetransHigh takes precedence over ratioTcpRetrans. The short explanation appears only
	 * when the high flag is off, and the high flag writes a longer checklist instead. With both
	 * false the nested list is empty.
	 */
	public static void writeTcpFindings(FileWriter fw, boolean ratioTcpRetrans,
			boolean tcpRetransHigh)
	{
		try
		{
			fw.write("\n                <li>");
			fw.write("\n                    Network TCP errors were observed. ");
			fw.write("\n                    <ul>");
			if ((ratioTcpRetrans == true) && (tcpRetransHigh == false))
			{
				fw.write("\n                        <li>");
				fw.write("\n                           The value for retransmission rate was high. This means high network traffic is causing ACK to not arrive on time. The network bottleneck may be on the receiving node.");
				fw.write("\n                        </li>");
			}
			if (tcpRetransHigh == true)
			{
				fw.write("\n                        <li>");
				fw.write("\n                            The value for retransmission rate was high. This indicates high network traffic, which is causing ACK to not arrive on time. ");
				fw.write("\n                        </li>");
				fw.write("\n                        <li>");
				fw.write("\n                            If retransmitted is over 15% of total packets sent, then TCP experiencing timeouts.");
				fw.write("\n                        </li>");
				fw.write("\n                        <li>");
				fw.write("\n                            Compare the number of packets received with the number of completely duplicate packets. If TCP on a sending node times out before an ACK is received from the receiving node, it will retransmit the packet. Duplicate packets occur when the receiving node eventually receives all the retransmitted packets. If the number of duplicate packets exceeds 10-15 percent, the problem may again be too much network traffic or a bottleneck at the receiving node. ");
				fw.write("\n                        </li>");
				fw.write("\n                        <li>");
				fw.write("\n                            Duplicate packets increase network traffic.");
				fw.write("\n                        </li>");
				fw.write("\n                        <li>");
				fw.write("\n                            General network problems can cause TCP retransmissions (too much network traffic) .");
				fw.write("\n                        </li>");
			}
			fw.write("\n                    </ul>");
			fw.write("\n                </li>");
		} catch (IOException ae)
		{
			System.out.println(
					"Exception encountered when trying to create new file under profile.");
		}
	}

	/**
	 * The three dropped flags share one line, so any of them adds it once. Every other flag adds
	 * its own block, in the order written below.
	 */
	public static void writeUdpFindings(FileWriter fw, boolean udpDropped,
			boolean udpDropped2, boolean udpDropped3, boolean udpOverflow,
			boolean udpBadChecksuBool, boolean ratioUdpDiscardBool,
			boolean ratioUdpChecksumBool, boolean ratioUdpOverflowsBool)
	{
		try
		{
			fw.write("\n                <li>");
			fw.write("\n                    Network UDP errors were observed. ");
			fw.write("\n                    <ul>");
			if ((udpDropped == true) || (udpDropped2 == true)
					|| (udpDropped3 == true))
			{
				fw.write("\n                        <li>");
				fw.write("\n                            Dropped UDP packets due to errors were observed during this analysis. Avoid any dropped packets in UDP protocol.");
				fw.write("\n                        </li>");
			}
			if (udpOverflow == true)

			{
				fw.write("\n                        <li>");
				fw.write("\n                            Socket overflows were observed during this analysis.");
				fw.write("\n                        </li>");
				fw.write("\n                        <li>");
				fw.write("\n                            The UDP socket receive buffer on the local machine is too small. This may indicate inadequate udp recv/send buffer size, or sb_max ");
				fw.write("\n                        </li>");

				fw.write("\n                        <li>");
				fw.write("\n                            Check if the application is not reading the data fast enough.");
				fw.write("\n                        </li>");
			}

			if (udpBadChecksuBool == true)
			{
				fw.write("\n                        <li>");
				fw.write("\n                             Bad checksums were observed during this analysis. Bad checksums could happen due to hardware card or cable failure .");
				fw.write("\n                        </li>");
			}

			if (ratioUdpDiscardBool == true)
			{
				fw.write("\n                        <li>");
				fw.write("\n                             The udp discard rate was observed to be high during this analysis. The udp discard rate is calculated as:");
				fw.write("\n                        </li>");
				fw.write("\n                        <li>");
				fw.write("\n                             Discard rate = packet receive errors / packets received. This ratio should be less than 3 %");
				fw.write("\n                        </li>");
			}

			if (ratioUdpChecksumBool == true)
			{
				fw.write("\n                        <li>");
				fw.write("\n                             The checksums error rate was observed to be high during this analysis. The error rate is computed by: ");

				fw.write("\n                        </li>");
				fw.write("\n                        <li>");
				fw.write("\n                              Rate = udpInCksumErrs / udpInDatagrams. This ratio should be less than 2%. ");
				fw.write("\n                        </li>");
			}

			if (ratioUdpOverflowsBool == true)
			{
				fw.write("\n                        <li>");
				fw.write("\n                             The buffer overflow rate was observed to be high during this analysis. The overflow rate is computed by:");
				fw.write("\n                        </li>");
				fw.write("\n                        <li>");
				fw.write("\n                             Rate = udpInOverflows / udpInDatagrams. This ratio should be less than 2%.");
				fw.write("\n                        </li>");
			}

			fw.write("\n                    </ul>");
			fw.write("\n                </li>");
		} catch (IOException ae)
		{
			System.out.println(
					"Exception encountered when trying to create new file under profile.");
		}
	}

	/**
	 * Unlike most writers here, the three interconnect finding methods drop an IOException without
	 * printing anything.
	 */
	public static void writeInterconnectDelay(FileWriter fw)
	{
		try
		{
			fw.write("\n                <li>");
			fw.write("\n                    Significant delays in transmitting data over the private interconnect were observed. ");
			fw.write("\n                    <ul>");
			fw.write("\n                        <li>");
			fw.write("\n                            Check AWR for high values for gc wait events. ");
			fw.write("\n                        </li>");
			fw.write("\n                    </ul>");
			fw.write("\n                </li>");
		} catch (IOException ae)
		{
		}
	}

	public static void writeInterconnectNoResponse(FileWriter fw)
	{
		try
		{
			fw.write("\n                <li>");
			fw.write("\n                    Traceroute on the private interconnect identified a no response when transmitting data over the private interconnect. ");
			fw.write("\n                    <ul>");
			fw.write("\n                        <li>");
			fw.write("\n                            Check AWR for high values for gc wait events. ");
			fw.write("\n                        </li>");
			fw.write("\n                    </ul>");
			fw.write("\n                </li>");
		} catch (IOException ae)
		{
		}
	}

	public static void writeInterconnectUnreachable(FileWriter fw)
	{
		try
		{
			fw.write("\n                <li>");
			fw.write("\n                    Traceroute on the private interconnect identified a destination host unreachable when transmitting data over the private interconnect. This can happen when:");
			fw.write("\n                    <ul>");
			fw.write("\n                        <li>");
			fw.write("\n                            There is no route to the destination.");
			fw.write("\n                        </li>");
			fw.write("\n                        <li>");
			fw.write("\n                            The next hop IP address or the final IP address cannot be resolved.");
			fw.write("\n                        </li>");
			fw.write("\n                    </ul>");
			fw.write("\n                </li>");
		} catch (IOException ae)
		{
		}
	}

	/**
	 * No-findings network header that offers only the interconnect tab, the tab whose pane
	 * writeNetworkRttGraphs fills.
	 */
	public static void writeNetworkNoneHeader(FileWriter fw)
	{
		try
		{
			fw.write("\n        <div class=\"content network\" id=\"menu-5\">");
			fw.write("\n            <div class=\"container\">");
			fw.write("\n                <div class=\"row\">");
			fw.write("\n                    <div class=\"col-md-12 col-sm-12\">");
			fw.write("\n                        <p style=\"font-size:20px\">");
			fw.write("\n                            <span style=\"color:green;\">");
			fw.write("\n                                <i class=\"fa fa-rss\" aria-hidden=\"true\"></i>");
			fw.write("\n                            </span>");
			fw.write("\n                            Network Findings: None");
			fw.write("\n                        </p><br>");
			fw.write("\n                                       <ul class=\"nav nav-tabs\">");
			fw.write("\n                                               <li><a href=\"#netc\" data-toggle=\"tab\">Private Interconnect Graphs</a></li>");
			fw.write("\n                                       </ul>");
		} catch (IOException ae)
		{
			System.out.println(
					"Exception encountered when trying to create new file under profile.");
		}
	}

	/**
	 * Opens the NFS section with a fixed notice and the same gallery nesting as the other
	 * no-findings headers; writeNfsFooter closes it.
	 */
	public static void writeNfsHeader(FileWriter fw)
	{
		try
		{
			fw.write("\n        <div class=\"content nfs\" id=\"menu-6\">");
			fw.write("\n            <div class=\"container\">");
			fw.write("\n                <div class=\"row\">");
			fw.write("\n                    <div class=\"col-md-12 col-sm-12\">");
			fw.write("\n                        <p style=\"font-size:20px\">");
			fw.write("\n                            <span style=\"color:blue;\">");
			fw.write("\n                                <i class=\"fa fa-sitemap\" aria-hidden=\"true\"></i>");
			fw.write("\n                            </span>");
			fw.write("\n                            Currently NFS data is not being analyzed");
			fw.write("\n                        </p><br>");
			fw.write("\n                    </div>");
			fw.write("\n                </div>");
			fw.write("\n                <div class=\"row\">");
			fw.write("\n                    <div class=\"well\">");
			fw.write("\n                        <div class=\"row\">");
		} catch (IOException ae)
		{
			System.out.println(
					"Exception encountered when trying to create new file under profile.");
		}
	}

	/**
	 * Same closing markup as writeDetailsButtonFooter, for the NFS section.
	 */
	public static void writeNfsFooter(FileWriter fw)
	{
		try
		{
			fw.write("\n\t\t\t\t\t\t</div>");
			fw.write("\n\t\t\t\t\t</div>");
			fw.write("\n\t\t\t\t</div>");
			fw.write("\n\t\t\t\t<div class=\"row\">");
			fw.write("\n\t\t\t\t\t<div align=\"center\">");
			fw.write("\n\t\t\t\t\t\t<button class=\"btn btn-info\" onclick=\"myFunction()\">Show Details</button>");
			fw.write("\n                        <script>");
			fw.write(
					"\n                            function myFunction() {");
			fw.write("\n                                window.open(\"../analysis.txt\", \"\", \"width=550,height=170,0,status=0,scrollbars=1\");");
			fw.write("\n                            }");
			fw.write("\n                        </script>");

			fw.write("\n                    </div>");
			fw.write("\n                </div>");
			fw.write("\n            </div>");
			fw.write("\n        </div>");
			fw.write("\n");
			fw.write("\n");
		} catch (IOException ae)
		{
			System.out.println(
					"Exception encountered when trying to create new file under profile.");
		}
	}

	/**
	 * Writes the page head, the navigation twice (a responsive menu and the main menu, each with
	 * the NFS entry only when nfsData is set), and a heading chosen by isExaWatcher. It ends
	 * inside an open container, row and column, which writeProperties starts by closing.
	 */
	public static void writeHtmlHead(FileWriter fw, boolean nfsData,
			boolean isExaWatcher)
	{

		try
		{
			fw.write("\n<!DOCTYPE html>");
			fw.write("\n<!--[if lt IE 7]> <html class=\"no-js lt-ie9 lt-ie8 lt-ie7\" lang=\"en\">");
			fw.write(
					"\n<![endif]-->");
			fw.write("\n<!--[if IE 7]> <html class=\"no-js lt-ie9 lt-ie8\" lang=\"en\">");
			fw.write(
					"\n<![endif]-->");
			fw.write("\n<!--[if IE 8]> <html class=\"no-js lt-ie9\" lang=\"en\"> <![endif]-->");
			fw.write(
					"\n<!--[if gt IE 8]><!-->");
			fw.write(
					"\n<html class=\"no-js\" lang=\"en\">");
			fw.write(
					"\n<!--<![endif]-->");
			fw.write(
					"\n<head>");
			fw.write(
					"\n    <title>Analyzer DashBoard</title>");
			fw.write(
					"\n    <meta name=\"keywords\" content=\"\" />");
			fw.write(
					"\n    <meta name=\"description\" content=\"\" />");
			fw.write(
					"\n    <meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\">");
			fw.write(
					"\n    <meta charset=\"UTF-8\">");
			fw.write("\n    <link href='http://fonts.googleapis.com/css?family=Open+Sans:400italic,600italic,700italic,400,600,700,800' rel='stylesheet' type='text/css'>");
			fw.write(
					"\n    <link rel=\"stylesheet\" href=\"css/bootstrap.min.css\">");
			fw.write(
					"\n    <link rel=\"stylesheet\" href=\"css/animate.css\">");
			fw.write(
					"\n    <link rel=\"stylesheet\" href=\"css/font-awesome.min.css\">");
			fw.write(
					"\n    <link rel=\"stylesheet\" href=\"css/templatemo_misc.css\">");
			fw.write(
					"\n    <link rel=\"stylesheet\" href=\"css/style.css\" type=\"text/css\" media=\"screen, projection\">");
			fw.write(
					"\n    <link rel=\"stylesheet\" href=\"css/templatemo_style.css\">");
			fw.write(
					"\n    <link rel=\"shortcut icon\" href=\"images/ico/favicon.ico\">");
			fw.write("\n</head>");
			fw.write("\n<body>");
			fw.write("\n    <div class=\"site-header\">");
			fw.write("\n        <div class=\"main-navigation\">");
			fw.write("\n            <div class=\"responsive_menu\">");
			fw.write("\n                <ul>");
			fw.write("\n                    <li><a class=\"show-1 templatemo_home\" href=\"#\">HOME</a></li>");
			fw.write("\n                    <li><a class=\"show-2 templatemo_page2\" href=\"#\">CPU</a></li>");
			fw.write("\n                    <li><a class=\"show-3 templatemo_page3\" href=\"#\">MEMORY</a></li>");
			fw.write("\n                    <li><a class=\"show-4 templatemo_page4\" href=\"#\">I/O</a></li>");
			fw.write("\n                    <li><a class=\"show-5 templatemo_page5\" href=\"#\">NETWORK</a></li>");
			if (nfsData)
			{
				fw.write("\n                    <li><a class=\"show-6 templatemo_page6\" href=\"#\">NFS</a></li>");
			}

			fw.write("\n                </ul>");
			fw.write("\n            </div>");
			fw.write("\n            <div class=\"container\">");
			fw.write("\n                <div class=\"row\">");
			fw.write("\n                    <div class=\"col-md-12 responsive-menu\">");
			fw.write("\n                        <a href=\"#\" class=\"menu-toggle-btn\">");
			fw.write("\n                            <i class=\"fa fa-bars\"></i>");
			fw.write("\n                        </a>");
			fw.write("\n                    </div>");
			fw.write("\n                    <div class=\"col-md-12 main_menu\">");
			fw.write("\n                        <ul>");
			fw.write("\n                            <li><a class=\"show-1 templatemo_home\" href=\"#\">HOME</a></li>");
			fw.write("\n                            <li><a class=\"show-2 templatemo_page2\" href=\"#\">CPU</a></li>");
			fw.write("\n                            <li><a class=\"show-3 templatemo_page3\" href=\"#\">MEMORY</a></li>");
			fw.write("\n                            <li><a class=\"show-4 templatemo_page4\" href=\"#\">I/O</a></li>");
			fw.write("\n                            <li><a class=\"show-5 templatemo_page5\" href=\"#\">NETWORK</a></li>");
			if (nfsData)
			{
				fw.write("\n                            <li><a class=\"show-6 templatemo_page6\" href=\"#\">NFS</a></li>");
			}
			fw.write("\n                        </ul>");
			fw.write("\n                    </div>");
			fw.write("\n                </div>");
			fw.write("\n            </div>");
			fw.write("\n        </div>");
			fw.write("\n        <div class=\"container\">");
			fw.write("\n            <div class=\"row\">");
			fw.write("\n                <div class=\"col-md-12 text-center\">");

			fw.write("\n                    <a href=\"#\" class=\"templatemo_logo\">");
			fw.write("\n                        <div>");
			if (isExaWatcher)
			{
				fw.write("\n                            <h1>OSWatcher-X Dashboard Analyzer</h1>");
			} else
			{
				fw.write("\n                            <h1>OSWatcher Dashboard Analyzer</h1>");
			}

			fw.write("\n                        </div>");

			fw.write("\n                        <br>");
			fw.write("\n                    </a>");
			fw.write("\n                </div>");
			fw.write("\n            </div>");
			fw.write("\n        </div>");
			fw.write("\n    </div>");
			fw.write("\n    <div class=\"container\">");
			fw.write("\n        <div class=\"row\">");
			fw.write("\n            <div class=\"col-sm-7 col-lg-5 col-lg-offset-2\">");
		} catch (IOException ae)
		{
			System.out.println(
					"Exception encountered when trying to create new file under profile.");
		}

	}

	/**
	 * Writes the Properties badges; hostName must not be null. Hosts whose name starts with v8, v9
	 * or Ex, or is exactly CHM, show cores and cpus as given. Otherwise cpus is ignored: on Linux
	 * CORES is cores / 2 (1 when cores is 1 or less) and VCPUS is cores, so 16 shows 8 and 16.
	 * Other systems show ? for CORES.
	 */
	public static void writeProperties(FileWriter fw, String osVer,
			int snapCount, int cores, int cpus, String memSize, String hostName,
			String dashVer, String agentVersion)
	{
		try
		{
			fw.write("\n            </div>");
			fw.write("\n            <div>");
			fw.write("\n                <h2>Properties</h2>");

			fw.write("\n                <span class=\"label label-primary\">OS: "
					+ osVer + "</span>");
			if (hostName.startsWith("v8") || hostName.startsWith("v9")
					|| hostName.equals("CHM") || hostName.startsWith("Ex"))
			{
				fw.write(
						"\n                <span class=\"label label-primary\">CORES: "
								+ cores + "</span>");
				fw.write("\n                <span class=\"label label-primary\">VCPUS: "
						+ cpus + "</span>");
			} else
			{
				if (osVer.equals("Linux"))
				{
					int totalCores = 1;
					if (cores > 1)
					{
						totalCores = cores / 2;
					}
					fw.write(
							"\n                <span class=\"label label-primary\">CORES: "
									+ totalCores + "</span>");
					fw.write("\n                <span class=\"label label-primary\">VCPUS: "
							+ cores + "</span>");
				} else
				{
					fw.write(
							"\n                <span class=\"label label-primary\">CORES: "
									+ "?" + "</span>");
					fw.write("\n                <span class=\"label label-primary\">VCPUS: "
							+ cores + "</span>");
				}
			}

			if ((memSize != null))
			{
				String scrubSize = "?";
				// memSize must parse as an int; 16384000 is shown with the default locale's
				// grouping, 16,384,000 in an English locale. Anything that does not parse,
				// including a value beyond the int range, shows ?.
				try
				{
					int intMem = Integer.parseInt(memSize);
					scrubSize = String.format("%,d", intMem);
				} catch (Exception ae)
				{
					scrubSize = "?";
				}
				fw.write(
						"\n                <span class=\"label label-primary\">RAM (KB): "
								+ scrubSize + "</span>");
			} else
			{
				fw.write(
						"\n                <span class=\"label label-primary\">RAM: "
								+ "?" + "</span>");
			}

			fw.write("\n                <span class=\"label label-primary\">SNAPS: "
					+ snapCount + "</span>");

			if (agentVersion != null) // data file version takes precedence
									  // over the dashboard version
			{
				fw.write(
						"\n                <span class=\"label label-primary\">VER: "
								+ agentVersion + "</span>");
			} else
			{
				fw.write(
						"\n                <span class=\"label label-primary\">VER: "
								+ dashVer + "</span>");
			}

			fw.write(
					"\n            </div>");
			fw.write(
					"\n        </div>");
			fw.write(
					"\n    </div>");
		} catch (IOException ae)
		{
			System.out.println(
					"Exception encountered when trying to create new file under profile.");
		}
	}

	/**
	 * Opens the menu container and the home section and writes fixed chart tiles, with the process
	 * tile only when ps is set. The image names must match files rendered into generated_files. It
	 * ends with a new row open; writeSlowdownTable or writeNoSlowdowns fills it and closes the
	 * home section, leaving only the menu container open.
	 */
	public static void writeHomeGallery(FileWriter fw, boolean ps)
	{
		try
		{
			fw.write(
					"\n    <div id=\"menu-container\">");
			fw.write(
					"\n        <div class=\"content homepage\" id=\"menu-1\">");
			fw.write(
					"\n            <div class=\"container\">");
			fw.write(
					"\n                <div class=\"row\">");
			fw.write(
					"\n                    <div class=\"well\">");
			fw.write(
					"\n                        <div class=\"row\">");
			fw.write(
					"\n                            <div class=\"col-md-6 col-sm-6\">");
			fw.write(
					"\n                                <div class=\"gallery-item\">");
			fw.write(
					"\n                                    <img src=\"generated_files/OSWg_OS_Run_Queue.jpg\" alt=\"image 1\">");
			fw.write(
					"\n                                    <div class=\"overlay\">");
			fw.write(
					"\n                                        <a href=\"generated_files/OSWg_OS_Run_Queue.jpg\" data-rel=\"lightbox\" class=\"fa fa-expand\"></a>");
			fw.write(
					"\n                                    </div>");
			fw.write(
					"\n                                    <div class=\"content-gallery\">");
			fw.write(
					"\n                                        <h3>CPU Run Queue</h3>");
			fw.write(
					"\n                                    </div>");
			fw.write(
					"\n                                </div>");
			fw.write(
					"\n                            </div>");
			fw.write(
					"\n                            <div class=\"col-md-6 col-sm-6\">");
			fw.write(
					"\n                                <div class=\"gallery-item\">");
			fw.write(
					"\n                                    <img src=\"generated_files/OSWg_OS_Cpu_Util.jpg\" alt=\"image 1\">");
			fw.write(
					"\n                                    <div class=\"overlay\">");
			fw.write(
					"\n                                        <a href=\"generated_files/OSWg_OS_Cpu_Util.jpg\" data-rel=\"lightbox\" class=\"fa fa-expand\"></a>");
			fw.write(
					"\n                                    </div>");
			fw.write(
					"\n                                    <div class=\"content-gallery\">");
			fw.write(
					"\n                                        <h3>CPU Utilization</h3>");
			fw.write(
					"\n                                    </div>");
			fw.write(
					"\n                                </div>");
			fw.write(
					"\n                            </div>");
			if (ps)
			{
				fw.write(
						"\n                            <div class=\"col-md-6 col-sm-6\">");
				fw.write(
						"\n                                <div class=\"gallery-item\">");
				fw.write(
						"\n                                    <img src=\"generated_files/OSWg_PS_Processes.jpg\" alt=\"image 1\">");
				fw.write(
						"\n                                    <div class=\"overlay\">");
				fw.write(
						"\n                                        <a href=\"generated_files/OSWg_PS_Processes.jpg\" data-rel=\"lightbox\" class=\"fa fa-expand\"></a>");
				fw.write(
						"\n                                    </div>");
				fw.write(
						"\n                                    <div class=\"content-gallery\">");
				fw.write(
						"\n                                        <h3>OS Processes</h3>");
				fw.write(
						"\n                                    </div>");
				fw.write(
						"\n                                </div>");
				fw.write(
						"\n                            </div>");
			}
			fw.write(
					"\n                            <div class=\"col-md-6 col-sm-6\">");
			fw.write(
					"\n                                <div class=\"gallery-item\">");
			fw.write(
					"\n                                    <img src=\"generated_files/OSWg_OS_HB.jpg\" alt=\"image 1\">");
			fw.write(
					"\n                                    <div class=\"overlay\">");
			fw.write(
					"\n                                        <a href=\"generated_files/OSWg_OS_HB.jpg\" data-rel=\"lightbox\" class=\"fa fa-expand\"></a>");
			fw.write(
					"\n                                    </div>");
			fw.write(
					"\n                                    <div class=\"content-gallery\">");
			fw.write(
					"\n                                        <h3>OSWatcher Heartbeat</h3>");
			fw.write(
					"\n                                    </div>");
			fw.write(
					"\n                                </div>");
			fw.write(
					"\n                            </div>");
			fw.write(
					"\n                        </div>");
			fw.write(
					"\n                    </div>");
			fw.write(
					"\n                </div>");
			fw.write(
					"\n                <div class=\"row\">");

		} catch (IOException ae)
		{
			System.out.println(
					"Exception encountered when trying to create new file under profile.");
		}
	}

	/**
	 * Writes the durationTable entries verbatim between the table header and its end, in list
	 * order. The caller supplies both the ordering and the row markup.
	 */
	public static void writeSlowdownTable(FileWriter fw,
			ArrayList durationTable)
	{
		try
		{
			fw.write("\n                    <div class=\"col-md-12 col-sm-12\">");
			fw.write("\n                        <p style=\"font-size:20px\">");
			fw.write("\n\t\t\t\t<span style=\"color:green;\">");
			fw.write("\n\t\t\t\t <i class=\"fa fa-check-square-o\" aria-hidden=\"true\"></i>");
			fw.write("\n\t\t\t\t</span>");
			fw.write("\n\t\t\t\tList All System Slowdowns Ordered By Impact:");
			fw.write("\n\t\t\t      </p>");
			fw.write("\n                        <br>");
			fw.write("\n\t\t\t    <table class=\"table1\">");
			fw.write("\n\t\t              <tr>");
			fw.write("\n\t\t               <th>BeginTime</th>");
			fw.write("\n\t\t               <th>Duration(Secs)</th>");
			fw.write("\n\t\t               <th>Subsystem</th>");
			fw.write("\n\t\t               <th>Reasons (Most Likely)</th>");
			fw.write("\n\t\t              </tr>");

			for (int i = 0; i < durationTable.size(); i++)
			{
				fw.write("\n" + durationTable.get(i));
			}

			fw.write("\n\t\t\t    </table>");
			fw.write("\n                    </div>");
			fw.write("\n                </div>");
			fw.write("\n            </div>");
			fw.write("\n        </div>");
			fw.write("\n");
			fw.write("\n");
		} catch (IOException ae)
		{
			System.out.println(
					"Exception encountered when trying to create new file under profile.");
		}
	}

	/**
	 * Alternative to writeSlowdownTable with the same closing tags.
	 */
	public static void writeNoSlowdowns(FileWriter fw)
	{
		try
		{
			fw.write("\n                    <div class=\"col-md-12 col-sm-12\">");
			fw.write("\n                        <p style=\"font-size:20px\">");
			fw.write("\n\t\t\t\t <span style=\"color:green;\">");
			fw.write("\n\t\t\t\t   <i class=\"fa fa-check-square-o\" aria-hidden=\"true\"></i>");
			fw.write("\n\t\t\t\t </span>");
			fw.write("\n\t\t\t\t No System Slowdowns Were Detected");
			fw.write("\n\t\t\t      </p>");
			fw.write("\n                    </div>");
			fw.write("\n                </div>");
			fw.write("\n            </div>");
			fw.write("\n        </div>");
			fw.write("\n");
			fw.write("\n");
		} catch (IOException ae)
		{
			System.out.println(
					"Exception encountered when trying to create new file under profile.");
		}
	}

	/**
	 * Writes one tile: the image and a lightbox link both point to generated_files plus fileName,
	 * body becomes the link's tooltip, and label its caption. The plain tile puts a non-breaking
	 * space where the warning variant draws its sign.
	 */
	public static void writeGalleryItem(FileWriter fw, String label,
			String fileName, String body)
	{
		String pathName = "generated_files/" + fileName;
		try
		{
			fw.write(
					"\n                            <div class=\"col-md-4 col-sm-6\">");
			fw.write(
					"\n                                <div class=\"product-item\">");
			fw.write(
					"\n                                    <img src=\"" + pathName
							+ "\" alt=\"product 1\">");
			fw.write("\n                                    <a title=\"" + body
					+ "\" href=\"" + pathName
					+ "\" data-rel=\"lightbox\"> <p><span style=\"font-size:200%;color:red;\">&nbsp;</span>&nbsp;"
					+ label + "</p></a>");
			fw.write("\n                                </div>");
			fw.write(
					"\n                            </div>");
		} catch (IOException ae)
		{
			System.out.println(
					"Exception encountered when trying to create new file under profile.");
		}
	}

	/**
	 * Same tile as writeGalleryItem, except that the caption starts with a warning sign in
	 * warningColor, which is inserted into the style attribute unchanged.
	 */
	public static void writeWarningGalleryItem(FileWriter fw, String label,
			String fileName, String body, String warningColor)
	{
		String pathName = "generated_files/" + fileName;
		try
		{
			fw.write(
					"\n                            <div class=\"col-md-4 col-sm-6\">");
			fw.write(
					"\n                                <div class=\"product-item\">");
			fw.write(
					"\n                                    <img src=\"" + pathName
							+ "\" alt=\"product 1\">");
			fw.write("\n                                    <a title=\"" + body
					+ "\" href=\"" + pathName
					+ "\" data-rel=\"lightbox\"> <p><span style=\"font-size:200%;color:"
					+ warningColor + ";\">&#9888;</span>&nbsp;" + label
					+ "</p></a>");
			fw.write("\n                                </div>");
			fw.write(
					"\n                            </div>");
		} catch (IOException ae)
		{
			System.out.println(
					"Exception encountered when trying to create new file under profile.");
		}
	}

	/**
	 * Writes the footer bar and the script includes, then ends body and html. It must be the last
	 * fragment written.
	 */
	public static void writeHtmlFooter(FileWriter fw)
	{

		try
		{
			fw.write("\n    <div id=\"templatemo_footer\">");
			fw.write(
					"\n        <div class=\"container\">");
			fw.write(
					"\n            <div class=\"row\">");
			fw.write(
					"\n                <div class=\"col-md-12 text-center\">");
			fw.write(
					"\n                    <p>Copyright &copy; 2017 Northwind Systems</p>");
			fw.write(
					"\n                </div>");
			fw.write(
					"\n            </div>");
			fw.write(
					"\n        </div>");
			fw.write(
					"\n    </div>");
			fw.write(
					"\n    <script src=\"js/jquery-2.1.4.min.js\"></script>");
			fw.write(
					"\n    <script src=\"js/modernizr.js\"></script>");
			fw.write(
					"\n    <script src=\"js/bootstrap.js\"></script>");
			fw.write(
					"\n    <script src=\"js/tabs.js\"></script>");
			fw.write(
					"\n    <script src=\"js/jquery.lightbox.js\"></script>");
			fw.write(
					"\n    <script src=\"js/templatemo_custom.js\"></script>");
			fw.write(
					"\n    <script type=\"text/javascript\" src=\"js/scripts.js\"></script>");

			fw.write(
					"\n</body>");
			fw.write(
					"\n");
			fw.write(
					"\n</html>");
		} catch (IOException ae)
		{
			System.out.println(
					"Exception encountered when trying to create new file under profile.");
		}
	}

	// returns the 10th whitespace separated token of the line
	public static String getTokenValue(String inLine, int targetIndex)
	{
		// Returns null when the line has fewer than ten tokens. Tokens after the tenth are read
		// but ignored. A null line lands in the generic catch and also yields null.
		String tempString = null;
		String value = null;
		Map strMap = new HashMap();

		try
		{

			// split the string into tokens
			StringTokenizer st = new StringTokenizer(inLine);
			strMap.clear();
			int icolumn = 0;
			while (st.hasMoreTokens())
			{
				tempString = st.nextToken();
				icolumn++;
				if (icolumn == 10)
				{
					value = tempString;
				}
			}
		} catch (NoSuchElementException e)
		{
			System.out.println("An exception occured in getTokenValue");
			value = null;

		} catch (Exception ex)
		{
			// return nothing
		}
		return value;
	}

	/**
	 * Pixel distance from tick i to tick ib; the last tick is measured to the end of the axis.
	 * Example: ticks [50, 110, 170], i 2, startX 50 and endX 600 give 650 - 170 = 480. If mapRange
	 * 10 exceeds the three ticks and delta is 10, the end becomes scaleValue(3) = 230 and the
	 * offset 60.
	 */
	public static int computeTickOffset(int[] graphTicks, int i, int ib, int mapRange, int startX, int endX, double delta)
	{
		int tickOffset = 0;
		if ((i != (graphTicks.length - 1)) && (ib < graphTicks.length))
		{
			tickOffset = graphTicks[ib] - graphTicks[i];
		} else
		{
			// last tick mark, measure up to the end of the axis
			tickOffset = endX + startX - graphTicks[i];
			if (mapRange > graphTicks.length)
			{
				int lastScaledTick = scaleValue(graphTicks.length, delta, endX, startX);
				tickOffset = lastScaledTick - graphTicks[i];
			}
		}

		return tickOffset;
	}

	/**
	 * Maps x onto the axis as x * endX / delta + startX, rounded. Example: x 3, endX 600, delta 12
	 * and startX 50 give 150 + 50 = 200.
	 */
	private static int scaleValue(double x, double delta, int endX, int startX)
	{
		double var = (x * (double) endX);
		double var2 = (var / delta);
		double scaled = (var2 + (double) startX);
		int ret = (int) Math.round(scaled);

		return ret;
	}

	/**
	 * Returns null when graphSettings carries no attributes, which sends the measuring methods to
	 * plain FontMetrics.
	 */
	public static AttributedString styledString(String text,
			ChartUtil graphSettings)
	{
		AttributedString ret = null;
		if (graphSettings.getAttributes() != null)
		{
			ret = new AttributedString(text, graphSettings.getAttributes());
		}
		return ret;
	}

	/**
	 * Width in pixels: from the laid-out bounds when attributes apply, otherwise from fm. Null
	 * text measures 0. The two routes can differ slightly, since layout bounds cover the drawn
	 * glyphs while stringWidth sums advances.
	 */
	public static int measureStringWidth(String text, ChartUtil attr, FontRenderContext frc, FontMetrics fm)
	{
		int ret = 0;
		if (text != null)
		{
			AttributedString attributed = styledString(text, attr);
			if (attributed == null)
			{
				ret = fm.stringWidth(text);
			} else
			{
				TextLayout layout = new TextLayout(attributed.getIterator(),
						frc);
				ret = (int) Math.round(layout.getBounds().getWidth());
			}
		}

		return ret;
	}

	/**
	 * Height as ascent plus descent of the layout, rounded, when attributes apply. Otherwise it is
	 * fm.getHeight, which also includes the font's leading.
	 */
	public static int measureStringHeight(String text, ChartUtil attr,
										  FontRenderContext frc, FontMetrics fm)
	{
		int ret = 0;
		if (text != null)
		{
			AttributedString attributed = styledString(text, attr);
			if (attributed == null)
			{
				ret = fm.getHeight();
			} else
			{
				TextLayout layout = new TextLayout(attributed.getIterator(),
						frc);
				ret = Math
						.round(layout.getAscent() + layout.getDescent());
			}
		}

		return ret;
	}

	// log 10, negative values give the negated log of their magnitude
	public static double log10(double x)
	{
		// Sign-preserving log: 100 gives 2 and -100 gives -2, and 0 maps to 0 instead of negative
		// infinity. Magnitudes below 1 flip sign as well: 0.01 gives -2 and -0.01 gives 2.
		double dLog10 = 0;
		if (x == 0)
		{
			dLog10 = 0;
		} else if (x < 0)
		{
			dLog10 = -Math.log(Math.abs(x)) / Math.log(10);
		} else
		{
			dLog10 = Math.log(x) / Math.log(10);
		}
		return dLog10;
	}

	// Exp10, negative values give a negated result
	public static double exp10(double d)
	{
		// Undoes log10 for magnitudes of 1 or more: 2 gives 100 and -2 gives -100. 0 gives 0, not
		// 1.
		double value = 0; // default is zero

		if (d == 0)
		{
			value = 0;
		} else if (d >= 0)
		{
			value = Math.pow(10, Math.abs(d));
		} else
		{
			value = -Math.pow(10, Math.abs(d));
		}

		return value;
	}

	/**
	 * When nf shows no fraction digits and the whole part fits an int, a locale integer format
	 * replaces nf, so nf's own prefixes or patterns are not applied. Example: 2.6 is formatted by
	 * that integer instance as 3. Otherwise nf formats the value itself.
	 */
	private static String formatWithFormat(Locale locale, NumberFormat nf,
										   Double val)
	{
		String label;
		// Check if we can use the integer number format
		if (nf.getMaximumFractionDigits() == 0
				&& val.longValue() <= Integer.MAX_VALUE
				&& val.longValue() >= Integer.MIN_VALUE)
		{
			NumberFormat fmt = NumberFormat.getIntegerInstance(locale);
			label = fmt.format(val);
		} else
		{
			label = nf.format(val);
		}

		return label;
	}

	/**
	 * Picks the first formatter that applies: an explicit fmt, then a duration axis, the axis
	 * NumberFormat, the axis ValueFormatter, the integer flag, and finally a locale format with
	 * exactly precision decimals (3.5 with precision 2 gives 3.50 in an English locale). In the
	 * integer case, a whole part beyond the int range is printed by Long.toString, truncated and
	 * without grouping.
	 */
	public static String formatValue(Locale loc, AxisSource axis,
									 NumberFormat fmt,
									 Double val,
									 boolean integer,
									 int precision)
	{
		if (fmt != null)
		{
			return fmt.format(val);
		}

		String label;
		NumberFormat nf = axis.getNumberFormat();
		ValueFormatter formatter = axis.getValueFormatter();
		boolean isDuration = axis.isDurationAxis();
		long intPart = val.longValue();

		// Format the value
		if (isDuration)
		{
			label = DurationFormatter.formatDuration(
					axis.getUnitName(),
					axis.getUnitSuffix(),
					val);
		} else if (nf != null)
		{
			label = formatWithFormat(loc, nf, val);
		} else if (formatter != null)
		{
			label = formatter.format(val.doubleValue());
		} else if (integer)
		{
			NumberFormat format;
			if (intPart <= Integer.MAX_VALUE && intPart >= Integer.MIN_VALUE)
			{
				format = NumberFormat.getIntegerInstance(loc);
				label = format.format(val);
			} else
			{
				label = Long.toString(intPart);
			}
		} else
		{
			NumberFormat format = NumberFormat.getInstance(loc);
			format.setMaximumFractionDigits(precision);
			format.setMinimumFractionDigits(precision);
			label = format.format(val);
		}
		return label;
	}

	/**
	 * Checks the ValueFormatter before the NumberFormat, the reverse of formatValue, so an axis
	 * carrying both formats differently depending on the method called. Without either, the value
	 * is truncated to a long and printed as a double: 3.7 becomes 3.0.
	 */
	public static String formatDouble(Locale loc, AxisSource axis, Double val)
	{
		String label;
		NumberFormat nf = axis.getNumberFormat();
		ValueFormatter formatter = axis.getValueFormatter();
		boolean isDuration = axis.isDurationAxis();

		// Format the value
		if (isDuration)
		{
			label = DurationFormatter.formatDuration(
					axis.getUnitName(),
					axis.getUnitSuffix(),
					val);
		} else if (formatter != null)
		{
			label = formatter.format(val.doubleValue());
		} else if (nf != null)
		{
			label = formatWithFormat(loc, nf, val);
		} else
		{
			long intPart = val.longValue();
			label = Double.toString(intPart);
		}
		return label;
	}

	/**
	 * When the builder is active, appends one formatted entry to bits.labelBuilder and passes the
	 * whole accumulated text to builder.update, so each call resends every label so far. When it
	 * is inactive, nothing is appended or recorded.
	 */
	public static void appendLabel(HeaderBuilder builder, AxisSettings bits,
								   String label, int x, int y, int width, int height)
	{
		if (builder.isActive())
		{
			String tmp = HeaderBuilder.format(label, x, y, width, height);
			bits.labelBuilder.append(tmp);
			builder.update(bits.labelBuilder.toString());
		}
	}

	/**
	 * Draws an oval button in layers: a darker shadow shifted down and right, the oval in the
	 * button colour, a brighter crescent, then the centred label. Example: a 100 by 40 button gets
	 * shadow offset 2 and highlight offset 1, and the returned size is 101 by 41, one highlight
	 * offset larger than the oval.
	 */
	public static Dimension drawButton(Graphics2D context, HeaderBuilder builder,
									   int x, int y, PlotData button)
	{
		LabelText textElem = button.getLabel();
		Color color = button.getColor();
		Dimension textSize = textSize(context, button);
		Dimension dim = computeButtonSize(context, button);
		int offset = highlightOffset((int) dim.getHeight());
		int shadowOffset = shadowOffset((int) dim.getHeight());

		// Compute button parts
		Ellipse2D outOval = new Ellipse2D.Double(x,
				y,
				dim.getWidth(),
				dim.getHeight());
		// The shadow and inner ovals are the same size as the outer one; only their positions
		// differ.
		Ellipse2D shadowOval = new Ellipse2D.Double(x + shadowOffset,
				y + shadowOffset,
				dim.getWidth(),
				dim.getHeight());
		Ellipse2D inOval = new Ellipse2D.Double(x + offset,
				y + offset,
				dim.getWidth(),
				dim.getHeight());

		// Compute colors
		Color topLeftColor = color.darker();
		Color bottomRightColor = color.brighter();

		// Create areas
		Area outerBullet = new Area(outOval);
		Area innerBullet = new Area(inOval);
		Area shadowArea = new Area(shadowOval);
		innerBullet.exclusiveOr(outerBullet);
		// XOR followed by intersection with the outer oval leaves the part of the outer oval not
		// covered by the inner one. Because the inner oval is shifted down and right, this is a
		// thin crescent along the top-left edge.
		innerBullet.intersect(outerBullet);

		// Draw shadow
		context.setColor(topLeftColor);
		// The shadow is filled before the button, so the button covers it except along the shifted
		// edge.
		context.fill(shadowArea);

		// Draw bullet
		RenderingHints oldHints = context.getRenderingHints();
		RenderingHints hints;
		// With an active builder and a highlight, the hints are cloned and tagged with the label
		// text plus _button_highlight and the highlight style before the fills, then restored
		// after the text. Otherwise the hints are left untouched.
		if (builder.isActive() && button.getHighlight() != null)
		{
			String text;
			if (textElem != null)
			{
				text = textElem.getText();
			} else
			{
				text = "";
			}
			hints = (RenderingHints) oldHints.clone();
			hints.put(HintKeys.TEXT_KEY, text + "_button_highlight");
			hints.put(HintKeys.STYLE_KEY, button.getHighlight());
			context.setRenderingHints(hints);
		}
		context.setColor(color);
		context.fill(outerBullet);
		context.setColor(bottomRightColor);
		context.fill(innerBullet);

		// Draw text
		int textX = (int) Math.round(x
				+ dim.getWidth() / 2.0
				- textSize.getWidth() / 2.0
				+ 2);
		// The label is centred on the oval, shifted 2 pixels right, with its baseline a third of
		// the text height below the centre. Example: x 10, oval width 100 and text width 40 give
		// textX 10 + 50 - 20 + 2 = 42.
		int textY = (int) Math.round(y
				+ dim.getHeight() / 2.0
				+ textSize.getHeight() / 3.0);
		AttributedString attributed;
		if (textElem != null)
		{
			context.setColor(textElem.getColor());

			if (builder.isActive() && button.getHighlight() != null)
			{
				hints = context.getRenderingHints();
				hints.put(HintKeys.STYLE_KEY, button.getHighlight());
				context.setRenderingHints(hints);
			}

			// Attributed labels are laid out with TextLayout; plain ones use drawString with the
			// current font.
			if (textElem.getAttributes() != null)
			{
				attributed = new AttributedString(
						textElem.getText(),
						textElem.getAttributes());
				TextLayout layout = new TextLayout(
						attributed.getIterator(),
						context.getFontRenderContext());
				layout.draw(context, textX, textY);
			} else
			{
				context.setColor(textElem.getColor());
				context.drawString(textElem.getText(), textX, textY);
			}
		}
		if (builder.isActive() && button.getHighlight() != null)
		{
			context.setRenderingHints(oldHints);
		}
		return new Dimension((int) dim.getWidth() + offset,
				(int) dim.getHeight() + offset);
	}

	/**
	 * Size that drawButton reserves, computed without drawing: the oval size plus one highlight
	 * offset in each direction. It measures the label the same way, so it also sets the label's
	 * fontMetrics.
	 */
	public static Dimension buttonSize(Graphics2D context, PlotData button)
	{
		Dimension size = computeButtonSize(context, button);
		int offset = highlightOffset((int) size.getHeight());
		return new Dimension((int) size.getWidth() + offset,
				(int) size.getHeight() + offset);
	}

	/**
	 * A negative preferred width or height is replaced by 1.2 times the text size, so text 50 wide
	 * gives 60. Zero or positive preferences are kept as given.
	 */
	private static Dimension computeButtonSize(Graphics2D context, PlotData button)
	{
		int width = button.getPrefWidth();
		int height = button.getPrefHeight();
		Dimension textSize = textSize(context, button);

		if (width < 0)
		{
			width = (int) Math.round(textSize.getWidth() * 1.2);
		}

		if (height < 0)
		{
			height = (int) Math.round(textSize.getHeight() * 1.2);
		}

		return new Dimension(width, height);
	}

	/**
	 * The highlight offset is 1.5% of the height, at least 1 pixel: 40 gives 1 and 200 gives 3.
	 */
	private static int highlightOffset(int height)
	{
		int highlightWidth = (int) Math.round(height * 0.015);
		highlightWidth = (highlightWidth <= 1)? 1 : highlightWidth;
		return highlightWidth;
	}

	/**
	 * The shadow offset is 3% of the height, at least 2 pixels: 40 gives 2 and 200 gives 6.
	 */
	private static int shadowOffset(int height)
	{
		int shadowWidth = (int) Math.round(height * 0.03);
		shadowWidth = (shadowWidth <= 2)? 2 : shadowWidth;
		return shadowWidth;
	}

	/**
	 * Measures the label and, as a side effect, stores the font metrics of the label's font in
	 * textElem.fontMetrics. labelWidth and labelHeight read that field for labels without
	 * attributes, so this has to run first. A button without a label measures 0 by 0.
	 */
	private static Dimension textSize(Graphics2D context, PlotData button)
	{
		LabelText textElem = button.getLabel();
		int textHeight = 0;
		int textWidth = 0;

		if (textElem != null)
		{
			textElem.fontMetrics = context.getFontMetrics(textElem.getFont());
			textHeight = labelHeight(textElem, context.getFontRenderContext());
			textWidth = labelWidth(textElem, context.getFontRenderContext());
		}

		return new Dimension(textWidth, textHeight);
	}

	// always throws, with the CHT-500 message prefix
	public static void throwReportError(String module, String message)
			throws ChartException
	{
		// The text is the looked-up prefix followed directly by module, a colon, a space and
		// message. For example, module Axis with message bad scale ends in Axis: bad scale.
		String errMessage = Messages.getMessage("CHT-500") + module + ": " + message;
		throw new ChartException(errMessage);
	}

	/**
	 * Returns null for a label without attributes, which sends labelWidth and labelHeight to the
	 * stored font metrics.
	 */
	private static AttributedString labelStyledString(LabelText textElem)
	{
		AttributedString ret = null;

		if (textElem.getAttributes() != null)
		{
			ret = new AttributedString(
					textElem.getText(),
					textElem.getAttributes());
		}
		return ret;
	}

	/**
	 * Same rule as measureStringWidth, but the style comes from the label itself. Null text
	 * measures 0.
	 */
	public static int labelWidth(LabelText textElem, FontRenderContext frc)
	{
		int ret = 0;
		if (textElem.getText() != null)
		{
			AttributedString attributed = labelStyledString(textElem);
			if (attributed == null)
			{
				ret = textElem.fontMetrics.stringWidth(textElem.getText());
			} else
			{
				TextLayout layout = new TextLayout(
						attributed.getIterator(), frc);
				ret = (int) Math.round(layout.getBounds().getWidth());
			}
		}

		return ret;
	}

	/**
	 * Height counterpart of labelWidth, using the stored fontMetrics when the label has no
	 * attributes.
	 */
	public static int labelHeight(LabelText textElem, FontRenderContext frc)
	{
		int ret = 0;
		if (textElem.getText() != null)
		{
			AttributedString attributed = labelStyledString(textElem);
			if (attributed == null)
			{
				ret = textElem.fontMetrics.getHeight();
			} else
			{
				TextLayout layout = new TextLayout(
						attributed.getIterator(), frc);
				ret = Math
						.round(layout.getAscent() + layout.getDescent());
			}
		}

		return ret;
	}

	/**
	 * Keeps precision + 1 decimal places. roundTo(3.14159, 2) scales by 1000, rounds 3141.59 to
	 * 3142 and returns 3.142. Rounding goes through float, and a product too large for an int
	 * saturates at Integer.MAX_VALUE, in which case value is returned unchanged.
	 */
	public static double roundTo(double value, int precision)
	{
		double scaleFactor = Math.pow(10.0, precision + 1);
		int intValue = Math.round((float)(value * scaleFactor));

		if (intValue == Integer.MAX_VALUE)
		{
			return value;
		}

		return ((double)intValue)/scaleFactor;
	}

	/**
	 * Integer division rounded up for positive operands: 7 and 2 give 4, while 6 and 2 give 3. A
	 * zero divisor returns 0 instead of throwing.
	 */
	public static int ceilDiv(int i1, int i2)
	{
		int rem;
		int div=0;

		if (i2 == 0)
		{
			return 0;
		}

		div = i1 / i2;
		rem = i1 % i2;

		if (rem != 0)
		{
			div = div + 1;
		}

		return div;
	}

	/**
	 * True when the value differs from its int truncation: 2.5 gives true, while 3.0 and -3.0 give
	 * false.
	 */
	public static boolean hasFraction(double value)
	{
		if (value - (int)value != 0)
		{
			return true;
		}
		return false;
	}

	/**
	 * True when the button has an item at index i, meaning its items array is longer than i. A
	 * null button gives false, and i 0 tells whether there are any items.
	 */
	public static boolean hasItems(PlotData button, int i)
	{
		if (button == null)
		{
			return false;
		}

		int items[] = button.getItems();

		if (items.length > i)
		{
			return true;
		}

		return false;
	}

	/**
	 * @return null if opacity is 255
	 */
	public static String opacityString(Color color)
	{
		// Any alpha other than 255 is scaled to the range 0 to 1: 0 gives 0.0 and 51 gives 0.2.
		int alpha = color.getAlpha();

		if(alpha == 255)
		{
			return null;
		}

		double opacity = ((double)alpha)/255.0;
		return String.valueOf(opacity);
	}

	/**
	 * @return "#" followed by the hexadecimal RGB values. The alpha value is not encoded.
	 */
	public static String colorToHex(Color color)
	{
		// Red, green and blue each become two lowercase hex digits, so (255, 128, 0) gives
		// #ff8000.
		StringBuffer buffer = new StringBuffer("#");
		buffer.append(byteToHex(color.getRed()))
				.append(byteToHex(color.getGreen()))
				.append(byteToHex(color.getBlue()));
		return buffer.toString();
	}

	/**
	 * The high digit is b / 16 taken mod 16 and the low digit is b mod 16, so 200 gives c8. Inputs
	 * are expected in 0 to 255; 256 wraps to 00.
	 */
	public static String byteToHex(int b)
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append(digitToHex((b / 16) % 16))
				.append(digitToHex(b % 16));
		return buffer.toString();
	}

	/**
	 * Maps 0 to 15 onto one lowercase hex digit. Any other value, including a negative remainder,
	 * gives 0.
	 */
	private static String digitToHex(int digit)
	{
		switch(digit)
		{
			case 0:
				return "0";
			case 1:
				return "1";
			case 2:
				return "2";
			case 3:
				return "3";
			case 4:
				return "4";
			case 5:
				return "5";
			case 6:
				return "6";
			case 7:
				return "7";
			case 8:
				return "8";
			case 9:
				return "9";
			case 10:
				return "a";
			case 11:
				return "b";
			case 12:
				return "c";
			case 13:
				return "d";
			case 14:
				return "e";
			case 15:
				return "f";
			default:
				return "0";
		}
	}
}
