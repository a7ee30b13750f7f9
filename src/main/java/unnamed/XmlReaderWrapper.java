/*
 * SAX XMLReader decorator that forwards every feature, property and handler call to a wrapped
 * reader and times both parse methods. Each parse starts a StopWatch, runs the wrapped reader's
 * parse, then passes the elapsed milliseconds to the current Counter. The Counter starts as a
 * fresh private instance and can be replaced through setHolder.
 */
package unnamed;

import java.io.IOException;

import org.xml.sax.ContentHandler;
import org.xml.sax.DTDHandler;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.XMLReader;

final class XmlReaderWrapper implements XMLReader {

//---------------------------------------------------------------------
// member data
//---------------------------------------------------------------------

	private Counter handlerHolder = new Counter();
	private XMLReader reader;
	private XmlReaderResource config;

//---------------------------------------------------------------------
// ctor
//---------------------------------------------------------------------

	public XmlReaderWrapper(XmlReaderResource configuration, XMLReader reader) {
		// Every method dereferences reader, so it must not be null.
		this.reader = reader;
	}

//---------------------------------------------------------------------
// getFeature
//---------------------------------------------------------------------

	public final boolean getFeature(String s) throws SAXNotRecognizedException, SAXNotSupportedException {
		// Feature names, values and SAX exceptions all come straight from the wrapped reader; the
		// wrapper keeps no feature or property state.
		return reader.getFeature(s);
	}

//---------------------------------------------------------------------
// setFeature
//---------------------------------------------------------------------

	public final void setFeature(String s, boolean b) throws SAXNotRecognizedException, SAXNotSupportedException {
		reader.setFeature(s, b);
	}

//---------------------------------------------------------------------
// getProperty
//---------------------------------------------------------------------

	public final Object getProperty(String s) throws SAXNotRecognizedException, SAXNotSupportedException {
		return reader.getProperty(s);
	}

//---------------------------------------------------------------------
// setProperty
//---------------------------------------------------------------------

	public final void setProperty(String s, Object o) throws SAXNotRecognizedException, SAXNotSupportedException {
		reader.setProperty(s, o);
	}

//---------------------------------------------------------------------
// setEntityResolver
//---------------------------------------------------------------------

	public final void setEntityResolver(EntityResolver er) {
		// Entity resolution, DTD events and errors are likewise left wholly to the wrapped reader.
		reader.setEntityResolver(er);
	}

//---------------------------------------------------------------------
// getEntityResolver
//---------------------------------------------------------------------

	public final EntityResolver getEntityResolver() {
		return reader.getEntityResolver();
	}

//---------------------------------------------------------------------
// setDTDHandler
//---------------------------------------------------------------------

	public final void setDTDHandler(DTDHandler dtdh) {
		reader.setDTDHandler(dtdh);
	}

//---------------------------------------------------------------------
// getDTDHandler
//---------------------------------------------------------------------

	public final DTDHandler getDTDHandler() {
		return reader.getDTDHandler();
	}

//---------------------------------------------------------------------
// setContentHandler
//---------------------------------------------------------------------

	public final void setContentHandler(ContentHandler contenthandler) {
		// Installed on the wrapped reader, so parse events go to this handler directly and never
		// pass through the wrapper.
		reader.setContentHandler(contenthandler);
	}

//---------------------------------------------------------------------
// getContentHandler
//---------------------------------------------------------------------

	public final ContentHandler getContentHandler() {
		// Reflects the wrapped reader's current handler, including one set on that reader without
		// going through this wrapper.
		return reader.getContentHandler();
	}

//---------------------------------------------------------------------
// setErrorHandler
//---------------------------------------------------------------------

	public final void setErrorHandler(ErrorHandler errorhandler) {
		reader.setErrorHandler(errorhandler);
	}

//---------------------------------------------------------------------
// getErrorHandler
//---------------------------------------------------------------------

	public final ErrorHandler getErrorHandler() {
		return reader.getErrorHandler();
	}

//---------------------------------------------------------------------
// parse
//---------------------------------------------------------------------

	public final void parse(InputSource inputsource) throws IOException, SAXException {

		StopWatch clock = new StopWatch();
		clock.start();

		// If parse throws, the stop and add below are skipped, so a failed parse adds no time.
		reader.parse(inputsource);

		clock.stop();
		handlerHolder.add(clock.elapsedMillis());
	}

//---------------------------------------------------------------------
// parse
//---------------------------------------------------------------------

	public final void parse(String s) throws IOException, SAXException {

		StopWatch clock = new StopWatch();
		clock.start();

		// s is a system identifier, resolved by the wrapped reader as SAX defines.
		reader.parse(s);

		clock.stop();
		handlerHolder.add(clock.elapsedMillis());
	}

//---------------------------------------------------------------------
// setHolder
//---------------------------------------------------------------------

	public final void setHolder(Counter holder) {
		// Later parses report to this Counter; earlier parses went to whichever Counter was set at
		// the time.
		handlerHolder = holder;
	}
}
