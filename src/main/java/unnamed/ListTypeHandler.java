package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ArrayNode;
import com.sun.xml.bind.v2.model.runtime.RuntimePropertyInfo;

/**
 * Manipulador de lista do tipo LIST.
 * 
 */
public class ListTypeHandler implements TypeHandler {

    private static List parseList(RuntimePropertyInfo runtimePropertyInfo, String paramName, String jsonData)
            throws TypeException {
        Class individualType;

        try {
            individualType = (Class) runtimePropertyInfo.getIndividualType();
        }
        catch (ClassCastException e) {
            throw new RuntimeException("Illegal type: " + runtimePropertyInfo.getRawType() +
                ". Please use java.util.List<T> where type T is mandatory" , e);
        }

        List listElements = new ArrayList();
        ObjectMapper objMapper = new ObjectMapper();
        objMapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);

        ArrayNode node;
        try {
            node = objMapper.readValue(jsonData, ArrayNode.class);
        }
        catch (IOException e) {
            throw new TypeException(paramName, jsonData, ArrayNode.class, e);
        }

        for (Iterator iterator = node.iterator(); iterator.hasNext(); ) {
            JsonNode jsonNode = (JsonNode) iterator.next();
            try {
                listElements.add(objMapper.readValue(jsonNode.toString(), individualType));
            }
            catch (IOException e) {
                Logger2.getDefault().fatal((Object) ("ListTypeHandler: Erro no mapeamento da lista JSON " + paramName + " para " +
                        individualType.getName() + ": " + e.getMessage()));
                throw new TypeException(paramName, jsonData, individualType, e);
            }
        }

        return listElements;
    }


    @Override
    public final boolean isStringType() {
        return false;
    }


    @Override
    public final List handle(RuntimePropertyInfo runtimePropertyInfo, String paramName, String paramValue)
            throws TypeException {
        return parseList(runtimePropertyInfo, paramName, paramValue);
    }
}
