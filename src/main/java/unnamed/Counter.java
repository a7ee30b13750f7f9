package unnamed;

/**
* Simple counter
*/
public final class Counter {


/** Current count */
private long count = 0;


/** Increment count by the given value
*/
public final void add(long value) {
  // No overflow check: a sum past Long.MAX_VALUE wraps around to a negative count.
  count += value;
} // Counter.add


/** Get current count
*
* @return current count
*/
public final long getCount() {
  return count;
} // Counter.getCount


} // Counter
