package unnamed;

import java.util.Date;

/* A user-given timestamp: whether it has the expected form, and its date. */
public class ParsedTimestamp {
	public boolean valid;
	public Date date;
}
