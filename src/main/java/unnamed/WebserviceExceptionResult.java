/*
 * Runtime marker whose presence makes ActionInfo treat an action as an exception-result webservice
 * with .xml documents.
 */
package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface WebserviceExceptionResult {

    public static final String DEFAULT_VALUE = "A";

    String value();
}
