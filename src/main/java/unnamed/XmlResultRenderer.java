/*
 * Writes an XML response from a Velocity template. render fills the template with the action
 * context and the result, sets an XML content type carrying the result's charset, and writes the
 * rendered text.
 */
package unnamed;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public final class XmlResultRenderer extends ActionResponse {
  private XmlResult result;
  private VelocityTemplate template;

  private XmlResultRenderer(HttpServletRequest request, HttpServletResponse response, RequestHandler control, XmlResult result) {
    super(request, response, control);
    this.result = result;
  }

  private XmlResultRenderer(HttpServletRequest request, HttpServletResponse response, RequestHandler control, XmlResult result, VelocityTemplate template) {
    this(request, response, control, result);
    this.template = template;
  }

  @Override
  public final void render() throws Exception {

    // Without a template given at construction, one is loaded from the result's template path on
    // first render and reused afterwards.
    if (this.template == null) {
      this.template = new VelocityTemplate(result.getTemplatePath());
    }

    template.put("action", actionContext);
    template.put("result", result);

    final StringBuffer type;
    type = new StringBuffer("text/xml")
        .append("; charset=").append(result.getEncoding());

    // Set before getWriter is called here, since the servlet API ignores a charset set after the
    // writer is obtained. For encoding UTF-8 the header reads text/xml; charset=UTF-8.
    this.response.setContentType(type.toString());
    this.response.getWriter().write(this.template.render());
    this.response.getWriter().flush();
  }
}
