/*
 * Pops a count N and a shift J, then takes the next N operands and pushes them back rotated by J
 * positions, with J reduced modulo N.
 */
package unnamed;

final
class RollOp
    implements Operator
{
    private ParseHandler context;


    RollOp( ParseHandler handler )
    {
    }


    public final
    void execute( ParseHandler context )
        throws LexicalError
    {
        Object[] args  = context.popValues( 2 );

        int  N;
        int  J;
        int  _J;
        
        if( ( args[0] instanceof Number ) == false ) {
            throw new LexicalError( "wrong arguments" );
        }
	
        if( ( args[1] instanceof Number ) == false ) {
            throw new LexicalError( "wrong arguments" );
        }
    
        N = ((Number)args[0]).intValue();
        J = ((Number)args[1]).intValue();

        // A zero shift or a non-positive count returns early, after both arguments have already
        // been consumed.
        if( J == 0 ) {
            return;
        }

        if( N <= 0 ) {
            return;
        }

        Object[] copy = context.popValues( N );
        int      i;

        // With N 3 and copy a b c, J 1 pushes c, a, b; J -1 pushes b, c, a; and J 4 reduces to 1.
        if( J < 0 ) {
            J = -J;
            _J = J%N;

            for( i=_J; i < N; i++ ) {
                context.operands.push( copy[i] );
            }
            for( i=0; i<_J ;i++ ) {
                context.operands.push( copy[i] );
            }
        } else {
            J = J % N;
		
            for( i=N-J; i<N ;i++ ) {
                context.operands.push( copy[i] );
            }
            for( i=0; i<(N-J) ;i++ ) {
                context.operands.push( copy[i] );
            }
        }
    }
}
