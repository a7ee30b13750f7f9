/*
 * Runs one HTTP request on its own thread, described by an HttpRequest owner. run first sets or
 * clears the JVM-wide proxy system properties. It then dispatches on owner.method to a POST path
 * or a GET path, which share the credential and hostname-verifier setup. The outcome is left in
 * result or error, and statusCode moves through 0, 1, 2 and 3. A caller starts the thread and then
 * polls getStatus, getResult and getError. When keepAlive is set, the caller must call disconnect
 * itself.
 */
package unnamed;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.Properties;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

public class RequestWorker
   extends Thread
   implements  Runnable
{

   /**
    * Supplies everything the request needs: URL, method code, proxy settings, credentials,
    * headers, body, keepAlive and the body writer and reader.
    */
   private HttpRequest      owner;
   // 0 = not running, 1 = running, 2 = body written, 3 = finished
   private int              statusCode;

   /**
    * Stays null until a request path returns. It also stays null if owner.method is neither 1 nor
    * 2.
    */
   private HttpResponse     result            = null;
   private Exception        error             = null;
   /**
    * Kept as a field so that disconnect and finalize can reach whatever connection was opened
    * last.
    */
   protected
   HttpURLConnection        connection        = null;

   public
   RequestWorker
   (
      final HttpRequest    owner
   )
   {
      super();

      this.owner  = owner;
      statusCode  = 0;
   }

   @Override
   protected void
   finalize()
      throws Throwable
   {
      // Closes any connection still held, such as a keepAlive one, when the worker is garbage
      // collected.
      disconnect();
      super.finalize();
   }

   /**
    * When an object implementing interface <code>Runnable</code> is used
    * to create a thread, starting the thread causes the object's
    * <code>run</code> method to be called in that separately executing
    * thread.
    * <p>
    * The general contract of the method <code>run</code> is that it may
    * take any action whatsoever.
    *
    * @see     java.lang.Thread#run()
    */
   @Override
   public
   void run()
   {

      try 
      {
         //-- engage proxy
         if 
         (
            owner.proxyHost == null 
            || 
            owner.proxyHost.equals("") 
            || 
            (owner.proxyPort == 0)
         ) 
         {
            //-- disable proxies
            Properties     prop = System.getProperties();
            
            // System properties are global to the JVM, so clearing them here also affects every
            // other connection the process opens afterwards.
            prop.remove ("http.proxyHost");
            prop.remove ("http.proxyPort");
            prop.remove ("http.proxySet");
            
            prop.remove ("https.proxyHost");
            prop.remove ("https.proxyPort");
            prop.remove ("https.proxySet");
         }
         else 
         {
            //-- enable proxy
            String   portS = String.valueOf(owner.proxyPort);

            // The same host and port are applied to both http and https. For example, proxyPort
            // 8080 is set as the string "8080".
            System.setProperty ("http.proxyHost", owner.proxyHost);
            System.setProperty ("http.proxyPort", portS);
            System.setProperty ("http.proxySet", "true");

            System.setProperty ("https.proxyHost", owner.proxyHost);
            System.setProperty ("https.proxyPort", portS);
            System.setProperty ("https.proxySet", "true");
         }

         // 1 = POST, 2 = GET
         switch (owner.method) 
         {
            case 1:
               // Code 1 takes the POST path, which writes a body; code 2 takes the GET path, which
               // puts the parameters in the query string.
               setResult(sendRequest (owner.url));
               break;
            case 2:
               setResult(sendGetRequest (owner.url));
               break;
         }

         // Reached only when no exception occurs. After a failure the status keeps its last value
         // (0, 1 or 2) and error is set instead.
         setStatus (3);
      }
      catch (Exception ex) 
      {
         // Any failure from proxy setup, connection or I/O is stored rather than thrown, because
         // nothing would catch it on this thread.
         setError(ex);
      }
   }

   public final
   HttpResponse   getResult()
   {
      return result;
   }

   public final
   Exception   getError()
   {
      return error;
   }

   public final
   int   getStatus()
   {
      return statusCode;
   }

   private void setResult(HttpResponse result)
   {
      this.result = result;
   }

   private void setError(Exception error)
   {
      this.error = error;
   }

   private void setStatus(int status)
   {
      this.statusCode = status;
   }

   protected
   HttpURLConnection                      openConnection
      (
         final URL   url
      )
      throws IOException
   {
      // Protected so a subclass can supply its own connection. The cast fails with
      // ClassCastException for non-HTTP URLs, and run stores that as the error.
      return (HttpURLConnection)url.openConnection();
   }

   protected
   HttpResponse                           sendRequest
      (
         final URL   url
      )
      throws IOException,
             KeyManagementException,
             KeyStoreException,
             NoSuchAlgorithmException,
             UnrecoverableKeyException,
             CertificateException
   {
      connection      = openConnection (url);
      HttpResponse   response = null;

      try 
      {
         //------ apply basic auth if applicable ---------

         if ((!TextUtils.isBlankOrEmpty(owner.username, true)) && (!TextUtils.isBlankOrEmpty(owner.password, true))) 
         {
            // Basic auth is sent only when both username and password pass
            // TextUtils.isBlankOrEmpty. The "username:password" pair goes through
            // Base64Decoder.decodeBase64, and the result follows "Basic ".
            String   encoding = Base64Decoder.decodeBase64(owner.username + ":" + owner.password);
            connection.setRequestProperty ("Authorization", new StringBuilder("Basic ").append(encoding).toString());
         }

         //------ apply proxy auth if applicable ---------

         applyProxyAuth (connection);

         //------ setup connection ---------

         connection.setDoInput (true);
         // Output must be enabled before getOutputStream or writeBody can send a request body.
         connection.setDoOutput (true);

         //------ apply HostnameVerifier
         if
         (
            (null != owner.hostnameVerifier)
            &&
            (connection instanceof HttpsURLConnection)
         )
         {
            ((HttpsURLConnection)connection).setHostnameVerifier(owner.hostnameVerifier);
         }

         // Marks the request as started once the connection is configured, before any headers or
         // body are sent.
         setStatus (1);

         //------ apply headers------------

         for (String key: (Set<String>)owner.headers.keySet())
         {
            // Header values are cast to String, so a non-String value in owner.headers ends the
            // request with a ClassCastException.
            final String   value = (String)owner.headers.get(key);
            connection.setRequestProperty (key, value); 
         }

         if (owner.body != null)
         {
            BufferedOutputStream   bufferedOutputStream =
               new BufferedOutputStream (connection.getOutputStream());
            // The raw body bytes are written first. owner.writeBody below then gets the same
            // connection for the parameters.
            bufferedOutputStream.write (owner.body);

            bufferedOutputStream.close ();
         }


         //------ write parameters---------

         owner.writeBody (connection);
         // Status 2 means the body and parameters have been handed to the connection and the
         // response has not been read yet.
         setStatus (2);
         //------ read response---------
         
         if (owner.keepAlive)
         {
            // Returns the live input stream without reading it. The finally block then skips
            // disconnecting, so the caller must consume the stream and call disconnect.
            return  new HttpResponse(connection.getResponseCode(),
               connection.getInputStream(), null, null);
         }

         final String   response2 = owner.readResponse (connection);
         response = new HttpResponse(connection.getResponseCode(), response2, null, null);
      }
      finally 
      {
         if (!owner.keepAlive)
         {
            // In the non-keepAlive case the connection is closed whether reading succeeded or
            // threw.
            disconnect();
         }
      }

      return response;
   }

   private
   void applyProxyAuth
   (
      final HttpURLConnection connection
   )
   {
      if ((!TextUtils.isBlankOrEmpty(owner.proxyUser, true)) && (!TextUtils.isBlankOrEmpty(owner.proxyPassword, true))) 
      {
         // Same scheme as the Authorization header, built from the proxy credentials and sent only
         // when both are non-blank.
         String   encoding = Base64Decoder.decodeBase64(owner.proxyUser + ":" + owner.proxyPassword);
         
         connection.setRequestProperty ("Proxy-Authorization", new StringBuilder("Basic ").append(encoding).toString());
      }
   }

   private
   HttpResponse                           sendGetRequest
      (
         final URL   url
      )
      throws IOException
   {
      String         initialURL  = url.toString() + "?";
      String         getURL      = new StringBuilder().append(initialURL).append(owner.encodeParams()).toString();
      connection                 = openConnection (new URL (getURL));

      ByteArrayOutputStream   response;

      try 
      {
         //------ apply basic auth if applicable ---------

         if ((!TextUtils.isBlankOrEmpty(owner.username, true)) && (!TextUtils.isBlankOrEmpty(owner.password, true))) 
         {
            String   encoding = Base64Decoder.decodeBase64(owner.username + ":" + owner.password);
            
            connection.setRequestProperty ("Authorization", new StringBuilder("Basic ").append(encoding).toString());
         }

         //------ apply proxy auth if applicable ---------

         applyProxyAuth (connection);

         //------ setup connection ---------

         connection.setDoInput (true);

         //------ apply HostnameVerifier
         if
         (
            (null != owner.hostnameVerifier)
            &&
            (connection instanceof HttpsURLConnection)
         )
         {
            ((HttpsURLConnection)connection).setHostnameVerifier(owner.hostnameVerifier);
         }

         byte[]   buffer = null;
         int      length = -1;

         // The buffer starts at SystemParams.fileBlockSize bytes, and the read loop uses blocks of
         // that same size.
         response = new ByteArrayOutputStream(SystemParams.fileBlockSize);
         
         try 
         {
            InputStream inputStream = connection.getInputStream();
            
            try 
            {
               buffer = new byte[SystemParams.fileBlockSize];
               
               // read returns -1 at end of stream, and each chunk that was actually filled is
               // copied into response.
               while ((length = inputStream.read (buffer, 0, buffer.length)) != -1) 
               {
                  response.write (buffer, 0, length);
               }
            }
            finally 
            {
               inputStream.close();
            }
         }
         finally 
         {
            response.close();
         }

      }
      finally 
      {
         // Unlike disconnect(), this leaves the connection field set, and the content type and
         // response code are read from it afterwards.
         connection.disconnect();
      }

      // Getting encoding if is it specified in header (Content-Type)
      String   contentType = connection.getContentType(); 
      int      pos         = -1;
      // Used when there is no Content-Type header or it does not mention a charset.
      String   charset     = "UTF-8"; 

      if (contentType != null)
      {
         pos = contentType.indexOf ("charset");
         if (pos >= 0) 
         { 
            // Skips the seven letters of "charset" plus the "=". For example, "text/html;
            // charset=ISO-8859-1" yields "ISO-8859-1".
            charset = contentType.substring(pos + 8);
         }
      }

      return new HttpResponse(connection.getResponseCode(), ByteChars.decodeString (
               response.toByteArray(), charset), null, null);
   }

   public final
   void  disconnect()
   {
      // The null check and reset let disconnect be called more than once, for example by the
      // caller and later by finalize.
      if (connection != null) 
      {
         connection.disconnect();
         connection = null;
      }
   }
}
