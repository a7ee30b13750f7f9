package unnamed;

import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.util.Stack;

/**
 * Destino das entradas de log. Por omissao escreve na consola (System.out),
 * cada entrada formatada pelo seu Layout (ou so a mensagem, se o layout nao
 * for exigido). As subclasses redefinem write ou append.
 */
public class Appender {

	private static Appender defaultAppender = null;
	private static PrintStream console = null;
	private static PrintStream consoleTarget = null;

	private String name;
	private Layout layout;
	private boolean layoutRequired = true;

	public Appender() {
		this("console", Layout.defaultLayout());
	}

	public Appender(String name, Layout layout) {
		this.name = name;
		this.layout = layout;
	}

	/**
	 * @return o appender partilhado que escreve na consola
	 */
	public static Appender defaultAppender() {
		if (defaultAppender == null) {
			defaultAppender = new Appender();
		}
		return defaultAppender;
	}

	public static Appender getInstance() {
		return defaultAppender();
	}

	public final String getName() {
		return name;
	}

	public final Layout getLayout() {
		return layout;
	}

	public final boolean isLayoutRequired() {
		return layoutRequired;
	}

	public final void setLayoutRequired(boolean layoutRequired) {
		this.layoutRequired = layoutRequired;
	}

	public void append(LogLevel loglevel, MutableDate mutabledate, long l, Stack stack, Object obj,
	        Throwable throwable) {
		Layout current = (layout != null) ? layout : Layout.defaultLayout();
		if (layoutRequired) {
			write(current.format(loglevel, mutabledate, l, stack, obj, throwable));
		} else {
			write(current.formatMessage(l, stack, obj, throwable));
		}
	}

	protected void write(String s) {
		PrintStream out = console();
		out.println(s);
		out.flush();
	}

	private static synchronized PrintStream console() {
		if ((console == null) || (consoleTarget != System.out)) {
			consoleTarget = System.out;
			try {
				console = new PrintStream(System.out, true, Logger2.encoding);
			} catch (UnsupportedEncodingException e) {
				console = System.out;
			}
		}
		return console;
	}
}
