package unnamed;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Turns a query written as Java code into plain SQL: either the string literals of a MessageFormat
 * pattern ("SELECT a " + "FROM t WHERE b = ''{0}''") or the append calls on a StringBuffer
 * (sb.append("SELECT a ");sb.append("FROM t");). Values that are not literals are shown in braces.
 */
public final class QueryTransformer {

    private final String javaCode;

    public QueryTransformer(String javaCode) {
        this.javaCode = javaCode;
    }

    /** The literals joined and read as a MessageFormat pattern; its arguments stay {0}, {1}, ... */
    public String fromMessageFormat() {
        StringBuilder pattern = new StringBuilder();
        for (int i = javaCode.indexOf('"'); i != -1; i = javaCode.indexOf('"', i)) {
            int end = endOfLiteral(javaCode, i);
            pattern.append(unescape(javaCode.substring(i + 1, end - 1)));
            i = end;
        }
        MessageFormat format = new MessageFormat(pattern.toString());
        Object[] arguments = new Object[format.getFormatsByArgumentIndex().length];
        for (int i = 0; i < arguments.length; i++) {
            arguments[i] = "{" + i + "}";
        }
        return format.format(arguments);
    }

    /** The values of the append calls joined */
    public String fromStringBuffer() {
        StringBuilder sql = new StringBuilder();
        int i = 0;
        while ((i = javaCode.indexOf(".append", i)) != -1) {
            int open = javaCode.indexOf('(', i);
            if (open == -1 || javaCode.substring(i + 7, open).trim().length() > 0) {
                i += 7;
                continue;
            }
            List parts = new ArrayList();
            int depth = 0;
            int start = open + 1;
            int j = start;
            for (; j < javaCode.length(); j++) {
                char c = javaCode.charAt(j);
                if (c == '"' || c == '\'') {
                    j = endOfLiteral(javaCode, j) - 1;
                } else if (c == '(') {
                    depth++;
                } else if (c == ')' && depth-- == 0) {
                    break;
                } else if (c == '+' && depth == 0) {
                    parts.add(javaCode.substring(start, j));
                    start = j + 1;
                }
            }
            parts.add(javaCode.substring(start, Math.min(j, javaCode.length())));
            for (int p = 0; p < parts.size(); p++) {
                String part = ((String) parts.get(p)).trim();
                if (part.length() > 1 && part.startsWith("\"") && part.endsWith("\"")) {
                    sql.append(unescape(part.substring(1, part.length() - 1)));
                } else {
                    sql.append('{').append(part).append('}');
                }
            }
            i = j;
        }
        return sql.toString();
    }

    /** The index just past the literal (string or char) starting at start */
    private static int endOfLiteral(String code, int start) {
        char quote = code.charAt(start);
        int i = start + 1;
        while (i < code.length() && code.charAt(i) != quote) {
            i += code.charAt(i) == '\\' ? 2 : 1;
        }
        return Math.min(i + 1, code.length());
    }

    private static String unescape(String literal) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < literal.length(); i++) {
            char c = literal.charAt(i);
            if (c == '\\' && i + 1 < literal.length()) {
                c = literal.charAt(++i);
                switch (c) {
                    case 'n': c = '\n'; break;
                    case 't': c = '\t'; break;
                    case 'r': c = '\r'; break;
                    default: break;
                }
            }
            text.append(c);
        }
        return text.toString();
    }
}
