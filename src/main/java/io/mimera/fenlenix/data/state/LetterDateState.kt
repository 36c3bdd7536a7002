/*
 * Defines four constants, Tomorrow, Week, Month and Custom, which @Keep preserves.
 */
package io.mimera.fenlenix.data.state

import androidx.annotation.Keep

@Keep
enum class LetterDateState {
    Tomorrow, Week, Month, Custom;
}
