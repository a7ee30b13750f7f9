package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * Action dispatcher.
 * 
 */
public final class ActionDispatcher {

    private static Class skipClass = ExemptHandler.class;

    /**
     * 
     * 
     * @param log The log.
     * @param bw The given http request.
     * @param actionInfo The action info.
     * @param handlers The handlers.
     * @param interceptors The interceptors.
     * @throws IllegalAccessException
     * @throws InstantiationException
     * @throws ActionException
     */
    public final void invoke(Logger2 log, HttpRequestWrapper bw, ActionInfo actionInfo, List handlers, List interceptors)
            throws IllegalAccessException, InstantiationException, ActionException {
        invokeWithListener(log, bw, actionInfo, handlers, interceptors, null);
    }

    /**
     * 
     * 
     * @param log The log.
     * @param bw The given http request.
     * @param actionInfo The action info.
     * @param handlers The handlers.
     * @param interceptors The interceptors.
     * @param listener The execution state listener, may be null.
     * @throws IllegalAccessException
     * @throws InstantiationException
     * @throws ActionException
     */
    public final void invokeWithListener(Logger2 log, HttpRequestWrapper bw, ActionInfo actionInfo, List handlers,
            List interceptors, ExecutionState listener) throws IllegalAccessException, InstantiationException,
            ActionException {

        actionInfo.startTimer();

        boolean abort = false;
        for (Iterator i = handlers.iterator(); i.hasNext() && !abort;) {
            Handler2 handler = (Handler2) i.next();

            try {
                handler.handle(bw, actionInfo);
            }
            catch (RetryableException ex) {
                // the comparison result is not used
                handler.getClass().equals(skipClass);
                abort = true;
                actionInfo.setException(ex);
                actionInfo.getContext().infoWithId(actionInfo.getElapsedTime(), (handler.getClass().getSimpleName() + " refused access with reason " + ex.getMessage()));
            }

        }

        if (listener != null) {
            listener.markStarted();
        }

        // if we dont abort invocation of the last method

        if (!abort) {
            Object action = actionInfo.instantiate();
            if (action instanceof RequestHandler) {
                boolean doAction = true;
                try {
                    // run interceptors now
                    for (Iterator i = interceptors.iterator(); i.hasNext();) {
                        ActionListener2 interceptor = (ActionListener2) i.next();
                        boolean skipInterceptor = containsClass(actionInfo.getAnnotatedClasses(), interceptor.getClass());
                        if (!skipInterceptor) {
                            try {
                                interceptor.execute(bw, actionInfo);
                            }
                            catch (AbortException ex) {
                                break;
                            }
                            catch (ValidationException ex) {
                                doAction = false;
                            }
                            catch (Exception e) {
                                log.errorWithIdAndCause(actionInfo.getElapsedTime(), ("Error on interceptor " + interceptor.getClass() + " : "), e);
                                throw new ActionException(e);
                            }
                        }
                    }

                    if (listener != null) {
                        listener.markIntercepted();
                    }

                    if (doAction) {
                        try {
                            RequestHandler rh = (RequestHandler) actionInfo.getActionInstance2();
                            BeanSource result = rh.handleRequest(bw);
                            if (result != null) {
                                actionInfo.setRequestBean(result);
                            }
                            else {
                                try {
                                    rh.release();
                                }
                                catch (BusinessException e) {
                                    actionInfo.setRequestBean(e.toResult());
                                }
                            }
                        }
                        catch (Exception e) {
                            actionInfo.setException(e);
                        }
                    }

                    actionInfo.stopTimer();

                    if (listener != null) {
                        listener.markDispatched();
                    }

                }
                finally {
                    Exception exceptionFound = null;
                    // Garantir a ordem (finally) - ListIterator inicia no ultimo elemento (size = total de elementos(1,2,3...n)) e vai ate o primeiro(0)

                    for (ListIterator invokeListeners = interceptors.listIterator(interceptors.size()); invokeListeners.hasPrevious();) {
                        ActionListener2 interceptor = (ActionListener2) invokeListeners.previous();
                        if (!containsClass(actionInfo.getAnnotatedClasses(), interceptor.getClass())) {
                            // after execution notification for all interceptors not skipped

                            try {
                                interceptor.onError(bw, actionInfo, actionInfo.getException());
                            }
                            catch (Exception ex) {
                                log.errorWithIdAndCause(actionInfo.getElapsedTime(), ("Error on interceptor " + interceptor.getClass() + " : "), ex);
                                exceptionFound = ex;
                            }
                        }
                    }
                    if (listener != null) {
                        listener.markFinished();
                    }
                    if (exceptionFound != null) {
                        throw new ActionException(exceptionFound);
                    }
                }
            }
            else {
                throw new RuntimeException(
                        "Don't know how to dispatch this kind of action (" + action + "). It must implement Actionable");
            }

        }
    }

    private static void init() {

    }

    public static boolean containsClass(Class[] list, Class element) {
        if (list == null || list.length == 0) {
            return false;
        }
        for (Class field : list) {
            if (field.equals(element)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 
     * 
     * @param info The action info.
     * @return The interceptors created for the action's aware interfaces.
     * @throws IllegalAccessException
     * @throws InstantiationException
     */
    public static List createInterceptors(ActionInfo info) throws IllegalAccessException, InstantiationException {

        Class cl;
        List intl = new ArrayList();

        List interfaser = info.getAwareInterfaces();
        for (Iterator i = interfaser.iterator(); i.hasNext();) {
            String name = (String) i.next();
            cl = ProcessRunner.loadClass(name + "Interceptor");
            ActionListener2 interceptor = (ActionListener2) cl.newInstance();
            intl.add(interceptor);
        }

        return intl;

    }

}
