/*
 * Analyses numeric samples held in static state. recordValue appends readings to per-name lists in
 * aliasIndex and raises a per-name alert level. The private passes read each key's SignalGroups
 * from statsByKey: the averaging passes divide a group's sum by that key's C count and hand the
 * map to sortByValue, the banding passes record which sample positions fall in threshold ranges,
 * flag those positions in flagsByIndex and set class-wide booleans, and computeBucketStats
 * summarises E and F by D range. Every result map starts as null and must be assigned before the
 * pass that writes it, and passes add to these shared maps rather than clearing them.
 */
package unnamed;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class ExaWatcherParser {
	private static Date lastDate = null;
	/**
	 * Overwritten by every banding and bucket pass with the current key's sample count, so
	 * afterwards it holds the count for whichever key was visited last.
	 */
	private static int sampleCount = 0;
	private static int lastWindow = 0;
	private static int errorCount = 0;
	/**
	 * Set to true by a banding pass when the upper band holds too large a share of a key's
	 * samples; no shown code sets it back to false.
	 */
	private static boolean hasHugePages = false;
	/**
	 * Holds 1 or 2 for the band of the most recent C sample that landed in a band; samples outside
	 * both bands leave it unchanged.
	 */
	private static int levelIndex = 0;
	/**
	 * Set once any C sample reaches 100.
	 */
	private static boolean hasExtremeHigh = false;
	/**
	 * Set by classifyHBands when an H sample exceeds 500.
	 */
	private static boolean debug = false;
	/**
	 * Set to 2 when any H sample exceeds 20.
	 */
	private static int flushCount = 0;
	/**
	 * Set by recordValue: flagC for a parsed value above 5, flagD for a value containing "H",
	 * flagE for a value containing "*".
	 */
	private static boolean flagC = false;
	private static boolean flagD = false;
	private static boolean flagE = false;

	private static ArrayList archiveFileList = new ArrayList();
	private static ArrayList compressedFileList = new ArrayList();
	private static ArrayList dbProcessRows = new ArrayList();
	private static ArrayList fourthValues = new ArrayList();
	private static ArrayList columnList = new ArrayList();
	private static ArrayList rawFields = null;
	private static LinkedHashMap anonPagesMap = null;
	private static LinkedHashMap gAverages = null;
	private static LinkedHashMap aAverages = null;
	private static LinkedHashMap bAverages = null;
	private static LinkedHashMap cacheMap = null;
	/**
	 * Per-key averages written by the compute passes, keyed like statsByKey.
	 */
	private static HashMap hAverageMap = null;
	private static HashMap aAverageMap = null;
	private static HashMap bAverageMap = null;
	private static HashMap dAverageMap = null;
	private static HashMap gAverageMap = null;
	/**
	 * Key to BandIndices for the D samples; bandResultsT and bandResultsU hold the H and C
	 * results. A key appears only if at least one of its samples landed in a band.
	 */
	private static HashMap bandResultsS = null;
	/**
	 * Tracked name to an ArrayList of Double samples; only names already present here accept
	 * values.
	 */
	private static HashMap aliasIndex = null;
	/**
	 * Name to an Integer alert level from 0 to 3; every name in aliasIndex needs an entry here.
	 */
	private static HashMap alertedMetricNames = null;
	/**
	 * Key to SignalGroups; every pass reads its lists from here.
	 */
	private static HashMap statsByKey = null;
	/**
	 * Sample position to PidWaitInfo. It is keyed by position only, so the same position from
	 * different keys and different passes shares one record.
	 */
	private static HashMap flagsByIndex = null;
	/**
	 * Only read here: when a position is present, its record receives the same band flag and then
	 * replaces the entry in flagsByIndex.
	 */
	private static HashMap firstPassRecords = null;
	private static HashMap bandResultsU = null;
	private static HashMap bandResultsT = null;
	/**
	 * Key to a LinkedHashMap from bucket floor (50 to 100) to BucketSummary.
	 */
	private static HashMap bucketStats = null;

	/**
	 * Sums each key's H samples and divides by the size of its C list, not its H list; e.g. H =
	 * [4, 6] with 4 C samples gives 10 / 4 = 2.5. The filled map goes to sortByValue and the
	 * result is kept in anonPagesMap.
	 */
	private static void computeHAverages() {
		Set mapEntries = null;
		mapEntries = statsByKey.entrySet();
		Iterator iter82 = mapEntries.iterator();

		while(iter82.hasNext()){
			Map.Entry entry82= (Map.Entry) iter82.next();
			SignalGroups gp = (SignalGroups) entry82.getValue();
			String k = (String) entry82.getKey();
			double sum = 0;

			for(int i=0; i < gp.groupH.size(); i++) {
				sum = sum + ((Double) gp.groupH.get(i)).doubleValue();
			}

			// A zero sum is stored as 0 directly, which also covers a key with an empty C list,
			// where 0 / 0 would give NaN.
			if(sum == 0) {
				hAverageMap.put(k, new Double(0));
			}else {
				hAverageMap.put(k, new Double(sum / gp.groupC.size()));
			}

		}

		anonPagesMap = sortByValue(hAverageMap, false);
	}

	/**
	 * Same scheme as computeHAverages for the G list, without the zero-sum guard, so a key with no
	 * C samples yields NaN for a zero sum or an infinite average otherwise.
	 */
	private static void computeGAverages() {
		Set mapEntries = null;
		mapEntries = statsByKey.entrySet();
		Iterator iter82 = mapEntries.iterator();

		while(iter82.hasNext()){
			Map.Entry entry82= (Map.Entry) iter82.next();
			SignalGroups gp = (SignalGroups) entry82.getValue();
			String k = (String) entry82.getKey();
			double sum = 0;

			for(int i=0; i < gp.groupG.size(); i++) {
				sum = sum + ((Double) gp.groupG.get(i)).doubleValue();
			}

			gAverageMap.put(k, new Double(sum / gp.groupC.size()));
		}

		gAverages = sortByValue(gAverageMap, false);
	}

	/**
	 * Same scheme for the A list, divided by the C count; the sorted result goes to aAverages.
	 */
	private static void computeAAverages() {
		Set mapEntries = null;
		mapEntries = statsByKey.entrySet();
		Iterator iter82 = mapEntries.iterator();

		while(iter82.hasNext()){
			Map.Entry entry82= (Map.Entry) iter82.next();
			SignalGroups gp = (SignalGroups) entry82.getValue();
			String k = (String) entry82.getKey();
			double sum = 0;

			for(int i=0; i < gp.groupA.size(); i++) {
				sum = sum + ((Double) gp.groupA.get(i)).doubleValue();
			}

			aAverageMap.put(k, new Double(sum / gp.groupC.size()));
		}

		aAverages = sortByValue(aAverageMap, false);
	}

	/**
	 * Same scheme for the B list, divided by the C count; the sorted result goes to bAverages.
	 */
	private static void computeBAverages() {
		Set mapEntries = null;
		mapEntries = statsByKey.entrySet();
		Iterator iter82 = mapEntries.iterator();

		while(iter82.hasNext()){
			Map.Entry entry82= (Map.Entry) iter82.next();
			SignalGroups gp = (SignalGroups) entry82.getValue();
			String k = (String) entry82.getKey();
			double sum = 0;

			for(int i=0; i < gp.groupB.size(); i++) {
				sum = sum + ((Double) gp.groupB.get(i)).doubleValue();
			}

			bAverageMap.put(k, new Double(sum / gp.groupC.size()));
		}

		bAverages = sortByValue(bAverageMap, false);
	}

	/**
	 * Same scheme for the D list, divided by the C count; the sorted result goes to cacheMap.
	 */
	private static void computeDAverages() {
		Set mapEntries = null;
		mapEntries = statsByKey.entrySet();
		Iterator iter82 = mapEntries.iterator();

		while(iter82.hasNext()){
			Map.Entry entry82= (Map.Entry) iter82.next();
			SignalGroups gp = (SignalGroups) entry82.getValue();
			String k = (String) entry82.getKey();
			double sum = 0;

			for(int i=0; i < gp.groupD.size(); i++) {
				sum = sum + ((Double) gp.groupD.get(i)).doubleValue();
			}

			dAverageMap.put(k, new Double(sum / gp.groupC.size()));
		}

		cacheMap = sortByValue(dAverageMap, false);
	}

	/**
	 * Walks each key's D samples; contigIdx always equals the loop index. Values strictly between
	 * 80 and 90 go to band1, values of 90 or more to band2, and 80 or below ends a run. A position
	 * also joins contiguous when the sample before it was in either band, so 85, 95, 88 at
	 * positions 3 to 5 adds 4 and 5.
	 */
	private static void classifyDBands() {
		Set mapEntries = null;
		mapEntries = statsByKey.entrySet();

		Iterator iter82 = mapEntries.iterator();

		while(iter82.hasNext()){
			Map.Entry entry82= (Map.Entry) iter82.next();
			SignalGroups gp = (SignalGroups) entry82.getValue();
			String k = (String) entry82.getKey();
			int contigIdx = 0;
			boolean lastWasTarget = false;
			ArrayList idxBand1 = new ArrayList();
			ArrayList idxBand2 = new ArrayList();
			ArrayList idxContig = new ArrayList();
			sampleCount = gp.groupD.size();

			for(int i=0; i < gp.groupD.size(); i++) {

				Double val = (Double)gp.groupD.get(i);
				if(val.doubleValue() > 80 && val.doubleValue() < 90){
					if(lastWasTarget) {idxContig.add(new Integer(contigIdx));}
					idxBand1.add(new Integer(contigIdx));
					lastWasTarget = true;
					PidWaitInfo dVals = new PidWaitInfo();

					// Reuses the existing record so flags set at this position by other passes or
					// keys are kept; a new PidWaitInfo is stored only when the position is absent.
					if(flagsByIndex.containsKey(new Integer(contigIdx))){
						dVals = (PidWaitInfo) flagsByIndex.get(new Integer(contigIdx));
						dVals.dBand1=true;
						flagsByIndex.put(new Integer(contigIdx), dVals);
					}else {
						dVals.dBand1 = true;
						flagsByIndex.put(new Integer(contigIdx), dVals);
					}

					// When firstPassRecords has this position, its record gets the same flag and
					// is then stored in flagsByIndex, replacing the record updated just above.
					if(firstPassRecords.containsKey(new Integer(contigIdx))){
						dVals = (PidWaitInfo) firstPassRecords.get(new Integer(contigIdx));
						dVals.dBand1=true;
						flagsByIndex.put(new Integer(contigIdx), dVals);
					}
				}else if(val.doubleValue() >= 90){
					if(lastWasTarget) {idxContig.add(new Integer(contigIdx));}
					idxBand2.add(new Integer(contigIdx));
					lastWasTarget = true;
					PidWaitInfo dVals = new PidWaitInfo();
					if(flagsByIndex.containsKey(new Integer(contigIdx))){
						dVals = (PidWaitInfo) flagsByIndex.get(new Integer(contigIdx));
						dVals.dBand2=true;
						flagsByIndex.put(new Integer(contigIdx), dVals);
					}else {
						dVals.dBand2 = true;
						flagsByIndex.put(new Integer(contigIdx), dVals);
					}

					if(firstPassRecords.containsKey(new Integer(contigIdx))){
						dVals = (PidWaitInfo) firstPassRecords.get(new Integer(contigIdx));
						dVals.dBand2=true;
						flagsByIndex.put(new Integer(contigIdx), dVals);
					}
				}else {
					// A sample outside both bands breaks the run, so the next banded sample is not
					// added to contiguous.
					lastWasTarget = false;
				}

				contigIdx++;
			}

			// Keys with no banded sample get no entry in bandResultsS.
			if(idxBand1.size() > 0 || idxBand2.size() > 0) {
				BandIndices bvals = new BandIndices();
				bvals.band1 = idxBand1;
				bvals.band2 = idxBand2;
				bvals.contiguous = idxContig;

				// Upper-band share above 5%: with 40 samples the limit is 0.05 * 40 = 2.0, so 3
				// band2 hits are needed.
				if(idxBand2.size() > (contigIdx * 0.05)) {hasHugePages=true;}
				bandResultsS.put(k, bvals);
			}
		}
	}

	/**
	 * Marks H samples above 20 as band1 in bandResultsT and sets hBand1 on the per-position
	 * records, with the same run and record handling as classifyDBands.
	 */
	private static void classifyHBands() {
		Set mapEntries = null;
		mapEntries = statsByKey.entrySet();

		Iterator iter82 = mapEntries.iterator();

		while(iter82.hasNext()){
			Map.Entry entry82= (Map.Entry) iter82.next();
			SignalGroups gp = (SignalGroups) entry82.getValue();
			String k = (String) entry82.getKey();
			int contigIdx = 0;
			boolean lastWasTarget = false;
			ArrayList idxBand1 = new ArrayList();
			ArrayList idxBand2 = new ArrayList();
			ArrayList idxContig = new ArrayList();
			sampleCount = gp.groupD.size();

			for(int i=0; i < gp.groupH.size(); i++) {
				Double val = (Double)gp.groupH.get(i);

				// Checked before banding, so a value over 500 sets debug and is also banded.
				if(val.doubleValue() > 500){debug=true;}

				if(val.doubleValue() > 20){
					flushCount = 2;
					if(lastWasTarget) {idxContig.add(new Integer(contigIdx));}
					idxBand1.add(new Integer(contigIdx));
					lastWasTarget = true;
					PidWaitInfo dVals = new PidWaitInfo();

					if(flagsByIndex.containsKey(new Integer(contigIdx))){
						dVals = (PidWaitInfo) flagsByIndex.get(new Integer(contigIdx));
						dVals.hBand1=true;
						flagsByIndex.put(new Integer(contigIdx), dVals);
					}else {
						dVals.hBand1 = true;
						flagsByIndex.put(new Integer(contigIdx), dVals);
					}

					if(firstPassRecords.containsKey(new Integer(contigIdx))){
						dVals = (PidWaitInfo) firstPassRecords.get(new Integer(contigIdx));
						dVals.hBand1=true;
						flagsByIndex.put(new Integer(contigIdx), dVals);
					}
				}else {
					lastWasTarget = false;
				}

				contigIdx++;
			}

			if(idxBand1.size() > 0 || idxBand2.size() > 0) {
				BandIndices bvals = new BandIndices();
				bvals.band1 = idxBand1;
				bvals.band2 = idxBand2;
				bvals.contiguous = idxContig;
				if(idxBand2.size() > (contigIdx * 0.30)) {hasHugePages=true;}
				bandResultsT.put(k, bvals);
			}
		}
	}

	// Adds a sample for a tracked name; values that do not parse are stored as -100 (when marked with "*") or -200.
	public static void recordValue(String name, String val){
		// Marks a value containing "*"; such a string can never parse as a double, so it always
		// reaches the catch block and is stored as -100.
		boolean isFailed = false;

		// Names absent from aliasIndex are ignored. A present name must also have an Integer in
		// alertedMetricNames, since it is unboxed just below.
		if(aliasIndex.containsKey(name)) {
			ArrayList vals = (ArrayList) aliasIndex.get(name);
			// Alert level read once before this sample. Levels only rise: 1 for a parsed value
			// above 5, 2 for an unparsable "*" value, 3 for any other unparsable value. E.g. level
			// 1 followed by "*5" becomes 2, and a later 7.5 leaves it at 2.
			int dupCount = ((Integer) alertedMetricNames.get(name)).intValue();
			if(val.contains("H")) {
				flagD=true;
			}
			if(val.contains("*")) {
				flagE=true;
				isFailed=true;
			}

			// Double.valueOf throws NumberFormatException for any text it cannot parse, which the
			// catch below turns into a marker value.
			try {
				Double g = Double.valueOf(val);
				if(g.doubleValue() > 5) {
					flagC=true;
					if(dupCount == 0) {
						alertedMetricNames.put(name, new Integer(1));
					}
				}
				vals.add(g);
			}catch(Exception e) {
				// A failed reading still adds one entry, -100 or -200, so a tracked name's list
				// always grows by exactly one per call.
				Double g;
				if(isFailed) {
					g = new Double(-100);
					if(dupCount < 2) {
						alertedMetricNames.put(name, new Integer(2));
					}
				}else {
					g = new Double(-200);
					if(dupCount < 3) {
						alertedMetricNames.put(name, new Integer(3));
					}
				}

				vals.add(g);

			}
			// vals is the same list changed above, so this only stores it again.
			aliasIndex.put(name, vals);
		}
	}
	/**
	 * Bands C samples: strictly between 10 and 20 is band1, 20 or more is band2, and 10 or less
	 * ends a run. Results go to bandResultsU and the cBand1 and cBand2 flags on the per-position
	 * records, with the same run and record handling as classifyDBands.
	 */
	private static void classifyCBands() {
		Set mapEntries = null;
		mapEntries = statsByKey.entrySet();

		Iterator iter82 = mapEntries.iterator();

		while(iter82.hasNext()){
			Map.Entry entry82= (Map.Entry) iter82.next();
			SignalGroups gp = (SignalGroups) entry82.getValue();
			String k = (String) entry82.getKey();
			int contigIdx = 0;
			boolean lastWasTarget = false;
			ArrayList idxBand1 = new ArrayList();
			ArrayList idxBand2 = new ArrayList();
			ArrayList idxContig = new ArrayList();
			sampleCount = gp.groupC.size();

			for(int i=0; i < gp.groupC.size(); i++) {
				Double val = (Double)gp.groupC.get(i);
				// Checked before banding, so a value of 100 both sets hasExtremeHigh and counts as
				// band2.
				if(val.doubleValue() >= 100) {
					hasExtremeHigh=true;
				}

				if(val.doubleValue() > 10 && val.doubleValue() < 20){
					// Overwritten on every banded sample across all keys, so only the last hit
					// decides its value.
					levelIndex = 1;
					if(lastWasTarget) {idxContig.add(new Integer(contigIdx));}
					idxBand1.add(new Integer(contigIdx));
					lastWasTarget = true;
					PidWaitInfo dVals = new PidWaitInfo();

					if(flagsByIndex.containsKey(new Integer(contigIdx))){
						dVals = (PidWaitInfo) flagsByIndex.get(new Integer(contigIdx));
						dVals.cBand1=true;
						flagsByIndex.put(new Integer(contigIdx), dVals);
					}else {
						dVals.cBand1 = true;
						flagsByIndex.put(new Integer(contigIdx), dVals);
					}

					if(firstPassRecords.containsKey(new Integer(contigIdx))){
						dVals = (PidWaitInfo) firstPassRecords.get(new Integer(contigIdx));
						dVals.cBand1=true;
						flagsByIndex.put(new Integer(contigIdx), dVals);
					}
				}else if(val.doubleValue() >= 20){
					levelIndex = 2;
					if(lastWasTarget) {idxContig.add(new Integer(contigIdx));}
					idxBand2.add(new Integer(contigIdx));
					lastWasTarget = true;
					PidWaitInfo dVals = new PidWaitInfo();
					if(flagsByIndex.containsKey(new Integer(contigIdx))){
						dVals = (PidWaitInfo) flagsByIndex.get(new Integer(contigIdx));
						dVals.cBand2=true;
						flagsByIndex.put(new Integer(contigIdx), dVals);
					}else {
						dVals.cBand2 = true;
						flagsByIndex.put(new Integer(contigIdx), dVals);
					}

					if(firstPassRecords.containsKey(new Integer(contigIdx))){
						dVals = (PidWaitInfo) firstPassRecords.get(new Integer(contigIdx));
						dVals.cBand2=true;
						flagsByIndex.put(new Integer(contigIdx), dVals);
					}
				}else {
					lastWasTarget = false;
				}

				contigIdx++;
			}

			if(idxBand1.size() > 0 || idxBand2.size() > 0) {
				BandIndices bvals = new BandIndices();
				bvals.band1 = idxBand1;
				bvals.band2 = idxBand2;
				bvals.contiguous = idxContig;
				// Upper-band share above 30%: with 10 samples the limit is 3.0, so 4 band2 hits
				// are needed.
				if(idxBand2.size() > (contigIdx * 0.30)) {hasHugePages=true;}
				bandResultsU.put(k, bvals);
			}
		}

	}

	// Per key, buckets the D samples into ranges of 10 from 50 up to 100 and above,
	// and keeps the count and min/max/average of E and F for each bucket.
	private static void computeBucketStats() {
		Set mapEntries = null;

		mapEntries = statsByKey.entrySet();

		Iterator iter82 = mapEntries.iterator();

		while(iter82.hasNext()){
			Map.Entry entry82= (Map.Entry) iter82.next();
			SignalGroups gp = (SignalGroups) entry82.getValue();
			String k = (String) entry82.getKey();

			// E values are tracked in the CPU-named variables and F values in the Mem-named ones.
			// Each min starts at the 1000000 sentinel and each max at 0, so a bucket whose values
			// are all negative keeps max 0.
			double minCPU50 = 1000000;
			double maxCPU50 = 0;
			double avgTotal50 = 0;
			double avgSamples50 = 0;
			double minMem50 = 1000000;
			double maxMem50 = 0;
			double avgTotalMem50 = 0;

			double minCPU60 = 1000000;
			double maxCPU60 = 0;
			double avgTotal60 = 0;
			double avgSamples60 = 0;
			double minMem60 = 1000000;
			double maxMem60 = 0;
			double avgTotalMem60 = 0;

			double minCPU70 = 1000000;
			double maxCPU70 = 0;
			double avgTotal70 = 0;
			double avgSamples70 = 0;
			double minMem70 = 1000000;
			double maxMem70 = 0;
			double avgTotalMem70 = 0;

			double minCPU80 = 1000000;
			double maxCPU80 = 0;
			double avgTotal80 = 0;
			double avgSamples80 = 0;
			double minMem80 = 1000000;
			double maxMem80 = 0;
			double avgTotalMem80 = 0;

			double minCPU90 = 1000000;
			double maxCPU90 = 0;
			double avgTotal90 = 0;
			double avgSamples90 = 0;
			double minMem90 = 1000000;
			double maxMem90 = 0;
			double avgTotalMem90 = 0;

			double minCPU100 = 1000000;
			double maxCPU100 = 0;
			double avgTotal100 = 0;
			double avgSamples100 = 0;
			double minMem100 = 1000000;
			double maxMem100 = 0;
			double avgTotalMem100 = 0;

			sampleCount = gp.groupD.size();

			// Position i is read from the D, F and E lists alike, so F and E must be at least as
			// long as D or get throws IndexOutOfBoundsException. D values below 50 fall in no
			// bucket.
			for(int i=0; i < gp.groupD.size(); i++) {
				Double val = (Double)gp.groupD.get(i);
				Double memVal = (Double)gp.groupF.get(i);
				Double mem2Val = (Double)gp.groupE.get(i);

				// Lower bound inclusive, upper exclusive: 59.9 lands in bucket 50 and 60 in bucket
				// 60.
				if(val.doubleValue() >= 50 && val.doubleValue() < 60){
					avgSamples50++;

					if(memVal.doubleValue() > maxMem50) {maxMem50 = memVal.doubleValue();}
					if(memVal.doubleValue() < minMem50) {minMem50 = memVal.doubleValue();}
					avgTotalMem50 = avgTotalMem50 + memVal.doubleValue();
					if(mem2Val.doubleValue() > maxCPU50) {maxCPU50 = mem2Val.doubleValue();}
					if(mem2Val.doubleValue() < minCPU50) {minCPU50 = mem2Val.doubleValue();}
					avgTotal50 = avgTotal50 + mem2Val.doubleValue();
				}else if(val.doubleValue() >= 60 && val.doubleValue() < 70){
					avgSamples60++;

					if(memVal.doubleValue() > maxMem60) {maxMem60 = memVal.doubleValue();}
					if(memVal.doubleValue() < minMem60) {minMem60 = memVal.doubleValue();}
					avgTotalMem60 = avgTotalMem60 + memVal.doubleValue();
					if(mem2Val.doubleValue() > maxCPU60) {maxCPU60= mem2Val.doubleValue();}
					if(mem2Val.doubleValue() < minCPU60) {minCPU60= mem2Val.doubleValue();}
					avgTotal60 = avgTotal60 + mem2Val.doubleValue();

				}else if(val.doubleValue() >= 70 && val.doubleValue() < 80){
					avgSamples70++;
					if(memVal.doubleValue() > maxMem70) {maxMem70 = memVal.doubleValue();}
					if(memVal.doubleValue() < minMem70) {minMem70 = memVal.doubleValue();}
					avgTotalMem70 = avgTotalMem70 + memVal.doubleValue();
					if(mem2Val.doubleValue() > maxCPU70) {maxCPU70= mem2Val.doubleValue();}
					if(mem2Val.doubleValue() < minCPU70) {minCPU70= mem2Val.doubleValue();}
					avgTotal70 = avgTotal70 + mem2Val.doubleValue();

				}else if(val.doubleValue() >= 80 && val.doubleValue() < 90){
					avgSamples80++;
					if(memVal.doubleValue() > maxMem80) {maxMem80 = memVal.doubleValue();}
					if(memVal.doubleValue() < minMem80) {minMem80 = memVal.doubleValue();}
					avgTotalMem80 = avgTotalMem80 + memVal.doubleValue();
					if(mem2Val.doubleValue() > maxCPU80) {maxCPU80= mem2Val.doubleValue();}
					if(mem2Val.doubleValue() < minCPU80) {minCPU80= mem2Val.doubleValue();}
					avgTotal80 = avgTotal80 + mem2Val.doubleValue();

				}else if(val.doubleValue() >= 90 && val.doubleValue() < 100){
					avgSamples90++;
					if(memVal.doubleValue() > maxMem90) {maxMem90 = memVal.doubleValue();}
					if(memVal.doubleValue() < minMem90) {minMem90 = memVal.doubleValue();}
					avgTotalMem90 = avgTotalMem90 + memVal.doubleValue();
					if(mem2Val.doubleValue() > maxCPU90) {maxCPU90= mem2Val.doubleValue();}
					if(mem2Val.doubleValue() < minCPU90) {minCPU90= mem2Val.doubleValue();}
					avgTotal90 = avgTotal90 + mem2Val.doubleValue();

				}else if(val.doubleValue() >= 100){
					avgSamples100++;
					if(memVal.doubleValue() > maxMem100) {maxMem100 = memVal.doubleValue();}
					if(memVal.doubleValue() < minMem100) {minMem100 = memVal.doubleValue();}
					avgTotalMem100 = avgTotalMem100 + memVal.doubleValue();
					if(mem2Val.doubleValue() > maxCPU100) {maxCPU100= mem2Val.doubleValue();}
					if(mem2Val.doubleValue() < minCPU100) {minCPU100= mem2Val.doubleValue();}
					avgTotal100 = avgTotal100 + mem2Val.doubleValue();

				}
			}

			// A key gets an entry only if some D sample is 50 or more; once it does, all six
			// buckets are written, empty ones with count 0 and all figures 0.
			if(avgSamples50 > 0 || avgSamples60 > 0 || avgSamples70 > 0 || avgSamples80 > 0 || avgSamples90 > 0 || avgSamples100 > 0) {
				// Insertion order keeps the buckets as 50, 60, 70, 80, 90, 100. E.g. D = [55, 58,
				// 72] with E = [10, 20, 30] gives bucket 50 count 2, minE 10, maxE 20, avgE 15,
				// and bucket 70 count 1 with every E figure 30.
				LinkedHashMap bCount = new LinkedHashMap();
				BucketSummary uVals = new BucketSummary();
				uVals.count = avgSamples50;
				// A min still at the sentinel means the bucket was empty, so it is reported as 0.
				if(minCPU50 == 1000000) {minCPU50=0;};
				uVals.minE = minCPU50;
				uVals.maxE = maxCPU50;
				// Averages are divided only when the bucket has samples; an empty bucket reports 0
				// rather than 0 / 0.
				if(avgSamples50 > 0) {
					uVals.avgE = avgTotal50/avgSamples50;
				}else {
					uVals.avgE = 0;
				}

				if(minMem50 == 1000000) {minMem50=0;};
				uVals.minF = minMem50;
				uVals.maxF = maxMem50;

				if(avgSamples50 > 0) {
					uVals.avgF = avgTotalMem50/avgSamples50;
				}else {
					uVals.avgF = 0;
				}
				bCount.put(new Integer(50), uVals);

				uVals = new BucketSummary();
				uVals.count = avgSamples60;
				if(minCPU60 == 1000000) {minCPU60=0;};
				uVals.minE = minCPU60;
				uVals.maxE = maxCPU60;
				if(avgSamples60 > 0) {
					uVals.avgE = avgTotal60/avgSamples60;
				}else {
					uVals.avgE = 0;
				}

				if(minMem60 == 1000000) {minMem60=0;};
				uVals.minF = minMem60;
				uVals.maxF = maxMem60;

				if(avgSamples60 > 0) {
					uVals.avgF = avgTotalMem60/avgSamples60;
				}else {
					uVals.avgF = 0;
				}
				bCount.put(new Integer(60), uVals);

				uVals = new BucketSummary();
				uVals.count = avgSamples70;
				if(minCPU70 == 1000000) {minCPU70=0;};
				uVals.minE = minCPU70;
				uVals.maxE = maxCPU70;
				if(avgSamples70 > 0) {
					uVals.avgE = avgTotal70/avgSamples70;
				}else {
					uVals.avgE = 0;
				}

				if(minMem70 == 1000000) {minMem70=0;};
				uVals.minF = minMem70;
				uVals.maxF = maxMem70;

				if(avgSamples70 > 0) {
					uVals.avgF = avgTotalMem70/avgSamples70;
				}else {
					uVals.avgF = 0;
				}
				bCount.put(new Integer(70), uVals);

				uVals = new BucketSummary();
				uVals.count = avgSamples80;
				if(minCPU80 == 1000000) {minCPU80=0;};
				uVals.minE = minCPU80;
				uVals.maxE = maxCPU80;
				if(avgSamples80 > 0) {
					uVals.avgE = avgTotal80/avgSamples80;
				}else {
					uVals.avgE = 0;
				}

				if(minMem80 == 1000000) {minMem80=0;};
				uVals.minF = minMem80;
				uVals.maxF = maxMem80;

				if(avgSamples80 > 0) {
					uVals.avgF = avgTotalMem80/avgSamples80;
				}else {
					uVals.avgF = 0;
				}
				bCount.put(new Integer(80), uVals);

				uVals = new BucketSummary();
				uVals.count = avgSamples90;
				if(minCPU90 == 1000000) {minCPU90=0;};
				uVals.minE = minCPU90;
				uVals.maxE = maxCPU90;

				if(avgSamples90 > 0) {
					uVals.avgE = avgTotal90/avgSamples90;
				}else {
					uVals.avgE = 0;
				}

				if(minMem90 == 1000000) {minMem90=0;};
				uVals.minF = minMem90;
				uVals.maxF = maxMem90;

				if(avgSamples90 > 0) {
					uVals.avgF = avgTotalMem90/avgSamples90;
				}else {
					uVals.avgF = 0;
				}
				bCount.put(new Integer(90), uVals);
				uVals = new BucketSummary();
				uVals.count = avgSamples100;
				if(minCPU100 == 1000000) {minCPU100=0;};
				uVals.minE = minCPU100;
				uVals.maxE = maxCPU100;

				if(avgSamples100 > 0) {
					uVals.avgE = avgTotal100/avgSamples100;
				}else {
					uVals.avgE = 0;
				}

				if(minMem100 == 1000000) {minMem100=0;};
				uVals.minF = minMem100;
				uVals.maxF = maxMem100;

				if(avgSamples100 > 0) {
					uVals.avgF = avgTotalMem100/avgSamples100;
				}else {
					uVals.avgF = 0;
				}
				bCount.put(new Integer(100), uVals);
				// Replaces any earlier summary for this key; keys not reached in this call keep
				// their previous entries.
				bucketStats.put(k, bCount);
			}
		}
	}
}
