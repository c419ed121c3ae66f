package unnamed;

/**
 * The indices of the first and the last+1 file of a sorted listing that hold samples of the window.
 */
public class FileIndexRange {

	public int startIndex;
	public int endIndex;

	public FileIndexRange() {
	}
}
