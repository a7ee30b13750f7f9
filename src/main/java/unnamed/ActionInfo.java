/*
 * Describes one action class loaded through a given class loader and holds the state of one run of
 * it. The public constructors take module and optional submodule names from the third and fourth
 * package segments and push them, with the action name, onto a copy of the default logger. Path
 * helpers strip the first two package segments to build view, documentation and result names.
 * Annotation checks classify the action as REST, SOAP or exception-result, which picks the
 * document extension. Per-run state covers one action instance, a stopwatch, the request and
 * response beans, an exception, and counters that serializeStats joins with timestamps.
 */
package unnamed;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Action metadata class
 */
public class ActionInfo {

    /**
     * Static, so one value is shared by every ActionInfo loaded by the same class loader; it is
     * null until the private setter runs.
     */
    private static FieldDefinition2 registry;

    private String moduleName;
    /**
     * Stays null when the package has fewer than four segments or its fourth segment is trx;
     * getQualifiedName and toString then leave it out.
     */
    private String subModuleName;
    private String actionName;
    private Class actionClass;
    private ClassLoader classLoader;
    private String description;

    /**
     * Set at most once, by instantiate or instantiateWithParams, which both throw if it is already
     * set; the result and view class name methods read its runtime class, so they need it set
     * first.
     */
    private Object actionInstance;

    private Logger2 context;
    private StopWatch timer;
    /**
     * Raw map from stat key to Counter, filled lazily by getOrCreateStat; timestamps uses the same
     * keys and is merged in only by serializeStats.
     */
    private Map statsByKey;
    private Map timestamps;

    private BeanSource requestBean;
    private BeanSource responseBean;
    private Exception exception;

    private boolean cached;
    private Map sessionData = null;
    private String tag;

    /**
     * Width passed to the padding helpers for the module and submodule names in the logging
     * context.
     */
    private static int sizeLimit = 6;

    private ActionInfo(ClassLoader classLoader) {
        this.classLoader = classLoader;
    }

    /**
     * Loads and initialises the named class through the given loader; a missing class surfaces as
     * ClassNotFoundException before any field is derived.
     */
    public ActionInfo(ClassLoader classLoader, String actionFullClassName) throws ClassNotFoundException {
        this(classLoader, Class.forName(actionFullClassName, true, classLoader));
    }

    public ActionInfo(ClassLoader classLoader, Class actionClass) {
        this(classLoader);
        this.actionClass = actionClass;
        this.actionName = this.actionClass.getSimpleName();
        // Despite its name this holds only the package name, such as a.b.sales.orders.
        String fullClassName = this.actionClass.getPackage().getName();

        String[] packs = fullClassName.split("\\.");
        // Examples: a.b.sales.orders gives module SALES and submodule ORDERS; a.b.sales.trx gives
        // module SALES and no submodule; a.b, with only two segments, gives module B.
        if (packs.length < 4) {
            // a short package (e.g. unnamed) is its own module
            this.moduleName = packs[packs.length - 1].toUpperCase();
        } else {
        this.moduleName = packs[2].toUpperCase();

        // Segments after the fourth never affect the module or submodule.
        if (!packs[3].equals("trx")) {
            this.subModuleName = packs[3].toUpperCase();
        }
        }

        // Pushes happen in a fixed order, module, submodule when present, then action name, so log
        // prefixes read from the widest scope to the narrowest.
        this.context = Logger2.getDefault().copy();
        this.context.push(TextUtils.padRightSpaces(moduleName, sizeLimit));
        if (subModuleName != null) {
            this.context.push(TextUtils.padRightSpaces(subModuleName, sizeLimit));
        }
        this.context.push(actionName);
        this.timer = new StopWatch();
        this.statsByKey = new HashMap();
        this.timestamps = new HashMap();
    }

    /**
     * Rebuilds the context in the same order as the constructor, but pads with padWithSpaces(...,
     * false) instead of padRightSpaces.
     */
    private void refreshContext() {
        this.context = Logger2.getDefault().copy();
        this.context.push(TextUtils.padWithSpaces(moduleName, sizeLimit, false));
        if (subModuleName != null) {
            this.context.push(TextUtils.padWithSpaces(subModuleName, sizeLimit, false));
        }
        this.context.push(actionName);
    }

    /**
     * Replaces the stopwatch and both maps, so earlier counts and timestamps are dropped.
     */
    private void initTimer() {
        this.timer = new StopWatch();
        this.statsByKey = new HashMap();
        this.timestamps = new HashMap();
    }

    /**
     * A timestamp is written by serializeStats only when a counter exists for the same key; a
     * timestamp on its own never appears.
     */
    final public void putTimestamp(String key, Long ts) {
        timestamps.put(key, ts);
    }

    final public String getModuleName() {
        return moduleName;
    }

    final public String getSubModuleName() {
        return subModuleName;
    }

    /**
     * Returns MODULE.SUBMODULE, such as SALES.ORDERS, or just the module when there is no
     * submodule.
     */
    final public String getQualifiedName() {
        StringBuilder sb;
        StringBuilder sb1;
        StringBuilder sb2;
        if (this.subModuleName != null) {
            sb = new StringBuilder();
            sb1 = sb.append(moduleName).append(".");
            sb2 = sb1.append(this.subModuleName);
            return sb2.toString();
        } else {
            return moduleName;
        }
    }

    final public String getActionName() {
        return actionName;
    }

    private ClassLoader getClassLoader() {
        return classLoader;
    }

    /**
     * A second call throws RuntimeException, so each ActionInfo owns at most one instance; later
     * readers use getActionInstance2.
     */
    final public Object instantiate() throws IllegalAccessException, InstantiationException {
        if (actionInstance != null) {
            throw new RuntimeException("Action already instantiated. Use getActionInstance()");
        }
        actionInstance = actionClass.newInstance();
        return actionInstance;
    }

    /**
     * Null or empty arguments fall back to the no-argument path. Otherwise the first public
     * constructor, in getConstructors order, with the same arity and a parameter type that accepts
     * each argument's runtime class is used. For example, the arguments ("x", null) match a
     * constructor (String, Object) but not one taking (String, int).
     */
    private Object instantiateWithParams(Object... ctorParms) throws IllegalAccessException, InstantiationException, InvocationTargetException {
        if (ctorParms == null || ctorParms.length == 0) {
            return instantiate();
        }

        if (actionInstance != null) {
            throw new RuntimeException("Action already instantiated. Use getActionInstance()");
        }

        Constructor[] ctors = actionClass.getConstructors();
        for (Constructor ctor : ctors) {
            if (ctor.getParameterTypes().length == ctorParms.length) {
                boolean isCorrect = true;
                for (int i = 0; i < ctorParms.length; i++) {
                    Class ptype = ctor.getParameterTypes()[i];
                    // Null cannot be passed to a primitive parameter, so that constructor is
                    // rejected.
                    if (ctorParms[i] == null && ptype.isPrimitive()) {
                        isCorrect = false;
                        break;
                    }
                    // A null argument matches any reference parameter without a type check.
                    if (ctorParms[i] == null) {
                        continue;
                    }
                    if (!ptype.isAssignableFrom(ctorParms[i].getClass())) {
                        isCorrect = false;
                        break;
                    }
                }
                if (!isCorrect) {
                    continue;
                }
                actionInstance = ctor.newInstance(ctorParms);
                break;
            }
        }

        // No constructor matched the count and types of the arguments.
        if (actionInstance == null) {
            throw new RuntimeException("Inadequate parameters passed for action " + actionName);
        }

        return actionInstance;
    }

    final public Object getActionInstance2() {
        return actionInstance;
    }

    final public Logger2 getContext() {
        return context;
    }

    final public void startTimer() {
        this.timer.start();
    }

    final public void stopTimer() {
        this.timer.stop();
    }

    final public long getElapsedTime() {
        return this.timer.elapsedMillis();
    }

    final public BeanSource getRequestBean() {
        return requestBean;
    }

    final public BeanSource getResponseBean() {
        return responseBean;
    }

    final public void setRequestBean(BeanSource requestBean) {
        this.requestBean = requestBean;
    }

    final public void setResponseBean(BeanSource responseBean) {
        this.responseBean = responseBean;
    }

    final public Exception getException() {
        return exception;
    }

    final public void setException(Exception exception) {
        this.exception = exception;
    }

    /**
     * Repeated calls with the same key return the same Counter, so callers can keep incrementing
     * it.
     */
    final public Counter getOrCreateStat(String key) {
        if (statsByKey.get(key) == null) {
            statsByKey.put(key, new Counter());
        }
        return (Counter) statsByKey.get(key);
    }

    /**
     * Writes key:count, or key:timestamp:count when a timestamp exists, joined by a vertical bar.
     * For example, counters db=3 and rpc=2, with rpc stamped 1700, give db:3|rpc:1700:2. The order
     * follows HashMap iteration and is unspecified.
     */
    final public String serializeStats() {
        Set<String> keys = statsByKey.keySet();
        String totalStr = "";
        for (String key : keys) {
            String str = "";
            Long ts = (Long) timestamps.get(key);
            if (ts != null) {
                str += String.valueOf(ts) + ":";
            }
            str = key + ":" + str + ((Counter) statsByKey.get(key)).getCount();
            totalStr += str + "|";
        }
        // An empty string means there are no counters, so null is returned; otherwise the trailing
        // bar is cut off.
        if ("".equals(totalStr)) {
            return null;
        }
        return totalStr.substring(0, totalStr.length() - 1);
    }

    /**
     * Returns the names, without the "Aware" suffix, of the *Aware interfaces
     * implemented by the action class and its superclasses.
     *
     * @return list of interface names
     */
    final public List getAwareInterfaces() {
        return collectAwareInterfaces(actionClass);
    }

    /**
     * Recurses through the superclasses until one has a null superclass. At each level it checks
     * only the interfaces that class lists directly, not the interfaces those extend. getName is
     * fully qualified, so a.b.LogAware adds a.b.Log.
     */
    private List collectAwareInterfaces(Class clazz) {
        List list = new NameList();

        for (Class c : clazz.getInterfaces()) {
            String name = c.getName();
            if (name.endsWith("Aware")) {
                list.add(name.substring(0, name.length() - 5));
            }
        }

        if (clazz.getSuperclass() == null) {
            return list;
        }

        list.addAll(collectAwareInterfaces(clazz.getSuperclass()));
        return list;
    }

    /**
     * @return domain/documentation/ followed by the documentation file name of the action
     * @see #getDocumentationDir()
     */
    final public String getDocumentationPath() {
        StringBuilder sb = new StringBuilder();

        String pac = actionClass.getPackage().getName();
        final int firstdot = pac.indexOf('.');
        // With no second dot, indexOf returns -1 and fromIndex becomes 0, so the whole package is
        // kept; for example, a.b gives domain a.
        int fromIndex = pac.indexOf('.', firstdot + 1) + 1;
        String packageWithoutPac = pac.substring(fromIndex);
        // For a.b.sales.orders the remainder is sales.orders and the domain is sales, giving
        // sales/documentation/ plus the file name built by DocUtils.
        String domain = packageWithoutPac.indexOf('.') == -1 ? packageWithoutPac : packageWithoutPac.substring(0, packageWithoutPac.indexOf('.'));
        String modulePackage = domain + "/documentation";
        sb.append(modulePackage).append("/").append(DocUtils.docFileName(actionName));
        return sb.toString();
    }

    /**
     * documentation-folder relative path given the package name
     */
    private String getDocumentationDir() {
        String pac = actionClass.getPackage().getName();
        final int firstdot = pac.indexOf('.');
        int fromIndex = pac.indexOf('.', firstdot + 1) + 1;
        String packageWithoutPac = pac.substring(fromIndex);
        // Unlike getDocumentationPath, this needs a dot left after the first two segments;
        // otherwise substring(0, -1) throws StringIndexOutOfBoundsException.
        String domain = packageWithoutPac.substring(0, packageWithoutPac.indexOf('.'));
        return domain + "/documentation";
    }

    /**
     * Returns the package path followed by the action name with its first letter shifted
     * to lower case; ".xml" for REST, SOAP or exception-result actions, else ".htm".
     *
     * @see #isRestful()
     * @see #getDocumentationPath()
     */
    final public String getDocumentFileName() {
        if (isRestful() || isSoap() || isExceptionResult()) {
            // Adding 32 to the char code lower-cases an ASCII capital, so OrderList becomes
            // orderList.
            String name = (char) (actionName.charAt(0) + 32) + "";
            String remaining = actionName.substring(1, actionName.length());
            name += remaining;
            return getPackagePath() + name + ".xml";
        } else {
            String name = (char) (actionName.charAt(0) + 32) + "";
            String remaining = actionName.substring(1, actionName.length());
            name += remaining;
            return getPackagePath() + name + ".htm";
        }
    }

    public final String getAnnotatedPath() {
        String path = null;
        if (this.actionClass.getAnnotation(ActionPath.class) != null) {
            // Null when the class has no @ActionPath; otherwise the package path followed by the
            // annotation value.
            path = getPackagePath() + ((ActionPath) (this.actionClass.getAnnotation(ActionPath.class))).value();
        }
        return path;
    }

    /**
     * Returns the pathname of action package
     *
     * @return the pathname
     */
    private String getPackagePath() {
        // The first two segments are dropped in the same way as in getDocumentationPath, so
        // a.b.sales.orders keeps sales.orders. That becomes a slash-separated path that always
        // ends in a slash.
        String pac = actionClass.getPackage().getName();
        final int firstdot = pac.indexOf('.');
        int i = pac.indexOf('.', firstdot + 1) + 1;
        pac = pac.substring(i);
        pac = TextUtils.removeAll(pac, "trx"); //trx is ignored from pac
        pac = TextUtils.replace(pac, ".", "/");
        return pac + "/";
    }

    final public Class[] getAnnotatedClasses() {
        if (this.actionClass.getAnnotation(Dependencies.class) != null) {
            return ((Dependencies) (this.actionClass.getAnnotation(Dependencies.class))).value();
        } else {
            return null;
        }
    }

    private String[] getAnnotatedStrings() {
        if (this.actionClass.getAnnotation(Tags.class) != null) {
            return ((Tags) (this.actionClass.getAnnotation(Tags.class))).value();
        } else {
            return null;
        }
    }

    @Override
    final public String toString() {
        if (subModuleName == null) {
            return moduleName + "::" + actionName;
        }
        return moduleName + "::" + subModuleName + "::" + actionName;
    }

    /**
     * Uses the instance's class, so instantiate must have run first; the .trx package part is
     * switched to .view and Result is appended to the action name.
     */
    final public String getResultClassName() {
        String actionPackage = ProcessRunner.getPackageName(actionInstance.getClass());
        return TextUtils.replace(actionPackage, ".trx", ".view") + "." + actionName + "Result";
    }

    final public String getInvalidResultClassName() {
        String actionPackage = ProcessRunner.getPackageName(actionInstance.getClass());
        return TextUtils.replace(actionPackage, ".trx", ".view") + "." + actionName + "InvalidResult";
    }

    final public Class getActionClass() {
        return actionClass;
    }

    final public String getActionClassName() {
        return actionClass.getName();
    }

    private String getActionViewClassName() {
        String actionPackage = ProcessRunner.getPackageName(actionInstance.getClass());
        return TextUtils.replace(actionPackage, ".trx", ".view") + "." + actionName;
    }

    private String getResultViewName() {
        // Throws NullPointerException at a.value() when the class has no @ActionPath.
        ActionPath a = (ActionPath) actionClass.getAnnotation(ActionPath.class);
        String path = a.value();
        // Cuts four characters off the end of the annotation value and then upper-cases the first
        // letter, so the value's tail is the part that differs from the view class name.
        path = TextUtils.removeEnd(path, 4);
        String p = String.valueOf(path.charAt(0)).toUpperCase() + path.substring(1, path.length());

        String actionPackage = ProcessRunner.getPackageName(actionInstance.getClass());
        return TextUtils.replace(actionPackage, ".trx", ".view") + "." + p;
    }

    private void setCached(boolean cached) {
        this.cached = cached;
    }

    private void setSessionData(Map sessionData) {
        this.sessionData = sessionData;
    }

    private void setTag(String tag) {
        this.tag = tag;
    }

    final public boolean isCached() {
        return cached;
    }

    final public String getTag() {
        return tag;
    }

    final public Map getSessionData() {
        return sessionData;
    }

    final public String getDescription() {
        return description;
    }

    final public void setDescription(String description) {
        this.description = description;
    }

    final public String getServiceName() {
        if (this.actionClass.getAnnotation(ServiceName.class) != null) {
            return ((ServiceName) (this.actionClass.getAnnotation(ServiceName.class))).value();
        } else {
            return null;
        }
    }

    /**
     * Checks if the action class is marked as a REST webservice.
     *
     * @return true if the action class carries the ChoiceOption annotation
     * @see ChoiceOption
     */
    final public boolean isRestful() {
        if (this.actionClass.getAnnotation(ChoiceOption.class) != null) {
            return true;
        } else {
            return false;
        }
    }

    final public boolean isSoap() {
        // True exactly when ReadOnlyMarker is present; getDocumentFileName then chooses .xml.
        if (this.actionClass.getAnnotation(ReadOnlyMarker.class) != null) {
            return true;
        } else {
            return false;
        }
    }

    final public boolean isExceptionResult() {
        if (actionClass.isAnnotationPresent(WebserviceExceptionResult.class)) {
            return true;
        } else {
            return false;
        }
    }

    private String getExceptionResultPath() {
        // Any one of the three classifications is enough; an action with none of them is refused
        // with a RuntimeException.
        if (!isRestful() && !isSoap() && !isExceptionResult()) {
            throw new RuntimeException("A action '" + actionName + "' não implementa um webservice REST ou SOAP, logo não é compatível com a anotação @WebserviceExceptionResult.");
        }

        // Null when there is no @ExceptionResultPath; otherwise the path is relative to the
        // package path.
        if (actionClass.isAnnotationPresent(ExceptionResultPath.class)) {
            return getPackagePath() + ((ExceptionResultPath) actionClass
                    .getAnnotation(ExceptionResultPath.class)).value();
        } else {
            return null;
        }
    }

    /**
     * Leaves every field null, including the timer and maps, so stat and timer methods would fail
     * on such an instance.
     */
    private ActionInfo() {
    }

    public static FieldDefinition2 getRegistry() {
        return registry;
    }

    private static void setRegistry(FieldDefinition2 registry) {
        ActionInfo.registry = registry;
    }
}
