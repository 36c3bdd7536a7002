package ranges

import ranges.a_2
import ranges.f_2

class CharRange(start: Char, endInclusive: Char) : a_2(start, endInclusive), f_2<Char> {

    /**
     * Any two ranges with a greater than b_4 are equal whatever their bounds; hashCode gives all
     * of them -1 to match.
     */
    override fun equals(other: Any?): Boolean =
        other is CharRange && (a > b_4 && other.a > other.b_4 ||
            a == other.a && b_4 == other.b_4)

    override fun hashCode(): Int =
        if (a > b_4) -1 else (31 * a.code + b_4.code)

    override fun toString(): String = "$a..$b_4"

    companion object {
        init {
            // An empty range is built once at class load; the instance is not kept.
            CharRange('\u0001', '\u0000')
        }
    }
}
