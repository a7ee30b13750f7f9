package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.xml.ws.WebServiceContext;
import javax.xml.ws.handler.MessageContext;

/**
 * Invoker de WebServices genericos.
 * 
 */
public class ServiceInvoker implements ServiceEndpoint2 {

    private static Logger2 log;

    private static Config2 settings;

    private ClassLoader classLoader;

    private static final List interceptors;

    private static final List actions;
    
    private static final int DEFAULT_TIMEOUT = 10000;

    static {
        interceptors = new ArrayList();
        actions = new ArrayList();
    }

    private static void initActions() {
        actions.add(new DeliveryReporter(true, settings.getVector("actions.notLogged", new Vector(0))));
        actions.add(new StatusListener());
        actions.add(new SettingsListener(settings));
        actions.add(new TransactionListener());
        // add a listener to produce statistics
        actions.add(new StatisticsListener(ServiceInvoker.class.getSimpleName(), settings.getInt("trx.stats.interval", DEFAULT_TIMEOUT)));
    }

    public static void initialize(Logger2 l, Config2 c) {
        if (l == null) {
            throw new NullPointerException();
        }
        ServiceInvoker.log = l;
        if (c == null) {
            throw new NullPointerException();
        }
        ServiceInvoker.settings = c;

        initActions();
    }

    private static void configure(Logger2 l, Config2 c, List headHandlers, List listeners) {
        if (l == null) {
            throw new NullPointerException();
        }
        ServiceInvoker.log = l;
        if (c == null) {
            throw new NullPointerException();
        }
        ServiceInvoker.settings = c;

        interceptors.clear();
        interceptors.addAll(headHandlers);

        actions.clear();
        actions.addAll(listeners);
    }

    private static List getInterceptors() {
        return interceptors;
    }

    private static List getActions() {
        return actions;
    }

    public ServiceInvoker() {
        classLoader = getClass().getClassLoader();
    }

    /**
     * Invoca o servico.
     * 
     * @param processClass Classe alvo da invocacao.
     * @param ctx Contexto do WebService.
     * @param requestBean Parametros do servico.
     * @return O retorno da invocacao.
     */
    @Override
    public final Object invoke(Class processClass, WebServiceContext ctx, Object requestBean) {

        MessageContext messageCtx = ctx.getMessageContext();
        // Criando um HttpRequestWrapper fake, a partir do MessageContext recebido.
        HttpRequestWrapper bw = new HttpRequestWrapper((HttpServletRequest) (messageCtx.get(
            MessageContext.SERVLET_REQUEST)));
        // Adiciona o RequestBean recebido no Wrapper (responsavel por identificar, em tempo de execucao, se a
        // chamada esta, ou nao, no contexto de um webservice)
        bw.setAttribute("SOAP_REQUEST_BEAN", requestBean);

        ActionInfo actionInfo = null;
        Exception lastException = null;
        try {
            actionInfo = new ActionInfo(classLoader, processClass);

            List headHandlers = new ArrayList();
            List aroundInterceptors = new ArrayList();

            // start with a clean set of interceptors per info
            aroundInterceptors.addAll(ActionDispatcher.createInterceptors(actionInfo));

            headHandlers.addAll(getInterceptors());
            aroundInterceptors.addAll(getActions());

            ActionDispatcher dispatcher = new ActionDispatcher();

            dispatcher.invoke(log, bw, actionInfo, headHandlers, aroundInterceptors);

            if ((lastException = actionInfo.getException()) != null) {
                throw lastException;
            }

            if (actionInfo.getRequestBean() != null) {
                return ((RequestBeanAccessor) actionInfo.getActionInstance2()).convertRequestBean(actionInfo.getRequestBean());
            }
            return ((RequestBeanAccessor) actionInfo.getActionInstance2()).getRequestBean();
        }
        catch (Exception ex) {
            if (actionInfo == null) {
                log.fatalWithCause(ex.getMessage(), ex);
                throw new RuntimeException(ex);
            }
            if (!(ex instanceof ActionException) && (lastException == null)) {
                log.fatalWithCause("Exception in service: " + processClass.getName() + " - " + ex.getMessage(), ex);
            }
            if (ex instanceof AuthorizationException) {
                log.fatalWithCause("Exception in service: " + actionInfo.getActionInstance2().getClass().getName() + " - " + ex.getMessage(), ex);
                throw new RuntimeException("Not authorized", ex);
            }
            else if (lastException == null) {
                if (settings.isTrue("in.development.mode", false)) {
                    log.fatal(ex);
                    throw new RuntimeException(ex);
                }
                else {
                    // Evitar que o cliente veja a mensagem
                    log.fatal(ex);
                    throw new RuntimeException("SERVICE UNAVAILABLE");
                }
            }
            else {
                log.fatal(ex);
                throw ServiceInvoker.<RuntimeException>sneakyThrow(lastException);
            }
        }
    }

    private static List listInterceptors() {
        return interceptors;
    }

    private static List listActions() {
        return actions;
    }

    // rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
