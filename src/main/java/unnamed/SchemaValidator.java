/*
 * Validates XML read from a file, byte stream or character reader and gathers the problems found
 * as RowError entries through add, returning getAll() at the end. The constructor makes this
 * object the error handler of its SchemaXmlReader, so warning, error and fatalError record
 * problems while parsing runs. Exceptions that escape the parse are sorted in toVector: parse
 * exceptions already recorded are dropped, other SAX and checked exceptions are recorded, and
 * runtime exceptions propagate. Call setSchemaLocation before toVector so the reader validates
 * against a schema.
 */
package unnamed;

import java.io.File;
import java.io.InputStream;
import java.io.Reader;
import java.util.Vector;

import javax.swing.JFrame;

import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

// Validates XML input and collects the errors; also serves as the parser's error handler.
public abstract class SchemaValidator extends DelegatingVector implements Resettable2, ErrorHandler {
	private SchemaXmlReader schemaHandler;

	private SchemaValidator(String name) {
		super(name);
		this.schemaHandler = new SchemaXmlReader(this);

		// Without this registration the callbacks below would never see the parser's problems.
		schemaHandler.setErrorHandler(this);
	}

	private void setSchemaLocation(String location) {
		schemaHandler.enableSchemaValidation(location);
	}

	@Override
	public abstract void reset();
	@Override
	public abstract void isUpperCase();

	@Override
	public final Vector toVector(Object value) {
		try {
			if (value instanceof File) {
				schemaHandler.parse((File) value);
			} else {
				if (value instanceof InputStream) {
					schemaHandler.parse((InputStream) value);
				} else {
					if (value instanceof Reader) {
						schemaHandler.parse((Reader) value);
					} else {
						// A null value fails earlier, at getClass, with a NullPointerException;
						// both that and this exception leave through the RuntimeException branch
						// below.
						throw new IllegalArgumentException("validate(" + value.getClass().getName() + ") not implemented");
					}
				}
			}
		} catch (Exception e) {
			// fatalError records the problem and then rethrows it, so skipping it here avoids a
			// duplicate entry.
			if (e instanceof SAXParseException) {
				// already recorded by error() or fatalError()
			} else if (e instanceof MaxErrorsException) {
				// ignore
			} else if (e instanceof SAXException) {
				add(new RowError("XML", e.getLocalizedMessage()));
			} else if (e instanceof RuntimeException) {
				throw (RuntimeException) e;
			} else {
				// Reached by checked exceptions such as an IOException, which the reader rethrows
				// without declaring it.
				add(new RowError("XML", e.getLocalizedMessage()));
			}
		}
		return getAll();
	}

	@Override
	public void warning(SAXParseException pe) {
		add(new RowError("XML", pe.getLocalizedMessage(), pe.getLineNumber(), pe.getColumnNumber()));
	}

	@Override
	public void error(SAXParseException pe) throws SAXParseException {
		add(new RowError("XML", pe.getLocalizedMessage(), pe.getLineNumber(), pe.getColumnNumber()));
	}

	@Override
	public void fatalError(SAXParseException pe) throws SAXParseException {
		add(new RowError("XML", pe.getLocalizedMessage(), pe.getLineNumber(), pe.getColumnNumber()));
		pe.printStackTrace();
		
		// Rethrowing ends the parse; toVector then skips this exception because it was already
		// added.
		throw pe;
	}

	private void setEntityResolver(EntityResolver resolver) {
		schemaHandler.setEntityResolver(resolver);
	}

	/**
	 * Validates the XML file args[0] against the schema file args[2] of the namespace args[1] and shows
	 * the errors in a table; args[3], if given, is the most errors to collect.
	 */
	public static void main(String[] args) {
		// The class is abstract, so main builds an anonymous subclass whose reset clears the
		// collected entries.
		SchemaValidator validator = new SchemaValidator(args[0]) {
			@Override
			public void reset() {
				clear();
			}

			@Override
			public void isUpperCase() {
			}
		};
		TableScrollPane errors = new TableScrollPane();
		validator.setDelegate(errors);
		if (args.length > 3) {
			errors.removeAt(Integer.parseInt(args[3]));
		}
		// Builds a "namespace location" pair, e.g. "urn:a file:/x/a.xsd"; the reader takes the
		// first token as the schema namespace.
		validator.setSchemaLocation(args[1] + " " + new File(args[2]).toURI());
		validator.toVector(new File(args[0]));
		// The count is read from the table delegate after validation has finished.
		JFrame frame = new JFrame(args[0] + ": " + errors.getAll().size() + " errors");
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.getContentPane().add(errors);
		frame.pack();
		frame.setVisible(true);
	}
}
