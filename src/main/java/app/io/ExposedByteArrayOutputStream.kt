/*
 * Lets callers read ByteArrayOutputStream's internal array without a copy; only the first size()
 * bytes hold written data.
 */
package app.io

import java.io.ByteArrayOutputStream

class ExposedByteArrayOutputStream(size: Int) : ByteArrayOutputStream(size) {
    fun getBuffer(): ByteArray = buf
}
