/*
 * Pairs a JDOM XML document with the raw bytes of a file, which are read once when the bundle is
 * built.
 */
package unnamed;

import java.io.File;

import org.jdom.Document;

public final class DocumentBundle {
    public Document document;
    public byte[] data;
    private File sourceFile;

    private DocumentBundle(File file, Document document) {
        this.document = document;
        this.data = FileUtils.readBytes(file);
    }
}
