package unnamed;

import org.apache.velocity.context.Context;

/**
 * Rule attached to a field of a message definition (MessageGenerator): gives the first value a test
 * file uses and the code pieces the message templates render for the field.
 */
public abstract class Validator
{
  protected FieldDefinition field;

  protected Validator(FieldDefinition field)
  {
    this.field = field;
  }

  public abstract String firstValue();

  public abstract String renderDeclaration(Context context);

  public abstract String renderFull(Context context);

  public abstract String renderPopulation(Context context);

  public abstract String renderCheck(Context context);
}
