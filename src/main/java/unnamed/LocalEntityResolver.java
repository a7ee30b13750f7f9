/*
 * Resolves XML entity system ids to resources through ResourceLoader. It turns "file:" URLs into
 * paths relative to a base directory before opening them.
 */
package unnamed;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

final class LocalEntityResolver implements EntityResolver
{
  private SchemaXmlParser parent;
  private String        baseDir;

  LocalEntityResolver( SchemaXmlParser parent, String baseDir )
  {
    this.baseDir = baseDir;
  }

  /**
   * For a "file:" id, the five-character scheme is cut off, baseDir is replaced with an empty
   * string, and leading slashes are dropped. The rest is opened as a resource name, and every
   * resolved entity is read as ISO-8859-1.
   */
  public final InputSource resolveEntity( String publicId, String systemId ) throws FileMissingException
  {
    if (systemId.startsWith("file:") == true)
    {
      systemId = TextUtils.replace( systemId.substring(5), baseDir, "");
      systemId = removeLeadingFSlash( systemId );
    }

    InputSource fReader = new InputSource(ResourceLoader.openResource(systemId)) ;
    fReader.setSystemId( systemId );
    fReader.setEncoding( "ISO-8859-1" );
    return fReader;
  }

  // drops all '/' characters at the start of the string
  private static String removeLeadingFSlash( String str )
  {
    if (str == null)
      return null;

    if (str.length() == 0)
      return str;

    // Example: "//a/b" gives "a/b", and "///" gives the empty string, since copying never starts.
    StringBuffer buffer = new StringBuffer( str.length() );
    boolean copying = false;

    for (int inx = 0; inx < str.length(); inx++)
    {
      char c = str.charAt( inx );

      if (!copying)
        copying = c != '/';

      if (copying)
        buffer.append( c );
    }

    return buffer.toString();
  }
}
