/*
 * Annotation with no members, kept only in class files by default.
 */
package unnamed;

public @interface IgnoreMarker {
}
