/*
 * Maps resource status codes and availability codes to display text through three static maps
 * filled once when the class loads. getStatusLabel looks a status code up directly.
 * getAvailabilityLabel treats any non-negative value as a measured response time and returns a
 * fixed available label, and consults its map only for negative codes.
 */
package unnamed;

import java.util.HashMap;

public final class StatusLabels
{
    private static HashMap statusKeys;
    private static HashMap statusLabels;
    private static HashMap availabilityLabels;
    private static StatusLabels instance;
    
    static
    {
        statusKeys = new HashMap();
        statusLabels = new HashMap();
        availabilityLabels = new HashMap();
        
        statusKeys.put(ResourceStatusCodes.NO_LOAD, "noLoadStatus");
        statusKeys.put(ResourceStatusCodes.LIGHT_LOAD, "lightLoadedStatus");
        statusKeys.put(ResourceStatusCodes.HEAVY_LOAD, "heavyLoadedStatus");
        statusKeys.put(ResourceStatusCodes.OVERLOAD, "overLoadedStatus");
        statusKeys.put(ResourceStatusCodes.UNAVAILABLE, "unavailableStatus");
        statusKeys.put(ResourceStatusCodes.ERROR, "errorStatus");

        statusLabels.put(ResourceStatusCodes.NO_LOAD, "Sem Carga");
        statusLabels.put(ResourceStatusCodes.LIGHT_LOAD, "Carga Leve");
        statusLabels.put(ResourceStatusCodes.HEAVY_LOAD, "Com Carga");
        statusLabels.put(ResourceStatusCodes.OVERLOAD, "Carga Excessiva");
        statusLabels.put(ResourceStatusCodes.UNAVAILABLE, "Indispon\u00edvel");
        statusLabels.put(ResourceStatusCodes.ERROR, "Erro");

        availabilityLabels.put(AvailabilityTest.UNKNOWN, "Indisponivel");
        availabilityLabels.put(AvailabilityTest.BLOCKED, "N\u00e3o Aplic\u00e1vel");
        availabilityLabels.put(AvailabilityTest.NOT_CONFIGURED, "N\u00e3o Implementado");
        availabilityLabels.put(AvailabilityTest.ERROR, "Erro");
        availabilityLabels.put(AvailabilityTest.NOT_STARTED, "N\u00e3o Iniciado");
    }
    
    private static String lookupKey(int statusCode)
    {
        return (String)statusKeys.get(statusCode);
    }

    /**
     * An unmapped code yields null, which callers pass on unchanged as the label.
     */
    public static String getStatusLabel(int statusCode)
    {
        return (String)statusLabels.get(statusCode);
    }

    /**
     * Example: 250 returns the fixed available label with no lookup, while a negative code returns
     * its mapped label, or null if none matches.
     */
    public static String getAvailabilityLabel(long statusCode)
    {
        if(statusCode >= 0)
        {
            return "Disponivel";
        }
        return (String)availabilityLabels.get(statusCode);
    }
    
    /**
     * Lazily creates a single shared instance; all lookup state is static, so the instance itself
     * carries none.
     */
    public static StatusLabels getInstance()
    {
        if(instance == null)
        {
            instance = new StatusLabels();
        }
        
        return instance;
    }

}
