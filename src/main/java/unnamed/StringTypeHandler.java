package unnamed;

import org.jvnet.jaxb.reflection.model.runtime.RuntimePropertyInfo;

/**
 * Handler para valores do tipo String.
 * 
 */
public class StringTypeHandler implements TypeHandler {

    private static String passThrough(String paramValue) {
        return paramValue;
    }

    @Override
    public final boolean isStringType() {
        return true;
    }

    @Override
    public final Object handle(RuntimePropertyInfo runtimePropertyInfo, String paramName, String paramValue) {
        return paramValue;
    }
}
