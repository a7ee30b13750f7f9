/*
 * Does nothing when executed; no operand is read or pushed.
 */
package unnamed;

final
class NoOpSecond
    implements Operator
{
    private ParseHandler context;


    NoOpSecond( ParseHandler handler )
    {
    }


    public final
    void execute( ParseHandler handler )
    {
        /* empty body */
    }
}
