/*
 * Reads a two-sample CHM dump from the test resources. It checks the header fields (host, CPU
 * counts, sample interval and timestamps) and the TCP and UDP counter deltas reported through
 * NetworkStats. It also checks the time window that checkArchiveTimes and findArchiveTimeRange
 * find. The findings calls take no parsed data as arguments, so they rely on parseChmData having
 * run first in the same test.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The CHM dump path on two samples of one host: one process, one disk, one NIC, protocol errors that grow. */
class ChmReportTest {

	@TempDir
	File tmp;

	private static String sample() throws Exception {
		return new File(ChmReportTest.class.getResource("/chm/sample.chm").toURI()).getPath();
	}

	/**
	 * Uses the default locale and time zone, which matches how the parser's dates are compared in
	 * these tests.
	 */
	private static Date at(String s) throws Exception {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(s);
	}

	@Test
	void parseChmDataAndProtocolFindings() throws Exception {
		ParseResult r = OsWatcherReportWriter.parseChmData(sample(), true, null, null);
		assertEquals("node1", r.hostName);
		assertEquals(4, r.cpuCount);
		assertEquals(8, r.vcpuCount);
		assertEquals(5, r.sampleInterval);
		// The two samples are 5 seconds apart, matching the interval of 5. The second sample is
		// also the last, so the second, end and last timestamps are equal.
		assertEquals("Mar 04 05:06:07 2021", r.rangeStartTimestamp);
		assertEquals("Mar 04 05:06:12 2021", r.secondTimestamp);
		assertEquals("Mar 04 05:06:12 2021", r.rangeEndTimestamp);
		assertEquals("Mar 04 05:06:12 2021", r.lastTimestamp);

		// TCPRetraSeg 3 -> 10, TCPFailedConn 1 -> 4, UDPUnkPort 4 -> 9 between the two ADVM snapshots
		NetworkStats.buildReportData();
		StringBuilder sb = new StringBuilder();
		// The list returned with the TCP findings is passed on to receive the UDP findings, so
		// both sections end up in one list.
		List findings = NetworkStats.appendUdpFindings(NetworkStats.appendTcpFindings(new ArrayList()));
		for (Object line : findings) {
			sb.append(line);
		}
		String text = sb.toString();
		// The reported values are the differences between the snapshots: 10 - 3 = 7, 4 - 1 = 3 and
		// 9 - 4 = 5.
		assertTrue(text.contains("\nsegments retransmited                          7"), text);
		assertTrue(text.contains("\nfailed connection attempts                    3"), text);
		assertTrue(text.contains("\npackets to unknown port                                          5"), text);
	}

	@Test
	void windowOfTheDump() throws Exception {
		// The window starts at 05:06:10, between the samples at 05:06:07 and 05:06:12. The start
		// snaps back to the 05:06:07 sample, at index 0.
		FileRange w = OsWatcherReportWriter.checkArchiveTimes(sample(), true, at("2021-03-04 05:06:10"),
				at("2021-03-04 05:10:00"));
		assertEquals(at("2021-03-04 05:06:07"), w.startDate);
		assertTrue(w.startFound);
		// An end past the last sample is clamped to that sample, 05:06:12 at index 1.
		assertEquals(at("2021-03-04 05:06:12"), w.endDate);
		assertFalse(w.endFound); // the end lies after the last sample
		assertEquals(0, w.startIndex);
		assertEquals(1, w.endIndex);
		assertEquals("Mar 04 05:06:07 2021", w.startTimestamp);
		assertEquals("Mar 04 05:06:12 2021", w.endTimestamp);

		// With no window, the range runs from the first timestamp to the last.
		FileRange all = OsWatcherReportWriter.findArchiveTimeRange(sample(), true);
		assertEquals("Mar 04 05:06:07 2021", all.startTimestamp);
		assertEquals("Mar 04 05:06:12 2021", all.endTimestamp);

		// a dump without any timestamp line gives an empty window
		File empty = new File(tmp, "empty.chm");
		// The file holds only a hostname line and no timestamp line.
		FileWriter fw = new FileWriter(empty);
		fw.write("\"hostname\": \"node1\",\n");
		fw.close();
		FileRange none = OsWatcherReportWriter.checkArchiveTimes(empty.getPath(), true, at("2021-03-04 05:06:10"),
				at("2021-03-04 05:10:00"));
		// With no sample to match, startDate stays null and the end is not found.
		assertNull(none.startDate);
		assertFalse(none.endFound);
	}
}
