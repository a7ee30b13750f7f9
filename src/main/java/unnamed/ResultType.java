package unnamed;

/**
 * Pairs each response kind with the type an action's result uses and the renderer class that
 * writes it. XML results, for instance, go to XmlResultRenderer.
 */
public enum ResultType {
  HTML(ViewResult.class, TemplateResponse.class),
  XML(XmlResult.class, XmlResultRenderer.class),
  BINARY(DictionaryEntry.class, DownloadRenderer.class),
  REDIRECT(RedirectResult.class, RedirectResponse.class),
  JSON(ContentResult.class, ContentResponse.class);

  private final Class handlerClass;
  private final Class viewClass;

  ResultType(Class handlerClass, Class viewClass) {
    this.handlerClass = handlerClass;
    this.viewClass = viewClass;
  }

  /**
   * Returns the renderer class paired with this kind, such as TemplateResponse for HTML.
   */
  public final Class getViewClass() {
    return viewClass;
  }

  public final Class getHandlerClass() {
    return handlerClass;
  }

  private static String htmlType = "text/html";
  private static String xmlType = "text/xml";
  private static String jsonType = "application/json";
}
