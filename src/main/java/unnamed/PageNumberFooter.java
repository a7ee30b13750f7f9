/*
 * iText page event that can add a fixed element at the start of each page and stamps "Página N de
 * T" near the bottom right of each page. T is unknown while pages are written, so every page
 * places the same empty template and onCloseDocument draws the final count into it once.
 * onOpenDocument must run first, as it creates the font, the direct content and the template.
 */
package unnamed;

import java.io.IOException;

import com.lowagie.text.*;
import com.lowagie.text.pdf.*;

final public class PageNumberFooter extends PdfPageEventHelper {
    private Element footer;
    private boolean showPageNumber;
    private PdfContentByte contentStream = null;
    private PdfTemplate textBox = null;
    private Rectangle pageFormat;
    private BaseFont font = null;

    public PageNumberFooter(Element footer, boolean pageNumbering) {
        this.footer = footer;
        this.showPageNumber = pageNumbering;
    }

    public PageNumberFooter(boolean pageNumbering) {
        this.showPageNumber = pageNumbering;
    }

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
    final public void onStartPage(PdfWriter document, Document context) {
        if (this.footer != null) {
            try {
                context.add(this.footer);
            } catch (DocumentException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    final public void onEndPage(PdfWriter document, Document context) {
        if (this.showPageNumber) {
            int pageNumber = document.getPageNumber();
            String text = "Página " + pageNumber + " de ";
            // The text starts 63 points left of the right edge and 12 points above the bottom,
            // e.g. x = 532 on a 595-point-wide A4 page; the template is placed right after the
            // measured text width at size 6.
            int pos = (int) context.getPageSize().getWidth() - 63;
            float width = this.font.getWidthPoint(text, 6.0f);
            this.contentStream.beginText();
            this.contentStream.setFontAndSize(this.font, 6.0f);
            this.contentStream.setTextMatrix(pos, 12.0f);
            this.contentStream.showText(text);
            this.contentStream.endText();
            this.contentStream.addTemplate(this.textBox, pos + width, 12.0f);
        }
    }

    @Override
    final public void onCloseDocument(PdfWriter document, Document context) {
        this.textBox.beginText();
        this.textBox.setFontAndSize(this.font, 6.0f);
        // At close the writer's counter is one past the last page, hence the minus one.
        this.textBox.showText(String.valueOf(document.getPageNumber() - 1));
        this.textBox.endText();
    }
}
