/*
 * Renders charts through ChartExporter into JPEG files in a temporary directory and reads them
 * back. One test checks the image size and that both series lines show their colours. The other
 * checks that a chart with no values prints a message and writes no file. Frames opened by a
 * render are closed after each test.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** ChartExporter through ChartPanel and AbstractChartRenderer (needs a display: run under xvfb-run). */
class ChartRenderTest {

	@TempDir
	Path dir;

	@AfterEach
	void closeFrames() {
		// Runs after every test, so frames left by one render are closed before the next test
		// starts.
		ChartExporter.closeFrames();
	}

	private static ArrayList dates(int n) {
		// A UTC calendar with its fields cleared gives the same instants on any host time zone,
		// with zero milliseconds.
		Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		c.clear();
		c.set(2019, Calendar.MARCH, 4, 10, 0, 5);
		ArrayList list = new ArrayList();
		for (int i = 0; i < n; i++) {
			list.add(c.getTime());
			// Samples are 30 seconds apart; six of them span 2.5 minutes.
			c.add(Calendar.SECOND, 30);
		}
		return list;
	}

	private static ArrayList values(double... v) {
		ArrayList list = new ArrayList();
		for (double d : v) {
			// The lists are raw, so each double is boxed as a Double for the exporter to read
			// back.
			list.add(new Double(d));
		}
		return list;
	}

	@Test
	void twoSeriesChart() throws Exception {
		ChartExporter.renderTwoSeriesSaved("node1", "OSWg_cpu.jpg", dates(6), values(10, 12, 15, 11, 9, 14),
				values(60, 62, 65, 70, 68, 66), "user", "sys", "CPU Utilization", true, false, 0, 0,
				dir.toString(), false, false, true);

		// The file name is the one passed as the second argument to the render call.
		BufferedImage img = ImageIO.read(new File(dir.toFile(), "OSWg_cpu.jpg"));
		assertEquals(1200, img.getWidth());
		assertEquals(300, img.getHeight());
		// the blue (user) and green (sys) lines run through the plot area
		int blue = 0;
		int green = 0;
		// JPEG compression blurs colours, so pixels are counted by loose bounds (one channel above
		// 160, the other two below 90) inside a window away from the image borders, not by exact
		// RGB values.
		for (int y = 30; y < 220; y++) {
			for (int x = 100; x < 1100; x++) {
				int rgb = img.getRGB(x, y);
				int r = (rgb >> 16) & 0xff, g = (rgb >> 8) & 0xff, b = rgb & 0xff;
				if (b > 160 && r < 90 && g < 90) blue++;
				if (g > 160 && r < 90 && b < 90) green++;
			}
		}
		assertTrue(blue > 500, "blue pixels: " + blue);
		assertTrue(green > 500, "green pixels: " + green);
	}

	@Test
	void chartWithoutValuesIsRefused() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream text = new ByteArrayOutputStream();
		// The refusal shows only as printed text, so System.out is captured; the finally block
		// restores it even if the render throws.
		System.setOut(new PrintStream(text, true));
		try {
			ChartExporter.renderThresholdSeries("node1", "OSWg_none.jpg", new ArrayList(), new ArrayList(), "none",
					"Empty", false, false, 0, 0, dir.toString(), false, false, true);
		} finally {
			System.setOut(out);
		}
		// The printed text must contain the message keyed CHT-141, and no image file may exist.
		assertTrue(text.toString().contains(Messages.getMessage("CHT-141")), text.toString());
		assertFalse(new File(dir.toFile(), "OSWg_none.jpg").exists());
	}
}
