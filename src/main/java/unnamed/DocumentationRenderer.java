/*
 * Writes an action's documentation page, falling back to a fixed page when the action's
 * documentation template cannot be found.
 */
package unnamed;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.velocity.exception.ResourceNotFoundException;

public final class DocumentationRenderer
{
	public static void renderDocumentation(final Logger2 logger, final ActionInfo wrapper, final HttpServletRequest req, final HttpServletResponse res)
	{
		try
		{
			boolean showValidations;
			// Only the exact value "withValidations" of the doc parameter turns on
			// SHOW_VALIDACOES.
			showValidations = "withValidations".equals(req.getParameter("doc"));
			
			VelocityTemplate doc;
			try
			{
				doc = new VelocityTemplate(wrapper.getDocumentationPath());
				doc.put("SHOW_VALIDACOES", showValidations);
				doc.renderTo(res.getWriter());
				res.getWriter().flush();
			}
			catch (ResourceNotFoundException e)
			{
				logger.noticeAlias("Nao foi encontrado o ficheiro de documentacao para a action: " + wrapper.getDocumentationPath());
				doc = new VelocityTemplate("/pt/opensoft/webmvc/view/DocumentationTemplateIndisponivel.htm");
				doc.renderTo(res.getWriter());
				res.getWriter().flush();
				return;
			}
		}
		catch (Exception e)
		{
			// Any other failure, including one in the fallback, is printed and not passed to the
			// caller.
			e.printStackTrace();
		}
	}
}
