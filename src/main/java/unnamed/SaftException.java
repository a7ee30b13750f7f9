package unnamed;

import org.xml.sax.SAXException;

/**
 * Erro no tratamento de um ficheiro SAF-T.
 */
public class SaftException extends SAXException {

    private static final long serialVersionUID = 1L;

    public SaftException(String message) {
        super(message);
    }

    public SaftException(Exception cause) {
        super(cause);
    }
}
