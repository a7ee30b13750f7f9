/*
 * Sends a redirect to the result's URL with its parameters appended as a URL-encoded query string.
 * The action's first response message is carried across the redirect through the session.
 */
package unnamed;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public final class RedirectResponse extends ActionResponse
{
	private RedirectResult result;

	public RedirectResponse(final HttpServletRequest request, final HttpServletResponse response, final RequestHandler actionContext, final RedirectResult result)
	{
		super(request, response, actionContext);
		this.result = result;
	}
	
	@Override
	public final void render() throws Exception
	{
		boolean paramsExist;
 		Map params = this.result.getParameters();

		StringBuffer sbRequest;

		// Entries with a null value are skipped. For example, {a=1, b="x y"} in that iteration
		// order gives "?a=1&b=x+y", since URLEncoder encodes a space as '+'.
		if (paramsExist = !MapParser.isEmpty(params)){
			sbRequest = new StringBuffer("?");
			Iterator it = params.keySet().iterator();
			while (it.hasNext()){
				String key = (String)it.next();
				String valor;
				if ((valor = (String)params.get(key)) != null){
					String continueString = "";
					if (it.hasNext())
						continueString = "&";
					sbRequest.append(URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode(valor, "UTF-8") + continueString);
				}
			}
		}
		else
			sbRequest = new StringBuffer("");

		// the first response message is kept in the session under a random key passed as "ms"
		if (this.actionContext instanceof BaseAction){
			ActiveMember bean = ((BaseAction)this.actionContext).getResponseBean();
			TagLists tags = bean.data;
			List mensagens;
			if ((mensagens = tags.tags) != null && !mensagens.isEmpty()){
				String msg = (String)mensagens.get(0);
				// The number is both the session key and the ms value; BeanActionResponse reads
				// that attribute on the next request and then removes it.
				int num = RandomUtil.nextIntInRange(0, 10000);
				this.request.getSession().setAttribute(String.valueOf(num), msg);
				
				// With no parameters the message key starts the query; otherwise it is joined on
				// with '&'.
				if (sbRequest.length() == 0)
					sbRequest.append("?ms=" + num);
				else
					sbRequest.append("&ms=" + num);
				
			}
		}

		String getRequest = sbRequest.toString();
		redirect(this.result.getUrl() + getRequest);
	}
	
	private void redirect(final String path) throws Exception
	{
		
		response.sendRedirect(path);
	}
}
