package unnamed;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * General utils/static methods having to do with text manipulation.
 */
public final class TextUtils {

    /**
     * The possessive ++ takes a whole run at once without backtracking, so each run of characters
     * outside A-Z, a-z and 0-9 is replaced by exactly one space.
     */
    private static final String NON_ALNUM_PATTERN = "[^A-Za-z0-9]++";

    /**
     * Without the UNICODE_CHARACTER_CLASS flag, \s matches only ASCII whitespace: space, \t, \n,
     * \x0B, \f and \r.
     */
    private static final String WHITESPACE_PATTERN = "\\s++";

    private static boolean initialized = false;

    /**
     * Holds only static methods and is not meant to be instantiated.
     */
    private TextUtils() {
    }

    /**
     * Capitalizes the first character of each word in the given string,
     * and lowercases remaining characters. A word starts after a space character.
     *
     * @param s the String to convert
     * @return String s with each word capitalized
     */
    public static String toTitleCase(String s) {
        // Only a plain space starts a word. After tabs or punctuation, letters are lowercased:
        // "hELLO wORLD-fOO" gives "Hello World-foo".
        if (s == null) {
            return null;
        }
        if (s.length() == 0) {
            return s;
        }
        StringBuffer buf = new StringBuffer(s.length());
        buf.append(Character.toUpperCase(s.charAt(0)));

        for (int i = 1; i < s.length(); i++) {
            char c = s.charAt(i);
            char p = s.charAt(i - 1);

            if (p == ' ') {
                //char following a space
                buf.append(Character.toUpperCase(c));
            }
            else {
                buf.append(Character.toLowerCase(c));
            }
        }
        return buf.toString();
    }

    public static String capitalize(String s) {
        if (s == null) {
            return null;
        }
        if (s.length() == 0) {
            return s;
        }
        if (s.length() == 1) {
            return String.valueOf(Character.toUpperCase(s.charAt(0)));
        }
        // Unlike toTitleCase, only the first char changes and the rest keeps its case: "hELLO"
        // gives "HELLO".
        return Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }

    private static String quoteString(String input) {
        if (input == null) {
            return null;
        }
        if (input.length() == 0) {
            return "";
        }
        StringBuffer buf = new StringBuffer("");

        char last = 0;
        buf.append("\"");
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            // A quote already preceded by a backslash is left alone, and last tracks the input
            // rather than the output. Example: a"b gives "a\"b", surrounding quotes included. An
            // empty input gives "" and not a pair of quotes.
            if (c == '\"' && last != '\\') {
                buf.append('\\');
            }
            buf.append(c);
            last = c;
        }
        buf.append("\"");
        return buf.toString();
    }

    public static String padRight(String s, char c, int len) {
        return pad(s, c, len, false);
    }

    /**
     * Counts number of instances of the specified character in the
     * given string.
     */
    private static int countChar(String s, char c) {
        // s must be non-null.
        int num = 0;
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == c) {
                num++;
            }
        }
        return num;
    }

    /**
     * Returns true if the supplied String begins with
     * the supplied character, false otherwise.
     *
     * @param s The string that may or may not have its first character be the character c.
     * @param c A character to match.
     * @return true if the String s's first character is c, false otherwise.
     */
    public static boolean startsWithChar(String s, char c) {
        // s must be non-empty: charAt(0) throws StringIndexOutOfBoundsException on "", and a null
        // s throws NullPointerException.
        if (c == s.charAt(0)) {
            return true;
        }
        return false;
    }

    /**
     * Returns true if the first character of the supplied String
     * s is found anywhere in the supplied String charList,
     * false otherwise.
     *
     * @param s        The String whose first character will be searched for in charList.
     * @param charList a list of characters to find first char in s in.
     * @return true if the first character in s exists in charList, false otherwise.
     */
    public static boolean firstCharIn(String s, String charList) {
        // s must be non-empty, and charList non-null.
        if (charList.indexOf(s.charAt(0)) != -1) {
            return true;
        }
        return false;
    }

    /**
     * Returns true if character in the specified index is a specific character.
     *
     * @param s         The string to analyze.
     * @param c         The character to check against.
     * @param charIndex The index of the character in the string.
     * @return true if the character at charIndex is c.
     */
    public static boolean charAtEquals(String s, char c, int charIndex) {
        // charIndex must lie between 0 and s.length() - 1.
        if (c == s.charAt(charIndex)) {
            return true;
        }
        return false;
    }

    /**
     * Calculates the Levenshtein distance between two
     * strings (the minimum number of character inserts, deletes and
     * substitutions necessary to transform one string into another).
     *
     * @param text1 the first string
     * @param text2 the second string
     * @return distance between text1 and text2
     */
    private static double levenshteinDistance(String text1, String text2) {
        // Keeps one row of m + 1 ints instead of the full matrix. Example: "ab" against "b" gives
        // the logical rows [0,1], [1,1], [2,1], so the distance is 1.
        final int n = text1.length();
        final int m = text2.length();
        if (n == 0) {
            return m;
        }
        else if (m == 0) {
            return n;
        }
        // single row of the distance matrix, indexed by position in text2
        int[] row = new int[m + 1];
        for (int j = 0; j <= m; j++) {
            row[j] = j;
        }
        final char[] sChars = text1.toCharArray();
        final char[] tChars = text2.toCharArray();

        for (int i = 1; i <= n; i++) {
            char sc = sChars[i - 1];
            // diagonal holds the previous row's value for column j - 1; for j = 1 that is the
            // previous row's first cell, which is i - 1.
            int diagonal = i - 1;

            for (int j = 1; j <= m; j++) {
                int cost = (sc == tChars[j - 1]) ? 0 : 1;
                int above = row[j];
                int deletion = row[j] + 1;
                // row[0] is never updated and stays 0, but the cell left of column 1 in row i is
                // i, so an insertion there costs i + 1. Reading row[0] here would undercount every
                // distance.
                int insertion = (j == 1) ? i + 1 : row[j - 1] + 1;
                int substitution = diagonal + cost;
                int min = deletion;
                if (insertion < min) {
                    min = insertion;
                }
                if (substitution < min) {
                    min = substitution;
                }
                row[j] = min;
                // above was read before row[j] was overwritten, so it still holds the previous
                // row's value for column j, which is the diagonal for column j + 1.
                diagonal = above;
            }
        }

        //this is the distance
        return row[m];
    }

    /**
     * Gets n characters from the end of the supplied text String
     * as a substring.  If the String is of length &lt; n, the
     * entire String will be returned.  If s is null, null is returned.
     *
     * @param s A String to return substring from.
     * @param n The number of characters to return from s's end.
     * @return the last n chars of the String s, or the whole String if s.length
     *         is &lt; n.
     */
    private static String lastChars(String s, int n) {
        if (s == null) {
            return null;
        }
        int len = s.length();
        // An n at or above the length returns s itself; lastChars("hello", 3) gives "llo".
        if (len < n) {
            return s;
        }
        return s.substring(len - n);
    }

    /**
     * Returns true if the supplied String s equals (ignoring case)
     * one or more of the Strings in the supplied String array
     * candidates.  Returns false if s or candidates is null.
     *
     * @param s          The string to search for in candidates.
     * @param candidates A String array of values to check against.
     * @return true if s equals any of the values of candidates.
     */
    public static boolean equalsAnyIgnoreCase(String s, String[] candidates) {
        if (s == null) {
            return false;
        }
        if (candidates == null) {
            return false;
        }
        boolean equals = false;
        for (int i = 0; i < candidates.length; i++) {
            // A null entry never matches, since equalsIgnoreCase(null) is false. An empty array
            // gives false.
            if (s.equalsIgnoreCase(candidates[i])) {
                return true;
            }
        }
        return equals;
    }

    /**
     * Returns true if the supplied String s is non-null, non-empty,
     * and consists only of characters from charlist.  Otherwise,
     * returns false.
     *
     * @param s        a String to test.
     * @param charlist the allowed characters.
     * @return true if s is non-null, non-empty,
     *         and contains only characters of charlist.
     */
    private static boolean containsOnly(String s, String charlist) {
        if (s == null || s.equals("")) {
            return false;
        }
        if (charlist == null) {
            return false;
        }

        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (!CharUtil.isOneOf(c, charlist)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true if the characters in the given
     * String are all letters of the English alphabet.
     *
     * @param s the String to check for character type.
     * @return true if the characters in the given String s are all
     *         letters of the English alphabet.
     */
    private static boolean isAllLetters(String s) {
        if (s == null) {
            return false;
        }
        // An empty string gives false, not a vacuous true; the other isAll and containsAny methods
        // follow the same rule.
        if (s.length() == 0) {
            return false;
        }

        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (!CharUtil.isLetter(c)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true if the characters in the given
     * String are all letters of the English alphabet or digits.
     *
     * @param s the String to check for character type.
     * @return true if the characters in the given String s are all
     *         letters of the English alphabet or digits.
     */
    private static boolean isAllLetterOrDigit(String s) {
        if (s == null) {
            return false;
        }
        if (s.length() == 0) {
            return false;
        }

        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (!CharUtil.isLetterOrDigit(c)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true if the characters in the given
     * String are all uppercase letters of the
     * English alphabet.
     *
     * @param s the String to check for character type.
     * @return true if the characters in the given String are all
     *         uppercase letters of the English alphabet.
     */
    private static boolean isAllUpperCase(String s) {
        if (s == null) {
            return false;
        }
        if (s.length() == 0) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (!CharUtil.isUpperCase(c)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true if the characters in the given
     * String are all lowercase letters of the
     * English alphabet.
     *
     * @param s the String to check for character type.
     * @return true if the characters in the given String are all
     *         lowercase letters of the English alphabet.
     */
    private static boolean isAllLowerCase(String s) {
        if (s == null) {
            return false;
        }
        if (s.length() == 0) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (!CharUtil.isLowerCase(c)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true if the characters of the given String are all
     * punctuation characters.
     *
     * @param s the String to check for character type.
     * @return true if the chars in the given String s are all
     *         punctuation characters, false otherwise.
     * @see CharUtil#isPunctuation(char)
     */
    private static boolean isAllPunctuation(String s) {
        if (s == null) {
            return false;
        }
        if (s.length() == 0) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (!CharUtil.isPunctuation(c)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true if the characters in the given String
     * are all digits.
     *
     * @param s the String to check for character type.
     * @return true if the characters in the given String are
     *         all digits, false otherwise.
     */

    private static boolean isAllDigits(String s) {
        if (s == null) {
            return false;
        }
        if (s.length() == 0) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (!CharUtil.isDigit(c)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true if the characters of the given String
     * contain any whitespace.
     *
     * @param s the String to check for character type.
     * @return true if the characters in the given String contain any whitespace.
     */
    private static boolean containsAnyWhitespace(String s) {
        if (s == null) {
            return false;
        }
        if (s.length() == 0) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (CharUtil.isWhitespace(c)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true if the supplied String s is null, empty or contains only
     * whitespace.
     *
     * @param s a String to check for blankness.
     * @return true if the String s is null, empty or contains only whitespace
     *         characters and false otherwise.
     */
    public static boolean isBlank(String s) {
        return isBlankOrEmpty(s, true);
    }

    public static boolean isBlankOrEmpty(String s, boolean useTrim) {
        // With useTrim, String.trim removes every char up to U+0020, so strings of control
        // characters also count as blank. Without it, only null and "" do.
        if (s == null || ((useTrim && s.trim().length() == 0) || (!useTrim && s.length() == 0))) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Returns true if the given String is all numeric.
     *
     * @param s String to check for numeric characters.
     * @return true if the given String consists only of numeric characters.
     */
    public static boolean isNumeric(String s) {
        if (s == null) {
            return false;
        }
        if (s.length() == 0) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (!CharUtil.isNumericChar(c)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true if the given String consists of digits with
     * an optional preceding plus (+) or minus (-) sign.
     *
     * @param s the String to check
     * @return true if s consists only of digits and an optional
     *         preceding sign (+ or -)
     */
    public static boolean isSignedNumeric(String s) {
        if (s == null) {
            return false;
        }
        if (s.length() <= 0) {
            return false;
        }
        int i = 0;

        // At most one leading sign is skipped. A lone "+" or "-" leaves nothing to check and
        // returns true.
        if ((s.charAt(0) == '+') || (s.charAt(0) == '-')) {
            i++;
        }

        for (; i < s.length(); i++) {
            char c = s.charAt(i);
            if (!CharUtil.isNumericChar(c)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Returns true if the given String consists of
     * alphabetic characters and/or digits and/or underscores.
     *
     * @param s The String to check.
     * @return true if s consists only of digits, underscores and/or
     *         alphabetic characters.
     */
    public static boolean isAllWordChars(String s) {
        if (s == null) {
            return false;
        }
        if (s.length() == 0) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (!CharUtil.isWordChar(c)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Returns true if the given String contains one or more letter.
     *
     * @param s The String to check for letters.
     * @return true if s contains at least one letter.
     */
    private static boolean containsAnyLetter(String s) {
        if (s == null) {
            return false;
        }
        if (s.length() == 0) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (CharUtil.isAlpha(c)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true if the given String contains one or more uppercase letters.
     *
     * @param s The String to check for letters.
     * @return true if s contains at least one uppercase letter.
     */
    private static boolean containsAnyUpperCase(String s) {
        if (s == null) {
            return false;
        }
        if (s.length() == 0) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (CharUtil.isUpperCaseChar(c)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true if the supplied String consists only of whitespace chars.
     *
     * @param s The String to check for whitespace.
     * @return True if s consists only of whitespace, false otherwise.
     *         Returns false if s is null or empty.
     */
    private static boolean isAllWhitespace(String s) {
        if (s == null) {
            return false;
        }
        if (s.length() == 0) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (!CharUtil.isSpaceLike(c)) {
                return false;
            }
        }
        return true;
    }

    public static String normalizeForMatch(final String s) {
        return normalize(s, true);
    }

    /**
     * Normalizes a string possibly containing non-english chars,
     * funny chars, whitespace and/or punctuation.
     *
     * @param stringToNormalize the String to normalize
     * @param lowerCase         not consulted; the result is always lowercased
     * @return the supplied String, lowercased, with all non-alphanumeric
     *         characters replaced by single spaces.
     */
    public static String normalize(String stringToNormalize, final boolean lowerCase) {
        String s1 = null;
        String s2 = null;
        String s3 = null;
        // A null input passes through as null.
        if (stringToNormalize != null) {
            // Order matters. Whitespace runs become single spaces first, then foldChars maps
            // characters one by one. Only then does the ASCII-only pattern turn each remaining run
            // of other characters into one space. Example for the last steps: "Foo--Bar baz! "
            // becomes "Foo Bar baz ", then "foo bar baz".
            s1 = stringToNormalize.replaceAll(WHITESPACE_PATTERN, " ");
            s2 = foldChars(s1);
            s3 = s2.replaceAll(NON_ALNUM_PATTERN, " ");
            s3 = s3.trim();
            s3 = s3.toLowerCase();
            stringToNormalize =  s3;
        }
        return stringToNormalize;
    }

    private static String padLeft(String s, char c, int len) {
        return pad(s, c, len, true);
    }

    /**
     * rightAlign true puts s after the padding, so it pads on the left: pad("42", '0', 5, true) is
     * "00042", and with false it is "42000". A null s yields len copies of c. An s of len or more
     * is returned as is, never truncated.
     */
    public static String pad(String s, char c, int len, boolean rightAlign) {
        StringBuffer buf = null;
        int insLen = -1;

        if (s == null) {
            insLen = len;
        }
        else {
            if (s.length() >= len) {
                return s;
            }
            insLen = len - s.length();
        }

        // With a null s and a negative len, the StringBuffer constructor throws
        // NegativeArraySizeException.
        buf = new StringBuffer(insLen);
        if (!rightAlign && s != null) {
            buf.append(s);
        }
        for (int i = 0; i < insLen; i++) {
            buf.append(c);
        }
        if (rightAlign && s != null) {
            buf.append(s);
        }

        return buf.toString();
    }

    public static String padRightSpaces(String s, int len) {
        return padWithSpaces(s, len, false);
    }

    public static String padWithSpaces(String s, int len, boolean rightAlign) {
        return pad(s, ' ', len, rightAlign);
    }

    /**
     * The minus sign counts as a character to pad before: zeroPadInt(-5, 4) gives "00-5".
     */
    public static String zeroPadInt(int i, int precision) {
        return zeroPad(String.valueOf(i), precision);
    }

    public static String zeroPadLong(long l, int precision) {
        return zeroPad(String.valueOf(l), precision);
    }

    public static String zeroPad(String s, int precision) {
        return pad(s, '0', precision, true);
    }

    public static String padLeftChar(String s, char padChar, int len) {
        return pad(s, padChar, len, true);
    }
    /**
     * Removes all instances of the strToRemove in the textArg,
     * case-sensitive.
     *
     * @param textArg     String to replace in
     * @param strToRemove String to remove, case-sensitive
     * @return the textArg with all occurrences of strToRemove removed
     */
    public static String removeAll(String textArg, String strToRemove) {
        return replaceWith(textArg, strToRemove, null, false);
    }

    private static String removeAllIgnoreCase(String textArg, String strToRemove) {
        return replaceWith(textArg, strToRemove, null, true);
    }

    private static String removeNewlines(String s) {
        if (s == null) {
            return null;
        }
        // \n and \r are removed separately, so \r\n, a lone \r and a lone \n all disappear.
        s = removeAll(s, "\n");
        s = removeAll(s, "\r");
        return s;
    }

    /**
     * Strips off quotes around the supplied String str.
     *
     * @param str quoted string representation.
     * @return string representation, w/o quotes.
     */
    public static String unquote(String str) {
        if (str == null) {
            return null;
        }
        if (str.length() == 0) {
            return str;
        }
        char first = str.charAt(0);
        char last = str.charAt(str.length() - 1);
        boolean isQuotedString =
                (first == '\"' || first == '\'');
        if (!isQuotedString) {
            return str;
        }
        else if (last != first) {
            // A string that starts with a quote must end with the same kind: 'abc" throws, while
            // 'x' gives x. Only one pair is stripped, and inner quotes are not unescaped.
            throw new IllegalArgumentException("invalid quoted string value: " + str);
        }
        else {
            return str.substring(1, str.length() - 1);
        }
    }

    private static String removeWhitespace(String s) {
        if (s == null) {
            return null;
        }
        if (s.length() == 0) {
            return s;
        }
        StringBuffer buf = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (!CharUtil.isAsciiWhitespace(c)) {
                buf.append(c);
            }
        }
        return buf.toString();
    }

    private static String removePunctuation(String s) {
        if (s == null) {
            return null;
        }
        if (s.length() == 0) {
            return s;
        }
        StringBuffer buf = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (!CharUtil.isPunctuationChar(c)) {
                buf.append(c);
            }
        }
        return buf.toString();
    }

    private static String removeChars(String s, String charlist) {
        if (s == null) {
            return null;
        }
        if (s.length() == 0) {
            return s;
        }
        StringBuffer buf = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            boolean inRemoveList = false;
            for (int j = 0; j < charlist.length(); j++) {
                if (c == charlist.charAt(j)) {
                    inRemoveList = true;
                    break;
                }
            }
            if (!inRemoveList) {
                buf.append(c);
            }
        }
        return buf.toString();
    }

    /**
     * Uses the StringEscapeUtils.escapeHtml method to escape
     * bad html characters in the arg s.  Turns slashes into &#47;
     * and apostrophes into &#39;.
     *
     * @param s the String to escape
     * @return s with bad html chars escaped.
     */
    public static String escapeHtmlAndSlashes(String s) {
        if (s == null) {
            return null;
        }
        if (s.length() == 0) {
            return s;
        }

        // The two replacements run after escapeHtml so the ampersands they add are not escaped
        // again into &amp;#39; or &amp;#47;.
        s = StringEscapeUtils.escapeHtml(s);
        s = s.replaceAll("\'", "&#39;");
        s = s.replaceAll("/", "&#47;");
        return s;
    }

    public static String mapCharacters(String input) {
        StringBuilder out = new StringBuilder();
        // input must be non-null.
        char[] buffer = input.toCharArray();
        for (char ch : buffer) {
            out.append(CharUtil.escapeHtmlChar(ch));
        }
        return out.toString();
    }

    
    /**
     * Replaces all instances of the strToRemove in the textArg,
     * with strToInsert, case-insensitive.
     *
     * @param textArg     String to replace in, may be null.
     * @param strToRemove String to remove, case-insensitive
     * @param strToInsert String to insert.  May be null.
     * @return the textArg with all occurrences of strToRemove replaced
     */
    public static String replaceIgnoreCase(String textArg, String strToRemove,
                                           String strToInsert) {
        return replaceWith(textArg, strToRemove, strToInsert, true);
    }

    /**
     * Replaces all instances of the strToRemove in the textArg,
     * with strToInsert, case-sensitive.
     *
     * @param textArg     String to replace in, may be null.
     * @param strToRemove String to remove, case-sensitive
     * @param strToInsert String to insert.  May be null.
     * @return the textArg with all occurrences of strToRemove replaced
     */
    public static String replace(String textArg, String strToRemove, String strToInsert) {
        return replaceWith(textArg, strToRemove, strToInsert, false);
    }

    private static String replaceWith(String textArg, String strToRemove,
                                      String strToInsert, boolean caseSensitive) {
        if (textArg == null) {
            return null;
        }
        if (textArg.length() == 0) {
            return textArg;
        }
        // A null or empty strToRemove returns the text unchanged. An empty one could never advance
        // the search in appendReplacedWith.
        if (strToRemove == null) {
            return textArg;
        }
        if (strToRemove.length() == 0) {
            return textArg;
        }

        StringBuffer buf = new StringBuffer(textArg.length());
        appendReplacedWith(textArg, strToRemove, strToInsert, buf, caseSensitive);
        return buf.toString();
    }

    private static void appendReplaced(String textArg, String strToRemove,
                                       String strToInsert, StringBuffer buf) {
        // false selects exact, case-sensitive matching in appendReplacedWith.
        appendReplacedWith(textArg, strToRemove, strToInsert, buf, false);
    }

    private static void appendReplacedWith(String textArg, String strToRemove,
                                           String strToInsert, StringBuffer buf, boolean caseSensitive) {
        if (textArg == null) {
            return;
        }
        if (textArg.length() == 0) {
            return;
        }

        // Callers that reach this method directly still get the text copied unchanged when the
        // search string is empty.
        if (strToRemove == null || strToRemove.length() == 0) {
            buf.append(textArg);
            return;
        }

        int start = 0;
        int end = -1;

        // when the flag is set, matching is done on lowercased copies
        while ((end
                = (caseSensitive)
                  ? textArg.toLowerCase().indexOf(strToRemove.toLowerCase(), start)
                  : textArg.indexOf(strToRemove, start)) != -1) {
            buf.append(textArg.substring(start, end));
            // A null strToInsert only deletes the match; removeAll relies on this.
            if (strToInsert != null) {
                buf.append(strToInsert);
            }
            // Searching resumes after the match, so inserted text is never rescanned and overlaps
            // are not counted: replacing "aa" in "aaa" with "b" gives "ba". An empty strToRemove
            // would never advance, which is why it is ruled out above.
            start = end + strToRemove.length();
        }

        // Copies the tail after the last match. Nothing is left to copy when the text ends in a
        // match.
        if (start < textArg.length()) {
            buf.append(textArg.substring(start));
        }
    }

    /**
     * Replaces only the first occurrence of the string specified
     * with the string given.
     *
     * @param s              the String to replace in
     * @param strToReplace   the string to look for
     * @param replaceWithStr the string to insert instead
     * @return String that has been updated
     */
    public static String replaceFirst(String s, String strToReplace, String replaceWithStr) {
        // Literal match, unlike the regex-based String.replaceFirst. An empty strToReplace matches
        // at 0, so replaceWithStr is prepended. A null replaceWithStr is appended as "null".
        int idx = s.indexOf(strToReplace);
        if (idx == -1) {
            return s;
        }
        StringBuffer buf = new StringBuffer();
        buf.append(s.substring(0, idx));
        buf.append(replaceWithStr);
        buf.append(s.substring(idx + strToReplace.length()));
        return buf.toString();
    }

    /**
     * Calculates a similarity between two strings based on their
     * Levenshtein distance, relative to the length of the longer
     * normalized string.
     *
     * @param s1 the first string
     * @param s2 the second string
     * @return 1 minus the distance divided by the longer length
     */
    private static double levenshteinSimilarity(String s1, String s2, boolean lowerCase, boolean ignoreWhitespace) {
        // Both strings are normalized here whatever lowerCase and ignoreWhitespace say. s1 and s2
        // must be non-null, since a null stays null and length() is called on it.
        String s = normalize(s1, true);
        String t = normalize(s2, true);
        final int n = s.length();
        final int m = t.length();
        final int longest = Math.max(n, m);
        final int distance = (int)levenshteinDistance(s, t);
        // Example: with normalized forms "kitten" and "sitting", the distance is 3 and longest is
        // 7, so the result is 1 - 3/7 ≈ 0.571. Identical strings give 1.0. If both normalize to
        // "", 0.0 / 0 yields NaN.
        return 1 - ((double) distance / longest);
    }

    /**
     * Calculates the Levenshtein similarity between two
     * strings normalized to lower case, ignoring non
     * alphanumeric characters and whitespace.
     * 
     * @param s1 the first string
     * @param s2 the second string
     * @return the similarity of s1 and s2
     */
    private static double normalizedSimilarity(String s1, String s2) {
        return levenshteinSimilarity(s1, s2, true, true);
    }

    private static String foldChars(String stringToFold) {
        if (stringToFold == null) {
            return null;
        }
        if (stringToFold.length() == 0) {
            return stringToFold;
        }
        StringBuilder output = new StringBuilder(stringToFold.length());
        for (int i = 0; i < stringToFold.length(); i++) {
            char c = stringToFold.charAt(i);
            output.append(CharUtil.foldChar(c));
        }

        return output.toString();
    }

    private static String mapChars(String s) {
        if (s == null) {
            return null;
        }
        if (s.length() == 0) {
            return s;
        }
        StringBuffer buf = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            buf.append(CharUtil.mapChar(c));
        }
        return buf.toString();
    }

    public static String escape(String s) {
        return escapeChars(s, true);
    }

    public static String escapeChars(String s, boolean useCharEntities) {
        if (s == null) {
            return null;
        }
        if (s.length() == 0) {
            return s;
        }
        StringBuffer buf = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            buf.append(CharUtil.escapeChar(c, useCharEntities));
        }
        return buf.toString();
    }


    /**
     * Closing a StringWriter does not discard its content, so toString after the finally blocks
     * still returns the trace. The catch covers the IOException that StringWriter.close declares.
     * Any exception, including the NullPointerException from a null t, is rethrown as a
     * RuntimeException.
     */
    public static String stackTraceToString(Throwable t) {
        try {
            StringWriter sw = new StringWriter();
            try {
                PrintWriter pw = new PrintWriter(sw);
                try {
                    t.printStackTrace(pw);
                }
                finally {
                    pw.close();
                }
            }
            finally {
                sw.close();
            }
            return sw.toString();
        }
        catch (Exception ex) {
            throw new RuntimeException(ex.getMessage(), ex);
        }
    }


    /**
     * Trims all non-alphabetic early chars from the beginning of the supplied
     * String.  Preserves inner whitespace and all alphanumeric chars.  If the
     * supplied String is null, null is returned; if it consists only of
     * nonalphabetic characters, the empty string ("") is returned.
     *
     * @param s A String from which to strip non-alpha chars.
     * @return s without non-alphabetic characters trimmed from the beginning.
     */
    public static String trimLeadingNonAlpha(String s) {
        if (s == null) {
            return null;
        }
        if (s.length() == 0) {
            return s;
        }
        StringBuffer buf = new StringBuffer(s.length());
        boolean appendedFirst = false;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (!appendedFirst) {
                // Once isAlphanumeric accepts a character, the flag stays true, so everything
                // after it is kept, inner punctuation and whitespace included. If no character is
                // accepted, the result is empty.
                appendedFirst = CharUtil.isAlphanumeric(c);
            }
            if (appendedFirst) {
                buf.append(c);
            }
        }

        return buf.toString();
    }

    /**
     * Collapses all internal whitespace in
     * the supplied String.
     *
     * @param s The String to collapse whitespace in.
     * @return s with single spaces instead of all internal
     *         whitespace runs.
     */
    public static String collapseSpaces(String s) {
        if (s == null) {
            return null;
        }
        if (s.length() == 0) {
            return s;
        }
        StringBuffer buf = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == ' ') {
                // Compares against the original previous character, not the output, so a run of
                // any length keeps only its first space. Only ' ' is collapsed; tabs and newlines
                // stay, and a single leading or trailing space is kept. Example: "a   b" becomes
                // "a b".
                char previous = (i == 0) ? 0 : s.charAt(i - 1);
                if (previous == ' ') {
                    continue;
                }
            }
            buf.append(c);
        }
        return buf.toString();
    }

    /**
     * Trims all non-alphabetic late chars from the end of
     * the supplied String.  Preserves inner whitespace and
     * alphanumeric characters.  If then supplied String
     * has only non-alphanumeric characters, the empty String
     * ("") is returned.
     *
     * @param s The String from which to strip non-alphabetic
     *          characters.
     * @return s with late non-alpha chars trimmed away.
     */
    private static String trimTrailingNonAlpha(String s) {
        if (s == null) {
            return null;
        }
        if (s.length() == 0) {
            return s;
        }
        StringBuffer buf = new StringBuffer(s.length());
        boolean appendedFirst = false;
        // Collects from the end backwards; the reverse below restores the original order.
        for (int i = s.length() - 1; i >= 0; i--) {
            char c = s.charAt(i);
            if (!appendedFirst) {
                appendedFirst = CharUtil.isAlphanumeric(c);
            }
            if (appendedFirst) {
                buf.append(c);
            }
        }
        buf = buf.reverse();
        return buf.toString();
    }

    public static String stripTrailingChar(String s, char ch) {
        if (s == null) {
            return null;
        }
        if (s.length() == 0) {
            return s;
        }
        StringBuffer buf = new StringBuffer(s.length());
        boolean appendedFirst = false;
        for (int i = s.length() - 1; i >= 0; i--) {
            boolean thisch = false;
            char c = s.charAt(i);
            if (c == ch) {
                thisch = true;
            }
            if (!appendedFirst) {
                // The first character other than ch, seen from the end, turns appending on for
                // good, so only the trailing run is removed. stripTrailingChar("a.b..", '.') gives
                // "a.b", and a string made only of ch gives "".
                appendedFirst = !thisch;
            }
            if (appendedFirst) {
                buf.append(c);
            }
        }
        buf = buf.reverse();
        return buf.toString();
    }

    public static String stripLeadingChar(String s, char ch) {
        if (s == null) {
            return null;
        }
        if (s.length() == 0) {
            return s;
        }
        StringBuffer buf = new StringBuffer(s.length());
        boolean appendedFirst = false;
        for (int i = 0; i < s.length(); i++) {
            boolean thisch = false;
            char c = s.charAt(i);
            if (c == ch) {
                thisch = true;
            }

            // Only the leading run is dropped: ("00100", '0') gives "100".
            if (!appendedFirst) {
                appendedFirst = !thisch;
            }
            if (appendedFirst) {
                buf.append(c);
            }
        }
        return buf.toString();
    }

    /**
     * Trims both the leading nonalphabetic characters and
     * trailing nonalphabetic characters from the supplied
     * String.  If the supplied String is null, null is returned; if it
     * consists only of nonalphabetic characters, the
     * empty String ("") is returned.
     *
     * @param s The String from which to strip non-alphanumeric characters.
     * @return the String with superfluous nonalpha chars stripped, or the empty
     *         String if the String consists only of those characters.
     */
    public static String trimNonAlphaEnds(String s) {
        if (s == null) {
            return null;
        }
        if (s.length() == 0) {
            return s;
        }
        // Trailing chars first, then leading ones, then runs of spaces left inside are collapsed
        // to one.
        s = trimTrailingNonAlpha(s);
        s = trimLeadingNonAlpha(s);
        s = collapseSpaces(s);

        return s;
    }

    /**
     * Converts the supplied String s, assumed to be a hexidecimal
     * String, into a raw byte array.
     *
     * @param s A String representation of a hex value.
     * @return raw byte array
     * @see #hexToBytesRange(String, int, int)
     */
    public static byte[] hexToBytes(String s) {
        return CharUtil.decodeHexChars(s.toCharArray());
    }

    /**
     * Converts the supplied String s, assumed to be a hexidecimal
     * String, into a raw byte array.  Use this method when only a part
     * of the supplied hex String is of interest, only
     * interpolating characters between the supplied
     * indexes.
     *
     * @param s     String holding a hex representation.
     * @param start The beginning index of the hex value in the string.
     * @param stop  The ending index of the hex value in the string.
     * @return raw byte array
     */
    private static byte[] hexToBytesRange(String s, int start, int stop) {
        return CharUtil.decodeHexChars(s.toCharArray(), start, stop);
    }


    /**
     * Internationalization-friendly hack for
     * accentless transliterating.
     *
     * @param orig the String to transliterate
     * @return the transliterated String, or null if orig is null
     */
    public static String transliterate(String orig) {
        if (orig == null) {
            return null;
        }
        StringBuffer buf = new StringBuffer(orig.length());
        for (int i = 0; i < orig.length(); i++) {
            char c = orig.charAt(i);
            buf.append(CharUtil.transliterateChar(c));
        }
        return buf.toString();
    }

    /**
     * Strips diacritics (e.g. accents, tildes, umlauts, haceks, etc)
     * from the supplied String.
     *
     * @param orig the String to strip diacritics from
     * @return the String without diacritics, or null if orig is null
     */
    public static String stripDiacritics(String orig) {
        if (orig == null) {
            return null;
        }
        StringBuffer buf = new StringBuffer(orig.length());
        for (int i = 0; i < orig.length(); i++) {
            char c = orig.charAt(i);
            buf.append(CharUtil.stripDiacriticChar(c));
        }
        return buf.toString();
    }

    /**
     * Wrap a single line of text at spaces.
     *
     * @param s           the text to wrap; null returns null.
     * @param columnWidth the amount of columns to wrap at.
     * @param replaceWith the text inserted at each line break.
     * @return the wrapped line of text
     */
    private static String
    wrapWords(final String s,
              int columnWidth,
              String replaceWith) {

        String separator = " ";
        String input = s;
        if (input == null) {
            return null;
        }

        StringBuffer line = new StringBuffer(); //may be longer than length


        // columnWidth must be at least 1 for each pass of the loop below to consume input.
        if (input.length() < columnWidth) {
            return input;
        }

        while (input.length() > columnWidth) {

            String before = input.substring(0, columnWidth);

            int where = before.lastIndexOf(separator);
            String temp = input.substring(0, (where != -1) ? where : columnWidth);

            line.append(temp);
            line.append(replaceWith);
            // The separator at the break is dropped, not carried into the next line. With no space
            // in the window, the text is cut hard at columnWidth. Example with width 5 and "\n":
            // "aaa bbb ccc" gives "aaa\nbbb\nccc".
            input = input.substring((where != -1) ? (where + separator.length()) : columnWidth);
        }

        line.append(input);

        return line.toString();

    }


    private static String wrapWithSeparator(String s, int width, String separator, String replaceWith) {
        if (s == null) {
            return null;
        }

        StringBuffer line = new StringBuffer(); //may be longer than length

        // Same steps as wrapWords, but it breaks at the last occurrence of separator within the
        // first width characters and drops that separator.
        if (s.length() < width) {
            return s;
        }

        while (s.length() > width) {
            String before = s.substring(0, width);
            int where = before.lastIndexOf(separator);
            String temp = s.substring(0, (where != -1) ? where : width);
            line.append(temp);
            line.append(replaceWith);
            s = s.substring((where != -1) ? (where + separator.length()) : width);
        }

        line.append(s);

        return line.toString();
    }

    /**
     * Counts characters since the last newline, either a real '\n' or the two-character text \n.
     * After minSpacesBetweenBreaks of them it walks back to the nearest space, comma, semicolon,
     * colon, period or dash and inserts lineBreakText after it. Example with 8 and "\n": "hello
     * world foo" becomes "hello \nworld \nfoo".
     */
    private static String insertBreaks(String input, int minSpacesBetweenBreaks, String lineBreakText) {

        String inputText = input;

        int spaceCnt = 0;
        //walk through every character
        for (int i = 0; i < inputText.length(); i++) {
            //if we hit a newline, reset counter
            if (inputText.charAt(i) == '\n') {
                spaceCnt = 0;
            }
            else if (i < (inputText.length() - 1)
                    && inputText.charAt(i) == '\\' //to deal with strings with '\n' in them, but not actual newlines
                    && inputText.charAt(i + 1) == 'n') {
                spaceCnt = 0;
            }
            else {
                spaceCnt++;
            }
            // if we've gone minSpacesBetweenBreaks chars and
            // we're not at the end of the string, then
            // walk back and find nearest word break
            // and insert a line break after it
            if (spaceCnt == minSpacesBetweenBreaks && i < (inputText.length() - 1)) {
                // If no break character is found, j stops at 0 and the text is inserted after the
                // first character. Counting restarts at zero, and i is set to the first inserted
                // character, which the loop increment then skips.
                int j = i;
                // walk back until we find a space, comma, semi-colon, colon, period or dash
                while (j > 0 && inputText.charAt(j) != ' ' && inputText.charAt(j) != ','
                        && inputText.charAt(j) != ';' && inputText.charAt(j) != ':'
                        && inputText.charAt(j) != '.' && inputText.charAt(j) != '-') {
                    j--;
                }
                // j is at the space, comma...insert line break after it
                inputText = inputText.substring(0, j + 1) + lineBreakText + inputText.substring(j + 1, inputText.length());
                //reset spaceCnt
                spaceCnt = 0;
                //update i
                i = j + 1;
            }
        }

        return inputText;
    }

    /**
     * Length of the items joined with separator: ["ab", "c"] with ", " gives 5, and an empty list
     * gives 0. Items must be Strings, and a null item counts as the four characters of "null".
     */
    public static int joinedLength(List items, String separator) {
        StringBuffer buf = new StringBuffer();
        boolean first = true;
        for (Iterator iter = items.iterator(); iter.hasNext();) {
            if (!first) {
                buf.append(separator);
            }
            first = false;
            buf.append((String) iter.next());
        }
        return buf.length();
    }

    private static String repeat(String s, int times) {
        // A null s or zero times gives "". repeat("ab", 3) gives "ababab".
        if (s == null || times == 0) {
            return "";
        }
        StringBuffer buf = new StringBuffer(s.length() * times);
        for (int i = 0; i < times; i++) {
            buf.append(s);
        }
        return buf.toString();
    }

    private static int hexDigitValue(char c) {
        // Character.digit accepts both cases, so "AB" and "ab" decode alike.
        int val = Character.digit(c, 16);
        if (val == -1) {
            throw new IllegalArgumentException(
                    "Invalid hex digit: " + c);
        }
        return val;
    }

    /**
     * Decodes a hexidecimal-encoded String
     *
     * @param hexChars the encoded hexidecimal String to decode into bytes.
     * @return an array of decoded bytes
     * @throws IllegalArgumentException if a passed character is not a valid hexidecimal digit
     */
    private static byte[] decodeHex(String hexChars) {

        char[] chars = new char[hexChars.length()];
        hexChars.getChars(0, chars.length, chars, 0);

        // An empty string gives an empty array before the odd/even split.
        if (chars.length == 0) {
            return new byte[0];
        }
        byte[] arr = null;
        int i = 0, j = 0;
        // An odd count gives the first digit a byte of its own, as if a leading 0 were present.
        // Example: "f01" decodes to {0x0f, 0x01}.
        if (chars.length % 2 > 0) {

            arr = new byte[(chars.length + 1) / 2];
            arr[0] = (byte) hexDigitValue(chars[0]);
            i = 1;
            j = 1;
        }
        else {
            arr = new byte[chars.length / 2];
        }
        // i counts bytes and j counts chars, two per byte. With an odd length both start at 1.
        for (; i < arr.length; i++) {
            int high = hexDigitValue(chars[j++]);
            int low = hexDigitValue(chars[j++]);
            arr[i] = (byte) ((high << 4) | low);
        }
        return arr;
    }

    /**
     * Encodes a byte array as a lowercase hexidecimal String
     *
     * @param b raw byte array
     * @return hex String representation of b
     */
    private static String toHex(byte[] b) {
        StringBuffer sb = new StringBuffer(b.length << 1);
        for (int i = 0; i < b.length; i++) {
            // Masking with 0xff turns a negative byte into 0-255. Single-digit values get a
            // leading 0 so every byte yields two chars: {5, -1} gives "05ff".
            int j = b[ i ] & 0xff;
            if (j < 0x10) {
                sb.append("0");
            }
            sb.append(Long.toString(b[ i ] & 0xff, 16));
        }
        return sb.toString();
    }

    /**
     * Wraps string of text at a given terminator after the specified number of characters.
     *
     * @param textToWrap             the text to wrap
     * @param terminator             the text inserted at each break
     * @param noOfCharactersPerLines number of character per line after which the method should look for the terminator
     */
    public static String wrapText(String textToWrap, String terminator, int noOfCharactersPerLines) {
        // isBlank trims, so a terminator made only of spaces or line breaks, such as "\n", is
        // rejected as well.
        if (isBlank(terminator)) {
            throw new IllegalArgumentException("Separator cannot be null!");
        }
        if (noOfCharactersPerLines <= 0) {
            throw new IllegalArgumentException("The number of chars has to be a number greater than 0");
        }
        String text = textToWrap;
        // Null, blank or shorter text is returned as given, with no terminators.
        if (isBlank(textToWrap) || textToWrap.length() < noOfCharactersPerLines) {
            return textToWrap;
        }

        StringBuffer buffer = new StringBuffer(text.length());
        while (text.length() > noOfCharactersPerLines) {
            String textToProcess = text.substring(0, noOfCharactersPerLines);
            int index = textToProcess.lastIndexOf(" ");

            // A space at index 0 is not used as a break point. The next piece starts at the space
            // itself, so taking index 0 would append nothing and cut nothing, and the loop would
            // never end. Such a window is cut hard at noOfCharactersPerLines instead.
            buffer.append(text.substring(0, (index != -1) && (index != 0) ? index : noOfCharactersPerLines));
            buffer.append(terminator);
            // The space at the break is kept as the first character of the next piece. Example
            // with terminator "<br>" and width 5: "aaa bbb ccc" becomes "aaa<br> bbb<br> ccc".
            text = text.substring((index != -1) && (index != 0) ? (index) : noOfCharactersPerLines);
        }

        buffer.append(text);
        return buffer.toString();
    }

    private static String safeSubstring(String s, int begin, int end) {
        // Only end is clamped to the length; begin must still be in range and not above the
        // clamped end.
        if(end > s.length()) {
            return s.substring(begin, s.length());
        }
        return s.substring(begin,end);
    }

    private static boolean containsAnyPunctuation(String text) {
        if (text == null) {
            return false;
        }
        if (text.length() == 0) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (CharUtil.isAnyPunctuation(c)) {
                return true;
            }
        }
        return false;
    }

    private static String escapeInvalidCharacters(String inQuery) {
        String outQuery = inQuery;
        String charsToEscape = "\"'´`";
        // 4 is the length of charsToEscape; keep the two in step when the list changes.
        for (int i = 0; i < 4; i++) {
            char c = charsToEscape.charAt(i);
            // The replacement "\\\\" reaches the regex engine as two backslashes, which it emits
            // as one literal backslash, so each character gets a single backslash in front. None
            // of the four characters is special in a pattern, so String.valueOf(c) matches
            // literally.
            outQuery = outQuery.replaceAll(String.valueOf(c), "\\\\" + c);
        }

        return outQuery;
    }

    /**
     * Removes end substring based on length.
     * 
     * @param s              the String to shorten
     * @param lengthToRemove number of characters to remove from the end
     * @return s without its last lengthToRemove characters
     */
    public static String removeEnd(String s, int lengthToRemove) {
        // lengthToRemove must be between 0 and s.length(): "abcde" with 2 gives "abc".
        return s.substring(0, s.length() - lengthToRemove);
    }

    private static String unescapeEntities(final String inArgs) {
        String in = inArgs;
        if (in == null) {
            return null;
        }
        if (in.length() == 0) {
            return in;
        }
        // Matches named entities such as &amp; and the literal tag <br>. Numeric forms such as
        // &#39; do not match.
        Pattern pattern = Pattern.compile("(&[A-Za-z]+;|<br>)");
        Matcher matcher = pattern.matcher(in);
        // The matcher scans the original text, not the updated copy. replaceAll substitutes every
        // occurrence at once, so a repeated entity found later is already gone and its replacement
        // changes nothing.
        while(matcher.find()) {
            String entity = matcher.group();
            String val = CharUtil.unescapeEntity(entity);
            in = in.replaceAll(entity, val);
        }

        return in;
    }

}
