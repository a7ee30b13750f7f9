/*
 * Front-controller servlet that maps each request path to one configured action, runs it through
 * interceptor chains, then runs any template actions resolved for the same path, and hands the
 * outcome to a result listener supplied by a subclass. init loads the mappings resource and
 * registers it with ActionMapper, and this must happen before any request because dispatch looks
 * its mappings up there. Every HTTP method goes through dispatchRequest, and a failure at any
 * stage ends in the same listener error or cleanup callback. When their flags are set, transaction
 * monitoring and statistics wrap each request in a finally block that also runs after early
 * returns.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public abstract class ActionDispatchServlet extends HttpServlet {

	private static final long	serialVersionUID	= 5782337017814526699L;

	/**
	 * Used to read the mappings resource in init and as the key for ActionMapper.getInstance on
	 * every request.
	 */
	private ClassLoader			classLoader;
	private Logger2				logger;
	/**
	 * False until init reads the settings; when true it enables the form, test and doc parameters
	 * and routes failures to onError instead of onCleanup.
	 */
	private boolean				developmentMode;
	/**
	 * Instantiated once per request with newInstance, so it must name ActionDispatcher or a
	 * subclass with an accessible no-argument constructor.
	 */
	private Class				actionClass;
	/**
	 * Handed to the DeliveryReporter appended to every template action's interceptor chain.
	 */
	private List				interceptors;
	
	/**
	 * Gets one record per request, with the elapsed time, module and action class name, only while
	 * statisticsEnabled is true.
	 */
	private StatsCollector      statisticsCollector;
    private boolean             trxMonitoringEnabled;
    private boolean             statisticsEnabled;
    private String              encoding;

	/**
	 * Uses this class's own class loader, the default logger, development mode off,
	 * ActionDispatcher as the dispatcher class and an empty interceptor list.
	 */
	public ActionDispatchServlet() {
		this(ActionDispatchServlet.class.getClassLoader(), Logger2.getDefault(), false, ActionDispatcher.class, new ArrayList());
	}

	private ActionDispatchServlet(ClassLoader classLoader, Logger2 logger, boolean developmentMode, 
											Class actionClass, List interceptors){
		this(classLoader, logger, developmentMode, actionClass, interceptors, null);

	}

	/**
	 * Stores the collaborators and creates a fresh StatsCollector, with monitoring and statistics
	 * both switched off.
	 */
	private ActionDispatchServlet(ClassLoader classLoader, Logger2 logger, boolean developmentMode, 
						Class actionClass, List interceptors,String encoding){
		this.classLoader = classLoader;
		this.logger = logger;
		this.developmentMode = developmentMode;
		this.actionClass = actionClass;
		this.interceptors = interceptors;

        this.statisticsCollector = new StatsCollector();
        this.trxMonitoringEnabled = false;
        this.statisticsEnabled = false;
        this.encoding = null;

	}
	
	/**
     * Initializes the servlet with the given configuration.
     * 
     * @param cfg contains the servlet's external configuration
     */
    @Override
    public void init(ServletConfig cfg) throws ServletException {
    		super.init( cfg );
    		// the mappings file (<module>.mappings) is named by the init parameter "mappings"
    		String mappings = cfg.getInitParameter("mappings");
    		// The resource is opened under the same name through the servlet's class loader, so it
    		// must be on that loader's classpath.
    		Config2 settings = Config2.load(mappings, classLoader.getResourceAsStream(mappings));
    		this.developmentMode = settings.isTrue("in.development.mode", false);
    		// Must run before the first request, since dispatchRequest asks ActionMapper for
    		// mappings keyed by this class loader.
    		ActionMapper.register(classLoader, settings);
	    }

	@Override
	protected void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		// Overriding service sends GET, POST and every other method straight to dispatchRequest,
		// so doGet and the like are never reached.
		dispatchRequest(request, response);
	}
		
	private void processRequest(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {

		String originalPath = request.getRequestURI().replaceFirst(request.getContextPath(), "");
		
		if(encoding != null)
			request.setCharacterEncoding(encoding);
		
		HttpRequestWrapper wrapper = new HttpRequestWrapper(request);

		ActionInfo originalAction = null;
		try{
			
			List actions = ActionMapper.getInstance(classLoader).getActions(originalPath);
			if(actions==null)
				throw new RuntimeException("There is no mapping for " +originalPath + ". You can define this mapping in <module>.mappings." + " (Referer=" + request.getHeader("Referer") + ")");
			if(actions.size()>1)
				throw new RuntimeException("There are multiple Action mappings for " +originalPath + ". You can define only one Action for this mapping in <module>.mappings.");
			
			originalAction = (ActionInfo)actions.get(0); 
			
			if ( trxMonitoringEnabled )
					startMonitoring(originalAction, wrapper);				
			
			boolean form = this.hasFormParameter(request, actions);
			boolean test = this.hasTestParameter(request, actions);
			boolean doc = this.hasDocParameter(request, actions);

			if(form){
				new FormBuilderView().render((ActionInfo)actions.get(0), request, response);
				return;
			}
			
			if(doc){
				new DocumentationRenderer().renderDocumentation(logger, (ActionInfo)actions.get(0), request, response);;
				return;
			}

			ActionInfo templateAction = null;
			
			List defaultInterceptors = new ArrayList();
			defaultInterceptors.addAll(this.getGlobalInterceptors());
			
			List actionInterceptors = new ArrayList();
			actionInterceptors.addAll(ActionDispatcher.createInterceptors(originalAction));
			actionInterceptors.addAll(this.getActionInterceptors());
			
			ActionDispatcher dispatcher = (ActionDispatcher)actionClass.newInstance();
			dispatcher.invoke(logger, wrapper, originalAction, defaultInterceptors, actionInterceptors);
			
			if ( originalAction.getRequestBean() != null ||
				 originalAction.isRestful() ||originalAction.isSoap() ||
				 originalAction.isExceptionResult() )
			{
				templateAction = originalAction;
			}
			
			List templates = ActionMapper.getInstance(classLoader).resolveActions ( originalPath, templateAction );
			
			for(int i=0;i<templates.size();i++){

				ActionInfo template = (ActionInfo)templates.get(i);

				List defaultInterceptorsFromList = this.getGlobalInterceptors();
				List actionInterceptorsFromList = ActionDispatcher.createInterceptors(template);
				actionInterceptorsFromList.add( new DeliveryReporter(false, interceptors) );
				
				dispatcher.invoke(logger, wrapper, template, defaultInterceptorsFromList, actionInterceptorsFromList);							
			}
						
			Cookie currentCookie = (Cookie)request.getAttribute("cookie");
			if(currentCookie!=null)
				response.addCookie(currentCookie);
				
			ResultListener result = getResultHandler(request, response, actions, templates);
			if(originalAction.getException()!=null&&originalAction.isCached()==false){
				if(developmentMode) result.onError(originalAction.getException());
				else result.onCleanup(originalAction.getException());
			} else if (originalAction.getRequestBean()!=null)	{
				if (test) new TestResultRenderer().renderTestResultIgnoringErrors(originalAction, request,response);
				else result.onFinish();
			} else {
				if (test) new TestResultRenderer().renderTestResult(originalAction, request,response);
				else result.onStart();
			}
			
		} catch(Exception e){
			try{
				
				if (!(e instanceof ActionException))
				{
					logger.fatalWithCause("Exception in controller: " + request.getRequestURI() + " - " + e.getMessage(), e);				
				}
				
				ResultListener result = getResultHandler(request, response, originalAction == null ? new ArrayList() : new ArrayList(Collections.singletonList(originalAction)), new ArrayList());
				if(developmentMode) result.onError(e);
				else result.onCleanup(e);				

			}catch(Exception ef){
				logger.fatalWithCause("Exception during exception handling: " + request.getRequestURI() + " - " + e.getMessage(), e);
				throw new ServletException(e);				
			}			

		}finally{
		    
		    if ( trxMonitoringEnabled )
		          stopMonitoring(originalAction);

			if ( statisticsEnabled )
				recordStatistics(originalAction);
		}
		
	}
	
	private void dispatchRequest(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {

		// Example: URI /shop/orders/list under context /shop gives the lookup key /orders/list.
		String originalPath = getRequestPath(request);
		
		// Must come before the first getParameter call in the checks below, because the servlet
		// API ignores an encoding set after parameters are read.
		if(encoding != null)
			request.setCharacterEncoding(encoding);
		
		HttpRequestWrapper wrapper = new HttpRequestWrapper(request);

		// Declared outside the try so that catch and finally can see it; it stays null when the
		// mapping lookup fails, and both blocks allow for that.
		ActionInfo originalAction = null;
		try{

			List actions = ActionMapper.getInstance(classLoader).getActions(originalPath);
			// A null list means no mapping. This exception, like any other thrown in the try,
			// lands in the catch and is logged as fatal because it is not an ActionException.
			if(actions==null)
				throw new RuntimeException("There is no mapping for " +originalPath + ". You can define this mapping in <module>.mappings." + " (Referer=" + request.getHeader("Referer") + ")");
			// Only a single mapped action is accepted; an empty list would make get(0) throw, and
			// the catch handles that the same way.
			if(actions.size()>1)
				throw new RuntimeException("There are multiple Action mappings for " +originalPath + ". You can define only one Action for this mapping in <module>.mappings.");

			originalAction = (ActionInfo)actions.get(0); 

			if ( trxMonitoringEnabled )
					startMonitoring(originalAction, wrapper);				

			// Outside development mode all three are false; inside it each check throws on a
			// misused parameter, which also routes through the catch.
			boolean form = this.hasFormParameter(request, actions);
			boolean test = this.hasTestParameter(request, actions);
			boolean doc = this.hasDocParameter(request, actions);

			// Form and doc views return before any interceptor or the action itself runs; form
			// wins when both are present, and the finally block still runs.
			if(form){
				new FormBuilderView().render((ActionInfo)actions.get(0), request, response);
				return;
			}

			if(doc){
				new DocumentationRenderer().renderDocumentation(logger, (ActionInfo)actions.get(0), request, response);;
				return;
			}

			// Stays null unless the action has a request bean or is a REST, SOAP or
			// exception-result action; it then goes to resolveActions with the path.
			ActionInfo templateAction = null;

			List defaultInterceptors = new ArrayList();
			defaultInterceptors.addAll(this.getGlobalInterceptors());
			List actionInterceptors = this.buildInterceptorChain(originalAction, request);

			// One dispatcher instance serves the main action and every template of this request;
			// an instantiation failure falls into the catch.
			ActionDispatcher dispatcher = (ActionDispatcher)actionClass.newInstance();

			dispatcher.invoke(logger, wrapper, originalAction, defaultInterceptors, actionInterceptors);

			if ( originalAction.getRequestBean() != null ||
				 originalAction.isRestful() ||originalAction.isSoap() ||
				 originalAction.isExceptionResult() )
			{
				templateAction = originalAction;
			}

			List templates = ActionMapper.getInstance(classLoader).resolveActions ( originalPath, templateAction );

			for(int i=0;i<templates.size();i++){

				ActionInfo template = (ActionInfo)templates.get(i);

				// Each template gets a freshly built action chain whose last element is a
				// DeliveryReporter over the servlet's interceptor list.
				List defaultInterceptorsFromList = this.getGlobalInterceptors();
				List actionInterceptorsFromList = ActionDispatcher.createInterceptors(template);
				actionInterceptorsFromList.add( new DeliveryReporter(false, interceptors) );

				dispatcher.invoke(logger, wrapper, template, defaultInterceptorsFromList, actionInterceptorsFromList);							
			}

			// An action may leave a Cookie in the request attribute named cookie. It is copied
			// here, before the result listener writes output, because a cookie added after the
			// response is committed is dropped.
			Cookie currentCookie = (Cookie)request.getAttribute("cookie");
			if(currentCookie!=null)
				response.addCookie(currentCookie);

			// Outcome order: an uncached exception goes to onError in development mode or
			// onCleanup otherwise, a request-bean action goes to onFinish, and anything else to
			// onStart. With the test parameter the last two render test output instead; for
			// example, in development mode a request-bean action with ?test and no exception uses
			// renderTestResultIgnoringErrors.
			ResultListener result = getResultHandler(request, response, actions, templates);
			if(originalAction.getException()!=null&&originalAction.isCached()==false){
				if(developmentMode) result.onError(originalAction.getException());
				else result.onCleanup(originalAction.getException());
			} else if (originalAction.getRequestBean()!=null)	{
				if (test) new TestResultRenderer().renderTestResultIgnoringErrors(originalAction, request,response);
				else result.onFinish();
			} else {
				if (test) new TestResultRenderer().renderTestResult(originalAction, request,response);
				else result.onStart();
			}

		} catch(Exception e){
			try{

				// Every failure except ActionException is logged as fatal with the request URI,
				// including a missing mapping.
				if (!(e instanceof ActionException))
				{
					logger.fatalWithCause("Exception in controller: " + request.getRequestURI() + " - " + e.getMessage(), e);				
				}

				// The listener gets only the original action, or an empty list if the lookup
				// failed before it was set, and no nested actions.
				ResultListener result = getResultHandler(request, response, originalAction == null ? new ArrayList() : new ArrayList(Collections.singletonList(originalAction)), new ArrayList());
				if(developmentMode) result.onError(e);
				else result.onCleanup(e);				

			}catch(Exception ef){
				// If error handling fails, the first exception is logged and rethrown wrapped, so
				// the container sees that one rather than the secondary failure.
				logger.fatalWithCause("Exception during exception handling: " + request.getRequestURI() + " - " + e.getMessage(), e);
				throw new ServletException(e);				
			}			

		}finally{
			
			if ( trxMonitoringEnabled )
				stopMonitoring(originalAction);

			if ( statisticsEnabled )
				recordStatistics(originalAction);
		}

	}
		
	private void startMonitoring ( ActionInfo action, HttpRequestWrapper request )
    {
        
	    try 
	    {
	        // The registry gets the module, the action name, the subclass prefix and the current
	        // thread. The returned description is kept on the action because stopMonitoring ends
	        // the entry by it.
	        String desc = TrxRegistry.getInstance().begin(action.getModuleName(), action.getActionName(), getRequestPrefix(), Thread.currentThread());
	        action.setDescription ( desc );
	        action.getContext().info ( action.getActionName() + " put on trxmonitor" );
	    }
	    catch ( Exception e )
	    {
	        // The failure is logged through the action's context and swallowed, so monitoring
	        // problems never stop the request.
	        action.getContext().errorWithIdAndCause ( action.getElapsedTime(), "Could not start monitoring of action: " + action.getActionName(), e );
	    }
    }

	
	/**
	 * Returns a new list owned by the caller: the interceptors created from the action's mapping
	 * first, then the subclass's shared action interceptors.
	 */
	private List buildInterceptorChain(ActionInfo actionInfo, HttpServletRequest request) throws IllegalAccessException, InstantiationException {
		// Builds the action interceptor chain
		List actionInterceptors = new ArrayList();
		
		actionInterceptors.addAll(ActionDispatcher.createInterceptors(actionInfo));
		
		actionInterceptors.addAll(this.getActionInterceptors());
		
		return actionInterceptors;
		
	}

	/**
	 * Returns the prefix registered with the transaction monitor.
     */
	protected abstract String getRequestPrefix();

	/**
	 * Retira uma action do monitoramento.
	 */
	private static void stopMonitoring ( ActionInfo action )
	{
		if ( action == null )
			return;

		try 
		{
			// Only a successful removal is logged; a registry error is logged and swallowed so it
			// cannot replace the request's outcome in the finally block.
			boolean removed = TrxRegistry.getInstance().end(action.getDescription());
			if ( removed )
			{
				action.getContext().info ( action.getActionName() + " removed from trxmonitor" );
			}	
		}
		catch ( Exception tex )
		{
			action.getContext().errorWithIdAndCause ( action.getElapsedTime(), "Erro ao retirar a Action: " + action.getActionName() + " do TrxMonitor", tex );
		}			
	}	

	private void recordStatistics(ActionInfo action)
	{
		if ( action == null )
			return;
		this.statisticsCollector.record(action.getElapsedTime(), action.getModuleName(), action.getActionClassName());
	}


	/**
	 * Configura o intervalo para geração das estatísticas.  
	 */
	private void setLogEvery(int minutes){
		statisticsCollector.setLogEvery(minutes);
	}
	
	/**
	 * Habilita ou desabilita a coleta de estatísticas.  
	 */	
	private void setStatisticsEnabled(boolean statisticsEnabled) {
		this.statisticsEnabled = statisticsEnabled;
	}
	
	/**
	 * Habilita ou desabilita o monitoramento.
	 */
	private void setMonitoringEnabled(boolean monitoringEnabled) {
		this.trxMonitoringEnabled = monitoringEnabled;
	}
	
	/**
	 * True only in development mode when the form parameter is present with an empty value,
	 * exactly one action is mapped and that action is request-bean aware. ?form= qualifies, while
	 * ?form=x throws because the name is reserved.
	 */
	private boolean hasFormParameter(HttpServletRequest request, List actions){
    	if(!developmentMode) return false;
        
        boolean form = false;
        if(request.getParameter("form")!=null){
           if(!request.getParameter("form").equals("")) 
        	   throw new RuntimeException("Warning! 'form' is a special parameter. It shouldn't be used by actions.");
           if(actions.size()>1) 	
        	   throw new RuntimeException("Automatic test form generation only available for templates with one single action");            
           // The required interface name is built from RequestBeanAccessor's package, giving
           // unnamed.RequestBean here.
           if(!((ActionInfo)actions.get(0)).getAwareInterfaces().contains(RequestBeanAccessor.class.getPackage().getName()+".RequestBean")){
              throw new RuntimeException("Automatic test form generation only available for actions that are BeanAware");  
           }
           form = true;
		}
        
		return form;
	}

	/**
	 * Same checks as the form parameter, except that any value, empty or not, is accepted.
	 */
	private boolean hasTestParameter(HttpServletRequest request, List actions){
		if(!developmentMode) return false;

		boolean test = false;
		if(request.getParameter("test")!=null){
			if(actions.size()>1) 	
				throw new RuntimeException("Automatic test form generation only available for templates with one single action");            
			if(!((ActionInfo)actions.get(0)).getAwareInterfaces().contains(RequestBeanAccessor.class.getPackage().getName()+".RequestBean")){
				throw new RuntimeException("Automatic test form generation only available for actions that are BeanAware");  
			}
			test = true;
		}

		return test;
	}

	/**
	 * Accepts a blank value or exactly withValidations and throws on any other value; the
	 * single-action and request-bean rules match the form parameter.
	 */
	private boolean hasDocParameter(HttpServletRequest request, List actions){
		if(!developmentMode) return false;

		boolean doc = false;
		if(request.getParameter("doc")!=null){
			if(!TextUtils.isBlank(request.getParameter("doc")) && !request.getParameter("doc").equals("withValidations")) 
				throw new RuntimeException("Warning! 'doc' is a special parameter. It shouldn't be used by actions.");
			if(actions.size()>1) 	
				throw new RuntimeException("Automatic document generation only available for templates with one single action");            
			if(!((ActionInfo)actions.get(0)).getAwareInterfaces().contains(RequestBeanAccessor.class.getPackage().getName()+".RequestBean")){
				throw new RuntimeException("Automatic document generation only available for actions that are BeanAware");  
			}
			doc = true;
		}

		return doc;
	}
	
	/**
	 * replaceFirst removes the first match of the context path and treats that path as a regular
	 * expression.
	 */
	private static String getRequestPath(HttpServletRequest request) {
		return request.getRequestURI().replaceFirst(request.getContextPath(), "");
	}
		
	/**
	 * Returns the default global list of interceptors.
	 */
	protected abstract List getGlobalInterceptors();
	
	/**
	 * Returns the global list of actions interceptors.
	 */
	protected abstract List getActionInterceptors();
	
	/**
	 * Should provide an instance of the result handler strategy. 
	 * This handler is called after the action processing.
	 */
	protected abstract ResultListener getResultHandler(HttpServletRequest request, HttpServletResponse response, List actions, List nestedActions);

	private static void initialize(){
	}
			

}
