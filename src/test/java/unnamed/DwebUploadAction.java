package unnamed;

import java.io.File;

/**
 * Upload action of the web part's tests: stages the uploaded zip (its SAF-T xml) or xml file with
 * UploadedFileHandler into java.io.tmpdir/dweb-upload.
 */
public class DwebUploadAction implements RequestHandler {
	private File stagedFile;

	@Override
	public BeanSource handleRequest(FormData data) {
		File dir = new File(System.getProperty("java.io.tmpdir"), "dweb-upload");
		dir.mkdirs();
		FileUploadRequest upload = ((HttpRequestWrapper) data).createFileUpload(Logger2.getDefault(), dir.getPath(), 100000, 10000000);
		UploadedFileHandler handler = new UploadedFileHandler(upload, dir.getPath());
		handler.setAllowedExtensions("zip,xml");
		try {
			handler.processUpload();
		} catch (NotImplementedException e) {
			return new BeanSource("file", e.getMessage());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		stagedFile = handler.getUploadedFile();
		return null;
	}

	@Override
	public void release() {
	}

	public File getStagedFile() {
		return stagedFile;
	}
}
