/*
 * Predicate over a long state; the default accepts returns true for every value.
 */
package compose.material;

public interface ScrollFilter {
    public default boolean accepts(long state) {
        return true;
    }
}
