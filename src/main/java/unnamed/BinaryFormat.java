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

public class BinaryFormat { 

    private static int UNSET_VALUE = 1234567;

    private static int DEFAULT_FONT_SIZE = 16;

    private static int  PAGE_WIDTH_POINTS = 2052;

    private static int  PAGE_HEIGHT_POINTS = 1320;

    private Document document;

    private static int LINE_HEIGHT = 10;

    private static final int ALIGN_LEFT = 1; 
    private static final int ALIGN_CENTER = 2;
    private static final int ALIGN_RIGHT = 3;
    private static final int ALIGN_JUSTIFIED = 4;

    public BinaryFormat(Document doc) { 
        this.document = doc;
    }

    private void renderFilePath(String reportfile, 
                                    OutputStream outfile,
                                    Map<String,String> fieldValues,
                                    String userPassword,
                                    int secureFlags)
    throws IOException, PdfException
    { 
        final PdfReader reader = new PdfReader(reportfile);
        renderReader(reader, outfile, fieldValues, null, UNSET_VALUE);
    }

    private void renderInputStream(InputStream reportfile, 
                                    OutputStream outfile,
                                    Map<String,String> fieldValues,
                                    String userPassword,
                                    int secureFlags)
    throws IOException, PdfException
    { 
        final PdfReader reader = new PdfReader(reportfile);
        renderReader(reader, outfile, fieldValues, null, UNSET_VALUE);
    }

    private void renderReader(PdfReader reader, 
                                    OutputStream outfile,
                                    Map<String,String> fieldValues,
                                    String userPassword,
                                    int secureFlags)
    throws PdfException
    {
        final PdfWriterContext writerContext = new PdfWriterContext( reader.getPage(1) );
        
        PdfDocument doc = PdfDocument.create(writerContext, outfile);
        
        // Setup security
        if( secureFlags != UNSET_VALUE )
            doc.setEncryption(true, null, userPassword, secureFlags);
        
        writerContext.open();
        
        PdfContentStream cb = doc.getContent();
        
        writerContext.setPageSize(reader.getPage(1));
        
        writerContext.newPage();
        
        // First get a copy of the form (template) from the document
        PdfTemplate xfc = doc.importPage(reader, 1);
    
        // Draw the template and paint the colored text over it        
        int rotation = reader.getPageRotation(1);
        if( rotation == 90 || rotation == 270 )
            cb.addTemplate(xfc, 0, -1, 1, 0, 0, reader.getPage(1).getHeight());
        else
            cb.addTemplate(xfc, 1, 0, 0, 1, 0, 0);
    
        fillFields(cb, reader, 1, fieldValues);
        
        writerContext.close();
    }
    
    private void renderFileToStream(String fileToRender, 
                                    OutputStream renderedStream,
                                    Map<String,String> fieldValues)
    throws IOException, PdfException
    {
        String userPassword = null;
        int secureFlags = UNSET_VALUE;
        
        renderFilePath(fileToRender, renderedStream, fieldValues, userPassword, secureFlags);
        
    }
    
    private void renderStreamToStream(InputStream fileToRender, 
                                    OutputStream renderedStream,
                                    Map<String,String> fieldValues)
    throws IOException, PdfException
    {
        String userPassword = null;
        int secureFlags = UNSET_VALUE;
        
        renderInputStream(fileToRender, renderedStream, fieldValues, userPassword, secureFlags);
        
    }
    
    private void fillFields(PdfContentStream under, 
                               PdfReader reader, int page, 
                               Map<String,String> fieldValues)
    {
        fillFieldsAll(under, reader, 1, fieldValues, null, null, null);
    }
    
    private void fillFieldsWithAction(PdfContentStream under, 
                               PdfReader reader, int page, 
                               Map<String,String> fieldValues,
                               PageWriterBase action)
    {
        fillFieldsAll(under, reader, page, fieldValues, null, null, action);
    }
    
    final public void fillFieldsWithMaps(PdfContentStream under, 
                               PdfReader reader, int page, 
                               Map fieldValues, 
                               Map fieldFonts,
                               Map fieldColors)
    {
        fillFieldsAll(under, reader, 1, fieldValues, fieldFonts, fieldColors, null);
    }

    
    private void fillFieldsAll(PdfContentStream under, 
                                PdfReader reader, int pagenum, 
                                Map fieldValues,
                                Map<String,PdfFont> fieldFonts,
                                Map<String, Color> fieldColors,
                                PageWriterBase action)
    {
        final Position root = new Position( document.getRootElement() ); 

        RangeInfo defaults = readDefaults(root);

        final List fields = root.getChildren("Field");
        
        final Iterator i = fields.iterator();
        
        while(i.hasNext())
        { 
            final Position field = (Position)i.next();
         
            final Position fieldNode = field;
            
            if( fieldNode.getAttribute("isPhrase", "false").equals("true") )
            {   
                // Flow a phrase through a text column
                TextChunk aPhrase;

                final TextChunk aValue = (TextChunk)fieldValues.get(fieldNode.getChild("Name").getText());
                final Position sample = fieldNode.getChild("Sample");

                if( aValue==null && sample==null )
                    continue;
                
                if( aValue != null )
                    aPhrase = aValue;
                else
                    aPhrase = new TextChunk(sample.getText() );

                final TextColumn aColText = new TextColumn(under);
                aColText.addText(aPhrase);

                int nextret = 0;

                while( (nextret & 0x1) == 0 )
                {
                    nextret = drawColumnText(reader, pagenum, fieldNode, defaults, aColText);

                    if( (nextret & 0x2) != 0 && action != null )
                    { 
                        // the column is full, let the action paint the page
                        action.paintPage(under, reader, pagenum);
                    }
                }
            }
            else
            { 
                String value = (String)fieldValues.get(fieldNode.getChild("Name").getText());
                
                PdfFont aPdfFont = null;
                if( fieldFonts != null )
                    aPdfFont = (PdfFont)fieldFonts.get(fieldNode.getChild("Name").getText());
                
                Color aColor = null;
                if( fieldColors != null )
                    aColor = (Color)fieldColors.get(fieldNode.getChild("Name").getText());
                
                if( fieldNode.getAttribute("isImage", "false").equals("true") )
                { 
                    // paint an image 
                    PdfImage image = PdfImage.create(FileUtils.readBytes(new File(value.trim())));
                    drawImage(under, reader, pagenum, fieldNode, defaults, image);
                }
                else if( fieldNode.getAttribute("isBarcode", "false").equals("true") )
                { 
                    // convert the string into a barcode
                    
                    drawBarcode(under, reader, pagenum, fieldNode, defaults, value);
                }
                else if( fieldNode.getAttribute("isWrap", "false").equals("true") )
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
    
        private void drawText(PdfContentStream canvas, PdfReader reader, int pagenum, 
                Position field, RangeInfo ore,
                String value, PdfFont font, Color color)
    { 
        if( value != null && value.trim().equals("") )
            return;
        
        final Position sample = field.getChild("Sample");
        if( value == null && sample == null )
            return;

        final Position width = field.getChild("Width");
        final int  box_width = NamedValue.toIntValue(width.getValue());
        
        final Position height = field.getChild("Height");
        final int  box_height = NamedValue.toIntValue(height.getValue());
        
        final Position fontsize = field.getChildOrDefault("FontSize", ore.end);
        final int  the_font_size = NamedValue.toIntValue(fontsize.getValue());
        
        final PdfFont myFont;
        
        if( font != null )
        { 
            myFont = font;
        }
        else
        { 
            final Position fontname = field.getChildOrDefault("Font", ore.start);
            final String  font_name = fontname.getText();
            
            myFont = PdfFont.createFont(font_name, "Cp1252", false);
        }
        
        final PdfTextObject cs = canvas.createTextObject(box_width, box_height);
        cs.beginText();
        cs.setFontAndSize(myFont, the_font_size);
        
        if( color != null )
            cs.setFillColor(color);
        
        final String fval = formatValue( (value == null ? sample.getText() : value), 
                field.getChild("Type").getText(), 
                field.getChild("Format") != null ? field.getChild("Format").getText() : null );
        
        int alignment = alignmentCode(field.getChild("HAlign"));

        // text alignment codes: 0 left, 1 center, 2 right
        switch(alignment)
        { 
        case ALIGN_LEFT : 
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
        
        final PdfPage thePage = reader.getPage(pagenum);
        
        final Position x = field.getChild("X");
        int ox = NamedValue.toIntValue(x.getValue());
        
        ox = ox * ore.startIndex;
        
        final Position y = field.getChild("Y");
        int oy = NamedValue.toIntValue(y.getValue());
        int establishedHeight = (int)thePage.getHeight();
        oy = (establishedHeight - oy - LINE_HEIGHT) * ore.endIndex;
        
        canvas.addTextObject(cs, ox, oy);

    }
    
    private void drawWrappedText(PdfContentStream canvas, PdfReader reader, int pagenum, 
            Position field, RangeInfo ore,
            String value, PdfFont font)
{ 
    if( value != null && value.trim().equals("") )
        return;
    
    final Position sample = field.getChild("Sample");
    if( value == null && sample == null )
        return;

    final Position width = field.getChild("Width");
    final int  box_width = NamedValue.toIntValue(width.getValue());
    
    final Position height = field.getChild("Height");
    final int  box_height = NamedValue.toIntValue(height.getValue());
    
    final Position fontsize = field.getChildOrDefault("FontSize", ore.end);
    final int  the_font_size = NamedValue.toIntValue(fontsize.getValue());
    
    final PdfFont myFont;
    
    final Position fontname = field.getChildOrDefault("Font", ore.start);
    final String  font_name = fontname.getText();
    
    if( font != null )
    { 
        myFont = font;
    }
    else
    { 
        myFont = PdfFont.createFont(font_name, "Cp1252", false);
    }
    
    FontStyle font_style = new FontStyle(myFont, the_font_size, 0);

    
    final String fval = formatValue( (value == null ? sample.getText() : value), 
            field.getChild("Type").getText(), 
            field.getChild("Format") != null ? field.getChild("Format").getText() : null );
    
    
    // Y in the form is measured from the top of the page
    
    final PdfPage thePage = reader.getPage(pagenum);
    
    final TextColumn col = new TextColumn(canvas);
    
    final Position x = field.getChild("X");
    int ox = NamedValue.toIntValue(x.getValue());
    
    ox = ox * ore.startIndex;
    
    final Position y = field.getChild("Y");
    int oy = NamedValue.toIntValue(y.getValue());
    int establishedHeight = (int)thePage.getHeight();
    oy = (establishedHeight - oy - LINE_HEIGHT) * ore.endIndex;

    col.addText(new TextChunk(fval, font_style));        
    
    int alignment = alignmentCode(field.getChild("HAlign"));

    // column alignment codes: 0 left, 1 center, 2 right
    switch(alignment)
    { 
    case ALIGN_LEFT : 
        col.setColumn(ox, oy, ox + box_width, (oy-box_height), the_font_size+1, 0);
        break;
    
    case ALIGN_RIGHT : 
        col.setColumn(ox, oy, ox + box_width, (oy-box_height), the_font_size+1, 2);
        break;

    case ALIGN_CENTER : 
        col.setColumn(ox, oy, ox + box_width, (oy-box_height), the_font_size+1, 1);
        break;
        
    default :
    }
    
    int itRan = col.render();
    if( (itRan & 0x2) != 0 )
    { 
        System.err.println("No more column!!");
    }
}

    private static void drawImage(PdfContentStream under, 
            PdfReader reader, int pagenum, Position field, RangeInfo ore,
            PdfImage image)
    {
        
        final Position width = field.getChild("Width");
        final int  box_width = NamedValue.toIntValue(width.getValue());
        
        final Position height = field.getChild("Height");
        final int  box_height = NamedValue.toIntValue(height.getValue());
        
        // Y in the form is measured from the top of the page
        
        final PdfPage thePage = reader.getPage(pagenum);
        
        final Position x = field.getChild("X");
        int ox = NamedValue.toIntValue(x.getValue());
        
        ox = ox * ore.startIndex;
        
        final Position y = field.getChild("Y");
        int oy = NamedValue.toIntValue(y.getValue());
        float establishedHeight = thePage.getHeight();
        float top = (establishedHeight - oy - LINE_HEIGHT) * ore.endIndex;
        
        under.addImage(image, box_width, 0, 0, box_height, ox, top);
    }

    private void drawBarcode(PdfContentStream under, 
            PdfReader reader, int pagenum, Position field, RangeInfo ore,
            String value)
    { 
        BarcodeBuilder bre = new BarcodeBuilder( );
        bre.setCode(value);
        
        final PdfImage img = bre.createImage(under, null, null);
        
        drawImage(under, reader, pagenum, field, ore, img );
    }

    private int drawColumnText(PdfReader reader, int pagenum, 
            Position field, RangeInfo ore,
            TextColumn aColText)
    {
        Position node = null;
        
        node = field.getChild("Width");
        final int  box_width = NamedValue.toIntValue(node.getValue());
        
        node = field.getChild("Height");
        final int  box_height = NamedValue.toIntValue(node.getValue());
        
        node = field.getChild("Leading");
        final int  leading = NamedValue.toIntValue(node.getValue());

        int align = alignmentCode(field.getChild("HAlign"));
        
        // column alignment codes: 0 left, 1 center, 2 right, 3 justified
        switch(align)
        { 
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
        
        final PdfPage thePage = reader.getPage(pagenum);
        
        final Position x = field.getChild("X");
        int ox = NamedValue.toIntValue(x.getValue());
        
        ox = ox * ore.startIndex;
        
        final Position y = field.getChild("Y");
        int oy = NamedValue.toIntValue(y.getValue());
        int establishedHeight = (int)thePage.getHeight();
        oy = (establishedHeight - oy - LINE_HEIGHT) * ore.endIndex;

        aColText.setColumn(
                ( ox ),
                ( oy - box_height), 
                ( ox + box_width  ), 
                ( oy ),
                leading, 
                align);
        
        return aColText.render();
    }
    
    // Supply this to convert between constant values and strings
    private static int alignmentCode(Position node )
    {
        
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
    static private RangeInfo readDefaults(Position node )
    { 
        RangeInfo ore = new RangeInfo();
        
        ore.end = node.getChild("FontSize");
        ore.start = node.getChild("Font");
        
        if( node.getChild("X_Factor") != null )
        { 
            Position x = node.getChild("X_Factor");
            ore.startIndex = NamedValue.toIntValue(x.getValue());
        }
        else
            ore.startIndex = 1;
        
        if( node.getChild("Y_Factor") != null )
        { 
            Position y = node.getChild("Y_Factor");
            ore.endIndex = NamedValue.toIntValue(y.getValue());
        }
        else
            ore.endIndex = 1;
        
        return ore;
    }
    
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
