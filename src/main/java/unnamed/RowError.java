package unnamed;

/**
 * An error with a code, found at a row (line) and column of an input.
 */
public class RowError extends RuntimeException implements ErrorBase {
    private static final long serialVersionUID = 1L;

    private final String code;
    private final int rowIndex;
    private final int columnIndex;

    public RowError(String code, String message) {
        this(code, message, 0, 0);
    }

    public RowError(String code, String message, int rowIndex, int columnIndex) {
        this(code, message, rowIndex, columnIndex, null);
    }

    public RowError(String code, String message, int rowIndex, int columnIndex, Throwable cause) {
        super(message, cause);
        this.code = code;
        this.rowIndex = rowIndex;
        this.columnIndex = columnIndex;
    }

    public final int getRowIndex() {
        return rowIndex;
    }

    public final int getColumnIndex() {
        return columnIndex;
    }

    @Override
    public final int getLine() {
        return rowIndex;
    }

    @Override
    public final int getColumn() {
        return columnIndex;
    }
}
