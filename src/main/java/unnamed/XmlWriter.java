/*
 * Builds XML text on top of FileTextWriter's append methods, with append3 for single characters,
 * append5 for strings and appendLine for line breaks. Element writers open a tag, append the
 * content and close the tag followed by a line break, returning this so that calls can be chained.
 * The typed writers convert their value with String.valueOf or toString and pass it on to
 * writeTextElement or, for attribute elements, through writeStringAttrElement to writeAttrElement.
 * Names, attribute text and values are appended as given, and cdata wraps a string in a CDATA
 * section. Whole JDOM documents are rendered in memory and then appended in a single call.
 */
package unnamed;

import java.io.IOException;
import java.io.StringWriter;

import org.jdom.Document;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * The <code>XmlWriter</code> class provides simple text writing methods.
 *
 */
public class XmlWriter extends FileTextWriter {
  /**
   * Written by writeXmlDeclaration and then followed by a blank line.
   */
  private static String xmlDeclaration =
    "<?xml version='1.0' encoding='ISO-8859-1'?>";

  // Static Methods
  public static String cdata(String str) {
    // The extra 12 of capacity is the 9 characters of the opening marker plus the 3 of the closing
    // one, e.g. "a<b" gives "<![CDATA[a<b]]>".
    return new StringBuffer(str.length() + 12)
      .append("<![CDATA[")
      .append(str)
      .append("]]>")
      .toString();
  }

  // Public Methods
  public XmlWriter() {
    super();
  }

  protected XmlWriter(TextAppender append) {
    super(append);
  }

  public XmlWriter(String fileName) {
    super(fileName);
  }

  private XmlWriter(int size) {
    super(size);
  }

  private void writeXmlDeclaration() {
    // Two line breaks, ending the declaration's line and then leaving one empty line.
    append5(xmlDeclaration).appendLine().appendLine();
  }

  public final XmlWriter openElement(String name) {
    return openTagWithAttr(name, null, true);
  }

  // Open Elements
  private XmlWriter openTag(String name, boolean addNewLine) {
    return openTagWithAttr(name, null, addNewLine);
  }

  public final XmlWriter openElementWithAttr(String name, String attr) {
    return openTagWithAttr(name, attr, true);
  }

  public final XmlWriter openTagWithAttr(String name, String attr, boolean addNewLine) {
    // attr is raw attribute text after one space, e.g. ("item", "id='3'") writes <item id='3'>.
    append3('<').append5(name);
    if (attr != null)
      append3(' ').append5(attr);
    append3('>');
    if (addNewLine)
      appendLine();
    return this;
  }

  // Close Elements
  public final XmlWriter closeElement(String name) {
    return closeTag(name, true);
  }

  public final XmlWriter closeTag(String name, boolean addNewLine) {
    // For "item" this writes </item>, followed by a line break when addNewLine is true.
    append5("</").append5(name).append3('>');
    if (addNewLine)
      appendLine();
    return this;
  }

  // Simple Element Methods
  private XmlWriter writeEmptyElement(String name) {
    // For "br" this writes <br/> and a line break.
    append3('<').append5(name).append5("/>").appendLine();
    return this;
  }

  private XmlWriter writeBooleanElement(String name, boolean b) {
    return writeTextElement(name, String.valueOf(b));
  }

  private XmlWriter writeByteElement(String name, byte i) {
    return writeTextElement(name, String.valueOf(i));
  }

  private XmlWriter writeCharElement(String name, char c) {
    return writeTextElement(name, String.valueOf(c));
  }

  private XmlWriter writeShortElement(String name, short s) {
    return writeTextElement(name, String.valueOf(s));
  }

  public final XmlWriter writeIntElement(String name, int i) {
    // For ("n", 5) this writes <n>5</n> and then a line break.
    return writeTextElement(name, String.valueOf(i));
  }

  private XmlWriter writeLongElement(String name, long l) {
    return writeTextElement(name, String.valueOf(l));
  }

  private XmlWriter writeFloatElement(String name, float f) {
    return writeTextElement(name, String.valueOf(f));
  }

  private XmlWriter writeDoubleElement(String name, double d) {
    return writeTextElement(name, String.valueOf(d));
  }

  public XmlWriter writeObjectElement(String name, Object val) {
    // A null val throws a NullPointerException from toString.
    return writeTextElement(name, val.toString());
  }

  public XmlWriter writeTextElement(String name, String text) {
    // The opening tag gets no line break, so the text and the closing tag stay on the same line.
    openTagWithAttr(name, null, false);
    appendMaybeLine(text, false);
    closeTag(name, true);
    return this;
  }

  // Simple Attribute Methods
  private XmlWriter writeBooleanAttrElement(
    String name,
    String attrName,
    boolean value
  ) {
    // Calls writeAttrElement directly with false as its flag, which gives the same output as
    // writeStringAttrElement.
    return writeAttrElement(
      name,
      attrName,
      String.valueOf(value),
      false
    );

  }

  private XmlWriter writeByteAttrElement(
    String name,
    String attrName,
    byte value
  ) {
    return writeStringAttrElement(
      name,
      attrName,
      String.valueOf(value)
    );

  }

  private XmlWriter writeCharAttrElement(
    String name,
    String attrName,
    char value
  ) {
    return writeStringAttrElement(
      name,
      attrName,
      String.valueOf(value)
    );

  }

  private XmlWriter writeShortAttrElement(
    String name,
    String attrName,
    short value
  ) {
    return writeStringAttrElement(
      name,
      attrName,
      String.valueOf(value)
    );

  }

  private XmlWriter writeIntAttrElement(
    String name,
    String attrName,
    int value
  ) {
    return writeStringAttrElement(
      name,
      attrName,
      String.valueOf(value)
    );

  }

  private XmlWriter writeLongAttrElement(
    String name,
    String attrName,
    long value
  ) {
    return writeStringAttrElement(
      name,
      attrName,
      String.valueOf(value)
    );

  }

  private XmlWriter writeFloatAttrElement(
    String name,
    String attrName,
    float value
  ) {
    return writeStringAttrElement(
      name,
      attrName,
      String.valueOf(value)
    );

  }

  private XmlWriter writeDoubleAttrElement(
    String name,
    String attrName,
    double value
  ) {
    return writeStringAttrElement(
      name,
      attrName,
      String.valueOf(value)
    );

  }

  private XmlWriter writeObjectAttrElement(
    String name,
    String attrName,
    Object value
  ) {
    return writeStringAttrElement(
      name,
      attrName,
      value.toString()
    );
  }

  public final XmlWriter writeStringAttrElement(
    String name,
    String attrName,
    String value
  ) {
    return writeAttrElement(
      name,
      attrName,
      value,
      false
    );

  }

  public XmlWriter writeAttrElement(
    String name,
    String attrName,
    String value,
    boolean ignoreCaseAttrNames
  ) {
    // The ignoreCaseAttrNames flag is used both as the opening tag's line-break flag and as
    // appendMaybeLine's flag; with false, ("a", "x='1'", "v") writes <a x='1'>v</a> and a line
    // break.
    openTagWithAttr(name, attrName, ignoreCaseAttrNames);
    appendMaybeLine(value, ignoreCaseAttrNames);
    closeTag(name, true);
    return this;
  }

  // Complex Type Methods
  private TextAppender writeElementNode(ListUtils2 elt) {
    // An element for which isNull is true writes nothing and returns this unchanged.
    if (elt.isNull())
      return this;
    openTagWithAttr(elt.getValue(), null, false);
    super.appendSource(elt);
    closeTag(elt.getValue(), true);
    return this;
  }

  private TextAppender writeCdataNode(TypedAccessor elt) {
    if (!elt.hasValues())
      return this;
    // Unlike writeElementNode, the opening tag here is followed by a line break before the
    // content.
    openTagWithAttr(elt.getValue(), null, true);
    super.appendValue(elt);
    closeTag(elt.getValue(), true);
    return this;
  }

  private XmlWriter writeDocument(Document doc) throws IOException {
    // The output goes to a StringWriter that holds characters, so the encoding set here only
    // shapes the text JDOM writes, such as its declaration.
    XMLOutputter writer = new XMLOutputter(
      Format.getRawFormat()
      .setIndent("  ") // 2 spaces, new lines
      .setEncoding("ISO-8859-1")
    );
    StringWriter buffer = new StringWriter();
    writer.output(doc, buffer);
    // The whole rendered document is handed to appendFile as one string.
    appendFile(buffer.getBuffer().toString());
    return this;
  }
}
