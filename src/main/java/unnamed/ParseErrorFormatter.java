/*
 * Turns a SAX parse exception, cast from the given object, into its localized message followed by
 * a semicolon.
 */
package unnamed;

import org.xml.sax.SAXParseException;

final class ParseErrorFormatter implements Apply {
  // Apply Methods
  @Override
  public final Object apply(Object o) {
    SAXParseException e = (SAXParseException) o;
    return e.getLocalizedMessage() + ";";
  }

}
