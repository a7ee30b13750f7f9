/*
 * Renders the tail of a log file as an HTML table whose columns are a level marker, Date / Time,
 * Ellapsed, App, Trx, Utilizador and Message. renderLog writes the header row, then hands this
 * renderer to FileUtils.tailFile as the LineProcessor; processLine turns each line into cells
 * through the inherited HtmlBuilder methods, and renderLog closes the table and returns the markup
 * from toString.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.StringTokenizer;

public final class LogPageRenderer extends HtmlBuilder implements LineProcessor {

    private static char ERROR_LEVEL = 'E';
    private static char WARN_LEVEL = 'W';
    private static char INFO_LEVEL = 'I';

    /**
     * Counts rows across processLine calls so every even-numbered row gets a grey background; it
     * is never reset, so a second renderLog on the same instance continues the count.
     */
    private int rowIndex = 0;


    /**
     * This function depends of the log format output
     * Shows the end of the log file
     *
     * @param fileHandle     the log file
     * @param fromKilobyteNo pega em todos bytes depois do kilobyteno kilobyte encontrado no fileHandle de log
     * @return HTML with a tabled styled log
     */
    public final String renderLog(File fileHandle, int fromKilobyteNo) throws IOException, InterruptedException {

        // Abre a tabela HTML
        table("border=0 cellpadding=2 cellspacing=1 width=100%");

        row();

        headerCell("style='background: darkblue;'", "");
        headerCell("style='background: darkblue; color: white;'", "Date / Time");
        headerCell("style='background: darkblue; color: white;'", "Ellapsed");
        headerCell("style='background: darkblue; color: white;'", "App");
        headerCell("style='background: darkblue; color: white;'", "Trx");
        headerCell("style='background: darkblue; color: white;'", "Utilizador");

        headerCell("align=left style='background: darkblue; color: white;'", "&nbsp;&nbsp;Message");

        endRow();

        // The kilobyte number is widened to long before the shift, so 3,000,000 gives
        // 3,072,000,000 bytes without int overflow; 3 gives 3072.
        FileUtils.tailFile(
                fileHandle,
                ((long) fromKilobyteNo << 10),
                this,
                false);

        // Completa a tabela HTML
        endTable();

        return toString();
    }


    // Formats one log line as a table row; exceptions and stack traces are shown in red
    @Override
    public final String processLine(String line) {

        String lineStyle;

        // Blank or null lines add nothing to the table and come back unchanged.
        if (line == null || line.trim().length() == 0) return line;

        lineStyle = "style='color: black;'";

        // A header line starts with '[' and has at least two ']' (first and last positions
        // differ); any other line is continuation text such as a stack trace.
        if (line.charAt(0) == '[' && line.indexOf(']') != line.lastIndexOf(']')) {

            rowIndex++;

            if (rowIndex % 2 == 0)
                writeEmptyElement("style='background: #CCCCCC;'");
            else
                writeEmptyElement("");

            String good = line;

            String levelCell = good.substring(0, good.indexOf("]") + 1);

            switch (Character.toUpperCase(levelCell.charAt(1))) {
                default:
                    lineStyle = "style='color: gray;'";
                    break;
                case 'E':
                    lineStyle = "style='color: red;'";
                    break;
                case 'W':
                    lineStyle = "style='color: orange;'";
                    break;
                case 'I':
                    lineStyle = "style='color: blue;'";
                    break;
            }


            // Example: "[I] [12:00] [250] [WEB] [TX1] [42] hello" ends its header at the ']' after
            // 42; the tokens fill I, 12:00, 250 as Ellapsed, WEB as App, TX1 as Trx and 42 as
            // Utilizador, and " hello" becomes the message.
            int logLevelBreakIndex = headerEndIndex(good);

            // Every other token lies between two bracketed fields and is skipped
            StringTokenizer tokenizer = new StringTokenizer(good.substring(0, logLevelBreakIndex + 1), "[]");

            cell("align=center nowrap " + lineStyle, escapeText(tokenizer.nextToken()));

            tokenizer.nextToken();

            cell("align=center nowrap " + lineStyle, escapeText(tokenizer.nextToken()));

            if (tokenizer.hasMoreTokens()) {
                tokenizer.nextToken();

                String temp = tokenizer.nextToken();

                // A numeric field is taken as Ellapsed and the next field is read; otherwise
                // Ellapsed stays blank and the same field is tried as App.
                if (TextUtils.isNumeric(temp.trim())) {

                    cell("align=right nowrap " + lineStyle, escapeText(temp));

                    if (tokenizer.hasMoreTokens()) {
                        tokenizer.nextToken();

                        temp = tokenizer.nextToken();
                    } else temp = "";
                } else cell("nowrap", "&nbsp;");

                // An all-upper-case field (digits pass this test too) followed by more fields
                // becomes App, and the field after it is Trx; otherwise App is blank and temp
                // itself goes to Trx.
                if (temp.toUpperCase().equals(temp) && tokenizer.hasMoreTokens()) {
                    cell("nowrap " + lineStyle, escapeText(temp));

                    temp = tokenizer.nextToken();
                    temp = tokenizer.nextToken();
                } else cell("nowrap", "&nbsp;");

                cell("nowrap " + lineStyle, escapeText(temp));

                if (tokenizer.hasMoreTokens()) {
                    tokenizer.nextToken();

                    temp = tokenizer.nextToken();

                    // The Utilizador column accepts a plain number or two numbers joined by one
                    // '/', such as 12/3.
                    if (temp.indexOf("/") == -1 && TextUtils.isNumeric(temp.trim())) {
                        cell("nowrap " + lineStyle, escapeText(temp));
                    } else if (temp.indexOf("/") != -1 && TextUtils.isNumeric(temp.substring(temp.indexOf("/") + 1)) && TextUtils.isNumeric(temp.substring(0, temp.indexOf("/")))) {
                        cell("nowrap " + lineStyle, escapeText(temp));
                    }

                } else {
                    cell("nowrap", "&nbsp;");
                }
            } else {
                cell("nowrap", "&nbsp;");
                cell("nowrap", "&nbsp;");
                cell("nowrap", "&nbsp;");
                cell("nowrap", "&nbsp;");
            }

            // Escreve a mensagem de log
            cell(lineStyle, escapeText(line.substring(logLevelBreakIndex + 1)));

            return line;
        } else {
            if (line.indexOf("Exception") != -1 || line.indexOf("\tat ") != -1)
                lineStyle = "style='color: red;'";

            // Lines without a tab followed by "at" start their own row with one cell spanning all
            // seven columns, opening PRE when they mention Exception; stack frames are appended
            // into the cell opened before them, keeping a trace together.
            if (line.indexOf("\tat") == -1) {
                rowIndex++;

                if (rowIndex % 2 == 0)
                    writeEmptyElement("style='background: #CCCCCC;'");
                else writeEmptyElement("");

                writeAndSync("colspan=7 " + lineStyle);

                if (line.indexOf("Exception") != -1 || line.indexOf("\tat") != -1)
                    appendMaybeLine("<PRE>", false);
            }

            appendMaybeLine(escapeText(line), true);
        }

        return line;
    }

    private static String escapeText(String text) {
        return TextUtils.escapeChars(text, false);
    }

    // Index of the ']' closing the last leading bracketed field; fields are separated by whitespace
    static int headerEndIndex(String text) {
        // Starts at the second ']' and takes further bracketed fields only while whitespace
        // separates them. Example: "[E] [12:00] [APP] msg" returns 16, the ']' of [APP]; in "[E]
        // [12:00][APP]" the missing space stops it at 10.
        int end = text.indexOf(']', text.indexOf(']') + 1);
        int next = end + 1;
        while (true) {
            while (next < text.length() && Character.isWhitespace(text.charAt(next))) next++;
            if (next == end + 1 || next >= text.length() || text.charAt(next) != '[' || text.indexOf(']', next) == -1)
                return end;
            end = text.indexOf(']', next);
            next = end + 1;
        }
    }
}
