package unnamed;

import java.text.Normalizer;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * Utilitarios de caracteres: classificacao, remocao de acentos, escape HTML e
 * conversao de digitos hexadecimais.
 */
public final class CharUtil {

	private static final String ASCII_PUNCTUATION = "!\"#$%&'()*+,-./:;<=>?@[\\]^_`{|}~";

	private CharUtil() {
	}

	public static boolean isOneOf(char c, String charlist) {
		return charlist.indexOf(c) >= 0;
	}

	public static boolean isLetter(char c) {
		return Character.isLetter(c);
	}

	public static boolean isAlpha(char c) {
		return Character.isLetter(c);
	}

	public static boolean isLetterOrDigit(char c) {
		return Character.isLetterOrDigit(c);
	}

	public static boolean isAlphanumeric(char c) {
		return Character.isLetterOrDigit(c);
	}

	public static boolean isUpperCase(char c) {
		return Character.isUpperCase(c);
	}

	public static boolean isUpperCaseChar(char c) {
		return Character.isUpperCase(c);
	}

	public static boolean isLowerCase(char c) {
		return Character.isLowerCase(c);
	}

	public static boolean isDigit(char c) {
		return Character.isDigit(c);
	}

	/** @return true so para os digitos ASCII 0 a 9 */
	public static boolean isNumericChar(char c) {
		return (c >= '0') && (c <= '9');
	}

	/** @return true para letras, digitos e '_' */
	public static boolean isWordChar(char c) {
		return Character.isLetterOrDigit(c) || (c == '_');
	}

	public static boolean isWhitespace(char c) {
		return Character.isWhitespace(c);
	}

	/** @return true para espacos em branco, incluindo o espaco nao separavel */
	public static boolean isSpaceLike(char c) {
		return Character.isWhitespace(c) || Character.isSpaceChar(c);
	}

	public static boolean isAsciiWhitespace(char c) {
		return (c == ' ') || (c == '\t') || (c == '\n') || (c == '\r') || (c == '\f') || (c == 0x0B);
	}

	/** @return true para os caracteres de pontuacao Unicode */
	public static boolean isPunctuation(char c) {
		switch (Character.getType(c)) {
			case Character.CONNECTOR_PUNCTUATION:
			case Character.DASH_PUNCTUATION:
			case Character.START_PUNCTUATION:
			case Character.END_PUNCTUATION:
			case Character.INITIAL_QUOTE_PUNCTUATION:
			case Character.FINAL_QUOTE_PUNCTUATION:
			case Character.OTHER_PUNCTUATION:
				return true;
			default:
				return false;
		}
	}

	/** @return true para os sinais de pontuacao ASCII (!"#$%&'()*+,-./:;<=>?@[\]^_`{|}~) */
	public static boolean isPunctuationChar(char c) {
		return ASCII_PUNCTUATION.indexOf(c) >= 0;
	}

	/** @return true para pontuacao Unicode ou sinais de pontuacao ASCII */
	public static boolean isAnyPunctuation(char c) {
		return isPunctuation(c) || isPunctuationChar(c);
	}

	/** @return o caracter sem acentos ou outros diacriticos (p.ex. 'ç' da 'c') */
	public static char stripDiacriticChar(char c) {
		if (c < 128) {
			return c;
		}
		String decomposed = Normalizer.normalize(String.valueOf(c), Normalizer.Form.NFD);
		return decomposed.charAt(0);
	}

	/** Reduz o caracter a sua letra base, sem diacriticos. */
	public static char foldChar(char c) {
		return stripDiacriticChar(c);
	}

	/** Mapeia o caracter para ASCII (ver transliterateChar). */
	public static String mapChar(char c) {
		return transliterateChar(c);
	}

	/**
	 * @return o caracter em ASCII: sem diacriticos, e as ligaduras e letras
	 *         especiais escritas por extenso (p.ex. 'ß' da "ss", 'æ' da "ae")
	 */
	public static String transliterateChar(char c) {
		switch (c) {
			case '\u00DF': return "ss";
			case '\u00C6': return "AE";
			case '\u00E6': return "ae";
			case '\u0152': return "OE";
			case '\u0153': return "oe";
			case '\u00D8': return "O";
			case '\u00F8': return "o";
			case '\u00D0': return "D";
			case '\u00F0': return "d";
			case '\u00DE': return "TH";
			case '\u00FE': return "th";
			case '\u0141': return "L";
			case '\u0142': return "l";
			default: return String.valueOf(stripDiacriticChar(c));
		}
	}

	/** @return o caracter com &, <, > e " escritos como entidades HTML */
	public static String escapeHtmlChar(char c) {
		return escapeChar(c, false);
	}

	/**
	 * @return o caracter com &, <, > e " escritos como entidades HTML; com
	 *         useCharEntities, tambem os caracteres nao ASCII (como &#NNN;)
	 */
	public static String escapeChar(char c, boolean useCharEntities) {
		switch (c) {
			case '&': return "&amp;";
			case '<': return "&lt;";
			case '>': return "&gt;";
			case '"': return "&quot;";
			default:
				if (useCharEntities && (c > 127)) {
					return "&#" + (int) c + ";";
				}
				return String.valueOf(c);
		}
	}

	/**
	 * @return o texto de uma entidade HTML (p.ex. "&amp;" da "&"); "<br>" da
	 *         uma mudanca de linha; uma entidade desconhecida fica como esta
	 */
	public static String unescapeEntity(String entity) {
		if (entity.equalsIgnoreCase("<br>")) {
			return "\n";
		}
		return StringEscapeUtils.unescapeHtml(entity);
	}

	/** @return o byte do caracter ISO-8859-1 (os 8 bits mais baixos) */
	public static byte toByte(char c) {
		return (byte) (c & 0xFF);
	}

	/** @return os bytes ISO-8859-1 dos caracteres (ver toByte) */
	public static byte[] toBytes(char[] chars) {
		byte[] bytes = new byte[chars.length];
		for (int i = 0; i < chars.length; i++) {
			bytes[i] = toByte(chars[i]);
		}
		return bytes;
	}

	public static byte[] decodeHexChars(char[] chars) {
		return decodeHexChars(chars, 0, chars.length);
	}

	/**
	 * Converte os digitos hexadecimais chars[start..stop[ (dois por byte) em
	 * bytes.
	 */
	public static byte[] decodeHexChars(char[] chars, int start, int stop) {
		int length = stop - start;
		if ((length % 2) != 0) {
			throw new IllegalArgumentException("Número ímpar de dígitos hexadecimais: " + length);
		}
		byte[] bytes = new byte[length / 2];
		for (int i = 0; i < bytes.length; i++) {
			int high = Character.digit(chars[start + (2 * i)], 16);
			int low = Character.digit(chars[start + (2 * i) + 1], 16);
			if ((high < 0) || (low < 0)) {
				throw new IllegalArgumentException("Dígito hexadecimal inválido na posição " + (start + (2 * i)));
			}
			bytes[i] = (byte) ((high << 4) | low);
		}
		return bytes;
	}
}
