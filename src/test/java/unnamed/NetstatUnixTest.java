/*
 * Runs the AIX, HP-UX and Solaris netstat analyzers on two-snapshot archives from the test
 * resources. It checks the per-interval delta lists, which hold one entry for two snapshots. It
 * then joins a findings section into one text and checks it. Each findings call gets only an empty
 * list, so it reads what the preceding analyze call in the same test left behind.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static unnamed.TestArchives.text;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

/** The AIX, HP-UX and Solaris netstat parsers on two snapshots each (src/test/resources/netstat). */
class NetstatUnixTest {

	private static String archive(String os) throws Exception {
		return new File(NetstatUnixTest.class.getResource("/netstat/" + os).toURI()).getPath();
	}

	@Test
	void aixNetstat() throws Exception {
		// No window bounds and no file range are given.
		NetstatReport r = NetstatAnalyzer.analyzeNetstat(archive("aix"), true, new NetstatOptions(), null, null, null);
		// 1 -> 6 no-socket drops; the broadcast/multicast line (7 -> 7) is a separate counter
		assertEquals(Arrays.asList(5.0), r.udpNoSocketSamples);
		// The broadcast counter stays at 7, so its single delta is 0.
		assertEquals(Arrays.asList(0.0), r.udpBroadcastDropSamples);
		String findings = text(NetstatAnalyzer.appendInterfaceFindings(new ArrayList()));
		assertTrue(findings.contains("\n*Output errors were observed during this analysis."), findings);
	}

	@Test
	void hpuxNetstat() throws Exception {
		NetstatReport r = HpuxPsParser.analyzeNetstat(archive("hpux"), true, new NetstatOptions(), null, null, null);
		// Each list holds one delta, from the first snapshot to the second.
		assertEquals(Arrays.asList(2.0), r.ipFragmentsDroppedTimeoutSamples);
		assertEquals(Arrays.asList(200.0), r.tcpSentSamples);
		String findings = text(HpuxPsParser.appendTcpFindings(new ArrayList()));
		// The reported retransmission rate of 15.0% comes from the same snapshots as the sent
		// delta of 200.
		assertTrue(findings.contains("\nrate captured during this analysis was 15.0%"), findings);
	}

	@Test
	void solarisNetstat() throws Exception {
		NetstatReport r = NetstatParser.parseNetstat(archive("solaris"), true, new NetstatOptions(), null, null, null);
		// The single retransmission delta between the two Solaris snapshots is 30.
		assertEquals(Arrays.asList(30.0), r.tcpRetransDeltas);
		assertEquals(Arrays.asList(5.0), r.reasmRatioDeltas);
		String findings = text(NetstatParser.appendIpFindings(new ArrayList()));
		// The reassembly row shows the failure delta 5.0 next to its percentage and count columns.
		assertTrue(findings.contains("\nipReasmFails / ipReasmReqds                5.0          2%                   1"), findings);
	}
}
