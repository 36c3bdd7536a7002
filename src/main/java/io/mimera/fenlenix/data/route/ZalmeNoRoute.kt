/*
 * Defines three constants whose ord value matches their declaration position, from 0 to 2.
 */
package io.mimera.fenlenix.data.route

import androidx.annotation.Keep

@Keep
enum class ZalmeNoRoute(val ord: Int) {
    Weather(0), Tags(1), Diary(2)
}
