package unnamed;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Once a template is set, the direct message, subject, from and reply-to setters throw; these
 * values come from the template instead.
 */
public final class TemplateMessage extends PlainTextMessage {

	// Basic email information
	private EmailTemplate template;

	private Map replacements;

	public TemplateMessage() {
		super();
	}

	public TemplateMessage(String _string) {
		super(_string);
	}

	public final Email setTemplate2(EmailTemplate _template) {
		template = _template;
		return this;
	}

	public final Email setReplacements(Map _replacements) {
		replacements = _replacements;
		return this;
	}

	@Override
	public final Email setMessage(String txt) {
		if (template == null) {
			return super.setMessage(txt);
		}

		throw new RuntimeException("invalid call to setMsg() after calling setTemplate()");
	}

	@Override
	public final Email setReplyTo(String email, String nameOrAlias) {
		if (template == null) {
			return super.setReplyTo(email, nameOrAlias);
		}

		throw new RuntimeException("invalid call to addReplyTo() after calling setTemplate()");

	}

	@Override
	public final Email setSubject(String subj) {
		if (template == null) {
			return super.setSubject(subj);
		}

		throw new RuntimeException("invalid call to setSubject() after calling setTemplate()");
	}

	@Override
	public final Email setFrom(String email, String nameOrAlias) {
		if (template == null) {
			return super.setFrom(email, nameOrAlias);
		}

		throw new RuntimeException("invalid call to setSubject() after calling setTemplate()");

	}

	/**
	 * Applies the e-mail template.
	 */
	@Override
	public final void applyTemplate() {
		// Needs a template set first. It calls the super setters, because the overridden ones
		// throw once a template is present.
		super.setFrom(template.getFromEmail(), template.getFromUser());

		// A replyTo user without a replyTo e-mail is not allowed.
		if (!TextUtils.isBlankOrEmpty(template.getReplyToEmail(), true)) {
			super.setReplyTo(template.getReplyToEmail(), template.getReplyToUser());
		} else if (!TextUtils.isBlankOrEmpty(template.getReplyToUser(), true)) {
			throw new RuntimeException("Missing replyTo-email");
		}

		// Replacements are put into the template's own writers, so the EmailTemplate keeps them
		// after this call.
		if (replacements != null) {
			Set ks = replacements.keySet();
			Iterator i = ks.iterator();
			String k = null;
			while (i.hasNext()) {
				// Keys must be Strings; any other key type throws ClassCastException.
				k = (String) i.next();

				// Replacements for the template values
				template.getBodyValue().put(k, replacements.get(k));
				template.getSubjectValue().put(k, replacements.get(k));
			}
		}

		// Sets the subject and the message with the template filled with the values.
		super.setSubject(template.getSubjectValue().rewind());
		super.setMessage(template.getBodyValue().rewind());

		super.applyTemplate();
	}

	/**
	 * Replaces the fields used in the template (and in the template's fields) with the replacements.
	 */
	public final void applyReplacements() {
		// The replacements in the from and replyTo fields are done only in case the field is set.
		if (replacements != null) {

			// Unlike applyTemplate, this also fills the from and replyTo writers, but only for the
			// fields that are set.
			Set ks = replacements.keySet();
			Iterator i = ks.iterator();
			String k = null;
			while (i.hasNext()) {
				k = (String) i.next();

				// Replacements for the template values
				template.getBodyValue().put(k, replacements.get(k));
				template.getSubjectValue().put(k, replacements.get(k));

				if (template.hasFromEmail())
					template.getFromEmailValue().put(k, replacements.get(k));
				if (template.hasFromUser())
					template.getFromUserValue().put(k, replacements.get(k));
				if (template.hasReplyToEmail())
					template.getReplyToEmailValue().put(k, replacements.get(k));
				if (template.hasReplyToUser())
					template.getReplyToUserValue().put(k, replacements.get(k));
			}
		}

		// The final values (replacement has already been done) are set to the email.
		super.setSubject(template.getSubjectValue().rewind());
		super.setMessage(template.getBodyValue().rewind());

		// From and reply-to are read only after the replacements, so they carry the replaced
		// values.
		super.setFrom(template.getFromEmail(), template.getFromUser());

		String replyToEmail = template.getReplyToEmail();
		// A replyTo user without a replyTo e-mail is rejected below, as in applyTemplate.
		String replyToUser = (template.getReplyToUserValue() != null ? template.getReplyToUserValue().rewind() : null);
		if (!TextUtils.isBlankOrEmpty(replyToEmail, true)) {
			super.setReplyTo(replyToEmail, replyToUser);
		} else if (!TextUtils.isBlankOrEmpty(replyToUser, true)) {
			throw new RuntimeException("Missing replyTo-email");
		}

		super.applyTemplate();
	}

}
