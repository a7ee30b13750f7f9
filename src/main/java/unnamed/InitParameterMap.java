/*
 * Presents a ServletConfig's init parameters through the raw Map interface, backed by a Hashtable
 * of local entries. Reads check the config first and fall back to the table. put and clear touch
 * only the table, so config values can't be changed or removed through this map. containsValue,
 * entrySet, keySet, putAll, remove, size and values throw UnsupportedOperationException.
 */
package unnamed;

import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

import javax.servlet.ServletConfig;

/**
 * Implementa uma interface de mapa de parâmetros de inicialização.
 */
public final class InitParameterMap implements Map {

	/**
	 * Configurações.
	 */
	private ServletConfig config = null;

	/**
	 * Sobrecargas dessas configurações.
	 */
	private Hashtable overrides = null;

	/**
	 * Construtor de controle.
	 */
	private InitParameterMap(ServletConfig config) {

		this.config = config;
		this.overrides = new Hashtable();
	}

	@Override
	public final void clear() {

		// Config parameters stay, so afterwards only they remain visible.
		this.overrides.clear();
	}

	@Override
	public final boolean containsKey(Object object) {

		if( object == null ) return false;

		// The config is queried by the key's string form but the table by the key object itself,
		// so an Integer key 5 matches a parameter named "5" but only an Integer entry in the
		// table.
		String s = this.config.getInitParameter(object.toString());
		if( s == null && this.overrides.get(object) == null )
			return false;

		return true;
	}

	@Override
	public final boolean containsValue(Object object) {

		throw new UnsupportedOperationException();
	}

	@Override
	public final Set entrySet() {

		throw new UnsupportedOperationException();
	}

	@Override
	public final Object get(Object object) {

		if( object == null )
			return null;

		String s = this.config.getInitParameter(object.toString());
		// The config wins: put("x", v) has no effect on get("x") when the config defines "x".
		if( s != null )
			return s;

		return this.overrides.get(object);
	}

	@Override
	public final boolean isEmpty() {

		// Only config names are consulted, so a map whose entries all came from put still reports
		// empty.
		Enumeration e = this.config.getInitParameterNames();
		if( !e.hasMoreElements() )
			return true;

		return false;
	}

	@Override
	public final Set keySet() {

		throw new UnsupportedOperationException();
	}

	@Override
	public final Object put(Object object, Object object1) {

		// Hashtable.put throws NullPointerException for a null key or value.
		return this.overrides.put(object, object1);
	}

	@Override
	public final void putAll(Map map) {

		throw new UnsupportedOperationException();
	}

	@Override
	public final Object remove(Object object) {

		throw new UnsupportedOperationException();
	}

	@Override
	public final int size() {

		throw new UnsupportedOperationException();
	}

	@Override
	public final Collection values() {

		throw new UnsupportedOperationException();
	}
}
