/*
 * Holds a timestamps list and a values list, with no methods.
 */
package unnamed;

import java.util.ArrayList;

public final class SampleSeries {

	ArrayList timestamps = new ArrayList();
	ArrayList values = new ArrayList();
}
