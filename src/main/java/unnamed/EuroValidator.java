package unnamed;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * A euro amount formatter: holds the amount of a named field, given in cents or as text,
 * and writes it the Portuguese way (1.234,56).
 */
public class EuroValidator
{
  private final String name;

  private BigDecimal amount = BigDecimal.ZERO;

  public EuroValidator(String name)
  {
    this.name = name;
  }

  /** The amount in cents. */
  public void setAmount(long cents)
  {
    amount = BigDecimal.valueOf(cents, 2);
  }

  /** The amount as text, 1234.56 or 1.234,56. */
  public void setText(String text)
  {
    String number = text.trim();
    if (number.indexOf(',') >= 0)
      number = number.replace(".", "").replace(',', '.');
    try
    {
      amount = new BigDecimal(number);
    }
    catch (NumberFormatException e)
    {
      throw new NumberFormatException(name + ": not an amount: " + text);
    }
  }

  @Override
  public String toString()
  {
    DecimalFormatSymbols symbols = new DecimalFormatSymbols();
    symbols.setDecimalSeparator(',');
    symbols.setGroupingSeparator('.');
    return new DecimalFormat("#,##0.00", symbols).format(amount);
  }
}
