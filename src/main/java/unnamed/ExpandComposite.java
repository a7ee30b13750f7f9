/*
 * Pops a composite literal, swaps its resolvable reference elements for their looked-up values,
 * and pushes the same literal back.
 */
package unnamed;

final
class ExpandComposite
    implements Operator
{
    private ParseHandler context;


	
    ExpandComposite( ParseHandler handler )
    {
    }

	

    public final
    void execute( ParseHandler context )
        throws LexicalError
    {
        Literal literal;
		
        Object[] args = context.popValues( 1 );

        if( ( args[0] instanceof Literal ) == false ) {
                throw new LexicalError( "wrong arguments" );
        }
        literal = (Literal)args[0];
        /* only composite literals (type 2) are accepted */
	if( literal.type != 2 ) {
                throw new LexicalError( "wrong arguments" );
        }
		
	// This changes literal.value in place, so every other holder of this literal, such as a
	// reference pushed twice by DupOp, sees the resolved contents.
	context.interpreter.resolveReferences( literal );

        context.operands.push( literal );
    }
}
