package ranges

import ranges.g_2
import ranges.i_2

/** Returns this value if it is greater or equal to the [minimumValue] or the [minimumValue] otherwise. */
public fun Float.coerceAtLeast(minimumValue: Float): Float {
    // A NaN receiver fails the comparison and is returned unchanged.
    return if (this < minimumValue) minimumValue else this
}

/** Returns this value if it is less or equal to the [maximumValue] or the [maximumValue] otherwise. */
public fun Float.coerceAtMost(maximumValue: Float): Float {
    return if (this > maximumValue) maximumValue else this
}

/**
 * Ensures that this value lies in the specified range [minimumValue]..[maximumValue].
 *
 * @return this value if it's in the range, or [minimumValue] if this value is less than [minimumValue], or [maximumValue] if this value is greater than [maximumValue].
 * @throws IllegalArgumentException if [minimumValue] is greater than [maximumValue].
 */
public fun Double.coerceIn(minimumValue: Double, maximumValue: Double): Double {
    // NaN bounds fail this comparison and never throw; a NaN receiver also passes both checks
    // below and is returned as is.
    if (minimumValue > maximumValue) throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $maximumValue is less than minimum $minimumValue.")
    if (this < minimumValue) return minimumValue
    if (this > maximumValue) return maximumValue
    return this
}

/**
 * Ensures that this value lies in the specified range [minimumValue]..[maximumValue].
 *
 * @return this value if it's in the range, or [minimumValue] if this value is less than [minimumValue], or [maximumValue] if this value is greater than [maximumValue].
 * @throws IllegalArgumentException if [minimumValue] is greater than [maximumValue].
 */
public fun Float.coerceIn(minimumValue: Float, maximumValue: Float): Float {
    // Same NaN rule as the Double overload: NaN passes through, and NaN bounds never throw.
    if (minimumValue > maximumValue) throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $maximumValue is less than minimum $minimumValue.")
    if (this < minimumValue) return minimumValue
    if (this > maximumValue) return maximumValue
    return this
}

/**
 * Ensures that this value lies in the specified range [minimumValue]..[maximumValue].
 *
 * @return this value if it's in the range, or [minimumValue] if this value is less than [minimumValue], or [maximumValue] if this value is greater than [maximumValue].
 * @throws IllegalArgumentException if [minimumValue] is greater than [maximumValue].
 */
public fun Int.coerceIn(minimumValue: Int, maximumValue: Int): Int {
    if (minimumValue > maximumValue) throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $maximumValue is less than minimum $minimumValue.")
    if (this < minimumValue) return minimumValue
    if (this > maximumValue) return maximumValue
    return this
}

/**
 * Ensures that this value lies in the specified range [minimumValue]..[maximumValue].
 *
 * @return this value if it's in the range, or [minimumValue] if this value is less than [minimumValue], or [maximumValue] if this value is greater than [maximumValue].
 * @throws IllegalArgumentException if [minimumValue] is greater than [maximumValue].
 */
public fun Long.coerceIn(minimumValue: Long, maximumValue: Long): Long {
    if (minimumValue > maximumValue) throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $maximumValue is less than minimum $minimumValue.")
    if (this < minimumValue) return minimumValue
    if (this > maximumValue) return maximumValue
    return this
}

/**
 * Ensures that this value lies in the specified range [minimumValue]..[maximumValue].
 *
 * @param minimumValue the lower bound for clamping. Pass `null` if there is no minimum bound.
 * @param maximumValue the upper bound for clamping. Pass `null` if there is no upper bound.
 *
 * @return this value if it's in the range, or [minimumValue] if this value is less than [minimumValue], or [maximumValue] if this value is greater than [maximumValue].
 * @throws IllegalArgumentException if [minimumValue] is greater than [maximumValue].
 */
public fun Int.coerceIn(minimumValue: Int?, maximumValue: Int?): Int {
    // The order check runs only when both bounds are given; with one null, only the other bound
    // clamps. Example: 5.coerceIn(null, 3) is 3, 5.coerceIn(10, null) is 10, and with both null it
    // returns 5.
    if (minimumValue != null && maximumValue != null) {
        if (minimumValue > maximumValue) throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $maximumValue is less than minimum $minimumValue.")
        if (this < minimumValue) return minimumValue
        if (this > maximumValue) return maximumValue
    } else {
        if (minimumValue != null && this < minimumValue) return minimumValue
        if (maximumValue != null && this > maximumValue) return maximumValue
    }
    return this
}

/**
 * Returns a progression that goes over the same range in the opposite direction with the negated step.
 */
public fun i_2.reversed(): g_2 {
    // Swaps a and b_4 and negates c, so (1, 5, 1) becomes (5, 1, -1).
    return g_2(b_4, a, -c)
}

/**
 * Returns a progression that goes over the same range with the given step.
 */
public fun i_2.step(step: Int): g_2 {
    // Only a positive step is accepted; the result keeps the sign of c, so step(2) on a c of -1
    // gives -2.
    if (step <= 0) throw IllegalArgumentException("Step must be positive, was: $step.")
    return g_2(a, b_4, if (c > 0) step else -step)
}

/**
 * Returns a range from this value up to but excluding the specified [to] value.
 *
 * If the [to] value is less than or equal to this value, then the returned range is empty.
 *
 * This is not an inclusive range, so the range includes the start value, and as long as the `to` value is greater than
 * the start value, the range contains values up to and including the value that immediately precedes the `to` value.
 */
public infix fun Int.until(to: Int): i_2 {
    // to - 1 would wrap to Int.MAX_VALUE for Int.MIN_VALUE, so that case returns i_2.d instead.
    if (to <= Int.MIN_VALUE) return i_2.d
    // to is exclusive, so the last value is to - 1: 3 until 6 gives i_2(3, 5, 1), and 6 until 3
    // gives i_2(6, 2, 1).
    return i_2(this, to - 1, 1)
}
