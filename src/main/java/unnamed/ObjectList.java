package unnamed;

import java.util.Vector;

/**
 * A named object list keeping its items in a delegate ErrorList.
 */
public interface ObjectList {
    void setDelegate(ErrorList list);

    Vector toVector(Object item);

    boolean hasItems();
}
