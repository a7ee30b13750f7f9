/*
 * Renders HTML through the inherited HtmlBuilder: Monday-to-Sunday month grids, a year of twelve
 * grids, month-name link lists, a per-day event table, and the tail of a log file as a table. Day
 * cells are styled from today's date, the CalendarIndex of events and the PT holiday rules. They
 * link to the month page, whose event table has one anchor per day. Each render method writes into
 * the builder and returns rewind(). For logs, renderLog hands this object to FileUtils.tailFile as
 * the LineProcessor, and processLine writes one row per line.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

/**
 * A calendar page
 */
public class CalendarPage extends HtmlBuilder implements LineProcessor {

	/**
	 * Creates a new calendar from the given index
	 * @param events
	 */
	public CalendarPage(CalendarIndex events) {
		prevMonthImage = "<img src='/images/calendario-previous-month.gif' border=0>";
		nextMonthImage = "<img src='/images/calendario-next-month.gif' border=0>";
		// Every day cell queries events, so a null index is rejected here instead of partway
		// through a table.
		if (events == null)
			throw new NullPointerException("events cannot be null");
		this.events=events;
	}

	private String prevMonthImage;
	private String nextMonthImage;
	private CalendarIndex events = null;

	/**
	 * Render the current month
	 */
	private String renderCurrentMonth() {
		writeMonthTable(new MutableDate());
		return rewind();
	}

	/**
	 * Render a month
	 * @param month
	 */
	public String renderMonth(MutableDate month) {
		writeMonthTable(month);
		return rewind();
	}

	/**
	 * render a year
	 * @param year
	 */
	private String renderYear(int year) {
		table("border=0 cellspacing=0 cellpadding=0 width='100%'");
		row();
		for (MutableDate current = new MutableDate(year, 0, 1); current.getYear() == year; current.addField(Calendar.MONTH, 1)) {
			writeAndSync("align=center valign=top");
			writeMonthTable(current);
			endCell();
			// Month indexes 2, 5, 8 and 11 close the row and open another, giving rows of three
			// months; the loop ends once addField moves the date out of the year.
			if (current.getMonth() % 3 == 2) {
				endRow();
				row();
			}
		}
		endRow();
		endTable();
		return rewind();
	}

	/**
	 * render monthnames (links) for a year up until the given month (exclusive)
	 * @param month
	 */
	private String renderPreviousMonths(MutableDate month) {
		// Works on a copy so the caller's month is unchanged; for month index 0 nothing is
		// written.
		MutableDate m = new MutableDate(month);
		for (int i = 0; i < month.getMonth(); i++) {
			m.setMonth(i);
			String url = monthUrl(m);
			linkWithAttributes("class=bL", url, YearMonth.getMonthNamePt(m.getMonth()));
			appendMaybeLine("<br>", true);
		}
		return rewind();
	}

	/**
	 * render monthnames (links) for a year beginning with the month following the given one up until december
	 * @param month
	 */
	private String renderNextMonths(MutableDate month) {
		MutableDate m = new MutableDate(month);
		for (int i = month.getMonth() + 1; i <= 11; i++) {
			m.setMonth(i);
			String url = monthUrl(m);
			linkWithAttributes("class=bL", url, YearMonth.getMonthNamePt(m.getMonth()));
			appendMaybeLine("<br>", true);
		}
		return rewind();
	}

	/**
	 * renders a list of events for the month in a table
	 * @param month
	 */
	private String renderEventList(MutableDate month) {
		if (!events.hasEventInMonth(month)) {
			appendMaybeLine("<div align=center><center><p>Não existem eventos definidos para este mês.</p></center></div>", true);
			return rewind();
		}
		table("border=0 cellpadding=0 cellspacing=2");
		headerCell("class=calLH", "Dia");
		headerCell("class=calLH", "Evento");
		MutableDate day = new MutableDate(month);
		for (int i = 0; i < month.getDaysInMonth(); i++) {
			day.setDayOfMonth(i + 1);
			if (events.hasEventOn(day)) {
				row();
				String dayName = day.format2("dd");
				// The anchor name is the two-digit day, the same fragment dayUrl appends, so links
				// from the grid jump to this row.
				cell("class=calLV align=center valign=top", "<a name='" + dayName + "'>" + dayName + "</a>");
				writeAndSync("class=calLV align=left valign=top");
				List l = events.getEvents(day);
				for (int k = 0; k < l.size(); k++) {
					String evt = (String) l.get(k);
					if (k > 0)
						append5("<br>");
					append5(evt);
				}
				endCell();
				endRow();
			}
		}
		endTable();
		return rewind();
	}

	/**
	 * writes the table of days for the given month, weeks starting on monday
	 */
	private void writeMonthTable(MutableDate month) {
		// Today's date, passed in writeDayCell's month parameter so cellStyle can compare each day
		// against today.
		MutableDate hoje = new MutableDate();
		table("border=0 class=cal cellpadding=2 cellspacing=2");
		writeMonthHeader(month);
		MutableDate currentDate = new MutableDate(month);

		currentDate.setDayOfMonth(1);
		// Column index of the 1st with Monday as 0, matching the seg…dom header; with Calendar
		// numbering (Sunday 1, Monday 2) a Sunday gives (1 - 2 + 7) % 7 = 6, and the + 7 keeps the
		// result non-negative.
		int firstDayInMonth = (currentDate.getDayOfWeek() - 2 + 7) % 7;
		int j = firstDayInMonth;
		row();
		if (firstDayInMonth > 0) {
			for (int i = 0; i < firstDayInMonth; i++) {
				writeDayCell(hoje, currentDate, -1, i);
			}
		}
		writeDayCell(hoje, currentDate, 1, j);

		for (int i = 2; i <= currentDate.getDaysInMonth(); i++) {
			currentDate.setDayOfMonth(i);
			// Column j wraps to 0 on each Monday, closing the current week row and opening the
			// next before the day is written.
			j = (j + 1) % 7;
			if (j == 0)
				endRow();
			if (j == 0)
				row();
			writeDayCell(hoje, currentDate, i, j);
		}

		// Pads the last week to seven cells, e.g. a month ending in column 3 gets three blanks,
		// styled with currentDate left on the last day.
		for (int i = j + 1; i < 7; i++) {
			writeDayCell(hoje, currentDate, -1, i);
		}
		
		endRow();

		endTable();

	}

	/**
	 * writes the navigation row and the weekday names
	 */
	private void writeMonthHeader(MutableDate month) {
		row();
		headerCell("colspan=7 class=cal");
		table("border=0 width='100%' class=cal cellpadding=0 cellspacing=2");
		row();
		headerCell("class=cal");
		writePrevLink(month);
		endHeaderCell();
		headerCell("class=cal align=left");
		writeMonthLink(month);
		endHeaderCell();
		headerCell("class=cal align=right");
		writeLink(month, month.format2("MM.yyyy"));
		endHeaderCell();
		headerCell("class=cal");
		writeNextLink(month);
		endHeaderCell();
		endRow();
		endTable();

		endHeaderCell();
		endRow();
		row();
		cell("class=calH", "seg");
		cell("class=calH", "ter");
		cell("class=calH", "qua");
		cell("class=calH", "qui");
		cell("class=calH", "sex");
		cell("class=calHW", "sáb");
		cell("class=calHW", "dom");
		endRow();
	}

	/**
	 * write the link to the previous month
	 * @param month
	 */
	private void writePrevLink(MutableDate month) {
		MutableDate prevMonth = new MutableDate(month);
		// addField works on a copy and its result is passed on, so the month used by the rest of
		// the header is not shifted.
		writeLink(prevMonth.addField(Calendar.MONTH, -1), prevMonthImage);
	}

	/**
	 * write the link to the next month
	 * @param month
	 */
	private void writeNextLink(MutableDate month) {
		MutableDate nextMonth = new MutableDate(month);
		writeLink(nextMonth.addField(Calendar.MONTH, 1), nextMonthImage);
	}

	/**
	 * write the month-name link
	 * @param month
	 */
	private void writeMonthLink(MutableDate month) {
		writeLink(month, YearMonth.getMonthNamePt(month.getMonth()));
	}

	private void writeLink(MutableDate month, String body) {
		StringBufferWriter href = new StringBufferWriter();
		href.append5("class='calE' href='");
		href.append5(monthUrl(month));
		href.append5("'");
		openTagWithAttr("A", href.toString(), false);
		appendMaybeLine(body, false);
		closeTag("A", false);
	}

	private void writeDayCell(MutableDate month, MutableDate day, int dayNumber, int dayOfWeek) {
		String cls = cellStyle(month, day, dayNumber, dayOfWeek);
		writeAndSync("class=" + cls);
		// Content by priority: blank for padding, a link when the day has events, otherwise C for
		// carnival, F for a PT holiday, or the plain day number.
		if (dayNumber == -1)
			appendMaybeLine("&nbsp;", false);
		else if (events.hasEventOn(day)) {
			writeDayContent(day);
		} else {
			if (day.isCarnival())
				appendMaybeLine("<span title='" + eventTitles(day) + "'>C</span>", false);
			else if (HolidayRegistry.isHoliday("PT",day))
				appendMaybeLine("<span title='" + eventTitles(day) + "'>F</span>", false);
			else
				appendMaybeLine(String.valueOf(dayNumber), false);
		}
		endCell();
	}

	/**
	 * @param day
	 * @return the names of the holidays on the given day, joined by " e "
	 */
	private static String eventTitles(MutableDate day) {
		// Joins the PT holiday names, e.g. holidays A and B give "A e B"; a day with no holidays
		// gives an empty title.
		List hList = HolidayRegistry.getHolidays("PT",day);
		
		StringBuffer titles = new StringBuffer();
		for(Iterator i=hList.iterator();i.hasNext();) {
			Holiday h = (Holiday)i.next();
			if (titles.length()>0) titles.append(" e ");
			titles.append(h.getValue());
		}
		return titles.toString();
	}

	private String cellStyle(MutableDate month, MutableDate currentDate, int dayNumber, int dayOfWeek) {
		// Padding cells are styled by column: Monday to Friday use cal or calCWeek, weekend
		// columns calW or calCW, the C form when currentDate (day 1 or the last day) is in today's
		// week. Real days: events give calE, working days calW/calCW/calCWT, other days
		// cal/calCWeek/calCWeekT, the T form marking today.
		if (dayNumber == -1) {
			if (dayOfWeek < 5)
				if (currentDate.isSameWeek(month))
					return "calCWeek";
				else
					return "cal";
			else if (currentDate.isSameWeek(month))
				return "calCW";
			else
				return "calW";
		} else if (events.hasEventOn(currentDate))
			return "calE";
		else if (currentDate.isWorkingDayIn("PT"))
			if (currentDate.isSameWeek(month))
				if (currentDate.isSameDay(month))
					return "calCWT";
				else
					return "calCW";
			else
				return "calW";
		else if (currentDate.isSameWeek(month))
			if (month.isSameDay(currentDate))
				return "calCWeekT";
			else
				return "calCWeek";
		else
			return "cal";
	}

	private void writeDayContent(MutableDate day) {
		String href = dayUrl(day);
		// Days with events keep the carnival or holiday letter, now as link text, with the holiday
		// names as tooltip.
		if (day.isCarnival())
			linkWithAttributes("title='" + eventTitles(day) + "'", href, "C");
		else if (HolidayRegistry.isHoliday("PT",day))
			linkWithAttributes("title='" + eventTitles(day) + "'", href, "F");
		else
			linkWithAttributes(null, href, String.valueOf(day.getDay()));
	}

	private static String monthUrl(MutableDate month) {
		return "/calendario.jsp?month=" + month.format2("yyyy-MM");
	}

	private String dayUrl(MutableDate day) {
		return monthUrl(day) + "#" + day.format2("dd");
	}

	/**
	 * Leaves events null; the calendar methods dereference it, so this constructor only suits the
	 * log rendering.
	 */
	public CalendarPage() {
		super();
	}
	
	// log renderer....
	private int rowCount = 0;
	
	public String renderLog(File f,int maxKb) throws IOException,InterruptedException {
		table("border=0 cellpadding=2 cellspacing=1 width=100%");
		
		// write column headers
		row();
		headerCell("style='background: darkblue;'", "");
		headerCell("style='background: darkblue; color: white;'", "Date / Time");
		headerCell("style='background: darkblue; color: white;'", "Ellapsed");
		headerCell("style='background: darkblue; color: white;'", "App");
		headerCell("style='background: darkblue; color: white;'", "Trx");
		headerCell("style='background: darkblue; color: white;'", "Utilizador");
		headerCell("align=left style='background: darkblue; color: white;'", "&nbsp;&nbsp;Message");
		endRow();

		// maxKb is widened to long before the shift, so << 10 yields bytes without int overflow,
		// e.g. 512 becomes 524288.
		FileUtils.tailFile(f,((long)maxKb)<<10,this,false);
		
		endTable();
		return rewind();
	}
	
	private static char errorLevel = 'E';
	private static char warningLevel = 'W';
	private static char infoLevel = 'I';

	@Override
	public String processLine(String line) {
		if (line==null ||line.trim().length()==0)
			return line;
		String style = "style='color: black;'";
		// A header line starts with '[' and has at least two ']'; anything else is continuation
		// text or a stack trace.
		if (line.charAt(0)=='[' && line.indexOf(']')!=line.lastIndexOf(']')) {
			rowCount++;
			// rowCount persists between calls, so the grey striping continues across every row
			// this object renders.
			writeEmptyElement(((rowCount%2)==0)?"style='background: #CCCCCC;'":"");
			String lbl = line.substring(0,line.indexOf("]")+1);
			char c = Character.toUpperCase(lbl.charAt(1));
			switch(c) {
				case 'E' : style = "style='color: red;'"; break;
				case 'W' : style = "style='color: orange;'"; break;
				case 'I' : style = "style='color: blue;'"; break;
				default : style = "style='color: gray;'";
			}
			int idx = LogPageRenderer.headerEndIndex(line);	
			// tokens alternate between bracketed fields and the text between them
			StringTokenizer tk = new StringTokenizer(line.substring(0,idx+1),"[]");
			// Brackets are dropped as delimiters, so the first token is the first bracketed field
			// (under the blank heading) and every second token is the gap text between fields,
			// which is skipped.
			String l = tk.nextToken();
			cell("align=center nowrap "+style,l);
			tk.nextToken();
			l = tk.nextToken();
			cell("align=center nowrap "+style,l);
			if (tk.hasMoreTokens()) {
				tk.nextToken();
				l = tk.nextToken();
				// A numeric third field is the elapsed time; otherwise the elapsed cell is blank
				// and the same token is tried as App.
				if (TextUtils.isNumeric(l.trim())) {
					cell("align=right nowrap "+style,l);
					if (tk.hasMoreTokens()) {
						tk.nextToken();
						l = tk.nextToken();
					} else {
						// &nbsp; differs from its upper-case form, so App then stays blank and the
						// Trx cell shows the blank.
						l = "&nbsp;";
					}
				} else {
					cell("nowrap","&nbsp;");
				}
				// App is a field with no lower-case letters, taken only when another field follows
				// to serve as Trx.
				if (l.toUpperCase().equals(l) && tk.hasMoreTokens()) {
					cell("nowrap "+style,l);
					tk.nextToken();
					l = tk.nextToken();
				} else {
					cell("nowrap","&nbsp;");
				}
				cell("nowrap "+style,l);
				if (tk.hasMoreTokens()) {
					tk.nextToken();
					l = tk.nextToken();
					// The user value must be a number or two numbers around '/'; any other value
					// writes no cell.
					if (l.indexOf("/")==-1 && TextUtils.isNumeric(l.trim())) {
						cell("nowrap "+style,l);
					} else if (l.indexOf("/")!=-1 && TextUtils.isNumeric(l.substring(l.indexOf("/")+1)) && TextUtils.isNumeric(l.substring(0,l.indexOf("/")))) {
						cell("nowrap "+style,l);
					}
				} else {
					cell("nowrap","&nbsp;");
				}
			} else {
				// With only two fields, elapsed, App, Trx and user are blank, keeping seven cells
				// in the row.
				cell("nowrap","&nbsp;");
				cell("nowrap","&nbsp;");
				cell("nowrap","&nbsp;");
				cell("nowrap","&nbsp;");
			}
			cell(style,line.substring(idx+1));
		} else {
			if (line.indexOf("Exception")!=-1 || line.indexOf("\tat ")!=-1)
				style = "style='color: red;'";
			// Stack frame lines open no row; they are appended to the cell of the preceding line,
			// keeping a trace together.
			if (line.indexOf("\tat")==-1) {
				rowCount++;
				writeEmptyElement(((rowCount%2)==0)?"style='background: #CCCCCC;'":"");
				writeAndSync("colspan=7 "+style);
				// Here the line has no \tat, so only Exception opens the <PRE>.
				if (line.indexOf("Exception")!=-1 || line.indexOf("\tat")!=-1)
					appendMaybeLine("<PRE>",false);
			}
			appendMaybeLine(line,true);
		}
		return line;
	}
	
}
