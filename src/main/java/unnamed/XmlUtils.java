package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.xerces.parsers.SAXParser;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.xml.sax.XMLReader;

/**
 * The <code>XmlUtils</code> class represents the XML related helper methods.
 *
 */
public final class XmlUtils {
  // Constants
  private static String CRIMSON_READER =
    "org.apache.crimson.parser.XMLReaderImpl";
  private static String XERCES_READER =
    "org.apache.xerces.parsers.SAXParser";
  private static final String INDENT = "  ";                  // 2 spaces
  private static String ENCODING = SystemParams.defaultEncoding;
  /**
   * Built at class load; keys are Integer UTF-16 code units.
   */
  private static final Map ENTITY_NAMES = createEntityMap();  // character replacements


  // Static Methods
  // Document Methods
  private static Document loadDocument(File file) throws IOException {
    InputStream in = ResourceLoader.openResource(file);
    try {
      return loadDocument(in);
    }

    finally {
      in.close();
    }

  }

  private static Document loadDocument(InputStream in) {
    try {
      // The Reader fixes the decoding, so an encoding named in the XML declaration is ignored.
      Reader reader = new InputStreamReader(in, ENCODING);
      try {
        return loadDocument(reader);
      }

      finally {
        reader.close();
      }

    }

    catch (JDOMException e) {
      throw sneakyThrow(e);
    }

    catch (IOException e) {
      // JDOM and IO exceptions leave undeclared through sneakyThrow, even though
      // loadDocument(File) declares only IOException.
      throw sneakyThrow(e);
    }

  }

  public static Document loadDocument(Reader reader) throws JDOMException, IOException {
    SAXBuilder builder = new SAXBuilder();
    // These are the same three features as in SchemaXmlReader: no external entities and no
    // external DTD loading.
    builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
    builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    return builder.build(reader);
  }

  public static String documentToString(Document doc) {
    return documentToString(doc, INDENT, true);
  }

  // new lines are always written, whatever the flag says
  private static String documentToString(
    Document doc,
    String indent,
    boolean newlines
  ) {
    StringWriter sw = new StringWriter();
    try {
      try {
        writeDocument(doc, sw, indent, true);
      }

      finally {
        // Output goes to memory; the catch exists only because the write and close methods declare
        // IOException.
        sw.close();
      }

    }

    catch (IOException e) {
      throw new RuntimeException(e);
    }

    return sw.toString();
  }

  // Element Methods
  private static String elementToString(Element element) {
    return elementToString(element, INDENT, true);
  }

  // new lines are always written, whatever the flag says
  private static String elementToString(
    Element element,
    String indent,
    boolean newlines
  ) {
    StringWriter sw = new StringWriter();
    try {
      try {
        writeElement(element, sw, indent, true);
      }

      finally {
        sw.close();
      }

    }

    catch (IOException e) {
      throw new RuntimeException(e);
    }

    return sw.toString();
  }

  private static void writeElement(
    Element element,
    OutputStream out
  ) throws IOException {
    writeElement(
      element,
      new OutputStreamWriter(out, ENCODING),
      INDENT,
      true
    );

  }

  private static void writeElement(
    Element element,
    OutputStream out,
    String indent,
    boolean newlines
  ) throws IOException {
    writeElement(
      element,
      new OutputStreamWriter(out, ENCODING),
      indent,
      newlines
    );

  }

  private static void writeElement(
    Element element,
    Writer writer
  ) throws IOException {
    writeElement(element, writer, INDENT, true);
  }

  private static void writeElement(
    Element element,
    Writer writer,
    String indent,
    boolean newlines
  ) throws IOException {
    // Pretty format adds line breaks and the given indent; raw format writes content with no added
    // whitespace.
    XMLOutputter outputter = new XMLOutputter(newlines ? Format.getPrettyFormat().setIndent(indent) : Format.getRawFormat());
    outputter.output(element, writer);
  }

  private static void writeDocument(
    Document doc,
    OutputStream out
  ) throws IOException {
    writeDocument(
      doc,
      new OutputStreamWriter(out, ENCODING),
      INDENT,
      true
    );

  }

  private static void writeDocument(
    Document doc,
    OutputStream out,
    String indent,
    boolean newLines
  ) throws IOException {
    writeDocument(
      doc,
      new OutputStreamWriter(out, ENCODING),
      indent,
      newLines
    );

  }

  private static void writeDocument(
    Document doc,
    Writer writer
  ) throws IOException {
    writeDocument(doc, writer, INDENT, true);
  }

  private static void writeDocument(
    Document doc,
    Writer writer,
    String indent,
    boolean newlines
  ) throws IOException {
    XMLOutputter outputter = new XMLOutputter(newlines ? Format.getPrettyFormat().setIndent(indent) : Format.getRawFormat());
    outputter.output(doc, writer);
  }

  /**
   * The name must be an XMLReader class. A missing class falls back to Xerces, while a class of
   * another type fails with ClassCastException.
   */
  public static XMLReader createXmlReader(String clean) {
    try {
      Class cls = Class.forName(clean);
      return (XMLReader) ProcessRunner.newInstanceOf(cls);
    }

    catch (ClassNotFoundException ex) {
      return new SAXParser();
    }

  }

  private static String formatErrors(
    List errors
  ) {
    // Every entry must be a SAXParseException, and each message is written with a trailing
    // semicolon.
    return new StringBuilder()
      .append("Xml errors: [")
      .append(ListUtils.join(errors, new ParseErrorFormatter()))
      .append("]")
      .toString();
  }

  // HTML Entity Methods
  public static String escapeXml(String markup) {
    // Null comes back as null. Only <, > and & are escaped; quotes are left unchanged.
    if (markup == null)
      return markup;
    StringBuffer buffer = new StringBuffer();
    char[] chars = markup.toCharArray();
    int start = 0;
    String escape = null;
    int i = 0;
    for (; i < chars.length; i++) {
      switch(chars[i]) {
        case '<' : escape = "&lt;"; break;
        case '>' : escape = "&gt;"; break;
        case '&' : escape = "&amp;"; break;
      }

      // This copies the unescaped run since start, then the entity, so "a<b" becomes "a" + "&lt;"
      // + "b". Start then points past the '<'.
      if (escape != null) {
        buffer.append(chars, start, i - start);
        buffer.append(escape);
        escape = null;
        start = i + 1;
      }

    }

    // Here i equals chars.length, so this copies the tail after the last escaped character.
    if (start < chars.length)
      buffer.append(chars, start, i - start);
    return buffer.toString();
  }

  private static String replaceEntities(String src) throws IOException {
    StringBuffer buffer = new StringBuffer("");
    StringReader reader = new StringReader(src);
    // read() returns UTF-16 code units. A character outside the basic plane arrives as two
    // surrogates, which have no key and are copied one by one.
    for (int current = reader.read(); current != -1;) {
      // Boxing to Integer is required: the map keys are Integers, and a Character key would never
      // match.
      Integer key = current;
      // Example: code unit 8230 becomes "...", and 8482 becomes "TM".
      if (ENTITY_NAMES.containsKey(key))
        buffer.append((String) ENTITY_NAMES.get(key));
      else
        buffer.append((char) current);
      current = reader.read();
    }

    return buffer.toString();
  }

  private static Map createEntityMap() {
    // Keys not in the map pass through unchanged; values may be several characters or a single
    // space.
    Map map = new HashMap();
    // Windows-1252 characters
    map.put(8364, "Euro");
    map.put(8218, "'");
    map.put(402, " ");
    map.put(8222, "\"");
    map.put(8230, "...");
    map.put(8224, " ");
    map.put(8225, " ");
    map.put(710, "^");
    map.put(8240, "%o");
    map.put(352, " ");
    // Some values are already escaped markup, so output of replaceEntities must not be escaped
    // again.
    map.put(8249, "&lt;");
    map.put(338, " ");
    map.put(381, " ");
    map.put(8216, "'");
    map.put(8217, "'");
    map.put(8220, "\"");
    map.put(8221, "\"");
    map.put(8226, "-");
    map.put(8211, "-");
    map.put(8212, "-");
    map.put(732, "~");
    map.put(8482, "TM");
    map.put(353, " ");
    map.put(8250, "&gt;");
    map.put(339, " ");
    map.put(382, " ");
    map.put(376, " ");

    // Super-scripts and Symbols
    map.put(161, "!");
    map.put(162, " ");
    map.put(163, "Pound");
    map.put(164, " ");
    map.put(165, " ");
    map.put(166, "|");
    map.put(167, " ");
    map.put(168, " ");
    map.put(169, "Copyright");
    map.put(170, "a");
    map.put(171, "&lt;&lt;");
    map.put(172, " ");
    map.put(173, " ");
    map.put(174, " ");
    map.put(175, "-");
    map.put(176, "o");
    map.put(177, "+/-");
    map.put(178, "2");
    map.put(179, "3");
    map.put(180, "'");
    map.put(181, " ");
    map.put(182, " ");
    map.put(183, "-");
    map.put(184, ",");
    map.put(185, "1");
    map.put(187, "&gt;&gt;");
    map.put(188, "1/4");
    map.put(189, "1/2");
    map.put(190, "3/4");
    map.put(191, "?");

    // Alphabetic
    // LATIN CAPITAL LETTER A WITH DIAERESIS -> A
    map.put(196, "A");

    // LATIN CAPITAL LETTER A WITH RING ABOVE -> A
    map.put(197, "A");

    // LATIN CAPITAL LETTER AE -> AE
    map.put(198, "AE");

    // LATIN CAPITAL LETTER E WITH DIAERESIS -> E
    map.put(203, "E");

    // LATIN CAPITAL LETTER I WITH DIAERESIS -> I
    map.put(207, "I");

    // LATIN CAPITAL LETTER ETH -> D
    map.put(208, "D");

    // LATIN CAPITAL LETTER O WITH DIAERESIS -> O
    map.put(214, "O");

    // MULTIPLICATION SIGN -> x
    map.put(215, "x");

    // LATIN CAPITAL LETTER O WITH STROKE -> 0
    map.put(216, "0");

    // LATIN CAPITAL LETTER U WITH DIAERESIS -> U
    map.put(220, "U");

    // LATIN CAPITAL LETTER Y WITH ACUTE -> 'Y
    map.put(221, "'Y");

    // LATIN CAPITAL LETTER THORN -> space
    map.put(222, " ");

    // LATIN SMALL LETTER SHARP S (German sz) -> B
    map.put(223, "B");

    // LATIN SMALL LETTER A WITH DIAERESIS -> a
    map.put(228, "a");

    // LATIN SMALL LETTER A WITH RING ABOVE -> a
    map.put(229, "a");

    // LATIN SMALL LETTER AE -> ae
    map.put(230, "ae");

    // LATIN SMALL LETTER E WITH DIAERESIS -> e
    map.put(235, "e");

    // LATIN SMALL LETTER I WITH DIAERESIS -> i
    map.put(239, "i");

    // LATIN SMALL LETTER ETH -> space
    map.put(240, " ");

    // LATIN SMALL LETTER O WITH DIAERESIS -> o
    map.put(246, "o");

    // DIVISION SIGN -> /
    map.put(247, "/");

    // LATIN SMALL LETTER O WITH STROKE -> 0
    map.put(248, "0");

    // LATIN SMALL LETTER U WITH DIAERESIS -> u
    map.put(252, "u");

    // LATIN SMALL LETTER Y WITH ACUTE -> 'y
    map.put(253, "'y");

    // LATIN SMALL LETTER THORN -> space
    map.put(254, " ");

    // LATIN SMALL LETTER Y WITH DIAERESIS -> y
    map.put(255, "y");
    return map;
  }

  // rethrows a checked exception without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
    // The unchecked cast lets the original exception through unchanged; the return type only lets
    // callers write throw.
    throw (T) t;
  }

}
