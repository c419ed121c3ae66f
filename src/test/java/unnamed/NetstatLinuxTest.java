package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static unnamed.TestArchives.text;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The Linux netstat parsers (net-tools on three snapshots, and on counter-name lines with a counter drop; ip -s link +
 * nstat on three in two files; src/test/resources/netstat). */
class NetstatLinuxTest {

	private static String archive(String kind) throws Exception {
		return new File(NetstatLinuxTest.class.getResource("/netstat/" + kind).toURI()).getPath();
	}

	@Test
	void linuxNetTools() throws Exception {
		ReportData r = LinuxTopParser.parseNetstatFiles(archive("linux"), true, new NetstatOptions(), null, null,
				new FileRange(), false);
		// failed connection attempts 2 -> 9 -> 9, segments retransmited 10 -> 40 -> 40 of 800 -> 1000 -> 1200 sent
		assertEquals(Arrays.asList(7.0, 0.0), r.tcpFailedAttempts);
		assertEquals(Arrays.asList(15.0, 0.0), r.tcpRetransPercent);
		assertEquals("Mar 12 02:00:30 2023, eth0, 1300, 0, 4, 1000, 2, 0", r.nicRows.get(1));
		String findings = text(LinuxTopParser.reportTcp(new ArrayList()));
		// per snapshot: the average of the intervals' deltas (7 and 0), not their sum
		assertTrue(findings.contains("\nfailed connection attempts                    3           1"), findings);
		assertTrue(findings.contains("\n*The value for retransmission rate was high."), findings);
		// the average of the two intervals' rates, 15 % and 0 %
		assertTrue(findings.contains("rate captured during this analysis was 8.0%"), findings);
	}

	@Test
	void netToolsCounterNameLinesAndACounterDrop(@TempDir Path dir) throws Exception {
		StringBuilder file = new StringBuilder();
		int[][] snaps = { { 500, 10, 2, 1 }, { 700, 14, 3, 3 }, { 100, 2, 5, 6 } };
		for (int i = 0; i < 3; i++) {
			file.append("zzz ***Mon Jan 02 10:0" + i + ":00 UTC 2023\nKernel Interface table\n")
					.append("Iface      MTU    RX-OK RX-ERR RX-DRP RX-OVR    TX-OK TX-ERR TX-DRP TX-OVR Flg\n")
					.append("eth1      1500 " + snaps[i][0] + " " + snaps[i][1] + " 0 0 400 0 0 0 BMRU\n")
					.append("Ip:\n    2000 total packets received\nIpInHdrErrors  " + snaps[i][2] + "  0.0\n")
					.append("IpInUnknownProtos  " + snaps[i][3] + "  0.0\nIcmp:\nTcp:\nUdp:\nTcpExt:\n");
		}
		Files.createDirectories(dir.resolve("oswnetstat"));
		Files.writeString(dir.resolve("oswnetstat/node1_netstat_23.01.02.1000.dat"), file);
		ReportData r = LinuxTopParser.parseNetstatFiles(dir.toString(), true, new NetstatOptions(), null, null,
				new FileRange(), false);
		// the counts follow the names; the unknown protocols rose
		assertTrue(((String) r.ipRows.get(0)).startsWith("Jan 02 10:00:00 2023, 2, "), r.ipRows.toString());
		assertTrue(r.ipUnknownProtosSeen);
		// RX-OK 500 -> 700 -> 100: the drop counts as the average of the deltas before it (200), not of the totals
		String findings = text(LinuxTopParser.reportInterfaces(new ArrayList()));
		assertTrue(findings.contains("\neth1       RX               200                4"), findings);
	}

	@Test
	void linuxNstat() throws Exception {
		NetstatReport r = NetstatReport2.parseNetstat(archive("nstat"), true, new NetstatOptions(), null, null,
				new FileRange());
		assertEquals(Arrays.asList(7.0, 3.0), r.tcpAttemptFailDeltas);
		// the rows of nic.data and tcp.data, one per snapshot over the two files
		assertEquals("Mar 12 02:00:30 2023,  eth0, 1300, 0, 4, 1000, 2, 0", r.nicRows.get(1));
		assertEquals(Arrays.asList("Mar 12 02:00:00 2023, 2, 0, 10, 1000, 800", "Mar 12 02:00:30 2023, 9, 0, 40, 1300, 1000",
				"Mar 12 03:00:00 2023, 12, 0, 40, 1300, 1000"), r.tcpRows);
		// the TX line's carrier column (0 -> 1) is not the collisions column (0 -> 0)
		InterfaceStats eth0 = (InterfaceStats) r.interfaceStats.get(" eth0");
		assertEquals(Arrays.asList(0.0, 0.0, 0.0), eth0.txCollisions);
		String findings = text(NetstatReport2.addInterfaceFindings(new ArrayList()));
		assertTrue(findings.contains("\n eth0           TX               200                2                0                0"),
				findings);
	}

	@Test
	void netstatConfigByKernelMarker() throws Exception {
		assertEquals(0, FileRangeFinder.determineNetstatConfig(archive("linux"), true));
		assertEquals(1, FileRangeFinder.determineNetstatConfig(archive("nstat"), true));
	}
}
