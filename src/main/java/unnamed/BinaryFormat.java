/*
 * Stamps values onto page 1 of an existing PDF form, driven by an XML layout held as a JDOM
 * document. A render entry point opens the PDF with iText's PdfReader and copies its first page as
 * a template into a new PdfWriter output. fillFieldsAll then walks each Field element of the
 * layout root and sends it to a drawer: phrases flowing through a column, images, Code 128
 * barcodes, wrapped text or single-line text. Each drawer turns the field's top-based X and Y into
 * PDF coordinates the same way, scaled by the X_Factor and Y_Factor that readDefaults reads once
 * per pass. Static helpers also turn bytes into chars and strings.
 */
package unnamed;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.text.NumberFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jdom.Document;
import org.jdom.Element;

import com.lowagie.text.*;
import com.lowagie.text.pdf.*;

public class BinaryFormat { 

    /**
     * Sentinel for secureFlags that means no encryption; renderReader calls setEncryption only
     * when the flags differ from it.
     */
    private static int UNSET_VALUE = 1234567;

    private static int DEFAULT_FONT_SIZE = 16;

    private static int  PAGE_WIDTH_POINTS = 2052;

    private static int  PAGE_HEIGHT_POINTS = 1320;

    /**
     * Layout whose root holds the Field elements and the page-wide defaults; every fill pass reads
     * it afresh, so changes to it show on the next render.
     */
    private Document document;

    /**
     * Offset in points subtracted when each field's Y is flipped, and the baseline height used
     * inside single-line text templates.
     */
    private static int LINE_HEIGHT = 10;

    /**
     * Internal alignment codes returned by alignmentCode; each drawer maps them to iText's own
     * numbering, where left is 0, center 1, right 2 and justified 3.
     */
    private static final int ALIGN_LEFT = 1; 
    private static final int ALIGN_CENTER = 2;
    private static final int ALIGN_RIGHT = 3;
    private static final int ALIGN_JUSTIFIED = 4;

    /**
     * The layout document is kept as given and read again on every render, so it must be non-null
     * before any render call.
     */
    public BinaryFormat(Document doc) { 
        this.document = doc;
    }

    private void renderFilePath(String reportfile, 
                                    OutputStream outfile,
                                    Map<String,String> fieldValues,
                                    String userPassword,
                                    int secureFlags)
    throws IOException, DocumentException
    { 
        // Opens the PDF at the given path; a missing or malformed file raises IOException before
        // anything is written to the output.
        final PdfReader reader = new PdfReader(reportfile);
        renderReader(reader, outfile, fieldValues, null, UNSET_VALUE);
    }

    private void renderInputStream(InputStream reportfile, 
                                    OutputStream outfile,
                                    Map<String,String> fieldValues,
                                    String userPassword,
                                    int secureFlags)
    throws IOException, DocumentException
    { 
        // Reads the template PDF from the stream; the rest of the work is shared with
        // renderFilePath through renderReader.
        final PdfReader reader = new PdfReader(reportfile);
        renderReader(reader, outfile, fieldValues, null, UNSET_VALUE);
    }

    /**
     * Copies page 1 of the reader into a new one-page document written to outfile and paints the
     * field values over it; other pages of the source are not copied, and the output is complete
     * only once close has run at the end.
     */
    private void renderReader(PdfReader reader, 
                                    OutputStream outfile,
                                    Map<String,String> fieldValues,
                                    String userPassword,
                                    int secureFlags)
    throws DocumentException, IOException
    {
        // The output page takes the rotated size of the source's first page, so landscape forms
        // keep their shape.
        final com.lowagie.text.Document writerContext = new com.lowagie.text.Document( reader.getPageSizeWithRotation(1) );
        
        // The writer must be tied to the document before open, and setEncryption below must also
        // run before open, because iText fixes encryption when the document opens.
        PdfWriter doc = PdfWriter.getInstance(writerContext, outfile);
        
        // Setup security
        if( secureFlags != UNSET_VALUE )
            doc.setEncryption(true, userPassword, null, secureFlags);
        
        writerContext.open();
        
        PdfContentByte cb = doc.getDirectContent();
        
        // Setting the size again and starting a new page makes the page that receives the direct
        // content use the source's rotated size.
        writerContext.setPageSize(reader.getPageSizeWithRotation(1));
        
        writerContext.newPage();
        
        // First get a copy of the form (template) from the document
        PdfTemplate xfc = doc.getImportedPage(reader, 1);
    
        // Draw the template and paint the colored text over it        
        int rotation = reader.getPageRotation(1);
        // For a page turned 90 or 270 degrees, the matrix maps each template point (x, y) to (y,
        // height - x): the page turns a quarter and is lifted by the rotated height back into
        // view. For example, on a rotated page 612 points high the template's origin lands at
        // y=612. Other rotations draw the template unchanged.
        if( rotation == 90 || rotation == 270 )
            cb.addTemplate(xfc, 0, -1, 1, 0, 0, reader.getPageSizeWithRotation(1).getHeight());
        else
            cb.addTemplate(xfc, 1, 0, 0, 1, 0, 0);
    
        // Fields are drawn after the template, so they sit on top of it.
        fillFields(cb, reader, 1, fieldValues);
        
        // Closing the document finishes the PDF in outfile.
        writerContext.close();
    }
    
    /**
     * Public entry point: reads the PDF at fileToRender and writes the filled, unencrypted copy to
     * renderedStream, which holds the whole PDF when this returns.
     */
    public void renderFileToStream(String fileToRender, 
                                    OutputStream renderedStream,
                                    Map<String,String> fieldValues)
    throws IOException, DocumentException
    {
        renderFilePath(fileToRender, renderedStream, fieldValues, null, UNSET_VALUE);
        
    }
    
    private void renderStreamToStream(InputStream fileToRender, 
                                    OutputStream renderedStream,
                                    Map<String,String> fieldValues)
    throws IOException, DocumentException
    {
        renderInputStream(fileToRender, renderedStream, fieldValues, null, UNSET_VALUE);
        
    }
    
    private void fillFields(PdfContentByte under, 
                               PdfReader reader, int page, 
                               Map<String,String> fieldValues) throws DocumentException, IOException
    {
        // Fills page 1 using the layout's own fonts, with no color overrides and no page action.
        fillFieldsAll(under, reader, 1, fieldValues, null, null, null);
    }
    
    /**
     * Like fillFields but passes action, which the phrase loop calls each time a column fills
     * while text remains.
     */
    private void fillFieldsWithAction(PdfContentByte under, 
                               PdfReader reader, int page, 
                               Map<String,String> fieldValues,
                               PageWriterBase action) throws DocumentException, IOException
    {
        fillFieldsAll(under, reader, page, fieldValues, null, null, action);
    }
    
    /**
     * Public variant that takes per-field overrides keyed by the Name text: fieldFonts supplies
     * BaseFont objects and fieldColors AWT colors. Plain text fields use both; wrapped text uses
     * only the font.
     */
    final public void fillFieldsWithMaps(PdfContentByte under, 
                               PdfReader reader, int page, 
                               Map fieldValues, 
                               Map fieldFonts,
                               Map fieldColors) throws DocumentException, IOException
    {
        fillFieldsAll(under, reader, 1, fieldValues, fieldFonts, fieldColors, null);
    }

    
    /**
     * Each Field element is handled in document order, so later fields paint over earlier ones
     * where they overlap. Values are looked up by the text of the field's Name child. Phrase
     * fields expect a Phrase in fieldValues and all others a String; a value of the wrong type
     * fails with ClassCastException.
     */
    private void fillFieldsAll(PdfContentByte under, 
                                PdfReader reader, int pagenum, 
                                Map fieldValues,
                                Map<String,BaseFont> fieldFonts,
                                Map<String, Color> fieldColors,
                                PageWriterBase action) throws DocumentException, IOException
    {
        final Element root = document.getRootElement(); 

        // The root-level Font, FontSize, X_Factor and Y_Factor are read once per pass and shared
        // by every field.
        RangeInfo defaults = readDefaults(root);

        final List fields = root.getChildren("Field");
        
        final Iterator i = fields.iterator();
        
        while(i.hasNext())
        { 
            final Element fieldNode = (Element)i.next();
            
            // Flags are tested in turn: isPhrase first, then isImage, isBarcode and isWrap. Only
            // the first flag whose text is exactly true applies; any other text counts as false.
            if( fieldNode.getAttributeValue("isPhrase", "false").equals("true") )
            {   
                // Flow a phrase through a text column
                Phrase aPhrase;

                final Phrase aValue = (Phrase)fieldValues.get(fieldNode.getChild("Name").getText());
                final Element sample = fieldNode.getChild("Sample");

                // With neither a value nor a Sample the phrase field is skipped; a supplied Phrase
                // takes precedence over the Sample text.
                if( aValue==null && sample==null )
                    continue;
                
                if( aValue != null )
                    aPhrase = aValue;
                else
                    aPhrase = new Phrase(sample.getText() );

                final ColumnText aColText = new ColumnText(under);
                aColText.addText(aPhrase);

                // nextret starts at 0, so the loop body runs at least once.
                int nextret = 0;

                // go() sets bit 0x1 once all text is placed and bit 0x2 when the column is full
                // with text left over; the loop repeats until the first bit appears.
                while( (nextret & 0x1) == 0 )
                {
                    nextret = drawColumnText(reader, pagenum, fieldNode, defaults, aColText);

                    if( (nextret & 0x2) != 0 )
                    { 
                        // The loop stops when no action can handle the overflow, or when the
                        // column took no lines at all, because retrying the same rectangle could
                        // then never make progress. Otherwise the remaining text is laid out again
                        // in the same rectangle after paintPage.
                        if( action == null || aColText.getLinesWritten() == 0 )
                            break;
                        // the column is full, let the action paint the page
                        action.paintPage(under, reader, pagenum);
                    }
                }
            }
            else
            { 
                // Value, font and color are each looked up by the Name text; a field absent from a
                // map gets null and falls back to its Sample and the layout's font.
                String value = (String)fieldValues.get(fieldNode.getChild("Name").getText());
                
                BaseFont aPdfFont = null;
                if( fieldFonts != null )
                    aPdfFont = fieldFonts.get(fieldNode.getChild("Name").getText());
                
                Color aColor = null;
                if( fieldColors != null )
                    aColor = fieldColors.get(fieldNode.getChild("Name").getText());
                
                if( fieldNode.getAttributeValue("isImage", "false").equals("true") )
                { 
                    // paint an image 
                    Image image = Image.getInstance(FileUtils.readBytes(new File(value.trim())));
                    // The value must be a non-null file path; surrounding whitespace is trimmed
                    // and the file's bytes are handed to iText to decode.
                    drawImage(under, reader, pagenum, fieldNode, defaults, image);
                }
                else if( fieldNode.getAttributeValue("isBarcode", "false").equals("true") )
                { 
                    // convert the string into a barcode
                    
                    drawBarcode(under, reader, pagenum, fieldNode, defaults, value);
                }
                else if( fieldNode.getAttributeValue("isWrap", "false").equals("true") )
                {
                    // here we want to present a block of text and have
                    // word wrap occur.
                    drawWrappedText(under, reader, pagenum, fieldNode, defaults, value, aPdfFont);
                }
                else
                    drawText(under, reader, pagenum, fieldNode, defaults, value, aPdfFont, aColor);
            }
        } // end loop
    }
    
        /**
         * Draws one line of text into a template the size of the field's box and places that
         * template at the field's position. An all-blank value draws nothing, a null value falls
         * back to the Sample text, and with neither nothing is drawn.
         */
        private void drawText(PdfContentByte canvas, PdfReader reader, int pagenum, 
                Element field, RangeInfo ore,
                String value, BaseFont font, Color color) throws DocumentException, IOException
    { 
        if( value != null && value.trim().equals("") )
            return;
        
        final Element sample = field.getChild("Sample");
        if( value == null && sample == null )
            return;

        // The Width, Height, X, Y and Type children are required here; a missing one raises
        // NullPointerException.
        final Element width = field.getChild("Width");
        final int  box_width = ListUtils2.toIntValue(width.getValue());
        
        final Element height = field.getChild("Height");
        final int  box_height = ListUtils2.toIntValue(height.getValue());
        
        // A field's own FontSize and Font take precedence over the root-level defaults kept in
        // ore.end and ore.start.
        final Element fontsize = field.getChild("FontSize") != null ? field.getChild("FontSize") : ore.end;
        final int  the_font_size = ListUtils2.toIntValue(fontsize.getValue());
        
        final BaseFont myFont;
        
        if( font != null )
        { 
            myFont = font;
        }
        else
        { 
            final Element fontname = field.getChild("Font") != null ? field.getChild("Font") : ore.start;
            final String  font_name = fontname.getText();
            
            // A font loaded by name is created with Cp1252 encoding and is not embedded.
            myFont = BaseFont.createFont(font_name, "Cp1252", false);
        }
        
        final PdfTemplate cs = canvas.createTemplate(box_width, box_height);
        cs.beginText();
        cs.setFontAndSize(myFont, the_font_size);
        
        if( color != null )
            cs.setColorFill(color);
        
        // formatValue runs on the Sample text too, so a Sample under Type N or D must parse like a
        // real value.
        final String fval = formatValue( (value == null ? sample.getText() : value), 
                field.getChild("Type").getText(), 
                field.getChild("Format") != null ? field.getChild("Format").getText() : null );
        
        int alignment = alignmentCode(field.getChild("HAlign"));

        // text alignment codes: 0 left, 1 center, 2 right
        switch(alignment)
        { 
        case ALIGN_LEFT : 
            // The baseline sits LINE_HEIGHT points above the template's bottom. Right alignment
            // anchors at box_width and center at box_width/2; for example, a 120-point box centers
            // its text on x=60.
            cs.showTextAligned( 0, fval, 0, LINE_HEIGHT, 0);
            break;
        
        case ALIGN_RIGHT : 
            cs.showTextAligned( 2, fval, box_width, LINE_HEIGHT, 0 );
            break;

        case ALIGN_CENTER : 
            cs.showTextAligned( 1, fval, box_width/2, LINE_HEIGHT, 0 );
            break;
            
        default :
        }
        
        cs.endText();
        
        // Y in the form is measured from the top of the page
        
        final Rectangle thePage = reader.getPageSizeWithRotation(pagenum);
        
        final Element x = field.getChild("X");
        int ox = ListUtils2.toIntValue(x.getValue());
        
        // X is multiplied by the X factor; for example, X=50 with X_Factor 2 gives 100.
        ox = ox * ore.startIndex;
        
        final Element y = field.getChild("Y");
        int oy = ListUtils2.toIntValue(y.getValue());
        int establishedHeight = (int)thePage.getHeight();
        // Y counts down from the page top, so it is flipped here. On a 792-point page with Y=100
        // and Y_Factor 1 the template goes at 792-100-10=682. The factor multiplies the flipped
        // result, not Y itself.
        oy = (establishedHeight - oy - LINE_HEIGHT) * ore.endIndex;
        
        // The template's lower-left corner lands at (ox, oy), so its text baseline ends up
        // LINE_HEIGHT above oy.
        canvas.addTemplate(cs, ox, oy);

    }
    
    /**
     * Lays the formatted value out in a column inside the field's box so long text breaks into
     * lines, with leading of font size plus one point. Blank, null and Sample values are handled
     * as in drawText.
     */
    private void drawWrappedText(PdfContentByte canvas, PdfReader reader, int pagenum, 
            Element field, RangeInfo ore,
            String value, BaseFont font) throws DocumentException, IOException
{ 
    if( value != null && value.trim().equals("") )
        return;
    
    final Element sample = field.getChild("Sample");
    if( value == null && sample == null )
        return;

    final Element width = field.getChild("Width");
    final int  box_width = ListUtils2.toIntValue(width.getValue());
    
    final Element height = field.getChild("Height");
    final int  box_height = ListUtils2.toIntValue(height.getValue());
    
    final Element fontsize = field.getChild("FontSize") != null ? field.getChild("FontSize") : ore.end;
    final int  the_font_size = ListUtils2.toIntValue(fontsize.getValue());
    
    final BaseFont myFont;
    
    // The font name is read even when a font override is passed, so either a Font child or a root
    // default must exist in every case.
    final Element fontname = field.getChild("Font") != null ? field.getChild("Font") : ore.start;
    final String  font_name = fontname.getText();
    
    if( font != null )
    { 
        myFont = font;
    }
    else
    { 
        myFont = BaseFont.createFont(font_name, "Cp1252", false);
    }
    
    // Style 0 is iText's normal style.
    Font font_style = new Font(myFont, the_font_size, 0);

    
    final String fval = formatValue( (value == null ? sample.getText() : value), 
            field.getChild("Type").getText(), 
            field.getChild("Format") != null ? field.getChild("Format").getText() : null );
    
    
    // Y in the form is measured from the top of the page
    
    final Rectangle thePage = reader.getPageSizeWithRotation(pagenum);
    
    final ColumnText col = new ColumnText(canvas);
    
    final Element x = field.getChild("X");
    int ox = ListUtils2.toIntValue(x.getValue());
    
    ox = ox * ore.startIndex;
    
    final Element y = field.getChild("Y");
    int oy = ListUtils2.toIntValue(y.getValue());
    int establishedHeight = (int)thePage.getHeight();
    oy = (establishedHeight - oy - LINE_HEIGHT) * ore.endIndex;

    col.addText(new Phrase(fval, font_style));        
    
    int alignment = alignmentCode(field.getChild("HAlign"));

    // column alignment codes: 0 left, 1 center, 2 right, 3 justified
    switch(alignment)
    { 
    case ALIGN_LEFT : 
        // The column runs from the flipped Y down by box_height. For example, oy=682 and Height 40
        // give a column between 682 and 642, with leading 13 for a 12-point font.
        col.setSimpleColumn(ox, oy, ox + box_width, (oy-box_height), the_font_size+1, 0);
        break;
    
    case ALIGN_RIGHT : 
        col.setSimpleColumn(ox, oy, ox + box_width, (oy-box_height), the_font_size+1, 2);
        break;

    case ALIGN_CENTER : 
        col.setSimpleColumn(ox, oy, ox + box_width, (oy-box_height), the_font_size+1, 1);
        break;

    case ALIGN_JUSTIFIED : 
        col.setSimpleColumn(ox, oy, ox + box_width, (oy-box_height), the_font_size+1, 3);
        break;
        
    default :
    }
    
    // Text that does not fit is dropped after the message on standard error; only this one column
    // is drawn.
    int itRan = col.go();
    if( (itRan & 0x2) != 0 )
    { 
        System.err.println("No more column!!");
    }
}

    /**
     * Scales the image to exactly Width by Height points, without keeping its aspect ratio, with
     * its lower-left corner at the converted X and Y.
     */
    private static void drawImage(PdfContentByte under, 
            PdfReader reader, int pagenum, Element field, RangeInfo ore,
            Image image) throws DocumentException, IOException
    {
        
        final Element width = field.getChild("Width");
        final int  box_width = ListUtils2.toIntValue(width.getValue());
        
        final Element height = field.getChild("Height");
        final int  box_height = ListUtils2.toIntValue(height.getValue());
        
        // Y in the form is measured from the top of the page
        
        final Rectangle thePage = reader.getPageSizeWithRotation(pagenum);
        
        final Element x = field.getChild("X");
        int ox = ListUtils2.toIntValue(x.getValue());
        
        ox = ox * ore.startIndex;
        
        final Element y = field.getChild("Y");
        int oy = ListUtils2.toIntValue(y.getValue());
        // Float arithmetic here, unlike in the text drawers, keeps any fractional part of the page
        // height.
        float establishedHeight = thePage.getHeight();
        float top = (establishedHeight - oy - LINE_HEIGHT) * ore.endIndex;
        
        under.addImage(image, box_width, 0, 0, box_height, ox, top);
    }

    private void drawBarcode(PdfContentByte under, 
            PdfReader reader, int pagenum, Element field, RangeInfo ore,
            String value) throws DocumentException, IOException
    { 
        // Encodes the value as a Code 128 barcode image in iText's default colors, then places it
        // like any image field.
        Barcode128 bre = new Barcode128( );
        bre.setCode(value);
        
        final Image img = bre.createImageWithBarcode(under, null, null);
        
        drawImage(under, reader, pagenum, field, ore, img );
    }

    /**
     * Sets the column rectangle for one phrase field and runs go, returning its status bits to the
     * loop in fillFieldsAll. The rectangle spans from oy - Height up to oy, and a Leading child is
     * required.
     */
    private int drawColumnText(PdfReader reader, int pagenum, 
            Element field, RangeInfo ore,
            ColumnText aColText) throws DocumentException, IOException
    {
        Element node = null;
        
        node = field.getChild("Width");
        final int  box_width = ListUtils2.toIntValue(node.getValue());
        
        node = field.getChild("Height");
        final int  box_height = ListUtils2.toIntValue(node.getValue());
        
        node = field.getChild("Leading");
        final int  leading = ListUtils2.toIntValue(node.getValue());

        int align = alignmentCode(field.getChild("HAlign"));
        
        // column alignment codes: 0 left, 1 center, 2 right, 3 justified
        switch(align)
        { 
        // Converts the internal codes 1 to 4 into iText's column alignment values.
        case ALIGN_LEFT : 
            align = 0;
            break;
        
        case ALIGN_RIGHT : 
            align = 2; 
            break;

        case ALIGN_CENTER : 
            align = 1; 
            break;

        case ALIGN_JUSTIFIED : 
            align = 3;
            break;
            
        default :
        }

        // Y in the form is measured from the top of the page
        
        final Rectangle thePage = reader.getPageSizeWithRotation(pagenum);
        
        final Element x = field.getChild("X");
        int ox = ListUtils2.toIntValue(x.getValue());
        
        ox = ox * ore.startIndex;
        
        final Element y = field.getChild("Y");
        int oy = ListUtils2.toIntValue(y.getValue());
        int establishedHeight = (int)thePage.getHeight();
        oy = (establishedHeight - oy - LINE_HEIGHT) * ore.endIndex;

        aColText.setSimpleColumn(
                ( ox ),
                ( oy - box_height), 
                ( ox + box_width  ), 
                ( oy ),
                leading, 
                align);
        
        // Each call places as much of the text in aColText as fits; a later call continues with
        // the remaining text.
        return aColText.go();
    }
    
    // Supply this to convert between constant values and strings
    private static int alignmentCode(Element node )
    {
        
        // A missing HAlign means left. The text must be exactly L, R, C or J, case-sensitive and
        // without spaces; any other text also gives left.
        if( node == null )
            return ALIGN_LEFT;
        
        final String alignStr = node.getText();
        
        if( alignStr.equals("L") )
            return ALIGN_LEFT;
        
        if( alignStr.equals("R") )
            return ALIGN_RIGHT;
        
        if( alignStr.equals("C") )
            return ALIGN_CENTER;

        if( alignStr.equals("J") )
            return ALIGN_JUSTIFIED;
        
        return ALIGN_LEFT;
    }

    private static String formatValue(String value, String type, String format)
    {
        // Type S, a missing type and any unknown type return the text unchanged. N parses a
        // double, so non-numeric text throws NumberFormatException, and formats it with the
        // NumberFormat that IndexFormatter returns for the Format pattern. D parses and reprints
        // the value through MutableDate with the same Format.
        if( type == null || type.equals("S") )
            return value;
        
        if( type.equals("N") )
        { 
            double dval = Double.parseDouble( value );
            
            NumberFormat fmt = IndexFormatter.getFormat(format, true);
            
            return fmt.format(dval);
        }
        
        if( type.equals("D") )
        { 
            MutableDate df = new MutableDate(value, format);
            return df.format2(format);
        }
        
        return value;
    }
    
    // Convenience method
    static private RangeInfo readDefaults(Element node )
    { 
        RangeInfo ore = new RangeInfo();
        
        // The root's FontSize is kept in end and its Font in start; either may be null, in which
        // case every field must carry its own.
        ore.end = node.getChild("FontSize");
        ore.start = node.getChild("Font");
        
        // A missing X_Factor or Y_Factor gives 1, which leaves coordinates unscaled.
        if( node.getChild("X_Factor") != null )
        { 
            Element x = node.getChild("X_Factor");
            ore.startIndex = ListUtils2.toIntValue(x.getValue());
        }
        else
            ore.startIndex = 1;
        
        if( node.getChild("Y_Factor") != null )
        { 
            Element y = node.getChild("Y_Factor");
            ore.endIndex = ListUtils2.toIntValue(y.getValue());
        }
        else
            ore.endIndex = 1;
        
        return ore;
    }
    
    /**
     * Maps a byte to the char with its unsigned value: negative bytes gain 256, so -1 becomes 255
     * and -128 becomes 128.
     */
    public static char toChar(byte b)
    { 
        if( b < 0 )
        { 
            return (char)( 0xFF + 1 + b );
        }
        else
            return (char)b;
    }
    
    public static char[] toChars(byte[] bytes)
    { 
        return toCharsRange(bytes, 0, bytes.length);
    }
    
    /**
     * Here e is a count, not an end index: the method reads e bytes starting at s into an array of
     * length e, so s+e must not exceed the array length.
     */
    public static char[] toCharsRange(byte[] bytes, int s, int e)
    { 
        char[] chars = new char[e];

        for( int i = 0; i < e; i++ )
            chars[i] = toChar( bytes[s+i] );
        
        return chars;
    }
    
    public static String bytesToString(byte[] bytes)
    { 
        return new String(toChars(bytes));
    }
    
    /**
     * When the encoding name is unknown, this falls back to the unsigned byte-to-char mapping of
     * toChar instead of throwing.
     */
    public static String decodeBytes(byte[] bytes, String encoding) 
    { 
        try { 
            return new String(bytes, encoding);
        }
        catch(UnsupportedEncodingException e)
        { 
            return bytesToString(bytes);
        }
    }
    
    static private String decodeBytesRange(byte[] bytes, int s, int e)
    { 
        return new String(toCharsRange(bytes, s, e));
    }

    private BinaryFormat()
    {
    }
}
