package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.fileupload.DefaultFileItemFactory;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.servlet.ServletFileUpload;

/**
 * Pedido HTTP multipart (upload de ficheiros), lido com o commons-fileupload.
 * Cada ficheiro ate oneFileThreshold bytes fica em memoria, os maiores sao
 * escritos na pasta temporaria; o pedido inteiro nao pode passar de
 * everyFileThreshold bytes.
 */
public class FileUploadRequest {

	private Logger2 log;
	private ServletFileUpload upload;
	private List fileItems = new ArrayList();

	public FileUploadRequest(Logger2 log, int oneFileThreshold, int everyFileThreshold, File tempDir) {
		this.log = log;
		this.upload = new ServletFileUpload(new DefaultFileItemFactory(oneFileThreshold, tempDir));
		this.upload.setSizeMax(everyFileThreshold);
	}

	/**
	 * @return true se o pedido for multipart (um upload)
	 */
	public static boolean isUploadRequest(HttpServletRequest request) {
		return ServletFileUpload.isMultipartContent(request);
	}

	/**
	 * Le as partes do pedido (campos e ficheiros) para getFileItems.
	 */
	public final void parse(HttpServletRequest request) {
		try {
			fileItems = upload.parseRequest(request);
		} catch (FileUploadException e) {
			log.error("Erro na leitura do upload: " + e.getMessage());
			throw new IllegalArgumentException("Erro na leitura do upload: " + e.getMessage(), e);
		}
	}

	/**
	 * @return as partes lidas (org.apache.commons.fileupload.FileItem), pela
	 *         ordem do pedido
	 */
	public final List getFileItems() {
		return fileItems;
	}
}
