package OSWGraph;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OSWGraphMainTest {

	private static String runMain(int expectedCode, String... args) {
		PrintStream old = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		try {
			assertEquals(expectedCode, OSWGraphMain.run(args));
		} finally {
			System.setOut(old);
		}
		return out.toString();
	}

	@Test
	void startsOnAnArchiveFolder(@TempDir Path dir) {
		assertTrue(new File(dir.toFile(), "oswvmstat").mkdir());
		String out = runMain(0, "-i", dir.toString());
		assertTrue(out.contains("Archive " + dir), out);
	}

	@Test
	void missingFolderGivesUsage(@TempDir Path dir) {
		String out = runMain(2, "-i", dir.resolve("nothere").toString());
		assertTrue(out.contains("Usage:"), out);
	}
}
