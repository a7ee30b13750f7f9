package unnamed;

import org.jdom.Element;

/**
 * Lightweight <code>ColumnMetatada</code> data object
 * implementation 
 * 
 */
public final class ColumnMetadata {

	private static String ATTR_NAME  	  	 	 = "name";
	private static String ATTR_INDEX 	  	 	 = "index";
	private static String ATTR_TYPE   		 	 = "type";
	private static String ATTR_SQLTYPE 		 	 = "sqltype";
	private static String ATTR_HAS_DEFAULT	 	 = "hasDefaultValue";
	private static String ATTR_DESCRIPTION 		 = "description";
	
	/**
	 * Column name
	 */
	private String name;

	/**
	 * Column index (position accross table columns)
	 */
	private int index;

	/**
	 * Column type
	 */
	private String type;
	
	/**
	 * Column sqltype
	 */
	private String sqlType;

	/**
	 * Specifies whether the column has a default value
	 */
	private boolean hasDefaultValue;
	
	/**
	 * Column description (comment)
	 */
	private String description;
	
	
	
	/**
	 * Only the index attribute is required. Any other attribute that is absent leaves its field
	 * null. The column node must not be null.
	 */
	public ColumnMetadata(Element columnNode) {
		super();
		setName(columnNode.getAttributeValue(ATTR_NAME));
		// A missing or non-numeric index attribute throws NumberFormatException and aborts
		// construction.
		setIndex(Integer.parseInt(columnNode.getAttributeValue(ATTR_INDEX)));
		//
		setType(columnNode.getAttributeValue(ATTR_TYPE));
		setSqlType(columnNode.getAttributeValue(ATTR_SQLTYPE));
	 	// An absent attribute, or any value other than "true" in any case, gives false.
	 	setHasDefaultValue(Boolean.valueOf(columnNode.getAttributeValue(
				 ATTR_HAS_DEFAULT)).booleanValue());	
	 	// The description stays null when the attribute is absent, and hasDescription reports
	 	// exactly that.
	 	setDescription(columnNode.getAttributeValue(ATTR_DESCRIPTION));
	}

	/**
	 * @return int
	 */
	public final int getIndex() {
		return index;
	}

	/**
	 * @return String
	 */
	public final String getName() {
		return name;
	}

	/**
	 * @return String
	 */
	public final String getSqlType() {
		return sqlType;
	}

	/**
	 * @return String
	 */
	public final String getType() {
		return type;
	}

	/**
	 * @param i
	 */
	private void setIndex(int i) {
		index = i;
	}

	/**
	 * @param string
	 */
	private void setName(String string) {
		name = string;
	}

	/**
	 * @param string
	 */
	private void setSqlType(String string) {
		sqlType = string;
	}

	/**
	 * @param string
	 */
	private void setType(String string) {
		type = string;
	}

	/**
	 * @param value
	 */
	private void setHasDefaultValue(boolean value) {	
		hasDefaultValue = value;
	}

	/**
	 * @return Returns the hasDefaultValue.
	 */
	public final boolean hasDefaultValue() {
		return hasDefaultValue;
	}

	/**
	 * @return boolean
	 */
	public final boolean hasDescription() {
		// An empty description attribute still counts as present. Only a missing one gives false.
		return description != null ? true : false;
	}

	/**
	 * @return String
	 */
	public final String getDescription() {
		return description;
	}

	/**
	 * @param description
	 */
	private void setDescription(String description) {
		this.description = description; 
	}
}
