/*
 * Holds one form part: its position, headers and value list, plus either ready text or an input
 * stream. For a streamed part, getContent reads the text on first use through readContent and
 * caches it in content. readContent decodes with the charset named in the Content-Type header. The
 * stream field is never cleared, so a part stays streamed after its text has been read.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

public final class FormPart {
	private int index;
	private String content;
	private Map headers;
	private List values;
	private InputStream stream;

	public FormPart(int index, String content, List values, Map headers) {
		this.index = index;
		this.content = content;
		this.stream = null;
		this.values = values;
		this.headers = headers;;
	}

	public FormPart(int index, InputStream stream, List values, Map headers) {
		this.index = index;
		this.content = null;
		this.stream = stream;
		this.values = values;
		this.headers = headers;
	}

	public final int getIndex() {
		return index;
	}
	
	/**
	 * On the first call for a streamed part this reads the whole stream and closes it; later calls
	 * return the cached string without touching the stream.
	 */
	public final String getContent() {
		if (content == null) {
			this.content = this.readContent(this.stream);
		}

		return content;
	}
	
	public final List getValues() {
		return values;
	}

	public final String getHeader(String key) {
		return (String)headers.get(key);
	}
	
	public final Map getHeaders() {
		return headers;
	}
	
	public final boolean hasStream() {
		if (this.stream != null) {
			return true;
		}
		
		return false;
	}
	
	public final InputStream getStream() {
		return this.stream;
	}
	
	@Override
	public final String toString() {
		// A streamed part prints "(stream)" even after getContent has cached its text, because
		// hasStream only checks the stream field.
		boolean streamed = this.hasStream() ? true : false;
		
		if (streamed == false) {
			return content;
		} else {
			return "(stream)";
		}
	}

	public final String readContent(InputStream input) {
		String contentType = (String)this.headers.get("Content-Type");
		String encoding = null;
		if ((contentType != null) && (contentType.contains("charset="))) {
			// Takes everything after "charset=" to the end of the header, e.g. "text/plain;
			// charset=UTF-8" gives "UTF-8"; any text after the name would be kept as part of it.
			encoding = contentType.substring(contentType.indexOf("charset=")+"charset=".length());
		}

		BufferedReader reader;
		try {
			reader = new BufferedReader((encoding != null) ? new InputStreamReader(input, encoding) : new InputStreamReader(input));
		} catch (UnsupportedEncodingException u) {
			u.printStackTrace();
			reader = new BufferedReader(new InputStreamReader(input));
		}
		StringBuffer sb = new StringBuffer();
		String line;
		try {
			while ((line = reader.readLine()) != null) {
				// Every line gets "\n", so CRLF endings become "\n", and a final newline is added
				// even if the input had none; an IOException mid-read returns the lines read so
				// far.
				sb.append(line+"\n");
			}
		} catch (IOException err) {
			err.printStackTrace();
		} finally {
			try {reader.close();} catch (IOException err) {err.printStackTrace();}
		}
		
		return sb.toString();
	}
}
