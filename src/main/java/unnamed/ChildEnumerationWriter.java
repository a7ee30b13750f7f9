/*
 * Writes the collection as one DER value: each element is encoded in enumeration order into a
 * memory buffer, whose bytes become the content under tag 48.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Enumeration;

public class ChildEnumerationWriter extends AsnCollection {
	void write(DerOutputStream out) throws IOException {
		/* Write entries */
		ByteArrayOutputStream _stream = new ByteArrayOutputStream();
		DerOutputStream _out = new DerOutputStream(_stream);
		Enumeration e = getElements();
		while (e.hasMoreElements())
			_out.writeObject(e.nextElement());
		_out.close();
		out.writeEncoded(48, _stream.toByteArray());
	}

	private int countEntries() {
		return elementCount();
	}

	public final void copyHeader(Source2 in) {
		super.addElement(in);
	}
}
