package unnamed;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/** Reads an XML text from a stream into an XmlSource: the text and its DOM document. */
public class XmlStreamParser {
	private final XmlAssertionHelper owner;

	public XmlStreamParser(XmlAssertionHelper owner) {
		this.owner = owner;
	}

	public void parse(Reader in, XmlSource source) throws IOException, SAXException {
		StringBuilder text = new StringBuilder();
		char[] buffer = new char[4096];
		for (int n; (n = in.read(buffer)) != -1;) {
			text.append(buffer, 0, n);
		}
		String content = text.toString();
		source.set(content, XmlDocumentLoader.parse(new InputSource(new StringReader(content))));
	}
}
