package unnamed;

import java.io.IOException;

/**
 * Turns a coded (fixed width) text into its display form.
 */
public interface CodeTransform {
    String formatCode(String in) throws IOException;
}
