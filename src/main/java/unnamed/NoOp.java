/*
 * Executes as a no-op, leaving the operand stack and canvas unchanged.
 */
package unnamed;

final
class NoOp
    implements Operator
{
    private ParseHandler context;


    NoOp( ParseHandler handler )
    {
    }


    public final
    void execute( ParseHandler handler )
    {
        /* empty body */
    }
}
