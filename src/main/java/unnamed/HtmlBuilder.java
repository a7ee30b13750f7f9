/*
 * Builds HTML markup through chained calls on an XmlWriter: the tag methods open or close tags
 * through openTagWithAttr, closeTag, writeAttrElement or writeStringAttrElement and return this
 * builder cast back to HtmlBuilder. Because openers such as table, row, headerCell(extras) and
 * writeAndSync leave their tag open, the caller must pair them with endTable, endRow,
 * endHeaderCell and endCell in nesting order. Attribute text is assembled in StringBuffers, with
 * value, caption and handler texts passed through attributeValue and names and extras inserted as
 * given. The finished markup is read with toString, as HtmlInput and LogPageRenderer do.
 */
package unnamed;

import java.io.IOException;
import java.util.List;

public class HtmlBuilder extends XmlWriter {

    /**
     * The public constructor sizes its PlaceholderTemplate from SystemParams.fileBlockSize; the
     * private ones take a file name, which may throw IOException, or an existing TextAppender.
     */
    public HtmlBuilder() {
        super(new PlaceholderTemplate(SystemParams.fileBlockSize));
    }

    private HtmlBuilder(String fileName) throws IOException {
        super(new PlaceholderTemplate(fileName));
    }

    private HtmlBuilder(TextAppender template) {
        super(template);
    }

    /**
     * parameterName becomes the href target and parameterValue the link text.
     */
    public final HtmlBuilder link(String parameterName, String parameterValue) {
        return linkWithAttributes(null, parameterName, parameterValue);
    }

    public final HtmlBuilder linkWithAttributes(String extras, String refName, String refText) {

        // Makes sure the anchor has an href: with no extras it is the only attribute; extras that
        // already mention href in any letter case are kept as they are and refName goes unused;
        // otherwise the href is appended. Example: extras "class='x'" with refName "a&b" gives
        // class='x' href='a&amp;b'.
        if (extras == null) extras = "href='" + attributeValue(refName) + "'";
        else if (extras.toLowerCase().indexOf("href") == -1)
            extras += " href='" + attributeValue(refName) + "'";

        openTagWithAttr("a", extras, false);
        appendMaybeLine(refText, false);
        return (HtmlBuilder) closeTag("a", true);
    }

    @SuppressWarnings({"unused"})
    private HtmlBuilder image(String imageName) {
        return image(imageName, null);
    }

    private HtmlBuilder image(String imageName, String imageExtra) {
        // Always writes border=0 before the src attribute.
        String extras = " border=0 ";
        extras += " src='" + imageName + "'";
        openTagWithAttr("img", extras, true);
        return this;
    }

    @SuppressWarnings({"unused"})
    private HtmlBuilder borderedTable() {
        return table("border=0");
    }

    public final HtmlBuilder table(String extras) {
        return (HtmlBuilder) openTagWithAttr("TABLE", extras, true);
    }

    public final HtmlBuilder endTable() {
        return (HtmlBuilder) closeTag("TABLE", true);
    }

    @SuppressWarnings({"UnusedDeclaration"})
    private HtmlBuilder headerCell() {
        return headerCell(null);
    }

    public final HtmlBuilder headerCell(String extras) {
        return (HtmlBuilder) openTagWithAttr("TH", extras, true);
    }

    public final HtmlBuilder endHeaderCell() {
        return (HtmlBuilder) closeTag("TH", true);
    }

    @SuppressWarnings({"unused"})
    private HtmlBuilder headerCell2(String text) {
        return headerCell(null, text);
    }

    public final HtmlBuilder headerCell(String extras, String text) {
        // Writes a complete TH element with the text as its content, unlike headerCell(extras),
        // which only opens the tag and needs endHeaderCell.
        return (HtmlBuilder) writeStringAttrElement("TH", extras, text);
    }

    public final HtmlBuilder row() {
        return (HtmlBuilder) openTagWithAttr("TR", (String) null, true);
    }

    public final HtmlBuilder writeEmptyElement(String extras) {
        // Opens a TR like row(), but with extras as its attributes; LogPageRenderer starts every
        // log row with it, passing a grey background on every second row.
        return (HtmlBuilder) openTagWithAttr("TR", extras, true);
    }

    public final HtmlBuilder endRow() {
        return (HtmlBuilder) closeTag("TR", true);
    }

    @SuppressWarnings({"UnusedDeclaration"})
    private HtmlBuilder cell() {
        return writeAndSync(null);
    }

    public final HtmlBuilder writeAndSync(String extras) {
        // Opens a TD with extras as its attributes and leaves it open; the caller writes the
        // content and then closes it with endCell.
        return (HtmlBuilder) openTagWithAttr("TD", extras, false);
    }

    public final HtmlBuilder endCell() {
        return (HtmlBuilder) closeTag("TD", true);
    }

    @SuppressWarnings({"unused"})
    private HtmlBuilder cell2(String text) {
        return cell(null, text);
    }

    public final HtmlBuilder cell(String extras, String text) {
        // Writes a whole TD element, text included, in one call.
        return (HtmlBuilder) writeAttrElement("TD", extras, text, false);
    }

    @SuppressWarnings({"UnusedDeclaration"})
    private HtmlBuilder horizontalRule(String extras) {
        return (HtmlBuilder) openTagWithAttr("HR", extras, false);
    }

    public final HtmlBuilder inputField(String parameterName, String parameterValue,
                                        int cols, int maxLength, boolean disabled, String extras) {

        // Attributes are written in the order name, value, size, maxLength, extras, DISABLED;
        // value is left out when null, size and maxLength when not positive (0 and -1 both drop
        // them), and extras when null. Example: ("qty", "5", 4, 0, true, null) gives name='qty'
        // value='5' size=4 DISABLED. No type attribute is written.
        StringBuffer fieldDescription = new StringBuffer();
        fieldDescription.append("name='").append(parameterName).append("'");

        if (parameterValue != null) fieldDescription.append(" value='").append(attributeValue(parameterValue)).append("'");
        if (cols > 0) fieldDescription.append(" size=").append(cols);
        if (maxLength > 0) fieldDescription.append(" maxLength=").append(maxLength);
        if (extras != null) fieldDescription.append(" ").append(extras);

        if (disabled) fieldDescription.append(" DISABLED");

        return (HtmlBuilder) openTagWithAttr("INPUT", fieldDescription.toString(), false);
    }

    @SuppressWarnings({"UnusedDeclaration", "UnusedParameters"})
    private HtmlBuilder inputField(String parameterName, String parameterValue,
                                   int cols, int maxLength, String extras) {

        return inputField(parameterName, parameterValue, cols, maxLength, false, extras);
    }

    @SuppressWarnings({"UnusedDeclaration"})
    public final HtmlBuilder inputField(String parameterName, String parameterValue,
                                        int cols, int maxLength, boolean disabled) {

        return inputField(parameterName, parameterValue, cols, maxLength, disabled, null);
    }

    public final HtmlBuilder inputField(String parameterName, String parameterValue, int cols, int maxLength) {
        // Most-used form: an enabled field without extras.
        return inputField(parameterName, parameterValue, cols, maxLength, false, null);
    }

    public final HtmlBuilder hiddenField(String parameterName, String parameterValue) {
        return hiddenField(parameterName, parameterValue, null);
    }

    public final HtmlBuilder hiddenField(String parameterName, String parameterValue, String extras) {

        // The attribute text begins with a space before type='hidden'; a null value leaves out the
        // value attribute, otherwise it is escaped through attributeValue.
        StringBuffer fieldDescription = new StringBuffer("");
        fieldDescription.append(" type='hidden'");
        fieldDescription.append(" name='").append(parameterName).append("'");
        if (parameterValue != null)
            fieldDescription.append(" value='").append(attributeValue(parameterValue)).append("'");
        if (extras != null) fieldDescription.append(" ").append(extras);

        return (HtmlBuilder) openTagWithAttr("INPUT", fieldDescription.toString(), true);
    }

    @SuppressWarnings({"UnusedDeclaration", "UnusedParameters"})
    private HtmlBuilder button(String caption, String handler) {
        return button(caption, handler, null);
    }

    private HtmlBuilder button(String caption, String handler, String extras) {
        StringBuffer fieldDescription = new StringBuffer();
        fieldDescription.append(" type='button'");
        // Caption and handler are both escaped, so a quote inside the handler script becomes &#39;
        // and cannot end the single-quoted onclick attribute.
        fieldDescription.append(" value='").append(attributeValue(caption)).append("'");
        fieldDescription.append(" onclick='").append(attributeValue(handler)).append("'");

        return (HtmlBuilder) openTagWithAttr("INPUT", fieldDescription.toString(), true);
    }

    @SuppressWarnings({"UnusedDeclaration"})
    private HtmlBuilder checkbox(String parameterName, boolean checked) {
        return checkbox(parameterName, checked, false, null);
    }

    @SuppressWarnings({"UnusedDeclaration"})
    private HtmlBuilder checkbox(String parameterName, boolean checked, String value) {
        return checkbox(parameterName, checked, false, value);
    }

    @SuppressWarnings({"UnusedDeclaration"})
    private HtmlBuilder checkbox(String parameterName, boolean checked, boolean disabled) {
        return checkbox(parameterName, checked, disabled, null);
    }

    public final HtmlBuilder checkbox(String parameterName, boolean checked, boolean disabled, String value) {
        // Public entry for checkboxes: CHECKED and DISABLED are added only when their flags are
        // true, and value only when it is not null.
        return checkbox(parameterName, checked, disabled, value, null);
    }

    @SuppressWarnings({"UnusedDeclaration", "UnusedParameters"})
    private HtmlBuilder checkbox(String parameterName, boolean checked, boolean disabled, String value, String extras) {

        StringBuffer fieldDescription = new StringBuffer("");

        fieldDescription.append(" type='checkbox'");
        fieldDescription.append(" name='").append(parameterName).append("'");

        if (checked) fieldDescription.append(" CHECKED");

        if (disabled) fieldDescription.append(" DISABLED");

        if (value != null) fieldDescription.append(" value='").append(attributeValue(value)).append("'");

        return (HtmlBuilder) openTagWithAttr("INPUT", fieldDescription.toString(), true);
    }

    private HtmlBuilder openSelect(String parameterName) {
        return openSelect(parameterName, null);
    }

    // Name of the parameter, extras
    private HtmlBuilder openSelect(String parameterName, String extras) {
        StringBuffer fieldDescription = new StringBuffer();

        fieldDescription.append("name='").append(parameterName).append("'");

        if (extras != null) fieldDescription.append(" ").append(extras);

        return (HtmlBuilder) openTagWithAttr("SELECT", fieldDescription.toString(), true);
    }

    private HtmlBuilder option(String contents, String value) {
        return option(contents, value, false);
    }

    private HtmlBuilder option(String contents, String value, boolean selected) {
        // The value is escaped for the attribute, while contents goes to writeAttrElement as the
        // element text.
        StringBuffer options = new StringBuffer();
        options.append("value='").append(attributeValue(value)).append("'");
        if (selected) options.append(" selected");

        writeAttrElement("OPTION", options.toString(), contents, false);
        return this;
    }

    private HtmlBuilder endSelect() {
        return (HtmlBuilder) closeTag("SELECT", true);
    }

    private HtmlBuilder selectOptions(String parameterName, List options) {
        return selectOptions(parameterName, null, options, -1, true);
    }

    @SuppressWarnings({"UnusedDeclaration"})
    private HtmlBuilder selectOptions(String parameterName, List options, boolean escapeChars) {
        return selectOptions(parameterName, null, options, -1, escapeChars);
    }

    @SuppressWarnings({"UnusedDeclaration"})
    private HtmlBuilder selectOptions(String parameterName, List options, String selectedOption) {
        return selectOptions(parameterName, null, options, selectedOption, true);
    }

    @SuppressWarnings({"UnusedDeclaration"})
    private HtmlBuilder selectOptions(String parameterName, List options, int selectedOption) {
        return selectOptions(parameterName, null, options, selectedOption, true);
    }

    @SuppressWarnings({"UnusedDeclaration"})
    private HtmlBuilder selectOptions(String parameterName, List options, String selectedOption, boolean escapeChars) {
        return selectOptions(parameterName, null, options, selectedOption, escapeChars);
    }

    private HtmlBuilder selectOptions(String parameterName, List options, int selectedOption, boolean escapeChars) {
        return selectOptions(parameterName, null, options, selectedOption, escapeChars);
    }

    @SuppressWarnings({"UnusedDeclaration"})
    private HtmlBuilder selectOptions(String parameterName, String extras, List options) {
        return selectOptions(parameterName, null, options, -1, true);
    }

    @SuppressWarnings({"UnusedDeclaration"})
    private HtmlBuilder selectOptions(String parameterName, String extras, List options, boolean escapeChars) {
        return selectOptions(parameterName, null, options, -1, escapeChars);
    }

    @SuppressWarnings({"UnusedDeclaration"})
    private HtmlBuilder selectOptions(String parameterName, String extras, List options, String selectedOption) {
        return selectOptions(parameterName, extras, options, selectedOption, true);
    }

    @SuppressWarnings({"UnusedDeclaration"})
    private HtmlBuilder selectOptions(String parameterName, String extras, List options, int selectedOption) {
        return selectOptions(parameterName, extras, options, selectedOption, true);
    }

    private HtmlBuilder selectOptions(String parameterName, String extras, List options, String selectedOption, boolean escapeChars) {

        // Find the index of the option selected
        int selectedIndex = -1;
        for (int i = 0; i < options.size(); i++) {
            NodeHolder option = (NodeHolder) options.get(i);
            if (option.getValue().equals(selectedOption)) selectedIndex = i;
        }

        return selectOptions(parameterName, extras, options, selectedIndex, escapeChars);
    }

    /**
     * Writes a SELECT with one OPTION per item; addPreparatory adds an empty first option,
     * selected when no index is given.
     */
    public final HtmlBuilder selectOptions(String parameterName, String extras,
                                           List options, int selectedIndex, boolean addPreparatory) {

        openSelect(parameterName, extras);

        // The empty first option is selected only for index -1; an index outside the list, such as
        // 5 for three items, leaves every option unselected.
        if (addPreparatory) option("", "", selectedIndex == -1);

        for (int i = 0; i < options.size(); i++) {
            NodeHolder option = (NodeHolder) options.get(i);
            // The selectedIndex >= 0 test keeps -1 from matching any item; with items x, y, z and
            // index 1 only y is marked selected.
            option(option.getLabel(), option.getValue(), selectedIndex >= 0 && selectedIndex == i);
        }

        endSelect();
        return this;
    }

    private static String escape(String text) {
        return TextUtils.escapeChars(text, false);
    }

    /**
     * Replaces the five characters that could end or break a quoted attribute with entities and
     * copies all others; null stays null. Example: O'Neil & <b> becomes O&#39;Neil &amp;
     * &lt;b&gt;. This matters because the builders here quote values with single quotes.
     */
    private static String attributeValue(String value) {
        if (value == null) return null;
        // Starts at the input length and grows when entities lengthen the text.
        StringBuilder out = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '&': out.append("&amp;"); break;
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '"': out.append("&quot;"); break;
                case '\'': out.append("&#39;"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }

    @SuppressWarnings({"UnusedDeclaration", "UnusedParameters"})
    private static String escape(String text, boolean preserveEOLs) {
        return TextUtils.escapeChars(text, false);
    }
}
