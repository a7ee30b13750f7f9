package unnamed;

/**
* Exception class for Resource Management
*/
public final class ResourceException extends Exception
{
    /**
    * Initialize this exception with the supplied message
    * @param message the text to associate with this exception
    */
    public ResourceException(String message)
    {
        // A checked exception; callers must declare or catch it.
        super(message);
    }
    
    /**
    * Initialize this exception with the supplied message and root cause
    * @param message the text to associate with this exception
    * @param t the root cause of the exception
    */
    public ResourceException(String message, Throwable t)
    {
        // Keeps the cause so the underlying failure stays reachable through getCause().
        super(message, t);
    }    
}
