package unnamed;

import javax.annotation.Resource;
import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebService;
import javax.xml.ws.WebServiceContext;

/**
 * SOAP endpoint of the web actions: runs the action class it is given, through ServiceInvoker,
 * with the request bean of the call, and returns the action's bean. Hosted by the JAX-WS RI
 * (WSServlet, WEB-INF/sun-jaxws.xml).
 */
@WebService(serviceName = "ActionService")
public class ActionService {

    static {
        ServiceInvoker.initialize(Logger2.getDefault(), new Config2("ActionService"));
    }

    @Resource
    private WebServiceContext context;

    @WebMethod
    public Object invoke(@WebParam(name = "action") String actionClassName, @WebParam(name = "request") Object requestBean)
            throws ClassNotFoundException {
        return new ServiceInvoker().invoke(Class.forName(actionClassName), context, requestBean);
    }
}
