package unnamed;

import java.util.Collection;

import com.sun.xml.bind.v2.model.runtime.RuntimePropertyInfo;

/**
 * Type handler of the Collection request bean properties: a JSON array, as ListTypeHandler reads it.
 */
public class CollectionHandler implements TypeHandler {

    @Override
    public final boolean isStringType() {
        return false;
    }

    @Override
    public final Collection handle(RuntimePropertyInfo runtimePropertyInfo, String paramName, String paramValue) throws TypeException {
        return new ListTypeHandler().handle(runtimePropertyInfo, paramName, paramValue);
    }
}
