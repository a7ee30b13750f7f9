package unnamed;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public final class PngConverter {

	/**
	 * Carrega uma imagem para a plataforma de execução.
	 * 
	 * @param file Arquivo de origem do sistema nativo de arquivos.
	 * @return Imagem criada a partir do arquivo.
	 * @throws IOException Caso o arquivo não exista ou não possa ser acessado.
	 */
	private static Image loadImage(File file) throws IOException {

		// ignoreError is passed along, but convertToPng never reads it.
		return convertToPng(file, true);
	}

	/**
	 * Executa a conversão da imagem indicada para o formato PNG.
	 * 
	 * @param file Arquivo de origem do sistema nativo de arquivos.
	 * @param ignoreError Não utilizado.
	 * @return Imagem criada a partir do arquivo.
	 * @throws IOException Caso o arquivo não exista ou não possa ser acessado.
	 */
	public static Image convertToPng(File file, boolean ignoreError) throws IOException {

		// A null directory puts the output relative to the working directory.
		String dirname = FileUtils.getDirectory(file.getPath());
		File dir = (dirname != null) ? new File(dirname) : null;

		String basename = FileUtils.getBaseName(file.getName());
		// The PNG is written beside the source, named from its base name plus ".png".
		File newFile = (dir != null) ? new File(dir, basename + ".png") : new File(basename + ".png");

		/* Leia a imagem */
		BufferedImage image = BmpReader.readFile(file);

		/* Escreva a imagem */
		writePng(image, newFile);

		return image;
	}

	/**
	 * Escreve uma imagem no formato PNG para o arquivo indicado.
	 * 
	 * @param image Imagem para escrita.
	 * @param file Arquivo de destino da imagem.
	 * @throws IOException Caso ocorra alguma falha na escrita.
	 */
	private static void writePng(BufferedImage image, File file) throws IOException {

		try {
			ImageIO.write(image, "png", file);

		} catch( IOException e ) {

			// A failed write removes the partial file before rethrowing, so no truncated PNG
			// remains.
			file.delete();
			throw e;
		}
	}
}
