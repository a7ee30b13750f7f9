package unnamed;

/**
 * A result rendered from a named template with a given content type and length.
 */
public interface ContentResult extends ModeProvider
{

	String getTemplateName();
	Integer getContentLength();
	String getContentType();
}
