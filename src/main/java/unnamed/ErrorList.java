package unnamed;

import java.util.Vector;

/**
 * A list of errors (or other items) kept by index; also known as ObjectPool.
 */
public interface ErrorList {
    void clear();

    Object get(int index);

    Vector getAll();

    int size2();

    void removeAt(int index);

    void add(Object item);
}
