package pt.at.factemicli.cmdProcessor;

import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.Logger2;

/**
 * Arranque do cliente de linha de comandos FACTEMICLI: lê as opções e
 * entrega-as ao CmdProcessor.
 */
public final class CmdClient {

    private CmdClient() {
    }

    public static void main(String[] args) throws Exception {
        Map options = parseOptions(args);
        if (options == null) {
            System.err.println(usage());
            System.exit(1);
        }
        Logger2 logger = Logger2.getDefault();
        new CmdProcessor(options, logger).process();
    }

    /**
     * Lê a linha de comandos para um Map ordenado de OptionKey para valor (uma
     * opção sem argumento fica com o valor vazio).
     *
     * @return as opções, ou null se houver uma opção desconhecida, sem valor,
     *         repetida ou obrigatória em falta, ou uma operação desconhecida
     */
    static Map parseOptions(String[] args) {
        Map options = new LinkedHashMap();
        for (int i = 0; i < args.length; i++) {
            OptionKey option = OptionKey.fromKey(args[i]);
            if (option == null || options.containsKey(option)) {
                return null;
            }
            if (option.isFlag()) {
                options.put(option, "");
            } else if (i + 1 < args.length) {
                options.put(option, args[++i]);
            } else {
                return null;
            }
        }
        for (OptionKey option : OptionKey.values()) {
            if (option.isRequired() && !options.containsKey(option)) {
                return null;
            }
        }
        if (Operation.fromCode((String) options.get(OptionKey.OPERACAO)) == null) {
            return null;
        }
        return options;
    }

    static String usage() {
        StringBuilder usage = new StringBuilder("Utilização: java -jar FACTEMICLI-<VERSAO>-cmdClient.jar");
        for (OptionKey option : OptionKey.values()) {
            usage.append(' ').append(option.usage());
        }
        return usage.toString();
    }
}
