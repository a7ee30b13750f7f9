/*
 * Builds com.lowagie PDF text pieces: chunks and paragraphs in fixed fonts, and old-style Table
 * objects or a PdfPTable whose cells get set borders, leading and padding. The chunk helpers all
 * funnel into createChunk and the paragraph helpers wrap those chunks. Arrays of paragraphs become
 * cell arrays through cellsOf or gridCells, which choose each cell's border from its position. The
 * table builders then add an optional coloured header cell followed by the body cells.
 * drawChunksAt renders chunks as text on a PdfTemplate and returns the template as a rotated image
 * inside a paragraph. Checked exceptions from the grid builders leave as unchecked ones through
 * rethrowUnchecked.
 */
package unnamed;

import java.awt.Color;
import java.awt.Point;
import java.io.IOException;
import java.util.ArrayList;

import com.lowagie.text.*;
import com.lowagie.text.pdf.*;

public final class TableFactory {

    private static int tableSize = 100;

    /**
     * Two equal column weights for the default two-column grids; the length matches
     * columnIndexTwo, so the column-count check in gridOfCellsWithWidths passes.
     */
    private static float[] defaultWidths = {50f, 50f};

    /**
     * Used as the leading of every cell and of the multi-chunk paragraphs.
     */
    private static float defaultPadding = 10f;

    private static int alignLeft = 0;
    private static int alignCenter = 1;
    private static int alignRight = 1;
    private static int alignJustify = 0;

    private static float leadingSize = 8f;
    private static float smallSize = 7f;
    private static int borderNone = 1;
    private static int borderTop = 1;
    private static int borderThin = 2;
    private static int borderLeft = 1;
    private static int paddingLarge = 4;
    private static float textSize = 7f;
    private static float smallSubSize = 5f;
    private static int borderRight = 1;

    private static int borderFull = 1;

    private static int titleLeading = 15;

    private static float titleSize = 9f;

    /**
     * Default header background for the builders that take no colour.
     */
    private static Color headerColour = Color.lightGray;
    private static int styleNormal = 0;
    private static int fontSizeSeven = 7;
    private static int fontStyleBold = 3;
    private static int cellSpanLast = 11;
    /**
     * Border masks for cellsOf, in the library's bit layout of 1 top, 2 bottom, 4 left and 8
     * right: 13 is top, left and right, 12 left and right, 14 bottom, left and right.
     */
    private static int cellEdgeFirst = 13;
    private static int cellSpanMiddle = 12;
    private static int cellEdgeLast = 14;
    private static int cellCorner = 4;
    private static int cellSpacing = 6;
    private static int cellPadding = 5;
    private static int cellBorderSide = 8;

    private static int cellOffset = 10;

    private static int cellBorderEdge = 9;

    private static int rowIndexZero = 0;

    private static int columnIndexTwo = 2;

    /**
     * Serves as font family code, single-column count, one-element test and the row offset below a
     * header.
     */
    private static int unitValue = 1;

    /**
     * Builds the chunk at smallSubSize in style 0 and applies the given character spacing.
     */
    private static Chunk plainChunk(String content, float spacing) {
        return createChunk(content, unitValue, smallSubSize, styleNormal)
                .setCharacterSpacing(spacing);
    }

    private static Chunk plainChunkSized(String content, float size, float spacing) {
        return createChunk(content, unitValue, smallSubSize, styleNormal)
                .setCharacterSpacing(spacing);
    }

    private static Chunk boldChunk(String content, float spacing) {
        return createChunk(content, unitValue, smallSubSize, 1)
                .setCharacterSpacing(spacing);
    }

    private static Chunk boldChunkSized(String content, float size, float spacing) {
        return createChunk(content, unitValue, smallSubSize, 1)
                .setCharacterSpacing(spacing);
    }

    /**
     * Stores the text a second time under the "SUBSUPSCRIPT" attribute; drawChunksAt looks for
     * that key and draws such chunks at size 5, raised by 2 points, instead of at the normal size.
     */
    private static Chunk subscriptChunk(String content, float spacing) {
        Chunk supsub = createChunk(content, unitValue, smallSubSize, styleNormal)
                .setCharacterSpacing(spacing);
        supsub.getAttributes().put("SUBSUPSCRIPT", content);
        return supsub;
    }

    private static Chunk subscriptChunkSized(String content, float size, float spacing) {
        Chunk supsub = createChunk(content, unitValue, smallSubSize, styleNormal)
                .setCharacterSpacing(spacing);
        supsub.getAttributes().put("SUBSUPSCRIPT", content);
        return supsub;
    }

    /**
     * Plain chunk at smallSize (7); the small-chunk variants below differ only in the size and
     * style codes they pass on.
     */
    private static Chunk smallChunk(String content) {
        return createChunk(content, unitValue, smallSize, styleNormal);
    }

    private static Chunk smallPlainChunk(String content, float size) {
        return createChunk(content, unitValue, smallSize, styleNormal);
    }

    private static Chunk leadingChunk(String content) {
        return createChunk(content, unitValue, leadingSize, styleNormal);
    }

    private static Chunk sizedChunk(String content, float size) {
        return createChunk(content, unitValue, size, styleNormal);
    }

    private static Chunk leadingBoldChunk(String content) {
        return createChunk(content, unitValue, leadingSize, 1);
    }

    private static Chunk sizedBoldChunk(String content, float size) {
        return createChunk(content, unitValue, size, 1);
    }

    private static Chunk boldLeadingChunk(String content) {
        return createChunk(content, unitValue, leadingSize, 1);
    }

    private static Chunk sizedItalicChunk(String content, float size) {
        return createChunk(content, unitValue, size, 4);
    }

    private static Chunk titleChunk(String content) {
        return createChunk(content, unitValue, titleSize, 1);
    }

    private static Chunk boldSizedChunk(String content, float size) {
        return createChunk(content, unitValue, size, 1);
    }

    private static Chunk boldSmallChunk(String content) {
        return createChunk(content, unitValue, smallSize, 1);
    }

    private static Chunk boldSmallSizedChunk(String content, float size) {
        return createChunk(content, unitValue, smallSize, 1);
    }

    /**
     * Every chunk helper ends here, creating a Font with family code 1 and the given size and
     * style.
     */
    private static Chunk createChunk(String content, int family, float size, int style) {
        return new Chunk(content, new Font(1, size, style));
    }

    private static Paragraph plainParagraph(String content) {
        return paragraphOf(createChunk(content, unitValue, textSize, styleNormal));
    }

    private static Paragraph leadingParagraph(String content) {
        return paragraphOf(createChunk(content, unitValue, leadingSize, styleNormal));
    }

    private static Paragraph boldLeadingParagraph(String content) {
        return paragraphOf(createChunk(content, unitValue, leadingSize, 1));
    }

    private static Paragraph titleParagraph(String content) {
        return paragraphOf(createChunk(content, unitValue, titleSize, 1));
    }

    private static Paragraph boldSmallParagraph(String content) {
        return paragraphOf(createChunk(content, unitValue, smallSize, 1));
    }

    private static Paragraph paragraphWithLeading(float leading) {
        return new Paragraph(leading);
    }

    private static Paragraph paragraphOf(Chunk chunk) {
        return new Paragraph(chunk);
    }

    /**
     * Joins the chunks inline in one paragraph with leading defaultPadding; a null array throws on
     * its length.
     */
    private static Paragraph chunksParagraph(Chunk[] chunks) {
        Paragraph paragraph = new Paragraph();
        paragraph.setLeading(defaultPadding);
        for (int i = 0; i < chunks.length; ++i) {
            paragraph.add(chunks[i]);
        }
        return paragraph;
    }

    /**
     * Adds Chunk.NEWLINE after each chunk, the last included, so a paragraph of n chunks holds 2n
     * entries; drawChunksAt treats each NEWLINE as a line break.
     */
    private static Paragraph chunksWithSeparators(Chunk[] chunks) {
        Paragraph paragraph = new Paragraph();
        paragraph.setLeading(defaultPadding);
        for (int i = 0; i < chunks.length; ++i) {
            paragraph.add(chunks[i]);
            paragraph.add(Chunk.NEWLINE);
        }
        return paragraph;
    }

    /**
     * Fills every slot with an empty paragraph, so gridCells can build a cell for each position
     * without meeting null.
     */
    private static Paragraph[][] paragraphGrid(int rows, int cols) {
        Paragraph[][] grid = new Paragraph[rows][cols];
        for (int i = 0; i < rows; ++i) {
            for (int j = 0; j < cols; ++j) {
                grid[i][j] = emptyParagraph();
            }
        }
        return grid;
    }

    private static Cell defaultCell(Paragraph paragraph) throws DocumentException {
        return colouredCell(paragraph, headerColour);
    }

    /**
     * Returns null for a null paragraph, which the table builders then treat as having no header.
     * Otherwise the cell gets border mask 15 (all four sides), width 1 and the given background.
     */
    private static Cell colouredCell(Paragraph paragraph, Color colour) throws DocumentException {
        if (paragraph == null) {
            return null;
        }
        Cell cell = createCell(paragraph, alignLeft, unitValue, 15);
        cell.setBackgroundColor(colour);
        cell.setBorderWidth(1f);
        return cell;
    }

    private static Cell cellWithAlignment(Paragraph paragraph, int border) throws DocumentException {
        return createCell(paragraph, alignLeft, unitValue, border);
    }

    private static Cell emptyCell() throws DocumentException {
        return createCell(emptyParagraph(), alignLeft, unitValue, 0);
    }

    private static Cell cellWithSpan(Paragraph paragraph, int value, int span) throws DocumentException {
        return createCell(paragraph, alignLeft, unitValue, span);
    }

    /**
     * The vertical alignment is set to 1 whatever vAlignment holds; only the horizontal alignment
     * and border come from the arguments.
     */
    private static Cell createCell(Paragraph paragraph, int hAlignment, int vAlignment, int border) throws DocumentException {
        Cell cell = new Cell(paragraph);
        cell.setLeading(defaultPadding);
        cell.setHorizontalAlignment(hAlignment);
        cell.setVerticalAlignment(1);
        cell.setBorder(border);
        return cell;
    }

    /**
     * Turns a list of paragraphs into a stacked column of cells: the first is open at the bottom,
     * the last open at the top, and middle ones have only side borders, so the stack reads as one
     * framed box. With a single paragraph the first-cell border applies, and tableWithCells then
     * overrides it with 15.
     */
    private static Cell[] cellsOf(Paragraph[] paragraphs) throws DocumentException {
        if (paragraphs == null) {
            return null;
        }
        Cell[] cells = new Cell[paragraphs.length];
        for (int i = 0, length = cells.length; i < length; ++i) {
            Cell cell = new Cell(paragraphs[i]);
            cell.setLeading(defaultPadding);
            // Index 0 is tested first, so for two paragraphs the cells get 13 and 14, and for
            // three 13, 12 and 14.
            if (i == 0) {
                cell.setBorder(cellEdgeFirst);
            } else if (i == length - 1) {
                cell.setBorder(cellEdgeLast);
            } else {
                cell.setBorder(cellSpanMiddle);
            }
            cells[i] = cell;
        }
        return cells;
    }

    /**
     * Builds a rows by numCols cell grid whose outer edges form one frame. Each row of paragraphs
     * must have at least numCols entries or indexing throws; a null grid yields null.
     */
    private static Cell[][] gridCells(int numCols, Paragraph[][] paragraphs) throws DocumentException {
        if (paragraphs == null) {
            return null;
        }

        Cell[][] cells = new Cell[paragraphs.length][numCols];

        int top0 = 0;
        int left0 = 0;

        int lenRow = paragraphs.length;
        int lenCol = numCols;
        int lastRow = lenRow - 1;
        int lastCol = lenCol - 1;

        // The border code depends on whether the cell is a corner, on an edge or inside the grid.
        for (int i = top0; i < lenRow; ++i) {
            for (int j = left0; j < lenCol; ++j) {
                Cell cell = new Cell(paragraphs[i][j]);
                cell.setLeading(defaultPadding);

                // First-row cells: top-left 5 (top and left), top-right 9 (top and right), others
                // 1 (top only).
                if (i == top0 && j == left0) {
                    cell.setBorder(5);
                } else if (i == top0 && j == lastCol) {
                    cell.setBorder(9);
                } else if (i == top0 && j != left0 && j != lastCol) {
                    cell.setBorder(1);
                }

                // Last-row cells overwrite the first-row choice, so in a grid with one row the
                // cells end as 6, 2 and 10 for three columns. In a 2x3 grid row 0 gets 5, 1, 9 and
                // row 1 gets 6, 2, 10.
                if (i == lastRow && j == left0) {
                    cell.setBorder(6);
                } else if (i == lastRow && j == lastCol) {
                    cell.setBorder(10);
                } else if (i == lastRow && j != left0 && j != lastCol) {
                    cell.setBorder(2);
                }

                // Rows strictly between the first and the last: left column 4, right column 8,
                // inner cells 0. With one column the left test wins, so such a cell gets 4.
                if (j == left0 && i != top0 && i != lastRow) {
                    cell.setBorder(4);
                } else if (j == lastCol && i != top0 && i != lastRow) {
                    cell.setBorder(8);
                } else if (j != left0 && j != lastCol && i != top0 && i != lastRow) {
                    cell.setBorder(0);
                }

                cells[i][j] = cell;
            }
        }

        return cells;
    }

    /**
     * One-column table at 1 percent width holding a single empty cell.
     */
    private static Table emptyTable() throws DocumentException {
        Table table = new Table(unitValue);
        table.setOffset(0f);
        table.setAlignment(alignLeft);
        table.setWidth(1f);
        table.addCell(new Cell());
        return table;
    }

    /**
     * Paragraph with leading 1 and no content, used as a blank placeholder.
     */
    private static Paragraph emptyParagraph() {
        return new Paragraph(1f);
    }

    private static Table tableOfParagraphs(Paragraph[] paragraphs) throws DocumentException {
        return tableWithColour(null, headerColour, paragraphs);
    }

    private static Table tableWithParagraphs(Paragraph header, Paragraph[] paragraphs) throws DocumentException {
        return tableWithColour(header, headerColour, paragraphs);
    }

    /**
     * Without a header no coloured cell is created; the body always goes through cellsOf, so a
     * null paragraph array gives a header-only table.
     */
    private static Table tableWithColour(Paragraph header, Color colour, Paragraph[] paragraphs) throws DocumentException {
        if (header == null) {
            return tableWithCells(null, cellsOf(paragraphs));
        }
        return tableWithCells(colouredCell(header, colour), cellsOf(paragraphs));
    }

    private static Table tableOfCells(Cell[] cells) throws DocumentException {
        return tableWithCells(null, cells);
    }

    /**
     * Single-column table at 98.3 percent width with padding 2 and spacing 0.5; the header, if
     * any, is added before the body cells so it sits on top.
     */
    private static Table tableWithCells(Cell header, Cell[] cells) throws DocumentException {
        Table table = new Table(unitValue);
        table.setWidth(98.3f);
        table.setPadding(2f);
        table.setSpacing(0.5f);

        if (header != null) {
            header.setLeading(defaultPadding);
            table.addCell(header);
        }

        if (cells == null) {
            return table;
        }

        // A lone body cell gets the full box border 15 instead of the partial border from cellsOf.
        if (cells.length == unitValue) {
            Cell cell = cells[0];
            cell.setBorder(15);
            cell.setLeading(defaultPadding);
            table.addCell(cell);
            return table;
        }

        for (int i = 0; i < cells.length; ++i) {
            table.addCell(cells[i]);
        }

        return table;
    }

    private static Table tableWithHeaderCell(Cell header, Cell[][] cells) {
        return gridOfCellsWithWidths(columnIndexTwo, defaultWidths, header, cells);
    }

    private static Table gridTableWithWidths(float[] widths, Paragraph header, Paragraph[][] paragraphs) throws DocumentException {
        return colouredGridTable(columnIndexTwo, widths, header, headerColour, paragraphs);
    }

    private static Table gridTableWithWidthsColour(float[] widths, Paragraph header, Color colour, Paragraph[][] paragraphs) throws DocumentException {
        return colouredGridTable(columnIndexTwo, widths, header, colour, paragraphs);
    }

    private static Table gridOfCellsWithWidths(float[] widths, Cell header, Cell[][] cells) {
        return gridOfCellsWithWidths(columnIndexTwo, widths, header, cells);
    }

    private static Table gridTable(Paragraph header, Paragraph[][] paragraphs) throws DocumentException {
        return colouredGridTable(columnIndexTwo, defaultWidths, header, headerColour, paragraphs);
    }

    private static Table gridTableWithColour(Paragraph header, Color colour, Paragraph[][] paragraphs) throws DocumentException {
        return colouredGridTable(columnIndexTwo, defaultWidths, header, colour, paragraphs);
    }

    /**
     * Passes null as the body, so the result holds at most the header row, whatever the grid
     * argument contains.
     */
    private static Table gridTableOf(int numColumns, float[] widths, Paragraph header, Paragraph[][] paragraphs) throws DocumentException {
        return colouredGridTable(numColumns, widths, header, headerColour, null);
    }

    /**
     * colouredCell yields null for a null header and gridCells yields null for a null grid;
     * gridOfCellsWithWidths skips both cases.
     */
    private static Table colouredGridTable(int columns, float[] widths, Paragraph header, Color colour, Paragraph[][] paragraphs) throws DocumentException {
        return gridOfCellsWithWidths(columns, widths, colouredCell(header, colour), gridCells(columns, paragraphs));
    }

    /**
     * Builds a table of the given column count with relative widths. The header is placed at row
     * 0, column 0 spanning every column, and body cells are added row by row into the next free
     * slots below it.
     */
    private static Table gridOfCellsWithWidths(int columns, float[] widths, Cell header, Cell[][] cells) {
        try {

            // A widths array whose length differs from the column count raises an exception here,
            // which leaves through the catch below as an unchecked throw; a null widths array
            // throws a NullPointerException the same way.
            if (columns != widths.length) {
                throw new Exception("Erro na construção da tabela:: Número de colunas inválido!");
            }

            Table table = new Table(columns);
            table.setWidths(widths);
            table.setWidth(98.3f);
            table.setPadding(2f);
            table.setSpacing(0.5f);

            if (header != null) {
                header.setColspan(columns);
                header.setLeading(defaultPadding);
                table.addCell(header, new Point(rowIndexZero, rowIndexZero));
            }

            if (cells == null) {
                return table;
            }

            // A 1x1 body gets box border 15 in place of whatever gridCells set.
            if (cells.length == unitValue && columns == unitValue) {
                Cell cell = cells[0][0];
                cell.setLeading(defaultPadding);
                cell.setBorder(15);
                table.addCell(cell);
                return table;
            }

            int row0 = 0, column0 = rowIndexZero;
            int rowLen = cells.length, columnLen = columns;

            // Each row of cells must have at least columns entries, or the index throws and the
            // error is rethrown below.
            for (int i = row0; i < rowLen; ++i) {
                for (int j = column0; j < columnLen; ++j) {
                    table.addCell(cells[i][j]);
                }
            }

            return table;

        } catch (Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    /**
     * Builds the header cell and the body cells itself, with left horizontal alignment and
     * vertical alignment 1 but no explicit border except in the 1x1 case. The headerColour
     * parameter hides the static field of the same name.
     */
    private static Table buildGridTable(int numColumns, float[] widths, Paragraph header, Color headerColour, Paragraph[][] paragraphs) {
        try {

            if (numColumns != widths.length) {
                throw new Exception("Erro na construção da tabela:: Número de colunas inválido!");
            }

            Table table = new Table(numColumns);
            table.setWidths(widths);
            table.setWidth(98.3f);
            table.setPadding(2f);
            table.setSpacing(0.5f);

            if (header != null) {
                Cell headerCell = colouredCell(header, headerColour);
                headerCell.setColspan(numColumns);
                headerCell.setLeading(defaultPadding);
                table.addCell(headerCell, new Point(rowIndexZero, rowIndexZero));
            }

            if (paragraphs == null) {
                return table;
            }

            // A 1x1 body is added as a boxed cell with border 15, without a fixed position.
            if (paragraphs.length == unitValue && numColumns == unitValue) {
                Cell cell = new Cell(paragraphs[0][0]);
                cell.setLeading(defaultPadding);
                cell.setHorizontalAlignment(0);
                cell.setVerticalAlignment(1);
                cell.setBorder(15);
                table.addCell(cell);
                return table;
            }

            for (int i = 0, lenRow = paragraphs.length; i < lenRow; ++i) {
                for (int j = 0, columnLen = numColumns; j < columnLen; ++j) {
                    Cell cell = new Cell(paragraphs[i][j]);
                    cell.setLeading(defaultPadding);
                    cell.setHorizontalAlignment(0);
                    cell.setVerticalAlignment(1);
                    // Body cells go to row i + 1, leaving row 0 for the header; this offset
                    // applies even when no header was added.
                    table.addCell(cell, new Point(i + unitValue, j));
                }
            }

            return table;

        } catch (Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    /**
     * One column with width 100 and only the header, since gridTableOf drops the body.
     */
    private static Table singleCellTable(Paragraph header) throws DocumentException {
        return gridTableOf(unitValue, new float[]{100f}, header, (Paragraph[][]) null);
    }

    private static Table singleCellTableColour(Paragraph header, Color colour) throws DocumentException {
        return colouredGridTable(unitValue, new float[]{100f}, header, colour, null);
    }

    private static Table singleRowTable(int numColumns, float[] widths, Paragraph header) throws DocumentException {
        return gridTableOf(numColumns, widths, header, (Paragraph[][]) null);
    }

    private static Table singleRowTableColour(int numColumns, float[] widths, Paragraph header, Color colour) throws DocumentException {
        return colouredGridTable(numColumns, widths, header, colour, null);
    }

    /**
     * Creates size blank paragraphs and stacks them under the header with cellsOf borders; size 0
     * gives an empty array and a header-only table, a negative size throws.
     */
    private static Table rowTable(int size, Paragraph header) throws DocumentException {
        Paragraph[] cells = new Paragraph[size];
        for (int i = 0; i < size; ++i) {
            cells[i] = emptyParagraph();
        }
        return tableWithColour(header, headerColour, cells);
    }

    private static Table rowTableColour(int size, Paragraph header, Color colour) throws DocumentException {
        Paragraph[] cells = new Paragraph[size];
        for (int i = 0; i < size; i++) {
            cells[i] = emptyParagraph();
        }
        return tableWithColour(header, colour, cells);
    }

    /**
     * Builds a PdfPTable whose first cell spans all columns and holds the header on the default
     * background. Every body cell has a fixed height of 80 and fixed leading 50. The paragraph
     * grid and header must be non-null, and each row needs at least columns entries.
     */
    private static PdfPTable gridElementTable(int columns, float[] widths, Paragraph header, Paragraph[][] paragraphs) throws DocumentException {

        int rows = paragraphs.length;

        PdfPTable table = new PdfPTable(columns);
        table.setWidths(widths);
        // Total width is given in points here, unlike the percentage widths of the Table builders.
        table.setTotalWidth(98.3f);

        PdfPCell column1 = new PdfPCell(header);
        column1.setColspan(columns);
        column1.setBackgroundColor(headerColour);

        table.addCell(column1);

        for (int j = 0; j < rows; ++j) {
            for (int k = 0; k < columns; ++k) {
                PdfPCell column = new PdfPCell(paragraphs[j][k]);
                column.setFixedHeight(80f);
                column.setLeading(50f, 0f);
                column.setHorizontalAlignment(alignLeft);
                column.setVerticalAlignment(1);
                table.addCell(column);
            }
        }

        return table;
    }

    /**
     * Wraps one chunk in an array and draws it at the standard size.
     */
    private static Paragraph drawChunk(PdfTemplate canvas, Chunk chunk, float x, float y) throws DocumentException, IOException {
        return drawChunks(canvas, new Chunk[]{chunk}, x, y);
    }

    private static Paragraph drawChunks(PdfTemplate canvas, Chunk[] chunks, float x, float y) throws DocumentException, IOException {
        return drawChunksAt(canvas, chunks, x, y, 7f, 5f);
    }

    /**
     * Copies the paragraph's chunks, NEWLINE entries included, into an array so the line breaks
     * still reach drawChunksAt.
     */
    private static Paragraph drawParagraphLines(PdfTemplate canvas, Paragraph paragraph, float x, float y) throws DocumentException, IOException {

        ArrayList lines = paragraph.getChunks();
        Chunk[] chunks = new Chunk[lines.size()];

        for (int i = 0; i < lines.size(); ++i) {
            chunks[i] = (Chunk) lines.get(i);
        }

        return drawChunks(canvas, chunks, x, y);
    }

    // Writes the chunks line by line onto the canvas and wraps the canvas, rotated by 90 degrees, in a paragraph.
    private static Paragraph drawChunksAt(PdfTemplate canvas, Chunk[] chunks, float x, float y, float yPos, float size) throws DocumentException, IOException {

        // The fixed Helvetica base font supplies both the glyphs and the text widths used to
        // measure each line.
        BaseFont font = BaseFont.createFont("Helvetica", "winansi", false);

        // Height comes from the count of non-empty, non-NEWLINE chunks, not from the number of
        // lines. For [A, NEWLINE, B] the count is 2, so the text starts at top 7 and the template
        // is 14 high; [A, B, NEWLINE, C] gives a count of 3 and height 21 even though it spans two
        // lines.
        int numChunks = countNonEmptyChunks(chunks);
        float top = (numChunks - 1) * 7f;
        float width = 0f;
        float height = numChunks * 7f;

        canvas.setFontAndSize(font, 7f);
        canvas.beginText();
        canvas.moveText(0f, top);

        float offsetX = 0f;

        for (int i = 0; i < chunks.length; ++i) {

            Chunk c = chunks[i];

            // Empty chunks and NEWLINE entries draw nothing; only real text advances offsetX.
            if (!c.equals(Chunk.NEWLINE) && !c.getContent().equals("")) {

                String text = c.getContent();
                String supsub = (String) c.getAttributes().get("SUBSUPSCRIPT");

                // Marked chunks are drawn from the attribute text at size 5 raised by 2 points,
                // and the font and rise are reset afterwards so the next chunk is drawn normally.
                if (supsub != null) {

                    canvas.setFontAndSize(font, 5f);
                    canvas.setTextRise(2f);
                    canvas.showText(supsub);

                    // The width is measured at 5 points to match the smaller text just drawn.
                    float subWidth = font.getWidthPoint(supsub, 5f);
                    offsetX += subWidth;

                    if (offsetX > width) {
                        width = offsetX;
                    }

                    canvas.setTextRise(0f);
                    canvas.setFontAndSize(font, 7f);

                } else {

                    canvas.showText(text);
                    offsetX += font.getWidthPoint(text, 7f);

                    if (offsetX > width) {
                        width = offsetX;
                    }
                }
            }

            // A NEWLINE resets the line width counter and moves the text position down one 7-point
            // line.
            if (i != chunks.length && c.equals(Chunk.NEWLINE)) {
                offsetX = 0f;
                canvas.moveText(0f, -7f);
            }
        }

        canvas.endText();
        // The template is sized to the widest line and the counted height before it is turned into
        // an image.
        canvas.setWidth(width);
        canvas.setHeight(height);

        // The template becomes an image rotated by 90 degrees; alignment code 1 is applied to it.
        Image rotated = Image.getInstance(canvas);
        rotated.setRotationDegrees(90f);
        rotated.setAlignment(unitValue);

        // x and y become the image's offsets inside the chunk, which is returned as a one-chunk
        // paragraph.
        return paragraphOf(new Chunk(rotated, x, y));
    }

    /**
     * Counts chunks that are neither Chunk.NEWLINE nor empty. Each chunk's content must be
     * non-null, or the check throws.
     */
    private static int countNonEmptyChunks(Chunk[] chunks) {

        int count = 0;

        for (int i = 0; i < chunks.length; ++i) {
            Chunk chunk = chunks[i];
            if (chunk.equals(Chunk.NEWLINE) || chunk.getContent().equals("")) {
                continue;
            }
            ++count;
        }

        return count;
    }

    /**
     * Casts the throwable to the type parameter T, which erasure turns into an unchecked cast, so
     * checked exceptions leave without a throws clause. The RuntimeException return type lets
     * callers write throw rethrowUnchecked(t), which ends the method for the compiler even though
     * this method never returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(final Throwable t) throws T {
        throw (T) t;
    }

}
