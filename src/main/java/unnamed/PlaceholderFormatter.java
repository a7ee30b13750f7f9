package unnamed;

import java.text.ParseException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Abstract base for text templates with numbered placeholders and links.
 * 
 * <p>
 * <b>Placeholder syntax in messages:</b>
 * </p>
 * <ul>
 * <li>{XX...} — link placeholder where XX is a zero-padded index (00-99).</li>
 * <li>|R|XX — text replacement where XX is a zero-padded index (00-99).</li>
 * </ul>
 */
public abstract class PlaceholderFormatter extends TextTemplate
{
    /**
     * Regex pattern for link placeholders in message text.
     */
    private static final String linkPattern = "\\{\\d\\d[^\\}]+\\}";

    // {dd...}
    /**
     * Regex pattern for the start of a link placeholder.
     */
    private static final String linkPrefixPattern = "\\{\\d\\d";

    // {dd
    /**
     * Regex pattern for replacement placeholders.
     */
    private static final String replacePattern = "\\|R\\|\\d\\d";

    // |R|dd
    /**
     * Number of digits in a placeholder index.
     */
    private static final int paramDigitCount = 2;
    /**
     * Opening brace delimiter for link placeholders.
     */
    private static final String openBrace = "{";
    /**
     * Closing brace delimiter for link placeholders.
     */
    private static final String closeBrace = "}";

    // }
    /**
     * Replacement marker prefix for text substitution placeholders.
     */
    // |R|
    private static final String replaceMarker = "|R|";

    /**
     * Substitutes the |R|dd text placeholders and strips the {dd and } markers of the link
     * placeholders, keeping their text.
     *
     * @param message     template text with placeholders.
     * @param linkTargets array of replacement strings indexed by placeholder number.
     * @return formatted text with text placeholders replaced and link markers removed.
     */
    public String replaceParams(String message, String[] linkTargets)
    {

        String processedMessage = preprocess(message);
        // Text values are substituted first. The next two lines then strip the link syntax.
        String intermedMessage = resolveReplaces(processedMessage, linkTargets);

        intermedMessage = intermedMessage.replaceAll(linkPrefixPattern, "");
        // This removes every "}" in the text, not only those that close links.
        intermedMessage = TextUtils.replace(intermedMessage, closeBrace, "");

        return intermedMessage;
    }

    /**
     * Converts the {dd...} link placeholders into HTML anchors and removes all |R|dd markers.
     *
     * @param message     template text.
     * @param linkTargets array of link URLs indexed by placeholder number.
     * @return formatted text with link placeholders replaced.
     */
    public String formatWithReplaces(String message, String[] linkTargets)
    {

        String processedMessage = preprocess(message);

        // The original template is passed along so that error messages quote it as written, before
        // preprocessing.
        String result = replaceLinks(processedMessage, linkTargets, message);

        // Markers are stripped only after link handling, so any |R|dd markers vanish without
        // substitution.
        result = stripReplaceMarks(result);

        return result;
    }

    /**
     * Substitutes both |R|dd text placeholders and {dd...} link placeholders in the message.
     *
     * @param message          template text.
     * @param replaceParams    array of replacement strings.
     * @param linkDestinations array of link URLs.
     * @return formatted text with all placeholders replaced.
     */
    public String formatAll(String message, String replaceParams[], String linkDestinations[])
    {

        String processedMessage = preprocess(message);
        // Values are inserted before links are resolved, so any "{" or "}" inside a value is
        // processed as link syntax.
        String intermedMessage = resolveReplaces(processedMessage, replaceParams);
        String finalMessage = replaceLinks(intermedMessage, linkDestinations, message);

        return finalMessage;
    }

    /**
     * Resolves |R|dd text placeholders with values from the parameters array.
     *
     * @param message          template with |R|dd placeholders.
     * @param replacementArray array of replacement strings.
     * @return template with text placeholders substituted.
     * @throws RuntimeException if a parameter index is out of range.
     */
    private static String resolveReplaces(String message, String replacementArray[])
    {
        String processedMessage = message;

        // A null array leaves every |R|dd marker in place.
        if (replacementArray != null)
        {
            int replaceIndex;
            // The search restarts from the beginning after each substitution. A value that itself
            // contains "|R|" is therefore scanned again as a placeholder.
            while ((replaceIndex = processedMessage.indexOf(replaceMarker)) != -1)
            {
                try
                {
                    // Exactly two characters after the marker form the index. Example: "|R|01"
                    // with {"a", "b"} becomes "b". Fewer than two characters left at the end of
                    // the text throw StringIndexOutOfBoundsException, which is not wrapped.
                    int parameterIndex = Integer.parseInt(
                            processedMessage.substring(replaceIndex + 3, replaceIndex + 3 + paramDigitCount));
                    // Indexes run from 00 to 99 but must also be below the array length.
                    if (parameterIndex >= replacementArray.length)
                    {
                        throw new RuntimeException(new ParseException(
                                "Falta de parametros para substituir os replaces \n\t\t" + processedMessage, replaceIndex));
                    }

                    // The first occurrence of this marker text is always the one at replaceIndex,
                    // because any earlier copy would have started with an earlier "|R|".
                    processedMessage = TextUtils.replaceFirst(processedMessage,
                            processedMessage.substring(replaceIndex, replaceIndex + replaceMarker.length() + paramDigitCount),
                            replacementArray[parameterIndex]);
                }
                catch (NumberFormatException e)
                {
                    throw new RuntimeException(new ParseException("Mensagem no formato errado\n\t\t" + processedMessage, replaceIndex));
                }
            }
        }

        return processedMessage;
    }

    /**
     * Resolves {dd...} link placeholders by converting them to HTML anchor tags.
     *
     * @param message             template with {dd} placeholders.
     * @param linkDestinationArray array of URLs indexed by placeholder number.
     * @param errorContext         error context string for exception messages.
     * @return template with link placeholders converted to HTML anchors.
     * @throws RuntimeException if a link placeholder is malformed or missing its target URL.
     */
    private static String replaceLinks(String message, String linkDestinationArray[], String errorContext)
    {
        String workingMessage = message;

        // With no targets, the message comes back with its braces intact.
        if (linkDestinationArray == null || linkDestinationArray.length == 0)
        {
            return workingMessage;
        }

        Pattern pattern = Pattern.compile(linkPattern);
        Matcher matcher = pattern.matcher(workingMessage);

        // At least one link is required once targets are given. The pattern needs at least one
        // character between the digits and "}", so "{01}" alone fails here.
        if (!matcher.find())
        {
            throw new RuntimeException(new StringBuilder()
                    .append("O erro ")
                    .append(errorContext)
                    .append(" está sintaticamente mal especificado.")
                    .toString());
        }

        // Every "}" becomes "</a>" before the openings are handled, including any "}" that does
        // not close a link.
        workingMessage = TextUtils.replace(workingMessage, closeBrace, "</a>");

        int openIndex;
        // Every "{" is treated as a link opening. One not followed by two digits fails with the
        // wrapped NumberFormatException. Example: "{00Home}" with {"/h"} becomes "<a
        // href=\"/h\">Home</a>".
        while ((openIndex = workingMessage.indexOf(openBrace)) != -1)
        {
            try
            {
                int paramIndex = Integer.parseInt(
                        workingMessage.substring(openIndex + 1, openIndex + 1 + paramDigitCount));
                if (paramIndex >= linkDestinationArray.length)
                {
                    throw new RuntimeException(new ParseException(
                            "Falta de parametros para substituir links \n\t\t" + workingMessage, openIndex));
                }

                workingMessage = TextUtils.replaceFirst(workingMessage,
                        workingMessage.substring(openIndex, openIndex + openBrace.length() + paramDigitCount),
                        "<a href=\"" + linkDestinationArray[paramIndex] + "\">");
            }
            catch (NumberFormatException e)
            {
                throw new RuntimeException(new ParseException("Mensagem no formato errado\n\t\t" + workingMessage, openIndex));
            }
        }

        return workingMessage;
    }

    /**
     * Removes all |R|dd text placeholder markers from the message.
     *
     * @param message template with |R|dd placeholders.
     * @return template with markers removed.
     */
    private static String stripReplaceMarks(String message)
    {
        // Only the marker and its two digits are removed; the surrounding text stays.
        return message.replaceAll(replacePattern, "");
    }

    /**
     * Removes the {dd and } link placeholder markers from the message.
     *
     * @param message template with placeholders.
     * @return template with the link markers removed.
     */
    private static String stripPlaceholders(String message)
    {
        // Same stripping as the final steps of replaceParams.
        String intermediate = message.replaceAll(linkPrefixPattern, "");
        return TextUtils.replace(intermediate, closeBrace, "");
    }
}
