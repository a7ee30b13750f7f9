package unnamed;

/**
 * Marker interface: the type can be put out (the DER values, the command line tools).
 * It declares no members; no caller needs any.
 */
public interface Renderable {
}
