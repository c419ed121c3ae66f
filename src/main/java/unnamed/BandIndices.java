package unnamed;

import java.util.ArrayList;

/* Sample positions of one key in the lower band, the upper band, and those continuing a run. */
public class BandIndices {
	public ArrayList band1;
	public ArrayList band2;
	public ArrayList contiguous;
}
