package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Plain holder for report results. NetworkStats.buildReportData fills the UDP and IP delta lists,
 * the TCP *Out lists and the *Seen flags. It assigns its own static lists to these fields without
 * copying them, so the two classes share that state.
 */
public class ReportData {

	 public boolean  optionFlagA = false;
	 boolean  optionFlagB = false;
	 public boolean  optionFlagC = false;
	 public boolean  optionFlagD = false;
	 public boolean  optionFlagE = false;
	 public boolean  optionFlagF = false;
	 public boolean  optionFlagG = false;
	 public boolean  optionFlagH = false;
	 public boolean  optionFlagI = false;
	 boolean  optionFlagJ = false;
	 boolean  optionFlagK = false;
	 boolean  optionFlagL = false;
	 public boolean  udpUnknownPortFound = false;
	 public boolean  udpRecvErrorsFound = false;
	 public boolean  ipDiscardedFound = false;
	 public boolean  ipInvalidAddrFound = false;
	 public boolean  ipUnknownProtoFound = false;
	 boolean  ipReassemblyFound = false;
	 public boolean  ipFragFailFound = false;
	 public boolean  flagT = false;
	 public boolean  flagU = false;
	 public boolean  flagV = false;
	 public boolean  flagW = false;
	 public boolean  flagX = false;
	 boolean  flagY = false;
	 boolean  flagZ = false;
	 boolean  flagBigA = false;
	 boolean  flagBigB = false;
	 boolean  flagBigC = false;
	 boolean  flagBigD = false;
	 public boolean  udpUnknownPortSeen  = false;
	 public boolean  udpRecvErrorsSeen  = false;
	 boolean  flagBigG = false;
	 public boolean  flagBigH = false;
	 public boolean  flagBigI = false;
	 boolean  flagBigJ = false;
	 public boolean  tcpRetransmitsSeen = false;
	 public boolean  tcpConnFailuresSeen = false;
	 public boolean  tcpConnResetsSeen = false;

	 /**
	  * Every field starts empty or false, so a section nothing has filled reads as having no data
	  * rather than as null.
	  */
	 public HashMap snapshotIndex = new HashMap();
	 public ArrayList memorySampleList = new ArrayList();
	 public ArrayList cpuSampleList = new ArrayList();
	 ArrayList netSampleList = new ArrayList();
	 ArrayList extraSampleList = new ArrayList();
	 HashMap sampleIndexMap = new HashMap();
	 public ArrayList reportLinesA = new ArrayList();
	 public ArrayList reportLinesB = new ArrayList();
	 public ArrayList reportLinesC = new ArrayList();
	 public ArrayList reportLinesD = new ArrayList();
	 public ArrayList reportLinesE = new ArrayList();
	 public ArrayList reportLinesF = new ArrayList();
	 public ArrayList reportLinesG = new ArrayList();
	 ArrayList reportLinesH = new ArrayList();
	 public ArrayList reportLinesI = new ArrayList();
	 public ArrayList reportLinesJ = new ArrayList();
	 ArrayList udpUnknownPortDeltas = new ArrayList();
	 ArrayList udpRecvErrorDeltas = new ArrayList();
	 ArrayList listQ = new ArrayList();
	 ArrayList listR = new ArrayList();
	 public ArrayList listS = new ArrayList();
	 public ArrayList listT = new ArrayList();
	 public ArrayList listU = new ArrayList();
	 public ArrayList listV = new ArrayList();
	 public ArrayList listW = new ArrayList();
	 public ArrayList listX = new ArrayList();
	 public ArrayList listY = new ArrayList();
	 public ArrayList listZ = new ArrayList();
	 public ArrayList listBigA = new ArrayList();
	 ArrayList listBigB = new ArrayList();
	 ArrayList listBigC = new ArrayList();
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
	  * lists below.
	  */
	 public ArrayList tcpConnFailedDeltas = new ArrayList();
	 public ArrayList tcpConnResetDeltas = new ArrayList();
	 public ArrayList tcpRetransmitDeltas = new ArrayList();
	 public ArrayList listQBig = new ArrayList();
	 public ArrayList listRBig = new ArrayList();
	 public ArrayList listSBig = new ArrayList();
	 public ArrayList listTBig = new ArrayList();
	 public ArrayList listUBig = new ArrayList();
	 public ArrayList listVBig = new ArrayList();
	 public ArrayList listWBig = new ArrayList();	
	 /**
	  * buildReportData sets these to NetworkStats' TCP delta lists, one per counter, matching the
	  * field names.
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

	public ReportData()
	{
		// instances that are created but never stored
		new LinkedHashMap();
		new LinkedHashMap();
		new LinkedHashMap();
		new ReportDetails();
		new ArrayList();
	}

}
