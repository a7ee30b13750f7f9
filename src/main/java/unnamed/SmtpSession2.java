package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeUtility;

import lombok.SneakyThrows;

/**
 * A {@link SmtpHandler} that parses each received message and passes it to a
 * {@link NetSendCommand} for the local part of every recipient address. It is
 * also a {@link Handler2} that checks GET requests against the configuration.
 */
public class SmtpSession2 implements SmtpHandler, Handler2 {
 
  private Config2 config;
 
  /**
   * Creates a new instance
   * @param config the configuration
   */
  public SmtpSession2(final Config2 config) {
    this.config = config;
  }
 

    /**
     * Allows a GET request only where the configuration permits it; POST
     * requests always pass.
     *
     * @throws RetryableException if the GET request is not allowed
     * @throws RuntimeException if the method is neither GET nor POST
     */
     @Override
     public final void handle(HttpRequestWrapper request,
                                                         ActionInfo actionInfo) {

        String actionName = actionInfo.getActionName();

        if (request.isGet()) {

            if (!(isGetAllowed(actionInfo.getQualifiedName(), actionName,
                                                                  request))) {
                throw new RetryableException(getClass().getSimpleName()
                        + " refused access to " + actionInfo);
            }

            return;
        }

        if (request.isPost()) {

            return;
        }
        throw new RuntimeException("Invalid method: " + request.getMethod());
    }


    /**
     * Checks that the access to the specified action is allowed for the
     * specified request.
     *
     * @param configPrefix the prefix for configuration properties
     * @param request the HTTP request
     *
     * @return the check result
     */
    private boolean isAllowedByConfig(final String configPrefix,
              final HttpRequestWrapper request) {
        String servletPath = request.getServletPath();
        {
            String expectedPath = config.getString(configPrefix + ".path");
            if (expectedPath != null && !servletPath.equals(expectedPath)) {
                return false;
            }
        }
        // a plain boolean true allows the access outright
        if (config.isTrue(configPrefix + ".allow", false)) {
            return true;
        }
        // otherwise the property lists name=value1|value2 pairs separated by ';'
        String allow = config.getString(configPrefix + ".allow");
        if (TextUtils.isBlankOrEmpty(allow, true) || !allow.contains("=")) {
            return false;
        }
        List<String> list = ListUtils.split(allow, ";");
        if (list == null || list.size() == 0) {
            return false;
        }
        for (int n = 0; n < list.size(); n++) {
            List<String> parts = ListUtils.split(list.get(n), "=");
            if (parts.size() != 2) {
                Logger2.getDefault().fatal((Object) (
                      "Propriedade " + configPrefix + 
                            ".allow não se encontra corretamente definida"));

                return false;
            }
            String propName = parts.get(0);
            List<String> values = ListUtils.split(parts.get(1), "|");
            if (!values.contains(request.getParameter(propName, "null"))) {                return false;
            }
        }
        return true;
    }


    /**
     * Checks that the invocation of the specified method  is allowed for the
     * specified request.
     *
     * @param method the method name
     * @param module the module
     * @param submodule the submodule
     * @param request the HTTP request
     *
     * @return true if the check is allowed, false otherwise
     */
    private boolean isMethodAllowed(final String method, final String module,
                                     final String submodule,
                                     final HttpRequestWrapper request) {

        StringBuffer buf = new StringBuffer();
        buf.append("method.").append(method).append(".");
        buf.append(module).append(".").append(submodule);

        if (isAllowedByConfig(buf.toString(), request)) {
            return true;
        }
        buf = new StringBuffer();
        buf.append("method.").append(method);

        return isAllowedByConfig(buf.toString(), request);
    }

    /**
     * Checks that the invoking of the specified GET action is allowed for
     * the specified request.
     *
     * @param module the module
     * @param submodule the submodule
     * @param request the HTTP request
     *
     * @return true if the access is allowed, false otherwise
     */
    private boolean isGetAllowed(final String module, final String submodule,
                                     final HttpRequestWrapper request) {
        return isMethodAllowed("GET", module, submodule, request);
    }

 
  private static boolean isEnabled() {
    return true;
  }
 
  public SmtpSession2() {
  }

  /**
   * The name of this SMTP handler
   */
  @Override
  public String getTitle() {
    return "NetSendSMTPServer";
  }
 

  private String senderName;
  private InternetAddress fromAddress;
  private InternetAddress replyTo;
  private InternetAddress[] toAddresses;
  private MutableDate date;
  private String subject;
  private String messageId;
  private StringBuffer body;
  private String contentType;
  private String charset;
  private String transferEncoding;
  private Logger2 mailService;

  /**
   * Sets the {@link Logger2} that receives the output of each sent message
   */
  @Override
  public void setLogger(final Logger2 mailService) {
    this.mailService = mailService;
  }
 
  @Override
  public String formatText(String line) {
    if (line == null) {
      return "250 welcome";
    } else {
      return "250 welcome " + line;
    }
  }

  @Override
  @SneakyThrows
  public String escapeText(String mailFrom) {
    // parse
    String address;
    try {
      InternetAddress[] addresses = InternetAddress.parse(mailFrom);
        if (addresses == null || addresses.length == 0) {
          throw new SmtpException("From is required");
        }
        if (addresses.length > 1) {
            throw new SmtpException("Multiple from addresses not allowed");
        }
        address = addresses[0].getAddress();
    } catch(final Exception exc) {
        throw new SmtpException(exc);
    }
    return "250 mail from " + address;
  }

  @Override
  @SneakyThrows
  public String trimText(String mailRcpt) {
    try {
        toAddresses = InternetAddress.parse(mailRcpt);
    } catch(final Exception exc) {
        throw new SmtpException(exc);
    }
    return "250 mail to " + mailRcpt;
  }

  @Override
  public void beginSection() {
    body = new StringBuffer();
  }
 
  @Override
  @SneakyThrows
  public void writeLine(String line) {
    try {
        if (line.startsWith("Message-ID: ")) {
          line.substring(12);
        } else if (line.startsWith("Date: ")) {
          SimpleDateFormat formatter = 
            new SimpleDateFormat("E, dd MMM yyyy HH:mm:ss Z", 
                new Locale("en", "US"));
          date = new MutableDate(
              formatter.parse(line.substring(6)));
        } else if (line.startsWith("From: ")) {
            InternetAddress[] addresses = InternetAddress.parse(
                line.substring(6));

            if (addresses == null || addresses.length == 0) {
                throw new SmtpException("From is required");
            }
            if (addresses.length > 1) {
                throw new SmtpException("Multiple from addresses not allowed");
            }
            fromAddress = addresses[0];
        } else if (line.startsWith("Reply-To: ")) {
            InternetAddress[] addresses = InternetAddress.parse(
                line.substring(10));

            if (addresses == null || addresses.length == 0) {
                throw new SmtpException("Reply-To is required");
            }
            if (addresses.length > 1) {
                throw new SmtpException(
                    "Multiple Reply-To addresses not allowed");
            }
        } else if (line.startsWith("To: ")) {
            InternetAddress[] addresses = InternetAddress.parse(
                line.substring(4));

            if (addresses == null || addresses.length == 0) {
                throw new SmtpException("At least one to address is required");
            }
            toAddresses = addresses;
        } else if (line.startsWith("Subject: ")) {
            subject = MimeUtility.decodeText(line.substring(9));
        } else if (line.startsWith("Mime-Version: ")) {
          line.substring(14);
        } else if (line.startsWith("Content-Type: ")) {
          final String type = line.substring(14);
          contentType = type;
          if (type.indexOf("charset=") != -1) {
            type.substring(type.indexOf("charset=") + 8);
          }
        } else if (line.startsWith("Content-Transfer-Encoding: ")) {
          final String encoding = line.substring(27);
          transferEncoding = encoding;
        } else {
          body.append(line).append("\n");
        }
    } catch(final Exception exc) {
        throw new SmtpException(exc);
    }
  }

  @Override
  @SneakyThrows
  public void endSection() {
    try {
        for (int i = 0; i < toAddresses.length; i++) {
            String address = toAddresses[i].getAddress();
            String usr = address.substring(0, address.indexOf("@"));
            NetSendCommand netSend = new NetSendCommand(usr);
            final ByteArrayOutputStream output = new ByteArrayOutputStream();
            try {
                netSend.setOutput(output);
                netSend.setError(output);
              // From
              netSend.append("From: " + formatFrom());
              // Date
              if (date != null) {
                netSend.append("     Date: " + date.formatDateTime());
              }
              netSend.appendLineBreak();
              // To
              netSend.appendMessage("To: " + formatTo(), true);
              // Subject
              if (subject != null) {
                netSend.appendMessage("Subject: " + subject, true);
              }
              netSend.appendLineBreak();
              // Body
              netSend.appendMessage(getBodyText(), true);
              netSend.execute();
            } finally {
              output.close();
            }
            // log the output of the command
            mailService.critical(BinaryFormat.bytesToString((output.toByteArray())).trim());
        }
    } catch(final Exception exc) {
        throw new SmtpException(exc);
    }
  }

  @Override
  public String getContent() {
    return "221 good bye";
  }
 
  //------------------------------------------------------------------------//
  // INTERNAL METHODS                                                       //
  //------------------------------------------------------------------------//

  /**
   * Gets a valid formatted representing the From to build the header.
   *
   * @return a String with the formatted From
   */
  private String formatFrom() {
    if (fromAddress.getPersonal() == null) {
      return "<" + fromAddress.getAddress() + ">";
    } else {
      return fromAddress.getPersonal() + " <" + fromAddress.getAddress() + ">";
    }
  }

  /**
   * Gets a valid formatted representing the To to build the header.
   *
   * @return a String with the formatted To
   */
  private String formatTo() {
    StringBuffer buffer = new StringBuffer();
    for (int i = 0; i < toAddresses.length; i++) {
      if (toAddresses[i].getPersonal() != null) {
        buffer.append(toAddresses[i].getPersonal()).append(" ");
      }
      buffer.append("<").append(toAddresses[i].getAddress()).append(">");
    }
    return buffer.toString();
  }

  /**
   * Gets the body text decoded with the transfer encoding.
   *
   * @return the body
   */
  @SneakyThrows
  private String getBodyText() {
    final String message = body.toString().trim();
    final ByteArrayInputStream input = new ByteArrayInputStream(
      CharUtil.toBytes(message.toCharArray()));
    try {
      return StreamReader.readAll(MimeUtility.decode(input,
          transferEncoding == null ? "7bit" : transferEncoding));
    } finally {
      input.close();
    }
  }

  private static void sendPendingEvaluationsReminder() {
    // send
    MailSender.sendMail("localhost", "noreply@sender.example", "Sistema de Avaliações",
        "user@recipient.example", "Jane Doe", "Fichas de Avaliação por apreciar",
          "Existem neste SF 5 fichas de avaliação por apreciar à mais de 5 dias.",
          Logger2.getDefault().copy());
  }

}
