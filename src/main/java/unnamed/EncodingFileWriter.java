/*
 * Wraps a FileOutput in a PrintWriter that encodes characters with a given charset, or with the
 * SystemParams default when none is given. It keeps the same FileOutput so that entries can be
 * opened and the output finished through it. Every constructor passes through the private
 * two-argument one, so an unknown encoding name fails at construction with
 * UnsupportedEncodingException.
 */
package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;

public final class EncodingFileWriter extends PrintWriter {
	/**
	 * Copied once, when the class is initialised, from SystemParams.defaultEncoding, so later
	 * changes to that field are not picked up.
	 */
	private static String DEFAULT_ENCODING = SystemParams.defaultEncoding;
	private FileOutput stream;

	/* set filename only */
	private EncodingFileWriter(String file) throws FileNotFoundException, UnsupportedEncodingException {
		this(new FileOutput(file), DEFAULT_ENCODING);
	}

	/* set filename and encoding */
	private EncodingFileWriter(String file, String enc) throws FileNotFoundException, UnsupportedEncodingException {
		this(new FileOutput(file), enc);
	}

	/* set file only */
	@SuppressWarnings("unused")
	private EncodingFileWriter(File file) throws FileNotFoundException, UnsupportedEncodingException {
		this(new FileOutput(file), DEFAULT_ENCODING);
	}

	/* set file and encoding */
	public EncodingFileWriter(File file, String enc) throws FileNotFoundException, UnsupportedEncodingException {
		this(new FileOutput(file), enc);
	}

	/* inner stream only */
	private EncodingFileWriter(OutputStream out) throws UnsupportedEncodingException {
		this(new FileOutput(out), DEFAULT_ENCODING);
	}

	/* inner stream and encoding */
	private EncodingFileWriter(OutputStream out, String enc) throws UnsupportedEncodingException {
		this(new FileOutput(out), enc);
	}

	/**
	 * The same FileOutput is both the byte sink of the OutputStreamWriter and the handle kept in
	 * stream, so text and entry control reach one object.
	 */
	private EncodingFileWriter(FileOutput finalis, String enc) throws UnsupportedEncodingException {
		super(new OutputStreamWriter(finalis, enc));
		this.stream = finalis;
	}

	public EntryStream openEntry(String name) throws IOException {
		// Pushes characters still buffered in the writers down to the FileOutput first, so text
		// written before this call is not emitted after the entry switch.
		this.flush();
		return this.stream.putEntry(name, true);
	}

	@SuppressWarnings("unused")
	private EntryStream openEntry(String name, boolean append) throws IOException {
		return this.stream.putEntry(name, append);
	}

	@SuppressWarnings("unused")
	public void finish() throws IOException {
		// Flushes before finishing so that no buffered text is left out of the finished output.
		this.flush();
		this.stream.finish();
	}
}
