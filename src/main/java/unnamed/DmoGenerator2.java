/*
 * Generates Java source for data-object classes from table-description classes found under a
 * source tree. main reads the arguments and finds the tables folder, and processTableFiles calls
 * generateDmo for each *Table.java file whose base name passes the include filter. generateDmo
 * first rewrites the <Name>DMO class in the dmo subpackage, then creates or updates the <Name>
 * subclass in the impl package, or in the dmo package when no impl package is given. Column and
 * key metadata come from TableInfo.forClassName, so the table classes must be loadable while the
 * generator runs. In an existing subclass file only the text between the begin and end markers is
 * regenerated, so hand-written code outside them is kept; newly created files get their
 * serialVersionUID placeholder replaced with a hash of the generated text before saving.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Types;
import java.util.Collection;
import java.util.List;
import java.util.Scanner;

public class DmoGenerator2 {

	/**
	 * Begin marker of the regenerated block: writeGeneratedMethods writes it as the block's first
	 * line, and updateExistingTable treats any line containing it as the start of the block to
	 * replace.
	 */
	private static String genBeginMarker = "// DMOGen - Methods - DO NOT MODIFY" + "  //GEN-BEGIN";

	/**
	 * End marker: when a block is regenerated, the old lines up to and including the first line
	 * containing this text are dropped.
	 */
	private static String genEndMarker = "// DMOGen - Methods - DO NOT MODIFY" + "  //GEN-END";

	/**
	 * name of the folder for table classes
	 */
	private static String tablesDirName = "tables";

	/**
	 * name of the folder for dmo classes
	 */
	private static String dmoDirName = "dmo";
	
	/**
	 * The generated sources are written under srcDir.
	 */
	protected void generateDmo(File srcDir, String basePackage, String implPackage, String className, String tableSuffix) throws IOException {

		// Example: basePackage "app.data" with tableSuffix "tables" gives dmoPackage
		// "app.data.dmo", dmoDir "app/data/dmo" and tablesPackage "app.data.tables", where
		// OrderTable is loaded from for className "Order".
		String dmoPackage = basePackage + "." + dmoDirName;
		String dmoDir = TextUtils.replace(dmoPackage, ".", "/");
		String implDir = TextUtils.replace(implPackage, ".", "/");
		String tablesPackage = basePackage + "." + tableSuffix;
		// The DMO file is built first and saved over any existing file; only the subclass below is
		// merged with hand-written code.
		generateDmoClass(className, tablesPackage, srcDir, dmoDir, dmoPackage, implPackage);
		// Without an impl package the subclass goes into the dmo folder next to its DMO, so
		// packagePath equals parentPackage and generateNewTable emits no import for the DMO.
		if (null==implPackage)
		{
			generateOrUpdateTable(className, srcDir, dmoDir, dmoPackage, dmoPackage, tablesPackage,null);
		}
		else
		{
			generateOrUpdateTable(className, srcDir, implDir, implPackage, dmoPackage, tablesPackage, null);
		}
	}

	/**
	 * A null flags value means all method groups are generated; see writeGeneratedMethods.
	 */
	protected final void generateOrUpdateTable(String tableName, File srcDir, String dirPath, String packagePath,
	        String parentPackage, String tablesPackage,GeneratorFlags flags) throws IOException
    {
		File javaDir = new File(srcDir, dirPath);
		if (!javaDir.exists()) {
			// Creates any missing parent folders of the target package.
			javaDir.mkdirs();
		}
		File javaFile = new File(javaDir, tableName + ".java");

		// A missing file gets a complete new class; an existing file keeps its hand-written code
		// and only the generated methods are replaced.
		if (!javaFile.exists()) {
			generateNewTable(tableName, packagePath, parentPackage, tablesPackage, flags, javaFile);
		}
		else {
			updateExistingTable(tableName, tablesPackage, flags, javaFile);
		}
    }

	/**
	 * replaces the generated section between the markers; if there are no markers the
	 * generated methods are added before the last closing brace
	 */
	private void updateExistingTable(String tableName, String tablesPackage, GeneratorFlags flags, File javaFile) throws IOException {
		// Example: tableName "Order" with tablesPackage "app.data.tables" loads metadata from
		// "app.data.tables.OrderTable".
		String tableClassName = tableName + "Table";
		TableInfo tableInfo = TableInfo.forClassName(tablesPackage + "." + tableClassName);

		Scanner scanner = new Scanner(javaFile);

		StringWriter writer = new StringWriter();
		PrintWriter out = new PrintWriter(writer);

		// Once the begin marker is seen, every later line is copied unchanged, so only the first
		// marked block in the file is regenerated.
		boolean genMarkerFound = false;
		String line;
		int i=0;
		// 1-based number of the last line seen that contains a closing brace; it is only used when
		// no marker is found, to tell rewriteOldTable where the class body ends.
		int lastLine = 0;
		try {
			while (scanner.hasNextLine()) {
				i++;
				line = scanner.nextLine();
				if (genMarkerFound) {
					out.write(line + System.getProperty("line.separator"));
					continue;
				}
				if (line.contains(genBeginMarker)) {
					genMarkerFound = true;
					// The new block is written in place of the old one; the loop below discards
					// the old lines through the end marker, and if no end marker follows it
					// consumes the rest of the file.
					writeGeneratedMethods(tableName, flags, tableInfo, out);
					// skip to end marker
					while (scanner.hasNextLine() && !(line = scanner.nextLine()).contains(genEndMarker))
						;
				} else {
					out.write(line + System.getProperty("line.separator"));
				}
				// When no marker exists this check runs for every line, so lastLine ends on the
				// final line that contains a brace.
				if (line.contains("}"))
					lastLine = i;
			}
		} finally {
			scanner.close();
		}
		// No marker means the file predates the markers: it is read again and the block is
		// inserted before its closing brace instead.
		if (!genMarkerFound)
		{
			rewriteOldTable(tableName, flags, javaFile, tableInfo, lastLine);
			return;
		}
		// The new text is saved to a sibling file with a "_" suffix, then the original is deleted
		// and the sibling renamed in its place; getBytes uses the platform default charset.
		File tmpFile = new File(javaFile.getAbsoluteFile() + "_");
		FileUtils.saveStream(new ByteArrayInputStream(writer.getBuffer().toString().getBytes()), tmpFile);
		javaFile.delete();
		tmpFile.renameTo(javaFile);
		System.out.println("INFO : updated business file " + tableName + ".java ...");
	}

	/**
	 * Rebuilds a class file that has no markers: every line except the one numbered lastLine is
	 * copied, then the generated block and a new closing brace are appended.
	 */
	private void rewriteOldTable(String tableName, GeneratorFlags flags, File javaFile, TableInfo tableInfo, int lastLine) throws IOException
	{
		StringWriter writer = new StringWriter();
		PrintWriter out = new PrintWriter(writer);
		
		String line;
		int i=0;

		BufferedReader reader = new BufferedReader(new FileReader(javaFile));
		while( (line = reader.readLine()) != null){
			// Counting starts at 1 to match lastLine; if lastLine is 0 because no brace was found,
			// no line is dropped.
			i++;
			// drop the line holding the last closing brace, it is written again after the generated methods
			if(i!=lastLine)
			{
				out.write(line + System.getProperty("line.separator"));
			}
		}
		reader.close();
		// The marked block is written here, so the next update of this file takes the marker path
		// in updateExistingTable.
		writeGeneratedMethods(tableName, flags, tableInfo, out);
		out.write("}"+ System.getProperty("line.separator"));
		File tmpFile = new File(javaFile.getAbsoluteFile() + "_");
		FileUtils.saveStream(new ByteArrayInputStream(writer.getBuffer().toString().getBytes()), tmpFile);
		javaFile.delete();
		tmpFile.renameTo(javaFile);
		System.out.println("INFO : updated old business file " + tableName + ".java ...");
	}

	/**
	 * Writes a new subclass of <Name>DMO with an overridable no-arg constructor, a Record
	 * constructor, the generated block between markers and a serialVersionUID placeholder, then
	 * saves it to javaFile.
	 */
	private void generateNewTable(String tableName, String packagePath, String parentPackage, String tablesPackage, GeneratorFlags flags, File javaFile) throws IOException {
		String tableClassName = tableName + "Table";
		TableInfo tableInfo = TableInfo.forClassName(tablesPackage + "." + tableClassName);
		StringWriter buffer = new StringWriter();
		PrintWriter out = new PrintWriter(buffer);

		writeGeneratedComment(out);
		out.println("package " + packagePath + ";");
		out.println();
		out.println("import pt.opensoft.dbaccess.Record;");
		// The DMO import is needed only when the subclass lives in another package, which is when
		// an impl package was given.
		if (!packagePath.equals(parentPackage)) {
			out.println("import " + parentPackage + "." + tableName + "DMO;");
		}
		out.println("import pt.opensoft.dbaccess.DBConnect;");

		out.println("import pt.opensoft.util.*;");
		out.println("import java.util.*;");
		out.println("import java.sql.SQLException;");
		out.println();
		out.println("public class " + tableName + " extends " + tableName + "DMO {");
		writeSerialVersionUid(out);
		writeDefaultConstructor(out, tableName);
		out.println();
		// The Record constructor passes the record to the DMO's protected Record constructor
		// written by writeProtectedConstructors.
		out.println("\tpublic " + tableName + " (Record record) {");
		out.println("\t\tsuper(record);");
		out.println("\t}");
		out.println();
		writeGeneratedMethods(tableName, flags, tableInfo, out);
		out.println();
		out.println("}");

		out.close();

		// The placeholder is still in the text when its hash is taken, so the same input always
		// yields the same serialVersionUID.
		String output = replaceSerialVersionUid(buffer.getBuffer().toString());
		FileUtils.saveStream(new ByteArrayInputStream(output.getBytes()), javaFile);
		System.out.println("INFO : generated " + tableName + ".java ...");
	}

	/**
	 * writes the generated methods between the begin and end markers; without flags all methods are written
	 */
	private void writeGeneratedMethods(String tableName, GeneratorFlags flags, TableInfo tableInfo, PrintWriter out) {
		// The groups are always written in the same order, finders, list queries, count, and
		// always between the two markers, so the block can be found and replaced later.
		out.write(genBeginMarker + System.getProperty("line.separator"));

		// With no flags every group is generated; otherwise each boolean field of flags turns its
		// group on or off on its own.
		if(flags==null || flags.finders)
		{
			// In the subclass the finders return the subclass type itself, while the DMO's copies
			// use qualifiedTableName.
			writeFindByPK(out, tableName, tableInfo);
			writeFindByPKForUpdate(out, tableName, tableInfo);
			writeFindByQuery(out, tableName);
		}
		if(flags==null || flags.getList)
		{
			writeListQueries(out, tableName);
		}
		if(flags==null || flags.count)
		{
			writeCountByQuery(out);
		}
		out.write(genEndMarker + System.getProperty("line.separator"));
	}

	/**
	 * Writes an empty public no-arg constructor, which compiles to a call of the DMO's protected
	 * no-arg constructor; being protected and non-final, this writer can be overridden.
	 */
	protected void writeDefaultConstructor(PrintWriter out, String tableName) {
		out.println("\tpublic " + tableName + " () {");
		out.println("\t}");
	}

	/**
	 * generate dmo class
	 */
	protected final void generateDmoClass(String className, String tablesPackage, File srcDir, String dmoDir, String dmoPackage, String implPackage)
	        throws IOException {
		// The DMO reads its columns from <className>Table in the tables package, e.g.
		// "app.data.tables.OrderTable".
		String tableClassName = className + "Table";
		String tablesClass = tablesPackage + "." + tableClassName;
		File dmoDirFile = new File(srcDir, dmoDir);
		if (!dmoDirFile.exists()) {
			dmoDirFile.mkdirs();
		}
		// The DMO file is always rebuilt from scratch and saved over any earlier version.
		File dmoFile = new File(dmoDirFile, className + "DMO.java");
		StringWriter buffer = new StringWriter();
		PrintWriter out = new PrintWriter(buffer);
		
		String qualifiedTableName;
		// The DMO's finders construct the subclass; the DMO imports only the tables package and
		// library packages, so a subclass in an impl package must be named fully, e.g.
		// "app.impl.Order".
		if(implPackage==null)
		{
			qualifiedTableName = className;
		}
		else
		{
			qualifiedTableName = implPackage+"."+className;
		}
		TableInfo tableInfo = TableInfo.forClassName(tablesClass);
		
		writeDmoClassBody(out, dmoPackage, tablesPackage, className, tableClassName, tableInfo, qualifiedTableName);

		out.close();

		// The hash covers the whole DMO text, so a change in columns or keys gives a new
		// serialVersionUID.
		String output = replaceSerialVersionUid(buffer.getBuffer().toString());
		FileUtils.saveStream(new ByteArrayInputStream(output.getBytes()), dmoFile);
		System.out.println("INFO : generated " + className + "DMO.java ...");
	}

	/**
	 * The order of these calls is the order of the members in the generated DMO: package, imports,
	 * comment, class header, serialVersionUID, table field, column constants, constructors,
	 * finders, getters, has-methods, setters and the closing brace.
	 */
	protected void writeDmoClassBody(PrintWriter out, String dmoPackage, String tablesPackage, String className, String tableClassName,
	        TableInfo tableInfo, String qualifiedTableName) {
		writePackage(out, dmoPackage);
		writeImports(out, tablesPackage);
		writeGeneratedComment(out);
		writeClassHeader(out, className);
		writeSerialVersionUid(out);
		writeTableField(out, tableClassName);
		writeConstants(tableInfo, out, tableClassName);

		writeProtectedConstructors(out, className);
		
		writeFindByPK(out, qualifiedTableName, tableInfo);
		
		writeFindByPKForUpdate(out, qualifiedTableName, tableInfo);
		writeGetters(tableInfo, out);
		writeHasMethods(tableInfo, out);
		writeSetters(tableInfo, out);

		writeClassClose(out);
	}

	protected static void writeClassClose(PrintWriter out) {
		out.println("}");
	}

	protected static void writeClassHeader(PrintWriter out, String className) {
		// DMObject is reached through the dmo library wildcard import written by writeImports.
		out.println("public class " + className + "DMO extends DMObject {");
		out.println();
	}

	/**
	 * write serial version uid declaration; this field contains a placeholder that is later replaced with hashCode
	 */
	protected static void writeSerialVersionUid(PrintWriter out) {
		// After replaceSerialVersionUid this reads like "= 12345L;"; a negative hash gives
		// "-12345L", which is still a valid long literal.
		out.println("\tprivate static final long serialVersionUID = "+SERIALVERSIONUID_PLACEHOLDER+"L;");
		out.println();
	}

	protected static void writeGeneratedComment(PrintWriter out) {
		out.println("/**");
		out.println("*");
		out.println("* Generated by DMOGenerator");
		out.println("* @author Example Corp");
		out.println("*/");
	}

	protected static void writeTableField(PrintWriter out, String tableClassName) {
		// Every generated class shares one static table instance, obtained from Table.getTable and
		// cast to the concrete table class; TABLE_NAME is copied from that class.
		out.println("\tpublic static final " + tableClassName + " table = (" + tableClassName + ") Table.getTable(" + tableClassName
				+ ".class);");
		out.println();
		out.println("\tpublic static final String TABLE_NAME = " + tableClassName + ".TABLE_NAME;");
		out.println();
	}

	protected static void writeSetters(TableInfo tableInfo, PrintWriter out) {
		// Each column gets a setter typed by its JDBC type; the parameter is the lower-case column
		// name, and setValue is passed the column constant that writeConstants declares under the
		// original name.
		List<?> columns = tableInfo.getColumns();
		for (Object element : columns) {
			ColumnInfo column = (ColumnInfo) element;
			final String name = column.getValue("name").toLowerCase();
			String camel = TextUtils.toTitleCase(name);
			// Columns whose type is not listed below keep the String type and get only the setter
			// written after the switch.
			String valueType = "String";

			// numeric and timestamp columns also get a setter taking a String value
			switch(column.getType())
			{
				// NUMERIC, DECIMAL, INTEGER and TIMESTAMP columns get an extra setter taking a
				// String before their typed one; DATE columns get only the DateTime setter.
				case Types.NUMERIC:
					out.println("\t/**");
					out.println("\t* set database field " + name + " value.");
					out.println("\t* @param " + name + " value to set database field.");
					out.println("\t*/");
					out.println("\tpublic void set" + camel + " (String " + name + ") {");
					out.println("\t\tsetValue(" + column.getValue("name") + ", " + name + ");");
					out.println("\t}");
					out.println();
					// Example: a NUMERIC column named ID gives set<Id>(String id) here and
					// set<Id>(long id) after the switch, both calling setValue(ID, id).
					valueType="long";
					break;
				case Types.DECIMAL:
					out.println("\t/**");
					out.println("\t* set database field " + name + " value.");
					out.println("\t* @param " + name + " value to set database field.");
					out.println("\t*/");
					out.println("\tpublic void set" + camel + " (String " + name + ") {");
					out.println("\t\tsetValue(" + column.getValue("name") + ", " + name + ");");
					out.println("\t}");
					out.println();
					valueType="Number";
					break;
				case Types.INTEGER:
					out.println("\t/**");
					out.println("\t* set database field " + name + " value.");
					out.println("\t* @param " + name + " value to set database field.");
					out.println("\t*/");
					out.println("\tpublic void set" + camel + " (String " + name + ") {");
					out.println("\t\tsetValue(" + column.getValue("name") + ", " + name + ");");
					out.println("\t}");
					out.println();
					valueType="int";
					break;
				case Types.DATE:
					valueType="DateTime";
					break;
				case Types.TIMESTAMP:
					out.println("\t/**");
					out.println("\t* set database field " + name + " value.");
					out.println("\t* @param " + name + " value to set database field.");
					out.println("\t*/");
					out.println("\tpublic void set" + camel + " (String " + name + ") {");
					out.println("\t\tsetValue(" + column.getValue("name") + ", " + name + ");");
					out.println("\t}");
					out.println();
					valueType="DateTime";
					break;
				default:
					break;
			}
			// This typed setter is written for every column; for columns left at String it is the
			// only setter, so no overload is written twice.
			out.println("\t/**");
			out.println("\t* set database field " + name + " value.");
			out.println("\t* @param " + name + " value to set database field.");
			out.println("\t*/");
			out.println("\tpublic void set" + camel + " (" + valueType+ " " + name + ") {");
			out.println("\t\tsetValue(" + column.getValue("name") + ", " + name + ");");
			out.println("\t}");
			out.println();
		}
	}

	protected static void writeHasMethods(TableInfo tableInfo, PrintWriter out) {
		// For each column writes has<Name>(), which is true when isEmpty on that column constant
		// returns false.
		List<?> columns = tableInfo.getColumns();
		for (Object element : columns) {
			ColumnInfo column = (ColumnInfo) element;
			final String name = column.getValue("name").toLowerCase();
			String camel = TextUtils.toTitleCase(name);
			out.println("    /**");
			out.println("    * @return indication of field " + camel + " has value.");
			out.println("    */");
			out.println("    public boolean has" + camel + " () {");
			out.println("        return !isEmpty(" + column.getValue("name") + ");");
			out.println("    }");
			out.println();
		}
	}

	protected static void writeGetters(TableInfo tableInfo, PrintWriter out) {
		// Each getter calls the typed accessor matching the column's JDBC type; any other type
		// reads the value as a String with getString.
		List<?> columns = tableInfo.getColumns();
		for (Object element : columns) {
			ColumnInfo column = (ColumnInfo) element;
			final String name = column.getValue("name").toLowerCase();
			String camel = TextUtils.toTitleCase(name);
			String returnType = "String";
			String getter = "getString";
			String extraGetterParams = "";

			switch(column.getType())
			{
				case Types.NUMERIC:
					returnType="long";
					getter="getLongValue";
					break;
				case Types.DECIMAL:
					returnType="Number";
					getter="getNumber";
					break;					
				case Types.INTEGER:
					returnType="int";
					getter="getIntValue";
					break;
				case Types.DATE:
					returnType="DateTime";
					getter="getDateTime";
					break;
				case Types.TIMESTAMP:
					returnType="DateTime";
					getter="getDateTime";
					// Only TIMESTAMP getters pass the column's dateFormat value, embedded as a
					// quoted string literal, as a second argument; DATE getters call getDateTime
					// with the column alone.
					extraGetterParams = ", \"" + column.getValue("dateFormat") + "\"";
					break;
				default:
					break;
			}
			
			out.println("\t/**");
			out.println("\t* @return the value of database field " + column.getValue("name") +".");
			out.println("\t*/");
			out.println("\tpublic "+returnType+" get" + camel + " () {");
			out.println("\t\treturn "+getter+"(" + column.getValue("name")+ extraGetterParams + ");");
			out.println("\t}");
			out.println();
		}
	}

	protected static void writeConstants(TableInfo tableInfo, PrintWriter out, String tableClassName) {
		// Declares one String constant per column, named exactly as the column and set from the
		// same-named field of the table class, so every column name must be a valid Java
		// identifier matching that field.
		List<?> columns = tableInfo.getColumns();
		for (Object element : columns) {
			ColumnInfo column = (ColumnInfo) element;
			out.println("\tpublic static final String " + column.getValue("name") + " = " + tableClassName + "."
					+ column.getValue("name") + ";");
		}
		out.println();
	}

	protected static void writeImports(PrintWriter out, String tablesPackage) {
		// The tables package is imported by wildcard, which is how the table class is reached in
		// the table field and the constants.
		out.println("import " + tablesPackage + ".*;");
		out.println();
		out.println("import pt.opensoft.dbaccess.*;");
		out.println("import pt.opensoft.dmo.*;");
		out.println("import pt.opensoft.util.*;");
		out.println();
		out.println("import java.sql.*;");
		out.println();
	}

	protected static void writePackage(PrintWriter out, String dmoPackage) {
		out.println("package " + dmoPackage + ";");
		out.println();
	}

	/**
	 * Writes five static list finders; the overload with offset and max does the work, and the
	 * shorter ones forward to it.
	 */
	private static void writeListQueries(PrintWriter out, String tableName) {
		out.println();
		out.println("    /**");
		out.println("    * returns a list of database elements of " + tableName);
		out.println("    * @param dbc the database connection");
		out.println("    * @param where the sql clause to find the element");
		out.println("    * @param rest extra sql clause (like order by, for example)");
		out.println("    * @param offset in the elements to return");
		out.println("    * @param max number of elements in the result");
		out.println("    * @return list of database elements of type " + tableName);
		out.println("    * @throws SQLException");
		out.println("    */");
		out.println("    public static List<" + tableName + "> getListByQuery(DBConnect dbc, String where, String rest, int offset, int max) throws SQLException {");
		out.println("        List<Record> list = table.getRecords(dbc, where, rest,offset, max);");
		out.println("        List<" + tableName + "> dmos = new ArrayList<" + tableName + ">(list.size());");
		out.println();
		out.println("        for (Record r : list) {");
		out.println("            dmos.add(new " + tableName + "(r));");
		out.println("        }");
		out.println("        return dmos;");
		out.println("    }");
		out.println();
		out.println();
		out.println("    /**");
		out.println("    * returns a list of database elements of type " + tableName);
		out.println("    * @param dbc the database connection");
		out.println("    * @param where the sql clause to find the element");
		out.println("    * @param rest extra sql clause (like order by, for example)");
		out.println("    * @param max number of elements in the result");
		out.println("    * @return list of database elements of type " + tableName);
		out.println("    * @throws SQLException");
		out.println("    */");
		// Forwards with offset 0.
		out.println("    public static List<" + tableName + "> getListByQuery(DBConnect dbc, String where, String rest, int max) throws SQLException {");
		out.println("        return \tgetListByQuery(dbc, where, rest, 0, max);");
		out.println("    }");
		out.println();
		out.println("    /**");
		out.println("    * returns a list of database elements of type " + tableName);
		out.println("    * @param dbc the database connection");
		out.println("    * @param where the sql clause to find the element");
		out.println("    * @param rest extra sql clause (like order by, for example)");
		out.println("    * @return list of database elements of type " + tableName);
		out.println("    * @throws SQLException");
		out.println("    */");
		// Forwards with max -1 to the four-argument overload.
		out.println("    public static List<" + tableName + "> getListByQuery(DBConnect dbc, String where, String rest) throws SQLException {");
		out.println("        return \tgetListByQuery(dbc, where, rest, -1);");
		out.println("    }");
		out.println();
		out.println("    /**");
		out.println("    * returns a list of database elements of type " + tableName);
		out.println("    * @param dbc the database connection");
		out.println("    * @param where the sql clause to find the element");
		out.println("    * @return list of database elements of type " + tableName);
		out.println("    * @throws SQLException");
		out.println("    */");
		// Forwards a null rest clause and max -1.
		out.println("    public static List<" + tableName + "> getListByQuery(DBConnect dbc, String where) throws SQLException {");
		out.println("        return \tgetListByQuery(dbc, where, null, -1);");
		out.println("    }");
		out.println();
        out.println();
        out.println("   /**");
        out.println("   * returns a list of database elements of type " + tableName);
        out.println("   * @param dbc the database connection");
        out.println("   * @param where the sql clause to find the element");
        out.println("   * @param params the replace params list for where clause to find the element");
        out.println("   * @return list of database elements of type " + tableName);
        out.println("   * @throws SQLException");
        out.println("   */");
        // The prepared-statement variants pass the where clause and the params list straight to
        // getRecordsWithPreparedStatement and wrap each returned Record in a new subclass
        // instance.
        out.println("   public static List<" + tableName + "> getListByQueryWithPreparedStatement(DBConnect dbc, String where, List<Pair<Integer, ?>> params) throws SQLException {");
        out.println("       List<Record> list = table.getRecordsWithPreparedStatement(dbc, where, params);");
        out.println("       List<" + tableName + "> dmos = new ArrayList<" + tableName + ">();");
        out.println("       for(Record r : list){");
        out.println("           dmos.add(new " + tableName + "(r));");
        out.println("       }");
        out.println("       return dmos;");
        out.println("   }");
        out.println();
        out.println();
        out.println("   /**");
        out.println("   * returns a list of database elements of type " + tableName);
        out.println("   * @param dbc the database connection");
        out.println("   * @param where the sql clause to find the element");
        out.println("   * @param params the replace params list for where clause to find the element");
        out.println("   * @param offset in the elements to return");
        out.println("   * @param max number of elements in the result");
        out.println("   * @return list of database elements of type " + tableName);
        out.println("   * @throws SQLException");
        out.println("   */");
        out.println("   public static List<" + tableName + "> getListByQueryWithPreparedStatement(DBConnect dbc, String where, List<Pair<Integer, ?>> params, int offset, int max) throws SQLException {");
        out.println("       List<Record> list = table.getRecordsWithPreparedStatement(dbc, where, params, offset, max);");
        out.println("       List<" + tableName + "> dmos = new ArrayList<" + tableName + ">();");
        out.println("       for(Record r : list){");
        out.println("           dmos.add(new " + tableName + "(r));");
        out.println("       }");
        out.println("       return dmos;");
        out.println("   }");
		out.println();
	}

	/**
	 * The generated count method delegates to table.countRecords with the same where clause.
	 */
	private static void writeCountByQuery(PrintWriter out) {
		out.println();
		out.println("    /**");
		out.println("    * @param dbc the database connection");
		out.println("    * @param where the sql clause to find the element");
		out.println("    * @return the number of database elements that are according to the where clause");
		out.println("    * @throws SQLException");
		out.println("    */");
		out.println("    public static int countByQuery(DBConnect dbc, String where) throws SQLException {");
		out.println("        return table.countRecords(dbc, where);");
		out.println("    }");
		out.println();
	}

	/**
	 * Both constructors pass the static table field to DMObject, so each instance is bound to the
	 * one shared table.
	 */
	protected static void writeProtectedConstructors(PrintWriter out, String tableName) {
		out.println("\tprotected " + tableName + "DMO () {");
		out.println("\t\tsuper(table);");
		out.println("\t}");
		out.println();
		out.println("\tprotected " + tableName + "DMO (Record record) {");
		out.println("\t\tsuper(table, record);");
		out.println("\t}");
		out.println();
	}
	
	
	/**
	 * Like writeFindByPK, but the generated method loads the row only when dmo.lock(dbc) returns
	 * 1; because && short-circuits, the load is skipped and null returned for any other lock
	 * result.
	 */
	private void writeFindByPKForUpdate(PrintWriter out, String tableName, TableInfo tableInfo)
	{
		out.println();
		// The text passed here is appended to the first line of the generated Javadoc.
		out.println(buildPkJavadoc(tableInfo, "fazendo lock ao registo"));
		out.println("    public static " + tableName + " findByPKForUpdate (DBConnect dbc" + buildKeyParams(tableInfo) + ") throws SQLException {");
		out.println("        " + tableName + " dmo = new " + tableName + "();");
		List<?> pks = tableInfo.getKeys();
		for (Object element : pks) 
		{
			ColumnInfo column = (ColumnInfo) element;
			final String name = column.getValue("name").toLowerCase();
			String camel = TextUtils.toTitleCase(name);
			// The argument is the lower-case key name, which matches the parameter name produced
			// by buildKeyParams.
			out.println("\t    dmo.set" + camel + "(" + column.getValue("name").toLowerCase() + ");");
		}
		out.println("        if (dmo.lock(dbc) == 1 && dmo.loadFromDB(dbc)) {");
		out.println("            return dmo;");
		out.println("        }");
		out.println("        return null;");
		out.println("    }");
		out.println();
	}

	/**
	 * The generated findByPK fills a new instance with the key values through its setters and
	 * returns it only if loadFromDB reports success, otherwise null.
	 */
	private void writeFindByPK(PrintWriter out, String tableName, TableInfo tableInfo) {
		out.println();
		out.println(buildPkJavadoc(tableInfo, ""));
		out.println("    public static " + tableName + " findByPK (DBConnect dbc" + buildKeyParams(tableInfo) + ") throws SQLException {");
        out.println("        " + tableName + " dmo = new " + tableName + "();");
        
        List<?> pks = tableInfo.getKeys();
		for (Object element : pks) 
		{
			ColumnInfo column = (ColumnInfo) element;
			final String name = column.getValue("name").toLowerCase();
			String camel = TextUtils.toTitleCase(name);
			// Java overload resolution picks the setter matching the parameter type; a TIMESTAMP
			// key is passed as String by buildKeyParams, which matches the String setter
			// writeSetters emits for TIMESTAMP.
			out.println("\t    dmo.set" + camel + "(" + column.getValue("name").toLowerCase() + ");");
		}
		out.println("        if (dmo.loadFromDB(dbc)) {");
		out.println("            return dmo;");
		out.println("        }");
		out.println("        return null;");
		out.println("    }");
		out.println();
	}
	

	/**
	 * The generated finders return null when table.getRecord or getRecordWithPreparedStatement
	 * yields an empty Record, and otherwise wrap it in a new instance.
	 */
	private static void writeFindByQuery(PrintWriter out, String tableName) {
		out.println();
		out.println("    /**");
		out.println("    * this method returns a element from database given the where clause");
		out.println("    * @param dbc database connection");
		out.println("    * @param where the sql clause to find the element");
		out.println("    * @return a database element of type " + tableName);
		out.println("    * @throws SQLException");
		out.println("    */");
		out.println("    public static " + tableName + " findByQuery (DBConnect dbc, String where) throws SQLException {");
		out.println("        Record record = table.getRecord(dbc, where);");
		out.println("        if (record.isEmpty()) {");
		out.println("             return null;");
		out.println("        }");
		out.println("        return new " + tableName + "(record);");
		out.println("    }");
		out.println();
		out.println();
		out.println(" \t/**");
		out.println("     * this method returns a element from database given the where clause");
		out.println("     * @param dbc database connection");
		out.println("     * @param where the sql clause to find the element");
		out.println("     * @param params the replace params list for where clause to find the element");
		out.println("     * @return a database element of type " + tableName);
		out.println("     * @throws SQLException");
		out.println("     */");
		out.println("     public static " + tableName + " findByQueryWithPreparedStatement (DBConnect dbc, String where, List<Pair<Integer, ?>> params) throws SQLException {");
		out.println("         Record record = table.getRecordWithPreparedStatement(dbc, where, params);");
		out.println("         if (record.isEmpty()) {");
		out.println("              return null;");
		out.println("         }");
		out.println("         return new " + tableName + "(record);");
		out.println("     }");
		out.println();
	}

	
	private static String buildKeyParams(TableInfo tableInfo) 
	{
		// Builds the key parameter list with a leading comma so it can follow "DBConnect dbc"
		// directly; example: keys ID (NUMERIC) and CODE (VARCHAR) give ", long id, String code",
		// and a table with no keys gives "".
		StringBuffer keys = new StringBuffer();
		List<?> pks = tableInfo.getKeys();
		
		for (Object element : pks) 
		{
			ColumnInfo column = (ColumnInfo) element;
			String valueType = "String";
			
			// TIMESTAMP keys are not listed here, so they are declared as String, unlike the
			// DateTime getter of the same column.
			switch(column.getType())
			{
				case Types.NUMERIC:
					valueType="long";
					break;
				case Types.DECIMAL:
					valueType="Number";
					break;					
				case Types.INTEGER:
					valueType="int";
					break;
				case Types.DATE:
					valueType="DateTime";
					break;
				default:
					break;
			}
			keys.append(", " + valueType + " "+column.getValue("name").toLowerCase());
		}
		return keys.toString();
	}

	private static String buildPkJavadoc(TableInfo tableInfo, String post) 
	{
		// Lines are joined with the platform line separator and the last line has no separator,
		// because the caller prints the result with println.
		StringBuffer output = new StringBuffer();
		String breaklines = System.getProperty("line.separator");
		
		output.append("    /**" + breaklines);
		// An empty post leaves only a trailing space after the sentence.
		output.append("    * procura um elemento pela sua chave-primaria "+post+breaklines);
		output.append("    * @param dbc ligacao a base de dados"+breaklines);
		
		List<?> pks = tableInfo.getKeys();
		for (Object element : pks) 
		{
			ColumnInfo column = (ColumnInfo) element;
			// One @param line per key, in key order, using the same lower-case names as
			// buildKeyParams.
			output.append("    * @param " + column.getValue("name").toLowerCase() + breaklines);
		}
		output.append("    * @return objecto com a chave-primaria indicada"+breaklines);
		output.append("    * @throws SQLException"+breaklines);
        output.append("    */");

		return output.toString();
	}
	
	private static String buildKeyNames(TableInfo tableInfo) 
	{
		// Joins the lower-case key names with ", ", e.g. "id, code"; a separator is added only
		// after the first name, and no keys give "".
		StringBuffer output = new StringBuffer();
		List<?> pks = tableInfo.getKeys();
		for (Object element : pks) 
		{
			ColumnInfo column = (ColumnInfo) element;
			if (output.length() != 0) {
				output.append(", ");
			}
			output.append( column.getValue("name").toLowerCase());
		}
		return output.toString();
	}

	/**
	 * serialVersionUID placeholder for substitution
	 */
	private final static String SERIALVERSIONUID_PLACEHOLDER = "@SERIALVERSIONUID@";

	/**
	 * replaces the serialVersionUID placeholder with the hash code of the generated source
	 */
	private static String replaceSerialVersionUid(String output) {
		// The hash is taken over the text that still holds the placeholder, so equal generated
		// text gives an equal number.
		int hashCode = output.hashCode();
		// Every occurrence of the placeholder is replaced; the generated classes contain it once,
		// in the serialVersionUID field.
		output = output.replace(SERIALVERSIONUID_PLACEHOLDER, String.valueOf(hashCode));
		return output;
	}

	protected static void printConfig(File srcDir, File dir, String basePackage, String implPackage, String tableSuffix, List<String> includes) {
		// Echoes the resolved settings to standard output before any file is generated.
		System.out.println("srcDir = " + srcDir);
		System.out.println("class dir:" + dir);
		System.out.println("basePackage = " + basePackage);
		System.out.println("implPackage = " + implPackage);
		System.out.println("tableSuffix = " + tableSuffix);
		System.out.println("includes = " + includes);
	}

	public static void main(String[] args) {
		// Arguments: source root, base package, optional impl package, optional tables subpackage
		// (default "tables"), then from index 4 the class names to include; fewer than two
		// arguments ends in an ArrayIndexOutOfBoundsException.
		File srcDir = new File(args[0]);
		String basePackage = args[1];
		String implPackage = null;
		if (args.length > 2) {
			implPackage = args[2];
		}
		String tableSuffix = tablesDirName;
		if (args.length > 3) {
			tableSuffix = args[3];
		}
		// Example: "src app.data app.impl tables Order Item" scans src/app/data/tables and
		// processes only OrderTable.java and ItemTable.java.
		List<String> includes = ListUtils.toList(args, 4);
		File dir = new File(srcDir, TextUtils.replace(basePackage, ".", "/") + "/" + tableSuffix);
		printConfig(srcDir, dir, basePackage, implPackage, tableSuffix, includes);

		processTableFiles(dir, includes, new DmoGenerator2(), srcDir, basePackage, implPackage, tableSuffix);
	}

	protected static void processTableFiles(File dir, Collection<String> includes, DmoGenerator2 generator, File srcDir, String basePackage, String implPackage, String tableSuffix) {
		// listFiles returns null when dir does not exist or is not a directory, in which case
		// nothing is generated and no message is printed.
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		// Files are handled in the order listFiles returns them, which the platform does not
		// define.
		for (int i = 0; i < files.length; i++) {
			File file = files[i];

			if (file.isDirectory()) {
				continue;
			}
			final String name = file.getName();
			// Only names ending in "Table.java" are processed; subfolders were skipped above.
			if (name.endsWith("Table.java")) {
				// Example: "OrderTable.java" becomes the class name "Order".
				String className = TextUtils.removeAll(name, "Table.java");
				// A null include list processes every table file; otherwise the base name must
				// match an entry exactly.
				if ((includes == null)|| includes.contains(className)) {
					try {
						generator.generateDmo(srcDir, basePackage, implPackage, className, tableSuffix);
					} catch (IOException ex) {
						// An IOException is reported for that class alone and the loop goes on
						// with the next file.
						System.err.println("ERROR: " + className + "DMO.java: " + ex.getMessage());
					}
				}
			}
		}
	}
}
