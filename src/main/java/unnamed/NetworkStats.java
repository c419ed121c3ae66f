/*
 * Collects per-snapshot IP, TCP and UDP counter readings into static maps that keep insertion
 * order, turns them into per-interval delta lists, and formats text report lines from those
 * deltas. addSnapshot parses each counter string and stores one stats object per map under the
 * snapshot id. buildReportData then walks each map in insertion order and compares every snapshot
 * with the one before it. For each counter it appends a delta, raises a flag that stays set when a
 * delta is positive, and hands the lists and flags to a new ReportData. The UDP, TCP and IP append
 * methods read the same static lists and flags, so they have deltas to report only after
 * buildReportData has filled them; all of this state is static and shared by every caller.
 */
package unnamed;

import OSWGraph.OSWGraph;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class NetworkStats {
	 /**
	  * Holds IpStats values keyed by snapshot id; the LinkedHashMap keeps first-insertion order,
	  * which computeIpDeltas relies on to pair each snapshot with the one stored before it.
	  */
	 private static HashMap memorySamples = new LinkedHashMap();
	 /**
	  * Holds UdpStats values keyed by snapshot id, read only by computeUdpDeltas.
	  */
	 private static HashMap cpuSamples = new LinkedHashMap();
	 /**
	  * Holds TcpStats values keyed by snapshot id, read only by computeTcpDeltas.
	  */
	 private static HashMap netSamples = new LinkedHashMap();
	 /**
	  * Each delta list gains one Double per pair of consecutive snapshots, so N stored snapshots
	  * yield N-1 entries per compute run.
	  */
	 private static ArrayList tcpConnFailedDeltas = new ArrayList();
	 private static ArrayList tcpConnResetDeltas = new ArrayList();
	 private static ArrayList tcpRetransmitDeltas = new ArrayList();
	 private static ArrayList udpUnknownPortDeltas = new ArrayList();
	 private static ArrayList udpRecvErrorDeltas = new ArrayList();
	 private static ArrayList ipDiscardedDeltas = new ArrayList();
	 private static ArrayList ipInvalidAddrDeltas = new ArrayList();
	 private static ArrayList ipUnknownProtoDeltas = new ArrayList();
	 private static ArrayList ipReassemblyDeltas = new ArrayList();
	 private static ArrayList ipFragFailDeltas = new ArrayList();
	 /**
	  * Each flag turns true once a delta for its counter is above zero and is never set back to
	  * false in this class.
	  */
	 private static boolean tcpRetransmitsSeen = false;
	 private static boolean tcpConnResetsSeen = false;
	 private static boolean tcpConnFailuresSeen = false;
	 private static boolean udpUnknownPortSeen = false;
	 private static boolean udpRecvErrorsSeen = false;
	 private static boolean ipDiscardedSeen = false;
	 private static boolean ipInvalidAddrSeen = false;
	 private static boolean ipUnknownProtoSeen = false;
	 private static boolean ipReassemblySeen = false;
	 private static boolean ipFragFailSeen = false;
	
	
	/**
	 * Any parse failure, including a null or non-numeric string, yields 0.0; for example "42"
	 * gives 42.0 and "n/a" gives 0.0, so a missing counter reads as zero instead of aborting the
	 * snapshot.
	 */
	private static double parseDoubleOrZero(String s)
	{
		try
		{
			return Double.parseDouble(s);
		}
		catch(Exception e)
		{
			return 0.0;
		}
	}
	
	/**
	 * Fills the static delta lists and flags first, then puts the list references themselves (not
	 * copies) and the flag values into a new ReportData; the TCP lists land in the *Out fields and
	 * the IP flags in the *Found fields.
	 */
	public static ReportData buildReportData()
	{
		ReportData r = new ReportData();
		
		
		// The compute methods append to the existing lists without clearing them, so each further
		// call adds another full round of deltas, and the flags keep any earlier true value.
		computeTcpDeltas();
		computeUdpDeltas();
		computeIpDeltas();
		
		r.tcpConnFailedDeltasOut = tcpConnFailedDeltas;
		r.tcpConnResetDeltasOut = tcpConnResetDeltas;
		r.tcpRetransmitDeltasOut = tcpRetransmitDeltas;
		
		r.udpUnknownPortDeltas = udpUnknownPortDeltas;
 		r.udpRecvErrorDeltas = udpRecvErrorDeltas;
 		
 		r.ipDiscardedDeltas = ipDiscardedDeltas;
 		r.ipInvalidAddrDeltas = ipInvalidAddrDeltas;
 		r.ipUnknownProtoDeltas = ipUnknownProtoDeltas;	
 		r.ipReassemblyDeltas = ipReassemblyDeltas;
 		r.ipFragFailDeltas = ipFragFailDeltas;
		
		r.tcpRetransmitsSeen = tcpRetransmitsSeen;
		r.tcpConnResetsSeen = tcpConnResetsSeen;
		r.tcpConnFailuresSeen = tcpConnFailuresSeen;
		
		r.udpUnknownPortSeen = udpUnknownPortSeen;
		r.udpRecvErrorsSeen = udpRecvErrorsSeen;
		
		r.ipDiscardedFound = ipDiscardedSeen;
 		r.ipInvalidAddrFound = ipInvalidAddrSeen;
 		r.ipUnknownProtoFound = ipUnknownProtoSeen;
 		r.ipReassemblyFound = ipReassemblySeen;
 		r.ipFragFailFound = ipFragFailSeen;
		
		return r;
	}

	/**
	 * Parses ten counter strings into one IpStats, TcpStats and UdpStats and stores each under
	 * snapshotId. Calls must come in time order because delta computation follows insertion order;
	 * a repeated id replaces the stored values but keeps its first position.
	 */
	public static void addSnapshot(String ipDiscarded, String ipInvalidAddr,
			String ipUnknownProto, String ipReassembly,
			String ipFragFail, String tcpConnFailed,
			String tcpConnResets, String tcpRetransmits,
			String udpUnknownPort, String udpRecvErrors,
			String snapshotId) {
		
		TcpStats ts = new TcpStats();
		UdpStats us = new UdpStats();
		IpStats is = new IpStats();
		
		is.discarded = parseDoubleOrZero(ipDiscarded);
		is.invalidAddr = parseDoubleOrZero(ipInvalidAddr);
		is.unknownProto = parseDoubleOrZero(ipUnknownProto);
		is.reassembly = parseDoubleOrZero(ipReassembly);
		is.fragFail = parseDoubleOrZero(ipFragFail);
		
		ts.failedAttempts = parseDoubleOrZero(tcpConnFailed);
		ts.connResets = parseDoubleOrZero(tcpConnResets);
		ts.retransmits = parseDoubleOrZero(tcpRetransmits);
		

		us.unknownPort = parseDoubleOrZero(udpUnknownPort);
		us.recvErrors = parseDoubleOrZero(udpRecvErrors);

		// Every call writes the same key to all three maps, so they always hold the same ids in
		// the same order.
		memorySamples.put(snapshotId, is);
		netSamples.put(snapshotId, ts);
		cpuSamples.put(snapshotId, us);

		
	}
	
	/**
	 * Walks netSamples in insertion order. The first entry only seeds the last* values; each later
	 * entry passes its current count, the previous count and the list built so far to
	 * FileRangeFinder.deltaOrAverage and appends the returned value. For example, three snapshots
	 * give two entries in each of the three TCP lists.
	 */
	private static void computeTcpDeltas()
	{
		Set set = netSamples.entrySet();
		
		Iterator i = set.iterator();
		
		TcpStats value = new TcpStats(); Map.Entry<String, TcpStats> me;
		 
		 String ts = "";
		 
		 double lastFailedAttempts = 0.0;
		 double lastConnResets = 0.0;
		 double lastRetransmits = 0.0;
		 boolean firstValue = true;
		 
		 while(i.hasNext()) 
		 {
		 me = (Map.Entry) i.next();
		 ts = (String)me.getKey();
		 value=(TcpStats)me.getValue();
		 
		 if (firstValue)
			 firstValue=false;
		 else
		 {
		 double delta = FileRangeFinder.deltaOrAverage(value.retransmits, lastRetransmits, tcpRetransmitDeltas);
		 
		 // Only a strictly positive value raises the flag; zero or negative results are still
		 // appended.
		 if (delta>0.0)
			 tcpRetransmitsSeen=true;
		 
		 tcpRetransmitDeltas.add(new Double(delta));
		 delta = FileRangeFinder.deltaOrAverage(value.connResets, lastConnResets, tcpConnResetDeltas);
		 
		 if (delta>0.0)
			 tcpConnResetsSeen=true;
		 
		 tcpConnResetDeltas.add(new Double(delta));
		 delta = FileRangeFinder.deltaOrAverage(value.failedAttempts, lastFailedAttempts, tcpConnFailedDeltas);
		 
		 if (delta>0.0)
			 tcpConnFailuresSeen=true;
		 
		 tcpConnFailedDeltas.add(new Double(delta));
		 }
		 
		 // The last* values update after every entry, including the first, so each delta compares
		 // neighbouring snapshots.
		 lastFailedAttempts = value.failedAttempts;
		 lastConnResets = value.connResets;
		 lastRetransmits = value.retransmits;

		 }
	}
	
	/**
	 * Uses the same pairing as computeTcpDeltas over cpuSamples, producing the two UDP delta lists
	 * and their flags.
	 */
	private static void computeUdpDeltas()
	{
		Set set = cpuSamples.entrySet();
		
		Iterator i = set.iterator();
		
		UdpStats value = new UdpStats(); Map.Entry<String, UdpStats> me;
		 
		 String ts = "";
		 
		 double lastUnknownPort = 0.0;
		 double lastRecvErrors = 0.0;
		 boolean firstValue = true;
		 
		 while(i.hasNext()) 
		 {
		 me = (Map.Entry) i.next();
		 ts = (String)me.getKey();
		 value=(UdpStats)me.getValue();
		 
		 if (firstValue)
			 firstValue=false;
		 else
		 {
		 double delta = FileRangeFinder.deltaOrAverage(value.unknownPort, lastUnknownPort, udpUnknownPortDeltas);
		 
		 if (delta>0.0)
			 udpUnknownPortSeen=true;
		 
		 udpUnknownPortDeltas.add(new Double(delta));
		 delta = FileRangeFinder.deltaOrAverage(value.recvErrors, lastRecvErrors, udpRecvErrorDeltas);
		 
		 if (delta>0.0)
			 udpRecvErrorsSeen=true;
		
		 udpRecvErrorDeltas.add(new Double(delta));
		 }
		
		 lastUnknownPort = value.unknownPort;
		 lastRecvErrors = value.recvErrors;
 
	 	}
	}
	
	/**
	 * Uses the same pairing over memorySamples, producing the five IP delta lists and their flags.
	 */
	private static void computeIpDeltas()
	{
		Set set = memorySamples.entrySet();
		
		Iterator i = set.iterator();
		
		IpStats value = new IpStats(); Map.Entry<String, IpStats> me;
		 
		 String ts = "";
		 
		 double lastDiscarded = 0.0;
		 double lastInvalidAddr = 0.0;
		 double lastUnknownProto = 0.0;
		 double lastReassembly = 0.0;
		 double lastFragFail = 0.0;
		 boolean firstValue = true;
		 
		 while(i.hasNext()) 
		 {
		 me = (Map.Entry) i.next();
		 ts = (String)me.getKey();
		 value=(IpStats)me.getValue();
		 
		 if (firstValue)
			 firstValue=false;
		 else
		 {
		 double delta = FileRangeFinder.deltaOrAverage(value.discarded, lastDiscarded, ipDiscardedDeltas);
		 
		 if (delta>0.0)
			 ipDiscardedSeen=true;
		 
		 ipDiscardedDeltas.add(new Double(delta));
		 delta = FileRangeFinder.deltaOrAverage(value.invalidAddr, lastInvalidAddr, ipInvalidAddrDeltas);
		 
		 if (delta>0.0)
			 ipInvalidAddrSeen=true;
		 
		 ipInvalidAddrDeltas.add(new Double(delta));
		 delta = FileRangeFinder.deltaOrAverage(value.unknownProto, lastUnknownProto, ipUnknownProtoDeltas);
		 
		 if (delta>0.0)
			 ipUnknownProtoSeen=true;
		 
		 ipUnknownProtoDeltas.add(new Double(delta));
		 delta = FileRangeFinder.deltaOrAverage(value.reassembly, lastReassembly, ipReassemblyDeltas);
		 
		 if (delta>0.0)
			 ipReassemblySeen=true;
		
		 ipReassemblyDeltas.add(new Double(delta));
		 delta = FileRangeFinder.deltaOrAverage(value.fragFail, lastFragFail, ipFragFailDeltas);
		 
		 if (delta>0.0)
			 ipFragFailSeen=true;
		 
		 ipFragFailDeltas.add(new Double(delta));
		 }
		 
		 lastDiscarded = value.discarded;
		 lastInvalidAddr = value.invalidAddr;
		 lastUnknownProto = value.unknownProto;
		 lastReassembly = value.reassembly;
		 lastFragFail = value.fragFail;

		 }
	}

	/**
	 * Truncates each list's FileRangeFinder.average to int, left-pads it to 10 characters and adds
	 * a table. A row appears only for a counter whose flag is set, with its sample count from
	 * FileRangeFinder.countAbove at 1.0; the intro and header lines are added even when no row
	 * follows.
	 */
	public static List appendUdpFindings(List findings)
	{
		int udpPacketsAverage = (int)FileRangeFinder.average(udpUnknownPortDeltas);
		
		int udpRecvErrorsAverage = (int)FileRangeFinder.average(udpRecvErrorDeltas);
		
		String combineString = Integer.toString(udpPacketsAverage);
		
		combineString = OSWGraph.padLeft(combineString, 10);
		
		String combineString2 = Integer.toString(udpRecvErrorsAverage);
		
		combineString2 = OSWGraph.padLeft(combineString2, 10);
		
		findings.add("\nThe following UDP statistics were found to have incremented over this analysis period.");		
		findings.add("\n");
		findings.add("\nPARAMETER                                   AVERAGE VALUE PER SNAP   THRESHOLD   SAMPLES>THRESHOLD");
		findings.add("\n--------------------------------------------------------------------------------------------------");

		if (udpUnknownPortSeen == true)
		findings.add("\npackets to unknown port                                 " + combineString + "           1               " + FileRangeFinder.countAbove(udpUnknownPortDeltas, 1.0));
		if (udpRecvErrorsSeen == true)		
		findings.add("\npacket receive errors                                   " + combineString2 + "           1               " + FileRangeFinder.countAbove(udpRecvErrorDeltas, 1.0));
		
		findings.add("\n");

		findings.add("\n");	
		
		// The all-clear text follows the table only when neither UDP flag is set.
		if (udpUnknownPortSeen == false && udpRecvErrorsSeen == false) 
		{
     	findings.add("\nNo significant findings. The udp statistics are good.");
		findings.add("\n");
     	}


		return findings;
	}

	/**
	 * Builds the TCP table the same way; the THRESHOLD column prints N/A, while the sample count
	 * still uses countAbove at 1.0.
	 */
	public static List appendTcpFindings(List findings)
	{
		int tcpConnFailedAverage = (int)FileRangeFinder.average(tcpConnFailedDeltas);
		
		int tcpConnResetsAverage = (int)FileRangeFinder.average(tcpConnResetDeltas);
		
		int tcpRetransmitAverage = (int)FileRangeFinder.average(tcpRetransmitDeltas);
		
		String combineString = Integer.toString(tcpConnFailedAverage);
		
		combineString = OSWGraph.padLeft(combineString, 10);
		
		String combineString2 = Integer.toString(tcpConnResetsAverage);
		
		combineString2 = OSWGraph.padLeft(combineString2, 10);
		
		String combineString3 = Integer.toString(tcpRetransmitAverage);
		
		combineString3 = OSWGraph.padLeft(combineString3, 10);
 		
		findings.add("\nThe following TCP statistics were found to have incremented over this analysis period:\n");	
		findings.add("\n");
		findings.add("\nPARAMETER               AVERAGE VALUE PER SNAP   THRESHOLD   SAMPLES>THRESHOLD");
		findings.add("\n--------------------------------------------------------------------------------------------------");

		if (tcpConnFailuresSeen) 
		findings.add("\nfailed connection attempts           " + combineString + "         N/A               " + FileRangeFinder.countAbove(tcpConnFailedDeltas, 1.0));
		if (tcpConnResetsSeen) 
		findings.add("\nconnection resets received            " + combineString2 + "         N/A               " + FileRangeFinder.countAbove(tcpConnResetDeltas, 1.0));
		if (tcpRetransmitsSeen) 
		findings.add("\nsegments retransmited                 " + combineString3 + "         N/A               " + FileRangeFinder.countAbove(tcpRetransmitDeltas, 1.0));
				
		findings.add("\n");
 		
		// This heading is added whether or not any TCP flag is set; the all-clear text below is
		// added only when all three flags are false.
		findings.add("\nWhat are the important findings:");	         		
				
		if (tcpConnFailuresSeen == false && tcpConnResetsSeen == false && tcpRetransmitsSeen == false)
		{
		findings.add("\n"); 
		findings.add("\nNo significant findings. The tcp statistics are good.");				
	    findings.add("\n");
     	}
		
		findings.add("\n");
 

		return findings;
	}
	
	/**
	 * Builds the IP table: the discarded and invalid-address rows count with a threshold of -1.0
	 * and print N/A in the threshold column, while the other three rows use 1.0 and print 1.
	 */
	public static List appendIpFindings(List findings)
	{
		int ipDiscardedAverage = (int)FileRangeFinder.average(ipDiscardedDeltas);
		
		int ipInvalidAddrAverage = (int)FileRangeFinder.average(ipInvalidAddrDeltas);
		
		int ipUnknownProtoAverage = (int)FileRangeFinder.average(ipUnknownProtoDeltas);	
		int ipReassemblyAverage = (int)FileRangeFinder.average(ipReassemblyDeltas);
		int ipFragFailAverage = (int)FileRangeFinder.average(ipFragFailDeltas);
		
		String combineString = Integer.toString(ipDiscardedAverage);
		
		combineString = OSWGraph.padLeft(combineString, 10);
		
		String combineString2 = Integer.toString(ipInvalidAddrAverage);
		
		combineString2 = OSWGraph.padLeft(combineString2, 10);
		
		String combineString3 = Integer.toString(ipUnknownProtoAverage);
		
		combineString3 = OSWGraph.padLeft(combineString3, 10);
		
		String combineString4 = Integer.toString(ipReassemblyAverage);

		String combineString5 = Integer.toString(ipFragFailAverage);
	
		combineString4 = OSWGraph.padLeft(combineString4, 10);
		combineString5 = OSWGraph.padLeft(combineString5, 10);
 		
		findings.add("\nThe following IP statistics were found to have incremented over this analysis period:\n");	
		findings.add("\n");
		findings.add("\nPARAMETER               AVERAGE VALUE PER SNAP   THRESHOLD   SAMPLES>THRESHOLD");
		findings.add("\n--------------------------------------------------------------------------------------------------");

		if (ipDiscardedSeen) 
		findings.add("\ndatagrams discarded                  " + combineString + "         N/A               " + FileRangeFinder.countAbove(ipDiscardedDeltas, -1.0));
		if (ipInvalidAddrSeen) 
		findings.add("\ndatagrams discarded invalid address  " + combineString2 + "         N/A               " + FileRangeFinder.countAbove(ipInvalidAddrDeltas, -1.0));
		if (ipUnknownProtoSeen) 
		findings.add("\ndatagrams discarded unknown protocol " + combineString3 + "           1               " + FileRangeFinder.countAbove(ipUnknownProtoDeltas, 1.0));
		if (ipReassemblySeen) 
		findings.add("\nfailures during reassembly           " + combineString4 + "           1               " + FileRangeFinder.countAbove(ipReassemblyDeltas, 1.0));
		if (ipFragFailSeen) 
		findings.add("\ndatagrams discarded frag failures    " + combineString5 + "           1               " + FileRangeFinder.countAbove(ipFragFailDeltas, 1.0));
				
		findings.add("\n");
 		
		findings.add("\n"); 		       		
				
		// The all-clear text needs all five IP flags to be false.
		if (ipDiscardedSeen == false && ipInvalidAddrSeen == false && ipUnknownProtoSeen == false && ipReassemblySeen == false && ipFragFailSeen == false) 
		{
		findings.add("\nNo significant findings. The ip statistics are good.");				
	    findings.add("\n");
     	}
 

		return findings;
	}
	
	/**
	 * Lists every entry of lines, keyed by link name, with the sum of its DataRow NIC errors (metricD) truncated
	 * to int. Rows follow the map's own iteration order, which for a plain HashMap is unspecified.
	 * Only flagThis picks the closing text; it is not derived from the sums here.
	 */
	public static List appendInterfaceFindings(List findings, HashMap lines, boolean flagThis)
	{
		Set set = lines.entrySet();
		//Get an iterator
		Iterator i = set.iterator();
		
		DataRow value;
		String sampleArray = "";
		
		Map.Entry<String, DataRow> me;
	 
			// The header is added before the loop, so an empty map still yields the header, no
			// rows, and the closing text chosen by flagThis.
			findings.add("\nAll Network Interface statistics over this analysis period.");
			findings.add("\n");
			findings.add("\nLINK                      ERRORS  ");
			findings.add("\n----------------------------------------------------------------------------------");

			 while(i.hasNext()) 
			 {
			 me = (Map.Entry) i.next();
			 value=(DataRow)me.getValue();
			 sampleArray = (String)me.getKey(); 
			
			 sampleArray = OSWGraph.padRight(sampleArray, 10);
			 int res = (int)FileRangeFinder.sum(value.metricD);
			 String combineString = Integer.toString(res);
			 combineString = OSWGraph.padLeft(combineString, 10);
			findings.add("\n" + sampleArray + "       " + combineString);
	
			} 
			 
			if (flagThis == false)
			{
     			 findings.add("\n");
 	    		 findings.add("\nNo significant findings. The network interfaces are good.");
     			 findings.add("\n");
     		}
			else {
	    		 findings.add("\n");
				 findings.add("\nWhat are the important findings:");
     			 findings.add("\n");
				 findings.add("\n*If any errors check for interference and/or bad switches or routers.");
				 findings.add("\nYou should not have any of these values incrementing.");
			 }
			 

		
		return findings;
	}
	
}
