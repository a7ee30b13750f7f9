package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.PrintWriter;
import java.util.Arrays;

import org.junit.Test;

public class CalendarPageTest {

    // calendario.xml is read from the working directory (the project root)
    private final CalendarIndex events = new CalendarIndex();

    @Test
    public void eventsOfCalendarioXml() {
        assertEquals(Arrays.asList("Comunicação das faturas de janeiro", "Entrega da declaração periódica do IVA"),
                events.getEvents(new MutableDate(2025, 1, 12)));
        assertEquals(Arrays.asList("Fim do prazo de entrega do SAF-T de <b>dezembro</b>"),
                events.getEvents(new MutableDate(2025, 0, 31)));
        assertTrue(events.hasEventOn(new MutableDate(2025, 3, 25)));
        assertFalse(events.hasEventOn(new MutableDate(2025, 3, 24)));
        assertNull(events.getEvents(new MutableDate(2025, 3, 24)));
        assertTrue(events.hasEventInMonth(new MutableDate(2025, 1, 1)));
        assertFalse(events.hasEventInMonth(new MutableDate(2025, 2, 1)));
    }

    @Test
    public void monthCalendarMarksHolidaysAndEvents() {
        CalendarPage page = new CalendarPage(events);
        String april = page.renderMonth(new MutableDate(2025, 3, 1));
        assertTrue(april, april.contains("<A class='calE' href='/calendario.jsp?month=2025-04'>abril</A>"));
        // 1 April 2025 is a Tuesday: one empty cell first
        assertTrue(april, april.contains("<TR>\n<TD class=cal>&nbsp;</TD>\n<TD class=cal>1</TD>".replace("\n", TextAppender.LINE_SEPARATOR)));
        assertTrue(april, april.contains("<span title='Sexta Feira Santa'>F</span>"));
        // 25 April: holiday with an event, linked to the event list
        assertTrue(april, april.contains("<a title='Dia da Liberdade' href='/calendario.jsp?month=2025-04#25'>F</a>"));
        // the builder is emptied after each render
        String april2 = page.renderMonth(new MutableDate(2025, 3, 1));
        assertEquals(april, april2);
    }

    @Test
    public void logPageColoursErrorLines() throws Exception {
        File log = File.createTempFile("calendar-page", ".log");
        log.deleteOnExit();
        PrintWriter out = new PrintWriter(log, "ISO-8859-1");
        out.println("[I] [2025-01-02 09:59:59] [130] pronto");
        out.println("[E] [2025-01-02 10:00:00] [120] [APP] [TRX1] falhou");
        out.println("java.lang.RuntimeException: boom");
        out.close();
        String html = new CalendarPage().renderLog(log, 1);
        assertTrue(html, html.contains("<TD align=center nowrap style='color: red;'>2025-01-02 10:00:00</TD>"));
        assertTrue(html, html.contains("<TD align=right nowrap style='color: blue;'>130</TD>"));
        assertTrue(html, html.contains("<TD align=right nowrap style='color: red;'>120</TD>"));
        assertTrue(html, html.contains("<PRE>java.lang.RuntimeException: boom"));
    }
}
