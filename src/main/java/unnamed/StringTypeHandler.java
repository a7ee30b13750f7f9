package unnamed;

import com.sun.xml.bind.v2.model.runtime.RuntimePropertyInfo;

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
    public final String handle(RuntimePropertyInfo runtimePropertyInfo, String paramName, String paramValue) {
        return paramValue;
    }
}
