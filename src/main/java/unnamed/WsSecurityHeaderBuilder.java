/*
 * Builds a Username and Password map for a security header, decoding the Base64 strings given at
 * construction with Base64Decoder. Username is put before Password. On any exception the stack
 * trace is logged as fatal, and the map is returned with whatever entries were put before the
 * failure.
 */
package unnamed;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Map;

public class WsSecurityHeaderBuilder {
    private String username;
    private String password;

    private Logger2 logger;

    /**
     * Throws, so this no-argument constructor can't create an instance; callers must use the
     * three-argument constructor.
     */
    private WsSecurityHeaderBuilder() {
        throw new IllegalStateException("Static");
    }

    public WsSecurityHeaderBuilder(Logger2 logger, String username, String password) {
        this.logger = logger;
        this.username = username;
        this.password = password;
    }

    private static String entriesCountLabel = "NumberOfEntries";
    private static String entriesCountCalculatedLabel = "NumberOfEntries Calculado";
    private static String totalDebitLabel = "TotalDebit";
    private static String totalDebitCalculatedLabel = "TotalDebit Calculado";
    private static String totalCreditLabel = "TotalCredit";
    private static String totalCreditCalculatedLabel = "TotalCredit Calculado";
    private static String invoiceDocumentsLabel = "Documentos de Faturação";
    private static String conferenceDocumentsLabel = "Documentos de Conferência";
    private static String receiptsLabel = "Recibos";
    private static String multidocFirstDeployDateKey = "multidoc.first.deploy.date";

    public Map createSecurityHeader() {
        Map securityHeaderMap = new OrderedMap();
        // If decoding Username fails, Password is never tried and the map comes back empty. If
        // only Password fails, the map holds just Username.
        try {
            securityHeaderMap.put("Username", Base64Decoder.decodeBase64(this.username));
            securityHeaderMap.put("Password", Base64Decoder.decodeBase64(this.password));
        } catch (Exception e) {
            // The stack trace is captured as text so it fits in the single fatal log message.
            StringWriter wr = new StringWriter();
            PrintWriter pw = new PrintWriter(wr);
            e.printStackTrace(pw);
            String stackTrace = wr.toString();
            this.logger.fatalAlias("Could create WS Security Header\n\n" + stackTrace);
        }
        return securityHeaderMap;
    }

}
