package ranges

import ga.r_2
import java.util.NoSuchElementException

/**
 * An iterator over a progression of values of type `Char`.
 * @property step the number by which the value is incremented on each step.
 */
class CharProgressionIterator(first: Char, last: Char, val step: Int) : r_2() {
    val finalElement: Int = last.code
    var hasNext: Boolean = if (step > 0) first <= last else first >= last
    var next: Int = if (hasNext) first.code else finalElement

    override fun hasNext(): Boolean = hasNext

    override fun b(): Char {
        val value = next
        // Stopping at finalElement rather than stepping past it keeps next from overflowing; on an
        // empty progression the first call throws here.
        if (value == finalElement) {
            if (!hasNext) throw NoSuchElementException()
            hasNext = false
        }
        else {
            next += step
        }
        return value.toChar()
    }
}
