package unnamed;

/**
 * An object that has a single "caption" or "label".
 */
public interface Labeled {
    
    /**
     * Returns a label for the object.
     */
    String getLabel();
}
