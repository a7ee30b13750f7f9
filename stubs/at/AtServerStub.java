/*
 * STAND-IN: a small replacement for the tax authority's e-fatura server that
 * the FACTEMICLI client talks to. It is not the real server: it answers the
 * client's calls from its own settings file and from the request it gets.
 *
 *   java stubs/at/AtServerStub.java stubs/at-server.properties [port]
 *
 * Endpoints:
 *   /anosIndisponiveis.action   -> anosIndisponiveis=<years separated by ;>
 *   /versionCheckerNovo.action  -> versionChecker=<blocker>;<latest>;<minimum for versaoSaft>
 *   /enviarSaftAppletNovo.action, /enviarSaftCmdAutofaturacao.action
 *                               -> checks the credentials (base 64 headers Username/Password against
 *                                  utilizador.<NIF>=<password>), parses the uploaded file and answers
 *                                  <response code="200"> with the totals computed from it, or
 *                                  <response code="..."><errors>...</errors></response>
 *   /factemipf_static/java/NAME -> the file NAME of the folder pasta.jars
 */
package at;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public final class AtServerStub {

    private final Properties settings;
    private final HttpServer server;

    public AtServerStub(Properties settings, int port) throws IOException {
        this.settings = settings;
        this.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/anosIndisponiveis.action",
            exchange -> reply(exchange, 200, "anosIndisponiveis=" + settings.getProperty("anosIndisponiveis", "")));
        server.createContext("/versionCheckerNovo.action", this::versionChecker);
        server.createContext("/enviarSaftAppletNovo.action", exchange -> upload(exchange, false));
        server.createContext("/enviarSaftCmdAutofaturacao.action", exchange -> upload(exchange, true));
        server.createContext("/factemipf_static/java/", this::jar);
    }

    public static void main(String[] args) throws IOException {
        Properties settings = new Properties();
        try (InputStream in = new FileInputStream(args[0])) {
            settings.load(in);
        }
        int port = Integer.parseInt(args.length > 1 ? args[1] : settings.getProperty("port", "8089"));
        AtServerStub stub = new AtServerStub(settings, port);
        stub.start();
        System.out.println("AT server stand-in listening on http://localhost:" + stub.getPort());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    private void versionChecker(HttpExchange exchange) throws IOException {
        Map<String, String> form = parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.ISO_8859_1));
        String minimum = settings.getProperty("versao.minima." + form.get("versaoSaft"), "");
        reply(exchange, 200, "versionChecker=" + settings.getProperty("versao.bloqueio", "") + ";"
            + settings.getProperty("versao.ultima", "") + ";" + minimum);
    }

    private void upload(HttpExchange exchange, boolean selfBilling) throws IOException {
        Headers headers = exchange.getRequestHeaders();
        Map<String, String> fields = new HashMap<>();
        byte[] file = parseMultipart(exchange, fields);
        String user = decode(headers.getFirst("Username"));
        String nif = user == null ? "" : user.split("/")[0];
        String password = settings.getProperty("utilizador." + user);
        if (password == null || !password.equals(decode(headers.getFirst("Password")))) {
            reply(exchange, 200, error("-1", "Autenticação inválida: NIF ou senha incorretos."));
            return;
        }
        if (selfBilling && (fields.get("emitente") == null || nif.equals(fields.get("emitente")))) {
            reply(exchange, 200, error("-3", "O emitente das faturas em autofaturação não pode ser o próprio utilizador."));
            return;
        }
        if (file == null) {
            reply(exchange, 200, error("-2", "Não foi recebido nenhum ficheiro."));
            return;
        }
        Totals totals = new Totals();
        try {
            SAXParserFactory.newInstance().newSAXParser().parse(new ByteArrayInputStream(file), totals);
        } catch (Exception e) {
            reply(exchange, 200, error("-6", "O ficheiro recebido não é um XML válido: " + e.getMessage()));
            return;
        }
        String id = UUID.randomUUID().toString();
        StringBuilder body = new StringBuilder("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?> <response code=\"200\">")
            .append("<totalFaturas>").append(totals.invoices).append("</totalFaturas>")
            .append("<totalCreditos>").append(totals.credit).append("</totalCreditos>")
            .append("<totalDebitos>").append(totals.debit).append("</totalDebitos>")
            .append("<nomeFicheiro>").append(fields.get("ficheiro")).append("</nomeFicheiro>")
            .append("<createdDate>").append(LocalDateTime.now().withNano(0)).append("</createdDate>")
            .append("<idFicheiro>").append(id).append("</idFicheiro>");
        if ("true".equals(headers.getFirst("UploadTeste"))) {
            body.append("<warning>Envio de teste: o ficheiro foi verificado mas não foi registado.</warning>");
        }
        System.out.println("upload " + id + " by " + user + (selfBilling ? " (autofaturação)" : "")
            + " origem=" + headers.getFirst("OrigemUpload") + " teste=" + headers.getFirst("UploadTeste"));
        reply(exchange, 200, body.append("</response>").toString());
    }

    private void jar(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/factemipf_static/java/".length());
        Path jar = Paths.get(settings.getProperty("pasta.jars", "."), name);
        if (name.contains("/") || !Files.isRegularFile(jar)) {
            reply(exchange, 404, "not found");
            return;
        }
        exchange.sendResponseHeaders(200, Files.size(jar));
        try (OutputStream out = exchange.getResponseBody()) {
            Files.copy(jar, out);
        }
    }

    /**
     * Counts the invoices and adds up the credit and debit amounts of their lines: CreditAmount and
     * DebitAmount of a SAF-T Line, or the Amount of a summarised LineSummary by its DebitCreditIndicator.
     * A cancelled invoice (InvoiceStatus A) is counted but its amounts are not added.
     */
    static final class Totals extends DefaultHandler {
        int invoices = 0;
        BigDecimal credit = BigDecimal.ZERO;
        BigDecimal debit = BigDecimal.ZERO;
        private boolean inInvoice = false;
        private String status;
        private BigDecimal invoiceCredit;
        private BigDecimal invoiceDebit;
        private String indicator;
        private BigDecimal amount;
        private StringBuilder text = new StringBuilder();

        public void startElement(String uri, String localName, String qName, Attributes attributes) {
            String name = qName.substring(qName.indexOf(':') + 1);
            if (name.equals("Invoice")) {
                invoices++;
                inInvoice = true;
                invoiceCredit = BigDecimal.ZERO;
                invoiceDebit = BigDecimal.ZERO;
            }
            text.setLength(0);
        }

        public void characters(char[] ch, int start, int length) {
            text.append(ch, start, length);
        }

        public void endElement(String uri, String localName, String qName) {
            String name = qName.substring(qName.indexOf(':') + 1);
            String value = text.toString().trim();
            if (!inInvoice) {
                return;
            } else if (name.equals("InvoiceStatus")) {
                status = value;
            } else if (name.equals("CreditAmount")) {
                invoiceCredit = invoiceCredit.add(new BigDecimal(value));
            } else if (name.equals("DebitAmount")) {
                invoiceDebit = invoiceDebit.add(new BigDecimal(value));
            } else if (name.equals("DebitCreditIndicator")) {
                indicator = value;
            } else if (name.equals("Amount")) {
                amount = new BigDecimal(value);
            } else if (name.equals("LineSummary") && amount != null) {
                if ("D".equals(indicator)) {
                    invoiceDebit = invoiceDebit.add(amount);
                } else {
                    invoiceCredit = invoiceCredit.add(amount);
                }
                amount = null;
            } else if (name.equals("Invoice")) {
                inInvoice = false;
                if (!"A".equals(status)) {
                    credit = credit.add(invoiceCredit);
                    debit = debit.add(invoiceDebit);
                }
            }
        }
    }

    private static String error(String code, String message) {
        return "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?> <response code=\"" + code + "\"><errors><error>"
            + message + "</error></errors></response>";
    }

    private static String decode(String base64) {
        return base64 == null ? null : new String(Base64.getDecoder().decode(base64), StandardCharsets.UTF_8);
    }

    /** Reads a multipart/form-data body: the text fields into fields, the file part returned (its name as "ficheiro"). */
    private static byte[] parseMultipart(HttpExchange exchange, Map<String, String> fields) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type == null || !type.contains("boundary=")) {
            return null;
        }
        byte[] body = readAll(exchange.getRequestBody());
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
        byte[] file = null;
        for (String part : text.split(Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String value = part.substring(split + 4, part.length() - 2);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            Matcher fileName = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (fileName.find()) {
                fields.put("ficheiro", fileName.group(1));
                file = value.getBytes(StandardCharsets.ISO_8859_1);
            } else if (name.find()) {
                fields.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        return file;
    }

    static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "ISO-8859-1"),
                    URLDecoder.decode(pair.substring(eq + 1), "ISO-8859-1"));
            }
        }
        return form;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.ISO_8859_1);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=ISO-8859-1");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
