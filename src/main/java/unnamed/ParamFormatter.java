package unnamed;

import java.util.Map;

/**
 * Escreve os erros de parametros (campo -> mensagem) como texto
 * "campo=mensagem,campo=mensagem", o formato lido por MapParser.parse(texto,
 * ",", "=").
 */
public final class ParamFormatter {

	private ParamFormatter() {
	}

	public static String format(Map params) {
		return MapParser.format(params, ",", "=");
	}
}
