package unnamed;

import java.text.MessageFormat;

/**
 * Utilitario de documentacao.
 * 
 */
public final class DocUtils {
    private static String VALIDATIONS_PARAM = "withValidations";
    private static String SHOW_VALIDATIONS_KEY = "SHOW_VALIDACOES";
    private static String DOC_PARAM = "doc";
    private static String DOCUMENTATION_PARAM = "documentation";
    private static String DOC_TEMPLATE_PATH = "/pt/opensoft/webmvc/view/DocumentationTemplate.htm";
    private static String DOC_UNAVAILABLE_TEMPLATE_PATH = "/pt/opensoft/webmvc/view/DocumentationTemplateIndisponivel.htm";
    private static MessageFormat DOC_FILE_FORMAT = new MessageFormat("{0}Doc.htm");
    private static String EMPTY_VALUE = "-";

    /**
     * Transforma o valor para exibicao comum. Se nulo ou em branco coloca traco, senao aplica trim e escape para xml.
     * 
     * @param str conteudo que nao deve ter lista de valores possiveis na tela.
     * @return valor formatado.
     */
    public static String trimOrDash(String str) {
        if (TextUtils.isBlankOrEmpty(str, true)) {
            str = EMPTY_VALUE;
        }
        else {
            str = str.trim();
            str = TextUtils.escapeChars(str, true);
        }

        return str;
    }

    /**
     * Monta o nome do arquivo de documentacao. Altera o primeiro caractere
     * para minusculo antes de concatenar com o sufixo "Doc.htm".
     * 
     * @param nomeAmigavelClasse nome da classe
     * @return nome do arquivo
     */
    public static String docFileName(String nomeAmigavelClasse) {
        char first = Character.toLowerCase(nomeAmigavelClasse.charAt(0));
        return DOC_FILE_FORMAT.format(new String[] { first + nomeAmigavelClasse.substring(1) });
    }

}
