package unnamed;

/* Count, minimum, maximum and mean of the E and F values of the samples in one bucket. */
public class BucketSummary {
	public double count;
	public double minE;
	public double maxE;
	public double avgE;
	public double minF;
	public double maxF;
	public double avgF;
}
