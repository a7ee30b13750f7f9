package pt.at.factemicli.wsAutenticaUtil;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Map;

import unnamed.Base64Decoder;
import unnamed.Logger2;
import unnamed.OrderedMap;

public final class WsSecurityHeader {

    private Logger2 logger;

    private String username;

    private String password;

    /**
     * Construtor da classe
     *
     * @param logger
     *            para onde eh redireccionado o output para o formato do log
     *            hibrido
     * @param username
     *            nome de utilizador da chave AT codificado em base 64
     * @param password
     *            password da chave da autoridade tributaria codificada em base
     *            64
     */
    public WsSecurityHeader(Logger2 logger, String username, String password) {
        this.logger = logger;
        this.username = username;
        this.password = password;
    }

    /**
     * Cria o Map com os parametros de autenticacao necessarios no
     * WS Security Header para a comunicacao com a Autoridade Tributaria
     *
     * @return Map representativo do WS Security, incompleto em caso de erro
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public final Map buildHeader() {
        // Entries are put in order: Username first, then Password.
        final Map ret = new OrderedMap();

        // If decoding the username fails, the map comes back empty. If only the password fails, it
        // holds just Username. The exception is logged and never rethrown, so callers must check
        // the map's contents.
        try {
            // decodifica username
            ret.put("Username", Base64Decoder.decodeBase64(username));
            // descodifica password
            ret.put("Password", Base64Decoder.decodeBase64(password));
        } catch (final Exception e) {
            final StringWriter sw = new StringWriter();
            final PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            final String trace = sw.toString();
            logger.fatalAlias("Could create WS Security Header\n\n" + trace);
        }

        return ret;
    }
}
