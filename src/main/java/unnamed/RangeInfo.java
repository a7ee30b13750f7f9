package unnamed;

final class RangeInfo {
    public Position end;
    public Position start;
    public int endIndex;
    public int startIndex;
}
