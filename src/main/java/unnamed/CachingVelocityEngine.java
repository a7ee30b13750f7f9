/*
 * Velocity engine subclass that remembers, per template name, what super.templateExists answered.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

import org.apache.velocity.app.VelocityEngine;

final class CachingVelocityEngine extends VelocityEngine {

//---------------------------------------------------------------------
// member data
//---------------------------------------------------------------------

	private static Map templateCache = new HashMap();

//---------------------------------------------------------------------
// cachedTemplateExists
//---------------------------------------------------------------------

	private boolean cachedTemplateExists(String name) {

		Boolean tempFound;
		// A stored Boolean answers at once, and both found and missing outcomes are stored.
		if ((tempFound = (Boolean) templateCache.get(name)) != null)
			return tempFound.booleanValue();

		boolean notInCache = super.templateExists(name);

		templateCache.put(name, notInCache);
		return notInCache;
	}
}
