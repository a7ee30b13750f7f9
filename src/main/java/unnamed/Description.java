package unnamed;

/**
 * Annotation de descricao.
 * 
 */
public @interface Description {

    public static final String DESCRIPTION_KEY = "descricao";

    String value() default "";

    /** the description, read from the source by DocumentationBuilder */
    String descricao() default "";
}
