/*
 * Lists two joy intensity levels, each with a label, an icon and Lottie resources, both reporting
 * InternalState.Joy as their mentalState.
 */
package io.mimera.fenlenix.data.mind

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import io.mimera.fenlenix.R

@Keep
enum class JoyStateLevel(override val text: Int, override val icon: Int, override val lottieMain: Int? = null, override val lottieExtra: Int? = null) :
    MindStateLevel {
    @SerializedName("JOY_LEVEL0")
    JOY_LEVEL0(R.string.mind_level_normal, R.drawable.ic_joy, lottieMain = R.raw.mental_happy_lv0) {

        override val mentalState: MindState
            get() = InternalState.Joy
    },
    /**
     * The high level shows its own icon but reuses the level-0 animation as lottieMain, adding the
     * level-1 one as lottieExtra.
     */
    @SerializedName("JOY_LEVEL1")
    JOY_LEVEL1(
        R.string.mind_level_high,
        R.drawable.ic_joy_high,
        lottieMain = R.raw.mental_happy_lv0,
        lottieExtra = R.raw.mental_happy_lv1
    ) {
        override val mentalState: MindState
            get() = InternalState.Joy
    },
}
