/*
 * Builds a multipart email whose first part is the main text body and whose later parts are
 * attachments. init creates the outer multipart, installs it as the message content and adds
 * mainBody, so it must run before setMsg or any attach call. Each attach overload ends in the
 * DataSource form, which appends one body part per attachment after mainBody.
 */
package unnamed;

import java.net.URL;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.activation.URLDataSource;
import javax.mail.MessagingException;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMultipart;

public class MultiPartEmail extends Email {
  private MimeMultipart multipart = null;
  protected MimeBodyPart mainBody = null;
  private String hostName = "localhost";

  public MultiPartEmail() throws MessagingException {
    init();
  }

  private MultiPartEmail(String hostName) throws MessagingException {
    super(hostName);
    init();
  }

  /**
   * A new MimeMultipart has the mixed subtype, which fits a body followed by attachments.
   */
  final protected void init() throws MessagingException {
    this.multipart = new MimeMultipart();
    super.setContent(this.multipart);
    this.mainBody = new MimeBodyPart();
    this.multipart.addBodyPart(this.mainBody);
  }

  @Override
  public Email setMsg(String msg) throws MessagingException {
    if (this.charset != null) {
      this.mainBody.setText(msg, this.charset);
    } else {
      this.mainBody.setText(msg);
    }
    return this;
  }

  private MultiPartEmail attach(LuceneIndexer indexer) throws MessagingException {
    URL url = indexer.getSource();
    if (url == null) {
      try {
        String u = indexer.getUrl();
        url = new URL("file", this.hostName, u);
      } catch (Exception e) {
        throw new MessagingException("Cannot find file", e);
      }
    }
    return attach(url, indexer.getTitle(), indexer.getSummary(), indexer.getDisposition());
  }

  public MultiPartEmail attach(URL url, String name, String description) throws MessagingException {
    return attach(url, name, description, "attachment");
  }

  private MultiPartEmail attach(URL url, String name, String description, String disposition) throws MessagingException {
    return attach(new URLDataSource(url), name, description, disposition);
  }

  private MultiPartEmail attach(DataSource ds, String name, String description) throws MessagingException {
    return attach(ds, name, description, "attachment");
  }

  private MultiPartEmail attach(DataSource ds, String name, String description, String disposition) throws MessagingException {
    MimeBodyPart mbp = new MimeBodyPart();
    // The part is added before its fields are set; the multipart holds the same object, so the
    // later setters still take effect.
    this.multipart.addBodyPart(mbp);
    mbp.setDisposition(disposition);
    mbp.setFileName(name);
    mbp.setDescription(description);
    mbp.setDataHandler(new DataHandler(ds));
    return this;
  }
}
