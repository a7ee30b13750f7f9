package unnamed;

/**
 * Thrown when a record is updated or deleted with a status date other than the one stored: someone else changed it
 * meanwhile. Holds the stored record.
 */
public class RecordConflictException extends RuntimeException {

    private final SqlInsertBuilder conflict;

    public RecordConflictException(String message, SqlInsertBuilder conflict) {
        super(message);
        this.conflict = conflict;
    }

    public final SqlInsertBuilder getConflict() {
        return conflict;
    }
}
