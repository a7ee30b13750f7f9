/*
 * Holds the metadata of one mail attachment as a mutable bean: file name, content type, content
 * id, source URL and disposition. Each value is read and written through a plain getter and
 * setter, and nothing is validated.
 */
package unnamed;

import java.net.URL;

public final class AttachmentInfo {

	private static String ATTACHMENT_TYPE = "attachment";
	private static String INLINE_TYPE = "inline";
	
	private String fileName;
	private String contentType;
	private String contentId;
	private URL url;
	private String disposition;
	
	/**
	 * The text fields start as empty strings and the URL as null. The disposition starts as the
	 * attachment value, so the getters return non-null text until a setter stores null.
	 */
	public AttachmentInfo() {
		this.contentType = "";
		this.fileName = "";
		this.contentId = "";
		this.url = null;
		this.disposition = ATTACHMENT_TYPE;
	}
	
	public final String getFileName() {
		return fileName;
	}
	
	public final String getContentType() {
		return contentType;
	}
	
	public final String getContentId() {
		return contentId;
	}
	
	public final URL getUrl() {
		return url;
	}
	
	public final String getDisposition() {
		return disposition;
	}

	public final void setFileName(String val) {
		fileName = val;
	}
	
	public final void setContentType(String val) {
		contentType = val;
	}
	
	public final void setContentId(String val) {
		contentId = val;
	}
	
	public final void setUrl(URL val) {
		url = val;
	}
	
	public final void setDisposition(String val) {
		disposition = val;
	}
	
}
