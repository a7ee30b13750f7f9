/*
 * Turns one action's outcome into an HTTP response, and also acts as the listener that triggers
 * it, since onStart and onFinish both run renderResult. The result type depends on the action.
 * Cached actions redirect, and actions with a request bean take the invalid-request path. All
 * others get a view built by reflection from their result class, or a template named after their
 * document file when that class is absent. Pass-through results write the response themselves,
 * while rendered ones are written raw or merged with nested actions into a layout template. An
 * invalid bean survives a redirect as a session attribute whose random key travels in the "m"
 * parameter, and resolveResult reads it back. Subclasses supply template lookup and error and
 * cleanup handling.
 */
package unnamed;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.security.SecureRandom;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public abstract class AbstractActionDispatcher
  implements ResultListener {

  /**
   * Session attribute names are this prefix plus a key from nextSessionKey, so
   * storeInvalidInSession, buildInvalidResult and resolveResult must all build them the same way.
   */
  private static final String INVALID_BEAN_PREFIX = AbstractActionDispatcher.class.getName() + ".invalid.";
  /**
   * Shared by all dispatchers; supplies the keys that link a redirect back to the bean stored
   * before it.
   */
  private static final SecureRandom SESSION_KEY_RANDOM = new SecureRandom();

  private ClassLoader classLoader;
  protected HttpServletRequest request;
  private HttpServletResponse response;
  /**
   * Must hold exactly one action when renderResult runs; that action supplies the body of the
   * page.
   */
  protected List actions;
  /**
   * Actions whose rendered content is placed into the layout beside the body, each under its own
   * name.
   */
  private List nestedActions;
  private Logger2 logger;

  public AbstractActionDispatcher(Logger2 logger, ClassLoader classLoader, HttpServletRequest request, HttpServletResponse response, List actions, List nestedActions) {
    this.classLoader = classLoader;
    this.request = request;
    this.response = response;
    this.actions = actions;
    this.nestedActions = nestedActions;
    this.logger = logger;
  }

  @Override
  public void onStart() throws Exception {
    // Both callbacks perform a full render, so each call writes to the response.
    this.renderResult();
  }

  @Override
  public void onFinish() throws Exception {
    this.renderResult();
  }

  @Override
  public abstract void onError(Exception exception) throws Exception;

  @Override
  public abstract void onCleanup(Exception exception) throws Exception;

  /**
   * Writes the response for the single body action; any failure, checked or not, propagates
   * unwrapped.
   */
  protected final void renderResult() {
    try {
      // replaceFirst treats the context path as a regular expression. For example, URI
      // /shop/cart/view with context /shop gives /cart/view, which goes to resolveTemplate and
      // into the error messages.
      String uri = this.request.getRequestURI().replaceFirst(this.request.getContextPath(), "");
      // Zero actions fail here as well, not only several.
      if(this.actions.size() != 1) {
        throw new RuntimeException("ERRO GRAVE: o seguinte URI deu origem a mais que um Body ActionWrapper: " + uri);
      }

      ActionInfo action = (ActionInfo)this.actions.get(0);
      ServerLogConfig result;
      // Pass-through results write the response themselves, so no layout or nested actions are
      // involved.
      if((result = this.resolveResult(action)).isPassThrough()) {
        result.execute();
      } else {
        if(result.isRendered()) {
          // The action is passed to the template lookup only when it carries a request bean,
          // otherwise null.
          String templateName = ActionMapper.getInstance(this.classLoader).resolveTemplate(uri, action.getRequestBean() != null?action:null);
          // With no layout template the body content is written as is, and nested actions are
          // never built.
          if(TextUtils.isBlankOrEmpty(templateName, true)) {
            this.response.setContentType("text/html");
            this.response.getWriter().write(result.getContent());
            this.response.getWriter().flush();
            return;
          }

          VelocityTemplate template = this.createTemplate(templateName);
          Iterator nestedIterator = this.nestedActions.iterator();

          while(nestedIterator.hasNext()) {
            ActionInfo nestedAction = (ActionInfo)nestedIterator.next();
            ServerLogConfig nestedResult;
            // Nested actions only go through the class-or-template path, never the redirect or
            // invalid paths. For example, a nested action named menu yields keys menu and
            // menuAction.
            if((nestedResult = this.buildClassResult(nestedAction)).isRendered()) {
              template.put(nestedAction.getActionName(), nestedResult.getContent());
              template.put(nestedAction.getActionName() + "Action", nestedAction.getActionInstance2());
            } else {
              this.logger.notice("NOT GOING TO RENDER TEMPLATE ACTION: " + nestedAction.getActionName() + " - NON-RETRIEVABLE RENDERER CONTENT !!!");
            }
          }

          // resolveResult sets the response bean when an earlier redirect left a stored bean under
          // the "m" key.
          if(action.getResponseBean() != null) {
            template.put("message", action.getResponseBean());
          }

          if(action.getRequestBean() != null) {
            template.put("invalid", action.getRequestBean());
          }

          template.put("actionBody", result.getContent());
          template.put("action", action.getActionInstance2());
          template.put("request", new HttpRequestWrapper(this.request));
          this.response.setContentType("text/html");
          this.response.getWriter().write(template.render());
          this.response.getWriter().flush();
        } else {
          // A result that neither passes through nor renders has no way to produce output, so this
          // case is fatal.
          throw new RuntimeException("ERRO GRAVE: ResultRendererWrapper não pode devolver conteudo nem escreve na resposta: " + action.getActionName());
        }
      }
    } catch (Throwable thrown) {
      // Rethrown without wrapping, so callers see, for example, the original IOException from
      // getWriter.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * First restores a bean stored before a redirect. Then it picks the builder: the redirect for
   * cached actions, the invalid path when a request bean is set, the class result otherwise.
   */
  private ServerLogConfig resolveResult(ActionInfo action) {
    BeanSource storedBean;
    Object storedValue;
    // The instanceof test also covers a missing attribute, which yields null and restores nothing.
    // The contains check limits restoring to an action from the body list.
    if(this.request.getParameter("m") != null && this.actions.contains(action) && (storedValue = this.request.getSession().getAttribute(INVALID_BEAN_PREFIX + this.request.getParameter("m"))) instanceof BeanSource) {
      storedBean = (BeanSource)storedValue;
      action.setResponseBean(storedBean);
    }

    // Order matters: a cached action redirects even when its request bean is set.
    return action.isCached()?this.buildRedirectResult(action):(action.getRequestBean() != null?this.buildInvalidResult(action):this.buildClassResult(action));
  }

  /**
   * Same as buildClassResult, with no bean restoring and no redirect handling.
   */
  private ServerLogConfig resolveSimpleResult(ActionInfo action) {
    return this.buildClassResult(action);
  }

  /**
   * Loads the result class named by the action, asks it for its mode, and builds that mode's view
   * class by reflection. HTML, XML and JSON views get an extra template argument built from the
   * name the result exposes.
   */
  private ServerLogConfig buildClassResult(ActionInfo action) {
    try {
      String resultClassName = action.getResultClassName();
      try {
        Class resultClass;
        // The class needs a no-argument constructor and must implement ModeProvider, or
        // instantiation or the cast fails.
        ModeProvider result = (ModeProvider)(resultClass = ClassLoaderCache.loadClassCached(this.classLoader, resultClassName)).newInstance();
        action.getActionInstance2();
        ResultType mode;
        Class viewClass = (mode = result.getMode()).getViewClass();
        Constructor constructor;
        Object[] args;
        if(mode.equals(ResultType.HTML)) {
          args = new Object[]{this.request, this.response, action.getActionInstance2(), result, this.createTemplate(((ViewResult)result).getViewName())};
          // getConstructor finds only a public constructor whose declared parameter types match
          // this list exactly; one taking subtypes of these is not found.
          constructor = viewClass.getConstructor(new Class[]{HttpServletRequest.class, HttpServletResponse.class, RequestHandler.class, mode.getHandlerClass(), VelocityTemplate.class});
        } else if(mode.equals(ResultType.XML)) {
          args = new Object[]{this.request, this.response, action.getActionInstance2(), result, this.createTemplate(((XmlResult)result).getTemplatePath())};
          constructor = viewClass.getConstructor(new Class[]{HttpServletRequest.class, HttpServletResponse.class, RequestHandler.class, mode.getHandlerClass(), VelocityTemplate.class});
        } else if(mode.equals(ResultType.JSON)) {
          args = new Object[]{this.request, this.response, action.getActionInstance2(), result, this.createTemplate(((ContentResult)result).getTemplateName())};
          constructor = viewClass.getConstructor(new Class[]{HttpServletRequest.class, HttpServletResponse.class, RequestHandler.class, mode.getHandlerClass(), VelocityTemplate.class});
        } else {
          // Other modes get no template, so their view classes take four arguments.
          args = new Object[]{this.request, this.response, action.getActionInstance2(), result};
          constructor = viewClass.getConstructor(new Class[]{HttpServletRequest.class, HttpServletResponse.class, RequestHandler.class, mode.getHandlerClass()});
        }

        ActionResponse actionResponse = (ActionResponse)constructor.newInstance(args);
        return new ServerLogConfig(this, actionResponse, mode);
      } catch (ClassNotFoundException e) {
        // No result class, so fall back to a template named by the action's document file, given
        // the action and the request wrapper.
        try {
          // createTemplate may throw FileMissingException without declaring it
          if (false) {
            throw (FileMissingException) null;
          }
          VelocityTemplate template;
          (template = this.createTemplate(action.getDocumentFileName())).put("action", action.getActionInstance2());

          template.put("request", new HttpRequestWrapper(this.request));
          return new ServerLogConfig(this, template);
        } catch (FileMissingException missing) {
          // Reached only when both the result class and the fallback template are absent.
          throw new RuntimeException("Erro grave. Não foi encontrada para a action \'" + action.getActionName() + "\' nenhum velocity template com o nome \'" + action.getDocumentFileName() + "\' nem nenhuma result class com o nome \'" + action.getActionName() + "Result\'.", missing);
        }
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Redirects through ActionRedirectSource, which uses the action's tag as the URL and its session
   * data as parameters.
   */
  private ServerLogConfig buildRedirectResult(ActionInfo action) {
    RedirectResponse redirect = new RedirectResponse(this.request, this.response, (RequestHandler)action.getActionInstance2(), new ActionRedirectSource(this, action));

    return new ServerLogConfig(this, redirect, ResultType.REDIRECT);
  }

  /**
   * Handles an action whose request bean is set. It tries, in order, an annotated template path, a
   * service name to redirect to, and an invalid-result class.
   */
  private ServerLogConfig buildInvalidResult(ActionInfo action) {
    try {
      String invalidPath;
      String redirectUrl;
      // A non-blank annotated path wins; the page gets the bean as "invalid".
      if(!TextUtils.isBlankOrEmpty(invalidPath = action.getAnnotatedPath(), true)) {
        try {
          VelocityTemplate template;
          (template = this.createTemplate(action.getAnnotatedPath())).put("action", action.getActionInstance2());

          template.put("invalid", action.getRequestBean());
          template.put("request", new HttpRequestWrapper(this.request));
          return new ServerLogConfig(this, template);
        } catch (Exception e) {
          // Any failure while building that page, a missing template included, is reported as a
          // broken @InvalidResult.
          throw new RuntimeException("A action \'" + action.getActionName() + "\' retornou um InvalidRequest mas não foi possível construir a página de resultado especificada através de @InvalidResult: " + action.getAnnotatedPath(), e);
        }
      } else if(!TextUtils.isBlankOrEmpty(redirectUrl = action.getServiceName(), true)) {
        // Stores the bean under a fresh key and redirects with that key. For example, key 70412
        // gives attribute prefix + "70412" and parameter m=70412, which resolveResult looks up on
        // the next request.
        int sessionKey = nextSessionKey();
        this.request.getSession().setAttribute(INVALID_BEAN_PREFIX + sessionKey, action.getRequestBean());

        // The handler argument is null here, unlike the cached-action redirect.
        RedirectResponse redirect = new RedirectResponse(this.request, this.response, null, new InvalidRequestRedirect(action, sessionKey));
        return new ServerLogConfig(this, redirect, ResultType.REDIRECT);
      } else {
        try {
          String invalidResultClassName = action.getInvalidResultClassName();
          Class resultClass;
          ModeProvider result = (ModeProvider)(resultClass = ClassLoaderCache.loadClassCached(this.classLoader, invalidResultClassName)).newInstance();
          action.getActionInstance2();
          ResultType mode;
          // For redirecting invalid results, the bean is stored and its key added to the result's
          // parameters before the view is built.
          if((mode = result.getMode()).equals(ResultType.REDIRECT)) {
            this.storeInvalidInSession(action, result);
          }

          Class viewClass = mode.getViewClass();
          Constructor constructor;
          Object[] args;
          if(!mode.equals(ResultType.HTML) && !mode.equals(ResultType.XML) && !mode.equals(ResultType.JSON)) {
            args = new Object[]{this.request, this.response, action.getActionInstance2(), result};
            constructor = viewClass.getConstructor(new Class[]{HttpServletRequest.class, HttpServletResponse.class, RequestHandler.class, mode.getHandlerClass()});
          } else {
            // The template name comes from a different getter per mode: view name for HTML,
            // template path for XML, template name for JSON.
            String templatePath = mode.equals(ResultType.HTML)?((ViewResult)result).getViewName():(mode.equals(ResultType.XML)?((XmlResult)result).getTemplatePath():((ContentResult)result).getTemplateName());
            args = new Object[]{this.request, this.response, action.getActionInstance2(), result, this.createTemplate(templatePath)};
            constructor = viewClass.getConstructor(new Class[]{HttpServletRequest.class, HttpServletResponse.class, RequestHandler.class, mode.getHandlerClass(), VelocityTemplate.class});
          }

          ActionResponse actionResponse = (ActionResponse)constructor.newInstance(args);
          return new ServerLogConfig(this, actionResponse, mode);
        } catch (ClassNotFoundException e) {
          throw new RuntimeException("Erro grave. Não foi encontrada para a action \'" + action.getActionName() + "\' nenhum velocity template com o nome \'" + action.getAnnotatedPath() + "\' nem nenhuma result class com o nome \'" + action.getActionName() + "InvalidResult\'.", e);
        }
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * The result must be a RedirectResult. With no request bean, nothing is stored and no "m" is
   * added.
   */
  private void storeInvalidInSession(ActionInfo action, ModeProvider result) {
    RedirectResult redirect = (RedirectResult)result;
    if(action.getRequestBean() != null) {
      int sessionKey = nextSessionKey();
      this.request.getSession().setAttribute(INVALID_BEAN_PREFIX + sessionKey, action.getRequestBean());

      redirect.getParameters().put("m", String.valueOf(sessionKey));
    }
  }

  private static int nextSessionKey() {
    // The bound is exclusive, so keys run from 0 to Integer.MAX_VALUE - 1 and never carry a minus
    // sign in the parameter.
    return SESSION_KEY_RANDOM.nextInt(Integer.MAX_VALUE);
  }

  /**
   * Same as the main path of buildClassResult, via createResultInstance, but with no template
   * fallback and with reflection failures declared to the caller.
   */
  private ServerLogConfig buildResultByName(ActionInfo action, String resultClassName)
    throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
    Class resultClass;
    ModeProvider result = (ModeProvider)(resultClass = ClassLoaderCache.loadClassCached(this.classLoader, resultClassName)).newInstance();
    action.getActionInstance2();
    ResultType mode;
    Class viewClass = (mode = result.getMode()).getViewClass();
    ActionResponse actionResponse = this.createResultInstance(action, result, mode, viewClass);
    return new ServerLogConfig(this, actionResponse, mode);
  }

  /**
   * Picks the view constructor and arguments by mode: four arguments for plain modes, five with a
   * template for HTML, XML and JSON.
   */
  private ActionResponse createResultInstance(ActionInfo action, ModeProvider result, ResultType mode, Class viewClass) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
    Constructor constructor;
    Object[] args;
    if(mode.equals(ResultType.HTML)) {
      args = new Object[]{this.request, this.response, action.getActionInstance2(), result, this.createTemplate(((ViewResult)result).getViewName())};
      constructor = viewClass.getConstructor(new Class[]{HttpServletRequest.class, HttpServletResponse.class, RequestHandler.class, mode.getHandlerClass(), VelocityTemplate.class});
    } else if(mode.equals(ResultType.XML)) {
      args = new Object[]{this.request, this.response, action.getActionInstance2(), result, this.createTemplate(((XmlResult)result).getTemplatePath())};
      constructor = viewClass.getConstructor(new Class[]{HttpServletRequest.class, HttpServletResponse.class, RequestHandler.class, mode.getHandlerClass(), VelocityTemplate.class});
    } else if(mode.equals(ResultType.JSON)) {
      args = new Object[]{this.request, this.response, action.getActionInstance2(), result, this.createTemplate(((ContentResult)result).getTemplateName())};
      constructor = viewClass.getConstructor(new Class[]{HttpServletRequest.class, HttpServletResponse.class, RequestHandler.class, mode.getHandlerClass(), VelocityTemplate.class});
    } else {
      args = new Object[]{this.request, this.response, action.getActionInstance2(), result};
      constructor = viewClass.getConstructor(new Class[]{HttpServletRequest.class, HttpServletResponse.class, RequestHandler.class, mode.getHandlerClass()});
    }

    return (ActionResponse)constructor.newInstance(args);
  }

  /**
   * Same as the template fallback of buildClassResult, without its handling of a missing template.
   */
  private ServerLogConfig buildTemplateResult(ActionInfo action) {
    VelocityTemplate template;
    (template = this.createTemplate(action.getDocumentFileName())).put("action", action.getActionInstance2());

    template.put("request", new HttpRequestWrapper(this.request));
    return new ServerLogConfig(this, template);
  }

  /**
   * Subclasses resolve a template by name; every template this class uses is obtained here.
   */
  protected abstract VelocityTemplate createTemplate(String templateName);

  // Rethrows checked exceptions without declaring them.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is unchecked and erased, so the original throwable is thrown as is. Callers
    // write throw sneakyThrow(x) so the compiler sees the branch end.
    throw (T) thrown;
  }
}
