/*
 * Describes one stored procedure read from a JDOM Element: five attributes become string fields
 * and every parameter child element becomes a ColumnDefinition in document order. All fields are
 * filled in the constructor and only read back through getters, with the procedure package and
 * name joined for a full name. The class also holds parseFont, a static helper that turns name,
 * style, size text into an AWT Font, which PaddedContainer uses for its font setting.
 */
package unnamed;

import java.awt.Font;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.jdom.Element;

public class ProcedureDescriptor {

	/**
	 * Attribute names read from the element; the last one is the name of the child elements that
	 * describe parameters.
	 */
	private static String NAME_KEY = "name";
	private static String PACKAGE_KEY = "package";
	private static String DESCRIPTION_KEY = "description";
	private static String PROCEDURE_NAME_KEY = "procedureName";
	private static String PROCEDURE_PACKAGE_KEY = "procedurePackage";
	private static String PARAMETER_KEY = "parameter";
	
	private  String name;
	private  String packageName;
	private  String description;
	private  String procedureName;
	private  String procedurePackage;
	/**
	 * Stays null when the element has no parameter children, because parseParameters returns
	 * before creating the list.
	 */
	private List parameters;
	
	/**
	 * Passing a null fallback means a null or empty specification yields null rather than a Font.
	 */
	private static Font parseFont(String fontSpecification) {
		return parseFont(fontSpecification, (Font)null);
	}

	/**
	 * Example: Serif, bold, 14 gives Serif bold 14; Serif alone gives Serif plain 12; an unknown
	 * style word gives plain. StringTokenizer skips empty fields, so Serif,,14 reads 14 as the
	 * style, giving plain 12, and a non-numeric size throws NumberFormatException.
	 */
	public static Font parseFont(String fontSpecification, Font initialFont) {
		/*The argument "fontSpecification can specify up to three elements, comma separated.*/
		if(fontSpecification == null)
			return initialFont;
		
		StringTokenizer tokenizer = new StringTokenizer(fontSpecification, ",");
		
		// Text made only of commas has no tokens, so the fallback font is returned unchanged.
		if(!tokenizer.hasMoreTokens())
			return initialFont;
		String fontName = tokenizer.nextToken().trim();
	
		int fontStyle = Font.PLAIN;
		int fontSize = 12;
		if(tokenizer.hasMoreTokens())
		{
			String styleString = tokenizer.nextToken().trim();
			fontStyle = 
				styleString.equalsIgnoreCase("BOLD") ? Font.BOLD :
				styleString.equalsIgnoreCase("ITALIC") ? Font.ITALIC :
				styleString.equalsIgnoreCase("BOLD_ITALIC") ? Font.BOLD | Font.ITALIC : Font.PLAIN;
		}
		if(tokenizer.hasMoreTokens())
			fontSize = Integer.parseInt(tokenizer.nextToken().trim());
	
		return new Font(fontName, fontStyle, fontSize);
	}

	private ProcedureDescriptor() {
		super();
	}
    
	public ProcedureDescriptor(Element element){
		// JDOM returns null for a missing attribute, so each absent attribute leaves its field
		// null.
		this.setName(element.getAttributeValue(NAME_KEY));
		this.setPackage(element.getAttributeValue(PACKAGE_KEY));
		this.setDescription(element.getAttributeValue(DESCRIPTION_KEY));
		this.setProcedureName(element.getAttributeValue(PROCEDURE_NAME_KEY));
		this.setProcedurePackage(element.getAttributeValue(PROCEDURE_PACKAGE_KEY));
		// getChildren returns only direct children with this name, so nested parameter elements
		// further down are not seen.
		List list = element.getChildren(PARAMETER_KEY);
		parseParameters(list);
	}
    
	public String getDescription() {
		return description;
	}

	public String getName() {
		return name;
	}
	
	public String getPackage() {
		return packageName;
	}

	public String getProcedureName() {
		return procedureName;
	}

	
	public String getProcedurePackage() {
		return procedurePackage;
	}

	public String getProcedureFullName() {
		// A null part shows up as the text null, for example a missing package gives null.proc.
		return getProcedurePackage() +"."+getProcedureName();
	}
	
	
	private void setDescription(String description) {
		this.description = description;
	}

	private void setName(String name) {
		this.name = name;
	}

	private void setPackage(String packageName) {
		this.packageName = packageName;
	}

	private void setProcedureName(String string) {
		procedureName = string;
	}

	private void setProcedurePackage(String procedurePackage) {
		this.procedurePackage = procedurePackage;
	}

	
	/**
	 * Returns the parameters.
	 * 
	 * @return List
	 */
	public List getParameters() {
		return parameters;
	}

	/**
	 * Parses a collection with parameters to convert them in objects.
	 * 
	 * @param list
	 */
	private void parseParameters(List list) {
	    // An empty or missing parameter list is reported on standard error and leaves parameters
	    // null, not an empty list.
	    if(list == null || list.isEmpty()){
	        System.err.println("Aviso: Lista de parâmetros vazia.");
	        return;
	    }
		parameters = new ArrayList();
		for(int i=0;i<list.size();i++){
			// Each child is cast to Element and converted in order, so the list index matches the
			// order of parameter elements in the source.
			parameters.add(new ColumnDefinition((Element)list.get(i)));
		}
		
	}

}
