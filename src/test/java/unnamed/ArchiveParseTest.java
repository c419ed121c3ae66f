package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static unnamed.TestArchives.collectOsw;
import static unnamed.TestArchives.date;
import static unnamed.TestArchives.has;

import java.io.File;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

/**
 * ArchiveParser.collect on a small osw Linux archive and on a small ExaWatcher archive (two Vmstat files, one
 * with zzz markers and one with a "Starting vmstat at" line), called the way the start calls it, and
 * ArchiveParser.buildReport on the ExaWatcher archive (src/test/resources/osw-linux, exawatcher).
 */
class ArchiveParseTest {

	private static String archive(String name) throws Exception {
		return new File(ArchiveParseTest.class.getResource("/" + name).toURI()).getPath();
	}

	private static CachedSample row(ArchiveData ad, int i) {
		return (CachedSample) ad.highUserCpuRows.get(i);
	}

	@Test
	void oswLinuxArchive() throws Exception {
		ArchiveData ad = collectOsw(archive("osw-linux"), null, null);
		assertEquals("v8.1.2", ad.version);
		assertEquals("node1", ad.osLabel);
		assertEquals(2, ad.coreCount);
		assertEquals(4, ad.vcpuCount);
		assertEquals(4, ad.dates.size());
		// vmstat: the third row of each sample; run queue, run queue per core, user and busy CPU
		assertEquals(Arrays.asList(2.0, 9.0, 14.0, 1.0), ad.firstValues);
		assertEquals(Arrays.asList(1.0, 4.5, 7.0, 0.5), ad.archiveFileList);
		assertEquals(Arrays.asList(3.0, 70.0, 85.0, 5.0), ad.fourthValues);
		assertEquals(Arrays.asList(4.0, 85.0, 97.0, 7.0), ad.cpuList);
		assertEquals(Arrays.asList(60.0, 300.0, 400.0, 50.0), ad.interruptValues);
		// run queue per vcpu above 3: 14 / 4
		assertEquals(Arrays.asList(2), ad.highIndices);
		// iostat: of each snapshot's two reports the last, not the one since boot (1.11 r/s); sda r/s and %util,
		// the r/s average, and the iostat.data rows
		SignalGroups sda = (SignalGroups) ad.statsByKey.get("sda");
		assertEquals(Arrays.asList(2.0, 20.0, 10.0), sda.groupA);
		assertEquals(Arrays.asList(0.25, 45.0, 20.0), sda.groupD);
		assertEquals(6, ad.compressedFiles.size());
		assertEquals("Jan 02 10:00:30 2023, sda, 40.00, 60.00, 0.01, 6.00, 0.50, 45.00", ad.compressedFiles.get(2));
		assertEquals(32.0 / 3, ((Double) ad.aAverages.get("sda")).doubleValue(), 1e-9);
		// top: the non-root process above 50% CPU
		assertEquals(2, ad.highUserCpuRows.size());
		assertEquals("4321", row(ad, 0).pid);
		assertEquals(85.0, row(ad, 0).cpuPercent, 1e-9);
		assertEquals("batchjob", row(ad, 0).command);
		// meminfo: the last block
		assertEquals("12345 kB", ArchiveData.memStats.pageTables);
		assertEquals("512", ArchiveData.memStats.hugePagesTotal);
		assertEquals("200", ArchiveData.memStats.hugePagesFree);
		// netstat (net-tools, no #kernel): the Linux parser's interface rows
		assertTrue(ArchiveData.psData.nicRows.contains("Jan 02 10:00:30 2023, eth0, 1300, 0, 4, 1000, 2, 0"));
	}

	@Test
	void windowDropsSamplesOutsideIt() throws Exception {
		ArchiveData ad = collectOsw(archive("osw-linux"), date("Jan 02 10:00:30 2023"), date("Jan 02 10:01:00 2023"));
		assertEquals(Arrays.asList(date("Jan 02 10:00:30 2023"), date("Jan 02 10:01:00 2023")), ad.dates);
		assertEquals(Arrays.asList(9.0, 14.0), ad.firstValues);
		assertEquals(2, ad.dateListE.size());
		// one row per device and snapshot in the window: the snapshot before it counts no rows
		assertEquals(Arrays.asList(20.0, 10.0), ((SignalGroups) ad.statsByKey.get("sda")).groupA);
		assertEquals(Arrays.asList(1.0, 1.0), ((SignalGroups) ad.statsByKey.get("sdb")).groupA);
		assertEquals(1, ad.highUserCpuRows.size());
		assertEquals(60.0, row(ad, 0).cpuPercent, 1e-9);
		assertEquals("Jan 02 10:00:30 2023", ad.rangeStartTimestamp);
		assertEquals("Jan 02 10:01:00 2023", ad.rangeEndTimestamp);
	}

	@Test
	void exaWatcherArchive() throws Exception {
		String dir = archive("exawatcher");
		OsWatcherReportWriter info = ArchiveParser.parseExaWatcher(dir, true);
		NetstatOptions files = ArchiveParser.readStartStopLogs(true);
		FileRange range = FileRangeFinder.findVmstatTimeRange(dir, true, null, null);
		ArchiveData ad = ArchiveParser.collect(dir, true, info.statusText, info.hostName, files, null, null, info,
				false, false, false, has(dir, "Iostat.ExaWatcher"), has(dir, "Top.ExaWatcher"),
				has(dir, "RDSinfo.ExaWatcher"), true, has(dir, "Netstat.ExaWatcher"), has(dir, "Ps.ExaWatcher"),
				has(dir, "Meminfo.ExaWatcher"), range, true, false);
		assertEquals("node1", info.reportTitle);
		assertEquals(2, ad.coreCount);
		assertEquals(4, ad.vcpuCount);
		// three zzz samples, then two from the "Starting vmstat at 01/02/2023 12:00:00" file
		assertEquals(5, ad.dates.size());
		assertEquals(date("Jan 02 12:00:10 2023"), ad.dates.get(4));
		assertEquals(Arrays.asList(3.0, 12.0, 4.0, 5.0, 7.0), ad.firstValues);
		assertEquals(Arrays.asList(3.0, 70.0, 5.0, 20.0, 30.0), ad.fourthValues);
		// the two hours between the files are a gap of the 5 s interval, recorded at the sample before it
		assertEquals(7195, ((PidWaitInfo) ArchiveData.firstPassRecords.get(2)).gapSeconds);
		assertEquals(Arrays.asList(2.0, 20.0, 10.0), ((SignalGroups) ad.statsByKey.get("sda")).groupA);
		assertEquals("4321", row(ad, 0).pid);
		assertEquals(85.0, row(ad, 0).cpuPercent, 1e-9);
		SampleSeries ping = (SampleSeries) ad.aliasIndex.get("192.168.10.2Lane_3");
		assertEquals(Arrays.asList(120.0, 6200.0), ping.values);
		assertTrue(ad.alertedNames.containsKey("192.168.10.2Lane_3"));
		assertTrue(ad.tracerouteFound);
	}

	@Test
	void exaWatcherReport() throws Exception {
		ArchiveData report = ArchiveParser.buildReport(archive("exawatcher"), true, null, null);
		assertEquals(5, report.dates.size());
		assertEquals(Arrays.asList(3.0, 12.0, 4.0, 5.0, 7.0), report.firstValues);
		assertEquals("node1", report.osLabel);
		assertEquals("Linux", report.platform);
		assertEquals(4, report.vcpuCount);
		assertEquals(5, ArchiveData.sampleBatchSize);
		// busy CPU below 5%: only the first sample (96% idle)
		assertEquals(Arrays.asList(0), report.lowIndices);
		assertNotNull(ArchiveData.netstatReport);
	}
}
