package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Path of the action's view, relative to the action's package.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface ActionPath {

    /**
     * Appended to the package path by getAnnotatedPath.
     */
    String value();
}
