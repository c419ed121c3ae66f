/*
 * Checks that exporting a series writes a file named after the series plus ".data" into the given
 * directory, holding one "date , value" line for each sample in the chosen index range.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** ChartExporter.exportDataFile: the ".data" file of a series. */
class ChartExportTest {

	@TempDir
	Path dir;

	@Test
	void dataFileOfRange() throws Exception {
		ArrayList dates = new ArrayList();
		ArrayList values = new ArrayList();
		for (int i = 0; i < 4; i++) {
			dates.add(new Date(1551693605000L + i * 30000L));
			values.add(new Double(10.0 + i * 2.5));
		}
		// The values are 10.0, 12.5, 15.0 and 17.5. Indices 1 and 3 keep only 12.5 and 15.0, so
		// the start index is included and the end index is not.
		ChartExporter.exportDataFile(dates, values, "OSWg_node1_priv", 1, 3, dir.toString(), true);

		assertEquals(Arrays.asList(dates.get(1) + " , 12.5", dates.get(2) + " , 15.0"),
				Files.readAllLines(new File(dir.toFile(), "OSWg_node1_priv.data").toPath()));
	}
}
