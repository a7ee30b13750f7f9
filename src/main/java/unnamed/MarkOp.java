package unnamed;

final
class MarkOp
    implements Operator
{
    private ParseHandler context;
	

    MarkOp( ParseHandler handler )
    {
    }
	

    /**
     * ClearToMarkOp pops down to this null-valued literal and removes it too.
     */
    public final
    void execute( ParseHandler context )
    {
        /* type 3 marks a position on the operand stack */
        context.operands.push(  new Literal( null, 3 ) );
    }
}
