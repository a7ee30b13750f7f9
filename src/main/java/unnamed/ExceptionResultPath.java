package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Path, relative to the action's package, of the view used for exception results.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface ExceptionResultPath {

    /**
     * Read only through getExceptionResultPath, which rejects non-webservice actions.
     */
    String value();
}
