/*
 * Static helpers for personal names: guessing gender from the first word, fixing capitalization
 * and spacing, taking out the first, last and trailing words, and shortening a name to a maximum
 * length. normalizeName passes its text through capitalizeName, then lowercases joining particles
 * and uppercases Roman numerals. printNameParts runs a joined name through normalizeName before
 * printing the pieces given by firstName, lastName and penultimateName. The only shared state is
 * the static table of female first names, built once when the class loads and afterwards only
 * read.
 */
package unnamed;

import java.util.Hashtable;
import java.util.List;

/**
 * Utilitários para nomes próprios portugueses: género, normalização,
 * partes do nome e abreviação.
 */
public final class PortugueseNames {
	/**
	 * Keys are lowercase, unaccented first names; genderOf tests only the keys, and each value
	 * repeats its key.
	 */
	private static Hashtable FEMALE_NAMES  = buildFemaleNames();
	private static char UNKNOWN_GENDER     = 'D';
	private static char FEMALE_GENDER      = 'F';
	private static char MALE_GENDER        = 'M';
	/**
	 * Middle words of this length or shorter, such as 'de' or 'dos', stay whole when
	 * abbreviateName reduces middle names to initials.
	 */
	private static final int ABBREVIATION_MIN = 3;

	private static Hashtable buildFemaleNames() {
		Hashtable  femaleNames = new Hashtable();

		femaleNames.put("adelaide"   , "adelaide");
		femaleNames.put("alice"      , "alice");
		femaleNames.put("assuncao"   , "assuncao");
		femaleNames.put("beatriz"    , "beatriz");
		femaleNames.put("carmen"     , "carmen");
		femaleNames.put("conceicao"  , "conceicao");
		femaleNames.put("dulce"      , "dulce");
		femaleNames.put("elizabete"  , "elizabete");
		femaleNames.put("eunice"     , "eunice");
		femaleNames.put("florisel"   , "florisel");
		femaleNames.put("gertrudes"  , "gertrudes");
		femaleNames.put("gestrudes"  , "gestrudes");
		femaleNames.put("graciete"   , "graciete");
		femaleNames.put("ines"       , "ines");
		femaleNames.put("irene"      , "irene");
		femaleNames.put("isabel"     , "isabel");
		femaleNames.put("ivone"      , "ivone");
		femaleNames.put("leonor"     , "leonor");
		femaleNames.put("lurdes"     , "lurdes");
		femaleNames.put("lourdes"    , "lourdes");
		femaleNames.put("matilde"    , "matilde");
		femaleNames.put("raquel"     , "raquel");
		femaleNames.put("rosario"    , "rosario");
		femaleNames.put("rute"       , "rute");
		femaleNames.put("salete"     , "salete");
		femaleNames.put("salome"     , "salome");
		femaleNames.put("sarah"      , "sarah");
		femaleNames.put("simone"     , "simone");
		femaleNames.put("susan"      , "susan");
		femaleNames.put("violante"   , "violante");
		femaleNames.put("valdete"    , "valdete");
		return femaleNames;
	}

	/**
	 * isUnknownGender, isFeminine and isMasculine each call genderOf once and compare the returned
	 * code, so they share its rules and its handling of null and empty names.
	 */
	private static boolean isUnknownGender(final String nome) {
		if (genderOf(nome) == UNKNOWN_GENDER) {
			return true;
		} else {
			return false;
		}
	}

	private static boolean isFeminine(final String nome) {
		if (genderOf(nome) == FEMALE_GENDER) {
			return true;
		} else {
			return false;
		}
	}

	private static boolean isMasculine(final String nome) {
		if (genderOf(nome) == MALE_GENDER) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns the gender of the given name: 'F' when the first name is a known
	 * female name or ends with an 'a', 'M' otherwise, 'D' for a null or empty name.
	 */
	private static char genderOf(final String nome) {
		if (nome == null) {
			return UNKNOWN_GENDER;
		}

		if (nome.length() == 0) {
			return UNKNOWN_GENDER;
		}

		// Get first name (assuming single name)
		String es = nome;
		// Only the text before the first space is judged, so 'Maria Silva' is tested as 'maria'.
		int i = nome.indexOf(' ');

		if (i == -1) {
			es = es.toLowerCase();
		} else {
		  es = (es.substring(0, i)).toLowerCase();
		}

		// Both the table lookup and the ending test below use the TextUtils.normalize form of the
		// word, so table keys must be stored in that same form.
		es = TextUtils.normalize(es, true);

		if (FEMALE_NAMES.containsKey(es)) {
			return FEMALE_GENDER;
		}

		// Fallback after the table: 'maria' is not listed but ends in 'a', giving 'F', while
		// 'pedro' gives 'M'.
		if (es.charAt(es.length() - 1) == 'a') {
			return FEMALE_GENDER;
		} else {
			return MALE_GENDER;
		}
	}

	/**
	* Capitalize name
	*/
	private static String capitalizeName(final String nome) {
		if (nome == null) {
			return null;
		}

		if (nome.length() == 0) {
			return nome;
		}

		// The first character is uppercased; each later one is uppercased after a space, dot,
		// hyphen or apostrophe and lowercased otherwise, so 'ana MARIA-josé' becomes 'Ana
		// Maria-José'.
		StringBuffer sb = new StringBuffer();
		char c='\0';
		sb.append(Character.toUpperCase(nome.charAt(0)));

		for (int i = 1; i < nome.length(); i++) {
			c = nome.charAt(i);
			final char previousChar = nome.charAt(i-1);

			if (previousChar == ' ' ||
					previousChar == '.' ||
					previousChar == '-' ||
					previousChar == '\'') {
				sb.append(Character.toUpperCase(c));
			} else {
				sb.append(Character.toLowerCase(c));
		}
	  }
		return sb.toString();
	}

	/**
	* Heuristic to normalize names
	*/
	private static String normalizeName(final String nome) {
		String text;

		if (nome == null) {
			return null;
		}

		if (nome.length() == 0) {
			return nome;
		}

		text =  nome;

		// Remove trailing characters flagged by CharUtil.isStrippable
		final StringBuffer trimmed = new StringBuffer(text.length());
		// Scanning from the right, keep stays false over trailing characters that
		// CharUtil.isSpaceLike flags; from the first other character on, every character, inner
		// spaces included, is appended in reverse order, which the reverse() below undoes, so 'Ana
		// ' becomes 'Ana'.
		boolean keep = false;
		for (int i = text.length() - 1; i >= 0; i--) {
			final char c = text.charAt(i);
			final boolean strippable = CharUtil.isSpaceLike(c);
			if (!keep) {
				keep = !strippable;
			}
			if (keep) {
				trimmed.append(c);
			}
		}
		text = trimmed.reverse().toString();

		text = TextUtils.trimNonAlphaEnds(TextUtils.collapseSpaces(text));

		// Capitalização normal
		text = capitalizeName(text);

		// Artigos, preposições e conjunções em minúsculas
		text = TextUtils.replace(text," A ", " a ");
		text = TextUtils.replace(text," As ", " as ");
		text = TextUtils.replace(text," O ", " o ");
		text = TextUtils.replace(text," Os ", " os ");
		text = TextUtils.replace(text," E ", " e "); // and
		text = TextUtils.replace(text," Y ", " y "); // and
		text = TextUtils.replace(text," De ", " de ");
		text = TextUtils.replace(text," Do ", " do ");
		text = TextUtils.replace(text," Dos ", " dos ");
		text = TextUtils.replace(text," Da ", " da ");
		text = TextUtils.replace(text," Das ", " das ");

		// Roman Numerals
		text = TextUtils.replace(text," Ii ", " II ");
		text = TextUtils.replace(text," Iii ", " III ");
		text = TextUtils.replace(text," Iv ", " IV ");
		text = TextUtils.replace(text," Vi ", " VI ");
		text = TextUtils.replace(text," Vii ", " VII ");
		text = TextUtils.replace(text," Viii ", " VIII ");
		text = TextUtils.replace(text," Ix ", " IX ");
		text = TextUtils.replace(text," Xi ", " XI ");
		text = TextUtils.replace(text," Xii ", " XII ");
		text = TextUtils.replace(text," Xiii ", " XIII ");
		text = TextUtils.replace(text," Xiv ", " XIV ");
		text = TextUtils.replace(text," Xvi ", " XVI ");
		text = TextUtils.replace(text," Xvii ", " XVII ");
		text = TextUtils.replace(text," Xviii ", " XVIII ");
		text = TextUtils.replace(text," Ixx ", " IXX ");
		text = TextUtils.replace(text," Xxi ", " XXI ");
		text = TextUtils.replace(text," Xxii ", " XXII ");
		text = TextUtils.replace(text," Xxiii ", " XXIII ");

		// The replacements match only words with a space on both sides, so a particle or numeral
		// that starts or ends the name keeps the form capitalizeName gave it.
		return text;
	}

	/**
	 * Returns the text before the first space, trimmed: 'Ana Maria Silva' gives 'Ana', a single
	 * word comes back trimmed, and a blank string gives ''.
	 */
	private static String firstName(final String fullName) {
		if (fullName == null) {
			return null;
		} else if (fullName.trim().equals("")) {
			return "";
		}

		int i = fullName.indexOf(" ");

		if (i == -1) {
			return fullName.trim();
		}

		return (fullName.substring(0, i)).trim();
	}

	/**
	 * Returns everything after the second-to-last space, trimmed: 'Ana Maria Silva' gives 'Maria
	 * Silva', 'Ana Silva' gives 'Silva', and a name with no space gives ''.
	 */
	private static String penultimateName(final String fullName) {
		if (fullName == null) {
			return null;
		} else if (fullName.trim().equals("")) {
			return "";
		}

		int i = fullName.lastIndexOf(" ");

		if (i == -1) {
			return "";
		}

		final String ultimo = fullName.substring(i + 1);

		int j = fullName.lastIndexOf(" ", i - 1);

		if (j == -1) {
			return ultimo.trim();
		}

		return (fullName.substring(j + 1)).trim();
	}

	/**
	 * Returns the text after the last space: 'Ana Maria Silva' gives 'Silva', while a single word
	 * gives '' because no space is found.
	 */
	private static String lastName(final String nombre) {
		if (nombre == null) {
			return null;
		} else if (nombre.trim().equals("")) {

			return "";
		}

		// Ler a partir do lado direito até um espaço ' '
		int i = nombre.lastIndexOf(" ");

		if (i == -1) {
			return "";
		}

		return (nombre.substring(i + 1)).trim();
	}

	/**
	 * @param maxLength is the size of the final string. Must be bigger than zero.
	 * @return an abbreviated form of the given name.
	 */
	private static String abbreviateName(final String nombre, final int maxLength) {
		if (maxLength <= 0) {
			throw new IllegalArgumentException("maxLength should be > 0, was: " + maxLength);
		}

		// Names already within maxLength come back unchanged; the later stages run only on longer
		// names.
		if (nombre.length() <= maxLength) {
			return nombre;
		}

		final String delimiter = " ";

		// Sem espaços, devolver os primeiros maxLength caracteres
		if (nombre.indexOf(delimiter) == -1) {
			return nombre.substring(0, maxLength);
		}

		// Partir o nome pelos espaços
		List abbreviatedList = ListUtils.split(nombre, delimiter);

		// Verificar primeiro se reduzir os nomes do meio à inicial é suficiente;
		// o primeiro e o último nunca são abreviados aqui
		for (int i = 1, s=abbreviatedList.size();
				 i < (s - 1) &&
				 TextUtils.joinedLength(abbreviatedList, delimiter) > maxLength;
				 i++) {
			// Stage one turns middle words longer than ABBREVIATION_MIN into initials, left to
			// right, stopping once the joined length fits; with maxLength 15, 'Ana Maria Conceicao
			// Silva' (25) becomes 'Ana M Conceicao Silva' (21) and then 'Ana M C Silva' (13),
			// which is returned.
			final String word = (String) abbreviatedList.get(i);

			// Se tiver mais que a minima abreviação, troncar
			if (word.length() > ABBREVIATION_MIN) {
				// set here and remove below change the list from ListUtils.split in place, so that
				// list must be mutable.
				abbreviatedList.set(i, word.substring(0, 1));
			}
		}

		if (TextUtils.joinedLength(abbreviatedList, delimiter) <= maxLength) {
			return ListUtils.join(abbreviatedList, delimiter);
		}

		// Remover os nomes a seguir ao primeiro até caber
		for (int i = 0, s=abbreviatedList.size();
				 s > 2 &&
				 TextUtils.joinedLength(abbreviatedList, delimiter) > maxLength;
				 i++, s = abbreviatedList.size()) {
			// Stage two drops the word right after the first until the name fits or only two words
			// remain; with maxLength 9, 'Ana Conceicao Silva' becomes 'Ana C Silva' (11) in stage
			// one and then 'Ana Silva' (9) here.
			abbreviatedList.remove(1);
		}

		if (TextUtils.joinedLength(abbreviatedList, delimiter) <= maxLength) {
			return ListUtils.join(abbreviatedList, delimiter);
		}

		// Reduzir o primeiro nome à inicial
		abbreviatedList.set(0, ((String) abbreviatedList.get(0)).substring(0, 1));

		// Stage three has cut the first word to its initial, for example 'A Silva'; if that is
		// still too long, only the word after it is kept.
		if (TextUtils.joinedLength(abbreviatedList, delimiter) <= maxLength) {
			return ListUtils.join(abbreviatedList, delimiter);
		}

		// Por fim, ficar só com o nome seguinte, cortado se necessário
		abbreviatedList.remove(0);

		// Last fallback: the remaining word is cut to maxLength, so 'Ana Silva' with maxLength 3
		// passes every stage and ends as 'Sil'.
		String substituable = (String) abbreviatedList.get(0);

		return (substituable.length() > maxLength)?
			substituable.substring(0, Math.min(maxLength, substituable.length() )):
		  substituable;
  }

	/**
	* List the name parts
	*/
	private static void printNameParts(final String[] nameParts) {
		// Parts are joined with single spaces and normalized first, so each printed piece reflects
		// the capitalization and particle fixes.
		final StringBuffer sb= new StringBuffer("");

		for (int i=0; i < nameParts.length; i++) {

			if (i != 0) {
			  sb.append(' ');
		  }

		  sb.append(nameParts[i]);
		}

		String name=normalizeName(sb.toString());
		System.out.println("Name       : " + name);
		System.out.println("Primeiro   : " + firstName(name));
		System.out.println("Ultimo     : " + lastName(name));
		System.out.println("Apelido    : " + penultimateName(name));
	}
}
