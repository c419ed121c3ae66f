/*
 * Plain holder of one snapshot's IP counters as doubles, so every field starts at 0.0 and an unset
 * counter reads the same as a zero. In LinuxTopParser, putIpRecord sets seven fields, its caller
 * then sets unknownProtos, and the rest keep 0.0.
 */
package unnamed;

/**
 * IP counters of one netstat snapshot (cumulative values as read; each parser fills the ones of its OS).
 */
public class IpStats {

	public double badHeaderChecksum;
	public double discarded;
	public double fragCreated;
	public double fragCreates;
	public double fragDroppedDup;
	public double fragFail;
	public double fragFails;
	public double fragOks;
	public double fragReceived;
	public double fragTimeout;
	public double fragmentsCreated;
	public double fragmentsDroppedDup;
	public double fragmentsDroppedTimeout;
	public double fragmentsReceived;
	public double inCksumErrs;
	public double inDatagrams;
	public double inDiscards;
	public double inErrors;
	public double inReceives;
	public double incomingDiscarded;
	public double invalidAddr;
	public double outDatagrams;
	public double outRequests;
	public double packetsReceived;
	public double packetsSent;
	public double reasmFails;
	public double reasmOks;
	public double reasmReqds;
	public double reassembleFailed;
	public double reassembly;
	public double sentFromHost;
	public double totalReceived;
	public double unknownProto;
	public double unknownProtos;
}
