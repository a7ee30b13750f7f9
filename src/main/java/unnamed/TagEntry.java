package unnamed;

/**
 * A javadoc tag of a class (name and value), as DocumentationBuilder collects it for the documentation template.
 */
public final class TagEntry {

    private String name;
    private String value;

    public TagEntry(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
