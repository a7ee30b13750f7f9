/*
 * Concrete page writer that fixes every margin at 3 points and has constructors mirroring the base
 * chain. main copies each page of one PDF into a new file through paintAll, optionally encrypting
 * it with a user password and printing as the only permission, then closes the document and the
 * stream. renderEntryWithOptions draws the first page of an entry's PDF bytes and passes that page
 * to BinaryFormat together with the options map.
 */
package unnamed;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.jdom.Document;

import com.lowagie.text.*;
import com.lowagie.text.pdf.*;

public final class ScaledPageWriter extends PageWriterBase {
    private ScaledPageWriter(OutputStream output) throws DocumentException {
        super(output);
    }

    private ScaledPageWriter(OutputStream output, boolean flush) throws DocumentException {
        // Passes id 0, not the sentinel, so this writer encrypts with a null user password and no
        // permission bits; flush becomes collectSizes.
        super(output, flush, null, 0);
    }

    private ScaledPageWriter(OutputStream output, String owner, int flags) throws DocumentException {
        // Goes through the base password constructor, so the page-number header is attached and
        // encryption uses owner as the user password and flags as the permissions.
        super(output, owner, flags);
    }

    private ScaledPageWriter(OutputStream output, boolean flush, String owner, int flags) throws DocumentException {
        super(output, flush, owner, flags);
    }

    private ScaledPageWriter(OutputStream output, boolean flush, String owner, int flags,
        boolean positionSorted) throws DocumentException {
        super(output, flush, owner, flags, positionSorted);
    }

    private ScaledPageWriter(OutputStream output, boolean flush, String owner, int flags, boolean positionSorted,
        float[] result) throws DocumentException {
        super(output, flush, owner, flags, positionSorted, result);
    }

    private ScaledPageWriter(OutputStream output, boolean flush, String owner, int flags, boolean positionSorted,
        Rectangle nextPage, Rectangle ropePage) throws DocumentException {
        super(output, flush, owner, flags, positionSorted, nextPage, ropePage);
    }

    private ScaledPageWriter(OutputStream output, boolean flush, String owner, int flags, boolean positionSorted,
        float[] result, Rectangle nextPage, Rectangle ropePage) throws DocumentException {
        super(output, flush, owner, flags, positionSorted, result, nextPage, ropePage);
    }

    private ScaledPageWriter(PageWriterBase pageWriterBase) {
        super(pageWriterBase);
    }

    @Override
    protected final com.lowagie.text.Document createState() {
        return null;
    }

    private void renderEntry(PageManager entry, IndexedMap asMap) throws IOException, DocumentException {
        renderEntryWithOptions(entry, asMap, null, null);
    }

    private void renderEntryWithOptions(PageManager entry, IndexedMap options,
        IndexedMap function3DJsMap, IndexedMap appearanceStates) throws IOException, DocumentException {
        PdfContentByte cb = contentStream.getDirectContent();
        // This Document is the imported JDOM type, not iText's.
        Document document = entry.document;

        PdfReader page = new PdfReader(entry.data);
        // Only page 1 of the entry's bytes is drawn; any later pages are ignored.
        paintPage(cb, page, 1);
        BinaryFormat wrapper = new BinaryFormat(document);
        wrapper.fillFieldsWithMaps(cb, page, 1, options, null, null);
    }

    private OutputStream finishOutput() {
        // The document is closed before the stream is handed back, so the writer finishes its
        // output before the caller closes the stream.
        finishGraphics();
        return output;
    }

    @Override
    protected final float[] getScaleFactors() {
        // Applies on every constructor path because the base constructor calls it, so any sfs
        // array passed in is ignored. A fresh array is built on each call.
        return new float[]{3f, 3f, 3f, 3f};
    }

    // Copies the PDF args[0] into args[1], page numbered; a third argument is the password the copy asks for
    public static void main(String[] args) throws IOException, DocumentException {
        OutputStream output = new FileOutputStream(args[1]);
        // With a third argument the encrypting constructor is used, with printing as the only
        // permission; otherwise the one-argument constructor gives an unencrypted copy. Both paths
        // attach the page-number header.
        ScaledPageWriter writer = args.length > 2 ? new ScaledPageWriter(output, args[2], PdfWriter.ALLOW_PRINTING) : new ScaledPageWriter(output);
        writer.paintAll(new PdfReader(args[0]));
        // Closes the document first, then the file stream.
        writer.finishOutput().close();
    }
}
