package unnamed;

import java.util.Stack;

/**
 * Formata uma entrada de log numa linha de texto:
 * data, nivel, [id], [informacao do stack], mensagem e stack trace da causa.
 */
public class Layout {

	private static final char openBracket = '[';
	private static final char closeBracket = ']';
	private static final int idWidth = 4;
	private static Layout defaultLayout = null;

	public static Layout defaultLayout() {
		if (defaultLayout == null) {
			defaultLayout = new Layout();
		}
		return defaultLayout;
	}

	public String format(LogLevel loglevel, MutableDate mutabledate, long l, Stack stack, Object obj,
	        Throwable throwable) {
		StringBuilder buffer = new StringBuilder();
		if (mutabledate != null) {
			buffer.append(mutabledate.formatDateTime()).append(' ');
		}
		buffer.append(TextUtils.padRight(loglevel.getValue(), ' ', 8)).append(' ');
		buffer.append(formatMessage(l, stack, obj, throwable));
		return buffer.toString();
	}

	/**
	 * Formata so o id, o stack de informacao, a mensagem e a causa.
	 */
	public String formatMessage(long l, Stack stack, Object obj, Throwable throwable) {
		StringBuilder buffer = new StringBuilder();
		if (l >= 0L) {
			buffer.append(openBracket);
			buffer.append(TextUtils.padLeftChar(Long.toString(l), ' ', idWidth));
			buffer.append(closeBracket);
			buffer.append(' ');
		}
		if ((stack != null) && (stack.size() > 0)) {
			for (int i = 0; i < stack.size(); i++) {
				buffer.append(openBracket).append(stack.elementAt(i)).append(closeBracket).append(' ');
			}
		}
		if (obj != null) {
			buffer.append(obj.toString());
		}
		if (throwable != null) {
			if (obj != null) {
				buffer.append(SystemParams.lineSeparator);
			}
			buffer.append(TextUtils.stackTraceToString(throwable));
			while ((buffer.length() > 0) && ((buffer.charAt(buffer.length() - 1) == '\n') || (buffer.charAt(buffer.length() - 1) == '\r'))) {
				buffer.setLength(buffer.length() - 1);
			}
		}
		return buffer.toString();
	}
}
