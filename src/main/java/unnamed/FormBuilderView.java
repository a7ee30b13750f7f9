/*
 * Renders an HTML form page for an action. It resolves the action's bean class and builds a JAXB
 * runtime model of it. It then hands the action name, the request URI and the class's properties
 * to a Velocity template, which is written straight to the response.
 */
package unnamed;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import com.sun.xml.bind.v2.model.runtime.RuntimeClassInfo;
import com.sun.xml.bind.v2.model.runtime.RuntimeTypeInfoSet;

public final class FormBuilderView {
  public static void render(ActionInfo actionInfo, final HttpServletRequest request, final HttpServletResponse response) {

    try {
      final VelocityTemplate template;
      template = new VelocityTemplate("/pt/opensoft/webmvc/view/FormBuilder.htm");

      final Class<?> beanClass = RequestBeanInterceptor.resolveBeanClass(actionInfo);
      // The model is built from this single class, and its type info supplies the property list
      // used as form fields.
      final RuntimeTypeInfoSet runtimeMirror = JAXBModelFactory.create(new Class[] {beanClass});
      final RuntimeClassInfo clazz = (RuntimeClassInfo)runtimeMirror.getTypeInfo(beanClass);

      template.put("title", actionInfo.getActionName());
      template.put("url", request.getRequestURI());
      template.put("fields", clazz.getProperties());

      template.renderTo(response.getWriter());
      response.getWriter().flush();

    } catch (final Exception e) {
      // Any failure is only printed; output already written to the response stays as it is.
      e.printStackTrace();
      // TODO How to deal with exceptions?
    }
  }
}
