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
		String extraText="";
		String extraText2="";
		double memPercent=0;
		double rssKb=0;
		double rssChangeKb=0;
		double rssChangeCount=0;
		double changeCount=0;
		double changePercent=0;
		double valueG = 0;
		double valueH = 0;
	}
