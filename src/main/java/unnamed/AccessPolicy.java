package unnamed;

/**
 * Decides whether access is granted; BaseBean grants it unless a subclass overrides isAllowed.
 */
public interface AccessPolicy {

    public boolean isAllowed();

} // End AccessPolicy
