package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FilterInputStream;

/**
 * Leitura de um ficheiro SAF-T que conta os bytes lidos e conhece o seu tamanho.
 */
final class AuditFileInput extends FilterInputStream {

    private final long length;

    AuditFileInput(File file, ProgressListener listener) throws FileNotFoundException {
        super(new CountingInputStream(file, listener));
        this.length = file.length();
    }

    /**
     * @return tamanho total do ficheiro lido
     */
    final long bufferedLength() {
        return length;
    }
}
