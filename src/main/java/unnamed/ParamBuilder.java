package unnamed;

import java.util.HashMap;

/**
 * Parameter builder.
 * 
 */
public class ParamBuilder extends Taggable {

    public HashMap params;

    public ParamBuilder() {
        super();
        super.active = false;
    }

    public final boolean addFrom(ParamEntry node) {
        if (node != null) {
            if (node.isPair()) // standard field
            {
                addParam(node.getKey(), node.getValue());
            }
            else // no type
            {
                addName(node.getValue());
            }
            return true;
        }
        return false;
    }

    public final void addParam(String field, String value) {
        if (params == null) {
            params = new HashMap();
        }

        params.put(field, value);
    }

    private boolean isActive() {
        if (!MapParser.isEmpty(params)) {
            return true;
        }

        return false;
    }

    public final BeanSource build() {
        if (params != null && !params.isEmpty()) {
            return new BeanSource(null, MapParser.copyOf(params));
        }
        if (super.getData() != null && super.getData().getNames() != null &&
            !super.getData().getNames().isEmpty()) {
            return new BeanSource(null, ListUtils.copyOf(super.getData().getNames()));
        }
        return null;
    }

}
