/*
 * Base for message templates: a subclass supplies preprocess and reset, and the three format
 * methods pass preprocess output through placeholder substitution. format swaps each '|R|nn' mark
 * for params[nn] and then strips the '{nn' openers and every '}'. formatWithLinks turns each '{nn'
 * into an anchor opening for links[nn] and each '}' into '</a>', then strips any leftover '|R|nn'
 * marks. formatWithAll does both substitutions but strips nothing; a non-numeric or too-large
 * index raises a RuntimeException wrapping a ParseException.
 */
package unnamed;

import java.text.ParseException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Utilizada para criar templates de mensagens.
 */
public abstract class TextTemplate {
    /**
     * Matches a whole link: '{', two digits, one or more characters other than '}', then '}', as
     * in '{01Help}'.
     */
    private static final String PATTERN_PLACEHOLDER = "\\{\\d\\d[^\\}]+\\}"; 
    private static final String PATTERN_PLACEHOLDER_OPEN = "\\{\\d\\d";

    /**
     * Matches a leftover param mark such as '|R|03'.
     */
    private static final String PATTERN_REPLACE_MARK = "\\|R\\|\\d\\d";
    private static final int INDEX_DIGITS = 2;

    private static final String OPEN_BRACE = "{";
    private static final String CLOSE_BRACE = "}";
    private static final String REPLACE_MARK = "|R|";

    /**
     * Reseta os valores do template.
     */
    public abstract void reset();

    /**
     * Processa o template.
     *
     * @param text é texto sujeito a processamento
     * @return o texto processado
     */
    public abstract String preprocess(final String text);

    /**
     * Formata a mensagem conforme as constantes do template.
     * <p/>
     * Repare que as marcações de links (<CODE><b>{nn</b></CODE> e <CODE><b>}</b></CODE>)
     * serão removidas.
     *
     * @param text é o texto a ser formatado
     * @param params são as substituições
     */
    public String format(final String text, final String[] params) {
        // preprocess runs before any substitution, so marks that it produces are replaced as well.
        String result = this.preprocess(text);
        result = replaceParams(result, params);
        result = stripPlaceholders(result);
        return result;
    }

    /**
     * Realiza as substituições.
     * 
     * @param text é o texto a ser formatado
     * @param links são as substituições
     * @return o texto pronto
     */
    public String formatWithLinks(final String text, final String[] links) {
        String result;
        
        result = this.preprocess(text);
        // The untouched input goes along only to name the message in the error raised when no link
        // pattern is found.
        result = replaceLinks(result, links, text);
        result = stripReplaceMarks(result);

        return result;
    }

    /**
     * Faz as substituições necessárias.
     *
     * @param text é o texto original.
     * @param params são as substituições
     * @param links são os links
     * @return o texto processado
     */
    public String formatWithAll(final String text, final String[] params, final String[] links) {
        final String tmp = preprocess(text);
        final String tmp2 = replaceParams(tmp, params);
        return replaceLinks(tmp2, links, text);
    }

    private static String replaceParams(String text, String[] params) {
        // With null params the text is returned as is, so any '|R|nn' marks stay in it.
        if (params != null) {
            int index;
            // Each pass replaces the first remaining mark and reads the two characters after '|R|'
            // as the index, so '|R|01' takes params[1]; the loop ends when no '|R|' is left.
            while ((index = text.indexOf(REPLACE_MARK)) != -1) {
                try {
                    final String nr = text.substring(index + REPLACE_MARK.length(),
                                                     index + (REPLACE_MARK.length() + INDEX_DIGITS));
                    final int n = Integer.parseInt(nr);

                    // The index must be below params.length, so '|R|02' with only two params fails
                    // here.
                    if (n >= params.length) {
                        throw new RuntimeException(
                                new ParseException(
                                        "Falta de parametros para substituir os replaces \n\t\t" + text, index));
                    }

                    final String replaceString = text.substring(index,
                                                                index + REPLACE_MARK.length() + INDEX_DIGITS);
                    text = TextUtils.replaceFirst(text, replaceString, params[n]);

                } catch (final NumberFormatException nfe) {
                    throw new RuntimeException(
                            new ParseException(
                                    "Mensagem no formato errado\n\t\t" + text, index));
                }
            }
        }
        return text;
    }

    private static String replaceLinks(String text, String[] links, final String originalText) {
        if (links != null && links.length != 0) {
            // At least one full '{nn...}' link must appear before any brace is rewritten;
            // otherwise the whole message is rejected.
            final Pattern tmp = Pattern.compile(PATTERN_PLACEHOLDER);
            final Matcher matcher = tmp.matcher(text);

            if (matcher.find()) {
                // Every '}' becomes '</a>' first so the loop below sees only '{' openers;
                // '{00Help}' with links {"/h"} ends as '<a href="/h">Help</a>'.
                text = TextUtils.replace(text, CLOSE_BRACE, "</a>");

                int index;
                // The loop runs until no '{' is left, so every '{' in the text, inside a link or
                // not, must be followed by a valid two-digit index.
                while ((index = text.indexOf(OPEN_BRACE)) != -1) {
                    try {
                        final String nr = text.substring(index + OPEN_BRACE.length(),
                                                         index + (OPEN_BRACE.length() + INDEX_DIGITS));
                        final int n = Integer.parseInt(nr);

                        if (n >= links.length) {
                            throw new RuntimeException(
                                    new ParseException("Falta de parametros para substituir links \n\t\t" + text, index));
                        }

                        final String replaceString = text.substring(index, index + OPEN_BRACE.length() + INDEX_DIGITS);
                        text = TextUtils.replaceFirst(text, replaceString, "<a href=\"" + links[n] + "\">");

                    } catch (final NumberFormatException nfe) {
                        throw new RuntimeException(
                                new ParseException("Mensagem no formato errado\n\t\t" + text, index));
                    }
                }
            } else {
                throw new RuntimeException(
                        new StringBuilder()
                                .append("O erro ")
                                .append(originalText)
                                .append(" está sintaticamente mal especificado.")
                                .toString());
            }
        }
        return text;
    }

    private static String stripReplaceMarks(final String text) {
        return text.replaceAll(PATTERN_REPLACE_MARK, "");
    }

    /**
     * Removes each '{nn' opener and every '}', keeping the link text, so '{00Help}' becomes
     * 'Help'.
     */
    private static String stripPlaceholders(final String text) {
        String result = text.replaceAll(PATTERN_PLACEHOLDER_OPEN, "");
        result = TextUtils.replace(result, CLOSE_BRACE, "");
        return result;
    }
}
