package unnamed;

/**
 * Annotation de descricao.
 * 
 */
public @interface Description {

    public static final String DESCRIPTION_KEY = "descricao";

    String value();
}
