package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Enumeration;

public class ChildEnumerationWriter extends ElementSequence {
	void writeEntries(DerOutputStream out) throws IOException {
		/* Write entries */
		ByteArrayOutputStream _stream = new ByteArrayOutputStream();
		DerOutputStream _out = new DerOutputStream(_stream);
		Enumeration e = getEntries();
		while (e.hasMoreElements())
			_out.writeElement(e.nextElement());
		_out.close();
		out.writeTagged(48, _stream.toByteArray());
	}

	private int countEntries() {
		return getEntryCount();
	}

	public final void copyHeader(Source2 in) {
		super.copyHeader(in);
	}
}
