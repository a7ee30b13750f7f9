/*
 * Accumulates the minimum, maximum, sum and count of integer samples and formats them as
 * min:average:max.
 */
package unnamed;

import java.text.NumberFormat;

//internal class to track min, max, count, sum = stats
final class RunningStats
{
    private NumberFormat nf;
    private int min;
    private int max;
    private int sum;
    private int count;

    RunningStats()
    {
        nf = IndexFormatter.create(3, 1);
        // Starts at the opposite extremes so that the first add sets both min and max to that
        // sample.
        min = Integer.MAX_VALUE;
        max = Integer.MIN_VALUE;
        sum = 0;
        count = 0;
    }

    final void add(int v)
    {
        if (v < min)
            min = v;
        if (v > max)
            max = v;
        sum += v;
        count++;
    }

    final void reset()
    {
        min = Integer.MAX_VALUE;
        max = Integer.MIN_VALUE;
        sum = 0;
        count = 0;
    }


    public final String toString()
    {
     // With no samples, min and max still hold their start values, so a plain 0 is printed.
     // Samples 2, 4 and 9 give 2, then an average of 5 formatted by nf, then 9.
     if (count == 0) return "0";
     StringBuffer sb = new StringBuffer();
     sb.append(min).append(":"); //min value
     sb.append(nf.format((double) sum / (double) count)).append(":"); //avg value
     sb.append(max); //max value

     return sb.toString();
    }

} //end of RunningStats
