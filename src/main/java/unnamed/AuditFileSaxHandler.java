package unnamed;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that forwards document events to a strategy chosen by SAF-T version. It also reports
 * progress and holds the abort state for the run.
 */
public final class AuditFileSaxHandler extends DefaultHandler implements
		SaftProgressReporter, AbortControl {
  
  /** SAF-T version settings */
	private SaftVersion settings;
	/** Strategy object */
	private XmlElementHandler strategy;

	/**
	 * Initializes the XML handler object, setting configuration parameters.
	 * @param ver SAF-T version analyzed
	 * @param cust container with customer data
	 */
	public AuditFileSaxHandler(SaftVersion ver, Map cust) {

		// Settings must be assigned first, because createStrategy reads them to pick the strategy.
		this.settings = ver;
		this.strategy = this.createStrategy(cust);
	}

	/**
	 * Parses the given document with this handler.
	 * @param file The SAF-T XML input document
	 * @throws IOException if I/O operation fails
	 * @throws ParserConfigurationException if there's a parser configuration error
	 * @throws SAXException if SAX error occurs
	 */
	public final void parse(File file)
			throws IOException, ParserConfigurationException, SAXException {

		// The strategy drives the parser and gets this handler back as the receiver of SAX events.
		strategy.parseFile(file, this);
	}

	/**
	 * Processes the input document and writes the result into an
	 * OutputStream.
	 * @param filterThis The SAF-T XML input document
	 * @param outputHere The output stream
	 * @throws IOException if I/O operation fails
	 * @throws SAXException if SAX error occurs
	 * @throws ParserConfigurationException if there's a parser configuration error
	 */
	public final void parseToStream(File filterThis, OutputStream outputHere)
			throws IOException, ParserConfigurationException, SAXException {

		this.strategy.writeFile(filterThis, outputHere, this);
	}
	
	/**
	 * Returns strategy that handles XML input.
	 * @return Strategy
	 */
	public final XmlElementHandler getStrategy() {

	 return this.strategy;
	}
	
	/**
	 * Returns the number of bytes read by the strategy.
	 * @return bytes read
	 */
	@Override
	public final long getBytesRead() {

	 return this.strategy.bytesRead;
	}
	
	/**
	 * Returns the buffered length of the strategy's input.
	 * @return buffered length, or 0 if there is no input
	 */
	@Override
	public final long getFileSize() {

	 // Returns 0 before any input is opened, so progress callers can poll at any time.
	 if (this.strategy.input != null) {
		return this.strategy.input.bufferedLength();
	 }
	 else {
		return 0;
	 }
	}

	/**
	 * Sets whether the current operation is aborted.
	 * @param bool : true to abort, false otherwise
	 */
	@Override
	public final synchronized void setAborted(boolean bool) {
		
		// The abort state lives in the strategy's started flag. The event methods below throw
		// SaftAbortException while it is true.
		this.strategy.started = bool;
	}
	
	/**
	 * Reads the same flag that startDocument, characters and endDocument check before throwing.
	 */
	@Override
	public final synchronized boolean isAborted() {
		
	 return this.strategy.started;
	}
	
	/**
	 * Configures the output of the filtering process.
	 * @param streamo The output stream to write filtered XML.
	 */
	public final void setOutput(final OutputStream streamo) {

	 // Output is always encoded as UTF-8, whatever the platform default is.
	 this.strategy.writer = new BufferedWriter(new OutputStreamWriter(streamo,
	    Charset.forName("UTF-8")));
	}

	/**
   	 * Indicates the start of the document.
     * @throws SaftAbortException if parsing is currently aborted when this event happens
   	 */
	@Override
	public final void startDocument()
	    throws SaftException {

    // Checked first, so an aborted run stops before the header is written.
    if (this.strategy.started) {
      throw new SaftAbortException();
    }
		// When the strategy is only parsing there is no output, so no XML header is written.
		if (this.strategy.parsing) { return; }
		final String header =
  			this.strategy.xmlHeader + XmlFormat.lineSeparator;
		this.strategy.writeText(header);
	}

	/**
	 * Indicates the start of an element in the document.
   * @param uri namespace URI
   * @param lpName local name
   * @param rawName raw display-only name (prefix + local name)
   * @param attributes attributes for the element
   * @throws SaftException
	 */
	@Override
	public final void startElement(final String uri, final String lpName,
			final String rawName, final Attributes attributes)
	    throws SaftException {

		// Only the prefixed raw name is passed on. The namespace URI and local name are dropped.
		this.strategy.startElement(rawName, attributes);
	}

	/**
   * Indicates the end of an element in the document.
   * @param uri namespace URI
   * @param lpName local name
   * @param rawName raw display-only name (prefix + local name)
   * @throws SAXException
	 */
	@Override
	public final void endElement(final String uri, final String lpName,
			final String rawName)
	    throws SAXException {
		this.strategy.endElement(rawName);
	}

	/**
   * Receive notification of character data inside an element.
   * @param charReceived the characters
   * @param charStart starting point in the array for retrieving text
   * @param charCount number of characters to read from the array
	 */
	@Override
	public final void characters(final char[] charReceived,
	       final int charStart, final int charCount) {

	 // Abort is checked on every text chunk, so a long element stops promptly.
	 if (this.strategy.started) {
	   throw new SaftAbortException();
	 }
	 // Text is kept only while the strategy has a buffer open. SAX may split one element's text
	 // across several calls.
	 if (this.strategy.textBuffer != null) {
		 // Only charCount chars starting at charStart belong to this event. The rest of the array
		 // may hold other data.
		 final String readChars = new String(charReceived, charStart, charCount);
		 this.strategy.textBuffer.append(TextUtils.mapCharacters(readChars));
	 }
	}

	/**
   * Indicates the end of the document.
	 */
	@Override
	public final void endDocument() {
	  // The writer is closed before the abort check, so buffered output is flushed even on abort.
	  // Errors on close are ignored.
	  if (this.strategy.writer != null) {
	    try {
        this.strategy.writer.close();
      } catch (final IOException ie) {
        // Ignore exception
      }
	  }
	  if (this.strategy.started) {
        throw new SaftAbortException();
      }
	}

	/*
	 * ********** DEFAULTHANDLER ERROR EVENTS ********** *
	 */

	/**
   * Receives a warning exception from the SAX parser.
   * @param exception the warning information encoded as an exception
   * @throws SAXParseException
   */
  @Override
  public final void warning(final SAXParseException exception)
      throws SAXParseException {

    // Warnings are rethrown, so any parser warning ends the run just like an error.
    throw exception;
  }

  /**
   * Receives recoverable error exceptions from the SAX parser.
   * @param exception the error information encoded as an exception
   * @throws SAXParseException
   */
  @Override
  public final void error(final SAXParseException exception) throws
      SAXParseException {
    throw exception;
  }

  /**
   * Receives a non-recoverable exception from the SAX parser.
   * @param exception the error information encoded as an exception
   * @throws SAXParseException
   */
  @Override
  public final void fatalError(final SAXParseException exception)
      throws SAXParseException {

    throw exception;
  }

	/**
	 * The strategy selector method for the factory.
	 * @param client The customer container.
	 * @return strategy The XML retrieval strategy.
	 */
	private XmlElementHandler createStrategy(final Map client) {
		XmlElementHandler strategy = null;
		// eFatura MD versions get the filter strategy, which takes no customer map. All other
		// versions get the handler that uses it.
		strategy = this.settings.isEfaturaMd() ?
				new SaftPtAuditFilter(this.settings) :
					new SaftXmlHandler(this.settings, client);
		return strategy;
	}
}
