package unnamed;

/**
 * Values for the supported SAF-T versions.
 */
public enum SaftVersion{
    /**
     * Versão 1.04_01.
     */
    R04("R04", "Portaria n.º 302/2016 (versão 1.04_01)", "SAFTPT_1_04_01_permissivo_20211020.xsd", "1.04_01", ".multidocumento."),

    /**
     * Versão 1.03_01.
     */
    R03("R03", "Portaria n.º 274/2013 (versão 1.03_01)", "SAFTPT_1_03_01_permissivo.xsd", "1.03_01", ".resumido."),

    /**
     * Versão 1.02_01.
     */
    R02("R02", "Portaria n.º 160/2013 (versão 1.02_01)", "SAFTPT_1_02_permissivo.xsd", "1.02_01", ".resumido."),

    /**
     * Shares spec version 1.04_01 with R04. findBySpecVersion("1.04_01") therefore returns R04,
     * because R04 is declared first.
     */
    M02("M02", "Portaria n.º 302/2016 (versão 1.04_01)", "eFaturaMD_20211021.xsd", "1.04_01", ".multidocumento.");

    /**
     * Returns a new array on each call, so callers may modify it without affecting the enum.
     */
    public static SaftVersion[] copyValues() {
        return values().clone();
    }

    /**
     * Looks up by constant name, not by code. Enum.valueOf throws IllegalArgumentException for an
     * unknown name and NullPointerException for null.
     */
    private static SaftVersion fromName(String name) {
        return Enum.valueOf(SaftVersion.class, name);
    }

    private String code;
    private String description;
    private String schemaFile;
    private String specVersion;
    private String variantTag;

    private SaftVersion(String code, String description, String schemaFile, String specVersion, String variantTag) {
        this.code = code;
        this.description = description;
        this.schemaFile = schemaFile;
        this.specVersion = specVersion;
        this.variantTag = variantTag;
    }

    /**
     * Get the code associated to SAF-T version.
     * @return SAF-T version code
     */
    public final String getCode() {
        return this.code;
    }

    /**
     * Get the description associated to SAF-T version.
     * @return SAF-T version description
     */
    public final String getDescription() {
        return this.description;
    }

    /**
     * Get the file name of XML Schema file for
     * SAF-T version.
     * @return XML Schema file name
     */
    public final String getSchemaFile() {
        return this.schemaFile;
    }

    /**
     * Get the version of the SAF-T file specification
     * to which this specific SAF-T file complies.
     * @return Specification version.
     */
    private String getSpecVersion() {
        return this.specVersion;
    }

    /**
     * Get the variant tag of SAF-T version.
     * @return SAF-T variantTag
     */
    public final String getVariantTag() {
        // The tag includes its surrounding dots, e.g. ".resumido.".
        return this.variantTag;
    }

    /**
     * Return a string representation of SAF-T version.
     * @return SAF-T version description
     */
    public final String toString() {
        // Returns the description, so code that needs the constant's name must use name() or
        // getCode().
        return this.description;
    }

    /**
     * Discover <code>SaftVersion</code> enum value identified by the provided code.
     * @param code SAF-T version code
     * @return <code>SaftVersion</code> enum value
     */
    public static SaftVersion findByCode(String code) {
        // Input that TextUtils.isBlankOrEmpty rejects returns null. Otherwise the match is exact
        // and case-sensitive.
        if (TextUtils.isBlankOrEmpty(code, true)) return null;
        for (SaftVersion version : SaftVersion.copyValues()) {
            if (version.code.equals(code)) return version;
        }
        return null;
    }

    /**
     * Discover <code>SaftVersion</code> enum value identified by the provided SAF-T file version.
     * @param specVersion SAF-T file specification version.
     * @return <code>SaftVersion</code> enum value
     */
    public static SaftVersion findBySpecVersion(String specVersion) {
        if (TextUtils.isBlankOrEmpty(specVersion, true)) return null;
        for (SaftVersion version : SaftVersion.copyValues()) {
            // Returns the first match in declaration order, so M02 is never returned here.
            if (version.specVersion.equals(specVersion)) return version;
        }
        return null;
    }

    /**
     * Verify if this is an older version of SAF-T format.
     * @return True when the version is older, false otherwise
     */
    public final boolean isOlderVersion() {
        // Codes are unique per constant, so this is true only for R02 and R03.
        if (R02.code.equals(this.code) ||
                R03.code.equals(this.code)) {
            return true;
        }

        return false;
    }

    /**
     * Verify if this is an current version of SAF-T format.
     * @return True when the version is current, false otherwise
     */
    public final boolean isCurrentVersion() {
        if (R04.code.equals(this.code) ||
                M02.code.equals(this.code)) {
            return true;
        }

        return false;
    }

    /**
     * Verify if this is an older version of SAF-T format given the version number (1.02_01 or 1.03_01).
     * @param specVersion SAF-T file version
     * @return True when the version is older, false otherwise
     */
    public static boolean isOlderVersionCode(String specVersion) {
        SaftVersion version = SaftVersion.findBySpecVersion(specVersion);
        // A version that is unknown or rejected by findBySpecVersion counts as not older.
        return version != null && version.isOlderVersion();
    }

    private static boolean isCurrentVersionCode(String specVersion) {
        SaftVersion version = SaftVersion.findBySpecVersion(specVersion);
        return version.isCurrentVersion();
    }

    public final boolean isEfaturaMd() {
        // Ignores case, but since codes are unique this is true only for M02.
        return this.code.equalsIgnoreCase(M02.code);
    }
}
