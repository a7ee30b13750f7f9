/*
 * Builds an email whose body is plain text, HTML or both. setMsg and setHtmlMsg only store the
 * texts; buildMimeMessage later turns them into MIME content inside the inherited mainBody part
 * and then hands over to the parent build step. When both texts are present, the extra multipart
 * in multipart2 becomes mainBody's content and carries them as alternatives.
 */
package unnamed;

import java.net.URL;

import javax.activation.DataHandler;
import javax.activation.URLDataSource;
import javax.mail.MessagingException;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMultipart;

final public class HtmlEmail extends MultiPartEmail {
  private MimeMultipart multipart2;
  private String textMessage;
  private String htmlMessage;

  public HtmlEmail() throws MessagingException {
    init();
  }

  /**
   * Created on first use, so a message with only one text form never gets the nested multipart.
   */
  private MimeMultipart getMultipart() {
    if (this.multipart2 == null) {
      this.multipart2 = new MimeMultipart();
    }
    return this.multipart2;
  }

  private HtmlEmail setText(String msg) {
    this.textMessage = msg;
    return this;
  }

  final public HtmlEmail setHtmlMsg(String html) {
    this.htmlMessage = html;
    return this;
  }

  @Override
  final public Email setMsg(String msg) {
    setText(msg);
    // The same text also becomes the HTML version, e.g. "hi" turns into
    // <html><body><pre>hi</pre></body></html>, so after setMsg both forms are non-empty and the
    // alternative layout is used.
    return setHtmlMsg("<html><body><pre>" + msg + "</pre></body></html>");
  }

  private String attachUrl(URL url, String cid) throws MessagingException {
    MimeBodyPart mbp = new MimeBodyPart();
    mbp.setDataHandler(new DataHandler(new URLDataSource(url)));
    mbp.setFileName(cid);
    mbp.setDisposition("inline");
    mbp.addHeader("Content-ID", "abcdefghij");
    getMultipart().addBodyPart(mbp);
    return mbp.getContentID();
  }

  @Override
  final public void buildMimeMessage() throws MessagingException {
    MimeBodyPart mainMp = null;
    MimeBodyPart altMp = null;
    // multipart/alternative lists its parts from least to most preferred, so the plain part is
    // added before the HTML part.
    if (isNotEmpty(this.textMessage) && isNotEmpty(this.htmlMessage)) {
      MimeMultipart mpa = getMultipart();
      mpa.setSubType("alternative");
      this.mainBody.setContent(mpa);
      mainMp = new MimeBodyPart();
      mpa.addBodyPart(mainMp);
      altMp = new MimeBodyPart();
      mpa.addBodyPart(altMp);
    } else if (isNotEmpty(this.textMessage)) {
      mainMp = this.mainBody;
    } else if (isNotEmpty(this.htmlMessage)) {
      altMp = this.mainBody;
    } else {
      mainMp = this.mainBody;
      // With neither text set, the main part still gets a plain body reading NO BODY.
      this.textMessage = "NO BODY";
    }
    if (mainMp != null) {
      if (this.charset != null) {
        mainMp.setText(this.textMessage, this.charset);
      } else {
        mainMp.setText(this.textMessage);
      }
    }
    if (altMp != null) {
      if (this.charset != null) {
        altMp.setContent(this.htmlMessage, "text/html;charset=" + this.charset);
      } else {
        altMp.setContent(this.htmlMessage, "text/html");
      }
    }
    super.buildMimeMessage();
  }

  private static boolean isNotEmpty(String s) {
    return s != null && s.length() > 0;
  }
}
