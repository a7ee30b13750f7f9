/*
 * Exception type that hands a location, and optionally a document, to TableException.
 */
package unnamed;

public final
class HolidayException
extends TableException
{
    private
    HolidayException(String location)
    {
        super(location);
    }

    private
    HolidayException(String location, Object document)
    {
        super(location, document);
    }
}
