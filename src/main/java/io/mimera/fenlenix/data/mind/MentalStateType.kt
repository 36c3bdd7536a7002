/*
 * Flattens every state and level into one enum of ten constants, each with a label string and an
 * icon; the constant names match the SerializedName strings of the per-state level enums.
 */
package io.mimera.fenlenix.data.mind

import androidx.annotation.Keep
import io.mimera.fenlenix.R

@Keep
enum class MentalStateType(val text: Int, val icon: Int) {
    /**
     * Both levels of joy, anxiety, depression and anger share one label string and differ only by
     * icon.
     */
    JOY_LEVEL0(R.string.mental_state_joy, R.drawable.ic_joy),
    JOY_LEVEL1(R.string.mental_state_joy, R.drawable.ic_joy_high),
    ANXIETY_LEVEL0(R.string.mental_state_anxiety, R.drawable.ic_anxiety),
    ANXIETY_LEVEL1(R.string.mental_state_anxiety, R.drawable.ic_anxiety_high),
    DEPRESSION_LEVEL0(R.string.mental_state_depression, R.drawable.ic_depression),
    DEPRESSION_LEVEL1(R.string.mental_state_depression, R.drawable.ic_depression_high),
    ANGER_LEVEL0(R.string.mental_state_anger, R.drawable.ic_anger),
    ANGER_LEVEL1(R.string.mental_state_anger, R.drawable.ic_anger_high),
    IMPULSE_LEVEL0(R.string.mind_impulse, R.drawable.ic_impulse),
    PANIC_LEVEL0(R.string.mind_panic, R.drawable.ic_panic)
}
