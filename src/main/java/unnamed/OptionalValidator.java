/*
 * Validator that only adds a condition prefix to generated code. renderFull returns "if
 * (<condition>) " for optional non-date fields and fails for any other field. The declaration,
 * population and check renderings return null, and the first value is an empty string.
 */
package unnamed;

import java.io.IOException;

import org.apache.velocity.context.Context;
import org.jdom.Element;

public final class OptionalValidator extends Validator
{
  /**
   * Taken as is from the "condition" attribute and put into the generated code without changes.
   */
  private String condition;

  protected OptionalValidator(Element element, FieldDefinition field)
  {
    super(field);
    this.condition = element.getAttributeValue("condition");
    System.out.println("optional-validator::_condition = " + this.condition);
  }

  @Override
  public final String firstValue()
  {
    return "";
  }

  @Override
  public final String renderDeclaration(Context context)
  {
    return null;
  }

  @Override
  public final String renderFull(Context context)
  {
    try
    {
      if (this.field.isOptional() && !this.field.isDate())
      {
        StringBuffer buffer = new StringBuffer();
        // For example, the condition "x != null" gives "if (x != null) ".
        buffer.append("if (").append(this.condition).append(") ");
        System.out.println("buffer = " + buffer.toString());
        return buffer.toString();
      }
      else
      {
        // This IOException is caught just below and passed through rethrow, so the caller receives
        // an IOException even though renderFull declares no checked exception.
        throw new IOException("OptionalValidator only valid for optional non-date fields: "
            + this.field.getName());
      }
    }
    catch (Throwable $ex)
    {
      throw rethrow($ex);
    }
  }

  @Override
  public final String renderPopulation(Context context)
  {
    return null;
  }

  @Override
  public final String renderCheck(Context context)
  {
    return null;
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    // The cast is unchecked and erased, so the original throwable is thrown unchanged. The
    // RuntimeException return type lets callers write "throw rethrow(...)", though the method
    // never returns.
    throw (T) thrown;
  }
}
