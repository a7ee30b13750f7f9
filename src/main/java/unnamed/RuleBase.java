package unnamed;

/**
 * Base comum das classes de regras de validação (só métodos estáticos).
 */
public abstract class RuleBase {
}
