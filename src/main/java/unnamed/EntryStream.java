/*
 * A ZipEntry subclass built either from an entry name or by copying another ZipEntry. Its private
 * helpers turn the name into a File, test whether the compression method is deflated or stored,
 * and set one of those two methods.
 */
package unnamed;

import java.io.File;
import java.util.zip.ZipEntry;

public final class EntryStream extends ZipEntry {

    public EntryStream(ZipEntry ento) {

        super(ento);
    }

    public EntryStream(final String name) {

        super(name);
    }

    private File toFile() {

        return new File(getName());
    }

    private boolean isDeflated() {

        return getMethod() == ZipEntry.DEFLATED;
    }

    private boolean isStored() {

        return getMethod() == ZipEntry.STORED;
    }

    private void markDeflated() {

        setDeflated(true);
    }

    private void setDeflated(boolean b) {

        setMethod(ZipEntry.DEFLATED);
    }

    private void markStored() {

        setStored(true);
    }

    private void setStored(boolean b) {

        setMethod(ZipEntry.STORED);
    }
}
