/*
 * Reads an ASH sample export in CSV form and prints a condensed listing with one line per sample,
 * followed by two summaries of how many samples each SQL statement spent in parse, hard parse and
 * execution. printAshReport drives the whole run. It reads the header line to map quoted column
 * names to positions and looks up each column through getColumnValue. It attaches a shortened SQL
 * text from loadSqlText and adds counts to two sorted maps: one keyed by SQL id and plan hash, and
 * one also keyed by instance and session. writeCleanCopy prepares a raw export so that empty
 * fields survive comma tokenizing, but only when the file name lacks "clean".
 */
package unnamed;

import OSWGraph.OSWGraphUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeMap;

public final class AshReport {

	private static boolean reservedFlag = false;
	private static boolean spareFlag = false;
	private static boolean extraFlag = false;
	private static boolean otherFlag = false;
	/**
	 * When true, the per-sample listing, the counting and both summaries run; printAshReport sets
	 * it to true at the start of each call.
	 */
	private static boolean condensed = false;
	/**
	 * Enables a second per-sample listing of rows in parse or hard parse; printAshReport sets it
	 * to false at the start of each call.
	 */
	private static boolean showActive = true;
	private static String cleanedFilePath = null;

	public static void printAshReport() {
		String tempEntry;
		String sampleTime;
		String sessionId;
		String instId;
		String sessionSerial;
		String sessionType;
		String blockingSessionStatus;
		String blockingSession;
		String seqnum;
		String eventValue;
		String sqlId;
		String sqlExecId;
		String sqlPlanHashValue;
		String parseSeconds;
		String hardParseSeconds;
		String executionSeconds;
		String sqlChildNumber;
		String pxFlags;
		String qcSessionSerial;

		BufferedReader stdInput = new BufferedReader(new InputStreamReader(System.in));

		boolean isFirstLine = true;

		Map hashHeaderNames = new HashMap(); // Hash of column headers
		Map extractedHeaders = new HashMap();

		ArrayList dataRow = new ArrayList(); // values of the current line
		Map extractedValues = new HashMap();
		ArrayList lineList = new ArrayList();
		ArrayList oracleEventList = new ArrayList();
		Map extractedEvents = new HashMap();

		Date sampleTime2 = null;

		// Keyed by SQL id and plan hash; being a TreeMap, it prints the SQL Plans summary in key
		// order.
		TreeMap sqlStatsList = new TreeMap();
		Map runningProcesses = new HashMap();
		// Keyed by SQL id, plan hash, instance and session, and also sorted, so entries of one SQL
		// id sit next to each other for the counter in the statistics summary.
		TreeMap execPlanList = new TreeMap();
		HashMap execPlanListWrk = new HashMap();
		HashMap sqlTextList;
		// Kept across rows: a row whose SQL_ID is blank reuses the text found for an earlier row.
		String currentSqlText = "";
		SqlStat sqlStat;
		String hashKey;
		int qcSessionSerialCalc1 = 0;
		int qcSessionSerialCalc2 = 0;
		int qcSessionSerialCalc3 = 0;
		String[] extractedLine;

		try {

			reservedFlag = false;
			spareFlag = false;
			extraFlag = false;
			otherFlag = false;
			condensed = true; // Condensed ASH Mode, NOT Regular ASH Mode
			showActive = false; // no separate listing of sessions in parse

			// The name already contains "clean", so the copy step below is skipped and this file
			// is read as it is.
			String fullPathToCsvFile = "clean_ash_agencia.csv";

			cleanedFilePath = null;

			// only a file that is not cleaned yet gets rewritten
			if (!fullPathToCsvFile.contains("clean")) {
				// writeCleanCopy returns the name of the new file, clean_ followed by the old
				// name, and the rest of the method reads that copy.
				fullPathToCsvFile = writeCleanCopy(fullPathToCsvFile);
			}

			System.out.println();

			// Loaded before the samples so that each row can look up its text by SQL_ID.
			sqlTextList = loadSqlText();

			tempEntry = "cmd /c type " + fullPathToCsvFile;
			// The returned array is used as the lines of the file, read through the shell's type
			// command.
			extractedLine = ArchiveParser.runCommand(tempEntry, 0);

			if (condensed) {
				System.out.println("Condensed ASH Report");
				System.out.println();
				System.out
				        .println("I SAMPLE_TIME                  SID B/F                    EVENT BSID   BLOCKING_STATUS SEQNUM          SQLID  HASH        P  HP   E    PX_FLAGS     QC_SID DOP STEP ARG         EXEC_ID CHILD# SQL_TEXT");
			}

			// Empty lines are skipped entirely, so the header is the first non-empty line even
			// when blank lines come before it.
			for (int counter1 = 0; counter1 < extractedLine.length; counter1++) {

				if (((String) extractedLine[counter1]).length() > 0) {

					// the first non-empty line holds the column headers
					if (isFirstLine) {

						try {
							// Keys keep their quotes, which is why every lookup below passes names
							// such as "\"SESSION_ID\"".
							StringTokenizer tokenizer = new StringTokenizer((String) extractedLine[counter1],
							                                                ",");
							int fieldIndex = 0;
							hashHeaderNames.clear();
							while (tokenizer.hasMoreTokens()) {
								hashHeaderNames.put(tokenizer.nextToken(), new Integer(fieldIndex)); // header name and its position in the line
								fieldIndex = fieldIndex + 1;
							}
						}
						catch (NoSuchElementException e) {
							System.out.println("An exception occured on line " + counter1);
						}

						// getColumnValue reads positions from extractedHeaders; only one header
						// line is read, since isFirstLine never becomes true again.
						extractedHeaders = ArchiveParser.copyMap(hashHeaderNames); // preserve the list of headers
					}

					if (!isFirstLine) {

						try {
							dataRow.clear();
							// StringTokenizer ignores empty tokens, so an empty field would shift
							// every later column one place left; the cleaned file puts a blank
							// into empty fields to keep positions intact.
							StringTokenizer tokenizer = new StringTokenizer((String) extractedLine[counter1],
							                                                ",");
							while (tokenizer.hasMoreTokens()) {
								dataRow.add(tokenizer.nextToken());
							}
						}
						catch (NoSuchElementException e) {
							System.out.println("An exception occured on line " + counter1);
						}

						tempEntry = getColumnValue(extractedHeaders, dataRow, "\"SAMPLE_TIME\"");
						// Drops the first and last characters, the quotes around the value.
						sampleTime = tempEntry.substring(1, tempEntry.length() - 1);
						// The pattern holds a day, an abbreviated month, a two-digit year, a
						// 12-hour time with dots and milliseconds, and an AM/PM marker; month
						// names and the marker follow the default locale.
						SimpleDateFormat dtfPDT2 = new SimpleDateFormat("dd-MMM-yy hh.mm.ss.SSS a");

						try {
							// On a parse failure sampleTime2 keeps the Date of the previous row,
							// since it is declared outside the loop.
							sampleTime2 = (Date) dtfPDT2.parse(sampleTime);
						}
						catch (ParseException e) {
							System.out.println("An exception occured in insertVmstatLists on line ");
						}

						sessionId = getColumnValue(extractedHeaders, dataRow, "\"SESSION_ID\"");
						instId = getColumnValue(extractedHeaders, dataRow, "\"INST_ID\"");
						// Without an INST_ID column the instance prints as a blank and still forms
						// part of the count key.
						if (instId == null)
							instId = " ";
						sessionSerial = getColumnValue(extractedHeaders, dataRow, "\"SESSION_SERIAL#\"");
						eventValue = getColumnValue(extractedHeaders, dataRow, "\"EVENT\""); // wait event

						if (eventValue != null) {
							// Events longer than 25 characters are cut to their first 23; events
							// of 24 or 25 characters stay whole.
							if (eventValue.length() > 25)
								eventValue = eventValue.substring(0, 23);
						}

						sessionType = getColumnValue(extractedHeaders, dataRow, "\"SESSION_TYPE\"");
						if (sessionType != null) {
							// The comparison includes the quotes; any other value becomes F, while
							// a missing column leaves null.
							if (sessionType.equals("\"BACKGROUND\""))
								sessionType = "B";
							else
								sessionType = "F"; // foreground process
						}
						tempEntry = getColumnValue(extractedHeaders, dataRow, "\"USER_ID\"");
						blockingSessionStatus = getColumnValue(extractedHeaders,
						                                       dataRow,
						                                       "\"BLOCKING_SESSION_STATUS\"");
						blockingSession = getColumnValue(extractedHeaders, dataRow, "\"BLOCKING_SESSION\"");
						tempEntry = getColumnValue(extractedHeaders, dataRow, "\"BLOCKING_SESSION_SERIAL#\"");
						tempEntry = getColumnValue(extractedHeaders, dataRow, "\"WAIT_TIME\"");
						seqnum = getColumnValue(extractedHeaders, dataRow, "\"SEQ#\"");
						sqlId = getColumnValue(extractedHeaders, dataRow, "\"SQL_ID\"");
						sqlExecId = getColumnValue(extractedHeaders, dataRow, "\"SQL_EXEC_ID\"");
						sqlPlanHashValue = getColumnValue(extractedHeaders, dataRow, "\"SQL_PLAN_HASH_VALUE\"");
						tempEntry = getColumnValue(extractedHeaders, dataRow, "\"TOP_LEVEL_SQL_ID\"");
						sqlChildNumber = getColumnValue(extractedHeaders, dataRow, "\"SQL_CHILD_NUMBER\"");
						parseSeconds = getColumnValue(extractedHeaders, dataRow, "\"IN_PARSE\""); // get in parse value
						hardParseSeconds = getColumnValue(extractedHeaders, dataRow, "\"IN_HARD_PARSE\"");
						executionSeconds = getColumnValue(extractedHeaders, dataRow, "\"IN_SQL_EXECUTION\"");
						tempEntry = getColumnValue(extractedHeaders, dataRow, "\"SQL_EXEC_START\"");
						tempEntry = getColumnValue(extractedHeaders, dataRow, "\"SQL_OPNAME\"");
						pxFlags = getColumnValue(extractedHeaders, dataRow, "\"PX_FLAGS\"");
						qcSessionSerial = getColumnValue(extractedHeaders, dataRow, "\"QC_SESSION_ID\"");

						if (sqlId != null) {
							// A blank SQL_ID, which the cleaning step writes as a single space,
							// keeps the previous row's text; an id with no entry in the map sets
							// the text to null.
							if (!sqlId.equals(" "))
								currentSqlText = (String) sqlTextList.get(sqlId);
						}

						if (pxFlags == null) {
							// Prints the raw line when the row has no PX_FLAGS value, for example
							// a short row whose tokens end before that column.
							System.out.println(extractedLine[counter1]);
						}

						// Without PX_FLAGS the qualifier is "0", and because it has a single
						// character the split below is skipped.
						String qualifier = (pxFlags == null) ? "0" : pxFlags;
						// Reset for each row, so a row whose qualifier is too short prints zeros
						// rather than the parts of the previous row.
						qcSessionSerialCalc1 = qcSessionSerialCalc2 = qcSessionSerialCalc3 = 0;

						// split the qualifier into its three parts
						if (qualifier.length() > 1) {
							double myInt, myInt2, myInt3;
							// Integer division happens before the assignment to double, so each
							// part is a whole number; for example, 2228225 gives 2228225 / 2097152
							// = 1, (2228225 / 65536) % 32 = 34 % 32 = 2 and 2228225 % 65536 = 1,
							// which print under DOP, STEP and ARG.
							myInt = Integer.parseInt(qualifier) / (256 * 256 * 32);
							qcSessionSerialCalc1 = (int) myInt;

							myInt3 = (Integer.parseInt(qualifier) / (256 * 256));
							myInt2 = myInt3 % 32;
							qcSessionSerialCalc2 = (int) myInt2;

							qcSessionSerialCalc3 = Integer.parseInt(qualifier) % (256 * 256);
						}

						// Condensed ASH output mode (default)
						if ((condensed && sqlId != null)) {
							// Rows without a SQL_ID column are neither printed nor counted.
							System.out.println(instId + " " + sampleTime + " " + OSWGraphUtil.alignRight(sessionId, 6) + " "
							        + OSWGraphUtil.alignRight(sessionType, 3) + " " + OSWGraphUtil.alignRight(eventValue, 24) + " "
							        + OSWGraphUtil.alignRight(blockingSession, 6) + " "
							        + OSWGraphUtil.alignRight(blockingSessionStatus, 15) + " " + OSWGraphUtil.alignRight(seqnum, 6) + " "
							        + OSWGraphUtil.alignRight(sqlId, 15) + " " + OSWGraphUtil.alignRight(sqlPlanHashValue, 10) + " "
							        + parseSeconds + " " + hardParseSeconds + " " + executionSeconds + " "
							        + OSWGraphUtil.alignRight(qualifier, 10) + " " + OSWGraphUtil.alignRight(qcSessionSerial, 10)
							        + "   " + qcSessionSerialCalc1 + "    " + qcSessionSerialCalc2 + "   "
							        + qcSessionSerialCalc3 + " " + OSWGraphUtil.alignRight(sqlExecId, 15) + "    "
							        + OSWGraphUtil.alignRight(sqlChildNumber, 5) + " " + currentSqlText);

							hashKey = sqlId + "_" + sqlPlanHashValue + "_" + instId + "_" + sessionId; // SQL_ID + SQL_PLAN_HASH_VALUE + instance + session
							// Coarser key for the SQL Plans summary: all instances and sessions
							// running one SQL id and plan share a single entry.
							String sqlExecPlan = sqlId + "_" + sqlPlanHashValue;
							// Each flag is checked on its own, so a sample with both IN_PARSE and
							// IN_HARD_PARSE set to "Y" adds to both counts; the comparisons
							// include the quotes, and each matching row adds one.
							if (parseSeconds.equals("\"Y\"")) {
								// A new entry records only the start; stopTime and lastSeen are
								// set only when a later sample hits the same key, so a key seen
								// once keeps them null.
								if (execPlanList.containsKey(hashKey)) {
									sqlStat = (SqlStat)execPlanList.get(hashKey);
									sqlStat.stopTime = sampleTime;
									sqlStat.lastSeen = sampleTime2;
									sqlStat.softParses = sqlStat.softParses + 1;
									execPlanList.put(hashKey, sqlStat);
								}
								else {
									sqlStat = new SqlStat();
									sqlStat.startTime = sampleTime;
									sqlStat.firstSeen = sampleTime2;
									sqlStat.softParses = 1;
									sqlStat.sqlId = sqlId;
									sqlStat.execId = sqlExecId;
									sqlStat.planHash = sqlPlanHashValue;
									execPlanList.put(hashKey, sqlStat);
								}

								// These entries carry only the id, the plan hash and the counts,
								// with no times or execution id.
								if (sqlStatsList.containsKey(sqlExecPlan)) {
									sqlStat = (SqlStat)sqlStatsList.get(sqlExecPlan);
									sqlStat.softParses = sqlStat.softParses + 1;
									sqlStatsList.put(sqlExecPlan, sqlStat);
								}
								else {
									sqlStat = new SqlStat();
									sqlStat.softParses = 1;
									sqlStat.sqlId = sqlId;
									sqlStat.planHash = sqlPlanHashValue;
									sqlStatsList.put(sqlExecPlan, sqlStat);
								}
							}

							// Same update as for IN_PARSE, applied to the hard parse count.
							if (hardParseSeconds.equals("\"Y\"")) {
								if (execPlanList.containsKey(hashKey)) {
									sqlStat = (SqlStat)execPlanList.get(hashKey);
									sqlStat.stopTime = sampleTime;
									sqlStat.lastSeen = sampleTime2;
									sqlStat.hardParses = sqlStat.hardParses + 1;
									execPlanList.put(hashKey, sqlStat);
								}
								else {
									sqlStat = new SqlStat();
									sqlStat.startTime = sampleTime;
									sqlStat.firstSeen = sampleTime2;
									sqlStat.hardParses = 1;
									sqlStat.sqlId = sqlId;
									sqlStat.execId = sqlExecId;
									sqlStat.planHash = sqlPlanHashValue;
									execPlanList.put(hashKey, sqlStat);
								}

								if (sqlStatsList.containsKey(sqlExecPlan)) {
									sqlStat = (SqlStat)sqlStatsList.get(sqlExecPlan);
									sqlStat.hardParses = sqlStat.hardParses + 1;
									sqlStatsList.put(sqlExecPlan, sqlStat);
								}
								else {
									sqlStat = new SqlStat();
									sqlStat.hardParses = 1;
									sqlStat.sqlId = sqlId;
									sqlStat.planHash = sqlPlanHashValue;
									sqlStatsList.put(sqlExecPlan, sqlStat);
								}
							}

							// Same update again, for samples in SQL execution.
							if (executionSeconds.equals("\"Y\"")) {
								if (execPlanList.containsKey(hashKey)) {
									sqlStat = (SqlStat)execPlanList.get(hashKey);
									sqlStat.stopTime = sampleTime;
									sqlStat.lastSeen = sampleTime2;
									sqlStat.executions = sqlStat.executions + 1;
									execPlanList.put(hashKey, sqlStat);
								}
								else {
									sqlStat = new SqlStat();
									sqlStat.startTime = sampleTime;
									sqlStat.firstSeen = sampleTime2;
									sqlStat.executions = 1;
									sqlStat.sqlId = sqlId;
									sqlStat.execId = sqlExecId;
									sqlStat.planHash = sqlPlanHashValue;
									execPlanList.put(hashKey, sqlStat);
								}

								if (sqlStatsList.containsKey(sqlExecPlan)) {
									sqlStat = (SqlStat)sqlStatsList.get(sqlExecPlan);
									sqlStat.executions = sqlStat.executions + 1;
									sqlStatsList.put(sqlExecPlan, sqlStat);
								}
								else {
									sqlStat = new SqlStat();
									sqlStat.executions = 1;
									sqlStat.sqlId = sqlId;
									sqlStat.planHash = sqlPlanHashValue;
									sqlStatsList.put(sqlExecPlan, sqlStat);
								}
							}
						} // flag condensed and sqlid != null

						// sessions in parse or hard parse
						if ((showActive && (parseSeconds.equals("\"Y\"") || hardParseSeconds.equals("\"Y\"")))) {
							// Runs only when showActive is true; the row is repeated with
							// SESSION_SERIAL# added and some columns at other widths.
							System.out.println(instId + " " + sampleTime + " " + OSWGraphUtil.alignRight(sessionId, 6) + " "
							        + OSWGraphUtil.alignRight(sessionSerial, 6) + " " + OSWGraphUtil.alignRight(sessionType, 5) + " "
							        + OSWGraphUtil.alignRight(eventValue, 24) + " " + OSWGraphUtil.alignRight(blockingSession, 6) + " "
							        + OSWGraphUtil.alignRight(blockingSessionStatus, 15) + " " + OSWGraphUtil.alignRight(seqnum, 10) + " "
							        + OSWGraphUtil.alignRight(sqlId, 15) + " " + OSWGraphUtil.alignRight(sqlExecId, 15) + " "
							        + parseSeconds + " " + hardParseSeconds + " " + executionSeconds + " "
							        + OSWGraphUtil.alignRight(qualifier, 10) + " " + OSWGraphUtil.alignRight(qcSessionSerial, 10)
							        + "   " + qcSessionSerialCalc1 + "    " + qcSessionSerialCalc2 + "   "
							        + qcSessionSerialCalc3 + " " + OSWGraphUtil.alignRight(sqlPlanHashValue, 10) + "    "
							        + OSWGraphUtil.alignRight(sqlChildNumber, 5) + " " + currentSqlText);
						}
					}

					// Set after both checks so that the header line is not also read as data.
					isFirstLine = false;

				}

			}

			if (condensed) {
				System.out.println();
				System.out.println();
				System.out.println("SQL Plans:");
				System.out.println();
				System.out.println();
				// counts per SQL id and plan hash
				Set set = sqlStatsList.entrySet(); // get an iterator
				Iterator it = set.iterator();
				String sql_plan;
				System.out.println("SQL_ID          HASH            SPARSE     HPARSE     EXEC");
				// Iterates in TreeMap order, sorted by the SQL id and plan hash string.
				while (it.hasNext()) {
					Map.Entry me = (Map.Entry)it.next();
					sql_plan = (String)me.getKey();
					sqlStat = (SqlStat)me.getValue();
					System.out.println(OSWGraphUtil.alignLeft(sqlStat.sqlId, 15) + " "
					        + OSWGraphUtil.alignLeft(sqlStat.planHash, 15) + " "
					        + OSWGraphUtil.alignLeft(Integer.toString(sqlStat.softParses), 10) + " "
					        + OSWGraphUtil.alignLeft(Integer.toString(sqlStat.hardParses), 10) + " "
					        + OSWGraphUtil.alignLeft(Integer.toString(sqlStat.executions), 10));
				}
				System.out.println();
				System.out.println();
			}

			if (condensed) {
				System.out.println();
				System.out.println();
				System.out.println("SQL Statistics:");
				System.out.println();
				// Counts distinct keys of SQL id, plan, instance and session, not individual
				// executions.
				System.out.println("Unique Executions: " + execPlanList.size());
				System.out.println();
				Set set = execPlanList.entrySet();
				Iterator it = set.iterator();
				String hashkey = "";
				int counter_sql1 = 1;
				String currentSql1 = "";
				String currentSql2 = "";
				while (it.hasNext()) {
					Map.Entry me = (Map.Entry)it.next();
					hashkey = (String)me.getKey();
					sqlStat = (SqlStat)me.getValue();
					// Position of the first underscore, where the SQL id part of the key ends.
					int slashPosition = hashkey.indexOf("_");
					if (slashPosition > 4) {
						// Drops the first character of the key and the character just before the
						// underscore, then compares the result with the previous key's; a match
						// adds one and anything else resets the counter to 0, so the first key of
						// each id shows 0. Keys whose underscore sits at position 4 or earlier
						// leave the counter unchanged.
						currentSql2 = hashkey.substring(1, slashPosition - 1);
						if (currentSql2.equals(currentSql1))
							counter_sql1 = counter_sql1 + 1;
						else
							counter_sql1 = 0;
						currentSql1 = currentSql2;
					}
					System.out.println(hashkey);
					System.out.println("SQL Id Counter: " + counter_sql1);
					System.out.println("SQL EXEC ID:    " + sqlStat.execId);
					System.out.println("Soft Parse Seconds: " + sqlStat.softParses);
					System.out.println("Hard Parse Seconds: " + sqlStat.hardParses);
					System.out.println("Execution  Seconds: " + sqlStat.executions);
					// Time between the first and last sample of the key, in whole seconds after
					// integer division by 1000; a key seen only once has no lastSeen and prints ?.
					if (sqlStat.lastSeen != null && sqlStat.firstSeen != null)
						System.out.println("Execution  Seconds: "
						        + ((sqlStat.lastSeen.getTime() - sqlStat.firstSeen.getTime()) / 1000));
					else
						System.out.println("Execution  Seconds: ?");

					System.out.println("Execution Start Time: " + sqlStat.startTime);
					System.out.println("Execution Stop  Time: " + sqlStat.stopTime);
					System.out.println();
				}
			}
		}
		catch (IOException e) {
			System.out.println("A IO exception occured");
		}

		// Ends the JVM after the report, and also after an IOException, so nothing placed after a
		// call to this method runs.
		System.exit(0);
	}

	// look up a column of the current line by its header name
	private static String getColumnValue(Map containerHash, ArrayList containerList, String containerKey) {
		String executionDate = null;

		try {

			// Returns null when the header is absent or when its position lies past the end of the
			// row; the second case comes through the caught exception.
			if (containerHash.containsKey(containerKey)) {

				Integer counterValue = (Integer)containerHash.get(containerKey);

				// The Integer is unboxed to the int index that ArrayList.get expects.
				executionDate = (String)containerList.get(counterValue);

				return executionDate;
			}

		}
		catch (Exception e) {
			executionDate = null;
		}

		return executionDate;
	}

	/**
	 * Builds a map from the first comma-separated field of each line of the SQL text file to the
	 * rest of that line, cut to 30 characters.
	 */
	private static HashMap loadSqlText() {

		String sqlIdGroup;
		StringTokenizer tokenizer;
		String extractedLine[];
		HashMap filePageSource1 = new HashMap();

		try {

			System.out.println();
			sqlIdGroup = "cmd /c type examplecorp_sqltext.csv";

			extractedLine = ArchiveParser.runCommand(sqlIdGroup, 0);

			// the first line holds the column headers
			for (int counter1111 = 1; counter1111 < extractedLine.length; counter1111++) {
				// The key comes from StringTokenizer and the text from a substring after the first
				// comma, so commas inside the SQL text stay part of it.
				tokenizer = new StringTokenizer((String)extractedLine[counter1111], ",");
				sqlIdGroup = tokenizer.nextToken();
				int startPos = extractedLine[counter1111].indexOf(",");
				int endPos = extractedLine[counter1111].length();
				String sqlText = extractedLine[counter1111].substring(startPos + 1, endPos);
				String newSqlText = "";
				// Texts of up to 30 characters are kept whole; longer ones, such as a 45-character
				// text, are cut to the first 30.
				if (sqlText.length() < 31)
					newSqlText = sqlText;
				else
					newSqlText = sqlText.substring(0, 30);

				// A later line with the same key replaces the earlier text.
				filePageSource1.put(sqlIdGroup, newSqlText);
			}

		}
		catch (Exception e) {
			// the SQL texts read so far are kept
		}

		return filePageSource1;
	}

	/**
	 * Writes a filtered copy to a file named clean_ followed by the given name and returns that
	 * name, even when writing failed.
	 */
	private static String writeCleanCopy(String fullPathToCsvFile) {
		String cleaned1 = null;
		String cleaned2 = null;
		boolean processLines = false;
		String cleanedFilePath = null;

		try {

			cleanedFilePath = "clean_" + fullPathToCsvFile;

			FileWriter fileLogWriter = new FileWriter(new File(cleanedFilePath));

			String cmd = "cmd /c type " + fullPathToCsvFile;

			String[] extractedLine = ArchiveParser.runCommand(cmd, 0);

			for (int counter1 = 0; counter1 < extractedLine.length; counter1 = counter1 + 1) {
				String inputLine = (String)extractedLine[counter1];

				// lines before the header line are skipped
				if (inputLine.contains("SQL_EXEC_ID"))
					processLines = true;

				if (processLines) {

					// empty fields get a blank so that tokenizing keeps their position
					cleaned1 = inputLine.replaceAll(",,", ", ,");
					// The second pass is needed because matches do not overlap: ",,," becomes ",
					// ,," after the first pass and ", , ," after the second.
					cleaned2 = cleaned1.replaceAll(",,", ", ,");
					// Lines of 80 characters or fewer after cleaning are left out of the copy.
					if (cleaned2.length() > 80)
						fileLogWriter.write(cleaned2 + "\n");
				}
			}
			fileLogWriter.close();

		}
		catch (IOException e) {
			e.printStackTrace();
		}

		return cleanedFilePath;
	}
}
