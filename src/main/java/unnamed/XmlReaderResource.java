package unnamed;

/**
 * A pooled resource whose settings configure the XML readers handed out with it.
 */
public class XmlReaderResource extends BaseResource
{
}
