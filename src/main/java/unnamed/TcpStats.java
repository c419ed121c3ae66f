package unnamed;

/**
 * TCP counters of one netstat snapshot (cumulative values as read; each parser fills the ones of its OS).
 */
public class TcpStats {

	public double attemptFails;
	public double connResets;
	public double duplicatePackets;
	public double estabResets;
	public double failedAttempts;
	public double inInorderBytes;
	public double inInorderSegs;
	public double inSegs;
	public double inUnorderBytes;
	public double inUnorderSegs;
	public double outDataBytes;
	public double outDataSegs;
	public double outRsts;
	public double outSegs;
	public double packetsReceived;
	public double packetsSent;
	public double resetsReceived;
	public double resetsSent;
	public double retransBytes;
	public double retransSegs;
	public double retransmitTimeouts;
	public double retransmits;
	public double retransmitted;
	public double segmentsReceived;
	public double segmentsSent;
}
