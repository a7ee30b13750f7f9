/*
 * Turns a SQL DDL script into Java source files, one per table and one per view, by filling text
 * templates with column data. main hands the arguments to parseArguments, which stores the options
 * in the static fields and then runs the whole pipeline. The DDL is read as one line and split
 * into statements. parseSchema sends each statement to the create-table, create-view or
 * alter-table parser, and these build nested Hashtables describing tables, views and fields.
 * writeTables and writeViews then expand the templates from those maps and pass each result to
 * writeFile. Statement order in the DDL matters, because views and ALTER TABLE statements look up
 * tables that must already be parsed. Most failures print a message and end the process with
 * status 1.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

/**
 * Every member is static and all options live in static fields, so one run of main owns the whole
 * configuration that the parsers and writers read.
 */
public final class DdlTableGenerator {

	/**
	 * These default names are also compared against in parseArguments to detect a repeated option,
	 * so they double as "not yet set" markers.
	 */
	private static final String DEFAULT_TABLE_TEMPLATE = "Table.java.template";
	private static final String DEFAULT_VIEW_TEMPLATE = "ViewTable.java.template";
	private static final String DEFAULT_TYPES_FILE = "types.prp";

	/**
	 * Used to separate generated lines and to rejoin template lines, so output files get the
	 * platform's line endings.
	 */
	private static final String NEW_LINE = System.getProperty("line.separator");
	private static final String FILE_SEPARATOR = System.getProperty("file.separator");

	/**
	 * Stays null until the single non-option argument is seen; the run stops with a usage message
	 * if it is still null after parsing.
	 */
	private static String ddlFileName = null;
	/**
	 * null means no package: the template's package tag is removed and fullClassName is the bare
	 * class name.
	 */
	private static String packageName = null;
	/**
	 * "." is both the default and the marker the -d duplicate check tests, so an explicit "-d ."
	 * followed by another -d is not rejected.
	 */
	private static String destinationDir = ".";
	private static String tableTemplate = DEFAULT_TABLE_TEMPLATE;
	private static String viewTemplate = DEFAULT_VIEW_TEMPLATE;
	private static String typesFile = DEFAULT_TYPES_FILE;
	/**
	 * Lower-cased when given with -server. resolveType uses it as a pattern against the keys of
	 * the types file, and parseAlterTable compares it ignoring case to choose the primary-key
	 * syntax.
	 */
	private static String serverName = "sqlServer";

	/**
	 * At 0 one dot is printed per statement; levels 1 to 5 and 9 each unlock more progress output,
	 * with 9 also echoing every generated file.
	 */
	private static int debugLevel = 0;
	private static boolean timestampsEnabled = true;
	/**
	 * When set, writeFile prints each generated file instead of writing it to disk.
	 */
	private static boolean consoleOutput = false;
	/**
	 * Controls whether the <fieldSize> tag is filled or removed together with its leading comma.
	 */
	private static boolean sizesEnabled = false;

	/**
	 * Prints usage to stdout and always ends the process with status 1, so it never returns and
	 * the code after a failed check is not reached.
	 */
	private static void showUsage(final String msg) {
		System.out.println();
		System.out.println("USAGE: ParseDDL [options] <DDL filename>");
		System.out.println();
		System.out.println("OPTIONS:");
		System.out.println("  -p              package-name  package name, e.g.: com.example.dbaccess");
		System.out.println("  -d              dir-name      destination directory name, e.g.: " + FILE_SEPARATOR + "tmp");
		System.out.println("  -c                            generate files to console" + FILE_SEPARATOR + "tmp");
		System.out.println("  -template       filename      filename of table template: default '" + tableTemplate + "'");
		System.out.println("  -vtemplate      filename      filename of view table template: default '" + viewTemplate + "'");
		System.out.println("  -types          filename      filename of the types conversion file: default '" + typesFile + "'");
		System.out.println("  -server         name          default: sqlServer");
		System.out.println("  -sizes                        adds field size information");
		System.out.println("  -notimestamps                 no timestamp tables");
		System.out.println("  -debug          level         debug level 1 (less verbose) .. 9 (more verbose)");
		System.out.println();

		// The error text goes to stderr only when a non-empty message was given.
		if (msg != null && !msg.equals("")) System.err.println(NEW_LINE + "ERROR: " + msg);

		System.exit(1);
	}

	/**
	 * Walks the arguments left to right; each option consumes itself and, for valued options, the
	 * next argument, and anything else is taken as the DDL file name. For example, "-p com.x -d
	 * out -sizes schema.sql" sets the package, the destination, the sizes flag and the DDL file.
	 * Once all options are read it runs the full read, parse and write sequence.
	 */
	private static void parseArguments(final String[] args) {
		// no arg
		if (args.length == 0) showUsage("missing DDL filename");

		// Index of the next unread argument; every branch advances it by one or two, which
		// guarantees the loop ends.
		int counter = 0;

		while (counter < args.length) {
			// no arg
			if (args.length == counter) showUsage("missing DDL filename");

			// package name
			if (args[counter].equals("-p")) {
				// A second -p is an error because packageName is non-null only after the first
				// one.
				if (DdlTableGenerator.packageName != null) showUsage("two package names not allowed");
				// The pre-increment moves onto the value; if the option was the last argument
				// there is no value and usage is shown.
				if (args.length <= ++counter) showUsage("missing package name");

				DdlTableGenerator.packageName = args[counter++];
			} else {

				// no arg
				if (args.length == counter) showUsage("missing DDL filename");

				// destination directory name
				if (args[counter].equals("-d")) {
					// Only a destination different from "." counts as already set.
					if (!DdlTableGenerator.destinationDir.equals(".")) showUsage("two destination directory names not allowed");
					if (args.length <= ++counter) showUsage("missing destination directory name");

					DdlTableGenerator.destinationDir = args[counter++];
				} else {

					// no arg
					if (args.length == counter) showUsage("missing DDL filename");

					// table template filename
					if (args[counter].equals("-template")) {
						// A repeat is detected only when the first value differs from the default
						// file name.
						if (!DdlTableGenerator.tableTemplate.equals(DEFAULT_TABLE_TEMPLATE)) showUsage("two table template filenames not allowed");
						if (args.length <= ++counter) showUsage("missing table template filename");

						DdlTableGenerator.tableTemplate = args[counter++];
					} else {

						// no arg
						if (args.length == counter) showUsage("missing DDL filename");

						// view table template filename
						if (args[counter].equals("-vtemplate")) {
							if (!DdlTableGenerator.viewTemplate.equals(DEFAULT_VIEW_TEMPLATE)) showUsage("two view table template filenames not allowed");
							if (args.length <= ++counter) showUsage("missing view table template filename");

							DdlTableGenerator.viewTemplate = args[counter++];
						} else {

							// no arg
							if (args.length == counter) showUsage("missing DDL filename");

							// types filename
							if (args[counter].equals("-types")) {
								if (!DdlTableGenerator.typesFile.equals(DEFAULT_TYPES_FILE)) showUsage("two types filenames not allowed");
								if (args.length <= ++counter) showUsage("missing types filename");

								DdlTableGenerator.typesFile = args[counter++];
							} else {

								// no arg
								if (args.length == counter) showUsage("missing DDL filename");

								// server name
								if (args[counter].equals("-server")) {
									// No duplicate check here: with several -server options the
									// last one wins.
									if (args.length <= ++counter) showUsage("missing server name");

									DdlTableGenerator.serverName = args[counter++].toLowerCase();
								} else {

									// no arg
									if (args.length == counter) showUsage("missing DDL filename");

									// sizes
									if (args[counter].equals("-sizes")) {
										DdlTableGenerator.sizesEnabled = true;
										counter++;
									} else {

										// no arg
										if (args.length == counter) showUsage("missing DDL filename");

										// debug level
										if (args[counter].equals("-debug")) {
											// 0 is the unset marker, so "-debug 0" can be followed
											// by another -debug.
											if (DdlTableGenerator.debugLevel != 0) showUsage("two debug levels not allowed");
											if (args.length <= ++counter) showUsage("missing debug level");

											// A non-numeric level ends the process inside
											// showUsage, so the increment below runs only after a
											// valid number.
											try {
												DdlTableGenerator.debugLevel = Integer.parseInt(args[counter]);
											} catch (final NumberFormatException e) {
												showUsage("debug level must be a number: '" + args[counter] + "'");
											}
											counter++;
										} else {

											if (args.length == counter) showUsage("missing DDL filename");

											// no timestamps flag
											if (args[counter].equals("-notimestamps")) {
												DdlTableGenerator.timestampsEnabled = false;
												counter++;
											} else {
												// no arg
												if (args.length == counter) showUsage("missing DDL filename");

												// console output
												if (args[counter].equals("-c")) {
													DdlTableGenerator.consoleOutput = true;
													counter++;
												} else {

													// DDL filename
													if (DdlTableGenerator.ddlFileName != null) showUsage("unknown option " + DdlTableGenerator.ddlFileName);
													DdlTableGenerator.ddlFileName = args[counter++];
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		if (DdlTableGenerator.ddlFileName == null) showUsage("missing DDL filename");

		System.out.println("Readind DDL schema file '" + DdlTableGenerator.ddlFileName + "'...");
		// Reading flat joins all lines with spaces, so each statement becomes a single line and
		// later ".*" patterns can span a whole statement.
		final String ddl = readFileFlat(DdlTableGenerator.ddlFileName);

		System.out.println("Readind types file '" + DdlTableGenerator.typesFile + "'...");
		final Properties types = loadTypes(DdlTableGenerator.typesFile);

		// Both maps are keyed by the object name as written in the DDL and hold the per-object
		// Hashtables built by the parsers.
		final Hashtable tables = new Hashtable();
		final Hashtable views = new Hashtable();
		System.out.println("Parsing DDL...");
		parseSchema(tables, views, types, ddl);

		System.out.println("Reading Tables Java Template '" + DdlTableGenerator.tableTemplate + "'...");
		// Templates keep their line breaks so the generated files follow the template's layout.
		final String template = readFileLines(DdlTableGenerator.tableTemplate);

		System.out.println("Making Tables Java...");
		writeTables(template, tables, DdlTableGenerator.destinationDir);

		// The view template is read only when at least one view was parsed, so it does not need to
		// exist otherwise.
		if (!views.isEmpty()) {
			System.out.println("Reading View Tables Java Template '" + DdlTableGenerator.viewTemplate + "'...");
			final String vTemplate = readFileLines(DdlTableGenerator.viewTemplate);

			System.out.println("Making View Tables Java...");
			// Views need the tables map because each view's class refers to the classes of its
			// underlying tables.
			writeViews(vTemplate, tables, views, DdlTableGenerator.destinationDir);
		}
	}

	public static void main(final String[] args) {
		parseArguments(args);
	}

	/**
	 * Applies the same option rules as parseArguments and stops once the DDL filename is known to
	 * be set; it reads no files.
	 */
	private static void checkArguments(final String[] args) {
		int counter = 0;

		while (counter < args.length) {
			// no arg
			if (args.length == counter) showUsage("missing DDL filename");

			// package name
			if (args[counter].equals("-p")) {
				if (DdlTableGenerator.packageName != null) showUsage("two package names not allowed");
				if (args.length <= ++counter) showUsage("missing package name");

				DdlTableGenerator.packageName = args[counter++];
			} else {

				// no arg
				if (args.length == counter) showUsage("missing DDL filename");

				// destination directory name
				if (args[counter].equals("-d")) {
					if (!DdlTableGenerator.destinationDir.equals(".")) showUsage("two destination directory names not allowed");
					if (args.length <= ++counter) showUsage("missing destination directory name");

					DdlTableGenerator.destinationDir = args[counter++];
				} else {

					// no arg
					if (args.length == counter) showUsage("missing DDL filename");

					// table template filename
					if (args[counter].equals("-template")) {
						if (!DdlTableGenerator.tableTemplate.equals(DEFAULT_TABLE_TEMPLATE)) showUsage("two table template filenames not allowed");
						if (args.length <= ++counter) showUsage("missing table template filename");

						DdlTableGenerator.tableTemplate = args[counter++];
					} else {

						// no arg
						if (args.length == counter) showUsage("missing DDL filename");

						// view table template filename
						if (args[counter].equals("-vtemplate")) {
							if (!DdlTableGenerator.viewTemplate.equals(DEFAULT_VIEW_TEMPLATE)) showUsage("two view table template filenames not allowed");
							if (args.length <= ++counter) showUsage("missing view table template filename");

							DdlTableGenerator.viewTemplate = args[counter++];
						} else {

							// no arg
							if (args.length == counter) showUsage("missing DDL filename");

							// types filename
							if (args[counter].equals("-types")) {
								if (!DdlTableGenerator.typesFile.equals(DEFAULT_TYPES_FILE)) showUsage("two types filenames not allowed");
								if (args.length <= ++counter) showUsage("missing types filename");

								DdlTableGenerator.typesFile = args[counter++];
							} else {

								// no arg
								if (args.length == counter) showUsage("missing DDL filename");

								// server name
								if (args[counter].equals("-server")) {
									if (args.length <= ++counter) showUsage("missing server name");

									DdlTableGenerator.serverName = args[counter++].toLowerCase();
								} else {

									// no arg
									if (args.length == counter) showUsage("missing DDL filename");

									// sizes
									if (args[counter].equals("-sizes")) {
										DdlTableGenerator.sizesEnabled = true;
										counter++;
									} else {

										// no arg
										if (args.length == counter) showUsage("missing DDL filename");

										// debug level
										if (args[counter].equals("-debug")) {
											if (DdlTableGenerator.debugLevel != 0) showUsage("two debug levels not allowed");
											if (args.length <= ++counter) showUsage("missing debug level");

											try {
												DdlTableGenerator.debugLevel = Integer.parseInt(args[counter]);
											} catch (final NumberFormatException e) {
												showUsage("debug level must be a number: '" + args[counter] + "'");
											}
											counter++;
										} else {

											if (args.length == counter) showUsage("missing DDL filename");

											// no timestamps flag
											if (args[counter].equals("-notimestamps")) {
												DdlTableGenerator.timestampsEnabled = false;
												counter++;
											} else {

												// no arg
												if (args.length == counter) showUsage("missing DDL filename");

												// console output
												if (args[counter].equals("-c")) {
													DdlTableGenerator.consoleOutput = true;
													counter++;
												} else {

													// DDL filename
													if (DdlTableGenerator.ddlFileName != null) showUsage("unknown option " + DdlTableGenerator.ddlFileName);
													DdlTableGenerator.ddlFileName = args[counter++];
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		if (DdlTableGenerator.ddlFileName == null) showUsage("missing DDL filename");
	}

	/**
	 * Runs the read, parse and write steps with the options already stored in the static fields.
	 */
	private static void generate() {
		System.out.println("Readind DDL schema file '" + DdlTableGenerator.ddlFileName + "'...");
		final String ddl = readFileFlat(DdlTableGenerator.ddlFileName);

		System.out.println("Readind types file '" + DdlTableGenerator.typesFile + "'...");
		final Properties types = loadTypes(DdlTableGenerator.typesFile);

		final Hashtable tables = new Hashtable();
		final Hashtable views = new Hashtable();
		System.out.println("Parsing DDL...");
		parseSchema(tables, views, types, ddl);

		System.out.println("Reading Tables Java Template '" + DdlTableGenerator.tableTemplate + "'...");
		final String template = readFileLines(DdlTableGenerator.tableTemplate);

		System.out.println("Making Tables Java...");
		writeTables(template, tables, DdlTableGenerator.destinationDir);

		// With no views there is nothing more to generate, and the view template is never opened.
		if (views.isEmpty()) return;

		System.out.println("Reading View Tables Java Template '" + DdlTableGenerator.viewTemplate + "'...");
		final String vTemplate = readFileLines(DdlTableGenerator.viewTemplate);

		System.out.println("Making View Tables Java...");
		writeViews(vTemplate, tables, views, DdlTableGenerator.destinationDir);
	}

	/**
	 * Splits the flat DDL into statements and dispatches each one by the first matching keyword
	 * phrase; statements of any other kind are skipped.
	 */
	private static void parseSchema(final Hashtable tables, final Hashtable views, final Hashtable types, final String ddl) {
		try {
			// Statements end at a semicolon or at "go" with whitespace on both sides. Because
			// lines were joined with spaces, a "go" standing on its own line becomes " go " and
			// matches.
			final RegexMatcher searchRe = new RegexMatcher("\\sgo\\s|;", 1);
			final Vector<String> statements = searchRe.split(ddl);

			for (final String statement : statements) {
				// At debug level 0 a dot per statement is the only progress output.
				if (DdlTableGenerator.debugLevel == 0) System.out.print(".");

				// create table
				if ((new RegexMatcher("create table", 1)).contains(statement)) {
					parseCreateTable(types, tables, statement);
				} else {
					// create view
					if ((new RegexMatcher("create view", 1)).contains(statement)) {
						parseCreateView(tables, views, statement);
					} else {
						// alter table
						if ((new RegexMatcher("alter table", 1)).contains(statement)) parseAlterTable(tables, statement);
					}
				}
			}
		} catch (final Exception e) {
			System.err.println("ERROR: " + e.getMessage());
			e.printStackTrace(System.err);
			System.exit(1);
		}
	}

	/**
	 * Builds one table map from a CREATE TABLE statement and registers it under its name;
	 * statements the pattern does not fit are ignored without error.
	 */
	private static void parseCreateTable(final Hashtable types, final Hashtable tables, final String ddl) {
		try {
			// The column group is greedy, so it runs from the first "(" to the last ")" and the
			// statement must end with ")" plus optional whitespace. For example, "CREATE TABLE
			// Customer (Id int, Name varchar(40))" yields "Customer" and "Id int, Name
			// varchar(40)".
			final RegexMatcher ddlReCT = new RegexMatcher("CREATE\\s+TABLE\\s+(\\S+)\\s*\\((.*)\\)\\s*$", 1);

			if (ddlReCT.contains(ddl)) {
				final String tableName = ddlReCT.group(1);
				final String columns = ddlReCT.group(2);

				// The table map holds name, className, fullClassName, and, after parseColumns,
				// max, fields, orderedFields and type.
				final Hashtable t = new Hashtable();
				t.put("name", tableName);
				t.put("className", tableName + "Table");

				if (DdlTableGenerator.packageName == null) {
					t.put("fullClassName", tableName + "Table");
				} else {
					t.put("fullClassName", DdlTableGenerator.packageName + "." + tableName + "Table");
				}

				if (DdlTableGenerator.debugLevel > 0) System.out.println(NEW_LINE + "  Creating Table '" + tableName + "'...");

				parseColumns(types, t, columns);
				// A second CREATE TABLE with the same name replaces the earlier map.
				tables.put(tableName, t);
			}
		} catch (final Exception e) {
			System.out.println("createTable::" + e);
			e.printStackTrace(System.err);
			System.exit(1);
		}
	}

	/**
	 * Splits the column list on commas and records each column's upper-cased id, size, nullability
	 * and resolved type. It then stores the field maps, their DDL order, the longest id length and
	 * the table type into the table map.
	 */
	private static void parseColumns(final Hashtable types, final Hashtable table, final String columns) {
		final Vector orderedFields = new Vector();
		final Hashtable fields = new Hashtable();
		int max = 0;

		try {
			// protect the comma of sizes like (10,2) before the column list is split on commas
			final RegexMatcher tempRe1 = new RegexMatcher("(\\s+\\S+\\(\\d+)\\,(\\d+\\)\\s+)");
			// For example, " Amount decimal(10,2) NOT NULL" becomes " Amount decimal(10;2) NOT
			// NULL". The pattern needs whitespace before the type and after the closing
			// parenthesis.
			final String tempColumns = tempRe1.substituteAll(columns, "$1;$2", -1);

			// The first non-blank token of each comma-separated chunk is taken as the column name;
			// a chunk with no such token throws the syntax exception.
			final String columnsRE = "^\\s*(\\S+)\\s+";
			final RegexMatcher colsRE = new RegexMatcher(columnsRE);

			final RegexMatcher colsRENN = new RegexMatcher("(.*)\\s+NOT\\s+NULL", 1);
			final RegexMatcher colsRENull = new RegexMatcher("(.*)\\s+NULL", 1);

			// The first pattern handles one-number sizes such as varchar(40); the second handles
			// the protected two-number form such as decimal(10;2).
			final RegexMatcher sizeSREm = new RegexMatcher("(.*)\\((\\d+)\\)");
			final RegexMatcher sizeSREr = new RegexMatcher("(.*)\\((\\d+)\\;(\\d+)\\)");

			final RegexMatcher columnsRe = new RegexMatcher(",");
			// Splitting happens only after the size commas have been replaced, so "(10,2)" stays
			// inside one column chunk.
			final Vector<String> columnList = columnsRe.split(tempColumns);
			for (final String l : columnList) {
				if (colsRE.contains(l)) {
					String line = l;
					final String fName = colsRE.group(1);

					final String fId = fName.toUpperCase();
					// max ends up as the longest upper-cased column name and is later used as the
					// padding width for ids in the templates.
					if (fId.length() > max) max = fId.length();

					String fNulls = "NULL";

					// strip the nullability clause from the column definition
					if (colsRENN.contains(line)) {
						fNulls = "NOT NULL";
						line = colsRENN.group(1);
					} else {
						if (colsRENull.contains(line)) line = colsRENull.group(1);
					}

					// "-1" marks a column declared without a size.
					String fSize = "-1";

					// Kept as the type only when nothing follows the column name.
					String fType = "integer";

					// The type is everything after the column name on the already stripped line,
					// for example "decimal(10;2)" for the column Amount.
					final RegexMatcher typeRe = new RegexMatcher(fName + "\\s+(.*)\\s*$");
					if (typeRe.contains(line)) fType = typeRe.group(1).trim();

					// "varchar(40)" gives type varchar and size 40. "decimal(10;2)" gives type
					// decimal and size 12, because precision and scale are added.
					if (sizeSREm.contains(fType)) {
						fType = sizeSREm.group(1);
						fSize = sizeSREm.group(2);
					} else {
						if (sizeSREr.contains(fType)) {
							fType = sizeSREr.group(1);
							final int x = Integer.parseInt(sizeSREr.group(2));
							final int y = Integer.parseInt(sizeSREr.group(3));
							fSize = Integer.toString(x + y);
						}
					}

					final Hashtable f = new Hashtable();

					if (DdlTableGenerator.debugLevel >= 2) System.out.println(NEW_LINE + "    Creating field: " + fName);
					if (DdlTableGenerator.debugLevel >= 3) System.out.println("      " + fId + "  " + fType + "  " + fSize + "  " + fNulls);

					// The raw type is printed before resolution and the mapped type after it, so
					// debug level 3 shows both.
					fType = resolveType(types, DdlTableGenerator.serverName, fType);

					if (DdlTableGenerator.debugLevel >= 3) System.out.println("      " + fId + "  " + fType + "  " + fSize + "  " + fNulls);

					f.put("id", fId);
					f.put("size", fSize);
					f.put("nulls", fNulls);
					f.put("type", fType);

					// The Hashtable of fields has no order, so orderedFields keeps the DDL column
					// order that the writers follow.
					orderedFields.addElement(fName);
					fields.put(fName, f);
				} else {
					throw new Exception("createFields::incorrect syntax::missing column name::" + l);
				}
			}
		} catch (final Exception e) {
			System.err.println("ERROR: " + e.getMessage());
			e.printStackTrace(System.err);
			System.exit(1);
		}
		// Reached only when parsing succeeded, because every failure above has already ended the
		// process.
		table.put("max", "" + max);
		table.put("fields", fields);
		table.put("orderedFields", orderedFields);
		table.put("type", "Table");

		// A table with columns named exactly "status" and "statusDate" becomes a TimestampTable,
		// unless it is named Session or its name ends in "Log" in any case. For example,
		// "Customer" qualifies and "OrderLog" does not.
		if (DdlTableGenerator.timestampsEnabled) {
			final String tabName = (String) table.get("name");
			final Object status = fields.get("status");
			final Object statusDate = fields.get("statusDate");

			if (status != null && statusDate != null && !tabName.equalsIgnoreCase("Session") && !tabName.substring(tabName.length() - 3).equalsIgnoreCase("Log")) {
				table.put("type", "TimestampTable");
				// Both columns stay in fields but leave orderedFields, so the table writer, which
				// walks orderedFields, emits no declarations for them.
				orderedFields.removeElement("status");
				orderedFields.removeElement("statusDate");
			}
		}
	}

	/**
	 * Builds one view map from a CREATE VIEW statement: its names, its optional column list, its
	 * SELECT columns and its FROM tables. It then hands the columns to parseViewColumns.
	 */
	private static void parseCreateView(final Hashtable tables, final Hashtable views, final String ddl) {
		try {
			final RegexMatcher vnRe = new RegexMatcher("CREATE\\s+VIEW\\s+(\\S+)", 1);

			if (vnRe.contains(ddl)) {
				final String viewName = vnRe.group(1);
				if (DdlTableGenerator.debugLevel > 0) System.out.println(NEW_LINE + "  Creating View '" + viewName + "'...");

				final Hashtable v = new Hashtable();
				// The view is registered before its fields are parsed; any later failure ends the
				// process anyway.
				views.put(viewName, v);

				v.put("name", viewName);
				v.put("className", viewName + "ViewTable");
				v.put("type", "ViewTable");
				if (DdlTableGenerator.packageName == null) {
					v.put("fullClassName", viewName + "ViewTable");
				} else {
					v.put("fullClassName", DdlTableGenerator.packageName + "." + viewName + "ViewTable");
				}

				String columns = null;

				// The explicit column list after the view name is optional; columns stays null
				// when it is absent.
				final RegexMatcher crRe = new RegexMatcher("CREATE\\s+VIEW\\s+\\S+\\s*\\((.*)\\)", 1);
				if (crRe.contains(ddl)) columns = crRe.group(1);
				if (DdlTableGenerator.debugLevel >= 2) System.out.println(NEW_LINE + "    Columns '" + columns + "'");

				String selectColumns;

				// The DISTINCT form is tried first; otherwise DISTINCT would become part of the
				// first select column.
				final RegexMatcher scRe = new RegexMatcher("SELECT\\s+DISTINCT\\s+(.*)\\s+FROM", 1);
				final RegexMatcher scRe2 = new RegexMatcher("SELECT\\s+(.*)\\s+FROM", 1);
				if (scRe.contains(ddl)) {
					selectColumns = scRe.group(1);
				} else if (scRe2.contains(ddl)) {
					selectColumns = scRe2.group(1);
				} else {
					throw new Exception("no select columns in create view ddl: " + ddl);
				}

				if (DdlTableGenerator.debugLevel >= 2) System.out.println(NEW_LINE + "    Select Fields '" + selectColumns + "'");

				String viewTables;

				// The tables run from FROM to the last WHERE, or to the end of the statement when
				// there is no WHERE clause.
				final RegexMatcher vtRe = new RegexMatcher("FROM\\s+(.*)\\s+WHERE", 1);
				final RegexMatcher vtRe2 = new RegexMatcher("FROM\\s+(.*)", 1);
				if (vtRe.contains(ddl)) {
					viewTables = vtRe.group(1);
				} else if (vtRe2.contains(ddl)) {
					viewTables = vtRe2.group(1);
				} else {
					throw new Exception("no tables in create view ddl: " + ddl);
				}

				final RegexMatcher replaceRe = new RegexMatcher(",", 1);
				final List tables2 = replaceRe.split(viewTables);

				final Vector viewTabs = new Vector();
				for (final String table2 : (List<String>) tables2) {
					// Only the first word of each entry is kept, so "FROM Customer c, Orders o"
					// yields [Customer, Orders] and the aliases are dropped.
					viewTabs.addElement(table2.trim().split("\\s+")[0]);
				}

				if (DdlTableGenerator.debugLevel >= 2) System.out.println("    View Tables: " + viewTabs);

				v.put("tables", viewTabs);
				// The first FROM table is the view's main table; unqualified select columns and
				// the generated <className> refer to it.
				v.put("tableName", viewTabs.elementAt(0));

				parseViewColumns(tables, v, columns, selectColumns);
			} else {
				throw new Exception("undefined view name in ddl: " + ddl);
			}
		} catch (final Exception e) {
			System.err.println("ERROR: " + e);
			e.printStackTrace(System.err);
			System.exit(1);
		}
	}

	/**
	 * Pairs each view column with the select column at the same position, and links it to the
	 * source table's map and field map when that table was parsed.
	 */
	private static void parseViewColumns(final Hashtable tables, final Hashtable view, String columns, final String selectColumns) {
		final Vector orderedFields = new Vector();
		final Hashtable fields = new Hashtable();
		int max = 0;

		// Without an explicit column list, the select list supplies both the view's column names
		// and their sources.
		if (columns == null) columns = selectColumns;
		try {
			final RegexMatcher colsRE = new RegexMatcher(",");
			final List l = colsRE.split(columns);
			final List l2 = new RegexMatcher(",").split(selectColumns);

			int count = 0;

			for (final String line : (List<String>) l) {
				// When the view lists more columns than the SELECT, this lookup throws, and the
				// process ends in the catch below.
				final String sColumn = (String) l2.get(count);

				final RegexMatcher vcRe = new RegexMatcher("(\\S+)");

				if (vcRe.contains(line)) {
					// Only the first token counts, and any qualifier is dropped, so "c.Name AS n"
					// gives the name "Name".
					String fName = vcRe.group(1);

					final RegexMatcher vcRe2 = new RegexMatcher("\\S+\\.(\\S+)");
					if (vcRe2.contains(fName)) fName = vcRe2.group(1);

					final Hashtable f = new Hashtable();

					final String fId = fName.toUpperCase();
					f.put("name", fName);
					f.put("id", fId);
					if (fId.length() > max) max = fId.length();

					String tableName = null;
					String tableFName = null;
					final RegexMatcher vcRe3 = new RegexMatcher("(\\S+)\\.(\\S+)");

					// "Customer.Name" gives table "Customer" and field "Name". The prefix is used
					// as written, so an alias prefix finds no table map below.
					if (vcRe3.contains(sColumn)) {
						tableName = vcRe3.group(1);
						tableFName = vcRe3.group(2);
					} else if (vcRe.contains(sColumn)) {
						// a column without table is read from the view's first table
						tableName = (String) view.get("tableName");
						// The first token of the unqualified select column is used as the source
						// field name.
						tableFName = vcRe.group(1);
					}

					if (DdlTableGenerator.debugLevel >= 2) System.out.println("    Adding field: " + fName + " " + tableName + " " + tableFName);
					// A table name with no matching parsed table still records tableName and
					// tableFieldName but gets no table or tableField entries.
					if (tableName != null) {
						f.put("tableName", tableName);
						f.put("tableFieldName", tableFName);

						final Hashtable t = (Hashtable) tables.get(tableName);
						if (t != null) {
							f.put("table", t);

							final Hashtable tTableFields = (Hashtable) t.get("fields");
							final Hashtable tTableField = (Hashtable) tTableFields.get(tableFName);
							f.put("tableField", tTableField);
						}
					}
					fields.put(fName, f);
					orderedFields.addElement(fName);
				} else {
					throw new Exception("incorrect syntax::missing column name::" + columns);
				}
				count++;
			}
		} catch (final Exception e) {
			System.err.println("ERROR: " + e);
			e.printStackTrace(System.err);
			System.exit(1);
		}
		view.put("fields", fields);
		view.put("max", Integer.toString(max));
		view.put("orderedFields", orderedFields);
		view.put("type", "ViewTable");
	}

	/**
	 * Marks the primary-key columns of an already parsed table with key=true. The syntax it
	 * accepts depends on serverName.
	 */
	private static void parseAlterTable(final Hashtable tables, final String ddl) {
		try {
			final RegexMatcher tnRe = new RegexMatcher("ALTER\\s+TABLE\\s+(\\w+)", 1);

			if (tnRe.contains(ddl)) {
				final String tableName = tnRe.group(1);

				final Hashtable tab = (Hashtable) tables.get(tableName);
				// ALTER statements for unknown tables, including those placed before their CREATE
				// TABLE, are ignored.
				if (tab == null) return;
				final Hashtable fields = (Hashtable) tab.get("fields");

				// This generic form is used for servers other than Oracle and SQL Server.
				String addpkRE = "ADD\\s.*PRIMARY\\s+KEY\\s*\\((.*)\\)";

				// For Oracle, "ADD CONSTRAINT name PRIMARY KEY (...)" and "ADD (PRIMARY KEY
				// (...))" are both accepted, and the presence of ADD CONSTRAINT decides which one
				// is tried.
				if (DdlTableGenerator.serverName.equalsIgnoreCase("ORACLE")) {
					final RegexMatcher addconstRe = new RegexMatcher("ADD\\s*CONSTRAINT", 1);
					if (addconstRe.contains(ddl)) {
						addpkRE = "ADD\\s+CONSTRAINT\\s.*PRIMARY\\s+KEY\\s*\\((.*)\\)";
					} else {
						addpkRE = "ADD\\s*\\(\\s*PRIMARY\\s+KEY\\s*\\((.*)\\)\\s*\\)";
					}
				} else if (DdlTableGenerator.serverName.equalsIgnoreCase("SQLSERVER")) {
					// For SQL Server only a CLUSTERED primary key is recognised.
					addpkRE = "ADD\\s.*PRIMARY\\s+KEY\\s+CLUSTERED\\s*\\((.*)\\)";
				}

				final RegexMatcher addpkRe = new RegexMatcher(addpkRE, 1);

				if (addpkRe.contains(ddl)) {
					if (DdlTableGenerator.debugLevel > 0) System.out.println(NEW_LINE + "  Altering table '" + tableName + "'");
					final String keyFields = addpkRe.group(1);
					final RegexMatcher replaceRE = new RegexMatcher(",");
					// For example, "PRIMARY KEY (Id, Code)" yields the key columns "Id" and "Code"
					// after trimming.
					final Vector l = replaceRE.split(keyFields);

					final Iterator i = l.iterator();
					while (i.hasNext()) {
						final String f = ((String) i.next()).trim();
						// An exact name match is tried first, then a case-insensitive scan over
						// all field names. Key columns that match no field are skipped.
						Hashtable h = (Hashtable) fields.get(f);
						if (h == null) {
							for (final Object k : fields.keySet()) if (((String) k).equalsIgnoreCase(f)) h = (Hashtable) fields.get(k);
						}
						if (DdlTableGenerator.debugLevel >= 2) System.out.println("    " + f + " PRIMARY KEY");
						if (h != null) h.put("key", "true");
					}
				}
			} else {
				throw new Exception("missing table name::" + ddl);
			}
		} catch (final Exception e) {
			System.err.println("ERROR: " + e);
			e.printStackTrace(System.err);
			System.exit(1);
		}
	}

	/**
	 * Expands the table template once per parsed table and writes <name>Table.java into dest.
	 * First it fixes the package tags and pulls the field and addField line templates out of the
	 * shared text; then, for each table, it fills names, type and field lines.
	 */
	private static void writeTables(final String sIn, final Hashtable tables, final String dest) {
		try {
			String s = sIn;
			if (DdlTableGenerator.debugLevel > 0) System.out.println("  Inserting package name in template...");

			String packRE;
			RegexMatcher packRe;
			// Without a package the whole package-declaration tag is removed. With one, the tag is
			// replaced by its inner text, and every <packageName> is filled with the package name.
			if (DdlTableGenerator.packageName == null) {
				final String regexRE = "\\<packageDeclaration.*;\\s*\\>";
				packRe = new RegexMatcher(regexRE);
				s = packRe.substitute(s, "");
			} else {
				packRE = "\\<packageDeclaration\\s*(.*;\\s*)\\>";
				packRe = new RegexMatcher(packRE);
				s = packRe.substitute(s, "$1");
				packRE = "\\<packageName\\>";
				packRe = new RegexMatcher(packRE);
				s = packRe.substituteAll(s, DdlTableGenerator.packageName, -1);
			}

			if (DdlTableGenerator.debugLevel > 0) System.out.println("  Reading field declaration from template...");

			// The text between "<fieldDeclaration" and ";>" is the per-field line template,
			// including its semicolon.
			final RegexMatcher fdRe = new RegexMatcher("\\<fieldDeclaration(.*;)\\>");
			if (fdRe.contains(s)) {
				final String fDecl = fdRe.group(1);

				if (DdlTableGenerator.debugLevel > 0) System.out.println("  Replacing field declaration in template...");
				// The block collapses to a bare <fieldDeclaration> placeholder, which is later
				// replaced by all the generated field lines.
				final RegexMatcher fdRe2 = new RegexMatcher("(\\<fieldDeclaration).*;(\\>)");
				s = fdRe2.substitute(s, "$1$2");

				if (DdlTableGenerator.debugLevel > 0) System.out.println("  Reading addField declaration from template...");

				final RegexMatcher afdRe = new RegexMatcher("\\<addFieldDeclaration(.*;)\\>");
				if (afdRe.contains(s)) {
					final String afDecl = afdRe.group(1);

					if (DdlTableGenerator.debugLevel > 0) System.out.println("  Replacing addField declaration in template...");

					final RegexMatcher afdRe2 = new RegexMatcher("(\\<addFieldDeclaration).*;(\\>)");
					s = afdRe2.substitute(s, "$1$2");

					if (DdlTableGenerator.debugLevel > 0) System.out.println("  Making templates for each table...");

					// for each Table

					final Enumeration e = tables.keys();
					// Hashtable key order is unspecified, so files are generated in no particular
					// table order.
					while (e.hasMoreElements()) {
						final String key = (String) e.nextElement();
						final RegexMatcher tableNRe = new RegexMatcher("\\<tableName\\>", 0);
						// The per-table copy is built from s, so s stays unfilled and reusable for
						// the next table.
						final String tableName = tableNRe.substituteAll(s, key, -1);
						final Hashtable table = (Hashtable) tables.get(key);

						final String className = key + "Table";
						final String fullClassName = (String) table.get("fullClassName");
						final RegexMatcher classNRe = new RegexMatcher("\\<className\\>", 0);
						String templateOut = classNRe.substituteAll(tableName, className, -1);
						final RegexMatcher fclassNRe = new RegexMatcher("\\<fullClassName\\>", 0);
						templateOut = fclassNRe.substituteAll(templateOut, fullClassName, -1);

						final RegexMatcher seriaUUID = new RegexMatcher("\\<serialVersionUID\\>", 0);
						// A new random value is drawn for every table on every run, so regenerated
						// files differ in this constant.
						final String uuid = String.valueOf(RandomUtil.nextLong());
						final String tableWithUUID = seriaUUID.substituteAll(templateOut, uuid, -1);

						final String tableType = (String) table.get("type");
						final RegexMatcher tableToRe = new RegexMatcher("\\<tableType\\>", 0);
						String s2 = tableToRe.substituteAll(tableWithUUID, tableType, -1);

						final int max = Integer.parseInt((String) table.get("max"));

						final Hashtable fields = (Hashtable) table.get("fields");

						final Vector orderedFields = (Vector) table.get("orderedFields");

						StringBuffer sbField = new StringBuffer();
						StringBuffer sbAddSalvo = new StringBuffer();
						StringBuffer sbAddField = new StringBuffer();

						// for each Table Field

						final Enumeration f = orderedFields.elements();
						while (f.hasMoreElements()) {
							final String key1 = (String) f.nextElement();
							final Hashtable field = (Hashtable) fields.get(key1);
							final String fId = (String) field.get("id"); // FIELD_ID
							// Ids are padded with spaces to max, the table's longest id, which
							// lines up the generated declarations.
							final String fId2 = TextUtils.padRight(fId, ' ', max);

							String s3 = fDecl;

							final RegexMatcher idRe = new RegexMatcher("<fieldId>");
							s3 = idRe.substitute(s3, fId2);

							final RegexMatcher nameRe = new RegexMatcher("<fieldName>");
							s3 = nameRe.substitute(s3, key1);

							String s4 = afDecl;

							final RegexMatcher s4Re1 = new RegexMatcher("<fieldId>");
							s4 = s4Re1.substitute(s4, fId2);

							final String fType = (String) field.get("type"); // FIELD_TYPE

							final RegexMatcher s4Re2 = new RegexMatcher("<fieldType>");
							s4 = s4Re2.substitute(s4, fType);

							if (DdlTableGenerator.sizesEnabled) {
								String fSize = (String) field.get("size"); // FIELD_SIZE

								if (fSize == null) fSize = "";

								final RegexMatcher s4Re3 = new RegexMatcher("<fieldSize>");
								s4 = s4Re3.substitute(s4, fSize);
							} else {
								// Without sizes the preceding comma and whitespace are removed
								// along with the tag, so the argument list in the line stays well
								// formed.
								final RegexMatcher s4Re4 = new RegexMatcher(",\\s+<fieldSize>");
								s4 = s4Re4.substitute(s4, "");
							}

							final String fKey = (String) field.get("key");

							if (sbField.length() != 0) sbField.append(NEW_LINE);

							sbField.append(s3);

							// Key columns get "Key  " with two spaces, the same width as "Field",
							// and are collected apart from the other columns.
							if (fKey != null && fKey.equals("true")) {
								final RegexMatcher s4Re5 = new RegexMatcher("<fieldKey>");
								s4 = s4Re5.substitute(s4, "Key  ");

								if (sbAddSalvo.length() != 0) sbAddSalvo.append(NEW_LINE);

								sbAddSalvo.append(s4);
							} else {
								final RegexMatcher s4Re6 = new RegexMatcher("<fieldKey>");
								s4 = s4Re6.substitute(s4, "Field");

								if (sbAddField.length() != 0) sbAddField.append(NEW_LINE);

								sbAddField.append(s4);
							}
						}
						// A blank line separates the key block from the other fields when any key
						// exists.
						if (sbAddSalvo.length() != 0) sbAddSalvo.append(NEW_LINE + NEW_LINE);

						final RegexMatcher s2Re6 = new RegexMatcher("<fieldDeclaration>");
						s2 = s2Re6.substitute(s2, sbField.toString());

						final RegexMatcher s2Re7 = new RegexMatcher("<addFieldDeclaration>");

						// Key columns are always emitted before the other columns, each group in
						// DDL order.
						s2 = s2Re7.substitute(s2, sbAddSalvo.toString() + sbAddField.toString());

						writeFile(dest + FILE_SEPARATOR + key + "Table.java", s2);
					}
				} else {
					throw new Exception("invalid syntax in template::add field declaration");
				}
			} else {
				throw new Exception("invalid syntax in template::field declaration");
			}
		} catch (final Exception e) {
			System.err.println("ERROR: " + e);
			e.printStackTrace(System.err);
			System.exit(1);
		}
	}

	/**
	 * Expands the view template once per view and writes <name>ViewTable.java into dest. It works
	 * like writeTables, but it also extracts line templates for table-field links and for extra
	 * joined tables.
	 */
	private static void writeViews(final String sIn, final Hashtable tables, final Hashtable views, final String dest) {
		try {
			String s = sIn;
			if (DdlTableGenerator.debugLevel > 0) System.out.println("  Inserting package name in template...");

			final String packRE = "\\<packageName\\>";
			RegexMatcher packRe;
			if (DdlTableGenerator.packageName == null) {
				packRe = new RegexMatcher("\\<packageDeclaration.*;\\s*\\>");
				s = packRe.substitute(s, "");
			} else {
				packRe = new RegexMatcher("\\<packageDeclaration\\s*(.*;\\s*)\\>");
				s = packRe.substitute(s, "$1");
				packRe = new RegexMatcher(packRE, 0);
				s = packRe.substituteAll(s, DdlTableGenerator.packageName, -1);
			}

			if (DdlTableGenerator.debugLevel > 0) System.out.println("  Reading field declaration from template...");

			RegexMatcher fdRe = new RegexMatcher("\\<fieldDeclaration(.*;)\\>");

			if (fdRe.contains(s)) {
				final String fDecl = fdRe.group(1);
				if (DdlTableGenerator.debugLevel > 0) System.out.println("  Replacing field declaration in template...");

				final String fd2RE = "(\\<fieldDeclaration).*;(\\>)";
				fdRe = new RegexMatcher(fd2RE);
				s = fdRe.substitute(s, "$1$2");

				if (DdlTableGenerator.debugLevel > 0) System.out.println("  Reading tableField declaration from template...");

				final String tfdRE = "\\<tableFieldDeclaration(.*;)\\>";
				final RegexMatcher tfdRe = new RegexMatcher(tfdRE);

				if (tfdRe.contains(s)) {
					final String tfDecl = tfdRe.group(1);
					if (DdlTableGenerator.debugLevel > 0) System.out.println("  Replacing tableField declaration in template...");
					final String tfd2RE = "(\\<tableFieldDeclaration).*;(\\>)";
					final RegexMatcher tfd2Re = new RegexMatcher(tfd2RE);
					s = tfd2Re.substitute(s, "$1$2");
					if (DdlTableGenerator.debugLevel > 0) System.out.println("  Reading addTable declaration from template...");
					final String atdRE = "\\<addTableDeclaration(.*;)\\>";
					final RegexMatcher atdRe = new RegexMatcher(atdRE);
					if (atdRe.contains(s)) {
						final String atDecl = atdRe.group(1);

						if (DdlTableGenerator.debugLevel > 0) System.out.println("  Replacing table declaration from template...");

						final String atd2RE = "(\\<addTableDeclaration).*;(\\>)";
						final RegexMatcher atd2Re = new RegexMatcher(atd2RE);
						s = atd2Re.substitute(s, "$1$2");

						if (DdlTableGenerator.debugLevel > 0) System.out.println("  Reading addField declaration from template...");

						final String afdRE = "\\<addFieldDeclaration(.*;)\\>";
						final RegexMatcher afdRe = new RegexMatcher(afdRE);

						if (afdRe.contains(s)) {
							final String afDecl = afdRe.group(1);
							if (DdlTableGenerator.debugLevel > 0) System.out.println("  Replacing addField declaration from template...");

							final String afd2RE = "(\\<addFieldDeclaration).*;(\\>)";
							final RegexMatcher afd2Re = new RegexMatcher(afd2RE);
							s = afd2Re.substitute(s, "$1$2");

							if (DdlTableGenerator.debugLevel > 0) System.out.println("  Making templates for each view...");

							// Like the tables loop, views are processed in unspecified Hashtable
							// order.
							final Enumeration e = views.keys();
							while (e.hasMoreElements()) {
								final String key = (String) e.nextElement();
								if (DdlTableGenerator.debugLevel >= 2) System.out.println("    Replacing view name tag by: '" + key + "'...");
								final RegexMatcher key4Re = new RegexMatcher("\\<viewName\\>", 0);
								final String templateOut = key4Re.substituteAll(s, key, -1);

								if (DdlTableGenerator.debugLevel >= 2) System.out.println("    Getting view '" + key + "'...");

								final Hashtable viewTable = (Hashtable) views.get(key);

								if (DdlTableGenerator.debugLevel >= 2) System.out.println("    Getting view table name...");

								final String fullTableName = (String) viewTable.get("tableName");

								if (DdlTableGenerator.debugLevel >= 2) System.out.println("    Getting table '" + fullTableName + "'...");

								// The map of the view's first FROM table; its className fills the
								// <className> tag.
								final Hashtable table = (Hashtable) tables.get(fullTableName);

								if (DdlTableGenerator.debugLevel >= 2) System.out.println("    Getting table class name...");

								final String tableFullClassName = (String) table.get("className");

								if (DdlTableGenerator.debugLevel >= 2) System.out.println("    Getting view class name...");

								final String viewFullClassName = (String) viewTable.get("className");

								if (DdlTableGenerator.debugLevel >= 2) System.out.println("    Getting view full class name...");

								final String viewFullQualifiedName = (String) viewTable.get("fullClassName");

								if (DdlTableGenerator.debugLevel >= 2) System.out.println("    Replacing viewClassName tag '" + viewFullClassName + "'...");

								final String viewFullClassNameRegex = "<viewClassName>";
								final RegexMatcher viewFullClassNameRe = new RegexMatcher(viewFullClassNameRegex, 0);
								final String templateOut2 = viewFullClassNameRe.substituteAll(templateOut, viewFullClassName, -1);

								if (DdlTableGenerator.debugLevel >= 2) System.out.println("    Replacing fullViewClassName tag '" + viewFullQualifiedName + "'...");

								final String viewFullQualifiedNameRegex = "<fullViewClassName>";
								final RegexMatcher viewQualifiedNameRe = new RegexMatcher(viewFullQualifiedNameRegex, 0);
								final String templateOut3 = viewQualifiedNameRe.substituteAll(templateOut2, viewFullQualifiedName, -1);

								if (DdlTableGenerator.debugLevel >= 2) System.out.println("    Replacing className tag '" + tableFullClassName + "'...");

								final String classNRe = "<className>";
								final RegexMatcher classNamRe = new RegexMatcher(classNRe, 0);
								final String templateOutClassName = classNamRe.substituteAll(templateOut3, tableFullClassName, -1);

								final String viewTypeRe = "<viewType>";
								final RegexMatcher viewTyRe = new RegexMatcher(viewTypeRe, 0);

								final String viewType = (String) viewTable.get("type");

								final String templateOut4 = viewTyRe.substituteAll(templateOutClassName, viewType, -1);

								// fields
								final int max = Integer.parseInt((String) viewTable.get("max"));

								final Hashtable fields = (Hashtable) viewTable.get("fields");

								final Vector orderedFields = (Vector) viewTable.get("orderedFields");

								final Vector tables2 = (Vector) viewTable.get("tables");

								final StringBuffer sbField = new StringBuffer();
								final StringBuffer sbTable = new StringBuffer();
								final StringBuffer sbAddTable = new StringBuffer();
								final StringBuffer sbAddField = new StringBuffer();

								// Starts at 1 because the first FROM table is already covered by
								// <className>; only the further tables get an addTable line.
								for (int i = 1; i < tables2.size(); i++) {
									final String tName = (String) tables2.elementAt(i);

									final String tableNameRegex = "<className>";
									final RegexMatcher classNameRe = new RegexMatcher(tableNameRegex, 0);
									final String s4 = classNameRe.substituteAll(atDecl, tName + "Table", -1);

									if (sbAddTable.length() != 0) sbAddTable.append(NEW_LINE);

									sbAddTable.append(s4);
								}

								final Enumeration f = orderedFields.elements();
								while (f.hasMoreElements()) {

									final String key2 = (String) f.nextElement();
									final Hashtable field = (Hashtable) fields.get(key2);
									final String fieldId = (String) field.get("id"); // FIELD_ID
									final String tabName = (String) field.get("tableName");
									final String fieldTName = (String) field.get("tableFieldName");
									// The source column name is upper-cased to match the id form
									// that table classes use.
									final String fieldTId = fieldTName.toUpperCase();
									final String fId = TextUtils.padRight(fieldId, ' ', max);

									String s2 = fDecl;

									final RegexMatcher fIdRe = new RegexMatcher("<fieldId>");
									s2 = fIdRe.substitute(s2, fId);

									final RegexMatcher nameRe = new RegexMatcher("<fieldName>");
									s2 = nameRe.substitute(s2, key2);

									String s3 = tfDecl;
									final RegexMatcher tfId = new RegexMatcher("<fieldId>");
									s3 = tfId.substitute(s3, fId);

									final RegexMatcher tName = new RegexMatcher("<tableName>");
									s3 = tName.substitute(s3, tabName + "Table");

									final RegexMatcher tfName = new RegexMatcher("<tableFieldId>");
									s3 = tfName.substitute(s3, fieldTId);

									String s6 = afDecl;
									final RegexMatcher afd6Re = new RegexMatcher("<fieldId>", 0);
									s6 = afd6Re.substituteAll(s6, fId, -1);

									final RegexMatcher tName6 = new RegexMatcher("<className>", 0);
									s6 = tName6.substituteAll(s6, tabName + "Table", -1);

									if (DdlTableGenerator.sizesEnabled) {
										// View field maps never receive a size entry, so with
										// -sizes the tag is filled with an empty string.
										String fSize = (String) field.get("size"); // FIELD_SIZE

										if (fSize == null) fSize = "";

										final RegexMatcher s6sizeRe = new RegexMatcher("<fieldSize>");
										s6 = s6sizeRe.substitute(s6, fSize);
									} else {
										final RegexMatcher s6noSizeRe = new RegexMatcher(",\\s+<fieldSize>");
										s6 = s6noSizeRe.substitute(s6, "");
									}

									if (sbField.length() != 0) sbField.append(NEW_LINE);

									sbField.append(s2);

									if (sbTable.length() != 0) sbTable.append(NEW_LINE);

									sbTable.append(s3);

									if (sbAddField.length() != 0) sbAddField.append(NEW_LINE);

									sbAddField.append(s6);
								}

								final RegexMatcher s4FieldRe = new RegexMatcher("<fieldDeclaration>");
								// The field block gets a trailing line break, unlike the other
								// blocks.
								final String s4AfterFieldRe = s4FieldRe.substitute(templateOut4, sbField.toString() + NEW_LINE);

								final RegexMatcher s5FieldRe = new RegexMatcher("<tableFieldDeclaration>");
								final String s5AfterFieldRe = s5FieldRe.substitute(s4AfterFieldRe, sbTable.toString());

								final RegexMatcher s6FieldRe = new RegexMatcher("<addTableDeclaration>");
								final String s6AfterFieldRe = s6FieldRe.substitute(s5AfterFieldRe, sbAddTable.toString());

								final RegexMatcher s7FieldRe = new RegexMatcher("<addFieldDeclaration>");
								final String s7AfterFieldRe = s7FieldRe.substitute(s6AfterFieldRe, sbAddField.toString());

								writeFile(dest + FILE_SEPARATOR + key + "ViewTable.java", s7AfterFieldRe);
							}
						} else {
							throw new Exception("invalid syntax in template::add field declaration");
						}
					} else {
						throw new Exception("invalid syntax in template::add table declaration");
					}
				} else {
					throw new Exception("invalid syntax in template::table field declaration");
				}
			} else {
				throw new Exception("invalid syntax in template::field declaration");
			}
		} catch (final Exception e) {
			System.err.println("ERROR: " + e.getMessage());
			e.printStackTrace(System.err);
			System.exit(1);
		}
	}

	/**
	 * Maps a DDL type to the text stored in the types properties. It returns the input unchanged
	 * when no key applies.
	 */
	public static String resolveType(final Hashtable types, final String name, String type) {
		try {
			if (type == null) throw new Exception("unknown type::" + type);
			final Enumeration e = types.keys();
			while (e.hasMoreElements()) {
				final String key = (String) e.nextElement();
				// Only keys containing the server name are considered, for example
				// "sqlserver.varchar" when serverName is "sqlserver".
				if ((new RegexMatcher(name, 1)).contains(key)) {
					if (DdlTableGenerator.debugLevel >= 5) System.out.println("        searching key: " + key + "  " + name + "  " + type);
					// The part after the last dot is used as a pattern that must match the whole
					// DDL type, so "varchar" matches "varchar" but not "varchar2".
					final String key2 = key.substring(key.lastIndexOf(".") + 1);
					if ((new RegexMatcher(key2, 1)).matches(type)) {
						final String s = (String) types.get(key);
						if (DdlTableGenerator.debugLevel >= 4) System.out.print("        " + name + ": " + type + " =~ " + key2 + " -> " + s);
						if (s == null) throw new Exception("unknown type::" + type);
						type = s;
						// A value containing "Types" is final. Any other value is looked up once
						// more as a key, so "sqlserver.text" mapping to "longText" returns the
						// value of the "longText" key.
						if ((new RegexMatcher("Types")).contains(s)) break;
						final String s1 = type;
						type = (String) types.get(type);
						if (s1 == null) throw new Exception("unknown type::" + s1);
						if (DdlTableGenerator.debugLevel >= 4) System.out.println(" -> " + type);
						// The first matching key ends the search; since Hashtable order is
						// unspecified, overlapping patterns can resolve differently.
						break;
					}
				}
			}
		} catch (final Exception e) {
			System.err.println("ERROR: " + e.getMessage());
			e.printStackTrace(System.err);
			System.exit(1);
		}
		return type;
	}

	private static String toUpper(final String s) {
		return s.toUpperCase();
	}

	/**
	 * Writes one generated file, creating missing parent directories. In console mode it prints
	 * the content and touches no file.
	 */
	private static void writeFile(final String file, final String content) {
		if (DdlTableGenerator.debugLevel > 0) System.out.println("WRITING FILE: " + file);
		if (DdlTableGenerator.debugLevel >= 9 && !DdlTableGenerator.consoleOutput) System.out.println(content);
		if (DdlTableGenerator.consoleOutput) {
			System.out.println(content);
			return;
		}
		final File f = new File(file);
		// An existing read-only file is left untouched with a warning, and the run continues.
		if (f.exists()) {
			if (!f.canWrite()) {
				System.err.println("WARNING: " + file + " (Access is denied)!");
				return;
			}
		}
		final File dir = new File(FileUtils.getDirectory(f.getPath()));
		if (!dir.exists()) {
			dir.mkdirs();
		}
		try {
			final FileWriter fstream = new FileWriter(file);
			try {
				final BufferedWriter out = new BufferedWriter(fstream);
				try {
					out.write(content, 0, content.length());
				} finally {
					out.close();
				}
			} finally {
				fstream.close();
			}
			System.out.println("GENERATED: " + file);
		} catch (final Exception e) {
			// Write failures are printed but do not end the process, so the remaining files are
			// still generated.
			System.err.println(e.getMessage());
		}
	}

	/**
	 * Reads a whole text file. Each line is followed by a line separator or a single space,
	 * including the last line, so flat reads end with a space.
	 */
	private static String readFile(final String file, final boolean keepNewLines) {
		final StringBuffer sb = new StringBuffer();
		try {
			final BufferedReader in = new BufferedReader(new FileReader(file));
			String s;

			while (null != (s = in.readLine())) {

				sb.append(s);
				if (keepNewLines) {
					sb.append(NEW_LINE);
				} else {
					sb.append(" ");
				}
			}
			in.close();
		} catch (final IOException e) {
			System.err.println("ERROR: " + e.getMessage());
			e.printStackTrace(System.err);
			System.exit(1);
		}
		return sb.toString();
	}

	private static String readFileFlat(final String file) {
		return readFile(file, false);
	}

	/**
	 * Loads the type-mapping file as Java properties; an unreadable file ends the process.
	 */
	public static Properties loadTypes(final String s) {
		final Properties p = new Properties();
		try {
			final InputStream is = new FileInputStream(s);
			p.load(is);
			is.close();
		} catch (final Exception e) {
			System.out.println("readTypes::" + e);
			e.printStackTrace(System.err);
			System.exit(1);
		}
		return p;
	}

	private static String readFileLines(final String file) {
		return readFile(file, true);
	}
}
