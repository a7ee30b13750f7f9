package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public abstract class PageWriterBase {
    private static String currencySymbol = "\u20ac";
    private static int unsetValue = 1234567;
    private static int bufferSize = 16;
    private static int bufferLimit = 2052;
    private static int lineWidth = 1320;
    private static float[] defaultScaleFactors = new float[]{10.0f, 10.0f, 10.0f, 10.0f};

    private PdfWriterContext graphicsState = null;
    protected OutputStream output = null;
    protected PdfDocument contentStream = null;
    private PageNumberHeader collector = null;

    private boolean styled = false;

    private float[] scaleFactors = defaultScaleFactors;
    private PdfPageSize startListener = null;
    private PdfPageSize endListener = null;
    private Filter listener = null;
    private boolean closed = false;

    protected PageWriterBase() {
    }

    protected PageWriterBase(OutputStream output) throws PdfException {
        this(output, null, unsetValue);
    }

    private PageWriterBase(OutputStream output, boolean flush) throws PdfException {
        this(output, flush, null, unsetValue);
    }

    protected PageWriterBase(OutputStream output, String pwd1, int id) throws PdfException {
        this(output, true, pwd1, id);
    }

    protected PageWriterBase(OutputStream output, boolean collectSizes, String pwd1, int id) throws PdfException {
        this(output, collectSizes, pwd1, id, false);
    }

    protected PageWriterBase(OutputStream output, boolean collectSizes, String pwd1, int id, boolean styled) throws PdfException {
        this(output, collectSizes, pwd1, id, styled, defaultScaleFactors);
    }

    protected PageWriterBase(OutputStream output, boolean collectSizes, String pwd1, int id, boolean styled, float[] sfs) throws PdfException {
        this(output, collectSizes, pwd1, id, styled, sfs, null, null);
    }

    protected PageWriterBase(OutputStream output, boolean collectSizes, String pwd1, int id, boolean styled, PdfPageSize sl, PdfPageSize el) throws PdfException {
        this(output, collectSizes, pwd1, id, styled, defaultScaleFactors, sl, el);
    }

    protected PageWriterBase(OutputStream output, boolean collectSizes, String pwd1, int id, boolean styled, float[] sfs, PdfPageSize sl, PdfPageSize el) throws PdfException {
        this(output, collectSizes, pwd1, id, styled, sfs, sl, el, null, false);
    }

    private PageWriterBase(OutputStream output, Filter listener) throws PdfException {
        this(output, null, unsetValue, listener);
    }

    private PageWriterBase(OutputStream output, boolean header, Filter listener) throws PdfException {
        this(output, header, null, unsetValue, listener);
    }

    private PageWriterBase(OutputStream output, String owner, int flags, Filter listener) throws PdfException {
        this(output, true, null, unsetValue, listener);
    }

    private PageWriterBase(OutputStream output, boolean collectSizes, String pwd1, int id, Filter listener) throws PdfException {
        this(output, collectSizes, pwd1, id, false, listener);
    }

    private PageWriterBase(OutputStream output, boolean collectSizes, String pwd1, int id, boolean styled, Filter listener) throws PdfException {
        this(output, collectSizes, pwd1, id, false, defaultScaleFactors, listener);
    }

    private PageWriterBase(OutputStream output, boolean collectSizes, String pwd1, int id, boolean styled, float[] sfs, Filter listener) throws PdfException {
        this(output, collectSizes, pwd1, id, styled, sfs, null, null, listener);
    }

    private PageWriterBase(OutputStream output, boolean collectSizes, String pwd1, int id, boolean styled, PdfPageSize sl, PdfPageSize el, Filter listener) throws PdfException {
        this(output, collectSizes, pwd1, id, styled, defaultScaleFactors, sl, el, listener);
    }

    private PageWriterBase(OutputStream output, boolean collectSizes, String pwd1, int id, boolean styled, float[] sfs, PdfPageSize sl, PdfPageSize el, Filter listener) throws PdfException {
        this(output, collectSizes, pwd1, id, styled, sfs, sl, el, listener, false);
    }

    private PageWriterBase(OutputStream output, boolean collectSizes, String pwd1, int id, boolean styled, float[] sfs, PdfPageSize sl, PdfPageSize el, Filter listener,
            boolean option) throws PdfException {
        super();
        this.styled = styled;
        this.scaleFactors = sfs;
        this.startListener = sl;
        this.endListener = el;
        this.listener = listener;
        this.closed = false;

        output(output, collectSizes, pwd1, id);
    }

    private void output(OutputStream outputStream, boolean collectSizes, String pwd1, int id) throws PdfException {
        this.output = outputStream;
        createGraphicsState();
        openContentStream(collectSizes, pwd1, id);
        attachListeners(startListener, endListener);
        attachListener(listener);
        flushGraphics();
        PdfWriterContext.closed = closed;
    }

    protected PageWriterBase(PageWriterBase pageWriterBase) {
        this.graphicsState = pageWriterBase.graphicsState;
        this.contentStream = pageWriterBase.contentStream;
        this.output = pageWriterBase.output;
    }

    protected abstract PdfWriterContext createState();

    private void setOutput(OutputStream output) {
        this.output = output;
    }

    private void setClosed(boolean closed) {
        this.closed = closed;
    }

    private void createGraphicsState() {
        float[] widths = getScaleFactors();
        this.graphicsState =
            new PdfWriterContext(createStyle(), widths[0], widths[1], widths[2], widths[3]);
    }

    private Style createStyle() {
        return styled ? Styles.standard.rotate() : Styles.standard;
    }

    private void openContentStream(boolean collectSizes, String pwd1, int id) throws PdfException {
        contentStream = PdfDocument.create(graphicsState, output);
        if (id != unsetValue) {
            contentStream.setEncryption(false, null, pwd1, id);

        }

        contentStream.setMode(2048);

        if (collectSizes) {
            collector = new PageNumberHeader();
            contentStream.setPageEvent(collector);
        }
    }

    private void attachListeners(PdfPageSize sl, PdfPageSize el) {
        if (sl != null) {
            graphicsState.setStartListener(sl);
        }

        if (el != null) {
            graphicsState.setEndListener(el);
        }
    }

    private void attachListener(Filter listener) {
        if (listener != null) {
            graphicsState.setFilter(listener);
        }
    }

    private void flushGraphics() {
        graphicsState.open();
    }

    protected final void finishGraphics() {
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

    private void renderPage(Page page, int pageNumber) {
        paintPage(contentStream.getContent(), page, pageNumber);
    }

    public final void paintPage(PdfContentStream cb, Page page, int pageNumber) {
        graphicsState.setPageSize(page.getPageSize(pageNumber));
        graphicsState.newPage();

        Region bbox = contentStream.importPage(page, pageNumber);
        int angle = page.getRotation(pageNumber);

        // quarter-turned pages are drawn through a rotating transformation
        if (angle == 90 || angle == 270) {
            cb.addTemplate(bbox, 0f, -1f, 1f, 0f, 0f, page.getPageSize(pageNumber).getHeight());
        } else {
            cb.addTemplate(bbox, 1f, 0f, 0f, 1f, 0f, 0f);
        }
    }

    private void paintAll(Page page) {
        PdfContentStream cb = contentStream.getContent();

        for (int pageNumber = 1, length = page.getPageCount(); pageNumber <= length; ++pageNumber) {
            graphicsState.setPageSize(page.getPageSize(pageNumber));
            graphicsState.newPage();

            Region bbox = contentStream.importPage(page, pageNumber);
            int angle = page.getRotation(pageNumber);

            if (angle == 90 || angle == 270) {
                cb.addTemplate(bbox, 0f, -1f, 1f, 0f, 0f, page.getPageSize(pageNumber).getHeight());
            } else {
                cb.addTemplate(bbox, 1f, 0f, 0f, 1f, 0f, 0f);
            }
        }
    }

    private void paintPages(PdfContentStream cb, Page page) {
        int length = page.getPageCount();

        for (int i = 0; i < length; ++i) {
            int pageNumber = i + 1;
            graphicsState.setPageSize(page.getPageSize(pageNumber));
            graphicsState.newPage();

            Region bbox = contentStream.importPage(page, pageNumber);
            int angle = page.getRotation(pageNumber);

            if (angle == 90 || angle == 270) {
                cb.addTemplate(bbox, 0f, -1f, 1f, 0f, 0f, page.getPageSize(pageNumber).getHeight());
            } else {
                cb.addTemplate(bbox, 1f, 0f, 0f, 1f, 0f, 0f);
            }
        }
    }

    private void commit() {
        graphicsState.newPage();
    }

    private void drawElement(PdfPageEvent element) {
        contentStream.setPageEvent(element);
    }

    private void applyAction(PdfPart action) throws PdfException {
        graphicsState.add(action);
    }

    private int getStatus() {
        return contentStream.getStatus();
    }

    private void syncState() {
        graphicsState.setPageSize(graphicsState.getPageSize().rotate());
    }
}
