package unnamed;

/* PageTables (value and unit) and HugePages counts of the last meminfo block read. */
public class MemPageStats {
	public String pageTables;
	public String hugePagesTotal;
	public String hugePagesFree;
	public String hugePagesRsvd;
}
