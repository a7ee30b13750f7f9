package unnamed;

/* receives every value the ValueParser reads from the program text */
public interface TokenConsumer
{
    void accept( Object token )
        throws LexicalError;
}
