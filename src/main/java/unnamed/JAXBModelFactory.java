package unnamed;

import java.lang.reflect.Type;
import java.util.Collections;

import com.sun.xml.bind.v2.model.annotation.RuntimeInlineAnnotationReader;
import com.sun.xml.bind.v2.model.core.Ref;
import com.sun.xml.bind.v2.model.impl.RuntimeModelBuilder;
import com.sun.xml.bind.v2.model.runtime.RuntimeTypeInfoSet;
import com.sun.xml.bind.v2.runtime.IllegalAnnotationsException;

/**
 * Builds the JAXB runtime type model (classes and their properties) of the given classes, with the
 * JAXB runtime (jaxb-impl); as jaxb2-reflection's JAXBModelFactory did.
 */
public final class JAXBModelFactory {

	private JAXBModelFactory() {
	}

	public static RuntimeTypeInfoSet create(Class[] classes) {
		IllegalAnnotationsException.Builder errors = new IllegalAnnotationsException.Builder();
		RuntimeModelBuilder builder = new RuntimeModelBuilder(null, new RuntimeInlineAnnotationReader(), Collections.<Class, Class>emptyMap(), null);
		builder.setErrorHandler(errors);
		for (Class c : classes) {
			builder.getTypeInfo(new Ref<Type, Class>(c));
		}
		RuntimeTypeInfoSet set = builder.link();
		try {
			errors.check();
		} catch (IllegalAnnotationsException e) {
			throw new IllegalArgumentException(e.getMessage(), e);
		}
		return set;
	}
}
