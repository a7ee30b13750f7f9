package unnamed;

import com.sun.xml.bind.v2.model.runtime.RuntimePropertyInfo;

/**
 * Handler de tipo.
 * 
 */
public interface TypeHandler {
    public static final String HANDLE = "handle";

    /**
     * Manipula o tipo.
     * 
     * @param runtimePropertyInfo Metadata do campo.
     * @param paramName Nome do parametro.
     * @param paramValue Valor do parametro.
     * @return Valor convertido.
     * @throws TypeException
     */
    public Object handle(RuntimePropertyInfo runtimePropertyInfo, String paramName, String paramValue) throws TypeException, CodedException, CoreException;

    /**
     * Verifica se o valor e do tipo String ou nao.
     * 
     * @return true se for.
     */

    public boolean isStringType();
}
