/*
 * Handles one SMTP session for SmtpConnection and relays each received message through
 * NetSendCommand to every recipient's local part. MAIL FROM and RCPT TO arguments are parsed as
 * addresses; during DATA, writeLine sorts lines into header fields and body, and endSection builds
 * and runs one command per recipient from that state. beginSection must run before writeLine, and
 * endSection needs a From header line and a recipient list.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Locale;

import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeUtility;

final public class SmtpSession implements SmtpHandler {
  private String clientName;
  private InternetAddress fromAddress;
  private InternetAddress replyToAddress;
  private InternetAddress[] toAddresses;
  private MutableDate sentDate;
  private String subject;
  private String messageId;
  private StringBuffer dataBuffer;
  private String contentType;
  private String charset;
  private String transferEncoding;
  private Logger2 context;

  @Override
  final public String getTitle() {
    // SmtpServer uses this title as the logger prefix.
    return "NetSendSMTPServer";
  }

  @Override
  final public void setLogger(Logger2 context) {
    this.context = context;
  }

  @Override
  final public String formatText(String domain) {
    if (domain == null) {
      return "250 welcome";
    }
    return "250 welcome " + domain;
  }

  @Override
  final public String escapeText(String fromMailbox) throws SmtpException {
    String address;
    try {
      // The exceptions thrown below are caught by the same catch and wrapped again, so the 500
      // reply reads e.g. "unnamed.SmtpException: From is required".
      InternetAddress[] addr = InternetAddress.parse(fromMailbox);
      if (addr == null || addr.length == 0) {
        throw new SmtpException("From is required");
      }
      if (addr.length > 1) {
        throw new SmtpException("Multiple from addresses not allowed");
      }
      // Only the bare address is echoed, without a personal name or angle brackets.
      address = addr[0].getAddress();
    } catch (Exception e) {
      throw new SmtpException(e);
    }
    return "250 mail from " + address;
  }

  @Override
  final public String trimText(String toMailbox) throws SmtpException {
    try {
      // A comma-separated list yields several recipients; a later To: header in the data replaces
      // this array.
      this.toAddresses = InternetAddress.parse(toMailbox);
    } catch (Exception e) {
      throw new SmtpException(e);
    }
    return "250 mail to " + toMailbox;
  }

  @Override
  final public void beginSection() {
    // Each DATA section starts from an empty buffer, so body text never carries over between
    // messages.
    this.dataBuffer = new StringBuffer();
  }

  @Override
  final public void writeLine(String dataLine) throws SmtpException {
    try {
      // Prefixes are tested case-sensitively on every line, body included, so a body line starting
      // "Subject: " is taken as a header; every other line, blank ones too, goes to the body with
      // a newline.
      if (dataLine.startsWith("Message-ID: ")) {
        String str = dataLine.substring(12);
      } else if (dataLine.startsWith("Date: ")) {
        // The pattern expects English weekday and month names, day, four-digit year, time and a
        // numeric zone; the fixed US English locale lets those names parse whatever the JVM
        // default locale is.
        SimpleDateFormat sdf = new SimpleDateFormat("E, dd MMM yyyy HH:mm:ss Z", new Locale("en", "US"));
        this.sentDate = new MutableDate(sdf.parse(dataLine.substring(6)));
      } else if (dataLine.startsWith("From: ")) {
        InternetAddress[] addr = InternetAddress.parse(dataLine.substring(6));
        if (addr != null && addr.length != 0) {
          if (addr.length > 1) {
            throw new SmtpException("Multiple from addresses not allowed");
          }
          this.fromAddress = addr[0];
        } else {
          throw new SmtpException("From is required");
        }
      } else if (dataLine.startsWith("Reply-To: ")) {
        InternetAddress[] addr2 = InternetAddress.parse(dataLine.substring(10));
        if (addr2 != null && addr2.length != 0) {
          if (addr2.length > 1) {
            throw new SmtpException("Multiple Reply-To addresses not allowed");
          }
        } else {
          throw new SmtpException("Reply-To is required");
        }
      } else if (dataLine.startsWith("To: ")) {
        InternetAddress[] addr3 = InternetAddress.parse(dataLine.substring(4));
        if (addr3 != null && addr3.length != 0) {
          this.toAddresses = addr3;
        } else {
          throw new SmtpException("At least one to address is required");
        }
      } else if (dataLine.startsWith("Subject: ")) {
        // Encoded words in the subject are decoded to plain text.
        this.subject = MimeUtility.decodeText(dataLine.substring(9));
      } else if (dataLine.startsWith("Mime-Version: ")) {
        String str2 = dataLine.substring(14);
      } else if (dataLine.startsWith("Content-Type: ")) {
        this.contentType = dataLine.substring(14);
        if (this.contentType.indexOf("charset=") != -1) {
          String charsetPart = this.contentType.substring(this.contentType.indexOf("charset=") + 8);
        }
      } else if (dataLine.startsWith("Content-Transfer-Encoding: ")) {
        this.transferEncoding = dataLine.substring(27);
      } else {
        this.dataBuffer.append(dataLine).append("\n");
      }
    } catch (Exception e) {
      throw new SmtpException(e);
    }
  }

  // Forwards the message to the local part of each recipient address.
  @Override
  final public void endSection() throws SmtpException {
    try {
      int i = 0;
      while (i < this.toAddresses.length) {
        String address = this.toAddresses[i].getAddress();
        // The user is the text before "@"; an address without "@" makes substring throw, which is
        // wrapped as SmtpException and skips all later recipients.
        String user = address.substring(0, address.indexOf("@"));
        NetSendCommand sendCmd = new NetSendCommand(user);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
          // Output and errors share one buffer that is logged after execution; closing a
          // ByteArrayOutputStream has no effect, so it can still be read afterwards.
          sendCmd.setOutput(baos);
          sendCmd.setError(baos);
          StringBuilder append = new StringBuilder().append("From: ");
          Object obj = this.fromAddress.getPersonal() == null ? "<" + this.fromAddress.getAddress() + ">" : this.fromAddress.getPersonal() + " <" + this.fromAddress.getAddress() + ">";
          sendCmd.append(append.append(obj).toString());
          if (this.sentDate != null) {
            sendCmd.append("     Date: " + this.sentDate.formatDateTime());
          }
          sendCmd.appendLineBreak();
          sendCmd.appendMessage("To: " + getToHeader(), true);
          if (this.subject != null) {
            sendCmd.appendMessage("Subject: " + this.subject, true);
          }
          sendCmd.appendLineBreak();
          sendCmd.appendMessage(getBodyText(), true);
          sendCmd.execute();
        } finally {
          baos.close();
        }
        i++;
        this.context.critical(ByteChars.bytesToString(baos.toByteArray()).trim());
      }
    } catch (Exception e) {
      throw new SmtpException(e);
    }
  }

  @Override
  final public String getContent() {
    return "221 good bye";
  }

  private String getFromHeader() {
    return this.fromAddress.getPersonal() == null ? "<" + this.fromAddress.getAddress() + ">" : this.fromAddress.getPersonal() + " <" + this.fromAddress.getAddress() + ">";
  }

  private String getToHeader() {
    StringBuffer b = new StringBuffer();
    // Each recipient becomes an optional personal name and space, then the address in angle
    // brackets.
    for (int i = 0; i < this.toAddresses.length; i++) {
      if (this.toAddresses[i].getPersonal() != null) {
        b.append(this.toAddresses[i].getPersonal()).append(" ");
      }
      b.append("<").append(this.toAddresses[i].getAddress()).append(">");
    }
    return b.toString();
  }

  private String getBodyText() throws Exception {
    // The buffered body is trimmed, turned into bytes and decoded with the stored transfer
    // encoding such as base64 or quoted-printable; without one, 7bit passes the bytes through
    // unchanged.
    byte[] bodyBytes = CharUtil.toBytes(this.dataBuffer.toString().trim().toCharArray());
    ByteArrayInputStream bais = new ByteArrayInputStream(bodyBytes);
    try {
      InputStream mis = MimeUtility.decode(bais, this.transferEncoding == null ? "7bit" : this.transferEncoding);
      return StreamReader.readAll(mis);
    } finally {
      bais.close();
    }
  }

  /**
   * Sends one fixed message through the mail host localhost using MailSender with a copy of the
   * default logger.
   */
  public static void sendTestMail() {
    MailSender.sendMail("localhost", "reviews@sender.example", "Sistema de Avaliações", "jane.doe@recipient.example", "Jane Doe", "Fichas de Avaliação por apreciar", "Existem neste SF 5 fichas de avaliação por apreciar à mais de 5 dias.", Logger2.getDefault().copy());
  }
}
