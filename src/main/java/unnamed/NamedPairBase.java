/*
 * Abstract AbstractCheckAdapter subclass that only forwards name and section upward.
 */
package unnamed;

public abstract class NamedPairBase extends AbstractCheckAdapter
{
    private NamedPairBase(String name, String section)
    {
        super(name, section);
    }
}
