package unnamed;

import java.sql.SQLException;

/**
 * A database exception that can carry an extra object.
 */
public class TableException extends SQLException
{
  /**
   * Stays null unless the two-argument constructor supplies a payload.
   */
  private Object payload = null;

  public TableException(String reason)
  {
    super(reason);
  }

  public TableException(String reason, Object payload)
  {
    super(reason);
    this.payload = payload;
  }

  private Object getPayload()
  {
    return payload;
  }

}
