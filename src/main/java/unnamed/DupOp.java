/*
 * Pops one value and pushes that same reference twice, so a mutable composite literal ends up
 * shared.
 */
package unnamed;

final
class DupOp
    implements Operator
{
    private ParseHandler context;


    DupOp( ParseHandler handler )
    {
    }


    public final
    void execute( ParseHandler context )
        throws LexicalError
    {
        Object[] args = context.popValues( 1 );

        context.operands.push( args[0] );
        context.operands.push( args[0] );
    }
}
