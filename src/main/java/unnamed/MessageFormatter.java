package unnamed;

import java.util.List;
import java.util.Locale;

/**
 * Formata mensagens para apresentacao, na lingua dada.
 */
public final class MessageFormatter {

	private Locale locale;

	public MessageFormatter(Locale locale) {
		this.locale = locale;
	}

	public final Locale getLocale() {
		return locale;
	}

	/**
	 * @return as mensagens separadas por virgulas, ou null se a lista for nula
	 */
	public static String format(List messages) {
		return ListUtils.join(messages, ",");
	}
}
