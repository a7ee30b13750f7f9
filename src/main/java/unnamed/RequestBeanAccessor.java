package unnamed;

/**
 * An interface describing an object that accesses information stored in the
 * request thru an request bean.
 * 
 */
public interface RequestBeanAccessor<In, Out, Err> {
  int CODE_466 = 466;
  
  int CODE_467 = 467;
  
  int CODE_468 = 468;

  /**
   * <p>Assigns a request bean with given request bean.</p>
   * @param requestBean to assign
   */
  void setRequestBean(Object requestBean);

  /**
   * @return the request bean
   */
  Object getRequestBean();

  /**
   * Holds the name of the setRequestBean method as text, so renaming that setter means updating
   * this constant.
   */
  String REQUEST_BEAN_SETTER = "setRequestBean";

  /**
   * Converts the specified bean source into a request bean.
   * 
   * @param beanWrapper the bean source
   * @return the request bean
   */
  Object convertRequestBean(BeanSource beanWrapper);
}
