/*
 * Turns one group-field XML element into the definition of a repeating group of fixed-width
 * fields. The constructor reads the attributes and the direct "field" children, then derives the
 * length of one occurrence and of all occurrences. Those derived lengths are read later through
 * the getters when message and test-file lengths are computed. It also has helpers that build a
 * typed parameter list and load a classpath resource as bytes, an icon or an image.
 */
package unnamed;

import java.awt.Image;
import java.awt.Toolkit;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.ImageIcon;

import org.jdom.DataConversionException;
import org.jdom.Element;

public class GroupFieldDef 
{
  /**
   * Put in front of the class name as capitalized by BeanTextUtil, so every group class name
   * begins with "Inner".
   */
  private static String PREFIX = "Inner";
  private String name;
  private int maxOccurs;
  private String className;
  private String description;
  private boolean hasMoreEntriesFlag;
  private Collection fields;
  private int elementLength;
  private int totalLength;
  private boolean startsWithNewLine = false;
  /**
   * Counts the characters of the raw attribute text, not the digits of the parsed value, so "005"
   * gives 3 while maxOccurs is 5.
   */
  private int maxOccursLength;

  public GroupFieldDef(Element element) throws DataConversionException
  {
    this.name = element.getAttributeValue("name");
    // JDOM's getIntValue throws DataConversionException when the attribute text is not an integer.
    this.maxOccurs = element.getAttribute("maxOccurs").getIntValue();
    this.maxOccursLength = element.getAttributeValue("maxOccurs").length();
    System.out.println("_numOccursLength = " + this.maxOccursLength);
    this.className = element.getAttributeValue("className");
    this.description = element.getAttributeValue("description");
    // When the attribute is absent the flag keeps the default false.
    if (element.getAttribute("hasMoreEntriesFlag") != null)
    {
      this.hasMoreEntriesFlag = element.getAttribute("hasMoreEntriesFlag").getBooleanValue();
    }
    // These three steps must stay in this order: each one reads the field set by the step before
    // it.
    this.fields = GroupFieldDef.readFields(element);
    this.elementLength = sumFieldLengths();
    this.totalLength = computeTotalLength();
    // When the attribute is absent the field keeps its initializer value, false.
    if (element.getAttribute("startsWithNewLine") != null)
    {
      this.startsWithNewLine = element.getAttribute("startsWithNewLine").getBooleanValue();
    }
  }

  private static Collection readFields(Element parent)
  {
    Collection fields = new ArrayList();

    // Takes only the direct children named "field", in document order, so the lengths and
    // parameters follow the XML order.
    List children = parent.getChildren("field");
    for (Iterator i = children.iterator(); i.hasNext();)
    {
      fields.add(new FieldDefinition((Element) i.next()));
    }

    return fields;
  }

  /**
   * Adds the declared widths of all fields, so fields of widths 10, 5 and 8 give 23; an empty
   * field list gives 0.
   */
  private int sumFieldLengths()
  {
    int length = 0;
    for (Iterator i = fields.iterator(); i.hasNext();)
    {
      FieldDefinition field = (FieldDefinition) i.next();
      length += field.getLength();
    }
    return length;
  }

  private int computeTotalLength()
  {
    // For example, 3 occurrences of a 23-character element give 69.
    return this.maxOccurs * this.elementLength;
  }

  public final String getName()
  {
    return this.name;
  }
  
  public final int getMaxOccurs()
  {
    return this.maxOccurs;
  }

  public final Collection getFields()
  {
    return this.fields;
  }

  public final int getElementLength()
  {
    return this.elementLength;
  }

  public final int getTotalLength()
  {
    return this.totalLength;
  }

  public final String getClassName()
  {
    BeanTextUtil u = new BeanTextUtil();
    return PREFIX + BeanTextUtil.capitalize(this.className);
  }

  private String getDescription()
  {
    return this.description;
  }

  public final boolean hasMoreEntries()
  {
    return this.hasMoreEntriesFlag;
  }

  private boolean isStartsWithNewLine()
  {
    return this.startsWithNewLine;
  }
  
  private int getMaxOccursLength()
  {
    return this.maxOccursLength;
  }

  /**
   * Builds "Type name" pairs joined by ", ": date fields become DateTime and all others String.
   * The final two characters, the trailing ", ", are cut off, and an empty field list returns "".
   */
  private String describeParameters()
  {
    StringBuffer params = new StringBuffer();
    BeanTextUtil u = new BeanTextUtil();
    for (Iterator i = this.fields.iterator(); i.hasNext();)
    {
      FieldDefinition f = (FieldDefinition) i.next();
      if (f.isDate())
      {
        params.append("DateTime ");
      }
      else
      {
        params.append("String ");
      }
      params.append(BeanTextUtil.uncapitalize(f.getName())).append(", ");
    } 
    String paramString = params.toString();

    if (!paramString.equals(""))
    {
      paramString = paramString.substring(0, paramString.length() - 2);
    }

    return paramString;
  }
  
  /**
   * Reads the stream in chunks the size of the first available() estimate until read returns -1,
   * collects them, and closes both streams in finally blocks; an IOException makes it return null.
   */
  private static byte[] readResource(Class cls, String resourceName)
  {
    try
    {
      InputStream fin = cls.getResourceAsStream(resourceName); 
      
      try
      {
        byte[] bstr = new byte[fin.available()];
        ByteArrayOutputStream baos = new ByteArrayOutputStream(fin.available());
        
        try
        {
          int n = fin.read(bstr);
          
          while (n != -1)
          {
            baos.write(bstr, 0, n);
            n = fin.read(bstr);
          }
        }
        finally
        {
          baos.close();
        }
        
        byte[] data = baos.toByteArray();
        
        return data;
      }
      finally
      {
        fin.close();
      }
    }
    catch (IOException e)
    {
      return null;
    }
  }

  private static ImageIcon loadIcon(Class cls, String resourceName)
  {
    return new ImageIcon(readResource(cls, resourceName));
  }

  private static Image loadImage(Class cls, String resourceName)
  {
    return Toolkit.getDefaultToolkit().createImage(readResource(cls, resourceName));
  }

  /**
   * Keeps the class from being built without an Element from outside the class.
   */
  private GroupFieldDef()
  {
  }
}
