package pt.at.factemicli.cmdProcessor;

/**
 * Opções da linha de comandos do FACTEMICLI.
 */
public enum OptionKey {

    NIF("-n", "NIF[/subutilizador]", true, false),
    PASSWORD("-p", "PASSWORD", true, false),
    ANO("-a", "ANO", true, false),
    MES("-m", "MES", true, false),
    OPERACAO("-op", "validar|enviar", true, false),
    FILE_INPUT("-i", "FICHEIRO", true, false),
    FILE_OUTPUT("-o", "FICHEIRO_RESPOSTA", false, false),
    CAMINHO("-c", "PASTA_NOVO_JAR", false, false),
    TESTE("-t", null, false, true),
    AUTOFATURACAO("-af", null, false, true),
    NIF_EMITENTE_AUTOFATURACAO("-ea", "NIF_EMITENTE", false, false),
    FILE_CONVERTED("-f", "FICHEIRO_RESUMIDO", false, false),
    END_POINT("-e", "URL_SERVIDOR", false, false),
    NIVEL_VALIDACAO("-v", "NIVEL", false, false);

    private final String key;
    private final String argument;
    private final boolean required;
    private final boolean flag;

    OptionKey(String key, String argument, boolean required, boolean flag) {
        this.key = key;
        this.argument = argument;
        this.required = required;
        this.flag = flag;
    }

    public String getKey() {
        return key;
    }

    public boolean isRequired() {
        return required;
    }

    public boolean isFlag() {
        return flag;
    }

    public static OptionKey fromKey(String key) {
        for (OptionKey option : values()) {
            if (option.key.equals(key)) {
                return option;
            }
        }
        return null;
    }

    /**
     * @return a forma da opção na linha de utilização, por exemplo "-n NIF"
     */
    public String usage() {
        String text = flag ? key : key + " " + argument;
        return required ? text : "[" + text + "]";
    }
}
