/*
 * Pops two values and pushes them back in the opposite order to the one they have in the returned
 * array.
 */
package unnamed;

final
class SwapOp
    implements Operator
{
    private ParseHandler context;

	
    SwapOp( ParseHandler handler )
    {
    }

	
    public final
    void execute( ParseHandler context )
        throws LexicalError
    {
        Object[] args = context.popValues( 2 );

        context.operands.push( args[1] );
        context.operands.push( args[0] );
    }
}
