/*
 * Enumerates impulse kinds, each holding only a label string resource; with no SerializedName
 * tags, Gson uses the constant names as written.
 */
package io.mimera.fenlenix.data.mind

import androidx.annotation.Keep
import io.mimera.fenlenix.R

@Keep
enum class ImpulseFactors(val text: Int) {
    BINGE_EATING(R.string.impulse_eating), DRINKING(R.string.impulse_drink), IMPULSIVE_SHOPPING(R.string.impulse_buy),
    DIGITAL_OVERUSE(R.string.impulse_screen), SELF_HARM(R.string.impulse_hurt)
}
