/*
 * Velocity reference-insertion hook that HTML-escapes values inserted through references beginning
 * "$req" or "$!req" and returns all others unchanged.
 */
package unnamed;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.velocity.app.event.ReferenceInsertionEventHandler;

final class HtmlEscapingHandler implements ReferenceInsertionEventHandler {

//---------------------------------------------------------------------
// member data
//---------------------------------------------------------------------

	private StringUtils stringUtils = new StringUtils();

//---------------------------------------------------------------------
// referenceInsert
//---------------------------------------------------------------------

	public Object referenceInsert(String reference, Object value) {

		if ((value != null) && (reference.startsWith("$req") || reference.startsWith("$!req"))) {
			String val = value.toString();

			if (val == null)
				return null;

			if (val.length() == 0)
				return val;

			// After Commons Lang escapeHtml, apostrophes become &#39; and slashes &#47;, so "a/'b"
			// is inserted as a&#47;&#39;b.
			return StringEscapeUtils.escapeHtml(val).replaceAll("'", "&#39;").replaceAll("/", "&#47;");
		}

		return value;
	}
}
