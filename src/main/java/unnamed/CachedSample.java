package unnamed;

import java.util.Date;

/* One top row kept for its CPU value: the rows under the low idle limit, the root and database rows above 75% and the non-root rows above 50%. */
public class CachedSample {
	public Date sampleTime;
	public double cpuPercent;
	public double cpuLimit;
	public String pid;
	public String state;
	public String user;
	public String command;
}
