package unnamed;

import java.util.Date;

public final class ProcessSample {
		/**
		 * This has no default. formatProcessRows calls equals on it and fails with
		 * NullPointerException if it is unset.
		 */
		Date timestamp;
		String user="";
		String pid="";
		String command="";
		String waitChannel="";
		String state="";
		double memPercent=0;
		double rssKb=0;
		double vszKb=0;
		double cpuPercent=0;
		double changeCount=0;
		double changePercent=0;
		double cpuChange = 0;
		double cpuChangePercent = 0;
		/** Set only on the records of processes that have exited: the time of the sample they were missing from. */
		Date exitTime;
	}
