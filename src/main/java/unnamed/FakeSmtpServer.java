/*
 * Answers the SmtpHandler callbacks with fixed SMTP reply strings: 250 replies for the greeting
 * and sender/recipient steps, and 221 from getContent. The logger is ignored, and lines written
 * between beginSection and endSection are discarded. Separately, it keeps a host and domain pair
 * that toHtmlListItem renders as an HTML list item.
 */
package unnamed;

public class FakeSmtpServer implements SmtpHandler {
	
	private String host;
	private String domain;

	public FakeSmtpServer ( ) {
	}
	
	@Override
	public final String getTitle() { 
		return "FakeSMTPServer"; 
	}


	@Override
	public final void setLogger(Logger2 logger) {
	}

	
	@Override
	public final String formatText(String recipient) {

		return recipient == null ? "250 welcome" 
				: new StringBuilder("250 welcome ").append(recipient).toString();
	}

	
	@Override
	public final String escapeText(String recipient) {
		
		return new StringBuilder("250 ready to receive mail from ").append(recipient).toString();
	}

	
	@Override
	public final String trimText(String recipient) {

		return new StringBuilder("250 ready to receive mail to ").append(recipient).toString();
	}

	@Override
	public final void beginSection() {
		
	}

	@Override
	public final void writeLine(String s) {
		
	}

	@Override
	public final void endSection() {
	}

	@Override
	public final String getContent() {

		return "221 good bye";
	}

	
	public FakeSmtpServer ( String h, String t ) {
		this.host = h;
		this.domain = t;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String val) {
		this.host = val;
	}

	public String getDomain() {
		return domain;
	}

	public void setDomain(String val) {
		this.domain = val;
	}

 	/**
 	 * The host becomes the attribute paragraph followed by a colon, and the domain becomes the
 	 * description paragraph. Each value goes through DocUtils.trimOrDash first.
 	 */
 	public String toHtmlListItem () {

 		StringBuilder sb = new StringBuilder();
		sb.append("<li>")
			.append("<p class=\"attribute\" >").append(DocUtils.trimOrDash(getHost())).append(": </p>").append("<p class=\"desc\">")
			.append(DocUtils.trimOrDash(getDomain())).append("</p>")
		.append("</li>");
		return sb.toString();
	}
}
