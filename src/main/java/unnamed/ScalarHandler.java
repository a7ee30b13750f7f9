package unnamed;

import com.sun.xml.bind.v2.model.runtime.RuntimePropertyInfo;

/**
 * Type handler of the Integer request bean properties.
 */
public class ScalarHandler implements TypeHandler {

    @Override
    public final boolean isStringType() {
        return false;
    }

    @Override
    public final Integer handle(RuntimePropertyInfo runtimePropertyInfo, String paramName, String paramValue) throws TypeException {
        try {
            return Integer.valueOf(paramValue.trim());
        }
        catch (NumberFormatException e) {
            throw new TypeException(paramName, paramValue, Integer.class, e);
        }
    }
}
