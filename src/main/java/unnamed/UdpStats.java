package unnamed;

/**
 * UDP counters of one netstat snapshot (cumulative values as read; each parser fills the ones of its OS).
 */
public class UdpStats {

	public double badChecksum;
	public double badChecksums;
	public double bcastNoSocket;
	public double broadcastDropped;
	public double bufferOverflows;
	public double datagramsOutput;
	public double datagramsReceived;
	public double droppedNoSocket;
	public double inCksumErrs;
	public double inCsumErrors;
	public double inDatagrams;
	public double inErrors;
	public double inOverflows;
	public double noSocket;
	public double outDatagrams;
	public double outErrors;
	public double packetsReceived;
	public double packetsSent;
	public double rcvbufErrors;
	public double receiveErrors;
	public double recvErrors;
	public double sendErrors;
	public double sndbufErrors;
	public double unknownPort;
}
