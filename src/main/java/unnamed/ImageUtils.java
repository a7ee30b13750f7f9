/*
 * Produces cached thumbnails. getThumbnailPath appends ".thumb" to the source path and, only when
 * no file exists there, reads the source with ImageIO. It then stretches the image to the
 * requested size with scaleImage and writes the result as a JPEG to that path. An existing file is
 * returned as is, so a later call with another width or height gets the thumbnail at its first
 * size.
 */
package unnamed;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.imageio.ImageIO;

public final class ImageUtils {

	private static void writeScaledJpeg(String src, int width, int height, String dest) throws IOException {

		// ImageIO.read returns null when no reader recognises the file, and scaleImage then fails
		// on getWidth with NullPointerException.
		BufferedImage before = ImageIO.read(new File(src));

		BufferedImage scaled = scaleImage(before, width, height);

		// Guarda Imagem
		ImageIO.write(scaled, "JPG", new File(dest));
	}


	private static final String THUMB_SUFFIX = ".thumb";

	/**
	 * Retorna o caminho da miniatura, criando-a se ainda não existir.
	 */
	public static String getThumbnailPath(String directoryName, String filename, int width, int height) throws IOException {

		String src = directoryName + "/" + filename;
		String dest = directoryName + "/" + filename + THUMB_SUFFIX;

		// Verifica se Requer Cache
		File img = new File(dest);
		// Only existence is checked, so a thumbnail older than its source is still reused.
		if( !img.exists() ) {

			writeScaledJpeg(src, width, height, dest);
		}

		return dest;
	}


	/**
	 * Copia arquivo para OutputStream
	 */
	private static void copyFile(OutputStream os, String filename) throws IOException {

		File file = new File(filename);
		if( file.exists() == false ) {
			return;
		}

		// Envia File para Saida
		InputStream is = ResourceLoader.openResource(file);

		byte[] buffer = new byte[FileUtils.BUFFER_SIZE];
		int read;
		try {
			while( (read = is.read(buffer)) != -1 ) {
				os.write(buffer, 0, read);
			}
		} finally {
			is.close();
		}
	}



	/**
	 * Retorna true se o arquivo existe.
	 */
	private static boolean fileExists(String file) {

		File f = new File(file);
		return f.exists();
	}

	/**
	 * Scala a imagem indicada.
	 */
	private static BufferedImage scaleImage(BufferedImage src, int width, int height) {

		// Width and height must be positive or the BufferedImage constructor throws
		// IllegalArgumentException.
		BufferedImage dest = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);

		Graphics2D g2 = dest.createGraphics();

		// The X and Y factors are independent, so the aspect ratio is not kept: 800x600 scaled to
		// 100x100 uses 0.125 and about 0.167.
		AffineTransform at = AffineTransform.getScaleInstance(
			(double) width / src.getWidth(), 
			(double) height / src.getHeight());

		g2.drawRenderedImage(src, at);

		return dest;
	}
}
