package unnamed;

import java.io.File;
import java.io.InputStream;
import java.io.Reader;
import java.util.Vector;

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
						throw new IllegalArgumentException("validate(" + value.getClass().getName() + ") not implemented");
					}
				}
			}
		} catch (Exception e) {
			if (e instanceof SAXParseException) {
				// already recorded by error() or fatalError()
			} else if (e instanceof MaxErrorsException) {
				// ignore
			} else if (e instanceof SAXException) {
				add(new RowError("XML", e.getLocalizedMessage()));
			} else if (e instanceof RuntimeException) {
				throw (RuntimeException) e;
			} else {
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
		throw pe;
	}

	@Override
	public void fatalError(SAXParseException pe) throws SAXParseException {
		add(new RowError("XML", pe.getLocalizedMessage(), pe.getLineNumber(), pe.getColumnNumber()));
		pe.printStackTrace();
		
		throw pe;
	}

	private void setEntityResolver(EntityResolver resolver) {
		schemaHandler.setEntityResolver(resolver);
	}
}
