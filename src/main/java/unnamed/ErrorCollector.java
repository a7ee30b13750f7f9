package unnamed;

import java.util.Comparator;

/**
 * Collection of errors sorted by row and column.
 */
public final class ErrorCollector implements Comparator, ErrorList
{
    /**
     * Kept sorted by row, then by column, after every add. getAll returns this Vector itself.
     */
    private java.util.Vector errors = new java.util.Vector();
    private int maxErrors = 100;

    private void addAndCheck(Object obj)
    {
        RowError e = (RowError) obj;
        errors.add(e);
        // Collections.sort is stable, so errors at the same row and column keep their insertion
        // order.
        java.util.Collections.sort(errors, this);

        if (maxErrors >= 0 && errors.size() + 1 > maxErrors)
        {
            MaxErrorsException ex = new MaxErrorsException(errors.size() + 1, maxErrors, e.getRowIndex(), e.getColumnIndex() );
            errors.add(ex);
            throw ex;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final int compare(Object a, Object b)
    {
        RowError error1 = (RowError) a;
        RowError error2 = (RowError) b;

        // Row decides the order, and column breaks ties.
        if (error1.getRowIndex() != error2.getRowIndex() )
        {
            return((error1.getRowIndex() - error2.getRowIndex() ) );
        }
        else
        {
            return((error1.getColumnIndex() - error2.getColumnIndex() ) );
        }
    }

    @Override
    public final void clear()
    {
        errors.clear();
    }

    @Override
    public final Object get(int index)
    {
        return errors.get(index);
    }

    @Override
    public final java.util.Vector getAll()
    {
        return errors;
    }

    @Override
    public final int size2()
    {
        // Returns the limit, not the number of stored errors.
        return maxErrors;
    }

    /**
     * Sets the maximum number of errors that we can add.
     * An exception is generated when we try to add more errors.
     * @param max Maximum number of errors. Negative means to use an unlimited number of errors.
     */
    @Override
    public final void removeAt(int max)
    {
        // -1 is the only negative accepted, and it means no limit.
        if (max < -1)
        {
            throw new IllegalArgumentException("max cannot be less than -1");
        }

        this.maxErrors = max;
    }

    @Override
    public final void add(Object obj)
    {
        RowError e = (RowError) obj;
        errors.add(e);
        java.util.Collections.sort(errors, this);

        // With the default of 100, this throws once the list holds 100 errors, and the exception
        // reports 101. A limit of 0 throws on the first add.
        if (maxErrors >= 0 && errors.size() + 1 > maxErrors)
        {
            MaxErrorsException ex = new MaxErrorsException(errors.size() + 1, maxErrors, e.getRowIndex(), e.getColumnIndex() );
            // Appended after sorting, so the overflow entry is last and stays in the list for
            // callers.
            errors.add(ex);
            throw ex;
        }
    }

}
