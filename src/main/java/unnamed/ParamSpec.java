package unnamed;

/**
 * Annotation describing a parameter by key, value and a required flag.
 */
public @interface ParamSpec {
	public String key();

	public String value();

	public boolean required();
}
