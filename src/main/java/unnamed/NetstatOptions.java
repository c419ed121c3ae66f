package unnamed;

/**
 * Which archive files a parser reads: when filesSpecified is set, parsing starts at startFile and stops
 * after endFile (vmstat file names; each parser puts its own tool name in place of "vmstat").
 */
public class NetstatOptions {

	public boolean filesSpecified;
	public String startFile;
	public String endFile;

	public NetstatOptions() {
	}
}
