/*
 * Sends mail through static helpers and, separately, carries a name, description and package read
 * from a JDOM element. Plain messages go through sendSimpleMail, then sendMail, then sendMessage,
 * which builds a PlainTextMessage and returns false after logging any exception. Templated paths
 * split a semicolon-separated address string into recipients and give a TemplateMessage the
 * template and replacement map. They then call applyTemplate or applyReplacements, and return true
 * when they complete. Templates come from AppSettings or from an XML resource read with a given
 * encoding, and are returned only when enabled.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.mail.MessagingException;

import org.apache.commons.validator.EmailValidator;
import org.jdom.Element;
import org.jdom.JDOMException;

public class MailSender  {

	/**
	 * Delimiter for address strings, so "a@x;b@y" is meant to yield two addresses.
	 */
	private static String SEPARATOR = ";";

	private String name;
	private String description;
	private String packageName;

	public MailSender() {
	}

	/**
	 * Delegates to the shared commons-validator EmailValidator instance.
	 */
	private static boolean isValidEmail ( String email ) {
		return EmailValidator.getInstance().isValid(email);
	}
	

	/**
	 * Reuses the from address as the from display name and the to address as the to display name,
	 * and sends no subject.
	 */
	private static boolean sendSimpleMail(String host, String from, String to, String message, Logger2 logger) {
		
		return sendMail(host, from, from, to, to, null, message, logger);
	}
	
	
	public static boolean sendMail(String host, String fromEmail, String fromName, String toEmail, String toName, String subject, String message, Logger2 logger) {
		
		return sendMessage(host, null, fromEmail, fromName, toEmail, toName, subject, message, logger);
	}

	/**
	 * An exception from any step, from setTo through send(), is logged at fatal level and turned
	 * into false. True comes back only after send() returns without throwing.
	 */
	private static boolean sendMessage( String smtpHost, MailAuthenticator auth,  String fromEmail, String fromName, String toEmail, String toName, String subject, String message, Logger2 logger) {
		
		PlainTextMessage mail = new PlainTextMessage(smtpHost);
		try {
			mail.setTo(toEmail, toName);
			mail.setFrom(fromEmail, fromName);

			// With a null subject, setSubject is never called.
			if ( subject != null )
				mail.setSubject(subject);
			
			mail.setMessage(message);
			mail.send();				
		} catch (Exception ex) {
			logger.fatal("Error sending mail: " + ex);
			return false;
		}
		
		logger.debug( "Sent mail to " + toEmail);
		return true;
	}
	
	/**
	 * Passes the file through to the template loader, then sends the result. The loader returns
	 * null when loading fails or the template is disabled.
	 */
	private static boolean sendFileTemplatedMail( String smtpHost, String to, 
			String language, String dir, File file, 
				Map replacements, Logger2 logger) {
		
		EmailTemplate template = loadTemplateFromFile(language, dir, file, logger);
		return sendTemplatedMail(smtpHost, to, template, replacements, logger);
	}
	
	public static boolean sendTemplatedMail( String smtpHost, String to, EmailTemplate template, Map replacements, Logger2 logger) {
		
		return sendTemplatedMessage( smtpHost, null, to, template, replacements, logger);
	}
	
	/**
	 * The authenticator is attached only when it is non-null. When TextUtils.isBlankOrEmpty
	 * reports the to string blank, nothing is prepared and true is still returned.
	 */
	public static boolean sendTemplatedMessage( String smtpHost, MailAuthenticator authenticator, String to, 
			EmailTemplate template, Map replacements, Logger2 logger) {
		
		TemplateMessage mail = new TemplateMessage(smtpHost);
		if ( authenticator != null ) {
			mail.setAuthenticator(authenticator);
		}

		if ( TextUtils.isBlankOrEmpty(to, true) == false ) { 			
			// Each element that ListUtils.split returns for the ";" delimiter is added as one
			// recipient, in list order.
			List recipients = ListUtils.split(to,SEPARATOR);
			Iterator it = recipients.iterator();
			while ( it.hasNext() ) {
				String email = (String) it.next();
				mail.addRecipient(email);
			}
			
			// setTemplate2 and setReplacements come before applyTemplate, so the message holds
			// both when the template is applied.
			mail.setTemplate2(template);			
			mail.setReplacements(replacements);
			mail.applyTemplate();			
			logger.debug( "Sent mail (template=" + template.getId() + ") to " + recipients);		
		}
		
		return true;
	}
	
	
	/**
	 * Follows the same flow as sendTemplatedMessage without an authenticator, but also splits cc
	 * and bcc on the same delimiter. Each copy address is added with an empty display name, and a
	 * null split result skips that list.
	 */
	private static boolean sendTemplatedMailWithCopies( String smtpHost, String to, String cc, 
			String bcc, EmailTemplate template, Map replacements, Logger2 logger) {
		
		TemplateMessage mail = new TemplateMessage(smtpHost);
		if ( TextUtils.isBlankOrEmpty(to, true) == false ) { 			
			List recipients = ListUtils.split(to,SEPARATOR);
			Iterator it = recipients.iterator();
			while ( it.hasNext() ) {
				String email = (String) it.next();
				mail.addRecipient(email);
			}
			List ccRecipients = ListUtils.split(cc,SEPARATOR);
			if (ccRecipients != null) {
				Iterator j = ccRecipients.iterator();
				while ( j.hasNext() ) {
					String email = (String) j.next();
					mail.addCc(email,"");
				}
			}
			List bccRecipients = ListUtils.split(bcc,SEPARATOR);
			if ( bccRecipients != null ) {					
				Iterator j = bccRecipients.iterator();
				while ( j.hasNext() ) {
					String email = (String) j.next();
					mail.addBcc(email,"");
				}
			}
			
			mail.setTemplate2(template);			
			mail.setReplacements(replacements);
			mail.applyTemplate();			
			// Logs the split to and cc lists but the raw bcc string.
			logger.debug( "Sent mail (template=" + template.getId() + ") to: " + recipients 
					+ " cc: " + ccRecipients + " bcc: " + bcc);			
		}
		
		return true;
	}
	
	private static boolean sendTemplatedMailToRecipients( String smtpHost, String to, 
			EmailTemplate template, Map replacements, Logger2 logger) {
		
		return sendTemplatedMailToRecipientsWithCopy(smtpHost, to, null, null, template, replacements, logger);
	}
	
	// the cc and bcc arguments are not applied here
	private static boolean sendTemplatedMailToRecipientsWithCopy( String smtpHost, String to, String cc, 
			String bcc, EmailTemplate template, Map replacements, Logger2 logger) {
		
		TemplateMessage mail = new TemplateMessage(smtpHost);
		if ( TextUtils.isBlankOrEmpty(to, true) == false ) { 			
			List recipients = ListUtils.split(to,SEPARATOR);
			Iterator it = recipients.iterator();
			while ( it.hasNext() ) {
				String email = (String) it.next();
				mail.addRecipient(email);
			}
			// The null check covers a null list returned when a null string is split.
			List ccRecipients = ListUtils.split(null,SEPARATOR);
			if (ccRecipients != null) {
				Iterator j = ccRecipients.iterator();
				while ( j.hasNext() ) {
					String email = (String) j.next();
					mail.addCc(email,"");
				}
			}
			List bccRecipients = ListUtils.split(null,SEPARATOR);
			if ( bccRecipients != null ) {					
				Iterator j = bccRecipients.iterator();
				while ( j.hasNext() ) {
					String email = (String) j.next();
					mail.addBcc(email,"");
				}
			}			
			
			mail.setTemplate2(template);		 	
			mail.setReplacements(replacements);
			// Unlike sendTemplatedMessage, this path finishes with applyReplacements rather than
			// applyTemplate.
			mail.applyReplacements();
			
			logger.debug( "Sent mail (template=" + template.getId() + ") to: " + recipients 
					+ " cc: " + ccRecipients + " bcc: " + (String) null);			
		}
		
		return true;
	}
	
	/**
	 * Follows the same recipient and copy handling as sendTemplatedMailWithCopies. It also sets
	 * the sender address and display name, and finishes with applyReplacements.
	 */
	private static boolean sendTemplatedMailWithSender( String smtpHost, String fromAddress, String fromDisplayName, 
			String to, String cc, String bcc, EmailTemplate template, Map replacements, Logger2 logger) {
		
		TemplateMessage mail = new TemplateMessage(smtpHost);
		if ( TextUtils.isBlankOrEmpty(to, true) == false ) { 			
			List recipients = ListUtils.split(to,SEPARATOR);
			Iterator it = recipients.iterator();
			while ( it.hasNext() ) {
				String email = (String) it.next();
				mail.addRecipient(email);
			}
			
			List ccRecipients = ListUtils.split(cc,SEPARATOR);
			if (ccRecipients != null) {
				Iterator j = ccRecipients.iterator();
				while ( j.hasNext() ) {
					String email = (String) j.next();
					mail.addCc(email,"");
				}
			}
			
			List bccRecipients = ListUtils.split(bcc,SEPARATOR);
			if ( bccRecipients != null ) {					
				Iterator j = bccRecipients.iterator();
				while ( j.hasNext() ) {
					String email = (String) j.next();
					mail.addBcc(email,"");
				}
			}
			
			// The sender is set after all recipients and before the template is attached.
			mail.setSender(fromAddress, fromDisplayName);
			mail.setTemplate2(template);
			mail.setReplacements(replacements);
			mail.applyReplacements();			
			logger.debug( "Sent mail (template=" + template.getId() + ") to: " + recipients 
					+ " cc: " + ccRecipients + " bcc: " + bcc);			
		}
		
		return true;
	}
	
	private static EmailTemplate loadTemplate(String language, String dir, Logger2 logger) {
		
		return loadTemplateFromFile(language, dir, null, logger);
	}

	/**
	 * AppSettings.getInstance() is called with its result discarded, ahead of the static
	 * loadTemplate call. Any exception is logged. Null comes back both on failure and for a
	 * template whose isEnabled is false.
	 */
	private static EmailTemplate loadTemplateFromFile(String language, String dir, File fl, Logger2 logger) {
		
		EmailTemplate template = null;
		try {
			AppSettings.getInstance();
			template = AppSettings.loadTemplate(language, dir, fl);
			if ( template.isEnabled() == true )
				return template;
		} catch (Exception ex) {
			logger.fatalWithCause("Error loading template", ex);
		}
		return null;
	}

	/**
	 * Opens the resource named by plain concatenation of dir, language and ".xml", so dir needs
	 * its trailing separator: dir "mail/" with language "en" opens "mail/en.xml". The root element
	 * becomes the template, and the file supplies the footer only when the XML has none. IO and
	 * JDOM errors are logged and give null, as does a disabled template.
	 */
	private static EmailTemplate loadTemplateWithEncoding(String language, String dir, File file, Logger2 logger, String encoding) {
		
		EmailTemplate template = null;
		try {
			AppSettings.getInstance();
			SchemaXmlParser parser = new SchemaXmlParser(false);
			parser.parse(new InputStreamReader(ResourceLoader.openResource(dir + language + ".xml"), encoding));
			template = new EmailTemplate ( parser.getDocument().getRootElement() );
			if ( template.hasFooter() == false && file != null) {
				template.setFooter(FileUtils.readFile(file));
			}

			if ( template.isEnabled() == true )
				return template;
		} catch (IOException ioe) {
			logger.fatalWithCause("Error loading template",ioe);
		} catch (JDOMException jdme) {
			logger.fatalWithCause("Error parsing template",jdme);
		}
		return null;
	}


	private static boolean sendTemplatedMailToList( String smtpHost, MailAuthenticator authenticator, 
			List emails, EmailTemplate template, Map replacements, Logger2 logger) throws MessagingException {
		
		// Each replacement is put into both the body and subject values, whose rewind() then
		// yields the final strings. Keys and values are cast to String, so the map must hold only
		// strings.
		Iterator keys = replacements.keySet().iterator();
		while ( keys.hasNext() ) {
			String key = (String) keys.next();
			template.getBodyValue().put(key, (String) replacements.get(key));
			template.getSubjectValue().put(key, (String) replacements.get(key));
		}	
		String subject = template.getSubjectValue().rewind();
		String content = template.getBodyValue().rewind();
		HtmlEmail email = new HtmlEmail();
		email.setCharset("ISO-8859-1"); // TODO: fix hardcode
		email.setHostName(smtpHost);
		email.setAuthenticator(authenticator);
		email.setRecipients(emails);
		email.setFrom(template.getFromEmail(), template.getFromUser());
		email.setSubject(subject);
		// Newlines are stripped from the content before TextUtils.escapeChars. The HtmlEmail
		// returned by setHtmlMsg replaces the local reference.
		email = email.setHtmlMsg(TextUtils.escapeChars( content.replaceAll("\n", ""), false) );
        email.setAuthenticator(authenticator);
        // Assembles the MIME message from the fields set above, so every setter must come before
        // this call.
        email.buildMimeMessage();
		logger.debug( "Sent mail (template=" + template.getId() + ") to " + emails);		

		return true;
	}
	
	/**
	 * Copies the name, description and package attributes of the element. A missing attribute
	 * leaves its field null, as JDOM returns null for absent attributes.
	 */
	public MailSender (Element el) {
	    this.name = el.getAttributeValue("name");
	    this.description = el.getAttributeValue("description");
	    this.packageName = el.getAttributeValue("package");
	}

	public String getName() {
		return this.name;
	}

	public String getDescription() {
		return this.description;
	}

    public String getPackageName() {
        return packageName;
    }
	
}
