/*
 * Formats the process samples of one snapshot time into fixed-width text rows and offers a date
 * lookup against a list of dates. formatProcessRows walks the samples in list order and resets a
 * per-timestamp counter whenever the timestamp changes. It emits a header plus at most ten rows
 * whose timestamp equals snapDate, and stops at the first sample dated after it; plainDecimal
 * supplies the exponent-free number text those rows use.
 */
package unnamed;

import OSWGraph.OSWGraph;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;

public final class ProcessSnapshotFormatter {
	
	String hostName = "?";
	String kernelVersion = "?";
	String osRelease = "?";
	String machineType = "?";

  // Returns d when the list contains it, otherwise the latest date before d (or null).
  public static Date findClosestDate (ArrayList listA, Date d)
  {
	int matchFound = 0;
	Date matchDate = null;

	for (int i = 0; i < listA.size(); i++)
	{
	  Date tempDate = (Date) listA.get(i);

	  if (tempDate.equals(d))
	  {
		  matchFound = 1;
		  i = listA.size();
	  }
	 }

	 // The fallback scan assumes ascending order: it keeps the latest earlier date and stops at
	 // the first later one, so for 10:00, 10:05, 10:10 and d = 10:07 it returns 10:05; an empty
	 // list, or one holding only later dates, returns null.
	 if (matchFound == 0)
	 {
		 for (int i = 0; i < listA.size(); i++)
		 {
			 Date tempDate = (Date) listA.get(i);

			if (tempDate.before(d))
				matchDate = tempDate;

			if (tempDate.after(d))
				i = listA.size();
		 }
	 }

	 if (matchFound == 0)
		 d = matchDate;

	return d;
  }

  // Decimal text without an exponent, keeping at least one fractional digit.
  private static String plainDecimal (double value)
  {
    // NaN and infinities are returned as text first because BigDecimal.valueOf rejects them.
    if (Double.isNaN(value) || Double.isInfinite(value))
      return Double.toString(value);

    // BigDecimal.valueOf goes through Double.toString, so 1.0E7 gets scale -6; setting scale 1
    // makes it print as 10000000.0 instead.
    BigDecimal decimal = BigDecimal.valueOf(value);

    if (decimal.scale() < 1)
      decimal = decimal.setScale(1);

    return decimal.toPlainString();
  }

  public static ArrayList formatProcessRows (ArrayList processSamples, Date snapDate, String platform)
  {
    Date lastDate = null;
    int outputCount = 0;
    ArrayList outputRows = new ArrayList();
    boolean firstRow = true;

    for (int i = 0; i < processSamples.size(); i++)
    {
    	ProcessSample sample = (ProcessSample) processSamples.get(i);

      outputCount++;

      String userColumn = OSWGraph.padLeft(sample.user, 8);
      String paddedPid = OSWGraph.padLeft(sample.pid, 10);
      String pidColumn = OSWGraph.padLeft(sample.pid, 10);
      String commandColumn = OSWGraph.padRight(sample.command, 40);
      String memPctColumn = Double.toString(sample.memPercent);

      // Appends one zero when the dot is not third from the end, so 2.5 becomes 2.50 while 12.34
      // is left unchanged.
      if (memPctColumn.lastIndexOf(".") != (memPctColumn.length() - 3))
        memPctColumn += "0";

      memPctColumn = OSWGraph.padLeft(memPctColumn, 5);
      
      if (platform.equals("AIX")) 
          ;
      
      String rssColumn = plainDecimal(sample.rssKb);

      if (rssColumn.lastIndexOf(".") != (rssColumn.length() - 3))
        rssColumn += "0";

      rssColumn = OSWGraph.padLeft(rssColumn, 6);

      String rssChangePctString = plainDecimal(sample.changePercent);

      if (rssChangePctString.lastIndexOf(".") != (rssChangePctString.length() - 3))
        rssChangePctString += "0";

      // Cuts the text to two decimals, so 3.14159 becomes 3.141590 after the zero append and then
      // 3.14.
      rssChangePctString = rssChangePctString.substring(0, rssChangePctString.lastIndexOf(".") + 3);

      if (sample.changePercent > 0)
        rssChangePctString = "+" + rssChangePctString;

      rssChangePctString = OSWGraph.padRight(rssChangePctString, 6);

      long rssChangeCount = (long) sample.changeCount;
      String rssChangeCountString = String.valueOf(rssChangeCount);

      if (rssChangeCount > 0)
        rssChangeCountString = "+" + rssChangeCountString;

      rssChangeCountString = OSWGraph.padLeft(rssChangeCountString, 10);

      long rssChangeKb = (long) sample.vszKb;
      String rssChangeKbString = String.valueOf(rssChangeKb);
      rssChangeKbString = OSWGraph.padLeft(rssChangeKbString, 10);

      long rssChangeTotal = (long) sample.cpuPercent;
      String rssChangeTotalString = String.valueOf(rssChangeTotal);
      rssChangeTotalString = OSWGraph.padLeft(rssChangeTotalString, 10);

      // restart the per-snapshot row count whenever the timestamp changes

      if (!sample.timestamp.equals(lastDate))
      {
          outputCount = 0;
      }

      lastDate = sample.timestamp;

      // Only samples stamped exactly at snapDate are output; the first sample of each timestamp
      // has outputCount 0, so counts 0 to 9 are the ten rows allowed.
      if (lastDate.compareTo(snapDate) == 0)
      {
          // at most 10 rows per snapshot
          if (outputCount < 10)
          {
            // The header lines go in just before the first row, so when no sample matches the
            // result is an empty list.
            if (firstRow)
            {
              firstRow = false;
              outputRows.add("SnapTime                          Pid       User    MEM%         RSS      Change     Change%    Command              ");
              outputRows.add("---------------------------------------------------------------------------------------------------------------------");
            }

            outputRows.add(sample.timestamp + " " + pidColumn + " " + userColumn + " " + memPctColumn + "  " + rssColumn + "  " + rssChangeCountString + "    " + rssChangePctString + "%" + "    " + 
            		commandColumn);
          }
      }

      // Stops at the first sample later than snapDate, which assumes the samples are in ascending
      // time order.
      if (lastDate.compareTo(snapDate) > 0)
        i = processSamples.size();
    }

    return outputRows;
   }
  
}
