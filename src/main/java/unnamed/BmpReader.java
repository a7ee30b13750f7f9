/*
 * Decodes an uncompressed BMP file with a 40-byte info header into a TYPE_INT_RGB BufferedImage.
 * readImage runs readHeader, which validates the fixed header fields and creates the image. It
 * then runs readPixels, which reads the palette and the pixel rows. Every byte passes through
 * readUnsignedByte, which advances the shared bytesRead counter. The decoder checks that count
 * against 54 after the header, against dataOffset after the palette and against fileSize at the
 * end, so any extra field or padding byte makes the read fail. The class also holds static helpers
 * that scale an image and write it as a JPEG.
 */
package unnamed;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.imageio.ImageIO;

public class BmpReader {

	private InputStream input;
	private BufferedImage image;
	private int fileSize;
	private int dataOffset;
	private int bitsPerPixel;
	private int colorCount;
	private int bytesRead = 0;

	private static BufferedImage readFile(String path) throws IOException {

		BmpReader reader = new BmpReader(new FileInputStream(path));
		try {
			return reader.readImage();
		} finally {
			reader.close();
		}
	}

	/**
	 * Opens the file, decodes it and closes the stream in the finally block, so the file handle is
	 * released whether decoding returns or throws.
	 */
	public static BufferedImage readFile(File file) throws IOException {

		BmpReader reader = new BmpReader(new FileInputStream(file));
		try {
			return reader.readImage();
		} finally {
			reader.close();
		}
	}

	private static BufferedImage readStream(InputStream stream) throws IOException {

		BmpReader reader = new BmpReader(stream);
		try {
			return reader.readImage();
		} finally {
			reader.close();
		}
	}

	private BmpReader(InputStream stream) {

		// readUnsignedByte pulls one byte per call from this stream, so an unbuffered source is
		// wrapped to avoid one underlying read per byte; an already buffered stream is used as
		// given.
		this.input = stream instanceof BufferedInputStream ? stream : new BufferedInputStream(stream);
	}

	private BufferedImage readImage() throws IOException {

		readHeader();
		readPixels();
		return image;
	}

	private void readHeader() throws IOException {

		if( readUnsignedByte() != 'B' )
			throw new IOException("'B' not found");

		if( readUnsignedByte() != 'M' )
			throw new IOException("'M' not found");

		// Multi-byte fields are little-endian; fileSize is kept for the final check that the whole
		// file was consumed.
		fileSize = readInt32();
		
		if( readInt16() != 0 )
			throw new IOException("invalid bitmap header");

		if( readInt16() != 0 )
			throw new IOException("invalid bitmap header");
		
		dataOffset = readInt32();
		// dataOffset is where the pixel rows start; readPixels requires the header plus palette to
		// end exactly there.
		if( dataOffset > fileSize )
			throw new IOException("data offset > file size");

		// Only the 40-byte info header layout is accepted; any other header size is rejected.
		if( readInt32() != 40 )
			throw new IOException("invalid bitmap header != 40");

		int width = readInt32();
		int height = readInt32();

		if( readInt16() != 1 )
			throw new IOException("no of planes != 1");

		bitsPerPixel = readInt16();
		
		// A non-zero compression field is rejected, so only raw rows are decoded.
		if( readInt32() != 0 )
			throw new IOException("compressed bitmap");

		// Image size and the two resolution fields are read only to move past them.
		readInt32();
		readInt32();
		readInt32();

		colorCount = readInt32();
		// Zero means a full palette for indexed formats, e.g. 4 bits per pixel gives 1 << 4 = 16
		// entries.
		if( colorCount == 0 && bitsPerPixel <= 8 )
			colorCount = 1 << bitsPerPixel;

		// Indexed images must carry exactly 2^bpp palette entries; an 8-bit file declaring 100
		// colors fails here.
		if( bitsPerPixel <= 8 && (1 << bitsPerPixel) != colorCount )
			throw new IOException("incosistent bpp / color count");

		// Skips the important-colors field, the last one of the info header.
		readInt32();

		// 14 bytes of file header plus 40 bytes of info header give 54.
		if( bytesRead != 54 )
			throw new IOException("invalid bytes read: " + bytesRead);

		// A width or height of zero or less makes the BufferedImage constructor throw
		// IllegalArgumentException.
		this.image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
	}

	private void readPixels() throws IOException {

		int[] palette = new int[colorCount];

		// Four bytes per entry, read little-endian, so blue, green and red land in the low three
		// bytes as setRGB expects.
		for( int i = 0; i < colorCount; i++ )
			palette[i] = readInt32();

		// For 4 bits per pixel this means dataOffset must be 54 + 16 * 4 = 118.
		if( bytesRead != dataOffset )
			throw new IOException("invalid bytes read: " + bytesRead);

		// bit holds the current packed byte for 1, 2 and 4 bpp, and bitCount how many of its
		// high-order bits are already used; -1 forces a fresh read.
		int bit = -1;
		int bitCount = 0;

		// Rows are stored bottom-up, so the first row read fills the last image row.
		for( int y = image.getHeight() - 1; y >= 0; y-- ) {

			for( int x = 0; x < image.getWidth(); x++ ) {

				int pixel = -1;

				if( bitsPerPixel == 1 || bitsPerPixel == 2 || bitsPerPixel == 4 ) {

					if( bit == -1 || bitCount == 8 ) {

						bit = readUnsignedByte();
						bitCount = 0;
					}
					// Shifting left drops the used bits, masking keeps one byte, and shifting
					// right leaves the next pixel; for 4 bpp and byte 0xA7 the first pixel is 0xA
					// and the second is (0xA70 & 0xFF) >> 4 = 7.
					pixel = (((bit << bitCount) & 0xFF) >> (8 - bitsPerPixel));
					bitCount += bitsPerPixel;

				} else if( bitsPerPixel == 8 ) {

					pixel = readUnsignedByte();

				} else if( bitsPerPixel == 16 ) {

					pixel = readInt16();
					// Spreads three 5-bit fields into the top bits of the red, green and blue
					// bytes; 0x7FFF becomes 0xF8F8F8.
					pixel = (((pixel >> 10) & 0x1F) << 19) | (((pixel >> 5) & 0x1F) << 11) | ((pixel & 0x1F) << 3);

				} else if( bitsPerPixel == 24 ) {

					pixel = readInt24();

				} else if( bitsPerPixel == 32 ) {

					pixel = readInt32();
				}

				// Indexed values select a palette entry; every other depth is used as an RGB value
				// directly.
				image.setRGB(x, y, bitsPerPixel <= 8 ? palette[pixel] : pixel);
			}

			// Cada linha é alinhada a 4 bytes
			while( (bytesRead - dataOffset) % 4 != 0 ) {

				readUnsignedByte();
			}

			// Each row starts on a new byte, so a partly used packed byte is dropped. The padding
			// loop above counts from dataOffset: a 3-pixel 24-bit row of 9 bytes gets 3 more to
			// reach 12.
			bit = -1;
			bitCount = 0;
		}

		// Bytes left after the last row, or a fileSize field that does not match, make the read
		// fail.
		if( bytesRead != fileSize )
			throw new IOException("invalid bytes read: " + bytesRead);
	}

	private int readInt32() throws IOException {

		int b1 = readUnsignedByte();
		int b2 = readUnsignedByte();
		int b3 = readUnsignedByte();
		int b4 = readUnsignedByte();
		// Little-endian: the bytes 36 00 00 00 yield 54.
		return (b4 << 24) | (b3 << 16) | (b2 << 8) | b1;
	}

	private int readInt24() throws IOException {

		int b1 = readUnsignedByte();
		int b2 = readUnsignedByte();
		int b3 = readUnsignedByte();
		// Byte order is blue, green, red, and the alpha byte is forced to 0xFF.
		int color = (0xFF000000) | (b3 << 16) | (b2 << 8) | b1;
		return color;
	}

	private int readInt16() throws IOException {

		int b1 = readUnsignedByte();
		int b2 = readUnsignedByte();
		// The result is unsigned, 0 to 65535, so the comparisons with 0 and 1 need no sign
		// handling.
		return (b2 << 8) | b1;
	}

	private int readUnsignedByte() throws IOException {

		// read returns -1 at end of stream, which is thrown as EOFException instead of being used
		// as a byte value.
		int b = input.read();
		if( b == -1 )
			throw new EOFException("unexpected EOF");

		// Only bytes actually read count toward the header, offset and size checks.
		bytesRead++;
		return b;
	}

	private void close() throws IOException {

		input.close();
	}

	public BmpReader() {
	}

	private static void writeScaledJpeg(String src, int width, int height, String dest) throws IOException {

		BufferedImage before = ImageIO.read(new File(src));
		BufferedImage scaled = scaleImage(before, width, height);

		// Guarda Imagem
		ImageIO.write(scaled, "JPG", new File(dest));
	}

	private static final String THUMB_SUFFIX = ".thumb";

	/**
	 * Retorna o caminho da miniatura, criando-a se ainda não existir.
	 */
	private static String getThumbnailPath(String directoryName, String filename, int width, int height) throws IOException {

		String src = directoryName + "/" + filename;
		String dest = directoryName + "/" + filename + THUMB_SUFFIX;

		// Verifica se Requer Cache
		File img = new File(dest);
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
		if( file.exists() == false )
			return;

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

		BufferedImage dest = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);

		Graphics2D g2 = dest.createGraphics();

		AffineTransform at = AffineTransform.getScaleInstance(
				(double) width / src.getWidth(),
				(double) height / src.getHeight());

		g2.drawRenderedImage(src, at);

		return dest;
	}
}
