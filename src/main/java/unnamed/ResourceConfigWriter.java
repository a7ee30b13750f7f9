/*
 * Writes resource configuration from a Config2 to properties files: ResourceManager.properties
 * with one line per resource named in "resource.manager.use", plus one "<resource>.properties" per
 * listed resource. Keys of the form "resource.<name>.<key>" are read first, with the global
 * "resource.<key>" as fallback for dispenser, maxWaiters, version and priority. parseQuery goes
 * the other way, building a Config2 from an "a=1&b=2" query string.
 */
package unnamed;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.StringTokenizer;
import java.util.Vector;

public final class ResourceConfigWriter {

//---------------------------------------------------------------------
// member data
//---------------------------------------------------------------------

	private static String ampersand = "&";
	private static String equalsSign = "=";

//---------------------------------------------------------------------
// ctor
//---------------------------------------------------------------------

	private ResourceConfigWriter() {
	}

//---------------------------------------------------------------------
// save ResourceManager configuration to disk
//---------------------------------------------------------------------

	public static void writeResourceDir(String dirPath, Config2 ie) throws IOException {

		writeManagerFile(dirPath, ie);
	}

//---------------------------------------------------------------------
// save ResourceManager configuration to the current directory
//---------------------------------------------------------------------

	private static void writeDefault(Config2 ie) throws IOException {

		writeManagerFile(".", ie);
	}

//---------------------------------------------------------------------
// write "ResourceManager.properties"
//---------------------------------------------------------------------

	private static void writeManagerFile(String dirPath, Config2 ie) throws IOException {

		Vector v = ie.getVector("resource.manager.use");

		// With no resources listed no file is created at all, not even an empty one.
		if ((v == null) || v.isEmpty())
			return;

		FileWriter fw = new FileWriter(new File(dirPath, "ResourceManager.properties"));
		try {
			PrintWriter pw = new PrintWriter(fw, true);
			try {

				pw.println("# This file was generated on " + new MutableDate());
				pw.println();

				String resourceName;
				String dispenserName;
				String maxWaitersString;

				for (int index = 0; index < v.size(); index++) {

					resourceName = (String) v.get(index);

					dispenserName = ie.getString("resource." + resourceName + ".dispenser");

					if (dispenserName == null)
						dispenserName = ie.getString("resource.dispenser");

					maxWaitersString = ie.getString("resource." + resourceName + ".maxWaiters");

					if (maxWaitersString == null)
						maxWaitersString = ie.getString("resource.maxWaiters");

					// Resource "db" with resource.db.dispenser=Pool and only resource.maxWaiters=5
					// gives the line "db=type=Pool&maxWaiters=5"; with no dispenser at either
					// level the line reads "db=type=null".
					pw.print(resourceName + "=type=" + dispenserName);

					if (maxWaitersString != null)
						pw.print("&maxWaiters=" + maxWaitersString);

					pw.println();

					// Written inside the loop, so an IOException on one resource file leaves
					// ResourceManager.properties partly written; the finally blocks still close
					// it.
					writeResourceFile(dirPath, resourceName, ie);
				}
			} finally {
				pw.close();
			}
		} finally {
			// Closing fw here also covers a failure while building the PrintWriter.
			fw.close();
		}
	}

//---------------------------------------------------------------------
// write individual resource files
//---------------------------------------------------------------------

	private static void writeResourceFile(String dirPath, String resourceName, Config2 ie) throws IOException {

		FileWriter fw = new FileWriter(new File(dirPath, resourceName + ".properties"));
		try {
			PrintWriter pw = new PrintWriter(fw, true);

			try {
				int defaultVersion;
				int defaultPriority;
				int resourceSize;
				Vector properties;
				String property;
				String id;
				String propertyValue;
				String defaultType;
				StringBufferWriter propertyList;

				pw.println("# This file was generated on " + new MutableDate());
				pw.println();

				defaultType = ie.getString("resource." + resourceName + ".type");

				// -1 marks the per-resource key as missing, after which the global key is read
				// with 0 as its default.
				if ((defaultVersion = ie.getIntOrDefault2("resource." + resourceName + ".version", -1)) == -1)
					defaultVersion = ie.getIntOrDefault2("resource.version", 0);

				if ((defaultPriority = ie.getIntOrDefault2("resource." + resourceName + ".priority", -1)) == -1)
					defaultPriority = ie.getIntOrDefault2("resource.priority", 0);

				propertyList = new StringBufferWriter();

				// The trailing "&" after priority separates it from the first listed property;
				// each later property adds its own "&" before it.
				propertyList.append5("type=").append5(defaultType).append5("&");
				propertyList.append5("version=").append(defaultVersion).append5("&");
				propertyList.append5("priority=").append(defaultPriority).append5("&");

				properties = ie.getVector("resource." + resourceName + ".properties");

				for (int index = 0; properties != null && index < properties.size(); index++) {

					property = (String) properties.get(index);

					// Listed properties with no value in the config are left out.
					if ((propertyValue = ie.getString("resource." + resourceName + "." + property)) != null) {
						if (index > 0)
							propertyList.append5("&");

						propertyList.append5(property).append5("=").append5(propertyValue);
					}
				}

				// One line per instance, default 1: the id, the index formatted with a width from
				// IndexFormatter.digitCount(resourceSize), "=" and the same property list.
				resourceSize = ie.getIntOrDefault2("resource." + resourceName + ".size", 1);
				id = ie.getString("resource." + resourceName + ".id");

				for (int index = 0; index < resourceSize; index++) {

					pw.print(id);
					pw.print(IndexFormatter.format(index, IndexFormatter.digitCount(resourceSize)));
					pw.print("=");

					pw.println(propertyList);

				}
			} finally {
				pw.close();
			}
		} finally {
			fw.close();
		}
	}

//---------------------------------------------------------------------
// parse query string into a ParameterSet
//---------------------------------------------------------------------

	public static Config2 parseQuery(String name, String query) {

		Config2 config = new Config2(name);

		// StringTokenizer skips empty tokens, so "a=1&&b=2" yields two pairs.
		StringTokenizer st = new StringTokenizer(query, ampersand);

		String token;
		String varName;
		String varValue;
		int index;

		while (st.hasMoreTokens()) {
			// Splits at the first "=", so "c=x=y" sets c to "x=y"; tokens without "=" are ignored.
			if ((index = (token = st.nextToken()).indexOf(equalsSign)) != -1) {

				varName = token.substring(0, index);
				varValue = token.substring(index + 1);

				// Pairs with an empty name or value, such as "b=" or "=2", are dropped.
				if (!varName.equals("") && !varValue.equals("")) {
					config.set(varName, varValue);
				}
			}
		}
		return config;
	}
}
