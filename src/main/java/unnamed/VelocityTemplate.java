package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Properties;

import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;

/**
 * Template Velocity: carrega o template pelo nome, recebe os valores do
 * contexto (put) e escreve o resultado (render, renderTo). Os templates sao
 * procurados pelos resource loaders do motor: por omissao, no sistema de
 * ficheiros (pasta atual) e no classpath.
 */
public class VelocityTemplate {

	private static VelocityEngine engine = null;

	/** templates are read again on each use (Velocity's default) unless set to false */
	private static boolean cacheDisabled = true;

	private Template template;
	private VelocityContext context = new VelocityContext();

	/**
	 * Carrega o template com o nome dado.
	 * 
	 * @throws org.apache.velocity.exception.ResourceNotFoundException
	 *             se o template nao existir
	 */
	public VelocityTemplate(String name) {
		template = getEngine().getTemplate(name);
	}

	/**
	 * (Re)inicia o motor Velocity partilhado.
	 * 
	 * @param templateDir
	 *            pasta dos templates no sistema de ficheiros (null: a pasta
	 *            atual)
	 * @param loaders
	 *            resource loaders a usar, por ordem (p.ex. "file, classpath")
	 */
	public static synchronized void initVelocityEngine2(File templateDir, String loaders) {
		Properties properties = new Properties();
		properties.setProperty("resource.loader", loaders);
		properties.setProperty("file.resource.loader.class",
		        "org.apache.velocity.runtime.resource.loader.FileResourceLoader");
		properties.setProperty("file.resource.loader.path", templateDir != null ? templateDir.getPath() : ".");
		properties.setProperty("classpath.resource.loader.class",
		        "org.apache.velocity.runtime.resource.loader.ClasspathResourceLoader");
		properties.setProperty("file.resource.loader.cache", String.valueOf(!cacheDisabled));
		properties.setProperty("classpath.resource.loader.cache", String.valueOf(!cacheDisabled));
		properties.setProperty("runtime.log.logsystem.class", "org.apache.velocity.runtime.log.NullLogChute");
		VelocityEngine newEngine = new VelocityEngine();
		try {
			newEngine.init(properties);
		} catch (Exception e) {
			throw new IllegalStateException("Erro a iniciar o Velocity: " + e.getMessage(), e);
		}
		engine = newEngine;
	}

	/**
	 * Turns the template cache of the next initVelocityEngine2 off (true) or on (false).
	 */
	public static synchronized void setCacheDisabled(boolean disabled) {
		cacheDisabled = disabled;
	}

	private static synchronized VelocityEngine getEngine() {
		if (engine == null) {
			initVelocityEngine2(null, "file, classpath");
		}
		return engine;
	}

	public final Object put(String key, Object value) {
		return context.put(key, value);
	}

	/**
	 * @return o resultado do template com os valores dados
	 */
	public final String render() {
		StringWriter writer = new StringWriter();
		template.merge(context, writer);
		return writer.toString();
	}

	/**
	 * Escreve o resultado do template no writer dado.
	 */
	public final void renderTo(Writer writer) throws IOException {
		template.merge(context, writer);
		writer.flush();
	}
}
