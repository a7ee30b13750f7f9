/*
 * Discards the top operand by popping one value and ignoring it.
 */
package unnamed;

final
class PopOp
    implements Operator
{
    private ParseHandler context;


    PopOp( ParseHandler handler )
    {
    }


    public final
    void execute( ParseHandler context )
        throws LexicalError
    {
        context.popValues( 1 );
    }
}
