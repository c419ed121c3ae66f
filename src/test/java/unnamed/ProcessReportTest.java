package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The process snapshot and trend lines on a two-sample osw archive (src/test/resources/process/osw) whose ora_pmon_X grows, and a process of 12 GB. */
class ProcessReportTest {

	@Test
	void growingProcessGivesSnapshotAndTrendLines() throws Exception {
		String dir = new File(ProcessReportTest.class.getResource("/process/osw").toURI()).getPath();
		OsWatcherReportWriter vmStat = ArchiveParser.parseVmstat(dir, true);
		// pidstat (computeCacheMetrics) and ps (parseExtended) only
		ArchiveData ad = ArchiveParser.collect(dir, true, "Linux", "", new NetstatOptions(), null, null, vmStat,
				true, false, false, false, false, false, false, false, true, false, new FileRange(), false, false);
		Date snap = new SimpleDateFormat("MMM dd HH:mm:ss yyyy").parse("Jan 02 10:00:30 2023");

		// RSS 54321 -> 104321 kB; ora_smon_X did not change and is left out
		List rows = ProcessSnapshotFormatter.formatProcessRows(ArchiveData.buffersList, snap, "Linux");
		assertEquals(3, rows.size(), rows.toString());
		String row = (String) rows.get(2);
		assertTrue(row.matches(".*2023 +1234 +oracle +2\\.40 +104321\\.00 +\\+50000 +\\+92\\.04% +ora_pmon_X.*"), row);

		// kB_rd/s 0.00 -> 50.00 at the second sample
		List trend = ProcessTrend.buildTopProcessLines(ad.columnWidthMap, ad.countList, snap, true);
		assertEquals(1, trend.size(), trend.toString());
		assertTrue(((String) trend.get(0)).matches(".*2023 +1234 +50\\.0 +ora_pmon_X *"), (String) trend.get(0));
	}

	@Test
	void largeResidentSizeAndTinyChangePrintWithoutExponent() {
		ProcessSample sample = new ProcessSample();
		sample.timestamp = new Date(0);
		sample.rssKb = 12345678;
		sample.changePercent = 0.0004;
		List rows = ProcessSnapshotFormatter.formatProcessRows(new ArrayList(List.of(sample)), sample.timestamp, "Linux");
		assertTrue(((String) rows.get(2)).matches(".* 12345678\\.00 +0 +\\+0\\.00 +%.*"), (String) rows.get(2));
	}
}
