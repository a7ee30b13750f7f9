/*
 * Template writer that collects text in its delegate, records name-value pairs through put instead
 * of writing them, and substitutes them for "${name}" placeholders when rewind is called. rewind
 * takes the raw text, writes the expanded result back into the delegate, clears the recorded
 * values and returns the delegate's own rewind. A key starting with '#' writes value="..." in
 * place of the bare value.
 */
package unnamed;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class PlaceholderTemplate extends FileTextWriter {

//---------------------------------------------------------------------
// static data
//---------------------------------------------------------------------

	private static String defaultStart = "${";
	private static String defaultEnd = "}";
	private static char defaultDirective = '#';

//---------------------------------------------------------------------
// member data
//---------------------------------------------------------------------

	private String startDelimiter = defaultStart;
	private String endDelimiter = defaultEnd;
	private char directiveChar = defaultDirective;
	private Map values;
	/**
	 * When false, placeholders with no recorded value are dropped from the output instead of being
	 * copied verbatim.
	 */
	private boolean keepUnmatched = true;

//---------------------------------------------------------------------
// ctor
//---------------------------------------------------------------------

	public PlaceholderTemplate() {
		super();
	}

	public PlaceholderTemplate(int size) {
		super(size);
	}

	public PlaceholderTemplate(String path) throws IOException {
		super();
		writeFile(path);
	}

//---------------------------------------------------------------------
// keep or drop unmatched placeholders
//---------------------------------------------------------------------

	public final void setFormatting(boolean keepUnmatched) {
		this.keepUnmatched = keepUnmatched;
	}

//---------------------------------------------------------------------
// put
//---------------------------------------------------------------------

	public final ParamWriter put(String name, String value) {
		if (values == null)
			values = new HashMap();

		// A null value is recorded as "", so its placeholder is replaced by nothing instead of
		// being kept as unmatched.
		if (value == null)
			values.put(name, "");
		else
			values.put(name, value);

		return this;
	}

//---------------------------------------------------------------------
// rewind
//---------------------------------------------------------------------

	public final String rewind() {
		String text = delegate.takeString();

		// With nothing recorded, the text is returned as taken, without calling the delegate's
		// rewind.
		if (values == null)
			return text;

		int head = 0;
		int start;
		int end;

		String key;
		String val;
		boolean directive;

		int startWidth = startDelimiter.length();
		int endWidth = endDelimiter.length();

		for (; (start = text.indexOf(startDelimiter, head)) != -1; head = end + endWidth) {
			end = text.indexOf(endDelimiter, start + startWidth);
			// An opening delimiter with no closing one ends the scan; everything from head on is
			// copied literally after the loop.
			if (end == -1)
				break;

			delegate.append5(text.substring(head, start));

			key = text.substring(start + startWidth, end);
			// With id mapped to "7", "${#id}" becomes value="7" and "${id}" becomes 7; a blank
			// value makes the '#' form produce nothing.
			directive = (key.charAt(0) == directiveChar);

			if (directive)
				val = (String) values.get(key.substring(1));
			else
				val = (String) values.get(key);

			if (val != null) {
				if (directive) {
					if (val.trim().length() != 0)
						delegate.append5("value=\"").append5(val).append5("\"");
				} else {
					delegate.append5(val);
				}
			} else if (keepUnmatched) {
				delegate.append5(text.substring(start, end + endWidth));
			}
		}

		delegate.append5(text.substring(head));
		values = null;

		return delegate.rewind();
	}

//---------------------------------------------------------------------
// setDelimiters
//---------------------------------------------------------------------

	private void setDelimiters(String startDelimiter, String endDelimiter) {
		this.startDelimiter = startDelimiter;
		this.endDelimiter = endDelimiter;
	}
}
