package unnamed;

/**
 * Actions whose request parameters are bound to a request bean: the dispatcher runs RequestBeanInterceptor
 * for them (ActionDispatcher.createInterceptors: the name without "Aware", followed by "Interceptor"), and the
 * development pages ?form, ?test and ?doc serve them.
 */
public interface RequestBeanAware extends RequestBeanAccessor {
}
