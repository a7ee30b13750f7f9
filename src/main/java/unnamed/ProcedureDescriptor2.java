/*
 * Holds the description of a stored procedure read from one JDOM element. The constructor copies
 * five attributes into fields and turns each parameter child into a ColumnMetadata, keeping their
 * order. The setters are private, so callers can only read the values the constructor stored.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;

public final class ProcedureDescriptor2 {

    private static String NAME_ATTR = "name";
    private static String PACKAGE_ATTR = "package";
    private static String DESCRIPTION_ATTR = "description";
    private static String PROCEDURE_NAME_ATTR = "procedureName";
    private static String PROCEDURE_PACKAGE_ATTR = "procedurePackage";
    private static String PARAMETER_TAG = "parameter";

    /**
     * An attribute missing from the element leaves its field null, because JDOM's
     * getAttributeValue returns null for absent attributes. The parameters are parsed last.
     */
    public ProcedureDescriptor2(Element element) {
        name = element.getAttributeValue(NAME_ATTR);
        packageName = element.getAttributeValue(PACKAGE_ATTR);
        description = element.getAttributeValue(DESCRIPTION_ATTR);
        procedureName = element.getAttributeValue(PROCEDURE_NAME_ATTR);
        procedurePackage = element.getAttributeValue(PROCEDURE_PACKAGE_ATTR);
        parseParameters(element.getChildren(PARAMETER_TAG));
    }

    /**
     * The descriptor name.
     */
    private String name;

    /**
     * The descriptor package.
     */
    private String packageName;

    /**
     * The procedure description.
     */
    private String description;


    /**
     * The procedure name.
     */
    private String procedureName;

    /**
     * The procedure package name.
     */
    private String procedurePackage;

    /**
     * The procedure parameters list.
     */
    private List parameters;

    public final String getDescription() {
        return description;
    }

    public final String getName() {
        return name;
    }

    public final String getPackageName() {
        return packageName;
    }

    public final String getProcedureName() {
        return procedureName;
    }

    public final String getProcedurePackage() {
        return procedurePackage;
    }

    /**
     * Joins the two parts with a dot, e.g. package PKG_A and procedure RUN give PKG_A.RUN. A null
     * part appears as the text "null".
     */
    public final String getFullProcedureName() {
        return new StringBuilder().append(procedurePackage).append(".").append(procedureName).toString();
    }

    private void setDescription(String description) {
        this.description = description;
    }

    private void setName(String name) {
        this.name = name;
    }

    private void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    private void setProcedureName(String procedureName) {
        this.procedureName = procedureName;
    }

    private void setProcedurePackage(String procedurePackage) {
        this.procedurePackage = procedurePackage;
    }

    /**
     * Returns null, not an empty list, when the element had no parameter children.
     */
    public final List getParameters() {
        return parameters;
    }

    /**
     * With no parameter children the list stays null and a warning goes to standard error.
     * Otherwise each child becomes one ColumnMetadata entry, in document order.
     */
    private void parseParameters(List nodes) {
        if (nodes != null && !nodes.isEmpty()) {
            parameters = new ArrayList();

            // for each
            for (int i = 0; i < nodes.size(); i++) {
                // add the element
                parameters.add(new ColumnMetadata((Element) nodes.get(i)));
            }
        } else {
            System.err.println("Aviso: Lista de par\u00e2metros vazia.");
        }
    }

}
