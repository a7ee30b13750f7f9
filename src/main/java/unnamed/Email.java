package unnamed;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Mensagem de e-mail enviada por SMTP (javax.mail): remetente, destinatarios,
 * assunto e conteudo. As subclasses definem o corpo (texto simples, multipart,
 * HTML).
 */
public class Email {

	public static final String TEXT_PLAIN = "text/plain";

	protected String hostName;
	protected String charset = null;
	protected Object content = null;
	protected String contentType = null;
	protected MimeMessage message = null;

	private InternetAddress fromAddress = null;
	private List toList = new ArrayList();
	private List ccList = new ArrayList();
	private List bccList = new ArrayList();
	private InternetAddress replyToAddress = null;
	private InternetAddress senderAddress = null;
	private Authenticator authenticator = null;
	private String subject = null;
	private String username = null;
	private String password = null;

	public Email() {
		this("localhost");
	}

	public Email(String hostName) {
		this.hostName = hostName;
	}

	public final void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public final void setCharset(String charset) {
		this.charset = charset;
	}

	/**
	 * Define o conteudo da mensagem (p.ex. um Multipart).
	 */
	public final void setContent(Object content) {
		this.content = content;
		this.contentType = null;
	}

	public final void setContent(Object content, String contentType) {
		this.content = content;
		this.contentType = contentType;
	}

	/**
	 * Define o corpo da mensagem como texto simples.
	 */
	public Email setMsg(String msg) throws MessagingException {
		setContent(msg, TEXT_PLAIN);
		return this;
	}

	/**
	 * Define o corpo da mensagem (ver setMsg).
	 */
	public Email setMessage(String msg) {
		try {
			return setMsg(msg);
		} catch (MessagingException e) {
			throw new IllegalStateException("Erro a definir a mensagem: " + e.getMessage(), e);
		}
	}

	public Email setFrom(String email, String name) {
		fromAddress = createAddress(email, name);
		return this;
	}

	public final Email addRecipient(String email) {
		toList.add(createAddress(email, null));
		return this;
	}

	/**
	 * Destinatario unico (substitui os anteriores).
	 */
	public final Email setTo(String email, String name) {
		toList.clear();
		toList.add(createAddress(email, name));
		return this;
	}

	/**
	 * Destinatarios (enderecos em texto), substituem os anteriores.
	 */
	public final Email setRecipients(List emails) {
		toList.clear();
		for (int i = 0; i < emails.size(); i++) {
			toList.add(createAddress((String) emails.get(i), null));
		}
		return this;
	}

	public final Email addCc(String email, String name) {
		ccList.add(createAddress(email, name));
		return this;
	}

	public final Email addBcc(String email, String name) {
		bccList.add(createAddress(email, name));
		return this;
	}

	public Email setReplyTo(String email, String name) {
		replyToAddress = createAddress(email, name);
		return this;
	}

	/**
	 * Cabecalho Sender (quem envia em nome do From).
	 */
	public final Email setSender(String email, String name) {
		senderAddress = createAddress(email, name);
		return this;
	}

	/**
	 * Autenticacao no servidor SMTP pelo Authenticator dado (nulo: sem autenticacao).
	 */
	public final void setAuthenticator(Authenticator authenticator) {
		this.authenticator = authenticator;
	}

	public Email setSubject(String subject) {
		this.subject = subject;
		return this;
	}

	/**
	 * Credenciais para autenticacao no servidor SMTP (a password pode ser nula).
	 */
	public final void setCredentials(String username, String password) {
		this.username = username;
		this.password = password;
	}

	private InternetAddress createAddress(String email, String name) {
		try {
			InternetAddress address = new InternetAddress(email, name, charset);
			address.validate();
			return address;
		} catch (UnsupportedEncodingException e) {
			throw new IllegalArgumentException("Codificação não suportada: " + charset, e);
		} catch (MessagingException e) {
			throw new IllegalArgumentException("Endereço inválido: " + email, e);
		}
	}

	/**
	 * Constroi a MimeMessage a enviar a partir dos dados definidos.
	 */
	public void buildMimeMessage() throws MessagingException {
		Properties properties = new Properties();
		properties.put("mail.smtp.host", hostName);
		if (username != null || authenticator != null) {
			properties.put("mail.smtp.auth", "true");
		}
		message = new MimeMessage(Session.getInstance(properties, authenticator));
		if (fromAddress != null) {
			message.setFrom(fromAddress);
		}
		if (toList.isEmpty()) {
			throw new MessagingException("Não foram indicados destinatários");
		}
		message.setRecipients(Message.RecipientType.TO,
		        (InternetAddress[]) toList.toArray(new InternetAddress[toList.size()]));
		if (!ccList.isEmpty()) {
			message.setRecipients(Message.RecipientType.CC,
			        (InternetAddress[]) ccList.toArray(new InternetAddress[ccList.size()]));
		}
		if (!bccList.isEmpty()) {
			message.setRecipients(Message.RecipientType.BCC,
			        (InternetAddress[]) bccList.toArray(new InternetAddress[bccList.size()]));
		}
		if (replyToAddress != null) {
			message.setReplyTo(new InternetAddress[] { replyToAddress });
		}
		if (senderAddress != null) {
			message.setSender(senderAddress);
		}
		if (subject != null) {
			message.setSubject(subject, charset);
		}
		if (content instanceof Multipart) {
			message.setContent((Multipart) content);
		} else if (content != null) {
			String type = (contentType != null) ? contentType : TEXT_PLAIN;
			if (charset != null) {
				type = type + "; charset=" + charset;
			}
			message.setContent(content, type);
		}
		message.setSentDate(new Date());
	}

	/**
	 * Envia a mensagem ja preenchida (TemplateMessage chama-o depois de aplicar o modelo).
	 */
	public void applyTemplate() {
		try {
			send();
		} catch (MessagingException e) {
			throw new IllegalStateException("Erro a enviar a mensagem: " + e.getMessage(), e);
		}
	}

	/**
	 * Constroi e envia a mensagem pelo servidor SMTP.
	 */
	public void send() throws MessagingException {
		buildMimeMessage();
		if (username != null) {
			Transport.send(message, username, password);
		} else {
			Transport.send(message);
		}
	}
}
