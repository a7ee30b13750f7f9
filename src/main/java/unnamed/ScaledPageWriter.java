package unnamed;

import java.io.IOException;
import java.io.OutputStream;

import org.jdom.Document;

public final class ScaledPageWriter extends PageWriterBase {
    private ScaledPageWriter(OutputStream output) throws PdfException {
        super(output);
    }

    private ScaledPageWriter(OutputStream output, boolean flush) throws PdfException {
        super(output, flush, null, 0);
    }

    private ScaledPageWriter(OutputStream output, String owner, int flags) throws PdfException {
        super(output, owner, flags);
    }

    private ScaledPageWriter(OutputStream output, boolean flush, String owner, int flags) throws PdfException {
        super(output, flush, owner, flags);
    }

    private ScaledPageWriter(OutputStream output, boolean flush, String owner, int flags,
        boolean positionSorted) throws PdfException {
        super(output, flush, owner, flags, positionSorted);
    }

    private ScaledPageWriter(OutputStream output, boolean flush, String owner, int flags, boolean positionSorted,
        float[] result) throws PdfException {
        super(output, flush, owner, flags, positionSorted, result);
    }

    private ScaledPageWriter(OutputStream output, boolean flush, String owner, int flags, boolean positionSorted,
        PdfPageSize nextPage, PdfPageSize ropePage) throws PdfException {
        super(output, flush, owner, flags, positionSorted, nextPage, ropePage);
    }

    private ScaledPageWriter(OutputStream output, boolean flush, String owner, int flags, boolean positionSorted,
        float[] result, PdfPageSize nextPage, PdfPageSize ropePage) throws PdfException {
        super(output, flush, owner, flags, positionSorted, result, nextPage, ropePage);
    }

    private ScaledPageWriter(PageWriterBase pageWriterBase) {
        super(pageWriterBase);
    }

    @Override
    protected final PdfWriterContext createState() {
        return null;
    }

    private void renderEntry(PageManager entry, IndexedMap asMap) throws IOException {
        renderEntryWithOptions(entry, asMap, null, null);
    }

    private void renderEntryWithOptions(PageManager entry, IndexedMap options,
        IndexedMap function3DJsMap, IndexedMap appearanceStates) throws IOException {
        PdfContentStream cb = contentStream.getContent();
        Document document = entry.document;

        Page page = new Page(entry.data);
        paintPage(cb, page, 1);
        BinaryFormat wrapper = new BinaryFormat(document);
        wrapper.render(cb, page, 1, options, null, null);
    }

    private OutputStream finishOutput() {
        finishGraphics();
        return output;
    }

    @Override
    protected final float[] getScaleFactors() {
        return new float[]{3f, 3f, 3f, 3f};
    }
}
