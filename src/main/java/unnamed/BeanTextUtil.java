/*
 * Static text helpers put in the bean template context under the key "util": capitalisation of the
 * first character, plus two mappings keyed by XML Schema type names. javaTypeOf turns a type name
 * into a Java type name, and parseCall turns it into Java source that converts a string expression
 * to that type. Both mappings first drop any namespace prefix, so "xs:int" and "int" give the same
 * result.
 */
package unnamed;

public final class BeanTextUtil {
    /**
     * Protected, but reachable from the same package, which is how BeanGeneratorTask creates the
     * instance it puts in the context.
     */
    protected BeanTextUtil()
    {
    }

    public static String capitalize(String string)
    {
        // Upper-cases only the first character: "firstName" becomes "FirstName". An empty string
        // throws from charAt(0), and null throws a NullPointerException.
        return new StringBuilder().append(string.charAt(0)).toString().toUpperCase() + string.substring(1);
    }

    private static String upperCase(String string)
    {
        return string.toUpperCase();
    }

    public static String uncapitalize(String string)
    {
        // Lower-cases only the first character: "FirstName" becomes "firstName", with the same
        // empty and null behaviour as capitalize.
        return new StringBuilder().append(string.charAt(0)).toString().toLowerCase() + string.substring(1);
    }

    /**
     * Returns null for a null type name; otherwise it maps schema built-ins to Java types and
     * qualifies any other name with the bean package.
     */
    private static String javaTypeOf(String string, String bean)
    {
        if (string == null)
        {
            return null;
        }

        // Keeps only the text after the last colon, so "xs:dateTime" becomes "dateTime".
        if (string.indexOf(':') != -1)
        {
            string = string.substring(string.lastIndexOf(':') + 1);
        }

        // Dates map to the util date classes, decimal to float, the integer family to int, and
        // both string kinds to java.lang.String.
        if (string.equals("date"))
        {
            return "pt.opensoft.util.Date";
        }
        else if (string.equals("dateTime"))
        {
            return "pt.opensoft.util.DateTime";
        }
        else if (string.equals("decimal"))
        {
            return "float";
        }
        else if (string.equals("integer"))
        {
            return "int";
        }
        else if (string.equals("negativeInteger"))
        {
            return "int";
        }
        else if (string.equals("nonNegativeInteger"))
        {
            return "int";
        }
        else if (string.equals("nonPositiveInteger"))
        {
            return "int";
        }
        else if (string.equals("normalizedString"))
        {
            return "java.lang.String";
        }
        else if (string.equals("positiveInteger"))
        {
            return "int";
        }
        else if (string.equals("string"))
        {
            return "java.lang.String";
        }
        else if (string.equals("byte"))
        {
            // Names that are already Java primitives come back unchanged.
            return string;
        }
        else if (string.equals("char"))
        {
            return string;
        }
        else if (string.equals("short"))
        {
            return string;
        }
        else if (string.equals("int"))
        {
            return string;
        }
        else if (string.equals("long"))
        {
            return string;
        }
        else if (string.equals("float"))
        {
            return string;
        }
        else if (string.equals("double"))
        {
            return string;
        }
        else if (string.equals("boolean"))
        {
            return string;
        }
        else
        {
            // Any other name is taken as a generated bean type: with bean "a.b", "Person" becomes
            // "a.b.Person", while a blank bean returns "Person" alone.
            if (TextUtils.isBlankOrEmpty(bean, true))
            {
                return string;
            }

            return bean + "." + string;
        }
    }

    /**
     * Builds source text that converts the expression in string to the given type, for example
     * ("value", "xs:int") gives "Integer.parseInt(value)". Unlike javaTypeOf, a null type throws a
     * NullPointerException at indexOf.
     */
    private static String parseCall(String string, String type)
    {
        if (type.indexOf(':') != -1)
        {
            type = type.substring(type.lastIndexOf(':') + 1);
        }

        if (type.equals("date"))
        {
            return "new pt.opensoft.util.Date(" + string + ")";
        }
        else if (type.equals("dateTime"))
        {
            return "new pt.opensoft.util.DateTime(" + string + ")";
        }
        else if (type.equals("decimal"))
        {
            return "Float.parseFloat(" + string + ")";
        }
        else if (type.equals("integer"))
        {
            return "Integer.parseInt(" + string + ")";
        }
        else if (type.equals("negativeInteger"))
        {
            return "Integer.parseInt(" + string + ")";
        }
        else if (type.equals("nonNegativeInteger"))
        {
            return "Integer.parseInt(" + string + ")";
        }
        else if (type.equals("nonPositiveInteger"))
        {
            return "Integer.parseInt(" + string + ")";
        }
        else if (type.equals("normalizedString"))
        {
            // String types need no conversion, so the expression is returned as written.
            return string;
        }
        else if (type.equals("positiveInteger"))
        {
            return "Integer.parseInt(" + string + ")";
        }
        else if (type.equals("string"))
        {
            return string;
        }
        else if (type.equals("byte"))
        {
            return "Byte.parseByte(" + string + ")";
        }
        else if (type.equals("char"))
        {
            // A char is taken as the first character of the expression's text form.
            return "String.valueOf(" + string + ").charAt(0)";
        }
        else if (type.equals("short"))
        {
            return "Short.parseShort(" + string + ")";
        }
        else if (type.equals("int"))
        {
            return "Integer.parseInt(" + string + ")";
        }
        else if (type.equals("long"))
        {
            return "Long.parseLong(" + string + ")";
        }
        else if (type.equals("float"))
        {
            return "Float.parseFloat(" + string + ")";
        }
        else if (type.equals("double"))
        {
            return "Double.parseDouble(" + string + ")";
        }
        else if (type.equals("boolean"))
        {
            return "Boolean.valueOf(" + string + ")";
        }
        else
        {
            // Unknown (bean) types have no conversion and yield null, which the caller has to
            // handle.
            return null;
        }
    }
}
