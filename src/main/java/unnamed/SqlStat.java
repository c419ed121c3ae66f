package unnamed;

import java.util.Date;

/* The counts of one SQL id and plan (and, in the statistics, of one instance and session) in the ASH report. */
public final class SqlStat {
	String sqlId;
	String execId;
	String planHash;
	String startTime;
	String stopTime;
	Date firstSeen;
	Date lastSeen;
	int softParses;
	int hardParses;
	int executions;
}
