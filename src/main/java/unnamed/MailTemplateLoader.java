/*
 * Loads mail templates from classpath resources named prefix plus name plus ".xml", parses them
 * with SchemaXmlParser and wraps the root element as an EmailTemplate or NewsItem. When a template
 * has no footer and a footer file is given, the file's text becomes its footer. The shorter forms
 * decode the resource as ISO-8859-1, the four-argument form uses the caller's charset, and every
 * failure, checked ones included, is rethrown as is without being declared.
 */
package unnamed;

import java.io.File;
import java.io.InputStreamReader;

public abstract class MailTemplateLoader {

	private static String templatePrefix = "mailTemplate_";

	/**
	 * Uses the "mailTemplate_" prefix, so name "alert" reads resource "mailTemplate_alert.xml",
	 * with no footer file.
	 */
	private EmailTemplate loadTemplate(String s) {
		return loadTemplate(s, "mailTemplate_", (File) null);
	}

	private EmailTemplate loadTemplate(String s, String templatePrefix1) {
		return loadTemplate(s, templatePrefix1, (File) null);
	}

	public static EmailTemplate loadTemplate(String s, String templatePrefix1, File file) {
		try {
			SchemaXmlParser schemaxmlparser;
			(schemaxmlparser = new SchemaXmlParser(false)).parse(new InputStreamReader(ResourceLoader
			        .openResource((new StringBuilder(templatePrefix1)).append(s).append(".xml").toString()),
			        "ISO-8859-1"));
			EmailTemplate emailtemplate;
			// A footer already in the template wins; the file is read only when it is needed.
			if(!(emailtemplate = new EmailTemplate(schemaxmlparser.getDocument().getRootElement())).hasFooter()
			        && (file != null)) {
				emailtemplate.setFooter(FileUtils.readFile(file));
			}
			return emailtemplate;
		} catch(Throwable throwable) {
			// rethrowUnchecked always throws; the throw keyword only satisfies the compiler's
			// return check.
			throw rethrowUnchecked(throwable);
		}
	}

	@SuppressWarnings("unused")
	private static NewsItem loadXmlTemplate(String s, String templatePrefix1) {
		try {
			SchemaXmlParser schemaxmlparser;
			(schemaxmlparser = new SchemaXmlParser(false)).parse(new InputStreamReader(ResourceLoader
			        .openResource((new StringBuilder(templatePrefix1)).append(s).append(".xml").toString()),
			        "ISO-8859-1"));
			NewsItem newsitem;
			return newsitem = new NewsItem(schemaxmlparser.getDocument().getRootElement());
		} catch(Throwable throwable) {
			throw rethrowUnchecked(throwable);
		}
	}

	public static EmailTemplate loadTemplate(String s, String templatePrefix1, File file, String s2) {
		try {
			SchemaXmlParser schemaxmlparser;
			(schemaxmlparser = new SchemaXmlParser(false)).parse(new InputStreamReader(ResourceLoader
			        .openResource((new StringBuilder(templatePrefix1)).append(s).append(".xml").toString()), s2));
			EmailTemplate emailtemplate;
			if(!(emailtemplate = new EmailTemplate(schemaxmlparser.getDocument().getRootElement())).hasFooter()
			        && (file != null)) {
				emailtemplate.setFooter(FileUtils.readFile(file));
			}
			return emailtemplate;
		} catch(Throwable throwable) {
			throw rethrowUnchecked(throwable);
		}
	}

	@SuppressWarnings("unused")
	private static NewsItem loadXmlTemplate(String s, String templatePrefix1, String s1) {
		try {
			SchemaXmlParser schemaxmlparser;
			(schemaxmlparser = new SchemaXmlParser(false)).parse(new InputStreamReader(ResourceLoader
			        .openResource((new StringBuilder(templatePrefix1)).append(s).append(".xml").toString()), s1));
			NewsItem newsitem;
			return newsitem = new NewsItem(schemaxmlparser.getDocument().getRootElement());
		} catch(Throwable throwable) {
			throw rethrowUnchecked(throwable);
		}
	}

	// Rethrows any throwable, checked ones included, without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
		// The cast is erased, so it never fails and the original throwable propagates unchanged.
		throw (T) thrown;
	}

}
