package unnamed;

import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A compiled regular expression.
 */
public final class RegexMatcher {

	private final Pattern pattern;

	/** matcher of the last successful contains/matches, read by group */
	private Matcher lastMatch;

	public RegexMatcher(String regex) {
		this.pattern = Pattern.compile(regex);
	}

	/**
	 * @param options 1: case insensitive, 0: none
	 */
	public RegexMatcher(String regex, int options) {
		this.pattern = Pattern.compile(regex, (options & 1) != 0 ? Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE : 0);
	}

	/**
	 * @return true when the whole text matches
	 */
	public boolean matches(String text) {
		Matcher m = pattern.matcher(text);
		if (!m.matches()) {
			return false;
		}
		lastMatch = m;
		return true;
	}

	/**
	 * @return true when some part of the text matches
	 */
	public boolean contains(String text) {
		Matcher m = pattern.matcher(text);
		if (!m.find()) {
			return false;
		}
		lastMatch = m;
		return true;
	}

	/**
	 * @return group n of the last match of contains/matches
	 */
	public String group(int n) {
		return lastMatch.group(n);
	}

	/**
	 * Replaces the first match; $n in the replacement stands for group n.
	 */
	public String substitute(String text, String replacement) {
		return pattern.matcher(text).replaceFirst(replacement);
	}

	/**
	 * Replaces the first count matches (count -1: all); $n in the replacement stands for group n.
	 */
	public String substituteAll(String text, String replacement, int count) {
		Matcher m = pattern.matcher(text);
		StringBuffer sb = new StringBuffer();
		for (int n = 0; (count < 0 || n < count) && m.find(); n++) {
			m.appendReplacement(sb, replacement);
		}
		m.appendTail(sb);
		return sb.toString();
	}

	/**
	 * @return the pieces of the text between the matches
	 */
	public Vector<String> split(String text) {
		return new Vector<String>(java.util.Arrays.asList(pattern.split(text)));
	}
}
