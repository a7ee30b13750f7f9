/*
 * Base type whose apply takes collected text and a lookup map. It holds no state.
 */
package unnamed;

import java.util.Map;

abstract class RecordHandler
{

    public abstract void apply(StringBuilder stringbuilder, Map map);

    RecordHandler()
    {
    }

    RecordHandler(byte marker)
    {
        this();
    }
}
