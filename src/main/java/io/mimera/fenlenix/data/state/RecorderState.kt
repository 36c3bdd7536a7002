/*
 * Defines three constants, First, Stop and Again, which @Keep preserves during shrinking.
 */
package io.mimera.fenlenix.data.state

import androidx.annotation.Keep

@Keep
enum class RecorderState {
    First, Stop, Again
}
