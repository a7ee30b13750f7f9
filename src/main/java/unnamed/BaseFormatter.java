/*
 * Turns raw field text into display text, driven either by an explicit type name or by the
 * attributes of a JDOM layout element. formatElement reads the element's type attribute and
 * applies its nullValue, nullDate, dateFormat, length, precision, suffix, checkTrue or
 * textDescription settings. It then hands off to formatText, formatAmount, the private
 * formatInteger or checkFlag. Numbers go through DecimalNumber and dates through MutableDate. Two
 * mutable settings are shared by these paths: the pad character, which replaces blanks and fills
 * empty numbers, and the text shown for a missing date, both changed only through the protected
 * setters.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;

import org.jdom.Attribute;
import org.jdom.Element;

/**
 * Base implementation of the FieldFormatter interface.
 */
public class BaseFormatter implements FieldFormatter {

    // ========================================================================
    //  Constants
    // ========================================================================

    /** Single blank value. */
    private static final String BLANK = " ";

    /** Default date when date is missing. */
    private static final String BLANK_DATE = "    -  -  ";

    /** Date pattern used when date must be treated as missing. */
    private static final String NULL_DATE = "0001-01-01";

    /** Date pattern. */
    private static final String DATE_PATTERN = "yyyy-MM-dd";    // ISO

    /** Sign for true values. */
    private static final String CHECK_MARK = "X";


    // ========================================================================
    //  Attributes
    // ========================================================================

    /** Padding char. */
    private String padChar = BLANK;

    /** Date returned when the value is missing. */
    private String nullDateText = BLANK_DATE;


    // ========================================================================
    //  Protected Methods
    // ========================================================================

    /**
     * Sets the char used for padding operations.
     */
    protected final void setPadChar(final String p_padChar) {
        // padChar is a string, so a multi-character value widens every padding result: padding(3)
        // with "ab" gives "ababab".
        padChar = p_padChar;
    }


    /** 
     * Sets the text returned when the date is missing.
     */
    protected final void setNullDateText(final String p_nullDateText) {
        // Only formatText with type "date" returns this text, and only when the input equals
        // NULL_DATE.
        nullDateText = p_nullDateText;
    }

    
    // ========================================================================
    //  Internal Methods
    // ========================================================================

    /** 
     * Returns a single pad char.
     */
    private String singlePad() {
        return padding(1);
    }

    
    /**
     * Returns a string consisting of "n" pad chars.
     */
    public final String padding(final int nrChars) {
        // Zero or negative counts give an empty string; formatNumber relies on this when the
        // formatted value is already as long as the target length or longer.
        if (nrChars <= 0) {
            return "";
        }

        StringBuffer result = new StringBuffer();

        for (int i = 0; i < nrChars; i++) {
            result.append(padChar);
        }

        return result.toString();
    }


    /**
     * Checks the state of the validity flag.
     */
    private String checkValidFlag(final String value) {
        return this.checkFlag(value, "V");
    }


    /** 
     * Returns the check mark if the value is contained in the true values;
     * otherwise returns the pad char.
     */
    private String checkFlag(final String value,
                             final String pTrueVal) {
        // An empty value never counts as true, even though indexOf would find the empty string
        // inside any true-value string.
        if ("".equals(value)) {
            return padChar;
        }
        else if (pTrueVal.indexOf(value) != -1) {
            // The test is a substring match: with true values "SX", the values "S", "X" and "SX"
            // all give the check mark, while "N" gives the pad char.
            return CHECK_MARK;
        }
        else {
            return padChar;
        }
    }


    // ========================================================================
    //  Override Methods
    // ========================================================================

    /** 
     * Formats an element's value using the given formatting rules.
     */
    @Override
    public final String formatElement(final String _value,
                                      final Element p_element) {
        String value = _value;
        
        // The type attribute has to be present, since JDOM's getAttribute returns null for a
        // missing attribute; any type not handled below ends in the RuntimeException at the end of
        // the method.
        String type = p_element.getAttribute("type").getValue();

        if (type.equals("text")) {
            String nullValue = p_element.getAttributeValue("nullValue");
            
            // A value equal to nullValue becomes a single blank, which formatText then turns into
            // one pad char.
            if (nullValue != null && nullValue.equals(value)) {
                value = BLANK;
            }
            
            String suffix = p_element.getAttributeValue("suffix");
            
            // The suffix is added only to non-blank text, so a nulled value stays a lone blank
            // instead of becoming a blank followed by the suffix.
            if (suffix != null && value != null && ! (value.trim().equals("")) ) {
                value = value + suffix;
            }
            
            return formatText(value, type);
            
        }
        else if (type.equals("date")) {
            // Without a nullDate attribute, NULL_DATE marks a missing date; a match returns one
            // blank here, not nullDateText.
            String nullDate = null;
            
            Attribute nullDateAttr = p_element.getAttribute("nullDate");
            
            if (nullDateAttr == null) {
                nullDate = NULL_DATE;
            }
            else {
                nullDate = nullDateAttr.getValue();
            }
            
            if (value.equals(nullDate)) {
                return BLANK;
            }
            else {
                String dateFormat = null;
                
                Attribute dateFormatAttr = p_element.getAttribute("dateFormat");
                
                if (dateFormatAttr == null) {
                    dateFormat = DATE_PATTERN;
                }
                else {
                    dateFormat = dateFormatAttr.getValue();
                }

                
                // If MutableDate cannot be built from the value with the pattern, a single blank
                // is returned instead of an exception.
                MutableDate data;
                
                try {
                    data = new MutableDate(value, dateFormat);
                }
                catch (Exception e) {
                    return BLANK;
                }

                return data.formatDate();
            }
        }
        else if (type.equals("amount")) {
            Attribute nullValueAttr = p_element.getAttribute("nullValue");
            
            if (nullValueAttr != null && nullValueAttr.getValue().equals(value)) {
                return BLANK;
            }
            
            // The length attribute is required here; formatAmount uses it only to pad a blank
            // value, and amounts always get two decimal digits.
            int length = Integer.parseInt(p_element.getAttribute("length")
                                                            .getValue());

            String suffix = p_element.getAttributeValue("suffix");
            
            value = formatAmount(value, length, 2);
            
            if (suffix != null && value != null && ! (value.trim().equals("")) ) {
                value = value + suffix;
            }
            
            return value;
        }
        else if (type.equals("number")) {
            int length = Integer.parseInt(p_element.getAttribute("length")
                                                           .getValue());
            
            Attribute precisionAttr = p_element.getAttribute("precision");
            
            int precision;
            
            // Precision falls back to 0 decimal digits when the attribute is absent.
            if (precisionAttr != null) {
                precision = Integer.parseInt(precisionAttr.getValue());
            }
            else {
                precision = 0;
            }

            String suffix = p_element.getAttributeValue("suffix");
            
            value = formatAmount(value, length, precision);
            
            if (suffix != null && value != null && ! (value.trim().equals("")) ) {
                value = value + suffix;
            }
            
            return value;
        }
        else if (type.equals("integer")) {
            // A nulled value becomes a blank, which makes formatInteger return length pad chars.
            String nullValue = p_element.getAttributeValue("nullValue");
            
            if (nullValue != null && nullValue.equals(value)) {
                value = BLANK;
            }
            
            int length = Integer.parseInt(p_element.getAttribute("length")
                                                             .getValue());

            return formatInteger(value, length);
        }
        else if (type.equals("check")) {
            // Without checkTrue, the only true value is "X", the same text as the check mark.
            Attribute checkTrueAttr = p_element.getAttribute("checkTrue");
            
            String checkTrue = null;
            
            if (checkTrueAttr == null) {
                checkTrue = "X";
            }
            else {
                checkTrue = checkTrueAttr.getValue();
            }
            
            return checkFlag(value, checkTrue);
        }
        else if (type.equals("code")) {
            // Each textDescription child maps a code, in its name attribute, to display text in
            // its value attribute; the first child whose name equals the value wins, and blanks in
            // its text become pad chars.
            List codeElements = p_element.getChildren("textDescription");
            
            Element elm;
            
            for (Iterator iter = codeElements.iterator(); iter.hasNext(); ) {
                elm = (Element) iter.next();
                
                if (elm.getAttribute("name").getValue().equals(value)) {
                    return (TextUtils.replace(elm.getAttribute("value")
                                                         .getValue(), " ", padChar));
                }
            }
            
            // An unknown code is reported on standard output and the raw value is returned
            // unformatted, so the caller still gets a string.
            System.out.println("Invalid code in element " +
                                          p_element.getAttributeValue("name") +
                                          ":>" + value + "<");
            
            return value;
        }
        else if (type.equals("nib")) {
            String nullValue = p_element.getAttributeValue("nullValue");
            
            if (nullValue != null && nullValue.equals(value)) {
                value = BLANK;
            }
            
            return formatText(value, type);
        }
        
        // Reached only for a type that none of the branches above handles.
        throw new RuntimeException("Invalid type in formatter:" + type);

    }

    
    /**
     * Formats a given field for display or storage.
     */
    @Override
    public final String formatText(final String text, 
                                   final String type) {

        if (type.equals("text")) {
            // With the default blank pad char this returns the text unchanged.
            return TextUtils.replace(text, BLANK, padChar);
        }
        else if (type.equals("amount")) {
            // The text's own length becomes the padding width, so a blank input keeps its width:
            // five blanks come back as five pad chars.
            return formatAmount(text, text.length(), 2);
        }
        else if (type.equals("number")) {
            return formatAmount(text, text.length(), 0);
        }
        else if (type.equals("integer")) {
            return formatInteger(text, text.length());
        }
        else if (type.equals("check")) {
            return checkFlag(text, "X");
        }
        else if (type.equals("date")) {
            // Only the exact NULL_DATE string is replaced; every other value, blank ones included,
            // passes through as given.
            if (text.equals(NULL_DATE)) {
                return nullDateText;
            }
            return text;
        }
        else if (type.equals("nib")) {
            // A 21-character value is split 4, 4, 11 and 2 characters apart with dots, giving 24
            // characters; any other length only has its blanks replaced.
            if (text.length() != 21) {
                return TextUtils.replace(text, BLANK, padChar);
            }
            else {
                return (text.substring(0, 4) + "." +
                        text.substring(4, 8) + "." +
                        text.substring(8, 19) + "." +
                        text.substring(19, 21));
            }
        }
        // Any other type, including "code", returns the text as given.
        return text;
    }

    
    /** 
     * Formats the text representation of a decimal number.
     */
    @Override
    public String formatAmount(final String _strBigDecimal, 
                               final int length, 
                               final int nrDecimalDigits) {
        String strBigDecimal = _strBigDecimal;
        
        // Blank or empty input gives length pad chars rather than a number.
        if (strBigDecimal.trim().equals("")) {
            return padding(length);
        }
        
        // The blank test above guarantees at least one character, so reading the first one is
        // valid here.
        if (strBigDecimal.charAt(0) == '+') {
            // Drop the leading plus sign
            strBigDecimal = strBigDecimal.substring(1);
        }
        else if (strBigDecimal.charAt(0) == '-') {
            // Remove blanks between the minus sign and the digits
            strBigDecimal = "-" + strBigDecimal.substring(1).trim();
        }

        // A lone sign is caught only in one case: "+" becomes "" and is treated as blank, while
        // "-" followed by blanks becomes "-" and goes on to DecimalNumber.
        if (strBigDecimal.trim().equals("")) {
            return padding(length);
        }
        
        // Example: "-  12.5" has been reduced to "-12.5" and is parsed with the requested number
        // of decimal digits; the grouped text is returned without padding to length.
        DecimalNumber bigDec = new DecimalNumber(strBigDecimal.trim(),
                                                                   nrDecimalDigits);
        
        return bigDec.toGroupedString();
    }
    

    /**
     * Formats a string to display an integer value.
     */
    private String formatInteger(String strBigDecimal, int length) {
       
        // Same sign handling as formatAmount, but the number has no decimal digits and its
        // ungrouped string form is returned.
        if (strBigDecimal.trim().equals("")) {
            return padding(length);
        }
        
        if (strBigDecimal.charAt(0) == '+') {
            // Drop the leading plus sign
            strBigDecimal = strBigDecimal.substring(1);
        }
        else if (strBigDecimal.charAt(0) == '-') {
            // Remove blanks between the minus sign and the digits
            strBigDecimal = "-" + strBigDecimal.substring(1).trim();
        }

        if (strBigDecimal.trim().equals("")) {
            return padding(length);
        }
        
        DecimalNumber bigDec = new DecimalNumber(strBigDecimal.trim(), 0);
        
        return bigDec.toString();
    }

    /** 
     * Returns the formatted amount, left-padded with the pad char up to the
     * given length.
     */
    @Override
    public final String formatNumber(final String _strBigDecimal,
                                     final int length,
                                     final int nrDecimalDigits) {
        // Example: if formatAmount returns five characters and length is 8, three pad chars are
        // prepended; a result of 8 or more characters gets none, because padding returns an empty
        // string for non-positive counts.
        String strBigDecimal = formatAmount(_strBigDecimal, length, nrDecimalDigits);

        strBigDecimal = padding(length - strBigDecimal.length()) + 
                        strBigDecimal;

        return strBigDecimal;
    }

    /** 
     * Returns the formatted amount, or an empty string if the value is blank.
     */
    @Override
    public final String formatInteger(final String strBigDecimal, 
                                      final int length, 
                                      final int nrDecimalDigits) {
        // Unlike formatAmount, blank input gives an empty string rather than padding; other input
        // goes through formatAmount with the given decimal digits.
        if (strBigDecimal.trim().equals("")) {
            return "";
        }

        return formatAmount(strBigDecimal, length, nrDecimalDigits);
    }
}
