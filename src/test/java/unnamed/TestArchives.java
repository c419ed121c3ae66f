package unnamed;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/* What the parser tests share: a date as -B and -E take it, ArchiveParser.collect on an osw archive called the way the
 * start calls it, and a findings list as one text. */
class TestArchives {

	static Date date(String text) throws Exception {
		return new SimpleDateFormat("MMM dd HH:mm:ss yyyy", Locale.US).parse(text);
	}

	static boolean has(String dir, String sub) {
		return new File(dir, sub).exists();
	}

	static ArchiveData collectOsw(String dir, Date begin, Date end) {
		OsWatcherReportWriter info = ArchiveParser.parseVmstat(dir, true);
		NetstatOptions files = ArchiveParser.readStartStopLogs(true);
		FileRange range = FileRangeFinder.findOswvmstatTimeRange(dir, true, begin, end);
		return ArchiveParser.collect(dir, true, info.statusText, info.hostName, files, begin, end, info,
				has(dir, "oswpidstat"), false, has(dir, "oswpidstatd"), has(dir, "oswiostat"), has(dir, "oswtop"),
				has(dir, "oswprvtnet"), true, has(dir, "oswnetstat"), has(dir, "oswps"), has(dir, "oswmeminfo"), range,
				false, true);
	}

	static String text(List lines) {
		StringBuilder sb = new StringBuilder();
		for (Object line : lines) {
			sb.append(line);
		}
		return sb.toString();
	}
}
