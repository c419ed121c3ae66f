package unnamed;

/**
 * TCP counters of one HP-UX netstat snapshot, keyed by timestamp in HpuxPsParser.
 */
public class NetstatTcpStatBundle {

	public double packetsRecv;
	public double packetsSent;
	public double retransmitted;
	public double connectDropped;
}
