/*
 * Annotation with one string value and default class-file retention, so reflection cannot read it
 * at runtime.
 */
package unnamed;

public @interface Alias {

    String value();
}
