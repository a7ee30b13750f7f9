package unnamed;

import java.util.regex.Pattern;

/**
 * A compiled regular expression.
 */
public final class RegexMatcher {

	private final Pattern pattern;

	public RegexMatcher(String regex) {
		this.pattern = Pattern.compile(regex);
	}

	/**
	 * @return true when the whole text matches
	 */
	public boolean matches(String text) {
		return pattern.matcher(text).matches();
	}

	/**
	 * @return true when some part of the text matches
	 */
	public boolean contains(String text) {
		return pattern.matcher(text).find();
	}
}
