package unnamed;

import java.util.List;

/**
 * Address abbreviation utilities. Abbreviates common street designators and truncates
 * addresses to a maximum length.
 */
public final class AddressAbbreviator
{
    /**
     * Segments of this length or shorter are never shortened to an initial by the first pass.
     */
    private static final int MIN_WORD_LENGTH = 3;

    /**
     * Truncates a string to fit within a maximum width constraint. Progressively
     * abbreviates long words and removes non-essential segments.
     *
     * @param address   The input address string.
     * @param maxLength The maximum allowed length.
     * @return The truncated address string.
     */
    private static String truncateToWidth(String address, int maxLength)
    {
        // A zero or negative width is rejected rather than producing an empty result.
        if (maxLength <= 0)
            throw new IllegalArgumentException("maxLength should be > 0, was: " + maxLength);
        // Text that already fits is returned unchanged.
        if (address.length() <= maxLength)
            return address;

        final String separator = " ";
        // With no space to split on, the text is simply cut to maxLength characters.
        if (address.indexOf(separator) == -1)
            return address.substring(0, maxLength);

        List segments = ListUtils.splitToList(address, separator);
        int segmentCount = segments.size();

        // Pass 1: Abbreviate long words
        for (int i = 1; i < segmentCount - 1; i++)
        {
            // Only inner segments are touched, so the first and last stay whole. Checking before
            // each word stops abbreviating as soon as the joined text fits. Example: "R AMALIA
            // LISBOA" at width 12 becomes "R A LISBOA" (10).
            if (TextUtils.joinedLength(segments, separator) <= maxLength)
                break;

            String segment = (String) segments.get(i);
            // Segments that TextUtils.isNumeric accepts keep their full text.
            if (segment.length() > MIN_WORD_LENGTH && !TextUtils.isNumeric(segment))
            {
                segments.set(i, segment.substring(0, 1));
            }
        }

        if (TextUtils.joinedLength(segments, separator) <= maxLength)
            return ListUtils.joinList(segments, separator);

        // Pass 2: Drop the segments after the first one
        for (int i = 1; i < segmentCount - 1; i++)
        {
            if (TextUtils.joinedLength(segments, separator) <= maxLength)
                break;

            // Index 1 is removed each time because the removal shifts the next segment into it.
            // The loop removes at most segmentCount - 2 segments, so the last segment always
            // survives.
            segments.remove(1);
        }

        if (TextUtils.joinedLength(segments, separator) <= maxLength)
            return ListUtils.joinList(segments, separator);

        // Reached only after the second pass removed every inner segment, leaving the first and
        // last. The first segment is cut to its initial and then dropped.
        segments.set(0, ((String) segments.get(0)).substring(0, 1));
        if (TextUtils.joinedLength(segments, separator) <= maxLength)
            return ListUtils.joinList(segments, separator);

        segments.remove(0);

        String primarySegment = (String) segments.get(0);
        int finalLimit = Math.min(maxLength, primarySegment.length());

        // The last segment is all that remains and is cut only when it is still wider than
        // maxLength.
        return (primarySegment.length() > maxLength) ? primarySegment.substring(0, finalLimit) : primarySegment;
    }

    /**
     * Abbreviates a full address string. Replaces common words (e.g., "AVENIDA" to "AV")
     * and truncates the string if it exceeds the maximum length.
     *
     * @param address   The original address.
     * @param maxLength The maximum allowed length.
     * @return The abbreviated address string.
     */
    private static String abbreviateAddress(String address, int maxLength)
    {
        if (maxLength <= 0)
            throw new IllegalArgumentException("maxLength should be > 0, was: " + maxLength);
        // An address that already fits is returned without any abbreviation.
        if (address.length() <= maxLength)
            return address;

        String abbreviated = address;

        // Abbreviate designators and drop prepositions and articles
        abbreviated = TextUtils.replace(abbreviated, "APARTAMENTO", "APT");
        // Replacements run in this order, each on the previous result. The designators have no
        // surrounding spaces. The articles are padded with spaces, so an article at the very start
        // or end of the text stays.
        abbreviated = TextUtils.replace(abbreviated, "AVENIDA", "AV");
        abbreviated = TextUtils.replace(abbreviated, "BAIRRO", "B");
        abbreviated = TextUtils.replace(abbreviated, "BLOCO", "BL");
        abbreviated = TextUtils.replace(abbreviated, "CONDOMINIO", "COND");
        abbreviated = TextUtils.replace(abbreviated, "CONJUNTO", "CONJ");
        abbreviated = TextUtils.replace(abbreviated, " DA ", " ");
        abbreviated = TextUtils.replace(abbreviated, " DAS ", " ");
        abbreviated = TextUtils.replace(abbreviated, " DE ", " ");
        abbreviated = TextUtils.replace(abbreviated, "DIREITO", "DIR");
        abbreviated = TextUtils.replace(abbreviated, " DO ", " ");
        abbreviated = TextUtils.replace(abbreviated, " DOS ", " ");
        abbreviated = TextUtils.replace(abbreviated, "EDIFICIO", "ED");
        abbreviated = TextUtils.replace(abbreviated, "ESQUERDO", "ESQ");
        abbreviated = TextUtils.replace(abbreviated, "ESTRADA", "ESTR");
        abbreviated = TextUtils.replace(abbreviated, "FRENTE", "FRT");
        abbreviated = TextUtils.replace(abbreviated, "HABITACIONAL", "HAB");
        abbreviated = TextUtils.replace(abbreviated, "LOTE", "L");
        abbreviated = TextUtils.replace(abbreviated, "PRACETA", "PCT");
        abbreviated = TextUtils.replace(abbreviated, "NUMERO", "N");
        abbreviated = TextUtils.replace(abbreviated, "QUINTA", "QT");
        abbreviated = TextUtils.replace(abbreviated, "RUA", "R");
        abbreviated = TextUtils.replace(abbreviated, "TRAVESSA", "TRV");
        abbreviated = TextUtils.replace(abbreviated, "URBANIZACAO", "URB");
        abbreviated = TextUtils.replace(abbreviated, "VIVENDA", "VV");

        // Truncation is a fallback used only when the replacements alone do not bring the text
        // within maxLength.
        if (abbreviated.length() > maxLength)
        {
            return truncateToWidth(abbreviated, maxLength);
        }

        return abbreviated;
    }
}
