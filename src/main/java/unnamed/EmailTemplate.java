package unnamed;

import org.jdom.Attribute;
import org.jdom.DataConversionException;
import org.jdom.Element;

/**
 * E-mail template read from an XML element; optional sender and reply-to fields stay null, and the
 * has...() methods report whether they were given.
 */
public final class EmailTemplate {

	private String id;

	private ParamWriter fromEmail;

	private ParamWriter fromUser;

	private ParamWriter replyToEmail;

	private ParamWriter replyToUser;

	private ParamWriter subject;

	private ParamWriter body;

	private boolean enabled;

	private boolean hasFooter;

	public EmailTemplate() {
	}

	/**
	 * Loads an e-mail template.
	 * 
	 * @param templ the XML element representing the XML configuration of the template.
	 */
	public EmailTemplate(final Element templ) throws DataConversionException {
		super();

		// The id attribute is required: setId throws NullPointerException when it is missing.
		setId(templ.getAttributeValue("id"));

		// In case not from email specified we leave it to null so from-email doesn't have to be specified
		// in the application configuration file.
		if (templ.getAttributeValue("from-email") == null) {
			fromEmail = null;
		} else {
			// Unlike the replyTo fields, an empty from-email still creates a writer; only a
			// missing attribute is left null.
			fromEmail = new XmlWriter(templ.getAttributeValue("from-email"));
		}

		// In case not from user specified we leave it to null so from-user doesn't have to be specified 
		// in the application configuration file.
		if (templ.getAttributeValue("from-user") == null) {
			fromUser = null;
		} else {
			fromUser = new XmlWriter(templ.getAttributeValue("from-user"));
		}

		// In the case replyTo-email and replyTo-user are not specified we leave replyToEmail and replyToUser equal to null
		// so they don't have to be specified.
		if (!TextUtils.isBlankOrEmpty(templ.getAttributeValue("replyTo-email"), true)) {
			// Blank values are skipped, so the setters, which reject null, are never reached with
			// null from here.
			setReplyToEmail(templ.getAttributeValue("replyTo-email"));
		}
		if (!TextUtils.isBlankOrEmpty(templ.getAttributeValue("replyTo-user"), true)) {
			setReplyToUser(templ.getAttributeValue("replyTo-user"));
		}

		// Loads the enabled/disabled flag template. Default is to load it as enabled but can be force to be disabled if such value
		// is set to false in the XML config file.
		Attribute attrEnabled = templ.getAttribute("enabled");
		if (attrEnabled != null) {
			// Non-boolean text makes getBooleanValue throw DataConversionException, which is
			// passed on to the caller.
			setEnabled(attrEnabled.getBooleanValue());
		} else {
			setEnabled(true);
		}

		// Subject and body are always set, so a missing subject attribute or body element passes
		// null to XmlWriter.
		setSubjectValue(new XmlWriter(templ.getAttributeValue("subject")));
		setBodyValue(new XmlWriter(templ.getChildText("body")));
		// Must come after setBodyValue, because setFooter appends to the body writer.
		if (templ.getChild("footer") != null) {
			setFooter(templ.getChildText("footer"));
		}
	}

	public final String getId() {
		return id;
	}

	private void setId(String _idEmail) {
		if (_idEmail == null) {
			throw new NullPointerException();
		}
		id = _idEmail;
	}

	public final String getFromEmail() {
		// Returns the writer's rewind() text, or null when the field was not configured.
		return fromEmail != null ? fromEmail.rewind() : null;
	}

	public final boolean hasFromEmail() {
		return fromEmail != null ? true : false;
	}

	private void setFromEmail(String _fromEmail) {
		if (_fromEmail == null) {
			fromEmail = null;
		} else {
			fromEmail = new XmlWriter(_fromEmail);
		}
	}

	public final String getFromUser() {
		return fromUser != null ? fromUser.rewind() : null;
	}

	private void setFromUser(String _fromUser) {
		if (_fromUser == null) {
			fromUser = null;
		} else {
			fromUser = new XmlWriter(_fromUser);
		}
	}

	public final String getReplyToEmail() {
		return replyToEmail != null ? replyToEmail.rewind() : null;
	}

	private void setReplyToEmail(String _replyToEmail) {
		if (_replyToEmail == null) {
			throw new NullPointerException();
		}
		replyToEmail = new XmlWriter(_replyToEmail);
	}

	public final String getReplyToUser() {
		return replyToUser != null ? replyToUser.rewind() : null;
	}

	private void setReplyToUser(String _replyToUser) {
		if (_replyToUser == null) {
			throw new NullPointerException();
		}
		replyToUser = new XmlWriter(_replyToUser);
	}

	public final ParamWriter getFromEmailValue() {
		return fromEmail;
	}

	public final ParamWriter getFromUserValue() {
		return fromUser;
	}

	public final boolean hasFromUser() {
		return fromUser != null ? true : false;
	}

	public final ParamWriter getReplyToEmailValue() {
		return replyToEmail;
	}

	public final boolean hasReplyToEmail() {
		return replyToEmail != null ? true : false;
	}

	public final ParamWriter getReplyToUserValue() {
		return replyToUser;
	}

	public final boolean hasReplyToUser() {
		return replyToUser != null ? true : false;
	}

	public final ParamWriter getSubjectValue() {
		return subject;
	}

	private void setSubjectValue(ParamWriter subject) {
		this.subject = subject;
	}

	public final ParamWriter getBodyValue() {
		return body;
	}

	private void setBodyValue(ParamWriter body) {
		this.body = body;
	}

	/**
	 * A null footer only clears hasFooter. Each call with text appends to the body again, and the
	 * body must already be set.
	 */
	public final void setFooter(String footer) {
		hasFooter = footer != null;
		if (hasFooter) {
			body.appendFile(footer);
		}
	}

	public final boolean hasFooter() {
		return hasFooter;
	}

	public final boolean isEnabled() {
		return enabled;
	}

	private void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
