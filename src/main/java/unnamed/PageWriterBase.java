/*
 * Builds an iText PDF document and writer over a caller's output stream, then copies pages of
 * existing PDFs into it, one output page per source page. Every chained constructor ends in one
 * full constructor. That constructor stores the styling, margins, header, footer and listener,
 * then runs output(). output() creates the document, binds the writer with optional encryption and
 * a page-number event, attaches the header, footer and listener, and opens the document. The paint
 * methods import pages through the shared writer, finishGraphics closes the document, and
 * subclasses can supply their own margins through getScaleFactors.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

import com.lowagie.text.*;
import com.lowagie.text.pdf.*;

public abstract class PageWriterBase {
    private static String currencySymbol = "\u20ac";
    /**
     * Sentinel id: openContentStream skips encryption when it sees this value, so constructors
     * without a password pass it.
     */
    private static int unsetValue = 1234567;
    private static int bufferSize = 16;
    private static int bufferLimit = 2052;
    private static int lineWidth = 1320;
    /**
     * Shared default margins in points; this same array instance is handed to writers that don't
     * supply their own.
     */
    private static float[] defaultScaleFactors = new float[]{10.0f, 10.0f, 10.0f, 10.0f};

    /**
     * The iText document every painted page goes into; created in output() and shared with objects
     * built by the copying constructor.
     */
    private Document graphicsState = null;
    protected OutputStream output = null;
    protected PdfWriter contentStream = null;
    /**
     * Set only when collectSizes is true, otherwise null.
     */
    private PageNumberHeader collector = null;

    private boolean styled = false;

    private float[] scaleFactors = defaultScaleFactors;
    private Rectangle startListener = null;
    private Rectangle endListener = null;
    private DocListener listener = null;
    private boolean closed = false;

    protected PageWriterBase() {
    }

    protected PageWriterBase(OutputStream output) throws DocumentException {
        // Chains to the password constructor with a null password and the sentinel id, so there is
        // no encryption, but collectSizes ends up true.
        this(output, null, unsetValue);
    }

    private PageWriterBase(OutputStream output, boolean flush) throws DocumentException {
        this(output, flush, null, unsetValue);
    }

    protected PageWriterBase(OutputStream output, String pwd1, int id) throws DocumentException {
        this(output, true, pwd1, id);
    }

    protected PageWriterBase(OutputStream output, boolean collectSizes, String pwd1, int id) throws DocumentException {
        this(output, collectSizes, pwd1, id, false);
    }

    protected PageWriterBase(OutputStream output, boolean collectSizes, String pwd1, int id, boolean styled) throws DocumentException {
        this(output, collectSizes, pwd1, id, styled, defaultScaleFactors);
    }

    protected PageWriterBase(OutputStream output, boolean collectSizes, String pwd1, int id, boolean styled, float[] sfs) throws DocumentException {
        this(output, collectSizes, pwd1, id, styled, sfs, null, null);
    }

    protected PageWriterBase(OutputStream output, boolean collectSizes, String pwd1, int id, boolean styled, Rectangle sl, Rectangle el) throws DocumentException {
        this(output, collectSizes, pwd1, id, styled, defaultScaleFactors, sl, el);
    }

    protected PageWriterBase(OutputStream output, boolean collectSizes, String pwd1, int id, boolean styled, float[] sfs, Rectangle sl, Rectangle el) throws DocumentException {
        this(output, collectSizes, pwd1, id, styled, sfs, sl, el, null, false);
    }

    private PageWriterBase(OutputStream output, DocListener listener) throws DocumentException {
        this(output, null, unsetValue, listener);
    }

    private PageWriterBase(OutputStream output, boolean header, DocListener listener) throws DocumentException {
        this(output, header, null, unsetValue, listener);
    }

    private PageWriterBase(OutputStream output, String owner, int flags, DocListener listener) throws DocumentException {
        this(output, true, null, unsetValue, listener);
    }

    private PageWriterBase(OutputStream output, boolean collectSizes, String pwd1, int id, DocListener listener) throws DocumentException {
        this(output, collectSizes, pwd1, id, false, listener);
    }

    private PageWriterBase(OutputStream output, boolean collectSizes, String pwd1, int id, boolean styled, DocListener listener) throws DocumentException {
        this(output, collectSizes, pwd1, id, false, defaultScaleFactors, listener);
    }

    private PageWriterBase(OutputStream output, boolean collectSizes, String pwd1, int id, boolean styled, float[] sfs, DocListener listener) throws DocumentException {
        this(output, collectSizes, pwd1, id, styled, sfs, null, null, listener);
    }

    private PageWriterBase(OutputStream output, boolean collectSizes, String pwd1, int id, boolean styled, Rectangle sl, Rectangle el, DocListener listener) throws DocumentException {
        this(output, collectSizes, pwd1, id, styled, defaultScaleFactors, sl, el, listener);
    }

    private PageWriterBase(OutputStream output, boolean collectSizes, String pwd1, int id, boolean styled, float[] sfs, Rectangle sl, Rectangle el, DocListener listener) throws DocumentException {
        this(output, collectSizes, pwd1, id, styled, sfs, sl, el, listener, false);
    }

    /**
     * Every chained constructor ends here. The fields must be set before output(), because
     * output() reads styled, startListener, endListener and listener and calls getScaleFactors.
     */
    private PageWriterBase(OutputStream output, boolean collectSizes, String pwd1, int id, boolean styled, float[] sfs, Rectangle sl, Rectangle el, DocListener listener,
            boolean option) throws DocumentException {
        super();
        this.styled = styled;
        this.scaleFactors = sfs;
        this.startListener = sl;
        this.endListener = el;
        this.listener = listener;
        this.closed = false;

        output(output, collectSizes, pwd1, id);
    }

    /**
     * The order matters. The writer must be bound to the document before encryption and viewer
     * preferences are set on it, and all of that, plus header, footer and listeners, must happen
     * before open().
     */
    private void output(OutputStream outputStream, boolean collectSizes, String pwd1, int id) throws DocumentException {
        this.output = outputStream;
        createGraphicsState();
        openContentStream(collectSizes, pwd1, id);
        attachListeners(startListener, endListener);
        attachListener(listener);
        flushGraphics();
        // Document.compress is a static iText flag, so this affects every document built
        // afterwards in the JVM. closed is always false here, since the constructor resets it just
        // before calling output(), so compression is turned off.
        Document.compress = closed;
    }

    protected PageWriterBase(PageWriterBase pageWriterBase) {
        // Shares rather than copies the document, writer and stream, so painting or closing
        // through either object acts on the same output. Margins, listeners and the collector keep
        // their defaults.
        this.graphicsState = pageWriterBase.graphicsState;
        this.contentStream = pageWriterBase.contentStream;
        this.output = pageWriterBase.output;
    }

    protected abstract Document createState();

    private void setOutput(OutputStream output) {
        this.output = output;
    }

    private void setClosed(boolean closed) {
        this.closed = closed;
    }

    private void createGraphicsState() {
        // Runs while the base constructor is still executing, so an override executes before any
        // subclass field initializers. The four values become the left, right, top and bottom
        // margins.
        float[] widths = getScaleFactors();
        this.graphicsState =
            new Document(createStyle(), widths[0], widths[1], widths[2], widths[3]);
    }

    private Rectangle createStyle() {
        // When styled, A4 is rotated to landscape (595x842 becomes 842x595); otherwise it stays
        // portrait A4.
        return styled ? PageSize.A4.rotate() : PageSize.A4;
    }

    private void openContentStream(boolean collectSizes, String pwd1, int id) throws DocumentException {
        contentStream = PdfWriter.getInstance(graphicsState, output);
        // Any id other than the sentinel turns on 128-bit encryption, with pwd1 as the user
        // password, no owner password and id as the permission bits. An id of 0 therefore still
        // encrypts.
        if (id != unsetValue) {
            contentStream.setEncryption(true, pwd1, null, id);

        }

        contentStream.setViewerPreferences(2048);

        if (collectSizes) {
            collector = new PageNumberHeader();
            contentStream.setPageEvent(collector);
        }
    }

    private void attachListeners(Rectangle sl, Rectangle el) {
        // The parameters are typed Rectangle but must really be HeaderFooter instances, or these
        // casts throw ClassCastException.
        if (sl != null) {
            graphicsState.setHeader((HeaderFooter) sl);
        }

        if (el != null) {
            graphicsState.setFooter((HeaderFooter) el);
        }
    }

    private void attachListener(DocListener listener) {
        if (listener != null) {
            graphicsState.addDocListener(listener);
        }
    }

    private void flushGraphics() {
        // Must run last in output(), since pages can only be added to an open document.
        graphicsState.open();
    }

    protected final void finishGraphics() {
        // graphicsState is null only for an object made with the no-argument constructor, or
        // copied from one; the call then does nothing.
        if (graphicsState != null) {
            graphicsState.close();
        }
    }

    private void end() {
        finishGraphics();
    }

    private void closeOutput() throws IOException {
        output.close();
    }

    protected float[] getScaleFactors() {
        return scaleFactors;
    }

    private void renderPage(PdfReader page, int pageNumber) {
        paintPage(contentStream.getDirectContent(), page, pageNumber);
    }

    public final void paintPage(PdfContentByte cb, PdfReader page, int pageNumber) {
        // The size is set before newPage because iText applies a page size to the next page it
        // starts. The rotated size makes the new page match how the source page is displayed.
        graphicsState.setPageSize(page.getPageSizeWithRotation(pageNumber));
        graphicsState.newPage();

        PdfImportedPage bbox = contentStream.getImportedPage(page, pageNumber);
        int angle = page.getPageRotation(pageNumber);

        // quarter-turned pages are drawn through a rotating transformation
        if (angle == 90 || angle == 270) {
            // The matrix maps (x, y) to (y, h - x), where h is the height of the rotated size. A
            // 595x842 source with rotation 90 gives h = 595, so its corner (0, 842) lands at (842,
            // 595) and the content fills the 842x595 page.
            cb.addTemplate(bbox, 0f, -1f, 1f, 0f, 0f, page.getPageSizeWithRotation(pageNumber).getHeight());
        } else {
            // Other rotations, including 180, are drawn with the identity matrix at the origin.
            cb.addTemplate(bbox, 1f, 0f, 0f, 1f, 0f, 0f);
        }
    }

    /**
     * PdfReader numbers pages from 1, and a reader with no pages adds nothing. Each source page
     * gets its own new page sized to it.
     */
    protected void paintAll(PdfReader page) {
        PdfContentByte cb = contentStream.getDirectContent();

        for (int pageNumber = 1, length = page.getNumberOfPages(); pageNumber <= length; ++pageNumber) {
            graphicsState.setPageSize(page.getPageSizeWithRotation(pageNumber));
            graphicsState.newPage();

            PdfImportedPage bbox = contentStream.getImportedPage(page, pageNumber);
            int angle = page.getPageRotation(pageNumber);

            if (angle == 90 || angle == 270) {
                cb.addTemplate(bbox, 0f, -1f, 1f, 0f, 0f, page.getPageSizeWithRotation(pageNumber).getHeight());
            } else {
                cb.addTemplate(bbox, 1f, 0f, 0f, 1f, 0f, 0f);
            }
        }
    }

    /**
     * Works like paintAll but draws on the given content layer. i counts from 0 and is shifted to
     * PdfReader's 1-based page numbers.
     */
    private void paintPages(PdfContentByte cb, PdfReader page) {
        int length = page.getNumberOfPages();

        for (int i = 0; i < length; ++i) {
            int pageNumber = i + 1;
            graphicsState.setPageSize(page.getPageSizeWithRotation(pageNumber));
            graphicsState.newPage();

            PdfImportedPage bbox = contentStream.getImportedPage(page, pageNumber);
            int angle = page.getPageRotation(pageNumber);

            if (angle == 90 || angle == 270) {
                cb.addTemplate(bbox, 0f, -1f, 1f, 0f, 0f, page.getPageSizeWithRotation(pageNumber).getHeight());
            } else {
                cb.addTemplate(bbox, 1f, 0f, 0f, 1f, 0f, 0f);
            }
        }
    }

    private void commit() {
        // iText ignores newPage while the current page is still empty, so repeated calls don't add
        // blank pages.
        graphicsState.newPage();
    }

    private void drawElement(PdfPageEvent element) {
        contentStream.setPageEvent(element);
    }

    private void applyAction(Element action) throws DocumentException {
        graphicsState.add(action);
    }

    private int getStatus() {
        // Current page number as counted by the shared writer.
        return contentStream.getPageNumber();
    }

    private void syncState() {
        // Swaps the width and height of the current size. The change takes effect on the next page
        // started, not the current one.
        graphicsState.setPageSize(graphicsState.getPageSize().rotate());
    }
}
