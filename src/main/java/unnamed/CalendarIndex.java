/*
 * Parses an XML file of event elements once, at construction, and builds an in-memory lookup that
 * answers whether a day or month has events and returns a day's events. Each event element with a
 * date attribute is turned back into its inner XML text and filed under three nested keys in one
 * map, so year-length, month-length and full-date prefixes all share eventsByKey. A separate map
 * groups dates by the optional limit attribute. If the file cannot be read or parsed, the maps
 * stay null and every query returns false or null.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

public final class CalendarIndex {

  private static final String encoding = SystemParams.defaultEncoding;
  private Logger2 logger = Logger2.getDefault();
  private XMLOutputter xmlOutputter;
  private File file;
  /* YYYY->List of YYYY-MM */
  /* YYYY-MM->List of YYYY-MM-DD */
  /* YYYY-MM-DD->List of events */
  private Map /*String->List<String>*/ eventsByKey;
  /**
   * Groups the date attribute values of events by their limit attribute value, and is created on
   * the first event that has a limit.
   */
  private Map /*String->List<String>*/ eventsByLimit;
  /**
   * Holds the value from ResourceLoader.getFileSize, which isStale compares against the current
   * value to detect a change in the file.
   */
  private long lastModified;

  public CalendarIndex()
  {
    this("calendario.xml");
  }

  private CalendarIndex(String filename)
  {
    this(new File(filename));
  }

  private CalendarIndex(File file)
  {
    this.file = file;
    load();
  }

  /**
   * For a key such as "ABCD-EF-GH", files "ABCD-EF" under "ABCD", "ABCD-EF-GH" under "ABCD-EF",
   * and the event text under "ABCD-EF-GH". The two prefix lists skip duplicates, but the event
   * list accepts repeats, so two identical events on one date are both kept. A key shorter than
   * seven characters makes substring throw.
   */
  private void indexEvent(String key, String event)
  {
    if (eventsByKey == null) eventsByKey = new Hashtable();

    String monthKey = key.substring(0,4);
    String dateKey = key.substring(0,7);

    List dateKeys = (List) eventsByKey.get(monthKey);
    if (dateKeys == null) {
      dateKeys = new ArrayList();
      eventsByKey.put(monthKey, dateKeys);
    }
    if (!dateKeys.contains(dateKey)) dateKeys.add(dateKey);

    List dateList = (List) eventsByKey.get(dateKey);
    if (dateList == null) {
      dateList = new ArrayList();
      eventsByKey.put(dateKey, dateList);
    }
    if (!dateList.contains(key)) dateList.add(key);

    List events = (List) eventsByKey.get(key);
    if (events == null) {
      events = new ArrayList();
      eventsByKey.put(key, events);
    }
    events.add(event);

  }

  public final boolean hasEventOn(MutableDate date)
  {
    if (eventsByKey == null) return false;
    if (date == null) return false;

    // The date is formatted to the same full-length key shape that load reads from the date
    // attribute, so a match is an exact string comparison.
    return hasKey( date.format2("yyyy-MM-dd") );
  }

  private boolean hasKey(String key)
  {
    if (eventsByKey == null) return false;
    if (key == null) return false;

    return eventsByKey.containsKey(key);
  }

  public final boolean hasEventInMonth(MutableDate date)
  {
    if (eventsByKey == null) return false;
    if (date == null) return false;

    return hasMonthKey( date.format2("yyyy-MM") );
  }

  private boolean hasMonthKey(String monthKey)
  {
    if (eventsByKey == null) return false;
    if (monthKey == null) return false;

    return eventsByKey.containsKey(monthKey);
  }

  private String elementToText(Element event)
  {
    if (xmlOutputter == null) xmlOutputter = new XMLOutputter(Format.getRawFormat().setEncoding(encoding));
    try
    {
      StringWriter w = new StringWriter();
      try {
        xmlOutputter.outputElementContent(event, w);
        return w.toString().trim();
      }
      finally {
        w.close();
      }
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    // Reached only when writing the element fails, and the caller then indexes a null event text.
    return null;
  }

  public final List getEvents(MutableDate date)
  {
    if (eventsByKey == null) return null;
    String eventKey = date.format2("yyyy-MM-dd");
    return findEvents(eventKey);
  }

  private List findEvents(String eventKey)
  {
    if (eventsByKey == null) return null;
    return (List) eventsByKey.get(eventKey);
  }

  private List findEventList(String limitKey)
  {
    if (eventsByKey == null) return null;
    return (List) eventsByKey.get(limitKey);
  }

  private void load()
  {
    lastModified = ResourceLoader.getFileSize(file);

    SAXBuilder builder = new SAXBuilder();
    Document doc;
    try {
      doc = builder.build( ResourceLoader.openResource(file) );
    }
    catch (JDOMException e) {
      logger.fatal("unable to parse xml", e);
      return;
    }
    catch (FileMissingException e) {
      logger.notice("file not found: " + file);
      return;
    }
    catch (IOException e) {
      logger.fatal("unable to read xml", e);
      return;
    }

    List events = doc.getRootElement().getChildren("event");
    for (int i = 0; i < events.size(); i++)
    {
      Element event = (Element) events.get(i);
      /* events without a date attribute are skipped */
      String key = null;
      Attribute keyAttr = event.getAttribute("date");
      if (keyAttr != null) key = keyAttr.getValue();
      else continue;
      String limitKey = null;
      Attribute limitAttr = event.getAttribute("limit");
      if (limitAttr != null) limitKey = limitAttr.getValue();
      if (limitKey != null) {
        if (eventsByLimit == null) eventsByLimit = new HashMap();
        List list = (List) eventsByLimit.get(limitKey);
        if (list == null) {
          list = new ArrayList();
          eventsByLimit.put(limitKey, list);
        }
        list.add(key);
      }

      String eventStr = elementToText(event);

      indexEvent(key, eventStr);
    }
  }

  private void reload()
  {
    eventsByKey.clear();
    load();
  }

  private void setLogger(Logger2 logger)
  {
    this.logger = logger;
  }

  private boolean isStale()
  {
    if (lastModified != ResourceLoader.getFileSize(file)) return true;
    return false;
  }

  private List getEventsByLimit(String limit)
  {
    if (eventsByLimit == null) return null;
    return (List) eventsByLimit.get(limit);
  }

}
