package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static unnamed.TestArchives.collectOsw;
import static unnamed.TestArchives.date;
import static unnamed.TestArchives.has;

import java.io.File;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

/**
 * The FileRangeFinder branches that ArchiveParseTest does not reach, called through ArchiveParser.collect the way the
 * start calls it: the -B/-E window over two vmstat files, pidstat, and AIX iostat (src/test/resources/ranges); the
 * ExaWatcher files a window selects.
 */
class FileRangeFinderTest {

	private static String archive(String name) throws Exception {
		return new File(FileRangeFinderTest.class.getResource("/ranges/" + name).toURI()).getPath();
	}

	@Test
	void windowOverTwoFiles() throws Exception {
		String dir = archive("linux");
		// samples at 10:00, 10:30 (first file) and 11:00, 11:30 (second file)
		FileRange r = FileRangeFinder.findOswvmstatTimeRange(dir, true, date("Jan 02 10:30:00 2023"),
				date("Jan 02 11:00:00 2023"));
		assertEquals(0, r.startIndex);
		assertEquals(2, r.endIndex);
		assertTrue(r.startFound && r.endFound);
		assertEquals("Jan 02 10:30:00 2023", r.startTimestamp);
		assertEquals("Jan 02 11:00:00 2023", r.endTimestamp);
		r = FileRangeFinder.findOswvmstatTimeRange(dir, true, date("Jan 02 11:00:00 2023"), date("Jan 02 11:30:00 2023"));
		assertEquals(1, r.startIndex);
		assertEquals(2, r.endIndex);
		// a window reaching past both ends of the archive
		r = FileRangeFinder.findOswvmstatTimeRange(dir, true, date("Jan 02 09:00:00 2023"), date("Jan 02 12:00:00 2023"));
		assertFalse(r.startFound);
		assertFalse(r.endFound);
		assertEquals("Jan 02 11:30:00 2023", r.lastTimestamp);

		ArchiveData ad = collectOsw(dir, date("Jan 02 10:30:00 2023"), date("Jan 02 11:00:00 2023"));
		assertEquals(Arrays.asList(date("Jan 02 10:30:00 2023"), date("Jan 02 11:00:00 2023")), ad.dates);
		assertEquals(Arrays.asList(4.0, 11.0), ad.firstValues);
		assertEquals(2, ad.countList.size());
	}

	@Test
	void exaWatcherFileChoice() throws Exception {
		String[] files = { "2023_03_14_10_00_00_PsExaWatcher_node1.dat", "2023_03_14_11_00_00_PsExaWatcher_node1.dat" };
		// a file covers the time up to the next file's start: a window inside the first file, across both, inside the last
		FileIndexRange r = FileRangeFinder.findFileIndexRange(files, date("Mar 14 10:10:00 2023"), date("Mar 14 10:20:00 2023"));
		assertEquals(Arrays.asList(0, 1), Arrays.asList(r.startIndex, r.endIndex));
		r = FileRangeFinder.findFileIndexRange(files, date("Mar 14 10:30:00 2023"), date("Mar 14 11:30:00 2023"));
		assertEquals(Arrays.asList(0, 2), Arrays.asList(r.startIndex, r.endIndex));
		r = FileRangeFinder.findFileIndexRange(files, date("Mar 14 11:00:03 2023"), date("Mar 14 11:00:12 2023"));
		assertEquals(Arrays.asList(1, 2), Arrays.asList(r.startIndex, r.endIndex));
	}

	@Test
	void pidstat() throws Exception {
		ArchiveData ad = collectOsw(archive("linux"), null, null);
		assertEquals(4, ad.countList.size());
		// only the rows after the second header of each sample; java is the collector's own process
		assertFalse(ad.columnWidthMap.containsKey("1234"));
		ProcessTrend oracle = (ProcessTrend) ad.columnWidthMap.get("2222");
		assertEquals("oracle", oracle.command);
		assertEquals(Arrays.asList(2.0, 2.3, 2.0, 2.3), oracle.cpuTrendA);
		assertEquals(Arrays.asList(1.1, 1.1, 1.11, 1.11), oracle.memoryTrendA);
		assertEquals(Arrays.asList(2.0, 2.0, 2.0, 2.0), oracle.memoryDeltas);
		assertEquals(Arrays.asList(6.0, 6.0, 6.0, 6.0), oracle.cpuDeltas);
	}

	@Test
	void aixIostat() throws Exception {
		ArchiveData ad = collectOsw(archive("aix"), null, null);
		assertEquals("AIX", ad.platform);
		assertEquals(2, ad.dateListE.size());
		SignalGroups disk = (SignalGroups) ad.statsByKey.get("hdisk0");
		assertEquals(Arrays.asList(2.0, 4.0), disk.groupA);
		assertEquals(Arrays.asList(3.0, 3.0), disk.groupB);
		// the larger of the read and write avgserv, %tm_act, bread, and the queue avgtime
		assertEquals(Arrays.asList(2.5, 2.5), disk.groupC);
		assertEquals(Arrays.asList(12.0, 12.0), disk.groupD);
		assertEquals(Arrays.asList(20000.0, 20000.0), disk.groupE);
		assertEquals(Arrays.asList(0.4, 0.6), disk.groupH);
		// vmstat: the third row of each sample
		assertEquals(Arrays.asList(3.0, 3.0), ad.firstValues);
	}
}
