package pt.at.factemicli.cmdProcessor;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import unnamed.Logger2;

/**
 * Obtém do servidor a lista de anos para os quais não é possível comunicar
 * faturas (anos separados por ';').
 */
public class UnavailableYears {

    private static final String PATH = "/anosIndisponiveis.action";
    private static final String KEY = "anosIndisponiveis=";

    private Logger2 logger;
    private String url;

    public UnavailableYears(Logger2 logger, String baseUrl) {
        this.logger = logger;
        this.url = baseUrl + PATH;
    }

    /**
     * @return a lista de anos indisponíveis, ou null se o serviço não responder
     */
    public String fetchUnavailableYears() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(120000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                logger.fatal("HTTP Connection Response: " + connection.getResponseCode());
                return null;
            }
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "ISO-8859-1"))) {
                String response = reader.readLine();
                if (response == null || !response.startsWith(KEY)) {
                    return null;
                }
                return response.substring(KEY.length()).trim();
            }
        } catch (Exception e) {
            logger.error("Falhou a obtenção dos anos indisponíveis: " + e);
            return null;
        }
    }
}
