/*
 * Builds an HTML test page for an action. It fills a fresh instance of the action's request bean
 * class from request parameters of the same names, taken from the JAXB runtime model of that
 * class. That bean and the action's response object are marshalled to indented XML, escaped, and
 * rendered with the request URL into a fixed Velocity template. The two entry points differ in the
 * object marshalled as the response and in how they treat bad input: one throws, the other skips
 * bad values and swallows failures.
 */
package unnamed;

import java.io.StringWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;

import com.sun.xml.bind.v2.model.runtime.RuntimeClassInfo;
import com.sun.xml.bind.v2.model.runtime.RuntimePropertyInfo;
import com.sun.xml.bind.v2.model.runtime.RuntimeTypeInfoSet;

public final class TestResultRenderer {
    
    /**
     * Pattern for Date parameters, with a four-digit year and two-digit month and day separated by
     * dashes; the error message also names it.
     */
    private static final String DATE_PATTERN = "yyyy-MM-dd";
    
    /**
     * Strict variant: any unparsable value aborts the page with an exception.
     */
    public static void renderTestResult(ActionInfo actionInfo, HttpServletRequest request, HttpServletResponse response) {
        try {
            
            // Both entry points render this same fixed template.
            VelocityTemplate testTemplate  = new VelocityTemplate("/pt/opensoft/webmvc/view/TestResultTemplate.htm");
            
            // Resolves the bean class for the action, then builds the JAXB runtime model of that
            // one class to get its properties.
            Class<?> requestBeanClass = RequestBeanInterceptor.resolveBeanClass(actionInfo);
            RuntimeTypeInfoSet set = JAXBModelFactory.create(new Class[]{requestBeanClass});
            RuntimeClassInfo testBeanInfo = (RuntimeClassInfo) set.getTypeInfo(requestBeanClass);
            
            // Set before the writer is obtained and written, so it takes effect.
            response.setContentType("text/html");

            // The bean the action already holds becomes the response side of the page.
            Object actionResponse = ((RequestBeanAccessor)actionInfo.getActionInstance2()).getRequestBean();
            // A blank instance from the no-argument constructor; properties with no matching
            // parameter keep their default values.
            Object messageImpl = requestBeanClass.newInstance() ;

            // Each object gets a JAXB context for its own runtime class, so both must be bindable
            // by JAXB.
            JAXBContext actionContext = JAXBContext.newInstance(actionResponse.getClass());
            JAXBContext messageContext = JAXBContext.newInstance(requestBeanClass);

            StringWriter actionResponseWriter = new StringWriter();
            StringWriter messageImplWriter = new StringWriter();
            
            
            HttpRequestWrapper httpWrapper = new HttpRequestWrapper(request);
            
            // Each property of the model is set only if a parameter with the same name is present.
            for (Iterator<? extends RuntimePropertyInfo> iterator = testBeanInfo.getProperties().iterator(); iterator.hasNext();) {
                RuntimePropertyInfo propertyInfo = iterator.next();
                
                String valueString; 
                // An unsupported property type only fails when a parameter for it is present.
                if ((valueString = httpWrapper.getParameter(propertyInfo.getName())) != null) {
                    if (propertyInfo.getRawType().equals(String.class)) {
                        propertyInfo.getAccessor().set(messageImpl, valueString);
                    }
                    else if (propertyInfo.getRawType().equals(Integer.class)) {
                        try {
                            // For example, "42" sets 42, while "4x2" becomes an
                            // IllegalArgumentException naming the parameter.
                            propertyInfo.getAccessor().set(messageImpl, Integer.parseInt(valueString));
                        } catch (NumberFormatException ne) {
                            throw new IllegalArgumentException("Invalid value ("+valueString+") for Integer parameter: "+propertyInfo.getName());
                        }
                    }
                    else if (propertyInfo.getRawType().equals(Date.class)) {
                        // A new SimpleDateFormat is made per value, so no formatter is shared
                        // between calls.
                        SimpleDateFormat sdf = new SimpleDateFormat(DATE_PATTERN);
                        try {
                            propertyInfo.getAccessor().set(messageImpl, sdf.parse(valueString));
                        } catch (ParseException ne) {
                            throw new IllegalArgumentException("Invalid value ("+valueString+") for Date parameter: "+propertyInfo.getName()+". Valid date format is "+DATE_PATTERN);
                        }
                    }
                    else if (propertyInfo.getRawType().equals(Boolean.class)) {
                        // The match ignores case, so TRUE, Yes and yes all set true; anything
                        // other than true, yes, false or no is rejected.
                        if ("true".equalsIgnoreCase(valueString) || "yes".equalsIgnoreCase(valueString)) {
                            propertyInfo.getAccessor().set(messageImpl, Boolean.TRUE);
                        } 
                        else if ("false".equalsIgnoreCase(valueString) || "no".equalsIgnoreCase(valueString)) {
                            propertyInfo.getAccessor().set(messageImpl, Boolean.FALSE);
                        } 
                        else {
                            throw new IllegalArgumentException("Invalid value ("+valueString+") for Boolean parameter: "+propertyInfo.getName());
                        }
                    }
                    else if (propertyInfo.getRawType().equals(Long.class)) {
                        try {
                            // Long.parseLong also accepts values beyond the int range, such as
                            // 3000000000.
                            propertyInfo.getAccessor().set(messageImpl, Long.parseLong(valueString));
                        } catch (NumberFormatException ne) {
                            throw new IllegalArgumentException("Invalid value ("+valueString+") for Long parameter: "+propertyInfo.getName());
                        }
                    }
                    else {
                        throw new RuntimeException("Illegal type: " +propertyInfo.getRawType() +". Only String, Integer, Date and Boolean allowed");
                    }       
                }
            }
            
            Marshaller actionMarshaller = actionContext.createMarshaller();
            // Indented output, so the XML reads line by line on the page.
            actionMarshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
            actionMarshaller.marshal(actionResponse, actionResponseWriter);
            
            Marshaller messageMarshaller = messageContext.createMarshaller();
            messageMarshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
            messageMarshaller.marshal(messageImpl, messageImplWriter);
            
            // Escaped so the markup shows as text inside the HTML page.
            String responseStr = XmlUtils.escapeXml(actionResponseWriter.toString());
            String requestStr = XmlUtils.escapeXml(messageImplWriter.toString());
            
            testTemplate.put("actionResponse", responseStr);
            testTemplate.put("actionRequest", requestStr);
            // The escaped response XML is also encoded with Base64Decoder.encode, using the
            // default charset of getBytes.
            testTemplate.put("hiddenResponse", Base64Decoder.encode(responseStr.getBytes()));
            // The wrapper's string form is passed as the hidden request value.
            testTemplate.put("hiddenRequest", httpWrapper.toString());
            testTemplate.put("url", httpWrapper.getRequestURL().toString());
            testTemplate.renderTo(response.getWriter());
            response.getWriter().flush();

        }
        catch(Exception e) {
            // The trace is printed and the failure rethrown as unchecked with the same message.
            e.printStackTrace();
            throw new RuntimeException(e.getMessage(), e);
        }

    }

    
    
    /**
     * Lenient variant: an unparsable Integer, Date, Boolean or Long value leaves the property at
     * its default instead of failing, and any exception is printed and swallowed.
     */
    public static void renderTestResultIgnoringErrors(ActionInfo actionInfo, HttpServletRequest request, HttpServletResponse response) {
        try {
            
            VelocityTemplate testTemplate  = new VelocityTemplate("/pt/opensoft/webmvc/view/TestResultTemplate.htm");
            
            Class<?> requestBeanClass = RequestBeanInterceptor.resolveBeanClass(actionInfo);
            RuntimeTypeInfoSet set = JAXBModelFactory.create(new Class[]{requestBeanClass});
            RuntimeClassInfo testBeanInfo = (RuntimeClassInfo) set.getTypeInfo(requestBeanClass);
            
            response.setContentType("text/html");

            // Here the response side is the ActionInfo's request bean converted through the
            // action, not the action's stored bean.
            Object actionResponse = ((RequestBeanAccessor)actionInfo.getActionInstance2()).convertRequestBean(actionInfo.getRequestBean());
            Object messageImpl = requestBeanClass.newInstance() ;

            JAXBContext actionContext = JAXBContext.newInstance(actionResponse.getClass());
            JAXBContext messageContext = JAXBContext.newInstance(requestBeanClass);

            StringWriter actionResponseWriter = new StringWriter();
            StringWriter messageImplWriter = new StringWriter();
            
            
            HttpRequestWrapper httpWrapper = new HttpRequestWrapper(request);
            
            for (Iterator<? extends RuntimePropertyInfo> iterator = testBeanInfo.getProperties().iterator(); iterator.hasNext();) {
                RuntimePropertyInfo propertyInfo = iterator.next();
                
                String valueString; 
                if ((valueString = httpWrapper.getParameter(propertyInfo.getName())) != null) {
                    if (propertyInfo.getRawType().equals(String.class)) {
                        propertyInfo.getAccessor().set(messageImpl, valueString);
                    }
                    else if (propertyInfo.getRawType().equals(Integer.class)) {
                        try {
                            propertyInfo.getAccessor().set(messageImpl, Integer.parseInt(valueString));
                        } catch (NumberFormatException ne) {
                            //ignora
                        }
                    }
                    else if (propertyInfo.getRawType().equals(Date.class)) {
                        SimpleDateFormat sdf = new SimpleDateFormat(DATE_PATTERN);
                        try {
                            propertyInfo.getAccessor().set(messageImpl, sdf.parse(valueString));
                        } catch (ParseException ne) {
                            //ignora
                        }
                    }
                    else if (propertyInfo.getRawType().equals(Boolean.class)) {
                        if ("true".equalsIgnoreCase(valueString) || "yes".equalsIgnoreCase(valueString)) {
                            propertyInfo.getAccessor().set(messageImpl, Boolean.TRUE);
                        } 
                        else if ("false".equalsIgnoreCase(valueString) || "no".equalsIgnoreCase(valueString)) {
                            propertyInfo.getAccessor().set(messageImpl, Boolean.FALSE);
                        } 
                        else {
                            //ignora
                        }
                    }
                    else if (propertyInfo.getRawType().equals(Long.class)) {
                        try {
                            propertyInfo.getAccessor().set(messageImpl, Long.parseLong(valueString));
                        } catch (NumberFormatException ne) {
                            //ignora
                        }
                    }
                    else {
                        // Unsupported types still throw, but the outer catch swallows it, so no
                        // page is rendered and the caller gets no exception.
                        throw new RuntimeException("Illegal type: " +propertyInfo.getRawType() +". Only String, Integer, Date and Boolean allowed");
                    }       
                }
            }
            
            Marshaller actionMarshaller = actionContext.createMarshaller();
            actionMarshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
            actionMarshaller.marshal(actionResponse, actionResponseWriter);
            
            Marshaller messageMarshaller = messageContext.createMarshaller();
            messageMarshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
            messageMarshaller.marshal(messageImpl, messageImplWriter);
            
            String responseStr = XmlUtils.escapeXml(actionResponseWriter.toString());
            String requestStr = XmlUtils.escapeXml(messageImplWriter.toString());
            
            testTemplate.put("actionResponse", responseStr);
            testTemplate.put("actionRequest", requestStr);
            testTemplate.put("hiddenResponse", Base64Decoder.encode(responseStr.getBytes()));
            testTemplate.put("hiddenRequest", httpWrapper.toString());
            testTemplate.put("url", httpWrapper.getRequestURL().toString());
            testTemplate.renderTo(response.getWriter());
            response.getWriter().flush();

        }
        catch(Exception e) {
            // Failures end here: the caller returns normally, and the response may be empty or
            // partly written.
            e.printStackTrace();
        }

    }
    
}
