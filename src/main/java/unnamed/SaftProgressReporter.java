package unnamed;

/**
 * Fonte de progresso de uma operação sobre um ficheiro SAF-T (validação,
 * análise ou envio): tamanho total e bytes já processados.
 */
public interface SaftProgressReporter {

    long getFileSize();

    long getBytesRead();
}
