package unnamed;

import java.util.Map;

abstract class RecordHandler
{

    public abstract void apply(StringBuilder stringbuilder, Map map);

    private RecordHandler()
    {
    }

    RecordHandler(byte marker)
    {
        this();
    }
}
