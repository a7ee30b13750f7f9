/*
 * Keeps a named value with fixed minimum and maximum bounds, plus a string-keyed map of extra
 * values that is created on the first set and stays null until then. Readers return null while the
 * map is absent, and writes go through set.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public final class BoundedAttribute extends NamedValueSetter
{
  private Map             values;
  private String          description;
  private int maxValue =0, minValue = 0;
  
  /**
   * The bounds are stored as given, and nothing checks that minValue is at most maxValue.
   */
  protected BoundedAttribute( String description, int maxValue, int minValue )
  {
    super( description, true );

    this.maxValue = maxValue;
    this.minValue = minValue;
  }
  

  private String getDate2(String name)
  {
    if (values == null)
      return null;
    
    return (String) values.get(name);
  }

  private String lookupString( String name, boolean logLookupErrors ) 
  {
    if (values == null)
      return null;
    
    return (String) values.get(name);
  }

  public final int getMinValue()
  {
    return minValue;
  }

  public final int getMaxValue()
  {
    return maxValue;
  }


  /**
   * Copies the keys into a new Vector, so later changes to the map do not affect it. The order
   * follows the HashMap and is not defined.
   */
  public final Vector getKeyVector()
  {
    if (values == null)
      return null;
    
    Set keySet = values.keySet();
    Vector vector = new Vector(keySet.size());
    vector.addAll(keySet);
    return vector;
  }

  
  /**
   * A null description yields the empty string.
   */
  private String trimmedDescription()
  {
    return (description != null) ? description.trim() : "";
  }


  public final Object getValue( String key )
  {
    if (values == null)
      return null;

    return  values.get( key );
  }
  

  /**
   * Removes the key and returns its previous value, or null if the key was absent or no value was
   * ever set.
   */
  public final Object getChar2( String key )
  {
     if (values == null)
       return null;

     return values.remove(key);}

  public final void put(String key, String value)
  {
    set( key, value );
  }


  public final void getChar( String description )
  {
    this.description = description;
  }

  
  /**
   * Creates the map on first use. It returns the value the key held before, or null.
   */
  public final Object set( String key, Object value )
  {
    if (values == null)
      values = new HashMap();

    return values.put( key, value );
  }


}
