/*
 * Sends form fields as an HTTP POST body and returns the response stream. Each postParams call
 * opens a fresh connection and stores it, so disconnect acts on the connection from the latest
 * post and needs postParams to have run first.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;

public final class HttpPoster {

    private static final String CHARSET = SystemParams.defaultEncoding;

    private URL url;
    private HttpURLConnection connection;

    public HttpPoster(String url) throws MalformedURLException {
        this(new URL(url));
    }

    private HttpPoster(URL url) {
        this.url = url;
    }

    /**
     * Pairs are written as name=value joined by "&", both URL-encoded in CHARSET, and a null value
     * yields just "name="; for example a="x y" and b=null give "a=x+y&b=".
     */
    public InputStream postParams(FormData params) throws IOException {
        connection = (HttpURLConnection) url.openConnection();
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");

        OutputStream out = connection.getOutputStream();
        PrintWriter writer = new PrintWriter(new OutputStreamWriter(out, CHARSET));

        try {
            int i = 0;
            List keys = params.getAllNames();
            Iterator iterator = keys.iterator();
            while (iterator.hasNext()) {
                // The counter keeps the separator off the first pair.
                if (i > 0) {
                    writer.print("&");
                }
                String name = (String) iterator.next();
                String value = params.getString(name);
                writer.print(URLEncoder.encode(name, CHARSET));
                writer.print("=");
                if (value != null) {
                    writer.print(URLEncoder.encode(value, CHARSET));
                }
                i++;
            }
            writer.flush();
        }
        finally {
            writer.close();
        }

        // Closing the writer first ends the request body before the response is read.
        return connection.getInputStream();
    }

    private void disconnect() {
        connection.disconnect();
    }
}
