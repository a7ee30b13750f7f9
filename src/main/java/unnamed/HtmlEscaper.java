/*
 * Escapes text line by line: processLine passes each line to TextUtils.escapeChars with true, and
 * writeEscapedFile hands one shared static instance to FileUtils.transformLines.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

public final class HtmlEscaper implements LineProcessor {

    //This is a thread safe class
    private static LineProcessor escaper = new HtmlEscaper();

    @Override
    public final String processLine(String line) {
        return TextUtils.escapeChars(line, true);
    }

    private static void writeEscapedFile(File file) throws IOException {
        FileUtils.transformLines(file, escaper);
    }

    private static String escapeHtml(String text) {
        return TextUtils.escapeChars(text, false);
    }
}
