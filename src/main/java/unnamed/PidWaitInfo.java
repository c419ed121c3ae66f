package unnamed;

import java.util.Date;

/* Flags gathered for one sample index: by the process rows (rootCpu, dbProcess), the gap pass and the classify passes. */
public class PidWaitInfo {
	public boolean aboveSix;
	public boolean belowSix;
	public boolean lowRange;
	public boolean zeroValue;
	public boolean midRange;
	public boolean highRange;
	public boolean midBand;
	public boolean highBand;
	public boolean overRatio;
	public boolean lowPct;
	public boolean highPct;
	public boolean lowLoad;
	public boolean lowLoadTwo;
	public boolean over25;
	public boolean positive;
	public boolean flagged;
	public boolean cBand1;
	public boolean cBand2;
	public boolean dBand1;
	public boolean dBand2;
	public boolean hBand1;
	public boolean rootCpu;
	public boolean dbProcess;
	public double load;
	public int gapSeconds;
	public double ratio;
	public Date gapStart;
}
