package unnamed;

/**
 * Thrown when a decimal number cannot be parsed or formatted without losing digits.
 */
public class DecimalException extends RuntimeException {

    public DecimalException(String message) {
        super(message);
    }
}
