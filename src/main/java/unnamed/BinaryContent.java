/*
 * Wraps raw bytes, from a source or an array, and writes them to a DER stream under tag 4.
 */
package unnamed;

import java.io.IOException;

public class BinaryContent extends Asn1BitStringHolder {

	public BinaryContent(Source2 source) {
		super(source);
	}

	public BinaryContent(byte[] data) {
		super(data);
	}
	
	void write(DerOutputStream out) throws IOException {
		out.writeEncoded(4, bytes);
	}

}
