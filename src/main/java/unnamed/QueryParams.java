/*
 * Holds parameters parsed from a delimited string such as a query string, mapping each key to all
 * of its values in arrival order. Parsing runs once, in the constructor, with the separator and
 * assignor in force at that moment; later setter calls only change how toQueryString writes the
 * text back. Accessors read the first value of a key, a value at a position, the count or all
 * values. clone gives a copy whose value lists change independently of the original's.
 */
package unnamed;

/**
 * Utility class to parse or keep parameters. Parse using a pre-defined
 * separator and assignor, both can be customized.
 */
public final class QueryParams implements java.io.Serializable, Cloneable {

	/**
	 * Maps each key to a Vector of its values; add creates the Vector on a key's first value and
	 * appends to it afterwards.
	 */
	private java.util.Hashtable values;
	private String separator = "&";
	private String assignor = "=";

	public QueryParams() {
		values = new java.util.Hashtable();
	}

	/**
	 * Both fields are assigned before parse runs, because parse reads them to split the buffer.
	 */
	public QueryParams(String buffer, String sep, String assgn) {
		this.separator = sep;
		this.assignor = assgn;

		this.parse(buffer);
	}

	private QueryParams(String buffer) {
		this.parse(buffer);
	}

	/**
	 * StringTokenizer treats every character of the separator as a delimiter and skips empty
	 * tokens, and each key ends at the first assignor. For example "a=1&b=&c&a=2=x" gives a:[1,
	 * 2=x]; b is dropped for its empty value and c for having no assignor.
	 */
	private void parse(String buffer) {
		this.values = new java.util.Hashtable();

		java.util.StringTokenizer st = new java.util.StringTokenizer(buffer,
				separator);

		while( st.hasMoreTokens() ) {
			String token = st.nextToken();

			int index = token.indexOf(assignor);

			if( index != -1 ) {
				String key = token.substring(0, index);
				String val = token.substring(index + assignor.length());

				if( !key.equals("") && !val.equals("") ) {
					add(key, val);
				}
			}
		}
	}

	private void setSeparator(String sep) {
		this.separator = sep;
	}

	private void setAssignor(String assgn) {
		this.assignor = assgn;
	}

	private void add(Object key, Object val) {
		if( this.values.containsKey(key) ) {
			java.util.Vector v = (java.util.Vector) this.values.get(key);

			v.addElement(val);

			this.values.put(key, v);
		} else {
			java.util.Vector v = new java.util.Vector();

			v.addElement(val);

			this.values.put(key, v);
		}
	}

	private void replace(Object key, Object val) {
		this.values.remove(key);
		this.add(key, val);
	}

	private Object first(Object key) {
		java.util.Vector v = (java.util.Vector) this.values.get(key);

		if( v != null ) {
			return v.firstElement();
		}

		return null;
	}

	/**
	 * Returns null when the key is absent; a stored value that is not a String fails the cast with
	 * ClassCastException.
	 */
	public final String getString(Object key) {
		String val = (String) first(key);

		if( val == null )
			return null;

		return val;
	}

	/**
	 * An absent key hands null to Integer.parseInt, which throws NumberFormatException.
	 */
	private int getInt(Object key) {
	    return Integer.parseInt(getString(key));
	}

	private long getLong(Object key) {
	    return Long.parseLong(getString(key));
	}

	private Object getAt(Object key, int pos) {
		java.util.Vector v = (java.util.Vector) this.values.get(key);

		if( v != null ) {
			return v.elementAt(pos);
		}

		return null;
	}

	private int count(Object key) {
		java.util.Vector v = (java.util.Vector) this.values.get(key);

		if( v != null ) {
			return v.size();
		}

		return 0;
	}

	private Object[] getAll(Object key) {
		java.util.Vector v = (java.util.Vector) this.values.get(key);

		if( v != null ) {
			Object[] o= new Object[v.size()];
			v.copyInto(o);
			return o;
		}

		return null;
	}

	private java.util.Vector getVector(Object key) {
		return (java.util.Vector) this.values.get(key);
	}

	/**
	 * Joins the values with plus signs, so a:[1, 2] gives "1+2".
	 */
	private String joinValues(Object key) {
		Object[] args = this.getAll(key);

		StringBuffer sb = new StringBuffer();

		for(int i=0; i<args.length; i++) {
			if( i != 0 ) {
				sb.append("+");
			}
			sb.append((String) args[i]);
		}

		return sb.toString();
	}

	@Override
	public final String toString() {
		return this.values.toString();
	}

	private boolean isEmpty() {
		return this.values.isEmpty();
	}

	private void trimAll() {
		String keys[] = this.keys();

		for(int i=0; i<keys.length; i++) {
			java.util.Vector v = (java.util.Vector) this.values.get(keys[i]);
			v.trimToSize();
		}
	}

	/**
	 * Key order follows the Hashtable enumeration, not the order of insertion.
	 */
	public final String[] keys() {
		String keys[] = new String[this.values.size()];

		java.util.Enumeration e = this.values.keys();

		int count = 0;

		while ( e.hasMoreElements() ) {
			keys[count++] = (String)e.nextElement();
		}

		return keys;
	}

	/**
	 * Writes one key, assignor, value and separator group per value and leaves a trailing
	 * separator, so a:[1, 2] gives "a=1&a=2&".
	 */
	private String toQueryString() {
		StringBuffer sb = new StringBuffer("");

		java.util.Enumeration e = this.values.keys();

		while ( e.hasMoreElements() ) {
			String key = (String) e.nextElement();

			Object val[] = this.getAll(key);

			for (int i=0; i<val.length; i++) {
				sb.append(key);
				sb.append(this.assignor);
				sb.append(val[i]);
				sb.append(this.separator);
			}
		}

		return sb.toString();
	}

	private void remove(Object key) {
		this.values.remove(key);
	}

	private void clear() {
		this.values.clear();
	}

	private boolean has(String key) {
		return this.values.containsKey(key);
	}

	@Override
	public final Object clone() throws CloneNotSupportedException {

		QueryParams copy = (QueryParams)super.clone();

		if (this.values != null) {

			//
			// Create a clone of the "values" Hashtable
			//

			copy.values = (java.util.Hashtable) this.values.clone();
		}

		//
		// any deeper cloning
		//
		java.util.Enumeration e = this.values.keys();

		while (e.hasMoreElements()) {
			String key = (String)e.nextElement();

			// Giving each key its own Vector clone keeps later adds on the copy out of the
			// original's lists; the value objects inside are still shared.
			copy.values.put(key, ((java.util.Vector) this.values.get(key)).clone());
		}

		return copy;
	}

	/**
	 * After the clone, adding bloblo to the copy's arg2 list leaves the original's arg2 list
	 * unchanged, as the last two prints show.
	 */
	private static void demo() throws CloneNotSupportedException {
		QueryParams params = new QueryParams();

		params.add("arg1", "blabla");
		params.add("arg2", "bleble");
		params.add("arg2", "blibli");

		System.out.println("1->" + params.toString());

		QueryParams copy = (QueryParams) params.clone();

		System.out.println("2->" + copy.toString());

		copy.add("arg2", "bloblo");

		System.out.println("1->" + params.toString());
		System.out.println("2->" + copy.toString());
	}

}
