package unnamed;

import java.lang.reflect.Method;
import java.util.Collection;

/**
 * Base action class. The response and invalid-response beans are created from the
 * second parameter type of the action's process and validate methods.
 * handleRequest returns an error result when the invalid-response bean holds errors.
 */
public abstract class BaseAction implements RequestHandler, RequestBeanAccessor, ContextHolder {

    /**
     * Matched case-insensitively against declared method names.
     */
    private static String VALIDATE_METHOD = "validate";
    private static String PROCESS_METHOD = "process";
    /**
     * Index of the parameter whose type is instantiated as the bean.
     */
    private static final int VALIDATE_ARG_INDEX = 1;
    private static final int VALIDATE_PARAM_COUNT = 2;
    private static final int PROCESS_ARG_INDEX = 1;
    private static final int PROCESS_PARAM_COUNT = 2;

    private Marker input;
    private ActiveMember responseBean;
    private ParamBuilder invalidResponseBean;

    private Logger2 context;

    /**
     * Runs before setContext, so context is still null here. A subclass lacking a matching process
     * or validate method fails construction with NullPointerException.
     */
    public BaseAction() {
        responseBean = getResponseBean();
        invalidResponseBean = getInvalidResponseBean();
    }

    @Override
    final public BeanSource handleRequest(FormData params) {
        // Field errors are checked first; when any exist, tag errors are not reported. Null means
        // no errors.
        if (invalidResponseBean.params != null && !invalidResponseBean.params.isEmpty()) {
            return new BeanSource(null, ParamFormatter.format(invalidResponseBean.params));
        }
        if (invalidResponseBean.data != null && invalidResponseBean.data.tags != null
                && !invalidResponseBean.data.tags.isEmpty()) {
            return new BeanSource(null, MessageFormatter.format(invalidResponseBean.data.tags));
        }

        return null;
    }

    @Override
    public final void release() {
        return;
    }

    /**
     * A null error means nothing to record and returns false. Errors with a field go to params,
     * others to tags.
     */
    private boolean applyResult(BeanSource error) {
        if (error == null) {
            return false;
        }
        if (error.hasField()) {
            invalidResponseBean.addParam(error.getField(), error.getMessage());
        } else {
            invalidResponseBean.addTag(error.getMessage());
        }
        return true;
    }

    private void applyResults(Collection errorList) {
        // Every element must be a BeanSource, or the cast throws.
        for (Object errorboxobj : errorList) {
            applyResult((BeanSource) errorboxobj);
        }
    }

    protected abstract void validateRequest();

    protected abstract void processRequest();

    @Override
    final public Object getRequestBean() {
        return input;
    }

    @Override
    final public void setRequestBean(Object xbean) {
        this.input = (Marker) xbean;
    }

    private void setInput(Marker input) {
        this.input = input;
    }

    private Marker getInput() {
        return input;
    }

    /**
     * Throws a NullPointerException if no process method declares a response bean type.
     *
     * @see #findResponseBeanClass(Class)
     */
    final public ActiveMember getResponseBean() {
        if (responseBean == null) {
            try {
                responseBean = findResponseBeanClass(this.getClass());
            } catch (Exception ex) {
                context.fatalWithCause("Unable to execute obtain the response bean for action: " + this.getClass().getName(), ex);
            }
        }
        if (responseBean == null) {
            throw new NullPointerException("Unable to find Response Bean Class in action: " + this.getClass().getName());
        }
        return responseBean;
    }

    /**
     * Walks up the class hierarchy to BaseAction and instantiates the second parameter
     * type of the first 'process' method found.
     *
     * @param clazz
     * @return null if no class declares a 'process' method
     * @throws java.lang.IllegalAccessException
     * @throws java.lang.InstantiationException
     */
    @SuppressWarnings("unchecked")
    private ActiveMember findResponseBeanClass(Class clazz) throws IllegalAccessException, InstantiationException {
        Class currentClass = clazz;
        ActiveMember resultBean = null;
        // Searches from the concrete class upward, so the most derived declaration wins. Order
        // within one class follows getDeclaredMethods, which is unspecified.
        while (!currentClass.equals(BaseAction.class)) {
            Method[] methods = currentClass.getDeclaredMethods();
            for (Method m : methods) {
                if (BaseAction.isProcessMethod(m)) {
                    // The bean type needs an accessible no-argument constructor.
                    resultBean = (ActiveMember) m.getParameterTypes()[PROCESS_ARG_INDEX]
                            .newInstance();
                    return resultBean;
                }
            }
            currentClass = currentClass.getSuperclass();
        }
        return resultBean;
    }

    /**
     * Looks for invalid type class by finding validate method with second argument of a bean
     *
     * @param clazz
     * @return null if no class declares a 'validate' method
     * @throws java.lang.IllegalAccessException
     * @throws java.lang.InstantiationException
     */
    @SuppressWarnings("unchecked")
    private ParamBuilder findInvalidResponseBeanClass(Class clazz) throws IllegalAccessException, InstantiationException {
        Class currentClass = clazz;
        ParamBuilder resultBean = null;
        while (!currentClass.equals(BaseAction.class)) {
            Method[] methods = currentClass.getDeclaredMethods();
            for (Method m : methods) {
                if (!isValidateMethod(m)) {
                    continue;
                }
                resultBean = (ParamBuilder) m.getParameterTypes()[VALIDATE_ARG_INDEX]
                        .newInstance();
                return resultBean;
            }
            currentClass = currentClass.getSuperclass();
        }
        return resultBean;
    }

    private static boolean isProcessMethod(Method m) {
        if (!m.getName().equalsIgnoreCase(PROCESS_METHOD)) {
            return false;
        }
        if (m.getParameterTypes().length != PROCESS_PARAM_COUNT) {
            return false;
        }
        // Bridge methods carry erased parameter types and would instantiate the wrong bean class.
        if (m.isBridge()) { //because of generics!
            return false;
        }
        Class c = m.getParameterTypes()[PROCESS_ARG_INDEX];
        if (!ActiveMember.class.isAssignableFrom(c)) {
            return false;
        }
        return true;
    }

    private static boolean isValidateMethod(Method m) {
        if (!m.getName().equalsIgnoreCase(VALIDATE_METHOD)) {
            return false;
        }
        if (m.getParameterTypes().length != VALIDATE_PARAM_COUNT) {
            return false;
        }
        if (m.isBridge()) { //because of generics!
            return false;
        }
        Class c = m.getParameterTypes()[VALIDATE_ARG_INDEX];
        if (!ParamBuilder.class.isAssignableFrom(c)) {
            return false;
        }
        return true;
    }

    /**
     * Logs the invalid request and returns the invalid response bean.
     *
     * @param requestBean
     * @see #findInvalidResponseBeanClass(Class)
     * @see #getInvalidResponseBean()
     */
    @Override
    final public ParamBuilder convertRequestBean(BeanSource requestBean) {
        // setContext must have been called before this. The request bean is only logged.
        context.warn("Invalid response bean from invalid request: " + requestBean);
        return getInvalidResponseBean();
    }

    /**
     * Throws a NullPointerException if no validate method declares an invalid response bean type.
     *
     * @see #findInvalidResponseBeanClass(Class)
     */
    final public ParamBuilder getInvalidResponseBean() {
        if (invalidResponseBean == null) {
            try {
                invalidResponseBean = findInvalidResponseBeanClass(this.getClass());
            } catch (Exception ex) {
                context.fatalWithCause("Unable to execute obtain the invalid response bean for action: " + this.getClass().getName(), ex);
            }
        }
        if (invalidResponseBean == null) {
            throw new NullPointerException("Unable to find Invalid Response Bean Class in action: " + this.getClass().getName());
        }
        return invalidResponseBean;
    }

    @Override
    public final void setContext(Logger2 jl) {
        this.context = jl;
    }

    private Logger2 getContext() {
        return context;
    }
}
