package unnamed;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/** Loads XML texts into namespace-aware DOM documents. */
public final class XmlDocumentLoader {

	private XmlDocumentLoader() {
	}

	public static XPathEvaluator getEvaluator() {
		return new XPathEvaluator();
	}

	public static Document loadString(String xml) {
		return load(new InputSource(new StringReader(xml)));
	}

	public static Document load(InputSource in) {
		try {
			return parse(in);
		} catch (IOException | SAXException e) {
			throw new IllegalArgumentException("invalid XML: " + e.getMessage(), e);
		}
	}

	static Document parse(InputSource in) throws IOException, SAXException {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			return factory.newDocumentBuilder().parse(in);
		} catch (ParserConfigurationException e) {
			throw new IllegalStateException(e);
		}
	}
}
