/*
 * Request variant whose charset is chosen by the caller and checked at construction. The charset
 * drives both the percent-encoding of parameters, through getCharsetName, and the writer that
 * sends them. keepAlive can be passed through or defaults to false.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;

public final class TextHttpRequest
   extends HttpRequest
{
   /**
    * Only ever holds a name that Charset.isSupported accepted, since both assignments are guarded
    * by that check.
    */
   private String charset;

   public
   TextHttpRequest
   (
      final URL      url, 
      final String   charset
   )
   throws UnsupportedEncodingException
   {
      this(url, charset, false);
   }

   public
   TextHttpRequest
   (
      final URL      url, 
      final String   charset, 
      final boolean  keepAlive
   )
   throws UnsupportedEncodingException
   {
      // The base object is built first, so an unsupported name fails only after that, with the
      // message "Unsupported encode : " followed by the name.
      super(url, keepAlive);

      if (!Charset.isSupported(charset))
      {
         throw new UnsupportedEncodingException(
               new StringBuilder().
               append("Unsupported encode : ").
               append(charset).
               toString()
         );
      }

      this.charset = charset;
   }

   private
   void setCharset
   (
      final String   newCharset
   )
   throws UnsupportedEncodingException
   {
      //validate that charset is supported
      if (!Charset.isSupported(newCharset))
      {
         throw new UnsupportedEncodingException(
               new StringBuilder()
                  .append("Unsupported encode : ")
                  .append(newCharset)
               .toString()
         );
      }

      charset = newCharset;
   }

   @Override
   protected
   String getCharsetName()
   {
      // Makes encodeParams percent-encode in this charset instead of ISO-8859-1.
      return charset;
   }

   @Override
   protected final
   void writeBody
   (
      final URLConnection connection
   )
      throws IOException
   {
      String         params     = encodeParams();
      OutputStream   outStream  = connection.getOutputStream();
      PrintWriter    writer     = null;

      try 
      {
         // PrintWriter does not throw on write errors, so a failed write here goes unreported. The
         // flush pushes the text through the encoder before the streams are closed.
         writer   = new PrintWriter(new OutputStreamWriter (outStream, charset));
         writer.print (params);
         writer.flush();
      }
      catch (UnsupportedEncodingException ex) 
      {
         // Converted so callers only have to handle IOException; only the exception's text is
         // kept.
         throw new IOException(ex.toString());
      }
      finally 
      {
         if (writer != null) 
         {
            // Closing the writer also closes the wrapped stream, and the stream is then closed
            // once more directly.
            writer.close();
         }

         outStream.close();
      }
   }
}
