/*
 * Builds a PDF report with iText on an A4 page with 10-point margins, using one Document, the
 * PdfWriter bound to it and a current Table, Cell and Phrase that the helper methods fill. Text
 * runs are appended to the current Phrase, flushSection moves that Phrase into its Cell and the
 * Cell into the Table, and sendBlock adds the Table to the Document. The writer and any page
 * events must be set up before the Document is opened, and content can only be added between open
 * and close. main drives this order: create, register the page event, open, build a one-column
 * table, add one cell per argument, add the table, close, then close the stream.
 */
package unnamed;

import java.awt.Color;
import java.awt.Image;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import com.lowagie.text.*;
import com.lowagie.text.pdf.*;

public final class ReportBuilder {

    private static final int MODE_ON = 1;
    private static int INDEX_NONE = -1;
    private static int ALIGN_LEFT = 0;
    private static int ALIGN_CENTER = 1;
    private static int ALIGN_RIGHT = 2;
    private static int ALIGN_JUSTIFY = 3;
    private static int ALIGN_TOP = 4;
    private static int ALIGN_BOTTOM = 5;
    private static int STYLE_BOLD = 6;
    private static int STYLE_ITALIC = 7;
    private static int UNSET = -1;
    private static int ZERO = 0;
    private static int ONE = 1;
    private static int TWO = 2;
    private static int FOUR = 4;
    private static int EIGHT = 8;
    private static int FIFTEEN = 15;
    /**
     * Used for values and plain text, while labels use boldFont9.
     */
    private static Font defaultFont = new Font(MODE_ON, 9.0f);
    private static Font fontSize6;
    private static Font fontSize7;
    private static Font fontSize6Bold;
    private static Font fontSize8;
    private static Font fontSize9;
    private static Font boldFont9;
    private static Font fontSize10;
    private static Font fontSize12;
    private static Font fontSize14;
    private static Font fontSize16;
    private static Font fontSize18;
    /**
     * Passed to the Document constructor in the order left, right, top, bottom.
     */
    private static float[] defaultMargins = { 10.0f, 10.0f, 10.0f, 10.0f };
    /**
     * Sentinel flag value: initWriter calls setEncryption only when the flags argument differs
     * from it.
     */
    private static int MAGIC_NUMBER = 1234567;
    private static int PAGE_SIZE_16 = 16;
    private static int PAGE_FLAGS = 2052;
    private static int PAGE_WIDTH = 1320;
    private static String EURO_SIGN = "\u20ac";
    /**
     * SQUARE_METER and EURO_UNIT are the unit keys that addUnitLine and main compare against.
     */
    private static String SQUARE_METER = "squareMeter";
    private static String EURO_UNIT = "euro";
    private static String INVISIBLE_SEPARATOR = "\u2062";

    static {
        new Font(1, 8.0f);
        new Font(1, 7.0f);
        // The small bold font that addUnitLine raises to draw the exponent in m².
        fontSize6Bold = new Font(1, 6.0f);
        new Font(1, 6.0f);
        new Font(0, 9.0f);
        boldFont9 = new Font(1, 9.0f, 1);
        new Font(1, 8.0f, 1);
        new Font(1, 6.0f, 1);
        new Font(1, 5.0f, 1);
        new Font(1, 16.0f, 1, Color.red);
        new Font(1, 9.0f, 1);
    }

    /**
     * Shared formatter whose state is set just before each toString read, in both addAmount and
     * addFormattedText, so each result reflects only the most recent set call.
     */
    private EuroValidator euroFormatter = new EuroValidator("euroFormat");

    private boolean pageStarted;
    private OutputStream output = null;
    private PdfWriter writer = null;
    private Document page = null;
    /**
     * sectionContent collects the text of the cell in progress, section is that cell, and block is
     * the table that receives finished cells; initSection or a startNewSection method must run
     * before any appendLabel.
     */
    private Phrase sectionContent;
    private Cell section;
    private Table block;

    private ReportBuilder(OutputStream stream) throws DocumentException {
        this(stream, null, MAGIC_NUMBER);
    }

    /**
     * The writer must be attached to the Document before it is opened, so that everything added
     * afterwards is written to the stream.
     */
    private ReportBuilder(OutputStream output, String name, int flags) throws DocumentException {
        this.output = output;
        page = new Document(PageSize.A4, defaultMargins[0], defaultMargins[1], defaultMargins[2], defaultMargins[3]);

        // MAGIC_NUMBER means no extra writer settings are applied
        int magic = 1234567;
        String label = null;
        writer = PdfWriter.getInstance(page, output);
        if (magic != MAGIC_NUMBER) {
            writer.setEncryption(false, label, null, magic);
        }
        // Viewer preferences are a writer setting and are applied before the Document is opened.
        writer.setViewerPreferences(2048);
    }

    /**
     * Opening the Document lets content be added; any header, footer or page event meant for the
     * first page has to be registered before this call.
     */
    private void finishPage() {
        page.open();
    }

    /**
     * The page event is registered only for a non-null element, and the Document is then opened.
     */
    private void addElement(Element element) {
        boolean flag = false;
        if (element != null) {
            writer.setPageEvent(new PageNumberFooter(element, flag));
        }
        page.open();
    }

    private void addContent(Element element, boolean flag) {
        queueContent(element, false);
        page.open();
    }

    /**
     * Sets the header from the first chunk and the footer from the second, each with its own
     * alignment, before opening, so both appear from the first page on. A null chunk leaves that
     * slot unset.
     */
    private void addDualLabel(Chunk firstChunk, int firstAlign, Chunk secondChunk, int secondAlign) {
        if (firstChunk != null) {
            HeaderFooter listener;
            (listener = new HeaderFooter(new Phrase(firstChunk), false)).setAlignment(firstAlign);
            page.setHeader(listener);
        }
        if (secondChunk != null) {
            HeaderFooter listener;
            (listener = new HeaderFooter(new Phrase(secondChunk), false)).setAlignment(secondAlign);
            page.setFooter(listener);
        }
        page.open();
    }

    /**
     * Binds a new writer to whatever Document is current, so after initPage it must run again,
     * because the old writer still points at the replaced Document.
     */
    private void initWriter(String name, int flags) throws DocumentException {
        writer = PdfWriter.getInstance(page, output);

        if (flags != MAGIC_NUMBER) {
            writer.setEncryption(false, name, null, flags);
        }
        writer.setViewerPreferences(2048);
    }

    /**
     * Replaces the Document with a new A4 one; content and settings of the previous instance are
     * not carried over.
     */
    private void initPage() {
        float[] margins = defaultMargins;
        page = new Document(PageSize.A4, margins[0], margins[1], margins[2], margins[3]);
    }

    /**
     * Document.compress is static, so turning it off affects every Document in the JVM. Closing
     * writes out the pending page and finishes the PDF, but the output stream stays open, which is
     * why main closes it separately. A null page is returned as is.
     */
    private Document closePage() {
        if (page != null) {
            Document.compress = false;
            page.close();
        }

        return page;
    }

    private void setMargins(float left, float top, float right, float bottom) {
        page.setMargins(left, top, right, bottom);
    }

    /**
     * Null elements are ignored, so no page event is registered for them.
     */
    private void queueContent(Element element, boolean flag) {
        if (element != null)
            writer.setPageEvent(new PageNumberFooter(element, flag));
    }

    private void endSection() {
        writer.setPageEvent(new PageNumberFooter(true));
    }

    /**
     * A null chunk leaves the header unchanged. addRightText mirrors this for the footer.
     */
    private void addLeftText(Chunk text, int align) {
        if (text != null) {
            HeaderFooter listener;
            (listener = new HeaderFooter(new Phrase(text), false)).setAlignment(align);
            page.setHeader(listener);
        }
    }

    private void addRightText(Chunk text, int align) {
        if (text != null) {
            HeaderFooter listener;
            (listener = new HeaderFooter(new Phrase(text), false)).setAlignment(align);
            page.setFooter(listener);
        }
    }

    private void addColoredHeader(Chunk text, Color color) throws DocumentException {
        Cell cell;
        (cell = new Cell(text)).setBorderWidth(1.0f);

        addColoredSection(cell, ONE, ONE, ZERO, FOUR, FIFTEEN, color);
    }

    /**
     * Sets a 5-point offset above the table, then adds the text as a bordered one-column cell.
     */
    private void addHeading(Chunk text) throws DocumentException {
        block.setOffset(5.0f);
        Cell cell;
        (cell = new Cell(text)).setBorderWidth(1.0f);
        addSection(cell, ONE, ONE, ZERO, FOUR, FIFTEEN);
    }

    private void addSubHeading(Chunk text, int align) throws DocumentException {
        addSizedText(text, ONE, 5.0f);
    }

    private void addColoredText(Chunk text, int align, Color color) throws DocumentException {
        Cell cell;
        (cell = new Cell(text)).setBorderWidth(1.0f);
        addColoredSection(cell, ONE, ONE, ZERO, FOUR, FIFTEEN, color);
    }

    private void addSizedText(Chunk text, int align, float size) throws DocumentException {
        block.setOffset(5.0f);
        Cell cell;
        (cell = new Cell(text)).setBorderWidth(1.0f);
        addSection(cell, align, ONE, ZERO, FOUR, FIFTEEN);
    }

    /**
     * Sets the space above and below the table and adds one bordered cell. endHeaders then marks
     * the rows added so far as header rows, which iText repeats when the table continues on a new
     * page.
     */
    private void addSpacedText(Chunk text, int align, float before, float after) throws DocumentException {
        block.setOffset(before);
        block.setBottom(after);
        Cell cell;
        (cell = new Cell(text)).setBorderWidth(1.0f);
        cell.setUseAscender(true);
        cell.setUseDescender(true);
        addBoldSection(cell, align, ONE, ZERO, 6, FIFTEEN, true);
        block.endHeaders();
    }

    /**
     * An empty chunk goes into the current phrase, and a separate empty chunk is returned, so
     * changes to the returned one do not reach the phrase.
     */
    private Chunk makeEmptyLabel() {
        appendLabel(new Chunk(""));
        return new Chunk("");
    }

    /**
     * Returns the same chunk that was appended, so a caller changing it also changes what is
     * rendered.
     */
    private Chunk addLabel(String text) {
        Chunk chunk = new Chunk(text, defaultFont);
        appendLabel(chunk);
        return chunk;
    }

    private Chunk addStyledLabel(String text, Font font) {
        Chunk chunk = new Chunk(text, font);
        appendLabel(chunk);
        return chunk;
    }

    /**
     * For example, ("Rooms", 3) becomes the bold "Rooms: " followed by "3" in the default font.
     */
    private void addNumberLabel(String text, long value) {
        String number = String.valueOf(value);
        addUnitLine(text, number, null);
    }

    private void addPair(String text, String value) {
        addUnitLine(text, value, null);
    }

    /**
     * Adds the image straight to the cell, beside the phrase rather than inside it. iText works
     * out the image format from the bytes and throws if it cannot read them.
     */
    private void addImageBytes(byte[] bytes) throws IOException, DocumentException {
        section.addElement(com.lowagie.text.Image.getInstance(bytes));
    }

    private void addImage(com.lowagie.text.Image image) throws DocumentException {
        section.addElement(image);
    }

    /**
     * Converts the AWT image with a null colour argument, so no colour is marked transparent.
     */
    private void addAwtImage(Image image) throws IOException, DocumentException {
        com.lowagie.text.Image rotated = com.lowagie.text.Image.getInstance(image, null);
        section.addElement(rotated);
    }

    /**
     * Goes through addFormattedText, so the number is preceded by a euro sign and is passed
     * through euroFormatter in bold.
     */
    private void addNumber(long value) {
        addFormattedText(String.valueOf(value), boldFont9);
    }

    /**
     * The amount is set on the shared formatter first, so toString returns the text for this
     * value.
     */
    private void addAmount(String text, long value) {
        euroFormatter.setAmount(value);
        addUnitLine(text, euroFormatter.toString(), EURO_UNIT);
    }

    private void addTextWithDefaultFont(String text) {
        addFormattedText(text, defaultFont);
    }

    /**
     * The euro sign and space are appended before the formatted text, so they come first in the
     * phrase.
     */
    private void addFormattedText(String text, Font font) {
        addCurrencyMarker(font);
        euroFormatter.setText(text);
        appendLabel(new Chunk(euroFormatter.toString(), font));
    }

    // Writes "label: value" followed by an optional euro or square metre unit
    private void addUnitLine(String text, String value, String unit) {
        // The label is bold, and any value after it uses the default font.
        appendLabel(new Chunk(text + ": " + INVISIBLE_SEPARATOR, boldFont9));

        // Calling equals on the constant works for a null unit, which then falls through to the
        // plain branch.
        if (EURO_UNIT.equals(unit)) {
            appendLabel(new Chunk(EURO_SIGN + INVISIBLE_SEPARATOR + value + INVISIBLE_SEPARATOR + " ", defaultFont));
            return;
        }

        // For example, ("Area", "42", "squareMeter") renders "Area: ", "42", "m", a raised small
        // "2", then a trailing space.
        if (SQUARE_METER.equals(unit)) {
            appendLabel(new Chunk(value + INVISIBLE_SEPARATOR, defaultFont));
            appendLabel(new Chunk("m", defaultFont));
            Chunk exponent;
            (exponent = new Chunk("2", fontSize6Bold)).setTextRise(5.0f);
            appendLabel(exponent);
            appendLabel(new Chunk(INVISIBLE_SEPARATOR + " ", defaultFont));
            return;
        }
        // Covers a null unit and any unit other than the two keys; the unit text itself is not
        // written.
        appendLabel(new Chunk(value + INVISIBLE_SEPARATOR + " ", defaultFont));
    }

    private void setLineSpacing(float spacing) {
        sectionContent.setLeading(spacing);
    }

    private void setBlockHeight(float height) {
        block.setBottom(height);
    }

    private void addCurrencyMarker(Font font) {
        Chunk sign = new Chunk(EURO_SIGN, font);
        Chunk space = new Chunk(" ", font);
        appendLabel(sign);
        appendLabel(space);
    }

    /**
     * Throws NullPointerException if no section has been started since the object was built.
     */
    private void appendLabel(Chunk text) {
        sectionContent.add(text);
    }

    private void sendContent(Element element) throws DocumentException {
        page.add(element);
    }

    private void addImageBytesDefault(byte[] bytes) throws IOException, DocumentException {
        addImageAt(com.lowagie.text.Image.getInstance(bytes), ZERO);
    }

    private void addImageBytesAt(byte[] bytes, int rotation) throws IOException, DocumentException {
        addImageAt(com.lowagie.text.Image.getInstance(bytes), rotation);
    }

    private void addImageDefault(com.lowagie.text.Image image) throws DocumentException {
        addImageAt(image, ZERO);
    }

    /**
     * The image is added to the Document directly, outside the current table, after rotating it by
     * the given degrees, for example 90 for a quarter turn.
     */
    private void addImageAt(com.lowagie.text.Image image, int rotation) throws DocumentException {
        image.setRotationDegrees(rotation);
        page.add(image);
    }

    private void addAwtImageDefault(Image image) throws IOException, DocumentException {
        addAwtImageAt(image, ZERO);
    }

    private void addAwtImageAt(Image image, int rotation) throws IOException, DocumentException {
        addImageAt(com.lowagie.text.Image.getInstance(image, null), rotation);
    }

    /**
     * Uses a new font made from family code TWO with the library's default size, left-aligned,
     * with no extra spacing.
     */
    private void addText(String text) throws DocumentException {
        addTextFull(text, new Font(TWO), ZERO, 0.0f, 0.0f);
    }

    private void addTextWithFont(String text, Font font) throws DocumentException {
        addTextFull(text, font, ZERO, 0.0f, 0.0f);
    }

    private void addTextAligned(String text, Font font, int align) throws DocumentException {
        addTextFull(text, font, align, 0.0f, 0.0f);
    }

    private void addTextSpaced(String text, Font font, float before, float after) throws DocumentException {
        addTextFull(text, font, ZERO, before, after);
    }

    /**
     * Each call adds its own paragraph to the page with the given alignment and with spacing
     * before and after.
     */
    private void addTextFull(String text, Font font, int align, float before, float after) throws DocumentException {
        Paragraph paragraph;
        (paragraph = new Paragraph(text, font)).setAlignment(align);
        paragraph.setSpacingBefore(before);
        paragraph.setSpacingAfter(after);
        page.add(paragraph);
    }

    private void addSectionDefault(Cell cell) {
        addSection(cell, ONE, ONE, ZERO, FOUR, ZERO);
    }

    private void addColoredSection(Cell cell, int i, int i1, int i2, int i3, int i4, Color color) {
        cell.setColspan(i);
        cell.setRowspan(ONE);
        cell.setBorder(FIFTEEN);
        cell.setHorizontalAlignment(ZERO);
        cell.setVerticalAlignment(FOUR);
        cell.setBackgroundColor(color);
        cell.setUseAscender(false);
        cell.setUseDescender(false);
        block.addCell(cell);
    }

    /**
     * i sets the column span, i2 the horizontal alignment, i3 the vertical alignment and i4 the
     * border; the row span is always ONE.
     */
    private void addSection(Cell cell, int i, int i1, int i2, int i3, int i4) {
        cell.setColspan(i);
        cell.setRowspan(ONE);
        cell.setBorder(i4);
        cell.setHorizontalAlignment(i2);
        cell.setVerticalAlignment(i3);
        cell.setUseAscender(false);
        cell.setUseDescender(false);
        block.addCell(cell);
    }

    private void addBoldSection(Cell cell, int i, int i1, int i2, int i3, int i4, boolean b) {
        cell.setColspan(i);
        cell.setRowspan(ONE);
        cell.setBorder(FIFTEEN);
        cell.setHorizontalAlignment(ZERO);
        cell.setVerticalAlignment(6);
        cell.setUseAscender(true);
        cell.setUseDescender(true);
        block.addCell(cell);
    }

    /**
     * Starts a fresh cell and an empty phrase; a cell not yet flushed is dropped.
     */
    private void initSection() {
        int padding = 0;
        int count = 1;
        int sides = 4;

        section = new Cell();
        sectionContent = new Phrase();
        section.setColspan(count);
        section.setRowspan(ONE);
        section.setBorder(padding);
        section.setHorizontalAlignment(ZERO);
        section.setVerticalAlignment(sides);
    }

    private void startSection(int align) {
        startSectionAligned(1, 1, ZERO);
    }

    private void startSectionWidth(int width, int align) {
        startSectionAligned(1, ONE, align);
    }

    private void startSectionAligned(int align, int i1, int i2) {
        startNewSection(align, ONE, ZERO, FOUR, i2);
    }

    /**
     * i is the column span, i1 the row span and i4 the border, while the alignment stays fixed.
     */
    private void startNewSection(int i, int i1, int i2, int i3, int i4) {

        section = new Cell();
        sectionContent = new Phrase();
        section.setColspan(i);
        section.setRowspan(i1);
        section.setBorder(i4);
        section.setHorizontalAlignment(ZERO);
        section.setVerticalAlignment(FOUR);
    }

    private void startNewSectionFlagged(int i, int i1, int i2, int i3, int i4, boolean b) {
        section = new Cell();
        sectionContent = new Phrase();
        section.setUseAscender(b);
        section.setUseDescender(false);
        section.setColspan(i);
        section.setRowspan(i1);
        section.setBorder(i4);
        section.setHorizontalAlignment(i2);
        section.setVerticalAlignment(i3);
    }

    /**
     * Like startNewSection, but it takes the alignment from i2 and i3 and the cell leading from f.
     */
    private void startNewSectionSpaced(int i, int i1, int i2, int i3, int i4, float f) {
        section = new Cell();
        sectionContent = new Phrase();
        section.setUseAscender(false);
        section.setUseDescender(false);
        section.setColspan(i);
        section.setRowspan(i1);
        section.setBorder(i4);
        section.setHorizontalAlignment(i2);
        section.setVerticalAlignment(i3);
        section.setLeading(f);
    }

    /**
     * Returns 0 when no table has been created yet.
     */
    private float getBlockHeight() {
        if (block != null) {
            return block.getHeight();
        }
        return 0.0f;
    }

    private void setSectionSpacing(float spacing) {
        section.setLeading(spacing);
    }

    private void setSectionColor(Color color) {
        section.setBackgroundColor(color);
    }

    private void addDefaultSection() {
        Cell cell = new Cell(false);
        addSection(cell, ONE, ONE, ZERO, FOUR, ZERO);
    }

    private void addIndentedSection(int indent) {
        addSection(new Cell(false), ONE, ONE, ONE, 5, indent);
    }

    private void addIndentedSectionWidth(int indent, int width) {
        addSection(new Cell(false), indent, ONE, ONE, 5, width);
    }

    /**
     * A null phrase is replaced by an empty paragraph, so the cell is never empty. Each call
     * appends one cell, so in a one-column table it adds one row; block must already exist.
     */
    private void flushSection() {
        if (sectionContent != null) {
            section.add(sectionContent);
        } else {
            section.add(new Paragraph(new Phrase()));
        }

        block.addCell(section);
    }

    /**
     * Closes the cell like flushSection but hands it back to the caller instead of placing it in
     * the table.
     */
    private Cell takeSection() {
        if (sectionContent != null) {
            section.add(sectionContent);
        } else {
            section.add(new Phrase());
        }

        return section;
    }

    /**
     * Starts a new one-column table with black border colour, a zero table border and 2-point
     * spacing, and it fits on a page.
     */
    private void addRuleLine() throws DocumentException {
        float[] fs = new float[ZERO];
        addRuleFull(fs, 0.0f, Color.black, ZERO, 1.0f, true, 2.0f);
    }

    private void addRule(boolean flag) throws DocumentException {
        addRuleFull(new float[ZERO], 0.0f, Color.black, ZERO, 1.0f, flag, 2.0f);
    }

    private void addRuleSpec(float[] widths) throws DocumentException {
        addRuleFull(widths, 0.0f, Color.black, ZERO, 1.0f, true, 2.0f);
    }

    private void addRuleFlagged(float[] widths, boolean flag) throws DocumentException {
        addRuleFull(widths, 0.0f, Color.black, ZERO, 1.0f, flag, 2.0f);
    }

    private void addRuleCentered(float[] widths) throws DocumentException {
        createRule(widths, 0.0f, Color.black, FIFTEEN, 1.0f, true, 2.0f);
    }

    private void addRuleFull(float[] widths, float f, Color color, int i, float f1, boolean b, float f2) throws DocumentException {
        createRule(widths, 0.0f, color, ZERO, 1.0f, b, 2.0f);
    }

    /**
     * Each width is relative, so {1, 3} gives two columns with the second three times as wide as
     * the first. The default cell settings apply to cells added later through the table's own
     * addCell calls.
     */
    private void createRule(float[] widths, float f, Color color, int i, float f1, boolean flag, float f2) throws DocumentException {
        // An empty widths array means a single-column table
        block = new Table(widths.length != ZERO ? widths.length : ONE);
        block.setBorderWidth(f);
        block.setBorderColor(color);
        block.getDefaultCell().setBorder(i);
        block.getDefaultCell().setBorderWidth(f1);
        block.setTableFitsPage(flag);
        block.setComplete(true);
        block.setSpacing(f2);

        // setWidths needs one entry per column, which holds here because the column count was
        // taken from widths.length.
        if (widths.length != ZERO) {
            block.setWidths(widths);
        }
    }

    /**
     * Unlike the other table setters, it does nothing when no table exists.
     */
    private void setBlockSize(float size) {
        if (block != null) {
            block.setOffset(size);
        }
    }

    private void setTextStyle(int style, Color color, float size) {
        block.setBorder(style);
        block.setBorderColor(color);
        block.setBorderWidth(size);
    }

    private void setBlockWidth(float width) {
        block.setBorderWidth(width);
    }

    private void setBlockColor(Color color) {
        block.setBorderColor(color);
    }

    private void setBlockAlign(int align) {
        block.setBorder(align);
    }

    private void setFullStyle(Color fill, int align, Color borderColor, float spacing, float padding) {
        block.setBackgroundColor(fill);
        block.getDefaultCell().setBorder(align);
        block.getDefaultCell().setBorderColor(borderColor);
        block.getDefaultCell().setBorderWidth(spacing);
        block.setPadding(padding);
    }

    private void setBlockPadding(float padding) {
        block.setPadding(padding);
    }

    private void setBlockGap(float gap) {
        block.getDefaultCell().setBorderWidth(gap);
    }

    private void setBlockBorderColor(Color color) {
        block.getDefaultCell().setBorderColor(color);
    }

    private void setBlockFlag(int flag) {
        block.getDefaultCell().setBorder(flag);
    }

    private void setBlockFill(Color color) {
        block.setBackgroundColor(color);
    }

    private void sendBlock() throws DocumentException {
        page.add(block);
    }

    /**
     * Nests the given table in the next free cell of the current table.
     */
    private void addBlock(Table table) {
        block.insertTable(table);
    }

    private Table currentBlock() {
        return block;
    }

    private void setBlockVisible(boolean visible) {
        block.setTableFitsPage(visible);
    }

    private void setBlockBorderVisible(boolean visible) {
        block.setCellsFitPage(visible);
    }

    private void endPage() {
        page.newPage();
    }

    /**
     * A new page size in iText takes effect from the next page, so this is usually followed by
     * endPage.
     */
    private void resetPage() {
        page.setPageSize(page.getPageSize().rotate());
    }

    /**
     * Builds a fresh one-column table, adds an empty zero-border cell and then the newly started,
     * still empty section, which gives two rows, and adds the table to the page.
     */
    private void finishDocument() throws DocumentException {
        float[] fs = new float[ZERO];
        addRuleFull(fs, 0.0f, Color.black, ZERO, 1.0f, true, 2.0f);

        initSection();
        Cell cell = new Cell(false);
        addSection(cell, ONE, ONE, ZERO, FOUR, ZERO);

        if (sectionContent != null) {
            section.add(sectionContent);
        } else {
            section.add(new Paragraph(new Phrase()));
        }
        block.addCell(section);

        page.add(block);
    }

    private OutputStream getOutputStream() {
        return output;
    }

    // Writes args[0], an A4 report with pages numbered: a table with one row for each further argument,
    // label=value, label=cents=euro or label=value=squareMeter
    public static void main(String[] args) throws IOException, DocumentException {
        // Throws ArrayIndexOutOfBoundsException when no arguments are given.
        ReportBuilder report = new ReportBuilder(new FileOutputStream(args[0]));
        // The page event has to be registered before finishPage opens the Document, or it will
        // miss the first page.
        report.endSection();
        report.finishPage();
        // Creates the one-column table that each loop pass adds a row to.
        report.addRuleLine();
        for (int i = 1; i < args.length; i++) {
            // With a limit of 3, "a=b=c=d" splits to ["a", "b", "c=d"] and "a=" keeps the empty
            // value as ["a", ""]; an argument without "=" yields one element, so line[1] below
            // throws.
            String[] line = args[i].split("=", 3);
            report.initSection();
            if (line.length < 3) {
                report.addPair(line[0], line[1]);
            } else if (EURO_UNIT.equals(line[2])) {
                report.addAmount(line[0], Long.parseLong(line[1]));
            } else {
                // A third part other than squareMeter reaches addUnitLine's plain branch, so only
                // the label and value are printed.
                report.addUnitLine(line[0], line[1], line[2]);
            }
            report.flushSection();
        }
        // The table is added to the Document only once every row is in it.
        report.sendBlock();
        report.closePage();
        // Closing the Document finishes the PDF but leaves the stream open, so it is closed here.
        report.getOutputStream().close();
    }
}
