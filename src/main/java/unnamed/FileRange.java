package unnamed;

import java.util.Date;

/**
 * The window of the archive that lies between a begin and an end date: the first and last file indices of
 * the vmstat listing, the dates found, and the timestamps of the first and last samples.
 */
public class FileRange {

	public int startIndex;
	public int endIndex;
	public Date startDate;
	public Date endDate;
	public boolean startFound;
	public boolean endFound;
	public String startTimestamp;
	public String endTimestamp;
	public String firstTimestamp;
	public String lastTimestamp;

	public FileRange() {
	}
}
