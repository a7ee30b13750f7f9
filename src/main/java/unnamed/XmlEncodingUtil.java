package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Class for getting and setting the 'encoding' element of an XML file header, of a given encoding String
 */
public final class XmlEncodingUtil
{
    private static String XML_HEADER = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>";
    /**
     * Matches encoding="UTF-8" or encoding = 'ISO-8859-1'; the name may contain only word
     * characters and hyphens.
     */
    private static final String ENCODING_PATTERN = "encoding\\s*=\\s*[\"']\\s*[\\w-]+\\s*[\"']";

    private XmlEncodingUtil()
    {
    }

    /**
     * Static function to get the xml 'encoding' element value from a given xml file header
     * @param xml the xml file as a String
     * @return the string value associated with the 'encoding' element or null if not present
     */
    public static String getEncoding(String xml)
    {
        // Only text starting with an XML declaration, leading whitespace aside, is searched. After
        // that the first match anywhere in the text counts.
        if (!xml.trim().startsWith("<?xml")) {
            return null;
        }
        Pattern pattern = Pattern.compile(ENCODING_PATTERN);
        Matcher matcher = pattern.matcher(xml);
        if (matcher.find())
        {
            String encoding = matcher.group();
            // Keeps the text after '=' and strips the quotes and blanks, so encoding = " UTF-8 "
            // gives "UTF-8".
            return TextUtils.isBlankOrEmpty(encoding, true) ? null : encoding.split("=")[1].trim().substring(1, encoding.split("=")[1].trim().length() - 1).trim();
        }
        return null;
    }

    /**
     * Static function to replace the xml 'encoding' element value in a given xml file header
     * @param xml the xml file as a String
     * @param oldEncoding the string to be replaced
     * @param newEncoding the string to be used as a value for the 'encoding' element
     * @return the new xml file as a String
     */
    public static String replaceEncoding(String xml, String oldEncoding, String newEncoding)
    {
        // With no old encoding, an encoding attribute is inserted before the first "?>". Otherwise
        // the first occurrence of oldEncoding anywhere in the text is replaced. Both are treated
        // literally, not as regex.
        return TextUtils.isBlankOrEmpty(oldEncoding, true)
                ? xml.replaceFirst(Pattern.quote("?>"), Matcher.quoteReplacement(" encoding=\"" + newEncoding + "\"?>"))
                : xml.replaceFirst(Pattern.quote(oldEncoding), Matcher.quoteReplacement(newEncoding));
    }
}
