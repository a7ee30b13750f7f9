/*
 * iText page event that stamps "Página N de T" on every page, 63 points from the right edge and 12
 * points above the bottom, with no switch and no extra element. T goes into one shared template
 * that each page places after its text and that onCloseDocument fills once the count is known;
 * onOpenDocument must first create the font, content and template.
 */
package unnamed;

import java.io.IOException;

import com.lowagie.text.*;
import com.lowagie.text.pdf.*;

final public class PageNumberHeader extends PdfPageEventHelper {
    private PdfContentByte contentStream = null;
    private PdfTemplate textBox = null;
    private Rectangle pageFormat;
    private BaseFont font = null;

    @Override
    final public void onOpenDocument(PdfWriter document, Document context) {
        try {
            this.font = BaseFont.createFont("Helvetica", "Cp1252", false);
            this.contentStream = document.getDirectContent();
            this.textBox = this.contentStream.createTemplate(15.0f, 6.0f);
        } catch (DocumentException e) {
        } catch (IOException e2) {
        }
    }

    @Override
    final public void onEndPage(PdfWriter document, Document context) {
        int pageNumber = document.getPageNumber();
        String text = "Página " + pageNumber + " de ";
        int pos = (int) context.getPageSize().getWidth() - 63;
        float width = this.font.getWidthPoint(text, 6.0f);
        this.contentStream.beginText();
        this.contentStream.setFontAndSize(this.font, 6.0f);
        this.contentStream.setTextMatrix(pos, 12.0f);
        this.contentStream.showText(text);
        this.contentStream.endText();
        this.contentStream.addTemplate(this.textBox, pos + width, 12.0f);
    }

    @Override
    final public void onCloseDocument(PdfWriter document, Document context) {
        this.textBox.beginText();
        this.textBox.setFontAndSize(this.font, 6.0f);
        // The counter is already one past the last page when the document closes.
        this.textBox.showText(String.valueOf(document.getPageNumber() - 1));
        this.textBox.endText();
    }
}
