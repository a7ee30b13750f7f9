package unnamed;

import com.sun.xml.bind.v2.model.runtime.RuntimePropertyInfo;

/**
 * Type handler of the String[] request bean properties: the comma separated values of the parameter.
 */
public class ArrayHandler implements TypeHandler {

    @Override
    public final boolean isStringType() {
        return false;
    }

    @Override
    public final String[] handle(RuntimePropertyInfo runtimePropertyInfo, String paramName, String paramValue) {
        return paramValue.split(",");
    }
}
