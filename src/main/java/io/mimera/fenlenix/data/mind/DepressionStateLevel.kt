/*
 * Lists two depression intensity levels, each with a label, an icon and Lottie resources, both
 * reporting InternalState.Depression as their mentalState.
 */
package io.mimera.fenlenix.data.mind

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import io.mimera.fenlenix.R

@Keep
enum class DepressionStateLevel(override val text: Int, override val icon: Int, override val lottieMain: Int? = null, override val lottieExtra: Int? = null) :
    MindStateLevel {
    /**
     * Gson reads and writes these constants by the SerializedName string, which here matches the
     * constant name.
     */
    @SerializedName("DEPRESSION_LEVEL0")
    DEPRESSION_LEVEL0(R.string.mind_level_normal, R.drawable.ic_depression, lottieMain = R.raw.mental_sadness_lv0) {

        override val mentalState: MindState
            get() = InternalState.Depression
    },
    /**
     * Level 1 swaps in its own icon, reuses the level-0 animation as lottieMain and adds another
     * as lottieExtra.
     */
    @SerializedName("DEPRESSION_LEVEL1")
    DEPRESSION_LEVEL1(
        R.string.mind_level_high,
        R.drawable.ic_depression_high,
        lottieMain = R.raw.mental_sadness_lv0,
        lottieExtra = R.raw.mental_sadness_lv1
    ) {
        override val mentalState: MindState
            get() = InternalState.Depression
    }
}
