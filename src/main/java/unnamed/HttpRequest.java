/*
 * Runs one HTTP request on a separate RequestWorker thread and returns its HttpResponse. Setters
 * fill headers, body, credentials and a hostname verifier. execute starts the worker and waits for
 * it, with the inherited timeout as the limit. The worker reads this object's package-level fields
 * directly and calls back into writeBody, readResponse and encodeParams. The worker field is the
 * shared state: keepAlive decides whether it survives after execute returns. Subclasses change
 * behaviour through createWorker, getCharsetName and writeBody.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.net.ssl.HostnameVerifier;

public
class HttpRequest
   extends BaseRequest
{
   private static int METHOD_GET    = 0;
   private static int METHOD_POST   = 1;
   private static int METHOD_PUT    = 2;
   private static int METHOD_DELETE = 3;

   /**
    * Read directly by RequestWorker; a Basic Authorization header is sent only when both are
    * non-blank.
    */
   String   username; 
   String   password;

   /**
    * Applied by the worker only when the connection is an HttpsURLConnection; null leaves the
    * connection's own verifier in place.
    */
   HostnameVerifier hostnameVerifier =
      null;

   /**
    * At most one worker at a time; execute refuses to start another while this is non-null.
    */
   private
   RequestWorker  worker             = 
      null;

   /**
    * When true, the worker returns a response holding the live input stream and leaves the
    * connection open; otherwise the body is read into a string and the connection is disconnected.
    */
   protected boolean    keepAlive;
   /**
    * Header names mapped to values; the worker copies each entry onto the connection before the
    * body is written.
    */
   protected Map        headers;
   /**
    * Raw bytes written to the connection before the encoded parameters; null skips this step.
    */
   protected byte[]     body =
      null;

   public 
   HttpRequest
   (
      final URL      url, 
      final boolean  keepAlive
   )
   {
      super(url);
      this.keepAlive = keepAlive;
      headers = new OrderedMap();
      hostnameVerifier = null;
   }

   private
   HttpRequest
   (
      final URL      url
   )
   {
      // Delegates with keepAlive false.
      this(url, false);
   }

   private
   HttpRequest
   (
      final URL      url, 
      final int      method, 
      final boolean  keepAlive
   )
   {
      // Calls the two-argument constructor, which fixes keepAlive to false.
      this(url, false);
      
      // 1 = POST, 2 = GET
      switch (method) 
      {
         // Only code 1 is accepted. Code 2 raises an IllegalAccessError, and any other code raises
         // an IllegalArgumentException; for example, 3 gives the message "Method not supported:
         // (3)".
         case 2:
            throw new IllegalAccessError("Method GET not yet implemented! Use POST");
         case 1:
            setMethod(method);
         break;
         default:
            throw new IllegalArgumentException(
                  new StringBuilder()
                     .append("Method not supported: (")
                     .append(method)
                     .append(")")
                  .toString()
            );
      }
   }

   private
   HttpRequest
   (
      final URL   url, 
      final int   method
   )
   {
      this(url, method, false);
   }

   public final
   void addHeader
   (
      final String name, 
      final String value
   )
   {
      // Map.put replaces any value already stored under the same name.
      headers.put (name, value);
   }

   public final
   void addHeaders
   (
      final Map map
   )
   {
      // A null map is ignored rather than failing.
      if (map == null)
      {
         return;
      }
      
      for (Object nameValue: map.keySet())
      {
         headers.put (nameValue, map.get(nameValue));
      }
   }

   /**
    * Copies every entry just as addHeaders does, so a header already set under the same name is
    * overwritten.
    */
   public final
   void addHeaderDefaults
   (
      final Map map
   )
   {
      if (map == null)
      {
         return;
      }
      
      for (Object nameValue: map.keySet())
      {
         headers.put (nameValue, map.get(nameValue));
      }
   }


   public final
   void setBody
   (
      final byte[]  body
   )
   {
      // The array is stored as given, so changes made to it before execute are what gets sent.
      this.body = body;
   }

   public
   void setCredentials
   (
      final String  username, 
      final String  password
   )
   {
      this.username = username;
      this.password = password;
   }

   private
   void setHostnameVerifier 
   (
         final HostnameVerifier   hv
   )
   {
      hostnameVerifier = hv;
   }

   protected
   RequestWorker  createWorker()
   {
      // Overridable hook; ProxyHttpRequest returns a different worker here.
      return new RequestWorker(this);
   }

   @Override
   public final
   HttpResponse  execute()
      throws IOException
   {
      try 
      {
         long  startTime = System.currentTimeMillis();
         // A timeout of zero or less means waiting without limit.
         long  timeRemaining = timeout;

         // 3 = worker finished
         if (getWorkerStatus() == 3)
         {
            closeWorker();
         }

         if (worker != null) 
         {
            // Reached when a kept worker never reached status 3, for example after a keepAlive
            // timeout.
            throw new NullPointerException ("Connection not closed yet!");
         }

         worker = createWorker();

         worker.start();

         if (timeRemaining > 0)
         {
            // With timeout 5000, a worker finishing at 1200 ms leaves 3800 remaining and execution
            // continues; if 5003 ms pass, the remainder is -3, the worker is interrupted, and the
            // message reports 3ms exceeded.
            worker.join (timeRemaining);
            timeRemaining -= System.currentTimeMillis() - startTime;

            if (timeRemaining <= 0)
            {
               worker.interrupt();
               throw new RequestTimeoutException 
                     (
                           new StringBuilder()
                              .append("Timeout occured. Timeout Default: ")
                              .append(timeout).append("ms, Exceeded time: ")
                              .append((timeRemaining < 0) ? -timeRemaining : timeRemaining)
                              .append("ms.")
                           .toString()
                     );
            }
         }
         else 
         {
            worker.join();
         }
         
         // A failure inside the worker thread resurfaces here as an IOException that carries the
         // original exception's text.
         if (worker.getError() != null) 
         {
            throw new IOException(
                  new StringBuilder()
                     .append("Exception occured in send: ")
                     .append(worker.getError().toString())
                  .toString()
            );
         }

         int   status = worker.getStatus();
         // 3 = worker finished
         if (status != 3) 
         {
            throw new InterruptedIOException ("Communication Not Finished");
         }

         return worker.getResult();
      }
      catch (InterruptedException ex) 
      {
         // An interrupt while joining becomes an unchecked exception that keeps only the text.
         throw new IllegalStateException(ex.toString());
      }
      finally
      {
         // Runs on every exit path, including timeouts and errors. Without keepAlive the reference
         // is dropped so the next execute starts fresh; with keepAlive it is kept until the next
         // execute inspects it.
         if (!keepAlive)
         {
            worker = null;
         }
      }
   }

   /**
    * Disconnects before clearing, so the open connection of a kept worker is released.
    */
   private
   void closeWorker()
   {
      if (worker != null) 
      {
         worker.disconnect();
         worker = null;
      }
   }

   private
   int getWorkerStatus()
   {
      if (worker == null) 
      {
         // 0 matches the initial status of a new worker, so an absent worker reads as not started.
         return 0;
      }
      else 
      {
         return worker.getStatus();
      }
   }

   private
   void applyProxy()
   {
      // The proxy counts as unset when the host is null or empty, or the port is 0. Both branches
      // change JVM-wide system properties, affecting every connection in the process.
      if (proxyHost == null || proxyHost.equals("") || proxyPort == 0) 
      {
         Properties prop = System.getProperties();

         prop.remove ("http.proxyHost");
         prop.remove ("http.proxyPort");
         prop.remove ("http.proxySet");

         prop.remove ("https.proxyHost");
         prop.remove ("https.proxyPort");
         prop.remove ("https.proxySet");
      }
      else 
      {
         String   portS  = String.valueOf(proxyPort);
         
         System.setProperty ("http.proxyHost", proxyHost);
         System.setProperty ("http.proxyPort", portS);
         System.setProperty ("http.proxySet", "true");

         System.setProperty ("https.proxyHost", proxyHost);
         System.setProperty ("https.proxyPort", portS);
         System.setProperty ("https.proxySet", "true");
      }

   }

   /**
    * Removes the same six proxy properties that applyProxy sets, for both http and https.
    */
   private static
   void clearProxy()
   {
      Properties prop = System.getProperties();
      
      prop.remove ("http.proxyHost");
      prop.remove ("http.proxyPort");
      prop.remove ("http.proxySet");
      
      prop.remove ("https.proxyHost");
      prop.remove ("https.proxyPort");
      prop.remove ("https.proxySet");
   }

   protected
   void writeBody
   (
      final URLConnection connection
   )
      throws IOException
   {
      // Called by the worker after any raw body has been written; an empty parameter list writes
      // zero bytes.
      String         params     = encodeParams();
      OutputStream   outStream  = connection.getOutputStream();

      try 
      {
         outStream.write (CharUtil.toBytes(params.toCharArray()));
      }
      finally 
      {
         // The stream is closed even when the write fails.
         outStream.close();
      }
   }

   protected final
   String readResponse
   (
      final HttpURLConnection connection
   )
      throws IOException
   {
      // Collects the whole response in blocks of SystemParams.fileBlockSize before decoding it.
      ByteArrayOutputStream response = new ByteArrayOutputStream(SystemParams.fileBlockSize);
      byte[]         buffer      = new byte[SystemParams.fileBlockSize];
      InputStream    inputStream = connection.getInputStream();
      int            length      = -1;
      
      try 
      {
         while ((length = inputStream.read (buffer, 0, buffer.length)) != -1) 
         {
            response.write (buffer, 0, length);
         }
      }
      finally 
      {
         inputStream.close();
      }

      // Decoded with the charset named in Content-Type, or UTF-8 when none is given.
      return new String (response.toByteArray(), getCharset (connection));
   }

   protected final
   String encodeParams()
   {
      StringWriter   sw = new StringWriter();
      // Throws when getCharsetName returns a name the platform does not know.
      Charset        charset = Charset.forName(getCharsetName());
      
      for (ElementId param: (List<ElementId>)params) 
      {
         // Inserts "&" before every pair but the first. For example, pairs (a, "x y") and (b, 1)
         // give "a=x+y&b=1".
         if (!sw.toString().equals(""))
         {
            sw.write ("&");
         }

         // String.valueOf turns a null name or value into the text "null" before encoding.
         sw.write (URLEncoder.encode(String.valueOf(param.getName()), charset)
            + "=" + URLEncoder.encode(String.valueOf(param.getValue()), charset));
      }

      return sw.toString();
   }

   protected
   String getCharsetName()
   {
      // Default used to percent-encode parameters; TextHttpRequest overrides it with its own
      // charset.
      return "ISO-8859-1";
   }

   private
   void applyBasicAuth
   (
      final HttpURLConnection connection
   )
   {
      // Sends the header only when both username and password are non-blank.
      if ((!TextUtils.isBlankOrEmpty(username, true)) && (!TextUtils.isBlankOrEmpty(password, true))) 
      {
         // Passes "user:password" to Base64Decoder.decodeBase64 and sends the result after "Basic
         // ".
         String   encoding = Base64Decoder.decodeBase64(username + ":" + password);
         
         connection.setRequestProperty ("Authorization", new StringBuilder("Basic ").append(encoding).toString());
      }
   }

   private static 
   String getCharset
   (
      final HttpURLConnection connection
   )
   {
      String   contentType = connection.getContentType(); 
      int      pos         = -1;
      String   charset     = "UTF-8"; 

      if (contentType == null)
      {
         return charset;
      }

      // The offset 8 skips "charset=". For "text/html; charset=utf-8" the position is 11, so the
      // result starts at 19 and is "utf-8". Anything after the value stays in the result.
      pos = contentType.indexOf ("charset");
      if (pos >= 0) 
      { 
         charset = contentType.substring(pos + 8);
      }

      return charset;
   }

   @Override
   public
   String toString()
   {
      // Starts from BaseRequest's text and appends the parameters without URL encoding. For
      // example, pairs (a, 1) and (b, 2) add "?a=1&b=2".
      StringBuffer   initialURL  = new StringBuffer(super.toString());
      boolean        firstSign   = true;
      
      for (ElementId nv: (List<ElementId>)params) 
      {
         if (firstSign) 
         {
            initialURL.append("?");
            firstSign = false;
         }
         else 
         {
            initialURL.append("&");
         }

         initialURL.append(nv.getName())
            .append("=");
         
         initialURL.append(nv.getValue());
      }

      return initialURL.toString();
   }
}
