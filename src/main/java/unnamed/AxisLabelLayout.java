/*
 * Turns the chart's sample dates into rows of axis labels, one row per calendar level from
 * firstLevel to lastLevel, then shortens and draws them. buildLabels walks model.dates with the
 * shared calendar cursor and opens a new cell in a level's row whenever that level's field, or a
 * coarser one, changes; buildTicks does the same for the level just below firstLevel to place
 * small tick marks. layoutRows, formatFirstLabel, mergeLeadingRow and mergeTwoLevels then fold
 * rows into combined text where it fits, and draw renders text, dividers and ticks. The setters
 * and fontMetrics must be filled first, and draw reads the first tick entry, so buildTicks must
 * have run before it.
 */
package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Vector;

/**
 * Builds, merges and draws the rows of date/time labels along a chart axis.
 */

public final class AxisLabelLayout {
	/**
	 * Supplies the dates being labelled (count entries are read), plus the plot edges, margins and
	 * tick length used when drawing.
	 */
	private AxisSettings model;
	/**
	 * Pixel x of each data index; cell ends and tick-mark indexes are looked up here.
	 */
	private int[] xPositions;
	/**
	 * DateFormat style used whenever day, month and year are replaced by one formatted date.
	 */
	private int dateStyle = DateFormat.DEFAULT;

	/**
	 * Index span used as the divisor in toPixels.
	 */
	private double scale;
        /**
         * Pixel extent of the axis; also passed, truncated to int, to computeTickOffset.
         */
        private double extent;
	/**
	 * One DateTick per level, indexed by level number; level 3 supplies day names and level 4
	 * month names, and the scans here update each tick's value and phase as they go.
	 */
	Vector fields;
	/**
	 * Shared cursor that most methods reposition with setTime; formatLabel reads it for hour
	 * labels, so call order decides which date it holds.
	 */
	private ChartCursor calendar = new ChartCursor();

	public static int padX = 8;
	public static int padY = 6;
	private boolean compact = false;
	private boolean overflow = false;

	public Color gridColor;
	public DataSpec textStyle;
	public LabelStyle style = new LabelStyle();
	public FontMetrics fontMetrics;

	public int firstVisible = 0;
	public int levelCount = 5;
	public int firstLevel = 0;
	/**
	 * Levels firstLevel to lastLevel inclusive each get a row and a tick entry; lastLevel is
	 * initialised from levelCount, so it starts at 5.
	 */
	public int lastLevel = levelCount;
	public boolean wrapped = false;
	/**
	 * Added to level - firstLevel to find a level's row; buildLabels resets it to 0.
	 */
	private int offset = 0;

	public int margin = firstLevel;
	public int gap = 0;
	/**
	 * Gates the divider lines drawn in the non-text pass of drawLabelRow.
	 */
	public boolean showDividers = true;

	/**
	 * Cleared by adjustTicksForSpacing when no tick step fits; buildTicks then places no marks.
	 */
	private boolean fitting = true;

	public boolean forceLayout = false;

        private Locale locale;
	/**
	 * separators.first joins two time parts and separators.second a third one.
	 */
	private DateSeparators separators = new DateSeparators();

	/**
	 * Row i holds level firstLevel + i until layoutRows prunes empty rows, after which indexes
	 * shift down.
	 */
	public Vector rows = new Vector();
	/**
	 * Element 0 holds the tick marks drawn by drawRowTicks.
	 */
	private Vector ticks = new Vector();

	/**
	 * Omitting hours or minutes keeps the related rows from being merged into combined time text
	 * and gives minute or second rows their own divider lines.
	 */
	public boolean omitHours = false;
	public boolean omitMinutes = false;

	public static final int stepTable[] = { 1, 1, 2,  5, 5, 5, 10, 10, 10, 10, 10, 15, 15, 15, 15, 15, 20, 20, 20, 20, 20, 25, 25, 25, 25, 25, 30, 30, 30, 30, 30, 35, 35, 35, 35, 35, 40, 40, 40, 40, 40, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 70, 70, 70, 70, 70, 70, 70, 70, 70, 70, 75, 75, 75, 75, 75, 80, 80, 80, 80, 80, 90, 90, 90, 90, 90, 90, 90, 90, 90, 90, 100, 100, 100, 100, 100, 100, 100, 100, 100};

	public static final int [] monthStepTable = { 1, 2, 2, 3, 4, 6, 6, 8, 8 };
	public static final int [] weekStepTable = { 1, 2, 2, 3 };

	/**
	 * Used for HOUR and HOUR_OF_DAY steps in adjustTicksForSpacing, indexed by cellIndex (0 to
	 * 12).
	 */
	private int [] monthTicks = { 1, 2, 2, 3, 4, 6, 6, 8, 8, 12, 12, 12, 12 };
	/**
	 * Used for MONTH steps in adjustTicksForSpacing, indexed by cellIndex (0 to 12).
	 */
	private int [] quarterTicks = { 1, 3, 3, 3, 6, 6, 6, 12, 12, 12, 12, 12, 12 };
	/**
	 * Used for DAY_OF_MONTH steps in adjustTicksForSpacing, indexed by cellIndex (0 to 7).
	 */
	private int [] weekTicks = { 1, 2, 7, 7, 7, 7, 7, 7 };
	/**
	 * Used for MINUTE and SECOND steps in adjustTicksForSpacing, indexed by cellIndex (0 to 30).
	 */
	private int [] dayTicks = { 1, 2, 5, 5, 5, 5, 10, 10, 10, 10, 10, 15, 15, 15, 15, 15, 20, 20, 20, 20, 20, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30 };
	public static final int [] secondStepTable = { 1, 2, 5, 5, 5, 5, 10, 10, 10, 10, 10, 15, 15, 15, 15, 15, 20, 20, 20, 20, 20, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30 };
	/**
	 * A period narrower than this, in the units toPixels returns, makes adjustTicksForSpacing pick
	 * a coarser tick step.
	 */
	private int minLabelSpacing = 8;

	public final void setModel(AxisSettings m) {
		model = m;
	}

	public final void setXPositions(int xp[]) {
		xPositions = xp;
	}

	public final void setScale(double s) {
		scale = s;
	}

        /**
         * The second argument is ignored; only the extent is kept.
         */
        public final void setExtent(double e, double d) {
                extent = e;
        }

	public final void setFields(Vector v) {
		fields = v;
	}

	public final void setCalendar(ChartCursor c) {
		calendar = c;
	}

	/**
	 * Separators follow the locale, so the text that joins time parts depends on it.
	 */
	public AxisLabelLayout(Locale loc) {
		locale = loc;
		separators.setLocale(loc);
	}

	/**
	 * Smallest number of periods whose combined width passes the target: a period of 3.0 and a
	 * target of 8 give 8 / 3 truncated to 2, plus 1, so 3. A period of 0 gives an infinite
	 * quotient, which casts to Integer.MAX_VALUE and wraps negative when 1 is added.
	 */
	private static int cellIndex(double period, int targetSpacing) {
		int k;
		k = (int)((double)targetSpacing / period);
		return k + 1;
	}

	/**
	 * Prefixes a row's first cell with its parent level's value so the leftmost label carries both
	 * parts; rows at level 0 or 1, empty rows and out-of-range indexes are left alone. The parent
	 * text is formatted from the date at the previous row's first cell, which moves the shared
	 * calendar. Example: first cell "9" and parent "5" become "9", separators.first, "05".
	 */
	public final void formatFirstLabel(int rowIndex) {
		if (rows.size() <= rowIndex) return;
		LabelRow row;
		DateTick dt;
		int end, calendarField, d0;
		String firstCell, parentLabel;
		row = (LabelRow)rows.elementAt(rowIndex);
		dt = (DateTick)fields.elementAt(row.level);
		if (row.cells.size() <= 0) return;
		end = ((LabelCell)row.cells.elementAt(0)).end;
		// Sets the calendar to this cell's date so an hour label built by getLabel below reads the
		// matching HOUR_OF_DAY when no previous-row cell moves it again.
		calendar.setTime(model.dates[end]);
		// The parent text comes from the previous row's first cell when that row has one;
		// otherwise it comes from level - 1's value.
		if (row.level - 1 > 0) {
		        if (rowIndex > 0) {
			    LabelRow pRow;
		            pRow = (LabelRow)rows.elementAt(rowIndex - 1);
			    if (pRow.cells.size() > 0) {
	    		        DateTick pDt = (DateTick)fields.elementAt(pRow.level);
			        calendarField = pDt.calendarField;
			        d0 = ((LabelCell)pRow.cells.elementAt(0)).end;
				calendar.setTime(model.dates[d0]);
				int value = calendar.get(calendarField);
				parentLabel = formatLabel(pRow.level, value, 0);
			    } else {
				parentLabel = getLabel(row.level - 1, 0);
			    }
		        } else {
			        parentLabel = getLabel(row.level - 1, 0);
			}
		} else {
            		return;
		}
		// Only kinds 1, 2 and 3 are rewritten; kinds 8, 81 and any other kind keep the cell as
		// built.
		switch (dt.kind) {
			case 1 :
			case 2 :
			case 3 :

				firstCell = ((LabelCell)row.cells.elementAt(0)).text;
	// Rows whose parent part is hidden by omitHours or omitMinutes keep their text.
	if ((dt.kind == 2 && omitMinutes) || (dt.kind == 3 && (omitHours || omitMinutes))) {
						 return;
				}
				// A first cell starting with "12", as formatLabel builds for hour 0, becomes "12"
				// plus the parent part, unless the parent is "0" or "00", in which case it is left
				// unchanged.
				if (dt.kind == 3 && dt.calendarField == Calendar.HOUR) {
					if (firstCell.startsWith("12")) {
						 if (! (parentLabel.equals("00") || parentLabel.equals("0"))) {
					((LabelCell)row.cells.elementAt(0)).text = "12" + separators.first + padTwo(parentLabel);
					return;
						 }
					} else {
					((LabelCell)row.cells.elementAt(0)).text = firstCell + separators.first + padTwo(parentLabel);
					 return;
					}
				} else {
				((LabelCell)row.cells.elementAt(0)).text = firstCell + separators.first + padTwo(parentLabel);
				}
				break;
			case 8 :
			 return;
			case 81 :
			 return;
		}
	}

	/**
	 * Folds row 1's text into row 0 when row 0's tick kind is 2, then empties row 1; rowIndex is
	 * not read and at least two rows must exist. Each row-1 cell's start is a boundary, and every
	 * row-0 cell ending before it receives that row-1 text through appendLabelPart.
	 */
	public final void mergeLeadingRow(int rowIndex) {
		LabelRow row;
		DateTick dt;
		String numText = "";
		row = (LabelRow)rows.elementAt(0);
		dt = (DateTick)fields.elementAt(row.level);
		if (dt.kind != 2) {
			return;
		}
		LabelRow numRow = (LabelRow)rows.elementAt(1);
		int numCells = row.cells.size();
		int numNumCells = numRow.cells.size();
		if (numNumCells <= 0) return;
		int cell = 0;
		for (int i = 0; i < numNumCells; i++) {
			int end = ((LabelCell)numRow.cells.elementAt(i)).start;
			numText = ((LabelCell)numRow.cells.elementAt(i)).text;
			while (cell < numCells) {
				if (((LabelCell)row.cells.elementAt(cell)).end < end) {
					appendLabelPart(row, numText, cell);
					cell++;
				} else {
					break;
				}
			}
		}
		// If row-0 cells remain past the last boundary, the last of them gets the final row-1
		// text.
		if (cell < numCells) appendLabelPart(row, numText, numCells - 1);
		numRow.cells.removeAllElements();
	}

	/**
	 * Puts a higher-level part in front of a cell's own two-digit text: part "14" and cell "5"
	 * give "14", separators.first, "05". A part longer than two characters contributes only its
	 * first two, except that a cell whose text is "00" then shows the whole part. A cell whose own
	 * text is "00" is hidden in all cases.
	 */
	private void appendLabelPart(LabelRow dest, String part, int cellIndex) {
		LabelCell cell = (LabelCell)dest.cells.elementAt(cellIndex);
		String cellText = padTwo(cell.text);
		if (part.length() <= 2) {
			cell.text = part + separators.first + cellText;
			if (cellText.equals("00")) cell.hide();
		} else {
			if (cellText.equals("00")) {
				cell.text = part;
				cell.hide();
			} else {
				String head = part.substring(0, 2);
				cell.text = head + separators.first + cellText;
			}
		}
	}
	/**
	 * Three-row form of mergeLeadingRow for tick kind 1: row-2 cells give outer boundaries and the
	 * first text part, row-1 cells inside them give inner boundaries and the padded second part,
	 * and each row-0 cell ending before both boundaries receives both parts through
	 * appendLabelParts. rowIndex is not read, at least three rows must exist, and rows 1 and 2 are
	 * emptied afterwards.
	 */
	public final void mergeTwoLevels(int rowIndex) {
		LabelRow row;
		DateTick dt;
		String numText = "";
		String numberText = "";
		row = (LabelRow)rows.elementAt(0);
		dt = (DateTick)fields.elementAt(row.level);
		if (dt.kind != 1) {
			return;
		}
		LabelRow numRow = (LabelRow)rows.elementAt(1);
		LabelRow numberRow = (LabelRow)rows.elementAt(2);
		int numCells = row.cells.size();
		int numNumCells = numRow.cells.size();
		int numberCells = numberRow.cells.size();
		// Either upper row being empty leaves all three rows untouched.
		if (numNumCells <= 0) return;
		if (numberCells <= 0) return;
		int cell = 0;
		int numCell = 0;
		int end = 0;
		for (int i = 0; i < numberCells; i++) {
			end = ((LabelCell)numberRow.cells.elementAt(i)).start;
			numberText = ((LabelCell)numberRow.cells.elementAt(i)).text;
			while (numCell < numNumCells) {
				if (((LabelCell)numRow.cells.elementAt(numCell)).end < end) {
					int end2 = ((LabelCell)numRow.cells.elementAt(numCell)).start;
					numText = padTwo(((LabelCell)numRow.cells.elementAt(numCell)).text);
					while (cell < numCells) {
					    if (((LabelCell)row.cells.elementAt(cell)).end < end2
					    && ((LabelCell)row.cells.elementAt(cell)).end < end) {
						appendLabelParts(row, numberText,  numText, cell);
						cell++;
					    } else {
						break;
					    }
					}
					numCell++;
				} else {
					break;
				}
			}
		}
		// Leftover row-0 cells: the last one is labelled from the final cells of rows 1 and 2.
		if (cell < numCells) {
			numText = ((LabelCell)numRow.cells.elementAt(numNumCells - 1)).text;
			numText = padTwo(numText);
			appendLabelParts(row, numberText, numText, numCells - 1);
		}
		numberRow.cells.removeAllElements();
		numRow.cells.removeAllElements();
	}

	/**
	 * Builds part1, separators.first, part2, separators.second and the cell's padded text: "9",
	 * "05" and cell "3" give "9", sep, "05", sep, "03". A part1 longer than two characters is cut
	 * to its first two, except that when both lower parts are "00" the whole part1 is shown and
	 * the cell stays visible; otherwise a cell whose text is "00" is hidden.
	 */
	private void appendLabelParts(LabelRow dest, String part1, String part2, int cellIndex) {
		LabelCell cell = (LabelCell)dest.cells.elementAt(cellIndex);
		String cellText = padTwo(cell.text);
		if (part1.length() <= 2) {
			cell.text = part1 + separators.first + part2 + separators.second + cellText;
			if (cellText.equals("00")) cell.hide();
		} else {
			if (part2.equals("00") && cellText.equals("00")) {
				cell.text = part1;
			} else {
				String head = part1.substring(0, 2);
				cell.text = head + separators.first + part2 + separators.second + cellText;
				if (cellText.equals("00")) cell.hide();
			}
		}
	}

	/**
	 * Left-pads one-character text with "0"; an empty string or text of two or more characters
	 * comes back unchanged.
	 */
	private static String padTwo(String s) {
		if (s.length() == 1) return "0"+s;
		return s;
	}

	/**
	 * Joins the first cells of two rows with a space when the result is narrower than the width
	 * computeTickOffset gives from index 0 to text1's first cell start; on success text2 is
	 * emptied and true returned. Both rows need at least one cell.
	 */
	private boolean tryMergeAdjacent(LabelRow text1, LabelRow text2) {
		boolean merged = false;
		int start = ((LabelCell)text1.cells.elementAt(0)).start;
		int nominalWidth = OsWatcherReportWriter.computeTickOffset(xPositions, 0, start, model.pointCount, model.leftMargin, (int)extent,  scale);
		String label1 = ((LabelCell)text1.cells.elementAt(0)).text;
		String label2 = ((LabelCell)text2.cells.elementAt(0)).text;
		String fullLabel = label1 + " " + label2;
		int len = fontMetrics.stringWidth(fullLabel);
		if (len < nominalWidth) {
			((LabelCell)text1.cells.elementAt(0)).text = fullLabel;
			text2.cells.removeAllElements();
			merged = true;
		}
		return merged;
	}
	/**
	 * Same width test as tryMergeAdjacent, but on success every text1 cell is joined with the
	 * text2 cell at the same position, so text2 needs at least as many cells as text1; layoutRows
	 * only calls it with equal counts.
	 */
	private boolean tryJoinRows(LabelRow text1, LabelRow text2) {
		boolean merged = false;
		int start = ((LabelCell)text1.cells.elementAt(0)).start;
		int nominalWidth = OsWatcherReportWriter.computeTickOffset(xPositions, 0, start, model.pointCount, model.leftMargin, (int)extent,  scale);
		String label1 = ((LabelCell)text1.cells.elementAt(0)).text;
		String label2 = ((LabelCell)text2.cells.elementAt(0)).text;
		String fullLabel = label1 + " " + label2;
		int len = fontMetrics.stringWidth(fullLabel);
		if (len < nominalWidth) {
			for (int i = 0; i < text1.cells.size(); i++) {
				label1 = ((LabelCell)text1.cells.elementAt(i)).text;
				label2 = ((LabelCell)text2.cells.elementAt(i)).text;
				fullLabel = label1 + " " + label2;
				((LabelCell)text1.cells.elementAt(i)).text = fullLabel;
			}
			merged = true;
			text2.cells.removeAllElements();
			return merged;
		}
		return merged;
	}

	/**
	 * Replaces three rows with one full date when it fits: model.dates[0] is formatted in the
	 * locale's DateFormat at dateStyle, and if narrower than the first-cell width it becomes
	 * text1's first cell while text2 and text3 are emptied. Each row must have a first cell, since
	 * elementAt(0) is read on all three.
	 */
	private boolean tryUseDate(LabelRow text1, LabelRow text2, LabelRow text3) {
		boolean merged = false;
		int start = ((LabelCell)text1.cells.elementAt(0)).start;
		int nominalWidth = OsWatcherReportWriter.computeTickOffset(xPositions, 0, start, model.pointCount, model.leftMargin, (int)extent,  scale);
		text1.cells.elementAt(0);
		text2.cells.elementAt(0);
		text3.cells.elementAt(0);
		int date = 0;
		DateFormat df = DateFormat.getDateInstance(dateStyle, locale);
		String shortDate = df.format(model.dates[date]);
		int len = fontMetrics.stringWidth(shortDate);
		if (len < nominalWidth) {
			((LabelCell)text1.cells.elementAt(0)).text = shortDate;
			text2.cells.removeAllElements();
			text3.cells.removeAllElements();
			merged = true;
		}
		return merged;
	}

	/**
	 * Collapses the built rows before drawing and assigns divider styles. It finds the single-cell
	 * row that follows multi-cell rows, tries to fold day, month and year rows into one text by
	 * their names, falls back to resolveLabels when that does not happen, prunes emptied rows and
	 * sets which levels draw dashed or bold lines.
	 */
	public final void layoutRows(ChartOverlay minorGrid) {
		int dateRowIndex = -1;
		int monthRowIndex = -1;

		// Empty rows are skipped; dateRowIndex ends as the last multi-cell row before the first
		// single-cell row, which becomes monthRowIndex.
		for (int i = 0; i < rows.size(); i++) {
			LabelRow row;
			row = (LabelRow)rows.elementAt(i);
			if (row.cells.size() > 1) {
				dateRowIndex = i;
			} else if (((LabelRow)rows.elementAt(i)).cells.size() == 1) {
				monthRowIndex = i;
				break;
			}
		}

		if (rows.size() - 1 < 0) return;
		LabelRow lastRow;
		lastRow = (LabelRow)rows.elementAt(rows.size() - 1);
		// An empty last row ends layout early: empty rows are pruned, but no merging or line
		// styling happens.
		if (lastRow.cells.size() == 0) {
			for (int i = rows.size() - 1; i >= 0; i--) {
				LabelRow row;
				row = (LabelRow)rows.elementAt(i);
				if (row.cells.size() == 0) {
					rows.removeElementAt(i);
				}
			}
			return;
		}

		// A single-cell row with no multi-cell row before it is collapsed into one combined label.
		if (dateRowIndex == -1 && monthRowIndex != -1) {
			resolveLabels(monthRowIndex);
		}

		if (monthRowIndex != -1 && dateRowIndex != -1) {
			LabelRow dateRow = (LabelRow)rows.elementAt(dateRowIndex);
			LabelRow monthRow = (LabelRow)rows.elementAt(monthRowIndex);
			boolean merged = false;
			boolean merged2 = false;
			// When the single-cell row is YEAR over a MONTH row, and row 0 is DAY_OF_MONTH with
			// YEAR last, rows 1 and 0 are joined cell by cell if their counts match; otherwise the
			// first cells of the month and year rows are joined.
			if (monthRow.name.equals("YEAR") && dateRow.name.equals("MONTH")) {
				LabelRow yearRow = (LabelRow)rows.elementAt(rows.size() - 1);
				LabelRow dayRow = (LabelRow)rows.elementAt(0);
				if (yearRow.name.equals("YEAR") && dayRow.name.equals("DAY_OF_MONTH")) {
					LabelRow rowA = (LabelRow)rows.elementAt(1);
					LabelRow rowB = (LabelRow)rows.elementAt(0);
					if (rowA.cells.size() == rowB.cells.size()) {
						merged2 = tryJoinRows(rowA, rowB);
						// Row 0 is emptied by the join and pruned below, so this row becomes row
						// 0, where primary selects alignment 4 or 5 in drawRows.
						if (merged2) rowA.primary = true;
					}
				}
				if (!merged2) merged = tryMergeAdjacent(dateRow, monthRow);
			} else if (monthRow.name.equals("MONTH") && dateRow.name.equals("DAY_OF_MONTH")) {
				// Month over day with a year row last first tries one formatted date; failing
				// that, day and month first cells are joined and the year cell moves into the
				// emptied month row.
				if (lastRow.name.equals("YEAR")) {
			         merged = tryUseDate(dateRow, monthRow, lastRow);
				 if (!merged) {
			         merged = tryMergeAdjacent(dateRow, monthRow);

				 if (merged) {
						LabelCell yearCell = (LabelCell)lastRow.cells.elementAt(0);
						monthRow.cells.addElement(yearCell);
						lastRow.cells.removeAllElements();
				  }
			         }
			} else {
				 merged = tryMergeAdjacent(dateRow, monthRow);
			  }
			}

			// Any pairing that did not set merged, including a successful row join above, falls
			// back to resolveLabels on the single-cell row.
			if (!merged) resolveLabels(monthRowIndex);
		}
		// Prunes rows emptied by merging so row indexes match what is drawn.
		for (int i = rows.size() - 1; i >= 0; i--) {
			LabelRow row;
			row = (LabelRow)rows.elementAt(i);
			if (row.cells.size() == 0) {
				rows.removeElementAt(i);
			}
		}
		// Styling applies only when more than one row remains. Levels that start groups get the
		// default dash, as does row 0's level when it is a divider row; minute rows with omitHours
		// and second rows with omitMinutes also count, and more than one counted line makes the
		// bottom row's level bold.
		int gridLines = 0;
		if (rows.size() > 1) {
			for (int i = 0; i < rows.size(); i++) {
				LabelRow row = (LabelRow)rows.elementAt(i);
				DateTick tick = (DateTick)fields.elementAt(row.level);
				if (i == 0 && row.divider) {
					  tick.lineStyle = minorGrid.defaultDash();
				} else if (tick.startsGroup) {
					  gridLines++;
					  tick.lineStyle = minorGrid.defaultDash();
				}
                	if ((tick.calendarField == Calendar.MINUTE && omitHours) || (tick.calendarField == Calendar.SECOND && omitMinutes)) {
					  gridLines++;
				}
			}
		}
		if (gridLines > 1) {
			LabelRow bottomRow = (LabelRow)rows.elementAt(rows.size() - 1);
			DateTick bottomTick = (DateTick)fields.elementAt(bottomRow.level);
			bottomTick.lineStyle = minorGrid.boldDash();
		}
	}

	/**
	 * Collapses row numRow and every later row into one text placed in row numRow's first cell,
	 * which must exist, and empties the later rows.
	 */
	private void resolveLabels(int numRow) {
		String previousTickName;
		String subText = "";
		String numText = "";
		boolean haveDate = false;
		boolean[] fl = {false, false, false};

		// look for a day, month and year row in that order
		for (int i = numRow; i < rows.size(); i++) {
			LabelRow row = (LabelRow)rows.elementAt(i);
			if (row.cells.size() > 0) {
				if (! fl[0] && row.name.equals("DAY_OF_MONTH")) {
					fl[0] = true;
				} else if (fl[0] && ! fl[1] && row.name.equals("MONTH")) {
					fl[1] = true;
				} else if (fl[0] && fl[1] && ! fl[2] && row.name.equals("YEAR")) {
					fl[2] = true;
					break;
				}
			}
		}
		// With day, month and year rows all present, those three are replaced by one locale date
		// from model.dates[0] once the year row is reached.
		if (fl[0] && fl[1] && fl[2]) {
			haveDate = true;
		}
		previousTickName = "";
		// previousTickName tracks the row just visited, empty or not, so an hour row straight
		// after a minute row, or a minute row after a second row, is joined with the stored
		// two-digit numText.
		for (int i = numRow; i < rows.size(); i++) {
			LabelRow row = (LabelRow)rows.elementAt(i);
			if (row.cells.size() > 0) {
				String thisText = ((LabelCell)row.cells.elementAt(0)).text;
				if (thisText.equals("")) {
				} else {
					if ((previousTickName.equals("MINUTE") && row.name.equals("HOUR")) || (previousTickName.equals("SECOND") && row.name.equals("MINUTE"))) {
        					if (!omitHours && !omitMinutes) {
							String timeDataText = "";
							// Longer text such as "12 X" is split at its first space: with numText
							// "05" it becomes "12", separators.first, "05", " X"; text longer than
							// two characters without a space is used as it is.
							if (thisText.length() > 2) {
								int sepPos = thisText.indexOf(' ');
								if (sepPos == -1) {
                							timeDataText = thisText;
								} else {
									String firstTime = thisText.substring(0, sepPos);
									String lastTime = thisText.substring(sepPos);
									timeDataText = firstTime + separators.first + numText + lastTime;
								}
							} else {
                						timeDataText = thisText + separators.first + numText;
							}
							if (subText.equals("")) {
								subText = timeDataText;
							} else {
								subText += " " + timeDataText;
							}
        					}
					} else {
						// A minute row is not written directly; its padded text is kept for the
						// hour row that follows.
						if (row.name.equals("MINUTE")) {
							numText = padTwo(thisText);
						} else {
        						if (row.name.equals("HOUR") && omitHours) {
							} else if (row.name.equals("MINUTE") && omitMinutes) {
                					} else {
								// The first contributing row starts the text; with a full date
								// present only the year row can start it, so day and month text
								// never appear on their own.
								if (subText.equals("")) {
									if (! haveDate)
										subText = thisText;
									else {
										if (row.name.equals("YEAR")) {
											
											DateFormat df = DateFormat.getDateInstance(dateStyle, locale);
											String shortDate = df.format(model.dates[0]);
											subText = shortDate;
										}
									}
								} else {
									if (! haveDate) {
										subText += " " + thisText;
									} else {
										// With a full date, day, month and year text are skipped
										// and the formatted date is appended at the year row.
										if (row.name.equals("DAY_OF_MONTH") || row.name.equals("MONTH")  || row.name.equals("YEAR")) {
										} else {
                								        subText += " " + thisText;
										}
										if (row.name.equals("YEAR")) {	
											DateFormat df = DateFormat.getDateInstance(dateStyle, locale);
											String shortDate = df.format(model.dates[0]);
											subText += " " + shortDate;
										}
									}
								}
        						}
						}
					}
				}
			}
			previousTickName = row.name;
		}
       		((LabelCell)((LabelRow)rows.elementAt(numRow)).cells.elementAt(0)).text = subText;
       		((LabelCell)((LabelRow)rows.elementAt(numRow)).cells.elementAt(0)).start = model.count - 1;

		// The merged cell, whose start was just set to model.count - 1, is all that remains; later
		// rows are emptied and layoutRows prunes them.
		for (int i = numRow + 1; i < rows.size(); i++) {
			LabelRow row = (LabelRow)rows.elementAt(i);
			row.cells.removeAllElements();
		}
	}

	/**
	 * Draws a 3-pixel vertical stroke ending at bottom - tickLength for each mark in ticks[0],
	 * coloured from tickDash.
	 */
	private void drawRowTicks(Graphics2D g, ChartOverlay tickDash) {

		LevelTicks lt = (LevelTicks)ticks.elementAt(0);
		TickMark tm;

		if (lt.marks.size() > 0) {
		        Color color = tickDash.lineColor();
			for(int i = 0; i < lt.marks.size(); i++) {
				tm = (TickMark)lt.marks.elementAt(i);
				int index = tm.index;
				g.setColor(color);
				g.drawLine(xPositions[index], model.bottom - model.tickLength - 3, xPositions[index], model.bottom - model.tickLength);
			}
		}
	}

	/**
	 * Returns -1 unless there are at least two rows and the last row holds exactly one cell.
	 * Otherwise returns model.leftMargin plus that text's width.
	 */
	public final int getLastLabelEnd(double tickWidth) {
		if (rows.size() <= 1) return -1;
		LabelRow labelRow;
		int nCells;
		labelRow = (LabelRow)rows.elementAt(rows.size() - 1);
		nCells = labelRow.cells.size();
		if (nCells == 1) {
			String text;
			int textWidth;
			text = ((LabelCell)labelRow.cells.elementAt(0)).text;
			textWidth = fontMetrics.stringWidth(text);
			labelRow.cells.elementAt(0);
			return model.leftMargin + textWidth;
		} else {
			return -1;
		}
	}

	private void drawRows(Graphics2D g, boolean T, ChartOverlay minorGrid, BasicStroke dash1, BasicStroke dash2, BasicStroke dash3) {
		// Stacks rows one font line apart and picks a horizontal mode per row for drawLabelRow: 1
		// centres text in its span, 2 starts at the tick, 3 centres when it fits, 4 centres on the
		// tick and 5 centres between the tick and the next position.
		if (! style.isVisible()) return;
		LabelRow rowData;
			int rAlign = 1;
			// The ascent is approximated as two thirds of the line height: height 12 gives 8.
			int amountOfEntity = fontMetrics.getHeight();
			int ascentOfEntity = (2 * amountOfEntity) / 3;
			boolean wasDayLabels = false;

			// Row 0 starts in mode 3 on a compact axis whose first level steps by more than one.
			DateTick dt1 = (DateTick)fields.elementAt(this.firstLevel);
			if (model.compactAxis && dt1.step > 1) {
				rAlign = 3;
			}

			for (int i = 0; i < rows.size(); i++) {
				rowData = (LabelRow)rows.elementAt(i);
				DateTick dt = (DateTick)fields.elementAt(rowData.level);
				// Every later row starts from mode 2; row 0 uses 4, or 5 on a dual model, when it
				// is primary.
				if (i > 0) {
					rAlign = 2;
				}
				if (i == 0 && rowData.primary && ! model.isDual()) {
					rAlign = 4;
				}
				if (i == 0 && rowData.primary && model.isDual()) {
					rAlign = 5;
				}
				// A divider row 0 turns off startsGroup on the first level, so drawGridLine skips
				// that level's lines.
				if (i == 0 && rowData.divider) {
					dt1.startsGroup = false;
				}
				int offset2;
		                // With hours or minutes omitted, the minute or second level starts groups
		                // with the default dash, and on a compact axis its row uses mode 5.
		                if ((dt.calendarField == Calendar.MINUTE && omitHours) || (dt.calendarField == Calendar.SECOND && omitMinutes)) {
					dt.startsGroup = true;
					dt.lineStyle = minorGrid.defaultDash();
					if (model.compactAxis) {
						rAlign = 5;
					}
				}
				offset2 = model.tickLength;
				int tickY = amountOfEntity * (i + 1);
				int y = ascentOfEntity;

				g.setFont(style.font());
				g.setColor(style.color());
		                // Day-name cells from minorCells take this row's line and the main cells
		                // move one line further; that extra line carries over to every later row.
		                // Below the plot with height 12, bottom 400 and tick length 5, row 0's
		                // names sit at y 407 and its cells at 419.
		                if (style.hasDayLabels() && dt.calendarField == Calendar.DAY_OF_MONTH) {
					tickY = amountOfEntity * (i + 1);
					if (style.alignment() == 1) {
				
						y = model.bottom - offset2 + tickY;
					} else {

						y = model.top - tickY + ascentOfEntity;
					}
					drawLabelRow(g, T, rowData.minorCells, rowData.level, rAlign, y, minorGrid, dash1, dash2, dash3);
					wasDayLabels = true;
				}
				tickY = amountOfEntity * (i + 1 + ((wasDayLabels) ? (1) : (0)));
				// Alignment 1 stacks rows downward from the bottom tick area; any other alignment
				// stacks them upward from model.top.
				if (style.alignment() == 1) {
				
					y = model.bottom - offset2 + tickY;
				} else {
					y = model.top - tickY + ascentOfEntity;
				}
				drawLabelRow(g, T, rowData.cells, rowData.level,  rAlign, y, minorGrid, dash1, dash2, dash3);
			}
		
	}

	/**
	 * One of two passes over a row's cells: with T false it only draws divider lines at cell ends
	 * (not for the first or skip-flagged cells, and only with showDividers); with T true it draws
	 * the text at xPositions[end] plus an offset chosen by mode r.
	 */
	private void drawLabelRow(Graphics2D g, boolean T, Vector cells, int dayFillLevelNumber, int r, int y, ChartOverlay tickDash, BasicStroke dash1, BasicStroke dash2, BasicStroke dash3) {
		int tickX = 0;
		String cellText;
		int nominalWidth, nominalWidth2, halfNominal2;
		boolean skipCell = false;
		boolean mergeNext = false;
		LabelCell lastLabel;
            int spaceAvailable, stringWidthForText;
                int cellBounds = cells.size();
		DateTick dt = (DateTick)fields.elementAt(dayFillLevelNumber);
		if (cellBounds > 0) {
                            for (int i = 0; i < cellBounds; i++) {
				cellText = ((LabelCell)cells.elementAt(i)).text;
				int start = ((LabelCell)cells.elementAt(i)).start;
				int end = ((LabelCell)cells.elementAt(i)).end;
				boolean omitThis = ((LabelCell)cells.elementAt(i)).skip;
				if (! T) {
					if (showDividers && ! omitThis && i > 0) {
				if (dt.startsGroup) drawGridLine(g, dayFillLevelNumber, end, ((LabelCell)cells.elementAt(i)).dividerFlag, tickDash, dash1, dash2, dash3);
					}
				} else {
                
					// Mode 4 measures through measureWidth, which falls back to twice model.margin
					// at the last position; other modes use computeTickOffset directly.
					if (r == 4) {
						spaceAvailable = measureWidth(end, start);
					} else {
						spaceAvailable = OsWatcherReportWriter.computeTickOffset(xPositions, end, start, model.pointCount, model.leftMargin, (int)extent,  scale);
					}
					stringWidthForText = fontMetrics.stringWidth(cellText);
				        skipCell = false;
					nominalWidth = stringWidthForText;
					nominalWidth2 = stringWidthForText;
					if (mergeNext) {
						skipCell = true;
						mergeNext = false;
					} else if (i == 0 && spaceAvailable < nominalWidth) {

						// A first cell that does not fit is still drawn, but the second cell is
						// then skipped.
						mergeNext = true;
					} else if (i == cellBounds - 1) {

						// The last cell is dropped when it overlaps the previous one, when its
						// space plus model.margin is narrower than its text, or when its tick lies
						// beyond model.right minus model.margin.
						if (cellBounds >= 2) {
						lastLabel = (LabelCell)cells.elementAt(i - 1);
						String lastLabelText = lastLabel.text;
						int lastLabelStart = lastLabel.start;
						int lastLabelEnd = lastLabel.end;
						if (end >= lastLabelStart) {
							} else {
								fontMetrics.stringWidth(lastLabelText);
								// The overlap test adds this cell's own text width to the previous
								// cell's position.
								int lastEnd = xPositions[lastLabelEnd] +  stringWidthForText;
								if (xPositions[end] <= lastEnd) {
								skipCell = true;
								}
							}
						}

						if (spaceAvailable + model.margin < nominalWidth2) {
							skipCell = true;
						} else if (xPositions[end] > (model.right - model.margin)) {
							skipCell = true;
						}
					}
					switch (r) {
						case (1) :

							// Space 60 and text 20 give offset 20; text wider than its space
							// starts at the tick.
							if (spaceAvailable > stringWidthForText) {
								tickX = (spaceAvailable - stringWidthForText) / 2;
							} else {
								tickX = 0;
							}
						break;
						case (2) :


						tickX = 0;

						break;
						case (3) :

							tickX = 0;
                
							if (spaceAvailable > stringWidthForText) {
								tickX = (spaceAvailable - stringWidthForText) / 2;
							}
						break;
						// Centres on the tick itself, except when there is only one x position.
						case (4) :

							tickX = 0;
							if (xPositions.length != 1) {
								tickX = -(stringWidthForText / 2);
							}
						break;
						// Centres on the gap to the next position, else the previous gap, else
						// measureWidth: positions 100 and 140 with text 20 give -10 + 20 = 10, so
						// the text spans 110 to 130.
						case (5) :

                		                int len;
                		                halfNominal2 = stringWidthForText / 2;
                		                if (end + 1 < xPositions.length) {
                		                   	len = xPositions[end + 1] - xPositions[end];
                		                } else {
                		                   	if (end > 0) {
                                		            		len = xPositions[end] - xPositions[end - 1];
                                        		    	} else {
                                            				len = measureWidth(end, start);
                                        			}
                                			}
                                			if (len < 0) len = 0;
                                			tickX = (-halfNominal2) + (len / 2);
						break;
					}
					if (! skipCell) {
						int x = xPositions[end] + tickX;
						// Only the first cell is kept from starting left of x 0.
						if (i == 0 && x < 0) x = 0;

						g.drawString(cellText, x, y);
					}
				}
                        }
	        } else {
                    return;
                }
	}


	/**
	 * Draws a full-height vertical line at position col for levels that start groups; dateRowIndex
	 * is used as a level index into fields. The level's lineStyle, or the bold style for a major
	 * cell, selects stroke 1, 2 or 3, and other values keep the current stroke; dash1 is restored
	 * afterwards.
	 */
	private void drawGridLine(Graphics2D g, int dateRowIndex, int col, boolean major, ChartOverlay minorGrid, BasicStroke dash1, BasicStroke dash2, BasicStroke dash3) {
		int j;

		DateTick dt = (DateTick)fields.elementAt(dateRowIndex);
		if (dt.startsGroup) {
	                g.setColor(minorGrid.lineColor());
		     	j = dt.lineStyle;
		     	if (major) j = minorGrid.boldDash();
		     	switch (j) {
				case (1) :
					g.setStroke(dash1);
				     break;
				case (2) :
					g.setStroke(dash2);
				     break;
				case (3) :
					g.setStroke(dash3);
				     break;
		      	}
			g.drawLine(xPositions[col], model.top, xPositions[col], model.bottom - model.tickLength);
			g.setStroke(dash1);
		}
	}

	/**
	 * Gives each level above the last one that varies across the data a single cell spanning every
	 * date, labelled from that level's stored value, so a value shared by all dates is shown once.
	 */
	private void fillLevels()  {
		String text = "";

		int minimumTickLevel = findLastVaryingLevel();
		for(int i = minimumTickLevel + 1; i <= lastLevel; i++)  {
			int calendarField;
			DateTick dt = (DateTick)fields.elementAt(i);
			calendarField = dt.calendarField;
			calendar.setTime(model.dates[0]);
			calendar.get(calendarField);
			if (text.length() != 0) text += " ";
			text = getLabel(i, 0);
			// Levels with no matching row are skipped.
			int rowIndex = i - firstLevel + offset;
			if (rowIndex < rows.size()) {
			        LabelRow labelRow = (LabelRow)rows.elementAt(rowIndex);
			        LabelCell labelCell = new LabelCell(this, 0, model.dates.length - 1, text);
				labelRow.cells.addElement(labelCell);
			}
		}
	}

	/**
	 * Creates one empty row per level, so row index equals level - firstLevel; the defaults 0 and
	 * 5 give six rows.
	 */
	private void resetRows() {
		int h;
		rows = new Vector();
		h = rows.size();
		if (h != 0) {
			System.out.println("*** ERROR XLabelDim not cleared! ***");
			System.exit(1);
		}


		    	for (int i = firstLevel; i <= lastLevel; i++) {
				DateTick dt = (DateTick)fields.elementAt(i);
				LabelRow labelRow = new LabelRow(this, i, dt.index);
				rows.addElement((LabelRow)labelRow);
			}
	}

	/**
	 * One LevelTicks per level, in level order.
	 */
	private void resetTicks() {
		ticks.removeAllElements();
		for (int i = firstLevel; i <= lastLevel; i++) {
			LevelTicks levelTicks = new LevelTicks(this, i);
			ticks.addElement(levelTicks);
		}
	}

	/**
	 * Counts months from the first to the last date inclusive, capped at 12, and returns the
	 * longest of those names from level 4; ties keep the earlier month and a count of zero or less
	 * returns null. From November (month 10) to the next February (month 1): 12 + 1 + 1 - 10 = 4
	 * months.
	 */
	public final String getLongestMonthName() {
		String maxLabel = null;
		DateTick dt = (DateTick)fields.elementAt(4);
		calendar.setTime(model.dates[0]);
		int year1 = calendar.get(Calendar.YEAR);
		int month1 = calendar.get(Calendar.MONTH);
		calendar.setTime(model.dates[model.count - 1]);
		int year2 = calendar.get(Calendar.YEAR);
		int month2 = calendar.get(Calendar.MONTH);
		int yearDiff = year2 - year1;
		int monthDiff = (yearDiff * 12) + month2 + 1 - month1;
		if (monthDiff > 12) monthDiff = 12;
		int maxLength = 0;
		for (int i = 0; i < monthDiff; i++) {
			String monthLabel = dt.names[(month1 + i) % 12];
			if (maxLength < monthLabel.length()) {
				maxLength = monthLabel.length();
				maxLabel = monthLabel;
			}
		}
		return maxLabel;
	}

	/**
	 * Formats the level's stored value rather than reading the calendar.
	 */
	public final String getLabel(int rowIndex, int valueIndex) {
		DateTick dt = (DateTick)fields.elementAt(rowIndex);
		return formatLabel(rowIndex, dt.value, valueIndex);
	}

	/**
	 * For kind 3 on HOUR, value 0 becomes "12 " plus an am/pm name picked from the shared
	 * calendar's HOUR_OF_DAY, so the calendar must already hold the matching date; amPmIndex is
	 * recorded on the tick as a side effect.
	 */
	private String formatLabel(int rowIndex, int value, int valueIndex) {
		String label;
		DateTick dt = (DateTick)fields.elementAt(rowIndex);
		switch (dt.kind) {
		 	case 3 :
				label = Integer.toString(value);
			switch (dt.calendarField) {
		    		case Calendar.HOUR :
					if (value == 0) {
                				int hour = calendar.get(Calendar.HOUR_OF_DAY);
                				if (hour >= 12) {
                        				dt.amPmIndex = 1;
                				} else {
                        				dt.amPmIndex = 0;
                				}
						String am = Integer.toString(12);
						label = new String(am) + " " + dt.amPmNames[dt.amPmIndex];
					}
			        break;
			}
		    	break;
		    case 81 :
			    label = Integer.toString(value);
			    // Kind 81 turns a four-character value into an apostrophe and its last two digits,
			    // 1234 into '34, except at valueIndex 0.
			    if (valueIndex != 0) {
                	    		if (label.length() == 4) {
                                	label = "'" + label.substring(2, 4);
                	    		}
            		    }
		    break;

		    case 6 :
		    case 61 :
		    case 62 :

		    	// Named kinds index the level's names by the raw value.
		    	label = dt.names[value];
		    	break;
		    default:
			    label = Integer.toString(value);
		    break;
		}

		return label;
	}

	/**
	 * fieldIndex is only read and does not pick the level; null is returned unless level 3 has
	 * kind 4.
	 */
	private String getSpecialLabel(int fieldIndex, int fieldValue) {
		String label = null;
		fields.elementAt(fieldIndex);
		// day names always come from the day level
		DateTick dt = (DateTick)fields.elementAt(3);
		switch (dt.kind) {
	    		case 4 :

			    label = dt.names[fieldValue];
		    	break;
		}

		return label;
	}

	/**
	 * Uses level 3's subValue as the name index.
	 */
	private String getSpecialLabel() {
		int fieldValue;
		DateTick dt = (DateTick)fields.elementAt(3);
		fieldValue = dt.subValue;
		return getSpecialLabel(3, fieldValue);
	}

	/**
	 * Width of a cell span; outside wide dual mode, a span ending at the last position or starting
	 * past the array gets twice model.margin.
	 */
	private int measureWidth(int end, int start) {
		int nominalWidth;
		if (model.isWideMode() && model.isDual()) {
                	nominalWidth = OsWatcherReportWriter.computeTickOffset(xPositions, end, start, model.pointCount, model.leftMargin, (int)extent,  scale);
		} else {
			if (end != xPositions.length - 1 && start < xPositions.length) {
				nominalWidth = OsWatcherReportWriter.computeTickOffset(xPositions, end, start, model.pointCount, model.leftMargin, (int)extent,  scale);
			} else {
				nominalWidth = 2 * model.margin;
			}
		}
		return nominalWidth;
	}

	/**
	 * Converts an index count to pixels. With extent 600 and an index span (scale) of 100, each
	 * index is 6.0.
	 */
	private double toPixels(int value) {
		return  ((double)value) * (extent) / scale;
	}

	/**
	 * Measures how wide one period of level s is by comparing levels s to 5 on each date. The run
	 * from date 0 is passed over and the second run's index length is converted with toPixels; if
	 * that run reaches the data's end the longer of the two runs is used, and with no change at
	 * all the whole range is. Changes at indexes 5 and 29 give 24, which is 144.0 with extent 600
	 * and scale 100.
	 */
	public final double measurePeriod(int s) {
		int i;
		double dmax;
		if (! style.isVisible()) return 0.0d;
		if (model.count == 1) return toPixels(1);
		DateTick dt = (DateTick)fields.elementAt(s);
		// Levels s to 5 inclusive are compared, so fields must hold at least six levels.
		int length = 5 - s + 1;
                DateTick [] dateTicks = new DateTick [length];
		
		int[] fields = new int[length];
		int[] values = new int[length];

			for (int k = 0; k < length; k++) {
				dateTicks[k] = (DateTick)this.fields.elementAt(s + k);
				fields[k] = dateTicks[k].calendarField;
			}
			Calendar cal = Calendar.getInstance();
		cal.setTime(model.dates[0]);
		    int calendarField = dt.calendarField;
		    cal.get(calendarField);
		    for (int k = 0; k < length; k++) {
			values[k] = cal.get(fields[k]);
		    }
		    i = 0;
		    while (fieldsMatch(length, cal, fields, values)) {
			if (i == model.count - 1) return toPixels(i);
			cal.setTime(model.dates[++i]);
		    }
		    cal.get(calendarField);
		    for (int k = 0; k < length; k++) {
			values[k] = cal.get(fields[k]);
		    }
		    int firstMatch = i;
		    while (fieldsMatch(length, cal, fields, values)) {
			if (i == model.count - 1) {
			    dmax = i - firstMatch;
			    if (dmax > firstMatch) return toPixels(i - firstMatch);
			    return toPixels(firstMatch);	
			}
			cal.setTime(model.dates[++i]);
		    }
		    return toPixels(i - firstMatch);
	}

	private static boolean fieldsMatch (int n, Calendar calendar, int[] fields, int[] values) {
		 for (int i = 0; i < n; i++) {
			if (calendar.get(fields[i]) != values[i]) return false;
		 }
		 return true;
	}

	/**
	 * Difference in level s's field between dates 1 and 2, adding one cycle when the value wraps;
	 * fewer than three dates give -1. Minutes 55 then 5 give 5 + 60 - 55 = 10.
	 */
	public final int getPeriodGap(int s) {
		int j, k;
		if (model.count < 3) return -1;
		DateTick dt = (DateTick)fields.elementAt(s);
		int calendarField = dt.calendarField;
		calendar.setTime(model.dates[1]);
		k = calendar.get(calendarField);
		calendar.setTime(model.dates[2]);
		j = calendar.get(calendarField);
		if (j < k) switch (dt.calendarField) {
			case Calendar.HOUR_OF_DAY :
				j += 24;
			break;
			case Calendar.HOUR :
				j += 12;
			break;
			case Calendar.MINUTE :
			case Calendar.SECOND :
				j += 60;
			break;
			case Calendar.DAY_OF_MONTH :
				j += 31;
			break;
			case Calendar.MONTH :
				j += 12;
			break;
		}
		return Math.abs(j - k);
	}

	/**
	 * Finds the lowest level whose value changes both from date 0 to 1 and from 1 to 2, or -1;
	 * with exactly two dates it defers to findFirstStableLevel, and with fewer it returns -1.
	 */
	private int findFirstChangeLevel() {
		int i, x, y, z, calendarField;
		DateTick dt;
		boolean found;
		if (model.count == 2) return findFirstStableLevel();
		if (model.count < 3) return -1;
		found = false;
		for (i = firstLevel; i <= lastLevel; i++) {
			dt = (DateTick)fields.elementAt(i);
			calendarField = dt.calendarField;
			calendar.setTime(model.dates[0]);
			x = calendar.get(calendarField);
			calendar.setTime(model.dates[1]);
			y = calendar.get(calendarField);
			calendar.setTime(model.dates[2]);
			z = calendar.get(calendarField);
			if (x != y && y != z) {
				found = true;
				break;
			}
		}
		if (! found) return -1;
		return i;
	}

	/**
	 * Returns the first level whose value at date 1 (date 0 for a single date) differs from the
	 * last date's or, with three or more dates, from date 2's; -1 when every level matches.
	 */
	public final int findFirstStableLevel() {
		int i, x, y, calendarField;
		DateTick dt;
		boolean found;
		found = false;
		for (i = firstLevel; i <= lastLevel; i++) {
			dt = (DateTick)fields.elementAt(i);
			calendarField = dt.calendarField;
			if (model.dates.length > 1) {
				calendar.setTime(model.dates[1]);
			} else {
				calendar.setTime(model.dates[0]);
			}
			x = calendar.get(calendarField);
			calendar.setTime(model.dates[(model.count - 1)]);
			y = calendar.get(calendarField);
			if (x != y) {
				found = true;
				break;
			}
			if (model.count >= 3) {
				calendar.setTime(model.dates[2]);
				y = calendar.get(calendarField);
				if (y != x) {
					found = true;
					break;
				}
			}
		}
		if (! found) return -1;
		return i;
	}

	/**
	 * Scans down from lastLevel for the first level whose value differs between the first and last
	 * date; if none differs the result is firstLevel - 1, so fillLevels covers every level.
	 */
	public final int findLastVaryingLevel() {
		int i;
		DateTick dt;
		int calendarField, x, y;
		for (i = lastLevel; i >= firstLevel; i--) {
			dt = (DateTick)fields.elementAt(i);
			calendarField = dt.calendarField;
			calendar.setTime(model.dates[0]);
			x = calendar.get(calendarField);
			calendar.setTime(model.dates[(model.count  - 1)]);
			y = calendar.get(calendarField);
			if (x != y) {
				break;
			}
		}
		return i;
	}

	/**
	 * Nothing is drawn with zero dates or a hidden style; row text is drawn before the tick marks.
	 */
	public final void draw(Graphics2D g, HeaderBuilder headerDim, boolean T, ChartOverlay minorGrid, BasicStroke dash1, BasicStroke dash2, BasicStroke dash3) {
		if (model.count == 0 || ! style.isVisible()) return;
		drawRows(g, T, minorGrid, dash1, dash2, dash3);

		drawRowTicks(g, minorGrid);
	}

	/**
	 * When one period of the level below firstLevel is narrower than minLabelSpacing, picks a tick
	 * step from the table for its field, indexed by cellIndex. Width 3.0 gives index 3, so months
	 * step by 3, days by 7, hours by 3 and minutes or seconds by 5; an index past a table's range,
	 * or a negative one, clears fitting, and other fields keep their step.
	 */
	private void adjustTicksForSpacing() {
		double width;
		LevelTicks lt;
		int cellIndex;
		DateTick dt;

		int s = firstLevel - 1;
		if (s < 0) return;

		lt = (LevelTicks)ticks.elementAt(0);
		dt = (DateTick)fields.elementAt(s);
		if ((width = measurePeriod(s)) >= minLabelSpacing) return;
		if ((cellIndex = cellIndex(width, minLabelSpacing)) < 0) {
			fitting = false;
			return;
		}
		switch (dt.calendarField) {
			case Calendar.MONTH :
				if (cellIndex < 13) {
					lt.step = quarterTicks[cellIndex];
					return;
				}
				fitting = false;
			break;
			case Calendar.DAY_OF_MONTH :
				if (cellIndex < 8) {
					lt.step = weekTicks[cellIndex];
					return;
				}
				fitting = false;
			break;
			case Calendar.HOUR :
			case Calendar.HOUR_OF_DAY :
				if (cellIndex < 13) {
					lt.step = monthTicks[cellIndex];
					return;
				}
				fitting = false;
			break;
			case Calendar.MINUTE :
				if (cellIndex < 31) {
					lt.step = dayTicks[cellIndex];
					return;
				}
				fitting = false;
			break;
			case Calendar.SECOND :
				if (cellIndex < 31) {
					lt.step = dayTicks[cellIndex];
					return;
				}
				fitting = false;
			break;
		}
		return;
	}

	/**
	 * Marks each date where the field of the level below firstLevel changes, one mark per lt.step
	 * changes. The phase starts at (first value + 1) % step, so marks fall on values divisible by
	 * step when values rise by one: step 3 from value 4 gives phase 2, no mark at 5, then marks at
	 * 6, 9 and so on. Nothing is marked when firstLevel is 0 or no step fits.
	 */
	public final void buildTicks() {
		int calendarField, s, i;
		LevelTicks lt;
		DateTick dt;

		resetTicks();
			ticks.addElement(new LevelTicks(this, 0));
			// Element 0 is the entry resetTicks created for firstLevel, not the one appended just
			// above.
			lt = (LevelTicks)ticks.elementAt(0);
		s = firstLevel - 1;
		if (s < 0) return;
		dt = (DateTick)fields.elementAt(s);
		calendarField = dt.calendarField;
		calendar.setTime(model.dates[0]);
		dt.value = calendar.get(calendarField);
		adjustTicksForSpacing();
		if (! fitting) {
			return;
		}
		if (lt.step != 1) {
			calendar.setTime(model.dates[0]);
			int x = calendar.get(calendarField);
			int y = x;
			lt.phase = y + 1;
			lt.phase = lt.phase % lt.step;
		}
		for (i = 1; i < model.count; i++) {
				calendar.setTime(model.dates[i]);
				if (calendar.get(calendarField) != dt.value) {
					if (lt.phase == 0) {
						lt.marks.addElement(new TickMark(this, i));

					}
					lt.phase = (lt.phase + 1) % lt.step;
				}
				dt.value = calendar.get(calendarField);
		}
	}

	/**
	 * Builds every row's cells in one pass over the dates. The first level groups its changes by
	 * dt.step with the same phase rule as buildTicks and emits a cell when a group closes; each
	 * coarser level emits a cell whenever it or a coarser level changes. Each cell gets the index
	 * where its run began (add) and the index of the change. With day labels on, day-name cells go
	 * to minorCells, or take the place of number cells when the style is day only.
	 */
	public final void buildLabels() {
		long ts0, ts, ste;
		int calendarField;
		int en;
		String text;
		int i, j;
		int z;
		
		if (! style.isVisible()) return;
		if (fields.size() <= 0) return;
		DateTick dt = (DateTick)fields.elementAt(firstLevel);
		offset = 0;
		int itemHoldingCursor = firstLevel;
		dt = (DateTick)fields.elementAt(itemHoldingCursor);

		calendarField = dt.calendarField;
		calendar.setTime(model.dates[0]);
		dt.apply(calendar);
		if ((style.hasDayLabels() || style.isDayOnly()) && dt.calendarField == Calendar.DAY_OF_MONTH) {
			dt.applyAmPm(calendar);

		}
		dt.phase = 0;
		int[] add = new int[fields.size()];
		for (i = 0; i < fields.size(); i++) {
			add[i] = 0;
		}
		// Rows are rebuilt from scratch, one per level.
		resetRows();
		if (rows.size() <= 0) return;
		LabelRow labelRow;
		calendar.setTime(model.dates[0]);
		ts0 = calendar.getTimeInMillis();
		int firstLeafValue = calendar.get(calendarField);
		int amPmValue = 0;
		if ((! style.hasDayLabels() && ! style.isDayOnly()) || calendarField != Calendar.DAY_OF_MONTH) {
		} else {
			amPmValue = dt.subValue;
		}
		add[itemHoldingCursor] = 0;
		calendar.get(calendarField);
		if (dt.step != 1) {
			calendar.setTime(model.dates[0]);
			z = calendar.get(calendarField);
			dt.phase = z + 1;
			dt.phase = dt.phase % dt.step;
		}
		// When the first level is also the first to change on consecutive dates, row 0 is marked
		// both divider and primary.
		if (itemHoldingCursor == findFirstChangeLevel()) {
			labelRow = (LabelRow)rows.elementAt(0 + offset);
			labelRow.divider = true;
			labelRow.primary = true;
		}
		// Stepped levels and kinds 1 to 3 always make row 0 primary.
		if (dt.step != 1 || dt.kind == 3 || dt.kind == 2 || dt.kind == 1) {
			labelRow = (LabelRow)rows.elementAt(0 + offset);
			labelRow.primary = true;
		}
		// A change is also counted when more than stepMillis for the field has passed since the
		// last change, so a repeated field value after a gap still opens a new cell.
		long d = TimeSteps.stepMillis(dt.calendarField);
		for (i = 1; i < model.count; i++) {
			calendar.setTime(model.dates[i]);
			ts = calendar.getTimeInMillis();
			ste = ts - ts0;
			if (calendar.get(dt.calendarField) != dt.value || ste > d) {
			ts0 = ts;
			// A group is emitted only at a phase-0 change: with step 5 from value 3, the change to
			// 4 emits nothing and the change to 5 emits the cell labelled 3.
			if (dt.phase == 0) {
				text = formatLabel(itemHoldingCursor, firstLeafValue, add[itemHoldingCursor]);
			        labelRow = (LabelRow)rows.elementAt(0 + offset);
				if (! style.isDayOnly() || dt.calendarField != Calendar.DAY_OF_MONTH) labelRow.cells.addElement(new LabelCell(this, add[itemHoldingCursor], i, text));

				if ((style.hasDayLabels() || style.isDayOnly()) && dt.calendarField == Calendar.DAY_OF_MONTH) {
					text = getSpecialLabel(itemHoldingCursor, amPmValue);
					if (style.isDayOnly()) {
						labelRow.cells.addElement(new LabelCell(this, add[itemHoldingCursor], i, text));
					} else {
						labelRow.minorCells.addElement(new LabelCell(this, add[itemHoldingCursor], i, text));
					}
				}
			}

			// once a higher level changes, every level below it gets a new cell too
			boolean fdiff = false;
			int firstRowMinorTick = itemHoldingCursor;
			for (int n = lastLevel; n >= firstRowMinorTick + 1; n--) {
				dt = (DateTick)fields.elementAt(n);
				if ((style.hasDayLabels() || style.isDayOnly()) && dt.calendarField == Calendar.DAY_OF_MONTH) {
					dt.applyAmPm(calendar);
				}
				if (calendar.get(dt.calendarField) != dt.value || fdiff) {
					fdiff = true;
					text = getLabel(n, add[n]);
				        labelRow = (LabelRow)rows.elementAt(n - firstLevel + offset);
					if (! style.isDayOnly() || dt.calendarField != Calendar.DAY_OF_MONTH) labelRow.cells.addElement(new LabelCell(this, add[n], i, text));
					if ((style.hasDayLabels() || style.isDayOnly()) && dt.calendarField == Calendar.DAY_OF_MONTH) {
						text = getSpecialLabel();
						if (style.isDayOnly()) {
							labelRow.cells.addElement(new LabelCell(this, add[n], i, text));
						} else {
							labelRow.minorCells.addElement(new LabelCell(this, add[n], i, text));
						}
					}

					dt.apply(calendar);
					if ((style.hasDayLabels() || style.isDayOnly()) && dt.calendarField == Calendar.DAY_OF_MONTH) {
						dt.applyAmPm(calendar);
					}
					// add[n] now marks where this level's next run begins.
					add[n] = i;
				}
			}
			// dt is set back to the first level, which the code after the loop reads.
			dt = (DateTick)fields.elementAt(itemHoldingCursor);
			dt.apply(calendar);
			if ((style.hasDayLabels() || style.isDayOnly()) && calendarField == Calendar.DAY_OF_MONTH) {
				dt.applyAmPm(calendar);
			}
			// A new group starts only at a phase-0 change, recording its first value and start
			// index.
			if (dt.phase == 0) {
				firstLeafValue = dt.value;
				if ((style.hasDayLabels() || style.isDayOnly()) && calendarField == Calendar.DAY_OF_MONTH) {
					amPmValue = dt.subValue;
				}
				add[itemHoldingCursor] = i;
			}
			dt.phase = (dt.phase + 1) % dt.step;
			}
		}
		// After the loop i equals model.count, so closing cells end there; en is the highest level
		// whose value changes across the data.
		en = findLastVaryingLevel();
		// A stepped first level closes its open group here, and if the last value differs from the
		// group's first, an extra cell from i - 1 to i is added and closed.
		if (dt.step > 1) {

			text = formatLabel(itemHoldingCursor, firstLeafValue, add[itemHoldingCursor]);
			
			labelRow = (LabelRow)rows.elementAt(0 + offset);
			if (! style.isDayOnly() || dt.calendarField != Calendar.DAY_OF_MONTH) {
				labelRow.cells.addElement(new LabelCell(this, add[itemHoldingCursor], i, text));
			}

			if ((style.hasDayLabels() || style.isDayOnly()) && dt.calendarField == Calendar.DAY_OF_MONTH) {
				text = getSpecialLabel(itemHoldingCursor, amPmValue);
				if (style.isDayOnly()) {
					labelRow.cells.addElement(new LabelCell(this, add[itemHoldingCursor], i, text));
				} else {
					labelRow.minorCells.addElement(new LabelCell(this, add[itemHoldingCursor], i, text));
				}
			}
			if (dt.value != firstLeafValue) {
				text = formatLabel(itemHoldingCursor, dt.value, add[itemHoldingCursor]);
				if (! style.isDayOnly() || dt.calendarField != Calendar.DAY_OF_MONTH) labelRow.cells.addElement(new LabelCell(this, i - 1, i, text));
				if ((style.hasDayLabels() || style.isDayOnly()) && dt.calendarField == Calendar.DAY_OF_MONTH) {
					text = getSpecialLabel(itemHoldingCursor, dt.subValue);
					if (style.isDayOnly()) {
						labelRow.cells.addElement(new LabelCell(this, i - 1, i, text));
					} else {
						labelRow.minorCells.addElement(new LabelCell(this, i - 1, i, text));
					}
				}
				((LabelCell)labelRow.cells.elementAt(labelRow.cells.size() - 1)).close();
			}
		}
		// Open runs of levels up to en are closed; a stepped first level was already closed above,
		// so it is skipped. Levels above en are filled by fillLevels.
		z = itemHoldingCursor;
		if (dt.step > 1) z = itemHoldingCursor + 1;
		for (j = z; j <= en; j++) {

			dt = (DateTick)fields.elementAt(j);

			if (dt.phase == 0) {

				if (j == itemHoldingCursor) {
					text = formatLabel(itemHoldingCursor, firstLeafValue, add[itemHoldingCursor]);
				} else {
					text = getLabel(j, add[j]);
				}
				labelRow = (LabelRow)rows.elementAt(j - firstLevel + offset);
				int column = add[j];
   				if (! style.isDayOnly() || dt.calendarField != Calendar.DAY_OF_MONTH) labelRow.cells.addElement(new LabelCell(this, column, i, text));
				if ((style.hasDayLabels() || style.isDayOnly()) && dt.calendarField == Calendar.DAY_OF_MONTH) {
					if (j == itemHoldingCursor) {
						text = getSpecialLabel(itemHoldingCursor, amPmValue);
					} else {
						text = getSpecialLabel(j, dt.subValue);
					}
					if (style.isDayOnly()) {
						labelRow.cells.addElement(new LabelCell(this, column, i, text));
					} else {
						labelRow.minorCells.addElement(new LabelCell(this, column, i, text));
					}
				}
			}
		    }
		fillLevels();
	   	rows.elementAt(rows.size() - 1);
	}
}
