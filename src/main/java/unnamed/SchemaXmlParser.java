/*
 * Wraps a JDOM SAXBuilder with external entities switched off and a LocalEntityResolver rooted at
 * the working directory. The parser registers itself as the SAX error handler. Each parse call
 * resets the error list and the document, then builds. Parse errors and fatal errors are collected
 * up to a limit and returned as a list, while warnings only go to the optional logger. The built
 * document, or null if building failed on a parse error, is read afterwards through getDocument.
 * Schema validation settings must be applied before parse, because they change the shared builder.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Document;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;

final public class SchemaXmlParser implements ErrorHandler
{
  private SAXBuilder      builder;
  private Document        document;
  private Logger2         logger;
  /**
   * Replaced with a fresh list on every parse, so a list returned earlier is not changed by later
   * parses.
   */
  private ArrayList       errors     = new ArrayList(DEFAULT_ERROR_LIMIT);
  private int             errorLimit = DEFAULT_ERROR_LIMIT;
  private static String   lastSchema;

  /**
   * Used both as the initial error limit and as the initial capacity of each error list.
   */
  final private static int DEFAULT_ERROR_LIMIT = 30;

  static
  {
    // reading the field makes sure Globals is initialized
    String text = SystemParams.lineSeparator;
  }

  /**
   * baseDir is the normalized absolute path of the current working directory. The resolver strips
   * it from "file:" system ids. A null parserClass lets JDOM pick its default SAX parser.
   */
  private SchemaXmlParser( String parserClass, boolean validate )
  {
    String baseDir = FileUtils.normalizePath( new File( "" ).getAbsolutePath() );

    if (parserClass == null)
      builder = new SAXBuilder( validate );
    else
      builder = new SAXBuilder( parserClass, validate );
 
    builder.setFeature( "http://xml.org/sax/features/external-general-entities", false );
    builder.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
    builder.setErrorHandler( this );
    builder.setEntityResolver( new LocalEntityResolver( this , baseDir) );
  }
  
  public SchemaXmlParser( boolean validate )
  {
    this( null, validate );
  }
  
  public SchemaXmlParser()
  {
    this( false );
  }


  private void setLogger( Logger2 logger )
  {
    this.logger = logger;
  }

  /**
   * Turns on DTD and schema validation, with full schema checking, on the shared builder. Without
   * a namespace the location goes to the no-namespace property; with one it goes to the
   * schemaLocation property.
   */
  private void enableSchemaValidation( String schemaLocation, boolean namespace )
  {
    schemaLocation = FileUtils.normalizePath( schemaLocation );

    builder.setFeature( "http://xml.org/sax/features/validation", true );
    builder.setFeature( "http://apache.org/xml/features/validation/schema", true );
    builder.setFeature( "http://apache.org/xml/features/validation/schema-full-checking", true );

    if (namespace == false)
    {
      builder.setProperty( "http://apache.org/xml/properties/schema/external-noNamespaceSchemaLocation", schemaLocation );
    }
    else
    {
      builder.setProperty( "http://apache.org/xml/properties/schema/external-schemaLocation", schemaLocation );
    }
  }
  
  private void enableSchemaValidation( String schemaLocation, boolean namespace, boolean validateTags )
  {
    schemaLocation = FileUtils.normalizePath( schemaLocation );

    builder.setFeature( "http://xml.org/sax/features/validation", true );
    builder.setFeature( "http://apache.org/xml/features/validation/schema", true );
    builder.setFeature( "http://apache.org/xml/features/validation/schema-full-checking", true );
    
    if (namespace == false)
    {
      builder.setProperty( "http://apache.org/xml/properties/schema/external-noNamespaceSchemaLocation", schemaLocation );
    }
    else
    {
      builder.setProperty( "http://apache.org/xml/properties/schema/external-schemaLocation", schemaLocation );
    }
    
  }

  /**
   * Only affects later handler calls. Errors beyond the limit are dropped silently, and a limit of
   * zero or less records none.
   */
  private void setErrorLimit( int errorLimit )
  {
    this.errorLimit = errorLimit;
  }

  public final Document getDocument()
  {
    return document;
  }

  /**
   * The stream is always decoded as UTF-8, because a Reader-based InputSource overrides the
   * encoding in the XML declaration.
   */
  private List parse( InputStream in ) throws JDOMException, IOException
  {
    return parse( new InputSource( new InputStreamReader( in, "UTF-8" ) ) );
  }

  public final List parse( Reader in ) throws JDOMException, IOException
  {
    return parse( new InputSource( in ) );
  }
 
  /**
   * The document is cleared before building, so a failed build leaves getDocument returning null.
   */
  private List parse( InputSource in)  throws JDOMException, IOException
  {
    long parseStartTime = System.currentTimeMillis();
    errors   = new ArrayList( DEFAULT_ERROR_LIMIT );
    document = null;
    
    try
    {
      document = builder.build( in );
    }
    catch (JDOMException e)
    {
      // A failure caused by a SAXParseException is swallowed, since the handler has already had
      // the chance to record it in errors. Any other failure is rethrown.
      if ( (e.getCause() == null) || (!(e.getCause() instanceof SAXParseException)) )
        throw e;
    }
    
    if (logger != null)
      logger.debug( "XMLBuilder: parse time->"+ (System.currentTimeMillis() - parseStartTime) +" ms" );

    return errors;
  }

  public final void error( SAXParseException e )
  { 
    if (errors.size() < errorLimit)
      errors.add( e );
  }

  /**
   * Fatal errors are recorded like ordinary errors, under the same limit.
   */
  public final void fatalError( SAXParseException e )
  { 
    if (errors.size() < errorLimit)
      errors.add( e );
  }

  /**
   * Warnings never reach the returned list.
   */
  public final void warning( SAXParseException e )
  {
    if (logger != null)
      logger.debug( "SAXParseWarning:"+ e );
  }
}
