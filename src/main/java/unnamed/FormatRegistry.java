package unnamed;

/**
 * Versões do SAF-T(PT) conhecidas que já não são aceites pelo cliente.
 */
public enum FormatRegistry {

    V1_00("1.00_01", " A versão 1.00_01 (Portaria n.º 321-A/2007) já não é aceite."),

    V1_01("1.01_01", " A versão 1.01_01 (Portaria n.º 1192/2009) já não é aceite.");

    private final String version;

    private final String name;

    private FormatRegistry(String version, String name) {
        this.version = version;
        this.name = name;
    }

    /**
     * @return a descrição da versão, a juntar à mensagem de erro
     */
    public String getName() {
        return name;
    }

    /**
     * @param auditFileVersion o conteúdo do elemento AuditFileVersion
     * @return a versão conhecida mas não aceite, ou null
     */
    public static FormatRegistry find(String auditFileVersion) {
        for (FormatRegistry format : values()) {
            if (format.version.equals(auditFileVersion)) {
                return format;
            }
        }
        return null;
    }
}
