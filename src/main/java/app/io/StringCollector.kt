/*
 * Function object that adds each string it is invoked with to collected, in call order.
 */
package app.io

import java.util.ArrayList

class StringCollector(
    val collected: ArrayList<String>
) : (String) -> Unit {
    override fun invoke(it: String) {
        collected.add(it)
    }
}
