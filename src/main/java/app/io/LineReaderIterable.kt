/*
 * Exposes a BufferedReader's lines as an h_2, reading each line only when hasNext needs it. Every
 * iterator pulls from the same reader, so lines taken by one are gone for the others.
 */
package app.io

import Hb.h_2
import java.io.BufferedReader

class LineReaderIterable(
    val reader: BufferedReader
) : h_2<String> {

    override fun iterator(): Iterator<String> = LineIterator()

    inner class LineIterator : Iterator<String> {
        private var line: String? = null
        private var done = false

        override fun hasNext(): Boolean {
            // Once readLine returns null, done stops later hasNext calls from reading again.
            if (line == null && !done) {
                line = reader.readLine()
                if (line == null) done = true
            }
            return line != null
        }

        override fun next(): String {
            if (!hasNext()) throw NoSuchElementException()
            val result = line!!
            // Clearing the held line makes the following hasNext read the next one.
            line = null
            return result
        }
    }
}
