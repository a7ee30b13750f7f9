/*
 * Static holder of literal XML tag strings; the private constructor throws, so no instance can be
 * created.
 */
package unnamed;

public final class XmlTagConstants {
    private XmlTagConstants() {
        throw new IllegalStateException("Static");
    }

    private static String rootTagOpen = "<eFaturaMD>";
    private static String auditVersionOpenTag = "<AuditFileVersion>";
    private static String auditVersionCloseTag = "</AuditFileVersion>";
}
