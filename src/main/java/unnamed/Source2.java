package unnamed;

/**
 * Something that can be DER encoded: it gives the ASN.1 value that stands for it.
 */
public interface Source2 {

    HtmlElement self();

}
