/*
 * Carries the flags and lists that make up the network report; it has no logic, and its
 * constructor sets nothing beyond the field initializers. NetworkStats.buildReportData fills part
 * of it: it replaces the UDP, IP and TCP delta lists with its own static lists by reference and
 * copies its seen flags. Every other field keeps its false or empty initial value unless other
 * code assigns it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class ReportData {

	 public boolean  interfaceIssueSeen = false;
	 boolean  optionFlagB = false;
	 public boolean  fragTimeoutSeen = false;
	 public boolean  reassemblyFailedSeen = false;
	 public boolean  fragRecvRatioHigh = false;
	 public boolean  fragCreatedRatioHigh = false;
	 public boolean  ipUnknownProtosSeen = false;
	 public boolean  fragmentsDroppedDupSeen = false;
	 public boolean  discardRateHigh = false;
	 boolean  optionFlagJ = false;
	 boolean  optionFlagK = false;
	 boolean  optionFlagL = false;
	 /**
	  * Set from NetworkStats' ip*Seen flags: true when some delta of that IP counter was above
	  * zero.
	  */
	 public boolean  ipDiscardedFound = false;
	 public boolean  ipInvalidAddrFound = false;
	 public boolean  ipUnknownProtoFound = false;
	 public boolean  ipReassemblyFound = false;
	 public boolean  ipFragFailFound = false;
	 boolean  udpFindingsSeen = false;
	 public boolean  socketOverflowSeen = false;
	 public boolean  noSocketSeen = false;
	 public boolean  bcastNoSocketSeen = false;
	 public boolean  badChecksumSeen = false;
	 public boolean  recvErrorsSeen = false;
	 public boolean  udpDiscardRateHigh = false;
	 boolean  flagY = false;
	 boolean  flagZ = false;
	 boolean  flagBigA = false;
	 boolean  flagBigB = false;
	 boolean  flagBigC = false;
	 boolean  flagBigD = false;
	 /**
	  * Copied from NetworkStats' UDP seen flags by buildReportData.
	  */
	 public boolean  udpUnknownPortSeen  = false;
	 public boolean  udpRecvErrorsSeen  = false;
	 boolean  flagBigG = false;
	 public boolean  tcpRetransRateHigh = false;
	 public boolean  tcpRetransRateElevated = false;
	 boolean  flagBigJ = false;
	 /**
	  * The three TCP flags are copied from NetworkStats by buildReportData and are true once any
	  * delta of that counter was above zero.
	  */
	 public boolean  tcpRetransmitsSeen = false;
	 public boolean  tcpConnFailuresSeen = false;
	 public boolean  tcpConnResetsSeen = false;

	 public HashMap snapshotIndex = new HashMap();
	 public ArrayList nicRows = new ArrayList();
	 public ArrayList udpRows = new ArrayList();
	 ArrayList tcpRows = new ArrayList();
	 ArrayList ipRows = new ArrayList();
	 HashMap sampleIndexMap = new HashMap();
	 public ArrayList snapshotTimes = new ArrayList();
	 public ArrayList udpPacketsSent = new ArrayList();
	 public ArrayList udpPacketsReceived = new ArrayList();
	 public ArrayList udpNoSocket = new ArrayList();
	 public ArrayList udpBcastNoSocket = new ArrayList();
	 public ArrayList udpBufferOverflows = new ArrayList();
	 public ArrayList udpBadChecksum = new ArrayList();
	 ArrayList udpRecvErrors = new ArrayList();
	 public ArrayList reportLinesI = new ArrayList();
	 public ArrayList reportLinesJ = new ArrayList();
	 /**
	  * These fields are package-private. buildReportData swaps these empty lists for NetworkStats'
	  * static lists, so both classes share the same list objects and later appends there show up
	  * here.
	  */
	 ArrayList udpUnknownPortDeltas = new ArrayList();
	 ArrayList udpRecvErrorDeltas = new ArrayList();
	 ArrayList listQ = new ArrayList();
	 ArrayList ipPacketsSent = new ArrayList();
	 public ArrayList ipPacketsReceived = new ArrayList();
	 public ArrayList ipUnknownProtos = new ArrayList();
	 public ArrayList ipFragDroppedDup = new ArrayList();
	 public ArrayList ipFragCreated = new ArrayList();
	 public ArrayList ipFragReceived = new ArrayList();
	 public ArrayList ipFragTimeout = new ArrayList();
	 public ArrayList ipFragRatioRecv = new ArrayList();
	 public ArrayList ipFragRatioCreated = new ArrayList();
	 public ArrayList listBigA = new ArrayList();
	 ArrayList listBigB = new ArrayList();
	 ArrayList listBigC = new ArrayList();
	 /**
	  * The same sharing as the UDP deltas above applies to these five IP counters.
	  */
	 ArrayList ipDiscardedDeltas = new ArrayList();
	 ArrayList ipInvalidAddrDeltas = new ArrayList();
	 ArrayList ipUnknownProtoDeltas = new ArrayList();	
	 ArrayList ipReassemblyDeltas = new ArrayList();
	 ArrayList ipFragFailDeltas = new ArrayList();
	 public ArrayList listBigI = new ArrayList();
	 public ArrayList listBigJ = new ArrayList();
	 public ArrayList listBigK = new ArrayList();
	 public ArrayList listBigL = new ArrayList();
	 public ArrayList listBigM = new ArrayList();
	 /**
	  * buildReportData leaves these three TCP lists empty, because the TCP deltas go to the *Out
	  * lists below; the Linux net-tools parser hands its segment deltas on in the last two.
	  */
	 public ArrayList tcpConnFailedDeltas = new ArrayList();
	 public ArrayList tcpSegmentsReceived = new ArrayList();
	 public ArrayList tcpSegmentsSent = new ArrayList();
	 public ArrayList tcpRetransmitted = new ArrayList();
	 public ArrayList tcpResetsReceived = new ArrayList();
	 public ArrayList tcpResetsSent = new ArrayList();
	 public ArrayList tcpFailedAttempts = new ArrayList();
	 public ArrayList ipOutgoingDropped = new ArrayList();
	 public ArrayList tcpRetransRate = new ArrayList();
	 public ArrayList tcpRetransPercent = new ArrayList();	
	 /**
	  * These fields are package-private, so only code in package unnamed can read the TCP deltas
	  * held here; buildReportData assigns them by reference.
	  */
	 ArrayList tcpConnFailedDeltasOut = new ArrayList();
	 ArrayList tcpConnResetDeltasOut = new ArrayList();
	 ArrayList tcpRetransmitDeltasOut = new ArrayList();
	 public ArrayList listAa = new ArrayList();
	 public ArrayList listAb = new ArrayList();
	 public ArrayList listAc = new ArrayList();
	 public ArrayList listAd = new ArrayList();
	 public ArrayList listAe = new ArrayList();
	 public ArrayList listAf = new ArrayList();
	 public ArrayList listAg = new ArrayList();

	/**
	 * Does nothing; every default comes from the field initializers above, so all flags start
	 * false and all collections empty.
	 */
	public ReportData()
	{
	}

}
