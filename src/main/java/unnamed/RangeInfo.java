/*
 * Mutable holder pairing a start and end JDOM element with their indexes.
 */
package unnamed;

import org.jdom.Element;

final class RangeInfo {
    public Element end;
    public Element start;
    public int endIndex;
    public int startIndex;
}
