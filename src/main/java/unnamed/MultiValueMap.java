package unnamed;

import java.util.List;
import java.util.Map;

/**
 * A java.Map that stores multiple values for each key,
 * use a java.List for multivalued methods.
 */
public interface MultiValueMap extends Map {
    /**
     * Put a list of values and associate it to a key.
     *
     * @return key
     */
    Object putList(Object key, List value);

    /**
     * Get a list of values, iterate to process each element.
     */
    List getList(Object key);
}
