/*
 * Scans per-sample value lists and timestamp lists against fixed thresholds, collects the indices
 * of matching samples in index lists, and merges per-index PidWaitInfo flags into hm8. hm8 and
 * hmTemp01 must be assigned before any classify pass runs; computeGaps creates them when
 * increment2 is 1, and otherwise fills them with over-long intervals. In every pass, an index that
 * continues a run of flagged samples is also added to the matching Inter list. resetSeries
 * zero-fills each keyed series to the length of tsd before recordSample writes parsed values by
 * position, and findExitingProcesses compares the pid maps of two samples. All state is static and
 * is never cleared here, so results build up across calls.
 */
package unnamed;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ExaWatcherParser{

	/* All the Class Globals */

	private static Date timeStampCounter = null;
	private static int argsLength = 0;
	private static String hostName = "UNKNOWN";
	/**
	 * Divisor that turns raw values into per-cpu values in classifyRatios and classifyOver; it
	 * starts at 1.
	 */
	private static int cpusTotal = 1;
	private static int countColumn = 1;
	private static double memTotal = 0;
	/**
	 * Expected sampling interval in seconds. computeGaps uses it to set the gap threshold, and the
	 * value 1 makes it skip gap detection.
	 */
	private static int increment2 = 1;
	private static int countRatio = 0;
	private static int linCount = 0;
	private static boolean collectMoreData = false;
	private static boolean swappingEx = false;
	private static boolean memFd = false;
	private static ArrayList<Date> tsd = new ArrayList<Date>();
	private static ArrayList<Double> arrayFirstRow = new ArrayList<Double>();
	private static ArrayList<Double> intervalsInSecondsList = new ArrayList<Double>();
	private static ArrayList<Double> loadP = new ArrayList<Double>();
	private static ArrayList<Double> cpuPercTotal=new ArrayList<Double>();
	private static ArrayList<Double> rssTotal=new ArrayList<Double>();
	private static ArrayList<Double> cpuPerc=new ArrayList<Double>();
	private static ArrayList<Double> arraySingle = new ArrayList<Double>();
	private static ArrayList<Double> tailValues = new ArrayList<Double>();
	private static ArrayList<Double> percentDifferentList = new ArrayList<Double>();
	private static ArrayList<Double> cpuTotalValues = new ArrayList<Double>();
	private static ArrayList<ExitingProcess> exitingProcesses;

	private static HashMap hm;
	private static LinkedHashMap hmTemp03;
	/**
	 * Maps a sample index to the PidWaitInfo that gathers every flag set by the gap and classify
	 * passes.
	 */
	private static HashMap hm8;
	/**
	 * Maps the index of the sample before each over-long interval to its gap record; the classify
	 * passes copy their flags onto these records.
	 */
	private static HashMap hmTemp01;
	private static HashMap hmTemp02;
	/**
	 * Maps a key to its two value series, which resetSeries sizes and recordSample fills.
	 */
	private static HashMap<String, ValueSeries> hmTemp;

	private static ArrayList<Integer> arrayHighCpu;
	private static ArrayList<Integer> arraySuperHighCpu;
	/**
	 * The Inter lists hold only indices whose previous sample was also flagged by the same pass,
	 * so they mark the continuation of runs.
	 */
	private static ArrayList<Integer> arrayInterHighCpu;
	private static ArrayList<Integer> arrayLowCpu;
	private static ArrayList<Integer> arrayZeroCpu;
	private static ArrayList<Integer> arrayInterLowCpu;
	private static ArrayList<Integer> arrayMidRange;
	private static ArrayList<Integer> arrayHighRange;
	private static ArrayList<Integer> arrayInterRange;
	private static ArrayList<Integer> arrayHighBand;
	private static ArrayList<Integer> arrayInterBand;
	private static ArrayList<Integer> arrayMidBand;
	private static ArrayList<Integer> arrayInterOver;
	private static ArrayList<Integer> arrayOver;
	private static ArrayList<Integer> arrayInterPct;
	private static ArrayList<Integer> arrayLowPct;
	private static ArrayList<Integer> arrayHighPct;
	private static ArrayList<Integer> arrayInterLoad;
	private static ArrayList<Integer> arrayLoad;
	private static ArrayList<Double> arrayMemFree;
	private static ArrayList<Integer> arrayInterTail;
	private static ArrayList<Integer> arrayTail;
	private static ArrayList<Integer> arrayInterPositive;
	private static ArrayList<Integer> arrayPositive;

	/* Marks samples whose value per cpu is above 3 (and above 6) */
	private static void classifyRatios(ArrayList values) {
		// counter is the position in the list and serves as the key into hm8 and hmTemp01; flag
		// records whether the previous sample was flagged.
		int counter = 0;
		boolean flag = false;
		Iterator q = values.iterator();
		while (q.hasNext()) {
			double val = ((Double) q.next()).doubleValue();
			// With cpusTotal 4, a value of 28 gives 7 and goes to the super-high list, and 16
			// gives 4 and goes to the high list. A per-cpu value of 3 or less ends the run.
			double prcnt = val / cpusTotal;
			if (prcnt > 3) {
				if (flag) arrayInterHighCpu.add(new Integer(counter));
				if (prcnt > 6)
					arraySuperHighCpu.add(new Integer(counter));
				else
					arrayHighCpu.add(new Integer(counter));
				flag = true;
				PidWaitInfo pio = new PidWaitInfo();
				if (hm8.containsKey(new Integer(counter))){
					pio = (PidWaitInfo) hm8.get(new Integer(counter));
					if (prcnt > 6) pio.aboveSix = true; else pio.belowSix = true;
					hm8.put(new Integer(counter), pio);
				}
				else {
					if (prcnt > 6) pio.aboveSix = true; else pio.belowSix = true;
					hm8.put(new Integer(counter), pio);
				}
				// When a gap record exists for this index, it gets the same flag and is stored in
				// hm8. It usually replaces the entry just written, because computeGaps put the
				// same object in both maps.
				if (hmTemp01.containsKey(new Integer(counter))){
					pio = (PidWaitInfo) hmTemp01.get(new Integer(counter));
					if (prcnt > 6) pio.aboveSix = true; else pio.belowSix = true;
					hm8.put(new Integer(counter), pio);
				}
			}
			else {
				flag = false;
			}
			counter++;
		}
	}

	/* Finds gaps between consecutive timestamps that are longer than the expected interval */
	private static void computeGaps(ArrayList list, HashMap alerts) {
		// With a one-second interval, fresh maps are created and no gaps are computed, so hmTemp03
		// is left unchanged.
		if(increment2 == 1) {
			hmTemp01 = new HashMap();
			hm8 = new HashMap();
			hmTemp02 = new HashMap();
			return;
		}
		else {
			// The allowed ratio of actual to expected interval is 1.15, or 1.30 for intervals
			// under 30 seconds.
			double gap = 1.15;
			if (increment2 < 30) gap = 1.30;
			// This placeholder is never compared; the first pass only sets flag, and d1 then takes
			// the first timestamp.
			Date d1 = new Date();
			Date[] actual = (Date[]) list.toArray(new Date[0]);
			boolean flag = true;
			long difference2;
			double difference;
			double outside = increment2 * 1000;
			for(int i=0; i<actual.length;i ++){
				Date d2 = actual[i];
				if(flag) {
					flag = false;

				}
				else{
					difference2 = d2.getTime() - d1.getTime();
					difference = difference2;
					// The cast binds before the division, so 25999 ms becomes 25 whole seconds.
					int differenceInt = (int)difference / 1000;
					difference = difference / outside;
					// The list gains one entry per consecutive pair, so it has one fewer entry
					// than the timestamp list.
					intervalsInSecondsList.add(new Double(differenceInt));
					// Trace with increment2 15 and timestamps 25 seconds apart: the ratio is 25000
					// / 15000 = 1.67, which exceeds 1.30, so a gap is recorded.
					if(difference > gap) {
						PidWaitInfo piw = new PidWaitInfo();
						piw.gapSeconds = differenceInt;
						piw.ratio = difference;
						piw.gapStart = d1;
						if(alerts.containsKey(d1)) piw.flagged = true;
						// Gaps are keyed by i-1, the index of the earlier timestamp of the pair.
						hmTemp01.put(new Integer(i-1), piw);
						hmTemp02.put(new Integer(i-1), new Double(difference));
						hm8.put(new Integer(i-1), piw);
					}
				}
				d1=d2;
			}
			// The gap ratios are ordered largest first, and sortByValue empties the entries it
			// matches from hmTemp02.
			hmTemp03 = sortByValue(hmTemp02, false);
		}
	}

	private static void classifyRange(ArrayList values) {
		int counter = 0;
		boolean flag = false;
		Iterator q = values.iterator();
		while (q.hasNext()) {
			double val = ((Double) q.next()).doubleValue();
			// Values strictly between 0 and 5 count as low, and exactly 0 counts as zero. Both
			// share one run flag, so a run may mix them; negative values and values of 5 or more
			// end the run.
			if(val < 5 && val > 0) {
				if(flag)
					arrayInterLowCpu.add(new Integer(counter));
				arrayLowCpu.add(new Integer(counter));
				flag = true;
				PidWaitInfo lo = new PidWaitInfo();
				if(hm8.containsKey(new Integer(counter))){
					lo = (PidWaitInfo) hm8.get(new Integer(counter));
					lo.lowRange = true;
					hm8.put(new Integer(counter), lo);
				}
				else{
					lo.lowRange = true;
					hm8.put(new Integer(counter), lo);
				}
				if(hmTemp01.containsKey(new Integer(counter))){
					lo = (PidWaitInfo) hmTemp01.get(new Integer(counter));
					lo.lowRange = true;
					hm8.put(new Integer(counter), lo);
				}
			}
			else if(val == 0) {
				if(flag)
					arrayInterLowCpu.add(new Integer(counter));
				arrayZeroCpu.add(new Integer(counter));
				flag = true;
				PidWaitInfo lo2 = new PidWaitInfo();
				if(hm8.containsKey(new Integer(counter))){
					lo2 = (PidWaitInfo) hm8.get(new Integer(counter));
					lo2.zeroValue = true;
					hm8.put(new Integer(counter), lo2);
				}
				else{
					lo2.zeroValue = true;
					hm8.put(new Integer(counter), lo2);
				}
				if(hmTemp01.containsKey(new Integer(counter))){
					lo2 = (PidWaitInfo) hmTemp01.get(new Integer(counter));
					lo2.zeroValue = true;
					hm8.put(new Integer(counter), lo2);
				}
			}
			else {
				flag = false;
			}
			counter++;
		}
	}

	private static void classifyMid(ArrayList values) {
		int counter = 0;
		boolean flag = false;
		Iterator q = values.iterator();
		while (q.hasNext()) {
			double val = ((Double) q.next()).doubleValue();
			// A value of exactly 29 falls in neither band and ends the run, while 50 and above
			// count as high.
			if(val > 29 && val < 50) {
				if(flag)
					arrayInterRange.add(new Integer(counter));
				arrayMidRange.add(new Integer(counter));
				flag = true;
				PidWaitInfo lo3 = new PidWaitInfo();
				if(hm8.containsKey(new Integer(counter))){
					lo3 = (PidWaitInfo) hm8.get(new Integer(counter));
					lo3.midRange = true;
					hm8.put(new Integer(counter), lo3);
				}
				else{
					lo3.midRange = true;
					hm8.put(new Integer(counter), lo3);
				}
				if(hmTemp01.containsKey(new Integer(counter))){
					lo3 = (PidWaitInfo) hmTemp01.get(new Integer(counter));
					lo3.midRange = true;
					hm8.put(new Integer(counter), lo3);
				}
			}
			else if(val >= 50) {
				if(flag)
					arrayInterRange.add(new Integer(counter));
				arrayHighRange.add(new Integer(counter));
				flag = true;
				PidWaitInfo lo4 = new PidWaitInfo();
				if(hm8.containsKey(new Integer(counter))){
					lo4 = (PidWaitInfo) hm8.get(new Integer(counter));
					lo4.highRange = true;
					hm8.put(new Integer(counter), lo4);
				}
				else{
					lo4.highRange = true;
					hm8.put(new Integer(counter), lo4);
				}
				if(hmTemp01.containsKey(new Integer(counter))){
					lo4 = (PidWaitInfo) hmTemp01.get(new Integer(counter));
					lo4.highRange = true;
					hm8.put(new Integer(counter), lo4);
				}
			}
			else {
				flag = false;
			}
			counter++;
		}
	}

	/* Returns the average of the values and marks those between 8 and 10 and from 10 up */
	private static double computeAverage(ArrayList values) {
		double avg = 0;
		int counter = 0;
		boolean flag = false;
		Iterator q = values.iterator();
		// On an empty list the average stays 0, which avoids dividing by zero.
		if(values.size() > 0) {

			while (q.hasNext()) {
				double val = ((Double) q.next()).doubleValue();
				avg = avg + val;
				// A value of exactly 8 ends the run, and exactly 10 counts as high.
				if(val > 8 && val < 10) {
					if(flag)
						arrayInterBand.add(new Integer(counter));
					arrayMidBand.add(new Integer(counter));
					flag = true;
					PidWaitInfo mi = new PidWaitInfo();
					if(hm8.containsKey(new Integer(counter))){
						mi = (PidWaitInfo) hm8.get(new Integer(counter));
						mi.midBand = true;
						hm8.put(new Integer(counter), mi);
					}
					else{
						mi.midBand = true;
						hm8.put(new Integer(counter), mi);
					}
					if(hmTemp01.containsKey(new Integer(counter))){
						mi = (PidWaitInfo) hmTemp01.get(new Integer(counter));
						mi.midBand = true;
						hm8.put(new Integer(counter), mi);
					}
				}
				else if(val >= 10) {
					if(flag)
						arrayInterBand.add(new Integer(counter));
					arrayHighBand.add(new Integer(counter));
					flag = true;
					PidWaitInfo hi = new PidWaitInfo();
					if(hm8.containsKey(new Integer(counter))){
						hi = (PidWaitInfo) hm8.get(new Integer(counter));
						hi.highBand = true;
						hm8.put(new Integer(counter), hi);
					}
					else{
						hi.highBand = true;
						hm8.put(new Integer(counter), hi);
					}
					if(hmTemp01.containsKey(new Integer(counter))){
						hi = (PidWaitInfo) hmTemp01.get(new Integer(counter));
						hi.highBand = true;
						hm8.put(new Integer(counter), hi);
					}
				}
				else {
					flag = false;
				}
				counter++;
			}
			// counter equals the list size here, so this is the plain arithmetic mean of all
			// values, flagged or not.
			avg = avg / counter;
		}
		return avg;
	}


	/* Flags that more data is needed when a value exceeds the first-row value at the same index */
	private static void checkThresholds(ArrayList values) {
		int counter = 0;
		Iterator q = values.iterator();
		if(values.size() > 0) {
			while (q.hasNext()) {
				double val = ((Double) q.next()).doubleValue();
				// arrayFirstRow must hold at least as many entries as values, or the get throws
				// IndexOutOfBoundsException.
				double threshold = ((Double) arrayFirstRow.get(counter)).doubleValue();
				if(val > threshold) {
					// The flag is only ever set here, so a single exceeding value leaves it true
					// for later calls.
					collectMoreData = true;
				}
				counter++;
			}
		}
	}

	private static void classifyOver(ArrayList values) {
		int counter = 0;
		boolean flag = false;
		Iterator q = values.iterator();
		while (q.hasNext()) {
			double val = ((Double) q.next()).doubleValue();
			// The per-cpu value is compared to cpusTotal itself, so with 4 cpus a raw value must
			// exceed 16.
			double prcnt = val / cpusTotal;
			if(prcnt > cpusTotal) {
				if(flag)
					arrayInterOver.add(new Integer(counter));
				arrayOver.add(new Integer(counter));
				flag = true;
				PidWaitInfo ov = new PidWaitInfo();
				if(hm8.containsKey(new Integer(counter))){
					ov = (PidWaitInfo) hm8.get(new Integer(counter));
					ov.overRatio = true;
					hm8.put(new Integer(counter), ov);
				}
				else{
					ov.overRatio = true;
					hm8.put(new Integer(counter), ov);
				}
				if(hmTemp01.containsKey(new Integer(counter))){
					ov = (PidWaitInfo) hmTemp01.get(new Integer(counter));
					ov.overRatio = true;
					hm8.put(new Integer(counter), ov);
				}
			}
			else {
				flag = false;
			}
			counter++;
		}
	}

	private static void classifyHundred() {
		int counter = 0;
		boolean flag = false;
		// This pass reads the cpuPerc field instead of taking a parameter.
		Iterator q = cpuPerc.iterator();
		while (q.hasNext()) {
			double val = ((Double) q.next()).doubleValue();
			// Values strictly between 0 and 100 are low, 100 and above are high, and zero or
			// negative values end the run.
			if(val > 0 && val < 100) {
				if(flag)
					arrayInterPct.add(new Integer(counter));
				arrayLowPct.add(new Integer(counter));
				flag = true;
				PidWaitInfo hu = new PidWaitInfo();
				if(hm8.containsKey(new Integer(counter))){
					hu = (PidWaitInfo) hm8.get(new Integer(counter));
					hu.lowPct = true;
					hm8.put(new Integer(counter), hu);
				}
				else{
					hu.lowPct = true;
					hm8.put(new Integer(counter), hu);
				}
				if(hmTemp01.containsKey(new Integer(counter))){
					hu = (PidWaitInfo) hmTemp01.get(new Integer(counter));
					hu.lowPct = true;
					hm8.put(new Integer(counter), hu);
				}
			}
			else if(val >= 100) {
				if(flag)
					arrayInterPct.add(new Integer(counter));
				arrayHighPct.add(new Integer(counter));
				flag = true;
				PidWaitInfo hu2 = new PidWaitInfo();
				if(hm8.containsKey(new Integer(counter))){
					hu2 = (PidWaitInfo) hm8.get(new Integer(counter));
					hu2.highPct = true;
					hm8.put(new Integer(counter), hu2);
				}
				else{
					hu2.highPct = true;
					hm8.put(new Integer(counter), hu2);
				}
				if(hmTemp01.containsKey(new Integer(counter))){
					hu2 = (PidWaitInfo) hmTemp01.get(new Integer(counter));
					hu2.highPct = true;
					hm8.put(new Integer(counter), hu2);
				}
			}
			else {
				flag = false;
			}
			counter++;
		}
	}

	/* Converts each memory value to a percentage of the total and marks the low ones */
	private static void estimatePercent() {
		double prcnt = 0;
		int counter = 0;
		boolean flag = false;
		Iterator q;
		// An exact "Linux" host name selects the free-memory list; any other name uses rssTotal.
		if(hostName.equals("Linux")) q = arrayMemFree.iterator();
		else q = rssTotal.iterator();
		while (q.hasNext()) {
			double val = ((Double) q.next()).doubleValue();
			// When memTotal is not positive, prcnt keeps the last computed value, starting at 0,
			// so those samples fall into the at-or-below-2 branch.
			if(memTotal > 0) {
				prcnt = val / memTotal * 100;
				Math.round(prcnt);
				// arraySingle receives one percentage per sample, but only while memTotal is
				// positive.
				arraySingle.add(new Double(prcnt));
			}
			// With memTotal 16000, a value of 1200 gives 7.5 and sets lowLoad and swappingEx,
			// while 200 gives 1.25 and sets lowLoadTwo and memFd. Values above 2 and up to 5, or
			// above 10, end the run.
			if(prcnt <= 10 && prcnt > 5) {
				swappingEx = true;
				if(flag)
					arrayInterLoad.add(new Integer(counter));
				arrayLoad.add(new Integer(counter));
				flag = true;
				PidWaitInfo mr = new PidWaitInfo();
				if(hm8.containsKey(new Integer(counter))){
					mr = (PidWaitInfo) hm8.get(new Integer(counter));
					mr.lowLoad = true;
					mr.load = prcnt;
					hm8.put(new Integer(counter), mr);
				}
				else{
					mr.lowLoad = true;
					mr.load = prcnt;
					hm8.put(new Integer(counter), mr);
				}
				if(hmTemp01.containsKey(new Integer(counter))){
					mr = (PidWaitInfo) hmTemp01.get(new Integer(counter));
					mr.lowLoad = true;
					mr.load = prcnt;
					hm8.put(new Integer(counter), mr);
				}
			}
			else if(prcnt <= 2) {
				memFd = true;
				if(flag)
					arrayInterLoad.add(new Integer(counter));
				arrayLoad.add(new Integer(counter));
				flag = true;
				PidWaitInfo mr2 = new PidWaitInfo();
				if(hm8.containsKey(new Integer(counter))){
					mr2 = (PidWaitInfo) hm8.get(new Integer(counter));
					mr2.lowLoadTwo = true;
					mr2.load = prcnt;
					hm8.put(new Integer(counter), mr2);
				}
				else{
					mr2.lowLoadTwo = true;
					hm8.put(new Integer(counter), mr2);
				}
				if(hmTemp01.containsKey(new Integer(counter))){
					mr2 = (PidWaitInfo) hmTemp01.get(new Integer(counter));
					mr2.lowLoadTwo = true;
					mr2.load = prcnt;
					hm8.put(new Integer(counter), mr2);
				}
			}

			else {
				flag = false;
			}
			counter++;
		}
	}

	private static void classifyTail() {
		int counter = 0;
		boolean flag = false;
		Iterator q = tailValues.iterator();
		while (q.hasNext()) {
			double val = ((Double) q.next()).doubleValue();
			// Values of 25 and above are flagged; exactly 25 is included.
			if(val >= 25) {
				if(flag)
					arrayInterTail.add(new Integer(counter));
				arrayTail.add(new Integer(counter));
				flag = true;
				PidWaitInfo tail = new PidWaitInfo();
				if(hm8.containsKey(new Integer(counter))){
					tail = (PidWaitInfo) hm8.get(new Integer(counter));
					tail.over25 = true;
					hm8.put(new Integer(counter), tail);
				}
				else{
					tail.over25 = true;
					hm8.put(new Integer(counter), tail);
				}
				if(hmTemp01.containsKey(new Integer(counter))){
					tail = (PidWaitInfo) hmTemp01.get(new Integer(counter));
					tail.over25 = true;
					hm8.put(new Integer(counter), tail);
				}
			}
			else {
				flag = false;
			}
			counter++;
		}
	}

	/**
	 * i must be a valid position in the series stored under output, which resetSeries sets up. If
	 * the key is missing, the get returns null and the set calls fail.
	 */
	public static void recordSample(int i, String output, String task, String singlePid, String combo) {
		ValueSeries vs = new ValueSeries();
		Double cpuPercentage = new Double(0);
		Double memPercentage = new Double(0);
		// A value that cannot be parsed is reported and recorded as 0, so one bad field does not
		// drop the other.
		try {
			cpuPercentage = (double) Double.parseDouble(singlePid);
		} catch (Exception e) {
			System.out.println("Invalid data for pid " + output + " found for timeStampCounter " + i);
		}
		try {
			memPercentage = (double) Double.parseDouble(combo);
		} catch (Exception e) {
			System.out.println("Invalid data for pid " + output + " found for timeStampCounter " + i);
		}
		vs = (ValueSeries)hmTemp.get(output);
		vs.valuesA.set(i, cpuPercentage);
		vs.valuesB.set(i, memPercentage);
		// The label is overwritten on every call, so the task from the last recorded sample wins.
		vs.label = task;
		hmTemp.put(output,vs);
	}

	/* Replaces every series with one zero-filled entry per timestamp */
	private static void resetSeries() {
		// Only values of existing keys are replaced, which is not a structural change, so the
		// entry-set iteration stays valid.
		Set set2 = hmTemp.entrySet();
		for(Iterator iter=set2.iterator(); iter.hasNext();){
			Map.Entry me=(Map.Entry)iter.next();
			String key = (String)me.getKey();
			ValueSeries vsManip= new ValueSeries();
			// Each new series has one zero per timestamp in tsd, so tsd must be complete before
			// this runs.
			for (int i=0;i<tsd.size();i++){
				vsManip.valuesA.add(new Double(0));
				vsManip.valuesB.add(new Double(0));
			}
			hmTemp.put(key,vsManip);
		}
	}

	private static void classifyPositive() {
		int counter = 0;
		boolean flag = false;
		Iterator q = percentDifferentList.iterator();
		while (q.hasNext()) {
			double val = ((Double) q.next()).doubleValue();
			// Only strictly positive values are flagged; zero and negative values end the run.
			if(val > 0) {
				if(flag)
					arrayInterPositive.add(new Integer(counter));
				arrayPositive.add(new Integer(counter));
				flag = true;
				PidWaitInfo pt = new PidWaitInfo();
				if(hm8.containsKey(new Integer(counter))){
					pt = (PidWaitInfo) hm8.get(new Integer(counter));
					pt.positive = true;
					hm8.put(new Integer(counter), pt);
				}
				else{
					pt.positive = true;
					hm8.put(new Integer(counter), pt);
				}
				if(hmTemp01.containsKey(new Integer(counter))){
					pt = (PidWaitInfo) hmTemp01.get(new Integer(counter));
					pt.positive = true;
					hm8.put(new Integer(counter), pt);
				}
			}
			else {
				flag = false;
			}
			counter++;
		}
	}

	/* Returns the entries ordered by value; matched entries are removed from the given map */
	public static LinkedHashMap sortByValue(HashMap map, boolean ascending) {
		// Keys are sorted so that, among equal values, the smallest key is matched first. Both
		// lists must hold mutually comparable elements.
		List keys = new ArrayList(map.keySet());
		List values = new ArrayList(map.values());
		Collections.sort(values);
		Collections.sort(keys);
		if (!ascending) {
			Collections.reverse(values);
		}
		LinkedHashMap sorted = new LinkedHashMap();
		for (Object value : values) {
			for (Object key : keys) {
				// Values are matched by their string form. For a descending sort of {3=1.5, 7=2.0,
				// 1=1.5}, the result is 7=2.0, 1=1.5, 3=1.5.
				if (map.get(key).toString().equals(value.toString())) {
					map.remove(key);
					// Removing the matched key before the break keeps the for-each valid and stops
					// one key from matching twice.
					keys.remove(key);
					sorted.put(key, value);
					break;
				}
			}
		}
		return sorted;
	}

	/* Records processes of the previous sample that are gone from the current one */
	private static void findExitingProcesses(String timeStamp, HashMap currentPids, HashMap previousPids, int counter, boolean numericDate) {
		Set set = previousPids.entrySet();
		Iterator iter = set.iterator();
		new ExitingProcess();
		Date exitDate = new Date();
		SimpleDateFormat format;
		// numericDate selects between a slash-separated numeric format and a month-name format;
		// both must match the timestamp text exactly.
		if (numericDate) {
			format = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss");
		} else {
			format = new SimpleDateFormat("MMM dd HH:mm:ss yyyy");
		}
		try {
			exitDate = format.parse(timeStamp);
		} catch (ParseException e) {
			// When parsing fails, the exit time stays at the moment of this call.
			System.out.println("An exception occured in findExitingProcesses");
		}
		while (iter.hasNext()) {
			Map.Entry me = (Map.Entry) iter.next();
			me.getKey();
			ExitingProcess value = (ExitingProcess) me.getValue();
			String key = (String) me.getKey();
			// A pid counts as exited only when it appears in previousPids and its key is absent
			// from currentPids.
			if (!currentPids.containsKey(key)) {
				// commands of the monitoring tools themselves are not reported
				int indexOf = value.command.indexOf("oswbb");
				int indexOf1 = value.command.indexOf("vmstat");
				int indexOf2 = value.command.indexOf("iostat");
				int indexOf3 = value.command.indexOf("xtop");
				int indexOf4 = value.command.indexOf("mpstat");
				int indexOf5 = value.command.indexOf("ps -ae");
				int indexOf6 = value.command.indexOf("sort -nr -k");
				int indexOf7 = value.command.indexOf("ps -e -o user,pid,");
				int indexOf8 = value.command.indexOf("sar -d 1 3");
				int indexOf9 = value.command.indexOf("ifconfig -a");
				int indexOf10 = value.command.indexOf("top -d2 -s1");
				int indexOf11 = value.command.indexOf("top -b -n2 -d1");
				int indexOf12 = value.command.indexOf("OSWatcher");
				// The command is reported only when it contains none of the listed strings.
				if (indexOf < 0 && indexOf1 < 0 && indexOf2 < 0 && indexOf3 < 0 && indexOf4 < 0 && indexOf5 < 0
						&& indexOf6 < 0 && indexOf7 < 0 && indexOf8 < 0 && indexOf9 < 0 && indexOf10 < 0
						&& indexOf11 < 0 && indexOf12 < 0) {
					// A new record is built so the entry in previousPids is not changed, and it
					// adds the exit time. exitingProcesses must already be assigned.
					ExitingProcess ep = new ExitingProcess();
					ep.pid = key;
					ep.command = value.command;
					ep.user = value.user;
					ep.startTime = value.startTime;
					ep.taskType = value.taskType;
					ep.exitTime = exitDate;
					exitingProcesses.add(ep);
				}
			}
		}
	}

}
