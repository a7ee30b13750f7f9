package pt.at.factemicli.cmdProcessor;

/**
 * Operações do FACTEMICLI (opção -op).
 */
public enum Operation {

    VALIDAR("validar"),
    ENVIAR("enviar");

    private final String code;

    Operation(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /**
     * @return a operação com o código indicado, ou null se não existir
     */
    public static Operation fromCode(String code) {
        for (Operation operation : values()) {
            if (operation.code.equalsIgnoreCase(code)) {
                return operation;
            }
        }
        return null;
    }
}
