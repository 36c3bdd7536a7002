/*
 * Lists two anger intensity levels, each giving a label string, an icon and Lottie raw resources,
 * and reporting InternalState.Anger as its mentalState.
 */
package io.mimera.fenlenix.data.mind

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import io.mimera.fenlenix.R

@Keep
enum class AngerStateLevel(override val text: Int, override val icon: Int, override val lottieMain: Int? = null, override val lottieExtra: Int? = null) :
    MindStateLevel {
    @SerializedName("ANGER_LEVEL0")
    ANGER_LEVEL0(R.string.mind_level_normal, R.drawable.ic_anger, lottieMain = R.raw.mental_calm_lv0) {

        override val mentalState: MindState
            get() = InternalState.Anger
    },
    /**
     * The high level keeps the level-0 animation as lottieMain and adds a second one as
     * lottieExtra; the normal level leaves lottieExtra null.
     */
    @SerializedName("ANGER_LEVEL1")
    ANGER_LEVEL1(
        R.string.mind_level_high,
        R.drawable.ic_anger_high,
        lottieMain = R.raw.mental_calm_lv0,
        lottieExtra = R.raw.mental_calm_lv1
    ) {
        override val mentalState: MindState
            get() = InternalState.Anger
    }
}
