package unnamed;

import java.io.InputStream;
import java.util.Map;

/**
 * Answer of an HTTP request: status code and either the body read as text
 * or, for a kept-alive connection, the stream still to read.
 */
public class HttpResponse
{
   private final int          status;
   private final String       body;
   private final InputStream  stream;

   public HttpResponse(final int status, final String body, final String contentType, final Map headers)
   {
      this.status = status;
      this.body = body;
      this.stream = null;
   }

   public HttpResponse(final int status, final InputStream stream, final String contentType, final Map headers)
   {
      this.status = status;
      this.body = null;
      this.stream = stream;
   }

   public int getStatus() { return status; }

   public String getBody() { return body; }

   public InputStream getInputStream() { return stream; }
}
