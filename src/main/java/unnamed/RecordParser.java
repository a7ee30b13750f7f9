/*
 * Reads one fixed-width record from a Reader by walking the "field" children of a JDOM layout
 * element in order, cutting each field's length of characters and storing it under the field's
 * name in an ordered map. A field's length may be multiplied by a count that an earlier field
 * stored, named by its numEntries attribute. Fields typed "flag" store the same raw text under
 * each subField's name. With formatting on, each value goes through the FieldFormatter first.
 * Separately, static methods cache one EntityManagerFactory per persistence unit name in a shared
 * map and hand out new EntityManagers from it.
 */
package unnamed;

import java.io.Reader;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

import org.jdom.Attribute;
import org.jdom.Element;

/**
 * A class for parsing of fixed field records.
 */
public class RecordParser {

    // ========================================================================
    //  Attributes
    // ========================================================================
    
    /** Definição de layout.  */
    private Element layout;

    
    /** Formatting module. */
    private FieldFormatter formatter;

    

    // ========================================================================
    //  Constructors
    // ========================================================================
    
    /**
     * Constructor.
     */
    public RecordParser(final Element p_layout) {
        // The layout's "field" children need name, length and type attributes, but they are only
        // read when parsing, not here.
        layout = p_layout;

        // Because a BaseFormatter is set, parseFormatted works on objects made by this
        // constructor.
        formatter = new BaseFormatter();
    }


    /**
     * Constructor.
     */
    private RecordParser(final Element p_layout,
                         final FieldFormatter p_formatter) {
        layout = p_layout;

        // The formatter is not checked here; a null one is only rejected when parseFormatted is
        // called.
        formatter = p_formatter;
    }


    // ========================================================================
    //  Methods
    // ========================================================================

    /**
     * Parses the specified buffer, using the definition indicated, and returns
     * an IndexedMap object.
     */
    public IndexedMap parse(final Reader buf) throws ParseException {
        // Values are stored exactly as read, padding included.
        return parseRecord(buf, false);
    }


    /**
     * Parses specified buffer, using the definition indicated, and returns
     * an IndexedMap object using value formatting.
     */
    public IndexedMap parseFormatted(final Reader buf) throws ParseException {
        // Checked before any input is read, so nothing is taken from buf when this throws.
        if (formatter == null) {
            throw new IllegalArgumentException("Formatter not defined.");
        }

        return parseRecord(buf, true);
    }


    // ========================================================================
    //  Internal Methods
    // ========================================================================
    
    /**
     * Parses the input data.
     */
    private IndexedMap parseRecord(final Reader buf, 
                                   final boolean format) throws ParseException {
        // Fields are read one after another with no seeking, so the order of fields in the layout
        // is their order in the record.
        FixedWidthReader reader = new FixedWidthReader(buf);

        // Insertion order lets describe list entries by index in the order they were read.
        IndexedMap result = new OrderedMap(256);
        
        List fields = layout.getChildren("field");
        
        String name;
        
        int length;

        String value;
        
        String type;

        Element field;

        
        // Counts the characters consumed before the current field and serves as the error offset
        // in ParseException.
        int filePos;

        filePos = 0;

        for (Iterator iter = fields.iterator(); iter.hasNext(); ) {
            field = (Element) iter.next();
            
            name = field.getAttribute("name").getValue();
            
            Attribute numEntriesAttr = field.getAttribute("numEntries");
            
            // Example: length="3" with numEntries="COUNT", where COUNT was read as " 4", gives 3 *
            // 4 = 12 characters.
            length = Integer.parseInt(field.getAttribute("length")
                                                          .getValue());
            
            if (numEntriesAttr != null) {
                String numPointer = numEntriesAttr.getValue();
                
                // The count is looked up in the map built so far, so the field it names must come
                // earlier in the layout.
                String numOfElms = (String) result.get(numPointer);
                
                length *= Integer.parseInt(numOfElms.trim());
            }
            
            type   = field.getAttribute("type").getValue();
            
            try {
                value = reader.readString(length);
            }
            catch (Exception e) {
                // Logs every entry parsed so far, showing how far the record got before the
                // failure.
                Logger2.getDefault().error(describe(result));
                
                // The offset is the start of the failing field, because filePos only advances
                // after a field succeeds.
                throw new ParseException(e.getMessage() + " [field:" + name + "]",
                                              filePos);
            }
            
            try {
                // For a flag field, the whole raw value is given to each subField, each subField
                // element goes to the formatter, and the parent field's own name is not stored.
                if (type.equals("flag")) {
                    List subFields = field.getChildren("subField");
                    
                    for (Iterator subFieldIter = subFields.iterator();
                             subFieldIter.hasNext(); ) {
                        Element subField = (Element) subFieldIter.next();

                        storeField(format, result,
                                   subField.getAttribute("name").getValue(), 
                                   value, subField);
                    }
                }
                else {
                    storeField(format, result, name, value, field);
                }
            }
            catch (Exception e) {
                Logger2.getDefault().error(describe(result));
                
                throw new ParseException(e +
                                              ": " +
                                              e.getMessage() + " [field:" + name + "]", 
                                              filePos);
            }
            
            // This uses the length after the numEntries multiplication, for example 12 in the case
            // above.
            filePos += length;
        }

        return result;
    }
    

    /**
     * Creates a formatted entry in a map.
     */
    private void storeField(final boolean format, 
                            final IndexedMap buffer, 
                            final String name, 
                            String value, 
                            final Element field) {
        if (format) {
            // The formatter gets the field or subField element, so its rules come from that
            // element.
            value = formatter.formatElement(value, field);
        }
        
        // Stored under the name so that later numEntries lookups can find this value.
        buffer.put(name, value);
    }
     

    /**
     * Returns a description of the map contents.
     */
    private static String describe(final IndexedMap ibuffer) {
        // Builds one line per entry; a field NAME holding "AB " becomes NAME = 'AB '.
        StringBuffer txt = new StringBuffer();

        for (int i = 0; i < ibuffer.size(); i++) {
            String key = (String) ibuffer.keyAt(i);

            String val = (String) ibuffer.valueAt(i);
            
            txt.append(key)
               .append(" = '")
               .append(val)
               .append("'\n");
        }

        return txt.toString();
    }


    /**
     * Constructor.
     */
    private RecordParser() {
    }


    /**
     * Closes every cached factory, then replaces the map with an empty one so later calls build
     * new factories.
     */
    private static void closeFactories() {
        if (entityManagerFactories != null) {
            for (Iterator it = entityManagerFactories.values().iterator();
                    it.hasNext();) {
                EntityManagerFactory emf = (EntityManagerFactory) it.next();
                emf.close();
            }
        }
        entityManagerFactories = new HashMap();
    }
    
    /**
     * Static, so one factory per unit name is shared by all users of this class.
     */
    private static Map entityManagerFactories = new HashMap();
    
    public static EntityManager createEntityManager3(String unitName) {
        // The map passed is empty, so the factory uses only the unit's own configuration.
        HashMap props = new HashMap();
		
        // A factory is created only on the first call for a unit name, and each call returns a new
        // EntityManager from it.
        if (!entityManagerFactories.containsKey(unitName)) {
            entityManagerFactories.put(unitName, Persistence.createEntityManagerFactory(unitName, props));
        }
        return ((EntityManagerFactory)entityManagerFactories.get(unitName)).createEntityManager();
    }
    
    private static EntityManager createEntityManager2(String unitName, Map overrides)
    {
        // The overrides apply only when the factory for unitName is first created; later calls
        // reuse the cached factory and ignore them.
        if (!entityManagerFactories.containsKey(unitName)) {
            entityManagerFactories.put(unitName, Persistence.createEntityManagerFactory(unitName, overrides));
        }
        return ((EntityManagerFactory)entityManagerFactories.get(unitName)).createEntityManager();
    }
    
}
