/*
 * Pops an index n and pushes the operand n places below the top without removing it: for a b c, n
 * 0 pushes c and n 2 pushes a.
 */
package unnamed;

final
class IndexOp
    implements Operator
{
    private ParseHandler context;


    IndexOp( ParseHandler handler )
    {
    }


    public final
    void execute( ParseHandler context )
        throws LexicalError
    {
        Object[] args = context.popValues( 1 );
        int      index;
    
        if( ( args[0] instanceof Number ) == false ) {
            throw new LexicalError( "wrong arguments" );
        }

        index = ((Number)args[0]).intValue();

        try {
            context.operands.push( context.operands.elementAt( context.operands.size() - 1 - index ) );
        } catch (ArrayIndexOutOfBoundsException e) {
            // A negative index, or one past the bottom, is out of range and becomes a
            // LexicalError.
            throw new LexicalError( e.toString() );
        }

    }
}
