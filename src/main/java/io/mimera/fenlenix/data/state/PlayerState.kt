/*
 * Defines three constants, Play, Pause and Complete, which @Keep preserves during shrinking.
 */
package io.mimera.fenlenix.data.state

import androidx.annotation.Keep

@Keep
enum class PlayerState {
    Play, Pause, Complete
}
