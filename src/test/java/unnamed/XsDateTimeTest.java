package unnamed;

import static org.junit.Assert.assertEquals;

import java.sql.Timestamp;

import org.junit.Test;

public class XsDateTimeTest {

    @Test
    public void dateTimeWithOffsetRoundTrips() {
        XsDateTime parsed = XsDateTime.parse("2024-03-31T10:15:30.250+02:00");
        assertEquals("2024-03-31T10:15:30.250+02:00", parsed.toString());
        assertEquals(parsed, XsDateTime.parse(parsed.toString()));
        // the same instant, written in UTC
        assertEquals(0, parsed.compareTo(XsDateTime.parse("2024-03-31T08:15:30.250Z")));
    }

    @Test
    public void utcAndDateOnlyForms() {
        assertEquals("2024-03-31T10:15:30.000Z", XsDateTime.parse("2024-03-31T10:15:30Z").toString());
        assertEquals("2024-03-31-05:30", XsDateTime.parse("2024-03-31-05:30").toString());
        assertEquals("2024-12-01", XsDateTime.parse("2024-12-01").toString());
    }

    @Test(expected = NumberFormatException.class)
    public void notADateTime() {
        XsDateTime.parse("31/03/2024");
    }

    @Test
    public void timestampTextKeepsMicroseconds() {
        TimestampFormat t = new TimestampFormat("2024-05-06-07.08.09.123456", "yyyy-MM-dd-HH.mm.ss.SSSSSS", true);
        assertEquals("2024-05-06-07.08.09.123456", t.toString());
        assertEquals("0001-01-01-00.00.00.000000", TimestampFormat.EPOCH.toString());
        Timestamp sql = Timestamp.valueOf("2024-05-06 07:08:09.123456789");
        assertEquals("2024-05-06 07:08:09.123456789", new TimestampFormat(sql, "yyyy-MM-dd HH:mm:ss.SSSSSSSSS", false).toString());
        Timestamp micros = Timestamp.valueOf("2024-05-06 07:08:09.000456");
        assertEquals(micros.getTime(), new TimestampFormat(micros, "yyyy-MM-dd HH:mm:ss.SSSSSS", false).getTime());
    }

    @Test(expected = PreviousTimestampFormat.class)
    public void moreThanNineFractionDigitsIsRejected() {
        new TimestampFormat("2024-05-06 07:08:09.1234567890", "yyyy-MM-dd HH:mm:ss.SSSSSSSSSS", true);
    }

    @Test
    public void formattedDateDropsTheTime() {
        FormattedDate day = new FormattedDate(new MutableDate(2024, 7, 15, 13, 45, 10, 5));
        assertEquals("2024-08-15", day.toString());
        assertEquals("2024-08-15 00:00:00", day.formatDateTime());
        assertEquals("2024-08-15 00:00:00", new FormattedDate("2024-08-15").formatDateTime());
    }
}
