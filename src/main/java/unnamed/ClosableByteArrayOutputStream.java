package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Special implementation of the ByteArrayOutputStream class. Used when we want
 * to avoid producing a copy of the internal variable with the written values.
 */
public final class ClosableByteArrayOutputStream extends ByteArrayOutputStream {

    // ========================================================================
    //  Attributes
    // ========================================================================

    /** Closed flag.*/
    private boolean closed = false;


    // ========================================================================
    //  Override Methods
    // ========================================================================

    /**
     * Returns the internal buffer itself, without copying it, and closes
     * the stream.
     */
    @Override
    public synchronized final byte[] toByteArray() {
        // Marcar o stream como fechado, para que ninguém possa actualizar o buffer.
        closed = true;

        // The live internal buffer is returned, so its length is the capacity and only the first
        // size() bytes were written. Marking closed keeps later writes from changing it under the
        // caller.
        return buf;
    }


    /** 
     * Closes the stream.
     */
    @Override
    public final void close() {
        // The base class close does nothing; here every later write throws IllegalStateException.
        closed = true;
    }
    

    /** 
     * Writes a byte value.
     */
    @Override
    public synchronized final void write(final int b) {
        // Each write path checks the flag, so both close and toByteArray freeze the buffer.
        if (closed) {
            throw new IllegalStateException("The stream has already been closed.");
        }
        
        super.write(b);
    }

    
    /** 
     * Writes an array of bytes.
     */
    @Override
    public synchronized final void write(final byte b[], 
                                         final int off, 
                                         final int len) {
        if (closed) {
            throw new IllegalStateException("The stream has already been closed.");
        }

        super.write(b, off, len);
    }


    /**
     * Writes an array of bytes.
     *
     * @throws IOException se ocorrer algum problema de IO.
     */
    @Override
    public final void write(final byte[] b) throws IOException {
        if (closed) {
            throw new IllegalStateException("The stream has already been closed.");
        }
        
        super.write(b);
    }
}
