package app.measurement;

import java.util.Comparator;

/**
 * Helper comparator for long objects (ascending order).
 */
public final class LongComparator implements Comparator
{
    @Override
    public final int compare(Object first, Object second)
    {
        Long firstValue = (Long) first;
        // Long.compare avoids the overflow that subtraction could cause; null values throw on
        // unboxing.
        return Long.compare(firstValue, (Long) second);
    }
}
