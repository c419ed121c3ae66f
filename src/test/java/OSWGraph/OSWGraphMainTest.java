/*
 * Runs the command-line start of the tool on small archives and checks what it writes:
 * analysis.txt, the HTML dashboard with its chart images, and the data files under data/node1 in
 * the working folder. Most tests call OSWGraphMain.run in this JVM through runMain, which captures
 * standard output and checks the exit code. The ASH and start.log tests instead use runStartIn,
 * which starts a separate JVM in a temporary folder, because those runs read their inputs from the
 * working folder. outputOf pulls the output folder out of the printed text, and the other tests
 * then read files under it.
 */
package OSWGraph;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/* The start on a small osw archive (src/test/resources/start/osw: ps and pidstat of a growing process, a run queue of
 * 30 and then 14 on 4 vcpus, Linux netstat, a slow traceroute, iostat with a report since boot in each snapshot, nfsiostat, meminfo), on a
 * AIX netstat archive, on traceroutes with !H and *, on a CHM dump, with -ash, with a start.log but no stop.log, with a window
 * without samples, and with usage errors. */
class OSWGraphMainTest {

	/**
	 * Output folder of the one run on the start archive made in runOnArchive, shared by the tests
	 * that read its analysis and dashboard.
	 */
	private static String out;
	/**
	 * Lines of the data files of that same run, read right after it; the CHM run also writes under
	 * data/node1, so reading them later could see another run's files.
	 */
	private static List<String> cpu, hb, iostat, nfs, memory;

	private static String runMain(int expectedCode, String... args) {
		PrintStream old = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Autoflush on, so everything printed is in bytes before they are turned into a string.
		System.setOut(new PrintStream(bytes, true));
		try {
			assertEquals(expectedCode, OSWGraphMain.run(args));
		} finally {
			// Restored in finally, so a failing run or exit-code assertion does not leave later
			// tests printing into this buffer.
			System.setOut(old);
		}
		return bytes.toString();
	}

	/* Runs the start in a JVM of its own whose working folder is dir, with stubs/ on the PATH; what it printed. */
	private static String runStartIn(Path dir, String... args) throws Exception {
		// Same Java home and class path as the test, so the child JVM runs the classes under test.
		List<String> command = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), "OSWGraph.OSWGraphMain"));
		command.addAll(Arrays.asList(args));
		ProcessBuilder pb = new ProcessBuilder(command);
		pb.directory(dir.toFile()).redirectErrorStream(true);
		// The stubs folder is resolved against the test's working folder, not dir, and put first
		// so its programs shadow same-named ones on the PATH.
		pb.environment().put("PATH", new File("stubs").getAbsolutePath() + File.pathSeparator + System.getenv("PATH"));
		Process p = pb.start();
		// All output is read before waitFor, so a child that fills the pipe cannot block while the
		// test waits for it; stderr is merged into the same stream.
		String printed = new String(p.getInputStream().readAllBytes());
		assertEquals(0, p.waitFor(), printed);
		return printed;
	}

	/* The folder the start reports it wrote to. */
	private static String outputOf(String printed) {
		// Group 1 is everything before /analysis.txt, for example out/run1 from "Wrote
		// out/run1/analysis.txt".
		Matcher m = Pattern.compile("Wrote (\\S+)/analysis.txt").matcher(printed);
		assertTrue(m.find(), printed);
		return m.group(1);
	}

	@BeforeAll
	static void runOnArchive() throws Exception {
		out = outputOf(runMain(0, "-i", "src/test/resources/start/osw"));
		cpu = Files.readAllLines(Path.of("data/node1/cpu/cpu.data"));
		hb = Files.readAllLines(Path.of("data/node1/hb.data"));
		iostat = Files.readAllLines(Path.of("data/node1/disk/iostat.data"));
		nfs = Files.readAllLines(Path.of("data/node1/nfs/nfsiostat.data"));
		memory = Files.readAllLines(Path.of("data/node1/memory/memory.data"));
	}

	@Test
	void analysisHoldsSnapshotAndTrendOfTheGrowingProcess() throws Exception {
		String text = Files.readString(Path.of(out, "analysis.txt"));
		// 30 / 4 is above 6, 14 / 4 between 3 and 6: both are reported, in date order
		assertTrue(text.matches("(?s).*Run queue high at Jan 02 10:00:00 2023.*Run queue high at Jan 02 10:00:30 2023.*"), text);
		// The process row: pid 1234, user oracle, its values, the growth since the previous
		// snapshot (+50000) and that growth as a percent.
		assertTrue(text.matches("(?s).*UTC 2023 +1234 +oracle +2\\.40 +104321\\.00 +\\+50000 +\\+92\\.04% +ora_pmon_X.*"), text);
		// The first row under the kB_rd/s heading: pid 1234 reading 50.0 at 10:00:30.
		assertTrue(text.matches("(?s).*kB_rd/s\\):\nMon Jan 02 10:00:30 UTC 2023 +1234 +50\\.0 +ora_pmon_X.*"), text);
		assertTrue(text.contains("retransmission rate                        15.0         10%                   1"), text);
	}

	@Test
	void pageIsWellFormedWithFindingsAndTiles() throws Exception {
		// Comments are removed first, non-greedily, so tags inside them are not matched and two
		// comments do not swallow the markup between them.
		String page = Files.readString(Path.of(out, "profile", "dashboard.html")).replaceAll("(?s)<!--.*?-->", "");
		Deque<String> open = new ArrayDeque<String>();
		List<String> empty = Arrays.asList("meta", "link", "img", "br", "hr", "input");
		// Group 1 is the slash of a close tag; elements in the empty list have no close tag and
		// are skipped.
		Matcher m = Pattern.compile("<(/?)([a-zA-Z][a-zA-Z0-9]*)[^>]*>").matcher(page);
		while (m.find()) {
			String tag = m.group(2).toLowerCase();
			if (empty.contains(tag))
				continue;
			if (m.group(1).isEmpty())
				open.push(tag);
			else
				assertEquals(open.pop(), tag, "close tag at " + m.start());
		}
		assertTrue(open.isEmpty(), open.toString());
		assertTrue(page.contains("generated_files/OSWg_OS_Run_Queue.jpg"), page);
		m = Pattern.compile("generated_files/([^\"]+)").matcher(page);
		while (m.find())
			assertTrue(new File(out, "profile/generated_files/" + m.group(1)).isFile(), m.group(1));
		assertTrue(page.contains("Network TCP errors were observed."), page);
		// the traceroute to node2-priv took 6.3 ms at 10:00:30
		assertTrue(page.contains("Significant delays in transmitting data over the private interconnect"), page);
		assertFalse(page.contains("destination host unreachable") || page.contains("identified a no response"), page);
		assertTrue(page.contains("RAM (KB): 16,265,984"), page);
		assertTrue(page.contains("id=\"menu-6\""), page);
		// sdb: service time 25 ms, average wait 600 ms; sda busy 95 %; vmstat iowait 0
		assertTrue(page.matches("(?s).*High service times.*Unacceptably high average wait.*very high levels of utilization.*"), page);
		assertFalse(page.contains("cpu waiting on disk"), page);
		assertTrue(page.contains("<tr><td>sdb</td><td>21.50</td></tr>"), page);
		File chart = new File(out, "profile/generated_files/OSWg_OS_Run_Queue.jpg");
		assertEquals(1200, ImageIO.read(chart).getWidth());
	}

	@Test
	void dataFilesHoldTheSamples() {
		// The header of cpu.data holds 13 comma-separated fields, one per column of the sample
		// rows.
		assertEquals(13, cpu.get(0).split(",").length);
		assertEquals("Jan 02 10:00:30 2023, 14, 0, , 9, 3, 6, 0, 0, 70, Linux, 2, 4 ", cpu.get(2));
		assertEquals(Arrays.asList("Date", "Jan 02 10:00:00 2023 ", "Jan 02 10:00:30 2023 "),
				hb);
		// the last iostat report of each snapshot
		assertEquals(5, iostat.size());
		assertEquals("Jan 02 10:00:30 2023, sdb, 72.00, 56.00, 0.40, 600.00, 25.00, 30.00", iostat.get(4));
		assertEquals("Jan 02 10:00:30 2023, nfssrv:/export/data mounted on /mnt/data:, 2.000, 16.000, 1, 2.000, 2.500, 2.000, 8.000, 0, 3.000, 3.500",
				nfs.get(2));
		// the meminfo sample at or before each vmstat sample (10:00:25 for 10:00:30)
		assertEquals("Jan 02 10:00:30 2023, 700000, , 0, 0, 0, 2500000, 512, 200, 2048 ", memory.get(2));
	}

	@Test
	void chmDumpGivesChartsAndFindings() throws Exception {
		String chmOut = outputOf(runMain(0, "-chm", "src/test/resources/chm/sample.chm"));
		String text = Files.readString(Path.of(chmOut, "analysis.txt"));
		assertTrue(text.startsWith("Analysis of host node1 (Linux, CHM), 2 samples"), text);
		// 30 processes on cpu on 8 vcpus
		assertTrue(text.contains("Run queue high at Mar 04 05:06:12 2021"), text);
		assertTrue(new File(chmOut, "profile/generated_files/OSWg_OS_Cpu_Util.jpg").isFile());
		assertTrue(new File(chmOut, "profile/generated_files/OSWg_IO_sda.jpg").isFile());
		List<String> processes = Files.readAllLines(Path.of("data/node1/processes.data"));
		// One processes.data line per CHM sample, each ending with its value: 250.0 and then
		// 260.0.
		assertTrue(processes.get(0).endsWith(", 250.0") && processes.get(1).endsWith(", 260.0"), processes.toString());
		String page = Files.readString(Path.of(chmOut, "profile", "dashboard.html"));
		assertTrue(page.contains("Network TCP errors were observed."), page);
	}

	@Test
	void networkFindingsOfAnotherOs() throws Exception {
		String page = Files.readString(Path.of(outputOf(runMain(0, "-i", "src/test/resources/netstat/aix")), "profile",
				"dashboard.html"));
		// the interface findings text reports output errors
		assertTrue(page.contains("Network interface errors were observed."), page);
		assertTrue(page.contains("Network UDP errors were observed."), page);
	}

	@Test
	void interconnectUnreachableAndNoResponse() throws Exception {
		// node2-priv answers !H, node3-priv * at 10:00:30
		String page = Files.readString(Path.of(outputOf(runMain(0, "-i", "src/test/resources/interconnect")), "profile",
				"dashboard.html"));
		assertTrue(page.contains("identified a destination host unreachable"), page);
		assertTrue(page.contains("identified a no response"), page);
	}

	@Test
	void ashReportCountsExecutions(@TempDir Path dir) throws Exception {
		// An ASH export with two rows of abc123, both with SQL_EXEC_ID 16777216 and plan 111, and
		// one row of def456 that is parsing, hard parsing and not executing.
		Files.writeString(dir.resolve("clean_ash_agencia.csv"), String.join("\n",
				"\"SAMPLE_TIME\",\"SESSION_ID\",\"INST_ID\",\"SESSION_TYPE\",\"EVENT\",\"BLOCKING_SESSION_STATUS\",\"BLOCKING_SESSION\",\"SEQ#\",\"SQL_ID\",\"SQL_EXEC_ID\",\"SQL_PLAN_HASH_VALUE\",\"SQL_CHILD_NUMBER\",\"IN_PARSE\",\"IN_HARD_PARSE\",\"IN_SQL_EXECUTION\",\"PX_FLAGS\",\"QC_SESSION_ID\"",
				"\"15-MAR-23 11.59.58.000 PM\",101,1,\"FOREGROUND\",\"db file sequential read\",\"VALID\",55,10,\"abc123\",16777216,111,0,\"N\",\"N\",\"Y\",0,0",
				"\"16-MAR-23 12.00.08.000 AM\",101,1,\"FOREGROUND\",\"db file sequential read\",\"VALID\",55,11,\"abc123\",16777216,111,0,\"N\",\"N\",\"Y\",0,0",
				"\"16-MAR-23 12.00.18.000 AM\",102,1,\"BACKGROUND\",\"log file sync\",\"UNKNOWN\",0,12,\"def456\",16777217,222,0,\"Y\",\"Y\",\"N\",0,0"));
		Files.writeString(dir.resolve("examplecorp_sqltext.csv"), "id,text\n\"abc123\",select * from orders\n");
		// Run in dir because the -ash run takes its CSV files from the working folder.
		String printed = runStartIn(dir, "-ash");
		// The first sample is listed as number 1 with its time, session 101, F for a FOREGROUND
		// session and its event.
		assertTrue(printed.contains("1 15-MAR-23 11.59.58.000 PM    101   F \"db file sequential read\""), printed);
		// Plan 111, 0 parses, 0 hard parses and 2 executions: both abc123 rows have IN_PARSE and
		// IN_HARD_PARSE N and IN_SQL_EXECUTION Y.
		assertTrue(printed.contains("\"abc123\"        111             0          0          2"), printed);
		// def456 has IN_PARSE Y, IN_HARD_PARSE Y and IN_SQL_EXECUTION N, counted as 1, 1 and 0.
		assertTrue(printed.contains("\"def456\"        222             1          1          0"), printed);
		// the two executions of abc123 are 10 seconds apart, across midnight
		assertTrue(printed.contains("Execution  Seconds: 10"), printed);
		// Two distinct execution ids, 16777216 and 16777217.
		assertTrue(printed.contains("Unique Executions: 2"), printed);
	}

	@Test
	void startLogWithoutStopLogReadsToTheEnd(@TempDir Path dir) throws Exception {
		Files.createDirectories(dir.resolve("src"));
		// The child runs in dir, so any file it opens by a path relative to its working folder, as
		// src/pro.htm here, is copied in first.
		Files.copy(Path.of("src/pro.htm"), dir.resolve("src/pro.htm"));
		Files.writeString(dir.resolve("start.log"), "node1_vmstat_23.01.02.1000.dat\n");
		// The archive path is made absolute, since a relative path would be resolved against dir
		// in the child.
		String printed = runStartIn(dir, "-i", new File("src/test/resources/start/osw").getAbsolutePath());
		assertTrue(printed.contains("Parsed 2 vmstat samples of host node1"), printed);
		// The printed folder may be relative, so it is resolved against dir, the child's working
		// folder.
		assertTrue(Files.readString(dir.resolve(outputOf(printed)).resolve("analysis.txt")).contains("Run queue high at"));
	}

	@Test
	void windowWithoutSamplesSaysSo() {
		// The window lies on Jan 03 while the archive's samples are on Jan 02; the run still ends
		// with exit code 0.
		String printed = runMain(0, "-i", "src/test/resources/start/osw", "-B", "Jan 03 10:30:00 2023", "-E", "Jan 03 11:00:00 2023");
		assertTrue(printed.contains("The window Jan 03 10:30:00 2023 to Jan 03 11:00:00 2023 holds no samples."), printed);
	}

	@Test
	void usageErrors(@TempDir Path dir) {
		// Exit code 2 marks a usage error; here the input folder does not exist.
		String printed = runMain(2, "-i", dir.resolve("nothere").toString());
		assertTrue(printed.contains("Usage:"), printed);
		printed = runMain(2, "-i", "src/test/resources/start/osw", "-B", "Jan 02 10:00:00 2023");
		assertTrue(printed.contains("a window needs both -B and -E"), printed);
		// The hour 9 has one digit, so the -B date does not have the required form.
		printed = runMain(2, "-i", "src/test/resources/start/osw", "-B", "Jan 02 9:00:00 2023", "-E", "Jan 02 11:00:00 2023");
		assertTrue(printed.contains("a date must read like"), printed);
	}
}
