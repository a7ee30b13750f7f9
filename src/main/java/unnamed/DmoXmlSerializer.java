/*
 * Turns lists of ActiveRecord objects into a small XML format and back, and supplies naming and
 * type helpers for generated code. The static writers emit a dmo-objects root that holds one
 * object element per record, tagged with the record's class name, and one field element per column
 * with a non-null value. parseObjects walks the same elements, creates each named class by
 * reflection and fills it through put. The instance methods use the schema and type map given to
 * the constructor to resolve a type name to a Types.* constant name and then to a Java type name.
 * The text helpers wrap or shorten strings for comments.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.lang.ArrayUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Serializes DMO records to and from XML and provides helpers for code generation.
 */
public class DmoXmlSerializer {

    /**
     * The writers and parseObjects share these element and attribute names, so renaming one stops
     * XML written under the old name from being read.
     */
    private static final String ROOT_TAG = "dmo-objects";
    private static final String OBJECT_TAG = "object";
    private static final String FIELD_TAG = "field";

    private static final String VERSION_ATTR = "version";
    private static final String CLASS_ATTR = "class";
    private static final String NAME_ATTR = "name";

    private static final String VERSION_VALUE = "1.0";

    /**
     * Writes the root with version="1.0" and one object per record, with objects indented two
     * spaces and fields four. An empty record list still produces the opening and closing root
     * tags.
     */
    private static String toXml(List records) {
        XmlWriter out = new XmlWriter();
        out.openTagWithAttr(ROOT_TAG, VERSION_ATTR + "=\"" + VERSION_VALUE + "\"", true);

        if (!ListUtils.isEmpty(records)) {
            // first, scan the list and ignore the columns we don't want
            for (Iterator it2 = records.iterator(); it2.hasNext();) {
                final ActiveRecord record = (ActiveRecord) it2.next();

                out.append5(TextUtils.padWithSpaces("", 2, false));
                out.openTagWithAttr(OBJECT_TAG, CLASS_ATTR
                        + "=\"" + record.getClass().getName()
                        + "\"", true);

                // serialize the columns
                for (Iterator it3 = record.getRecord().getColumns().iterator(); it3.hasNext();) {
                    Column column = (Column) it3.next();

                    // With a null name array, ArrayUtils.isEmpty returns true, so the whole
                    // condition is false and no column is skipped. This writer therefore emits
                    // every column that has a value.
                    if (!ArrayUtils.isEmpty((Object[]) null) && !TextUtils.equalsAnyIgnoreCase(column.getName(), (String[]) null)) {
                        continue;
                    }

                    final String s = column.getStringValue();

                    // A null value produces no element at all, so when the XML is read back that
                    // column keeps whatever the new instance holds.
                    if (s != null) {
                        out.append5(TextUtils.padWithSpaces("", 4, false));
                        out.writeStringAttrElement(FIELD_TAG, NAME_ATTR + "=\""
                                + column.getName()
                                + "\"", s);
                    }
                }

                out.append5(TextUtils.padWithSpaces("", 2, false));
                out.closeTag(OBJECT_TAG, true);
            }
        }

        out.closeTag(ROOT_TAG, true);
        return out.takeString();
    }


    /**
     * A filtered version of the main method. Gets all rows and persists their
     * fields based on a list of fields to include.
     *
     * @param records       list of records
     * @param includedNames array of names to include
     * @return existing rows as XML string
     */
    private static String toXmlFiltered(List records, String includedNames[]) {
        // Name matching is case-insensitive: with {"ID"}, a column named id is written and the
        // others are skipped. A null or empty array writes every column, as toXml does.
        XmlWriter out = new XmlWriter();
        out.openTagWithAttr(ROOT_TAG, VERSION_ATTR + "=\"" + VERSION_VALUE + "\"", true);

        if (!ListUtils.isEmpty(records)) {

            // first, scan the list and ignore the columns we don't want
            for (Iterator it2 = records.iterator(); it2.hasNext();) {
                final ActiveRecord record = (ActiveRecord) it2.next();

                out.append5(TextUtils.padWithSpaces("", 2, false));
                out.openTagWithAttr(OBJECT_TAG, CLASS_ATTR
                        + "=\"" + record.getClass().getName()
                        + "\"", true);

                // serialize the columns
                for (Iterator it3 = record.getRecord().getColumns().iterator(); it3.hasNext();) {
                    Column column = (Column) it3.next();

                    if (!ArrayUtils.isEmpty(includedNames) && !TextUtils.equalsAnyIgnoreCase(column.getName(), includedNames)) {
                        continue;
                    }

                    String s = column.getStringValue();

                    if (s != null) {
                        out.append5(TextUtils.padWithSpaces("", 4, false));
                        out.writeStringAttrElement(FIELD_TAG, NAME_ATTR + "=\""
                                + column.getName()
                                + "\"", s);
                    }
                }

                out.append5(TextUtils.padWithSpaces("", 2, false));
                out.closeTag(OBJECT_TAG, true);
            }
        }
        out.closeTag(ROOT_TAG, true);
        return out.takeString();
    }

    /**
     * Reads every dmo-objects element. For each object element below it, the method creates the
     * class named in the class attribute and copies each field's text into it with put, so every
     * value comes back as a String.
     */
    private static List parseObjects(String xml) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException, ParserConfigurationException, SAXException {

        final List beans = new ArrayList();

        final DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // reject DOCTYPE declarations so that no external entities are resolved
        dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        final DocumentBuilder db = dbf.newDocumentBuilder();
        // The XML string is turned into bytes with the platform default charset before parsing.
        final Document doc = db.parse(new ByteArrayInputStream(xml.getBytes()));

        doc.getDocumentElement().normalize();

        final NodeList rootNodes = doc.getElementsByTagName(ROOT_TAG);

        for (int i1 = 0; i1 < rootNodes.getLength(); i1++) {
            Element rootElement = (Element) rootNodes.item(i1);

            // getElementsByTagName matches descendants at any depth, in document order.
            final NodeList objectNodes = rootElement.getElementsByTagName(OBJECT_TAG);

            for (int i2 = 0; i2 < objectNodes.getLength(); i2++) {
                // The class attribute must name a class with a public no-argument constructor,
                // because getConstructor() finds only public ones. A missing class or name
                // attribute makes getNamedItem return null, and the following getNodeValue call
                // fails.
                Element objectElement = (Element) objectNodes.item(i2);

                // instantiate the class
                ActiveRecord record = (ActiveRecord)
                        Class.forName(objectElement.getAttributes().getNamedItem(CLASS_ATTR).getNodeValue()).getConstructor().newInstance();

                NodeList fieldNodes = objectElement.getElementsByTagName(FIELD_TAG);

                for (int i3 = 0; i3 < fieldNodes.getLength(); i3++) {
                    Element fieldElement = (Element) fieldNodes.item(i3);
                    record.put(fieldElement.getAttributes().getNamedItem(NAME_ATTR).getNodeValue(), fieldElement.getTextContent());
                }

                // add the ActiveRecord object to our list
                beans.add(record);
            }
        }

        return beans;
    }

    private static final String DIRECTION_IN = "in";
    private static final String DIRECTION_OUT = "out";
    private static final String ACCESS_PUBLIC = "public";
    private static final String ACCESS_PROTECTED = "protected";

    private static final String TYPE_DECIMAL = "Types.DECIMAL";
    private static final String TYPE_INTEGER = "Types.INTEGER";
    private static final String TYPE_FLOAT = "Types.FLOAT";
    private static final String TYPE_NUMERIC = "Types.NUMERIC";
    private static final String TYPE_DATE = "Types.DATE";
    private static final String TYPE_ARRAY = "Types.ARRAY";

    private static final int IN_MODE = 1;
    private static final int OUT_MODE = 2;

    private static final int LINE_WIDTH = 80;

    /**
     * sqlType passes these to DdlTableGenerator.resolveType. Only the protected constructor sets
     * them; the private one leaves both null.
     */
    private Hashtable typeMap;
    private String schema;


    private DmoXmlSerializer() {
    }

    protected DmoXmlSerializer(String schema, Hashtable typeMap) {
        this.typeMap = typeMap;
        this.schema = schema;
    }

    /**
     * Upper-cases the first character of the given value.
     *
     * @param rawValue the value to capitalize
     * @return the capitalized value
     */
    public static String capitalize(String rawValue) {
        // Only the first character changes, e.g. "name" gives "Name". An empty string makes
        // charAt(0) throw StringIndexOutOfBoundsException.
        char first = rawValue.charAt(0);
        String rest = rawValue.substring(1);
        return new Character(first).toString().toUpperCase() + rest;
    }


    public static File resolveDotted(File basedir, String name) {
        // Each dot-separated part becomes one nested directory level, e.g. base dir "src" and name
        // "a.b.C" give src/a/b/C. StringTokenizer skips empty parts, so "a..b" gives src/a/b.
        File to = basedir;

        StringTokenizer st = new StringTokenizer(name, ".");

        while (st.hasMoreTokens()) {
            to = new File(to, st.nextToken());
        }

        return to;
    }


    public String javaType(String oracleType) {
        // Maps the resolved constant, not the raw type name: INTEGER to int, FLOAT to float,
        // DECIMAL to Number, NUMERIC to long and DATE to DateTime. For ARRAY it returns the input
        // name itself, and anything else becomes String.
        String sqlType = sqlType(oracleType);

        // convert to a java type
        if (TYPE_INTEGER.equals(sqlType)) {
            return "int";
        } else if (TYPE_FLOAT.equals(sqlType)) {
            return "float";
        } else if (TYPE_DECIMAL.equals(sqlType)) {
            return "Number";
        } else if (TYPE_NUMERIC.equals(sqlType)) {
            return "long";
        } else if (TYPE_DATE.equals(sqlType)) {
            return "DateTime";
        } else if (TYPE_ARRAY.equals(sqlType)) {
            return oracleType; // require explicit names for VARRAYS
        } else {
            // we treat everything else as a string
            return "String";
        }
    }

    public String sqlType(String type) {
        return DdlTableGenerator.resolveType(typeMap, schema, type);
    }

    public String inAccessModifier(String group) {
        return accessModifier(group, IN_MODE);
    }

    public String outAccessModifier(String group) {
        return accessModifier(group, OUT_MODE);
    }

    /**
     * Returns protected only when the group matches the mode, ignoring case. ("IN", IN_MODE) gives
     * protected, ("in", OUT_MODE) gives public, and any other group gives public in both modes.
     */
    private static String accessModifier(String group, int mode) {
        // set the visibility of the member
        if ((DIRECTION_IN.equalsIgnoreCase(group) && IN_MODE == mode)
                || (DIRECTION_OUT.equalsIgnoreCase(group) && OUT_MODE == mode)) {
            return ACCESS_PROTECTED;
        } else {
            return ACCESS_PUBLIC;
        }
    }

    private static final String INDENT_SUFFIX = " *";

    public String commentLines(String multiLine) {
        // Wraps the text with " *" after each break, so it can sit inside a block comment.
        return wrapText(multiLine, INDENT_SUFFIX, LINE_WIDTH);
    }

    public String wrapText(String text, String indentString) {
        return wrapText(text, indentString, LINE_WIDTH);
    }

    private static String wrapText(String rawText, String indentSuffix, int lineWidth) {
        // Passes the system line separator followed by the suffix as the break string, so each new
        // line starts with the suffix.
        return TextUtils.wrapText(rawText, SystemParams.lineSeparator + indentSuffix, LINE_WIDTH);
    }

    private static final int MAX_LENGTH = 50;

    private static String truncate(String text) {
        String truncatedText = text;

        // Text that is not blank and is longer than 50 characters is cut to its first 50
        // characters plus "...", so 60 characters become 53. Shorter or blank text comes back
        // unchanged.
        if (!TextUtils.isBlankOrEmpty(text, true) && text.length() > MAX_LENGTH) {
            truncatedText = text.substring(0, MAX_LENGTH) + "...";
        }

        return truncatedText;
    }
}
