/*
 * Parses XML with a Xerces SAXParser, acting as its content handler, and checks each document's
 * element structure as events arrive. The constructor turns off external general and parameter
 * entities and external DTD loading; enableSchemaValidation can later switch on schema validation
 * and record the schema namespace. A File is opened as a stream, decoded into a Reader with
 * SystemParams.defaultEncoding, and wrapped in an InputSource, with checked exceptions rethrown
 * undeclared. During a parse, startElement pushes a BoundedAttribute for each element, characters
 * gathers its text, and endElement pops it, matches the name and hands over the text.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import org.apache.xerces.parsers.SAXParser;
import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.XMLReader;

public final class SchemaXmlReader implements ContentHandler {
	/**
	 * Read once when the class loads; every stream parsed by any instance is decoded with it.
	 */
	private static String encoding = SystemParams.defaultEncoding;
	
	private Resettable2 validator;
	
	private XMLReader reader;
	/**
	 * Supplied by the parser before parsing; its line and column give each element's position, and
	 * it is dropped at endDocument.
	 */
	private Locator locator;
	private Stack elementStack;
	/**
	 * Null means no text has arrived since the last start or end tag.
	 */
	private StringBuffer textBuffer;
	private List namespaceUris;
	/**
	 * Null until enableSchemaValidation is called.
	 */
	private String schemaNamespace;
	private boolean strictDeclarations;

	// Public Methods
	public SchemaXmlReader(Resettable2 validator) {
		this(validator, new SAXParser());
	}

	private SchemaXmlReader(Resettable2 validator, XMLReader reader) {
		this.validator = validator;
		
		this.reader = reader;
		// Set before the features so the parser sends every content event here.
		this.reader.setContentHandler(this);
		// A parser that does not recognize one of these features makes the constructor fail with a
		// WrappedRuntimeException.
		disableFeature("http://xml.org/sax/features/external-general-entities");
		disableFeature("http://xml.org/sax/features/external-parameter-entities");
		disableFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd");

		this.namespaceUris = new ArrayList();

		// declaration checking stays off unless setStrictDeclarations(true) is called
		this.strictDeclarations = false;
	}	

	public final void parse(File file) throws IOException {
		// Closed in finally, so the file is released even when parsing throws.
		InputStream in = new FileInputStream(file);
		try {
			parse(in);
		} finally {
			in.close();
		}
	}

	public final void parse(InputStream in) {
		try {
			// An unknown encoding name raises UnsupportedEncodingException, an IOException, which
			// is rethrown below.
			Reader reader = new InputStreamReader(in, encoding);
			try {
				parse(reader);
			} finally {
				reader.close();
			}
		} catch (IOException ioe) {
			// sneakyThrow itself throws; the throw keyword only tells the compiler this path ends
			// here.
			throw sneakyThrow(ioe);
		}
	}

	public final void parse(Reader reader) {
		try {
			InputSource source = new InputSource(reader);
			// With a character stream as input, the parser uses these characters as they are
			// instead of decoding bytes by the document's declared encoding.
			this.reader.parse(source);
		} catch (SAXException saxe) {
			throw sneakyThrow(saxe);
		} catch (IOException ioe) {
			throw sneakyThrow(ioe);
		}
	}

	private void replaceHandler(ContentHandler newHandler) {
		reader.setContentHandler(newHandler);
	}	

	protected final void setEntityResolver(EntityResolver resolver) {
		reader.setEntityResolver(resolver);
	}	

	protected final void setErrorHandler(ErrorHandler handler) {
		reader.setErrorHandler(handler);
	}

	// the feature is always switched on, whatever the flag says
	private void setFeature(String feature, boolean enabled) {
		try {
			reader.setFeature(feature, true);
		} catch (SAXNotRecognizedException saxe) {
			throw new WrappedRuntimeException(saxe);
		} catch (SAXNotSupportedException saxe) {
			throw new WrappedRuntimeException(saxe);
		}
	}

	private void disableFeature(String feature) {
		try {
			reader.setFeature(feature, false);
		} catch (SAXNotRecognizedException saxe) {
			throw new WrappedRuntimeException(saxe);
		} catch (SAXNotSupportedException saxe) {
			throw new WrappedRuntimeException(saxe);
		}
	}

	private void setProperty(String name, String value) {
		try {
			reader.setProperty(name, value);
		} catch (SAXNotRecognizedException saxnre) {
			throw new WrappedRuntimeException(saxnre);
		} catch (SAXNotSupportedException saxnre) {
			throw new WrappedRuntimeException(saxnre);
		}
	}

	// turns on schema validation; the first token of the location is the schema namespace
	public final void enableSchemaValidation(String schemaLocation) {
		// Validation, Xerces schema validation and full schema checking must all be on before the
		// external schema location takes effect.
		setFeature("http://xml.org/sax/features/validation", true);
		setFeature("http://apache.org/xml/features/validation/schema", true);
		setFeature("http://apache.org/xml/features/validation/schema-full-checking", true);
		setProperty("http://apache.org/xml/properties/schema/external-schemaLocation", schemaLocation);
		
		// Splits on one space, e.g. "urn:a file:/a.xsd" gives "urn:a"; a location without a space
		// is taken whole.
		schemaNamespace = schemaLocation.split(" ")[0];
	}

	// ContentHandler methods
	@Override
	public final void setDocumentLocator(Locator locator) {
		this.locator = locator;
	}

	@Override
	public final void startDocument() {
		// A fresh stack for each document, so no elements are left over from an earlier parse.
		this.elementStack = new Stack();
	}

	@Override
	public final void endDocument() {
		this.locator = null;
		this.elementStack = null;
	}

	// records every declared namespace uri
	@Override
	public final void startPrefixMapping(String prefix, String namespaceUri) {
		// The list grows with every mapping, duplicates included, and is never cleared, so URIs
		// from earlier parses on this instance still count.
		namespaceUris.add(namespaceUri);
	}
	@Override
	public final void endPrefixMapping(String prefix) {}

	private void setStrictDeclarations(boolean value) {
		this.strictDeclarations = value;
	}

	@Override
	public final void startElement(String uri, String localName, String dtd, Attributes attrs) throws SAXException {
		// Prefix mappings arrive before the startElement of the element that declares them, so a
		// namespace declared on the root is already listed when the root is checked.
		if (strictDeclarations && !namespaceUris.contains(schemaNamespace)) {
			// reset so that only the first element reports the missing declaration
			strictDeclarations = false;
			throw new RowError("XML", "Cannot find the declaration of element '" + localName + "'.", locator.getLineNumber(), locator.getColumnNumber());
		}
		BoundedAttribute element = new BoundedAttribute(localName, locator.getLineNumber(), locator.getColumnNumber());
		for (int i = 0; i < attrs.getLength(); i++) {
			element.put(attrs.getLocalName(i), attrs.getValue(i));
		}
		elementStack.push(element);
		// start a new text buffer
		textBuffer = null;
		try {
			// Any exception from these calls becomes a RowError; RowError and SAXException pass
			// through unchanged.
			element.getMaxValue();
			element.getMinValue();
		} catch (Exception e) {
			if (e instanceof RowError)
				throw (RowError) e;
			if (e instanceof SAXException)
				throw (SAXException) e;
			// Falls back to the class name when the exception has no message, and passes the
			// element's getMaxValue and getMinValue as the error's position arguments.
			throw new RowError("XML", e.getLocalizedMessage() == null ? e.getClass().getName() : e.getLocalizedMessage(), element.getMaxValue(), element.getMinValue(), e);
		}
	}

	// the closing tag must match the element on top of the stack
	@Override
	public final void endElement(String uri, String localName, String dtd) throws SAXException {
		// The parser rejects mismatched tags itself, so this check keeps the stack paired with the
		// document's nesting.
		BoundedAttribute element = (BoundedAttribute) elementStack.pop();
		if (!element.getValue().equals(localName)) {
			throw new IllegalArgumentException(localName + " != " + element.getValue());
		}
		if (textBuffer != null) {
			element.getChar(textBuffer.toString());
			// Cleared so the parent does not receive this child's text as its own.
			textBuffer = null;
		}
		try {
			element.getMaxValue();
			element.getMinValue();
		} catch (Exception e) {
			if (e instanceof RowError)
				throw (RowError) e;
			if (e instanceof SAXException)
				throw (SAXException) e;
			throw new RowError("XML", e.getLocalizedMessage() == null ? e.getClass().getName() : e.getLocalizedMessage(), element.getMaxValue(), element.getMinValue(), e);
		}
	}

	@Override
	public final void characters(char[] chars, int offset, int length) {
		// One text run may arrive in several calls, so the chunks are appended; the first chunk's
		// length sets the starting capacity.
		if (textBuffer == null) {
			textBuffer = new StringBuffer(length);
		}
		textBuffer.append(chars, offset, length);
	}

	@Override
	public final void ignorableWhitespace(char[] chars, int offset, int length) {}

	@Override
	public final void processingInstruction(String target, String data) throws SAXException {
		// Any processing instruction fails the parse; the XML declaration is not one, so it
		// passes.
		throw new SAXException("Processing Instructions not allowed");
	}

	@Override
	public final void skippedEntity(String name) {}

	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
		// T is inferred as an unchecked type at each call site and the cast is erased, so the
		// original checked exception propagates unchanged; the return type lets callers write
		// throw sneakyThrow(...).
		throw (T) t;
	}
}
