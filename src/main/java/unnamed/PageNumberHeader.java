package unnamed;

import java.io.IOException;

final public class PageNumberHeader extends PdfPageEvent {
    private PdfContentStream contentStream = null;
    private PdfTextObject textBox = null;
    private PdfPageSize pageFormat;
    private PdfFont font = null;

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
    final public void writePageNumber(PdfDocument document, PdfWriterContext context) {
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

    @Override
    final public void writePreviousPage(PdfDocument document) {
        this.textBox.beginText();
        this.textBox.setFont(this.font, 6.0f);
        this.textBox.showText(String.valueOf(document.getPageNumber() - 1));
        this.textBox.endText();
    }
}
