package unnamed;

import java.io.File;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * Utility class called by the Velocity Template Renderer
 * 
 */
public final class JavaSourceUtils {

	private static final String IN = "in";
	private static final String OUT = "out";
	//
	private static final String PUBLIC = "public";
	private static final String PROTECTED = "protected";
	//
	private static final String DECIMAL_TYPE = "Types.DECIMAL";
	private static final String INTEGER_TYPE = "Types.INTEGER";
	private static final String FLOAT_TYPE = "Types.FLOAT";
	private static final String NUMERIC_TYPE = "Types.NUMERIC";
	private static final String DATE_TYPE = "Types.DATE";
	private static final String ARRAY_TYPE = "Types.ARRAY";
	//
	private static final int ONE = 1;
	private static final int TWO = 2;
	//
	private static final int MAX_LINE_WIDTH = 80;

	private static final String JAVADOC_PREFIX = " *";
	
	private static final int MAX_DESCRIPTION_LENGTH = 50; 
	
	/**
	 * Type resolution map
	 */
	private Hashtable typeMappings;
	
	/**
	 * Default catalog for resolving data types
	 * 
	 */
	private String catalog;
	
	/**
	 * The type argument becomes the catalog used for every type lookup made by this instance.
	 */
	protected JavaSourceUtils(String type, Hashtable typeMappings)
	{
		this.typeMappings = typeMappings;
		this.catalog = type;
	}
	
	/**
	 * Capitalizes a Java Identifier
	 * 
	 * @param s
	 * @return String
	 */
	public static String capitalize(String s){
		// The string must be non-empty, because charAt(0) throws on "". Example: "orderId" gives
		// "OrderId".
		return (""+s.charAt(0)).toUpperCase()+s.substring(1);
	}
	
	/**
	 * Resolves a package path to a directory
	 * 
	 * @param rootDir
	 * @param pkgPath
	 * @return package directory
	 */
	public static File resolvePackagePath(File rootDir, String pkgPath){
		File outputDir = rootDir;
		
		// Each dot-separated segment becomes one nested directory. Example: "a.b.c" gives
		// rootDir/a/b/c. An empty path returns rootDir itself.
		StringTokenizer dirTokens = new StringTokenizer(pkgPath, ".");
		String currentPkgDir;
		while(dirTokens.hasMoreTokens()) {
			currentPkgDir = dirTokens.nextToken();
			outputDir = new File(outputDir, currentPkgDir);
		}
		
		return outputDir;
	}
	
	/**
	 * Determines the Java language equivalent type of 
	 * metadata column data type
	 *  
	 * @param dataType
	 * @return String
	 */
	public final String javaTypeOf(String dataType){
		
		// The mapping keys on the resolved SQL type constant. ARRAY returns the original type name
		// unchanged, and anything unresolved or unlisted becomes String.
		String type = DdlTableGenerator.resolveType(typeMappings, catalog, 
				dataType);
		//
		if (INTEGER_TYPE.equals(type))		
			return "int";
		else if (FLOAT_TYPE.equals(type))	
			return "float";
		else if (DECIMAL_TYPE.equals(type))	
			return "Number";
		else if (NUMERIC_TYPE.equals(type)) 
			return "long";
		else if (DATE_TYPE.equals(type)) 
			return "DateTime";
		else if (ARRAY_TYPE.equals(type))
			return dataType;
		else
		    return "String";
	}


	public final String sqlTypeOf(String dataType){
		return DdlTableGenerator.resolveType(typeMappings, catalog, dataType);
	}

	
	/**
	 * Resolves access modifier to be appliedto IN parameters
	 * 
	 * @param dataType
	 */
	public final String inModifier(String dataType){
		return modifierFor(dataType, JavaSourceUtils.ONE);
	}

	
	/**
	 * Resolves access modifier to be appliedto OUT parameters
	 * 
	 * @param dataType
	 */
	public final String outModifier(String dataType){
		return modifierFor(dataType, JavaSourceUtils.TWO);
	}
	
	
	private static String modifierFor(String dataType, int mode) {
		// Gives protected only when dataType matches the mode's direction, "in" for ONE and "out"
		// for TWO, ignoring case. Null or any other value gives public.
		if ((IN.equalsIgnoreCase(dataType) && ONE==mode) 
		 || (OUT.equalsIgnoreCase(dataType) && TWO==mode)) {
			return PROTECTED;
		} else {
			return PUBLIC;
		}
	}
	
	
	/**
	 * Formats input comment as Javadoc appropriate comment
	 * 
	 * @param text
	 * @return String
	 */
	public final String wrapJavadoc(String text){
		return wrapText(text, JAVADOC_PREFIX, MAX_LINE_WIDTH);
	}
	
	/**
	 * Wraps a simple comment
	 * 
	 * @param text
	 * @param prefix
	 * @return String
	 */
	public final String wrapComment(String text, String prefix){
		return wrapText(text, prefix, MAX_LINE_WIDTH);
	}
	
	
	private static String wrapText(String text, String prefix, int width){
		// Every break inserts the platform line separator followed by prefix, so wrapped lines
		// continue the comment.
		return TextUtils.wrapText(text, SystemParams.lineSeparator + prefix,
				MAX_LINE_WIDTH);
	}
	
	/**
	 * Abbreviates lengthy descriptions to 
	 * a maximum of MAX_DESCRIPTION_LENGTH characters long
	 * 
	 * @param description
	 * @return abbreviated description
	 */
	@SuppressWarnings("unused")
	private static String abbreviate(String description) {
		if (TextUtils.isBlankOrEmpty(description, true)) {
			return description;
		} else if (description.length() > MAX_DESCRIPTION_LENGTH) {
            return description.substring(0, MAX_DESCRIPTION_LENGTH) + "...";
		} else {
			return description;
		}
	}
}
