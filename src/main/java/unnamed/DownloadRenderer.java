/*
 * Streams a download to the HTTP response. It sets content type, length and an optional
 * Content-Disposition from the entry, then copies the entry's input stream in chunks and flushes
 * the output.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public final class DownloadRenderer extends ActionResponse {

	private DictionaryEntry download;

	/**
	 * Keeps the download descriptor that render reads for headers, buffer size and stream.
	 */
	private DownloadRenderer(HttpServletRequest request,
			HttpServletResponse response, RequestHandler action,
			DictionaryEntry download) {
		super(request, response, action);
		this.download = download;

	}

	@Override
	public final void render() {
		try {
			response.setContentType(this.download.getContentType());
			response.setContentLength(this.download.getContentLength());
			// The header is only set for a non-blank disposition value.
			if(!TextUtils.isBlankOrEmpty(this.download.getContentDisposition(), true)) {
				response.setHeader("Content-Disposition", this.download.getContentDisposition());
			}
			// A null buffer size falls back to 1024 bytes. For example, a 3000-byte stream is
			// copied as chunks of 1024, 1024 and 952.
			int bufferSize = this.download.getBufferSize() != null ? this.download.getBufferSize() : 1024;
			InputStream is = this.download.getInputStream();
			byte[] buffer = new byte[bufferSize];
			int length;
			try {
	            while ((length = is.read(buffer)) != -1)
	            	response.getOutputStream().write(buffer, 0, length);
	            this.download.getInputStream().close();
	        }
			catch(IOException io) {
				// On a read or write failure the stream is closed before the IOException is
				// rethrown.
				if(this.download.getInputStream() != null)
					this.download.getInputStream().close();
				throw io;
			}
	        response.getOutputStream().flush();
		} catch (Throwable thrown) {
			// Checked exceptions leave unwrapped through sneakyThrow.
			throw sneakyThrow(thrown);
		}
	}

	// Rethrows checked exceptions without declaring them.
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
