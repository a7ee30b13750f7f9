package unnamed;

import java.io.IOException;

final public class PageNumberFooter extends PdfPageEvent {
    private PdfPart footer;
    private boolean showPageNumber;
    private PdfContentStream contentStream = null;
    private PdfTextObject textBox = null;
    private PdfPageSize pageFormat;
    private PdfFont font = null;

    public PageNumberFooter(PdfPart footer, boolean pageNumbering) {
        this.footer = footer;
        this.showPageNumber = pageNumbering;
    }

    public PageNumberFooter(boolean pageNumbering) {
        this.showPageNumber = true;
    }

    @Override
    final public void initialize(PdfDocument document) {
        try {
            this.font = PdfFont.create("Helvetica", "Cp1252", false);
            this.contentStream = document.getContentStream();
            this.textBox = this.contentStream.createTextBox(15.0f, 6.0f);
        } catch (PdfException e) {
        } catch (IOException e2) {
        }
    }

    @Override
    final public void writeElement(PdfWriterContext context) {
        if (this.footer != null) {
            try {
                context.write(this.footer);
            } catch (PdfException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    final public void writePageNumber(PdfDocument document, PdfWriterContext context) {
        if (this.showPageNumber) {
            int pageNumber = document.getPageNumber();
            String text = "Página " + pageNumber + " de ";
            int pos = (int) context.getPageSize().getWidth() - 63;
            float width = this.font.getStringWidth(text, 6.0f);
            this.contentStream.beginText();
            this.contentStream.setFont(this.font, 6.0f);
            this.contentStream.moveTo(pos, 12.0f);
            this.contentStream.showText(text);
            this.contentStream.endText();
            this.contentStream.drawTextBox(this.textBox, pos + width, 12.0f);
        }
    }

    @Override
    final public void writePreviousPage(PdfDocument document) {
        this.textBox.beginText();
        this.textBox.setFont(this.font, 6.0f);
        this.textBox.showText(String.valueOf(document.getPageNumber() - 1));
        this.textBox.endText();
    }
}
