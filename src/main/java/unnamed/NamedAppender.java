package unnamed;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Appender that writes its entries to the file named by its prefix (PREFIX.log),
 * and to the console as well when asked.
 */
public class NamedAppender extends Appender {

	private final String prefix;
	private final boolean console;

	public NamedAppender(String prefix, boolean console) {
		super(prefix, Layout.defaultLayout());
		this.prefix = prefix;
		this.console = console;
	}

	public final String getPrefix() {
		return prefix;
	}

	@Override
	protected void write(String s) {
		if (console) {
			super.write(s);
		}
		try (Writer out = new OutputStreamWriter(new FileOutputStream(prefix + ".log", true), Logger2.encoding)) {
			out.write(s);
			out.write(System.lineSeparator());
		} catch (IOException e) {
			super.write(s);
		}
	}
}
