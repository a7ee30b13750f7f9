/*
 * Static holder for one shared field definition; its setter is private, so only this class can
 * assign it.
 */
package unnamed;

public final class DictionaryHolder {
	private static FieldDefinition2 dictionary;

	private DictionaryHolder() {

	}

	public static FieldDefinition2 getDictionary() {
		return dictionary;
	}

	private static void setDictionary(FieldDefinition2 dictionary) {
		DictionaryHolder.dictionary = dictionary;
	}

}
