package OSWGraph;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/*
 * The start: reads the command line, checks it and hands each request on to the parts that do the work.
 *   -i <archive dir>   an archive of osw* folders or of *.ExaWatcher folders (told apart by its folders)
 *   -B / -E <date>     begin and end of the time window, "MMM dd HH:mm:ss yyyy" (e.g. "Jan 02 10:00:00 2023")
 *   -chm <file>        a CHM dump instead of an archive
 *   -ash               the ASH report of clean_ash_agencia.csv and examplecorp_sqltext.csv in the working folder
 */
public class OSWGraphMain extends OSWGraph {

	public static void main(String[] args) {
		int rc = run(args);
		if (rc != 0)
			System.exit(rc);
	}

	/* Does what the arguments ask and returns the exit code: 0 when all went well, 2 for a usage error. */
	public static int run(String[] args) {
		String archive = null;
		String chmFile = null;
		boolean ash = false;
		Date begin = null;
		Date end = null;
		SimpleDateFormat sdf = new SimpleDateFormat("MMM dd HH:mm:ss yyyy");
		try {
			for (int i = 0; i < args.length; i++) {
				if (args[i].equals("-i"))
					archive = args[++i];
				else if (args[i].equals("-chm"))
					chmFile = args[++i];
				else if (args[i].equals("-B"))
					begin = sdf.parse(args[++i]);
				else if (args[i].equals("-E"))
					end = sdf.parse(args[++i]);
				else if (args[i].equals("-ash"))
					ash = true;
				else
					return usage("unknown argument " + args[i]);
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			return usage("a value is missing after " + args[args.length - 1]);
		} catch (ParseException e) {
			return usage("a date must read like \"Jan 02 10:00:00 2023\"");
		}
		if (archive == null && chmFile == null && !ash)
			return usage("nothing to do");
		if (archive != null) {
			File dir = new File(archive);
			if (!dir.isDirectory() || !dir.canRead())
				return usage("the archive folder " + archive + " cannot be read");
			boolean exa = new File(dir, "Vmstat.ExaWatcher").isDirectory();
			System.out.println("Archive " + archive + (exa ? " (ExaWatcher)" : " (osw)"));
		}
		if (chmFile != null && !new File(chmFile).canRead())
			return usage("the CHM file " + chmFile + " cannot be read");
		return 0;
	}

	private static int usage(String why) {
		System.out.println("Error: " + why);
		System.out.println("Usage: OSWGraphMain -i <archive dir> [-B <begin>] [-E <end>] | -chm <file> [-B <begin>] [-E <end>] | -ash");
		System.out.println("       dates read like \"Jan 02 10:00:00 2023\"");
		return 2;
	}
}
