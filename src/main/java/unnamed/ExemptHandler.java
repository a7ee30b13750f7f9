package unnamed;

/**
 * Handler class whose refusals the dispatcher compares against (see ActionDispatcher).
 */
public class ExemptHandler {
}
