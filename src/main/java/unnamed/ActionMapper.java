package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Maps between actions and URLs.
 */
public class ActionMapper{

	protected static Map instances = new HashMap();

	protected Config2 parameters;
	protected ClassLoader classLoader;

	/**
	 * Initializes the mapper
	 * @param classLoader the class loader to register the mapper for
	 * @param parameters the configuration
	 */
	public static void register(ClassLoader classLoader, Config2 parameters){
		// Registering again for the same class loader replaces the earlier mapper.
		instances.put(classLoader, new ActionMapper(classLoader, parameters));
	}

	public static ActionMapper getInstance(ClassLoader classLoader){
		// Fails until register has been called for this exact class loader.
		ActionMapper cim = (ActionMapper)instances.get(classLoader);

		if (cim==null)
			throw new RuntimeException("ActionMapper not initialized. Call ActionMapper.init(ClassLoader, Parameters) first.");

		return cim;
	}

    protected ActionMapper(ClassLoader classLoader, Config2 parameters){
        this.classLoader=classLoader;
        this.parameters=parameters;
    }

    /**
     * Returns the actions to use for processing the specified URL
     * @return the actions for the URL
     */
    public final List getActions(String url) {
    	return loadActionClasses(packageName(url));
    }

    /**
     * Resolve the actions
     * @param path
     * @param actionInfo the actionInfo
     * @return The action classes.
     */
    public final List resolveActions(String path, ActionInfo actionInfo){
    	String templateName;
    	// REST, SOAP and exception results never get action classes, whatever is configured.
    	if(actionInfo != null && (actionInfo.isRestful() || actionInfo.isSoap() || actionInfo.isExceptionResult())){
    		templateName = "no.template";
    	}else{
    		String tmp;
    		if(actionInfo != null){
    			tmp = buildTemplateName(actionInfo);
    		}else{
    			tmp = packageName(path);
    		}
    		templateName = findTemplate(tmp);
    	}
    	if("no.template".equals(templateName)){
    		return new ArrayList();
    	}

    	// A missing mapping gives an empty list here, while loadActionClasses gives null for the
    	// same case.
    	String className=parameters.getProperty("classes."+templateName);
        if (TextUtils.isBlankOrEmpty(className, true))
        	return new ArrayList();

        //load
        return loadActionClasses(templateName);
    }



	/**
	 * Returns the name of the template to use with the specified URL
	 * @param url
	 * @param actionInfo the actionInfo
	 * @return the template name
	 */
	public final String resolveTemplate(String url, ActionInfo actionInfo) {
		String tmplname;
		if(actionInfo != null){
			tmplname = buildTemplateName(actionInfo);
		}else{
			tmplname = packageName(url);
		}
		// Two lookups are chained: the first maps the name to a template, the second maps that
		// template to its own parent. A second miss gives "default.template", not null.
		String parentTemplName = findTemplate(tmplname);
		if("no.template".equals(parentTemplName)){
			return null;
		}else{
			return findTemplate(parentTemplName);
		}
	}

	/**
	 * Returns the package
	 * Path that contains the class.
	 * @param url
	 */
	private static String packageName(String url) {
		String res;
		// With slashes turned into dots, "/sales/orders/list.do" becomes "sales.orders.list": the
		// leading dot and the last segment are dropped.
		res = TextUtils.replace(url,"/",".");
		if (res.startsWith("."))
			res=res.substring(1);
		if (res.lastIndexOf(".") != -1)
			res=res.substring(0,res.lastIndexOf("."));

		return res;
	}

	/**
	 * Build name of the template to use.
	 * @param actionInfo
	 * @return the template name
	 */
	private String buildTemplateName(ActionInfo actionInfo){
		String actionPath;
		//load associated
		actionPath = actionPath(actionInfo);
		if(actionInfo.getRequestBean() != null){
			ActionPath actionPathAnnotation;
			if((actionPathAnnotation = (ActionPath)actionInfo.getActionInstance2().getClass().getAnnotation(ActionPath.class)) != null){
				String path = actionPathAnnotation.value();
				// The annotation value must contain a dot, or substring throws. Only the last
				// segment is dropped, so "orders.list.do" gives "orders.list".
				path = path.substring(0, path.lastIndexOf("."));
				if(!TextUtils.isBlankOrEmpty(actionPath, true)){
					path = actionPath + "." + path;
				}
				return path;
			}
		}
		// Only the first character is lower-cased, so "OrderList" gives "orderList". An empty
		// action name throws here.
		String actionName = String.valueOf(actionInfo.getActionName().charAt(0)).toLowerCase() + actionInfo.getActionName().substring(1, actionInfo.getActionName().length());
		if(TextUtils.isBlankOrEmpty(actionPath, true)){
			return actionName;
		}
		return actionPath + "." + actionName;
	}

	private static String actionPath(ActionInfo actionInfo){
        String packageOfAction = ProcessRunner.getPackageName(actionInfo.getActionInstance2().getClass());
        // skip the first two package segments
        String actionPath = packageOfAction.substring(packageOfAction.indexOf('.', packageOfAction.indexOf('.') + 1) + 1);
		// With module "Sales", "sales.orders.trx" becomes ".orders.trx", then "orders.trx" once
		// the leading dot goes, and "orders" after ".trx" is removed.
		String path = TextUtils.removeAll(actionPath, actionInfo.getModuleName().toLowerCase());
		if(!path.startsWith(".trx") && path.length() > 0){
			path = path.substring(1);
		}
    	path = TextUtils.removeAll(path, ".trx");
		return path;
	}

	/**
     * Loads the actions mapped to the given path as a list of {@link ActionInfo}
     */
	@SuppressWarnings("unchecked")
    protected List loadActionClasses(String path){
    	List<ActionInfo> actionsInfo = new ArrayList<ActionInfo>();
        String classes=parameters.getProperty("classes."+path);
        if (TextUtils.isBlankOrEmpty(classes, true)){
        	// Returns null rather than an empty list, so getActions can return null.
        	return null;
        }
        // Any class name that cannot be loaded fails the whole lookup. A partial list is never
        // returned.
        if (classes.indexOf(",")==-1){
        	try{
        		actionsInfo.add(new ActionInfo(classLoader, classes.trim()));
        		return actionsInfo;
        	}catch(ClassNotFoundException cfe){
        		throw new RuntimeException("The mapping for "+path+" is "+classes+" but there ain't such class");
        	}
        }

        StringTokenizer stk=new StringTokenizer(classes,",");
        while (stk.hasMoreTokens()){
            String x=stk.nextToken().trim();
            try{
            	actionsInfo.add(new ActionInfo(classLoader, x));
            }catch(ClassNotFoundException cfe){
            	throw new RuntimeException("The mapping for "+path+" is "+x+" but there ain't such class");
            }
        }
        return actionsInfo;
    }

    /**
     * Returns the template configured for the given name, else the one
     * configured for its parent with ".*", else the default template.
     */

    private String findTemplate(String tmplname) {
        if (TextUtils.isBlankOrEmpty(tmplname, true))
        	return "default.template";
        // look up the exact name first, then its parent with ".*"
        String res=parameters.getProperty("template."+tmplname);
        // Only one level up is tried: "sales.orders.list" checks "template.sales.orders.list",
        // then "template.sales.orders.*", never "template.sales.*".
        if (TextUtils.isBlankOrEmpty(res, true) && tmplname.contains(".")){
            res=parameters.getProperty("template."+
                    tmplname.substring(0,tmplname.lastIndexOf("."))+".*");
        }
        if (TextUtils.isBlankOrEmpty(res, true)){
        	return "default.template";
        }
        return res.trim();
    }

}
