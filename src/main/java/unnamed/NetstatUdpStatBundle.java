package unnamed;

/**
 * UDP counters of one HP-UX netstat snapshot, keyed by timestamp in HpuxPsParser.
 */
public class NetstatUdpStatBundle {

	public double badChecksum;
	public double bufferOverflows;
}
