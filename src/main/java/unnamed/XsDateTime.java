/*
 * Holds an XML Schema dateTime, date or time value as a UTC millisecond instant, plus an optional
 * zone offset in minutes. parse tries the dateTime pattern, then date, then time. Each parser
 * fills calendar fields in GMT and subtracts the offset to get the instant. The formatters add the
 * offset back to print wall-clock fields. equals compares the instant and the offset, while
 * hashCode and compareTo use only the instant.
 */
package unnamed;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final public class XsDateTime implements Comparable
{

  /**
   * Every calendar here uses GMT, so the JVM default zone never shifts the fields.
   */
  private static final String GMT_ID = "GMT";
  private long   millis = 0;        //---- milliseconds in GMT
  private boolean dateOnly = false; //---- true if this date/time value only represents a date

  private boolean         timeOnly  = false; //---- true if this time value only represents time of the day (anything /1-1-1970)
  /**
   * Minutes east of UTC, for example +05:30 is 330. Null means the text gave no zone.
   */
  private Integer         timezoneOffset = null;

  /**
   * Groups: 1-3 are year, month and day; 4-6 are hour, minute and second; 8 is the fraction
   * digits; 9 is the whole zone; 11 is its sign; 12 and 13 are the zone hours and minutes.
   */
  private static Pattern dateTimePattern = Pattern.compile( 
    "-?(\\d\\d\\d\\d)\\-(\\d\\d)\\-(\\d\\d)"+
    "[Tt](\\d\\d):(\\d\\d):(\\d\\d)(\\.(\\d+))?"+
    "([Zz]|((\\+|\\-)(\\d\\d):(\\d\\d)))?" 
  );

  /**
   * Groups 1-3 are year, month and day; 4 is the whole zone; 6 is its sign; 7 and 8 are the zone
   * hours and minutes.
   */
  private static Pattern datePattern = Pattern.compile( 
    "-?(\\d\\d\\d\\d)\\-(\\d\\d)\\-(\\d\\d)"+
    "([Zz]|((\\+|\\-)(\\d\\d):(\\d\\d)))?" 
  );

  private static Pattern zonePattern;

  private static final int        MILLIS_PER_MINUTE = 60000;

  /**
   * Shared by all instances, so formatRfc822 locks on it.
   */
  private static final SimpleDateFormat rfc822Format = new SimpleDateFormat(
                                           "EEE, dd MMM yyyy HH:mm:ss Z",
                                           Locale.getDefault() );
  static {
    Pattern.compile(
      "-?(\\d\\d\\d\\d)\\-(\\d\\d)\\-(\\d\\d)"+
      "([Tt](\\d\\d):(\\d\\d):(\\d\\d)(\\.(\\d+))?)?"+
      "([Zz]|((\\+|\\-)(\\d\\d):(\\d\\d)))?"
    );
    // Fixes the RFC 822 output to GMT.
    rfc822Format.setTimeZone( TimeZone.getTimeZone( GMT_ID ) );
  }
    
  public XsDateTime()
  {
  }
  
  private XsDateTime( long millis )
  {
    this.millis = millis;
  }

  private XsDateTime( MutableDate date )
  {
    this.millis = date.getTime();
  }

  private XsDateTime( long millis, int timezoneOffset )
  {
    this.millis         = millis;
    this.timezoneOffset = timezoneOffset;
  }

  /**
   * Converts the zone's offset at that instant from milliseconds to minutes, for example 3600000
   * becomes 60.
   */
  private XsDateTime( MutableDate date, TimeZone timezone )
  {
    this.millis         = date.getTime();
    this.timezoneOffset = new Integer( timezone.getOffset( date.getTime() ) / MILLIS_PER_MINUTE );
  }

  /**
   * The offset is 0, so toString ends with 'Z'.
   */
  private static XsDateTime now()
  {
    return new XsDateTime( new MutableDate( new Date() ), TimeZone.getTimeZone( GMT_ID ) );
  }

  private long getMillis()
  {
    return this.millis;
  }

  private void setMillis( long millis )
  {
    this.millis = millis;
  }
  
  private boolean isDateOnly()
  {
    return this.dateOnly;
  }
  
  private void setDateOnly( boolean dateOnly )
  {
    this.dateOnly = dateOnly;
  }
      
  private boolean isTimeOnly()
  {
    return this.timeOnly;
  }
  
  private void setTimeOnly( boolean timeOnly )
  {
    this.timeOnly = timeOnly;
  }
    
  private Integer getTimezoneOffset()
  {
    return this.timezoneOffset;
  }
 
  private void setTimezoneOffset( Integer timezoneOffset )
  {
    this.timezoneOffset = timezoneOffset;
  }

  /**
   * Equal objects share millis, so hashing millis alone stays consistent with equals.
   */
  public int hashCode()
  {
    return ( (Long) millis ).hashCode();
  }

  /**
   * Offsets must both be null or be equal. Against a Date only the instant is compared.
   */
  public boolean equals( Object obj )
  {
    if (obj instanceof XsDateTime)
    {
      XsDateTime date = (XsDateTime) obj;
      
      return
        (this.millis == date.millis)
        &&
        ( ( ( this.timezoneOffset == null ) && ( date.timezoneOffset == null ) )
          || ( ( this.timezoneOffset != null ) && ( this.timezoneOffset.equals( date.timezoneOffset ) ) )
          );
    }
    else if (obj instanceof Date)
    {
      return (this.millis == ((Date) obj).getTime());
    }
    else
      return false;
  }

  /**
   * Only instants count, so values with the same millis but different offsets compare as 0 even
   * though equals is false. Any other type throws.
   */
  public int compareTo( Object obj )
  {
    if (obj instanceof XsDateTime)
      return ( (Long) this.millis ).compareTo( new Long( ((XsDateTime) obj).millis ) );
    else if (obj instanceof Date)
      return ( (Long) this.millis ).compareTo( new Long( ((Date) obj).getTime() ) );
    else
      throw new RuntimeException( "Invalid type." );
  }
    
  /**
   * Shifts the instant by the offset and reads the fields from a GMT calendar. For example, 10:00
   * UTC with offset 120 prints 12:00:00.000+02:00.
   */
  public String toString()
  {
    StringBuffer  buffer;
    Calendar      calendar;
    long          tmp;

    buffer = new StringBuffer();

    calendar = new GregorianCalendar( TimeZone.getTimeZone( GMT_ID ) );
    tmp      = this.millis;
    
    if (this.timezoneOffset != null)
      tmp += timezoneOffset.longValue() * MILLIS_PER_MINUTE;
    
    calendar.setTimeInMillis( tmp );
    
    try
    {
      appendPadded( buffer, calendar.get(Calendar.YEAR), 4 );
      buffer.append( '-' );
      appendPadded( buffer, calendar.get(Calendar.MONTH) + 1, 2 );
      buffer.append( '-' );
      appendPadded( buffer, calendar.get(Calendar.DAY_OF_MONTH), 2 );
    
      if (!dateOnly)
      {
        buffer.append( 'T' );
        appendPadded( buffer, calendar.get(Calendar.HOUR_OF_DAY), 2 );
        buffer.append( ':' );
        appendPadded( buffer, calendar.get(Calendar.MINUTE), 2 );
        buffer.append( ':' );
        appendPadded( buffer, calendar.get(Calendar.SECOND), 2 );
        // The earlier get calls have computed every field, so this is set and three millisecond
        // digits, such as .000, are written.
        if (calendar.isSet(Calendar.MILLISECOND))
        {
          buffer.append( '.' );
          appendPadded( buffer, calendar.get(Calendar.MILLISECOND),  3 );
        }
      }
      
      if (this.timezoneOffset != null)
      {
        if (this.timezoneOffset.intValue() == 0)
          buffer.append( 'Z' );
        else
        {
          // Splits the minutes into hh:mm after taking the sign. For example, -330 prints
          // "-05:30".
          tmp = this.timezoneOffset.intValue();
    
          if ( this.timezoneOffset.intValue() > 0 )
            buffer.append( '+' );
          else
          {
            buffer.append( '-' );
            tmp = -tmp;
          }
            
          int hour = (int) ( tmp / 60 );
          int min = (int) ( tmp % 60 );
          appendPadded(buffer, hour, 2);
          buffer.append( ':' );
          appendPadded( buffer, min,  2 );
        }
      }
    }
    
    catch (ArrayIndexOutOfBoundsException aib)
    {
      throw new RuntimeException( aib );
    }
    
    return buffer.toString();
  }

  /**
   * Returns null for date-only values. The raw instant is formatted, so the stored offset is
   * ignored.
   */
  private String formatRfc822()
  {
    if ( dateOnly )
      return null;
    
    synchronized (rfc822Format) // --- SimpleDateFormat is NOT thread-safe.
    {
      return rfc822Format.format( new Date( millis ) );
    }
  }
  
  /**
   * Same shift as toString, printed as "yyyy-MM-dd HH:mm" with no seconds or zone.
   */
  private String formatDateHourMinute()
  {
    StringBuffer  buffer;
    Calendar      calendar;
    long          tmp;

    buffer = new StringBuffer();

    calendar = new GregorianCalendar( TimeZone.getTimeZone( GMT_ID ) );
    tmp      = this.millis;
    
    if ( timezoneOffset != null )
      tmp += timezoneOffset.longValue() * MILLIS_PER_MINUTE;
    
    calendar.setTimeInMillis( tmp );
    
    try
    {
      appendPadded(buffer, calendar.get(Calendar.YEAR), 4);
      buffer.append('-');
      appendPadded(buffer, calendar.get(Calendar.MONTH) + 1, 2);
      buffer.append('-');
      appendPadded( buffer, calendar.get(Calendar.DAY_OF_MONTH), 2 );
    
      if ( ! dateOnly )
      {
        buffer.append(' ');
        appendPadded(buffer, calendar.get(Calendar.HOUR_OF_DAY), 2);
        buffer.append(':');
        appendPadded(buffer, calendar.get(Calendar.MINUTE), 2);
      }
     
    }
    
    catch ( ArrayIndexOutOfBoundsException aib )
    {
      throw new RuntimeException( aib );
    }
    
    return buffer.toString();
  }

  /**
   * The result holds the wall-clock millis shifted by the offset, not the UTC instant.
   */
  private MutableDate toDate()
  {
    long  tmp = this.millis;
    
    if (this.timezoneOffset != null)
      tmp += this.timezoneOffset.longValue() * MILLIS_PER_MINUTE;
      
    return new MutableDate( tmp );
  }

  /**
   * The fields are read as if they were UTC, then the offset is subtracted. For example,
   * T12:00:00+02:00 first gives 12:00, then 120*60000 is subtracted, giving 10:00 UTC. Text that
   * does not match throws NumberFormatException.
   */
  private static XsDateTime parseDateTime( String str )
  {

    Matcher       matcher;
    XsDateTime    date;
    Calendar      calendar;
    BigDecimal    bigDecimal;
    
    
    matcher = dateTimePattern.matcher(str);
    
    if ( !matcher.matches() )
      throw new NumberFormatException( "Invalid date/time format." );
      
    date = new XsDateTime();
    date.dateOnly = false;
    
    if ( matcher.group(9) != null )
    {
      if ( matcher.group(9).equalsIgnoreCase("Z") )
        date.timezoneOffset = new Integer( 0 );
      else
      {
        date.timezoneOffset = new Integer( Integer.valueOf( matcher.group(12) ).intValue() * 60 + Integer.valueOf( matcher.group(13) ).intValue() );
    
        if ( matcher.group(11).equals("-") )
          date.timezoneOffset = new Integer( -date.timezoneOffset.intValue() );
      }
    }
    
    calendar = new GregorianCalendar( TimeZone.getTimeZone( GMT_ID ) );    
    // Clears the current time that the constructor loaded, so unset fields such as milliseconds
    // are 0.
    calendar.clear();
    calendar.set(
      Integer.valueOf( matcher.group(1) ).intValue(),
      Integer.valueOf( matcher.group(2) ).intValue() - 1,
      Integer.valueOf( matcher.group(3) ).intValue(),
      Integer.valueOf( matcher.group(4) ).intValue(),
      Integer.valueOf( matcher.group(5) ).intValue(),
      Integer.valueOf( matcher.group(6) ).intValue()
    );
    
    if ( ( matcher.group(8) != null ) && ( matcher.group(8).length() > 0 ) )
    {
      // Scales the fraction to milliseconds and truncates. "5" gives 500, and "1234" gives 123.4,
      // which becomes 123.
      bigDecimal = new BigDecimal( "0." + matcher.group(8) );
      bigDecimal = bigDecimal.movePointRight( 3 );
      calendar.set( Calendar.MILLISECOND, bigDecimal.intValue() );
    }
    
    date.millis = calendar.getTimeInMillis();
  
    if ( date.timezoneOffset != null )
      date.millis -= date.timezoneOffset.intValue() * MILLIS_PER_MINUTE;
    
    return date;
  }

  /**
   * Gives midnight of that day in the given zone, or in UTC when no zone is given, with dateOnly
   * set.
   */
  private static XsDateTime parseDate( String str )
  {
    Matcher       matcher;
    XsDateTime    date;
    Calendar      calendar;
    
    matcher = datePattern.matcher(str);
    
    if ( !matcher.matches() )
      throw new NumberFormatException( "Invalid date format." );
      
    date = new XsDateTime();
    date.dateOnly = true;
    
    if ( matcher.group(4) != null ) {
      if ( matcher.group(4).equalsIgnoreCase("Z") )
        date.timezoneOffset = new Integer( 0 );
      else
      {
        date.timezoneOffset = new Integer( Integer.valueOf( matcher.group(7) ).intValue() * 60 + Integer.valueOf( matcher.group(8) ).intValue() );
    
        if ( matcher.group(6).equals("-") )
          date.timezoneOffset = new Integer( -date.timezoneOffset.intValue() );
      }
    }
    
    calendar = new GregorianCalendar( TimeZone.getTimeZone( GMT_ID ) );    
    calendar.clear();   
    calendar.set(
      Integer.valueOf( matcher.group(1) ).intValue(),
      Integer.valueOf( matcher.group(2) ).intValue() - 1,
      Integer.valueOf( matcher.group(3) ).intValue(),
      0,
      0,
      0
    );
    
    date.millis = calendar.getTimeInMillis();
      if ( date.timezoneOffset != null )
        date.millis -= date.timezoneOffset.intValue() * MILLIS_PER_MINUTE;
    
    return date;
  }

  /**
   * Sets only hour, minute and second on a cleared calendar, so the value falls on the epoch day.
   * Precision is whole seconds.
   */
  private static XsDateTime parseTime( String str )
  {
    Matcher       matcher;
    XsDateTime    date;
    Calendar      calendar;
    
    matcher = timePattern.matcher(str);
    
    if ( !matcher.matches() )
      throw new NumberFormatException( "Invalid date format." );
      
    date = new XsDateTime();
    date.timeOnly = true;
    
    calendar = new GregorianCalendar( TimeZone.getTimeZone( GMT_ID ) );    
    calendar.clear();   
    calendar.set(Calendar.HOUR_OF_DAY, Integer.valueOf(matcher.group(1)).intValue());
    calendar.set(Calendar.MINUTE,      Integer.valueOf(matcher.group(2)).intValue());
    calendar.set(Calendar.SECOND,      Integer.valueOf(matcher.group(3)).intValue());
        
    date.millis = calendar.getTimeInMillis();
    if ( date.timezoneOffset != null )
      date.millis -= date.timezoneOffset.intValue() * MILLIS_PER_MINUTE;
    
    return date;
  }


  private static Pattern timePattern = Pattern.compile( 
    "(\\d\\d):(\\d\\d):(\\d\\d)(\\.(\\d+))?" 
  );

  /**
   * The tries run in order: dateTime needs a 'T', so plain dates fall through to parseDate, and
   * times with no date fall through to parseTime. Only the last failure reaches the caller.
   */
  public static XsDateTime parse( String str )
  {
    XsDateTime dt;

    try
    {
      dt = parseDateTime(str);
    }
    catch ( NumberFormatException e1 )
    {
      try
      {
        dt = parseDate(str);
      }
      catch ( NumberFormatException e2 )
      {
        try
        {
          dt = parseTime(str);
        }
        catch ( NumberFormatException e3 )
        {
          throw e3;
        }
      }
    }

    return dt;
  }

  /**
   * Writes exactly len digits, zero-padded on the left and keeping the lowest digits. For example,
   * 7 with len 2 gives "07", and 12345 with len 4 gives "2345". A negative value gets a leading
   * '-' ahead of the padded digits.
   */
  private static void appendPadded(StringBuffer buffer, int val,int len)
  {
    char  tmpBuffer[];
    
    if ( val < 0 )
    {
      buffer.append('-');
      val = -val;
    }
    
    tmpBuffer = new char[len];
    
    for (int inx = len - 1; inx >= 0; --inx)
    {
      tmpBuffer[inx] = (char) ( val % 10 + '0' );
      val /= 10;
    }

    buffer.append(tmpBuffer);
  }
}
