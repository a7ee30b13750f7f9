package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Envia um ficheiro SAF-T ao servidor (multipart/form-data): os parâmetros vão
 * como campos do formulário, os cabeçalhos como cabeçalhos HTTP e o ficheiro
 * na parte "ficheiro". A resposta do servidor fica na chave "response".
 */
public class SaftUploader implements SaftProgressReporter {

    private static final String BOUNDARY = "----FACTEMICLI-upload";
    private static final String CRLF = "\r\n";

    private long fileSize = 0;
    private long bytesSent = 0;

    public SaftUploader() {
    }

    public synchronized long getFileSize() {
        return fileSize;
    }

    public synchronized long getBytesRead() {
        return bytesSent;
    }

    public Map upload(String url, File file, Map parameters, Map headers) throws IOException {
        synchronized (this) {
            fileSize = file.length();
            bytesSent = 0;
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(120000);
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setChunkedStreamingMode(FileUtils.BUFFER_SIZE);
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
        for (Iterator i = headers.entrySet().iterator(); i.hasNext();) {
            Map.Entry header = (Map.Entry) i.next();
            connection.setRequestProperty((String) header.getKey(), String.valueOf(header.getValue()));
        }

        try (OutputStream out = connection.getOutputStream()) {
            for (Iterator i = parameters.entrySet().iterator(); i.hasNext();) {
                Map.Entry parameter = (Map.Entry) i.next();
                if (parameter.getValue() != null) {
                    write(out, "--" + BOUNDARY + CRLF + "Content-Disposition: form-data; name=\"" + parameter.getKey()
                        + "\"" + CRLF + CRLF + parameter.getValue() + CRLF);
                }
            }
            write(out, "--" + BOUNDARY + CRLF + "Content-Disposition: form-data; name=\"ficheiro\"; filename=\""
                + file.getName() + "\"" + CRLF + "Content-Type: application/octet-stream" + CRLF + CRLF);
            try (InputStream in = new FileInputStream(file)) {
                byte[] buffer = new byte[FileUtils.BUFFER_SIZE];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    synchronized (this) {
                        bytesSent += read;
                    }
                }
            }
            write(out, CRLF + "--" + BOUNDARY + "--" + CRLF);
        }

        int code = connection.getResponseCode();
        InputStream in = code < HttpURLConnection.HTTP_BAD_REQUEST ? connection.getInputStream() : connection.getErrorStream();
        if (in == null) {
            throw new IOException("HTTP " + code);
        }
        StringBuilder response = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.ISO_8859_1))) {
            String line;
            while ((line = reader.readLine()) != null) {
                response.append(line);
            }
        }
        Map result = new HashMap();
        result.put("response", response.toString());
        return result;
    }

    private static void write(OutputStream out, String text) throws IOException {
        out.write(text.getBytes(StandardCharsets.UTF_8));
    }
}
