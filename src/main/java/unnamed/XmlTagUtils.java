package unnamed;

/**
 * Comparação de caminhos de elementos XML ("AuditFile/Header/") por segmentos.
 */
public final class XmlTagUtils {

    private XmlTagUtils() {
    }

    /**
     * Indica se o caminho contém o segmento (nome de elemento completo).
     */
    public static boolean containsSegment(String path, String segment) {
        return ("/" + path).contains("/" + segment + "/");
    }

    /**
     * Indica se o caminho termina nos segmentos indicados (ex.: "Invoice/Line").
     */
    public static boolean endsWithSegment(String path, String segments) {
        return ("/" + path).endsWith("/" + segments + "/");
    }

    /**
     * Indica se o caminho termina nos segmentos indicados (ex.: "Invoice/Line").
     */
    public static boolean endsWithPath(String path, String segments) {
        return endsWithSegment(path, segments);
    }
}
