package unnamed;

public final class TextUtils2 {

    /**
     * @return The same string as the input parameter, but with line breaks inserted, so that there's a maximum of 'maxLength' number of characters (not counting that line breaks characters '\n'), per line.
     */
    public static String insertLineBreaks(String text, int maxLength, String LINE_BREAK_HTML) {
        // Both a real '\n' and the two-character text backslash-n restart the count. When the
        // count reaches maxLength before the last character, the break goes after the nearest
        // space, ',', ';', ':', '.' or '-' within the current line, or after the current character
        // if there is none. For example, "aaa bbbb" with 5 and "<br>" gives "aaa <br>bbbb".
        String textWithTags = text;
        int currentLength = 0;
        for (int i = 0; i < textWithTags.length(); i++) {
            if (textWithTags.charAt(i) == '\n' || (i < textWithTags.length() - 1 && textWithTags.charAt(i) == '\\' && textWithTags.charAt(i + 1) == 'n')) {
                currentLength = 0;
            } else {
                currentLength++;
            }
            if (currentLength == maxLength && i < textWithTags.length() - 1) {
                // Go backwards to place line break in previous word.
                int previousWordPosition;
                int lineStart = i - maxLength + 1;
                for (previousWordPosition = i; previousWordPosition >= lineStart; previousWordPosition--) {
                    if (textWithTags.charAt(previousWordPosition) == ' ' || textWithTags.charAt(previousWordPosition) == ','
                            || textWithTags.charAt(previousWordPosition) == ';' || textWithTags.charAt(previousWordPosition) == ':'
                            || textWithTags.charAt(previousWordPosition) == '.' || textWithTags.charAt(previousWordPosition) == '-') {
                        break;
                    }
                }
                if (previousWordPosition < lineStart) {
                    previousWordPosition = i;
                }
                textWithTags = textWithTags.substring(0, (previousWordPosition + 1))
                        + LINE_BREAK_HTML
                        + textWithTags.substring((previousWordPosition + 1), textWithTags.length());
                currentLength = 0;
                // Resumes right after the inserted break, so the characters moved to the new line
                // are counted again.
                i = previousWordPosition + LINE_BREAK_HTML.length();
            }
        }
        return textWithTags;
    }

    /**
     * trim removes every character up to U+0020, so null, empty and whitespace-only text all count
     * as blank.
     */
    public static boolean isBlank(String text) {
        if (text == null || text.trim().isEmpty()) {
            return true;
        }
        return false;
    }

}
