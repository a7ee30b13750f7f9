package pt.at.factemicli.cmdProcessor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import unnamed.Config2;
import unnamed.Logger2;
import unnamed.TextUtils;
import unnamed.XmlFormat;

/**
 * Verificador da versao do cliente
 * 
 * verifica junto do servidor se a versao do cliente permite entregar o SAF-T
 * na versao indicada
 * 
 */
public class VersionChecker {

   /**
    * properties do ficheiro factemicli.properties
    */
   private Config2 properties;

   /**
    * logger utilizado para a gravacao no ficheiro de log hibrido
    */
   private Logger2 logger;

   /**
    * URL do servico de verificacao de versao
    */
   private String url;

   private String versionPath = "/versionCheckerNovo.action";

   private String versionKey = "cmdClient.versionNumber";

   private String clientVersion;

   private String blockerVersion;

   private String latestVersion;

   private String minimumSaftVersion;

   private VersionError error;

   private String requestedSaftVersion;

   private static String VALIDATE_KEY = "validate";

   private static String LOG_TO_SERVER_KEY = "logToServer";

   private static String UPLOAD_ENDPOINT_KEY = "uploadEndpoint";

   private static String LOG_ENDPOINT_KEY = "logEndpoint";

   private static String VALIDATION_LEVEL_KEY = "validationLevel";

   private static String EXPOSE_MBEANS_KEY = "exposeMbeans";

   /*
    * Configuracoes do FACTEMICLI
    */
   private static String UNAVAILABLE_YEARS_KEY = "anosIndisponiveis";

   private static String OPERATION_KEY = "operacao";

   private static String ISSUER_KEY = "emitente";

   private static String FILE_LOCATION_KEY = "localizacaoFicheiro";

   private static String YEAR_KEY = "ano";

   private static String MONTH_KEY = "mes";

   private static String SAFT_VERSION_KEY = "versaoSaft";

   private static String XML_VERSION_KEY = "versaoXML";

   private static String CLIENT_VERSION_KEY = "versaoCliente";

   private static String VALIDATION_TIME_KEY = "validationTime";

   private static String ISSUER_AUTOBILLING_KEY = "emitenteAutofaturacao";

   private static final int COUNT = 3;

   private static final String DOT_REGEX = "\\.";

   /**
    * inicializa os membros para a verificacao de versao
    * 
    * @param logger
    *           logger utilizado para a gravacao no ficheiro de log hibrido
    * @param baseUrl
    *           url base para conexao com serviço de verificação de versão
    * @param requestedSaftVersion
    *           versao do SAF-T indicada pelo utilizador
    */
   public VersionChecker(final Logger2 logger, final String baseUrl, final String requestedSaftVersion) {
      this.properties = Config2.load("factemicli.properties", this.getClass()
            .getClassLoader().getResourceAsStream("properties/factemicli.properties"));

      this.logger = logger;
      this.url = baseUrl + versionPath;
      this.clientVersion = properties.getProperty(versionKey);
      this.requestedSaftVersion = requestedSaftVersion;
   }

   /**
    * @return the latestVersion
    */
   public final String getLatestVersion() {
      return latestVersion;
   }

   /**
    * Getter para clientVersion
    * 
    * @return clientVersion
    */
   public final String getClientVersion() {
      return clientVersion;
   }

   /**
    * Setter para clientVersion
    * 
    * @param clientVersion
    *           the clientVersion to set
    */
   public final void setClientVersion(String clientVersion) {
      this.clientVersion = clientVersion;
   }

   /**
    * @return the blockerVersion
    */
   private String getBlockerVersion() {
      return blockerVersion;
   }

   /**
    * 
    * @return the minimumSaftVersion
    */
   public final String getMinimumSaftVersion() {
      return minimumSaftVersion;
   }

   /**
    * 
    * @return the error
    */
   public final VersionError getError() {
      return error;
   }

   /**
    * verifica se a versao do cliente e suficiente para a versao de SAF-T
    * indicada
    * 
    * @return false se a versao do cliente for inferior a minima exigida
    */
   public final boolean checkVersion() {
      InputStream is = null;

      try {
         // envia a versao do cliente para o servidor para ser validada
         final HttpURLConnection httpConnection = openConnection();

         httpConnection.setRequestMethod("POST");

         final PrintWriter printWriter = new PrintWriter(new OutputStreamWriter(
               httpConnection.getOutputStream()));

         boolean result = true;

         try {
            printWriter.print("&Version=");
            printWriter.print(URLEncoder.encode(this.clientVersion, "ISO-8859-1"));

            printWriter.print("&versaoSaft=");
            printWriter.print(URLEncoder.encode(requestedSaftVersion, "ISO-8859-1"));

            printWriter.flush();
            printWriter.close();

            final int responseCode = httpConnection.getResponseCode();
            final String connectionMessage = String.format(
                  "HTTP Connection Response: %s - %s", responseCode,
                  httpConnection.getResponseMessage());

            if (responseCode == HttpURLConnection.HTTP_OK) {
               logger.critical(connectionMessage);

               is = httpConnection.getInputStream();
               final String response = readResponse(httpConnection, is);

               if (response.startsWith("versionChecker")) {
                  final String version = response.split("=")[1];

                  if (!TextUtils.isBlankOrEmpty(version, true)) {
                     blockerVersion = version.split(";")[0];
                     this.latestVersion = version.split(";")[1];

                     if (version.split(";").length > 2) {
                        this.minimumSaftVersion = version.split(";")[2];
                     }

                     if (TextUtils.isBlankOrEmpty(blockerVersion, true)) {
                        result = true;
                     }

                     else {
                        if (TextUtils.isBlankOrEmpty(latestVersion, true)) {
                           result = true;
                        }

                        else {
                           if (TextUtils.isBlankOrEmpty(clientVersion, true)) {
                              result = true;
                           }

                           else {
                              result = checkCompatibility(clientVersion, minimumSaftVersion);
                           }
                        }
                     }
                  }
               }
            }

            else {
               // se houver um error na ligaco ao servidor, nao e utilizado o
               // blocker de versao
               logger.fatal(connectionMessage);

               result = true;
            }
         } finally {
            printWriter.close();

            if (is != null) {
               is.close();
            }
         }

         return result;
      } catch (final Exception e) {
         logger.error("Falhou o version check:" + e);

         // se houver um error na ligacao ao servidor, nao e utilizado o blocker
         // de versao
         return true;
      }
   }

   private boolean checkCompatibility(final String clientVersionString,
         final String saftMinVersion) {
      boolean result = true;

      if (!isVersionAtLeast(clientVersionString, blockerVersion)) {
         error = VersionError.VERSION_NUMBER_INFERIOR_TO_BLOCKER_VERSION;

         result = false;
      }

      else if (saftMinVersion != null && !isVersionAtLeast(clientVersionString, saftMinVersion)) {
         error = VersionError.SAFT_VERSION_NUMBER_INFERIOR_TO_BLOCKER_VERSION;

         result = false;
      }

      return result;
   }

   /**
    * compara duas versoes separadas por pontos, ignorando o sufixo apos '-'
    */
   private static boolean isVersionAtLeast(String reference, String saftMinVersion) {
      reference = stripBuildSuffix(reference);
      saftMinVersion = stripBuildSuffix(saftMinVersion);
      final String[] referenceArray = reference.split(DOT_REGEX);
      final String[] saftMinVersionArray = saftMinVersion.split(DOT_REGEX);

      if (referenceArray.length != saftMinVersionArray.length) {
         return false;
      }

      for (int i = 0; i < referenceArray.length; i++) {
         if (Integer.parseInt(referenceArray[i]) < Integer.parseInt(saftMinVersionArray[i])) {
            return false;
         }

         else {
            if (Integer.parseInt(referenceArray[i]) > Integer.parseInt(saftMinVersionArray[i])) {
               return true;
            }
         }
      }

      return true;
   }

   /**
    * ler a resposta do servidor
    * 
    * @param httpConnection
    *           conexao HTTP estabelecida
    * @param is
    *           response inputStream (=response)
    * @return resposta do servidor em String
    * 
    * @throws IOException
    *            error de IO na comunicao com o servidor
    */
   private String readResponse(final URLConnection httpConnection,
         final InputStream is) throws IOException {
      BufferedReader reader = null;

      String encoding = null;

      final String encodingStr = httpConnection.getHeaderField("Content-Type");

      if (encodingStr != null) {
         final String[] splitEncoding = encodingStr.replace(" ", "").split(";");

         for (final String token : splitEncoding) {
            if (token.startsWith("charset=")) {
               encoding = token.split("=", COUNT - 1)[1];
               break;
            }
         }
      }

      try {
         final StringBuilder builder = new StringBuilder();

         if (encoding != null) {
            reader = new BufferedReader(new InputStreamReader(is, encoding));
         }

         else {
            reader = new BufferedReader(new InputStreamReader(is));
         }

         String line;

         while ((line = reader.readLine()) != null) {
            builder.append(line + XmlFormat.LINE_SEPARATOR);
         }

         builder.delete(builder.lastIndexOf(XmlFormat.LINE_SEPARATOR),
               builder.length());

         return builder.toString();
      } finally {
         if (reader != null) {
            try {
               reader.close();
            } catch (final IOException e) {
               logger.warnWithCause("", e);
            }
         }
      }
   }

   /**
    * openConnection configura a conexao a ser utilizada na verificacao de
    * versao
    * 
    * @return uma conexao HTTP configurada para a transferecia de dados para um
    *         servidor
    * 
    * @throws IOException
    *            excepcao de IO
    * @throws KeyManagementException
    *            excepcao de gestao de chaves SSL
    * @throws NoSuchAlgorithmException
    *            excepcao caso nao seja possivel configurar a ligacao por o
    *            algoritmo a usar nao existir
    */
   private HttpURLConnection openConnection() throws IOException,
         KeyManagementException, NoSuchAlgorithmException {
      logger.info("Connecting to server on " + url);

      final HttpURLConnection httpConnection = (HttpURLConnection) new URL(url)
            .openConnection();

      httpConnection.setConnectTimeout(30000);
      httpConnection.setReadTimeout(120000);
      httpConnection.setDoOutput(true);

      if (url.startsWith("https")) {
         final SSLContext ctx = SSLContext.getInstance("TLS");
         // usa os gestores de confianca por omissao para validar o certificado
         ctx.init(null, null, null);

         HttpsURLConnection.setDefaultSSLSocketFactory(ctx.getSocketFactory());
      }

      return httpConnection;
   }

   private static String stripBuildSuffix(final String baseString) {
      return baseString.split("-")[0];
   }

   /**
    * Constructor.
    * 
    * @throws IllegalStateException
    *            if invoked
    */
   private VersionChecker() {
      throw new IllegalStateException("Static");
   }
}
