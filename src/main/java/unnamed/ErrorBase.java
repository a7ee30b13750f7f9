package unnamed;

/**
 * An error found at a line and column of an input, as listed in the error table.
 */
public interface ErrorBase {
    int getLine();

    int getColumn();

    String getMessage();
}
