package unnamed;

/**
 * IP counters of one HP-UX netstat snapshot, keyed by timestamp in HpuxPsParser.
 */
public class NetstatIpStatBundle {

	public double packetsSent;
	public double packetsReceived;
	public double badHeaders;
	public double droppedDup;
	public double fragCreated;
	public double fragReceived;
	public double fragDroppedTimeout;
}
