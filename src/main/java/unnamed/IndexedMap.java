package unnamed;

import java.util.List;
import java.util.Map;

/**
 * A map which allows ordered access (even with index)
 * to keys / values.
 */
public interface IndexedMap
extends Map
{
	public abstract Object keyAt(int index);
 	public abstract Object valueAt(int index);
	public abstract List getKeys();
	public abstract List getValues();
	public abstract boolean putAllFrom(final IndexedMap map);
	/**
	 * Redeclared abstract, so every implementation must supply its own replace instead of
	 * inheriting the default.
	 */
	@Override
	public abstract Object replace(final Object key, final Object value);
}
