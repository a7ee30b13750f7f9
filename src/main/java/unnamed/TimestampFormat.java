/*
 * Date-time value whose fraction of a second is held as a separate nanosecond count of up to nine
 * digits. Each of the three main constructors hands the full pattern to MutableDate and builds
 * calendar2 from the pattern without its S run. It records that run and its separator via
 * isWorkingDayOf, then sets nanos from the parsed text, the Date or the Timestamp. formatTime
 * joins calendar2's default text, the separator and the leading nanos digits, and formatDefault is
 * routed to it.
 */
package unnamed;

import java.sql.Timestamp;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class TimestampFormat extends MutableDate {

   private static final char FRACTION_CHAR = 'S';

   /**
    * Group 1 is any run of space or punctuation separators, group 2 the S run; the same pattern is
    * written inline in isHolidayIn and isWorkingDayOf.
    */
   private static final String FRACTION_REGEX = "([ .,:;_\\-/\\\\]*)(S+)";

   private static String DEFAULT_FRACTION;

   private static String DEFAULT_PATTERN;

   public static final TimestampFormat EPOCH;

   private MutableDate calendar2;

   private String separator = ".";

   private String fractionPattern = DEFAULT_FRACTION;

   private long nanos;

   static {
      DEFAULT_FRACTION = "SSSSSS";
      DEFAULT_PATTERN = "yyyy-MM-dd-HH.mm.ss.SSSSSS";
      // EPOCH is built last because the instance initialiser copies DEFAULT_FRACTION into
      // fractionPattern, which must already be set.
      EPOCH = new TimestampFormat("0001-01-01-00.00.00.000000", TimestampFormat.DEFAULT_PATTERN, false);
   }

   public TimestampFormat() {
      this(TimestampFormat.DEFAULT_PATTERN, false);
   }

   private TimestampFormat(String pattern) {
      this(pattern, false);
   }

   private TimestampFormat(String pattern, boolean lenient) {
      // Starts from the current time.
      this(new Date(), pattern, false);
   }

   public TimestampFormat(String value, String pattern, boolean lenient) {
      super(value, pattern, lenient);
      this.calendar2 = new MutableDate(value, TimestampFormat.isHolidayIn(pattern), lenient);
      // isWorkingDayOf must run before isHolidayEither, which reads the length of fractionPattern.
      this.isWorkingDayOf(pattern);
      this.nanos = this.isHolidayEither(value, pattern);
   }

   private TimestampFormat(Date date) {
      this(date, TimestampFormat.DEFAULT_PATTERN, false);
   }

   private TimestampFormat(Date date, String pattern) {
      this(date, pattern, false);
   }

   private TimestampFormat(Date date, String pattern, boolean lenient) {
      super(date, pattern, lenient);
      this.calendar2 = new MutableDate(date, TimestampFormat.isHolidayIn(pattern), lenient);
      this.isWorkingDayOf(pattern);
      this.setFromTimestamp2(new MutableDate(date));
   }

   private TimestampFormat(Timestamp timestamp) {
      this(timestamp, TimestampFormat.DEFAULT_PATTERN, false);
   }

   private TimestampFormat(Timestamp timestamp, String pattern) {
      this(timestamp, pattern, false);
   }

   public TimestampFormat(Timestamp timestamp, String pattern, boolean lenient) {
      super(TimestampFormat.toCalendar(timestamp, pattern, false), pattern, false);
      this.calendar2 = new MutableDate(timestamp, TimestampFormat.isHolidayIn(pattern), false);
      this.isWorkingDayOf(pattern);
      this.setFromTimestamp(timestamp);
   }

   private static MutableDate toCalendar(Timestamp timestamp, String pattern, boolean lenient) {
      MutableDate calendar = new MutableDate();
      calendar.setPattern(pattern);
      calendar.setLenient2(lenient);
      calendar.setMillis(timestamp.getTime());
      int timestampNanos = timestamp.getNanos();
      // only a sub-millisecond part is carried over as milliseconds
      if (timestampNanos >= 1000 && timestampNanos < 1000000) {
         // Within this range the integer division yields 0, e.g. 443146 ns sets the millisecond
         // field to 0.
         calendar.setMilliseconds(timestampNanos / 1000000);
      }

      return calendar;
   }

   // Parses the fraction digits of the value and scales them to nanoseconds.
   private long isHolidayEither(String value, String pattern) {
      // Assumes the digits sit at the same offset in value as the S run in pattern and run to its
      // end; e.g. default pattern and value ending .000123 give start 20, parsed 123, times 10^3 =
      // 123000 ns. Other trailing text raises NumberFormatException.
      Matcher matcher = Pattern.compile("S+").matcher(pattern);
      if (matcher.find()) {
         String digits = value.substring(matcher.start());
         long parsed = Long.parseLong(digits);
         if (this.fractionPattern.length() == 9) {
            return parsed;
         }
         return parsed * (long) Math.pow(10.0, 9 - digits.length());
      }

      return 0L;
   }

   // Removes the fraction part (and its separator) from the pattern.
   private static String isHolidayIn(String pattern) {
      // E.g. yyyy-MM-dd-HH.mm.ss.SSSSSS becomes yyyy-MM-dd-HH.mm.ss.
      return pattern.replaceAll("([ .,:;_\\-/\\\\]*)(S+)", "");
   }

   private void isWorkingDayOf(String pattern) {
      Matcher matcher = Pattern.compile("([ .,:;_\\-/\\\\]*)(S+)").matcher(pattern);
      if (matcher.find()) {
         // For the default pattern the match is .SSSSSS, giving separator . and fractionPattern
         // SSSSSS.
         this.separator = matcher.group(1);
         this.fractionPattern = matcher.group(0).substring(this.separator.length());
      } else {
         this.separator = "";
         this.fractionPattern = "";
      }

      // More than nine S characters would exceed nanosecond precision, so the pattern is rejected.
      if (this.fractionPattern.length() > 9) {
         throw new PreviousTimestampFormat("Formato de timestamp inválido '" + pattern + "'.");
      }
   }

   private void setFromTimestamp(Timestamp timestamp) {
      MutableDate source = new MutableDate(timestamp);
      // calendar2's field 14 is lowered by the timestamp's field 14 value, while nanos takes the
      // full fractional second from Timestamp.getNanos.
      this.calendar2.addField(14, -source.getField(14));
      this.nanos = timestamp.getNanos();
   }

   private void isNotAfter(Date date) {
      this.setFromTimestamp2(new MutableDate(date));
   }

   private void setFromTimestamp2(MutableDate source) {
      this.calendar2.addField(14, -source.getField(14));
      // Here nanos is field 14 times 1,000,000, so it is always a multiple of 1,000,000.
      this.nanos = source.getField(14) * 1000000L;
   }

   private void setNanos2(long nanos) {
      this.nanos = nanos;
   }

   private String formatFraction(String pattern) {
      if (pattern.length() == 0) {
         return "";
      }
      int length = pattern.length();
      return TextUtils.zeroPad(String.valueOf(this.nanos), 9).substring(0, length);
   }

   private String formatLongDate() {
      String pattern = this.fractionPattern;
      if (pattern.length() == 0) {
         return "";
      }
      int length = pattern.length();
      // E.g. nanos 443146 pads to 000443146 and SSSSSS keeps 000443; an empty fractionPattern
      // yields no digits.
      return TextUtils.zeroPad(String.valueOf(this.nanos), 9).substring(0, length);
   }

   /**
    * Synchronized on this instance; with the default pattern the output is calendar2's text, then
    * ., then six digits.
    */
   public final synchronized String formatTime() {
      StringBuffer buffer = new StringBuffer();
      buffer.append(this.calendar2.formatDefault()).append(this.separator).append(this.formatLongDate());
      return buffer.toString();
   }

   @Override
   public final String formatDefault() {
      return this.formatTime();
   }

   private static void getDateFormat() {
      // Prints a sample Timestamp holding 443146 ns next to its formatted form, whose fraction is
      // 000443.
      MutableDate date = new MutableDate("2005-07-22 19:33:00");
      Timestamp timestamp = new Timestamp(date.getTime());
      timestamp.setNanos(443146);
      System.out.println("sqltimestamp = " + timestamp);
      TimestampFormat format = new TimestampFormat(timestamp, "yyyy-MM-dd-HH.mm.ss.SSSSSS");
      System.out.println("timestamp.format() = " + format.formatTime());
   }
}
