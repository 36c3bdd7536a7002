/*
 * Defines three constants, List, Play and History, which @Keep preserves during shrinking.
 */
package io.mimera.fenlenix.data.route

import androidx.annotation.Keep

@Keep
enum class BreatheRoute {
    List,
    Play,
    History
}
