package unnamed;

/**
 * Resultado de uma verificacao ou passo de processamento (primario, de
 * recurso, por omissao ou o ultimo de um DictionaryEntry).
 */
public interface SecondaryResultType {
}
