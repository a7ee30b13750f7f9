/*
 * Checks fields of a FormData against simple rules, throwing NotImplementedException with the
 * field key and a message built from the display name when a rule fails. Build it with the
 * FormData constructor, then call the require methods in any order; the first failing check stops
 * the sequence by throwing. Only requireField rejects a missing value; every other check passes
 * when the field is null, so pair them with requireField to make a field both present and
 * well-formed. Static helpers read a named cookie from the request and build root-path cookies.
 */
package unnamed;

import java.util.List;

import javax.servlet.http.Cookie;

public class FieldValidator
{   
    /**
     * Set only by the private key/value constructor and read by toString.
     */
    private String key = null;
    private String value = null;
    
    /**
     * Set only by the FormData constructor; the other two constructors leave it null.
     */
    private FormData request;

    private FieldValidator(String key, String value)
    {
        this.key = key;
        this.value = value;
    }

    private String getKey()
    {
        return key;
    }

    private String getValue()
    {
        return value;
    }

    @Override
    public final String toString()
    {
        StringBuffer sb = new StringBuffer();
        
        // Joins key and value with a space, so key "age" and value "42" give "age 42"; a null part
        // prints as "null".
        sb.append(key).append(" ").append(value);
        
        return(sb.toString());
    }
    
    public FieldValidator(FormData request)
    {
        this.request = request;
    }    
    
    public void requireField(String field, String fieldName)
    {
        // An empty string fails the same as null, so "" throws here.
        if ( (request.getString(field) == null) || (request.getString(field).length() == 0) )
        {
            throw new NotImplementedException(field, "O campo " + fieldName + " tem que estar preenchido.");
        }
    }
    
    public void requireMinLength(String field, String fieldName, int minLength)
    {
        // With minLength 3, "ab" (length 2) throws and "abc" passes; a null field skips the check.
        if ( (request.getString(field) != null) && (request.getString(field).length() < minLength) )
        {
            throw new NotImplementedException(field, "O campo " + fieldName + " deve ter pelo menos " + minLength + " carateres.");
        }
    }
    
    public void requireMaxLength(String field, String fieldName, int maxLength)
    {
        if ( (request.getString(field) != null) && (request.getString(field).length() > maxLength) )
        {
            throw new NotImplementedException(field, "O campo " + fieldName + " não pode exceder " + maxLength + " carateres.");
        }
    }

    public void requireNumeric(String field, String fieldName)
    {
        if ( (request.getString(field) != null) && (!TextUtils.isNumeric(request.getString(field)) ) )
        {
            throw new NotImplementedException(field, "O campo " + fieldName + " tem que ser numérico.");
        }
    }

    public void requireMinValue(String field, String fieldName, int minValue)
    {
        // The bound is inclusive: with minValue 18, a value of 18 passes and 17 throws.
        if ( (request.getString(field) != null) && ( request.getIntValue(field) < minValue ) )
        {
            throw new NotImplementedException(field, "O campo " + fieldName + " deve ser maior ou igual a " + minValue + ".");
        }
    }
    
    public void requireMaxValue(String field, String fieldName, int maxValue)
    {
        // Also inclusive: with maxValue 10, 10 passes and 11 throws.
        if ( (request.getString(field) != null) && ( request.getIntValue(field) > maxValue ) )
        {
            throw new NotImplementedException(field, "O campo " + fieldName + " deve ser menor ou igual a " + maxValue + ".");
        }
    }

    public void requireOneOf(String field, String fieldName, String values)
    {
        // Allowed values arrive as one comma-separated string; the field must equal an element of
        // the split list.
        List list = ListUtils.split(values, ",");
        if ( (request.getString(field) != null) && !( list.contains(request.getString(field)) ) )
        {
            throw new NotImplementedException(field, "O campo " + fieldName + " deve corresponder a um destes valores: " + values + ".");
        }
    }
    
    public void requireEuroAmount(String field, String fieldName)
    {
        if ( (request.getString(field) != null) && !(EuroAmount.isValid(request.getString(field)) ) )
        {
            throw new NotImplementedException(field, "O campo " + fieldName + " deve conter um valor válido em euros.");
        }
    }

    /**
     * Returns the value of a specific cookie.
     * @param request HTTP request.
     * @param cookieName Cookie name.
     * @return the cookie value if found, null otherwise.
     */
    private static String getCookieValue(FormData request, String cookieName)
    {
        // Assumes the FormData is an HttpRequestWrapper; any other type makes this cast throw
        // ClassCastException.
        HttpRequestWrapper httpRequest = (HttpRequestWrapper)request;
        
        String name;

        Cookie[] cookies;
        // A request with no cookies yields null, the same as a missing name.
        if ( (cookies = httpRequest.getCookies() ) == null )
        {
            return null;
        }

        for (int i = 0; i < cookies.length; i++)
        {
            // Returns on the first match, so if two cookies share the name, the earlier one wins.
            if ( (name = cookies[i].getName() ).equals(cookieName) )
            {
                String value;
                return((value = cookies[i].getValue() ) );
            }
        }

        return null;
    }

    /**
     * Creates a HTTP unsecured cookie.
     * @param cookieName Cookie's name.
     * @param cookieValue Cookie's value.
     * @return HTTP unsecured cookie.
     */
    private static Cookie createCookie(String cookieName, String cookieValue)
    {
        Cookie cookie = new Cookie(cookieName, cookieValue);
        // A max age of Integer.MAX_VALUE seconds keeps the cookie for as long as the browser
        // allows, and path "/" sends it for every path on the site.
        cookie.setMaxAge(Integer.MAX_VALUE);
        cookie.setPath("/");
        
        return cookie;
    }
    
    /**
     * Creates a HTTP cookie with the "secure" flag on. 
     * That means that the cookie is only sent through HTTPS.
     * 
     * @param cookieName Cookie's name.
     * @param cookieValue Cookie's value.
     * @return Secure HTTP cookie.
     */
    private static Cookie createSecureCookie(String cookieName, String cookieValue)
    {
        Cookie cookie = new Cookie(cookieName, cookieValue);
        cookie.setMaxAge(Integer.MAX_VALUE);
        cookie.setPath("/");
        // This flag is the only difference from createCookie.
        cookie.setSecure(true);
        
        return cookie;
    }

    public FieldValidator()
    {
    }
}
