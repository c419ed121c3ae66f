package unnamed;

import java.util.ArrayList;

/* Six value columns of one key, one entry per sample. */
public class DataRow {
	public ArrayList metricA = new ArrayList();
	public ArrayList metricB = new ArrayList();
	public ArrayList metricC = new ArrayList();
	public ArrayList metricD = new ArrayList();
	public ArrayList metricE = new ArrayList();
	public ArrayList metricF = new ArrayList();
}
