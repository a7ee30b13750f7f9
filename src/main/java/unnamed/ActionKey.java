/*
 * Identity of an action, made from its class name and its parameters sorted by name. Both are
 * rendered once into a string that equality and hashing compare.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ActionKey {

	private Class actionClass;

	private Map params;

	private String key;

	public ActionKey(Class actionClass) {
		// Uses an empty parameter map, so the key holds only the class part.
		this(actionClass, new HashMap());
	}

	private ActionKey(Class actionClass, Map params) {
		assert actionClass != null;
		this.actionClass = actionClass;
		this.params = params;
		String formattedParams = formatParams();
		// The key is fixed here: class a.B with params {y:2, x:1} gives
		// "actionClass(a.B),x(1),y(2)", and with no params just "actionClass(a.B)".
		key = new StringBuilder().append("actionClass(").append(this.actionClass.getName()).append(")")
				.append(TextUtils.isBlankOrEmpty(formattedParams, true) ? "" : formattedParams).toString();

	}

	private String formatParams() {
		if (params.size() == 0) {
			return "";
		}
		StringBuffer keyBuffer = new StringBuffer();
		List keys = new ArrayList(params.keySet());
		// Sorting by key gives the same string whatever order the map returns; keys and values
		// must be Strings for the casts below.
		Collections.sort(keys);
		String k;
		// The update clause runs after the body has read k, so each entry is appended as
		// ",name(value)" in sorted order.
		for (Iterator keyIterator = keys.iterator(); keyIterator.hasNext(); 
keyBuffer.append(",").append(k).append("(").append((String) params.get(k)).append(")")) {
			k = (String) keyIterator.next();
		}

		return keyBuffer.toString();
	}

	private boolean isActionClass(Class actionClass) {
		return this.actionClass.equals(actionClass);
	}

	private boolean hasParam(String key) {
		return params.containsKey(key);
	}

	private boolean hasParamValue(String key, String value) {
		if (params.containsKey(key) && ((String) params.get(key)).equals(value)) {
			return true;
		}
		return false;
	}

	public int hashCode() {
		return key.hashCode();
	}

	public boolean equals(Object o) {
		if (!(o instanceof ActionKey)) {
			return false;
		} else {

			// Two keys are equal exactly when their rendered strings match, which keeps equals
			// consistent with hashCode.
			return ((ActionKey) o).toString().equals(toString());
		}
	}

	public String toString() {
		return key;
	}

}
