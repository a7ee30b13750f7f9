package unnamed;

import org.w3c.dom.Document;

/** An XML text read by an XmlStreamParser, and the DOM document built from it. */
public class XmlSource {
	private String content;
	private Document document;

	final void set(String content, Document document) {
		this.content = content;
		this.document = document;
	}

	public String getContent() {
		return content;
	}

	public Document getDocument() {
		return document;
	}
}
