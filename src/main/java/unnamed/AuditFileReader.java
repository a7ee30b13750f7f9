package unnamed;

/**
 * Leitor do ficheiro SAF-T que escreve os totais de cada secção a partir dos
 * contadores indicados.
 */
public interface AuditFileReader {

    void setListener(CommunicationCounters listener);
}
