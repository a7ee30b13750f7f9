/*
 * Signals that an error limit was passed, as a RowError with code X00 and a Portuguese message
 * carrying the count and the limit.
 */
package unnamed;

public final class MaxErrorsException extends RowError
{
    private static final long serialVersionUID = -4267325633120450819L;

    private MaxErrorsException(int count, int max)
    {
        super("X00", "Número máximo de erros excedido: " + count + " > " + max);
    }
    
    /**
     * ErrorCollector's add uses this form, passing the offending error's row and column.
     */
    public MaxErrorsException(int count, int max, int rowIndex, int colIndex)
    {
        super("X00", "Número máximo de erros excedido: " + count + " > " + max, rowIndex, colIndex);
    }

    private MaxErrorsException(int count, int rowIndex, int colIndex)
    {
        super("X00", "Número máximo de erros excedido (" + count + ")", rowIndex, colIndex);
    }

    private MaxErrorsException(String errorMessage, int rowIndex, int colIndex)
    {
        super("X00", errorMessage, rowIndex, colIndex);
    }
}
