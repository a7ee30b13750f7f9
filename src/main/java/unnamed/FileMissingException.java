package unnamed;

import java.io.IOException;

/**
 * represents that a specified file does not exist
 */
public final class FileMissingException extends IOException {

    /**
     * initializes with message
     *
     * @param message error message
     */
    public FileMissingException(String message) {

        // As an IOException, this is caught by any handler for IOException.
        super(message);
    }

    /**
     * initializes with defaults
     */
    public FileMissingException() {

        super();
    }
}
