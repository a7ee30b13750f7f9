package unnamed;

/**
 * Formatação comum dos ficheiros XML escritos.
 */
public final class XmlFormat {

    /** Separador de linhas dos ficheiros XML. */
    public static final String LINE_SEPARATOR = "\n";

    /** O mesmo separador, com o nome usado pelos documentos. */
    public static final String lineSeparator = LINE_SEPARATOR;

    private XmlFormat() {
    }
}
