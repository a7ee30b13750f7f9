package unnamed;

/**
 * Interface for a simple value that has an identifier and an associated
 * name or description.
 */
public interface TitledValue {

    /**
     * Returns the identifier of the value.
     */
    String getName();


    /**
     * Returns the name of the value.
     */
    String getDescription();
}
