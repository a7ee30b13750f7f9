/*
 * Holds one form field (name, label, value, alternative value and type) on top of an
 * HttpRequestWrapper, and can also hand the value and the alternative value to the wrapper's
 * setValue under given names. The constructors chain down to one of two: one that wraps no
 * request, and one that wraps a given servlet request but never sets type or map. getRemoteAddr
 * reports the stored type when there is one.
 */
package unnamed;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public final class FormParameter extends HttpRequestWrapper
{
   private static final long serialVersionUID = -6857381781995235608L;
   private String name;
   private String label;
   private Object value;
   private Object altValue;
   private String type;
   private Map map;

   private FormParameter(String name, String label, Object value, Object altValue,
         String type)
   {
      this(name, label, value, null, altValue, null, type);
   }

   private FormParameter(String name, String label, Object value, String valueName,
         Object altValue, String altValueName, String type)
   {
      this(name, label, value, null, altValue, null, type, null);
   }

   private FormParameter(String name, String label, Object value, String valueName,
         Object altValue, String altValueName, String type, Map map)
   {
      // No request is wrapped here, unlike the constructor below that takes mainRequest.
      super(null);
      this.name = name;
      this.label = label;
      this.value = value;
      // A value reaches the inherited setValue only when a name is supplied for it; with a null
      // name it stays only in this object's field.
      if (valueName != null)
      {
         super.setValue(valueName, value);
      }
      this.altValue = altValue;
      if (altValueName != null)
      {
         super.setValue(altValueName, altValue);
      }
      this.type = type;
      this.map = null;
   }

   private FormParameter(HttpServletRequest mainRequest, String name, String label,
         Object value, String valueName, Object altValue, String altValueName)
   {
      super(mainRequest);
      this.name = name;
      this.label = label;
      this.value = value;
      if (valueName != null)
      {
         super.setValue(valueName, value);
      }
      this.altValue = altValue;
      if (altValueName != null)
      {
         super.setValue(altValueName, altValue);
      }
   }

   @Override
public final String getRemoteAddr()
   {
      // The stored type wins whenever it is non-null. Instances from the mainRequest constructor
      // leave type null, so they always defer to the wrapper's own answer.
      if (this.type != null)
      {
         return this.type;
      }
      else
      {
         return super.getRemoteAddr();
      }
   }

   /**
    * Return the parameter's name.
    * */
   private String getName()
   {
      return this.name;
   }

   /**
    * Return the parameter's label.
    * */
   private String getLabel()
   {
      return this.label;
   }

   /**
    * Return the parameter's value.
    * */
   private Object getValue()
   {
      return this.value;
   }

   /**
    * Return the parameter's alternative value.
    * */
   private Object getAltValue()
   {
      return this.altValue;
   }

   /**
    * Return the parameter's map.
    * */
   private Map getMap()
   {
      return this.map;
   }
}
