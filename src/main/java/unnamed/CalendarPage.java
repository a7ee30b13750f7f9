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
	private CalendarPage(CalendarIndex events) {
		prevMonthImage = "<img src='/images/calendario-previous-month.gif' border=0>";
		nextMonthImage = "<img src='/images/calendario-next-month.gif' border=0>";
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
		writeMonthTable(new CalendarDate());
		return build();
	}

	/**
	 * Render a month
	 * @param month
	 */
	private String renderMonth(CalendarDate month) {
		writeMonthTable(month);
		return build();
	}

	/**
	 * render a year
	 * @param year
	 */
	private String renderYear(int year) {
		table("border=0 cellspacing=0 cellpadding=0 width='100%'");
		row();
		for (CalendarDate current = new CalendarDate(year, 0, 1); current.getYear() == year; current.addField(Calendar.MONTH, 1)) {
			cellWithAttributes("align=center valign=top");
			writeMonthTable(current);
			endCell();
			if (current.getMonth() % 3 == 2) {
				endRow();
				row();
			}
		}
		endRow();
		endTable();
		return build();
	}

	/**
	 * render monthnames (links) for a year up until the given month (exclusive)
	 * @param month
	 */
	private String renderPreviousMonths(CalendarDate month) {
		CalendarDate m = new CalendarDate(month);
		for (int i = 0; i < month.getMonth(); i++) {
			m.setMonth(i);
			String url = monthUrl(m);
			linkWithAttributes("class=bL", url, YearMonth.getMonthNamePt(m.getMonth()));
			writeText("<br>", true);
		}
		return build();
	}

	/**
	 * render monthnames (links) for a year beginning with the month following the given one up until december
	 * @param month
	 */
	private String renderNextMonths(CalendarDate month) {
		CalendarDate m = new CalendarDate(month);
		for (int i = month.getMonth() + 1; i <= 11; i++) {
			m.setMonth(i);
			String url = monthUrl(m);
			linkWithAttributes("class=bL", url, YearMonth.getMonthNamePt(m.getMonth()));
			writeText("<br>", true);
		}
		return build();
	}

	/**
	 * renders a list of events for the month in a table
	 * @param month
	 */
	private String renderEventList(CalendarDate month) {
		if (!events.hasEventInMonth(month)) {
			writeText("<div align=center><center><p>Não existem eventos definidos para este mês.</p></center></div>", true);
			return build();
		}
		table("border=0 cellpadding=0 cellspacing=2");
		headerCell("class=calLH", "Dia");
		headerCell("class=calLH", "Evento");
		CalendarDate day = new CalendarDate(month);
		for (int i = 0; i < month.getDaysInMonth(); i++) {
			day.setDayOfMonth(i + 1);
			if (events.hasEventOn(day)) {
				row();
				String dayName = day.format2("dd");
				cell("class=calLV align=center valign=top", "<a name='" + dayName + "'>" + dayName + "</a>");
				cellWithAttributes("class=calLV align=left valign=top");
				List l = events.getEvents(day);
				for (int k = 0; k < l.size(); k++) {
					String evt = (String) l.get(k);
					if (k > 0)
						writeRaw("<br>");
					writeRaw(evt);
				}
				endCell();
				endRow();
			}
		}
		endTable();
		return build();
	}

	/**
	 * writes the table of days for the given month, weeks starting on monday
	 */
	private void writeMonthTable(CalendarDate month) {
		CalendarDate hoje = new CalendarDate();
		table("border=0 class=cal cellpadding=2 cellspacing=2");
		writeMonthHeader(month);
		CalendarDate currentDate = new CalendarDate(month);

		currentDate.setDayOfMonth(1);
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
			j = (j + 1) % 7;
			if (i > 2 && j == 0)
				endRow();
			if (j == 0)
				row();
			writeDayCell(hoje, currentDate, i, j);
		}

		for (int i = j + 1; i < 7; i++) {
			writeDayCell(hoje, currentDate, -1, i);
		}
		
		endRow();

		endTable();

	}

	/**
	 * writes the navigation row and the weekday names
	 */
	private void writeMonthHeader(CalendarDate month) {
		row();
		headerCellWithAttributes("colspan=7 class=cal");
		table("border=0 width='100%' class=cal cellpadding=0 cellspacing=2");
		row();
		headerCellWithAttributes("class=cal");
		writePrevLink(month);
		endHeaderCell();
		headerCellWithAttributes("class=cal align=left");
		writeMonthLink(month);
		endHeaderCell();
		headerCellWithAttributes("class=cal align=right");
		writeLink(month, month.format2("MM.yyyy"));
		endHeaderCell();
		headerCellWithAttributes("class=cal");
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
	private void writePrevLink(CalendarDate month) {
		CalendarDate prevMonth = new CalendarDate(month);
		writeLink(prevMonth.addField(Calendar.MONTH, -1), prevMonthImage);
	}

	/**
	 * write the link to the next month
	 * @param month
	 */
	private void writeNextLink(CalendarDate month) {
		CalendarDate nextMonth = new CalendarDate(month);
		writeLink(nextMonth.addField(Calendar.MONTH, 1), nextMonthImage);
	}

	/**
	 * write the month-name link
	 * @param month
	 */
	private void writeMonthLink(CalendarDate month) {
		writeLink(month, YearMonth.getMonthNamePt(month.getMonth()));
	}

	private void writeLink(CalendarDate month, String body) {
		StringBufferWriter href = new StringBufferWriter();
		href.append5("class='calE' href='");
		href.append5(monthUrl(month));
		href.append5("'");
		openLink("A", href.toString(), false);
		writeText(body, false);
		closeTag("A", false);
	}

	private void writeDayCell(CalendarDate month, CalendarDate day, int dayNumber, int dayOfWeek) {
		String cls = cellStyle(month, day, dayNumber, dayOfWeek);
		cellWithAttributes("class=" + cls);
		if (dayNumber == -1)
			writeText("&nbsp;", false);
		else if (events.hasEventOn(day)) {
			writeDayContent(day);
		} else {
			if (day.isBusinessDay())
				writeText("<span title='" + eventTitles(day) + "'>C</span>", false);
			else if (HolidayRegistry.isHoliday("PT",day))
				writeText("<span title='" + eventTitles(day) + "'>F</span>", false);
			else
				writeText(String.valueOf(dayNumber), false);
		}
		endCell();
	}

	/**
	 * @param day
	 * @return the names of the holidays on the given day, joined by " e "
	 */
	private static String eventTitles(CalendarDate day) {
		List hList = HolidayRegistry.getHolidays("PT",day);
		
		StringBuffer titles = new StringBuffer();
		for(Iterator i=hList.iterator();i.hasNext();) {
			Holiday h = (Holiday)i.next();
			if (titles.length()>0) titles.append(" e ");
			titles.append(h.getName());
		}
		return titles.toString();
	}

	private String cellStyle(CalendarDate month, CalendarDate currentDate, int dayNumber, int dayOfWeek) {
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

	private void writeDayContent(CalendarDate day) {
		String href = "href='" + dayUrl(day) + "'";
		if (day.isBusinessDay())
			linkWithAttributes("title='" + eventTitles(day) + "'", href, "C");
		else if (HolidayRegistry.isHoliday("PT",day))
			linkWithAttributes("title='" + eventTitles(day) + "'", href, "F");
		else
			linkWithAttributes(null, href, String.valueOf(day.getDay()));
	}

	private static String monthUrl(CalendarDate month) {
		return "/calendario.jsp?month=" + month.format2("yyyy-MM");
	}

	private String dayUrl(CalendarDate day) {
		return monthUrl(day) + "#" + day.format2("dd");
	}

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

		FileUtil.tailFile(f,((long)maxKb)<<10,this,false);
		
		endTable();
		return build();
	}
	
	private static char errorLevel = 'E';
	private static char warningLevel = 'W';
	private static char infoLevel = 'I';

	@Override
	public String processLine(String line) {
		if (line==null ||line.trim().length()==0)
			return line;
		String style = "style='color: black;'";
		if (line.charAt(0)=='[' && line.indexOf(']')!=line.lastIndexOf(']')) {
			rowCount++;
			writeEmptyElement(((rowCount%2)==0)?"style='background: #CCCCCC;'":"");
			String lbl = line.substring(0,line.indexOf("]")+1);
			char c = Character.toUpperCase(lbl.charAt(1));
			switch(c) {
				case 'E' : style = "style='color: red;'"; break;
				case 'W' : style = "style='color: orange;'"; break;
				case 'I' : style = "style='color: blue;'"; break;
				default : style = "style='color: gray;'";
			}
			int idx = line.lastIndexOf(']');	
			// tokens alternate between bracketed fields and the text between them
			StringTokenizer tk = new StringTokenizer(line.substring(0,idx+1),"[]");
			String l = tk.nextToken();
			cell("align=center nowrap "+style,l);
			tk.nextToken();
			l = tk.nextToken();
			cell("align=center nowrap "+style,l);
			if (tk.hasMoreTokens()) {
				tk.nextToken();
				l = tk.nextToken();
				if (ParamValidator.isNumeric(l.trim())) {
					cell("align=right nowrap "+style,l);
					tk.nextToken();
					l = tk.nextToken();
				} else {
					cell("nowrap","&nbsp;");
				}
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
					if (l.indexOf("/")==-1 && ParamValidator.isNumeric(l.trim())) {
						cell("nowrap "+style,l);
					} else if (l.indexOf("/")!=-1 && ParamValidator.isNumeric(l.substring(l.indexOf("/")+1)) && ParamValidator.isNumeric(l.substring(0,l.indexOf("/")))) {
						cell("nowrap "+style,l);
					}
				} else {
					cell("nowrap","&nbsp;");
				}
			} else {
				cell("nowrap","&nbsp;");
				cell("nowrap","&nbsp;");
				cell("nowrap","&nbsp;");
				cell("nowrap","&nbsp;");
			}
			cell(style,line.substring(idx+1));
		} else {
			if (line.indexOf("Exception")!=-1 || line.indexOf("\tat ")!=-1)
				style = "style='color: red;'";
			if (line.indexOf("\tat")==-1) {
				rowCount++;
				writeEmptyElement(((rowCount%2)==0)?"style='background: #CCCCCC;'":"");
				cellWithAttributes("colspan=7 "+style);
				if (line.indexOf("Exception")!=-1 || line.indexOf("\tat")!=-1)
					writeText("<PRE>",false);
			}
			writeText(line,true);
		}
		return line;
	}
	
}
