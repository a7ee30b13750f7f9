package unnamed;

import com.sun.xml.bind.v2.model.runtime.RuntimePropertyInfo;

/**
 * Executador de tipo Long.
 * 
 */
public class LongTypeHandler implements TypeHandler {

    /**
     * Executa a conversao para Long.
     * 
     * @param paramName Parametro.
     * @param paramValue Valor.
     * @return Long.
     */
    private static Long parseLong(String paramName, String paramValue) throws TypeException {
        try {
            return Long.parseLong(paramValue);
        }
        catch (NumberFormatException e) {
            String message = "Invalid value (" + paramValue + ") for Long parameter: " + paramName + ".";
            throw new TypeException(paramName, paramValue, Long.class, message, e);
        }
    }

    @Override
    public final boolean isStringType() {
        return false;
    }

    @Override
    public final Long handle(RuntimePropertyInfo runtimePropertyInfo, String paramName, String paramValue) throws TypeException {
        return parseLong(paramName, paramValue);
    }
}
