/*
 * Orders Class objects so that subclasses sort before their supertypes and unrelated classes fall
 * back to name order. RequestBeanInterceptor keys its handler map with it.
 */
package unnamed;

import java.util.Comparator;

final class ClassOrderComparator implements Comparator {

	ClassOrderComparator() {
	}

	private static int compareClasses(Class c1, Class c2) {
		if (c1.equals(c2)) {
			return 0;
		} else if (c1.isAssignableFrom(c2)) {
			return 1;
		} else if (c2.isAssignableFrom(c1)) {
			return -1;
		} else {
			return c1.getName().compareTo(c2.getName());

		}
	}

	@Override
	public final int compare(Object o1, Object o2) {

		Class c1 = (Class) o1;
		Class c2 = (Class) o2;

		if (c1.equals(c2)) {
			return 0;
		} else if (c1.isAssignableFrom(c2)) {
			return 1;
		} else if (c2.isAssignableFrom(c1)) {
			return -1;
		} else {
			return c1.getName().compareTo(c2.getName());
		}

	}
	
}
